package com.lanvebex.enovia.variant.category.model;

import java.util.EventListener;

/**
 * Listener of the attachments of the category model: told to load them again when
 * they changed.
 */
public interface CatAttachmentListener extends EventListener {

    /**
     * Gives no details of the change: the listener loads the attachments again itself.
     */
    void reloadCatAttachments();
}
