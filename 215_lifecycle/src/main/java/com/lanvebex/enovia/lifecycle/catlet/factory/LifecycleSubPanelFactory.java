package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Base of the factories that build one panel of the lifecycle editor with its sub-model, and
 * connect them to the CATlet and to each other.
 */
public abstract class LifecycleSubPanelFactory {

    /** The CATlet the panel belongs to */
    protected LifecycleCATlet catletInstance_ = null;

    /** The sub-model, once created */
    protected vpmApplicationSubModel subModel_ = null;

    /** The panel, once created */
    protected vpmApplicationSubView subView_ = null;

    /**
     * The CATlet given here is the listener every subclass registers in subscribeSubView. The tree
     * factory also reads the lifecycle model from it.
     */
    public LifecycleSubPanelFactory(LifecycleCATlet catlet) {
        catletInstance_ = catlet;
    }

    /**
     * Returns the placement of the panel in the CATlet's Enovigator view (2 tree, 3 list, 4
     * notebook).
     */
    public abstract int getViewPosition();

    /** Creates the sub-model and the panel. */
    public abstract void createSubView();

    /** Cleans up and drops the sub-model and the panel. */
    public abstract void disposeSubView();

    /** Connects the sub-model and the panel to the CATlet and its model. */
    public abstract void subscribeSubView();

    /** Disconnects what subscribeSubView connected. */
    public abstract void unsubscribeSubView();

    /**
     * Returns the panel, null before createSubView.
     */
    public vpmApplicationSubView getGUI() {
        // Also null again after disposeSubView, in every subclass.
        return subView_;
    }

    /**
     * Returns the sub-model, null before createSubView.
     */
    public vpmApplicationSubModel getSubModel() {
        return subModel_;
    }
}
