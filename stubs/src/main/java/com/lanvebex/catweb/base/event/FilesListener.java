/* Stand-in for the desktop client framework's listener of the file chooser command: files selected
 * or unselected (the chooser cancelled). */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface FilesListener extends EventListener {

    void filesSelected(FilesEvent event);

    void filesUnselected(FilesEvent event);
}
