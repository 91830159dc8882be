/*
 * Builds a string of the given length, drawing each character uniformly from source with
 * java.util.Random; characters may repeat. Length 0 gives "", and an empty source makes nextInt(0)
 * throw.
 */
package org.jalvevo.sdk.util;

import java.util.Random;

public class RandomString {
    /**
     * Returns length characters, each picked at random from source.
     */
    public static String generate(int length, String source) {
        Random randomGenerator = new Random();
        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            result.append(source.charAt(randomGenerator.nextInt(source.length())));
        }
        return result.toString();
    }
}
