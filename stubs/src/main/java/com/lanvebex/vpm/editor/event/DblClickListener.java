/* Stand-in for the client platform's double-click listener. */
package com.lanvebex.vpm.editor.event;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface DblClickListener extends EventListener {

    void doubleClickPerformed(ActionEvent event);
}
