package com.lanvebex.enovia.docdir.command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.docdir.vault.EnovVaultModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* This class is used to handle the <b>send to close</b> action performed on a document node from the Document Directory Manager GUI.
*/
public class SendToCloseImportEpicCommand
extends com.lanvebex.enovia.docdir.command.DocumentCommand
{  
  /**
   * The fields below are shared state for one send-to-close action. They are not reset inside
   * these methods, so a flag such as sendCadTypeFileToVault keeps its value from an earlier call
   * on the same instance.
   */
  protected DocumentCATlet masterCATlet = null;
  protected DocumentModel documentModel              = null;
  protected CheckInInformation chkInInfo             = null;
  protected CheckOutInformation chkOutInfo           = null;
  protected boolean isDelFile                        = false;
  protected boolean sendCadTypeFileToVault           = false;
  protected boolean isCADModelLocked                 = false;
  protected String genIteration                      = "TRUE";


private void doServerCheckIn(){

  DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doServerCheckIn(XNode _associatedXNode)");
  
  ((RevisionInformation) chkInInfo).setResult(1);
  if ((((RevisionInformation) chkInInfo).isCADType()) && (((RevisionInformation) chkInInfo).isUserControlled()))
  {
    // This is only a warning. The server check in still goes ahead for a CAD document that the
    // user controls.
    CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCATIAChecked"), EnoviaLanguage.DocumentDirectorRB.getString("warnTag"), 2);
  }
  
  try {
    String localHostName = InetAddress.getLocalHost().getHostName();
    ((RevisionInformation) chkInInfo).setOriginalHost("SERVER" + localHostName);
  } catch (UnknownHostException unknownHostException) {
    unknownHostException.printStackTrace();
  }
    
  try {
    XNode []  xNodes = new XNode [1];
    xNodes[0] = ((RevisionInformation) chkInInfo).getXNode2();

    // Check the document in
    if(! documentModel.makeServerCall(xNodes, "checkInOnServer", "gen_iteration=" +genIteration))
    {
        CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);      
    }
  }
  catch(Exception exp)
  {
    exp.printStackTrace();
  }
  
  DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doServerCheckIn(XNode _associatedXNode)");

}

private void doClientCheckIn(XNode _associatedXNode)
throws Exception 
{

  try {
    
    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doClientCheckIn(XNode _associatedXNode)");

  EnovigatorNode cadDocIterationNode;
  
  // Every path out of this try, including the early return, runs the finally below. That block
  // either commits the check in or undoes the check out, depending on the result and on
  // sendCadTypeFileToVault.
  try {
   
    ((RevisionInformation) chkInInfo).setResult(1);
    
    if(((RevisionInformation) chkInInfo).isCADType()) { 

      // With more than two nodes, the document may have an iteration node. An iteration number
      // below 1 means there is no earlier iteration, so the CAD file still has to go to the vault.
      // A shorter node chain is treated the same way.
      if(_associatedXNode.Nodes.length > 2)
      {   
        cadDocIterationNode = DocDirUtil.getDocumentNode(_associatedXNode, "ENOVIA_VPMDocumentIteration");
        
        if(cadDocIterationNode == null)
        {
            // Returning here leaves the result at 1. Unless sendCadTypeFileToVault is already set,
            // the finally block then undoes the check out.
            DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doClientCheckIn(XNode _associatedXNode)");
            return;
        }
        
        int iterIdx = 
        Integer.valueOf(cadDocIterationNode.getValue("V_doc_iter_num")).intValue();
        
        if(iterIdx < 1)
          sendCadTypeFileToVault = true;          
      }          
      else
      {
        sendCadTypeFileToVault = true;
      }
    
    }
    
    if(!((RevisionInformation) chkInInfo).isCADType() || sendCadTypeFileToVault) {
      XNode []                localXNodes   = new XNode [1];
      EnovVaultModel          enovVaultModel;
      
      // send a copy to the vault unless the user is controlling the document
      if(! ((RevisionInformation) chkInInfo).isUserControlled()) {
        
        localXNodes[0] = ((RevisionInformation) chkInInfo).getXNode();        
        // The returned array replaces the request. Its first entry carries the vault transaction
        // result that setResultInfo reads.
        localXNodes = documentModel.makeServerCall(localXNodes, "startVaultTrans", "gen_iteration=TRUE", true);
        
        // If setResultInfo returns false, the result becomes 0. The finally block then does
        // neither the commit nor the undo check out.
        if(((RevisionInformation) chkInInfo).setResultInfo(localXNodes[0]))  {
          
          enovVaultModel = masterCATlet.getEnovVault(((RevisionInformation) chkInInfo).getVaultName(), ((RevisionInformation) chkInInfo).getVaultHost() );
          
          DocumentCATlet.trace.println("Using R7 vault");
          
          enovVaultModel.sendFile(((RevisionInformation) chkInInfo).getOriginalEnovFile(), false);
        }
        else
          ((RevisionInformation) chkInInfo).setResult(0);

        
      } // not user controlled
    }

  } 
  catch(EnovVaultException ex) {
    ((RevisionInformation) chkInInfo).setResult(0);
    // The result was set to 0 first, so the finally block skips the server commit before the
    // exception goes on to the caller.
    CommonSupport.sendNonAckMessage(1, ex.getMessage());
    throw ex;
  }
  finally { 
    // if the check in succeeded, commit it on the server, or undo the check out
    // of a CAD document that was not sent to the vault
    if(((RevisionInformation) chkInInfo).getResult() == 1)
    { 
      if(!(((RevisionInformation) chkInInfo).isCADType()) || sendCadTypeFileToVault) {
          try
          {
            // Here the plain host name is stored without the "SERVER" prefix. That marks a client
            // check in for later check outs.
            String hostName = InetAddress.getLocalHost().getHostName();
            ((RevisionInformation) chkInInfo).setOriginalHost(hostName);
          }
          catch (UnknownHostException unknownHostException)
          {
              throw unknownHostException; 
          }
          
          XNode [] xNodes = new XNode[1];
          
          xNodes[0] = ((RevisionInformation) chkInInfo).getXNode2();          
          
          String fileNameWithDirectory = ""; 
          
          try
          { /* Commit operation on server */
              
              // A refused commit shows the error and then throws. The finally below still runs, so
              // the uncommitted-file entry is recorded either way.
              if(! documentModel.makeServerCall(xNodes, "checkIn"     ,         "gen_iteration=TRUE" ))
              {
                  CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
                  throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"));
              }
          }
          catch(Exception ex)
          {                    
              throw ex;
          }
          finally
          {
              // The key is built from the second node's name plus the V_name of the third node.
              // The node chain therefore needs at least three entries.
              String key = xNodes[0].Nodes[1].Name + 
                  DocDirUtil.getAttributeValue(xNodes[0].Nodes[2], "V_name");
              
              if(!((RevisionInformation) chkInInfo).isUserControlled() && !((RevisionInformation) chkInInfo).isCADType()
                  && isDelFile) {
                      String dirStr = System.getProperty("file.separator");
                      String fileNameWithPath = ((RevisionInformation) chkInInfo).getOriginalDirectory() + dirStr + ((RevisionInformation) chkInInfo).getOriginalFilename();
                      
                      // remove the key unless the file name with path is already stored in the Hashtable
                      if(!DocDirUtil.uncommittedFiles_.contains(fileNameWithPath))
                      {
                          DocDirUtil.uncommittedFiles_.remove(key);
                      }
                      
                      // put replaces any existing value for the key. After this line the key
                      // always maps to the current path.
                      DocDirUtil.uncommittedFiles_.put(key,fileNameWithPath);
              }
          }       			
      }
      else {           
        XNode [] xNodes = new XNode [1];
        // The undo uses the CATlet's current node, not the node stored in the check-in
        // information.
        xNodes[0] = masterCATlet.getCurrentXNode();              
        // Undo checkout the document
        if(! documentModel.makeServerCall(xNodes, "undoCheckOut", "gen_iteration=FALSE" ))
        {
            CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckIn"));
        }
        
      }       
    }
  }
    
    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doClientCheckIn(XNode _associatedXNode)");
  }
  catch (Throwable undeclared$) {
    // This passes any Throwable on to the caller, including ones that are not declared.
    throw rethrow$(undeclared$);
  }
}


private void doCheckOut(XNode _associatedNode)
throws Exception
{
    DocumentCATlet.trace.println("Entering SendToCloseImportEpicCommand::doCheckOut(XNode _associatedNode)");
    boolean isCheckedOutOnServer = false;
    try
    {
        ((RevisionInformation) chkOutInfo).setResult(1);
        
        String originalHost = (((RevisionInformation) chkOutInfo).getOriginalHost());
        
        // A host starting with or containing "SERVER" was stored by doServerCheckIn. This switches
        // the method to the checkOutOnServer call and skips the vault copy.
        int idx = originalHost.indexOf("SERVER");
        
        if (idx!=-1)
            isCheckedOutOnServer = true;
                  
        /* If the document is not CATDocument then just copy the file(s)
          from the vault to the local system.
        */
        
        if(!(((RevisionInformation) chkOutInfo).isCADType()))
        {
            // A non-CAD file is only copied from the vault when the check-out information asks for
            // it and the document was not checked in on the server.
            if( (chkOutInfo.retrieveFromVault())  && (!isCheckedOutOnServer) )
            {
                
                // check which vault this document belongs to...
                String vaultName = ((EnovigatorNode)
                	((RevisionInformation) chkOutInfo).getFileNode()).getStringValue("V_VaultName");
                
                XNode xvaultTrans = DocumentModel.getVaultTransXNode( vaultName );
                
                XNode []                localXNodes   = new XNode [1];
                localXNodes[0] = xvaultTrans;
                
                // Starting the vault transaction must come before bindDocument, because the bound
                // document is read inside that transaction.
                localXNodes = documentModel.makeServerCall(localXNodes, "startVaultTrans", "gen_iteration=TRUE", true);
                
                documentModel.setVaultTrans(localXNodes[0]);
                
                ENOVIVaultDocument doc = VpmModel.getVaultSession().bindDocument(
                	documentModel.getOctetSeqValue(((EnovigatorNode) ((RevisionInformation) chkOutInfo).getFileNode()).getNode(), "V_VaultDoc"));                
                
                // copy the file to local disk
                if (doc!=null)
                {   
                    File outputFile = new File(((RevisionInformation) chkOutInfo).getDirectory(), ((RevisionInformation) chkOutInfo).getFilename());                 
                    // The document is opened for reading, copied to the target directory and file
                    // name, and then closed. If the copy throws, close is not reached.
                    doc.openRead();
                    doc.copyToLocalFile(outputFile.getAbsolutePath(), false);
                    doc.close();                   
                }
            }
        }
        else if(((RevisionInformation) chkOutInfo).isCADType()) {
            isCADModelLocked = lockCADModel(((RevisionInformation) chkOutInfo).getXNode());
        }
        
    }
    catch(ENOVIVaultError ex)
    {
        ((RevisionInformation) chkOutInfo).setResult(0);
        CommonSupport.sendNonAckMessage(1, ex.getMessage());
        throw ex;
  } 
  finally {
    // Which server call is made depends on the lock flag and the server flag. An unlocked client
    // document is checked out, a locked CAD model only refreshes the current nodes, and an
    // unlocked server document uses checkOutOnServer. A locked document that was checked in on the
    // server gets no call at all.
    if( (((RevisionInformation) chkOutInfo).getResult() == 1) && 
        (isCADModelLocked == false) && (!isCheckedOutOnServer) )
    {
        
        XNode [] xNodes = new XNode [1]; 
        
        xNodes[0] = ((RevisionInformation)chkOutInfo).getXNode();         /* This is the selected node */
              
        if(! documentModel.makeServerCall(xNodes, "checkOut"    ,         "gen_iteration=" +genIteration ))
        {
            CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"));
        }              
    }
    else if( (((RevisionInformation) chkOutInfo).getResult() == 1) && (isCADModelLocked==true) && (!isCheckedOutOnServer) )
    {
        DocumentNode[] currentNodes = masterCATlet.getCurrentNodes();        
        XNode [] xNodes = new XNode[currentNodes.length];         
        for(int i = 0; i < currentNodes.length; i++)
        {
            xNodes[i] = currentNodes[i].getXNode();
        }
        
        // The boolean result of this refresh is ignored, unlike the check-out calls.
        documentModel.makeServerCall(xNodes, "refresh" , "ALL_NODES_FLAG=FALSE" );
    }
    else if (((RevisionInformation) chkOutInfo).getResult()==1 && !isCADModelLocked && isCheckedOutOnServer )
    {
        XNode [] xNodes = new XNode [1]; 
        
        xNodes[0] = ((RevisionInformation)chkOutInfo).getXNode();  /* This is the selected node */
        
        DocumentCATlet.trace.println("Making server Call");
        
        if(! documentModel.makeServerCall(xNodes, "checkOutOnServer"    ,         "gen_iteration=" +genIteration ))
        {
            CATJOvalButtonPane.showMessageDialog(null,EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"), EnoviaLanguage.DocumentDirectorRB.getString("errTag"), 0);
            throw new Exception(EnoviaLanguage.DocumentDirectorRB.getString("sendToEpicCannotCheckOut"));
        } 
    }
  }
    DocumentCATlet.trace.println("Exiting SendToCloseImportEpicCommand::doCheckOut(XNode _associatedNode)");
}


}
