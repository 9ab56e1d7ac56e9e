/* Stand-in for the client platform's listener of ProductEditorEvents (the product editor). */
package com.lanvebex.vpm.event;

public interface ProductEditorListener extends java.util.EventListener {

    void productEditorInitialized(ProductEditorEvent event);
}
