/*
 * Supplies JavaBeans metadata for the class loaded by the name CategoryCATlet. It gives two icon
 * sizes, three editable properties and a display name found through CategoryCATlet.getString, and
 * it reports no published events. Each descriptor points at beanClass, which is loaded once when
 * the instance is created.
 */
package com.lanvebex.enovia.variant.category.catlet;

import com.lanvebex.catweb.base.catlet.JCATletAbstractBeanInfo;
import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class CategoryCATletBeanInfo extends JCATletBeanInfo {
	/**
	 * Loaded by its class name through the inherited lookup; every descriptor built below refers
	 * to this class.
	 */
	private Class beanClass = ((JCATletAbstractBeanInfo) this).getClass("com.lanvebex.enovia.variant.category.catlet.CategoryCATlet");

	  public EventSetDescriptor[] getPublishedEventDescriptors() {
	    // Returning null publishes no events for this bean.
	    return null;
	  }

	  /**
	   * Only the 32x32 and 16x16 colour kinds load an image; any other kind is logged to standard
	   * output and gives null.
	   */
	  public Image getIcon(int iconKind) {
		    Image img = null;
		    if (iconKind == BeanInfo.ICON_COLOR_32x32) {
		      img = ImageLoader.loadImagefromClassRoot("Resources/StartCategoryEditor_VT.gif");
		    } else
		      if (iconKind == BeanInfo.ICON_COLOR_16x16) {
		        img = ImageLoader.loadImagefromClassRoot("Resources/16x16_CategoryEditor.gif");
		      } else {
		        System.out.println("CategoryCATletBeanInfo::getIcon");
		        System.out.println("- unrecognized icon kind: " + iconKind);
		      }
		    return img;
	  }
	  
	  /**
	   * Each descriptor links a display name to the named getter and setter on beanClass. If
	   * introspection fails, for example because an accessor cannot be found, the
	   * IntrospectionException is rethrown as an Error, so callers get no partial array.
	   */
	  public PropertyDescriptor[] getPropertyDescriptors() {
		    try {
		    	String displayName = BaseLanguage.getWidgetsString("Property_Font");
		    	PropertyDescriptor pd1 = new PropertyDescriptor(displayName, beanClass, "getFont", "setFont");
		    	pd1.setPropertyEditorClass(((JCATletAbstractBeanInfo) this).getClass("com.lanvebex.catweb.base.beans.TextEditor"));
      
		    	displayName = CategoryCATlet.getString("Property_SheetView");
		    	PropertyDescriptor pd2 = new PropertyDescriptor(displayName, beanClass, "getSheetViewSetting", "setSheetViewSetting");
		    	pd2.setPropertyEditorClass(((JCATletAbstractBeanInfo) this).getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
      
		    	displayName = CategoryCATlet.getString("Property_Validation");
		    	PropertyDescriptor pd3 = new PropertyDescriptor(displayName, beanClass, "getValidationSetting", "setValidationSetting");
		    	pd3.setPropertyEditorClass(((JCATletAbstractBeanInfo) this).getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
		    	// Only the validation property gets a default value, which is true; the font and
		    	// sheet-view properties get none.
		    	BeanInitServices.setDefaultValue(pd3, new Boolean("true"));
 
		    	return new PropertyDescriptor[] {
 		    		pd1,
		    		pd2,
		    		pd3 };
		    	} catch (IntrospectionException ex) {
		    		throw new Error(ex.toString());
		    	}
	  }
	  
	  public BeanDescriptor getBeanDescriptor() {
		    // The null second argument means the bean has no customizer class.
		    BeanDescriptor bd = new BeanDescriptor(beanClass, null);
		    bd.setDisplayName(CategoryCATlet.getString("catCatletName"));
		    return bd;
		  }

}
