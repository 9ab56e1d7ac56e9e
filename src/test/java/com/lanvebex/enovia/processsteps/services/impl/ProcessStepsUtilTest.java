package com.lanvebex.enovia.processsteps.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The rules by which the process steps build command links and read physical ids. */
public class ProcessStepsUtilTest {

    @Test
    public void actionLinksAreExpandedAndGetTheObjectId() throws Exception {
        // A view mode is rewritten to edit, and both objectId and parentOID are appended with the
        // given id.
        assertEquals("../common/emxTree.jsp?mode=edit&objectId=42&parentOID=42",
                ProcessStepsUtil.replaceActionParams("${COMMON_DIR}/emxTree.jsp?mode=view", "42", null));
        // an action without a query string gets one
        assertEquals("../common/emxTree.jsp?objectId=42&parentOID=42",
                ProcessStepsUtil.replaceActionParams("${COMMON_DIR}/emxTree.jsp", "42", null));
        // an empty objectId parameter is filled, not appended a second time
        assertEquals("../components/x.jsp?objectId=42&a=b",
                ProcessStepsUtil.replaceActionParams("${COMPONENT_DIR}/x.jsp?objectId=&a=b", "42", null));
        assertEquals("x.jsp?objectId=42", ProcessStepsUtil.replaceActionParams("x.jsp?objectId=${OBJECTID}", "42", null));
        // script actions and actions without an object are left without one
        assertEquals("javascript:go()", ProcessStepsUtil.replaceActionParams("javascript:go()", "42", null));
        // With no object id only the directory macro is expanded; nothing is appended.
        assertEquals("../common/i.png", ProcessStepsUtil.replaceActionParams("${COMMON_DIR}/i.png", null, null));
    }

    @Test
    public void aPhysicalIdLosesItsPrefixAndOneWithoutColonIsRefused() throws Exception {
        // Only the part up to the first colon is dropped; later colons stay in the result.
        assertEquals("def:g", ProcessStepsUtil.unmarshallPid("abc:def:g"));
        try {
            ProcessStepsUtil.unmarshallPid("abcdef");
            fail("no colon");
        } catch (Exception e) {
            assertEquals("Format of the input is not appropriate : abcdef", e.getMessage());
        }
        assertFalse(ProcessStepsUtil.safeEquals("", ""));
    }
}
