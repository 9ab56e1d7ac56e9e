package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Builds one sub-view of the change management catlet with its sub-model, wires their listeners
 * to the catlet and the change model, and takes them down again.
 */
public abstract class ECOSubPanelFactory
{
    private ECOCATlet catlet;
    private vpmApplicationSubModel subModel;
    private vpmApplicationSubView subView;

    /**
     * The catlet is kept until disposeSubView. The sub-model and sub-view stay null until
     * createSubView sets them.
     */
    protected ECOSubPanelFactory(ECOCATlet catlet)
    {
        this.catlet = catlet;
    }

    /** Creates the sub-model and the sub-view. */
    public abstract void createSubView();

    /** Registers the sub-model and sub-view with the catlet and the change model. */
    public abstract void subscribeSubView();

    /** Undoes each registration subscribeSubView made. */
    public abstract void unsubscribeSubView();

    /** Cleans the sub-view up and lets the catlet go. */
    public abstract void disposeSubView();

    /** Where the sub-view goes in the catlet's view: 2 tree, 4 notebook. */
    public abstract int getViewPosition();

    public ECOCATlet getCatlet()
    {
        return catlet;
    }

    /**
     * After this, getCatlet returns null, so subscribeSubView and unsubscribeSubView must not be
     * called after disposeSubView.
     */
    protected void unsetCatlet()
    {
        catlet = null;
    }

    public vpmApplicationSubModel getSubModel()
    {
        return subModel;
    }

    public void setSubModel(vpmApplicationSubModel subModel)
    {
        this.subModel = subModel;
    }

    public vpmApplicationSubView getSubView()
    {
        return subView;
    }

    public void setSubView(vpmApplicationSubView subView)
    {
        this.subView = subView;
    }
}
