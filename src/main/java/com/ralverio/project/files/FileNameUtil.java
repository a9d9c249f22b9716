package com.ralverio.project.files;

public class FileNameUtil {

    /**
     * The text after the last dot of the name, "" when it has none: "pack.zip" gives "zip".
     */
    public static String getExtensionFileName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
