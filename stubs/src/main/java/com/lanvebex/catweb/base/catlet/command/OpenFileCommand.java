/* Stand-in for the desktop client framework's file chooser command: start shows a Swing file chooser (folders
 * only with the directory filter, files and folders where folders are allowed); its listeners get the file chosen, or are told nothing was. */
package com.lanvebex.catweb.base.catlet.command;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.util.CommonSupport;

public class OpenFileCommand extends Command {

    private final List<FilesListener> listeners = new ArrayList<>();
    private boolean directoryFilter;

    public void setDirectoryFilter(boolean directoryFilter) {
        this.directoryFilter = directoryFilter;
    }

    public void addFilesListener(FilesListener listener) {
        listeners.add(listener);
    }

    public void start() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(directoryFilter ? JFileChooser.DIRECTORIES_ONLY
                : allowFolderSelection ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
        boolean chosen = chooser.showOpenDialog(CommonSupport.getMainFrame()) == JFileChooser.APPROVE_OPTION;
        FilesEvent event = new FilesEvent(this, chosen
                ? new FilesEvent.ChosenFile[] {new FilesEvent.ChosenFile(chooser.getSelectedFile().getPath())}
                : new FilesEvent.ChosenFile[0]);
        for (FilesListener listener : new ArrayList<>(listeners)) {
            if (chosen) {
                listener.filesSelected(event);
            } else {
                listener.filesUnselected(event);
            }
        }
    }

    public void suspend() {
    }

    private boolean allowFolderSelection;

    /** Whether a folder may be chosen as well as a file. */
    public void setAllowFolderSel(boolean allow) {
        allowFolderSelection = allow;
    }
}
