/*
 * Describes the catalog where-used CATlet to bean introspection, with no properties and no
 * published events. The bean descriptor takes its display name from the same catalog resource key
 * as the search results CATlet, and the icons come from the same two resource images.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class describe the CatalogWhereUsed CATlet class configuration characteristics.<BR>
 *
 *
 */
public class CatalogWhereUsedCATletBeanInfo extends JCATletBeanInfo
{
    private Class beanClass = getClass ("com.lanvebex.enovia.catalogsearch.catlet.CatalogWhereUsedCATlet");

    //OVERWRITTEN METHODS FROM INTROSPECTOR
    @Override
	public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Empty, not null, so introspection reports no properties rather than analysing the class.
        return new PropertyDescriptor[0];
    }

    /**
     * The event specific for the class
     * @return A table of EventSetDescriptor
     */
    @Override
	public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    /**
     * @return Bean Descriptor
     */
    @Override
	public BeanDescriptor getBeanDescriptor(){
      // A null customizer class means the bean has no customizer.
      BeanDescriptor bd = new BeanDescriptor (beanClass, null);
      bd.setDisplayName( EnoviaLanguage.CatalogRB.getString( "catletName" ) );
      return bd ;
    }

    /**
     * @param iconKind
     * @return Icon image
     */
    @Override
	public Image getIcon (int iconKind )
    {
        Image img = null;

         // The 32x32 and 16x16 colour kinds select a resource image; any other kind, monochrome
         // included, returns null.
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
