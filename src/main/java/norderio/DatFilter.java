package norderio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one extension, given without its dot.
 */
public class DatFilter extends FileFilter {

    private String extension;

    public DatFilter(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().endsWith("." + extension);
    }

    @Override
    public String getDescription() {
        return "*." + extension;
    }
}
