package com.lanvebex.enovia.platform.tenant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import matrix.util.MatrixException;
import start.Runner;

/**
 * Running a program for each tenant: the breakout setting is turned on for the loop and restored after it,
 * even when the loop fails (here at listing the tenants, which the stand-in store does not keep).
 */
public class ExecProgForTenantTest {

    private static final String BREAKOUT = "MX_ALLOW_TENANT_BREAKOUT";

    @After
    public void clear() {
        // Cleared after each test so a value set in one test does not reach the next.
        System.clearProperty(BREAKOUT);
    }

    @Test
    public void theBreakoutTurnedOnForTheLoopIsTurnedOffAfterIt() throws Exception {
        runFailingAtTheTenantList();
        // The program writes "false" back rather than removing the property, so null would fail
        // here.
        assertEquals("false", System.getProperty(BREAKOUT));
    }

    @Test
    public void aBreakoutThatWasOnStaysOn() throws Exception {
        // An upper-case value that comes back unchanged shows the earlier value is restored, not
        // rewritten.
        System.setProperty(BREAKOUT, "TRUE");
        runFailingAtTheTenantList();
        assertEquals("TRUE", System.getProperty(BREAKOUT));
    }

    private static void runFailingAtTheTenantList() throws Exception {
        try {
            Runner.run(ExecProgForTenant.class.getName(), "mxMain", "-prog", SetTenantState.class.getName(),
                    "-adminTenant");
            fail("ran without tenants");
        } catch (MatrixException e) {
            // The error message carries the MQL command that failed.
            assertTrue(e.getMessage(), e.getMessage().contains("list tenant select name active oid"));
        }
    }
}
