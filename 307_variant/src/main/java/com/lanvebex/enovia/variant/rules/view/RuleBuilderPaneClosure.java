package com.lanvebex.enovia.variant.rules.view;

import javax.swing.JTextArea;

/**
 * The <code>RuleBuilderPaneClosure</code> class implements
 * a text area of the rule builder with slightly taller rows.
 */
final class RuleBuilderPaneClosure
    extends JTextArea
{
    /**
     * The parent rule builder of this component.
     */
    private final RuleBuilderPane pane;

    /**
     * Constructs a <code>RuleBuilderPaneClosure</code> instance.
     *
     * @param pane  the parent rule builder of this component
     */
    RuleBuilderPaneClosure (RuleBuilderPane pane)
    {
        super();

        this.pane = pane;
    }

    /**
     * Gets the row height of this text area component. A margin of 2 is
     * added to this value.
     */
    public int getRowHeight()
    {
        // Each row is 2 pixels taller than the default; for example, a 16-pixel row becomes 18
        // pixels. This changes both line spacing and preferred size.
        return super.getRowHeight() + 2;
    }
}
