/*
 * Finds the changeover operations linked to each resource in a list and returns them as nested
 * JSON. The payload's resource ids must each resolve to a type. They are then sent in a single
 * read entry through the CRUD provider, whose answer maps each resource id to operation ids. All
 * resource and operation ids are loaded together in one batch. The response lists each resource in
 * request order with its operations and their count.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonNavigationImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.DELPPRLinkableData;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsPayloadUtil;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsChangeoverNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsprcsChangeoverNavigationImpl_v1 extends CRSCommonNavigationImpl implements IdsprcsChangeoverNavigation {
  private static final XLogger _logger = XLoggerFactory.getXLogger("DELXMfgProcessERServicesLog");
  /**
   * Keys of the read entry and its answer; the method below spells the same strings as literals,
   * so both must change together.
   */
  private static final String attribute_mapResourceIDToListOfOperation = "_mapResourceIDToListOfOperation";
  private static final String attribute_listResourceIds = "_listResourceIds";
  private static final String mask_ChangeoverOperationLocateMask = "dsprcs:MfgChangeoverLocateMask.Default";

  public dsprcsChangeoverNavigationImpl_v1() {
    super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_PROCESS, dsprcsResourceUtil.getResourceHandler());
  }

  /**
   * Returns {member, totalItems}, where each member is a resource object with a
   * dsprcs:MfgChangeoverOperation block holding its own member list and totalItems. For example,
   * resources R1 and R2 with the answer {R1:[O1,O2]} give R1 with two operations, R2 with an empty
   * list and 0, and a top-level totalItems of 2.
   */
  @Override
  public ENOXJsonObjectBuilder locateChangeoverOperation(Context context, int offset, int limit, String columns, Set<String> ifSelector, JsonObject payload) throws Exception {
    _logger.entry(new Object[] {context, columns, payload});
    int CHANGEOVER_LOCATE_ITEMS_LIMITATION = 1000;

    // objectReferences must be an array; more than 1000 entries fail with 400 before any lookup.
    JsonArray objectReferences = (JsonArray)dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload, "objectReferences", jakarta.json.JsonValue.ValueType.ARRAY);

    if (objectReferences.size() > CHANGEOVER_LOCATE_ITEMS_LIMITATION) {
      String errorMsg = dsprcsResourceUtil.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(), String.valueOf(10));
      throw new ENOXException( 400, errorMsg);
    }

    List<String> listResourceIDs = new ArrayList();
    // Each reference needs a string identifier whose type can be resolved. An unknown id yields a
    // null type and fails the whole request with 400.
    for (int i = 0; i < objectReferences.size(); i++) {
      JsonObject jsObject = objectReferences.getJsonObject(i);
      JsonString jsResourceObject = (JsonString)dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsObject, "identifier", jakarta.json.JsonValue.ValueType.STRING);
      String resourceID = jsResourceObject.getString();
      String resourceType = CommonMiscUtil.getTypeFromID( context, resourceID );
      if (resourceType == null) {
        String errorMsg = dsprcsResourceUtil.getTranslationForErrorCode(context, CommonResourceUtil.COMMON_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), resourceID);
        throw new ENOXException( 400, errorMsg);
      }
      // Duplicates are kept, so a resource listed twice appears twice in the response.
      listResourceIDs.add(resourceID);
    }
    Map options = new HashMap();
    // The provider is built with IgnoreIDCheck enabled; the entry's Id is a fresh temp id rather
    // than a stored object.
    options.put(CommonCRUDProvider.IgnoreIDCheck, Boolean.valueOf(true));
    CommonCRUDProvider provider = new CommonCRUDProvider(getCRUDVersion(), CommonCRUDProvider.DB_3DSpace, context, options);
    Map crudEntry = new HashMap();
    // This temp id is the key under which the read answer is found in getMapOfAttributesByPId
    // after the save.
    String tempId = provider.getNewId();
    List listCRUDInput = new ArrayList();
    List selectAttrs = new ArrayList();
    selectAttrs.add("_mapResourceIDToListOfOperation");
    provider.addEntryToCRUDMap(crudEntry, CommonCRUDProvider.Action, Arrays.asList(new String[] {CommonCRUDProvider.Action_Read }));
    provider.addEntryToCRUDMap(crudEntry, CommonCRUDProvider.Select_Attrs, selectAttrs);
    provider.addEntryToCRUDMap(crudEntry, CommonCRUDProvider.Type, Arrays.asList(new String[] {"dsprcs:MfgChangeoverOperation" }));
    // The whole resource list rides on one read entry, so a single round trip serves every
    // resource.
    provider.addEntryToCRUDMap(crudEntry, "_listResourceIds", listResourceIDs);
    provider.addEntryToCRUDMap(crudEntry, CommonCRUDProvider.Id, tempId);
    provider.addEntryToCRUDMap(crudEntry, CommonCRUDProvider.Select_Attrs, selectAttrs);
    listCRUDInput.add(crudEntry);

    provider.invokeAdd(listCRUDInput);
    if (provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
      _logger.error("Locate CRUD Add Failed:" + provider.getStatusCode());
      throw new ENOXException( 400, dsprcsResourceUtil.getResourceHandler().getTranslationForErrorCode(context, provider.getStatusMessage()));
    }
    // The read answer is available only after invokeSave; its status is checked like the add step.
    provider.invokeSave();

    if (provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
      _logger.error("Locate CRUD Save Failed:" + provider.getStatusCode());
      throw new ENOXException( 400, dsprcsResourceUtil.getResourceHandler().getTranslationForErrorCode(context, provider.getStatusMessage()));
    }

    Map responseMap = (Map)((Map)provider.getMapOfAttributesByPId().get(tempId));
    Map mapResourceIdToListOfChangeOverOper =  null;

    List<String> listChangeOverOperPIds = new ArrayList();
    if (responseMap.containsKey("_mapResourceIDToListOfOperation")) {
      mapResourceIdToListOfChangeOverOper = (Map)responseMap.get("_mapResourceIDToListOfOperation");
      Set keySet = mapResourceIdToListOfChangeOverOper.keySet();
      // Operation ids of all resources are flattened into one list only to feed the batch loader
      // below.
      for (Iterator it = keySet.iterator(); it.hasNext(); ) {
        String resourceID = (String)it.next();
        List listOfOperationIDs = (List)mapResourceIdToListOfChangeOverOper.get(resourceID);
        listChangeOverOperPIds.addAll(listOfOperationIDs);
      }

      _logger.debug("Locate CRUD Response: attribute_mapResourceIDToListOfOperation : " + mapResourceIdToListOfChangeOverOper);
    }

    ENOXJsonArrayBuilder arrLocatedResources = new ENOXJsonArrayBuilder();
    int totalItems = listResourceIDs.size();

    // The set drops ids shared between resources, so each id is passed to the loader once.
    Set<String> setOfAllPIds = new HashSet();
    setOfAllPIds.addAll(listChangeOverOperPIds);
    setOfAllPIds.addAll(listResourceIDs);

    DELPPRLinkableData loader = new DELPPRLinkableData(context, setOfAllPIds, CommonCRUDProvider.DB_3DSpace, new String[0]);

    for (int i = 0; i < totalItems; i++) {
      String resourceId = (String)listResourceIDs.get(i);
      ENOXJsonObjectBuilder joResource = new ENOXJsonObjectBuilder();

      joResource = loader.getReferencedObject(resourceId);

      ENOXJsonArrayBuilder arrChangeOverLinks = new ENOXJsonArrayBuilder();
      int operationCount = 0;
      // Resources missing from the map, or all of them when no map came back, keep operationCount
      // at 0 and an empty member list.
      if (mapResourceIdToListOfChangeOverOper != null && mapResourceIdToListOfChangeOverOper.containsKey(resourceId)) {
        List changeOversIds = (List)mapResourceIdToListOfChangeOverOper.get(resourceId);
        operationCount = changeOversIds.size();

        for (int opCount = 0; opCount < operationCount; opCount++) {
          String changeOverId = (String)changeOversIds.get(opCount);
          ENOXJsonObjectBuilder joChangeOverObject = new ENOXJsonObjectBuilder();
          joChangeOverObject = loader.getReferencedObject(changeOverId);
          arrChangeOverLinks.add(joChangeOverObject);
        }
      }

      ENOXJsonObjectBuilder tempForTotalAdd = new ENOXJsonObjectBuilder();
      tempForTotalAdd.add("member", arrChangeOverLinks);
      tempForTotalAdd.add("totalItems", operationCount);
      // Each resource object gets its operations nested under the type name, alongside their
      // count.
      joResource.add("dsprcs:MfgChangeoverOperation", tempForTotalAdd);

      arrLocatedResources.add(joResource);
    }


    ENOXJsonObjectBuilder returnBuilder = new ENOXJsonObjectBuilder();
    returnBuilder.add("member", arrLocatedResources);
    // totalItems counts the requested resources, duplicates included, not operations.
    returnBuilder.add("totalItems", totalItems);

    return (ENOXJsonObjectBuilder)_logger.exit(returnBuilder);
  }

}
