package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.view.VarIdentityCardMain;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Shows one program object in a two-tab pane: tab 0 is an identity card holding the object's
 * attributes, and tab 1 is a tree of the objects attached to it. display fills both tabs, builds a
 * fresh attribute panel after each use, and takes attachment trees from a cache keyed by object
 * name. Milestone value panes are cached separately, keyed by program. Events from the identity
 * card and the attribute panel come back to propertyChange, which disables one start attribute
 * when a milestone edit opens and, on getResult, verifies the edited node and saves it through the
 * model. Outside listeners added here are forwarded to the identity card.
 */
public class ProgramDetailView implements PropertyChangeListener 
{
    protected  JTabbedPane tabPane;
    private    VarUEDialogPanel attrView; 
    private    VarIdentityCardMain mainIdentityCard = null;
    private    StartingModel sm = null;
    
    // All of our attach object views.  Indexed by object's name.
    private    Hashtable attachViewTable;
        
    // All milestone views
    private    Hashtable mvViewTable;
    
    // - - -
    private    ContextualMenuListener contextualListener;
    
    // - - - 
    protected  ProgramModel model;
    private    ProgramObject currObj;
        
    // Debugging
    private Trace  trace;
    
    public ProgramDetailView(ProgramModel model )
    {
        this.trace = Trace.getInstance("ProgramView");
        
        // - - - 
        this.model   = model;
        this.mvViewTable = new Hashtable(20);
        this.tabPane = new JTabbedPane();
        // Built once from the client id and server host; its marker server is reused for every
        // attribute panel that display creates later.
        this.sm      = new StartingModel( CommonSupport.getClientId(),
                                                CommonSupport.getServerHost());
        this.attrView = new VarUEDialogPanel( this.sm.getMarkerServer(),CommonSupport.getServerHost());
        
        this.attrView.addPropertyChangeListener(this);
        this.mainIdentityCard = new VarIdentityCardMain(this.sm.getMarkerServer(),CommonSupport.getServerHost());
        this.mainIdentityCard.addPropertyChangeListener(this);
        
        String title = ProgramCATlet.getString("identityTab");
        this.tabPane.add(title, this.mainIdentityCard.getUI());
        title = ProgramCATlet.getString("attachProductsTab");
        // Tab 1 starts as an empty placeholder; display replaces its component on each call.
        this.tabPane.add(title, new JPanel());
        this.attachViewTable = new Hashtable(10);  
        
    }
    
    /* ------------------------------------------------------------------
     * Returns the milestone value view for the given program or milestone.
     * ------------------------------------------------------------------ */
    protected MilestoneValuePane getMilestoneValueView(ProgramObject obj)
    {
        // Indexed by the program.  The view is shared between the program and its milestones.
        Program pgm = null;
        // A Milestone maps to its parent only when that parent is a Program. Any other object
        // prints an error and gets null, so callers must check the result.
        if (obj instanceof Program) {
            pgm = (Program)obj;
        }
        else if ((obj instanceof Milestone) && (obj.getParent() instanceof Program)) {
            pgm = (Program)obj.getParent();
        }
        if (pgm == null) {
            System.out.println("ERROR! ProgramDetailView::getMilestoneValueView");
            System.out.println("- Unexpected object: " + obj);
            return null;
         }
        // Panes are cached per Program, so a program and all its milestones share one pane; it is
        // built and filled only on the first request.
        MilestoneValuePane mv = (MilestoneValuePane) this.mvViewTable.get(pgm);
        if (mv == null) {
            mv = new MilestoneValuePane(this.model);
            mv.display( pgm );
            mv.setEditingEnabled(true);
            // The contextual listener is attached only if one is set when the pane is created;
            // panes already in the cache do not get a listener set later.
            if (this.contextualListener != null) {
                mv.addContextualMenuListener(this.contextualListener);
            }
            this.mvViewTable.put( pgm, mv );  
        }
        
        return mv;
    }
    
    /* ------------------------------------------------------------------
     * Displays the given resource node passed as argument.
     * ------------------------------------------------------------------ */
    public void display( ProgramObject obj )
    {        
        display(obj,false);
    }
    
    /* ------------------------------------------------------------------
     * Displays the given resource node passed as argument.
     * ------------------------------------------------------------------ */
    public void display( ProgramObject obj, boolean edit )
    {
        this.currObj = obj;
             
        // obj must be non-null, because its XNode and type feed both the identity card and the
        // current attribute panel.
        this.mainIdentityCard.InitializeIdentityCard(this.attrView,obj.getXNode(),obj.getType(),"","");       
        String derivedType = this.currObj.getDerivedType();
        
        // A derived type, when present, goes in as the last argument of browseModePanel; otherwise
        // an empty string is passed.
        if (derivedType != null) {  
            this.attrView.browseModePanel( obj.getXNode(),obj.getXNode(),obj.getType(),"",derivedType);
        }
        else {
            this.attrView.browseModePanel( obj.getXNode(),obj.getXNode(),obj.getType(),"","");
        }
        
        // A Program is always shown read-only: edit is forced to false, so an edit request from
        // the pane still ends in browse mode.
        if (obj instanceof Program){
            this.attrView.setEditable(false);
            edit=false;
        }
        
        // Modify mode also selects tab 0, so the identity card being edited is visible.
        if (edit==true){
            this.attrView.modifyModePanel();
            this.tabPane.setSelectedIndex(0);
        }
        
        // The panel just handed to the identity card stops reporting here, and a new one takes its
        // place; later addOkPressed calls read the new panel, not the one inside the card.
        this.attrView.removePropertyChangeListener(this);
        this.attrView =null;
        this.attrView = new  VarUEDialogPanel( this.sm.getMarkerServer(),CommonSupport.getServerHost());
        this.attrView.addPropertyChangeListener(this);
               
        // The tree view is looked up by name. Its own display returns early when given the same
        // object instance again, so a cached tree keeps its current nodes.
        PgmAttachObjectsView view = getAttachView( this.currObj );
        view.display( this.currObj );
        this.tabPane.setEnabledAt(1, true);
        // Each call wraps the tree in a new scroll pane for tab 1.
        this.tabPane.setComponentAt( 1, new JScrollPane(view.getGUI()) );   
    }      
    
    /* ------------------------------------------------------------------
     * Returns the GUI component for this tab viewer.
     * ------------------------------------------------------------------ */
    public JComponent getGUI()
    {
        return this.tabPane;
    }
    
    /* ------------------------------------------------------------------
     * Cleans up before discarding object.
     * ------------------------------------------------------------------ */
    public void cleanup()
    {
    }

    // --------------------------------------------------------------
    // Get the attachment view for the given program.
    // --------------------------------------------------------------
    protected PgmAttachObjectsView getAttachView( ProgramObject obj )
    {
        // Objects with equal names share one view; for example, two programs both named P1 reuse
        // the same tree, though its display rebuilds the tree when the instance differs.
        String objName = obj.getName();
        PgmAttachObjectsView view = (PgmAttachObjectsView)this.attachViewTable.get(objName);
        if (view == null) {
            view = new PgmAttachObjectsView(this.model);
            this.attachViewTable.put( objName, view );  // indexed by object's name           
        }
        return view;
    }
    
    /* ------------------------------------------------------------------
     * Called when attachments to program are modified.
     * ------------------------------------------------------------------ */
    public void programAttachmentsModified(Program pgm) 
    {       
		// Null drops every cached tree. Otherwise only the entry under the program's name is
		// removed, and the next getAttachView for that name builds a new view and tree.
		if (pgm == null) {
            this.attachViewTable.clear();
            return;
        }

        this.attachViewTable.remove(pgm.getName());             
    }

    public boolean addOkPressed() {
            boolean b_ret = false;
            
            // Returns false when there is no attribute panel; otherwise it reports whether that
            // panel's OK/add button was pressed.
            if(this.attrView != null) {
	          b_ret = this.attrView.getOkAddButtonPressed();
            }
            
            return b_ret;
        }
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    	String et = propertyChangeEvent.getPropertyName();
    	
    	
    	// Applies only to a milestone and disables one start attribute in the identity card's
    	// panel: START_DATE when the milestone has no start date, START_RANGE when it has one.
    	if ((et.equals("afterEditActivated"))&&(this.currObj instanceof Milestone)){
    		
    		// Disable the start attribute that does not apply to this milestone
    		String startRange = "START_RANGE";
    		if (((Milestone) this.currObj).getStartDate()==null)
    			startRange = "START_DATE";
   			String[] attributes = new String[1];
   			attributes[0]= startRange;   			
   						
			this.mainIdentityCard.getUEDialogPanel().disableAttributes(attributes,"ENOVIA_NVALUE");    						
    	}
    	
        if (et.equals("getResult")) {           
            XNode node = (XNode)propertyChangeEvent.getNewValue();
           
            // A null result means there is nothing to save.
            if (node == null) {
                return;
            }
            if (this.trace.getActive()) {
                NodeUtilities.print(node, "Edit XNode result","");
            }     
            try {
                // If is Milestone then verify the value.
            	if (this.currObj instanceof Milestone) {
                    // Milestone values are checked before saving; a failure throws
                    // ENOVGeneralException, which skips the save and keeps the edit window open.
                    Milestone.verify(node);
                }
            	// The edit is applied to a clone and saved through the model first. currObj takes
            	// the new XNode only after modify returns, so a failed verify or modify leaves it
            	// unchanged.
            	ProgramObject obj = (ProgramObject)this.currObj.clone();
            	obj.setXNode( node );
            	this.model.modify(obj,false);
            	this.currObj.setXNode( obj.getXNode() );
            }
            catch( ENOVGeneralException ex )
            {
                // Block edit window from closing.
                CommonSupport.sendNonAckMessage(0, ex.getMessage());
                ((VarUEDialogPanel) propertyChangeEvent.getSource()).blockClose();
            } 
        }
    }
       

    /**
     * Listeners added here go to the identity card rather than to this object, which is how
     * ProgramDetailPane hears edit results.
     */
    public void addPropertyChangeListener(PropertyChangeListener l){
    	this.mainIdentityCard.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l){
    	this.mainIdentityCard.removePropertyChangeListener(l);
    }

}
