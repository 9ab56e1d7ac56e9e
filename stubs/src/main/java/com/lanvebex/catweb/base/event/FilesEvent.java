/* Stand-in for the desktop client framework's event of the file chooser command: the files chosen. */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class FilesEvent extends EventObject {

    /** A file chosen: its path. */
    public static class ChosenFile {

        private final String pathName;

        public ChosenFile(String pathName) {
            this.pathName = pathName;
        }

        public String getPathName() {
            return pathName;
        }
    }

    private final ChosenFile[] files;

    public FilesEvent(Object source, ChosenFile[] files) {
        super(source);
        this.files = files;
    }

    public ChosenFile[] getFiles() {
        return files;
    }
}
