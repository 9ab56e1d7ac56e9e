package com.lanvebex.enovia.versioning.util;

/**
 * DeleteVersionRequest defines a version request plus all associated response value
 *
 */
public class DeleteVersionRequest {
	
   /**
    * BY_REQUEST is to define that we revert the version due to a 4D simulation target or by user request
    */
   public static final char BY_REQUEST = 'R';
   /**
    * BY_COMPLETION is to define that we revert the version due to a the simulation completion
    */
   public static final char BY_COMPLETION = 'C';

   /**
    * TYPE_REL is to define that we target an relationship object
    */
   public static final char TYPE_REL = 'R';
   /**
    * TYPE_BO is to define that we target a business object
    */
   public static final char TYPE_BO = 'B';
   
	/**
	 * Set once by the constructors and never changed afterwards; every other "_o" field is filled
	 * in later as part of the response.
	 */
	private String _iVersionPhyId = null;

	/**
	 * BY_REQUEST and TYPE_REL share the char 'R', so a reason and a type can only be told apart by
	 * which field holds them, never by value.
	 */
	private char _oReason = BY_REQUEST;	
	private char _oType = TYPE_BO;

	private String _oOtherPhyId = null;
	
	private String _oVersionLabel = null;
	private String _oVersionCode = null;

	private boolean _isOKStatus = true;
	private String _Error = null;

	/**
	 * Default constructor with default reason = BY_REQUEST and type TYPE_BO
	 * @param iVersionId Physical Id of the version to delete
	 */
	public DeleteVersionRequest (String iVersionId) {
		_iVersionPhyId = iVersionId;
	}

	/**
	 * Default constructor
	 * @param iVersionId Physical Id of the version to delete
	 * @param iReason a char giving the revert reason: BY_REQUEST or BY_COMPLETION
	 * @param iType char to define the version type: TYPE_REL or TYPE_BO
	 */
	public DeleteVersionRequest (String iVersionId, char iReason, char iType) {
		_iVersionPhyId = iVersionId;
		_oReason = iReason;
		_oType = iType;
	}
	
	/**
	 * returns the version physical id
	 * @return  String defining the physical Id of the input version
	 */
	public String getVersionPhysicalId() {
		return _iVersionPhyId;
	}


   /**
	 * return the flag to check if this version was the last version
    * @return  boolean 
	 */
	public boolean isLastVersion() {
		// A null id and an empty id both mean no other version remains in the family, so callers
		// may clear it with either.
		return (null == _oOtherPhyId || _oOtherPhyId.isEmpty());
	}

   /**
	 * Used to access the information that another version still exists
    * @return  String defining the physical Id of the another existing version
	 */
	public String getAnotherVersionId() {
		return _oOtherPhyId;
	}

   /**
	 * Used to access the information that another version still exists
	 * @param iVersionId Physical Id of the version to describe the fact that
	 * another version still exists in the family more
	 */
	public void setAnotherVersionId(String iVersionId) {
		_oOtherPhyId = iVersionId;
	}

	/** 
	 * to get the reason associated to the version (BY_REQUEST for exemple
	 *
     * @return char giving the revert reason: BY_REQUEST or BY_COMPLETION
	 */
	public char getReason() {
		return _oReason;
	}

	/** 
	 * to set the reason associated to the version (BY_REQUEST for exemple
	 *
     * @param reason char giving the revert reason: BY_REQUEST or BY_COMPLETION
	 */
	public void setReason(Character reason) {
		// Unboxing a null Character throws NullPointerException; no check is made that the value
		// is BY_REQUEST or BY_COMPLETION.
		_oReason = reason.charValue();
	}

	/** 
	 * to get the type associated to the version (relationship or business object)
	 *
     * @return char to define the version type: TYPE_REL or TYPE_BO
	 */
	public char getType() {
		return _oType;
	}

	/** 
	 * to set the type associated to the version (relationship or business object)
	 *
     * @param type char to define the version type: TYPE_REL or TYPE_BO
	 */
	public void setType(Character type) {
		// Unboxing a null Character throws NullPointerException; any char is accepted, not only
		// TYPE_REL or TYPE_BO.
		_oType = type.charValue();
	}

   /**
    * To get the version label passed to the delete request  
    * @return String defining the version label
    */
	public String getVersionLabel() {
		return _oVersionLabel;
	}
	
	/**
    * To set the version label passed to the delete request
	 * @param iVersionLabel String defining the version label
	 */
	public void setVersionLabel(String iVersionLabel) {
		_oVersionLabel = iVersionLabel;
	}

   /**
    * To get the version code passed to the delete request
    * @return String defining the version code
    */
	public String getVersionCode() {
		return _oVersionCode;
	}
	
	/**
    * To set the version code passed to the delete request
	 * @param iVersionCode String defining the version code
	 */
	public void setVersionCode(String iVersionCode) {
		_oVersionCode = iVersionCode;
	}
	
	/**
	 * Used to describe the process status
	 * @param iError String explaining the error
	 */
	public void setError(String iError) {
		// The status can only go from OK to failed; there is no setter that turns it back to OK,
		// even when the message passed is null.
		_isOKStatus = false;
		_Error = iError;
	}
	
	/**
	 * provides the process status
	 * @return boolean defining that the process status is OK or not
	 */
	public boolean isOKStatus() {
		return _isOKStatus;
	}
	
	/**
	 * provides the process error message
	 * @return String defining the error message if the process detected something wrong
	 */
	public String getErrorMessage() {
		return _Error;
	}
	
	/**
	 * Provides the delete request and returned response details, mainly to print or logging
	 */
	@Override
	public String toString() {
		// The initial capacity of 200 is only a sizing hint; longer output simply grows the
		// buffer.
		StringBuilder lBuffer = new StringBuilder (200);
		
		lBuffer.append("Version Delete Request--> for: ").append(_iVersionPhyId).append(" / Reason: ").append(_oReason).append(" / Type: ").append(_oType);
		// Label, code and other id are printed only when non-empty, while the version id and error
		// are printed even when null, as "null".
		if (null != _oVersionLabel && !_oVersionLabel.isEmpty()) lBuffer.append(" / Label: ").append(_oVersionLabel);
		if (null != _oVersionCode && !_oVersionCode.isEmpty()) lBuffer.append(" / Code: ").append(_oVersionCode);
		lBuffer.append(System.lineSeparator());
		
		if (null != _oOtherPhyId && !_oOtherPhyId.isEmpty()) {
			lBuffer.append("Version family also contains also ").append(_oOtherPhyId).append(System.lineSeparator());
		}
		
		// The blank line before "ERROR:" sets the error apart from the request details.
		if (!_isOKStatus) lBuffer.append(System.lineSeparator()).append("ERROR: ").append(_Error).append(System.lineSeparator());

		return lBuffer.toString();
	}
	
}
