package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The <code>RuleBuilderPaneClosure5</code> class clicks the <b>THEN</b>
 * button when its component gains the focus.
 */
final class RuleBuilderPaneClosure5
    extends FocusAdapter
{
    /**
     * The parent rule builder pane of this listener.
     */
    private final RuleBuilderPane pane;

    /**
     * Constructs a <code>RuleBuilderPaneClosure5</code> instance.
     *
     * @param pane  the parent rule builder pane of this listener
     */
    RuleBuilderPaneClosure5 (RuleBuilderPane pane)
    {
        super();

        this.pane = pane;
    }

    /**
     * Invoked when the component gains the focus. The <b>THEN</b> button
     * is clicked.
     *
     * @param fEvt a focus event
     */
    public void focusGained (FocusEvent fEvt)
    {
        // Focusing the component behaves like pressing the THEN button, so focus alone switches
        // the builder into that mode.
        pane.thenBtn.doClick();
    }
}
