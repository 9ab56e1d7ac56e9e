/*
 * Exposes build units as JSON. Each operation hands the creation or change of units to a
 * unit-services object from CfgDictionaryMdlServicesFactory. It then rereads the affected objects
 * using the selectable list from getUnitsBusSelects and turns each row into a JSON object with
 * constructUnitJSONInfo. The keys built in getUnitsBusSelects are the same strings
 * constructUnitJSONInfo reads back, so the two methods must change together. Relationship names
 * are resolved from schema symbolic names on every call. Deletion skips the services and runs a
 * database command directly.
 */
package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.dictionary.modeler.factory.CfgDictionaryMdlServicesFactory;
import com.lanvebex.enovia.xapps.dspfl.V1.computed_properties.dspflComputedProperties;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflUnit;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no fields, so every method depends only on its arguments and the passed Context.
 */
public class dspflUnitImpl implements IdspflUnit {

	@Override
	public JsonArray createUnits(Context context, List<Map<String,Object>> buildData) throws Exception {
		
		// Collects the ids returned for all allocation entries in input order, so that a single
		// batched read follows the loop.
		List<String> buildIds = new ArrayList<String>();
		JsonArrayBuilder responseBuilder = null;
		
		// A null or empty buildData skips creation entirely, and the read below then runs with an
		// empty id array.
		if(Objects.nonNull(buildData) && buildData.size() > 0) {
			
			for(Map allocationMap: buildData) {
				
				// noOfUnits must be stored as a boxed Short. An Integer fails the cast with
				// ClassCastException, and a missing value fails unboxing with
				// NullPointerException.
				short count=(Short)allocationMap.get("noOfUnits");
				String modelId = (String)allocationMap.get("modelId");
				String modelVersionId = (String)allocationMap.get("modelVersionId");
				String productConfId = (String)allocationMap.get("productConfigurationId");
				String mfgPlanId = (String)allocationMap.get("manufacturingPlanId");
				String desc = (String)allocationMap.get("desc");
				
				// The attributes map is passed through unchecked, so its keys and values are
				// whatever the caller supplied.
				Map<String,String> attributeMap = (Map<String,String>)allocationMap.get("attributes");
				
				// One entry can yield several ids; for example, noOfUnits 3 appends three ids in
				// the order the service returns them.
				List<String> unitIds = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices().createBuilds(context,count,modelId,modelVersionId,productConfId,mfgPlanId,desc, attributeMap);
				buildIds.addAll(unitIds);
			}
		}
		// The selectables are computed once and reused for every row of the batched read.
		StringList busSelects = getUnitsBusSelects(context);

		String[] obtainedBuileIds = new String[buildIds.size()];
		buildIds.toArray(obtainedBuileIds);
		// Reads all new units in one call, and each row of the returned MapList is keyed by the
		// selectable strings.
		MapList buildDetails = DomainObject.getInfo(context, obtainedBuileIds, busSelects);
		
		responseBuilder = dspflUtils.jsonFactory.createArrayBuilder();
		// The output array follows the row order of buildDetails, one JSON object per row.
		for(int i=0;i < buildDetails.size(); i++){
			JsonObjectBuilder objectBuilder = constructUnitJSONInfo(context, (Map)buildDetails.get(i));
			responseBuilder.add(objectBuilder.build());
		}
		
		return responseBuilder.build();
	}
	
	@Override
	public JsonArray updateUnits(Context context, List<String> buildIds,String modelId,String modelVerId, Map<String,Map<String,String>> bpMap) throws Exception {
		
		JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
		try {
			
			// The factory method without an id serves batch calls here; the single-id variant is
			// used for per-object operations further down.
			boolean result = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices().updateBuilds(context,buildIds, modelId, modelVerId,bpMap);
			
			// When the service returns false, nothing is reread and an empty JSON array is
			// returned instead of an error.
			if(result) {		
				StringList busSelects = getUnitsBusSelects(context);
		
				String[] obtainedBuileIds = new String[buildIds.size()];
				buildIds.toArray(obtainedBuileIds);
				MapList buildDetails = DomainObject.getInfo(context, obtainedBuileIds, busSelects);
				
				for(int i=0;i < buildDetails.size(); i++){
					 JsonObjectBuilder objectBuilder = constructUnitJSONInfo(context, (Map) buildDetails.get(i));
					 builder.add(objectBuilder.build());
				}
			}
		}
		catch (Exception e) {
			// Any failure is printed and rethrown wrapped in a new Exception, so callers find the
			// original as its cause.
			e.printStackTrace();
			throw new Exception(e);
		}
		return builder.build();
	}
	
	@Override
	public JsonArray getUnitDetails(Context context, List<String> buildIds) throws Exception {
		
		JsonArrayBuilder responseBuilder = dspflUtils.jsonFactory.createArrayBuilder();;
		try {
			StringList busSelects = getUnitsBusSelects(context);

			// buildIds must be non-null, since its size is read directly with no check.
			String[] obtainedBuildIds = new String[buildIds.size()];
			buildIds.toArray(obtainedBuildIds);
			MapList buildDetails = DomainObject.getInfo(context, obtainedBuildIds, busSelects);
			
			// Every id yields one JSON object built from its row; no service call or success flag
			// gates this read.
			for(int i=0;i < buildDetails.size(); i++){
				 JsonObjectBuilder objectBuilder = constructUnitJSONInfo(context, (Map)buildDetails.get(i));
				 responseBuilder.add(objectBuilder.build());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return responseBuilder.build();
	}
	
	
	@Override
	public JsonObject updateSerialNumber(Context context, String buildId, String serialNumber) throws Exception {
		
		JsonObjectBuilder objectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		try {
			// The services object is obtained for this buildId, which is why updateSerialNumber
			// takes only the new value.
			boolean status = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices(buildId).updateSerialNumber(context,serialNumber);
			if(status) {			
				StringList busSelects = getUnitsBusSelects(context);
				// Rereads the single unit with the same selectables as the batch paths, so the
				// JSON has the same shape.
				DomainObject domObjBuild = new DomainObject(buildId);
				Map<String,Object> buildDetails = domObjBuild.getInfo(context, busSelects);
				// Replaces the empty builder, so an empty object comes back only when status is
				// false.
				objectBuilder = constructUnitJSONInfo(context, buildDetails);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
		
		return objectBuilder.build();
	}
	
	@Override
	public JsonArray updateAllocations(Context context, List<String> unitIds, String modelId, String modelVerId, String productConfId) throws Exception {
		
		JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
		try {
			
			boolean result = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices().updateAllocations(context,unitIds, modelId, modelVerId, productConfId);
			
			if(result) {		
				StringList busSelects = getUnitsBusSelects(context);
		
				String[] obtainedBuileIds = new String[unitIds.size()];
				unitIds.toArray(obtainedBuileIds);
				MapList buildDetails = DomainObject.getInfo(context, obtainedBuileIds, busSelects);
				
				for(int i=0;i < buildDetails.size(); i++){
					 JsonObjectBuilder objectBuilder = constructUnitJSONInfo(context, (Map) buildDetails.get(i));
					 builder.add(objectBuilder.build());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
		return builder.build();
	}
	
	@Override
	public JsonObject moveUnits(Context context, String unitId, String modelId, String modelVerId, String mfgPlanId) throws Exception {
		
		JsonObjectBuilder objectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		try {

			// Both the factory lookup and moveBuild receive unitId; the target model, version and
			// manufacturing plan are given by the remaining arguments.
			boolean result = CfgDictionaryMdlServicesFactory.getCfgDictionaryMdlUnitServices(unitId).moveBuild(context,unitId, modelId, modelVerId,mfgPlanId);
			
			if(result) {		
				StringList busSelects = getUnitsBusSelects(context);
				DomainObject domObjBuild = new DomainObject(unitId);
				Map<String,Object> buildDetails = domObjBuild.getInfo(context, busSelects);
						 
				// The reread happens after the move, so the nested model and plan objects show the
				// new connections.
				objectBuilder = constructUnitJSONInfo(context, buildDetails);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return objectBuilder.build();
	}
	
	@Override
	public JsonObject deleteUnits(Context context, String unitId) throws Exception {
		
		JsonObjectBuilder objectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		// The unit id is bound to the $1 parameter rather than concatenated into the command. The
		// command's output string is returned unchanged under message.
		String deletedUnitId = MqlUtil.mqlCommand(context, "delete bus $1", new String[] { unitId });
		objectBuilder.add("message", deletedUnitId);
				
		return objectBuilder.build();
	}
	
	
	/**
	 * Builds one unit's JSON from a row produced with getUnitsBusSelects. name, physicalid, type,
	 * description, unit number, serial number, revision and current are added directly. They must
	 * therefore be present and non-null, because JsonObjectBuilder.add with a null String value
	 * throws NullPointerException. The returned builder is unbuilt, so a caller could add fields
	 * before calling build.
	 */
	public static JsonObjectBuilder constructUnitJSONInfo(Context context, Map buildInfo) throws Exception {
		
		// Fetch Relationships Schema Name
		String relModelUnit = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
		// These symbolic names must match those in getUnitsBusSelects, because the row keys are
		// rebuilt here from the resolved names.
		String relModelVersionUnit = PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild");
		String relProdConfUnit = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild");
		String relplannedBuild = PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds");

		// The session language is used only for the two localized strings added at the end.
		String currLang = context.getSession().getLanguage();
		
		// Format dates as UTC, blank when missing
		
		String dateShipped = Objects.isNull(buildInfo.get("attribute[Date Shipped].generic"))?" ":dspflUtils.getUTCFormattedDate(context,(String) buildInfo.get("attribute[Date Shipped].generic"));
		// A missing date becomes a single space, not an empty string. For example, an unset
		// Planned Build Date yields plannedDate " ", while a present value is passed to
		// getUTCFormattedDate.
		String plannedDate =  Objects.isNull(buildInfo.get("attribute[Planned Build Date].generic"))?" ":dspflUtils.getUTCFormattedDate(context,(String) buildInfo.get("attribute[Planned Build Date].generic"));
		String actualDate =  Objects.isNull(buildInfo.get("attribute[Actual Build Date].generic"))?" ":dspflUtils.getUTCFormattedDate(context,(String) buildInfo.get("attribute[Actual Build Date].generic"));
		String created = Objects.isNull(buildInfo.get("originated.generic"))?" ":dspflUtils.getUTCFormattedDate(context,(String) buildInfo.get("originated.generic"));
		String modified = Objects.isNull(buildInfo.get("modified.generic"))?" ":dspflUtils.getUTCFormattedDate(context,(String) buildInfo.get("modified.generic"));
		
		//Model 
		String modelId = Objects.nonNull(buildInfo.get("to[" + relModelUnit + "].from.physicalid"))?(String) buildInfo.get("to[" + relModelUnit + "].from.physicalid"):"";
		// A missing relationship value becomes an empty string. A unit with no connected model
		// therefore gives empty title, identifier and revision.
		String modelTitle = Objects.nonNull(buildInfo.get("to[" + relModelUnit + "].from.attribute[Marketing Name]"))?(String) buildInfo.get("to[" + relModelUnit + "].from.attribute[Marketing Name]"):"";
		String modelRev = Objects.nonNull(buildInfo.get("to[" + relModelUnit + "].from.revision"))?(String) buildInfo.get("to[" + relModelUnit + "].from.revision"):"";
		
		//ModelVersion	
		String verId = Objects.nonNull(buildInfo.get("to[" + relModelVersionUnit + "].from.physicalid"))?(String) buildInfo.get("to[" + relModelVersionUnit + "].from.physicalid"):"";
		String verTitle =Objects.nonNull(buildInfo.get("to[" + relModelVersionUnit + "].from.attribute[Marketing Name]"))? (String) buildInfo.get("to[" + relModelVersionUnit + "].from.attribute[Marketing Name]"):"";
		String verRev =Objects.nonNull(buildInfo.get("to[" + relModelVersionUnit + "].from.revision"))? (String) buildInfo.get("to[" + relModelVersionUnit + "].from.revision"):"";
		
		//Manufacturing Plan
		String modelGbomId = Objects.nonNull(buildInfo.get("to[" + relplannedBuild + "].from.physicalid"))?(String) buildInfo.get("to[" + relplannedBuild + "].from.physicalid"):"";
		String modelGbomTitle = Objects.nonNull(buildInfo.get("to[" + relplannedBuild + "].from.attribute[Title]"))?(String) buildInfo.get("to[" + relplannedBuild + "].from.attribute[Title]"):"";
		String modelGbomRev = Objects.nonNull(buildInfo.get("to[" + relplannedBuild + "].from.revision"))?(String) buildInfo.get("to[" + relplannedBuild + "].from.revision"):"";
		
		//ProductConfiguration
		String pcId = Objects.nonNull(buildInfo.get("to[" + relProdConfUnit + "].from.physicalid"))?(String) buildInfo.get("to[" + relProdConfUnit + "].from.physicalid"):"";
		String pcTitle = Objects.nonNull(buildInfo.get("to[" + relProdConfUnit + "].from.attribute[Marketing Name]"))?(String) buildInfo.get("to[" + relProdConfUnit + "].from.attribute[Marketing Name]"):"";
		
	
		JsonObjectBuilder responseBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		// Collects localized display values, which are nested under nlsValues once both entries
		// are set.
		JsonObjectBuilder nlsResponseBuilder = dspflUtils.jsonFactory.createObjectBuilder();

		responseBuilder.add("name", (String) buildInfo.get("name"));
		responseBuilder.add("identifier", (String) buildInfo.get("physicalid"));
		responseBuilder.add("type", (String) buildInfo.get("type"));
		responseBuilder.add("description", (String) buildInfo.get("description"));

		// Build
		
		responseBuilder.add("unitNumber", (String) buildInfo.get("attribute[Build Unit Number]"));
		responseBuilder.add("serialNumber", (String) buildInfo.get("attribute[Build Serial Number]"));
		responseBuilder.add("revision", (String) buildInfo.get("revision"));
		responseBuilder.add("state", (String) buildInfo.get("current"));
		responseBuilder.add("dateShipped", dateShipped);
		responseBuilder.add("plannedDate", plannedDate);
		responseBuilder.add("actualDate", actualDate);
		// The stored owner name is converted to the person's full name before output.
		responseBuilder.add("owner", PersonUtil.getFullName(context, (String) buildInfo.get("owner")));
		// Collabspace and organization are stored by name and converted to titles through
		// dspflUtils.
		responseBuilder.add("collabspace", dspflUtils.getCollabspaceTitlefromName(context, (String) buildInfo.get("project")));
		responseBuilder.add("organization", dspflUtils.getOrganizationTitlefromName(context, (String) buildInfo.get("organization")));
		responseBuilder.add("created", created);	
		responseBuilder.add("modified", modified);

		// Model
		JsonObjectBuilder jsModelObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		
		jsModelObjectBuilder.add("title", modelTitle);
		jsModelObjectBuilder.add("identifier",	modelId);
		jsModelObjectBuilder.add("revision", modelRev);
		// The nested object is added even when all its fields are empty, so every unit JSON has
		// the same nested keys.
		responseBuilder.add("model", jsModelObjectBuilder);

		// ModelVersion
		JsonObjectBuilder jsVersionObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		jsVersionObjectBuilder.add("title", verTitle);
		jsVersionObjectBuilder.add("identifier", verId);
		jsVersionObjectBuilder.add("revision", verRev);
		responseBuilder.add("modelVersion", jsVersionObjectBuilder);

		// ProductConfiguration
		JsonObjectBuilder jsPcObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		jsPcObjectBuilder.add("title", pcTitle);
		jsPcObjectBuilder.add("identifier", pcId);
		// The product configuration object carries only title and identifier, unlike the model and
		// plan objects, which also carry a revision.
		responseBuilder.add("productConfiguration", jsPcObjectBuilder);
		
		// Manufacturing Plan
		JsonObjectBuilder jsModelGbomObjectBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		jsModelGbomObjectBuilder.add("title", modelGbomTitle);
		jsModelGbomObjectBuilder.add("identifier", modelGbomId);
		jsModelGbomObjectBuilder.add("revision", modelGbomRev);
		responseBuilder.add("manufacturingPlan", jsModelGbomObjectBuilder);

		// Computed Properties
		responseBuilder.add("image",  new dspflComputedProperties().getImageURL(context, (String) buildInfo.get("physicalid")));

		// Localization
		nlsResponseBuilder.add("nlsType",
				EnoviaResourceBundle.getAdminI18NString(context, "Type", "Builds", currLang));
		// The state label is localized against the unit's policy, which is why policy is among the
		// selectables.
		nlsResponseBuilder.add("nlsState", EnoviaResourceBundle.getMXI18NString(context,
				(String) buildInfo.get("current"), (String) buildInfo.get("policy"), currLang, "State"));
		responseBuilder.add("nlsValues", nlsResponseBuilder);

		return responseBuilder;
	}
	
	/**
	 * Returns the selectables that constructUnitJSONInfo reads. Order does not matter, since each
	 * row is keyed by these exact strings. Adding a JSON field needs a matching entry here, or the
	 * row lookup returns null.
	 */
	public static StringList getUnitsBusSelects(Context context) {
		
		// Fetch Relationships Schema Name
		String relModelUnit = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
		// Each relationship name is resolved at call time and spliced into to[...].from
		// selectables, which read properties of the object on the from side.
		String relModelVersionUnit = PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild");
		String relProdConfUnit = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild");
		String relplannedBuild = PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds");
		
		StringList busSelects = new StringList();
		busSelects.add("physicalid");

		// Unit
		busSelects.add("attribute[Build Unit Number]");
		busSelects.add("owner");
		busSelects.add("description");
		busSelects.add("name");
		busSelects.add("type");
		busSelects.add("revision");
		busSelects.add("project");
		busSelects.add("current");
		busSelects.add("organization");
		busSelects.add("policy");
		// The date attributes and originated and modified are selected in their .generic form, and
		// these are the values passed to getUTCFormattedDate.
		busSelects.add("attribute[Actual Build Date].generic");
		busSelects.add("attribute[Planned Build Date].generic");
		busSelects.add("attribute[Date Shipped].generic");
		busSelects.add("attribute[Build Serial Number]");
		busSelects.add("originated.generic");
		busSelects.add("modified.generic");
		
		 //Model
		busSelects.add("to[" + relModelUnit + "].from.physicalid");
		busSelects.add("to[" + relModelUnit + "].from.attribute[Marketing Name]");
		busSelects.add("to[" + relModelUnit + "].from.revision");
		  
		//Model Version
		busSelects.add("to[" + relModelVersionUnit + "].from.physicalid");
		busSelects.add("to[" + relModelVersionUnit + "].from.attribute[Marketing Name]");
		busSelects.add("to[" + relModelVersionUnit + "].from.revision");
		  
		//Manufacturing Plan
		busSelects.add("to[" + relplannedBuild + "].from.physicalid");
		// The plan is read through attribute Title, the same key constructUnitJSONInfo looks up
		// for the plan title.
		busSelects.add("to[" + relplannedBuild + "].from.attribute[Title]");
		busSelects.add("to[" + relplannedBuild + "].from.revision");
		
		//Product Configuration
		busSelects.add("to[" + relProdConfUnit + "].from.physicalid");
		// Keys for the product configuration must stay in step with the two lookups made for it in
		// constructUnitJSONInfo.
		busSelects.add("to[" + relProdConfUnit + "].from.attribute[Marketing Name]");
		busSelects.add("to[" + relProdConfUnit + "].from.revision");
		
		return busSelects;
	}


}
