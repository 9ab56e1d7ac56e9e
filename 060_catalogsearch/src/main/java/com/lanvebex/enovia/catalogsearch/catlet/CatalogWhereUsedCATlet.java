package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogWhereUsedView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * This class is the top of the implementation of the CatalogWhereUsed CATlet.<BR>
 */
  
public class CatalogWhereUsedCATlet extends JCATlet implements ContextualMenuListener,VPMIdentityCardInterface, ContextEventListener
{

 /**
  * This field shadows any listenerList inherited from JCATlet within this class.
  */
 private EventListenerList listenerList = new EventListenerList();
 private CatalogModel _CatalogModel = null;
 private StartingModel _StartModel = null;
 /**
  * Static, so the node last checked by canEnabled is shared by every instance; setObject sets it to
  * its root before InitCatalogWhereUsedView uses it.
  */
 private static XNode _ObjectXNode = null;
 protected CatalogWhereUsedView myView;
 private boolean isStartedFromAContext = true;
 
    // Constructor
    public CatalogWhereUsedCATlet () 
    {
    	super (false);

		models = new Model[1];
		views = new ViewInterface[1];
		setWorkshopFilename("CatalogWhereUsed.workshop");
		// Only the models are built here; the view waits until setObject, when the target node is
		// known.
		InitCatalogModel();

	}
    
	@Override
	public void setServerParameters(String clientID, String serverID)
	{
	
	}
    
    
	public static boolean canEnabled(XNode xNode, VPMCurrentConfigContext selData)
	{
		boolean bReturn = false;
	
		if (xNode != null)
		{
			// Stored before the type check, so a node of an unsupported type still replaces the
			// remembered one.
			_ObjectXNode = xNode;
		
		    // Only these two types enable the CATlet; null or any other type returns false.
		    if (xNode.Type.equals("ENOVIA_VPMPartVersion") || xNode.Type.equals("VPMBOPartInstance"))
		    {
		    	return true;
		    }
		}
	
	    return bReturn;
	}

    public void InitCatalogModel()
    {
	    //instantiate the CNX start model
		_StartModel = new StartingModel (CommonSupport.getClientId (), CommonSupport.getServerHost());
		//instantiate the CAT processcomponent model
		_CatalogModel = new CatalogModel (CommonSupport.getClientId (), CommonSupport.getServerHost(), _StartModel.getMarkerServer(), false);
    
    }
    
    public void InitCatalogWhereUsedView()
    {
    	// A part instance is replaced by an XNode named and typed after its second node and
    	// holding both nodes, so the where-used query runs on that second node; it needs at least
    	// two nodes.
    	if(_ObjectXNode.Type.equals("VPMBOPartInstance"))
    	{		
    		Node[] nArray = new Node[2];
    		nArray[0] = _ObjectXNode.Nodes[0];
    		nArray[1] = _ObjectXNode.Nodes[1];
    		
    		_ObjectXNode = new XNode((_ObjectXNode.Nodes[1]).Name , _ObjectXNode.Nodes[1].Type, nArray);		
    	}
    	
    		// Needs setObject to have stored a non-null node first, or this throws
    		// NullPointerException.
    		XNode[] xNAArray = _CatalogModel.getCatalogWhereUsed(_ObjectXNode);
    		
    		// With no results an empty view is added with no scroll pane and no contextual menu
    		// listener.
    		if(xNAArray == null || xNAArray.length == 0)
    		{
    			System.out.println("Result xnodes are null");  //need to be externalized
                myView =new CatalogWhereUsedView();
                views[0] = myView;
           	    add(views[0].getGUI());		
    		}
    		else if(xNAArray.length > 0)
    		{
                System.out.println("Initializing the view");  //need to be externalized
                myView =new CatalogWhereUsedView(xNAArray);
                myView.setVisible(true);
                views[0] = myView;
                // Each call adds a new view component without removing the earlier one.
                add(new JScrollPane(views[0].getGUI()));
         		
                ((CatalogWhereUsedView)views[0]).addContextualMenuListener(this);			
    		}
      }
    
	/*
	 * Called when object changes
	 *  
	 * @param xNode is new selected object
	*/ 
   
	@Override
    public boolean isEnabled(XNode xNode, VPMCurrentConfigContext selData)
    {
        return canEnabled(xNode, selData);
    }
        
    @Override
    public void setObject(XNode root, VPMCurrentConfigContext selData)
    {
      // The view is built for the root given, not for the node last checked by canEnabled.
      _ObjectXNode = root;
      InitCatalogWhereUsedView();
    }
    
    /**
    * CATlet call back when it is opened and will be activated
    */  
    
	@Override
    public void activate()
    {
   
    }
    
    /**
    * CATlet call back when it is de-activated and no more actions on this
    */
    
	@Override
    public void deactivate()
    {    	   
    }
    
    private void subscribeView()
    {
    	
    }
    
    private void unsubscribeView()
    {
    	
    }
    
    //   -----------------------------------------------
    //   	ContextualMenuListener : Callbacks Mechanisms
    //   -----------------------------------------------
    /**
     * ContextualMenuListener callback
     * called when a contextual menu creation is asked to be able to do adaption in the menu before it is displayed
     */
	@Override
	public void contextualMenuCreationAsked(ContextualMenuEvent cme)
	{
		// Fill the contextual menu
    	if (cme.getPopupMenu() != null)
    	{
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
        System.out.println("menu selected"); // externlize

	}
	
	 /**
	  * ContextEventListener callback, called when an element is selected.
	  * 
	  * param the event containing the selection
	  */
	 public void contextSelectedPerformed(ContextEvent event)
	 {
	   isStartedFromAContext = true;
	 }

	 /**
		 * Always reports the CATlet as dirty.
		 * @return true
		 */
		@Override
		public boolean isDirty()
		{
			// Always true, whatever has changed.
			return true;
		}
		

		public void save() {
		}
		
		/**
		* Releases what this CATlet registered.
		*/
		@Override
		public void cleanup()
		{
            unsubscribeView();
		}

        /**
         * @return Returns the _CatalogModel.
         */
        public CatalogModel getCatalogModel()
		{
			return _CatalogModel;
		}


    
}
