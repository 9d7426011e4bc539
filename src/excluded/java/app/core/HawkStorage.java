/*
 * Stores values under string keys by running each one through a serializer, a cipher tied to the
 * key and a wrapper, then handing the resulting string to a backing Storage; get reverses those
 * steps. The config constructor picks these components, using a default for any left null, and
 * put, get, delete and contains all share them. put and get mirror each other: the same key goes
 * to encrypt and decrypt, and the DataInfo from unwrap goes to deserialize. A nested CameraUpdate
 * builds a CameraPosition from a bearing, target, tilt and zoom, reading the map's position
 * lazily.
 */
package app.core;

import android.support.v4.media.session.ParcelableVolumeInfo$4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.server.response.FastParser;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Values are serialized, encrypted, wrapped and then stored. Keys reach the store unchanged.
 */
public final class HawkStorage implements Storage {
    /**
     * The five components are assigned only by the config constructor; the no-arg constructor
     * leaves all of them null.
     */
    private Encryption cipher;
    private Storage store;
    private ValueSerializer serializer;
    private DataSerializer dataSerializer;
    private FastParser.If parserConfig;

    /**
     * Fills every missing component in config with a default and writes it back, so the passed
     * config is modified.
     */
    public HawkStorage(HawkSetup.ViewConfig config) {
        if (config.encryption == null) {
            config.encryption = new Components.DeviceEncryption(config.context);
            // If device encryption fails to init, NoEncryption is used instead.
            if (!config.encryption.init()) {
                config.encryption = new NoEncryption();
            }
        }
        this.cipher = config.encryption;
        if (config.storage == null) {
            config.storage = new PreferencesStorage(config.context, "Hawk2");
        }
        this.store = config.storage;
        if (config.valueSerializer == null) {
            // A parser is created only when no value serializer was supplied, so a parser passed
            // alongside a custom value serializer goes unused.
            if (config.parser == null) {
                config.parser = new GsonParser(new Gson());
            }
            config.valueSerializer = new ParserValueSerializer(config.parser);
        }
        this.serializer = config.valueSerializer;
        if (config.dataSerializer == null) {
            if (config.parserConfig == null) {
                // The config object itself serves as the parser config, so ViewConfig has to
                // satisfy FastParser.If.
                config.parserConfig = config;
            }
            config.dataSerializer = new DefaultDataSerializer(config.parserConfig);
        }
        this.dataSerializer = config.dataSerializer;
        // Also covers a config that supplied dataSerializer but no parserConfig.
        if (config.parserConfig == null) {
            config.parserConfig = config;
        }
        this.parserConfig = config.parserConfig;
    }

    @Override
    public final <T> boolean put(String key, T value) {
        ParcelableVolumeInfo$4.ˋ("Key", key);
        // A null value deletes the key rather than storing anything.
        if (value == null) {
            return this.store.delete(key);
        }
        // The serializer turns the value into a string. Encryption then uses the same key that get
        // later passes to decrypt, so an entry read back under a different key will not decrypt.
        String serialized = this.serializer.serialize(value);
        if (serialized == null) {
            return false;
        }
        // Any step yielding null, including an encryption exception, returns false and leaves the
        // stored entry untouched.
        String content = null;
        try {
            content = this.cipher.encrypt(key, serialized);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (content == null) {
            return false;
        }
        // The original value is passed along with the ciphertext, so the wrapper can record what
        // get needs to deserialize.
        String wrapped = this.dataSerializer.wrap(content, value);
        if (wrapped == null) {
            return false;
        }
        return this.store.put(key, wrapped);
    }

    @Override
    public final <T> T get(String key) {
        if (key == null) {
            return null;
        }
        // get returns null in four cases: a missing key, a stored entry that is missing, a decrypt
        // that throws or returns null, and a deserialize that throws. A caller therefore cannot
        // tell an absent entry from an unreadable one.
        String content = this.store.get(key);
        if (content == null) {
            return null;
        }
        // The DataInfo returned by unwrap supplies both the ciphertext for decrypt and the type
        // details that deserialize needs.
        Components.DataInfo dataInfo = this.dataSerializer.unwrap(content);
        String value = null;
        try {
            value = this.cipher.decrypt(key, dataInfo.cipherText);
        } catch (Exception e) {
            e.getMessage();
        }
        if (value == null) {
            return null;
        }
        T v = null;
        try {
            v = this.serializer.deserialize(value, dataInfo);
        } catch (Exception e2) {
        }
        return v;
    }

    @Override
    public final boolean delete(String key) {
        // Unlike put, this method does no key check and simply forwards to the backing store.
        return this.store.delete(key);
    }

    @Override
    public final boolean contains(String key) {
        return this.store.contains(key);
    }

    public HawkStorage() {
    }

    public static final class CameraPositionUpdate implements CameraUpdate {
        public final double bearing;
        public final LatLng target;
        public final double tilt;
        public final double zoom;

        public CameraPositionUpdate(double bearing, LatLng target, double tilt, double zoom) {
            this.bearing = bearing;
            this.target = target;
            this.tilt = tilt;
            this.zoom = zoom;
        }

        @Override
        public final CameraPosition toCameraPosition(@NonNull MapboxMap map) {
            // The transform caches its camera position. Only the first call computes it, and the
            // result is stored back on the transform for later calls.
            Transform transform = map.transform;
            if (transform.cameraPosition == null) {
                transform.cameraPosition = transform.computeCameraPosition();
            }
            CameraPosition position = transform.cameraPosition;
            // A null target keeps the map's current target.
            if (this.target == null) {
                // Both branches start the builder from this update. Only the null-target branch
                // then replaces builder.ˎ with the position's current target before building the
                // result.
                CameraPosition.u2cb builder = new CameraPosition.u2cb(this);
                builder.ˎ = position.target;
                return new CameraPosition(builder.ˎ, builder.ˊ, builder.ˏ, builder.ˋ);
            }
            CameraPosition.u2cb builder = new CameraPosition.u2cb(this);
            return new CameraPosition(builder.ˎ, builder.ˊ, builder.ˏ, builder.ˋ);
        }

        @Override
        public final boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CameraPositionUpdate that = (CameraPositionUpdate) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the doubleToLongBits hashing.
            if (Double.compare(that.bearing, this.bearing) != 0 || Double.compare(that.tilt, this.tilt) != 0 || Double.compare(that.zoom, this.zoom) != 0) {
                return false;
            }
            // Targets are compared with LatLng.equals. Two null targets count as equal, and a null
            // target never equals a non-null one.
            if (this.target != null) {
                return this.target.equals(that.target);
            }
            return that.target == null;
        }

        @Override
        public final int hashCode() {
            int result;
            // Each double is folded by XORing the high 32 bits of its raw bits with the low 32
            // bits. For example, a bearing of 1.0 has bits 0x3FF0000000000000, which folds to
            // 0x3FF00000. The fields are then combined with the usual multiply-by-31 chain in a
            // fixed order: bearing, target, tilt, zoom.
            long temp = Double.doubleToLongBits(this.bearing);
            int hashCode = (int) (temp ^ (temp >>> 32));
            if (this.target != null) {
                result = this.target.hashCode();
            } else {
                result = 0;
            }
            hashCode = (hashCode * 31) + result;
            temp = Double.doubleToLongBits(this.tilt);
            hashCode = (hashCode * 31) + ((int) (temp ^ (temp >>> 32)));
            temp = Double.doubleToLongBits(this.zoom);
            hashCode = (hashCode * 31) + ((int) (temp ^ (temp >>> 32)));
            return hashCode;
        }

        @Override
        public final String toString() {
            return "CameraPositionUpdate{bearing=" + this.bearing + ", target=" + this.target + ", tilt=" + this.tilt + ", zoom=" + this.zoom + '}';
        }
    }
}
