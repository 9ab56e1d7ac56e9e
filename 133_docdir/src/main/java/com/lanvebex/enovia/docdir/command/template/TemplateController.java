package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.TemplateView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * The TemplateController allows Templates Tabs list to be read, and individual Tabs to be removed and added.
 */
public class TemplateController implements PropertyChangeListener{

  /**
  The TemplateView.
  A single instance persists through execution
  */
  private static TemplateView templateView = null;
  /**
  The TemplateModel.
  A single instance persists through execution
  */
  private static TemplateModel templateModel = null;
  /**
   An array that holds the XNodes representing all of the Template Folders.
   */
  private XNode[] tabsXNodeSeq;
  private XNode folderXNode;
  /**
   * A single XNode that represents a Template Tab name.
   */
  private XNode tabXNode;
  /**
   * A single XNode that represents a Template XNode.
   */
  private XNode templateXNode;
  /**
   * A single XNode that represents a Document that is being converted to a Template.
   */
  private XNode documentXNode;
  /**
   * A single DocumentModel to execute the IDL calls.
   */
  private DocumentModel documentModel = null;
  /**
   * A single panel that represents new Document Form.
   */
  private DocumentUEDialogPanel documentCreateForm = null;
  /**
   * A Tab class that represents the current selected Tab.
   */
  private static Tab selectedTab = null;
  /**
   * A single instance of the OKCancelCommandDialog.
   */
  private OKCancelCommandDialog dialog = null;
  /**
   * A single TemplateIcon class that represents the current selected template.
   */
  private TemplateIcon templateIcon = null;
  /**
   * A boolean that indicates whether we are creating a new Template.
   */
  private boolean areYouCreatingATemplate = false;
  /**
   * A boolean that indicates whether we are converting a new Template to a Document.
   */
  private boolean areYouConvertTemplateToDocument = false;
  /**
   * A boolean that indicates whether this User is a TemplateAdministrator
   */
  private boolean isUserATemplateAdministrator = false;
  /**
   * This variable contains the title of the template tab
   */
  public static final String tabName = EnoviaLanguage.DocumentDirectorRB.getString(
      "TemplateTabName");
  /**
   * A flag set to 1 by the static initializer and cleared on the first init(). Both branches of
   * init do the same work, so it has no effect on behaviour.
   */
  private static int firstcall = 0;

  static {
    // The model is static, so every controller instance shares one set of tabs and templates.
    templateModel = new TemplateModel();
    firstcall = 1;
  }

  //Constructor.
  public TemplateController(DocumentModel documentModel){

    this.documentModel = documentModel;
    init();

  }
  /**
   * Order matters: loadTemplates iterates the tabs that retrieveTabs has just put into the model.
   */
  public void init(){
    if(firstcall == 1){
      firstcall = 0;
      retrieveTabs();
      loadTemplates();
    }
    else{
        retrieveTabs();
        loadTemplates();
    }
  }

  //Creates the initial display.
  public boolean createTemplateView(){
    // templateView is static, so creating a new view replaces the one seen by every controller
    // instance.
    templateView =  new TemplateView(this, templateModel);
    return true;
  }

  /**
   * Returns the TemplateView.
   */
  public TemplateView getTemplateView(){
      return templateView;
  }

  /**
   * Returns the TemplateModel.
   */
  public TemplateModel getTemplateModel(){
      return templateModel;
  }

  //Inserts a Tab with the title tabTitle.
  public void insertTab(String tabTitle){


      Tab tab = null;

      if((templateModel != null)&&(templateView != null)){
        tab = templateModel.getTab(tabTitle);
        if(tab != null){
            templateView.insertTab(tab);
        }
      }
  }

  /**
   * This method calls the DocumentModel's makeServerCall
   * This method is used to call the business interface method to return
   * a sequence of Tab XNodes.
   * If found, it calls setTabs() on the model, passing in the TabsXNodeSeq
   * If not found, it calls createTab(tabName) for the default tab.
   */
    public void retrieveTabs() {

    XNode[] args = new XNode[1];
    Node[] nodeArgs = new Node[1];
    // The master node is used only for its name and node structure in the server call; the call's
    // operation is identified by Type "retrieveTabs" and transaction "retrieveTemplTabs".
    EnovigatorNode DocumentNode = new DocumentNode(null,(new EnovigatorNode(
        "ENOVIA_VPMTPDocumentMaster")).getNode(),"","");
    nodeArgs[0] = DocumentNode.getNode();
    args[0] = new XNode(DocumentNode.getNode().Name, "CATIEnovDocManager", nodeArgs);
    args[0].Type = "retrieveTabs";

    XNode[] returnedXNodeSeq = null;
    String transaction= "retrieveTemplTabs";
    String option = "";
    returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option,true);

    // A null result is treated as "no tabs". A default tab is created, and the found flag is set
    // to true whether or not the creation succeeded.
    if(returnedXNodeSeq != null){

      templateModel.setIsTabsFound(true);
      templateModel.setTabs(returnedXNodeSeq);

    } else {  // if No Tabs Found

        templateModel.setIsTabsFound(false);
        // This is the static localized default tab name, not a parameter.
        createTab(TemplateController.tabName);
        templateModel.setIsTabsFound(true);

    }

  }

  /**
   * This method calls retrieveTemplates(tab) for every Tab in the
   * Tab list within the Model.
   */
  public void loadTemplates(){

    // Makes one server call per tab, so load time grows with the number of tabs.
    if( (templateModel != null) && (templateModel.getIsTabsFound()) ){
        Tab tab;
        Vector tabVector = templateModel.getTabNameVector();
        for( int j=0; j < tabVector.size(); j++ ){
            tab = (Tab) tabVector.elementAt(j);
            retrieveTemplates(tab);
        }
    }//end if
  }




    public void createTab(String tabName) {

        XNode[] args = new XNode[1];
        Node[] nodeArgs = new Node[1];
        EnovigatorNode DocumentNode = new DocumentNode(null,(new EnovigatorNode(
        "ENOVIA_VPMTPDocumentMaster")).getNode(),"","");

        // The tab title is carried in the V_name attribute of the new master node.
        DocumentNode.setStringValue("V_name", tabName);
        nodeArgs[0] = DocumentNode.getNode();
        XNode objectNode = new XNode(DocumentNode.getNode().Name, "CATIEnovDocManager", nodeArgs);

        DocDirUtil.printXNode(objectNode,"TESTING....");

        args[0] = objectNode;

        XNode[] returnedXNodeSeq = null;
        String transaction= "createTemplTab";
        String option = "";
        returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option,true);

        if(returnedXNodeSeq != null){

            DocDirUtil.trace.println("Tab was created.");

            // Only the first returned node is used as the new tab.
            tabXNode = returnedXNodeSeq[0];
            /*  Note:
                We pass the tab XNode only
                We do not need to pass a tab jTab to the insertTab() method.
                Only the TemplateController needs to know about the Template Tab!!
            */
            templateModel.addATab( tabXNode );

        }//end if
        else{
            DocDirUtil.trace.println("Tab was Not created.");

        }//end else

    }//end createTab(String)

   public TemplateIcon getSelectedTemplateIcon(){

       TemplateIcon templateIconLocal = null;

       if(templateView != null){
           templateIconLocal = templateView.getSelectedTemplate();
       }

       return templateIconLocal;
   }

   public void convertDocumentToTemplate(Tab tab, DocumentNode doc) {

       // Sets the static selectedTab, which addTemplate then uses to update the model and view.
       selectedTab = tab;
       XNode tabXNode = tab.getTabXNode();
       XNode docXNode = doc.getXNode();
       addTemplate(tabXNode, docXNode);

  }

/**
 * General method to add a Template to a Tab.
  * This method calls the DocumentModel method makeServerCall(...).
  * The display is reflected by using the TemplateModel method addTemplate(tab, templateXNodes)
  */
   public boolean addTemplate(XNode tabXNode, XNode templateXNode) {

       if((tabXNode == null)||(templateXNode == null)){
           return false;
       }

       XNode[] args = new XNode[2];
       args[0] = tabXNode;
       args[1] = templateXNode;

       XNode[] returnedXNodeSeq = null;
       String transaction= "addToFolder";
       String option = "NoSecurityChecking";
       returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option,true);

       if(returnedXNodeSeq != null){


           templateModel.addTemplate(this.selectedTab, returnedXNodeSeq );
           if(templateView != null){
               // The icon is looked up by the first returned node; when no icon is found, the view
               // is left unchanged.
               TemplateIcon templateIcon = selectedTab.getTemplateIcon(returnedXNodeSeq[0]);
               if(templateIcon!= null){
                   templateView.addATemplateToATab(this.selectedTab.getTabname(), templateIcon);
               }//end if
           }//end if
       }//end if
       else{
           return false;
       }
       return true;
    }

  /**
  * This method calls the TemplateModel method deleteATab(tab) and deletes this Tab
  * from the Template Tab list WITHIN The TemplateModel object.
  * This method calls the DocumentModel method makeServerCall with the "deleteFolder" transaction.
  */
    public boolean deleteTab(Tab tab) {

        // The model is changed only after the server confirms the deletion, so a failed call
        // leaves the display as it was.
        XNode tabXNode = tab.getTabXNode();

        if(tabXNode == null){
            return false;
        }

       XNode[] args = new XNode[1];
       args[0] = tabXNode;

       XNode[] returnedXNodeSeq = null;
       String transaction= "deleteFolder";
       String option = "";
       returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option,true);

       if(returnedXNodeSeq != null){
          templateModel.deleteATab(tab);

       }//end if
       else{
           return false;
       }
      return true;
  }


    public boolean deleteTemplate(Tab tabForDeletion, TemplateIcon template) {

        XNode tabXNode = tabForDeletion.getTabXNode();
        XNode templateXNode = template.getTemplateXNode();
        if((tabXNode == null)||(templateXNode==null)){
            return false;
        }

        XNode[] args = new XNode[2];
        args[0] = tabXNode;
        args[1] = templateXNode;

        XNode[] returnedXNodeSeq = null;
        String transaction= "deleteFromFolder";
        String option = "";
        returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option,true);

        if(returnedXNodeSeq != null){
            templateModel.deleteATemplate( tabForDeletion, template );
        }//end if
        else{
         return false;
        }

        return true;
    }


    /**
     * A tab without an XNode is skipped without any server call.
     */
    public void retrieveTemplates(Tab tab) {

        XNode[] returnedXNodeSeq = null;
        String transaction= "";
        String option = "";
        XNode[] args = new XNode[1];
        args[0] = tab.getTabXNode();

        if(args[0] != null){
            transaction= "retrieveFromFolder";
            option = "";
            returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option, true);

            if(returnedXNodeSeq != null){
                templateModel.addTemplate(tab,returnedXNodeSeq);
            }//end if
        }//end if
  }




  public void createFromTemplate(TemplateIcon templateIcon){

       DocDirUtil.trace.println("Template name is " + templateIcon.getDocumentName());
       // Works on a copy of the icon, so the template-to-document dialog edits the copy while the
       // caller keeps the original.
       this.templateIcon = (TemplateIcon)templateIcon.clone();

       DisplayTemplateToDocumentPanel();
  }



  public void createFromTemplate(TemplateIcon templateIcon, String templateName, String templateDescription){

        String NAME_ATTR = "V_ID";
        String DESCRIPTION_ATTR = "V_description";

        // Copies the icon so the attribute values of the chosen template are not overwritten.
        TemplateIcon ti = (TemplateIcon)templateIcon.clone();

        XNode tempTemplateXNode = ti.getTemplateXNode();
        DocDirUtil.printXNode(tempTemplateXNode, "createFromTemplate");

        // Only ENOVIA_VPMTPDocumentMaster nodes are edited: V_ID receives the new name and
        // V_description the description.
        for(int i=0;i<tempTemplateXNode.Nodes.length;i++){

            Node node;
            node = tempTemplateXNode.Nodes[i];

            if (node.Type.equals("ENOVIA_VPMTPDocumentMaster")) {

                for(int m=0;m<node.AttributeList.length;m++){

                    ProductAttribute attr = node.AttributeList[m];

                    if(NAME_ATTR.equals(attr.Name)) {

                        Any NameAny = null;
                        try {
                 	        // If the conversion throws, the attribute is set to null instead.
                 	        NameAny = VpmUtilities.convertStringToAny(templateName);
                        }
                        catch(SystemException sysException) {
                        }

                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = null;
                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = NameAny;

                    }
                    else if (DESCRIPTION_ATTR.equals(attr.Name)) {

                        Any DescriptionAny = null;
                        try {
                 	        DescriptionAny = VpmUtilities.convertStringToAny(templateDescription);
                        }
                        catch(SystemException sysException) {
                        }

                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = null;
                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = DescriptionAny;

                    }

                }

            }
        }

    // RUN THE BUSINESS INTERFACE FUNCTION, PASSING THE MODIFIED XNODE

        XNode[] returnedXNodeSeq = null;
        String transaction= "";
        String option = "";

        XNode[] args = new XNode[1];
        args[0] = tempTemplateXNode;

        DocDirUtil.printXNodeSeq(args, "createFromTemplate");
        transaction= "createFromTemplate";
        option = "";
        returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option, true);

        if(returnedXNodeSeq != null){ /* Call succeeded */

            if(documentModel != null){
              // Adds the edited template node to the tree, not the node returned by the server.
              documentModel.addToTree(tempTemplateXNode, false, 1);
            }

            /* The creation of the new Doc was successful */

        }//end if


  }

  /**
   * Uses the templateIcon stored by createFromTemplate(TemplateIcon); it is null if that was never
   * called. This version edits the stored copy directly, so a second run reuses values that were
   * already changed.
   */
  public void createFromTemplate(String templateName, String templateDescription){

        String NAME_ATTR = "V_ID";
        String DESCRIPTION_ATTR = "V_description";


        XNode tempTemplateXNode = templateIcon.getTemplateXNode();
        DocDirUtil.printXNode(tempTemplateXNode, "createFromTemplate");

        for(int i=0;i<tempTemplateXNode.Nodes.length;i++){

            Node node;
            node = tempTemplateXNode.Nodes[i];

            if (node.Type.equals("ENOVIA_VPMTPDocumentMaster")) {

                for(int m=0;m<node.AttributeList.length;m++){

                    ProductAttribute attr = node.AttributeList[m];

                    if(NAME_ATTR.equals(attr.Name)) {

                        Any NameAny = null;
                        try {
                 	        // A conversion failure leaves a null value.
                 	        NameAny = VpmUtilities.convertStringToAny(templateName);
                        }
                        catch(SystemException sysException) {
                        }

                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = null;
                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = NameAny;

                    }
                    else if (DESCRIPTION_ATTR.equals(attr.Name)) {

                        Any DescriptionAny = null;
                        try {
                 	        DescriptionAny = VpmUtilities.convertStringToAny(templateDescription);
                        }
                        catch(SystemException sysException) {
                        }

                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = null;
                        tempTemplateXNode.Nodes[i].AttributeList[m].Value = DescriptionAny;

                    }

                }

            }
        }

    // RUN THE BUSINESS INTERFACE FUNCTION, PASSING THE MODIFIED XNODE

        XNode[] returnedXNodeSeq = null;
        String transaction= "";
        String option = "";

        XNode[] args = new XNode[1];
        args[0] = tempTemplateXNode;

        DocDirUtil.printXNodeSeq(args, "createFromTemplate");
        transaction= "createFromTemplate";
        option = "";
        returnedXNodeSeq = documentModel.makeServerCall(false, args, transaction,option, true);

        if(returnedXNodeSeq != null){ /* Call succeeded */

            if(documentModel != null){
              documentModel.addToTree(tempTemplateXNode, false, 1);
            }

            /* The creation of the new Doc was successful */

        }//end if


  }




    //************************************************************
    //    THESE ARE THE METHODS FROM THE MODEL OBJECT
    //************************************************************

    public Vector getTabNameVector() {
        return templateModel.getTabNameVector();
    }

    public boolean getIsTabsFound(){
        return templateModel.getIsTabsFound();
    }

    public int getTabCount() {
        return templateModel.getTabCount();
    }

    /**
     * Reacts only to "getResult" and requires documentCreateForm to be set. A created document is
     * either added as a template to selectedTab or stored as documentXNode, depending on which
     * mode flag is set.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals("getResult")) {

            if (documentCreateForm != null && documentCreateForm.getCreatedDocumentXNode() != null) {

                XNode newDocumentXNodeLocal = documentCreateForm.getCreatedDocumentXNode();

                //Check to see if the Document was created for a Template drop.
                if (areYouCreatingATemplate) {
                  templateXNode = newDocumentXNodeLocal;
                  addTemplate(this.selectedTab.getTabXNode(), templateXNode);
                }
                else if(areYouConvertTemplateToDocument){
                    documentXNode = newDocumentXNodeLocal;
                }


            }


        }

    }

    public Tab getSelectedTab(){
        if(selectedTab == null){
            return null;
        }
        return selectedTab;
    }


    /**
     * Modal tab picker. It returns true only when a tab was chosen with OK. Cancel, or OK with no
     * tabs, leaves selectedTab null.
     */
    public boolean displayAndSetSelectedTemplateTab(){


    //Create the basic dialog.
    JList buttonJList = new JList();

    JPanel panel = new JPanel();

    Vector tabVector = getTabNameVector();
    Vector values = new Vector();
    String title;
    selectedTab = null;

    if( tabVector.size() > 0 ){
        title = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag4");
        for( int i=0; i<tabVector.size(); i++ ){
           values.addElement( ((Tab) tabVector.elementAt(i)).getTabname() );
        }

    }

     else { /* No tabs exist */
          title = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag5");
     }

     final JComboBox templateTabJComboBox = new JComboBox(values);

     dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);

    dialog.OKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent i) {
                // Set the selected Tab to the current Tab - if no selected Tab then dialog will return null.
                if( tabVector.size() > 0 ){
                    // The combo entries are in the same order as tabVector, so the selected index
                    // maps directly to the Tab.
                    selectedTab = (Tab) tabVector.elementAt(templateTabJComboBox.getSelectedIndex());

                }
              }
    });

    ((AbstractButton) dialog.cancelButton).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent i) {
                DocDirUtil.trace.println("Cancel has been selected");
                // Set the selected Tab to null.
                selectedTab = null;
            }
    });

    //If there are tabs that exist display these in the combobox.
     if( tabVector.size() > 0 ){


        templateTabJComboBox.setPreferredSize(new Dimension(100,20));
        panel.add( templateTabJComboBox );
        panel.setPreferredSize(new Dimension(200,100));

        dialog.add(panel);

    }/* Otherwise a message is displayed to the user to enter a new tab */
     else {

        String text = EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag3");
        JTextArea jTextArea = new JTextArea(text);
        dialog.add(jTextArea);

    }

    dialog.setModal( true );

    dialog.centerDialog();
    dialog.centerDialog();
    dialog.pack();
    dialog.show();

    // Checked after show() returns, which for a modal dialog means after it has closed.
    if(this.selectedTab != null) return true;
    else return false;

  }

    /**
     * Modal dialog asking for a name and description. OK creates the document from the stored
     * templateIcon, and Cancel does nothing.
     */
    private void DisplayTemplateToDocumentPanel(){

        JLabel DocumentNameLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("docNameTag"));
        JLabel DocumentDescriptionLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.
            getString("docDescTag"));

        final JTextField DocNameEntryField = new JTextField(15);
        final JTextField DocDescEntryField = new JTextField(20);

        String title = EnoviaLanguage.DocumentDirectorRB.getString("cvrtTemplTag");

        dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);

        dialog.OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent i) {
                    /* Call the method that actually performs an update to the model */
                    createFromTemplate(DocNameEntryField.getText(),DocDescEntryField.getText());
                  }
                });

        ((AbstractButton) dialog.cancelButton).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent i) {
            }
        });

        dialog.addToSouthPanel(DocumentNameLabel);
        dialog.addToSouthPanel(DocNameEntryField);
        dialog.addToSouthPanel(DocumentDescriptionLabel);
        dialog.addToSouthPanel(DocDescEntryField);

        dialog.setModal( true );

        dialog.centerDialog();
        dialog.pack();
        dialog.show();

    }

    public boolean getIsUserTemplateAdministrator() {
        return isUserATemplateAdministrator;
    }

    public void setIsUserTemplateAdministrator(boolean isUserATemplateAdministrator) {
        this.isUserATemplateAdministrator = isUserATemplateAdministrator;
    }

}//end TemplateController
