/*
 * Treats a physical id as the root whose child versions are asked for. Requests are decoded from a
 * JSON container into a map keyed by that id, checked by validate, and written back out by
 * buildJsonFromChildrenRequest, which calls writeJson on each one. The father and children fields
 * start empty and are filled through setFather and setChildren; setChildren also sets the expanded
 * flag. writeJson reads that flag to choose between a "children" array and a "partial" marker, so
 * setChildren has to run before output is built for the children to appear.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningConversionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestGetComposition;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/**
 * children discovery request
 *
 */
public class GetCompositionRequest extends CommonVersionRequest implements IRequestGetComposition {
	/* request attributes */
	private String _iFatherPhyId = null; // provides the root
	/**
	 * Gives the label, code and other details written next to the id on output; while it is null,
	 * writeJson writes only the id for the father.
	 */
	private ENOVersioningVersionImpl _oFather = null; // for pure output
	/**
	 * Typed with a lower bound so setChildren can store a list of ENOVersioningVersionImpl, which
	 * getChildren casts back to a list of ENOVersioningVersion.
	 */
	private List<? super ENOVersioningVersionImpl> _oChildrenList = null; // List of child data in output
	/**
	 * True once setChildren has run, even if it was given null or an empty list; cleared only by
	 * reset.
	 */
	private boolean _oIsExpanded = false;

	public GetCompositionRequest(String phyId) {
		super();
		this._iFatherPhyId = phyId;
	}

	/**
	 * Stores scope in the inherited reason field and type in the inherited type field, the same
	 * fields that decoding fills through setReason and setType.
	 */
	public GetCompositionRequest(String phyId, char scope, char type) {
		super();
		this._iFatherPhyId = phyId;
		this._oReason = scope;
		this._oType = type;
	}

	/**
	 * @return the phyId
	 */
	public String getPhysicalId() {
		return this._iFatherPhyId;
	}

	/**
	 * @return the father version
	 */
	@Override
	public ENOVersioningVersionImpl getFather() {
		return this._oFather;
	}

	/**
	 * Set the father version
	 */
	public void setFather(ENOVersioningVersionImpl father) {
		this._oFather = father;
	}

	/**
	 * @return the child versions
	 */
	public List<ENOVersioningVersion> getChildren() {
		// Returns the list given to setChildren as it is, or null if there was none.
		return (List<ENOVersioningVersion>) this._oChildrenList;
	}

	/**
	 * Set the child versions and mark the structure as expanded
	 * 
	 * @param a_children
	 */
	public void setChildren(List<ENOVersioningVersionImpl> a_children) {
		// The flag is set before the list is stored, so after any call, even with null, writeJson
		// stops writing "partial": true.
		this._oIsExpanded = true;
		this._oChildrenList = a_children;
	}

	public boolean isChilListComputed() {
		return this._oIsExpanded;
	}

	@Override
	public String getRequestName() {
		return "getChildren";
	}

	/**
	 * Clears only the output side (father, children, expanded flag); the father physical id stays,
	 * so a later validate still checks the same id.
	 */
	@Override
	public void reset() {
		GetCompositionRequest._log.trace("<--> GetCompositionRequest::reset()");
		super.reset();
		this._oFather = null;
		this._oChildrenList = null;
		this._oIsExpanded = false;
	}

	/**
	 * Validation of input request: checks the father id
	 */
	@Override
	public Status validate(Context context) {
		GetCompositionRequest._log.trace("--> GetCompositionRequest::validate()");

		// _checkObjectId records its result in the inherited _status, which is then returned, so
		// this method takes its outcome from that shared field.
		_checkObjectId(context, this._iFatherPhyId, "id");
		GetCompositionRequest._log.trace("<-- GetCompositionRequest::validate() --> {}", this._status);
		return this._status;
	}

	/** STATIC **/
	public static ENOVersioningGlobalStatus decodeChildrenRequestJson(Context context, boolean iInputFlag, String json,
			ENOVersioningOptions iOptions, Map<String, IRequestGetComposition> iRequests)
			throws ENOVersioningException {
		GetCompositionRequest._log.trace("--> GetCompositionRequest::decodeChildrenRequestJson");
		// Only a null map is refused; a non-null map is emptied next, so entries from an earlier
		// decode never mix with the new ones.
		if (iRequests == null) {
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.GraphVersionsNull");
		}
		iRequests.clear();
		String jsonkey;
		// The key of the request array depends on direction: "children" when decoding input and
		// "getChildren" otherwise.
		if (iInputFlag) {
			jsonkey = "children";
		} else {
			jsonkey = "getChildren";
		}

		JsonObject json_container = null;
		JsonArray json_requests = null;
		// Any failure while parsing or reading the array, including text that is not a JSON
		// object, is turned into a generic JSON exception.
		try {
			JsonReader jsonReader = Json.createReader(new StringReader(json));
			json_container = jsonReader.readObject();
			json_requests = json_container.getJsonArray(jsonkey);
		} catch (Exception e) {
			throw new ENOVersioningJsonException(context);
		}
		// getJsonArray returns null when the key is absent, which becomes a missing-key error
		// naming the key that was used.
		if (json_requests == null) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", jsonkey);
		}
		if (json_requests.isEmpty()) {
			throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONNoRequestDefined", jsonkey);
		}

		ENOVersioningGlobalStatus status = null;
		JsonObject json_request = null;

		if (iInputFlag) {
			status = ENOVersioningGlobalStatus.decodeGlobalError(context, json_container);
		}

		// Read the format options of the container
		GetCompositionRequest.updateFormatOptionsFromJson(context, json_container, iOptions);
		for (JsonValue json_val : json_requests) {
			if (json_val.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(context);
			}
			json_request = (JsonObject) json_val;
			if (!json_request.containsKey("id")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "id");
			}
			// The id must be a JSON string; for a number, Jakarta JSON getString throws
			// ClassCastException, which is not caught here.
			String nextVersionId = json_request.getString("id");

			// read attribute list
			JsonArray json_attributes = json_request.getJsonArray("attributes");
			Set<String> attributeSet = null;
			// An absent or empty "attributes" array leaves attributeSet null, and later steps
			// treat that as "no attribute selection".
			if ((json_attributes != null) && (!json_attributes.isEmpty())) {
				attributeSet = new HashSet<>();
				for (JsonValue json_attribute : json_attributes) {
					// Every entry must be a string; for example ["name", 3] fails on the 3 even
					// though "name" was already added.
					if (json_attribute.getValueType() != JsonValue.ValueType.STRING) {
						throw new ENOVersioningJsonException(context);
					}
					String attrName = ((JsonString) json_attribute).getString();
					attributeSet.add(attrName);
					GetCompositionRequest._log.trace("* Attribute: {}", attrName);
				}
			}

			// Two entries with the same id stop decoding with a check error, so the map keys stay
			// unique; entries already added remain in the map.
			if (iRequests.containsKey(nextVersionId)) {
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OneSourceAtOnce");
			}

			GetCompositionRequest versionRequest = new GetCompositionRequest(nextVersionId);
			if (attributeSet != null) {
				versionRequest.addAttributesToPublish(attributeSet);
			}

			GetCompositionRequest._log.trace("* For {} ==> {}\n", nextVersionId, versionRequest);

			// The request is put into the map before its type, reason and options are set; the map
			// holds the same object, so the later setters still reach it.
			iRequests.put(nextVersionId, versionRequest);

			// Type and reason are read only for input, and only when "t" is present; without "t"
			// the constructor defaults stay in place.
			if (iInputFlag) {
				// read scope and type
				char tmpScope = 'R';
				char tmpType = '?';

				if (json_request.containsKey("t")) {
					// Only B, R, M and P are kept; any other string becomes '?'. For example
					// {"t":"M","completion":true} gives type 'M' and reason 'C', while {"t":"X"}
					// gives type '?' and reason 'R'.
					switch (json_request.getString("t")) {
					case "B":
						tmpType = 'B';
						break;
					case "R":
						tmpType = 'R';
						break;
					case "M":
						tmpType = 'M';
						break;
					case "P":
						tmpType = 'P';
						break;
					default:
						tmpType = '?';
						break;
					}
					versionRequest.setType(tmpType);
					if ((json_request.containsKey("completion")) && (json_request.getBoolean("completion"))) {
						tmpScope = 'C';
					}
					versionRequest.setReason(tmpScope);
				}

				// Partial flag: false by default, only logged
				boolean tmpExpand = false;
				if (json_request.containsKey("partial")) {
					tmpExpand = json_request.getBoolean("partial");
				}
				GetCompositionRequest._log.trace("* Expand computed: {}", tmpExpand);
			}
			// Each request gets its own options object built from the shared iOptions, so setting
			// WITH_ATTRIBUTES below affects only this request.
			ENOVersioningOptions reqOptions = new ENOVersioningOptions(iOptions);

			if ((attributeSet != null) && (!attributeSet.isEmpty())) {
				// Request a return with attributes value
				reqOptions.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
			}
			versionRequest.setOptions(reqOptions);

			// Get/export status debug logs and error
			if (iInputFlag) {
				// Notifications and errors of each request are read from its own JSON object,
				// while the global error was read from the container above.
				versionRequest.decodeNotificationsAndErrors(context, json_request);
			}
		}
		GetCompositionRequest._log.trace("<-- GetCompositionRequest::decodeChildrenRequestJson()");
		return status;
	}

	/**
	 * entry point of JSON generation for the global request
	 * 
	 * @param context           user context
	 * @param iStatus           global status, may be null
	 * @param requests          data to export
	 * @param a_MqlOption       format options
	 * @param a_VersionServices services providing the cache, may be null
	 * @param iIsInput          if true export for input
	 * @param iOutputOnHub      unused
	 * @return the JSON string
	 * @throws ENOVersioningException
	 */
	public static String buildJsonFromChildrenRequest(Context context, ENOVersioningGlobalStatus iStatus,
			Map<String, IRequestGetComposition> requests, ENOVersioningOptions a_MqlOption,
			ENOVersioningItemVersionServices a_VersionServices, boolean iIsInput, boolean iOutputOnHub)
			throws ENOVersioningException {
		// Flows the other way from decodeChildrenRequestJson: it turns a map of requests back into
		// one JSON string, with an optional global status first.
		GetCompositionRequest._log.trace("--> GetCompositionRequest::buildJsonFromChildrenRequest()");
		// create the Json writer
		JsonWriter jsonWriter = new JsonWriter();

		// Without services the cache stays null, and writeJson then builds a new conversion
		// service for each request.
		ENOVersioningCache cache = null;
		if (a_VersionServices != null) {
			cache = a_VersionServices.getCache();
		}
		if (iStatus != null) {
			iStatus.addGlobalServiceResultJson(jsonWriter);
		}
		// For input the array is named "getChildren", otherwise "children".
		if (iIsInput) {
			jsonWriter.openArray("getChildren");
		} else {
			jsonWriter.openArray("children");
		}
		Set<String> alreadyDumped = new HashSet<>(20);
		// Requests are written in the iteration order of the map that was passed in; a request
		// whose physical id is already in alreadyDumped is skipped.
		for (Map.Entry<String, IRequestGetComposition> entry : requests.entrySet()) {
			GetCompositionRequest req = (GetCompositionRequest) entry.getValue();
			if (!alreadyDumped.contains(req.getPhysicalId())) {
				req.writeJson(context, jsonWriter, a_MqlOption, cache, iIsInput, alreadyDumped);
			}
		} // end of for
		jsonWriter.closeArray();

		// Input JSON carries the format options; output JSON carries intents, and only when
		// WITH_NLS_INFOS is set.
		if (iIsInput) {
			// Add format options
			appendFormatOptions(context, a_MqlOption, jsonWriter);
		} else if (a_MqlOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS)) {
			// Write intents
			CommonVersionRequest.computeIntentsJson(context, jsonWriter, 16777215);
		}

		// complete the Json string
		jsonWriter.complete();
		GetCompositionRequest._log.trace("<-- GetCompositionRequest::buildJsonFromChildrenRequest()");
		return jsonWriter.toString();
	}

	/**
	 * Version request export in JSON
	 * 
	 * @param context      user context
	 * @param a_JsonWriter output JSON generator
	 * @param a_MqlOption  options in JSON
	 * @param a_Cache      cache
	 * @param a_InputFlag  if true export for input
	 * 
	 * @throws ENOVersioningException
	 */
	@Override
	public void writeJson(Context context, JsonWriter a_JsonWriter, ENOVersioningOptions a_MqlOption,
			ENOVersioningCache a_Cache, boolean a_InputFlag) throws ENOVersioningException {
		// Delegates with a null set, so a single request can be written without the skip set used
		// by buildJsonFromChildrenRequest.
		writeJson(context, a_JsonWriter, a_MqlOption, a_Cache, a_InputFlag, null);
	}

	/**
	 * Version request export in JSON
	 * 
	 * @param context        user context
	 * @param a_JsonWriter   output JSON generator
	 * @param a_MqlOption    options in JSON
	 * @param a_Cache        cache
	 * @param a_InputFlag    if true export for input
	 * @param a_AlreadyDumps set of physical ids already exported, not used here
	 */
	public void writeJson(Context context, JsonWriter a_JsonWriter, ENOVersioningOptions a_MqlOption,
			ENOVersioningCache a_Cache, boolean a_InputFlag, Set<String> a_AlreadyDumps)
			throws ENOVersioningException {
		GetCompositionRequest._log.trace("--> GetCompositionRequest::writeJson(For input: {} )", a_InputFlag);

		// Options attached to the request by decoding take priority; the caller's options are used
		// only when the request has none.
		ENOVersioningOptions finalOptions = getCurrentOptions();
		if (finalOptions == null) {
			finalOptions = a_MqlOption;
		}
		boolean isWithObjectDetail = false;
		// Object detail applies only to output; input JSON always writes the bare id through
		// addObjectIdInJson.
		if (!a_InputFlag) {
			isWithObjectDetail = a_MqlOption
					.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL);
		}
		a_JsonWriter.openObject();

		addObjectIdInJson(context, a_Cache, isWithObjectDetail, a_JsonWriter, "id", getPhysicalId());

		ENOVersioningVersionImpl father = getFather();
		if (father != null) {
			a_JsonWriter.addVal("label", father.getLabel());
			a_JsonWriter.addVal("code", father.getCode());
		}

		// For input the object carries the id, father label and code if set, the selected
		// attributes and the authoring options; nothing from the output branch.
		if (a_InputFlag) {
			appendSelectAttributeInJson(context, a_JsonWriter);
			appendAuthoringOptions(context, _options, a_JsonWriter);
		} else {
			if (father != null) {
				if (a_MqlOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL)) {
					a_JsonWriter.addVal("thumbnail", father.getThumbnail());
					a_JsonWriter.addVal("icon", father.getIcon());
				}
				// This gate reads the request's own options, while the inner check below reads the
				// caller's. With the request's WITH_ATTRIBUTES true and the caller's false, type,
				// logicalid and majorid are written, but name, revision, current and versionid are
				// not.
				if (finalOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)
						|| finalOptions.getFormatOptionValue(
								ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) {
					a_JsonWriter.addVal("type", father.getType());
					a_JsonWriter.addVal("logicalid", father.getLogicalId());
					a_JsonWriter.addVal("majorid", father.getMajorId());

					if (a_MqlOption.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
						// Write attributes
						a_JsonWriter.addVal("name", father.getLabel());
						a_JsonWriter.addVal("revision", father.getCode());
						a_JsonWriter.addVal("current", father.getMaturity());
						a_JsonWriter.addVal("versionid", father.getVersionId());
					}
				}
			}
			List<ENOVersioningVersion> children = getChildren();
			// Three cases: expanded with at least one child writes the array; expanded with a null
			// or empty list writes neither the array nor "partial"; not expanded writes "partial":
			// true.
			if ((isChilListComputed()) && (children != null) && (!children.isEmpty())) {
				a_JsonWriter.openArray("children");
				for (ENOVersioningVersion version : children) {
					ENOVersioningVersionImpl c = (ENOVersioningVersionImpl) version;
					// Null entries in the child list are skipped, so the array can hold fewer
					// objects than the list has elements.
					if (c != null) {
						a_JsonWriter.openObject();

						addObjectIdInJson(context, a_Cache, isWithObjectDetail, a_JsonWriter, "id",
								c.getPhysicalId());

						a_JsonWriter.addVal("label", c.getLabel());
						a_JsonWriter.addVal("code", c.getCode());
						// Children always get their type, unlike the father, whose type depends on
						// the attribute options.
						a_JsonWriter.addVal("type", c.getType());

						// For children both checks read the caller's options, not the request's
						// own options used for the father.
						if (a_MqlOption.getFormatOptionValue(
								ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES)) {
							a_JsonWriter.addVal("logicalid", c.getLogicalId());
							a_JsonWriter.addVal("majorid", c.getMajorId());
						} // end if system attributes
						if (a_MqlOption
								.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES)) {
							// Write attributes
							a_JsonWriter.addVal("name", c.getLabel());
							a_JsonWriter.addVal("revision", c.getCode());
							a_JsonWriter.addVal("current", c.getMaturity());
							a_JsonWriter.addVal("versionid", c.getVersionId());
						} // end if Attribute
						a_JsonWriter.closeObject();
					}
				}
				a_JsonWriter.closeArray();
			} else if (!isChilListComputed()) {
				a_JsonWriter.addVal("partial", true);
			} // end children

			boolean withKernelFormat = a_MqlOption
					.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT);

			ENOVersioningConversionServices enoConverter = null;
			// A cache, when given, supplies the format convertor; otherwise a new one is built
			// from the context for this call.
			if (a_Cache == null) {
				enoConverter = new ENOVersioningConversionServices(context);
			} else {
				enoConverter = a_Cache.getFormatConvertor(context);
			}
			// Both attribute blocks share the kernel-format flag and the same convertor, so their
			// value formatting matches.
			appendBasicAttributeInJson(context, a_JsonWriter, withKernelFormat, enoConverter);
			appendAttributeResultInJson(context, a_JsonWriter, withKernelFormat, enoConverter);

			// Export exception encountered during request execution
			appendNotificationsAndErrors(context, a_JsonWriter);
		}

		// Closes the object opened at the start, in both branches, so each request adds exactly
		// one balanced object to the array.
		a_JsonWriter.closeObject();
		GetCompositionRequest._log.trace("<-- GetCompositionRequest::writeJson()");
	}

	/**
	 * debug information
	 */
	@Override
	public String toString() {
		StringBuilder sbDebug = new StringBuilder(200);
		sbDebug.append("Get Children version Request--> for: ").append(this._iFatherPhyId);
		// Attributes are listed only when a selection exists; null names in the set are left out.
		if ((_attributesSet != null) && (!_attributesSet.isEmpty())) {
			sbDebug.append(System.lineSeparator()).append(" Attribute list:").append(System.lineSeparator());
			for (String a : _attributesSet) {
				if (a != null) {
					sbDebug.append(" . \"").append(a).append("\"").append(System.lineSeparator());
				}
			}
		}
		sbDebug.append("  + Father version: ").append(this._oFather).append(" / Is structure is expanded: ")
				.append(this._oIsExpanded).append(System.lineSeparator());

		// A list that was set but is empty is shown as "No child found", the same as a list that
		// was never set; the expanded flag printed above tells the two apart.
		if ((_oChildrenList == null) || (_oChildrenList.isEmpty())) {
			sbDebug.append("  + No child found.").append(System.lineSeparator());
		} else {
			List<ENOVersioningVersion> children = getChildren();
			sbDebug.append("  + ").append(children.size()).append(" child(ren) found.")
					.append(System.lineSeparator());
			for (ENOVersioningVersion c : children) {
				sbDebug.append("  + ").append(c).append(System.lineSeparator());
			}
		}
		this._addNotificationsAndErrors(sbDebug);
		return sbDebug.toString();
	}

}
