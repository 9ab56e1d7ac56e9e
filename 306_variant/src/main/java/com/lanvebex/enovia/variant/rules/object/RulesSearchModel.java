/*
 * Holds search criteria as a rule-shaped XNode of two Nodes. The first is a query criteria node of
 * the caller-given type carrying the ID, description and case-sensitivity filters. The second is
 * an effectivity filter node carrying the product filter. The constructor builds the XNode and
 * then resets every filter, and getXNodeSeq wraps the XNode as a one-element array.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class RulesSearchModel extends Rule {

    public static final String IDLNAME = "FILTER_RULE";
    public static final String IDLTYPE = "VARIANTRULE"; //$NON-NLS-1$
    public static final String QRYNODENAME = "ENOVIA_QUERY_CRITERIA";
    private String qryNodeType;
    public static final String EFFNODENAME = "ENOVIA_EFF_FILTER";
    public static final String EFFNODETYPE = "ENOVIA_NVALUE";

    public static final String ATTR_ID = "ID";
    public static final String ATTR_DESC = "DESCRIPTION";
    public static final String ATTR_DOCID = "DOCUID";
    public static final String ATTR_PRODID = "CONAME";
    public static final String ATTR_PRODUUID = "PRODUCT_UUID";
    public static final String ATTR_CASESENSITIVE = "CASESENSITIVE";

    private XNode[] searchSeq = null;

    public RulesSearchModel(String qryNodeType) {
        this.qryNodeType = qryNodeType;
        Node[] nodes = new Node[2];
        nodes[0] = NodeUtilities.createNode(QRYNODENAME, this.qryNodeType);
        nodes[1] = NodeUtilities.createNode(EFFNODENAME, EFFNODETYPE);
        // The XNode must be set before init, because init writes its defaults into it.
        super.setXNode(NodeUtilities.createXNode(nodes));
        init();
    }

    private static XNode createXNode(String qryNodeType) {
        Node node = NodeUtilities.createNode("", qryNodeType); //$NON-NLS-1$
        return NodeUtilities.createXNode(node);
    }

    /**
     * Defaults are empty text filters and case-insensitive matching.
     */
    protected void init() {
        setIdFilter("");
        setDescFilter("");
        setProductFilter("");
        setCaseSensitive(false);
    }

    public String getIdFilter() {
        return getStringAttribute(ATTR_ID, qryNodeType);
    }

    public void setIdFilter(String filter) {
        setAttribute(ATTR_ID, qryNodeType, filter);
    }

    public String getDescFilter() {
        return getStringAttribute(ATTR_DESC, qryNodeType);
    }

    public void setDescFilter(String filter) {
        setAttribute(ATTR_DESC, qryNodeType, filter);
    }

    /**
     * The product filter lives on the effectivity node type, while the other filters use the query
     * node type given to the constructor.
     */
    public String getProductFilter() {
        return getStringAttribute(ATTR_PRODID, EFFNODETYPE);
    }

    public void setProductFilter(String filter) {
        setAttribute(ATTR_PRODID, EFFNODETYPE, filter);
    }

    public boolean getCaseSensitive() {
        return getBooleanAttribute(ATTR_CASESENSITIVE, qryNodeType);
    }

    public void setCaseSensitive(boolean flag) {
        setAttribute(ATTR_CASESENSITIVE, qryNodeType, flag);
    }

    /**
     * Built on the first call and returned unchanged afterwards, holding the XNode that getXNode
     * returned at that time.
     */
    public XNode[] getXNodeSeq() {
        if (searchSeq == null) {
            searchSeq = new XNode[1];
            searchSeq[0] = getXNode();
        }
        return searchSeq;
    }
}
