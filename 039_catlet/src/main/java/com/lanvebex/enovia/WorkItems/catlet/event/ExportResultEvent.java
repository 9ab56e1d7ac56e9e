package com.lanvebex.enovia.WorkItems.catlet.event;


import java.util.EventObject;

/** The error level an export of work items ended with (0: exported). */
public class ExportResultEvent extends EventObject {
    private int result;

    public ExportResultEvent(Object source, int result) {
        super(source);
        // Kept as given; the event does not check or map other values.
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
