package com.lanvebex.enovia.bps.widget.jaxbext;

import com.lanvebex.enovia.bps.widget.UIWidget;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelement;
import com.lanvebex.enovia.bps.widget.jaxb.Dataelements;
import com.lanvebex.enovia.bps.widget.jaxb.Datagroup;
import com.lanvebex.enovia.bps.widget.jaxb.Value;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.List;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Converts between the serialized list of Dataelement and a name-keyed map; list order is not kept
 * through the map.
 */
public class DataelementMapAdapter extends XmlAdapter<Dataelements, DataelementMap> {

	@Override
	public DataelementMap unmarshal(Dataelements ds) {
		DataelementMap map = new DataelementMap();
		// When two elements share a name, the later one replaces the earlier one.
		for (Dataelement d : ds.getDataelement()) {
			map.put(d.getName(), d);
		}
		return map;
	}

	@Override
	public Dataelements marshal(DataelementMap vt) {
		Dataelements ds = new Dataelements();
		// Marshal has no null check on the map, unlike the related-data adapter.
		ds.getDataelement().addAll(vt.values());
		return ds;
	}

	/*
	 *  DataGroup related static Java business logic
	 */
	public static void addDataelement(Datagroup datagroup, Dataelement dataElement) {
		DataelementMap map = getDataelementMap(datagroup);
		// First element added under a name wins; later ones with the same name are ignored here.
		if (!map.containsKey( dataElement.getName() )) {
			map.put(dataElement.getName(), dataElement);
		}
	}
	public static void addDataelement(Datagroup datagroup, List<Dataelement> dataElements) {
		for (Dataelement dataElem : dataElements) {
			addDataelement(datagroup, dataElem);
		}
	}
	/**
	 * Add a DataElement object from received Data
	 * 
	 * The dataValue can be: Null, an XON List of values, an XON Value, an XON DataElement
	 * 
	 * @param dataGroup
	 * @param elementId
	 * @param dataValue - Can be an XON List of values
	 * @param isCount - true only when we add mql output and we are doing a count it will always have either 1 or 0 value
	 * @return generated Dataelement
	 */
	public static Dataelement setDataelementValues(Datagroup dataGroup, String elementId, Object dataValue, boolean isCount) throws Exception {
	    // get existing Dataelements or create a new one
	    DataelementMap dataElems = getDataelementMap(dataGroup);
	    
	    // Create a new empty Element (always set when we get here even with an empty Dataelement)
	    Dataelement dataElem = new Dataelement(); 
	    dataElem.setName(elementId);
	    // Unlike addDataelement, this always replaces any existing element under the same name,
	    // even when dataValue adds no value.
	    dataElems.put(elementId, dataElem);
	    
	    List values = null;
	    //
	    // Look at the type dataValue is
	    // The dataValue can be: Null, an XON List of values, an XON Value, an XON DataElement
	    // or a SixWDelimitedString
	    //
	    if (dataValue == null) {
	        if (isCount) {
	            // A null count still needs one value so the element reads as zero rather than
	            // empty.
	            addDataelementValue(dataElem, "0"); // we need to put something
	        }
	    } else if (dataValue instanceof List) {
	        values = (List)dataValue;
	    } else  if (dataValue instanceof Dataelement) {
	        dataElem.getValue().addAll(((Dataelement)dataValue).getValue());
	    } else if (dataValue instanceof Value) {
	        if (isCount) {
	            addDataelementValue(dataElem, "1"); // one line returned so one Object. 
	        } else {
	            dataElem.getValue().add((Value)dataValue);
	        }
	    } else {
	        // Here dataValue is a unique String - Value objects are a list
	        String tmp = dataValue.toString();
	        // Do we only have 1 value or a string representing several values?
	        if (tmp.indexOf(7) == -1) {
	            // For a count, any single non-null string counts as one.
	            addDataelementValue(dataElem, isCount ? "1" : tmp);
	        } else {
	            // Split pieces then go through the same list handling below as a received List.
	            values = FrameworkUtil.splitString(tmp, UIWidget._sValueSep);
	        }
	    }
	    
	    // Add received values to the Dataelemnt
	    if (values != null) {
	        // For a count only the number of items is stored, e.g. three split pieces give the
	        // single value "3".
	        if (isCount) {
	            // In case of a simple count of items we don't want to add an element
	            // we only consider the collection size
	            addDataelementValue(dataElem, ""+values.size());
	        } else {
	            // Values is a List, and for String, we split the String
	            for (int i=0; i<values.size(); i++) {
	                // Lists may mix Value objects and plain objects; the latter are stored by
	                // their toString text.
	                if (values.get(i) instanceof Value) {
	                    dataElem.getValue().add((Value)values.get(i));
	                } else {
	                    // Here we have a string
	                    String tmpVal = values.get(i).toString();
	                    addDataelementValue(dataElem, tmpVal);
	                }
	            }
	        }
	    }
	    return dataElem;
	}
	
	public static Dataelement getDataelement(Datagroup datagroup, String elementId) {
		return getDataelementMap(datagroup).get(elementId);
	}
	
	/**
	 * Lazily creates and attaches the map so callers never get null.
	 */
	protected static DataelementMap getDataelementMap(Datagroup datagroup) {
		// Dataelements map
		DataelementMap dataelements = datagroup.getDataelements();
    	if (dataelements == null) {
    		dataelements = new DataelementMap();
    		datagroup.setDataelements(dataelements);
    	}
    	return dataelements;
	}
	/**
	 * helper method which creates a Value object and adds it to the Dataelement.
	 * 
	 * @param dataElement
	 * @param strVal
	 */
	protected static void addDataelementValue(Dataelement dataElement, String strVal) {
	    Value vt = new Value();
	    vt.setValue(strVal);
	    dataElement.getValue().add(vt );
	}
}
