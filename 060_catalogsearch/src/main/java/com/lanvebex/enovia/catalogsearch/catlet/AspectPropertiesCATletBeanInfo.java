/*
 * Describes the properties panel to bean tools: a descriptor with the same localized name the
 * panel uses, 16- and 32-pixel colour icons, and no published events or properties.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AspectPropertiesCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Resolved by class name through the inherited getClass and used as the descriptor's bean
	 * class.
	 */
	private Class beanClass = getClass("com.lanvebex.enovia.catalogsearch.catlet.AspectPropertiesCATlet");

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}
	
	public Image getIcon(int iconKind)
	{
		Image i = null;
		// Only the two colour sizes have icons; any other kind returns null.
		if (iconKind == ICON_COLOR_32x32)
		{
			i=ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
		}
		else if (iconKind == ICON_COLOR_16x16)
		{
			i= ImageLoader.loadImagefromClassRoot("Resources/lifecycle16.gif");
		}
		return i;
	}
	
 	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// An empty array rather than null, so bean introspection exposes no properties.
		return new PropertyDescriptor[]{};
	}
	
   public BeanDescriptor getBeanDescriptor()
   {
   	BeanDescriptor desc = new BeanDescriptor(beanClass,null);
      desc.setDisplayName(EnoviaLanguage.CatalogRB.getString("editorPropertiesName"));
      return desc;
   } 
}
