/*
 * Builds UseCase_VSS selectors and UseCase_InputJson requests from single-quoted JSON and checks
 * evaluateMatchScore. The score is -1 when the app, a shared role, the object count bounds, a type
 * match or the interface rules fail. Otherwise the score grows with the number of parent steps to
 * the matched type. A three-level type chain registered in the Store gives those steps. The tests
 * also cover the preferred-role and default-file cases, specs that two objects cannot share, and
 * the file name that toString prints.
 */
package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;

/** How a use case of a view set selector file scores against the use case of a SelectViewSet request. */
public class UseCase_VSSTest {

    private static Context context;

    @BeforeClass
    public static void login() throws Exception {
        context = new Context("", "creator", "creator");
        Store.get().addType("h104VssPart", "");
        Store.get().addType("h104VssSub", "h104VssPart");
        Store.get().addType("h104VssLeaf", "h104VssSub");
    }

    private static JsonObject json(String text) {
        // Turns single quotes into double quotes, so the test JSON can be written without escapes.
        return Json.createReader(new StringReader(text.replace('\'', '"'))).readObject();
    }

    private static UseCase_InputJson input(String roles, String preferredRole, String... types) {
        // The preferredRole key is left out entirely when null; the given type objects fill
        // typeInfoArray.
        return new UseCase_InputJson(context, json("{'app':'h104App','roles':[" + roles + "],"
                + (preferredRole == null ? "" : "'preferredRole':'" + preferredRole + "',")
                + "'typeInfoArray':[" + String.join(",", types) + "]}"));
    }

    private static UseCase_VSS selector(String extra, boolean isDefaultFile, String... specs) {
        // Every selector serves app h104App to roles leader and designer. extra is spliced in just
        // before typeInfoArray, so a non-empty extra must end with a comma.
        return new UseCase_VSS(context, json("{'app':'h104App','roles':['leader','designer']," + extra
                + "'typeInfoArray':[" + String.join(",", specs) + "]}"), "/settings/vss.json", "mod", "view",
                Json.createArrayBuilder().build(), "", isDefaultFile, 0);
    }

    private static String type(String type, String service) {
        return "{'type':'" + type + "','service':'" + service + "'}";
    }

    private static String spec(String type, String service, String interfaces) {
        return "{'type':'" + type + "','service':'" + service + "'" + interfaces + "}";
    }

    @Test
    public void theAppAndACommonRoleAreNeededAndAPreferredRoleIsMarked() {
        String any = spec("*", "*", "");
        UseCase_VSS vss = selector("", false, any);
        // type score 0, no interfaces: 1, so the object score is 1, shifted left by one.
        assertEquals(2, vss.evaluateMatchScore(input("'designer'", "leader", type("A", "x"), type("B", "y"))));
        assertTrue(vss.hasPreferredRole());

        UseCase_VSS fromDefaultFile = selector("", true, any);
        // guest is a role of the request but not of the selector, and designer is shared, so the
        // request matches. The score comes out 3 rather than 2, and no preferred role is marked.
        assertEquals(3, fromDefaultFile.evaluateMatchScore(input("'guest','designer'", "guest", type("A", "x"), type("B", "y"))));
        assertFalse(fromDefaultFile.hasPreferredRole());

        // No role in common gives -1, and below, a selector for another app gives -1 even with a
        // shared role.
        assertEquals(-1, vss.evaluateMatchScore(input("'guest'", "owner", type("A", "x"), type("B", "y"))));
        UseCase_VSS otherApp = new UseCase_VSS(context, json("{'app':'other','roles':['designer'],'typeInfoArray':[" + any + "]}"),
                "vss.json", "mod", "view", Json.createArrayBuilder().build(), "", false, 0);
        assertEquals(-1, otherApp.evaluateMatchScore(input("'designer'", null, type("A", "x"), type("B", "y"))));
    }

    @Test
    public void theNumberOfObjectsMustLieWithinTheBounds() {
        String any = spec("*", "*", "");
        String[] three = { type("A", "x"), type("B", "x"), type("C", "x") };
        // Two objects pass elsewhere but three fail here, so with no bounds given at most two are
        // allowed. A maximum of -1 lifts the limit, and 3 admits exactly three.
        assertEquals(-1, selector("", false, any).evaluateMatchScore(input("'leader'", null, three)));
        assertEquals(2, selector("'maxNumberOfObjects':-1,", false, any).evaluateMatchScore(input("'leader'", null, three)));
        assertEquals(2, selector("'maxNumberOfObjects':3,", false, any).evaluateMatchScore(input("'leader'", null, three)));
        // A minimum of 4 refuses three objects even when the maximum is lifted.
        assertEquals(-1, selector("'minNumberOfObjects':4,'maxNumberOfObjects':-1,", false, any)
                .evaluateMatchScore(input("'leader'", null, three)));
    }

    @Test
    public void aNearerParentTypeScoresLowerAndOnly3DSpaceTypesHaveParents() {
        UseCase_InputJson leaves = input("'leader'", null, type("h104VssLeaf", "3DSpace"), type("h104VssLeaf", "3DSpace"));
        assertEquals(2, selector("", false, spec("h104VssLeaf", "3DSpace", "")).evaluateMatchScore(leaves));
        // The parent distance sits above a three-bit interface part. Sub is one step up from Leaf:
        // ((1<<3)+1)<<1 = 18. Part, two steps up, gives ((2<<3)+1)<<1 = 34.
        assertEquals(((1 << 3) + 1) << 1, selector("", false, spec("h104VssSub", "3DSpace", "")).evaluateMatchScore(leaves));
        assertEquals(((2 << 3) + 1) << 1, selector("", false, spec("h104VssPart", "*", "")).evaluateMatchScore(leaves));
        // A type outside the chain fails. With service web the leaf gets no parents, so even the
        // wildcard-service Part spec does not match.
        assertEquals(-1, selector("", false, spec("h104VssOther", "3DSpace", "")).evaluateMatchScore(leaves));
        assertEquals(-1, selector("", false, spec("h104VssPart", "*", ""))
                .evaluateMatchScore(input("'leader'", null, type("h104VssLeaf", "web"), type("h104VssLeaf", "web"))));
    }

    @Test
    public void twoObjectsCannotBothTakeTheSameOfTwoSpecs() {
        // Two A objects take the A spec and the wildcard spec one each. Two B objects can only use
        // the wildcard spec, so one is left without a spec and the score is -1.
        UseCase_VSS vss = selector("", false, spec("A", "x", ""), spec("*", "x", ""));
        assertEquals(2, vss.evaluateMatchScore(input("'leader'", null, type("A", "x"), type("A", "x"))));
        assertEquals(-1, vss.evaluateMatchScore(input("'leader'", null, type("B", "x"), type("B", "x"))));
    }

    @Test
    public void interfacesBeyondTheRequiredOnesMustBeAllowed() {
        String required = ",'requiredInterfaces':['i1']";
        // With i1 required, lacking it fails and carrying exactly i1 scores 0. An extra i2 is
        // accepted when no optional list exists and scores 2. An empty or non-matching optional
        // list refuses i2, while listing i2 accepts it.
        assertEquals(-1, score(required, ""));
        assertEquals(0, score(required, ",'interfaces':['i1']"));
        assertEquals(2, score(required, ",'interfaces':['i1','i2']"));
        assertEquals(-1, score(required + ",'optionalAllowedInterfaces':[]", ",'interfaces':['i1','i2']"));
        assertEquals(-1, score(required + ",'optionalAllowedInterfaces':['i3']", ",'interfaces':['i1','i2']"));
        assertEquals(2, score(required + ",'optionalAllowedInterfaces':['i2']", ",'interfaces':['i1','i2']"));
        // Without required interfaces, the optional list alone still decides which extra
        // interfaces are accepted.
        assertEquals(-1, score(",'optionalAllowedInterfaces':[]", ",'interfaces':['i2']"));
        assertEquals(2, score(",'optionalAllowedInterfaces':['i2','i3']", ",'interfaces':['i2']"));
    }

    private static int score(String specInterfaces, String inputInterfaces) {
        String object = "{'type':'A','service':'x'" + inputInterfaces + "}";
        // Sends two identical objects against a single spec with the given interface lists,
        // staying within the default object bound.
        return selector("", false, spec("A", "x", specInterfaces)).evaluateMatchScore(input("'leader'", null, object, object));
    }

    @Test
    public void theSelectorFileIsNamedWithoutItsFolder() {
        JsonObject useCase = json("{'app':'a','roles':[],'typeInfoArray':[]}");
        for (String path : new String[] { "/settings/vss.json", "C:\\settings\\vss.json", "vss.json" }) {
            // A null view array is accepted here. toString names the file by what follows the last
            // / or \ in the path, or the whole path when neither occurs.
            String text = new UseCase_VSS(context, useCase, path, "mod", "view", null, "", false, 0).toString();
            assertTrue(text, text.startsWith("View Set Selector File Name: vss.json &&"));
        }
    }
}
