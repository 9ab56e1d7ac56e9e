package com.lanvebex.enovia.xapps.fl.sad.openness.customization;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

/**
 * Shadows the flp ENUM class by simple name and adds no behaviour, so every range and value rule
 * of the base still applies here.
 */
public class CustomizationUIElementENUM extends com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementENUM
{
    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementENUM#CustomizationUIElementENUM(String,String) super})
     * 
     * @param name
     * @param label
     */
    public CustomizationUIElementENUM(String name, String label) {
        // Leaves the range unset, so setting a value or producing output throws until
        // setENUMValues is called.
        super(name, label);
    }

    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementENUM#CustomizationUIElementENUM(String,String,List,List) super})
     * 
     * @param name
     * @param label
     * @param range
     * @param rangeLabel
     * @throws ENOXException
     */
    public CustomizationUIElementENUM(String name, String label, List<?> range, List<?> rangeLabel) throws ENOXException {
        // The base checks that a non-empty label list has the same size as the range and throws
        // ENOXException otherwise.
        super(name, label, range, rangeLabel);
    }
    
    /**
     * Constructor ({@linkplain com.lanvebex.enovia.xapps.flp.openness.ui.CustomizationUIElementENUM#CustomizationUIElementENUM(String,String,List,List,Object) super})
     * 
     * @param name
     * @param label
     * @param range
     * @param rangeLabel
     * @param value
     * @throws ENOXException
     */
    public CustomizationUIElementENUM(String name, String label, List<?> range, List<?> rangeLabel, Object value) throws ENOXException {
        // The value must be one of the range entries, or the base throws ENOXException.
        super(name, label, range, rangeLabel, value);
    }
}
