/*
 * Applies relationship changes from an exchange payload to the database and reports each result as
 * JSON. doModelerTransform walks the TransformObjects array in order and picks one branch per
 * entry. Entries with childConfig and a create or modify verb expand the toID object along
 * relName; for each child fromID they either reuse the physical id of an existing connection or
 * connect a new one. Plain create entries connect fromID to toID, and delete entries disconnect
 * the connection whose id is in the entry's Modeler object. Other modify entries are only echoed
 * back, and every handled entry adds one record to the relations array of a status/success reply.
 */
package com.lanvebex.enovia.document.importImpl;

import com.lanvebex.enoenterpriseintegrationitf.IExchangeImportService;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Document_Attachment_RelationShip_ImportServiceImpl implements IExchangeImportService {

	private static final Logger _log = LoggerFactory.getLogger( Document_Attachment_RelationShip_ImportServiceImpl.class );

	/* Output corresponding keys */
	private static final String EXCHANGEID = "exchangeId";
	private static final String OBJECTTYPE = "objectType";
	private static final String PHYSICALID = "physicalId";
	private static final String STATUS = "status";
	private static final String SUCCESS = "success";

	/* Input corresponding keys */
	private static String FROMOBJECTID = "fromObjectId";
	/**
	 * These key names are shadowed inside doModelerTransform by local variables of the same names
	 * that hold the actual ids and relationship name.
	 */
	private static String REL_NAME = "relName";
	private static String REL_ID = "relId";
	private static String TOOBJECTID = "toObjectId";
	/**
	 * Passed as the select clause of the MQL connect, so the dump returns the new connection's
	 * physical id.
	 */
	private String SELECT_ID = "physicalId";	
	private static final String VERB = "verb";
	private static final String CREATE = "create";
	private static final String DELETE = "delete";
	private static final String MODIFY = "modify";
	private static final String RELATIONS = "relations";
	private static final String CHILDCONFIG = "childConfig";
	private static final String PARENTRELATIONS = "parentRelation";

	public final static String RELATIONSHIP_SPECIFICATIONDOCUMENT = "SpecificationDocument";
	public final static String RELATIONSHIP_REFERENCEDOCUMENT = "Reference Document";
	/**
	 * Object-level select named parentId; in the expand it yields each connected object's
	 * physicalid, which is compared with a child's fromID.
	 */
	public static Select SELECT_IDs = new Select("parentId","physicalid",null,null,false);
	static final String SELECT_GET_REFERENCE_RELID = "from["+RELATIONSHIP_REFERENCEDOCUMENT+"].physicalid";
	/**
	 * Relationship-level select (ExpressionType.REL) named relIdForUpdate that reads the
	 * connection's own physicalid, reported when a child is already connected.
	 */
	public static Select SELECT_REFERENCE_RELID = new Select("relIdForUpdate","physicalid",ExpressionType.REL,null,false);
	/**
	 * Instance state written during the expand scan: after a match, relIDs and parentId belong to
	 * the matching connection; without a match they hold the last result checked.
	 */
	private String relIDs = null;
	private String parentId = null;

	/*
	 * Extract Modeler object from the transform map
	 * Used to extract the JSON corresponding to "Modeler" key
	 * @param map, transform map containing JSON corresponding to events
	 * @throws Exception
	 */
	private static JsonObject getModeler(JsonObject map) throws Exception {
		// Delete entries carry the connection to remove under the Modeler key; a missing key fails
		// the whole transform rather than skipping the entry.
		JsonObject modeler = map.getJsonObject("Modeler");
		if (null == modeler) {
			throw new Exception("Modeler is null");
		}
		return modeler;
	}

	/*
	 * This is the override method of interface IExchangeImportService
	 * @param context, transformObject
	 * @throws Exception
	 */
	@Override
	public JsonObject doModelerTransform(Context context, JsonObject transformObject) throws Exception {
		try {
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			JsonArrayBuilder relationshipBuilder = Json.createArrayBuilder();
			List<Selectable> relationShipDataObject = new ArrayList<>();

			// A missing TransformObjects array is an error, while an empty one yields success with
			// an empty relations array.
			JsonArray relations = transformObject.getJsonArray("TransformObjects");
			if (null == relations) {
				throw new Exception("transformObjects has no objects or transformObjects node is not present");
			}
			for (int j = 0; j < relations.size(); j++) {
				JsonObject connectRelData = relations.getJsonObject(j);
				// The childConfig branch is tested first, so a create or modify entry with
				// childConfig never reaches the plain create or modify branches; an entry without
				// a string verb makes getString throw.
				if (connectRelData.containsKey(CHILDCONFIG) &&
						(CREATE.equals(connectRelData.getString(VERB)) || MODIFY.equals(connectRelData.getString(VERB)))) {

					Datacollection relResult = new Datacollection();
					// This json array will have multiple child id for the parent configuration id
					JsonArray childconfigarray = connectRelData.getJsonArray(CHILDCONFIG);

					// The two selects ask the expand for each connected object's physical id and
					// each connection's physical id.
					relationShipDataObject.add(SELECT_IDs);
					relationShipDataObject.add(SELECT_REFERENCE_RELID);
					String direction = "to";
					Dataobject dataObject = new Dataobject();
					// expand from the parent object to fetch the connected configuration ids
					dataObject.setId(connectRelData.getString("toID"));
					ExpandData expandData = new ExpandData();
					expandData.setRelationshipPattern(connectRelData.getString("relName"));
					expandData.setGetTo(true);
					Datacollection response = ObjectUtil.expand(context, dataObject, expandData,relationShipDataObject);

					// Loop the child configuration ids and perform the operation one by one
					for (int i = 0; i < childconfigarray.size(); i++) {

						JsonObject jsonObject = childconfigarray.getJsonObject(i);
						String FROMOBJECTID=jsonObject.getString("fromID");
						String TOOBJECTID=connectRelData.getString("toID");
						String REL_NAME=connectRelData.getString("relName");
						// flag becomes 1 when some result's physical id equals this child's
						// fromID; relIDs then holds that existing connection's id.
						int flag=0;
						// If expand result has a match with the configuration id then it is an update
						if (0 != response.getDataobjects().size()) {
							for (Dataobject dataObjectResult : response.getDataobjects()) {		
								relIDs = RelelementMapAdapter.getRelelementValue(dataObjectResult, SELECT_REFERENCE_RELID.getName());
								parentId = DataelementMapAdapter.getDataelementValue(dataObjectResult, SELECT_IDs.getName());
								if (parentId.equals(jsonObject.getString("fromID"))) {
									flag=1;
									break;
								}
							}	
							//UPDATE
							if(1==flag) {
								// The key exchnageIdConfig is read as spelled; the record pairs
								// the child's exchange id with the reused connection id and the
								// parent entry's exchangeId as parentRelation.
								objectBuilder.add(EXCHANGEID, jsonObject.getString("exchnageIdConfig"));
								objectBuilder.add(OBJECTTYPE, transformObject.getString("cadmaster"));
								objectBuilder.add(PHYSICALID, relIDs);
								objectBuilder.add(PARENTRELATIONS, connectRelData.getJsonString("exchangeId"));
								relationshipBuilder.add(objectBuilder);
							} 
							else
							{ 
								// CREATE
								String relId = MqlUtil.mqlCommand(context, "connect bus $1 rel $2 to $3 select $4 dump", new String[] {FROMOBJECTID,REL_NAME,TOOBJECTID,SELECT_ID});
								// Record for a child not yet connected: physicalId is the
								// physicalid dumped by the connect above.
								objectBuilder.add(EXCHANGEID, jsonObject.getString("exchnageIdConfig"));
								objectBuilder.add(OBJECTTYPE, transformObject.getString("cadmaster"));
								objectBuilder.add(PHYSICALID, relId);
								objectBuilder.add(PARENTRELATIONS, connectRelData.getJsonString("exchangeId"));
								relationshipBuilder.add(objectBuilder);
							}
						}
						// create
						else
						{						
							String relId = MqlUtil.mqlCommand(context, "connect bus $1 rel $2 to $3 select $4 dump", new String[] {FROMOBJECTID,REL_NAME,TOOBJECTID,SELECT_ID});
							objectBuilder.add(EXCHANGEID, jsonObject.getString("exchnageIdConfig"));
							objectBuilder.add(OBJECTTYPE, transformObject.getString("cadmaster"));
							objectBuilder.add(PHYSICALID, relId);
							objectBuilder.add(PARENTRELATIONS, connectRelData.getJsonString("exchangeId"));
							relationshipBuilder.add(objectBuilder);
						}

					}
				}
				else if (CREATE.equals(connectRelData.getString(VERB))) {
					// Plain create connects fromID to toID by relName; unlike childConfig records,
					// this record has no parentRelation.
					String FROMOBJECTID = connectRelData.getString("fromID");
					String TOOBJECTID = connectRelData.getString("toID");
					String REL_NAME = connectRelData.getString("relName");
					String relId = MqlUtil.mqlCommand(context, "connect bus $1 rel $2 to $3 select $4 dump", new String[] {FROMOBJECTID,REL_NAME,TOOBJECTID,SELECT_ID});
					objectBuilder.add(EXCHANGEID, connectRelData.getString(EXCHANGEID));
					objectBuilder.add(OBJECTTYPE, transformObject.getString("cadmaster"));
					objectBuilder.add(PHYSICALID, relId);
					relationshipBuilder.add(objectBuilder);
				}
				else if (DELETE.equals(connectRelData.getString(VERB))) {
					JsonObject modeler = getModeler(connectRelData);
					//disconnect using the relationship ID
					MqlUtil.mqlCommand(context, "disconnect connection $1", new String[] {modeler.getString(PHYSICALID)});
					_log.info("Relationship has been disconnected");
					// Delete and modify records also carry the verb, which create records do not.
					objectBuilder.add(EXCHANGEID, connectRelData.getString(EXCHANGEID));
					objectBuilder.add(PHYSICALID, modeler.getString(PHYSICALID));
					objectBuilder.add(VERB, connectRelData.getString(VERB));
					objectBuilder.add(OBJECTTYPE, transformObject.getString("cadmaster"));
					relationshipBuilder.add(objectBuilder);
				}else if (MODIFY.equals(connectRelData.getString(VERB))) {					
					// Modify without childConfig changes nothing in the database; it only echoes
					// the entry's exchangeId and physicalId.
					objectBuilder.add(EXCHANGEID, connectRelData.getString(EXCHANGEID));
					objectBuilder.add(PHYSICALID, connectRelData.getString(PHYSICALID));
					objectBuilder.add(VERB, connectRelData.getString(VERB));
					objectBuilder.add(OBJECTTYPE, transformObject.getString("cadmaster"));				
					relationshipBuilder.add(objectBuilder);
				}
			}

			JsonObject transformJsonOutput = Json.createObjectBuilder().add(STATUS, SUCCESS).add(RELATIONS, relationshipBuilder).build();
			_log.info("Output: {}", transformJsonOutput);
			return transformJsonOutput;

		} catch (Exception e) {
			_log.error("Failed in AttachmentImportTransform ", e);
			throw e;
		}

	}

}
