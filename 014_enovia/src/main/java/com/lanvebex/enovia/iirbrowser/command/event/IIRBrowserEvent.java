/* The event asking an impact browser catlet to open on an object: the source, the kind (0 impacts on, 1 impacted by),
 * the object and the name of the catlet instance it is meant for. */
package com.lanvebex.enovia.iirbrowser.command.event;

import java.util.EventObject;

public class IIRBrowserEvent extends EventObject {

    private final int type;
    private final Object data;
    /**
     * Not final and not set by the constructor, so it stays null until setInstanceName is called.
     */
    private String instanceName;

    /**
     * The type is used as given; nothing checks that it is 0 or 1.
     */
    public IIRBrowserEvent(Object source, int type, Object data) {
        super(source);
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}
