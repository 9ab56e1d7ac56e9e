package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class ProductConfiguration extends ConfigurationSpecification implements IConfigurationSpecification {


  /**
   * Builds a nested map with the keys ContextModel, ContextModelVersion, PCDetails, ManufPlan and
   * Milestone. Every entry is present even when its lookups found nothing.
   */
  private Map getContextDetails(Context ctx) throws FrameworkException{

    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getContextDetails");

    //get context details
    String cmName = "";
    String cmPid = "";
    String cmvPid = "";
    String cmvName = "";
    String cmvRevision = "";
    Map PCDetailsMap = new HashMap();

    Map cmDetails = new HashMap();

    Map milestone  = new HashMap();

    final String relProductConfiguration = PropertyUtil.getSchemaProperty(ctx,"relationship_ProductConfiguration");
    final String typeProductVariant = PropertyUtil.getSchemaProperty(ctx,"type_ProductVariant");
    final String typeProduct = PropertyUtil.getSchemaProperty(ctx,"type_Products");
    final String relProduct = PropertyUtil.getSchemaProperty(ctx,"relationship_Products");
    final String relMainProduct = PropertyUtil.getSchemaProperty(ctx,"relationship_MainProduct");
    final String relProductVersion = PropertyUtil.getSchemaProperty(ctx,"relationship_ProductVersion");
    final String typeLogicalFeature = PropertyUtil.getSchemaProperty(ctx,"type_LogicalFeature");
    final String relFeatureProductConfiguration = PropertyUtil.getSchemaProperty(ctx,"relationship_FeatureProductConfiguration");
    final String relConfigurationCriteria = PropertyUtil.getSchemaProperty(ctx,"relationship_ConfigurationCriteria");
    final String relConfigurationFilterCriteria = PropertyUtil.getSchemaProperty(ctx,"relationship_ConfigurationFilterCriteria");

    final String attStartEffectivity = PropertyUtil.getSchemaProperty(ctx,"attribute_StartEffectivity");
    final String attEndEffectivity = PropertyUtil.getSchemaProperty(ctx,"attribute_EndEffectivity");
    final String attProductConfigurationPurpose = PropertyUtil.getSchemaProperty(ctx,"attribute_ProductConfigurationPurpose");
    final String attSelectionMode = PropertyUtil.getSchemaProperty(ctx,"attribute_SelectionMode");
    final String relSeriesMaster = PropertyUtil.getSchemaProperty(ctx,"relationship_SeriesMaster");
    final String relManagedRoot = PropertyUtil.getSchemaProperty(ctx,"relationship_ManagedRoot");

    final String attrMilestoneDiscipline = PropertyUtil.getSchemaProperty(ctx,"attribute_MilestoneDiscipline");
    final String RELATIONSHIP_FIRSTFEATURE = PropertyUtil.getSchemaProperty(ctx,"relationship_FirstConfigurationItem");
    final String RELATIONSHIP_CONFIGURATIONFEATURE = PropertyUtil.getSchemaProperty(ctx,"relationship_ConfigurationItem");

    final String SELECT_PRODUCT_PID_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relProduct + "].from.physicalid";
    final String SELECT_PRODUCT_NAME_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relProduct + "].from.name";
    final String SELECT_MAIN_PRODUCT_PID_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relMainProduct + "].from.physicalid";
    final String SELECT_MAIN_PRODUCT_NAME_VIA_VERSION = "to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.to[" + relMainProduct + "].from.name";

    final String SELECT_PRODUCT_PID_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relProduct+"].from.physicalid";
    final String SELECT_PRODUCT_NAME_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relProduct+"].from.name";
    final String SELECT_MAIN_PRODUCT_PID_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relMainProduct+"].from.physicalid";
    final String SELECT_MAIN_PRODUCT_NAME_VIA_PRODUCT = "to["+relProductVersion+"].from.to["+relMainProduct+"].from.name";

    final String SELECT_PRODUCT_PID_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relProduct+"].from.physicalid";
    final String SELECT_PRODUCT_NAME_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relProduct+"].from.name";
    final String SELECT_MAIN_PRODUCT_PID_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relMainProduct+"].from.physicalid";
    final String SELECT_MAIN_PRODUCT_NAME_VIA_CONFIG = "to["+relProductConfiguration+"].from.to["+relMainProduct+"].from.name";

    final String SELECT_MANUF_NAME = "to["+relSeriesMaster+"].from.from["+relManagedRoot+"].to.name";
    final String SELECT_MANUF_PID = "to["+relSeriesMaster+"].from.from["+relManagedRoot+"].to.physicalid";
    final String SELECT_MANUF_REV = "to["+relSeriesMaster+"].from.from["+relManagedRoot+"].to.revision";

    final String SELECT_CRITERIA_ID = "to["+relProductConfiguration+"].from.from["+relConfigurationCriteria+"].to.id";

    try{

        DomainObject poPCRef = new DomainObject(getObjectId(ctx));
        StringList slSel = new StringList();

        slSel.add(SELECT_PRODUCT_PID_VIA_CONFIG);
        slSel.add(SELECT_PRODUCT_NAME_VIA_CONFIG);
        slSel.add(SELECT_MAIN_PRODUCT_PID_VIA_CONFIG);
        slSel.add(SELECT_MAIN_PRODUCT_NAME_VIA_CONFIG);
        slSel.add("to[" + relProductConfiguration + "].from.type");
        slSel.add("to[" + relProductConfiguration + "].from.physicalid");
        slSel.add("to[" + relProductConfiguration + "].from.name");
        slSel.add("to[" + relProductConfiguration + "].from.revision");
        slSel.add("from[" + relConfigurationFilterCriteria + "].to.id");

        slSel.add("attribute[" +attStartEffectivity + "]");
        slSel.add("attribute[" +attEndEffectivity + "]");
        slSel.add("attribute[" + attProductConfigurationPurpose + "]");
        slSel.add("attribute[" + attSelectionMode + "]");

        slSel.add(SELECT_CRITERIA_ID);
        slSel.add("from[" + relConfigurationFilterCriteria + "].to.id");

        Map configInfo =  poPCRef.getInfo(ctx,slSel);
        String relatedType = (String)configInfo.get("to[" + relProductConfiguration + "].from.type");
        String poPid = (String)configInfo.get("to[" + relProductConfiguration + "].from.physicalid");
        String startEffectivity = (String)configInfo.get("attribute[" +attStartEffectivity + "]");
        String endEffectivity = (String)configInfo.get("attribute[" +attEndEffectivity + "]");
        String attProductConfigurationPurposeValue = (String)configInfo.get("attribute[" + attProductConfigurationPurpose + "]");
        String attSelectionModeValue = (String)configInfo.get("attribute[" + attSelectionMode + "]");
        String filterId = (String)configInfo.get("from[" + relConfigurationFilterCriteria + "].to.id");

        // The parent of the configuration decides where the context model and its version are
        // read. A product variant resolves through its product version, and a logical feature
        // resolves through the feature's related product.
        if (mxType.isOfParentType(ctx, relatedType, typeProductVariant)) {

          StringList slProdSel = new StringList();
          slProdSel.add(SELECT_PRODUCT_PID_VIA_VERSION);
          slProdSel.add(SELECT_PRODUCT_NAME_VIA_VERSION);
          slProdSel.add(SELECT_MAIN_PRODUCT_PID_VIA_VERSION);
          slProdSel.add(SELECT_MAIN_PRODUCT_NAME_VIA_VERSION);
          slProdSel.add("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.physicalid");
          slProdSel.add("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.name");
          slProdSel.add("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.revision");

          Map prodInfo =  poPCRef.getInfo(ctx,slProdSel);

          cmPid = (String)prodInfo.get(SELECT_PRODUCT_PID_VIA_VERSION);
          cmName = (String)prodInfo.get(SELECT_PRODUCT_NAME_VIA_VERSION);
          // When no product is linked through the Products relationship, the Main Product
          // relationship supplies both id and name.
          if (cmPid == null || cmPid.isEmpty()) {
            cmPid = (String)prodInfo.get(SELECT_MAIN_PRODUCT_PID_VIA_VERSION);
            cmName = (String)prodInfo.get(SELECT_MAIN_PRODUCT_NAME_VIA_VERSION);
          }
          cmvName = (String)prodInfo.get("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.name");
          cmvPid = (String)prodInfo.get("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.physicalid");
          cmvRevision = (String)prodInfo.get("to["+relProductConfiguration+"].from.to["+relProductVersion+"].from.revision");

        }
        else if (mxType.isOfParentType(ctx, relatedType, typeLogicalFeature)) {

          StringList slProdVerSel = new StringList();
          slProdVerSel.add("to["+relProduct+"].from.physicalid");
          slProdVerSel.add("to["+relProduct+"].from.name");
          slProdVerSel.add(SELECT_PRODUCT_PID_VIA_PRODUCT);
          slProdVerSel.add(SELECT_PRODUCT_NAME_VIA_PRODUCT);
          slProdVerSel.add(SELECT_MAIN_PRODUCT_PID_VIA_PRODUCT);
          slProdVerSel.add(SELECT_MAIN_PRODUCT_NAME_VIA_PRODUCT);
          slProdVerSel.add("to["+relProductVersion+"].from.physicalid");
          slProdVerSel.add("to["+relProductVersion+"].from.name");
          slProdVerSel.add("to["+relProductVersion+"].from.revision");

          slProdVerSel.add("physicalid");
          slProdVerSel.add("type");
          slProdVerSel.add("revision");
          slProdVerSel.add("name");

          StringBuffer tempTypes = new StringBuffer();
          tempTypes.append(typeProduct);

          StringBuffer relPattern = new StringBuffer();
          relPattern.append(relFeatureProductConfiguration);

          MapList relatedObjectList = poPCRef.getRelatedObjects(ctx, //context
                                                                relPattern.toString(),
                                                                tempTypes.toString(),
                                                                slProdVerSel, //object select
                                                                null, //relationship select
                                                                true, //to direction
                                                                false, //from direction
                                                                (short)0, //recursion level
                                                                "", //object where clause
                                                                "", //rel where clause
                                                                (short)0, // limit
                                                                false, //check hidden.
                                                                true, // prevent duplicates
                                                                (short)0, // pagesize
                                                                null,
                                                                null,
                                                                null,
                                                                null);

          // Only the first related object is used. With several products linked, which one is
          // chosen depends on the returned order.
          if (relatedObjectList != null && relatedObjectList.size() > 0) {
            Map temp = (Map)relatedObjectList.get(0);

            // If no related object is found, the context model and version stay empty strings. The
            // milestone lookup below then works from an empty id.
            if (temp.containsKey("type")) {

              relatedType = (String)temp.get("type");
              if (mxType.isOfParentType(ctx, relatedType, typeProductVariant)) {

                cmPid = (String)temp.get(SELECT_PRODUCT_PID_VIA_PRODUCT);
                cmName = (String)temp.get(SELECT_PRODUCT_NAME_VIA_PRODUCT);
                if (cmPid == null || cmPid.isEmpty()) {
                  cmPid = (String)temp.get(SELECT_MAIN_PRODUCT_PID_VIA_PRODUCT);
                  cmName = (String)temp.get(SELECT_MAIN_PRODUCT_NAME_VIA_PRODUCT);
                }
                cmvPid = (String)temp.get("to["+relProductVersion+"].from.physicalid");
                cmvName = (String)temp.get("to["+relProductVersion+"].from.name");
                cmvRevision = (String)temp.get("to["+relProductVersion+"].from.revision");

              }
              else if (mxType.isOfParentType(ctx, relatedType, typeProduct)) {

                cmPid = (String)temp.get("to["+relProduct+"].from.physicalid");
                cmName = (String)temp.get("to["+relProduct+"].from.name");
                if (cmPid == null || cmPid.isEmpty()) {
                  cmPid = (String)temp.get("to["+relMainProduct+"].from.physicalid");
                  cmName = (String)temp.get("to["+relMainProduct+"].from.name");
                }
                cmvPid = (String)temp.get("physicalid");
                cmvName = (String)temp.get("name");
                cmvRevision = (String)temp.get("revision");
              }
            }
          }
        }
        else {

          goThrough:
          {

            slSel.add("to["+relProductConfiguration+"].from.physicalid");
            slSel.add("to["+relProductConfiguration+"].from.revision");

            cmPid = (String)configInfo.get(SELECT_PRODUCT_PID_VIA_CONFIG);
            cmName = (String)configInfo.get(SELECT_PRODUCT_NAME_VIA_CONFIG);
            if (cmPid == null || cmPid.isEmpty()) {
              cmPid = (String)configInfo.get(SELECT_MAIN_PRODUCT_PID_VIA_CONFIG);
              cmName = (String)configInfo.get(SELECT_MAIN_PRODUCT_NAME_VIA_CONFIG);
            }

            // In this branch the configuration's direct parent is itself the context model
            // version.
            cmvPid = poPid;
            cmvName = (String)configInfo.get("to["+relProductConfiguration+"].from.name");
            cmvRevision = (String)configInfo.get("to["+relProductConfiguration+"].from.revision");

            StringList slManuf = new StringList();
            slManuf.add(SELECT_MANUF_NAME);
            slManuf.add(SELECT_MANUF_PID);
            slManuf.add(SELECT_MANUF_REV);

            // Here cmPid is the product, or its main product when the direct product id is empty.
            // A missing value fails in this constructor and is rethrown as a FrameworkException.
            DomainObject cmRef = new DomainObject(cmPid);

            Map manufInfo =  cmRef.getInfo(ctx,slManuf);
            String selectedPid = (String)manufInfo.get(SELECT_MANUF_PID);
            // Leaves the manufacturing plan map empty when the context model has no managed root
            // through a series master. The rest of the method still runs.
            if (selectedPid == null || selectedPid.isEmpty()) break goThrough;

            PCDetailsMap.put("physicalid",selectedPid);
            PCDetailsMap.put("name",(String)manufInfo.get(SELECT_MANUF_NAME));
            PCDetailsMap.put("revision",(String)manufInfo.get(SELECT_MANUF_REV));
          }
        }

        String SELECT_MILESTONE_NAME = "from[" + relConfigurationCriteria +"].to.name";
        String SELECT_MILESTONE_PID = "from["+relConfigurationCriteria+"].to.physicalid";
        String SELECT_INCLUDE_FEATURE_NAME = "from[" + relConfigurationCriteria +"].to.from["+RELATIONSHIP_FIRSTFEATURE+"].id";

        String SELECT_EXCLUDE_MILESTONE_DISCIPLINE = "from[" + relConfigurationCriteria +"].to.attribute["+attrMilestoneDiscipline+"].value";


        StringList slInfo = new StringList("physicalid");
        slInfo.add(SELECT_MILESTONE_PID);
        slInfo.add(SELECT_MILESTONE_NAME);
        slInfo.add(SELECT_CRITERIA_ID);
        slInfo.add(SELECT_INCLUDE_FEATURE_NAME);
        slInfo.add(SELECT_EXCLUDE_MILESTONE_DISCIPLINE);

        String excludeFeatureName = "", includeMilestone = "", excludeMilestone = "", milestoneName = "";

        // Milestone data is read from the context model, not from this configuration.
        Map milestoneInfo = DomainObject.newInstance(ctx,cmPid).getInfo(ctx, slInfo);

        // Milestone rules are derived only when a configuration criteria id exists and there is no
        // filter criteria on this configuration.
        if (configInfo.containsKey(SELECT_CRITERIA_ID) && (filterId == null || filterId.isEmpty())) {
          String criteriaId = configInfo.get(SELECT_CRITERIA_ID).toString();

          String SELECT_TO_FEATURE_NAME = "to["+RELATIONSHIP_DEPENDENCY+"].from.name";
          String SELECT_FROM_FEATURE_NAME = "from["+RELATIONSHIP_DEPENDENCY+"].to.name";
          StringList busSelects = new StringList();
          busSelects.add(DomainObject.SELECT_ID);
          busSelects.add(DomainObject.SELECT_NAME);
          busSelects.add(SELECT_TO_FEATURE_NAME);
          busSelects.add(SELECT_FROM_FEATURE_NAME);

          Map to = new HashMap();
          Map from = new HashMap();

          MapList top = DomainObject.newInstance(ctx, criteriaId).getRelatedObjects(
                                  ctx,
                                  RELATIONSHIP_CONFIGURATIONFEATURE,
                                  DomainConstants.QUERY_WILDCARD,
                                  busSelects,
                                  null,
                                  false,
                                  true,
                                  (short)1,
                                  DomainConstants.EMPTY_STRING,
                                  DomainConstants.EMPTY_STRING, 0);
          for (int ind=0;ind<top.size();ind++) {
            Map info = (Map)top.get(ind);
            // A criteria item without an incoming dependency becomes the "to" end. One without an
            // outgoing dependency becomes the "from" end. If several qualify, the last one read
            // wins.
            if (info.containsKey(SELECT_TO_FEATURE_NAME)) {
              to.put( info.get(DomainObject.SELECT_NAME).toString(),info.get(SELECT_TO_FEATURE_NAME).toString());
            } else {
              excludeFeatureName = info.get(DomainObject.SELECT_NAME).toString();
            }
            if (info.containsKey(SELECT_FROM_FEATURE_NAME)) {
              from.put( info.get(DomainObject.SELECT_NAME).toString(),info.get(SELECT_FROM_FEATURE_NAME).toString());
            } else {
              includeMilestone = info.get(DomainObject.SELECT_NAME).toString();
            }
          }

          // With no item lacking an incoming dependency, a chain end is found instead: a key whose
          // mapped name is not itself a key. If there are several, the last one in map iteration
          // order is kept.
          if (excludeFeatureName.compareTo("") == 0) {
            Set keys = to.keySet();
            for (Object key:keys) {
              if (keys.contains(to.get(key.toString()).toString())) {

              } else {
                excludeFeatureName = key.toString();
              }
            }
          }

          // Same chain-end search for the "from" side, using the outgoing dependency names.
          if (includeMilestone.compareTo("") == 0) {
            Set keys = from.keySet();
            for (Object key:keys) {
              if (keys.contains(from.get(key.toString()).toString())) {

              } else {
                includeMilestone = key.toString();
              }
            }
          }
        }

        milestoneName = (String)milestoneInfo.get(SELECT_MILESTONE_NAME);
        // The milestone map stays empty when the context model has no criteria name. Callers then
        // receive an empty "Milestone" entry.
        if (milestoneName != null && !milestoneName.isEmpty()) {
          milestone.put("discipline",(String)milestoneInfo.get(SELECT_EXCLUDE_MILESTONE_DISCIPLINE));
          milestone.put("name",milestoneName);
          // When both ends name the same item, only "to" is stored, so callers must handle a
          // milestone without a "from" entry.
          if (includeMilestone.equals(excludeFeatureName)) {
            milestone.put("to",excludeFeatureName);
          } else {
            milestone.put("to",excludeFeatureName);
            milestone.put("from",includeMilestone);
          }
        }

        Map cnxt = new HashMap();
        cnxt.put("physicalid",cmPid);
        cnxt.put("name",cmName);

        Map cnxtv = new HashMap();
        cnxtv.put("physicalid",cmvPid);
        cnxtv.put("name",cmvName);
        cnxtv.put("revision",cmvRevision);

        Map pcDetails = new HashMap();
        // Effectivity, purpose and selection mode are keyed by their schema attribute names, not
        // by symbolic names.
        pcDetails.put(attStartEffectivity,startEffectivity);
        pcDetails.put(attEndEffectivity,endEffectivity);
        pcDetails.put(attProductConfigurationPurpose,attProductConfigurationPurposeValue);
        pcDetails.put(attSelectionMode,attSelectionModeValue);

        cmDetails.put("ContextModel",cnxt);
        cmDetails.put("ContextModelVersion",cnxtv);
        cmDetails.put("PCDetails",pcDetails);
        cmDetails.put("ManufPlan",PCDetailsMap);
        cmDetails.put("Milestone",milestone);
    }
    catch(Exception e){
      e.printStackTrace();
      throw new FrameworkException(e.getMessage());
    }

    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
    return cmDetails;
  }

  /**
   * Returns one map per selected configuration feature of the context product. Each map holds its
   * id, name, selection status and a "children" list of its selected options with the same keys.
   */
  private MapList getSelectedOptions(Context ctx) throws FrameworkException{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","getSelectedOptions");
    MapList returnSelectOption = new MapList();

    final String relProductConfiguration = PropertyUtil.getSchemaProperty(ctx,"relationship_ProductConfiguration");
    final String typeConfigurationFeature = PropertyUtil.getSchemaProperty(ctx,"type_ConfigurationFeature");
    final String typeConfigurationOption = PropertyUtil.getSchemaProperty(ctx,"type_ConfigurationOption");
    final String relSelectedOptions = PropertyUtil.getSchemaProperty(ctx,"relationship_SelectedOptions");
    final String relConfigurationStructures = PropertyUtil.getSchemaProperty(ctx,"relationship_CONFIGURATIONSTRUCTURES");
    final String attrConfigurationSelectionStatus = PropertyUtil.getSchemaProperty(ctx,"attribute_ConfigurationSelectionStatus");

    Map SelectedCriteria = new HashMap();

    String SELECT_ID = "to["+relProductConfiguration+"].from.physicalid";
    final String SELECT_TO_ID = "from["+relSelectedOptions+"|torel.type.kindof["+relConfigurationStructures+"]==TRUE].torel.to.physicalid";
    final String SELECT_STATUS = "from["+relSelectedOptions+"|torel.type.kindof["+relConfigurationStructures+"]==TRUE].attribute["+attrConfigurationSelectionStatus+"]";

    final String SELECT_KEY 	= "physicalid";
    final String SELECT_KEY_TYPE 	= "type";
    final String SELECT_KEY_NAME 	= "name";
    final String SELECT_KEY_CONNECTION_PHYSICAL_ID = "physicalid[connection]";
    String selChildrenKey = "children";
    int strNextLevelRecur =0;
    int nLevel=0;
    String sRel = "";
    String sDir = "";
    String psGreatParentId = "";
    String psGreatParentName = "";
    String psGreatParentRevision = "";

    String sSelectFeatureTypes = PropertyUtil.getSchemaProperty("type_CONFIGURATIONFEATURES");

    StringList slFeatureTypes =  null;

    StringList slOptionTypes =  null;

      // Child types may not include the base type itself, so it is added explicitly. Base features
      // and options are then matched as well as subtypes.
      slFeatureTypes = getChildrenTypes(ctx,typeConfigurationFeature);
      if (!slFeatureTypes.contains(typeConfigurationFeature))
        slFeatureTypes.add(typeConfigurationFeature);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","featureChildTypes=" + slFeatureTypes);

      slOptionTypes = getChildrenTypes(ctx,typeConfigurationOption);
      if (!slOptionTypes.contains(typeConfigurationOption))
        slOptionTypes.add(typeConfigurationOption);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","optionChildTypes=" + slOptionTypes);

      StringList slSel = new StringList();
      slSel.add(SELECT_ID);
      slSel.add(SELECT_TO_ID);
      slSel.add(SELECT_STATUS);


    try{
      BusinessObjectWithSelect contextSelect = select(ctx,slSel);
      StringList slmvPID = contextSelect.getSelectDataList(SELECT_ID);
      // the selected data is keyed without the relationship filter
      StringList slcoPID = contextSelect.getSelectDataList("from["+relSelectedOptions+"].torel.to.physicalid");
      StringList slcfgSelStatus = contextSelect.getSelectDataList("from["+relSelectedOptions+"].attribute["+attrConfigurationSelectionStatus+"]");
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","slMVPid="+slmvPID);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","slCOPid="+slcoPID);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","slCfgSelStatus="+slcfgSelStatus);

      if (slcoPID!=null && slcoPID.size()>0) {

        int sizeOfGreatChilList = slcoPID.size();

        for (int ind=0;ind<sizeOfGreatChilList;ind++) {
          // Option ids and statuses are paired by position. This relies on both select lists
          // having the same length and order. A duplicate id keeps the last status.
          SelectedCriteria.put((String)slcoPID.get(ind),(String)slcfgSelStatus.get(ind));
        }
      }

      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","SelectedCriteria="+SelectedCriteria);

      String objectWhere = "";
      Object relWhere = null;
      StringList slObjSelects = new StringList();
      slObjSelects.add(SELECT_KEY);
      slObjSelects.add(SELECT_KEY_TYPE);
      slObjSelects.add(SELECT_KEY_NAME);

      StringList slRelSelects = new StringList();
      slRelSelects.add(SELECT_KEY_CONNECTION_PHYSICAL_ID);

      StringBuilder sbRel = new StringBuilder();
      sbRel.append(relConfigurationStructures);
      sRel = sbRel.toString();

      StringBuilder sbType = new StringBuilder();
      sbType.append(sSelectFeatureTypes);
      sDir = sbType.toString();

      DomainObject productObj = new DomainObject(getContextProductObjectId(ctx));

      // Expands only the first level from the product, with a page size of 1000. Result order is
      // what groups options under their feature.
      MapList ConfigStructure = productObj.getRelatedObjects( ctx, sRel, sDir, slObjSelects, slRelSelects, false, true,
                                                              (short)strNextLevelRecur, null, null, (short)nLevel, true, false,
                                                              (short)1000, null, null, null, "", objectWhere, (short)0);

      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","ConfigStructure="+ConfigStructure);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","ConfigStructure size="+ConfigStructure.size());

      if (ConfigStructure != null) {

        Map greatParent;
        String greatParentType;
        String greatParentId;

        Map child;
        String childParentType;

        for (int ind=0;ind<ConfigStructure.size();ind++) {

          greatParent = (Map)ConfigStructure.get(ind);


          greatParentType = (String) greatParent.get(SELECT_KEY_TYPE);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Parent="+greatParent);
          // Entries that are not a feature, or a subtype of one, cannot start a group and are
          // skipped.
          if (!slFeatureTypes.contains(greatParentType))
            continue;

          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Processing parent="+ind);
          Map responseDataListData = new HashMap();
          List listSubItems = null;
          greatParentId =  (String) greatParent.get(SELECT_KEY);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","parent pid="+greatParentId);

          // Only features that have a selection status get a result entry. An unselected feature's
          // options are never collected. The outer loop steps onto those options next and skips
          // them by type.
          if (SelectedCriteria.get(greatParentId) != null ) {

            responseDataListData.put(SELECT_KEY,greatParentId);
            responseDataListData.put(SELECT_KEY_NAME,(String)greatParent.get(SELECT_KEY_NAME));
            responseDataListData.put(attrConfigurationSelectionStatus,(String) SelectedCriteria.get(greatParentId));
            responseDataListData.put(selChildrenKey,new ArrayList());

            returnSelectOption.add(responseDataListData);

            lChild:
            for (int indChild=ind+1;indChild<ConfigStructure.size();indChild++) {
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Processing child="+indChild);
              child = (Map)ConfigStructure.get(indChild);
              childParentType = (String) child.get(SELECT_KEY_TYPE);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","child="+child);
              if (!slOptionTypes.contains(childParentType)) {
                // At the first entry that is not an option, set the outer index so that its
                // increment lands on that entry. That entry is then handled as the next candidate
                // feature, not skipped.
                ind = indChild - 1;

                break lChild;
              }

              greatParentId =  (String) child.get(SELECT_KEY);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","child pid="+greatParentId);
              // Options with no selection status are left out of the children list, but they still
              // extend the run of children for this feature.
              if (SelectedCriteria.get(greatParentId) != null ) {

                listSubItems = (ArrayList)responseDataListData.get(selChildrenKey);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","listOptions="+listSubItems);

                Map childResponseDataListData = new HashMap();
                childResponseDataListData.put(SELECT_KEY,greatParentId);
                childResponseDataListData.put(SELECT_KEY_NAME,(String)child.get(SELECT_KEY_NAME));
                childResponseDataListData.put(attrConfigurationSelectionStatus,(String) SelectedCriteria.get(greatParentId));

                listSubItems.add(childResponseDataListData);
              }

              // When the last entry is an option, move the outer index to the end so the outer
              // loop does not revisit these options as features.
              if (indChild == ConfigStructure.size()-1) {
                ind = indChild;
              }
            }
          }
        }
      }
    }catch(Exception e){
      throw new FrameworkException(e.getMessage());
    }

    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

    return returnSelectOption;
  }
}
