/*
 * Root of the configurations XML document: unmarshalling yields a list of named configuration
 * objects, and getConfigObject picks one by its name.
 */
package com.lanvebex.enovia.criteria.configinfra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
	{ "configuration" })
@XmlRootElement(name = "configurations")
public class CriteriaConfigList
{
	@XmlElement(required = true)
	protected List<CriteriaConfigurationObject> configuration;

	// Created lazily, so a document without configuration elements still gives a live list, and
	// that same list is the one marshalled back on save.
	public List<CriteriaConfigurationObject> getConfiguration()
	{
		if (configuration == null)
		{
			configuration = new ArrayList<CriteriaConfigurationObject>();
		}
		return this.configuration;
	}

	// Returns the first entry whose name equals category; category must be non-null because equals
	// is called on it.
	public CriteriaConfigurationObject getConfigObject(String category)
	{
		CriteriaConfigurationObject config;
		List<CriteriaConfigurationObject> configList = getConfiguration();
		Iterator<CriteriaConfigurationObject> itr = configList.iterator();
		while (itr.hasNext())
		{
			config = itr.next();
			if (category.equals(config.getName()))
			{
				return config;
			}
		}
		// A miss returns a new detached object, so changes made to it do not reach this list.
		return new CriteriaConfigurationObject(); // will return empty config object
	}
}
