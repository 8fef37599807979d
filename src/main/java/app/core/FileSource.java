/*
 * Pairs a path string with an optional File. Built from a File, the path is its toString; built
 * from a String, file is null.
 */
package app.core;

import java.io.File;

public final class FileSource {
    public final File file;
    public final String path;

    public FileSource(File file) {
        this(file, file.toString());
    }

    private FileSource(File file, String path) {
        this.file = file;
        this.path = path;
    }

    public FileSource(String path) {
        this(null, path);
    }
}
