package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestAllowedSemanticIntents;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.RevisionMode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import matrix.db.Context;

/**
 *
 * Representation of an request to compute the allowedIntents authorized on a
 * given object
 *
 */
public class AllowedSemanticIntentsRequest extends CommonVersionRequest implements IRequestAllowedSemanticIntents {

	/**
	 * Physical id with bidToBranch already applied, so lookups, validation and the "id" written
	 * back all use the converted form.
	 */
	private String                               _iPhyId             = null;

	/**
	 * Stays null until an intent is set or added; a null list and an empty list both write no
	 * "semantic" array, and toString reports only the empty one as "No intent is authorized".
	 */
	private List<ENOVersioningSemanticRelationType>	_oAuthorizedIntents	= null; 

	// Filter Information
	private ENOVersioningVersionImpl              _oObject = null;		// Object associated with the request

	/**
	 * Creation of a request to check the allowed intents
	 * @param iPhyId
	 *            physical Id of the object for which we want to know the granted
	 *            intents
	 */
	public AllowedSemanticIntentsRequest(String iPhyId) {
		// The id is converted by bidToBranch before storage, so getPhysicalId may differ from the
		// string the caller passed.
		_iPhyId = bidToBranch(iPhyId);
	}

	/**
	 * Creation of a request to check the allowed intents
	 * @param iPhyId
	 *            physical Id of the object for which we want to know the granted
	 *            intents
	 * @param reason
	 *            reason of the request
	 * @param type
	 *            target type of the request
	 */
	public AllowedSemanticIntentsRequest(String iPhyId, char reason, char type) {
		_iPhyId = bidToBranch(iPhyId);
		_oReason = reason ;
		_oType = type ;
	}

	public String getPhysicalId() {
		return _iPhyId;
	}

	/**
	 * Retrieve the expected service name for this request
	 * 
	 * @param iContext - User mql context
	 * @return the service name (string)
	 * @throws ENOVersioningException in case of problem at database level
	 */
	@Override
	public String getRequestName() {
		return "allowedSemantics";
	}

	/**
	 * Reset the object. All internal variable are then cleared out to ensure they
	 * can be overridden with previous value.
	 */
	@Override
	public void reset() {
		_log.trace("<--> AllowedSemanticIntentsRequest::reset()");
		super.reset();

		// The list is cleared in place rather than dropped, so a list handed in through
		// setAuthorizedIntents is emptied for its owner too.
		if (_oAuthorizedIntents != null) {
			_oAuthorizedIntents.clear();
		}

		_oObject = null ;
	}


	@Override
	public Status validate(Context iCtx) {
		_log.trace("<--> AllowedSemanticIntentsRequest::validate()");

		_checkObjectId(iCtx, _iPhyId, "id");
		return _status;
	}
	
	// Information associated with the filter

	/**
	 * Retrieve the Object associated with this filter
	 */
	public ENOVersioningVersionImpl getObject() {
		return _oObject;
	}

	/**
	 * Set the Object associated with this filter
	 */
	public void setObject(ENOVersioningVersionImpl oObject) {
		_oObject = oObject ;
	}

	/**
	 * Retrieve the version mode of the associated object
	 */
	public short getVersionMode() {
		// Zero is returned when no object or no factory is attached; writeJson maps zero to an
		// empty "mode" array.
		short mode = 0 ;
		if (_oObject != null) {
			ENOVersioningItemVersionHandlerFactory fac = _oObject.getFactory() ;
			if (fac != null)
				mode = fac.getVersionMode() ;
			_log.trace("<--> AllowedSemanticIntentsRequest::getVersionMode() ==> Factory: {} / Mode {}", fac, mode);
		}
		return mode ;
	}

	/**
	 * Retrieve the version level of the associated object
	 */
	public short getVersionLevel() {
		short level = 0 ;
		if (_oObject != null) {
			ENOVersioningItemVersionHandlerFactory fac = _oObject.getFactory() ;
			if (fac != null)
				level = fac.getVersionLevel() ;
			_log.trace("<--> AllowedSemanticIntentsRequest::getVersionLevel() ==> Factory: {} / Mode {}", fac, level);
		}
		return level ;
	}

	/**
	 * Is the object active managed as a Configured Item
	 */
	public short isConfiguredItem() {
		short mode = 0 ;
		if (_oObject != null) {
			ENOVersioningItemVersionHandlerFactory fac = _oObject.getFactory() ;
			if (fac != null)
				mode = fac.isConfiguredItem() ;
			_log.trace("<--> AllowedSemanticIntentsRequest::isConfiguredItem() ==> Factory: {} / Mode {}", fac, mode);
		}
		return mode ;
	}


	/**
	 * Revision mode of the associated object, from its version mode as writeJson names it
	 * (1 none, 4 linear, 2 and 3 graph); null when no object or factory gives a mode.
	 */
	public RevisionMode getRevisionMode() {
		switch (getVersionMode()) {
			case 1: return RevisionMode.none;
			case 4: return RevisionMode.linear;
			case 2:
			case 3: return RevisionMode.graph;
			default: return null;
		}
	}

	/**
	 * The revision graph owner is not computed by this request: the three getters answer null.
	 */
	public String getRevisionGraphProprietaryId() {
		return null;
	}

	public String getRevisionGraphProprietaryType() {
		return null;
	}

	public String getRevisionGraphProprietaryLabel() {
		return null;
	}

	// Allowed Intents

	/**
	 * Retrieve all authorized intents for the operation
	 */
	public List<ENOVersioningSemanticRelationType> getAuthorizedIntents() {
		return _oAuthorizedIntents ;
	}

	/**
	 * Set all authorized intents for the operation
	 */
	public void setAuthorizedIntents(List<ENOVersioningSemanticRelationType> lstIntents) {
		_oAuthorizedIntents = lstIntents ;
	}


	public void addAuthorizedIntents(final String intent) {
		// Unrecognised strings convert to UNKNOWN and are silently skipped, so an input made only
		// of unknown intents leaves the list null. Duplicates are kept as given.
		ENOVersioningSemanticRelationType oVersioningType = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(intent) ;
		
		if (oVersioningType != ENOVersioningSemanticRelationType.UNKNOWN) {
			if (_oAuthorizedIntents == null) {
				_oAuthorizedIntents = new ArrayList<ENOVersioningSemanticRelationType>() ;
			}
			_oAuthorizedIntents.add(oVersioningType) ;
		}
		_log.trace("<--> AllowedSemanticIntentsRequest::addAuthorizedIntents({}) add {} on {}",intent,oVersioningType,_oAuthorizedIntents);
		
	}

	/**
	 * Decode JSON side and fill all given map of requests from the json string
	 *
	 * @param iCtx
	 *            User mql context
	 * @param iForInput
	 *            we are on the input side (true), or on the output side (false)
	 * @param iJsonInputList
	 *            JSon input string
	 * @param iOptions
	 *            global options applicable to all requests
	 * @param oRequestList
	 *            Map of request
	 * @return the global status
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningGlobalStatus decodeAllowedIntentsJson(Context iCtx, boolean iForInput, final String iJsonInputList,
			ENOVersioningOptions iOptions, Map<String, IRequestAllowedSemanticIntents> oRequestList) throws ENOVersioningException {

		_log.trace("--> AllowedSemanticIntentsRequest::decodeAllowedIntentsJson");

		ENOVersioningGlobalStatus oStatus         = null;
		if ((oRequestList == null) || (oRequestList == null))
			throw new ENOVersioningIllegalInputException(iCtx, "NonLinearVersioning.Error.AddVersionRequestNull");
		
		// The caller's map is emptied first, so its entries are lost even when the JSON below
		// fails to parse.
		oRequestList.clear();
		
		// we expect to have an allowedSemantics section listing the requests
		JsonObject jsonObject = null ;
		JsonArray jsonList = null ;
		// Any parse failure, including a root that is not an object or an "allowedSemantics" value
		// that is not an array, is reported as one generic JSON exception.
		try {
			jsonObject = Json.createReader(new StringReader(iJsonInputList)).readObject();
			jsonList = jsonObject.getJsonArray("allowedSemantics");
		} catch (Exception ei) {
			throw new ENOVersioningJsonException(iCtx);
		}
		if (jsonList == null)
			throw new ENOVersioningJsonException(iCtx,		"NonLinearVersioning.Error.JSONMissingKey","allowedSemantics");
		if (jsonList.isEmpty())
			throw new ENOVersioningJsonException(iCtx,		"NonLinearVersioning.Error.JSONNoRequestDefined","allowedSemantics");
		
		// The global status is decoded only on the input side; on the output side the method
		// returns null.
		if (iForInput)
			oStatus = ENOVersioningGlobalStatus.decodeGlobalError(iCtx, jsonObject) ;

		// Update with format option we have got
		updateFormatOptionsFromJson(iCtx, jsonObject, iOptions);

		for (JsonValue jsNextEntry : jsonList) {			
			if (jsNextEntry.getValueType() != JsonValue.ValueType.OBJECT)				
				throw new ENOVersioningJsonException(iCtx);
			
			JsonObject oNextEntry = (JsonObject) jsNextEntry ;

			if (!oNextEntry.containsKey("id"))
				throw new ENOVersioningJsonException(iCtx,
						"NonLinearVersioning.Error.JSONMissingKey", "id");
			String physicalId = oNextEntry.getString("id");
			_log.trace(" --> Ancestor Id: {}", physicalId);
			// Defaults are reason 'R' and type '?'; they only change on input, where "completion":
			// true gives 'C' and "t" accepts B, R, P or M. Any other "t" value keeps '?'.
			int iReason = 'R' ;
			int iType = '?' ;
			if (iForInput) {
				// Manage the completion
				boolean bCompletion = false ;
				if (oNextEntry.containsKey("completion") ) {
					bCompletion = oNextEntry.getBoolean("completion") ;
					if (bCompletion)
						iReason = 'C' ;
				}

				// Manage the target type
				if (oNextEntry.containsKey("t") ) {
					String sTmp = oNextEntry.getString("t") ;
					switch (sTmp) {
					case "B":
						iType = 'B' ;
						break;
					case "R":
						iType = 'R';
						break;
					case "P":
						iType = 'P';
						break;
					case "M":
						iType = 'M';
						break;
					}
				}
			}

			// Each physical id may appear once per call; a second entry with the same id rejects
			// the whole decode, with earlier entries already in the map.
			if (oRequestList.containsKey(physicalId))
				throw new ENOVersioningCheckException(iCtx,"NonLinearVersioning.Error.OneSourceAtOnce");

			// The map key is the raw "id" while the request stores the bidToBranch form, so the
			// duplicate check compares unconverted ids.
			AllowedSemanticIntentsRequest currentRequest = new AllowedSemanticIntentsRequest(physicalId) ;

			oRequestList.put(physicalId, currentRequest);

			// Control input
			if (iForInput) {
				currentRequest.setReason((char)iReason) ;
				currentRequest.setType((char)iType) ;
				
				// Authorized semantic intents
				if (oNextEntry.containsKey("semantic")) {
					JsonArray messageArray = oNextEntry.getJsonArray("semantic");
					// An absent, empty or null "semantic" array leaves the request with no
					// authorized intents; any non-string element rejects the decode.
					if ((null != messageArray) && (!messageArray.isEmpty())) {
						for (JsonValue jsValue : messageArray) {						
							if (jsValue.getValueType() != JsonValue.ValueType.STRING)
								throw new ENOVersioningCheckException(iCtx, "NonLinearVersioning.Error.JSONFormatUnexpected");
							
							String semanticIntent = ((JsonString)jsValue).getString();
							currentRequest.addAuthorizedIntents(semanticIntent);				
						}
					}
				}
				
				if (iForInput)
					currentRequest.decodeNotificationsAndErrors(iCtx, oNextEntry) ;
			}
		}

		_log.trace("<-- AllowedSemanticIntentsRequest::decodeAllowedIntentsJson()");
		return oStatus;
	}

	/**
	 * Generate Json output for all requests
	 *
	 * @param iCtx
	 *            User mql context
	 * @param iGlobalStatus
	 *            global status if any (only on input)
	 * @param iRequestList
	 *            Map of requests
	 * @param iOptions
	 *            global options
	 * @param iVersionCache
	 *            the current cache to speed up the data retrieval
	 * @param isForInput
	 *            are we on input or output ?
	 * @return a String representing the Json
	 * @throws ENOVersioningException
	 */
	public static String buildJsonFromAllowedSemanticIntents(Context iCtx, ENOVersioningGlobalStatus iGlobalStatus,
			Map<String, IRequestAllowedSemanticIntents> iRequestList, ENOVersioningOptions iOptions, ENOVersioningCache iVersionCache,
			boolean isForInput) throws ENOVersioningException {

		_log.trace(" -- AllowedSemanticIntentsRequest::buildJsonFromAllowedSemanticIntents()");

		JsonWriter oVersioningJsonGenerator = new JsonWriter();

		if (iGlobalStatus != null)
			iGlobalStatus.addGlobalServiceResultJson(oVersioningJsonGenerator) ;

		oVersioningJsonGenerator.openArray("allowedSemantics");
		// Entries are written in the map's iteration order, and every value must be an
		// AllowedSemanticIntentsRequest or the cast fails.
		for (Map.Entry<String, IRequestAllowedSemanticIntents> entry : iRequestList.entrySet()) {
			((AllowedSemanticIntentsRequest)(entry.getValue())).writeJson(iCtx, oVersioningJsonGenerator, iOptions, iVersionCache, isForInput);
		}
		oVersioningJsonGenerator.closeArray();

		// Intent NLS definitions are only added to output JSON, and only when WITH_NLS_INFOS is
		// set; format options are echoed only for input JSON.
		if (!isForInput) {
			// Add the definition of the NLS information
			if (iOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS))
				// Intent Mask
				CommonVersionRequest.computeIntentsJson(iCtx, oVersioningJsonGenerator, iOptions.getIntentMask());
		}
			
		// Add used Format Option
		if (isForInput)
			appendFormatOptions(iCtx, iOptions, oVersioningJsonGenerator);
		
		oVersioningJsonGenerator.complete();
		
		return oVersioningJsonGenerator.toString();
	}

	/**
	 * Generate Json Output for a request
	 *
	 * @param iCtx
	 * @param oVersioningJsonGenerator
	 * @param iOptions
	 * @param iVersionCache
	 * @param iForInput
	 * @throws ENOVersioningException
	 *
	 **/
	@Override
	public void writeJson(Context iCtx, JsonWriter oVersioningJsonGenerator, ENOVersioningOptions iOptions,
		ENOVersioningCache  iVersionCache, boolean iForInput)
				throws ENOVersioningException {
		_log.trace("--> AllowedSemanticIntentsRequest::writeJson(For input: {} )",iForInput);

		// Options attached to this request take precedence over the global ones for the attribute
		// checks below; WITH_OBJECT_DETAIL, WITH_VERSION_MODE and WITH_ATTRIBUTES for the name
		// fields are still read from the global options.
		ENOVersioningOptions oOptions = this.getCurrentOptions() ;
		if (oOptions == null)
			oOptions = iOptions ;
		
		 boolean bForcePartialDetail = false ;
		 if (!iForInput)
			 bForcePartialDetail = iOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL) ;

		boolean bForcedDetail = false ;
	  // Either attribute option turns on the extra type and id fields; name, revision, current and
	  // versionid additionally need WITH_ATTRIBUTES in the global options.
	  if (oOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES) || oOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES))
		   bForcedDetail = true ;
		
		oVersioningJsonGenerator.openObject();

		// Special case for input
		addObjectIdInJson(iCtx, iVersionCache, bForcePartialDetail, oVersioningJsonGenerator, "id", getPhysicalId());

		// On the input side only the id is written; intents, mode, details and notifications are
		// output only.
		if (!iForInput) {
			if ((_oAuthorizedIntents != null) && (!_oAuthorizedIntents.isEmpty())) {
				oVersioningJsonGenerator.openArray("semantic");
				for (ENOVersioningSemanticRelationType value : _oAuthorizedIntents) {
					oVersioningJsonGenerator.addVal(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(value));
				}
				oVersioningJsonGenerator.closeArray();
			}

			// Version Scheme
			if (iOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_MODE)) {
				oVersioningJsonGenerator.openArray("mode");
				// Modes 2 and 3 both write "graph". For graph and linear modes, level 6 adds
				// "primary" and any other level adds "both"; mode 1 writes "none", plus "baseline"
				// when isConfiguredItem returns 1.
				switch (getVersionMode()) {
				case  1:
					oVersioningJsonGenerator.addVal("none") ;
					if (isConfiguredItem() == 1) {
						oVersioningJsonGenerator.addVal("baseline") ;
					}                			
					break ;
				case  2:
				case  3:
					oVersioningJsonGenerator.addVal("graph") ;
					if (getVersionLevel() == 6) {
						oVersioningJsonGenerator.addVal("primary") ;
					} else {
						oVersioningJsonGenerator.addVal("both") ;
					}
					break ;
				case  4:
					oVersioningJsonGenerator.addVal("linear") ;
					if (getVersionLevel() == 6) {
						oVersioningJsonGenerator.addVal("primary") ;
					} else {
						oVersioningJsonGenerator.addVal("both") ;
					}
					break ;
				default :
					break ;
				}
				oVersioningJsonGenerator.closeArray() ;
			}

			if (bForcedDetail) {
				ENOVersioningVersionImpl oObject = getObject() ;
				if (oObject != null) {
					// Additional Information Part
					oVersioningJsonGenerator.addVal("type", oObject.getType()) ;
					oVersioningJsonGenerator.addVal("logicalid", oObject.getLogicalId()) ;
					oVersioningJsonGenerator.addVal("majorid", oObject.getMajorId()) ;
					if (iOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {		            			
						oVersioningJsonGenerator.addVal("name", oObject.getLabel()) ;
						oVersioningJsonGenerator.addVal("revision", oObject.getCode()) ;
						oVersioningJsonGenerator.addVal("current", oObject.getMaturity()) ;
						oVersioningJsonGenerator.addVal("versionid", oObject.getVersionId()) ;
					} 
				}
			}
			
			appendNotificationsAndErrors(iCtx, oVersioningJsonGenerator) ;
		}

		oVersioningJsonGenerator.closeObject();

		_log.trace("<-- AllowedSemanticIntentsRequest::writeJson()");
	}

	@Override
	public String toString() {
		StringBuilder oBuf = new StringBuilder(200);
		oBuf.append("Authorized semantic version intents Request--> for: ").append(_iPhyId)
		.append(" / Type: ").append(_oType);

		if (_oAuthorizedIntents != null) {
			oBuf.append(System.lineSeparator());
			if (_oAuthorizedIntents.isEmpty()) {
				oBuf.append(" * No intent is authorized");
			} else {
				oBuf.append(" * Authorized intents: ").append(_oAuthorizedIntents);
			}
			oBuf.append(System.lineSeparator());
		}

		_addNotificationsAndErrors(oBuf);
		return oBuf.toString();
	}

}
