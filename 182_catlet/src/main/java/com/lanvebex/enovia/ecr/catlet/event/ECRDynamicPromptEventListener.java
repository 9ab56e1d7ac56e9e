package com.lanvebex.enovia.ecr.catlet.event;

import java.util.EventListener;

/** Receives the prompts a view asks the catlet to answer (queries, types, editors). */
public interface ECRDynamicPromptEventListener extends EventListener {
    /**
     * The event's method name says which catlet method answers the prompt.
     */
    void wiDynamicPrompt(ECRDynamicPromptEvent event);
}
