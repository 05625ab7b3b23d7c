/*
 * Holds a static helper that turns text into its SHA-256 digest as a lowercase hex string.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoActivity extends AppCompatActivity {

    /**
     * SHA-256 of the UTF-8 text as lowercase hex; the backend hashes ids the same way to match view counts.
     */
    public static String hashString(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Each of the 32 digest bytes becomes two hex digits, 64 characters in all; a byte of
            // -1 formats as "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
