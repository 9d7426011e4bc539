/*
 * Builds AES lookup tables once in a static initializer and uses them to derive a decryption key
 * schedule from a 16-byte key. The initializer walks all 255 powers of 3 in GF(2^8) to fill the
 * S-box, its inverse, four rotated inverse MixColumns tables indexed by S-box output, and ten
 * round constants. expandKey runs the forward key expansion and passes the words to toDecryptKey,
 * which reorders them for decryption. toBitPairs is an independent bit-splitting helper.
 */
package app.core;

public final class AesCipher {
    /**
     * Index 0 is set separately because no power of 3 is zero.
     */
    private static byte[] sBox;
    static final byte[] invSBox;
    /**
     * Indexed by sBox[b] rather than b, so te0[sBox[b]] gives the inverse MixColumns column of b;
     * te1 to te3 hold the same word rotated right by 8, 16 and 24 bits.
     */
    static final int[] te0;
    static final int[] te1;
    static final int[] te2;
    static final int[] te3;
    private static int[] roundConstants;

    static {
        sBox = new byte[256];
        invSBox = new byte[256];
        te0 = new int[256];
        te1 = new int[256];
        te2 = new int[256];
        te3 = new int[256];
        roundConstants = new int[10];
        // power walks the powers of 3 in GF(2^8), inverse walks the matching inverses
        byte power = (byte) 1;
        byte inverse = (byte) 1;
        do {
            byte previous = power;
            // Multiplies power by 3, folding in 27 when the old high bit carries out of the byte.
            power = (byte) ((power << 1) ^ previous);
            power = (byte) (((previous & 128) != 0 ? (byte) 27 : 0) ^ power);
            inverse = (byte) ((inverse << 1) ^ inverse);
            inverse = (byte) (inverse ^ (inverse << 2));
            inverse = (byte) (inverse ^ (inverse << 4));
            inverse = (byte) (((inverse & 128) != 0 ? (byte) 9 : 0) ^ inverse);
            // Affine step: inverse XOR 99 XOR its left rotations by 1 to 4 bits, each rotation
            // built from a shift pair; the byte cast drops bits above 8.
            sBox[power & 255] = (byte) (((inverse ^ 99) ^ (((((inverse & 255) << 1) | ((inverse & 255) >> 7)) ^ ((((inverse & 255) << 2) | ((inverse & 255) >> 6)) ^ (((inverse & 255) << 3) | ((inverse & 255) >> 5)))) ^ (((inverse & 255) << 4) | ((inverse & 255) >> 4)))));
            // Returning to 1 means every nonzero element has been filled, so the dependent tables
            // are built here and the loop exits.
            if ((power & 255) == 1) {
                sBox[0] = (byte) 99;
                int i = 0;
                while (i < 256) {
                    byte sub = sBox[i];
                    invSBox[sub & 255] = (byte) i;
                    int x = i;
                    int x2 = x << 1;
                    // Doubling in GF(2^8): a carry past bit 7 is reduced by XOR with 283, keeping
                    // the value below 256.
                    if (x2 >= 256) {
                        x2 ^= 283;
                    }
                    int x4 = x2 << 1;
                    if (x4 >= 256) {
                        x4 ^= 283;
                    }
                    int x8 = x4 << 1;
                    if (x8 >= 256) {
                        x8 ^= 283;
                    }
                    // inverse MixColumns coefficients 0E, 09, 0D, 0B
                    int x9 = x8 ^ x;
                    int x11 = x9 ^ x2;
                    int word = ((x8 ^ x4 ^ x2) << 24) | (x9 << 16) | ((x9 ^ x4) << 8) | x11;
                    te0[sub & 255] = word;
                    te1[sub & 255] = (word >>> 8) | (word << 24);
                    te2[sub & 255] = (word >>> 16) | (word << 16);
                    te3[sub & 255] = (word >>> 24) | (word << 8);
                    i++;
                }
                // Constants live in the top byte; entries 0 to 7 are 1, 2, ... 128, then the
                // doubling wraps, so entry 8 is 27 and entry 9 is 54.
                roundConstants[0] = 16777216;
                int roundConstant = 1;
                for (int j = 1; j < 10; j++) {
                    roundConstant <<= 1;
                    if (roundConstant >= 256) {
                        roundConstant ^= 283;
                    }
                    roundConstants[j] = roundConstant << 24;
                }
                break;
            }
        } while (power != (byte) 1);
    }

    /**
     * Needs a 16-byte key or throws IllegalArgumentException; 10 rounds give 44 words, and more
     * than 10 rounds run past the ten round constants and throw ArrayIndexOutOfBoundsException.
     */
    static int[] expandKey(byte[] key, int numberOfRounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int numberOfRoundKeys = (numberOfRounds + 1) * 4;
        int[] w = new int[numberOfRoundKeys];
        int keyIndex = 0;
        for (int i = 0; i < 4; i++) {
            w[i] = (key[keyIndex] << 24) | ((key[keyIndex + 1] & 255) << 16) | ((key[keyIndex + 2] & 255) << 8) | (key[keyIndex + 3] & 255);
            keyIndex += 4;
        }
        int rconIndex = 0;
        int k = 4;
        int keyOffset = 0;
        while (k < numberOfRoundKeys) {
            int temp = w[k - 1];
            // keyOffset counts down from 4, so only words 4, 8, ... take rotate, substitute and a
            // round constant; the rest are plain XORs of w[k-1] and w[k-4].
            if (keyOffset == 0) {
                keyOffset = 4;
                temp = ((((sBox[(temp >>> 16) & 255] << 24) | ((sBox[(temp >>> 8) & 255] & 255) << 16)) | ((sBox[temp & 255] & 255) << 8)) | (sBox[temp >>> 24] & 255)) ^ roundConstants[rconIndex++];
            }
            w[k] = w[k - 4] ^ temp;
            k++;
            keyOffset--;
        }
        return toDecryptKey(key, w, numberOfRounds);
    }

    /**
     * The last round key goes first and the first goes last, both unchanged; inner round keys pass
     * through inverse MixColumns.
     */
    private static int[] toDecryptKey(byte[] cipherKey, int[] encryptKeyWords, int numberOfRounds) throws IllegalArgumentException {
        if (cipherKey.length != 16) {
            throw new IllegalArgumentException();
        }
        int[] decryptKeyWords = new int[((numberOfRounds + 1) * 4)];
        int src = numberOfRounds * 4;
        decryptKeyWords[0] = encryptKeyWords[src];
        decryptKeyWords[1] = encryptKeyWords[src + 1];
        decryptKeyWords[2] = encryptKeyWords[src + 2];
        decryptKeyWords[3] = encryptKeyWords[src + 3];
        int dst = 4;
        src -= 4;
        for (int x = 1; x < numberOfRounds; x++) {
            int value = encryptKeyWords[src++];
            decryptKeyWords[dst++] = te0[sBox[(value >>> 24) & 255] & 255] ^ te1[sBox[(value >>> 16) & 255] & 255] ^ te2[sBox[(value >>> 8) & 255] & 255] ^ te3[sBox[value & 255] & 255];
            value = encryptKeyWords[src++];
            decryptKeyWords[dst++] = te0[sBox[(value >>> 24) & 255] & 255] ^ te1[sBox[(value >>> 16) & 255] & 255] ^ te2[sBox[(value >>> 8) & 255] & 255] ^ te3[sBox[value & 255] & 255];
            value = encryptKeyWords[src++];
            decryptKeyWords[dst++] = te0[sBox[(value >>> 24) & 255] & 255] ^ te1[sBox[(value >>> 16) & 255] & 255] ^ te2[sBox[(value >>> 8) & 255] & 255] ^ te3[sBox[value & 255] & 255];
            value = encryptKeyWords[src++];
            decryptKeyWords[dst++] = te0[sBox[(value >>> 24) & 255] & 255] ^ te1[sBox[(value >>> 16) & 255] & 255] ^ te2[sBox[(value >>> 8) & 255] & 255] ^ te3[sBox[value & 255] & 255];
            // Reading advanced src by 4, so minus 8 steps back one whole round key; with 10 rounds
            // the reads start at 36, 32, ..., 4 and src ends at 0.
            src -= 8;
        }
        decryptKeyWords[dst++] = encryptKeyWords[src++];
        decryptKeyWords[dst++] = encryptKeyWords[src++];
        decryptKeyWords[dst++] = encryptKeyWords[src++];
        decryptKeyWords[dst] = encryptKeyWords[src];
        return decryptKeyWords;
    }

    /**
     * Splits value low byte first, and each byte into two-bit fields low bits first; e.g. 27 gives
     * t[0] = {3, 2, 1, 0} and all-zero other rows.
     */
    public static byte[][] toBitPairs(int value) {
        byte[][] t = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int s = 8 * i;
            int w = value >>> s;
            t[i] = new byte[]{(byte) (w & 3), (byte) ((w >> 2) & 3), (byte) ((w >> 4) & 3), (byte) ((w >> 6) & 3)};
        }
        return t;
    }
}
