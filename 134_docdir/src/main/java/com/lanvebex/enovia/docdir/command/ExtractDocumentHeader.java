/*
 * Enables the extract command only for a selected node whose iteration format can be found and
 * whose V_control_code is not "2". Type-1 view-change events skip root, search, catalog, folder
 * and part container nodes, then store the node and call updateEnablement. updateEnablement
 * disables first and re-enables only at the end. The format is looked up under the node and,
 * failing that, requested from the server as the preferred iteration format of the catlet's
 * current XNode.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ExtractDocumentHeader extends CmdHeader
    implements DocDirViewChgEventListener {
/*************************************************************************************************
* Member Data
*************************************************************************************************/
private DocumentNode currNode;

private DocumentCATlet docCATlet;

/*************************************************************************************************
* Public Methods
*************************************************************************************************/

public void setMasterCATlet(ICATlet catlet) {
    super.setMasterCATlet(catlet);
    docCATlet = (DocumentCATlet)getMasterCATlet();
    docCATlet.addDocDirViewChgEventListener(this);
    setEnabled(false);
}

public void cleanup() {
    docCATlet.removeDocDirViewChgEventListener(this);
    super.cleanup();
}

private void updateEnablement() {
    // Disabling first means every early return below leaves the command off.
    setEnabled(false);

    if (currNode == null)
        return;
   EnovigatorNode formatNode = null;
   DocumentNode tempNode = null;
     String type = ((EnovigatorNode)currNode).getType();
   // Parsed as (neither revision nor sheet) or not external. Revisions and sheets with
   // V_IsExternal "TRUE" therefore stay disabled, while other types continue whatever their flag.
   if (!"ENOVIA_VPMDocumentRevision".equals(type) && !"DOCUMENT_SHEET".equals(type) || !((EnovigatorNode)currNode).getStringValue("V_IsExternal").equals("TRUE")){
    formatNode = DocDirUtil.getDocumentNode(currNode.getXNode(), "ENOVIA_VPMDocumentIterationFormat");
    if (formatNode == null) {
        // A tree root without a format stays disabled without calling the server.
        if ("DOC_TREE_ROOT".equals(type))
            return;
       
       // fall back to the preferred iteration format from the server
       XNode[] xnodearray = new XNode[1];
       // The query uses the catlet's current XNode, not currNode.
       xnodearray[0] =  docCATlet.getCurrentXNode();

       XNode[] xnodear = docCATlet.getDocumentModel().makeServerCall(xnodearray, "getPreferred", "ENOVIA_VPMDocumentIterationFormat",true);
      
      if(xnodear == null)
      return;
      XNode xnode = xnodear[0];
      if(xnode == null)
      return;
      // Children of the returned node are scanned. If several are iteration formats, the last one
      // found is kept.
      for (int i=0;i<xnode.Nodes.length;i++)
      {
      if(xnode.Nodes[i].Type.equals("ENOVIA_VPMDocumentIterationFormat"))
      {
      formatNode = new DocumentNode(xnode,xnode.Nodes[i],"","");
      System.out.println(formatNode.getStringValue("V_control_code"));
      }
      }
    }
   
      if (formatNode == null)
        return;

    formatNode.getStringValue("V_control_code");
    // Code "2" keeps the command disabled; any other value, for example "1", reaches
    // setEnabled(true).
    if (formatNode.getStringValue("V_control_code").equals("2")) 
        return;
    setEnabled(true);
    }
}

public void docDirViewChanged(DocDirViewChgEvent event) {
   DocumentCATlet.trace.println("Entering ExtractDocumentHeader::docDirViewChanged()");

   boolean enable = false;
   DocumentNode[] nodes = (DocumentNode[])event.getEventData();
   // Other event types leave both currNode and the enabled state unchanged.
   if (event.getType() == 1) {
      DocumentNode node = nodes[0];
      // A null node or any listed container display type disables the command directly and leaves
      // currNode as it was.
      if (node == null || node.getDisplayNodeType().equals("displaytypenodedocumentroot")
            || node.getDisplayNodeType().equals("displaytypenodefulltextsearch")
            || node.getDisplayNodeType().equals("displaytypenodesearch") 
            || node.getDisplayNodeType().equals("displaytypenodecatalogroot") 
            || node.getDisplayNodeType().equals("displaytypenodecatalog")
            || node.getDisplayNodeType().equals("displaytypenodefolderroot") 
            || node.getDisplayNodeType().equals("displaytypenodepartroot") 
      ) {
         setEnabled(enable);
         return;
      }

      currNode = node;
      updateEnablement();
   }
   DocumentCATlet.trace.println("Exiting ExtractDocumentHeader::docDirViewChanged(DocDirViewChgEvent)");
}


}
