package com.lanvebex.enovia.changerequestitf.modeler;

/**
 * Options for copying a change analysis. The getters report what the setters stored.
 */
public interface IXChangeAnalysisCloneParameters {
	
	/**
	 * @return change request to which change analysis has to be connected after cloning
	 */
	public IXChangeRequest getChangeRequest();

	/**
	 * @return true if impact basis are to be copied to cloned change analysis
	 */
	public boolean getCopyImpactBasis();
	
	/**
	 * @return true if impacted items are to be copied to cloned change analysis
	 */
	public boolean getCopyImpactedItem();

	/**
	 * @return true if members are to be copied to cloned change analysis
	 */
	public boolean getCopyMembers();
	
	/**
	 * @return true if attachments are to be copied to cloned change analysis
	 */
	public boolean getCopyAttachments();

	/**
	 * @param changeRequest change request to be associated with cloned change analysis
	 */
	public void setChangeRequest(IXChangeRequest changeRequest);

	/**
	 * @param copyImpactBasis set to true if impact basis are to be copied
	 */
	public void setCopyImpactBasis(boolean copyImpactBasis);
	
	/**
	 * @param copyImpactedItems set to true if impacted items are to be copied
	 */
	public void setCopyImpactedItems(boolean copyImpactedItems);

	/**
	 * @param copyMembers set to true if members are to be copied
	 */
	public void setCopyMembers(boolean copyMembers);
	
	/**
	 * @param copyAttachments set to true if attachments are to be copied
	 */
	public void setCopyAttachments(boolean copyAttachments);
}
