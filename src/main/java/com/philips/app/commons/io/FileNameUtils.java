package com.philips.app.commons.io;

import java.text.Normalizer;

public class FileNameUtils {

    /**
     * The part of the name after the last '/' or '\' (a browser may send the client's full path),
     * with accents removed: for example, C:\dir\café.txt gives cafe.txt.
     */
    public static String getNameNormalized(String name) {
        String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return Normalizer.normalize(baseName, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
