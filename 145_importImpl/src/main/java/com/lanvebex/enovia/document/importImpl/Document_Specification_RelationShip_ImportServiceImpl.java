/*
 * Imports relationship changes from a JSON exchange payload into the database and reports the
 * physical id of each connection it touches. doModelerTransform walks the TransformObjects entries
 * in order and picks a path from each entry's verb and whether it has a childConfig array. For
 * childConfig entries it expands the toID object once and then, for each child, either reuses a
 * matching connection or creates one with an MQL connect. Plain create, delete and modify entries
 * are handled one by one. Each result is appended to a single relations array.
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

/**
 * Import service for relationship entries; the instance fields relIDs and parentId carry values
 * from the expand scan to the output step within one call.
 */
public class Document_Specification_RelationShip_ImportServiceImpl implements IExchangeImportService {
	private static final Logger _log = LoggerFactory.getLogger(Document_Specification_RelationShip_ImportServiceImpl.class);

	private static final String EXCHANGEID = "exchangeId";
	private static final String OBJECTTYPE = "objectType";
	private static final String PHYSICALID = "physicalId";

	private static final String STATUS = "status";
	private static final String SUCCESS = "success";

	private static String FROMOBJECTID = "fromObjectId";
	private static String REL_NAME = "relName";
	private static String TOOBJECTID = "toObjectId";

	/**
	 * Passed as the select argument of "connect ... select $4 dump", so the MQL command prints the
	 * new connection's physicalId, which becomes the reported id.
	 */
	private String SELECT_ID = "physicalId";
	private static final String VERB = "verb";
	private static final String CREATE = "create";
	private static final String DELETE = "delete";
	private static final String MODIFY = "modify";

	private static final String RELATIONS = "relations";

	private static final String CHILDCONFIG="childConfig";
	private static final String PARENTRELATIONS = "parentRelation";
	public static final String RELATIONSHIP_SPECIFICATIONDOCUMENT = "SpecificationDocument";
	public static final String RELATIONSHIP_REFERENCEDOCUMENT = "Reference Document";
	/**
	 * Reads the physicalid of each object found by the expand, stored under the name "parentId"
	 * and read back with DataelementMapAdapter.
	 */
	public static Select SELECT_IDs = new Select("parentId", "physicalid", null, null, false);
	static final String SELECT_GET_REFERENCE_RELID = "from[" + RELATIONSHIP_REFERENCEDOCUMENT
			+ "].physicalid";
	/**
	 * With ExpressionType.REL this reads the physicalid of the connection itself rather than the
	 * object, stored under "relIdForUpdate" and read back with RelelementMapAdapter.
	 */
	public static Select SELECT_REFERENCE_RELID = new Select("relIdForUpdate",
			"physicalid", ExpressionType.REL, null, false);
	boolean relExisit = false;
	/**
	 * Overwritten for every expanded object; after the scan it holds the value of the matching
	 * object, because the loop breaks on a match, or else the last object's value.
	 */
	private String relIDs = null;
	private String parentId = null;

	/**
	 * Used only for delete entries, whose Modeler node gives the id of the connection to remove;
	 * an entry without a Modeler node fails the whole call.
	 */
	private static JsonObject getModeler(JsonObject input) throws Exception {

		JsonObject modeler = input.getJsonObject("Modeler");
		if (null == modeler)
			throw new Exception("Modeler is null");
		return modeler;
	}

	/**
	 * Returns {status: success, relations: [...]}, with one relations element per connection
	 * handled; an empty TransformObjects array still gives success with an empty relations array.
	 */
	@Override
	public JsonObject doModelerTransform(Context context, JsonObject input) throws Exception {

		 JsonObject result;

		try {
			_log.info("Input: {}", input);

			final JsonObjectBuilder modelerBuilder = Json.createObjectBuilder();
			final JsonArrayBuilder relationsBuilder = Json.createArrayBuilder();
			List<Selectable> selectables = new ArrayList<Selectable>();
			JsonArray transformObjects = input.getJsonArray("TransformObjects");

			if (null == transformObjects) {
				throw new Exception("transformObjects has no objects or transformObjects node is not present");
			}

			for (int i = 0; i < transformObjects.size(); i++) {
				JsonObject relation = transformObjects.getJsonObject(i);
				JsonObject modelerObject = null;

				// Entries with childConfig and verb create or modify go through the
				// reuse-or-connect path; the same verbs without childConfig fall through to the
				// plain branches below.
				if (relation.containsKey(CHILDCONFIG) && (
						CREATE.equals(relation.getString(VERB))||
						MODIFY.equals(relation.getString(VERB))))
				{
					// expand to find the existing connections
				Datacollection expandResult1 = new Datacollection();
				JsonArray childArray= relation.getJsonArray(CHILDCONFIG);
				selectables.add(SELECT_IDs);
				 selectables.add(SELECT_REFERENCE_RELID);
				 String from="to";
				 
				// Expanding toID with getFrom over relName lists the objects already connected to
				// toID on the from side, so each child can be checked against them.
				Dataobject dataObject = new Dataobject();
				dataObject.setId(relation.getString("toID"));
					ExpandData expand = new ExpandData();
					expand.setRelationshipPattern(relation.getString("relName"));
					expand.setGetFrom(true);
				expandResult1 = ObjectUtil.expand(context, dataObject, expand, selectables);
				// Each child supplies its own fromID and exchnageIdConfig, while toID, relName and
				// the parentRelation reference come from the enclosing entry.
				for (int io = 0; io < childArray.size(); io++) {
					JsonObject childrelation = childArray.getJsonObject(io);
					// These locals hold this child's endpoints for its connect call, so concurrent
					// imports do not share them.
					String FROMOBJECTID= childrelation.getString("fromID");
					String TOOBJECTID= relation.getString("toID");
					String REL_NAME= relation.getString("relName");
					// When toID has no existing connections, every child is connected directly
					// without scanning.
					if(0 != expandResult1.getDataobjects().size())
					{
						boolean existing=false;
						// Example: the expand returns objects with parentId A and B and the
						// child's fromID is B; the scan stops at B, existing becomes true and
						// relIDs holds B's connection id.
						for (Dataobject dataobject : expandResult1.getDataobjects()) {
							relIDs = RelelementMapAdapter.getRelelementValue(dataobject,
									SELECT_REFERENCE_RELID.getName()); 
							
							parentId = DataelementMapAdapter.getDataelementValue(dataobject,
									SELECT_IDs.getName());

							if(parentId.equals(childrelation.getString("fromID")))
							{
							existing = true;
							break;
							}
						}
						// A match reports the connection already in the database instead of
						// creating a second one between the same objects.
						if(true==existing)
						{
							//use expand object Id
							modelerObject = modelerBuilder.add(EXCHANGEID, childrelation.getString("exchnageIdConfig"))
									.add(OBJECTTYPE, input.getString("cadmaster")).add(PHYSICALID, relIDs)
									.add(PARENTRELATIONS,relation.getJsonString(EXCHANGEID)).build();
									relationsBuilder.add(modelerObject);
						}
						else
						{	
						// No connection from this child's fromID exists yet, so one is created and
						// its physicalId, printed by the dump, is reported.
						String toObjectPid = MqlUtil.mqlCommand(
			                    context,
			                    "connect bus $1 rel $2 to $3 select $4 dump",new String [] {FROMOBJECTID,REL_NAME,TOOBJECTID,SELECT_ID});

					//save the Modeler object container: {exchangeId, objectType, physicalId, parentRelation}
					modelerObject = modelerBuilder.add(EXCHANGEID, childrelation.getString("exchnageIdConfig"))
							.add(OBJECTTYPE, input.getString("cadmaster")).add(PHYSICALID, toObjectPid)
							.add(PARENTRELATIONS,relation.getJsonString(EXCHANGEID)).build();
							relationsBuilder.add(modelerObject);
						}

					}
					else
					{
						String toObjectPid = MqlUtil.mqlCommand(
			                    context,
			                    "connect bus $1 rel $2 to $3 select $4 dump",new String [] {FROMOBJECTID,REL_NAME,TOOBJECTID,SELECT_ID});

						//save the Modeler object container: {exchangeId, objectType, physicalId, parentRelation}
						 modelerObject = modelerBuilder.add(EXCHANGEID, childrelation.getString("exchnageIdConfig"))
								.add(OBJECTTYPE, input.getString("cadmaster")).add(PHYSICALID, toObjectPid)
								.add(PARENTRELATIONS,relation.getJsonString(EXCHANGEID)).build();
								relationsBuilder.add(modelerObject);
					}

				}

		
				}
				else if (CREATE.equals(relation.getString(VERB))) {
						String FROMOBJECTID = relation.getString("fromID");
						String TOOBJECTID = relation.getString("toID");
						String REL_NAME = relation.getString("relName");

					String toObjectPid = MqlUtil.mqlCommand(
			                    context,
			                    "connect bus $1 rel $2 to $3 select $4 dump",new String [] {FROMOBJECTID,REL_NAME,TOOBJECTID,SELECT_ID});

					//save the Modeler object container: {exchangeId, objectType, physicalId}
					 modelerObject = modelerBuilder.add(EXCHANGEID, relation.getString(EXCHANGEID))
							.add(OBJECTTYPE, input.getString("cadmaster")).add(PHYSICALID, toObjectPid)
							.build();
							relationsBuilder.add(modelerObject);
			    }
				else if (DELETE.equals(relation.getString(VERB))) {
					// The connection is removed using the physicalId from the entry's Modeler
					// node, and that same id is echoed back with the verb.
					JsonObject modelerFrom = getModeler(relation);

					 // disconnect the relationship .
					 String cmd = "disconnect connection $1";
					 String[] arg =new String[] {modelerFrom.getString(PHYSICALID)};
					 MqlUtil.mqlCommand(context, cmd, arg);
					 _log.info("Relationship has been disconnected");
												modelerBuilder.add(EXCHANGEID, relation.getString(EXCHANGEID));
												modelerBuilder.add(PHYSICALID, modelerFrom.getString(PHYSICALID));
												modelerBuilder.add(VERB, relation.getString(VERB));
												modelerBuilder.add(OBJECTTYPE, input.getString("cadmaster"));
												modelerObject = modelerBuilder.build();

						//add object to builder
						relationsBuilder.add(modelerObject);
					}
				else if (MODIFY.equals(relation.getString(VERB))) 
				{
												// Modify without childConfig makes no database call;
												// it only echoes the entry's exchangeId, physicalId
												// and verb.
												modelerBuilder.add(EXCHANGEID, relation.getString(EXCHANGEID));
												modelerBuilder.add(PHYSICALID, relation.getString(PHYSICALID));
												modelerBuilder.add(VERB, relation.getString(VERB));
												modelerBuilder.add(OBJECTTYPE, input.getString("cadmaster"));
												modelerObject = modelerBuilder.build();
						//add object to builder
						relationsBuilder.add(modelerObject);
				}
			} //end for loop
			//create final object builder
			result = Json.createObjectBuilder().add(STATUS, SUCCESS).add(RELATIONS, relationsBuilder).build();
			_log.info("Output: {}", result);
			return result;
		} catch (Exception e) {
			// The error is logged and rethrown unchanged, so the caller gets the original
			// exception; connects or disconnects already run in this call are not undone here.
			_log.error("Failed in AttachmentImportTransform ", e);
			throw e;
		}
	}
}
