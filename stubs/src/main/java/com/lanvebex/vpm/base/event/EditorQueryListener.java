/* Stand-in for the client platform's listener of editor queries. */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface EditorQueryListener extends EventListener {

    void editorQueryPerformed(EditorQueryEvent event);
}
