/*
 * Describes the effectivity distribution command as a bean with no published events, no properties
 * and no icon. Its display name comes from the change-management resource bundle.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class DistributeEffectivityCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo 
{

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}
	
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor propertiesBean = super.getBeanDescriptor();
		// The key is the runtime class name followed by ".Name", so a subclass looks up its own
		// entry.
		String displayName = EnoviaLanguage.ChangeManagementRB.getString(getClass().getName()+".Name");	
		propertiesBean.setDisplayName(displayName);
		return propertiesBean;
	}

	public Image getIcon( int iconKind ){		return null;}	
}
