/*
 * Turns one change-log row, given as strings, into a record of the objects it touches and the kind
 * of change it describes. The constructor copies the target, owner, derived and instanceOf id
 * groups, converts each kind string to 0, 1 or 2 and normalizes the user fact. It then classifies
 * the row by substring tests on the log type and finally reads extra data for Create and
 * ChangeStatus operations, parsing JSON operation data with jakarta.json. Callers read the result
 * through getters and can call isValidChangeLog to reject rows with missing ids or operation.
 * Fields are assigned only in the constructor, since the class has no setters.
 */
package com.lanvebex.enovia.changeaction.servicesimpl.changelog;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeLogObjectRecord {

	/**
	 * Logger, shared with the ChangeAction class
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	private String _rowId =  null;
	private String _masterrowId =  null;
	private String _userFact =  null;
	private String _operation =  null;
	private String _targetPhyId = null;
	private String _targetMajId = null;
	private String _targetLogId = null;
	private String _targetType = null;
	/**
	 * Each kind field holds 0 unless the row's kind string is exactly "1" or "2"; the constructor
	 * never stores any other value.
	 */
	private int _targetKindOf = 0;	
	private String _ownerPhyId = null;
	private String _ownerLogId = null;
	private String _ownerMajId = null;
	private String _ownerType = null;
	private int _ownerKindOf = 0;
	private String _derivedPhyId = null;
	private String _derivedLogId = null;
	private String _derivedMajId = null;
	private String _derivedType = null;
	private int _derivedKindOf = 0;
	
	private String _instanceOfPid = null;
	private String _instanceOfLid = null;
	private String _instanceOfMid = null;
	private String _instanceOfType = null;
	private int _instanceOfKindOf = 0;
	
	/**
	 * All flags start false; _isAltSubUC is set together with exactly one of the seven alternate
	 * flags, and _isFileUpdate together with exactly one of the three file flags.
	 */
	private boolean _isMove = false;
	private boolean _isEditVariant = false;
	private boolean _isExtend = false;
	private boolean _isComposition = false;
	private boolean _isAltSubUC = false;
	private boolean _isAlternateItem = false;
	private boolean _isAlternateOf = false;
	private boolean _isSetAlternateContext = false;
	private boolean _isUnsetAlternateContext = false;
	private boolean _isQualifyAlternate = false;
	private boolean _isObsoleteAlternate = false;
	private boolean _isDeleteAlternateReference = false;
	private boolean _isFileUpdate = false;
	private boolean _isFileAdded = false;
	private boolean _isFileModified = false;
	private boolean _isFileRemoved = false;
	/**
	 * Both statuses are set only for ChangeStatus operations with non-empty operation data, and
	 * stay null otherwise.
	 */
	private String _oldStatus = null;
	private String _newStatus = null;
	
	/**
	 * The origin group is filled only for Create operations, as a copy of the derived group.
	 */
	private String _createOriginObjectPid = null;
	private String _createOriginObjectLid = null;
	private String _createOriginObjectMid = null;
	private String _createOriginObjectType = null;
	private int _createOriginObjectKindOf = 0;

	/**
	 * Read from the fileName key of the operation data JSON in the file branch; it stays null if
	 * parsing fails or the row is not a file change.
	 */
	private String _fileName=null;
	
	public String getRowId() {
		return this._rowId;
	}
	
	public String getMasterRowId() {
		return this._masterrowId;
	}
	
	public String getUserFact() {
		return this._userFact;
	}
	
	public String getOperation() {
		return this._operation;
	}
	
	public String getTargetPhyId() {
		return this._targetPhyId;
	}
	
	public String getTargetLogId() {
		return this._targetLogId;
	}
	
	public String getTargetMajId() {
		return this._targetMajId;
	}
	
	public String getTargetType() {
		return this._targetType;
	}
	
	/**
	 * Returns 0, 1 or 2; 0 also covers unrecognized strings such as "02" or "", because the
	 * constructor compares strings rather than numbers.
	 */
	public int getTargetKind() {
		return this._targetKindOf;
	}
	
	public String getOwnerPhyId() {
		return this._ownerPhyId;
	}

	public String getOwnerLogId() {
		return this._ownerLogId;
	}
	
	public String getOwnerMajId() {
		return this._ownerMajId;
	}
	
	public String getOwnerType() {
		return this._ownerType;
	}
	
	public int getOwnerKind() {
		return this._ownerKindOf;
	}
	
	public String getDerivedPhyId() {
		return this._derivedPhyId;
	}

	public String getDerivedLogId() {
		return this._derivedLogId;
	}
	
	public String getDerivedMajId() {
		return this._derivedMajId;
	}
	
	public String getDerivedType() {
		return this._derivedType;
	}
	
	public int getDerivedKind() {
		return this._derivedKindOf;
	}
	
	/**
	 * Null for every operation other than Create, where it equals getDerivedPhyId.
	 */
	public String getOriginObjectPid() {
		return this._createOriginObjectPid;
	}

	public String getOriginObjectLid() {
		return this._createOriginObjectLid;
	}
	
	public String getOriginObjectMid() {
		return this._createOriginObjectMid;
	}
	
	public String getOriginObjectType() {
		return this._createOriginObjectType;
	}
	
	public int getOriginObjectKind() {
		return this._createOriginObjectKindOf;
	}
	
	public String getInstanceOfPid() {
		return this._instanceOfPid;
	}

	public String getInstanceOfLid() {
		return this._instanceOfLid;
	}
	
	public String getInstanceOfMid() {
		return this._instanceOfMid;
	}
	
	public String getInstanceOfType() {
		return this._instanceOfType;
	}
	
	public int getInstanceOfKind() {
		return this._instanceOfKindOf;
	}
	
	public String getOldStatus() {
		return this._oldStatus;
	}
	
	public String getNewStatus() {
		return this._newStatus;
	}
	
	public boolean isMove() {
		return this._isMove;
	}
	
	public boolean isEditVariant() {
		return this._isEditVariant;
	}
	
	/**
	 * True whenever any alternate flag from isAlternateItem through isDeleteAlternateReference is
	 * true.
	 */
	public boolean isAltSubUC() {
		return this._isAltSubUC;
	}

	public boolean isAlternateItem() {
		return this._isAlternateItem;
	}

	public boolean isAlternateOf() {
		return this._isAlternateOf;
	}

	public boolean isSetAlternateContext() {
		return this._isSetAlternateContext;
	}

	public boolean isUnsetAlternateContext() {
		return this._isUnsetAlternateContext;
	}

	public boolean isQualifyAlternate() {
		return this._isQualifyAlternate;
	}

	public boolean isObsoleteAlternate() {
		return this._isObsoleteAlternate;
	}

	public boolean isDeleteAlternateReference() {
		return this._isDeleteAlternateReference;
	}
	
	public boolean isExtend() {
		return this._isExtend;
	}
	
	public boolean isComposition() {
		return this._isComposition;
	}
	
	/**
	 * True for any of the three file log types; isFileAdded, isFileModified or isFileRemoved tells
	 * which one.
	 */
	public boolean isFileUpdate() {
		return this._isFileUpdate;
	}
	
	public boolean isFileAdded() {
		return this._isFileAdded;
	}
	
	public boolean isFileModified() {
		return this._isFileModified;
	}
	
	public boolean isFileRemoved() {
		return this._isFileRemoved;
	}
	
	public String getFileName() {
		return this._fileName;
	}
	
	//a change log is valid when it has a target, an operation and complete ids for every object it references.
	public boolean isValidChangeLog() {
		
		// A missing or empty targetPhyId fails at once, so the target group test below only ever
		// runs with a target present.
		if (this._targetPhyId == null || this._targetPhyId.isEmpty()) {
			return false;
		}
		// Owner ids are optional as a group: an empty ownerPhyId skips the test, but a non-empty
		// one requires ownerLogId, ownerMajId and ownerType too.
		if ((this._ownerPhyId != null && !this._ownerPhyId.isEmpty())) {
			if (this._ownerLogId == null || this._ownerLogId.isEmpty() || this._ownerMajId == null || this._ownerMajId.isEmpty() || this._ownerType == null || this._ownerType.isEmpty()) {
				return false;
			}
		}
		// Reached only with a non-empty targetPhyId, so targetLogId, targetMajId and targetType
		// are always required.
		if ((this._targetPhyId != null && !this._targetPhyId.isEmpty())) {
			if (this._targetLogId == null || this._targetLogId.isEmpty() || this._targetMajId == null || this._targetMajId.isEmpty() || this._targetType == null || this._targetType.isEmpty()) {
				return false;
			}
		}
		// The instanceOf group follows the same optional-group rule as the owner; the derived
		// group is not checked at all.
		if ((this._instanceOfPid != null && !this._instanceOfPid.isEmpty())) {
			if (this._instanceOfLid == null || this._instanceOfLid.isEmpty() || this._instanceOfMid == null || this._instanceOfMid.isEmpty() || this._instanceOfType == null || this._instanceOfType.isEmpty()) {
				return false;
			}
		}
		if (this._operation == null || this._operation.isEmpty()) {
			return false;
		}
		return true;

	}
	
	/**
	 * Builds a record from the columns of a change log row.
	 * @param rowId
	 * @param masterRowId
	 * @param userfact
	 * @param targetPhyId
	 * @param targetLogId
	 * @param targetMajId
	 * @param targetType
	 * @param targetKindOf
	 * @param ownerPhyId
	 * @param ownerLogId
	 * @param ownerMajId
	 * @param ownerType
	 * @param ownerKindOf
	 * @param instanceOfPid
	 * @param instanceOfLid
	 * @param instanceOfMid
	 * @param instanceOfType
	 * @param instanceOfKindOf
	 * @param derivedPhyId
	 * @param derivedLogId
	 * @param derivedMajId
	 * @param derivedType
	 * @param derivedKindOf
	 * @param operationType
	 * @param operationData
	 * @param logType
	 */
	public ChangeLogObjectRecord(String rowId, String masterRowId, String userfact, String targetPhyId,String targetLogId, String targetMajId, String targetType, String targetKindOf, 
			String ownerPhyId, String ownerLogId, String ownerMajId, String ownerType, String ownerKindOf, 
			String instanceOfPid, String instanceOfLid, String instanceOfMid, String instanceOfType, String instanceOfKindOf, 
			String derivedPhyId, String derivedLogId, String derivedMajId, String derivedType, String derivedKindOf, 
			String operationType, String operationData, String logType) {
		_log.trace("Creating object Record");
		
		
		// String arguments are stored exactly as given, with no trimming; only the kind strings
		// and userfact are transformed.
		this._rowId = rowId;
		this._masterrowId = masterRowId;
		this._targetPhyId = targetPhyId;
		this._targetLogId = targetLogId;
		this._targetMajId = targetMajId;
		this._targetType = targetType;
		// Kind strings must be non-null because equalsIgnoreCase is called on them. Example: "2"
		// gives 2, while "02" or " 1" leaves the default 0.
		if(targetKindOf.equalsIgnoreCase(Integer.toString(1))) {
			this._targetKindOf = 1;
		}else if(targetKindOf.equalsIgnoreCase(Integer.toString(2))) {
			this._targetKindOf = 2;
		}
		this._ownerPhyId = ownerPhyId;
		this._ownerLogId = ownerLogId;
		this._ownerMajId = ownerMajId;
		this._ownerType = ownerType;
		if(ownerKindOf.equalsIgnoreCase(Integer.toString(1))) {
			this._ownerKindOf = 1;
		}else if(ownerKindOf.equalsIgnoreCase(Integer.toString(2))) {
			this._ownerKindOf = 2;
		}
		this._derivedPhyId = derivedPhyId;
		this._derivedLogId = derivedLogId;
		this._derivedMajId = derivedMajId;
		this._derivedType = derivedType;
		if(derivedKindOf.equalsIgnoreCase(Integer.toString(1))) {
			this._derivedKindOf = 1;
		}else if(derivedKindOf.equalsIgnoreCase(Integer.toString(2))) {
			this._derivedKindOf = 2;
		}
		this._instanceOfPid = instanceOfPid;
		this._instanceOfLid = instanceOfLid;
		this._instanceOfMid = instanceOfMid;
		this._instanceOfType = instanceOfType;
		if(instanceOfKindOf.equalsIgnoreCase(Integer.toString(1))) {
			this._instanceOfKindOf = 1;
		}else if(instanceOfKindOf.equalsIgnoreCase(Integer.toString(2))) {
			this._instanceOfKindOf = 2;
		}
		
		// operationType must be non-null, because the switch on it below throws
		// NullPointerException for a null String.
		this._operation = operationType;

		// A null userfact or the exact value LogUnderAction is stored as an empty string, so such
		// rows never pass the MODIFY tests below and get no classification flag.
		if(userfact == null || userfact.equals("LogUnderAction")) {
			this._userFact="";
		}else {
			this._userFact = userfact;
		}
		// The parameter is overwritten with the stored value so the tests below see the defaulted
		// string.
		userfact = this._userFact;
		// Only the first matching branch of this chain is applied, so at most one of these flags
		// groups is set per record. The test is a substring match on logType and userfact must be
		// exactly "MODIFY"; userfact holds the defaulted value stored above, so it is never
		// null here.
		if(logType.contains("MOVEMATRIXATTRIBUTE") && userfact.equals("MODIFY")){
			this._isMove = true;
		}else if(logType.contains("SETVARIANTATTRIBUTE") && userfact.equals("MODIFY")){
			this._isEditVariant = true;
		} else if (logType.contains("ALTERNATEITEM") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isAlternateItem = true;
		}else if (logType.contains("ALTERNATEOF") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isAlternateOf = true;
		}else if (logType.contains("UNSETALTCONTEXT") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isUnsetAlternateContext = true;
		}else if (logType.contains("SETALTCONTEXT") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isSetAlternateContext = true;
		}else if (logType.contains("QUALIFYALT") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isQualifyAlternate = true;
		}else if (logType.contains("OBSOLETEALT") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isObsoleteAlternate = true;
		}else if (logType.contains("DELALTREF") && userfact.equals("MODIFY")){
			this._isAltSubUC = true;
			this._isDeleteAlternateReference = true;
		}else if(logType.contains("CFGEXTEND") && userfact.equals("MODIFY")){
			this._isExtend = true;
		}else if(logType.contains("COMPOSITION") && userfact.equals("MODIFY")){
			this._isComposition = true;
		}else if((logType.contains("FILEUPDATED")||logType.contains("FILEADDED")||logType.contains("FILEREMOVED")) && userfact.equals("MODIFY")){
			this._isFileUpdate = true;
			if(operationData!=null && !operationData.isEmpty()) {
				JsonReader _jsonReader = null;
				JsonObject _jsonObjectP = null;
				// A parse error, a missing fileName key or a non-string value is caught and logged
				// at trace level, leaving _fileName null while the file flags are still set.
				try {
					_jsonReader = Json.createReader(new StringReader(operationData));
					_jsonObjectP = _jsonReader.readObject();
					this._fileName=_jsonObjectP.getString("fileName");
				}catch(Exception e) {
					_log.trace("unable to determine the filename");
				}
				_log.trace("Parsing operation data as Json ends");
			}
			// When logType contains more than one file keyword, FILEADDED wins over FILEUPDATED,
			// which wins over FILEREMOVED.
			if(logType.contains("FILEADDED")) {
				this._isFileAdded = true;
			}else if(logType.contains("FILEUPDATED")) {
				this._isFileModified = true;
			}else if(logType.contains("FILEREMOVED")) {
				this._isFileRemoved = true;
			}
		}
		
		// The match is case-sensitive, so an operation such as "create" falls to the default
		// branch and fills neither the origin group nor the statuses.
		switch (this._operation) {
		case "Create":
			// The origin group repeats the derived values, and its kind is converted by the same
			// "1"/"2" rule as the other kind fields.
			this._createOriginObjectPid = derivedPhyId;
			this._createOriginObjectLid = derivedLogId;
			this._createOriginObjectMid = derivedMajId;
			this._createOriginObjectType = derivedType;
			if(derivedKindOf.equalsIgnoreCase(Integer.toString(1))) {
				this._createOriginObjectKindOf = 1;
			}else if(derivedKindOf.equalsIgnoreCase(Integer.toString(2))) {
				this._createOriginObjectKindOf = 2;
			}
			break;
		case "ChangeStatus":
			// Unlike the file branch, this parse has no try block, so malformed JSON or a missing
			// ChangeStatusDataPreviousState or ChangeStatusDataNewState key throws out of the
			// constructor and no record is built.
			if(operationData != null && !operationData.isEmpty()) {
				JsonReader jsonReader = null;
				jsonReader = Json.createReader(new StringReader(operationData));
				JsonObject jsonObjectP = jsonReader.readObject();
				this._oldStatus  = jsonObjectP.getString("ChangeStatusDataPreviousState");
				this._newStatus = jsonObjectP.getString("ChangeStatusDataNewState");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public String toString() {
		// Lists every field, including the derived flags and parsed values, so a logged record
		// shows how the constructor classified the row.
		return "ChangeLogObjectRecord [" + "_rowId=" + _rowId + ", _masterrowId=" + _masterrowId + ", _userFact=" + _userFact + ", _operation="
				+ _operation + ", _targetPhyId=" + _targetPhyId + ", _targetMajId=" + _targetMajId + ", _targetLogId="
				+ _targetLogId + ", _targetType=" + _targetType + ", _targetKindOf=" + _targetKindOf + ", _ownerPhyId="
				+ _ownerPhyId + ", _ownerLogId=" + _ownerLogId + ", _ownerMajId=" + _ownerMajId + ", _ownerType="
				+ _ownerType + ", _ownerKindOf=" + _ownerKindOf + ", _derivedPhyId=" + _derivedPhyId + ", _derivedLogId="
				+ _derivedLogId + ", _derivedMajId=" + _derivedMajId + ", _derivedType=" + _derivedType
				+ ", _derivedKindOf=" + _derivedKindOf + ", _instanceOfPid=" + _instanceOfPid + ", _instanceOfLid="
				+ _instanceOfLid + ", _instanceOfMid="+ _instanceOfMid+", _instanceOfType="+ _instanceOfType+", _instanceOfKindOf="+_instanceOfKindOf+", _isMove=" + _isMove + ", _isEditVariant=" + _isEditVariant
				+ ", _isExtend=" + _isExtend + ", _isComposition=" + _isComposition + ", _isAltSubUC=" + _isAltSubUC
				+ ", _isAlternateItem=" + _isAlternateItem + ", _isAlternateOf=" + _isAlternateOf
				+ ", _isSetAlternateContext=" + _isSetAlternateContext + ", _isUnsetAlternateContext="
				+ _isUnsetAlternateContext + ", _isQualifyAlternate=" + _isQualifyAlternate + ", _isObsoleteAlternate="
				+ _isObsoleteAlternate + ", _isDeleteAlternateReference=" + _isDeleteAlternateReference + ", _isFileUpdate=" + _isFileUpdate + ", _isFileAdded=" + _isFileAdded + ", _isFileModified="
				+ _isFileModified  +", _isFileRemoved=" + _isFileRemoved + ", _oldStatus="+ _oldStatus+", _newStatus="+ _newStatus
				+", _createOriginObjectPid="+ _createOriginObjectPid+", _createOriginObjectLid="+ _createOriginObjectLid+", _createOriginObjectMid="+ _createOriginObjectMid
				+", _createOriginObjectType="+ _createOriginObjectType+", _createOriginObjectKindOf="+ _createOriginObjectKindOf+", _fileName="+ _fileName + "]";
	}
	
}
