/*
 * Registry that JAXB uses to create ImpactedItems, ControlItem and AllowedItem instances while
 * unmarshalling the impacted-items XML.
 */
package com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory
{

	public ObjectFactory()
	{

	}


	/**
	 * Each factory method returns a new, empty instance whose fields JAXB then fills from the XML.
	 */
	public ImpactedItems createImpactedItems()
	{
		return new ImpactedItems();
	}


	public com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems.ControlItem createImpactedItemsControlItem(){
		return new com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems.ControlItem();
	}

	public com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems.ControlItem.AllowedItem createImpactedItemsControlItemAllowedItem(){
		return new com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems.ControlItem.AllowedItem();
	}

}
