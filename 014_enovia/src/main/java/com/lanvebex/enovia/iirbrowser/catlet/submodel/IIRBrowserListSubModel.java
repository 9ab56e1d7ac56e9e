/*
 * Shows the children of the selected item-instance node as a Swing table. Each row is one child
 * relationship, and the columns are the attributes of the first child's item plus a final column
 * for the relationship's name. CATlet selection events store selectedNode, and model update events
 * for that same node run updateView again. updateView switches currNode only for an expanded node
 * of the item-instance type, then sends a structure change to the table and a newSelection
 * property change to listeners. Every row, column and cell lookup reads currNode, so the table
 * stays empty until the first such selection.
 */
package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class IIRBrowserListSubModel extends AbstractTableModel  implements vpmApplicationSubModel,EnovModelEventListener,EnovCATletEventListener{
	private static final String _cClassName = "ListSubModel";
    public static final String PROPERTY_NEW_SELECTION = "newSelection";
    /**
     * Created in the constructor, so listeners can be added at any time after construction.
     */
    private transient PropertyChangeSupport propSupport;
	
	protected Trace viewTrace		= null;

	protected EnovigatorNode currNode			= null;
	protected EnovigatorNode selectedNode			= null;
	protected boolean tableBuilt = false;
	
	public IIRBrowserListSubModel(){
        viewTrace = Trace.getInstance("IIRBrowser "+_cClassName);
        propSupport = new PropertyChangeSupport(this);
	}
	
	public void cleanup(){
	}

	/**
	 * A node of any other type, or one not yet expanded, leaves currNode unchanged, so the table
	 * keeps showing the last node that met both conditions.
	 */
	protected void updateView(EnovigatorNode node) {
		String type = node.getType();
		viewTrace.println(_cClassName+"::updateView checking if ITEM_INSTANCE");
		if (type.equals("ENOVIA_VPMItemInstance")) {
			viewTrace.println(_cClassName+"::updateView type == ITEM_INST");
			if(((VpmNode)node).isExpanded()) {
			    viewTrace.println(_cClassName+"::updateView Node IsExpanded = TRUE");
	    		// Takes selectedNode rather than the argument; both callers pass the same object,
	    		// since the model-event path only calls here when the reloaded node is
	    		// selectedNode.
	    		currNode = selectedNode; 
	        	// Each selection announces the new node's rows and columns (its first child's
	        	// attribute list), so the table never keeps the previous node's structure.
	        	fireTableStructureChanged();
	        	tableBuilt = true;
	        	viewTrace.println(_cClassName+"::updateView Firing NEW_SELECTION PROPERTY");
	        	// A null old value makes PropertyChangeSupport deliver the event every time, even
	        	// when the same node is selected again.
	        	firePropertyChange(PROPERTY_NEW_SELECTION, null, selectedNode);
			}
		} else {
			viewTrace.println(_cClassName+"::updateView type IS NOT ItemInst");
		}
		
	}

	/**
	 * Zero while currNode is null, which keeps the table from calling getValueAt before a node has
	 * been shown.
	 */
	public int getRowCount() {
		viewTrace.println("listSubModel::getRowCount()", 3);
		int rc = 0;
		if (currNode != null) {
			rc = ((DefaultMutableTreeNode)currNode).getChildCount();
		}
		viewTrace.println("   returning " + rc, 3);
		return rc;
	}
	
	/**
	 * The count depends on the first child having its own first child; for example, an item with 4
	 * attributes gives 5 columns, 0 to 3 for attributes and 4 for the relationship name.
	 */
	public int getColumnCount() {
		viewTrace.println("listSubModel::getColumnCount()", 3);
		int rc = 0;
		
		if (currNode != null) {
			if (((DefaultMutableTreeNode)currNode).getChildCount() > 0) {
				// one column per attribute of the first child's item, plus the relationship name
				rc = ((EnovigatorNode)((EnovigatorNode)((DefaultMutableTreeNode)currNode).getChildAt(0)).getChildAt(0)).getNode().AttributeList.length + 1;
			}
		}
		viewTrace.println("   returning " + rc, 3);
		return rc;
	}
	/**
	 * Callers must stay within getRowCount and getColumnCount, because currNode and the row's
	 * first child are used without checks; getColumnCount is recomputed for every cell.
	 */
	public Object getValueAt(int inRow, int inColumn) {
		viewTrace.println("listSubModel::getValueAt(" + inRow + "," + inColumn + ")", 4);
		EnovigatorNode childNode = (EnovigatorNode)((DefaultMutableTreeNode)currNode).getChildAt(inRow);
		Object rc = null;
		if (inColumn == getColumnCount()-1) {
			rc = childNode.getName();	
		}
		else {
			// The attribute name at this column index is read from this row's own item, and the
			// value stored under that name is returned.
			EnovigatorNode itemNode = (EnovigatorNode)((DefaultMutableTreeNode)childNode).getChildAt(0);
			rc = itemNode.getValue(itemNode.getNode().AttributeList[inColumn].Name);
        }
		viewTrace.println("   returning " + rc, 4);
		return rc;
	}
	
	/**
	 * Headers always come from the first row's item; only the last index gets the fixed
	 * relationship label.
	 */
	public String getColumnName(int inColumn) {
		String rc = null;
		if (inColumn == getColumnCount()-1) {
			rc = "Parent Relationship";	
		} else {
		   EnovigatorNode itemNode = (EnovigatorNode)((EnovigatorNode)((DefaultMutableTreeNode)currNode).getChildAt(0)).getChildAt(0);
		   rc = itemNode.getNode().AttributeList[inColumn].Name;
		}
		return rc;
	}

	public void handleEnovCATletEvent(EnovCATletEvent event){
		if (event.getType() == EnovCATletEvent.NEW_SELECTION) {
			viewTrace.println("listSubModel::handleEnovCATletEvent -- "+"NEW_SELECTION", 3);
			// Stored before updateView so that a later update event for this node can be matched
			// by reference.
			selectedNode = (EnovigatorNode)event.getNewValue();
			updateView(selectedNode);
		}
	}
	
	public void handleEnovModelEvent(EnovModelEvent event) {
		// 300: tree node update
		if (event.getType() == 300) {
			viewTrace.println("IIRBrowserTreeSubModel::handleEnovModelEvent (TREE_NODE_UPDATE)", 3);
			EnovigatorNode reloadNode = (EnovigatorNode)event.getNewValue();
			// Reference comparison: a node that was selected before it was expanded gets another
			// chance to fill the table when its update event arrives.
			if (reloadNode == selectedNode) {
				updateView(reloadNode);
			}
		}
	}
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
	        propSupport.addPropertyChangeListener(l);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
	        propSupport.removePropertyChangeListener(l);
	}
	
		
	protected void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		propSupport.firePropertyChange(name, oldValue, newValue);
	}
}
