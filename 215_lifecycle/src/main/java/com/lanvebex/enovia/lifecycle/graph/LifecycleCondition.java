package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * The condition of a gate or of a command: its name, its late type, the NLS message shown when it
 * is not met, and its predicates. On the server it is a node named after the condition with the
 * late_type and nls_msgstream attributes, followed by the nodes of its predicates.
 */
public class LifecycleCondition extends LifecycleObjectWithPredicates {

    private String name_;
    /**
     * Defaults to one space rather than empty. convertToNodes also sends a blank late type as a
     * single space.
     */
    private String lateType_ = " ";
    private String message_;

    // predicate ids read from the definition string, resolved in setupAssociations()
    private Vector predicatNames_ = new Vector();

    private Trace LifecycleConditionTrace = Trace.getInstance("LifecycleGraph");

    /**
     * Builds an existing (3) condition from its node; the caller attaches and registers it.
     */
    public LifecycleCondition(Node node, LifecycleGraph graph) {
        // graph may be null. Unlike the other constructors, this one does not add the condition to
        // the graph.
        createFromNode(node, graph);
    }

    /**
     * Rebuilds a condition definition from a flat node list: the condition node, then its
     * predicates. graph_ stays null and nothing is registered in a graph.
     */
    public LifecycleCondition(XNode startNode) {
        // Nodes are read in list order. A later "LifecycleCondition" node overwrites the name and
        // attributes read from an earlier one, and predicates keep the list order.
        for (int i = 0; i < startNode.Nodes.length; i++) {
            Node node = startNode.Nodes[i];
            String type = node.Type;
            if (type == null) {
                LifecycleConditionTrace.println("[LifecycleCondition] nodeType is null, nodeName is " + node.Name);
            } else if (type.equals("LifecycleCondition")) {
                createFromNode(node, null);
            } else if (type.equals("LifecyclePredicate")) {
                addPredicat(new LifecyclePredicat(node, null), false);
            } else {
                LifecycleConditionTrace.println("[LifecycleCondition] Unknown node type received: " + type);
            }
        }
    }

    /**
     * Creates a new empty condition and registers it in the graph.
     */
    public LifecycleCondition(LifecycleGraph graph) {
        // New (1). graph must be non-null, since the condition registers itself at once.
        modification_type_ = 1;
        graph_ = graph;
        graph_.addCondition(this);
    }

    // Deep copy: the copy is existing (3), its predicates are copied into the target graph, and it
    // is registered there.
    public LifecycleCondition(LifecycleCondition cond, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        name_ = cond.getName();
        lateType_ = cond.getLateType();
        message_ = cond.getMessage();
        for (int i = 0; i < cond.getPredicatsNum(); i++) {
            predicats_.addElement(new LifecyclePredicat(cond.getNthPredicat(i), graph));
        }
        graph_.addCondition(this);
    }

    /**
     * Parses a definition of the form "'name', (#p1, #p2, ...))"; the predicate ids are only
     * stored here and resolved later by setupAssociations.
     */
    public LifecycleCondition(int id, String definition, LifecycleGraph graph) throws Exception {
        id_ = id;
        graph_ = graph;
        modification_type_ = 3;

        // The name ends at the first comma, so a name containing a comma is cut there. For
        // example, "'Approve', (#12, #15))" gives the name Approve and the list "(#12, #15))".
        int pos = definition.indexOf(",");
        if (pos == -1) {
            throw new Exception("no name in condition definition");
        }
        // Every quote becomes a space. Outer quotes vanish after trim, while inner ones stay as
        // spaces.
        name_ = definition.substring(0, pos).replace('\'', ' ').trim();
        String list = definition.substring(pos + 1).trim();
        LifecycleConditionTrace.println("[LifecycleCondition] The name of the condition is " + name_);

        // Only the first ')' ends the list; anything after it is ignored.
        int end = list.indexOf(")");
        if (end == -1) {
            throw new Exception("no () in predicat list");
        }
        list = list.substring(0, end).replace('(', ' ').trim();
        // An empty list "()" adds no ids.
        int f = list.indexOf(',');
        // "#12, #15" adds "#12" and leaves "#15" for after the loop. A trailing comma leaves an
        // empty rest, which is not added.
        while (f != -1) {
            predicatNames_.addElement(list.substring(0, f).trim());
            list = list.substring(f + 1).trim();
            f = list.indexOf(',');
        }
        if (list.length() > 0) {
            predicatNames_.addElement(list);
        }
        // Registered before its predicates are resolved. setupAssociations must run once all
        // predicates of the graph are known.
        graph_.addCondition(this);
    }

    private void createFromNode(Node node, LifecycleGraph graph) {
        // Only late_type and nls_msgstream are kept; other attributes are logged and ignored.
        graph_ = graph;
        modification_type_ = 3;
        name_ = node.Name;
        for (int j = 0; j < node.AttributeList.length; j++) {
            String aName = node.AttributeList[j].Name;
            String aValue = VpmUtilities.convertAnyToString(node.AttributeList[j].Value);
            LifecycleConditionTrace.println("[LifecycleCondition] The attribute " + aName + " is " + aValue);
            if (aName.equals("late_type")) {
                lateType_ = aValue;
            } else if (aName.equals("nls_msgstream")) {
                message_ = aValue;
            }
        }
    }

    /**
     * Adds the node of this condition, typed with its modification (e.g. "LifecycleCondition-NEW"),
     * then the nodes of its predicates. An existing condition is sent by name alone.
     */
    public void convertToNodes(Vector nodeList) {
        String mType = null;
        if (modification_type_ == 1) {
            mType = "NEW";
        } else if (modification_type_ == 2) {
            mType = "MODIFIED";
        } else if (modification_type_ == 4) {
            mType = "DELETED";
        } else if (modification_type_ == 3) {
            mType = "EXISTING";
        }
        String nodeType = "LifecycleCondition-" + mType;

        // An existing condition is sent without attributes and without its predicate nodes.
        if (modification_type_ == 3) {
            nodeList.addElement(new Node(new byte[0], new byte[0], name_, new ProductAttribute[0], new ProductAttribute[0],
                    nodeType, "", (short) 0, 0, expandedType.EXPANDED));
            return;
        }

        // If a conversion throws, the exception is logged and the node is still added, with any
        // slot not yet filled left null.
        ProductAttribute[] attList = new ProductAttribute[2];
        try {
            // A blank or null late type is sent as a single space, as for the commands.
            if (lateType_ == null || lateType_.trim().length() == 0) {
                // The field itself is normalized, not only the value sent.
                lateType_ = " ";
            }
            Any lt = (Any) VpmUtilities.convertStringToAny(lateType_);
            attList[0] = new ProductAttribute("late_type", lt);
            Any msg = (Any) VpmUtilities.convertStringToAny(message_);
            attList[1] = new ProductAttribute("nls_msgstream", msg);
        } catch (Exception e) {
            EnovLogger.exception(this, e);
        }
        nodeList.addElement(new Node(new byte[0], new byte[0], name_, attList, new ProductAttribute[0], nodeType, "",
                (short) 0, 0, expandedType.EXPANDED));
        // Predicate nodes follow their condition node, in the order of predicats_.
        for (int i = 0; i < predicats_.size(); i++) {
            ((LifecyclePredicat) predicats_.elementAt(i)).convertToNodes(nodeList);
        }
    }

    /**
     * Resolves the stored predicate ids to predicates of the graph and stops at the first id that
     * is not a number or not found.
     */
    public boolean setupAssociations() {
        boolean result = true;
        // predicatNames_ is never cleared, so each call appends the resolved predicates again.
        // Predicates resolved before a failure stay added.
        for (int i = 0; result && i < predicatNames_.size(); i++) {
            int ident = LifecycleGraph.getIntId((String) predicatNames_.elementAt(i));
            // A -1 id is not a number and skips the graph lookup.
            LifecyclePredicat predicat = ident == -1 ? null : graph_.getPredicatById(ident);
            if (predicat == null) {
                LifecycleConditionTrace.println("[LifecycleCondition] cannot find predicat " + predicatNames_.elementAt(i));
                result = false;
            } else {
                predicats_.addElement(predicat);
            }
        }
        return result;
    }

    public String getName() {
        return name_;
    }

    public String getLateType() {
        return lateType_;
    }

    public String getMessage() {
        return message_;
    }

    // A new condition stays new when edited.
    public void setName(String name) {
        // Any other type, deleted (4) included, becomes modified (2).
        if (modification_type_ != 1) {
            setModificationType(2);
        }
        name_ = name;
    }

    public void setLateType(String lateType) {
        if (modification_type_ != 1) {
            setModificationType(2);
        }
        lateType_ = lateType;
    }

    public void setMessage(String message) {
        if (modification_type_ != 1) {
            setModificationType(2);
        }
        message_ = message;
    }
}
