/*
 * Serves translation requests in three ways: bulk fetching translation items, locating the
 * translations attached to referenced objects, and listing every language with a localized
 * description. Bulk fetch hands its whole request to a CRUDNavigationUtil. Locate and language
 * listing each build one read entry of type "PLMTranslation", run it through CommonCRUDProvider
 * with invokeAdd and then invokeSave, check the status after each call, and take their result map
 * by the request ID they generated. Both wrap their output as a JSON object with "member" and
 * "totalItems". The static resource handler is passed to the superclass and used for error
 * messages.
 */
package com.lanvebex.enovia.xapps.dstrs.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonNavigationImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRUDNavigationUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.DELPPRLinkableData;
import com.lanvebex.delmia.ppr.nav.utils.LocateHelper;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dstrs.V1.utils.dstrsPayloadUtil;
import com.lanvebex.enovia.xapps.dstrs.V1.utils.dstrsStructureViewFieldsDefnRegistry;
import com.lanvebex.enovia.xapps.dstrs.implementations.dstrsResourceHandlerEx;
import com.lanvebex.enovia.xapps.dstrs.interfaces.IdstrsNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dstrsNavigationImpl extends CRSCommonNavigationImpl implements IdstrsNavigation
{
    /**
     * All methods log entry and exit through this one named logger. The exit call returns its
     * argument, so results pass through it unchanged.
     */
    private static final  XLogger _logger = XLoggerFactory.getXLogger("DELXTranslationERServicesLog");
    /**
     * One handler is held statically for every instance, so the superclass, the bulk fetch utility
     * and the error lookups all use the same object.
     */
    private static dstrsResourceHandlerEx dstrsResourceHandlerEx = new dstrsResourceHandlerEx();

    public dstrsNavigationImpl()
    {
        // The CRUD version given here must match the translation version that each method below
        // uses for its own CRUD calls.
        super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, dstrsResourceHandlerEx , null);
    }

    @Override
    public Object bulkFetchTranslation(Context ctx, HttpServletRequest request, JsonArray fetchObjects, String transLang, String ifwsMask, Set<String> allowableExpands) throws Exception {
    	// The mask is read by the utility below, but it is left out of this entry log.
    	_logger.entry(new Object[] { ctx, request, fetchObjects, transLang, allowableExpands });    	
    	
		// The fetch list, language, mask and allowed expands are all bound into the utility at
		// construction, so fillUpAllItemsData needs no arguments. Field definitions come from a
		// new registry built on each call.
		CRUDNavigationUtil objCRUDNavUtil = new CRUDNavigationUtil(ctx, request, CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_Index, dstrsResourceHandlerEx, transLang, fetchObjects, ifwsMask, allowableExpands, new dstrsStructureViewFieldsDefnRegistry());
		
        return _logger.exit(objCRUDNavUtil.fillUpAllItemsData());
    }
    
    /***
     * Locates the translations of the referenced objects, optionally filled with the locate mask attributes.
     */
    @Override
    public ENOXJsonObjectBuilder locateTranslation(Context context, int startIndex, int count, String ifwsMask, Set<String> allowableExpands, JsonObject objLocateAttributes) throws Exception
    {
        _logger.entry(new Object[] { context, ifwsMask, objLocateAttributes });
        // This flag decides two things: whether translations get mask attributes and whether
        // references get full linkable data. Otherwise each one carries only its id.
        boolean bLocateMask = false;
        
        
        // The comparison ignores case, so "DSTRS:translation.locatemask" also turns the mask on.
        // Any other mask value gives the plain identifier output.
        if(ifwsMask.compareToIgnoreCase("dstrs:Translation.LocateMask") == 0)
        {
        	bLocateMask = true;
        }
        
    	// The payload util checks that "objectReferences" is an array before the cast.
    	JsonArray jsonArray = (JsonArray) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, objLocateAttributes, "objectReferences", JsonValue.ValueType.ARRAY);
    	// More than 1000 references are refused with a bad request before any database work
    	// starts.
    	if (jsonArray.size() > 1000)
    		throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(), String.valueOf(10)));

        List<String> lstObjectIdsToLocate = new ArrayList<>();
		// Each reference must hold a string "identifier" that resolves to a type, or the whole
		// request fails with a bad request. Order and duplicates are kept, so the response has one
		// entry per input reference.
		for (int i = 0; i < jsonArray.size(); i++) {
			JsonObject objectReference = jsonArray.getJsonObject(i);
			String strOid = ((JsonString) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, objectReference, "identifier", JsonValue.ValueType.STRING)).getString();
			String strType = CommonMiscUtil.getTypeFromID(context, strOid);
			if (strType == null)
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsResourceHandlerEx.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), strOid));
			lstObjectIdsToLocate.add(strOid);
		}

	   	List<String> lstLanguageIDs = new ArrayList<String>();
	   	
	   	// "languageIds" is optional. When it is absent, an empty list goes to the CRUD entry
	   	// below.
	   	if(objLocateAttributes.containsKey("languageIds"))
	   	{
	   		JsonArray jsonLanguageArray = (JsonArray) dstrsPayloadUtil.getValidJsonValueFromPayloadEntry(context, objLocateAttributes, "languageIds", JsonValue.ValueType.ARRAY);
			for (int i = 0; i < jsonLanguageArray.size(); i++)
			{
				// getJsonString casts each element, so a non-string element in "languageIds"
				// throws instead of being skipped.
				JsonString objLanguageReference = jsonLanguageArray.getJsonString(i);
				lstLanguageIDs.add(objLanguageReference.getString());
			}
	   	}
				
		HashMap<String, Object> hmUserPreferences = new HashMap<>();
	    // The ID check is turned off for this provider.
	    hmUserPreferences.put(CommonCRUDProvider.IgnoreIDCheck, true);		
	    CommonCRUDProvider prvCRUD = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, context, hmUserPreferences);
    	
	    HashMap<String, Object> hmCRUDEntry = new HashMap<String, Object>();
	    
        // The generated ID tags the CRUD entry, and the same ID is used after the save to find
        // this entry's results in the provider's attribute map.
        String sAddRequestID = prvCRUD.getNewId();
        List<Map<String, Object>> lstCRUDEntries = new ArrayList<Map<String, Object>>();
        List<String> lstSelectAttrs = new ArrayList<>();
        lstSelectAttrs.add("mapReferenceToListOfTranslationIDs");
        // The entry is a read action, even though it goes through invokeAdd. The result comes back
        // as the single select attribute listed above.
        prvCRUD.addEntryToCRUDMap(hmCRUDEntry, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
        prvCRUD.addEntryToCRUDMap(hmCRUDEntry, CommonCRUDProvider.Select_Attrs, lstSelectAttrs);        
        prvCRUD.addEntryToCRUDMap(hmCRUDEntry, CommonCRUDProvider.Type, Arrays.asList("PLMTranslation"));
        prvCRUD.addEntryToCRUDMap(hmCRUDEntry, CommonCRUDProvider.From_IDs, lstObjectIdsToLocate);
        prvCRUD.addEntryToCRUDMap(hmCRUDEntry, "languageId", lstLanguageIDs);
        prvCRUD.addEntryToCRUDMap(hmCRUDEntry, CommonCRUDProvider.Id, sAddRequestID );
        lstCRUDEntries.add(hmCRUDEntry);        

        // The save has to run after the add. Results are read from the provider only after both
        // calls report CRUD_SUCCESS.
        prvCRUD.invokeAdd(lstCRUDEntries);

        if (prvCRUD.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            _logger.error(new StringBuilder("Locate CRUD Add Failed:").append(prvCRUD.getStatusCode()).toString());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsPayloadUtil.getResourceHandler().getTranslationForErrorCode(context, prvCRUD.getStatusMessage()));
        }

        prvCRUD.invokeSave();

        if (prvCRUD.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            _logger.error(new StringBuilder("Locate CRUD Save Failed:").append(prvCRUD.getStatusCode()).toString());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsPayloadUtil.getResourceHandler().getTranslationForErrorCode(context, prvCRUD.getStatusMessage()));
        }
        
        // The result map is keyed by the request IDs given to the entries.
        Map<String, Map<String, Object>> hmAttributesById = prvCRUD.getMapOfAttributesByPId();

        // Get the response for this object.
        Map<String, Object> hmObjectAttributes = hmAttributesById.get(sAddRequestID);
                
	    Map<String, List<String>> mapOfRefObjectIdVsListofTranslationIDs = null;
        List<String> lstTranslationIDs = new ArrayList<>();
        Map<String, ?> hmMaskAttributes = new HashMap<>();
	    // If the result has no translation map, every reference is still returned, each with an
	    // empty "member" array and "totalItems" 0.
	    if(hmObjectAttributes.containsKey("mapReferenceToListOfTranslationIDs"))
	    {
	    	mapOfRefObjectIdVsListofTranslationIDs = (Map<String, List<String>>)hmObjectAttributes.get("mapReferenceToListOfTranslationIDs");
	    	// All translation ids from all references are joined into one list, so the mask
	    	// attributes are fetched in a single bulk call instead of once per reference.
	    	for(String strKey : mapOfRefObjectIdVsListofTranslationIDs.keySet())
	    	{
	    		lstTranslationIDs.addAll(mapOfRefObjectIdVsListofTranslationIDs.get(strKey));
	    	}
	    	
	        if (bLocateMask)
	        	hmMaskAttributes = LocateHelper.getAttributesForBulkObjectUsingMask(context, CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, lstTranslationIDs, "dstrs:Translation.LocateMask", "dstrs:Translation", true);
	    	
	        

	    	_logger.debug(new StringBuilder("Locate CRUD Response: mapReferenceToListOfTranslationIDs : ").append(mapOfRefObjectIdVsListofTranslationIDs).toString());
	    }       
	    
        // Set up the response from here.
        ENOXJsonArrayBuilder jsonArrayBuilderResult = new ENOXJsonArrayBuilder();
        
        // The total counts the input references, including duplicates, not the distinct references
        // found.
        int nTotalObjects = lstObjectIdsToLocate.size();

        // Duplicate ids fold into this set, so linkable data is loaded once for each distinct
        // reference.
        Set<String> mxIdlist =  new HashSet<String>();
        mxIdlist.addAll(lstObjectIdsToLocate);
        
        // Create the object link data .
        DELPPRLinkableData objLinkableData = bLocateMask? new DELPPRLinkableData(context, mxIdlist, CommonCRUDProvider.DB_3DSpace) : new DELPPRLinkableData(context, new HashSet<String>(), CommonCRUDProvider.DB_3DSpace);
               
        for (int i = 0; i < nTotalObjects; i++)
        {
            String strObjectId = lstObjectIdsToLocate.get(i);
            
            ENOXJsonObjectBuilder jsonBuilderReferencedObject = new ENOXJsonObjectBuilder();           
            if (bLocateMask)
            {
                // With the mask, the object from the linkable data replaces the fresh builder made
                // just above.
                jsonBuilderReferencedObject = objLinkableData.getReferencedObject(strObjectId);
            }
            
            else
            {           
                jsonBuilderReferencedObject.add("identifier", strObjectId);
            }
            ENOXJsonArrayBuilder jsonBuilderMembers = new ENOXJsonArrayBuilder();  
            int nTranslationCount = 0;
			// Example: reference A maps to [t1, t2], and only t1 has mask attributes. With the
			// mask, A's members are t1's attribute map and {"id": "t2"}, with totalItems 2.
			// Without the mask, they are {"id": "t1"} and {"id": "t2"}.
			if (mapOfRefObjectIdVsListofTranslationIDs != null && mapOfRefObjectIdVsListofTranslationIDs.containsKey(strObjectId))	{
					List<String> lstTranslationIds = mapOfRefObjectIdVsListofTranslationIDs.get(strObjectId);
					nTranslationCount = lstTranslationIds.size();
					for (int j = 0; j < nTranslationCount; j++) {
						ENOXJsonObjectBuilder jsonTranslationBuilder = new ENOXJsonObjectBuilder();
						String strTranslationId = lstTranslationIds.get(j);
						if(bLocateMask)
	                    {
							if(hmMaskAttributes.containsKey(strTranslationId))
							{
								// The mask attribute map is copied in as it is, so each field the
								// mask returned becomes a field of the member.
								jsonTranslationBuilder.add((Map) hmMaskAttributes.get(strTranslationId));
							}
							else
							{
								jsonTranslationBuilder.add("id", strTranslationId);
							}
	                    }
	                    else
	                    {
	                         jsonTranslationBuilder.add("id", strTranslationId);
	                    }

						jsonBuilderMembers.add(jsonTranslationBuilder);
					}
				}

			ENOXJsonObjectBuilder jsonTranslationBuilderResult = new ENOXJsonObjectBuilder();
			jsonTranslationBuilderResult.add("member", jsonBuilderMembers);
			jsonTranslationBuilderResult.add("totalItems", nTranslationCount);

            // The translations sit under the "dstrs:Translation" key of each reference object, not
            // directly in the member list.
            jsonBuilderReferencedObject.add("dstrs:Translation",jsonTranslationBuilderResult);
            jsonArrayBuilderResult.add(jsonBuilderReferencedObject);
        }

        ENOXJsonObjectBuilder jsonObjectBuilderResult = new ENOXJsonObjectBuilder();
        jsonObjectBuilderResult.add("member", jsonArrayBuilderResult);
        jsonObjectBuilderResult.add("totalItems", nTotalObjects);

        return _logger.exit(jsonObjectBuilderResult);
    }

    /**
     * Reads all languages with their properties and localized description.
     */
	@Override
	public ENOXJsonObjectBuilder readAllLanguages(Context context, String allAttributes) throws Exception {
		// The same no-ID-check provider setup as in locate is used, but with no object ids or
		// language filter, so the read covers every language.
		HashMap<String, Object> hmUserPreferences = new HashMap<String, Object>();
	    hmUserPreferences.put(CommonCRUDProvider.IgnoreIDCheck, true);	
	    
	    CommonCRUDProvider prvCRUD = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_TRANSLATION, CommonCRUDProvider.DB_3DSpace, context, hmUserPreferences);
	    
        HashMap<String, Object> map = new HashMap<String, Object>();
        String sRequestID = prvCRUD.getNewId();
        List<Map<String, Object>> lstCRUDEntries = new ArrayList<Map<String, Object>>();
        List<String> lstSelectAttrs = new ArrayList<>();        
        // This select key has to match the key read back below character for character.
        lstSelectAttrs.add("mapLanguageCodeWithPropeties");  
        prvCRUD.addEntryToCRUDMap(map, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
        prvCRUD.addEntryToCRUDMap(map, CommonCRUDProvider.Select_Attrs, lstSelectAttrs);        
        prvCRUD.addEntryToCRUDMap(map, CommonCRUDProvider.Type, Arrays.asList("PLMTranslation"));        
        prvCRUD.addEntryToCRUDMap(map, CommonCRUDProvider.Id, sRequestID );
        lstCRUDEntries.add(map);
        
        prvCRUD.invokeAdd(lstCRUDEntries);

        // The add status is checked before the save, so a failed add stops the call before
        // anything is saved.
        if(prvCRUD.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
        	_logger.error(new StringBuilder("Read Language Add Failed:").append(prvCRUD.getStatusCode()).toString());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsPayloadUtil.getResourceHandler().getTranslationForErrorCode(context, prvCRUD.getStatusMessage()));
        }
        
        prvCRUD.invokeSave();
        
        if(prvCRUD.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
        	_logger.error(new StringBuilder("Locate CRUD Save Failed:").append(prvCRUD.getStatusCode()).toString());
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dstrsPayloadUtil.getResourceHandler().getTranslationForErrorCode(context, prvCRUD.getStatusMessage()));        	
        }
        
        Map<String, Map<String, Object>> hmAttributesById = prvCRUD.getMapOfAttributesByPId();

        // Get the response for this object.
        Map<String, Object> hmObjectAttributes = hmAttributesById.get(sRequestID);
                
        // The result map is keyed by integer language codes. Each value holds that language's
        // properties as string pairs.
        Map<Integer, Map<String, String>> mapLanguageCodeVSAttrVsValue = null;
        int nLanguages = 0;
        
        // Set up the response from here.
        ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
	    if(hmObjectAttributes.containsKey("mapLanguageCodeWithPropeties"))
	    {        
	    	mapLanguageCodeVSAttrVsValue = (Map<Integer, Map<String, String>>)hmObjectAttributes.get("mapLanguageCodeWithPropeties");
	    	// The output order is whatever order the returned map iterates in. No sorting is done
	    	// here.
	    	for(Integer sLanguageCode : mapLanguageCodeVSAttrVsValue.keySet())
	    	{
	    		Map<String, String> mpLanguageDetails = mapLanguageCodeVSAttrVsValue.get(sLanguageCode);
	    		
	    		// "Description" is written into the returned property map itself. It holds the NLS
	    		// text looked up with the language's "ReferencialCode" value.
	    		mpLanguageDetails.put("Description", CommonResourceUtil.getNlsFromEnoviaResourceBundle(context, mpLanguageDetails.get("ReferencialCode")));
	    		
	            ENOXJsonObjectBuilder jsonBuilderReferencedObject = new ENOXJsonObjectBuilder();           
	            jsonBuilderReferencedObject.add(mpLanguageDetails);	            
	            jsonArrayBuilder.add(jsonBuilderReferencedObject);
	            
	            // This count goes out as "totalItems". It stays 0 when the result has no language
	            // map.
	            nLanguages++;
	    	}
	    }

        ENOXJsonObjectBuilder jsonObjectBuilderResult = new ENOXJsonObjectBuilder();
        jsonObjectBuilderResult.add("member", jsonArrayBuilder);
        jsonObjectBuilderResult.add("totalItems", nLanguages);

        return _logger.exit(jsonObjectBuilderResult);
	}

}
