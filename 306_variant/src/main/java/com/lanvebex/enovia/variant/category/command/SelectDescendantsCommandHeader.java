package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;

/**
 * Enables its command only while at least one selected tree node is expanded, since a collapsed
 * node shows no descendants to select.
 */
public class SelectDescendantsCommandHeader extends CatCommandHeader implements TreeExpansionListener {

	/**
	 * Sets the master CATlet and listens to expansion events of its tree
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		// The master CATlet must be a CategoryCATlet with its view and tree already built, as the
		// listener is added at once.
		super.setMasterCATlet(masterCATlet);
		((CategoryCATlet)masterCATlet).getCategoryView().getTree().addTreeExpansionListener(this);
	}
	/**
	 * Cleanup method, stops listening to expansion events
	 */
	public void cleanup() {
		// Listener removal must mirror setMasterCATlet(), or the tree keeps a reference to this
		// header.
		super.cleanup();
		((CategoryCATlet)getMasterCATlet()).getCategoryView().getTree().removeTreeExpansionListener(this);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
		updateEnablement();
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeExpansionListener#treeCollapsed(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeCollapsed(TreeExpansionEvent e) {
		Vector sSel = ((CategoryCATlet)getMasterCATlet()).getSelection(EnovTreeNode.class);
		//
		// If this tree path is single selected command 
		// should be disabled
		//
		if (sSel!=null && sSel.size()==1) {
			// With a single selection, only a collapse of that very node can disable the command;
			// collapses elsewhere change nothing.
			if (sSel.get(0).equals(e.getPath().getLastPathComponent())) {
				setEnabled(false);
			}
		} else {
			//
			// It is not sufficient to
			// check 'e' as maybe there are other collapsed
			// nodes in the current selection
			//
			updateEnablement();
		}
	}
	/* (non-Javadoc)
	 * @see javax.swing.event.TreeExpansionListener#treeExpanded(javax.swing.event.TreeExpansionEvent)
	 */
	public void treeExpanded(TreeExpansionEvent e) {
		Vector sSel = ((CategoryCATlet)getMasterCATlet()).getSelection(EnovTreeNode.class);
		//
		// If this tree path is single selected command 
		// should be enabled
		//
		if (sSel!=null && sSel.size()==1) {
			// Expanding the single selected node makes its descendants reachable, so the command
			// becomes usable.
			if (sSel.get(0).equals(e.getPath().getLastPathComponent())) {
				setEnabled(true);
			}
		} else {
			//
			// It is not sufficient to
			// check 'e' as maybe there are other
			// nodes in the current selection
			//
			updateEnablement();	
		}
	}

	/**
	 * Update command enablement
	 */
	private void updateEnablement() {
		boolean doEnable = false;
		Vector sSel = ((CategoryCATlet)getMasterCATlet()).getSelection(EnovTreeNode.class);
		if (sSel!=null){
		//
		// go through all selected nodes and check if there is
		// an expanded node
		//
			for (int i=0;i<sSel.size();i++) {
				// One expanded node is enough; an empty or null selection leaves the command
				// disabled.
				if (((EnovTreeNode)sSel.get(i)).isExpanded()){
					doEnable = true;
					break;
				}
			}
		}
		setEnabled(doEnable);
	}
}
