package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

/**
 * A gate (transition) of a lifecycle graph: it leaves the state that holds it (the previous state)
 * for the next state, named by its terminal, and may carry a condition that must hold and an
 * operation that runs when it is passed. Its index orders the gates of a state; a scan mode of 0
 * means none. On the server it is a node named after the terminal with the next_state,
 * next_terminal, index and scan_mode attributes, followed by the nodes of its condition and of its
 * operation.
 */
public class LifecycleGate {

    private String terminal_;
    private String nextTerminal_;
    private String prevState_;
    private String nextState_;
    private int index_;
    private int scanMode_;
    private LifecycleCondition condition_ = null;
    private LifecycleOperation operation_ = null;
    private LifecycleCommand command_ = null;
    private LifecycleGraph graph_ = null;
    private int id_;
    // 1 = new, 2 = modified, 3 = existing, 4 = deleted
    private int modification_type_ = 1;

    // ids read from the definition string, resolved in setupAssociations()
    private String nextStateId_ = null;
    private String conditionId_ = null;
    private String operationId_ = null;

    private Trace LifecycleGateTrace = Trace.getInstance("LifecycleGraph");

    /**
     * A new gate of no graph yet; the graph is set when the gate is connected.
     */
    public LifecycleGate() {
    }

    /**
     * A new gate of the graph; it is registered there once a state holds it.
     */
    public LifecycleGate(LifecycleGraph graph) {
        graph_ = graph;
    }

    /**
     * Builds an existing (3) gate from its node; the caller attaches and registers it.
     */
    public LifecycleGate(Node node, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        terminal_ = node.Name;
        // Unknown attribute names are ignored. A missing attribute leaves index and scan mode at 0
        // and the next terminal null.
        for (int j = 0; j < node.AttributeList.length; j++) {
            String aName = node.AttributeList[j].Name;
            String aValue = VpmUtilities.convertAnyToString(node.AttributeList[j].Value);
            LifecycleGateTrace.println("[LifecycleGate] The attribute " + aName + " is " + aValue);
            if (aName.equals("next_state")) {
                nextState_ = aValue;
            } else if (aName.equals("next_terminal")) {
                nextTerminal_ = aValue;
            } else if (aName.equals("index")) {
                index_ = LifecycleGraph.getInt(aValue);
            } else if (aName.equals("scan_mode")) {
                scanMode_ = LifecycleGraph.getInt(aValue);
            }
        }
    }

    // Deep copy: the copy is existing (3), its condition and operation are copied into the target
    // graph, where the copy is registered.
    public LifecycleGate(LifecycleGate gate, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        terminal_ = gate.getTerminal();
        nextTerminal_ = gate.getNextTerminal();
        prevState_ = gate.getPrevState();
        nextState_ = gate.getNextState();
        index_ = gate.getIndex();
        scanMode_ = gate.getScanMode();
        if (gate.getCondition() != null) {
            condition_ = new LifecycleCondition(gate.getCondition(), graph);
        }
        if (gate.getOperation() != null) {
            operation_ = new LifecycleOperation(gate.getOperation(), graph);
        }
        // The gate is registered in the target graph only after its condition and operation have
        // been copied into it.
        graph_.addGate(this);
    }

    /**
     * Parses a definition of the form "'terminal', #next, #condition, #operation)", where "$"
     * stands for no condition or no operation; the ids are resolved later by setupAssociations.
     */
    public LifecycleGate(int id, String definition, LifecycleGraph graph) throws Exception {
        id_ = id;
        graph_ = graph;
        modification_type_ = 3;

        // The text after the last ")" is dropped. For example, "'up', #3, $, #7)" gives the
        // terminal "up", the next id "#3", no condition and the operation id "#7".
        int end = definition.lastIndexOf(")");
        if (end == -1) {
            throw new Exception("no ) in transition definition");
        }
        // A terminal that holds a comma splits into more than four parts and is refused. split
        // drops trailing empty strings, so an empty operation field ("'a', #1, $, )") counts as
        // three parts and also throws.
        String[] parts = definition.substring(0, end).split(",");
        if (parts.length != 4) {
            throw new Exception("a transition definition has a terminal, a next state, a condition and an operation");
        }
        // Every quote becomes a space, including quotes inside the terminal, and only the outer
        // spaces are trimmed.
        terminal_ = parts[0].replace('\'', ' ').trim();
        nextStateId_ = parts[1].trim();
        conditionId_ = "$".equals(parts[2].trim()) ? null : parts[2].trim();
        operationId_ = "$".equals(parts[3].trim()) ? null : parts[3].trim();
        LifecycleGateTrace.println("[LifecycleGate] The terminal of the gate is " + terminal_);
        // The gate is registered at once so that a state's setupAssociations can find it by id
        // before its own ids are resolved.
        graph_.addGate(this);
    }

    /**
     * Adds the node of this gate, typed with its modification (e.g. "LifecycleGate-MODIFIED"),
     * then the nodes of its condition and of its operation, which pack themselves after their own
     * modification. An existing gate is sent by name alone.
     */
    public boolean convertToNodes(Vector nodeList) {
        // Any other type leaves mType null, which gives the node type "LifecycleGate-null".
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
        String nodeType = "LifecycleGate-" + mType;
        ProductAttribute[] attList = new ProductAttribute[0];

        if (modification_type_ != 3) {
            try {
                attList = new ProductAttribute[] {
                        new ProductAttribute("next_state", VpmUtilities.convertStringToAny(nextState_)),
                        new ProductAttribute("next_terminal", VpmUtilities.convertStringToAny(nextTerminal_ == null ? "" : nextTerminal_)),
                        new ProductAttribute("index", VpmUtilities.convertStringToAny(Integer.toString(index_))),
                        new ProductAttribute("scan_mode", VpmUtilities.convertStringToAny(Integer.toString(scanMode_))) };
            } catch (Exception e) {
                EnovLogger.exception(this, e);
                // On failure nothing of this gate is added, and the nodes of its condition and
                // operation are skipped too.
                return false;
            }
        }
        nodeList.addElement(new Node(new byte[0], new byte[0], terminal_, attList, new ProductAttribute[0], nodeType, "",
                (short) 0, 0, expandedType.EXPANDED));
        // The condition follows the gate node, and the operation follows the condition.
        if (condition_ != null) {
            condition_.convertToNodes(nodeList);
        }
        if (operation_ != null) {
            operation_.convertToNodes(nodeList);
        }
        return true;
    }

    /**
     * Resolves the next state, the condition and the operation named by id in the definition;
     * returns false when one of them is not found.
     */
    public boolean setupAssociations() {
        // Only the definition constructor sets nextStateId_. For any other gate, null is looked up
        // as an empty id.
        LifecycleState next = graph_.getStateById(LifecycleGraph.getIntId(nextStateId_ == null ? "" : nextStateId_));
        if (next == null) {
            LifecycleGateTrace.println("[LifecycleGate] cannot find the next state " + nextStateId_);
            return false;
        }
        // nextState_ holds the state's name, not its id.
        nextState_ = next.getState();
        if (conditionId_ != null) {
            // When the condition is not found, condition_ is left null and the operation is not
            // resolved.
            condition_ = graph_.getConditionById(LifecycleGraph.getIntId(conditionId_));
            if (condition_ == null) {
                return false;
            }
        }
        if (operationId_ != null) {
            operation_ = graph_.getOperationById(LifecycleGraph.getIntId(operationId_));
            if (operation_ == null) {
                return false;
            }
        }
        return true;
    }

    public String getTerminal() {
        return terminal_;
    }

    public String getNextTerminal() {
        return nextTerminal_;
    }

    public String getPrevState() {
        return prevState_;
    }

    public String getNextState() {
        return nextState_;
    }

    public int getIndex() {
        return index_;
    }

    public int getScanMode() {
        return scanMode_;
    }

    public LifecycleCondition getCondition() {
        return condition_;
    }

    public LifecycleOperation getOperation() {
        return operation_;
    }

    public LifecycleGraph getGraph() {
        return graph_;
    }

    public int getId() {
        return id_;
    }

    public int getModificationType() {
        return modification_type_;
    }

    // The setters below mark a gate that is not new as modified.
    public void setTerminal(String terminal) {
        // Marking comes before the assignment and happens even when the value is unchanged. A new
        // gate stays new.
        markModified();
        terminal_ = terminal;
    }

    public void setNextTerminal(String nextTerminal) {
        markModified();
        nextTerminal_ = nextTerminal;
    }

    /**
     * Set by the state that holds the gate.
     */
    void setPrevState(String prevState) {
        // This does not mark the gate modified.
        prevState_ = prevState;
    }

    public void setNextState(String nextState) {
        markModified();
        nextState_ = nextState;
    }

    public void setIndex(int index) {
        markModified();
        index_ = index;
    }

    public void setScanMode(int scanMode) {
        markModified();
        scanMode_ = scanMode;
    }

    /**
     * flag is false while loading, so attaching then does not mark the gate modified.
     */
    public void setCondition(LifecycleCondition condition, boolean flag) {
        condition_ = condition;
        if (flag) {
            markModified();
        }
    }

    public void setOperation(LifecycleOperation operation, boolean flag) {
        operation_ = operation;
        if (flag) {
            markModified();
        }
    }

    /**
     * The command of the gate's operation being edited; a deleted command is dropped with null.
     */
    public void setCommand(LifecycleCommand command, boolean flag) {
        // The command is only stored here. convertToNodes does not send it.
        command_ = command;
        if (flag) {
            markModified();
        }
    }

    /**
     * Moves the gate, its condition and its operation to the graph.
     */
    public void setGraph(LifecycleGraph graph) {
        // The gate is not added to the graph's list here; only the references move.
        graph_ = graph;
        if (condition_ != null) {
            condition_.setGraph(graph);
        }
        if (operation_ != null) {
            operation_.setGraph(graph);
        }
    }

    /**
     * Any change marks a graph that is not itself new as modified.
     */
    public void setModificationType(int type) {
        // Any type, including new or deleted, marks the graph modified.
        modification_type_ = type;
        if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW) {
            graph_.setModificationType(LifecycleGraph.MODIFIED);
        }
    }

    private void markModified() {
        // A new gate stays new, so it is sent as NEW with its final values.
        if (modification_type_ != 1) {
            setModificationType(2);
        }
    }
}
