package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

/**
 * Creates a tree view for the CATlet.
 */
public class IIRBrowserTreeSubPanelFactory extends IIRBrowserSubPanelFactory {
	/**
	 * Kept as ICATlet and cast back to IIRBrowserCATlet in createSubView; the constructor only
	 * accepts an IIRBrowserCATlet, so that cast holds.
	 */
	private ICATlet catlet = null;

	/**
	 * Constructor
	 * @param catlet Reference to the CATlet
	 */
	public IIRBrowserTreeSubPanelFactory(IIRBrowserCATlet catlet) {
		super(catlet);
		this.catlet = catlet;
	}

	/**
	 * Returns a position identifier. Specifies the placement
	 * of the view in the CATlet.
	 *
	 * @return The position identifier
	 */
	public int getViewPosition() {
		// Fixed slot for this view within the CATlet layout.
		return 2;
	}	

	/**
	 * Create a view and IIRBrowserTreeSubModel.
	 */
	public void createSubView() {
		// The model is created before the view because the view's constructor takes it.
		subModel_ = new IIRBrowserTreeSubModel();
		subView_ = new IIRBrowserTreeView(
			(IIRBrowserTreeSubModel)subModel_,
			(IIRBrowserCATlet)catlet);
	}	

	/**
	 * Dispose the view and IIRBrowserTreeSubModel.
	 */
	public void disposeSubView() {
		// Only subView_ is tested, so subModel_ must be non-null whenever subView_ is;
		// createSubView sets both together.
		if (subView_ != null) {
			((IIRBrowserTreeView)subView_).cleanup();
			((IIRBrowserTreeSubModel)subModel_).cleanup();
			subView_ = null;
			subModel_ = null;
		}
	}	

	/**
	 * Setup listeners for this subview.
	 */
	public void subscribeSubView() {
		// Listen for catlet and model events
		catletInstance_.addEnovCATletEventListener(
			(IIRBrowserTreeSubModel)subModel_);
		if (catletInstance_.getIIRBrowserModel() != null) {
			catletInstance_.getIIRBrowserModel().addEnovModelEventListener(
				(IIRBrowserTreeSubModel)subModel_);
		}

		// View listens to sub model property change events
		((IIRBrowserTreeSubModel)subModel_).addPropertyChangeListener(subView_);
		((IIRBrowserTreeSubModel)subModel_).addEnovViewEventListener(catletInstance_);

		// Catlet listens for contextual menu commands of the view
		((IIRBrowserTreeView)subView_).addContextualMenuListener(catletInstance_);
	}

	/**
	 * Remove listeners for this subview.
	 */
	public void unsubscribeSubView() {
		// Mirrors subscribeSubView listener for listener; it assumes the sub view still exists, so
		// call it before disposeSubView nulls the fields.
		catletInstance_.removeEnovCATletEventListener(
			(IIRBrowserTreeSubModel)subModel_);
		catletInstance_.getIIRBrowserModel().removeEnovModelEventListener(
			(IIRBrowserTreeSubModel)subModel_);
		((IIRBrowserTreeSubModel)subModel_).removePropertyChangeListener(subView_);
		((IIRBrowserTreeSubModel)subModel_).removeEnovViewEventListener(catletInstance_);
		((IIRBrowserTreeView)subView_).removeContextualMenuListener(catletInstance_);
	}
}
