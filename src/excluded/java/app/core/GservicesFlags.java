/*
 * Reads string settings from the gservices content provider and caches them in static maps guarded
 * by the class lock. getString first makes sure the cache exists or, if cacheDirty was set, clears
 * it and starts a new generation. It then answers from the cache, from a one-time bulk load for
 * keys under a registered prefix, or from a single-key query run outside the lock. That query's
 * result is stored back only if the generation token has not changed meanwhile.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class GservicesFlags {

    public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
    private static final Uri PREFIX_URI;
    public static final Pattern TRUE_PATTERN;
    public static final Pattern FALSE_PATTERN;
    /**
     * Atomic so it can be set without holding the class lock. ensureCacheInitialized reads and
     * clears it in one step.
     */
    static final AtomicBoolean cacheDirty;
    private static final HashMap<String, Boolean> booleanValues;
    private static final HashMap<String, Integer> intValues;
    private static final HashMap<String, Long> longValues;
    private static final HashMap<String, Float> floatValues;
    /**
     * Keys starting with any of these prefixes take the bulk-load path in getString instead of a
     * single-key query.
     */
    private static String[] prefixes;
    private static boolean cacheLoaded;
    /**
     * Replaced by a new object on every cache creation or reset, so its identity marks one cache
     * generation.
     */
    private static Object cacheToken;
    /**
     * A key mapped to null records a lookup that found no value, so later calls return the default
     * without querying again.
     */
    private static HashMap<String, String> cache;


    static {
        PREFIX_URI = Uri.parse("content://com.google.android.gsf.gservices/prefix");
        // Case-insensitive, so "TRUE" and "Yes" also match.
        TRUE_PATTERN = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
        FALSE_PATTERN = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);
        cacheDirty = new AtomicBoolean();

        booleanValues = new HashMap<>();
        intValues = new HashMap<>();
        longValues = new HashMap<>();
        floatValues = new HashMap<>();
        prefixes = new String[0];
    }

    /**
     * Must be called while holding the class lock. The first call creates the cache and registers
     * an observer on CONTENT_URI and its descendants. Later calls reset the cache only when the
     * dirty flag was set, and getAndSet clears that flag so one flag setting causes one reset.
     */
    private static void ensureCacheInitialized(ContentResolver resolver) {
        if (cache == null) {
            cacheDirty.set(false);
            cache = new HashMap<>();
            cacheToken = new Object();
            cacheLoaded = false;
            resolver.registerContentObserver(CONTENT_URI, true, new GservicesObserver(null));

        } else if (cacheDirty.getAndSet(false)) {
            cache.clear();
            booleanValues.clear();
            intValues.clear();
            longValues.clear();
            floatValues.clear();
            cacheToken = new Object();
            cacheLoaded = false;

        }

    }


    public static String getString(ContentResolver resolver, String key, String defaultValue) {
        String result;
        Object token;
        synchronized (GservicesFlags.class) {
            ensureCacheInitialized(resolver);
            // Captured under the lock so the query below, which runs after the lock is released,
            // can tell whether the cache was reset in the meantime.
            token = cacheToken;
            // containsKey is used rather than a null check on get, so a key cached as absent still
            // returns the default without a provider call.
            if (cache.containsKey(key)) {
                String cached = cache.get(key);
                return cached != null ? cached : defaultValue;
            }

            String[] prefixList = prefixes;
            int count = prefixList.length;
            int i = 0;

            while (true) {
                if (i >= count) {
                    break;
                }

                String prefix = prefixList[i];
                // Keys under a registered prefix are served only from the bulk prefix load. A miss
                // returns the default without a single-key query.
                if (key.startsWith(prefix)) {
                    // The bulk load runs once per cache generation, and again if the cache is
                    // still empty. Once loaded, a key missing from the cache goes straight to the
                    // default.
                    if (!cacheLoaded || cache.isEmpty()) {
                        cache.putAll(fetchAll(resolver, prefixList));
                        cacheLoaded = true;
                        if (cache.containsKey(key)) {
                            String cached = cache.get(key);
                            return cached != null ? cached : defaultValue;
                        }
                    }

                    return defaultValue;
                }

                ++i;
            }
        }

        // The key is passed as the only selection argument. The query runs outside the
        // synchronized block, so the class lock is not held during the provider call.
        Cursor cursor = resolver.query(CONTENT_URI, null, null, new String[]{key}, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }

            return defaultValue;
        } else {
            try {
                if (cursor.moveToFirst()) {
                    // The value is read from the second column of the first row.
                    String value = cursor.getString(1);
                    if (value != null && value.equals(null)) {
                        value = null;
                    }

                    putCachedValue(token, key, value);
                    result = value != null ? value : defaultValue;
                    return result;
                }

                // A query that returns no row is cached as null, so the next lookup of this key is
                // answered from the cache.
                putCachedValue(token, key, null);
                result = defaultValue;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return result;
        }
    }

    private static void putCachedValue(Object token, String key, String value) {
        synchronized (GservicesFlags.class) {
            // Stores only if no reset happened since the token was taken. For example, if a reset
            // occurs while a query for a key is running, its old result is dropped instead of
            // entering the new cache.
            if (token == cacheToken) {
                cache.put(key, value);
            }

        }
    }

    private static Map<String, String> fetchAll(ContentResolver resolver, String... prefixList) {
        // Asks the prefix URI for every row matching the given prefixes, collecting column 0 as
        // key and column 1 as value in key order. A null cursor yields an empty map.
        Cursor cursor = resolver.query(PREFIX_URI, null, null, prefixList, null);
        TreeMap<String, String> values = new TreeMap<>();
        if (cursor == null) {
            return values;
        } else {
            try {
                while (cursor.moveToNext()) {
                    values.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }

            return values;
        }
    }
}
