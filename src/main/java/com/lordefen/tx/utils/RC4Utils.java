/*
 * Encrypts a string into lower-case hex and decrypts such hex back to a string with RC4 under a
 * fixed key. Both directions use the same rc4 method, because XOR with the same keystream undoes
 * itself. Text is handled as UTF-8.
 */
package com.lordefen.tx.utils;

import java.nio.charset.StandardCharsets;

/**
 * RC4 of the request/answer text with the app's fixed key; cipher bytes travel as lower-case hex.
 */
public class RC4Utils {
    private static final byte[] KEY = "lordefen.tx@rc4#2021".getBytes(StandardCharsets.UTF_8);

    public static String encry_RC4_string(String data) {
        byte[] out = rc4(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            // Two hex digits per byte, high nibble first; masking with 0xF drops the sign, so byte
            // -1 becomes "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String decry_RC4(String hex) {
        // The length is halved with integer division, so an odd trailing character is ignored; a
        // non-hex pair throws NumberFormatException.
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(rc4(in), StandardCharsets.UTF_8);
    }

    private static byte[] rc4(byte[] in) {
        // The state is built fresh on every call, so each message is processed from the start of
        // the keystream.
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Key bytes are read unsigned through & 0xFF, and the key repeats over the 256 steps.
            j = (j + s[i] + (KEY[i % KEY.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int k = 0, i = 0, j = 0; k < in.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            // Each input byte is XORed with the next keystream byte, so the output has the same
            // length as the input.
            out[k] = (byte) (in[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
