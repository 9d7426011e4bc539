// Stands in for the NFC label (a device: an NTAG 213 TT chip on the product), which can't be had
// here. It is the tag service behind a real android.nfc.Tag: NfcA.connect/transceive/close reach it
// through INfcTag, and it answers the NTAG21x commands from a 45-page memory image.
package stubnfc;

import android.content.Intent;
import android.net.Uri;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;

/**
 * An NTAG 213 TT: pages 0-2 UID, 3 capability container, 4-39 user memory (an NDEF URI record
 * {@code <qrCode>?s=<urlCode>} from page 4, the secret in page 32), 0x28 dynamic lock, 0x29-0x2A
 * configuration (AUTH0 = 0x20, PROT = 1: pages from 32 on need PWD_AUTH to be read or written),
 * 0x2B PWD, 0x2C PACK. Answers GET_VERSION, READ, FAST_READ, WRITE, PWD_AUTH and READ_TT_STATUS;
 * anything else, or a page it may not touch, gets a NAK (transceive then throws IOException).
 */
public final class StandInTag extends INfcTag.Stub {
    private static final int PAGES = 0x2D;
    private static final int SECRET_PAGE = 0x20, CFG0 = 0x29, CFG1 = 0x2A, PWD = 0x2B, PACK = 0x2C;
    private static final byte[] VERSION = {0x00, 0x04, 0x04, 0x02, 0x03, 0x00, 0x0F, 0x03};
    private static final byte[] ACK = {0x0A};
    private static final int HANDLE = 1;

    private final byte[] mem = new byte[PAGES * 4];
    private final byte[] uid;
    private final Tag tag;
    private boolean authenticated;
    private final boolean opened;

    public StandInTag(byte[] uid, byte[] password, byte[] pack, byte[] secret, String url, boolean opened) {
        this.uid = uid.clone();
        this.opened = opened;
        mem[0] = uid[0]; mem[1] = uid[1]; mem[2] = uid[2]; mem[3] = (byte) (0x88 ^ uid[0] ^ uid[1] ^ uid[2]);
        System.arraycopy(uid, 3, mem, 4, 4);
        mem[8] = (byte) (uid[3] ^ uid[4] ^ uid[5] ^ uid[6]); mem[9] = 0x48;
        System.arraycopy(new byte[]{(byte) 0xE1, 0x10, 0x12, 0x00}, 0, mem, 12, 4);
        writeNdef(url);
        System.arraycopy(secret, 0, mem, SECRET_PAGE * 4, 4);
        mem[0x28 * 4 + 3] = (byte) 0xBD;
        System.arraycopy(new byte[]{0x04, 0x00, 0x00, SECRET_PAGE}, 0, mem, CFG0 * 4, 4);
        System.arraycopy(new byte[]{(byte) 0x80, 0x05, 0x00, 0x00}, 0, mem, CFG1 * 4, 4);
        System.arraycopy(password, 0, mem, PWD * 4, 4);
        System.arraycopy(pack, 0, mem, PACK * 4, 2);

        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x00);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0x00});
        Bundle ultralight = new Bundle();
        ultralight.putBoolean("isulc", false);
        tag = new Tag(this.uid, new int[]{TagTechnology.NFC_A, TagTechnology.MIFARE_ULTRALIGHT},
                new Bundle[]{nfcA, ultralight}, HANDLE, 1L, this);
        // Robolectric's ShadowBasicTagTechnology turns NfcA.connect() into a flag, so the Tag never
        // records its connected tech and the real transceive() would refuse ("Call connect() first!"):
        // the label is held as connected over NfcA.
        tag.setConnectedTechnology(TagTechnology.NFC_A);
    }

    /** The chip with this uid from the stub server's seed (stubs/server/seed.json). */
    public static StandInTag fromSeed(String uid) {
        for (JsonElement e : loadSeed().getAsJsonArray("chips")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("uid").getAsString().equalsIgnoreCase(uid)) continue;
            byte[] secret = c.has("secret") ? Base64.getDecoder().decode(c.get("secret").getAsString())
                    : hex(c.get("secretHex").getAsString());
            String url = c.get("qrCode").getAsString() + "?s=" + c.get("urlCode").getAsString();
            return new StandInTag(hex(uid), hex(c.get("password").getAsString()), hex(c.get("pack").getAsString()),
                    secret, url, c.has("opened") && c.get("opened").getAsBoolean());
        }
        throw new IllegalArgumentException("no chip " + uid + " in the seed");
    }

    // ----------------------------------------------------------------------------- for tests

    /** The android.nfc.Tag whose tag service is this stand-in. */
    public Tag tag() { return tag; }

    /** What the foreground dispatch hands the activity when the label is held to the phone. */
    public Intent intent() {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, uid.clone());
    }

    /** A copy of page {@code n} as the memory holds it (PWD and PACK included). */
    private byte[] page(int n) { return Arrays.copyOfRange(mem, n * 4, n * 4 + 4); }

    /** The secret page, base64. */
    public String secret() { return Base64.getEncoder().encodeToString(page(SECRET_PAGE)); }

    /** The URL of the NDEF URI record in the user memory, or null if there is none. */
    public String url() {
        for (int i = 16; i + 1 < SECRET_PAGE * 4; ) {
            int t = mem[i] & 0xFF, len = mem[i + 1] & 0xFF;
            if (t == 0xFE) break;
            if (t == 0x00) { i++; continue; }
            if (t == 0x03) {
                try {
                    Uri u = new NdefMessage(Arrays.copyOfRange(mem, i + 2, i + 2 + len)).getRecords()[0].toUri();
                    return u == null ? null : u.toString();
                } catch (Exception ex) { return null; }
            }
            i += 2 + len;
        }
        return null;
    }

    /** The url code (the s= value) of the NDEF URL, or null. */
    public String urlCode() {
        String u = url();
        return u == null ? null : Uri.parse(u).getQueryParameter("s");
    }

    public boolean opened() { return opened; }

    // ----------------------------------------------------------------------------- the chip

    private void writeNdef(String url) {
        byte[] msg = new NdefMessage(NdefRecord.createUri(url)).toByteArray();
        if (msg.length + 3 > (SECRET_PAGE - 4) * 4) throw new IllegalArgumentException("url too long: " + url);
        mem[16] = 0x03;
        mem[17] = (byte) msg.length;
        System.arraycopy(msg, 0, mem, 18, msg.length);
        mem[18 + msg.length] = (byte) 0xFE;
    }

    private byte[] answer(byte[] c) {
        if (c == null || c.length == 0) return null;
        switch (c[0] & 0xFF) {
            case 0x60: // GET_VERSION
                return c.length == 1 ? VERSION.clone() : null;
            case 0x30: { // READ: 4 pages, rolling over past the last page
                if (c.length != 2 || (c[1] & 0xFF) >= PAGES) return null;
                byte[] out = new byte[16];
                for (int k = 0; k < 4; k++) {
                    int p = ((c[1] & 0xFF) + k) % PAGES;
                    if (!readable(p)) return null;
                    System.arraycopy(visible(p), 0, out, k * 4, 4);
                }
                return out;
            }
            case 0x3A: { // FAST_READ start..end
                int s = c.length == 3 ? c[1] & 0xFF : -1, e = c.length == 3 ? c[2] & 0xFF : -1;
                if (s < 0 || s > e || e >= PAGES) return null;
                byte[] out = new byte[(e - s + 1) * 4];
                for (int p = s; p <= e; p++) {
                    if (!readable(p)) return null;
                    System.arraycopy(visible(p), 0, out, (p - s) * 4, 4);
                }
                return out;
            }
            case 0xA2: { // WRITE one page (UID, lock and capability pages are not writable here)
                int p = c.length == 6 ? c[1] & 0xFF : -1;
                if (p < 4 || p >= PAGES || (protectedPage(p) && !authenticated)) return null;
                System.arraycopy(c, 2, mem, p * 4, 4);
                return ACK.clone();
            }
            case 0x1B: // PWD_AUTH: PACK for the right password, NAK otherwise
                authenticated = c.length == 5 && Arrays.equals(Arrays.copyOfRange(c, 1, 5), page(PWD));
                return authenticated ? Arrays.copyOfRange(mem, PACK * 4, PACK * 4 + 2) : null;
            case 0xA4: // READ_TT_STATUS: 4-byte TT message and the status, 'O'pen or 'C'losed
                return c.length == 2 && c[1] == 0 ? new byte[]{0, 0, 0, 0, (byte) (opened ? 'O' : 'C')} : null;
            default:
                return null;
        }
    }

    private boolean protectedPage(int p) { return p >= (mem[CFG0 * 4 + 3] & 0xFF); }

    private boolean readable(int p) {
        return authenticated || !protectedPage(p) || (mem[CFG1 * 4] & 0x80) == 0;
    }

    /** PWD and PACK always read as zeros. */
    private byte[] visible(int p) { return p == PWD || p == PACK ? new byte[4] : page(p); }

    // ----------------------------------------------------------------------------- INfcTag

    @Override public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        byte[] a = answer(data);
        return a == null ? new TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
                : new TransceiveResult(TransceiveResult.RESULT_SUCCESS, a);
    }

    @Override public int connect(int handle, int technology) { return 0; }
    /** A reconnect resets the chip: it forgets its authentication. */
    @Override public int reconnect(int handle) { authenticated = false; return 0; }
    @Override public int[] getTechList(int handle) { return tag.getTechCodeList(); }
    @Override public boolean isNdef(int handle) { return false; }
    @Override public boolean isPresent(int handle) { return true; }
    @Override public NdefMessage ndefRead(int handle) { return null; }
    @Override public int ndefWrite(int handle, NdefMessage msg) { return -1; }
    @Override public int ndefMakeReadOnly(int handle) { return -1; }
    @Override public boolean ndefIsWritable(int handle) { return false; }
    @Override public int formatNdef(int handle, byte[] key) { return -1; }
    @Override public Tag rediscover(int handle) { return tag; }
    @Override public int setTimeout(int technology, int timeout) { return 0; }
    @Override public int getTimeout(int technology) { return 618; }
    @Override public void resetTimeouts() { }
    @Override public boolean canMakeReadOnly(int ndefType) { return false; }
    @Override public int getMaxTransceiveLength(int technology) { return 253; }
    @Override public boolean getExtendedLengthApdusSupported() { return false; }
    @Override public boolean isTagUpToDate(long cookie) { return true; }

    // ----------------------------------------------------------------------------- seed

    private static JsonObject loadSeed() {
        try {
            String prop = System.getProperty("stubserver.seed");
            Path local = Path.of(prop != null ? prop : "stubs/server/seed.json");
            if (Files.isRegularFile(local)) return JsonParser.parseString(Files.readString(local)).getAsJsonObject();
            try (InputStream in = StandInTag.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IOException("seed.json not found (set -Dstubserver.seed=<path>)");
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
