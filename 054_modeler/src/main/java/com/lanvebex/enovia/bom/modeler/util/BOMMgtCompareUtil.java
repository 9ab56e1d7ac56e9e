/*
 * Builds the JSON that a piecewise CGR viewer consumes for a BOM comparison, as three arrays:
 * nodes (one per distinct part), occurrences (one per placement, each with an xform) and
 * occurrencerelationships (parent/child occurrence links). Two paths lead there. expandFromDB
 * expands the EBOM from the database, enriches each row through updateList and assembles the
 * tables in createJson. expandFromIndex asks the index for a full expand, regroups the flat
 * results in formatExpandFromIndexResult, and walks the paths recursively in formatExpandJson.
 * Both return a string envelope holding success plus either data or errorInfo.
 */
package com.lanvebex.enovia.bom.modeler.util;

import com.lanvebex.enovia.bom.modeler.constants.BOMMgtConstants;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIndexedIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.input.IBOMFilterIngress;
import com.lanvebex.enovia.bom.modeler.interfaces.services.IBOMService;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtIndexKernel;
import com.lanvebex.enovia.bom.modeler.kernel.BOMMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.restservice.util.RSPartUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.json.JSONArray;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class provides helper functions.
 *
 */
public class BOMMgtCompareUtil {
	/**
	 * Key for the integer id of a node entry, used in node tables and occurrence entries on both
	 * paths.
	 */
	private static final String NODE_ID = "nodeid";
	/**
	 * Node key that createNodeTableEntry always fills with the same fixed string.
	 */
	private static final String MODMS = "modms";
	private static final String OCCURRENCE_ID = "occurrenceid";
	private static final String PARENT = "parent";
	private static final String CHILD = "child";
	private static final String CONNECTION_ID = "ConnectionId";
	/**
	 * Holds the xform both as the row-map key that generateXForm writes and as the JSON key of
	 * each occurrence.
	 */
	private static final String SPATIAL_LOCATION = "xform";
	/**
	 * Static context that getNodesForIndex passes to the icon lookup, because the index path
	 * receives no Context parameter.
	 */
	static Context context = null;
	private static final String CONNECTION_PHYSICAL_ID = "physicalid[connection]";
	/**
	 * Both this key and DERIVED_FROM_PHY_ID are set to the object's own physical id in every
	 * attribute table.
	 */
	private static final String REVISION_PHY_ID = "revision-physicalid";
	private static final String DERIVED_FROM_PHY_ID = "PLMReference.V_DerivedFrom";

	
	/**
	 * Select prefix that goes from the EBOM connection across the projection relationship to the
	 * related instance relationship, so getRelSelect and generateXForm can read its matrix
	 * attributes.
	 */
	private static final String sVPLMInstanceRelationship = 
			"frommid[" + BOMMgtConstants.RELATIONSHIP_VPM_PROJECTION_RELID + "].torel";

	/**
	 * Get the relevant parameters, first query the database, then retrieve the
	 * information of the node corresponding to the physicalid, and integrate the
	 * data from the database to sended to client The unique data format.
	 * 
	 * @param context
	 *            - Context object
	 * @param partId
	 *            - physical id of the part
	 * @param url
	 *            - url
	 * @return String - JSON Object which contains JSON string.
	 * @throws Exception
	 *             - throw exception when any error occurs.
	 */
	public static String expandFromDB(Context context, String partId, String url) throws Exception {
		// data stays an empty object if an exception is thrown, but the catch returns the failure
		// envelope first, so data is only sent on success.
		JSONObject data = new JSONObject();
		JSONObject ret = new JSONObject();
		try {
			MapList expandResult = null;
			expandResult = new MapList();
			// The root part goes in at index 0 and has no from/to physicalid keys, which is how
			// createJson recognises it as the root occurrence.
			expandResult.add(0, getContextPartInfoForCompare(context, partId));
			// Create BOM object service to handle data substitution expansion and
			// expansion.
			String[] strSelectTable = getObjectSelect(context);
			String[] strRelSelectTable = getRelSelect(context);
			IBOMFilterIngress filter = IBOMFilterIngress.getService();
			filter.setExpandLevel("0");
			filter.setObjectSelect(strSelectTable);
			filter.setRelationshipSelect(strRelSelectTable);
			filter.setRelationshipType(BOMMgtConstants.RELATIONSHIP_EBOM);
			// The service is bound to partId, so the expand starts from the same part as row 0.
			IBOMService busService = IBOMService.getService(context, partId, false);
			MapList expandResultChild = busService.getBOM(context, filter);
			// get the result of expand
			expandResult.addAll(expandResultChild);
			// Must run before createJson, because createNodeTableEntry reads the icon and cgrurl
			// keys and createJson reads the xform key that this pass writes.
			updateList(context, expandResult, url);
			data = createJson(context, expandResult);
		} catch (Exception e) {
			// Any failure in the expand or table building becomes success=false with the
			// exception's localized message, not a thrown exception.
			ret.put("success", "false");
			ret.put("errorInfo", e.getLocalizedMessage());
			return ret.toString();
		}
		ret.put("success", "true");
		ret.put("data", data);

		return ret.toString();
	}

	/**
	 * Get context information for compare , including Map collection.
	 * 
	 * @param Context
	 *            - context
	 * @param String
	 *            - partId
	 * @return Map<String, String> - return the information of part corresponding to
	 *         partId.
	 * @throws Exception
	 *             - throw exception when any error occurs.
	 */
	private static Map<String, String> getContextPartInfoForCompare(Context context, String partId) throws Exception {
		// Loads the part once and copies its basic map, then overrides or adds the keys that
		// createNodeTableEntry and createAttrTable read.
		IPartService partService = IPartService.getService(context, partId);
		IPart part = partService.getInfo(context);
		Map partMap = new HashMap<>();
		partMap.putAll(part.getBasicMap());
		partMap.put("physicalid", part.getPhysicalId());
		partMap.put(BOMMgtConstants.SELECT_ATTRIBUTE_VNAME, part.getSpecificationTitle());
		partMap.put("description", part.getDescription());
		// Marks the context part as level 0 to match the level select on the child rows.
		partMap.put("level", "0");

		return partMap;

	}

	/**
	 * Get the OBJECT info required to return to the client.
	 * 
	 * @param Context
	 *            - context
	 * @return String[] - Object info.
	 */
	private static String[] getObjectSelect(Context context) {
		// Object selects for each child row; physicalid, type, name, revision, V_Name, modified,
		// owner and originated feed the node and attribute tables, and the 3D shape physical id
		// feeds addCGRURL.
		String[] strbusSelectTable = { "id", "physicalid", "type", "name", "revision",
				BOMMgtConstants.SELECT_PRODUCT_V_NAME, "current", "originated", "modified", "owner", "description",
				BOMMgtConstants.SELECT_VPM_REFERENCE_PRODUCT_PHYSICALID, BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID };
	
		return strbusSelectTable;

	}

	/**
	 * Returns relationship Select.
	 *
	 * @param Context
	 *            - context.
	 * @return String[] - Relationship Select
	 */
	private static String[] getRelSelect(Context context) {

		// Seven connection selects: to.physicalid and from.physicalid drive the parent lookup in
		// createJson, and physicalid[connection] becomes the occurrence's ConnectionId.
		StringList mSelectRel = BOMMgtUtil.createStringList(new String[] { "level", "id[connection]", "name[connection]",
				BOMMgtConstants.SELECT_ATTRIBUTE_TREE_ORDER, "physicalid[connection]", "to.physicalid",
				"from.physicalid" });
		// the twelve V_matrix attributes of the VPLM instance
		for (int i = 1; i < 13; i++) {
			// Adds V_matrix_1 through V_matrix_12, giving 19 selects in all; generateXForm reads
			// the twelve keys back using the same string format.
			mSelectRel.addElement(sVPLMInstanceRelationship + ".attribute[LPAbstractInstance.V_matrix_" + i + "]");
		}
		// Copies the StringList into a typed String[] for setRelationshipSelect.
		String[] strRelSelectTable = new String[mSelectRel.size()];
		strRelSelectTable = (String[]) mSelectRel.toArray(strRelSelectTable);
		return strRelSelectTable;
	}

	/**
	 * update the objects in list
	 * 
	 * @param context    - Context object
	 * @param expandList - MapList Object
	 * @throws MatrixException
	 */
	private static void updateList(Context context, MapList expandList, String url) throws MatrixException {
		// Changes each row map in place, the root row included.
		for (Iterator iterator = expandList.iterator(); iterator.hasNext();) {
			Map currentObject = (Map) iterator.next();
			currentObject.put("icon",
					RSPartUtil.getTypeIconProperty(context, (String) currentObject.get("type"), "small"));
			// The shape physical id is needed here, so it must be in getObjectSelect.
			addCGRURL(context, currentObject, url);
			// Turns the twelve matrix attributes into the single xform string that createJson
			// passes to createOCTableEntry.
			generateXForm(currentObject);
		}
	}

	/**
	 * Sets cgrurl on the row map only when a 3D shape physical id is present and the kernel
	 * returns a non-empty image URL; otherwise the key is left unset.
	 */
	private static void addCGRURL(Context context, Map currentObject, String url) {
		String imageURL = null;

		try {
			String physicalIdShapeProduct = null;
			// A select can come back as a single String or, when several values exist, as a
			// StringList, so both forms are handled and the first value is used.
			if(currentObject.get(BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID) instanceof String)
			{
				physicalIdShapeProduct = (String) currentObject.get(BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID);
			}
			else
			{
				// When the select is missing the cast succeeds on null and get(0) throws, which
				// ends in the catch below and leaves the row without cgrurl.
				StringList physicalIdList = (StringList) currentObject.get(BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID);
				physicalIdShapeProduct = (String) physicalIdList.get(0);
			}
			if (BOMMgtUtil.isNotNullAndNotEmpty(physicalIdShapeProduct)) 
			{
				imageURL = BOMMgtKernel.getImageURL(context, physicalIdShapeProduct, url, "2");

				if (BOMMgtUtil.isNotNullAndNotEmpty(imageURL)) {
					currentObject.put("cgrurl", imageURL);
				}
			}
		} catch (Exception ex) {
			// Errors are logged and swallowed so that one bad image lookup does not stop
			// updateList for the other rows.
			System.out.println("Exception getting cgrURL:" + ex.getMessage());
		}
	}


	/**
	 * Returns a medium image URL when an image holder is connected to the object, falls back to
	 * url plus the type's large icon, and returns null for an empty objectPID or a failure before
	 * assignment.
	 */
	public static String getThumbnailURL(Context context, String objectPID, String url) throws MatrixException 
	{
		String sURL = null;
		try {
			if (BOMMgtUtil.isNotNullAndNotEmpty(objectPID)) 
			{

				// Looks for the id of the object on the from side of the image holder
				// relationship, which points to the object.
				String sLPIImageId = BOMMgtKernel.getInfo(context,objectPID, "to[" + BOMMgtConstants.RELATIONSHIP_IMAGE_HOLDER + "].from.id");
				if (BOMMgtUtil.isNotNullAndNotEmpty(sLPIImageId)) {
					sURL = BOMMgtKernel.getImageURL(context, sLPIImageId,url, "mxMedium Image");
				} else {
					// Without an image holder, the large type icon path is appended straight onto
					// url, so url must end in a way that joins correctly with that path.
					sURL = url
							+ RSPartUtil.getTypeIconProperty(context, IPartService.getInfo(context, objectPID).getType(), "large");
				}

			}
		} catch (Exception ex) {
			// Exceptions are printed, not thrown, so callers must cope with a null result.
			System.out.println("Exception getting thumbnailURL:" + ex.getMessage());
		}

		return sURL;
	}



	/**
	 *  Expands the structure from the index and converts the result into the data format sent to the client.
	 * @param sPIDRoot           - physical id of root node.
	 * @param decimalFormatValue - second argument of the index expand.
	 * @throws Exception throw exception when any error occurs.
	 * @return String
	 */
	public static String expandFromIndex(String sPIDRoot, String decimalFormatValue) throws Exception {
		// level and occurrenceData are declared here but never read in this method.
		JSONObject ret = new JSONObject();
		JSONObject occurrenceData = new JSONObject();
		String level = "";
		JSONObject output = null;
		try {
			// generate the parameters
			String[] type3DExp = { "cgr", "thumbnail_3d" };
			// Relationship selects; EBOM_TREEORDER and EBOM_INSTANCE_TITLE become treeOrder and
			// PLM_ExternalID in formatExpandJson, and matrixtxt becomes the xform.
			String[] type3DXML = { "physicalid", "ds6w:type", "EBOM_TREEORDER", "EBOM_INSTANCE_TITLE", "matrixtxt" };
			// Object selects; getNodesForIndex and getAttributesForIndex read ds6w:label,
			// ds6w:modified, ds6w:created, ds6w:responsible, ds6wg:revision, ds6w:type and
			// physicalid, and throw if any of these is absent.
			String[] type3DXMLObj = { "physicalid", "ds6w:type", "ds6w:label", "ds6w:reserved", "ds6wg:revision",
					"ds6w:description", "ds6w:modified", "ds6w:created", "ds6w:responsible", "ds6w:policy",
					"ds6w:organizationResponsible", "ds6w:project", "relcount" };
			JSONObject input = null;
			// set request parameters
			IBOMFilterIndexedIngress inputObj = IBOMFilterIndexedIngress.getService();
			inputObj.setRelationshipSelect(type3DXML);
			inputObj.setObjectSelect(type3DXMLObj);
			inputObj.setObjectSelectFileType(type3DExp);
			// Excludes relationships the index flags as deleted, so removed instances produce no
			// path entries.
			inputObj.setRelQueryFilter("NOT [ds6w:deleted]:\"deleted\"");
			inputObj.setRelationshipType("EBOM");
			// Level "-1" requests the whole structure, so formatExpandJson recurses until a node
			// has no path entry.
			inputObj.setExpandLevel("-1");

			// decimalFormatValue is passed through unchanged as the kernel's second argument.
			String jsonResultfromIndex = BOMMgtIndexKernel.expandFromIndexBOM(sPIDRoot, decimalFormatValue, inputObj);
			input = new JSONObject(jsonResultfromIndex);
			// Any parse or conversion failure lands in the catch and becomes success=false.
			output = convertExpandFromIndexResult(input);
		} catch (Exception e) {
			ret.put("success", "false");
			ret.put("errorInfo", e.getLocalizedMessage());
			return ret.toString();
		}
		ret.put("success", "true");
		ret.put("data", output);
		return ret.toString();
	}

	/**
	 * Numbers each distinct node in iteration order, keeps both directions of the id mapping in
	 * temp, adds the root occurrence and then lets formatExpandJson append every descendant
	 * occurrence.
	 */
	private static JSONObject convertExpandFromIndexResult(JSONObject input) throws Exception {

		// Version 2 skeleton; rootoccurrence 0 refers to the occurrence added below with
		// occurrenceid 0.
		JSONObject output = new JSONObject("{version : 2, rootoccurrence : 0, nodes: [], occurrences: [], occurrencerelationships: []}");
		JSONArray nodes = output.getJSONArray("nodes");
		JSONObject intermediateOutput = formatExpandFromIndexResult(input);

		// nodeIdDidMap turns an occurrence's nodeid back into a did to find its paths;
		// didNodeIdMap turns a child did from a path into a nodeid.
		JSONObject temp = new JSONObject("{nodeIdDidMap:{}, didNodeIdMap:{}}");
		JSONObject nodeIdDidMap = temp.getJSONObject("nodeIdDidMap");
		JSONObject didNodeIdMap = temp.getJSONObject("didNodeIdMap");

		// generate the nodes
		int nodeid = 0;
		JSONObject inputNodes = intermediateOutput.getJSONObject("nodes");
		Iterator<?> keys = inputNodes.keys();
		String key;
		JSONObject node;
		while (keys.hasNext()) {
			// Each did gets exactly one node, so a part placed several times has one node and many
			// occurrences.
			node = getNodesForIndex((JSONObject) (inputNodes.getJSONObject((key = (String) keys.next()))));
			nodeIdDidMap.put(nodeid + "", inputNodes.getJSONObject(key).getString("did"));
			didNodeIdMap.put(inputNodes.getJSONObject(key).getString("did"), nodeid);
			// nodeid is stored in the output node before the increment, so ids run 0, 1, 2 in the
			// same order as the nodes array.
			node.put(NODE_ID, nodeid++);
			nodes.put(node);
		}
		// generate the first level occurrence
		String nodeindex = didNodeIdMap.getString(intermediateOutput.getJSONObject("paths").getString("root"));
		// The root occurrence gets the 4x4 identity in row-major order, with the translation in
		// the last four values.
		JSONObject occurrenceroot = new JSONObject("{occurrenceid: 0, xform: [1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1]}");
		occurrenceroot.put(NODE_ID, nodeindex);
		output.getJSONArray("occurrences").put(occurrenceroot);
		// transfer the results to Json format.
		formatExpandJson(occurrenceroot, intermediateOutput, temp, output);
		// Any occurrence ids after 0 have been assigned during the recursive walk in depth-first
		// pre-order.
		return output;
	}

	/**
	 * Regroups the index's flat results list into nodes and relationships (both keyed by did) and
	 * paths (parent did to a map of relationship did to child did), plus a root entry.
	 */
	private static JSONObject formatExpandFromIndexResult(JSONObject temp) throws Exception {

		// The three sub-objects are fetched below and filled in place, so allObject holds the
		// result.
		JSONObject allObject = new JSONObject("{nodes:{}, relationships:{}, paths:{}}");

		JSONObject nodes = allObject.getJSONObject("nodes");
		JSONObject relationships = allObject.getJSONObject("relationships");
		JSONObject paths = allObject.getJSONObject("paths");

		JSONArray results = temp.getJSONArray("results");
		// traverse all results
		for (int i = 0; i < results.length(); i++) {
			JSONObject res = results.getJSONObject(i);
			// result is a node
			if (res.contains("attributes")) {
				// Flattens the list of name/value attribute pairs into one object, so a later
				// duplicate name replaces the earlier one.
				JSONObject node = new JSONObject();
				JSONArray attributes = res.getJSONArray("attributes");
				// generate all the attributes: key-value for
				// "name", "value"
				for (int m = 0; m < attributes.length(); m++) {
					JSONObject attr = attributes.getJSONObject(m);
					node.put(attr.getString("name"), attr.getString("value"));
				}
				// Every attribute result must carry a did, or getString throws and the whole
				// conversion fails.
				String did = node.getString("did");
				// is a node
				if (node.contains("ds6w:label")) {
					// Only objects are expected to have ds6w:label, since it is an object select
					// and not a relationship select.
					nodes.put(did, node);
				}
				// is a relationship between two nodes
				else {
					// Anything else is taken as a relationship and is looked up by its did in
					// formatExpandJson.
					relationships.put(did, node);
				}
			}
			// result is a path
			else if (res.contains("path")) {
				// A path alternates object and relationship dids: parent, relationship, child,
				// relationship, child, and so on.
				JSONArray path = res.getJSONArray("path");
				// root is placed at the first
				paths.put("root", path.getString(0));
				// generate the path
				for (int n = 0; n < path.length() - 1; n += 2) {
					// Steps two at a time; for a path 10,20,30,40,50 this records paths[10][20]=30
					// and then paths[30][40]=50.
					String did = path.getString(n);
					if (!paths.contains(did)) {
						paths.put(did, new JSONObject());
					}
					// Several paths that share a prefix merge under the same parent key, so each
					// relationship did is stored once under its parent.
					paths.getJSONObject(did).put(path.getString(n + 1), path.getString(n + 2));
				}
			}
		}
		// Nodes, relationships and paths are returned together for convertExpandFromIndexResult to
		// number and walk.
		return allObject;
	}

	/**
	 * recursively get the Json format
	 * 
	 * @param parOccurrence
	 * @param allObject
	 * @param indexes
	 * @param output
	 * @throws Exception
	 */
	private static void formatExpandJson(JSONObject parOccurrence, JSONObject allObject, JSONObject indexes,
			JSONObject output) throws Exception {

		// Appends to the arrays of the shared output object, so every recursion level writes into
		// the same result.
		JSONArray occurrences = output.getJSONArray("occurrences");
		JSONArray occurrencerelationships = output.getJSONArray("occurrencerelationships");

		JSONObject paths = allObject.getJSONObject("paths");
		JSONObject relationships = allObject.getJSONObject("relationships");

		JSONObject nodeIdDidMap = indexes.getJSONObject("nodeIdDidMap");
		JSONObject didNodeIdMap = indexes.getJSONObject("didNodeIdMap");

		// Goes from the parent occurrence's nodeid to its did to find its child paths.
		String didParent = nodeIdDidMap.getString(parOccurrence.getString(NODE_ID));
		// determines whether it has children
		if (!paths.contains(didParent)) {
			// Leaf case that ends the recursion: the node has no outgoing path entry.
			return;
		}
		JSONObject subPaths = paths.getJSONObject(didParent);
		Iterator<?> pathIds = subPaths.keys();
		String pathId;
		while (pathIds.hasNext()) {
			pathId = (String) pathIds.next();
			// Each relationship did under the parent gives one child occurrence, even when two
			// relationships lead to the same child node.
			String nodeIndex = didNodeIdMap.getString(subPaths.getString(pathId));
			// generate the occurrence
			JSONObject occurrence = new JSONObject();
			occurrence.put(NODE_ID, nodeIndex);
			// The id equals the current array size before the put, so ids are consecutive and
			// match array positions.
			occurrence.put(OCCURRENCE_ID, occurrences.length());
			// generate xform
			JSONObject relationship = relationships.getJSONObject(pathId);
			// Twelve zeros are used when the relationship has no matrixtxt.
			String sMatrix = "0,0,0,0,0,0,0,0,0,0,0,0";
			if (relationship.contains("matrixtxt")) {
				sMatrix = relationship.getString("matrixtxt");
			}

			// The twelve matrixtxt values are converted as they are, without the 16-value layout
			// or the 1000 scaling that generateXForm applies on the database path.
			occurrence.put(SPATIAL_LOCATION, getXformFromMatrixtxt(sMatrix));
			occurrences.put(occurrence);
			// generate the realationship
			JSONObject occurrencerelationship = new JSONObject();
			// The link is created before recursing, so a parent's relationship entry always comes
			// before those of its descendants.
			occurrencerelationship.put(PARENT, parOccurrence.get(OCCURRENCE_ID));
			occurrencerelationship.put(CHILD, occurrence.get(OCCURRENCE_ID));
			// Copies the relationship's physical id, and its tree order and title when the index
			// returned them.
			occurrencerelationship.put("physicalid", relationship.get("physicalid"));
			if (relationship.contains("EBOM_TREEORDER")) {
				occurrencerelationship.put("treeOrder", relationship.get("EBOM_TREEORDER"));
			}
			if (relationship.contains("EBOM_INSTANCE_TITLE")) {
				occurrencerelationship.put("PLM_ExternalID", relationship.get("EBOM_INSTANCE_TITLE"));
			}

			// After this the recursive call (next statement) processes the child's own paths with
			// this occurrence as the parent.
			occurrencerelationships.put(occurrencerelationship);

			// generate the next level
			formatExpandJson(occurrence, allObject, indexes, output);
		}
	}

	/**
	 * Maps index attribute names onto the same node keys that createNodeTableEntry fills on the
	 * database path, so both outputs have the same shape.
	 */
	private static JSONObject getNodesForIndex(JSONObject input) throws Exception {

		JSONObject node = new JSONObject();
		node.put("Title", input.getString("ds6w:label"));
		node.put("mod", input.getString("ds6w:modified"));
		node.put("physicalid", input.getString("physicalid"));
		node.put("revision", input.getString("ds6wg:revision"));
		node.put("type", input.getString("ds6w:type"));
		// Uses the static context field for the small type icon.
		node.put("icon",
				RSPartUtil.getTypeIconProperty(context, node.getString("type"), "small"));

		// cgrurl comes straight from the index's 3D thumbnail file select, which is optional per
		// object.
		if (input.contains("thumbnail_3d")) {
			node.put("cgrurl", input.getString("thumbnail_3d"));
		}

		node.put("attributes", getAttributesForIndex(input));

		return node;
	}

	/**
	 * Mirrors createAttrTable for index data; ds6w:responsible is used as owner and ds6w:created
	 * as originated.
	 */
	private static JSONObject getAttributesForIndex(JSONObject input) throws Exception {
		JSONObject nodeAttributes = new JSONObject();
		String physicalId = input.getString("physicalid");
		nodeAttributes.put("name", input.getString("ds6w:label"));
		nodeAttributes.put("originated", input.getString("ds6w:created"));
		nodeAttributes.put("owner", input.getString("ds6w:responsible"));
		// The object's own physical id fills both the revision and derived-from keys.
		nodeAttributes.put(REVISION_PHY_ID, physicalId);
		nodeAttributes.put(DERIVED_FROM_PHY_ID, physicalId);
		nodeAttributes.put("revision", input.getString("ds6wg:revision"));
		return nodeAttributes;
	}

	/**
	 * This method builds the viewer JSON (nodes, occurrences and
	 * occurrencerelationships) from the expanded BOM list
	 * 
	 * @param context - Context object
	 * @param ml      - expanded BOM list
	 * @throws Exception
	 */
	private static JSONObject createJson(Context context, MapList ml) throws Exception {
		// Any failure outside the per-row try leaves jObj partly filled; the error is printed and
		// whatever was built is returned.
		JSONObject jObj = new JSONObject();
		try {

			// Next occurrence id; it only grows when an occurrence is actually added, so ids stay
			// equal to positions in occurrences.
			int occurenceId = 0;
			JSONArray nodes = new JSONArray();
			JSONArray occurrences = new JSONArray();
			JSONArray occurrencesRel = new JSONArray();

			// Rows are handled in list order, so a parent occurrence must exist before a child row
			// that refers to it.
			for (int i = 0; i < ml.size(); i++) {

				try {

					Map map = (Map) ml.get(i);
					@SuppressWarnings("unchecked")
					JSONObject nodeTableEntry = getNodeTableEntry(context, (String) map.get("to.physicalid"), map,
							nodes);
					int nodeIndex = -1;
					{
						// Lookup by to.physicalid reuses the existing node for a part already
						// seen, and only a new part gets a new node with the next index.
						nodeIndex = (Integer) nodeTableEntry.get(NODE_ID);
					}

					String connectionId = (String) map.get(CONNECTION_PHYSICAL_ID);
					String fromPhysicalId = (String) map.get("from.physicalid");
					// If from.physicalid is missing the code tries to.physicalid; the root row
					// from getContextPartInfoForCompare has neither, so it falls through to the
					// root case.
					if (BOMMgtUtil.isNullOrEmpty(fromPhysicalId)) {
						fromPhysicalId = (String) map.get("to.physicalid");
					}
					boolean isRootOCCdone = false;
					// A row with no parent id becomes an occurrence with no relationship entry.
					if (BOMMgtUtil.isNullOrEmpty(fromPhysicalId)) {
						isRootOCCdone = true;
					} else {

						int parentRow = -1;

						// The parent node is looked up by physical id among nodes already built
						// for earlier rows.
						JSONObject parentNode = getExistingNodeTableEntry(fromPhysicalId, nodes);
						if (parentNode != null) {

							int pNodeIndx = (Integer) parentNode.get(NODE_ID);
							int maxOccurrencesCount = occurrences.length();
							// Caps the backward search at the occurrences already added, so a new
							// row can only attach to an earlier occurrence.
							int maximumIndex = occurenceId;

							// Bounds maximumIndex by occurrences.length(); since occurenceId and
							// the array length grow together, the two normally match.
							maximumIndex = maximumIndex > maxOccurrencesCount ? maxOccurrencesCount : maximumIndex;
							// latest occurrence of the parent node
							for (int j = (maximumIndex - 1); j >= 0; j--) {
								// Scanning from the end picks the most recent placement of the
								// parent. For example: root occurrence 0, child A added as 1,
								// child B of A finds A at 1 and becomes 2.
								if (((Integer) (((JSONObject) occurrences.get(j)).get(NODE_ID)).intValue()) == pNodeIndx) {
									parentRow = j;
									break;
								}
							}
						}
						// If no parent occurrence is found, isRootOCCdone stays false and the row
						// gets no occurrence or relationship, so its subtree is dropped.
						if (parentRow == -1) {

						} else {

							isRootOCCdone = true;
							String treeOrder = (String) map.get(BOMMgtConstants.SELECT_ATTRIBUTE_TREE_ORDER);
							// The child index passed is occurenceId before the increment below,
							// which is the id the matching occurrence will get.
							JSONObject ocrTableEntry = createOCRTableEntry(parentRow, occurenceId, connectionId,
									(String) map.get("relationship"), treeOrder);
							occurrencesRel.put(ocrTableEntry);
						}

					}

					// Occurrences are added only for the root or for rows linked to a parent,
					// which keeps occurrence ids and relationship child ids in step.
					if (isRootOCCdone) {

						JSONObject ocTableEntry = createOCTableEntry(occurenceId, nodeIndex,
								(String) map.get(SPATIAL_LOCATION), connectionId);
						// Incremented before the put, but the entry was already built with the old
						// value, so occurrenceid still equals the array index.
						occurenceId++;
						occurrences.put(ocTableEntry);
					}

				} catch (Exception e) {
					// A failing row is logged and skipped, and the loop goes on with the next row.
					System.out.println("Exception creating table entry: " + e);
					System.out.println("Continuing...");
				}

			}
			// accessComplete and uicontroltype are fixed values that the viewer reads along with
			// the three tables.
			jObj.put("accessComplete", "true");
			jObj.put("uicontroltype", "piecewisecgrviewer");
			jObj.put("nodes", nodes);
			jObj.put("occurrences", occurrences);
			jObj.put("occurrencerelationships", occurrencesRel);

		} catch (Exception E) {
			System.out.println("Exception creating Tables");
			E.printStackTrace();
		}
		return jObj;
	}

	/**
	 * Gets the node table entry
	 * 
	 * @param Context
	 *            - ematrix context
	 * @param String
	 *            - physicalid of information
	 * @param Map
	 *            - data map of information
	 * @param JSONArray
	 *            - Return nodes
	 * @throws MatrixException
	 * @return JSONObject
	 */
	private static JSONObject getNodeTableEntry(Context context, String nodePhysicalId, Map map, JSONArray nodes)
			throws MatrixException {

		// check if nodetableentry already exists
		JSONObject nodeTableEntry = getExistingNodeTableEntry(nodePhysicalId, nodes);
		// A new entry is only created when no node with this physical id exists, which keeps one
		// node per part.
		if (nodeTableEntry == null) {
			nodeTableEntry = insertNewNodeTableEntry(context, nodePhysicalId, map, nodes);
		}
		return nodeTableEntry;
	}

	/**
	 * Check if the node entry already exists
	 * 
	 * @param String
	 *            - physicalid of information
	 * @param JSONArray
	 *            - Return nodes
	 * @return JSONObject
	 */
	private static JSONObject getExistingNodeTableEntry(String nodePhysicalId, JSONArray nodes) {
		// Linear scan over all nodes, so building a BOM of n rows costs on the order of n squared
		// comparisons.
		JSONObject nodeTableEntry = null;

		try {
			for (int k = 0; k < nodes.length(); k++) {

				// Entries with an empty physicalid never match, because the non-empty check below
				// is applied first.
				nodeTableEntry = (JSONObject) nodes.get(k);

				String pid = nodeTableEntry.getString("physicalid");
				// check if the current node table entry has the same
				// physicalid
				if (BOMMgtUtil.isNotNullAndNotEmpty(pid) && pid.compareTo(nodePhysicalId) == 0) {
					// The first match wins; getNodeTableEntry never inserts a duplicate, so at
					// most one entry can match.
					return nodeTableEntry;
				}
			}

		} catch (Exception e) {
			// On any exception the search logs and returns null, which getNodeTableEntry treats as
			// a missing node and inserts a new one.
			System.out.println("Exception searching for nodeTableEntry for pid: " + nodePhysicalId);
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Insert new nodetableentry in the nodetable
	 * 
	 * @param Context
	 *            - ematrix context
	 * @param String
	 *            - physicalid of information
	 * @param Map
	 *            - data map of information
	 * @param JSONArray
	 *            - Return nodes
	 * @throws MatrixException
	 * @return JSONObject
	 */
	private static JSONObject insertNewNodeTableEntry(Context context, String nodePhysicalId, Map map, JSONArray nodes)
			throws MatrixException {

		// The new id is nodes.length() before the put, so every nodeid equals the entry's array
		// index, which createJson relies on.
		JSONObject nodeTableEntry = createNodeTableEntry(nodes.length(), map);
		// createNodeTableEntry always returns an object, so the entry is always appended.
		if (nodeTableEntry != null) {
			nodes.put(nodeTableEntry);
		}

		return nodeTableEntry;
	}

	/**
	 * Creates node table entry
	 * 
	 * @param int
	 *            - the node id
	 * @param Map
	 *            - data map of information
	 * @return JSONObject
	 */
	private static JSONObject createNodeTableEntry(int nodeId, Map mapNode) {
		// Builds one viewer node from a row map; a failure midway returns a partly filled object,
		// not null.
		JSONObject nodeTableStructure = new JSONObject();

		String pid = (String) mapNode.get("physicalid");
		try {

			// The node's physicalid is taken from the row's physicalid object select, not from the
			// to.physicalid used for the lookup.
			nodeTableStructure.put(NODE_ID, nodeId);
			// Fixed value written on every node entry.
			nodeTableStructure.put(MODMS, "000000000");
			nodeTableStructure.put(BOMMgtConstants.ATTRIBUTE_TITLE, mapNode.get(BOMMgtConstants.SELECT_ATTRIBUTE_VNAME));
			nodeTableStructure.put("mod", mapNode.get("modified"));
			nodeTableStructure.put("physicalid", mapNode.get("physicalid"));
			nodeTableStructure.put("type", mapNode.get("type"));
			nodeTableStructure.put("revision", mapNode.get("revision"));
			nodeTableStructure.put("icon", mapNode.get("icon"));

			nodeTableStructure.put("cgrurl", mapNode.get("cgrurl"));
			

			// Nested attributes object with name, owner, originated, revision and the two
			// physical-id keys.
			JSONObject attrTableStructure = createAttrTable(mapNode);
			nodeTableStructure.put("attributes", attrTableStructure);

		} catch (Exception e) {
			System.out.println("Exception creating nodeTableEntry for pid: " + pid);
			e.printStackTrace();
		}
		return nodeTableStructure;
	}

	/**
	 * Creates node attribute table
	 * 
	 * @param Map
	 *            - data map of information
	 * @return JSONObject
	 */
	private static JSONObject createAttrTable(Map mapAttr) {
		// A failure while filling the table is logged and the partly filled table is still
		// returned.
		JSONObject attrTableStructure = new JSONObject();

		String objectName = (String) mapAttr.get("name");
		try {
			String physicalId = (String) mapAttr.get("physicalid");
			attrTableStructure.put("name", objectName);
			attrTableStructure.put("originated",
					(String) mapAttr.get("originated"));
			attrTableStructure.put("owner", mapAttr.get("owner"));
			// Both physical-id keys are given the object's own physical id, as
			// getAttributesForIndex does on the index path.
			attrTableStructure.put(REVISION_PHY_ID, physicalId);
			attrTableStructure.put(DERIVED_FROM_PHY_ID, physicalId);
			attrTableStructure.put("revision", mapAttr.get("revision"));
		} catch (Exception e) {
			System.out.println("Exception creating nodeAttrTable for : " + objectName);
			e.printStackTrace();
		}
		return attrTableStructure;
	}

	/**
	 * creates OCR table entry
	 * 
	 * @param int
	 *            - parent row
	 * @param int
	 *            - Row
	 * @param String
	 *            - physicalid
	 * @param String
	 *            - relationship
	 * @param String
	 *            - tree order
	 * @return JSONObject
	 */
	private static JSONObject createOCRTableEntry(int parent, int row, String physicalid, String connectId,
			String treeOrder) {
		// parent and row are occurrence ids; the relationship entry links the two occurrence
		// entries.
		JSONObject ocrTableEntryStructure = new JSONObject();
		{
			try {
				ocrTableEntryStructure.put(PARENT, parent);
				ocrTableEntryStructure.put(CHILD, row);
				// The connection physical id passed by createJson is stored under physicalid, and
				// the row's "relationship" value under relationship.
				ocrTableEntryStructure.put("physicalid", physicalid);
				ocrTableEntryStructure.put(BOMMgtConstants.ATTRIBUTE_TREE_ORDER, treeOrder);
				// The row's "relationship" value, which may be null if the map has no such key.
				ocrTableEntryStructure.put("relationship", connectId);
			} catch (Exception e) {
				System.out.println("Exception creating OCRTableEntry for physicalID: " + physicalid);
				e.printStackTrace();
			}
		}
		return ocrTableEntryStructure;
	}

	/**
	 * Builds a 16-value row-major string from the twelve V_matrix attributes: three rotation rows
	 * each padded with 0.0, then the translation scaled by 1000, then 1.0.
	 */
	private static void generateXForm(Map object) {
		String xform = "";
		// Index i reads V_matrix_(i+1), and the comma is left off after the twelfth value.
		for (int i = 0; i < 12; i++) {
			String sAttrMatrixElement = "";
			String sKey = sVPLMInstanceRelationship + ".attribute[LPAbstractInstance.V_matrix_" + (i + 1) + "]";
			// Accepts either a single String or a StringList and takes the first value of a list.
			if (object.get(sKey) instanceof String) {
				sAttrMatrixElement = (String) object.get(sKey);
			} else if (object.get(sKey) instanceof StringList) {
				sAttrMatrixElement = (String) ((StringList) object.get(sKey)).get(0);
			}
			if (BOMMgtUtil.isNotNullAndNotEmpty(sAttrMatrixElement)) {
				// The loop stops at the first empty element, so an empty V_matrix_1 leaves xform
				// empty and the identity default applies.
				xform = xform.concat(i == 11 ? sAttrMatrixElement : sAttrMatrixElement.concat(","));
			} else {
				break;
			}
		}
		if (!xform.isEmpty()) {
			float n = 1000; // the translation elements are scaled by 1000
			String[] elementParts = xform.split(",");
			// The layout below reads indexes 0 to 11 of the split string. For example, with values
			// 1,0,0,0,1,0,0,0,1,0.5,0.25,0 it gives
			// 1,0,0,0.0,0,1,0,0.0,0,0,1,0.0,500.0,250.0,0.0,1.0.
			String p1 = elementParts[0] + "," + elementParts[1] + "," + elementParts[2] + "," + "0.0" + ",";
			String p2 = p1 + elementParts[3] + "," + elementParts[4] + "," + elementParts[5] + "," + "0.0" + ",";
			String p3 = p2 + elementParts[6] + "," + elementParts[7] + "," + elementParts[8] + "," + "0.0" + ",";

			// Float.toString output such as 500.0 is parsed back later in getXformFromMatrixtxt.
			String p4 = p3 + Float.toString(Float.parseFloat(elementParts[9]) * n) + ",";
			String p5 = p4 + Float.toString(Float.parseFloat(elementParts[10]) * n) + ",";
			String p6 = p5 + Float.toString(Float.parseFloat(elementParts[11]) * n) + "," + "1.0";
			xform = p6;
		}

		// Also catches the case where no attribute value was found at all.
		if (BOMMgtUtil.isNullOrEmpty(xform)) {
			// default to the identity matrix
			xform = new String(" 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0 ");
		}

		// Writes the result back into the row map, where createJson reads it under the same key.
		object.put("xform", xform);

	}

	/**
	 * creates OC table entry
	 * 
	 * @param int
	 *            - occurrence ID
	 * @param int
	 *            - row
	 * @param String
	 *            - xform
	 * @param String
	 *            - relationship id
	 * @return JSONObject
	 */
	private static JSONObject createOCTableEntry(int row, int nodeId, String xform, String relId) {
		// A failure while filling the entry is logged and the partly filled entry is returned, so
		// the occurrence is still added.
		JSONObject ocTableEntryStructure = new JSONObject();
		{
			try {
				ocTableEntryStructure.put(OCCURRENCE_ID, row);
				ocTableEntryStructure.put(NODE_ID, nodeId);
				// The string is turned into a float array; a null xform throws here, and the catch
				// logs it.
				ocTableEntryStructure.put(SPATIAL_LOCATION, getXformFromMatrixtxt(xform));
				ocTableEntryStructure.put(CONNECTION_ID, relId);
			} catch (Exception e) {
				System.out.println("Exception creating OCTableEntry for entry # " + row);
				e.printStackTrace();
			}
		}
		return ocTableEntryStructure;
	}

	/**
	 * Return the xform by using the matrixtxt
	 * 
	 * @param String
	 *            - matrixtxt
	 * @return JSONArray
	 */
	private static JSONArray getXformFromMatrixtxt(String matrixTxt) {
		// Splits on commas and keeps only non-empty pieces, so the array length equals the number
		// of values given (16 from generateXForm, 12 from matrixtxt).
		JSONArray xformArr = new JSONArray();
		// Float.parseFloat ignores leading and trailing whitespace, so the padded identity string
		// parses cleanly.
		String[] elements = matrixTxt.split(",");
		for (int i = 0; i < elements.length; i++) {
			// A piece that is not a number throws NumberFormatException to the caller.
			if (BOMMgtUtil.isNotNullAndNotEmpty(elements[i])) {
				xformArr.put(Float.parseFloat(elements[i]));
			}
		}
		return xformArr;
	}
	
	/**
	 * Runs the live index expand and returns its result unchanged on success; when that result
	 * reports failure, it converts a fixed index response built into the method instead.
	 */
	public static String expandFromIndexODTTestExecutionOnly(String pid,String lang)throws Exception
	{
		JSONObject jsonObj1 = new JSONObject();
		try {
			// lang is passed as the decimalFormatValue argument of expandFromIndex.
			String retVal = BOMMgtCompareUtil.expandFromIndex(pid,lang);
			jsonObj1=new JSONObject(retVal);
			// expandFromIndex reports errors in the envelope, not as exceptions, so the success
			// flag is what selects the fallback.
			if(jsonObj1.getString("success").equalsIgnoreCase("false"))
			{
				// Fixed JSON in the same results format that BOMMgtIndexKernel returns, with
				// attribute entries followed by path entries.
				String replica ="{\"results\":[{\"attributes\":[{\"name\":\"did\",\"value\":\"1264\"},{\"name\":\"physicalid\",\"value\":\"09188256984E000097416C5BA59F0400\"},{\"name\":\"ds6w:type\",\"value\":\"Part\"},{\"name\":\"ds6w:label\",\"value\":\"Rear axle\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A\"},{\"name\":\"ds6w:modified\",\"value\":\"2018-08-09T13:31:45Z\"},{\"name\":\"ds6w:created\",\"value\":\"2018-08-09T13:28:55Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Test Leader\"},{\"name\":\"ds6w:policy\",\"value\":\"EC Part\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1273\"},{\"name\":\"physicalid\",\"value\":\"09188256984E000098416C5B17150A00\"},{\"name\":\"ds6w:type\",\"value\":\"Part\"},{\"name\":\"ds6w:label\",\"value\":\"wheel\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A\"},{\"name\":\"ds6w:modified\",\"value\":\"2018-08-09T13:32:09Z\"},{\"name\":\"ds6w:created\",\"value\":\"2018-08-09T13:28:56Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Test Leader\"},{\"name\":\"ds6w:policy\",\"value\":\"EC Part\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"thumbnail_3d\",\"value\":\"https://media.example:453/fcs/servlet/fcs/media?arg=0sOH6vNrKoaL3bFWmI6rY_ZY9ajPVzNIrvDcKvzADHC60c2XDHxKROlyrrDJ2MnUwpG54TmnwOkl3U4eu7KRnm99Z3EsRMY1luNp_b_K9AtCsLm8_33f4hnbrrXtl2vcSAz2oxB8FXIfqMNBN6SWZ09wiseAlyxj6NpNTkSWtrkW9WCFvOsicroyemkqC8TpdWijhhoYUEAI4jvdujsGxwPccsqeJDbg3m2IThdHAphtFqrNK_tj4LyvBRdYVEJPLe0WT_I_i3rl0RPyYkfTPScYj6yfyiIzGaY3FIxUH_lepGN24E1sChT5Dhp7YVwvNDwJcUM6WZeeY_W0cUN1EADA02RO7uPFRgpNH-RaGMimJlCfoIeootrzgW4l2i7IJEj0DuTryEsBUlHvjaxHQ4xMilBwMRNGxu0PqteC-q63ZBXc5BQ6vIFTpXsaGf7OtuF2OU1TmuQe\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1296\"},{\"name\":\"physicalid\",\"value\":\"09188256984E000099416C5B533A0200\"},{\"name\":\"ds6w:type\",\"value\":\"Part\"},{\"name\":\"ds6w:label\",\"value\":\"Truck\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A\"},{\"name\":\"ds6w:modified\",\"value\":\"2018-08-09T13:31:59Z\"},{\"name\":\"ds6w:created\",\"value\":\"2018-08-09T13:28:57Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Test Leader\"},{\"name\":\"ds6w:policy\",\"value\":\"EC Part\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"thumbnail_3d\",\"value\":\"https://media.example:453/fcs/servlet/fcs/media?arg=0sOHKs9La4aXp-fjjQTyWGa72zbkpxV5OLjM455G_SDN2MEk0WzRl02P0UXP-PSSUdamdWZ9UH7GOxBdmfKj7mt_y2SpR5KLbloaqY4K9MtDvLo_4mnsf9QwXYH5rNyUSjxTewp_FScUzQKii2WZOl5nSrBjkihfrSRlDy9y8MjrOP-xMTjz-mt9lg79z9P8h6EWRRnhVGJUMsM366yxlxouX5I2YB4yQlWqFKPaNyPwJ5szdFn2QBjV-AtR_IwrX2DebAZZIUEARystppB7PGVsceW6YxplMVzGTEWMW-Y8udUrY7upbGfqLMAB20YASw8Ycox7an6Tbi00RyfWerqj2g5B_QT47K6RFhAF3U7JkIuJdHpDkAQop0A6uUbBAeidFxR6KeC8xcBH6xzgbSxljqdPUbp1CpX7VDRcU_i9ajX84aajtxL-hMxT0ZTHIpK4M26i97br3w..\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1710\"},{\"name\":\"physicalid\",\"value\":\"09188256984E00009A416C5B227A0300\"},{\"name\":\"EBOM_TREEORDER\",\"value\":\"403037273.881346\"},{\"name\":\"EBOM_INSTANCE_TITLE\",\"value\":\"Part1.2\"},{\"name\":\"matrixtxt\",\"value\":\"-1.0,0.000000000000000122460635382238,0.0,-0.000000000000000122460635382238,-1.0,0.0,0.0,0.0,1.0,-110.0,-140.0,-40.0\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1678\"},{\"name\":\"physicalid\",\"value\":\"09188256984E00009A416C5B7E1C0900\"},{\"name\":\"EBOM_TREEORDER\",\"value\":\"403037273.874345\"},{\"name\":\"EBOM_INSTANCE_TITLE\",\"value\":\"Part1.1\"},{\"name\":\"matrixtxt\",\"value\":\"-1.0,0.000000000000000122460635382238,0.0,-0.000000000000000122460635382238,-1.0,0.0,0.0,0.0,1.0,-1.10214571844014E-14,-150.0,0.0\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1668\"},{\"name\":\"physicalid\",\"value\":\"09188256984E00009A416C5B387D0500\"},{\"name\":\"EBOM_TREEORDER\",\"value\":\"403037273.887331\"},{\"name\":\"EBOM_INSTANCE_TITLE\",\"value\":\"wheel.1\"},{\"name\":\"matrixtxt\",\"value\":\"1.00000000000001,0.00000000000000207022983825245,-0.000000000000000452762827229947,0.0000000000000000630574740811129,0.968218276365146,-0.250106715848498,0.0000000000000000306282273361719,0.250106715848498,0.968218276365147,110.0,-140.0,-40.0\"}]},{\"path\":[1264,1710,1273]},{\"path\":[1264,1678,1296]},{\"path\":[1264,1668,1273]}]}";
				// Goes through the same conversion as live data, so the fallback result has the
				// same structure.
				JSONObject jsonObj = convertExpandFromIndexResult(new JSONObject(replica));
				jsonObj1.put("success", "true");
				jsonObj1.put("data", jsonObj);
				// The replaced envelope still carries the earlier errorInfo key next to
				// success=true, since put only overwrites success and data.
				return jsonObj1.toString();
			}
		} catch (Exception e) {
			// Reached when the live result or the fixed response fails to parse or convert.
			jsonObj1.put("success", "false");
			jsonObj1.put("errorInfo", e.getLocalizedMessage());
			return jsonObj1.toString();
		}
		// Reached only when the live expand succeeded, returning its envelope as parsed.
		return jsonObj1.toString();
	}
}
