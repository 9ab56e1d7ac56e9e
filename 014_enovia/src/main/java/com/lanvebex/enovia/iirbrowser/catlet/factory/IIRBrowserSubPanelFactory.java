package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Base of the factories that build one sub-view of the IIR browser with its
 * sub-model, and connect them to the CATlet.
 */
public abstract class IIRBrowserSubPanelFactory {

	/** The CATlet the sub-view belongs to */
	protected IIRBrowserCATlet catletInstance_ = null;

	/** The sub-model, once created */
	protected vpmApplicationSubModel subModel_ = null;

	/** The sub-view, once created */
	protected vpmApplicationSubView subView_ = null;

	/**
	 * Constructor
	 * @param catlet Reference to the CATlet
	 */
	public IIRBrowserSubPanelFactory(IIRBrowserCATlet catlet) {
		// Only the CATlet is set here; the sub-model and the sub-view stay null until
		// createSubView. The calls are expected in the order create, subscribe, unsubscribe,
		// dispose.
		catletInstance_ = catlet;
	}

	/**
	 * Returns the placement of the view in the CATlet
	 * (1 search, 2 tree, 3 list, 4 notebook).
	 */
	public abstract int getViewPosition();

	/** Creates the sub-model and the sub-view. */
	public abstract void createSubView();

	/** Cleans up and drops the sub-model and the sub-view. */
	public abstract void disposeSubView();

	/** Connects the sub-model and the sub-view to the CATlet and its model. */
	public abstract void subscribeSubView();

	/** Disconnects what subscribeSubView connected. */
	public abstract void unsubscribeSubView();

	/**
	 * Returns the sub-view, null before createSubView.
	 */
	public vpmApplicationSubView getGUI() {
		// The shown notebook factory sets it back to null in disposeSubView.
		return subView_;
	}
}
