package com.lanvebex.enovia.e6w.foundation.jaxbext;

import com.lanvebex.enovia.e6w.foundation.FoundationException;
import com.lanvebex.enovia.e6w.foundation.ServiceBase;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelement;
import com.lanvebex.enovia.e6w.foundation.jaxb.Dataelements;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.util.Iterator;
import java.util.List;

/*
*
* Adapter between {@link Datagroup#getDataelements} and {@link Dataelements}.
*/

public class DataelementMapAdapter
    extends XmlAdapter<Dataelements, DataelementMap>
{


    @Override
    public DataelementMap unmarshal(Dataelements v) {
        // Both directions return null, so this map is not carried through XML.
        return null;
    }

    @Override
    public Dataelements marshal(DataelementMap v) {
        return null;
    }

    /**
     * Adds a single Dataelement to the given Datagroup.
     *
     * @param datagroup the Datagroup
     * @param dataElement the Dataelement
     */
    public static void addDataelement(Datagroup datagroup, Dataelement dataElement) {
        // The map is created on the Datagroup if missing.
        DataelementMap dataelements = getDataelementMap (datagroup);

        // First element for a name wins; later ones with the same name are ignored.
        if (!dataelements.containsKey(dataElement.getName())) {
            dataelements.put(dataElement.getName(), dataElement);
        }
    }

    /**
     * Adds a list of Dataelements to the given Datagroup.
     *
     * @param datagroup the Datagroup
     * @param dataElements the list of Dataelements.
     */
    public static void addDataelement(Datagroup datagroup, List<Dataelement> dataElements) {
        // Elements are added in list order, so for duplicate names the earliest wins.
        Dataelement dataelement;

        for (Iterator<Dataelement> iter = dataElements.iterator(); iter.hasNext();) {
            dataelement = iter.next();
            addDataelement(datagroup, dataelement);
        }

    }

    /**
     * Modifies the values of a Dataelement.
     *
     * @param datagroup the Datagroup
     * @param name the name of the Dataelement.
     * @param values the new values.
     *
     * @return the Dataelement whose value has been modified.
     *
     * @throws FoundationException
     */
    public static Dataelement modifyDataelementValues(Datagroup datagroup, String name, Object values) throws FoundationException {
        // Replaces any existing element of that name with a fresh one.
        Dataelement dataElement = setDataelementValues(datagroup, name, values, false);

        // Only the first value has its previous value cleared; an empty result is left as is.
        if (!dataElement.getValue().isEmpty()) {
           dataElement.getValue().get(0).setPrevActual("");
        }

        return dataElement;
    }

    /**
     * Sets the values of a Dataelement.
     *
     * @param datagroup the Datagroup
     * @param name the name of the Dataelement.
     * @param values the values.
     * @param isPrintable whether the dataelement should only be set to String representing the number of values.
     *
     * @return the Dataelement whose value has been set.
     *
     * @throws FoundationException
     */
    public static Dataelement setDataelementValues(Datagroup datagroup, String name, Object values, boolean isPrintable)
    		throws FoundationException {
    	// Any existing element with this name is replaced, not merged.
    	DataelementMap dataelements = getDataelementMap(datagroup);
    	Dataelement dataElement = new Dataelement ();
    	dataelements.put(name, dataElement);
    	String value;
    	List list = null;

    	// Null gives no values, or the count "0" when printable.
    	if (values == null) {
    		if (isPrintable) {
    			addDataelementValue(dataElement,"0");
    		}
    	} else {

    	    if (values instanceof List) {
    	        list = (List) values;
    	    } else if (values instanceof Dataelement) {
    	    	// The values are shared with the source element, not copied.
    	    	List<FieldValue> sublist = ((Dataelement)values).getValue();
    	    	dataElement.getValue().addAll(sublist);
    	    } else if (values instanceof FieldValue) {
    	    	if (isPrintable) {
    	    		addDataelementValue(dataElement,"1");
    	    	} else {
    	    		dataElement.getValue().add((FieldValue)values);
    	    	}
    	    } else {

    	        value = values.toString ();
    	        // Character code 7 marks a multi-value string, which is split below; without it
    	        // the whole string is one value.
    	        if (value.indexOf(7) == -1) {
    	        	if (isPrintable) {
    	        		addDataelementValue(dataElement,"1");
    	        	} else {
    	        		addDataelementValue(dataElement,value);
    	        	}
    	        } else {
    	            try {
    	            	// The separator used here must be the one that joined the values.
    	            	list = FrameworkUtil.splitString(value,ServiceBase.VALUE_SEPARATOR);
    	            } catch (Exception ex) {
    	            	throw new FoundationException(ex);
    	            }
    	        }
    	    }
    	}

        if (list != null) {
        	if (isPrintable) {
        		// Printable mode stores only the count, e.g. three split parts give "3".
        		addDataelementValue(dataElement, "" + list.size());
        	} else {
        		for (int idx = 0; idx < list.size(); idx++) {
                	if (list.get(idx) instanceof FieldValue) {
        				dataElement.getValue().add((FieldValue)list.get(idx));
        			} else {
        				// Non-FieldValue entries are stored as their toString text.
        				addDataelementValue(dataElement, list.get(idx).toString());
        			}
        		}
        	}
        }
        return dataElement;
    }

    /**
     * Returns the Dataelement which is specified by its name.
     *
     * @param datagroup the Datagroup.
     * @param name the name of the Dataelement.
     *
     * @return the corresponding Dataelement or null if not found.
     */
    public static Dataelement getDataelement(Datagroup datagroup, String name) {
        // Reading creates an empty map on the Datagroup as a side effect.
        DataelementMap dataelementMap = getDataelementMap (datagroup);
        Dataelement result;

        result = dataelementMap.get(name);

        return result;
    }

    /**
     * Ensures the Datagroup always holds a map after this call.
     */
    protected static DataelementMap getDataelementMap(Datagroup datagroup) {
        DataelementMap result = datagroup.getDataelements();

        if (result == null) {
            result = new DataelementMap ();
            datagroup.setDataelements(result);
        }
        return result;
    }

    protected static void addDataelementValue(Dataelement dataElement, String value) {
        FieldValue fv = new FieldValue ();

        fv.setValue(value);
        dataElement.getValue().add(fv);
    }

}
