/*
 * Manages the alternates of a primary engineering item. add links each referenced item in a JSON
 * request as an alternate, optionally scoped to an instance or parent context. remove deletes one
 * alternate reference, and getAlternateReferencePhysicalIdList lists them. Ids from the caller are
 * checked to exist before a JSON payload is built for the alternate item service. Errors from that
 * service, the platform and the database are turned into ENOXException, mostly with status 400.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.alternatemanagement.content.datastorage.AlternateReferenceService;
import com.lanvebex.alternatemanagement.content.datastorage.DataStorageService;
import com.lanvebex.alternatemanagement.content.exceptions.AlternateFrameworkException;
import com.lanvebex.alternatemanagement.content.util.AlternateFrameworkUtil;
import com.lanvebex.alternatemanagement.serviceprovider.AlternateServiceProvider;
import com.lanvebex.alternatemanagement.services.IAlternateItemInfo;
import com.lanvebex.alternatemanagement.services.IAlternateItemService;
import com.lanvebex.alternatemanagement.services.IDataStorageService;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.platform.model.CommonWebException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public final class dsengAlternateItemsImpl {
	
	// add alternate references
	public final List<String> add(Context ctx, String primaryReferenceId, JsonObject input) throws Exception {

		dsengResourceHandler resourceHandler = new dsengResourceHandler();

		validateBusId(ctx, primaryReferenceId);
		
		// The body must have an alternates array of 1 to 30 entries. A missing key, or a null or
		// empty array, fails as invalid input.
		if (!input.containsKey("alternates")) {
			throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		}

		JsonArray jsonarray = input.getJsonArray("alternates");
		validatePayload(ctx, jsonarray, resourceHandler);
		List<String> altRefIDList = new ArrayList<>();

		try {
			JsonObject each;
			String referencedObjectId;
			// Entries are added one by one through the alternate service, so entries processed
			// before a failing one have already been added when the error is thrown.
			for (int i = 0; i < jsonarray.size(); i++) {
				boolean isParentContext = false;
				String contextId = null;
				each = jsonarray.getJsonObject(i);
				referencedObjectId = retrieveReferencedId(ctx, each);
				validateBusId(ctx, referencedObjectId);
				if (each.containsKey("dseng:applicabilityContext")) {
					// validate and set contextId(substitute) based on instance or parent
					JsonObject applicabilityContext = each.getJsonObject("dseng:applicabilityContext");
					// instance takes precedence over parent. If instance is missing or empty,
					// parent is read, and the context is treated as a parent even if parent is
					// also empty. An empty result skips validation and adds no substitute to the
					// payload.
					contextId =AlternateFrameworkUtil.getJsonStringValueForKey(applicabilityContext, "instance");
					if (AlternateFrameworkUtil.isNullOrEmpty(contextId)) {
						contextId = AlternateFrameworkUtil.getJsonStringValueForKey(applicabilityContext, "parent");
						isParentContext= true;
					}
					if (AlternateFrameworkUtil.isNotNullAndNotEmpty(contextId)) {
						// A parent must be an existing business object, while an instance is
						// checked as a connection.
						if (isParentContext) {
							validateBusId(ctx, contextId);
						} else {
							validateConnectionId(ctx, contextId);
						}
					}

				}
				// The arguments shift against the parameter names: the primary reference goes into
				// widgetId and the referenced item into primaryReferenceId.
				JsonObject addAlternatesPayload = buildPayloadForAddAlternates(primaryReferenceId, referencedObjectId,	contextId, isParentContext);
				JsonArray addResponse = AlternateServiceProvider.getAlternateItemService(ctx).add(ctx, addAlternatesPayload, null);
				// Only the first element of the service response is read, so altRefIDList keeps
				// one new alternate reference id per input entry, in input order.
				altRefIDList.add(addResponse.getJsonObject(0).getString("AlternateReferencePhysicalId"));
			}
			return altRefIDList;
		}catch (AlternateFrameworkException mfException) {
			throw new ENOXException(400, mfException.getMessage());
		} catch (ENOXException ex) {
			// ENOXException is rethrown unchanged so that id and input validation errors keep
			// their own status and message instead of falling into the generic handler below.
			throw ex;
		} catch(CommonWebException me) {
			String message=getRootCauseMessage(ctx,me);
			throw new ENOXException(400,message);
		} catch(MatrixException e) {
			// A database MatrixException is handed, with the context, to ENOXExceptionER rather
			// than wrapped as a plain 400.
			throw new ENOXExceptionER(ctx, e);
		} 
		catch (Exception e) {
			throw new ENOXException(400, e.getMessage());
		}
	}

	public final void remove(Context ctx, String primaryReferenceId, String engItemId) throws Exception {

		IAlternateItemService isrv = AlternateServiceProvider.getAlternateItemService(ctx);
		
		validateBusId(ctx, primaryReferenceId);
		validateBusId(ctx, engItemId);
		
		// The alternate reference must belong to the given primary item, compared as exact strings
		// against its primary physical id. Otherwise the request answers 404, as if the URI did
		// not exist.
		if(!AlternateReferenceService.getAlternateReferenceInfo(ctx, new BusinessObject(engItemId)).getPrimaryItemPhysicalId().equals(primaryReferenceId))
		{
			throw new ENOXException(404, new ENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.URINotFound"));
		}
		
		try {
			// Only AlternateFrameworkException is converted here; any other exception leaves
			// unchanged through the throws clause.
			isrv.remove(ctx, buildPayloadForAlternateServices(primaryReferenceId, new String[] { engItemId }), null);
		} catch (AlternateFrameworkException mfException) {
			throw new ENOXException(400, mfException.getMessage());
		}
	}

	// Get alternate references Id
	public final List<String> getAlternateReferencePhysicalIdList(Context ctx, String primaryReferenceId) throws Exception {
		
		validateBusId(ctx, primaryReferenceId);
		
		List<String> altRefIDList = new ArrayList<>();

		IDataStorageService dataStorageServiceCxt = new DataStorageService(ctx);

		BusinessObject primaryReferenceBO = new BusinessObject(primaryReferenceId);
		// The double cast through the raw List is unchecked, so a wrong element type would fail
		// only in the loop below.
		List<IAlternateItemInfo> list = (List<IAlternateItemInfo>) (List) dataStorageServiceCxt.getItems(ctx, primaryReferenceBO, false, new Hashtable<>());
		
		for (IAlternateItemInfo altItem : list) {
			altRefIDList.add(altItem.getAlternateReferenceObjectId());
		}
		return altRefIDList;
	}
	
	// To fill payload to add an alternate, optionally with a substitute context
	private JsonObject  buildPayloadForAddAlternates(String widgetId, String primaryReferenceId, String subtituteReferenceId,boolean isParentSubstitute) {
	    // The result always has one AlternateItemInfo entry. For example, alternate A with parent
	    // context P gives PrimaryItemPhysicalId set to the primary id, and AlternateItemInfo
	    // holding AlternateItemPhysicalId A and SubstituteReferencePhysicalId P.
	    JsonObjectBuilder alternateItemBuilder ;
	    JsonArrayBuilder alternateArrayBuilder = Json.createArrayBuilder();
        
        alternateItemBuilder = Json.createObjectBuilder();
        alternateItemBuilder.add("AlternateItemPhysicalId", primaryReferenceId);
        if (AlternateFrameworkUtil.isNotNullAndNotEmpty(subtituteReferenceId)) {
            alternateItemBuilder.add(isParentSubstitute ? "SubstituteReferencePhysicalId" : "SubstituteInstancePhysicalId",subtituteReferenceId);
        }
        alternateArrayBuilder.add(alternateItemBuilder.build());
		
		JsonObjectBuilder builder = Json.createObjectBuilder();
		builder.add("PrimaryItemPhysicalId", widgetId);
		builder.add("AlternateItemInfo", alternateArrayBuilder.build());
		return builder.build();
	}
	
	// To fill payload to remove alternate 
	private JsonObject buildPayloadForAlternateServices(String widgetId, String[] altRefIDs) {
		
		// Builds the same envelope keyed by AlternateReferencePhysicalId, with one entry per id;
		// remove passes a single id.
		JsonArrayBuilder alternateRefArrayBuilder = Json.createArrayBuilder();
		JsonObjectBuilder alternateItemBuilder = null;
		for (String altRefID : altRefIDs) {
			alternateItemBuilder = Json.createObjectBuilder();
			alternateItemBuilder.add("AlternateReferencePhysicalId", altRefID);
			alternateRefArrayBuilder.add(alternateItemBuilder.build());
		}
		JsonObjectBuilder builder = Json.createObjectBuilder();
		builder.add("PrimaryItemPhysicalId", widgetId);
		builder.add("AlternateItemInfo", alternateRefArrayBuilder.build());
		return builder.build();
	}
	
	
	private void validatePayload(Context ctx, JsonArray jsonarray, dsengResourceHandler resourceHandler)
			throws ENOXException {
		if (jsonarray == null || jsonarray.size() == 0) {
			throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
		}
		
		// Limit on max alternate items that can be added at one time
		if (jsonarray.size() > 30) {
			// Exactly 30 entries are still accepted; 31 or more fail before any item is looked up.
			throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.AlternateItem.Add.Limit"));
		}
	}

	// Business id validation
	private void validateBusId(Context ctx, String id) throws ENOXException, Exception {
		if (!BusinessObject.exists(ctx, id)) {
			throw new ENOXException(400, new ENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.IDNotExists", new String[]{id} ));
		}
	}
	
	// Connection id validation
	private void validateConnectionId(Context ctx, String id) throws ENOXException, Exception {
		// An id counts as a valid connection when the MQL print of its type succeeds. Any
		// exception, whatever its cause, marks it invalid, and the printed output is not used. The
		// id is passed as a bound argument for $1.
		boolean isValid = true;
		try {
			MqlUtil.mqlCommand(ctx, "print connection $1 select $2",
					new String[] { id, "type" });
		}
		catch (Exception ex) {
			isValid = false;
		}
		if(!isValid) {
			throw new ENOXException(400, new ENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.IDNotExists", new String[]{id} ));
		}
	}
	
	// Retrieves the referenced id 
	private String retrieveReferencedId(Context ctx, JsonObject each) throws Exception{
		dsengResourceHandler resourceHandler = new dsengResourceHandler();
		String referencedObjectId;
		JsonObject referencedObject = each.getJsonObject("referencedObject");
			// identifier wins over id when both are present, and the object is passed to
			// decodePublicRoot before identifier is read. An object with neither key fails as
			// invalid input.
			if (referencedObject.containsKey("identifier")) {
				// To handle encoded external id scenarios
				ENOXLinkableDataWrapper.decodePublicRoot(ctx, referencedObject);
				referencedObjectId = referencedObject.getString("identifier");
			} else if (referencedObject.containsKey("id")) {
				referencedObjectId = referencedObject.getString("id");
			} else {	
			throw new ENOXException(400, resourceHandler.getTranslation(ctx, "ENOXEngItem.CreateEngItems.InvalidInput"));
			}
		
		return referencedObjectId;
	}
	
	/**
	 * The loop starts from me, which is itself a CommonWebException, and keeps the last
	 * CommonWebException met along the cause chain, so commonWebException is never null at the
	 * return.
	 */
	private String getRootCauseMessage(Context iContext, CommonWebException me) { 
		CommonWebException commonWebException = null;
		Throwable e= me;
		while(null != e) { 
			if(e instanceof CommonWebException)
				commonWebException = (CommonWebException) e;
			
            e= e.getCause();
		}
		return ((null == commonWebException.getMessage(iContext.getLocale())) ? commonWebException.getMessage() : commonWebException.getMessage(iContext.getLocale()));
	}

}
