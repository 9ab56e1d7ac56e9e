/*
 * Builds and shows a multi-level expansion of the node currently selected in a tree browser, and
 * collapses it instead when the same object already appears among its ancestors. initialize()
 * links the command to its catlet, tree view, tree sub-model and the concrete tree widget, and
 * must run before start(). start() calls expandTree1. That method asks the catlet for a flat,
 * level-tagged list of descendant records. setChildren turns the list into child nodes, and
 * expandChildren opens the resulting subtree in the widget. One listener list carries both CATlet
 * and model events to the sub-model.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Subclasses supply the trace instance and getLevel(); that level becomes the depth passed to the
 * catlet query, and a nonzero level makes setChildren give leaf entries an END placeholder child.
 */
public abstract class ExpandAllNodeBase extends Command {

  private final String DUMMY_ROOT_COPY = "dummy_root_copy";

  /**
   * Created in the constructor and created again in initialize(), so tracing works before and
   * after the command is bound to its catlet.
   */
  protected Trace modelTrace;
  protected IIRBrowserCATlet catlet;
  protected IIRBrowserTreeView treeView;
  private IIRBrowserTreeSubModel trSbModel;
  private VPMTree vTree;
  private VpmJTree jTree;
  /**
   * True when the view's tree is a VPMTree; then only vTree is set, otherwise only jTree is set,
   * and every view call branches on this flag.
   */
  private boolean viewFlag;
  private Vector leafNodes = null;
  /**
   * Set by expandTree1 and read by setChildren, so setChildren depends on expandTree1 having run
   * first.
   */
  private EnovigatorNode currentSelection;

  /**
   * Shared by both listener kinds; it is created on the first add, and while it is null the fire
   * and remove methods do nothing.
   */
  protected EventListenerList listenerList;

  public ExpandAllNodeBase() {
    modelTrace = createTraceInstance();
    leafNodes = new Vector();
  }

  protected abstract Trace createTraceInstance();

  public void addEnovCATletEventListener(EnovCATletEventListener listener) {
    modelTrace.println("Entering ExpandAllNodeBase::addEnovCATletEventListener()");
    if(listenerList == null)
      listenerList = new EventListenerList();
    // The listener class key is resolved once and cached in a static field, so add, remove and
    // fire all compare against the same Class object.
    listenerList.add(enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass, listener);
    modelTrace.println("Exiting ExpandAllNodeBase::addEnovCATletEventListener()");
  }

  public void removeEnovCATletEventListener(EnovCATletEventListener listener) {
    modelTrace.println("Entering ExpandAllNodeBase::removeEnovCATletEventListener()");
    if(listenerList == null)
      return;
    listenerList.remove(enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass, listener);
    modelTrace.println("Exiting ExpandAllNodeBase::removeEnovCATletEventListener()");
  }

  protected void fireEnovCATletEvent(EnovCATletEvent event) {
    modelTrace.println("Entering ExpandAllNodeBase::fireEnovCATletEvent()");
    if(listenerList == null)
      return;
    Object aobj[] = listenerList.getListenerList();
    // EventListenerList stores (class, listener) pairs in one array, so the loop steps by two from
    // the end; the listener added last is notified first.
    for(int i = aobj.length - 2; i >= 0; i -= 2) {
      if(aobj[i] != (enovCATletEventListenerClass == null ? (enovCATletEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener")) : enovCATletEventListenerClass))
        continue;
      ((EnovCATletEventListener)aobj[i + 1]).handleEnovCATletEvent(event);
    }

    modelTrace.println("Exiting ExpandAllNodeBase::fireEnovCATletEvent()");
  }

  /**
   * Wraps the values in an event whose source is this command, then dispatches it like the method
   * above.
   */
  protected void fireEnovCATletEvent(int type, Object oldValue, Object newValue) {
    modelTrace.println("Entering ExpandAllNodeBase::fireEnovCATletEvent()");
    fireEnovCATletEvent(new EnovCATletEvent(this, type, oldValue, newValue));
    modelTrace.println("Exiting ExpandAllNodeBase::fireEnovCATletEvent()");
  }

  public void addEnovModelEventListener(EnovModelEventListener listener) {
    if(listenerList == null)
      listenerList = new EventListenerList();
    listenerList.add(enovModelEventListenerClass == null ? (enovModelEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener")) : enovModelEventListenerClass, listener);
  }

  public void removeEnovModelEventListener(EnovModelEventListener listener) {
    if(listenerList == null)
      return;
    listenerList.remove(enovModelEventListenerClass == null ? (enovModelEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener")) : enovModelEventListenerClass, listener);
  }

  protected void fireEnovModelEvent(EnovModelEvent aevent) {
    if(listenerList == null)
      return;
    Object aobj[] = listenerList.getListenerList();
    for(int i = aobj.length - 2; i >= 0; i -= 2) {
      if(aobj[i] != (enovModelEventListenerClass == null ? (enovModelEventListenerClass = classForName("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener")) : enovModelEventListenerClass))
        continue;
      ((EnovModelEventListener)aobj[i + 1]).handleEnovModelEvent(aevent);
    }
  }

  protected void fireEnovModelEvent(int type, Object oldValue, Object newValue) {
    fireEnovModelEvent(new EnovModelEvent(this, type, oldValue, newValue));
  }

  /**
   * Sets the full-expand flag on the catlet, sub-model and VPMTree before any expansion;
   * expandTree1 clears those flags again once it has built the children.
   */
  public void initialize() {

    modelTrace = createTraceInstance();
    catlet = (IIRBrowserCATlet)getMasterCATlet();
       
    catlet.setFullExpand(true);
    treeView = catlet.getTreeView();
    trSbModel = treeView.getTreeSubModel();
    trSbModel.setFullExpand(true);

    // The view's tree must be either a VPMTree or a VpmJTree; any other type fails the cast in the
    // else branch.
    Object obj = treeView.getTree();
    if(obj instanceof VPMTree) {
      vTree = (VPMTree)obj;
      viewFlag = true;
      vTree.setFullExpand(true);
    } else {
      jTree = (VpmJTree)obj;
      viewFlag = false;
    }

    // Registers the sub-model so the NEW_SELECTION event fired by expandTree1 reaches it; the tree
    // view listens for sub-model property changes such as the "nodeExpanded" change fired in
    // expandNode1.
    addEnovCATletEventListener(trSbModel);
    addEnovModelEventListener(trSbModel);
    trSbModel.addPropertyChangeListener(treeView);
  }

  public void start() {

  	  int tempLevel = getLevel();

      expandTree1(tempLevel);
      // Fired after expandTree1 returns, including when it returned early because a connection
      // node had no parent.
      fireCommandEvent(new CommandEvent(this, this, 1));

  }

  public void stop() {
  }

  public void suspend() {
  }

  public void resume() {
  }

  /**
   * For each child of the given node, the catlet looks up the full XNode by the child's UUID. A
   * root is then built from the last element of its Nodes array, keeping the whole XNode as the
   * user object, and handed to the catlet for synchronization.
   */
  private void addRoot(EnovigatorNode node)
  {
    modelTrace.println("Entering ExpandAllNodeBase::addRoot()");
    for (int i = 0; i<(((DefaultMutableTreeNode)node).getChildCount()); i++)
    {
      EnovigatorNode clipRootNode = (EnovigatorNode) ((DefaultMutableTreeNode)node).getChildAt(i);

      XNode xNodeSelected = catlet.getXNode(clipRootNode.getUUID());

      EnovigatorNode rootNode =  new EnovigatorNode( xNodeSelected.Nodes[xNodeSelected.Nodes.length - 1] );
      ( (DefaultMutableTreeNode )rootNode ).setUserObject(xNodeSelected);
      catlet.setRootSynchronization(rootNode);
    }
    modelTrace.println("Exiting ExpandAllNodeBase::addRoot()");
  }

  public void cleanup()
  {
    modelTrace.println("Entering ExpandAllNodeBase::cleanup()");
    // Only the model-event registration is undone here; the CATlet-event listener and the
    // property-change listener added in initialize() stay registered.
    removeEnovModelEventListener(trSbModel);
    modelTrace.println("Exiting ExpandAllNodeBase::cleanup()");
  }

  private void expandNode1( EnovigatorNode   node   )
  {

    modelTrace.println("Entering ExpandAllNodeBase::expandNode1()");
    modelTrace.println("{");

    //for the root node(selected node)
    if( node != null ) {

      String treeNodeName = node.getName();
      modelTrace.println("The node being expanded is : " + treeNodeName);

      // The sub-model is used as a DefaultTreeModel, so the path runs from the model root down to
      // this node.
      TreePath  px =  new TreePath( ((DefaultTreeModel)trSbModel).getPathToRoot(node) );
      String treePath = px.toString();

      modelTrace.println("THE PATH : " + treePath );

      // Announces the expansion to property-change listeners before the widget itself is updated.
      trSbModel.firePropertyChange("nodeExpanded",null, px );

      // The VPMTree path updates its own expansion state and UI descendants; a plain JTree is
      // expanded, made visible and has its UI refreshed.
      if(viewFlag){
         vTree.updateExpTree(px);
         vTree.getUI().updateExpandedDescendants(px);
      } else {
         ((JTree)jTree).expandPath(px);
         ((JTree)jTree).makeVisible(px);
         ((JTree)jTree).updateUI();
      }
    }
    modelTrace.println("Exiting ExpandAllNodeBase::expandNode1()");
    modelTrace.println("}");
  }

// Collapse the given node
  public void collapseNode( EnovigatorNode       node ){

      // On a VPMTree the UI size is also recomputed after collapsing, so the layout follows the
      // smaller tree.
      TreePath  px =  new TreePath( ((DefaultTreeModel)trSbModel).getPathToRoot(node) );

      if(viewFlag) {
          vTree.collapsePath(px);
          vTree.getUI().updateSize();
      } else {
          ((JTree)jTree).collapsePath(px);
      }

  }

// Update the tree view so that the node remains selected after expansion
  public void setSelPath( EnovigatorNode       node ){

      TreePath  px =  new TreePath( ((DefaultTreeModel)trSbModel).getPathToRoot(node) );

      if(viewFlag) {
          vTree.setSelectionPath( px );
      } else {
          ((JTree)jTree).setSelectionPath( px );
      }

  }

  public EnovigatorNode getDummyNode( ){

      // The END/END name and type pair is the marker that expandChildren checks to stop descending
      // into a node whose children were not loaded.
      EnovigatorNode     tmpNode      = new EnovigatorNode("END", "END"); // DummyNode
      tmpNode.setExpanded( false );    // Prevent the tree from expanding

      return tmpNode;
  }

   /****  Find the nodelevel of  an XNode  *****************/

  public int findLevel(XNode xNode){
     // The level is the NODELEVEL value of the last element in Nodes; an empty Nodes array yields
     // -1, which setChildren compares like any other level.
     int size = xNode.Nodes.length;
     int tempLevel = -1;

     if(size > 0)
       tempLevel = AppliUtilities.getIntValue(xNode.Nodes[size-1], "NODELEVEL");

     return tempLevel;
  }


  protected void expandTree1(int level)
  {
    modelTrace.println("In the expandTree1");
    currentSelection = catlet.getCurrentNode();
    XNode filteredCurrentNode = null;

    // Parent of the selected node
    EnovigatorNode parentNode = (EnovigatorNode) ((DefaultMutableTreeNode) currentSelection).getParent();

    // A selected connection is replaced by its parent before anything else; with no parent there
    // is nothing to expand and no event is fired.
    if (catlet.isConnection(currentSelection)){
      currentSelection = parentNode;
      if(currentSelection == null)
        return;
    }

     // Switch case for Collapse
    EnovigatorNode cn = currentSelection;
    // A true result takes the collapse branch: the node's children are removed and the model is
    // told its structure changed, so the widget drops the subtree.
    boolean isNodeExpanded = isNodeExpanded(cn);

     if (isNodeExpanded) {
        String statusMsgForCollapseOperation =  EnoviaLanguage.IIRBrowserRB.getString("DepMessage");
        trSbModel.addStatusBarMessage( statusMsgForCollapseOperation );

        ( (VpmCorbaNode)currentSelection ).setExpanded( false );
        // Removing all the children
        ( (DefaultMutableTreeNode)currentSelection ).removeAllChildren();
        ((DefaultTreeModel)trSbModel).nodeStructureChanged(currentSelection);

     }else{
         // A connection node is replaced by its parent
         if ("CONNECTION".equals(currentSelection.getType()))
           currentSelection = parentNode;

         XNode xNodes[] = null;
         // Mode 1 queries downward impacts and mode 0 upward ones; for any other mode xNodes stays
         // null and setChildren returns -1 without adding children.
         int mode =  catlet.getMode();

         if (mode == 1)
         {
          xNodes =  catlet.getImpactsOnChildren(currentSelection, level);
         }
         else if (mode == 0)
         {
           xNodes =  catlet.getImpactedByChildren(currentSelection, level);
         }

         treeView.cleanPath(currentSelection);

         // The parent is looked up again because currentSelection may have been replaced above; a
         // CONNECTION parent is skipped so expansion can fall back to the real owning object.
         parentNode = (EnovigatorNode) ((DefaultMutableTreeNode) currentSelection).getParent();
         if (parentNode != null && "CONNECTION".equals(parentNode.getType()))
           parentNode = (EnovigatorNode) ((DefaultMutableTreeNode) parentNode).getParent();

         //setChildren
         setChildren(currentSelection, xNodes, 0, 0);
         // The flat list is built under the selection starting at index 0 with level 0, so only
         // entries with a level above 0 can be attached at the top. If the selection still has no
         // children, expansion runs from its parent instead.
         if( currentSelection != null ){
             if( ((DefaultMutableTreeNode)currentSelection).getChildCount() == 0 && parentNode != null )
               expandChildren( parentNode );
             else
               expandChildren( currentSelection );
         }
         // The VPMTree needs an explicit size update and repaint after the structure changed; the
         // JTree path already refreshed its UI in expandNode1.
         if(viewFlag) {
             vTree.getUI().updateSize();
             vTree.invalidate();
             vTree.repaint();
         }

         // Full-expand mode is switched off only after the subtree is built and opened, so it
         // covers exactly one run of this command.
         catlet.setFullExpand(false);
         trSbModel.setFullExpand(false);
         fireEnovCATletEvent(EnovCATletEvent.NEW_SELECTION, null, currentSelection);
		 // Selecting the node again after the rebuild keeps it as the target of the next
		 // operation.
		 setSelPath( currentSelection );		// Reselect node for further opns.


         if(viewFlag) vTree.setFullExpand(false);

     }

  }

  /**
   * Recursively opens a subtree in the widget. It stops at nodes with no children or with only the
   * END placeholder. Each opened node is marked expanded and passed to expandNode1 before its
   * children are visited.
   */
  public void expandChildren( EnovigatorNode     node ) {

      modelTrace.println("expandChildren");
      int childCount = ((DefaultMutableTreeNode)node).getChildCount();
      if( childCount == 0 ) // No children
          return;

      // A single child named and typed END is the placeholder from getDummyNode, meaning the real
      // children were not loaded, so the node is left closed.
      if( childCount == 1 ){
          EnovigatorNode     dummyNode = (EnovigatorNode) ((DefaultMutableTreeNode)node).getChildAt(0);
          XNode    xNodeTmp   = dummyNode.getXNode();

          String    tmpName    = xNodeTmp.Name;
          String    tmpType    = xNodeTmp.Type;

          if( tmpName.equals("END") && tmpType.equals("END") )     // Dummy node
              return;
      }

      ((VpmCorbaNode)node).setExpanded( true );

      expandNode1( node );

      // getDepth is the height of the subtree below this node, not its distance from the root. For
      // example, a node whose children are all leaves has depth 1, so those leaves are recursed
      // into rather than given placeholders.
      int  nodeLevel     = ((DefaultMutableTreeNode)node).getDepth();

      // Loop thru all of the children and expand their children
      for(int i = 0; i < childCount; i++){
          EnovigatorNode     tmpNode = (EnovigatorNode) ((DefaultMutableTreeNode)node).getChildAt( i );

          // Leaf children get a dummy node instead of being expanded
          if(((DefaultMutableTreeNode)tmpNode).getChildCount() == 0 && childCount > 1 && nodeLevel > 1){
              ( (DefaultMutableTreeNode)tmpNode ).add(getDummyNode());
              ( (VpmCorbaNode)tmpNode ).setExpanded( false );
          } else
            expandChildren( tmpNode );
      } // for

  } // expandChildren()


	// Set the fullExpand flag back to false
	public void setTrSbModelFlag(boolean binFlag) {
        trSbModel.setFullExpand(false);
	}
	
	
	
  /**
   * Builds the subtree of the given parent from the flat XNode list, starting at index i.
   * Returns the index where a node of a lower or equal level was met, or -1 when done.
   */
  public int  setChildren( EnovigatorNode parent, XNode[] xNodes, int i, int tempLevel) {
    // The list is pre-order with a level per entry. A call keeps attaching entries while their
    // level is above tempLevel and recurses when the next entry is deeper. It hands an index back
    // to its caller when an entry at or above its own level appears.
    modelTrace.println("In the recursive setChildren method");
    if( xNodes == null )
      return -1;

    // parentNode keeps this call's original parent, because parent itself may be changed in the
    // loop and is reset from parentNode when connectMe is set.
    int nodelevel       = tempLevel;
    EnovigatorNode parentNode = parent;
    EnovigatorNode child;
    // doNotAdd is set after a recursion returns so that the entry being revisited is not attached
    // again under a connection node.
    int doNotAdd        = 0 ;
    int rev             = 0;
    int size            = xNodes.length;
    EnovigatorNode dummyNode;
    EnovigatorNode conNode = null;
    int addToParent     = 0;
    int connectMe       = 0;
    String relType      = new String();

    modelTrace.println("The number of children is : " + size );
    // An empty list leaves the parent untouched; the placeholder created here is never attached.
    if( size <= 0 ) {       // Node expanded but has no children
      modelTrace.println("Node expanded but has no children");

      dummyNode = getDummyNode();
      return -1;
    } else if( i >= size )  {
      modelTrace.println("In the index >= numChildren");
      return -1;
    }

    for( int index = i; index < size; index++ ) {
      // After a recursion returns, the remaining siblings are attached to this call's parent rather
      // than to the last child, since parent may have been reassigned.
      if ( connectMe != 0 ) {
        if (currentSelection != null)
          parent = parentNode;
        else
          parent = parentNode;

        connectMe = 0;
      }

      modelTrace.println(" ");
      modelTrace.println(" ");
      modelTrace.println(" ");
      modelTrace.println("The index is :  "+ index);
      child = null;
      EnovigatorNode connection = null;
      child =  new EnovigatorNode( xNodes[index]);
      ( (VpmCorbaNode)child ).setExpanded( true );

      int templevel   = findLevel(xNodes[index]);

      modelTrace.println("The nodelevel is : " + nodelevel + "*******");
      modelTrace.println("The templevel is : " + templevel + "*******");
      ( (VpmCorbaNode)parent ).setExpanded( true );

      // Connection entries create no object child. A CONNECTOR marker only sets addToParent. Any
      // other connection becomes conNode, and later object entries attach under it.
      if (catlet.isConnection(child) == true){
        if( child.getType().equals("CONNECTION") && child.getName().equals("CONNECTOR")) {
          addToParent = 1;
        } else {
          modelTrace.println("Found a connection node");
          conNode = new EnovigatorNode( xNodes[index] );
          ( (VpmCorbaNode)conNode ).setExpanded( true );
          // The connection's derived type is kept in relType; a null type becomes an empty string
          // so the comparisons below cannot fail on null.
          relType = conNode.getDerivedType();
          if(relType == null)
            relType = new String();

          if (catlet.getShowConnections())
            ( (DefaultMutableTreeNode)parent ).add( conNode );
          addToParent = 0;
        }

      } else {
        ( (VpmCorbaNode)child ).setExpanded( true );
        modelTrace.println("Found a connected object");
        modelTrace.println("{");
        modelTrace.println("- parent name = " + parent.getName() , 4);
        modelTrace.println("- child name = " + child.getName(), 4);
        modelTrace.println("The nodelevel is : " + nodelevel +"*******");
        modelTrace.println("The templevel is : " + templevel +"*******");
        modelTrace.println("}");
        String parentName = parent.getName();
        String childName = child.getName();

        if( templevel > nodelevel ) {

          modelTrace.println("Adding to the parent");
          modelTrace.println("- child name = " + child.getName() , 4);

          // With connections shown and no CONNECTOR marker seen, the child goes under the last
          // conNode (skipped while doNotAdd is 1 or no conNode exists). After a marker, it goes
          // under conNode only for an ENOVIA_VPMTechRelation; otherwise it goes directly under
          // parent.
          if (catlet.getShowConnections() && addToParent == 0) {
              if (doNotAdd != 1 ) {                  // Do not add certain children
                  if (conNode != null) {
                      ( (DefaultMutableTreeNode)conNode ).add( child );
                      ( (VpmCorbaNode)conNode ).setExpanded( true );
                  }
              }
          } else if (addToParent != 0 && relType.compareTo("ENOVIA_VPMTechRelation") == 0) {
              ( (DefaultMutableTreeNode)conNode ).add(child);
              ( (VpmCorbaNode)conNode ).setExpanded(true);
          } else {
              ( (DefaultMutableTreeNode)parent ).add(child);
          }

          // The next entry's level decides what follows: deeper means recursion, equal means a
          // sibling, and shallower means this branch has ended.
          if ((index + 1) < size) {
            int templevel2  = findLevel(xNodes[index + 1]);


            modelTrace.println("The templevel2 is : " + templevel2 + "*******");
            if (templevel2 > templevel ){
              modelTrace.println("Calling the method recursively");
              // For example, if this child has level 2 and the next entry has level 3, the
              // recursive call uses this child as parent with tempLevel 2. It returns the index
              // where it stopped, or -1 when the list was used up.
              int  retIndex  =  setChildren(child, xNodes, (index + 1) , templevel);
              if (retIndex == -1)
                return retIndex;
              else
                index = retIndex;

              modelTrace.println("Came out of recursion - I now is : " + index);


              int tempLevel3  = findLevel(xNodes[retIndex]);
              modelTrace.println("The tempLevel3 is : " + tempLevel3);
              modelTrace.println("The tempLevel is : " + templevel);
              // The entry where the recursion stopped is shallower than this child, so it belongs
              // further up. It is passed up unless it is the last entry, in which case -1 ends the
              // whole build.
              if( tempLevel3 < templevel){
                modelTrace.println("In the new If condition");
                if( (index + 1) < size)
                  return index;
                else
                  return -1;

              }

              // Stepping back one means the loop's increment revisits the stopping entry in this
              // call. connectMe makes that visit attach to this call's original parent.
              index--;
              doNotAdd = 1;
              connectMe = 1;
            } else if (templevel2 == templevel) {
              modelTrace.println("Of the same level");

              // An equal-level next entry means this child has no children in the list; with a
              // nonzero level it gets a placeholder and stays collapsed.
              if( 0 != getLevel()) {
                ( (DefaultMutableTreeNode)child ).add( getDummyNode() );
                ( (VpmCorbaNode)child ).setExpanded( false );
              }

            } else {

              modelTrace.println("RETURNING I : " + index);
              modelTrace.println("The parent is : " + parentName);
              modelTrace.println("The child is : " + childName);

              if( 0 != getLevel()) {
                ( (DefaultMutableTreeNode)child ).add( getDummyNode() );
                ( (VpmCorbaNode)child ).setExpanded( false );
              }

                // A shallower next entry ends this branch. A technical-relation connection keeps
                // the loop going; otherwise the child's own index is returned unless doNotAdd is
                // set, and in that case the flag is cleared and the loop continues.
                if ((templevel2 < templevel) && (conNode != null) && relType.equals("ENOVIA_VPMTechRelation"))
                  ;
                else if(doNotAdd != 1)
                  return index;
                else
                  doNotAdd = 0;
            }
          } else if((index + 1) == size) {
            // The last entry has no following entry to show children, so with a nonzero level it
            // gets a placeholder like any other leaf.
            if( 0 != getLevel()) {
              ( (DefaultMutableTreeNode)child ).add( getDummyNode() );
              ( (VpmCorbaNode)child ).setExpanded( false );
            }
          }

        } else if (templevel <= nodelevel) {
          // This entry is at or above the level of this call's parent, so the caller must place
          // it.
          modelTrace.println("Fell into the else with return****");
          modelTrace.println("RETURNING I");
          return index;
        }
      }
    }

    return -1;
  }


  /**
   * Returns the index of the first entry after startIndex that is not a CONNECTION/CONNECTOR
   * marker, or -1. For example, with startIndex 3, a marker at 4 and an object at 5, the result is
   * 5.
   */
  int findNextGoodNode(XNode[] xNodes, int startIndex){

        XNode       tmpNode;
        int         size  = xNodes.length;

        for(int i = 1; i + startIndex < size; i++){
            tmpNode = xNodes[startIndex + i];
            EnovigatorNode conTmpNode = new EnovigatorNode(tmpNode);

            if(!( conTmpNode.getType().equals("CONNECTION") && conTmpNode.getName().equals("CONNECTOR")))
                return (startIndex + i);
        }
        return -1;
  }


  /*******************************************************************************************************
  *  Checks whether an ancestor of the given node carries the same UUID as the node
  ********************************************************************************************************/
  protected boolean isNodeExpanded( EnovigatorNode enode) {
      // Walks up from the node's parent toward the root and returns true as soon as an ancestor
      // has the same UUID as the node, meaning the object repeats along its own path. A node whose
      // parent is the root returns false without comparing.
      EnovigatorNode checkNode = null;
      byte[] uuidExp = enode.getUUID();
      EnovigatorNode parent = (EnovigatorNode)(EnovigatorNode)((DefaultMutableTreeNode)enode).getParent();
      EnovigatorNode ancestor = parent;
      EnovigatorNode current = enode;
      boolean bRootReached = false;
      checkNode = (EnovigatorNode)parent;
      if (checkNode != null)
        bRootReached = ((DefaultMutableTreeNode)checkNode).isRoot();
      if(bRootReached)
        return false;
      boolean gotoParent = false;
      // The loop ends when current reaches the root; at the root, ancestor stays unchanged because
      // the root has no parent.
      while (!bRootReached) {
         checkNode = current;
         if (checkNode != null)
           gotoParent = ((DefaultMutableTreeNode)checkNode).isRoot();
         if (gotoParent)
           return false;

         byte[] uuidAncestor = ancestor.getUUID();
         if( IIRBrowserTreeSubModel.isEqual(uuidAncestor,uuidExp) )
           return true;

         current = ancestor;
         checkNode = (EnovigatorNode)((DefaultMutableTreeNode)current).getParent();
         if (checkNode != null)
           ancestor = (EnovigatorNode)checkNode;
      }

      return false;
  }


  /**
   * Turns a missing class into NoClassDefFoundError, so callers need no checked-exception handling
   * for the listener class lookups.
   */
  static Class classForName(String s)
  {
    try
    {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  static Class enovCATletEventListenerClass;
  static Class enovModelEventListenerClass;
  /**
   * Depth requested by the concrete command; start() passes it to expandTree1, and a value of 0
   * suppresses placeholder children in setChildren.
   */
  protected abstract int getLevel();

}
