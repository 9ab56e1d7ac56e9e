package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Told of the outcome of an export of work items. */
public interface ExportResultEventListener extends EventListener {
    /**
     * A notification despite the setter name; it gets the whole event.
     */
    void setExportResult(ExportResultEvent event);
}
