package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

/**
 * Keeps an ordered list of rules, exposed to Swing as a list model, with two parallel vectors
 * holding a tree path and a modified XNode for each position. The rule vector sets the size. The
 * other two may be shorter and are padded with nulls only when a slot is written, so their getters
 * check the length first. Path and XNode getters fall back to the rule's own getTreePath or
 * getXNode. Inserts and removes shift all three vectors together so indexes stay aligned, and each
 * change fires the matching list event.
 */
public class RulesController extends AbstractListModel
{
   private Vector ruleVector = new Vector();
   private Vector pathVector = new Vector();
   private Vector xnodeVector = new Vector();

   /**
    * Order matters: index 0 must be the rule vector, because insert skips it in its loop and
    * remove reads the returned object from vList[0].
    */
   private Vector vList[] = { ruleVector, pathVector, xnodeVector };

   public int getSize()
   {
      return ruleVector.size();
   }

   public boolean contains(Rule r)
   {
      return ruleVector.contains(r);
   }

   /**
    * Searches the rule, path and XNode vectors in turn, so a stored path or XNode also counts as
    * contained.
    */
   public synchronized boolean contains(Object element)
   {
      for(int i = 0; i < vList.length; i++)
         if(vList[i].contains(element))
            return true;

      return false;
   }

   public Enumeration elements()
   {
      return ruleVector.elements();
   }

   public Rule getRule()
   {
      if(ruleVector.size() <= 0)
         return null;
      return (Rule) ruleVector.elementAt(0);
   }

   public Rule getRule(int index)
   {
      return (Rule) ruleVector.elementAt(index);
   }

   public Object getElementAt(int idx)
   {
      return ruleVector.elementAt(idx);
   }

   public TreePath getSelectionPath()
   {
      return getSelectionPath(0);
   }

   /**
    * A stored path takes precedence; otherwise the rule's own tree path is used. An index past the
    * rule count gives null.
    */
   public TreePath getSelectionPath(int index)
   {
      TreePath selectionPath = null;
      if(index < pathVector.size())
      {
         selectionPath = (TreePath) pathVector.elementAt(index);
      }
      if(selectionPath == null && index < ruleVector.size())
      {
         AbstractEnovObject rule = (AbstractEnovObject) getRule(index);
         if(rule != null)
         {
            selectionPath = rule.getTreePath();
         }
      }
      return selectionPath;
   }

   /**
    * Throws RulesException with key "wNotFound" when the rule is not held; otherwise it stores the
    * XNode at the rule's position.
    */
   public void setModifiedXNode(Rule rule, XNode xnode) throws RulesException
   {
      int i = indexOf(rule);
      if(i < 0)
      {
         throw new RulesException("wNotFound", rule.toString());
      }
      setModifiedXNode(xnode, i);
   }

   public XNode getModifiedXNode()
   {
      return getModifiedXNode(0);
   }

   public XNode getModifiedXNode(int index)
   {
      if(index >= xnodeVector.size())
         return null;
      return (XNode) xnodeVector.elementAt(index);
   }

   public XNode getXNode()
   {
      return getXNode(0);
   }

   /**
    * Example: with three rules and one stored XNode, index 2 falls back to the third rule's own
    * XNode.
    */
   public XNode getXNode(int index)
   {
      XNode node = getModifiedXNode(index);
      if(node == null && index < ruleVector.size())
      {
         AbstractEnovObject rule = (AbstractEnovObject) getRule(index);
         if(rule != null)
         {
            node = rule.getXNode();
         }
      }
      return node;
   }

   public synchronized Rule[] getRules()
   {
      Rule array[] = new Rule[ruleVector.size()];
      for(int i = 0; i < array.length; i++)
         array[i] = getRule(i);
      return array;
   }

   /**
    * Elements of any other type are ignored silently.
    */
   public void setElementAt(Object element, int index)
   {
      if(element instanceof Rule)
      {
         setRule((Rule) element, index);
      }
      else if(element instanceof TreePath)
      {
         setSelectionPath((TreePath) element, index);
      }
      else if(element instanceof XNode)
      {
         setModifiedXNode((XNode) element, index);
      }
   }

   /**
    * No padding happens here, so the index must already be below getSize or Vector throws
    * ArrayIndexOutOfBoundsException.
    */
   public void setRule(Rule rule, int index)
   {
      ruleVector.setElementAt(rule, index);
      fireContentsChanged(this, index, index);
   }

   public void setSelectionPath(TreePath path, int index)
   {
      // The call is ignored when no rule exists at this index; the padding below keeps
      // setElementAt from throwing.
      if(index >= ruleVector.size())
         return;
      ensureCapacity(pathVector, index);
      pathVector.setElementAt(path, index);
      fireContentsChanged(this, index, index);
   }

   public void setModifiedXNode(XNode xnode, int index)
   {
      if(index >= ruleVector.size())
         return;
      ensureCapacity(xnodeVector, index);
      xnodeVector.setElementAt(xnode, index);
      fireContentsChanged(this, index, index);
   }

   /**
    * The index may be at most getSize. A parallel vector only gets a null inserted when it already
    * reaches past the index, so shorter vectors stay short. Example: paths [p0, p1] with an insert
    * at 1 become [p0, null, p1].
    */
   protected void insert(Rule rule, int index, boolean fire)
   {
      ruleVector.insertElementAt(rule, index);
      // keep the parallel vectors aligned with the rule vector
      for(int i = 1; i < vList.length; i++)
      {
         if(vList[i].size() > index)
         {
            vList[i].insertElementAt(null, index);
         }
      }
      if(fire)
         fireIntervalAdded(this, index, index);
   }

   public void insert(Rule rule, int index)
   {
      insert(rule, index, true);
   }

   public void insert(Rule rule, TreePath object, int index)
   {
      // The event is held back until the path is stored, so listeners see the row complete.
      insert(rule, index, false);
      ensureCapacity(pathVector, index);
      pathVector.setElementAt(object, index);
      fireIntervalAdded(this, index, index);
   }

   public void insert(Rule rule, XNode xnode, int index)
   {
      insert(rule, index, false);
      ensureCapacity(xnodeVector, index);
      xnodeVector.setElementAt(xnode, index);
      fireIntervalAdded(this, index, index);
   }

   public void insert(Rule rule, TreePath path, XNode xnode, int index)
   {
      insert(rule, index, false);
      ensureCapacity(pathVector, index);
      pathVector.setElementAt(path, index);
      ensureCapacity(xnodeVector, index);
      xnodeVector.setElementAt(xnode, index);
      fireIntervalAdded(this, index, index);
   }

   public void addUnique(Rule rule)
   {
      if(ruleVector.contains(rule))
         return;
      add(rule, true);
   }

   public void addUnique(TreePath element, Rule rule)
   {
      if(ruleVector.contains(rule))
         return;
      add(element, rule);
   }

   protected void add(Rule rule, boolean fire)
   {
      ruleVector.addElement(rule);
      if(fire)
      {
         int index = getSize() - 1;
         fireIntervalAdded(this, index, index);
      }
   }

   public void add(Rule rule)
   {
      add(rule, true);
   }

   /**
    * The rule is appended first so that setModifiedXNode's index < size check passes and the XNode
    * is stored.
    */
   public synchronized void add(Rule rule, XNode xnode)
   {
      ruleVector.addElement(rule);
      int index = getSize() - 1;
      setModifiedXNode(xnode, index);
      fireIntervalAdded(this, index, index);
   }

   public synchronized void add(TreePath object, Rule rule)
   {
      // Taken before the append, so it equals the new rule's position.
      int index = ruleVector.size();
      add(rule, false);
      ensureCapacity(pathVector, index);
      pathVector.setElementAt(object, index);
      fireIntervalAdded(this, index, index);
   }

   public boolean remove(Rule rule)
   {
      int index = ruleVector.indexOf(rule);
      if(index < 0)
         return false;
      remove(index, true);
      return true;
   }

   public synchronized void removeAllElements()
   {
      // Captured before clearing so that the removal event covers the old range 0 to size-1;
      // nothing fires when the list was already empty.
      int size = ruleVector.size();
      for(int i = 0; i < vList.length; i++)
         vList[i].removeAllElements();
      if(size > 0)
         fireIntervalRemoved(this, 0, size - 1);
   }

   protected synchronized Object remove(int index, boolean fire)
   {
      // An out-of-range index throws here before any vector changes; the returned object is the
      // removed rule.
      Object object = vList[0].elementAt(index);
      for(int i = 0; i < vList.length; i++)
      {
         if(vList[i].size() > index)
         {
            vList[i].removeElementAt(index);
         }
      }
      if(fire)
         fireIntervalRemoved(this, index, index);
      return object;
   }

   public Object remove(int index)
   {
      return remove(index, true);
   }

   /**
    * Returns the first match, searching rules, then paths, then XNodes; because the vectors are
    * aligned, an index found in any of them names the same row.
    */
   public int indexOf(Object o)
   {
      for(int i = 0; i < vList.length; i++)
      {
         int index = vList[i].indexOf(o);
         if(index >= 0)
            return index;
      }
      return -1;
   }

   public int indexOf(TreePath path)
   {
      return pathVector.indexOf(path);
   }

   public int indexOf(Rule rule)
   {
      return ruleVector.indexOf(rule);
   }

   public synchronized XNode[] createXNodeSeq()
   {
      // The array length equals the rule count, and each entry comes through getXNode's fallback.
      XNode array[] = new XNode[ruleVector.size()];
      for(int i = 0; i < array.length; i++)
         array[i] = getXNode(i);
      return array;
   }

   // pads the vector with nulls so that the given index is valid
   protected void ensureCapacity(Vector vector, int index)
   {
      // Example: size 1 and index 3 add three nulls, making size 4.
      for(int i = vector.size(); i <= index; i++)
         vector.addElement(null);
   }

   public String toString()
   {
      int nMax = getSize();
      StringBuffer buffer = new StringBuffer();
      buffer.append("Rule(").append(nMax).append(") {\n");
      for(int i = 0; i < nMax; i++)
         buffer.append("   ").append(getRule(i)).append("\n");
      buffer.append("} // End RuleController");
      return buffer.toString();
   }
}
