/*
 * Exposes manufacturing-plan operations on a model version as annotated web and cobot procedures,
 * each delegating the real work to the manufacturing-plan services obtained from dspflFactory. The
 * REST create method checks each requested item before creating it: derivation is allowed only
 * within a branch whose product has a series master and a root plan, revision only of a plan
 * already attached to the model version, and a fresh root only when no plan master exists. The
 * cobot create method makes the same three kinds of creation without those checks. Both create
 * methods log a Create change action for each new plan after their loop, using the plan's incoming
 * Associated Manufacturing Plans connection. Every method turns any failure into a 400
 * ENOXException with a message from dspflError, and all but the fetch-all method call endUserFact
 * in a finally block.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class dspflManufacturingPlan
{


	/**
	 * Create manufacturing plans under the given model version.
	 */
	@csrf
	@content(rootType = "dspfl:ModelVersion", contentType = "dspfl:ManufacturingPlan")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(
			exposition = ENOXCommonConstants.Visibility.PRIVATE,
			summary = "create a new Manufacturing Plan ",
			description = "create a new Manufacturing Plan under given Model Version",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dspfl.implementations.dspflOpenAPIImpl.createManufacturingPlanCustom",
			response = "dspfl:ManufacturingPlan",
			tag = "default")
	public List<String> createManufacturingPlan(@context Context context, @rootID String MOId, @fields Set<String> fields, JsonObject requestBody) throws Exception
	{
		String versionIds = "";
		List<String> malmfgPlanIds = new ArrayList<>();
		HashMap mfPlanAttributes = new HashMap<>();
		// Symbolic schema names are resolved to actual names through PropertyUtil so the select
		// strings below match the database; attrTo selects the ids of plans at the far end of
		// Associated Manufacturing Plans, and attrFrom selects the ids of those connections.
		String ASSOCIATED_MFGPLAN_RELATION = PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans");
		String DERIVED_ABSTRACT_RELATION   = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
		String SERIES_MASTER_RELATION      = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
		String attrTo                      = "from["+ASSOCIATED_MFGPLAN_RELATION+"].to.physicalid";
		String attrFrom                    = "from["+ASSOCIATED_MFGPLAN_RELATION+"].physicalid";
		try {
			// The user fact is opened once for the whole batch and closed in the finally block, so
			// it is also closed when a check below throws.
			dspflUtils.beginUserFact(context, "MODIFY","");
			HashMap<String, String> inputAttr = new HashMap<>();
			// Each element of items yields one plan, and the returned list keeps the ids in item
			// order.
			JsonArray dataRequestBodyItems = requestBody.getJsonArray("items");
			for (int i = 0; i < dataRequestBodyItems.size(); i++)
			{
				String newMPMId =  "";
				JsonObject dataRequestBodyItem =  dataRequestBodyItems.getJsonObject(i);
				String versionName  =  dataRequestBodyItem.getString("versionName");
				JsonObject datanRequestBodyItemAttr = dataRequestBodyItem.getJsonObject("attributes");
				// Plain attributes are read as strings; customerAttributes is a nested object, so
				// it is skipped here and handled separately below.
				for(String key: datanRequestBodyItemAttr.keySet())
				{	if (key.equalsIgnoreCase("customerAttributes"))
					continue;
					inputAttr.put(key,datanRequestBodyItemAttr.getString(key));
				}
				// revision and type are written after the copied attributes, so they override any
				// same-named keys sent in the payload.
				inputAttr.put("revision",versionName);
				inputAttr.put("type",  PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan"));
				// Customer attributes are processed only when the caller asked for the
				// dsmveno:CustomerAttributes field and the item carries them; mfPlanAttributes is
				// passed to processAttributes and then handed to whichever creation call runs.
				if (fields.contains("dsmveno:CustomerAttributes") && datanRequestBodyItemAttr.containsKey("customerAttributes")) {
					JsonObjectBuilder builder = dspflUtils.jsonFactory.createObjectBuilder();
					builder.add("customerAttributes",datanRequestBodyItemAttr.getJsonObject("customerAttributes"));
					dspflUtils.processAttributes(context, "dspfl:ManufacturingPlan",  PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan"), builder.build(), new HashMap<>(), mfPlanAttributes);
				}
				// Derivation is checked in two stages: first the model version's product must have
				// a Series Master, then deriveFromId must be among the plans attached to this
				// model version or to objects reached over DERIVED_ABSTRACT, with a root plan
				// present in that chain.
				if (dataRequestBodyItem.containsKey("deriveFrom")) {
					String deriveFromId = dataRequestBodyItem.getJsonObject("deriveFrom").getString("id");
					List<String> rootsId = new ArrayList <>();
					boolean isValid = false;
					boolean isRootMFPExist = false;
					String rootContextId= MOId;
					String derivedFromRelationship=DERIVED_ABSTRACT_RELATION;
					String products = "Products";
					// One select list serves both the model-version lookup and the expansion
					// below: physical id, connection ids and far-end ids of Associated
					// Manufacturing Plans, and the id of the object linking in by Products.
					StringList parameters = new StringList("physicalid");
					String MAIN_PRODUCT_RELATION = null;
					String seriesMasterId = null;
					StringList busSelects = new StringList("name[connection]");
					parameters.add(attrFrom);
					parameters.add(attrTo);
					parameters.add("to[Products].from.physicalid");
					DomainObject domModelversion = new DomainObject(rootContextId);
					List<String> alias = new ArrayList<>();
					alias.add(attrTo);
					// attrTo is passed in the extra list argument, and its returned value is
					// handled below both as a StringList and as a single String.
					Map proMap = domModelversion.getInfo(context, parameters, alias);
					// The product id comes from a Main Product key when the map has one, otherwise
					// from the Products select; when neither is present it stays null, no series
					// master is found and the request fails.
					if(proMap.containsKey("to[Main Product].from.physicalid")){
						MAIN_PRODUCT_RELATION =  (String)proMap.get("to[Main Product].from.physicalid");
					} else if (proMap.containsKey("to[Products].from.physicalid")) {
						MAIN_PRODUCT_RELATION =  (String)proMap.get("to[Products].from.physicalid");
					}
					if(!ENOXMiscTools.isNullOrEmpty(MAIN_PRODUCT_RELATION)) {
						DomainObject domMainProduct = DomainObject.newInstance(context, MAIN_PRODUCT_RELATION);
						seriesMasterId = domMainProduct.getInfo(context, "to["+SERIES_MASTER_RELATION+"].from.physicalid");
					}
					if(!ENOXMiscTools.isNullOrEmpty(seriesMasterId)){
						isValid = true;
					}
					// Without a series master on the product, derivation is refused with the
					// MfgPlanBranch error before any relationship expansion runs.
					if(!isValid){
						String errMsg = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.MfgPlanBranch");
						throw new ENOXException(400, errMsg);
					}
					// Plan ids attached directly to this model version are the first entries in
					// rootsId.
					if(proMap.containsKey(attrTo)){
						if (proMap.get(attrTo) instanceof StringList ) {
							rootsId.addAll( (StringList) proMap.get(attrTo));
						}else{
							rootsId.add((String)proMap.get(attrTo));
						}
					}

					// A plan attached directly to this model version on the from side of
					// Associated Manufacturing Plans already counts as a root plan in the chain.
					if (domModelversion.hasRelatedObjects(context, ASSOCIATED_MFGPLAN_RELATION, true)){
						isRootMFPExist = true;
					}
					// Expands DERIVED_ABSTRACT connections on the to side at all levels,
					// restricted to type Products, collecting the same selects for each object
					// reached.
					MapList objectList = domModelversion.getRelatedObjects(context,  // pass the matrix context
							derivedFromRelationship,  // the pattern to match relationships
							products,  // the pattern to match types
							parameters,  // the set of select attributes
							busSelects,  // the set of select relationship attributes
							true,  // true = get To relationships
							false,  // get From relationships
							(short)0,  // the number of levels to expand, 0 equals expand all.
							null,  // where clause to apply to objects, can be empty ""
							null,  // where clause to apply to relationship, can be empty ""
							(short)0, true, false, (short)1000, null, null, null, "", "", (short)1 );

					Iterator objectListItr = objectList.iterator();
					// Each visited object adds its attached plan ids to rootsId; the loop stops at
					// the first object that has an Associated Manufacturing Plans connection,
					// after that object's own ids are added, so later objects contribute no ids.
					while (objectListItr.hasNext()) {
						Map tempMap = (Map) objectListItr.next();
						if(tempMap.containsKey(attrTo)){
							if (tempMap.get(attrTo) instanceof StringList ) {
								rootsId.addAll(dspflUtils.convertObjToStringList(context, tempMap.get(attrTo)));
							}else{
								rootsId.add(tempMap.get(attrTo).toString());
							}
						}
						if (tempMap.containsKey(attrFrom) && dspflUtils.convertObjToStringList(context,tempMap.get(attrFrom)).size() >0) {
							isRootMFPExist = true;
							break;
						}
					}
					// Example: with plans P1 and P2 attached and a root present, a deriveFromId of
					// P3 that no visited object holds still fails the contains test and gets a
					// 400.
					if (!isRootMFPExist || ENOXMiscTools.isObjectNullOrEmpty(rootsId) || !rootsId.contains(deriveFromId)) {
						String errMsg = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.MfgPlanBranch");
						throw new ENOXException(400, errMsg);
					}
					// inputAttr carries the plain attributes plus the fixed revision and type;
					// mfPlanAttributes carries the processed customer attributes, if any.
					newMPMId = dspflFactory.getManufacturingPlanServices(context).createManufacturingPlanDerivationFrom(context, deriveFromId, MOId, inputAttr, mfPlanAttributes);
				}
				else if (dataRequestBodyItem.containsKey("reviseFrom"))
				{
					// Revision is allowed only from a plan currently attached to this model
					// version through Associated Manufacturing Plans.
					String reviseFromId = dataRequestBodyItem.getJsonObject("reviseFrom").getString("id");
					String commandStatement    = "print bus $1 select $2 $3";
					// MOId and the select are passed as values for $1 to $3 rather than joined
					// into the command text, and dump prints the selected ids separated by commas.
					String result = MqlUtil.mqlCommand(context, commandStatement, new String[]{MOId, "from["+ASSOCIATED_MFGPLAN_RELATION +"].to.physicalid", "dump"});
					// Example: result "a1,b2" splits to [a1, b2], so a reviseFromId of b2 passes
					// and c3 gets the MfgPlanRevise error; an empty result splits to a single
					// empty entry, which no real id matches.
					String[] revisableList = result.split(",");
					if(!new ArrayList<>(Arrays.asList(revisableList)).contains(reviseFromId)){
						String errMsg = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.MfgPlanRevise");
						throw new ENOXException(400, errMsg);
					}
					newMPMId = dspflFactory.getManufacturingPlanServices(context).createManufacturingPlanRevisionFrom(context, reviseFromId, MOId, inputAttr, mfPlanAttributes);
				}
				else
				{
					// The flag is true when a plan master already exists for MOId, and a second
					// root is then refused with RootAlreadyExists.
					boolean isMultipleCreationAllowed = dspflFactory.getManufacturingPlanServices(context).hasManufacturingPlanMaster(context, MOId);
					if (isMultipleCreationAllowed)
					{
						String errMsg = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.RootAlreadyExists");
						throw new ENOXException(400, errMsg);
					}
					newMPMId = dspflFactory.getManufacturingPlanServices(context).createManufacturingPlanOnModelVersion(context, MOId, inputAttr, mfPlanAttributes);
					// Only root creation logs here with the bare new id; every created plan, roots
					// included, is logged again after the loop together with its connection id.
					dspflUtils.logChangeAction(context, "Create", newMPMId,"");
				}
				malmfgPlanIds.add(newMPMId);
				// inputAttr and mfPlanAttributes are shared by all items, so they are emptied after
				// each one; otherwise attributes from one item would carry into the next plan created.
				inputAttr.clear();
				mfPlanAttributes.clear();
			}
			// Once all items have succeeded, the new plans are read in one batch for their
			// physical id and the id of their incoming Associated Manufacturing Plans connection,
			// and each gets a Create change action tied to MOId; if any item throws, this step is
			// skipped for plans made by earlier items.
			String SELECT_ASSOCIATED_MP_ID = "to["+PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans")+"].physicalid";
			MapList mplanIds = DomainObject.getInfo(context, malmfgPlanIds.toArray(new String[0]), StringList.create(new String[]{"physicalid",SELECT_ASSOCIATED_MP_ID}));
			for (int i= 0; i < mplanIds.size(); i++) {
				Map mPlanAttr = (Map<?, ?>) mplanIds.get(i);
				dspflUtils.logChangeAction(context, "Create", (String)mPlanAttr.get(SELECT_ASSOCIATED_MP_ID), true, MOId, (String)mPlanAttr.get("physicalid"));
			}
			return malmfgPlanIds;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
	}

	/**
	 * Deletes the plans listed in the body's ids array through one service call; an empty array
	 * skips the call and still returns the translated success message.
	 */
	@csrf
	@content(rootType = "dspfl:ModelVersion", contentType = "dspfl:ManufacturingPlan", operation=content.ContentOperation.DELETE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public ENOXJsonObjectBuilder deleteManufacturingPlan(@context Context context, @rootID String MPMId, JsonObject requestBody) throws Exception {
		ENOXJsonObjectBuilder returnJSon = new ENOXJsonObjectBuilder();
		try {
			JsonArray data = requestBody.getJsonArray("ids");
			StringList manfacturingPlanIds = new StringList();
			String message = "";
			for (int i = 0; i < data.size(); i++) {
				manfacturingPlanIds.add(data.getString(i));
			}
			if (manfacturingPlanIds.size() > 0) {
				dspflFactory.getManufacturingPlanServices(context).deleteManufacturingPlan(context, manfacturingPlanIds);
			}
			String successMessage =  dspflUtils.dspflResourceHandler.getTranslation(context, "XPortfolio.Service.Delete.Success");
			returnJSon.add("message", successMessage);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
		return returnJSon;
	}

	/**
	 * Returns id and exist, telling whether a plan master exists for the given model version; the
	 * REST create method uses the same service check to block a second root.
	 */
	@cobot(operation = "dspfl:hasMFPlanMaster")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder hasManufacturingPlanMaster(Context context, JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder returnJSon = new ENOXJsonObjectBuilder();
		try {
			String id = jsonObject.getString("id");
			boolean isMPMExist = dspflFactory.getManufacturingPlanServices(context).hasManufacturingPlanMaster(context, id);
			returnJSon.add("id", id);
			returnJSon.add("exist", isMPMExist);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
		return returnJSon;
	}

	/**
	 * Cobot variant of creation: reads parentId and items, takes each plan's type from the item
	 * instead of the schema, and calls the same three service creations without the branch,
	 * revision or existing-root checks.
	 */
	@cobot(operation = "dspfl:createManufacturingPlan")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public List <String> createManufacturingPlan(Context context, JsonObject jsonObject) throws Exception {
		String versionIds = "";
		List <String> malmfgPlanIds = new ArrayList<>();
		try {
			HashMap mfPlanAttributes = new HashMap<>();
			String id = jsonObject.getString("parentId");
			JsonArray data = jsonObject.getJsonArray("items");
			// The user fact opens only after parentId and items are read, so a missing key fails
			// before it opens, while the finally block still calls endUserFact.
			dspflUtils.beginUserFact(context,"MODIFY","");
			for (int i = 0; i < data.size(); i++)
			{
				String newMPMId =  "";
				JsonObject mpMasterItem =  data.getJsonObject(i);
				String type  =  mpMasterItem.getString("type");
				String revision  =  mpMasterItem.getString("versionName");
				JsonObject jsonAttr = mpMasterItem.getJsonObject("attributes");
				// Every attribute, customerAttributes included, is read as a string into
				// mfPlanAttributes, which is passed as the input map; a fresh empty map fills the
				// extra-attributes argument.
				for(String key: jsonAttr.keySet())
					mfPlanAttributes.put(key,jsonAttr.getString(key));
				// revision and type are written last, overriding any same-named keys taken from
				// attributes.
				mfPlanAttributes.put("revision",revision);
				mfPlanAttributes.put("type",type);
				if (mpMasterItem.containsKey("deriveFrom")) {
					String deriveFromId = mpMasterItem.getJsonObject("deriveFrom").getString("id");
					newMPMId = dspflFactory.getManufacturingPlanServices(context).createManufacturingPlanDerivationFrom(context, deriveFromId, id, mfPlanAttributes,new HashMap<>());
				} else if (mpMasterItem.containsKey("reviseFrom")) {
					String reviseFromId = mpMasterItem.getJsonObject("reviseFrom").getString("id");
					newMPMId = dspflFactory.getManufacturingPlanServices(context).createManufacturingPlanRevisionFrom(context, reviseFromId, id, mfPlanAttributes, new HashMap<>());
				} else {
					newMPMId = dspflFactory.getManufacturingPlanServices(context).createManufacturingPlanOnModelVersion(context, id, mfPlanAttributes, new HashMap<>());
					dspflUtils.logChangeAction(context, "Create", newMPMId,"");
				}
				malmfgPlanIds.add(newMPMId);
				// Cleared after each item so one item's attributes do not reach the next plan.
				mfPlanAttributes.clear();
			}
			// Same post-loop logging as the REST method, with each change action tied to parentId
			// instead of MOId.
			String SELECT_ASSOCIATED_MP_ID = "to["+PropertyUtil.getSchemaProperty(context,"relationship_AssociatedManufacturingPlans")+"].physicalid";
			MapList mplanIds = DomainObject.getInfo(context, malmfgPlanIds.toArray(new String[0]), StringList.create(new String[]{"physicalid",SELECT_ASSOCIATED_MP_ID}));
			for (int i= 0; i < mplanIds.size(); i++) {
				Map mPlanAttr = (Map<?, ?>) mplanIds.get(i);
				dspflUtils.logChangeAction(context, "Create", (String)mPlanAttr.get(SELECT_ASSOCIATED_MP_ID), true, id, (String)mPlanAttr.get("physicalid"));
			}
			return malmfgPlanIds;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
	}

	/**
	 * Returns id and exist, telling whether the service finds a root plan in the backward chain of
	 * the given id.
	 */
	@cobot(operation = "dspfl:hasRootMFPlanInBackwardChain")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder hasRootMPInBackwardChain(Context context, JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder returnJSon = new ENOXJsonObjectBuilder();
		try {
			String id = jsonObject.getString("id");
			boolean isRMPExist = dspflFactory.getManufacturingPlanServices(context).hasRootMPInBackwardChain(context, id);
			returnJSon.add("id", id);
			returnJSon.add("exist", isRMPExist);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
		return returnJSon;
	}


	/**
	 * Returns id and exist, telling whether the service finds a latest plan revision in the
	 * backward chain of the given id.
	 */
	@cobot(operation = "dspfl:hasLatestMFPlanRevisionInBackwardChain")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public ENOXJsonObjectBuilder hasLatestRevisionInBackwardChain(Context context, JsonObject jsonObject) throws Exception {
		ENOXJsonObjectBuilder returnJSon = new ENOXJsonObjectBuilder();
		try {
			String id = jsonObject.getString("id");
			boolean isLMPRExist = dspflFactory.getManufacturingPlanServices(context).hasLatestMPInBackwardChain(context, id);
			returnJSon.add("id", id);
			returnJSon.add("exist", isLMPRExist);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
		return returnJSon;
	}

	/**
	 * Returns the service's list for id unchanged; on failure a 400 is thrown instead of the empty
	 * list initialised here.
	 */
	@cobot(operation = "dspfl:getDerivedFromMFPlan")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	public List <String> getDerivedFromMP(Context context, JsonObject jsonObject) throws Exception {
		List <String> derivedFromId = new ArrayList<>();
		try {
			String id = jsonObject.getString("id");
			derivedFromId = dspflFactory.getManufacturingPlanServices(context).getDeriveFromMP(context, id);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ENOXException(400, dspflError.getErrorMessage(context, e));
		} finally {
			dspflUtils.endUserFact(context);
		}
		return derivedFromId;
	}

	/**
	 * Returns the details of all manufacturing plans of the given model version.
	 */
	@content(contentType = "dspfl:ManufacturingPlan" ,rootType = "dspfl:ModelVersion",operation = content.ContentOperation.FETCHALL)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	public Response getAllManufacturingPlans(@context Context context, @rootID String id) throws Exception {
		JsonObject impactedMutlipleAffectedRelation =null;
		try {
			// A null root id is rejected with WrongPayload, and that exception is then rewrapped
			// by the catch below like any other failure; this method neither opens nor closes a
			// user fact.
			if (id == null) {
				String errMsg = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.WrongPayload");
				throw new ENOXException(400, errMsg);
			}
			impactedMutlipleAffectedRelation = dspflFactory.getManufacturingPlanServices(context).getAllMfgPlanDetails(context,id);
			// The service's JSON object is serialized to a string and sent as the body of a 200
			// response.
			return Response.status(200).entity(impactedMutlipleAffectedRelation.toString()).build();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ENOXException(400,dspflError.getErrorMessage(context, e));
		}
	}



}
