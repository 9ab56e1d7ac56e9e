package com.lanvebex.enovia.variant.category.view;

import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The <code>AttachRendererClosure</code> class implements the panel for
 * the attachment renderer.
 */
final class AttachRendererClosure
    extends JPanel
{
    /**
     * The parent renderer of this panel.
     */
    private final AttachRenderer renderer;

    /**
     * Constructs a <code>AttachRendererClosure</code> instance.
     *
     * @param renderer  the parent renderer of this panel
     * @param layout    a layout manager, or <code>null</code>
     */
    AttachRendererClosure (AttachRenderer renderer, LayoutManager layout)
    {
        // A null layout is passed straight to the panel constructor.
        super(layout);

        this.renderer = renderer;
    }

    /**
     * Gets the tool tip text of the renderer's table for the specified
     * mouse event.
     *
     * @param event a mouse event
     * @return      a tool tip text
     */
    public String getToolTipText (MouseEvent event)
    {
        // The tool tip follows the renderer's table, so the panel shows whatever that table
        // reports for the same mouse event.
        return renderer.table.getToolTipText(event);
    }
}
