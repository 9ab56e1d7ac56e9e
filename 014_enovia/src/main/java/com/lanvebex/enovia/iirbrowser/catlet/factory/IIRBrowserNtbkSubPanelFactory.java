package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserNtbkSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserNtbkView;

/**
 * Creates the notebook view (the properties of the selected node) for the CATlet.
 */
public class IIRBrowserNtbkSubPanelFactory extends IIRBrowserSubPanelFactory {

	/**
	 * Constructor
	 * @param catlet Reference to the CATlet
	 */
	public IIRBrowserNtbkSubPanelFactory(IIRBrowserCATlet catlet) {
		super(catlet);
	}

	/**
	 * The notebook position.
	 */
	public int getViewPosition() {
		// The notebook slot, 4, among the positions the base class lists.
		return 4;
	}

	/**
	 * Create a view and IIRBrowserNtbkSubModel.
	 */
	public void createSubView() {
		// The model is created before the view because the view's constructor takes it.
		subModel_ = new IIRBrowserNtbkSubModel();
		subView_ = new IIRBrowserNtbkView((IIRBrowserNtbkSubModel)subModel_);
	}

	/**
	 * Dispose the view and IIRBrowserNtbkSubModel.
	 */
	public void disposeSubView() {
		// The view and the model are set together, so checking the view covers both; a second call
		// does nothing.
		if (subView_ != null) {
			((IIRBrowserNtbkView)subView_).cleanup();
			((IIRBrowserNtbkSubModel)subModel_).cleanup();
			subView_ = null;
			subModel_ = null;
		}
	}

	/**
	 * The sub-model listens to the selections of the CATlet, the view to the sub-model.
	 */
	public void subscribeSubView() {
		// Call after createSubView, since both registrations need the model and the view.
		catletInstance_.addEnovCATletEventListener(
			(IIRBrowserNtbkSubModel)subModel_);
		((IIRBrowserNtbkSubModel)subModel_).addPropertyChangeListener(subView_);
	}

	/**
	 * Remove listeners for this subview.
	 */
	public void unsubscribeSubView() {
		// Call before disposeSubView, which sets the model and the view these calls use to null.
		catletInstance_.removeEnovCATletEventListener(
			(IIRBrowserNtbkSubModel)subModel_);
		((IIRBrowserNtbkSubModel)subModel_).removePropertyChangeListener(subView_);
	}
}
