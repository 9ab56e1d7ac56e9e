package com.lanvebex.enovia.widgets.tree;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class TreeLayoutCache {

  // Gap between sibling nodes
  static final int SIBLING_GAP     = 4;

  // Gap between nodes of different parents
  static final int NON_SIBLING_GAP = 16;

  // Root of the cached tree.
  private TreeNodeState              root;

  // Maps from TreePath to TreeNodeState.
  private Hashtable                  treePathMapping;

  // The levels of the tree. A level consist of a set of nodes where each node
  // is either a child of a node in the previous level or a sibling.
  protected Vector                   treeLevels        = new Vector();

  // Model and selection that we are
  // displaying.
  protected TreeSelectionModel       treeSelectionModel;

  protected TreeModel                treeModel;

  // The height of each row.
  protected int                      nodeHeight;

  // Whether the root node is shown as its own level.
  protected boolean                  rootVisible;

  protected NodeDimensions           nodeDimensions;

  // Creates a TreeNodeState for the specified node.
  private TreeNodeState createNodeForValue(Object value) {
    return new TreeNodeState(this, value);
  }

  /**
   * Creates a new cache with no <code>treeModel</code>.
   */
  public TreeLayoutCache() {
    treePathMapping = new Hashtable();
  }

  /**
   * Collapses the last node of the path without discarding its loaded
   * children.
   */
  public void collapseLastNode(TreePath path) {
    TreeNodeState lastNode = getNodeForPath(path, false, true);
    if (lastNode != null) {
      // Ancestors are expanded first, so the node is in a level before it is closed.
      lastNode.makeVisible();
      lastNode.closeTheNode();
    }
  }

  /**
   * Prints the positions of the root node.
   */
  public void printRoot() {
    TreeNodeState rootNode = root;
    System.out.println("   root node");
    System.out.println("      abs = " + rootNode.getAbsolutePosition());
    System.out.println("      rel = " + rootNode.getRelativePosition());
  }

  /**
   * Returns the TreeNodeState mapping the the passed in path.
   * 
   * @return TreeNodeState with the given path, or null if there is not a
   *         TreeNodeState for the path.
   */
  private TreeNodeState getMapping(TreePath treePath) {
    return (TreeNodeState) treePathMapping.get(treePath);
  }

  /**
   * Adds a TreeNodeState node to the mapping that maps from path to
   * TreeNodeState.
   */
  private void addMapping(TreeNodeState node) {
    treePathMapping.put(node.getTreePath(), node);
  }

  /**
   * Removes the TreeNodeState node from the mapping.
   */
  private void removeMapping(TreeNodeState node) {
    treePathMapping.remove(node.getTreePath());
  }

  /**
   * Returns the number of levels of nodes within this tree.
   */
  public int getLevelCount() {
    return treeLevels.size();
  }

  /**
   * Returns the level containing the given node.
   */
  public TreeLevel getLevelForNode(TreeNodeState node) {
    // Levels are counted from 0; a hidden root owns no level, so depth is reduced by one, e.g. a
    // child of a hidden root at depth 1 is in level 0. The root itself then maps to -1, which
    // getLevelAt answers with null.
    int i = node.getLevel();
    if (!rootVisible)
      i--;
    return getLevelAt(i);
  }

  /**
   * Returns the i'th level of the tree.
   */
  public TreeLevel getLevelAt(int i) {
    
    /*
     * make sure the level index passed is within allowed limits
     */
    if(i<0)
    {
    
        return null;
    }
    if(i >= getLevelCount())
    {
        return null;
    }
    
    TreeLevel level = (TreeLevel)treeLevels.elementAt(i);
    return level;
  }

  /**
   * Returns the next level of the tree.
   */
  public TreeLevel getNextLevel(TreeLevel level) {
    int idx = getIndexOfLevel(level);
    if (idx == -1)
      return null;
    return getLevelAt(idx + 1);
  }

  /**
   * Adds the specified level to the tree.
   */
  public void addLevel(TreeLevel level) {
    treeLevels.addElement(level);
  }

  /**
   * Inserts the specified level into the tree at the specified index.
   */
  public void insertLevelAt(TreeLevel level, int idx) {
    treeLevels.insertElementAt(level, idx);
  }

  /**
   * Removes the specified level from the tree.
   */
  public void removeLevel(TreeLevel level) {
    treeLevels.removeElement(level);
  }

  /**
   * Removes the level at the specified index from the tree.
   */
  public void removeLevelAt(int idx) {
    treeLevels.removeElementAt(idx);
  }

  /**
   * Returns the index of the specified level.
   */
  public int getIndexOfLevel(TreeLevel level) {
    return treeLevels.indexOf(level);
  }

  /**
   * Recreates the entire tree from the current_model
   */
  private void rebuild() {

    treePathMapping.clear();
    treeLevels.removeAllElements();
    root = null;
    if (treeModel != null) {
      Object rootUserObject = treeModel.getRoot();

      // setParent is never called on the root, so its path and mapping are set here by hand.
      root = createNodeForValue(rootUserObject);
      root.path = new TreePath(rootUserObject);
      addMapping(root);

      // Recalculate the nodes start locations and size

      root.updatePreferredSize(root.path);

      // With a hidden root there is no level for it; the root's children then form level 0.
      if (isRootVisible()) {
        // Create the level for the root
        TreeLevel level = new TreeLevel();
        level.addNode(root);
        addLevel(level);
      }

      // The root always starts expanded, even when hidden, so its children form the first visible
      // level.
      if (!root.isExpanded()) {
        root.expand();
      }
    } else { // No root node.
      root = null;
    }
    // A rebuild discards every node, so any selection that refers to them is cleared.
    if (treeSelectionModel != null) {
      treeSelectionModel.clearSelection();
    }
  }

  ////
  // Graph operations
  ////

  /**
   * Shifts the whole graph so that the topmost node starts at y = 0.
   */
  public void zeroGraph() {
    zeroGraph(true);
  }

  /**
   * Ensure that the labels are uodated in case the font has changed.
   * 
   */
  public void updateSize() {
    int levelCount = getLevelCount();

    for (int i = 0; i < levelCount; i++) {
      TreeLevel level = getLevelAt(i);

      level.invalidatePreferredWidth();
    }
  }

  private void zeroGraph(boolean defaultInc) {
    // Run through all the nodes in the levels and see if the node is
    // in a negative coordinate
    // if so then set the value of the incrementScreenUp appropriately

    int levelCount = getLevelCount();
    int incrementScreenUp = 0;

    for (int i = 0; i < levelCount; i++) {
      TreeLevel level = getLevelAt(i);

      // We just need to check if the node is the first nodes as if the
      // first node is in a positive location then so are the rest of them

      TreeNodeState node = level.getNodeAt(0);

      if (i == 0)
        incrementScreenUp = node.getAbsolutePosition().y;
      else
        incrementScreenUp = Math.min(incrementScreenUp, node
            .getAbsolutePosition().y);

    } // End for levelCount

    // With defaultInc the shift always applies, also moving a graph that starts below 0 back to 0;
    // otherwise only a negative top is corrected. Every level must have a node at index 0 here.
    if ((incrementScreenUp < 0) || defaultInc) {
      Point relativec = root.getRelativePosition();
      relativec.y -= incrementScreenUp;
      root.setRelativePosition(relativec);

    }// End if relocate

  }// End Function

  /**
   * Returns the path to the node that is closest to x,y. If
   * nothing is currently visible in the tree, this will return null.
   */

  public TreePath getPathClosestTo(int x, int y) {
    // Get the top most level and search downwards through levels until one is
    // found in which the preferred width is less than the x location

    int levelCount = getLevelCount();
    // Levels run left to right: the search stops once x lies left of a level's first node, and
    // within a level the y position picks the node.
    int i = 0;
    for (i = 0; i < levelCount; i++) {
      TreeLevel level = getLevelAt(i);

      // An empty level means nothing is hit, and the search ends at once.
      if (level.getNodeCount() == 0)
        return null;

      TreeNodeState child = level.getNodeAt(0);
      int value = child.getAbsolutePosition().x;

      if (x < value)
        break;
      else {
        if (level.contains(x)) {

          // Stop this at the right level and now do the stuff as to
          // find out which node the y co-ordinate at this point corresponds
          // to

          return (level.getNodeAtLocation(y));

        } // End contains
      }
    } // End for levelCount
    return null;
  }

  public boolean isExpanded(TreePath path) {
    if (path != null) {
      TreeNodeState lastNode = getNodeForPath(path, true, false);

      return (lastNode != null && lastNode.isExpanded());
    }
    return false;
  }

  public void setExpandedState(TreePath path, boolean isExpanded) {
    if (path == null)
      return;

    if (isExpanded) {
      ensurePathIsExpanded(path, true);
    } else {
      // Collapse last path component.
      TreeNodeState lastNode = getNodeForPath(path, false, true);
      if (lastNode != null) {
        // Ancestors are expanded first so the node has a level to collapse from.
        lastNode.makeVisible();
        lastNode.collapse();
      }
    }
  }

  private void ensurePathIsExpanded(TreePath aPath, boolean includePath) {
    if (aPath == null)
      return;

    // If aPath is not a leaf, then ensure all its parent components are
    // expanded, if aPath is a leaf, then in any case ensure its parent
    // components are expanded

    if (treeModel.isLeaf(aPath.getLastPathComponent())) {
      // And make sure all the parents are visible and expanded
      aPath = aPath.getParentPath();
      includePath = true;

    }

    if (aPath != null) {

      // Get the last component and check if it's expanded, if not expand it
      TreeNodeState lastNode = getNodeForPath(aPath, false, true);
      if (lastNode != null) {
        lastNode.makeVisible();
        if (includePath)
          lastNode.expand();
      }
    } // end of if aPath is not null

  }// end of function

  // This method is responsibel to insert a child in the current level
  // It just finds out after how many siblings it has to place this
  // child and then inserts it
  // after the last child of its siblings if it is expanded
  // otherwise it just inserts it after the parent
  private void insertChildInLevel(TreeNodeState parent, TreeNodeState newTreeNodeState) {
    TreeLevel parentLevel = getLevelForNode(parent);
    TreeLevel level = getLevelAt(getIndexOfLevel(parentLevel) + 1);

    if (level == null) {
      // Creating a new level
      level = new TreeLevel();
      addLevel(level);
      level.addNode(newTreeNodeState);
      return;
    }

    // The new child goes after the last loaded child of the nearest expanded node before its
    // parent, offset by its own index among its siblings.
    TreeNodeState previousNode = null;
    TreeNodeState node = (parentLevel == null) ? null : parentLevel.getPrevNode(parent);
    while (node != null && previousNode == null) {
      if (node.isExpanded())
        previousNode = node;
      node = parentLevel.getPrevNode(node);
    }

    // Position of the new child among its siblings
    int eleLocation = parent.getIndex(newTreeNodeState);

    if (previousNode != null) {
      // The node has a bloodrelation infront of it so we have to find the place
      // after it
      TreeNodeState child = (TreeNodeState) previousNode.getChildAt(previousNode.getChildCount() - 1);
      int indexOf = level.getIndexOf(child);

      // A missing last child leaves the node out of every level, although it was already added to
      // its parent.
      if (indexOf == -1) {
        System.out.println("ERROR! TreeLayoutCache::insertChildInLevel");
        return;
      }

      eleLocation = eleLocation + indexOf + 1;
    }

    level.insertNodeAt(newTreeNodeState, eleLocation);
  }

  /**
   * Creates a node for the child at the specified index. This should
   * only be called if parent has been expanded at least once.
   */
  private TreeNodeState createNodeAt(TreeNodeState parent, int childIndex) {
    // Children of nodes that were never expanded are loaded lazily later, so nothing is created
    // now.
    if (!parent.hasBeenExpanded())
      return null;

    TreeNodeState newTreeNodeState = null;
    Object childObject = null;
    // Any failure from the model or from insertion yields null and leaves positions unchanged.
    try {
      childObject = treeModel.getChild(parent.getValue(), childIndex);
      newTreeNodeState = createNodeForValue(childObject);
      parent.insert(newTreeNodeState, childIndex);
    } catch (Exception ex) {
      return null;
    }

    if (parent.isExpanded()) {
      insertChildInLevel(parent, newTreeNodeState);
    }

    // Set the size

    newTreeNodeState.updatePreferredSize(parent.getTreePath().pathByAddingChild(childObject));

    int children_Count = parent.getChildCount();

    // Now, shift the rest of the children, below us, in my space.
    // There currently are (childCount-1) children, delta is 1/2 our
    // height
    int halfHeight = (newTreeNodeState.getPreferredHeight() + SIBLING_GAP) / 2;

    /*
     * First pass, up to childIndex subtract in halfHeight.
     */
    for (int i = 0; i < childIndex; i++) {
      TreeNodeState node = (TreeNodeState) parent.getChildAt(i);
      Point p = node.getRelativePosition();
      node.setRelativePosition(0, p.y - halfHeight);
    }
    /*
     * 2nd Pass, add in halfHeight to items from childIndex on
     */
    for (int i = childIndex + 1; i < children_Count; i++) {
      TreeNodeState node = (TreeNodeState) parent.getChildAt(i);
      Point p = node.getRelativePosition();
      node.setRelativePosition(0, p.y + halfHeight);
    }

    // Set the new node offset
    if (childIndex == 0) {
      // The only child sits on its parent at offset 0.
      if (childIndex == parent.getChildCount() - 1) {
        newTreeNodeState.setRelativePosition(0, 0);
      } else {
        // Set above first item
        TreeNodeState pNode = (TreeNodeState) parent.getChildAt(childIndex + 1);
        Point p = pNode.getRelativePosition();

        // The first of several children is placed one height plus the gap above its old first
        // sibling.
        newTreeNodeState.setRelativePosition(0, (p.y - SIBLING_GAP - newTreeNodeState
            .getPreferredHeight()));
      }
    } else {
      TreeNodeState pNode = (TreeNodeState) parent.getChildAt(childIndex - 1);
      Point p = pNode.getRelativePosition();
      // Any later child is placed one height plus the gap below the sibling before it.
      newTreeNodeState.setRelativePosition(0, (p.y + pNode.getPreferredHeight() + SIBLING_GAP));
    }

    return newTreeNodeState;
  }

  /**
   * Removes the subtree rooted at path from the cache.
   */
  public void delPath(TreePath path) {
    
    if(path == null)
    {
        return;
    }
    
    // We need to release the resources held by the TreeNodes under the
    // path 'path'

    TreeNodeState lastNode = getNodeForPath(path, true, false);

    if (lastNode != null) {
      removeMapping(lastNode);
      // The flag is cleared so that a later load rebuilds these children from the model.
      lastNode.hasBeenExpanded = false;

      // Each descendant's mapping is removed before it is taken out of the levels and detached.
      for (int i = 0; i < lastNode.getChildCount(); i++) {
        delPath(( (TreeNodeState) lastNode.getChildAt(i)).getTreePath());
      }

      lastNode.removeChildrenFromLevels();
      lastNode.removeAllChildren();
      
    }

  }

  ////
  // For quickly determining if a node/expansion is valid.
  ////

  /**
   * Returns true if a node is cached for the path <code>aPath</code>.
   */
  public boolean isNodeForPath(TreePath aPath) {

    TreeNodeState node = null;

    if ((node = getMapping(aPath)) == null)
      return false;
    else
      return true;

  }

  ////
  // Local methods dealing with TreeNodeStates
  ////

  private TreeNodeState getNodeForPath(TreePath path, boolean onlyIfVisible,
      boolean aForceLoad) {

    System.out.println("*******************************************");
    System.out.println("In the getNodeForPath");
    System.out.println("*******************************************");

    if (path == null)
      return null;

    // The mapping is tried first; only on a miss does the walk up the parent paths begin.
    TreeNodeState node = getMapping(path);

    // node was found, return it if it's visible, or we don't care about
    // visibility.
    if (node != null) {

      if (!onlyIfVisible || node.isVisible())
        return node;
      else
        return null;
    }

    // Walk up to the nearest cached ancestor, then load and resolve the
    // unknown paths on the way back down.

    Stack paths = new Stack();
    try {

      // A push & pull stack is used for storing the path as well as retriever
      // the temproray paths generated while expanding the tree.
      paths.push(path);

      String pathVale = path.toString();
      System.out.println("The primary path is : " + pathVale);

      // If no ancestor is mapped at all, the loop runs out with node still null and null is
      // returned.
      TreePath parentPath = path.getParentPath();

      TreePath pathToBeResolved = null;

      // Unknown ancestors are pushed while climbing, so the stack ends with the nearest unmapped
      // ancestor on top and the requested path at the bottom; popping then resolves them top-down
      // from the first mapped ancestor.
      while (parentPath != null) {

        node = getMapping(parentPath);

        String data = parentPath.toString();

        if (node != null) {

          // The control will come here when the position of the path to be
          // resolved has been found

          System.out.println("Found a matching path " + data);
          System.out.println("There are : " + paths.size() + " unknown paths to be resolved");

          while ((node != null) && (paths.size() > 0)) {
            pathToBeResolved = (TreePath) paths.pop();
            String data1 = pathToBeResolved.toString();
            System.out.println("The pathToBeResolved is : " + data1);

            // Children may be created here when aForceLoad is set, which is what lets a path below
            // a never-expanded node be resolved.
            node.getLoadedChildren(aForceLoad);

            int indexOfNode = treeModel.getIndexOfChild(node.getUserObject(),
                pathToBeResolved.getLastPathComponent());

            System.out.println("The childCount is : " + (node.getChildCount()));
            System.out.println("The childIndex is : " + indexOfNode);
            System.out.println("The onlyIfVisible is : " + onlyIfVisible);
            System.out.println("The node.isVisbile() is : " + node.isVisible());

            // A child index outside the node's loaded children, or an invisible parent when
            // visibility is required, ends the resolution with null.
            if ((indexOfNode != -1 && indexOfNode < (node.getChildCount()))
                && (!onlyIfVisible || node.isVisible())) {

              System.out.println("Resolved this guy");
              node = (TreeNodeState) node.getChildAt(indexOfNode);

            } else {
              node = null;
              System.out.println("Failed to resolve this guy");
            }

          } // End by the time its reached here the intermediate paths
            // are found.

          break; // Break out of the path while loop

        } else {

          // Push the unknown path onto the stack and cut the last coponent fom
          // the pathString

          paths.push(parentPath);
          data = parentPath.toString();

          System.out.println("The unknown path that was pushed is : " + data);

          parentPath = parentPath.getParentPath();

          data = String.valueOf(parentPath);

          System.out.println("The unknown path's parent is : " + data);

          System.out.println("The size of paths is : " + paths.size());

        }
      } // END OF WHILE IN PATHS
    } finally {
      // The stack is emptied even when the model throws during resolution.
      paths.removeAllElements();
    }

    if (node != null) {
      return node;
    }

    return null;
  }

  ////
  // Node size and placement
  ////

  public void setNodeDimensions(NodeDimensions dimensions) {
    nodeDimensions = dimensions;
  }

  public NodeDimensions getNodeDimensions() {
    return nodeDimensions;
  }

  /**
   * Returns the set of preferred dimensions for the value (propertly invoking
   * <code>getNodeDimensions</code> on the TreesNodeDimensions instance if one
   * is available otherwise returning null.
   * <p>
   * This is provided as a convenience to prevent having to test against null.
   */
  protected Dimension getNodeDimensions(Object value, TreePath path,
      boolean isExpanded, Dimension size) {
    NodeDimensions dimensions = getNodeDimensions();

    if (dimensions != null)
      return dimensions.getNodeDimensions(value, path, isExpanded, size);
    return null;
  }

  /**
   * Sets the height of each node.
   */
  public void setNodeHeight(int aHeight) {
    nodeHeight = aHeight;
  }

  /**
   * Returns the height of each node in the tree.
   */
  public int getNodeHeight() {
    return nodeHeight;
  }

  /**
   * Returns the preferred height of the tree.
   */
  public int getPreferredHeight() {
    int levelCount = getLevelCount();
    int maxCoord = 0;

    for (int i = 0; i < levelCount; i++) {
      TreeLevel level = getLevelAt(i);
      int nodeCount = level.getNodeCount();

      if (nodeCount == 0)
        System.out.println("ERROR: zero nodes in level " + i);
      else {
        // Get the last node of the level
        TreeNodeState node = level.getNodeAt(nodeCount - 1);

        if (i == 0)
          maxCoord = node.getAbsolutePosition().y;
        else
          maxCoord = Math.max(maxCoord, node.getAbsolutePosition().y);

      } // End else
    }

    // The height is the bottom edge of the lowest node, that is the largest last-node y plus one
    // node height; an empty tree gives just the node height.
    return (maxCoord + getNodeHeight());
  }

  /**
   * Returns the preferred width of the tree. This will be the width needed
   * to show the full width of the cells.
   */
  public int getPreferredWidth(Rectangle bounds) {
    int levelCount = getLevelCount();

    if (levelCount == 0)
      return 0;

    int pWidth = 0;

    for (int levelIt = 0; levelIt < levelCount; levelIt++) {
      TreeLevel level = getLevelAt(levelIt);

      // We need the biggest length

      pWidth += level.getPreferredWidth();

      // The width between levels is added after every level except the last.
      if ( (levelIt + 1) < levelCount)
        pWidth += level.getRightXWidth();

    }

    return pWidth;

  }

  //
  // structure changed method
  //

  public void setRootVisible(boolean newValue) {
    if (isRootVisible() != newValue) {
      if (root != null) {

        if (newValue) {

          root.updatePreferredSize(root.getTreePath());

          // Create the level for the root
          TreeLevel level = new TreeLevel();
          level.addNode(root);
          insertLevelAt(level, 0);
          // The root sits on the new level 0 and is moved to the center of its children.
          root.centerNodeOnChildren();

        } else {

          // The root's level is always index 0 when the root is visible.
          this.removeLevel(this.getLevelAt(0));


          // Since the root is no longer visible, it should no longer be
          // selected.
          if (treeSelectionModel != null) {
            treeSelectionModel.removeSelectionPath(root.getTreePath());
          }
        }

      }
    }
    rootVisible = newValue;
  }

  /**
   * Positions the root in the center of the supplied bounds.
   * 
   */
  public void centerRoot(Dimension dim) {
    int x = 0;
    // Worked example with height 400 and node height 20: y is 200 - 10 = 190, which centers the
    // root vertically.
    int y = (dim.height / 2) - (root.getPreferredHeight() / 2);
    root.setRelativePosition(new Point(x, y));
  }

  /**
   * Returns true if the root node of the tree is displayed.
   */
  public boolean isRootVisible() {
    return rootVisible;
  }

  public void setModel(TreeModel newModel) {
    // Set the new model ...
    treeModel = newModel;

    // Rebuild the paint stuctures ...

    rebuild();
  }

  /**
   * Returns the model providing information for the tree.
   */
  public TreeModel getModel() {
    return treeModel;
  }

  /**
   * Sets the <code>TreeSelectionModel</code> used to manage the selection to
   * new LSM.
   */
  public void setSelectionModel(TreeSelectionModel newLSM) {
    treeSelectionModel = newLSM;
  }

  /**
   * Returns the current <code>TreeSelectionModel</code>, which may be
   * <code>null</code>.
   */
  public TreeSelectionModel getSelectionModel() {
    return treeSelectionModel;
  }
  
public void treeNodesRemoved(TreeModelEvent event) {
  
  
  if(event == null) {
    return;
  }
  
  int[] childIndexs = event.getChildIndices();
  
  if (childIndexs == null) return;

  if (childIndexs.length == 0) return;

  // Find the parent of the removed children
  TreeNodeState node = getNodeForPath(event.getTreePath(), false, false);

  if(node == null) {
    return;
  }
  
  // Children of a never-expanded node are not loaded, so there is nothing to remove.
  if (!node.hasBeenExpanded()) return;


  // Go backwards to avoid most shifting
  for (int counter=childIndexs.length - 1; counter >= 0; counter--) {
    TreeNodeState childNode = (TreeNodeState) node.getChildAt(childIndexs[counter]);

    if (childNode.isExpanded()) {
      childNode.collapse(false);
    }

    // Remove the path from the selection
    if (treeSelectionModel != null)
    {
      TreePath path = childNode.getTreePath();

      treeSelectionModel.removeSelectionPath(path);
    }

    // Find the level for this child node and remove this node from the level
    TreeLevel childLevel = getLevelForNode(childNode);
    if (childLevel != null) {
      childLevel.removeNode(childNode);
    }
    node.remove(childNode);

  }

  // Center the children
  node.centerChildren();
}

  public void treeNodesInserted(TreeModelEvent event) {
    
    if(event == null)
    {
        return;
    }
    
    int[] children_Indexs = event.getChildIndices();
    
    if(children_Indexs == null)
    {
        return;
    }
    else if(children_Indexs.length == 0)
    {
        return;        
    }
    
    TreeNodeState parentNode = getNodeForPath(event.getTreePath(), false, false);

    if(parentNode == null)
    {
        return;
    }
    
    // Children of an unexpanded node will be loaded from the model when it first opens.
    if(!parentNode.hasBeenExpanded())
    {
        return;        
    }
    
    for(int counter = 0; counter < children_Indexs.length; ++counter) 
    {
      createNodeAt(parentNode, children_Indexs[counter]); 
    }

    if(parentNode.isExpanded()) {
      parentNode.nodeExpanded();
    }
    
  }

  /**
   * Messages to update the status of changes to the nodes in the tree.
   */
  public void treeNodesChanged(TreeModelEvent e) {
  
  
  if(e == null) {
    return;
  }

  int children_Indexs[] = e.getChildIndices();
  TreeNodeState nodeParent = getNodeForPath(e.getTreePath(), false, false);

  if(nodeParent == null) {
    return;
  }
  
  Object parentNodeObject = nodeParent.getValue();

  // The parent's own size is refreshed even when no child indices are given.
  nodeParent.updatePreferredSize();

  if(children_Indexs == null) {
    return;
  }
  
  for(int counter = 0; counter < children_Indexs.length; counter++) 
  {
    try{

      TreeNodeState childNode = (TreeNodeState) nodeParent.getChildAt( children_Indexs[counter]);
      
      childNode.setUserObject(treeModel.getChild(parentNodeObject,children_Indexs[counter]));

      childNode.updatePreferredSize();

    }catch(Exception ignore) { 
    }
  }
  
}

  public void treeStructureChanged(TreeModelEvent e) {
    if (e == null) return;

    TreePath changedTreePath = e.getTreePath();

    TreeNodeState change = getNodeForPath(changedTreePath, false, false);

    // A single-component path that is not mapped is taken as the root, which then triggers a full
    // rebuild.
    if (change == null && changedTreePath != null &&
          changedTreePath.getPathCount() == 1) {
        change = root;
    }

    if (change != null) {

      int        length = 0;
      boolean     isExpanded = change.isExpanded();

      // length is always 0 here, so shouldShift is always true.
      boolean       shouldShift = (length < 2);

      if (change == root) {
        // Root change, rebuild

        rebuild();

      } else {

        int                         changedParentIndex = 0;
        TreeLevel                   level = null;
        int                         levelIndex = 0;

        // Get the parent of the changed node

        TreeNodeState parentTaskNode = (TreeNodeState) change.getParent();
        changedParentIndex      = parentTaskNode.getIndex(change);

        // Collapse the changed node
        if (shouldShift && isExpanded) {
          change.collapse(false);
        }

        if (shouldShift) {
          level = getLevelForNode(change);
          levelIndex = (level == null) ? -1 : level.getIndexOf(change);
          if (levelIndex != -1) {
            level.removeNode(change);
          }
        }

        // The old node is detached before the replacement is created at the same index, and the
        // replacement takes its relative position and level slot.
        change.removeFromParent();

        TreeNodeState newTaskNode =
              createNodeForValue(treeModel.getChild(parentTaskNode.getValue(),
                                                    changedParentIndex));
        parentTaskNode.insert(newTaskNode, changedParentIndex);
        newTaskNode.setRelativePosition(change.getRelativePosition());

        if (shouldShift && levelIndex != -1) {
          level.insertNodeAt(newTaskNode, levelIndex);
        }

        // change will be dead now!

        // Expand the new TreeNodeState.
        if (shouldShift && isExpanded) {
          // The replacement has never been expanded, so this loads its children fresh from the
          // model.
          newTaskNode.expand(false);
        }


      }
    }

  }


  ////
  // Inner classes
  ////

  /**
   * TreeNodeState is used to internally represent a node. It manages the size
   * and placement of a particular node in the tree.
   */
  static public class TreeNodeState extends DefaultMutableTreeNode {

    /** Absolute position of the TreeNodeState */
    protected Point                 absPos;

    /** Relative position of the TreeNodeState */
    protected Point                 relPos;

    /** DataStorage of the path */
    protected TreePath              path;

    /** Preferred width of the node */
    protected int               preferredWidth;

    /** Preferred height of the node */
    protected int               preferredHeight;

    /** Status information */
    protected boolean               isExpanded;
    protected boolean               hasBeenExpanded;

    /** Layout cache that the node is ctached in */
    private final TreeLayoutCache   layoutCache;

    /**
     * Constructor used for creating new nodes
     */
    public TreeNodeState(TreeLayoutCache cache, Object objectCopy) {
      // Both positions start at the origin; the path stays null until a parent is set.
      super(objectCopy);
      layoutCache = cache;
      absPos = new Point(0, 0);
      relPos = new Point(0, 0);

    }

    /**
     * Returns true if this TreeNodeState has been expanded before.
     */
    public boolean hasBeenExpanded() {
      return hasBeenExpanded;
    }

    /**
     * Returns the path denoted by this TreeNodeState.
     */
    public TreePath getTreePath() {

      return path;

    }

    /**
     * Returns true if this TreeNodeState is currently expanded.
     */
    public boolean isExpanded() {
      return isExpanded;
    }

    /**
     * Returns the DataObject of this node.
     */
    public Object getValue() {
      return getUserObject();
    }

    /**
     * Make yourself visible by expanding all the parents.
     */
    public void makeVisible() {
      // first make the parents visible
      // this is a recursive call
      TreeNodeState parent = (TreeNodeState) getParent();

      if (parent != null)
        parent.expandParentAndReceiver();

    }

    /**
     * RemoveFromMapping removes us and all children from the mapping
     * that maps from TreePath to TreeNodeState.
     */
    protected void removeFromMapping() {

      if (path != null) {
        layoutCache.removeMapping(this);

        // The mapping is removed recursively only for nodes that have a path.
        for (int counter = getChildCount() - 1; counter >= 0; counter--) {

          ( (TreeNodeState) getChildAt(counter)).removeFromMapping();

        }
      }

    }

    /**
     * Indicates that the nodes in the tree are of fixed height only. Override
     * to allow for different heights.
     */
    protected boolean isFixedNodeHeight() {
      // NOTE: Currently, we do not allow variable heights.
      // so we'll return true here.

      return true;

    }

    /**
     * Returns true if this TreeNodeState is visible. That is, all the parents
     * have been expanded.
     */
    public boolean isVisible() {
      if(this == layoutCache.root)
        return true;

      TreeNodeState parent = (TreeNodeState)getParent();

      return (parent != null && parent.isExpanded() &&
              parent.isVisible());
    }

    /**
     * Lazily creates the children from the model and returns them.
     * 
     * @param loadChildren
     *          boolean flag indicating load all (children) or not
     *  
     */
    protected Enumeration getLoadedChildren(boolean loadChildren) {
      // Three cases: first load when loadChildren is set, reconciling an already loaded node with
      // the model's child count, and returning whatever exists when loading was not asked for.
      // Only the reconcile path creates missing children, and only when the model has more; fewer
      // model children leave extra nodes untouched.
      Object parentObject = (Object) getValue();
      TreeModel model = layoutCache.getModel();

      int parentChildCount = model.getChildCount(parentObject);

      int thisChildCount = getChildCount();

      System.out.println("The child count of the real object is : "
          + parentChildCount);

      if (loadChildren && !hasBeenExpanded) {

        hasBeenExpanded = true;

      } else if (hasBeenExpanded) {
        // Already loaded the children and have expanded atleast once before,
        // the children counts on both sides should be the same !!

        System.out.println("The child count of this treeNodeState is : "
            + thisChildCount);

        if (parentChildCount <= thisChildCount)
          return super.children();
        else if (parentChildCount > thisChildCount) {
          // The model has more children than we know of, so create the
          // missing ones

          System.out.println("Already expanded so have to insert the node");

          // Missing children are created at the tail indices, e.g. 3 loaded and 5 in the model
          // creates indices 3 and 4 through createNodeAt, which also shifts siblings.
          for (int counter = thisChildCount; counter < parentChildCount; counter++) {
            layoutCache.createNodeAt(this, counter);
          }

          return super.children();

        }
      } else if (!loadChildren) {
        // Children were never loaded and loading was not requested
        return super.children();
      }

      // Reached on first load; children are appended in model order without being placed into any
      // level or given positions.
      hasBeenExpanded = true;

      for (int counter = 0; counter < parentChildCount; counter++) {
        Object childObject = model.getChild(parentObject, counter);
        TreeNodeState childNode = layoutCache.createNodeForValue(childObject);

        add(childNode);
      }

      return super.children();
    }

    protected void resetChildrenPaths(TreePath parentPath) {
      layoutCache.removeMapping(this);
      if (parentPath == null)
        path = new TreePath(getUserObject());
      else
        path = parentPath.pathByAddingChild(getUserObject());
      layoutCache.addMapping(this);
      for (int counter = getChildCount() - 1; counter >= 0; counter--) {
        ( (TreeNodeState) getChildAt(counter)).resetChildrenPaths(path);
      }
    }

    /**
     * ExpandParentAndReceiver will call <code>expand</code> on all the
     * parents of this node, and this node, if <code>expand</code> hasn't
     * been invoked before.
     */
    protected void expandParentAndReceiver() {
      TreeNodeState parent = (TreeNodeState) getParent();

      if (parent != null)
        parent.expandParentAndReceiver();

      expand();
    }

    public void expand() {

      expand(true);

    }

    /**
     * Expands this node, creating its children on the first expansion.
     */
    protected void expand(boolean canBeAnimated) {

      if (isExpanded() || isLeaf()) {
        return;
      }
      // The first expansion creates the children from the model; later ones only put the kept
      // children back into the next level.
      if (!hasBeenExpanded) {
        doExpand();
        hasBeenExpanded = true;
      } else {
        // Children already exist, just put them back into the levels

        addChildrenToLevel();
        centerChildren();
        updateAbsolutePosition();

      }
      nodeExpanded();
    }

    /**
     * Does the necessary work to expand.
     */
    protected void doExpand() {
      if (isExpanded())
        return;

      // Update isExpanded before we update the graph. Otherwise the graph
      // assumes this node will be visible (Which it won't be until we are
      // expanded).

      isExpanded = true;

      if (isLeaf())
        return;

      // Find out the location of the new drawing area
      int childIndex = 0;

      TreeLevel level = layoutCache.getLevelForNode(this);
      int levelIdx = layoutCache.getIndexOfLevel(level);
      TreeLevel nextLevel = layoutCache.getLevelAt(levelIdx + 1);



      if (nextLevel != null) {
        TreeNodeState bloodRelative = null;
        TreeLevel level1 = layoutCache.getLevelForNode(this);
        TreeNodeState node = level1.getPrevNode(this);

        while (node != null) {
          // New children go after the last child of the nearest expanded, non-leaf node before
          // this one in the level, which keeps levels ordered the same way as their parents.
          if (node.isExpanded() && !node.isLeaf()) {
            bloodRelative = node;
            break;
          }
          node = level1.getPrevNode(node);
        }

        if (bloodRelative != null) {
          // The node has a bloodrelation infront of it so we have to find the
          // place
          // after it

          TreeNodeState child = (TreeNodeState) bloodRelative.getChildAt(bloodRelative
              .getChildCount() - 1);

          int indexOf = nextLevel.getIndexOf(child);

          // With indexOf -1 this gives 0, so the children go at the start of the level.
          childIndex = childIndex + indexOf + 1;

        }
      } else {
        // Create the first level
        nextLevel = new TreeLevel();
        layoutCache.addLevel(nextLevel);
        childIndex = 0;
      }

      TreePath treePath = getTreePath();
      int children_Count = layoutCache.treeModel.getChildCount(treePath.getLastPathComponent());
      for (int counter = 0; counter < children_Count; counter++) {

        Object childObject = layoutCache.treeModel.getChild(this.getUserObject(), counter);

        TreeNodeState newTreeNodeState = layoutCache.createNodeForValue(childObject);

        this.add(newTreeNodeState);
        // setParent inside add already registers the mapping; this second put replaces it with the
        // same entry.
        layoutCache.addMapping(newTreeNodeState);
        nextLevel.insertNodeAt(newTreeNodeState, childIndex);
        childIndex = childIndex + 1;
      } // End for

      // Lay the children out around this node
      centerChildren();
    }

    /**
     * This method is to center the intersection of the node relation and its
     * parent and also to center all the children with the display
     */

    public void centerChildren() {

      // Lets use the hgap as the space between them

      int childCount = getChildCount();

      // Placement uses the fixed node height, not each child's preferred height.
      int nodeHeight = layoutCache.getNodeHeight();

      int hGap = TreeLayoutCache.SIBLING_GAP;

      // size of the row containing the children
      int rowHeight = (TreeLayoutCache.NON_SIBLING_GAP + (nodeHeight * childCount) + (childCount - 1) * hGap);
      // Worked example with nodeHeight 20, three children and the gaps 4 and 16: rowHeight is 16 +
      // 60 + 8 = 84, the first child starts at -42 + 8 + 10 = -24, and the rest follow at -0 and
      // 24, each step being nodeHeight plus SIBLING_GAP.
      int newYPos = rowHeight / (-2) + hGap * 2 + nodeHeight / 2;


      // Seek through the list and place them one after another

      for (int counter = 0; counter < childCount; counter++) {
        TreeNodeState newNode = (TreeNodeState) getChildAt(counter);
        newNode.setRelativePosition(0, newYPos);
        newYPos = newYPos + nodeHeight + hGap;

      } /* End For Make space for children loop */

    }

    private void addChildrenToLevel() {
      // The flag is set first because the helpers below treat this node as expanded.
      isExpanded = true;

      TreeLevel level = layoutCache.getLevelForNode(this);
      int levelIdx = layoutCache.getIndexOfLevel(level);
      TreeLevel nextLevel = layoutCache.getLevelAt(levelIdx + 1);
      int childIndex = 0;

      if (nextLevel != null) {
        TreeNodeState bloodRelative = null;
        TreeNodeState node = level.getPrevNode(this);
        while (node != null) {
          if (node.isExpanded() && !node.isLeaf()) {
            bloodRelative = node;
            break;
          }
          node = level.getPrevNode(node);
        }

        if (bloodRelative != null) {
          // The node has a bloodrelation infront of it so we have to find the
          // place
          // after it

          TreeNodeState child = (TreeNodeState) bloodRelative.getChildAt(bloodRelative
              .getChildCount() - 1);

          int indexOf = nextLevel.getIndexOf(child);

          childIndex = childIndex + indexOf + 1;

        }
      } else {
        // Create the first level
        nextLevel = new TreeLevel();
        layoutCache.addLevel(nextLevel);
        childIndex = 0;
      }

      int children_Count = getChildCount();

      for (int counter = 0; counter < children_Count; counter++) {
        nextLevel.insertNodeAt((TreeNodeState) getChildAt(counter), childIndex);
        childIndex = childIndex + 1;
      }
    }

    /**
     * Makes room for the newly shown children by shifting the neighbouring
     * nodes of this level.
     */
    protected void nodeExpanded() {

      if (isLeaf())
        return;

      TreeLevel level = layoutCache.getLevelForNode(this);

      if (level == null)
        return;

      TreeNodeState upNode = null;

      TreeNodeState currentNode = level.getPrevNode(this);

      while (currentNode != null) {
        if (currentNode.isExpanded()
            && currentNode.getChildCount() > 0) {

          upNode = currentNode;
          break;
        }

        currentNode = level.getPrevNode(currentNode);
      }

      int oldAbsPos = getAbsolutePosition().y;
      int absDiff = 0;

      if (upNode != null) {

        Point pointBelow = upNode.getAbsolutePosition();

        // Get the child beneath it

        TreeNodeState lowermostSibling = (TreeNodeState) upNode.getChildAt(upNode.getChildCount() - 1);

        // The space needed below the previous expanded neighbour's last child is its bottom edge
        // plus twice the sibling gap; this node's first child must start below that.
        int absUpperBound = pointBelow.y
            + lowermostSibling.getRelativePosition().y
            + layoutCache.getNodeHeight() + TreeLayoutCache.SIBLING_GAP
            * 2;

        int lowerBound = oldAbsPos
            + ( (TreeNodeState) getChildAt(0)).getRelativePosition().y - TreeLayoutCache.SIBLING_GAP
            * 2;

        // absDiff is negative when the children overlap, so nodes above are moved up by the
        // overlap.
        if (lowerBound < absUpperBound)
          absDiff = lowerBound - absUpperBound;

      }

      /*
       * Must Shift All Siblings Up Absdiff offset
       */

      TreeNodeState downNode = null;

      currentNode = level.getNextNode(this);

      while (currentNode != null) {
        if (currentNode.isExpanded()
            && currentNode.getChildCount() > 0) {

          downNode = currentNode;
          break;
        }
        currentNode = level.getNextNode(currentNode);
      }

      int absDiffY = 0;

      if (downNode != null) {

        Point absRelPos = downNode.getAbsolutePosition();

        // Get the upper bound of the node which is like the first child from
        // the bottom

        TreeNodeState topMostSibling = (TreeNodeState) downNode.getChildAt(0);

        int absUpperBound = absRelPos.y
            + topMostSibling.getRelativePosition().y
            - TreeLayoutCache.SIBLING_GAP * 2;

        int lowerBound = oldAbsPos
            + ( (TreeNodeState) getChildAt(getChildCount() - 1)).getRelativePosition().y
            + layoutCache.nodeHeight + TreeLayoutCache.SIBLING_GAP
            * 2;

        // absDiffY is positive when this node's last child would run into the next expanded
        // neighbour's first child, so the nodes below move down.
        if (absUpperBound < lowerBound)
          absDiffY = lowerBound - absUpperBound;

      }

      /*
       * Must Shift All Siblings Down Absdiff offset
       */
      adjustNodePositions(absDiff, absDiffY);

      // false means the graph is only shifted when some level starts above y 0.
      this.layoutCache.zeroGraph(false);
    }

    /**
     * Collapses this node.
     */
    public void collapse() {
      collapse(true);
    }

    // This is fr the dependency graph when the sub-graph has to be collapsed
    // the node is not really collapsed for the next level to be loaded
    // as we need the intermediate levels to remain loaded !!!

    public void closeTheNode() {
      // Unlike doCollapse this skips the expanded and leaf checks and keeps hasBeenExpanded, so
      // the loaded children stay attached and come back on the next expand.
      preCollapse();
      removeChildrenFromLevels();
      isExpanded = false;
      layoutCache.zeroGraph(false);
    }

    /**
     * Collapses this node.
     */
    protected void collapse(boolean canBeAnimated) {
      doCollapse();
    }

    /**
     * Does the necessary work to collapse.
     */
    protected void doCollapse() {
      if (!isExpanded() || isLeaf()) {
        return;
      }

      preCollapse();
      removeChildrenFromLevels();
      isExpanded = false;
      layoutCache.zeroGraph(false);
    }

    private void preCollapse() {

      // The shrink is capped by computeShrinkSize so that collapsing never pulls deeper visible
      // levels into each other.
      int upperbound = this.computeShrinkSize();
      int upOffset = 0;
      int downOffset = 0;

      int leftBound = Integer.MAX_VALUE;
      int rightBound = Integer.MAX_VALUE;

      TreeLevel level = layoutCache.getLevelForNode(this);
      // Get its siblings in the level

      TreeNodeState left = level.getPrevNode(this);
      TreeNodeState right = level.getNextNode(this);

      // A node alone in its level moves nothing on collapse.
      if (right == null && left == null) {
        return;
      }

      // Multiple other cases of computation

      int myAbs = getAbsolutePosition().y;

      if (left != null) {
        int absHeight = left.getAbsolutePosition().y
            + layoutCache.nodeHeight;

        // leftBound is the free space above this node minus the required gap, which is SIBLING_GAP
        // for a shared parent and NON_SIBLING_GAP otherwise; rightBound is the same below.
        leftBound = myAbs - absHeight;
        if (left.getParent() == this.getParent())
          leftBound -= TreeLayoutCache.SIBLING_GAP;
        else
          leftBound -= TreeLayoutCache.NON_SIBLING_GAP;

      }

      if (right != null) {
        int absHeight = myAbs + layoutCache.nodeHeight;
        rightBound = right.getAbsolutePosition().y - absHeight;

        if (right.getParent() == this.getParent())
          rightBound -= TreeLayoutCache.SIBLING_GAP;
        else
          rightBound -= TreeLayoutCache.NON_SIBLING_GAP;

      }

      if (left == null) {
        upOffset = 0;
        downOffset = Math.min(rightBound, upperbound);
      } else if (right == null) {
        upOffset = Math.min(leftBound, upperbound);
        downOffset = 0;

      } else if (upperbound == Integer.MAX_VALUE) {
        upOffset = leftBound;
        downOffset = rightBound;
      } else {

        // We need to do some stuff about the equalization of
        // the frames

        int centerY = myAbs + layoutCache.nodeHeight / 2;

        // When both neighbours exist the shrink is split in proportion to the distance to each
        // side, e.g. distances 30 and 10 with a shrink of 40 give 30 up and 10 down, then each
        // share is capped by its own free space with the excess moved to the other side.
        int leftBound1 = centerY - left.getAbsolutePosition().y
            + layoutCache.nodeHeight;

        int rightBound1 = right.getAbsolutePosition().y - centerY;

        int totalBound = leftBound1 + rightBound1;

        float leftPercentage = (float) leftBound1 / (float) totalBound;
        float rightPercentage = (float) rightBound1 / (float) totalBound;

        // Have to obtain the percentages and equate that number with the
        // graphial
        // number

        leftBound1 = (int) (upperbound * leftPercentage);
        rightBound1 = (int) (upperbound * rightPercentage);

        if (leftBound > leftBound1) {
          if (rightBound > rightBound1) {
            upOffset = leftBound1;
            downOffset = rightBound1;
          } else {
            downOffset = rightBound;
            upOffset = Math.min(leftBound, (leftBound1 + (rightBound1 - rightBound)));
          }
        } else {
          upOffset = leftBound;
          downOffset = Math.min(rightBound, (rightBound1 + (leftBound1 - leftBound)));
        }

      }
      // Nodes above move down by upOffset, nodes below move up by downOffset

      adjustNodePositions(upOffset, -1 * downOffset);

    }

    /**
     * Removes all the descendants of this node from the levels and marks them
     * collapsed. Levels that are left empty are removed.
     */
    public void removeChildrenFromLevels() {
      int levelCount = -1;
      Vector children = null;
      TreeLevel level = layoutCache.getLevelForNode(this);
      int levelIndex = layoutCache.getIndexOfLevel(level);
      Vector currentLevel = new Vector();

      // Seek through the tree levels and delete onwards

      currentLevel.addElement(this);

      while ( (currentLevel.size() > 0)) {
        levelIndex = levelIndex + 1;

        level = layoutCache.getLevelAt(levelIndex);

        children = new Vector();

        Enumeration enu = currentLevel.elements();

        while (enu.hasMoreElements()) {
          TreeNodeState node = (TreeNodeState) enu.nextElement();
          if (node.isExpanded()) {
            // Descendants are marked collapsed as well, so a later expand of this node shows only
            // its direct children.
            node.isExpanded = false;
            int children_Count = node.getChildCount();

            for (int counter = 0; counter < children_Count; counter++) {
              // The child levels also need to be collapsed
              TreeNodeState node1 = (TreeNodeState) node.getChildAt(counter);
              // Descendants of collapsed nodes are never added, since they are not in any level. A
              // null level here would throw if an expanded node had children but no level below
              // it.
              level.removeNode(node1);
              children.addElement(node1);
            } /* End for */

          } /* End isExpanded */

        } /* Build the list of roots to delete from */

        // Only the first level that becomes empty is remembered; it and all deeper levels are
        // removed afterwards from the end backwards.
        if ( (level != null) && (levelCount == -1) && (level.getNodeCount() == 0)) {
          // Remember the first level that became empty

          levelCount = levelIndex;
        }

        currentLevel = children;

      } /* Whie level.size != 0 */

      // Delete all levels from here onwards

      if (levelCount != -1) {

        // Delete reverse order so no shifting of the levels is done

        for (int counter = layoutCache.getLevelCount() - 1; counter >= levelCount; counter--) {
          layoutCache.removeLevelAt(counter);
        }
      } /* End delete levels */

    }

    /**
     * This function will adjust all the children and siblings below the upper
     * node positions and the bottom ones below it relative to the center point
     * of the node
     */

    private void adjustNodePositions(int absDiffTop, int absDiffBottom) {

      if ( (absDiffTop == 0) && (absDiffBottom == 0))
        return;

      // Get the level of the node

      TreeLevel level = layoutCache.getLevelForNode(this);

      // The node has to be in the level .. if its not then something is wrong
      int myIndex = level.getIndexOf(this);

      if (myIndex == -1) {
        System.out.println("ERROR in adjustNodePositions");
        System.out.println("- could not locate index of self in a level");
        return;

      }

      // If absdiffTOp is not 0 then all the nodes to my top have to be moved
      // down
      // and below me

      if (absDiffTop != 0) {

        for (int counter = 0; counter < myIndex; counter++) {
          TreeNodeState node = level.getNodeAt(counter);

          node.setRelativePosition(0, node.getRelativePosition().y + absDiffTop);

        } // End for

      } /* End AbsDiffTop */

      if (absDiffBottom != 0) {

        int levelCount = level.getNodeCount();

        for (int counter = myIndex + 1; counter < levelCount; counter++) {
          TreeNodeState node = level.getNodeAt(counter);
          node.setRelativePosition(0, node.getRelativePosition().y + absDiffBottom);
        } /* End for the remainder of the nodes */

      } /* End absDiffBottom */

      // Walk up through the levels above and re-center the parents on their
      // children

      int thisIndex = layoutCache.getIndexOfLevel(level);

      int xOffsetChangeCount = 0;
      boolean changeVal = false;

      // The re-centering climbs level by level toward the top and stops at the first level where
      // no parent moved.
      for (int counter = thisIndex - 1; counter >= 0; counter--) {
        changeVal = false;
        TreeLevel nextLevel = layoutCache.getLevelAt(counter);

        boolean parentNodeFound = true;
        xOffsetChangeCount = 0;

        int levelCount = nextLevel.getNodeCount();

        for (int counter2 = 0; counter2 < levelCount; counter2++) {
          TreeNodeState node = nextLevel.getNodeAt(counter2);

          if (node.isExpanded() && node.getChildCount() > 0) {
            xOffsetChangeCount = node.centerNodeOnChildren();
            // This makes sure that all the nodes to the right
            // of me will be moved accordingly
            if (xOffsetChangeCount != 0) {
              changeVal = true;
              // Only nodes left of the first moved parent get that parent's shift; afterwards each
              // non-parent node takes the shift of the parent last seen before it.
              if (parentNodeFound) {
                // Get all to the left 0 to i-1 and move them
                for (int counter3 = counter2 - 1; counter3 >= 0; counter3--) {
                  TreeNodeState sibling = nextLevel.getNodeAt(counter3);
                  sibling.setRelativePosition(0, sibling
                      .getRelativePosition().y
                      + xOffsetChangeCount);
                } // End for children to the left
              } // End if first parent node
            } // End changeVal != 0
            parentNodeFound = false;
          } else {
            TreeNodeState sibling = nextLevel.getNodeAt(counter2);
            if (xOffsetChangeCount != 0)
              sibling.setRelativePosition(0, sibling.getRelativePosition().y
                  + xOffsetChangeCount);
          } /*
             * Else not a parent
             */

        } /* End for levelCount */

        // If change count is zero then there is no need to go further lower
        // levels

        if (changeVal == false)
          break;

      } /* For Tree levels */

      // The hidden root has no level, so it is centered separately after the walk if anything
      // moved.
      if ( (layoutCache.rootVisible == false) && (changeVal != false)) {
        // The hidden root still has to be centered on its children

        if ( (layoutCache.root.isExpanded()) && (layoutCache.root.getChildCount() > 0))
          layoutCache.root.centerNodeOnChildren();
      }

    }

    /**
     * ComputeShrinkSize will return how much the distance between the children
     * of this node would shrink (absolute value) if we were to collapse. The
     * returned value will take into consideration the children of this node
     * being expanded. Returns an Int containing the number of units the
     * children would shrink.
     */
    private int computeShrinkSize() {
      // Children will contain the next level below the nodes.
      Vector children;

      children = new Vector();

      children.addElement(this);

      int smallest = Integer.MAX_VALUE;

      TreeLevel previousLevel = null;
      TreeNodeState currentNodeUp = null;
      TreeNodeState currentNodeDown = null;

      while (children.size() != 0) {

        Vector nextChildren = new Vector();

        // Collect the visible children of the current generation

        Enumeration enu = children.elements();

        while (enu.hasMoreElements()) {
          TreeNodeState node = (TreeNodeState) enu.nextElement();

          if (node.isExpanded()) {
            int children_Count = node.getChildCount();

            for (int counter = 0; counter < children_Count; counter++) {
              nextChildren.addElement( (TreeNodeState) node
                  .getChildAt(counter));
            }
          }
        }
        if (nextChildren.size() > 0) {
          TreeNodeState upperChild = (TreeNodeState) nextChildren
              .elementAt(0);

          TreeNodeState lowerChild = (TreeNodeState) nextChildren
              .elementAt(nextChildren.size() - 1);

          previousLevel = layoutCache.getLevelForNode(upperChild);

          // Get previous sibling and the next ones

          currentNodeUp = previousLevel.getPrevNode(upperChild);

          // Reaching the edge of a level means nothing constrains the shrink in that direction, so
          // the smallest value so far, possibly Integer.MAX_VALUE, is returned.
          if (currentNodeUp == null)
            return smallest;

          currentNodeDown = previousLevel.getNextNode(lowerChild);

          if (currentNodeDown == null)

            return smallest;

          // Have to compute the values when the current frame is deleted
          // Get the max of the prev sibling , and the gripy around him

          int a = currentNodeUp.getAbsolutePosition().y
              + layoutCache.nodeHeight;

          int b = currentNodeDown.getAbsolutePosition().y;

          // The usable gap between two neighbouring subtrees is the distance between the upper
          // one's bottom and the lower one's top, minus two sibling gaps on each side.
          int compromisedHeight = b - 2 * TreeLayoutCache.SIBLING_GAP
              - (a + 2 * TreeLayoutCache.SIBLING_GAP);

          smallest = Math
              .min(smallest, compromisedHeight);

        } /* End if children size != 0 */

        children = nextChildren;

      } /* End While there are children */


      if (previousLevel == null)
        return smallest;

      int nextLevel = layoutCache.getIndexOfLevel(previousLevel);
      // This reads the same level again rather than the next one; the loop then steps down with
      // index + 1 at its end.
      previousLevel = layoutCache.getLevelAt(nextLevel);

      while (previousLevel != null) {
        // (1) Find the nearest expanded node above our last known upper
        // sibling and take its last child as the new upper sibling
        // (2) Find the nearest expanded node below our last known lower
        // sibling and take its first child as the new lower sibling
        // (3) Compute the height again ...

        TreeNodeState tempNode = currentNodeUp;
        currentNodeUp = null;

        while (tempNode != null && currentNodeUp == null) {
          if (tempNode.isExpanded() && tempNode.getChildCount() > 0)
            currentNodeUp = tempNode;
          tempNode = previousLevel.getPrevNode(tempNode);
        }

        // If the current node is null then there is no expanded guy to the
        // left and then we can stop the calculation
        if (currentNodeUp == null)
          return smallest;

        // Now get the last child of this node
        currentNodeUp = (TreeNodeState) currentNodeUp.getChildAt(currentNodeUp.getChildCount() - 1);

        tempNode = currentNodeDown;
        currentNodeDown = null;

        while (tempNode != null && currentNodeDown == null) {
          if (tempNode.isExpanded() && tempNode.getChildCount() > 0)
            currentNodeDown = tempNode;
          tempNode = previousLevel.getNextNode(tempNode);
        }
        if (currentNodeDown == null)
          return smallest;

        // Now get the first child of this node
        currentNodeDown = (TreeNodeState) currentNodeDown.getChildAt(0);

        // Now compute the height etc again

        int a = currentNodeUp.getAbsolutePosition().y
            + layoutCache.nodeHeight;

        int b = currentNodeDown.getAbsolutePosition().y;

        int compromisedHeight = b - 2 * TreeLayoutCache.SIBLING_GAP
            - (a + 2 * TreeLayoutCache.SIBLING_GAP);

        smallest = Math.min(smallest, compromisedHeight);

        // Now lets get the next level !!
        nextLevel = layoutCache.getIndexOfLevel(previousLevel);

        previousLevel = layoutCache.getLevelAt(nextLevel + 1);

      } /* For evaluting the collpase size between the levels */

      return smallest;

    }

    /**
     * Moves this node to the center of its children and returns the offset.
     */

    public int centerNodeOnChildren() {

      TreeNodeState thisNode = this;
      int child_Count = thisNode.getChildCount();

      // Callers must ensure at least one child exists; with none getChildAt throws.
      TreeNodeState topPoint = (TreeNodeState) thisNode.getChildAt(0);
      TreeNodeState lowerPoint = (TreeNodeState) thisNode.getChildAt(child_Count - 1);

      // Node Lower Upper Bounds K1 and K2

      int absPosOfRelPt = thisNode.getAbsolutePosition().y;
      // Despite the names, upperBound is the last child's offset and lowerBound the first's; the
      // mean is the midpoint of the two, e.g. children at -24 and 24 around y 100 give mean 100
      // and no change.
      int upperBound = absPosOfRelPt + lowerPoint.getRelativePosition().y;

      int lowerBound = absPosOfRelPt + topPoint.getRelativePosition().y;

      int mean = (lowerBound + upperBound) / 2;

      int change = mean - absPosOfRelPt;

      // The parent moves by change while every child moves back by the same amount, so the
      // children keep their absolute positions and only the parent is re-centered.
      thisNode.setRelativePosition(0, thisNode.getRelativePosition().y + change);

      for (int counter = 0; counter < child_Count; counter++) {
        TreeNodeState childNode = (TreeNodeState) thisNode.getChildAt(counter);
        childNode.setRelativePosition(0, childNode.getRelativePosition().y - change);

      }

      return change;
    }

    /**
     * Returns true if this node has a valid size.
     */
    public boolean hasValidSize() {
      return (preferredHeight != 0);
    }

    /**
     * Marks the cached size as being invalid, the size will be recalculated
     * the next time getPreferredHeight or getPreferredWidth is invoked.
     */
    protected void markSizeInvalid() {
      preferredHeight = 0;
    }

    /**
     * Recursively calls markSizeInvalid on all the children.
     */
    protected void deepMarkSizeInvalid() {
      markSizeInvalid();

      for (int counter = getChildCount() - 1; counter >= 0; counter--) {
        ( (TreeNodeState) getChildAt(counter)).deepMarkSizeInvalid();
      }
    }

    /**
     * Updates the preffered size of this node.
     */
    protected void updatePreferredSize() {
      updatePreferredSize(getTreePath());
    }

    /**
     * Updates the preferred size based on the path <code>path</code>.
     */
    protected void updatePreferredSize(TreePath path) {
      Dimension newSize = layoutCache.getNodeDimensions(getUserObject(), path,
          isExpanded(), null);

      // A missing dimensions provider or a zero height leaves the size at 0, which hasValidSize
      // reads as not yet computed.
      if (newSize == null) {
        preferredHeight = 0;
        preferredWidth = 0;

      } else if (newSize.height == 0) {
        preferredHeight = 0;
        preferredWidth = 0;

      } else {
        preferredWidth = newSize.width;
        if (isFixedNodeHeight()) {
          // Fixed nodeHeight specified, don't use height from renderer.
          preferredHeight = layoutCache.getNodeHeight();
        } else {
          preferredHeight = newSize.height;

        }
      }
    }

    /**
     * Returns the height needed to layout the cell.
     */
    public int getPreferredHeight() {
      // With fixed heights the cached size is bypassed and the shared node height is returned.
      if (isFixedNodeHeight()) {
        return layoutCache.getNodeHeight();
      }

      if (!hasValidSize()) {
        updatePreferredSize(getTreePath());
      }
      return preferredHeight;
    }

    /**
     * Returns the width needed to layout the cell.
     */
    public int getPreferredWidth() {
      if (!hasValidSize()) {
        updatePreferredSize(getTreePath());
      }
      return preferredWidth;
    }

    /**
     * Returns the bounds for this node. The results are returned in
     * <code>placeIn</code> if it is not null, otherwise a new instance of
     * Rectangle is created and returned.
     */
    public Rectangle getNodeBounds(Rectangle placeIn) {
      if (placeIn == null) {
        placeIn = new Rectangle(absPos.x, absPos.y, getPreferredWidth(),
            getPreferredHeight());
      } else {
        placeIn.x = absPos.x;
        placeIn.y = absPos.y;
        placeIn.width = getPreferredWidth();
        placeIn.height = getPreferredHeight();
      }
      return placeIn;
    }

    ////
    // Changing the position of the node.
    ////

    /**
     * Returns the absolute position of the node.
     */
    public Point getAbsolutePosition() {
      // A copy is returned, so callers cannot move a node by changing the point.
      return new Point(absPos);
    }

    /**
     * Updates the absolute position of our children and of ourselves.
     */
    public void updateAbsolutePosition() {
      // A node without a parent takes its relative position as its absolute position; every other
      // node adds its offset to a copy of the parent's absolute point. The recursion runs through
      // children(), which is empty while collapsed, so hidden descendants keep stale absolute
      // positions until the node is expanded again and updateAbsolutePosition runs.
      if (parent == null) {
        absPos = new Point(relPos);
      } else {
        absPos = ( (TreeNodeState) parent).getAbsolutePosition();
        absPos.x += relPos.x;
        absPos.y += relPos.y;
      }

      // Make the children update themselves.
      for (Enumeration kids = children(); kids.hasMoreElements();) {
        ( (TreeNodeState) kids.nextElement()).updateAbsolutePosition();
      }

    }

    /**
     * Sets the position of this node realled to our parent.
     */
    public void setRelativePosition(Point newLocation) {
      // Each set recomputes the absolute positions of the whole visible subtree below this node.
      relPos = new Point(newLocation);
      updateAbsolutePosition();
    }

    /**
     * Sets the position of this node realted to our parent.
     */
    public void setRelativePosition(int x, int y) {
      setRelativePosition(new Point(x, y));
    }

    /**
     * Returns the relative position that has been set for this node.
     */
    public Point getRelativePosition() {
      return new Point(relPos);
    }

    ////
    // Overriden issues
    ////

    /**
     * Overridden to compute the path of this node from its new parent and
     * register it in the mapping.
     */
    public void setParent(MutableTreeNode newParent) {
      super.setParent(newParent);
      if (newParent != null) {
        // The path is derived from the parent's path, so a parent must have its path set before
        // children are added; the entry is then registered in the mapping.
        path = ( (TreeNodeState) newParent)
            .getTreePath().pathByAddingChild(getUserObject());

        layoutCache.addMapping(this);

      }
    }

    /**
     * Overriden to remove any paths with this node as a parent. This will
     * recursivly message children so that they can release their mapping.
     */
    public void remove(int childIndex) {
      ( (TreeNodeState) getChildAt(childIndex)).removeFromMapping();
      super.remove(childIndex);
    }

    /**
     * Resets the user object of the receiver to <code>object</code>.
     */
    public void setUserObject(Object object) {
      super.setUserObject(object);
      // Changing the user object changes this node's path and every descendant's, so all mapping
      // entries are re-registered.
      if (path != null) {
        TreeNodeState parent = (TreeNodeState) getParent();
        if (parent != null) {
          resetChildrenPaths(parent.getTreePath());
        } else {
          resetChildrenPaths(null);
        }
      }
    }

    public Enumeration children() {
      // Collapsed nodes report no children here even though they may still hold loaded child
      // nodes; getChildCount and getChildAt still see them, which is why layout code mixes both
      // views.
      if (!isExpanded()) {
        return DefaultMutableTreeNode.EMPTY_ENUMERATION;
      }
      return super.children();
    }

    public boolean isLeaf() {
      return layoutCache.getModel().isLeaf(getValue());
    }
  }

  /**
   * NodeDimensions is responsible for returning the size of a particular node.
   */
  abstract public static class NodeDimensions {
    /**
     * Returns the size to use for drawing the value at the specified
     * location.
     */
    abstract public Dimension getNodeDimensions(Object value, TreePath cachedPath,
        boolean expanded, Dimension placeIn);
  }

}
