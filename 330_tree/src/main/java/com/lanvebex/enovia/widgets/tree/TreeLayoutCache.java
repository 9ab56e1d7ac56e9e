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

/**
 * Caches the position and dimension information for the nodes of a tree
 * that is laid out level by level.
 */

class TreeLayoutCache 
{
 /**
   * The space between sibling nodes.  Siblings are nodes that
   * have the same parent.
   */
  static final int SIBLING_GAP = 4;
  /**
   * The space between nodes that have different parents.  Siblings are 
   * nodes that have the same parent.
   */
  static final int NON_SIBLING_GAP = 16;
  
  /**
   * Used to get the size for a particular node.
   */
  protected NodeDimensions nodeDimensions;
  
  /**
   * The home for all of the nodes.
   */
  protected Vector treeLevels = new Vector();
  /**
   * Where the root node is cached.
   */
  private TreeNodeState root;
  /**
   * Our own mapping between a TreePath and the internal representation of
   * the node.
   */
  private Hashtable treePathMapping;

  /**
   * The tree model we try to reflect.
   *
   * @see TreeNodeState
   */
  protected TreeModel treeModel;

  /**
   * The height of each node in the tree.
   */
  protected int nodeHeight;
  /**
   * Is the root visible in the tree?
   */
  protected boolean rootVisible;
  /**
   * The selection model whose paths are cleared when nodes go away.
   */
   protected TreeSelectionModel treeSelectionModel;

  public TreeLayoutCache()
  {
    super();
    treePathMapping = new Hashtable();
  }
  /**
   * This causes the nodes at the given path to be hidden.
   *
   * @param path The path to the node that is to be hidden
   */
  public void collapseLastNode(TreePath path)
  {
    TreeNodeState ps = getNodeForPath(path, false, true);
    if (ps == null)
      return;
    ps.makeVisible();
    ps.closeTheNode();

  }
  /**
   * @return True if the root of the tree is being displayed, false otherwise.
   */
  public boolean isRootVisible()
  {
    return rootVisible;
  }

  public void printRoot()
  {
    TreeNodeState root = this.root;
    System.out.println("   root node");
    System.out.println("      abs = " + root.getAbsolutePosition());
    System.out.println("      rel = " + root.getRelativePosition());
  }

  /**
   * Tells the cache to display the root of the tree or not.
   *
   * @param newRootVisible True if the root is to be displayed.
   */
  public void setRootVisible(boolean newRootVisible)
  {
    // Adding or removing a level 0 for the root moves every level down or up by one index.
    if (isRootVisible() != newRootVisible)
    {
      if (root != null)
        if (newRootVisible)
        {
          root.updatePreferredSize(root.getTreePath());
          TreeLevel rootLevel = new TreeLevel();
          rootLevel.addNode(root);
          insertLevelAt(rootLevel, 0);
          root.centerNodeOnChildren();
        }
        else
        {
          // Assumes level 0 holds the root, which is only true while the root is visible.
          removeLevel(getLevelAt(0));
          if (treeSelectionModel != null)
            treeSelectionModel.removeSelectionPath(root.getTreePath());
        }
    }
    this.rootVisible = newRootVisible;
  }

  /**
   * Centers the root of the tree, vertically, about the given rectangular
   * region.
   */
  public void centerRoot(Dimension size)
  {
    int centeredY = size.height / 2 - root.getPreferredHeight()
                    / 2;
    TreeNodeState treeNodeState = root;
    treeNodeState.setRelativePosition(new Point(0, centeredY));
  }
  /**
   * Finds the path to the node which is most closely associated with
   * the given region.
   *
   * @param x          The absolute, x coordinate for one of the drawable areas of
   *                   the tree.
   * @param y          The absolute, y coordinate for one of the drawable areas of
   *                   the tree.
   * @see TreePath
   *
   * @return The tree path to the closest node at the given position
   */
  public TreePath getPathClosestTo(int x, int y)
  {
    int numLevels = getLevelCount();
    TreeLevel level = null;
    for (int counter = 0; counter < numLevels; counter++)
    {
      level = getLevelAt(counter);
      if (level.getNodeCount() == 0)
        return null;
      // Levels are placed left to right, so an x before a level's first node lies before every
      // later level too.
      if (x < level.getNodeAt(0).getAbsolutePosition().x)
        return null;
      if (level.contains(x))
      {
        return level.getNodeAtLocation(y);
      }
    }
    return null;
  }
  /**
   * @param path The path to the node one wants to know is expanded or not.
   * @see TreePath
   * @return True if the nodes at the given path is expanded
   */
  public boolean isExpanded(TreePath path)
  {
    TreeNodeState ps = null;
    if (path != null)
    {
      ps = getNodeForPath(path, true, false);
      return ((ps != null) && ps.isExpanded());
    }
    return false;
  }
  /**
   * Sets whether or not the representation of the nodes at the cache is to be
   * expanded.
   *
   * @param path           The path to the node in the cache.
   * @param newState       Whether or not the children should be expanded.
   * @see TreePath
   *
   */
  public void setExpandedState(TreePath path, boolean newState)
  {
    if (path == null)
      return;
    if (newState)
    {
      ensurePathIsExpanded(path, true);
    }
    else
    {
      TreeNodeState ps = getNodeForPath(path, false, true);
      if (ps != null)
      {
        ps.makeVisible();
        ps.collapse();
      }
    }
  }

  /**
   * Insures that all the path components in path are expanded, accept
   * for the last component which will only be expanded if descend is true.
   *
   * @param path The path we hope to have viewable
   * @param descend Controls wheter or not we should expand the last item in the path
   * @see TreePath
   */
  private void ensurePathIsExpanded(TreePath path, boolean descend)
  {
    if (path == null)
      return;
    // A leaf cannot be expanded, so its parent is expanded instead.
    if (treeModel.isLeaf(path.getLastPathComponent()))
    {
      path = path.getParentPath();
      descend = true;
    }
    if (path != null)
    {
      TreeNodeState ps = getNodeForPath(path, false, true);
      if (ps != null)
      {
        ps.makeVisible();
        if (descend)
        {
          ps.expand();
        }
      }
    }
  }
  private void insertChildInLevel(TreeNodeState parent, TreeNodeState node)
  {
    TreeLevel parentLevel = getLevelForNode(parent);
    int parentIndex = getIndexOfLevel(parentLevel);
    // If the parent has no level below yet, the child starts a new one and no position in it is
    // needed.
    TreeLevel levelOfChild = getLevelAt(parentIndex + 1);
    if (levelOfChild == null)
    {
      levelOfChild = new TreeLevel();
      addLevel(levelOfChild);
      levelOfChild.addNode(node);
      return;
    }

    TreeNodeState behindMe = null;
    for (TreeNodeState thisNode = (parentLevel == null) ? null : parentLevel.getPrevNode(parent);
         thisNode != null && behindMe == null;
         thisNode = parentLevel.getPrevNode(thisNode))
    {
      if (thisNode.isExpanded() && thisNode.getChildCount() > 0)
        behindMe = thisNode;
    }
    // The child's index among its siblings, moved past the last child of the nearest expanded node
    // before the parent.
    int insertAt = parent.getIndex(node);
    if (behindMe != null)
    {
      int retVal = levelOfChild.getIndexOf(
                (TreeNodeState)behindMe.getChildAt(behindMe.getChildCount() - 1));
      if (retVal != -1)
        insertAt = insertAt + retVal + 1;
      else
      {
        // If that last child is not found in the level, the child is left out of the level.
        System.out.println("ERROR! TreeLayoutCache::insertChildInLevel");
        return;
      }
    }
    levelOfChild.insertNodeAt(node, insertAt);
  }

  private TreeNodeState createNodeAt(TreeNodeState parent, int newIndex)
  {

    // Parents whose children were never created are left alone; the new child appears when they
    // are first expanded.
    if (!parent.hasBeenExpanded())
       return null;
       
  Object newObject = null;
    Object newValue = null;
    TreeNodeState newChild = null;
    try
    {

      newValue = treeModel.getChild(parent.getValue(), newIndex);
      newChild = createNodeForValue(newValue);
      parent.insert(newChild, newIndex);
    }
    catch (Exception e)
    {
      // Any failure to read or insert the child makes this return null with nothing else changed.
      return null;
    }
     // notify the level
    if (parent.isExpanded())
    {
      insertChildInLevel(parent, newChild);
    }
    newChild.updatePreferredSize(parent.getTreePath().pathByAddingChild(newValue));

      // Update the child positions
    int indexCount = parent.getChildCount();
    // Siblings before the new child move up and those after move down by half its height plus one
    // gap, so the group stays about centred on the parent.
    int shiftForInsert = (newChild.getPreferredHeight() + SIBLING_GAP) / 2;
    int counter;
    for (counter = 0; counter < newIndex; counter++)
    {
      TreeNodeState tNodeState = (TreeNodeState)parent.getChildAt(counter);
      tNodeState.setRelativePosition(0, tNodeState.getRelativePosition().y - shiftForInsert);
    }
    for (counter = newIndex + 1; counter < indexCount; counter++)
    {
      TreeNodeState tNodeState = (TreeNodeState)parent.getChildAt(counter);
      tNodeState.setRelativePosition(0, tNodeState.getRelativePosition().y + shiftForInsert);
    }
    if (newIndex == 0)
    {
      // When the new child is the only child, it sits level with the parent.
      if (newIndex == (parent.getChildCount() - 1))
        newChild.setRelativePosition(0, 0);
      else
      {
        TreeNodeState sib = (TreeNodeState)parent.getChildAt(newIndex + 1);
        newChild.setRelativePosition(0, sib.getRelativePosition().y - SIBLING_GAP -
                                     newChild.getPreferredHeight());
      }
    }
    else
    {
      TreeNodeState prevSib = (TreeNodeState)parent.getChildAt(newIndex - 1);
      newChild.setRelativePosition(0, prevSib.getRelativePosition().y + prevSib.getPreferredHeight() +
                                   SIBLING_GAP);
    }
    return newChild;
  }
  /**
   * Notifies this cache that there will no longer be a path
   * to a particular node.
   *
   * @param removedPath The path to the node that is no longer available.
   */
  public void delPath(TreePath removedPath)
  {
    if (removedPath == null)
      return;
    TreeNodeState tNode = getNodeForPath(removedPath, true, false);
    if (tNode != null)
    {
      // Remove all the children.
      removeMapping(tNode);
      // Cleared so these children are created again from the model on the next expand.
      tNode.hasBeenExpanded = false;
      for (int counter = 0; counter < tNode.getChildCount(); counter++)
      {
        delPath(((TreeNodeState)tNode.getChildAt(counter)).getTreePath());
      }
      tNode.removeChildrenFromLevels();
      tNode.removeAllChildren();
    }
  }
  /**
   * If one only needs to know if a form of the TreePath exists within
   * the cache, use this method over getNodeForPath because it only
   * looks at the mapping and never creates nodes.
   *
   * @param path The path to the node in question
   * @see TreePath
   */
  public boolean isNodeForPath(TreePath path)
  {
    TreeNodeState node = null;
    if ((node = getMapping(path)) == null)
    {
      return false;
    }
    return true;
  }
  /**
   * Looks up a path, creating missing nodes down from the nearest cached ancestor. onlyIfVisible
   * returns null for hidden nodes; shouldCreate lets getLoadedChildren create children not yet
   * created.
   */
  private TreeNodeState getNodeForPath(TreePath path, boolean onlyIfVisible, boolean shouldCreate)
  {
  
  	System.out.println( "*******************************************" );
  
  System.out.println("In the getNodeForPath");
  System.out.println( "*******************************************" );
     TreeNodeState node;
    if (path == null)
      return null;
    // Check for the node.
    node = getMapping(path);
    // A cached node is returned as is, but with onlyIfVisible a hidden node gives null.
    if (node != null)
    {
      if ((onlyIfVisible) && !node.isVisible())
      {
        node = null;
      }
      return node;
    }

    // We haven't yet created a TreeNodeState object for this TreePath.
    // We must first check and see if any of its parents exist.  We
    // do this by pushing a stack of the unknown components onto the stack
    // until an existing parent is found, at which point we add components
    // onto that parent one by one until we reach the desired node
    Stack paths = new Stack();
    try
    {
      TreePath primaryPath = path;
      paths.push(primaryPath);
      String casus = primaryPath.toString();
      System.out.println("The primary path is : " + casus);
      TreePath secondaryPath = path.getParentPath();
      TreeNodeState parentNode = null;
      while (secondaryPath != null)
      {
        parentNode = getMapping(secondaryPath);
        String parentCasus = secondaryPath.toString();
        if (parentNode != null)
        {
          // We have the parent, so we can resolve the pushed paths from it
          System.out.println("Found a matching path " + parentCasus);
          System.out.println("There are : " + paths.size() + " unknown paths to be resolved");
          while (parentNode != null && paths.size() > 0)
          {
            TreePath newPrimaryPath = (TreePath)paths.pop();
            String newCasus = newPrimaryPath.toString();
            System.out.println("The pathToBeResolved is : " + newCasus);
            Enumeration xyz = parentNode.getLoadedChildren(shouldCreate);
            int childCount = treeModel.getIndexOfChild(parentNode.getUserObject(),
                          newPrimaryPath.getLastPathComponent());
            System.out.println("The childCount is : " + parentNode.getChildCount());
            System.out.println("The childIndex is : " + childCount);
            System.out.println("The onlyIfVisible is : " + onlyIfVisible);
            System.out.println("The node.isVisbile() is : " + parentNode.isVisible());
            // A child index the cache doesn't hold, or a hidden parent when onlyIfVisible is set,
            // ends the walk with null.
            if (childCount == -1 || childCount >= parentNode.getChildCount() || (onlyIfVisible && !parentNode.isVisible()))
            {
              parentNode = null;
              System.out.println("Failed to resolve this guy");
            }
            else
            {
              System.out.println("Resolved this guy");
              parentNode = (TreeNodeState)parentNode.getChildAt(childCount);
            }
          }
          return parentNode;
        }
        else
        {
          paths.push(secondaryPath);
          String xyzPath = secondaryPath.toString();
          System.out.println("The unknown path that was pushed is : " + xyzPath);
          secondaryPath = secondaryPath.getParentPath();
          xyzPath = String.valueOf(secondaryPath);
          System.out.println("The unknown path's parent is : " + xyzPath);
          System.out.println("The size of paths is : " + paths.size());
        }
      }
      // No ancestor of the path is cached, not even the root.
      return null;
    }
    finally
    {
      paths.removeAllElements();
    }
  }
  /**
   * Creates a <code>TreeNodeState</code> instance for the specified
   * <code>TreeModel</code> object.
   */
  private TreeNodeState createNodeForValue(Object value)
  {
    return new TreeNodeState(value);
  }
  private TreeLayoutCache.TreeNodeState getMapping(TreePath path)
  {
    return (TreeNodeState) treePathMapping.get(path);
  }
  private void addMapping(TreeNodeState node)
  {
    treePathMapping.put(node.getTreePath(), node);
  }
  private void removeMapping(TreeNodeState node)
  {
    treePathMapping.remove(node.getTreePath());
  }


  /**
   * Rebuilds this cache entirely from the model of the tree, using the size
   * that was last specified for the nodes.
   */
  private void rebuild()
  {

    // Drops all nodes, levels and mappings before building again from the model's root.
    treePathMapping.clear();
    treeLevels.removeAllElements();
    root = null;
    if (treeModel != null)
    {
      Object rootUO = treeModel.getRoot();

      this.root = createNodeForValue(rootUO);
      this.root.path = new TreePath(rootUO);
      addMapping(this.root);
      this.root.updatePreferredSize(this.root.path);
      if (isRootVisible())
      {
        TreeLevel root = new TreeLevel();
        root.addNode(this.root);
        addLevel(root);
      }

      // The root is always expanded after a rebuild, so its first level of children is created.
      if (!root.isExpanded())
      {
        root.expand();
      }
    }
    else
    {
      root = null;
    }
    if (treeSelectionModel != null)
      treeSelectionModel.clearSelection();
  }

  public void zeroGraph()
  {
    zeroGraph(true);
  }

  public void updateSize()
  {
    int numLevels = getLevelCount();
    for (int counter = 0; counter < numLevels; counter++)
    {
      getLevelAt(counter).invalidatePreferredWidth();
    }
  }

  private void zeroGraph(boolean force)
  {
    int numLevels = getLevelCount();
    int shift = 0;
    int counter;
    boolean first = true;
    for (counter = 0; counter < numLevels; counter++)
    {
      // Levels with no nodes are skipped.
      TreeLevel level = getLevelAt(counter);
      if (level.getNodeCount() == 0)
        continue;
      TreeNodeState tNodeState = level.getNodeAt(0);
      if (first)
        shift = tNodeState.getAbsolutePosition().y;
      else
        shift = Math.min(shift, tNodeState.getAbsolutePosition().y);
      first = false;
    }
    // force moves the top node to 0; without force the graph is moved only when a node sits above
    // 0.
    if (shift < 0 || force)
    {
      Point relPos = root.getRelativePosition();
      relPos.y -= shift;
      root.setRelativePosition(relPos);
    }
  }

  public void invalidateSizes()
  {
    if (root != null)
      root.deepMarkSizeInvalid();
  }

  /**
   * Sets the <code>NodeDimensions</code> used to size the nodes.
   */
  public void setNodeDimensions(NodeDimensions nodeDims)
  {
    nodeDimensions = nodeDims;
  }
  /**
   * Returns the <code>NodeDimensions</code> used, which may be
   * <code>null</code>.
   */
  public NodeDimensions getNodeDimensions()
  {
    return nodeDimensions;
  }
  /**
   * Returns the node dimensions, or <code>null</code> if no
   * <code>NodeDimensions</code> is set.
   */
  protected Dimension getNodeDimensions(Object node, TreePath path,
                                        boolean expanded, Dimension size)
  {
    NodeDimensions nodeDim = getNodeDimensions();

    if (nodeDim != null)
    {
      return nodeDim.getNodeDimensions(node, path, expanded, size);
    }
    return null;
  }
  /**
   * Sets the height of each node in the tree.
   *
   * @see #getNodeHeight
   */
  public void setNodeHeight(int newHeight)
  {
    nodeHeight = newHeight;
  }
  /**
   * Returns the height of each node in the tree.
   *
   * @see #setNodeHeight
   */
  public int getNodeHeight()
  {
    return nodeHeight;
  }

  public int getPreferredHeight()
  {

    int max = 0;
    int numLevels = getLevelCount();
    TreeLevel level = null;

    for (int counter = 0; counter < numLevels; counter++)
    {
      level = getLevelAt(counter);
      int nodeCount = level.getNodeCount();
      if (nodeCount == 0)
      {
        System.out.println("ERROR: zero nodes in level " + counter);
        continue;
      }
      TreeNodeState tNodeState = level.getNodeAt(nodeCount - 1);
      if (counter == 0)
        max = tNodeState.getAbsolutePosition().y;
      else
        max = Math.max(max, tNodeState.getAbsolutePosition().y);
    }
    // Lowest node top on any level plus one node height.
    return max + getNodeHeight();
  }
  /**
   * Returns the preferred width for this cache.
   */
  public int getPreferredWidth(Rectangle bounds)
  {
    int numLevels = getLevelCount();
    TreeLevel level = null;

    if (numLevels == 0)
      return 0;

    int maxWidth = 0;
    for (int counter = 0; counter < numLevels; counter++)
    {
      level = getLevelAt(counter);
      // Adds each level's width and the gap to the next level; the last level has no gap after it.
      maxWidth += level.getPreferredWidth();
      // This gets us the gap between 'me' and the next level.
      if (counter + 1 < numLevels)
        maxWidth += level.getRightXWidth();
    }
    return maxWidth;
  }

  /**
   * @return The number of levels the cache is storing.
   */
  public int getLevelCount()
  {
    return treeLevels.size();
  }

  /**
   * @return The level of nodes that contains the given node.
   */
  public TreeLevel getLevelForNode(TreeNodeState node)
  {
    // getLevel counts the root as 0; when the root is hidden it has no level, so every depth moves
    // up by one.
    int level = node.getLevel();
    if (!rootVisible)
      level--;
    return getLevelAt(level);
  }
  /**
   * @param depth The depth of the level the caller is interested in.
   * @return The TreeLevel at the given depth, or null if the depth is greater
   *         than the count or less than zero.
   */
  public TreeLevel getLevelAt(int depth)
  {
    // Out-of-range depths return null, which callers use to see that no level exists yet.
    if (depth < 0)
      return null;
    else if (depth >= getLevelCount())
      return null;
    else
      return (TreeLevel)treeLevels.elementAt(depth);
  }
  /**
   * @return The TreeLevel below the TreeLevel passed in, or null if this
   *    was the end level.
   * @param level The level whose lower neighbor the caller is requesting.
   */
  public TreeLevel getNextLevel(TreeLevel level)
  {
    int index = getIndexOfLevel(level);
    if (index == -1)
      return null;
    return getLevelAt(index + 1);
  }
  /**
   * Adds a level to the end of the cache.
   */
  public void addLevel(TreeLevel level)
  {
    treeLevels.addElement(level);
  }
  /**
   * Inserts a level at the specified depth.
   */

  public void insertLevelAt(TreeLevel level, int index)
  {
    treeLevels.insertElementAt(level, index);
  }
  /**
   * Removes the given TreeLevel.
   */
  public void removeLevel(TreeLevel level)
  {
    treeLevels.removeElement(level);
  }
  public void removeLevelAt(int index)
  {
    treeLevels.removeElementAt(index);
  }
  public int getIndexOfLevel(TreeLevel level)
  {
    return treeLevels.indexOf(level);
  }

  /**
   * Sets the TreeModel used by the cache and rebuilds the cache from it.
   */
  public void setModel(TreeModel newModel)
  {
    treeModel = newModel;
    rebuild();
  }

  public TreeModel getModel()
  {
    return treeModel;
  }

  /**
   * Accessor for the selection model used by this cache.
   */
  public void setSelectionModel(TreeSelectionModel newSelectionModel)
  {
    treeSelectionModel = newSelectionModel;
  }
  public TreeSelectionModel getSelectionModel()
  {
    return treeSelectionModel;
  }


  /**
   * Notifies the cache that nodes have been removed from the tree.
   *
   * @see TreeModelEvent
   * @see #treeNodesInserted
   * @see #treeNodesChanged
   */
  public void treeNodesRemoved(TreeModelEvent e)
  {
    if (e == null)
    {
      return;
    }

    // Check to see if the nodes that were deleted actually existed and were
    // expanded
    int[] childIndices = e.getChildIndices();
    if (childIndices == null || childIndices.length == 0)
      return;
    TreeNodeState ps = getNodeForPath(e.getTreePath(), false, false);

    if (ps == null)
      return;

    if (!ps.hasBeenExpanded())
    {
      return;
    }


    // Do it in reverse, that way the indexs aren't changing
    // out on us
    for (int counter = childIndices.length - 1; counter >= 0; counter--)
    {

      // Collapsing first takes the node's descendants out of the levels below before the node
      // itself goes.
      TreeNodeState node = (TreeNodeState)ps.getChildAt(childIndices[counter]);
      if (node.isExpanded())
        node.collapse(false);
      if (treeSelectionModel != null)
      {
        TreePath path = node.getTreePath();
        treeSelectionModel.removeSelectionPath(path);
      }
      // Remove the node from its level
      TreeLevel level = getLevelForNode(node);
      if (level != null)
        level.removeNode(node);
      ps.remove(node);
    }
    ps.centerChildren();
  }
  /**
   * Notifies the cache that nodes have been inserted into the tree.
   *
   * @see TreeModelEvent
   * @see #treeNodesRemoved
   * @see #treeNodesChanged
   */
  public void treeNodesInserted(TreeModelEvent e)
  {
    if (e == null)
      return;

    int[] childIndices = e.getChildIndices();
    if (childIndices == null || childIndices.length == 0)
      return;
    TreeNodeState ps = getNodeForPath(e.getTreePath(), false, false);

    if (ps == null)
    {
      return;
    }

    if (!ps.hasBeenExpanded())
    {
      return;
    }


    // Walking them forward
    for (int counter = 0; counter < childIndices.length; counter++)
    {
      createNodeAt(ps, childIndices[counter]);
    }

    // Makes room in this parent's level for the new children.
    if (ps.isExpanded())
      ps.nodeExpanded();

  }
  public void treeNodesChanged(TreeModelEvent e)
  {
    if (e == null)
    {
      return;
    }

    int[] childIndices = e.getChildIndices();

    TreeNodeState ps = getNodeForPath(e.getTreePath(), false, false);
    if (ps == null)
    {
      return;
    }
    Object userObject = ps.getValue();
    ps.updatePreferredSize();
    if (childIndices != null)
    {
      for (int counter = 0; counter < childIndices.length; counter++)
        try
        {
          TreeNodeState child;
          // Exceptions such as an index the cache doesn't hold are ignored, and the loop
          // continues.
          child =
          (TreeNodeState) ps.getChildAt(childIndices[counter]);
          child.setUserObject(treeModel.getChild(userObject,
                  childIndices[counter]));
          child.updatePreferredSize();
        }
        catch (Exception ex)
        {
        }
    }
  }

  /**
   * Notifies the cache that the structure below the event's path has
   * changed, so the affected node is rebuilt.
   *
   * @see TreeModelEvent
   */
  public void treeStructureChanged(TreeModelEvent e)
  {
    if (e == null)
      return;
    TreePath path = e.getTreePath();
    TreeNodeState ps = getNodeForPath(path, false, false);
    // With a one-element path that isn't cached, the event is taken to be about the root.
    if (ps == null && path != null && path.getPathCount() == 1)
    {
      ps = root;
    }
    if (ps != null)
    {
      boolean isExpanded = ps.isExpanded();
      boolean shouldIgnoreCollapsed;
      // A change at the root rebuilds the whole cache.
      if (ps == root)
      {
        // No need to remove the roots descendants, do a full rebuild.
        shouldIgnoreCollapsed = true;
        rebuild();
      }
      else
      {
        shouldIgnoreCollapsed = false;
        int index = 0;
        TreeLevel level = null;
        int levelIndex = 0;
        Vector pathSequence = null;
        TreeNodeState parentPS = (TreeNodeState)ps.getParent();
        // The node is replaced in the same child slot, level slot and relative position, and
        // expanded again if it was expanded.
        index = parentPS.getIndex(ps);

        if (!shouldIgnoreCollapsed && isExpanded)
          ps.collapse(false);
        if (!shouldIgnoreCollapsed)
        {
          level = getLevelForNode(ps);
          levelIndex = (level == null) ? -1 : level.getIndexOf(ps);
          if (levelIndex != -1)
            level.removeNode(ps);
        }
        ps.removeFromParent();
        // The replacement comes from the model by index, so the model must still have a child at
        // that index.
        TreeNodeState newPS =
        createNodeForValue(treeModel.getChild(parentPS.getValue(), index));
        parentPS.insert(newPS, index);
        newPS.setRelativePosition(ps.getRelativePosition());
        if (!shouldIgnoreCollapsed && levelIndex != -1)
        {
          level.insertNodeAt(newPS, levelIndex);
        }
        if (!shouldIgnoreCollapsed && isExpanded)
        {
          newPS.expand(false);
        }
      }



    }
  }



  public class TreeNodeState extends DefaultMutableTreeNode

  {

    /**
     * The preferredWidth and preferredHeight ivars represent the size that
     * the node is to be displayed in.
     */
    protected int preferredWidth;
    protected int preferredHeight;
    /**
     * The absolute and the relative positions are kept for convenience sake.  By
     * caching both of these values, we can avoid traveling all the way up the
     * tree nodes in order to visualize a particular level.
     *
     */
    protected java.awt.Point absPos = new java.awt.Point(0, 0);
    protected java.awt.Point relPos = new java.awt.Point(0, 0);

    /**
     * The path to the particular TreeNodeState
     */
    protected TreePath path;
    /**
     * This is the current boolean representation of whether or not the
     * TreeNodeState is expanded.
     *
     * @see #isExpanded()
     * @see #makeVisible
     * @see #isVisible
     */
    protected boolean isExpanded;
    protected boolean hasBeenExpanded;
    /**
     * Creates a TreeNodeState for the particular Node in the TreeModel.  At this
     * point, a TreePath is unknown.
     */
    public TreeNodeState(Object model)
    {
      super(model);
    }
    public boolean hasBeenExpanded()
    {
      return hasBeenExpanded;
    }

    /**
     * @return The treePath of the TreeNodeState for the tree model object.
     */
    public TreePath getTreePath()
    {
      return path;
    }
    /**
     * @return True if this TreeNodeState is expanded
     *
     * @see #isVisible
     */
    public boolean isExpanded()
    {
      return isExpanded;
    }
    /**
     * @return the UserObject representation of this node in the TreeModel.
     *
     * @see DefaultMutableTreeNode#getUserObject
     */
    public Object getValue()
    {
      return getUserObject();
    }
    /**
     * Expands all ancestors of this TreeNodeState.  This operation
     * does not change the visibility of any of the descendant nodes of this
     * TreeNodeState.
     *
     * @see #isVisible
     * @see #isExpanded
     */
    public void makeVisible()
    {
      TreeNodeState parent = (TreeNodeState)getParent();
      if (parent != null)
        parent.expandParentAndReceiver();
    }

    /**
     * Removes all mappings for the TreeNodeState and its children.
     *
     * @see #makeVisible
     */
    protected void removeFromMapping()
    {
      // If the path is null, we have already been removed.
      if (path != null)
      {
        // Recurse.
        removeMapping(this);
        // Paths stay set after unmapping, so calling this again removes the same keys again.
        for (int counter = getChildCount() - 1; counter >= 0; counter--)
        {
          ((TreeNodeState)getChildAt(
                  counter)).removeFromMapping();
        }
      }
    }

    /**
     * @return True if the height of the node should be set to the default
     * height, false if the height as been explicitly set to a different
     * height by the height of the rectangle surrounding the node as it is drawn
     */
    protected boolean isFixedNodeHeight()
    {
      return true;
    }

    /**
     * @return True if the TreeNodeState is visible in the tree.
     */
    public boolean isVisible()
    {


      // The root counts as visible even when rootVisible is false.
      if (this == root)
      {
        return true;
      }
      TreeNodeState parent = (TreeNodeState)getParent();
      return (parent != null && parent.isExpanded() && parent.isVisible());
    }


    protected Enumeration getLoadedChildren(boolean shouldCreate)
    {
      Object theObject = getValue();
      TreeModel theTree = getModel();
      int realCount = theTree.getChildCount(theObject);
      int simulatedCount = getChildCount();
      System.out.println("The child count of the real object is : " + realCount);

      // Children are created from the model only when asked to and not already created; if already
      // expanded and the model has more children, only the extra ones at the end are created.
      if (!shouldCreate || hasBeenExpanded)
      {
        if (hasBeenExpanded)
        {
          System.out.println("The child count of this treeNodeState is : " + simulatedCount);
          if (realCount <= simulatedCount)
          {
            return super.children();
          }
          else if (realCount > simulatedCount)
          {
            System.out.println("Already expanded so have to insert the node");
            for (int i = simulatedCount; i < realCount; i++)
            {
              createNodeAt(this, i);
            }
            return super.children();
          }
        }
        else if (!shouldCreate)
        {
          return super.children();
        }
      }
      hasBeenExpanded = true;

      // Adds the children without putting them in any level or setting their positions.
      for (int counter = 0; counter < realCount; counter++)
      {
        add(createNodeForValue(theTree.getChild(theObject, counter)));
      }

      return super.children();
    }

    /**
     * Called when either the userObject of the TreeNodeState has been modified, or
     * the parent of the TreeNodeState has had its TreePath modified.
     */
    protected void resetChildrenPaths(TreePath parentPath)
    {
      removeMapping(this);
      if (parentPath == null)
      {
        path = new TreePath(getUserObject());
      }
      else
        path = parentPath.pathByAddingChild(getUserObject());
      addMapping(this);

      // And recurs.
      for (int counter = getChildCount() - 1; counter >= 0; counter--)
      {
        ((TreeNodeState)getChildAt(counter)).
                resetChildrenPaths(path);
      }
    }


    /**
     * Expands ancestors from the top down, so each parent's level is in place before its children
     * are added below it.
     */
    protected void expandParentAndReceiver()
    {
      TreeNodeState pParent = (TreeNodeState)getParent();
      if (pParent != null)
      {
        pParent.expandParentAndReceiver();
      }
      expand();
    }

    public void expand()
    {
      expand(true);
    }

    protected void expand(boolean adjustRest)
    {
      if (isExpanded())
        return;
      else if (isLeaf())
        return;

      // Children are created only on the first expand; later expands put the existing child nodes
      // back into the level below.
      if (!hasBeenExpanded)
      {
        // The children have not yet been created.
        doExpand();
        hasBeenExpanded = true;
      }
      else
      {
        addChildrenToLevel();
        centerChildren();
        updateAbsolutePosition();
      }
      nodeExpanded();
    }
    /**
     * Used to expand the TreeNodeStates which have not been expanded
     * before; creates the child nodes and adds them to the level below.
     *
     * @see #nodeExpanded
     */
    protected void doExpand()
    {
      // add the children to the level
      if (isExpanded())
        return;
      // Set before the leaf check so a leaf still counts as expanded once doExpand has run.
      isExpanded = true;
      if (isLeaf())
        return;

      int insertAt = 0;

      TreeLevel level = getLevelForNode(this);
      int levelIndex = getIndexOfLevel(level);
      TreeLevel levelOfChild = getLevelAt(levelIndex + 1);

      if (levelOfChild != null)
      {
        TreeNodeState behindMe = null;
        TreeLevel levelOfNode=getLevelForNode(this);
        // The children go right after the last child of the nearest expanded node before this one,
        // keeping the level below in the same order as the level above.
        for (TreeNodeState thisNode = levelOfNode.getPrevNode(this);
             thisNode != null;thisNode = levelOfNode.getPrevNode(thisNode))
        {
          if (thisNode.isExpanded() && thisNode.getChildCount() > 0)
          {
            behindMe = thisNode;
            break;
          }
        }
        if (behindMe != null)
        {
          insertAt = levelOfChild.getIndexOf(
                  (TreeNodeState)behindMe.getChildAt(behindMe.getChildCount() - 1));
          insertAt++;
        }
      }
      else
      {
        levelOfChild = new TreeLevel();
        addLevel(levelOfChild);
        insertAt = 0;
      }
      TreePath parentPath = getTreePath();
      int totalCount = treeModel.getChildCount(parentPath.getLastPathComponent());

      for (int counter = 0; counter < totalCount; counter++)
      {
        // Loop over the children of the node, creating a TreeNodeState
        // for them and adding them to the mapping table
        Object newValue = treeModel.getChild(getUserObject(), counter);
        TreeNodeState tNodeState = createNodeForValue(newValue);
        add(tNodeState);
        // setParent, called through add, also adds the mapping.
        addMapping(tNodeState);
        // Each child goes one slot after the previous one, so the children keep their model order.
        levelOfChild.insertNodeAt(tNodeState, insertAt);
        insertAt++;
      }
      centerChildren();
    }


    public void centerChildren()
    {
      //GET TOTAL SIZE
      int kidPreferredHeight;
      int totalCount = getChildCount();
      int totalHeight = 0;

      kidPreferredHeight = getNodeHeight();

      int start = 0;
      //Find top
      totalHeight = totalCount * kidPreferredHeight +
                    (totalCount - 1) * SIBLING_GAP;
      // Top of the first child so the block of children is centred on the parent's top edge.
      // Example with nodeHeight 20 and 3 children: totalHeight = 3*20 + 2*4 = 68, start =
      // -(16+68)/2 + 8 + 10 = -24, so the children sit at -24, 0 and 24.
      start = -(NON_SIBLING_GAP + totalHeight) / 2 + NON_SIBLING_GAP / 2 + kidPreferredHeight / 2;


      for (int counter = 0; counter < totalCount; counter++)
      {
        TreeNodeState tNodeState = (TreeNodeState)getChildAt(counter);
        tNodeState.setRelativePosition(0, start);
        start += kidPreferredHeight + SIBLING_GAP;
      }
    }

    private void addChildrenToLevel()
    {
      isExpanded = true;
      TreeLevel level = getLevelForNode(this);
      int levelIndex = getIndexOfLevel(level);
      TreeLevel levelOfChild = getLevelAt(levelIndex + 1);
      int insertAt = 0;
      if (levelOfChild != null)
      {
        TreeNodeState behindMe = null;
        for (TreeNodeState tn = level.getPrevNode(this); tn != null; tn =
               level.getPrevNode(tn))
        {
          if (tn.isExpanded() && tn.getChildCount() > 0)
          {
            behindMe = tn;
            break;
          }
        }
        if (behindMe != null)
        {
          insertAt = levelOfChild.getIndexOf((TreeNodeState)behindMe.getChildAt(behindMe.getChildCount() - 1));
          insertAt++;
        }
      }
      else
      {
        levelOfChild = new TreeLevel();
        addLevel(levelOfChild);
        insertAt = 0;
      }
      int cc = getChildCount();
      for (int counter = 0; counter < cc; counter++)
      {
        levelOfChild.insertNodeAt((TreeNodeState)getChildAt(counter), insertAt);
        insertAt++;
      }
    }

    /**
     * Called after this node has been expanded.  Moves the nodes of this
     * node's level apart so that this node's children don't overlap the
     * children of the nearest expanded nodes before and after it.
     */
    protected void nodeExpanded()
    {
      if (isLeaf() || getChildCount() == 0)
        return;
      TreeLevel level = getLevelForNode(this);
      if (level == null)
        return;

      TreeNodeState behindMe = null;
      TreeNodeState aheadOfMe = null;
      for (TreeNodeState tn = level.getPrevNode(this); tn != null; tn =
             level.getPrevNode(tn))
      {
        if (tn.isExpanded() && tn.getChildCount() > 0)
        {
          behindMe = tn;
          break;
        }
      }
      int myAbsY = getAbsolutePosition().y;
      int pushUp = 0;
      if (behindMe != null)
      {
        // Lowest child of the nearest expanded node before this one; this node's first child must
        // stay at least two sibling gaps below it.
        TreeNodeState newKid = (TreeNodeState)behindMe.getChildAt(behindMe.getChildCount() - 1);
        int nodeBottom = behindMe.getAbsolutePosition().y +
                         newKid.getRelativePosition().y + getNodeHeight() + 2 * SIBLING_GAP;
        TreeNodeState firstKid = (TreeNodeState)getChildAt(0);
        int topKid = myAbsY + firstKid.getRelativePosition().y - 2 * SIBLING_GAP;
        if (topKid < nodeBottom)
          pushUp = topKid - nodeBottom;
      }
      int pushDown = 0;
      for (TreeNodeState tn = level.getNextNode(this); tn != null; tn =
             level.getNextNode(tn))
      {
        if (tn.isExpanded() && tn.getChildCount() > 0)
        {
          aheadOfMe = tn;
          break;
        }
      }
      if (aheadOfMe != null)
      {
        Point p = aheadOfMe.getAbsolutePosition();
        TreeNodeState firstKid = (TreeNodeState)aheadOfMe.getChildAt(0);
        int nodeTop = p.y + firstKid.getRelativePosition().y -
                      2 * SIBLING_GAP;
        TreeNodeState lastKid = (TreeNodeState)getChildAt(getChildCount() - 1);
        int myBottom = myAbsY + lastKid.getRelativePosition().y + getNodeHeight() + 2 * SIBLING_GAP;
        if (nodeTop < myBottom)
          pushDown = myBottom - nodeTop;
      }
      adjustNodePositions(pushUp, pushDown);
      // Passing false shifts the whole graph only when a level's top node has gone above 0.
      zeroGraph(false);
    }

    /**
     * Collapses this node, removing its descendants from the levels and
     * pulling the neighbouring nodes closer where there is room.
     */
    public void collapse()
    {
      collapse(true);
    }

    public void closeTheNode()
    {
      preCollapse();
      removeChildrenFromLevels();
      isExpanded = false;
      zeroGraph(false);
    }

    protected void collapse(boolean adjustRest)
    {
      doCollapse();
    }

    protected void doCollapse()
    {
      if (!isExpanded())
        return;

      if (isLeaf())
        return;


      preCollapse();
      removeChildrenFromLevels();
      isExpanded = false;
      zeroGraph(false);

    }

    private void preCollapse()
    {
      // Integer.MAX_VALUE means no limit was found on any level below.
      int maxAvailable = computeShrinkSize();



      int intervalAbove = 0;
      int intervalBelow = 0;
      int aboveDynAvailable = Integer.MAX_VALUE;
      int belowDynAvailable = Integer.MAX_VALUE;
      TreeLevel myLevel = getLevelForNode(this);
      TreeNodeState behindMe = myLevel.getPrevNode(this);
      TreeNodeState aheadOfMe = myLevel.getNextNode(this);
      // A node alone on its level has nothing to pull closer.
      if (aheadOfMe == null && behindMe == null)
      {
        return;
      }
      int myAbsY = getAbsolutePosition().y;
      if (behindMe != null)
      {
        aboveDynAvailable = myAbsY - (behindMe.getAbsolutePosition().y +
                                getNodeHeight());
        if (behindMe.getParent() == getParent())
          aboveDynAvailable -= SIBLING_GAP;
        else
          aboveDynAvailable -= NON_SIBLING_GAP;

      }
      if (aheadOfMe != null)
      {
        belowDynAvailable = aheadOfMe.getAbsolutePosition().y - (myAbsY +
                                getNodeHeight());
        if (aheadOfMe.getParent() == getParent())
          belowDynAvailable -= SIBLING_GAP;
        else
          belowDynAvailable -= NON_SIBLING_GAP;
      }
      if (behindMe == null)
      {
        intervalBelow = Math.min(belowDynAvailable, maxAvailable);
        intervalAbove = 0;
      }
      else if (aheadOfMe == null)
      {
        intervalAbove = Math.min(aboveDynAvailable, maxAvailable);
        intervalBelow = 0;
      }
      else            // Split it up percentage wise
      {
        // If we can shrink to fill the max available, then do it
        if (maxAvailable == Integer.MAX_VALUE)
        {
          intervalAbove = aboveDynAvailable;
          intervalBelow = belowDynAvailable;
        }
        else
        {

          // Split it up percentage wise
          int myCenter = myAbsY + getNodeHeight() / 2;
          // Distance from this node's centre up to the previous node, used to split maxAvailable
          // in proportion between the space above and below.
          int record = myCenter - behindMe.getAbsolutePosition().y + getNodeHeight();
          int recordBelowMe = aheadOfMe.getAbsolutePosition().y - myCenter;
          int recordTotal = record + recordBelowMe;
          // The two ratios add up to 1, so intervalAbove + intervalBelow is at most maxAvailable;
          // the (int) casts round each part down.
          float ratioWout = (float)record / (float)recordTotal;
          float ratioWin = (float)recordBelowMe / (float)recordTotal;
          intervalAbove = (int)(ratioWout * maxAvailable);
          intervalBelow = (int)(ratioWin * maxAvailable);
          // If one side has less free space than its share, it takes all it has and the rest goes
          // to the other side, but never more than that side has free.
          if (aboveDynAvailable > intervalAbove)
            // There is at least this much above always
            if (belowDynAvailable > intervalBelow)
            {
              // There is at least this much below always, take it
              intervalAbove = intervalAbove;
              intervalBelow = intervalBelow;
            }
            else                // belowDynAvailable <= intervalBelow
            {
              intervalAbove = Math.min(aboveDynAvailable, intervalAbove +
                                       (intervalBelow - belowDynAvailable));
              intervalBelow = belowDynAvailable;
            }
          else            // aboveDynAvailable <= intervalAbove
          {
            intervalBelow = Math.min(belowDynAvailable, intervalBelow +
                                     (intervalAbove - aboveDynAvailable));
            intervalAbove = aboveDynAvailable;
          }
        }
      }

      // Nodes before this one move down by intervalAbove and nodes after move up by intervalBelow,
      // closing the gap the descendants leave.
      adjustNodePositions(intervalAbove, -1 * intervalBelow);


    }

    public void removeChildrenFromLevels()
    {
      int firstMinLevel = -1;
      TreeLevel level = getLevelForNode(this);
      int levelIndex = getIndexOfLevel(level);


      // Over the descendents
      Vector nodes = new Vector();
      nodes.addElement(this);
      while (nodes.size() > 0)
      {
        // Move to level below
        levelIndex++;
        level = getLevelAt(levelIndex);
        Vector tNodeStates = new Vector();
        TreeNodeState tNodeState = null;

        // Walk over all nodes in the current 'queue'
        Enumeration enumer = nodes.elements();
        while (enumer.hasMoreElements())
        {
          tNodeState = (TreeNodeState)enumer.nextElement();
          if (tNodeState.isExpanded())
          {
            // If this node has children, get rid of them
            tNodeState.isExpanded = false;
            int childCount = tNodeState.getChildCount();
            for (int counter = 0; counter < childCount; counter++)
            {
              TreeNodeState child =
              (TreeNodeState)tNodeState.getChildAt(counter);
              level.removeNode(child);
              tNodeStates.addElement(child);
            }
          }
        }
        // Now have a new set of TreeNodeStates
        // Need to remove the minimal level if needed
        if (level != null && level.getNodeCount() == 0)
          if (firstMinLevel == -1)
            firstMinLevel = levelIndex;
        nodes = tNodeStates;
      }
      if (firstMinLevel != -1)
      {
        // Removed from the bottom up so the indices still to be removed don't shift.
        for (int counter = getLevelCount() - 1; counter >= firstMinLevel; counter--)
          removeLevelAt(counter);
      }
    }

    /**
     * Shifts the nodes of this node's level that lie before it by shiftAbove
     * and those after it by shiftBelow, then re-centers the expanded nodes of
     * the levels above on their children.  Stops at the first level above in
     * which nothing moved.
     *
     * @param shiftAbove The number of pixels the nodes before this one are shifted.
     * @param shiftBelow The number of pixels the nodes after this one are shifted.
     */
    private void adjustNodePositions(int shiftAbove, int shiftBelow)
    {
      if (shiftAbove == 0 && shiftBelow == 0)
        return;
      TreeLevel level = getLevelForNode(this);
      int myIndex = level.getIndexOf(this);
      if (myIndex == -1)
      {
        System.out.println("ERROR in adjustNodePositions");
        System.out.println("- could not locate index of self in a level");
        return;
      }

      if (shiftAbove != 0)
      {
        for (int counter = 0; counter < myIndex; counter++)
        {
          TreeNodeState child = level.getNodeAt(counter);
          child.setRelativePosition(0,
                  child.getRelativePosition().y + shiftAbove);
        }
      }
      if (shiftBelow != 0)
      {
        int totalCount = level.getNodeCount();
        for (int counter = myIndex + 1; counter < totalCount; counter++)
        {
          TreeNodeState child = level.getNodeAt(counter);
          child.setRelativePosition(0,
                  child.getRelativePosition().y + shiftBelow);
        }
      }
      int myLevelIndex = getIndexOfLevel(level);
      boolean moved = false;
      int tempDyn = 0;
      // Walks upward level by level, re-centring expanded parents on their children and carrying
      // each parent's shift to the nodes around it, until a level where nothing moved.
      for (int counter = myLevelIndex - 1; counter >= 0; counter--)
      {
        level = getLevelAt(counter);
        moved = false;
        boolean firstElem = true;
        tempDyn = 0;
        int totalCount = level.getNodeCount();
        for (int cc = 0; cc < totalCount; cc++)
        {
          TreeNodeState child = level.getNodeAt(cc);
          if (child.isExpanded() && child.getChildCount() > 0)
          {
            tempDyn = child.centerNodeOnChildren();
            if (tempDyn != 0)
            { // If any of the levels have been adjusted, check the next higher level
              moved = true;
              // Only the first expanded node of a level pushes the nodes before it; later nodes
              // are moved by the running tempDyn in the else branch.
              if (firstElem)   // Only need to push up/down when firstELem is expanded
                for (int dd = cc - 1; dd >= 0; dd--)
                {
                  child = level.getNodeAt(dd);
                  child.setRelativePosition(0,
                          child.getRelativePosition().y + tempDyn);
                }
            }
            firstElem = false;
          }
          else
          {
            if (tempDyn != 0)
            {
              child.setRelativePosition(0,
                                        child.getRelativePosition().y + tempDyn);
            }
          }
        }
        if (!moved)
        {
          // Nothing moved, therefore don't change anything above
          break;
        }
      }
      // When the root is hidden it has no level of its own, so the level walk never reaches it and
      // it is re-centred here.
      if (!rootVisible && moved)
      {
        if (root.isExpanded() && root.getChildCount() > 0)
          root.centerNodeOnChildren();
      }
    }

    /**
     * Computes how far the nodes around this node's descendants can be
     * pulled together when this node is collapsed: the smallest free space
     * between the nearest nodes before and after the descendants on each
     * level below.
     *
     * @return The smallest free space found, or Integer.MAX_VALUE if no
     * limit was found.
     */
    private int computeShrinkSize()
    {
      int minimum = Integer.MAX_VALUE;
      // Compute distance between next sibs, for now

      Vector nodes = new Vector();
      nodes.addElement(this);
      Enumeration enumer = null;

      TreeLevel level = null;
      TreeNodeState leftLimit = null;
      TreeNodeState rightLimit = null;

      // Get bottom kid-kid
      while (nodes.size() != 0)
      {
        Vector newVector = new Vector();
        enumer = nodes.elements();
        while (enumer.hasMoreElements())
        {
          TreeNodeState tn = (TreeNodeState)enumer.nextElement();
          if (tn.isExpanded())
          {
            int childCount = tn.getChildCount();
            for (int counter = 0; counter < childCount; counter++)
            {
              newVector.addElement((TreeNodeState)tn.getChildAt(counter));
            }
          }
        }
        if (newVector.size() > 0)
        {
          TreeNodeState nodeOne = (TreeNodeState)newVector.elementAt(0);
          TreeNodeState nodeTwo = (TreeNodeState)newVector.elementAt(
                  newVector.size() - 1);
          level = getLevelForNode(nodeOne);
          leftLimit = level.getPrevNode(nodeOne);
          // With no neighbour on one side of the descendants nothing there can be pulled in, so
          // the minimum found so far is returned.
          if (leftLimit == null)
            // I can't move on my left, so I am considered locked in
            return minimum;
          rightLimit = level.getNextNode(nodeTwo);
          if (rightLimit == null)
            // I can't move on my right, I am locked in
            return minimum;
          // Bottom of the left neighbour plus a margin of two sibling gaps; rightLimit minus the
          // same margin gives the usable top, and their difference is the free space on this
          // level.
          int right = leftLimit.getAbsolutePosition().y +
                      getNodeHeight() + 2 * SIBLING_GAP;
          int left = rightLimit.getAbsolutePosition().y - 2 * SIBLING_GAP;
          minimum = Math.min(minimum, left - right);
        }
        nodes = newVector;
      }
      if (level == null)
        return minimum;
      int levelIndex = getIndexOfLevel(level);
      // Below the descendants' deepest level, keeps measuring the gap between the nearest expanded
      // neighbours' children, since those levels move too.
      while (level != null)
      {
        TreeNodeState l = null;
        for (TreeNodeState tn = leftLimit; tn != null && l == null; tn = level.getPrevNode(tn))
          if (tn.isExpanded() && tn.getChildCount() > 0)
            l = tn;
        if (l == null)
          return minimum;
        leftLimit = (TreeNodeState)l.getChildAt(l.getChildCount() - 1);
        TreeNodeState r = null;
        for (TreeNodeState tn = rightLimit; tn != null && r == null; tn = level.getNextNode(tn))
          if (tn.isExpanded() && tn.getChildCount() > 0)
            r = tn;
        if (r == null)
          return minimum;
        rightLimit = (TreeNodeState)r.getChildAt(0);
        int right = leftLimit.getAbsolutePosition().y +
                    getNodeHeight() + 2 * SIBLING_GAP;
        int left = rightLimit.getAbsolutePosition().y - 2 * SIBLING_GAP;
        minimum = Math.min(minimum, left - right);
        levelIndex++;
        level = getLevelAt(levelIndex);

      }
      return minimum;
    }
    /**
     * Sets the position of this node to the average of its first and last
     * children and then shifts the child nodes back so that they stay in place.
     *
     * @return The dynamic corresponding to the shift of the parent node that
     * was necessary to center the parent.
     */
    public int centerNodeOnChildren()
    {
      // Needs at least one child; with none, getChildAt(0) throws.
      TreeNodeState firstChild = this;
      int childCount= firstChild.getChildCount();
      firstChild= (TreeNodeState)firstChild.getChildAt(0);
      TreeNodeState lastChild =
      (TreeNodeState)this.getChildAt(childCount - 1);

      int parentAbsY = getAbsolutePosition().y;
      // Integer average of the first and last child's absolute tops. Example: parent at 100 with
      // children at relative -24 and 24 gives (76 + 124) / 2 = 100, so dyn is 0.
      int newParentYPos = (parentAbsY + firstChild.getRelativePosition().y +
                           parentAbsY + lastChild.getRelativePosition().y) / 2;
      int dyn = newParentYPos - parentAbsY;
      TreeNodeState thisChild = this;
      thisChild.setRelativePosition(0,
                                    thisChild.getRelativePosition().y + dyn);
      for (int ind = 0; ind < childCount; ind++)
      {
        // The dynamic must be subtracted from the child because we need
        // to compute the relPos, and we can't use absPos because it isn't up
        // to the date yet
        TreeNodeState child = (TreeNodeState)getChildAt(ind);
        // Children's relative positions are moved by -dyn so their absolute positions stay where
        // they were after the parent moves by +dyn.
        child.setRelativePosition(0, child.getRelativePosition().y - dyn);
      }
      return dyn;
    }


    public boolean hasValidSize()
    {
      return (preferredHeight != 0);
    }
    protected void markSizeInvalid()
    {
      preferredHeight = 0;
    }
    protected void deepMarkSizeInvalid()
    {
      markSizeInvalid();
      for (int counter = getChildCount() - 1; counter >= 0; counter--)
        ((TreeNodeState)getChildAt(counter)).
                deepMarkSizeInvalid();
    }

    protected void updatePreferredSize()
    {
      updatePreferredSize(getTreePath());
    }

    protected void updatePreferredSize(TreePath path)
    {
      Dimension pref = getNodeDimensions(getUserObject(),
                                         path, isExpanded(), null);
      if (pref == null)
      {
        preferredHeight = 0;
        preferredWidth = 0;
      }
      else
      {
        // A height of 0 is also the mark of an invalid size, so such a node is measured again on
        // the next getPreferredWidth call.
        if (pref.height == 0)
        {
          preferredHeight = 0;
          preferredWidth = 0;
        }
        else
        {
          preferredWidth = pref.width;
          if (isFixedNodeHeight())
            preferredHeight = getNodeHeight();
          else
            preferredHeight = pref.height;
        }
      }
    }
    /**
     * Returns the preferred height for this node.
     */
    public int getPreferredHeight()
    {
      // With a fixed height the cached preferredHeight is never read.
      if (isFixedNodeHeight())
        return getNodeHeight();
      if (!hasValidSize())
        updatePreferredSize(getTreePath());
      return preferredHeight;
    }
    /**
     * Returns the preferred width for this node.
     */
    public int getPreferredWidth()
    {
      if (!hasValidSize())
        updatePreferredSize(getTreePath());
      return preferredWidth;
    }

    public Rectangle getNodeBounds(Rectangle bounds)
    {
      if (bounds == null)
        bounds = new Rectangle(absPos.x, absPos.y, getPreferredWidth(),
                               getPreferredHeight());
      else
      {
        bounds.x = absPos.x;
        bounds.y = absPos.y;
        bounds.width = getPreferredWidth();
        bounds.height = getPreferredHeight();
      }
      return bounds;
    }

    /**
     * Returns the current absolute position of the node.
     *
     * @see #getRelativePosition
     * @see #updateAbsolutePosition
     */
    public java.awt.Point getAbsolutePosition()
    {
      // Returns a copy; changing it does not move the node, use setRelativePosition instead.
      return new Point(absPos);
    }
    /**
     * Recomputes the absolute position of this node from its parent's
     * absolute position and its relative position, then does the same for
     * the children.
     *
     * @see #getAbsolutePosition
     * @see #getRelativePosition
     */
    public void updateAbsolutePosition()
    {
      if (parent == null)
      {
        // A node with no parent takes its relative position as absolute.
        absPos = new Point(relPos);
      }
      else
      {
        absPos = ((TreeNodeState)parent).getAbsolutePosition();
        absPos.x = absPos.x + relPos.x;
        absPos.y = absPos.y + relPos.y;
      }
      Enumeration enumer = children();
      while (enumer.hasMoreElements())
      {
        ((TreeNodeState)enumer.nextElement()).updateAbsolutePosition();
      }
    }

    public void setRelativePosition(Point newPos)
    {
      this.relPos = new Point(newPos);
      // Each call recomputes the absolute positions of the whole expanded subtree.
      updateAbsolutePosition();
    }

    public void setRelativePosition(int x, int y)
    {
      setRelativePosition(new Point(x, y));
    }

    public Point getRelativePosition()
    {
      return new Point(relPos);
    }

    public void setParent(MutableTreeNode parent)
    {
      super.setParent(parent);
      if (parent != null)
      {
        // Adding a node to a parent gives it its path and registers it in treePathMapping, so the
        // parent's path must already be set.
        path = ((TreeNodeState)parent).getTreePath().pathByAddingChild(getUserObject());
        addMapping(this);
      }
    }
    public void remove(int index)
    {
      TreeNodeState child = (TreeNodeState)getChildAt(index);
      // Mappings are dropped for the child and all its descendants before it is detached, while
      // their paths are still known.
      child.removeFromMapping();
      super.remove(index);
    }
    /**
     * A new user object changes this node's path and every descendant's, so all of them are mapped
     * again.
     */
    public void setUserObject(Object userObject)
    {
      super.setUserObject(userObject);
      if (path != null)
      {
        // We need to reset them then
        TreeNodeState parentPS = (TreeNodeState)getParent();
        if (parentPS != null)
          resetChildrenPaths(parentPS.getTreePath());
        else
          resetChildrenPaths(null);
      }
    }
    public Enumeration children()
    {
      // A collapsed node reports no children, so updateAbsolutePosition does not go below
      // collapsed nodes.
      if (!isExpanded())
        return EMPTY_ENUMERATION;
      return super.children();
    }
    public boolean isLeaf()
    {
      return getModel().isLeaf(getValue());
    }
  }


  /**
   * Supplies the size of the individual nodes to the cache.
   */
  public static abstract class NodeDimensions
  {
    public NodeDimensions()
    {}
    /**
     * Return an instance of Dimension which specifies the size of a rectangle
     * required to draw the specified value object.
     */
    public abstract Dimension getNodeDimensions(Object value,
                                      TreePath path, boolean expanded, Dimension bounds);
  }

}
