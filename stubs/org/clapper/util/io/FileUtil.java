package org.clapper.util.io;

import java.io.File;

/**
 * Stand-in for the one method of org.clapper.util.io.FileUtil (org.clapper:ocutil) that SPEST calls;
 * that library is not served by any package registry.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * Returns the extension of a file's name: the text after its last dot, or null when the name has none.
     */
    public static String getFileNameExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }
}
