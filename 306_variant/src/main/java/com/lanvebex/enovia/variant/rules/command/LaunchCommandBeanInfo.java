/*
 * Bean description for LaunchCommand. It publishes no events and no properties, sets a localized
 * display name on the inherited descriptor, and supplies a 30x30 or a 16x16 icon.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LaunchCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
      return null;
    }
    public BeanDescriptor getBeanDescriptor() {

        String name = RulesCATlet.getString("launchTitle");
        // Starts from the superclass descriptor so that only the display name changes.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);

        return bd;
    }
    public java.awt.Image getIcon(int kind) {
        Image img = null;
        // The large icon kind is the 30x30 one from CommandBeanInfo, not the 32x32 one from
        // BeanInfo. Any other kind is logged and gets null.
        if (kind == CommandBeanInfo.ICON_COLOR_30x30) {
            img = ImageLoader.loadImagefromClassRoot("Resources/RulesEditor_VT.gif");
        }
        else if (kind == BeanInfo.ICON_COLOR_16x16) {
            img = ImageLoader.loadImagefromClassRoot("Resources/16x16_RulesEditor.gif");
        }
        else {
            System.out.println("LaunchCommandBeanInfo::getIcon");
            System.out.println("- unrecognized icon kind: "+kind);
        }
        return img;
    }
}
