/*
 * Getters expose an object's basic fields, while paired setters and getters exchange basics and
 * attributes as string-keyed maps.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces;

import java.util.Map;

public interface IObjectInfo {

	String getType();
	String getName();
	String getOwner();
	String getVault();
	String getPolicy();
	String getObjectId();
	String getRevision();
	String getDescription();
	Map<String, String> getModifiedBasics();
	void setBasics(Map<String, String> basics);
	void setAttributes(Map<String, String> attrMap);
	Map<String, String> getModifiedAttrMap();
}
