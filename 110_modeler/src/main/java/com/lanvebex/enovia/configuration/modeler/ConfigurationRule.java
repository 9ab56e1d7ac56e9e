package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.plm.config.expression.itf.ConfigDictionaryObjectRecords;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IRuleExpression;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ConfigurationRule extends GovernanceModelerCommon
{

  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

  private static final String CFGMDLRULE = "com.lanvebex.enovia.configuration.modeler.ConfigurationRule";
  final private static long serialVersionUID = 927317562226276011L;
  public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";

  // to be cached
  private String _connectionId = "";
  
  /**
   * Default constructor. 
   * 
   * @throws Exception when object is null.
   */
  public ConfigurationRule()throws Exception
  {
    super();

  }

  /**
   * Constructor.
   * 
   * @param id vault object identifier.
   * @throws Exception when object is null.
   */
  public ConfigurationRule(String id) throws Exception
  {
    super(id);
  }

  /**
   * Constructor.
   * 
   * @param busObj which is input.
   * @throws Exception when object is null.
   */
  public ConfigurationRule(BusinessObject busObj) throws Exception
  {

    super(busObj);
  }

  /**
   * Constructor.
   * 
   * @param decoratedOid which is input.
   * @throws Exception when object is null.
   */
  public ConfigurationRule(DecoratedOid decoratedOid) throws Exception
  {

    super(decoratedOid.getOID());
  }
  
  /**
   * overridden method. creates new connection to connect the context object.
   * 
   * @param myConText The context
   * @param sType The string type
   * @param sName The string name
   * @param sRevision The string revision
   * @param sPolicy The string policy
   * @param sValue The string vault
   * @param sContxtObjId The string contextObject
   * @param attrMap The attribute Map
   * @param mathematicalExpression A string representation for the Mathematical Expression of the ConfigurationRule
   * @param description The Description of the Rule
   * @return The string Id
   * @throws FrameworkException
   */
  protected String create(Context myConText, String sType, 
	      String sName,
	      String sRevision, 
	      String sPolicy, 
	      String sValue, 
	      String sContxtObjId, 
	      Map<String, String> attrMap,
	      String mathematicalExpression,
	      String description) 
	      throws FrameworkException
  {
	    // This overload passes a null Model Version id, so no elevation or effectivity is set.
	    return create(myConText, sType, sName, sRevision, sPolicy, sValue, sContxtObjId, attrMap, mathematicalExpression, description, null);  
  }
  
  /**
   * overloaded method. creates new connection to connect the context object.
   * 
   * @param myConText The context
   * @param sType The string type
   * @param sName The string name
   * @param sRevision The string revision
   * @param sPolicy The string policy
   * @param sValue The string vault
   * @param sContxtObjId The string contextObject
   * @param attrMap The attribute Map
   * @param mathematicalExpression A string representation for the Mathematical Expression of the ConfigurationRule
   * @param description The Description of the Rule
   * @param modelVersionId The VPLM context Model Version Id - if Model assign-unassign is triggered from Model Version
   * @return The string Id
   * @throws FrameworkException
   */
  protected String create(Context myConText, String sType, 
      String sName,
      String sRevision, 
      String sPolicy,
      String sValue, 
      String sContxtObjId, 
      Map<String, String> attrMap,
      String mathematicalExpression,
      String description, 
      String modelVersionId) 
      throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLRULE,"create");
    ConfigTrace.Trace(CFGMDLRULE,"sType="+sType+"\tsName="+sName+"\tsRevision="+sRevision+"\tsPolicy="+sPolicy+"\tsVaule="+sValue);
    ConfigTrace.Trace(CFGMDLRULE,"\tattrMap="+attrMap);
    ConfigTrace.Trace(CFGMDLRULE,"mathematicalExpression="+mathematicalExpression);
    ConfigTrace.Trace(CFGMDLRULE,"description="+description);
    ConfigTrace.Trace(CFGMDLRULE,"Model Version PID="+modelVersionId);
    
    String id = "";
    boolean sc = false;
    try
    {
      checkLicensesEnabled(myConText, new String [] { "ENO_FTR_TP" });
      ContextUtil.startTransaction(myConText, true);

      // A missing type or context object skips every write and only sets sc. The empty id is never
      // returned because the finally block throws.
      if (isNullOrEmpty(sType) || isNullOrEmpty(sContxtObjId))
      {
        sc = true;
      }
      else
      {
        // A literal "null" string counts as no name, so the object gets an autonamed value built
        // from the symbolic alias of its type.
        if (sName == null || "".equalsIgnoreCase(sName) || "null".equalsIgnoreCase(sName))
        {
          // name generator: alias of the type
          String strSymbolicName = FrameworkUtil.getAliasForAdmin(myConText, "type", sType, true);
          sName = FrameworkUtil.autoName(myConText, strSymbolicName, "", "", "", "",
              true, false);
        }

        DomainObject domainObject = DomainObject.newInstance(myConText);
        if (isNullOrEmpty(sPolicy))
        {
          sPolicy = domainObject.getDefaultPolicy(myConText, sType);
        }
        if (isNullOrEmpty(sRevision))
        {
          sRevision = domainObject.getDefaultRevision(myConText, sPolicy);
        }

        String attrTitle = PropertyUtil.getSchemaProperty(myConText, "attribute_Title");
        if (attrMap == null)
        {
          // A null map is replaced so the originator and title can still be set. A caller's map is
          // modified in place.
          attrMap = new HashMap<String, String>();
        }
        // The originator always becomes the current user, overwriting any value in attrMap. Title
        // falls back to the object name only when the caller gave none.
        attrMap.put(DomainObject.ATTRIBUTE_ORIGINATOR, myConText.getUser());
        if (isNullOrEmpty(attrMap.get(attrTitle)))
        {
          attrMap.put(attrTitle, sName);
        }
        AttributeList attrList = new ConfigurationGovernanceCommon().getAttributeListFromMap(attrMap);
        BusinessObject busObject = new BusinessObject(sType, sName, sRevision, sValue);
        // Policy and revision were resolved above, so a missing policy defaults from the type and
        // a missing revision defaults from that policy.
        busObject.create(myConText, sPolicy, null, attrList);
        busObject.open(myConText);
        id = busObject.getObjectId(myConText);
        ConfigTrace.Trace(CFGMDLRULE,"New created CfgRuleId: " + id + "    for context object: " + sContxtObjId);
        busObject.close(myConText);

        // Description, expression and connection are applied only after setId, because they act on
        // this instance as the new object.
        if (!isNullOrEmpty(id))
        {
          setId(id);
          if (!(isNullOrEmpty(description)))
            this.setDescription(myConText, description);

          ConfigTrace.Trace(CFGMDLRULE,"saved description: "+this.getDescription(myConText));
          
          // Let's add the expression
          if (null != mathematicalExpression)
            setExpression(myConText, mathematicalExpression);
          
          
          /* VPLM Visibility */
          StringBuilder sbPolicyModifiedForAccess = new StringBuilder(50);   // granted mod access notification part of model version        
          // Elevation is considered only when a Model Version id is given and the user has modify
          // access on it. Without an id, the connection is made under the caller's own rights and
          // no effectivity is set.
          boolean hasModAccess = (!isNullOrEmpty(modelVersionId)) && hasModifyAccess(myConText, modelVersionId, sbPolicyModifiedForAccess);
          ConfigTrace.Trace(CFGMDLRULE,"Model Version PID="+modelVersionId+"\thasModAccess="+hasModAccess);
          
          // The connection is made as the user agent so the link can be created on objects the
          // user cannot otherwise connect. The push must stay paired with the pop below.
          if(hasModAccess) 
            ContextUtil.pushContext(myConText, PropertyUtil.getSchemaProperty(myConText, "person_UserAgent"), "", "");
          
          // The relationship id is kept in _connectionId so that getConnectionId can return it
          // after create. It stays empty on other instances or when create skipped the connection.
          _connectionId = connect(myConText, sContxtObjId, PropertyUtil.getSchemaProperty(myConText, "relationship_ConfigurationRules"), false, new HashMap<>()).getName();
          ConfigTrace.Trace(CFGMDLRULE,"newly Cfg Rule create connection="+_connectionId);
          
          // The context is popped before the effectivity is set, so the effectivity runs under the
          // caller's identity. The effectivity is set on the new connection, limited to the given
          // Model Version as a range.
          if(hasModAccess)
          {
            ContextUtil.popContext(myConText);
            Map <String, String> requestMap = new HashMap<>();
            requestMap.put("effType", "ProductRevision");
            requestMap.put("productId", modelVersionId);
            requestMap.put("isRange", "true");
            requestMap.put("action", "add");
            requestMap.put("relId", _connectionId);  
            new EffectivityService().setEffectivity(myConText, requestMap);
          }          
          /* VPLM Visibility test is over */
        }
      }
      ContextUtil.commitTransaction(myConText);
      ConfigTrace.Trace(CFGMDLRULE,"create Configuration rule Executed successfully");
    }
    catch (Exception e)
    {
      // Any failure rolls back the whole creation, including the object, connection and
      // effectivity, and is rethrown wrapped.
      ContextUtil.abortTransaction(myConText);
      FrameworkException fe = new FrameworkException(e);
      throw fe;
    }
    finally
    {
      // Invalid input is reported here rather than in the try block, so the transaction has
      // already been committed with nothing created, and the caller gets the localized alert
      // instead of an id. When sc is set, this exception also replaces any exception thrown by the
      // catch block.
      if (sc) throw new FrameworkException(EnoviaResourceBundle.getProperty(myConText, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", myConText.getSession().getLanguage()));
    }

    ConfigTrace.TraceOut(CFGMDLRULE);
    return id;
  }
  



  // ==============================================================================
  // M A T H   E X P R E S S I O N    E X P R 
  // ==============================================================================
  /**
   * overloaded method. creates new connection to connect the context object.
   * 
   * @param myConText The context
   * @param sType The string type
   * @param sName The string name
   * @param sRevision The string revision
   * @param sPolicy The string policy
   * @param sContxtObjId The string contextObject
   * @param attrMap The attribute Map
   * @param mathematicalExpression A string representation for the Mathematical Expression of the ConfigurationRule
   * @param description The Description of the Rule
   * @return The string Id
   * @throws FrameworkException
   */
  protected String create(Context myConText, String sType, 
                          String sName,
                          String sRevision, 
                          String sPolicy, 
                          String sContxtObjId, 
                          Map<String, String> attrMap,
                          String mathematicalExpression,
                          String description) 
                          throws FrameworkException
  {
    // This overload passes a null vault to the full create.
    return create(myConText, sType, sName, sRevision, sPolicy, null, sContxtObjId, attrMap, mathematicalExpression, description);
  }

  /**
   * Set the Mathematical Expression on this object.
   * 
   * @param myConText The Matrix Context object
   * @param presentedExpression The display representation of the Mathematical Expression.
   * @throws FrameworkException A Framework Exception
   */
  public void setExpression(Context myConText, String presentedExpression) throws FrameworkException
  {
    IRuleExpression expr = null;
    try
    {
      // The expression handler is built from this object each time. If it is null, the call
      // silently does nothing.
      expr = ConfigExpressionFactory.initRuleExpression(myConText, this);
      if (null != expr)
        expr.setExpression(myConText, presentedExpression);
    }
    catch (Exception e)
    {
      throw new FrameworkException(e);
    }
  }

  /**
   * Retrieve the Mathematical Expression on this Object,
   * in its {@link EnumTypeExpr#TypeXML} representation.
   * 
   * @param myConText The Matrix Context object
   * @return The Mathematical Expression
   * @throws FrameworkException A Framework Exception
   */
  public String getExpression(Context myConText) throws FrameworkException
  {
    String result = null;
    IRuleExpression expr = null;
    try
    {
      // Returns null when no expression handler exists. Otherwise returns the XML form.
      expr = ConfigExpressionFactory.initRuleExpression(myConText, this);
      if (null != expr)
        result = expr.getExpression(myConText, EnumTypeExpr.TypeXML);
      return result;
    }
    catch (Exception e)
    {
      throw new FrameworkException(e);
    }

  }

  /**
   * Retrieve the Compiled model of the Mathematical Expression on this Object.
   * 
   * @param myContext The Matrix Context object
   * @return The Compiled Mathematical Expression model
   * @throws FrameworkException A Framework Exception
   */
  public String getCompiledExpression(Context myContext) throws FrameworkException
  {
    // Starts as an empty string rather than null, so callers get "" when no handler exists.
    String result = "";
    IRuleExpression expr = null;
    try
    {
      expr = ConfigExpressionFactory.initRuleExpression(myContext, this);
      if (null != expr)
        result = expr.getCompiledForm(myContext);
      return result;
    }
    catch (Exception e)
    {
      throw new FrameworkException(e);
    }
  }


  /**
   * Get the Configuration Objects associated to this rule (if any).<br/>
   * In other words, these the components of a Cfg object expressed by
   * this ConfigurationRule instance.<br/>
   * @param myContext The Matrix Context
   * @return The List of ConfigurationObject referenced within this rule expression
   * @throws FrameworkException The Exception
   */
  private List<ConfigDictionaryObjectRecords.ConfigurationConsumedData> getExpressionContents(Context myContext) throws FrameworkException
  {
    IRuleExpression   expr   = null;
    List<ConfigDictionaryObjectRecords.ConfigurationConsumedData> result = null;
    try
    {
      expr               = ConfigExpressionFactory.initRuleExpression(myContext, this);
      if (null != expr)
        result = expr.getConsumedDictionaryObjects(myContext);
      return result;
    }
    catch (Exception e)
    {
      throw new FrameworkException(e);
    }
    
  }

  
  /**
   * Get the Configuration Feature and Option objects consumed 
   * by the CfgRule.
   * 
   * This will construct a Map structure with RelId(key) ,:, (Feat_Pid,OptPid) (value) 
   * @param myConText Matrix Context
   * @return The Map
   * @throws FrameworkException The exception
   */
  public Map<String,String> getFeatureOptionsInRule(Context myConText) throws FrameworkException
  {
    // Maps a relationship name to "featurePid|optionPid", for example "featurePid|optionPid" under
    // the key of its relationship name. An option with no feature gives "|optionPid".
    Map<String,String> rule= new HashMap<String,String>();
  
    try
    {
      List<ConfigDictionaryObjectRecords.ConfigurationConsumedData> expProp = getExpressionContents(myConText);
  
      if (null != expProp)
      {
        String sFeaturePID = "";
        String sOptionPID  = "";
        String sRelPID     = "";
        for (ConfigDictionaryObjectRecords.ConfigurationConsumedData aConfigurationId : expProp)
        {
          // Only option path entries are kept. Other consumed dictionary objects are ignored.
          if (! (aConfigurationId instanceof ConfigDictionaryObjectRecords.ConfigurationPathObjectRelOption)) 
            continue;
          // ok we have an Option then
          ConfigDictionaryObjectRecords.ConfigurationPathObjectRelOption configurationPathElement = (ConfigDictionaryObjectRecords.ConfigurationPathObjectRelOption) aConfigurationId;
          if (null == configurationPathElement.feature)
            sFeaturePID = "";
          else
            sFeaturePID   = (configurationPathElement.feature).getObjectId(myConText);
          sOptionPID    = (configurationPathElement.option).getObjectId(myConText);
          sRelPID       = (configurationPathElement.relationship).getName();
          _log.trace("getFeatureOptionsInRule - sFeaturePID: "+sFeaturePID+"   sOptionPID: "+sOptionPID+"   sRelPID: "+sRelPID);
          
          // The first entry per relationship wins. Later duplicates are dropped.
          if(!rule.containsKey(sRelPID))
          {
            StringBuffer featOptionPids = new StringBuffer();
            featOptionPids.append(sFeaturePID);
            featOptionPids.append("|");
            featOptionPids.append(sOptionPID);
            rule.put(sRelPID,featOptionPids.toString());//this is relId.
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new FrameworkException(e);
    }
    return rule;
  }
  


  /**
   * API. this api will do the following
   * <ul>
   * <li>update the Configuration Rule's description and name attributes</li>
   * </ul>
   * 
   * @param configFeatureInputJsonString
   * @throws Exception
   *           when object is null.
   */
  public JsonObjectBuilder constructJSONAfterUpdateConfigurationRule (Context myContext, String configFeatureInputJsonString) throws Exception
  {
    PropertyUtil.getSchemaProperty(myContext, "attribute_LayoutData");
    String cftVer = "version";
    String cfrAttribs = "attributes";
    String cfrObj = "configurationRule";
    
    JsonObjectBuilder builder = Json.createObjectBuilder();
    
    // Empty input returns an empty builder without any transaction or license check.
    if (isNullOrEmpty(configFeatureInputJsonString))
    {
      return builder;
    }

    try
    {
      FrameworkLicenseUtil.checkLicenseReserved(myContext, new String[] { "ENO_FTR_TP" });
      ContextUtil.startTransaction(myContext, true);
      Map<String, String> amapAttributes = null;
      JsonObject configFeatureJsonObject = null;
      String jsoncfgRuleStr = "";
      JsonObject  jsoncfgRuleJsonObject = null;
      
      configFeatureJsonObject = getJsonObjectFromJsonString(configFeatureInputJsonString);
      
      //Handling attributes and name
      String name = configFeatureJsonObject.containsKey("name") ? configFeatureJsonObject.getString("name") : "";
      if (name.length() > 0)
      {
        this.setName(myContext, name);
      }
      String description = configFeatureJsonObject.containsKey("description") ? configFeatureJsonObject.getString("description") : "";
      if (description.length() > 0)
      {
        this.setDescription(myContext, description);
      }
      
      if(configFeatureJsonObject!= null && configFeatureJsonObject.containsKey(cfrObj))
        jsoncfgRuleJsonObject =  configFeatureJsonObject.getJsonObject(cfrObj);
      
      if(jsoncfgRuleJsonObject != null && jsoncfgRuleJsonObject.containsKey(cfrAttribs))
        jsoncfgRuleStr =  jsoncfgRuleJsonObject.getJsonObject(cfrAttribs).toString();
      
      if(jsoncfgRuleJsonObject != null && jsoncfgRuleJsonObject.containsKey("mathematicalExpression"))
      {
        String sMathStr =  jsoncfgRuleJsonObject.getString("mathematicalExpression");
        if(null != sMathStr)
          this.setExpression(myContext, sMathStr);
      }
      
      
      // The version key must be present. Its absence throws, which aborts the whole update,
      // including the name, description and expression already set.
      configFeatureJsonObject.getString(cftVer);
      
      //Handling attributes
      String jsonStr = jsoncfgRuleStr;
      // When no configurationRule.attributes object exists, an empty string is parsed.
      amapAttributes = new GovernanceModelerCommon().getAttributeMapFromJSonString(myContext, jsonStr);
      setAttributeValues(myContext, amapAttributes);

      ContextUtil.commitTransaction(myContext);
    }
    catch (Exception e)
    {
      ContextUtil.abortTransaction(myContext);
      // Only the message is kept. The cause is not chained.
      throw new FrameworkException(e.getMessage());
    }

    return builder;
  }

  /**
   * API. this API will check if there are multiple context is this Rule is connected to.
   * 
   * @param myContext
   * @throws Exception
   *           when object is null.
   */
  public boolean hasMoreThanOneParents (Context myContext) throws Exception
  {
    boolean hasMoreThanOne  = false;
    String relType  = PropertyUtil.getSchemaProperty(myContext, "relationship_ConfigurationRules");
    
    try
    {
      StringList objSelectables = new StringList();
      objSelectables.add("id");
      objSelectables.add("name");
      objSelectables.add("type");
      objSelectables.add("physicalid");

    
      // Counts objects that point to this rule through the configuration rules relationship, one
      // level deep. More than one parent returns true.
      MapList mlWoFilter = getModelerRelatedObjects(myContext, relType, "*", true, false, (short)1, objSelectables, getBasicRelSelects(myContext), "","", 0, "");

      if (mlWoFilter.size()>1)
        hasMoreThanOne = true;
      
    }
    catch (Exception e)
    {
      throw new FrameworkException(e.getMessage());
    }
    return hasMoreThanOne;
  }

  /**
   * API. this api will do the following
   * <ul>
   * <li>returns ConfigurationRule Info in Json format as
   * <code>,
   * {
   *  "configurationRule": {
   *      "name": "Global",
   *      "description": "Global BIB",
   *      "id":""
   *      "type":"",
   *      "revision":"",
   *      "state":"",
   *      "attributes": {
   *                      "Title": {
   *                      "vertical": "configuration.plmCfgFeature.Title",
   *                                 "value": "Global",
   *                                 "type": "string",
   *                                 "readOnly": false,
   *                                 "verticalDirection": "horizontal",
   *                                 "labelWidthRatio": 0.45
   *                               }
   *                       }
   *                      }
   * }
   * </code>
   * </li>
   * </ul>
   * 
   * @param myContext
   *          context - user context
   * @param boolHasAttributes
   *          string - "1" to include the attributes
   * @throws Exception
   *           when object is null.
   */
  public JsonObjectBuilder constructJSONConfigurationRuleInfo(Context myContext, String boolHasAttributes)
      throws Exception {

    final String KEY_ATTRIBUTES = "attributes";
    final String KEY_CONFIGURATION_RULE = "configurationRule";
    final String KEY_VERSION = "version";
    final String KEY_CESTAMP = "cestamp";
    final String KEY_ISMODIFIABLE = "isModifiable";
    final String VERSION = "0.0.9";

    String strAttrLayoutData = PropertyUtil.getSchemaProperty(myContext, "attribute_LayoutData");

    JsonObjectBuilder featureJsonBuilder = Json.createObjectBuilder();
    JsonObjectBuilder builder = Json.createObjectBuilder();
    try {

      StringList vplmProcessSelect = new StringList();
      vplmProcessSelect.add("id");
      vplmProcessSelect.add("name");
      vplmProcessSelect.add("type");
      vplmProcessSelect.add("revision");
      vplmProcessSelect.add("current");
      vplmProcessSelect.add("description");
      vplmProcessSelect.add("current.access[modify]");

      Map getInfo = getInfo(myContext, vplmProcessSelect);

      String sName = (String) getInfo.get("name");
      String sObjectId = (String) getInfo.get("id");
      String sType = (String) getInfo.get("type");
      String sRevision = (String) getInfo.get("revision");
      String sState = (String) getInfo.get("current");
      String sDescription = (String) getInfo.get("description");

      String symbolicTypeName = FrameworkUtil.getAliasForAdmin(myContext, "type", sType, true);
      // Drops everything up to the first underscore of the symbolic name, for example "type_X"
      // becomes "X". A name without an underscore is kept whole, since indexOf returns -1.
      String symType = symbolicTypeName.substring(symbolicTypeName.indexOf("_") + 1, symbolicTypeName.length());
      String modifyAccess = (String) getInfo.get("current.access[modify]");

      // The cestamp is a fixed placeholder, not read from the object.
      featureJsonBuilder.add(KEY_CESTAMP, "0000");
      featureJsonBuilder.add("id", sObjectId);
      featureJsonBuilder.add("type", symType);
      featureJsonBuilder.add("name", sName);
      featureJsonBuilder.add("revision", sRevision);
      featureJsonBuilder.add("state", sState);
      featureJsonBuilder.add("description", sDescription);
      // Holds the raw select value of the modify access check, typically "TRUE" or "FALSE", as a
      // string.
      featureJsonBuilder.add(KEY_ISMODIFIABLE, modifyAccess);

      // Attributes are included only for "1", ignoring case. A null argument throws.
      if (boolHasAttributes.equalsIgnoreCase("1")) {
        Map mapAttributes = this.getAttributeMap(myContext);

        JsonObjectBuilder JsonAttributes = new GovernanceModelerCommon().createAttributeArrayJson(myContext, mapAttributes);
        // get layout data attributes
        Map mapLayoutDataAttr = this.getAttributeMap(myContext, true);
        JsonAttributes.add(ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX, (String) mapLayoutDataAttr.get(strAttrLayoutData));
        featureJsonBuilder.add(KEY_ATTRIBUTES, JsonAttributes);
      }


      // Now add Maths Expression
      String strMathsExpr = getExpression(myContext);
      if(null != strMathsExpr)
        featureJsonBuilder.add("mathematicalExpression", strMathsExpr);
      // 
      builder.add(KEY_VERSION, VERSION);

      builder.add(KEY_CONFIGURATION_RULE, featureJsonBuilder);
    } catch (Exception e) {
      throw new FrameworkException(e.getMessage());
    }
    return builder;
  }

  public String getConnectionId(Context myContext) throws FrameworkException {
    return _connectionId;
  }
  
  public String getEffectivityExpression(Context context, String effUsage, Map<String, String> reqMap) throws FrameworkException
  {
    String effExpression = "";
    try {
    // Only ProductRevision effectivity is built. Any other or missing type returns "".
    if(reqMap != null && reqMap.containsKey("effType")){
      String effType = reqMap.get("effType");
      if("ProductRevision".equals(effType)){
        String prodPID = reqMap.get("id");
        Product prod = new Product(prodPID);
        effExpression = prod.buildNewActualEffExpression(context, effUsage, reqMap);
      }
    }
    } catch(Exception e) {
      throw new FrameworkException(e);
    }
    return effExpression;
  }

  public boolean isBoolean(Context context) throws FrameworkException {
    return "Boolean".equals(getConfigurationRuleType(context));
  }

  public boolean isMatrix(Context context) throws FrameworkException {
    return "Matrix".equals(getConfigurationRuleType(context));
  }

  private String getConfigurationRuleType(Context context) throws FrameworkException {
    String rvalue = "";
    try {
      // The expression type attribute is compared against "Boolean" and "Matrix". The original
      // cause is dropped on failure.
      rvalue = getInfo(context, "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType") + "]");
    } catch (Exception ex) {
      throw new FrameworkException();
    }
    return rvalue;
  }
  
  public MapList getModels(Context myContext, StringList objSelects,
                               StringList relSelects, String strBusWhereExp) throws FrameworkException
  {

    
    MapList ml = null;
    try 
    {
      String sConRuleModelRel = PropertyUtil.getSchemaProperty(myContext,"relationship_ConfigurationRules");
      String sModelRelPattern = PropertyUtil.getSchemaProperty(myContext,"type_Model");
      //
      if ((objSelects == null) || (objSelects.size() == 0))
        objSelects = this.getBasicObjectSelects(myContext);
      if ((relSelects == null) || (relSelects.size() == 0)) relSelects = this.getBasicRelSelects(myContext);      
      
      ml = getRelatedObjects(myContext,// matrix context
                               sConRuleModelRel,   // relationship pattern
                               sModelRelPattern,                      // object pattern
                               objSelects,   // object selects
                               relSelects,  // relationship selects
                               true,// to direction
                               false, // from direction
                               (short) 1,   // recursion level
                               strBusWhereExp,                     // object where clause
                               "",                      // relationship where clause
                               0);
    } 
    catch (Exception e) 
    {
      throw new FrameworkException(e);
    }
    // Never returns null. Callers may test size directly.
    if (ml == null) {
      ml = new MapList();
    }
    return ml;
  }
  
  
  /**
   * Checks whether this rule is shared with the products of a connected Model
   * matching the given where expression.
   * 
   * @param myContext
   *          matrix context
   * @param busWhereExp
   *          where expression used to fetch the products of each Model
   * @return boolean
   * @throws FrameworkException
   */
  public boolean checkForAReferencedModelVersion(Context myContext, String busWhereExp) throws FrameworkException
  {
    ConfigTrace.TraceIn(CFGMDLRULE,"checkForAReferencedModelVersion");
    MapList ml = null;
    int isTransactedHere = 0;
    boolean isThereIntersection = false;
    try
    {
      ConfigTrace.Trace(CFGMDLRULE,"Rule=" + this.getObjectId(myContext)+";  MV's busWhereExp="+busWhereExp);
      // Read-only transaction. It is committed on every exit, except the early return for no
      // Models, which leaves it open.
      ContextUtil.startTransaction(myContext, false);
      isTransactedHere = 1;
      
      // Check if the Configuration Rule is already attached to a Model
      ml = getModels(myContext, null, null, "");
      
      ConfigTrace.Trace(CFGMDLRULE,"Models connected to rule="+ml);
      
      // are there any Models connected ?
      if (ml == null || ml.size()<1)
      {
        ConfigTrace.Trace(CFGMDLRULE,"No Model is connected to Rule");
        ConfigTrace.TraceOut(CFGMDLRULE);
        return false;
      }

      // There is a least one Model in the list
      // Loop over the list and test if the incoming ModelVersion list has 
      // a Cfg Context which must NOT intersect the existing one
      Iterator it = ml.iterator();
      
    
      Model mod = new Model();

      MapList allProducts = null;
      StringList objectSelects = null;
      PropertyUtil.getSchemaProperty(myContext, "relationship_MainProduct");
      
      // make select a relationship for attribute 
      objectSelects = getBasicObjectSelects(myContext);
      // The node index attribute is added to the basic selects that the product lookup uses.
      objectSelects.add("attribute[" + ATTRIBUTE_NODE_INDEX + "]");
        
      
      EffectivityService effServiceInst = new EffectivityService();
      Map info;
      String modelPid = "";
      String modelName = "";
      String ecf = "";
      String conId = "";
      List<String> conIdList = new ArrayList<String>();
      while (it.hasNext())
      {
        info = (Map) it.next();
        modelPid = (String) info.get("physicalid");
        modelName = (String) info.get("name");     
        ConfigTrace.Trace(CFGMDLRULE,"processing for Model=" + info);
        
   
        //NO need to create new domObject every time. Can set the id and relPattern.
        mod.setId(modelPid);
        conId = (String) info.get("physicalid[connection]");//conId will be RelId.
        // Fetch the ECF of the Model
        conIdList.clear();
        conIdList.add(conId);
        ecf = effServiceInst.getEffCompiledBinaries(myContext, conIdList).get(conId);
        ConfigTrace.Trace(CFGMDLRULE,"ECF="+ecf);
        
        // A Model whose connection has no compiled effectivity is skipped and cannot share the
        // rule.
        if(!(isNullOrEmpty(ecf)))
        {
          ConfigTrace.Trace(CFGMDLRULE,"checking against Model="+info);
          allProducts = mod.getProducts(myContext, null, null, busWhereExp, "");
          Map productInfo;
          
          if ((allProducts != null) && (allProducts.size() > 0))
          {
            HashSet<String> connectedProductIds  = new HashSet<String>(allProducts.size());
            Iterator et = allProducts.iterator();
            while (et.hasNext())
            {
              productInfo = (Map) et.next();
              connectedProductIds.add((String) productInfo.get("physicalid"));
            }
            // Only the physical ids of products matching busWhereExp are compared against the
            // connection's compiled effectivity.
            isThereIntersection = Model.isRuleShared(myContext, modelName, modelPid, connectedProductIds, effServiceInst.getEffCompiledBinaries(myContext, conIdList));
          }
        }
        // The first Model that shares the rule ends the loop. The result is true only if some
        // Model matched.
        if (isThereIntersection)
        {
          break; // leave as soon as it tested as true
        }
      }
      
      // Commit
      ContextUtil.commitTransaction(myContext);
    }
    catch (Exception ex)
    {
      // Aborts only when this method started the transaction.
      if (isTransactedHere == 1)
      {
        ContextUtil.abortTransaction(myContext);
      }
      throw new FrameworkException(ex);
    }
    ConfigTrace.Trace(CFGMDLRULE,"Exiting checkForAReferencedModelVersion with isIntersect="+isThereIntersection);
    ConfigTrace.TraceOut(CFGMDLRULE);
    return isThereIntersection;
  }  
}
