/*
 * Builds the variant editor's tree objects (categories, specifications, variability spaces,
 * modifications, configuration handlers and products) from server nodes. Each Node overload turns
 * its node into an XNode with NodeUtilities.createXNode and hands it to the XNode overload.
 * createCatEdObject picks the builder from the node's Type string. Categories and variability
 * spaces that report children get child nodes added at creation. createProd first rewrites a
 * trailing VARIANT node in place into a product class type, then picks PC or PRC from that type.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/** This class is the factory of Category.
*  
* It implements the factory pattern
*/ 

public class CategoryFactory implements CategoryProperties {
  
  /**
   * Created by the first getInstance call and returned by every later call; the protected
   * constructor still lets subclasses and classes in this package create their own.
   */
  protected static CategoryFactory instance = null;
  
  public static CategoryFactory getInstance() {
    if (instance == null) {
      instance = new CategoryFactory();
    }
    return instance; 
  }
    
  public static CatEdObject createCatEdObject(XNode node) 
  throws CategoryException {
    CatEdObject object = null;
    String type = node.Type;
    // Only these three Type strings are accepted; any other value, including a null Type, ends in
    // CategoryException with key "wInvalidType".
    if ("ENOVIA_CATEGORYSPEC".equals(type)) {
      object =createCat(node);
    } else 
      if ("ENOVIA_SPECIFICATION".equals(type)) {
    	object = createSpec(node);
      } else
      if ("ENOVIA_VARIABILITY_SPACE".equals(type)) {
        object = createVS(node);
      } else {
        throw new CategoryException("wInvalidType",type);
      }
    return object;
  }
  
  public  static Cat createCat(Node _node) 
  throws CategoryException {
    return createCat(NodeUtilities.createXNode(_node));  
  }
  
  public  static Cat createCat(XNode _node) {
    Cat cat = new Cat(_node);
    // A HolderNode child is added only when the server reports ChildrenCount above 0, so a
    // category with ChildrenCount 0 gets no children here.
    if (cat.getNode().ChildrenCount > 0) {
      cat.add(new HolderNode());
    }  
    return cat;
  }

  public static Spec createSpec(Node _node) 
  throws CategoryException {
    return createSpec(NodeUtilities.createXNode(_node));
  }
  
  public static Spec createSpec(XNode _node) {
    return new Spec(_node);
  }
  
  public static VarSpace createVS(Node _node) 
  throws CategoryException {
    return createVS(NodeUtilities.createXNode(_node));
  }

  public static VarSpace createVS(XNode _node) {
    VarSpace vs = new VarSpace(_node);
    // Two folder nodes are added in this order, modifications first and configuration handlers
    // second, with labels looked up by key in VariantLanguage.
    if (vs.getNode().ChildrenCount > 0) {
      vs.add(new VarSpaceFldrNode(
        VariantLanguage.getString("vsModRtLbl"), 
        "vsModFldrIcon"));
      vs.add(new VarSpaceFldrNode(
        VariantLanguage.getString("vsChRtLbl"), 
        "vsChFldrIcon"));
    }
    return vs;
  }
  
  public static VsModification createMod(Node _node) 
  throws CategoryException {
    return createMod(NodeUtilities.createXNode(_node));
  }

  public static VsModification createMod(XNode _node) {
    return new VsModification(_node);
  }

  public static VsCfgHandler createCH(Node _node) 
  throws CategoryException {
    return createCH(NodeUtilities.createXNode(_node));
  }
  
  public static VsCfgHandler createCH(XNode _node) {
    return new VsCfgHandler(_node);
  }


  public static  Prod createProd(XNode xNode) {
    Prod prod = null;
    // Only the last node of Nodes is inspected; an empty Nodes array makes this index -1 and
    // throws ArrayIndexOutOfBoundsException.
    Node node = xNode.Nodes[xNode.Nodes.length -1];
    if ("VARIANT".equals(node.Type)) {
      // Convert the VARIANT node into a product class or product root class node
      Integer type = NodeUtilities.getIntValue(node,"TYPE");
      // TYPE 0 becomes a product root class and any other value a product class. With no TYPE the
      // node keeps Type VARIANT, neither branch below matches and null is returned. The node is
      // changed in place, so the caller's XNode also sees the new Type, UUID and Name.
      if (type != null) {
      if (type.intValue() == 0) {
        node.Type = "ENOVIA_VPMProductRootClass";
      } else {
        node.Type = "ENOVIA_VPMProductClass";
      }
      }
      node.UUID = NodeUtilities.getOctetSeqValue(node,"OID");
      node.Name = NodeUtilities.getStringValue(node,"ID");
    }
    if ("ENOVIA_VPMProductClass".equals(node.Type)) {
      prod = new PC(xNode);
    } else if ("ENOVIA_VPMProductRootClass".equals(node.Type)) {
      prod = new PRC(xNode);
    }
    // Null for every type other than the two product class types.
    return prod;
  }

  protected CategoryFactory()
  {
  }

  protected void printError(String msg) {
    Throwable error = new Exception(msg);
    error.printStackTrace();
  }

  /**
   * Dumps the node through NodeUtilities.print, then prints the stack trace of an exception built
   * here, so the trace shows the caller.
   */
  protected void printError(String msg, XNode obj) {
    Throwable error = new Exception(msg);
    NodeUtilities.print(obj,msg,"");
    error.printStackTrace();
  }
}
