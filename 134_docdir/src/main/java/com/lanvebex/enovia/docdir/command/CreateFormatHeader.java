/*
 * Keeps the create-format command entry enabled only when the selection allows a new format.
 * setMasterCATlet registers this as a view-change listener on the DocumentCATlet and starts
 * disabled, and cleanup removes the listener again. docDirViewChanged enables the entry only for
 * exactly one selected format node in a type 1 event whose document iteration is latest and which
 * is neither a URL nor under an external revision.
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

public class CreateFormatHeader
    extends CmdHeader
    implements DocDirViewChgEventListener
{
	 private boolean flag = false;
     private DocumentCATlet docCATlet = null;

    public void setMasterCATlet(ICATlet masterCATlet)
    {
        DocumentCATlet.trace.println("Entering CreateFormatHeader::setMasterCATlet()");
         docCATlet = (DocumentCATlet)masterCATlet;
    	super.setMasterCATlet(docCATlet);
        // Registration lets docDirViewChanged follow the selection from now on.
        docCATlet.addDocDirViewChgEventListener(this);
        setEnabled(false);
        DocumentCATlet.trace.println("Exiting CreateFormatHeader::setMasterCATlet()");
    }
		
	public void cleanup()
	{
        DocumentCATlet.trace.println("Entering CreateFormatHeader::cleanup()");
        // docCATlet is null until setMasterCATlet runs, so cleanup needs that call first.
        docCATlet.removeDocDirViewChgEventListener(this);
        docCATlet = null;
        DocumentCATlet.trace.println("Exiting CreateFormatHeader::cleanup()");
	}
		
      /**
         * docDirViewChanged Method.
   */
  public void docDirViewChanged(DocDirViewChgEvent event)
  {
      DocumentCATlet.trace.println("Entering CreateFormatHeader::docDirViewChanged()");
      boolean enable = false;
      DocumentNode tmpNodes[] = (DocumentNode[])event.getEventData();
      // Any selection count other than one disables the entry.
      if(tmpNodes.length ==  1) {
              // With one node, events of other types leave the enabled state as it was.
              if (event.getType() == 1) {
                  DocumentNode node = tmpNodes[0];     
                 if (node == null){
                     setEnabled(enable);
                     return;
                 }
                if(((EnovigatorNode)node).getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))
                {
                    EnovigatorNode docIterNode = (EnovigatorNode)DocDirUtil.getDocumentNode(node.getXNode(), "ENOVIA_VPMDocumentIteration");
                    // V505_IsLatest is compared ignoring case, and null or any other value keeps
                    // enable false.
                    String s = ((EnovigatorNode)docIterNode).getStringValue("V505_IsLatest");
                    if (s != null && s.equalsIgnoreCase("TRUE"))
                    {
                    	int nodeLen = 1;
                        // Example: V_IsURL FALSE with V_IsExternal FALSE on the revision enables
                        // the entry, and either one TRUE disables it.
                        boolean isURL = ((EnovigatorNode)node).getStringValue("V_IsURL").equalsIgnoreCase("TRUE");
                        boolean doExternalFlag = ((EnovigatorNode)DocDirUtil.getDocumentNode(node.getXNode(), "ENOVIA_VPMDocumentRevision")).getStringValue("V_IsExternal").equalsIgnoreCase("TRUE");
                        enable = !isURL && !doExternalFlag;
                    }
                }             
                setEnabled(enable);
              }
      } else {
          setEnabled(enable);
     }
    DocumentCATlet.trace.println("Exiting CreateFormatHeader::docDirViewChanged()");
  }
}
