/*
 * Two null-safe checks: an email test against Android's EMAIL_ADDRESS pattern after trimming, and
 * a search for any character outside the allowed set.
 */
package net.selsavan.eisdigital.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class ValidationUtil {

    // anything but letters, digits, white space and . , -
    private static final Pattern SPECIAL_SYMBOL = Pattern.compile("[^\\p{L}\\p{N}\\s.,\\-]");

    public static boolean email(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isSpecialSymbolIn(String text) {
        return text != null && SPECIAL_SYMBOL.matcher(text).find();
    }
}
