/*
 * Keeps the create-keyword command enabled or disabled as the selection in the document director
 * view changes. setMasterCATlet registers the header as a view change listener on the
 * DocumentCATlet, and every later docDirViewChanged call recomputes the enabled state from the
 * first selected node. That state depends on the node's XNode type, its first child's derived
 * type, its "SubTyp_65" value and the catalog controller's lock check. cleanup removes the
 * listener before delegating to the superclass.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This Class enables or disables the create keyword command depending on the
 * selected catalog node.
 * 
 */
public class CreateKeywordHeader extends CmdHeader implements
        DocDirViewChgEventListener {

	private DocumentNode selectedNode_ = null;

    /**
     * Cached in setMasterCATlet, which is also where the listener is registered, so every view
     * change event finds it set.
     */
    private DocumentCATlet docCATlet;

    public CreateKeywordHeader() {
        super();
    }

    /**
     * Registers this header as a view change listener on the master CATlet
     * and enables it.
     * 
     * @param masterCATlet
     *            The master CATlet of this header.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
        super.setMasterCATlet(masterCATlet);
        // The master must be a DocumentCATlet, or this cast throws a ClassCastException before the
        // listener is added.
        docCATlet = (DocumentCATlet) getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        this.setEnabled(true);
    }

    /**
     * Enables the command depending on the type of the selected node.
     * 
     */
    public void docDirViewChanged(DocDirViewChgEvent event) {
        DocumentCATlet.trace
                .println("Entering CutCatalogHeader::docDirViewChanged()");
        selectedNode_ = null;
        boolean isValid = true;

        CatalogTreeController catController = docCATlet.getCatalogController();

        CatalogModel catmodel = catController.getCatalogModel();

        // Event data is expected to be a DocumentNode array; only element 0 is examined, and an
        // empty array throws an ArrayIndexOutOfBoundsException.
        DocumentNode[] selectedNodes = (DocumentNode[]) event.getEventData();

        DocumentNode parentnode_ = selectedNodes[0];

        EnovigatorNode enov_selectedNode = selectedNodes[0];

        XNode selectednode_ = selectedNodes[0].getXNode();
        // A node without an XNode, or a controller without a catalog model, disables the command
        // before any type check runs.
        if (selectednode_ == null || catmodel == null) {
            this.setEnabled(false);
            return;
        }
        // Only these three catalog node types go through the finer checks below.
        if (selectednode_.Type.equals("displaytypenodecatalog")
                || selectednode_.Type.equals("CATCatalogDescription")
                || selectednode_.Type.equals("CATCatalogChapter")) {

            // If the first child node has derived type "Aspect", the command is disabled whatever
            // the other checks would say.
            if (selectednode_.Nodes.length > 0
                    && selectednode_.Nodes[0].DerivedType.equals("Aspect")) {
                this.setEnabled(false);
            } else {
                // The command is enabled only when SubTyp_65 is null or empty; a value such as "X"
                // disables it.
                String curSubTyp_ = parentnode_.getStringValue("SubTyp_65");
                if (curSubTyp_ == null || curSubTyp_.equals("")) {
                    this.setEnabled(true);
                } else {
                    this.setEnabled(false);
                }

                // Runs after the SubTyp_65 decision and can only turn enabled into disabled, so a
                // failed lock check overrides an empty SubTyp_65.
                if (!catController.checkIsLocked()) {
                    this.setEnabled(false);
                }
            }
        } else if (selectednode_.Type.equals("ENOVIA_ENOVStdPartVersion")) {

            isValid = true;

            // Standard part versions enable the command with no further checks.
            this.setEnabled(true);
        } else {
            // Any other node type disables the command.
            this.setEnabled(false);
        }

    }

    public void cleanup() {
        DocumentCATlet.trace
                .println("Entering CutCatalogHeader::cleanup()");
        ((DocumentCATlet) getMasterCATlet()).removeDocDirViewChgEventListener(this);
        // Runs after the listener has been removed from the master CATlet, so no view change
        // reaches this header during superclass cleanup.
        super.cleanup();
        DocumentCATlet.trace.println("Exiting CutCatalogHeader::cleanup()");
    }
}
