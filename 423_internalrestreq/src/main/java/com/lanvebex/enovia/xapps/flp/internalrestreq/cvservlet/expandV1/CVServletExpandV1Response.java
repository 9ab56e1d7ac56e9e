/*
 * Wraps one expand JSON response. The constructor reads the error or results section once and sets
 * the status flags, and each public query that parses first calls validateResponse, which turns
 * those flags into exceptions. Results hold object entries with an attribute array and path
 * entries. parseExpandResult classifies each object into a typed result keyed by its "did" value
 * and counts each kind, then walks every path to link references, instances, documents and
 * solutions under the first result. setItemAndDisciplineReferences must be called before
 * parseExpandResult, since counting and attaching discipline references read that map while
 * parsing.
 */
package com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.expandV1;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.ICVServletResponseHandler;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.AbstractResult;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.Obj;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjDocument;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjLogReference;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.ObjSolution;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.Rel;
import com.lanvebex.enovia.xapps.flp.internalrestreq.cvservlet.results.RelLogInstance;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import matrix.db.Context;

public class CVServletExpandV1Response implements ICVServletResponseHandler {
	private JsonObject expand_json;
	private JsonArray results;
	// error
	private boolean invalidRoot;
	private boolean hasErrors;
	private boolean emptyResult;

	/**
	 * Starts at 1. processObject never adds to it for a logical reference; only instances,
	 * solutions, documents and newly seen discipline references do. For example, a root with two
	 * instances and one document gives 1 + 2 + 1 = 4.
	 */
	private int noOfItems = 1;
	private int noOfReferences = 0;
	private int noOfSolutions = 0;
	private int noOfDocs = 0;
	private int noOfDisciplineReferences = 0;
	private int noOfInstances = 0;

	// path
	private Map<String, AbstractResult> resultObj = new HashMap<String, AbstractResult>();
	/**
	 * Paths are collected first and walked only after every object is registered, because a path
	 * may name an object that appears later in the results.
	 */
	private List<JsonArray> paths = new ArrayList<JsonArray>();
	private Map<String, List<ObjLogReference>> item_discrefs = new HashMap<String, List<ObjLogReference>>();

	/**
	 * Discipline references already counted across all logical references, so a reference shared
	 * by several items adds to the counts once.
	 */
	private List<ObjLogReference> alldiscrefs = new ArrayList<ObjLogReference>();

	public CVServletExpandV1Response(Context ctx, JsonObject expandResponse) throws ENOXException {
		expand_json = expandResponse;
		initResult(ctx);
	}

	@Override
	public Set<String> getItemReferences(Context ctx) throws ENOXException {
		try {
			validateResponse(ctx);

			Set<String> items = new HashSet<String>();
			for (int i = 0; i < results.size(); i++) {
				JsonObject result = results.getJsonObject(i);
				// Path entries are links between objects, not objects, so they carry no attributes
				// to inspect.
				if (result.containsKey("path")) continue; // ignore

				JsonObject attributes = convertAttributesToJsonObject(JsonUtil.getJsonArrayValue(result, "attributes"));
				String physicalid =     JsonUtil.getJsonStringValue(attributes, "physicalid");
				String taxonomies =     JsonUtil.getJsonStringValue(attributes, "taxonomies");
				String mxobjecttype =   JsonUtil.getJsonStringValue(attributes, "mxobjecttype");
				String architectureNumber =	JsonUtil.getJsonStringValue(attributes, "ds6wg:architectureextension.v_architecturenumber");

				boolean isBO = "BUSINESSOBJECT".equals(mxobjecttype);
				// A business object is kept only if its taxonomies contain RFLVPMLogicalReference
				// and its architecture number is non-empty. This scan leaves resultObj and the
				// counters untouched, so it can run before parseExpandResult.
				if (isBO && !ENOXMiscTools.isNullOrEmpty(architectureNumber) && taxonomies.indexOf("RFLVPMLogicalReference") != -1) {
					items.add(physicalid);
				}
			}
			return items;
		} catch (Exception ex) {
			// Every failure, including the 404 or 403 from validateResponse, is rethrown as a 500
			// carrying the same message.
			throw new ENOXException(500, ex.getMessage());
		}
	}

	@Override
	public void setItemAndDisciplineReferences(Map<String, List<ObjLogReference>> item_discrefs) throws ENOXException {
		this.item_discrefs.putAll(item_discrefs);
	}

	@Override
	public ObjLogReference parseExpandResult(Context ctx) throws ENOXException {
		try {
			validateResponse(ctx);

			// The first result is taken as the root; if it is not a logical reference, the cast
			// fails and the caller gets a 500. Each call adds to the counters and to paths again.
			ObjLogReference root = (ObjLogReference) processObject(results.getJsonObject(0));
			root.setRoot(true);

			for (int i = 1; i < results.size(); i++) {
				JsonObject result = results.getJsonObject(i);
				// Entries with attributes are registered as objects; entries with neither key are
				// skipped.
				if (result.containsKey("attributes")) {
					@SuppressWarnings("unused")
					AbstractResult ignore = processObject(result);
					continue;
				}
				if (result.containsKey("path")) {
					JsonArray path = result.getJsonArray("path");
					paths.add(path);
					continue;
				}
			}

			for (JsonArray path : paths) {
				processPath(ctx, root, path);
			}

			return root;
		} catch (Exception ex) {
			throw new ENOXException(500, ex.getMessage());
		}
	}

	@Override
	public int getNoOfItems(Context ctx) throws ENOXException {
		return noOfItems;
	}
	@Override
	public int getNoOfInstances(Context ctx) throws ENOXException {
		return noOfInstances;
	}

	@Override
	public int getNoOfSpecDocuments(Context ctx) throws ENOXException {
		return noOfDocs;
	}

	@Override
	public int getNoOfSolutions(Context ctx) throws ENOXException {
		return noOfSolutions;
	}

	@Override
	public int getNoOfDisciplineReferences(Context ctx) throws ENOXException {
		return noOfDisciplineReferences;
	}

	@Override
	public int getNoOfReferences(Context ctx) throws ENOXException {
		return noOfReferences;
	}

	@Override
	public boolean isInValidRoot() {
		return invalidRoot;
	}

	@Override
	public boolean hasErrors() {
		return hasErrors;
	}

	@Override
	public boolean isEmptyResult() {
		return emptyResult;
	}

	@Override
	public void validateResponse(Context ctx) throws ENOXException {
		if (invalidRoot) {
			throw new ENOXException(404, NLS.ENOXFLPCommonERServices(ctx, "CVServletExpand.Error.RootNotIndexed"));
		}
		if (hasErrors) {
			throw new ENOXException(403, NLS.ENOXFLPCommonERServices(ctx, "CVServletExpand.Error.ExpandFailed"));
		}
		if (emptyResult) {
			throw new ENOXException(403, NLS.ENOXFLPCommonERServices(ctx, "CVServletExpand.Error.EmptyResult"));
		}
	}

	/*
	 * private
	 */
	private AbstractResult processObject(JsonObject result) throws ENOXException {
		// Taxonomies are matched by substring, and the first branch that matches wins. A business
		// object whose taxonomies contain both "VPMReference" and "Document" becomes an
		// ObjSolution. Relationships other than logical instances become a plain Rel, which no
		// counter tracks, and business objects that match no branch cause a 500. A repeated "did"
		// replaces the earlier entry, while the counters still grow.
		JsonObject attributes = convertAttributesToJsonObject(result.getJsonArray("attributes"));

		String did 			= JsonUtil.getJsonStringValue(attributes, "did");
		String physicalid 	= JsonUtil.getJsonStringValue(attributes, "physicalid");
		String taxonomies 	= JsonUtil.getJsonStringValue(attributes, "taxonomies");
		String mxobjecttype = JsonUtil.getJsonStringValue(attributes, "mxobjecttype");

		boolean isBO = "BUSINESSOBJECT".equals(mxobjecttype);
		boolean isRel = !isBO && "RELATIONSHIP".equals(mxobjecttype);
		if (!isBO && !isRel) {
			throw new ENOXException(500, "type is neither bus nor rel : " + mxobjecttype);
		}

		if (isBO && taxonomies.indexOf("RFLVPMLogicalReference") != -1) {
			noOfReferences++;
			// The discipline references for this physical id are counted here, so item_discrefs
			// must already be filled.
			updatePilotingDisciplineCount(physicalid);
			resultObj.put(did, new ObjLogReference(physicalid, attributes));
		} else if (isRel && taxonomies.indexOf("RFLVPMLogicalInstance") != -1) {
			noOfInstances++;
			noOfItems++;
			resultObj.put(did, new RelLogInstance(physicalid, attributes));
		} else if (isBO && taxonomies.indexOf("VPMReference") != -1) {
			noOfSolutions++;
			noOfItems++;
			resultObj.put(did, new ObjSolution(physicalid, attributes));
		} else if (isBO && taxonomies.indexOf("Document") != -1) {
			noOfDocs++;
			noOfItems++;
			resultObj.put(did, new ObjDocument(physicalid, attributes));
		} else if (isRel) {
			resultObj.put(did, new Rel(physicalid, attributes));
		} else {
			throw new ENOXException(500, "Unknown type");
		}

		return resultObj.get(did);
	}

	private void updatePilotingDisciplineCount(String physicalid) {
		List<ObjLogReference> discrefs = item_discrefs.get(physicalid);
		// A missing map entry is treated as an empty list, so the reference adds nothing.
		discrefs = (discrefs == null) ? new ArrayList<ObjLogReference>() : discrefs;
		List<ObjLogReference> filtered = discrefs.stream().filter(p -> alldiscrefs.stream().filter(q -> q.equals(p)).count() < 1).collect(Collectors.toList());
		if (filtered.size() > 0) {
			alldiscrefs.addAll(filtered);
			// Counts use the filtered size, not the full list size: 3 refs with 1 new adds 1.
			noOfReferences += filtered.size();
			noOfItems += filtered.size();
			noOfDisciplineReferences += filtered.size();
		}
	}

	private void processPath(Context ctx, ObjLogReference root, JsonArray path) throws ENOXException {
		// A path alternates object and relationship ids, and element 0 is taken to be the root.
		// For [0,5,7,9,12], relationship 5 links the root to 7, then relationship 9 links 7 to 12,
		// but only when 7 is a logical reference; otherwise relationship 9 starts from the root.
		ObjLogReference curObj = root;
		RelLogInstance prevRel = null;
		curObj.addDisciplineReferences(item_discrefs.get(curObj.getId()));
		int level = 1;
		for (int k=1; k<path.size(); k+=2) {
			int relObjId = path.getInt(k);
			int nextObjId = path.getInt(k+1);
			Rel rel = (Rel) resultObj.get(Integer.toString(relObjId));
			Obj nextObj = (Obj) resultObj.get(Integer.toString(nextObjId));
			// Both ends are set for every hop before the type checks, so relationships to objects
			// of other types are still linked.
			rel.setFromTo(curObj, nextObj);
			if (nextObj instanceof ObjLogReference) {
				RelLogInstance instance = (RelLogInstance) rel;
				ObjLogReference ref = (ObjLogReference) nextObj;
				// Levels count logical-reference hops within this path: the first instance below
				// the root gets 1, the next gets 2.
				instance.setLevel(level++);
				// Instances directly under the root attach to the root, and deeper ones attach to
				// the previous instance, so the tree nests through instances.
				if (curObj == root) {
					curObj.addInstance(instance);
				} else {
					prevRel.addInstance(instance);
				}
				prevRel = instance;
				curObj = ref;
				curObj.addDisciplineReferences(item_discrefs.get(curObj.getId()));
			} else if (nextObj instanceof ObjDocument) {
				curObj.addDocument(rel);
			} else if (nextObj instanceof ObjSolution) {
				curObj.addSolution(rel);
			}
		}
	}

	private static JsonObject convertAttributesToJsonObject(JsonArray attributes) {
		// Flattens [{name, value}] entries into {name: value}. A taxonomies entry whose value
		// starts with "interfaces" is dropped, so [{taxonomies:"interfaces…"},{taxonomies:"/X"}]
		// keeps only "/X". A taxonomies value must be a JSON string, because getString is called
		// on it.
		ENOXJsonObjectBuilder jsonObj = new ENOXJsonObjectBuilder();
		for (int i=0; i<attributes.size(); i++) {
			JsonObject attr = attributes.getJsonObject(i);
			String name = attr.getString("name");
			JsonValue jsonValue = attr.get("value");
			if (!name.equals("taxonomies") || !attr.getString("value").startsWith("interfaces"))
				jsonObj.add(name, jsonValue);
		}
		return ENOXMiscTools.getJsonObject(jsonObj);
	}

	private void initResult(Context ctx) throws ENOXException {
		hasErrors = expand_json.containsKey("error");
		if (hasErrors) {
			JsonArray errors = expand_json.getJsonObject("error").getJsonArray("errors");
			for (int i=0; i<errors.size(); i++) {
				final String CLOUDVIEW_ERROR__INVALID_ROOTS = "CLOUDVIEW_ERROR__INVALID_ROOTS";
				// The flag is overwritten for each error and the loop stops at the first
				// invalid-root code, so only a matching code leaves it true.
				invalidRoot = CLOUDVIEW_ERROR__INVALID_ROOTS.equals(ENOXMiscTools.getString(errors.getJsonObject(i), "errorCode", null));
				if (invalidRoot) {
					return; // ignore rest of the errors
				}
			}
			// With an error present, results stays null and emptyResult stays false, so
			// validateResponse reports the 404 or the 403 for a failed expand.
			return; // ignore results
		}
		results = expand_json.containsKey("results") ? expand_json.getJsonArray("results") : null;
		// A missing or zero-length results array marks the response empty.
		emptyResult = (results == null || results.size() == 0);
	}
}
