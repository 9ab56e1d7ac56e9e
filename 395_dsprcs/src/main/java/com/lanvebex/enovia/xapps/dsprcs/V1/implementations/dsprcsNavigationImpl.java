package com.lanvebex.enovia.xapps.dsprcs.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonNavigationImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRUDNavigationUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.delmia.ppr.nav.realizedChanges.ParseValidateRealizedChangesRequestPaylod;
import com.lanvebex.delmia.ppr.nav.realizedChanges.RealizedChangesFetchandBuild;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewCVExpandV2;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewCVExpandV2ResultBuilderImpl;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewExpandDynamicMaskImpl;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewIndexMaskResultBuilderImpl;
import com.lanvebex.delmia.ppr.nav.utils.DELDBQueryUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.delmia.ppr.nav.utils.LocateHelper;
import com.lanvebex.delmia.ppr.nav.utils.LocateParserValidator;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsCacheUtil;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsConstants;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsNavigationHelper;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsPayloadUtil;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsStructureViewFieldsDefnRegistry;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsStructureViewMasksDefnRegistry;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation;
import com.lanvebex.enovia.xapps.exception.ENOXException;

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
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Navigation functions for processes
 */
public class dsprcsNavigationImpl extends CRSCommonNavigationImpl implements IdsprcsNavigation {
  private static final XLogger _logger  = XLoggerFactory.getXLogger("DELXMfgProcessERServicesLog");
  
  public dsprcsNavigationImpl()
  {
    super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_PROCESS, dsprcsResourceUtil.getResourceHandler());
  }

  
  //------------------------------------------------------------------------------------------------  
  // Methods to support Read Operations (Object and Types)
  //------------------------------------------------------------------------------------------------
  /*
   * Read corresponding to Read Request to do the CRUD of Primary Capable Resource type from 3DSpace DB
   * Inputs: ref-id, entry and output fields (no index from the SPDT)
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#readPrimaryCapableResource(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String readPrimaryCapableResource(Context ctx, String id, String atts, String filters) throws Exception
  {
    // The id is not checked here. Only the type described by atts and filters is validated, and a
    // match just echoes atts back.
    if (CommonMiscUtil.checkSupportedType(ctx, atts, filters) == false) {
      throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.URINotFound"));
    }
    
    return atts;
  }
  
  /*
   * Read corresponding to Read Request to do the CRUD of TimeConstraint type from 3DSpace DB
   * Inputs: ref-id, entry and output fields (no index from the SPDT)
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#readTimeConstraint(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String readTimeConstraint(Context ctx, String id, String atts, String filters) throws Exception
  {
    if (CommonMiscUtil.checkSupportedType(ctx, atts, filters) == false) {
      throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.URINotFound"));
    }
    
    return atts;
  }
  
  /*
   * Read corresponding to Read Request to do the CRUD of ItemSpecification type from 3DSpace DB
   * Inputs: ref-id, entry and output fields (no index from the SPDT)
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#readItemSpecification(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public String readItemSpecification(Context ctx, String id, String atts, String filters) throws Exception
  {
    if (CommonMiscUtil.checkSupportedType(ctx, atts, filters) == false) {
      throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.URINotFound"));
    }
    
    return atts;
  }
  
  /*
   * Read Manufacturing Process (Bills and Instances) - with Mask
   * 
   * @steps (for Mask Default, 1 CRUDv2 processing) (for Index Mask, 1 CRUDv2 processing)
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#readMfgProcess(matrix.db.Context, java.lang.String, java.lang.String, java.util.Set)
   */
  @Override
  public Object readMfgProcess(Context ctx, String id, String maskURI, Set<String> qp) throws Exception
  {
    // The registry is built for each call from the current context, so which masks are allowed
    // depends on that context.
    dsprcsStructureViewMasksDefnRegistry _masksReg = new dsprcsStructureViewMasksDefnRegistry(ctx);
    // When the mask is not allowed, the bare id is returned rather than an error, so callers get a
    // String instead of a built result.
    if (_masksReg.isMaskAllowed(maskURI))
    {
      StructureViewIndexMaskResultBuilderImpl indexBuilder = new StructureViewIndexMaskResultBuilderImpl(ctx, maskURI, _masksReg);
      return indexBuilder.getIndexMaskResult(Arrays.asList(new String[]{id}));
    }
    else
    {
      return id;
    }
  }
  
  
  //------------------------------------------------------------------------------------------------  
  // Methods to support BULK Read 
  //------------------------------------------------------------------------------------------------
  
  /*
   * Bulk Read Types (IdsprcsNavigation)
   * 
   * Bulk fetch of any Navigation Type supported to bulk read its data
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#bulkFetchMfgProcess(matrix.db.Context, jakarta.servlet.http.HttpServletRequest, jakarta.json.JsonArray, java.lang.String, java.lang.String, java.util.Set)
   */
  @Override
  public Object bulkFetchMfgProcess(Context context, HttpServletRequest request, JsonArray jsonArrParams, 
      String dbName, // in case there are more than one DB, choose it here
      String mask,  // mask to bulk fetch particular attribute details, can be null if to fetch only the id of sub-types (only for bulk fetch versions)
      Set<String> qp)  throws Exception
  {
    CRUDNavigationUtil navUtil = new CRUDNavigationUtil(context, request, CommonCRUDProvider.DB_Index,
        dsprcsResourceUtil.getResourceHandler(), dbName,
        jsonArrParams, mask, qp,
        // passing field registry for this CRS type
        new dsprcsStructureViewFieldsDefnRegistry());
    
    
    return navUtil.fillUpAllItemsData();
  }
  
  //------------------------------------------------------------------------------------------------  
  // Methods to support LOCATE 
  //------------------------------------------------------------------------------------------------
  /**
   * Locate any Navigation Type (with Paging Index)
   * This powers the multi-type behavior
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#
   * locateMfgProcess(matrix.db.Context, int, int, java.lang.String,
   * java.util.Set, jakarta.json.JsonObject)
   */
  @Override
  public ENOXJsonObjectBuilder locateMfgProcess(Context pContext, int startIndex, int pageSize, String locateMask,
      Set<String> pQueryParameters, JsonObject pPayload) throws Exception {
    // The parser runs the search with the given paging and the "dsprcs:MfgProcessMask.Default"
    // mask. It allows only the listed from/to relations and the two named reference types, and 10
    // is passed as its final limit argument.
    LocateParserValidator parser = new LocateParserValidator(pContext,
        dsprcsResourceUtil.getResourceHandler(), startIndex, pageSize, null, "dsprcs:MfgProcessMask.Default",
        pPayload, "", dsprcsConstants.listSupportedNavFromRel, dsprcsConstants.listSupportedNavToRel,
        "DELLmiPPRSystemReference@@@DELLmiHeaderWorkPlanReference", 10);

    List<String> outputList = new ArrayList<String>();

    // get the output
    outputList = parser.getSearchResults();
    ENOXJsonObjectBuilder fabJson = new ENOXJsonObjectBuilder();
    ENOXJsonArrayBuilder fabJsonArr =  new ENOXJsonArrayBuilder();
    ENOXJsonObjectBuilder memberJson = null;

    boolean isLocateMaskUTC = false;

    // Only this exact mask string turns on UTC handling. Any other value, or null, leaves dates in
    // the default form for instances, item specs and primary capable resources.
    if (locateMask != null && locateMask.compareTo("dsprcs:MfgProcess.LocateMask.utc") == 0){
      isLocateMaskUTC = true;
    }

    // get the list of scope resources/itemspecs for this.
    Map<String, List<String>> listFabScopedResources = new HashMap<>();
    Map<String, List<String>> listFabScopedIS = new HashMap<>();
    Map<String, List<JsonObject>> listFabScopedInstances = new HashMap<>();
    // These bulk lookups run once for the whole result page and only for the requested content
    // types. This keeps the per-fab loop from querying each type again for every id. With an empty
    // search result they are skipped and every map stays empty.
    if(outputList.size() > 0){
      // A "dsrsc:ScopeLink" request fills the scoped-resource map. Without it, the map stays empty
      // and is never read, because the matching block in the loop uses the same test.
      if (parser.getlistOfTypesToReturn().contains("dsrsc:ScopeLink")){
        listFabScopedResources = LocateHelper.getContentListFromListParentRef(pContext, outputList, "dsprcs:MfgProcess", "listScopedResources", dsprcsResourceUtil.getResourceHandler() );
      }
      if (parser.getlistOfTypesToReturn().contains("dsprcs:ItemSpecification")){
        listFabScopedIS = LocateHelper.getContentListFromListParentRef(pContext, outputList, "dsprcs:MfgProcess", "listScopedItemSpecConnectionID", dsprcsResourceUtil.getResourceHandler());
      }
      if (parser.getlistOfTypesToReturn().contains("dsprcs:MfgProcessInstance")){
        listFabScopedInstances = LocateHelper.getWhereUsedResponse(pContext, CommonCRUDProvider.CRUDVersion.CRUD_VERSION_PROCESS, outputList, "dsprcs:MfgProcessInstanceMask.Default", "dsprcs:MfgProcessInstance", isLocateMaskUTC);
      }
    }
    
    // Each top-level process becomes one member. totalItems is the size of this page of results,
    // not a count over all pages.
    for (int fabCount = 0 ; fabCount < outputList.size() ; fabCount++) {
      String fabId = outputList.get(fabCount);

      //Toplevel id and href
      memberJson = ObjectReferenceUtil.getReferencedObject(pContext, fabId);
      memberJson.add("id", fabId);
      
      
      //Instance Where Used
      if (parser.getlistOfTypesToReturn().contains("dsprcs:MfgProcessInstance")){
        int instanceCount = 0;
        ENOXJsonArrayBuilder instanceJsonArr  =  new ENOXJsonArrayBuilder();
        List<JsonObject> listWhereUsed = null;
        // A fab id may have no where-used entry or a null list. In both cases the member array
        // stays empty and totalItems is 0, so the key is always present in the output.
        if ((listFabScopedInstances != null) && listFabScopedInstances.containsKey(fabId) && listFabScopedInstances.containsKey(fabId)) {
          listWhereUsed = listFabScopedInstances.get(fabId);
          if(listWhereUsed != null){
            instanceCount = listWhereUsed.size();
            instanceJsonArr = LocateHelper.getJsonArrayBuilderFromJsonObjectList(listWhereUsed);
          }
        }
        ENOXJsonObjectBuilder instanceJsonObj = new ENOXJsonObjectBuilder();
        instanceJsonObj.add("member", instanceJsonArr);
        instanceJsonObj.add("totalItems", instanceCount);
        memberJson.add("dsprcs:MfgProcessInstance", instanceJsonObj);
      }
      
      // Logical Item Specification
      if (parser.getlistOfTypesToReturn().contains("dsprcs:ItemSpecification")){
        List<String> itemSpec = new ArrayList<String>();
        // A process with no scoped item specifications keeps an empty list, which gives an empty
        // member array and totalItems 0.
        if(listFabScopedIS.containsKey(fabId)){
          itemSpec = listFabScopedIS.get(fabId);
        }

        ENOXJsonArrayBuilder itemSpecJsonArr  =  new ENOXJsonArrayBuilder();
        for (int itemSpecCount = 0 ; itemSpecCount < itemSpec.size() ; itemSpecCount++) {
          String footprintId = itemSpec.get(itemSpecCount);

          String typeOfContent = "dsprcs:ItemSpecification";
          Map<String, Object> referencedObject = ObjectReferenceUtil.getReferencedObjectPropertiesEx_NonCRS(pContext, fabId, footprintId, typeOfContent);
          Map<String, Object> objectLevelAttrs = LocateHelper.getObjectUsingMaskWithReference(pContext, fabId, footprintId, "dsprcs:ItemSpecificationMask.Default", typeOfContent, dsprcsConstants.listItemSpecRefAttr, isLocateMaskUTC);
          // Mask-level attributes are put in last, so where a key clashes they overwrite the base
          // reference properties.
          referencedObject.putAll(objectLevelAttrs);
          itemSpecJsonArr.add(referencedObject);
        }
        ENOXJsonObjectBuilder itemSpecJsonObj = new ENOXJsonObjectBuilder();
        itemSpecJsonObj.add("member", itemSpecJsonArr);
        itemSpecJsonObj.add("totalItems", itemSpec.size());
        memberJson.add("dsprcs:ItemSpecification", itemSpecJsonObj);
      }
      
      // Primary capable resources are not prefetched in bulk. There is one database query per
      // process here, so cost grows with page size.
      if (parser.getlistOfTypesToReturn().contains("dsprcs:PrimaryCapableResource")) {
        //fetch primary capable resources next.
        List<String> vPCR = DELDBQueryUtil.getAllContentIds(pContext, fabId, "dsprcs:PrimaryCapableResource");
        ENOXJsonArrayBuilder vPCRJsonArr  =  new ENOXJsonArrayBuilder();
        for(int vPCRCount = 0;vPCRCount < vPCR.size();vPCRCount++) {
          String vPCRid = vPCR.get(vPCRCount);

          String typeOfContent = "dsprcs:PrimaryCapableResource";
          Map<String, Object> referencedObject = ObjectReferenceUtil.getReferencedObjectPropertiesEx_NonCRS(pContext, fabId, vPCRid, typeOfContent);
          Map<String, Object> objectLevelAttrs = LocateHelper.getObjectUsingMaskWithReference(pContext, fabId, vPCRid, "dsprcs:PrimaryCapableResourceMask.Default", typeOfContent, dsprcsConstants.listPrimaryCapRefAttr, isLocateMaskUTC);          
          referencedObject.putAll(objectLevelAttrs);
          vPCRJsonArr.add(referencedObject);
        }
        ENOXJsonObjectBuilder vPCRJsonObj = new ENOXJsonObjectBuilder();
        vPCRJsonObj.add("member", vPCRJsonArr);
        vPCRJsonObj.add("totalItems", vPCR.size());
        memberJson.add("dsprcs:PrimaryCapableResource", vPCRJsonObj);
      }
      
      if (parser.getlistOfTypesToReturn().contains("dsrsc:ScopeLink")) {
        //fetch scope resources next.
        List<String> listResources = new ArrayList<String>();
        if(listFabScopedResources.containsKey(fabId)){
          listResources = listFabScopedResources.get(fabId);
        }
        ENOXJsonArrayBuilder resourceJsonArr  =  new ENOXJsonArrayBuilder();
        for(int resourceCount = 0;resourceCount < listResources.size();resourceCount++) {
          String resourceid = listResources.get(resourceCount);
          ENOXJsonObjectBuilder memberJsonResource = new ENOXJsonObjectBuilder();

          // resource under scope, referenced by its public URI
          memberJsonResource.add("resource", ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(pContext, 1, resourceid));
          resourceJsonArr.add(memberJsonResource);
        }
        ENOXJsonObjectBuilder resourceJsonObj = new ENOXJsonObjectBuilder();
        resourceJsonObj.add("member", resourceJsonArr);
        resourceJsonObj.add("totalItems", listResources.size());
        memberJson.add("dsrsc:ScopeLink", resourceJsonObj);
      }
      fabJsonArr.add(memberJson);
    }

    // member of
    fabJson.add("member", fabJsonArr);
    fabJson.add("totalItems", outputList.size());
    return fabJson;
  }
  
  
  // method to read the payload and call expand
  public String expandMfgProcess_v1(Context ctx, String expandMaskURI, JsonObject jsonInput) throws Exception
  {
    // The "dsprcs" context is registered before the expand runs, so the whole expand works under
    // that registration.
    CommonMiscUtil.registerENOXContext(ctx, "dsprcs");
    return expandMfgProcess(ctx, expandMaskURI, jsonInput).getJSONObjectString();
  }
  
  
  /**
   * Expand of Manufacturing Process
   * 
   * Expand with Mask URI - using CRUDv4
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#expandMfgProcess(matrix.db.Context, java.lang.String, jakarta.json.JsonObject)
   */
  @Override
  public ENOXJsonObjectBuilder expandMfgProcess(Context ctx, String expandMaskURI, JsonObject jsonInput) throws Exception
  {
    // extract the "id" of high-level Manufacturing Process provided by user here
    String id = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(ctx, jsonInput, "id", JsonValue.ValueType.STRING)).getString();
 
    // this is a single expand (just for 1 object)

    dsprcsStructureViewMasksDefnRegistry _masksReg = new dsprcsStructureViewMasksDefnRegistry(ctx);
    // A null or empty mask falls back to the structure and work-instruction occurrence index mask;
    // the registry still has to allow it.
    if (expandMaskURI==null || expandMaskURI.isEmpty())
    {
      // default mask, if one was not sent
      expandMaskURI = "dsprcs:MfgProcessMask.StructureAndWKI.OccurrenceView.Index";
    }
    if (_masksReg.isMaskAllowed(expandMaskURI))
    { 
      StructureViewExpandDynamicMaskImpl pdu = new StructureViewExpandDynamicMaskImpl(ctx, expandMaskURI, _masksReg);
      
      String selectPredicate = null;  // may have to extract this from payload
      
      // The helper gives the named expand parameters, each as a list of values.
      Map<String, List<Object>> expandRequestParameters = dsprcsNavigationHelper.getCRUDv4ExpandParametersFromPayload(jsonInput);
      
      ENOXJsonObjectBuilder resultJson = pdu.getDynamicMaskExpandResult(Arrays.asList(new String[]{id}), jsonInput, selectPredicate, expandRequestParameters);
      
      return resultJson;      
    }
    else
    {
      // we process one-by-one, so this can be treated as not found
      throw new ENOXException(400, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.MaskNotFound"));
    }
    
  }

  
  //------------------------------------------------------------------------------------------------  
  // Methods to support Context Scope
  //------------------------------------------------------------------------------------------------
  /**
   * Set the attribute and return the Context Scope Info
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#getContextScope(matrix.db.Context, jakarta.json.JsonObject)
   */
  @Override
  public ENOXJsonObjectBuilder getContextScope(Context ctx, JsonObject contScopInput) throws Exception
  {
    String id = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(ctx, contScopInput, "refid", JsonValue.ValueType.STRING)).getString();

    Map<String, Object> payloadCRUDMap = new HashMap<>();
    
    Map<String, JsonValue> isValidPayloadData = JsonUtil.convertJsonObjectToMap(contScopInput);
    // A payload that cannot be turned into a map is rejected with 400 before any CRUD work starts.
    if (isValidPayloadData == null) {
      throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(ctx,
          CommonResourceUtil.COMMON_NLS_KEY.LOCATE_PAYLOAD_DATA_INVALID.toString(), ""));
    }
      
    List<Map<String, Object>> listCRUDMapsForReading = new ArrayList<>();
    HashMap crudJSONMapFormat = new HashMap<>();
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, ctx);

    // The CRUD map expects each entry as a list, even when it holds a single value.
    crudProvider.addEntryToCRUDMap(crudJSONMapFormat, CommonCRUDProvider.Action,
        Arrays.asList(CommonCRUDProvider.Action_Read)); // CRUD Map requires
                                          // CRUD Actions
                                          // mapped as List
    // Select attribute for context scope
    crudProvider.addEntryToCRUDMap(crudJSONMapFormat, CommonCRUDProvider.Select_Attrs,
        Arrays.asList("getContextScope"));
    crudProvider.addEntryToCRUDMap(crudJSONMapFormat, CommonCRUDProvider.Type,
        Arrays.asList("dsprcs:MfgProcess"));
    crudProvider.addEntryToCRUDMap(crudJSONMapFormat, CommonCRUDProvider.Id,
        Arrays.asList(id));
    // The whole payload is passed under the "getContextScope" key, so the CRUD layer can set the
    // attribute and build the scope from the same data.
    crudProvider.addEntryToCRUDMap(crudJSONMapFormat, "input_payload",
        Arrays.asList(new AbstractMap.SimpleImmutableEntry<>("getContextScope", isValidPayloadData)));
    
    
    listCRUDMapsForReading.add(crudJSONMapFormat);
    // The request goes through the add path but is marked as a Read action. Status is checked
    // after add and again after save, and either failure becomes 400 with the provider's message.
    crudProvider.invokeAdd(listCRUDMapsForReading);
    
    if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
      // throw exception if there is any error returned by CRUD while
      // parsing
      throw new ENOXException(400,    
          dsprcsResourceUtil.getTranslationForErrorCode(ctx, crudProvider.getStatusMessage()));
    }
    
    crudProvider.invokeSave();
    if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
      // throw exception if there is any error returned by CRUD while
      // saving
      throw new ENOXException(400,    
          dsprcsResourceUtil.getTranslationForErrorCode(ctx, crudProvider.getStatusMessage()));
    }
  
    //get the context scope response data
    Map<String, Object> contextScopeMap  = (Map<String, Object>) crudProvider.getMapOfAttributesByPId().get(id);

    ENOXJsonObjectBuilder resultJson = new ENOXJsonObjectBuilder();
    ENOXJsonArrayBuilder memberJsonArr = new ENOXJsonArrayBuilder();
    memberJsonArr.add(contextScopeMap.get("getContextScope"));
    resultJson.add("member", memberJsonArr);
    return resultJson;
  }
  //beg- Optimized Progressive Expansion for Instances
  @Override
  public Response progressiveExpandMfgProcess(Context ctx, String id, String expandMaskURI, Set<String> selectMaskAttrs,
      JsonObject njsonInput) throws Exception
  {
    // Enhancement to optimized performance of bulk expansion of instances with payload
    Response Response = null;
    // The start time is taken before mask resolution, so the logged duration also covers the
    // registry lookup and payload parsing.
    long startTime = System.currentTimeMillis();
    // this is a single level bulk expand.

    dsprcsStructureViewMasksDefnRegistry _masksReg = new dsprcsStructureViewMasksDefnRegistry(ctx);
    // A missing, empty or public default mask is swapped for the internal "ExpandMask.Default.V1"
    // mask before the allow check, so all three cases expand the same way.
    if (expandMaskURI == null || expandMaskURI.isEmpty() || expandMaskURI.equals("dsprcs:MfgProcessMask.Default"))
    {
      // if default, then change to internal
      expandMaskURI = "dsprcs:MfgProcess.ExpandMask.Default.V1";
    }
    if(!_masksReg.isMaskAllowed(expandMaskURI))
    {
      // we process one-by-one, so this can be treated as not found
      throw new ENOXException(400, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(ctx, "CRS.internal.MaskNotFound"));
    }
    // Only the exact "dsprcs:MfgProcess.ExpandMask.Default" mask takes the compressed-result path.
    // Because of the swap above, a null or public default mask never reaches this branch; it falls
    // to the regular builder below.
    if(expandMaskURI.equals("dsprcs:MfgProcess.ExpandMask.Default")){
      //method using compressedResult file for optimization
      StructureViewCVExpandV2 expand = new StructureViewCVExpandV2(ctx, expandMaskURI, _masksReg, dsprcsResourceUtil.getResourceHandler(),
          Arrays.asList(new String[]{id}), // list of PCP of MVL ids
          njsonInput); // payload

      // Expansion stops here when the occurrence count for this single root is over 10000, before
      // any result is built.
      expand.checkTotalOccCountIsLessThanAllowed(10000L); // limit in highest volume record set
      
      // This branch returns straight away, so the timing debug line at the end is logged only for
      // the regular-builder path.
      return expand.getResponseFromCVExpandV2();
    }
    else{
     
      //slow way of expansion using regular ways.
      Map<String, List<Object>> expandRequestParameters = dsprcsNavigationHelper
          .getProgressiveExpandParametersFromPayload(ctx, njsonInput);
  
      String selectPredicate = null;
  
      StructureViewCVExpandV2ResultBuilderImpl cvpdu = new StructureViewCVExpandV2ResultBuilderImpl(ctx, expandMaskURI, _masksReg, dsprcsResourceUtil.getResourceHandler(),
          Arrays.asList(new String[]{id}), // list of PCP of MVL ids
          njsonInput); // payload
      
      // The same 10000 occurrence limit applies on the regular path, so both branches reject
      // oversize structures alike.
      cvpdu.checkTotalOccCountIsLessThanAllowed(10000L); // limit in highest volume record set
  
      ENOXJsonObjectBuilder result = cvpdu.getExpandResult(selectPredicate, expandRequestParameters);
      // The HTTP status comes from the result builder, not a fixed 200, so a partial or failed
      // expand keeps the builder's own code.
      Response = Response.status(cvpdu.getStatusCode()).entity(result.getJSONObjectString()).build();
    }

    
    long endTime = System.currentTimeMillis();
    long processingTime = endTime - startTime;
    _logger.debug("dsprcsNavigationImpl::progressiveExpandMfgProcess(): Total time : "+String.valueOf(processingTime));
    return Response;
  }
  //end- Optimized Progressive Expansion for Instances

    
  /**
   * Read Content (TBD: Parent, Once Instance is added) Object Type List
   * 
   * Note: All query parameters need to be explictly passed in the method signature
   * Note: pageIndex and pageSize is exception to default values if 0 (as getting them to be optional was tricky)
   * 
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#readAllContentTypes(matrix.db.Context, java.lang.String, java.lang.String, java.lang.String, int, int, java.lang.String, java.util.Set)
   */
  @Override
  public Object readAllContentTypes(Context context, String publicType, String parentName, String childName, 
      int pageIndex,  // default is 0, 
      int pageSize, // default is 0
      String listFilter, // "all", "lastVersion", etc (Optional, pass null is not used)
      Set<String> queryParams)  throws Exception // these are additional name-value pairs passed as query parameters, that can be optional processed by this API
  {
    
    
    // The page index and size are passed through unchanged, and the 10 is forwarded to the shared
    // helper with them.
    return CommonMiscUtil.readAllContentTypes(context, publicType, parentName, childName, pageIndex, pageSize, listFilter, queryParams, 10, dsprcsResourceUtil.getResourceHandler());
  }
  
  @Override
  public String readContentTypeObject(Context context, String parentType, String parentName, String childType, String childName)
      throws ENOXException, Exception
  {
    // Parent and child are checked separately; either unknown pair gives 404, and only the child
    // name is returned.
    if (CommonMiscUtil.checkClassesTypes(context, parentType, parentName) == false) {
      throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound"));
    }
    
    if (CommonMiscUtil.checkClassesTypes(context, childType, childName) == false) {
      throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound"));
    }
    
    return childName;
  }

  /**
   * Get the realized changes associated with Manufacturing Process
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#getMfgProcessRealizedChanges(matrix.db.Context, jakarta.json.JsonObject)
   */
  
  @Override
  public ENOXJsonObjectBuilder getMfgProcessRealizedChanges(Context context, JsonObject searchRequestPayload) throws Exception{
    //create an instance of the Cache Util
    dsprcsCacheUtil cacheUtil = dsprcsCacheUtil.getCacheUtilInstance(context);
    
    //create an instance of the ParseValidateRealizedChangesRequestPaylod class
    ParseValidateRealizedChangesRequestPaylod parseObject = new ParseValidateRealizedChangesRequestPaylod(context, dsprcsResourceUtil.getResourceHandler(), cacheUtil, null, null,searchRequestPayload);
    
    //create an instance of the Realized Changes
    RealizedChangesFetchandBuild realizedChanges = new RealizedChangesFetchandBuild(context, parseObject.getChangeActionId(), parseObject.getListFilterWhereDBTypes(), 
                                                                                    parseObject.getListFilterWhatDBTypes(), parseObject.getListFilterWhereObjectIds(),
                                                                                    cacheUtil);
    
    ENOXJsonObjectBuilder result = realizedChanges.getFinalResponse();
     
    return result;
  }
  
  /**
   * Get the Enterprise attribute definition
   * (non-Javadoc)
   * @see com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsNavigation#getEnterpriseAttributeDefinition(matrix.db.Context)
   */
  @Override
  public ENOXJsonObjectBuilder getEnterpriseAttributeDefinition(Context context) throws MatrixException {
    
    // Definitions are fetched for these four extension names in this order, and each list is added
    // as one nested array entry.
    String[] attrNames = {"XP_DELLmiWorkPlanSystemReference_Ext",
                          "XP_DELLmiWorkPlans_Ext",
                          "XP_DELLmiHeaderOperationReference_Ext",
                          "XP_DELLmiHeaderOperations_Ext"};
    
    ENOXJsonArrayBuilder listOfAttributes = new ENOXJsonArrayBuilder();
    
    int amountOfDefinitions = 0;
    for (String attribute : attrNames) {
      List<Map<String, Object>> details = EnterpriseAttributesUtil.getEnterpriseAttributeDefinition(context, attribute);
      listOfAttributes.add(details);
      // totalItems counts the individual definitions, not the four groups. For example, group
      // sizes 2, 0, 3 and 1 give totalItems 6 while member has 4 entries.
      amountOfDefinitions+=details.size();
    }
    
    ENOXJsonObjectBuilder finalResult = new ENOXJsonObjectBuilder();
    
    finalResult.add("totalItems", amountOfDefinitions);
    finalResult.add("member", listOfAttributes);
    
    return finalResult;
  }
  
}
