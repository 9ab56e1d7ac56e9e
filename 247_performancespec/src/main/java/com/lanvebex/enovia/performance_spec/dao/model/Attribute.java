/*
 * Holds one attribute's description and value: its name and label, type, current and default
 * value, multiline and multi-value flags, a range map, length limit, dimension with units,
 * preferred and base unit, extension, value list, user access and a mandatory flag. Getters and
 * setters give plain access to these fields. clone makes a shallow copy, and toMap turns the
 * getter-visible properties into a map that toString prints. The class-level NON_NULL setting
 * drops null properties from that map, while the three primitive booleans are always present.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * This class represents the generic attribute object
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attribute implements Cloneable {
	
	String name;
	String nlsName;
	String value;
	String type;
	String defaultValue;
	boolean isMultiline;
	boolean isMultiValue;
	Map<String,String> rangevalue;
	String maxlength;
	BaseNode dimension;
	List<BaseNode> units;
	String preferredUnit;
	String baseUnit;
	String extension;
	List<String> values;
	String userAccess;
	boolean mandatory;
	
	public BaseNode getDimension() {
		return dimension;
	}

	public void setDimension(BaseNode dimension) {
		this.dimension = dimension;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNlsName() {
		return nlsName;
	}

	public void setNlsName(String nlsName) {
		this.nlsName = nlsName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public List<BaseNode> getUnits() {
		return units;
	}

	public void setUnits(List<BaseNode> units) {
		this.units = units;
	}

	public String getPreferredUnit() {
		return preferredUnit;
	}

	public void setPreferredUnit(String preferredUnit) {
		this.preferredUnit = preferredUnit;
	}

	public String getBaseUnit() {
		return baseUnit;
	}

	public void setBaseUnit(String baseUnit) {
		this.baseUnit = baseUnit;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isMultiline() {
		return isMultiline;
	}

	public void setMultiline(boolean isMultiline) {
		this.isMultiline = isMultiline;
	}

	public boolean isMultiValue() {
		return isMultiValue;
	}

	public void setMultiValue(boolean isMultiValue) {
		this.isMultiValue = isMultiValue;
	}

	public Map<String,String> getRangevalue() {
		return rangevalue;
	}

	public void setRangevalue(Map<String, String> rangevalue) {
		this.rangevalue = rangevalue;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}


	public String getUserAccess() {
		return userAccess;
	}
	
	public boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	
	public void setUserAccess(String userAccess) {
		this.userAccess = userAccess;
	}

	public Attribute(){}
	
	/**
	 * Sets only type, default value, multiline flag and max length; every other reference stays
	 * null and the other two booleans stay false.
	 */
	public Attribute(String type, String defaultValue, boolean isMultiline, String maxlength) {
		this();
		this.type = type;
		this.defaultValue = defaultValue;
		this.isMultiline = isMultiline;
		this.maxlength = maxlength;
		
	}
	@Override
	public Object clone() {
		Attribute clone = null;
		try {
			// Object.clone copies each field value, so the clone shares the same rangevalue map,
			// dimension node and units and values lists with this object; changing one of those in
			// place shows in both.
			clone = (Attribute) super.clone();
		}
		catch(CloneNotSupportedException e) {
				// Fallback copy holding only the four constructor fields; since the class
				// implements Cloneable, Object.clone does not throw here.
				return new Attribute(this.getType(), this.getDefaultValue(), this.isMultiline, this.getMaxlength());
		}
		return clone;
	}

	public Map<String, Object> toMap() {
		// A new mapper is built on each call; convertValue reads the public getters, so the nested
		// dimension and units become nested maps.
		final ObjectMapper mapper =  new ObjectMapper();
		return mapper.convertValue(this, new TypeReference<Map<String,Object>>() { });
	}

	@Override
	public String toString() {
		return this.toMap().toString();
	}
}
