package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventListener;

/** Gets each object the user picked in the search an ECRDynamicPromptEvent opened. */
public interface ECRDynamicPromptCallbackListener extends EventListener {
    /**
     * Called once for each picked object, with that object's tree node.
     */
    void wiDynamicPromptCallback(ECRTreeNode node);
}
