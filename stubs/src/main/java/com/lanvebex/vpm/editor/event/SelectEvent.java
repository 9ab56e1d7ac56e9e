/* Stand-in for the client platform's event of a selection in the CAD editor: the names selected. */
package com.lanvebex.vpm.editor.event;

import java.util.EventObject;

public class SelectEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String[] data;

    public SelectEvent(Object source, String[] data) {
        super(source);
        this.data = data;
    }

    public String[] getData() {
        return data;
    }
}
