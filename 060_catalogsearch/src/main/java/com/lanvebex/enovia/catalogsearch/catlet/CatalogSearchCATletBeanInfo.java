/*
 * Supplies JavaBeans metadata for CatalogSearchCATlet: it declares no properties, publishes no
 * events, returns a 16 or 32 pixel colour icon loaded from class-root resources, and builds a
 * descriptor whose display name comes from the catalog resource bundle.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for the CatalogSearchCATlet.
 */
public class CatalogSearchCATletBeanInfo extends JCATletBeanInfo 
{
	// Define the Class name for this Catlet.
	private Class beanClass = getClass("com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATlet");
    
	//该方法用于描述CatalogSearchCATlet类的属性信息。
    public PropertyDescriptor[] getPropertyDescriptors() 
	{
        // An empty array, unlike the null returned for events, declares no properties and can
        // still be iterated.
        return new PropertyDescriptor[0];
    }
    
    /**
     * 获取所发布事件的描述符数组。
     * @return 返回事件描述符数组
     */
    //返回一个包含所发布事件的描述符数组。在这个实现中，它返回null，表示该Catlet不发布任何事件。
    public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
    	// CatalogSearchCATlet 类没有发布任何事件，因此返回 null
        return null;
    }
    
    /**
     * 获取图标
     * @return 返回图标
     */
    //返回用于表示CatalogSearchCATlet类的图标。
    public Image getIcon(int iconKind) 
	{
        // Stays null for any iconKind other than the two colour sizes, such as the monochrome
        // kinds.
        Image img = null;
        
// 有两种不同尺寸的图标
// iconKind == BeanInfo.ICON_COLOR_16x16
// or iconKind == BeanInfo.ICON_COLOR_32x32
        
        if (iconKind == BeanInfo.ICON_COLOR_32x32)
        {
            img = ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
        }
        else if (iconKind == BeanInfo.ICON_COLOR_16x16)
        {
            img = ImageLoader.loadImagefromClassRoot("Resources/lifecycle16.gif");
        }
        return img;
    }
    
    /**
     * 获取Bean描述符
     * @return 返回Bean描述符
     */
    public BeanDescriptor getBeanDescriptor() 
    {
    	// 创建一个新的Bean描述符，指定Bean的类和显示名称
        BeanDescriptor bd = new BeanDescriptor(beanClass, null);
        // 设置Bean的显示名称
        bd.setDisplayName(EnoviaLanguage.CatalogRB.getString("catletName"));
        // The descriptor has no customizer class, only beanClass, which is resolved by name when
        // this BeanInfo is created.
        return bd;
    }
    
   
}
