package com.lanvebex.enovia.lifecycle.graph;

import java.util.Vector;

/**
 * Base of the lifecycle elements that carry predicates (commands and conditions): the graph they
 * belong to, their step id, their modification type (1 new, 2 modified, 3 existing, 4 deleted, as
 * in LifecycleGraph) and their predicates in order.
 */
public class LifecycleObjectWithPredicates {

    // 1 = new, 2 = modified, 3 = existing, 4 = deleted
    protected int modification_type_ = 1;

    protected LifecycleGraph graph_ = null;

    // The step id; 0 unless the element was read from a step file.
    protected int id_;

    /**
     * The order of addition is the row order of the predicate table.
     */
    protected Vector predicats_ = new Vector();

    public int getId() {
        return id_;
    }

    public int getModificationType() {
        return modification_type_;
    }

    /**
     * Any change marks a graph that is not itself new as modified, as for the operations.
     */
    public void setModificationType(int type) {
        modification_type_ = type;
        if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW) {
            graph_.setModificationType(LifecycleGraph.MODIFIED);
        }
    }

    public LifecycleGraph getGraph() {
        return graph_;
    }

    /**
     * Moves the element and its predicates to the graph; nothing is registered in the graph here.
     */
    public void setGraph(LifecycleGraph graph) {
        graph_ = graph;
        // Only the predicates in the list are moved.
        for (int i = 0; i < getPredicatsNum(); i++) {
            getNthPredicat(i).setGraph(graph);
        }
    }

    /**
     * Adding to a new element keeps it new; otherwise it becomes modified when markModified is set.
     */
    public void addPredicat(LifecyclePredicat predicat, boolean markModified) {
        predicats_.addElement(predicat);
        // With markModified false the type is left as it is.
        if (markModified && modification_type_ != LifecycleGraph.NEW) {
            setModificationType(LifecycleGraph.MODIFIED);
        }
    }

    public int getPredicatsNum() {
        return predicats_.size();
    }

    /**
     * Returns null for an index past the end.
     */
    public LifecyclePredicat getNthPredicat(int index) {
        LifecyclePredicat predicat = null;
        // A negative index is not caught here; Vector.elementAt throws for it.
        if (predicats_.size() > index) {
            predicat = (LifecyclePredicat) predicats_.elementAt(index);
        }
        return predicat;
    }
}
