/*
 * Reads and writes the named data elements held on a data object, where each value is stored
 * either as a bare String or as a list. The readers accept both shapes and turn them into a single
 * joined String or a list. The writers attach a map to the object only when they store something,
 * and the remover clears the field once the map is empty. All access goes through
 * getDataelementMap, except in the remover.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataelements;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class DataelementMapAdapter extends XmlAdapter<Dataelements, DataelementMap>
{
	// convert XML to Map
	public DataelementMap unmarshal(Dataelements dataelements)
	{
		return null;
	}
	
	// convert Map to XML
	public Dataelements marshal(DataelementMap dataelementMap)
	{
		return null;
	}

	public static DataelementMap convertToMap(List<Dataelement> dataelements)
	{
        DataelementMap map = null;
        
        // An empty input list returns null rather than an empty map. A null list throws
        // NullPointerException.
        if (!dataelements.isEmpty())
        {
            map = new DataelementMap();
            
            for (Dataelement dataelement : dataelements)
            {
            	// Elements with no values are left out. An element with exactly one value is
            	// stored as a bare String, and one with two or more keeps its whole value list, so
            	// every reader must handle both shapes.
            	int size = dataelement.getValues().size();
            	
            	if (size == 1)
            	{
            		map.put(dataelement.getName(), dataelement.getValues().get(0));
            	}
            	else if (size > 1)
            	{
            		map.put(dataelement.getName(), dataelement.getValues());
            	}
            }
        }
        
        return map;
	}

    /**
     * Returns a single value unchanged and joins a list with commas through StringUtil.join. A
     * missing name, or a value that is neither a String nor a List, gives null.
     */
    @SuppressWarnings("unchecked")
	public static String getDataelementValue(Dataobject dataobject, String name)
	{
		String value = null;
		// Passing false means a read never attaches a new map to the data object.
		DataelementMap dem = getDataelementMap(dataobject, false);
		
		if (dem != null)
		{
			Object object = dem.get(name);
			
			if (object instanceof String)
			{
				value = (String) object;
			}		
			else if (object instanceof List)
			{
				value = StringUtil.join((List<String>)object, ",");
			}
		}
		
		return value;
	}

	/**
	 * Never returns null. A single String is wrapped in a new one-element list, and a missing name
	 * gives a new empty list. A stored list is returned as the same object, so changes made to the
	 * result change the stored values.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getDataelementValues(Dataobject dataobject, String name)
	{
		List<String> values = null;
		DataelementMap dem = getDataelementMap(dataobject, false);
		
		if (dem != null)
		{
			Object object = dem.get(name);
			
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

		if (values == null)
		{
			values = new ArrayList<String>(0);
		}	

		return values;
	}

	// Set a single data element value
	public static void setDataelementValue(Dataobject dataobject, String name, String value)
	{
		// A null value is ignored, and any existing entry under the name is left as it was.
		if (value != null)
		{
			getDataelementMap(dataobject, true).put(name, value);
		}
	}

    // Set a single data element value
    @Deprecated
	public static void setDataelementValues(Dataobject dataobject, String name, String value)
	{
        setDataelementValue(dataobject, name, value);
	}

	// Append to list of existing data element values
	public static void appendDataelementValue(Dataobject dataobject, String name, String value)
	{
		// When the name already holds a list, the new value is added straight into that stored
		// list before it is put back. A single String or a missing name starts a fresh list
		// instead.
		List<String> values = getDataelementValues(dataobject, name);
		
		values.add(value);
		setDataelementValues(dataobject, name, values);
	}

	// Set list of data element values
	public static void setDataelementValues(Dataobject dataobject, String name, List<String> values)
	{
		// Other lists are copied into an ArrayList, and a null list is stored as an empty one.
		ArrayList<String> value = (values == null || values instanceof ArrayList) ? (ArrayList<String>) values : new ArrayList<String>(values);
		
		if (value == null)
		{
			value = new ArrayList<String>(0);
		}
		
		getDataelementMap(dataobject, true).put(name, value);
	}	
	
	// Remove a data element
	public static Object removeDataelement(Dataobject dataobject, String name)
	{
		Object value = null;
		// Reads the field directly instead of calling getDataelementMap, so removing from an
		// object that has no elements creates nothing. When the last entry is removed, the field
		// is set back to null so the object carries no empty map.
		DataelementMap dem = dataobject.getDataelements();
		
		if (dem != null)
		{
			value = dem.remove(name);
			if (dem.isEmpty())
			{
				dataobject.setDataelements(null);
			}
		}
		
		return value;
    }
  
	// Get dataelement map from data object, optionally create and set (if needed) in data object
	public static DataelementMap getDataelementMap(Dataobject dataobject, boolean create)
	{
		DataelementMap dataelementMap = dataobject.getDataelements();
		
		if (dataelementMap == null)
		{
			dataelementMap = new DataelementMap();
			// When create is false, a missing map is replaced by a new empty map that is not
			// attached to the object. Callers then never see null, but anything written to that
			// map is lost.
			if (create)
			{
				dataobject.setDataelements(dataelementMap);
			}
		}
		
		return dataelementMap;			
	}
}
