package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

/**
 * One predicate of a condition or of a command: the text of the test it makes. Its node carries
 * the text as its name and no attributes; modification_type_ tracks whether it is new, modified,
 * existing or deleted so convertToNodes can tag it.
 */
public class LifecyclePredicat {

    private String predicat_ = "";
    private int id_;
    // 1 = new, 2 = modified, 3 = existing, 4 = deleted
    private int modification_type_ = 1;
    private LifecycleGraph graph_;

    private Trace LifecyclePredicatTrace = Trace.getInstance("LifecycleGraph");

    /**
     * Builds an existing (3) predicate from its node; the caller attaches it.
     */
    public LifecyclePredicat(Node node, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        predicat_ = node.Name;
        LifecyclePredicatTrace.println("[LifecyclePredicat] The predicate is " + predicat_);
    }

    /**
     * Creates an empty new predicate, registers it in the owner's graph and attaches it to the
     * owner (a condition or a command), which then counts as modified unless it is new.
     */
    public LifecyclePredicat(LifecycleObjectWithPredicates owner) {
        modification_type_ = 1;
        graph_ = owner.getGraph();
        // A predicate of a graphless owner is still attached but is registered nowhere.
        if (graph_ != null) {
            graph_.addPredicat(this);
        }
        // Attaching comes last, so the owner is marked after the predicate is registered.
        owner.addPredicat(this, true);
    }

    // Deep copy: the copy starts as existing (3) and is registered in the target graph.
    public LifecyclePredicat(LifecyclePredicat pred, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        predicat_ = pred.getPredicat();
        if (graph_ != null) {
            graph_.addPredicat(this);
        }
    }

    /**
     * Parses a definition of the form "'text')"; the quotes are dropped.
     */
    public LifecyclePredicat(int id, String definition, LifecycleGraph graph) throws Exception {
        id_ = id;
        graph_ = graph;
        modification_type_ = 3;

        // Only the last ")" closes the definition, so brackets in the text survive. For example,
        // "'f(a)')" gives "f(a)".
        int end = definition.lastIndexOf(")");
        if (end == -1) {
            throw new Exception("no ) in predicat definition");
        }
        // Every quote becomes a space, even one inside the text.
        predicat_ = definition.substring(0, end).replace('\'', ' ').trim();
        LifecyclePredicatTrace.println("[LifecyclePredicat] The predicate is " + predicat_);
        // Unlike the other constructors, this one requires a non-null graph.
        graph_.addPredicat(this);
    }

    /**
     * Adds the node of this predicate, typed with its modification, e.g. "LifecyclePredicate-NEW".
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
        // The text is the node name, and the id is not sent. A type outside 1 to 4 gives
        // "LifecyclePredicate-null".
        nodeList.addElement(new Node(new byte[0], new byte[0], predicat_, new ProductAttribute[0], new ProductAttribute[0],
                "LifecyclePredicate-" + mType, "", (short) 0, 0, expandedType.EXPANDED));
    }

    public String getPredicat() {
        return predicat_;
    }

    /**
     * A new predicate stays new when edited.
     */
    public void setPredicat(String predicat) {
        // The predicate is marked even when the text is unchanged.
        if (modification_type_ != 1) {
            setModificationType(2);
        }
        predicat_ = predicat;
    }

    public int getId() {
        return id_;
    }

    public int getModificationType() {
        return modification_type_;
    }

    /**
     * Any change marks a graph that is not itself new as modified.
     */
    public void setModificationType(int type) {
        modification_type_ = type;
        if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW) {
            graph_.setModificationType(LifecycleGraph.MODIFIED);
        }
    }

    public void setGraph(LifecycleGraph graph) {
        // The predicate is not registered in the new graph.
        graph_ = graph;
    }
}
