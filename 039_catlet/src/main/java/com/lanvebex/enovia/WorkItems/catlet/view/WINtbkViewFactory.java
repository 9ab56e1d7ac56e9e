/*
 * Creates the notebook's sub-model and view, then connects them. Property changes flow from
 * sub-model to view and persistence requests from sub-model to catlet. Status and dynamic prompt
 * events flow from view to catlet. The work item model's data updates, copy-flag resets and
 * additions go to the view. unsubscribeSubView removes each of these same registrations, and
 * disposeSubView cleans the view up and drops the catlet.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;

/**
 * Builds the work items notebook (the properties side): the view shows what its sub-model holds,
 * the catlet answers the view's prompts and saves what the sub-model asks to save.
 */
public class WINtbkViewFactory extends WISubViewFactory {

    public WINtbkViewFactory(WICATlet catlet) {
        super(catlet);
    }

    public void createSubView() {
        WINtbkSubModel model = new WINtbkSubModel();
        setSubModel(model);
        setSubView(new WINtbkView(model, getCatlet().getStartModel()));
    }

    /**
     * Position 4 of the catlet's view; the tree factory answers 2.
     */
    public int getViewPosition() {
        return 4;
    }

    public void subscribeSubView() {
        WIModel wiModel = getCatlet().getWIModel();
        WINtbkSubModel model = (WINtbkSubModel) getSubModel();
        WINtbkView view = (WINtbkView) getSubView();
        model.addPropertyChangeListener(view);
        model.addWIPersistenceEventListener(getCatlet());
        view.addWIStatusEventListener(getCatlet());
        view.addWIDynamicPromptEventListener(getCatlet());
        wiModel.addWIDataUpdateEventListener(view);
        wiModel.addCopyFlagResetListener(view);
        wiModel.addWIAddedEventListener(view);
    }

    public void unsubscribeSubView() {
        WIModel wiModel = getCatlet().getWIModel();
        WINtbkSubModel model = (WINtbkSubModel) getSubModel();
        WINtbkView view = (WINtbkView) getSubView();
        model.removePropertyChangeListener(view);
        model.removeWIPersistenceEventListener(getCatlet());
        view.removeWIStatusEventListener(getCatlet());
        view.removeWIDynamicPromptEventListener(getCatlet());
        wiModel.removeWIDataUpdateEventListener(view);
        wiModel.removeCopyFlagResetListener(view);
        wiModel.removeWIAddedEventListener(view);
    }

    /**
     * Must come after unsubscribeSubView, which still needs getCatlet(); once unsetCatlet runs,
     * getCatlet() answers null.
     */
    public void disposeSubView() {
        ((WINtbkView) getSubView()).cleanup();
        unsetCatlet();
    }
}
