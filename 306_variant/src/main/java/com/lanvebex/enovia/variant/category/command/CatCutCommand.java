package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

/**
 * Command to copy the selected objects from the view to a
 * buffer structure, then delete them from the view.
 */
public class CatCutCommand extends CopyCommand {

    /** Logging flag */
    private final String _flag = "Variant_CatCopyCommand";

    private Trace _trace = Trace.getInstance(_flag);

    /**
     * OVERRIDE CopyCommand#getXnodeObjs.<BR>
     *
     * <B>Returns:</B> <I>Clones of the XNodes of the removed specs.</I>
     *
     * <B>Input Parameters:</B>
     * <UL>
     * <LI><B>None.</B></LI>
     * </UL>
     *
     * <B>Throws:</B>
     * <UL>
     * <LI><I>None</I></LI>
     * </UL>
     */
    protected XNode[] getXnodeObjs() {
        CatEdObject catObj = null;
		CategoryCATlet masterCat = (CategoryCATlet)getMasterCATlet();
        // Only selected Spec objects are cut.
        Vector categories = masterCat.getSelection(specClass != null ? specClass : (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")));
        XNode [] nodes = new XNode[categories.size()];

        CatEdObjectController ctrl = new CatEdObjectController();
        for (int i = 0; i < categories.size(); i++) {
            catObj = (CatEdObject)categories.elementAt(i);
            // clone the XNode before the object is removed
            nodes[i] =  (XNode)catObj.getXNode().clone();

            // record the category object to delete it afterwards
            ctrl.addUnique(catObj);
        }
		// The selection is cleared before deleting, so the tree holds no paths to nodes about to
		// go.
		unselectAllCategories();
        try {
            // If deletion fails, the user is told and the clones are still returned.
            masterCat.getCategoryModel().deleteCatEdObjects(ctrl);
            getMasterCATlet().displayStatusBarMessage(ctrl.getSize() + " " + VariantLanguage.getString("cutOk"));
        } catch (ENOVGeneralException enovEx) {
            CommonSupport.sendNonAckMessage(0,
                                            enovEx.toString());
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("cutFail"));
        }
		// clear the selection so that removed nodes are no longer marked
		unselectAllCategories();
        return nodes;
    } // getXnodeObjs

	private void unselectAllCategories() {
		if(getMasterCATlet() instanceof CategoryCATlet) {
			((CategoryCATlet)getMasterCATlet()).getCategoryView().getTree().getSelectionModel().clearSelection();
		}
	}

    static Class specClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
}
