package com.lanvebex.enovia.ecr.catlet.event;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.util.EventListener;
import java.util.Hashtable;

/** Gets the ECR types (type name to its shown name) an ECRDynamicPromptEvent asked for. */
public interface ECRDynamicPromptCallbackTypesListener extends EventListener {
    /**
     * Called on the prompt's source, which the prompt event names as the receiver of the answer.
     */
    void wiDynamicPromptCallbackTypes(ECRTreeNode node, Hashtable typesTable);
}
