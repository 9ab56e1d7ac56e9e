/*
 * Supplies the tree sub-view for position 2 of the catlet's view. createSubView builds a root
 * node, the tree sub-model and its view. subscribeSubView routes change model events into the
 * sub-model, and sends tree selections, expansions and property changes to the catlet and the
 * view. unsubscribeSubView removes those registrations, and disposeSubView cleans the view and
 * drops the catlet. The calls must follow that order, because the later ones cast the stored
 * sub-model and sub-view and need the catlet still set.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * Builds the change objects tree: its sub-model listens to the change model, the catlet listens to
 * the tree's selections, expansions and status.
 */
public class ECOTreeSubPanelFactory extends ECOSubPanelFactory
{
    public ECOTreeSubPanelFactory(ECOCATlet catlet)
    {
        super(catlet);
    }

    public void createSubView()
    {
        ECOTreeNode root = new ECOTreeNode("ECO_TREE_ROOT");
        root.setName(EnoviaLanguage.ChangeManagementRB.getString("RootNodeName"));
        ECOTreeSubModel model = new ECOTreeSubModel(root);
        setSubModel(model);
        ECOTreeView view = new ECOTreeView(model);
        setSubView(view);
        // The model and the view share one JTree.
        model.setTree(view.getTree());
        // The context menu and drag-and-drop are attached at creation, so they are in place before
        // subscribeSubView runs. The menu listener is taken off again in unsubscribeSubView.
        view.addContextualMenuListener(getCatlet());
        view.implementDragAndDrop(getCatlet());
    }

    public int getViewPosition()
    {
        return 2;
    }

    public void subscribeSubView()
    {
        ECOModel ecoModel = getCatlet().getECOModel();
        ECOTreeSubModel model = (ECOTreeSubModel) getSubModel();
        // With no change model, the tree gets no reload, update, delete or add events and the
        // catlet gets no status events. The tree-to-catlet wiring below still happens.
        if (ecoModel != null)
        {
            ecoModel.addECOTreeReloadEventListener(model);
            ecoModel.addECOTreeNodeUpdateEventListener(model);
            ecoModel.addECOTreeNodeDeletedEventListener(model);
            ecoModel.addECOAddedEventListener(model);
            ecoModel.addECOSubobjectListRetrievedEventListener(model);
            ecoModel.addECOSubobjectAddedEventListener(model);
            ecoModel.addECOStatusEventListener(getCatlet());
        }
        model.addECOTreeSelectionEventListener(getCatlet());
        model.addECOTreeMultiSelectionEventListener(getCatlet());
        model.addECOTreeNodeExpandedEventListener(getCatlet());
        model.addPropertyChangeListener((ECOTreeView) getSubView());
        model.addPropertyChangeListener(getCatlet());
    }

    public void unsubscribeSubView()
    {
        ECOModel ecoModel = getCatlet().getECOModel();
        ECOTreeSubModel model = (ECOTreeSubModel) getSubModel();
        if (ecoModel != null)
        {
            ecoModel.removeECOTreeReloadEventListener(model);
            ecoModel.removeECOTreeNodeUpdateEventListener(model);
            ecoModel.removeECOTreeNodeDeletedEventListener(model);
            ecoModel.removeECOAddedEventListener(model);
            ecoModel.removeECOSubobjectListRetrievedEventListener(model);
            ecoModel.removeECOSubobjectAddedEventListener(model);
            ecoModel.removeECOStatusEventListener(getCatlet());
        }
        model.removeECOTreeSelectionEventListener(getCatlet());
        model.removeECOTreeMultiSelectionEventListener(getCatlet());
        model.removeECOTreeNodeExpandedEventListener(getCatlet());
        model.removePropertyChangeListener((ECOTreeView) getSubView());
        model.removePropertyChangeListener(getCatlet());
        ((ECOTreeView) getSubView()).removeContextualMenuListener(getCatlet());
    }

    public void disposeSubView()
    {
        ((ECOTreeView) getSubView()).cleanup();
        // After this, getCatlet() returns null, so subscribe and unsubscribe can no longer be
        // called.
        unsetCatlet();
    }
}
