package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventListener;

/** Gets each object the user picked in the search a WIDynamicPromptEvent opened. */
public interface WIDynamicPromptCallbackListener extends EventListener {
    /**
     * Gets a tree node, not the event that opened the search.
     */
    void wiDynamicPromptCallback(WITreeNode node);
}
