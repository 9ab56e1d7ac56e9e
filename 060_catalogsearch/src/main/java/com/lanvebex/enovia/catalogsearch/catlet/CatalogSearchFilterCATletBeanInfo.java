/*
 * Describes the search filter catlet to JavaBeans introspection: one published Action event
 * delivered through ActionListener.actionPerformed, color icons in two sizes, no properties, and a
 * localized display name.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class CatalogSearchFilterCATletBeanInfo extends JCATletBeanInfo {
	private Class beanClass = getClass("com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet");
	/**
	 * Returns null when the descriptor cannot be built; the exception is only printed.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		EventSetDescriptor[] arr = null;
		try {
			EventSetDescriptor esd = new EventSetDescriptor(beanClass, "Action", getClass("java.awt.event.ActionListener"), "actionPerformed");
			esd.setDisplayName(EnoviaLanguage.CatalogRB.getString("ACTION_EVENT"));

			arr = new EventSetDescriptor[1];
			arr[0] = esd;
		} catch (IntrospectionException e) {
			e.printStackTrace(System.out);
			System.out.println("\n\n could not build a string \n\n");
		}
		return arr;
	}
	/**
	 * Only the 32x32 and 16x16 color kinds have images; any other kind yields null.
	 */
	public Image getIcon(int i) {
		Image im = null;
		if (i == BeanInfo.ICON_COLOR_32x32) {
			im = ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
		}
		else if (i == BeanInfo.ICON_COLOR_16x16) {
			im = ImageLoader.loadImagefromClassRoot("Resources/lifecycle16.gif");
		}
		return im;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The empty array exposes no bean properties.
		PropertyDescriptor[] x = new PropertyDescriptor[] {
			};
		return x;
	}
	public BeanDescriptor getBeanDescriptor() {
		// No customizer class is given.
		BeanDescriptor b = new BeanDescriptor(beanClass, null);
		b.setDisplayName(EnoviaLanguage.CatalogRB.getString("catletName"));
		return b;
	}
}
