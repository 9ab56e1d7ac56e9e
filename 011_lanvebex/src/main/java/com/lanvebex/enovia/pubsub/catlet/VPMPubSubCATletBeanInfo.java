/*
 * Supplies JavaBeans metadata for VPMPubSubCATlet. It publishes a single "Action" event set, bound
 * to the CATlet's addActionListener and removeActionListener, an icon loaded from the class root,
 * and a bean descriptor whose display name is the localized main title.
 */
package com.lanvebex.enovia.pubsub.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class VPMPubSubCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Looked up from the resource bundle once per BeanInfo instance, when the instance is
     * constructed.
     */
    String COMMAND_TITLE = EnoviaLanguage.VPMPubSubRB.getString("pubsub.MainTitle");

    /**
     * Introspection checks that the source class has the named add and remove methods taking an
     * ActionListener; a failure is rethrown as an Error, so callers see no checked exception.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {

        try {
            // Create EventSetDescriptors
            Class source = getClass("com.lanvebex.enovia.pubsub.catlet.VPMPubSubCATlet");
            Class listener = getClass("java.awt.event.ActionListener");
            String[] listenerMethodNames = { "actionPerformed" };
            EventSetDescriptor publishedEvents = new EventSetDescriptor(source,
                    "Action",
                    listener,
                    listenerMethodNames,
                    "addActionListener",
                    "removeActionListener");
            publishedEvents.setDisplayName("PubSub Firing ActionEvent");
            return new EventSetDescriptor[] { publishedEvents };
        }
        catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.JCATletBeanInfo#getIcon(int)
     */
    public java.awt.Image getIcon(int iconKind) {
        java.awt.Image img = null;

        // The same image is returned for every iconKind value.
        img = ImageLoader.loadImagefromClassRoot("Resources/newsp.gif");

        // Blocks until the image has loaded, so callers get a fully loaded image rather than one
        // still loading.
        ImageLoader.waitForImage(img);
        return img;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.base.catlet.JCATletBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // Reuses the parent's descriptor and changes only its display name.
        BeanDescriptor superDescriptor = super.getBeanDescriptor();
        superDescriptor.setDisplayName(COMMAND_TITLE);
        return superDescriptor;
    }

}
