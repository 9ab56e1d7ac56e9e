/*
 * Maps variability requests received as JSON onto model operations, one public method per service
 * URI declared with @uri. Each handler pulls required strings, arrays and attribute objects out of
 * the body, turns them into plain maps or id lists, and hands them to XEnterpriseDictionary,
 * XVariabilityCommon, VariantParameter or Product, which do the persistence work. Most write paths
 * bracket their changes with XPortfolioUtils.beginUserFact and an endUserFact in finally, and
 * record each touched object or relationship with logChangeAction. Replies are mask-rendered id
 * lists, a {"member":...} array or message, a status flag, or an empty object. Every handler
 * except checkNameUniqueness prints failures caught in its try block and rethrows them as
 * ENOXException with status 500 and "Service Failed. " before the original message. The class
 * holds no fields, so calls share nothing but the passed Context.
 */
package com.lanvebex.enovia.xapps.dspfl;

import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.VariantParameter;
import com.lanvebex.enovia.xapps.annotations.classes;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.annotations.uri;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskservices.ENOXMaskServices;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xportfolio.XEnterpriseDictionary;
import com.lanvebex.enovia.xapps.xportfolio.XVariabilityCommon;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This micro services class provides the XApp Platform API service
 *
 */
public class VariabilityService {

	/**
	 * 
	 * @param context
	 * @param body JSON body containing pui parameters.
	 * @param mask
	 * @return getVariabilityDefinition as JSON.
	 * @throws Exception
	 */
	@uri("dspfl:getVariabilityDefinition")
	@param(name = "default")
	public JsonObjectBuilder getVariabilityDefinition(Context context, JsonObject body, String mask) throws Exception {

		// Only componentId and content are taken from the body; isIndexed and withLegacyRules
		// default to false when the body omits them. getString throws when componentId is absent
		// or not a string, and that error is wrapped below like any failure from
		// XVariabilityCommon. This path opens no user fact and logs no change action.
		try {
			XVariabilityCommon variabilityCommon = new XVariabilityCommon();						
			return variabilityCommon.getVariabilityDefinition(context, body.getString("componentId"), body.getJsonObject("content"),
															  body.getBoolean("isIndexed", false),body.getBoolean("withLegacyRules", false));
			
		} catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		} 
	}
	/**
	 * This service is used to create new Variant.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return id of Variant
	 * @throws Exception
	 */
	@uri("dspfl:createVariant")
	@param(name = "default")
	@classes("dspfl:Variant")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new Variant ",
			description="create a new Variant from an attribute list ",
			bodyTemplate=openAPIProcedure.BodyTemplate.CREATE_ITEMS,
			response="dspfl:Variant", tag="default")
	public JsonObjectBuilder createVariant(Context context, JsonObject body, String mask) throws Exception {

		// createVariant expects a body such as {"items":[{"type":..., "versionName":...,
		// "attributes":{...}}]}; each item yields one new Variant and one id.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		String variantID = new String();
		StringList variants = new StringList();
		// Reused across items: the map is filled for one item, handed to createVariant and cleared
		// before the next, so keys of one item never reach the next call.
		Map attributesMap = new HashMap();
		try {	
			// A missing "items" key makes getJsonArray return null, and items.size() then throws,
			// which ends up as a 500.
			JsonArray items = body.getJsonArray("items");
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);

				String variantClass = itm.getString("type");
				// versionName must be present as a string, because getString throws otherwise,
				// even though the value is not put into the attribute map.
				String variantTitle = itm.getString("versionName");
				
				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();
				while(itrset.hasNext())  {
					String key    = (String) itrset.next();
					// Every attribute value has to be a JSON string; getString throws
					// ClassCastException for numbers, booleans or nested objects, failing the
					// whole request.
					attributesMap.put(key,attributes.getString(key));
				}
				// Written after the copy loop, so the item's type wins over any "type" key inside
				// attributes; for example attributes {"type":"A","title":"T"} with item type "B"
				// send type B and title T.
				attributesMap.put("type",variantClass);
				// The user fact is begun inside the loop, once per item, while the single
				// endUserFact sits in the finally block.
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				variantID = ed.createVariant(context, attributesMap);
				// Ids are appended in the same order as the request items, so the list holds them
				// in input order.
				variants.add(variantID);

				attributesMap.clear();

				// The change is logged only after createVariant has returned an id; if creation
				// throws, no entry is written for that item and the ids gathered so far are never
				// returned.
				XPortfolioUtils.logChangeAction(context, "Create", variantID, "");
			}
			
			
			// The mask chosen by the caller decides which fields of the created objects are
			// rendered; with an empty items array the list passed here is empty.
			return ENOXMaskServices.getOutputUsingMask(context, variants, mask);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			// Runs on success and on failure, including when items was empty and no user fact was
			// begun.
			XPortfolioUtils.endUserFact(context);
		} 
	}

	/**
	 * This service is used to create new VariabilityGroup
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return id of VariabilityGroup.
	 * @throws Exception
	 */
	@uri("dspfl:createVariabilityGroup")
	@classes("dspfl:VariabilityGroup")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new Variability Group ",
			description="create a new Variability Group from an attribute list ",
			bodyTemplate=openAPIProcedure.BodyTemplate.CREATE_ITEMS,
			response="dspfl:VariabilityGroup", tag="default")
	public JsonObjectBuilder createVariabilityGroup(Context context, JsonObject body, String mask) throws Exception {
		// Same flow as createVariant, with createVariabilityGroup as the creation call: one group
		// per item, ids gathered in input order and rendered through the mask.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		String vargroupeID = new String();
		Map attributesMap = new HashMap();
		StringList variantGroups = new StringList();
		try {	
			JsonArray items = body.getJsonArray("items");
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);

				String variantClass = itm.getString("type");
				String variantTitle = itm.getString("versionName");
				
				JsonObject attributes = itm.getJsonObject("attributes");

				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext()) {
					String key    = (String) itrset.next();
					// Values must be JSON strings here as well; any other JSON type fails the
					// request.
					attributesMap.put(key,attributes.getString(key));
				}
				// Overrides any "type" key supplied inside attributes.
				attributesMap.put("type",variantClass);
				// Begun per item; closed once in the finally block below.
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				vargroupeID = ed.createVariabilityGroup(context, attributesMap);
				variantGroups.add(vargroupeID);

				attributesMap.clear();

				// Logged with the new group id once creation has returned it.
				XPortfolioUtils.logChangeAction(context, "Create", vargroupeID, "");
			}

			return ENOXMaskServices.getOutputUsingMask(context, variantGroups, mask);
		}
		catch (Exception e) {
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			// Closes the user fact even on failure or when no item was processed.
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to create new VariantValue.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return id of VariantValue
	 * @throws Exception
	 */
	@uri("dspfl:createVariantValue")
	@classes("dspfl:VariantValue")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new Variant Value ",
			description="create a new Variant Value from an attribute list ",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createValueOptionCuston",
			response="dspfl:VariantValue", tag="default")
	public JsonObjectBuilder createVariantValue(Context context, JsonObject body, String mask) throws Exception {

		 
		// Expects {"parentID":variantId,"items":[...]}; every new value is created under that one
		// variant, so one request cannot spread values over several variants.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		StringList variantValues = new StringList();
		String optID = new String();
		try {	
			// parentID is required: getString throws when it is missing, before any item is
			// handled.
			String varid = body.getString("parentID");
			JsonArray items = body.getJsonArray("items");
			// Declared inside the try but reused and cleared per item the same way as in
			// createVariant.
			Map attributesMap = new HashMap();
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);
				
				String variantValueTitle= itm.getString("versionName");
				String variantValueClass = itm.getString("type");

				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {
					String key    = (String) itrset.next();
					attributesMap.put(key,attributes.getString(key));
				}
				// Unlike createVariabilityOption, the parent id is not added to the map; it
				// travels as the separate varid argument of createVariantValue.
				attributesMap.put("type",variantValueClass);
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				optID = ed.createVariantValue(context, varid, attributesMap);
				variantValues.add(optID);

				attributesMap.clear();

				// The logged id is not the value itself but the physicalid of the
				// ConfigurationOptions relationship pointing to it, read with an MQL print;
				// getSchemaProperty turns the symbolic name relationship_ConfigurationOptions into
				// the schema's relationship name. The trailing arguments log the link as going
				// from varid to optID. Should the value have several such relationships, dump ","
				// joins their ids into one comma-separated string.
				XPortfolioUtils.logChangeAction(context, "Create", MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",new String[] {optID, "to["+ PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions") +"].physicalid", ","}), true, varid, optID);
			}

			return ENOXMaskServices.getOutputUsingMask(context, variantValues, mask);

		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 	
	}

	/**
	 * This service is used to create new VariabilityOption.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return id of VariabilityOption
	 * @throws Exception
	 */
	@uri("dspfl:createVariabilityOption")
	@classes("dspfl:Option")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new Variant Value ",
			description="create a new Variant Value from an attribute list ",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createValueOptionCuston",
			response="dspfl:Option", tag="default")
	public JsonObjectBuilder createVariabilityOption(Context context, JsonObject body, String mask) throws Exception {
		
		 
		// Expects {"parentID":groupId,"items":[...]}; each item becomes an option attached to that
		// group.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		String optionId = new String();
		StringList variantOptions = new StringList();
		try {	
			Map attributesMap = new HashMap();
			String varid = body.getString("parentID");
			JsonArray items = body.getJsonArray("items");
			for (int item = 0; item < items.size(); item++) {

				JsonObject itm = items.getJsonObject(item);
				
				String variantValueTitle= itm.getString("versionName");
				String variantValueClass = itm.getString("type");

				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext()) {
					String key    = (String) itrset.next();
					attributesMap.put(key,attributes.getString(key));
				}
				// The parent group id goes into the map under variabilityGroupId, overriding any
				// attribute of that name, since createVariabilityOption takes only the map.
				attributesMap.put("variabilityGroupId",varid);
				attributesMap.put("type",variantValueClass);
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				optionId = ed.createVariabilityOption(context, attributesMap);
				variantOptions.add(optionId);
				attributesMap.clear();

				// As in createVariantValue, the ConfigurationOptions relationship id is logged, as
				// a link from the group varid to the new option.
				XPortfolioUtils.logChangeAction(context, "Create", MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",new String[] {optionId, "to["+ PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions") +"].physicalid", ","}), true, varid, optionId);
			}

			return ENOXMaskServices.getOutputUsingMask(context, variantOptions, mask);
		} catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}
	/**
	 * This service is used to create new Parameter
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return id of Parameter
	 * @throws Exception
	 */
	@uri("dspfl:createParameter")
	@classes("dspfl:Parameter")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.internal, summary="create a new Parameter ",
			description="create a new Parameter from an attribute list ",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample="com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createVaraintParameterCuston",
			response="dspfl:Parameter", tag="default")
	public JsonObjectBuilder createParameter(Context context, JsonObject body, String mask) throws Exception {

		 
		// One VariantParameter instance creates every parameter of the request through
		// create(context, title, map).
		VariantParameter vParam = new VariantParameter();
		StringList paramID = new StringList();
		Map attributesMap = new HashMap();
		
		String title = "";
		try {	

			JsonArray items = body.getJsonArray("items");
			for (int item = 0; item < items.size(); item++) {

				JsonObject itm = items.getJsonObject(item);
				
				String variantClass= itm.getString("type");
				String variantTitle = itm.getString("versionName");
				// kind is required for each item; dimension is optional and falls back to an empty
				// string.
				String kind = itm.getString("kind");
				title = "";
				String unit = "";
				// containsKey guards the optional dimension, so a missing key yields "" instead of
				// an exception from getString.
				if(itm.containsKey("dimension")){
					unit= itm.getString("dimension");
					unit.toUpperCase();
				}
				JsonObject attributes = itm.getJsonObject("attributes");

				Set   keyset =  attributes.keySet();

				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {

					String key    = (String) itrset.next();
					// Title is reset for each item, so an item without a "name" key falls back
					// to the default.
					if(key.equals("name")) {
						// The name attribute is kept out of the map and used as the title argument
						// instead.
						title = attributes.getString(key);
					}
					else {
						attributesMap.put(key,attributes.getString(key));	
					}
				}
				// kind and dimension are written after the copy loop, overriding attributes of the
				// same names.
				attributesMap.put("kind",kind);
				attributesMap.put("dimension",unit);

				// Worked case: attributes {"name":"Speed","min":"0"} give title "Speed" and a map
				// holding min, kind, dimension and title "Speed"; without a name, title stays ""
				// and the map's title becomes "Default".
				String titleAttribute = "Default";
				if(title != null && !title.isEmpty()) {
					titleAttribute = title;
				}
				attributesMap.put("title",titleAttribute);

				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				// create receives the raw title, which may be empty, while the map carries the
				// defaulted title; the returned id is what the mask output lists.
				String id = vParam.create(context,title,attributesMap);

				paramID.add(id);
				// Selecting physicalid then name with dump "," gives "physicalid,name"; element 0
				// keeps the physical id, which is the one logged. A comma inside the name cannot
				// shift it, since the physical id comes first.
				String physicalId = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4",new String[] {id, "physicalid", "name", ","}).split(",")[0];

				attributesMap.clear();

				XPortfolioUtils.logChangeAction(context, "Create", physicalId, "");
			}

			// The mask renders the ids returned by create, not the physical ids used for logging.
			return ENOXMaskServices.getOutputUsingMask(context, paramID, mask);

		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 	
	}

	/**
	 * This service is used to update Variant.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:updateVariant")
	@param(name = "default")
	public JsonObjectBuilder updateVariant(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"id":variantId,"attributes":{...}}; a single variant is updated per call.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {	
			String varID = body.getString("id");
			Map attributesMap = new HashMap();
			// A missing attributes object makes keySet fail on null, which surfaces as a 500.
			JsonObject attributes = body.getJsonObject("attributes");
			Set   keyset =  attributes.keySet();
			Iterator   itrset = keyset.iterator();

			while(itrset.hasNext())  {
				String key    = (String) itrset.next();
				attributesMap.put(key,attributes.getString(key));
			}

			// Both guards must hold: an empty id or an empty attributes object turns the call into
			// a no-op that still returns an empty builder and still runs endUserFact.
			if(!varID.isEmpty() && attributesMap.size()>0) {
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				ed.updateVariant(context, varID, attributesMap);
				
				// Logged only when the update ran, with null as the last argument where the create
				// services pass an empty string.
				XPortfolioUtils.logChangeAction(context, "Update", varID, null);
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
		// Success returns an empty JSON object; nothing of the updated variant is echoed.
		return Json.createObjectBuilder();
	}
	/**
	 * This service is used to update Parameter.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return id of updated Parameter
	 * @throws Exception  
	 */
	@uri("dspfl:updateParameter")
	@param(name = "default")
	public JsonObjectBuilder  updateParameter(Context context, JsonObject body, String mask) throws Exception {
		
		// Collects only the ids whose update reported success; its size decides between the mask
		// output and the fallback message.
		StringList paramID = new StringList();
		Map attributesMap = new HashMap();
		
		String title = "";
		String description = "";
		try {	

			JsonArray items = body.getJsonArray("items");
			for (int item = 0; item < items.size(); item++) {

				JsonObject itm = items.getJsonObject(item);
				
				// Each item names the parameter to change by objectID; kind is required and
				// dimension optional, as in createParameter.
				String paramID1 = itm.getString("objectID");
				title = "";
				description = "";
				String kind = itm.getString("kind");
				String unit = "";
				if(itm.containsKey("dimension")){
					unit= itm.getString("dimension");
					unit.toUpperCase();
				}
				JsonObject attributes = itm.getJsonObject("attributes");

				Set   keyset =  attributes.keySet();

				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {

					String key    = (String) itrset.next();
					// Title and description are reset for each item, so an item lacking them
					// sends empty values.
					if(key.equals("name")) {
						title = attributes.getString(key);
					}
					else if(key.equals("description")) {
						description = attributes.getString(key);
					}
					else {
						attributesMap.put(key,attributes.getString(key));	
					}
				}
				// Overrides any attributes named kind or dimension.
				attributesMap.put("kind",kind);
				attributesMap.put("dimension",unit);

				// title is always sent as an empty string in the map, while the name from the item
				// goes in as the title argument of update.
				attributesMap.put("title","");

				// A new VariantParameter is bound to each objectID, so no state is carried from
				// one item to the next.
				VariantParameter vParam = new VariantParameter(paramID1);

				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				Boolean status = vParam.update(context, title, attributesMap);
				// setDescription runs whatever update returned, so the description is written even
				// for an item whose update reported false; an item without a description key sends
				// "".
				vParam.setDescription(context, description);
				attributesMap.clear();
				// Only a true result adds the id to the output list and logs the change.
				if(status)
				{
					paramID.add(paramID1);
					XPortfolioUtils.logChangeAction(context, "Update", paramID1, "");
				}
			}
			// Worked case: three items where the second update returns false give mask output for
			// the first and third ids; if none succeed, or items is empty, the message object is
			// returned instead.
			if(paramID.size() > 0) {
				return ENOXMaskServices.getOutputUsingMask(context, paramID, mask);
			}
			else
			{
				JsonObjectBuilder job = Json.createObjectBuilder();
				job.add("message", "Variant Parameter not updated ");
				return job;
			}

		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 	
	}
	
	/**
	 * This service is used to update VariantValue.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:updateVariantValue")
	@param(name = "default")
	public JsonObjectBuilder updateVariantValue(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"id":valueId,"attributes":{...}}; unlike updateVariant, this path neither opens
		// a user fact nor logs a change action.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {	
			Map attributesMap = new HashMap();
			String varValueID = body.getString("id");
			JsonObject attributes = body.getJsonObject("attributes");
			Set   keyset =  attributes.keySet();
			Iterator   itrset = keyset.iterator();

			while(itrset.hasNext())  {
				String key    = (String) itrset.next();
				attributesMap.put(key,attributes.getString(key));
			}

			// An empty id or attribute set skips the update silently, and the empty builder is
			// still returned.
			if(!varValueID.isEmpty() && attributesMap.size()>0) {
				ed.updateVariantValue(context, varValueID, attributesMap);
			}
			
		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 * This service is used to update VariabilityOption.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:updateVariabilityOption")
	@param(name = "default")
	public JsonObjectBuilder updateVariabilityOption(Context context, JsonObject body, String mask) throws Exception {

		// Same contract as updateVariantValue for an option: one id, string-valued attributes, no
		// user fact and no change log.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {	
			String varValueID = body.getString("id");
			Map attributesMap = new HashMap();
			JsonObject attributes = body.getJsonObject("attributes");
			Set   keyset =  attributes.keySet();
			Iterator   itrset = keyset.iterator();

			while(itrset.hasNext())  {
				String key    = (String) itrset.next();
				attributesMap.put(key,attributes.getString(key));
			}

			// Skips the call when the id is empty or no attributes were sent.
			if(!varValueID.isEmpty() && attributesMap.size()>0) {
				ed.updateVariabilityOption(context, varValueID, attributesMap);
			}
			
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 * This service is used to delete Variants.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariants")
	@param(name = "default")
	public JsonObjectBuilder deleteVariants(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"ids":[...]} of variant ids and deletes them in a single bulk call.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {	
			
			JsonArray items = body.getJsonArray("ids");
			StringList variantIds = new StringList();
			String variantId="";
			for (int i = 0; i < items.size(); i++) {
				// Each element must be a JSON string; getString throws for any other element,
				// before anything is logged or deleted.
				variantIds.add(items.getString(i));
			}
			// With an empty ids array neither the user fact nor the delete runs, though
			// endUserFact in finally still does.
			if(variantIds.size()>0){
			
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				Iterator<String> it = variantIds.iterator();
				// Every id is logged as Delete first, while it still names an existing object, and
				// only then is the whole list removed in one deleteVariants call.
				while (it.hasNext()) {
					variantId = (String) it.next();
					XPortfolioUtils.logChangeAction(context, "Delete", variantId, null);
				}
				ed.deleteVariants(context, variantIds);
			}

		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 * This service is used to delete VariabilityGroups.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariabilityGroups")
	@param(name = "default")
	public JsonObjectBuilder deleteVariabilityGroups(Context context, JsonObject body, String mask) throws Exception {

		// Same shape as deleteVariants, but for groups: {"ids":[...]}, one Delete log per id, then
		// one bulk deleteVariabilityGroups call.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {	
		
			JsonArray items = body.getJsonArray("ids");
			StringList varGroupIds = new StringList();
			String variantId="";
			
			for (int i = 0; i < items.size(); i++) {
				varGroupIds.add(items.getString(i));
			}
			// Nothing is logged or deleted for an empty ids array.
			if(varGroupIds.size()>0){

				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				Iterator<String> it = varGroupIds.iterator();

				while (it.hasNext()) {
					variantId = (String) it.next();
					XPortfolioUtils.logChangeAction(context, "Delete", variantId, null);
				}
				ed.deleteVariabilityGroups(context, varGroupIds);
			}
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
		return Json.createObjectBuilder();
	}
	/**
	 * This service is used to delete Parameter.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return confirmation message as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:deleteParameters")
	@param(name = "default")
	public JsonObjectBuilder deleteParameters(Context context, JsonObject body, String mask) throws Exception {

		// Deletes each parameter on its own: log first, then deleteObject on a VariantParameter
		// bound to that id.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {	

			JsonArray items = body.getJsonArray("ids");
			String para_id = "";

			// The first id that fails ends the loop, so later ids are not processed and the caller
			// gets a 500 instead of the success member.
			for (int i = 0; i < items.size(); i++) {
				
				para_id = items.getString(i);
				// beginUserFact is called once per id; endUserFact runs once in finally.
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				XPortfolioUtils.logChangeAction(context, "Delete", para_id, null);
				VariantParameter vParam = new VariantParameter(para_id);
				vParam.deleteObject(context);

			}
			
			JsonObjectBuilder job = Json.createObjectBuilder();
			// The success text is fixed and is also returned for an empty ids array, where nothing
			// was deleted.
			job.add("member", "Parameter deleted successfully");
			return job;
		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}  
	}
	/**
	 *  This service is used to delete VariantValues.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariantValues")
	@param(name = "default")
	public JsonObjectBuilder deleteVariantValues(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"variantId":..., "ids":[...]}; variantId names the variant the removed values
		// are logged against.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {

			StringList variantValueIds = new StringList();
			JsonArray items = body.getJsonArray("ids");
			String variantID = "";
			String variantValueID = "";
			String physicalID = "";

			// getString throws if variantId is missing, so the request fails before any lookup.
			variantID = body.getString("variantId");
			for (int i = 0; i < items.size(); i++) {

				variantValueIds.add(items.getString(i));
			}

			if(variantValueIds.size()>0){

				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				
				Set<String> physicalIds = new HashSet();
				Iterator<String> itValues = variantValueIds.iterator();
				while (itValues.hasNext()) {
					variantValueID = (String) itValues.next();
					// For each value, the ConfigurationOptions relationship id is read before
					// deletion, while the value and its link can still be queried; that id is what
					// the Delete is logged against, as a link from the variant to the value.
					physicalID = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",new String[] {variantValueID, "to["+ PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions") +"].physicalid", ","});
					physicalIds.add(physicalID);
					XPortfolioUtils.logChangeAction(context, "Delete", physicalID, true, variantID, variantValueID);
				}
				
				// All values are then removed in one bulk call, after every log entry has been
				// written.
				ed.deleteVariantValues(context, variantValueIds);
				
				
				
			}


		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 *  This service is used to delete VariabilityOptions.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariabilityOptions")
	@param(name = "default")
	public JsonObjectBuilder deleteVariabilityOptions(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"ids":[...]} and an optional variabilityGroupId; when the group is omitted it
		// is taken from the first option's relationship.
		XEnterpriseDictionary ed = new XEnterpriseDictionary();
		try {
			
			StringList variabilityOptionIds = new StringList();
			JsonArray items = body.getJsonArray("ids");
			String variabilityGrp_id = "";
			String variabilityOptionID = "";
			String physicalID = "";

			// containsKey makes the group id optional; when absent, it stays "" until the first
			// lookup fills it.
			if(body.containsKey("variabilityGroupId")){
				variabilityGrp_id = body.getString("variabilityGroupId");
			}
			for (int i = 0; i < items.size(); i++) {
				variabilityOptionIds.add(items.getString(i));
			}
			if(variabilityOptionIds.size()>0){
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");

				Set<String> physicalIds = new HashSet();
				Iterator<String> itValues = variabilityOptionIds.iterator();
				while (itValues.hasNext()) {

					variabilityOptionID = (String) itValues.next();

					// One MQL print returns the relationship physicalid and its from-side
					// physicalid joined by commas, for example "r1,g1".
					String relatedIds = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4",new String[] {variabilityOptionID, "to["+ PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions") +"].physicalid","to["+ PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions") +"].from.physicalid", ","});

					// Checked on each pass but true only while the group id is empty, so once it
					// is filled, from the body or the first option, every later option is logged
					// under that same group; options o1 ("r1,g1") and o2 ("r2,g2") with no body
					// group are both logged with g1.
					if(UIUtil.isNullOrEmpty(variabilityGrp_id)){
						variabilityGrp_id = relatedIds.split(",")[1];
					}
					// Element 0 is the relationship physicalid, logged as the deleted link from
					// the group to the option.
					physicalID = relatedIds.split(",")[0];
					physicalIds.add(physicalID);
					XPortfolioUtils.logChangeAction(context, "Delete", physicalID, true, variabilityGrp_id, variabilityOptionID);
				}
				
				// Removal happens once, after all options have been logged.
				ed.deleteVariabilityOptions(context, variabilityOptionIds);
				
			}
		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 * 	This service is used to create new VariantInstance under given Model
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return list Variant instance ids as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:createVariantInstances")
	@classes("dspfl:VariantInstance")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new VariantInstance ",
			description="create a new VariantInstance from an attribute list under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.ADD_INSTANCES_EXISTING,
			response="dspfl:VariantInstance", tag="default")
	public JsonObjectBuilder createVariantInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"parentID":modelId,"instances":[{"referencedID":..., "attributes":{...}}]} and
		// builds the inputs for one createVariantInstances call.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		StringList variantInstances = new StringList();
		try {	

			String parentId = body.getString("parentID");
			StringList refrenceId = new StringList();
			MapList attributesMaplist = new MapList();
			StringList constraints = new StringList();
			String errMsg = "";
			JsonArray items = body.getJsonArray("instances");
			Map attributesMap = new HashMap();
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);

				// Reference ids are kept in request order, one per instance, matching the order of
				// the entries in attributesMaplist.
				refrenceId.add(itm.getString("referencedID"));

				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {
					String key    = (String) itrset.next();
					String value = attributes.getString(key);
					// A constraint attribute is copied into the constraints list and also kept in
					// the attribute map. Items without one add nothing, so the list can be shorter
					// than refrenceId: instances A (c1), B (none) and C (c3) give refs [A,B,C] but
					// constraints [c1,c3].
					if(key.equals("constraint")) {
						constraints.add(value);
					}
					attributesMap.put(key,value);
				}
				// A fresh HashMap copy is stored because the shared map is cleared right after;
				// storing the map itself would leave every entry pointing at one empty map.
				attributesMaplist.add(new HashMap(attributesMap));
				attributesMap.clear();
			}
			// The user fact begins only after the whole body has been parsed, so malformed input
			// fails before it starts; endUserFact still runs in finally.
			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			// All instances are created by one call; the returned ids, not the reference ids, make
			// up the member array.
			variantInstances = variabilityCommon.createVariantInstances(context, parentId, refrenceId,attributesMaplist,constraints);

			JsonObjectBuilder job = Json.createObjectBuilder();
			JsonArrayBuilder jab = Json.createArrayBuilder();
			for(int i = 0;i < variantInstances.size(); i++) {
				String instance = (String)variantInstances.get(i);
				jab.add(instance);
			}
			// The response is {"member":[...]} with the ids as returned, not rendered through the
			// mask.
			job.add("member", jab.build());
			return job;
		} 

		catch (Exception e) {
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 

	}

	/**
	 * This service is used to create new VariabilityGroupInstance under given Model
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return list VariabilitygroupInstance ids as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:createVariabilityGroupInstances")
	@classes("dspfl:VariabilityGroupInstance")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new VariabilityGroupInstance ",
			description="create a new VariabilityGroupInstance from an attribute list under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.ADD_INSTANCES_EXISTING,
			response="dspfl:VariabilityGroupInstance", tag="default")
	public JsonObjectBuilder createVariabilityGroupInstances(Context context, JsonObject body, String mask) throws Exception {

		// Same parsing and the same XVariabilityCommon.createVariantInstances call as
		// createVariantInstances; only the registered URI and class differ.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		StringList variantInstances = new StringList();
		try {	

			String parentId = body.getString("parentID");
			StringList refrenceId = new StringList();
			MapList attributesMaplist = new MapList();
			StringList constraints = new StringList();
			String errMsg = "";
			JsonArray items = body.getJsonArray("instances");
			Map attributesMap = new HashMap();
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);

				refrenceId.add(itm.getString("referencedID"));

				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {
					String key    = (String) itrset.next();
					String value = attributes.getString(key);
					// Constraints are gathered exactly as in createVariantInstances, so the list
					// again holds entries only for instances that carry one.
					if(key.equals("constraint")) {
						constraints.add(value);
					}
					attributesMap.put(key,value);
				}
				// Copied before the clear below, for the same reason as in createVariantInstances.
				attributesMaplist.add(new HashMap(attributesMap));
				attributesMap.clear();

			}

			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			variantInstances = variabilityCommon.createVariantInstances(context, parentId, refrenceId,attributesMaplist,constraints);

			JsonObjectBuilder job = Json.createObjectBuilder();
			JsonArrayBuilder jab = Json.createArrayBuilder();
			for(int i = 0;i < variantInstances.size(); i++) {
				String instance = (String)variantInstances.get(i);
				jab.add(instance);
			}
			job.add("member", jab.build());
			return job;

		} 
		catch (Exception e) {
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to create new ParameterInstance under given Model
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return list Parameter instance ids as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:createParameterInstances")
	@classes("dspfl:ParameterInstance")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.internal, summary="create a new ParameterInstance ",
			description="create a new ParameterInstance from an attribute list under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.ADD_INSTANCES_EXISTING,
			response="dspfl:ParameterInstance", tag="default")
	public JsonObjectBuilder createParameterInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"parentID":modelId,"instances":[{"referencedID":parameterId}]}; any attributes
		// on the instances are not read.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {	

			String parentId = body.getString("parentID");
			StringList refrenceId = new StringList();
			JsonArray items = body.getJsonArray("instances");
			
			JsonArrayBuilder jab = Json.createArrayBuilder();
			
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);
				refrenceId.add(itm.getString("referencedID"));
				// The same reference ids are echoed into the response array, since
				// createParameterInstances returns only a Boolean and no instance ids.
				jab.add(itm.getString("referencedID"));
			}
			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			Boolean instanceCreated = variabilityCommon.createParameterInstances(context, parentId, refrenceId);

			JsonObjectBuilder job = Json.createObjectBuilder();

			// A false result throws ENOXException here, which the catch below intercepts and
			// rethrows as a new 500 ENOXException with "Service Failed. " prefixed to its message.
			if(instanceCreated) {
				job.add("member", jab.build());
			}
			else
			{
				throw new ENOXException(500,"Service Failed:Variant Parameter instance not created Successfully");
			}

			return job;
		} 
		catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to create new VariantValueInstance under given Model
	 * @param context
	 * @param body  JSON body containing pui parameters
	 * @param mask
	 *  
	 * @return list VariantValue instance ids as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:createVariantValueInstances")
	@classes("dspfl:VariantValueInstance")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new VariantValueInstance ",
			description="create a new VariantValueInstance from an attribute list under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.ADD_INSTANCES_EXISTING,
			response="com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createVariantValueOptionInstanceResponse", tag="default")
	public JsonObjectBuilder createVariantValueInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"parentID":variantId,"instances":[{"referencedID":..., "attributes":{...}}]};
		// the attribute maps go in whole, and no constraint list is extracted.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		StringList variantValueInstances = new StringList();
		try {	

			String parentId = body.getString("parentID");
			StringList refrenceId = new StringList();
			// unUsedLst and unUsedLst1 stay empty and are passed as the fourth and sixth arguments
			// of createVariantValueInstances.
			StringList unUsedLst = new StringList();
			MapList attributesMaplist = new MapList();
			StringList unUsedLst1 = new StringList();
			JsonArray items = body.getJsonArray("instances");
			Map attributesMap = new HashMap();
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);


				refrenceId.add(itm.getString("referencedID"));
				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {
					String key    = (String) itrset.next();
					String value = attributes.getString(key);
					attributesMap.put(key,value);
				}
				// Copied before clearing so each instance keeps its own attributes.
				attributesMaplist.add(new HashMap(attributesMap));
				attributesMap.clear();
			}
			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			variantValueInstances = variabilityCommon.createVariantValueInstances(context, parentId, refrenceId,unUsedLst,attributesMaplist,unUsedLst1);

			JsonObjectBuilder job = Json.createObjectBuilder();
			JsonArrayBuilder jab = Json.createArrayBuilder();
			// getElement reads each returned id as a String for the member array.
			for(int i = 0;i < variantValueInstances.size(); i++) {
				String instance = (String)variantValueInstances.getElement(i);
				jab.add(instance);
				// The Update on parentId is logged once per created instance, so three new
				// instances give three identical Update entries for the parent.
				XPortfolioUtils.logChangeAction(context, "Update", parentId, null);
			}
			job.add("member", jab.build());
			return job;
		} 

		catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to create new OptionInstance under given Model
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return list Option instance ids as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:createVariabilityOptionInstances")
	@classes("dspfl:OptionInstance")
	@param(name = "default")
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.external, summary="create a new OptionInstance ",
			description="create a new OptionInstance from an attribute list under given Model",
			bodyTemplate=openAPIProcedure.BodyTemplate.ADD_INSTANCES_EXISTING,
			response="com.lanvebex.enovia.xapps.dspfl.impl.dspflOpenAPIImpl.createVariantValueOptionInstanceResponse", tag="default")
	public JsonObjectBuilder createVariabilityOptionInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"parentID":groupId,"instances":[...]} and mirrors createVariantInstances,
		// including constraint extraction, but calls createVariabilityOptionInstances.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		StringList variantValueInstances = new StringList();
		try {	

			String parentId = body.getString("parentID");
			StringList refrenceId = new StringList();
			MapList attributesMaplist = new MapList();
			StringList constraints = new StringList();
			JsonArray items = body.getJsonArray("instances");
			Map attributesMap = new HashMap();
			for (int item = 0; item < items.size(); item++) {
				JsonObject itm = items.getJsonObject(item);

				refrenceId.add(itm.getString("referencedID"));
				JsonObject attributes = itm.getJsonObject("attributes");
				Set   keyset =  attributes.keySet();
				Iterator   itrset = keyset.iterator();

				while(itrset.hasNext())  {
					String key    = (String) itrset.next();
					String value = attributes.getString(key);
					if(key.equals("constraint")) {
						constraints.add(value);
					}
					attributesMap.put(key,value);
				}
				attributesMaplist.add(new HashMap(attributesMap));
				attributesMap.clear();
			}

			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			variantValueInstances = variabilityCommon.createVariabilityOptionInstances(context, parentId, refrenceId,attributesMaplist,constraints);

			JsonObjectBuilder job = Json.createObjectBuilder();
			JsonArrayBuilder jab = Json.createArrayBuilder();
			for(int i = 0;i < variantValueInstances.size(); i++) {
				String instance = (String)variantValueInstances.getElement(i);
				jab.add(instance);
				// As with value instances, the parent is logged as updated once per returned
				// instance.
				XPortfolioUtils.logChangeAction(context, "Update", parentId, null);
			}
			
			job.add("member", jab.build());
			return job;
		} 

		catch (Exception e) {
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);	
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to update VariantInstance
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:updateVariantInstance")
	@param(name = "default")
	public JsonObjectBuilder updateVariantInstance(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"instanceId":..., "constraint":..., "attributes":{...}}; no user fact or change
		// log is written on this path.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {	
			String objectId = body.getString("instanceId");
			// constraint is required as a string even when only attributes change, because
			// getString throws when the key is missing.
			String constraint = body.getString("constraint");
			Map attributesMap = new HashMap();
			JsonObject attributes = body.getJsonObject("attributes");
			Set   keyset =  attributes.keySet();
			Iterator   itrset = keyset.iterator();

			while(itrset.hasNext())  {
				String key    = (String) itrset.next();
				attributesMap.put(key,attributes.getString(key));
			}

			// An empty attribute object skips the update entirely, constraint included:
			// {"constraint":"c","attributes":{}} changes nothing.
			if(!objectId.isEmpty() && attributesMap.size()>0) {
				variabilityCommon.updateVariantInstance(context, objectId, attributesMap,constraint);
			}
			

		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 * This service is used to delete VariantInstances
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariantInstances")
	@param(name = "default")
	public JsonObjectBuilder deleteVariantInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"instanceIds":[...]} of relationship ids; each is logged with its endpoints,
		// then all are deleted in one call.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {
			
			StringList instanceIds = new StringList();
			String errorMessage = "";
			JsonArray items = body.getJsonArray("instanceIds");
			for (int i = 0; i < items.size(); i++) {
				instanceIds.add(items.getString(i));
			}

			// Unlike the other bulk deletes, the user fact begins even when instanceIds is empty.
			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			
			Iterator itrInstances = instanceIds.iterator();
			while(itrInstances.hasNext()){
				String instanceID = (String)itrInstances.next();
				
				// Treats the id as a relationship id and reads both end physical ids plus its own
				// physicalid; element 0 holds the single requested relationship.
				Map info = (Map) DomainRelationship.getInfo(context, new String[] { instanceID }, new StringList(new String[] { "to.physicalid", "from.physicalid", "physicalid" })).get(0);
				String fromPhysicalId = (String) info.get("from.physicalid");
				String toPhysicalId = (String) info.get("to.physicalid");

				// Logged as a deleted link from the from-side object to the to-side object, keyed
				// by the relationship's physical id.
				XPortfolioUtils.logChangeAction(context, "Delete", (String) info.get("physicalid"), true, fromPhysicalId, toPhysicalId);
			}
			
			if(instanceIds.size()>0){
				// The fixed type label "Variant Value" is passed to deleteVariantInstances
				// together with the whole id list.
				variabilityCommon.deleteVariantInstances(context, instanceIds, "Variant Value");
			}

			return Json.createObjectBuilder();
		} 
		catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}	
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to delete ParameterInstance
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return deletion status message as Member in JSON.
	 * @throws Exception
	 */
	@uri("dspfl:deleteParameterInstances")
	@param(name = "default")
	public JsonObjectBuilder deleteParameterInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"parentID":modelId,"instances":[relationshipIds]}, removes the parameters
		// through Product.removeVariantParameters and answers with a status message.
		try {	

			String productId = body.getString("parentID");
			JsonArray items = body.getJsonArray("instances");
			Product vProduct = new Product(productId);

			Boolean isInstanceRemoved = false;
			// Filled with relationship ids first; the loop below overwrites each slot with the
			// parameter id that the relationship points to.
			String[] instanceIds = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				instanceIds[i] = items.getString(i);
			}
			String errorMessage = "";
			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			
			MapList info = null;
			String relationshipPhysicalID = "";
			
			for(int i = 0; i < instanceIds.length; i++)
			{
				String instanceID = instanceIds[i];
				info = DomainRelationship.getInfo(context, new String[] { instanceID }, new StringList(new String[] { "to.physicalid", "from.physicalid", "physicalid" }));
				String fromModelId = (String) ((Map<?, ?>) info.get(0)).get("from.physicalid");
				String toParameterId = (String) ((Map<?, ?>) info.get(0)).get("to.physicalid");
				relationshipPhysicalID = (String) ((Map<?, ?>) info.get(0)).get("physicalid");

				XPortfolioUtils.logChangeAction(context, "Delete", relationshipPhysicalID, true, fromModelId, toParameterId);
				// Worked case: ["rel1","rel2"] linking the model to p1 and p2 becomes ["p1","p2"],
				// which is what removeVariantParameters receives.
				instanceIds[i] = toParameterId;
			}
			
			// An empty instances array skips removal, leaves isInstanceRemoved false and so
			// answers with the not-deleted message rather than an error.
			if(instanceIds.length>0){

				isInstanceRemoved =vProduct.removeVariantParameters(context,instanceIds);
			}
			JsonObjectBuilder job = Json.createObjectBuilder(); 
			// Both outcomes return normally; a false result is reported only in the member text,
			// not as an error status.
			if(isInstanceRemoved){

				job.add("member", "Parameter Instance deleted Successfully");
			}
			else
			{
				job.add("member", "Parameter Instance not deleted Successfully");
			}

			return job;
		} 
		catch (Exception e) {
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
	}

	/**
	 * This service is used to delete VariantValueInstances.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariantValueInstances")
	@param(name = "default")
	public JsonObjectBuilder deleteVariantValueInstances(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"parentId":variantId,"instanceIds":[...]}; the key here is parentId, not the
		// parentID read by the creation services.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {

			StringList ValueInstanceIds = new StringList();
			String errorMessage = "";
			JsonArray items = body.getJsonArray("instanceIds");
			String parentId = body.getString("parentId");
			for (int i = 0; i < items.size(); i++) {
				ValueInstanceIds.add(items.getString(i));
			}
			// For an empty list nothing is logged or deleted, and endUserFact still runs.
			if(ValueInstanceIds.size()>0){
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				Iterator itrInstances = ValueInstanceIds.iterator();
				while(itrInstances.hasNext()){
					String instanceID = (String)itrInstances.next();

					// The parent is logged as updated once per instance id, so two ids give two
					// Update entries for the same parent.
					XPortfolioUtils.logChangeAction(context, "Update", parentId, null);
				}
				
				// Checking change id presence on the context
	        	boolean changeIdPresent = false;
	        	if(UIUtil.isNotNullAndNotEmpty(context.getCustomData("Change Id")) ) {
	        		changeIdPresent = true;
	        	}
				// The flag is computed from the context at call time and passed, with the "Variant
				// Value" label, to the single bulk delete.
				variabilityCommon.deleteVariantValueInstances(context,ValueInstanceIds,changeIdPresent,"Variant Value");
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		} 
		return Json.createObjectBuilder();
	}

	/**
	 * This service is used to delete VariabilityOptionInstances
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:deleteVariabilityOptionInstances")
	@param(name = "default")
	public JsonObjectBuilder deleteVariabilityOptionInstances(Context context, JsonObject body, String mask) throws Exception {

		// Same flow as deleteVariantValueInstances for option instances: parentId required, one
		// Update log per id, change-id flag from the context, one bulk call.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {
			
			StringList instanceIds = new StringList();
			String errorMessage = "";
			JsonArray items = body.getJsonArray("instanceIds");
			String parentId = body.getString("parentId");
			for (int i = 0; i < items.size(); i++) {
				instanceIds.add(items.getString(i));
			}

			if(instanceIds.size()>0){
				XPortfolioUtils.beginUserFact(context, "MODIFY", "");
				
				Iterator itrInstances = instanceIds.iterator();
				while(itrInstances.hasNext()){
					String instanceID = (String)itrInstances.next();
					
					XPortfolioUtils.logChangeAction(context, "Update", parentId, null);
				}
				
				// Checking change id presence on the context
	        	boolean changeIdPresent = false;
	        	if(UIUtil.isNotNullAndNotEmpty(context.getCustomData("Change Id")) ) {
	        		changeIdPresent = true;
	        	}
				// Unlike the value-instance delete, no type label is passed.
				variabilityCommon.deleteVariabilityOptionInstances(context,instanceIds,changeIdPresent);
			}
			return Json.createObjectBuilder();
		} 
		catch (Exception e) {
			
			e.printStackTrace();
			String errMsg = "Service Failed. " + e.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
	}

	/**
	 * This service is used to update attribute on Relationship 
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:updateVariabilityInstanceDetails")
	@param(name = "default")
	public JsonObjectBuilder updateVariabilityInstanceDetails(Context context, JsonObject body, String mask) throws Exception {

		// Expects {"id":..., "parentId":..., "attributes":{...}}; parentId must be present because
		// getString throws otherwise, while the logged ids come from id alone.
		JsonObjectBuilder job = Json.createObjectBuilder();
		try {	
			
			String objectId = body.getString("id");
			String parentId= body.getString("parentId");
			String instanceId = "";
			String objectType = "";
			String constraint = "";

			JsonObject attributes = body.getJsonObject("attributes");
			XPortfolioUtils.beginUserFact(context, "MODIFY", "");
			// The attributes are written first and the ids for the change log are resolved
			// afterwards, so a failed update leaves nothing logged.
			new XVariabilityCommon().updateAttributeOnRel(context, objectId, attributes);

			String fromPhysicalId = "";
			String toPhysicalId = "";
			String relPhysicalID = "";
			// An id of the form "from@to" designates the pair of objects rather than a relationship id
			if(objectId.contains("@")){
				fromPhysicalId = objectId.split("@")[0];
				toPhysicalId = objectId.split("@")[1];
				DomainObject dObj = new DomainObject(toPhysicalId);
				relPhysicalID = dObj.getInfo(context, "to["+ PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures") +"].physicalid");
			}else{
				// Any other id is read as a relationship id whose two ends and own physicalid feed
				// the log.
				MapList info = DomainRelationship.getInfo(context, new String[] { objectId }, new StringList(new String[] { "to.physicalid", "from.physicalid", "physicalid" }));
				fromPhysicalId = (String) ((Map<?, ?>) info.get(0)).get("from.physicalid");
				toPhysicalId = (String) ((Map<?, ?>) info.get(0)).get("to.physicalid");
				relPhysicalID = (String) ((Map<?, ?>) info.get(0)).get("physicalid");
			}
			XPortfolioUtils.logChangeAction(context, "Update", relPhysicalID, true, fromPhysicalId, toPhysicalId);
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		}
		finally {
			XPortfolioUtils.endUserFact(context);
		}
		return job;
	}

	/**
	 * This service copies the variability of a model version.
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return empty JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:copyModelVersionVariability")
	@param(name = "default")
	public JsonObjectBuilder copyModelVersionVariability(Context context, JsonObject body, String mask) throws Exception {

		
		// The flag is passed to the XVariabilityCommon constructor and is always true here.
		boolean issBC = true;
		XVariabilityCommon xcommon = null;
		
		JsonObjectBuilder job = Json.createObjectBuilder(); 	
		try {
			
			// The body's parentId is the source and id the target; copyModelVersionVariability
			// takes them in the order target, then source.
			String sourceId = body.getString("parentId");
			String targetId = body.getString("id");
			// iscopyObsolete has no default: getBoolean without a fallback throws when the key is
			// missing, failing the copy before it starts.
			boolean isCopyAllVariabilityObjects = body.getBoolean("iscopyObsolete");
			
			xcommon = new XVariabilityCommon(issBC);
			// No user fact is opened and no change action is logged here, unlike most write
			// services in this class.
			xcommon.copyModelVersionVariability(context, targetId, sourceId, isCopyAllVariabilityObjects);
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 
		return job;
	}

	/**
	 *  This service get All configurable dimension from attribute
	 * @param context
	 * @param body  JSON body containing pui parameters.
	 * @param mask
	 * @return JsonObjectBuilder
	 * @throws Exception
	 */
	@uri("dspfl:getAllDimension")
	@param(name = "default")
	public JsonObjectBuilder getAllDimension(Context context, JsonObject body, String mask) throws Exception {

		// Returns whatever builder getAllDimension produces; neither the body nor the mask is
		// read.
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {	
			return variabilityCommon.getAllDimension(context);		
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 	
	}

	@uri("dspfl:isParameterEnabled")
	@param(name = "All")
	public JsonObjectBuilder isParameterEnabled(@context Context context) throws Exception {

		JsonObjectBuilder job = Json.createObjectBuilder(); 
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {

			String isParamEnabled = variabilityCommon.isParameterEnabled(context);
			Boolean value =  Boolean.valueOf(Boolean.parseBoolean(isParamEnabled.trim()));
			job.add("status", value.booleanValue());
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 
		return  job;	
	}

	/**
	 * mode is read before the try, so a missing mode throws directly instead of becoming the
	 * wrapped 500; the message from setParameterDisplay is echoed as {"message":...}.
	 */
	@uri("dspfl:setParameterDisplay")
	@param(name = "All")
	public JsonObjectBuilder setParameterDisplay(@context Context context, JsonObject body) throws Exception {

		JsonObjectBuilder job = Json.createObjectBuilder(); 
		String mode = body.getString("mode");
		XVariabilityCommon variabilityCommon = new XVariabilityCommon();
		try {

			String infoMessage = variabilityCommon.setParameterDisplay(context, mode);
			job.add("message",infoMessage);
		} catch (Exception ex) {
			
			ex.printStackTrace();
			String errMsg = "Service Failed. " + ex.getMessage();
			throw new ENOXException(500,errMsg);
		} 
		return  job;	
	}

	/**
	 * Both catch blocks only print, so on any failure inside the try the method returns an empty
	 * object without the status key. type and name are read outside the try, so a missing key
	 * still throws out of the method.
	 */
	@uri("dspfl:isNameUnique")
	@param(name = "default")
	public JsonObjectBuilder checkNameUniqueness(Context context, JsonObject body, String mask) {

		JsonObjectBuilder job = Json.createObjectBuilder();   

		String type = body.getString("type");
		String name = body.getString("name");

		boolean status;
		try {
			status = XPortfolioUtils.checkNameUniqueness(context, type, name);
			job.add("status", status);

		} catch (FrameworkException e) {
			
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return job;
	}
}
