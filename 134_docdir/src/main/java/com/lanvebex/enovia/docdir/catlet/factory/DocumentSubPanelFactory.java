package com.lanvebex.enovia.docdir.catlet.factory;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Builds one sub-view of the Document Director (and the sub-model behind it, if any) and says where in
 * the DocDirView it goes: 2 for the list (tree) position, 4 for the notebook position.
 */
public abstract class DocumentSubPanelFactory {
	protected DocumentCATlet catlet;
	protected vpmApplicationSubView subView;
	protected vpmApplicationSubModel subModel;

	protected DocumentSubPanelFactory(DocumentCATlet catlet) {
		this.catlet = catlet;
	}

	/** Creates the sub-view and its sub-model. */
	public abstract void createSubView();

	/** The DocDirView position of the sub-view. */
	public abstract int getViewPosition();

	public vpmApplicationSubView getGUI() {
		return subView;
	}

	public vpmApplicationSubModel getSubModel() {
		return subModel;
	}

	/** Attaches the sub-view to its sub-model once the CATlet's models exist. */
	public void subscribeSubView() {
		if (subModel != null) {
			// Factories with no sub-model leave the view unattached.
			subView.setSubModel(subModel);
		}
	}

	public void unsubscribeSubView() {
		// Needs createSubView to have run; subView is null before it.
		subView.setSubModel(null);
	}

	public void disposeSubView() {
		subView.removeAll();
	}

	/**
	 * Call last: disposeSubView and the subscribe methods need subView, which this clears.
	 */
	public void cleanup() {
		subView = null;
		subModel = null;
		catlet = null;
	}
}
