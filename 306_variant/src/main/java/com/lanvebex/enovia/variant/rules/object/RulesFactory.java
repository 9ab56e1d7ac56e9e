/*
 * Turns a rule type string, or an XNode whose last Node carries the type, into the matching Rule
 * subclass. Both static create methods delegate to one shared instance that is created on first
 * use. An unknown type prints a stack trace and raises RulesException with key wInvalidType and
 * the offending type. getRuleTypes and getRuleTypesTag supply the type list and the tag list.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Factory class to create rules.
 *
 */
public class RulesFactory implements RulesProperties {

    private static RulesFactory instance = null;
    /**
     * Filled on the first getRuleTypes call and reused after that, so the test mode seen at that
     * moment decides the list for the rest of the run.
     */
    private static String[] types = null;

    public static String[] getRuleTypes() {
        // In full test mode the list gains ENOVIA_PACKAGE as a third entry; otherwise it holds
        // only the inclusion and expression types.
        if (types == null) {
            if (TestModeController.isFullTestMode()) {
                types = new String[] {
                    "ENOVIA_INCLUSIONSPEC", "ENOVIA_EXPRESSIONSPEC", "ENOVIA_PACKAGE" };
            }
            else {
                types = new String[] {
                    "ENOVIA_INCLUSIONSPEC", "ENOVIA_EXPRESSIONSPEC" };
            }
        }
        return types;
    }

    public static String[] getRuleTypesTag() {
        return new String[] {
            INCLRULETAG, SPECRULETAG };
    }

    public static RulesFactory getInstance() {
        if (instance == null) {
            instance = new RulesFactory();
        }
        return instance;
    }

    /**
     * Create a rule object.
     *
     * @param type
     *            a String representing type for the rule
     * @return a Rule object
     */
    public static Rule create(String type) throws RulesException {
        return getInstance().createRule(type);
    }

    /**
     * Create a rule object.
     *
     * @param node
     *            an XNode
     * @return a Rule object
     */
    public static Rule create(XNode node) throws RulesException {
        return getInstance().createRule(node);
    }

    protected RulesFactory() {
    }

    protected void printError(String msg) {
        new Exception(msg).printStackTrace();
    }

    protected void printError(String msg, XNode xnode) {
        NodeUtilities.print(xnode, msg, "");
        new Exception(msg).printStackTrace();
    }

    /**
     * Inclusion and expression rules match either their IDL type or their tag, but package and
     * OR-expression rules match only their IDL type; each rule is built with its no-argument
     * constructor.
     */
    protected Rule createRule(String type) throws RulesException {
        Rule r = null;

        if ("ENOVIA_INCLUSIONSPEC".equals(type) || INCLRULETAG.equals(type)) {
            r = new InclRule();
        }
        else if ("ENOVIA_PACKAGE".equals(type)) {
            r = new PkgRule();
        }
        else if ("ENOVIA_EXPRESSIONSPEC".equals(type) || SPECRULETAG.equals(type)) {
            r = new SpecRule();
        }
        else if ("ENOVIA_OREXP".equals(type)) {
            r = new OrExp();
        }
        else {
            printError("Unknown rule type: [" + type + "]");
            throw new RulesException("wInvalidType", type);
        }
        return r;
    }

    protected Rule createRule(XNode node) throws RulesException {
        // Stays the literal text null when the XNode or its Nodes array is null, so the error
        // message still names a type.
        String type = "null";
        Rule r = null;
        if (node != null  &&  node.Nodes != null) {
            Node lastNode = node.Nodes[node.Nodes.length-1];
            if (lastNode != null  &&  lastNode.Type != null) {
                // get rule type from the Type attribute in the last node in the XNode
                type = lastNode.Type;
                // Unlike createRule(String), only IDL type names match here; the tags are not
                // recognized in an XNode.
                if ("ENOVIA_INCLUSIONSPEC".equals(type)) {
                    r = new InclRule(node);
                }
                else if ("ENOVIA_PACKAGE".equals(type)) {
                    r = new PkgRule(node);
                }
                else if ("ENOVIA_OREXP".equals(type)) {
                    r = new OrExp(node);
                }
                else if ("ENOVIA_EXPRESSIONSPEC".equals(type)) {
                    r = new SpecRule(node);
                }
            }
        }

        if (r == null) {
            printError("Unknown type: " + type, node);
            throw new RulesException("wInvalidType", type);
        }

        // add a dummy holder node as child to indicate attached children exists.
        if (r.getNode().ChildrenCount > 0) {
            // The attach view replaces a lone placeholder with the loaded attachments when the
            // rule is first expanded.
            r.add(new HolderNode());
        }

        return r;
    }

    // ensure the node has a "ENOVIA_OREXP" child
    private void ensureOrExpNode(XNode node) {
        // Prepends the new node at index 0 and shifts the existing ones up, so the last node,
        // which createRule reads for the type, stays the same; for example two nodes become three,
        // with the originals at indexes 1 and 2.
        Node childNode = NodeUtilities.getNode(node, "ENOVIA_OREXP");
        if (childNode == null) {
            // add an "ENOVIA_OREXP" child if it does not exist
            Node[] nodes = new Node[node.Nodes.length + 1];
            nodes[0] = NodeUtilities.createNode("", "ENOVIA_OREXP");
            for (int i = 0;  i < node.Nodes.length;  i++) {
                nodes[i+1] = node.Nodes[i];
            }
            node.Nodes = nodes;
        }
    }
}
