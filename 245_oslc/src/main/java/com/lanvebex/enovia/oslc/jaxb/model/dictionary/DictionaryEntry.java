package com.lanvebex.enovia.oslc.jaxb.model.dictionary;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlValue;

/**
 * One entry of the predicate dictionary: the predicate (key, e.g. dcterms:title), the selectable it maps
 * to (the entry's text), the kind of mapping (type, e.g. StateMap), whether it has many values and
 * whether it is read only.
 */
public class DictionaryEntry {
	/**
	 * Binding goes through the annotated getters, paired with their setters, not through these
	 * private fields.
	 */
	private String key;
	private String value;
	private String type;
	/**
	 * Both flags are kept as the attribute text, unparsed. Nothing here checks for "true" or
	 * "false".
	 */
	private String isMultiValued;
	private String readonly;

	@XmlAttribute(name="key")
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * The selectable is the element's text, not an attribute.
	 */
	@XmlValue
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	@XmlAttribute(name="type")
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@XmlAttribute(name="isMultiValued")
	public String getIsMultiValued() {
		return isMultiValued;
	}
	public void setIsMultiValued(String isMultiValued) {
		this.isMultiValued = isMultiValued;
	}
	@XmlAttribute(name="readonly")
	public String getReadonly() {
		return readonly;
	}
	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	@Override
	public String toString() {
		// Only key and value are shown. type and the flags are left out.
		return "DictionaryEntry [key=" + key + ", value=" + value + "]";
	}
}
