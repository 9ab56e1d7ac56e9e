/*
 * Describes the catalog search results CATlet to bean introspection. It exposes no properties and
 * no published events. The bean descriptor gets a display name read from the catalog resource
 * bundle, and an icon image is returned for the two colour icon sizes.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CatalogSearchResultsCATletBeanInfo extends JCATletBeanInfo
{
    private Class beanClass = getClass ("com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchResultsCATlet");

    //OVERWRITTEN METHODS FROM INTROSPECTOR
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // An empty array, unlike null, tells the introspector the bean has no properties instead
        // of letting it analyse them.
        return new PropertyDescriptor[0];
    }

    /**
     * The event specific for the class
     * @return A table of EventSetDescriptor
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    /**
     * @return Bean Descriptor
     */
    public BeanDescriptor getBeanDescriptor(){
      BeanDescriptor bd = new BeanDescriptor (beanClass, null);
      bd.setDisplayName( EnoviaLanguage.CatalogRB.getString( "catletName" ) );
      return bd ;
    }

    /**
     * @param iconKind
     * @return Icon image
     */
    public Image getIcon (int iconKind )
    {
        Image img = null;

         // Only the colour 32x32 and 16x16 kinds load an image; monochrome or unknown kinds return
         // null.
         if( iconKind == java.beans.BeanInfo.ICON_COLOR_32x32)
         {
            img = ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
         }
         else if( iconKind == java.beans.BeanInfo.ICON_COLOR_16x16)
         {
      	    img = ImageLoader.loadImagefromClassRoot( "Resources/lifecycle16.gif" );
         }
        return img;
    	
    }
}
