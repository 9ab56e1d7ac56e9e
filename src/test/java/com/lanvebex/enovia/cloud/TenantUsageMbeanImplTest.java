/*
 * Starts the program through Runner with TenantUsageMbeanImpl's class name and checks the gauges
 * on the platform MBean server. Six gauges must be registered under the bean's name prefix. A
 * single login must show as one active user for ADMINISTRATION. Each test unregisters the bean
 * afterwards so later runs start without it.
 */
package com.lanvebex.enovia.cloud;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.Test;

import matrix.db.Context;
import start.Runner;

public class TenantUsageMbeanImplTest {

    @After
    public void unregister() {
        new TenantUsageMbeanImpl().unregister();
    }

    @Test
    public void theProgramPublishesTheKernelGaugesOverJmx() throws Exception {
        Runner.main(new String[] {TenantUsageMbeanImpl.class.getName()});

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // The domain is a wildcard, so the gauges are found in whatever domain they were
        // registered; the domain of the first one found is reused to name activeUserCount.
        Set<ObjectName> names = server.queryNames(new ObjectName("*:name=" + TenantUsageMbeanImpl.MBEAN_NAME + ".*"), null);
        assertEquals(6, names.size());
        ObjectName activeUserCount = new ObjectName(names.iterator().next().getDomain(), "name",
                TenantUsageMbeanImpl.MBEAN_NAME + ".activeUserCount");
        // a login is a kernel call: its user counts as active, in the connection of the sessions without a tenant
        new Context("", "creator", "creator").shutdown();
        assertEquals(Collections.singletonMap("ADMINISTRATION", 1), server.getAttribute(activeUserCount, "Value"));
    }
}
