/*
 * In-memory implementation of the spec editor stub for tests: at construction it builds fixed
 * categories, specifications and a product tree, and it answers the editor calls from those
 * collections instead of a server. Four shared collections hold the state: categories in order,
 * specs grouped by category UUID, products in order, and every object by UUID. getCategoryList
 * packs the products attached to any category into one XNode and each category with its specs into
 * another. attachCategoryList adds or removes category links on stored product nodes, and those
 * links decide which products count as attached. Several edit calls throw, return null or return
 * their input.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator._SpecEditorStub;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/** This class only used for testing purposes. */
public class CategoryRefTest extends _SpecEditorStub {
  
  public static final String USER = "V_user";
  public static final String ORGANIZATION = "V_organization";
  public static final String DESC = "DESCRIPTION";
  public static final String ID = "ID";
  public static final String OID = "OID";
  public static final String PACKAGE = "PACKAGE";
  public static final String MUTEX = "SPECEXCLU";

  /**
   * Categories in creation order; this order carries through to every category list returned.
   */
  Vector categoryV = new Vector();
  /**
   * Maps a category's EnovOctetSeq UUID to a Vector of its Spec objects; an entry exists only once
   * the category has at least one spec.
   */
  Hashtable specByCatUUIDTable = new Hashtable();
  /**
   * PC and PRC objects in creation order, scanned by getProductList.
   */
  Vector productV = new Vector();
  Hashtable objectTable = new Hashtable(); // UUID -> AbstractEnovObject
  
  // Note the parent -> child product relationship is modeled by adding the
  // child UUIDs as "CHILD" attributes of the parent object.
  //
  // --------------- Product -----------------
  // Root
  // |
  // +--PC0
  // | |
  // | +--PRC0
  // | +--PRC1
  // |
  // +--PC1
  // |
  // +--PRC2
  // +--PC2
  // |
  // +--PRC3

  public CategoryRefTest()  {
    // Builds all the fixed test data, so every query method sees it.
    init();
  }
  
  /**
   * Categories first, then products, then attachments. initAttachments is empty here, and
   * subclasses can override it to link products to categories.
   */
  protected void init() {
    initCats();
    initProds();
    initAttachments();
  }
  
  protected void initCats() {
    // Creates seven categories: the long-named one with 1 spec, "Cat 0" to "Cat 3" with 0 to 3
    // specs, "CatNoSNoP" with none and "CatNoP" with 2.
    createCategory("Long Long Category Name",1);
    for (int i=0;i<4;i++) {
      createCategory("Cat " + i, i);
    }
    createCategory("CatNoSNoP",0);
    createCategory("CatNoP",2);
  }
  
  protected void initProds() {
    // None of these init steps adds MANDATORYCAT or NOTMANDATORYCAT attributes, so products count
    // as attached only after attachCategoryList has linked them.
    Prod[] products = new Prod[8];
    products[0] = createPC("Root");
    products[1] = createPC("PC0");
    products[2] = createPRC("PRC0");
    products[3] = createPRC("PRC1");
    products[4] = createPC("PC1");
    products[5] = createPRC("PRC2");
    products[6] = createPC("PC2");
    products[7] = createPRC("PRC3");
    addProductChild(products[0],products[1]);
    addProductChild(products[0],products[4]);
    addProductChild(products[1],products[2]);
    addProductChild(products[1],products[3]);
    addProductChild(products[4],products[5]);
    addProductChild(products[4],products[6]);
    addProductChild(products[6],products[7]);
  }
  
  protected void initAttachments() {
  }
  
  /**
   * Specs are registered under the category's UUID by createSpecification and named "<name>- spec
   * <j>". For "Cat 2" that gives "Cat 2- spec 0" and "Cat 2- spec 1".
   */
  protected Cat createCategory(String name, int childCount) {
    Cat cat = createCategory(name,"","0");
    if (childCount > 0) {
      Vector specs = new Vector(childCount);
      for (int j=0;j<childCount;j++) {
        specs.addElement(createSpecification(cat.getUUID(),
          name+"- spec "+j,""));
      }
      return cat;
    } else {
      return cat;
    }
  }
  
  /**
   * mutex is stored as the SPECEXCLU attribute, and OID copies the UUID so lookups by OID find
   * this object in objectTable.
   */
  protected Cat createCategory(String name, String desc, String mutex) {
    Node noeud = NodeUtilities.createNode();
    noeud.Name = name;
    noeud.Type = "ENOVIA_CATEGORYSPEC";
    noeud.UUID = createUUID();
    NodeUtilities.setStringValue(noeud,USER,"YOU");
    NodeUtilities.setStringValue(noeud,ORGANIZATION,"ENOVIA");
    NodeUtilities.setStringValue(noeud,ID,name);
    NodeUtilities.setStringValue(noeud,DESC,desc);
    NodeUtilities.setStringValue(noeud,MUTEX,mutex);
    NodeUtilities.setOctetSeqValue(noeud,OID,noeud.UUID);
    Cat cat = new Cat(noeud);
    objectTable.put(cat.getUUID(),cat);
    categoryV.addElement(cat);
    return cat;
  }
  
  protected Spec createSpecification(EnovOctetSeq parentUUID, String name, String desc) {
    Node noeud = NodeUtilities.createNode();
    noeud.Name = name;
    noeud.Type = "ENOVIA_SPECIFICATION";
    noeud.UUID = createUUID();
    NodeUtilities.setStringValue(noeud,USER,"YOU");
    NodeUtilities.setStringValue(noeud,ORGANIZATION,"ENOVIA");
    NodeUtilities.setStringValue(noeud,ID,name);
    NodeUtilities.setStringValue(noeud,DESC,desc);
    // Every specification gets PACKAGE "0".
    NodeUtilities.setStringValue(noeud, PACKAGE, "0");
    NodeUtilities.setOctetSeqValue(noeud,OID,noeud.UUID);
    Spec spec = new Spec(noeud);
    objectTable.put(spec.getUUID(),spec);
    // The spec vector for a category is created on its first spec and then grows as more specs are
    // added.
    Vector specV = (Vector) specByCatUUIDTable.get(parentUUID);
    if (specV == null) {
      specV = new Vector(1);
      specByCatUUIDTable.put(parentUUID,specV);
    }
    specV.addElement(spec);
    return spec;
  }
  
  /**
   * The node is left in the raw VARIANT form with TYPE "1", the form that
   * CategoryFactory.createProd turns into a product class.
   */
  protected Prod createPC(String name) {
    PC pc = new PC();
    pc.getNode().Name = name;
    pc.getNode().UUID = createUUID();
    Node node = pc.getNode();
    node.Name = "PRODUCT";
    node.Type = "VARIANT";
    NodeUtilities.setOctetSeqValue(node, "OID",node.UUID);
    NodeUtilities.setStringValue(node,"TYPE","1");
    objectTable.put(pc.getUUID(),pc);
    productV.addElement(pc);
    return pc;
  }
  
  /**
   * TYPE "0" is the value that CategoryFactory.createProd turns into a product root class.
   */
  protected Prod createPRC(String name) {
    PRC prc = new PRC();
    prc.getNode().Name = name;
    prc.getNode().UUID = createUUID();
    Node node = prc.getNode();
    node.Name = "PRODUCT";
    node.Type = "VARIANT";
    NodeUtilities.setOctetSeqValue(node, "OID",node.UUID);
    NodeUtilities.setStringValue(node,"TYPE","0");
    objectTable.put(prc.getUUID(),prc);
    productV.addElement(prc);
    return prc;
  }
  
  /**
   * The link is recorded twice: as a CHILD attribute holding the child's UUID, and as a tree child
   * of the parent object.
   */
  protected void addProductChild(Prod parent, Prod child) {
    Any any = NodeUtilities.octetSeqToAny(child.getNode().UUID);
    NodeUtilities.addAttribute(parent.getNode(),"CHILD",any);
    parent.add(child);
  }
  
  /**
   * Clears each category's children first, so repeated calls do not pile up duplicate specs. With
   * includeSpec true, the specs are added back in creation order. The stored Cat objects
   * themselves are returned.
   */
  public Cat[] getCategoryList(boolean includeSpec) {
    int count = categoryV.size();
    Cat[] list = new Cat[count];
    for (int i=0;i<count;i++) {
      list[i] = (Cat) categoryV.elementAt(i);
      list[i].removeAllChildren();
      if (includeSpec) {
        Vector specV = (Vector) specByCatUUIDTable.get(list[i].getUUID());
        if (specV != null) {
          int scount = specV.size();
          for (int j=0;j<scount;j++) {
            Spec spec = (Spec) specV.elementAt(j);
            list[i].add(spec);
          }
        }
      }
    }
    return list;
  }
  
  /**
   * Collecting into a Hashtable keyed by UUID keeps each product once, even when it is linked to
   * several categories. The inner loop stops at the first category that matches. The result
   * follows Hashtable enumeration order, not creation order, and an empty cats array yields an
   * empty result.
   */
  public Prod[] getProductList(Cat[] cats) {
    Hashtable table = new Hashtable();
    int count = productV.size();
    for (int i=0;i<count;i++) {
      Prod prod = (Prod) productV.elementAt(i);
      boolean isAttached = false;
      for (int j=0;!isAttached && j < cats.length;j++) {
        isAttached = isAttached(cats[j],prod);
        if (isAttached) {
          table.put(prod.getUUID(),prod);
        }
      }
    }
    Prod[] list = new Prod[table.size()];
    Enumeration refs = table.elements();
    for (int i=0;i<list.length;i++) {
      list[i] = (Prod) refs.nextElement();
    }
    return list;
  }
  
  /**
   * Both MANDATORYCAT and NOTMANDATORYCAT links count; the UUIDs are compared by content with
   * EnovOctetSeq.equal.
   */
  protected boolean isAttached(Cat cat, Prod prod) {
    ProductAttribute[] attrList = prod.getNode().AttributeList;
    byte[] catUUID = cat.getNode().UUID;
    for (int i=0;i< attrList.length;i++) {
      byte[] prodCatUuid = null;
      ProductAttribute attr = attrList[i];
      if ("NOTMANDATORYCAT".equals(attr.Name)) {
        prodCatUuid = NodeUtilities.anyToOctetSeq(attr.Value);
      } else if ("MANDATORYCAT".equals(attr.Name)) {
        prodCatUuid = NodeUtilities.anyToOctetSeq(attr.Value);
      }
      if (prodCatUuid != null && 
          EnovOctetSeq.equal(catUUID,prodCatUuid)) {
        return true;
      }
    }
    return false;
  }
  
  /** Overrides methods from _SpecEditorStub */
  
  public XNode[] attachCategoryList(XNode[] arg) 
  throws VPMServerException,SystemException {
    // Only arg[0] is read. Its first node is the category and each further node is a product whose
    // first attribute must be OID. The reply keeps the same layout but holds the stored nodes.
    Node[] nodes = arg[0].Nodes;
    Node[] outNodes = new Node[nodes.length];
    byte[] catUUID = NodeUtilities.getOctetSeqValue(nodes[0],"OID");
    // The object found is cast to Cat, so a non-category stored under that UUID throws
    // ClassCastException.
    AbstractEnovObject catObj = (Cat) objectTable.get(new EnovOctetSeq(catUUID));
    if (catObj == null) {
      throw new RuntimeException("Failed to find category in object table");
    }
    outNodes[0] = catObj.getNode();
    for (int i=1;i<nodes.length;i++) {
      ProductAttribute[] attr = nodes[i].AttributeList;
      AbstractEnovObject obj = null;
      for (int j=0;j<attr.length;j++) {
        ProductAttribute att = attr[j];
        if (j == 0) {
          if (!"OID".equals(att.Name)) {
            throw new RuntimeException("ERROR! Expected attr[0] to be \"OID\", found \""+
              att.Name+"\"");
          }
          byte[] prodUUID = NodeUtilities.anyToOctetSeq(att.Value);
          obj = (Prod) objectTable.get(new EnovOctetSeq(prodUUID));
          if (obj == null) {
            throw new RuntimeException("Failed to find product in object table");
          }
        } else {
          if ("NOTMANDATORYCAT".equals(att.Name)) {
            // The attribute value holds another Any; extract_any unwraps it so the product stores
            // the inner value.
            Any value = att.Value.extract_any();
            NodeUtilities.addAttribute(obj.getNode(),
              "NOTMANDATORYCAT",value);
          } else if ("MANDATORYCAT".equals(att.Name)) {
            Any value = att.Value.extract_any();
            NodeUtilities.addAttribute(obj.getNode(),
              "MANDATORYCAT",value);
          } else if ("DETACHCAT".equals(att.Name)) {
            // Rebuilds the attribute list without the links to the given category. For example, a
            // product with MANDATORYCAT A, NOTMANDATORYCAT B and CHILD keeps B and CHILD when A is
            // detached. Attributes are handled in list order, so a detach after an attach in the
            // same node removes that link again.
            byte[] ref = NodeUtilities.anyToOctetSeq(att.Value);
            Node node = obj.getNode();
            int len = node.AttributeList.length;
            Vector attrV = new Vector();
            // Keep every attribute except the links to the detached category
            for (int k=0;k<len;k++) {
              ProductAttribute attr2 = node.AttributeList[k];
              boolean rmMatch = false;
              if ("MANDATORYCAT".equals(attr2.Name)) {
                rmMatch = Arrays.equals(ref, NodeUtilities.anyToOctetSeq(attr2.Value));
              } else if ("NOTMANDATORYCAT".equals(attr2.Name)) {
                rmMatch = Arrays.equals(ref, NodeUtilities.anyToOctetSeq(attr2.Value));
              }
              if (!rmMatch) attrV.addElement(attr2);
            }
            node.AttributeList = new ProductAttribute[attrV.size()];
            attrV.copyInto(node.AttributeList);
          }
        }
      }
      outNodes[i] = obj.getNode();
    }
    XNode[] nodeArray = new XNode[1];
    // The reply is a single XNode with empty name and type strings.
    nodeArray[0] = new XNode("","",outNodes);
    return nodeArray;
  }
  
  public NlsXNode[] saveObject() {
    return null;
  }

  public Object _deref()
  {
    return this;
  }
  
  /**
   * Seeded with the current time in milliseconds and raised by one per UUID, so UUIDs from one run
   * differ.
   */
  private static long count = System.currentTimeMillis();

  public static byte[] createUUID() {
    byte[] bytes;
    // The UUID is the decimal text of the counter, as bytes in the platform default charset. For
    // example, 42 gives the bytes of "42" and the next call gives "43".
    bytes = Long.toString(count).getBytes();
    count++;
    return bytes;
  }
  
  public XNode[] getCategoryList(XNode arg)
    throws VPMServerException, SystemException
  {
    try {
      Cat[] list = getCategoryList(true);
      Prod[] prods = getProductList(list);
      // One slot for the product XNode plus one per category.
      XNode[] arr = new XNode[list.length+1];
      int len = prods.length;
      Node[] nodes = new Node[len];
      for (int i=0;i<len;i++) {
        // Each node is taken from a clone() of the product, not from the stored product.
        Prod clone = (Prod) prods[i].clone();
        nodes[i] = clone.getNode();
      }
      arr[0] = new XNode("PRODUCT","VARIANT",nodes);
      for (int j=0;j<list.length;j++) {
        AbstractEnovObject obj = (AbstractEnovObject) list[j];
        Vector vspecs = (Vector) specByCatUUIDTable.get(obj.getUUID());
        // A category with no specs still gets an XNode, holding only its own node.
        if (vspecs == null) {
          vspecs = new Vector(0);
        }
        nodes = new Node[1+vspecs.size()];
        nodes[0] = obj.getNode();
        for (int k=0;k<vspecs.size();k++) {
          Spec spec = (Spec) vspecs.elementAt(k);
          nodes[1+k] = spec.getNode();
        }
        arr[1+j] = new XNode("CATEGORY","SPEC",nodes);
      }
      return arr;
    }
    catch (Exception e)
    {
      // Any failure comes back as a RuntimeException that carries only the original message.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Creates specs from given Category nodes
   */
  public XNode[] addSpecificationList(XNode[] arg)
    throws VPMServerException, SystemException
  {
    // Each input XNode holds the category node first and the new spec node second.
    XNode[] result = new XNode[arg.length];
    Vector errorV = new Vector(1);
    for (int i=0;i<arg.length;i++)
    {
      XNode xnode = arg[i];
      Node catNode = xnode.Nodes[0];
      Node specNode = xnode.Nodes[1];
      String specName = NodeUtilities.getStringValue(specNode,"ID");
      if (specName == null)
      {
        // A missing ID is recorded and leaves that result slot null, and the loop goes on with the
        // next XNode.
        errorV.addElement("Missing value for ID on XNode["+i+"]");
        continue;
      }
      String desc = NodeUtilities.getStringValue(specNode,"DESCRIPTION");
      if (desc == null) desc = "";
      // The spec is filed under the category node's raw UUID, and that UUID is not checked against
      // known categories.
      EnovOctetSeq parentUUID = new EnovOctetSeq(catNode.UUID);
      AbstractEnovObject spec = (AbstractEnovObject) 
        createSpecification(parentUUID,specName,desc);
      Node[] nodes = new Node[2];
      nodes[0] = catNode;
      nodes[1] = spec.getNode();
      result[i] = new XNode("CATEGORY","SPEC",nodes);
    }
    if (errorV.size() > 0)
    {
      // All errors are joined by newlines into one exception, thrown after the loop. Specs created
      // for valid entries stay registered.
      String errorString = (String) errorV.elementAt(0);
      for (int i=1;i<errorV.size();i++)
        errorString += "\n" + (String) errorV.elementAt(i);
      throw new RuntimeException(errorString);
    }
    return result;
  }

  /**
   * Creates cat from given Category nodes
   */
  public XNode[] addCategoryList(XNode[] arg)
    throws VPMServerException, SystemException
  {
    XNode[] result = new XNode[arg.length];
    Vector errorV = new Vector(1);
    for (int i=0;i<arg.length;i++)
    {
      Node catNode = arg[i].Nodes[0];
      String catName = NodeUtilities.getStringValue(catNode,"ID");
      if (catName == null)
      {
        errorV.addElement("Missing value for ID on XNode["+i+"]");
        continue;
      }
      String desc = NodeUtilities.getStringValue(catNode,"DESCRIPTION");
      // Missing values default to an empty description and SPECEXCLU "0".
      if (desc == null) desc = "";
      String exclu = NodeUtilities.getStringValue(catNode,"SPECEXCLU");
      if (exclu == null) exclu = "0";
      AbstractEnovObject cat = (AbstractEnovObject) createCategory(catName,desc,exclu);
      // Each result is the new category's own XNode, and slots with a missing ID stay null.
      result[i] = cat.getXNode();
    }
    if (errorV.size() > 0)
    {
      String errorString = (String) errorV.elementAt(0);
      for (int i=1;i<errorV.size();i++)
        errorString += "\n" + (String) errorV.elementAt(i);
      throw new RuntimeException(errorString);
    }
    return result;
  }

  public XNode[] getAllConfigurableObjects(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    throw new RuntimeException("getAllConfigurableObjects not implemented");
  }

  public Object getSpecAttachValue(Object arg1)
  {
    return null;
  }

  public XNode[] deleteCategoryList(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    // Returns the input unchanged; nothing is removed from the collections.
    return arg1;
  }

  public XNode[] deleteSpecificationList(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    return arg1;
  }

  public XNode[] getAllProducts()
    throws VPMServerException, SystemException
  {
    throw new RuntimeException("getAllProducts not implemented");
  }

  public XNode[] modifySpecificationList(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    throw new RuntimeException("modifySpecificationList not implemented");
  }

  public XNode[] modifyCategoryList(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    throw new RuntimeException("modifyCategoryList not implemented");
  }

  public XNode[] modifySpecificationProductLinkList(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    // Always answers with an empty array.
    return new XNode[0];
  }

  public XNode[] getCategoryInformationList(XNode[] arg1)
    throws VPMServerException, SystemException
  {
    throw new RuntimeException("getCategoryInformationList not implemented");
  }
}
