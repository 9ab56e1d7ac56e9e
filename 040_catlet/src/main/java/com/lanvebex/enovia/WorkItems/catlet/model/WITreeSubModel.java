/*
 * Keeps a Swing tree of work-item action nodes and their category sub-roots, and turns incoming
 * work-item events into tree changes plus outgoing notifications. Reload and add events build
 * action nodes from XNode results and give them a set of category roots, each holding a single
 * placeholder child so it shows as expandable before its contents are loaded. doExpand and
 * doSelect strip that placeholder and fire events, and the real children arrive later through
 * wiSubObjectsRetrieved, which picks the matching root and fills it. Selection, expansion and
 * status listeners share one EventListenerList, while named property changes go through a
 * PropertyChangeSupport. Methods that select or scroll use the JTree given to setTree, so that
 * call must come first.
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
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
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
 * Serves as the model behind the JTree and also listens for reload, retrieval, add, delete and
 * update events. The handlers turn those events into DefaultTreeModel notifications, selection
 * changes or property-change events.
 */
public class WITreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel, WITreeReloadEventListener,
      WISubObjectsRetrievedEventListener, WISubObjectAddedEventListener, WIAddedEventListener,
      WITreeNodeDeletedEventListener, WITreeNodeUpdateEventListener
{
   /**
    * Node last passed to doSelect; it stays null until then, and getCurrentWi dereferences it
    * without a check.
    */
   private WITreeNode curNode_ = null;
   /**
    * View set through setTree; forceSelect, reSelectNode, getTreeSelectionCount and the reload and
    * add handlers call it directly, so it must be set before any of them run.
    */
   private JTree tree = null;
   /**
    * Holds class/listener pairs for the selection, multi-selection, expansion and status
    * listeners; each fire method scans it for its own class key.
    */
   private EventListenerList listenerList = null;
   private PropertyChangeSupport propSupport = null;
   private Trace WITreeTrace = Trace.getInstance("ActionTreeTrace");
   /**
    * Array from the latest doMultiSelect call, stored by reference as given.
    */
   private WITreeNode[] selectedNodes = null;
   /**
    * Flag that is only stored and returned here; it starts true.
    */
   private boolean selectionIsValid = true;
   private WITreeNode[] currentNodes = null;
   /**
    * Node held between setWiCopyNode and getWiCopyNode; nothing else in this class reads it.
    */
   private WITreeNode wiCopyNode = null;

   public WITreeSubModel(DefaultMutableTreeNode root)
   {
      super(root);
      setRoot(root);
      listenerList = new EventListenerList();
      propSupport = new PropertyChangeSupport(this);
      // With this on, DefaultTreeModel.isLeaf asks getAllowsChildren instead of counting children,
      // so a category root whose placeholder has been removed still draws as expandable.
      setAsksAllowsChildren(true);
   }

   public void setTree(JTree tree)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  setTree() ++++++++++", 5);
      this.tree = tree;
   }

   public void setWiCopyNode(WITreeNode node)
   {
      WITreeTrace.println("WITreeSubmodel:  setWiCopyNode", 5);
      wiCopyNode = node;
   }

   public WITreeNode getWiCopyNode()
   {
      WITreeTrace.println("WITreeSubmodel:  getWiCopyNode", 5);
      return wiCopyNode;
   }

   protected void doWiPopulate(WITreeNode curNode)
   {
       WITreeTrace.println("WITreeSubmodel:  doWIPopulate -  dynamic", 5);
       // The root count comes from configuration; a non-numeric value makes Integer.parseInt throw
       // NumberFormatException before any root is added.
       int NumEntries = Integer.parseInt(WIConstants.getString("objects.NumEntries"));
       String[] objTitle = new String[NumEntries];
       String[] objNames = new String[NumEntries];
       WITreeNode[] prcRoot = new WITreeNode[NumEntries];
       for (int i = 0; i < NumEntries; i++)
       {
          // Entry i takes its display title from the resource bundle key objtitle.i and its node
          // from objects.i, so both lists need at least NumEntries entries. Example: NumEntries 3
          // gives three roots built from objects.0 to objects.2.
          objTitle[i] = EnoviaLanguage.WorkItemsRB.getString("objtitle."+i);
          objNames[i] = WIConstants.getString("objects." + i);
          prcRoot[i] = new WITreeNode(objNames[i]);
          prcRoot[i].getNode().Name = objTitle[i];
          // Unpopulated with one child is the state doExpand and doSelect look for: they drop that
          // child and leave the real contents to wiSubObjectsRetrieved.
          prcRoot[i].setPopulated(false);
          prcRoot[i].add(new WITreeNode("NULL"));
          // Each category root copies the UUID of the work item it hangs under.
          prcRoot[i].setUUID(curNode.getUUID());
          curNode.add(prcRoot[i]);
       }
       curNode.setExpanded(false);
   }


   public int getTreeSelectionCount()
   {
      // Throws NullPointerException if setTree has not been called yet.
      return tree.getSelectionCount();
   }

   public synchronized WITreeNode getCurrentNode()
   {
      return curNode_;
   }

   // Return action revision OR if subtype then corresponding action root (this is where operations occur)
   public synchronized WITreeNode getCurrentWi()
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  getCurrentWi() ++++++++++", 5);
      WITreeNode wi = null;
      // Walks up a fixed number of parents chosen by the node type. Example: an ENOVIA_AFLHistory
      // node sits under WI_HISTORY_ROOT, so its grandparent is the action. Types outside these
      // lists return null, and a null current node throws.
      String type = getCurrentNode().getType();
      if (type.equals("ENOVIA_AFLAction"))
         wi = getCurrentNode();
      else if (type.equals("ENOVIA_AFLAttachement") || type.equals("ENOVIA_AFLLink") || type.equals("ENOVIA_AFLAssociatedProduct") || type.equals("ENOVIA_AFLHistory") || type.equals("WI_AFF_OBJ_SUBTYPE_ROOT"))
         wi = (WITreeNode) getCurrentNode().getParent().getParent();
      else if(type.equals("WI_AFF_OBJ_ROOT") || type.equals("WI_HISTORY_ROOT") || type.equals("WI_LINK_ROOT") || type.equals("WI_ASSO_PROD_ROOT") || type.equals("WI_ATTACH_ROOT"))
         wi = (WITreeNode) getCurrentNode().getParent();
      else if(type.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
    	 wi = (WITreeNode) getCurrentNode().getParent().getParent().getParent();
      }
      else if(type.equals("ENOVIA_AFLAffected_Object") || Utilities.isaKindofAffSubType(type)) {
    	 // Affected objects sit one level deeper when they hang under a process root: action,
    	 // WI_AFF_OBJ_ROOT, subtype root, process root, object gives four steps, otherwise three.
    	 if(((WITreeNode)(getCurrentNode().getParent())).getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
    		 wi = (WITreeNode) getCurrentNode().getParent().getParent().getParent().getParent();
    	 }
    	 else {
    		 wi = (WITreeNode) getCurrentNode().getParent().getParent().getParent();
    	 }
      }
      return wi;
   }

   // Returns array of action revision nodes
   public WITreeNode[] getAllWiNodes()
   {
      WITreeTrace.println("+++++  WITreeSubmodel:  getAllWiNodes() +++++", 5);
      WITreeNode[] wiNodes = null;
      // In trees built by wiTreeReloaded and wiAdded, the action's parent is the tree root, so the
      // result is the list of actions currently shown. It is null when getCurrentWi finds no
      // action.
      if (getCurrentWi() != null)
      {
         WITreeNode parent = (WITreeNode) getCurrentWi().getParent();
         int n = parent.getChildCount();
         wiNodes = new WITreeNode[n];
         for (int i = 0; i < n; i++)
         {
            wiNodes[i] = (WITreeNode) parent.getChildAt(i);
         }
      }
      return wiNodes;
   }

   public void reSelectNode(WITreeNode selections)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  reSelectNode() ++++++++++", 5);
      // getPathToRoot walks the node's parents, so the path only matches a row when the node is
      // attached under the current root.
      TreePath tp = new TreePath(getPathToRoot(selections));
      tree.removeSelectionPath(tp); // deselect first so the same path is selected again
      tree.setSelectionPath(tp);
   }

   // Initiates a multi selection event.
   public void doMultiSelect(WITreeNode parent, WITreeNode[] selections)
   {
      WITreeTrace.println("++++++ WITreeSubmodel:  doMultiSelect +++++++", 5);
      // Stored before firing so listeners that call getSelectedNodes while handling the event
      // already see the new array.
      selectedNodes = selections;
      fireWITreeMultiSelectionEvent(new WITreeMultiSelectionEvent(this, parent, selections));
   }

   // Always get latest multi selections...
   public WITreeNode[] getSelectedNodes()
   {
      WITreeTrace.println("+++++ WITreeSubmodel:  getSelectedNodes +++++", 5);
      return selectedNodes;
   }

   public void setSelectionValidity(boolean tf)
   {
      WITreeTrace.println("+++++ WITreeSubmodel:  setSelectionValidity +++++", 5);
      selectionIsValid = tf;
   }

   public boolean getSelectionValidity()
   {
      WITreeTrace.println("+++++ WITreeSubmodel:  getSelectionValidity +++++", 5);
      return selectionIsValid;
   }

   public void clearSelection()
   {
	   WITreeTrace.println("+++++ WITreeSubmodel:  clearSelection +++++", 5);
      // The old value is null, so PropertyChangeSupport always delivers the event. The new value
      // is a fresh root-typed node, not the tree's actual root.
      firePropertyChange(WITreeView.CLEAR_CURRENT_SELECTION, null, new WITreeNode("WI_TREE_ROOT"));
   }

   public void selectNode(WITreeNode curNode)
   {
      WITreeTrace.println("+++++ WITreeSubmodel:  selectNode +++++", 5);
      // Same as forceSelect: only the JTree selection changes, and no model-level selection event
      // is fired here, unlike doSelect.
      forceSelect(curNode);
   }

   // selects the node's path in the tree
   public void forceSelect(WITreeNode curNode)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  forceSelect() ++++++++++", 5);
      // Only changes the JTree selection; curNode_ is left untouched, and any further reaction
      // comes from the JTree's own selection listeners.
      tree.setSelectionPath(new TreePath(getPathToRoot(curNode)));
   }

   private void doSubobjectPopulate(WITreeNode node, XNode[] XnSeq)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  doSubobjectPopulate() ++++++++++", 5);
      // Only XnSeq[0] is read; the sequence length is just logged, and an empty array throws
      // ArrayIndexOutOfBoundsException.
      int sizeOfSeq = XnSeq.length;
      WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  "+ sizeOfSeq );
      XNode topNode = XnSeq[0];
      int numOfNodes = topNode.Nodes.length;
      WITreeTrace.println("[WITreeSubModel:Number of nodes in the Xnode " + numOfNodes );
      Utilities.DumpXnode(topNode, "", 0); // dump
      // Element 0 of Nodes is skipped, and each later element becomes a child appended after any
      // existing ones. Example: Nodes of length 4 adds three children.
      for (int i = 1; i < numOfNodes; i++)
         node.add(new WITreeNode(topNode.Nodes[i]));
      // Marked populated so later doExpand or doSelect calls keep these children instead of
      // treating the first one as a placeholder.
      node.setPopulated(true);
      int numChildren = node.getChildCount();
      if (numChildren > 0)
      {
         int[] childIndices = new int[numChildren];
         for (int i = 0; i < numChildren; i++)
            childIndices[i] = i;
            // Despite the indentation, only the index assignment is inside the loop. The insert
            // notification covers indices 0 to numChildren-1 once, and reload then fires a
            // structure change for the whole node.
            nodesWereInserted(node, childIndices);
            reload(node);
      }
   }


   private void doSubSubobjectPopulate(WITreeNode node, XNode[] XnSeq)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  doSubSubobjectPopulate() ++++++++++", 5);
      int sizeOfSeq = XnSeq.length;
      WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  "+ sizeOfSeq );
      XNode topNode = XnSeq[0];
      int numOfNodes = topNode.Nodes.length;
      WITreeTrace.println("[WITreeSubModel:Number of nodes in the Xnode " + numOfNodes );
      Utilities.DumpXnode(topNode, "", 0); // dump
      // Works like doSubobjectPopulate, except that elements 0 and 1 are skipped and no reload
      // follows the insert notification. Example: Nodes of length 4 adds two children.
      for (int i = 2; i < numOfNodes; i++)
         node.add(new WITreeNode(topNode.Nodes[i]));
      node.setPopulated(true);
      int numChildren = node.getChildCount();
      if (numChildren > 0)
      {
         int[] childIndices = new int[numChildren];
         for (int i = 0; i < numChildren; i++)
            childIndices[i] = i;
            nodesWereInserted(node, childIndices);
      }
   }


   protected void addAffected(WISubObjectAddedEvent event)
   {
      WITreeTrace.println("++++++++++  XNodeSeq for sending to the model addAffectedObjects   ++++++++++", 5);
      // subObj must hold at least one element, because every branch below reads subObj[0].
      WITreeNode[] subObj = event.getSubObjects();
      WITreeNode subObjRoot = event.getWi();
      System.out.println("subobj: ");
      subObjRoot.dump();
      WITreeNode wiAffObjRoot = event.getWi().getProperRoot("WI_AFF_OBJ_ROOT");
      // The affected-object root is dereferenced here, so the action must have one. The whole
      // batch is added when that root already has loaded children or the batch consists of subtype
      // roots; otherwise only the first object is added.
      if ( (wiAffObjRoot.isPopulated() && wiAffObjRoot.getChildCount() != 0) || (subObj[0].getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")))
      {
          if(subObj[0].getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
        	 WITreeNode wiAffObjRoot1 = event.getWi().getProperRoot("WI_AFF_OBJ_ROOT");
        	 int wiNodeChildCount = wiAffObjRoot1.getChildCount();
        	 WITreeNode child;
	         if(wiNodeChildCount > 0){
	        	 child = (WITreeNode) wiAffObjRoot1.getChildAt(0);
	        	 // A first child with an empty name is treated as filler, and every child is
	        	 // removed, with no removal notification, before the subtype roots go in.
	        	 if (child != null && (child.getName()).equals("")){
	        		 wiAffObjRoot1.removeAllChildren();
	        	 }
	         }
        	  for (int i = 0; i < subObj.length; i++){
    	          WITreeNode curSubObj = subObj[i];
    	          addSubobject(event.getWi().getProperRoot("WI_AFF_OBJ_ROOT"), curSubObj);
        	  }
        }
        else if(subObj[0].getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
        	// Each process root is placed under the subtype root that getAOSubtypeRoot finds for
        	// it.
        	for(int i=0;i<subObj.length;i++){
        		WITreeNode curSubObj = subObj[i];
        		addSubobject(event.getWi().getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(curSubObj), curSubObj);
        	}
       }
        else{
        	for(int i=0;i<subObj.length;i++){
        		WITreeNode curSubObj = subObj[i];
        		// Part instances go one level deeper, under their matching process root; all other
        		// objects go under their subtype root.
        		if(subObj[i].getValue("X_type").equals("VPMBOPartInstance")){

        			addSubobject(event.getWi().getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypePrcRoot(curSubObj), curSubObj);
                  }
        		else{
        			addSubobject(event.getWi().getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(curSubObj), curSubObj);
        		}


                }
        }
      }
      else{
    	// WI_AFF_OBJ_ROOT always passes addSubobject's direct-insert test, so subObj[0] is
    	// inserted even when the root is unloaded; any further objects in the batch are not added.
    	addSubobject(event.getWi().getProperRoot("WI_AFF_OBJ_ROOT"), subObj[0]);
      }
   }


   protected void addAssoc(WISubObjectAddedEvent event)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  addAssoc() ++++++++++", 5);
      WITreeNode[] subObj = event.getSubObjects();
      WITreeNode wiAffObjRoot = event.getWi().getProperRoot("WI_ASSO_PROD_ROOT");
      // When the root already shows loaded children, the whole batch is inserted. Otherwise only
      // subObj[0] goes to addSubobject, which then expands the root instead of inserting.
      if (wiAffObjRoot.isPopulated() && wiAffObjRoot.getChildCount() != 0)
      {
         for (int i = 0; i < subObj.length; i++)
         {
            WITreeNode curSubObj = subObj[i];
            addSubobject(event.getWi().getProperRoot("WI_ASSO_PROD_ROOT"), curSubObj);
         }
      }
      else
         addSubobject(event.getWi().getProperRoot("WI_ASSO_PROD_ROOT"), subObj[0]);
   }

   protected void addAttach(WISubObjectAddedEvent event)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  addAttach() ++++++++++", 5);
      WITreeNode[] subObj = event.getSubObjects();
      WITreeNode subObjRoot = event.getWi();
      WITreeTrace.println("MAP:::: Dumping...", 5);
      subObjRoot.dump();
      WITreeTrace.println("MAP:::: subObjRoot.getType..." + subObjRoot.getType(), 5);
      // The event may carry either the action or a node below it; only an action is swapped for
      // its attachment root.
      if (subObjRoot.getType().equals("ENOVIA_AFLAction"))
         subObjRoot = subObjRoot.getProperRoot("WI_ATTACH_ROOT");

      if (subObjRoot.isPopulated() && subObjRoot.getChildCount() != 0)
      {
         for (int i = 0; i < subObj.length; i++)
         {
            WITreeNode curSubObj = subObj[i];
            addSubobject(subObjRoot, curSubObj);
         }
      }
      else
         addSubobject(subObjRoot, subObj[0]);
   }

   protected void addLink(WISubObjectAddedEvent event)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  addLink() ++++++++++", 5);
      // Only the single sub-object from getSubobject is passed on, and it follows the same
      // expand-or-insert rules as the other categories.
      addSubobject(event.getWi().getProperRoot("WI_LINK_ROOT"), event.getSubobject());
   }

   protected void addSubobject(WITreeNode parent, WITreeNode subobj)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  addSubObject() ++++++++++", 5);
      if (parent != null)
      {
         // && binds tighter than ||, so this reads: loaded with children, or any affected-object
         // root type. Those roots take the new node even when they are empty or unloaded.
         if (parent.isPopulated() && parent.getChildCount() != 0 || parent.getType().equals("WI_AFF_OBJ_ROOT") || parent.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT") || parent.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT"))
         {
            parent.add(subobj);
            // add appends, so the new node's index is the last one.
            nodesWereInserted(parent, new int[]{ parent.getChildCount()-1 } );
            forceSelect(subobj);     // so select the new one!
         }
         else
         {
        	 // For an unloaded or empty parent, the new node itself is not inserted. The parent is
        	 // expanded, which fires the expanded event, and the children present afterwards are
        	 // searched by name.
        	 doExpand(parent);

        	 int count = parent.getChildCount();
        	 System.out.println(new StringBuffer().append("childcount").append(count).toString());
        	 for (int i = 0; i < count; i++) {
        		   System.out.println("In loop");
        		   System.out.println(subobj.getName());
        		   System.out.println(((WITreeNode)parent.getChildAt(i)).getName());
        	          // The first child whose name equals the new node's name is selected and
        	          // scrolled to; if none matches, nothing is selected.
        	          if (subobj.getName().equals(((WITreeNode)parent.getChildAt(i)).getName())) {
        	        	  System.out.println("Found child");
        	              forceSelect((WITreeNode)parent.getChildAt(i));
        				  TreePath path = new TreePath(((WITreeNode)parent.getChildAt(i)).getPath());
        			      tree.scrollPathToVisible(path);
        				  return;
        			   }
        	 }


      }
      }
   }

   // method that selects (and fires selection events for listeners)
   public void doSelect(WITreeNode curNode)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  doSelect() ++++++++++", 5);
      // Same placeholder removal as doExpand: all children of an unpopulated node are dropped, and
      // the first one is reported as removed at index 0.
      if (!curNode.isPopulated() && curNode.getChildCount() > 0)
      {
         WITreeNode tempChild = (WITreeNode) curNode.getChildAt(0);
         curNode.removeAllChildren();
         nodesWereRemoved(curNode, new int[]{ 0 }, new WITreeNode[]{tempChild});
      }
      // curNode_ is set before firing so listeners that call getCurrentNode or getCurrentWi see
      // the new node.
      curNode_ = curNode;
      WITreeTrace.println("WITreeSubModel:doSelect() Firing the WITree selection event", 4);
      fireWITreeSelectionEvent(new WITreeSelectionEvent(this, curNode_));
   }


   // drops the placeholder child of an unpopulated node and fires an expanded event
   public void doExpand(WITreeNode node)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  doExpand() ++++++++++", 5);
      // Populated nodes keep their children, and the expanded event is fired either way.
      if (!node.isPopulated() && node.getChildCount() > 0)
      {
         WITreeNode blankNode = (WITreeNode) node.getChildAt(0);
         node.removeAllChildren();
         nodesWereRemoved(node, new int[]{ 0 }, new WITreeNode[]{ blankNode });
      }
      WITreeTrace.println("WITreeSubModel:doExpand() Firing WITreeNodeExpandedEvent", 4);
      fireWITreeNodeExpandedEvent(new  WITreeNodeExpandedEvent(this, node));
   }


   public void wiTreeReloaded(WITreeReloadEvent se)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  wiTreeReloaded() ++++++++++", 5);
      XNode[] XnSeq = se.getXnSeq();
      // A fresh root replaces the old one on every reload; oldRoot is kept only as the old value
      // for property changes.
      WITreeNode root = new WITreeNode("WI_TREE_ROOT");
      root.getNode().Name = EnoviaLanguage.WorkItemsRB.getString("RootNodeName");
      WITreeNode oldRoot = (WITreeNode) getRoot();
      WITreeNode curNode = new WITreeNode("ENOVIA_AFLAction");
      int sizeOfSeq = XnSeq.length;
      WITreeTrace.println("[WITreeSubModel:Size of the XnodeSeq  "+ sizeOfSeq );
      WITreeTrace.println("The result of the query is "+sizeOfSeq );
      if (sizeOfSeq > 0)
      {
         for (int i = 0; i < sizeOfSeq; i++)
         {
            XNode topNode = XnSeq[i];
            // Nodes[0] of each result becomes the action node.
            curNode = new WITreeNode(topNode.Nodes[0]);
            WITreeTrace.println("MAP::::topNode environment is => "+ topNode.Environment );
            // The result's environment is copied into an Environment attribute only when the node
            // does not already have one.
            if(curNode.getAttr("Environment")==null){
            	curNode.addNewAttribute("Environment", topNode.Environment);
            	}
            curNode.dump();
            // Results with an empty name are skipped and get no category roots.
            if (!curNode.getName().equals(""))
            {
               doWiPopulate(curNode);
               root.add(curNode);
            }
         }
         // setRoot fires a structure change for the whole tree before any selection is made.
         setRoot(root);
         // curNode is the action from the last loop pass, and it has children only if it passed
         // the name check. Example: one named result is selected and expanded, and no property
         // change is fired in this case.
         if (sizeOfSeq == 1)  // select it if there's only 1, and expand it too.
         {
        	WITreeTrace.println("wiTreeReloaded:::: size is 1");
            if (curNode.getChildCount() > 0)
            {
            	WITreeTrace.println("wiTreeReloaded::::Expanding the node");
               TreePath tp = curNode.getTreePath();
               tree.setSelectionPath(tp);
               // fireTreeExpanded notifies the JTree's expansion listeners before expandPath opens
               // the row.
               tree.fireTreeExpanded(tp);
               tree.expandPath(tp);
            }
          }
          else
          {
            // With several results, the root is selected and wiTreeRootNode goes out with the old
            // and new roots; these are distinct objects, so the event is delivered.
            forceSelect(root);
            nodeStructureChanged((WITreeNode)getRoot());
            WITreeTrace.println("WITreeSubModel:wiTreeReloaded()  Firing PropertyChangeEvent", 4);
            firePropertyChange("wiTreeRootNode", oldRoot, (WITreeNode)getRoot());
          }
      }
      else
      {
        // No results: the tree is reset to an empty root, and args decides which event the first
        // load reports.
        String[] args = se.getArgs();
        setRoot(root);
        forceSelect(root);
        nodeStructureChanged((WITreeNode)getRoot());
        WITreeTrace.println("WITreeSubModel:wiTreeReloaded() Firing PropertyChangeEvent", 4);
        // initCatlet works as a one-shot static flag. The first empty reload clears it and reports
        // the root, as wiTreeRootNode when the event has no arguments and as urlRootNode
        // otherwise.
        if (WICATlet.initCatlet) 
        {
        	WICATlet.initCatlet = false;
            if (args.length==0)
              firePropertyChange("wiTreeRootNode", oldRoot, (WITreeNode)getRoot());
            else
              firePropertyChange("urlRootNode", new WITreeNode("ENOVIA_AFLAction"), root);
        }
        else
        {
            // trigger and send message saying there was no query results (PropertyChange noQueryResult)
            firePropertyChange("noQueryResult", oldRoot, (WITreeNode)getRoot());
        }
      }
   }


   public void wiTreeNodeUpdated(WITreeNodeUpdateEvent event)
   {
      WITreeTrace.println("++++++++++ WITreeSubmodel:  wiTreeNodeUpdated() ++++++++++", 5);
      // reSelectNode removes and then sets the path, so the JTree fires selection events even for
      // a node that is already selected.
      reSelectNode(event.getTreeNode());
   }


  public void wiSubObjectAdded(WISubObjectAddedEvent event)
  {
    WITreeTrace.println("++++++++++  WITreeSubmodel:  wiSubObjectAdded() ++++++++++", 5);
    // Call the method named by the event
    try
     {
      // The event names the handler, for example addLink, which is looked up with the event's
      // runtime class as its one parameter type.
      Class c = getClass();
      Class[] parms = new Class[1];
      parms[0] = event.getClass();
      // getDeclaredMethod needs an exact parameter type match and searches only the runtime class
      // itself, not its superclasses; a name with no match raises NoSuchMethodException.
      Method m = c.getDeclaredMethod(event.getMethodName(), parms);
      m.invoke(this, new Object[]{ event } );
     }
     catch (java.lang.NoSuchMethodException e)
     {
        // Failures are logged and not rethrown. For InvocationTargetException, the handler's own
        // exception stack is printed.
        EnovLogger.exception(this, e, "WITreeSubModel caught exception");
        e.printStackTrace();
     }
     catch (java.lang.SecurityException e)
     {
        EnovLogger.exception(this, e, "WITreeSubModel caught exception");
        e.printStackTrace();
     }
     catch (InvocationTargetException e)
     {
        EnovLogger.exception(this, e, "WITreeSubModel caught exception");
        e.getTargetException().printStackTrace();
     }
     catch (java.lang.IllegalAccessException e)
     {
        EnovLogger.exception(this, e, "WITreeSubModel caught exception");
        e.printStackTrace();
     }
   }


   public void wiAdded(WIAddedEvent se)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  wiAdded() ++++++++++", 5);
      XNode[] XnSeq = se.getXnSeq();
      WITreeNode curNode=null;
      int numAddedWis = XnSeq.length;
      if (numAddedWis < 0 || numAddedWis > XnSeq.length)
         numAddedWis = XnSeq.length;
      WITreeTrace.println("[WITreeSubModel: Size of the XnodeSeq  ]"+ numAddedWis );
      for (int i = 0; i < numAddedWis; i++)
      {
         XNode topNode = XnSeq[i];
         // Nodes[0] becomes the new action, which gets its category roots before being appended
         // under the current root.
         curNode = new WITreeNode(topNode.Nodes[0]);
         doWiPopulate(curNode);
         ((WITreeNode)getRoot()).add(curNode);
         int[] index = new int[1];
         // getIndex returns -1 when the node is not a child; that case falls back to a structure
         // change for the whole tree.
         index[0] = ((WITreeNode)getRoot()).getIndex(curNode);
         if (index[0] != -1)
            nodesWereInserted((WITreeNode)getRoot(), index);
         else
            nodeStructureChanged((WITreeNode)getRoot());
         // Each added action is selected and scrolled to in turn, so with several results the last
         // one ends up selected.
         forceSelect(curNode);
         TreePath tp = curNode.getTreePath();
         tree.setSelectionPath(tp);
         tree.scrollPathToVisible(tp);
      }
   }


   public void wiSubObjectsRetrieved(WISubObjectsRetrievedEvent se)
   {
      WITreeTrace.println("++++++++++  WITreeSubmodel:  wiSubObjectRetrieved() ++++++++++", 5);
      // Dispatches on the retrieved object type to the category root that receives the children.
      WITreeNode action = se.getNode();
      String type =se.getType();
      XNode[] XnSeq = se.getXnArray();
      if(type.equals("ENOVIA_AFLHistory")){
         doSubobjectPopulate(action.getProperRoot("WI_HISTORY_ROOT"), XnSeq);
      }
      else if (type.equals("ENOVIA_AFLAttachement")){
         doSubobjectPopulate(action.getProperRoot("WI_ATTACH_ROOT"), XnSeq);
      }
      else if(Utilities.isaKindofAff(type)){
    	 // Nodes[1] is the first element doSubobjectPopulate will add, so it serves as a sample
    	 // for finding the target subtype or process root.
    	 WITreeNode[] xnode = new WITreeNode[1];
    	 xnode[0]= new WITreeNode(XnSeq[0].Nodes[1]);
    	 // Part instances are matched to a process root by equal V_type, X_type and X_NameOfPrc.
    	 // Only the first match is filled, and if none matches, nothing is populated.
    	 if (xnode[0].getValue("X_type").equals("VPMBOPartInstance")){
    		 WITreeNode AffObjRoot = action.getProperRoot("WI_AFF_OBJ_ROOT");
    		 WITreeNode tempRootNode = AffObjRoot.getAOSubtypeRoot(new WITreeNode(XnSeq[0].Nodes[1]));
             if(tempRootNode!=null){
            	 WITreeNode [] prcRoots = tempRootNode.getAOSubtypePrcRoots();
            	 for(int x=0;x < prcRoots.length;x++){
                      WITreeNode instance = new WITreeNode(XnSeq[0].Nodes[1]);
                      String xNodeVType = instance.getValue("V_type");
                      String xnodeXType = instance.getValue("X_type");
                      String prcRootVType = prcRoots[x].getValue("V_type");
                      String prcRootXType = prcRoots[x].getValue("X_type");
                      String xNodePRC = instance.getValue("X_NameOfPrc");
                      String prcRootPRC = prcRoots[x].getValue("X_NameOfPrc");
		             if(xNodeVType.equals(prcRootVType) && xnodeXType.equals(prcRootXType) && xNodePRC.equals(prcRootPRC)){

		                  doSubobjectPopulate(prcRoots[x], XnSeq);
		                  break;
		             }

                }
             }
    	 }
    	 else{
    		 // Other affected objects go to the first subtype root with equal V_type and X_type.
    		 WITreeNode AffObjRoot = action.getProperRoot("WI_AFF_OBJ_ROOT");
    		 if(AffObjRoot!=null){
    			 WITreeNode [] aoSubtypes = AffObjRoot.getAOSubtypeRoots();
    			 for(int x=0;x < aoSubtypes.length;x++){
    				 WITreeNode instance = new WITreeNode(XnSeq[0].Nodes[1]);
    				 String xNodeVType = instance.getValue("V_type");
    				 String xNodeXType = instance.getValue("X_type");
    				 String aoSubtypeVType = aoSubtypes[x].getValue("V_type");
    				 String aoSubtypeXType = aoSubtypes[x].getValue("X_type");
    				 if(xNodeVType.equals(aoSubtypeVType) && xNodeXType.equals(aoSubtypeXType)){

    					 doSubobjectPopulate(aoSubtypes[x], XnSeq);
    					 break;
    				 }

    			 }
    		 }
    	 }

    }
    else if (type.equals("WI_AFF_OBJ_SUBTYPE_ROOT")){
         // Subtype roots themselves are added under the affected-object root.
         doSubobjectPopulate(action.getProperRoot("WI_AFF_OBJ_ROOT"), XnSeq);
    }
    else if (type.equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")){
    	// Process roots go under the subtype root found from the sample node Nodes[1].
    	doSubobjectPopulate(action.getProperRoot("WI_AFF_OBJ_ROOT").getAOSubtypeRoot(new WITreeNode(XnSeq[0].Nodes[1])), XnSeq);
    }
    else if(Utilities.isaKindofLnk(type)){
         doSubobjectPopulate(action.getProperRoot("WI_LINK_ROOT"), XnSeq);
    }
    else if (type.equals("ENOVIA_AFLAssociatedProduct")){
         doSubobjectPopulate(action.getProperRoot("WI_ASSO_PROD_ROOT"), XnSeq);
      }
   }

   public void wiTreeNodeDeleted(WITreeNodeDeletedEvent event)
   {      TreePath oldPath = null;
      TreePath newPath = null;

      WITreeTrace.println("++++++++++  WITreeSubmodel:  wiTreeNodeDeleted() ++++++++++", 5);
      WITreeNode node = event.getNode();
      // The path is taken before removal, since getPathToRoot needs the node still attached to
      // reach the root.
      oldPath = new TreePath(getPathToRoot(node));

      WITreeNode parent = (WITreeNode) node.getParent();
      int[] idx = new int[1];
      // The index must be read before removeFromParent, which detaches the node.
      idx[0] = parent.getIndex(node);
      node.removeFromParent();
      nodesWereRemoved(parent, idx, new WITreeNode[]{node});

      newPath = new TreePath(getPathToRoot(parent));
      
      // Empty affected object subtype roots are removed along with their last child
      String oldPathStr = oldPath.toString();
      String newPathStr = newPath.toString();
      System.out.println(new StringBuffer().append("WPU: 1 Old Path: ").append(oldPathStr).toString());
      System.out.println(new StringBuffer().append("WPU: 1 New Path: ").append(newPathStr).toString());
      // A process root left empty is removed too; oldPath then points at it, and parent moves up
      // to its subtype root.
      if((parent.getType().equals("WI_AFF_OBJ_SUBTYPE_PRC_ROOT")) && (parent.getChildCount()==0)){
    	   WITreeNode subPrcRoot=parent;
    	   oldPath = new TreePath(getPathToRoot(subPrcRoot));

           parent = (WITreeNode) parent.getParent();
           idx = new int[1];
           idx[0] = parent.getIndex(subPrcRoot);
           subPrcRoot.removeFromParent();
           nodesWereRemoved(parent, idx, new WITreeNode[]{subPrcRoot});

           newPath = new TreePath(getPathToRoot(parent));
           oldPathStr = oldPath.toString();
           newPathStr = newPath.toString();
           System.out.println(new StringBuffer().append("WPU: 2 Old Path: ").append(oldPathStr).toString());
           System.out.println(new StringBuffer().append("WPU: 2 New Path: ").append(newPathStr).toString());

      }
      // A subtype root left empty is removed as well, but oldPath is not updated here. Example:
      // deleting the only part instance under the only process root of a subtype root removes
      // three nodes, and newPath ends at WI_AFF_OBJ_ROOT.
      if((parent.getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")) && (parent.getChildCount()==0)){
   	   WITreeNode subRoot=parent;
   	   WITreeNode grandParent=(WITreeNode) subRoot.getParent();
       idx = new int[1];
       idx[0] = grandParent.getIndex(subRoot);
       subRoot.removeFromParent();
       nodesWereRemoved(grandParent, idx, new WITreeNode[]{subRoot});
       newPath = new TreePath(getPathToRoot(grandParent));
       oldPathStr = oldPath.toString();
       newPathStr = newPath.toString();
       System.out.println(new StringBuffer().append("WPU: 3 Old Path: ").append(oldPathStr).toString());
       System.out.println(new StringBuffer().append("WPU: 3 New Path: ").append(newPathStr).toString());
     }
     
      WITreeTrace.println("WITreeSubmodel:wiTreeNodeDeleted()  Firing property change");
      // Listeners get the path of a removed node and the path of the nearest surviving ancestor.
      firePropertyChange("newSelectionPath", oldPath, newPath);
   }



   //////////////////////////////////////////////////////////////////////////////////////////
   // Selection Event handling
   //////////////////////////////////////////////////////////////////////////////////////////
   static Class selectionListenerClass;

   public synchronized void addWITreeSelectionEventListener(WITreeSelectionEventListener listener)
   {
      // The listener class is resolved on first use and cached in a static field; it is the key
      // inside the shared EventListenerList.
      listenerList.add((selectionListenerClass == null) ? (selectionListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener")) : selectionListenerClass, listener);
   }

   public synchronized void removeWITreeSelectionEventListener(WITreeSelectionEventListener listener)
   {
      listenerList.remove((selectionListenerClass == null) ? (selectionListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener")) : selectionListenerClass, listener);
   }

   protected void fireWITreeSelectionEvent(WITreeSelectionEvent se)
   {
      Object[] listeners = listenerList.getListenerList();
      // getListenerList returns class and listener pairs in a flat array. Stepping back by two
      // from the end visits the most recently added listener first and checks the class key of
      // each pair.
      for (int i = listeners.length -2; i >= 0; i -=2 )
      {
         if (listeners[i] == ((selectionListenerClass == null) ? (selectionListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEventListener")) : selectionListenerClass))
         {
            ((WITreeSelectionEventListener)listeners[i+1]).wiTreeNodeSelected(se);
         }
      }
   }


   //////////////////////////////////////////////////////////////////////////////////////////
   // Multi Selection Event handling
   //////////////////////////////////////////////////////////////////////////////////////////
   static Class multiSelectionListenerClass;

   public synchronized void addWITreeMultiSelectionEventListener(WITreeMultiSelectionEventListener listener)
   {
      listenerList.add((multiSelectionListenerClass == null) ? (multiSelectionListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener")) : multiSelectionListenerClass, listener);
   }

   public synchronized void removeWITreeMultiSelectionEventListener(WITreeMultiSelectionEventListener listener)
   {
      listenerList.remove((multiSelectionListenerClass == null) ? (multiSelectionListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener")) : multiSelectionListenerClass, listener);
   }

   protected void fireWITreeMultiSelectionEvent(WITreeMultiSelectionEvent se)
   {
      Object[] listeners = listenerList.getListenerList();
      // Only entries keyed by the multi-selection class are called, newest first.
      for (int i = listeners.length -2; i >= 0; i -=2 )
      {
         if (listeners[i] == ((multiSelectionListenerClass == null) ? (multiSelectionListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeMultiSelectionEventListener")) : multiSelectionListenerClass))
            ((WITreeMultiSelectionEventListener)listeners[i+1]).wiTreeMultiNodeSelected(se);
      }
   }


   //////////////////////////////////////////////////////////////////////////////////////////
   // Node expansion Event handling
   //////////////////////////////////////////////////////////////////////////////////////////
   static Class nodeExpandedListenerClass;
   public synchronized void addWITreeNodeExpandedEventListener(WITreeNodeExpandedEventListener listener)
   {
      listenerList.add((nodeExpandedListenerClass == null) ? (nodeExpandedListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener")) : nodeExpandedListenerClass, listener);
   }

   public synchronized void removeWITreeNodeExpandedEventListener(WITreeNodeExpandedEventListener listener)
   {
      listenerList.remove((nodeExpandedListenerClass == null) ? (nodeExpandedListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener")) : nodeExpandedListenerClass, listener);
   }

   protected void fireWITreeNodeExpandedEvent(WITreeNodeExpandedEvent se) {
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length -2; i >= 0; i -=2 )
      {
         // Reached from doExpand, including the expand path inside addSubobject.
         if (listeners[i] == ((nodeExpandedListenerClass == null) ? (nodeExpandedListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WITreeNodeExpandedEventListener")) : nodeExpandedListenerClass))
            ((WITreeNodeExpandedEventListener)listeners[i+1]).wiTreeNodeExpanded(se);
      }
   }


   //////////////////////////////////////////////////////////////////////////////////////////
   // Status Event handling
   //////////////////////////////////////////////////////////////////////////////////////////
   static Class statusListenerClass;
   public synchronized void addWIStatusEventListener(WIStatusEventListener listener)
   {
      listenerList.add((statusListenerClass == null) ? (statusListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")) : statusListenerClass, listener);
   }

   public synchronized void removeWIStatusEventListener(WIStatusEventListener listener)
   {
      listenerList.remove((statusListenerClass == null) ? (statusListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")) : statusListenerClass, listener);
   }

   public void fireWIStatus(WIStatusEvent se)
   {
      // Public, unlike the other fire methods, so callers outside the model can raise status
      // events.
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length -2; i >= 0; i -=2 )
      {
         if (listeners[i] == ((statusListenerClass == null) ? (statusListenerClass = classForName("com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener")) : statusListenerClass))
            ((WIStatusEventListener)listeners[i+1]).wiStatus(se);
      }
   }


   //////////////////////////////////////////////////////////////////////////////////////////
   // Property change Event handling
   //////////////////////////////////////////////////////////////////////////////////////////
   public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
   {
      // Property listeners are kept apart from listenerList and receive named events such as
      // wiTreeRootNode, noQueryResult and newSelectionPath.
      propSupport.addPropertyChangeListener(listener);
   }

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
   {
      propSupport.removePropertyChangeListener(listener);
   }

   protected void firePropertyChange(String propName, Object oldVal, Object newVal)
   {
      // PropertyChangeSupport skips delivery when the old and new values are equal and non-null.
      propSupport.firePropertyChange(propName, oldVal, newVal);
   }

   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         // A missing class becomes an unchecked NoClassDefFoundError, so the inline lookups in the
         // listener methods need no try block.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
