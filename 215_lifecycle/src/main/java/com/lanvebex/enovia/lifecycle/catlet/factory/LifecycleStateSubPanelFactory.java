/*
 * Builds the panel of the state selected in a graph panel with its sub-model for the notebook
 * area, and wires them: the panel hears the sub-model's property changes and the CATlet hears its
 * state actions. Unlike the graph factories it registers no contextual menu listener. Call
 * createSubView before subscribeSubView, and unsubscribeSubView before disposeSubView.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView;

/**
 * Creates the panel of the selected state, in the notebook area.
 */
public class LifecycleStateSubPanelFactory extends LifecycleSubPanelFactory {

    public LifecycleStateSubPanelFactory(LifecycleCATlet catlet) {
        super(catlet);
    }

    public int getViewPosition() {
        // 4 is the notebook area, shared with the lifecycle and gate panels.
        return 4;
    }

    /**
     * The sub-model is created before the panel, whose constructor takes it.
     */
    public void createSubView() {
        subModel_ = new LifecycleStateSubModel();
        subView_ = new LifecycleStateView((LifecycleStateSubModel) subModel_);
    }

    public void disposeSubView() {
        if (subView_ != null) {
            ((LifecycleStateView) subView_).cleanup();
            subView_ = null;
            subModel_ = null;
        }
    }

    /**
     * Both listeners are added to subModel_, so this needs createSubView first.
     */
    public void subscribeSubView() {
        ((LifecycleStateSubModel) subModel_).addPropertyChangeListener(subView_);
        ((LifecycleStateSubModel) subModel_).addLifecycleStateActionListener(catletInstance_);
    }

    /**
     * Mirrors subscribeSubView; call it before disposeSubView.
     */
    public void unsubscribeSubView() {
        ((LifecycleStateSubModel) subModel_).removePropertyChangeListener(subView_);
        ((LifecycleStateSubModel) subModel_).removeLifecycleStateActionListener(catletInstance_);
    }
}
