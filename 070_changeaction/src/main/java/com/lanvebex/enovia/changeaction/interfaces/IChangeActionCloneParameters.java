package com.lanvebex.enovia.changeaction.interfaces;

/**
 * Interface to be implemented for specific clone parameters.
 */
@Deprecated
public interface IChangeActionCloneParameters
{
	/**
	 * Indicate if context needs to be cloned or not.
	 */
	boolean getCopyContext ();

	/**
	 * Indicate if members needs to be cloned or not.
	 */
	boolean getCopyMembers ();

	/**
	 * Indicate if attachments needs to be cloned or not.
	 */
	boolean getCopyAttachments ();

	/**
	 * Indicate if applicability needs to be cloned or not.
	 */
	boolean getCopyApplicability ();
	/**
	 * Set flag to clone context or not.
	 */
	void setCopyContext (boolean copyContext);

	/**
	 * Set flag to clone members or not.
	 */
	void setCopyMembers (boolean copyMembers);

	/**
	 * Set flag to clone attachments or not.
	 */
	void setCopyAttachments (boolean copyAttachments);

	/**
	 * Set flag to clone applicability or not.
	 */
	void setCopyApplicability (boolean copyApplicability);
}
