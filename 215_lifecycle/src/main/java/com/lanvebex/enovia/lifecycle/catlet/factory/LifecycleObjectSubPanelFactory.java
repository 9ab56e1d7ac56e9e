package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView;

/**
 * Creates the panel of the selected lifecycle (name, type, subtype, status), in the notebook area.
 */
public class LifecycleObjectSubPanelFactory extends LifecycleSubPanelFactory {

    public LifecycleObjectSubPanelFactory(LifecycleCATlet catlet) {
        super(catlet);
    }

    public int getViewPosition() {
        // Notebook area (4), like the gate and state panels.
        return 4;
    }

    /**
     * The sub-model is created before the panel, whose constructor takes it.
     */
    public void createSubView() {
        subModel_ = new LifecycleObjectSubModel();
        subView_ = new LifecycleObjectView((LifecycleObjectSubModel) subModel_);
    }

    public void disposeSubView() {
        // A second call does nothing. Unsubscribe before, while both fields are still set.
        if (subView_ != null) {
            ((LifecycleObjectView) subView_).cleanup();
            subView_ = null;
            subModel_ = null;
        }
    }

    /**
     * No contextual menu is wired for this panel. The CATlet hears renames as object actions
     * (types 9 and 10).
     */
    public void subscribeSubView() {
        ((LifecycleObjectSubModel) subModel_).addPropertyChangeListener(subView_);
        ((LifecycleObjectSubModel) subModel_).addLifecycleObjectActionListener(catletInstance_);
    }

    /**
     * Mirrors subscribeSubView; call it before disposeSubView.
     */
    public void unsubscribeSubView() {
        ((LifecycleObjectSubModel) subModel_).removePropertyChangeListener(subView_);
        ((LifecycleObjectSubModel) subModel_).removeLifecycleObjectActionListener(catletInstance_);
    }
}
