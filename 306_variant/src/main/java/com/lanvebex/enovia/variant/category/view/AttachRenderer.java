package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.object.CatAttachment;
import com.lanvebex.enovia.variant.category.object.Prod;
import com.lanvebex.enovia.variant.category.object.SpecAttachNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

/**
 * An editor for cells in the tree that allows the user to edit rows and possibly
 * to edit individual cells.
 */
class AttachRenderer extends VarIconableRenderer 
implements ItemListener, TreeCellEditor
{
	/**
	 * One instance renders and edits every node, so these components are reused and reconfigured
	 * on each call; nothing here belongs to a single row.
	 */
	private JSplitPane 		pane;
	private JComboBox 		catCB;
	private JPanel			tablePane;
		JTable				table;
	private CatAttachTreePane attacher;
	/**
	 * Set by getTreeCellEditorComponent and read by itemStateChanged, so combo changes only reach
	 * the attacher while a Prod is being edited.
	 */
	private Object			editV;		// representing of the node currently being edited

	private Vector 			listeners = new Vector(2);
    transient ChangeEvent		changeEvt = null;

	/**
	 * Create the renderer.
	 */
	public AttachRenderer(CatAttachTreePane attacher) {
		this.attacher = attacher;

		pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
		pane.setDividerSize(0);
		// The combo items are the category type names as strings, which is why selection is done
		// with catAttachment.toString().
		catCB = new JComboBox(CatAttachment.getCatTypeNames());
		catCB.addItemListener(this);

		table = new JTable();
		CatAttachmentRenderer renderer = new CatAttachmentRenderer(CatAttachment.getAllSpecCatAttachments());
		// The renderer and editor are keyed by class, so column classes reported by the table
		// model must be exactly these classes for them to be used.
		table.setDefaultRenderer(catAttachmentClass==null ? 
			(catAttachmentClass = classForName("com.lanvebex.enovia.variant.category.object.CatAttachment")) :
			catAttachmentClass,
			renderer);
		VarIconableRenderer foo = new VarIconableRenderer();
		table.setDefaultRenderer(specClass==null ? 
			(specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")) :
			specClass,
			foo);
		// Row height follows the category renderer's preferred height, so rows holding that
		// renderer are not clipped.
		int height = renderer.getPreferredSize(table).height;
		table.setRowHeight(height);
		table.setRowMargin(4);
		table.setDefaultEditor(catAttachmentClass==null ?
			(catAttachmentClass = classForName("com.lanvebex.enovia.variant.category.object.CatAttachment")) :
			catAttachmentClass,
			new CatAttachmentEditor(CatAttachment.getAllSpecCatAttachments()));
		// The table sits in its own panel so that the border wraps it and the tree gets one
		// component to show for a SpecAttachNode.
		tablePane = new AttachRendererClosure(this, new BorderLayout());
		Border blackline, raisedbevel, borderLine;
		
		blackline = BorderFactory.createEtchedBorder();
		raisedbevel = BorderFactory.createRaisedBevelBorder();
		borderLine = BorderFactory.createCompoundBorder(blackline, raisedbevel);
		tablePane.setBorder(borderLine);
		tablePane.add(table);
	}

	/**
	* Return a TreeCellRenderer component that displays the products, XSpecs, and
	* the categories currently attached to the product.
	* @param tree  The JTree from which we are getting the rendering.
	* @param node  The node of the object to be rendered.
	* @param selected  True is the object to be rendering is currently selected.
	* @param expanded  True is the node is currently expanded.
	* @param leaf  True is the node is currently a leaf.
	* @param row
	* @param hasFocus
	* @return  A component holding the JComboBox of accepted categories if the node
	*          contains a Product, a panel holding a JTable if the node is a
	*          SpecAttachNode, otherwise the default renderer component.
	*/
    public Component getTreeCellRendererComponent(JTree tree, 
                                                  Object node,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) 
	{
        // The default component is built first because a Prod row shows it on the left of the
        // split pane.
        Component c = super.getTreeCellRendererComponent(tree, node, selected, expanded, leaf, row, hasFocus);
		if (node instanceof Prod) {
			CatAttachment catAttachment = null;
			pane.setLeftComponent(c);
			catAttachment = attacher.getCatAttachment((Prod)node);
			// With no attachment the combo keeps whatever it last showed, since the same combo is
			// shared across rows.
			if (catAttachment!=null) {
				catCB.removeItemListener(this);
				try {
					catCB.setSelectedItem(catAttachment.toString());
				} finally {
					catCB.addItemListener(this);
				}
			}
			pane.setRightComponent(catCB);
			pane.setToolTipText(catAttachment != null ? catAttachment.getToolTipText() : null);
			return pane;
		}
		else if (node instanceof SpecAttachNode) {
			TableModel tm = ((SpecAttachNode)node).getTableModel();
			table.setModel(tm);
			// Widths are recomputed on every render because each SpecAttachNode brings its own
			// model with its own content.
			updateColumnWidths();
			return tablePane;
		}
		else return c;
    }

	/**
	 * Set the minimum and preferred width of each table column to 75, or to the
	 * widest cell content + 20 when that content is at least 55 wide.
	 */
	protected void updateColumnWidths()
	{
		JTable table = this.table;
		TableModel tm = table.getModel();
		int rows = table.getRowCount();
		// An empty table keeps its current column widths.
		if (rows == 0)
			return;
		int columns = table.getColumnCount();
		int maxCellWidth = 0;

		for (int i = 0; i < columns; i++) {
			// Widths are measured per column by asking the column-class renderer for each cell's
			// preferred size; every renderer must return a JComponent or the cast fails.
			maxCellWidth = 0;
			TableCellRenderer tcr = table.getDefaultRenderer(tm.getColumnClass(i));
			for (int j = 0; j < rows; j++) {
				JComponent c = (JComponent) tcr.getTableCellRendererComponent(table, tm.getValueAt(j, i), false, false, j, i);
				int width = c.getPreferredSize().width;
				if (width > maxCellWidth) {
					maxCellWidth = width;
				}
			}
			// The measurement loops over model columns, so the index is mapped to view order
			// before the column model is touched.
			int ci = table.convertColumnIndexToView(i);
			TableColumn tc;
			// Example: a widest cell of 40 gives 75, one of 55 gives 75, one of 60 gives 80.
			if (maxCellWidth < 55)
				maxCellWidth = 75;
			else
				maxCellWidth += 20;
			tc = table.getColumnModel().getColumn(ci);
			tc.setPreferredWidth(maxCellWidth);
			tc.setMinWidth(maxCellWidth);
		}
	}

	/**
	 * Return the current object selected in the combo box.
	* @return  The current combo selected value.
	*/
	public Object getCatCBSelectedItem()
	{
		return catCB.getSelectedItem();
	}

	/**
	 * Handles changes in state of combo selection from the cell renderer.
	 * @param e  The object that fired the event (the combo).
	********************************************************************
	*/
	public void itemStateChanged(ItemEvent e)
	{
		// Deselection events are ignored; each change fires a DESELECTED then SELECTED event and
		// only the new item matters.
		if (e.getStateChange() != e.SELECTED)
			return;

		if (editV instanceof Prod) {
			attacher.setCatAttachment((Prod)editV, e.getItem());
		}
	}

	//////// TreeCellEditor implementation /////////////////////

	/**
	 * Returns the component used to edit the given tree node: the combo box
	 * for a product, otherwise the renderer component.
	 * @param tree	the JTree that is asking the editor to edit
	 * @param value
	 * @param selected
	 * @param expanded
	 * @param leaf
	 * @param row
	 * @return the component for editing
	*********************************************************************
	*/
	public  Component getTreeCellEditorComponent(JTree tree,
								   Object value,
								   boolean selected,
								   boolean expanded,
								   boolean leaf,
								   int row)
	{
		// Recorded before branching so that itemStateChanged and getCellEditorValue see the node
		// for every editing session.
		editV = value;
		if (value instanceof Prod) {
			CatAttachment catAttachment = attacher.getCatAttachment((Prod)value);
			// The attacher must return an attachment for every Prod reached here; unlike the
			// renderer there is no null check.
			catCB.setSelectedItem(catAttachment.toString());
			return catCB;
		} else {
			// defer editing of tables to renderer/direct rendering..i.e. you can edit
			// the cells immediately
			return getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, true);
		}
	}

	/**
	 * Returns the user object of the node currently being edited, or null
	 * if it is not a tree node.
	********************************************************************
	* @return the value currently being edited
	*/
	public Object getCellEditorValue()
	{
		// Any other value, including null, is reported on standard output and yields null.
		if (editV instanceof DefaultMutableTreeNode)
			return ((DefaultMutableTreeNode)editV).getUserObject();

		System.out.println("ERROR! "+editV);
		if (editV != null)
			System.out.println("ERROR! "+editV.getClass().getName());
		return null;
	}

	/**
	 * Adds a listener to the list that is notified when the editor
	 * stops, or cancels editing.
	*
	 * @param l  The listener to add to the list
	********************************************************************
	*/
	public void addCellEditorListener(CellEditorListener l)
	{
		listeners.addElement(l);
	}

	public void removeCellEditorListener(CellEditorListener l)
	{
		listeners.removeElement(l);
	}

	/**
	* Tells the editor to cancel editing and not accept any partially
	* edited value.
	*********************************************************************
	*/
	public void cancelCellEditing()
	{
		// The table selection is cleared on both stop and cancel so it does not carry into the
		// next node shown by the shared table.
		this.table.getSelectionModel().clearSelection();
		fireCancelEvent();
	}

	/**
	* Tells the editor to stop editing and accept any partially edited
	* value as the value of the editor.
	*
	* @return  true
	********************************************************************
	*/
	public boolean stopCellEditing()
	{
		this.table.getSelectionModel().clearSelection();
		fireStopEvent();
		return true;
	}

	/**
	* Returns true if anEvent is appropriate for starting a
	* cell editing session.
	*
	* @param e  The event object.
	* @return  true if the event object is a mouse event with at least one click.
	*******************************************************************
	*/
	public boolean isCellEditable(EventObject e)
	{
		// Editing starts on any single click; keyboard and programmatic events never start it.
		if (e instanceof MouseEvent && (((MouseEvent)e).getClickCount() >= 1))
			return true;
		return false;
	}


	/**
	* Always returns true.
	* @param e  The event object.
	* @return  True
	*********************************************************************
	*/
	public boolean shouldSelectCell(EventObject e)
	{
		return true;
	}

	/*
	 * Notify all listeners that editing was stopped. The event instance
	 * is lazily created.
	 */
	public void fireStopEvent()
	{
		synchronized (listeners) {
			// Listeners are walked from last to first, and one ChangeEvent is created on first use
			// and reused afterwards.
			for (int i = listeners.size()-1; i >= 0; --i) {
				if (changeEvt == null)
					changeEvt = new ChangeEvent(this);
				((CellEditorListener)listeners.elementAt(i)).editingStopped(changeEvt);
			}
		}
	}

	/**
	 * Notify all listeners that editing was canceled.
	 * @see #fireStopEvent
	 */
	public void fireCancelEvent()
	{
		synchronized (listeners) {
			for (int i = listeners.size()-1; i >= 0; --i) {
				if (changeEvt == null)
					changeEvt = new ChangeEvent(this);
				((CellEditorListener)listeners.elementAt(i)).editingCanceled(changeEvt);
			}
		}
	}

	//========================== util methods =========================
	/**
	 * Cached classes used as table renderer/editor keys.
	 */
	static Class catAttachmentClass, specClass;

	/**
	 * A missing class is turned into an Error because the renderer cannot work without these key
	 * classes.
	 */
	static Class classForName(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException  e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
