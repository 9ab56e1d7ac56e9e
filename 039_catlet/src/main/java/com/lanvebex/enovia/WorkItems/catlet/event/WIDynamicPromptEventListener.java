package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

/** Receives the prompts a view asks the catlet to answer (queries, types, editors). */
public interface WIDynamicPromptEventListener extends EventListener {
    /**
     * One entry point; getMethodName picks the answer the catlet gives.
     */
    void wiDynamicPrompt(WIDynamicPromptEvent event);
}
