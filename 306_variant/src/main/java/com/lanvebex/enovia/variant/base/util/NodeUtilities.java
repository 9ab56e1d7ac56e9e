package com.lanvebex.enovia.variant.base.util;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Static helpers on the CORBA product structures: building <code>Node</code> and
 * <code>XNode</code> objects, reading and writing the attributes of a node (held as
 * CORBA <code>Any</code> values in its attribute list), copying and printing nodes.
 * <p>
 * An attribute is found by its name; a getter answers <code>null</code> when the node
 * is <code>null</code>, has no such attribute, or holds a value of another kind. A
 * setter updates the value of an existing attribute, or appends the attribute.
 */
public class NodeUtilities {

  private static ORB orb;

  private NodeUtilities() {
  }

  /**
   * The ORB that creates the <code>Any</code> values, initialised on first use.
   */
  private static synchronized ORB getORB() {
    if (orb == null) {
      // ORB.init() without arguments gives the singleton ORB, which is enough to create Any
      // values. It is created once, under the class lock, and shared.
      orb = ORB.init();
    }
    return orb;
  }

  // ----------------------------------------------------------------------
  // CREATION
  // ----------------------------------------------------------------------

  /**
   * Creates an empty node: no name, no type, an empty UUID and no attribute.
   */
  public static Node createNode() {
    return createNode("", "");
  }

  /**
   * Creates a node of the given name and type, with an empty UUID and no attribute.
   * @param name the name of the node.
   * @param type the type of the node.
   */
  public static Node createNode(String name, String type) {
    // CORBA cannot marshal null strings or sequences, hence the empty arrays and strings. The node
    // starts at level 0, with no children, and expanded.
    return new Node(new byte[0], new byte[0], name, new ProductAttribute[0], new ProductAttribute[0],
                    type, "", (short) 0, 0, expandedType.EXPANDED);
  }

  /**
   * Creates an <code>XNode</code> holding a single node of the given type.
   */
  public static XNode createXNode(String type) {
    return createXNode(createNode("", type));
  }

  /**
   * Creates an <code>XNode</code> holding the given node alone.
   */
  public static XNode createXNode(Node node) {
    return createXNode(new Node[] { node });
  }

  /**
   * Creates an <code>XNode</code> on the given chain of nodes; its name and type are
   * those of the last (top-most) node.
   */
  public static XNode createXNode(Node[] nodes) {
    // Name and type stay empty for a null or empty chain, or when the last node is null.
    XNode xnode = new XNode("", "", nodes);
    if (nodes != null && nodes.length > 0 && nodes[nodes.length - 1] != null) {
      Node last = nodes[nodes.length - 1];
      // A null name or type on the node becomes "" so the XNode stays marshallable.
      xnode.Name = last.Name == null ? "" : last.Name;
      xnode.Type = last.Type == null ? "" : last.Type;
    }
    return xnode;
  }

  /**
   * Gets the node of the given type in the chain of the <code>XNode</code>.
   * @return the last node of that type, or <code>null</code>.
   */
  public static Node getNode(XNode xnode, String nodeType) {
    if (xnode == null || xnode.Nodes == null || nodeType == null) {
      return null;
    }
    // Searched from the end, so the node nearest the top of the chain wins when several share the
    // type.
    for (int i = xnode.Nodes.length - 1; i >= 0; i--) {
      if (xnode.Nodes[i] != null && nodeType.equals(xnode.Nodes[i].Type)) {
        return xnode.Nodes[i];
      }
    }
    return null;
  }

  // ----------------------------------------------------------------------
  // ATTRIBUTES
  // ----------------------------------------------------------------------

  private static int indexOf(Node node, String name) {
    // A null node, list or name finds nothing. Every getter then answers null, and setters on a
    // null node do nothing.
    if (node == null || node.AttributeList == null || name == null) {
      return -1;
    }
    for (int i = 0; i < node.AttributeList.length; i++) {
      // Only the first attribute of that name is found, so setValue and the getters only ever see
      // that one.
      if (node.AttributeList[i] != null && name.equals(node.AttributeList[i].Name)) {
        return i;
      }
    }
    return -1;
  }

  private static Any getValue(Node node, String name) {
    int index = indexOf(node, name);
    return index == -1 ? null : node.AttributeList[index].Value;
  }

  private static boolean isKind(Any any, int kind) {
    return any != null && any.type().kind().value() == kind;
  }

  /**
   * Appends an attribute to the node, whether or not one of that name exists.
   */
  public static void addAttribute(Node node, String name, Any value) {
    if (node == null) {
      return;
    }
    // The list is replaced by a longer copy. Any earlier attribute of the same name stays in front
    // and is still the one the getters read.
    ProductAttribute[] old = node.AttributeList == null ? new ProductAttribute[0] : node.AttributeList;
    ProductAttribute[] list = new ProductAttribute[old.length + 1];
    System.arraycopy(old, 0, list, 0, old.length);
    list[old.length] = new ProductAttribute(name, value);
    node.AttributeList = list;
  }

  /**
   * Sets the value of the attribute, appending the attribute when the node has none of
   * that name.
   */
  private static void setValue(Node node, String name, Any value) {
    if (node == null) {
      return;
    }
    int index = indexOf(node, name);
    if (index == -1) {
      addAttribute(node, name, value);
    } else {
      // Changes the existing ProductAttribute. Nodes copied with clone hold their own attribute
      // objects and keep the old value.
      node.AttributeList[index].Value = value;
    }
  }

  /**
   * Removes every attribute of that name from the node.
   */
  public static void removeAttribute(Node node, String name) {
    int index;
    // Loops until none is left, since addAttribute can leave several attributes of one name. Each
    // pass copies the list around the index, for example removing index 1 of 4 keeps indexes 0, 2
    // and 3.
    while ((index = indexOf(node, name)) != -1) {
      ProductAttribute[] list = new ProductAttribute[node.AttributeList.length - 1];
      System.arraycopy(node.AttributeList, 0, list, 0, index);
      System.arraycopy(node.AttributeList, index + 1, list, index, list.length - index);
      node.AttributeList = list;
    }
  }

  public static void setStringValue(Node node, String name, String value) {
    Any any = getORB().create_any();
    // A null string cannot go into an Any, so it is stored as "", and getStringValue then gives ""
    // rather than null.
    any.insert_string(value == null ? "" : value);
    setValue(node, name, any);
  }

  public static String getStringValue(Node node, String name) {
    Any any = getValue(node, name);
    return isKind(any, TCKind._tk_string) ? any.extract_string() : null;
  }

  public static void setBooleanValue(Node node, String name, boolean value) {
    Any any = getORB().create_any();
    any.insert_boolean(value);
    setValue(node, name, any);
  }

  public static Boolean getBooleanValue(Node node, String name) {
    Any any = getValue(node, name);
    return isKind(any, TCKind._tk_boolean) ? Boolean.valueOf(any.extract_boolean()) : null;
  }

  public static void setIntValue(Node node, String name, int value) {
    Any any = getORB().create_any();
    // A Java int maps to the 32-bit CORBA long, hence insert_long.
    any.insert_long(value);
    setValue(node, name, any);
  }

  /**
   * The value of an integer attribute (CORBA long or short).
   */
  public static Integer getIntValue(Node node, String name) {
    Any any = getValue(node, name);
    if (isKind(any, TCKind._tk_long)) {
      // CORBA shorts are also read as an Integer, but setIntValue always writes a long.
      return Integer.valueOf(any.extract_long());
    }
    if (isKind(any, TCKind._tk_short)) {
      return Integer.valueOf(any.extract_short());
    }
    return null;
  }

  /**
   * The value of the attribute as an integer: an integer attribute, or a string one that
   * holds a number.
   */
  public static Integer getValueAsInt(Node node, String name) {
    Integer value = getIntValue(node, name);
    if (value != null) {
      return value;
    }
    String text = getStringValue(node, name);
    if (text == null) {
      return null;
    }
    try {
      // The text is trimmed first, so " 42 " gives 42. Text that is not an int, or is out of
      // range, gives null instead of throwing.
      return Integer.valueOf(text.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static void setOctetSeqValue(Node node, String name, byte[] value) {
    setValue(node, name, octetSeqToAny(value));
  }

  public static byte[] getOctetSeqValue(Node node, String name) {
    return anyToOctetSeq(getValue(node, name));
  }

  /**
   * Puts an octet sequence into a CORBA <code>Any</code>.
   */
  public static Any octetSeqToAny(byte[] value) {
    Any any = getORB().create_any();
    // A null sequence is stored as an empty one, so reading it back gives a zero-length array, not
    // null.
    OctetSeqHelper.insert(any, value == null ? new byte[0] : value);
    return any;
  }

  /**
   * Reads an octet sequence from a CORBA <code>Any</code>; <code>null</code> when it
   * holds none.
   */
  public static byte[] anyToOctetSeq(Any any) {
    // Only the kind is checked here; OctetSeqHelper.extract then reads the value as an octet
    // sequence.
    if (!isKind(any, TCKind._tk_sequence)) {
      return null;
    }
    return OctetSeqHelper.extract(any);
  }

  // ----------------------------------------------------------------------
  // COPY AND TRACE
  // ----------------------------------------------------------------------

  /**
   * Deep copy of a node: its arrays and attributes are copied, so changing the copy
   * leaves the original as it is (attribute values are immutable once set).
   */
  public static Node clone(Node node) {
    if (node == null) {
      return null;
    }
    // The UUID and Ref arrays are copied; strings and attribute values are shared with the
    // original.
    return new Node(node.UUID == null ? null : node.UUID.clone(),
                    node.Ref == null ? null : node.Ref.clone(),
                    node.Name, cloneAttributes(node.AttributeList),
                    cloneAttributes(node.ContextPropertiesList), node.Type, node.DerivedType,
                    node.Level, node.ChildrenCount, node.ExpandedStatus);
  }

  private static ProductAttribute[] cloneAttributes(ProductAttribute[] list) {
    if (list == null) {
      return null;
    }
    ProductAttribute[] copy = new ProductAttribute[list.length];
    for (int i = 0; i < list.length; i++) {
      // New attribute objects with the same name and value, so setting a value on the copy leaves
      // the original's attributes unchanged.
      copy[i] = list[i] == null ? null : new ProductAttribute(list[i].Name, list[i].Value);
    }
    return copy;
  }

  /**
   * Deep copy of an <code>XNode</code> and of each node of its chain.
   */
  public static XNode clone(XNode xnode) {
    if (xnode == null) {
      return null;
    }
    Node[] nodes = null;
    if (xnode.Nodes != null) {
      nodes = new Node[xnode.Nodes.length];
      for (int i = 0; i < nodes.length; i++) {
        nodes[i] = clone(xnode.Nodes[i]);
      }
    }
    XNode copy = new XNode(xnode.Name, xnode.Type, nodes);
    // The environment is shared with the original, not copied.
    copy.Environment = xnode.Environment;
    return copy;
  }

  /**
   * Prints the <code>XNode</code> to standard output: the title, then each node of its
   * chain (type, name and attributes), each line starting with the indent.
   */
  public static void print(XNode xnode, String title, String indent) {
    // A null indent is treated as an empty one.
    if (indent == null) {
      indent = "";
    }
    if (title != null && title.length() > 0) {
      System.out.println(indent + title);
    }
    if (xnode == null) {
      System.out.println(indent + "XNode: null");
      return;
    }
    System.out.println(indent + "XNode: " + xnode.Type + " " + xnode.Name);
    if (xnode.Nodes == null) {
      return;
    }
    for (int i = 0; i < xnode.Nodes.length; i++) {
      Node node = xnode.Nodes[i];
      if (node == null) {
        System.out.println(indent + "  Node[" + i + "]: null");
        continue;
      }
      System.out.println(indent + "  Node[" + i + "]: " + node.Type + " " + node.Name);
      if (node.AttributeList != null) {
        for (int j = 0; j < node.AttributeList.length; j++) {
          ProductAttribute attribute = node.AttributeList[j];
          if (attribute != null) {
            System.out.println(indent + "    " + attribute.Name + " = " + valueText(attribute.Value));
          }
        }
      }
    }
  }

  /**
   * Prints each <code>XNode</code> of the array under the title.
   */
  public static void print(XNode[] xnodes, String title, String indent) {
    if (indent == null) {
      indent = "";
    }
    if (title != null && title.length() > 0) {
      System.out.println(indent + title);
    }
    if (xnodes == null) {
      System.out.println(indent + "XNode[]: null");
      return;
    }
    for (int i = 0; i < xnodes.length; i++) {
      // Each node is printed with its index as the title and two more spaces of indent.
      print(xnodes[i], "[" + i + "]", indent + "  ");
    }
  }

  private static String valueText(Any any) {
    if (any == null) {
      return "null";
    }
    // Kinds not listed below print as their numeric kind in angle brackets.
    switch (any.type().kind().value()) {
      case TCKind._tk_string:
        return any.extract_string();
      case TCKind._tk_boolean:
        return String.valueOf(any.extract_boolean());
      case TCKind._tk_long:
        return String.valueOf(any.extract_long());
      case TCKind._tk_short:
        return String.valueOf(any.extract_short());
      case TCKind._tk_sequence:
        // Byte sequences print as 0x followed by upper-case hex, two digits per byte.
        return "0x" + com.lanvebex.enovia.variant.base.object.EnovOctetSeq.toHexString(anyToOctetSeq(any));
      default:
        return "<" + any.type().kind().value() + ">";
    }
  }
}
