/*
 * Adds a new format to the selected document iteration through a check-in style dialog.
 * startCommand runs a createNewFormat security check, fetches the preferred document iteration and
 * builds the CheckInInformation that setViewDefaults puts into the CheckInView. validateViewPanel
 * checks the chosen file and rejects a format and sub-MIME pair that a sibling node already has.
 * On rejection it attaches this object as a DocumentListener to the format and sub-format fields,
 * so the insert, remove and change callbacks can switch the OK button while the user edits.
 * finishCommand, when accepted, first sends the file to the vault for system-controlled documents,
 * then asks the server to create the format and detaches any listeners.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.model.RevisionInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.EnovFile;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.vault.EnovVaultException;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class CreateFormatCommand extends DocumentCommand implements DocumentListener
{
    /**
     * Status bar texts for the createNewFormat server answer, looked up once when the class loads.
     */
    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInSuccess");
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("checkInFailed");
    private static final String mTitle = EnoviaLanguage.getDocMessage("checkinCmdTitle");
    private CheckInView mView = null;
    /**
     * Built in startCommand, replaced by the view's copy once validateViewPanel passes, and read
     * by finishCommand.
     */
    private CheckInInformation mInfo = null;
    private DocumentCATlet catlet;
    boolean sendCadTypeFileToVault = false;
    private JTextField subFormatTf= null;
    /**
     * Set only when validateViewPanel attaches the listeners, so finishCommand detaches only what
     * was attached.
     */
    private boolean isDocLsnrAdded = false;
    private JTextField FormatTf = null;
    private JLabel SubFormatL = null;
    /**
     * Ends true after insertUpdate only when no sibling has the info's format.
     */
    private boolean MimeChanged = false;
    private boolean isSubMimeTypeOk = false;
  /**
   * getName Method.
   *
   * 
   */
  public String getName()
  {
    return mTitle;
  }
    
    /**
     * Initialize Method.
     *
     * 
     */
    public void initialize()
    {
    super.initialize();
   // The view needs the document model, so it is built after super.initialize. The three field
   // references are cached for validation and the listener callbacks, which use them directly.
   mView = new CheckInView(getDocumentModel());
   subFormatTf = mView.GetSubFormatTextField();
   FormatTf = mView.GetFormatTextField();
   SubFormatL = mView.GetSubFormatLabel();
    }
    
  /**
   * startCommand Method
   *
   * 
   */
  protected boolean startCommand()
  {
    DocumentCATlet.trace.println("Entering CreateFormatCommand::startCommand()");
    catlet = getDocumentCATlet();
    // Security check before creating a new format
    XNode[] ret;
    // The server calls take arrays, so the single selected node is wrapped in a one-element array.
    XNode[] selectedNode = new XNode[1];
    selectedNode[0] = getSelectedXNode();
    // A null or empty answer means the createNewFormat check failed, and startCommand returns
    // false before the info object exists.
    ret = getDocumentModel().checkSecurity(selectedNode, "createNewFormat", "");
    if (ret == null || ret.length == 0) {
      return false;
    }
    // ret now holds the preferred document iteration, and the info is built from ret[0]. A result
    // with no nodes therefore fails like a refused check.
    ret = getDocumentModel().makeServerCall(selectedNode ,"getPreferred","ENOVIA_VPMDocumentIteration", true);    
    if (ret == null || ret.length == 0) {
        return false;
      }
    if ( (ret) [0].Nodes.length == 0){
      return false;
    }
    
    // Generate-iteration and file-location choices can't be changed in this command.
    mView.cbGenIter.setEnabled(false);
    mView._fileLocationJList.setEnabled(false);
    
    //Create the info object
    try {
      mInfo = new CheckInInformation(ret[0]);
    }
    catch (DocumentModelServerException mse) {
		// A server failure is only printed. The null check below then returns false when mInfo was
		// never set.
		mse.printStackTrace();
    }
   
    if (mInfo == null) {
      return false;
    }
    DocumentCATlet.trace.println("Exiting CreateFormatCommand::startCommand()");
    return true;
  }
  
  /**
   * finishCommand Method
   *
   * 
   */
  protected void finishCommand(boolean viewResult)
  {
    DocumentCATlet.trace.println("Entering CreateFormatCommand::finishCommand()");
    try {
      // Result 1 means success so far. The finally block creates the format only when the result
      // is still 1.
      if (viewResult ) 
      {
          mInfo.setResult(1);  
          XNode[] xnods = new XNode[1];
          if (!mInfo.isUserControlled()) {
            DocumentCATlet.trace.println("System-controlled doc - call startVaultTrans");
            xnods[0] = mInfo.getXNode();
            String ret = "gen_iteration=TRUE";
            // System-controlled documents get a vault transaction with gen_iteration=TRUE, and
            // setResultInfo must accept the answer before the file is sent.
            XNode[] xnod_ret = getDocumentModel().makeServerCall(xnods, "startVaultTrans", ret, true);
          if (xnod_ret != null && xnod_ret.length > 0 && mInfo.setResultInfo(xnod_ret[0])) { 
          // The result is held at 0 while sendFile runs, so any exception out of it leaves 0 and
          // the finally block skips format creation.
          mInfo.setResult(0);
          catlet.getDocumentModel().getEnovVault(mInfo.getVaultName(),
                          mInfo.getVaultHost()).sendFile(mInfo.getOriginalEnovFile(),false); 
          mInfo.setResult(1);
          }   
          else{   
               mInfo.setResult(0); 
         }
          }
          else{
            // User-controlled documents send nothing to the vault, and the result stays 1.
            DocumentCATlet.trace.println("User-controlled doc");
          }
      }
      else{
      mInfo.setResult(0);
      }
    } 
    catch (EnovVaultException ve) {
      ve.printStackTrace();
      // The vault message is also passed to CommonSupport.sendNonAckMessage, and the result 0
      // stops format creation.
      mInfo.setResult(0);
      CommonSupport.sendNonAckMessage(1,ve.getMessage());
    }
    finally {
        // Runs after exceptions too. The local host name is recorded on the info before the server
        // call, and a lookup failure is only printed.
        if (mInfo.getResult() == 1) {     
      try	
      {	
      String host = InetAddress.getLocalHost().getHostName();
      mInfo.setOriginalHost(host);
      DocumentCATlet.trace.println(new StringBuffer().append(" Local Host is:").append(host).toString());
      }
      catch(UnknownHostException e)
      {
       e.printStackTrace();
      }      
        XNode[] xnod = new XNode[1];
        // createNewFormat is sent on the info's second XNode, and its boolean answer chooses the
        // success or failure message.
        xnod[0] = mInfo.getXNode2();
      String ret = "";
      try {
            boolean val = getDocumentModel().makeServerCall(xnod, "createNewFormat", ret);
            
            if(val){
            	catlet.displayStatusBarMessage(successMsg);
            }
            else {
            	catlet.displayStatusBarMessage(failMsg);
            }
      } catch (Exception e) {
    	  e.printStackTrace();
      }
      
      finally
      {
      // Runs even if the server call threw. The key is the Name of node 1 followed by the V_name
      // attribute of node 2.
      String key = new StringBuffer().append(xnod[0].Nodes[1].Name).append(DocDirUtil.getAttributeValue(xnod[0].Nodes[2], "V_name")).toString();
      if ((!mInfo.isUserControlled()) && mInfo.isDelFile())
      {
        String s = System.getProperty("file.separator");
        // Example: directory /home/docs with file a.txt on a system with separator / gives
        // /home/docs/a.txt, which is then stored under the key, replacing any earlier value.
        String fileStr = new StringBuffer().append(mInfo.getOriginalDirectory()).append(s).append(mInfo.getOriginalFilename()).toString();
        if (!DocDirUtil.uncommittedFiles_.contains(fileStr))
          DocDirUtil.uncommittedFiles_.remove(key);
        DocDirUtil.uncommittedFiles_.put(key,fileStr);
      }
    }
      }
      // Runs whatever the result, since it sits in the outer finally.
      if(isDocLsnrAdded)
          {
    	  subFormatTf.getDocument().removeDocumentListener(this);
    	  FormatTf.getDocument().removeDocumentListener(this);
          }
      
    }
    DocumentCATlet.trace.println("Exiting CreateFormatCommand::finishCommand()");
  }
  
  /**
   * getViewPanel Method
   *
   * 
   */
  protected JPanel getViewPanel()
  {
    return mView;
  }
  
  /**
   * setViewDefaults Method
   *
   * 
   */
  protected void setViewDefaults()
  {
    mView.setInformation(mInfo);
  }
  
  /**
   * validateViewPanel Method
   *
   * 
   */
  public boolean validateViewPanel()
  {
	  // Checks the view's copy rather than mInfo, and mInfo is replaced only when every check
	  // passes.
	  CheckInInformation info = mView.getInformation();
    
    // URL and external documents have no local file, so the file checks are skipped.
    if (info.getIsURL() || info.isExternalDoc()){
      return true;
    }
    EnovFile file = info.getFile();
    if (!file.exists()){
      sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept",new String[] {file.getPath()}));
      return false;
    }
    if (file.isDirectory()) {
      sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckInDirectory",new String[]{file.getPath()}));
      return false;
    }

    // Both vectors come from the same sibling walk, so index i in each describes the same sibling.
    // Matching both entries means the pair already exists.
    Vector vecFormatTypes = getAllMimeTypes();
    Vector vecSubFormatTypes = getAllSubMimeTypes();
    for(int i=0; i<vecFormatTypes.size();i++){
    	if((info.getFormat().equals(vecFormatTypes.elementAt(i).toString())) && (info.getSubMimeType().equals(vecSubFormatTypes.elementAt(i).toString())))
    	{
    		// The duplicate is rejected by disabling OK and focusing the sub-format field. Both
    		// fields get this listener, so later edits can enable OK again.
    		subFormatTf.setEnabled(true);
    		SubFormatL.setEnabled(true);
    		subFormatTf.requestFocus();
        	if(subFormatTf.getText().trim().length()>0){
        		catlet.displayStatusBarMessage(EnoviaLanguage.getEnoviaMessage("dupSubFormat"));
        	}
    		FormatTf.getDocument().addDocumentListener(this);    
        	setOkButtonEnabled(false);
    		subFormatTf.getDocument().addDocumentListener(this);
        	isDocLsnrAdded = true;
    		return false;
    		
    	}
    }
    // A sub-format of only blanks becomes the empty string.
    if(subFormatTf.getText().trim().length()==0){
    	subFormatTf.setText("");
    }
    		mInfo = info;
    		return true;
    	}
  
   /**
    * Reads V_format_type from every child of the first current node's parent, so the selected node
    * and its siblings, in tree order. Each child's XNode is wrapped in a DocumentNode built from
    * its Nodes[3] to read the attribute.
    */
   private Vector getAllMimeTypes(){
	   DocumentNode docNode;
	    XNode node;
	    EnovigatorNode enNode1=null;
	   Vector vecMimeTypes = new Vector();
	   Enumeration enuChildNodes = ((DefaultMutableTreeNode)catlet.getCurrentNodes()[0]).getParent().children();
	   while(enuChildNodes.hasMoreElements()){
	   node = ((DocumentNode)enuChildNodes.nextElement()).getXNode();
	    docNode = new DocumentNode(node, 	node.Nodes[3], "displaytypenodeformatfile","");
	    enNode1 = (EnovigatorNode)docNode;
	    vecMimeTypes.addElement(enNode1.getStringValue("V_format_type"));
	   }
	   return vecMimeTypes;
   }
   
   
   /**
    * Same walk as getAllMimeTypes but reading V505_SubMimeType, giving equal length and order
    * while the tree is unchanged.
    */
   private Vector getAllSubMimeTypes(){
		   DocumentNode docNode;
		    XNode node;
		    EnovigatorNode enNode1=null;
		   Vector vecSubMimeTypes = new Vector();
		   Enumeration enuChildNodes = ((DefaultMutableTreeNode)catlet.getCurrentNodes()[0]).getParent().children();
		   while(enuChildNodes.hasMoreElements()){
		   node = ((DocumentNode)enuChildNodes.nextElement()).getXNode();
		    docNode = new DocumentNode(node, 	node.Nodes[3], "displaytypenodeformatfile","");
		    enNode1 = (EnovigatorNode)docNode;
		    vecSubMimeTypes.addElement(enNode1.getStringValue("V505_SubMimeType"));
		   }
		   return vecSubMimeTypes;
	   }
/**
 * Called on each insertion into either field. OK is enabled once both fields hold non-blank text.
 */
public void insertUpdate(DocumentEvent de) {
	if((subFormatTf != null) && (FormatTf != null)){

			RevisionInformation info = mView.getInformation();
			catlet.displayStatusBarMessage("");
	if(FormatTf.getText().trim().length()>0){
		if(subFormatTf.getText().trim().length()>0){
			setOkButtonEnabled(true);	
		}
		// The format-changed flag is worked out again from the current format on each insert.
		if(MimeChanged){
			MimeChanged = false;
		}
		// Example: sibling formats [pdf, doc] and info format doc. At i=0 the flag is set true,
		// the sub-format field is cleared and disabled unless focused, and OK is enabled. At i=1
		// the match resets the flag and returns.
		Vector vecFormatTypes = getAllMimeTypes();
	    getAllSubMimeTypes();
	    for(int i=0; i<vecFormatTypes.size();i++){
	    	if((info.getFormat().equals(vecFormatTypes.elementAt(i).toString()))){
	    		MimeChanged = false;
	    		return;
	    	}
	    	else{
	    		MimeChanged = true;
	    		if(!subFormatTf.hasFocus()){
	    			subFormatTf.setEnabled(false);
	    			subFormatTf.setText("");
	    			SubFormatL.setEnabled(false);
	    		}
	    		setOkButtonEnabled(true);
	    	}
	    }
	}
	}
}
	

/**
 * A deletion disables OK only when the sub-format field is left blank. A blank format field alone
 * does not disable it.
 */
public void removeUpdate(DocumentEvent e) {
	if((subFormatTf != null) && (FormatTf != null)){
		if(subFormatTf.getText().trim().length()<=0){
			setOkButtonEnabled(false);
		}
	}
}

   
	/**
	 * Same both-fields-filled rule as insertUpdate, but without null checks, so initialize must
	 * have run.
	 */
	public void changedUpdate(DocumentEvent e) {
		if(FormatTf.getText().trim().length()>0){
			if(subFormatTf.getText().trim().length()>0){
				setOkButtonEnabled(true);
			}
		}
		
	}
}
