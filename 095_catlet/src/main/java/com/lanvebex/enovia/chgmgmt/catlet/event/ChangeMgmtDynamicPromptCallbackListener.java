package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

import java.util.EventListener;
import java.util.Hashtable;

/**
 * Gets back the answer to a ChangeMgmtDynamicPromptEvent it sent: a table of values (types, or the
 * name and UUID of the picked person or context) and the object they belong to.
 */
public interface ChangeMgmtDynamicPromptCallbackListener extends EventListener
{
    /**
     * node is the object the answered values belong to. Which keys the table holds depends on the
     * prompt.
     */
    void changeMgmtDynamicPromptCallback(Hashtable attributeTable, ECOTreeNode node);
}
