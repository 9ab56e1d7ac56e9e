/*
 * Send-to-editor header for the where-used view: it offers no toolbar or menu representation,
 * starts valid but disabled, and builds a single data source from the node the view reports as
 * selected, resolved through the catlet's catalog model.
 */
package com.lanvebex.enovia.catalogsearch.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogWhereUsedCATlet;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogWhereUsedView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class CatalogWhereUsedSendToEditor extends SendToEditorCommandHeader {
    private CatalogModel theModel_;
    private CatalogWhereUsedView theView_;
    private CatalogWhereUsedCATlet theCatlet_;

    public CatalogWhereUsedSendToEditor() {}

    /**
     * The catlet and view are cached here, so getSelectedDocuments depends on this having been
     * called first.
     */
    public void setMasterCATlet(ICATlet iATlet) {
        super.setMasterCATlet(iATlet);
        theCatlet_ = (CatalogWhereUsedCATlet) getMasterCATlet();
        theView_ = (CatalogWhereUsedView) theCatlet_.getView();
        setValid(true);
        setEnabled(false);
    }

    public CmdRep createToolbarRep(Container container) {
        return null;
    }

    public CmdRep createMenuRep(Container container) {
        return null;
    }

    public void cleanup() {}

    EnovDataSource dataSource[] = null;

    /**
     * Only the UUID of the first Node of the selected XNode is used; the model looks up the full
     * XNode for it, and the result always has exactly one entry built from that node and its type.
     */
    public EnovDataSource [] getSelectedDocuments() {
        EnovDataSource dataSource[] = null;

        {
            dataSource = new EnovDataSource[1];

            byte[] uuid;
            XNode chapterNode = null;

            uuid = theView_.getSelectedXNode().Nodes[0].UUID;
            chapterNode = theCatlet_.getCatalogModel().getXNode(uuid);

            dataSource[0] = new EnovDataSource(chapterNode, null, chapterNode.Type);
        }
        return dataSource;
    }
}
