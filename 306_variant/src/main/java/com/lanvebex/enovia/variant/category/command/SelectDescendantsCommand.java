package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This command is used to select descendants of the selected tree nodes
 */
public class SelectDescendantsCommand extends CatCommand {

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.variant.category.command.CatCommand#apply(com.lanvebex.enovia.variant.category.model.CatEdObjectController)
	 */
	public void apply(CatEdObjectController controller) {
		//  Get all the selected nodes
		CategoryCATlet tlet = getCategoryCATlet();
		Vector selNodesVector = null;
		TreePath[] selPaths = null;
		Object rootComp = null;
		CategoryCATletView view = null;
		JTree tree = null;
		
		if (tlet != null)
			selNodesVector = tlet.getSelection(EnovTreeNode.class);

		// selNodesVector is only set when tlet is not null; with no CATlet or no selection
		// there is nothing to do.
		if (selNodesVector == null) return;
		EnovTreeNode[] selNodes = new EnovTreeNode[selNodesVector.size()];
		selNodesVector.copyInto(selNodes);
				
		// An empty selection leaves the tree untouched.
		if (selNodes != null && selNodes.length > 0) {
			view = tlet.getCategoryView();
			if (view != null) tree = view.getTree();
			// Only EnovJTree knows how to select descendants; a plain JTree is left as is.
			if (tree instanceof EnovJTree) {
				((EnovJTree)tree).selectDescendantsOf(selNodes);
			}	
		}
	}

	/**
	 * Initialize the command
	 */
	public boolean subInitialize() {
		
		// No preparation is needed; apply() reads the current selection itself.
		return true;
	}

}
