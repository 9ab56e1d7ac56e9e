package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * Abstract class and abstract methods to manage general features of semantic
 * object, such as UUID, Name, Type and attributes.
 */
public abstract class AbstractEnovObject extends DefaultMutableTreeNode implements EnovObject {

  /**
   * Cached value of the UUID.
   */
  private boolean isUUIDValid = false;
  /**
   * Only meaningful while isUUIDValid is true; setXNode clears that flag so the value is rebuilt
   * from the new node.
   */
  private EnovOctetSeq uuid;

  /**
   * UI attribute to manage expansion.
   */
  private boolean isExpanded = false;

  /**
   * Default constructor. Construct an object with a default XNode.
   */
  public AbstractEnovObject() {
    // Every constructor goes through setXNode, so the user object is always set and the UUID cache
    // starts invalid.
    setXNode(createDefaultXNode());
  }

  /**
   * Constructor.
   * @param node the underlying <code>XNode</code> related to this objet.
   */
  public AbstractEnovObject(XNode node) {
    setXNode(node);
  }

  /**
   * Constructor.
   * @param node the underlying <code>Node</code> related to this objet.
   */
  public AbstractEnovObject(Node node) {
    // The plain Node is wrapped into an XNode so that all objects keep the same user object type.
    this(NodeUtilities.createXNode(node));
  }

  /**
   * Creates the default content of the node used by the default constructor.
   * @return an <code>XNode</code> of type "UNKNOWN".
   */
  protected XNode createDefaultXNode() {
    return NodeUtilities.createXNode("UNKNOWN");
  }

  // ----------------------------------------------------------------------
  // ----------------------------------------------------------------------
  // --                   UNDERLYING NODE FEATURES                       --
  // ----------------------------------------------------------------------
  // ----------------------------------------------------------------------

  // ----------------------------------------------------------------------
  // INITIALIZATION
  // ----------------------------------------------------------------------

  /**
   * Sets the <code>XNode</code> related to this object. Be sure the node really
   * deals with this object as data. This method has no security mechanism to
   * check the <code>XNode</code>. The cached UUID is invalidated so that it is
   * computed again from the new node.
   * @param node an <code>XNode</code>.
   */
  public void setXNode(XNode node) {
    setUserObject(node);
    // Any replaced node can carry a different top-most Node, so the cached UUID must be rebuilt on
    // the next getUUID() call.
    isUUIDValid = false;
  }

  /**
  * Gets the <code>XNode</code> related to this object.
  * @return this object is data represented as <code>XNode</code>.
  */
  public XNode getXNode() {
    // The user object is assumed to be an XNode; storing any other type through setUserObject
    // makes this cast fail.
    return (XNode) getUserObject();
  }

  /**
   * Gets the top-most <code>Node</code> related to this object. This is usually
   * the last Node. For example, if we denote the <code>Node</code> 'n' as a name
   * and the defined TNR for '>' as a child/parent link, here is the list of top
   * most <code>Node</code> related to this object depending on the content of
   * this object.
   * <pre>
   * Object    NODES                                  Top-most Node
   * X_OBJECT  nX                                     nX
   * X_EBOM    nX > nO					                    nO
   * X_VPDM    nX > nV > nP			                    nP
   * X_VPDO    nX > nV > nO			                    nO
   * X_ODMI    nX > nI > nO > nM                      nM
   * </pre>
   * @return the top-most <code>Node</code> or <code>null</code>.
   */
  public Node getNode() {
    // With a missing XNode, a null node array or an empty one, there is no top-most Node and null
    // is returned.
    XNode xnode = getXNode();

    if (xnode == null) {
      return null;
    }
    if (xnode.Nodes == null) {
      return null;
    }
    if (xnode.Nodes.length == 0) {
      return null;
    }

    // The last entry of the chain is the top-most one, so for "nX > nV > nP" this returns nP.
    return xnode.Nodes[xnode.Nodes.length -1];
  }

  /**
   * Gets the <code>Node</code> of the given type related to this object.
   * @param nodeType a <code>String</code> which represents the type of the node to
   * get. Most of time there is only one level of node.
   * @return the <code>Node</code> found or <code>null</code>.
   */
  public Node getNode(String nodeType) {
    return NodeUtilities.getNode(getXNode(), nodeType);
  }

  /**
   * Get cached value of UUID or build it from the top-most <code>Node</code>.
   * @return a <code>EnovOctetSeq</code>.
   */
  public EnovOctetSeq getUUID() {
    // The UUID is built once from the top-most Node and reused until setXNode clears the flag.
    if (!isUUIDValid) {
      // getNode() can return null here, and then reading its UUID throws a NullPointerException,
      // so hashCode and equals need a node to be present.
      Node child = getNode();
      uuid = new EnovOctetSeq(child.UUID);
      isUUIDValid = true;
    }

    return uuid;
  }

  public String getName() {
    // A missing node or missing name gives an empty string rather than null, so toString and any
    // display never get null.
    Node node = getNode();
    if (node == null) {
      return "";
    }
    if (node.Name == null) {
      return "";
    }

    return node.Name;
  }

  public String getType() {
    // Same null handling as getName: no node or no type gives an empty string.
    Node node = getNode();
    if (node == null) {
      return "";
    }
    if (node.Type == null) {
      return "";
    }

    return node.Type;
  }

  public String getDerivedType() {
    // Same null handling as getName: no node or no derived type gives an empty string.
    Node node = getNode();
    if (node == null) {
      return "";
    }
    if (node.DerivedType == null) {
      return "";
    }

    return node.DerivedType;
  }

  // -----------------------------------------------------------------------
  // UI ATTRIBUTES
  // -----------------------------------------------------------------------

  public void setExpanded(boolean isExpanded) {
    this.isExpanded = isExpanded;
  }
  public boolean isExpanded() {
    return isExpanded;
  }

  // ----------------------------------------------------------------------
  // ATTRIBUTES
  // ----------------------------------------------------------------------

  /**
   * Set an attribute on the node. The attribute is set on the last node of the
   * xnode chain. If the attribute already exists, the value is update. If the
   * attribute does not exist, it is added to the existing ones and the value
   * is set.
   * @param name  of the attribute
   * @param value string of the attribute
   */
  public void setAttribute(String name, String value) {
    // Attributes without a node type always go to the top-most Node of the chain.
    NodeUtilities.setStringValue(getNode(), name, value);
  }

  public void setAttribute(String name, String nodeType, String value) {
    // Here the Node is chosen by its type instead, which may not be the top-most one.
    NodeUtilities.setStringValue(getNode(nodeType), name, value);
  }

  public String getStringAttribute(String name) {
    return NodeUtilities.getStringValue(getNode(), name);
  }

  public String getStringAttribute(String name, String nodeType) {
    return NodeUtilities.getStringValue(getNode(nodeType), name);
  }

  public void setAttribute(String name, boolean value) {
    NodeUtilities.setBooleanValue(getNode(), name, value);
  }

  public void setAttribute(String name, String nodeType, boolean value) {
    NodeUtilities.setBooleanValue(getNode(nodeType), name, value);
  }

  public Boolean getBooleanAttribute(String name) {
    return NodeUtilities.getBooleanValue(getNode(), name);
  }

  public Boolean getBooleanAttribute(String name, String nodeType) {
    return NodeUtilities.getBooleanValue(getNode(nodeType), name);
  }

  public void setAttribute(String name, String nodeType, int value) {
    NodeUtilities.setIntValue(getNode(nodeType), name, value);
  }

  public Integer getIntAttribute(String name) {
    return NodeUtilities.getValueAsInt(getNode(), name);
  }

  public Integer getIntAttribute(String name, String nodeType) {
    return NodeUtilities.getValueAsInt(getNode(nodeType), name);
  }

  public void setAttribute(String name, byte[] value) {
    NodeUtilities.setOctetSeqValue(getNode(), name, value);
  }

  private Date getDateAttribute(Node node, String name) {
    // Both public date getters pass through here, so the date conversion stays in one place.
    return DateManager.getDateAttribute(node, name);
  }
  public Date getDateAttribute(String name, String nodeType) {
    return getDateAttribute(getNode(nodeType), name);
  }
  public Date getDateAttribute(String name) {
    return getDateAttribute(getNode(), name);
  }

  public void setAttribute(String name, Date date) {
    DateManager.setAttribute(getNode(), name, date);
  }
  public void setAttribute(String name, String nodeType, Date date) {
    DateManager.setAttribute(getNode(nodeType), name, date);
  }

  /**
   * Removes an attribute from last node.
   * @param name a <code>String</code> which denotes the key of the attribute to
   * remove.
   */
  public void removeAttribute(String name) {
    NodeUtilities.removeAttribute(getNode(), name);
  }

  public void removeAttribute(String name, String nodeType) {
    NodeUtilities.removeAttribute(getNode(nodeType), name);
  }


  // ----------------------------------------------------------------------
  // ----------------------------------------------------------------------
  // --                    TREE OBJECT FEATURES                          --
  // ----------------------------------------------------------------------
  // ----------------------------------------------------------------------

  public TreePath getTreePath() {
    return new TreePath(getPath());
  }

  public TreeNode getAncestor(Class objectClass) {
    // The search starts at the parent, so this object itself is never returned even when it
    // matches the class.
    TreeNode node = getParent();

    while (node != null) {
      if (objectClass.isInstance(node)) {
        return node;
      }
      node = node.getParent();
    }

    return null;
  }

  // ----------------------------------------------------------------------
  // ----------------------------------------------------------------------
  // --                      OBJECT FEATURES                             --
  // ----------------------------------------------------------------------
  // ----------------------------------------------------------------------

  public String toString() {
    return getName();
  }

  /**
   * Computes the hash code from the UUID of this object.
   * @return the hash code of the UUID.
   */
  public int hashCode() {
    // The hash code rests on the UUID alone, which keeps it consistent with equals; it changes
    // whenever setXNode replaces the node.
    return getUUID().hashCode();
  }

  /**
   * Checks if the given object has the same UUID as this one.
   * @return <code>true</code> if the object identifier is equal to this
   * one, <code>false</code> else.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Any subclass with the same UUID counts as equal, whatever its concrete type or its place in
    // the tree.
    if (!(obj instanceof AbstractEnovObject)) {
      return false;
    }

    AbstractEnovObject o = (AbstractEnovObject) obj;

    return getUUID().equals(o.getUUID());
  }

  /**
   * Duplicates this object and its underlying <code>XNode</code>.
   * @return a clone of this object.
   */
  public Object clone() {
    // super.clone() copies the reference to the user object, so the XNode is cloned again below to
    // keep the copy independent.
    AbstractEnovObject object = (AbstractEnovObject) super.clone();
    XNode xnode = getXNode();

    if (xnode != null) {
      // setUserObject is used instead of setXNode, so the copied UUID cache stays valid; the
      // cloned XNode is expected to carry the same UUID.
      object.setUserObject(NodeUtilities.clone(xnode));
    }

    return object;
  }
}
