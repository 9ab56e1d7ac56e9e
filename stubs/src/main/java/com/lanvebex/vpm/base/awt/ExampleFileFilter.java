/* Stand-in for the client platform's file chooser filter by extension: accepts the folders and the files of those
 * extensions (ignoring case), described by its description and the extensions. */
package com.lanvebex.vpm.base.awt;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExampleFileFilter extends FileFilter {

    private final String[] extensions;
    private final String description;

    public ExampleFileFilter(String[] extensions, String description) {
        this.extensions = extensions == null ? new String[0] : extensions.clone();
        this.description = description;
    }

    /** The extension of the file (after its last dot, lower case), null where it has none. */
    public String getExtension(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : null;
    }

    @Override
    public boolean accept(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String extension = getExtension(file);
        for (String e : extensions) {
            if (e.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        StringBuilder text = new StringBuilder(description == null ? "" : description).append(" (");
        for (int i = 0; i < extensions.length; i++) {
            text.append(i == 0 ? "*." : ", *.").append(extensions[i]);
        }
        return text.append(')').toString();
    }
}
