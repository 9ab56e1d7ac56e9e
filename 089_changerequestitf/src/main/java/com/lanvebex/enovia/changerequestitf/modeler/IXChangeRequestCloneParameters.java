package com.lanvebex.enovia.changerequestitf.modeler;

/**
 * Options for copying a change request. A null change analysis parameter means no change analysis
 * is copied at all; a non-null one applies its own copy flags to each copied analysis.
 */
public interface IXChangeRequestCloneParameters {

	/**
	 * @return true if affected items are to be copied to cloned change request
	 */
	public boolean getCopyAffectedItems();
	
	/**
	 * @return true if context items are to be copied to cloned change request
	 */
	public boolean getCopyContextItems();
	
	/**
	 * @return true if reported against are to be copied to cloned change request
	 */
	public boolean getCopyReportedAgainst();
	
	/**
	 * @return change analysis cloning parameters, if null no change analysis is cloned
	 */
	public IXChangeAnalysisCloneParameters getCopyChangeAnalysis();
	
	/**
	 * @return true if members are to be copied to cloned change request
	 * false: means owner and coordinator will be left empty
	 */
	public boolean getCopyMembers();

	/**
	 * @return true if attachments are to be copied to cloned change
	 * request
	 */
	public boolean getCopyAttachments();

	/**
	 * @return true if applicability are to be copied to cloned change request
	 */
	public boolean getCopyApplicability();
	
	/**
	 * @param copyAffectedItems set to true if affected items are to be copied
	 */
	public void setCopyAffectedItems(boolean copyAffectedItems);
	
	/**
	 * @param copyContextItems set to true if context items are to be copied
	 */
	public void setCopyContextItems(boolean copyContextItems);
	
	/**
	 * @param copyReportedAgainst set to true if reported against are to be copied
	 */
	public void setCopyReportedAgainst(boolean copyReportedAgainst);
	
	/**
	 * @param changeAnalysisCloneParameters null if change analysis are not to be cloned, else the cloning parameters of change analysis
	 */
	public void setCopyChangeAnalysis(IXChangeAnalysisCloneParameters changeAnalysisCloneParameters);

	/**
	 * @param copyMembers set to true if members are to be copied
	 */
	public void setCopyMembers(boolean copyMembers);

	/**
	 * @param copyAttachments set to true if attachments are to be copied
	 */
	public void setCopyAttachments(boolean copyAttachments);

	/**
	 * @param copyApplicability set to true if applicability are to be copied
	 */
	public void setCopyApplicability(boolean copyApplicability);
}
