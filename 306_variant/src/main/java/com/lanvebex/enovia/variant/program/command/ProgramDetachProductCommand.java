/*
 * Detaches products from the program found on the tree selection. subInitialize finds that
 * program, and buildUI shows its products in a PgmAttachObjectsView. OK is enabled only while the
 * view's lead selection is a ProgramProduct. apply passes the program's XNode followed by the
 * checked products' XNodes to the model's detach, and cleanup releases the view.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.PgmAttachObjectsView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Detaches products from the selected program
 */
public class ProgramDetachProductCommand extends ProgramCommand implements TreeSelectionListener
{
    /**
     * Set by subInitialize, then read by buildUI and apply.
     */
    Program program;
    /**
     * Null when there is nothing to show or after cleanup. apply treats null as meaning no
     * products are attached.
     */
    private PgmAttachObjectsView view = null;

    public ProgramDetachProductCommand()
    {
        super();
    }

    /**
     *  Load the current program and make sure selected
     *  tree object is a program
     */
    public boolean subInitialize()
    {
        program = ProgramFactory.getLastProgram(getProgramCATlet().getSelectionPath());
        if (program == null)
        {
            // When getLastProgram finds no program along the selection path, the command stops
            // with a warning.
            stopCmdKey("wSelectProgram");
            return false;
        }
        setTitleKey("detachProducts", program.toString());
        // OK stays off until valueChanged sees a product selected in the view.
        setOkEnabled(false);
        return true;
    }

    /**
     * Builds the UI for the command object
     */
    public JComponent buildUI()
    {
        ProgramModel model = getProgramModel();

        view = new PgmAttachObjectsView(model);
        view.display(program);
        view.expandRoot();
        // An empty view is dropped and no component is returned. apply then throws
        // wNoProductsAttached.
        if (view.getCount() <= 0)
        {
            view = null;
            return (JComponent) null;
        }
        view.addTreeSelectionListener(this);
        return view.getGUI();
    }

    /**
     * @return true - indicates for the command to use a scrollpane
     */ 

    public boolean useScrollPane()
    {
        return true;
    }

    /**
     * Apply the changes made by the end-user in the command view
     * to the business objects
     */ 
    public void apply(ProgramObjectController controller) throws ENOVGeneralException
    {
        if (view == null)
        {
            throw new ProgramException("wNoProductsAttached", program.toString());
        }
        ProgramProduct[] products = view.getCompletedSelections();

        // Null or zero completed selections abort with wNoProdsSelected before the model is
        // touched.
        if ((products == null) || (products.length == 0))
        {
            throw new ProgramException("wNoProdsSelected");
        }
        // Index 0 holds the program, followed by the products in order. For example, 2 products
        // give an array of length 3.
        XNode[] xnodes = new XNode[products.length + 1];
        xnodes[0] = program.getXNode();
        for (int i = 0; i < products.length; i++)
        {
            xnodes[i + 1] = products[i].getXNode();
        }

        getProgramCATlet().getProgramModel().detach(xnodes);
        getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("SBDetachSuccess"));
    }

    public void cleanup()
    {
        // The null guard lets cleanup run when no view was built or when cleanup is called twice.
        // The listener is removed before the view is cleaned up.
        if (view != null)
        {
            view.removeTreeSelectionListener(this);
            view.cleanup();
            view = null;
        }
        super.cleanup();
    }

    public void valueChanged(TreeSelectionEvent event)
    {
        boolean enable = false;

        // Reads the view's lead path instead of the event. A null path or any non-product node
        // disables OK.
        TreePath path = view.getLeadSelectionPath();
        if ((path != null) && (path.getLastPathComponent() instanceof ProgramProduct))
        {
            enable = true;
        }
        setOkEnabled(enable);
    }
}
