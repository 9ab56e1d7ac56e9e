/*
 * Creates a tree sub-model rooted at a node named from the work items resource bundle, then a view
 * over it, and gives the model the view's JTree. Subscription makes the sub-model listen to the
 * work item model's reloads, node updates, deletions, additions and sub-object events. The catlet
 * hears the work item model's status and the sub-model's selections, multi-selections, expansions,
 * status and property changes, and the view also hears the sub-model's property changes.
 * subscribeSubView needs createSubView first, and unsubscribeSubView must come before
 * disposeSubView, which drops the catlet both read.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * Builds the work items tree: its sub-model listens to the work item model, the catlet listens to
 * the tree's selections, expansions and status.
 */
public class WITreeViewFactory extends WISubViewFactory {

    public WITreeViewFactory(WICATlet catlet) {
        super(catlet);
    }

    public void createSubView() {
        // The shown name comes from the resource bundle, overwriting the Name of the node built
        // here.
        WITreeNode root = new WITreeNode("WI_TREE_ROOT");
        root.getNode().Name = EnoviaLanguage.WorkItemsRB.getString("RootNodeName");
        WITreeSubModel model = new WITreeSubModel(root);
        setSubModel(model);
        WITreeView view = new WITreeView(model);
        setSubView(view);
        // The model and the view share one JTree.
        model.setTree(view.getTree());
        // The contextual menu and drag-and-drop are wired at creation, not in subscribeSubView; of
        // the two, only the menu listener is removed in unsubscribeSubView.
        view.addContextualMenuListener(getCatlet());
        view.implementDragAndDrop(getCatlet());
    }

    public int getViewPosition() {
        return 2;
    }

    public void subscribeSubView() {
        WIModel wiModel = getCatlet().getWIModel();
        WITreeSubModel model = (WITreeSubModel) getSubModel();
        wiModel.addWITreeReloadEventListener(model);
        wiModel.addWITreeNodeUpdateEventListener(model);
        wiModel.addWITreeNodeDeletedEventListener(model);
        wiModel.addWIAddedEventListener(model);
        wiModel.addWISubObjectsRetrievedEventListener(model);
        wiModel.addWISubObjectAddedEventListener(model);
        // The catlet hears status events from both the work item model and the tree sub-model.
        wiModel.addWIStatusEventListener(getCatlet());

        model.addWITreeSelectionEventListener(getCatlet());
        model.addWITreeMultiSelectionEventListener(getCatlet());
        model.addWITreeNodeExpandedEventListener(getCatlet());
        model.addWIStatusEventListener(getCatlet());
        model.addPropertyChangeListener((WITreeView) getSubView());
        model.addPropertyChangeListener(getCatlet());
    }

    public void unsubscribeSubView() {
        WIModel wiModel = getCatlet().getWIModel();
        WITreeSubModel model = (WITreeSubModel) getSubModel();
        wiModel.removeWITreeReloadEventListener(model);
        wiModel.removeWITreeNodeUpdateEventListener(model);
        wiModel.removeWITreeNodeDeletedEventListener(model);
        wiModel.removeWIAddedEventListener(model);
        wiModel.removeWISubObjectsRetrievedEventListener(model);
        wiModel.removeWISubObjectAddedEventListener(model);
        wiModel.removeWIStatusEventListener(getCatlet());

        model.removeWITreeSelectionEventListener(getCatlet());
        model.removeWITreeMultiSelectionEventListener(getCatlet());
        model.removeWITreeNodeExpandedEventListener(getCatlet());
        model.removeWIStatusEventListener(getCatlet());
        model.removePropertyChangeListener((WITreeView) getSubView());
        model.removePropertyChangeListener(getCatlet());
        ((WITreeView) getSubView()).removeContextualMenuListener(getCatlet());
    }

    /**
     * Must follow unsubscribeSubView, which reads getCatlet(), null afterwards.
     */
    public void disposeSubView() {
        ((WITreeView) getSubView()).cleanup();
        unsetCatlet();
    }
}
