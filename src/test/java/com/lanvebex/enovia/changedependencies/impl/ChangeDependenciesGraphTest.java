package com.lanvebex.enovia.changedependencies.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Levelization of a change dependencies graph, as the change action/order services and the web service read it. */
public class ChangeDependenciesGraphTest {

    private ChangeDependenciesGraph graph;
    private int linkNo;

    private ChangeDependenciesGraphNode node(String id) {
        // Nodes are reused by id, so both ends of a link reach the same node object.
        ChangeDependenciesGraphNode n = (ChangeDependenciesGraphNode) graph.getNodes().get(id);
        if (n == null) {
            n = new ChangeDependenciesGraphNode(id);
            graph.getNodes().put(id, n);
        }
        return n;
    }

    private void prereq(String from, String to) {
        // linkNo keeps link ids unique across all kinds of links.
        ChangePrerequisiteLink l = new ChangePrerequisiteLink("p" + (linkNo++), from, to, true, false, false, null, null);
        // Each link is added at both its ends, so levelization can walk from either end.
        node(from).addChangePrerequisiteLink(l);
        node(to).addChangePrerequisiteLink(l);
    }

    private void coreq(String from, String to) {
        ChangeCorequisiteLink l = new ChangeCorequisiteLink("c" + (linkNo++), from, to, true, false, null, null);
        node(from).addChangeCorequisiteLink(l);
        node(to).addChangeCorequisiteLink(l);
    }

    private void indep(String from, String to, boolean userIntent) {
        ChangeIndependencyLink l = new ChangeIndependencyLink("i" + (linkNo++), from, to, userIntent, false, null, null);
        node(from).addChangeIndependencyLink(l);
        node(to).addChangeIndependencyLink(l);
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static Set<String> level(Map<Integer, List<String>> levels, int i) {
        List<String> l = levels.get(i);
        // Duplicates are caught before the list becomes a set, because the set would hide them.
        assertEquals("duplicates on level " + i + ": " + l, new HashSet<>(l).size(), l.size());
        return new HashSet<>(l);
    }

    /** A needs B, B is co-required with C, B and C both need D: B and C share a level, D comes once after them. */
    @Test
    public void prerequisitesGoOneLevelDownAndCorequisitesStayOnTheirLevel() {
        graph = new ChangeDependenciesGraph();
        prereq("A", "B");
        coreq("B", "C");
        prereq("B", "D");
        prereq("C", "D");

        // From A the walk follows prerequisites downward. D is reached through both B and C, yet
        // it is placed only once, at level 2.
        Map<Integer, List<String>> from = graph.getFormattedVersionAndLevelizedFromId("A", false);
        assertEquals(3, from.size());
        assertEquals(set("A"), level(from, 0));
        // The corequisite C stays on B's level instead of going one level down.
        assertEquals(set("B", "C"), level(from, 1));
        assertEquals(set("D"), level(from, 2));

        // The walk to D runs the links in reverse and mirrors the levels.
        Map<Integer, List<String>> to = graph.getFormattedVersionAndLevelizedToId("D", false);
        assertEquals(3, to.size());
        assertEquals(set("D"), level(to, 0));
        assertEquals(set("B", "C"), level(to, 1));
        assertEquals(set("A"), level(to, 2));
    }

    /** Independencies join level 0 only when asked for, and only those that are a user intent. */
    @Test
    public void independenciesCountOnlyWhenAskedAndUserIntended() {
        graph = new ChangeDependenciesGraph();
        indep("A", "E", true);
        // G's independency is not a user intent, so it never joins.
        indep("A", "G", false);
        // F is reachable only through E, so it appears only when E has joined.
        prereq("E", "F");

        Map<Integer, List<String>> without = graph.getFormattedVersionAndLevelizedFromId("A", false);
        // Without independencies, A stands alone on a single level.
        assertEquals(1, without.size());
        assertEquals(set("A"), level(without, 0));

        Map<Integer, List<String>> with = graph.getFormattedVersionAndLevelizedFromId("A", true);
        assertEquals(2, with.size());
        // E joins level 0 next to A, and E's prerequisite F goes one level down.
        assertEquals(set("A", "E"), level(with, 0));
        assertEquals(set("F"), level(with, 1));
    }
}
