package com.lanvebex.enovia.versioning.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The Class AddVersionRequest.<br> Bean class to hold all informations
 * related to the version definition
 * It deals with the core parameter "next evolution"
 * <br>
 * <br>
 * <b>Input parameters: </b>
 * <ul>
 * <li> old version</li>
 * <li> list of intent from this old version to some evolution</li>
 * <li> an optional new version creation parameters</li>
 * <li> an olpionnal reason for creation</li>
 * </ul>
 * <br>
 * <b>Output parameters: </b>
 * <ul>
 * <li>target version(s) to be set a current</li>
 * </ul>
 */
public class AddVersionRequest {

	/** Reason requested by user through a menu. */
	public static final char BY_REQUEST = 'R';

	/** Reason completion of an organizational project. */
	public static final char BY_COMPLETION = 'C';

	/** Type is Relationship. */
	public static final char TYPE_REL = 'R';

	/** Type is DerivedOutput. */
	public static final char TYPE_BO = 'B';

	/** Type is Path Of DerivedOutput. */
	public static final char TYPE_PATH = 'P';

	/** UNKNOWN TYPE . */
	public static final char TYPE_UNKNOWN = '?';

	/**The Constant <code>S_TYPE_REL</code>. */
	public static final String S_TYPE_REL = "R";

	/**
	 * The Constant INIT_NO. Attributes have same values as on source object,
	 * connectivity still pointing on old object
	 */
	public static final short INIT_NO = 0;

	/** The Constant INIT_NEW. New version object and connectivity is like a new one. */
	public static final short INIT_NEW = 1;

	/** The Constant INIT_DUP. Attributes have same values as on source object, connectivity still pointing on old object, NO_continuity. */
	public static final short INIT_DUP = 2;

	/******* Inner Class for Cestamp pre-condition *********/
	public class CestampPreCondition {

		public String _phyId = null;

		public String _cestamp = null;

		public char _type = TYPE_BO;
	}

	/**
	 * Input: old (current) version object Id
	 */
	private String _iOldVersionId = null;

	/**
	 * Input: label for the new object
	 */
	private String _iNewVersionLabel = null;

	/**
	 * Input: external code for the new object
	 */
	private String _iNewVersionCode = null;

	/**
	 * Input: optional list of instances to migrate
	 */
	private List<String> _iInstances = null;

	/**
	 * Input: the new type of evolution on new version independent objects migrated from old verion
	 */
	private Map<String, ENOVersioningSemanticRelationType> _iVersionIntents = null;

	/**
	 * Ouput: the physical ID of new created version
	 */
	private String _oNewVersionId = null;

	/** The attributes values. */
	private Map<String, ENOVersioningAttribute> _attributesValues = null;

	private ENOVersioningSemanticRelationType _mainVersionIntent = ENOVersioningSemanticRelationType.NONE;

	/** Main versioning intent definition (one and only one in a versioning operation)**/
	private String _mainVersionId = null;

	/** Optionnal parameter by project: completion of the orga project Id */
	private String _completionOfId = null;

	/**
	 * Ouput: reason for creation : either user menu or project completion
	 */
	private char _oReason = BY_REQUEST;

	/**
	 * Output: specify when the creation is doen via a DerivedOutput or a Relationship (or a path of DeOut)
	 */
	private char _oType = TYPE_BO;

	/**
	 * Input: mode for attributes init, unsually INIT_NO is expected
	 */
	private short _initMode = INIT_NO;

	/** Flag to test if a revision is done into the family. */
	private boolean _isReviseIntoFamily = false;

	/** Flag set when the derived-from continuity is broken **/
	private boolean _breaksDerivedFrom = false;

	/**
	 * Used in case of thread processing on several version objects, when attributes values are computed from attributes on input objects
	 * 
	 * @param 1: Key== phyID
	 * @param 2: attributesValues
	 */
	private Map<String, Map<String, ENOVersioningAttribute>> _inputAttributesValues = null;

	/**
	 * Table of expected Cestamps on the inputs in order to perform processing A pre-condition = a string with a physicalId and a cestamp value
	 */
	private Map<String, CestampPreCondition> _cestampToBeChecked = null;

	/**
	 * List of ancestors from this one
	 */
	private Map<String, ENOVersioningSemanticRelationType> _ancestors = null;

	/**
	 * List of successors from this one
	 */
	private Map<String, ENOVersioningSemanticRelationType> _successors = null;

	/**
	 * Check the status of the request
	 */
	private boolean _isOKStatus = true;

	/**
	 * Last error Message
	 */
	private String _Error = null;

	/**
	 * Constructor configured with evolution attributs for linear model
	 * 
	 * @param newVersionCode : optional cosmetic parameter for new version
	 * @param versionIntention : the way the new evol is versionned (new, study, ...)
	 */
	public AddVersionRequest(String newVersionCode, Map<String, ENOVersioningSemanticRelationType> versionIntention) {

		// Fill input fileds
		this._iNewVersionCode = ((newVersionCode != null) && (!newVersionCode.isEmpty()) ? newVersionCode : null);
		// The caller's map is kept by reference, not copied: _computeMainIntent rewrites SPLIT and
		// MINOR values in it, so the caller sees DERIVATIVE and SECONDARY afterwards.
		this._iVersionIntents = versionIntention;

		// Compute the main intent parameters
		this._computeMainIntent();
	}

	/**
	 * Constructor configured with evolution attributs for linear model
	 * 
	 * @param oldVersionId : the reference version
	 * @param newVersionCode : optional cosmetic parameter for new version
	 * @param versionIntention : the way the new evol is versionned (new, study, ...)
	 */
	public AddVersionRequest(String oldVersionId, String newVersionCode, Map<String, ENOVersioningSemanticRelationType> versionIntention) {

		// Fill input fileds
		this._iOldVersionId = oldVersionId;
		this._iNewVersionCode = ((newVersionCode != null) && (!newVersionCode.isEmpty()) ? newVersionCode : null);
		this._iVersionIntents = versionIntention;

		// Compute the main intent parameters
		this._computeMainIntent();
	}

	/**
	 * Constructor of the bean when provided object ID are dynamically computed by API.
	 * 
	 * @param oldVersionId the old version id
	 * @param newVersionId the new version id
	 * @param newVersionReason specify if the creation reason is ncompletion of an organizational project or a direct user operation
	 * @param itemsCopyMode specify if the new version is created by relationship or derived Output
	 */
	public AddVersionRequest(String oldVersionId, String newVersionId, char newVersionReason, char itemsCopyMode) {
		this._iOldVersionId = oldVersionId;
		this._oNewVersionId = newVersionId;
		this._oReason = newVersionReason;
		this._oType = itemsCopyMode;

		// Compute the main intent parameters
		this._computeMainIntent();
	}

	/**
	 * Optional call to restrict the migration to some objects.
	 * 
	 * @param instances Using the physicalID
	 */
	public void onlyInstances(List<String> instances) {
		this._iInstances = instances;
	}

	/**
	 * Get the optional list of instances to be migrated
	 * 
	 * @return the onlyInstances
	 */
	public List<String> getOnlyInstances() {
		return this._iInstances;
	}

	/**
	 * Compute the Main intent (main version id and intent) from all input intents.
	 * SPLIT intents are converted to DERIVATIVE and MINOR intents to SECONDARY in the input map.
	 * INTEGRATE can not be the main intent.
	 */
	private void _computeMainIntent() {
		// default, if no intention is provided
		this._mainVersionId = this._iOldVersionId;
		this._mainVersionIntent = ENOVersioningSemanticRelationType.NONE;

		if (this._iVersionIntents == null) {
			return;
		}

		// intents to be converted in the input map
		// ==> creation of a local map to avoid iteration issue on map to be updated
		Map<String, ENOVersioningSemanticRelationType> updatedPrimaryIntents = new HashMap<String, ENOVersioningSemanticRelationType>();

		// Loop on simple intents
		for (Entry<String, ENOVersioningSemanticRelationType> oneIntentEntry : this._iVersionIntents.entrySet()) {

			ENOVersioningSemanticRelationType oneIntent = oneIntentEntry.getValue();
			String targetId = oneIntentEntry.getKey();

			// Map iteration order decides ties, so with several intents the main one depends on
			// HashMap order where precedence rules do not settle it. EVOLUTION, FORE, LAST and
			// SECONDARY always overwrite; STUDY, FIX and DERIVATIVE yield to stronger ones already
			// seen.
			switch (oneIntent) {
			/*********** SPIN ***********/
			case SPINOFF:
				// SPINOFF takes the main slot only when no main intent was set earlier in the loop;
				// otherwise it just supplies a source id.
				if (this._mainVersionIntent == ENOVersioningSemanticRelationType.NONE) {
					this._mainVersionId = targetId;
					this._mainVersionIntent = ENOVersioningSemanticRelationType.SPINOFF;
				}
				if (this._iOldVersionId == null) {
					this._iOldVersionId = targetId;
				}
				continue;
			/*********** DUPL ***********/
			case DUPLICATE:
				// DUPLICATE always overwrites the main intent but leaves _mainVersionId unchanged,
				// so the main id stays the old version or whatever an earlier intent set.
				this._initMode = INIT_DUP;
				this._mainVersionIntent = oneIntent;
				if (this._iOldVersionId == null) {
					this._iOldVersionId = targetId;
				}
				continue;
			/*********** NEW ***********/
			case NEW:
				// NEW sets INIT_NEW even if it does not become the main intent, so a later
				// DUPLICATE still switches the mode to INIT_DUP.
				this._initMode = INIT_NEW;
				if (this._mainVersionIntent == ENOVersioningSemanticRelationType.NONE) {
					this._mainVersionIntent = oneIntent;
				}
				if (this._iOldVersionId == null) {
					this._iOldVersionId = targetId;
				}
				continue;

			/*********** Minor: Secondary ***********/
			case MINOR:
				// No break here on purpose: MINOR is recorded for conversion and then handled
				// exactly as SECONDARY.
				updatedPrimaryIntents.put(targetId, ENOVersioningSemanticRelationType.SECONDARY);
				// update the intent and fallthrough

				// Start case of SECONDARY
			case SECONDARY:
				this._mainVersionId = targetId;
				this._mainVersionIntent = ENOVersioningSemanticRelationType.SECONDARY;
				continue;

			case FORE:
			case EVOLUTION:
				this._mainVersionId = targetId;
				this._mainVersionIntent = oneIntent;
				continue;

			/*********** LAST: on the family **********/
			case LAST:
				this._mainVersionId = targetId;
				this._mainVersionIntent = oneIntent;
				continue;

			/*********** STUDY: does not supersede EVOLUTION or LAST ***********/
			case STUDY:
				// A null main id is reachable when neither the old version id nor an earlier
				// intent supplied one; then STUDY takes the slot.
				if ((this._mainVersionId == null) || (this._mainVersionIntent == null) || ((this._mainVersionIntent != ENOVersioningSemanticRelationType.EVOLUTION) && (this._mainVersionIntent != ENOVersioningSemanticRelationType.LAST))) {
					this._mainVersionId = targetId;
					this._mainVersionIntent = oneIntent;
				}
				continue;

			/*********** FIX: does not supersede EVOLUTION, LAST or STUDY ***********/
			case FIX:
				if ((this._mainVersionId == null) || (this._mainVersionIntent == null) || ((this._mainVersionIntent != ENOVersioningSemanticRelationType.EVOLUTION) && (this._mainVersionIntent != ENOVersioningSemanticRelationType.LAST)
						&& (this._mainVersionIntent != ENOVersioningSemanticRelationType.STUDY))) {
					this._mainVersionId = targetId;
					this._mainVersionIntent = oneIntent;
				}
				continue;

			/*********** SPLIT: condition mainIntention is not a target ***********/
			case SPLIT:
				// No break here on purpose: SPLIT is recorded for conversion and then handled
				// exactly as DERIVATIVE.
				updatedPrimaryIntents.put(targetId, ENOVersioningSemanticRelationType.DERIVATIVE);
				// update the intent and fallthrough

			case DERIVATIVE:
				// Start case of DERIVATIVE
				// does not supersede EVOLUTION, LAST, STUDY or FIX
				if ((this._mainVersionId == null) || (this._mainVersionIntent == null) || ((this._mainVersionIntent != ENOVersioningSemanticRelationType.EVOLUTION) && (this._mainVersionIntent != ENOVersioningSemanticRelationType.LAST)
						&& (this._mainVersionIntent != ENOVersioningSemanticRelationType.STUDY) && (this._mainVersionIntent != ENOVersioningSemanticRelationType.FIX))) {
					this._mainVersionId = targetId;
					this._mainVersionIntent = ENOVersioningSemanticRelationType.DERIVATIVE;
				}
				continue;

			/*********** integrate: is not a primary intent, can not be a target ***********/
			case INTEGRATE:
				// INTEGRATE sets only the intent, never the id, and only when no main id exists
				// yet; that state makes the check after the loop throw.
				if ((this._mainVersionId == null) || (this._mainVersionIntent == null)) {
					this._mainVersionIntent = oneIntent;
				}
				continue;

			/*********** NONE: only sets the target when no other intent is main ***********/
			case NONE:
				// NONE keeps its intent as NONE (or SPINOFF) and only moves the target id.
				if ((this._mainVersionIntent == ENOVersioningSemanticRelationType.NONE) || (this._mainVersionIntent == ENOVersioningSemanticRelationType.SPINOFF)) {
					this._mainVersionId = targetId;
				}
				continue;

			default:
				continue;
			} // end of switch

		} // end of loop

		// Special processing on source : INTEG case
		if (this._iOldVersionId == null) {
			// When no intent supplied a source, the main target becomes the source, so source and
			// main are equal and revise-into-family stays false.
			this._iOldVersionId = this._mainVersionId;
		}

		// apply the converted intents (SPLIT -> DERIVATIVE, MINOR -> SECONDARY)
		for (Entry<String, ENOVersioningSemanticRelationType> oneEntry : updatedPrimaryIntents.entrySet()) {

			ENOVersioningSemanticRelationType newValue = oneEntry.getValue();
			String key = oneEntry.getKey();

			// Conversions are applied after the loop because changing values during entrySet
			// iteration is not done; replace leaves absent keys untouched.
			this._iVersionIntents.replace(key, newValue);
		}
		// Forbidden case integrate as primary intention
		if (_mainVersionIntent == ENOVersioningSemanticRelationType.INTEGRATE) {
			// Thrown from the constructor, so no request object exists for an INTEGRATE-only
			// input.
			throw new UnsupportedOperationException("INTEGRATE can not be primary Intent!");
		}

		// SPINOFF FORCING : forcing the processing of spin as case of new branch for existing PID
		if ((_mainVersionIntent == ENOVersioningSemanticRelationType.SPINOFF) && (_iVersionIntents.size() == 1)) {
			// A lone SPINOFF can reach here only through NONE being absent; with exactly one entry
			// it is handled as a new branch, hence INIT_NEW.
			this._initMode = INIT_NEW;
		}

		// Special case for not targeting the last version while providing a start point for intent calculus
		if ((_iOldVersionId != null) && (_mainVersionId != null) && (!_iOldVersionId.equals(_mainVersionId))) {
			// Example: old "A" and intents {"B": EVOLUTION} give main "B" and true; {"A":
			// EVOLUTION} with old "A" gives false.
			_isReviseIntoFamily = true;
		}
	}

	/**
	 * Transform study into new evolution
	 * 
	 * @throws ENOVersioningException
	 */
	public void transformToLinearMode() throws ENOVersioningException {

		// Only a STUDY main intent is changed; any other intent leaves the request as it was.
		if (_mainVersionIntent == ENOVersioningSemanticRelationType.STUDY) {
			_initMode = INIT_NEW;
			_mainVersionIntent = ENOVersioningSemanticRelationType.NEW;

			if (_iOldVersionId == null)
				_iOldVersionId = _mainVersionId;
		}
	}


	/**
	 * Get the MAIN Version Id to be processed in context of next version
	 * 
	 * @return the main version id
	 */
	public String getMainAddVersionId() {
		return this._mainVersionId;
	}

	/**
	 * @return the main versionning Intent
	 */
	public ENOVersioningSemanticRelationType getMainAddVersionIntent() {
		return this._mainVersionIntent;
	}

	/**
	 * @return the completionOFId, projects's objectId for which the version is done
	 */
	public String getForCompletionOf() {
		return this._completionOfId;
	}

	/**
	 * @param completionOFId the completionOFId to set, objectId of the project for which the version is done
	 */
	public void setForCompletionOf(String completionOFId) {
		// Nothing to be checked here.
		this._completionOfId = completionOFId;
	}

	/**
	 * Read intentionally for first request created object
	 * 
	 * @NoExternalUsage
	 * @return the init mode
	 */
	public short getInitMode() {
		return this._initMode;
	}

	/**
	 * Set intentionally for first request created object
	 * 
	 * @NoExternalUsage
	 */
	public void setInitMode(short mode) {
		// Any value other than INIT_NEW or INIT_DUP, including out-of-range shorts, falls back to
		// INIT_NO.
		switch (mode) {
		case INIT_NEW:
			this._initMode = INIT_NEW; // Clone
			break;
		case INIT_DUP:
			this._initMode = INIT_DUP; // Duplicate
			break;
		default:
			this._initMode = INIT_NO; // Default is basic versionning with connectivity
			break;
		}
	}

	/**
	 * Check if the source differs from the main target version
	 * 
	 * @return true in the revise into family case
	 */
	public boolean isReviseIntoFamily() {
		return this._isReviseIntoFamily;
	}

	public void setIsReviseIntoFamily(boolean isRevise) {
		this._isReviseIntoFamily = isRevise;
	}

	/**
	 * @return true if the derived-from continuity is broken
	 */
	public boolean breaksDerivedFrom() {
		return this._breaksDerivedFrom;
	}

	public void setDerivedFromBreak() {
		this._breaksDerivedFrom = true;
	}


	/**
	 * Check if the new version is defined.
	 * @return true if the new version physical id is not filled in
	 */
	public boolean isNewVersionUnset() {
		// Null and empty both count as unset.
		return (this._oNewVersionId == null) || (this._oNewVersionId.isEmpty());
	}

	/** Permits for job routing.
	 * @return true if only the SPINOFF intent is defined
	 */
	public boolean isSpinOffOnly() {
		// True for a single entry whose value is SPINOFF; a MINOR or SPLIT entry has already been
		// converted by the constructor.
		return (1 == getVersionIntentSize()) && (containsIntent(ENOVersioningSemanticRelationType.SPINOFF));
	}

	/**
	 * Source version
	 * 
	 * @NoExternalUsage
	 * @return the oldVersionId
	 */
	public String getOldVersionId() {
		return this._iOldVersionId;
	}

	public void setOldVersionId(String versionPhyId) {
		this._iOldVersionId = versionPhyId;
	}

	/**
	 * @return the new Version Physical Id
	 */
	public String getNewVersionId() {
		return this._oNewVersionId;
	}

	/**
	 * @param newVersionId the new Version Physical Id to set
	 */
	public void setNewVersionId(String newVersionId) {
		this._oNewVersionId = newVersionId;
	}

	/**
	 * Reason for creation
	 * 
	 * @NoExternalUsage
	 * @return the oReason
	 */
	public char getReason() {
		return this._oReason;
	}

	/**
	 * Reason for creation
	 * 
	 * @NoExternalUsage
	 * @param reason the oReason to set
	 */
	public void setReason(Character reason) {
		// Auto-unboxing: a null Character throws NullPointerException.
		this._oReason = reason;
	}

	/**
	 * This parameter is like a cosmetic one, but useful if global change of UP policy
	 * 
	 * @return the oType: TYPE_BO, TYPE_REL, TYPE_UNKNOWN
	 */
	public char getType() {
		return this._oType;
	}

	/**
	 * This parameter is like a cosmetic one, but useful if global change of UP policy
	 * 
	 * @param type : DerivedOutput - Relationship
	 */
	public void setType(Character type) {
		// A null type throws NullPointerException.
		this._oType = type.charValue();
	}

	/**
	 * @return the newVersionCode
	 */
	public String getNewVersionName() {
		return this._iNewVersionCode;
	}

	/**
	 * @param newVersionCode the newVersionCode to set
	 */
	public void setNewVersionName(String newVersionCode) {
		// Empty names are stored as null, so getters never return an empty string from this
		// setter.
		this._iNewVersionCode = (newVersionCode != null) && (!newVersionCode.isEmpty()) ? newVersionCode : null;
	}


	/**
	 * @return the iNewVersionLabel
	 */
	public String getNewVersionLabel() {
		return _iNewVersionLabel;
	}

	/**
	 * @param newVersionLabel the iNewVersionLabel to set
	 */
	public void setNewVersionLabel(String newVersionLabel) {

		this._iNewVersionLabel = (newVersionLabel != null) && (!newVersionLabel.isEmpty()) ? newVersionLabel : null;
	}

	/**
	 * Size of the inputs, allow for a detection of several versions processing
	 * 
	 * @return the number of version intents
	 */
	public int getVersionIntentSize() {
		int intentSize = 0;

		if (this._iVersionIntents != null) {
			intentSize = this._iVersionIntents.size();
		}

		return intentSize;
	}

	/**
	 * Get the thread inputs
	 * 
	 * @return the entries (phyID, versioning intent), null if no intent is set
	 */
	public Set<Entry<String, ENOVersioningSemanticRelationType>> getVersionIntentSet() {

		Set<Entry<String, ENOVersioningSemanticRelationType>> entries = null;

		if (this._iVersionIntents != null) {
			entries = this._iVersionIntents.entrySet();
		}

		return entries;
	}

	/**
	 * @return The versioning intents map, key -> phyId, value-> intent
	 */
	public Map<String, ENOVersioningSemanticRelationType> getVersionIntents() {
		return this._iVersionIntents;
	}


	/**
	 * Gets the attribute values.
	 * 
	 * @return the _attributesValues
	 */
	public Map<String, ENOVersioningAttribute> getAttributeValues() {
		return _attributesValues;
	}

	/**
	 * Put the attribute values.
	 * 
	 * @param name attribute name
	 * @param kind attribute kind
	 * @param value attribute value
	 */
	public void putAttributeValue(String name, short kind, String value) {

		if (_attributesValues == null) {
			_attributesValues = new HashMap<String, ENOVersioningAttribute>();
		}

		_attributesValues.put(name, new ENOVersioningAttribute(kind, value));
	}

	/**
	 * Put the attribute values.
	 * 
	 * @param attributeValues Map of attributeValues with there datas
	 */
	public void putAttributeValues(Map<String, ENOVersioningAttribute> attributeValues) {

		if (_attributesValues == null) {
			// Throws NullPointerException on a null map; the map's size is only an initial
			// capacity hint.
			_attributesValues = new HashMap<String, ENOVersioningAttribute>(attributeValues.size());
		}

		_attributesValues.putAll(attributeValues);
	}


	/**
	 * In case of synchronous processing by threads, get dynamic values for the new version.
	 * 
	 * @return _inputAttributesValues
	 */
	public Map<String, Map<String, ENOVersioningAttribute>> getInputsAttributeValues() {

		return _inputAttributesValues;
	}

	/**
	 * In case of synchronous processing by threads
	 * 
	 * @param phyId of the source
	 * @param attributesValues Map of attributes
	 */
	public void putInputsAttributeValues(String phyId, Map<String, ENOVersioningAttribute> attributesValues) {
		if (_inputAttributesValues == null) {
			_inputAttributesValues = new HashMap<String, Map<String, ENOVersioningAttribute>>();
		}
		_inputAttributesValues.put(phyId, attributesValues);
	}

	/**
	 * Get the list of CESTAMP pre-conditions to be checked before any processing (only on inputs)
	 */
	public Map<String, CestampPreCondition> getInputPreCondition() {
		return this._cestampToBeChecked;
	}

	/**
	 * Add one Cestamp pre-condition
	 */
	public void addPreCondition(String phyId, String cestamp, char type) {

		// Lazy instanciation
		if (this._cestampToBeChecked == null) {
			this._cestampToBeChecked = new HashMap<String, CestampPreCondition>();
		}

		// Create the object (inner class)
		CestampPreCondition newOne = new CestampPreCondition();
		newOne._phyId = phyId;
		newOne._cestamp = cestamp;

		// Any type other than TYPE_REL, including TYPE_PATH and TYPE_UNKNOWN, is stored as
		// TYPE_BO.
		if (type == TYPE_REL) {
			newOne._type = TYPE_REL;
		} else {
			newOne._type = TYPE_BO;
		}

		// Keyed by physical id, so a second precondition for the same id replaces the first.
		this._cestampToBeChecked.put(phyId, newOne);
	}

	/**
	 * Get the list of ancestors from current one. It is an internal results of UP method
	 */
	public Map<String, ENOVersioningSemanticRelationType> getAncestorVersions() {
		return this._ancestors;
	}

	/**
	 * Add one ancestor version from current one : internal results of UP method
	 */
	public void addOneAncestorVersion(String phyId, ENOVersioningSemanticRelationType type) {

		// Lazy instanciation
		if (this._ancestors == null) {
			this._ancestors = new HashMap<String, ENOVersioningSemanticRelationType>();
		}

		this._ancestors.put(phyId, type);
	}

	/**
	 * Remove one ancestor version from current one : internal results of UP method
	 */
	public void removeOneAncestorVersion(String phyId) {

		// Remove if the map exists
		if (this._ancestors != null) {
			this._ancestors.remove(phyId);
		}
	}

	/**
	 * Get the list of successors from current one. It is an internal results of UP method
	 */
	public Map<String, ENOVersioningSemanticRelationType> getSuccessorVersions() {
		return this._successors;
	}

	/**
	 * Add one successor version from current one : internal results of UP method
	 */
	public void addOneSuccessorVersion(String phyId, ENOVersioningSemanticRelationType type) {

		// Lazy instanciation
		if (this._successors == null) {
			this._successors = new HashMap<String, ENOVersioningSemanticRelationType>();
		}

		this._successors.put(phyId, type);
	}

	/**
	 * Check if an intent has been requested from the old object. Means one output will change of version
	 * 
	 * @param intent the intent to test
	 * 
	 * @return TRUE if the input parameter is in intent list of the request
	 */
	public boolean containsIntent(ENOVersioningSemanticRelationType intent) {
		boolean foundIt = false;

		if (this._iVersionIntents != null) {
			foundIt = this._iVersionIntents.containsValue(intent);
		}

		return foundIt;
	}

	/**
	 * Set the error String and the status to KO
	 */
	public void setError(String errMsg) {
		// Status never returns to OK once an error is set; a later error replaces the message.
		this._isOKStatus = false;
		this._Error = errMsg;
	}

	/**
	 * Get if a processing on the new version has finishe without errors.
	 * 
	 * @return the OK status: true -> no error
	 */
	public boolean isOKStatus() {
		return this._isOKStatus;
	}

	/**
	 * @return the error message
	 */
	public String getErrorMessage() {
		return this._Error;
	}


	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(1000);
		buf.append("AddRequest--> From: ").append(this._iOldVersionId);

		if (this._iNewVersionLabel != null) {
			buf.append(" / Label: ").append(this._iNewVersionLabel);
		}

		if (this._iNewVersionCode != null) {
			buf.append(" / Code: ").append(this._iNewVersionCode);
		}


		if (this._oReason == BY_COMPLETION) {
			if ((this._completionOfId != null) && (!this._completionOfId.isEmpty())) {
				buf.append(" / Type: ").append(this._oType).append(" by completion of ").append(this._completionOfId).append( System.lineSeparator());
			} else {
				buf.append(" / Type: ").append(this._oType).append(" by completion").append( System.lineSeparator());
			}
		} else {
			buf.append(" / Type: ").append(this._oType).append( System.lineSeparator());
		}

		if ((null != this._iVersionIntents) && (!this._iVersionIntents.isEmpty())) {
			buf.append("Input operations:\n");

			for (Entry<String, ENOVersioningSemanticRelationType> oneEntry : this._iVersionIntents.entrySet()) {
				String versionId = oneEntry.getKey();
				ENOVersioningSemanticRelationType intent = oneEntry.getValue();

				buf.append(" + ").append(versionId).append(" -- ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent)).append( System.lineSeparator());
			}
		}

		// ****** Computed Main intent
		buf.append(" Main intent==> phyId: ").append(this._mainVersionId).append(" / intent: ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(this._mainVersionIntent));

		if (this._isReviseIntoFamily) {
			buf.append(" / Revise into family case");
		}

		switch (this._initMode) {
		case INIT_NEW:
			buf.append(" / Clone as New evolution");
			break;
		case INIT_DUP:
			buf.append(" / Clone without continuity");
			break;
		default:
		}
		buf.append( System.lineSeparator());

		if ((this._oNewVersionId != null) && (!this._oNewVersionId.isEmpty())) {
			buf.append(" created: ").append(this._oNewVersionId).append( System.lineSeparator());
		}

		// Attributes list
		if ((this._attributesValues != null) && (!this._attributesValues.isEmpty())) {
			buf.append( System.lineSeparator()).append(" Attribute list:").append( System.lineSeparator());

			for (Entry<String, ENOVersioningAttribute> oneAttrib : this._attributesValues.entrySet()) {

				String key = oneAttrib.getKey();
				if (key != null) {
					// Throws NullPointerException if an attribute entry holds a null value object.
					String value = oneAttrib.getValue()._value;

					if (value != null) {
						buf.append(" . \"").append(key).append("\"=\"").append(value).append("\"").append( System.lineSeparator());
					} else {
						buf.append(" . \"").append(key).append("\" unset").append( System.lineSeparator());
					}
				}
			}
		}

		// Cestamp preCondition
		if ((null != this._cestampToBeChecked) && (!this._cestampToBeChecked.isEmpty())) {
			buf.append( System.lineSeparator()).append("Input CESTAMP precondition:\n").append( System.lineSeparator());

			for (Entry<String, CestampPreCondition> oneEntry : this._cestampToBeChecked.entrySet()) {
				CestampPreCondition cestampCheck = oneEntry.getValue();
				String versionId = oneEntry.getKey();

				buf.append(" + ").append(versionId).append(" -- ").append(cestampCheck._cestamp).append(" -- ").append(cestampCheck._type).append( System.lineSeparator());
			}
		}

		// Ancestors AND Successors
		if ((null != this._ancestors) && (!this._ancestors.isEmpty())) {
			buf.append( System.lineSeparator()).append("Ancestor versions:\n").append( System.lineSeparator());

			for (Entry<String, ENOVersioningSemanticRelationType> oneEntry : this._ancestors.entrySet()) {
				String versionId = oneEntry.getKey();
				ENOVersioningSemanticRelationType intent = oneEntry.getValue();

				buf.append(" + ").append(versionId).append(" -- ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent)).append( System.lineSeparator());
			}
		}

		if ((null != this._successors) && (!this._successors.isEmpty())) {
			buf.append( System.lineSeparator()).append("Successor versions:\n").append( System.lineSeparator());

			for (Entry<String, ENOVersioningSemanticRelationType> oneEntry : this._successors.entrySet()) {
				String versionId = oneEntry.getKey();
				ENOVersioningSemanticRelationType intent = oneEntry.getValue();

				buf.append(" + ").append(versionId).append(" -- ").append(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent)).append( System.lineSeparator());
			}
		}

		if (!this._isOKStatus) {
			buf.append( System.lineSeparator()).append("ERROR: ").append(this._Error).append( System.lineSeparator());
		}

		return buf.toString();
	}
}
