/*
 * Adds typed EBOM accessors on top of the attribute map held by IBOM, along with static factories
 * that build an EBOM either from a raw map or from another IBOM's map.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.dvo;

import com.lanvebex.enovia.bom.modeler.dvo.EBOM;

import java.util.Map;

/**
 * <code>IEBOM</code> provides EBOM specific information.
 * 
 */
public interface IEBOM extends IBOM {

	public String getEndEffectivityDate();

	public String getStartEffectivityDate();

	public String getSource();

	public String getUsage();

	public String getFindNumber();

	public String getUnitOfMeasure();

	public String getComponentLocation();

	public String getReferenceDesignator();
	
	public String getNotes();
	
	public String getQuantity();
	
	public String getVPMVisible();
	
	public String getAuthorable();
	
	public String getTitle();
	
	public String getDescription();
	
	public boolean hasManufacturingSubstitute();
	
	public boolean isVPMVisible();
	
	public boolean isUnitOfMeasure_Each();
	
	public static IEBOM getService(Map<String, String> attributes) {
		return new EBOM(attributes);
	}

	/**
	 * Passes along whatever the given IBOM's getAttributeMap returns; a null bom throws
	 * NullPointerException before any EBOM is created.
	 */
	public static IEBOM getService(IBOM bom) {
		return new EBOM(bom.getAttributeMap());
	}	
}
