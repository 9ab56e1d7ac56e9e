package com.lanvebex.enovia.configuration.modeler.Enum;

import com.calnera.apps.domain.util.FrameworkException;

import java.util.HashMap;
import java.util.Map;

/**
 * FrozenFCBType defines the types of Frozen Filter for FCB tables
 * 
 *
 */
public enum FrozenFCBType {
	MODEL_VERSION("MODEL_VERSION"),
	MANUFACTURING_PLAN("MANUFACTURING_PLAN"),
	BUILD("BUILD");
	
	private final String _frozenFilterType;
    /**
     * Reverse lookup from the string value to the constant, built once when the enum is loaded.
     */
    private static final Map<String, FrozenFCBType> mapValues;

    static {
    	mapValues = new HashMap<String, FrozenFCBType>();

        // Keys are the string values, so two constants sharing a value would leave only the last
        // in the map.
        for (FrozenFCBType v : FrozenFCBType.values()) {
        	mapValues.put(v._frozenFilterType, v);
        }
    }
    
    FrozenFCBType(final String p_frozenFilterType)
    {
        _frozenFilterType = p_frozenFilterType;
    }

    /**
    * get the Frozen filter type
    * <BR>
    * @return the frozen filter type
    */
    public String getValue()
    { return _frozenFilterType; }
    
    /**
     * get the FrozenFCBType from the Frozen filter string
     * 
     * @param p_frozenFilterType the frozen filter type as a string
     * @return the FrozenFCBType
     * @throws FrameworkException 
     */
    public static FrozenFCBType fromValue(String p_frozenFilterType) throws FrameworkException {
    	FrozenFCBType ffct = mapValues.get(p_frozenFilterType);
    	
    	// Unknown or null input fails loudly instead of returning null; lookup is case-sensitive,
    	// so "build" does not match BUILD.
    	if(null == ffct){
    		throw new FrameworkException("Unexpected frozen filter type: " +p_frozenFilterType);
    	}
    	
    	return ffct;
    }
}
