/*
 * Describes the lifecycle CATlet to a JavaBeans bean editor. It supplies the catlet's icons, a
 * bean descriptor with a localized display name, and four editable properties: font, background,
 * foreground and separator size. The catlet class is resolved once into a field, and both the
 * descriptor and the property list are built against it. Property display names come from resource
 * bundles, so the editor shows them in the current locale.
 */
package com.lanvebex.enovia.lifecycle.catlet;

import com.lanvebex.catweb.base.catlet.JCATletAbstractBeanInfo;
import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * 
 *	This is the LifecycleCATlet bean information class. 
 *  It describes the catlet's icons, its bean descriptor
 *  and all of the configurable properties.
 * 
 */
public class LifecycleCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Resolved by name through the inherited getClass helper when the bean info is created, and
     * shared by getPropertyDescriptors and getBeanDescriptor.
     */
    private Class beanClass = getClass("com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet");

    /** @return null */
    public EventSetDescriptor[] getPublishedEventDescriptors() {

        EventSetDescriptor[] eventSets = null;

        return eventSets;
    }

    /** @return the catlet icon - 32 by 32 or 16 by 16, null for other icon types */
    public Image getIcon(int iconType) {

        Image img = null;

        // Only the 32x32 and 16x16 color types load an image; monochrome and any other type fall
        // through and return null.
        if (iconType == BeanInfo.ICON_COLOR_32x32) {
            img = ImageLoader.loadImagefromClassRoot("Resources/Lifecycle.gif");
        }
        else {
            if (iconType == BeanInfo.ICON_COLOR_16x16) {
                img = ImageLoader.loadImagefromClassRoot("Resources/16X16_Lifecycle.gif");
            }
        }

        return img;
    }

    /** Returns the property descriptors uses for configuration in the Bean Editor
	  */
	public PropertyDescriptor[] getPropertyDescriptors() {

		//-----------------------------------------
		// Property Descriptors
		//-----------------------------------------

		PropertyDescriptor font;
		PropertyDescriptor background;
		PropertyDescriptor foreground;
        PropertyDescriptor separator;

		try {
			String fontName = BaseLanguage.getWidgetsString("Property_Font");
			// The display name is a localized string, so the getter and setter are named
			// explicitly rather than derived from the property name.
			font = new PropertyDescriptor(fontName, beanClass, "getFont", "setFont");
			font.setPropertyEditorClass(
				getClass("com.lanvebex.catweb.base.beans.TextEditor"));

			String background_name = BaseLanguage.getWidgetsString("Property_Background");
			background = new PropertyDescriptor(background_name, beanClass, "getBackground", "setBackground");
			background.setPropertyEditorClass(
				getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

			String foreground_name = BaseLanguage.getWidgetsString("Property_Foreground");
			foreground = new PropertyDescriptor(foreground_name, beanClass, "getForeground", "setForeground");
			foreground.setPropertyEditorClass(
				getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

			// VERSION PROPERTIES ---------------------------------------

			BaseLanguage.getWidgetsString("Property_Version");

            String separatorName = VpmLanguage.VPMProductEditorRB.getString("separatorPropertyName.DialogItem");
            // No property editor class is set here, unlike the three properties above.
            separator = new PropertyDescriptor(separatorName, beanClass, "getSeparatorSize", "setSeparatorSize");

		} catch (IntrospectionException e) {
			// A missing accessor on the catlet class raises IntrospectionException, which becomes
			// an Error, so the editor never gets a partial property list.
			throw new Error(e.toString());
		}

		// The array order is the order in which the properties are handed to the bean editor.
		PropertyDescriptor rv[] =
			{
				font,
				background,
				foreground,
                separator};

		return rv;
	}

    /** @return the CATlet's description, with its localized display name */
    public BeanDescriptor getBeanDescriptor() {

        //-----------------------------------------
        // Bean Descriptor
        //-----------------------------------------
        BeanDescriptor beanDesc = null;

        // A null customizer class means the descriptor names no customizer.
        beanDesc = new BeanDescriptor(beanClass, null);

        beanDesc.setDisplayName(EnoviaLanguage.LifecycleRB.getString("catletName")); //$NON-NLS-1$

        return beanDesc;
    }
}
