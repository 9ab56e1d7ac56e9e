/*
 * Action listener that removes the selected results from the rule pane held by the given result
 * mouse listener.
 */
package com.lanvebex.enovia.variant.rules.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RuleBuilderPaneClosure18 implements ActionListener {

    private final RuleBuilderPane.RBResultMouseListener mouseListener;

    RuleBuilderPaneClosure18( RuleBuilderPane.RBResultMouseListener mouseListener ) { this.mouseListener = mouseListener; }

    public void actionPerformed ( ActionEvent e ) { mouseListener.rulePane.removeSelectedResults(); }
}
