package org.jalvevo.sdk.util;

import android.util.Base64;

public class DataTranslator {
    /**
     * Result layout:
     * headerNumber (1~9) + base64(customDataBody) + random string of headerNumber chars
     * customDataBody = random string of footerNumber chars + base64(originalData) + footerNumber (1~9)
     * '=' padding in the base64 parts is replaced by '|'.
     */
    public static String encrypt(final String originalData) {
        String base64 = Base64.encodeToString(originalData.getBytes(), Base64.NO_WRAP)
                .replace('=', '|');
        // Both counts are 1 to 9, so each fits in one digit, which decrypt reads as a single
        // character.
        int footerNumber = RandomPositiveInt.next(9);
        String footer = RandomString.generate(footerNumber, base64);

        String customDataBody = footer + base64 + footerNumber;
        String customDataBase64 = Base64.encodeToString(customDataBody.getBytes(), Base64.NO_WRAP)
                .replace('=', '|');
        int headerNumber = RandomPositiveInt.next(9);
        String header = RandomString.generate(headerNumber, customDataBody);

        // With headerNumber 3, the result is "3", then the outer base64, then 3 random characters.
        // Decrypt therefore takes substring(1, length - 3).
        return headerNumber + customDataBase64 + header;
    }

    /**
     * decrypt then get originalData.
     */
    public static String decrypt(final String customData) {
        //strip the leading number and the trailing random string, then decode the outer base64
        int headerNumber = Character.getNumericValue(customData.charAt(0));
        // The leading digit is the length of the trailing random string.
        String customDataBase64 = customData.substring(1, customData.length() - headerNumber);
        byte[] customDataBase64Byte = Base64.decode(customDataBase64.replace('|', '='), Base64.DEFAULT);
        String customDataBody = new String(customDataBase64Byte);
        //strip the leading random string and the trailing number, then decode the inner base64
        int footerNumber = Character.getNumericValue(customDataBody.charAt(customDataBody.length() - 1));
        String base64 = customDataBody.substring(footerNumber, customDataBody.length() - 1);
        // The '|' characters are turned back into '=' padding before decoding.
        byte[] base64Byte = Base64.decode(base64.replace('|', '='), Base64.DEFAULT);

        return new String(base64Byte);
    }
}
