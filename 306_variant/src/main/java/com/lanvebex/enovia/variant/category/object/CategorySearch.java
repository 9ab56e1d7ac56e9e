package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The criteria of a category search, held as the query <code>XNode</code> sent to the
 * server: a query node of type ENOVIA_CATEGORYSPEC with the text filters (category
 * identifier, description, document, product), the mutual exclusion and category type
 * filters and the case sensitivity, followed by an effectivity filter node.
 * <p>
 * A new search has every text filter empty, no mutex and no type filter, and is not
 * case sensitive.
 */
public class CategorySearch extends AbstractEnovObject implements CategoryProperties
{
    public static final String QRYNODENAME = "ENOVIA_QUERY_CRITERIA";
    public static final String QRYNODETYPE = "ENOVIA_CATEGORYSPEC";
    public static final String EFFNODENAME = "ENOVIA_EFF_FILTER";
    public static final String EFFNODETYPE = "ENOVIA_NVALUE";

    public static final String ATTR_ID = "ID";
    public static final String ATTR_DESC = "DESCRIPTION";
    public static final String ATTR_DOCID = "DOCUID";
    public static final String ATTR_PRODID = "CONAME";
    public static final String ATTR_MUTEX = "SPECEXCLU";
    public static final String ATTR_CATTYPE = "VCATTYPE";
    public static final String ATTR_CASESENSITIVE = "CASESENSITIVE";

    public CategorySearch()
    {
        super(createSearchXNode());
    }

    private static XNode createSearchXNode()
    {
        // Index 0 must stay the query node, which getQueryNode reads; index 1 is the effectivity
        // filter.
        Node[] nodes = new Node[2];
        nodes[0] = NodeUtilities.createNode(QRYNODENAME, QRYNODETYPE);
        nodes[1] = NodeUtilities.createNode(EFFNODENAME, EFFNODETYPE);
        XNode xnode = NodeUtilities.createXNode(nodes);
        // Text filters start empty; mutex and category type are left unset, which means no filter.
        NodeUtilities.setStringValue(nodes[0], ATTR_ID, "");
        NodeUtilities.setStringValue(nodes[0], ATTR_DESC, "");
        NodeUtilities.setStringValue(nodes[0], ATTR_DOCID, "");
        NodeUtilities.setStringValue(nodes[0], ATTR_PRODID, "");
        NodeUtilities.setBooleanValue(nodes[0], ATTR_CASESENSITIVE, false);
        return xnode;
    }

    private Node getQueryNode()
    {
        // Relies on the layout built by createSearchXNode.
        return getXNode().Nodes[0];
    }

    private String getFilter(String name)
    {
        String value = NodeUtilities.getStringValue(getQueryNode(), name);
        // A missing attribute reads as an empty filter, so the getters never return null.
        return value == null ? "" : value;
    }

    public String getCategoryFilter()
    {
        return getFilter(ATTR_ID);
    }

    public void setCategoryFilter(String filter)
    {
        NodeUtilities.setStringValue(getQueryNode(), ATTR_ID, filter);
    }

    public String getDescriptionFilter()
    {
        return getFilter(ATTR_DESC);
    }

    public void setDescriptionFilter(String filter)
    {
        NodeUtilities.setStringValue(getQueryNode(), ATTR_DESC, filter);
    }

    public String getDocumentFilter()
    {
        return getFilter(ATTR_DOCID);
    }

    public void setDocumentFilter(String filter)
    {
        NodeUtilities.setStringValue(getQueryNode(), ATTR_DOCID, filter);
    }

    public String getProductFilter()
    {
        return getFilter(ATTR_PRODID);
    }

    public void setProductFilter(String filter)
    {
        NodeUtilities.setStringValue(getQueryNode(), ATTR_PRODID, filter);
    }

    /**
     * The mutual exclusion filter: TRUE or FALSE, or <code>null</code> for no filter.
     */
    public Boolean getMutexFilter()
    {
        String value = NodeUtilities.getStringValue(getQueryNode(), ATTR_MUTEX);
        // An absent or empty attribute means no filter.
        if (value == null || value.length() == 0)
            return null;
        // Any stored value other than "1" reads as FALSE.
        return Boolean.valueOf("1".equals(value));
    }

    /**
     * Sets the mutual exclusion filter from the choice of the search pane: the "yes" text
     * of the resources (or "1"), the "no" text (or "0"), anything else for no filter.
     */
    public void setMutexFilter(String choice)
    {
        // "yes" is tested first; a choice that is neither yes nor no removes the attribute instead
        // of storing it.
        if (isChoice(choice, "yes", "1"))
            NodeUtilities.setStringValue(getQueryNode(), ATTR_MUTEX, "1");
        else if (isChoice(choice, "no", "0"))
            NodeUtilities.setStringValue(getQueryNode(), ATTR_MUTEX, "0");
        else
            NodeUtilities.removeAttribute(getQueryNode(), ATTR_MUTEX);
    }

    private static boolean isChoice(String choice, String key, String code)
    {
        if (choice == null)
            return false;
        String text = com.lanvebex.enovia.variant.category.catlet.CategoryCATlet.getString(key);
        // The code always matches; a missing or empty resource text matches nothing.
        return choice.equals(code) || (text != null && text.length() > 0 && choice.equals(text));
    }

    /**
     * Sets the category type filter: the choice of the search pane; an empty choice means
     * no filter.
     */
    public void setCategoryTypeFilter(String choice)
    {
        // Null and empty both remove the attribute, so the getter then reads "".
        if (choice == null || choice.length() == 0)
            NodeUtilities.removeAttribute(getQueryNode(), ATTR_CATTYPE);
        else
            NodeUtilities.setStringValue(getQueryNode(), ATTR_CATTYPE, choice);
    }

    public String getCategoryTypeFilter()
    {
        return getFilter(ATTR_CATTYPE);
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
