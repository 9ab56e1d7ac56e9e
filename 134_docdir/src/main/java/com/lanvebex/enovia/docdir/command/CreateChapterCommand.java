/*
 * Dialog command that creates a catalog chapter under the current selection. initialize fetches
 * the catalog controller and model from the catlet and builds the entry view with OK and Add
 * disabled. startCommand picks the parent chapter and listens to the name field's caret, so
 * buttons are enabled only for non-blank text. validateViewPanel stores the trimmed name.
 * finishCommand calls createSubchapter, reports the result, and then either keeps the dialog open
 * (for Add, or when creation is not confirmed) or switches the notebook to the catalog view.
 * createSubchapter creates the chapter, refreshes lock status and fires catalog change events
 * through the controller.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogCreateView;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class CreateChapterCommand extends DocumentCommand implements CaretListener {

    /**
     * Used only by createSubchapter to trace the empty-result case.
     */
    private Trace trace = Trace.getInstance("CatalogSearch");
    private static EventListenerList listenerList =  new EventListenerList();

    private DocumentCATlet docCATlet_;
    private CatalogTreeController controller_;

    private CatalogModel catalogModel_;
    /**
     * Set by startCommand. Null means the chapter is created at root level.
     */
    private Node parentChapter_;
    private String  catalogName_;

    private DocumentNtbkView  myDocumentNtbkView;

    CatalogCreateView myView;

    /** Success message */
    private static final String successMsg = EnoviaLanguage.CatalogRB.getString("CreateChapterSuccess");
    /** Failure message */
    private static final String failMsg = EnoviaLanguage.CatalogRB.getString("CreateChapterFail");

    /**
     * Shown in the confirmation dialog when CheckChapterName returns false.
     */
    private static final String warningMessage = EnoviaLanguage.CatalogRB.getString("CreateChapterWarning");

    /**
     * Defines the CreateChapterCommand constructor
     */
    public CreateChapterCommand() {
        super (true);
    }

    /**
     * Initializes the DocumentCATlet as its master.
     *
     */
    public void setMasterCATlet (ICATlet aCATlet) {
        super.setMasterCATlet (aCATlet);
    }

    /**
     * This method initializes the CreateChapterCommand.
     */
    @Override
    public void initialize() {

      DocumentCATlet.trace.println ("Entering CreateChapterCommand::initialize()");
      docCATlet_      = (DocumentCATlet) getMasterCATlet();

      // The controller and model are fetched before super.initialize, and the view is built after
      // it. Every later step uses these fields, so the catlet must supply a non-null controller.
      controller_= docCATlet_.getCatalogController();
      catalogModel_ =     controller_.getCatalogModel();

      super.initialize();
      myView = new CatalogCreateView();

      // Both buttons stay off until caretUpdate sees a non-blank name.
      setOkButtonEnabled(false);
      setAddButtonEnabled(false);

    }

    /**
     * This method executes the CreateChapterCommand and uses its own dialog,
     *
     * @return boolean Returns true.
     */
    protected boolean startCommand() {

        DocumentCATlet.trace.println ("Entering CreateChapterCommand::startCommand()");

        myView.setFocus();

        // The listener is added on each start and removed only on the closing path of
        // finishCommand.
        myView.tfDir.addCaretListener(this);

        XNode result = docCATlet_.getCurrentXNode();

        // Example: a current XNode whose Nodes are [n0, n1] gives parentChapter_ = n0. A null
        // XNode or an empty Nodes array gives null.
        if (result != null && result.Nodes!=null &&  result.Nodes.length>=1) {
            parentChapter_ = result.Nodes[0];
        }
        else {
            parentChapter_ = null;
        }



        setDefaultBehaviour(false);

        return true;
    }

    public void finishCommand(boolean start) {

        DocumentCATlet.trace.println ("Entering CreateChapterCommand::finishCommand(boolean)");

        boolean addButton = this.isAddButtonSelected();

        // Tells the catlet whether the create panel is finished. Add keeps it open for further
        // names.
        if(addButton == true)
          docCATlet_.setIsCreatePanelDone(false);
        else
          docCATlet_.setIsCreatePanelDone(true);

        // When start is false (cancel), creation is skipped, but the code still falls through to
        // the notebook switch below.
        if (start == true) {

            // 1: created, 0: failed, 2: creation not confirmed
            int success = createSubchapter();

            if( success == 0 ) {

              docCATlet_.displayStatusBarMessage(CreateChapterCommand.failMsg);

            } else if( success == 1 ) {

              docCATlet_.displayStatusBarMessage(CreateChapterCommand.successMsg);

            } // If the user did not confirm creation
            else if ( success == 2 ) {

              // The user declined, so the field is cleared and refocused and the method returns
              // early. The dialog and caret listener stay in place.
              myView.tfDir.setText( "" );
              myView.setFocus();

              return;

            }

        }

        XNode selectedXNode = docCATlet_.getCurrentXNode();
        // The current XNode is wrapped in a one-element array to match the controller's selection
        // API.
        XNode [] selectedNodeDefinition = new XNode[1];
        selectedNodeDefinition[0] = selectedXNode;

        // With Add, the view is refreshed and the method returns before the view switch, ready for
        // another name.
        if(addButton == true) {
          DocumentCATlet.trace.println("CreateChapterCommand::ADD button Selected");
          setViewDefaults();
          myView.setFocus();
            
          return;
        }
        Object masterCATlet = null;
        try
        {
            // The notebook subview is looked up by class and switched to the catalog page. Any
            // exception here is swallowed, so the listener removal below still runs.
            Class viewClass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
            myDocumentNtbkView  = (DocumentNtbkView)docCATlet_.getSubView(viewClass);
            myDocumentNtbkView.setView("catalogNtbkView");
            controller_.setSelectedNodeDefinition(selectedNodeDefinition);
       }
       catch( Exception ex )
       {
      }
       myView.tfDir.removeCaretListener(this);
}

    /**
     * The command can always be deleted.
     */
    public boolean isDeletable() {
      return true;
    }

  public void stateChanged(ChangeEvent e) {
  }

  public boolean isValid()
  {
    return true;
  }

  //----------------------------------------------------
  // State methods.
  //----------------------------------------------------

  public void suspend() {
  }

  public void resume() {
  }

  //----------------------------------------------------
  // View methods.
  //----------------------------------------------------

  protected void setViewDefaults() {


    myView.revalidate();
    myView.repaint();
    myView.updateUI();

    myView.setFocus();

  }

  protected JPanel getViewPanel() {
    return (JPanel)myView;
  }

   /**
   * This method validates the Catalog create Dialog, more explicitly the catalog name.
   *
   * @return boolean Returns yes.
   */
  public boolean validateViewPanel() {

    DocumentCATlet.trace.println ("Entering CatalogCreateCommand::validateViewPanel()");
    // Stores the trimmed text for createSubchapter, which reads catalogName_ and depends on this
    // method having run. For example, "  Bolts " becomes "Bolts".
    catalogName_ = myView.getText().trim();
    DocumentCATlet.trace.println ("Entering CatalogCreateCommand::value of new catalog " + catalogName_);
    DocumentCATlet.trace.println ("Exiting ConvertToMultiSheetCommand::validateViewPanel()");
    return true;
  }

    /**
     * Create a new chapter based on the values entered in the Dialog
     * If a root chapter does not exists then create a new one.
     *
     * @return int 1 when creation was successful, 0 when it failed,
     *             2 when the user did not confirm the creation
     */

  private int createSubchapter() {

   // Stays 1 unless createChapter returns null. Status 2 is returned before anything is created.
   int createStatus = 1;


    String nodeName = catalogName_;
    XNode     resultXNodes[]  = null;

    boolean confirmCreate = true;

    boolean sameNodeName = catalogModel_.CheckChapterName(nodeName, parentChapter_);

    // The user is asked to confirm only when CheckChapterName returns false for this name under
    // the parent.
    if (!sameNodeName) {
       confirmCreate = confirmCreate();
    }



    if (confirmCreate == false) {
      return 2;
    }

    // Create if selected node is not a root else create with root null value
    if ((parentChapter_ != null) && !parentChapter_.Type.equals("displaytypenodecatalogroot")) {

      // A non-root parent gets the chapter as a child, while a null or root parent creates it with
      // a null parent.
      resultXNodes = catalogModel_.createChapter(parentChapter_, nodeName);

    }
    else {
      resultXNodes = catalogModel_.createChapter(null, nodeName);
    }

    if (resultXNodes == null) {

        trace.println("creating 0 length XNode []");
        // A null result becomes an empty array so the change event below still gets an array. The
        // lock update and events run even on failure.
        resultXNodes = new XNode[0];
        createStatus = 0;
     }

   XNode [] resultXNodesParent = null;
   
   // A null parentChapter_ takes the root lock update, as the create step above made a root chapter.
   if(parentChapter_ == null || parentChapter_.Type.equals("displaytypenodecatalogroot"))
   {
     // At the root, the lock status is computed for a dummy root XNode sequence and written as
     // is_locked on the first Node of the controller's selected XNode. That XNode is then sent as
     // the parent data.
     String status = catalogModel_.updateLockStatus2(catalogModel_.createDummyXNodeSeq("Root Chapter", "Root Chapter"));
     VpmUtilities.setAttributeValue("is_locked", controller_.getSelectedXNode().Nodes[0], status );
     resultXNodesParent = new XNode[] {controller_.getSelectedXNode()};
    }
   else
     resultXNodesParent = catalogModel_.updateLockStatus( new XNode[] {controller_.getSelectedXNode()} );

   // Always fires with the parent data. The root case also fires the created nodes below.
   fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, resultXNodesParent, 2, 203));

    if(parentChapter_ == null || parentChapter_.Type.equals("displaytypenodecatalogroot"))
    {
      fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, resultXNodes, 2, 201));
    }

    // The command event fires whatever createStatus is.
    fireCommandEvent(new CommandEvent (this, this, 1));

  return createStatus;
    }


  private void fireCatalogDataChangeEvent( CatalogDataChangeEvent changeEvent ) {
    // Every catalog change event goes out through the controller.
    controller_.fireChangeEvent( changeEvent );
  }

    public void caretUpdate(CaretEvent e) {
      // fire ok button enabled state
        Object src = e.getSource();

          if(src == myView.tfDir) {

            // Example: "   " trims to length 0, so both buttons are disabled.
            if(  myView.getText().trim().length() > 0 ) {
              setOkButtonEnabled(true);
              setAddButtonEnabled(true);
            }
            else {
              setOkButtonEnabled(false);
              setAddButtonEnabled(false);
            }
          }

    }

    private boolean confirmCreate() {

            boolean    ok           = false;

            String msgOK                 = EnoviaLanguage.getDocMessage("CmdOK");
            String msgCancel             = EnoviaLanguage.getDocMessage("CmdCancel");
            String  objs[] = {msgOK, msgCancel};

        // The options are OK and Cancel, with Cancel as the default. reply is compared with
        // YES_OPTION, which is 0, the index of OK in objs. Cancel or closing the dialog gives
        // false.
        int reply = CATJOvalButtonPane.showOptionDialog(
              (JCATlet)getMasterCATlet(),
              warningMessage,
              BaseLanguage.getWidgetsString("Messages_Warning"),
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null,
              objs,
              objs[1]);


           if (reply == JOptionPane.YES_OPTION) {
               ok = true;
            }
            else {
               ok = false;
            }


        return ok;
    }


}
