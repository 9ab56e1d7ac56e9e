package com.lanvebex.enovia.issue.interfaces;

/**
 * This interface describes the possible options to 
 * clone an object. This interface must be use when
 * performing a clone on some object.
 */
@Deprecated
public interface IIssueCloneParameters
{
	/**
	 * Enum for policy of Issue Object to be created.
	 ***/
	public enum IssueObjectPolicy {
		/**Create an Issue implemented object*/
		ISSUE,
		/**Create an Issue Template implemented object*/
		ISSUETEMPLATE
	};
	
	/**
	 * Check if the member of the object to be cloned 
	 * have to be copied to created object.
	 * @return TRUE if members has to be copied, else FALSE.
	 */
	boolean getCopyMembers();
	
	/**
	 * Check if the attachments of the file must be reproduced on the "Copy of" object.
	 * @return TRUE if Attachments has to be copied, else FALSE.
	 */
	boolean getCopyAttachments();
	
	/**
	 * Check if if the contents of the object to be cloned 
	 * have to be copied to created object.
	 * @return TRUE if contents has to be copied, else FALSE.
	 */
	boolean getCopyContents();
	
	/**
	 * Check if the organization has to be copy
	 * to the clone object.
	 * @return TRUE if organization has to be copied to clone object,
	 * else FALSE.
	 */
	boolean getCopyOrganization();
	
	/**
	 * Define the members of the object to be cloned will
	 * be copied to the clone object.
	 * @param copyMembers - TRUE or FALSE.
	 */
	void setCopyMembers(boolean copyMembers);
	
	/**
	 * To copy all the attachments of the object to be cloned to the object created.
	 * @param copyFiles - TRUE or FALSE for copy of files
	 */
	void setCopyAttachments(boolean copyFiles);
	
	/**
	 * Define the contents of the object to be cloned will
	 * be copied to the clone object.
	 * @param copyContents - TRUE or FALSE.
	 */
	void setCopyContents(boolean copyContents);
	
	/**
	 * Define the organization of the object to be cloned will
	 * be copied to the clone object.
	 * @param copyOrganization - TRUE or FALSE.
	 */
	void setCopyOrganization(boolean copyOrganization);
	
	/**
	 * Set Object policy to create
	 * @param objPolicy Object policy
	 * @throws Exception if the update of object policy fails.
	 */
	void setObjectPolicy(IssueObjectPolicy objPolicy) throws Exception;
	
	/**
	 * Check if the policy of the object to be created  is Issue (implements Issue).
	 * @return TRUE if the object to be created is Issue, else FALSE.
	 */
	boolean isObjectPolicyIssue();
	
	/**
	 * Check if the policy of the object to be created is Issue Template (implements Template).
	 * @return TRUE if the object to be created is Issue Template, else FALSE.
	 */
	boolean isObjectPolicyIssueTemplate();
}
