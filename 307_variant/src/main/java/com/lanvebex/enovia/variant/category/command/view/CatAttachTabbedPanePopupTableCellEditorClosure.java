/*
 * Mouse listener that opens the cell editor's popup menu on a right click, placed relative to the
 * popup's invoker.
 */
package com.lanvebex.enovia.variant.category.command.view;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class CatAttachTabbedPanePopupTableCellEditorClosure extends MouseAdapter {

    private final CatAttachTabbedPane.PopupTableCellEditor editor;
    private final CatAttachTabbedPane pane;

    CatAttachTabbedPanePopupTableCellEditorClosure(CatAttachTabbedPane.PopupTableCellEditor editor, CatAttachTabbedPane pane) {
        this.editor = editor;
        this.pane = pane;
    }

    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            Component invoker = editor.popup.getInvoker();
            // A negative x moves the popup one invoker width to the left, and y equal to the
            // height puts it just below; a 120x20 invoker gives (-120, 20).
            editor.popup.show(invoker, 0 - invoker.getSize().width, invoker.getSize().height);
            editor.popup.repaint();
        }
    }
}
