package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The criteria of a program search, held as the query <code>XNode</code> sent to the
 * server: a query node of type ENOVIA_PROGRAMSEARCH with the program and product
 * filters and the case sensitivity, followed by an effectivity filter node. A new search
 * has empty filters and is not case sensitive.
 */
public class ProgramSearch extends AbstractEnovObject
{
  public static final String QRYNODENAME = "ENOVIA_QUERY_CRITERIA";
  public static final String QRYNODETYPE = "ENOVIA_PROGRAMSEARCH";
  public static final String EFFNODENAME = "ENOVIA_EFF_FILTER";
  public static final String EFFNODETYPE = "ENOVIA_NVALUE";

  public static final String ATTR_ID = "ID";
  public static final String ATTR_PRODID = "CONAME";
  public static final String ATTR_PRODUUID = "PRODUCT_UUID";
  public static final String ATTR_CASESENSITIVE = "CASESENSITIVE";

  public ProgramSearch()
  {
    super(createEmptyXNode());
  }

  private static XNode createEmptyXNode()
  {
    // Two nodes: index 0 holds the query criteria, index 1 the effectivity filter.
    Node[] nodes = new Node[2];
    nodes[0] = NodeUtilities.createNode(QRYNODENAME, QRYNODETYPE);
    nodes[1] = NodeUtilities.createNode(EFFNODENAME, EFFNODETYPE);
    NodeUtilities.setStringValue(nodes[0], ATTR_ID, "");
    // The product filter lives on the effectivity node, not on the query node.
    NodeUtilities.setStringValue(nodes[1], ATTR_PRODID, "");
    // A new search matches without regard to case.
    NodeUtilities.setBooleanValue(nodes[0], ATTR_CASESENSITIVE, false);
    return NodeUtilities.createXNode(nodes);
  }

  /**
   * The query of the programs attached to the product: a search whose product filter
   * holds the UUID of the product.
   */
  public static XNode createSearchXNode(ProgramProduct product)
  {
    ProgramSearch search = new ProgramSearch();
    // Filters by the product's UUID on the effectivity node; the name filter stays empty.
    NodeUtilities.setOctetSeqValue(search.getXNode().Nodes[1], ATTR_PRODUUID, product.getNode().UUID);
    // Overrides the false that a new search sets.
    search.setCaseSensitive(true);
    return search.getXNode();
  }

  private Node getQueryNode()
  {
    return getXNode().Nodes[0];
  }

  private Node getEffNode()
  {
    // The last node, which is index 1 for a search built here.
    return getXNode().Nodes[getXNode().Nodes.length - 1];
  }

  public String getProgramFilter()
  {
    String value = NodeUtilities.getStringValue(getQueryNode(), ATTR_ID);
    // An absent attribute reads as an empty filter.
    return value == null ? "" : value;
  }

  public void setProgramFilter(String filter)
  {
    NodeUtilities.setStringValue(getQueryNode(), ATTR_ID, filter);
  }

  public String getProductFilter()
  {
    String value = NodeUtilities.getStringValue(getEffNode(), ATTR_PRODID);
    return value == null ? "" : value;
  }

  public void setProductFilter(String filter)
  {
    NodeUtilities.setStringValue(getEffNode(), ATTR_PRODID, filter);
  }

  public boolean getCaseSensitive()
  {
    Boolean value = NodeUtilities.getBooleanValue(getQueryNode(), ATTR_CASESENSITIVE);
    // An absent attribute reads as not case sensitive.
    return value != null && value.booleanValue();
  }

  public void setCaseSensitive(boolean flag)
  {
    NodeUtilities.setBooleanValue(getQueryNode(), ATTR_CASESENSITIVE, flag);
  }
}
