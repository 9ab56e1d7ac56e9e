/*
 * Exposes manufacturer equivalent item (MEI) operations as annotated procedures, each a thin layer
 * that hands work to authoring instances obtained per call from dssrcFactory or dsengFactory.
 * Creation is the only method with its own logic: it rebuilds each input item without its
 * manufacturer equivalent reference, creates an engineering item from it, then attaches the
 * reference to the new item. Every other method passes its arguments straight through, logs any
 * failure to the shared logger and rewraps it as an ENOXExceptionER. Root operations are static
 * methods, while the two cobot operations are instance methods; no state is shared apart from the
 * logger.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseng.interfaces.dsengFactory;
import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;
import com.lanvebex.enovia.xapps.dssrc.interfaces.dssrcFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dssrcAuthoring {

	/**
	 * Single logger, named "MEI_Log" rather than after the class, used by every method's error
	 * path.
	 */
	public static final Logger _log = LoggerFactory.getLogger("MEI_Log");

	/**
	 * The singular root type is used by the private procedures; the plural type below is used by
	 * the public create and locate procedures.
	 */
	private static final String ROOT_TYPE_DSSRC_MEI_PRIVATE = "dssrc:ManufacturerEquivalentItem";
	private static final String ROOT_TYPE_DSSRC_MEI_PUBLIC = "dssrc:ManufacturerEquivalentItems";

	/**
	 * Creates one engineering item per input item, one call per item, and returns the set of new
	 * ids.
	 */
	@root(rootType = ROOT_TYPE_DSSRC_MEI_PRIVATE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Creates Manufacturer Equivalent Items.", description = "Creates Manufacturer Equivalent Items.", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = ROOT_TYPE_DSSRC_MEI_PRIVATE, tag = "default")
	public static Set<String> createMEIItems(@context Context context, JsonObject input, @servletRequest ServletRequest httpReq) throws ENOXException {
		// The input is expected to carry an "items" array; each element is handled on its own.
		JsonArray items = input.getJsonArray("items");
		int len = items.size();

		Set<String> createdItem = new HashSet<>();

		for (int i = 0; i < len; i++) {
			JsonObject item = items.getJsonObject(i);
			// Items without an "attributes" key are skipped silently: nothing is created for them
			// and they add nothing to the result.
			if(item.containsKey("attributes")) {
				try {

					//Fetching the reference payload and creating new payload without ref
					JsonObjectBuilder newItem = Json.createObjectBuilder();
					// Copies every top-level key except "attributes", which is rebuilt below
					// without the reference entry.
					for (String key: item.keySet()) {
						if(!"attributes".equals(key)) 
							newItem.add(key, item.get(key));
					}

					//Fetching the single ref and creating new attributes w/o this particular ref as well
					JsonObject attrib = item.getJsonObject("attributes");
					// Holds the reference object itself, or null when the attributes have no such
					// key, since jakarta.json getJsonObject returns null for a missing key.
					JsonObject attribWoRef = attrib.getJsonObject("dssrc:ManufacturerEquivalentReference");
					JsonObjectBuilder attributes = Json.createObjectBuilder();
					for (String key: attrib.keySet()) {
						if(!"dssrc:ManufacturerEquivalentReference".equals(key))  
							attributes.add(key, attrib.get(key));
					}

					//Building entire item
					newItem.add("attributes", attributes.build());

					//Create payload wrapping the item without the reference
					JsonObjectBuilder itemObject = Json.createObjectBuilder();
					JsonArrayBuilder itemArray = Json.createArrayBuilder();

					// Wraps the single rebuilt item as {"items":[item]}, so each engineering
					// create call sees exactly one item and the first id it returns belongs to
					// this item.
					itemObject.add("items", itemArray.add(newItem).build());
					JsonObject newInput = itemObject.build();

					//Using dsengFactory to create Items
					Set<String> newCreatedItem = dsengFactory.getAuthoringInstance(context).createEngItems(context, newInput, "dseng:EngItem");

					// The reference is attached only when one was supplied, and only after the
					// engineering item exists, because it needs the new item's id.
					if (attribWoRef != null) {
						//The reference is added to the newly created item
						dssrcFactory.getAuthoringInstance(context).addMEIReference(context, newCreatedItem.iterator().next(), attribWoRef, httpReq);
					}
					// Collected in a HashSet, so the result has no defined order and does not line
					// up with the input positions.
					createdItem.add(newCreatedItem.iterator().next());

				} catch (ENOXException e) {
					// ENOXException is rethrown unchanged so its status survives; the loop stops,
					// and items created in earlier iterations are not undone here.
					_log.error(" dssrcAuthoring - createMEIItems  ENOXException-  ", e);
					throw e;
				}catch (Exception e) {
					// Any other failure becomes a 500 ENOXException carrying only the original
					// message.
					_log.error(" dssrcAuthoring - createMEIItems  Exception-  ", e);
					throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
				}
			}	
		}
		return createdItem;
	}


	/**
	 * Deletes MEIs by deleting the given ids as engineering references; the result is either the
	 * engineering response or a translated success message.
	 */
	@root(rootType = ROOT_TYPE_DSSRC_MEI_PRIVATE, operation = root.RootOperation.DELETE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Deletes Manufacturer Equivalent Items.", description = "xxx.", bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY, bodyExample = {"MEIItem ID1", "MEIItem ID2", "MEIItem ID3", "..."}, response = "default", tag = "Delete")
	public static ENOXJsonObjectBuilder deleteMEIItems(@context Context context, JsonArray rootIds) throws ENOXException {
		// Unlike creation, every exception here, ENOXException included, is wrapped below as
		// ENOXExceptionER with the context.
		try {
			ENOXJsonObjectBuilder response;
			dssrcResourceBundle resource = new dssrcResourceBundle();

			response = dsengFactory.getAuthoringInstance(context).deleteEngReferences(context, rootIds);

			// Success is judged by a substring test on the serialized response: if it contains
			// "200" anywhere, the translated success message is returned; otherwise the
			// engineering response is returned as is, for example with its error details.
			if (!response.getJSONObjectString().contains("200")) {
				return response;
			}
			// The translation key takes no arguments, so an empty substitution array is passed.
			return ENOXMiscTools.getStandardResponseSuccess(resource.getTranslation(context,"ENOXSourcing.deleteMEIItem.success", new String[]{}));

		}catch (Exception e) {
			_log.error(" dssrcAuthoring - deleteMEIItems  Exception-  ", e);
			throw new ENOXExceptionER(context, e);
		}

	}
	
	/**
	 * Clones MEIs for the root id and the listed ids; the resulting set of ids comes entirely from
	 * the dssrc authoring instance.
	 */
	@root(rootType = ROOT_TYPE_DSSRC_MEI_PRIVATE, operation = root.RootOperation.CLONE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Clones Manufacturer Equivalent Items.", description = "Clones Manufacturer Equivalent Items.", bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS, response = ROOT_TYPE_DSSRC_MEI_PRIVATE, tag = "default")
	public static Set<String> cloneMEIAndCreateEngItem(@context Context context,@rootID String rootId, JsonArray rootIds) throws ENOXException {
		try {		
			Set<String> cloneAndCreateEngItem = dssrcFactory.getAuthoringInstance(context).cloneMEIAndCreateEngItem(context, rootId, rootIds);
			return cloneAndCreateEngItem;
			
		}catch (Exception e) {
			_log.error(" dssrcAuthoring - cloneMEIAndCreateEngItem  Exception-  ", e);
			throw new ENOXExceptionER(context, e);
		}
	}

	/**
	 * Public create operation on the plural root type; the raw input array and the servlet request
	 * go to the dssrc authoring instance unchanged.
	 */
	@root(rootType = ROOT_TYPE_DSSRC_MEI_PUBLIC, operation = root.RootOperation.CREATE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Add new Manufacturer Equivalent Item", description = "Add Manufacturer Equivalent Item extension to Physical Product/s. Maximum 500 objects are allowed in a service call", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dssrc.implementations.dssrcOpenAPIImpl.addMEIInputPayload", response = "com.lanvebex.enovia.xapps.dssrc.implementations.dssrcOpenAPIImpl.responseBasic", tag = ROOT_TYPE_DSSRC_MEI_PUBLIC)
	public static List<String> AddManufacturerEquivalentItems(@context Context context, JsonArray input, @servletRequest ServletRequest httpReq) throws ENOXException {
		try {		
			List<String> addManufEquivalentItems = dssrcFactory.getAuthoringInstance(context).addManufacturerEquivalentItem(context, input, httpReq);
			return addManufEquivalentItems;
			
		}catch (Exception e) {
			_log.error(" dssrcAuthoring - AddManufacturerEquivalentItems  Exception-  ", e);
			throw new ENOXExceptionER(context, e);
		}
	}
	
	/**
	 * Public locate operation; the request body object is passed through as is, and the returned
	 * list is the result.
	 */
	@root(rootType = ROOT_TYPE_DSSRC_MEI_PUBLIC, operation = root.RootOperation.LOCATE)
	@csrf
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC, summary = "Locate Manufacturer Equivalent Item", description = "Get Manufacturer Equivalent Item details.", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dssrc.implementations.dssrcOpenAPIImpl.locatePayload", response = "com.lanvebex.enovia.xapps.dssrc.implementations.dssrcOpenAPIImpl.responseBasic", tag = ROOT_TYPE_DSSRC_MEI_PUBLIC)
	public static List<String> LocateManufacturerEquivalentItems(@context Context context, JsonObject input) throws ENOXException {
		try {		
			List<String> locateManufEquivalentItems = dssrcFactory.getAuthoringInstance(context).locateManufacturerEquivalentItem(context, input);
			return locateManufEquivalentItems;
			
		}catch (Exception e) {
			_log.error(" dssrcAuthoring - LocateManufacturerEquivalentItems  Exception-  ", e);
			throw new ENOXExceptionER(context, e);
		}
	}
	
	/**
	 * Cobot operation; topCount and skipCount are handed to the dssrc authoring instance unchanged
	 * for paging.
	 */
	@cobot(operation = "dssrc:getNonMigratedMEI")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Non Migrated Manufacturer Equivalent Item", description = "Returns a list of all the Manufacturer Equivalent Items which are not migrated", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, bodyExample = {}, response = ROOT_TYPE_DSSRC_MEI_PRIVATE, tag = "GET")
	public List<String> getNonMigratedMEI(@context Context context, @servletRequest ServletRequest httpReq, @top int topCount, @skip int skipCount) throws ENOXException{
		try {
			List<String> list = dssrcFactory.getAuthoringInstance(context).getNonMigratedMEIs(context, httpReq, topCount, skipCount);
			return list;
		} catch (Exception e) {
			_log.error(" dssrcAuthoring - getNonMigratedMEI  Exception-  ", e);
			throw new ENOXExceptionER(context, e);
		}
	}
	
	/**
	 * Cobot operation that migrates the MEIs described by the input array and returns the list
	 * produced by the dssrc authoring instance.
	 */
	@cobot(operation = "dssrc:migrateMEI")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Migrate Manufacturer Equivalent Item", description = "Returns a list of all the Manufacturer Equivalent Items which are migrated", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, bodyExample = {}, response = ROOT_TYPE_DSSRC_MEI_PRIVATE, tag = "POST")
	public List<String> migrateMEI(@context Context context, JsonArray input, @servletRequest ServletRequest httpReq) throws ENOXException {
		try {
			List<String> list = dssrcFactory.getAuthoringInstance(context).migrateMEI(context, input, httpReq);
			return list;
		} catch (Exception e) {
			_log.error(" dssrcAuthoring - migrateMEI  Exception-  ", e);
			throw new ENOXExceptionER(context, e);
		}
	}
}
