package com.lanvebex.enovia.versioning.util;

/**
 * The Class DeleteVersionRequest.<br> Bean class to hold all informations
 * related to the version deletion (simple or version link deletion)
 * It deals with the core parameter "cancel evolution"
 * <br>
 * <br>
 * <b>Input parameters: </b>
 * <ul>
 * <li> Version target to be deleted</li>
 * </ul>
 * <br>
 * <b>Output parameters: </b>
 * <ul>
 * <li> Identifier of the new target version (In case of the second phyId in a version link is needed</li>
 * </ul>
 */
public class DeleteVersionRequest {

	/** Reason requested by user through a menu. */
	public static final char BY_REQUEST = 'R';
	
	/** Reason completion of an organizational project. */
	public static final char BY_COMPLETION='C';

	/**
	 * Input version Physical Id to be deleted with a family management
	 */
	private String _iVersionPhyId = null;
	
	/**
	 * Output reason for deletion
	 */
	private char _oReason=BY_REQUEST;
	
	/**
	 * Output version Physical Id after deletion
	 */
	private String _oOtherPhyId = null;
	
	/** Output Keep the last label of previously deleted version */
	private String _oVersionLabel=null;
	
	/** Output Keep the last code of previously deleted version */
	private String _oVersionCode=null;
	
	/**
	 * Check the status of the request
	 */
	private boolean _isOKStatus = true;

	/**
	 * Last error Message
	 */
	private String _Error = null;

	/**
	 * Constructor configured for a simple deletion:
	 * For a VersionLink, the delete is at PID level
	 * 
	 * @param itemPID : the reference object to be deleted
	 */
	public DeleteVersionRequest(String itemPID) {

		//Fill input fileds
		this._iVersionPhyId = itemPID;
	}


	/** Get the version physical id to be removed from a pair */
	public String getVersionPhysicalId() {
		return _iVersionPhyId;
	}
	
	/** use to test if it is the last item of a pair => cleanup attribute soldering etc. */
	public boolean isLastVersion() {
		// True when no other id is known, including the empty string; the field is only filled by
		// setAnotherVersionId.
		return ((_oOtherPhyId==null) ||(_oOtherPhyId.isEmpty()));
	}
	/**
	 * Get the other ID, in case of delete one of a pair <br>
	 * It can help to cleanup attr values
	 * 
	 * @return the anotherVersion if existing, return NULL otherwise
	 */
	public String getAnotherVersionId() {
		return this._oOtherPhyId;
	}

	/**
	 * Set another version physical Id
	 * @param anotherVersionId the anotherVersion to set
	 */
	public void setAnotherVersionId(String anotherVersionId) {
		this._oOtherPhyId =anotherVersionId ;
	}
	
	
	/** Keep the Reason, usefull when chaining API */
	public char getReason() {
		return _oReason;
	}

	public void setReason(Character reason) {
		// Auto-unboxing: a null Character throws NullPointerException.
		this._oReason=reason;
	}

	/** Get the last label, alternative for reconnect*/
	public String  getVersionLabel() {
		return this._oVersionLabel;
	}

	/** @param name label to reset*/
	public void setVersionLabel(String name) {
		this._oVersionLabel=name;
	}
	
	/** Get the last Code, alternative for reconnect*/
	public String  getVersionCode() {
		return this._oVersionCode;
	}

	/** @param code code to reset*/
	public void setVersionCode(String code) {
		this._oVersionCode=code;
	}
	

	/**
	 * Set the error String and the status to KO
	 */
	public void setError(String errMsg) {
		// Status never returns to OK; a later call only replaces the message.
		this._isOKStatus = false;
		this._Error = errMsg;
	}

	/**
	 * Get if a processing on the new version has finishe without errors.
	 * 
	 * @return the OK status: true -> no error
	 */
	public boolean isOKStatus() {
		return _isOKStatus;
	}

	/** @return the error message */
	public String getErrorMessage() {
		return _Error;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(200);
		buf.append("Version Delete Request--> for: ").append(this._iVersionPhyId).append(" / Reason: ").append(this._oReason);

			if ((_oVersionLabel!=null) && (!_oVersionLabel.isEmpty())) {
				buf.append(" /  Label: ").append(_oVersionLabel);
			}
			if ((_oVersionCode!=null) && (!_oVersionCode.isEmpty())) {
				buf.append(" /  Code: ").append(_oVersionCode);
			}
		
		buf.append(System.lineSeparator());

		// ****** Another PhyId, if ever
		if ((_oOtherPhyId != null) && (!_oOtherPhyId.isEmpty())) {
			buf.append("Version family also contains also ").append(_oOtherPhyId).append(System.lineSeparator());
		}
		
		if (!_isOKStatus) {
			buf.append(System.lineSeparator()).append("ERROR: ").append(this._Error).append( System.lineSeparator());
		}

		return buf.toString();
		}
}
