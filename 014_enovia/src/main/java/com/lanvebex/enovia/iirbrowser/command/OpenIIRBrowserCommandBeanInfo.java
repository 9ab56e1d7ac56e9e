/*
 * Bean metadata for `OpenIIRBrowserCommand`. It publishes one event set, `IIRBrowser`, whose
 * listener type is `IIRBrowserListener` with method `IIRBrowserActionPerformed`. It declares no
 * explicit properties and takes its display name from a localized resource.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class OpenIIRBrowserCommandBeanInfo extends CommandBeanInfo {
    static {
        // Runs once when the class loads, requesting four named trace channels, including the
        // COMMAND_TRACE one used by the command and its headers.
        Trace trace = Trace.getInstance("IIRBrowserCATlet.CATLET_TRACE");
        trace = Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE");
        trace = Trace.getInstance("IIRBrowserCATlet.VIEW_TRACE");
        trace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
    }

    /** Get event set descriptors. */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            Class beanClass = getClass("com.lanvebex.enovia.iirbrowser.command.OpenIIRBrowserCommand");
            Class listenerClass = getClass("com.lanvebex.enovia.iirbrowser.command.event.IIRBrowserListener");
            // With this constructor, java.beans looks for `addIIRBrowserListener` and
            // `removeIIRBrowserListener` on the bean class and throws `IntrospectionException` if
            // they are missing.
            EventSetDescriptor eventDescriptor = new EventSetDescriptor(beanClass, "IIRBrowser", listenerClass, "IIRBrowserActionPerformed");
            eventDescriptor.setDisplayName("II Relationship Browser activation");
            return new EventSetDescriptor[] {eventDescriptor};
        } catch(IntrospectionException e) {
            // Rethrown as an unchecked `Error`, so a descriptor mismatch fails loudly at
            // introspection time.
            throw new Error(e.toString());
        }
    }

    /** Get property descriptors. */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returning null tells the `Introspector` to find properties by reflection instead.
        return null;
    }

    /** Get bean descriptor. */
    public BeanDescriptor getBeanDescriptor() {
        // Keeps everything the base class supplies and only replaces the display name with the
        // text for key `OpenIIRBrowserCommand_Label`.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("OpenIIRBrowserCommand_Label"));
        return beanDescriptor;
    }
}
