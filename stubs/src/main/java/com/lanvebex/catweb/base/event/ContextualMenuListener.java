/* Stand-in for the desktop client framework's contextual-menu listener: asked to fill the menu of an event. */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ContextualMenuListener extends EventListener {

    void contextualMenuCreationAsked(ContextualMenuEvent event);
}
