/*
 * Tests the issue migrations by building issues and related objects in the store, running
 * IssueMigration or IssueClosureMigration through Runner.migrate, and then checking the same
 * object instances, so each test expects the migration to change those objects in place. Helper
 * methods make objects with unique names, list the far ends of an issue's connections and flatten
 * ownership arrays into pipe-joined strings for list comparisons. Two types that the tests use are
 * added to the schema once, before any test runs.
 */
package com.calnera.plmql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Store;

import org.junit.BeforeClass;
import org.junit.Test;

import start.Runner;

/** The issue migrations of 005_com, run through the migration tool on issues of the store. */
public class IssueMigrationsTest {

    private final Store store = Store.get();

    /**
     * Runs once for the class before any test, so the Group Proxy and Route objects made in the
     * tests have types to belong to.
     */
    @BeforeClass
    public static void schema() {
        Store store = Store.get();
        store.addType("Group Proxy", "");
        store.addType("Route", "");
    }

    /**
     * Names each object by its type plus System.nanoTime() so objects from earlier tests or runs
     * do not clash; every object gets the Issue policy whatever its type, and the state is set on
     * the returned object after creation.
     */
    private Store.Obj object(String type, String state) {
        Store.Obj obj = store.create(type, type + "-" + System.nanoTime(), "", "Issue", "vplm", "creator");
        obj.state = state;
        return obj;
    }

    /**
     * The given name matters: the expected ownership entries are built from it, as in "co-" + tag
     * + "_PRJ".
     */
    private Store.Obj person(String name) {
        return store.create("Person", name, "-", "Person", "vplm", "creator");
    }

    /**
     * With from true it collects the to end of each connection leaving the issue, with from false
     * the from end of each connection arriving at it; the list keeps the store's order, which the
     * equality asserts depend on.
     */
    private List<String> connected(Store.Obj issue, String type, boolean from) {
        List<String> ends = new ArrayList<>();
        for (Store.Rel rel : store.rels(issue.id, type, from)) {
            ends.add(from ? rel.to : rel.from);
        }
        return ends;
    }

    /**
     * Each ownership array becomes one string with its empty fields kept, e.g. {"", "", "Granted",
     * id, "", "read"} gives "||Granted|id||read".
     */
    private static List<String> ownerships(Store.Obj obj) {
        List<String> entries = new ArrayList<>();
        for (String[] ownership : obj.ownerships) {
            entries.add(String.join("|", ownership));
        }
        return entries;
    }

    @Test
    public void issueMembersBecomeChangeMembersWithTheirOwnershipsAndTheIssuesOldOwnershipsGo() throws Exception {
        String tag = Long.toString(System.nanoTime());
        Store.Obj coOwner = person("co-" + tag);
        Store.Obj assignee = person("as-" + tag);
        Store.Obj contributor = person("ct-" + tag);
        Store.Obj group = store.create("Group Proxy", "grp-" + tag, "-", "Group", "vplm", "creator");
        Store.Obj other = object("Part", "");
        Store.Obj issue = object("Issue", "Active");
        // Two names separated by "~~": only the first matches a person, and the expected
        // coordinators hold just that person, so a name without a person is dropped.
        issue.attributes.put("Co-Owners", "co-" + tag + "~~nobody-" + tag);
        // The assignee, the group and the follower all connect towards the issue; after the run
        // they are expected to hang off the issue under new relationships instead.
        store.connect("AssignedIssue", assignee.id, issue.id);
        store.connect("AssignedIssue", group.id, issue.id);
        store.connect("Follower", contributor.id, issue.id);
        issue.ownerships.add(new String[] {"Company", "Common Space", "Primary", "", "", "all"});
        issue.ownerships.add(new String[] {"", "", "Granted", other.id, "", "read"});

        Runner.migrate(IssueMigration.class.getName());

        assertEquals("", issue.attributes.get("Co-Owners"));
        assertEquals(List.of(coOwner.id), connected(issue, "Change Coordinator", true));
        assertEquals(List.of(), connected(issue, "AssignedIssue", false));
        assertEquals(List.of(assignee.id, group.id), connected(issue, "Technical Assignee", true));
        assertEquals(List.of(), connected(issue, "Follower", false));
        assertEquals(List.of(contributor.id), connected(issue, "Change Contributor", true));
        // Persons appear under their name with "_PRJ" added while the group proxy keeps its bare
        // name, and neither of the two ownerships added before the run survives.
        assertEquals(List.of("|co-" + tag + "_PRJ|Coowner_Access|||read,show",
                "|as-" + tag + "_PRJ|Assignee_Access|||read,show",
                "|grp-" + tag + "|Assignee_Access|||read,show",
                "|ct-" + tag + "_PRJ|Contributor_Access|||read,show"), ownerships(issue));
    }

    @Test
    public void ownershipsAnIssueGaveOtherObjectsGoExceptOnRoutes() throws Exception {
        Store.Obj issue = object("Issue", "Active");
        Store.Obj other = object("Part", "");
        Store.Obj document = object("Document", "");
        Store.Obj route = object("Route", "");
        // Only the entry pointing at the issue is expected to go; the one pointing at the other
        // part stays.
        document.ownerships.add(new String[] {"", "", "Issue_Access", issue.id, "", "read"});
        document.ownerships.add(new String[] {"", "", "Other_Access", other.id, "", "read"});
        // The same kind of entry on a route is expected to survive.
        route.ownerships.add(new String[] {"", "", "Issue_Access", issue.id, "", "read"});

        Runner.migrate(IssueMigration.class.getName());

        assertEquals(List.of("||Other_Access|" + other.id + "||read"), ownerships(document));
        assertEquals(List.of("||Issue_Access|" + issue.id + "||read"), ownerships(route));
    }

    @Test
    public void anAffectedItemConnectionBecomesAPathWithItsLocation() throws Exception {
        Store.Obj issue = object("Issue", "Active");
        Store.Obj item = object("VPMReference", "");
        // The old connection carries one location value and is expected to be replaced by a path
        // on the issue.
        Store.Rel affected = store.connect("Issue", issue.id, item.id);
        affected.attributes.put("Issue 3D Location.X Axis", "1.5");

        Runner.migrate(IssueMigration.class.getName());

        // A null lookup shows that the connection was deleted.
        assertNull(store.rel(affected.id));
        List<Store.PathEntry> paths = store.paths(issue.id, "Issue.Affected Item");
        assertEquals(1, paths.size());
        // The third field of the path's first element holds the item's physical id, not its object
        // id.
        assertEquals(item.physicalId, paths.get(0).elements.get(0)[2]);
        assertEquals(List.of("Issue 3D Location"), paths.get(0).interfaces);
        assertEquals("1.5", paths.get(0).attributes.get("Issue 3D Location.X Axis"));
        // The Y axis was never set yet reads "0", so location values missing on the connection
        // come out as "0".
        assertEquals("0", paths.get(0).attributes.get("Issue 3D Location.Y Axis"));
    }

    @Test
    public void closedIssuesAreMarkedResolvedWithTheirRecommendationAsStatement() throws Exception {
        // Four issues: closed, closed with a statement already, closed and cancelled, and still
        // active; only the state, the cancel interface or the statement tells them apart.
        Store.Obj closed = object("Issue", "Closed");
        closed.attributes.put("Resolution Recommendation", "Replace the seal");
        Store.Obj stated = object("Issue", "Closed");
        stated.attributes.put("Resolution Recommendation", "Replace the seal");
        stated.attributes.put("ResolutionStatement", "Seal replaced");
        Store.Obj cancelled = object("Issue", "Closed");
        cancelled.interfaces.add("Issue Cancelled");
        cancelled.attributes.put("Resolution Recommendation", "Replace the seal");
        Store.Obj active = object("Issue", "Active");
        active.attributes.put("Resolution Recommendation", "Replace the seal");

        Runner.migrate(IssueClosureMigration.class.getName());

        assertTrue(closed.interfaces.contains("Issue Resolved"));
        assertEquals("Replace the seal", closed.attributes.get("ResolutionStatement"));
        assertTrue(stated.interfaces.contains("Issue Resolved"));
        // An existing statement is not overwritten by the recommendation.
        assertEquals("Seal replaced", stated.attributes.get("ResolutionStatement"));
        // A cancelled closed issue gets neither the interface nor a statement.
        assertFalse(cancelled.interfaces.contains("Issue Resolved"));
        assertFalse(cancelled.attributes.containsKey("ResolutionStatement"));
        assertFalse(active.interfaces.contains("Issue Resolved"));
    }
}
