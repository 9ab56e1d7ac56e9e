package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEvent;
import com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener;
import com.lanvebex.enovia.catalogsearch.view.CatalogSearchResultsView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.enovia.standardparts.model.StandardPartsModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * CATlet showing catalog query results; it republishes every action it handles to its own
 * listeners and can push selected results into the catalog tree.
 */
public class CatalogSearchResultsCATlet extends JCATlet implements ActionListener,ContextualMenuListener, ContextEventListener, PortalURLHandler
{
    private Vector Listeners = null; 

    // DataMapping
	private StandardPartsDataMapping      dataMapping_;
	
	// Catalog Tree
	private CatalogTreeController         controller_;
    
	private String catalogType_;
	private XNode[] resultXNode_;
    private Trace   trace;
	  private boolean isStartedFromAContext = true;
	   String statusMessage = EnoviaLanguage.getCatalogString("addToTreeFailed");
    /**
    * Constructor
    */
    public CatalogSearchResultsCATlet (CatalogTreeController controller)
    {
    	super (false);
		CommonSupport.showWaitingCursor();
		// The controller must be set before the model is taken from it below, since models[0]
		// comes from controller_.
		controller_ = controller;	// Warning, the controller must be set before creating the models/view
        super.models = new Model[1];
        views = new ViewInterface[1];
        trace = Trace.getInstance("CatalogSearch");
        //Set the file workshop
        setWorkshopFilename("CatalogSearchResults.workshop");
        // Add this object as a global hookup publisher
        Hookup.getGlobalHookup().addPublisher(this);

        // Load mapping for particular descriptions
        dataMapping_ = new StandardPartsDataMapping("AspectMapping.xml");
        // The mapping is loaded once here; getDataMapping returns this same instance.
        dataMapping_.loadMapping();
    
      //3. Create V+ Models
        models[0] =  controller_.getStandardPartsModel(); 

        //4. Create CATlet View
        views[0] = new CatalogSearchResultsView();
        
        //5.Add the view to the CATlet panel        
        add(views[0].getGUI());

        ((CatalogSearchResultsView)views[0]).addActionListener(this);
        ((CatalogSearchResultsView)views[0]).addContextualMenuListener(this);
       
        // Paint the component with the proper underlying size if specified in the .workshop file
        validate();
        // Paired with showWaitingCursor above; an exception in between skips this call and leaves
        // the waiting cursor shown.
        CommonSupport.hideWaitingCursor();
    }
    
    // Getter for the Catalog Tree Controller
    public CatalogTreeController getCatalogController()
    {
        return (controller_);
    }
    
    /**
     * Callback of PortalURLHandler
     * Allow this catlet to receive Portal URL
     *
     * @param urls array of PortalURL to handle
     */
    public void handlePortalURL(PortalURL[] urls)
    {
        System.out.println("CatalogSearchResultsCATlet handlePortalURL");
    }
      
    /**
     * Return The StandardParts DataMapping
     */
	public StandardPartsDataMapping getDataMapping()
	{
		return (dataMapping_);
	}
    
    /**
    * callback when an action event is fired
    * @param e ActionEvent 
    */
    public void actionPerformed( ActionEvent e )
    {

        CatalogSearchResultsView resultsView = (CatalogSearchResultsView)views[0];

        trace.println(" got action perfromed, action is "+e.getActionCommand());
        // Three commands are handled: "Query Finished", "Clear Results" and "addToTree"; any other
        // command is only traced, yet still forwarded by fireAction at the end.
        if(e.getActionCommand().equals("Query Finished"))
        {
            // get the results from the source and put it into the results view
            Object  src = e.getSource();
            if(src instanceof QueryResultSource)
			{
                QueryResultSource  querySrc = (QueryResultSource)src;
    			// The add-to-tree state is updated from the source before the rows are replaced,
    			// so the button matches the catalog type of the new results.
    			setAddToTreeEnabled(querySrc);
				trace.println("extracting query results from the source and setting it into the view");
				// Old rows are cleared first so display shows only this query's results.
				resultsView.ClearRows(); //Clear previous rows from the table
    		    resultsView.display(querySrc.getAttributeNames() , querySrc.getAttributeValues() ,querySrc.getQueryResultXNode() );
      		   resultsView.setCurrentEntity(querySrc.getEntityName());
    		   resultsView.setCurrentConfiguration(querySrc.getConfigurationName());

    		   // The result nodes are also kept in this object, apart from the view.
    		   resultXNode_ =querySrc.getQueryResultXNode();
    		   trace.println("In actionEvent Class name is " +querySrc.getEntityName());
    		   trace.println("Config is " +querySrc.getConfigurationName());
            }
            else
            {
         	   trace.println("unknown event source");
            }

        }
        else if(e.getActionCommand().equals("Clear Results"))
        {
            // A null source is passed on purpose: setAddToTreeEnabled then disables add-to-tree
            // and leaves catalogType_ unchanged.
            QueryResultSource querySrc = null;
            if (e.getSource() instanceof QueryResultSource)
            {
        	   querySrc = (QueryResultSource)e.getSource();
            }
        	setAddToTreeEnabled(querySrc);
            resultsView.ClearRows(); //Clear previous rows from the table
            resultsView.setCurrentEntity(null);
        }
        else if(e.getActionCommand().equals("addToTree"))
        {
			// The selected rows carry XNode user data; a row holding any other type makes the cast
			// below throw ClassCastException.
			Object[] objectData = resultsView.getSelectedUserData() ;
			XNode[] xNodes = null;
			if (objectData != null)
			{
				xNodes = new XNode[objectData.length] ;
				for(int count=0; count<objectData.length; count++)
				{
					xNodes[count] = (XNode)objectData[count];
				}
			}
		 	//To handle individual selection
 			if(xNodes != null)
 			{
 				XNode[] linkedNodes = controller_.getCatalogModel().getLinkedObjectsProperties(xNodes);
 				if(linkedNodes != null && linkedNodes.length > 0)
 				{
     				// Only the first linked node's type picks the branch, so a mixed selection is
     				// handled as a whole by what comes first.
     				if( !linkedNodes[0].Type.equals("CATCatalogChapter"))
					{
 	                
 		                boolean isTypeCorrect = true;
 					
 		                // Each linked node is sent as its own single-node event, so one rejected
 		                // type does not block the others.
 		                for( int iNumberOfNodes = 0; iNumberOfNodes < linkedNodes.length; iNumberOfNodes++)
					    {
 					
 					       // Check whether the linked type is CAT or a standard part.	
 					       isTypeCorrect = controller_.isValidTypeInDocDir(linkedNodes[iNumberOfNodes].Type);
 					
 					       XNode[] nodeToAddInTree = new XNode[1];
 					       nodeToAddInTree[0] = linkedNodes[iNumberOfNodes];
					   
 					       if(isTypeCorrect)
 					       {
 					   	   // The same code pair 212, 204 is sent for every accepted node.
 					   	   controller_.fireChangeEvent(new CatalogDataChangeEvent(this, nodeToAddInTree, 212, 204));
 					       }
 					       else
 					       {
 							   //pop-up message in the statusBar
 							   displayStatusBarMessageInParent(linkedNodes[iNumberOfNodes].Type + " " + statusMessage);
 					       }
					    }
					} 
     				// if class is a catalog chapter  
					else
					{
						// Get the lock status of the catalog chapter
						String sLockStatus = VpmUtilities.getAttributeValue( "is_locked", linkedNodes[0].Nodes[0] ); 
						// The lock status read from the linked chapter is copied onto the first
						// selected node before the whole selection is sent.
						System.out.println("The lock status is-------------------->"+sLockStatus);
						EnovigatorNode eNode = new EnovigatorNode(xNodes[0].Nodes[0]);
						eNode.setStringValue("is_locked", sLockStatus);
    	
						// Here the selected nodes, not the linked ones, are sent, with the code
						// pair 210, 204.
						controller_.fireChangeEvent(new CatalogDataChangeEvent(this, xNodes, 210, 204));
					}
					
				}
 				else
 				{
 					trace.println("objects pointed by these descriptions could not be retrieved");
 				}
 			}
                   
        }
        else
        {
       	 trace.println("unknown action event");
        }

        // Runs for every command, including unknown ones, after local handling is done.
        fireAction(e.getActionCommand());
    }
    
	// Enables the add-to-tree action only for ENOVIA catalogs
	private void setAddToTreeEnabled(QueryResultSource qrs)
	{
		// Defaults to disabled, so a null source or a catalog type other than "EnoviaCatalog"
		// switches add-to-tree off.
		boolean addEnabled = false;
		
		
		CatalogSearchResultsView resultsView = (CatalogSearchResultsView)views[0];	        
				
		if (qrs != null)
		{
			catalogType_ = qrs.getCatalogType();
			if ("EnoviaCatalog".equals(catalogType_))
			{
				addEnabled = true;
			}
		}
    	resultsView.setAddToTreeEnabled(addEnabled);
	}
	
    public String getCatalogType()
    {
		return(catalogType_);
    }
    
    /*
	 * Displays the message in the status bar of the first parent catlet
	 * that is not a CatalogSearchCATlet, traversing the parents up to the top.
	 */
	
	public void displayStatusBarMessageInParent(String message)
	{
		Component parent = this; 
		JCATlet catlet= null; 
		
		// Stops at the first JCATlet ancestor that is not a CatalogSearchCATlet; if none exists
		// the message is dropped.
		while((parent = parent.getParent()) != null && catlet == null)
		{
			if(parent instanceof JCATlet  && !(parent instanceof CatalogSearchCATlet))
			{
				catlet = (JCATlet) parent;
				trace.println("catlet is found");
				catlet.displayStatusBarMessage(message);
			}
		}
	}

	
	public void addNotify()
	{
		super.addNotify();
		validate();
	}
    /**
     * CATlet call back when it is opened and will be activated
     */  
    public void activate(){
    
    }
    
    /**
    * CATlet call back when it is de-activated and no more actions on this
    */
    public void deactivate(){  
    }
    
    public void save(){
    }
    
    /**
     * Called when event close catlet occurs
     */
    public void quit()
    {

    }

    /*
     * @return this CATlet
     */
    public JCATlet getCATlet()
    {
        return this;
    }
  
	/**
	* Releases the listeners and the view registered by this CATlet.
	*/
	public void cleanup()
	{
	    // Undoes the constructor registrations in the same set: global publisher, both view
	    // listeners, then the view itself.
	    Hookup.getGlobalHookup().removePublisher(this);
		((CatalogSearchResultsView)views[0]).removeContextualMenuListener(this);
		((CatalogSearchResultsView)views[0]).removeActionListener(this);
		((CatalogSearchResultsView)views[0]).cleanup();
	    remove(views[0].getGUI());
	}

     
     
    /**
    * getter model
    * @return the content model as StandardPartsModel 
    */
    public StandardPartsModel getStandardPartsModel()
    {
        return ( (StandardPartsModel) (models[0]) );
    }

	/**
	 * Add an ActionListener
	 */
	public synchronized void addActionListener (ActionListener l)
	{
		// The list is created lazily, so fireAction must handle a null list.
		if (Listeners == null)
		{
			Listeners = new Vector(1);
		}

		Listeners.addElement (l);
	}

	/**
	 * Remove an ActionListener
	 */
	public synchronized void removeActionListener (ActionListener l)
	{
		if (Listeners != null)
		{
			Listeners.removeElement (l);
		}
	}

	/**
	 * Fire ActionListener
	 */
	public void fireAction (String command)
	{
		if (Listeners == null) return;

		Vector	targets;

		synchronized (this)
		{
			// Listeners are called from a copy taken under the lock, so a listener may add or
			// remove listeners while being notified.
			targets = (Vector)( Listeners.clone () );
		}

		// The event id is always 0 and the source is this CATlet, not the original event source.
		ActionEvent	evt = new ActionEvent(this, 0, command);
		for (int i=0; i < targets.size(); i++)
		{
			((ActionListener)( targets.elementAt (i) )).actionPerformed (evt);
		}
	}
	/**
	 * ContextualMenuListener callback
	 * called when a contextual menu creation is asked to be able to do adaption in the menu before it is displayed
	 */
    @Override
	public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
    	// Fill the contextual menu
    	if (cme.getPopupMenu() != null)
    	{
    		// A null menu name selects the default fill; otherwise the named menu is filled.
    		if(cme.getCtxMenuName() == null)
    		{
    			this.fillContextualMenu((JPopupMenu)cme.getPopupMenu());
    		}
    		else
    		{
    			this.fillContextualMenu((JPopupMenu)cme.getPopupMenu(), cme.getCtxMenuName());
    		}
    	}
	}

	/**
	 * ContextualMenuListener callback
	 * called when a contextual menu will be displayed to be able to do adaption in the menu just before it is displayed
	 */
    @Override
	public void contextualMenuDisplayAsked(ContextualMenuEvent cme)
	{
	}

	/**
	 * ContextualMenuListener callback
	 * called when a menu is selected
	 */
    @Override
	public void contextualMenuSelected(ContextualMenuEvent cme)
	{
        System.out.println("menu selected");

	}
    /**
	 * ContextEventListener callback, called when an element is selected.
	 *
	 * param the event containing the selection
	 */
    @Override
	public void contextSelectedPerformed(ContextEvent event)
	{
      isStartedFromAContext = true;
	}
    static Class catalogViewChangeEventListenerClass;

    public void addCatalogViewChangeEventListener(CatalogViewChangeEventListener listener) {
      // The listener class is resolved once and cached in the static field; the lookup is repeated
      // only while it is still null.
      this.listenerList.add((catalogViewChangeEventListenerClass == null ? (catalogViewChangeEventListenerClass = classForName("com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener")) : catalogViewChangeEventListenerClass), listener);
    }

    public void removeCatalogViewChangeEventListener(CatalogViewChangeEventListener listener) {
      this.listenerList.remove((catalogViewChangeEventListenerClass == null ? (catalogViewChangeEventListenerClass = classForName("com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener")) : catalogViewChangeEventListenerClass), listener);
    }

    public void fireCatalogViewChangeEvent(CatalogViewChangeEvent evt) {
      Object[] listeners = this.listenerList.getListenerList();
      // EventListenerList stores pairs of class and listener, so the loop steps by 2 from the end
      // and the listener sits at i + 1.
      for (int i = listeners.length - 2; i >= 0; i -= 2)
        if (listeners[i] == (catalogViewChangeEventListenerClass == null ? (catalogViewChangeEventListenerClass = classForName("com.lanvebex.enovia.catalogsearch.event.CatalogViewChangeEventListener")) : catalogViewChangeEventListenerClass))
          ((CatalogViewChangeEventListener)listeners[(i + 1)]).catalogViewChanged(evt);
    }

    static Class classForName(String className)
    {
      try
      {
        // A missing class becomes NoClassDefFoundError, an Error rather than a checked exception.
        return Class.forName(className); } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
