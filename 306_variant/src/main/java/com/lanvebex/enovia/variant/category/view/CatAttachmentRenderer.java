package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.category.object.CatAttachment;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell holding an attachment (<code>CatAttachment</code>) by the icon of its
 * type, centred, with its description as tool tip. The attachments it may render are
 * given, so that its preferred height fits the tallest of their icons.
 */
public class CatAttachmentRenderer extends DefaultTableCellRenderer {

    private final CatAttachment[] attachments;

    /**
     * A renderer of attachments of any type (its height is that of a text row).
     */
    public CatAttachmentRenderer() {
        this(null);
    }

    public CatAttachmentRenderer(CatAttachment[] attachments) {
        // Null becomes an empty array, so getPreferredSize can loop without a null check.
        this.attachments = attachments == null ? new CatAttachment[0] : attachments;
        setHorizontalAlignment(JLabel.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        // Sets colours, font and the value's text; a value that is not an attachment keeps that
        // text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof CatAttachment) {
            CatAttachment attachment = (CatAttachment) value;
            setIcon(attachment.getIcon(false));
            // The description is shown as text only when the type has no icon.
            setText(getIcon() == null ? attachment.getDescription() : "");
            setToolTipText(attachment.getToolTipText());
        } else {
            // The renderer is reused for every cell, so the icon and tool tip of the previous cell
            // are cleared.
            setIcon(null);
            setToolTipText(null);
        }
        return this;
    }

    /**
     * The preferred size of a cell of the table: the height of a text row or of the
     * tallest icon of the attachments, whichever is larger.
     */
    public Dimension getPreferredSize(JTable table) {
        // Starts from the row height, so the result is never below a text row.
        int height = table.getRowHeight();
        for (int i = 0; i < attachments.length; i++) {
            javax.swing.Icon icon = attachments[i].getIcon(false);
            if (icon != null && icon.getIconHeight() > height) {
                height = icon.getIconHeight();
            }
        }
        return new Dimension(super.getPreferredSize().width, height);
    }
}
