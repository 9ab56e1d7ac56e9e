package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * Command to copy the selected objects in the view
 * and store this set as a category object structure in
 * the clipboard
 */
public class CatCopyCommand extends CopyCommand {

    /** Logging flag */
    private final String _flag = "Variant_CatCopyCommand";

    private Trace _trace = Trace.getInstance(_flag);

    /**
     * OVERRIDE CopyCommand#getXnodeObjs.<BR>
     *
     * <B>Returns:</B> <I>Deep copies of the XNodes of the selected specs.</I>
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
        Spec catObj = null;
        // The selection is filtered to Spec objects, so each element can be cast to Spec below.
        Vector categories = ((CategoryCATlet)getMasterCATlet()).getSelection(specClass != null ? specClass : (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")));
        XNode [] nodes = new XNode[categories.size()];

        for (int i = 0; i < categories.size(); i++) {
            catObj = (Spec)categories.elementAt(i);
            // Deep copies keep the clipboard content independent of later edits to the live specs.
            nodes[i] =  VpmUtilities.deepCopyXNode(catObj.getXNode());
        }
        if (nodes.length > 0) {
            // The status message shows the count, e.g. "3 " followed by the copyOk text for three
            // specs; an empty selection shows copyFail and returns an empty array.
            getMasterCATlet().displayStatusBarMessage(nodes.length + " " + VariantLanguage.getString("copyOk"));
        } else {
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("copyFail"));
        }
        return nodes;
    } // getXnodeObjs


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
