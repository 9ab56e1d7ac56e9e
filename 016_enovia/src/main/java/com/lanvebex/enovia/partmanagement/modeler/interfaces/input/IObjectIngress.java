/*
 * Adds write-side setters to IObjectInfo for the core fields of a business object such as a part,
 * CAD item or document: type, name, revision, policy, ownership, vault, project, organization,
 * attributes, basics and an operation name. getService hands back a fresh ObjectIngress for the
 * caller to fill in.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.input;

import com.lanvebex.enovia.partmanagement.modeler.dvo.ObjectIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IObjectInfo;

import java.util.Map;

/**
 * Public interface reflects the usual setters of the objects part, CAD, document, etc.
 */
public interface IObjectIngress extends IObjectInfo {

	public void setType(String type);
	public void setName(String name);
	public void setAutoNameSeries(String autoNameSeries);
	public void setPolicy(String policy);
	public void setRevision(String revision);
	public void setOwner(String owner);
	public void setVault(String vault);
	public void setObjectId(String objectId);
	public void setDescription(String description);
	public void setProject(String project);
	public void setOrganization(String organization);
	/**
	 * Attributes can be given all at once as a map or one name-value pair at a time with
	 * setAttribute.
	 */
	public void setAttributeMap(Map<String, String> typeAttributeMap);
	public void setAttribute(String typeAttributeName, String typeAttributeValue);
	public void setBasic(String basicName, String basicValue);
	public void setOperation(String operation);
	
	/**
	 * Returns a new ObjectIngress on every call.
	 */
	static IObjectIngress getService() {
		return new ObjectIngress();
	}
	
}
