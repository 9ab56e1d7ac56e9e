/*
 * Describes the catlet class named in the constructor to JavaBeans introspection. It supplies one
 * published event set, an icon, four editable properties and a localized bean descriptor. The
 * constructor resolves beanClass first, and the event, property and bean descriptors are all built
 * against it. Any IntrospectionException raised while building descriptors is rethrown as an Error
 * carrying only the exception text.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ECOCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Class that every descriptor is built against; assigned once in the constructor.
	 */
	private Class beanClass = null;

	public ECOCATletBeanInfo()
	{
		beanClass = getClass("com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet");
	}

	public EventSetDescriptor [] getPublishedEventDescriptors()
	{
		try
		{
			Class TransferObjectListenerClass = getClass("com.lanvebex.vpm.event.TransferObjectListener");
			System.out.println("TransferObjectListenerClass : " + TransferObjectListenerClass); //$NON-NLS-1$
			// Binds the TransferObject event set to the listener type, its single listener method
			// and add/remove methods looked up by name on beanClass; a missing method makes this
			// constructor throw IntrospectionException.
			EventSetDescriptor eventSetDescriptor1 = new EventSetDescriptor(
				beanClass, "TransferObject",//$NON-NLS-1$
				TransferObjectListenerClass,
				new String [] { "transferObjectPerformed" }, //$NON-NLS-1$
				"addTransferObjectListener",//$NON-NLS-1$
				"removeTransferObjectListener");//$NON-NLS-1$
			eventSetDescriptor1.setDisplayName("ECO Firing TransferObjectEvent");

			//----------------------------
			// Return EventSet descriptor
			//----------------------------
			return new EventSetDescriptor[]
			{
				eventSetDescriptor1
			};
		}
		catch(IntrospectionException exception)
		{
			throw new Error(exception.toString());
		}
	}

	/**
	 * Returns the icon for this Bean.
	 * 
	 ***/
	public java.awt.Image getIcon(int iconKind)
	{
		// iconKind is ignored, so the same 16x16 image is returned for every requested kind.
		return com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/16x16_Memo.gif");
	}

	/**
	 * Returns an array of <CODE>PropertyDescriptors</CODE> describing the editable properties supported by this Bean. <BR>
	 * 
	 ***/
	public java.beans.PropertyDescriptor [] getPropertyDescriptors()
	{
		PropertyDescriptor font_descriptor = null; 
		PropertyDescriptor background_descriptor = null; 
		PropertyDescriptor foreground_descriptor = null;
		PropertyDescriptor propVerEff_descriptor = null;
		
		try 
		{
			String font_name = BaseLanguage.getWidgetsString("Property_Font"); //$NON-NLS-1$
			// The localized string becomes the property name itself, so the name varies with
			// locale, while getFont and setFont must exist on beanClass.
			font_descriptor = new PropertyDescriptor (font_name, beanClass, "getFont",  //$NON-NLS-1$
			 "setFont"); //$NON-NLS-1$
			font_descriptor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));

			String bg_name = BaseLanguage.getWidgetsString("Property_Background"); //$NON-NLS-1$
			background_descriptor = new PropertyDescriptor (bg_name, beanClass, "getBackground",  //$NON-NLS-1$
			 "setBackground"); //$NON-NLS-1$
			background_descriptor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));  //$NON-NLS-1$

			String fg_name = BaseLanguage.getWidgetsString("Property_Foreground"); //$NON-NLS-1$
			foreground_descriptor = new PropertyDescriptor (fg_name, beanClass, "getForeground",//$NON-NLS-1$
			 "setForeground");//$NON-NLS-1$
			foreground_descriptor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
			
			// Unlike the three properties above, this one keeps a fixed programmatic name and gets
			// its localized text only as a display name.
			propVerEff_descriptor = new PropertyDescriptor(
					"PropEffAllVersions", 
					beanClass, 
					"getPropertiesPropVerEff", 
					"setPropertiesPropVerEff");
			
			propVerEff_descriptor.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString("propVerEffPropertyName"));			
			
			propVerEff_descriptor.setPropertyEditorClass(
					getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			
			BeanInitServices.setDefaultValue(propVerEff_descriptor, new Boolean("false"));
			
			
		}
		catch (IntrospectionException exception) 
		{
			throw new Error (exception.toString());
		}

		// Tools receive the properties in this order: font, background, foreground, then the
		// version-effectivity flag.
		PropertyDescriptor [] rc =  new PropertyDescriptor [] {font_descriptor, background_descriptor, foreground_descriptor, propVerEff_descriptor};	
		return rc;		
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// No customizer class is supplied; only the display name is localized.
		BeanDescriptor d = new BeanDescriptor(beanClass, null);
		d.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString("catletName"));
		return d;
	}
}
