package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView;

/**
 * Creates the panel of the selected gate, its condition and its operation, in the notebook area.
 */
public class LifecycleGateSubPanelFactory extends LifecycleSubPanelFactory {

    public LifecycleGateSubPanelFactory(LifecycleCATlet catlet) {
        super(catlet);
    }

    public int getViewPosition() {
        // Notebook area (4), shared with the lifecycle and state panels.
        return 4;
    }

    /**
     * The sub-model is created before the panel, whose constructor takes it.
     */
    public void createSubView() {
        subModel_ = new LifecycleGateSubModel();
        subView_ = new LifecycleGateView((LifecycleGateSubModel) subModel_);
    }

    public void disposeSubView() {
        // A second call does nothing. Unsubscribe first, because unsubscribeSubView casts and
        // calls both fields and cannot run once they are null.
        if (subView_ != null) {
            ((LifecycleGateView) subView_).cleanup();
            subView_ = null;
            subModel_ = null;
        }
    }

    /**
     * The view follows the sub-model's properties. The CATlet hears gate actions and the view's
     * contextual menu.
     */
    public void subscribeSubView() {
        ((LifecycleGateSubModel) subModel_).addPropertyChangeListener(subView_);
        ((LifecycleGateSubModel) subModel_).addLifecycleGateActionListener(catletInstance_);
        ((LifecycleGateView) subView_).addContextualMenuListener(catletInstance_);
    }

    /**
     * Mirrors subscribeSubView; call it before disposeSubView.
     */
    public void unsubscribeSubView() {
        ((LifecycleGateSubModel) subModel_).removePropertyChangeListener(subView_);
        ((LifecycleGateSubModel) subModel_).removeLifecycleGateActionListener(catletInstance_);
        ((LifecycleGateView) subView_).removeContextualMenuListener(catletInstance_);
    }
}
