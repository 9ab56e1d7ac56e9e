package com.lanvebex.enovia.docdir.catlet.factory;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;

/**
 * The document tree: its sub-model keeps the nodes known by UUID in the CATlet's UUID table.
 */
public class DocumentTreeSubPanelFactory extends DocumentSubPanelFactory {

	public DocumentTreeSubPanelFactory(DocumentCATlet catlet) {
		super(catlet);
	}

	public void createSubView() {
		// The sub-model is built on the CATlet's UUID table, so that table must exist when this
		// runs.
		DocumentTreeSubModel treeSubModel = new DocumentTreeSubModel(catlet.getUUIDTable());
		// Kept in subModel so that subscribeSubView attaches the view to it.
		subModel = treeSubModel;
		DocumentTreeView treeView = new DocumentTreeView(treeSubModel);
		// The CATlet fills the tree's contextual menus from its workshop.
		treeView.addContextualMenuListener(catlet);
		subView = treeView;
	}

	public int getViewPosition() {
		// 2 is the list (tree) position.
		return 2;
	}
}
