package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleTreeView;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Creates the tree of the lifecycles. Until the lifecycle model sets its tree, the tree has an empty invisible root.
 */
public class LifecycleTreeSubPanelFactory extends LifecycleSubPanelFactory {

    public LifecycleTreeSubPanelFactory(LifecycleCATlet catlet) {
        super(catlet);
    }

    public int getViewPosition() {
        // Tree area (2).
        return 2;
    }

    /**
     * The sub-model is created before the panel, whose constructor takes it.
     */
    public void createSubView() {
        // The placeholder root is built anew on every createSubView, so a recreated tree starts
        // empty again.
        subModel_ = new LifecycleTreeSubModel(new LifecycleNode(VpmCorbaNode.createNode("FakeNode", "INVISIBLE_NODE")));
        subView_ = new LifecycleTreeView((LifecycleTreeSubModel) subModel_);
    }

    public void disposeSubView() {
        if (subView_ != null) {
            ((LifecycleTreeView) subView_).cleanup();
            subView_ = null;
            subModel_ = null;
        }
    }

    public void subscribeSubView() {
        // The tree follows the trees the lifecycle model sets, and the CATlet its selections.
        if (catletInstance_.getLifecycleModel() != null) {
            // Without a lifecycle model the tree hears no tree events and keeps its placeholder
            // root.
            catletInstance_.getLifecycleModel().addLifecycleTreeEventListener((LifecycleTreeSubModel) subModel_);
        }
        ((LifecycleTreeSubModel) subModel_).addLifecycleTreeEventListener(catletInstance_);
        ((LifecycleTreeSubModel) subModel_).addPropertyChangeListener(subView_);
        ((LifecycleTreeView) subView_).addContextualMenuListener(catletInstance_);
    }

    /**
     * Mirrors subscribeSubView; call it before disposeSubView.
     */
    public void unsubscribeSubView() {
        // Checked again so that a CATlet without a lifecycle model can still be unsubscribed.
        if (catletInstance_.getLifecycleModel() != null) {
            catletInstance_.getLifecycleModel().removeLifecycleTreeEventListener((LifecycleTreeSubModel) subModel_);
        }
        ((LifecycleTreeSubModel) subModel_).removeLifecycleTreeEventListener(catletInstance_);
        ((LifecycleTreeSubModel) subModel_).removePropertyChangeListener(subView_);
        ((LifecycleTreeView) subView_).removeContextualMenuListener(catletInstance_);
    }
}
