/*
 * Reads the device's CPU hardware name from the "Hardware" line of /proc/cpuinfo, returning
 * "unknown" when no non-empty value is found or reading fails.
 */
package org.jalvevo.sdk.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class CpuUtils {

    public static String getModelName() {
        Scanner scanner = null;
        try {
            scanner = new Scanner(new File("/proc/cpuinfo"), "UTF-8");
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (line.startsWith("Hardware")) {
                    // The greedy ".*:" removes everything up to the last colon, so "Hardware\t:
                    // abc" becomes "abc".
                    String modelName = line.replaceFirst(".*:", "").trim();
                    if (!TextUtils.isEmpty(modelName)) {
                        return modelName;
                    }
                }
            }
            // Scanner hides read errors and just stops, so this rethrows them to be logged and
            // mapped to "unknown".
            if (scanner.ioException() != null) {
                throw scanner.ioException();
            }
            return "unknown";
        } catch (IOException e) {
            e.printStackTrace();
            return "unknown";
        } finally {
            if (scanner != null)
                scanner.close();
        }
    }
}
