/*
 * Keeps a Swing tree of work items, each with a configured set of category nodes, and reshapes
 * that tree in answer to reload, add, retrieve, update and delete events. A reload builds a new
 * root from XNode results, and doWiPopulate gives every work item category children that each hold
 * one placeholder. doSelect or doExpand later strips the placeholder and fires an event so a
 * listener can fetch the real entries, which come back through wiSubObjectsRetrieved and
 * doSubobjectPopulate. News goes out two ways: typed listener lists for selection,
 * multi-selection, expansion and status, and named property change events for root replacement,
 * cleared selection and new selection paths. doSelect sets curNode_, which getCurrentWi reads, and
 * setTree must come before any method that selects, scrolls or counts the selection.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WISubObjectsRetrievedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeDeletedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeUpdateEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Serves as the JTree's model and also as the receiver of model-side events; the inherited
 * DefaultTreeModel notifications (nodesWereInserted, nodesWereRemoved, nodeStructureChanged,
 * reload, setRoot) are what keep the JTree display in step with each change made here.
 */
public class WITreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel,
															   WITreeReloadEventListener,
															   WISubObjectsRetrievedEventListener,
															   WISubObjectAddedEventListener,
															   WIAddedEventListener,
															   WITreeNodeDeletedEventListener,
															   WITreeNodeUpdateEventListener{
	/**
	 * Holds the node last passed to doSelect; it stays null until then, so getCurrentWi throws
	 * NullPointerException if called before any doSelect.
	 */
	private WITreeNode curNode_ = null;
	/**
	 * Used by every selecting, scrolling and expanding step; it is null until setTree is called,
	 * and those steps throw NullPointerException while it is unset.
	 */
	private JTree tree = null;
	/**
	 * Because this field has the same name as DefaultTreeModel's protected listenerList, it hides
	 * it inside this class, so inherited tree model notifications still travel through the
	 * superclass list while the custom events use this one.
	 */
	private EventListenerList listenerList = null;
	/**
	 * Carries the named events "wiTreeRootNode", "urlRootNode", "noQueryResult",
	 * "newSelectionPath" and WITreeView.CLEAR_CURRENT_SELECTION to registered
	 * PropertyChangeListeners.
	 */
	private PropertyChangeSupport propSupport = null;
	private Trace WITreeTrace		= Trace.getInstance("ActionTreeTrace");
	/**
	 * Set only by doMultiSelect and handed back unchanged by getSelectedNodes; null until the
	 * first multi-selection.
	 */
	private WITreeNode[] selectedNodes = null;
	/**
	 * Stored and returned for callers through setSelectionValidity and getSelectionValidity; no
	 * method of this class branches on it.
	 */
	private boolean selectionIsValid = true;
	private WITreeNode[] currentNodes = null;
	private WITreeNode wiCopyNode = null;

public WITreeSubModel(DefaultMutableTreeNode root){
        super(root);
        this.setRoot(root);
        listenerList = new EventListenerList();
        propSupport = new PropertyChangeSupport(this);
}

public void setTree(JTree tree)
{
	WITreeTrace.println("++++++++++  WITreeSubmodel:  setTree() ++++++++++", 5) ;
	this.tree = tree;
}

public void setWiCopyNode(WITreeNode node)
{
	WITreeTrace.println("WITreeSubmodel:  setWiCopyNode", 5) ;
	wiCopyNode = node;
}

public WITreeNode getWiCopyNode()
{
	WITreeTrace.println("WITreeSubmodel:  getWiCopyNode", 5) ;
	return wiCopyNode;
}



/**
 * The category count comes from the "objects.NumEntries" constant, type i from "objects.i" and the
 * title i from the "objtitle.i" bundle key. With a count of 5, the work item gets five unpopulated
 * children with one placeholder each. A non-numeric count makes Integer.parseInt throw
 * NumberFormatException. No model event is fired here, so callers report the new nodes themselves,
 * as wiAdded and wiTreeReloaded do.
 */
protected void doWiPopulate(WITreeNode node){
	WITreeTrace.println("WITreeSubmodel:  doWIPopulate -  dynamic", 5) ;
  // add nodes for subobjects of the Workitem
  int nbEntries = Integer.parseInt(WIConstants.getString("objects.NumEntries"));
  String[] subObjTypes = new String[nbEntries];
  String[] subObjTitles = new String[nbEntries];
  WITreeNode[] nodes = new WITreeNode[nbEntries];
  for (int i=0; i<nbEntries; i++){
    subObjTitles[i] = EnoviaLanguage.WorkItemsRB.getString("objtitle." + i);
    subObjTypes[i] = WIConstants.getString("objects." + i);
    nodes[i] = new WITreeNode(subObjTypes[i]);

    nodes[i].getNode().Name = subObjTitles[i];
    nodes[i].setPopulated(false);
    // The placeholder gives the JTree an expand handle; doSelect and doExpand remove it while the
    // node is still unpopulated.
    nodes[i].add(new WITreeNode("NULL")); // add some fake nodes to be able of expanding a tree node
    // Each category carries the work item's UUID, not one of its own, so later queries on a
    // category can name the owning work item.
    nodes[i].setUUID(node.getUUID());
    node.add(nodes[i]);
  }
}

// number of nodes currently selected in the tree
public int getTreeSelectionCount()
{
	return (tree.getSelectionCount());		
}


public synchronized WITreeNode getCurrentNode(){
	return curNode_ ;
}

/**
 * Climbs a fixed number of parents chosen by the current node's type. An action node is its own
 * work item, and a category root is one level below it. Attachment, link, associated product and
 * history entries and affected-object subtype roots are two levels down. Affected objects and
 * their subtype kinds are three levels down, under affected root then subtype root. For example,
 * an attachment under the attach root gives getParent().getParent(), the work item. Any other
 * type, such as the tree root, returns null.
 */
public synchronized WITreeNode getCurrentWi(){ // returns the work item node owning the current node, or null
	WITreeTrace.println("++++++++++  WITreeSubmodel:  getCurrentWi() ++++++++++", 5) ;
	WITreeNode wi = null;
	String nodeType = getCurrentNode().getType();
	if(nodeType.equals("ENOVIA_AFLAction"))
		wi = this.getCurrentNode();
	else if(nodeType.equals("ENOVIA_AFLAttachement") || nodeType.equals("ENOVIA_AFLLink") || nodeType.equals("ENOVIA_AFLAssociatedProduct") || nodeType.equals("ENOVIA_AFLHistory") || nodeType.equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
		wi =  (WITreeNode)getCurrentNode().getParent().getParent();
	}
	else if(nodeType.equals("WI_AFF_OBJ_ROOT") || nodeType.equals("WI_HISTORY_ROOT") ||nodeType.equals("WI_LINK_ROOT") ||nodeType.equals("WI_ASSO_PROD_ROOT") || nodeType.equals("WI_ATTACH_ROOT")){
		wi =  (WITreeNode)getCurrentNode().getParent();
	}
	else if(nodeType.equals("ENOVIA_AFLAffected_Object") || (Utilities.isaKindofAffSubType(nodeType))){
		wi =  (WITreeNode)getCurrentNode().getParent().getParent().getParent();
	}
	
	return wi;
}

/**
 * Returns every child of the current work item's parent, which in the layout built by
 * wiTreeReloaded and wiAdded is the full list of work items under the root; null when getCurrentWi
 * finds none.
 */
public WITreeNode[] getAllWiNodes(){
	WITreeTrace.println("+++++  WITreeSubmodel:  getAllWiNodes() +++++", 5) ;
	WITreeNode parent = null;
	WITreeNode[] nodes = null;
	int nbNodes = 0;

	if(getCurrentWi() != null){
	  parent = (WITreeNode)getCurrentWi().getParent();
	  nbNodes = parent.getChildCount();
	  nodes = new WITreeNode[nbNodes];
	  for(int i=0; i< nbNodes;i++){
	    nodes[i] = (WITreeNode)parent.getChildAt(i);
	  }
	}
	return nodes;
}

/**
 * Removing the path first means the following setSelectionPath is a real change for the selection
 * model, so selection listeners run again even when the node was already selected.
 */
public void reSelectNode(WITreeNode node){
	WITreeTrace.println("++++++++++  WITreeSubmodel:  reSelectNode() ++++++++++", 5) ;
	TreePath treePath = new TreePath(this.getPathToRoot(node));
	tree.removeSelectionPath(treePath);
  tree.setSelectionPath(treePath);
}


/**
 * The array is stored before the event fires, so listeners that call getSelectedNodes during the
 * event already see the new selection.
 */
public void doMultiSelect(WITreeNode node, WITreeNode[] nodes)
{
	WITreeTrace.println("++++++ WITreeSubmodel:  doMultiSelect +++++++", 5) ;
	this.selectedNodes = nodes;
	fireWITreeMultiSelectionEvent(new WITreeMultiSelectionEvent(this,node,nodes));
}

public WITreeNode[] getSelectedNodes()
{	
	WITreeTrace.println("+++++ WITreeSubmodel:  getSelectedNodes +++++", 5) ;
	return selectedNodes;
}

public void setSelectionValidity(boolean selValidity)
{
	WITreeTrace.println("+++++ WITreeSubmodel:  setSelectionValidity +++++", 5) ;
	this.selectionIsValid = selValidity;
}
public boolean getSelectionValidity()
{
	WITreeTrace.println("+++++ WITreeSubmodel:  getSelectionValidity +++++", 5) ;
	return selectionIsValid;
}

// asks the listeners to clear the current tree selection
public void clearSelection()
{
	WITreeTrace.println("+++++ WITreeSubmodel:  clearSelection +++++", 5) ;
    	// Because the old value is null, PropertyChangeSupport always delivers this event; the
    	// fresh root-type node only gives listeners a non-null value.
    	this.firePropertyChange(WITreeView.CLEAR_CURRENT_SELECTION, null, new WITreeNode("WI_TREE_ROOT"));
}

public void selectNode(WITreeNode node){
	WITreeTrace.println("+++++ WITreeSubmodel:  selectNode +++++", 5) ;
  forceSelect(node);
}

/**
 * getPathToRoot walks up to the node's topmost ancestor, so the node must already be attached
 * under this model's root for the path to match a row in the tree.
 */
public void forceSelect(WITreeNode node)
{
	WITreeTrace.println("++++++++++  WITreeSubmodel:  forceSelect() ++++++++++", 5) ;
  tree.setSelectionPath(new TreePath(this.getPathToRoot(node)));
}

/**
 * Only result[0] is read. Its Nodes[0] describes the queried object and is skipped, and each later
 * entry becomes a child; with four entries, three children are added. An empty result array makes
 * result[0] throw ArrayIndexOutOfBoundsException.
 */
private void doSubobjectPopulate(WITreeNode node,XNode[] result){

	WITreeTrace.println("++++++++++  WITreeSubmodel:  doSubobjectPopulate() ++++++++++", 5) ;

  int sz = result.length;
  WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  "+sz);
  XNode xnode = result[0];
  int sibz = xnode.Nodes.length;
  WITreeTrace.println("[WITreeSubModel:Number of nodes in the Xnode "+sibz);
  Utilities.DumpXnode(xnode, "",0);
  // first xnode is information about node -- skip
  for (int i = 1; i < sibz; i++){
    WITreeNode child = new WITreeNode(xnode.Nodes[i]);
    node.add(child);
  }
  node.setPopulated(true);
  int count = node.getChildCount();
  if (count > 0){

    // The indices cover every child of the node, including any present before this call, numbered
    // 0 to count-1.
    int[] indices = new int[count];
    for (int i = 0; i < count; i++){
      indices[i] = i;
    }
    this.nodesWereInserted(node, indices);
    // reload fires a structure change for the node, so the JTree rebuilds that subtree after the
    // insertion notice.
    this.reload(node);
  }
}

/**
 * Works like doSubobjectPopulate, but starts at Nodes[2] and sends only the insertion notice, with
 * no reload; with four entries, two children are added.
 */
private void doSubSubobjectPopulate(WITreeNode node,XNode[] result){

	WITreeTrace.println("++++++++++  WITreeSubmodel:  doSubSubobjectPopulate() ++++++++++", 5) ;

  int sz = result.length;
  WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  "+sz);
  XNode xnode = result[0];
  int sibz = xnode.Nodes.length;
  WITreeTrace.println("[WITreeSubModel:Number of nodes in the Xnode "+sibz);
  Utilities.DumpXnode(xnode, "",0);
  // the first two xnodes are skipped
  for (int i = 2; i < sibz; i++){
    WITreeNode child = new WITreeNode(xnode.Nodes[i]);
    node.add(child);
  }
  node.setPopulated(true);
  int count = node.getChildCount();
  if (count > 0){
    int[] indices = new int[count];
    for (int i = 0; i < count; i++){
      indices[i] = i;
    }
    this.nodesWereInserted(node, indices);

  }
}


	/**
	 * Note the grouping: the first branch runs when the affected root is populated and non-empty,
	 * or when the first sub-object is a subtype root. Subtype roots go directly under the affected
	 * root. Otherwise each object goes under the subtype root that getAOSubtypeRoot picks for it.
	 * An unloaded or empty root that receives plain objects gets only subObjs[0].
	 */
	protected void addAffected(WISubObjectAddedEvent wiSubObjEvent){
	 
		WITreeTrace.println("++++++++++  XNodeSeq for sending to the model addAffectedObjects   ++++++++++", 5) ;

	    WITreeNode[] subObjs = (WITreeNode[])wiSubObjEvent.getSubObjects();
	    WITreeNode workitem = (WITreeNode)wiSubObjEvent.getWi();
	    System.out.println("subobj: ");
	    	    
	    workitem.dump();

	    WITreeNode subObjRoot = (WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_AFF_OBJ_ROOT");
	    if(subObjRoot.isPopulated() && subObjRoot.getChildCount() != 0 || 
	    		(((EnovigatorNode)subObjs[0]).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
	    	){
	    	
	    	if(((EnovigatorNode)subObjs[0]).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
		    	WITreeNode root = (WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_AFF_OBJ_ROOT");
		    	  	int childCount = root.getChildCount();
		    	    if(childCount > 0 ){
		    	    	WITreeNode child = (WITreeNode)root.getChildAt(0);
		    	    	if(child != null){
		    	    		// A first child with an empty name is taken to mean the root holds no
		    	    		// real entries, so all children are cleared before the subtype roots
		    	    		// are added.
		    	    		if(((EnovigatorNode)child).getName().equals("")){
		    	    			root.removeAllChildren();
						    	}
			    	    }
			    	}

		    	for(int i = 0; i < subObjs.length; i++){
		    		addSubobject((WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_AFF_OBJ_ROOT"), subObjs[i]);
		    	}
	    	}
	    	else{
	    		for(int i = 0; i < subObjs.length; i++){
	    			WITreeNode parent = subObjRoot.getAOSubtypeRoot(subObjs[i]);
		    		addSubobject(parent, subObjs[i]);
		    	}
	    	}	    

	    }else{
	    	addSubobject((WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_AFF_OBJ_ROOT"), subObjs[0]);
	    }
	  }

	/**
	 * When the associated product root is unloaded or empty, only the first sub-object is passed
	 * on, because addSubobject then expands the root instead of inserting and only looks for a
	 * child with that name.
	 */
	protected void addAssoc(WISubObjectAddedEvent wiSubObjEvent){

		  WITreeTrace.println("++++++++++  WITreeSubmodel:  addAssoc() ++++++++++", 5) ;
		WITreeNode[] subObjs = (WITreeNode[])wiSubObjEvent.getSubObjects();
		WITreeNode root = (WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_ASSO_PROD_ROOT");
		if(root.isPopulated() && root.getChildCount() != 0){
			for(int i = 0; i < subObjs.length; i++){
				addSubobject((WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_ASSO_PROD_ROOT"), subObjs[i]);
			}

		}else{
			addSubobject((WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_ASSO_PROD_ROOT"), subObjs[0]);
		}
	}

    protected void addAttach(WISubObjectAddedEvent wiSubObjEvent){
    	WITreeTrace.println("++++++++++  WITreeSubmodel:  addAttach() ++++++++++", 5) ;
		WITreeNode[] subObjs = (WITreeNode[])wiSubObjEvent.getSubObjects();
		WITreeNode workitem = (WITreeNode)wiSubObjEvent.getWi();
		WITreeTrace.println("MAP:::: Dumping...", 5);
		workitem.dump();
		WITreeTrace.println("MAP:::: subObjRoot.getType..." + ((EnovigatorNode)workitem).getType(), 5);
		
		// The event's work item may be the action node itself, in which case its attach root
		// becomes the parent; any other node given by the event is used as the parent directly.
		if(((EnovigatorNode)workitem).getType().equals("ENOVIA_AFLAction"))
			workitem = (WITreeNode)workitem.getProperRoot("WI_ATTACH_ROOT");
		
		if(workitem.isPopulated() && workitem.getChildCount() != 0){
			for(int i = 0; i < subObjs.length; i++){
				addSubobject(workitem, subObjs[i]);
		}
        }else{
        	addSubobject(workitem, subObjs[0]);
        }
	  }

	protected void addLink(WISubObjectAddedEvent wiSubObjEvent){

	    	WITreeTrace.println("++++++++++  WITreeSubmodel:  addLink() ++++++++++", 5) ;
	    	// Links arrive one at a time through getSubobject, unlike the array read by the other
	    	// add methods.
	    	addSubobject((WITreeNode)wiSubObjEvent.getWi().getProperRoot("WI_LINK_ROOT"), wiSubObjEvent.getSubobject());
	    }
	/**
	 * Two paths follow. A parent that is unloaded or empty, and is neither an affected root nor a
	 * subtype root, is expanded, and then the first child whose name equals subObj's is selected
	 * and scrolled into view. In that path subObj is never inserted, so nothing is added when no
	 * child matches. Any other parent gets subObj appended: with three children it lands at index
	 * 3 and is reported as {3}. A null parent is ignored.
	 */
	protected void addSubobject(WITreeNode parent, WITreeNode subObj){

		WITreeTrace.println("++++++++++  WITreeSubmodel:  addSubObject() ++++++++++", 5) ;
		if(parent != null){
			if(((!parent.isPopulated() || parent.getChildCount() == 0))
				&& (!((EnovigatorNode)parent).getType().equals("WI_AFF_OBJ_ROOT")) 
				&& (!((EnovigatorNode)parent).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT"))){ 
				doExpand(parent);

				int count = parent.getChildCount();
			
				System.out.println("childcount" + count);
				for(int i = 0; i < count; i++){
					System.out.println("In loop");
					System.out.println(((EnovigatorNode)subObj).getName());
					System.out.println(((WITreeNode)parent.getChildAt(i)).getName());
					if(((EnovigatorNode)subObj).getName().equals(((WITreeNode)parent.getChildAt(i)).getName())){
						System.out.println("Found child");
						this.forceSelect((WITreeNode)parent.getChildAt(i));
						// getPath here is the node's own path from its topmost ancestor, which
						// matches getPathToRoot for nodes attached under this model's root.
						tree.scrollPathToVisible(new TreePath(((WITreeNode)parent.getChildAt(i)).getPath()));
						return;
					}
				}
			}else{
				parent.add(subObj);
				this.nodesWereInserted(parent, new int[]{parent.getChildCount()-1});

				forceSelect(subObj);

			}
		}
	}


	public void doSelect(WITreeNode node)
	{
		WITreeTrace.println("++++++++++  WITreeSubmodel:  doSelect() ++++++++++", 5) ;
	      
	  // Only index 0 is reported as removed, matching the single placeholder that doWiPopulate
	  // adds; the removal happens before curNode_ changes so selection listeners see a node with
	  // no placeholder left.
	  if(!node.isPopulated() && node.getChildCount()>0){
	    WITreeNode child = (WITreeNode)node.getChildAt(0);
	    node.removeAllChildren();
	    int[] indices = {0};
	    this.nodesWereRemoved(node,indices,new WITreeNode[]{child});
	  }

	  curNode_ = node ;
	   WITreeTrace.println("WITreeSubModel:doSelect() Firing the WITree selection event", 4) ;
	   fireWITreeSelectionEvent(new WITreeSelectionEvent(this, curNode_)) ;
	}

	/**
	 * Clears the placeholder the same way as doSelect, but leaves curNode_ alone and notifies
	 * expansion listeners instead of selection listeners.
	 */
	public void doExpand(WITreeNode node){
		WITreeTrace.println("++++++++++  WITreeSubmodel:  doExpand() ++++++++++", 5) ;

	    if(!node.isPopulated() && node.getChildCount() > 0){
	      WITreeNode child = (WITreeNode)node.getChildAt(0);
	      node.removeAllChildren();
	      int[] indices = {0};
	      this.nodesWereRemoved(node,indices,new WITreeNode[]{child});
	    }
	    WITreeTrace.println("WITreeSubModel:doExpand() Firing WITreeNodeExpandedEvent", 4) ;
	    fireWITreeNodeExpandedEvent(new WITreeNodeExpandedEvent(this, node)) ;
	}

	/**
	 * Builds a fresh root, named from the "RootNodeName" bundle key, with one child per XNode
	 * taken from its Nodes[0]. Children with an empty name are left out. One result is selected
	 * and expanded, several results select the new root, and no result fires a property event that
	 * depends on startup state and arguments.
	 */
	public void wiTreeReloaded(WITreeReloadEvent wiEvent){
			XNode[] result = null;
	    	WITreeTrace.println("++++++++++  WITreeSubmodel:  wiTreeReloaded() ++++++++++", 5) ;

			result = wiEvent.getXnSeq();
			WITreeNode myOldRoot = new WITreeNode("WI_TREE_ROOT");

			String rootNodeName = EnoviaLanguage.WorkItemsRB.getString("RootNodeName");
			((EnovigatorNode)myOldRoot).getNode().Name = rootNodeName;
	    	// myRoot keeps the root being replaced, so property events can report it as the old
	    	// value.
	    	WITreeNode myRoot = (WITreeNode)this.getRoot() ;
	    	WITreeNode node = new WITreeNode("ENOVIA_AFLAction");
			int sz = result.length;
			WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  "+sz);
			WITreeTrace.println("The result of the query is "+ sz);
			if(sz > 0){
				for(int i = 0; i < sz; i++){
					XNode xnode = result[i];
					WITreeNode child = new WITreeNode(xnode.Nodes[0]);
					WITreeTrace.println("MAP::::topNode environment is => " + xnode.Environment);
					if(child.getAttr("Environment") == null){
						// The XNode's Environment is copied onto the node only when the node lacks
						// that attribute, so a value already present in Nodes[0] wins.
						child.addNewAttribute("Environment", xnode.Environment);
					}
					child.dump();
					if(!((EnovigatorNode)child).getName().equals("")){
						doWiPopulate(child);
						myOldRoot.add(child);
					}
					// node always ends as the last child built, even a skipped one with an empty
					// name; when sz is 1 it is the only result.
					node = child;
				}
		    	this.setRoot(myOldRoot);
			    	// the result is unique (size must be 1)
			    	if(sz == 1){
			    		WITreeTrace.println("wiTreeReloaded:::: size is 1");
			    		// Children exist only when the name was non-empty and doWiPopulate ran; a
			    		// single result with an empty name is neither selected nor expanded.
			    		if(node.getChildCount() > 0){
			    			WITreeTrace.println("wiTreeReloaded::::Expanding the node");
			    			TreePath temp = ((VpmNode)node).getTreePath();
							tree.setSelectionPath(temp);
							// fireTreeExpanded reaches the JTree's expansion listeners even when
							// expandPath finds the path already expanded and fires nothing.
							tree.fireTreeExpanded(temp);
							tree.expandPath(temp);
			    		}
			    	}
			    	// more than one object was found
			    	else{
			    		forceSelect(myOldRoot);
		    		    this.nodeStructureChanged((WITreeNode)this.getRoot());
		    		    WITreeTrace.println("WITreeSubModel:wiTreeReloaded()  Firing PropertyChangeEvent", 4) ;
						this.firePropertyChange("wiTreeRootNode", myRoot, (WITreeNode)this.getRoot());
			    	}
				}else{

		            String[] args = wiEvent.getArgs();
					this.setRoot(myOldRoot);
					forceSelect(myOldRoot);
			        this.nodeStructureChanged((WITreeNode)this.getRoot());
			        WITreeTrace.println("WITreeSubModel:wiTreeReloaded() Firing PropertyChangeEvent", 4) ;
			        // WICATlet.initCatlet is cleared here, so the startup events fire only on the
			        // first empty reload; every later empty reload fires "noQueryResult".
			        if(WICATlet.initCatlet){
			        	WICATlet.initCatlet = false;
			        	if(args.length == 0){
			        		this.firePropertyChange("wiTreeRootNode", myRoot, (WITreeNode)this.getRoot());
						}else{
			        		this.firePropertyChange("urlRootNode", new WITreeNode("ENOVIA_AFLAction"), myOldRoot);
						}
			        }else{
			    	   this.firePropertyChange("noQueryResult", myRoot, (WITreeNode)this.getRoot());
	                  }
		            }
			

	 }

	/**
	 * Reselecting makes the selection listeners run again for the updated node, refreshing
	 * whatever shows it.
	 */
	public void wiTreeNodeUpdated(WITreeNodeUpdateEvent wiEvent){
    	WITreeTrace.println("++++++++++ WITreeSubmodel:  wiTreeNodeUpdated() ++++++++++", 5) ;
    	reSelectNode(wiEvent.getTreeNode());
	}

    /**
     * Calls the method whose name the event carries, such as addAffected, addAssoc, addAttach or
     * addLink. getDeclaredMethod searches only the runtime class and needs a parameter type equal
     * to the event's exact class, so a subclass must declare the target itself and a subclassed
     * event will not match. Lookup and call failures are logged and printed, not rethrown.
     */
    public void wiSubObjectAdded(WISubObjectAddedEvent wiSubObjEvent){
    	WITreeTrace.println("++++++++++  WITreeSubmodel:  wiSubObjectAdded() ++++++++++", 5) ;

				try {
				      // dispatch to the add method named by the event
				      Class cls = (this).getClass();
				      Class[] argumentTypes = new Class[] { wiSubObjEvent.getClass()};
				      Method m1 = cls.getDeclaredMethod( wiSubObjEvent.getMethodName(), argumentTypes);
				      Object[] arguments = new Object[] { wiSubObjEvent };
				      m1.invoke( this, arguments );
				    }
				    catch ( NoSuchMethodException e ) {
				      EnovLogger.exception(this ,e, "WITreeSubModel caught exception");
				      e.printStackTrace();
				    }
				    catch ( SecurityException e ) {
				      EnovLogger.exception(this ,e, "WITreeSubModel caught exception");
				      e.printStackTrace();
				    }
				    catch ( InvocationTargetException e ) {
				      EnovLogger.exception(this ,e, "WITreeSubModel caught exception");
				      // The target exception is the one thrown inside the called add method,
				      // rather than the reflective wrapper.
				      e.getTargetException().printStackTrace();
				    }
				    catch ( IllegalAccessException e ) {
				      EnovLogger.exception(this ,e, "WITreeSubModel caught exception");
				      e.printStackTrace();
				    }
	}

	/**
	 * Each XNode's Nodes[0] becomes a work item with its category children, appended under the
	 * current root. When getIndex finds the child, only that index is reported as inserted; when
	 * it returns -1, the whole root is reported as changed. The child is then selected and
	 * scrolled into view.
	 */
	public void wiAdded(WIAddedEvent wiAddedEvent){

		XNode[] result = null;
		WITreeTrace.println("++++++++++  WITreeSubmodel:  wiAdded() ++++++++++", 5) ;
		result = wiAddedEvent.getXnSeq();

		int sz = result.length;
		if(sz < 0 || sz > result.length)
			sz = result.length;
		WITreeTrace.println("[WITreeSubModel: Size of the XnodeSeq  ]"
				+ sz);
		for (int i = 0; i < sz; i++) {
			XNode xnode = result[i];
			WITreeNode child = new WITreeNode(xnode.Nodes[0]);
			doWiPopulate(child);
			((WITreeNode)this.getRoot()).add(child);
			int[] indices = new int[1];
			indices[0] = ((WITreeNode)this.getRoot()).getIndex(child);
			if(indices[0] != -1){
				this.nodesWereInserted(((WITreeNode)this.getRoot()),indices);
			}else{
				this.nodeStructureChanged(((WITreeNode)this.getRoot()));
			}
			forceSelect(child);
			TreePath temp = ((VpmNode)child).getTreePath();
			tree.setSelectionPath(temp);
			tree.scrollPathToVisible(temp);
		}
	 }
	/**
	 * Routes the retrieved XNodes to the category root that getProperRoot finds for the event's
	 * type. Affected-object kinds go to the matching subtype root instead, and the subtype root
	 * type fills the affected root itself. A type that matches no branch is ignored.
	 */
	public void wiSubObjectsRetrieved(WISubObjectsRetrievedEvent wiEvent){
		WITreeTrace.println("++++++++++  WITreeSubmodel:  wiSubObjectRetrieved() ++++++++++", 5) ;

		WITreeNode node = wiEvent.getNode();
		String type = wiEvent.getType();
		XNode[] result = wiEvent.getXnArray();

		if(type.equals("ENOVIA_AFLHistory")){
			doSubobjectPopulate(node.getProperRoot("WI_HISTORY_ROOT"), result);
		}
		else if(type.equals("ENOVIA_AFLAttachement")){
			doSubobjectPopulate(node.getProperRoot("WI_ATTACH_ROOT"), result);
		}
		else if(Utilities.isaKindofAff(type)){
			WITreeNode aoRoot = node.getProperRoot("WI_AFF_OBJ_ROOT");
			if(aoRoot != null){
				WITreeNode[] subtypeRoots =  aoRoot.getAOSubtypeRoots();
				for(int i = 0; i < subtypeRoots.length; i++){
					// Only the first returned object, result[0].Nodes[1], is compared; its V_type
					// and X_type must both equal a subtype root's values. The first such root is
					// filled, and when none matches nothing is added.
					EnovigatorNode wtn = new WITreeNode(result[0].Nodes[1]);
					String vType = wtn.getValue("V_type");
					String vName = wtn.getValue("X_type");
					String wtnVType = ((EnovigatorNode)subtypeRoots[i]).getValue("V_type");
					String wtnVName = ((EnovigatorNode)subtypeRoots[i]).getValue("X_type");
					if(vType.equals(wtnVType) && vName.equals(wtnVName )){
						doSubobjectPopulate(subtypeRoots[i], result);
						break;
					}
				}
			}
		}else if(type.equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
			doSubobjectPopulate(node.getProperRoot("WI_AFF_OBJ_ROOT"), result);
		}
		else if(Utilities.isaKindofLnk(type)){
			doSubobjectPopulate(node.getProperRoot("WI_LINK_ROOT"), result);
		}
		else if( type.equals("ENOVIA_AFLAssociatedProduct")){
			doSubobjectPopulate(node.getProperRoot("WI_ASSO_PROD_ROOT"), result);
		}
	 }

		/**
		 * Removes the node and, when that leaves an affected-object subtype root empty, removes
		 * that root too, then fires "newSelectionPath" with the old and new paths. For example,
		 * deleting the only object under a subtype root removes both, and the new path ends at the
		 * affected root.
		 */
		public void wiTreeNodeDeleted(WITreeNodeDeletedEvent wiEvent){
			WITreeTrace.println("++++++++++  WITreeSubmodel:  wiTreeNodeDeleted() ++++++++++", 5) ;
			WITreeNode node = wiEvent.getNode();
			// The old path is captured first, because once the node is detached getPathToRoot
			// stops at the node itself.
			TreePath oldTreePath = new TreePath(this.getPathToRoot(node));
			WITreeNode parent = (WITreeNode)node.getParent();

			 int[] indices = new int[1];
			 // The index must be read before removeFromParent, after which getIndex on the former
			 // parent returns -1.
			 indices[0] = (parent).getIndex(node);
			 node.removeFromParent();
			 this.nodesWereRemoved(parent,indices,new WITreeNode[]{node});
			 TreePath newTreePath = new TreePath(this.getPathToRoot(parent));
			 // an emptied affected object subtype root is removed as well
			 if(((EnovigatorNode)parent).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") && parent.getChildCount() == 0){
				 WITreeNode emptyRoot = parent;
				 WITreeNode grandParent = (WITreeNode)parent.getParent();
				 indices = new int[1];
				 indices[0] = grandParent.getIndex(emptyRoot);
				 emptyRoot.removeFromParent();
				 this.nodesWereRemoved(grandParent,indices,new WITreeNode[]{emptyRoot});
				 newTreePath = new TreePath(this.getPathToRoot(grandParent));
			 }
			 WITreeTrace.println("WITreeSubmodel:wiTreeNodeDeleted()  Firing property change");

			 this.firePropertyChange("newSelectionPath",oldTreePath,newTreePath);

		}

/**
* @see WITreeSelectionEventListener
*/
	static Class selectionEventListenerClass;
	/**
	 * The listener class key is loaded once into a static field on first use, so add, remove and
	 * fire all compare against the same Class object.
	 */
	public synchronized void addWITreeSelectionEventListener( WITreeSelectionEventListener wiTreeListener )
	{
		listenerList.add( selectionEventListenerClass == null ? ( selectionEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener" ) ) : selectionEventListenerClass, wiTreeListener ) ;
	}
	public synchronized void removeWITreeSelectionEventListener( WITreeSelectionEventListener wiTreeListener )
	{
		listenerList.remove( selectionEventListenerClass == null ? ( selectionEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener" ) ) : selectionEventListenerClass, wiTreeListener ) ;
	}
	protected void fireWITreeSelectionEvent( WITreeSelectionEvent wiTreeSelectionEvent )
	{
		Object[] listeners = listenerList.getListenerList() ;

		// getListenerList returns class and listener pairs, class at even indices and listener
		// just after; walking backwards notifies the most recently added listener first.
		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( selectionEventListenerClass == null ? ( selectionEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener" ) ) : selectionEventListenerClass ) )
			{
				( ( WITreeSelectionEventListener ) listeners[ i + 1 ] ).wiTreeNodeSelected( wiTreeSelectionEvent ) ;
			}
		}
	}

/**
* @see WITreeMultiSelectionEventListener
*/
	static Class multiSelectionEventListenerClass;
	public synchronized void addWITreeMultiSelectionEventListener( WITreeMultiSelectionEventListener wiTreeMultiSelectionListener )
	{
		listenerList.add( multiSelectionEventListenerClass == null ? ( multiSelectionEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener" ) ) : multiSelectionEventListenerClass, wiTreeMultiSelectionListener ) ;
	}
	public synchronized void removeWITreeMultiSelectionEventListener( WITreeMultiSelectionEventListener wiTreeMultiSelectionListener )
	{
		listenerList.remove( multiSelectionEventListenerClass == null ? ( multiSelectionEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener" ) ) : multiSelectionEventListenerClass, wiTreeMultiSelectionListener ) ;
	}
	protected void fireWITreeMultiSelectionEvent( WITreeMultiSelectionEvent wiTreeMultiSelectionEvent )
	{
		Object[] listeners = listenerList.getListenerList() ;

		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( multiSelectionEventListenerClass == null ? ( multiSelectionEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener" ) ) : multiSelectionEventListenerClass ) )
			{
				( ( WITreeMultiSelectionEventListener ) listeners[ i + 1 ] ).wiTreeMultiNodeSelected( wiTreeMultiSelectionEvent ) ;
			}
		}
	}


	/**
	 * @see WITreeNodeExpandedEventListener
	 */
	static Class nodeExpandedEventListenerClass;
	public synchronized void addWITreeNodeExpandedEventListener( WITreeNodeExpandedEventListener wiTreeNodeExpandedListener )
	{
		listenerList.add( nodeExpandedEventListenerClass == null ? ( nodeExpandedEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener" ) ) : nodeExpandedEventListenerClass, wiTreeNodeExpandedListener ) ;
	}

	public synchronized void removeWITreeNodeExpandedEventListener( WITreeNodeExpandedEventListener wiTreeNodeExpandedListener )
	{
		listenerList.remove( nodeExpandedEventListenerClass == null ? ( nodeExpandedEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener" ) ) : nodeExpandedEventListenerClass, wiTreeNodeExpandedListener ) ;
	}

	protected void fireWITreeNodeExpandedEvent( WITreeNodeExpandedEvent wiTreeNodeExpandedEvent )
	{
		Object[] listeners = listenerList.getListenerList() ;

		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( nodeExpandedEventListenerClass == null ? ( nodeExpandedEventListenerClass = loadClass("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener" ) ) : nodeExpandedEventListenerClass ) )
			{
				( ( WITreeNodeExpandedEventListener ) listeners[ i + 1 ] ).wiTreeNodeExpanded( wiTreeNodeExpandedEvent ) ;
			}
		}
	}	
	
	/**
	 * @see WIStatusEventListener
	 */
	static Class statusEventListenerClass;
	public synchronized void addWIStatusEventListener( WIStatusEventListener statusListener )
	{
		listenerList.add( statusEventListenerClass == null ? ( statusEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener" ) ) : statusEventListenerClass, statusListener ) ;
	}

	public synchronized void removeWIStatusEventListener( WIStatusEventListener statusListener )
	{
		listenerList.remove( statusEventListenerClass == null ? ( statusEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener" ) ) : statusEventListenerClass, statusListener ) ;
	}

	/**
	 * Public, unlike the other fire methods, so code outside the model can send status events to
	 * the status listeners.
	 */
	public void fireWIStatus(WIStatusEvent wiStatusEvent)
	{
		Object[] listeners = listenerList.getListenerList() ;

		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			if ( listeners[ i ] == ( statusEventListenerClass == null ? ( statusEventListenerClass = loadClass( "com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener" ) ) : statusEventListenerClass ) )
			{
				( ( WIStatusEventListener ) listeners[ i + 1 ] ).wiStatus( wiStatusEvent ) ;
			}
		}
	}
	
	public synchronized void addPropertyChangeListener(PropertyChangeListener l){
		propSupport.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener l){
		propSupport.removePropertyChangeListener(l);
	}

	/**
	 * PropertyChangeSupport skips delivery when old and new values are both non-null and equal.
	 */
	protected void firePropertyChange(String name, Object oldValue, Object newValue){
			propSupport.firePropertyChange(name, oldValue, newValue);
	}

	 /**
	  * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the listener
	  * methods need no checked exception handling.
	  */
	 static Class loadClass (String className)
    {
        try
        {
            return Class.forName (className) ;
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage()) ;
        }
    }


}
