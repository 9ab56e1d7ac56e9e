package com.lanvebex.enovia.chgmgmt.catlet.event;

import java.util.EventListener;

/**
 * Answers the prompts of the views (queries, types, tree root).
 */
public interface ChangeMgmtDynamicPromptEventListener extends EventListener
{
    /**
     * The catlet registers through the notebook view's addChangeMgmtDynamicPromptEventListener.
     */
    void changeMgmtDynamicPrompt(ChangeMgmtDynamicPromptEvent event);
}
