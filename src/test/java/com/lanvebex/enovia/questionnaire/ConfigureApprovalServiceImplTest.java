/*
 * Runs the approval configuration program through Runner against the shared store and checks the
 * objects and relationships it leaves behind. The first two tests build an eForm template and
 * check the eForm made from it. The rest build a change order with route templates linked by
 * RelatedChangePackageItem. They check which template, if any, becomes a route and how its person
 * tasks are copied. Each test uses its own h205 names so objects from different tests in the same
 * store do not collide.
 */
package com.lanvebex.enovia.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

public class ConfigureApprovalServiceImplTest {

    /**
     * Runner takes this class name and a method name followed by string arguments, and each test
     * casts the value it returns.
     */
    private static final String PROGRAM = ConfigureApprovalServiceImpl.class.getName();

    private final Store store = Store.get();

    /**
     * Returns the relationships of that name starting from the given object; tests read the other
     * end from the to field.
     */
    private List<Store.Rel> from(String id, String relationship) {
        return store.rels(id, relationship, true);
    }

    @Test
    public void theProgramMakesAnEFormFromEachTemplate() throws Exception {
        // The interface is registered before the template carries it, and the eForm is expected to
        // carry the same interface list.
        store.addInterface("h205QuestionnaireExtension", "eForm");
        Store.Obj template = store.create("ImpactQuestionnaireTemplate", "h205-questions", "1", "eFormTemplate", "", "creator");
        template.description = "Impact of the change";
        template.attributes.put("TaskRequirement", "Mandatory");
        template.interfaces.add("h205QuestionnaireExtension");

        // The result is a list of created eForm ids, and this single template gives exactly one.
        List<?> created = (List<?>) Runner.run(PROGRAM, "createEFormsFromEFormTemplate", template.id);

        assertEquals(1, created.size());
        Store.Obj eForm = store.object((String) created.get(0));
        assertEquals("eForm", eForm.type);
        assertEquals("h205-questions", eForm.name);
        assertEquals("Impact of the change", eForm.description);
        assertEquals("Mandatory", eForm.attributes.get("TaskRequirement"));
        assertEquals(List.of("h205QuestionnaireExtension"), eForm.interfaces);
        // The eForm points back to its template through an eFormTemplate relationship.
        assertEquals(template.id, from(eForm.id, "eFormTemplate").get(0).to);
    }

    @Test
    public void anObjectThatIsNoQuestionnaireTemplateGivesNoEForm() throws Exception {
        // Type and policy are Document, so the program must reject the argument and return an
        // empty list rather than fail.
        Store.Obj other = store.create("Document", "h205-not-a-template", "1", "Document", "", "creator");

        List<?> created = (List<?>) Runner.run(PROGRAM, "createEFormsFromEFormTemplate", other.id);

        assertTrue(created.isEmpty());
    }

    private Store.Obj person(String name) {
        return store.create("Person", name, "-", "Person", "", "creator");
    }

    /**
     * Builds an Active route template linked to the change; the route is expected to copy its
     * description and Auto Stop On Rejection, and its purpose decides whether createRoute picks
     * it.
     */
    private Store.Obj approvalTemplate(Store.Obj change, String name, String purpose) {
        Store.Obj template = store.create("Route Template", name, "1", "Route Template", "", "creator");
        template.state = "Active";
        template.description = "Approve " + change.name;
        template.attributes.put("Route Base Purpose", purpose);
        template.attributes.put("Auto Stop On Rejection", "Immediate");
        store.connect("RelatedChangePackageItem", change.id, template.id);
        return template;
    }

    /**
     * Each Route Node from the template to a person is one task, and its Route Sequence is stored
     * as a string.
     */
    private void task(Store.Obj template, Store.Obj person, String sequence) {
        store.connect("Route Node", template.id, person.id).attributes.put("Route Sequence", sequence);
    }

    @Test
    public void theProgramStartsARouteFromTheApprovalTemplate() throws Exception {
        Store.Obj change = store.create("Change Order", "h205-CO-1", "-", "Fasttrack Change", "", "creator");
        Store.Obj template = approvalTemplate(change, "h205-approvers", "Approval");
        Store.Obj reviewer = person("h205-reviewer");
        Store.Obj approver = person("h205-approver");
        task(template, reviewer, "1");
        task(template, approver, "2");

        // After the change id come the purpose, the policy and the current state; starting from In
        // Work, the route is named for In Approval and based on it, as asserted below.
        String routeId = (String) Runner.run(PROGRAM, "createRoute", change.id, "Approval", "Fasttrack Change", "In Work");

        Store.Obj route = store.object(routeId);
        assertEquals("Route", route.type);
        // The name is Route_, an R- number, the change name and the target state; the number
        // varies, so a regex matches it.
        assertTrue(route.name, route.name.matches("Route_R-\\d+_h205-CO-1_In Approval"));
        assertEquals("In Process", route.state);
        assertEquals("Approve h205-CO-1", route.description);
        assertEquals("Promote Connected Object", route.attributes.get("Route Completion Action"));
        assertEquals("Immediate", route.attributes.get("Auto Stop On Rejection"));
        Store.Rel objectRoute = from(change.id, "Object Route").get(0);
        assertEquals(routeId, objectRoute.to);
        assertEquals("Approval", objectRoute.attributes.get("Route Base Purpose"));
        assertEquals("state_In Approval", objectRoute.attributes.get("Route Base State"));
        assertEquals(template.id, from(routeId, "Initiating Route Template").get(0).to);
        List<String> members = new ArrayList<>();
        from(routeId, "Route Node").forEach(node -> members.add(node.to));
        // Members follow the template's task order: the reviewer at sequence 1 comes before the
        // approver at 2.
        assertEquals(List.of(reviewer.id, approver.id), members);
    }

    @Test
    public void aPersonTwiceInTheTemplateGetsOneTaskTheEarliest() throws Exception {
        Store.Obj change = store.create("Change Order", "h205-CO-2", "-", "Fasttrack Change", "", "creator");
        Store.Obj template = approvalTemplate(change, "h205-twice", "Approval");
        Store.Obj approver = person("h205-twice-approver");
        // Sequences 10 and 2 in that order: a string compare would rank "10" first, so keeping 2
        // shows the sequences are compared as numbers.
        task(template, approver, "10");
        task(template, approver, "2");

        String routeId = (String) Runner.run(PROGRAM, "createRoute", change.id, "Approval", "Fasttrack Change", "In Work");

        List<Store.Rel> nodes = from(routeId, "Route Node");
        assertEquals(1, nodes.size());
        assertEquals("2", nodes.get(0).attributes.get("Route Sequence"));
        assertEquals(1, from(template.id, "Route Node").size());
    }

    @Test
    public void onlyTheLatestTemplateOfThePurposeMakesARoute() throws Exception {
        Store.Obj change = store.create("Change Order", "h205-CO-3", "-", "Fasttrack Change", "", "creator");
        approvalTemplate(change, "h205-revised", "Approval");
        // The second template has the same name but revision 2, so createRoute must choose by
        // revision among templates of one purpose; the Review template is ruled out by its
        // purpose.
        Store.Obj latest = approvalTemplate(change, "h205-revised", "Approval");
        latest.revision = "2";
        approvalTemplate(change, "h205-review-only", "Review");

        Runner.run(PROGRAM, "createRoute", change.id, "Approval", "Fasttrack Change", "In Work");

        List<Store.Rel> routes = from(change.id, "Object Route");
        assertEquals(1, routes.size());
        // The one route made starts from the revision 2 template.
        assertEquals(latest.id, from(routes.get(0).to, "Initiating Route Template").get(0).to);
    }

    @Test
    public void withoutAnApprovalTemplateNoRouteIsMade() throws Exception {
        Store.Obj change = store.create("Change Order", "h205-CO-4", "-", "Fasttrack Change", "", "creator");
        approvalTemplate(change, "h205-review", "Review");

        // With only a Review template the program returns an empty string instead of a route id
        // and connects nothing to the change.
        assertEquals("", Runner.run(PROGRAM, "createRoute", change.id, "Approval", "Fasttrack Change", "In Work"));
        assertTrue(from(change.id, "Object Route").isEmpty());
    }
}
