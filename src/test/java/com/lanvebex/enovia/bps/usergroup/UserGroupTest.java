package com.lanvebex.enovia.bps.usergroup;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import org.junit.Test;

/** The body of PATCH /resources/bps/application/{usergroupId} (UserGroupServices.updateGroupDefinition). */
public class UserGroupTest {

    @Test
    public void updateOperationsAreGroupedAndDeduplicated() throws Exception {
        HashMap<String, Object> ops = UserGroup.processUpdateInformation("["
                + "{\"op\":\"add\",\"field\":\"members\",\"value\":\"bob\"},"
                + "{\"op\":\"add\",\"field\":\"members\",\"value\":\"ann\"},"
                + "{\"op\":\"add\",\"field\":\"members\",\"value\":\"bob\"},"
                + "{\"op\":\"remove\",\"field\":\"members\",\"value\":\"cid\"},"
                + "{\"op\":\"replace\",\"field\":\"title\",\"value\":\"First\"},"
                + "{\"op\":\"replace\",\"field\":\"title\",\"value\":\"Second\"},"
                + "{\"op\":\"replace\",\"field\":\"description\",\"value\":\"\"}]");
        assertEquals(List.of("bob", "ann"), ops.get("add"));
        assertEquals(List.of("cid"), ops.get("remove"));
        assertEquals("Second", ops.get("title"));
        assertEquals("", ops.get("description"));
        assertTrue(UserGroup.processUpdateInformation("[]").isEmpty());
    }

    @Test
    public void invalidOperationsAreRefused() {
        String[] bad = {
            "[{\"op\":\"replace\",\"field\":\"title\",\"value\":\"  \"}]",
            "[{\"op\":\"add\",\"field\":\"title\",\"value\":\"x\"}]",
            "[{\"op\":\"remove\",\"field\":\"owner\",\"value\":\"x\"}]",
            "[{\"op\":\"replace\",\"field\":\"owner\",\"value\":\"x\"}]",
            "[{\"op\":\"move\",\"field\":\"members\",\"value\":\"x\"}]",
            "[{\"field\":\"members\",\"value\":\"x\"}]",
        };
        for (String body : bad) {
            try {
                UserGroup.processUpdateInformation(body);
                fail("accepted " + body);
            } catch (Exception expected) {
                assertNotNull(expected.getMessage());
            }
        }
    }
}
