package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Enables or disables its command from the category tree selection; it registers itself as a tree
 * listener on the master CategoryCATlet.
 */
public class CatCommandHeader extends CmdHeader implements TreeSelectionListener {

    private Trace trace = Trace.getInstance("CatCommandHeader");

    /**
     * Constructor
     */
    public CatCommandHeader() {
    }// End CatCommandHeader

    /**
     * OVERRIDE CmdHeader#setMasterCATlet.<BR>
     * 
     * <B>Returns:</B> <I>None</I>
     * 
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>catlet.</B><I>ICATlet.</I></LI>
     * </UL>
     * 
     * <B>Throw:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     **/
    public void setMasterCATlet(ICATlet catlet) {
        // Avoid to set itself as listener more than once
        ICATlet curCatlet = getMasterCATlet();
        // Setting the same catlet again returns early, so the listener is never added twice.
        if (curCatlet == catlet) {
            return;
        }
        // Detach from the previous catlet first, so selections there no longer reach this header.
        if (curCatlet instanceof CategoryCATlet) {
            ((CategoryCATlet)curCatlet).removeTreeSelectionListener(this);
        }
        if (isTreeListener()) {
            // Only a CategoryCATlet fires tree selection events; for any other catlet the header
            // is not registered and its enabled state is left unchanged.
            if (catlet instanceof CategoryCATlet) {
                ((CategoryCATlet)catlet).addTreeSelectionListener(this);
                TreePath selPath = ((CategoryCATlet)catlet).getLeadSelectionPath();
                Object selObj = null;
                if (selPath != null) {
                    selObj = selPath.getLastPathComponent();
                }
                // Sync the enabled state with the current selection right away, since no event
                // fires until the user selects again; no selection passes null and disables the
                // header.
                objectSelected(selObj);
            }
        }

        // The new catlet is stored last, so getMasterCATlet above still returned the previous one.
        super.setMasterCATlet(catlet);
    }// setMasterCATlet

    /**
     * OVERRIDE Command#setVisible.<BR>
     * 
     * <B>Returns:</B> <I>None</I>
     * 
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>visible.</B> <I>True if the UI of the command is visible.</I></LI>
     * </UL>
     * 
     * <B>Throw:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     **/
    public void setVisible(boolean visible) {
        trace.println("CatCommandHeader::setVisible(" + visible + ")", 9);
        super.setVisible(visible);
        // tells all the CmdRep to hide/show their UI
        for (int i = 0; i < repList.size(); i++) {
            // Each entry of repList must be a CmdRep, or the cast throws.
            CmdRep cmdRep = (CmdRep)repList.elementAt(i);
            cmdRep.getUI().setVisible(visible);
        }
    } // setVisible

    /**
     * This method determines if this command class is also a listener of
     * category tree selection changes by the end user.
     * 
     *  <B>Returns:</B>
     *  <UL>
     *  <LI><I>True if this command has to listen the category tree selection.</I></LI>
     *  </UL>
     *
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     *
     * <B>Throws:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     */
    protected boolean isTreeListener() {
    	// Subclasses return false to keep the header off the tree and leave setMasterCATlet from
    	// registering it.
    	return true;
    } //isTreeListener

    /**
     * This method notifies the command about the selection of an object
     * in the category tree by the user.
     * It determines whether this header has to be enabled or not.
     * 
     *  <B>Returns:</B>
     *  <UL>
     *  <LI><I>None</I></LI>
     *  </UL>
     *
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>object.</B><I>Object selected by the user.</I></LI>
     * </UL>
     *
     * <B>Throws:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     */
    protected void objectSelected(Object object) {
		trace.println("CatCommandHeader::objectSelected(" + object + ")", 9);
		boolean enabled = false;
		// Null and any non-CatEdObject disable the header, as do VarSpace, VsCfgHandler and
		// VsModification, even though they pass the first test.
		if ((object instanceof CatEdObject) &&
			(!(object instanceof VarSpace)) &&
			(!(object instanceof VsCfgHandler)) &&
            (!(object instanceof VsModification))
		) {
		    // attach/detach product is disabled on product categories and their specs
		    if (name.equals("AttachProductHeader") || name.equals("DetachProductHeader")) {
		        if (object instanceof Spec) {
		            // A Spec is judged by its parent category, which must be a Cat or the cast
		            // throws.
		            enabled = !checkIfCatIsPueCat((Cat)((Spec)object).getParent());
		        } else if (object instanceof Cat) {
		            enabled = !checkIfCatIsPueCat((Cat)object);
		        } else {
		            // Other CatEdObjects, neither Spec nor Cat, keep attach and detach enabled.
		            enabled = true;
		        }
		    } else {
			enabled=true;
		    }
		}

		setEnabled(enabled);
    } //objectSelected

    /**
     * Check cat type
     * @param cat category to check
     * @return true if the category is of type PRODUCT
     */
    private boolean checkIfCatIsPueCat(Cat cat) {
        XNode cNode = (XNode)cat.getUserObject();
        // Without a user object or a first node, the category is not treated as PRODUCT.
        if (cNode == null || cNode.Nodes[0] == null)
            return false;
        String attrVal = VpmUtilities.getAttributeValue("VCATTYPE", cNode.Nodes[0]);
        // The match ignores case, so "product" also counts.
        if (attrVal.equalsIgnoreCase("PRODUCT")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Invoked when the selection paths have changed in the tree.
     *
     * @param treeSelEvent   event generated by the tree
     **/
    public void valueChanged(TreeSelectionEvent treeSelEvent) {
		Object object = null;
		// Only the new lead path counts; other paths in a multiple selection are ignored.
		TreePath currentPath = treeSelEvent.getNewLeadSelectionPath();
		if (currentPath != null) {
			object = currentPath.getLastPathComponent();
		}
		objectSelected(object);
    } //valueChanged

} // CatCommandHeader

/*! END CLASS CatCommandHeader*/
