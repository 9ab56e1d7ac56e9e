/*
 * Maintains a Swing tree of ECOTreeNode objects and keeps a JTree, set through setTree, in step
 * with it. The model rebuilds the list of change objects under a fresh root on reload events and
 * gives each one a fixed set of section children, each holding a "NULL" placeholder. Loading is
 * lazy: selecting or expanding an unpopulated node drops its placeholder and fires an event, and
 * the answering ecoSubobjectListRetrieved call fills the section through doSubobjectPopulate. Add,
 * delete and update events change nodes in place, report each change through the DefaultTreeModel
 * notifiers and move the view's selection. Custom listeners and property change listeners share
 * one EventListenerList keyed by listener class, and curNode_, set by doSelect, is what
 * getCurrentEco and getCurrentSelectionPath read.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectAddedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOSubobjectListRetrievedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeDeletedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeUpdateEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeReloadEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements the listener interfaces so event sources can call it directly, and turns each event
 * into node changes plus the matching nodesWereInserted, nodesWereRemoved or nodeStructureChanged
 * call so the JTree view stays in step with the nodes.
 */
public class ECOTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel, ECOTreeReloadEventListener, 
    ECOAddedEventListener, ECOTreeNodeDeletedEventListener, ECOTreeNodeUpdateEventListener, ECOSubobjectListRetrievedEventListener,
    ECOSubobjectAddedEventListener {
  private final static boolean debug =  true;

  /**
   * Holds every registered listener, custom events and PropertyChangeListener alike, as
   * class/listener pairs; the add, remove and fire methods below all work on this one list.
   */
  private EventListenerList listenerList= null;
  private PropertyChangeSupport propSupport = null;

  /**
   * Last node passed to doSelect; it is null until the first doSelect, and getCurrentEco and
   * getCurrentSelectionPath dereference it, so they need a selection first.
   */
  private ECOTreeNode curNode_ = null;
  /**
   * The view whose selection this model drives; forceSelect, reSelectNode, doCollapse, ecoAdded,
   * getTreeSelectionCount and the single-entry reload all call it, so setTree must run before any
   * of them.
   */
  private javax.swing.JTree tree = null;
  private Trace ECOTreeTrace = Trace.getInstance("ECOTree");
  /**
   * The array exactly as handed to doMultiSelect, returned unchanged by getSelectedNodes; null
   * until the first multi-select.
   */
  private ECOTreeNode[] selectedNodes=null;
  /**
   * Only stored and returned here; no method of this class reads it to decide anything.
   */
  private boolean selectionIsValid = true;
  /**
   * Held for callers through setEcoCopyNode and getEcoCopyNode; no other method here reads it.
   */
  private ECOTreeNode ecoCopyNode  = null;

  /**
   * With asksAllowsChildren set to true, DefaultTreeModel decides leaves from each node's
   * getAllowsChildren rather than its child count. The listener list is created here, so listeners
   * can only be added after construction finishes.
   */
  public ECOTreeSubModel(ECOTreeNode root) {
    super(root);
    ECOTreeTrace.println("ECOTreeSubmodel:  constructor", 5);
    listenerList =  new EventListenerList();
    propSupport = new PropertyChangeSupport(this);
    setRoot(root);
    setAsksAllowsChildren(true);
  }

  /**
   * Must be called before any method that touches the view, or those methods fail on the null tree
   * field.
   */
  protected void setTree(javax.swing.JTree tr){
    ECOTreeTrace.println("ECOTreeSubmodel:  setTree", 5);
    tree = tr;
  }
  public void setEcoCopyNode(ECOTreeNode ecoNode){
    ECOTreeTrace.println("ECOTreeSubmodel:  setEcoCopyNode", 5);
    ecoCopyNode = ecoNode;
  }

  public ECOTreeNode getEcoCopyNode(){
    ECOTreeTrace.println("ECOTreeSubmodel:  getEcoCopyNode", 5);
    return(ecoCopyNode);
  }

  /**
   * ECOTreeNode.isLeaf on the root guards the getChild(root, 0) call. The fired value is a
   * one-element TreePath holding only the first change object, not a path starting at the root.
   */
  public void selectFirstEco(){
    ECOTreeTrace.println("ECOTreeSubmodel:  select First ECO", 5);
    if( !((ECOTreeNode)getRoot()).isLeaf() ) {
      ECOTreeNode firstEco = (ECOTreeNode) getChild(getRoot(), 0);
      ECOTreeTrace.println("ECOTreeSubmodel:  selectFirstEco():  firing PropertyChange Event with: " + ECOTreeView.PROPERTY_NEW_SELECTION_PATH, 4);
      firePropertyChange(ECOTreeView.PROPERTY_NEW_SELECTION_PATH, null, new TreePath(firstEco));
    }
  }

  /**
   * Removes the placeholder before firing the selection event, because doSubobjectPopulate later
   * reports indices 0 to count-1 as new and so needs the node empty when the loaded children
   * arrive.
   */
  protected void doSelect(ECOTreeNode tn) {
    ECOTreeTrace.println("ECOTreeSubmodel:  doSelect", 5);
    // check to see if there needs to be a loading node or not
    if(!tn.isPopulated()){
      // An unpopulated node is expected to carry only the single placeholder that doEcoPopulate,
      // doCollapse or replaceRootNode added, so the removal is reported as one child at index 0.
      int count = tn.getChildCount();
      if(count > 0) {
        ECOTreeNode loadNode = (ECOTreeNode) tn.getChildAt(0); // should be "Loading . . ."
        tn.removeAllChildren();
        int[] indices = {0};
        ECOTreeNode[] children = { loadNode };
        nodesWereRemoved(tn, indices, children);
      }
    }

    // The current node is set before listeners run, so handlers calling getCurrentNode or
    // getCurrentEco already see this node.
    curNode_ = tn;
    ECOTreeTrace.println("ECOTreeSubmodel:  doSelect():  firing ECOTreeSelectionEvent", 4);
    fireECOTreeSelectionEvent(new ECOTreeSelectionEvent(this, curNode_));
  }

  /**
   * Does the same placeholder removal as doSelect but fires an expanded event and leaves curNode_
   * unchanged; addSubobject also calls it to make a section load.
   */
  public void doExpand(ECOTreeNode tn) {
    ECOTreeTrace.println("ECOTreeSubmodel:  doExpand", 5);
          // check to see if there needs to be a loading node or not
    if(!tn.isPopulated()){
      int count = tn.getChildCount();

      if(count > 0) {
        ECOTreeNode loadNode = (ECOTreeNode) tn.getChildAt(0); // should be "Loading . . ."
        tn.removeAllChildren();

        int[] indices = {0};
        ECOTreeNode[] children = { loadNode };
        nodesWereRemoved(tn, indices, children);
      }
    }

    ECOTreeTrace.println("ECOTreeSubmodel:  doExpand():  firing ECOTreeNodeExpanded Event ", 4);
    fireECOTreeNodeExpandedEvent(new ECOTreeNodeExpandedEvent(this, tn));
  }

  /**
   * Drops all loaded children and restores the unpopulated state, so the next doSelect or doExpand
   * starts a fresh load; a node with no children is left untouched.
   */
  protected void doCollapse(ECOTreeNode tn) {
    ECOTreeTrace.println("ECOTreeSubmodel:  doCollapse", 5);
    int count = tn.getChildCount();

    tn.dump();
    if(count > 0) {
      System.out.println("There are children");

      // Clearing the populated flag and putting back a "NULL" child keeps the expand handle
      // visible and makes the next expand remove that child and load again.
      tn.setPopulated(false);
      tn.removeAllChildren();
      tn.add(new ECOTreeNode("NULL"));

      System.out.println("collapsing node");
      // The view path is collapsed first, then nodeStructureChanged tells listeners that the whole
      // subtree under the node was replaced.
      tree.collapsePath(new TreePath(tn.getPath()));
      nodeStructureChanged(tn);
    }
  }

  /**
   * Swaps the given node, which must have a parent, for a new unpopulated node with the same type
   * and name plus a placeholder child, at the same index. For example, a node at index 2 is
   * replaced by a fresh copy at index 2, and its loaded children are dropped.
   */
  protected void replaceRootNode(ECOTreeNode rootNode) {
    ECOTreeTrace.println("ECOTreeSubmodel:  replace root node", 5);
    ECOTreeNode parent = (ECOTreeNode) rootNode.getParent();

    String type = rootNode.getType();
    String name = rootNode.getName();

    // remove old Root Node
    int index = parent.getIndex(rootNode);
    // The index is read just before this removal so the replacement goes back into the same slot.
    parent.remove(rootNode);

    ECOTreeNode tempRootNode = new ECOTreeNode(type);
    tempRootNode.getNode().Name = name;
    tempRootNode.setPopulated(false);
    tempRootNode.add(new ECOTreeNode("NULL"));

    parent.insert(tempRootNode, index);
    nodeStructureChanged(parent);
  }

  /**
   * Goes through reSelectNode so the view reports a selection change even though the same node
   * stays selected.
   */
  public void ecoTreeNodeUpdated(ECOTreeNodeUpdateEvent event) {
    ECOTreeTrace.println("++++++++++ ECOTreeSubmodel: ecoTreeNodeUpdated() ++++++++++", 5);
    //since we are either renaming or editing an affected object, the current selection path has changed...
    this.reSelectNode(event.getTreeNode());
  }

  /**
   * A failed lookup or call is logged through EnovLogger and printed, then swallowed; the caller
   * gets no exception.
   */
  public void ecoSubobjectAdded(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  ecoSubobjectAdded", 5);
    try {
      // dispatch to the add method named by the event
      Class c = getClass();
      Class[] argTypes = { event.getClass() };
      // getDeclaredMethod searches only the runtime class itself, not its superclasses, and needs
      // one parameter whose type equals the event's runtime class exactly; addDeliv, addAffObj,
      // addRelatedECO, addAttach, addResp and addEffectivity all fit that shape.
      Method m = c.getDeclaredMethod(event.getMethodName(), argTypes);
      m.invoke(this, event);
    } catch(NoSuchMethodException e) {
      EnovLogger.exception(this, e, EnoviaLanguage.ChangeManagementRB.getString("ecoTreeSubModelException"));
      e.printStackTrace();
    } catch(SecurityException e) {
      EnovLogger.exception(this, e, EnoviaLanguage.ChangeManagementRB.getString("ecoTreeSubModelException"));
      e.printStackTrace();
    } catch(InvocationTargetException e) {
      EnovLogger.exception(this, e, EnoviaLanguage.ChangeManagementRB.getString("ecoTreeSubModelException"));
      // The wrapped exception is the one thrown inside the add method, so its own stack trace is
      // printed rather than the reflection wrapper's.
      e.getTargetException().printStackTrace();
    } catch(IllegalAccessException e) {
      EnovLogger.exception(this, e, EnoviaLanguage.ChangeManagementRB.getString("ecoTreeSubModelException"));
      e.printStackTrace();
    }
  }

  /**
   * addDeliv, addRelatedECO, addResp and addEffectivity share one pattern. If the section is
   * already loaded and non-empty, each new node is appended and selected in turn, so the last one
   * stays selected. Otherwise only element 0 goes to addSubobject, which makes the section load
   * and then selects a loaded child with the same name. The array needs at least one element.
   */
  protected void addDeliv(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addDeliv", 5);
    ECOTreeNode[] deliv = (ECOTreeNode[]) event.getSubobject();
    ECOTreeNode delivRoot = event.getEco().getDelivRoot();

    // For example, a loaded delivery section with 3 children and 2 new nodes ends with 5 children,
    // the last one selected.
    if(delivRoot.isPopulated() && delivRoot.getChildCount() != 0) {
      for(int i=0; i<deliv.length; i++) {
        addSubobject(event.getEco().getDelivRoot(), deliv[i]);
      }
    } else {
      addSubobject(event.getEco().getDelivRoot(), deliv[0]);
    }
  }

  /**
   * Three cases: a batch whose first element is a subtype group goes straight under the
   * affected-objects root; items for a loaded root each go under their own subtype group; for an
   * empty or unloaded root, only element 0 goes to addSubobject to start loading.
   */
  protected void addAffObj(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addAffObj", 5);
    ECOTreeNode[] affObj = (ECOTreeNode[]) event.getSubobject();
    ECOTreeNode affObjRoot = event.getEco().getAffObjRoot();

    // Only the first element's type is tested, so one batch is treated as either all subtype
    // groups or all affected objects.
    if((affObjRoot.isPopulated() && affObjRoot.getChildCount() != 0) || (affObj[0].getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT"))) {
      if(affObj[0].getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {

        // if it's type is ECO_AFF_OBJ_SUBTYPE_ROOT then that means that it's a grabbed object,
        // otherwise a subtype object will be provided
        // if the eco affected objects is populated with the "Loading..." string, remove it because we're adding a grabbed object
        if(affObjRoot.getChildCount() == 1) {
          // A lone child is removed only when its type is "NULL"; a single real child is kept and
          // the new groups are appended after it.
          ECOTreeNode loadNode = (ECOTreeNode)affObjRoot.getChildAt(0); // "Loading..."
          if( loadNode.getType().equals("NULL") ){
            affObjRoot.removeAllChildren();
            int[] indices = {0};
            ECOTreeNode[] children = { loadNode };
            nodesWereRemoved(affObjRoot, indices, children);
          }
        }

        for(int i=0; i<affObj.length; i++) {
          addSubobject(event.getEco().getAffObjRoot(), affObj[i]);
        }
      } else {
        for(int i=0; i<affObj.length; i++) {
          // The subtype group is looked up for each item, so one batch can spread over several
          // groups.
          ECOTreeNode subtypeRoot = event.getEco().getAffObjRoot().getAOSubtypeRoot(affObj[i]);
          addSubobject(subtypeRoot, affObj[i]);
        }
      }
    } else { // the eco's affected objects are empty
      addSubobject(event.getEco().getAffObjRoot(), affObj[0]);
    }
  }

  /**
   * The catch leaves the tree unchanged when the related section cannot be reached, as its comment
   * describes.
   */
  protected void addRelatedECO(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addRelatedECO", 5);

    ECOTreeNode[] delivtorel = (ECOTreeNode[]) event.getSubobject();

    try {
      ECOTreeNode relRoot = event.getEco().getRelRoot();
      if(relRoot.isPopulated() && relRoot.getChildCount() != 0) {
        for(int i=0; i<delivtorel.length; i++) {
          addSubobject(event.getEco().getRelRoot(), delivtorel[i]);
        }
      } else {
        addSubobject(event.getEco().getRelRoot(), delivtorel[0]);
      }
    } catch(java.lang.NullPointerException e) {
      // if the root is null then the EC object hasn't been expanded yet.
      // Nothing is added to the subobject because it will be requeried when the
      // EC object has been expanded.
    }
  }

  /**
   * The event's node may be a change object, whose attachment section is then used, or any other
   * node, which is used directly as the parent; the dump and trace lines are diagnostic output
   * only.
   */
  protected void addAttach(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addAttach", 5);
    ECOTreeNode[] attatchment = (ECOTreeNode[]) event.getSubobject();
    ECOTreeNode subObjRoot = event.getEco();
    
    ECOTreeTrace.println("MAP:::: Dumping...", 5);
    subObjRoot.dump();
    ECOTreeTrace.println("MAP:::: subObjRoot.getType..." + subObjRoot.getType(), 5);
    // Only a node whose type is exactly "ENOVIA_ECO" is redirected to getAttachRoot.
    if( subObjRoot.getType().equals("ENOVIA_ECO") )
    	subObjRoot = (subObjRoot).getAttachRoot();
    
    if(subObjRoot.isPopulated() && subObjRoot.getChildCount() != 0) {
      for(int i=0; i<attatchment.length; i++) {
        addSubobject(subObjRoot, attatchment[i]);
      }
    } else { // this ECO's atachment section is empty
      addSubobject(subObjRoot, attatchment[0]);
    }
  }

  /**
   * Reads the count from the view, not from selectedNodes, so it needs setTree first.
   */
  public int getTreeSelectionCount() {
    return(tree.getSelectionCount());
  }

  /**
   * Same pattern as addDeliv, with the same null handling as addRelatedECO.
   */
  protected void addResp(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addResp", 5);
    ECOTreeNode[] resp = (ECOTreeNode[]) event.getSubobject();

    try {
      ECOTreeNode respRoot = event.getEco().getRespRoot();
      if(respRoot.isPopulated() && respRoot.getChildCount() != 0) {
        for(int i=0; i<resp.length; i++) {
          addSubobject(event.getEco().getRespRoot(), resp[i]);
        }
      } else {
        addSubobject(event.getEco().getRespRoot(), resp[0]);
      }
    } catch(java.lang.NullPointerException e) {
      // the EC object hasn't been expanded yet, see addRelatedECO
    }
  }

  /**
   * Same pattern as addDeliv; there is no null guard here, so a change object without an
   * effectivity section throws.
   */
  protected void addEffectivity(ECOSubobjectAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addEffectivity", 5);
    ECOTreeNode[] effectivityList = (ECOTreeNode[])event.getSubobject();
    ECOTreeNode effectivityRoot = event.getEco().getEffectivityRoot();

    if(effectivityRoot.isPopulated() && effectivityRoot.getChildCount() != 0) {
      for(int i=0; i<effectivityList.length; i++) {
        addSubobject(event.getEco().getEffectivityRoot(), effectivityList[i]);
      }
    } else {
      addSubobject(event.getEco().getEffectivityRoot(), effectivityList[0]);
    }
  }

  /**
   * Java gives && higher precedence than ||, so the test reads (populated and non-empty) or
   * affected-objects root or subtype root; those last two always take the direct append path, even
   * when empty.
   */
  protected void addSubobject(ECOTreeNode obj, ECOTreeNode child) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addSubObject", 5);
    if( obj.isPopulated() && obj.getChildCount() != 0 || obj.getType().equals("ECO_AFF_OBJ_ROOT") || obj.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
      obj.add(child);
      // After the append, the new child is the last one; for example, with 3 children its index is
      // 2.
      nodesWereInserted(obj, new int[] { obj.getChildCount() - 1 });
      forceSelect(child);
    } else {
      // doExpand removes the placeholder and fires the expanded event. A match can only be found
      // if a listener fills the node during that call; otherwise the count is 0, the loop does not
      // run and nothing is selected.
      doExpand(obj);
      int count = obj.getChildCount();
      for(int i=0; i<count; i++) {
        System.out.println("BOB - inside ECOTreeSubModel for - childCount = " + i);
        System.out.println("BOB - childname = " + child.getName());
        System.out.println("BOB - other childname = " + ((ECOTreeNode)obj.getChildAt(i)).getName());
        if(child.getName().equals( ((ECOTreeNode)obj.getChildAt(i)).getName() )) {
          forceSelect((ECOTreeNode)obj.getChildAt(i));
          return;
        }
      }
    }
  }

  /**
   * Rebuilds the whole list under a new "ECO_TREE_ROOT" node on each accepted event, then takes
   * one of three paths: exactly one entry, several entries, or none.
   */
  public void ecoTreeReloaded(ECOTreeReloadEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  ecoTreeReloaded", 5);
    // A reload marked as coming from initialization is ignored once the current root's type is
    // anything other than "NULL", so it cannot replace a tree that is already loaded.
    if(event.getIsFromInitialization() && !((ECOTreeNode)getRoot()).getNode().Type.equals("NULL")) {
      ECOTreeTrace.println("ECOTreeSubModel: Tree shouldn't be reloaded, new tree is from initialization and a real tree has already been loaded");
      return;
    }
    // Each kept entry is wrapped in a new ECOTreeNode built from the same getNode() value, so the
    // event's own nodes never enter this tree.
    ECOTreeNode[] ecoList = event.getEcoList();
    ECOTreeNode tmpRoot = new ECOTreeNode("ECO_TREE_ROOT");
    tmpRoot.setName(EnoviaLanguage.ChangeManagementRB.getString("RootNodeName"));
    ECOTreeNode tn = new ECOTreeNode("ENOVIA_ECO");
    int size = ecoList.length;
    ECOTreeTrace.println("[ECOTreeSubModel:Size of the ecoList  "+ size);

    if(size > 0) {
      for(int i=0; i<ecoList.length; i++) {
        // The event entry's display name is copied from its node's Name field before the wrapper
        // is built from that node.
        ecoList[i].setName( ecoList[i].getNode().Name);
        tn = new ECOTreeNode(ecoList[i].getNode());
        ECOTreeTrace.println("MAP::::eco environment is => " + tn.getValue("Environment") );
        
        if(!tn.getName().equals("    |   ")) { // string that signifies this eco can't be accessed by this person
          doEcoPopulate(tn);
          tmpRoot.add(tn);
        }
      }

      setRoot(tmpRoot);
      ECOTreeNode oldRootNode = (ECOTreeNode)getRoot();

      setRoot(tmpRoot);
      // With one entry, tn is that change object, and its loaded sections make the child count
      // positive. The path is selected and expanded in the view, and no property event is fired on
      // this path.
      if(size == 1) { // this is when the first eco is loaded on catlet startup or when something triggers a reload of the root
        
        ECOTreeTrace.println("ecoTreeReloaded:::: size is 1");
        if(tn.getChildCount()>0) {
          
          ECOTreeTrace.println("ecoTreeReloaded::::Expanding the node");
          TreePath tp = tn.getTreePath();
          tree.setSelectionPath(tp);           
          tree.fireTreeExpanded(tp);
          tree.expandPath(tp);
      }
      } else {
        // With several entries, the root is selected, the whole structure is reported as changed
        // and "ecoTreeRootNode" is fired.
        forceSelect(tmpRoot);
        nodeStructureChanged((ECOTreeNode)getRoot());
        ECOTreeTrace.println("ECOTreeSubmodel:  ecoTreeReloaded():  firing PropertyChange Event with:  ecoTreeRootNode", 4);
        firePropertyChange("ecoTreeRootNode", oldRootNode, (ECOTreeNode)getRoot());
      }
    } else { // size == 0
      // set the root node to the query parameters
      setRoot(tmpRoot);
      // The arguments are only read when ECOCATlet.initCatlet is true, and must then be non-null.
      String[] queryResult = event.getArgs();
      // fire that the query returned no results (making it not initCatlet)
      ECOTreeNode oldRootNode = (ECOTreeNode)getRoot();

      setRoot(tmpRoot);
      forceSelect(tmpRoot);
      nodeStructureChanged((ECOTreeNode)getRoot());

      ECOTreeTrace.println("ECOTreeSubmodel:  ecoTreeReloaded():  firing PropertyChange Event with:  noQueryResult", 4);

      if (ECOCATlet.initCatlet) { //if it's first expand show root node
        ECOCATlet.initCatlet =false;
        // On first use, empty arguments give "ecoTreeRootNode" and non-empty ones give
        // "urlRootNode" with a new "ENOVIA_ECO" node as the old value. Because the flag is cleared
        // first, every later empty result fires "noQueryResult".
        if (queryResult.length == 0) {
          firePropertyChange("ecoTreeRootNode", oldRootNode, (ECOTreeNode)getRoot());
        } else {
          firePropertyChange("urlRootNode", new ECOTreeNode("ENOVIA_ECO"), tmpRoot);
        }
      } else {
        firePropertyChange("noQueryResult", oldRootNode, (ECOTreeNode)getRoot());
      }
    }
  }

  /**
   * Appends the fixed section children to a change object without firing model events; ecoAdded
   * reports the insert, and a reload relies on setRoot's structure change event.
   */
  protected void doEcoPopulate(ECOTreeNode node) {
    ECOTreeTrace.println("ECOTreeSubmodel:  doEcoPopulate -  dynamic", 5);
    // The count comes from the "objects.NumEntries" constant and throws NumberFormatException if
    // it is not an integer. For example, "3" gives sections 0, 1 and 2, with types from
    // "objects.i" and titles from "objtitle.i".
    int length = java.lang.Integer.parseInt(ChangeMgmtConstants.getString("objects.NumEntries"));
    String[] objTitles = new String[length];
    String[] ecoSubNames = new String[length];
    ECOTreeNode[] tnSubList = new ECOTreeNode[length];

    for(int i = 0; i < length; i++) {
      objTitles[i] =  EnoviaLanguage.ChangeManagementRB.getString("objtitle." + i);
      ecoSubNames[i] = ChangeMgmtConstants.getString("objects." + i);
      // make the ECOTreeNode Objects
      tnSubList[i] = new ECOTreeNode(ecoSubNames[i]);
      tnSubList[i].getNode().Name = objTitles[i];
      tnSubList[i].setPopulated(false);        // each of these need to have a child node "null" so the expansion icon will show up
      tnSubList[i].add(new ECOTreeNode("NULL"));
      tnSubList[i].setUUID(node.getUUID());
      node.add(tnSubList[i]);
    }
  }

  /**
   * Answers a lazy load by choosing the section root for the subobject type and filling it through
   * doSubobjectPopulate; an unknown type is only traced.
   */
  public void ecoSubobjectListRetrieved(ECOSubobjectListRetrievedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  ecoSubobjectListRetrieved", 5);
    ECOTreeNode eco = event.getEco();
    ECOTreeNode[] subobjects = event.getSubobjects();
    ECOTreeNode subobjRoot ;
    String subobjectType = event.getSubobjectType();
    ECOTreeNode versionRoots[] = null;

    // If any of the three command flags is set on the change object, the whole result is ignored
    // and the tree is left as it is.
    boolean subobjCommandFlag = eco.isDAOCommandflag() || eco.isDAttachCommandflag() || eco.isDEffCommandflag();

    if(!subobjCommandFlag) { // only repopulate the subobject window if there wasn't a drag and drop command inititated
      if(subobjectType.equals("ECO_HISTORY_ROOT")) {
        ECOTreeTrace.println("ECOTreeSubmodel:  History tree has been updated with " + subobjects.length + " nodes!");
        subobjRoot = eco.getHistoryRoot();
        doSubobjectPopulate(subobjRoot, subobjects);
      } else if(subobjectType.equals("ENOVIA_V506CHANGETEAM")) {
        subobjRoot = eco.getRespRoot();
        doSubobjectPopulate(subobjRoot, subobjects);
      } else if(subobjectType.equals("ENOVIA_AFLAction")) {
        subobjRoot = eco.getDelivRoot();
        doSubobjectPopulate(subobjRoot, subobjects);
      } else if(subobjectType.equals("ENOVIA_CMAFFECTED_OBJECT")) {

        // For a change object the affected-objects root is used. For any other node, a version
        // root with the node's name is searched under the current change object's affected
        // objects, or under the node's parent when getCurrentEco returns null.
        ECOTreeNode affobjRoot = null;
        if( eco.getType().equals("ENOVIA_ECO") ) {
          affobjRoot = eco.getAffObjRoot();
        }
        else {
          ECOTreeNode sys = getCurrentEco();
          ECOTreeNode sysecoroot = null;
          if( sys == null )
            sysecoroot = (ECOTreeNode)eco.getParent();
          else 
            sysecoroot = sys.getAffObjRoot();
          // The first version root whose name equals the event node's name wins; if none matches,
          // affobjRoot stays null and nothing is filled.
          ECOTreeNode[] sysecolist = sysecoroot.getEcoVersionRoots();
          for( int i = 0; i < sysecolist.length; i++ ) {
            if( sysecolist[i].getName().equals(eco.getName()) ) {
              affobjRoot = sysecolist[i];
              break;
            }
          }
        }
        if( affobjRoot != null ) {  
          // Only subobjects[0] is inspected, so the array must not be empty and the whole batch
          // goes to one place.
          if(!(subobjects[0].getType().equals("ECO_VERSION_ROOT") ))  {
            ECOTreeNode[] ecoObjSubRootList = affobjRoot.getAOSubtypeRoots();
            for( int i = 0; i < ecoObjSubRootList.length; i++ ) {  
              // The first subtype group whose "V_type" value equals the first subobject's gets the
              // whole batch; with no match, nothing is added.
              if( subobjects[0].getValue("V_type").equals(ecoObjSubRootList[i].getValue("V_type")) ) {
                doSubobjectPopulate(ecoObjSubRootList[i], subobjects);
                break;
              }
            }
          } else { 
            doSubobjectPopulate(affobjRoot, subobjects);
          }
        }
      } else if(subobjectType.equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
        if(eco.getType().equals("ENOVIA_ECO")) {
          subobjRoot = eco.getAffObjRoot();
          doSubobjectPopulate(subobjRoot, subobjects);
        } else {
          subobjRoot = eco;
          doSubobjectPopulate(subobjRoot, subobjects);
        }
      } else if(subobjectType.equals("ENOVIA_AFLAttachement")) {
        subobjRoot = eco.getAttachRoot();
        doSubobjectPopulate(subobjRoot, subobjects);
      } else if(subobjectType.equals("ENOVIA_CMEFFECTIVITY")) {
        subobjRoot = eco.getEffectivityRoot();
          doSubobjectPopulate(subobjRoot, subobjects);
      } else if(subobjectType.equals("ENOVIA_AFLLink")) {
        subobjRoot = eco.getRelRoot();
        doSubobjectPopulate(subobjRoot, subobjects);
      } else if(subobjectType.equals("ECO_VERSION_ROOT")) {
        // in this case the RECEIVED PAYLOAD was an array of VERSION_ROOTS not subobjects
        String version = eco.getStringValue("V_version");
        // Version roots are matched by their "V_version" string against the change object's; with
        // no parent, nothing is done.
        ECOTreeNode objHolder = (ECOTreeNode)eco.getParent();
        if(objHolder != null) {
          versionRoots = objHolder.getEcoVersionRoots();
           // The loop has no break, so every version root with an equal version string is passed
           // to doSubobjectPopulate.
           for(int i=0; i<versionRoots.length; i++) {
            if(version.equals(versionRoots[i].getStringValue("V_version"))) {
              subobjRoot = versionRoots[i];
              doSubobjectPopulate(subobjRoot, subobjects);
            } // if
          } // for
        } // if
      } // else
      else {
        ECOTreeTrace.println("The type, " + subobjectType + "  is not found!");
      }
    } // if  
  }

  /**
   * Appends the loaded nodes, marks the node populated and reports the insert. In a tree whose
   * root is "ECO_TREE_ROOT", version roots also get a "NULL" placeholder and stay unpopulated so
   * they can load later.
   */
  protected void doSubobjectPopulate(ECOTreeNode node, ECOTreeNode[] subobject) {
    ECOTreeTrace.println("ECOTreeSubmodel:  doSubobjectPopulate", 5);
    for(int i = 0; i < subobject.length; i++) {
      if(subobject[i].getType().equals("ECO_VERSION_ROOT") && ((ECOTreeNode)node.getRoot()).getType().equals("ECO_TREE_ROOT") ) {
        // ie the ENOVIA_ECO has been expanded and subobject is the array of versions
        subobject[i].add(new ECOTreeNode("NULL")); // each ECO_Vesion_Root need to have a child node
        subobject[i].setPopulated(false);
      }
      node.add(subobject[i]);
    }
    // Marking the node populated makes later doSelect and doExpand calls keep its children instead
    // of stripping a placeholder.
    node.setPopulated(true);

    // Every child index is reported as new, so the node is expected to be empty on entry; for
    // example, 3 subobjects into an emptied node report indices {0, 1, 2}.
    int count = node.getChildCount();
    if(count > 0) {
      int[] indices = new int[count];
      for(int i=0; i<count; i++)
        indices[i] = i;
      nodesWereInserted(node, indices);
    }
  }

  /**
   * Removes a node, also removes its subtype group when the group becomes empty, and fires
   * NEW_SELECTION_PATH from the old path to the deepest surviving ancestor.
   */
  public void ecoTreeNodeDeleted(ECOTreeNodeDeletedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  ecoTreeNodeDeleted", 5);
    ECOTreeNode tn = event.getNode();
    // Both the old path and the index are taken before removeFromParent, because getPathToRoot
    // follows parent links, which the removal clears.
    TreePath oldtp = new TreePath(getPathToRoot(tn));
    ECOTreeNode parent = (ECOTreeNode)tn.getParent();
    int[] removedIndex = { parent.getIndex(tn) };

    tn.removeFromParent();
    nodesWereRemoved(parent, removedIndex, new ECOTreeNode[] { tn });

    TreePath newtp = new TreePath(getPathToRoot(parent));
    // if you remove the child of the aff_obk_subtype_root and that subtype node has nothing under it remove the subtype...
    if(parent.getType().equals("ECO_AFF_OBJ_SUBTYPE_ROOT") && parent.getChildCount()==0){
      // For example, deleting the only affected object in a group also removes the group, and the
      // new path then ends at the group's former parent.
      ECOTreeNode gparent = parent;
      ECOTreeNode ggparent = (ECOTreeNode)parent.getParent();
      int[] rmIndex = {ggparent.getIndex(gparent)};
      gparent.removeFromParent();
      nodesWereRemoved(ggparent, rmIndex, new ECOTreeNode[] {gparent});
      newtp = new TreePath(getPathToRoot(ggparent));
    }
    ECOTreeTrace.println("ECOTreeSubmodel:  ecoTreeNodeDeleted():  firing PropertyChange Event with:" + ECOTreeView.PROPERTY_NEW_SELECTION_PATH, 4);
    // Fired after both removals, so listeners get a path that still exists in the tree.
    firePropertyChange(ECOTreeView.PROPERTY_NEW_SELECTION_PATH, oldtp, newtp);
  }

  /**
   * Counts the root's direct children, which are the change objects after a reload; it returns 0
   * when there is no root.
   */
  public synchronized int getEcoCount() {
    ECOTreeTrace.println("ECOTreeSubmodel:  getEcoCount", 5);
    if(getRoot() != null)
      return(((ECOTreeNode)getRoot()).getChildCount());
    else
      return(0);
  }

  /**
   * Appends a wrapped copy of the new change object, with its sections, under the current root,
   * then selects it and scrolls it into view.
   */
  public void ecoAdded(ECOAddedEvent event) {
    ECOTreeTrace.println("ECOTreeSubmodel:  ecoAdded", 5);

    // The node is built from the event's getNode() value, so the event's own tree node is not
    // inserted.
    ECOTreeNode tn = new ECOTreeNode(event.getEco().getNode());
    doEcoPopulate(tn);
    ((ECOTreeNode)getRoot()).add(tn);

    int[] index = { ((ECOTreeNode)getRoot()).getIndex(tn) };
    // getIndex returns -1 when the node is not a child; in that case the whole structure is
    // reported as changed instead of a single insert.
    if(index[0] != -1)
      nodesWereInserted((ECOTreeNode)getRoot(), index);
    else
      nodeStructureChanged((ECOTreeNode)getRoot());

    forceSelect(tn);
    TreePath tp = tn.getTreePath();
    tree.setSelectionPath(tp);
    tree.scrollPathToVisible(tp);
  }

  /**
   * Removing the path and then setting it again makes the view's selection model register a
   * change, so its selection listeners fire even when the node was already selected.
   */
  public void reSelectNode(ECOTreeNode node) {
    ECOTreeTrace.println("++++++++++  ECOTreeSubmodel:  reSelectNode() ++++++++++", 5);
    TreePath currentTP = new TreePath(getPathToRoot(node));
    tree.removeSelectionPath(currentTP);
    tree.setSelectionPath(currentTP);
  }


  /**
   * The path runs from the root through getPathToRoot, so the node must already sit in this
   * model's tree.
   */
  protected void forceSelect(ECOTreeNode tn) {
    ECOTreeTrace.println("ECOTreeSubmodel:  forceSelect", 5);

    tree.setSelectionPath(new TreePath(getPathToRoot(tn)));
  }

  /**
   * Overrides DefaultTreeModel.nodeChanged with only a trace call, so calls to nodeChanged on this
   * model notify no tree model listeners.
   */
  public void nodeChanged(TreeNode tn) {
    ECOTreeTrace.println("ECOTreeSubmodel:  nodeChanged", 5);
  }

  /**
   * Returns the node from the last doSelect, not the view's current selection.
   */
  public synchronized ECOTreeNode getCurrentNode() {
    ECOTreeTrace.println("ECOTreeSubmodel:  getCurrentNode", 5);

    return(curNode_);
  }

  /**
   * Stores the array and fires the multi-selection event with tn as its lead node; curNode_ is
   * left unchanged.
   */
  public void doMultiSelect(ECOTreeNode tn,ECOTreeNode[] nodes) {
    ECOTreeTrace.println ("++++++ ECOTreeSubmodel:  doMultiSelect +++++++",5);
    selectedNodes=nodes;
    fireECOTreeMultiSelectionEvent(new ECOTreeMultiSelectionEvent(this,tn,nodes));
  }

  /**
   * Returns the stored array itself, so changes to it are visible to the model.
   */
  public ECOTreeNode[] getSelectedNodes() {
    ECOTreeTrace.println ("+++++ ECOTreeSubmodel:  getSelectedNodes +++++",5);
    return selectedNodes; //return an array of tn
  }

  /**
   * Also prints the value to standard output.
   */
  public void setSelectionValidity(boolean val) {
    ECOTreeTrace.println ("+++++ ECOTreeSubmodel:  setSelectionValidity +++++",5);
    System.out.println("The validity val "+ val);
    selectionIsValid = val;
  }

  public boolean getSelectionValidity() {
    ECOTreeTrace.println ("+++++ ECOTreeSubmodel:  getSelectionValidity +++++",5);
    return selectionIsValid;
  }

  /**
   * The new value is a freshly built "ECO_TREE_ROOT" node, not this model's root, and neither
   * curNode_ nor the view's selection is changed.
   */
  public void clearSelection() {
    ECOTreeTrace.println ("+++++ ECOTreeSubmodel:  clearSelection +++++",5);
    firePropertyChange(ECOTreeView.CLEAR_CURRENT_SELECTION, null, new ECOTreeNode("ECO_TREE_ROOT") );
  }

  public void selectNode(ECOTreeNode tn){
    ECOTreeTrace.println ("+++++ ECOTreeSubmodel:  selectNode +++++",5);
    forceSelect(tn);
  }

  /**
   * Climbs a fixed number of parent levels from the current node, chosen by its type. It returns
   * null for types that match no case, such as the tree root, and throws if no node has been
   * selected.
   */
  public synchronized ECOTreeNode getCurrentEco() {
    ECOTreeTrace.println("ECOTreeSubmodel:  getCurrentEco", 5);

    ECOTreeNode eco = null;

    // The first matching branch wins, so a type listed in more than one branch follows the first
    // one.
    String currentNodeType = getCurrentNode().getType();
    if( currentNodeType.equals("ENOVIA_ECO")) {
      eco = getCurrentNode();
    } else if( currentNodeType.equals("ENOVIA_AFLAttachement") ||
          currentNodeType.equals("ENOVIA_AFLAction") ||
          currentNodeType.equals("ECO_HISTORY_ROOT") ||
          currentNodeType.equals("ENOVIA_V506CHANGETEAM") ||
          Utilities.isaKindofLnk(currentNodeType) ||
          currentNodeType.equals("ENOVIA_CMEFFECTIVITY")) {

      // An item under a section is two levels below its change object: item, then section root,
      // then change object.
      eco = (ECOTreeNode)getCurrentNode().getParent().getParent();
    } else if( currentNodeType.equals("ECO_DELIV_ROOT") ||
          currentNodeType.equals("ECO_AFF_OBJ_ROOT") ||
          currentNodeType.equals("ECO_HISTORY_ROOT") ||
          currentNodeType.equals("ECO_RESP_ROOT") ||
          currentNodeType.equals("ECO_RELATEDEC_ROOT") ||
          currentNodeType.equals("ECO_ATTACH_ROOT") ||
          currentNodeType.equals("ECO_EFF_ROOT") ) { 
      // Section roots sit directly under their change object.
      eco = (ECOTreeNode)getCurrentNode().getParent();
    } else if(currentNodeType.equals("ENOVIA_CMAFFECTED_OBJECT") || currentNodeType.equals("ENOVIA_CMAFF_PROD") ) {
      // An affected object sits under a subtype group under the affected-objects root, three
      // levels below its change object; if that ancestor is not a change object, a version root
      // sits in between and four levels are climbed.
      ECOTreeNode nd = (ECOTreeNode) getCurrentNode().getParent().getParent().getParent();
      if( nd.getType().equals("ENOVIA_ECO") )
        eco = (ECOTreeNode) getCurrentNode().getParent().getParent().getParent();
      else
        eco = (ECOTreeNode) getCurrentNode().getParent().getParent().getParent().getParent();
    } else if(currentNodeType.equals("ECO_AFF_OBJ_SUBTYPE_ROOT")) {
      // A subtype group under a version root is three levels below its change object; otherwise it
      // is two.
      if( ((ECOTreeNode)getCurrentNode().getParent()).getType().equals("ECO_VERSION_ROOT") ) {
        eco = (ECOTreeNode)getCurrentNode().getParent().getParent().getParent();
      } else {
        eco = (ECOTreeNode)getCurrentNode().getParent().getParent();
      } 
    } else if(currentNodeType.equals("ECO_VERSION_ROOT") ) {
      // A version root sits under the affected-objects root, two levels below its change object.
      eco = (ECOTreeNode)getCurrentNode().getParent().getParent();
    }

    return(eco);
  }

  /**
   * Returns the current change object's siblings, itself included, in child order, or null when
   * getCurrentEco finds none.
   */
  public ECOTreeNode[] getAllEcoNodes(){
    ECOTreeTrace.println("+++++  ECOTreeSubmodel:  getAllEcoNodes() +++++", 5);
    ECOTreeNode[] nodeArr = null;
    if(getCurrentEco()!=null){
      // The parent of a change object is the tree root after a reload, so this normally lists
      // every change object shown.
      ECOTreeNode rootNode = (ECOTreeNode)getCurrentEco().getParent();
      int count = rootNode.getChildCount();
      nodeArr = new ECOTreeNode[count];
      for(int i=0; i<count;i++)
        nodeArr[i] = (ECOTreeNode)rootNode.getChildAt(i);
    }
    return(nodeArr);
  }

  /**
   * Built from curNode_ and not from the view; TreePath rejects a null path, so this throws if
   * doSelect has never run.
   */
  public synchronized TreePath getCurrentSelectionPath() {
    ECOTreeTrace.println("ECOTreeSubmodel:  getCurrentSelectionPath", 5);

    return new TreePath(getPathToRoot(curNode_));
  }

  /**
   * The class key is resolved by name once through loadClass and cached in a static field. Every
   * add, remove and fire method for this event type uses the same cached key, so they always
   * agree.
   */
  public synchronized void addECOTreeNodeExpandedEventListener(ECOTreeNodeExpandedEventListener l) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addECOTreeNodeExpandedEventListener", 5);

    listenerList.add(ecoTreeNodeExpandedEventListenerClass != null ? ecoTreeNodeExpandedEventListenerClass : (ecoTreeNodeExpandedEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener")), l);
  }

  public synchronized void removeECOTreeNodeExpandedEventListener(ECOTreeNodeExpandedEventListener l) {
    ECOTreeTrace.println("ECOTreeSubmodel:  removeECOTreeNodeExpandedEventListener", 5);

    listenerList.remove(ecoTreeNodeExpandedEventListenerClass != null ? ecoTreeNodeExpandedEventListenerClass : (ecoTreeNodeExpandedEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener")), l);
  }

  /**
   * The cache is static, so it is shared by all instances and filled by whichever call uses it
   * first.
   */
  static Class ecoTreeNodeExpandedEventListenerClass;

  /**
   * getListenerList returns alternating class and listener entries. For example, with 3 pairs the
   * length is 6 and i takes 4, 2, 0, so listeners added last are called first, and only pairs
   * whose key is this class are called.
   */
  protected void fireECOTreeNodeExpandedEvent(ECOTreeNodeExpandedEvent ev) {
    ECOTreeTrace.println("ECOTreeSubmodel:  fireECOTreeNodeExpandedEvent", 5);

    Object listeners[] = listenerList.getListenerList();
    // The comparison is by identity with the cached Class object, which matches the key stored by
    // addECOTreeNodeExpandedEventListener.
    for(int i = (listeners.length - 2); i >= 0; i -= 2) {
      if(listeners[i] == (ecoTreeNodeExpandedEventListenerClass != null ? ecoTreeNodeExpandedEventListenerClass : (ecoTreeNodeExpandedEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeNodeExpandedEventListener")))) {
        ((ECOTreeNodeExpandedEventListener)listeners[i + 1]).ecoTreeNodeExpanded(ev);
      }
    }
  }

  /**
   * Uses the same lazily cached class key pattern as the expanded-event listener methods.
   */
  public synchronized void addECOTreeSelectionEventListener(ECOTreeSelectionEventListener l) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addECOTreeSelectionEventListener", 5);

    listenerList.add(ecoTreeSelectionEventListenerClass != null ? ecoTreeSelectionEventListenerClass : (ecoTreeSelectionEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener")), l);
  }

  public synchronized void removeECOTreeSelectionEventListener(ECOTreeSelectionEventListener l) {
    ECOTreeTrace.println("ECOTreeSubmodel:  removeECOTreeSelectionEventListener", 5);

    listenerList.remove(ecoTreeSelectionEventListenerClass != null ? ecoTreeSelectionEventListenerClass : (ecoTreeSelectionEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener")), l);
  }

  static Class ecoTreeSelectionEventListenerClass;


  /**
   * Called from doSelect after curNode_ is set; it walks the list newest pair first, like
   * fireECOTreeNodeExpandedEvent.
   */
  protected void fireECOTreeSelectionEvent(ECOTreeSelectionEvent ev) {
    ECOTreeTrace.println("ECOTreeSubmodel:  fireECOTreeSelectionEvent", 5);

    Object listeners[] = listenerList.getListenerList();
    for(int i = (listeners.length - 2); i >= 0; i -= 2) {
      if(listeners[i] == (ecoTreeSelectionEventListenerClass != null ? ecoTreeSelectionEventListenerClass : (ecoTreeSelectionEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener")))) {
        ((ECOTreeSelectionEventListener)listeners[i + 1]).ecoTreeNodeSelected(ev);
      }
    }
  }

  /**
   *  Adds a MultiSelection Listener
   */
  public synchronized void addECOTreeMultiSelectionEventListener(ECOTreeMultiSelectionEventListener l) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addECOTreeMultiSelectionEventListener", 5);

    listenerList.add(ecoTreeMultiSelectionEventListenerClass != null ? ecoTreeMultiSelectionEventListenerClass : (ecoTreeMultiSelectionEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener")), l);
  }

  /**
   *  Removes a MultiSelection Listener
   */
  public synchronized void removeECOTreeMultiSelectionEventListener(ECOTreeMultiSelectionEventListener l) {
    ECOTreeTrace.println("ECOTreeSubmodel:  removeECOTreeMultiSelectionEventListener", 5);

    listenerList.remove(ecoTreeMultiSelectionEventListenerClass != null ? ecoTreeMultiSelectionEventListenerClass : (ecoTreeMultiSelectionEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener")), l);
  }

  static Class ecoTreeMultiSelectionEventListenerClass;

  /**
   * Called by doMultiSelect; it walks the list newest pair first and calls only multi-selection
   * listeners.
   */
  protected void fireECOTreeMultiSelectionEvent(ECOTreeMultiSelectionEvent ev) {
    ECOTreeTrace.println("ECOTreeSubmodel:  fireECOTreeMultiSelectionEvent", 5);

    Object listeners[] = listenerList.getListenerList();
    for(int i = (listeners.length - 2); i >= 0; i -= 2) {
      if(listeners[i] == (ecoTreeMultiSelectionEventListenerClass != null ? ecoTreeMultiSelectionEventListenerClass : (ecoTreeMultiSelectionEventListenerClass = loadClass("com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeMultiSelectionEventListener")))) {
        ((ECOTreeMultiSelectionEventListener)listeners[i + 1]).ecoTreeMultiNodeSelected(ev);
      }
    }
  }

  /**
   * Property change listeners go into the same EventListenerList under the PropertyChangeListener
   * key, not into a separate support object.
   */
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    ECOTreeTrace.println("ECOTreeSubmodel:  addPropertyChangeListener", 5);

    listenerList.add(propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener")), listener);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    ECOTreeTrace.println("ECOTreeSubmodel:  removePropertyChangeListener", 5);

    listenerList.remove(propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener")), listener);
  }

  /**
   * Static cache for the PropertyChangeListener key, filled on first use like the other listener
   * class fields.
   */
  static Class propertyChangeListenerClass;

  /**
   * Builds a new PropertyChangeEvent for each listener and does not compare the old and new
   * values, so an event goes out even when they are equal or the same object.
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    ECOTreeTrace.println("ECOTreeSubmodel:  firePropertyChange", 5);

    Object listeners[] = listenerList.getListenerList();
    for(int i = (listeners.length - 2); i >= 0; i -= 2) {
      if(listeners[i] == (propertyChangeListenerClass != null ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener")))) {
        ((PropertyChangeListener)listeners[i + 1]).propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
      }
    }
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
   * caching expressions can call it inline without a try block; the error propagates to whichever
   * add, remove or fire call triggered the lookup.
   */
  static Class loadClass(String className) {
    try {
      return (Class.forName(className));
    } catch(ClassNotFoundException e) {
      // Only the message of the original exception is kept in the thrown error.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
