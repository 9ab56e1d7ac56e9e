/*
 * Describes the browser CATlet to a bean builder through three lookups. getIcon picks an image by
 * icon size, getPropertyDescriptors exposes a font property and a display-option property with
 * their editors, and getBeanDescriptor gives a display name from the resource bundle. The property
 * and bean descriptors share one bean class, looked up by name when the object is built.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class IIRBrowserCATletBeanInfo extends JCATletBeanInfo{

    /**
     * Resolved once per instance through the inherited getClass; both descriptor methods below
     * depend on it.
     */
    private Class beanClass =
               getClass("com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet");

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Returns null, not an empty array, so callers must check for null.
        return null;
    }

   public Image getIcon    (final int iconKind)
   {
        Image image = null;

        // Only the two colour sizes yield an image; mono kinds fall to the else branch, which logs
        // and returns null.
        if (iconKind == BeanInfo.ICON_COLOR_32x32)

                image = ImageLoader.loadImagefromClassRoot(
                                           "Resources/dependencyGraph32.gif");

        else if (iconKind == BeanInfo.ICON_COLOR_16x16)
                image = ImageLoader.loadImagefromClassRoot(
                                           "Resources/dependencyGraph16.gif");
   else
        {
                System.out.println("IIRBrowserCATletBeanInfo::getIcon");
                System.out.println("- unrecognized icon kind: " + iconKind);
        }
        return image;
   }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor fontProperty       = null;
        PropertyDescriptor displayProperty    = null;

        try {

               // Dynamic property
                String fontKeyProperty   =
                    BaseLanguage.getWidgetsString("Property_Font");
                // The property name is a localized string, so it changes with the language; the
                // getter and setter names must exist on beanClass or an IntrospectionException is
                // thrown.
                fontProperty = new PropertyDescriptor(fontKeyProperty,
                            beanClass, "getFont", "setFont");
                fontProperty.setPropertyEditorClass
                       (getClass("com.lanvebex.catweb.base.beans.TextEditor"));


                // Dynamic property
                String displayKeyProperty   =
                    IIRBrowserCATlet.getString("Property_DisplayOption");
                displayProperty = new PropertyDescriptor(displayKeyProperty,
                            beanClass, "getDisplayOptionSetting", "setDisplayOptionSetting");
                displayProperty.setPropertyEditorClass
                       (getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));


           } catch (IntrospectionException exception) {
                       // Turns a failed introspection into an Error, keeping only the exception
                       // text.
                       throw new Error(exception.toString());
        }

        // The array order is font first, then display option.
        return new PropertyDescriptor[] { fontProperty,
                                          displayProperty
                                        };
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // A null customizer class means no customizer is declared.
        BeanDescriptor beanDescriptor = new BeanDescriptor(beanClass, null);
        String displayName =
                     EnoviaLanguage.IIRBrowserRB.getString("IIRBrowser_name");
        beanDescriptor.setDisplayName(displayName);
        return beanDescriptor;
    }

}
