/* Stand-in for the client platform's object dialog panel that checks its attribute fields as they change: with no
 * identity card there is no field to check, so every check passes. */
package com.lanvebex.vpm.UEView;

import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.UEDialogPanel;

public class UEDialogAttrCheck extends UEDialogPanel {

    private static final long serialVersionUID = 1L;

    /** An attribute field changed. */
    public void checkAttribut(attributEvent event) {
    }

    protected boolean checkAttributsValidity() {
        return true;
    }
}
