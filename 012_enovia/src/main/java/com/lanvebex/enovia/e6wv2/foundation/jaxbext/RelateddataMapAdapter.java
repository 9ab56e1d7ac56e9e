/*
 * Manages the map from relationship name to related objects held on a data object. Every helper
 * goes through getRelatedDataMap, which creates and attaches the map on first use, so even a read
 * leaves an empty map set on the object. The list overloads replace the whole list for a
 * relationship, while the single-object overload appends one object to it.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Relateddata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class RelateddataMapAdapter extends XmlAdapter<Relateddata, RelateddataMap>
{
	// convert XML to Map
	public RelateddataMap unmarshal(Relateddata relateddata)
	{
		return null;
	}
	
	// convert Map to XML
	public Relateddata marshal(RelateddataMap relateddataMap)
	{
		return null;
	}

	public static void addRelatedData(Dataobject dataobject, String relationshipName, Datacollection datacollection)
	{
		RelateddataMap relateddata = getRelatedDataMap(dataobject);
		// Replaces any list already stored under this name. The collection's list is cast to
		// ArrayList, and the cast throws ClassCastException if the list is some other List type.
		relateddata.put(relationshipName, (ArrayList<Dataobject>) datacollection.getDataobjects());
	}
	
	public static void addRelatedData(Dataobject dataobject, String relationshipName, ArrayList<Dataobject> dataobjects)
	{
		RelateddataMap relateddata = getRelatedDataMap(dataobject);
		relateddata.put(relationshipName, dataobjects);
	}
	
	public static void addRelatedData(Dataobject dataobject, String relationshipName, Dataobject relatedObject)
	{
		final RelateddataMap relateddataMap = getRelatedDataMap(dataobject);
	    // The first append for a name creates a one-element list and stores it. Later appends add
	    // to the stored list in place, so repeated calls build the list in call order.
	    ArrayList<Dataobject> dataobjects = relateddataMap.get(relationshipName);
	    if (dataobjects == null)
	    {
	      dataobjects = new ArrayList<Dataobject>(1);
	      relateddataMap.put(relationshipName, dataobjects);
	    }
	    dataobjects.add(relatedObject);
	}

	public static List<Dataobject> getRelatedData(Dataobject dataobject, String relationshipName)
	{
	    ArrayList<Dataobject> dataobjects = null;
	    RelateddataMap relateddata = getRelatedDataMap(dataobject);
	 
	    dataobjects = relateddata.get(relationshipName);
	    if (dataobjects == null)
	    {
	      // A missing relationship gives a new empty list that is not stored in the map. A
	      // relationship that exists returns its stored list as the same object.
	      dataobjects = new ArrayList<Dataobject>();
	    }
	    
	    return dataobjects;
	}
	
	protected static RelateddataMap getRelatedDataMap(Dataobject dataobject)
	{
        RelateddataMap relateddataMap = dataobject.getRelateddata();
        
        if (relateddataMap == null)
        {
          relateddataMap = new RelateddataMap();
          dataobject.setRelateddata(relateddataMap);
        }
        
        return relateddataMap;
	}
}
