/*
 * Links the change tree to the send-to-editor command. It decides from the selected node's type
 * whether the command is available, and it builds the data sources handed to the editor.
 * setMasterCATlet registers it for selection and double-click events on the tree sub-model and
 * view; cleanup removes those registrations. getSelectedDocuments resolves each displayable
 * selected node to an XNode and wraps it in an EnovDataSource. The disabledBefore flag links the
 * two: once a built data source lacks a content type, selection events are ignored until a later
 * build succeeds.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader
extends SendToEditorCommandHeader
implements ECOTreeSelectionEventListener 
{
  
  private Trace ECOTrace=Trace.getInstance("ECOTrace");
  /**
   * Set when the last data source built had no content type. While it is true, ecoTreeNodeSelected
   * returns without changing the enabled state.
   */
  private boolean disabledBefore=false;
  
  
  /**
   * Registers this header with the tree sub-model and the tree view
   */
  public void setMasterCATlet(ICATlet cat) {
    super.setMasterCATlet(cat);
    // Requires the master to be an ECOCATlet whose tree sub-model and view are registered under
    // these class names. super runs first so that getMasterCATlet already returns the new CATlet.
    getECOTreeSubModel().addECOTreeSelectionEventListener(this);
    getECOTreeView().addDblClickListener(this);
    ECOTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
  }
  
  public void cleanup(){
    super.cleanup();
    // Listeners are removed from the sub-model and view found through the master CATlet, so the
    // master must still be set when cleanup runs.
    getECOTreeSubModel().removeECOTreeSelectionEventListener(this);
    getECOTreeView().removeDblClickListener(this);
  }
  
  protected final ECOTreeSubModel getECOTreeSubModel(){
    return (ECOTreeSubModel)((ECOCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
  }  
  
  protected final ECOTreeView getECOTreeView(){
    return (ECOTreeView)((ECOCATlet)getMasterCATlet()).getSubView("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView");
  }  
  
  public void ecoTreeNodeSelected(ECOTreeSelectionEvent e)
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.ecoTreeNodeSelected() ++++++++++");

	ECOTreeNode eNode = e.getSelectedNode();
    if (disabledBefore==true) return;

	// Enabled for the six listed types and for any node that reports itself as a related-ECO type.
	// Any other type disables the command.
	boolean isEnabled = ((EnovigatorNode) eNode).getType().equals("ENOVIA_ECO") || 
      (((EnovigatorNode) eNode).getType().equals("ENOVIA_AFLAttachement")) ||
        (((EnovigatorNode) eNode).getType().equals("ENOVIA_AFLAction")) ||
          (((EnovigatorNode) eNode).getType().equals("ENOVIA_CMEFFECTIVITY")) ||
            (((EnovigatorNode) eNode).getType().equals("ENOVIA_CMAFFECTED_OBJECT")) ||
              (((EnovigatorNode) eNode).getType().equals("ENOVIA_CMAFF_PROD")) ||
            (eNode.isRelatedECOType());

    setEnabled(isEnabled);
    setValid (isEnabled);
  }
  
  /**
   * Builds no toolbar representation and only writes a trace line.
   */
  public CmdRep createToolbarRep(Container parent)
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
    return null;
  }
  
  /**
   * Builds no menu representation and only writes a trace line.
   */
  public CmdRep createMenuRep(Container parent)
  {
    ECOTrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
    return null;
  }
  
  public EnovDataSource[] getSelectedDocuments()
  {
    ECOTrace.println("+++++ SendToEditorHeader.getselecteddocuments() +++++");
    ECOCATlet cat = (ECOCATlet)getMasterCATlet();
    ECOTreeSubModel tsm = (ECOTreeSubModel)cat.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
    ECOTreeNode[] enSels = tsm.getSelectedNodes();
    EnovDataSource[] dss = null;
    String udlModel   = null;
    String udlName    = null;
    
    // An empty selection yields null rather than an empty array.
    if (enSels.length == 0) return null;
    // When several nodes are selected and the sub-model reports the mix as invalid, the user sees
    // an error, the popup is removed, and the selection shrinks to the first node before null is
    // returned.
    if ((enSels.length > 1) && !tsm.getSelectionValidity()) {
      cat.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg"));
      cat.removePopup() ;
      tsm.clearSelection();
      tsm.selectNode(enSels[0]);
      return null;
    }
    
    // One slot per selected node. Slots for nodes that are not displayable stay null.
    dss = new EnovDataSource[enSels.length];
    for (int i=0;i<enSels.length;i++)
    {
      ECOTreeNode en = enSels[i];
      try{
        ECOModel ecomod = ((ECOCATlet)getMasterCATlet()).getECOModel();
        ECOTrace.println("+++++ The type of object is:" + ((EnovigatorNode) en).getNode().Type);
        //IF it is a displayable item do the following
        if (en.isDisplayable()) {
          XNode xn;
          //For CA Affected Object and impacted part treat as single cut node
          if(((EnovigatorNode) en).getNode().Type.equals("ENOVIA_CMAFFECTED_OBJECT")||
            ((EnovigatorNode) en).getNode().Type.equals("ENOVIA_CMAFF_PROD") ||
              ((EnovigatorNode) en).getNode().Type.equals("ENOVIA_AFLAttachement") ||
                ((EnovigatorNode) en).getNode().Type.equals("ENOVIA_CMEFFECTIVITY"))
          {
            xn = ecomod.getXNode(((EnovigatorNode)en).getNode().Ref);}
          else if (en.isRelatedECOType(((EnovigatorNode)en).getDerivedType())) { // for related ECOs
            ECOTrace.println("+++++ Is a related eco " );
            
            ECOTreeNode[] enode = new ECOTreeNode[1];
            byte[] ecoBytes = ((EnovigatorNode)en).getRef();
            enode[0] = new ECOTreeNode("ENOVIA_ECO");
            ((EnovigatorNode)enode[0]).setUUID(ecoBytes);
            
            // read the referenced ECO and use it in place of the related node
            XNode[] txn = ((ECOCATlet)this.getMasterCATlet()).getECOModel().getXNodes(enode,"read");
              // enode has one element, so the loop runs once and takes txn[0].
              for (int j=0; j<enode.length; j++) {
                  en = new ECOTreeNode(txn[j].Nodes[0]);
              }
              xn = ecomod.getXNode(((EnovigatorNode)en).getNode().UUID);
            //end for related ECOs
          } else {
            xn = ecomod.getXNode(((EnovigatorNode)en).getNode().UUID);
          }
          // The data source's type comes from the first node of the resolved XNode.
          dss[i] = new EnovDataSource(xn,null, xn.Nodes[0].Type);
          // A null content type disables the command and sets disabledBefore. Later selection
          // events then leave it disabled until a data source with a content type is built.
          if (dss[i].getContentType()!=null) {
            setEnabled(true);
            disabledBefore=false;
          }
          else {
            // disable the menu item and toolbar button
            setEnabled(false);
            disabledBefore=true;
          }
        }
      }catch(Exception ec)
      {
        // An exception while resolving any node discards the whole result: null is returned even
        // if earlier slots were already filled.
        System.out.println("Exception: "+ec.toString()+" -"+"instantiating EnovDataSource");
        return null;
      }
    }
    return dss;
  }
}
