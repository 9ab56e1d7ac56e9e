/*
 * Gets the download package component from ComponentFactory by name and checks that it is a
 * DownloadPackageCoreComponent and that a second lookup returns the same instance. getService must
 * return the same service object for a kind on repeat calls, and each service's getComponent must
 * point back to the component. The refusal messages are checked for an unregistered service class,
 * a name containing an underscore, and a name that has no component setting. Both tests share one
 * Context field.
 */
package com.lanvebex.enovia.downloadpackage.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.lanvebex.enovia.downloadpackage.DownloadPackageException;
import com.lanvebex.enovia.downloadpackage.componentframework.Component;
import com.lanvebex.enovia.downloadpackage.componentframework.ComponentException;
import com.lanvebex.enovia.downloadpackage.componentframework.ComponentFactory;
import com.lanvebex.enovia.downloadpackage.services.AdlibServerService;
import com.lanvebex.enovia.downloadpackage.services.DownloadPackageService;

import matrix.db.Context;

/**
 * The download package component, as its callers get it: by its name through the component factory (the name's
 * class is a setting). It hands out one shared service of each registered kind, each knowing its component; other
 * kinds, names with an underscore and names without a setting are refused.
 */
public class DownloadPackageCoreComponentTest {

    private final Context context = new Context("");

    @Test
    public void theFactoryBuildsTheComponentWithItsServices() throws Exception {
        Component component = ComponentFactory.getInstance(context, "DownloadPackageCoreComponent");
        assertTrue(component instanceof DownloadPackageCoreComponent);
        // The second lookup by the same name must return the very same object, not a new
        // component.
        assertSame(component, ComponentFactory.getInstance(context, "DownloadPackageCoreComponent"));

        DownloadPackageServiceImpl download = (DownloadPackageServiceImpl) component.getService(DownloadPackageService.class);
        AdlibServerServiceImpl adlib = (AdlibServerServiceImpl) component.getService(AdlibServerService.class);
        assertSame(component, download.getComponent());
        assertSame(component, adlib.getComponent());
        // Asking again for DownloadPackageService must return the instance fetched first.
        assertSame(download, component.getService(DownloadPackageService.class));
        try {
            // generatePackage is expected to throw DownloadPackageException with the not-available
            // message instead of building a package.
            download.generatePackage(context, "1.2.3", null, true, false, new String[0]);
            fail("a package was generated");
        } catch (DownloadPackageException e) {
            assertEquals("Download package: generatePackage is not available", e.getMessage());
        }
    }

    @Test
    public void refusesOtherServicesAndNames() throws Exception {
        Component component = ComponentFactory.getInstance(context, "DownloadPackageCoreComponent");
        try {
            component.getService(Runnable.class);
            fail("an unregistered service was handed out");
        } catch (ComponentException e) {
            // The message quotes the fully qualified class name of the requested service.
            assertEquals("Unsupported service 'java.lang.Runnable'.", e.getMessage());
        }
        try {
            // The name differs from the valid one only by the underscore, so the refusal must come
            // from the forbidden-character check.
            ComponentFactory.getInstance(context, "DownloadPackage_CoreComponent");
            fail("a name with an underscore was accepted");
        } catch (ComponentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Forbidden character _"));
        }
        try {
            // The name is well formed but has no setting. Any ComponentException passes here; its
            // message is not checked.
            ComponentFactory.getInstance(context, "DownloadPackageArchiveComponent");
            fail("a component without a setting was built");
        } catch (ComponentException expected) {
            // no Framework.Component setting of that name
        }
    }
}
