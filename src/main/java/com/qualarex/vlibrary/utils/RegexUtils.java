package com.qualarex.vlibrary.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of mainland China mobile numbers and resident ID card numbers.
 */
public class RegexUtils {

    /** 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 15 digits (first generation), or 17 digits and a check character 0-9/X. */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Read at the weighted sum mod 11: remainder 0 gives 1, remainder 2 gives X.
     */
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /**
     * An 18-character number must also carry the right check character (GB 11643).
     */
    public static boolean isIdCard(String str) {
        if (str == null || !ID_CARD.matcher(str).matches()) {
            return false;
        }
        // A 15-digit number has no check character, so the pattern alone decides.
        if (str.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already made these 17 characters digits.
            sum += (str.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lower-case x counts as X.
        return Character.toUpperCase(str.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
