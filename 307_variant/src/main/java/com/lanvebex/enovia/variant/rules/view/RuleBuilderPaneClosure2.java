package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * The <code>RuleBuilderPaneClosure2</code> class clicks the <b>IF</b>
 * button when its component gains the focus.
 */
final class RuleBuilderPaneClosure2
    extends FocusAdapter
{
    /**
     * The parent rule builder pane of this listener.
     */
    private final RuleBuilderPane pane;

    /**
     * Constructs a <code>RuleBuilderPaneClosure2</code> instance.
     *
     * @param pane  the parent rule builder pane of this listener
     */
    RuleBuilderPaneClosure2 (RuleBuilderPane pane)
    {
        super();

        this.pane = pane;
    }

    /**
     * Invoked when the component gains the focus. The <b>IF</b> button
     * is clicked.
     *
     * @param fEvt a focus event
     */
    public void focusGained (FocusEvent fEvt)
    {
        // Focusing the component behaves like pressing the IF button, so focus alone switches the
        // builder into that mode.
        pane.ifBtn.doClick();
    }
}
