/* Stand-in for the desktop client framework's contextual-menu listener: asked to fill the menu of an event. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ContextualMenuListener extends EventListener {

    void contextualMenuCreationAsked(ContextualMenuEvent event);

    /** Asked to show the menu of the event: nothing to do unless the listener says. */
    default void contextualMenuDisplayAsked(ContextualMenuEvent event) {
    }

    /** An item of the menu was chosen: nothing to do unless the listener says. */
    default void contextualMenuSelected(ContextualMenuEvent event) {
    }
}
