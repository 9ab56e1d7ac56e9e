package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGraphicalView;

/**
 * Creates the drawing of the selected lifecycle. It shares the list area with the table, and is the one shown there.
 */
public class LifecycleGraphicalSubPanelFactory extends LifecycleSubPanelFactory {

    public LifecycleGraphicalSubPanelFactory(LifecycleCATlet catlet) {
        super(catlet);
    }

    public int getViewPosition() {
        // List area (3), the same value as LifecycleGraphSubPanelFactory returns.
        return 3;
    }

    /**
     * The sub-model is created before the panel, whose constructor takes it.
     */
    public void createSubView() {
        subModel_ = new LifecycleGraphicalSubModel();
        subView_ = new LifecycleGraphicalView((LifecycleGraphicalSubModel) subModel_);
    }

    public void disposeSubView() {
        // A second call does nothing. unsubscribeSubView must run before, while both fields are
        // still set.
        if (subView_ != null) {
            ((LifecycleGraphicalView) subView_).cleanup();
            subView_ = null;
            subModel_ = null;
        }
    }

    /**
     * Wired like the table panel: the CATlet hears the selections made in the drawing and its
     * contextual menu.
     */
    public void subscribeSubView() {
        ((LifecycleGraphicalSubModel) subModel_).addPropertyChangeListener(subView_);
        ((LifecycleGraphicalSubModel) subModel_).addLifecycleComponentSelectionEventListener(catletInstance_);
        ((LifecycleGraphicalView) subView_).addContextualMenuListener(catletInstance_);
    }

    /**
     * Mirrors subscribeSubView; call it before disposeSubView.
     */
    public void unsubscribeSubView() {
        ((LifecycleGraphicalSubModel) subModel_).removePropertyChangeListener(subView_);
        ((LifecycleGraphicalSubModel) subModel_).removeLifecycleComponentSelectionEventListener(catletInstance_);
        ((LifecycleGraphicalView) subView_).removeContextualMenuListener(catletInstance_);
    }
}
