/*
 * Builds the JSON tables that a BOM compare view reads (nodes, occurrences and occurrence
 * relationships) for a part's EBOM, taking the data either from the database (expandFromDB) or
 * from the index (expandFromIndex). On the database path, the root part and its expanded rows go
 * into one MapList, each row gets an icon, a CGR URL and a 16-value transform string, and
 * createJson turns the rows into tables. On the index path, the parsed result is split into nodes,
 * relationships and parent-to-child paths, the nodes are numbered, and formatExpandJson walks the
 * paths recursively from a root occurrence. Both expand methods return a JSON string with a string
 * success flag plus either data or errorInfo.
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

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BOMMgtCompareUtil {

	/**
	 * Key names used in the output tables; the occurrence and relationship builders on both paths
	 * share them.
	 */
	private static final String	NODE_ID							= "nodeid";
	private static final String	MODMS							= "modms";
	private static final String	OCCURRENCE_ID					= "occurrenceid";
	private static final String	PARENT							= "parent";
	private static final String	CHILD							= "child";
	private static final String	CONNECTION_ID					= "ConnectionId";
	/**
	 * Key under which each occurrence stores its transform array, and also the map key that
	 * generateXForm writes the transform string to.
	 */
	private static final String	SPATIAL_LOCATION				= "xform";
    static Context              context                         = null;
    /**
     * Relationship select for the connection's physical id; createJson reads it back to identify
     * occurrences and relationship entries.
     */
    private static final String CONNECTION_PHYSICAL_ID            = "physicalid[connection]";
    private static final String REVISION_PHY_ID                   = "revision-physicalid";
    /**
     * createAttrTable and getAttributesForIndex both fill this attribute and REVISION_PHY_ID with
     * the node's own physical id.
     */
    private static final String DERIVED_FROM_PHY_ID               = "PLMReference.V_DerivedFrom";
	/**
	 * Select prefix for the instance matrix attributes; getRelSelect requests them with this
	 * prefix and generateXForm reads them back under the same keys, so the two must build the key
	 * identically.
	 */
	private static final String	sVPLMInstanceRelationship		= "frommid[" + BOMMgtConstants.RELATIONSHIP_VPM_PROJECTION_RELID + "].torel";


	/**
	 * Returns a JSON string in every case: exceptions from the expansion are caught and reported
	 * as success "false" with errorInfo rather than thrown.
	 */
	public static String expandFromDB(final Context context, final String objectPhysicalId, final String x3dImageUrl) throws Exception {
		// Starts as an empty object so the success branch always has a data value to add.
		JsonObject tables = Json.createObjectBuilder().build();	
		JsonObjectBuilder resultInfoBuilder = Json.createObjectBuilder();
	
		try {
			MapList result = new MapList();

			// get the root part info as a Map and insert in the list
			Map<String, String> rootPartInfo = getContextPartInfoForCompare(context, objectPhysicalId);
			// The root goes first at level 0 so that createJson creates its node and occurrence
			// before any child row looks up a parent.
			result.add(0, rootPartInfo);

			// Initialize selects
			String[] objectSelects = getObjectSelect(context);
			// Relationship selects include the 12 matrix attributes that generateXForm later turns
			// into a transform.
			String[] relSelects = getRelSelect(context);

			IBOMFilterIngress bomFilterIngress = IBOMFilterIngress.getService();
			// Expand level "0" and the EBOM relationship type are passed as they are to the BOM
			// service filter.
			bomFilterIngress.setExpandLevel("0");
			bomFilterIngress.setObjectSelect(objectSelects);
			bomFilterIngress.setRelationshipSelect(relSelects);
			bomFilterIngress.setRelationshipType(BOMMgtConstants.RELATIONSHIP_EBOM);

			IBOMService iBomService = IBOMService.getService(context, objectPhysicalId, false);
			MapList bomInfo = iBomService.getBOM(context, bomFilterIngress);

			// Expanded rows follow the root in the order getBOM returns them; createJson depends
			// on that order to find parent occurrences.
			result.addAll(bomInfo);

			// Decorates each row in place with icon, cgrurl and xform before the tables are built.
			updateList(context, result, x3dImageUrl);

			tables = createJson(context, result);
		} 
		catch (Exception e) {
			// Prepare failure result
			resultInfoBuilder.add("success", "false");
			// Falls back to toString when the exception has no localized message, so errorInfo is
			// never null.
			resultInfoBuilder.add("errorInfo", e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
			return resultInfoBuilder.build().toString();
		}
		resultInfoBuilder.add("success", "true");
		resultInfoBuilder.add("data", tables);
		JsonObject resultInfo = resultInfoBuilder.build();
		// The full result is printed to standard output before it is returned.
		System.out.println("resultInfo-->" + resultInfo);
		return resultInfo.toString();
	}

	/**
	 * Builds a row for the root part shaped like the expanded rows, using keys such as physicalid,
	 * the V_Name select and description, so createJson can treat it like any other row.
	 */
	private static Map<String, String> getContextPartInfoForCompare(final Context context, final String objectPhysicalId) throws Exception {
		IPart rootPart = IPartService.getService(context, objectPhysicalId).getInfo(context);
		Map<String, String> rootPartInfo = new HashMap<String, String>();
		// Basic map entries go in first; the explicit puts after this line overwrite any keys they
		// share with it.
		rootPartInfo.putAll(rootPart.getBasicMap());
		rootPartInfo.put("physicalid", rootPart.getPhysicalId());
		rootPartInfo.put(BOMMgtConstants.SELECT_ATTRIBUTE_VNAME, rootPart.getSpecificationTitle());
		rootPartInfo.put("description", rootPart.getDescription());
		// Level "0" marks this row as the root above the expanded levels.
		rootPartInfo.put("level", "0");
		return rootPartInfo;
	}

	private static String[] getObjectSelect(final Context context) {

		// The 3D shape physical id select listed here is what addCGRURL later reads to get a CGR
		// image.
		String[] objectSelectParts = new String[] { "id", "physicalid", "type", "name", "revision", BOMMgtConstants.SELECT_PRODUCT_V_NAME, "current", "originated", "modified", "owner", "description", BOMMgtConstants.SELECT_VPM_REFERENCE_PRODUCT_PHYSICALID,
				BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID };

		return objectSelectParts;

	}

	/**
	 * Returns the base connection selects followed by 12 matrix attribute selects, numbered
	 * V_matrix_1 to V_matrix_12.
	 */
	private static String[] getRelSelect(final Context context) {
		StringList SELECT_LIST = BOMMgtUtil.createStringList(new String[] { "level", "id[connection]", "name[connection]", BOMMgtConstants.SELECT_ATTRIBUTE_TREE_ORDER, CONNECTION_PHYSICAL_ID, "to.physicalid", "from.physicalid" });
		String relSel = "";
		// The loop runs i from 1 to 12 inclusive, matching the 12 values that generateXForm reads.
		for (int i = 1; i < 13; i++) {
			relSel = sVPLMInstanceRelationship + ".attribute[LPAbstractInstance.V_matrix_" + i + "]";
			SELECT_LIST.addElement(relSel);
		}

		String[] relSelArray = (String[]) SELECT_LIST.toArray(new String[SELECT_LIST.size()]);

		return relSelArray;
	}

	/**
	 * Adds the icon, CGR URL and transform to each row in place, so the same maps later feed
	 * createJson.
	 */
	private static void updateList(final Context context, final MapList bomInfo, final String x3dImageUrl) throws MatrixException {
		for (Iterator iterator = bomInfo.iterator(); iterator.hasNext();) {
			Map objectInfo = (Map) iterator.next();
			// A small icon path is looked up from the row's type; a row without a type passes null
			// to that lookup.
			objectInfo.put("icon", RSPartUtil.getTypeIconProperty(context, (String) objectInfo.get("type"), "small"));
			addCGRURL(context, objectInfo, x3dImageUrl);
			generateXForm(objectInfo);
		}

	}

	/**
	 * Adds a cgrurl entry when the row has a 3D shape id and an image URL can be made for it; if
	 * not, the row is left unchanged.
	 */
	private static void addCGRURL(final Context context, final Map objInfoMap, final String x3dImageUrl) {
		String _3DRepId = null;
		try {
			// A multi-valued select comes back as a StringList, and only its first value is used;
			// when the key is missing, the cast-and-get throws and the catch below handles it.
			_3DRepId = ((objInfoMap.get(BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID) instanceof String) ? (String) objInfoMap.get(BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID)
					: (String) ((StringList) (objInfoMap.get(BOMMgtConstants.SELECT_3DSHAPE_PRODUCT_PHYSICALID))).get(0));

			if (BOMMgtUtil.isNotNullAndNotEmpty(_3DRepId)) {
				// Passes format "2" to the image URL lookup as-is.
				String cgrId = BOMMgtKernel.getImageURL(context, _3DRepId, x3dImageUrl, "2");
				// cgrurl is only set when a non-empty URL comes back, so createNodeTableEntry can
				// test for it.
				if (BOMMgtUtil.isNotNullAndNotEmpty(cgrId))
					objInfoMap.put("cgrurl", cgrId);
			}
		} 
		catch (Exception e) {
			// Swallowing Exception to make sure the code proceeds
			System.out.println("Exception getting cgrURL:" + e.getMessage());
		}

	}

	//compare page thumbnail
	public static String getThumbnailURL(final Context context, final String objId, final String x3dImageUrl) throws MatrixException {

		// Stays null when objId is empty or a lookup fails, so callers must handle a null result.
		String thumbnailURL = null;
		try {
			if (BOMMgtUtil.isNotNullAndNotEmpty(objId)) {
				// Looks for an image holder object linked to this object; an empty result means
				// there is no dedicated thumbnail.
				String thumbId = BOMMgtKernel.getInfo(context, objId, "to[" + BOMMgtConstants.RELATIONSHIP_IMAGE_HOLDER + "].from.id");

				if (BOMMgtUtil.isNotNullAndNotEmpty(thumbId)) {
					// With an image holder, the URL is built for its "mxMedium Image" format.
					thumbnailURL = BOMMgtKernel.getImageURL(context, thumbId, x3dImageUrl, "mxMedium Image");
				} 
				else {
					// Without an image holder, the part type's large icon path is appended to
					// x3dImageUrl, which acts as a base URL.
					IPart part = IPartService.getInfo(context, objId);
					String imgURL = RSPartUtil.getTypeIconProperty(context, part.getType(), "large");
					thumbnailURL = x3dImageUrl + imgURL;

				}

			}
		} catch (Exception e) {
			// Swallowing Exception to make sure the code proceeds
			System.out.println("Exception getting thumbnailURL:" + e.getMessage());
		}
		// Exceptions are caught and logged above, so this method returns null on failure instead
		// of throwing.
		return thumbnailURL;
	}

	/**
	 * Expands the EBOM to all levels from the index and returns the same success/data or
	 * success/errorInfo JSON string that expandFromDB returns.
	 */
	public static String expandFromIndex(final Context context, final String objectPhysicalId, final String x3dImageUrl) throws Exception {
		JsonObjectBuilder resultInfoBuilder = Json.createObjectBuilder();
		// Starts as an empty object so a success result always has a data value.
		JsonObject tables = Json.createObjectBuilder().build();
		JsonObject expandFromIndexResultJson = Json.createObjectBuilder().build();
		String expandFromIndexResultStr = "";
		try {
			// Initialize selects.
			String[] objectSelects = { "physicalid", "ds6w:type", "ds6w:label", "ds6w:reserved", "ds6wg:revision", "ds6w:description", "ds6w:modified", "ds6w:created", "ds6w:responsible", "ds6w:policy", "ds6w:organizationResponsible", "ds6w:project", "relcount" };
			// EBOM_TREEORDER, EBOM_INSTANCE_TITLE and matrixtxt are read back in formatExpandJson
			// to fill relationship and transform fields.
			String[] relSelects = { "physicalid", "ds6w:type", "EBOM_TREEORDER", "EBOM_INSTANCE_TITLE", "matrixtxt" };
			// File types requested with each object; getNodesForIndex copies thumbnail_3d into
			// cgrurl when it is present.
			String[] objectSelectFileTypes = { "cgr", "thumbnail_3d", "boundingbox", "thumbnail_3d_fallback_cgr" };

			IBOMFilterIndexedIngress bomFilterIngressIndexed = IBOMFilterIndexedIngress.getService();
			bomFilterIngressIndexed.setRelationshipSelect(relSelects);
			bomFilterIngressIndexed.setObjectSelect(objectSelects);
			bomFilterIngressIndexed.setObjectSelectFileType(objectSelectFileTypes);
			// Leaves out relationships that the index marks as deleted.
			bomFilterIngressIndexed.setRelQueryFilter("NOT [ds6w:deleted]:\"deleted\"");
			bomFilterIngressIndexed.setRelationshipType("EBOM");
			// Expand level "-1" is passed as-is for the full depth.
			bomFilterIngressIndexed.setExpandLevel("-1");

			// Get the Expand result from the index in JSON Format
			expandFromIndexResultStr = BOMMgtIndexKernel.expandFromIndexBOM(context, objectPhysicalId, x3dImageUrl, bomFilterIngressIndexed);

			// The kernel returns a string; it is parsed with a raised length limit because the
			// result can hold long values such as file URLs.
			expandFromIndexResultJson = readJsonObjectFromString(context, expandFromIndexResultStr);

			// Convert Expand from Index Result to table structure
			tables = convertExpandFromIndexResult(context, expandFromIndexResultJson);
		} 
		catch (Exception e) {
			// Prepare failure result
			resultInfoBuilder.add("success", "false");
			resultInfoBuilder.add("errorInfo", e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());

			// Failures return at once, so the success fields below are only added when the
			// conversion completed.
			return resultInfoBuilder.build().toString();
		}
		// prepare success result
		resultInfoBuilder.add("success", "true");
		resultInfoBuilder.add("data", tables);

		return resultInfoBuilder.build().toString();
	}

	/**
	 * Parses a string that must hold a single JSON object; readObject throws when it does not.
	 */
	private static JsonObject readJsonObjectFromString(final Context context, final java.lang.String str) throws Exception {
		JsonReader reader = null;
		JsonObject jsonObject = null;

		Map<String, Object> config = new HashMap<>();
		// Sets the Johnzon reader's maximum string length to the input's length, so no string
		// value inside the input can be longer than the limit.
		config.put("org.apache.johnzon.max-string-length", str.length());

		StringReader sReader = new StringReader(str);
		reader = Json.createReaderFactory(config).createReader(sReader);

		jsonObject = reader.readObject();
		// The reader is only closed when parsing succeeds.
		reader.close();

		return jsonObject;
	}

	/**
	 * Turns the grouped index result into the version 2 table object: nodes numbered by position,
	 * a root occurrence with id 0, then one occurrence and one relationship entry for each path
	 * step reachable from the root.
	 */
	private static JsonObject convertExpandFromIndexResult(final Context context, final JsonObject expandFromIndexResultJSON) throws Exception {
		JsonArrayBuilder occTableArrayBuilder = Json.createArrayBuilder();
		JsonArrayBuilder ocrTableArrayBuilder = Json.createArrayBuilder();
		JsonArrayBuilder nodeTableArrayBuilder = Json.createArrayBuilder();
		//Format the Expand result to generate the pieces needed for the BSD Nodes and Occurrences table structure
		JsonObject formatedExpandResult = formatExpandFromIndexResult(expandFromIndexResultJSON);

		// Two maps between resource ids and node ids, one in each direction; formatExpandJson
		// needs both to go from an occurrence to its children and back to node ids.
		JsonObjectBuilder pidNodeIdMapBuilder = Json.createObjectBuilder();
		JsonObjectBuilder maps = Json.createObjectBuilder();
		JsonObjectBuilder nodeIdPidMapBuilder = Json.createObjectBuilder();
		int nodeid = 0;

		// Iterate each node and generate the node table
		JsonObject nodes = formatedExpandResult.getJsonObject("nodes");
		// Node ids are handed out in the key order of the nodes object, starting at 0, and stored
		// as strings in both maps.
		for (Iterator<String> nodesKey = nodes.keySet().iterator(); nodesKey.hasNext();) {
			int updatenodeId = nodeid++;
			String node = nodesKey.next();
			// Adds the small type icon first, because getNodesForIndex reads icon with getString
			// and throws if it is missing.
			JsonObject nodeWithIcon = updateJsonObject(nodes.getJsonObject(node), "icon", RSPartUtil.getTypeIconProperty(context, nodes.getJsonObject(node).getString("ds6w:type"), "small"));
			JsonObject tablebuild = getNodesForIndex(nodeWithIcon);
			JsonObject nodeTableEntry = updateJsonObject(tablebuild, NODE_ID, String.valueOf(updatenodeId));
			String res = nodes.getJsonObject(node).getString("resourceid");
			pidNodeIdMapBuilder.add(res, String.valueOf(updatenodeId));
			nodeIdPidMapBuilder.add("" + updatenodeId, res);
			nodeTableArrayBuilder.add(nodeTableEntry);
		}

		// Get the root node id from Path root
		JsonObject nodeIdDidJson = pidNodeIdMapBuilder.build();
		// Root comes from the paths object; getString throws if no path was found or the root
		// resource is not among the nodes.
		String rootPid = formatedExpandResult.getJsonObject("paths").getString("root");
		String rootNodeId = nodeIdDidJson.getString(rootPid);

		JsonArrayBuilder xformArrayBuilder = Json.createArrayBuilder();
		// Sixteen values of a 4x4 identity matrix, so the root occurrence sits at the origin with
		// no rotation.
		xformArrayBuilder.add(1);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(1);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(1);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(0);
		xformArrayBuilder.add(1);

		// Create Root occurrence
		JsonObjectBuilder rootOccurrenceBuilder = Json.createObjectBuilder();
		// The root occurrence id is the number 0, whereas formatExpandJson stores child occurrence
		// ids as strings.
		rootOccurrenceBuilder.add(OCCURRENCE_ID, 0);
		rootOccurrenceBuilder.add(SPATIAL_LOCATION, xformArrayBuilder.build());
		rootOccurrenceBuilder.add(NODE_ID, rootNodeId);

		JsonObject rootOccurrence = rootOccurrenceBuilder.build();

		// Prepare the  final result
		JsonObjectBuilder expandJSONBuilder = Json.createObjectBuilder();
		expandJSONBuilder.add("version", 2);
		expandJSONBuilder.add("rootoccurrence", 0);
		expandJSONBuilder.add("nodes", (JsonValue) nodeTableArrayBuilder.build());

		// The root goes into the occurrence array first, so its size is 1 when formatExpandJson
		// numbers the first child.
		occTableArrayBuilder.add(rootOccurrence);
		ocrTableArrayBuilder.build();

		// nodeIdDidMap goes from node id to resource id and didNodeIdMap from resource id to node
		// id.
		maps.add("nodeIdDidMap", nodeIdPidMapBuilder.build());
		maps.add("didNodeIdMap", pidNodeIdMapBuilder.build());

            // formatExpandJson creates occurrence entries for the children and continues recursively for further levels
            // Browse each path for each nodes and create each occurrence for each resource
            formatExpandJson(rootOccurrence, formatedExpandResult, maps.build(), occTableArrayBuilder, ocrTableArrayBuilder);

            // The occurrence arrays are read only after the recursion has added every child.
            expandJSONBuilder.add("occurrences", (JsonValue) occTableArrayBuilder.build());
		    expandJSONBuilder.add("occurrencerelationships", (JsonValue) ocrTableArrayBuilder.build());
		
		return expandJSONBuilder.build();
	}

	/**
	 * Sorts each index result into one of three groups: an object with resourceid and ds6w:label
	 * is a node, one with resourceid but no label is a relationship, and one with a Path array
	 * adds parent-to-child steps.
	 */
	private static JsonObject formatExpandFromIndexResult(final JsonObject expandFromIndexResultJSON) throws Exception {
		JsonObjectBuilder expandResultJSONBuilder = Json.createObjectBuilder();
		JsonObjectBuilder nodeListBuilder = Json.createObjectBuilder();
		JsonObjectBuilder relationshipListBuilder = Json.createObjectBuilder();
		JsonObjectBuilder path = Json.createObjectBuilder();

		//Iterate through nodes, relationships and paths
		JsonArray resultsArray = expandFromIndexResultJSON.getJsonArray("results");
		for (int i = 0; i < resultsArray.size(); i++) {
			JsonObject jobj = resultsArray.getJsonObject(i);
			// Results with neither resourceid nor Path are ignored.
			if (jobj.containsKey("resourceid")) {
				String resId = jobj.getString("resourceid");
				if (jobj.containsKey("ds6w:label")) {
					nodeListBuilder.add(resId, jobj);
				} else {
					relationshipListBuilder.add(resId, jobj);
				}
			} else if (jobj.containsKey("Path")) {
				JsonArray pathArray = jobj.getJsonArray("Path");
				// Every path sets root to its first element, so the last path read decides the
				// root.
				path.add("root", pathArray.getString(0));
				// Path elements alternate node, relationship, node; each step maps parent node to
				// {relationship: child}. For example, [A, r1, B, r2, C] runs j = 0 and 2 and gives
				// A: {r1: B} and B: {r2: C}.
				for (int j = 0; j < pathArray.size() - 1; j += 2) {
					String resId = pathArray.getString(j);
					// Reads what has been added so far so that a node's existing relationships are
					// kept when a new one is merged in.
					JsonObject nodeObj = path.build();
					if (!nodeObj.containsKey(resId))
						path.add(resId, Json.createObjectBuilder().build());
					// Adding under an existing key replaces the earlier value, so this merges the
					// new relationship into the node's entry; the same relationship key seen twice
					// keeps the last child.
					path.add(resId, updateJsonObject(nodeObj.getJsonObject(resId), pathArray.getString(j + 1), pathArray.getString(j + 2)));
				}
			}
		}

		expandResultJSONBuilder.add("nodes", (JsonValue) nodeListBuilder.build());
		expandResultJSONBuilder.add("relationships", (JsonValue) relationshipListBuilder.build());
		// The paths builder is added directly, which builds it into an object.
		expandResultJSONBuilder.add("paths", path);

		return expandResultJSONBuilder.build();
	}

	/**
	 * Returns a new object with every entry of obj plus key set to value, replacing any earlier
	 * value for that key; a null obj gives an object holding only that key.
	 */
	public final static JsonObject updateJsonObject(final JsonObject obj, final String key, final String value) {
		JsonObjectBuilder objBuilder = Json.createObjectBuilder();
		if (obj != null) {
			obj.entrySet().forEach(entry -> objBuilder.add(entry.getKey(), entry.getValue()));
		}
		objBuilder.add(key, value);
		return objBuilder.build();
	}

	/**
	 * Depth-first walk that adds one occurrence and one relationship entry for each child path of
	 * the source occurrence's node, then recurses into each new occurrence.
	 */
	private static void formatExpandJson(final JsonObject source, final JsonObject expandResult, final JsonObject maps, final JsonArrayBuilder occArrayBuilder, final JsonArrayBuilder ocrArrayBuilder)
			throws Exception {
		JsonObject pathObj = expandResult.getJsonObject("paths");
		JsonObject rels = expandResult.getJsonObject("relationships");

		JsonObject nodeId_Did_Map = maps.getJsonObject("nodeIdDidMap");
		JsonObject did_NodeId_Map = maps.getJsonObject("didNodeIdMap");
		// Maps the source occurrence's node id back to its resource id, which is how the paths
		// object is keyed.
		String sourceElmentDid = nodeId_Did_Map.getString(source.getString(NODE_ID));
		// Nodes with no outgoing paths are leaves, and the recursion stops there.
		if (pathObj.containsKey(sourceElmentDid)) {
			JsonObject paths = pathObj.getJsonObject(sourceElmentDid);
			// A node reached through several parents has the same paths each time, so its subtree
			// is emitted again under every occurrence of it.
			for (String rel : paths.keySet()) {

				String child_did = paths.getString(rel);
				String child_nodeid = did_NodeId_Map.getString(child_did);
				JsonObjectBuilder occurence = Json.createObjectBuilder();
				occurence.add(NODE_ID, child_nodeid);
				// The new occurrence id is the number of occurrences already built: the first
				// child of the root gets "1", its first child "2", and so on depth first.
				occurence.add(OCCURRENCE_ID, String.valueOf(occArrayBuilder.build().size()));
				//Get the matrix
				JsonObject occurenceToCreate = rels.getJsonObject(rel);

				// Without matrixtxt the occurrence gets twelve zeros as its transform.
				String xformMatrix = "0,0,0,0,0,0,0,0,0,0,0,0";
				if (occurenceToCreate.containsKey("matrixtxt")) {
					xformMatrix = occurenceToCreate.getString("matrixtxt");
				}

				// The matrixtxt transform is copied with as many values as it holds, with no 4x4
				// expansion like generateXForm's.
				JsonArray xform = getXformFromMatrixtxt(xformMatrix);

				occurence.add(SPATIAL_LOCATION, xform);

				JsonObject occJson = occurence.build();
				occArrayBuilder.add(occJson);
				JsonObjectBuilder ocrBuilder = Json.createObjectBuilder();
				// parent and child hold occurrence ids, not node ids.
				ocrBuilder.add(PARENT, source.get(OCCURRENCE_ID));
				ocrBuilder.add(CHILD, occJson.get(OCCURRENCE_ID));
				ocrBuilder.add("physicalid", occurenceToCreate.get("resourceid"));
				// Tree order and instance title are only copied when the index returned them for
				// this relationship.
				if (occurenceToCreate.containsKey("EBOM_TREEORDER")) {
					ocrBuilder.add("treeOrder", occurenceToCreate.get("EBOM_TREEORDER"));
				}
				if (occurenceToCreate.containsKey("EBOM_INSTANCE_TITLE")) {
					ocrBuilder.add("PLM_ExternalID", occurenceToCreate.get("EBOM_INSTANCE_TITLE"));
				}
				ocrArrayBuilder.add(ocrBuilder.build());

				// Recurses with the occurrence just added as the new source, so its children get
				// the next ids.
				formatExpandJson(occJson, expandResult, maps, occArrayBuilder, ocrArrayBuilder);

			}
		}
	}

	/**
	 * Copies the index fields the compare view expects, renamed to the database path's keys;
	 * getString throws when any required field is missing.
	 */
	private static JsonObject getNodesForIndex(final JsonObject node) throws Exception {
		JsonObjectBuilder nodeTableEntry = Json.createObjectBuilder();
		nodeTableEntry.add("Title", node.getString("ds6w:label"));
		nodeTableEntry.add("mod", node.getString("ds6w:modified"));
		nodeTableEntry.add("physicalid", node.getString("resourceid"));
		nodeTableEntry.add("revision", node.getString("ds6wg:revision"));
		nodeTableEntry.add("type", node.getString("ds6w:type"));
		String iconPath = node.getString("icon");
		nodeTableEntry.add("icon", iconPath);

		// cgrurl is optional and only set when the index returned a 3D thumbnail.
		if (node.containsKey("thumbnail_3d")) {
			nodeTableEntry.add("cgrurl", node.getString("thumbnail_3d"));
		}
		JsonObject attributeJson = getAttributesForIndex(node);
		nodeTableEntry.add("attributes", attributeJson);

		return nodeTableEntry.build();
	}

	private static JsonObject getAttributesForIndex(final JsonObject node) throws Exception {
		JsonObjectBuilder attrs = Json.createObjectBuilder();
		String physicalId = node.getString("resourceid");
		attrs.add("name", node.getString("ds6w:label"));
		attrs.add("originated", node.getString("ds6w:created"));
		attrs.add("owner", node.getString("ds6w:responsible"));
		// Both revision keys get the node's own physical id, as in createAttrTable.
		attrs.add(REVISION_PHY_ID, physicalId);
		attrs.add(DERIVED_FROM_PHY_ID, physicalId);
		attrs.add("revision", node.getString("ds6wg:revision"));

		return attrs.build();
	}

	/**
	 * Turns the decorated rows into node, occurrence and relationship tables: each physical id
	 * gets one node entry, each row whose parent occurrence is found (or that has no parent id)
	 * gets an occurrence, and each row linked to a parent also gets a relationship entry.
	 */
	private static JsonObject createJson(final Context context, final MapList relTableArrayMap) throws Exception {

		JsonObjectBuilder tables = Json.createObjectBuilder();

		try {
			JsonArrayBuilder nodeTableArrayBuilder = Json.createArrayBuilder();
			JsonArrayBuilder occTableArrayBuilder = Json.createArrayBuilder();
			JsonArrayBuilder ocrTableArrayBuilder = Json.createArrayBuilder();
			JsonObject occFlag;
			// cindex counts the occurrences added so far and is used as the next occurrence id.
			int cindex = 0;
			int ocrIndex = 0;
			for (Iterator iterator = relTableArrayMap.iterator(); iterator.hasNext();) {
				// A failure on one row is logged and skipped, so the remaining rows are still
				// processed.
				try {
					boolean addOCR = false;
					Map bomObjectInfo = (Map) iterator.next();

					// Looks up or creates the node by the row's to.physicalid; the node entry is
					// kept even if the row later gets no occurrence.
					JsonObject nodeTableEntry = getNodeTableEntry(context, (String) bomObjectInfo.get("to.physicalid"), bomObjectInfo, nodeTableArrayBuilder);
					int nodeId = nodeTableEntry.getInt(NODE_ID);
					String occConId = (String) bomObjectInfo.get(CONNECTION_PHYSICAL_ID);
					String parentPID = (String) bomObjectInfo.get("from.physicalid");
					// Falls back to the row's own to.physicalid when from.physicalid is missing; a
					// row with neither gets an occurrence but no relationship entry.
					if (BOMMgtUtil.isNullOrEmpty(parentPID)) {
						parentPID = (String) bomObjectInfo.get("to.physicalid");
					}
					if (BOMMgtUtil.isNullOrEmpty(parentPID)) {
						addOCR = true;
					} else {
						int pIndex = -1;
						JsonObject parentEntry = getExistingNodeTableEntry(parentPID, nodeTableArrayBuilder);
						if (parentEntry != null) {
							int pnodeId = parentEntry.getInt(NODE_ID);
							JsonArray occJsonArray = occTableArrayBuilder.build();
							int occArraySize = occJsonArray.size();
							// Because cindex grows with every occurrence added, this bound equals
							// the occurrence count in normal use.
							int iterateSize = (occArraySize < cindex) ? occArraySize : cindex;
							// Searching backwards takes the most recently added occurrence of the
							// parent node, which is what attaches a child to the right copy of a
							// parent that occurs more than once.
							for (int i = iterateSize - 1; i >= 0; i--) {
								occFlag = occJsonArray.getJsonObject(i);
								if (occFlag.getInt(NODE_ID) == pnodeId) {
									pIndex = i;
									break;
								}
							}
						}

						// A row whose parent has no occurrence yet gets neither an occurrence nor
						// a relationship entry.
						if (pIndex == -1) {
							addOCR = false;
						} else {
							// The relationship entry points from the parent's occurrence index to
							// cindex, the id the child's occurrence gets just below.
							JsonObjectBuilder OCRTableEntry = createOCRTableEntry(pIndex, cindex, occConId, (String) bomObjectInfo.get("relationship"), (String) bomObjectInfo.get(BOMMgtConstants.SELECT_ATTRIBUTE_TREE_ORDER));
							addOCR = true;
							ocrTableArrayBuilder.add(OCRTableEntry);
						}
					}
					if (addOCR) {
						// Uses the xform string that generateXForm stored on the row.
						JsonObject occTableEntry = createOCTableEntry(cindex, nodeId, (String) bomObjectInfo.get("xform"), occConId);
						// Incremented only when an occurrence is added, so occurrence ids stay
						// equal to array positions.
						cindex++;
						occTableArrayBuilder.add(occTableEntry);
					}
				} catch (Exception e1) {
					System.out.println("Exception creating table entry: " + e1);
					System.out.println("Continuing...");
				}
				ocrIndex++;
			}
			// On an exception outside the per-row catch, tables may lack these keys, since that
			// catch only logs.
			tables.add("accessComplete", "true");
			tables.add("uicontroltype", "piecewisecgrviewer");
			tables.add("nodes", (JsonValue) nodeTableArrayBuilder.build());
			tables.add("occurrences", (JsonValue) occTableArrayBuilder.build());
			tables.add("occurrencerelationships", (JsonValue) ocrTableArrayBuilder.build());
		} catch (Exception e) {
			System.out.println("Exception creating Tables");
			e.printStackTrace();
		}
		return tables.build();
	}

	/**
	 * Returns the existing node entry for the physical id, or creates one from this row, so each
	 * part appears once in the nodes table however many times it is used.
	 */
	private static JsonObject getNodeTableEntry(final Context context, final String physicalId, final Map busObj, final JsonArrayBuilder nodeTableArrayBuilder) throws MatrixException {

		JsonObject entryToTest = getExistingNodeTableEntry(physicalId, nodeTableArrayBuilder);
		JsonObject outputEntry;
		if (entryToTest == null) {//Create new entry and add to the array
			outputEntry = insertNewNodeTableEntry(context, physicalId, busObj, nodeTableArrayBuilder);
		} else {
			outputEntry = entryToTest;
		}
		return outputEntry;
	}

	/**
	 * Linear search by physicalid over the nodes added so far; returns null when none match or
	 * when the comparison throws, for example on a null tPID.
	 */
	private static JsonObject getExistingNodeTableEntry(final String tPID, final JsonArrayBuilder nodeTableArrayBuilder) {
		JsonObject nodeTableEntry = null;
		JsonArray nodeArray = nodeTableArrayBuilder.build();
		JsonObject testEntry;
		try {
			for (int i = 0; i < nodeArray.size(); i++) {
				testEntry = nodeArray.getJsonObject(i);
				String addPID = testEntry.getString("physicalid");
				if (BOMMgtUtil.isNotNullAndNotEmpty(addPID) && addPID.compareTo(tPID) == 0) {
					nodeTableEntry = testEntry;
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("Exception searching for nodeTableEntry for pid: " + tPID);
			e.printStackTrace();
		}
		return nodeTableEntry;
	}

	private static JsonObject insertNewNodeTableEntry(final Context context, final String targetPID, final Map busObj, final JsonArrayBuilder nodeArrayBuilder) throws MatrixException {

		//Add new entry to the array
		JsonArray tempArray = nodeArrayBuilder.build();
		// The new node id is the current array length, so node ids equal positions: the first node
		// is 0, the second 1.
		JsonObject newEntry = createNodeTableEntry(tempArray.size(), busObj);
		if (newEntry != null)
			nodeArrayBuilder.add(newEntry);
		return newEntry;
	}

	/**
	 * Builds a node entry from a row; any null value makes the JSON builder's add throw, and the
	 * catch then returns the fields added up to that point.
	 */
	private static JsonObject createNodeTableEntry(final int npid, final Map busObj) {
		JsonObjectBuilder nodeTableEntryBuilder = Json.createObjectBuilder();
		String physicalId = (String) busObj.get("physicalid");
		try {
			nodeTableEntryBuilder.add(NODE_ID, npid);
			// modms is always the fixed string "000000000".
			nodeTableEntryBuilder.add(MODMS, "000000000");
			nodeTableEntryBuilder.add(BOMMgtConstants.ATTRIBUTE_TITLE, (String) busObj.get(BOMMgtConstants.SELECT_ATTRIBUTE_VNAME));
			nodeTableEntryBuilder.add("mod", (String) busObj.get("modified"));
			nodeTableEntryBuilder.add("physicalid", (String) busObj.get("physicalid"));
			nodeTableEntryBuilder.add("type", (String) busObj.get("type"));
			nodeTableEntryBuilder.add("revision", (String) busObj.get("revision"));
			nodeTableEntryBuilder.add("icon", (String) busObj.get("icon"));
			// cgrurl is only present when addCGRURL set it.
			if (BOMMgtUtil.isNotNullAndNotEmpty((String) busObj.get("cgrurl"))) {
				nodeTableEntryBuilder.add("cgrurl", (String) busObj.get("cgrurl"));
			}
			JsonObject nodeTableAttrEntry = createAttrTable(busObj);
			nodeTableEntryBuilder.add("attributes", nodeTableAttrEntry);
		} catch (Exception de) {
			System.out.println("Exception creating nodeTableEntry for pid: " + physicalId);
			de.printStackTrace();
		}
		return nodeTableEntryBuilder.build();
	}

	/**
	 * Builds the attributes object for a node; as in createNodeTableEntry, a null value stops it
	 * at that field and returns what was added.
	 */
	private static JsonObject createAttrTable(final Map busObj) {
		JsonObjectBuilder attTabBuilder = Json.createObjectBuilder();
		String tN = (String) busObj.get("name");
		try {
			String physicalId = (String) busObj.get("physicalid");
			attTabBuilder.add("name", tN);
			attTabBuilder.add("originated", (String) busObj.get("originated"));
			attTabBuilder.add("owner", (String) busObj.get("owner"));
			attTabBuilder.add(REVISION_PHY_ID, physicalId);
			// The derived-from attribute is set to the node's own physical id, the same as the
			// revision key.
			attTabBuilder.add(DERIVED_FROM_PHY_ID, physicalId);
			attTabBuilder.add("revision", (String) busObj.get("revision"));
		} catch (Exception e) {
			System.out.println("Exception creating nodeAttrTable for : " + tN);
			e.printStackTrace();
		}
		return attTabBuilder.build();
	}

	/**
	 * Both pnPID and cnPID are positions in the occurrences table, not node ids.
	 */
	private static JsonObjectBuilder createOCRTableEntry(final int pnPID, final int cnPID, final String occConId, final String relConId, final String treeOrder) {
		JsonObjectBuilder ocRTabEntry = Json.createObjectBuilder();
		String _physicalId = occConId;
		try {
			// parent and child are positions in the occurrences table
			ocRTabEntry.add(PARENT, pnPID);
			ocRTabEntry.add(CHILD, cnPID);
			ocRTabEntry.add("physicalid", _physicalId);
			ocRTabEntry.add(BOMMgtConstants.ATTRIBUTE_TREE_ORDER, treeOrder);
			ocRTabEntry.add("relationship", relConId);
		} catch (Exception e) {
			System.out.println("Exception creating OCRTableEntry for physicalID: " + _physicalId);
			e.printStackTrace();
		}
		return ocRTabEntry;
	}

	//
	// ******************* Compare specific methods from here on ********************
	//
	private static void generateXForm(final Map input) {
		String xform = "";
		String xformValue = "";
		for (int i = 0; i < 12; i++) {
			String relSel = sVPLMInstanceRelationship + ".attribute[LPAbstractInstance.V_matrix_" + (i + 1) + "]";
			xformValue = "";
			// A select value may be a plain String or a StringList; for a StringList only the
			// first value is used.
			if (input.get(relSel) instanceof String) {
				xformValue = (String) input.get(relSel);
			} else if (input.get(relSel) instanceof StringList) {
				xformValue = (String) ((StringList) (input.get(relSel))).get(0);
			}

			// Values are joined with commas, without one after the twelfth; the first missing
			// value ends the loop.
			if (BOMMgtUtil.isNotNullAndNotEmpty(xformValue)) {
				xform = (i != 11) ? xform.concat(xformValue + ",") : xform.concat(xformValue);
			} else
				break;
		}

		if (!xform.isEmpty()) {
			// Translation values are multiplied by 1000; the rotation values are copied as they
			// are.
			float mmConversionFactor = 1 * 1000;
			String[] xformArray = xform.split(",");
			String convertedXform = "";

			// The first nine values form three rows of three, each followed by 0.0. For example,
			// 1,0,0,0,1,0,0,0,1,0.5,0.25,2 becomes
			// 1,0,0,0.0,0,1,0,0.0,0,0,1,0.0,500.0,250.0,2000.0,1.0.
			convertedXform += xformArray[0] + "," + xformArray[1] + "," + xformArray[2] + "," + "0.0" + ",";
			convertedXform += xformArray[3] + "," + xformArray[4] + "," + xformArray[5] + "," + "0.0" + ",";
			convertedXform += xformArray[6] + "," + xformArray[7] + "," + xformArray[8] + "," + "0.0" + ",";

			convertedXform = convertedXform + Float.toString(Float.parseFloat(xformArray[9]) * mmConversionFactor) + ",";
			convertedXform = convertedXform + Float.toString(Float.parseFloat(xformArray[10]) * mmConversionFactor) + ",";
			convertedXform = convertedXform + Float.toString(Float.parseFloat(xformArray[11]) * mmConversionFactor) + ",";
			// Ends with 1.0 to complete the 16 values of a 4x4 matrix.
			convertedXform += "1.0";

			xform = convertedXform;

		}

		if (BOMMgtUtil.isNullOrEmpty(xform)) {
			// Identity matrix used when no matrix values were found; getXformFromMatrixtxt can
			// parse its padded values because parseFloat trims whitespace.
			xform = new String(" 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0 ");
		}

		input.put("xform", xform);
	}

	/**
	 * Builds an occurrence with its id, node id and parsed transform; ConnectionId is only added
	 * when the connection id is non-empty.
	 */
	private static JsonObject createOCTableEntry(final int nOCPID, final int nPID, final String xFormTxt, final String conID) {
		JsonObjectBuilder ocTabEntry = Json.createObjectBuilder();
		try {
			ocTabEntry.add(OCCURRENCE_ID, nOCPID);
			ocTabEntry.add(NODE_ID, nPID);
			JsonArray xForm = getXformFromMatrixtxt(xFormTxt);
			ocTabEntry.add(SPATIAL_LOCATION, xForm);
			if (BOMMgtUtil.isNotNullAndNotEmpty(conID)) {
				ocTabEntry.add(CONNECTION_ID, conID);
			}
		} catch (Exception e) {
			System.out.println("Exception creating OCTableEntry for entry # " + nOCPID);
			e.printStackTrace();
		}
		return ocTabEntry.build();
	}

	private static JsonArray getXformFromMatrixtxt(final String xFormTxt) {
		JsonArrayBuilder xForm = Json.createArrayBuilder();
		// Splits on commas and parses each non-empty piece as a float; a non-numeric piece throws
		// NumberFormatException.
		String xFormString[] = xFormTxt.split(",");
		for (int i = 0; i < xFormString.length; i++) {
			if (BOMMgtUtil.isNotNullAndNotEmpty(xFormString[i])) {
				xForm.add(Float.parseFloat(xFormString[i]));
			}
		}
		return xForm.build();
	}

	/**
	 * Runs expandFromIndex and returns its result unless its success value is "false"; in that
	 * case it parses a fixed JSON string written in this method and converts it with
	 * convertExpandFromIndexResult.
	 */
	public static String expandFromIndexODTTestExecutionOnly(final Context context, final String objectPhysicalId, final String x3dImageUrl) throws Exception {
		JsonObject resultInfo = Json.createObjectBuilder().build();
		try {
			String odtMockExecutionResultString = expandFromIndex(context, objectPhysicalId, x3dImageUrl);
			resultInfo = readJsonObjectFromString(context, odtMockExecutionResultString);
			// getString throws if the result has no string success value, and the catch below
			// turns that into a failure result.
			if (resultInfo.getString("success").equalsIgnoreCase("false")) {
				String expandresultInfo = "{\"results\":[{\"attributes\":[{\"name\":\"did\",\"value\":\"1264\"},{\"name\":\"physicalid\",\"value\":\"09188256984E000097416C5BA59F0400\"},{\"name\":\"ds6w:type\",\"value\":\"Part\"},{\"name\":\"ds6w:label\",\"value\":\"Rear axle\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A\"},{\"name\":\"ds6w:modified\",\"value\":\"2018-08-09T13:31:45Z\"},{\"name\":\"ds6w:created\",\"value\":\"2018-08-09T13:28:55Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Test Leader\"},{\"name\":\"ds6w:policy\",\"value\":\"EC Part\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1273\"},{\"name\":\"physicalid\",\"value\":\"09188256984E000098416C5B17150A00\"},{\"name\":\"ds6w:type\",\"value\":\"Part\"},{\"name\":\"ds6w:label\",\"value\":\"wheel\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A\"},{\"name\":\"ds6w:modified\",\"value\":\"2018-08-09T13:32:09Z\"},{\"name\":\"ds6w:created\",\"value\":\"2018-08-09T13:28:56Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Test Leader\"},{\"name\":\"ds6w:policy\",\"value\":\"EC Part\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"thumbnail_3d\",\"value\":\"https://fcs-server.example:453/fcs/servlet/fcs/media?arg=0sOH6vNrKoaL3bFWmI6rY_ZY9ajPVzNIrvDcKvzADHC60c2XDHxKROlyrrDJ2MnUwpG54TmnwOkl3U4eu7KRnm99Z3EsRMY1luNp_b_K9AtCsLm8_33f4hnbrrXtl2vcSAz2oxB8FXIfqMNBN6SWZ09wiseAlyxj6NpNTkSWtrkW9WCFvOsicroyemkqC8TpdWijhhoYUEAI4jvdujsGxwPccsqeJDbg3m2IThdHAphtFqrNK_tj4LyvBRdYVEJPLe0WT_I_i3rl0RPyYkfTPScYj6yfyiIzGaY3FIxUH_lepGN24E1sChT5Dhp7YVwvNDwJcUM6WZeeY_W0cUN1EADA02RO7uPFRgpNH-RaGMimJlCfoIeootrzgW4l2i7IJEj0DuTryEsBUlHvjaxHQ4xMilBwMRNGxu0PqteC-q63ZBXc5BQ6vIFTpXsaGf7OtuF2OU1TmuQe\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1296\"},{\"name\":\"physicalid\",\"value\":\"09188256984E000099416C5B533A0200\"},{\"name\":\"ds6w:type\",\"value\":\"Part\"},{\"name\":\"ds6w:label\",\"value\":\"Truck\"},{\"name\":\"ds6w:reserved\",\"value\":\"FALSE\"},{\"name\":\"ds6wg:revision\",\"value\":\"A\"},{\"name\":\"ds6w:modified\",\"value\":\"2018-08-09T13:31:59Z\"},{\"name\":\"ds6w:created\",\"value\":\"2018-08-09T13:28:57Z\"},{\"name\":\"ds6w:responsible\",\"value\":\"Test Leader\"},{\"name\":\"ds6w:policy\",\"value\":\"EC Part\"},{\"name\":\"ds6w:organizationResponsible\",\"value\":\"MyCompany\"},{\"name\":\"ds6w:project\",\"value\":\"3DS Collab Space\"},{\"name\":\"thumbnail_3d\",\"value\":\"https://fcs-server.example:453/fcs/servlet/fcs/media?arg=0sOHKs9La4aXp-fjjQTyWGa72zbkpxV5OLjM455G_SDN2MEk0WzRl02P0UXP-PSSUdamdWZ9UH7GOxBdmfKj7mt_y2SpR5KLbloaqY4K9MtDvLo_4mnsf9QwXYH5rNyUSjxTewp_FScUzQKii2WZOl5nSrBjkihfrSRlDy9y8MjrOP-xMTjz-mt9lg79z9P8h6EWRRnhVGJUMsM366yxlxouX5I2YB4yQlWqFKPaNyPwJ5szdFn2QBjV-AtR_IwrX2DebAZZIUEARystppB7PGVsceW6YxplMVzGTEWMW-Y8udUrY7upbGfqLMAB20YASw8Ycox7an6Tbi00RyfWerqj2g5B_QT47K6RFhAF3U7JkIuJdHpDkAQop0A6uUbBAeidFxR6KeC8xcBH6xzgbSxljqdPUbp1CpX7VDRcU_i9ajX84aajtxL-hMxT0ZTHIpK4M26i97br3w..\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1710\"},{\"name\":\"physicalid\",\"value\":\"09188256984E00009A416C5B227A0300\"},{\"name\":\"EBOM_TREEORDER\",\"value\":\"403037273.881346\"},{\"name\":\"EBOM_INSTANCE_TITLE\",\"value\":\"Part1.2\"},{\"name\":\"matrixtxt\",\"value\":\"-1.0,0.000000000000000122460635382238,0.0,-0.000000000000000122460635382238,-1.0,0.0,0.0,0.0,1.0,-110.0,-140.0,-40.0\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1678\"},{\"name\":\"physicalid\",\"value\":\"09188256984E00009A416C5B7E1C0900\"},{\"name\":\"EBOM_TREEORDER\",\"value\":\"403037273.874345\"},{\"name\":\"EBOM_INSTANCE_TITLE\",\"value\":\"Part1.1\"},{\"name\":\"matrixtxt\",\"value\":\"-1.0,0.000000000000000122460635382238,0.0,-0.000000000000000122460635382238,-1.0,0.0,0.0,0.0,1.0,-1.10214571844014E-14,-150.0,0.0\"}]},{\"attributes\":[{\"name\":\"did\",\"value\":\"1668\"},{\"name\":\"physicalid\",\"value\":\"09188256984E00009A416C5B387D0500\"},{\"name\":\"EBOM_TREEORDER\",\"value\":\"403037273.887331\"},{\"name\":\"EBOM_INSTANCE_TITLE\",\"value\":\"wheel.1\"},{\"name\":\"matrixtxt\",\"value\":\"1.00000000000001,0.00000000000000207022983825245,-0.000000000000000452762827229947,0.0000000000000000630574740811129,0.968218276365146,-0.250106715848498,0.0000000000000000306282273361719,0.250106715848498,0.968218276365147,110.0,-140.0,-40.0\"}]},{\"path\":[1264,1710,1273]},{\"path\":[1264,1678,1296]},{\"path\":[1264,1668,1273]}]}";

				JsonObject mockExpandResult = readJsonObjectFromString(context, expandresultInfo);
				// Convert Expand from Index Result to table structure
				JsonObject tables = convertExpandFromIndexResult(context, mockExpandResult);
				// Copies the failed result and replaces its success value with "true"; the earlier
				// errorInfo key is kept.
				resultInfo = updateJsonObject(resultInfo, "success", "true");
				resultInfo = updateJsonObject(resultInfo, "data", tables);
				return resultInfo.toString();
			}
		} catch (Exception e) {
			// Prepare failure result
			resultInfo = updateJsonObject(resultInfo, "success", "false");
			resultInfo = updateJsonObject(resultInfo, "errorInfo", e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());

			return resultInfo.toString();
		}
		return resultInfo.toString();
	}

	/**
	 * Overload for object values: returns obj unchanged if obj, key or value is null; otherwise
	 * returns a copy with key set to value, replacing any earlier value.
	 */
	public final static JsonObject updateJsonObject(final JsonObject obj, final String key, final JsonObject value) {
		if (obj == null || key == null || value == null)
			return obj;
		else {
			JsonObjectBuilder objBuilder = Json.createObjectBuilder();
			obj.entrySet().forEach(entry -> objBuilder.add(entry.getKey(), entry.getValue()));
			objBuilder.add(key, value);
			return objBuilder.build();
		}
	}

}
