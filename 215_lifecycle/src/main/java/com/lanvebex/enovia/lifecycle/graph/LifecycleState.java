package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.awt.Point;
import java.util.Vector;

/**
 * A state (status) of a lifecycle graph: its name, its sub-state mask (one 'Y' or 'N' per flag,
 * see LifecycleStateView), the gates that leave it, and the cell the editor places it in. On the
 * server it is a node named after the state with the nls_substate attribute, followed by the nodes
 * of its gates; the first state of a graph is preceded by the LifecycleRootStatus node, named after
 * it, that carries the attributes of the graph.
 */
public class LifecycleState {

    private String state_;
    private String substate_;
    private Vector gates_ = new Vector();
    // (-1, -1) until doLayout or the editor places the state.
    private Point coordinates_ = new Point(-1, -1);
    private LifecycleGraph graph_;
    private int id_;
    // 1 = new, 2 = modified, 3 = existing, 4 = deleted
    private int modification_type_ = 1;

    // gate ids read from the definition string, resolved in setupAssociations()
    private Vector gateNames_ = new Vector();

    private Trace LifecycleStateTrace = Trace.getInstance("LifecycleGraph");

    /**
     * A new state of the graph, registered there.
     */
    public LifecycleState(String name, LifecycleGraph graph) {
        state_ = name;
        graph_ = graph;
        graph_.addState(this);
    }

    /**
     * Builds an existing (3) state from its node; the caller registers it.
     */
    public LifecycleState(Node node, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        state_ = node.Name;
        for (int j = 0; j < node.AttributeList.length; j++) {
            String aName = node.AttributeList[j].Name;
            String aValue = VpmUtilities.convertAnyToString(node.AttributeList[j].Value);
            LifecycleStateTrace.println("[LifecycleState] The attribute " + aName + " is " + aValue);
            if (aName.equals("nls_substate")) {
                substate_ = aValue;
            }
        }
    }

    // Deep copy: the copy is existing (3), its gates are copied into the target graph, where the
    // copy is registered.
    public LifecycleState(LifecycleState state, LifecycleGraph graph) {
        modification_type_ = 3;
        graph_ = graph;
        state_ = state.getState();
        substate_ = state.getSubState();
        // The copy gets its own Point, so moving it leaves the original in place.
        coordinates_ = new Point(state.getCoordinates());
        for (int i = 0; i < state.getGatesNum(); i++) {
            // markModified is false, so the copy stays existing. The gate constructor registers
            // each gate in the target graph.
            addGate(new LifecycleGate(state.getNthGate(i), graph), false);
        }
        graph_.addState(this);
    }

    /**
     * Parses a definition of the form "'name', (#g1, #g2, ...))"; the gate ids are only stored
     * here and resolved later by setupAssociations.
     */
    public LifecycleState(int id, String definition, LifecycleGraph graph) throws Exception {
        id_ = id;
        graph_ = graph;
        modification_type_ = 3;

        // The name ends at the first comma, so a name holding a comma is cut short.
        int pos = definition.indexOf(",");
        if (pos == -1) {
            throw new Exception("no name in status definition");
        }
        state_ = definition.substring(0, pos).replace('\'', ' ').trim();
        String list = definition.substring(pos + 1).trim();
        // For example, "'Draft', (#4, #5))" gives the name "Draft" and the list "(#4, #5", which
        // yields the ids "#4" and "#5". The list "()" yields no gates.
        int end = list.indexOf(")");
        if (end == -1) {
            throw new Exception("no () in transition list");
        }
        list = list.substring(0, end).replace('(', ' ').trim();
        int f = list.indexOf(',');
        while (f != -1) {
            gateNames_.addElement(list.substring(0, f).trim());
            list = list.substring(f + 1).trim();
            f = list.indexOf(',');
        }
        // After a trailing comma the list is empty, and no empty id is added for it.
        if (list.length() > 0) {
            gateNames_.addElement(list);
        }
        LifecycleStateTrace.println("[LifecycleState] The name of the state is " + state_);
        graph_.addState(this);
    }

    /**
     * Adds the nodes of this state and of its gates. The first state is preceded by the root status
     * node, which carries the graph's type, subtype, status (Active is sent as nls_WIP, as the
     * server names it) and ECO control. Returns false when an attribute cannot be converted.
     */
    public boolean convertToNodes(Vector nodeList, boolean first) {
        try {
            if (first) {
                String status = graph_.getStatus();
                // The comparison ignores case, so "active" is mapped to nls_WIP too.
                if ("Active".equalsIgnoreCase(status)) {
                    status = "nls_WIP";
                }
                ProductAttribute[] graphAttributes = new ProductAttribute[] {
                        new ProductAttribute("graph_type", VpmUtilities.convertStringToAny(text(graph_.getType()))),
                        new ProductAttribute("graph_subtype", VpmUtilities.convertStringToAny(text(graph_.getSubType()))),
                        new ProductAttribute("graph_status", VpmUtilities.convertStringToAny(text(status))),
                        new ProductAttribute("graph_ecocontrol", VpmUtilities.convertStringToAny(String.valueOf(graph_.getECOControl()))) };
                // The root node takes this state's name. The caller decides which state is first.
                nodeList.addElement(new Node(new byte[0], new byte[0], state_, graphAttributes, new ProductAttribute[0],
                        "LifecycleRootStatus", "", (short) 0, 0, expandedType.EXPANDED));
            }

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
            ProductAttribute[] attList = new ProductAttribute[] {
                    new ProductAttribute("nls_substate", VpmUtilities.convertStringToAny(text(substate_))) };
            nodeList.addElement(new Node(new byte[0], new byte[0], state_, attList, new ProductAttribute[0],
                    "LifecycleState-" + mType, "", (short) 0, 0, expandedType.EXPANDED));
        } catch (Exception e) {
            // If the root node was already added, it stays in the list without the state node.
            EnovLogger.exception(this, e);
            return false;
        }

        boolean status = true;
        // The loop stops at the first gate that fails. Nodes already added stay in the list.
        for (int i = 0; status && i < gates_.size(); i++) {
            status = ((LifecycleGate) gates_.elementAt(i)).convertToNodes(nodeList);
        }
        return status;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Resolves the stored gate ids to gates of the graph; returns false at the first id that is
     * not a number or not found.
     */
    public boolean setupAssociations() {
        for (int i = 0; i < gateNames_.size(); i++) {
            int ident = LifecycleGraph.getIntId((String) gateNames_.elementAt(i));
            LifecycleGate gate = ident == -1 ? null : graph_.getGateById(ident);
            if (gate == null) {
                LifecycleStateTrace.println("[LifecycleState] cannot find gate " + gateNames_.elementAt(i));
                return false;
            }
            // markModified is false, so resolving a loaded state leaves it existing.
            addGate(gate, false);
        }
        return true;
    }

    public String getState() {
        return state_;
    }

    /**
     * Renames the state; the gates that leave it and the gates of the graph that lead to it follow
     * the new name.
     */
    public void setState(String name) {
        // The old name is kept to find the gates leading here, including gates of this state that
        // lead back to it.
        String oldName = state_;
        markModified();
        state_ = name;
        for (int i = 0; i < gates_.size(); i++) {
            ((LifecycleGate) gates_.elementAt(i)).setPrevState(name);
        }
        for (int i = 0; graph_ != null && i < graph_.getStatesNum(); i++) {
            LifecycleState state = graph_.getNthState(i);
            for (int j = 0; j < state.getGatesNum(); j++) {
                LifecycleGate gate = state.getNthGate(j);
                // A state that had no name retargets no gate. Each retargeted gate is marked
                // modified through setNextState.
                if (oldName != null && oldName.equals(gate.getNextState())) {
                    gate.setNextState(name);
                }
            }
        }
    }

    public String getSubState() {
        return substate_;
    }

    public void setSubState(String substate) {
        markModified();
        substate_ = substate;
    }

    public int getGatesNum() {
        return gates_.size();
    }

    /**
     * Returns null for an index past the end.
     */
    public LifecycleGate getNthGate(int index) {
        LifecycleGate gate = null;
        if (gates_.size() > index) {
            gate = (LifecycleGate) gates_.elementAt(index);
        }
        return gate;
    }

    /**
     * The state becomes the gate's previous state, and the gate joins the state's graph if it has
     * none. With markModified set, a state that is not new becomes modified.
     */
    public void addGate(LifecycleGate gate, boolean markModified) {
        // The gate takes the state's current name. A gate already in a graph keeps that graph.
        gate.setPrevState(state_);
        if (gate.getGraph() == null) {
            gate.setGraph(graph_);
        }
        gates_.addElement(gate);
        if (markModified) {
            markModified();
        }
    }

    public void removeGate(LifecycleGate gate) {
        // Removing a gate marks neither the state nor the gate.
        gates_.removeElement(gate);
    }

    public Point getCoordinates() {
        return coordinates_;
    }

    public void setCoordinates(Point point) {
        // Coordinates do not mark the state modified, and they are not sent in its nodes.
        coordinates_ = point;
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

    /**
     * Any change marks a graph that is not itself new as modified.
     */
    public void setModificationType(int type) {
        modification_type_ = type;
        if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW) {
            graph_.setModificationType(LifecycleGraph.MODIFIED);
        }
    }

    private void markModified() {
        if (modification_type_ != 1) {
            setModificationType(2);
        }
    }
}
