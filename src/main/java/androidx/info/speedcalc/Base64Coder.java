package androidx.info.speedcalc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 for the values that sendLankingData sends.
 */
public class Base64Coder {

    /** Encodes the text's UTF-8 bytes as standard Base64. */
    public static String encodeString(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
