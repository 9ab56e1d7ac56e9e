/*
 * Supplies the send-to-editor command header with data sources built from the document catlet's
 * stored where-used result. The setMasterCATlet and cleanup overrides only delegate to the parent.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class WhereUsedSendToHeader extends SendToEditorCommandHeader {

    public void setMasterCATlet(ICATlet icatlet)
    {
        super.setMasterCATlet(icatlet);
    }
    
    public void cleanup()
    {
        super.cleanup();
    }
    
    public EnovDataSource[] getSelectedDocuments() {
           
        // Starts empty, so a missing where-used result returns a zero-length array and never null.
        EnovDataSource[] sources = {};
        
        DocumentCATlet catlet = (DocumentCATlet) getMasterCATlet();
        XNode[] WhereUsedResult = catlet.getWhereUsedResult();
        if(WhereUsedResult!=null)
        {
            sources = new EnovDataSource[WhereUsedResult.length];
            for (int iPos = 0; iPos<WhereUsedResult.length; iPos++)
            {
                // Builds one data source per result XNode, in the same order, passing null as the
                // second argument and the XNode's own Type.
                sources[iPos]=new EnovDataSource(WhereUsedResult[iPos], null, WhereUsedResult[iPos].Type);
            
            }
        }
        return sources;        
    }
}
