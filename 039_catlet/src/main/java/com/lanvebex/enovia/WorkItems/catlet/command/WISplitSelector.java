/*
 * Runs a modal two-tree dialog in which the user moves sub-objects from a source tree (tree1) into
 * a target tree (tree2) of a CopySelector, with one category node per configured slot under each
 * root. The constructor reads the category count and the parallel name and type arrays from
 * configuration, adds the category nodes, pre-copies the categories listed in enforceTypeList, and
 * then opens the dialog. Button clicks reach actionPerformed, which dispatches to the add, remove,
 * add-all, remove-all, OK and cancel handlers. valueChanged records the tree1 selection in
 * leadSel, selCNodes and selPNodes and points tree2 at the matching category, which
 * addModification then consumes. Two hashtables map each added source node to its copy so that
 * duplicates are refused and removals can find their entries; OK gathers the result into nodeseq
 * through processtheInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.ErrorBox;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeCellRenderer;
import com.lanvebex.enovia.cw_infra.CopySelector;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as the action, selection and expansion listener for both trees and all buttons of cp, so
 * its methods run on the Swing event thread and share the fields below.
 */
public class WISplitSelector implements ActionListener, TreeSelectionListener, TreeExpansionListener {

  /**
   * Created in showCopySelector; every handler reaches the trees and buttons through it, so none
   * of them may run before that call.
   */
  protected CopySelector cp;
  public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node srcNode;
  public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node targetNode;
  /**
   * Separate selection models for tree1 and tree2, both set to discontiguous selection in
   * showCopySelector so several nodes can be picked at once.
   */
  private DefaultTreeSelectionModel treeselmodel = new DefaultTreeSelectionModel();
  private DefaultTreeSelectionModel treeselmodel1 = new DefaultTreeSelectionModel();
  public JTree tree1;
  public JTree tree2;
  /**
   * Loads children on demand through doExpand; treeExpanded, addallModification and copyObjects
   * all call it before reading children.
   */
  public WITreeSubModel smodel = null;
  private WICATlet masterCATlet = null;
  public WITreeNode TheNewNode ;
  public WITreeNode ThewiNode = null;
  public DefaultMutableTreeNode firstNode;
  public DefaultMutableTreeNode secondNode = null;
  /**
   * Target-side category nodes, one per index j; rightroot[j] holds the same category type as
   * listOfSubobjects[j] and listOfNodes[j].
   */
  public WITreeNode[] rightroot = null;
  private EventListenerList listenerList = null;
  /**
   * Keys are node types from listOfNodes; a category whose node type is a key is copied
   * automatically in the constructor and gets its add and remove buttons disabled when selected.
   */
  private Hashtable enforceTypeList = null;
  private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace");
  /**
   * Result of a successful OK: TheNewNode first, then every node placed in tree2.
   */
  public Vector nodeseq = null;
  private Vector _listeners = null;
  /**
   * Number of categories, read from the "SplitSubObj.NumEntries" configuration entry; all the list
   * arrays and rightroot have this length.
   */
  public int NumSubObjects = 0;
  /**
   * Parallel arrays indexed by category j: display label, category container type, and the type of
   * the nodes that may be placed in that container.
   */
  public String[] listOfNames = null;
  public String[] listOfSubobjects = null;
  public String[] listOfNodes = null;
  /**
   * Maps an added source attachment node to the node created for it in tree2; checkifexists fills
   * it, and removeModification and removeallModification empty it.
   */
  private Hashtable addedattachments = new Hashtable();
  /**
   * Same mapping as addedattachments, but for affected objects and their subtypes.
   */
  private Hashtable addedAffectedObjects = new Hashtable();
  /**
   * Lead node of the latest tree1 selection, scrolled back into view after an add.
   */
  private WITreeNode leadSel = null;
  /**
   * selCNodes[i] is the i-th selected tree1 node and selPNodes[i] the tree2 category chosen for it
   * by valueChanged; addModification reads them as pairs.
   */
  private WITreeNode[] selCNodes = null;
  private WITreeNode[] selPNodes = null;
  /**
   * Screen size captured once when the object is built, used to center both the selector and the
   * error box.
   */
  private Dimension ScreenSize
    = Toolkit.getDefaultToolkit().getScreenSize();
  /**
   * Builds the dialog around the two prepared roots, wires every listener, centers it and shows it
   * modally, so this call returns only after the dialog is closed.
   */
  public void showCopySelector(
    Frame  parent, 
    String title,
    DefaultMutableTreeNode treeModel1,
    DefaultMutableTreeNode PasteTarget)
  {  
    WITrace.println(
      "********** WISplitSelector.showCopySelector()**********",5);
    // The title argument is not used here; getTitle supplies the title from the resource bundle.
    cp = new CopySelector(
      com.lanvebex.catweb.base.util.CommonSupport.getMainFrame(),
      getTitle(), 
      treeModel1,
      PasteTarget);
      
    cp.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Packing before the centering math makes getSize return the laid-out size; for a 1920x1080
    // screen and a 600x400 dialog the origin is (660, 340).
    cp.pack();
    
    // find center of screen
    int xCenter = (ScreenSize.width - cp.getSize().width) / 2;
    int yCenter = (ScreenSize.height - cp.getSize().height) / 2;    
    
    //********add Action listeners*****/
    cp.oKButton.addActionListener(this);
    // Every button of cp, OK included, routes to actionPerformed, which dispatches on the event
    // source.
    cp.cancelButton.addActionListener(this);
    cp.addButton.addActionListener(this);
    cp.removeButton.addActionListener(this);
    cp.addallButton.addActionListener(this);
    cp.removeallButton.addActionListener(this);
    // Renderers can only be set here, once cp and its trees exist.
    getApplicationRenderer();
    // Only tree1 gets an expansion listener, because only source categories carry the placeholder
    // child that treeExpanded replaces with loaded children.
    treeselmodel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    cp.tree1.setSelectionModel(treeselmodel);
    cp.tree1.addTreeSelectionListener(this); 
    cp.tree1.addTreeExpansionListener(this);
    treeselmodel1.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    cp.tree2.setSelectionModel(treeselmodel1);
    cp.tree2.addTreeSelectionListener(this);
    cp.setLocation(xCenter, yCenter);
    // Setting the dialog modal before setVisible makes setVisible block until the dialog is
    // disposed.
    cp.setModal(true);
    cp.setVisible(true);
  }
  
  /**
   * Delegates with an empty type table, so no category is copied automatically and every add and
   * remove button stays usable.
   */
  public WISplitSelector(
    Frame  parent, 
    String title,
    WICATlet masterCATlet,
    WITreeNode sourceRoot, 
    WITreeNode targetRoot,
    WITreeSubModel smodel)
  {
    this(masterCATlet, sourceRoot, targetRoot, smodel, new Hashtable());
  }
  
  /**
   * Convenience constructor. Automatically does not enforce types.
   *
   * @param      title the title for the copy selector.
   * @param      sourceRoot The root node of source.
   * @param      targetRoot The root node of target.
   */
  public WISplitSelector(
    String title, 
    WICATlet masterCATlet,
    WITreeNode sourceRoot, 
    WITreeNode targetRoot,
    WITreeSubModel smodel) 
  {
    this(masterCATlet, sourceRoot, targetRoot, smodel, new Hashtable());
  }
  
  /**
   * Full constructor: fills the category arrays, adds category nodes to both roots, auto-copies
   * the enforced categories, then opens the dialog; it therefore returns only after the user
   * closes it.
   */
  public WISplitSelector(
    WICATlet masterCATlet,
    WITreeNode sourceRoot,
    WITreeNode targetRoot,
    WITreeSubModel smodel,
    Hashtable enforceTypeList) {
    
    WITrace.println("+++++ WISplitSelector: constructor +++++",5);

    // Listener structures are created before the dialog opens, because showCopySelector blocks
    // inside this constructor.
    this.listenerList = new EventListenerList();
    
    this.masterCATlet = masterCATlet;

    this.smodel = smodel;

    this.enforceTypeList = enforceTypeList;
    // Integer.parseInt throws NumberFormatException if the configured count is not a plain
    // integer; a count of 0 leaves all arrays empty and adds no categories.
    NumSubObjects = Integer.parseInt(WIConstants.getString("SplitSubObj.NumEntries"));
    listOfNames = new String[NumSubObjects];
    listOfSubobjects = new String[NumSubObjects];
    listOfNodes = new String[NumSubObjects];
    // Fills entry j from the keys "title.j", "SplitSubObj.j" and "SplitNode.j"; with a count of 3
    // it reads indices 0, 1 and 2.
    for (int j=0; j < NumSubObjects;j++){
        listOfNames[j] =  EnoviaLanguage.WorkItemsRB.getString("title." + j);
        listOfSubobjects[j] = WIConstants.getString("SplitSubObj." + j);
        listOfNodes[j] = WIConstants.getString("SplitNode." + j);
    }
    // Both prepare methods append to and return the root they are given, so ThewiNode is
    // sourceRoot and TheNewNode is targetRoot, each now holding the category nodes.
    ThewiNode = prepareLeftNode(sourceRoot);
    TheNewNode = prepareRightNode(targetRoot);
    // These roots are handed to CopySelector; copies made below are already under them when the
    // dialog is built.
    DefaultMutableTreeNode Newsource = sourceRoot;
    DefaultMutableTreeNode Newpaste = TheNewNode;
    //Now copy...
    for (int i = 0; i < NumSubObjects; i++){
      // Only categories whose node type is a key of enforceTypeList are pre-copied; with the empty
      // table from the convenience constructors nothing is copied.
      if (this.enforceTypeList.containsKey(listOfNodes[i]) ) {
        // The source subtree for the category comes from getProperRoot on the original root, while
        // the target is the category node just created at the same index.
        WITreeNode CopyhContextroot = sourceRoot.getProperRoot(listOfSubobjects[i]);
        WITreeNode CopyContexttarget = rightroot[i];
        
        // Dumps both roots only when tracing is active, and only if neither is null.
        if (WITrace.getActive() && CopyhContextroot != null && CopyContexttarget != null) {
          CopyhContextroot.dump();
          CopyContexttarget.dump();
        }
        // A null on either side skips the copy for this category and logs it; the other categories
        // are still processed.
        if (CopyhContextroot != null && CopyContexttarget != null) {
          copyObjects(CopyhContextroot,CopyContexttarget);
        } else {
          WITrace.println("WISplitSelector: "+
          " Automatic copy of subObjects can't be completed - "+
          "one of the roots is null");
        }
      }	
    }
    // Opens the modal dialog; the constructor finishes only after the dialog closes.
    showCopySelector(null,getTitle(),Newsource,Newpaste);
  }

  /**
   * Adds one category node per configured slot under the source root, each labelled with its
   * display name and holding one placeholder child.
   */
  public WITreeNode prepareLeftNode (WITreeNode iModel ){
    WITrace.println("+++++ WISplitSelector prepareLeftNode() +++++",5);
    WITreeNode subObject[] = new WITreeNode[NumSubObjects];
	
    for (int i=0; i < NumSubObjects; i++){
      subObject[i] = new WITreeNode (listOfSubobjects[i]);
      ((EnovigatorNode)subObject[i]).getNode().Name = listOfNames[i];
      // Marking the node unpopulated is what makes treeExpanded strip the placeholder and notify
      // the tree on the first expansion.
      subObject[i].setPopulated(false);
      // placeholder child, removed when the node is first expanded
      (subObject[i]).add(new WITreeNode ("NULL"));
      ((DefaultMutableTreeNode)iModel).add(subObject[i]);     
        
    }
    return iModel;
  }

  /**
   * Adds one empty category node per slot under the target root and keeps them in rightroot so
   * that index j links source category, target category and allowed node type.
   */
  public WITreeNode prepareRightNode (WITreeNode iModel){
    WITrace.println("+++++ WISplitSelector prepareRightNode() +++++",5);
    // Replaced on every call, so rightroot always matches the category nodes of the latest target
    // root.
    rightroot = new WITreeNode[NumSubObjects];
		  
    for (int i =0; i <NumSubObjects; i++){
        
      rightroot[i] = new WITreeNode(listOfSubobjects[i]);    
      ((EnovigatorNode)rightroot[i]).getNode().Name = listOfNames[i];
      ((DefaultMutableTreeNode)iModel).add(rightroot[i]);
    }
    return iModel;
  }
  //*************getTitle *******************
  public String getTitle() {
    // Looked up from the resource bundle on every call, so a missing key raises the bundle's
    // exception at that point.
    return EnoviaLanguage.WorkItemsRB.getString("CopySelectorTitle");
  }

  /**
   * Accepts only when at least one node beyond TheNewNode was placed; otherwise a warning box is
   * shown and the dialog stays open for more changes.
   */
  public void okModification(){
    WITrace.println(
      "+++++ WISplitSelector: okModification() +++++", 5);
    nodeseq = processtheInfo();
    // Size 1 means the vector holds only TheNewNode, so nothing was placed in tree2.
    if (nodeseq.size() > 1) {
      doexit();
    } else {
      String[] messages = new String[1];
      messages[0] =
        EnoviaLanguage.WorkItemsRB.getString(
          "SplitSelector.NoAffSelected");
      showErrorBox(com.lanvebex.catweb.base.util.CommonSupport.getMainFrame(),
                   EnoviaLanguage.WorkItemsRB.getString("WarningLog"),
                   messages);
    }
    return;
  }

  /**
   * Closes the dialog without building nodeseq, so nodeseq keeps whatever value it had before.
   */
  public void cancelModification(){
    WITrace.println(
      "+++++ WISplitSelector: cancelModification() +++++", 5);
    cp.dispose();
  }

  /**
   * Both trees get the same renderer type.
   */
  public void getApplicationRenderer() {
     cp.tree1.setCellRenderer(new WITreeCellRenderer());
    cp.tree2.setCellRenderer(new WITreeCellRenderer());
  }

    /**
     * Copies each tree1 node recorded by valueChanged into the tree2 category paired with it,
     * refusing duplicates, and inserts through the tree model so tree2 repaints.
     */
    public void addModification() {
      WITrace.println(
                      "+++++ WISplitSelector: addModification() +++++", 5);
    // Both arrays are null until a tree1 selection is made, so Add does nothing until then.
    if (selCNodes != null && selPNodes != null) {
      for (int i =0; i< selCNodes.length; i++ ) {
        WITreeNode CCnode = selCNodes[i];
        WITreeNode PPnode = selPNodes[i];
        for (int j = 0; j < NumSubObjects; j++) 
          {
            // A node is copied only when its type is the placeable type of category j and its
            // paired target has that category's container type; mismatched pairs are skipped
            // silently.
            if (((EnovigatorNode)CCnode).getType().equals(listOfNodes[j])) 
              {
                 // The copy is created before the duplicate check because checkifexists stores it
                 // as the value for the source node.
                 WITreeNode nodetobeadded = new WITreeNode(listOfNodes[j]);
                if ( ((EnovigatorNode)PPnode).getType().equals(listOfSubobjects[j])) 
                  {
                    boolean reject = false;
                    WITreeNode subTypenode = null;
                    // Affected objects are grouped in tree2 under a node named after their source
                    // parent, mirroring the subtype grouping of tree1.
                    if (((EnovigatorNode)CCnode).getType().equals(
                                              "ENOVIA_AFLAffected_Object")){//Affected Object
                         WITreeNode mynode = (WITreeNode)((DefaultMutableTreeNode)CCnode).getParent();
                         // Looks for an existing group among the direct children of the category;
                         // when none exists the source parent is cloned and inserted under the
                         // paired target, so two objects from one group share one target group.
                         subTypenode = getAffObjSubTypeRootinPastetree(
                                          rightroot[j],((EnovigatorNode)mynode).getName());
                         if (subTypenode == null) {
                             subTypenode = mynode.cloneNode();
                             ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                        subTypenode,PPnode,((DefaultMutableTreeNode)PPnode).getChildCount());
                         }
                     
                         // checkifexists records the source node in addedAffectedObjects when it
                         // is new, so adding the same object a second time returns true and is
                         // refused.
                         reject = checkifexists(subTypenode,CCnode,nodetobeadded);
                    } else {
                        // Other types are checked against the whole category; attachments go
                        // through the attachment table, everything else by name among the
                        // category's direct children.
                        reject = checkifexists(rightroot[j],CCnode,nodetobeadded);
                    }
                    if (reject != true) { 
                           ((EnovigatorNode)nodetobeadded).setName(((EnovigatorNode)CCnode).getName());
                           ((EnovigatorNode)nodetobeadded).setDerivedType(((EnovigatorNode)CCnode).getDerivedType());
                           // Affected objects keep their source reference, while other types get
                           // the source UUID as their reference.
                           if (((EnovigatorNode)CCnode).getType().equals(
                                                                         "ENOVIA_AFLAffected_Object")){
                               ((EnovigatorNode)nodetobeadded).setUUID(((EnovigatorNode)CCnode).getUUID());
                               ((EnovigatorNode)nodetobeadded).setRef(((EnovigatorNode)CCnode).getRef());
                           } else {
                             ((EnovigatorNode)nodetobeadded).setUUID(((EnovigatorNode)CCnode).getUUID());
                             ((EnovigatorNode)nodetobeadded).setRef(((EnovigatorNode)CCnode).getUUID());
                             // Associated products also copy each attribute listed on the source
                             // node, taking the value through getStringValue by attribute name.
                             if (((EnovigatorNode)CCnode).getType().equals(
                                                                           "ENOVIA_AFLAssociatedProduct")){
                                 com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node vpmnode  = ((EnovigatorNode)CCnode).getNode();
                                 if (vpmnode.AttributeList != null ) {
                                     for (int k = 0; k < vpmnode.AttributeList.length; k++ ) {
                                         String key = vpmnode.AttributeList[k].Name;
                                         String value = ((EnovigatorNode)CCnode).getStringValue(key);
                                         nodetobeadded.addNewAttribute(key,value);
                                     }
                                 }
                             }
                           }
                           // Affected objects go into the group found or created above; all other
                           // types go directly under the paired category.
                           if (((EnovigatorNode)CCnode).getType().equals(
                                                                         "ENOVIA_AFLAffected_Object")){
                               ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                                                                      nodetobeadded,subTypenode,((DefaultMutableTreeNode)subTypenode).getChildCount());
                           } else {
                               ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                                                                      nodetobeadded,PPnode,((DefaultMutableTreeNode)PPnode).getChildCount());
                           }
                           // Scrolling to the inserted node keeps each new copy visible in tree2.
                           TreePath dpath = new TreePath(((DefaultMutableTreeNode)nodetobeadded).getPath());	
                           cp.tree2.scrollPathToVisible(dpath);
                       
                         }
                    
                  }
                }
              }
          } 
        // After the copies, tree1 is scrolled back to the lead selected node.
        if (leadSel != null) {
          TreePath treePath = new TreePath(((DefaultMutableTreeNode)leadSel).getPath());
          cp.tree1.scrollPathToVisible(treePath);
        }
    }
  }

    /**
     * Removes the nodes selected in tree2 that have a placeable category type, prunes emptied
     * affected-object groups, drops the matching duplicate-table entries, then restores the tree2
     * category selection.
     */
    public void removeModification() {
    WITrace.println(
      "+++++ WISplitSelector: removeModification() +++++", 5);
	
    // Selection comes from the lead path and all selected paths when there is a lead, else from
    // the single selection path; with neither, nothing is removed.
    WITreeNode[] selectedNodes = null;
    WITreeNode leadSl = null;

    TreePath leadPath = cp.tree2.getLeadSelectionPath();
    if(leadPath != null) {
      WITrace.println(
        "+++++ WISplitSelector: Lead Path not null +++++");
      leadSl = (WITreeNode)leadPath.getLastPathComponent();
      TreePath[] paths = cp.tree2.getSelectionPaths();
      // getSelectionPaths returns null when nothing is selected; an empty array keeps the loop
      // safe.
      if (paths == null) {
        paths = new TreePath[0];
      }
      selectedNodes = new WITreeNode[paths.length];
      for (int i = 0; i < paths.length; i++) {
        TreePath path = paths[i];
        selectedNodes[i] = (WITreeNode)path.getLastPathComponent();
      }
    } else if (cp.tree2.getSelectionPath() != null){
      selectedNodes = new WITreeNode[1];
      selectedNodes[0] = (WITreeNode)cp.tree2.getSelectionPath().getLastPathComponent();
    }
    if (selectedNodes != null) {  
      for (int i = 0; i < selectedNodes.length; i++) 
        {
          WITreeNode targetNode = selectedNodes[i];
          for (int j = 0; j < NumSubObjects; j++) 
            {
              // Category nodes and groups do not match any placeable type, so they are not removed
              // here.
              if ( ((EnovigatorNode)targetNode).getType().equals(listOfNodes[j]) ) 
                {
                  if (((EnovigatorNode)targetNode).getType().equals(
                                                                    "ENOVIA_AFLAffected_Object")){//Affected Object
                  
                    // The parent is read before removal, because removeNodeFromParent detaches the
                    // node and its parent link is lost.
                    WITreeNode mynode = (WITreeNode)((DefaultMutableTreeNode)targetNode).getParent();
                     
                    ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(targetNode);
                    // When the last object of a group is removed the group node is removed as
                    // well, so empty groups do not stay in tree2.
                    if (mynode.getChildCount() == 0) {  
                      ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(mynode);
                    
                    }
                  }else {
                     
                    ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(targetNode);
                  }
                } if (((EnovigatorNode)targetNode).getType().equals(
                                                          "ENOVIA_AFLAttachement")){
                                                    // getKey finds the source node whose stored copy is
                                                    // this node, so the same attachment can be added
                                                    // again later.
                                                    WITreeNode key = getKey(targetNode);
                                                    if (key != null) {
                                                        addedattachments.remove(key);
                                                    }
                                                    
                } if (((EnovigatorNode)targetNode).getType().equals(
                                                          "ENOVIA_AFLAffected_Object") ||
                      Utilities.isaKindofAffSubType(((EnovigatorNode)targetNode).getType())
                    ){
                   // The affected-object entry is dropped by the same reverse lookup, allowing the
                   // object to be re-added.
                   WITreeNode key = getKey(targetNode);
                   if (key != null) {
                        addedAffectedObjects.remove(key);
                   }
                        
                } 
            }
        } 
    }

    // Re-selects in tree2 the category that matches the current tree1 selection, since removal can
    // leave tree2's selection on a detached node.
    reinstateModificationPath();
    return;
  }  
  /**
   * Reverse lookup in one of the duplicate tables: the attachment table for attachment nodes, the
   * affected-object table for anything else, comparing stored values by identity and returning the
   * source node key, or null when no entry holds this node.
   */
  private WITreeNode getKey(WITreeNode value) {
    WITrace.println("+++++ WISplitSelector: getKey() +++++", 5);
      Enumeration ke = null;
      if (((EnovigatorNode)value).getType().equals(
                                                   "ENOVIA_AFLAttachement")){
          ke = addedattachments.keys();
      } else {
          ke = addedAffectedObjects.keys();
      }
      WITreeNode key = null;
      // Linear scan over all keys; the first key whose value is this exact node is returned.
      while ( ke.hasMoreElements()) {
          key =  (WITreeNode)ke.nextElement();
          if (((EnovigatorNode)value).getType().equals(
                                                    "ENOVIA_AFLAttachement")){
              if (value == (WITreeNode)addedattachments.get(key)) {
                  return key;
              }
          } else {
              if (value == (WITreeNode)addedAffectedObjects.get(key)) {
                  return key;
              }
          }
       }
      return null;
          
  }

  /**
   * Copies all children of the single selected tree1 node into the single selected tree2 category,
   * expanding the source first so its children are loaded.
   */
  public void addallModification() {
    WITrace.println(
      "+++++ WISplitSelector: addallModification() +++++", 5);
    TreePath copyPath= cp.tree1.getSelectionPath();
    TreePath pastePath = cp.tree2.getSelectionPath(); 
    // Both trees need a selection; otherwise only a trace line is written.
    if (copyPath != null && pastePath != null) {
      WITreeNode copyNode = (WITreeNode)copyPath.getLastPathComponent();
      WITreeNode pasteNode = (WITreeNode)pastePath.getLastPathComponent();
      WITreeNode subTyperoot = null;
      boolean reject = false;
      // Children are loaded before getChildCount is read below, so an unexpanded category still
      // copies all its children.
      smodel.doExpand(copyNode);
        for (int j = 0; j < NumSubObjects; j++) {
        // The source must be a category container or an affected-object group; a group matches
        // every index j, and pasteNode then decides which category applies.
        if (((EnovigatorNode)copyNode).getType().equals(listOfSubobjects[j]) ||
           ((EnovigatorNode)copyNode).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")
           ) {
          int childCount = ((DefaultMutableTreeNode) copyNode).getChildCount();
          // The tree2 selection must be the container of the same category j; otherwise nothing is
          // copied for that j.
          if (((EnovigatorNode)pasteNode).getType().equals(listOfSubobjects[j])
              ){
             for (int x = 0; x < childCount; x++) {
                 WITreeNode reflectedCopy = (WITreeNode)((DefaultMutableTreeNode)copyNode).getChildAt(x);
                 WITreeNode nodesToBeCopied[] = null;
                 WITreeNode nodestobeadded[] = null;
                 // Three cases: a group child copies all of its own children; a child of a
                 // selected group is a single affected object; any other child is copied as a
                 // single node.
                 if (((EnovigatorNode)reflectedCopy).getType().equals(
                                                                      "WI_AFF_OBJ_SUBTYPE_ROOT")){
                     int size =  ((DefaultMutableTreeNode)reflectedCopy).getChildCount();
                     nodesToBeCopied = new WITreeNode[size];
                     nodestobeadded = new WITreeNode[size];
                     // One new node per grandchild, each with name, UUID, reference and derived
                     // type copied; e.g. a group of 2 objects yields 2 new nodes of type
                     // listOfNodes[j].
                     for (int z = 0; z < size; z++) {
                         nodestobeadded[z] = new WITreeNode(
                                                            listOfNodes[j]);
                         nodesToBeCopied[z] = 
                             (WITreeNode)((DefaultMutableTreeNode)reflectedCopy).getChildAt(z);
                         
                         ((EnovigatorNode)nodestobeadded[z]).setName(
                                                                     ((EnovigatorNode)nodesToBeCopied[z]).getName());
                         ((EnovigatorNode)nodestobeadded[z]).setUUID(
                                                                     ((EnovigatorNode)nodesToBeCopied[z]).getUUID());
                         ((EnovigatorNode)nodestobeadded[z]).setRef(
                                                                    ((EnovigatorNode)nodesToBeCopied[z]).getRef());
                         ((EnovigatorNode)nodestobeadded[z]).setDerivedType(
                                                                    ((EnovigatorNode)nodesToBeCopied[z]).getDerivedType());
                     }
                 } else{
                     if (((EnovigatorNode)copyNode).getType().equals(
                                                                         "WI_AFF_OBJ_SUBTYPE_ROOT")){
                         System.out.println("in affobj");
                         nodesToBeCopied = new WITreeNode[1];
                         nodestobeadded = new WITreeNode[1] ;
                         nodestobeadded[0] = new WITreeNode (listOfNodes[j]);
                         //assume the subtype root node has the type which is sub ocject of affected object.
                         ((EnovigatorNode)nodestobeadded[0]).setUUID(((EnovigatorNode)reflectedCopy).getUUID());
                         ((EnovigatorNode)nodestobeadded[0]).setRef(((EnovigatorNode)reflectedCopy).getRef());
                         ((EnovigatorNode)nodestobeadded[0]).setDerivedType(((EnovigatorNode)reflectedCopy).getDerivedType());
                         ((EnovigatorNode)nodestobeadded[0]).setName(((EnovigatorNode)reflectedCopy).getName());

                   } else {
                         // A plain child gets its UUID as reference, like in addModification, and
                         // associated products copy their listed attributes.
                         nodesToBeCopied = new WITreeNode[1];
                         nodestobeadded = new WITreeNode[1] ;
                         nodestobeadded[0] = new WITreeNode (listOfNodes[j]);
                         ((EnovigatorNode)nodestobeadded[0]).setUUID(((EnovigatorNode)reflectedCopy).getUUID());
                         ((EnovigatorNode)nodestobeadded[0]).setRef(((EnovigatorNode)reflectedCopy).getUUID());
                         ((EnovigatorNode)nodestobeadded[0]).setDerivedType(((EnovigatorNode)reflectedCopy).getDerivedType());
                         ((EnovigatorNode)nodestobeadded[0]).setName(((EnovigatorNode)reflectedCopy).getName());
                         if (((EnovigatorNode)reflectedCopy).getType().equals(
                                                                              "ENOVIA_AFLAssociatedProduct")){
                             com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node vpmnode  = ((EnovigatorNode)reflectedCopy).getNode();
                             if (vpmnode.AttributeList != null ) {
                                 for (int k = 0; k < vpmnode.AttributeList.length; k++ ) {
                                     String key = vpmnode.AttributeList[k].Name;
                                     String value = ((EnovigatorNode)reflectedCopy).getStringValue(key);
                                     nodestobeadded[0].addNewAttribute(key,value);
                                 }
                             }
                         }
                     }
                 }
                 // For a category with one plain child and one group holding 2 objects, this loop
                 // runs once for the plain child and twice for the group.
                 for (int m = 0; m < nodestobeadded.length; m++) {
                     if (((EnovigatorNode)reflectedCopy).getType().equals(
                                                                          "WI_AFF_OBJ_SUBTYPE_ROOT")){
                         subTyperoot =  nodesToBeCopied[m].cloneNode();
                     } else {
                         subTyperoot =  reflectedCopy.cloneNode();
                     }
                     // The target group is found by the source group's name among rightroot[j]'s
                     // children and is created under pasteNode when missing, so repeated Add All
                     // calls reuse one group.
                     if (((EnovigatorNode)reflectedCopy).getType().equals(
                                                                          "WI_AFF_OBJ_SUBTYPE_ROOT")) {
                         subTyperoot = getAffObjSubTypeRootinPastetree(
                             rightroot[j],((EnovigatorNode)reflectedCopy).getName());
                         if (subTyperoot == null) {
                             subTyperoot = reflectedCopy.cloneNode();
                             ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                                                                    subTyperoot,pasteNode,((DefaultMutableTreeNode)pasteNode).getChildCount());
                         }
                     // Duplicates are checked against the group; affected objects are tracked by
                     // source node in addedAffectedObjects, so re-adding is refused.
                     reject = checkifexists(subTyperoot,nodesToBeCopied[m],nodestobeadded[m]);
                     } else if (((EnovigatorNode)copyNode).getType().equals(
                                                                       "WI_AFF_OBJ_SUBTYPE_ROOT")){
                         // When the selection itself is a group, the target group is named after
                         // that selected node.
                         subTyperoot = getAffObjSubTypeRootinPastetree(
                             rightroot[j],((EnovigatorNode)copyNode).getName());
                         if (subTyperoot == null) {
                             subTyperoot = copyNode.cloneNode();
                             ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                          subTyperoot,pasteNode,((DefaultMutableTreeNode)pasteNode).getChildCount());
                             }
                         reject = checkifexists(subTyperoot,reflectedCopy,nodestobeadded[m]);
                     }else {
                    // Plain children are checked against the category itself.
                    reject = checkifexists(rightroot[j],reflectedCopy,nodestobeadded[m]);
                }
                if (reject != true) {
                    // Nodes go into their group when either the child or the selected source is a
                    // group, otherwise directly under pasteNode.
                    if (((EnovigatorNode)reflectedCopy).getType().equals(
                                                                         "WI_AFF_OBJ_SUBTYPE_ROOT") || 
                        ((EnovigatorNode)copyNode).getType().equals(
                                                                    "WI_AFF_OBJ_SUBTYPE_ROOT")
                        ) {
                        ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                   nodestobeadded[m],subTyperoot,((DefaultMutableTreeNode)subTyperoot).getChildCount());
                    }
                    else {
                        ((DefaultTreeModel)cp.tree2.getModel()).insertNodeInto(
                                  nodestobeadded[m],pasteNode,((DefaultMutableTreeNode)pasteNode).getChildCount());
                    }
                    TreePath dpath = new TreePath(((DefaultMutableTreeNode)nodestobeadded[m]).getPath());	
                    cp.tree2.scrollPathToVisible(dpath);
                         
                      }
                      
                }
               
            }
        }
      }
      }
    } else {
      WITrace.println("copyPath is NULL and/or pastePath is NULL");
    }
    
    }

  /**
   * Empties the selected tree2 category: every child is removed through the model, groups are
   * emptied first, the duplicate tables are cleared, and tree2 is reloaded.
   */
  public void removeallModification() {
    WITrace.println(
      "+++++ WISplitSelector: removeallModification() +++++", 5);
    // Only a single selection path is read; with nothing selected the method returns before
    // reinstating any selection.
    TreePath selectPath= cp.tree2.getSelectionPath();
    if (selectPath == null) {
      WITrace.println("selectionPath is NULL");
      return;
    } else {
      WITreeNode dNode = (WITreeNode)selectPath.getLastPathComponent();
      for (int j = 0; j < NumSubObjects; j++) 
        {
          // Only a category container can be emptied; selecting a placed node or a group removes
          // nothing.
          if (((EnovigatorNode)dNode).getType().equals(listOfSubobjects[j]) )
            {
              int childrennumber = 
                ((DefaultMutableTreeNode) dNode).getChildCount();
              WITrace.println("No. of children to remove :" 
                              + childrennumber);

              // Children are removed from the last index down so the lower indices stay valid;
              // with 3 children the order is 2, 1, 0.
              for( int i = childrennumber-1; i >= 0 ; i--) {           
                WITrace.println("Removing " + i);
                // Index 0 is the last child processed, so the whole attachment table, across all
                // categories, is cleared once when that child is an attachment.
                if (i==0 && ((WITreeNode) ((DefaultMutableTreeNode) dNode).getChildAt(i)).getType().equals(
                                                                                                     "ENOVIA_AFLAttachement")){
                    addedattachments.clear();
                } else if (i==0 && ( ((WITreeNode) ((DefaultMutableTreeNode) dNode).getChildAt(i)).getType().equals(
                                                                                   "ENOVIA_AFLAffected_Object") ||
                                                                                  Utilities.isaKindofAffSubType(((WITreeNode) ((DefaultMutableTreeNode) dNode).getChildAt(i)).getType())
                                      )    ) {
                    // Clears the whole affected-object table when the last child processed is an
                    // affected object or one of its subtypes.
                    addedAffectedObjects.clear();
                }else if (((WITreeNode) ((DefaultMutableTreeNode) dNode).getChildAt(i)).getType().equals(
                                                                                   "WI_AFF_OBJ_SUBTYPE_ROOT")
                          ) {
                   // A group clears the whole affected-object table and has its children removed
                   // in reverse order before the group itself is removed below.
                   addedAffectedObjects.clear();
                   DefaultMutableTreeNode test = (WITreeNode) ((DefaultMutableTreeNode) dNode).getChildAt(i);
                   
                   for (int k = test.getChildCount()-1; k >=0; k--) {
                       ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(
                           (MutableTreeNode)test.getChildAt(k));
                   }
                }
                ((DefaultTreeModel)cp.tree2.getModel()).removeNodeFromParent(
		 (MutableTreeNode)((DefaultMutableTreeNode) dNode).getChildAt(i));
		}
            }
	}
      ((DefaultTreeModel)cp.tree2.getModel()).reload();
      }
    // Restores the tree2 category selection from tree1 after the reload.
    reinstateModificationPath();
    return;
  }

    /**
     * On expansion of an unpopulated tree1 node, drops the placeholder, loads the real children
     * through doExpand and tells tree1's model about the removal and insertions so the view
     * matches.
     */
    public void treeExpanded(TreeExpansionEvent e) {

    WITrace.println("+++++ WISplitSelector: treeExpanded() +++++", 5);
    WITreeNode WIeNode = (WITreeNode)e.getPath().getLastPathComponent();
    WIeNode.dump();

    
    // Read before doExpand so the notifications below are sent only on the first expansion of a
    // node that began unpopulated.
    boolean family = WIeNode.isPopulated();

    // remove the dummy node.
    if(!family && ((DefaultMutableTreeNode)WIeNode).getChildCount()>0) {
      // Only the first child is reported removed, matching the single placeholder added by
      // prepareLeftNode.
      WITreeNode nodeChild = (WITreeNode)((DefaultMutableTreeNode)WIeNode).getChildAt(0);
      ((DefaultMutableTreeNode)WIeNode).removeAllChildren(); 
      ((DefaultTreeModel)cp.tree1.getModel()).nodesWereRemoved(WIeNode, new int[] {0}, 
                                                new WITreeNode[] { nodeChild});

    }
    WIeNode.setExpanded(true);
    // The marker attribute exists only for the length of doExpand and is deleted right after.
    WIeNode.addNewAttribute("X_WISPLIT", "TRUE");
    WIeNode.dump();
    smodel.doExpand(WIeNode);
    WIeNode.dump();
    WIeNode.deleteAttribute("X_WISPLIT");
    // add back the sub-nodes.
    int len = ((DefaultMutableTreeNode)WIeNode).getChildCount();
    // Every child present after doExpand is reported inserted; 4 loaded children give indices 0,
    // 1, 2 and 3.
    int[] indices = new int[len];

    if(!family && len >0) {
      for(int i=0; i<len; i++) indices[i] = i;
      ((DefaultTreeModel)cp.tree1.getModel()).nodesWereInserted(WIeNode, indices);
    }
 
  }

    /**
     * Only records the collapsed state; loaded children stay in place.
     */
    public void treeCollapsed(TreeExpansionEvent e){
	
    WITrace.println("+++++ WISplitSelector: treeCollapsed() +++++", 5);
    WITreeNode WIeNode = (WITreeNode)e.getPath().getLastPathComponent();
    WIeNode.setExpanded(false);

  }

  public void treeSelected(){
  }

   /**
    * Selection handler for both trees: a tree1 change rebuilds the selected-node arrays and
    * selects the matching tree2 category, and a tree2 change enables or disables the remove
    * buttons by category.
    */
   public void valueChanged(TreeSelectionEvent e) {
     WITrace.println("+++++ WISplitSelector: valuechanged() +++++",5);
     // Only tree1 events reset the recorded selection; tree2 events reuse the arrays from the last
     // tree1 selection.
     if ( (JTree) e.getSource() == cp.tree1) {
       WITrace.println("+++++ WISplitSelector: Resetting selections +++++");
       leadSel = null;
       selCNodes = null;
       selPNodes = null;
       // With a lead path every selected path is recorded; without one only the event's path is
       // taken, giving a single-entry array.
       TreePath leadPath =  e.getNewLeadSelectionPath();
       if(leadPath != null) {
         WITrace.println(
           "+++++ WISplitSelector: Lead Path not null +++++");
         leadSel = (WITreeNode)leadPath.getLastPathComponent();
         TreePath[] paths =
           ((JTree)e.getSource()).getSelectionPaths();
         WITrace.println(
           "+++++ WISplitSelector: Number of nodes selected = " +
           paths.length + " +++++");
         // selPNodes has one slot per selected node; a slot stays null when no category matches
         // that node.
         selCNodes = new WITreeNode[paths.length];
         selPNodes = new WITreeNode[paths.length];
         for (int i = 0; i < paths.length; i++) {
           TreePath path = paths[i];
           selCNodes[i] = (WITreeNode)path.getLastPathComponent();
           WITrace.println(
             "+++++ WISplitSelector: selected node +++++");
           selCNodes[i].dump();
         }
       } else if (e.getPath() != null){
         selCNodes = new WITreeNode[1];
         selPNodes = new WITreeNode[1];
         selCNodes[0] = (WITreeNode)e.getPath().getLastPathComponent();
       }
     }
    
     if (selCNodes != null) {
       for (int i = 0; i < selCNodes.length; i++) {
         WITrace.println(
           "+++++ WISplitSelector: Processing Node = " + i +
           "of Type = " +
           ((EnovigatorNode)selCNodes[i]).getType() + " ++++++");
         WITreeNode CCnode = selCNodes[i];
         CCnode.dump();
         // Nodes of an affected-object or link kind are retyped to the generic type, so their type
         // matches the category table; this changes the node itself, not a copy.
         if (Utilities.isaKindofAff(CCnode)) {
           ((EnovigatorNode)CCnode).setType(
             "ENOVIA_AFLAffected_Object");
         } //if is a kind of
         if (Utilities.isaKindofLnk(CCnode)) {
           ((EnovigatorNode)CCnode).setType(
             "ENOVIA_AFLLink");
         } //if is a kind of
           
         if ( (JTree) e.getSource() == cp.tree1) {//source is cp.tree1
           //  is the right node already selected ?
           
           for ( int j = 0; j < NumSubObjects; j++ ) {
             // A placeable node or a category container selects its category in tree2; enforced
             // categories get Add and Add All disabled.
             if (((EnovigatorNode)CCnode).getType().equals(listOfNodes[j]) ||
                 ((EnovigatorNode)CCnode).getType().equals(listOfSubobjects[j])
                 ) {
               if (enforceTypeList.containsKey(listOfNodes[j])) { 
                 disableAddButtons();
               } else {
                 enableAddButtons();
               }
               // The tree2 path is built from TheNewNode and rightroot[j], which assumes
               // TheNewNode is tree2's root.
               TreePath treePath1 = new TreePath(new WITreeNode[] {TheNewNode,rightroot[j]});
               cp.tree2.setSelectionPath(treePath1);
               // setSelectionPath on tree2 can call this method again with tree2 as source; the
               // tree2 branch then adjusts the remove buttons.
               selPNodes[i] = (WITreeNode)cp.tree2.getLastSelectedPathComponent();
               WITrace.println(
                "+++++ WISplitSelector: Processing target in IF for Node = " +
                 i + "++++++");
               selPNodes[i].dump();
             } else if (((EnovigatorNode)CCnode).getType().equals(
                          "WI_AFF_OBJ_SUBTYPE_ROOT")) {
                 // A group selects the tree2 category of its parent, so its objects can be added
                 // into the right place.
                 WITrace.println(
                 "+++++ WISplitSelector: Processing WI_AFF_OBJ_SUBTYPE_ROOT for Node = " +
                 i + "++++++");
                 WITreeNode parent = (WITreeNode) ((DefaultMutableTreeNode)CCnode).getParent();
                 if (parent.getType().equals(listOfNodes[j]) || 
                     parent.getType().equals(listOfSubobjects[j]) 
                     ) {
                     TreePath treePath1 = new TreePath(new WITreeNode[] {TheNewNode,rightroot[j]});
                     cp.tree2.setSelectionPath(treePath1);
                     selPNodes[i] = (WITreeNode)cp.tree2.getLastSelectedPathComponent();
                     WITrace.println(
                     "+++++ WISplitSelector: Processing target for Node = " +
                     i + "++++++");
                     selPNodes[i].dump();
                 }
             }
         } //for loop j
       } else {//source is cp.tree2
         // Only the new lead of tree2 decides the remove buttons: disabled for enforced
         // categories, enabled otherwise, and left as is when the lead is null or matches no
         // category.
         TreePath t2Path = e.getNewLeadSelectionPath();
         WITreeNode T2node = (t2Path != null) ? (WITreeNode)t2Path.getLastPathComponent() : null;
         for ( int j = 0; T2node != null && j < NumSubObjects; j++ ) {
           if (((EnovigatorNode)T2node).getType().equals(listOfNodes[j]) ||
               ((EnovigatorNode)T2node).getType().equals(listOfSubobjects[j])) {
             if (enforceTypeList.containsKey(listOfNodes[j])) { 
               disableRemoveButtons();
             } else {
               enableRemoveButtons();
             }
           }
         }
         WITrace.println("The source is cp.tree2");
       }//source is cp.tree2
     }//for loop i
   }//check for null selCNodes
 }

 /**
  * Collects the new node followed by every node placed in the target tree.
  * Children of affected object subtype roots are collected instead of the
  * subtype roots themselves.
  * @return a vector holding the new node and the target tree nodes.
  */
  public Vector processtheInfo() {
      
    WITrace.println("+++++ WISplitSelector: processtheInfo() +++++", 5);
    // Vector order is TheNewNode, then each category's nodes in category order; e.g. an attachment
    // in category 0 and a group with 2 objects in category 1 give [TheNewNode, attachment,
    // object1, object2].
    Vector splitNodes = new Vector();
    splitNodes.addElement(TheNewNode);
    new WITreeNode("ENOVIA_AFLAction");
     DefaultMutableTreeNode right_Root = 
         (WITreeNode)((DefaultTreeModel)cp.tree2.getModel()).getRoot(); 
    WITreeNode[] child = new WITreeNode[NumSubObjects];

    // Assumes the first NumSubObjects children of tree2's root are the category nodes in rightroot
    // order.
    for(int  k=0; k < NumSubObjects; k++){
      child[k] = (WITreeNode)right_Root.getChildAt(k);
      WITrace.println("*************" + child +
                      "*********");
      if (((DefaultMutableTreeNode)child[k]).getChildCount() > 0) {
        int count = 
          ((DefaultMutableTreeNode)child[k]).getChildCount();
		        
        for (int n = 0; n < count; n++)
          {
            WITrace.println(
	      ((WITreeNode)
               (((DefaultMutableTreeNode)child[k]).getChildAt(n))).getName());
             WITreeNode rootChild = 
               (WITreeNode)((DefaultMutableTreeNode)child[k]).getChildAt(n);
             // Groups are replaced by their children; an empty group adds nothing.
             if (((EnovigatorNode)rootChild).getType().equals(
                   "WI_AFF_OBJ_SUBTYPE_ROOT")) {
                 if (((DefaultMutableTreeNode)rootChild).getChildCount() > 0) {
                     for (int i = 0; i < ((DefaultMutableTreeNode)rootChild).getChildCount(); i++) {
                         splitNodes.addElement(
                                               (WITreeNode)((DefaultMutableTreeNode)rootChild).getChildAt(i));
                     }
                 }
                 
             } else {
                 splitNodes.addElement((WITreeNode)((DefaultMutableTreeNode)child[k]).getChildAt(n));
             }
          }
      }
    }
    
    return splitNodes;
  }
   /**
    * Returns the first direct child whose name equals the given string, or null when none does;
    * deeper levels are not searched.
    */
   private WITreeNode getAffObjSubTypeRootinPastetree(
       WITreeNode torightNode,String type) {
       Enumeration children =((DefaultMutableTreeNode)torightNode).children();
       while (children.hasMoreElements()) {
           WITreeNode cp = (WITreeNode)children.nextElement();
           if (((EnovigatorNode)cp).getName().equals(type)) {
               return cp;
           }
       }
       return null;
   }
   /**
    * Returns true when the candidate is already present; for new attachments and affected objects
    * it also records candidate to new copy in the matching table, so a false answer commits the
    * addition.
    */
   public boolean checkifexists(
       WITreeNode torightNode, WITreeNode candidate,WITreeNode torightNodecand) { 
       WITrace.println("+++++ WISplitSelector: checkifexists() +++++", 5);
       if (((EnovigatorNode)candidate).getType().equals(
                                                        "ENOVIA_AFLAttachement")){
           // Attachments are tracked by source node identity, so a second Add of the same source
           // node returns true.
           if ( addedattachments.containsKey(candidate)) {
               return true;
           } else {
               addedattachments.put(candidate,torightNodecand);
               return false;
           }
       } else if (((EnovigatorNode)candidate).getType().equals(
                                                               "ENOVIA_AFLAffected_Object") || 
                  Utilities.isaKindofAffSubType(
                      ((EnovigatorNode)candidate).getType())
                  ) {
           if ( addedAffectedObjects.containsKey(candidate)) {
               return true;
           } else {
               addedAffectedObjects.put(candidate,torightNodecand);
               return false;
           }
       }
       // Other types are duplicates when any direct child of the target container has the same
       // name; nothing is recorded for them.
       boolean findflag = false;
       Enumeration children =((DefaultMutableTreeNode)torightNode).children();
       WITreeNode cp = null;
       while (children.hasMoreElements()) {
           cp = (WITreeNode)children.nextElement();
           if (((EnovigatorNode)cp).getName().equals(((EnovigatorNode)candidate).getName())) {
               findflag = true;
               break;
           }
         
       }
       return findflag;
       
   }
   /**
    * Expands the source node, then appends a clone of each direct child to the target with
    * DefaultMutableTreeNode.add, which sends no model events; the constructor calls it before
    * showCopySelector builds cp.
    */
   private void copyObjects(WITreeNode copyfromthisnode, WITreeNode copytothisnode ) {
     
     
       WITrace.println("+++++ WISplitSelector: copyObjects() +++++",5);
       smodel.doExpand(copyfromthisnode);
      WITreeNode subTypeNode = null;
      // The count is taken after doExpand so children loaded by the expansion are included.
      int numberofchildren = ((DefaultMutableTreeNode)copyfromthisnode).getChildCount();
      for (int i = 0; i < numberofchildren; i++) {
          subTypeNode = (WITreeNode)((DefaultMutableTreeNode)copyfromthisnode).getChildAt(i);
          ((DefaultMutableTreeNode)copytothisnode).add(subTypeNode.cloneNode());
      } 
      
  }
    
  /**
   * Repeats the category matching of valueChanged for the single tree1 selection: retypes the
   * node, sets the add buttons and re-selects the matching tree2 category.
   */
  public void reinstateModificationPath(){
    WITrace.println("+++++ WISplitSelector: reinstateModification() +++++", 5);
    TreePath moveSelectionpath = cp.tree1.getSelectionPath();
    if (moveSelectionpath != null) {
      WITreeNode wiNode = (WITreeNode)moveSelectionpath.getLastPathComponent();
      wiNode.dump();
      // Same retyping as in valueChanged, so the category comparison below uses the generic types.
      if (Utilities.isaKindofAff(wiNode)) {
        ((EnovigatorNode)wiNode).setType("ENOVIA_AFLAffected_Object");
      }
      if (Utilities.isaKindofLnk(wiNode)) {
        ((EnovigatorNode)wiNode).setType("ENOVIA_AFLLink");
      }
      for (int i = 0; i < NumSubObjects; i++) 
        {
          // A placeable node or container selects its own category; a group selects the category
          // of its parent.
          if (((EnovigatorNode)wiNode).getType().equals(listOfNodes[i]) ||
              ((EnovigatorNode)wiNode).getType().equals(listOfSubobjects[i]) ) 
            {
            
              if (enforceTypeList.containsKey(listOfNodes[i])) { 
                disableAddButtons();
              } else {
                enableAddButtons();
              }
              TreePath treePath1 = new TreePath(new WITreeNode[] {TheNewNode,rightroot[i]});
              
              cp.tree2.setSelectionPath(treePath1);
            
            } else if (((EnovigatorNode)wiNode).getType().equals("WI_AFF_OBJ_SUBTYPE_ROOT")) {
                WITreeNode parent = (WITreeNode)((DefaultMutableTreeNode)wiNode).getParent();
                if ( parent.getType().equals(
                         listOfNodes[i]) || parent.getType().equals(listOfSubobjects[i]) ) {
                    TreePath treePath1 = new TreePath(new WITreeNode[] {TheNewNode,rightroot[i]});
                    cp.tree2.setSelectionPath(treePath1);
                }
            }
           
      }
    }
  }
  //********* action for Buttons and MenuItems  *********
  public void actionPerformed(ActionEvent e) {
        
    // Compares the source against each button by identity; an event from any other source does
    // nothing.
    if ( e.getSource() == cp.oKButton){          //OK button
      
      WITrace.println("+++++ WISplitSelector.ification +++++",5);
      okModification();
       
    } 
    else if ( e.getSource() == cp.addButton ) { //the Add button

      WITrace.println("+++++ WISplitSelector.addModification +++++",5);
      addModification();
      
    }     // END else if ( e.getSource() == cp.addButton )
    else if ( e.getSource() == cp.removeButton ) { //the Remove button

      WITrace.println("+++++ WISplitSelector.removeModification +++++",5);
      removeModification();
      
    }     // END else if ( e.getSource() == cp.removeButton )
    else if ( e.getSource() == cp.addallButton ) { //the Add All button
      
      WITrace.println(
        "+++++ WISplitSelector.addallModification +++++",5);

      addallModification();
      
    }     // END else if ( e.getSource() == cp.addallButton )
    else if ( e.getSource() == cp.removeallButton ) {//the Remove All button
      
      WITrace.println(
        "+++++ WISplitSelector.removeallModification +++++",5);
      
      removeallModification();
      
    }     // END else if ( e.getSource() == cp.removeallButton )
    else if ( e.getSource() == cp.cancelButton ) {//the Cancel button
      
      WITrace.println(
        "+++++ WISplitSelector.cancelModification +++++",5);
      
      cancelModification();
      
    }     // END else if ( e.getSource() == cp.cancelButton )

  }

  /**
   * disables the add/add all buttons.
   */
  public void disableAddButtons() {
    cp.addButton.setEnabled(false);
    cp.addallButton.setEnabled(false);
  }
  /**
   * Disables only Add All, leaving the single Add button as it is.
   */
  public void disableAddAllButton(){
    cp.addallButton.setEnabled(false);
  }

  /**
   * enables the add/add all buttons.
   */
  public void enableAddButtons() {
    cp.addButton.setEnabled(true);
    cp.addallButton.setEnabled(true);
  }
  
  /**
   * disables the remove/remove all buttons.
   */
  public void disableRemoveButtons() {
    cp.removeButton.setEnabled(false);
    cp.removeallButton.setEnabled(false);
  }

  /**
   * enables the remove/remove all buttons.
   */
  public void enableRemoveButtons() {
    cp.removeButton.setEnabled(true);
    cp.removeallButton.setEnabled(true);
  }
 

  /**
   * Enables the OK button.
   */
  private void enableOKButton() {
    cp.oKButton.setEnabled(true);
  }
  
  /**
   * Disables the OK button.
   */
  private void disableOKButton() {
    cp.oKButton.setEnabled(false);
  }
  /** method that cleans up listeners & then 
   * exits the copy selector
   */
  private void doexit(){
    //remove the listeners 
    cp.oKButton.removeActionListener(this);
    // Removes this listener from every button before disposing, so no further handler runs on the
    // disposed dialog.
    cp.cancelButton.removeActionListener(this);
    cp.addButton.removeActionListener(this);
    cp.removeButton.removeActionListener(this);
    cp.addallButton.removeActionListener(this);
    cp.removeallButton.removeActionListener(this);
    cp.dispose();
  }

  /**
   * Shows a message box centered on the screen.
   */
  private void showErrorBox(
    Frame parent,
    String title,
    String[] info) {
    
    JDialog dialog = new ErrorBox(parent, title, info);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.pack();
    
    // center on screen
    int xCenter = 
      ScreenSize.width/2 - 
      dialog.getSize().width/2;
    // Each half is divided separately; for a 1280x1024 screen and a 400x200 box the origin is
    // (440, 412).
    int yCenter = 
      ScreenSize.height/2 - 
      dialog.getSize().height/2;
 
    // Uses the old show method, which displays the dialog like setVisible(true).
    dialog.setLocation(xCenter, yCenter);
    dialog.show();
  }
    
}
