/*
 * Lets the user link objects to the node selected in the document catlet, either by adding them to
 * a folder version or by creating document links. start checks the selected node's type. For
 * document types it opens a modal dialog around AddLinkView so the user can pick the link kind,
 * and then shows the insert panel in the notebook's glass view; other types go straight to the
 * panel. The panel reports its results through property change and generic events, and createLinks
 * turns those results into server calls on the DocumentModel. initialize must run before start,
 * because it sets the catlet, the notebook view and mView that every later step uses.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentInsertPanel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.command.view.AddLinkView;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class AssociateDocCommand extends Command implements ActionListener, PropertyChangeListener, GenericEventListener{
  private DocumentInsertPanel insertView = null;
  private AddLinkView mView = null;
  private String sheetNum = null;
  private DocumentCATlet _docCATlet = null;
  private DocumentNtbkView myDocumentNtbkView = null;
  private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("assocDocSuccess");
  private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("assocDocFailed");
  private static final String DocLinkCreateMsg = EnoviaLanguage.DocumentDirectorRB.getString("createLnkTag");
  /**
   * Read only when the current document is a template: if true, the view returns to the properties
   * tab and the command ends. Changed only through setNewTab.
   */
  private boolean newTab = true;
  /**
   * Stays 0 until OK is pressed in the link dialog. If it matches neither AddLinkView constant,
   * the document branch of createLinks makes no server call.
   */
  private int linkToCreate = 0;
  private OKCancelCommandDialog sDialog = null;
    /**
     * Set in start and read by showInsertForm to choose the panel mode (0 for documents, 3
     * otherwise).
     */
    boolean isDocument = true;
   
  public AssociateDocCommand() {
    DocumentCATlet.trace.println("Entering AssociateDocCommand::AssociateDocCommand()");
    // Single model slot, filled in initialize with the master catlet's model; createLinks casts
    // slot 0 to DocumentModel.
    this.models = new Model[1];
    DocumentCATlet.trace.println("Exiting AssociateDocCommand::AssociateDocCommand()");
  }

  /**
   * Initializes this command and its views.
   * The MasterCATlet is set.
   */
  public void initialize() {
    DocumentCATlet.trace.println("Entering AssociateDocCommand::initialize()");
    _docCATlet = (DocumentCATlet)getMasterCATlet();
    // Resets the create-panel flag; generic events 18 and 19 from the insert panel change it
    // later.
    _docCATlet.setIsCreatePanelDone(false);
    
    this.models[0] = getMasterCATlet().getModel();

    try {
      // If this lookup fails the exception is only printed and the field stays null, yet every
      // later view switch calls setView on it.
      Class c = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
      myDocumentNtbkView = (DocumentNtbkView) _docCATlet.getSubView(c);
    }
    catch(Exception e) { e.printStackTrace();}
    String attachLinkType = _docCATlet.getAttachLinkType();
    mView = new AddLinkView();
    // Seeds the link chooser with the catlet's attach link type; the user's choice is read back
    // with getLinkInfo when OK is pressed.
    mView.setLinkInfo(attachLinkType);
    DocumentCATlet.trace.println("Exiting AssociateDocCommand::initialize()");
  }

  /*
   * Performs the actual execution of the AssociateDocCommand 
   */
  public void start() {
    DocumentCATlet.trace.println("Entering AssociateDocCommand::startCommand()");
    /** Let the catlet know the current active command.
      */
    _docCATlet.setActiveCommand(this);

    // Get the selected document in document model
    EnovigatorNode eNode = (EnovigatorNode) this._docCATlet.getDocumentModel().getSelectedNode();
    
    String DocFile = "ENOVIA_VPMDocFile"; 
    String DocSecuredFile = "ENOVIA_VPMDocSecuredFile"; 
    String DocRevision =      "ENOVIA_VPMDocumentRevision";
    // A revision, file or secured-file type counts as a document; for example "ENOVIA_VPMDocFile"
    // opens the link dialog, while any other type, such as a folder version, skips it.
    if((eNode.getNode().Type.equals(DocRevision)))  isDocument = true;
    else if((eNode.getNode().Type.equals(DocFile)) )  isDocument = true;
    else if((eNode.getNode().Type.equals(DocSecuredFile)) ) isDocument = true;
    else isDocument = false;
    
        if(!isDocument) showInsertForm();
        else {
            // documents first ask which kind of link to create
            sDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),DocLinkCreateMsg);
            sDialog.OKButton.addActionListener(this);
            sDialog.cancelButton.addActionListener(this);
            sDialog.getContentPane().add(mView, BorderLayout.CENTER);
            sDialog.centerDialog();
            // Because the dialog is modal, show() returns only after actionPerformed disposes it,
            // and by then the OK path has already put up the insert form.
            sDialog.setModal(true);
            sDialog.show(); 
            
        }       
       DocumentCATlet.trace.println("Exiting AssociateDocCommand::startCommand()");
    }

    private void showInsertForm(){
        //show the insert panel in the glass view
        
        String insertPanelTab = _docCATlet.getInsertPanelTab();
        if (!insertPanelTab.equals(EnoviaLanguage.DocumentDirectorRB.getString("newObjTag2")) &&  insertPanelTab.equals(EnoviaLanguage.DocumentDirectorRB.getString("associateDocCommand"))) {
        }
        // The panel mode comes from isDocument as set by start: 0 for document selections, 3
        // otherwise.
        if(isDocument)  insertView = new DocumentInsertPanel(0,_docCATlet.getProperty("Prefix"));
        else insertView = new DocumentInsertPanel(3,_docCATlet.getProperty("Prefix"));

        // The new-object tab and the associate-command tab both put the panel in new mode, and the
        // existing-object tab puts it in existing mode; any other tab text leaves the panel's
        // default.
        if(insertPanelTab.equals(EnoviaLanguage.DocumentDirectorRB.getString("newObjTag2")) || (insertPanelTab.equals(EnoviaLanguage.DocumentDirectorRB.getString("associateDocCommand")))) {
            insertView.setNewTab(true);
        }
        else if (insertPanelTab.equals(EnoviaLanguage.DocumentDirectorRB.getString("existObjTag"))){
            insertView.setNewTab(false);
        }

        insertView.addPropertyChangeListener(this);
        insertView.addGenericEventListener(this);
        // Keeps the panel's preferred width but fixes its height at 550.
        insertView.setPreferredSize(new Dimension(insertView.getPreferredSize().width , 550));
        // Blanks the notebook before painting the panel into its glass view.
        myDocumentNtbkView.setView("blankNtbkView");    
        myDocumentNtbkView.paintGlassView(insertView, null);
    }
  /**
   * Listens for the property events of the insert panel
   * and creates the links for the returned objects.
   */
  public void propertyChange(PropertyChangeEvent event) {
    DocumentCATlet.trace.println("Entering ContentManagement::DocumentUEDialogPanel::propertyChange(PropertyChangeEvent)");
    // "getResult" carries a single created node. If it is null, nothing is linked and the command
    // stays active.
    if  (event.getPropertyName().equals("getResult")){

        Object obj = null;
        XNode newXNode = insertView.getCreatedXNode();
        if (newXNode != null){
            XNode[] myXnode = new XNode[]{newXNode};
            createLinks(myXnode);
        }
    } else if (event.getPropertyName().equals("searchOperationOk")){

        Object obj = null;
        // For "searchOperationOk" the links are made, then the view returns to properties and the
        // command ends. "searchOperationAdd" below links the nodes but keeps the panel open for
        // more picks.
        XNode[] xnodeArray = (XNode[])event.getNewValue();
        if(xnodeArray !=null)  {
            //juste check the XNode Array
            DocumentCATlet.trace.println("XNode length is:"+xnodeArray.length);
            createLinks(xnodeArray);
        }

        //switch back to properties tab
        myDocumentNtbkView.setView("propertiesNtbkView");
        // Event type 1 is what every path that ends this command fires.
        fireCommandEvent(new CommandEvent(this, this, 1));  

    }
    else if (event.getPropertyName().equals("searchOperationAdd")){
        Object obj = null;
        XNode[] xnodeArray = (XNode[])event.getNewValue();
        if(xnodeArray !=null)  {
            //juste check the XNode Array
            DocumentCATlet.trace.println("XNode length is:"+xnodeArray.length);
            createLinks(xnodeArray);
        }
        //remains in existing object panel
    } else if (event.getPropertyName().equals("cancelOperation")) {
        // Cancelling creates no links and ends the command the same way.
        myDocumentNtbkView.setView("propertiesNtbkView");
        fireCommandEvent(new CommandEvent(this, this, 1));        
        
    }

    DocumentCATlet.trace.println("Exiting ContentManagement::DocumentUEDialogPanel::propertyChange(PropertyChangeEvent)");
  }

    private void createLinks( XNode[] xNodeArr){
        try{
        // The branch depends on the catlet's current XNode, not on the picked nodes. Any type
        // other than a folder version or the three document types makes no server call.
        XNode currentNode = _docCATlet.getCurrentXNode();
        if(currentNode.Type.equals("ENOVIA_VPMTPFolderVersion")){
            //insert selected objs to the curent folder
            if(xNodeArr.length <= 0) {
                DocumentCATlet.trace.println("No objects selected to add to folder");
                return;
            } 

            // The folder goes first, followed by the picked nodes; with two picks, a and b, the
            // array is [folder, a, b].
            XNode objArrayToLink[] = new XNode[xNodeArr.length + 1];
            objArrayToLink[0] = currentNode;
            System.arraycopy(xNodeArr, 0, objArrayToLink, 1, xNodeArr.length);

            if(((DocumentModel)(Object)models[0]).makeServerCall(objArrayToLink,"addToFolder","")){
                _docCATlet.displayStatusBarMessage(successmsg);
            } 
            else{
                _docCATlet.displayStatusBarMessage(failmsg);
            }

            //switch back to properties tab
            if(insertView.getInsertPanelDone()){
                myDocumentNtbkView.setView("propertiesNtbkView");
                fireCommandEvent(new CommandEvent(this, this, 1));  
            }
        }
        else if(currentNode.Type.equals("ENOVIA_VPMDocumentRevision")|| (currentNode.Type.equals("ENOVIA_VPMDocFile")) || (currentNode.Type.equals("ENOVIA_VPMDocSecuredFile"))){
            //links are created by V_ID
    
            if (isTemplate(currentNode)){
                DocumentCATlet.trace.println("The document is a template. Cannot create links to the same.");
                CommonSupport.sendNonAckMessage(1,
                EnoviaLanguage.DocumentDirectorRB.getString("noLinkToTempl"));
                if(newTab){
                    //switch back to properties tab
                    myDocumentNtbkView.setView("propertiesNtbkView");
                    fireCommandEvent(new CommandEvent(this, this, 1));  
                }
                return;                
            }
            // The payload has two slots: [0] is the current document, and [1] is a synthetic node
            // carrying one V_Id attribute per picked object.
            XNode[] xNodeToReturn = new XNode[2];
            xNodeToReturn[0] = currentNode;

            int n= xNodeArr.length;
            DocumentCATlet.trace.println("XNode length is:"+n);
            // The loop fills AttributeList[0] to [n-1], so this node must carry at least n
            // attribute slots.
            Node node = DocDirUtil.createNode(n);           
                
            for (int i = 0; i < n; i++) {
                // Wraps each picked XNode with its first node so the V_ID string can be read from
                // it.
                String oID =((EnovigatorNode) new DocumentNode(xNodeArr[i], xNodeArr[i].Nodes[0],"", "")).getStringValue("V_ID");
                Any oIDAny = null;
                try{
                 // If conversion fails the error is printed, that slot's Value stays null and the
                 // loop goes on.
                 oIDAny = VpmUtilities.convertStringToAny(oID);
                }catch(SystemException se){
                 System.out.println("Model ==> addNameAndValueToNode: "+se.toString() );
                 se.printStackTrace();
                }
                node.AttributeList[i].Name = "V_Id";
                node.AttributeList[i].Value = oIDAny;
            }
           DocumentNode tempDocumentNode = new DocumentNode(new XNode(), node, "", "");
            
            XNode xNodeFrTable = new EnovXNode(tempDocumentNode).xnode;
            xNodeToReturn[1] = xNodeFrTable;

            _docCATlet.displayStatusBarMessage("");
            // linkToCreate, set from the dialog, picks the server operation; both operations pass
            // the same key attribute name.
            if(linkToCreate == AddLinkView.ASSOCIATED_LINK){
            if(((DocumentModel)(Object)models[0]).makeServerCall(xNodeToReturn,"associateLink","DocumentMaster_V_ID")){
                _docCATlet.displayStatusBarMessage(successmsg);
            } else{
                _docCATlet.displayStatusBarMessage(failmsg);
            }
            }
            else if(linkToCreate == AddLinkView.HIERARCHIAL_LINK){
            if(((DocumentModel)(Object)models[0]).makeServerCall(xNodeToReturn,"hierarchicalLink","DocumentMaster_V_ID")){
                _docCATlet.displayStatusBarMessage(successmsg);
            } else{
                _docCATlet.displayStatusBarMessage(failmsg);
            }
            }
        }

     }catch(Exception ex){
            System.out.println("Exception while in AssociateDocCommand");
            ex.printStackTrace();
        }
    }


    public void actionPerformed(ActionEvent ae) {
    // The button is found by event source. Both paths unregister before disposing, so the next
    // start registers on a fresh dialog.
    if(ae.getSource()==sDialog.OKButton){       
        sDialog.OKButton.removeActionListener(this);
        sDialog.cancelButton.removeActionListener(this);
        sDialog.dispose();
        
       // The link kind must be stored before the form appears, since createLinks reads it when
       // results arrive.
       linkToCreate = mView.getLinkInfo();
       showInsertForm();
       
     }
    else if(ae.getSource()==sDialog.cancelButton){
        sDialog.OKButton.removeActionListener(this);
        sDialog.cancelButton.removeActionListener(this);
        sDialog.dispose();
        // Cancel ends the command without ever showing the insert panel.
        fireCommandEvent(new CommandEvent(this, this, 1));  
    }

    }
    public boolean validateViewPanel() { return true; }

  public void stateChanged(ChangeEvent event) {}

  /**
   * Refreshes the view panel
   */
  protected void setViewDefaults() {
	   mView.revalidate();
	   mView.repaint();
	   mView.updateUI();
    
  }
  
  /**
   * Returns the same AddLinkView instance that start places in the dialog.
   */
  protected JPanel getViewPanel() {
      return  mView;
  }
  /**
   * This command is cancellable.
   */
  public boolean isDeletable() { return true; }

  public boolean isValid() { return true; }

  /**
   * Unused
   */
  public void suspend() {}

  public void resume() {}

  public void cleanup() {}

  /**
   * Stops this command by properly cleaning up.
   */
  public void stop() {
    // The null check covers a command stopped before showInsertForm ran, for example after Cancel
    // in the link dialog.
    if (insertView != null){
    insertView.cleanView();
    insertView.removeGenericEventListener(this);
    insertView = null;
    }
    DocumentCATlet.trace.println("stop()");
  }

  public void setNewTab(boolean nTab) {
    newTab = nTab;
  }

    public void genericDataChanged(GenericEvent evt) {
    // event types sent by the insert panel
    if(evt.getType() == 18){
        _docCATlet.setIsCreatePanelDone(true);        

    }
    else if (evt.getType() == 19){
        _docCATlet.setIsCreatePanelDone(false);
    }
    else if (evt.getType() == 20) {
        _docCATlet.stopActiveCommand();

    }
    else if (evt.getType() == 21) {
        myDocumentNtbkView.setView("propertiesNtbkView");
    }
            else if (evt.getType() == 22) {
        myDocumentNtbkView.setView("blankNtbkView");
    }


    }
    
    private boolean isTemplate(XNode node){
        if(null==node) return false;
        String aName = "V508_IsTemplate";
        // The flag is read from the node's second entry. Any case of "TRUE" marks a template, and
        // a missing value counts as not a template.
        String attVal = DocDirUtil.getAttributeValue(node.Nodes[1], aName);
        if ( null != attVal && attVal.equalsIgnoreCase("TRUE")){
            return true;           
        }
        
        return false;
    }
    

}
