/*
 * Gives read-only access to a stored object's basic properties: type, name, revision, owner,
 * vault, policy, ids, state, organization, project and dates. It also exposes the object's
 * attributes. Attribute and basic values can be read as whole string maps or one at a time by
 * name.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo;

import java.util.Map;

/**
 * Holds the basic information about the objects like type, name, revision etc.
 *
 */
public interface IObjectInfo {

	public String getType();

	public String getName();

	public String getAutoNameSeries();

	public String getOwner();

	public String getVault();

	public String getPolicy();
	
	public String getObjectId();

	public String getRevision();

	public String getCurrent();

	public String getDescription();

	public String getLogicalId();

	public String getPhysicalId();

	public String getProject();

	public String getOrganization();

	public boolean isAutoNameSeries();
	
	public Map<String, String> getAttributeMap();

	public Map<String, String> getBasicMap();
	
	public String getAttributeValue(String attribute);
	
	public String getBasicValue(String basic);
	
	public String getPolicyClassification();

	public String getOperation();
	
	public String getKindOf();
	
	public String getOriginated();
	
	public String getModified();
}
