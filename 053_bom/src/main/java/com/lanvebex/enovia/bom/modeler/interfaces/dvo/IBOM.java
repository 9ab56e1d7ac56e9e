package com.lanvebex.enovia.bom.modeler.interfaces.dvo;

import com.lanvebex.enovia.bom.modeler.dvo.BOM;

import java.util.Map;

/**
 * <code>IBOM</code> is the interface for BOM query response.
 * 
 */
public interface IBOM {

	/**
	 * Return the value of the given attribute.
	 * 
	 * @param attrName
	 * @return
	 */
	public String getAttributeValue(String attrName);

	/**
	 * Gives the attributes as name-value pairs; the EBOM factory passes this map on to build its
	 * view of the same record.
	 */
	public Map<String, String> getAttributeMap();
	
	/**
	 * Each call builds a new BOM around the given attribute map and never reuses or caches an
	 * instance.
	 */
	public static IBOM getService(Map<String, String> attributes) {
		return new BOM(attributes);
	}	

}
