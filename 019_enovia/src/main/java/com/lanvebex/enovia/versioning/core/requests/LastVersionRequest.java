package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.interfaces.IRequestLastVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

/**
 * --------------------------------------------------------------------------------------------------------
 * Description:
 *  Request on last version associated to an input object.
 *  The main goal is to request if the input object is the last one (means object on a Branch) and if not
 * to return the candidates with the corresponding output with the attribute values / status
 * requested
 * [Input]:
 * Input of the object
 * - identifies by : {objectId}
 * --------------------------------------------------------------------------------------------------------    <br>
 * [Output]:
 *  For each input object, the service could return the following information :
 * [1] - the input object could be already the last or not. Information could be retrieved                     <br>
 * -    via the getter {@link #isLastVersion()} / {@link #setLastVersion(boolean)}
 *                                                                                                              <br>
 * [2] if the input object is not the last one of its branch
 * - via the getter of the candidates of the last versions {@link #getCandidateVersionIds()}                    <br>
 * - via the setter of the candidates {@link #setCandidateVersionIds(Set)}                                      <br>
 *                                                                                                              <br>
 */
public class LastVersionRequest extends CommonVersionRequest implements IRequestLastVersion {

	//----------------------------------------------------------------------------------------
	//
	//   Members
	//
	//----------------------------------------------------------------------------------------
	//<<< Input request

	/** Identification of the Version: as entered in the input Json */
	protected String    _versionId;

	//<<< Output information
	/** Is the input object is the last one of its branch */
	protected boolean   _isLastVersion = true ;

	/** List of candidates identification (in case where input is not the last one of its branch) */
	protected Set<String>   _oVersionIdCandidates =null;
	protected boolean _isMajorId = false ;

	//----------------------------------------------------------------------------------------
	//
	//   Constructor / Getter / Setter
	//
	//----------------------------------------------------------------------------------------

	public LastVersionRequest(String vid ) {
		super();
		// The stored id is the result of bidToBranch, not the raw input, so getVersionId,
		// validation, cache lookups and the "id" written to JSON all use the converted value.
		_versionId = bidToBranch(vid);
	}

	@Override
	public String getRequestName() {
		return "lastVersionRequests";
	}

	/**
	 * Reset the request information to revalidate
	 * an existing request with new inputs
	 */
	@Override
	public void reset() {
		_log.trace("<--> LastVersionRequest::reset()");
		super.reset();

		// Defaults match a freshly built request: assumed last, not a major id, no candidates. The
		// candidate set is cleared rather than replaced, so a set passed to setCandidateVersionIds
		// is emptied as well.
		_isLastVersion =true;
		_isMajorId = false;
		if (_oVersionIdCandidates!=null) _oVersionIdCandidates.clear();
	}
	/**
	 * Validate the request
	 * - Validation of the input id
	 *
	 * @param context
	 * @return the status of the request
	 */
	@Override
	public Status validate(Context context) {
		_log.trace("--> LastVersionRequest::validate({})",_versionId);

		// checked that the input object idref is set
		_checkObjectId(context, _versionId, "id" ) ;

		_log.trace("<-- LastVersionRequest::validate() --> {}", _status);
		return _status ;
	}

	// <<< OUTPUT
	/**
	 * Last version detected ?
	 */
	@Override
	public boolean isLastVersion() {
		return _isLastVersion;
	}
	/**
	 * Setter
	 */
	public void setLastVersion(boolean isLastVersion) {
		this._isLastVersion = isLastVersion;
	}

	/**
	 * Is major id
	 */
	public boolean isMajorId() {
		return _isMajorId;
	}
	/**
	 * Setter : major id
	 */
	public void setIsMajorId(boolean isMajorId) {
		_isMajorId = isMajorId ;
	}

	public Set<String> getCandidateVersionIds() {
		return _oVersionIdCandidates;
	}
	/**
	 * Setter
	 */
	public void setCandidateVersionIds(Set<String> versionIdCandidates) {
		this._oVersionIdCandidates = versionIdCandidates;
	}
	/**
	 * Getter : versionId
	 * @return
	 */
	public String getVersionId() {
		return _versionId ;
	}
	public void addCandidateVersionIds(String versionId) {
		// The set is created lazily; getCandidateVersionIds returns null until a candidate is
		// added or a set is given.
		if (_oVersionIdCandidates == null) _oVersionIdCandidates = new HashSet<>();
		_oVersionIdCandidates.add(versionId);
	}

	//----------------------------------------------------------------------------------------
	//
	//   JSON Management
	//
	//----------------------------------------------------------------------------------------

	/**
	 * For all the provided LastVersionRequest, build the corresponding string in
	 * JSON format
	 *
	 * @param context Context used for the global request
	 * @param globalStatus Status computed on global execution time
	 * @param lastVersionRequests List of the input request
	 * @param outputOptions Output options
	 * @param oVC Version cache
	 * @param inputContext For Input context ?
	 */
	public static String buildJsonFromLastVersion(Context context, ENOVersioningGlobalStatus globalStatus, Map<String, IRequestLastVersion> lastVersionRequests, ENOVersioningOptions outputOptions, ENOVersioningCache oVC, boolean inputContext) throws ENOVersioningException {
		_log.trace(" -- LastVersionRequest::buildJsonFromLastVersion()");
		JsonWriter jsonBuilder = new JsonWriter();

		// <<< Add the globalStatus & debug information
		if (globalStatus != null)
			globalStatus.addGlobalServiceResultJson(jsonBuilder);

		jsonBuilder.openArray("lastVersionRequests");
		for (Entry<String, IRequestLastVersion> inputLastVersionRequest : lastVersionRequests.entrySet()) {
			// <<< For each request ==> print the output
			((LastVersionRequest) inputLastVersionRequest.getValue()).writeJson(context, jsonBuilder, outputOptions, oVC,inputContext);
		}
		jsonBuilder.closeArray();


		// Input mode writes the format and authoring options so the JSON can be decoded again as a
		// request; output mode instead adds the intents mapping when NLS infos are asked for.
		if ( inputContext ) {
			appendFormatOptions(context, outputOptions, jsonBuilder);
			appendAuthoringOptions(context, outputOptions, jsonBuilder);
		}else {
			//     -> Add Infos (mapping of the Intents combination)
			if ( outputOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_NLS_INFOS)) {
				CommonVersionRequest.computeIntentsJson(context, jsonBuilder, outputOptions.getIntentMask());
			}
		}
		jsonBuilder.complete();
		return jsonBuilder.toString();
	}
	// ------------------------------------------------------- JSON Output IRequestVersion
	@Override
	public void writeJson(Context context, JsonWriter jsonBuilder, ENOVersioningOptions generalOptions, ENOVersioningCache oVC, boolean inputContext) throws ENOVersioningException {
		_log.trace("--> LastVersionRequest::writeJson(For input: {} )",inputContext);

		boolean webFormat = generalOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
		// Per-request options override the general ones when present; the web and detail flags are
		// still read from the general options.
		ENOVersioningOptions localOptions = getCurrentOptions() ;
		if (localOptions == null)
			localOptions = generalOptions;
		boolean isExtendedInfo = false;
		// Object details are only written in output mode.
		if (!inputContext)
			isExtendedInfo=generalOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_OBJECT_DETAIL);

		jsonBuilder.openObject() ;
		// Identification.
		addObjectIdInJson(context, oVC, isExtendedInfo, jsonBuilder, "id", _versionId);

		// Add the type (retrieve from the Object - limit to the select property)
		ContentBO vbo = oVC != null ? oVC.getContentBO(_versionId) : null;
		// The "type" value is only added when the cache holds the object, and is taken from its
		// selected "type".
		if (null != vbo ) {
			jsonBuilder.addVal("type", vbo.getSelectValue("type"));
		}
		if ( inputContext) {
			// Output : select according the attribute requested
			appendSelectAttributeInJson(context, jsonBuilder);
			appendAuthoringOptions(context, _options, jsonBuilder);
		}else {
			// <<< Output information
			jsonBuilder.addVal("islast", _isLastVersion) ;
			// "candidates" is omitted entirely when the set is null or empty, and decode treats a
			// missing key the same way, so the two round-trip.
			if ( _oVersionIdCandidates != null && !_oVersionIdCandidates.isEmpty()) {
				jsonBuilder.openArray("candidates");
				for ( String candidate: _oVersionIdCandidates ) {
					jsonBuilder.addVal(candidate);
				}
				jsonBuilder.closeArray();
			}
			// <<< Optional part
			//<<< Attributes / select / error
			ENOVersioningConversionServices oFC = null;
			// Without a cache a new conversion service is built for each written request.
			if ( oVC == null) { oFC = new ENOVersioningConversionServices(context);} else { oFC = oVC.getFormatConvertor(context);}

			if ( !localOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES) && !localOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES) ) {
				// Basic information
				if ( 'M' == getType()) {
					jsonBuilder.addVal("type","Branch");
				}else if ( isAttributeValueSet("type")) {
					jsonBuilder.addVal(context,oFC,"type",webFormat,(ENOVersioningAttribute) getAttributeValues().get("type"));
				}
			}else {

				// add the basic attributes block
				appendBasicAttributeInJson(context,jsonBuilder,webFormat,oFC);
			}
			appendAttributeResultInJson(context,jsonBuilder, webFormat,oFC) ;
			appendNotificationsAndErrors(context, jsonBuilder);
		}
		jsonBuilder.closeObject() ;

		_log.trace("<-- LastVersionRequest::writeJson()");
	}

	/**
	 * Build a global status and a List of InputLastVersionRequest
	 * from a Json , generated from the input Json
	 *
	 * @param context Context used for the request
	 * @param oFC Format Convertor (for attribute decoding)
	 * @param outputGlobalStatus Is the input Json comes from the service output and contains a global status
	 * @param json Json to be decoded
	 * @param mainOptions Options updated from the json
	 * @param lastVersionRequests OUT parameters: list (by input id) of InputLastVersionRequest retrieved from json
	 * @return Optional GlobalStatus that is part of the jSon (can be null)
	 */
	public static ENOVersioningGlobalStatus decodeLastVersionJson(Context context, ENOVersioningConversionServices oFC, boolean outputGlobalStatus, String json,ENOVersioningOptions mainOptions, Map<String, IRequestLastVersion> lastVersionRequests)
			throws ENOVersioningException {

		ENOVersioningGlobalStatus globalStatus = null;
		_log.trace("--> LastVersionRequest::decodeLastVersionJson");

		if (lastVersionRequests == null)
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
		// The map is cleared first, so it only ever holds the requests decoded from this json.
		lastVersionRequests.clear();

		JsonValue oValue = null;
		JsonObject jRoot = null;
		JsonArray jRequests = null;

		try {

			// Any parse failure, or a root that is not a JSON object, or a "lastVersionRequests"
			// value that is not an array, is reported as one generic JSON exception.
			jRoot = Json.createReader(new StringReader(json)).readObject();
			jRequests = jRoot.getJsonArray("lastVersionRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(context);
		}

		if (jRequests == null)
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey",
					"lastVersionRequests");
		// An empty request array is rejected rather than producing an empty result.
		if (jRequests.isEmpty())
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONNoRequestDefined",
					"lastVersionRequests");

		// Is the input object is a full result of a previous buildLastVersionJson
		// ==> contains status and error that must be reconstitute ?
		if (outputGlobalStatus)
			globalStatus = ENOVersioningGlobalStatus.decodeGlobalError(context, jRoot);
		// Global format / authoring options
		updateFormatOptionsFromJson(context, jRoot, mainOptions);
		// The global authoring options are read into mainOptions before the loop; each request
		// then derives its own options from them with the per-request call below.
		updateAuthoringOptionsFromJson(context, jRoot, mainOptions,true);

		// for each requests (Object
		for (Iterator<JsonValue> itr = jRequests.iterator(); itr.hasNext();) {
			oValue = itr.next();

			// each request must be an object
			if (oValue.getValueType() != JsonValue.ValueType.OBJECT)
				throw new ENOVersioningJsonException(context);

			JsonObject jRequest = (JsonObject) oValue;

			// Identification
			String id = null;
			// decodeLastVersionJson keys the output map by the raw "id" string while the request
			// itself stores bidToBranch(id); two inputs that convert to the same branch id still
			// produce two requests.
			oValue = null;
			if (!jRequest.containsKey("id"))
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "id");
			// getString throws if "id" is present but not a JSON string; this exception is not
			// wrapped into an ENOVersioningJsonException like the parse step above.
			id = jRequest.getString("id");
			_log.trace(" --> Input Id: {}", id);
			// Make sure to treat the same id is done only once
			if (lastVersionRequests.containsKey(id))
				continue;

			// create the local Request
			LastVersionRequest oFVR = new LastVersionRequest(id);
			// Only the first occurrence of a duplicated id is kept; later entries with the same
			// id, including their select and options, are skipped by the containsKey check above.
			lastVersionRequests.put(id, oFVR);
			ENOVersioningOptions currentOptions = updateAuthoringOptionsFromJson(context, jRequest, mainOptions,false);
			if ( jRequest.containsKey("output")) {
			}
			if (outputGlobalStatus) {

				if (jRequest.containsKey("islast"))
					oFVR.setLastVersion(jRequest.getBoolean("islast"));

				if (jRequest.containsKey("candidates")) {
					JsonArray tmpJa = jRequest.getJsonArray("candidates");
					if ( null != tmpJa && !tmpJa.isEmpty()) {
						Iterator<JsonValue> itr2 = tmpJa.iterator();
						while ( itr2.hasNext()) {
							JsonValue oVcandidate = itr2.next();
							// Every candidate must be a JSON string; one non-string entry aborts
							// the whole decode.
							if (oVcandidate.getValueType() != JsonValue.ValueType.STRING )
								throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.JSONFormatUnexpected");
							String candidate = ((JsonString) oVcandidate).getString() ;
							oFVR.addCandidateVersionIds(candidate);
						}
					}
				}

				JsonObject outAttributes = jRequest.getJsonObject("attributes");
				if(null != outAttributes && !outAttributes.isEmpty()) {
					Map<String, ENOVersioningAttribute> oMAttr = new HashMap<>();
					for (Entry<String, JsonValue> attr : outAttributes.entrySet()  ) {
						decodeAttributeValue(context, attr.getKey(), attr.getValue(), oMAttr, oFC );
					}
					oFVR.putAttributeValues(oMAttr);
					// In this mode every decoded attribute name is also registered as an attribute
					// to publish, so the values read from a previous output are published back
					// onto the input object.
					if (mainOptions.getFormatOptionValue(ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES)) {
						// Add the attributes to be published in the corresponding attributes of the input object
						for (Entry<String, ENOVersioningAttribute> attr : oMAttr.entrySet()  ) {
							oFVR.addAttributeToPublish(attr.getKey());
						}
					}

				}
				// error part to decode
				oFVR.decodeNotificationsAndErrors(context, jRequest);

			}else {
				// first time --> select is provided by the user
				if (jRequest.containsKey("select")) {
					JsonArray tmpJa = jRequest.getJsonArray("select");
					if (null != tmpJa && !tmpJa.isEmpty()) {
						Iterator<JsonValue> itr2 = tmpJa.iterator();
						/*<--> If "interface" is present in the Json Select list
                           we declare interface to be searched on the object associated to the input id
                    */
						boolean interfaceDetected =false;
						String value ;
						// A set is used so that a name repeated in the select array is published
						// once.
						Set<String> attributeToPublish= new HashSet<>();
						while ( itr2.hasNext()) {
							JsonValue v = itr2.next();

							if (v.getValueType() != JsonValue.ValueType.STRING)
								throw new ENOVersioningCheckException(context,
										"NonLinearVersioning.Error.JSONFormatUnexpected");
							value = ((JsonString) v).getString();

							// The keyword "interface" is never stored as an attribute; it only
							// switches on the interface search, declared with a null argument.
							if (value.equals("interface"))
								interfaceDetected= true;
							else attributeToPublish.add(value);
						}
						for (String att : attributeToPublish) {
							/*<--> Attribute to be searched */
							oFVR.addAttributeToPublish(att);
						}
						if ( interfaceDetected ) {
							// we declare interface to be searched
							oFVR.addInterfacesToPublish(null);
						}
						_log.trace("--> Attribute(s) declare in select clause: {} / Interfaces to be searched: {}",attributeToPublish,interfaceDetected);
					}
				} 
			}

			// Add the current option to clause
			oFVR.setOptions(currentOptions);
			// decode error part
			if (outputGlobalStatus) oFVR.decodeNotificationsAndErrors(context, jRequest);
		}

		_log.trace("<-- LastVersionRequest::decodeLastVersionJson() --> {}",
				lastVersionRequests.size());

		return globalStatus;
	}

	//----------------------------------------------------------------------------------------
	//
	//   toString() Method
	//
	//----------------------------------------------------------------------------------------
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		// _isLastVersion takes precedence: candidates are not listed when the request is marked as
		// last.
		if ( _isLastVersion ) sb.append(" For Version id: ").append(_versionId).append(" --> last of version branch").append(System.lineSeparator());
		else if ( _oVersionIdCandidates != null && ! _oVersionIdCandidates.isEmpty() ){
			sb.append(" For Version id: ").append(_versionId).append(" --> could be replaced by:").append(System.lineSeparator());
			String tmp ;
			for (Iterator<String> itr = _oVersionIdCandidates.iterator() ; itr.hasNext() ; ) {
				tmp = itr.next() ;
				sb.append("  + ").append(tmp).append(System.lineSeparator());
			}
		}else {
			sb.append(" For Version id: ").append(_versionId).append(" --> No candidate identified.").append(System.lineSeparator());
		}
		if ( _isMajorId ) sb.append("(Major ids)").append(System.lineSeparator()) ;
		// Select attributes
		_attributeSelectToString(sb);
		// Attribute  Values
		_attributeValuesToString(sb);
		// Attribute to Publish
		_attributeRequestToString(sb);
		// Notification
		_addNotificationsAndErrors(sb);

		return sb.toString();
	}
}
