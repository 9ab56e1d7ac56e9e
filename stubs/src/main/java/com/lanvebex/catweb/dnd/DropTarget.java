/* Stand-in for the desktop framework's drop target: a listener and the components it is a target on. The stand-in
 * client has no drag and drop between catlets of its own, so no event is fired to the listener. */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class DropTarget {

    private final DropTargetListener listener;
    private final List<Component> components = new ArrayList<>();

    public DropTarget(DropTargetListener listener) {
        this.listener = listener;
    }

    public DropTargetListener getDropTargetListener() {
        return listener;
    }

    public void addTargetableComponent(Component component) {
        components.add(component);
    }

    public void removeTargetableComponent(Component component) {
        components.remove(component);
    }

    /** The components the target is on. */
    public List<Component> getTargetableComponents() {
        return new ArrayList<>(components);
    }
}
