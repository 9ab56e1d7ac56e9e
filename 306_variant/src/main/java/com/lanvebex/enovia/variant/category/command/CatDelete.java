/*
 * Deletes the category objects selected in the tree once the user confirms. subInitialize gathers
 * each selected CatEdObject and all of its descendants into the shared controller, start lists
 * them in a yes/cancel question, and userAnswered either runs doOkAction or stops the command.
 * apply clears the tree selection, deletes the collected objects through the category model and
 * overwrites the clipboard with one newly built XNode.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqClipboard;
import com.lanvebex.enovia.variant.base.datatransfer.XNodeSeqSelection;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * This class contains the default implementation of the command
 * to delete category objects.
 */
public class CatDelete extends CatCommand implements QuestionSource {

    /**
     * Returns false, opening no UI, when nothing is selected; otherwise fills the controller and
     * sets the confirmation title before returning true.
     */
    public synchronized boolean subInitialize() {
        // get selection and delete objects
        TreePath [] leadSelPaths = getCategoryCATlet().getSelectionPaths();

        // No object is selected
        if (leadSelPaths == null) {
            stopCmdKey("wNoSelection");
            return false;
        }

        // Get the CatEdObjectController to hold all the object the user is trying to delete.
        CatEdObjectController ctrl = getCatEdObjectController();
        getCategoryModel();

        for (int idx=0; idx < leadSelPaths.length; idx++) {
            if (leadSelPaths[idx] != null) {
                Object obj = leadSelPaths[idx].getLastPathComponent();
                // Selected tree nodes that are not category objects are ignored, together with
                // their subtrees.
                if (obj == null || !(obj instanceof CatEdObject)) continue;
                CatEdObject catEdObj = (CatEdObject)obj;
                // addUnique keeps each object once, so selecting both a category and one of its
                // specs still records that spec a single time.
                ctrl.addUnique(leadSelPaths[idx], catEdObj);

                // The breadth-first enumeration yields the node itself first; that element is
                // skipped because it was already added with its path.
                Enumeration nodeEnum = catEdObj.breadthFirstEnumeration();
                // skip itself.
                nodeEnum.nextElement();

                // add its sub objects.
                while (nodeEnum.hasMoreElements()) {
                    obj = nodeEnum.nextElement();
                    if (obj != null && obj instanceof CatEdObject) {
                        ctrl.addUnique((CatEdObject)obj);
                    }
                }
            }
        }
        // confirm the deletion.
        setTitleKey("confirmDelete");
        // want to open UI
        return true;
    } // subInitialize
    
    public JComponent buildUI() {
        // want to get rid of the original UI.
        return null;
    }

    public void apply(CatEdObjectController cectrl)
        throws ENOVGeneralException {
		// The selection is cleared before and after the deletion, so the tree keeps no selected
		// paths to removed nodes.
		unselectAllCategories();
        getCategoryModel().deleteCatEdObjects(cectrl);

        // After the deletion the clipboard holds one XNode made of a single node named NO_NAME of
        // type ENOVIA_CATEGORYSPEC, replacing whatever was copied before.
        Node [] nodes = new Node[1];
        nodes[0] = NodeUtilities.createNode("NO_NAME",
                                            "ENOVIA_CATEGORYSPEC");
        XNode delXNode = NodeUtilities.createXNode(nodes);
        XNode [] xNodes = {delXNode};
        XNodeSeqSelection xNodeSel = new XNodeSeqSelection(xNodes);
        XNodeSeqClipboard.clipboard.setContents(xNodeSel, null);

        getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("deleteOk"));
		unselectAllCategories();
    }

	private void unselectAllCategories() {
		if(getMasterCATlet() instanceof CategoryCATlet) {
			((CategoryCATlet)getMasterCATlet()).getCategoryView().getTree().getSelectionModel().clearSelection();
		}
	}

    /**
     * userAnswered compares the answer with this label by equals, so the button text must match it
     * exactly.
     */
    private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
    private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
    final private String[] actions = {str_yes, str_cancel};

    /**
     * start this command
     */
    public void start() {
        CatEdObjectController controller = getCatEdObjectController();
        
        // collect obs to display in history
        String details = null;
        for (int i = 0; i<controller.getSize(); i++) {
            // Builds a newline-separated list; for objects A and B the result is "\nA,\nB".
            details = (details == null ? "\n" : details + ",\n") + controller.getElementAt(i).toString();
        }
        CommonSupport.sendAckMessage(0,
                    VariantLanguage.getString("confirmDeleteDetailInHistory") + details + "?",
                    actions, this);
    }

    public void userAnswered(String action) {
        // Any other answer, including Cancel, stops the command without deleting.
        if (action.equals(str_yes)) {
            doOkAction();
        } else {
            stopCmd();
        }
    }

}

/*! END CLASS CatDelete */
