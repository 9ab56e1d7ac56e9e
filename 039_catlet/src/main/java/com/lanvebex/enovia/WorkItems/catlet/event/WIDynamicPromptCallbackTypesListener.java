package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventListener;
import java.util.Hashtable;

/** Gets the work item types (type name to its shown name) a WIDynamicPromptEvent asked for. */
public interface WIDynamicPromptCallbackTypesListener extends EventListener {
    /**
     * typesTable is a Hashtable, so it holds no null keys or values.
     */
    void wiDynamicPromptCallbackTypes(WITreeNode node, Hashtable typesTable);
}
