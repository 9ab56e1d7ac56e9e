package com.lanvebex.enovia.webapps.common.rest.entity;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for targetLocation.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="targetLocation">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="content"/>
 *     &lt;enumeration value="hiddenFrame"/>
 *     &lt;enumeration value="popup"/>
 *     &lt;enumeration value="windowshade"/>
 *     &lt;enumeration value="slidein"/>
 *     &lt;enumeration value="searchContent"/>
 *     &lt;enumeration value="metricsReportContent"/>
 *     &lt;enumeration value="listHidden"/>
 *     &lt;enumeration value="self"/>
 *     &lt;enumeration value="formViewHidden"/>
 *     &lt;enumeration value="megamenu"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "targetLocation")
@XmlEnum
public enum TargetLocation {

	/**
	 * Each XML value maps to exactly one constant. Renaming a constant is harmless, but changing a
	 * value string breaks pages already stored.
	 */
	@XmlEnumValue("content")
	CONTENT("content"),
	@XmlEnumValue("hiddenFrame")
	HIDDEN_FRAME("hiddenFrame"),
	@XmlEnumValue("popup")
	POPUP("popup"),
	@XmlEnumValue("windowshade")
	WINDOWSHADE("windowshade"),
	@XmlEnumValue("slidein")
	SLIDEIN("slidein"),
	@XmlEnumValue("searchContent")
	SEARCH_CONTENT("searchContent"),
	@XmlEnumValue("metricsReportContent")
	METRICS_REPORT_CONTENT("metricsReportContent"),
	@XmlEnumValue("listHidden")
	LIST_HIDDEN("listHidden"),
	@XmlEnumValue("self")
	SELF("self"),
	@XmlEnumValue("formViewHidden")
	FORM_VIEW_HIDDEN("formViewHidden"),	
	@XmlEnumValue("megamenu")	
	MEGAMENU("megamenu");	
	
	private final String value;

	TargetLocation(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive: "Popup" is rejected. A null argument also ends in
	 * IllegalArgumentException, since equals(null) is false.
	 */
	public static TargetLocation fromValue(String v) {
		for (TargetLocation c: TargetLocation.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
