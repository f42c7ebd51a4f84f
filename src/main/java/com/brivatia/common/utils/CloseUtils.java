/*
 * Closes any number of Closeable objects in order, skipping nulls and ignoring I/O failures so
 * that one failed close does not stop the rest.
 */
package com.brivatia.common.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each non-null argument; failures are ignored.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Only IOException is swallowed; a runtime exception from close() still propagates
                // and skips the remaining arguments.
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
