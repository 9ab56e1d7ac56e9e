/* The document editor's event: its kind and the file it concerns. */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;

public class EditorEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** A document was extracted to the file. */
    public static final int EXTRACT_DONE = 1;

    private final int type;
    /**
     * The file name is the event's only data; getData returns it as an Object.
     */
    private final String fileName;

    public EditorEvent(Object source, int type, String fileName) {
        super(source);
        this.type = type;
        this.fileName = fileName;
    }

    /**
     * EXTRACT_DONE is the only type declared here.
     */
    public int getType() {
        return type;
    }

    /** The event's data: the file it concerns. */
    public Object getData() {
        return fileName;
    }
}
