package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon
{
  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
  private final String _loggerName = this.getClass().getName();
  private static final long serialVersionUID = 1545732488955775542L;
  public static final String VALID_TEXT = "Valid";
  public static final String INVALID_TEXT = "Invalid";
  public static final String PARTIAL_TEXT = "Partial";
  public static final String COMPLETE_TEXT = "Complete";
  public static final String HYBRID_TEXT = "Hybrid";
  public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
  public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
  public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
  public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
  public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
  public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";
  public static final String CONFIGURATION_CRITERIA_TEXT = "configurationCriteria";
  public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]";
  public static final String SELECT_TO_PHYSICAL_ID = "to.physicalid";
  public static final String SELECT_TO = "to";
  public static final String SELECT_FROM_PHYSICAL_ID = "from.physicalid";
  public static final String VERSION_STRING = "version";
  public static final String CESTAMP_STRING = "cestamp";
  public static final String ATTRIBUTES_STRING = "attributes";
  public static final String CONFIGURATIONRULE_STRING = "configurationRule";
  public static final String CONFIGURATIONRULES_STRING = "configurationRules";
  public static final String EXPRESSION_STRING = "effectivity";
  public static final String PID_STRING = "pid:";
  public static final String LID_STRING = "lid:";
  public static final String SELECT_PHYSICAL_ID = "physicalid";
  public static final String SELECT_LOGICAL_ID = "logicalid";
  public static final String JSON_KEY_LOGICAL_ID = "logicalId";
  public static final String JSON_KEY_PARENTREL_ID_STRING = "parentRelId";
  public static final String JSON_KEY_PARENTREL_LOGICAL_ID = "parentRelLogicalId";
  public static final String SELECT_REL_PHYSICAL_ID = "physicalid[connection]";
  public static final String PREFIX_PID = "pid:";
  public static final String SELECTION_TYPE_FIELD = "selectionType";
  public static final String SELECTION_CRITERIA_FIELD = "selectionCriteria";
  public static final String SEQUENCE_ORDER_FIELD = "sequenceOrder";
  public static final String DISPLAY_VALUE_FIELD = "displayValue";
  public static final String DEFAULT_FIELD = "default";
  public static final String ATTRIBUTE_STRING = "attributes";
  public static final String IMAGE_STRING = "image";
  public static final String PARENTREL_ID_STRING = "parentRelId";
  public static final String SELECT_REL_LOGICAL_ID = "logicalid[connection]";
  public static final String RVD_STRING = "rvd";
  public static final String FEATURES_STRING = "features";
  public static final String DISPLAY_NAME_STRING = "DisplayName";
  static final String JSON_FIELD_MAIN_DERIVED = "Main Derived";
  static final String JSON_FIELD_DERIVED = "Derived";
  static final String IMMEDIATE_CHILD = "immediateChild";
  static final String PID_PREFIX = "pid:";
  static final String JSON_DISPLAY_VALUE_FIELD = "displayValue";
  static final String JSON_FIELD_FEATURETYPE="featureType";
  private List<String> _selectedPIDList = null;
  private boolean _bDicoGetAttributes = false;
  private boolean _bDicoGetImageUrl = false;
  private StringBuffer _sbDicoRequestUrl = null ;
  private boolean _bDicoGetNonFrozen = false;
  private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
  private String _SELECT_ATTRIBUTE_TITLE = "";
  private String _getDico_Type = "";

  private Map< String, String > _symWOPrefixTypeMap = new HashMap<String, String>();
  private Map< String, String > _NLSCurrentMap = new HashMap<String, String>();
  private Map< String, String > _NLSTypeMap = new HashMap<String, String>();
  private JsonStringEncoder _jsEncoder = null;
  public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";
  public static final String EFFECTIVITY_EXPRESSION = "effectivityExpression";

  public Model() throws Exception
  {

  }

  public Model(String objectId)
          throws Exception
  {
    super(objectId);
  }

  public Model(BusinessObject busObj)
          throws Exception
  {
    super(busObj);
  }

  public Model(DecoratedOid pieceOwner)
          throws Exception
  {
    super(pieceOwner.getOID());
  }

  /**
   * Returns the selected values of this object; with no selects given, a basic set is used: id,
   * type, name, physical id, marketing name, state and policy.
   */
  public Map getDetails(Context context, StringList objectSelects) throws FrameworkException
  {
    Map baseContextMap = new HashMap();
    try
    {
      String symbolicAttrMarketingName =
              PropertyUtil.getSchemaProperty(context, "attribute_MarketingName");
      String marketingNameAttribute = "attribute[" + symbolicAttrMarketingName + "]";
      String physicalIdAttribute = "physicalid";
      StringList basicObjectSelects = new StringList();
      basicObjectSelects.add("id");
      basicObjectSelects.add("type");
      basicObjectSelects.add("name");
      basicObjectSelects.add(physicalIdAttribute);
      basicObjectSelects.add(marketingNameAttribute);
      basicObjectSelects.add("current");
      basicObjectSelects.add("policy");
      // Replaces a null or empty select list so the query never runs with nothing to select.
      if ((objectSelects == null) || (objectSelects.size() < 1)) {
        objectSelects = basicObjectSelects;
      }
      baseContextMap = getInfo(context, (StringList)objectSelects);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new FrameworkException();
    }

    return baseContextMap;
  }
  
  /*
   * Get linked products for current context
   */
  public MapList getProducts(Context context, StringList objectSelects,
                             StringList relSelects,
                             String objectWhere,
                             String relWhere)
          throws FrameworkException
  {
    // Returns the objects linked from this object by the Products relationship, one level deep and
    // in the "from" direction only, with no limit on count.
    ConfigTrace.TraceIn(_loggerName, "getProducts");
    MapList products = null;
    try
    {

      DomainObject contextObject = DomainObject.newInstance(context, this.getId(context));//model contextId

      // Missing or empty selects fall back to the basic object and relationship selects.
      if (objectSelects == null || objectSelects.size() == 0)
        objectSelects = getBasicObjectSelects(context);

      if (relSelects == null || relSelects.size() == 0)
        relSelects = getBasicRelSelects(context);

      String symbolicRelationshipName = PropertyUtil.getSchemaProperty(
              context, "relationship_Products");
      String relPattern = symbolicRelationshipName;
      String symbolicProductType = PropertyUtil.getSchemaProperty(context, "type_Products");
      String typePattern = symbolicProductType;

      products = contextObject.getRelatedObjects(context,
              relPattern,
              typePattern,
              objectSelects,
              relSelects,
              false,
              true,
              (short)1,
              objectWhere,
              relWhere,
              0);

    }
    catch (Exception ex)
    {
      // On failure TraceOut is not reached; the exception is rethrown wrapped.
      throw new FrameworkException(ex);
    }
    ConfigTrace.TraceOut(_loggerName);
    return products;
  }

  /**
   * Expands this object through the products, configuration-structure and configuration-option
   * relationships down to recurseToLevel. With isNested false, each feature is followed directly
   * by its options in one flat list; otherwise the grouped Feature/Options entries are returned.
   */
  public MapList getProductsCfgFeatureStructure(Context context,
                                                StringList objectSelects, StringList relSelects, String objectWhere,
                                                short recurseToLevel, boolean isNested)
          throws FrameworkException
  {
    ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");
    try
    {

      String symbolicRelProductToModel = PropertyUtil.getSchemaProperty(context, "relationship_Products");
      String relPatternModelToCFs = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
      String relPatternCFsToCOs = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
      String types = PropertyUtil.getSchemaProperty(context, "type_Products");
      String type_ConfigurationFeature = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
      String type_ConfigurationOption = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");

      StringBuffer relPattern = new StringBuffer(symbolicRelProductToModel);
      relPattern.append(",");
      relPattern.append(relPatternModelToCFs);
      relPattern.append(",");
      relPattern.append(relPatternCFsToCOs);

      StringBuffer typePattern = new StringBuffer(types);
      typePattern.append(",");
      typePattern.append(type_ConfigurationFeature);
      typePattern.append(",");
      typePattern.append(type_ConfigurationOption);

      DomainObject contextObject = DomainObject.newInstance(context, this.getId(context));//Product id - context

      if (objectSelects == null || objectSelects.size() == 0)
        objectSelects = getBasicObjectSelects(context);

      if (relSelects == null || relSelects.size() == 0)
        relSelects = getBasicRelSelects(context);

      // The object where-clause goes into the trailing filter argument, not the object-where
      // argument, which is left empty.
      MapList cfgStructure = contextObject.getRelatedObjects(context,
              relPattern.toString(),      // relationship pattern
              typePattern.toString(),    // object pattern
              objectSelects,
              relSelects,
              false,
              true,
              recurseToLevel,
              "",
              "",
              (short)0,
              true,
              false,
              (short)1000,
              null,
              null,
              null,
              "",
              objectWhere,
              (short)0);

      // Groups the raw rows into entries holding a "Feature" map and an "Options" list before
      // flattening.
      cfgStructure = formatCfgFeatureStructure(context, cfgStructure,2,false);
      //Flatten structure
      Map tempMap = null;
      MapList nestBuses = null;
      MapList flatBuses = new MapList();
      Iterator objectItr = cfgStructure.iterator();
      if (!isNested){
        while(objectItr.hasNext()) {
          tempMap = (Map) objectItr.next();
          //Reformat for Output
          Map featureMap = (Map) tempMap.get("Feature");
          nestBuses = (MapList) tempMap.get("Options");
          flatBuses.add(featureMap);
          // A feature with no options still appears in the flat list, alone.
          if (nestBuses != null && nestBuses.size() > 0) {
            flatBuses.addAll(nestBuses);
          }
        }
        ConfigTrace.TraceOut(_loggerName);
        return flatBuses;
      } else {
        ConfigTrace.TraceOut(_loggerName);
        return cfgStructure;
      }

      
    }
    catch (Exception ex)
    {
      throw new FrameworkException(ex);
    }

  }


  /**
   * Returns the objects reached through the refined-dictionary relationship, one level deep;
   * relWhere is used as the filter argument, while both where arguments stay empty.
   */
  public MapList getRVDs(Context context, StringList objectSelects,
                         StringList relSelects,
                         String relWhere)
          throws FrameworkException
  {
    ConfigTrace.TraceIn(_loggerName, "getRVDs");
    MapList RVDList = new MapList();
    try
    {

      DomainObject contextObject = DomainObject.newInstance(context, this.getId(context));
      if (objectSelects == null || objectSelects.size() == 0)
        objectSelects = getBasicObjectSelects(context);

      if (relSelects == null || relSelects.size() == 0)
        relSelects = getBasicRelSelects(context);

      String relPattern = PropertyUtil.getSchemaProperty(context,
              "relationship_RefinedDictionary");
      String typePattern =
              PropertyUtil.getSchemaProperty(context, "type_RVD");
      int recurseToLevel = 1;
      int objectLimit = 0;
      String OBJECT_WHERE = "";
      String REL_WHERE = "";
      // A null, empty or "undefined" relWhere (compared ignoring case) means no filter.
      if (isNullOrEmpty(relWhere) || "undefined".equalsIgnoreCase(relWhere))
        relWhere = "";
      RVDList =
              contextObject.getRelatedObjects(context,
              relPattern,
              typePattern,
              objectSelects,
              relSelects,
              false,
              true,
              (short)recurseToLevel,
              OBJECT_WHERE,
              REL_WHERE,
              (short)objectLimit,
              true,
              false,
              (short)1000,
              null,
              null,
              null,
              "",
              relWhere,
              (short)0);

    }
    catch (Exception ex)
    {
      throw new FrameworkException(ex);
    }
    // Skipped when an exception is thrown, as in the other query methods.
    ConfigTrace.TraceOut(_loggerName);
    return RVDList;
  }
  
  /**
   * Constructs and returns the JSON array for a list of configuration features and their options,
   * based on already retrieved business objects.
   * @param context
   * @param includeAttributes
   * @param isIncludeImage
   * @param bdSb
   * @param objectList
   * @return
   * @throws FrameworkException
   */
  public JsonArrayBuilder constructFeaturesArrayBuilder(Context context,
                                               boolean includeAttributes,
                                               boolean isIncludeImage,
                                               StringBuffer bdSb,
                                               MapList objectList) throws FrameworkException 
  {
    // Builds one JSON object per non-obsolete feature that has options, each with its sorted
    // options array. objectList is sorted in place and its entries are modified, so the caller's
    // list changes.
    ConfigTrace.TraceIn(_loggerName, "constructFeaturesArrayBuilder");
    JsonArrayBuilder features = Json.createArrayBuilder();
    String symbolicSelectionType = "selectionType";
    String symbolicSelectionCriteria = "selectionCriteria";
    String symbolicSequenceOrder = "sequenceOrder";
    String symbolicDisplayValue = "displayValue";
    String symbolicDefault = "default";
    String featureType="";
    // Attribute select keys of the form "attribute[name]", used to read values from the query
    // maps; the maps must have been fetched with these selects for the values to be present.
    String DisplayName_Attr = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName")+ "]";
    String configSelType_Attr = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType")+"]";
    String configSelCriteria_Attr = "attribute["  + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria")+"]";
    String defaultSelection_Attr = "attribute["  + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection")+"]";
    try
    {
      int size = objectList.size();
      Map tempMap = null;
      String nlsType="";
      String nlsStatus="";
      StringBuffer sequenceOrder = new StringBuffer("attribute[");
      sequenceOrder.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
      sequenceOrder.append("]");
      // Rows that lack a "Feature" key are taken as a flat query result and regrouped into
      // Feature/Options entries first; size is re-read because the regrouped list has a different
      // length.
      if(size > 0 && !((Map) objectList.get(0)).containsKey("Feature")) {
        objectList = formatCfgFeatureStructure(context, objectList);
        size = objectList.size();
      }
      // The feature's sequence order and name are copied up to the grouped entry so the sort keys
      // below find them at the top level; entries without a "Feature" map keep whatever values
      // they had.
      for (int i = 0; i < size; i++)
      {
        tempMap = (Map) objectList.get(i);
        if (!tempMap.isEmpty() && tempMap.containsKey("Feature")) {
          tempMap.put(SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map) tempMap.get("Feature")).get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
          tempMap.put("name", ((Map) tempMap.get("Feature")).get("name"));
        }
      }
      objectList.clearSortKeys();
      // Sort by sequence order as an integer, so "10" comes after "9", and then by name to break
      // ties.
      objectList.addSortKey(sequenceOrder.toString(), "ascending", "Integer");
      objectList.addSortKey("name", "ascending", "String");
      objectList.sort();
      // The obsolete state name is looked up from the configuration-feature policy; features in
      // this state, compared ignoring case, are left out of the result.
      String FROZEN_STATE = PropertyUtil.getSchemaProperty(context, "policy",
                             PropertyUtil.getSchemaProperty(context,"policy_ConfigurationFeature"),
                             "state_Obsolete");
      
      BrowseServiceCommon browsecommon = new BrowseServiceCommon();
      String type_Variant =
              PropertyUtil.getSchemaProperty(context, "type_Variant");
      String type_VariabilityGroup =
              PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
      

      // Features are emitted in the sorted order; a feature is added to the array only if it has
      // options and its state differs from the obsolete state resolved above.
      for (int i = 0; i < size; i++)
      {
        tempMap = (Map) objectList.get(i);
        JsonObjectBuilder oBuilder = Json.createObjectBuilder();
        String physicalId;
        // state starts empty so an entry without a "Feature" map never matches the obsolete state;
        // the option loop later overwrites it with each option's state.
        String state="";      
        if (!tempMap.isEmpty() && tempMap.containsKey("Feature")) {
          Map featureMap = (Map) tempMap.get("Feature");
          physicalId = (String) featureMap.get(SELECT_PHYSICAL_ID);
          String type = (String) featureMap.get("type");
          state=(String) featureMap.get("current");
            oBuilder.add("type", getSymbolicNameWOPrefix(context, type)).add("name",
                            (String) featureMap.get("name")).add("revision",
                            (String) featureMap.get("revision")).add("id",
                            PID_STRING + physicalId).add("logicalId",
                            LID_STRING + (String) featureMap.get("logicalid")).add("current",
                            state);
          oBuilder.add(symbolicSelectionType, (String)featureMap.get(configSelType_Attr));
          oBuilder.add(symbolicSelectionCriteria, (String)featureMap.get(configSelCriteria_Attr));
          oBuilder.add(symbolicSequenceOrder, (String)featureMap.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
          nlsType=getNLSType(context, type);
          oBuilder.add("type_NLS", nlsType);
          nlsStatus=getNLSCurrent(context,(String) featureMap.get("policy"),state);
          oBuilder.add("current_NLS", nlsStatus);
          oBuilder.add("originated", BrowseServiceCommon.formatDate(context, (String) featureMap.get("originated")));
          // A missing or empty display name is written as a single space, so the displayValue key
          // is always present.
          if(null != featureMap.get(DisplayName_Attr) && !"".equals(featureMap.get(DisplayName_Attr)) ){
            oBuilder.add(
                    symbolicDisplayValue, (String) featureMap.get(DisplayName_Attr));
         } else {
            oBuilder.add(symbolicDisplayValue, " ");
         }
          // featureType keeps its previous value when neither kind matches
          if (browsecommon.isKindOfFeatureType(context, type,type_Variant))
            featureType="Exclusive";
          else if (browsecommon.isKindOfFeatureType(context, type, type_VariabilityGroup))
            featureType="NonExclusive";
          // featureType is declared outside the loop, so a feature of neither kind carries the
          // value from the previous feature, or "" for the first.
          oBuilder.add(JSON_FIELD_FEATURETYPE,featureType);
         
        
          // When attributes are requested, each feature triggers its own database read, so cost
          // grows with the number of features.
          if (includeAttributes) {

            // Attributes are read by physical id here, while options below are read by their "id"
            // select.
            DomainObject dObj = DomainObject.newInstance(context, physicalId);
            Map retMap = dObj.getAttributeMap(context, false);
            oBuilder.add("attributes", createAttributeArrayJson(context, retMap));
          } else {
            oBuilder.add("attributes", Json.createObjectBuilder());
          }
          // When no image is requested the field is still written, as a single space.
          if (isIncludeImage) {
            oBuilder.add("image", getPrimaryImageUrlForObject(context, bdSb, (String) featureMap.get("physicalid")));
          } else {
            oBuilder.add("image", " ");
          }
        }
        // Features in the obsolete state and features without options are not added
        if (!tempMap.isEmpty() && tempMap.containsKey("Options")) 
        {
          MapList options = (MapList)tempMap.get("Options");
          if (!FROZEN_STATE.equalsIgnoreCase(state))
          {
            // A feature whose option list is empty is skipped, and so is never added to the
            // features array.
            if (options.size() > 0) {
              StringBuffer optionSequenceOrder = new StringBuffer("attribute[");
              optionSequenceOrder.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
              optionSequenceOrder.append("]");
              // Options are sorted the same way as features: integer sequence order first, then
              // name.
              options.clearSortKeys();
              options.addSortKey(optionSequenceOrder.toString(), "ascending", "Integer");
              options.addSortKey("name", "ascending", "String");
              options.sort();
              int coSize = options.size();
              JsonArrayBuilder fBuilder = Json.createArrayBuilder();
              Map coMap = null;
              for (int ii = 0; ii < coSize; ii++)
              {
                coMap = (Map) options.get(ii);
                JsonObjectBuilder coBuilder = Json.createObjectBuilder();

                String type = (String) coMap.get("type");
                // This reassigns the outer state variable; the obsolete check for this feature has
                // already been made, so only the option JSON uses it.
                state = (String) coMap.get("current");
                // The parentRelId and parentRelLogicalId values come from the connection selects,
                // so relSelects must include physicalid[connection] and logicalid[connection], or
                // these fields hold the prefix followed by "null".
                coBuilder.add("type", getSymbolicNameWOPrefix(context, type)).add("name", (String) coMap.get("name")).add("id", PID_STRING + (String) coMap.get("physicalid")).add(PARENTREL_ID_STRING, PID_STRING + (String) coMap.get(SELECT_REL_PHYSICAL_ID)).add(JSON_KEY_PARENTREL_LOGICAL_ID, LID_STRING + (String)coMap.get(SELECT_REL_LOGICAL_ID)).add("current", state).add(symbolicDefault, (String) coMap.get(defaultSelection_Attr));
                coBuilder.add(symbolicSequenceOrder, (String) coMap.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
                nlsType=getNLSType(context, type);
                coBuilder.add("type_NLS", nlsType);
                nlsStatus=getNLSCurrent(context,(String) coMap.get("policy"),state);
                coBuilder.add("current_NLS", nlsStatus);
                coBuilder.add("originated", BrowseServiceCommon.formatDate(context, (String)coMap.get("originated")));
                
                if(null != coMap.get(DisplayName_Attr) && !"".equals(coMap.get(DisplayName_Attr))  ){
                    coBuilder.add(symbolicDisplayValue, (String) coMap.get(DisplayName_Attr));
                    } else {
                        coBuilder.add(symbolicDisplayValue, " ");
                  }
                
                // Option attributes are read per option, adding one database call for each option.
                if (includeAttributes) {
                  
                  DomainObject dObj = DomainObject.newInstance(context, (String) coMap.get("id"));
                  Map retMap = dObj.getAttributeMap(context, false);
                  coBuilder.add("attributes", createAttributeArrayJson(context, retMap));
                } else {
                  coBuilder.add("attributes", Json.createObjectBuilder());
                }
                if (isIncludeImage) {
                  coBuilder.add("image", getPrimaryImageUrlForObject(context, bdSb, (String) coMap.get("physicalid")));
                } else {
                  coBuilder.add("image", " ");
                }
                      
              
                fBuilder.add(coBuilder);
              }
              oBuilder.add("options", fBuilder);
             
              features.add(oBuilder);
            }
          }
        }

      }
    }
    catch (Exception ex)
    {
      // Any failure, including one on a single option, discards the whole array and is rethrown
      // without the original cause.
      ex.printStackTrace();
      throw new FrameworkException();
    }
    ConfigTrace.TraceOut(_loggerName);
    return features;
  }
}
