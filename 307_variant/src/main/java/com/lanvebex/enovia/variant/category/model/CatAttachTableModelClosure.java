package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The <code>CatAttachTableModelClosure</code> class implements the cell
 * renderer used for the attachment table of a catalog.
 */
final class CatAttachTableModelClosure
    extends VarIconableRenderer
{
    /**
     * The border applied to each rendered label.
     */
    Border border;

    /**
     * Constructs a <code>CatAttachTableModelClosure</code> instance.
     *
     * @param attachModel  the parent attachment model of this renderer
     */
    CatAttachTableModelClosure(CatAttachTableModel attachModel) {
        super();

        // One border instance is built here and shared by every rendered cell, so it is not
        // recreated on each paint.
        this.border = BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createEtchedBorder()
        );
    }

    /**
     * Gets the table cell renderer component. Labels get the compound
     * border and are centered.
     *
     * @param table   a <code>JTable</code>
     * @param value   the value to assign to the cell at
     *                <code>[row, column]</code>
     * @param sel     true if cell is selected
     * @param focus   true if cell has focus
     * @param row     the row of the cell to render
     * @param column  the column of the cell to render
     * @return        the component rendering the cell
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean sel, boolean focus, int row, int column)
    {
        // The superclass prepares the icon and text first; only the border and alignment are
        // adjusted afterwards.
        Component comp = super.getTableCellRendererComponent(table, value, sel,
            focus, row, column);
        // Components that are not labels are returned untouched, with no border and no centering.
        if (comp instanceof JLabel) {
            JLabel labelComp = (JLabel) comp;
            // Because the renderer component is reused across cells, this border stays on it for
            // every later cell as well.
            labelComp.setBorder(border);
            labelComp.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return comp;
    }
}
