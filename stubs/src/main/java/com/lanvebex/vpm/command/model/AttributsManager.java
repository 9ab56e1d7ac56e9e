/* Stand-in for the client platform's manager of the attribute fields of a panel: told of each change of a field
 * (attributPerformed), of the kind given when it is made. */
package com.lanvebex.vpm.command.model;

import com.lanvebex.vpm.base.event.attributEvent;

public class AttributsManager {

    private final int type;

    public AttributsManager(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** A field changed: the base does nothing. */
    public void attributPerformed(attributEvent event) {
    }
}
