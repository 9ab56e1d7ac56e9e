/*
 * Represents a request for the version graph of one item, and turns such requests to and from
 * JSON. decodeVersionGraphJson parses a JSON array into a caller-supplied map that holds one
 * GraphVersionRequest per entry, keyed by the id read from the entry. buildJsonFromGraphRequest
 * walks that map and lets each request write itself through writeJson. writeJson writes only the
 * id, builds a partial graph from the cache, or delegates to the graph handler supplied by
 * setGraphHandler. reset drops that handler, so a graph is written in full only when
 * setGraphHandler is called after the last reset.
 */
package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.transaction.ENOVersioningTransaction;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestGraphVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningFormatOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

/**
 * Per-request state: the branch id, the attribute and version-id filters, the partial flag and the
 * graph handler that writeJson uses to emit versions.
 */
public class GraphVersionRequest extends CommonVersionRequest implements IRequestGraphVersion {

	/**
	 * Holds the constructor argument after bidToBranch; this is what getPhysicalId, validation and
	 * JSON output use.
	 */
	private String _iVersionPhyId = null;
	/**
	 * Low 24 bits set; passed unchanged to every graph handler writeJson call, since nothing in
	 * this class modifies it.
	 */
	private int _nIntentMask = 0x00FFFFFF;
	private String _uql = null;
	private ENOVersioningItemVersionHandlerGraph _graphHandler = null;
	/**
	 * When true, writeJson rebuilds a partial handler from the cache on every call and ignores any
	 * handler set earlier.
	 */
	private boolean _lPartialGraph = false;
	
	/**
	 * Starts as an empty set, so getVersionIdsToKeep returns null only after
	 * setVersionIdsToKeep(null).
	 */
	private Set<String> _versionPidsToKeep = new HashSet<String>();
	
	public GraphVersionRequest(final String iObject ) {
		super();
		_iVersionPhyId = bidToBranch(iObject);
	}
	public GraphVersionRequest(final String iObject , Set<String> attributesSet) {
		super();
		_iVersionPhyId = bidToBranch(iObject);
		_attributesSet = attributesSet;
	}
	/**
	 * Same as the String variant, but the id comes from the version object's physical id.
	 */
	public GraphVersionRequest(final ENOVersioningVersionImpl iObject, Set<String> attributesSet, boolean parityStatus) {
		super();
		_iVersionPhyId = bidToBranch(iObject.getPhysicalId());
		_attributesSet = attributesSet;
		_lPartialGraph = parityStatus;
	}
	public GraphVersionRequest(final String iObject, Set<String> attributesSet, boolean parityStatus) {
		super();
		_iVersionPhyId = bidToBranch(iObject);
		_attributesSet = attributesSet;
		_lPartialGraph = parityStatus;
	}
	@Override
	public String getPhysicalId() {
		return _iVersionPhyId;
	}
	@Override
	public boolean isPartial() {
		return _lPartialGraph;
	}
	public void setCloudViewQuery(final String iView ) {
		_uql = iView;
	}
	public String getCloudViewQuery() {
		return _uql;
	}
	
	public Set<String> getVersionIdsToKeep(){
		return _versionPidsToKeep;
	}
	
	public void setVersionIdsToKeep(Set<String> versionIdsToKeep) {
		_versionPidsToKeep = versionIdsToKeep;
	}
	
	@Override
	public String getRequestName() {
		return "graphRequests";
	}

	@Override
	public void reset() {
		_log.trace("<--> GraphVersionRequest::reset()");
		super.reset();
		// Without a handler, a non-partial request in non-error status writes only its id.
		_graphHandler = null;
	}

	@Override
	public Status validate(final Context iContext) {
		_log.trace("--> GraphVersionRequest::validate()");
		
		// Check if OID is provided
		_checkObjectId(iContext,_iVersionPhyId, "id");
	
		_log.trace("<-- GraphVersionRequest::validate() --> {}",_status);
		return _status;
	}

	public List<ENOVersioningVersion> getGraph() {
		_log.trace("<--> GraphVersionRequest::getGraph({})",_graphHandler);
		// Reads the versions from the handler given to setGraphHandler, so that call must come
		// first.
		return _graphHandler.getVersions();
	}

	public void setGraphHandler(ENOVersioningItemVersionHandlerGraph handlerGraph) {
		_graphHandler = handlerGraph;
	}

	public static ENOVersioningGlobalStatus decodeVersionGraphJson(final Context iContext, final boolean outputNature,final String jsonString, ENOVersioningOptions json, Map<String, IRequestGraphVersion> graphRequests) throws ENOVersioningException {
		_log.trace("--> GraphVersionRequest::decodeVersionGraphJson");

        // Safe guard to initialize the map
		if (null == graphRequests)
			throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.GraphVersionsNull" );
		// Entries already in the caller's map are discarded, so the duplicate-id check below only
		// compares entries of this JSON string.
		graphRequests.clear();
		
		// -- Default identifiers --
		String k = (outputNature ? "graphs" : "graphRequests");
		JsonObject globalJsonObject = null;
		JsonArray requests = null;
		JsonValue request = null;
		
		// -- Process json string to retrieve the array of object --
		try {
			JsonReader rdr = Json.createReader(new StringReader(jsonString));
			globalJsonObject = rdr.readObject();
			requests = globalJsonObject.getJsonArray(k);

		}
		// -- Errors encountered in the Json input --
		// Missing key for list of data
		// Ill-formed arrays
		catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		// Json is not like we expected it....
		if (null == requests) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey",  k);
		} else if (requests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONNoRequestDefined",  k);
		}
		JsonObject requestElement = null;
		String physicalId = null;
		// Handle global errors at top-level (if any)
		ENOVersioningGlobalStatus globalStatus = null;
		// The top-level error block is decoded only for output JSON; for input the method returns
		// null.
		if (outputNature) {
			globalStatus = ENOVersioningGlobalStatus.decodeGlobalError(iContext, globalJsonObject);
		}

		// Extract Format options from input to inject them in the created requests
		updateFormatOptionsFromJson(iContext, globalJsonObject, json);

		// -- Read requests to build the sequence --
		Set<String> attributesSet = null;
		Set<String> selectedAttributesSet = null;
		Set<String> versionPidsToKeep = null;
		final ENOVersioningOptions childrenOptions = json;
		// Output entries look like {"item":{"id" or "vid", "code"}, "versions":[...]}; "id" is
		// preferred and "vid" is the fallback.
		if (outputNature) {
			for (Iterator<JsonValue> iterator = requests.iterator(); iterator.hasNext();) {
				GraphVersionRequest gr = null;
				request = iterator.next();
				if (request.getValueType() != ValueType.OBJECT) {
					throw new ENOVersioningJsonException(iContext);
				}
				requestElement = (JsonObject) request;
				// no object id ? not possible
				if (false == requestElement.containsKey("item")) {
					throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey",  "item");
				}
				physicalId = null;
				String language = null;
				JsonValue value = requestElement.get("item");
				if (null != value) {
					if (value.getValueType() != ValueType.OBJECT) {
						throw new ENOVersioningJsonException(iContext);
					}
					JsonObject itemObject = (JsonObject) value;
					if (itemObject.containsKey("id")) {
						physicalId = itemObject.getString("id");
					} else if (itemObject.containsKey("vid")) {
						physicalId = itemObject.getString("vid");
					} else {
						throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey",  "id");
					}
					if (itemObject.containsKey("code")) {
						language = itemObject.getString("code");
					} else {
						language = null;
					}
					_log.trace("  + Item {} / {}", physicalId, language);
				}
				// Two entries naming the same id, e.g. "A" twice, make the second one fail here.
				if (graphRequests.containsKey(physicalId)) {
					throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.OneSourceAtOnce");
				}
				gr = new GraphVersionRequest(physicalId, attributesSet);
				_log.trace("* For {} ==> {}\n", physicalId, gr);

				// - Store request in map --
				graphRequests.put(physicalId, gr);
				// Each request gets its own copy of the options, so later per-request changes do
				// not leak into siblings.
				gr.setOptions(new ENOVersioningOptions(childrenOptions));

				// -- Process optional filters --
				// Version list
				if (requestElement.containsKey("versions")) {
					JsonArray filterArray = requestElement.getJsonArray("versions");
					if ((filterArray != null) && (!filterArray.isEmpty())) {
						String id = null;
						String label = null;
						language = null;
						for (Iterator<JsonValue> filterIterator = filterArray.iterator(); filterIterator.hasNext();) {
							JsonValue filterValue = filterIterator.next();
							if (filterValue.getValueType() != ValueType.OBJECT) {
								throw new ENOVersioningJsonException(iContext);
							}
							JsonObject filterElement = (JsonObject) filterValue;
							if (filterElement.containsKey("id")) {
								id = filterElement.getString("id");
							}
							else
								throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey",  "id");
								
							if (filterElement.containsKey("code")) {
								language = filterElement.getString("code");
							} else {
								language = null;
							}
							if (filterElement.containsKey("label")) {
								label = filterElement.getString("label");
							} else {
								label = null;
							}
							_log.trace("  + version {} / {}", id, label, language);
						}
					}
				}
				if (requestElement.containsKey("output")) {
				}
				// Read potential notifications and error messages
				gr.decodeNotificationsAndErrors(iContext, requestElement);
			}
		} else {
			// Input entries look like {"id", "attributes":[...], "select":[...],
			// "versionPidsToKeep":[...]}, and all three arrays must hold only strings.
			for (Iterator<JsonValue> iterator = requests.iterator(); iterator.hasNext();) {
				request = iterator.next();
				if (request.getValueType() != ValueType.OBJECT) {
					throw new ENOVersioningJsonException(iContext);
				}
				requestElement = (JsonObject) request;
				// no object id ? not possible
				if (false == requestElement.containsKey("id")) {
					throw new ENOVersioningJsonException(iContext, "NonLinearVersioning.Error.JSONMissingKey",  "id");
				}
				physicalId = requestElement.getString("id");
				
				// getJsonArray returns null when the key is absent; an absent or empty
				// "attributes" array leaves attributesSet null rather than empty.
				JsonArray filterArray = requestElement.getJsonArray("attributes");
				attributesSet = null;

				if (filterArray != null && !filterArray.isEmpty()) {
					attributesSet = new HashSet<String>();

					for (Iterator<JsonValue> filterIterator = filterArray.iterator(); filterIterator.hasNext();) {
						JsonValue filterValue = filterIterator.next();
						if (filterValue.getValueType() != ValueType.STRING) {
							throw new ENOVersioningJsonException(iContext);
						}
						JsonString attributeElement = (JsonString) filterValue;
						String str = attributeElement.getString();
						attributesSet.add(str);
						_log.trace("* Attribute: {}", str);

					}
				}
				// save selectedAttributes used in select clause in a set
				filterArray = requestElement.getJsonArray("select");
				// Unlike attributesSet, this is always a fresh non-null set, empty when "select"
				// is missing.
				selectedAttributesSet = new HashSet<String>();
				// No select clause passed, selectedAttributesSet will not be populated
				if (filterArray != null && !filterArray.isEmpty()) {
					for (Iterator<JsonValue> filterIterator = filterArray.iterator(); filterIterator.hasNext();) {
						JsonValue filterValue = filterIterator.next();
						if (filterValue.getValueType() != ValueType.STRING) {
							throw new ENOVersioningJsonException(iContext);
						}
						JsonString attributeElement = (JsonString) filterValue;
						String str = attributeElement.getString();
						selectedAttributesSet.add(str);
						_log.trace("* Attribute in select clause: {}", str);

					}
				}
				// save version ids to keep in a set
				filterArray = requestElement.getJsonArray("versionPidsToKeep");
				// Always non-null, so setVersionIdsToKeep below never receives null from this
				// path.
				versionPidsToKeep = new HashSet<String>();
				// No version Ids to keep passed, versionPidsToKeep will not be populated
				if (filterArray != null && !filterArray.isEmpty()) {
					for (Iterator<JsonValue> filterIterator = filterArray.iterator(); filterIterator.hasNext();) {
						JsonValue filterValue = filterIterator.next();
						if (filterValue.getValueType() != ValueType.STRING) {
							throw new ENOVersioningJsonException(iContext);
						}
						JsonString pidToKeepElement = (JsonString) filterValue;
						String str = pidToKeepElement.getString();
						versionPidsToKeep.add(str);
						_log.trace("* Physical Id to keep: {}", str);

					}
				}

				// The duplicate check comes after the arrays are parsed, so a duplicate entry with
				// a malformed array reports the JSON error first.
				if (graphRequests.containsKey(physicalId)) {
					throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.OneSourceAtOnce");
				}

				GraphVersionRequest gr = new GraphVersionRequest(physicalId, attributesSet);
				gr.setSelectedAttributesSet(selectedAttributesSet);
				gr.setVersionIdsToKeep(versionPidsToKeep);
				_log.trace("* For {} ==> {}\n", physicalId, gr);

				// - Store request in map --
				graphRequests.put(physicalId, gr);
				ENOVersioningOptions gro = new ENOVersioningOptions(childrenOptions);
				// Attribute output is switched on only when attributes are listed without a select
				// clause: attributes ["a"] with no select sets WITH_ATTRIBUTES; adding select
				// ["b"] leaves the copied value as it was.
				if (attributesSet != null && !attributesSet.isEmpty() && selectedAttributesSet.isEmpty()) {
					gro.setFormatOptionValue(ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
				}

				gr.setOptions(gro);
				
				if (requestElement.containsKey("output")) {
				}
				// Read potential notifications and error messages
				if (outputNature)
					gr.decodeNotificationsAndErrors(iContext, requestElement);
			}
		}		
		_log.trace("<-- GraphVersionRequest::decodeVersionGraphJson()");
		// Null when decoding input, since globalStatus is only set for output JSON.
		return globalStatus;
	}

	public static String buildJsonFromGraphRequest(final Context iContext, 
			final ENOVersioningGlobalStatus status, 
			final Map<String, IRequestGraphVersion> mapGraphRequests, 
			final ENOVersioningOptions options, 
			final ENOVersioningCache cache,
			final ENOVersioningTransaction tx, 
			final int collectedMask, 
			final boolean outputNature,
			final boolean fillVersionsRelationships) throws ENOVersioningException {
		_log.trace("--> GraphVersionRequest::buildJsonFromGraphRequest()");
		// This flag is used only when the updated objects are appended.
		final boolean withBusinessValues = options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_KERNEL_FORMAT);
		JsonWriter writer = new JsonWriter();
		// The global status, when present, is written before the graph array.
		if (null != status) 	
			status.addGlobalServiceResultJson(writer);
		
		// The array name mirrors the decode side: output nature writes "graphRequests", the read
		// side of output nature reads "graphs".
		if (outputNature)
			writer.openArray("graphRequests");
		else
			writer.openArray("graphs");
		// Append graphs

		Set<String> processedOids = new HashSet<String>(20);
		for (Entry<String, IRequestGraphVersion> entry : mapGraphRequests.entrySet()) {
			// Every map value must be a GraphVersionRequest, or this cast throws
			// ClassCastException.
			GraphVersionRequest request = (GraphVersionRequest) entry.getValue();
			if (!processedOids.contains(request.getPhysicalId()))
				request.writeJson(iContext, writer,options, cache, outputNature,processedOids);
		}
		writer.closeArray();

		// Output nature gets the shared format options; otherwise the updated objects and the NLS
		// intents for collectedMask are added, each only when its format option is on.
		if (outputNature) {
			// Write common the common format options / attributes / filters
			appendFormatOptions(iContext, options, writer);

		} else {
			// Time to display the list of the updated objects ?
			boolean lUpdated = options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATED_OBJECTS);
			if (lUpdated)
				appendUpdatedObjectInJson(iContext, tx, writer, withBusinessValues, fillVersionsRelationships);
			
			// Time to add the NLS info ?
			if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS))
				computeIntentsJson(iContext, writer, collectedMask);
		}
		// The writer is completed before its text is logged and returned.
		writer.complete();
		_log.trace("<-- GraphVersionRequest::buildJsonFromGraphRequest({})", writer.toString());
		return writer.toString();	
	}
	@Override
	public void writeJson(final Context iContext,JsonWriter writer,final ENOVersioningOptions options, final ENOVersioningCache cache, boolean outputNature) throws ENOVersioningException{
		// Delegates with no processed-id set.
		writeJson(iContext,writer,options, cache, outputNature,null);
	}

	public void writeJson(final Context iContext,JsonWriter writer,final ENOVersioningOptions options, final ENOVersioningCache cache, boolean outputNature, Set<String> processedOids) throws ENOVersioningException{		
		
		// Options set on this request take precedence over the options passed in for the whole
		// call.
		final ENOVersioningOptions childrenOptions = (null != getCurrentOptions() ? getCurrentOptions() : options);

        // Diplay full version object details ?
		boolean lDisplayDetail = false;
		// Object details are shown only for non-output JSON and only when WITH_OBJECT_DETAIL is
		// set.
		if (!outputNature)
			lDisplayDetail = options.getFormatOptionValue(ENOVersioningFormatOption.WITH_OBJECT_DETAIL);

		// Declare an attribute filter if some have been declared
		int nMask = childrenOptions.getAttributeExpostionFormatOption();

		if(_log.isTraceEnabled()){
			_log.trace("--> GraphVersionRequest::writeJson({}) Input: {} / Detail: {} / Attribute filter: {} / Status: {} / Handler: {})", 
					this._iVersionPhyId,  outputNature,  lDisplayDetail,  nMask, this._status, this._graphHandler);
		}

		// Output nature and failed requests write an object holding only the id; errors and
		// notifications are added only for non-output JSON.
		if (outputNature || (Status.ERROR == _status) ) {
			// Use just the OID provided by the request

			writer.openObject();
			addObjectIdInJson(iContext, cache,lDisplayDetail,writer, "id", _iVersionPhyId);
	
			if (!outputNature )
				appendNotificationsAndErrors(iContext, writer);
			writer.closeObject();
		} else {
			// Partial graphs are rebuilt from the cached version node; when the cache has no node
			// for the id, nothing at all is written for this request.
			if (_lPartialGraph) {
					ENOVersioningVersionImpl node = cache.getVersionFromCache(_iVersionPhyId);
					if (null != node) {
						// Overwrites any handler set before, so a later getGraph returns the
						// partial graph.
						_graphHandler = ENOVersioningItemVersionHandlerGraph.makePartialGraphHandler(iContext, node);
						_graphHandler.setJsonOptions(childrenOptions);
						_graphHandler.writeJson(iContext, writer, _nIntentMask, _selectedAttributesSet);
					}
			} else if (null == _graphHandler) {
				// No graph computed: write just the OID
				writer.openObject();
				addObjectIdInJson(iContext, cache,lDisplayDetail,writer, "id", _iVersionPhyId);
		
				if (!outputNature )
					appendNotificationsAndErrors(iContext, writer);
				writer.closeObject();
			} else {
				// The full graph is written through the handler, with the fixed intent mask and
				// the select-clause attributes.
				_graphHandler.writeJson(iContext, writer,_nIntentMask, _selectedAttributesSet);
			}
		}
		_log.trace("<-- GraphVersionRequest::writeJson()");
	}
	
	@Override
	public String toString() {
		StringBuilder output = new StringBuilder(200);
		// Partial requests are prefixed so the two kinds can be told apart in logs.
		if (_lPartialGraph)
			output.append("Partial ");
		output.append("Semantic Version Graph Request--> for: ").append(_iVersionPhyId);
		
		// Null entries in the attribute list are skipped; each remaining attribute goes on its own
		// line in quotes.
		if(_attributesSet != null && !_attributesSet.isEmpty()) {
			output.append(System.lineSeparator());
			output.append(" Attribute list:");
			for (Iterator<String> iterator = _attributesSet.iterator(); iterator.hasNext();) {
				String attribute = iterator.next();
				if(attribute != null) {
					output.append(System.lineSeparator());
					output.append(" . \"").append(attribute).append("\"");
				}
			}
		}
		
		// Each id to keep is followed by a line separator rather than preceded by one as the
		// attributes are.
		if(_versionPidsToKeep != null && !_versionPidsToKeep.isEmpty()) {
			for (Iterator<String> iterator = _versionPidsToKeep.iterator(); iterator.hasNext();) {
				String attribute = iterator.next();
				output.append("  + ").append(attribute).append(System.lineSeparator());
			}
		}
		
		// Notifications and errors recorded on the request are added at the end.
		_addNotificationsAndErrors(output);
		
		return output.toString();
	}
}
