/*
 * Drives a fresh KernelUsageMonitor through log calls and reads per-tenant TenantUsageData back
 * from getUsageData. Logged durations add up into the time a read reports, and each read restarts
 * that total. Active users are listed in the order they were last seen, and an empty tenant or
 * user is counted as ADMINISTRATION. Context set and reset calls logged with the last flag true
 * add time but no active user. The minutes given to init bound how long a user stays active.
 */
package com.lanvebex.enovia.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import com.lanvebex.enovia.cloud.TenantUsageMbeanImpl.TenantUsageData;

public class KernelUsageMonitorTest {

    /**
     * Builds a separate monitor for each test, initialised with its window in minutes, so no
     * tenant data carries over between tests.
     */
    private static KernelUsageMonitor monitor(int timeOutMinutes) {
        KernelUsageMonitor monitor = new KernelUsageMonitor();
        monitor.init(timeOutMinutes);
        return monitor;
    }

    @Test
    public void eachReadReportsTheMillisecondsSinceThePreviousRead() {
        KernelUsageMonitor monitor = monitor(30);
        monitor.log("tenant1", "ann", "find", 5_000_000L, false);
        monitor.log("tenant1", "bob", "find", 2_000_000L, false);
        // 5,000,000 plus 2,000,000 logged for tenant1 reads as 7, so each 1,000,000 counts as one
        // millisecond.
        assertEquals(7, monitor.getUsageData().get("tenant1").getTime());
        // The earlier read restarted the total and nothing was logged since, so this read gives 0.
        assertEquals(0, monitor.getUsageData().get("tenant1").getTime());
        monitor.log("tenant1", "ann", "find", 3_000_000L, false);
        assertEquals(3, monitor.getUsageData().get("tenant1").getTime());
    }

    @Test
    public void activeUsersAreCountedPerConnectionInTheOrderLastSeen() {
        KernelUsageMonitor monitor = monitor(30);
        monitor.log("tenant1", "ann", "find", 0, false);
        monitor.log("tenant1", "bob", "find", 0, false);
        monitor.log("", "", "find", 0, false);
        Map<String, TenantUsageData> data = monitor.getUsageData();
        assertEquals(Arrays.asList("ann", "bob"), data.get("tenant1").getActiveUsers());
        assertEquals(2, data.get("tenant1").getActiveUserCount());
        // An empty connection or user counts as the administration tenant.
        assertEquals(Collections.singletonList("ADMINISTRATION"), data.get("ADMINISTRATION").getActiveUsers());
    }

    @Test
    public void contextSetAndResetCountAsActivityOnlyWhenTheContextIsKept() {
        KernelUsageMonitor monitor = monitor(30);
        // All three calls add their 1,000,000 to the time, which reads 3 below, but only cid's
        // call, logged with false, makes its user active.
        monitor.log("tenant1", "ann", "set.bosContext", 1_000_000L, true);
        monitor.log("tenant1", "bob", "reset.bosContext", 1_000_000L, true);
        monitor.log("tenant1", "cid", "set.bosContext", 1_000_000L, false);
        TenantUsageData data = monitor.getUsageData().get("tenant1");
        assertEquals(Collections.singletonList("cid"), data.getActiveUsers());
        assertEquals(3, data.getTime());
    }

    @Test
    public void aUserLastSeenAtTheEdgeOfTheWindowIsStillActive() {
        // With a window of 0 minutes the edge is the moment of the read: a user logged in the same
        // millisecond is at it, one logged earlier is out and dropped.
        boolean seenAtTheEdge = false;
        // Whether the log and the read land in the same millisecond depends on timing, so up to
        // 1000 fresh monitors are tried until one read catches the user at the edge.
        for (int i = 0; i < 1000 && !seenAtTheEdge; i++) {
            KernelUsageMonitor monitor = monitor(0);
            monitor.log("tenant1", "ann", "find", 0, false);
            seenAtTheEdge = monitor.getUsageData().get("tenant1").getActiveUsers().equals(Collections.singletonList("ann"));
        }
        assertTrue(seenAtTheEdge);
    }

    @Test
    public void aUserNotSeenWithinTheWindowIsDropped() throws Exception {
        KernelUsageMonitor monitor = monitor(0);
        monitor.log("tenant1", "ann", "find", 0, false);
        // Five milliseconds of sleep put the sighting before the edge of a zero-minute window, so
        // the read drops the user.
        Thread.sleep(5);
        assertEquals(0, monitor.getUsageData().get("tenant1").getActiveUserCount());
    }
}
