/*
 * Serves manufacturing-item navigation: each public method checks a JSON payload or id list, asks
 * the MBOM navigation services, the generic CRUD provider or shared locate and expand helpers for
 * related objects, and builds a JSON result that usually carries "member" and "totalItems".
 * Eng-item and occurrence lookups first turn input ids into nav-bus objects, call a bulk service
 * once for the whole list, then walk the returned lists by the same index as the input, so order
 * alignment between input and service output is what ties each result to its source. Mask names
 * ending in ".utc" switch dates to UTC or, in getMfgItemsFromEngItem, change the member shape.
 * Private helpers share payload validation, mask-driven attribute reads and occurrence parsing;
 * the only field is a static logger.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonNavigationImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRUDNavigationUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.delmia.ppr.nav.realizedChanges.ParseValidateRealizedChangesRequestPaylod;
import com.lanvebex.delmia.ppr.nav.realizedChanges.RealizedChangesFetchandBuild;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewCVExpandV2;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewCVExpandV2ResultBuilderImpl;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.delmia.ppr.nav.utils.LocateHelper;
import com.lanvebex.delmia.ppr.nav.utils.LocateParserValidator;
import com.lanvebex.delmia.ppr.nav.utils.NavBusUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgCacheUtil;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgCorpusSpecificRegistryImpl;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgPayloadUtil;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgStructureViewFieldsDefnRegistry;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgStructureViewMasksDefnRegistry;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil;
import com.lanvebex.enovia.xapps.dsmfg.interfaces.IdsmfgNavigation_v1;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxNavItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.services.MBOMDataMaterializationCnxProvider;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implements IdsmfgNavigation_v1 on top of CRSCommonNavigationImpl; every method takes the
 * database Context as an argument rather than keeping it, so instances carry no per-request state.
 */
public class dsmfgNavigationImpl_v1 extends CRSCommonNavigationImpl implements IdsmfgNavigation_v1 {
    /**
     * Sets up the base class with the MBOM CRUD version, this module's translation handler and the
     * shared corpus registry instance, so inherited behaviour reads and translates with dsmfg
     * settings.
     */
    public dsmfgNavigationImpl_v1() {
        super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_MBOM, dsmfgResourceUtil.getResourceHandler(), dsmfgCorpusSpecificRegistryImpl.getInstance());
    }

    /**
     * Named logger, used in this class only for the debug timing in progressiveExpandMfgItem.
     */
    private static final XLogger _logger = XLoggerFactory.getXLogger("DELXMfgItemERServicesLog");

    /**
     * Get the list of root MfgItems scoping an engItem.
     *
     * @param context
     * @param jarr2
     * @param mask
     * @param fields
     * @return
     * @throws Exception
     */
    public ENOXJsonObjectBuilder getMfgItemsFromEngItem(Context context, JsonArray jarr2, String mask, Set<String> fields)
            throws Exception {

        // jarr2 must hold plain id strings; JsonArray.getString throws ClassCastException for any
        // entry that is not a JSON string.
        int iEngItemCount = jarr2.size();

        // PRE-CHECK
        if (iEngItemCount <= 0 || iEngItemCount > 10) {
            // Both an empty array and more than 10 ids are rejected with HTTP 400 before any
            // database lookup; e.g. 10 ids pass and 11 fail here.
            throw new ENOXException(400,
                    dsmfgResourceUtil.getTranslation(context, "dsmfg.getMfgItemsFromEngItem.sizeOutOfRange"));
        }

        // Prepare output
        ENOXJsonObjectBuilder oObjBuilder = new ENOXJsonObjectBuilder();
        ENOXJsonArrayBuilder oArrBuilder = new ENOXJsonArrayBuilder();
        // Counts every member added across all three relation kinds, so one eng item can
        // contribute several entries to the total.
        int iTotalCount = 0;

        // Prepare Nav Bus Objects
        List<INavBusObject> listOfNavBusEngItems = new ArrayList<>();
        for (int i = 0; i < iEngItemCount; i++) {
            // Ids that resolve to no nav-bus object or are not of type VPMReference are dropped
            // silently, so index i below refers to this filtered list, not to jarr2; e.g. ids [A,
            // B] where B is not a VPMReference give a one-element list and results only for A.
            String strItemObj = jarr2.getString(i);
            INavBusObject navBusItem = NavBusUtil.getNavBusObject(context, strItemObj);
            if (navBusItem != null && CommonMiscUtil.isIDTypeOf(context,strItemObj, "VPMReference")) {
                listOfNavBusEngItems.add(navBusItem);
            }
        }
        if (listOfNavBusEngItems.isEmpty()) {
            // When no id survives the filter the builder is returned with neither "totalItems" nor
            // "member", unlike the normal path.
            return oObjBuilder;
        }

        // The three bulk calls below each return one inner list per eng item in the order of
        // listOfNavBusEngItems; the loop reads all three with the same index i, which is the only
        // link between a result and its eng item.
        IMBOMNavigationServices navItf = MBOMServicesProvider.getNavigationServices();
        try {
            // 1. Scoping MBOMs
            List<List<Map<INavBusObject, List<INavBusObject>>>> bulkmbomScopingDataList = navItf
                    .getScopingMBOMsFromProductReferencesList(context, listOfNavBusEngItems);

            // 2. Resulting MBOM
            List<List<INavBusObject>> bulkSourceItems = getSourceDataMaterializationCnxMfgItems(context,
                    listOfNavBusEngItems);

            // 3. Partial Scoping MBOM
            List<List<INavBusObject>> bulkMBOMList = navItf.getPartialScopingReferencesFromList(context,
                    listOfNavBusEngItems);
            for (int i = 0; i < listOfNavBusEngItems.size(); i++) {
                INavBus eng = listOfNavBusEngItems.get(i);
                // Every member built for this eng item carries this physical id, either as "id" or
                // inside the nested dseng:EngItem reference.
                String strEngItemId = NavBusUtil.getPhysicalIdFromNavBusObject(eng);

                // check If we have any scoping item related with Current Eng Item
                if (bulkmbomScopingDataList == null || bulkmbomScopingDataList.isEmpty()) {
                    // empty list...had scoping not found
                } else {
                    // Each map in scopingData pairs a scoping MBOM with a list of objects; only
                    // the MBOM key is reported, and the list only decides whether it is reported.
                    List<Map<INavBusObject, List<INavBusObject>>> scopingData = bulkmbomScopingDataList.get(i);
                    if (scopingData == null || scopingData.isEmpty()) {
                        // empty list...no scoping mbom found

                    } else {
                        for (int j = 0; j < scopingData.size(); j++) {
                            Map<INavBusObject, List<INavBusObject>> mapScopingData = scopingData.get(j);
                            for (INavBusObject objMbom : mapScopingData.keySet()) {
                                List<INavBusObject> ele = mapScopingData.get(objMbom);
                                // A scoping MBOM is reported only when its list is non-empty and
                                // holds no null element; otherwise it is skipped and not counted.
                                if (ele == null || ele.isEmpty() || ele.contains(null)) {

                                } else {
                                    String strItemO = NavBusUtil.getPhysicalIdFromNavBusObject(objMbom);
                                    ENOXJsonObjectBuilder oMember = new ENOXJsonObjectBuilder();
                                    // With the exact NavigateMask.utc mask the member centres on
                                    // the eng item (its reference, mfgItemId and relationType);
                                    // with any other mask or null it is the MfgItem reference
                                    // itself with "id" set to the eng item id. compareTo == 0 is
                                    // exact, case-sensitive equality.
                                    if (mask != null && mask.compareTo("dsmfg:MfgItem.NavigateMask.utc") == 0) {
                                        oMember.add("dseng:EngItem",
                                                ObjectReferenceUtil.getReferencedObject(context, strEngItemId));
                                        oMember.add("mfgItemId", strItemO);
                                        oMember.add("relationType", "dsmfg:ScopeEngItem");
                                    } else {
                                        // Replaces the builder created just above, so the
                                        // reference properties come first and "id" and
                                        // "relationType" are added onto them.
                                        oMember = ObjectReferenceUtil.getReferencedObject(context, strItemO);
                                        oMember.add("id", strEngItemId);
                                        oMember.add("relationType", "dsmfg:ScopeEngItem");
                                    }
                                    oArrBuilder.add(oMember);
                                    iTotalCount++;
                                }
                            }
                        }
                    }
                }
                // Check source items and resulting eng item
                if (bulkSourceItems == null || bulkSourceItems.isEmpty()) {
                    // empty list...no source item found
                } else {
                    // The helper keeps one entry per eng item, possibly null or empty, so this
                    // get(i) stays aligned with the eng item being processed.
                    List<INavBusObject> sourceItems = bulkSourceItems.get(i);
                    if (sourceItems == null || sourceItems.isEmpty()) {
                        // empty list...no source item found

                    } else {
                        for (int j = 0; j < sourceItems.size(); j++) {
                            INavBusObject source = sourceItems.get(j);
                            String strPhyId = NavBusUtil.getPhysicalIdFromNavBusObject(source);
                            ENOXJsonObjectBuilder oMember = new ENOXJsonObjectBuilder();
                            if (mask != null && mask.compareTo("dsmfg:MfgItem.NavigateMask.utc") == 0) {
                                oMember.add("dseng:EngItem",
                                        ObjectReferenceUtil.getReferencedObject(context, strEngItemId));
                                oMember.add("mfgItemId", strPhyId);
                                oMember.add("relationType", "dsmfg:ResultingEngItem");
                            } else {
                                oMember = ObjectReferenceUtil.getReferencedObject(context, strPhyId);
                                oMember.add("id", strEngItemId);
                                oMember.add("relationType", "dsmfg:ResultingEngItem");
                            }
                            oArrBuilder.add(oMember);
                            iTotalCount++;
                        }
                    }
                }
                // check Partial Scoping items
                if (bulkMBOMList == null || bulkMBOMList.isEmpty()) {
                    // empty list...no partial scoping mbom found
                } else {
                    // Partial scoping MBOMs use the same two member shapes as the blocks above,
                    // differing only in relationType.
                    List<INavBusObject> pSource = bulkMBOMList.get(i);
                    if (pSource == null || pSource.isEmpty()) {
                        // empty list...no partial scoping mbom found

                    } else {
                        for (int j = 0; j < pSource.size(); j++) {
                            INavBusObject source = pSource.get(j);
                            String strPhyId = NavBusUtil.getPhysicalIdFromNavBusObject(source);
                            ENOXJsonObjectBuilder oMember = new ENOXJsonObjectBuilder();
                            if (mask != null && mask.compareTo("dsmfg:MfgItem.NavigateMask.utc") == 0) {
                                oMember.add("dseng:EngItem",
                                        ObjectReferenceUtil.getReferencedObject(context, strEngItemId));
                                oMember.add("mfgItemId", strPhyId);
                                oMember.add("relationType", "dsmfg:PartialScopeEngItem");
                            } else {
                                oMember = ObjectReferenceUtil.getReferencedObject(context, strPhyId);
                                oMember.add("id", strEngItemId);
                                oMember.add("relationType", "dsmfg:PartialScopeEngItem");
                            }
                            oArrBuilder.add(oMember);
                            iTotalCount++;
                        }
                    }
                }

            }

        } catch (CommonWebException cer) {
            // CommonWebException from the navigation services is wrapped in a plain Exception,
            // keeping it as the cause.
            throw new Exception(cer);
        }

        // Post Process
        oObjBuilder.add("totalItems", iTotalCount);
        // Result shape {"totalItems": n, "member": [...]}; e.g. one eng item with one scoping MBOM
        // and two resulting items gives totalItems 3.
        oObjBuilder.add("member", oArrBuilder);

        return oObjBuilder;
    }

    /**
     * Get List of source items from where we can find a data materialization
     * connection
     *
     * @param context
     * @param listOfNavBusEngItems
     * @return
     * @throws Exception
     */
    private List<List<INavBusObject>> getSourceDataMaterializationCnxMfgItems(Context context,
                                                                              List<INavBusObject> listOfNavBusEngItems) throws Exception {

        // Builds one entry per input eng item in input order, calling the materialization service
        // once per item rather than once for the whole list.
        List<List<INavBusObject>> oLList = new ArrayList<>();
        // Nav Interface
        IMBOMDataMaterializationCnxNavItf navItf = MBOMDataMaterializationCnxProvider
                .getMBOMDataMaterializationCnxNavItf();

        // Loop over Items
        for (INavBusObject eng : listOfNavBusEngItems) {
            // Each item is wrapped in a one-element list because the service takes a list and
            // returns a list of lists; get(0) picks this item's connections.
            List<INavBusObject> l1 = Arrays.asList(eng);
            // rootDataTargetCnx
            List<INavBusConnection> listOfRootDataTargetCnx = navItf.getDataMaterializationCnxfromTarget(context, l1)
                    .get(0);
            if (listOfRootDataTargetCnx == null || listOfRootDataTargetCnx.isEmpty()) {
                // A null or empty connection list is still added (through a raw cast) so the
                // position is kept; the caller treats null and empty entries alike.
                oLList.add((List) listOfRootDataTargetCnx);
            } else {
                // Root MBOM List
                List<INavBusObject> listOfItems = navItf
                        .getSourceMBOMFromDataMaterializationCnx(context, listOfRootDataTargetCnx);
                // When connections exist, their source MBOM items form this eng item's entry,
                // empty or not, again keeping one entry per item.
                if (listOfItems == null || listOfItems.isEmpty()) {
                    oLList.add(listOfItems);
                } else {
                    oLList.add(listOfItems);
                }
            }
        }
        return oLList;
    }

    public Object readMfgItem(Context context, String tenant, String type, Set<String> fields) throws Exception {
        return tenant;
    }

    /**
     * Where Used From Eng Item OSB
     *
     * @param context
     * @param first
     * @param count
     * @param mask
     * @param fields
     * @return
     * @throws Exception
     */
    public ENOXJsonObjectBuilder locateMfgItem(Context context, int first, int count, String mask, Set<String> fields,
                                               JsonObject payload) throws Exception {
        // Init validator
        LocateParserValidator locatePayloadParser = new LocateParserValidator(context, dsmfgResourceUtil.getResourceHandler(),
                first, count, null, "dsmfg:MfgItemMask.Default", payload, "mfgItems",
                dsmfgConstants.listSupportedNavFromRel, dsmfgConstants.listSupportedNavToRel,
                "DELFmiFunctionReference", 10);
        List<String> customPropsRulesList = new ArrayList<>();
        // The validator is built from the paging values, the default mask
        // dsmfg:MfgItemMask.Default, the "mfgItems" payload key and the supported navigation
        // relations; its search results are the ids reported below, one member each, in the same
        // order.
        List<String> dbIdList = locatePayloadParser.getSearchResults();

        ENOXJsonObjectBuilder oLocateOutput = new ENOXJsonObjectBuilder();
        ENOXJsonArrayBuilder oArr = new ENOXJsonArrayBuilder();

        Map<String, Object> elementObjectCRUDMap;
        elementObjectCRUDMap = new HashMap<>();

        // Depending on Mask applied, then response value would change as below
        boolean bDateTimeFormat = false;
        // Only the exact LocateMask.utc mask asks the where-used read for UTC dates; any other
        // mask, null included, keeps the default format.
        if (mask != null && mask.compareTo("dsmfg:MfgItem.LocateMask.utc") == 0) {
            bDateTimeFormat = true;
        }

        // Get List of Connection Objects..with source associated
        Map<String, List<JsonObject>> mapOfConnections;
        // One bulk where-used read for all ids, returning MfgItemInstance objects read with the
        // default instance mask and grouped by source id.
        mapOfConnections = LocateHelper.getWhereUsedResponse(context,
                CommonCRUDProvider.CRUDVersion.CRUD_VERSION_MBOM, dbIdList, "dsmfg:MfgItemInstanceMask.Default",
                "dsmfg:MfgItemInstance", bDateTimeFormat);

        // Output
        int iOuterCount = dbIdList.size();
        for (int i = 0; i < iOuterCount; i++) {
            String sourceId = dbIdList.get(i);

            List<JsonObject> listOfAggItems = mapOfConnections.get(sourceId);
            // An id with no entry in the map is given a count of 0 instead of failing on null.
            int listAggItemssize = (null == listOfAggItems ? 0 : listOfAggItems.size());
            ENOXJsonArrayBuilder arrBuilder = LocateHelper.getJsonArrayBuilderFromJsonObjectList(listOfAggItems);

            // Add Props
            ENOXJsonObjectBuilder oMember = ObjectReferenceUtil.getReferencedObject(context, sourceId);
            // Reference properties are read per id, then "id" is set to the source id.
            oMember.add("id", sourceId);
            // When the request asked for dsmfg:MfgItemInstance among the returned types, instances
            // are nested under that key with their own member and totalItems; otherwise they sit
            // flat on the member as "instances" and "totalItems".
            if (locatePayloadParser.getlistOfTypesToReturn().contains("dsmfg:MfgItemInstance")) {
                ENOXJsonObjectBuilder oResponseBuilder = new ENOXJsonObjectBuilder();
                oResponseBuilder.add("member", arrBuilder);
                oResponseBuilder.add("totalItems", listAggItemssize);
                oMember.add("dsmfg:MfgItemInstance", oResponseBuilder);
            } else {
                oMember.add("instances", arrBuilder);
                oMember.add("totalItems", listAggItemssize);
            }
            oArr.add(oMember);
        }
        oLocateOutput.add("member", oArr);
        // The outer totalItems counts source ids, not instances; e.g. two ids with 3 and 0
        // instances give totalItems 2.
        oLocateOutput.add("totalItems", dbIdList.size());

        return oLocateOutput;
    }

    /**
     *
     * @param context
     * @param sSourceID
     * @param sColumnCustomMask name of the new utc mask
     * @param bTimeFormat
     * @return map of attibutes
     * @throws Exception
     */
    private Map<String, Object> getAttributesForObjectUsingMask(Context context, String sSourceID,
                                                                String sColumnCustomMask, boolean bTimeFormat) throws Exception {
        // The selected attributes are the field keys of the named mask, so editing the mask
        // definition changes what this read returns.
        List<Object> listOfSelects = getListOfAttributesUsingtMask(context, sColumnCustomMask);

        List<Map<String, Object>> input_array = new ArrayList<>();

        Map<String, Object> mapOptions = new HashMap<>();
        if (bTimeFormat == true) {
            // The UTC option has to be in place before the provider is built, because it reaches
            // the provider only through the constructor options.
            mapOptions.put(CommonCRUDProvider.DateFormat, "UTC");
        }
        CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context, mapOptions);
        HashMap<String, Object> elementMap = new HashMap<>();
        // ADD
        crudProvider.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Read);
        // A single read request: type dsmfg:MfgItemInstance, the given id and the mask's selects.
        crudProvider.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Type, "dsmfg:MfgItemInstance");
        crudProvider.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Id, sSourceID);
        crudProvider.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Select_Attrs, listOfSelects);
        // Generic Processing
        input_array.add(elementMap);

        // Process
        crudProvider.invokeAdd(input_array);
        // invokeAdd followed by invokeSave is the order every CRUD use in this class follows
        // before results are read.
        crudProvider.invokeSave();

        Map<String, Map<String, Object>> outputAttr = crudProvider.getMapOfAttributesByPId();
        // Results are keyed by physical id and the entry for sSourceID is taken directly, so an id
        // that was not read yields null here.
        Map<String, Object> OutputDateMap = outputAttr.get(sSourceID);
        if (true == bTimeFormat) {
            // REFORMAT
            List<String> listTimeColumns = LocateHelper.getAttributesWithFormtUsingtMask(context, sColumnCustomMask);
            // Only the columns the mask marks as formatted are rewritten, using the UTC option
            // chosen above.
            OutputDateMap = LocateHelper.getFormatedAttrbuteValues(context, OutputDateMap, listTimeColumns, sSourceID);
        }
        return OutputDateMap;
    }

    /**
     *
     * @param context
     * @param sColumnCustomMask
     * @return list of valid attributes
     * @throws ENOXException
     */
    private List<Object> getListOfAttributesUsingtMask(Context context, String sColumnCustomMask) throws ENOXException {
        List<Object> listOfSelects = new ArrayList<>();

        // The mask is resolved through the ENOX context of this database Context; field keys come
        // back in the mask's order, typed as Object to fit the CRUD Select_Attrs entry.
        ENOXContext _context = ENOXContextManager.getContextManager().getXContext(context);
        List<ENOXField> listOfMaskFields = (new ENOXMask(_context, sColumnCustomMask)).getMaskFields();

        for (ENOXField sMaskField : listOfMaskFields) {
            listOfSelects.add(sMaskField.getFieldKey());
        }
        return listOfSelects;
    }

    /**
     *
     * @param context
     * @param payload
     * @param payLoadAttribute
     * @param attributeType
     * @return json value
     * @throws Exception
     */
    private JsonValue getValidJsonValueFromPayloadEntry(Context context, JsonObject payload, String payLoadAttribute,
                                                        JsonValue.ValueType attributeType) throws Exception {
        JsonValue oR = null;
        // A null or empty payload and a missing key raise the same PAYLOAD_ATTRIBUTE_MISSING 400
        // error naming the requested attribute.
        if (payload == null || payload.isEmpty()) {
            throw new ENOXException(400,
                    dsmfgResourceUtil.getTranslation(context, dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), payLoadAttribute));
        }
        if (!payload.containsKey(payLoadAttribute)) {
            throw new ENOXException(400,
                    dsmfgResourceUtil.getTranslation(context, dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), payLoadAttribute));
        }
        // Now look for the specific attribute value
        JsonValue oAttrValue = payload.get(payLoadAttribute);
        // The type match is strict: a JSON null has type NULL and fails any other request, and
        // e.g. "assemblyid": 5 requested as STRING is NUMBER and raises PAYLOAD_DATA_INVALID.
        if (oAttrValue != null && oAttrValue.getValueType() == attributeType) {
            oR = oAttrValue;
        } else {
            throw new ENOXException(400,
                    dsmfgResourceUtil.getTranslation(context, dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), payLoadAttribute));
        }

        // The value is known to be of attributeType, which is why callers cast it straight to
        // JsonArray, JsonObject or JsonString.
        return oR;
    }

    /**
     * @param context
     * @param jarr2
     * @param mask
     * @param fields
     * @return
     * @throws Exception
     */
    public ENOXJsonObjectBuilder getMfgItemFromEngOccurrence(Context context, JsonArray jarr2, String mask, Set<String> fields)
            throws Exception {

        // 1. SANITY Check and conversion from JsonArr to List of INavBusConnection
        List<List<INavBusConnection>> listOfListNavConnection = getListofListNavConnection(context, jarr2,
                new ArrayList<>());

        // Prepare output
        ENOXJsonObjectBuilder oObjBuilder = new ENOXJsonObjectBuilder();
        // Same result shape as the other lookups; the parser gets a throwaway list because the
        // payload entries are not echoed by this method.
        ENOXJsonArrayBuilder oArrBuilder = new ENOXJsonArrayBuilder();
        int iTotalCount = 0;

        if (listOfListNavConnection.isEmpty()) {
            return oObjBuilder;
        }

        // One bulk call maps each occurrence path, a list of VPM instances, to its implementing
        // MBOM instances; result i belongs to payload entry i.
        IMBOMNavigationServices navItf = MBOMServicesProvider.getNavigationServices();
        // Find Assembled Item connection objects from given list of
        // VPMConnections
        List<List<INavBusObject>> listOfListOfInstanceItems = navItf.getImplementingInstancesFromList(context,
                listOfListNavConnection);

        int listOfInstance = listOfListOfInstanceItems.size();
        for (int i = 0; i < listOfInstance; i++) {
            List<INavBusObject> singleInstanceList = listOfListOfInstanceItems.get(i);
            // Occurrences with no implementing instance are left out, so totalItems can be lower
            // than the number of payload entries.
            if (singleInstanceList == null || singleInstanceList.isEmpty()) {
                continue;
            }
            // Id of instance
            String strConnId = NavBusUtil.getPhysicalIdFromNavBusObject(singleInstanceList.get(0));

            // If we have implemented object valid
            if (strConnId != null && !strConnId.isEmpty()) {
                // Only the first implementing instance of each occurrence is reported here, while
                // getMfgItemInstanceFromEngOccurrence reports every one; "id" is then set to that
                // instance's physical id.
                ENOXJsonObjectBuilder oItemObjBuilder = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context,
                        1, strConnId);

                // Add ID of the source
                oItemObjBuilder.add("id", strConnId);

                oArrBuilder.add(oItemObjBuilder);
                iTotalCount++;

            }
        }

        oObjBuilder.add("totalItems", iTotalCount);
        oObjBuilder.add("member", oArrBuilder);

        return oObjBuilder;
    }

    /**
     * @param context
     * @param occurrence2
     * @param mask
     * @param fields
     * @return
     * @throws Exception
     */
    public ENOXJsonObjectBuilder getMfgItemInstanceFromEngOccurrence(Context context, JsonArray occurrence2, String mask,
                                                                     Set<String> fields) throws Exception {

        // Filled by the parser in step with the connection lists, so payloadList.get(i) is the
        // request entry whose occurrence produced result i.
        List<JsonObject> payloadList = new ArrayList<>();
        // 1. SANITY Check and conversion from JsonArr to List of INavBusConnection
        List<List<INavBusConnection>> listOfListNavConnection = getListofListNavConnection(context, occurrence2,
                payloadList);

        // Prepare output
        ENOXJsonObjectBuilder oObjBuilder = new ENOXJsonObjectBuilder();
        ENOXJsonArrayBuilder oArrBuilder = new ENOXJsonArrayBuilder();
        int iTotalCount = 0;

        if (listOfListNavConnection == null || listOfListNavConnection.isEmpty()) {
            return oObjBuilder;
        }

        IMBOMNavigationServices navItf = MBOMServicesProvider.getNavigationServices();
        // Find Assembled Item connection objects from given list of
        // VPMConnections
        List<List<INavBusObject>> listOfListOfInstanceItems = navItf.getImplementingInstancesFromList(context,
                listOfListNavConnection);

        int listOfInstance = listOfListOfInstanceItems.size();
        for (int i = 0; i < listOfInstance; i++) {
            List<INavBusObject> singleInstanceList = listOfListOfInstanceItems.get(i);
            // An occurrence with no implementing instance adds no member at all, not even one with
            // zero instances.
            if (singleInstanceList == null || singleInstanceList.size() <= 0) {

            } else {
                // Relies on the navigation service returning exactly one list per input
                // occurrence, in input order, for this pairing with payload entries to hold.
                JsonObject payload = payloadList.get(i);
                int j1ArraySize = singleInstanceList.size();
                ENOXJsonArrayBuilder j1ArrBuilder = new ENOXJsonArrayBuilder();

                int iTotalInnerCount = 0;

                for (int j2 = 0; j2 < j1ArraySize; j2++) {

                    // Each element is cast to INavBusConnection because its from and to ends are
                    // needed below.
                    INavBusConnection singleInstance = (INavBusConnection) singleInstanceList.get(j2);
                    // Id of instance
                    String strConnId = NavBusUtil.getPhysicalIdFromNavBusObject(singleInstance);
                    ENOXJsonObjectBuilder oItemObjBuilder = new ENOXJsonObjectBuilder();

                    // If we have implemented object valid
                    if (strConnId != null && !strConnId.isEmpty()) {
                        // The connection's to end becomes "reference" and its from end "parent" in
                        // the output row.
                        String toPhyId = NavBusUtil.getPhysicalIdFromNavBusObject(singleInstance.getTo());
                        String fromPhyId = NavBusUtil.getPhysicalIdFromNavBusObject(singleInstance.getFrom());

                        // use row based response via maskname
                        Map<String, Object> instanceAttrFilled = new HashMap<>();
                        // Explicit row based logic depending on Mask
                        boolean bDateTimeFormat = false;
                        // Only the exact NavigateMask.utc mask switches the instance attributes to
                        // UTC dates; the attributes themselves always come from
                        // dsmfg:MfgItemInstanceMask.Default.
                        if (mask != null && mask.compareTo("dsmfg:MfgItemInstance.NavigateMask.utc") == 0)
                            bDateTimeFormat = true;

                        // populate attributes with given mask - Physical and
                        // logical
                        // id
                        instanceAttrFilled = getAttributesForObjectUsingMask(context, strConnId,
                                "dsmfg:MfgItemInstanceMask.Default", bDateTimeFormat);

                        // Type - Remove the attribute
                        if (instanceAttrFilled.containsKey("type")) {
                            // The mask's "type" is dropped; the properties added below bring their
                            // own "type" when the parent has a relativePath, and otherwise the row
                            // has no type.
                            instanceAttrFilled.remove("type");
                        }

                        instanceAttrFilled.put("reference", toPhyId);
                        instanceAttrFilled.put("parent", fromPhyId);

                        // ADD RESPONSE
                        oItemObjBuilder.add(instanceAttrFilled);

                        // Supplies source, identifier, relativePath and type, or nothing when the
                        // parent reference has no relativePath.
                        Map<String, Object> properties = getMfgItemInstanceReferencedObjectProperties(context, strConnId);

                        // Add Props
                        oItemObjBuilder.add(properties);

                        // Add Properties
                        j1ArrBuilder.add(oItemObjBuilder);
                        iTotalInnerCount++;
                    }
                }

                // Add this component
                {
                    // Each member copies every key of the request entry itself,
                    // specifiedOccurrence included, and adds "instances" and "totalItems"; e.g. an
                    // occurrence with two implementing instances gives one member with totalItems
                    // 2, and the outer total counts members.
                    ENOXJsonObjectBuilder oMember = new ENOXJsonObjectBuilder();
                    oMember.add(payload);
                    oMember.add("instances", j1ArrBuilder);
                    oMember.add("totalItems", iTotalInnerCount);
                    oArrBuilder.add(oMember);
                    iTotalCount++;
                }
            }

        }

        oObjBuilder.add("totalItems", iTotalCount);
        oObjBuilder.add("member", oArrBuilder);

        return oObjBuilder;
    }

    /**
     * To get Access Info and common data
     *
     * @param context
     * @param connectionId
     * @return MFG instance Info
     * @throws Exception
     */
    public Map<String, Object> getMfgItemInstanceReferencedObjectProperties(@context Context context,
                                                                            String connectionId) throws Exception {
        // Returns an empty map when the parent reference has no relativePath, so callers cannot
        // rely on any key being present.
        Map<String, Object> properties = new HashMap<>();

        // Reads only the connection's from.physicalid, dumped with "|" as separator; newlines are
        // removed before the split.
        String res = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", connectionId, "from.physicalid",
                "|");
        if (res != null) {
            res = res.replace("\n", "");
        }
        List<String> dumpList = new ArrayList<>(Arrays.asList(res.trim().split("\\|")));
        if (!dumpList.isEmpty()) {
            // The first dumped field is the physical id of the connection's from object, whose
            // reference data supplies relativePath and source.
            String from = dumpList.get(0);
            ENOXJsonObjectBuilder from_status = ObjectReferenceUtil.getReferencedObject(context, from);
            // The reference builder is turned into a JsonObject only to test for and read
            // relativePath and source.
            JsonObject jobj_from = ENOXMiscTools.getJsonObject(from_status);
            if (jobj_from.containsKey("relativePath")) {
                String relPath = jobj_from.getString("relativePath");

                ENOXContext _context = ENOXContextManager.getContextManager().getXContext(context);
                // The type is looked up for the connection, not its parent; with an underscore
                // only the text between the first and the next underscore is kept, e.g. "X_Y"
                // gives "Y" and "X_Y_Z" also gives "Y".
                String str3DXTypeName = ENOXCRSFactory.getXCRS(_context).getTypeFromID(_context, connectionId);
                if (str3DXTypeName.contains("_"))
                    str3DXTypeName = str3DXTypeName.split("_")[1];

                // The instance path is the parent's relativePath extended with
                // "/dsmfg:MfgItemInstance/" and the connection id.
                relPath += "/dsmfg:MfgItemInstance/" + connectionId;
                properties.put("source", jobj_from.getString("source"));
                properties.put("identifier", connectionId);
                properties.put("relativePath", relPath);
                properties.put("type", str3DXTypeName);
            }
        }
        return properties;
    }

    // Pre-Check method to convert from JsonArr to List of List of INavBusConnection
    /**
     * @param context
     * @param occurrence2
     * @param payloadList
     * @return
     * @throws Exception
     */
    private List<List<INavBusConnection>> getListofListNavConnection(Context context, JsonArray occurrence2,
                                                                     List<JsonObject> payloadList) throws Exception {
        // Any invalid entry aborts the whole request with a 400, so no partial result is ever
        // returned.
        List<List<INavBusConnection>> listOfListInstance = new ArrayList<>();

        // PRE-CHECK
        int iEngItemCount = occurrence2.size();
        // Same 1 to 10 entry range and message key as getMfgItemsFromEngItem, so zero entries fail
        // here too.
        if (iEngItemCount <= 0 || iEngItemCount > 10) {
            throw new ENOXException(400,
                    dsmfgResourceUtil.getTranslation(context, "dsmfg.getMfgItemsFromEngItem.sizeOutOfRange"));
        }

        for (int i = 0; i < iEngItemCount; i++) {
            JsonObject jarr3Object;
            List<INavBusConnection> listOfVPMNavConnection = null;

            // Each entry must be a JSON object; anything else fails with PAYLOAD_DATA_INVALID
            // naming "instances".
            if (!(occurrence2.get(i) instanceof JsonObject)) {
                throw new ENOXException(400,
                        dsmfgResourceUtil.getTranslation(context, dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), "instances"));
            }
            jarr3Object = (JsonObject) occurrence2.get(i);
            // specifiedOccurrence is mandatory and must be an array; its elements describe one
            // occurrence path.
            JsonValue payloadObjectAttr = getValidJsonValueFromPayloadEntry(context, jarr3Object, "specifiedOccurrence",
                    JsonValue.ValueType.ARRAY);

            JsonArray jArr = (JsonArray) payloadObjectAttr;
            listOfVPMNavConnection = getNavBusConnectionObjectsFromJsonArray(context, jArr);
            listOfListInstance.add(listOfVPMNavConnection);
            // Both lists grow by exactly one per entry in the same order, which lets callers pair
            // service results with payload entries by index.
            payloadList.add(jarr3Object);
        }

        return listOfListInstance;
    }

    /**
     * @param context
     * @param jArr
     * @return
     * @throws Exception
     */
    private List<INavBusConnection> getNavBusConnectionObjectsFromJsonArray(Context context, JsonArray jArr)
            throws Exception {
        // Expected element shape {"instanceObject": {"identifier": "<id>"}}; both levels are
        // checked with getValidJsonValueFromPayloadEntry.
        int j2Size = jArr.size();
        JsonObject jarr4Object;
        List<INavBusConnection> listOfNav = new ArrayList<>();

        for (int j = 0; j < j2Size; j++) {
            if (!(jArr.get(j) instanceof JsonObject)) {
                throw new ENOXException(400,
                        dsmfgResourceUtil.getTranslation(context, dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), "instances"));
            }
            jarr4Object = (JsonObject) jArr.get(j);
            JsonValue payloadObjectAttr2 = getValidJsonValueFromPayloadEntry(context, jarr4Object, "instanceObject",
                    JsonValue.ValueType.OBJECT);

            payloadObjectAttr2 = getValidJsonValueFromPayloadEntry(context, (JsonObject) payloadObjectAttr2,
                    "identifier", JsonValue.ValueType.STRING);

            String connectionId = ((JsonString) payloadObjectAttr2).getString();
            // Only VPMInstance ids are accepted; any other type fails the request with the
            // unsupportedID message carrying the id.
            if (null != connectionId && !CommonMiscUtil.isIDTypeOf(context,connectionId, "VPMInstance")) {
                throw new ENOXException(400, dsmfgResourceUtil.getTranslation(context, "dsmfg.createMfgInstances.unsupportedID", connectionId));
            }
            INavBusConnection singleOccurrence = NavBusUtil.getNavBusConnectionObject(context, connectionId);

            // An id that passes the type check but resolves to no connection is skipped silently,
            // so the list may be shorter than jArr; an empty specifiedOccurrence gives an empty
            // list.
            if (singleOccurrence != null) {
                listOfNav.add(singleOccurrence);
            }
        }

        return listOfNav;
    }

    /**
     *
     * @param context
     * @param first
     * @param count
     * @param mask       - MFG Item mask
     * @param fields
     * @param payloadMap - Payload containing arrays of filterIDs.. max is 10
     * @return Map Id Filter :[LIst of Physical To Id],...
     * @throws Exception
     */
    public ENOXJsonObjectBuilder locateAssignmentFilter(Context context, int first, int count, String mask,
                                                        Set<String> fields, JsonObject payloadMap) throws Exception {
        // Get the payload JsonArr...
        JsonValue payloadObjectAttr = getValidJsonValueFromPayloadEntry(context, payloadMap, "dsmfg:AssignmentFilter",
                JsonValue.ValueType.ARRAY);
        // The dsmfg:AssignmentFilter value must be an array; more than 10 entries fail below,
        // while an empty array passes the check.
        JsonArray payloadJsonArr = (JsonArray) payloadObjectAttr;

        // 2. Pre Check
        if (payloadJsonArr.size() > 10) {
            throw new ENOXException(400,
                    dsmfgResourceUtil.getTranslation(context, CommonResourceUtil.COMMON_NLS_KEY.LOCATE_ITEM_COUNT_EXCEEDED.toString(),
                            String.valueOf(10)));
        }

        // 3.Basic Prep
        ENOXJsonObjectBuilder oLocateOutput = new ENOXJsonObjectBuilder();
        ENOXJsonArrayBuilder oArr = new ENOXJsonArrayBuilder();
        // totalItems is the number of filters requested, each producing one member even when no
        // items are found for it.
        int iTotalCount = payloadJsonArr.size();

        // Clean first..Call Another API to do this
        List<Object> payloadAssignmentList = dsmfgPayloadUtil.parseAssignmentFiltersRequestPayload(context, payloadMap,
                "dsmfg:AssignmentFilter");

        // Call TransientCnx read service
        List<Map<String, Object>> input_array = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();

        // Create CRUD Provider
        CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

        // Create Header - Temp ID
        String sHeaderId = crudProvider.getNewId();

        // Create attrib.names
        List<String> listOfSelectAttributesCnx = new ArrayList<>();
        // Only From_IDs is selected: for the filter ids passed as To_IDs, the read returns the
        // from-side ids of PLMAssignmentFilterCnx connections.
        listOfSelectAttributesCnx.add(CommonCRUDProvider.From_IDs);

        // Header
        crudProvider.addEntryToCRUDMap(map1, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Read);
        crudProvider.addEntryToCRUDMap(map1, CommonCRUDProvider.Type, "PLMAssignmentFilterCnx");
        // The request is filed under a temporary header id from the provider, used again after
        // save to find the result.
        crudProvider.addEntryToCRUDMap(map1, CommonCRUDProvider.Id, sHeaderId);
        crudProvider.addEntryToCRUDMap(map1, CommonCRUDProvider.To_IDs, payloadAssignmentList);
        crudProvider.addEntryToCRUDMap(map1, CommonCRUDProvider.Select_Attrs, listOfSelectAttributesCnx);

        // Add to Map array
        input_array.add(map1);

        // Process
        crudProvider.invokeAdd(input_array);
        // Status is checked after both invokeAdd and invokeSave; either failure becomes a 400
        // carrying the provider's status message.
        if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context,
                    dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
        }

        // Save
        crudProvider.invokeSave();
        if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context,
                    dsmfgResourceUtil.DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
        }

        // OUTPUT
        Map<String, Map<String, Object>> pID_map = crudProvider.getMapOfAttributesByPId();

        // Only One CnxObj input, 1 CnxObj output
        String sOutHeaderPid = crudProvider.getIdFromTempId(sHeaderId);
        // The temporary header id may or may not map to a stored id after save; both cases are
        // covered before the lookup.
        if (sOutHeaderPid == null) {
            // no id was resolved for the temp id, use it directly
            sOutHeaderPid = sHeaderId;
        }
        Map<String, Object> mOutPutMapByPID = pID_map.get(sOutHeaderPid);
        // Input is empty...No attempt made..DO Not Proceed
        if (mOutPutMapByPID == null) {
            // With no result for the header the method returns null rather than an empty builder,
            // so callers must handle a null result.
            return null;
        }
        // Get All selects
        List<List<String>> list2DToPhysicalIds = (List<List<String>>) mOutPutMapByPID
                .get(CommonCRUDProvider.From_IDs);

        // 6. Extract the result index by index, matching the payload entries

        for (int k = 0; k < iTotalCount; k++) {
            // From_IDs holds one inner list per filter in payload order; k pairs filter k with
            // inner list k.
            JsonObject jsonObject = payloadJsonArr.getJsonObject(k);

            List<String> list1DPhysicalIdList;
            // If fewer inner lists come back than filters, the trailing filters get an empty list;
            // e.g. 3 filters and [[a, b]] give 2, 0 and 0 items.
            if (list2DToPhysicalIds.size() > k) {
                list1DPhysicalIdList = list2DToPhysicalIds.get(k);
            } else {
                list1DPhysicalIdList = new ArrayList<>();
            }

            ENOXJsonArrayBuilder oArrForEachFilter = new ENOXJsonArrayBuilder();
            int iInírCount = list1DPhysicalIdList.size();
            for (int j = 0; j < iInírCount; j++) {
                String sOutPhyId = list1DPhysicalIdList.get(j);

                // Get refrence properties objects..crude info

                String sCestamp = "";
                String sTypeName = "";
                // Reference properties are read first and later overlaid by mask metadata, cestamp
                // and id, so those later keys take precedence under Map.put semantics.
                Map<String, Object> objReferenceProperty = ObjectReferenceUtil.getReferencedObjectPropertiesEx(context,
                        sOutPhyId);
                try {
                    // A single print reads type and cestamp, dumped with "|"; the first field is
                    // the type and the second the cestamp.
                    String res = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", sOutPhyId, "type",
                            "cestamp", "|");
                    if (res != null) {
                        res = res.replace("\n", "");
                    }
                    List<String> dumpList = new ArrayList<>(Arrays.asList(res.trim().split("\\|")));

                    sTypeName = dumpList.get(0).trim();
                    sCestamp = dumpList.get(1).trim();

                } catch (FrameworkException ex) {
                    ex.printStackTrace();
                    // A database error is printed and rethrown as a 400 with its message, ending
                    // the whole request.
                    throw new ENOXException(400, ex.getMessage());
                }
                // Metadata uses the default MfgItem mask and the type read above; UTC formatting
                // is on only for the exact AssignmentFilter.LocateMask.utc mask.
                Map<String, Object> metaData = LocateHelper.getObjectUsingMaskWithReference(context, null, sOutPhyId,
                        "dsmfg:MfgItemMask.Default", sTypeName, null,
                        (mask != null && mask.compareTo("dsmfg:AssignmentFilter.LocateMask.utc") == 0));

                objReferenceProperty.putAll(metaData);

                objReferenceProperty.put("cestamp", sCestamp);

                // Property| Properties| Reference| CEStamp
                objReferenceProperty.put("id", sOutPhyId);

                oArrForEachFilter.add(objReferenceProperty);

            }

            // Item Array
            ENOXJsonObjectBuilder oItemsDetailBuilder = new ENOXJsonObjectBuilder();
            oItemsDetailBuilder.add("member", oArrForEachFilter);
            oItemsDetailBuilder.add("totalItems", iInírCount);
            // List Type
            ENOXJsonObjectBuilder oEachFilterBuilder = new ENOXJsonObjectBuilder();
            // Each member echoes the request filter next to its items: {"dsmfg:AssignmentFilter":
            // ..., "dsmfg:MfgItem": {"member": [...], "totalItems": n}}.
            oEachFilterBuilder.add("dsmfg:AssignmentFilter", jsonObject);
            oEachFilterBuilder.add("dsmfg:MfgItem", oItemsDetailBuilder);
            oArr.add(oEachFilterBuilder);
        }
        oLocateOutput.add("totalItems", iTotalCount);
        oLocateOutput.add("member", oArr);
        return oLocateOutput;
    }

    /**
     * Install Dependencies on bom View
     *
     * @param context
     * @param payload
     * @return
     * @throws Exception
     */
    @Override
    public ENOXJsonObjectBuilder getMfgItemInstallDependencies(Context context, JsonObject payload) throws Exception {

        // assemblyid is mandatory and must be a string; it is both the MfgItem read below and the
        // key of its result.
        JsonValue payloadObjectAttr = getValidJsonValueFromPayloadEntry(context, payload, "assemblyid", JsonValue.ValueType.STRING);

        String assemblyId = ((JsonString) payloadObjectAttr).getString();

        // The whole payload, assemblyid included, is converted to a map and handed to the CRUD
        // read as its input.
        Map<String, Object> crsAttrList = JsonUtil.convertJsonObjectToMap(payload);

        if (crsAttrList == null) {
            // throw an exception
            throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context,
                    CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_DATA_INVALID.toString(), ""));
        }
        // INPUT
        List<Map<String, Object>> inputArray = new ArrayList<>();
        Map<String, Object> elementMap = new HashMap<>();

        // Unlike the other CRUD requests in this class, every entry value here is wrapped in a
        // one-element list.
        CommonCRUDProvider crudImportObjs_Prov = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

        // Header Operation
        crudImportObjs_Prov.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Action,
                Arrays.asList(CommonCRUDProvider.Action_Read));
        // define the attrs
        crudImportObjs_Prov.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Select_Attrs,
                Arrays.asList("installDependencies"));
        // define the type
        crudImportObjs_Prov.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Type, Arrays.asList("dsmfg:MfgItem"));

        // define the object ids
        crudImportObjs_Prov.addEntryToCRUDMap(elementMap, CommonCRUDProvider.Id, Arrays.asList(assemblyId));

        // The payload map travels as an "input_payload" entry keyed "installDependencies",
        // matching the attribute selected above.
        crudImportObjs_Prov.addEntryToCRUDMap(elementMap, "input_payload", Arrays.asList(
                new AbstractMap.SimpleImmutableEntry<String, Object>("installDependencies", crsAttrList)));
        // Finalize

        inputArray.add(elementMap);
        crudImportObjs_Prov.invokeAdd(inputArray);
        // Status is checked after both add and save; a failure becomes a 400 with the provider's
        // status message.
        if (crudImportObjs_Prov.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            // push error
            throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context,
                    crudImportObjs_Prov.getStatusMessage()));
        }

        crudImportObjs_Prov.invokeSave();
        if (crudImportObjs_Prov.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
            // push error
            throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context,
                    crudImportObjs_Prov.getStatusMessage()));
        }

        // OUTPUT
        Map<String, Map<String, Object>> pID_Map_2 = crudImportObjs_Prov.getMapOfAttributesByPId();
        // The result is looked up by assemblyId exactly as given, so it has to match the key the
        // provider uses, a physical id.
        Map<String, Object> objMap = pID_Map_2.get(assemblyId);

        ENOXJsonObjectBuilder jobj = new ENOXJsonObjectBuilder();
        // Only the installDependencies value of the result is returned, its keys becoming the
        // top-level keys of the response.
        jobj.add((Map) objMap.get("installDependencies"));

        return jobj;

    }

    /**
     * Checks both type pairs and returns the resource id
     *
     * @param context
     * @param query_type
     * @param strResourceId
     * @return
     */
    @Override
    public String readContentTypeObject(Context context, String sFullType_stripped, String sFullMimeType_stripped,
                                        String query_type, String strResourceId) throws Exception {
        // The first check pairs the stripped type with its MIME type, the second the query type
        // with the resource id; either failure gives the same 404 URINotFound.
        if (!CommonMiscUtil.checkClassesTypes(context, sFullType_stripped, sFullMimeType_stripped)) {
            throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context,
                    "CRS.internal.URINotFound", new String[] {}));
        }

        if (!CommonMiscUtil.checkClassesTypes(context, query_type, strResourceId)) {
            throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context,
                    "CRS.internal.URINotFound", new String[] {}));
        }

        // On success the resource id is returned unchanged; nothing is read from the database here
        // beyond the two checks.
        return strResourceId;

    }

    // PROGRESSIVE EXPAND
    public Response progressiveExpandMfgItem(Context ctx, HttpServletRequest httpRequest, String physicalObjectId,
                                             String type, Set<String> fields, JsonObject inputPayload) throws Exception {
        // Start time for the debug timing logged on the result-builder path only.
        long starttime = System.currentTimeMillis();

        // Prepare Masks Registry
        dsmfgStructureViewMasksDefnRegistry structureMasksRegistry = new dsmfgStructureViewMasksDefnRegistry(ctx);

        // Here type carries a mask name: null, empty or the generic MfgItem default mask are
        // replaced by dsmfg:MfgItem.ExpandMask.Default.V1.
        if (type == null || type.isEmpty() || type.equals("dsmfg:MfgItemMask.Default")) {
            type = "dsmfg:MfgItem.ExpandMask.Default.V1";
        }

        // Mask Sanity Check
        if (!structureMasksRegistry.isMaskAllowed(type)) {
            // Masks the registry does not allow fail with 400 MaskNotFound before any expansion
            // starts.
            throw new ENOXException(400, CommonResourceUtil.getENOInternalResourceHandler()
                    .getTranslation(ctx, "CRS.internal.MaskNotFound", new String[] {}));
        }

        // Now Based on Mask
        if (!type.equals("dsmfg:MfgItem.ExpandMask.Default")) {
            // Every allowed mask except the exact dsmfg:MfgItem.ExpandMask.Default, the V1 default
            // chosen above included, takes this result-builder path; e.g. a null type ends here.
            StructureViewCVExpandV2ResultBuilderImpl expandPS = new StructureViewCVExpandV2ResultBuilderImpl(ctx,
                    httpRequest, type, structureMasksRegistry, dsmfgResourceUtil.getResourceHandler(),
                    Arrays.asList(physicalObjectId), inputPayload);

            // The cap of 10000 occurrences is checked before the expand result is built, on both
            // paths.
            expandPS.checkTotalOccCountIsLessThanAllowed(10000L);

            // The builder's status code and JSON string are wrapped into the Response directly.
            Response res = Response.status(expandPS.getStatusCode())
                    .entity(expandPS.getExpandResult(null, null).getJSONObjectString()).build();
            _logger.debug(
                    "dsmfgNavigationImpl_v1::progressiveExpandMfgItem(): Total time : " + String.valueOf((System.currentTimeMillis() - starttime)));
            return (res);
        } else {
            // Only a caller naming dsmfg:MfgItem.ExpandMask.Default explicitly reaches this path,
            // where the expand object builds its own Response.
            StructureViewCVExpandV2 expandPS = new StructureViewCVExpandV2(ctx, httpRequest, type,
                    structureMasksRegistry, dsmfgResourceUtil.getResourceHandler(),
                    Arrays.asList(physicalObjectId), inputPayload);

            expandPS.checkTotalOccCountIsLessThanAllowed(10000L);
            return (expandPS.getResponseFromCVExpandV2());
        }

    }

    /**
     * @param ctx
     * @param physicalObjectIds
     * @param mask
     * @param fields
     * @return
     * @throws Exception
     */
    @Override
    public Object bulkFetchMfgItems(Context ctx, HttpServletRequest httpRequest,
                                    JsonArray physicalObjectIdsPayloadArray, String type, String mask, Set<String> fields) throws Exception {
        // Reads through the index database (DB_Index) rather than DB_3DSpace used elsewhere in
        // this class, with dsmfg field definitions; CRUDNavigationUtil fills in all items.
        CRUDNavigationUtil crudNavUtil = new CRUDNavigationUtil(ctx, httpRequest,
                CommonCRUDProvider.CRUDVersion.CRUD_VERSION_MBOM, CommonCRUDProvider.DB_Index,
                dsmfgResourceUtil.getResourceHandler(), type, physicalObjectIdsPayloadArray, mask, fields,
                new dsmfgStructureViewFieldsDefnRegistry());

        return (crudNavUtil.fillUpAllItemsData());
    }

    @Override
    public ENOXJsonObjectBuilder getMfgItemRealizedChanges(Context context, JsonObject inputPayload) throws Exception {
        // The cache instance is obtained for this context and shared by the payload parser and the
        // fetcher below.
        dsmfgCacheUtil cache = dsmfgCacheUtil.getCacheUtilInstance(context);
        // Parsing checks the request and yields the change action id and the where and what
        // filters used by the fetcher.
        ParseValidateRealizedChangesRequestPaylod payloadObj = new ParseValidateRealizedChangesRequestPaylod(context,
                dsmfgResourceUtil.getResourceHandler(), cache, null, null, inputPayload);

        // Fetch from DB and build response
        RealizedChangesFetchandBuild sResp = new RealizedChangesFetchandBuild(context,
                payloadObj.getChangeActionId(), payloadObj.getListFilterWhereDBTypes(),
                payloadObj.getListFilterWhatDBTypes(), payloadObj.getListFilterWhereObjectIds(), cache);

        // The fetcher reads from the database and holds the final response, which is returned as
        // built.
        return sResp.getFinalResponse();
    }

    /**
     * To return All Contents....
     */

    @Override
    public Object readAllContentTypes(Context ctx, String sFullType_stripped, String sFullMimeType_stripped, String query_type,
                                      int first, int count, String strResourceId, Set<String> fields) throws Exception {
        // Delegates to the shared content-type reader, passing the paging values, a fixed 10 and
        // this module's translation handler.
        return CommonMiscUtil.readAllContentTypes(ctx, sFullType_stripped, sFullMimeType_stripped, query_type, first, count,
                strResourceId, fields, 10,
                dsmfgResourceUtil.getResourceHandler());

    }

}
