/*
 * Builds the table panel of the selected lifecycle with its sub-model for the list area, and wires
 * them: the panel hears the sub-model's property changes, while the CATlet hears its selection
 * events and the panel's contextual menu. Call createSubView before subscribeSubView, which uses
 * both fields unchecked, and unsubscribeSubView before disposeSubView.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGraphView;

/**
 * Creates the table of the selected lifecycle (its states and the gates between them).
 */
public class LifecycleGraphSubPanelFactory extends LifecycleSubPanelFactory {

    public LifecycleGraphSubPanelFactory(LifecycleCATlet catlet) {
        super(catlet);
    }

    public int getViewPosition() {
        // 3 is the list area, the same position the drawing factory returns, so both panels
        // compete for one slot.
        return 3;
    }

    /**
     * The sub-model is created before the panel, whose constructor takes it.
     */
    public void createSubView() {
        subModel_ = new LifecycleGraphSubModel();
        subView_ = new LifecycleGraphView((LifecycleGraphSubModel) subModel_);
    }

    public void disposeSubView() {
        // The guard makes a repeated dispose a no-op; afterwards getGUI and getSubModel return
        // null.
        if (subView_ != null) {
            ((LifecycleGraphView) subView_).cleanup();
            subView_ = null;
            subModel_ = null;
        }
    }

    public void subscribeSubView() {
        ((LifecycleGraphSubModel) subModel_).addPropertyChangeListener(subView_);
        ((LifecycleGraphSubModel) subModel_).addLifecycleComponentSelectionEventListener(catletInstance_);
        ((LifecycleGraphView) subView_).addContextualMenuListener(catletInstance_);
    }

    /**
     * Mirrors subscribeSubView; call it before disposeSubView.
     */
    public void unsubscribeSubView() {
        ((LifecycleGraphSubModel) subModel_).removePropertyChangeListener(subView_);
        ((LifecycleGraphSubModel) subModel_).removeLifecycleComponentSelectionEventListener(catletInstance_);
        ((LifecycleGraphView) subView_).removeContextualMenuListener(catletInstance_);
    }
}
