package com.lanvebex.enovia.issue.interfaces;

import matrix.db.AttributeList;

/**
 * This interface describes all parameters needed
 * to create an Issue object in the system.
 */
@Deprecated
public interface IIssueCreateParameters
{
	/**
	 * Get the type of object defined in this IEC Create Parameters.
	 * @return the type of object.
	 */
	String getType();
	
	/**
	 * Get the policy of the object defied in the IEC Create Parameter.
	 * @return the policy of object.
	 */
	String getPolicy();
	
	/**
	 * Get the name of the object.
	 * @return the name of the object to create.
	 */
	String getName();
	
	/**
	 * Get the description of the object to create.
	 * @return the description of the object to create
	 */
	String getDescription();

	/**
	 * Get the organization in charge of the issue.
	 * Unique Identifier is returned.
	 * @return the organization of the issue or null if non is defined.
	 */
	String getReportingOrganization();
	
	/**
	 * Get the Responsible organization for the Issue.
	 * Unique Identifier is returned.
	 * @return the organization in charge of the issue or null if non is defined.
	 */
	String getResponsibleOrganization();
	
	/**
	 * Retrieve the attributes to set at creation time.
	 * @return requested attributes or null.
	 */
	AttributeList getAttributes();
	
	/**
	 * Define the type of object to create.
	 * @param type of object to create.
	 */
	void setType(String type);
	
	/**
	 * Define the policy of the object to create.
	 * @param policy - policy of the object to create.
	 */
	void setPolicy(String policy);
	
	/**
	 * Define the name of the object to create.
	 * @param name - name of the ECPR.
	 */
	void setName(String name);
	
	/**
	 * Define the description of the object to create.
	 * @param description - short description of the ECPR.
	 */
	void setDescription(String description);
	
	
	
	/**
	 * Define the organization by organization name.
	 * null no organization set at creation time.
	 * @param organization - name for organization for the issue.
	 */
	void setReportingOrganization(String organization);

	/**
	 * Define the organization by organization name.
	 * null no organization set at creation time.
	 * @param organization - name for organization for the issue.
	 */
	void setResponsibleOrganization(String organization);
	
	/**
	 * Set the Attribute that need to be created with this object.
	 * @param boAtt - AttributeList that contains name and value of attribute to set.
	 */
	void setAttributes(AttributeList boAtt);
	
	
}
