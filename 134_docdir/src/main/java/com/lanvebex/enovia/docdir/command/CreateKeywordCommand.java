/*
 * Creates a catalog keyword from the document director's catalog notebook. initialize caches the
 * DocumentCATlet, its catalog controller and that controller's model. startCommand records the
 * first selected node and builds a CatalogCreateKeywordView from the model's keyword types. When
 * the dialog is accepted, finishCommand calls createKeyword, which adds the keyword with the
 * view's name, type and default value for the controller's selected hierarchy. createKeyword then
 * refreshes lock status and fires a catalog change event and a command event. With the Add button
 * the view is refreshed for another entry; otherwise the notebook switches to the catalog view
 * with the current node selected.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogCreateKeywordView;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class CreateKeywordCommand extends DocumentCommand
{	/*--------------------------------------------------
     *			Class Members
     *------------------------------------------------- */
	private Trace trace = Trace.getInstance("CatalogSearch");

    private static EventListenerList listenerList = new EventListenerList();

    private DocumentCATlet docCATlet_;
	private CatalogTreeController controller_;
    private CatalogModel catalogModel_;

	private Node parentChapter_;

	private DocumentNtbkView myDocumentNtbkView;
	CatalogCreateKeywordView myView;

    private static final String successMsg =
        EnoviaLanguage.CatalogRB.getString("CreateKeywordSuccess");
    private static final String failMsg =
        EnoviaLanguage.CatalogRB.getString("CreateKeywordFailed");

	/*--------------------------------------------------
     *			Constructors
     *------------------------------------------------- */
	public CreateKeywordCommand() {
        super(true);
    }

    /*--------------------------------------------------
     *			Class Methods
     *------------------------------------------------- */
	/**
     * setMasterCATlet method.
     *
     * 
     */
    public void setMasterCATlet(ICATlet masterCatlet)
    {
    	super.setMasterCATlet(masterCatlet);
    }
	/**
     * Initialize method.
     *
     * 
     */
    public void initialize()
    {
        // These three are fetched before super.initialize, and the start and finish steps depend
        // on them.
        docCATlet_ = (DocumentCATlet)getMasterCATlet();
		controller_ = docCATlet_.getCatalogController();
	    catalogModel_ = controller_.getCatalogModel();

		super.initialize();
	}

  /**
   * startCommand method
   *
   * 
   */
  protected boolean startCommand()
  {
    DocumentCATlet.trace.println("Entering CreateChapterCommand::startCommand()");

    // With no selection, a type 1 command event is fired and no view is built. The method still
    // returns true.
    DocumentNode tmpSelectedNodes[] = docCATlet_.getCurrentNodes();
    if(tmpSelectedNodes == null || tmpSelectedNodes.length <= 0)
    {
    	trace.println("No nodes selected");
        fireCommandEvent(new CommandEvent(this, this, 1));
    } else {
		parentChapter_ = ((VpmCorbaNode)tmpSelectedNodes[0]).getNode();

		enterKeywordName();
	}
    return true;
  }


	private void enterKeywordName() {

		// When the model has no keyword types, myView is not replaced, so getViewPanel returns
		// whatever it held before.
		XNode[] keywordTypes = catalogModel_.getKeywordTypes();
		if (keywordTypes == null || keywordTypes.length == 0 || keywordTypes[0] == null)
			return;
		myView = new CatalogCreateKeywordView(keywordTypes,catalogModel_);
	}

	/**
	 * finishCommand method
	 *
	 * 
	 */
	public void finishCommand(boolean commandResult) {
	    DocumentCATlet.trace.println("Entering ConvertToMultiSheetCommand::finishCommand(boolean)");

	    // Read once, because the same choice sets the catlet's create-panel-done flag and picks
	    // the view handling below.
	    boolean addButtonSelected = isAddButtonSelected();
	    if (addButtonSelected) {
	    	docCATlet_.setIsCreatePanelDone(false);
	    }
	    else {
	    	docCATlet_.setIsCreatePanelDone(true);
	    }

	    // Because && short-circuits, createKeyword runs only for an accepted dialog. A cancelled
	    // dialog shows the failure message.
	    if (commandResult && createKeyword())
	    	docCATlet_.displayStatusBarMessage(CreateKeywordCommand.successMsg);
	    else
	    	docCATlet_.displayStatusBarMessage(CreateKeywordCommand.failMsg);


		XNode currentNode = docCATlet_.getCurrentXNode();
		XNode[] tmpSelectedNodes = new XNode[1];
		tmpSelectedNodes[0]=currentNode;

		// Add refreshes and focuses the same view. Otherwise the notebook sub-view is found by
		// class, switched to catalogNtbkView, and given the current node as selected definition,
		// and any exception there is ignored.
		if(addButtonSelected) {
			DocumentCATlet.trace.println("CreateKeywordCommand::ADD button Selected");
			setViewDefaults();
			myView.setFocus();
	    }
	    else {
	    	try {

	    		Class myClass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
	    		myDocumentNtbkView = (DocumentNtbkView)docCATlet_.getSubView(myClass);
	    		myDocumentNtbkView.setView("catalogNtbkView");
	    		controller_.setSelectedNodeDefinition(tmpSelectedNodes);

		    } catch (Exception e) {
		    }
	    }
	}

	private void unselectCommand() {
		fireCommandEvent(new CommandEvent(this, this, 1));
	}
	private boolean createKeyword() {

		boolean success = true;
		String keywordName = myView.getKeywordName();
		String keywordTypeName = myView.getParameterType();
		String keywordDefaultValues = "";
		// Example: an empty parameter type sends "String" to addKeyword.
		if (keywordTypeName == null || keywordTypeName.length() <= 0) {
			trace.println("defaulting keyword type to String");
			keywordTypeName = "String";
		}
		else {
			String type = keywordTypeName;
			trace.println("keyword type is "+type);
		}
		// The default value is trimmed before sending, so leading and trailing blanks are never
		// stored.
		keywordDefaultValues = myView.getDefaultValue().trim();
		trace.println("Default values string is "+keywordDefaultValues);
		XNode[] nodes = catalogModel_.addKeyword(controller_.getSelectedNodeHierarchy(),keywordName, keywordTypeName,keywordDefaultValues);

		// No nodes, or an empty first node, counts as failure. Lock status is still refreshed and
		// both events still fire.
		if (nodes == null || nodes.length == 0 || nodes[0].Nodes.length == 0) {
			trace.println("\n\n\ncreating 0 length XNode []");
			XNode[] definition = new XNode[0];
			success = false;

		} else {
			trace.println("setting an XNode definition");
			controller_.setSelectedNodeDefinition(nodes);
		}

		XNode[] xnodes = {controller_.getSelectedXNode()};
		nodes = catalogModel_.updateLockStatus(xnodes);

		// The refreshed nodes go to the controller's listeners with codes 2 and 203.
		CatalogDataChangeEvent myEvent = new CatalogDataChangeEvent(this, nodes, 2, 203);
		fireCatalogDataChangeEvent(myEvent);
		// Type 1 is the same command event fired by unselectCommand and by startCommand's
		// no-selection path.
		fireCommandEvent(new CommandEvent(this, this, 1));

		return success;
	}

	private void fireCatalogDataChangeEvent(CatalogDataChangeEvent event) {
		controller_.fireChangeEvent(event);
	}

	/**
	 * isDeletable method.
	 * @return true
	 *
	 * 
	 */
	public boolean isDeletable()
	{
		return true;
	}
	/**
	 * stateChanged method.
	 *
	 * 
	 */
	public void stateChanged(ChangeEvent e)
	{}
	/**
	 * isValid Method.
	 *
	 * 
	 */
	public boolean isValid()
	{
		return true;
	}
	/**
	 * suspend method.
	 *
	 * 
	 */
	public void suspend()
	{
	}
	/**
	 * Resume method.
	 *
	 * 
	 */
	public void resume()
	{}

	/**
     * getViewPanel method.
     *
     * 
     */
    protected JPanel getViewPanel()
    {
        return myView;
	}
	/**
     * setViewDefaults
     *
     * 
     */
    protected void setViewDefaults()
    {
		((JComponent)myView).revalidate();
		((Component)myView).repaint();
		((JPanel)myView).updateUI();
		myView.setFocus();
    }
	/**
     * validateViewPanel method.
     *
     * 
     */
    public boolean validateViewPanel()
    {
        DocumentCATlet.trace.println("Entering CatalogCreateCommand::validateViewPanel()");


        // No field checks are done here. createKeyword defaults a blank type to String.
        return true;
	}


}
