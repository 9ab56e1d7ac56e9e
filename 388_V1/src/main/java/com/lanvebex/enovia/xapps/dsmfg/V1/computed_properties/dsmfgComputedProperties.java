/*
 * Resolves manufacturing-item related computed properties into JSON reference objects or maps
 * keyed by the caller's ids, each annotated method answering one or more property names. Many
 * methods build read templates, hand them to a fresh CommonCRUDProvider through invokeAdd then
 * invokeSave, and only then read results with getMapOfAttributesByPId. Where generated temporary
 * ids are used, getIdFromTempId translates them back. Other methods query connections directly
 * with MQL print commands and split the pipe-delimited dump, or build references for a whole id
 * set at once with DELPPRLinkableData. A large group of one-line methods delegates
 * enterprise-attribute reads to EnterpriseAttributesUtil, and the only shared state is the static
 * map from continuous-quantity attribute keys to dimension type names used by the two
 * continuous-quantity methods.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.computed_properties;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.DELPPRLinkableData;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewHelper;
import com.lanvebex.delmia.ppr.nav.structure_view.inputParamAttrKey;
import com.lanvebex.delmia.ppr.nav.utils.NavBusUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperties;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.version;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dsmfg.V1.implementations.dsmfgNavigationImpl_v1;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.mbom.itf.IMBOMDataMaterializationCnxNavItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMExtensionMngt;
import com.lanvebex.platform.model.mbom.services.MBOMDataMaterializationCnxProvider;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AttributeWithUnits;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Provides the implementation of computed properties for the dsmfg namespace
 */
public class dsmfgComputedProperties {

  /**
   * The logger
  */
  private static final XLogger _logger = XLoggerFactory.getXLogger("DELXMfgItemERServicesLog");

  /**
   * Map associating each continuous quantity attribute key with its
   * IMBOMExtensionMngt.DELDimensionType name.
   */
  private static Map<String, String> _contQuantityAttrKeyItfAttrMap;

  static {
    // Four keys, one per continuous-quantity extension (area, length, mass, volume). The key set
    // doubles as the attribute list requested from instances and continuous function references.
    // Since HashMap keeps no order, lists built from keySet() have no fixed order either.
    _contQuantityAttrKeyItfAttrMap = new HashMap<String, String>();
    _contQuantityAttrKeyItfAttrMap.put("DELFmiContQuantity_Area.V_ContQuantity", IMBOMExtensionMngt.DELDimensionType.AREA.toString());
    _contQuantityAttrKeyItfAttrMap.put("DELFmiContQuantity_Length.V_ContQuantity",
        IMBOMExtensionMngt.DELDimensionType.LENGTH.toString());
    _contQuantityAttrKeyItfAttrMap.put("DELFmiContQuantity_Mass.V_ContQuantity", IMBOMExtensionMngt.DELDimensionType.MASS.toString());
    _contQuantityAttrKeyItfAttrMap.put("DELFmiContQuantity_Volume.V_ContQuantity", IMBOMExtensionMngt.DELDimensionType.VOLUME.toString());
  }

  /**
   * Get the engineering item scoped by a MfgItem through its implement connection.
   *
   * @param context matrix context
   * @param mfgItemInstanceId the mfgItemInstanceId
   * @return the engineering item reference
  */
  @computedProperties({
      // Both property names resolve to this method, so the plain and .v1 forms return the same
      // object. The method reads the DELFmiProcessImplementCnx connection leaving the given
      // MfgItem instance and returns a reference to its first target, or null when no connection
      // or target is found.
      @computedProperty(name = "dsmfg:ScopeEngItem.referencedObject"),
      @computedProperty(name = "dsmfg:ScopeEngItem.referencedObject.v1") })
  public ENOXJsonObjectBuilder getScopedEngItemFromMfgItem(@context Context context, String mfgItemInstanceId) throws Exception {
    List<Map> templateList = new ArrayList<>();
    Map<String, Object> templateMap = new HashMap<>();

    // A fresh provider per call holds the template, the temporary id and the results, so nothing
    // is shared between calls.
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add(CommonCRUDProvider.To_IDs);

    // The caller only knows the source end, so the connection to read is named by a generated
    // temporary id, and From_IDs supplies the MfgItem instance as its source.
    String tempIdIntf = crudProvider.getNewId();

    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("DELFmiProcessImplementCnx"));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(tempIdIntf));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.From_IDs, Arrays.asList(mfgItemInstanceId));

    templateList.add(templateMap);

    // invokeAdd queues the template and invokeSave runs it; the attribute map below is read only
    // after both, in that order.
    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    // When the provider records no real id for the temporary one, the temporary id itself becomes
    // the lookup key, so results keyed either way are found.
    String realIdIntf = crudProvider.getIdFromTempId(tempIdIntf);
    if (realIdIntf == null) {
      realIdIntf = tempIdIntf;
    }
    Map attributesIntfMap = output.get(realIdIntf);

    // No entry for the connection means no implement link; the property then yields null rather
    // than an empty object.
    if (attributesIntfMap == null) {
      return null;
    }

    String objectId = null;
    // For this connection type To_IDs is read as a flat list of ids, while getAssignmentFilter
    // reads the same key as a list of lists, so the shape depends on the type requested.
    List<String> connectionIdList = (List<String>) attributesIntfMap.get(CommonCRUDProvider.To_IDs);
    if (connectionIdList != null && connectionIdList.size() > 0) {
      // only the first target is used
      objectId = connectionIdList.get(0);
    }
    
    // An empty id is treated like a missing one, so ObjectReferenceUtil is only called with a
    // non-empty id.
    if (objectId != null && !objectId.isEmpty() ) {
      return ObjectReferenceUtil.getReferencedObject(context, objectId) ;
    }

    return null;
  }

  /**
   * Get the engineering item partially scoped by a MfgItem.
   *
   * @param context matrix context
   * @param mfgItemInstanceId the mfgItemInstanceId
   * @return the engineering item reference
  */
  @computedProperties({
      // Same steps as getScopedEngItemFromMfgItem: temporary id, read by source, first To_IDs
      // target. The only difference is the type read, so the two methods share their read and
      // result handling and changes to one usually apply to both.
      @computedProperty(name = "dsmfg:PartialScopeEngItem.referencedObject"),
      @computedProperty(name = "dsmfg:PartialScopeEngItem.referencedObject.v1") })
  public ENOXJsonObjectBuilder getPartialScopedEngItemFromMfgItem(@context Context context, String mfgItemInstanceId) throws Exception {
    List<Map> templateList = new ArrayList<>();
    Map<String, Object> templateMap = new HashMap<>();

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add(CommonCRUDProvider.To_IDs);

    String tempIdIntf = crudProvider.getNewId();

    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    // This type string is the one difference from the full-scope method above.
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("PartialScopeEngItem"));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(tempIdIntf));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.From_IDs, Arrays.asList(mfgItemInstanceId));

    templateList.add(templateMap);

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    String realIdIntf = crudProvider.getIdFromTempId(tempIdIntf);
    if (realIdIntf == null) {
      realIdIntf = tempIdIntf;
    }
    Map attributesIntfMap = output.get(realIdIntf);

    if (attributesIntfMap == null) {
      return null;
    }
    String objectId = null;
    List<String> connectionIdList = (List<String>) attributesIntfMap.get(CommonCRUDProvider.To_IDs);
    if (connectionIdList != null && connectionIdList.size() > 0) {
      // only the first target is used
      objectId = connectionIdList.get(0);
    }
    
    if (objectId != null && !objectId.isEmpty() ) {
      return ObjectReferenceUtil.getReferencedObject(context, objectId) ;
    }

    return null;
  }

  /**
   * Get the resulting engineering item of each prerequisite materialization connection.
   *
   * @param context matrix context
   * @param mfgItemAssemblyMaterializationIdList the list of MfgItemAssemblyMaterialization ids
   * @return the engineering item references by MfgItemAssemblyMaterialization id
  */
  @computedProperties({
      // Batch form with one read template per input id, all sent in a single invokeAdd and
      // invokeSave round. The result map is keyed by the caller's ids, and ids with no result or
      // an empty resultingEngItemId are left out instead of mapping to null.
      @computedProperty(name = "dsmfg:ResultingEngItem.referencedObject"),
      @computedProperty(name = "dsmfg:ResultingEngItem.referencedObject.v1") })
  public Map<String, ENOXJsonObjectBuilder> getResultingEngItem(@context Context context, List<String> mfgItemAssemblyMaterializationIdList)
      throws Exception {
    List<Map> templateList = new ArrayList<>();

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    // Each template uses the input id directly as Id, so no temporary ids are created here and no
    // From_IDs entry is needed.
    for (String id : mfgItemAssemblyMaterializationIdList) {
      List<String> selectAttrs = new ArrayList<>();
      selectAttrs.add("resultingEngItemId");

      Map<String, Object> templateMap = new HashMap<>();
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type,
          Arrays.asList("DELFmiProcessPrereqMaterializationCnx"));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(id));

      templateList.add(templateMap);
    }

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();

    Map<String, ENOXJsonObjectBuilder> mapResult = new HashMap<>();

    for (String id : mfgItemAssemblyMaterializationIdList) {
      // The input ids were not produced by getNewId; whenever getIdFromTempId returns null the
      // input id is used unchanged as the key.
      String realId = crudProvider.getIdFromTempId(id);
      if (realId == null) {
        realId = id;
      }

      Map attributesMap = output.get(realId);

      if (attributesMap == null) {
        continue;
      }

      // resultingEngItemId is read as a single String id, not as a list.
      String resultingEngItemId = (String) attributesMap.get("resultingEngItemId");
      if( resultingEngItemId != null && !resultingEngItemId.isEmpty() ) {
        // Duplicate input ids end up as one key, the later put replacing the earlier with a
        // reference to the same item.
        mapResult.put(id, ObjectReferenceUtil.getReferencedObject(context, resultingEngItemId));
      }
    }

    return mapResult;
  }

  /**
   * Get the engineering instances connected to each MfgItemAssemblyMaterialization through data materialization connections.
   *
   * @param context matrix context
   * @param mfgItemAssemblyMaterializationIdList the list of all MfgItemAssemblyMaterialization
   * @return the key of the map is a MfgItemAssemblyMaterialization, the value is the list of all connected engInstances
  */
  @computedProperties({
      // Goes through the navigation interface instead of the CRUD provider, one source object at a
      // time. It flattens the physical ids of every connected instance into one list per input id.
      @computedProperty(name = "dsmfg:ResultingEngItems"),
      @computedProperty(name = "dsmfg:ResultingEngItems.v1") })
  public Map<String, List<String>> getResultingEngItems(@context Context context, List<String> mfgItemAssemblyMaterializationIdList)
      throws Exception {

    Map<String, List<String>> mapResult = new HashMap<>();

    for (String id : mfgItemAssemblyMaterializationIdList) {
      List<String> engIdList = new ArrayList<>();
      // The navigation interface is fetched again on each iteration, and each call passes a
      // single-element list holding just this source object.
      IMBOMDataMaterializationCnxNavItf intf = MBOMDataMaterializationCnxProvider.getMBOMDataMaterializationCnxNavItf();
      INavBusObject mfgItemAssemblMaterialization = NavBusUtil.getNavBusObject(context, id);
      List<List<INavBusObject>> connectionList = intf
          .getDataMaterializationCnxfromSourceRef(context, Arrays.asList(mfgItemAssemblMaterialization));
      // Each entry of connectionList is a list of connected instances. Null or empty inner lists
      // are skipped and the rest appended in order, so inner lists [e1, e2] and [e3] give [e1, e2,
      // e3].
      for (int i = 0; i < connectionList.size(); i++) {
        List<INavBusObject> listEngInstance = connectionList.get(i);
        if (listEngInstance != null && listEngInstance.size() > 0) {
          for (INavBusObject engInstanceNavBusObject : listEngInstance) {
            engIdList.add(NavBusUtil.getPhysicalIdFromNavBusObject(engInstanceNavBusObject));
          }
        }
      }

      // Every input id gets an entry, an empty list when nothing is connected.
      mapResult.put(id, engIdList);
    }

    return mapResult;
  }

  /**
   * Get the specified occurrences of the assignment filter of the root object
  */
  @computedProperty(name = "dsmfg:AssignmentFilter.referencedObjects")
  public ENOXJsonArrayBuilder getAssignmentFilter(@context Context context, @rootID String rootId) throws Exception {
    // Reads the PLMAssignmentFilterCnx connection leaving the root object and turns its To_IDs
    // into an array of specified occurrences, each an ordered array of instance references. It
    // returns null when the read yields nothing and an empty array when it yields no To_IDs.
    List<Map> templateList = new ArrayList<>();

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add(CommonCRUDProvider.To_IDs);

    String tempIdIntf = crudProvider.getNewId();

    Map<String, Object> templateMap = new HashMap<>();
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("PLMAssignmentFilterCnx"));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(tempIdIntf));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.From_IDs, Arrays.asList(rootId));

    templateList.add(templateMap);

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    String realIdIntf = crudProvider.getIdFromTempId(tempIdIntf);
    if (realIdIntf == null) {
      realIdIntf = tempIdIntf;
    }
    Map attributesIntfMap = output.get(realIdIntf);

    if (attributesIntfMap == null) {
      return null;
    }

    ENOXJsonArrayBuilder outputArray = new ENOXJsonArrayBuilder();

    // Here To_IDs holds a list of paths: each inner list is one specified occurrence made of
    // connection ids in order.
    List<List<String>> connectionIdList = (List<List<String>>) attributesIntfMap.get(CommonCRUDProvider.To_IDs);

    if (connectionIdList != null && connectionIdList.size() > 0) {
      for (int i = 0; i < connectionIdList.size(); i++) {
        ENOXJsonArrayBuilder specifiedOccurrenceArray = new ENOXJsonArrayBuilder();
        List<String> assignmentFilter = connectionIdList.get(i);
        for (int j = 0; j < assignmentFilter.size(); j++) {
          ENOXJsonObjectBuilder instanceJsonObjectBuilder = new ENOXJsonObjectBuilder();
          String connectionId = assignmentFilter.get(j);
          // instancePosition is the index inside the inner list, starting at 0. For example inner
          // list [c1, c2] gives positions 0 and 1, with instanceObject built from c1 and c2 by
          // getInstanceOfDetailsFromParent.
          instanceJsonObjectBuilder.add("instancePosition", j);
          instanceJsonObjectBuilder.add("instanceObject", getInstanceOfDetailsFromParent(context, connectionId));
          specifiedOccurrenceArray.add(instanceJsonObjectBuilder);
        }
        ENOXJsonObjectBuilder specifiedOccurrenceJsonObjectBuilder = new ENOXJsonObjectBuilder();
        // Each path is wrapped as an object with a specifiedOccurrence array, so the output array
        // has one object per inner list, in the same order.
        specifiedOccurrenceJsonObjectBuilder.add("specifiedOccurrence", specifiedOccurrenceArray);
        outputArray.add(specifiedOccurrenceJsonObjectBuilder);
      }
    }

    return outputArray;
  }

  /**
   * Get the implemented engineering occurrence from MfgItemInstance
   *
   * @param context matrix context
   * @param rootId id of the root object
   * @param contentId id of the mfgItemInstance
   * @return the implemented engineering occurrence
  */
  @computedProperty(name = "dsmfg:ImplementedEngOccurrence.referencedObjects")
  public ENOXJsonArrayBuilder getImplementedEngOccurrenceFromMfgItemInstance(@context Context context, @rootID String rootId, 
      @contentID String contentId) throws Exception {
    // Reads the ImplementedEngOccurrence data leaving the MfgItem instance given as contentId and
    // returns its To_IDs as one array of positioned instance references.
    List<Map> templateList = new ArrayList<>();

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add(CommonCRUDProvider.To_IDs);

    String tempIdIntf = crudProvider.getNewId();

    List<String> contentIdList = new ArrayList<>();
    contentIdList.add(contentId);

    Map<String, Object> templateMap = new HashMap<>();
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type,
        Arrays.asList("ImplementedEngOccurrence"));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(tempIdIntf));
    // From_IDs here is a list containing the list contentIdList, one level deeper than the
    // From_IDs of the other reads in this class.
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.From_IDs, Arrays.asList(contentIdList));

    templateList.add(templateMap);

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    String realIdIntf = crudProvider.getIdFromTempId(tempIdIntf);
    if (realIdIntf == null) {
      realIdIntf = tempIdIntf;
    }
    Map attributesIntfMap = output.get(realIdIntf);

    if (attributesIntfMap == null) {
      return null;
    }

    // To_IDs is read as a list of lists, as in getAssignmentFilter.
    List<List<String>> connectionIdList = (List<List<String>>) attributesIntfMap.get(CommonCRUDProvider.To_IDs);
    
    if (connectionIdList != null && connectionIdList.size() > 0) {
      // only the first occurrence is returned
      for (int i = 0; i < connectionIdList.size(); i++) {
        ENOXJsonArrayBuilder outputArray = new ENOXJsonArrayBuilder();
        List<String> implementedEngOccurrence = connectionIdList.get(i);
        // Entries are built exactly as in getAssignmentFilter, but without the specifiedOccurrence
        // wrapper: the array of instancePosition and instanceObject pairs is returned directly.
        for (int j = 0; j < implementedEngOccurrence.size(); j++) {
          ENOXJsonObjectBuilder instanceJsonObjectBuilder = new ENOXJsonObjectBuilder();
          String connectionId = implementedEngOccurrence.get(j);
          instanceJsonObjectBuilder.add("instancePosition", j);
          instanceJsonObjectBuilder.add("instanceObject", getInstanceOfDetailsFromParent(context, connectionId));
          outputArray.add(instanceJsonObjectBuilder);
        }
        // An empty first inner list yields an empty array, not null.
        return outputArray;
      }
    }
    // Reached when To_IDs is missing or empty, so the property then has no value at all.
    return null;

  }

  /**
   * This method is to get the referenced object of the instance targeted by a connection
   *
   * @param context the ematrix context object
   * @param connectionId the connection Id on which we need to apply the computed property
   * @return ENOXJsonObjectBuilder
   * @throws Exception if the operation fails
   */
  @computedProperty(name = "dsmfg:instanceDetails.referencedObject")
  public ENOXJsonObjectBuilder getInstanceOfDetails(@context Context context, String connectionId) throws Exception {
    // The dump separator '|' joins the three selected values on one line; only the first, the
    // physical id of the connection's to end, is used to build the reference.
    String instanceOutput = MqlUtil.mqlCommand(context, "print connection $1 select $2 $3 $4 dump $5", connectionId, "to.physicalid",
        "to.attribute[PLMEntity.V_usage]", "to.interface[XCADExtension]", "|");
    // Newlines are removed and the text trimmed before splitting, and split takes a regular
    // expression, hence the escaped pipe. For output 'id1|v|x' the list is [id1, v, x] and id1 is
    // kept.
    List<String> connectionPropertiesList = new ArrayList<>(Arrays.asList(instanceOutput.replace("\n", "").trim().split("\\|")));
    String idOfInstance = connectionPropertiesList.get(0);
    return ObjectReferenceUtil.getReferencedObject(context, idOfInstance);

  }

  /**
   * Get the alternate object
   *
   * @param context the ematrix context object
   * @param connectionIdList the list of connection id on which we need to apply the computed property
   * @return the alternate objects
  */
  @computedProperty(name = "dsmfg:Alternate.alternateItem")
  public Map<String, ENOXJsonObjectBuilder> getAlternateTarget(@context Context context, List<String> connectionIdList) throws Exception {
    // Resolves the to end of each alternate connection, then builds all references through one
    // DELPPRLinkableData over the distinct ids.
    Map<String, ENOXJsonObjectBuilder> mapResult = new HashMap<>();
    List<String> idsForLinkableData = new ArrayList<>();

    for (String connectionId : connectionIdList) {
      // With a single select the dumped output is taken as the id as it is, without splitting or
      // trimming.
      idsForLinkableData.add(MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", connectionId, "to.physicalid", "|"));
    }

    // The set removes duplicates for the bulk lookup, while the list keeps one entry per
    // connection so that index i below still matches connectionIdList.get(i).
    Set<String> idListForLinkableData = new HashSet<>(idsForLinkableData);
    DELPPRLinkableData delpprLinkableData = new DELPPRLinkableData(context, idListForLinkableData, CommonCRUDProvider.DB_3DSpace);

    for (int i = 0; i < connectionIdList.size(); i++) {
      // Lookup by position: idsForLinkableData and connectionIdList were filled in the same loop
      // order, so the i-th id belongs to the i-th connection.
      mapResult.put(connectionIdList.get(i), delpprLinkableData.getReferencedObject(idsForLinkableData.get(i)));
    }

    return mapResult;
  }

  /**
   * Get the source object
   *
   * @param context the ematrix context object
   * @param connectionIdList the list of connection id on which we need to apply the computed property
   * @return the source objects
  */
  @computedProperty(name = "dsmfg:Alternate.sourceItem")
  public Map<String, ENOXJsonObjectBuilder> getAlternateSource(@context Context context, List<String> connectionIdList) throws Exception {
    // Mirror of getAlternateTarget that reads from.physicalid instead of to.physicalid. The index
    // pairing between the two lists holds for the same reason.
    Map<String, ENOXJsonObjectBuilder> mapResult = new HashMap<>();
    List<String> idsForLinkableData = new ArrayList<>();

    for (String connectionId : connectionIdList) {
      idsForLinkableData.add(MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", connectionId, "from.physicalid", "|"));
    }

    Set<String> idListForLinkableData = new HashSet<>(idsForLinkableData);
    DELPPRLinkableData delpprLinkableData = new DELPPRLinkableData(context, idListForLinkableData, CommonCRUDProvider.DB_3DSpace);

    for (int i = 0; i < connectionIdList.size(); i++) {
      mapResult.put(connectionIdList.get(i), delpprLinkableData.getReferencedObject(idsForLinkableData.get(i)));
    }

    return mapResult;
  }

  /**
   * This method is to build the reference of an EngInstance in context of its parent
   *
   * @param context the ematrix context object
   * @param connectionId the connection Id on which we need to apply the computed property
   * @return ENOXJsonObjectBuilder
   * @throws Exception if the operation fails
   */
  public ENOXJsonObjectBuilder getInstanceOfDetailsFromParent(@context Context context, String connectionId) throws Exception {
    // Builds a reference to an EngInstance under its parent EngItem without any bulk lookup: the
    // parent comes from the connection's from end, and the instance is identified by the
    // connection id itself. The method carries no computedProperty annotation and is called by
    // getAssignmentFilter and getImplementedEngOccurrenceFromMfgItemInstance for each connection
    // in a path.
    String idOfInstance = null;
    // Two values are selected and joined by '|'; only the first, the physical id of the from end,
    // is used.
    String instanceOutput = MqlUtil.mqlCommand(context, "print connection $1 select $2 $3 dump $4", connectionId, "from.physicalid",
        "from.attribute[PLMEntity.V_usage]", "|");
    List<String> connectionPropertiesList = new ArrayList<>(Arrays.asList(instanceOutput.replace("\n", "").trim().split("\\|")));
    idOfInstance = connectionPropertiesList.get(0);

    ENOXJsonObjectBuilder outputJsonObject = new ENOXJsonObjectBuilder();
    // source comes from getDicoServicePublicURL, not from StructureViewHelper.getPublicURL as in
    // buildOrganizationRefObjectModeler.
    String source = ObjectReferenceUtil.getDicoServicePublicURL(context);
    outputJsonObject.add("source", source);
    //This will be the connection ID of instance
    outputJsonObject.add("identifier", connectionId);
    // For from id P and connection id C the path is
    // /resources/v1/modeler/dseng/dseng:EngItem/P/dseng:EngInstance/C.
    outputJsonObject.add("relativePath", "/resources/v1/modeler/dseng/dseng:EngItem/" + idOfInstance + "/dseng:EngInstance/" + connectionId);
    // The type is always VPMInstance, whatever the actual connection type.
    outputJsonObject.add("type", "VPMInstance");
    return outputJsonObject;

  }

  /**
   * This computed property provides the quantity magnitude, value and unit of continuous process instances.
   *
   * @param context Matrix context
   * @param connectionIds List of instances for which we need to apply the computed property
   * @return json mapping containing the quantity magnitude, value and unit
   * @throws ENOXException if the operation fails
   */
  @computedProperty(name = "dsmfg:MfgItemInstance.quantity")
  public Map<String, ENOXJsonObjectBuilder> getDELFmiContQuantityExtnQuantity(@context Context context, List<String> connectionIds)
      throws ENOXException {
    // Only connections of type ProcessInstanceContinuous whose computed value is above zero get an
    // entry; all other ids are absent from the map.
    Map<String, ENOXJsonObjectBuilder> connectionMap = new HashMap<String, ENOXJsonObjectBuilder>();
    String type = null;
    String unit = null;
    // type, unit and coeff are declared outside the connection loop and reset for each
    // connection.
    double coeff = 0;
    // The request list is the four quantity keys plus the coefficient key. It is a copy, so adding
    // to it leaves the static map untouched.
    List<String> attributeList = new ArrayList<>(_contQuantityAttrKeyItfAttrMap.keySet());
    attributeList.add("ProcessInstanceContinuous.V_UsageContCoeff");

    for (String connectionId : connectionIds) {
      type = null;
      unit = null;
      coeff = 0;
      try {
        // Each connection is handled inside its own try. A failure on one, such as an unparsable
        // value, prints a stack trace and the loop goes on with the next.
        if (CommonMiscUtil.isIDTypeOf(context, connectionId, "ProcessInstanceContinuous")) {
          // The order of the returned attributes decides the result, because the loop below breaks
          // on the first quantity attribute found on the instance.
          List<AttributeWithUnits> attrWithUnitList = CommonMiscUtil.getAttributeWithUnitsList(context, connectionId, attributeList);
          for (AttributeWithUnits attrWithUnit : attrWithUnitList) {
            String attrName = attrWithUnit.getName();
            String attrValue = attrWithUnit.getValue();
            // coeff takes the parsed value of every attribute visited, so it ends as the value of
            // the last attribute seen before the loop ends or breaks. A non-numeric value throws
            // here and drops the connection.
            coeff = Double.parseDouble(attrValue);
            // The coefficient case does not stop the loop: magnitude and unit are looked up on the
            // to end, and a later attribute in the list may still override them.
            if (attrName.equals("ProcessInstanceContinuous.V_UsageContCoeff")) {
              // the magnitude and unit come from the continuous function reference
              String connectionValue = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", connectionId, "to.physicalid", "|");
              List<String> connectionPropertiesList = new ArrayList<>(Arrays.asList(connectionValue.replace("\n", "").trim().split("\\|")));
              String idOfContinuousFcnRef = connectionPropertiesList.get(0);
              List<AttributeWithUnits> attrWithUnitListForContinuousFuncRef = CommonMiscUtil.getAttributeWithUnitsList(context,
                  idOfContinuousFcnRef, new ArrayList<>(_contQuantityAttrKeyItfAttrMap.keySet()));
              for (AttributeWithUnits attrWithUnitForContinuousFuncRef : attrWithUnitListForContinuousFuncRef) {
                String attrNameForContinuousFuncRef = attrWithUnitForContinuousFuncRef.getName();
                // Every attribute matching a key sets type and unit, so when several match, the
                // last one returned wins.
                if (_contQuantityAttrKeyItfAttrMap.containsKey(attrNameForContinuousFuncRef)) {
                  type = _contQuantityAttrKeyItfAttrMap.get(attrNameForContinuousFuncRef);
                  unit = attrWithUnitForContinuousFuncRef.getDbunit();
                }
              }
            } else {
              // A quantity attribute on the instance itself gives type and unit directly and ends
              // the loop, with coeff holding that attribute's value. For example, an instance with
              // only V_UsageContCoeff 2.5 whose to end carries the length quantity gives value
              // 2.5, the LENGTH dimension name and that attribute's database unit.
              type = _contQuantityAttrKeyItfAttrMap.get(attrName);
              unit = attrWithUnit.getDbunit();
              break;
            }
          }
          ENOXJsonObjectBuilder contQuantityJsonObjectBuilder = null;
          // A zero or negative value, including the reset value when no attribute was returned,
          // gives no entry. Magnitude and unit are added only when found.
          if (coeff > 0) {
            contQuantityJsonObjectBuilder = new ENOXJsonObjectBuilder();
            contQuantityJsonObjectBuilder.add("value", coeff);
            if (type != null) {
              contQuantityJsonObjectBuilder.add("magnitude", type);
            }
            if (unit != null) {
              contQuantityJsonObjectBuilder.add("unit", unit);
            }
            connectionMap.put(connectionId, contQuantityJsonObjectBuilder);
          }

        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return connectionMap;
  }

  /**
   * This computed property provides the magnitude of continuous function references.
   *
   * @param context Matrix context
   * @param magnitudeContinuousObjects List of objects for which we need to apply the computed property
   * @return the magnitude by object id
   * @throws ENOXException if the operation fails
   */
  @computedProperty(name = "dsmfg:magnitude")
  public Map<String, String> getMagnitudeExtDimensionType(@context Context context, List<String> magnitudeContinuousObjects)
      throws ENOXException {
    // Gives each DELFmiContinuousFunctionReference the dimension type of the first attribute
    // returned for it. Other types, and objects with no returned attribute, get no entry.
    Map<String, String> magnizudeMap = new HashMap<String, String>();
    List<String> attributeList = new ArrayList<>();
    // V_DimensionType is listed first, followed by the quantity keys, but the order that counts is
    // that of the returned attribute list.
    attributeList.add("DELFmiMagnitudeExt.V_DimensionType");
    attributeList.addAll(_contQuantityAttrKeyItfAttrMap.keySet());
    String type = null;
    String name = null;

    for (String magnitudeContinuousObject : magnitudeContinuousObjects) {
      try {
        if (CommonMiscUtil.isIDTypeOf(context, magnitudeContinuousObject, "DELFmiContinuousFunctionReference")) {
          List<AttributeWithUnits> attrWithUnitList = CommonMiscUtil.getAttributeWithUnitsList(context, magnitudeContinuousObject, attributeList);
          Iterator<AttributeWithUnits> attrWithUnitListIterator = attrWithUnitList.iterator();
          // only the first attribute found is used
          while (attrWithUnitListIterator.hasNext()) {
            AttributeWithUnits attrWithUnit = attrWithUnitListIterator.next();
            name = attrWithUnit.getName();
            // The raw value is kept when the attribute is not a quantity key, as for
            // V_DimensionType. For a quantity key it is replaced by the mapped name, so
            // DELFmiContQuantity_Mass.V_ContQuantity gives the MASS dimension name.
            type = attrWithUnit.getValue();
            if (_contQuantityAttrKeyItfAttrMap.containsKey(name)) {
              type = _contQuantityAttrKeyItfAttrMap.get(name);
            }
            magnizudeMap.put(magnitudeContinuousObject, type);
            break;
          }
        }

      } catch (Exception e) {
        // A failure for one object is printed, and the loop continues with the others.
        e.printStackTrace();
      }
    }
    return magnizudeMap;

  }

  /**
   * This computed property is to get attributes value from XP_DELFmiFunctionPPRReference_Ext interface
   *
   * @param context the ematrix context object
   * @param id the context class obj on which we need to apply the computed property
   * @return ENOXJsonObjectBuilder json object with attributes value
   * @throws Exception if the operation fails
  */
  @computedProperty(name = "dsmfg:MfgItemEnterpriseAttributes")
  public ENOXJsonObjectBuilder getMfgItemEnterpriseAttributes(@context Context context, String id) throws Exception {
    // Each enterprise attribute property from here on is a single call to
    // getEnterpriseAttributeForInterface with a fixed interface name; this one reads
    // XP_DELFmiFunctionPPRReference_Ext for the given id.
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELFmiFunctionPPRReference_Ext");
    return output;
  }

  /**
   * This computed property is to get attributes value from XP_CreateAssembly_Ext interface
   *
   * @param context the ematrix context object
   * @param id the context class obj on which we need to apply the computed property
   * @return the create assembly enterprise attributes
   * @throws Exception if the operation fails
  */
  @computedProperty(name = "dsmfg:CreateAssemblyEnterpriseAttributes")
  public ENOXJsonObjectBuilder getCreateAssemblyEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_CreateAssembly_Ext");
    return output;
  }

  /**
   * Same one-call pattern. Only the property name and the interface string differ from method to
   * method, so adding a property means copying one of these and changing both.
   */
  @computedProperty(name = "dsmfg:CreateKitEnterpriseAttributes")
  public ENOXJsonObjectBuilder getCreateKitEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_CreateKit_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:CreateMaterialEnterpriseAttributes")
  public ENOXJsonObjectBuilder getCreateMaterialEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_CreateMaterial_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ProvideEnterpriseAttributes")
  public ENOXJsonObjectBuilder getProvideEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Provide_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ElementaryEndItemEnterpriseAttributes")
  public ENOXJsonObjectBuilder getElementaryEndItemEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_ElementaryEndItem_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:InstallationEnterpriseAttributes")
  public ENOXJsonObjectBuilder getInstallationEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Installation_Ext");
    return output;
  }

  /**
   * The process continuous variants read their own interfaces rather than XP_CreateMaterial_Ext or
   * XP_Provide_Ext.
   */
  @computedProperty(name = "dsmfg:ProcessContinuousCreateMaterialEnterpriseAttributes")
  public ENOXJsonObjectBuilder getProcessContinuousCreateMaterialEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_ProcessContinuousCreateMaterial_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ProcessContinuousProvideEnterpriseAttributes")
  public ENOXJsonObjectBuilder getProcessContinuousProvideEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_ProcessContinuousProvide_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:MarkingEnterpriseAttributes")
  public ENOXJsonObjectBuilder getMarkingEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Marking_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:AnnotationEnterpriseAttributes")
  public ENOXJsonObjectBuilder getAnnotationEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Annotation_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:TransformEnterpriseAttributes")
  public ENOXJsonObjectBuilder getTransformEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Transform_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:MachineEnterpriseAttributes")
  public ENOXJsonObjectBuilder getMachineEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Machine_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:BevelingEnterpriseAttributes")
  public ENOXJsonObjectBuilder getBevelingEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Beveling_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:CuttingEnterpriseAttributes")
  public ENOXJsonObjectBuilder getCuttingEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Cutting_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:GrindingEnterpriseAttributes")
  public ENOXJsonObjectBuilder getGrindingEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Grinding_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:NoDrillEnterpriseAttributes")
  public ENOXJsonObjectBuilder getNoDrillEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_NoDrill_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:DrillEnterpriseAttributes")
  public ENOXJsonObjectBuilder getDrillEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Drill_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:PreDrillEnterpriseAttributes")
  public ENOXJsonObjectBuilder getPreDrillEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_PreDrill_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:UnfastenEnterpriseAttributes")
  public ENOXJsonObjectBuilder getUnfastenEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Unfasten_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:FastenEnterpriseAttributes")
  public ENOXJsonObjectBuilder getFastenEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_Fasten_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:DetailedFastenEnterpriseAttributes")
  public ENOXJsonObjectBuilder getDetailedFastenEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DetailedFasten_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:SplitProcessEnterpriseAttributes")
  public ENOXJsonObjectBuilder getSplitProcessEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_SplitProcess_Ext");
    return output;
  }

  /**
   * From here the interface names do not follow the property names directly. ServiceItem reads
   * XP_DELFmiFunctionPPRServiceCreateReference_Ext, and the service assembly, part and kit
   * properties read their DEL...Reference_Ext interfaces.
   */
  @computedProperty(name = "dsmfg:ServiceItemEnterpriseAttributes")
  public ENOXJsonObjectBuilder getServiceItemEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELFmiFunctionPPRServiceCreateReference_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ServiceAssemblyEnterpriseAttributes")
  public ENOXJsonObjectBuilder getServiceAssemblyEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELServiceAssemblyReference_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ServicePartEnterpriseAttributes")
  public ENOXJsonObjectBuilder getServicePartEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELServicePartReference_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ServiceKitEnterpriseAttributes")
  public ENOXJsonObjectBuilder getServiceKitEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELServiceKitReference_Ext");
    return output;
  }

  @computedProperty(name = "dsmfg:ContinuousServiceItemEnterpriseAttributes")
  public ENOXJsonObjectBuilder getContinuousServiceItemEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELFmiFunctionServiceContinuousReference_Ext");
    return output;
  }

  /**
   * Reads XP_DELContinuousServicePartReference_Ext for the continuous service part property.
   */
  @computedProperty(name = "dsmfg:ContinuousServicePartEnterpriseAttributes")
  public ENOXJsonObjectBuilder getContinuousServiceaPartEnterpriseAttributes(@context Context context, String id) throws Exception {
    ENOXJsonObjectBuilder output = EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, id,
        "XP_DELContinuousServicePartReference_Ext");
    return output;
  }

  /**
   * This computed property is to get AssignedOrganization
   *
   * @param pContext the ematrix context object
   * @param version (this argument is unused)
   * @param idList the list of MfgResponsibility ids
   * @return the organization references by id
   * @throws Exception if the operation fails
   */
  @computedProperty(name = "dsmfg:AssignedOrganization.organizationRef")
  public Map<String, ENOXJsonObjectBuilder> getAssignedOrganization(@context Context pContext, @version int version, List<String> idList)
      throws Exception {

    // Reads organizationRef for each MfgResponsibility and returns, per id, an object with the
    // organization's identifier, name and type as read from the database.
    String attributeName = "organizationRef";
    List<Map> attributes = new ArrayList<>();

    for (String pId : idList) {
      List<String> selectAttrs = new ArrayList<>();
      selectAttrs.add(attributeName);

      Map<String, Object> templateMap = new HashMap<>();
      // Templates are filled with plain put calls here rather than addEntryToCRUDMap, holding the
      // same kind of one-element lists as elsewhere.
      templateMap.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
      templateMap.put(CommonCRUDProvider.Select_Attrs, selectAttrs);
      templateMap.put(CommonCRUDProvider.Type, Arrays.asList("dsmfg:MfgResponsibility"));
      templateMap.put(CommonCRUDProvider.Id, Arrays.asList(pId));
      attributes.add(templateMap);
    }

    // The provider is created only after all templates are built, since filling them needs no
    // provider here.
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, pContext);

    crudProvider.invokeAdd(attributes);

    // Check the output of the status and in case of error, throw an exception
    if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS)
      throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(pContext, crudProvider.getStatusMessage()));

    crudProvider.invokeSave();

    // The status is checked after invokeAdd and again after invokeSave. A failure at either step
    // throws ENOXException with code 400 and the translated status message, so no partial result
    // is returned.
    if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS)
      throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(pContext, crudProvider.getStatusMessage()));

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();

    Map<String, ENOXJsonObjectBuilder> dataReference = new HashMap<>();
    for (String  mapId: idList ) {
      // Results are looked up by the caller's ids directly; ids without a result or with an empty
      // organizationRef are left out.
      Map attributesMap = output.get(mapId);
      if (attributesMap == null) {
        continue;
      }
      
      String attributeValue = (String) attributesMap.get(attributeName);
      
      if (attributeValue != null && !attributeValue.isEmpty() ) {  
        String reference = attributeValue;
        ENOXJsonObjectBuilder dataObjectJsonObjectBuilder = new ENOXJsonObjectBuilder();
        // The organizationRef value serves as a business object id: the object is opened to read
        // its name and type, then closed before the entry is stored.
        BusinessObject object = new BusinessObject(reference);
        object.open(pContext);
        String referenceName = object.getName();
        String referenceType = object.getTypeName();
        dataObjectJsonObjectBuilder.add("identifier", reference);
        dataObjectJsonObjectBuilder.add("name", referenceName);
        dataObjectJsonObjectBuilder.add("type", referenceType);
        object.close(pContext);
        dataReference.put(mapId,dataObjectJsonObjectBuilder);
      }
    }

    return dataReference;
  }

  /**
   * Get OrganizationRef
  */
  @computedProperty(name = "dsmfg:MfgResponsibility.organizationRef")
  public Map<String, ENOXJsonObjectBuilder> getMfgResponsibilityOrganizationRef(@context Context context, @version int version, List<String> ids)
      throws Exception {

    // Reads organizationRef for all ids through one helper call. Passing null as the value class
    // leaves the values as read, and buildOrganizationRefObjectModeler accepts a String or a
    // one-element list.
    Map<String, Object> attributes = CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids, "dsmfg:MfgResponsibility",
        "organizationRef", null);

    // Reads types from DB_3DSpace, while the public buildOrganizationRefObject uses DB_Index.
    return buildOrganizationRefObjectModeler(context, attributes, CommonCRUDProvider.DB_3DSpace);
  }

  /**
   * This computed property is to check the Assigned Requirement tab "Target requirement"
  */
  @computedProperty(name = "dsmfg:program.getAssignedRequirement")
  public Map<String, ENOXJsonObjectBuilder> getAssignedRequirementTargetRequirement(@context Context context, @version int version,
      List<String> ids) throws Exception {

    // Step 1: Collect all the entries
    List<Map> templateList = new ArrayList<>();
    // Reads To_IDs of each dsmfg:AssignedRequirement and returns a reference to its target per id.
    // Ids with no result or an empty target are left out.
    String attributeName = CommonCRUDProvider.To_IDs;

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    for (String connectId : ids) {

      List<String> selectAttrs = new ArrayList<>();
      selectAttrs.add(attributeName);

      Map<String, Object> templateMap = new HashMap<>();

      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("dsmfg:AssignedRequirement"));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(connectId));
      templateList.add(templateMap);

    }

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    Map<String, ENOXJsonObjectBuilder> outputMap = new HashMap<>();

    for (String connectIds : ids) {
      Map attributesIntfMap = output.get(connectIds);
      if (attributesIntfMap == null) {
        continue;
      }

      // Here To_IDs is cast to a single String, unlike the list readings in the connection methods
      // above.
      String parentId = (String) attributesIntfMap.get(attributeName);

      if (parentId == null || parentId.isEmpty()) {
        continue;
      } else {
        
        ENOXJsonObjectBuilder outputJsonObject = ObjectReferenceUtil.getReferencedObject(context,
            parentId);
        
        outputMap.put(connectIds, outputJsonObject);
      }
    }
    return outputMap;
  }

  /**
   * This computed property is to check the Assigned Requirement tab "Usage"
   * @throws Exception if the operation fails
  */
  @computedProperty(name = "dsmfg:AssignedRequirement.usage")
  public Map<String, String> getAssignedRequirementUsage(@context Context context, List<String> ids) throws Exception {
   
    // Answers 'Ignore' for requirements whose V_Ignore attribute is true and the CRUD usage value
    // for the others. Only the non-ignored ids are sent to the provider.
    List<Map> templateList = new ArrayList<>();
    Map<String, String> outputMap = new HashMap<>();
    String usage = "usage";
    String inputString = "print bus $1 select $2 dump";
    
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    for (String connectIds : ids) {
      // One MQL query per id, printing the V_Ignore attribute value.
      String ignor = MqlUtil.mqlCommand(context,inputString, connectIds, 
          "attribute[PLMReqSpecifyHowToCnx.V_Ignore].value");

      try {
          // parseBoolean is true only for 'true' in any letter case. Any other output, including
          // an empty string, counts as not ignored, and the id is queued for the usage read.
          Boolean igno = Boolean.valueOf(Boolean.parseBoolean(ignor));
          if(!igno) {
              List<String> selectAttrs = new ArrayList<>();
              selectAttrs.add(usage);
        
              Map<String, Object> templateMap = new HashMap<>();
        
              crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
              crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
              crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("dsmfg:AssignedRequirement"));
              crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(connectIds));
              templateList.add(templateMap);
          }
          else {
              // Ignored ids get the fixed value 'Ignore' and are not queued for the read.
              outputMap.put(connectIds, "Ignore");
          }
        
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    
    // When every id was ignored or failed, the provider is never invoked and only the 'Ignore'
    // entries are returned.
    if (templateList.isEmpty()) {
        return outputMap;
    }

    crudProvider.invokeAdd(templateList);

    crudProvider.invokeSave();
    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
        
    for (String connectIds : ids) {
      Map attributesIntfMap = output.get(connectIds);
      if (attributesIntfMap == null) {
        continue;
      }
  
      // A null usage leaves no entry, while an empty string is still returned.
      String usageValue = (String) attributesIntfMap.get(usage);
 
      if (usageValue != null) {
         outputMap.put(connectIds, usageValue);
      }
      
      
    }
    
    return outputMap;
  }
  
  /**
   * This computed property is to get the spec reference object of dsmfg:ScopeRequirementSpec
   * @throws Exception if the operation fails
  */
  @computedProperty(name = "dsmfg:program.getScopeRequirementSpec")
  public Map<String, ENOXJsonObjectBuilder> getScopeRequirementSpec(@context Context context, @version int version,
      List<String> ids) throws Exception {

    // Step 1: Collect all the entries
    List<Map> templateList = new ArrayList<>();
    // Same read as getAssignedRequirementTargetRequirement, for dsmfg:ScopeRequirementSpec; To_IDs
    // is again cast to a single String id.
    String attributeName = CommonCRUDProvider.To_IDs;

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    for (String connectId : ids) {

      List<String> selectAttrs = new ArrayList<>();
      selectAttrs.add(attributeName);

      Map<String, Object> templateMap = new HashMap<>();

      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("dsmfg:ScopeRequirementSpec"));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(connectId));
      templateList.add(templateMap);

    }

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    Map<String, ENOXJsonObjectBuilder> outputMap = new HashMap<>();

    for (String connectIds : ids) {
      Map attributesIntfMap = output.get(connectIds);
      if (attributesIntfMap == null) {
        continue;
      }

      String parentId = (String) attributesIntfMap.get(attributeName);

      if (parentId == null || parentId.isEmpty()) {
        continue;
      } else {
        
        ENOXJsonObjectBuilder outputJsonObject = ObjectReferenceUtil.getReferencedObject(context,
            parentId);
        
        outputMap.put(connectIds, outputJsonObject);
      }
    }
    return outputMap;
  }


  /**
   * To get the dependencies having 'toIds' attribute
   * @param context the ematrix context object
   * @param children the root id
   * @param toIds immediate parent ids
   * @return map with the dependent instances
   * @throws Exception if the operation fails
  */
  @computedProperty(name = "dsmfg:dependencies")
  public Map<String, ENOXJsonObjectBuilder> getDependency(@context Context context, @rootID String children, List<String> toIds) throws Exception {

    // Step 1: Collect all the entries
    List<Map> templateList = new ArrayList<>();

    // Reads TO_IDs of all requested dependencies in a single template. It returns, per id, an
    // object with totalItems and a member array, where each member wraps the MfgItem instance
    // reference of one connection.
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
    Map<String, Object> templateMap = new HashMap<>();

    // Action and Type are passed as plain strings and Id as the whole input list, unlike the
    // one-element lists used elsewhere in this class.
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Read);
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, "dsmfg:Dependency");
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, toIds);
    // The select key is the literal "TO_IDs", the same string read back below.
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, Arrays.asList("TO_IDs"));
    templateList.add(templateMap);

    crudProvider.invokeAdd(templateList);

    crudProvider.invokeSave();
    Map<String, ENOXJsonObjectBuilder> connectionPartCRUDOutputMap = new HashMap<>();
    Map<String, Map> output = crudProvider.getMapOfAttributesByPId();
    
    for (String connectIds : toIds) {
      Map attributesIntfMap = output.get(connectIds);

      if (attributesIntfMap == null || attributesIntfMap.isEmpty()) {
        continue;
      }

      List<String> connectionIdList = null;

      // The value is used only when it is a List; any other shape, or an empty list, skips the id.
      if (attributesIntfMap.containsKey("TO_IDs")
          && attributesIntfMap.get("TO_IDs") instanceof List) {
        connectionIdList = (List<String>) attributesIntfMap.get("TO_IDs");
      }

      if (connectionIdList == null || connectionIdList.isEmpty()) {
        continue;
      }

      ENOXJsonObjectBuilder outputJsonObject = new ENOXJsonObjectBuilder();

      ENOXJsonArrayBuilder member = new ENOXJsonArrayBuilder();
      for (String connectionIds : connectionIdList) {
        ENOXJsonObjectBuilder memberJsonObject = new ENOXJsonObjectBuilder();

        // A new dsmfgNavigationImpl_v1 is created for each connection to build its reference
        // object.
        memberJsonObject.add("instanceObject",
            new dsmfgNavigationImpl_v1().getMfgItemInstanceReferencedObjectProperties(context, connectionIds));

        member.add(memberJsonObject);
      }
      // totalItems is the size of the TO_IDs list, so TO_IDs [a, b] gives totalItems 2 and two
      // member entries in the same order.
      outputJsonObject.add("totalItems", connectionIdList.size());
      outputJsonObject.add("member", member);

      connectionPartCRUDOutputMap.put(connectIds, outputJsonObject);

    }
    return connectionPartCRUDOutputMap;

  }

  /**
   * Returns the computed 'uiAttributes':<br/>
   * <i>'ui attributes' is a Map of pair [attribute_name/attribute_value].</i>
   *
   * @param context the ematrix context object
   * @param ids List of object id for which we need to apply the computed property
   * @param rootType the root type
   * @param contentType the content type
   * @return ENOXJsonObjectBuilder json object with attributes value
   * @throws Exception if the operation fails
   */
  @computedProperty(name = "dsmfg:uiAttributes")
  public Map<String, ENOXJsonObjectBuilder> getUIAttributes(@context Context context, List<String> ids, @rootType String rootType,
      @contentType String contentType) throws Exception {

    // Reads uiAttributes for all ids in one template. The type comes from the content type, or
    // from the root type when that is null or empty.
    Map<String, ENOXJsonObjectBuilder> outputMap = new HashMap<>();
    String computedType = contentType;
    Map<String, Object> inputParameters = new HashMap<>();
    inputParameters.put(CommonCRUDProvider.DateFormat, "UTC");
    inputParameters.put(CommonCRUDProvider.AttributeFormatting, true);
    // These input parameters request the UTC date format and attribute formatting. No other
    // provider in this class is created with them.
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context, inputParameters);

    if ((contentType == null || contentType.isEmpty())) {
      computedType = rootType;
    }
    // The metatype is turned into the business type name passed as Type.
    String docType = CommonMiscUtil.getParsedBETypeFromMetaType(context, computedType);

    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add("uiAttributes");

    List<Map> templateList = new ArrayList<>();
    Map<String, Object> templateMap = new HashMap<>();
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList(docType));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, ids);
    templateList.add(templateMap);
    crudProvider.invokeAdd(templateList);

    crudProvider.invokeSave();

    Map<String, Map> outputCrud = crudProvider.getMapOfAttributesByPId();

    for (String pId : ids) {
      Map attributesMap = outputCrud.get(pId);
      if (attributesMap == null) {
        continue;
      }
      // uiAttributes comes back as a Map of attribute names to values; null or empty maps give no
      // entry.
      Map uiAttribute = (Map) attributesMap.get("uiAttributes");
      if (uiAttribute == null) {
        continue;
      }
      if (!uiAttribute.isEmpty()) {
        outputMap.put(pId, new ENOXJsonObjectBuilder(uiAttribute));
      }
    }

    return outputMap;
  }

  /**
   * Returns in 'EnterpriseReference' :<br/>
   * <i>'EnterpriseReference' is a Map of pair [attribute_name/attribute_value].</i>
   *
   * @param context the ematrix context object
   * @param ids List of object id for which we need to apply the computed property
   * @param rootType the root type
   * @return ENOXJsonObjectBuilder json object with attributes value
   * @throws Exception if the operation fails
   */
  @computedProperty(name = "dsmfg:EnterpriseReference.Details")
  public Map<String, ENOXJsonObjectBuilder> getEnterpriseReferencePartNumber(@context Context context, List<String> ids, @rootType String rootType)
      throws Exception {

    Map<String, ENOXJsonObjectBuilder> outputMap = new HashMap<>();
    // Same read shape as getUIAttributes, but always typed from rootType, without the formatting
    // parameters, and selecting dsmfg:EnterpriseReference.
    String computedType = rootType;
    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
    String docType = CommonMiscUtil.getParsedBETypeFromMetaType(context, computedType);
    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add("dsmfg:EnterpriseReference");

    List<Map> templateList = new ArrayList<>();
    Map<String, Object> templateMap = new HashMap<>();
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList(docType));
    crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, ids);
    templateList.add(templateMap);
    crudProvider.invokeAdd(templateList);

    crudProvider.invokeSave();

    Map<String, Map> outputCrud = crudProvider.getMapOfAttributesByPId();

    for (String pId : ids) {
      Map attributesMap = outputCrud.get(pId);
      if (attributesMap == null) {
        continue;
      }
      Map erValue = (Map) attributesMap.get("dsmfg:EnterpriseReference");
      if (erValue == null) {
        continue;
      }
      if (!erValue.isEmpty()) {
        outputMap.put(pId, new ENOXJsonObjectBuilder(erValue));
      }
    }

    return outputMap;
  }

  /**
   * To get product configuration associated with engineering item
   *
   * @param context the ematrix context object
   * @param version the version
   * @param objectIDList the list of dsmfg:ResultingEngItem ids
   * @return the product configuration references by id
   * @throws Exception if the operation fails
   */
  @computedProperty(name = "dsmfg:ResultingEngItem.ProductConfiguration.referencedObject")
  public Map<String, ENOXJsonObjectBuilder> getProductConfiguration(@context Context context, @version int version, List<String> objectIDList)
      throws Exception {

    // Step 1: Collect all the entries
    List<Map> templateList = new ArrayList<>();
    // Two passes over the same results. The first collects the distinct engineering item ids, then
    // the bulk DELPPRLinkableData lookup runs, and the second maps each input id to its reference.
    String connectionAttribute = "productConfiguration";

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    for (String connectId : objectIDList) {

      List<String> selectAttrs = new ArrayList<>();
      selectAttrs.add(connectionAttribute);

      Map<String, Object> templateMap = new HashMap<>();

      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("dsmfg:ResultingEngItem"));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(connectId));
      templateList.add(templateMap);

    }

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> outputMap = crudProvider.getMapOfAttributesByPId();
    Map<String, ENOXJsonObjectBuilder> connectionPartCRUDOutputMap = new HashMap<>();
    Set<String> idSet = new HashSet<>();

    // Step 1: Collect all the entries in a list for further processing
    for (String tempConnectionId : objectIDList) {

      Map attributesIntfMap = outputMap.get(tempConnectionId);
      if (attributesIntfMap == null) {
        continue;
      }

      // to get Id of the resulting eng item
      Object engItemValue = attributesIntfMap.get(connectionAttribute);
      String resultingEngItemId = null;
      if (!(engItemValue instanceof List)) {
        continue;
      } else {
        // productConfiguration is read as a list, and only its first element is taken as the
        // resulting engineering item id.
        resultingEngItemId = (String) ((List) engItemValue).get(0);

        if (resultingEngItemId == null || resultingEngItemId.isEmpty()) {
          continue;
        } else {
          idSet.add(resultingEngItemId);
        }
      }
    }

    // Step 2: Fetch the bulk mapping in the end to increase the speed of the system
    DELPPRLinkableData delpprLinkableData = new DELPPRLinkableData(context, idSet, CommonCRUDProvider.DB_3DSpace,
        new String[] { "to[Product Configuration].from.physicalid" });

    // The second pass repeats the first pass's filters, so only ids placed in idSet are looked up.
    // Those ids were loaded by the bulk lookup with the extra Product Configuration select.
    for (String tempConnectionId : objectIDList) {
      Map attributesIntfMap = outputMap.get(tempConnectionId);
      if (attributesIntfMap == null) {
        continue;
      }
      // to get Id of the resulting eng item
      Object engItemValue = attributesIntfMap.get(connectionAttribute);
      String resultingEngItemId = null;
      if (!(engItemValue instanceof List)) {
        continue;
      } else {
        resultingEngItemId = (String) ((List) engItemValue).get(0);
        if (resultingEngItemId == null || resultingEngItemId.isEmpty()) {
          continue;
        } else {
          connectionPartCRUDOutputMap.put(tempConnectionId, delpprLinkableData.getReferencedObject(resultingEngItemId));
        }
      }
    }
    return connectionPartCRUDOutputMap;
  }

  /**
   * This computed property provides the reference quantity of ProcessContinuousCreateMaterial objects.
   *
   * @param context Matrix context
   * @param ids List of objects for which we need to apply the computed property
   * @return json mapping containing the reference quantity
   * @throws ENOXException if the operation fails
   */
  @computedProperty(name = "dsmfg:refQuantity")
  public Map<String, ENOXJsonObjectBuilder> getDELFmiRefQuantityExtnQuantity(@context Context context, List<String> ids)
      throws ENOXException {
    // Reads refQuantity for all ids in one template typed ProcessContinuousCreateMaterial. The
    // value is a Map, and non-empty ones are wrapped as JSON objects.
    Map<String, ENOXJsonObjectBuilder> result = new HashMap<>();
    CommonCRUDProvider commonCRUDProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
    String attributeName = "refQuantity";
    List<String> selectAttrs = new ArrayList<>();
    selectAttrs.add(attributeName);

    List<Map> templateList = new ArrayList<>();
    Map<String, Object> templateMap = new HashMap<>();
    commonCRUDProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
    commonCRUDProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
    commonCRUDProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("ProcessContinuousCreateMaterial"));
    commonCRUDProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, ids);
    templateList.add(templateMap);
    commonCRUDProvider.invokeAdd(templateList);

    commonCRUDProvider.invokeSave();

    Map<String, Map> commonCRUDOutput = commonCRUDProvider.getMapOfAttributesByPId();

    for (String id : ids) {
      Map attributesMap = commonCRUDOutput.get(id);
      if (attributesMap == null) {
        continue;
      }
      // A missing or empty refQuantity map gives no entry.
      Map value = (Map) attributesMap.get(attributeName);
      if (value == null) {
        continue;
      }
      if (!value.isEmpty()) {
        result.put(id, new ENOXJsonObjectBuilder(value));
      }
    }
    
    return result;
  }

  @computedProperty(name = "dsmfg:Origin.originItem")
  public Map<String, ENOXJsonObjectBuilder> getApplicableResource(@context Context context, List<String> ids) throws ENOXException {

    // The helper reads originItem of dsmfg:Origin and returns values as ENOXJsonObjectBuilder, so
    // no further mapping is needed.
    Map<String, ENOXJsonObjectBuilder> output = CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids,
        "dsmfg:Origin", "originItem", ENOXJsonObjectBuilder.class);

    return output;
  }

  @computedProperty(name = "dsmfg:Substitute.referencedObject")
  public Map<String, ENOXJsonObjectBuilder> getSubstituteRefObject(@context Context context, List<String> ids) throws ENOXException {

    // Same helper call, reading referencedObject of dsmfg:Substitute.
    Map<String, ENOXJsonObjectBuilder> output = CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids, "dsmfg:Substitute",
        "referencedObject", ENOXJsonObjectBuilder.class);

    return output;
  }

  @computedProperty(name = "dsmfg:Substitute.instanceObject")
  public Map<String, ENOXJsonObjectBuilder> getSubstituteInstanceObj(@context Context context, @version int version, List<String> idList)
      throws ENOXException {

    // Step 1: Collect all the entries
    List<Map> templateList = new ArrayList<>();
    // Same two-pass scheme as getProductConfiguration, but instanceObject must be a single
    // non-empty String, and the bulk lookup adds a from.physicalid select.
    String attributeName = "instanceObject";

    CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

    for (String id : idList) {

      List<String> selectAttrs = new ArrayList<>();
      selectAttrs.add(attributeName);

      Map<String, Object> templateMap = new HashMap<>();

      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Type, Arrays.asList("dsmfg:Substitute"));
      crudProvider.addEntryToCRUDMap(templateMap, CommonCRUDProvider.Id, Arrays.asList(id));
      templateList.add(templateMap);
    }

    crudProvider.invokeAdd(templateList);
    crudProvider.invokeSave();

    Map<String, Map> outcrudProviderut = crudProvider.getMapOfAttributesByPId();
    Map<String, ENOXJsonObjectBuilder> outputMap = new HashMap<>();
    Set<String> mfgItemInstanceIdSet = new HashSet<>();

    // Step 1: Collect all the entries in a list for further processing
    for (String id : idList) {

      Map attributesIntfMap = outcrudProviderut.get(id);
      if (attributesIntfMap == null) {
        continue;
      }

      // Any value that is not a String, including null, skips the id in both passes, which keeps
      // every looked-up id inside the set.
      if (!(attributesIntfMap.get(attributeName) instanceof String)) {
        continue;
      }
      String mfgItemInstanceId = (String) attributesIntfMap.get(attributeName);

      if (mfgItemInstanceId.isEmpty()) {
        continue;
      } else {

        mfgItemInstanceIdSet.add(mfgItemInstanceId);
      }
    }

    // Step 2: Fetch the bulk mapping in the end to increase the speed of the system
    DELPPRLinkableData delpprLinkableData = new DELPPRLinkableData(context, mfgItemInstanceIdSet, CommonCRUDProvider.DB_3DSpace,
        new String[] { "from.physicalid" });

    for (String id : idList) {
      // to get attribute values specific for each connection Id
      Map attributesIntfMap = outcrudProviderut.get(id);
      if (attributesIntfMap == null) {
        continue;
      }

      if (!(attributesIntfMap.get(attributeName) instanceof String)) {
        continue;
      }
      String mfgItemInstanceId = (String) attributesIntfMap.get(attributeName);

      if (mfgItemInstanceId.isEmpty()) {
        continue;
      } else {

        // build the reference object using the linkable data function
        outputMap.put(id, delpprLinkableData.getReferencedObject(mfgItemInstanceId));
      }
    }

    return outputMap;
  }

  /**
   * Build a collection of ENOXJsonObjectBuilder with source, type, identifier and relativePath attributes
   *
   * @param context the ematrix context object
   * @param organizationRefInputMap the map [id: organization reference] of references that have to be used
   * @param dbIndex the database where we are looking for
   * @return Map<String, ENOXJsonObjectBuilder>
   * @throws Exception if the operation fails
   */

  private static Map<String, ENOXJsonObjectBuilder> buildOrganizationRefObjectModeler(@context Context context,
      Map<String, Object> organizationRefInputMap, String dbIndex) throws Exception {

    // Accepts a value that is a String or a one-element list holding a String; null, longer lists
    // and other types are skipped in both passes. The types of all ids are read in one
    // getProperties call between the passes.
    _logger.entry(context, organizationRefInputMap);
    Map<String, ENOXJsonObjectBuilder> organizationRefOutputJsonObjectBuildersMap = new HashMap<>();
    Set<String> organizationRefInputIdSet = new HashSet<>();

    // The value can be:
    // - a String.
    // - a Single List containing one String.

    for (String projectReferenceKey : organizationRefInputMap.keySet()) {

      Object projectReferenceValue = organizationRefInputMap.get(projectReferenceKey);

      if (projectReferenceValue == null)
        continue;

      // A one-element list is unwrapped, so ['o1'] becomes 'o1', while ['o1', 'o2'] stays a list
      // and is skipped below.
      if (projectReferenceValue instanceof List && ((List) projectReferenceValue).size() == 1) {
        projectReferenceValue = ((List) projectReferenceValue).get(0);
      }

      if (!(projectReferenceValue instanceof String)) {
        continue;
      }

      String projectReferenceId = (String) projectReferenceValue;

      // The set removes duplicates, so several keys pointing to one organization cost a single
      // type read.
      organizationRefInputIdSet.add(projectReferenceId);
    }

    _logger.debug("idsForLinkableData: " + organizationRefInputIdSet);

    String publicUrl = StructureViewHelper.getPublicURL(context);

    // Only the type property is read, keyed by organization id.
    Map<String, Map<String, Object>> attributesMap = CommonCRUDProvider.getProperties(context, dbIndex, organizationRefInputIdSet,
        Arrays.asList("type"));

    for (String projectReferenceKey : organizationRefInputMap.keySet()) {

      Object projectReferenceValue = organizationRefInputMap.get(projectReferenceKey);

      if (projectReferenceValue == null)
        continue;

      if (projectReferenceValue instanceof List && ((List) projectReferenceValue).size() == 1) {
        projectReferenceValue = ((List) projectReferenceValue).get(0);
      }

      if (!(projectReferenceValue instanceof String)) {
        continue;
      }

      String projectReferenceId = (String) projectReferenceValue;

      ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();

      builder.add("source", publicUrl);
      builder.add("type", attributesMap.get(projectReferenceId).get("type"));
      builder.add("identifier", projectReferenceId);
      // For key r1 with value ['o1'] the output maps r1 to source, the type of o1, identifier o1
      // and relativePath /resources/v1/modeler/organizations/o1.
      builder.add("relativePath", "/resources/v1/modeler/organizations/" + projectReferenceId);
      organizationRefOutputJsonObjectBuildersMap.put(projectReferenceKey, builder);
    }

    // exit logs the returned map and passes it through.
    return _logger.exit(organizationRefOutputJsonObjectBuildersMap);

  }

  /**
   * Builds the organization references from the organizationRef values
   *
   * @param context the ematrix context you should use
   * @param organizationRefInputMap the map [id: organization reference] of references that have to be used
   * @return the organization references by id
   * @throws Exception if the operation fails
   */
  public static Map<String, ENOXJsonObjectBuilder> buildOrganizationRefObject(@context Context context,
      @inputParamAttrKey("organizationRef") Map<String, Object> organizationRefInputMap) throws Exception {

    // Public entry point for the same builder. It takes the organizationRef input map through
    // inputParamAttrKey and reads types from DB_Index instead of DB_3DSpace.
    return buildOrganizationRefObjectModeler(context, organizationRefInputMap, CommonCRUDProvider.DB_Index);

  }
  
  /**
   * Add a Json object holding customer attributes.
   * @param context the ematrix context object
   * @param objectID the object id
   * @return the customer attributes
   * @throws ENOXException if the operation fails
   */
  @computedProperty(name = "dsmfg:CustomerAttributes")
  public ENOXJsonObjectBuilder getCustomerAttributes(@context Context context, String objectID) throws ENOXException {

    // Delegates to a new dsenoComputedProperties instance, passing true as the third argument.
    return new dsenoComputedProperties().getCustomerAttributes(context, objectID, true);
  }

}
