package com.lanvebex.enovia.variant.category.view;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * The <code>CatAttachmentEditorClosure</code> class implements the cell
 * value editor delegate for a catalog table.
 */
final class CatAttachmentEditorClosure
    extends DefaultCellEditor.EditorDelegate
{
    /**
     * The parent editor of this delegate.
     */
    private final CatAttachmentEditor editor;

    /**
     * Constructs a <code>CatAttachmentEditorClosure</code> instance.
     *
     * @param editor    the parent editor of this delegate
     */
    CatAttachmentEditorClosure (CatAttachmentEditor editor)
    {
        // A qualified superclass call is needed because EditorDelegate is an inner class of
        // DefaultCellEditor and must be bound to this editor instance.
        editor.super();

        this.editor = editor;
    }

    public void setValue (Object value)
    {
        // The editor applies the incoming value as its selection.
        editor.setSelected (value);
    }

    public Object getCellEditorValue()
    {
        // The edited value is read from the combo box selection, so the component behind the
        // editor must be a JComboBox or the cast fails.
        return ((JComboBox)editor.getComponent()).getSelectedItem();
    }
}
