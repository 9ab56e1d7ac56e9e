package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;
import com.lanvebex.enovia.pscompare.command.event.PSCompareEvent;
import com.lanvebex.enovia.pscompare.command.event.PSCompareListener;
import com.lanvebex.enovia.pscompare.command.model.PSCompareModel;
import com.lanvebex.enovia.pscompare.command.view.PSCompareDialog;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.EventListenerList;

public class OpenPSCompareCommand extends Command implements ActionListener
{
  protected Trace cmdTrace = Trace.getInstance("PS_Compare_Command");

  private EventListenerList listenerList;
  protected OKCancelCommandDialog	mDialog;
  
  
  private boolean compareFilterOnly=false;      //when this flag is set to true, only the filter criteria is compared
  private boolean filterComparisonSucceeded=false;
  private int Flag1 = -1;
  private int tempLevel = -1;

	
  /**
   * Constructor 
   */
  public OpenPSCompareCommand() 
  {
    super();
    listenerList = new EventListenerList();
    Hookup.addPublisher(this);
  }
  
  /**
   * Constructor 
   */
  public OpenPSCompareCommand(PSCompareCATlet iPSCompareCATlet) 
  {
    this();
    setMasterCATlet(iPSCompareCATlet);
  }
  
  public void initialize() 
  {
    cmdTrace.println("OpenPSCompareCommand::initialize", 3);

    String title = EnoviaLanguage.PSCompareRB.getString("PSCompareDialog_Title");
    mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), title);
      
    // Action Listener for CM dialog
    mDialog.OKButton.removeActionListener(mDialog);
    mDialog.OKButton.addActionListener(this);	 
    mDialog.cancelButton.removeActionListener(mDialog);
    mDialog.cancelButton.addActionListener(this);

    views  = new ViewInterface[1];

    views[0] = new PSCompareDialog();
    
    ICATlet catlet = getMasterCATlet();
    // Without a master CATlet, models is never allocated. The views are still created, so the
    // dialog can be shown.
    if (catlet == null)
    {
      cmdTrace.println("PCEditorCATlet is null !!!", 0);
      return;
    }
    
    // If the server connection fails, models[0] stays null, and doComparison then reports an error
    // instead of calling the model.
    models = new Model[1];
    // tests the connection : if not possible to connect to the server, there won't be any model
    StartingModel m = new StartingModel(catlet.getClientID(), catlet.getServerHost());
    if(m.isConnected()){
        models[0] = new PSCompareModel();
    }    	
	

  }

  /**
   * Starts the editor
   */
  public void start()
  {
	productClass selection = getSelection();
    if(selection == null)
    	cmdTrace.println("selection is null",0);
    initDialog(selection);
    showDialog();
  }
  /**
   * to stop the editor
   */
  public void stop() 
  {
  }
  
  /**
   * to suspend the editor
   */
  public void suspend() 
  {
  }
   
  /**
   * to resume the editor
   */
  public void resume() 
  {
  }
  
  /**
   * returns to original call to the editor
   */
  public void cleanup() 
  {
    // The OK and cancel listeners are removed so that a finished command gets no further button
    // events.
    Hookup.removePublisher(this);
    if(mDialog != null) {
	mDialog.OKButton.removeActionListener(this);
	mDialog.cancelButton.removeActionListener(this);
    }
  }
  
  public void startFromCATlet(XNode selectedXNode){
	  PSCompareDialog dialog = (PSCompareDialog) views[0];
	  if (null != selectedXNode)
		  dialog.setRoot(selectedXNode);
	  showDialog();
  }
  
  protected void initDialog(productClass selectedPC)
  {
	  PSCompareDialog dialog = (PSCompareDialog) views[0];
	  if (null == selectedPC){
		  // With no current product class, the dialog falls back to its default root.
		  dialog.setRoot(PSCompareDialog.rootfil);
	  }
      if (null != selectedPC)
    	  dialog.setRoot(selectedPC);
      
      
  }
  
  protected void showDialog(){
	  // Each call to showDialog adds the view's GUI to the content pane again.
	  mDialog.getContentPane().add("Center", views[0].getGUI());
	  this.mDialog.stopCommandOnClose(this);
      this.mDialog.linkToComponent(getMasterCATlet());
      centerDialog();
      mDialog.show();
  }
  
  private void centerDialog() {
       
      // This assumes the master CATlet is a JCATlet and is already on screen, because
      // getLocationOnScreen needs a visible component.
      JCATlet catlet = (JCATlet)getMasterCATlet();
       // centers the dialog into the CATlet  
      mDialog.validate();
      // Packing first gives the dialog its final size, so the centering below works from real
      // dimensions.
      mDialog.pack();
      Point windowPoint = catlet.getLocationOnScreen();
      Dimension catletSize = catlet.getSize();
	  mDialog.setLocation(windowPoint.x + catletSize.width / 2 - mDialog.getSize().width/2, 
					  windowPoint.y + catletSize.height / 2 - mDialog.getSize().height / 2);  
      
  }
  

  /**
   * returns the current product class selection
   */
  protected productClass getSelection() {
          
     ICATlet catlet = getMasterCATlet();
     if (catlet == null)
    {
      cmdTrace.println("PCEditorCATlet is null !!!", 0);
      return null;
    }
    
    // The CATlet's model is assumed to be a PCModel. Any other model type fails on this cast.
    PCModel pmodel = (PCModel)catlet.getModel();
    if (pmodel == null)
    {
      cmdTrace.println("product class model is null !!!", 0);
      return null;
    }
   
    // Obtention de la PC 
    return pmodel.getCurrentProductClass();
    
  }
  
  
  private boolean validateViewPanel(){
	  PSCompareDialog dialog = (PSCompareDialog) views[0];
	  VpmCorbaNode tempRootOfComparison = dialog.getPRC();      //stores the PCO/PFO node which is the root of the comparison                           
      VpmCorbaNode tempPS1=dialog.getPrimaryCHorPS();           //stores the resource node which is the primary filter for IUC/CHFILTER comparison
      VpmCorbaNode tempPS2=dialog.getSecondaryCHorPS();
      if ((null == tempRootOfComparison) ||(tempRootOfComparison.getXNode()== null) || (null == tempRootOfComparison.getXNode().Name)) {
   	   error(EnoviaLanguage.PSCompareRB.getString("ComparisonRootFieldEmpty_Error"));
   	   return false;
      }
           
      XNode primary_xnode = null;
      XNode secondary_xnode = null;
	  
      primary_xnode=tempPS1.getXNode();
	  secondary_xnode=tempPS2.getXNode();

	  // tempPS1 and tempPS2 are dereferenced above without a null check. Only their XNode and Type
	  // are checked.
	  if((primary_xnode==null)||(secondary_xnode==null)|| (primary_xnode.Type==null) || (secondary_xnode.Type==null) ) {
	      error(EnoviaLanguage.PSCompareRB.getString("FilterFieldEmpty_Error"));
	      return false;
	  }
	  else if(AppliUtilities.compareUUID(primary_xnode.Nodes[primary_xnode.Nodes.length-1].UUID,secondary_xnode.Nodes[secondary_xnode.Nodes.length-1].UUID)) {
	    	  error(EnoviaLanguage.PSCompareRB.getString("ChooseDiffFilters_Error"));
	    	  return false;
	    }
	  	  
	  
	  Flag1=0;
	  tempLevel=0;
	  if(!dialog.filterOnlyIsSelected()){
	    	  
	    	  // A structure comparison needs both filters of the same type. A filter-only
	    	  // comparison skips this check and the level check below.
	    	  if(!primary_xnode.Type.equals(secondary_xnode.Type)) {
	    		  error(EnoviaLanguage.PSCompareRB.getString("ChooseSameTypeFilters_Error"));
	    		  return false;
	    	  }    		  
	    	 
	    	  if(!dialog.isAllLevels()) {
	    		  // This call fills dialog.temp, so it must run before temp is read on the next
	    		  // line. Zero or a negative count is rejected.
	    		  dialog.getNumLevels();
	    		  // Flag1 and tempLevel are read later by unpackTree, so validation must run
	    		  // before the tree is rebuilt. In filter-only mode both are reset to no level
	    		  // limit.
	    		  Flag1=1;//1 would indicate that the user has input something into the NumLevels field !!
	    		  tempLevel=dialog.temp;
	    		  if(tempLevel<=0) {
	    			  error(EnoviaLanguage.PSCompareRB.getString("InvalidNumLevels"));
	    		      return false;
	    		  }
	    		  
	    	  } 
	    	  else {
	    		  Flag1=0;
	    		  tempLevel=0;
	    	  }
	    	  
	    	   
	      
	  }
	  
	 return true;
  
  }
  
  private void error(String errMessage) {
	  CommonSupport.sendNonAckMessage(1, errMessage);
      cmdTrace.println(errMessage, 0); 
  }
  
	private boolean doComparison() {
		cmdTrace.println("OpenPSCompareCommand.doComparison() ...");
		
		boolean bValidate = validateViewPanel();
		if (!bValidate)
	        return false;
    
	    PSCompareDialog dialog = (PSCompareDialog) views[0];
        EnovXNode networkInputXnode = new EnovXNode();
        
      //set the 1st Filter into the filter param
        VpmCorbaNode tempPS1=dialog.getPrimaryCHorPS();
        // The order of the added nodes is primary filter, secondary filter, filter parameters,
        // then comparison root. The model and setCriteria receive this list as it is built.
        networkInputXnode.add(new EnovigatorNode(tempPS1.getNode()));
                
        VpmCorbaNode tempPS2=dialog.getSecondaryCHorPS();
        networkInputXnode.add(new EnovigatorNode(tempPS2.getNode()));
                
	    // set the filter PSO parameters INTO the network parameters 
        VpmCorbaNode filParamList = dialog.getParametersNode(); // Get the filter parameters
        networkInputXnode.add(new EnovigatorNode(filParamList.getNode()));
               
        // Validation checked getPRC(), but the root used from here on comes from
        // getComparisonRoot().
        VpmCorbaNode tempRootOfComparison = dialog.getComparisonRoot();       //CACHE THE ROOT OF COMPARISON IN THE TEMPROOTOFCOMPARISON VARIABLE
        networkInputXnode.add(new EnovigatorNode(tempRootOfComparison.getNode()));
      
        cmdTrace.println("Selected PCO :" + tempRootOfComparison.getNode().Name);
      	
		ICATlet catlet = getMasterCATlet();
		PSCompareModel model = (PSCompareModel)models[0];
		if (model == null) {
			error("No connection to the server, the comparison cannot be performed.");
			return false;
		}
		if (dialog.filterOnlyIsSelected())
        {
      	  cmdTrace.println("filter criteria comparison...");
		  compareFilterOnly = true;		
      	  if (catlet instanceof PSCompareCATlet)
      	    ((PSCompareCATlet) catlet).setComparisonType(1);
      	  // The model has to be told the mode before compareConfigs runs, since the filter status
      	  // it reports afterwards depends on it.
      	  model.compareFilterOnly(true);
		  
        }
        else {
      	  cmdTrace.println("product structure comparison...");
		  compareFilterOnly = false;
      	  if (catlet instanceof PSCompareCATlet)
      	    ((PSCompareCATlet) catlet).setComparisonType(0);
		  model.compareFilterOnly(false);
        }
		XNode result;	
		//Get the result	
		result = model.compareConfigs(networkInputXnode.xnode);
		
		
		if (compareFilterOnly)
		{
		  // IUC filter criteria comparison performed 
		  filterComparisonSucceeded = model.getFilterComparisonStatus();
		  cmdTrace.println("filterComparisonSucceeded = "+filterComparisonSucceeded);
		  // compareFilterOnly is reset right after use so that it never carries over into the next
		  // run.
		  compareFilterOnly = false;
		  if (!filterComparisonSucceeded)
		  {
			// comparison did not result filter is not compatible-- results not shown !!!
			cmdTrace.println("the filter comparison did not succeed");
			// A failed filter comparison returns false, which leaves the dialog open in
			// actionPerformed.
			return false;
		  }
		}
		EnovigatorNode enovNode = new EnovigatorNode(tempRootOfComparison.getNode());
		unpackTree(result, enovNode);
			
		String catletTitle = null;
		// Display product structure comparison in a PSCompareCATlet
		if (catlet instanceof PSCompareCATlet)
		{
		   catletTitle = catlet.getCATletName();
		  cmdTrace.println("OpenPSCompareCommand run from a PSCompareCATlet, catletTitle="+catletTitle);
		  // The CATlet registers as a listener every time a comparison runs in it. The shown code
		  // never removes it, so it can be added more than once.
		  addPSCompareListener((PSCompareCATlet)catlet);
		  // updates the criterias displayed in this PSCompareCATlet
		  ((PSCompareCATlet)catlet).setCriteria(networkInputXnode.xnode);
		}
		// or externally in a new PSCompareCATlet
		else
		{
		  cmdTrace.println("OpenPSCompareCommand run externally, start a PSCompareCATlet");
		  // creates an action to open a  PSCompareCATlet
		  try
		  {
			// An external run opens a new PSCompareCATlet and uses the returned title so the event
			// reaches that instance.
			catletTitle = CommonSupport.createActionwithType("PSCOMPARE");
		  }
		  catch (Exception e)
		  {
			e.printStackTrace();
			return false;
		  }
		  cmdTrace.println("PSCompareCATlet "+catletTitle+" started.");
		}

		PSCompareEvent event = new PSCompareEvent(this, 0, enovNode);
		if (catletTitle != null)
		  event.setInstanceName(catletTitle);

		firePSCompareActionPerformed(event);		
        
		return true;
	}
  
  
  /**
   * Rebuilds the tree under caret0 from the level-ordered flat node list,
   * stopping at the requested number of levels if one was given
   */
  private void unpackTree( XNode source, EnovigatorNode caret0)
  {
	  // The result list is in depth-first order with Level starting at 1 for the root's direct
	  // children. When a level limit is set, the nodes deeper than the limit are skipped; e.g.
	  // tempLevel 2 attaches only the nodes of levels 1 and 2.
	  int numberOfUnpackedNodes = source.Nodes.length;
      // caretArray[k] holds the last node seen at depth k, with the root at index 0. Each node is
      // attached under caretArray[lvl - 1], so a node's parent must appear before it in the list.
      EnovigatorNode[] caretArray = new EnovigatorNode[(int) (numberOfUnpackedNodes+1)];
      caretArray[0] = caret0;
	    
      for (int i = 0; i < numberOfUnpackedNodes; i++)
	    {
		  Node n = source.Nodes[i];
		  EnovigatorNode child = new EnovigatorNode(n);
		        
		  short lvl = n.Level;
		  if (Flag1 == 1 && lvl > tempLevel)
			  continue;
		  // A Level of 0, or a Level more than one deeper than any node seen so far, ends in an
		  // exception or a null parent here. Sizing the array by node count keeps every index in
		  // range, because depth can never exceed the number of nodes.
		  caretArray[lvl - 1].add(child);
		  caretArray[lvl] = child;
	    }

  }

public void actionPerformed(ActionEvent e) {
	
	cmdTrace.println("OpenPSCompareCommand::actionPerformed", 3);
	  
	  Object what = e.getSource();
	  if (what == mDialog.OKButton)
	  {
	      if (doComparison())
	      {
			  mDialog.closeDialog();
		      // Both OK and cancel end the command with the same event code. A failed OK keeps the
		      // dialog open and fires nothing.
		      fireCommandEvent(new CommandEvent(this, this, 1));
	      }
		// error should have occured and been displayed before reaching here ...
	   }
	   else if (what == mDialog.cancelButton)
	   {
	      mDialog.closeDialog();
	      fireCommandEvent(new CommandEvent(this, this, 1));
	   }	
	
}
	     
/**
 * Add a listener to the PSCompare Command
 */
public void addPSCompareListener(PSCompareListener  pListener)
{
    listenerList.add(PSCompareListener.class, pListener);
}

/**
 * Removes a listener
 */
public void removePSCompareListener(PSCompareListener  pListener)
{
   listenerList.remove(PSCompareListener.class, pListener);
}


/**
 * Dispatch the action performed event
 */
protected void firePSCompareActionPerformed(PSCompareEvent event)
{
	cmdTrace.println("OpenPSCompareCommand::firePSCompareActionPerformed", 3);
	
    Object[] listeners = listenerList.getListenerList();
	cmdTrace.println(">>>"+listeners.length+" listeners in list.");
    
	// Process the listeners last to first, notifying
	// those that are interested in this event
	for (int i = listeners.length-2; i>=0; i-=2) 
	{
		if (listeners[i]== PSCompareListener.class)
		{
			cmdTrace.println(" calling action performed on listener "+i);
			((PSCompareListener)listeners[i+1]).PSCompareActionPerformed(event);
		}
	}
}
}
