/*
 * Describes a launch command as a bean for the command framework. It publishes no event sets or
 * properties, takes its display name from the localized "launchTitle" string, and loads an icon
 * image from the class root according to the requested kind.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LaunchCommandBeanInfo extends CommandBeanInfo {

    public LaunchCommandBeanInfo() {
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String title = CategoryCATlet.getString("launchTitle");
        // Keeps the superclass descriptor and replaces only its display name, so the title is
        // looked up again on every call.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(title);
        return bd;
    }

    public Image getIcon (int iconKind) {
        Image img = null;
	    // icon returned depends on kind
    	if (iconKind == CommandBeanInfo.ICON_COLOR_30x30) {
            img = ImageLoader.loadImagefromClassRoot("Resources/StartCategoryEditor_VT.gif");
        } else if (iconKind == 1) {
            img = ImageLoader.loadImagefromClassRoot("Resources/16x16_CategoryEditor.gif");
        } else {
            // Any kind other than the 30x30 color constant or 1 is logged to standard output and
            // yields a null image.
            System.out.println("LaunchCommandBeanInfo::getIcon");
            System.out.println("- unrecognized icon kind: " + iconKind);
        }
        return img;
    }
}
