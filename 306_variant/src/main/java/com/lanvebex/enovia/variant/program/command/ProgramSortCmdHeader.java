package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramListener;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreeNode;

/**
 * This CommandHeader enables a Sort Command item if a Program exists.
 * Otherwise, it disables the Sort Command.  Sort works by ordering root
 * level programs only.  Therefore, it is enabled if there is at least
 * one root level ProgramObject.
 * 
 * 
 */
public class ProgramSortCmdHeader extends CmdHeader 
    implements ProgramListener 
{
    /**
     * Constructor - no implementation required.
     */
    public ProgramSortCmdHeader() 
    {}

    /**
     * Moves the ProgramListener from the old CATlet's model to the new one; calling again with the
     * same CATlet does nothing and keeps the current enablement.
     */
    public void setMasterCATlet (ICATlet masterCATlet) 
    {
        // If we already are associated with this CAT-let, then don't do anything
        ICATlet old = getMasterCATlet();

        // Returning early avoids adding the listener twice to the same model.
        if (old == masterCATlet)
            return;

        // Remove ourselves as a ProgramListener to the existing model
        if (old instanceof ProgramCATlet)
            ((ProgramCATlet) old).getProgramModel().removeProgramListener(this);

        // Add ourselves as a ProgramListener to the new model
        if (masterCATlet instanceof ProgramCATlet) 
            ((ProgramCATlet) masterCATlet).getProgramModel().addProgramListener(this);

        // Don't forget to call this method
        super.setMasterCATlet(masterCATlet);

        // By default keep ourself disabled
        setEnabled(false);
    }

    //
    // Implementation of ProgramListener interface
    //

    /** Called when a ProgramObject is created.
     *  This method enables the menu item once a program
     * object is created
     */
    public void programObjectCreated(ProgramObject po) 
    {
            // Any created object enables sorting; deletions never disable it, so it may stay
            // enabled after the last program is deleted until the next reload.
            setEnabled(true);
    }

    /** Required by the ProgramListener interface */
    public void programObjectModified(ProgramObject po) {}

    /** Required by the ProgramListener interface */
    public void programAttachmentsModified() {}
    
    /** Required by the ProgramListener interface */
    public void programObjectDeleted(ProgramObject obj) {}

    /** Called by model when the program list is reloaded.  Menu will
     * be enabled only if tree is not empty.
     */
    public void programObjectListReloaded(TreeNode modelRoot) 
    {
        // Only the root's direct children are counted, since sorting works on root-level programs
        // alone.
        int numProgs = modelRoot.getChildCount();

        if (numProgs > 0)
            setEnabled(true);
         else
            setEnabled(false);
    }

    /** Called when Product Objects are attached to program objects */
    public void productsAttached(ProgramObject[] po, XNode[] xnodes){}

    /** Called when Product Objects are detached from a program object */
    public void productsDetached(Program prog, ProgramProduct [] prodObjs){}
}
