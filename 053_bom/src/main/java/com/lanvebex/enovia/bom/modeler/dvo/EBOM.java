/*
 * Typed accessors for EBOM connection attributes over the map held by BOM. Each getter passes an
 * attribute name constant to getAttributeValue, so a value is found whether the map is keyed by
 * the bare name or by its attribute[...] selectable form.
 */
package com.lanvebex.enovia.bom.modeler.dvo;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.dvo.IEBOM;
import com.lanvebex.enovia.bom.modeler.util.BOMMgtUtil;

import java.util.Map;

public class EBOM extends BOM implements IEBOM {

	public EBOM(Map<String, String> attributeMap) {
		super(attributeMap);
	}
	
	@Override
	public String getEndEffectivityDate() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_END_EFFECTIVITY_DATE);
	}

	@Override
	public String getStartEffectivityDate() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_START_EFFECTIVITY_DATE);
	}

	@Override
	public String getSource() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_SOURCE);
	}

	@Override
	public String getUsage() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_USAGE);
	}

	@Override
	public String getFindNumber() {
		// Find number and reference designator return an empty string when the attribute is absent
		// or empty; the other string getters pass on whatever getAttributeValue returns.
		return BOMMgtUtil.isNullOrEmpty(getAttributeValue(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER)) ? ""
				: getAttributeValue(BOMMgtConstants.ATTRIBUTE_FIND_NUMBER);
	}

	@Override
	public String getUnitOfMeasure() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_UNIT_OF_MEASURE);
	}

	@Override
	public boolean hasManufacturingSubstitute() {
		// Case-insensitive, so TRUE or True count as true; a missing or any other value gives
		// false.
		return "true".equalsIgnoreCase(getAttributeValue(BOMMgtConstants.ATTRIBUTE_HASMANUFACTURING_SUBSTITUTE));
	}

	@Override
	public boolean isVPMVisible() {
		return "true".equalsIgnoreCase(getAttributeValue(BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE));
	}

	@Override
	public String getComponentLocation() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_COMPONENT_LOCATION);
	}

	@Override
	public String getReferenceDesignator() {
		return BOMMgtUtil.isNullOrEmpty(getAttributeValue(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR)) ? ""
				: getAttributeValue(BOMMgtConstants.ATTRIBUTE_REFERENCE_DESIGNATOR);
	}

	@Override
	public String getNotes() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_NOTES);
	}

	@Override
	public String getQuantity() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_QUANTITY);
	}

	@Override
	public boolean isUnitOfMeasure_Each() {
		// Exact, case-sensitive comparison with the stored unit text, so only EA (each) written
		// exactly that way matches.
		return (("EA (each)").equals(getUnitOfMeasure()));
	}
	
	@Override
	public String getVPMVisible() {
		// Raw string form of the same attribute that isVPMVisible tests.
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_ISVPMVISIBLE);
	}
	
	@Override
	public String getAuthorable() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_AUTHORABLE);
	}

	@Override
	public String getTitle() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_EBOM_INSTANCE_TITLE);
	}

	@Override
	public String getDescription() {
		return getAttributeValue(BOMMgtConstants.ATTRIBUTE_EBOM_INSTANCE_DESCRIPTION);
	}

}
