/*
 * Shows an attachment view for the categories selected in the category tree, in a dialog whose
 * only button is Close. initialize builds a CatAttachTabbedPane from the category model, passes it
 * the selected Cat objects and registers it as a vetoable-change listener on the category view.
 * start shows the pane. cleanup undoes the registration and clears both fields, so initialize must
 * come before start and cleanup.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.CatAttachTabbedPane;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import javax.swing.tree.TreePath;

public class ViewAttachCommand extends Command
{

	public ViewAttachCommand()
	{
        view = null;
        catView = null;
    }

    /**
     * The pane receives vetoable changes from the category view from here until cleanup. With no
     * selection, setCategories receives null after a warning has been sent.
     */
    public void initialize()
    {
        CategoryCATlet catlet = (CategoryCATlet)getMasterCATlet();
        CategoryModel categorymodel = catlet.getCategoryModel();
        catView = catlet.getCategoryView();
        view = new CatAttachTabbedPane(categorymodel);
        Cat acat[] = getCatsFromSelectionPaths();
        view.setCategories(acat);
        catView.addVetoableChangeListener(view);
    }

/**
 * Dialog box is displayed and linked to the Command.
 */

    public void start()
    {
        CommonSupport.showWaitingCursor();
        // OK is relabelled Close and Cancel is hidden. stopCommandOnClose ties closing the dialog
        // to stopping this command.
        OKCancelCommandDialog okcancelcommanddialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), CategoryCATlet.getString("attachProductsTab"));
        okcancelcommanddialog.OKButton.setText(VariantLanguage.getString("Close"));
        okcancelcommanddialog.cancelButton.setVisible(false);
        okcancelcommanddialog.stopCommandOnClose(this);
        okcancelcommanddialog.linkToComponent(getMasterCATlet());
        okcancelcommanddialog.add("Center", view);
        okcancelcommanddialog.centerDialog();
        okcancelcommanddialog.show();
        CommonSupport.hideWaitingCursor();
    }

    public void stop()
    {
    }

    public void cleanup()
    {
        // Reverses initialize: the listener is removed before the view cleans up and both
        // references are dropped.
        catView.removeVetoableChangeListener(view);
        view.cleanup();
        catView = null;
        view = null;
    }

    private Cat[] getCatsFromSelectionPaths()
    {
        // The array has one Cat per selection path, taken from the last component of that path
        // that is of class Cat. A null selection sends warning wSelectCat and returns null.
        TreePath atreepath[] = ((CategoryCATlet)getMasterCATlet()).getSelectionPaths();
        if (atreepath == null)
        {
            CommonSupport.sendNonAckMessage(2, CategoryCATlet.getString("wSelectCat"));
            return null;
        }
        int i = atreepath.length;
        Cat acat[] = new Cat[i];
        for (int j = 0; j < i; j++)
            acat[j] = (Cat)CategoryCATlet.getLastComponent(atreepath[j], Cat.class);

        return acat;
    }

    private CatAttachTabbedPane view;
    private CategoryCATletView catView;
}
