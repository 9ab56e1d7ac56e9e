/*
 * Mirrors the data element helpers for the relationship elements held on a data object. Unlike
 * getDataelementMap, getRelelementMap returns null when no map is set and create is false. Both
 * readers use that null to fall back to the object's data elements. The writers create and attach
 * the map as needed, and removing the last entry clears the field.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataelements;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class RelelementMapAdapter extends XmlAdapter<Dataelements, RelelementMap>
{
	// convert XML to Map
	public RelelementMap unmarshal(Dataelements relelements)
	{
		return null;
	}
	
	// convert Map to XML
	public Dataelements marshal(RelelementMap relelementMap)
	{
		return null;
	}

	public static RelelementMap convertToMap(List<Dataelement> relelements)
	{
        RelelementMap map = null;
        
        if (!relelements.isEmpty())
        {
            map = new RelelementMap();
            
            for (Dataelement relelement : relelements)
            {
                // Unlike the data element conversion, every value list is stored whole, even when
                // it has one value or none. An empty input list gives null.
                map.put(relelement.getName(), relelement.getValues());
            }
        }
        
        return map;
	}

    @SuppressWarnings("unchecked")
	public static String getRelelementValue(Dataobject dataobject, String name)
	{
		String value = null;
		RelelementMap rem = getRelelementMap(dataobject, false);
		
		// A null map means the object has no relationship elements, so the read goes to the data
		// elements, which join lists with commas rather than ServiceConstants.VALUE_SEPARATOR. If
		// the map exists but lacks the name, the result is null and there is no fallback.
		if (rem != null)
		{
			Object object = rem.get(name);
			
			if (object instanceof String)
			{
				value = (String) object;
			}		
			else if (object instanceof List)
			{
				value = StringUtil.join((List<String>)object, ServiceConstants.VALUE_SEPARATOR);
			}
		}
		else
		{
        	// fall back to the dataelement value
        	return DataelementMapAdapter.getDataelementValue(dataobject, name);			
		}
		
		return value;
	}

	@SuppressWarnings("unchecked")
	public static List<String> getRelelementValues(Dataobject dataobject, String name)
	{
		List<String> values = null;
		RelelementMap rem = getRelelementMap(dataobject, false);
		
		// As in the single-value reader, the fallback happens only when no relationship map is
		// set. A map that is set but lacks the name gives an empty list, and a stored list is
		// returned as the same object.
		if (rem != null)
		{
			Object object = rem.get(name);
			
			if (object instanceof List)
			{
				values = (List<String>) object;
			}
			else if (object instanceof String)
			{
				values = new ArrayList<String>(1);
				values.add((String) object);
			}
		}
		else
		{
			// fall back to the dataelement values
			return DataelementMapAdapter.getDataelementValues(dataobject, name);
		}
		
		if (values == null)
		{
			values = new ArrayList<String>(0);
		}	

		return values;
	}

	// Set a single relelement value
	public static void setRelelementValue(Dataobject dataobject, String name, String value)
	{
		// A null value is ignored and is never stored.
		if (value != null)
		{
			getRelelementMap(dataobject, true).put(name, value);
		}
	}

    // Set a single relelement value
    @Deprecated
	public static void setRelelementValues(Dataobject dataobject, String name, String value)
	{
        setRelelementValue(dataobject, name, value);
	}

	// Set list of relelement values
	public static void setRelelementValues(Dataobject dataobject, String name, List<String> values)
	{
		// Other lists are copied into an ArrayList, and a null list is stored as an empty one.
		ArrayList<String> value = (values == null || values instanceof ArrayList) ? (ArrayList<String>) values : new ArrayList<String>(values);
		
		if (value == null)
		{
			value = new ArrayList<String>(0);
		}
		
		getRelelementMap(dataobject, true).put(name, value);
	}	
	
	// Remove a relelement
	public static Object removeRelelement(Dataobject dataobject, String name)
	{
		Object value = null;
		RelelementMap rem = dataobject.getRelelements();
		
		if (rem != null)
		{
			value = rem.remove(name);
			// Clearing the field when the map becomes empty makes getRelelementMap return null
			// again, which brings back the fallback to data elements for readers.
			if (rem.isEmpty())
			{
				dataobject.setRelelements(null);
			}
		}
		
		return value;
    }
  
	// Get relelement map from data object, optionally create and set (if needed) in data object
	public static RelelementMap getRelelementMap(Dataobject dataobject, boolean create)
	{
		RelelementMap relelementMap = dataobject.getRelelements();
		
		if ((relelementMap == null) && create) 
		{
			relelementMap = new RelelementMap();
			dataobject.setRelelements(relelementMap);
		}
		
		return relelementMap;			
	}
}
