package com.lanvebex.enovia.cloud;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.Test;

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
        Set<ObjectName> names = server.queryNames(new ObjectName("*:name=" + TenantUsageMbeanImpl.MBEAN_NAME + ".*"), null);
        assertEquals(6, names.size());
        ObjectName activeUserCount = new ObjectName(names.iterator().next().getDomain(), "name",
                TenantUsageMbeanImpl.MBEAN_NAME + ".activeUserCount");
        // The stand-in's kernel dispatches no calls to the monitor, so no tenant has been active.
        assertEquals(Collections.emptyMap(), server.getAttribute(activeUserCount, "Value"));
    }
}
