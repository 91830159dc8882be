/*
 * Drains an InputStream into a byte array, copying up to 1024 bytes per read until read returns
 * -1, then closes the stream.
 */
package org.jalvevo.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {
    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            // A read can return fewer than 1024 bytes, so only the first len bytes of the buffer
            // are written each pass.
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }
}
