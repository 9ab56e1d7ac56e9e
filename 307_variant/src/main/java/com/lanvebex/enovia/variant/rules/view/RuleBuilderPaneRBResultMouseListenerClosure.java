package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The <code>RuleBuilderPaneRBResultMouseListenerClosure</code> class listens
 * to an action event. If a menu item associated with this listener is
 * selected, then the selected results are removed from the rule.
 */
final class RuleBuilderPaneRBResultMouseListenerClosure
    implements ActionListener
{
    /**
     * The parent mouse listener of this action listener.
     */
    private final RuleBuilderPane.RBResultMouseListener listener;

    /**
     * The parent pane of this action listener.
     */
    private final RuleBuilderPane pane;


    /**
     * Constructs a <code>RuleBuilderPaneRBResultMouseListenerClosure</code> instance.
     *
     * @param listener  the parent mouse listener of this action listener
     * @param pane      the parent pane of this action listener
     */
    RuleBuilderPaneRBResultMouseListenerClosure (RuleBuilderPane.RBResultMouseListener listener,
        RuleBuilderPane pane)
    {
        super();

        this.listener = listener;
        this.pane = pane;
    }

    /**
     * Invoked when an action is performed. The selected results are removed
     * from the rule.
     *
     * @param actEvt an action event
     */
    public void actionPerformed (ActionEvent actEvt)
    {
        // The whole action is left to the pane; the event is ignored, and the listener reference
        // is not used.
        pane.removeSelectedResults();
    }
}
