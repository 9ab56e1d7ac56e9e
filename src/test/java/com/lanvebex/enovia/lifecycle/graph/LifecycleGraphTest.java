package com.lanvebex.enovia.lifecycle.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.lifecycle.table.PredicateTableModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The lifecycle graph model the editor saves and reads: a graph packs its states, gates, conditions,
 * predicates, operations and commands into one flat node list in the order the reader attaches them by,
 * a graph read back is as stored and edits mark what they change (and the graph) modified, and a graph
 * loads from a step file.
 */
public class LifecycleGraphTest {

    /** A new graph (Initial, Final) with a gate Initial to Final, its condition and its operation. */
    private static LifecycleGraph newGraph() {
        // A new graph already holds two states, Initial and Final.
        LifecycleGraph graph = new LifecycleGraph();
        graph.setName("h215-release");
        LifecycleGate gate = new LifecycleGate(graph);
        graph.getNthState(0).addGate(gate, true);
        gate.setTerminal("promote");
        gate.setNextState(graph.getNthState(1).getState());
        LifecycleCondition condition = new LifecycleCondition(graph);
        condition.setName("isChecked");
        // The predicate attaches itself to the condition when constructed.
        new LifecyclePredicat(condition).setPredicat("checked == TRUE");
        gate.setCondition(condition, true);
        LifecycleOperation operation = new LifecycleOperation(graph);
        operation.setOperation("notify");
        // A new operation already holds one command at index 0.
        operation.getNthCommand(0).setStatement("mail");
        gate.setOperation(operation, true);
        return graph;
    }

    private static List<String> types(XNode xnode) {
        List<String> types = new ArrayList<>();
        for (Node node : xnode.Nodes) {
            types.add(node.Type + " " + node.Name);
        }
        return types;
    }

    /** The server's answer: the nodes as sent, typed without the modification. */
    private static XNode asStored(XNode sent) {
        for (Node node : sent.Nodes) {
            node.Type = node.Type.replaceAll("-(NEW|MODIFIED|EXISTING)$", "");
        }
        return sent;
    }

    @Test
    public void aGraphIsPackedInTheOrderItIsReadBackBy() {
        XNode packed = new XNode();
        // Packing order: root status, then each state followed by its gates, each gate by its
        // condition and predicates, then its operation, commands and each command's predicate.
        // Final comes last, having no gates. The predicate with empty text is the command's own.
        assertTrue(newGraph().convertToXNode(packed));
        assertEquals("Lifecycle-NEW", packed.Type);
        assertEquals(List.of("LifecycleRootStatus Initial", "LifecycleState-NEW Initial", "LifecycleGate-NEW promote",
                "LifecycleCondition-NEW isChecked", "LifecyclePredicate-NEW checked == TRUE", "LifecycleOperation-NEW notify",
                "LifecycleCommand-NEW mail", "LifecyclePredicate-NEW ", "LifecycleState-NEW Final"), types(packed));

        // Read back from stored types, the graph is in Define and not modifiable.
        LifecycleGraph read = new LifecycleGraph(asStored(packed));
        assertEquals("h215-release", read.getName());
        assertEquals("Define", read.getStatus());
        assertEquals(2, read.getStatesNum());
        LifecycleGate gate = read.getNthState(0).getNthGate(0);
        assertEquals("Initial", gate.getPrevState());
        assertEquals("Final", gate.getNextState());
        assertEquals("checked == TRUE", gate.getCondition().getNthPredicat(0).getPredicat());
        assertEquals("mail", gate.getOperation().getNthCommand(0).getStatement());
        // The command keeps its one empty predicate.
        assertEquals(1, gate.getOperation().getNthCommand(0).getPredicatsNum());
        assertFalse(read.isModifiable());
    }

    /** An answer whose node list holds an empty (null) entry is read without it: the graph, and an operation's definition. */
    @Test
    public void anEmptyEntryOfTheNodeListIsSkipped() {
        XNode packed = new XNode();
        newGraph().convertToXNode(packed);
        List<Node> nodes = new ArrayList<>(List.of(asStored(packed).Nodes));
        // Indices after the insert: 0 root, 1 Initial, 2 gate, 3 null, 4 condition, 5 predicate, 6
        // operation, 7 command, 8 empty predicate, 9 Final.
        nodes.add(3, null);
        LifecycleGraph read = new LifecycleGraph(new XNode(packed.Name, packed.Type, nodes.toArray(new Node[0])));
        assertEquals(2, read.getStatesNum());
        assertEquals("mail", read.getNthState(0).getNthGate(0).getOperation().getNthCommand(0).getStatement());

        // the operation's definition, as the editor reads it: the operation, a null, its command and predicate
        List<Node> definition = new ArrayList<>(nodes.subList(6, 9));
        definition.add(1, null);
        LifecycleOperation operation = new LifecycleOperation(new XNode("notify", "LifecycleOperation", definition.toArray(new Node[0])));
        assertEquals("notify", operation.getOperation());
        assertEquals("mail", operation.getNthCommand(0).getStatement());
    }

    @Test
    public void editsMarkWhatTheyChangeAndTheGraphModified() {
        XNode packed = new XNode();
        newGraph().convertToXNode(packed);
        LifecycleGraph read = new LifecycleGraph(asStored(packed));
        LifecycleGate gate = read.getNthState(0).getNthGate(0);

        // a new predicate of a stored condition: the condition and the graph are modified, the gate is not
        new LifecyclePredicat(gate.getCondition());
        assertEquals(2, gate.getCondition().getModificationType());
        assertEquals(3, gate.getModificationType());
        assertEquals(LifecycleGraph.MODIFIED, read.getModificationType());

        // renaming a state renames it in the gates that lead to it
        read.getNthState(1).setState("Released");
        assertEquals("Released", gate.getNextState());
        assertEquals(2, gate.getModificationType());
        // Layout gives the states their coordinates, and the gate is then found by the coordinates
        // of its two ends.
        read.doLayout();
        assertEquals(gate, read.getGateByCoordinates(read.getNthState(0).getCoordinates(), read.getNthState(1).getCoordinates()));

        // a state removed takes the gates leading to it along
        read.removeState(read.getStateByName("Released"));
        // Final is removed under its new name, and Initial's only gate goes with it.
        assertEquals(0, read.getNthState(0).getGatesNum());

        // a new graph stays new whatever is edited
        LifecycleGraph graph = newGraph();
        // The code is passed as it stands; only the graph's NEW type matters here.
        graph.getNthState(1).setSubState("YNNNNNNNNN");
        assertEquals(LifecycleGraph.NEW, graph.getModificationType());
    }

    @Test
    public void predicatesAreEditableUnlessTheirOwnerIsAsStored() {
        XNode packed = new XNode();
        newGraph().convertToXNode(packed);
        LifecycleCondition stored = new LifecycleGraph(asStored(packed)).getNthState(0).getNthGate(0).getCondition();
        PredicateTableModel table = new PredicateTableModel();
        // A condition read as stored shows its predicate read-only; setting the condition to 2
        // opens it.
        table.setPredicatObject(stored);
        assertEquals(1, table.getRowCount());
        assertEquals("checked == TRUE", table.getValueAt(0, 0));
        assertFalse(table.isCellEditable(0, 0));

        stored.setModificationType(2);
        assertTrue(table.isCellEditable(0, 0));
        // The edit goes straight to the stored predicate and marks it 2.
        table.setValueAt("checked == FALSE", 0, 0);
        assertEquals("checked == FALSE", stored.getNthPredicat(0).getPredicat());
        assertEquals(2, stored.getNthPredicat(0).getModificationType());

        // With no owner there are no rows, and getValueAt answers null rather than throwing.
        table.setPredicatObject(null);
        assertEquals(0, table.getRowCount());
        assertNull(table.getValueAt(0, 0));
    }

    @Test
    public void aGraphLoadsFromAStepFile() throws Exception {
        // The temporary file is removed when the JVM exits.
        File step = File.createTempFile("h215-lifecycle", ".stp");
        step.deleteOnExit();
        // Entities refer to each other by number, with lists in parentheses. A transition gives
        // its name, next state, condition and operation; a command gives its statement, condition
        // and parameters. root_status names the graph and its first state.
        Files.writeString(step.toPath(), String.join("\n", "HEADER;", "ENDSEC;", "DATA;",
                "#1 = root_status('Release', #2);",
                "#2 = status('Draft', (#4));",
                "#3 = status('Released', ());",
                "#4 = transition('Promote', #3, #5, #7);",
                "#5 = condition('IsChecked', (#6));",
                "#6 = predicat('checked == TRUE');",
                "#7 = operation('Notify', (#8));",
                "#8 = command('mail', #9, 'to=owner');",
                "#9 = condition('HasOwner', ());",
                "ENDSEC;"));
        LifecycleGraph graph = new LifecycleGraph(step.getPath());
        assertEquals("Release", graph.getName());
        LifecycleState draft = graph.getStateByName("Draft");
        LifecycleGate gate = draft.getNthGate(0);
        assertEquals("Promote", gate.getTerminal());
        assertEquals("Draft", gate.getPrevState());
        assertEquals("Released", gate.getNextState());
        assertEquals("checked == TRUE", gate.getCondition().getNthPredicat(0).getPredicat());
        LifecycleCommand command = gate.getOperation().getNthCommand(0);
        assertEquals("to=owner", command.getParameters());
        assertEquals("HasOwner", command.getCondition().getName());

        // The root refers to #2, which this file lacks, so loading fails with a message naming the
        // path.
        Files.writeString(step.toPath(), "DATA;\n#1 = root_status('Release', #2);\n#3 = transition('Promote', #3, $, $);\nENDSEC;\n");
        try {
            new LifecycleGraph(step.getPath());
            // AssertionError is an Error, not an Exception, so the catch below lets it escape and
            // fail the test.
            throw new AssertionError("a graph without its first state loaded");
        } catch (Exception e) {
            assertEquals("Cannot load lifecycle from the file " + step.getPath(), e.getMessage());
        }
    }
}
