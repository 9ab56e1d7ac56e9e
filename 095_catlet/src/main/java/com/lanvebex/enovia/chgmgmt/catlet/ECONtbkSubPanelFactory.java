/*
 * Supplies the notebook sub-view for position 4 of the catlet's view and takes it through its
 * life. createSubView makes the sub-model and the view. subscribeSubView connects them to each
 * other, to the catlet and to the catlet's change model. unsubscribeSubView removes those same
 * registrations. disposeSubView cleans the view and drops the catlet. createSubView must run
 * first, because the other methods cast the stored sub-model and sub-view. Unsubscribing must come
 * before disposing, because both need getCatlet().
 */
package com.lanvebex.enovia.chgmgmt.catlet;

/**
 * Builds the change management notebook (the properties side): the view shows what its sub-model
 * holds, the catlet answers the view's prompts and commands and saves what the sub-model asks to
 * save.
 */
public class ECONtbkSubPanelFactory extends ECOSubPanelFactory
{
    public ECONtbkSubPanelFactory(ECOCATlet catlet)
    {
        super(catlet);
    }

    public void createSubView()
    {
        ECONtbkSubModel model = new ECONtbkSubModel();
        setSubModel(model);
        // Besides the sub-model, the view is given the catlet's start model, so the catlet must
        // still be set when this runs.
        setSubView(new ECONtbkView(model, getCatlet().getStartModel()));
    }

    public int getViewPosition()
    {
        return 4;
    }

    public void subscribeSubView()
    {
        ECOModel ecoModel = getCatlet().getECOModel();
        ECONtbkSubModel model = (ECONtbkSubModel) getSubModel();
        ECONtbkView view = (ECONtbkView) getSubView();
        model.addPropertyChangeListener(view);
        model.addChangeMgmtPersistenceEventListener(getCatlet());
        model.addChangeMgmtPersistencePlusEventListener(getCatlet());
        view.addChangeMgmtCommandEventListener(getCatlet());
        view.addChangeMgmtDynamicPromptEventListener(getCatlet());
        // When the change model is null, the view gets no change model events, but the sub-model,
        // view and catlet wiring above still takes place.
        if (ecoModel != null)
        {
            ecoModel.addECODataUpdateEventListener(view);
            ecoModel.addECOGraphReturnedEventListener(view);
            ecoModel.addCopyFlagResetListener(view);
            ecoModel.addECOAddedEventListener(view);
            ecoModel.addECOSubobjectAddedEventListener(view);
        }
    }

    public void unsubscribeSubView()
    {
        ECOModel ecoModel = getCatlet().getECOModel();
        ECONtbkSubModel model = (ECONtbkSubModel) getSubModel();
        ECONtbkView view = (ECONtbkView) getSubView();
        model.removePropertyChangeListener(view);
        model.removeChangeMgmtPersistenceEventListener(getCatlet());
        model.removeChangeMgmtPersistencePlusEventListener(getCatlet());
        view.removeChangeMgmtCommandEventListener(getCatlet());
        view.removeChangeMgmtDynamicPromptEventListener(getCatlet());
        // This is the same null check as in subscribeSubView, so only listeners that were actually
        // added get removed.
        if (ecoModel != null)
        {
            ecoModel.removeECODataUpdateEventListener(view);
            ecoModel.removeECOGraphReturnedEventListener(view);
            ecoModel.removeCopyFlagResetListener(view);
            ecoModel.removeECOAddedEventListener(view);
            ecoModel.removeECOSubobjectAddedEventListener(view);
        }
    }

    public void disposeSubView()
    {
        ((ECONtbkView) getSubView()).cleanup();
        // After this, getCatlet() returns null, so a later subscribe or unsubscribe call would
        // fail on getCatlet().getECOModel().
        unsetCatlet();
    }
}
