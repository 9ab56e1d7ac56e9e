/*
 * Reads a configuration model's related objects through database expansions and turns them into
 * browse-service JSON: feature and option lists, rule lists plus a solver session, builds,
 * milestones, refined dictionaries, product and manufacturing-plan version trees, product
 * configurations, per-model criteria flags, and dictionaries rebuilt from expand-service output.
 * Most methods query a MapList through getRelatedObjects and feed it to a Jakarta JSON builder,
 * while the tree and dictionary paths write JSON text directly. The tree methods first set
 * instance fields that addNodeContents and generateHierarchicalStructureObjectInJson read.
 * loadVersionTree must tag each row with isOpen before the multi-tree passes read that key.
 */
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
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Set;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.lanvebex.enovia.cfggovbrowseservice.util.VersionTree;
import java.util.ArrayList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import jakarta.json.stream.JsonParser;
import com.lanvebex.cv.query.expandV2.CVExpandV2;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The <code>Model</code> class represents an OSLC Model resource. 
 * Builds browse-service JSON for a configuration model and its manufacturing plans. The model JSON
 * is assembled by hand as text while the input is streamed, not through a builder.
 */
public class Model extends BrowseServiceCommon
{
  /**
   * _log carries the timing traces of the hierarchy methods; _loggerName tags every ConfigTrace
   * entry and exit written by this class.
   */
  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
  private final String _loggerName = this.getClass().getName();
  private static final long serialVersionUID = 1545732488955775542L;
  /**
   * Public string constants shared as status words, JSON keys and selectables; several carry the
   * same value under different names, for example PID_STRING, PREFIX_PID and PID_PREFIX are all
   * "pid:".
   */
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
  /**
   * Physical ids that computeSelectedNodes decided to keep; the multi-tree builders reset it to
   * null, then fill it before testing each row, and an empty list replaces a null result.
   */
  private List<String> _selectedPIDList = null;
  /**
   * Hierarchy switches set by the public hierarchy methods before any node is written:
   * _bDicoGetAttributes adds full attribute maps, _bDicoGetImageUrl adds product image URLs built
   * from _sbDicoRequestUrl, and _bDicoGetNonFrozen makes the writers honour isSelected and
   * immediateChild instead of writing every node.
   */
  private boolean _bDicoGetAttributes = false;
  private boolean _bDicoGetImageUrl = false;
  private StringBuffer _sbDicoRequestUrl = null ;
  private boolean _bDicoGetNonFrozen = false;
  /**
   * Selectable keys for the marketing name and title attributes; _getDico_Type ("Products" or
   * "Manufacturing Plan") decides which of them supplies displayValue in the node writers.
   */
  private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
  private String _SELECT_ATTRIBUTE_TITLE = "";
  private String _getDico_Type = "";

  private Map< String, String > _symWOPrefixTypeMap = new HashMap<String, String>();
  private Map< String, String > _NLSCurrentMap = new HashMap<String, String>();
  private Map< String, String > _NLSTypeMap = new HashMap<String, String>();
  /**
   * Created on first use by whichever method needs escaping; only displayValue, description and
   * label values pass through it.
   */
  private JsonStringEncoder _jsEncoder = null;
  public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";
  public static final String EFFECTIVITY_EXPRESSION = "effectivityExpression";

  /**
   * No object id is passed to the base class here; constructJSONCriteria shows an instance being
   * pointed at a model afterwards with setId.
   */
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

  /**
   * Takes the object id from the DecoratedOid's getOID.
   */
  public Model(DecoratedOid pieceOwner)
          throws Exception
  {
    super(pieceOwner.getOID());
  }

  /**
   * Returns getInfo for the given selectables, falling back to id, type, name, physicalid,
   * marketing name, current and policy when none are given; the result map is keyed by those
   * select strings, e.g. "attribute[<marketing name attribute>]". Any failure is printed and
   * rethrown as a FrameworkException without the original cause.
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
      // Only a null or empty list triggers the defaults; a non-empty list is used exactly as
      // given.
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
    // Expands one level from this model over the Products relationship to objects of the Products
    // type, reading outward only, and returns one map per product. objectWhere and relWhere go
    // straight to the query, so other methods can pass a product filter or exclude Obsolete
    // products through them.
    ConfigTrace.TraceIn(_loggerName, "getProducts");
    MapList products = null;
    try
    {

      DomainObject contextObject = DomainObject.newInstance(context, this.getId(context));//model contextId

      // Null or empty selects are replaced by the base class's basic object and relationship
      // selects, a pattern shared by the query methods below.
      if (objectSelects == null || objectSelects.size() == 0)
        objectSelects = getBasicObjectSelects(context);

      if (relSelects == null || relSelects.size() == 0)
        relSelects = getBasicRelSelects(context);

      String symbolicRelationshipName = PropertyUtil.getSchemaProperty(
              context, "relationship_Products");
      String relPattern = symbolicRelationshipName;
      String symbolicProductType = PropertyUtil.getSchemaProperty(context, "type_Products");
      String typePattern = symbolicProductType;

      // The false/true pair expands only from this model outward, and (short)1 stops the expansion
      // after one level.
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
      throw new FrameworkException(ex);
    }
    ConfigTrace.TraceOut(_loggerName);
    return products;
  }

  /**
   * Expands from this model over Products, CONFIGURATIONSTRUCTURES and ConfigurationOptions to
   * products, configuration features and options down to recurseToLevel, groups the rows with
   * formatCfgFeatureStructure into entries holding a Feature map and an Options MapList, and
   * returns either those grouped entries (isNested true) or a flat list where each feature map is
   * followed by its options.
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

      // Comma-joined patterns let one expansion cross all three relationships and return products,
      // features and options in a single list.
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

      cfgStructure = formatCfgFeatureStructure(context, cfgStructure,2,false);
      //Flatten structure
      Map tempMap = null;
      MapList nestBuses = null;
      MapList flatBuses = new MapList();
      Iterator objectItr = cfgStructure.iterator();
      // Flattening example: feature F1 with options O1, O2 and feature F2 with none become [F1,
      // O1, O2, F2]; a feature without options is still listed.
      if (!isNested){
        while(objectItr.hasNext()) {
          tempMap = (Map) objectItr.next();
          //Reformat for Output
          Map featureMap = (Map) tempMap.get("Feature");
          nestBuses = (MapList) tempMap.get("Options");
          flatBuses.add(featureMap);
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
   * Lists the refined dictionary objects connected to this model by RefinedDictionary one level
   * down. An empty or "undefined" relWhere becomes an empty string before it is passed in the
   * later where position of the extended getRelatedObjects call; OBJECT_WHERE and REL_WHERE stay
   * empty.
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
    // Builds one JSON object per configuration feature with a nested options array, in sequence
    // order. Ungrouped rows are grouped first, each group gets its feature's sequence order and
    // name copied up so the MapList sort can see them, groups sort by sequence order as an Integer
    // then by name, and each feature's options are sorted the same way. A feature is written only
    // when it is not in the ConfigurationFeature policy's Obsolete state and has at least one
    // option; attributes and images are fetched per object only when asked for.
    ConfigTrace.TraceIn(_loggerName, "constructFeaturesArrayBuilder");
    JsonArrayBuilder features = Json.createArrayBuilder();
    String symbolicSelectionType = "selectionType";
    String symbolicSelectionCriteria = "selectionCriteria";
    String symbolicSequenceOrder = "sequenceOrder";
    String symbolicDisplayValue = "displayValue";
    String symbolicDefault = "default";
    String featureType="";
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
      // Rows straight from an expansion have no Feature key, so they are grouped here; only the
      // first row is checked, so a list must be either all grouped or all raw.
      if(size > 0 && !((Map) objectList.get(0)).containsKey("Feature")) {
        objectList = formatCfgFeatureStructure(context, objectList);
        size = objectList.size();
      }
      for (int i = 0; i < size; i++)
      {
        tempMap = (Map) objectList.get(i);
        if (!tempMap.isEmpty() && tempMap.containsKey("Feature")) {
          // Copies the feature's sequence order and name onto the group map itself, since the sort
          // keys below address top-level keys of each entry.
          tempMap.put(SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map) tempMap.get("Feature")).get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
          tempMap.put("name", ((Map) tempMap.get("Feature")).get("name"));
        }
      }
      objectList.clearSortKeys();
      // Integer sorting puts sequence 2 before 10, which a String sort would not; rows with equal
      // sequence order fall back to name.
      objectList.addSortKey(sequenceOrder.toString(), "ascending", "Integer");
      objectList.addSortKey("name", "ascending", "String");
      objectList.sort();
      // FROZEN_STATE is the name the ConfigurationFeature policy gives to its state_Obsolete
      // symbolic state; features in that state are left out below.
      String FROZEN_STATE = PropertyUtil.getSchemaProperty(context, "policy",
                             PropertyUtil.getSchemaProperty(context,"policy_ConfigurationFeature"),
                             "state_Obsolete");
      
      // This BrowseServiceCommon instance is used only for isKindOfFeatureType: Variant kinds give
      // featureType Exclusive and VariabilityGroup kinds NonExclusive.
      BrowseServiceCommon browsecommon = new BrowseServiceCommon();
      String type_Variant =
              PropertyUtil.getSchemaProperty(context, "type_Variant");
      String type_VariabilityGroup =
              PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
      

      for (int i = 0; i < size; i++)
      {
        tempMap = (Map) objectList.get(i);
        JsonObjectBuilder oBuilder = Json.createObjectBuilder();
        String physicalId;
        String state="";      
        if (!tempMap.isEmpty() && tempMap.containsKey("Feature")) {
          Map featureMap = (Map) tempMap.get("Feature");
          physicalId = (String) featureMap.get(SELECT_PHYSICAL_ID);
          String type = (String) featureMap.get("type");
          state=(String) featureMap.get("current");
            // Ids carry the "pid:" prefix and logical ids "lid:"; type is the symbolic name
            // without its prefix from getSymbolicNameWOPrefix.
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
          // An empty or missing DisplayName becomes a single space, so displayValue is always a
          // non-empty string.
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
          oBuilder.add(JSON_FIELD_FEATURETYPE,featureType);
         
        
          // Attributes are read with a separate database call per feature, keyed by physical id;
          // otherwise an empty object is written so the key is always present.
          if (includeAttributes) {

            DomainObject dObj = DomainObject.newInstance(context, physicalId);
            Map retMap = dObj.getAttributeMap(context, false);
            oBuilder.add("attributes", createAttributeArrayJson(context, retMap));
          } else {
            oBuilder.add("attributes", Json.createObjectBuilder());
          }
          // Image URLs need the request URL passed in bdSb; without the flag the field is a single
          // space.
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
          // state still holds the feature's current value here; it is reassigned inside the option
          // loop only after this test.
          if (!FROZEN_STATE.equalsIgnoreCase(state))
          {
            if (options.size() > 0) {
              // Options get the same ordering as features: Integer sequence order first, then
              // name.
              StringBuffer optionSequenceOrder = new StringBuffer("attribute[");
              optionSequenceOrder.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
              optionSequenceOrder.append("]");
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
                state = (String) coMap.get("current");
                // Each option carries its own pid, the pid and lid of the connection that links it
                // to the feature as parentRelId and parentRelLogicalId, its state and the
                // DefaultSelection attribute value from the row.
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
                
                if (includeAttributes) {
                  
                  // Option attributes are looked up by the row's object id rather than its
                  // physical id.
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
              // The feature object is added to the result only here, after its options, which is
              // what keeps features without options out.
              oBuilder.add("options", fBuilder);
             
              features.add(oBuilder);
            }
          }
        }

      }
    }
    catch (Exception ex)
    {
      // Any failure is printed and reported as a FrameworkException carrying no cause.
      ex.printStackTrace();
      throw new FrameworkException();
    }
    ConfigTrace.TraceOut(_loggerName);
    return features;
  }

	

	/**
	 * Builds the feature structure and rule set for one model and loads them into a new
	 * configurator solver session. Features and their options become a {"features": [...]} object;
	 * each feature's connection is read to find the object it hangs from, and the first such
	 * object supplies boolean compatibility, marketing preference, fixed resource, inclusion and
	 * exclusion rules, to which the given configuration rules are added. The returned map holds
	 * "solverToken", naming the session, and "rules", a flat array of id/name/type entries for the
	 * service response.
	 */
	public Map constructSolverInstance(Context context, MapList configurationStructureList, JsonArrayBuilder cfgRuleArray) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "constructSolverInstance");
		Map solverInstanceMap = new HashMap<>();
		String strTLProductId = "";
		String strFromID = "from.physicalid";
		BrowseServiceCommon common = new BrowseServiceCommon();
		try {
			int mapSize = configurationStructureList.size();
			// Same all-raw or all-grouped rule as constructFeaturesArrayBuilder: only the first
			// row is checked for a Feature key.
			if (mapSize > 0 && !((Map) configurationStructureList.get(0)).containsKey("Feature")) {
				configurationStructureList = formatCfgFeatureStructure(context, configurationStructureList);
				mapSize = configurationStructureList.size();
			}
			Map structure;
			StringList FromIDs = new StringList();
			JsonObjectBuilder featureStructureBuilder = Json.createObjectBuilder();
			JsonArrayBuilder featureArrayBuilder = Json.createArrayBuilder();
			JsonArrayBuilder optionArrayBuilder = null;
			JsonObjectBuilder rulesObjBuilder = null;
			JsonObject rulesJSON = null;
			JsonArrayBuilder rulesResponseJSONArray = null;
			Map feature = null;
			for (int i = 0; i < mapSize; i++) {
				optionArrayBuilder = null;
				structure = (Map) configurationStructureList.get(i);
				// Options are built before the feature so the finished option array can be
				// embedded in the feature JSON; optionArrayBuilder is reset each pass so a feature
				// never picks up the previous one's options.
				if (!structure.isEmpty() && structure.containsKey("Options")) {
					optionArrayBuilder = common.createOptionsArrayBuilder(context, (MapList) structure.get("Options"));
				}
				if (!structure.isEmpty() && structure.containsKey("Feature")) {
					strTLProductId = "";
					feature = (Map) structure.get("Feature");
					JsonObject featureJSON = common.createFeatureJson(context, feature, optionArrayBuilder);
					// id[connection] is the connection above the feature; its from-side physical
					// id names the product. strTLProductId stays empty when the connection has no
					// from data, and that empty string can then be recorded in FromIDs.
					DomainRelationship toProductAttr = DomainRelationship.newInstance(context, (String) feature.get("id[connection]"));
					Hashtable FromInfo = toProductAttr.getRelationshipData(context, new StringList(strFromID));
					if (FromInfo.containsKey(strFromID)) {
						StringList FromIdList = (StringList) FromInfo.get(strFromID);
						if (FromIdList.size() > 0) {
							strTLProductId = (String) FromIdList.get(0);
						}
					}
					// FromIDs keeps each product once, in first-seen order; only its first entry
					// is used for rules below, so features from other products still enter the
					// structure but add no rules.
					if (!FromIDs.contains(strTLProductId)) {
						FromIDs.add(strTLProductId);
					}
					featureArrayBuilder.add(featureJSON);
				}

			}
			// featureStructureJSON is built before the rule work so it can be handed to the solver
			// unchanged.
			featureStructureBuilder.add("features", featureArrayBuilder);
			JsonObject featureStructureJSON = featureStructureBuilder.build();
			if (FromIDs.size() > 0) {
				String productPID = (String) FromIDs.get(0);
				BrowseServiceCommon commonObj = new BrowseServiceCommon(productPID);
				MapList booleanRules = commonObj.getBooleanCompatibilityRules(context);
				MapList marketingPreferenceRules = commonObj.getMarketingPreferenceRules(context);
				MapList fixedResourceRule = commonObj.getFixedResourceRules(context);
				Map inclusionExclusion = commonObj.getInclusionAndExclusionRules(context, configurationStructureList);

				// Each rule family is turned into the JSON array form the solver reads, while the
				// raw MapLists are kept for the response list built further down.
				JsonArrayBuilder bcrArray = commonObj.createBCRJsonArray(context, booleanRules);
				JsonArrayBuilder marketingPreferenceRulesArray = commonObj.createMPRJsonArray(context, marketingPreferenceRules);
				Map exclusionArrays = commonObj.createInclusionExclusionJsonArrays(context, inclusionExclusion);
				JsonArrayBuilder inclusionRulesArray = (JsonArrayBuilder) exclusionArrays.get("inclusionRules");
				JsonArrayBuilder exclusionRulesArray = (JsonArrayBuilder) exclusionArrays.get("exclusionRules");

				JsonArrayBuilder configurationRulesArray = commonObj.createCfgRuleJsonArray(context, cfgRuleArray);
				JsonArrayBuilder resourceRulesArray = commonObj.createResourceRuleJsonArray(context, fixedResourceRule);

				// rulesJSON is the rule document handed to the solver, with six fixed keys; it is
				// separate from the flat response array built next.
				rulesObjBuilder = Json.createObjectBuilder();
				rulesObjBuilder.add("booleanCompatibilityRules", bcrArray);
				rulesObjBuilder.add("marketingPreferenceRules", marketingPreferenceRulesArray);
				rulesObjBuilder.add("inclusionRules", inclusionRulesArray);
				rulesObjBuilder.add("exclusionRules", exclusionRulesArray);
				rulesObjBuilder.add("configurationRules", configurationRulesArray);
				rulesObjBuilder.add("resourceRules", resourceRulesArray);

				rulesJSON = rulesObjBuilder.build();
				JsonArrayBuilder rulesWSResponse = Json.createArrayBuilder();
				rulesResponseJSONArray = rulesWSResponse;

				// The response array lists rule ids and names only; each family is added when
				// non-empty, in the order boolean, marketing preference, fixed resource,
				// inclusion, exclusion, configuration.
				if (null != booleanRules && booleanRules.size() > 0) {
					addRulesForWSResponse(context, null, booleanRules, rulesResponseJSONArray);
				}

				if (null != marketingPreferenceRules && marketingPreferenceRules.size() > 0) {
					addRulesForWSResponse(context, null, marketingPreferenceRules, rulesResponseJSONArray);
				}

				if (null != fixedResourceRule && fixedResourceRule.size() > 0) {
					addRulesForWSResponse(context, null, fixedResourceRule, rulesResponseJSONArray);
				}
				// inclusionExclusion carries both raw MapLists under inclusionList and
				// exclusionList next to the data used for the JSON arrays.
				MapList inclusionList = (MapList) inclusionExclusion.get("inclusionList");

				if (null != inclusionList && inclusionList.size() > 0) {
					addRulesForWSResponse(context, "Inclusion Rule", inclusionList, rulesResponseJSONArray);
				}

				MapList exclusionList = (MapList) inclusionExclusion.get("exclusionList");

				if (null != exclusionList && exclusionList.size() > 0) {
					addRulesForWSResponse(context, "Exclusion Rule", exclusionList, rulesResponseJSONArray);
				}
				// Configuration rules are read from the given array builder itself rather than
				// from a MapList.
				addCfgRulesForWSResponse(context, cfgRuleArray, rulesResponseJSONArray);
				solverInstanceMap.put("rules", rulesResponseJSONArray);
			} else {
				// With no product found, the response gets an empty rule array and the solver gets
				// an empty rule object below.
				solverInstanceMap.put("rules", Json.createArrayBuilder());
			}

			if (null == rulesJSON) {
				rulesJSON = Json.createObjectBuilder().build();
			}

			// createSolverNode returns the token that identifies the session; the session is
			// filled from the two JSON strings and the token goes back to the caller for later
			// calls.
			ConfiguratorSolverManager solverMgr = new ConfiguratorSolverManager();
			String solverToken = solverMgr.createSolverNode();
			solverMgr.getSolverNode(solverToken).initSolverWithJSONs(featureStructureJSON.toString(), rulesJSON.toString());
			solverInstanceMap.put("solverToken", solverToken);
		}

		catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return solverInstanceMap;
	}

	/**
	 * Appends {"id": "pid:<physicalid>", "name", "type"} for each rule map. Only "Exclusion Rule"
	 * uses the given label as type; every other call, including "Inclusion Rule" and a null label,
	 * derives the type from the admin alias of the object type by dropping everything through the
	 * first underscore, so an alias "type_SomeRule" gives "SomeRule". A null or empty list adds
	 * nothing.
	 */
	private void addRulesForWSResponse(Context context, String strRuleType, MapList ruleList, JsonArrayBuilder rulesWSResponse) throws FrameworkException {
		try {
			if (null != ruleList && ruleList.size() > 0) {
				Map ruleMap;
				JsonObjectBuilder rule;
				String id;
				String name;
				String type;
				for (int i = 0; i < ruleList.size(); i++) {
					ruleMap = (Map) ruleList.get(i);
					id = (String) ruleMap.get("physicalid");
					name = (String) ruleMap.get("name");
					type = (String) ruleMap.get("type");
					rule = Json.createObjectBuilder().add("id", "pid:" + id).add("name", name);
					if ("Exclusion Rule".equalsIgnoreCase(strRuleType)) {
						rule.add("type", strRuleType);
					} else {
						String symbolicType = PropertyUtil.getAliasForAdmin(context, "type", type, true);
						rule.add("type", symbolicType.substring(symbolicType.indexOf("_") + 1, symbolicType.length()));
					}
					rulesWSResponse.add(rule);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

	}

	/**
	 * Copies id, name and type from each entry of the configuration-rule array into the response
	 * list; ids are taken as stored and type is left out when empty. Each entry must hold string
	 * id, name and type members, since JsonObject.getString fails on a missing or non-string
	 * member. A null builder adds nothing.
	 */
	private void addCfgRulesForWSResponse(Context context, JsonArrayBuilder cfgRulerJsonArrayBuilder, JsonArrayBuilder rulesWSResponse) throws FrameworkException {
		try {
			if (null != cfgRulerJsonArrayBuilder) {
				JsonArray cfgRuleArray = cfgRulerJsonArrayBuilder.build();
				int arraySize = cfgRuleArray.size();
				JsonObject cfgRule;
				String id;
				String name;
				String type;
				for (int i = 0; i < arraySize; i++) {
					cfgRule = cfgRuleArray.getJsonObject(i);
					id = cfgRule.getString("id");
					name = cfgRule.getString("name");
					type = cfgRule.getString("type");
					JsonObjectBuilder rule = Json.createObjectBuilder();
					rule.add("id", id);
					rule.add("name", name);
					if (!isNullOrEmpty(type)) {
						rule.add("type", type);
					}
					rulesWSResponse.add(rule);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

	}

	/**
	 * Collects the feature structure under a transaction. With no product filter it calls the
	 * six-argument overload, which receives strEff in its objectWhere position and bWithAttr as
	 * its isNested flag. With a filter it lists this model's products matching strProductFilter as
	 * an object where clause and concatenates each product's own getCfgFeatureStructure result,
	 * read with strEff at iRecurseLevel and not nested.
	 */
	public MapList getProductsCfgFeatureStructure(Context ctx, StringList objSelects, StringList relSelects, String strProductFilter, String strEff, short iRecurseLevel,
			boolean bWithAttr) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");
		MapList mlReturn = new MapList();
		Iterator<Map> itr;
		boolean bIsStartTranscationCalled = false;
		try {
			// bIsStartTranscationCalled records that this method opened the transaction, so the
			// finally block acts only on a transaction started here.
			ContextUtil.startTransaction(ctx, false);
			bIsStartTranscationCalled = true;
			String strProdId = "";
			if (isNullOrEmpty(strProductFilter)) {
				mlReturn = getProductsCfgFeatureStructure(ctx, objSelects, relSelects, strEff, iRecurseLevel, bWithAttr);
			} else {
				String strProductWhereCluase = "";
				MapList mlTmpResult = getProducts(ctx, objSelects, relSelects, strProductFilter, strProductWhereCluase);
				if (null != mlTmpResult && mlTmpResult.size() > 0) {
					itr = mlTmpResult.iterator();
					while (itr.hasNext()) {
						Map mapResult = itr.next();
						strProdId = (String) mapResult.get("id");
						Product prod = new Product(DomainObject.newInstance(ctx, strProdId));
						MapList plPdtStruct = prod.getCfgFeatureStructure(ctx, objSelects, relSelects, strEff, iRecurseLevel, false);
						if (null != plPdtStruct && plPdtStruct.size() > 0) {
							mlReturn.addAll(plPdtStruct);
						}
					}
				}
			}

			ContextUtil.commitTransaction(ctx);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			if (bIsStartTranscationCalled) {
				ContextUtil.abortTransaction(ctx);
			}
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlReturn;
	}

	/**
	 * Reads the product revision named in an XML filter by splitting it on "<" and scanning the
	 * tags. After the tag holding both TreeSeries and ProductState, the next tag must be a Single
	 * with Name and Revision, e.g. Single Name="MV1" Revision="B"/> gives Name MV1 and Revision B.
	 * A non-Single next tag sets the single-revision message; a missing series or a missing name
	 * or revision sets the "must be provided" message unless one is already set. Empty input gives
	 * an empty map; otherwise Name, Revision and ErrorMsg are always present.
	 */
	private static Map<String, String> parseForProductCriteria(Context context, String strAppliedFilterXML) throws FrameworkException {
		Map<String, String> mapProductCriteria = new HashMap<>();
		if (!isNullOrEmpty(strAppliedFilterXML)) {
			StringTokenizer st = new StringTokenizer(strAppliedFilterXML, "<");
			boolean unsupportedCriteriaFound = false;
			String tmp = null;
			String productName = "";
			String revision = "";
			String errorMessage = "";
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				if (tmp.contains("TreeSeries") && tmp.contains("ProductState")) {
					unsupportedCriteriaFound = true;
					break;
				}
			}

			if (unsupportedCriteriaFound) {
				tmp = st.nextToken();
				if (tmp.contains("Single")) {
					if (tmp.contains("Name=\"") && tmp.contains("Revision=\"")) {
						// 6 and 10 are the lengths of Name=" and Revision="; each value runs to
						// the next double quote.
						productName = tmp.substring(tmp.indexOf("Name=\"") + 6);
						productName = productName.substring(0, productName.indexOf("\""));
						revision = tmp.substring(tmp.indexOf("Revision=\"") + 10);
						revision = revision.substring(0, revision.indexOf("\""));
					}
				} else {
					errorMessage = "Only single product revision is supported. Review the input.";
				}
			}
			// The "must be provided" message also applies when the series tag is missing
			// altogether, since the found flag is then false.
			if (!unsupportedCriteriaFound || isNullOrEmpty(productName) || isNullOrEmpty(revision)) {
				if (isNullOrEmpty(errorMessage)) {
					errorMessage = "Product information must be provided. Review the input";
				}
			}
			mapProductCriteria.put("Name", productName);
			mapProductCriteria.put("Revision", revision);
			mapProductCriteria.put("ErrorMsg", errorMessage);
			return mapProductCriteria;
		}
		return mapProductCriteria;
	}

	/**
	 * Same tag scan for a MilestonesTrack series: the following tag must be a Single, whose Name
	 * becomes the milestone name. Unlike the product parse, a filter with no milestone series
	 * yields no error message; an error is set only when the series is present but the next tag is
	 * not Single, or is Single without a Name. Empty input gives an empty map; otherwise Name and
	 * ErrorMsg are always present.
	 */
	private static Map<String, String> parseForMilestoneCriteria(Context context, String strAppliedFilterXML) throws FrameworkException {
		Map<String, String> mapProductCriteria = new HashMap<>();
		if (!isNullOrEmpty(strAppliedFilterXML)) {
			StringTokenizer st = new StringTokenizer(strAppliedFilterXML, "<");
			boolean milestoneCriteriaFound = false;
			String tmp = null;
			String milestoneName = "";
			String errorMessage = "";
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				if (tmp.contains("MilestonesTrack")) {
					milestoneCriteriaFound = true;
					break;
				}
			}

			if (milestoneCriteriaFound) {
				tmp = st.nextToken();
				if (tmp.contains("Single")) {
					if (tmp.contains("Name=\"")) {
						milestoneName = tmp.substring(tmp.indexOf("Name=\"") + 6);
						milestoneName = milestoneName.substring(0, milestoneName.indexOf("\""));
					}
				} else {
					errorMessage = "Only single milestone is supported. Review the input.";
				}
			}
			if (isNullOrEmpty(errorMessage) && milestoneCriteriaFound && isNullOrEmpty(milestoneName)) {
				errorMessage = "Milestone information must be provided. Review the input";
			}
			mapProductCriteria.put("Name", milestoneName);
			mapProductCriteria.put("ErrorMsg", errorMessage);
			return mapProductCriteria;
		}
		return mapProductCriteria;
	}

	/**
	 * Returns both parses under the keys ProductRevision and Milestone, each holding its own
	 * ErrorMsg so callers can report either one independently.
	 */
	public static Map<String, Map<String, String>> getEffTypesFromXMLFilterExpression(Context context, String strAppliedFilterXML) throws FrameworkException {
		Map<String, Map<String, String>> filterCriteriaMap = new HashMap<>();
		filterCriteriaMap.put("ProductRevision", parseForProductCriteria(context, strAppliedFilterXML));
		filterCriteriaMap.put("Milestone", parseForMilestoneCriteria(context, strAppliedFilterXML));
		return filterCriteriaMap;
	}

	/**
	 * Lists builds connected to this model by ModelBuild one level down through
	 * getModelerRelatedObjects, with productId handed on to it; when the ModelBuild relationship
	 * name does not resolve, an empty list is returned without querying.
	 */
	public MapList getBuilds(Context context, StringList objSelects, StringList relSelects, String productId) throws FrameworkException {

		MapList mlBuilds = new MapList();
		try {
			DomainObject.newInstance(context, getId(context));
			if (null == objSelects || objSelects.size() == 0) {
				objSelects = getBasicObjectSelects(context);
			}
			if (null == relSelects || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}
			int iResultLimit = 0;
			short iRecurseLevel = 1;
			String strRelPattern = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			String TYPE_PATTERN = PropertyUtil.getSchemaProperty(context, "type_Builds");
			if (!isNullOrEmpty(strRelPattern)) {
				mlBuilds = getModelerRelatedObjects(context, strRelPattern, TYPE_PATTERN, false, true, iRecurseLevel, objSelects, relSelects, productId, "",
						iResultLimit, "");
			}

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		return mlBuilds;
	}

	/**
	 * Writes one JSON object per build with type, name, pid, state, build unit number under
	 * buildOrder, localized type and state, formatted originated date, description, a displayValue
	 * from the marketing name (a space when empty), the allocated code and the attributes object.
	 * Any failure becomes a FrameworkException without cause.
	 */
	public JsonArrayBuilder constructJSONforBuilds(Context context, boolean bWithAttributes) throws FrameworkException {
		JsonArrayBuilder builtArray = Json.createArrayBuilder();
		try {
			String strRelBuildsPhysicalId = "physicalid";
			String strAttributeBuildCurrentState = "current";
			String strIdPrefix = "pid:";
			String strBuildsAllocated = "allocated";
			String strBuildSelectAttrMktgName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			String strBuildSelectAttrBuildUnitNo = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber") + "]";
			String strBuildSelectRelProdBuild = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild") + "].from.physicalid";
			String strBuildSelectRelProdConfigBuild = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild") + "].from.physicalid";
			String strBuildSelectRelPlannBuilds = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds") + "].from.physicalid";

			String strBOMSequence = "buildOrder";
			String strDisplayValue = "displayValue";
			StringList builds_BasicInfo = new StringList();
			builds_BasicInfo.add(DomainObject.SELECT_ID);
			builds_BasicInfo.add(DomainObject.SELECT_TYPE);
			builds_BasicInfo.add(DomainObject.SELECT_NAME);
			builds_BasicInfo.add(strRelBuildsPhysicalId);
			builds_BasicInfo.add(strBuildSelectAttrBuildUnitNo);
			builds_BasicInfo.add(strAttributeBuildCurrentState);
			builds_BasicInfo.add(strBuildSelectAttrMktgName);
			builds_BasicInfo.add(DomainObject.SELECT_POLICY);
			builds_BasicInfo.add("originated");
			builds_BasicInfo.add(strBuildSelectRelProdBuild);
			builds_BasicInfo.add(strBuildSelectRelProdConfigBuild);
			builds_BasicInfo.add(strBuildSelectRelPlannBuilds);
			builds_BasicInfo.add(DomainObject.SELECT_DESCRIPTION);
			StringList builds_Relationshipt_Info = new StringList();
			// Builds are read with an empty relationship-select list, so getBuilds falls back to
			// the basic relationship selects.
			MapList mlBuilds = getBuilds(context, builds_BasicInfo, builds_Relationshipt_Info, "");
			int builtSize = 0;
			if (null != mlBuilds) {
				builtSize = mlBuilds.size();
			}
			for (int i = 0; i < builtSize; i++) {
				Map builtMap = (Map) mlBuilds.get(i);
				JsonObjectBuilder builtObjBuilder = Json.createObjectBuilder();
				String sType = (String) builtMap.get(DomainObject.SELECT_TYPE);
				String stype_symb_pre_fix_name = getsymbolicNameWithoutPrefix(context, "type", sType);
				String strPolicy = (String) builtMap.get(DomainObject.SELECT_POLICY);
				String strCurrent = (String) builtMap.get(strAttributeBuildCurrentState);
				String strInstDate = (String) builtMap.get("originated");
				String strProdBuildId = (String) builtMap.get(strBuildSelectRelProdBuild);
				String strProdConfigBuildId = (String) builtMap.get(strBuildSelectRelProdConfigBuild);
				String strPlannedBuildsID = (String) builtMap.get(strBuildSelectRelPlannBuilds);

				// Resource keys follow "emxFramework.State.<policy>.<state>" and
				// "emxFramework.Type.<type>" with spaces replaced by underscores, so policy "My
				// Policy" and state "In Work" look up emxFramework.State.My_Policy.In_Work.
				String stateNlsKey = "emxFramework.State." + strPolicy + "." + strCurrent;
				String sCurrent_NLS = EnoviaResourceBundle.getProperty(context, "Framework", stateNlsKey.replace(" ", "_"), context.getSession().getLanguage());
				String typeNlsKey = "emxFramework.Type." + sType;
				String sType_NLS = EnoviaResourceBundle.getProperty(context, "Framework", typeNlsKey.replace(" ", "_"), context.getSession().getLanguage());
				String strDescription = (String) builtMap.get(DomainObject.SELECT_DESCRIPTION);
				builtObjBuilder.add("type", stype_symb_pre_fix_name);
				builtObjBuilder.add("name", (String) builtMap.get(DomainObject.SELECT_NAME));
				builtObjBuilder.add("id", strIdPrefix + (String) builtMap.get(strRelBuildsPhysicalId));
				builtObjBuilder.add("current", (String) builtMap.get(strAttributeBuildCurrentState));
				builtObjBuilder.add(strBOMSequence, (String) builtMap.get(strBuildSelectAttrBuildUnitNo));
				builtObjBuilder.add("type_NLS", sType_NLS);
				builtObjBuilder.add("current_NLS", sCurrent_NLS);
				builtObjBuilder.add("originated", BrowseServiceCommon.formatDate(context, strInstDate));
				builtObjBuilder.add("description", strDescription);
				if (null != builtMap.get(strBuildSelectAttrMktgName) && !"".equals(builtMap.get(strBuildSelectAttrMktgName))) {
					builtObjBuilder.add(strDisplayValue, (String) builtMap.get(strBuildSelectAttrMktgName));
				} else {
					builtObjBuilder.add(strDisplayValue, " ");
				}
				// allocated lists which links exist and always needs the ProductBuild link: all
				// three give "MV,MP,PC", ProductBuild with PlannedBuilds "MV,MP", with
				// ProductConfigurationBuild "MV,PC", ProductBuild alone "MV"; without a
				// ProductBuild link the value is empty whatever else is connected.
				String strBuildsAllocated_val = "";
				if (!isNullOrEmpty(strProdBuildId) && (!isNullOrEmpty(strPlannedBuildsID) && !isNullOrEmpty(strProdConfigBuildId))) {
					strBuildsAllocated_val = "MV,MP,PC";
				} else if (!isNullOrEmpty(strProdBuildId) && !isNullOrEmpty(strPlannedBuildsID)) {
					strBuildsAllocated_val = "MV,MP";
				} else if (!isNullOrEmpty(strProdBuildId) && !isNullOrEmpty(strProdConfigBuildId)) {
					strBuildsAllocated_val = "MV,PC";
				} else if (!isNullOrEmpty(strProdBuildId)) {
					strBuildsAllocated_val = "MV";
				}

				builtObjBuilder.add(strBuildsAllocated, strBuildsAllocated_val);

				// Attributes are read with one database call per build, keyed by object id;
				// without the flag an empty object is written.
				if (bWithAttributes) {
					DomainObject dom = DomainObject.newInstance(context, (String) builtMap.get("id"));
					Map attrMap = dom.getAttributeMap(context, false);
					builtObjBuilder.add("attributes", createAttributeArrayJson(context, attrMap));
				} else {
					JsonObjectBuilder attrobj = Json.createObjectBuilder();
					builtObjBuilder.add("attributes", attrobj);
				}
				builtArray.add(builtObjBuilder);

			}

		} catch (Exception ex) {
			throw new FrameworkException();
		}
		return builtArray;
	}

	/**
	 * Returns the manufacturing-plan version tree of this model as one nested JSON object rooted
	 * at the level-1 plan. The node-writer fields are set first (no images, display value from
	 * Title, optional attributes); _bDicoGetNonFrozen is not assigned here, so it keeps whatever
	 * an earlier call on this instance left, false on a new instance. The flat expansion is nested
	 * by establishObjectHierarchicalStrucutre and written by
	 * generateHierarchicalStructureObjectInJson.
	 */
	public JsonObjectBuilder getManufacturingPlanHierarchyObjectBuilder(Context context, boolean withAttribute) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyObjectBuilder");
		JsonObjectBuilder mpHierarchyObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		try {
			// Step timings go to the trace log only and do not affect the result.
			long startTime = System.currentTimeMillis();
			String strAttribute_Title = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			_bDicoGetAttributes = withAttribute;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			StringList objectSelect = new StringList();
			objectSelect.add(DomainObject.SELECT_NAME);
			objectSelect.add(DomainObject.SELECT_REVISION);
			objectSelect.add(DomainObject.SELECT_ID);
			objectSelect.add("physicalid");
			objectSelect.add(DomainObject.SELECT_CURRENT);
			objectSelect.add(strAttribute_Title);
			objectSelect.add(DomainObject.SELECT_TYPE);
			objectSelect.add(DomainObject.SELECT_POLICY);
			objectSelect.add(DomainObject.SELECT_ORIGINATED);
			objectSelect.add(DomainObject.SELECT_DESCRIPTION);
			StringList relationSelect = new StringList();
			// _getDico_Type must be set before the writers run, because it makes Title the display
			// value and suppresses the image field.
			_getDico_Type = "Manufacturing Plan";
			MapList mLProducts = getManufacturingPlanHierarchy(context, objectSelect, relationSelect);
			_log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));
			long stepStartTime = System.currentTimeMillis();
			// Rows are nested into maps first and then written, unlike
			// getManufacturingPlanHierarchicalStructure, which writes text directly.
			Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(context, mLProducts);
			_log.trace("establishObjectHierarchicalStrucutre - execution time= {}", (System.currentTimeMillis() - stepStartTime));
			_log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);
			stepStartTime = System.currentTimeMillis();
			generateHierarchicalStructureObjectInJson(context, mpHierarchyObjectBuilder, hierarchicalObjMap);
			_log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepStartTime));
			_log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - startTime));
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mpHierarchyObjectBuilder;
	}


    /**
     * Generate the hierarchy of the manufacturing, return a JSON string.
     *
     * @param context the eMatrix context
     * @param withAttributes includes attributes if true
     * @return JSON string of manufacturing plan hierarchy or "{}" if the structure is empty
     * @throws FrameworkException exception
     */
    public String getManufacturingPlanHierarchicalStructure(Context context, boolean withAttributes) throws FrameworkException
    {
        // Text version of the single-tree result: the same expansion is written straight into a
        // JSON string by establishObjectHierarchicalStructure instead of being nested into maps
        // first, and an empty hierarchy gives "{}". As in the builder version, _bDicoGetNonFrozen
        // is left as it is.
        ConfigTrace.TraceIn(_loggerName,"getManufacturingPlanHierarchicalStructure");
        String result = "";
        try {
            long start = System.currentTimeMillis();

            final String SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            // Dico request syntax
            _bDicoGetAttributes = withAttributes;
            _bDicoGetImageUrl         = false;
            _sbDicoRequestUrl = new StringBuffer();
            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList objectSelects = new StringList();
            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("id");
            objectSelects.add("physicalid");
            objectSelects.add("current");
            objectSelects.add(SELECT_ATTRIBUTE_TITLE);
            objectSelects.add("type");
            objectSelects.add("policy");
            objectSelects.add("originated");
            objectSelects.add("description");

            StringList relSelects = new StringList();
            _getDico_Type = "Manufacturing Plan";

            MapList mfgPlanHierarchy = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
            _log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - start));

            long start2 = System.currentTimeMillis();
            result = establishObjectHierarchicalStructure(context, mfgPlanHierarchy);
            _log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - start2));

            _log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - start));

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return (result.length() < 1) ? "{}" : result;
    }

    /**
     * Returns the plan versions as an array of trees, one per top selected node.
     * _bDicoGetNonFrozen is switched on, so only nodes marked isSelected are written and each
     * carries immediateChild; sMode is the XML filter whose named plan revisions, together with
     * the open versions, decide the selection inside establishMultiObjectHierarchicalStructure.
     */
    public JsonArrayBuilder getManufacturingPlanHierarchyArrayBuilder(Context context, boolean withAttributes, String sMode) throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyArrayBuilder");


        JsonArrayBuilder arrayBuilder = null;
        Json.createBuilderFactory(null);

        try {
            long begin = System.currentTimeMillis();

            final String SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            _bDicoGetAttributes = withAttributes;
            _bDicoGetImageUrl = false;
            _sbDicoRequestUrl = new StringBuffer();
            // Resetting _selectedPIDList keeps a previous call's selection from being reused; it
            // is recomputed inside the structure pass.
            _bDicoGetNonFrozen = true;
            _selectedPIDList = null;
            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList objectSelects = new StringList();
            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("id");
            objectSelects.add("physicalid");
            objectSelects.add("current");
            objectSelects.add(SELECT_ATTRIBUTE_TITLE);
            objectSelects.add("type");
            objectSelects.add("policy");
            objectSelects.add("originated");
            objectSelects.add("description");

            StringList relSelects = new StringList();
            _getDico_Type = "Manufacturing Plan";

            MapList mfgPlanHierarchy = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
            _log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - begin));

            long beginStructure = System.currentTimeMillis();

            List<Map> result = establishMultiObjectHierarchicalStructure(context, mfgPlanHierarchy, sMode);
            _log.trace("establishMultiObjectHierarchicalStructure - execution time= {}", (System.currentTimeMillis() - beginStructure));
            _log.trace("establishMultiObjectHierarchicalStructure: {}", result);

            long beginJson = System.currentTimeMillis();
            arrayBuilder = generateMultiHierarchicalStructureObjectInJson(context, result);
            _log.trace("generateMultiHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - beginJson));
            _log.trace("getManufacturingPlanHierarchyArrayBuilder - execution time= {}", (System.currentTimeMillis() - begin));
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return arrayBuilder;
    }

    /**
     * String form of the array result: establishMultiObjectHierarchicalStructure2 writes the
     * selected trees as JSON text, and an empty hierarchy gives "[]".
     */
    public String getManufacturingPlanHierarchyArray(Context context, boolean withAttributes, String sMode) throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyArray");
        
        String result = "";

        try {
            long begin = System.currentTimeMillis();

            final String SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            _bDicoGetAttributes = withAttributes;
            _bDicoGetImageUrl = false;
            _sbDicoRequestUrl = new StringBuffer();
            _bDicoGetNonFrozen = true;
            _selectedPIDList = null;
            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList objectSelects = new StringList();
            objectSelects.add("name");
            objectSelects.add("revision");
            objectSelects.add("id");
            objectSelects.add("physicalid");
            objectSelects.add("current");
            objectSelects.add(SELECT_ATTRIBUTE_TITLE);
            objectSelects.add("type");
            objectSelects.add("policy");
            objectSelects.add("originated");
            objectSelects.add("description");

            StringList relSelects = new StringList();
            _getDico_Type = "Manufacturing Plan";

            MapList mfgPlanHierarchy = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
            _log.trace("getManufacturingPlanHierarchy - execution time= {}", (System.currentTimeMillis() - begin));

            long beginStructure = System.currentTimeMillis();

            result = establishMultiObjectHierarchicalStructure2(context, mfgPlanHierarchy, sMode);
            _log.trace("establishMultiObjectHierarchicalStructure2 - execution time= " + (System.currentTimeMillis() - beginStructure));

            _log.trace("getManufacturingPlanHierarchyArray - execution time= {}", (System.currentTimeMillis() - begin));
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return (result.length() < 1) ? "[]" : result;
    }

    /**
     * Gets the Manufacturing Plan Hierarchy
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects Object StringList
     * @param relSelects Relationship StringList
     * @return a Maplist with Manufacturing Plan Hierarchy.
     * @throws FrameworkException
     */

    public MapList getManufacturingPlanHierarchy(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        // Finds the object that points at this model over SeriesMaster and expands from it over
        // ManagedRoot, MainDerived and Derived to Manufacturing Plan objects at every level
        // (recursion 0). Rows come back in expansion order with a level key, which the tree
        // builders rely on: a row's parent is the nearest earlier row one level up. Without a
        // SeriesMaster link the result is an empty list.
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchy");
        MapList mlMfgPlanHierarchy = new MapList();
        try{
            String SYMB_RELATIONSHIP_SEGMENT =  PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster");
            String SYMB_RELATIONSHIP_MANAGED 	 =  PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot");
            String SYMB_RELATIONSHIP_DERIVED_MAIN =  PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
            String SYMB_RELATIONSHIP_DERIVED_		 =  PropertyUtil.getSchemaProperty(context,"relationship_Derived");

            String SYMB_TYPE_MANUFACTURINGPLAN_CSV =  PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");
            String sRelSelectMfgPlan = "to["+SYMB_RELATIONSHIP_SEGMENT+"].from.id";

            StringBuffer relationshipPattern = new StringBuffer(SYMB_RELATIONSHIP_MANAGED);
            relationshipPattern.append(",");
            relationshipPattern.append(SYMB_RELATIONSHIP_DERIVED_MAIN);
            relationshipPattern.append(",");
            relationshipPattern.append(SYMB_RELATIONSHIP_DERIVED_);

            StringBuffer typePattern = new StringBuffer(SYMB_TYPE_MANUFACTURINGPLAN_CSV);

            DomainObject objProductRev  = DomainObject.newInstance(context, getId(context));
            String sManufacturingPlanConnectId = objProductRev.getInfo(context, sRelSelectMfgPlan);

            if(!isNullOrEmpty(sManufacturingPlanConnectId)){
                DomainObject dmoManufacturingPlanConnectid = DomainObject.newInstance(context, sManufacturingPlanConnectId);
                if(objectSelects==null || objectSelects.size()==0){
                    objectSelects = getBasicObjectSelects(context);
                }

                if(relSelects==null || relSelects.size()==0){
                    relSelects = getBasicRelSelects(context);
                }
                boolean expandToRelation = false;
                boolean expandFromRelation=true;
                // expandFromRelation true with expandToRelation false follows the three
                // relationships away from the series-master object only.
                mlMfgPlanHierarchy = dmoManufacturingPlanConnectid.getRelatedObjects(context,relationshipPattern.toString(),
                        typePattern.toString(),
                        objectSelects,
                        relSelects,
                        expandToRelation,
                        expandFromRelation,
                        (short) 0,
                        "",
                        "",0);

                ConfigTrace.Trace(_loggerName,"MfgPlanHierarchy="+mlMfgPlanHierarchy);
            }
        }catch(Exception e){
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return mlMfgPlanHierarchy;
    }

    /**
     * Gets a Json Array with the Model Milestones
     * @param context
     * @param withAttributes
     * @return
     * @throws Exception
     */
    public JsonArrayBuilder constructJSONForMilestones(	Context context, boolean withAttributes ) throws Exception
    {
        // Writes the milestone tracks of the Engineering and Manufacturing disciplines as
        // [{"discipline": ..., "sequence": [milestones]}], one object per milestone holder. Tracks
        // come from getModelMilestoneTracks with the holder included and no state filter; within a
        // track only entries whose name[connection] equals the ConfigurationItem relationship are
        // written, each with symbolic type, name, MilestoneDate, pid, localized type and state,
        // optional parentId and current, and attributes when asked. Failures are printed and
        // rethrown without cause.
        ConfigTrace.TraceIn(_loggerName,"constructJSONForMilestones");
        // Create a Builder for the main array
        JsonArrayBuilder mainArray = Json.createArrayBuilder();

        try{
            boolean includeRoot  = true;
            boolean ignoreFilter = true;
            String disciplineEngr = "Engineering";
            String disciplineMfg = "Manufacturing";
            String discipline = "discipline";
            String sequence   = "sequence";
            StringList slEngMfgDisciplines = new StringList();
            slEngMfgDisciplines.add(disciplineEngr);
            slEngMfgDisciplines.add(disciplineMfg);

            // includeRoot puts the holder at the head of each track, and ignoreFilter keeps
            // milestones in the Complete state.
            MapList maplistOfTracks = getModelMilestoneTracks(context, slEngMfgDisciplines,new StringList(),new StringList(),includeRoot,ignoreFilter);

            int number_of_tracks = maplistOfTracks.size();

            for (int track = 0; track < number_of_tracks; track++)
            {
                Map trackSequence = (Map) maplistOfTracks.get(track);
                Set<String> setOfTypes = trackSequence.keySet();

                JsonObjectBuilder disciplineObjBuilder = Json.createObjectBuilder();

                for (String trackDiscipline : setOfTypes)
                {
                    // Each track map has one key, its discipline, so each output object gets one
                    // discipline and one sequence.
                    disciplineObjBuilder.add(discipline, trackDiscipline);
                    // Create another Builder and used it here where we create an array for each hierarchy item and include ops within the sub-hierarchy array.
                    JsonArrayBuilder arrayBuilderMilestones  = Json.createArrayBuilder();
                    MapList mapOfSeq = (MapList) trackSequence.get(trackDiscipline);

                    int sequenceSize = mapOfSeq.size();

                    for (int milestone = 0; milestone < sequenceSize; milestone++)
                    {
                        Map mapInSeq = (Map) mapOfSeq.get(milestone);

                        // Entries keep the track's order, which getModelMilestoneTracks has
                        // already arranged from the first milestone along its dependencies.
                        if(mapInSeq.containsKey("name[connection]"))
                        {
                            Object obj = mapInSeq.get("name[connection]");

                            if(null != obj && !"".equals(obj) && PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationItem").equals(obj)){
                                JsonObjectBuilder jObj  = Json.createObjectBuilder();
                                String obStrType = (String) mapInSeq.get("type");

                                String symbolicType = getsymbolicNameWithoutPrefix(context, "type", obStrType);
                                String currentNLS = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.State."+(String) mapInSeq.get("policy")+"."+(String) mapInSeq.get("current")).replace(" ", "_"), context.getSession().getLanguage());
                                String typeNLS = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.Type." + obStrType).replace(" ", "_"), context.getSession().getLanguage());

                                jObj.add("type", symbolicType);
                                jObj.add("name", (String) mapInSeq.get("name"));
                                jObj.add("date", (String) mapInSeq.get("attribute["+PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDate")+"]"));
                                jObj.add("id",   "pid:"+ (String) mapInSeq.get("physicalid"));
                                jObj.add("type_NLS",   typeNLS);
                                jObj.add("current_NLS",   currentNLS);
                                if( mapInSeq.containsKey("parentPhyId") ) {
                                    jObj.add("parentId",   "pid:"+(String) mapInSeq.get("parentPhyId"));
                                }
                                if(mapInSeq.containsKey("current")){
                                    jObj.add("current",   (String) mapInSeq.get("current"));
                                }

                                JsonObjectBuilder attributes = null;

                                // Attributes are read per milestone by object id; otherwise an
                                // empty object keeps the key present.
                                if( withAttributes ) {
                                    DomainObject dom = DomainObject.newInstance(context, (String) mapInSeq.get("id"));
                                    attributes = createAttributeArrayJson(context, dom.getAttributeMap(context, false));
                                } else {
                                    attributes = Json.createObjectBuilder();
                                }

                                jObj.add("attributes", attributes);

                                arrayBuilderMilestones.add(jObj);
                            }
                        }
                    }
                    disciplineObjBuilder.add(sequence,arrayBuilderMilestones);
                }
                mainArray.add(disciplineObjBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException();
        }
        ConfigTrace.TraceOut(_loggerName);
        return mainArray;
    }

    /**
     * Returns one single-entry map per milestone holder, from its discipline to its ordered
     * milestone list. Holders are found one level below this model over ConfigurationCriteria,
     * filtered to the wanted disciplines; their milestones one level below over ConfigurationItem,
     * leaving out the ProjectTask policy's Complete state unless bIgnoreFilters is set. The
     * milestone joined by FirstConfigurationItem is moved to the head and the list reordered by
     * dependency; with bInclueRoot the holder map itself is placed first.
     */
    public MapList getModelMilestoneTracks(Context context, StringList slDisciplines, StringList objectSelects, StringList relSelects, boolean bInclueRoot,boolean bIgnoreFilters)throws Exception
    {
        MapList mapOfMapList = new MapList();

        if(objectSelects==null || objectSelects.size()==0){
            objectSelects = getBasicObjectSelects(context);
        }
        if(relSelects==null || relSelects.size()==0){
            relSelects = getBasicRelSelects(context);
        }
        try
        {
            // The transaction opened here covers the holder and milestone reads; it is committed
            // at the end or aborted in the catch.
            ContextUtil.startTransaction(context,false);
            {
                final String DISCIPLINE_ATTRIBUTE = PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDiscipline");
                final String MILESTONE_DISCIPLINE_ATTRIBUTE = "attribute[" + DISCIPLINE_ATTRIBUTE + "]" ;
                final String MILESTONE_DATE_ATTRIBUTE = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDate")+"]";

                // These selects are added to the caller's list, so a list passed in comes back
                // with the discipline, date, current and policy selects appended.
                objectSelects.add(MILESTONE_DISCIPLINE_ATTRIBUTE);
                objectSelects.add(MILESTONE_DATE_ATTRIBUTE);
                objectSelects.add("current");
                objectSelects.add("policy");

                StringBuffer whereClause = new StringBuffer(50);

                // Builds an OR of discipline tests: [Engineering, Manufacturing] gives
                // attribute[D]==Engineering || attribute[D]==Manufacturing, where D is the
                // discipline attribute; an empty or null list leaves the where clause empty and
                // every holder is returned.
                if(slDisciplines != null && slDisciplines.size()>0){
                    for(int n=0; n<slDisciplines.size(); n++){
                        if(whereClause.toString().length()>0){
                            whereClause.append(" || ");
                        }

                        whereClause.append(MILESTONE_DISCIPLINE_ATTRIBUTE);
                        whereClause.append("==");
                        whereClause.append((String)slDisciplines.get(n));
                    }
                }

                final String SYMB_RELATIONSHIP_CONFIGCRITERIA =  PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationCriteria");
                final String SYMB_RELATIONSHIP_CONFIGITEM 	  =  PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationItem");
                final String SYMB_RELATIONSHIP_CONFIGITEM2 	  =  PropertyUtil.getSchemaProperty(context,"relationship_FirstConfigurationItem");
                final String SYMB_TYPE_MILESTONE_HOLDER       =  PropertyUtil.getSchemaProperty(context,"type_MilestoneHolder");
                final String SYMB_TYPE_MILESTONE              =  PropertyUtil.getSchemaProperty(context,"type_Milestone");

                StringBuffer relationshipPatternList = new StringBuffer(SYMB_RELATIONSHIP_CONFIGCRITERIA);
                relationshipPatternList.append(",");
                relationshipPatternList.append(SYMB_RELATIONSHIP_CONFIGITEM);

                StringBuffer typePattern = new StringBuffer(SYMB_TYPE_MILESTONE_HOLDER);
                typePattern.append(",");
                typePattern.append(SYMB_TYPE_MILESTONE);

                boolean getTo = false;
                boolean getFrom = true;

                // The holder query applies the discipline where clause to MilestoneHolder objects
                // one level down over ConfigurationCriteria.
                MapList milestonesMapList = getRelatedObjects(context,
                        SYMB_RELATIONSHIP_CONFIGCRITERIA,
                        SYMB_TYPE_MILESTONE_HOLDER,
                        objectSelects, relSelects, getTo, getFrom, (short)1,
                        whereClause.toString(),
                        "",0);

                if(milestonesMapList!=null && milestonesMapList.size()>0){
                    final String POLICY_PROJECT_TASK = PropertyUtil.getSchemaProperty(context,"policy_ProjectTask");
                    final String STATE_COMPLETE = PropertyUtil.getSchemaProperty( context, "policy", POLICY_PROJECT_TASK, "state_Complete");
                    // The state filter reads (current != "<Complete state name>") and applies only
                    // to the milestone query, and only when bIgnoreFilters is false.
                    final String WHERECLAUSE_FOR_RETRIEVE_MILESTONE ="(current != \""+ STATE_COMPLETE +"\")";
                    String stringRoot="";
                    if(bIgnoreFilters){
                        stringRoot="";
                    }else{
                        stringRoot=WHERECLAUSE_FOR_RETRIEVE_MILESTONE;
                    }

                    // Milestone holders
                    for(int i = 0; i<milestonesMapList.size(); i++){
                        Map milestonePlan  = (Map)milestonesMapList.get(i);
                        String disciplineType = (String) milestonePlan.get(MILESTONE_DISCIPLINE_ATTRIBUTE);
                        DomainObject domObj = DomainObject.newInstance(context, (String) milestonePlan.get("id"));
                        // Each holder is expanded separately, so milestone order and the
                        // first-item move are per holder.
                        MapList relatedObjects = domObj.getRelatedObjects(context, SYMB_RELATIONSHIP_CONFIGITEM, SYMB_TYPE_MILESTONE,	objectSelects, relSelects, getTo, getFrom,	(short)1, stringRoot, "",0);

                        if(relatedObjects == null){
                            relatedObjects = new MapList();
                        }
                        int insertIndex = -1;

                        //Iterate the Maplist of Milestones.
                        for(int j = 0; j<relatedObjects.size(); j++){
                            // The scan tags each milestone with its holder's discipline and
                            // physical id as parentPhyId, and stops at the first milestone
                            // connected by FirstConfigurationItem, recording its index; milestones
                            // after that one are not tagged.
                            Map map = (Map)relatedObjects.get(j);

                            //Get the index of the element to be inserted into the array.
                            if(SYMB_RELATIONSHIP_CONFIGITEM2.equals((String)map.get("relationship"))){
                                insertIndex = j;
                                break;
                            }

                            //Insert into map the discipline for each milestone
                            map.put(DISCIPLINE_ATTRIBUTE, disciplineType);
                            if(milestonePlan.containsKey("physicalid")){
                                map.put("parentPhyId", (String) milestonePlan.get("physicalid"));
                            }
                            if(milestonePlan.containsKey("current")){
                                map.put("current", (String) map.get("current"));
                            }
                        }

                        // The first milestone is moved to the head of the list. Reordering by
                        // dependency happens only when the list holds more than one milestone.
                        if(insertIndex >= 0){
                            Map first = (Map)relatedObjects.remove(insertIndex);
                            relatedObjects.add(0, first);
                            if(relatedObjects.size()> 1){
                                relatedObjects = reorderMilestoneList(context, relatedObjects, first);
                            }
                        }

                        Map<String, List> mapList = new HashMap();
                        if(bInclueRoot){
                            // The holder map is inserted ahead of the milestones, so index 0 of
                            // each track is the holder when bInclueRoot is true.
                            relatedObjects.add(0, milestonePlan);
                        }
                        mapList.put(disciplineType, relatedObjects);
                        mapOfMapList.add(mapList);
                    }

                }
            }
            ContextUtil.commitTransaction(context);
        }
        catch(Exception exception)
        {
            ContextUtil.abortTransaction(context);
            // Only the message survives; the original exception type and stack are dropped.
            throw new Exception(exception.getMessage());
        }

        return mapOfMapList;
    }

    /**
     * Order the MapList of Milestones based on the Dependency
     * @param context
     * @param mlMilestone
     * @param ch the first milestone
     * @throws Exception
     */

    private MapList reorderMilestoneList(Context context, MapList mlMilestone, Map ch) throws Exception {
        // Rebuilds the milestone list from the first milestone along Dependency connections. It
        // expands from the first milestone on the to side at every level, then for each dependant,
        // in expansion order, takes the matching entry of mlMilestone. The first milestone is
        // placed at the front and duplicates removed, so the result holds the first milestone
        // followed by the dependants that are also in the list; milestones reached by no
        // dependency are not returned. A null or empty first map returns the list unchanged.
        if(ch == null || ch.size() < 1){
            return mlMilestone;
        }

        MapList firstList = new MapList();
        MapList finalList = new MapList();
        StringList slSelectable = new StringList(1);
        slSelectable.add("id");

        String firstId = (String) ch.get("id");

        String relDependancy = PropertyUtil.getSchemaProperty(context, "relationship_Dependency");
        String typeMilestone = PropertyUtil.getSchemaProperty(context, "type_Milestone");

        DomainObject doSeq = DomainObject.newInstance(context, firstId);
        // true/false follows Dependency connections into the first milestone (the to side), at
        // every level, selecting only the id.
        MapList dependant = doSeq.getRelatedObjects(context,
                relDependancy,
                typeMilestone,
                slSelectable,
                null,
                true,
                false,
                (short) 0,
                "",
                "", 0);

        int firstIndex = -1;


        // Had to find the first based on the business rules.
        for(int i = 0; i < dependant.size(); i++){
            String _dependantId = (String) ((Map) dependant.get(i)).get("id");


            for(int j = 0; j<mlMilestone.size(); j++){
                Map _ch = (Map)mlMilestone.get(j);

                if(_dependantId.equals((String) _ch.get("id"))){
                    firstList.add(_ch);
                    break;
                } else if (firstId.equals((String) _ch.get("id"))){
                    firstIndex = j;
                }
            }

        }

        // firstIndex is set only while scanning for a dependant; when no scan ran because there
        // are no dependants, the last entry of the list becomes the head instead.
        if(firstIndex < 0){
            firstList.add(0, mlMilestone.get(mlMilestone.size() - 1));
        } else
            firstList.add(0, mlMilestone.get(firstIndex));

        // Remove the duplicate
        for(int i = 0; i < firstList.size(); i++){
            Map mp = (Map) firstList.get(i);

            // contains compares whole maps, so a milestone reached through two dependency paths is
            // kept once, at its first position.
            if(!finalList.contains(mp)){
                finalList.add(mp);
            }
        }

        return finalList;
    }

    /**
     * Get the RVDs of the given object as a Json Array
     * @param context
     * @param objectId
     * @param withAttributes
     * @return
     * @throws Exception
     */

    public JsonArrayBuilder constructJSONForRVDs(Context context, String objectId, boolean withAttributes) throws Exception
    {
        // Writes each refined dictionary with pid, name, raw type, DisplayName and an attributes
        // object that is empty unless withAttributes is set. objectId is passed to getRVDs as its
        // relWhere argument, where an empty or "undefined" value means no condition.
        ConfigTrace.TraceIn(_loggerName,"constructJSONForRVDs");
        JsonArrayBuilder mainArray = Json.createArrayBuilder();

        final String SELECT_DISPLAYNAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]" ;
        final String DISPLAY_NAME = "displayName";

        try{
            StringList selectables = new StringList();
            selectables.add("physicalid");
            selectables.add("id");
            selectables.add("name");
            selectables.add("type");
            selectables.add(SELECT_DISPLAYNAME);

            MapList rvds = getRVDs(context, selectables, new StringList(), objectId);

            int number_of_rvds = rvds.size();

            for(int rvd = 0; rvd<number_of_rvds; rvd++){
                JsonObjectBuilder attributes = Json.createObjectBuilder();
                JsonObjectBuilder jobjBuilder  = Json.createObjectBuilder();
                Map mpRVD = (Map) rvds.get(rvd);
                String id = (String) mpRVD.get("physicalid");

                jobjBuilder.add("id", "pid:"+ id);
                jobjBuilder.add("name", (String) mpRVD.get("name"));
                jobjBuilder.add("type", (String) mpRVD.get("type"));
                jobjBuilder.add(DISPLAY_NAME, (String) mpRVD.get(SELECT_DISPLAYNAME));

                // Attributes use getAttributeMap without the second flag here, and are read by
                // physical id.
                if( withAttributes ) {
                    DomainObject dom = DomainObject.newInstance(context, id);
                    attributes = createAttributeArrayJson(context, dom.getAttributeMap(context));
                }

                jobjBuilder.add("attributes", attributes);

                mainArray.add(jobjBuilder);
            }
        } catch(Exception e){
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return mainArray;
    }

			
    /**
     * Returns the configuration rules of this model that are not in the ConfigurationRule policy's
     * Obsolete state, narrowed by the given type pattern and expression type, as JSON objects with
     * pid, cestamp, state, type alias without prefix, name, revision, formatted originated date
     * and localized type and state. An attributes object is added only when
     * sbGetCfgrulesAttributes is "1", and then it also carries LayoutData. The query runs in a
     * transaction that is aborted on failure.
     */
    public JsonArrayBuilder getConfigurationRulesInJson(Context ctx, String sbGetCfgrulesAttributes, String _sbGetCfgrulesTypes, String _sbGetCfgrulesVariantType) throws Exception
    {
		ConfigTrace.TraceIn(_loggerName, "getConfigurationRulesInJson");
    	JsonObjectBuilder builderObjBuilder = null;
    	JsonObjectBuilder builderAttrJson = null;

	    String SELECT_ATTRIBUTE_LAYOUTDATA = PropertyUtil.getSchemaProperty(ctx,"attribute_LayoutData");
    	
    	StringList busCfgRuleSelect = new StringList();
    	busCfgRuleSelect.add("id");   	
    	busCfgRuleSelect.add("name");
    	busCfgRuleSelect.add("type");
    	busCfgRuleSelect.add("revision");  
    	busCfgRuleSelect.add("current");
		busCfgRuleSelect.add("physicalid");
		busCfgRuleSelect.add("originated");  	
		busCfgRuleSelect.add("policy");  	

    	JsonArrayBuilder builderCfgRulesArray = Json.createArrayBuilder();

		try
		{
			ContextUtil.startTransaction(ctx, false);
	    	StringList busRelSelect = new StringList();    	
	    	busCfgRuleSelect.add("id");

	    	busCfgRuleSelect.add("physicalid[connection]");

			// The where clause reads (current != <Obsolete state name>); getCfgRules may append an
			// expression-type test to it.
			String objIdWhere = "(current != " + PropertyUtil.getSchemaProperty(ctx,"policy", PropertyUtil.getSchemaProperty(ctx,"policy_ConfigurationRule"), "state_Obsolete") + ")";
			MapList mlObject = getCfgRules(ctx, busCfgRuleSelect, busRelSelect, _sbGetCfgrulesTypes, objIdWhere, _sbGetCfgrulesVariantType);
			int iSize = mlObject.size();

	    	Map inputMap;
			for (int i=0; i < iSize; i++) {

				builderObjBuilder = Json.createObjectBuilder();
				builderAttrJson =  Json.createObjectBuilder();	    	
	    		inputMap = (Map)mlObject.get(i);
	    		DomainObject dObj =  DomainObject.newInstance(ctx, (String)inputMap.get("id"));  		

	    		String sbCurrent = (String)inputMap.get("current");
				String sbType  = (String)inputMap.get("type");
				String sbOriginated = (String)inputMap.get("originated");
				String sbName = (String)inputMap.get("name");
				String sbRevision = (String)inputMap.get("revision");
				String sbPhysicalId = (String)inputMap.get("physicalid"); 
				ConfigurationRule cfgrule = new ConfigurationRule(sbPhysicalId);
				String sbId = "pid:" + sbPhysicalId;	  
				String sbTypeNoAdmin = FrameworkUtil.getAliasForAdmin(ctx,"type", sbType, true);
				// The admin alias looks like type_Name; everything through the first underscore is
				// dropped, so "type_Name" becomes "Name".
				sbTypeNoAdmin = sbTypeNoAdmin.substring(sbTypeNoAdmin.indexOf("_") + 1, sbTypeNoAdmin.length());
				
				boolean bInclAttributes = ("1".equalsIgnoreCase(sbGetCfgrulesAttributes));

				if (bInclAttributes) 
				{
					Map mapAttributes = dObj.getAttributeMap(ctx);

					// The second map, read with the true flag, is used only to pick LayoutData by
					// the attribute's schema name.
					Map mapAllAttributes = dObj.getAttributeMap(ctx, true); 
					String strLayoutData = (String) mapAllAttributes.get(SELECT_ATTRIBUTE_LAYOUTDATA);
					builderAttrJson = createAttributeArrayJson(ctx, mapAttributes);
					
					builderAttrJson.add("LayoutData", strLayoutData);
				} 

				// cestamp is always "0" in this output.
				String sbCestamp = "0"; 

			    builderObjBuilder.add("id", sbId)
			    					.add("cestamp", sbCestamp)
				    				.add("current", sbCurrent)
				    				.add("type", sbTypeNoAdmin)
				    				.add("name", sbName)
				    				.add("revision", sbRevision)
				    				.add("originated", BrowseServiceCommon.formatDate(ctx, sbOriginated));

				// The state key follows emxFramework.State.<policy>.<state> with spaces replaced
				// by underscores, and its text goes to current_NLS.
				String strTypeNLS = EnoviaResourceBundle.getProperty(ctx, "Framework", (new StringBuilder("emxFramework.State.")).append((String)inputMap.get("policy")).append(".").append(sbCurrent).toString().replace(" ", "_"), ctx.getSession().getLanguage());

			    builderObjBuilder.add("type_NLS", EnoviaResourceBundle.getProperty(ctx, "Framework", (new StringBuilder("emxFramework.Type.")).append(sbType).toString().replace(" ", "_"), ctx.getSession().getLanguage()));
			    builderObjBuilder.add("current_NLS", strTypeNLS);

				if (bInclAttributes) 
				{
					builderObjBuilder.add("attributes", builderAttrJson);
			 	} 
			    
			    builderCfgRulesArray.add(builderObjBuilder);

			}
			ContextUtil.commitTransaction(ctx);
		}
		catch (Exception e)
		{
			ContextUtil.abortTransaction(ctx);
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
		ConfigTrace.TraceOut(_loggerName);
		return builderCfgRulesArray;	  
      }
    
	/**
	 * Lists objects connected to this model by ConfigurationRules one level down through
	 * getModelerRelatedObjects, with type pattern "*" and objectPattern as the final argument. The
	 * expression-type argument works as follows: empty or "*" adds no test; "Matrix" or "Boolean"
	 * adds attribute[ExpressionType]==value to the where clause; any other value returns an empty
	 * list without querying. For example where (current != X) with Boolean becomes (current != X)
	 * && (attribute[<ExpressionType>]==Boolean).
	 */
	protected MapList getCfgRules(Context context, StringList objectSelect, StringList relSelect, String objectPattern, String objectWhere, String _sbGetCfgrulesVariantType) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCfgRules");
    	MapList mlRulesRelated = new MapList();
    	String template_str = "";
    	int level = 1;
		int limit = 0;

		String SELECT_ATTRIBUTE_EXPRESSIONTYPE = "attribute[" + PropertyUtil.getSchemaProperty(context,"attribute_ExpressionType") + "]";
		String EXPRESSION_TYPE_MATRIX = "Matrix";
		String EXPRESSION_TYPE_BOOLEAN = "Boolean";

    	String strWhere = this.isNullOrEmpty(objectWhere)?"":objectWhere;

		if (!this.isNullOrEmpty(_sbGetCfgrulesVariantType) && !"*".equals(_sbGetCfgrulesVariantType)
				&& !EXPRESSION_TYPE_MATRIX.equals(_sbGetCfgrulesVariantType)
				&& !EXPRESSION_TYPE_BOOLEAN.equals(_sbGetCfgrulesVariantType)) {
			ConfigTrace.TraceOut(_loggerName);
			return mlRulesRelated;
		}

		if (!this.isNullOrEmpty(_sbGetCfgrulesVariantType)) {
			if (strWhere.length() > 0 && !"*".equals(_sbGetCfgrulesVariantType)) {
				strWhere = strWhere + " && (" + SELECT_ATTRIBUTE_EXPRESSIONTYPE + "==" + _sbGetCfgrulesVariantType + ")";
			} else if (!"*".equals(_sbGetCfgrulesVariantType)) {
				strWhere = "(" + SELECT_ATTRIBUTE_EXPRESSIONTYPE + "==" + _sbGetCfgrulesVariantType + ")";
			}
		}
    	
    	try
		{
    		if (objectSelect == null || objectSelect.size() == 0)
    			objectSelect = getBasicObjectSelects(context);
    		
    		// The expression-type select is appended to the caller's list; a null or empty list is
    		// first replaced by the basic selects.
    		objectSelect.add(SELECT_ATTRIBUTE_EXPRESSIONTYPE);

    		if (relSelect == null || relSelect.size() == 0)
    			relSelect = getBasicRelSelects(context);

    		// An "undefined" pattern is treated like an empty one.
    		if (this.isNullOrEmpty(objectPattern) || "undefined".equalsIgnoreCase(objectPattern))
    			objectPattern = "";

    		mlRulesRelated = getModelerRelatedObjects(context,
					  	    	  	  	  	  	  	  PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules"),
					  	    	  	  	  	  	  	  "*", false, true, (short)level, objectSelect, relSelect, 
					  	    	  	  	  	  		  strWhere, template_str, limit, objectPattern);

		}
    	catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
    	return mlRulesRelated; 
	}
	 
    /**
     * Product counterpart of the plan tree builder: it sets the node-writer fields for products
     * (marketing name as display value, images only when asked, using the caller's request URL),
     * reads rows through getProductHierarchy, nests them and writes them as one JSON object rooted
     * at the level-1 product. _bDicoGetNonFrozen is left unchanged.
     */
    public JsonObjectBuilder getProductHierarchyObjectBuilder(Context ctx, boolean _bGetDicoAttributes, boolean _bGetDicoImageUrl, StringBuffer _sbGetDicoRequestURL) throws FrameworkException
    {
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchyObjectBuilder");
    	JsonObjectBuilder builderHSObj = Json.createBuilderFactory(null).createObjectBuilder();
        		
        try {
	    	long timeStart = System.currentTimeMillis();

		    String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";

	    	// The caller's request URL buffer is stored by reference and used for every image URL
	    	// written while this call runs.
	    	_bDicoGetAttributes = _bGetDicoAttributes;
	    	_bDicoGetImageUrl = _bGetDicoImageUrl;
	    	_sbDicoRequestUrl = _sbGetDicoRequestURL;

		    _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";	
		    _SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_Title") + "]";

			StringList busSelect = new StringList();  	
		    busSelect.add("name");
			busSelect.add("revision");
		    busSelect.add("id");	
			busSelect.add("physicalid");
		    busSelect.add("current");
		    busSelect.add(SELECT_ATTRIBUTE_MARKETING_NAME);
	    	busSelect.add("type");
	    	busSelect.add("policy");
		    busSelect.add("originated");
			busSelect.add("description");
			
			StringList relSelect = new StringList();  
	    	
	        _getDico_Type = "Products";

	        MapList mlProductHierarchy = getProductHierarchy(ctx, busSelect, relSelect);
	        
	        _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - timeStart));
	        
	        long stepStart = System.currentTimeMillis();
	        Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(ctx, mlProductHierarchy);
	        _log.trace("establishObjectHierarchicalStrucutre - execution time= {}", (System.currentTimeMillis() - stepStart));
	        _log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);
	        
	        stepStart = System.currentTimeMillis();
	        generateHierarchicalStructureObjectInJson(ctx, builderHSObj, hierarchicalObjMap);
	        _log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepStart));

	        _log.trace("getProductHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - timeStart));
		}
        catch (Exception e)
		{
			e.printStackTrace();
			throw new FrameworkException(e);
		}		
		ConfigTrace.TraceOut(_loggerName);
		return builderHSObj;
	}

    /**
     * Text version of the product tree: rows from getProductHierarchy are written straight into
     * JSON by establishObjectHierarchicalStructure, and an empty result becomes "{}".
     */
    public String getProductHierarchicalStructure(Context ctx, boolean _bGetDicoAttributes, boolean _bGetDicoImageUrl, StringBuffer _sbGetDicoRequestURL) throws FrameworkException
    {
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchicalStructure");
    	String hierarchicalObjs = "";
    	
        try 
		{
			long timeStart = System.currentTimeMillis();
		
	        String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";

	    	_bDicoGetAttributes = _bGetDicoAttributes;
			_bDicoGetImageUrl = _bGetDicoImageUrl;
			_sbDicoRequestUrl = _sbGetDicoRequestURL;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_Title") + "]";
			StringList busSelect = new StringList();  	
		    busSelect.add("name");
			busSelect.add("revision");
		    busSelect.add("id");	
			busSelect.add("physicalid");
		    busSelect.add("current");
		    busSelect.add(SELECT_ATTRIBUTE_MARKETING_NAME);
	    	busSelect.add("type");
	    	busSelect.add("policy");
		    busSelect.add("originated");
			busSelect.add("description");
			
			StringList relSelect = new StringList();  	
	    
	        _getDico_Type = "Products";

	        MapList mlProductHierarchy = getProductHierarchy(ctx, busSelect, relSelect);
	        
	        _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - timeStart));
	        
	    	long stepStart = System.currentTimeMillis();

	    	hierarchicalObjs=establishObjectHierarchicalStructure(ctx, mlProductHierarchy);
	        
			ConfigTrace.Trace(_loggerName, "establishObjectHierarchicalStructure - execution time= " + (System.currentTimeMillis() - stepStart));
	        _log.trace("getProductHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - timeStart));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new FrameworkException(e);
		}		
		ConfigTrace.TraceOut(_loggerName);
		if (hierarchicalObjs.length() < 1) {
			hierarchicalObjs = "{}";
		}
		return hierarchicalObjs;
	}

    /**
     * Multi-tree product result: with _bDicoGetNonFrozen on and _selectedPIDList reset, sbDicoPIDs
     * is parsed as the XML filter whose named versions are selected along with the open ones, and
     * each top selected version becomes one array element with its selected descendants nested
     * below it.
     */
    public JsonArrayBuilder getProductHierarchyArrayBuilder(Context ctx, boolean _bGetDicoAttributes, boolean _bGetDicoImageUrl, StringBuffer _sbGetDicoRequestURL, String sbDicoPIDs) throws FrameworkException
    {
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchyArrayBuilder");
    	JsonArrayBuilder builderHSArray = Json.createBuilderFactory(null).createArrayBuilder();
        		
        try
        {
			long timeStart = System.currentTimeMillis();
		
	        String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";

	    	_bDicoGetAttributes = _bGetDicoAttributes;
			_bDicoGetImageUrl = _bGetDicoImageUrl;
			_sbDicoRequestUrl = _sbGetDicoRequestURL;
			_bDicoGetNonFrozen = true;
			_selectedPIDList = null;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_Title") + "]";
			StringList busSelect = new StringList();  	
		    busSelect.add("name");
			busSelect.add("revision");
		    busSelect.add("id");	
			busSelect.add("physicalid");
		    busSelect.add("current");
		    busSelect.add(SELECT_ATTRIBUTE_MARKETING_NAME);
	    	busSelect.add("type");
	    	busSelect.add("policy");
		    busSelect.add("originated");
			busSelect.add("description");
			
			StringList relSelect = new StringList();  	
	    
	        _getDico_Type = "Products";
	        
	        MapList mlProductHierarchy = getProductHierarchy(ctx, busSelect, relSelect);
	        
	        _log.trace("mlProductHierarchy - execution time= {}", (System.currentTimeMillis() - timeStart));
	        
	        long stepStart = System.currentTimeMillis();
	      
	        List<Map> hierarchicalObjMap = establishMultiObjectHierarchicalStructure(ctx, mlProductHierarchy, sbDicoPIDs);
	        _log.trace("establishMultiObjectHierarchicalStructure - execution time= {}", (System.currentTimeMillis() - stepStart));
	        _log.trace("establishMultiObjectHierarchicalStructure: {}", hierarchicalObjMap);
	        
	        stepStart = System.currentTimeMillis();
	        builderHSArray = generateMultiHierarchicalStructureObjectInJson(ctx, hierarchicalObjMap);
	        _log.trace("generateMultiHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepStart));

	        _log.trace("getProductHierarchyArrayBuilder - execution time= {}", (System.currentTimeMillis() - timeStart));
		}
        catch (Exception e)
		{
			e.printStackTrace();
			throw new FrameworkException(e);
		}		
		ConfigTrace.TraceOut(_loggerName);
		return builderHSArray;
	}

    /**
     * Text version of the product multi-tree; establishMultiObjectHierarchicalStructure2 writes it
     * and an empty result becomes "[]".
     */
    public String getProductHierarchyArray(Context ctx, boolean _bGetDicoAttributes, boolean _bGetDicoImageUrl, StringBuffer _sbGetDicoRequestURL, String sbDicoPIDs) throws FrameworkException
    {
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchyArray");
    	String hierarchicalObjs = "";
	
        try 
        {
			long timeStart = System.currentTimeMillis();
		
	        String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";

	    	_bDicoGetAttributes = _bGetDicoAttributes;
			_bDicoGetImageUrl = _bGetDicoImageUrl;
			_sbDicoRequestUrl = _sbGetDicoRequestURL;
			_bDicoGetNonFrozen = true;
			_selectedPIDList = null;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_Title") + "]";
			StringList busSelect = new StringList();  	
		    busSelect.add("name");
			busSelect.add("revision");
		    busSelect.add("id");	
			busSelect.add("physicalid");
		    busSelect.add("current");
		    busSelect.add(SELECT_ATTRIBUTE_MARKETING_NAME);
	    	busSelect.add("type");
	    	busSelect.add("policy");
		    busSelect.add("originated");
			busSelect.add("description");
			
			StringList relSelect = new StringList();  	
	    
	        _getDico_Type = "Products";
	        
	        MapList mlProductHierarchy = getProductHierarchy(ctx, busSelect, relSelect);
	        
	        _log.trace("mlProductHierarchy - execution time= {}", (System.currentTimeMillis() - timeStart));
	        
	        long stepStart = System.currentTimeMillis();
	      
	        hierarchicalObjs = establishMultiObjectHierarchicalStructure2(ctx, mlProductHierarchy, sbDicoPIDs);
	        
			ConfigTrace.Trace(_loggerName, "establishMultiObjectHierarchicalStructure2 - execution time= " + (System.currentTimeMillis() - stepStart));
	        _log.trace("getProductHierarchyArray - execution time= {}", (System.currentTimeMillis() - timeStart));
		}
        catch (Exception e)
		{
			e.printStackTrace();
			throw new FrameworkException(e);
		}		
		ConfigTrace.TraceOut(_loggerName);
		if (hierarchicalObjs.length() < 1) {
			hierarchicalObjs = "[]";
		}
		return hierarchicalObjs;
	}

	/**
	 * Nests an expansion list into one tree of maps using the level key. Each row gets an empty
	 * Main Derived map and Derived list and is attached to the latest row of the level above: a
	 * MainDerived connection makes it that parent's Main Derived, a Derived connection appends it
	 * to the parent's Derived list. Level-1 rows become the result, so with several level-1 rows
	 * the last one wins. Rows A(1), B(2, MainDerived), C(2, Derived), D(3, Derived) give A with
	 * Main Derived B and Derived [C], C holding Derived [D]. The input maps are changed in place.
	 */
	private Map establishObjectHierarchicalStrucutre(Context ctx, MapList mlProductHierarchy) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStrucutre");
		Map resultMap = new HashMap();
		
		// Null or empty input returns an empty map without resolving any relationship names.
		if (mlProductHierarchy == null || mlProductHierarchy.size() < 1)
			return resultMap;
		
		try
		{					
    	    String sbRelMainDerived = PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived");
    	    String sbRelDerived = PropertyUtil.getSchemaProperty(ctx, "relationship_Derived");
    	    
    	    int iCurrentLevel = 1;
    	    Map levelMap = new HashMap();
    	    
    	    for (Iterator iter = mlProductHierarchy.iterator(); iter.hasNext();) {
	    		Map mObjInfo = (Map)iter.next();
	    		String sbObjPID = (String)mObjInfo.get("physicalid");
	    		// Level values arrive as strings and are parsed here; a missing level makes the
	    		// parse fail.
	    		iCurrentLevel = Integer.parseInt((String)mObjInfo.get("level"));
	    		String sbConnName = (String)mObjInfo.get("name[connection]");

   				// This map will hold all children Main Derived and another map for all children Derived
	    		mObjInfo.put("Main Derived", new HashMap());
	    		mObjInfo.put("Derived", new MapList());
	    		
	    		// levelMap keeps only the latest row per level, so each row attaches to the most
	    		// recent row one level up, which in expansion order is its parent.
	    		levelMap.put(iCurrentLevel, mObjInfo);
	    		
	    		if (iCurrentLevel > 1) {
	    			Map parentInfo = (Map)levelMap.get(iCurrentLevel - 1);
	    			
	    			if (sbRelMainDerived.equals(sbConnName)) {
	    				
	    				Map parentMainDerivedMap = (Map)parentInfo.get("Main Derived");
	    				parentMainDerivedMap = mObjInfo;
	    				parentInfo.put("Main Derived", parentMainDerivedMap);
	    				
	    			} else if (sbRelDerived.equals(sbConnName)) {
	
	    				MapList parentDerivedList = (MapList)parentInfo.get("Derived");
	    				parentDerivedList.add(mObjInfo);
	    			}			
	    		} else {
    				resultMap = mObjInfo;
	    		}
	    	}
		} 
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return resultMap;
	}

	/**
	 * Writes the same single tree directly as JSON text. The level-1 row opens the text with
	 * {contents}; every deeper row is passed to addChildNodeContents with the physical id of the
	 * latest row one level up, which finds that parent's empty Main Derived or Derived marker in
	 * the text and inserts the child there. Parents must therefore be written before their
	 * children, which the expansion order provides; a row whose parent's marker cannot be found is
	 * not written.
	 */
	private String establishObjectHierarchicalStructure(Context ctx, MapList mlProductHierarchy) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStructure");
		StringBuilder resultStr = new StringBuilder();
		
		if (mlProductHierarchy == null || mlProductHierarchy.size() < 1)
			return resultStr.toString();
		
		try
		{					
    	    String sbRelMainDerived = PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived");
    	    String sbRelDerived = PropertyUtil.getSchemaProperty(ctx, "relationship_Derived");
    	    
    	    int iCurrentLevel = 1;
    	    if (null == _jsEncoder) {
    	    	_jsEncoder = new JsonStringEncoder();
    	    }
    	    Map levelMap = new HashMap();
    	    
    	    for (Iterator iter = mlProductHierarchy.iterator(); iter.hasNext();) {
	    		Map mObjInfo = (Map)iter.next();
	    		String sbObjPID = (String)mObjInfo.get("physicalid");
	    		iCurrentLevel = Integer.parseInt((String)mObjInfo.get("level"));
	    		String sbConnName = (String)mObjInfo.get("name[connection]");
	    		
	    		levelMap.put(iCurrentLevel, mObjInfo);
	    		
	    		if (iCurrentLevel > 1) {
	    			Map parentInfo = (Map)levelMap.get(iCurrentLevel - 1);
	    			
	    			if (sbRelMainDerived.equals(sbConnName)) {
	    				
	    				addChildNodeContents(ctx, resultStr, mObjInfo, (String)parentInfo.get("physicalid"),true);
	    				
	    			} else if (sbRelDerived.equals(sbConnName)) {
	    				
	    				addChildNodeContents(ctx, resultStr, mObjInfo, (String)parentInfo.get("physicalid"),false);			
	    			}			
	    		} else {
    				resultStr.append("{");
	    			String payload = addNodeContents(ctx, mObjInfo);
    				resultStr.append(payload);
	    			resultStr.append("}");
	    		}
	    	}
		} 
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return resultStr.toString();
	}


	/**
	 * Add attributes-values pairs to the passed-in node
	 * @param context
	 * @param objResult
	 * @throws FrameworkException
	 * @return String
	 */
	@SuppressWarnings("unchecked")
	private String addNodeContents(Context context, Map objResult) throws FrameworkException{
		// Returns the inside of one node object as JSON text, without the outer braces. Values
		// come from the row map and from the fields set by the calling hierarchy method; only
		// displayValue and description are escaped, the rest are written as read. The text ends
		// with "id":"pid:X","Main Derived":{},"id":"pid:X","Derived":[] so that
		// addChildNodeContents can find each empty slot by the id written just before it.
		ConfigTrace.TraceIn(_loggerName, "addNodeContents");
		StringBuilder sbReturn = new StringBuilder();
		
		String sEndDoubleQuoteComma = "\",";
		String sStartDoubleQuote    = "\"";

		try{
			String sPhysicalId = (String)objResult.get("physicalid");
			
			String sDisplayValue = "";
			
			// Products nodes take the marketing name and always write an image key, a single space
			// when images are off; plan nodes take Title and have no image key.
			if("Products".equals(_getDico_Type)){
				sDisplayValue = (String)objResult.get(_SELECT_ATTRIBUTE_MARKETING_NAME);
				if(_bDicoGetImageUrl){
					//append image url 
					sbReturn.append("\"image\":\"" + getPrimaryImageUrlForObject(context, _sbDicoRequestUrl, sPhysicalId) + "\",");
				}else{
					sbReturn.append("\"image\":\" \",");                                                                       
				}
			} else if("Manufacturing Plan".equals(_getDico_Type)){
				sDisplayValue = (String)objResult.get(_SELECT_ATTRIBUTE_TITLE);
			}

			String strCurrent = (String)objResult.get("current");
			String strType = (String)objResult.get("type");
			String strDescription = (String)objResult.get("description");
			//append type
			sbReturn.append("\"type\":\"" + getSymbolicNameWOPrefix(context, strType) + sEndDoubleQuoteComma);
			//append name
			sbReturn.append("\"name\":\"" + (String)objResult.get("name") + sEndDoubleQuoteComma);
			//append revision
			sbReturn.append("\"revision\":\"" + (String)objResult.get("revision") + sEndDoubleQuoteComma);
			//append current
			sbReturn.append("\"current\":\"" + strCurrent + sEndDoubleQuoteComma);
			//append type_NLS
			sbReturn.append("\"type_NLS\":\"" + getNLSType(context, strType) + sEndDoubleQuoteComma);
			//append current_NLS
			sbReturn.append("\"current_NLS\":\"" + getNLSCurrent(context, (String)objResult.get("policy"), strCurrent) + sEndDoubleQuoteComma);
			//append originated
			sbReturn.append("\"originated\":\"" + formatDate(context, (String)objResult.get("originated")) + sEndDoubleQuoteComma);
			//append displayValue
			sbReturn.append("\"displayValue\":" + sStartDoubleQuote + _jsEncoder.escapeJSONString(((null != sDisplayValue) && !("".equals(sDisplayValue))) ? sDisplayValue : " ") + sEndDoubleQuoteComma);
			//append description
			sbReturn.append("\"description\":" + sStartDoubleQuote + _jsEncoder.escapeJSONString(((null != strDescription) && !("".equals(strDescription))) ? strDescription : "") + sEndDoubleQuoteComma);

			// Attributes are read from the database per node and serialized by building the
			// JsonObjectBuilder; otherwise an empty object keeps the key present.
			if(_bDicoGetAttributes){
				//append attributes
				sbReturn.append("\"attributes\":" + createAttributeArrayJson(context, DomainObject.newInstance(context, sPhysicalId).getAttributeMap(context, false)).build().toString() + ",");
			} else{
				sbReturn.append("\"attributes\":{},");
			}
			//append immediateChild
			if(!_bDicoGetNonFrozen){
				// Outside non-frozen mode every node says immediateChild "true"; in that mode the
				// flag is written only when the multi-tree pass set it on the row.
				sbReturn.append("\"immediateChild\":\"true\",");
			} else{
				if(objResult.containsKey("immediateChild")){
					sbReturn.append("\"immediateChild\":\"" + (String)objResult.get("immediateChild") + sEndDoubleQuoteComma);
				}
			}
			sbReturn.append("\"id\":\"pid:" + sPhysicalId + "\",");
			//append Main Derived
			sbReturn.append("\"Main Derived\":{},");
			sbReturn.append("\"id\":\"pid:" + sPhysicalId + "\",");
			//append Derived
			sbReturn.append("\"Derived\":[]");          

		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return sbReturn.toString();
	}

	/**
	 * Add the given nodes to the passed-in tree
	 * 
	 * @param context
	 * @param buildJson
	 * @param objResult
	 * @param sPhysicalId
	 * @param isMainderived
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private void addChildNodeContents(Context context, StringBuilder buildJson, Map objResult, String sPhysicalId, boolean isMainderived) throws FrameworkException{
		// Inserts a child node into already written JSON text. For a main-derived child it
		// searches "id":"pid:P","Main Derived":{} and inserts the child's contents between the two
		// braces. For a derived child it first searches the empty "Derived":[] slot and inserts
		// {child} between the brackets; if the list already has entries it searches "Derived":[{
		// and inserts {child}, before the first entry, so later children end up ahead of earlier
		// ones. When no slot is found the text is unchanged.
		ConfigTrace.TraceIn(_loggerName, "addChildNodeContents");
		try{
			int pos = -1;

			if(isMainderived){
				String keyChar = "\"id\":\"pid:" + sPhysicalId + "\",\"Main Derived\":{}";
				pos = buildJson.indexOf(keyChar);
				if (pos >= 0) {
					// keyChar.length()-1 is the index of the marker's last character, the closing
					// } or ], or the { of the first entry, so the insert lands just before it; for
					// ...{} the child text goes between { and }.
					pos += (keyChar.length()-1);
					buildJson.insert(pos, addNodeContents(context, objResult));
				}
			} else{
				String keyChar = "\"id\":\"pid:" + sPhysicalId + "\",\"Derived\":[]";
				pos = buildJson.indexOf(keyChar);
				if (pos >= 0) {
					pos += (keyChar.length()-1);
					buildJson.insert(pos, "{"+addNodeContents(context, objResult)+"}");
				} else{
					keyChar = "\"id\":\"pid:" + sPhysicalId + "\",\"Derived\":[{";
					pos = buildJson.indexOf(keyChar);
					if (pos >= 0) {
						pos += (keyChar.length()-1);
						buildJson.insert(pos, "{"+addNodeContents(context, objResult)+"},");
					}
				}
			}
		}catch (Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
	}
	
	/**
	 * Builds the version tree and asks it for the nodes to keep, starting from the filter's frozen
	 * versions plus the top open versions; the list returned by getFrozenNodeIds gets the top open
	 * ids added to it before it is passed to getNodeToKeep.
	 */
	private List<String> computeSelectedNodes(Context context, MapList objectList, List<String> listVersionIDs) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "computeSelectedNodes");
		VersionTree tree = null;
		List result = null;
		try {
			 tree = loadVersionTree(context, objectList, listVersionIDs);
			 List topOpenNodeIdList = tree.getTopOpenNodeIds();
			 List frozenNodeIdList = tree.getFrozenNodeIds();
			 _log.trace("VersionTree - topOpenNodeIdList= {}, frozenNodeIdList= {}", topOpenNodeIdList, frozenNodeIdList);
			 frozenNodeIdList.addAll(topOpenNodeIdList);
			 result = tree.getNodeToKeep(frozenNodeIdList);
		} catch(Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return result;
	}

	/**
	 * Nests the expansion into several trees, one per top selected row. computeSelectedNodes runs
	 * first; through loadVersionTree it tags every row with isOpen, which the loop unboxes and
	 * could not read otherwise. A row is selected when open or kept by the tree; unselected rows
	 * are skipped, and each selected row is attached to its nearest selected ancestor, or starts a
	 * new tree when there is none. Selected rows lose their relationship and connection id keys
	 * and their object id before being returned.
	 */
	@SuppressWarnings("unchecked")
	private List<Map> establishMultiObjectHierarchicalStructure(Context context, MapList objectList, String expandPath) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "establishMultiObjectHierarchicalStructure");

		List<Map> listReturn = new ArrayList<Map>();
    	if(objectList == null || objectList.size() < 1){
        	return listReturn;
        }
		
		try{

			//get relationship strings;
			String sRel_MainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String sRel_Derived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			String sRel_MainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			//get policy strings
			String sPLC_product = PropertyUtil.getSchemaProperty(context, "policy_Product");
			String sPLC_plan = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");

			StringList slPlanStates = getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList slProductStates = getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			//parse for model versions
			List<String> listVersionIDs = new ArrayList<String>();
			// The filter is parsed into name|revision pairs that loadVersionTree matches against
			// the rows.
			listVersionIDs = parseForModelVersions(context, expandPath);
			_log.trace("parseForModelVersions: {}", listVersionIDs);

			List<String> listChildren = new ArrayList<String>();
			_selectedPIDList = computeSelectedNodes(context, objectList, listVersionIDs);
			_log.trace("computeSelectedNodes - _selectedPIDList: {}", _selectedPIDList);
			// A null result from the tree is replaced by an empty list so the contains test below
			// needs no null check.
			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
	        }
			//compile object level hashmaps
			Map<Integer,Map> hmProcessed = new HashMap<Integer,Map>();

			for(Iterator itrMapList = objectList.iterator(); itrMapList.hasNext();){
				Map objResult = (Map) itrMapList.next();
				
				//hashmap for children
				ConfigTrace.Trace(_loggerName, "Processing mObject=" + objResult);

				String sPhysicalId = (String)objResult.get("physicalid");
				String sUserType = (String)objResult.get("name");
				String sRevision = (String)objResult.get("revision");
				boolean bIsOpen = (Boolean)objResult.get("isOpen");

				// A row is selected when open or when its physical id is in the kept list; a
				// frozen version that is neither named in the filter nor kept by the tree is
				// skipped, along with any placement.
				boolean bSelected = bIsOpen || _selectedPIDList.contains(sPhysicalId);
				int iLevel = Integer.parseInt((String)objResult.get("level"));

				ConfigTrace.Trace(_loggerName, "Processing sPhysicalId="+sPhysicalId+"; revision="+(String)objResult.get("revision")+"; isOpen="+bIsOpen+"; iLevel="+iLevel+"; nodeSelected="+bSelected);
				//Add the node to the processing hashmap
				objResult.put("isSelected", bSelected);
				// hmProcessed always holds the latest row seen at each level, selected or not, so
				// the ancestor search only sees the current branch.
				hmProcessed.put(iLevel, objResult);

				//get the parent
				Map hmParent = null;
				boolean derivedInPath = false;
				if (bSelected) {

			    	String sConnectionType = (String)objResult.get("name[connection]");

					int iOffSet = 0;

			        // Walks up one level per pass until it meets a selected ancestor or runs past
			        // level 1. A level-3 row whose level-2 parent is unselected and level-1
			        // grandparent selected ends with iOffSet 2 under the grandparent; a level-1
			        // row, or one with no selected ancestor, ends with hmParent null and starts a
			        // new tree.
			        while ( (hmParent == null && iLevel > iOffSet) || (hmParent != null && !(Boolean)hmParent.get("isSelected"))) {
		                iOffSet++;

		                // Get the parent nodes
		                hmParent = hmProcessed.get(iLevel - iOffSet);
		                if(hmParent != null){
		                	ConfigTrace.Trace(_loggerName, "Processing parent sPhysicalId="+(String)hmParent.get("physicalid")+"; revision="+(String)hmParent.get("revision")+"; isOpen="+((Boolean) hmParent.get("isOpen")).booleanValue()+"; selected="+((Boolean) hmParent.get("isSelected")).booleanValue()+"; level="+(String)hmParent.get("level"));
		                }
		            }
			        
					//remove some properties that are not needed
					objResult.remove("relationship");
					objResult.remove("physicalid[connection]");
					objResult.remove("id[connection]");
					objResult.remove("id");

					if(hmParent == null) {
						ConfigTrace.Trace(_loggerName, "top node in the branch");
						listReturn.add(objResult);
					}else {
						//get the node at iLevel+1. This node will contain the derived to look at
						if (iOffSet == 1) {
							// iOffSet 1 means the direct parent is selected; otherwise the row
							// skipped unselected levels, is marked immediateChild false, and
							// derivedInPath records whether the skipped branch left the ancestor
							// through a Derived connection.
							objResult.put("immediateChild", "true");
						}else {
							objResult.put("immediateChild", "false");

							Map objChild = (Map)hmProcessed.get(Integer.parseInt((String)hmParent.get("level"))+1);
							ConfigTrace.Trace(_loggerName, "selectedChildNode=" + objChild);
							derivedInPath = sRel_Derived.equals((String)objChild.get("name[connection]"));
							ConfigTrace.Trace(_loggerName, "Selected Child's sConnectionType="+(String)objChild.get("name[connection]")+"; open="+((Boolean) objChild.get("isOpen")).booleanValue()+"; selected="+((Boolean) objChild.get("isSelected")).booleanValue());
						}
						
						ConfigTrace.Trace(_loggerName, "parent="+hmParent);
						ConfigTrace.Trace(_loggerName, "mObject="+objResult);
						ConfigTrace.Trace(_loggerName, "derivedInPath="+derivedInPath);
						boolean bParentOpen = ((Boolean) hmParent.get("isOpen")).booleanValue();
						boolean bParentSelected = ((Boolean) hmParent.get("isSelected")).booleanValue();
						ConfigTrace.Trace(_loggerName, "sConnectionType="+sConnectionType+"; bParentOpen="+bParentOpen+"; bParentSelected="+bParentSelected);
						// A main-derived row becomes its ancestor's Main Derived when the ancestor
						// is open, or selected with no Derived step in between; any other row,
						// including main-derived rows reached through a Derived step, is appended
						// to the ancestor's Derived list, created on first use.
						if (sRel_MainDerived.equals(sConnectionType)
								&& (bParentOpen || (bParentSelected && !derivedInPath))) {
		  					hmParent.put("Main Derived", objResult);
						}else {
		  					MapList derivedList = (MapList)hmParent.get("Derived");
			  				if(derivedList == null) {
			  					derivedList = new MapList();
			  					derivedList.add(objResult);
			  					hmParent.put("Derived", derivedList);
			  				}else {
			  					derivedList.add(objResult);
			  				}
						}
					}
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
		return listReturn;
	}
	
	/**
	 * Text version of the multi-tree pass: the selection and ancestor search are the same, but
	 * roots are written straight into a JSON array and every other selected row is inserted into
	 * its ancestor's Main Derived or Derived slot by addChildNodeContents. An empty list gives an
	 * empty string, which the callers replace with "[]".
	 */
	@SuppressWarnings("unchecked")
	private String establishMultiObjectHierarchicalStructure2(Context context, MapList objectList, String expandPath) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "establishMultiObjectHierarchicalStructure2");
		
		StringBuilder sbResult = new StringBuilder();
    	if(objectList == null || objectList.size() < 1){
        	return "";
        }
    	
    	sbResult.append("[");
		
		try{

			//get relationship strings;
			String sRel_MainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String sRel_Derived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			String sRel_MainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			//get policy strings
			String sPLC_product = PropertyUtil.getSchemaProperty(context, "policy_Product");
			String sPLC_plan = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");

			StringList slPlanStates = getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList slProductStates = getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			//parse for model versions
			List<String> listVersionIDs = new ArrayList<String>();
			listVersionIDs = parseForModelVersions(context, expandPath);
			ConfigTrace.Trace(_loggerName, "parseForModelVersions: " + listVersionIDs);

			int iTopNodeCount = 0;
			List<String> listChildren = new ArrayList<String>();
			
			_selectedPIDList = computeSelectedNodes(context, objectList, listVersionIDs);
			ConfigTrace.Trace(_loggerName, "computeSelectedNodes - _selectedPIDList: "+_selectedPIDList);

			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
	        }

			//compile object level hashmaps
			Map<Integer,Map> hmProcessed = new HashMap<Integer,Map>();
			if(_jsEncoder == null){
				_jsEncoder = new JsonStringEncoder();
			}
			
			for(Iterator itrMapList = objectList.iterator(); itrMapList.hasNext();){
				Map objResult = (Map) itrMapList.next();
				
				//hashmap for children
				ConfigTrace.Trace(_loggerName, "Processing mObject=" + objResult);

				String sPhysicalId = (String)objResult.get("physicalid");
				String sUserType = (String)objResult.get("name");
				String sRevision = (String)objResult.get("revision");
				boolean bIsOpen = (Boolean)objResult.get("isOpen");
				boolean bSelected = bIsOpen || _selectedPIDList.contains(sPhysicalId);
				int iLevel = Integer.parseInt((String)objResult.get("level"));

				ConfigTrace.Trace(_loggerName, "Processing sPhysicalId="+sPhysicalId+"; revision="+(String)objResult.get("revision")+"; isOpen="+bIsOpen+"; iLevel="+iLevel+"; nodeSelected="+bSelected);
				//Add the node to the processing hashmap
				objResult.put("isSelected", bSelected);
				hmProcessed.put(iLevel, objResult);
				
				//get the parent
				Map hmParent = null;
				boolean derivedInPath = false;
				if (bSelected) {
			    	String sConnectionType = (String)objResult.get("name[connection]");

					int iOffSet = 0;

			        while ( (hmParent == null && iLevel > iOffSet) || (hmParent != null && !(Boolean)hmParent.get("isSelected"))) {
		                iOffSet++;

		                // Get the parent nodes
		                hmParent = hmProcessed.get(iLevel - iOffSet);
		                if(hmParent != null){
		                	ConfigTrace.Trace(_loggerName, "Processing parent sPhysicalId="+(String)hmParent.get("physicalid")+"; revision="+(String)hmParent.get("revision")+"; isOpen="+((Boolean) hmParent.get("isOpen")).booleanValue()+"; selected="+((Boolean) hmParent.get("isSelected")).booleanValue()+"; level="+(String)hmParent.get("level"));
		                }
		            }
										
					if(hmParent == null) {
						ConfigTrace.Trace(_loggerName, "top node in the branch");
						// iTopNodeCount adds a comma before every root after the first, giving
						// [{A...},{B...}].
						if(iTopNodeCount > 0){
							sbResult.append(",");
						}

						sbResult.append("{");
						sbResult.append(addNodeContents(context, objResult));
						sbResult.append("}");
						iTopNodeCount++;
					}else {
						ConfigTrace.Trace(_loggerName, "parent="+hmParent);
						ConfigTrace.Trace(_loggerName, "mObject="+objResult);
						ConfigTrace.Trace(_loggerName, "derivedInPath="+derivedInPath);
						//get the node at iLevel+1. This node will contain the derived to look at
						if (iOffSet == 1){
							objResult.put("immediateChild", "true");
						} else{
							objResult.put("immediateChild", "false");
							Map objChild = (Map)hmProcessed.get(Integer.parseInt((String)hmParent.get("level"))+1);
							ConfigTrace.Trace(_loggerName, "selectedChildNode=" + objChild);
							derivedInPath = sRel_Derived.equals((String)objChild.get("name[connection]"));
							ConfigTrace.Trace(_loggerName, "Selected Child's sConnectionType="+(String)objChild.get("name[connection]")+"; open="+((Boolean) objChild.get("isOpen")).booleanValue()+"; selected="+((Boolean) objChild.get("isSelected")).booleanValue());
						}

						boolean bParentOpen = ((Boolean) hmParent.get("isOpen")).booleanValue();
						boolean bParentSelected = ((Boolean) hmParent.get("isSelected")).booleanValue();
						ConfigTrace.Trace(_loggerName, "sConnectionType="+sConnectionType+"; bParentOpen="+bParentOpen+"; bParentSelected="+bParentSelected);
						if (sRel_MainDerived.equals(sConnectionType)
								&& (bParentOpen || (bParentSelected && !derivedInPath))) {
		  					addChildNodeContents(context, sbResult, objResult, (String)hmParent.get("physicalid"), true);
						} else {
		  					addChildNodeContents(context, sbResult, objResult, (String)hmParent.get("physicalid"), false);
		  				}
					}
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		
		// The array is closed only after all rows, since children are inserted into the text of
		// roots already written.
		sbResult.append("]");
		ConfigTrace.TraceOut(_loggerName);
		return sbResult.toString();
	}

	/**
	 * @param context
	 * @param objectList
	 * @param listVersionIDs
	 * @return VersionTree Object 
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private VersionTree loadVersionTree(Context context, MapList objectList, List<String> listVersionIDs) throws FrameworkException{
		// Tags every row with isOpen and records the version structure in a VersionTree rooted at
		// this model's physical id. A product row is open when its state is in the list
		// getPolicyStates returns for the Product policy and state_Review, a plan row likewise for
		// the ManufacturingPlan policy and state_Release; any other type raises an error. Open
		// rows with no parent or a closed parent become top open nodes, open rows under an open
		// parent are left out of the tree, and all others are added with their parent.
		ConfigTrace.TraceIn(_loggerName, "loadVersionTree");
		VersionTree tree = null;
		try { 
			//global Types
			String sType_Products = PropertyUtil.getSchemaProperty(context, "type_Products");
			String sPolicy_Products = PropertyUtil.getSchemaProperty(context, "policy_Product");
			String sType_Plan = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			String sPolicy_Plan = PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			//policy lists
			StringList listStatesProduct = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList listStatesPlan = BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);
			
			// The tree is rooted at this model's physical id; level-1 rows are added with a null
			// parent.
			tree = new VersionTree(getInfo(context, "physicalid"));
			List pidsFromExpression = new ArrayList();
			
			int iLevelProcessed = 1;
			List topOpenNodeIdList = new ArrayList();
			int iObjectCount = 0;
			Map<Integer, Map> hmProcessed = new HashMap<Integer, Map>();
			Map mObjectModelVersion = null;
			boolean bIsOpen;
			for(Iterator itrObjects = objectList.iterator(); itrObjects.hasNext();){
				Map mObject = (Map) itrObjects.next();
		        String sPid = (String) mObject.get("physicalid");
		        String type = (String) mObject.get("type");
		        String name = (String) mObject.get("name");
		        String rev = (String) mObject.get("revision");
		        // listVersionIDs entries are "name|revision", so a row named MV1 at revision B
		        // matches "MV1|B" and its physical id is collected.
		        if (listVersionIDs.contains(name + "|" + rev)) {
		        	pidsFromExpression.add(sPid);
		        }
		        int iLevel = Integer.parseInt((String)mObject.get("level"));
		        if(isKindOfType(context, type, sType_Products)){
					bIsOpen = listStatesProduct.contains((String)mObject.get("current"));
		        }else if(isKindOfType(context, type, sType_Plan)){
		        	bIsOpen = listStatesPlan.contains((String)mObject.get("current"));
		        }else{
		        	throw new FrameworkException("ERROR: type " + type + " is not supported.");
		        }
		        mObject.put("isOpen", bIsOpen);
		        
		        hmProcessed.put(iLevel, mObject);
		        _log.trace("loadVersionTree - iLevel= {}, isOpen= {}", iLevel, bIsOpen);
		        Map hmParent = null;
		        if (iLevel > 1) {
		        	hmParent = (Map) hmProcessed.get(iLevel-1);
                }
				String sParentPhysicalId = hmParent == null ? null : (String) hmParent.get("physicalid");
				_log.trace("pid= {}, parentPID= {}", sPid, sParentPhysicalId);
				// Rows A(1, closed), B(2, open), C(3, open) make B a top open node that is still
				// added under A, while C is skipped by continue because its parent B is open, so C
				// never enters the tree.
				if (bIsOpen && (hmParent == null || (hmParent != null && !((Boolean)hmParent.get("isOpen"))))) {
        			topOpenNodeIdList.add(sPid);
        		}
				else if (bIsOpen && (Boolean)hmParent.get("isOpen")) {
        			continue;
        		}
		        tree.AddModelVersion(sPid, sParentPhysicalId);
			}
			
			boolean bContainsOpenNode = false;
			_log.trace("loadVersionTree - pidsFromExpression= {}", pidsFromExpression);
			if (pidsFromExpression != null) {
				// removeAll drops the top open ids from the filter's list, leaving only the frozen
				// versions named in the filter; the returned flag is only traced.
				bContainsOpenNode = pidsFromExpression.removeAll(topOpenNodeIdList);
            }
			_log.trace("loadVersionTree - bContainsOpenNode= {}", bContainsOpenNode);
			// The tree keeps both lists; computeSelectedNodes reads them back through
			// getTopOpenNodeIds and getFrozenNodeIds.
			tree.setTopOpenNodeIds (topOpenNodeIdList);
			tree.setFrozenNodeIds (pidsFromExpression);
			_log.trace("loadVersionTree - topOpenNodeList= {}, pidsFromExpression= {}", topOpenNodeIdList, pidsFromExpression);
			
			
		} catch(Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return tree;
	}


	
	
	/**************************************************************************************************************************************
	 * 
	 * Product Service Section
	 * <p>
	 * Provides methods to access Product Configuration Service. 
	 * 
	 **************************************************************************************************************************************/
	
	/**
	 * Method return Top Non-frozen (Open) Product Structure versions which have their parent version frozen and if parent doesn't exists, then also non frozen.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables for Parents
	 * @param relSelectables - relationship selectables for Parent
	 * @return MapList of Parents
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getTopNonfrozenModelVersions(Context context, StringList selectables, StringList relSelectables) throws FrameworkException
	{
		// Returns the product versions that are open while their parent version is closed or
		// missing. Each row of getProductHierarchy is marked isOpen when its state is in
		// getPolicyStates for the Product policy and state_Review, and is compared with the latest
		// row one level up; closed rows and open rows under an open parent are skipped. For rows
		// A(1, open), B(2, open), C(2, closed), D(3, open) the result is A and D.
		ConfigTrace.TraceIn(_loggerName, "getTopNonfrozenModelVersions");
		
		MapList _mlTopNonfrozenModelVersions = new MapList();
		try
		{
			StringList reviewStates = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
				
			MapList mlProductHierarchy = getProductHierarchy(context, selectables, relSelectables); 
			ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - mlProductHierarchy="+mlProductHierarchy);
			
			// Temporary
			boolean bOk = true;
			
			if ( bOk )
			{
				int iNbMVFound = 0;
				int iLevel = 0;
				Map _mapLevels = new HashMap();
				Map tmp_mapLevelMv = null;
				String parentPID = "";
				String pid = "";
				
				for (Iterator itrProductHierarchy = mlProductHierarchy.iterator(); itrProductHierarchy.hasNext();) 
				{
					Map mObject = (Map) itrProductHierarchy.next();
										
					ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - mObject="+mObject);
					
					pid = (String) mObject.get("physicalid");
					iLevel = Integer.parseInt((String)mObject.get("level"));
					
					boolean isOpen = (reviewStates.contains((String)mObject.get("current")))?true:false;
					mObject.put("isOpen", isOpen);
					
					_mapLevels.put(iLevel, mObject);	
										
					
					ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - iLevel="+iLevel + " \t isOpen=" +isOpen);
					// Get the parent ID
					if ( iLevel > 1 )
					{
						tmp_mapLevelMv = (Map)_mapLevels.get(iLevel-1);
						parentPID = (tmp_mapLevelMv==null)?null:(String) tmp_mapLevelMv.get("physicalid");
					} else {
						tmp_mapLevelMv = null;
						parentPID = null;
					}
					ConfigTrace.Trace(_loggerName, "getTopNonfrozenModelVersions - pid="+pid + " \t parentPID=" +parentPID);
					if ( (!isOpen) || ( tmp_mapLevelMv != null && tmp_mapLevelMv.get("isOpen") != null && (boolean) tmp_mapLevelMv.get("isOpen") ) )
					{
						// continue if the parent is open
					} else {
						if ( isOpen && ( tmp_mapLevelMv == null || ( tmp_mapLevelMv != null  && !(boolean)tmp_mapLevelMv.get("isOpen") ) ) )
						{
							_mlTopNonfrozenModelVersions.add(mObject);
						} else {
							if ( isOpen && (boolean)tmp_mapLevelMv.get("isOpen") ) 
							{
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return _mlTopNonfrozenModelVersions;
	}
	
	
	/**
	 * Parse a where clause expression which is built by the TreeView code and return a list of PolicyClassified Item(s).
	 * The nodes selected handle both Products and Manufacturing Plan
	 * This where clause expression is the evaluation of all the where clause expression per node that have been collected on the PAC side (MPA PolicyClassified Item)
	 * 
	 * @param pContext ematrix context
	 * @param expression the expression to parse
	 * @return list of "name|revision" entries
	 * @throws FrameworkException
	 */
	private List<String> parseForModelVersions(Context pContext, String expression) throws FrameworkException
	{
		// Collects "name|revision" entries from a filter XML split on "<". After a tag holding
		// TreeSeries together with ProductState or ManufPlan, each following tag containing
		// Single, Root or Leaf and both Name and Revision attributes adds an entry, e.g. Root
		// Name="MV2" Revision="A"/> adds MV2|A. Scanning stops once a tag containing //TreeSeries
		// is seen or the tokens run out; a null or empty expression gives an empty list.
		List<String> _vNodes = new ArrayList<String>();
		
		if ( isNullOrEmpty(expression)) {
			_log.trace("Nodes in expression= {}", _vNodes);
			return _vNodes;
		}
		
		StringTokenizer st = new StringTokenizer(expression, "<");
		boolean searchFinish = false;
		boolean isNodeSingle = false;
		boolean isNodeRoot = false;
		boolean isNodeLeaf = false;
		while ( st.hasMoreTokens() && !searchFinish )
		{
			String opNode = st.nextToken();
			
			if ( opNode.contains("TreeSeries") && ( opNode.contains("ProductState") || opNode.contains("ManufPlan") ) )
			{
				// loop over nodes until '//TreeSeries' is found
				while ( !searchFinish && st.hasMoreTokens() )
				{
					opNode = st.nextToken();
					
					isNodeSingle = false;
					isNodeRoot = false;
					isNodeLeaf = false;
					
					if ( opNode.contains("Single") )
						isNodeSingle = true;
					if ( opNode.contains("Root") )
						isNodeRoot = true;
					if ( opNode.contains("Leaf") )
						isNodeLeaf = true;
					if ( (isNodeSingle || isNodeRoot || isNodeLeaf ) && opNode.contains("Name=\"") && opNode.contains("Revision=\"") )
					{
						// extract the Name Revision
						int indexName = opNode.indexOf("Name=\"")+6;
						// The +6 and +10 skip Name=" and Revision="; the end index is found in the
						// substring that starts at the value, so it equals the value's length.
						int indexNameEnd = opNode.substring(indexName).indexOf("\"");
						String strName = opNode.substring(indexName);
						strName = strName.substring(0, indexNameEnd);
						
						int indexRevision = opNode.indexOf("Revision=\"")+10;
						int indexRevisionEnd = opNode.substring(indexRevision).indexOf("\"");
						String strRevision = opNode.substring(indexRevision);
						strRevision = strRevision.substring(0, indexRevisionEnd);
						
						_vNodes.add(strName + "|" + strRevision);
					}
					if ( opNode.contains("//TreeSeries") )
					{
						searchFinish = true;
					}
				}
			}
		}
		_log.trace("Nodes in expression= {}", _vNodes);
		return _vNodes;
	}
	
	/**
	 * Generate hierararchical structure objects in Json format.
	 * 
	 * @param context ematrix context
	 * @param mlMv List<Map<String, String>> mlMv
	 * @return Json Array Builder hierararchical structure objects in Json Format
	 * @throws FrameworkException
	 */
	
	private JsonArrayBuilder generateMultiHierarchicalStructureObjectInJson(Context context, List<Map> mlMv)  throws FrameworkException
	{
		// Writes each root map with generateHierarchicalStructureObjectInJson into its own object
		// builder and collects them into an array; a null or empty list gives an empty array.
		ConfigTrace.TraceIn(_loggerName, "generateMultiHierarchicalStructureObjectInJson");
		
		JsonArrayBuilder ja = Json.createArrayBuilder();
		
		if (null==mlMv || mlMv.size() < 1)
		{
			return ja;
		}
			
		try
		{
		
			// recursively add details in JSON, here id, type, displayValue, and derived are handled.
			for (Iterator iterator = mlMv.iterator(); iterator.hasNext();) 
			{
				// pick single 'Model Version' MapList
				Map mMv = (Map)iterator.next();
				
				// complete JSON
				JsonObjectBuilder joMv  = Json.createObjectBuilder();
				
				generateHierarchicalStructureObjectInJson(context, joMv, mMv);
				
				ja.add(joMv);
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);	
		return ja;			
		
	}
	
	/**
	 * Generate hierararchical structure object in Json format.
	 * 
	 * @param context ematrix context
	 * @param joMv Json Object Builder
	 * @param mMv Map
	 * @throws FrameworkException
	 */
	
	protected void generateHierarchicalStructureObjectInJson(Context context, JsonObjectBuilder joMv, Map mMv) throws FrameworkException
	{
		// Fills one node object from a row map and recurses into its Main Derived map and Derived
		// list. In non-frozen mode a row not marked isSelected writes nothing; otherwise the node
		// gets pid, symbolic type, name, revision, state, localized type and state, formatted
		// date, displayValue (a space when empty), description, attributes, immediateChild and
		// both child slots. The isOpen and isSelected casts sit behind _bDicoGetNonFrozen, so
		// single-tree maps, which lack those keys, are read without them.
		ConfigTrace.TraceIn(_loggerName, "generateHierarchicalStructureObjectInJson");
		
		if (null==mMv || mMv.size() < 1)
		{
			return;
		}
			
		try
		{
			boolean isOpen = false;
			boolean isSelected = false;

			if ( null == _jsEncoder )
			{
				_jsEncoder = new JsonStringEncoder();
			}
			
			// Id
			String strMpPhysicalId=(String) mMv.get("physicalid");
			
			isOpen = _bDicoGetNonFrozen && (boolean)mMv.get("isOpen");
			isSelected = _bDicoGetNonFrozen && ((boolean)mMv.get("isSelected"));
			_log.trace("strMpPhysicalId= {}, isOpen= {}, revision= {}",strMpPhysicalId, isOpen, (String) mMv.get("revision"));
			if ( !_bDicoGetNonFrozen || ( _bDicoGetNonFrozen && isSelected ) )
			{
				// continue and add the needed information			
											
				String strMpDisplayValue = "";
				if ("Products".equals(_getDico_Type)) 
				{
					strMpDisplayValue = (String) mMv.get(_SELECT_ATTRIBUTE_MARKETING_NAME);
					if ( _bDicoGetImageUrl ) {
						joMv.add("image", getPrimaryImageUrlForObject(context,_sbDicoRequestUrl,strMpPhysicalId));
					} else {
						joMv.add("image", " ");
					}
				} 
				else if ("Manufacturing Plan".equals(_getDico_Type)) 
				{
					strMpDisplayValue = (String) mMv.get(_SELECT_ATTRIBUTE_TITLE);
				}
				
				String currentState = (String) mMv.get("current"); 
				String typeSymbName = (String) mMv.get("type"); 
				String description = (String) mMv.get("description");
				
				joMv.add("id","pid:"+strMpPhysicalId);
				// Type
				joMv.add("type", getSymbolicNameWOPrefix(context, typeSymbName) );
				joMv.add("name", (String) mMv.get("name") );
				joMv.add("revision", (String) mMv.get("revision") );
				joMv.add("current", currentState );
				joMv.add("type_NLS", getNLSType(context,typeSymbName) );
				joMv.add("current_NLS", getNLSCurrent(context, (String) mMv.get("policy"), currentState ) );
				joMv.add("originated", BrowseServiceCommon.formatDate(context, (String) mMv.get("originated")));
				joMv.add("displayValue", (null!=strMpDisplayValue && !"".equals(strMpDisplayValue))?strMpDisplayValue:" ");
				
				// Empty descriptions become a single space here, whereas addNodeContents writes an
				// empty string for them.
				joMv.add("description", _jsEncoder.escapeJSONString((null!=description && !"".equals(description))?description:" "));
				
				if ( _bDicoGetAttributes )
				{
					DomainObject dObj = DomainObject.newInstance(context, strMpPhysicalId);
					Map mapAttributeLabelValue;
					
					mapAttributeLabelValue = dObj.getAttributeMap(context, false);
					joMv.add("attributes", createAttributeArrayJson(context,mapAttributeLabelValue) );	
				} else {
					joMv.add("attributes", Json.createObjectBuilder());	
				}
				
				if ( !_bDicoGetNonFrozen ) {
					joMv.add("immediateChild", "true");										
				} else if ( mMv.containsKey("immediateChild") ){
					joMv.add("immediateChild", (String) mMv.get("immediateChild"));				
				}
				
				// Maps from establishObjectHierarchicalStrucutre always hold Main Derived and
				// Derived; maps from the multi-tree pass may lack them, and then empty slots are
				// written.
				Map mapMainDerived = (Map)mMv.get("Main Derived");
	
				if ( null == mapMainDerived ) {
					joMv.add("Main Derived", Json.createObjectBuilder());
				} else {
					JsonObjectBuilder joMainDerived  = Json.createObjectBuilder();
	
					// Get "Main Derived" MapList
					generateHierarchicalStructureObjectInJson(context, joMainDerived,mapMainDerived);
					
					joMv.add("Main Derived", joMainDerived);
				}
				
				
				MapList mlMvDerived = (MapList)mMv.get("Derived");
				
				if ( null == mlMvDerived ) 
				{
					joMv.add("Derived", Json.createArrayBuilder());
				} else {
					JsonArrayBuilder jsonArrayBuilderDerived = generateHierarchicalStructureObjecstInJson(context, mlMvDerived);
					joMv.add("Derived", jsonArrayBuilderDerived );
				}
			} 
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);	
		return;			
	}
	
	/**
	 * Generate all hierararchical structure objects in Json format.
	 * 
	 * @param context ematrix context
	 * @param mlMv list of mMv which is MapList
	 * @return Json Array Builder of hierararchical structure objects in Json Format
	 * @throws FrameworkException
	 */
	
	private JsonArrayBuilder generateHierarchicalStructureObjecstInJson(Context context, MapList mlMv)  throws FrameworkException
	{
		// Writes each map of a Derived list as its own object, in list order; a null or empty list
		// gives an empty array.
		ConfigTrace.TraceIn(_loggerName, "generateHierarchicalStructureObjecstInJson");
		
		JsonArrayBuilder ja = Json.createArrayBuilder();
		
		try
		{
		
			if ( null!=mlMv && mlMv.size()>0 ) {
				// for each map, add detail in JSON
				for (Iterator iterator = mlMv.iterator(); iterator.hasNext();) 
				{
					
					Map mMv =  (Map)iterator.next();
					// complete JSON
					JsonObjectBuilder joMv  = Json.createObjectBuilder();
					
					generateHierarchicalStructureObjectInJson(context, joMv, mMv);
					
					ja.add(joMv);
					
				}
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);	
		return ja;			
		
	}
	
	
	/**
	 * Method for get Product Hierarchy for Given object (Products).
	 * If no selectables are given, the basic object and relationship selectables are used.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables
	 * @return MapList of Product Hierarchy
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getProductHierarchy(Context context, StringList selectables, StringList relSelectables) throws FrameworkException 
	{
		// Expands from this model over MainProduct, MainDerived and Derived to objects of the
		// Products type at every level, outward only; rows carry the level key the tree builders
		// use. Empty selectables fall back to the basic selects.
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchy");
		MapList mlProductHierarchy = new MapList();
		
		HashMap mapArgs = new HashMap();
		try
		{
			String strRelMainProduct = PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
			String strRelMainDerived = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
			String strRelDerived = PropertyUtil.getSchemaProperty(context,"relationship_Derived");
			
			String strTypeProducts = PropertyUtil.getSchemaProperty(context,"type_Products");
			
			StringBuffer sbRelPattern = new StringBuffer(strRelMainProduct);
			sbRelPattern.append(",");
			sbRelPattern.append(strRelMainDerived);
			sbRelPattern.append(",");
			sbRelPattern.append(strRelDerived);
			
			StringBuffer sbTypePattern = new StringBuffer(strTypeProducts);
			
			DomainObject doProducts = DomainObject.newInstance(context,getId(context));
			
			if (null == selectables || selectables.size() == 0) {
				selectables = getBasicObjectSelects(context);
			}
			if(null == relSelectables || relSelectables.size() == 0) {
				relSelectables = getBasicRelSelects(context);
			}
			
			mlProductHierarchy = doProducts.getRelatedObjects(context,
															  sbRelPattern.toString(),
															  sbTypePattern.toString(),
															  selectables,
															  relSelectables,
															  false,
															  true,
															  (short) 0,
															  "", 
															  "", 
															  0);
			ConfigTrace.Trace(_loggerName, "PrdHierarchy="+mlProductHierarchy);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlProductHierarchy;
	}
	
	/**
	 * Method to get Products Configurations connected to Products in Active State.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables
	 * @return MapList of Configurations
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getActiveProductConfigurations(Context context, StringList selectables, StringList relSelectables) throws FrameworkException 
	{
		// Passes (current == "<Active state name>") of the ProductConfiguration policy as the
		// object where clause to getProductConfigurations.
		String strState = PropertyUtil.getSchemaProperty(context,"policy",PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"),"state_Active");
		String strWherePart = "(current == \"" + strState + "\")";
		MapList mlActiveConfigurations;
		mlActiveConfigurations = getProductConfigurations(context, selectables, relSelectables, strWherePart);
		return mlActiveConfigurations;
	}
	
	/**
	 * Method to get Products Configurations connected to Products in Inactive State 
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables 
	 * @return MapList of Configurations
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getInactiveProductConfigurations(Context context, StringList selectables, StringList relSelectables) throws FrameworkException 
	{
		// Passes (current == "<Inactive state name>") of the ProductConfiguration policy as the
		// object where clause to getProductConfigurations.
		String strState = PropertyUtil.getSchemaProperty(context,"policy",PropertyUtil.getSchemaProperty(context,"policy_ProductConfiguration"),"state_Inactive");
		String strWherePart = "(current == \"" + strState + "\")";
		MapList mlInActiveConfigurations;
		mlInActiveConfigurations = getProductConfigurations(context, selectables, relSelectables, strWherePart);
		return mlInActiveConfigurations;
	}
	
	/**
	 * Method to get Products Configurations connected to Products.
	 * 
	 * @param context - the eMatrix <code>Context</code> object
	 * @param selectables - objects selectables
	 * @param relSelectables - relationship selectables
	 * @param strWherePart - where part of expression
	 * @return MapList of Configurations
	 * @throws FrameworkException - if operation fails
	 */
	public MapList getProductConfigurations(Context context, StringList selectables, StringList relSelectables, String strWherePart) throws FrameworkException 
	{
		// Expands two levels from this model over Products and then ProductConfiguration, so the
		// search reaches configurations under the model's products; strWherePart is the object
		// where clause, and "current" is appended to the caller's selectables so state can always
		// be read. Empty selectables fall back to the basic selects.
		ConfigTrace.TraceIn(_loggerName, "getProductConfigurations");
		MapList mlConfigurations = new MapList() ;
		try
		{
			if(null == selectables || selectables.size() < 1) {
				selectables = getBasicObjectSelects(context);
			}
			selectables.add("current");
			if (null == relSelectables || relSelectables.size() < 1) {
				relSelectables = getBasicRelSelects(context);
			}
		
			String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String relProductConfiguration = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			StringBuffer sbRelPattern = new StringBuffer(relProducts);
			sbRelPattern.append(",");
			sbRelPattern.append(relProductConfiguration);
		
			
			String typeProducts = PropertyUtil.getSchemaProperty(context,"type_Products");
			String typeProductConfiguration = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
			StringBuffer sbTypePattern = new StringBuffer(typeProducts);
			sbTypePattern.append(",");
			sbTypePattern.append(typeProductConfiguration);
			
			DomainObject doProducts = DomainObject.newInstance(context,getId(context));
			
			mlConfigurations = doProducts.getRelatedObjects(context, 
															sbRelPattern.toString(),
															sbTypePattern.toString(), 
															false,
															true,
															2, // 2nd recursive level
															selectables,
															relSelectables,
															strWherePart, // object where clause
															null,
															0,
															null, typeProductConfiguration,
															null);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlConfigurations;
	}
 

	/**
	 * Returns Product Configurations connected to Models as JSON
	 * @param context
	 * @param mLRequestMap
	 * @return JSON String
	 * @throws FrameworkException
	 */
	public String getProductConfigurationsInJson(Context context, Map<String, String> mLRequestMap) throws FrameworkException {
		// Returns the product configurations of this model as {"productconfigurations": [...],
		// "version": v}. The optional filteringCriteria entry is JSON with a version (default
		// 1.0.0) and an input object giving status, productPIDs, attributes and basics; status "0"
		// takes every state, "2" inactive ones, and anything else, including no input, active
		// ones. Without productPIDs the model is expanded; with them each listed product is read
		// directly and its configurations kept only if it belongs to this model.
		ConfigTrace.TraceIn(_loggerName, "getProductConfigurationsInJson");
		String strResultJSON = "";
		try {

			String sInputStatus = "1";
			String sProductPIDs = "";
			String sAttributes = "";
			String sBasics = "";
			String sWhereExpression = "";
			String sState = "";
			String sVersion = "";

			MapList mlProducts = new MapList();

			String sRelProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String sRelMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			String sSelectFrom_Products = "to[" + sRelProducts + "].from.physicalid";
			String sSelectFrom_Mainproduct = "";
			sSelectFrom_Mainproduct = "to[" + sRelMainProduct + "].from.physicalid";

			MapList ObjList = new MapList();

			String sJsonString = "";
			// A missing or empty filteringCriteria keeps the defaults: status 1, no ids, no extra
			// fields and an empty version string.
			if (null != mLRequestMap && mLRequestMap.size() > 0 && mLRequestMap.containsKey("filteringCriteria")) {
				sJsonString = mLRequestMap.get("filteringCriteria");
				if (sJsonString.length() > 0) {
					// Read the input json
					JsonObject jsonObject = getJsonObjectFromJsonString(sJsonString);

					sVersion = jsonObject.containsKey("version") ? jsonObject.getString("version") : "1.0.0";
					JsonObject JsonServiceInfo = jsonObject.containsKey("input") ? jsonObject.getJsonObject("input") : null;

					if (null != JsonServiceInfo) {
						sInputStatus = JsonServiceInfo.containsKey("status") ? JsonServiceInfo.getString("status") : "1";
						sProductPIDs = JsonServiceInfo.containsKey("productPIDs") ? JsonServiceInfo.getString("productPIDs") : "";
						sAttributes = JsonServiceInfo.containsKey("attributes") ? JsonServiceInfo.getString("attributes") : "";
						sBasics = JsonServiceInfo.containsKey("basics") ? JsonServiceInfo.getString("basics") : "";
					}
				}
			}

			String sInactive = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive");
			String sActive = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Active");

			// Status "2" builds (type.kindof[<Products>]==TRUE) ||
			// (type.kindof[<ProductConfiguration>]==TRUE && current==<inactive>), so products pass
			// and only inactive configurations are returned; status "0" leaves both the where
			// clause and the state filter empty.
			if ("0".equalsIgnoreCase(sInputStatus)) {
				sState = "";
				sWhereExpression = "";
			} else if ("2".equalsIgnoreCase(sInputStatus)) {
				sState = sInactive;
				sWhereExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE) || (type.kindof["
						+ PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE && current==" + sInactive + ")";
			} else {
				sState = sActive;
				sWhereExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE) || (type.kindof["
						+ PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE && current==" + sActive + ")";
			}

			// basics and attributes are comma-separated lists; each basic name is used directly as
			// a selectable and each attribute name is resolved through its attribute_ schema
			// property, so "Color" selects attribute[<name of attribute_Color>].
			StringList slBasics = FrameworkUtil.split(sBasics, ",");
			StringList slAttributes = FrameworkUtil.split(sAttributes, ",");

			String SELECT_PHYSICAL_ID = "physicalid";
			String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			String SELECT_ATTRIBUTE_DISPLAY_TEXT = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayText") + "]";

			if (isNullOrEmpty(sProductPIDs)) {
				StringList slObjectSelect = new StringList(getBasicObjectSelects(context));
				slObjectSelect.add("current");
				slObjectSelect.add(SELECT_ATTRIBUTE_MARKETING_NAME);
				if (slBasics.size() > 0) {
					for (Iterator iterator = slBasics.iterator(); iterator.hasNext();) {
						String strBasic = (String) iterator.next();
						slObjectSelect.add(strBasic);
					}
				}

				if (slAttributes.size() > 0) {
					for (Iterator iterator = slAttributes.iterator(); iterator.hasNext();) {
						String strAttribute = (String) iterator.next();
						slObjectSelect.add("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + strAttribute) + "]");
					}
				}

				// The ProductConfiguration link's from-side physical id becomes parentPID of each
				// configuration row.
				String strRel = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.physicalid";
				slObjectSelect.add(strRel);
				// No relationship selects are passed, so getProductConfigurations falls back to
				// the basic ones.
				mlProducts = getProductConfigurations(context, slObjectSelect, null, sWhereExpression);

				// Each row becomes a map with type, name, physical id, marketing name, parentPID
				// and, when requested, basics and attributes maps keyed by the names the caller
				// gave.
				for (Iterator iterator = mlProducts.iterator(); iterator.hasNext();) {
					Map mProduct = (Map) iterator.next();
					Map<String, Object> mTmpProductData = new HashMap<String, Object>();
					mTmpProductData.put("type", mProduct.get("type"));
					mTmpProductData.put("name", mProduct.get("name"));
					mTmpProductData.put("id", mProduct.get(SELECT_PHYSICAL_ID));
					mTmpProductData.put("marketingName", mProduct.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]"));
					mTmpProductData.put("parentPID", mProduct.get(strRel));

					if (slBasics.size() > 0) {
						Map<String, Object> mBasics = new HashMap<String, Object>();
						for (Object basicFld : slBasics) {
							mBasics.put((String) basicFld, mProduct.get(basicFld));
						}
						mTmpProductData.put("basics", mBasics);
					}

					if (slAttributes.size() > 0) {
						Map<String, Object> mAttributes = new HashMap<String, Object>();
						for (Object attributeFld : slAttributes) {
							mAttributes.put((String) attributeFld, mProduct.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + (String) attributeFld) + "]"));
						}
						mTmpProductData.put("attributes", mAttributes);
					}
					ObjList.add(mTmpProductData);
				}

				mlProducts = ObjList;
			} else {

				// Listed ids are unmarshalled before the direct select; all configuration data is
				// read through from[ProductConfiguration].to. selects, so each product yields
				// parallel lists indexed by configuration.
				StringList inputProductIDs = FrameworkUtil.split(sProductPIDs, ",");
				StringList slObjectsPIDs = new StringList();

				for (int i = 0; i < inputProductIDs.size(); i++) {
					String pid = unMarshalPID(inputProductIDs.get(i).toString());
					slObjectsPIDs.add(pid);
				}

				String sRelProductsFrom1 = "relationship_ProductConfiguration";
				String sRelProductsTo1 = "from[" + PropertyUtil.getSchemaProperty(context, sRelProductsFrom1) + "].to.";
				StringList objectSelects = new StringList();

				objectSelects.add(SELECT_PHYSICAL_ID);
				objectSelects.add(sRelProductsTo1 + "type");
				objectSelects.add(sRelProductsTo1 + "name");
				objectSelects.add(sRelProductsTo1 + "id");
				objectSelects.add(sRelProductsTo1 + SELECT_PHYSICAL_ID);
				objectSelects.add(sRelProductsTo1 + SELECT_ATTRIBUTE_MARKETING_NAME);
				objectSelects.add(sRelProductsTo1 + "current");

				if (slBasics.size() > 0) {
					for (Iterator iterator = slBasics.iterator(); iterator.hasNext();) {
						String strBasic = (String) iterator.next();
						objectSelects.add(sRelProductsTo1 + strBasic);
					}
				}
				if (slAttributes.size() > 0) {
					for (Iterator iterator = slAttributes.iterator(); iterator.hasNext();) {
						String strAttribute = (String) iterator.next();
						objectSelects.add(sRelProductsTo1 + "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + strAttribute) + "]");
					}
				}
				objectSelects.add(sSelectFrom_Products);

				String[] SelectObjPID = new String[slObjectsPIDs.size()];
				slObjectsPIDs.toArray(SelectObjPID);

				BusinessObjectWithSelectList objWithSelectList = BusinessObject.getSelectBusinessObjectData(context, SelectObjPID, objectSelects);

				String strContextProductId = getId(context);

				for (Iterator iterator = objWithSelectList.iterator(); iterator.hasNext();) {

					BusinessObjectWithSelect objWithSelect = (BusinessObjectWithSelect) iterator.next();
					String strMainProduct = "";
					// The owning object is taken from the MainProduct select when present,
					// otherwise from the first Products from-side id; configurations are written
					// only when it equals this model's id, otherwise the product is only traced.
					if (null != objWithSelect.getSelectDataList(sSelectFrom_Mainproduct)) {
						strMainProduct = (String) objWithSelect.getSelectDataList(sSelectFrom_Mainproduct).get(0);
					} else {
						if (null != objWithSelect.getSelectDataList(sSelectFrom_Products))
							strMainProduct = (String) objWithSelect.getSelectDataList(sSelectFrom_Products).get(0);
					}

					if (strContextProductId.equals(strMainProduct)) {
						StringList slCurrent = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + "current"));
						StringList slTypes = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + "type"));
						StringList slNames = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + "name"));
						StringList sPIDs = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + SELECT_PHYSICAL_ID));
						StringList sMarketingNames = convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + SELECT_ATTRIBUTE_MARKETING_NAME));
						int slSize = sPIDs.size();
						// With no state filter every configuration index j is written; with one,
						// only indexes whose current equals it. Index j picks the same
						// configuration from every parallel list, so the second configuration's
						// name, pid and marketing name all sit at j=1.
						if (isNullOrEmpty(sState)) {
							for (int j = 0; j < slSize; j++) {
								Map<String, Object> mTmpProductData = new HashMap<String, Object>();
								mTmpProductData.put("type", slTypes.get(j));
								mTmpProductData.put("name", slNames.get(j));
								mTmpProductData.put("id", sPIDs.get(j));
								mTmpProductData.put("marketingName", sMarketingNames.get(j));
								// parentPID is the listed product's own physical id.
								mTmpProductData.put("parentPID", (String) objWithSelect.getSelectDataList(SELECT_PHYSICAL_ID).get(0));

								if (slBasics.size() > 0) {
									Map<String, String> mBasics = new HashMap<String, String>();
									for (Object basicFld : slBasics) {
										mBasics.put((String) basicFld, convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + (String) basicFld)).get(j));
									}
									mTmpProductData.put("basics", mBasics);
								}

								if (slAttributes.size() > 0) {
									Map<String, String> mAttributes = new HashMap<String, String>();
									for (Object attributeFld : slAttributes) {
										mAttributes.put((String) attributeFld,
												convertObjToStringList(context,
														objWithSelect.getSelectDataList(sRelProductsTo1 + "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + (String) attributeFld) + "]")).get(j));
									}
									mTmpProductData.put("attributes", mAttributes);
								}
								ObjList.add(mTmpProductData);
							}
						} else {
							for (int j = 0; j < slSize; j++) {
								if (sState.equals(slCurrent.get(j))) {
									Map<String, Object> mTmpProductData = new HashMap<String, Object>();
									mTmpProductData.put("type", slTypes.get(j));
									mTmpProductData.put("name", slNames.get(j));
									mTmpProductData.put("id", sPIDs.get(j));
									mTmpProductData.put("marketingName", sMarketingNames.get(j));
									mTmpProductData.put("parentPID", (String) objWithSelect.getSelectDataList(SELECT_PHYSICAL_ID).get(0));

									if (slBasics.size() > 0) {
										Map<String, String> mBasics = new HashMap<String, String>();
										for (Object basicFld : slBasics) {
											mBasics.put((String) basicFld, convertObjToStringList(context, objWithSelect.getSelectDataList(sRelProductsTo1 + (String) basicFld)).get(j));
										}
										mTmpProductData.put("basics", mBasics);
									}

									if (slAttributes.size() > 0) {
										Map<String, String> mAttributes = new HashMap<String, String>();
										for (Object attributeFld : slAttributes) {
											mAttributes.put((String) attributeFld,
													convertObjToStringList(context,
															objWithSelect.getSelectDataList(sRelProductsTo1 + "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_" + (String) attributeFld) + "]")).get(j));
										}
										mTmpProductData.put("attributes", mAttributes);
									}
									ObjList.add(mTmpProductData);
								}
							}
						}
					} else {
						ConfigTrace.Trace(_loggerName, "The given Product does not belong the context model");
					}
				}

				mlProducts = ObjList;

			}

			strResultJSON = constructJSONProductConfiguration(context, mlProducts, sVersion);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResultJSON;
	}


	/**
	 * Serializes the collected maps: type through its symbolic name without prefix, pid-prefixed
	 * id and parentPID, marketing name, and basics and attributes objects that are empty when not
	 * requested; the array goes under productconfigurations next to the version string.
	 */
	private String constructJSONProductConfiguration(Context context, MapList inputMapList, String sVersion) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructJSONProductConfiguration");
		String strResult = "";
		try {
			JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();
			JsonArrayBuilder jsonProductBuilder = Json.createArrayBuilder();

			String fldEntries = "productconfigurations";
			String fldMarketingName = "marketingName";
			String fldParentPID = "parentPID";
			String fldBasics = "basics";
			String fldAttributes = "attributes";
			String sType = "";
			int iSize = inputMapList.size();
			for (int idx = 0; idx < iSize; idx++) {
				Map mProduct = (Map) inputMapList.get(idx);

				JsonObjectBuilder product1JsonBuilder = Json.createObjectBuilder();

				sType = getsymbolicNameWithoutPrefix(context, "type", (String) mProduct.get("type"));

				product1JsonBuilder.add("type", sType);
				product1JsonBuilder.add("name", (String) mProduct.get("name"));
				product1JsonBuilder.add("id", "pid:" + (String) mProduct.get("id"));
				product1JsonBuilder.add(fldMarketingName, (String) mProduct.get(fldMarketingName));
				product1JsonBuilder.add(fldParentPID, "pid:" + (String) mProduct.get(fldParentPID));

				// basics and attributes are only present when they were requested
				Map<String, String> vMap = (Map<String, String>) mProduct.get(fldBasics);
				JsonObjectBuilder childPropsBuilder = Json.createObjectBuilder();
				if (null != vMap) {
					vMap.entrySet().forEach(entry -> childPropsBuilder.add(entry.getKey(), entry.getValue()));
				}
				product1JsonBuilder.add(fldBasics, childPropsBuilder);

				Map<String, String> attributes = (Map<String, String>) mProduct.get(fldAttributes);
				JsonObjectBuilder attributePropsBuilder = Json.createObjectBuilder();
				if (null != attributes) {
					attributes.entrySet().forEach(entry -> attributePropsBuilder.add(entry.getKey(), entry.getValue()));
				}
				product1JsonBuilder.add(fldAttributes, attributePropsBuilder);

				jsonProductBuilder.add(product1JsonBuilder);
			}
			jsonBuilder.add(fldEntries, jsonProductBuilder);
			jsonBuilder.add("version", sVersion);
			JsonObject jsonObjectResult = jsonBuilder.build();
			strResult = jsonObjectResult.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResult;
	}

	/**
	 * Returns a JSON node describing the latest revision of the Model's main product
	 * @param context
	 * @return JSON object builder, empty when the Model has no main product
	 * @throws FrameworkException
	 */
	public JsonObjectBuilder getLatestMainProductNode(Context context) throws FrameworkException {
		// Describes the last revision of the product linked to this model by MainProduct: pid,
		// symbolic type, name, revision, state and marketing name as displayValue (a space when
		// empty). The from[MainProduct] select is compared with "true" ignoring case; otherwise
		// the builder stays empty.
		ConfigTrace.TraceIn(_loggerName, "getLatestMainProductNode");
		JsonObjectBuilder product1JsonBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		try {
			String sSelectAttrMarketingName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

			String sRelMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");

			String fldId = "id";
			String fldType = "type";
			String fldName = "name";
			String fldRevision = "revision";
			String fldDisplayValue = "displayValue";
			String sId = "";
			String sType = "";
			String sMarketingname = "";

			StringList slObjectSelect = new StringList();
			// Each select follows MainProduct to the linked product's last revision, so the node
			// shows the latest revision even when an older one is the one linked.
			slObjectSelect.add("from[" + sRelMainProduct + "]");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.name");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.revision");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.id");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.physicalid");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.current");
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last." + sSelectAttrMarketingName);
			slObjectSelect.add("from[" + sRelMainProduct + "].to.last.type");

			Map mTempMap = getInfo(context, slObjectSelect);
			if (mTempMap.containsKey("from[" + sRelMainProduct + "]")) {
				String sFrom = (String) mTempMap.get("from[" + sRelMainProduct + "]");
				if (sFrom.equalsIgnoreCase("true")) {
					sType = (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.type");
					sId = (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.physicalid");
					String sHumanReadableType = getsymbolicNameWithoutPrefix(context, "type", sType);
					product1JsonBuilder.add(fldId, "pid:" + sId);
					product1JsonBuilder.add(fldType, sHumanReadableType);
					product1JsonBuilder.add(fldName, (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.name"));
					product1JsonBuilder.add(fldRevision, (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.revision"));
					product1JsonBuilder.add("current", (String) mTempMap.get("from[" + sRelMainProduct + "].to.last.current"));
					sMarketingname = (String) mTempMap.get("from[" + sRelMainProduct + "].to.last." + sSelectAttrMarketingName);
					product1JsonBuilder.add(fldDisplayValue, (null == sMarketingname || "".equals(sMarketingname)) ? " " : sMarketingname);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return product1JsonBuilder;
	}

	/**
	 * Returns matching criteria for Model provided using Model Upstream connection as JSON
	 * @param context
	 * @param mLRequestMap
	 * @return JSON String
	 * @throws FrameworkException
	 */
	public String getCriteriaInJson(Context context, Map<String, String> mLRequestMap) throws FrameworkException {
		// Reads modelIdsParam, JSON of the form {"version": v, "modelIds": [{"id": ...}]}, passes
		// each id through unMarshalPID, reads the main product, ModelBuild, series-master
		// ManagedRoot and first-milestone selects for all models in one call, and returns the
		// criteria JSON from constructJSONCriteria. Without modelIdsParam, or with an empty one,
		// the result is an empty string. The work runs in a transaction aborted on failure.
		ConfigTrace.TraceIn(_loggerName, "getCriteriaInJson");
		String strResult = "";
		boolean isContextPushed = false;
		try {
			ContextUtil.startTransaction(context, false);
			isContextPushed = true;
			String sJsonString = "";
			String SELECT_MAIN_PRODUCT = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].to.physicalid";
			String sRelModelBuildSelect = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "]";
			String sRelModelSeriesSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster") + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot")	+ "]";
			String sRelFirstConfigItem = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";

			StringList slObjectSelect = new StringList(SELECT_MAIN_PRODUCT);
			slObjectSelect.add(sRelModelBuildSelect);
			slObjectSelect.add(sRelModelSeriesSelect);
			slObjectSelect.add(sRelFirstConfigItem);
			slObjectSelect.add("physicalid");
			MapList mlInputModelsList = new MapList();

			String sVersion = "";

			if (null != mLRequestMap && mLRequestMap.size() > 0 && mLRequestMap.containsKey("modelIdsParam")) {
				sJsonString = mLRequestMap.get("modelIdsParam");
				if (sJsonString.length() > 0) {
					StringList slModelPIDs = new StringList();
					JsonObject jsonObject = getJsonObjectFromJsonString(sJsonString);

					sVersion = jsonObject.containsKey("version") ? jsonObject.getString("version") : "1.0.0";
					JsonArray modelObjects = jsonObject.containsKey("modelIds") ? jsonObject.getJsonArray("modelIds") : null;
					if (null != modelObjects) {
						for (int modelCount = 0; modelCount < modelObjects.size(); modelCount++) {
							JsonObject modelObject = modelObjects.getJsonObject(modelCount);
							String strModelPID = modelObject.containsKey("id") ? modelObject.getString("id") : "";
							String unMarshalledPID = unMarshalPID(strModelPID);
							slModelPIDs.add(unMarshalledPID);
						}

					}
					// DomainObject.getInfo reads the same selects for all listed models in one
					// call; each returned row describes one model.
					mlInputModelsList = DomainObject.getInfo(context, (String[]) slModelPIDs.toArray(new String[slModelPIDs.size()]), slObjectSelect);
					strResult = constructJSONCriteria(context, mlInputModelsList, sVersion);
				}
			}
			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			if (isContextPushed)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResult;
	}

	/**
	 * Writes one criteria entry per model: products "TRUE" when a main product exists, else
	 * "False"; builds, manufacturingPlans and milestones carry the raw value of their existence
	 * selects when non-empty, else "False"; variant "True" when a configuration feature with
	 * options is found, else "False". The variant check tries the main product first and, if it
	 * has none and the model has more than one product, each product until one matches.
	 */
	private String constructJSONCriteria(Context context, MapList mlInputModelsList, String sVersion) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructJSONCriteria");
		String strResult = "";
		try {
			JsonObjectBuilder jsonBuilder = Json.createObjectBuilder();

			JsonArrayBuilder jsonCriteriaArrayBuilder = Json.createArrayBuilder();

			StringList productSelects = new StringList();
			StringList slProductIncludeOIDsList = new StringList();
			String productIncludeOIDList = "";
			String sPhysicalId = "";
			String sProdCurrent = "";
			String fldCriteria = "criteria";

			String fldProductList = "products";
			String fldManufacturingPlans = "manufacturingPlans";
			String fldBuilds = "builds";
			String fldMilestones = "milestones";
			String fldVariant = "variant";

			String sValueProduct = "";
			String sValueManufacturingPlans = "";
			String sValueBuilds = "";
			String sValueMilestones = "";
			String sValueVariant = "";

			int iSize = mlInputModelsList.size();

			String SELECT_MAIN_PRODUCT = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].to.physicalid";
			String sRelModelBuildSelect = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild") + "]";
			String sRelModelSeriesSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster") + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot")	+ "]";
			String sRelFirstConfigItem = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";

			boolean isProductsExists = false;
			boolean isBuildsExists = false;
			boolean isManufPlansExists = false;
			boolean isMilestonesExists = false;
			boolean isVariantExists = false;

			for (int idx = 0; idx < iSize; idx++) {

				isProductsExists = false;
				isBuildsExists = false;
				isManufPlansExists = false;
				isMilestonesExists = false;
				isVariantExists = false;

				Map<String, String> mProduct = (Map<String, String>) mlInputModelsList.get(idx);

				JsonObjectBuilder productJsonBuilder = Json.createObjectBuilder();

				sValueProduct = "False";
				sValueBuilds = "False";
				sValueManufacturingPlans = "False";
				sValueMilestones = "False";
				sValueVariant = "False";

				sPhysicalId = (String) mProduct.get("physicalid");
				
				// A value counts as present only when the key exists with a non-null, non-empty
				// value.
				if ((mProduct.containsKey(SELECT_MAIN_PRODUCT)) && null != mProduct.get(SELECT_MAIN_PRODUCT) && !"".equals(mProduct.get(SELECT_MAIN_PRODUCT))) {
					isProductsExists = true;
					isVariantExists = checkVariantCriteria(context, (String) mProduct.get(SELECT_MAIN_PRODUCT));
					
					// Main product has no variant criteria: look through the other products of the Model
					if (!isVariantExists) {
						// setId repoints this instance at the model being checked so getProducts
						// expands that model; the instance keeps that id after the method returns.
						setId(sPhysicalId);
						
						MapList mlProductInfoList = getProducts(context, productSelects, slProductIncludeOIDsList, productIncludeOIDList, sProdCurrent);
						
						int iProductSize = mlProductInfoList.size();
						
						ConfigTrace.Trace(_loggerName, "Products size--->" + iProductSize);
						// With one product or fewer the second pass is skipped.
						if (iProductSize > 1) {
							for (int iPCounter = 0; iPCounter < iProductSize; iPCounter++) {
								Map mProductInfo = (Map) mlProductInfoList.get(iPCounter);
								isVariantExists = checkVariantCriteria(context, (String) (mProductInfo).get("id"));
								if (isVariantExists) {
									break;
								}
							}
						}
					}
					
				}

				if ((mProduct.containsKey(sRelModelBuildSelect)) && null != mProduct.get(sRelModelBuildSelect) && !"".equals(mProduct.get(sRelModelBuildSelect))) {
					isBuildsExists = true;
					sValueBuilds = (String) mProduct.get(sRelModelBuildSelect);
				}
				if ((mProduct.containsKey(sRelModelSeriesSelect)) && null != mProduct.get(sRelModelSeriesSelect) && !"".equals(mProduct.get(sRelModelSeriesSelect))) {
					isManufPlansExists = true;
					sValueManufacturingPlans = (String) mProduct.get(sRelModelSeriesSelect);
				}
				if ((mProduct.containsKey(sRelFirstConfigItem)) && null != mProduct.get(sRelFirstConfigItem) && !"".equals(mProduct.get(sRelFirstConfigItem))) {
					isMilestonesExists = true;
					sValueMilestones = (String) mProduct.get(sRelFirstConfigItem);
				}

				if (isProductsExists) {
					sValueProduct = "TRUE";
				}
				if (isVariantExists) {
					sValueVariant = "True";
				}
				productJsonBuilder.add("id", "pid:" + sPhysicalId);
				productJsonBuilder.add(fldProductList, sValueProduct);
				productJsonBuilder.add(fldManufacturingPlans, sValueManufacturingPlans);
				productJsonBuilder.add(fldBuilds, sValueBuilds);
				productJsonBuilder.add(fldMilestones, sValueMilestones);
				productJsonBuilder.add(fldVariant, sValueVariant);

				jsonCriteriaArrayBuilder.add(productJsonBuilder);
			}
			jsonBuilder.add(fldCriteria, jsonCriteriaArrayBuilder);
			jsonBuilder.add("version", sVersion);
			JsonObject jsonObject = jsonBuilder.build();
			strResult = jsonObject.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return strResult;
	}

	  
	  /**
	   * Runs an MQL print of the object with the select
	   * from[ConfigurationFeatures,VariesBy].to.from[ConfigurationOptions], dumped with |
	   * separators, and returns true as soon as one token equals TRUE ignoring case, so a result
	   * FALSE|TRUE gives true. The id, select and separator are passed as $1 to $3 arguments
	   * rather than spliced into the command.
	   */
	  private boolean checkVariantCriteria(Context context, String modelId) throws FrameworkException {
	    
	    ConfigTrace.TraceIn(_loggerName, "checkVariantCriteria");
		boolean isVariantCriteria = false;
		
		try{
			String mqlCommand =	 "print bus $1 select $2 dump $3";
						
			String BUS_WHERE_RELATION_AND_VAR_PRODUCT_STATE = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures") + "," + PropertyUtil.getSchemaProperty(context, "relationship_VariesBy") + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions") + "]";
	    	String[] mqlArgs = {modelId, BUS_WHERE_RELATION_AND_VAR_PRODUCT_STATE, "|"};
	    	
	    	String result = MqlUtil.mqlCommand(context, mqlCommand, mqlArgs);
	    	ConfigTrace.Trace(_loggerName,"Mql Result for Product:---" +modelId + "-------" + result);
	    	StringTokenizer tokenizer = new StringTokenizer(result, "|");
	        while (tokenizer.hasMoreTokens()) {
	        	String sRelProductState =  tokenizer.nextToken();
	        	  
	        	if (sRelProductState.equalsIgnoreCase("TRUE")) {
	        		isVariantCriteria = true;
	        		break;
	          }
	        
	        }
			
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		
		ConfigTrace.TraceOut(_loggerName);
	    return isVariantCriteria;
	}
	
	/*
	 * Returns the Common Configuration Feature Structure for the filtered End Items:
	 * the intersection of the feature structures of the model versions matching the filter expression.
	 */	
	
	public MapList getCommonProductsCfgFeatureStructure(Context context, StringList objectSelectables, StringList relationshipSelectables, String filterExpression) throws FrameworkException {
		
		// Returns the features and options common to every model version whose effectivity
		// intersects filterExpression. For each such version a ProductRevision filter is compiled,
		// its structure read two levels deep and grouped into Feature/Options entries; the first
		// structure seeds the result and each later non-empty one is intersected feature by
		// feature with getIntersection, dropping features left with no options. The loop stops
		// once the running result is empty, so an empty first version ends it at once while an
		// empty later version leaves the result unchanged.
		ConfigTrace.TraceIn(_loggerName, "getCommonProductsCfgFeatureStructure");
				
	    MapList mlResult = new MapList();
	    boolean isTransactionOpened = false;
	    
	    try {
	    	
	    	ContextUtil.startTransaction(context,false);
	      	isTransactionOpened = true;
	      			
	    	MapList mlAllProducts = null;

	      	// The model's physical id is used to build each version's filter expression.
	      	String modelId = this.getInfo(context, "physicalid");
	      	BrowseServiceCommon bscUtil = new BrowseServiceCommon();
						
			List<String> mvList = getModelVersions(context, filterExpression );
			int numMV = mvList.size();
			if (numMV > 0){
				
				for (int i=0; i<numMV; i++){
					String mvPid = (String) mvList.get(i); 
					Product zzproduct = new Product(mvPid);
					
					// Each version's own filter is compiled with the ProductRevision criterion
					// before its structure is read.
					String effectivityExpression = zzproduct.buildXMLFilterExpression(context, modelId, mvPid);
					String compiledBinFilter = bscUtil.getFilterCompiledBinary (context, effectivityExpression, modelId, new StringList ("ProductRevision"));
			
					mlAllProducts = zzproduct.getCfgFeatureStructure(context, objectSelectables, relationshipSelectables, compiledBinFilter, (short) 2 ,false);
					
					if (mlResult.size() < 1 && mlAllProducts != null && mlAllProducts.size() > 0){
						
						mlResult.addAll(mlAllProducts);
						mlResult = formatCfgFeatureStructure (context, mlResult, false);						
					}else if (mlAllProducts != null && mlAllProducts.size() > 0){
						
						//compute intersection
						Map modelMap = null;
						MapList mlModelMvFormatted = formatCfgFeatureStructure (context, mlAllProducts, false);
						MapList mlResultTemp = new MapList ();
						for (Iterator it = mlResult.iterator(); it.hasNext();){
							Map mModelMv = (Map) it.next();
							modelMap = getIntersection (mModelMv, mlModelMvFormatted);
							// Features whose Options list ends up empty, including those not found
							// in the other version, are dropped from the running result.
							if (modelMap != null && (MapList)modelMap.get("Options") != null && ((MapList) modelMap.get("Options")).size() > 0){
								mlResultTemp.add (modelMap);
							}
						}
						mlResult = mlResultTemp;
					}
					
					if (mlResult.size() < 1)
						break;
				}								
			}
			
			ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			throw new FrameworkException (ex);
		} finally {
			if (isTransactionOpened){
				ContextUtil.abortTransaction(context);
			}
		}
	    ConfigTrace.TraceOut(_loggerName);
	    return mlResult;
	}
	
	/**
	 * Cuts one grouped feature map down to the options it shares, by physical id, with the same
	 * feature in the other list. If the feature is not there an empty map is returned; if both
	 * option lists are equal the map comes back as is; otherwise options missing from the other
	 * side are removed from the map's own list, so options A, B, C against A, C leave A, C. The
	 * input map is changed in place and returned; a null map or empty list returns the map
	 * untouched.
	 */
	protected Map getIntersection (Map modelMvMap, MapList mlModelMvFormatted) throws FrameworkException{
		ConfigTrace.TraceIn(_loggerName, "getIntersection");
				
	    Map resultMap = null;
	    
	    try {
	    	
	    	if (modelMvMap != null && mlModelMvFormatted != null && mlModelMvFormatted.size() > 0){
	    		Map featureMap = (Map) modelMvMap.get("Feature");
	    		MapList optionsList = (MapList) modelMvMap.get("Options");	    		
	    		int numOptions = optionsList.size ();
				String featureId = (String) featureMap.get("physicalid");
				boolean isFeatureFound = false;
				
				//Build list of Options to be removed
				List optionsToRemoveList = new ArrayList ();
				
				for (Iterator it = mlModelMvFormatted.iterator(); it.hasNext() && !isFeatureFound;){
					Map modelMvMap2 = (Map) it.next();
					Map featureMap2 = (Map) modelMvMap2.get("Feature");
					String featureId2 = (String) featureMap2.get("physicalid");
					
					if (featureId.equals(featureId2)){
						isFeatureFound = true;
						
						MapList optionsList1 = (MapList) modelMvMap.get("Options");
						MapList optionsList2 = (MapList) modelMvMap2.get("Options");
						
						// equals on the two MapLists compares the option maps entry by entry, so
						// identical option rows skip the per-option scan.
						if (optionsList1.equals(optionsList2)){
							return modelMvMap;
						}
						else {
							//test each option of the first list
							
							for (Iterator it1 = optionsList1.iterator(); it1.hasNext();){
								Map optionsMap = (Map) it1.next();
								String optionsId = (String) optionsMap.get("physicalid");
								boolean isFound = false;
								//test the second list
								for (Iterator it2 = optionsList2.iterator(); it2.hasNext();){
									Map optionsMap2 = (Map) it2.next();
									String optionsId2 = (String) optionsMap2.get("physicalid");
									
									if (optionsId.equals(optionsId2)){
										isFound = true;
										break;
									}
								}
								
								if (!isFound){
									optionsToRemoveList.add(optionsMap);
								}
							}
						}									
					}
				}
	    			
	    		// Removal happens after the scan so the loop never changes the list it iterates.
	    		if (optionsToRemoveList.size() > 0){
	    			for (int ll1 = 0; ll1 < optionsToRemoveList.size (); ll1++){
	    				optionsList.remove (optionsToRemoveList.get(ll1));
	    				
	    			}
	    			modelMvMap.put("Options", optionsList);
	    		}
	    		if (!isFeatureFound){
	    			return new HashMap<>();
	    		}else if (optionsList.size() != numOptions){
	    			modelMvMap.put("Options", optionsList);
	    		}	    		
	    	}
			resultMap = modelMvMap;
			
		} catch (Exception ex) {
			throw new FrameworkException (ex);
		} 
	    ConfigTrace.TraceOut(_loggerName);
	    return resultMap;
	}
	
	/*
	 * Returns the Model Version id extracted from the given XML filter expression
	 */	
	private String getModelVersionFromXMLFilterExpr(Context context, String sEvolutionexpression  ) throws FrameworkException {

		// Finds the physical id of the model version named in a filter. The HolderName of the
		// Context tag gives the model; after the TreeSeries ProductState tag, a Tree tag if
		// present is skipped and the next Single, Root or Leaf tag gives Name and Revision. The
		// model is found by type and name and its Products children searched for that name and
		// revision; missing parts give "", while a named model or version that cannot be found
		// raises an error.
		ConfigTrace.TraceIn(_loggerName, "getModelVersionFromXMLFilterExpr");
	    ConfigTrace.Trace(_loggerName, "evolution expression=" + sEvolutionexpression);
		String mvId = null;
		
		try {
			if (!isNullOrEmpty(sEvolutionexpression)){
				
				ConfigTrace.Trace(_loggerName, "strEvolutionexpression=" + sEvolutionexpression);
				
				StringTokenizer tk = new StringTokenizer (sEvolutionexpression, "<");
				String modelName = null;
				String modelMV = null;
				String modelMVRev = null;			
				
				while (tk.hasMoreTokens()){
					String token = tk.nextToken();
					
					if (isNullOrEmpty(modelName) && token.contains("Context") && token.contains("HolderName") && token.contains("HolderType")){
						// The value runs from after HolderName=" up to the next quote, so
						// HolderName="M1" gives M1.
						String tmp = token.substring(token.indexOf("HolderName=\"") + "HolderName=\"".length());
                        modelName = tmp.substring(0, tmp.indexOf("\""));
					}
					
					if (token.contains("TreeSeries") && token.contains("ProductState")){
						String treeSeriesToken = tk.nextToken();
						if (treeSeriesToken.contains("Tree")){
							treeSeriesToken = tk.nextToken();
						}
						
						if (treeSeriesToken.contains("Single") || treeSeriesToken.contains("Root") || treeSeriesToken.contains("Leaf")){
						
							if (treeSeriesToken.contains("Name=\"") && treeSeriesToken.contains("Revision=\"")){
								String tmp = treeSeriesToken.substring(treeSeriesToken.indexOf("Name=\"") + "Name=\"".length()); 
                                modelMV = tmp.substring(0, tmp.indexOf("\""));
                                
                                tmp = treeSeriesToken.substring(treeSeriesToken.indexOf("Revision=\"") + "Revision=\"".length());
                                modelMVRev = tmp.substring(0, tmp.indexOf("\""));
							}
							
							break;
						}
					}
				}
				ConfigTrace.Trace(_loggerName, "!!!context model=" + modelName + " \t model version name=" + modelMV + " \t revision=" + modelMVRev);
                if (!isNullOrEmpty(modelName) && !isNullOrEmpty(modelMV) && !isNullOrEmpty(modelMVRev)){
                	StringList slObjectSelects = new StringList (1);
                	slObjectSelects.add("physicalid");
                	// The model is looked up by type and name with any revision, and the first hit
                	// is used.
                	MapList mlModelSelect = DomainObject.findObjects(context, PropertyUtil.getSchemaProperty(context, "type_Model"), modelName, "*", null, null, null, true, slObjectSelects);
                	if (null == mlModelSelect || mlModelSelect.size() < 1){
                       throw new FrameworkException ("Could not find context Model in filter expression - name=" + modelName);                    	
                	}
                	
                	DomainObject modelDO = DomainObject.newInstance(context, (String) ((Map) mlModelSelect.get(0)).get("physicalid"));
                	String sWhereExp ="name==\""+modelMV+"\" && revision==\""+modelMVRev+"\"" ;
                	ConfigTrace.Trace(_loggerName,"WhereExp: "+sWhereExp);
                	
                	// Only direct Products children matching the exact name and revision are
                	// searched, and at most one is returned.
                	MapList mlModelVersionSelect = modelDO.getRelatedObjects(context,
                			PropertyUtil.getSchemaProperty(context, "relationship_Products"),
                			PropertyUtil.getSchemaProperty(context, "type_Products"),
                			new StringList ("physicalid"),
                			null,
                			false,
                			true,
                			(short) 1,
                			sWhereExp,
                			null,
                		1);
                	
                	ConfigTrace.Trace(_loggerName,"MV ML=" + mlModelVersionSelect);
                	
   	               if (null == mlModelVersionSelect || mlModelVersionSelect.size() < 1){
                           throw new FrameworkException ("Could not find context Model Version in filter expression - name=" + modelName);                    	
                   	}

   	               mvId = (String) ((Map) mlModelVersionSelect.get(0)).get("physicalid");
   	               ConfigTrace.Trace(_loggerName, "PID=" + mvId);
                } 
			}
			
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} 
		
		ConfigTrace.TraceOut(_loggerName);
		
		if(mvId == null){
			mvId = "";
		}
		
		return mvId;
	}

	/*
	 * Returns the physical ids of the model versions whose current effectivity intersects the given expression
	 */	
	protected List<String> getModelVersions(Context context, String strExpr) throws FrameworkException {
		
		// Returns the physical ids of this model's non-Obsolete product versions whose compiled
		// effectivity intersects strExpr in the current view. An expression context is computed
		// once for the root version linked by Main Product; for every other version a partial
		// dictionary is derived from it by buildPartialDicoExpression, the version's effectivity
		// expression is compiled against that dictionary and tested with isIntersect. Runs in a
		// transaction that is aborted on failure.
		ConfigTrace.TraceIn(_loggerName, "getModelVersions");
			
		List ls = new ArrayList ();
		boolean isTransactionOpened = false;
			
		try {
	    	long startTime = System.currentTimeMillis();
	    
	    	ContextUtil.startTransaction(context,false);
	      	isTransactionOpened = true;
	      	
	      	ConfigTrace.Trace(_loggerName, "Entering getModelVersions on rule=" + this.getObjectId(context));
			String modelId = this.getInfo(context, "physicalid");
			
			if (isNullOrEmpty(modelId))
			    return ls;
			
			Model modelInstance = new Model (modelId);
			ConfigPartialDictionaryLoader formulaLoader = null;
			IConfigExpressionServices.ExpressionContext expressionCtx = null;
			IConfigExpressionServices expressionServices = null;
			IConfigExpressionAnalysisServices expressionAnalysisServices = null;
			ConfigDictionaryServices configDictionaryServices = null;
			StringList slProductSelects = getBasicObjectSelects(context);
			slProductSelects.add ("attribute["+ATTRIBUTE_NODE_INDEX+"]");
			
			long startTime1 = System.currentTimeMillis();
			// Obsolete versions are excluded with a literal state name in the where clause.
			MapList mlAllProducts = modelInstance.getProducts(context, slProductSelects, null, "(current != \"Obsolete\")", "");
			ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - get all products (db) - end time: " + (System.currentTimeMillis() - startTime1));
			
			if (mlAllProducts != null && mlAllProducts.size() > 0){
				
	    		formulaLoader = new ConfigPartialDictionaryLoader(false); 
	    		String expressionXSDPath = ConfigExpressionXMLServices.getXSDPath(context);
				
	            expressionAnalysisServices = ConfigServicesToolbox.getExpressionAnalysisServices(expressionXSDPath);
				configDictionaryServices = new ConfigDictionaryServices();
				expressionCtx = new IConfigExpressionServices.ExpressionContext();
				
				BrowseServiceCommon bscUtil = new BrowseServiceCommon ();
				IConfigExpressionServices.CfgDomain expressionDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
				// The decoupling setting chooses between the config-change and evolution domains
				// and the matching expression services.
				boolean isDecoupling = bscUtil.isDecouplingEnabled (context);
				if (isDecoupling)
					expressionDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
				
				expressionServices = ConfigServicesToolbox.getExpressionServices(context, expressionXSDPath, isDecoupling);
				Map productMap = null;
				Product targetProduct = null;
				String effectivityExpression = null;
				String compiledBinEff = null;
				String modelRootMV = null;
				
				//
				// compute partial dictionary  for root model version
				//
				IConfigExpressionServices.ExpressionCfgData expressionDataRoot =  new IConfigExpressionServices.ExpressionCfgData() ;
			  	    		
				PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
				modelRootMV = modelInstance.getInfo(context,"from[Main Product].to.physicalid");
				ConfigTrace.Trace(_loggerName, "root Model Version PID=" + modelRootMV);
				
				expressionDataRoot.listOfOrderedCriteriaUUID.add(modelRootMV);
			  	    		
				// Computes the dictionary for the model with the root version as the only ordered
				// criterion; the first dictionary in expressionCtx then serves as the template for
				// every other version.
				formulaLoader.computePartialExpressionContext(context, expressionCtx , null,expressionDataRoot , new StringList (modelId));
				
				// Retrieve computed dictionary
	    		String baseDicoIS = (String) expressionCtx.listDictionaries.get(0);
		    		
	    		ConfigTrace.Trace(_loggerName, "base dictionary xml=" + baseDicoIS);
	    		
	    		String[] baseDicoIS_tokens = baseDicoIS.split("<");
	    		List baseDicoIS_tokens_2 = Arrays.asList(baseDicoIS_tokens);
	    		String strModelId = null;
	    		String partialNode = null;
	    		
	    		long startTime2 = System.currentTimeMillis();	    		
	    		for (Iterator it = mlAllProducts.iterator(); it.hasNext();){
	    			productMap = (Map) it.next();
	    			strModelId = (String) productMap.get("physicalid");
	    			ConfigTrace.Trace(_loggerName, "checking against Model Version=" + strModelId);
	    			
	    			// The root version uses the computed dictionary as it is; every other version
	    			// gets a derived copy carrying its own tree element.
	    			if (modelRootMV.equals(strModelId))
		    			partialNode = baseDicoIS;
	    			else
	    				partialNode = buildPartialDicoExpression (baseDicoIS_tokens_2, productMap);
	    			
	    			ConfigTrace.Trace(_loggerName, "sPartialDicoExprContext=" + partialNode);
	    			
	    			// The context holds exactly one dictionary per test: it is cleared and
	    			// refilled for each version before that version's effectivity is compiled.
	    			expressionCtx.listDictionaries.clear();
	    			expressionCtx.listDictionaries.add(partialNode);    			
	    
					targetProduct = new Product(DomainObject.newInstance(context,strModelId)) ;
					effectivityExpression = targetProduct.buildXMLEffectivityExpression(context, modelId, strModelId);
					
					long startTime3 = System.currentTimeMillis();
					// The version's XML effectivity is compiled against the single dictionary now
					// in the context.
					compiledBinEff = bscUtil.getEffectivityCompiledBinary(context, effectivityExpression, expressionCtx, expressionServices);
					ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - geteffcombin - end time: " + (System.currentTimeMillis() - startTime3));
					
					long startTime4 = System.currentTimeMillis();
					// Both sides are compared in the current expression view; a true result keeps
					// the version id.
					boolean isIntersect = expressionAnalysisServices.isIntersect(strExpr
					        																    ,  compiledBinEff 
					        																    , IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT
					        																    , IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT
					        																);
					ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - isIntersect - end time: " + (System.currentTimeMillis() - startTime4));
					
					ConfigTrace.Trace(_loggerName, "Testing isIntersect=" + isIntersect);
					
					if (isIntersect){
						ls.add (strModelId);
					}					
				}
				ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - isIntersect - end time: " + (System.currentTimeMillis() - startTime2));	
			}
			
			ContextUtil.commitTransaction(context);
			
			ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));
		} catch (Exception ex) {
			if (isTransactionOpened)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException (ex);
		} 
			
		ConfigTrace.TraceOut(_loggerName);
		return ls;
	}
	
	/**
	 * Copies the root dictionary tag by tag and inserts one TreeSeriesElement for the given
	 * version. Tags are the pieces of a split on "<", so index 0 is the empty piece before the
	 * first tag and is counted but not written. If the tag at index 5 is self-closing its "/>"
	 * becomes ">", and a closing </TreeSeriesElement> then follows the inserted element; the new
	 * element, with the version's name, physical id, node index attribute and revision, is written
	 * just before the tag at index 6.
	 */
	private String buildPartialDicoExpression(List<String> baseDicoIS_tokens_2, Map<String, String> productMap) throws FrameworkException {
		
		StringBuffer partialDico = new StringBuffer (500);
		int indexNode = 0;
		boolean isClosingTreeElement = false;

	    for (String token: baseDicoIS_tokens_2){
	    	if (token.isEmpty()) {
	    		indexNode++;
	    		continue;
	    	}
	    	
	    	if (indexNode == 5){
	    		int indexClosingTag = token.indexOf("/>");	    		
	    		if (indexClosingTag != -1){
	    			token = token.replaceAll("/>", ">");
	    			isClosingTreeElement = true;
	    		}
	    	}
	    	
	    	if (indexNode == 6){
				StringBuffer treeElement = new StringBuffer (200);
				treeElement.append("<TreeSeriesElement Name=\"");
				treeElement.append((String) productMap.get("name"));
				treeElement.append("\" Uuid=\"x'");
				treeElement.append((String) productMap.get("physicalid"));
				treeElement.append("'\" TreeEvalIndex=\"");
				treeElement.append((String) productMap.get("attribute["+ATTRIBUTE_NODE_INDEX+"]"));
				treeElement.append("\" Revision=\"");
				treeElement.append((String) productMap.get("revision"));
				treeElement.append("\" />");
				
				partialDico.append(treeElement.toString());
				
				if (isClosingTreeElement)
					partialDico.append("</TreeSeriesElement>");
			}
	    	
	    	partialDico.append("<");
	    	partialDico.append(token);
	    	
	    	indexNode++;
		}
		
		return partialDico.toString();
	}
	
	/**
	 * Delegates with no reconfiguration argument.
	 */
	public String getDicoFromCV(Context context, String strExpr) throws FrameworkException {
		return getDicoFromCV(context, strExpr, null);
	}
	
	/**
	 * Writes the model header as JSON text (pid, type, localized type, name, state, localized
	 * state, displayValue from the marketing name, the evolution expression) followed by a
	 * features array holding getSharedFOs output for strExpr; with an empty expression the array
	 * stays empty. Runs in a transaction.
	 */
	public String getDicoFromCV(Context context, String strExpr, String reconfiguration) throws FrameworkException {
		
		ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");
		ConfigTrace.Trace(_loggerName, "Entering getDicoFromCV...");
				
	    boolean isTransactionOpened = false;
	    
	    String lReconfigurationJSON = "";
	    String lResult = "";
	    try {
	    	long startTime = System.currentTimeMillis();
	    	
	    	ContextUtil.startTransaction(context,false);
	    	isTransactionOpened = true;

	    	if (!isNullOrEmpty(strExpr))
	    		lReconfigurationJSON = getSharedFOs (context, strExpr, reconfiguration);
			  
			// 150 is a size hint; the test below reuses it to learn whether lReconfigurationJSON
			// holds anything, since only then does the size exceed 150.
			int lBufferSize =  isNullOrEmpty(lReconfigurationJSON) ? 150  : 150 + lReconfigurationJSON.length();
	      	
	      	// getDetails with null selects returns the basic fields, including physicalid, type,
	      	// current, policy and marketing name.
	      	Map modelMap =  this.getDetails(context, null);
	    	String strModelId = (String) modelMap.get("physicalid");
	    	String strType = (String) modelMap.get("type");
	    	String strCurrent = (String) modelMap.get("current");
	    	String strPolicy = (String) modelMap.get("policy");
	    	String strMarketingName = (String) modelMap.get("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]");
	    	String strDisplayValue = isNullOrEmpty(strMarketingName) ? "" : strMarketingName;
	    	
	    	String strI18NCurrent = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.State."+strPolicy+"."+strCurrent).replace(" ", "_"), context.getSession().getLanguage());      
		    String strI18NTargetType = EnoviaResourceBundle.getProperty(context, "Framework", ("emxFramework.Type."+strType).replace(" ", "_"), context.getSession().getLanguage());

		    if (null == _jsEncoder)
				_jsEncoder = new JsonStringEncoder ();
			StringBuffer json = new StringBuffer (lBufferSize);
			// Only displayValue and the expression are escaped; type, name and states are written
			// as read.
			json.append("{")
				.append("\"id\": \"")
				.append("pid:")
				.append(strModelId)
				.append("\", ")
				.append("\"type\": \"")
				.append(strType)
				.append("\", \"type_NLS\": \"")
				.append(strI18NTargetType)
				.append("\", \"name\": \"")
				.append((String) modelMap.get("name"))
				.append("\", \"current\": \"")
				.append(strCurrent)
				.append("\", \"current_NLS\": \"")
				.append(strI18NCurrent)
				.append("\", \"displayValue\": \"")
				.append(_jsEncoder.escapeJSONString(strDisplayValue))
				.append("\", \"evolutionExpression\": \"")
				.append(_jsEncoder.escapeJSONString(strExpr))
				.append("\", \"features\":[");
				
				if (lBufferSize > 150)
					json.append(lReconfigurationJSON);
				
				json.append("]}");
				lResult = json.toString();
				ContextUtil.commitTransaction(context);
				
				ConfigTrace.Trace(_loggerName, "Browsing - getDicoFromCV from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));
			} catch (Exception ex) {
				throw new FrameworkException (ex);
			} finally {
				if (isTransactionOpened)
					ContextUtil.abortTransaction(context);
			}
			
			ConfigTrace.Trace(_loggerName, "Exiting getDicoFromCV...");
			ConfigTrace.TraceOut(_loggerName);
			return lResult;
	}

	
	/**
	 * Build a list of applicable Compiled Binary for the given product-level relationship IDs.
	 * 
	 * @param context Context context
	 * @param productRelPIDList List of product-level relationship IDs
	 * @return map of relationship PID to Compiled Binary
	 * @throws FrameworkException Exception
	 */
	private Map<String, String> getCompiledBinaries (
		final Context context,
		final List<String> productRelPIDList
	) throws FrameworkException {
		// Maps each relationship physical id to its Effectivity Compiled Form attribute, read for
		// all ids in one select call; a missing value maps to "" and rows without a physical id
		// are skipped. Only the first id's length is checked against 32 characters before the
		// call.
		ConfigTrace.TraceIn(_loggerName, "getCompiledBinaries");
		ConfigTrace.Trace(_loggerName, "Entering getCompiledBinaries....");
		final Map<String, String> cbMap = new HashMap<String, String>(productRelPIDList.size());
		
		try {
			ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Get compiled binaries for " + productRelPIDList.size() + " instances.");
			if (!productRelPIDList.isEmpty() && productRelPIDList.get(0).length() != 32) {
				throw new FrameworkException("ERROR: Unexpected Instance ID. The PID length has to be equal to 32.");
			}
		
			final StringList relSelect = new StringList();
			final String sCompiledBinarySelect = "attribute[Effectivity Compiled Form]";
			relSelect.add("physicalid");
			relSelect.add(sCompiledBinarySelect);
			
			// All relationships are read in one call; the physicalid select keys the result map.
			final RelationshipWithSelectList rwsl = Relationship.getSelectRelationshipData(context,productRelPIDList.toArray(new String [productRelPIDList.size()]),relSelect);
			ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Got " + rwsl.size() + " rel with select");
			
			for (int cpt = 0; cpt < rwsl.size(); ++cpt) {
				final RelationshipWithSelect relInstance = (RelationshipWithSelect)rwsl.getElement(cpt);
				ConfigTrace.Trace(_loggerName, "relInstance="+relInstance);
				final String relPID = relInstance.getSelectData("physicalid");
				ConfigTrace.Trace(_loggerName, "relPID="+relPID);
				if (!isNullOrEmpty(relPID)) {
					String sCompiledBinary = relInstance.getSelectData(sCompiledBinarySelect);
					ConfigTrace.Trace(_loggerName, "compiledBinary="+sCompiledBinary);
					if (null == sCompiledBinary)
						sCompiledBinary = "";
					
					cbMap.put(relPID, sCompiledBinary);
				}
			}
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(_loggerName, "Exiting getCompiledBinaries....");
		ConfigTrace.TraceOut(_loggerName);		
		return cbMap;
	}
	
	/**
	 * Build the list of shared functional objects between models from given filters.
	 * 
	 * @param context The Context context
	 * @param filter Ex: Model|Manufacturing Plan filter / in XML
	 * @param sEvolutionFilter String Evolution/Revision filter in XML
	 * @return SEvolutionExpr with all functional objects
	 * @throws FrameworkException Exception
	 */
	public String getSharedFOs(
	    final Context context,
	    final String filter,
	    final String sEvolutionFilter
	) throws FrameworkException {
		// Finds the model versions a filter covers and expands the first of them. A TreeSeries tag
		// with ManufPlan compiles the filter against manufacturing-plan criteria, finds the
		// versions behind the matching plans and recompiles a ProductRevision filter built for
		// them; a ProductState series compiles the filter as is and takes the one version it
		// names. The first version's Product.expandProductFromCV output, using sEvolutionFilter
		// and the compiled filter, is returned, or "" when none is found.
		ConfigTrace.TraceIn(_loggerName, "getSharedFOs");
		ConfigTrace.Trace(_loggerName, "Entering getSharedFOs...XMLFilterExpression=" + filter);
		String sEvolutionExpr = null;

		try {
			final long startTime = System.currentTimeMillis();
			final BrowseServiceCommon browseServiceCommon = new BrowseServiceCommon();
			String sCompiledFilter = "";

			List<String> mvList = null;
			final String sModelPID = getInfo(context, "physicalid");
			// The first tag that is a ManufPlan or ProductState tree series decides the branch;
			// later tags are not examined.
			final StringTokenizer treeSetItr = new StringTokenizer(filter, "<");
			while (treeSetItr.hasMoreTokens()) {
				final String token = treeSetItr.nextToken();

				if (token.contains("TreeSeries") && token.contains("ManufPlan")) {
					sCompiledFilter = browseServiceCommon.getFilterCompiledBinary(context, filter, sModelPID, new StringList("ManufacturingPlan"));

					// Get the list of model pids from MP list
					final StringBuilder oXMLFilterExpr = new StringBuilder();
					// oXMLFilterExpr is filled by the helper only when versions are found, and the
					// recompiled filter then replaces the plan filter.
					mvList = getModelVersionsFromMPList(context, sCompiledFilter, oXMLFilterExpr);

					if (null != mvList && mvList.size() > 0) {
						ConfigTrace.Trace(_loggerName, "MV oXMLFilterExpr=" + oXMLFilterExpr.toString());
						sCompiledFilter = browseServiceCommon.getFilterCompiledBinary(context, oXMLFilterExpr.toString(), sModelPID, new StringList("ProductRevision"));
					}
					break;
				}

				if (token.contains("TreeSeries") && token.contains("ProductState")) {
					sCompiledFilter = browseServiceCommon.getFilterCompiledBinary(context, filter, sModelPID, new StringList("ProductRevision"));
					mvList = new ArrayList<String>(1);
					mvList.add(getModelVersionFromXMLFilterExpr(context, filter));
					break;
				}
			}

			ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size=" + (mvList != null ? mvList.size() : 0) + " \t contents=" + mvList);

			if (mvList != null && mvList.size() > 0) {
				ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size=" + mvList.size() + " \t contents=" + mvList);
				final String pid = mvList.get(0);
				ConfigTrace.Trace(_loggerName, "get features from first product=" + pid);
				// Only the first version is expanded, so the shared features come from that one
				// version's structure.
				final Product product = new Product(pid);
				sEvolutionExpr = product.expandProductFromCV(context, sEvolutionFilter, sCompiledFilter);
			}

			ConfigTrace.Trace(_loggerName, ("Browsing - getSharedFOs from given evolution filter - end time: " + (System.currentTimeMillis() - startTime)));
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
		return sEvolutionExpr == null ? "" : sEvolutionExpr;
	}

	/**
	 * Remove any rows that do not have common Configuration Occurrences.
	 * 
	 * @param context Context context
	 * @param filter Ex: Model|Manufacturing Plan filter / in XML
	 * @param cfMap Context Filter map
	 * @throws FrameworkException Exception
	 */
	public void getSharedFORels(
	    final Context context,
	    final String filter,
	    final Map<String, List<String>> cfMap
	) throws FrameworkException {
		// Narrows cfMap, which maps a context filter key to relationship ids, to relationships
		// shared by the filter. Relationships with no compiled effectivity always count as shared;
		// the others are shared when isFilterIncludedIn reports them included. Unshared ids are
		// removed from their lists, emptied keys are dropped, and if nothing is shared the map is
		// cleared. Example: {A: [r1, r2], B: [r3]} with r1 unfiltered, r2 included and r3 not
		// gives {A: [r1, r2]}.
		ConfigTrace.TraceIn(_loggerName, "getSharedFORels");

		try {
			if (cfMap.size() > 0) {
				ConfigTrace.Trace(_loggerName, "Input CF - size=" + cfMap.size() + " \t contents=" + cfMap);
				
				long startTime = 0;
				final List<String> allCORelPIDList = new ArrayList<String>();
				List<String> relPIDList = null;
				final Map<String, String> relPIDToContextFilterMap = new HashMap<String, String>();

				// relPIDToContextFilterMap lets each relationship be removed from the key it came
				// from; an id listed under two keys keeps only the last key seen.
				for(final String cf : cfMap.keySet()) {
					relPIDList = cfMap.get(cf);
					if(relPIDList!=null && relPIDList.size()>0) {
						for(final String relPID : relPIDList) {
							relPIDToContextFilterMap.put(relPID, cf);
						}
						allCORelPIDList.addAll(relPIDList);
					}
				}
				ConfigTrace.Trace(_loggerName, "allCORelPIDList - size=" + allCORelPIDList.size());
				ConfigTrace.Trace(_loggerName, "allCORelPIDList=" + allCORelPIDList);

				if(allCORelPIDList.size() > 0) {
					final IConfigExpressionAnalysisServices expressionAnalysisService = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));
					final Map<String, IConfigExpressionAnalysisServices.CfgInclusion> inputDetailedResult = new HashMap<String, IConfigExpressionAnalysisServices.CfgInclusion>(allCORelPIDList.size());

					final Map<String, String> relPIDToCompiledBinary = getCompiledBinaries(context, allCORelPIDList);
					final List<String> sharedRelPIDList = new ArrayList<String>();
					final List<String> includedRelPIDList = new ArrayList<String>();
					// Relationships without a compiled form are taken out before evaluation, so
					// only filtered ones are sent to isFilterIncludedIn.
					relPIDToCompiledBinary.forEach((relPID, filterCompiledBinary) -> {
						if(isNullOrEmpty(filterCompiledBinary)) sharedRelPIDList.add(relPID); // consider CO with no filter as including everything, and always shared
					});
					for(final String relPID : sharedRelPIDList) {
						relPIDToCompiledBinary.remove(relPID);
					}
					
					ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary size=" + relPIDToCompiledBinary.size());
					ConfigTrace.Trace(_loggerName, "default sharedRelPIDs=" + sharedRelPIDList);
					ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary=" + relPIDToCompiledBinary);
					ConfigTrace.Trace(_loggerName, "sFilterCompiledBinary=" + filter + "\t"+ "relPIDToCompiledBinary=" + relPIDToCompiledBinary);

					if(relPIDToCompiledBinary.size() > 0) {
						startTime = System.currentTimeMillis();
						final IConfigExpressionAnalysisServices.CfgInclusionResult includedResult = expressionAnalysisService.isFilterIncludedIn(filter, relPIDToCompiledBinary, inputDetailedResult);
						ConfigTrace.Trace(_loggerName, "getSharedFOs - isFilterIncludeIn end time: " + (System.currentTimeMillis() - startTime));
						ConfigTrace.Trace(_loggerName, "includedResult=" + includedResult);
						ConfigTrace.Trace(_loggerName, "relPIDToDetailedResult=" + inputDetailedResult);

						// When evaluation does not succeed, only the unfiltered relationships
						// count as shared.
						if(IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult) { // Retrieve the set of COs that matched
							// Only relationships whose detailed result is Cfg_Included are added
							// to the shared list.
							includedRelPIDList.addAll((List<String>)inputDetailedResult.keySet().stream().filter(key -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == inputDetailedResult.get(key)).collect(Collectors.toList()));
							ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included size=" + includedRelPIDList.size());
							ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included=" + includedRelPIDList);
							sharedRelPIDList.addAll(includedRelPIDList);
						}else {
							ConfigTrace.Trace(_loggerName, "isFilterIncludedIn failed to evaluate");
						}
					}
					if(sharedRelPIDList.size() > 0) {

						startTime = System.currentTimeMillis();
						// remove any Context filter entries that is not in CO list for top product
						// i.e. match any filters that is not in shared list
						for(final String key : allCORelPIDList) {
							// Every relationship not shared is removed from the list of the key it
							// came from, e.g. r3 from B's list.
							if(!sharedRelPIDList.contains(key)) {
								cfMap.get(relPIDToContextFilterMap.get(key)).remove(key);
							}
						}
						ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove not shared rels - end time: " + (System.currentTimeMillis() - startTime));

						// Keys whose lists are now empty are removed next, e.g. B once r3 is gone.
						startTime = System.currentTimeMillis();
						// Remove any context filter that has no CO after the above filter
						cfMap.keySet().removeIf(key -> cfMap.get(key).size() < 1);
						ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove empty CFs - end time: " + (System.currentTimeMillis() - startTime));
						ConfigTrace.Trace(_loggerName, "After remove CF without COs - size=" + cfMap.size() + " \t contents=" + cfMap);

					}else { // no shared filters, remove all context filters and COs
						ConfigTrace.Trace(_loggerName, "Nothing is shared / common. Clear map contents");
						cfMap.clear();
					}
				}
			}
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
	}

	/**
	 * Obtain the list of PIDs of the Model from given list of manufacturing plan.
	 * 
	 * @param context Context
	 * @param compiledFilter Compiled Binary for manuf plan filter
	 * @param oXMLFilterExpr StringBuilder XML Filter expression to append to
	 * @return productPIDList List of Product pids
	 * @throws FrameworkException Exception
	 */
	private List<String> getModelVersionsFromMPList(
	    final Context context,
	    final String compiledFilter,
	    final StringBuilder oXMLFilterExpr
	) throws FrameworkException {
		// Returns the product versions associated with the manufacturing plans whose effectivity
		// intersects compiledFilter, and writes a ProductRevision filter for them into
		// oXMLFilterExpr. The model's non-Obsolete plans are tested one by one against an
		// expression context built from this model with only manufacturing-plan criteria; the
		// AssociatedManufacturingPlans from-side ids of matching plans are collected without
		// duplicates. Returns null, not an empty list, when the model has no physical id, no plan
		// matches or no versions are found.
		ConfigTrace.TraceIn(_loggerName, "getModelVersionsFromMPList");
		
		List<String> productPIDList = null;
        boolean toTrx = false;
		
		try {
			final long startTime = System.currentTimeMillis();
			// A transaction is opened here; it is committed on success and on the early returns,
			// and aborted on failure.
			ContextUtil.startTransaction(context, false);
			final ManufacturingPlan manufacturingPlan = new ManufacturingPlan();
			toTrx = true;
			String oid = "";
			String relID = "";
			final List<String> mpPIDList = new ArrayList<String>();

			final String associatedManufacturingPlans = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
			ConfigTrace.Trace(_loggerName, "Entering getModelVersionsFromMPList=" + getObjectId(context));
			final String modelPID = getInfo(context, "physicalid");

			// The transaction is committed before each early return so none stays open.
			if (isNullOrEmpty(modelPID)) {
				ContextUtil.commitTransaction(context);
				return productPIDList;
			}

			// Get Expression Analysis Services
			final Model model = new Model(modelPID);
			final BrowseServiceCommon browseServiceCommon = new BrowseServiceCommon();
			final Set<String> productsLevelPIDSet = new HashSet<String>();
			final String XSDPath = ConfigExpressionXMLServices.getXSDPath(context);
			final IConfigExpressionAnalysisServices AnalysisExpressionService = ConfigServicesToolbox.getExpressionAnalysisServices(XSDPath);
			
			// Build Expression Context
			final ConfigDictionaryServices configDictionary = new ConfigDictionaryServices();
			final List<ConfigDictionaryServices.CriteriaTypes> oCriteriaTypeList = new ArrayList<ConfigDictionaryServices.CriteriaTypes>();
			oCriteriaTypeList.add(ConfigDictionaryServices.CriteriaTypes.CFG_CRITERIA_MANUF_PLAN);
			// Only manufacturing-plan criteria are included in the expression context used to
			// compile plan effectivities.
			configDictionary.setIncludeCriteriaTypes(context, oCriteriaTypeList);

			final boolean decoupled = isDecouplingEnabled(context);
			final IConfigExpressionServices.CfgDomain domain = (decoupled) ? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION : IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
			final IConfigExpressionServices expressionService = ConfigServicesToolbox.getExpressionServices(context, XSDPath, decoupled);
			final IConfigExpressionServices.ExpressionContext expressionContext = configDictionary.generateExpressionContextFromModels(context, new StringList(modelPID));
			String mpPID = null;
			int mpCount = 0;

			// The model's plans, excluding Obsolete ones by literal state name, are each tested
			// separately.
			final MapList mlMPList = getManufacturingPlans(context, null, null, "(current != \"Obsolete\")", "");
			mpCount = mlMPList.size();
			ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList size and mlMPList=" + mpCount + " :- " + mlMPList);

			//Filter the MP(s) that falls under model context 
			for (int count = 0; count < mpCount; count++) {
				final Map<?, ?> mpMap = (Map<?, ?>) mlMPList.get(count);
				mpPID = (String) mpMap.get("physicalid");
				
				// Each plan's XML effectivity is built for this model and compiled against that
				// context before the intersection test.
				String sCompiledFilter = manufacturingPlan.buildXMLEffectivityExpression(context, modelPID, mpPID);
				sCompiledFilter = browseServiceCommon.getEffectivityCompiledBinary(context, sCompiledFilter, expressionContext, expressionService);

				final boolean isIntersect = AnalysisExpressionService.isIntersect(compiledFilter, sCompiledFilter, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT);
				if (isIntersect) {
					mpPIDList.add(mpPID);
				}
			}

			if (mpPIDList.isEmpty()) {
				ContextUtil.commitTransaction(context);
				return productPIDList;
			}

			final String mpPIDVector[] = (String[]) mpPIDList.toArray(new String[mpPIDList.size()]);
			final String sSelectLevelProductPID = "to[" + associatedManufacturingPlans + "].from.physicalid";
			final String sSelectLevelProductName = "to[" + associatedManufacturingPlans + "].from.name";
			final String sSelectLevelProductRevision = "to[" + associatedManufacturingPlans + "].from.revision";

			final StringList selectionList = new StringList(sSelectLevelProductPID);
			selectionList.add(sSelectLevelProductName);
			selectionList.add(sSelectLevelProductRevision);
			// One select call reads the from-side physical id, name and revision of every
			// AssociatedManufacturingPlans link of the matching plans; a plan can yield several
			// versions.
			final BusinessObjectWithSelectList objectWithSelectList = BusinessObject.getSelectBusinessObjectData(context, mpPIDVector, selectionList);
			final int size = objectWithSelectList.size();
			
			for (int count = 0; count < size; count++) {
				final BusinessObjectWithSelect busObjWithSelect = (BusinessObjectWithSelect) objectWithSelectList.elementAt(count);
				final StringList productLevelPIDList = busObjWithSelect.getSelectDataList(sSelectLevelProductPID);

				if (null != productLevelPIDList && productLevelPIDList.size() > 0) {
					productsLevelPIDSet.addAll(productLevelPIDList);
				}
			}

			if(productsLevelPIDSet.size() > 0) {
				// A HashSet keeps no order, so which id ends up first in the returned list, the
				// one getSharedFOs expands, follows the set's iteration order.
				productPIDList = productsLevelPIDSet.stream().collect(Collectors.toList());
				ConfigTrace.Trace(_loggerName, "productPIDList=" + productPIDList);

				//Build XML Filter Expression for obtained MV
				buildMVXMLFilterExprFromMPs(context, objectWithSelectList, oXMLFilterExpr);
				ConfigTrace.Trace(_loggerName, "oXmlFilterExpr=" + oXMLFilterExpr.toString());
			}
			ContextUtil.commitTransaction(context);
		} catch (final Exception e) {
			if(toTrx)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(_loggerName, "productPIDList to return=" + productPIDList);
		ConfigTrace.TraceOut(_loggerName);
		return productPIDList;
	}
	
	/**
	 * Build XML Filter Expression for the MV get from the list of manufacturing plan.
	 * 
	 * @param context Context context
	 * @param objectWithSelectList Manufacturing plans with their product-level selections
	 * @param oXMLFilterExpr StringBuilder XML Filter expression to append to.
	 * @throws FrameworkException Exception
	 */
	private void buildMVXMLFilterExprFromMPs(
	    final Context context,
	    final BusinessObjectWithSelectList objectWithSelectList,
	    final StringBuilder oXMLFilterExpr
	) throws FrameworkException {
		// Writes one TreeSeries block of type ProductState with a Single Name/Revision element for
		// every product version linked to each plan, then wraps all blocks in the fixed
		// CfgFilterExpression header and footer naming the model. The model name is read once,
		// from the first version found, through getModelDetails. Versions P1 A and P2 B give
		// <TreeSeries ...><Single Name="P1" Revision="A"/></TreeSeries> and a like block for P2
		// inside one header and footer. Nothing is written when no plan has versions.
		if(null != objectWithSelectList && objectWithSelectList.size() >= 1) {
			try {
				final int size = objectWithSelectList.size();

				StringList productLevelNameList = null;
				StringList productLevelPIDList = null;
				StringList productLevelRevisionList = null;
				String modelHolderName = null;
				String sTreeSeriesPrefix = null;
				String sTreeSeriesSuffix = null;
				String headerXmlExp = null;
				String footerXmlExp = null;
				int count = 0;
				int sizeCnt = 0;
				final String associatedManufacturingPlans = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
				final String productLevelInterfacePIDRelationship = "to[" + associatedManufacturingPlans + "].from.physicalid";
				final String productLevelInterfaceNameRelationship = "to[" + associatedManufacturingPlans + "].from.name";
				final String productLevelInterfaceRevisionRelationship = "to[" + associatedManufacturingPlans + "].from.revision";

				for (int i = 0; i < size; i++) {
					final BusinessObjectWithSelect busObjWithSelect = (BusinessObjectWithSelect) objectWithSelectList.elementAt(i);
					productLevelPIDList = busObjWithSelect.getSelectDataList(productLevelInterfacePIDRelationship);
					productLevelNameList = busObjWithSelect.getSelectDataList(productLevelInterfaceNameRelationship);
					productLevelRevisionList = busObjWithSelect.getSelectDataList(productLevelInterfaceRevisionRelationship);

					// A plan with no linked version writes nothing; the three select lists are
					// read in parallel, index count naming the same version in each.
					if (null != productLevelPIDList && productLevelPIDList.size() > 0) {
						if (null == modelHolderName) {
							String modelPID = (String) productLevelPIDList.get(0);
							final Product objPrdt = new Product(modelPID);

							final StringList selectStmts = new StringList("name");
							final Map<?, ?> productMap = objPrdt.getModelDetails(context, selectStmts);
							modelHolderName = (String) productMap.get("name");
							headerXmlExp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + modelHolderName + "\">";
							footerXmlExp = "</Context></FilterSelection></CfgFilterExpression>";
							sTreeSeriesPrefix = "<TreeSeries Type=\"ProductState\" Name=\"" + modelHolderName + "\">";
							sTreeSeriesSuffix = "</TreeSeries>";
						}

						sizeCnt = productLevelPIDList.size();
						for (count = 0; count < sizeCnt; count++) {
							oXMLFilterExpr.append(sTreeSeriesPrefix);
							oXMLFilterExpr.append("<Single Name=\"");
							oXMLFilterExpr.append(((String) productLevelNameList.get(count)));
							oXMLFilterExpr.append("\" Revision=\"");
							oXMLFilterExpr.append(((String) productLevelRevisionList.get(count)));
							oXMLFilterExpr.append("\"/>");
							oXMLFilterExpr.append(sTreeSeriesSuffix);
						}
					}
				}

	 			// The header is inserted at position 0 after the blocks are written, because the
	 			// model name is known only once the first version has been read.
	 			if (oXMLFilterExpr.length() > 0) {
	    			oXMLFilterExpr.append(footerXmlExp);
	    			oXMLFilterExpr.insert(0, headerXmlExp);
	    			ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList - oXmlFilterExp=" + oXMLFilterExpr.toString());
	    		}
			} catch (final Exception e) {
				throw new FrameworkException(e);
			}
		}
	}

	/**
	 * Build the XML Filter for MV(s)
	 * 
	 * @param modelName String Model Name
	 * @param topOpenMVList MapList List of top "not frozen" MVs
	 * @return XML Filter Expression for the top MVs
	 * @throws FrameworkException Exception
	 */
	private String buildXMLFilterExprForTopNonfrozenMVs(
	    final String modelName,
	    final MapList topOpenMVList
	) throws FrameworkException {
		// Builds a filter selecting each given version as the root of its own tree: per version a
		// ProductState TreeSeries holding a Tree with a Root Name/Revision element, all wrapped in
		// the header and footer naming the model. A null or empty list returns "".
		ConfigTrace.TraceIn(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs");
		ConfigTrace.Trace(_loggerName, "Model Name="+modelName+" \t topOpenMVList="+topOpenMVList);
		
		if(null != topOpenMVList && topOpenMVList.size() >= 1) {
			String returnValue = null;
			final StringBuilder oXMLFilterExpr = new StringBuilder(500);
			try {
				final int size = topOpenMVList.size();
				String sTreeSeriesPrefix = null;
				String sTreeSeriesSuffix = null;
				String sTreePrefix = null;
				String sTreeSuffix = null;
				String sRootPrefix = null;
				String sRootName = null;
				String sRootRevision = null;
				String headerXmlExp = null;
				String footerXmlExp = null;
				headerXmlExp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + modelName + "\">";
				footerXmlExp = "</Context></FilterSelection></CfgFilterExpression>";
				sTreeSeriesPrefix = "<TreeSeries Type=\"ProductState\" Name=\"" + modelName + "\">";
				sTreeSeriesSuffix = "</TreeSeries>";
				sTreePrefix = "<Tree>";
				sTreeSuffix = "</Tree>";				
				sRootPrefix = "<Root Name=\"";

				for (int i = 0; i < size; i++) {
					final Map<?, ?> mpMap = (Map<?, ?>) topOpenMVList.get(i);
					sRootName = (String) mpMap.get("name");
					sRootRevision = (String) mpMap.get("revision");

					// Each version gets its own block, so MV1 at revision A gives <TreeSeries
					// ...><Tree><Root Name="MV1" Revision="A"/></Tree></TreeSeries>.
					oXMLFilterExpr.append(sTreeSeriesPrefix);
					oXMLFilterExpr.append(sTreePrefix);
					oXMLFilterExpr.append(sRootPrefix);
					oXMLFilterExpr.append(sRootName);
					oXMLFilterExpr.append("\" Revision=\"");
					oXMLFilterExpr.append(sRootRevision);
					oXMLFilterExpr.append("\"/>");
					oXMLFilterExpr.append(sTreeSuffix);
					oXMLFilterExpr.append(sTreeSeriesSuffix);
				}
				if (oXMLFilterExpr.length() > 0) {
	    			oXMLFilterExpr.append(footerXmlExp);
	    			oXMLFilterExpr.insert(0, headerXmlExp);
	    			ConfigTrace.Trace(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs - oXmlFilterExp=" + oXMLFilterExpr.toString());
	    			returnValue = oXMLFilterExpr.toString();
	    		}
			} catch (final Exception e) {
				throw new FrameworkException(e);
			}
			ConfigTrace.TraceOut(_loggerName);
			return returnValue;
		}
		return "";
	}
	
	/**
	 * Retrieves all the Manufacturing Plans for this Managed.
	 * 
	 * @param context Context
	 * @param objSelect Object Selects
	 * @param relSelect Relationship Selects
	 * @param objWhere Object Where clause
	 * @param relWhere Relationship Where clause
	 * @return The MapList of Manufacturing Plans
	 * @throws FrameworkException Exception
	 */
	private MapList getManufacturingPlans(
	    final Context context,
	    StringList objSelect,
	    StringList relSelect,
	    final String objWhere,
	    final String relWhere
	) throws FrameworkException {
		// Finds the object linked to this model over SeriesMaster and lists the Manufacturing Plan
		// objects one level below it over ManagedRoot or ManagedSeries, with the given where
		// clauses; empty selects fall back to the basic ones.
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlans");
		MapList retMapList = null;

		try {
			if (objSelect == null || objSelect.size() == 0) {
				objSelect = getBasicObjectSelects(context);
			}
			if (relSelect == null || relSelect.size() == 0) {
				relSelect = getBasicRelSelects(context);
			}
			final int recurse = 1;
			final int limit = 0;

			final StringBuffer roleConnected = new StringBuffer();
			roleConnected.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot"));
			roleConnected.append(',');
			roleConnected.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedSeries"));

			// getInfo gives the id of the object linked to this model over SeriesMaster; the plans
			// hang under that object, not under the model.
			final DomainObject eObj = DomainObject.newInstance(context, getInfo(context, "to[" + PropertyUtil.getSchemaProperty(context,
			    "relationship_SeriesMaster") + "].from.id"));
			retMapList = eObj.getRelatedObjects(context, roleConnected.toString(), PropertyUtil.getSchemaProperty(context,
										    "type_ManufacturingPlan"), objSelect, relSelect, false, true, (short) recurse, objWhere,
										    relWhere, limit);
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
		return retMapList;
	}


	/**
	 * Rewrites an expand result made of name/value pairs and path arrays into a comma-separated
	 * list of feature JSON objects with sorted options. A did value starts a new object buffer;
	 * later values append fields to it, the physicalid value opening it with {"id". A path whose
	 * third entry is a kept feature groups options under it, and a five-entry path adds the option
	 * formed from the object at index 4 plus the connection at index 3.
	 */
	public String jsonConvert(Context context, String minimalVPLMReturnResult, Map<String,List<String>> featureOptions) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvert");
		long begin = System.currentTimeMillis();
		JsonParser jsonParser;
		JsonParser.Event event;
		String jsonKey = null;
		String name = null;
		String value = null;
		String physicalId = null;
		List<String> pathes = null;
		Map<String, StringBuilder> contents = new HashMap<String, StringBuilder>() ;

		if(null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		int isSpecEnhanced = 0;
		int isParentRel = 0;
		int isOption = 0;
		boolean inValue = false;
		boolean inPath = false;
		int state3 = 0;
		int state4 = 0;
		int state5 = 0;

		String lastPathFeature = null;
		String displayValue = null;
		String sequenceOrder = null;

		String policy = "";

		// The output buffer starts at the input's length as a size hint.
		int initial_size = null != minimalVPLMReturnResult ? minimalVPLMReturnResult.length() : 0;

		StringBuilder result = new StringBuilder(initial_size);
		StringBuilder content = null;
		Map<String, String> displayValues = new HashMap<String, String>();
		Map<String, String> sequenceOrders = new HashMap<String, String>();
		List<String> idList = new ArrayList<String>();
		// allIds holds the requested feature ids plus the connection ids listed under them;
		// connections and features are kept only when their physical id is there, and every other
		// object is kept.
		List<String> allIds = new ArrayList<String>(featureOptions.keySet());
		int size = featureOptions.size();
		for(String key : featureOptions.keySet()){
			allIds.addAll(featureOptions.get(key));
		}
		MapList pathMapList = new MapList();

		long start = System.currentTimeMillis();

		jsonParser = getJsonParserFromJsonString(minimalVPLMReturnResult);


		System.out.println("jsonconvert - Load jsoninput: "+(System.currentTimeMillis()-start));

		start = System.currentTimeMillis();

		BrowseServiceCommon cSV = new BrowseServiceCommon();
		String type_Variant =  PropertyUtil.getSchemaProperty(context, "type_Variant");
		String type_VariabilityGroup =  PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
		while (jsonParser.hasNext()) {
			event = jsonParser.next();

			switch(event) {
				case KEY_NAME :
					jsonKey = jsonParser.getString();
					// Set a flag to know that we are currently processing the values for the specified key
					// They will be explored only afterwards
					inValue = jsonKey.equals("value");
					inPath = jsonKey.equals("path");
					if(inPath){
						pathes = new ArrayList<String>();
					}

					break;
				case VALUE_STRING :
				case VALUE_NUMBER :
					String tmp = jsonParser.getString();
					// A name value picks which field the next value fills, so each name must
					// precede its value.
					if("name".equals(jsonKey)){
						name = tmp;
					}
					else if(inValue){
						value = tmp;
					}
					else if(inPath){
						pathes.add(tmp);
					}
					if(inValue){
						switch(name) {
							case "did" :
								// did starts a new object and a fresh buffer; until the next did,
								// values append to the current buffer.
								physicalId = value;
								content = new StringBuilder();
								break;
							case "taxonomies" :
								// taxonomies sets the connection and feature flags used when
								// physicalid arrives; isOption is cleared at each array end.
								isParentRel = value.indexOf("reltypes/CONFIGURATION STRUCTURES/") >= 0 ? 1 : 0;
								isOption = value.indexOf("types/CONFIGURATION FEATURES/Configuration Feature") >= 0 ? 1 : 0;
								break;
							case "logicalid" :
								if(isParentRel == 1)
									content.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(value).append("\"");
								else
									content.append(", \"").append("logicalId").append("\": \"lid:").append(value).append("\"");
								break;

							// Field order matters: the {"id" opener is written when physicalid
							// arrives, so the input must deliver physicalid before logicalid,
							// type, label and the other appended fields of the same object. A
							// connection writes only parentRelId and parentRelLogicalId, which
							// later follow its option's object text.
							case "physicalid" :
								if(isParentRel == 1){
									content.append(", \"").append("parentRelId").append("\": \"pid:").append(value).append("\"");
									if(null != physicalId && allIds.contains(value)){
										idList.add(physicalId);
									}
									// a parent relationship gets no own id entry
									break;
								}
								else if(isOption == 1){
									if(null != physicalId && allIds.contains(value)){
										idList.add(physicalId);	
									}
								}
								else{
									idList.add(physicalId);
								}
								content.append("{\"id\": \"pid:").append(value).append("\"");
								break;

							case "policy" :
								policy = value;
								break;

							case "type"     :
								// type writes the symbolic name, the original type and its
								// localized name, plus featureType for Variant and
								// VariabilityGroup kinds.
								content.append(", \"").append("type").append("\": \"").append(getSymbolicNameWOPrefix(context, value)).append("\"");
								content.append(", \"").append("type_Original").append("\": \"").append(value).append("\"");
								content.append(", \"").append("type_NLS").append("\": \"").append(getNLSType(context,value)).append("\"");
								if(cSV.isKindOfFeatureType(context, value, type_Variant)){
									content.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
								}else if(cSV.isKindOfFeatureType(context, value, type_VariabilityGroup)){
									content.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
								}
								break;
							case "label" :
							case "LABEL" :
								content.append(", \"").append("displayValue").append("\": \"").append(_jsEncoder.escapeJSONString(value)).append("\"");
								displayValue = _jsEncoder.escapeJSONString(value);
								break;
							case "originated" :
								// Dates are reformatted through formatDate with its third flag
								// set; description and labels are escaped.
								content.append(", \"").append("originated").append("\": \"").append(formatDate(context,value,true)).append("\"");
								break;
							case "description" :
								content.append(", \"").append("description").append("\": \"").append(_jsEncoder.escapeJSONString(value)).append("\"");
								break;

							case "config.DefaultSelection" :
								content.append(", \"").append("default").append("\": \"").append(value).append("\"");
								break;
							case "config.ConfigurationSelectionCriteria" :
								content.append(", \"").append("selectionCriteria").append("\": \"").append(value).append("\"");
								break;
							case "config.SequenceOrder" :
								content.append(", \"").append("sequenceOrder").append("\": \"").append(value).append("\"");
								sequenceOrder = value;
								break;
							case "ConfigurationSelectionType" :
								content.append(", \"").append("selectionType").append("\": \"").append(value).append("\"");
								break;
							case "current" :
								content.append(", \"").append("current").append("\": \"").append(value).append("\"");
								// current_NLS uses the policy value seen last, so policy must come
								// before current.
								content.append(", \"").append("current_NLS").append("\": \"").append(getNLSCurrent(context,policy,value)).append("\"");
								break;

							default :
								// Any other name is written as a field with its raw value.
								if(name != null && value != null)
									content.append(", \"").append(name).append("\": \"").append(value).append("\"");
						}
					}
					break;
				// At an array end the current object, if kept, is stored with its display value
				// and sequence order, and a finished path is processed. In a path [root, x, F, R,
				// O], F is the feature and R the connection to option O; the option text is O's
				// object followed by R's fields and a closing brace. When F differs from the
				// previous path feature, the previous feature's options are flushed into the
				// result.
				case END_ARRAY :
					if(null!= physicalId && idList.contains(physicalId)){
						contents.put(physicalId, content);
						displayValues.put(physicalId, displayValue);
						sequenceOrders.put(physicalId, sequenceOrder);
						physicalId = null;
					}
					if(inPath){
						int size_pathes = pathes.size();
						// More than three path entries means the path reaches a feature at index
						// 2; exactly five means it also reaches an option.
						boolean hasVariant = size_pathes >3;
						boolean hasOption = size_pathes ==5;
						if(hasVariant){
							String pathFeature = pathes.get(2);
							if(idList.contains(pathFeature)){
								int size_featOption = pathMapList.size();
								boolean same = true;
								if(!pathFeature.equals(lastPathFeature)){
									ConfigTrace.Trace(_loggerName, "last path feature="+lastPathFeature);
									ConfigTrace.Trace(_loggerName, "new path feature="+pathFeature);
									if(size_featOption>0){
										if(result.length()>0)
											result.append(", ");
										// contents.get(lastPathFeature) is the previous feature's
										// buffer, closed here with its options.
										result.append(getDicoFeatureContents(pathMapList, contents.get(lastPathFeature)));
										pathMapList.clear();
									}
									lastPathFeature = pathFeature;
								}
							}
						}
						if(hasOption && idList.contains(pathes.get(3))){
							StringBuilder option = new StringBuilder(500);
							Map<String, String> map = new HashMap<String, String>();
							map.put("displayValue", displayValues.get(pathes.get(4)));
							map.put("sequenceOrder", sequenceOrders.get(pathes.get(3)));
							option.append(contents.get(pathes.get(4))).append(contents.get(pathes.get(3))).append("}");
							map.put("value", option.toString());
							pathMapList.add(map);
						}
						inPath = false;
					}
					isOption = 0;
				case START_ARRAY:
					break;

				default :
					break;
			}
		}

		// The last feature's options are flushed after the stream ends, since no later feature
		// change triggers it.
		if(pathMapList.size()>0 && null != lastPathFeature){
			if(result.length()>0)
				result.append(",");
			String featContent = getDicoFeatureContents(pathMapList,contents.get(lastPathFeature));
			ConfigTrace.Trace(_loggerName, "last feature content="+featContent);
			result.append(featContent);
		}

		System.out.println("jsonconvert - Completed Parsing: "+(System.currentTimeMillis()-start));

		ConfigTrace.Trace(_loggerName, "Browsing - jsonConvert from given evolution filter - end time: " + (System.currentTimeMillis() - begin));
		ConfigTrace.TraceOut(_loggerName);

		return result.toString();
	}

	/**
	 * Variant of jsonConvert for the format where each object's fields are plain keys: resourceid
	 * starts an object buffer, taxonomies writes its opening and decides whether it is kept, and
	 * Path arrays drive the grouping as in jsonConvert. Objects are stored at array or object
	 * ends.
	 */
	public String jsonConvert2(Context context, String minimalVPLMReturnResult, Map<String,List<String>> featureOptions) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvert2");
		long begin = System.currentTimeMillis();
		JsonParser jsonParser;
		JsonParser.Event event;
		String jsonKey = null;
		String resourceId = null;
		List<String> pathes = null;
		Map<String, StringBuilder> contents = new HashMap<String, StringBuilder>() ;

		if(null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		int isSpecEnhanced = 0;
		int isParentRel = 0;
		int isOption = 0;
		boolean inPath = false;

		int state3 = 0;
		int state4 = 0;
		int state5 = 0;
		int state6 = 0;
		String lastPathFeature = null;
		String displayValue = null;
		String label = null;

		String policy = "";

		int initial_size = null != minimalVPLMReturnResult ? minimalVPLMReturnResult.length() : 0;

		StringBuilder result = new StringBuilder(initial_size);
		StringBuilder content = null;
		Map<String, String> displayValues = new HashMap<String, String>();
		Map<String, String> sequenceOrders = new HashMap<String, String>();

		List<String> altActList = new ArrayList<String>();
		List<String> allIds = new ArrayList<String>(featureOptions.keySet());
		List<String> featureFoundList = new ArrayList<String>();

		for(String key : featureOptions.keySet()){
			allIds.addAll(featureOptions.get(key));
		}

		ConfigTrace.Trace(_loggerName, "feature size="+featureOptions.size());
		ConfigTrace.Trace(_loggerName, "foList="+allIds);

		MapList allOptionMapList = new MapList();

		long start = System.currentTimeMillis();

		jsonParser = getJsonParserFromJsonString(minimalVPLMReturnResult);

		System.out.println("jsonconvert - Load jsoninput: "+(System.currentTimeMillis()-start));

		start = System.currentTimeMillis();

		BrowseServiceCommon cSV = new BrowseServiceCommon();
		String type_Variant =  PropertyUtil.getSchemaProperty(context, "type_Variant");
		String type_VariabilityGroup =  PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
		while (jsonParser.hasNext()) {
			event = jsonParser.next();
			
			switch(event) {
				case KEY_NAME :
					jsonKey = jsonParser.getString();

					// Only the capitalised key Path starts path collection in this format.
					inPath = jsonKey.equals("Path");
					if(inPath){
						pathes = new ArrayList<String>();
					}
					break;
				case VALUE_STRING :
				case VALUE_NUMBER :
					String tmp = jsonParser.getString();
					ConfigTrace.Trace(_loggerName, "keyname="+jsonKey+"; keyvalue="+tmp);
					if(inPath)
					{
						pathes.add(tmp);
					}
					else
					{
						// Each key names its own field here, so no separate name/value pairing is
						// needed.
						switch(jsonKey) {
							case "resourceid" :
								resourceId = tmp;
								content = new StringBuilder();
								break;
							case "taxonomies" :
								// A connection is kept when its id is requested, a feature when
								// its id is requested, and every Configuration Option object is
								// kept; other objects still get a buffer but are not stored.
								isParentRel = tmp.indexOf("reltypes/CONFIGURATION STRUCTURES/") >= 0 ? 1 : 0;
								isOption = tmp.indexOf("types/CONFIGURATION FEATURES/Configuration Feature") >= 0 ? 1 : 0;
								
								if(isParentRel == 1) {
									content.append(", \"").append("parentRelId").append("\": \"pid:").append(resourceId).append("\"");

									if(null != resourceId && allIds.contains(resourceId)){
										altActList.add(resourceId);
									}
									// a parent relationship gets no own id entry
									break;
								} else if(isOption == 1){
									if(null != resourceId && allIds.contains(resourceId)){
										featureFoundList.add(resourceId);
										altActList.add(resourceId);
									}
								} else {
									if(tmp.indexOf("types/CONFIGURATION FEATURES/Configuration Option") >= 0){
										altActList.add(resourceId);
                                }
                                }
								// Non-connection objects open with {"id" here, so resourceid must
								// come before taxonomies and taxonomies before any other field.
								content.append("{\"id\": \"pid:").append(resourceId).append("\"");
								break;
							case "logicalid" :
								if(isParentRel == 1)
									content.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(tmp).append("\"");
								else
									content.append(", \"").append("logicalId").append("\": \"lid:").append(tmp).append("\"");
								break;
							case "policy" :
								policy = tmp;
								break;
							case "type"     :
								content.append(", \"").append("type").append("\": \"").append(getSymbolicNameWOPrefix(context, tmp)).append("\"");
								content.append(", \"").append("type_Original").append("\": \"").append(tmp).append("\"");
								content.append(", \"").append("type_NLS").append("\": \"").append(getNLSType(context,tmp)).append("\"");	
								if(cSV.isKindOfFeatureType(context, tmp, type_Variant)){
									content.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
								}else if(cSV.isKindOfFeatureType(context, tmp, type_VariabilityGroup)){
									content.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
								}  
								break;
							case "label" :
							case "LABEL" :
								content.append(", \"").append("displayValue").append("\": \"").append(_jsEncoder.escapeJSONString(tmp)).append("\"");
								displayValue = _jsEncoder.escapeJSONString(tmp);
								break;
							case "description" :
								content.append(", \"").append("description").append("\": \"").append(_jsEncoder.escapeJSONString(tmp)).append("\"");
								break;

							case "config.DefaultSelection" :
								content.append(", \"").append("default").append("\": \"").append(tmp).append("\"");
								break;
							case "config.ConfigurationSelectionCriteria" :
								content.append(", \"").append("selectionCriteria").append("\": \"").append(tmp).append("\"");
								break;
							case "config.SequenceOrder" :
								content.append(", \"").append("sequenceOrder").append("\": \"").append(tmp).append("\"");
								label = tmp;
								break;
							case "ConfigurationSelectionType" :
								content.append(", \"").append("selectionType").append("\": \"").append(tmp).append("\"");
								break;
							case "current" :
								content.append(", \"").append("current").append("\": \"").append(tmp).append("\"");
								// current_NLS reads the policy seen last for this object.
								content.append(", \"").append("current_NLS").append("\": \"").append(getNLSCurrent(context,policy,tmp)).append("\"");
								break;
							case "originated" :
								content.append(", \"").append("originated").append("\": \"").append(tmp).append("\"");
								break;

							default :
								if(content != null && jsonKey!= null && tmp != null)
									content.append(", \"").append(jsonKey).append("\": \"").append(tmp).append("\"");
						}
					}
					break;
				case END_ARRAY :
				case END_OBJECT :
					// Kept objects are stored at array and object ends, so the last object before
					// a Path array is stored before the path is processed.
					if(null!= resourceId && altActList.contains(resourceId)){
						contents.put(resourceId, content);
						displayValues.put(resourceId, displayValue);
						sequenceOrders.put(resourceId, label);
						resourceId = null;
					}
					if(inPath){
						ConfigTrace.Trace(_loggerName, "pathes="+pathes);
						int size = pathes.size();
						boolean hasVariant = size > 3;
						boolean hasOption = size == 5;

						ConfigTrace.Trace(_loggerName, "hasVariant="+hasVariant);
						if(hasVariant){
							String pathFeature = pathes.get(2);
							ConfigTrace.Trace(_loggerName, "outputFOSet.contains(pathFeature)="+altActList.contains(pathFeature));
							if(altActList.contains(pathFeature)){
								int size_featOption = allOptionMapList.size();
								boolean same = true;
								//현재feature에 포함된 option 리스트가 다 정리되면 결과에 포함
								if(!pathFeature.equals(lastPathFeature)){
									ConfigTrace.Trace(_loggerName, "last path feature="+lastPathFeature);
									ConfigTrace.Trace(_loggerName, "new path feature="+pathFeature);
									if(size_featOption>0){
										if(result.length()>0)
											result.append(", ");
										result.append(getDicoFeatureContents(allOptionMapList, contents.get(lastPathFeature)));
										allOptionMapList.clear();
									}
									lastPathFeature = pathFeature;
								}
							}
						}
						if(hasOption){
							ConfigTrace.Trace(_loggerName, "hasOption="+hasOption+"; outputFOSet.contains(pathes.get(3)="+altActList.contains(pathes.get(3)));
						}
						if(hasOption && altActList.contains(pathes.get(3))){
							StringBuilder option = new StringBuilder(500);
							Map<String, String> map = new HashMap<String, String>();
							map.put("displayValue", displayValues.get(pathes.get(4)));
							map.put("sequenceOrder", sequenceOrders.get(pathes.get(3)));
							option.append(contents.get(pathes.get(4))).append(contents.get(pathes.get(3))).append("}");
							map.put("value", option.toString());
							allOptionMapList.add(map);
						}
						inPath = false;
					}
					isOption = 0;
				case START_ARRAY:
					break;

				default :
					break;
			}
		}

		if(allOptionMapList.size()>0 && null != lastPathFeature){
			if(result.length()>0)
				result.append(",");
			String featContent = getDicoFeatureContents(allOptionMapList,contents.get(lastPathFeature));
			ConfigTrace.Trace(_loggerName, "last feature content="+featContent);
			result.append(featContent);
		}

		ConfigTrace.Trace(_loggerName, "featureFoundList="+featureFoundList);

		System.out.println("jsonconvert - Completed Parsing: "+(System.currentTimeMillis()-start));


		ConfigTrace.Trace(_loggerName, "Browsing - jsonConvert from given evolution filter - end time: " + (System.currentTimeMillis() - begin));
		ConfigTrace.TraceOut(_loggerName);

		return result.toString();
	}

	// Builds the feature's JSON with its options sorted by sequence order, then by display value
	private String getDicoFeatureContents(MapList allOptionList, StringBuilder contents) throws Exception {
		// Appends "options": [..] and the closing brace to the feature text, so the feature buffer
		// must already be opened with { and not closed; feature text {"id": "pid:F" with options
		// o1 and o2 gives {"id": "pid:F", "options": [o1,o2]}.
		StringBuilder featContent = new StringBuilder(500);

		allOptionList.addSortKey("sequenceOrder", "ascending", "Integer");
		allOptionList.addSortKey("displayValue", "ascending", "String");
		allOptionList.sort();
		featContent.append(contents);
		featContent.append(", \"").append("options").append("\": [");
		int size = allOptionList.size();
		for(int o=0 ; o< size ; o++){
			if(o>0){
				featContent.append(",");
			}
			featContent.append(((Map) allOptionList.get(o)).get("value"));
		}
		featContent.append("]");
		featContent.append("}");
		ConfigTrace.Trace(_loggerName, "feature content sorted="+featContent.toString());
		return featContent.toString();
	}


	/**
	 * Reads an expand result in the name/value/path format and maps, for each five-entry path
	 * whose last object had a physicalid, the physical id of the path's third entry to the
	 * physical ids of its fourth entries, in order of appearance. Path entries are did values
	 * translated through didMap, so path [r, a, F, R, O] adds pid(R) under pid(F).
	 */
	public Map<String, List<String>> getFOMap(String jsonContent) throws Exception{
		ConfigTrace.TraceIn(_loggerName, "getFOMap");

		JsonParser parser = null;
		JsonParser.Event e = null;
		List<String> newFOids = null;
		boolean isNewFO = false;
		boolean isValue = false;
		boolean isPath  =  false;
		String sKey = null;
		String nameValue = null;
		String valueValue = null;
		String did = null;

		ArrayList<String> paths = null;
		List<String> outputFoIds = new ArrayList<String>();
		Map<String, List<String>> foRelMap = new HashMap<String, List<String>>();
		Map<String, String> didMap = new HashMap<String, String>();
		long tick;

		tick = System.currentTimeMillis();
		parser = getJsonParserFromJsonString(jsonContent);
		System.out.println("getFOMap - Load jsoninput: " + (System.currentTimeMillis()-tick));
		tick = System.currentTimeMillis();
		while (parser.hasNext()) {
			e = parser.next();
			// Only five-entry paths are mapped, and only when their last object reached a
			// physicalid, keyed by the translated third entry.
			switch (e) {
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "outputFOSet="+outputFoIds);
				ConfigTrace.Trace(_loggerName, "isPath="+isPath);
				if(null!=did && outputFoIds.contains(did))
					did=null;
				if(isPath) {
					isNewFO=(paths.size()==5)?true:false;
					if(isNewFO) {
						if(outputFoIds.contains(paths.get(4))) {
							String parentRelKey = didMap.get(paths.get(2));
							if(foRelMap.containsKey(parentRelKey)) {
								foRelMap.get(parentRelKey).add(didMap.get(paths.get(3)));
							} else {
								newFOids = new ArrayList<String>();
								newFOids.add(didMap.get(paths.get(3)));
								foRelMap.put(parentRelKey, newFOids);
							}
						}
					}
					isPath = false;
				}
				break;
			case KEY_NAME:
				sKey = parser.getString();
				isValue = "value".equals(sKey);
				isPath = "path".equals(sKey);
				if(isPath) paths = new ArrayList<String>();
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				String sValue = parser.getString();
				if("name".equals(sKey)) {			
					nameValue=sValue;
				} else {

					if(isValue)
						valueValue =  sValue;
					else {
						if(isPath) 
							paths.add(sValue);
					}

					if(isValue) {
						switch(nameValue) {
						case "did":
							did = valueValue;
							break;

						case "physicalid":
							// outputFoIds records each did that reached a physicalid value and
							// didMap translates it; the did must arrive before its physicalid.
							outputFoIds.add(did);
							didMap.put(did, valueValue);
							break;
						}

					}
				}
				break;
			default:
				break;
			}
		}
		System.out.println("getFOMap - Completed Parsing: " + (System.currentTimeMillis()-tick));

		ConfigTrace.TraceOut(_loggerName);
		return foRelMap;
	}

	/**
	 * Same mapping for the resourceid/Path format, where path entries already are physical ids:
	 * each five-entry path whose last entry was seen as a resourceid adds its fourth entry under
	 * its third.
	 */
	public Map<String, List<String>> getFOMap2(String jsonContent) throws Exception{
		ConfigTrace.TraceIn(_loggerName, "getFOMap2");

		JsonParser parser = null;
		JsonParser.Event e = null;
		List<String> newFOids = null;
		boolean isNewFO = false;
		boolean isPath  =  false;
		String sKey = null;
		String did = null;

		ArrayList<String> paths = null;
		List<String> physicalIds = new ArrayList<String>();
		Map<String, List<String>> foRelMap = new HashMap<String, List<String>>();
		long tick;

		tick = System.currentTimeMillis();
		parser = getJsonParserFromJsonString(jsonContent);
		System.out.println("getFOMap - Load jsoninput: " + (System.currentTimeMillis()-tick));
		tick = System.currentTimeMillis();
		while (parser.hasNext()) {
			e = parser.next();
			switch (e) {
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "pidList="+physicalIds);
				ConfigTrace.Trace(_loggerName, "isPath="+isPath);
				if(null!=did && physicalIds.contains(did))
					did=null;
				if(isPath) {
					isNewFO=(paths.size()==5)?true:false;
					if(isNewFO) {
						if(physicalIds.contains(paths.get(4))) {
							String parentRelKey = paths.get(2);
							if(foRelMap.containsKey(parentRelKey)) {
								foRelMap.get(parentRelKey).add(paths.get(3));
							} else {
								newFOids = new ArrayList<String>();
								newFOids.add(paths.get(3));
								foRelMap.put(parentRelKey, newFOids);
							}
						}
					}
					isPath = false;
				}
				break;
			case KEY_NAME:
				sKey = parser.getString();
				isPath = "Path".equals(sKey);
				if(isPath) paths = new ArrayList<String>();
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				String sValue = parser.getString();
				if(isPath) {
					paths.add(sValue);
				} else {
					switch(sKey) {
					case "resourceid":
						physicalIds.add(sValue);
						break;
					}
				} 
				break;
			default:
				break;
			}
		}
		System.out.println("getFOMap - Completed Parsing: " + (System.currentTimeMillis()-tick));
		ConfigTrace.TraceOut(_loggerName);
		return foRelMap;
	}


	/**
	 * This method is used to get dictionary where filter criteria is the evolution filter
	 * @param context
	 * @param jsoninput
	 * @param buildEco
	 * @param customerAttributeSource
	 * @return
	 * @throws FrameworkException
	 */
	public String getDicoFromCV(Context context, String jsoninput, String buildEco, String customerAttributeSource) throws FrameworkException {
		// Entry point taking the request JSON, whose filterExpression picks the route. With no
		// filter and the CFGDICTALL environment variable not "1", a filter naming each top open
		// version as a tree root is built and handed to the three-argument getDicoFromCV, with
		// customerAttributeSource in its reconfiguration position. Otherwise, if
		// isUnsupportedEvolutionCriteriaExist reports the filter, the whole model is expanded
		// through CVExpandV2 and converted by jsonConvertFullModel2; else the filter goes to the
		// three-argument form. A null result becomes "".
		ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");

		String result = null;
		try
		{
			String cfgDictAll = System.getenv("CFGDICTALL");
			ConfigTrace.Trace(_loggerName, "CFGDICTALL="+cfgDictAll);
			// getString fails when a non-empty jsoninput has no string filterExpression member, so
			// such input must carry it.
			String sXMLFilterExpression = isNullOrEmpty(jsoninput)?"":getJsonObjectFromJsonString(jsoninput).getString("filterExpression");
			ConfigTrace.Trace(_loggerName, "getDicoFromCV - sXMLFilterExpression="+sXMLFilterExpression);
			if(isNullOrEmpty(sXMLFilterExpression) && !("1".equals(cfgDictAll))) {	
				// Both null arguments make getTopNonfrozenModelVersions use the basic selects.
				MapList mlTopNonfrozenMV=getTopNonfrozenModelVersions(context, null, null);
				ConfigTrace.Trace(_loggerName, "top open Model Version List="+mlTopNonfrozenMV);

				String sModel = getInfo(context, "name");
				String sTopNonfrozenMVXMLFilterExpression = buildXMLFilterExprForTopNonfrozenMVs(sModel, mlTopNonfrozenMV);
				ConfigTrace.Trace(_loggerName, "filter expression of top non-frozen Model Versions="+sTopNonfrozenMVXMLFilterExpression);

				result = getDicoFromCV(context, sTopNonfrozenMVXMLFilterExpression, customerAttributeSource);

				ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with NO evolution filter");
			} else {
				if(isUnsupportedEvolutionCriteriaExist(sXMLFilterExpression)) {
					BrowseServiceCommon bsc = new BrowseServiceCommon();
					String resultPID = Model.this.getInfo(context, "physicalid");
					String typeFilterJson = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],"+
							"\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";

					CVExpandV2 expandProduct = null;
					expandProduct =  new CVExpandV2(context);
					StringBuilder sbFilterJson = new StringBuilder(150);

					//Building Select to Objects and Relations for the request
					String SELECT_OBJECT = "\"select_object\":[\"taxonomies\",\"physicalid\",\"type\",\"name\",\"LABEL\",\"revision\",\"logicalid\",\"policy\",\"current\",\"originated\",\"ConfigurationSelectionType\"";
					if(!isDescriptionDisabled(context)) {
						SELECT_OBJECT+=",\"description\"";
					}
					// getCustomerAttributeMap turns customerAttributeSource into attribute keys
					// mapped to wanted values; a null or empty map leaves features unfiltered.
					Map<String,List<String>> mCustomerAttribute =  RefineVariantsByAttributesServices.getCustomerAttributeMap(customerAttributeSource);
					Set<String> setAttribute = null!=mCustomerAttribute && mCustomerAttribute.size()>0 ? mCustomerAttribute.keySet() : null;			 
					if(setAttribute!=null && setAttribute.size() > 0)
					{
						for (String sAttribute : setAttribute)
						{
							SELECT_OBJECT += ",\""+sAttribute+"\"";					
						}
					}
					SELECT_OBJECT+="]";
					String SELECT_RELATION=	"\"select_relation\":[\"taxonomies\",\"physicalid\",\"logicalid\",\"config.SequenceOrder\",\"config.DefaultSelection\",\"config.ConfigurationSelectionCriteria\"]";

					String configFiterCompiledCoded ="";
					// Only buildEco "1" compiles a root filter into config_filter; otherwise the
					// filter is sent as an empty string.
					if("1".equals(buildEco)) {
						String filterExpression = bsc.buildRootXMLFilterExpression(context, resultPID);
						configFiterCompiledCoded = bsc.getFilterCompiledBinary(context, filterExpression, resultPID, null);
					}

					//Build complete JSON String
					sbFilterJson.append("{\"batch\":{\"expands\":[{\"label\":\"getDicoFromCV\",\"root\":{\"physical_id\":\"").append(resultPID).append("\"}");
					sbFilterJson.append(",\"filter\":{\"config_filter\":\"").append(configFiterCompiledCoded).append("\"}");                
					sbFilterJson.append(",\"graph\":{\"descending_condition\":{\"uql\":\"availability:1\"}");
					sbFilterJson.append(",\"descending_condition_object\":{\"uql\":\"(flattenedtaxonomies:\\\"types/Products\\\")OR(flattenedtaxonomies:\\\"types/Configuration Feature\\\")OR(flattenedtaxonomies:\\\"types/Configuration Option\\\")\"}");
					sbFilterJson.append(",\"descending_condition_relation\":{\"uql\":\"(flattenedtaxonomies:\\\"reltypes/Products\\\")OR(flattenedtaxonomies:\\\"reltypes/CONFIGURATION STRUCTURES\\\")\"}}");
					sbFilterJson.append("}]}");
					sbFilterJson.append(",\"outputs\":{\"format\":\"entity_relation_occurrence\",").append(SELECT_OBJECT).append(",").append(SELECT_RELATION).append("}}");
					String inputJson = sbFilterJson.toString();

					ConfigTrace.Trace(_loggerName, "expandProductFromCV2 - inputJson="+inputJson);

					// The request is sent as UTF-8 bytes and the answer comes back as one string.
					String jsonOutput = expandProduct.runString(new ByteArrayInputStream(inputJson.getBytes(StandardCharsets.UTF_8)));
					ConfigTrace.Trace(_loggerName, "expandProductFromCV2 - jsonOutput="+jsonOutput);

					// An errorCode member anywhere in the output becomes an exception with a fixed
					// message, which the catch below wraps in a FrameworkException.
					if(jsonOutput.contains("\"errorCode\":")) {
						ConfigTrace.Trace(_loggerName, jsonOutput);
						throw new Exception("CLOUDVIEW_ERROR");
					}
					result = jsonConvertFullModel2(context, jsonOutput, mCustomerAttribute);

					ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview - FULL");
				} else {
					result = getDicoFromCV(context, sXMLFilterExpression, customerAttributeSource);
					ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with evolution filter");
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);
		return isNullOrEmpty(result)?"":result;
	}



	/**
	 * Delegates with no customer attribute filter, so every feature with options is kept.
	 */
	public String jsonConvertFullModel(Context context, String jsonContent) throws Exception{
		return jsonConvertFullModel(context, jsonContent, null);
	}

	/**
	 * Converts a full-model expand in the name/value/path format into the root object's JSON with
	 * a features array. The first path closed picks paths[0] as the root, whose buffer becomes the
	 * output; paths longer than five entries name a feature at index 4 and its connection at 3,
	 * and seven-entry paths add an option at index 6 with its connection at 5. Each feature,
	 * flushed when the feature changes and at the end, is kept unless a customer attribute filter
	 * is given and checkVariantRefinement rejects it.
	 */
	public String jsonConvertFullModel(Context context, String jsonContent, Map<String,List<String>> mCustomerAttribute) throws Exception{
		ConfigTrace.TraceIn(_loggerName, "jsonConvertFullModel");
		JsonParser parser = null;
		JsonParser.Event e = null;

		String sKey = null;
		String nameValue = null;
		String valueValue = null;
		String did = null;
		ArrayList<String> paths = null;
		HashMap<String, StringBuilder> mCVJson = new HashMap<String, StringBuilder>();
		Set<String> attributesContent = new HashSet<String>();
		String attribueKey = null;

		//JSEncoder
		if( null == _jsEncoder) {
			_jsEncoder = new JsonStringEncoder();
		}

		boolean isValue = false;
		boolean isPath  =  false;
		boolean isFeatureObject = false;
		boolean isParentRelType = false;
		boolean isFeatureType = false;
		boolean isOption = false;
		boolean isFeature = false;
		String lastFeature = null;
		String lastFeatureKey = null;		

		Map<String, String> mDisplayName = new HashMap<String, String>();
		Map<String, String> mSequenceOrder = new HashMap<String, String>();
		String displayNameValue = null;
		String sequenceValue = null;						

		StringBuilder featureJson= new StringBuilder(null != jsonContent? jsonContent.length(): 0);
		StringBuilder optionJson = null; 

		String policy = "";
		boolean isPathFeaturePresent=false;
		MapList optionML = new MapList();
		Map<String,String> mOption=null;
		int size = 0;

		//JSONSELECTOR
		Set<String> sAttributes = null;
		Set<String> listAttributesOp = null;
		if(null != mCustomerAttribute && mCustomerAttribute.size()>0){
			sAttributes = mCustomerAttribute.keySet();
			listAttributesOp = new HashSet<String>();
			for (Map.Entry<String, List<String>> entry : mCustomerAttribute.entrySet()) {
				listAttributesOp.addAll(entry.getValue());						
			}
		}

		parser = getJsonParserFromJsonString(jsonContent);
		BrowseServiceCommon bsc = new BrowseServiceCommon();
		String variantFeatureType = PropertyUtil.getSchemaProperty(context,"type_Variant");
		String variabilityGroupType= PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");


		while (parser.hasNext()) {
			e = parser.next();
			switch (e) {
			case END_ARRAY:
				//get the list of nodes: paths variable
				if(null!=did) {
					// At each array end the current object's buffer, display value and sequence
					// order are stored under its did, whatever its type.
					mCVJson.put(did, optionJson);
					mDisplayName.put(did, displayNameValue);
					mSequenceOrder.put(did, sequenceValue);
					did=null;
				}
				if(isPath) {
					// The first closed path supplies the root: its object buffer at index 0 is
					// taken over, "features": [ is appended, and size marks where features begin
					// so later ones know when a comma is needed.
					if(isPathFeaturePresent==false) {
						featureJson= mCVJson.get(paths.get(0));
						featureJson.append(", \"features\": [");
						size = featureJson.length();
						ConfigTrace.Trace(_loggerName, "inital content="+ featureJson.toString());
						isPathFeaturePresent=true;
					}
					// Paths longer than five entries reach a feature; exactly seven also reach an
					// option.
					isFeatureObject=(paths.size()>5)?true:false;
					isOption=(paths.size()==7)?true:false;
					if(isFeatureObject && isOption) {
						// The key "feature|connection|option" makes a repeated option path count
						// once.
						attribueKey = (paths.get(4)+"|"+paths.get(5)+"|"+paths.get(6));
					}
					if(!attributesContent.contains(attribueKey)) {
						if(null != attribueKey) {
							attributesContent.add(attribueKey);
						}
						if(isFeatureObject) {
							isFeature=true;
							if(!paths.get(4).equals(lastFeatureKey)) {
								ConfigTrace.Trace(_loggerName, "last path feature="+lastFeatureKey);
								ConfigTrace.Trace(_loggerName, "new path feature="+paths.get(4));
								if(optionML.size()>0) {
									// The feature's text is its object buffer followed by the
									// buffer of the connection above it, then the sorted options;
									// appending changes the stored feature buffer itself.
									String fullFeatureJson= getDicoFeatureContents(optionML, mCVJson.get(lastFeatureKey).append(mCVJson.get(lastFeature)));
									if(null ==sAttributes|| sAttributes.size()< 1 || checkVariantRefinement(fullFeatureJson, sAttributes, listAttributesOp)) {
										if(featureJson.length()>size) {
											featureJson.append(", ");
										}
										featureJson.append(fullFeatureJson);
									}
									optionML.clear();
								} 
								lastFeatureKey=paths.get(4);
								lastFeature=paths.get(3);
							}
						}
						// Option text is the option object plus the connection fields plus "}",
						// sorted later by the option's display value and the connection's sequence
						// order.
						if(isOption) {
							StringBuilder optionValueJson = new StringBuilder(500);
							mOption = new HashMap<String, String>();
							mOption.put("displayValue", mDisplayName.get(paths.get(6)));
							mOption.put("sequenceOrder", mSequenceOrder.get(paths.get(5)));
							mOption.put("value", optionValueJson.append(mCVJson.get(paths.get(6))).append(mCVJson.get(paths.get(5))).append("}").toString());
							optionML.add(mOption);
							ConfigTrace.Trace(_loggerName, "optionML - AFTER ADD OPTION="+optionML);
						}
					}
					isPath = false;
				}
				break;

			case KEY_NAME:
				//get the behavior of each node: name, value or path
				sKey = parser.getString();
				isValue = "value".equals(sKey);
				isPath = "path".equals(sKey);
				if(isPath) {
					paths = new ArrayList<String>();
				}
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				String sValue = parser.getString();			

				if("name".equals(sKey)) {			
					nameValue=sValue;
				} else {

					if(isValue)
						valueValue =  sValue;
					else {
						if(isPath) 
							paths.add(sValue);
					}
					if(isValue) {
						switch(nameValue) {
						case "did":
							did = valueValue;
							optionJson = new StringBuilder();
							break;
						case "physicalid":
							// A connection writes parentRelId and parentRelLogicalId; any other
							// object opens with {"id" on its physicalid, so taxonomies and then
							// physicalid must precede the object's other fields.
							if(isParentRelType) optionJson.append(", \"").append("parentRelId").append("\": \"").append("pid:").append(valueValue).append("\"");
							else optionJson.append("{\"id\": ").append("\"pid:").append(valueValue).append("\"");
							break;
						case "logicalid":
							if(isParentRelType) optionJson.append(", \"").append("parentRelLogicalId").append("\": \"").append("lid:").append(valueValue).append("\"");
							else optionJson.append(", \"logicalId\": \"").append("lid:").append(valueValue).append("\"");
							break;

						case "type":
							optionJson.append(", \"type\": \"").append(bsc.getSymbolicNameWOPrefix(context, valueValue)).append("\"");	
							optionJson.append(", \"type_Original\": \"").append(valueValue).append("\"");
							String typeNLS = bsc.getNLSType(context, valueValue);
							optionJson.append(", \"type_NLS\": \"").append(typeNLS).append("\"");	
							if(bsc.isKindOfFeatureType(context, valueValue, variantFeatureType)) {
								optionJson.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
							} else {
								if(bsc.isKindOfFeatureType(context, valueValue, variabilityGroupType)) {
									optionJson.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
								}
							}										
							break;
						case "policy":
							policy = valueValue;
							break;
						case "LABEL":
						case "label":
							optionJson.append(", \"displayValue\": \"").append(_jsEncoder.escapeJSONString(valueValue)).append("\"");
							displayNameValue = _jsEncoder.escapeJSONString(valueValue);
							break;
						case "taxonomies":
							// taxonomies must arrive before physicalid and logicalid for the
							// connection flag to apply to them.
							isParentRelType = (valueValue.indexOf("reltypes/CONFIGURATION STRUCTURES/")>=0)? true:false;					
							isFeatureType = (valueValue.indexOf("types/CONFIGURATION FEATURES/Configuration Feature")>=0)? true:false;
							break;
						case "ConfigurationSelectionType":
							optionJson.append(", \"selectionType\": \"").append(valueValue).append("\"");
							break;
						case "config.SequenceOrder":
							optionJson.append(", \"").append("sequenceOrder").append("\": \"").append(valueValue).append("\"");
							sequenceValue = valueValue;
							break;
						case "config.ConfigurationSelectionCriteria":
							optionJson.append(", \"").append("selectionCriteria").append("\": \"").append(valueValue).append("\"");
							break;
						case "config.DefaultSelection":
							optionJson.append(", \"").append("default").append("\": \"").append(valueValue).append("\"");
							break;
						case "current":
							optionJson.append(", \"current\": \"").append(valueValue).append("\"");									
							String currentValueNLS = bsc.getNLSCurrent(context, policy, valueValue);
							optionJson.append(", \"current_NLS\": \"").append(currentValueNLS).append("\"");	
							break;
						case "originated":
							optionJson.append(", \"originated\": \"").append(formatDate(context, valueValue, true)).append("\"");
							break;
						case "description":
							optionJson.append(", \"description\": \"").append(_jsEncoder.escapeJSONString(valueValue)).append("\"");
							break;
						default:
							optionJson.append(", \"").append(nameValue).append("\": \"").append(valueValue).append("\"");
							break;
						}
					}
				}
				break;
			default:
				break;
			}
		}
		//after the while loop append the last pending feature if any
		if(optionML.size()>0 && lastFeatureKey!=null && lastFeature!=null) {
			ConfigTrace.Trace(_loggerName, "last optionML="+optionML);
			ConfigTrace.Trace(_loggerName, "last lastFeature="+lastFeature);
			String fullFeatureJson= getDicoFeatureContents(optionML, mCVJson.get(lastFeatureKey).append(mCVJson.get(lastFeature)));
			ConfigTrace.Trace(_loggerName, "featureContent="+fullFeatureJson);
			if(null ==sAttributes|| sAttributes.size()< 1 || checkVariantRefinement(fullFeatureJson, sAttributes, listAttributesOp)) {
				if(featureJson.length()>size) {
					featureJson.append(",");
				}
				featureJson.append(fullFeatureJson);
			}
		} 

		// Closes the features array and the root object opened from the root buffer.
		featureJson.append("]").append("}");
		ConfigTrace.TraceOut(_loggerName);
		return featureJson.toString();
	}


	/**
	 * Converts the input json into the json of the root object with its features and options.
	 * When attribute values are given, only features whose key values match all of them are kept.
	 *
	 * @param	context		ENOVIA context
	 * @param	jsonInput	Input json
	 * @param	attributeKeyCombindedValues	attribute key names mapped to the values to match
	 * @return 	json of the root object with its "features" array
	 * @throws	Exception 	if the operation fails
	 */
	public String jsonConvertFullModel2(Context context,
			String jsonInput,
			Map<String, List<String>> attributeKeyCombindedValues) throws Exception {
		// Resourceid/Path counterpart of jsonConvertFullModel, used by getDicoFromCV for the full
		// expand. Each resourceid starts an object buffer, the taxonomies value writes its
		// opening, and every object is stored at the next array or object end. The first closed
		// path supplies the root buffer; features and options are then gathered from seven-entry
		// paths and flushed whenever the feature at index 4 changes, keeping only features
		// matching all given attribute values when attributeKeyCombindedValues is non-empty.
		ConfigTrace.TraceIn(_loggerName, "jsonConvertFullModel2");
		int level = 0;
		String key = null, resourceid = null;
		ArrayList<String> pathes = null;
		HashMap<String, StringBuilder> diddata = new HashMap<>();
		Set<String> foList = new HashSet<>();
		String fo = null;
		if (null == _jsEncoder) {
			_jsEncoder = new JsonStringEncoder();
		}
		boolean inAssembly = false, lastRootFeatureInserted = false, inPath = false;
		int initalLength = 0;
		boolean featuresStarted = false;
		String lastFeature = null, lastRootFeature = null;
		Map<String, String> displayValueMap = new HashMap<>();
		Map<String, String> sequenceOrderMap = new HashMap<>();
		String displayPart = null;
		String sequenceOrderPart = null;
		int bufferSize = null != jsonInput ? jsonInput.length() : 0;
		StringBuilder jsonOut = new StringBuilder(bufferSize);
		StringBuilder obj = null;
		String currentPolicy = "", currentValue = "";
		MapList optionML = new MapList();
		Set<String> keyNames = null;
		Set<String> allCustAttrValues = null;
		// allCustAttrValues pools the wanted values of all keys into one set, which
		// checkVariantRefinement compares against.
		if (null != attributeKeyCombindedValues && attributeKeyCombindedValues.size() > 0) {
			keyNames = attributeKeyCombindedValues.keySet();
			allCustAttrValues = new HashSet<>();
			for (Map.Entry<String, List<String>> entry : attributeKeyCombindedValues.entrySet()) {
				allCustAttrValues.addAll(entry.getValue());
			}

		}
		JsonParser jsonReader = BrowseServiceCommon.getJsonParserFromJsonString(jsonInput);
		BrowseServiceCommon bscInstance = new BrowseServiceCommon();
		String variantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
		String variabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
		while (jsonReader.hasNext()) {
			JsonParser.Event event = jsonReader.next();
			switch (event) {
			case START_OBJECT:
				ConfigTrace.Trace(_loggerName, "End Object\n");
				break;
			case START_ARRAY:
				ConfigTrace.Trace(_loggerName, "End Array\n");
				ConfigTrace.Trace(_loggerName, "End Object\n");
				break;
			case END_OBJECT:
				ConfigTrace.Trace(_loggerName, "Start Object\n");
				// an ending object is processed like an ending array
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "Start Array\n");
				ConfigTrace.Trace(_loggerName, "resourceid=" + resourceid);
				if (null != resourceid) {
					diddata.put(resourceid, obj);
					displayValueMap.put(resourceid, displayPart);
					sequenceOrderMap.put(resourceid, sequenceOrderPart);
					resourceid = null;
				}
				ConfigTrace.Trace(_loggerName, "diddata=" + diddata);
				ConfigTrace.Trace(_loggerName, "displayValueMap=" + displayValueMap);
				ConfigTrace.Trace(_loggerName, "sequenceOrderMap=" + sequenceOrderMap);
				ConfigTrace.Trace(_loggerName, "pathes=" + pathes);
				if (inPath) {
					// The root's buffer becomes the output: "features": [ is appended and
					// initalLength marks where the first feature goes, so later features know
					// whether a separating comma is needed.
					if (!featuresStarted) {
						jsonOut = diddata.get(pathes.get(0));
						jsonOut.append(", \"features\": [");
						initalLength = jsonOut.length();
						ConfigTrace.Trace(_loggerName, "inital content=" + jsonOut.toString());
						featuresStarted = true;
					}
					int currentPathSize = pathes.size();
					// Paths over five entries reach a feature at index 4 with its connection at 3;
					// seven entries add an option at 6 with its connection at 5.
					int isfullPath = currentPathSize > 5 ? 1 : 0;
					int isOptionPath = currentPathSize == 7 ? 1 : 0;
					if (isfullPath == 1 && isOptionPath == 1)
						fo = pathes.get(4) + "|" + pathes.get(5) + "|" + pathes.get(6);
					ConfigTrace.Trace(_loggerName, "foCombination=" + fo);
					ConfigTrace.Trace(_loggerName, "foList=" + foList);
					// Each feature|connection|option triple is handled once, so repeated option
					// paths add nothing.
					if (!foList.contains(fo)) {
						if (null != fo) {
							foList.add(fo);
						}						
						if (isfullPath == 1) {
							lastRootFeatureInserted = true;
							String newrootfeature = pathes.get(4);
							String newFeature = pathes.get(3);
							if (!newrootfeature.equals(lastRootFeature)) {
								ConfigTrace.Trace(_loggerName, "last path feature=" + lastRootFeature);
								ConfigTrace.Trace(_loggerName, "new path feature=" + newrootfeature);
								ConfigTrace.Trace(_loggerName, "newoptionML=" + optionML);
								// Pending options belong to the previous feature; its text is its
								// object buffer plus the connection buffer, then the sorted
								// options.
								if (optionML.size() > 0) {
									String featureContent = getDicoFeatureContents(optionML,
											diddata.get(lastRootFeature).append(diddata.get(lastFeature)));
									ConfigTrace.Trace(_loggerName, "lastFeature contents=" + featureContent);
									// With attribute filters only matching features are written;
									// without them, every feature with options is written.
									if (null != keyNames && keyNames.size() > 0) {
										// Compare the key values of the feature with the custom attribute values
										if (checkVariantRefinement(featureContent, keyNames, allCustAttrValues)) {
											ConfigTrace.Trace(_loggerName, "initalLength=" + initalLength);
											ConfigTrace.Trace(_loggerName, "jsonOut.length=" + jsonOut.length());
											if (jsonOut.length() > initalLength) {
												jsonOut.append(", ");
											}
											jsonOut.append(featureContent);
										}
									} else {
										ConfigTrace.Trace(_loggerName, "initalLength=" + initalLength);
										ConfigTrace.Trace(_loggerName, "jsonOut.length=" + jsonOut.length());
										if (jsonOut.length() > initalLength) {
											jsonOut.append(", ");
										}
										jsonOut.append(featureContent);
									}
									optionML.clear();
								}
								ConfigTrace.Trace(_loggerName, "After lastFeature added=" + jsonOut.toString());
								lastRootFeature = newrootfeature;
								lastFeature = newFeature;
							}
						}
						// Option text looks like {"id": "pid:O", ... , "parentRelId": "pid:R",
						// ...}: the option object, the connection fields, then a closing brace.
						if (isOptionPath == 1) {
							StringBuilder sb = new StringBuilder(500);
							Map<String, String> option = new HashMap<>();
							option.put("displayValue", displayValueMap.get(pathes.get(6)));
							option.put("sequenceOrder", sequenceOrderMap.get(pathes.get(5)));
							option.put("value", sb.append(diddata.get(pathes.get(6))).append(diddata.get(pathes.get(5))).append("}").toString());
							optionML.add(option);
							ConfigTrace.Trace(_loggerName, "optionML - AFTER ADD OPTION=" + optionML);
						}
					}
					inPath = false;
				}
				lastRootFeatureInserted = false;
				break;
			case KEY_NAME:
				key = jsonReader.getString();
				inPath = "Path".equals(key);
				if (inPath) {
					pathes = new ArrayList<>();
				}
				break;

			case VALUE_NUMBER:
			case VALUE_STRING:
				String value = jsonReader.getString();
				if (inPath) {
					pathes.add(value);
					break;
				}
				// Keys are field names in this format; unknown keys are written as fields with
				// their raw values.
				switch (key) {
				case "logicalid":
					if (inAssembly) {
						obj.append(", \"parentRelLogicalId\": \"lid:").append(value).append("\"");
					} else {
						obj.append(", \"logicalId\": \"lid:").append(value).append("\"");
					}
					break;
				case "resourceid":
					resourceid = value;
					obj = new StringBuilder();
					break;
				case "taxonomies":
					// taxonomies opens the buffer: a CONFIGURATION STRUCTURES connection writes
					// parentRelId from its resourceid and makes later logicalid values
					// parentRelLogicalId, every other object writes {"id": "pid:...". resourceid
					// must therefore come before taxonomies, and taxonomies before the other
					// fields.
					inAssembly = (value.indexOf("reltypes/CONFIGURATION STRUCTURES/") >= 0) ? true : false;
					boolean isFeature = value.indexOf("types/CONFIGURATION FEATURES/Configuration Feature") >= 0;
					if (inAssembly) {
						obj.append(", \"").append("parentRelId").append("\": \"").append("pid:").append(resourceid).append("\"");
					} else {
						obj.append("{").append("\"id\": \"pid:").append(resourceid).append("\"");
					}
					break;
				case "type":
					obj.append(", \"").append("type").append("\": \"")
					.append(bscInstance.getSymbolicNameWOPrefix(context, value)).append("\"");
					obj.append(", \"").append("type_Original").append("\": \"")
					.append(value).append("\"");
					obj.append(", \"").append("type_NLS").append("\": \"").append(bscInstance.getNLSType(context, value))
					.append("\"");
					if (bscInstance.isKindOfFeatureType(context, value, variantType)) {
						obj.append(", \"").append("featureType").append("\": \"").append("Exclusive")
						.append("\"");
					} else if (bscInstance.isKindOfFeatureType(context, value, variabilityGroupType)) {
						obj.append(", \"").append("featureType").append("\": \"").append("NonExclusive")
						.append("\"");
					}
					break;						
				case "LABEL":
				case "label":
					obj.append(", \"").append("displayValue").append("\": \"")
					.append(_jsEncoder.escapeJSONString(value)).append("\"");
					displayPart = _jsEncoder.escapeJSONString(value);
					break;
				case "originated":
					obj.append(", \"").append("originated").append("\": \"").append(value).append("\"");
					break;
				case "policy":
					currentPolicy = value;
					break;
				case "description":
					obj.append(", \"").append("description").append("\": \"")
					.append(_jsEncoder.escapeJSONString(value)).append("\"");
					break;
				case "current":
					obj.append(", \"").append("current").append("\": \"").append(value).append("\"");
					obj.append(", \"").append("current_NLS").append("\": \"")
					.append(bscInstance.getNLSCurrent(context, currentPolicy, value)).append("\"");
					break;
				case "config.SequenceOrder":
					obj.append(", \"").append("sequenceOrder").append("\": \"").append(value).append("\"");
					sequenceOrderPart = value;
					break;

				case "config.DefaultSelection":
					obj.append(", \"").append("default").append("\": \"").append(value).append("\"");
					break;

				case "config.ConfigurationSelectionCriteria":
					obj.append(", \"").append("selectionCriteria").append("\": \"").append(value).append("\"");
					break;

				case "ConfigurationSelectionType":
					obj.append(", \"").append("selectionType").append("\": \"").append(value).append("\"");
					break;

				default:
					if (null != obj && null != key && null != value)
						obj.append(", \"").append(key).append("\": \"").append(value).append("\"");
					break;
				}

				break;
			}

		}

		// Last Feature - add option content if there is any
		if (optionML.size() > 0 && null != lastRootFeature && null != lastFeature) {
			ConfigTrace.Trace(_loggerName, "last optionML=" + optionML);
			ConfigTrace.Trace(_loggerName, "last lastFeature=" + lastFeature);
			String featureContent = getDicoFeatureContents(optionML,
					diddata.get(lastRootFeature).append(diddata.get(lastFeature)));
			ConfigTrace.Trace(_loggerName, "featureContent=" + featureContent);

			if (null != keyNames && keyNames.size() > 0) {
				if (checkVariantRefinement(featureContent, keyNames, allCustAttrValues)) {

					if (jsonOut.length() > initalLength) {
						jsonOut.append(",");
					}
					jsonOut.append(featureContent);

				}
			} else {
				if (jsonOut.length() > initalLength) {
					jsonOut.append(",");
				}
				jsonOut.append(featureContent);
			}
		}		

		// Closes the features array and the root object.
		jsonOut.append("]}");		
		ConfigTrace.TraceOut(_loggerName);
		return jsonOut.toString();
	}

	/**
	 * Streams the feature JSON and counts string values of keys listed in keyNames that appear in
	 * allCustAttrValues, reading only up to the options key. The feature passes when the count
	 * equals the number of wanted values: with keys {Color} and values {Red}, a feature with
	 * "Color": "Red" passes and one with "Color": "Blue" does not.
	 */
	private boolean checkVariantRefinement(String featureContent, Set<String> keyNames, Set<String> allCustAttrValues) throws Exception {

		ConfigTrace.TraceIn(_loggerName, "checkVariantRefinement");
		ConfigTrace.Trace(_loggerName, "featureContent=" + featureContent);
		ConfigTrace.Trace(_loggerName, "allCustAttrValues=" + allCustAttrValues);
		JsonParser jsonReader = BrowseServiceCommon.getJsonParserFromJsonString(featureContent);
		String key = null, validKeyAvailable = null;
		String value = null;
		boolean checkValue = false, inOPtions = false;
		int custoValCount = 0;
		while (jsonReader.hasNext()) {
			JsonParser.Event event = jsonReader.next();
			switch (event) {
			case START_OBJECT:
			case END_OBJECT:
				break;
			case START_ARRAY:
			case END_ARRAY:
				break;
			case KEY_NAME:
				key = jsonReader.getString();
				inOPtions = "options".equals(key);
				if (keyNames.contains(key)) {
					checkValue = true;
				} else {
					checkValue = false;
				}
				break;

			case VALUE_STRING:
				// Only string values of keys in keyNames are counted; numbers are not compared.
				if (checkValue) {
					value = jsonReader.getString();
					ConfigTrace.Trace(_loggerName, "keyname=" + key + "; value=" + value);
					if (allCustAttrValues.contains(value)) {
						custoValCount++;
					}
				}
				break;
			}

			// only the values before the options are compared
			if (inOPtions)
				break;
		}
		ConfigTrace.Trace(_loggerName, "custoValCount=" + custoValCount);
		ConfigTrace.TraceOut(_loggerName);
		return (custoValCount == allCustAttrValues.size());
	}

	/**
	 * Returns every manufacturing plan version of the model as a flat JSON array string, not
	 * nested: the plain physical id as id, symbolic type, name, revision, state, localized type
	 * and state, formatted originated date, Title as displayValue (a space when empty), parent
	 * from the AssociatedManufacturingPlans from-side physical id, cestamp, and attributes when
	 * asked.
	 */
	public String getManufacturingPlansInJson(Context context, boolean includeAttrs) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlansInJson");
		String strFormatID = "";
		String sEnoidPrefix = "pid:";
		ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson Entering--->" + includeAttrs);		

		try{
			String attrTitle = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			String SELECT_NAME_NLS 				= "displayValue";
			String SELECT_PARENT_ID				= "parent";
			String SELECT_TO_PLN				= "to["+PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans")+"].from.physicalid";
			String SELECT_ATTRIBUTE_TIMESTAMP_R	= "cestamp";

			// Create selectable lists
			StringList objectSelects = new StringList();
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("current");
			objectSelects.add(attrTitle);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");
			objectSelects.add(SELECT_TO_PLN);
			objectSelects.add(SELECT_ATTRIBUTE_TIMESTAMP_R);

			// Relationship selects are left empty, so the hierarchy query falls back to the basic
			// ones.
			StringList relationshipSelectList = new StringList();

			// Get all Manufacturing Plans
			MapList mlManufacturingPlanHierarchy = getManufacturingPlanHierarchy(context,objectSelects,relationshipSelectList);
			ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson mlManufacturingPlanHierarchy size--->" + mlManufacturingPlanHierarchy.size());

			// create output JSON array
			JsonArrayBuilder manufacturingPlansJson = Json.createArrayBuilder();
			for(int nIndex = 0; nIndex < mlManufacturingPlanHierarchy.size(); nIndex++)
			{
				// Create output JSON object
				JsonObjectBuilder manufacturingPlanJSON = Json.createObjectBuilder();

				Map mMp = (Map) mlManufacturingPlanHierarchy.get(nIndex);
				String current = (String) mMp.get("current");
				String type = (String) mMp.get("type");
				String title = (String) mMp.get(SELECT_ATTRIBUTE_TITLE);
				manufacturingPlanJSON.add("id",(String) mMp.get("physicalid"));
				manufacturingPlanJSON.add("type", getSymbolicNameWOPrefix(context, type));
				manufacturingPlanJSON.add("name", (String) mMp.get("name"));
				manufacturingPlanJSON.add("revision",(String) mMp.get("revision"));
				manufacturingPlanJSON.add("current", current);
				manufacturingPlanJSON.add("type_NLS",getNLSType(context, type));
				manufacturingPlanJSON.add("current_NLS", getNLSCurrent(context, (String) mMp.get("policy"),current));
				manufacturingPlanJSON.add("originated", BrowseServiceCommon.formatDate(context, (String) mMp.get("originated")));
				manufacturingPlanJSON.add(SELECT_NAME_NLS,(null == title ||"".equals(title))?" ":title );
				manufacturingPlanJSON.add(SELECT_PARENT_ID,(String) mMp.get(SELECT_TO_PLN));
				manufacturingPlanJSON.add(SELECT_ATTRIBUTE_TIMESTAMP_R,(String) mMp.get(SELECT_ATTRIBUTE_TIMESTAMP_R));

				if (includeAttrs)
				{
					DomainObject dObj = DomainObject.newInstance(context, (String) mMp.get("id"));
					manufacturingPlanJSON.add("attributes", createAttributeArrayJson(context, dObj.getAttributeMap(context, false)));
				}
				else
				{
					manufacturingPlanJSON.add("attributes", Json.createObjectBuilder());
				}

				manufacturingPlansJson.add(manufacturingPlanJSON);
			}

	    	 String ret=manufacturingPlansJson.build().toString();
	    	 ConfigTrace.TraceOut(_loggerName);
	    	 return ret;
		}
		catch(Exception exc)
		{
			throw new FrameworkException(exc);
		}
    }
}
