package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The <code>RuleBuilderPaneClosure13</code> class listens to mouse
 * events. When a mouse button is released, the selected specification
 * is added to the rule.
 */
final class RuleBuilderPaneClosure13
    extends MouseAdapter
{
    /**
     * The parent rule builder pane of this listener.
     */
    private final RuleBuilderPane pane;

    /**
     * Constructs a <code>RuleBuilderPaneClosure13</code> instance.
     *
     * @param pane  the parent rule builder pane of this listener
     */
    RuleBuilderPaneClosure13 (RuleBuilderPane pane)
    {
        super();

        this.pane = pane;
    }

    /**
     * Invoked when a mouse button has been released.
     *
     * @param mEvt a mouse event
     */
    public void mouseReleased (MouseEvent mEvt)
    {
        // Any button release adds the selected specification, whatever the button or click count.
        pane.addSelectedSpec();
    }
}
