package com.lanvebex.enovia.variant.category.view;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>GroupTableViewClosure</code> class implements the cell
 * renderer used for the group table of a catalog.
 */
final class GroupTableViewClosure
    extends DefaultTableCellRenderer
{
    /**
     * The parent view of this renderer.
     */
    private final GroupTableView view;


    /**
     * Constructs a <code>GroupTableViewClosure</code> instance.
     *
     * @param view the parent catalog view of this cell renderer
     */
    GroupTableViewClosure (GroupTableView view)
    {
        super();
        this.view = view;
    }

    /**
     * Sets the specified object as the value for this cell renderer.
     * The text is converted to string.
     *
     * @param value an object value
     */
    public void setValue (Object value)
    {
        // A null value is shown as an empty string, never as "null".
        String text = (value != null) ? value.toString() : "";
        setText(text);
        // The tool tip repeats the cell text, so text cut off in a narrow column can still be
        // read.
        setToolTipText(text);
    }

}
