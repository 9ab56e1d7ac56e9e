package com.lanvebex.enovia.versioning.services;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.VersioningJsonConstants;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.AddVersionRequest;
import com.lanvebex.enovia.versioning.util.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningIllegalInputException;
import com.lanvebex.enovia.versioning.util.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.EditIntentRequest;
import com.lanvebex.enovia.versioning.util.GraphVersionRequest;
import com.lanvebex.enovia.versioning.util.LastVersionRequest;
import com.lanvebex.enovia.versioning.util.VersionNumberRequest;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonString;
import javax.json.JsonValue;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class holds a set of JSON helper to convert requests/results.
 */
public class VersioningJsonUtilities {

	/**
	 * Class logger.
	*/
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * An exception message key.
	*/
    private static final String _Exception_OneSourceAtOnce = "NonLinearVersioning.Error.OneSourceAtOnce";

	/**
	 * Check that the Pid has the expected 32 characters length.
	 *
	 * @param iContext The current context.
	 * @param iPid The physical identifier to be checked.
	 * @return Returns the physical identifier.
	 * @exception ENOVersioningException Thrown if the identifier is not 32 characters long.
	*/
    static public String unmarshallPid(Context iContext, final String iPid) throws ENOVersioningException {
    	// Only the length is checked, not the characters, and a null pid throws a
    	// NullPointerException instead of the illegal-input error.
    	if (iPid.length() != 32) {
    		throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.PidFormat");
    	}
    	return iPid;
    }

	/**
	 * Build the graph of versions in JSON form.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPids The list of objects to graph in the result JSON.
     * @param iFlag A set of flags to build the result.
	 * @param iIntents A set of requested intent following the semantic relation definition.
	 * @param iAttributes The list of attributes to send back with each version.
	 * @param ioNodes Not used; the collected nodes are tracked in a local set.
	 * @return The version graphs using a JSON serialization.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static String versionGraphForSetOfObjectsToJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final List<String> iPids, int iFlag, final int iIntents, final Set<String> iAttributes, final Set<String> ioNodes)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::versionGraphForSetOfObjectsToJson({})", iPids.size());

		// The result has the shape {"graphs": [g1,g2,...]} and, when flag bit 0x2000 is set, also
		// an "intents" array after the graphs; the closing brace is appended once at the end.
		StringBuilder sb = new StringBuilder("{\"graphs\": [");
		Map<String,ENOVersioningVersionImpl> partialGraphs = null;
		// Partial graph requested.
		if ((iFlag & 0x10) != 0) {
			// The map only exists when bit 0x10 is set; without that bit it stays null, and the
			// partial pass below must stay guarded by the same bit or it would dereference null.
			partialGraphs = new HashMap<>();
		}
		Set<String> nodes = new HashSet<>();
		// The comma flag is shared by both passes, so the first partial graph still gets a
		// separator after the last full graph.
		boolean doComa = false;
		_log.trace(" Start encoding JSON in full graph mode...");
		for (String pid : iPids) {
			// Nodes already collected while graphing an earlier pid are skipped, so a pid that
			// belongs to a graph already emitted does not produce a second copy of that graph.
			if (!nodes.contains(pid)) {
				if (doComa) {
					sb.append(',');
				}
				else {
					doComa = true;
				}
				// The shared node set and the partial-graph map are filled in by the service call,
				// and the later iterations and the partial pass depend on what was added here.
				sb.append(versionGraphFromIdToJson(iContext, iVersionServices, pid, iFlag, iIntents, iAttributes, nodes, partialGraphs));
			}
		}
		if ((iFlag & 0x10) != 0) {
			// Entries gathered as partial graphs are emitted only if their key did not end up in a
			// full graph, which keeps one version from being serialized twice.
			for (Map.Entry<String, ENOVersioningVersionImpl> kv : partialGraphs.entrySet()) {
				if (!nodes.contains(kv.getKey())) {
					if (doComa) {
						sb.append(',');
					}
					else {
						doComa = true;
					}
					sb.append(versionPartialGraphFromIdToJson(iContext, iVersionServices, kv.getValue(), iFlag, iIntents, iAttributes, nodes));
				}
			}
		}
		sb.append("]");
		// Add the intent here
		if ((iFlag & 0x2000) != 0) {
			sb.append(',').append(computeIntentsJson(iContext, iIntents));
		}
		// Close the top-level object.
		sb.append("}");
		String json = sb.toString();
		_log.trace("<-- VersioningJsonUtilities::versionGraphForSetOfObjectsToJson output: {}", json);
		return json;
	}

	/**
	 * Humanize the intents which can be serialized in the list of versions.
	 *
     * @param iContext Current context.
	 * @param iIntents A set of requested intent following the semantic relation definition.
	 * @return The json representation of the different semantic relation allowed by this export.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static String computeIntentsJson(final Context iContext, final int iIntents)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::computeIntentsJson({})", iIntents);
		StringBuilder sb = new StringBuilder(" \"intents\": [");
		// Here true means "no entry written yet": each helper call returns false, so every entry
		// after the first gets a leading comma.
		boolean doComa = true;
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.EVOLUTION)) {
			doComa = addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.EVOLUTION, doComa);
		}
		// SPLIT has no entry of its own; either mask bit causes the single DERIVATIVE description
		// to be emitted.
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.DERIVATIVE) ||
		    ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.SPLIT)) {
			doComa = addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.DERIVATIVE, doComa);
		}
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.STUDY)) {
			doComa = addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.STUDY, doComa);
		}
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.FIX)) {
			doComa = addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.FIX, doComa);
		}
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.INTEGRATE)) {
			doComa = addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.INTEGRATE, doComa);
		}
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.SPINOFF)) {
			doComa = addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.SPINOFF, doComa);
		}
		if (ENOVersioningSemanticRelationType.CheckIntentMask(iIntents, ENOVersioningSemanticRelationType.IMPORT)) {
			// The return value is dropped because IMPORT is the last entry written.
			addIntentsNlsInJson(iContext, sb, ENOVersioningSemanticRelationType.IMPORT, doComa);
		}
		sb.append("]");
		String json = sb.toString();
		_log.trace("<-- VersioningJsonUtilities::computeIntentsJson output: {}", json);
		return json;
	}

	/**
	 * Add the definition of the different semantic definition.
	 *
     * @param iContext Current context.
     * @param ioStringBuilder The string builder being used.
     * @param iSemantic The semantic type to serialized.
	 * @param iDoComa True for the first entry, which gets no leading ','.
	 * @return Always false, so that the following entries get a leading ','.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static boolean addIntentsNlsInJson(final Context iContext, final StringBuilder ioStringBuilder, final ENOVersioningSemanticRelationType iSemantic, final boolean iDoComa)
	throws ENOVersioningException {
		// A false flag means an earlier entry exists, so a separator is needed before this object.
		if (!iDoComa) {
			ioStringBuilder.append(",");
		}
		VersioningJsonConstants.jsonStart(ioStringBuilder, "id", iSemantic.toString());
		VersioningJsonConstants.jsonAdd(ioStringBuilder, "short",   iSemantic.getNlsInformation(iContext, ".Short"));
		VersioningJsonConstants.jsonAdd(ioStringBuilder, "title",   iSemantic.getNlsInformation(iContext, ".Title"));
		VersioningJsonConstants.jsonAdd(ioStringBuilder, "detail",  iSemantic.getNlsInformation(iContext, ".Description"));
		// Closes the object opened by jsonStart; the three jsonAdd calls write into that same
		// object.
		ioStringBuilder.append("}");
		return false;
	}


	/**
	 * Build the sub-graph on input from a given object. The function is re-entrant.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPid The object used as the starter.
     * @param iFlag A set of flags to build the result.
	 * @param iIntents A set of requested intent following the semantic relation definition.
	 * @param iAttributes The list of attributes to send back with each version.
	 * @param ioNodes In and Out parameter listing nodes to be collected and merged at the caller level.
	 * @param ioPartialGraphs The list of identifier being dealt with as part of the partial graph.
	 * @return The version graphs using a JSON serialization.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static String versionGraphFromIdToJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iPid, final int iFlag, final int iIntents, final Set<String> iAttributes, final Set<String> ioNodes, Map<String, ENOVersioningVersionImpl> ioPartialGraphs)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::versionGraphFromIdToJson({},Options:{},Intent:{})",iPid,iFlag,iIntents);
		// The pid is checked before the service call, so a malformed id fails before any graph is
		// built.
		final String oidTypeName = unmarshallPid(iContext, iPid);
		final String json = iVersionServices.buildJsonVersionGraph(iContext, oidTypeName, true, iFlag, iIntents, iAttributes, ioNodes, ioPartialGraphs);
		_log.trace("<-- VersioningJsonUtilities::versionGraphFromIdToJson output: {}", json);
        return json;
	}

	/**
	 * Collect the graph of connected versions related to the given set of previously collected nodes.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
	 * @param iPid A physical identifier of the object being collected.
     * @param iFlag A set of flags to build the result.
	 * @param iIntents A set of requested intent following the semantic relation definition.
 	 * @param ioNodes In and Out parameter listing nodes to be collected and merged at the caller level.
	 * @param ioPartialGraphs The list of identifier being dealt with as part of the partial graph.
	 * @return The version graph using a JSON serialization.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid for instance.
	*/
	public static String versionGraphForUniqueIdToJson(final Context iContext, final ENOVersioningItemVersionServices iVersionServices, String iPid, int iFlag, final int iIntents, Set<String> ioNodes, Map<String, ENOVersioningVersionImpl> ioPartialGraphs)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::versionGraphForUniqueIdToJson({})", iPid);
		StringBuilder sb = new StringBuilder("{\"graphs\": [");
		// Attributes are passed as null here, so no attribute values are requested for this single
		// graph.
		String json = iVersionServices.buildJsonVersionGraph(iContext, unmarshallPid(iContext, iPid), true, iFlag, iIntents, null, ioNodes, ioPartialGraphs);
		// The single graph is wrapped in the same {"graphs": [...]} envelope that the multi-object
		// variant produces.
		sb.append(json).append("]}");
		json = sb.toString();
		_log.trace("<-- VersioningJsonUtilities::versionGraphForUniqueIdToJson output: {}", json);
		return json;
	}

	/**
	 * Build the sub-graph on input from a given object partially. The function is re-entrant.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iVersion The element about which a partial graph has to be exported.
     * @param iFlag A set of flags to build the result.
	 * @param iIntents A set of requested intent following the semantic relation definition.
	 * @param iAttributes The list of attributes to send back with each version.
	 * @param ioNodes In and Out parameter listing nodes to be collected and merged at the caller level.
	 * @return The version graphs using a JSON serialization.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static String versionPartialGraphFromIdToJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final ENOVersioningVersionImpl iVersion, final int iFlag, final int iIntents, final Set<String> iAttributes, final Set<String> ioNodes)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::versionPartialGraphFromIdToJson({})", iVersion);
        final String json = iVersionServices.buildJsonPartialVersionGraph(iContext, iVersion, iFlag, iIntents, iAttributes, ioNodes);
		_log.trace("<-- VersioningJsonUtilities::versionPartialGraphFromIdToJson output: {}", json);
        return json;
	}

	/**
	 * This is a converter from a JSON string to a "request to add versions".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.\n
	 * The output map is cleared before being filled.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPayload The JSON formatted set of requests.
     * @param iParentId The optional parent to host the creation.
     * @param iFlag The flags forwarded to the version services.
     * @param oAddVersionRequests The out set of "to be added" versions decoded from the JSON.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid or JSON contains errors.
	*/
	public static void createVersionsFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iPayload, final String iParentId, final int iFlag, Map<String,AddVersionRequest> oAddVersionRequests)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::createVersionsFromJson");

		if (oAddVersionRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionRequestNull");
		}
		// The output map is emptied first so that the duplicate check below sees only entries from
		// this payload.
		oAddVersionRequests.clear();

		JsonArray addRequests = null;
		try {
			// Any parse failure, including a top-level value that is not an object or a null
			// payload, is turned into the generic JSON exception.
			addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("addRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		// An empty or missing "addRequests" array is rejected, so the service is never called with
		// no requests.
		if (addRequests == null || addRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		for (JsonValue value : addRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("copyId")) {
				throw new ENOVersioningJsonException(iContext, "copyId");
			}
			// getString throws if "copyId" is not a JSON string, which would escape as a runtime
			// exception rather than a versioning one.
			String copyId = unmarshallPid(iContext, json.getString("copyId"));
			String code = null;
			if (json.containsKey("code")) {
				code = json.getString("code");
			}
			String label = null;
			if (json.containsKey("label")) {
				label = json.getString("label");
			}
			// Unlike the number-proposal path, ancestors may be absent here; the request is then
			// built with an empty map.
			Map<String,ENOVersioningSemanticRelationType> ancestors = new HashMap<>();
			JsonArray edgeList = json.getJsonArray("ancestors");
			if (null != edgeList && !edgeList.isEmpty()) {
				_log.trace("\tedges:{}", edgeList.size());
				for ( JsonValue edge : edgeList) {
					if (edge.getValueType() != JsonValue.ValueType.OBJECT) {
						throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject edgeJson = (JsonObject)edge;
					if (!edgeJson.containsKey("id")) {
						throw new ENOVersioningJsonException(iContext, "id");
					}
					if (!edgeJson.containsKey("semantic")) {
						throw new ENOVersioningJsonException(iContext, "semantic");
					}
					String id = unmarshallPid(iContext, edgeJson.getString("id"));
					String semanticString = edgeJson.getString("semantic");
					ENOVersioningSemanticRelationType semantic = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(semanticString);
					// A repeated ancestor id keeps the last semantic given for it.
					ancestors.put(id,semantic);
				}
			}
			Map<String, ENOVersioningAttribute> attributes = null;
			JsonArray attributeList = json.getJsonArray("attributes");
			if (null != attributeList && !attributeList.isEmpty()) {
				attributes = new HashMap<>();
				for (JsonValue attr : attributeList) {
					if (attr.getValueType() != JsonValue.ValueType.OBJECT) {
						throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject attrJson = (JsonObject)attr;
					if (!attrJson.containsKey("name")) {
						throw new ENOVersioningJsonException(iContext, "name");
					}
					if (!attrJson.containsKey("value")) {
						throw new ENOVersioningJsonException(iContext, "value");
					}
					String attrName  = attrJson.getString("name");
					String attrValue = attrJson.getString("value");
					// Every attribute is stored with a zero short in its first argument; only the
					// value comes from the payload.
					attributes.put(attrName, new ENOVersioningAttribute((short)0,attrValue));
				}
			}
			// A second request for the same copyId is rejected so that one source is versioned
			// only once per call.
			if (oAddVersionRequests.containsKey(copyId)) {
				throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
			}
			AddVersionRequest addVersionRequest = new AddVersionRequest(copyId, code, ancestors);
			if (label != null) {
				addVersionRequest.setNewVersionLabel(label);
			}
			if (attributes != null) {
				addVersionRequest.putAttributeValues(attributes);
			}
			JsonArray cestamps = json.getJsonArray("checks");
			if (null != cestamps && !cestamps.isEmpty()) {
				for (JsonValue cestamp : cestamps) {
					if (cestamp.getValueType() != JsonValue.ValueType.OBJECT) {
						throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject cestampJson = (JsonObject)cestamp;
					if (!cestampJson.containsKey("id")) {
						throw new ENOVersioningJsonException(iContext, "id");
					}
					if (!cestampJson.containsKey("cestamp")) {
						throw new ENOVersioningJsonException(iContext, "cestamp");
					}
					String objectId = unmarshallPid(iContext, cestampJson.getString("id"));
					String cestampPattern = cestampJson.getString("cestamp");
					// The check type is sent as a char: 66 is 'B' and 82 is 'R'. Any "t" value
					// other than "R" falls back to 'B'.
					int type = 66; // 'B': if not specified "B" is assumed.
					if (cestampJson.containsKey("t") && "R".equals(cestampJson.getString("t"))) {
						type = 82; // 'R'
					}
					addVersionRequest.addPreCondition(objectId, cestampPattern, (char)type);
				}
			}
			JsonArray cloningInstances = json.getJsonArray("instances");
			if (null != cloningInstances && !cloningInstances.isEmpty()) {
				List<String> onlyInstances = new ArrayList<>();
				for (JsonValue cestamp : cloningInstances) {
					if (cestamp.getValueType() != JsonValue.ValueType.OBJECT) {
						throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.JSONFormatUnexpected");
					}
					JsonObject cestampJson = (JsonObject)cestamp;
					if (!cestampJson.containsKey("id")) {
						throw new ENOVersioningJsonException(iContext, "id");
					}
					// Instance ids go through the same 32-character check as every other pid.
					onlyInstances.add(unmarshallPid(iContext,cestampJson.getString("id")));
				}
				addVersionRequest.onlyInstances(onlyInstances);
			}
			if (_log.isTraceEnabled()) {
				_log.trace("   . {}", addVersionRequest.toString());
			}
			oAddVersionRequests.put(copyId, addVersionRequest);
		}
		// The service is called only after every entry has parsed without error, so a bad entry
		// anywhere means nothing is added.
		iVersionServices.addVersions(iContext, iParentId, iFlag, oAddVersionRequests);
		_log.trace("<-- VersioningJsonUtilities::createVersionsFromJson");
	}


	/**
	 * This is a converter from a JSON string to a "request to remove versions".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPayload The JSON formatted set of requests.
     * @param iFlag The flags forwarded to the version services.
     * @param oDeleteVersionRequests The out set of "to be deleted" versions decoded from the JSON.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid or JSON contains errors.
	*/
	public static void deleteVersionsFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iPayload, final int iFlag, Map<String,DeleteVersionRequest> oDeleteVersionRequests)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::deleteVersionsFromJson");

		if (oDeleteVersionRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionRequestNull");
		}
 		// Cleared so that the duplicate-id check only reflects this payload.
 		oDeleteVersionRequests.clear();

		JsonArray delRequests = null;
		try {
			delRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("deleteRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		if (delRequests == null || delRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		for (JsonValue value : delRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("id")) {
				// The key that is looked up is "id", but the error names "copyId".
				throw new ENOVersioningJsonException(iContext, "copyId");
			}
			String objectId = unmarshallPid(iContext, json.getString("id"));
			if (oDeleteVersionRequests.containsKey(objectId)) {
				throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
			}
			DeleteVersionRequest deleteVersionRequest = new DeleteVersionRequest(objectId);
			if (_log.isTraceEnabled()) {
				_log.trace("   . {}", deleteVersionRequest.toString());
			}
			oDeleteVersionRequests.put(objectId, deleteVersionRequest);
		}
		// Deletion runs only once the whole payload has decoded, so one invalid entry aborts the
		// entire batch.
		iVersionServices.deleteVersions(iContext, iFlag, oDeleteVersionRequests);
		_log.trace("<-- VersioningJsonUtilities::deleteVersionsFromJson");
	}

	/**
	 * This is a converter from a JSON string to a "request of version number proposal".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPayload The JSON formatted set of requests.
     * @param oNumberProposalRequests The out map which maps a copyId with a set of version and semantic. (The name of the proposed is out version one).
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void getVersionNumberProposalFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iPayload, Map<String,AddVersionRequest> oNumberProposalRequests)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getVersionNumberProposalFromJson");

		if (oNumberProposalRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionsNull");
		}
		oNumberProposalRequests.clear();

		JsonArray addRequests = null;
		try {
			addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("addRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		if (addRequests == null || addRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		for (JsonValue value : addRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("copyId")) {
				throw new ENOVersioningJsonException(iContext, "copyId");
			}
			String copyId = unmarshallPid(iContext, json.getString("copyId"));
			String label = null;
			if (json.containsKey("label")) {
				label = json.getString("label");
			}
			JsonArray edgeList = json.getJsonArray("ancestors");
			// Each proposal needs at least one ancestor; an entry with a missing or empty
			// "ancestors" array goes to the else branch and fails.
			if (null != edgeList && !edgeList.isEmpty()) {
				Map<String,ENOVersioningSemanticRelationType> ancestors = new HashMap<>();
				for ( JsonValue edge : edgeList) {
					if (edge.getValueType() != JsonValue.ValueType.OBJECT) {
						throw new ENOVersioningJsonException(iContext);
					}
					JsonObject edgeJson = (JsonObject)edge;
					if (!edgeJson.containsKey("id")) {
						throw new ENOVersioningJsonException(iContext, "id");
					}
					if (!edgeJson.containsKey("semantic")) {
						throw new ENOVersioningJsonException(iContext, "semantic");
					}
					String id = unmarshallPid(iContext, edgeJson.getString("id"));
					String semanticString = edgeJson.getString("semantic");
					ENOVersioningSemanticRelationType semantic = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(semanticString);
					ancestors.put(id,semantic);
					_log.trace("* Ancestor: {} / Semantic: {}", id, semantic.toString());
				}
				if (oNumberProposalRequests.containsKey(copyId)) {
					throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
				}
				// The code is set to an empty string because only a version number is wanted here,
				// not an actual creation.
				AddVersionRequest newAddRequest = new AddVersionRequest(copyId, "", ancestors);
				// The number is computed before the label is set, so the label cannot affect the
				// proposed name.
				String proposedName = iVersionServices.computeVersionNumber(iContext, copyId, newAddRequest);
				if (label != null) {
					newAddRequest.setNewVersionLabel(label);
				}
				// The proposed name is returned through the request object; this method never
				// calls addVersions.
				newAddRequest.setNewVersionName(proposedName);
				_log.trace("* For {} ==> Proposed name is {}\n==> Request: {}", copyId, proposedName, newAddRequest);
				oNumberProposalRequests.put(copyId, newAddRequest);
			}
			else {
				throw new ENOVersioningJsonException(iContext);
			}
		}
		_log.trace("<-- VersioningJsonUtilities::getVersionNumberProposalFromJson");
	}

	/**
	 * This is a converter from a JSON string to a "request to retrieve a set of graphs promoting some attributes".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.
	 *
     * @param iContext Current context.
     * @param iPayload The JSON formatted set of requests.
     * @param oGraphVersionRequests The out map which maps a set of version ids with a set of attributes to be promoted.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void getGraphRequestFromJson(final Context iContext, final String iPayload, Map<String, GraphVersionRequest> oGraphVersionRequests)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getGraphRequestFromJson");

		if (oGraphVersionRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.GraphVersionsNull");
		}
		oGraphVersionRequests.clear();

		JsonArray addRequests = null;
		try {
			addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("graphRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		if (addRequests == null || addRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		for (JsonValue value : addRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("id")) {
				throw new ENOVersioningJsonException(iContext, "copyId");
			}
			String id = unmarshallPid(iContext, json.getString("id"));
			JsonArray edgeList = json.getJsonArray("attributes");
			Set<String> attributes = null;
			// With a missing or empty "attributes" array the set stays null rather than empty, and
			// the request is built with that null.
			if (edgeList != null && ! edgeList.isEmpty()) {
				attributes = new HashSet<>();
				for ( JsonValue edge : edgeList) {
					// Attribute names must be plain JSON strings; any other value type rejects the
					// whole payload.
					if (edge.getValueType() != JsonValue.ValueType.STRING) {
						throw new ENOVersioningJsonException(iContext);
					}
					String attribute = ((JsonString)edge).getString();
					attributes.add(attribute);
					_log.trace("* Attribute: {}", attribute);
				}
			}
			if (oGraphVersionRequests.containsKey(id)) {
				throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
			}
			GraphVersionRequest newRequest = new GraphVersionRequest(id, attributes);
			_log.trace("* For {} ==> {}\n", id, newRequest);
			oGraphVersionRequests.put(id, newRequest);
		}
		_log.trace("<-- VersioningJsonUtilities::getGraphRequestFromJson");
	}

	/**
	 * This is a converter from a JSON string to a "request for a set of allowed semantic by source id".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.\n
	 * The returning parameter will be a Map where the key are the source Id and the value is an array of possible semantic.\n
	 * These will need to be serialized into a JSON format responded to the Client.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPayload The JSON formatted set of requests.
     * @param oSemanticRequests The out map which maps each source id with its list of allowed semantics.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void getAuthorizeSemanticFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iPayload, Map<String,List<String>> oSemanticRequests)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getAuthorizeSemanticFromJson");

		if (oSemanticRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionsNull");
		}
		oSemanticRequests.clear();

		JsonArray addRequests = null;
		try {
			addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("allowedSemantics");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		if (addRequests == null || addRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		// This list is never filled or read.
		List<ENOVersioningSemanticRelationType> semantics = new ArrayList<>();
		for (JsonValue value : addRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("id")) {
				throw new ENOVersioningJsonException(iContext, "id");
			}
			String id = unmarshallPid(iContext, json.getString("id"));
			_log.trace(" --> Ancestor Id: {}", id);
			if (oSemanticRequests.containsKey(id)) {
				throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
			}
			// Each id starts with an empty list, which the service call below fills with the
			// allowed semantics.
			oSemanticRequests.put(id, new ArrayList<>());
		}
		iVersionServices.getAuthorizedSemanticVersionIntent(iContext, oSemanticRequests);
		_log.trace("<-- VersioningJsonUtilities::getAuthorizeSemanticFromJson");
	}

	/**
	 * This is a converter from a JSON string to a "request to compute the list of last versions".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.\n
	 * These requests need to be passed in the LastVersionRequest structure holding an id and a list of ids.\n
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
	 * @param iFlag An option supported by the last version request, cast as an integer.
     * @param iPayload The JSON formatted set of requests.
     * @param oLastVersionRequests The out map which maps a set of version ids with a set of last versions.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void getLastVersionsFromJson(final Context iContext,
			                                   ENOVersioningItemVersionServices iVersionServices,
			                                   int iFlag,
			                                   final String iPayload,
			                                   Map<String,LastVersionRequest> oLastVersionRequests) throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getLastVersionsFromJson");

		if (oLastVersionRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.getLastVersionsFromJson");
		}
		oLastVersionRequests.clear();

		JsonArray addRequests = null;
		try {
			addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("lastVersionRequests");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		if (addRequests == null || addRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		for (JsonValue value : addRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("id")) {
				throw new ENOVersioningJsonException(iContext, "id");
			}
			String id = unmarshallPid(iContext, json.getString("id"));
			_log.trace(" --> Version Id: {}", id);
			if (oLastVersionRequests.containsKey(id)) {
				throw new ENOVersioningCheckException(iContext, _Exception_OneSourceAtOnce);
			}
			oLastVersionRequests.put(id, new LastVersionRequest(id));
		}
		// The flag goes to the service unchanged, and the service fills each LastVersionRequest in
		// place.
		iVersionServices.getLastVersions(iContext, iFlag, oLastVersionRequests);
		_log.trace("<-- VersioningJsonUtilities::getLastVersionsFromJson");
	}


	/**
	 * This is a converter from a JSON string to a "request to edit intent".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client.\n
	 * The resulting set of modificaion is stored in <i>oEditIntentRequests</i>.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iPayload The JSON formatted set of requests.
     * @param oEditIntentRequests The set of modification to execute.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void editIntentFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iPayload, List<EditIntentRequest> oEditIntentRequests)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::editIntentFromJson");

		if (oEditIntentRequests == null) {
			throw new ENOVersioningIllegalInputException(iContext, "NonLinearVersioning.Error.AddVersionsNull");
		}
		oEditIntentRequests.clear();

		JsonArray addRequests = null;
		try {
			addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("edges");
		} catch (Exception e) {
			throw new ENOVersioningJsonException(iContext);
		}
		if (addRequests == null || addRequests.isEmpty()) {
			throw new ENOVersioningJsonException(iContext);
		}
		for (JsonValue value : addRequests) {
			if (value.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOVersioningJsonException(iContext);
			}
			JsonObject json = (JsonObject) value;
			if (!json.containsKey("operator")) {
				throw new ENOVersioningJsonException(iContext, "operator");
			}
			if (!json.containsKey("semantic")) {
				throw new ENOVersioningJsonException(iContext, "semantic");
			}
			if (!json.containsKey("ancestor")) {
				throw new ENOVersioningJsonException(iContext, "ancestor");
			}
			if (!json.containsKey("successor")) {
				throw new ENOVersioningJsonException(iContext, "successor");
			}
			String ancestorId = unmarshallPid(iContext, json.getString("ancestor"));
			// Both ends of the edge must pass the pid check before the semantic or the operator is
			// looked at.
			String successorId = unmarshallPid(iContext, json.getString("successor"));
			ENOVersioningSemanticRelationType semantic = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(json.getString("semantic"));
			int operator;
			String operatorString = json.getString("operator");
			// 1 adds the edge, 2 removes it.
			if (operatorString.equalsIgnoreCase("ADD")) {
				operator = 1;
			}
			else if (operatorString.equalsIgnoreCase("REMOVE")) {
				operator = 2;
			}
			else {
				// Operators other than ADD or REMOVE (in any case) are rejected, and the field
				// name is reported.
				throw new ENOVersioningJsonException(iContext, "operator");
			}
			_log.trace("* Operator: {} / Ancestor: {} / Successor: {} / Semantic: {}", operator, ancestorId, successorId, semantic.toString());
			oEditIntentRequests.add(new EditIntentRequest(operator, ancestorId, successorId, semantic));
		}
		// Unlike the map-based decoders, duplicate edges are not rejected here; the list keeps
		// every entry in payload order.
		iVersionServices.editSemanticVersionEdges(iContext, oEditIntentRequests);
		_log.trace("<-- VersioningJsonUtilities::editIntentFromJson");
	}

	/**
	 * This is a converter from a JSON string to a "link of versions with semantic".\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client (edges element).\n
	 * The number of link for the given set is the number of elements in the array.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iSuccessor The version being the successor in each link.
     * @param iPayload The JSON formatted set of requests.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void addSemanticVersionLinkFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iSuccessor, final String iPayload)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::addSemanticVersionLinkFromJson");
		// Decoding finishes completely before the first link is added, so a bad edge means no link
		// is added.
		Map<String, ENOVersioningSemanticRelationType> edges = getEdges(iContext, iPayload);
		for (final Map.Entry<String, ENOVersioningSemanticRelationType> edge : edges.entrySet()) {
			_log.trace("adding semantic {}  to {} from {}", edge.getValue(), edge.getKey(), iSuccessor);
			iVersionServices.addSemanticVersion(iContext, edge.getKey(), iSuccessor, edge.getValue());
		}
		_log.trace("<-- VersioningJsonUtilities::addSemanticVersionLinkFromJson");
	}

	/**
	 * This is a converter from a JSON string to a "link of versions with semantic" to be removed.\n
	 * The requests are expected to be stored in an actual array in the JSON sent by the client (edges element).\n
	 * The number of link for the given set is the number of elements in the array.
	 *
     * @param iContext Current context.
	 * @param iVersionServices The service callable.
     * @param iSuccessor The version being the successor in each link.
     * @param iPayload The JSON formatted set of requests.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static void removeSemanticVersionLinkFromJson(final Context iContext, ENOVersioningItemVersionServices iVersionServices, final String iSuccessor, final String iPayload)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::removeSemanticVersionLinkFromJson");
		Map<String, ENOVersioningSemanticRelationType> edges = getEdges(iContext, iPayload);
		for (final Map.Entry<String, ENOVersioningSemanticRelationType> edge : edges.entrySet()) {
			iVersionServices.removeSemanticVersion(iContext, edge.getKey(), iSuccessor, edge.getValue());
		}
		_log.trace("<-- VersioningJsonUtilities::removeSemanticVersionLinkFromJson");
	}

	/**
	 * Decode an array of ancestors/semantic.
	 *
     * @param iContext Current context.
     * @param iPayload The JSON formatted set of requests.
	 * @return Map of ancestors to semantic.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	private static Map<String, ENOVersioningSemanticRelationType> getEdges(final Context iContext, final String iPayload)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getEdges");
		// Build the (array) edges.
		final Map<String, ENOVersioningSemanticRelationType> edges = new HashMap<>();
		// Parse errors are not wrapped here, so malformed JSON escapes as the library's runtime
		// exception, and so does a non-object element in the cast below.
		JsonArray addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("edges");
		if (addRequests != null && !addRequests.isEmpty()) {
			for (JsonValue value : addRequests) {
				JsonObject json = (JsonObject) value;
				if (!json.containsKey("ancestor")) {
					throw new ENOVersioningJsonException(iContext, "ancestor");
				}
				if (!json.containsKey("semantic")) {
					throw new ENOVersioningJsonException(iContext, "semantic");
				}
				String ancestorId = unmarshallPid(iContext, json.getString("ancestor"));
				ENOVersioningSemanticRelationType semantic = ENOVersioningSemanticRelationType.convertStringToSemanticVersionType(json.getString("semantic"));
				// A NONE semantic is refused for links, although the other decoders accept it.
				if (semantic == ENOVersioningSemanticRelationType.NONE) {
					throw new ENOVersioningCheckException(iContext, "NonLinearVersioning.Error.SemanticNONE");
				}
				// Edges are keyed by ancestor, so a repeated ancestor keeps only its last
				// semantic.
				edges.put(ancestorId, semantic);
			}
		} else {
			throw new ENOVersioningJsonException(iContext);
		}
		_log.trace("<-- VersioningJsonUtilities::getEdges");
		return edges;
	}

	/**
	 * This method is responsible for decoding the incoming set of requests described by a JSON string and resolving the related 
	 * version paths.\n
	 * Here is an example of such a JSON.\n
	 * <pre>
   	 * {
   	 *     "pathRequests":
   	 *     [
   	 *     	{"id": "2321272B300001538E42BBD2002EB1FF"},
   	 *     	{"id": "9321272B300001538E42BBD2002EB1FF"},
   	 *     	{"id": "A321272B300001538E42BBD2002EB1FF"},
   	 *     	{"id": "B321272B300001538E42BBD2002EB1FF"}
   	 *     ]
   	 * }
	 * </pre>
	 * The response is a map storing for each requested base id, the expected set of semantic relation from the root of the
	 * version graph of which it is a part.\n
	 * Said in an other way, this method returns for any version of a graph a unique string describing the edges from the root 
	 * to the object.
	 *
     * @param iContext Current context.
     * @param iPayload The JSON formatted set of requests.
	 * @return The set of requested path.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static Map<String,String> getSemanticVersionPathFromJson(final Context iContext, final String iPayload)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getSemanticVersionPathFromJson");
		JsonArray addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("pathRequests");
		if (addRequests != null && !addRequests.isEmpty()) {
			final Map<String, String> paths = new HashMap<>();
			// Each path starts out empty and is replaced with the computed path, which comes back
			// through the same map.
			String noIdea = "";
			for (JsonValue value : addRequests) {
				JsonObject json = (JsonObject) value;
				if (!json.containsKey("id")) {
					throw new ENOVersioningJsonException(iContext, "id");
				}
				paths.put(unmarshallPid(iContext, json.getString("id")), noIdea);
			}
			// A new service instance is created here rather than being passed in by the caller.
			ENOVersioningItemVersionServices versionServices = new ENOVersioningItemVersionServices();
			versionServices.computeSemanticVersionPaths(iContext, paths);
			_log.trace("<-- VersioningJsonUtilities::getSemanticVersionPathFromJson");
			return paths;
		}
		else {
			throw new ENOVersioningJsonException(iContext);
		}
	}

	/**
	 * This method is responsible for the decoding the incoming set of requests described by a JSON string and resolving the related 
	 * version paths to actual string to be used as version tags.\n
	 * Here is an example of such a JSON.\n
	 * <pre>
   	 * {
   	 *     "versionNumberRequests":
   	 *     [
   	 *     	{"type":"Documents","policy":"A","name":"","path":"Evolution:xyz1,Evolution:-xyz2"},
   	 *     	{"type":"Documents","policy":"A","name":"","path":"Evolution:xyz2,Revision:^xtz1+.yyy+,Revision:~xtz2+.yyy+,Revision:=xtz3=^yyy+,Revision:~xtz3+.yyy+,Revision:^yyy-"}
   	 *     ]
   	 * }
	 * </pre>
	 * Here is the response
	 * <pre>
   	 * {
   	 *     "versionNumberRequests": 
   	 *     [
   	 *         {"type": "Documents", "policy": "A", "name": "B", "path": "Evolution:xyz1,Evolution:-xyz2"}, 
   	 *         {"type": "Documents", "policy": "A", "name": "A.B.C,B", "path": "Evolution:xyz2,Revision:^xtz1+.yyy+,Revision:~xtz2+.yyy+,Revision:=xtz3=^yyy+,Revision:~xtz3+.yyy+,Revision:^yyy-"}
   	 *     ]
   	 * }
	 * </pre>
	 * 
	 *
     * @param iContext Current context.
     * @param iPayload The JSON formatted set of requests.
	 * @return The list of version number requests.
	 * @exception ENOVersioningException An exception is thrown when the input is not valid.
	*/
	public static List<VersionNumberRequest> getVersionNumberFromPathFromJson(final Context iContext, final String iPayload)
	throws ENOVersioningException {
		_log.trace("--> VersioningJsonUtilities::getVersionNumberFromPathFromJson");
		JsonArray addRequests = Json.createReader(new StringReader(iPayload)).readObject().getJsonArray("versionNumberRequests");
		if (addRequests != null && !addRequests.isEmpty()) {
			final List<VersionNumberRequest> requests = new ArrayList<>();
			for (JsonValue value : addRequests) {
				JsonObject json = (JsonObject) value;
				if (!json.containsKey("type")) {
					throw new ENOVersioningJsonException(iContext, "type");
				}
				if (!json.containsKey("name")) {
					throw new ENOVersioningJsonException(iContext, "name");
				}
				if (!json.containsKey("policy")) {
					throw new ENOVersioningJsonException(iContext, "policy");
				}
				if (!json.containsKey("path")) {
					throw new ENOVersioningJsonException(iContext, "path");
				}
				// The four fields are read in the order type, name, policy, path, which differs
				// from the order in which they are checked.
				VersionNumberRequest versionNumberRequest = new VersionNumberRequest(json.getString("type"), json.getString("name"), json.getString("policy"), json.getString("path"));
				requests.add(versionNumberRequest);
			}
			ENOVersioningItemVersionServices versionServices = new ENOVersioningItemVersionServices();
			// The requests are completed in place; the same list is then returned with the
			// computed names.
			versionServices.computeVersionNumberFromSemanticVersionPath(iContext, requests);
			_log.trace("<-- VersioningJsonUtilities::getVersionNumberFromPathFromJson");
			return requests;
		}
		else {
			throw new ENOVersioningJsonException(iContext);
		}
	}
}
