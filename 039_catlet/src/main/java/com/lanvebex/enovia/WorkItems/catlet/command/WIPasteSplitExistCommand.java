/*
 * Pastes work item actions from the VPM clipboard into the work item tree, then runs a
 * single-selection search dialog whose chosen result reloads the tree. start() calls doCommand(),
 * which reads the clipboard as one XNode or as a sequence of them. For each pasted object,
 * pasteToFolder() and doActionPastefromOther() build an ENOVIA_AFLAction tree node and pass it to
 * the tree sub model as its copy node. The dialog offers the types from getListOfTypes(), and
 * okModification() reloads the tree and notifies WI command listeners. initialize() must run first
 * because it creates the listener list, and doCommand() sets the catlet field that
 * okModification() reads.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.command.AddObjectCommand;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

public class WIPasteSplitExistCommand extends AddObjectCommand implements  ClipboardOwner{
	
	
	private WITreeNode currentNode = null;
	private Trace WITrace = Trace.getInstance("ActionTrace");	
	private Vector _listeners =null;
	private EventListenerList listenerList = null;		
	
	WITreeNode currentWI =null;
	/**
	 * Master catlet, assigned in doCommand() and read by okModification(); start() runs
	 * doCommand() before showing the dialog, so the field is set by the time OK is handled.
	 */
	private WICATlet catlet;

	public void initialize(){
		super.initialize();
		WITrace.println("********** WIPasteSplitExistCommand.initialize() **********", 5);		    
		WICATlet masterCATlet =(WICATlet)getMasterCATlet();      
		// The listener list is created only here, so WI command listeners can be added or fired
		// only after initialize(); the master catlet is the first listener registered.
		listenerList = new EventListenerList();
		addWICommandEventListener(masterCATlet); 
	}

	
	public void doCommand(){
		WITrace.println("++++++++++  WIPasteSplitExistCommand:  doCommand ++++++++++", 5);

		this.catlet=(WICATlet)getMasterCATlet();

		// Get the clipboard contents
		Transferable contents = VPMClipboard.clipboard.getContents(this);
		WITrace.println("[WIPasteSplitExistCommand: PASTE fetched [" + contents + "] from clipboard]");  
         
		try {			
			if(contents!=null)
			{
				WICATlet masterCATlet =(WICATlet)getMasterCATlet();  
				WITreeSubModel Model=null;
				if(masterCATlet!=null){
				Model=(WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");}
               WITreeNode curSelNode =null;
				if (Model!=null) {
		      curSelNode = Model.getCurrentNode();}
					WITreeNode curWINode = Model.getCurrentWi();
				String    currVNURN    = null;
				String    selVNURN     = null;
				XNodeFlavor nodef  = null;				
				Object contents_Actual=null;

				//FIND OUT WHAT IS THE DATA THAT WAS COPIED TO CLIPBOARD(XNodeFlavor or XNodeseqFlavor).
				if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					XNodeFlavor nodef_arry[] = new XNodeFlavor[1];
					WITrace.println("xnode flavor supported");
					try {
						contents_Actual = contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
						WITrace.println("the object is "+ contents_Actual);
						nodef_arry[0] = (XNodeFlavor)contents_Actual;
						XNode Xnodecpty[] = new XNode[1];
						Xnodecpty[0] = Utilities.convertXNodeFlavorToXNode(nodef_arry[0]);						
						pasteToFolder(curSelNode,Xnodecpty[0],masterCATlet,curWINode);
					} catch (Exception e) {
						WITrace.println("could not get xnode, exception");
						e.printStackTrace();
					}  
				} else if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					WITrace.println("xnodeseq flavor supported");
					try {
						contents_Actual = contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
						WITrace.println("the object is "+(contents_Actual));
						XNodeFlavor xnodesf_arry[]=(XNodeFlavor[])contents_Actual;
						XNode xnodesfcpty[] = new XNode[xnodesf_arry.length];
						// Each element is converted and pasted in turn, and each paste passes its
						// own new node to setWiCopyNode. A copy of three objects therefore builds
						// three action nodes one after another.
						for(int i=0;i< xnodesf_arry.length;i++){
							xnodesfcpty[i] = Utilities.convertXNodeFlavorToXNode(xnodesf_arry[i]);
							pasteToFolder(curSelNode,xnodesfcpty[i],masterCATlet,curWINode);
						}
					} catch (Exception e) {		
						WITrace.println("could not get xnodeseq, exception");
						e.printStackTrace();
					}
				} 
			}}catch(Exception e)
			{
			}finally{
				// This runs in finally, so listeners receive a CommandEvent with code 1 whether
				// the paste succeeded, found nothing on the clipboard, or threw.
				fireCommandEvent(new CommandEvent(this,this,1));
			}    
	}

	////////////////////////////////////////////////////////////////////////
   public void pasteToFolder(WITreeNode curSelNode,XNode xnodeToAdd,
			WICATlet masterCATlet,WITreeNode curWINode)
	{		
	   WITrace.println("++++++++++  WIPasteSplitExistCommand:  pasteToFolder ++++++++++", 5);		
	   WITrace.println("++++++++++  pasteToFolder  CurNode.TYpe:" + ((EnovigatorNode)curSelNode).getType());
		String typeXnodeToAdd = ((EnovigatorNode)curSelNode).getType();
		// Pastes only when the selected node has type WI_TREE_ROOT; on any other selection the
		// object is ignored without a message.
		if( ((EnovigatorNode)curSelNode).getType().equals("WI_TREE_ROOT"))
		{		    
		  doActionPastefromOther(xnodeToAdd,masterCATlet,curWINode);
		}
     }	

   /** 
	 * Builds an action node from the pasted object and stores it as the copy node of the tree sub model.
	 */
	
   private void doActionPastefromOther(XNode xnodeToAdd,
		WICATlet masterCATlet,WITreeNode curWINode){

    WITreeNode new_Action_Node = new WITreeNode("ENOVIA_AFLAction");
      WIModel wiModel = (WIModel)((JCATlet)masterCATlet).getModel();		

	// Looks the object up in the work item model by the UUID of its first node. If the model has
	// no such object, the method returns and no copy node is set.
	XNode curXNode = wiModel.getXNode(xnodeToAdd.Nodes[0].UUID);
	if(curXNode==null) return;

   WITrace.println("MAP::::curXNode environment is => " + 
        curXNode.Environment);
	
	// Set the node and add the environment if it is missing

		((VpmCorbaNode)new_Action_Node).setNode(curXNode.Nodes[curXNode.Nodes.length-1]);

		// The leaf, which is the last entry of Nodes, supplies the node data, UUID, ref, derived
		// type and name. Environment comes from the whole XNode and is added only when setting the
		// node did not already provide it.
		if(new_Action_Node.getAttr("Environment") == null)
		new_Action_Node.addNewAttribute("Environment",  curXNode.Environment);
	
    new_Action_Node.dump();  	
    String type = curXNode.Type;
	WITrace.println("type is "+type);
	
	((EnovigatorNode) new_Action_Node).setUUID(curXNode.Nodes[curXNode.Nodes.length-1].UUID);
	((EnovigatorNode) new_Action_Node).setRef(curXNode.Nodes[curXNode.Nodes.length-1].Ref); 

	String DerivedType = curXNode.Nodes[curXNode.Nodes.length-1].DerivedType;
	// When the leaf's derived type is null or empty, its plain Type is used instead, so the new
	// node gets a derived type from one of the two.
	if(DerivedType == null || DerivedType.equals("")){
		((EnovigatorNode) new_Action_Node).setDerivedType( curXNode.Nodes[curXNode.Nodes.length-1].Type);
		WITrace.println("**VBP Derived type is Null" + curXNode.Nodes[curXNode.Nodes.length-1].Type);
	}
	else
	{
		((EnovigatorNode) new_Action_Node).setDerivedType( curXNode.Nodes[curXNode.Nodes.length-1].DerivedType);
		WITrace.println("**VBP Derrived type in Paste is: " + curXNode.Nodes[curXNode.Nodes.length-1].Type);
	}	

	((EnovigatorNode) new_Action_Node).setName(curXNode.Nodes[curXNode.Nodes.length-1].Name);

	WITreeSubModel model = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");	
	model.setWiCopyNode(new_Action_Node);
  }

   public void lostOwnership(Clipboard clipboard, Transferable contents) {

	}
	
	/**
	 * Collects the real types of ENOVIA_AFLAction for every environment the types manager reports,
	 * in environment order, then appends ENOVIA_AFLBaseAction. For example, two environments with
	 * three and one real types give four entries plus the base action, five in all. If no
	 * environments are returned, the result holds only ENOVIA_AFLBaseAction. Duplicates across
	 * environments are kept.
	 */
	public String[] getListOfTypes() {
		WITrace.println("********** WIPasteSplitExistCommand.getListOfTypes() **********", 5);

		int nbrReal = 0;
		int i;

		Vector vReal = new Vector();

		ENOVTypesManager TypesManager = new ENOVTypesManager();

		String strBasic = "ENOVIA_AFLAction";

		String[] strEnv = TypesManager.getListOfEnvironmentsFromBasicType(strBasic);

		if (strEnv != null) {

	   int sizeEnv = strEnv.length;

	   WITrace.println("MAP::::Number of Environments => " + 
		 sizeEnv);

	   for (i = 0; i < sizeEnv; i++) {

		 WITrace.println("MAP::::List of Environment[" + 
			   i + "]" + " => " +
			   strEnv[i]);
	   }

	   for (i = 0; i < sizeEnv; i++) {

		 String[] strRealTypes = 
		   TypesManager.getListOfRealTypesFromBasicTypeAndEnvironment(strEnv[i], strBasic);

		 // An environment that returns no real types adds nothing and does not stop the loop.
		 if (strRealTypes != null) {

			int sizeRealTypes = strRealTypes.length;

			for (int j = 0; j < sizeRealTypes; j++) {

		   WITrace.println("MAP::::Real Types [" + 
				 j + "]" + " => " +
				 strRealTypes[j]);

		   vReal.addElement(strRealTypes[j]);
			}
		 }
	   }

	   if (!vReal.isEmpty()) {
		 nbrReal = vReal.size();
	   }
		}

		WITrace.println("MAP::::Number of types => " + nbrReal);

		String[] result = new String[nbrReal];

		for (i = 0; i < nbrReal; i++) {

	   result[i] = (String)vReal.elementAt(i);
	   WITrace.println("MAP::::All Types [" + i + "]" + " => " + result[i]);
		}    

		return addBaseAction(result);
	}

	/**
	 * Uses only the first selected search result; start() limits the selection to one. The tree
	 * node is built from the last entry of the result's Nodes, and the tree is reloaded with just
	 * that result. Listeners then receive a saveWISplitExist event carrying the node in both node
	 * arguments. With an empty selection nothing is reloaded or fired, and only a trace line is
	 * written.
	 */
	public void okModification() {
		WITrace.println("********** WIPasteSplitExistCommand.okModification() **********", 5);
		
		WITreeNode curSelWI = null;
		
		Vector v = (Vector) sd.srchCtrl.getSelection();	
		if(v.size()>0)
		{
		   XNode xNode = (XNode)v.elementAt(0);		   
		   int i = xNode.Nodes.length;		   
		   curSelWI = new WITreeNode(xNode.Nodes[i-1]);		   
		   XNode[] xNodeArr = new XNode[1];
		   xNodeArr[0] = xNode;
		   catlet.reloadTreewithSrchResult(xNodeArr);		   
		   fireWICommandEvent(new WICommandEvent(this,curSelWI,curSelWI,"saveWISplitExist") );
		}
		if(curSelWI == null)
		{
		  WITrace.println("WI is null");
		}
	}


	public String getTitle() {
		WITrace.println("********** WIPasteSplitExistCommand.getTitle() **********", 5);

		return EnoviaLanguage.WorkItemsRB.getString("WISearchPanelTitle");
	}
	
	public JPanel defineTopPanel() {
		return null;
	}

	/**
	 * The order matters: the paste runs and the catlet field is set first, then the search is set
	 * up and restricted to one selection, and only then is the dialog shown.
	 */
	public void start() {
		doCommand();
		setSearch();
		sd.srchCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		showDialog();		
	}

 	
	/**
	 * Hides the dialog and detaches this command from its OK and Cancel buttons so later clicks no
	 * longer reach it; it does nothing when no dialog exists.
	 */
	public void stop() {
		WITrace.println("********** WIPasteSplitExistCommand.stop() **********", 5);

		if (sd != null) 
		{
			sd.setVisible(false);
			sd.OKButton.removeActionListener(this);
			sd.CancelButton.removeActionListener(this);
		} 
	}	
	
	/**
	 * EventListenerList stores pairs of listener class and listener. The loop therefore walks from
	 * the end two entries at a time and calls only entries registered under
	 * WICommandEventListener, so the listeners added last are notified first.
	 */
	protected void fireWICommandEvent(WICommandEvent event) {
		 WITrace.println("++++++++++ WIPasteSplitExistCommand:  fireWICommandEventListener() ++++++++++", 5);

	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
	  if (listeners[i] == ((wiCommandEventListenerClass == null) ? (wiCommandEventListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener")) : wiCommandEventListenerClass)) {
		((WICommandEventListener)listeners[(i + 1)]).wiCommandPerformed(event);
	  }
	}
  }
	
	/**
	 * Registers the listener under the WICommandEventListener class object, which is resolved once
	 * and cached, so the entry matches the identity check in fireWICommandEvent().
	 */
	public synchronized void addWICommandEventListener(WICommandEventListener l) {
		 WITrace.println("++++++++++ WIPasteSplitExistCommand:  addWICommandEventListener() ++++++++++", 5);

		listenerList.add(((wiCommandEventListenerClass == null) ? (wiCommandEventListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WICommandEventListener")) : wiCommandEventListenerClass), l);
	  }
	
	public boolean isDeletable() {
		WITrace.println("********** WIPasteSplitExistCommand.isDeletable() **********", 5);

		return false;
	}


	/**
	 * Returns a new array one longer than the input, with ENOVIA_AFLBaseAction in the last slot;
	 * an empty input gives a one-element array.
	 */
	private String[] addBaseAction(String[] initTypes) {
		int newSize = initTypes.length + 1;

		String[] newTypes = new String[newSize];

		for (int i = 0; i < initTypes.length; i++) {

	   newTypes[i] = initTypes[i];
		}

		newTypes[newSize - 1] = "ENOVIA_AFLBaseAction";
		return newTypes;
	}
	/**
	 * Cached class object for WICommandEventListener, filled on first use by the add and fire
	 * methods.
	 */
	static Class wiCommandEventListenerClass;

	/**
	 * A missing class is raised as NoClassDefFoundError, an Error, so callers do not have to
	 * handle a checked exception.
	 */
	static Class classForName(String className)
	{
	  try
	  {
		return Class.forName(className);
	  }
	  catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	  }
	}
}
