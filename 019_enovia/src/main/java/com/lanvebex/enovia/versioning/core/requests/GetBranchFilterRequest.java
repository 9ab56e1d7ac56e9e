package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestGetBranchFilter;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Request that reads one branch filter, named by its id, and carries back a snapshot and an
 * optional map of filter entries.
 */
public class GetBranchFilterRequest extends CommonVersionRequest implements IRequestGetBranchFilter {

	/* request attributes */
	private String _iFilterId = null;
	private String _iPhysicalId = null;
	private String _oSnapshot = null;
	private Map<String, String> _oFilterMap = null;
	private ENOVersioningVersionImpl _oObject = null;

	public GetBranchFilterRequest(String filterId) {
		super();
		this._iFilterId = filterId;
	}

	/**
	 * A non-null snapshot changes the output: writeJson then exports id and snapshot, and toString
	 * reports that no filter is applied.
	 */
	public GetBranchFilterRequest(String filterId, String snapshot) {
		super();
		this._iFilterId = filterId;
		this._oSnapshot = snapshot;
	}

	/**
	 * @return the phyId
	 */
	public String getPhysicalId() {
		return _iPhysicalId;
	}

	@Override
	public String getFilterId() {
		return _iFilterId;
	}

	public void setFilterId(String filterId) {
		GetBranchFilterRequest._log.trace("<--> GetBranchFilterRequest::setFilterId({})", filterId);
		this._iFilterId = filterId;
	}

	@Override
	public String getRequestName() {
		return "branchFilterRequests";
	}

	@Override
	public void reset() {
		GetBranchFilterRequest._log.trace("<--> GetBranchFilterRequest::reset()");

		super.reset();
		// The filter map is only created by addSnapshot, so it may still be null here. Clearing it
		// keeps the same instance for reuse.
		if (this._oFilterMap != null) {
			this._oFilterMap.clear();
		}
		this._oObject = null;
		this._iFilterId = null;
		this._oSnapshot = null;
		this._iPhysicalId = null;

	}

	@Override
	public Status validate(Context context) {
		GetBranchFilterRequest._log.trace("<--> GetBranchFilterRequest::validate()");
		// The filter id is checked under the JSON key "id", the key that decoding reads it from.
		_checkObjectId(context, _iFilterId, "id");
		return this._status;
	}

	/**
	 * @return the object used as filter
	 */
	public ENOVersioningVersionImpl getObject_2() {
		return this._oObject;
	}

	public void setObject(ENOVersioningVersionImpl iObject) {
		this._oObject = iObject;
	}

	/**
	 * @return the version mode of the object's factory, 0 if there is none
	 */
	public short getVersionMode() {
		// Returns 0 when there is no object or the object has no factory. Callers cannot tell that
		// case from a real mode of 0.
		short mode = 0;
		if (this._oObject != null) {
			ENOVersioningItemVersionHandlerFactory fact = this._oObject.getFactory();
			if (fact != null) {
				mode = fact.getVersionMode();
			}
			GetBranchFilterRequest._log.trace("<--> GetBranchFilterRequest::getVersionMode() ==> Factory: {} / Mode {}",
					fact, mode);
		}
		return mode;
	}

	/**
	 * @return the version level of the object's factory, 0 if there is none
	 */
	public short getVersionLevel() {
		// Like getVersionMode, this returns 0 when there is no object or factory.
		short level = 0;
		if (this._oObject != null) {
			ENOVersioningItemVersionHandlerFactory fact = this._oObject.getFactory();
			if (fact != null) {
				level = fact.getVersionLevel();
			}
			GetBranchFilterRequest._log.trace("<--> GetBranchFilterRequest::getVersionLevel() ==> Factory: {} / Mode {}",
					fact, level);
		}
		return level;
	}

	/**
	 * @return the snapshot
	 */
	public String getSnapshot() {
		return this._oSnapshot;
	}

	/**
	 * @param iSnapshot the snapshot to set
	 */
	public void setSnapshot(String iSnapshot) {
		this._oSnapshot = iSnapshot;
	}

	/**
	 * @param iKey   the filter key
	 * @param iValue the filter value, ignored when null
	 */
	public void addSnapshot(String iKey, String iValue) {
		// Null values are dropped without touching the map. The map is created on the first
		// non-null value, and a repeated key overwrites the earlier value.
		if (iValue != null) {
			if (this._oFilterMap == null) {
				this._oFilterMap = new HashMap<>();
			}
			this._oFilterMap.put(iKey, iValue);
		}
		GetBranchFilterRequest._log.trace("<--> GetBranchFilterRequest::addFilter() added <{},{}> to map {}", iValue,
				iKey, this._oFilterMap);
	}

	/** STATIC **/
	public static ENOVersioningGlobalStatus decodeGetBranchFilterRequestJson(Context context, boolean iInputFlag,
			String json, ENOVersioningOptions iOptions, List<IRequestGetBranchFilter> iRequests)
			throws ENOVersioningException {
		GetBranchFilterRequest._log.trace("--> GetBranchFilterRequest::decodeGetBranchFilterRequestJson({})", json);
		if ((iRequests == null) || (iRequests == null)) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
		}
		// The caller's list is emptied first. If a later entry fails to parse, the list keeps the
		// requests added before the failure.
		iRequests.clear();

		JsonObject json_container = null;
		JsonArray json_requests = null;
		// Malformed text, a root that is not an object, or a non-array value under the key all
		// turn into the same generic JSON exception.
		try {
			JsonReader jsonReader = Json.createReader(new StringReader(json));
			json_container = jsonReader.readObject();
			json_requests = json_container.getJsonArray("branchFilterRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(context);
		}
		if (json_requests == null) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey",
					"branchFilterRequests");
		}
		// An empty array is an error, so a successful decode always yields at least one request.
		if (json_requests.isEmpty()) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONNoRequestDefined",
					"branchFilterRequests");
		}

		ENOVersioningGlobalStatus status = null;
		// The global status is only decoded for input JSON. Otherwise null is returned.
		if (iInputFlag) {
			status = ENOVersioningGlobalStatus.decodeGlobalError(context, json_container);
		}

		JsonObject json_request = null;
		for (JsonValue json_val : json_requests) {
			// Every array element must be an object holding "id". A non-string id makes getString
			// throw instead of raising a versioning exception.
			if (json_val.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(context);
			}
			json_request = (JsonObject) json_val;
			if (!json_request.containsKey("id")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "id");
			}
			String filterId = json_request.getString("id");
			GetBranchFilterRequest versionRequest = new GetBranchFilterRequest(filterId);
			versionRequest.setFilterId(filterId);
			iRequests.add(versionRequest);

			// Get/export status debug logs and error
			if (iInputFlag) {
				versionRequest.decodeNotificationsAndErrors(context, json_request);
			}
		}
		GetBranchFilterRequest._log.trace("<-- GetBranchFilterRequest::decodeGetBranchFilterRequestJson( {} requests )",
				iRequests.size());
		return status;
	}

	/**
	 * entry point of JSON generation for the global request
	 * 
	 * @param context     user context
	 * @param iStatus     global status, may be null
	 * @param requests    data to export
	 * @param a_MqlOption format options
	 * @param cache       cache
	 * @param iIsInput    if true export for input
	 * @return the JSON string
	 */
	public static String buildJsonFromGetBranchFilterRequest(Context context, ENOVersioningGlobalStatus iStatus,
			List<IRequestGetBranchFilter> requests, ENOVersioningOptions a_MqlOption, ENOVersioningCache cache,
			boolean iIsInput) {
		GetBranchFilterRequest._log.trace("--> GetBranchFilterRequest::buildJsonFromGetBranchFilterRequest({})",
				requests.size());

		// create the Json writer
		JsonWriter jsonWriter = new JsonWriter();
		if (iStatus != null) {
			iStatus.addGlobalServiceResultJson(jsonWriter);
		}

		// This array key is the same as getRequestName() and the key the decoder reads.
		jsonWriter.openArray("branchFilterRequests");

		// write item versions
		for (IRequestGetBranchFilter r : requests) {
			// Every element must be a GetBranchFilterRequest. Any other implementation of the
			// interface causes a ClassCastException here.
			GetBranchFilterRequest req = (GetBranchFilterRequest) r;
			req.writeJson(context, jsonWriter, a_MqlOption, cache, iIsInput);
		}
		jsonWriter.closeArray();

		// Format options are only appended for input JSON, after the request array.
		if (iIsInput) {
			// Add format options
			appendFormatOptions(context, a_MqlOption, jsonWriter);
		}
		// complete the Json string
		jsonWriter.complete();

		GetBranchFilterRequest._log.trace("<-- GetBranchFilterRequest::buildJsonFromGetBranchFilterRequest({})",
				jsonWriter.toString());
		return jsonWriter.toString();
	}

	/**
	 * version request export in JSON
	 * 
	 * @param context      user context
	 * @param a_JsonWriter output JSON generator
	 * @param a_MqlOption  format options
	 * @param a_Cache      cache
	 * @param a_InputFlag  if true export for input
	 */
	@Override
	public void writeJson(Context context, JsonWriter a_JsonWriter, ENOVersioningOptions a_MqlOption,
			ENOVersioningCache a_Cache, boolean a_InputFlag) {
		GetBranchFilterRequest._log.trace("--> GetBranchFilterRequest::writeJson(For input: {} )", a_InputFlag);
		ENOVersioningOptions finalOptions = getCurrentOptions();
		if (finalOptions == null) {
			finalOptions = a_MqlOption;
		}
		a_JsonWriter.openObject();
		// For input, the request object holds only the id. For output, id and snapshot appear only
		// when a snapshot is set.
		if (!a_InputFlag) {
			// export result --> for debug purpose
			if (this._oSnapshot != null) {
				a_JsonWriter.addVal("id", this._iFilterId);
				// The snapshot is written unquoted, so it must already be valid JSON text.
				a_JsonWriter.addValNoQuote("snapshot", this._oSnapshot);
			}

			// Export exception encountered during request execution
			appendNotificationsAndErrors(context, a_JsonWriter);
		} else {
			a_JsonWriter.addVal("id", this._iFilterId);
		}

		a_JsonWriter.closeObject();
		GetBranchFilterRequest._log.trace("[DEBUG] snapshot : {} ", this._oSnapshot);
		GetBranchFilterRequest._log.trace("<-- GetBranchFilterRequest::writeJson()");
	}

	/**
	 * debug information
	 */
	@Override
	public String toString() {
		StringBuilder sbDebug = new StringBuilder(200);
		sbDebug.append("Get Branch Filter Request--> for: ").append(this._iFilterId);
		sbDebug.append(" / Type: ").append(this._oType);
		// A set snapshot hides the filter map in this output, even when the map has entries.
		if (this._oSnapshot != null) {
			sbDebug.append(System.lineSeparator()).append(" * No filter is applied");
		} else {
			sbDebug.append(" * Filters: ").append(_oFilterMap);
		}
		sbDebug.append(System.lineSeparator());
		this._addNotificationsAndErrors(sbDebug);
		return sbDebug.toString();
	}

}
