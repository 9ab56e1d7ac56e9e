package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Model extends BrowseServiceCommon {
	private List<String> _selectedPIDList = null;
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	private final String _loggerName = this.getClass().getName();

	private boolean _bDicoGetAttributes = false;
	private boolean _bDicoGetImageUrl = false;
	private StringBuffer _sbDicoRequestUrl = null;
	private boolean _bDicoGetNonFrozen = false;
	private String _SELECT_ATTRIBUTE_MARKETING_NAME = "";
	private String _SELECT_ATTRIBUTE_TITLE = "";
	private String _getDico_Type = "";
	
	private JsonStringEncoder _jsEncoder = null;
			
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
			// Started as a non-update transaction. Every exit from the try either commits or
			// aborts it.
			ContextUtil.startTransaction(ctx, false);
	    	StringList busRelSelect = new StringList();    	
	    	busCfgRuleSelect.add("id");

	    	busCfgRuleSelect.add("physicalid[connection]");

			// Rules in the Obsolete state of the Configuration Rule policy are left out of the
			// result.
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
				// Strips the alias prefix up to the first underscore, e.g. "type_Foo" becomes
				// "Foo". With no underscore, indexOf gives -1 and the whole alias is kept.
				sbTypeNoAdmin = sbTypeNoAdmin.substring(sbTypeNoAdmin.indexOf("_") + 1, sbTypeNoAdmin.length());
				
				// Only "1", compared case-insensitively, turns attributes on. Any other value,
				// including null, leaves them off.
				boolean bInclAttributes = ("1".equalsIgnoreCase(sbGetCfgrulesAttributes));

				if (bInclAttributes) 
				{
					Map mapAttributes = dObj.getAttributeMap(ctx);

					// LayoutData is read from the second attribute map, fetched with the extra
					// true flag, rather than from mapAttributes.
					Map mapAllAttributes = dObj.getAttributeMap(ctx, true); 
					String strLayoutData = (String) mapAllAttributes.get(SELECT_ATTRIBUTE_LAYOUTDATA);
					builderAttrJson = createAttributeArrayJson(ctx, mapAttributes);
					
					// Added after the attribute builder is created, so LayoutData sits beside the
					// other attributes. It is added even when its value is null.
					builderAttrJson.add("LayoutData", strLayoutData);
				} 

				// Every rule is emitted with the fixed cestamp "0".
				String sbCestamp = "0"; 

			    builderObjBuilder.add("id", sbId)
			    					.add("cestamp", sbCestamp)
				    				.add("current", sbCurrent)
				    				.add("type", sbTypeNoAdmin)
				    				.add("name", sbName)
				    				.add("revision", sbRevision)
				    				.add("originated", BrowseServiceCommon.formatDate(ctx, sbOriginated));

				// Builds the state label key with spaces turned into underscores. Example: policy
				// "Configuration Rule" and state "In Work" give
				// "emxFramework.State.Configuration_Rule.In_Work", looked up in the session
				// language.
				String strTypeNLS = EnoviaResourceBundle.getProperty(ctx, "Framework", (new StringBuilder("emxFramework.State.")).append((String)inputMap.get("policy")).append(".").append(sbCurrent).toString().replace(" ", "_"), ctx.getSession().getLanguage());

			    // Same key pattern for the type label, e.g.
			    // "emxFramework.Type.Configuration_Rule".
			    builderObjBuilder.add("type_NLS", EnoviaResourceBundle.getProperty(ctx, "Framework", (new StringBuilder("emxFramework.Type.")).append(sbType).toString().replace(" ", "_"), ctx.getSession().getLanguage()));
			    builderObjBuilder.add("current_NLS", strTypeNLS);

				// The attributes object is included only when requested, so clients must treat
				// "attributes" as optional.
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
			// The transaction is aborted before rethrowing. Only the message is carried into the
			// new FrameworkException, not the original exception.
			ContextUtil.abortTransaction(ctx);
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
		ConfigTrace.TraceOut(_loggerName);
		return builderCfgRulesArray;	  
      }
    
	/**
	 * Expands Configuration Rules relationships one level from the current context. An empty or
	 * null select list falls back to the basic selects. Limit 0 is passed to the expand call.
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

		// A variant type other than empty, "*", "Matrix" or "Boolean" returns an empty list
		// without querying.
		if (!this.isNullOrEmpty(_sbGetCfgrulesVariantType) && !"*".equals(_sbGetCfgrulesVariantType)
				&& !EXPRESSION_TYPE_MATRIX.equals(_sbGetCfgrulesVariantType)
				&& !EXPRESSION_TYPE_BOOLEAN.equals(_sbGetCfgrulesVariantType)) {
			ConfigTrace.TraceOut(_loggerName);
			return mlRulesRelated;
		}

		// Example: objectWhere "(current != Obsolete)" with variant "Matrix" becomes "(current !=
		// Obsolete) && (attribute[...]==Matrix)". With "*" the where clause is left unchanged.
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
    		
    		// This appends to the caller's list, so the list passed in grows by one entry on every
    		// call.
    		objectSelect.add(SELECT_ATTRIBUTE_EXPRESSIONTYPE);

    		if (relSelect == null || relSelect.size() == 0)
    			relSelect = getBasicRelSelects(context);

    		// The literal "undefined" from a client is treated like no type pattern.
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
	 
    public JsonObjectBuilder getProductHierarchyObjectBuilder(Context ctx, boolean _bGetDicoAttributes, boolean _bGetDicoImageUrl, StringBuffer _sbGetDicoRequestURL) throws FrameworkException
    {
		ConfigTrace.TraceIn(_loggerName, "getProductHierarchyObjectBuilder");
    	JsonObjectBuilder builderHSObj = Json.createBuilderFactory(null).createObjectBuilder();
        		
        try {
	    	long timeStart = System.currentTimeMillis();

		    String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(ctx,"attribute_MarketingName") + "]";

	    	// These request options are stored on the instance. They stay set until the next
	    	// hierarchy call overwrites them, and later helpers read them from here.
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
	    	
	        // Fixes the dictionary kind to "Products" before the hierarchy is fetched.
	        _getDico_Type = "Products";

	        MapList mlProductHierarchy = getProductHierarchy(ctx, busSelect, relSelect);
	        
	        _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - timeStart));
	        
	        long stepStart = System.currentTimeMillis();
	        // Turns the flat expand rows into nested maps. The root holds a "Main Derived" map and
	        // a "Derived" list.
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
		// An empty hierarchy is returned as "{}" rather than an empty string, so the result is
		// always a JSON object.
		if (hierarchicalObjs.length() < 1) {
			hierarchicalObjs = "{}";
		}
		return hierarchicalObjs;
	}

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
			// The multi-root variants also request non-frozen objects. They clear any PID
			// selection left from a previous call on this instance.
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
	      
	        // sbDicoPIDs is passed through to pick which roots are built.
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
		// An empty result is returned as "[]" so the caller always gets a JSON array.
		if (hierarchicalObjs.length() < 1) {
			hierarchicalObjs = "[]";
		}
		return hierarchicalObjs;
	}

	private Map establishObjectHierarchicalStrucutre(Context ctx, MapList mlProductHierarchy) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStrucutre");
		Map resultMap = new HashMap();
		
		// Null or empty input yields an empty map, not null.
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
	    		// Each row's "level" must parse as an integer. A missing or non-numeric value
	    		// throws here, and the catch below wraps that as a FrameworkException. Rows are
	    		// expected in depth-first expand order, so the entry at level-1 in levelMap is
	    		// always this row's parent.
	    		iCurrentLevel = Integer.parseInt((String)mObjInfo.get("level"));
	    		String sbConnName = (String)mObjInfo.get("name[connection]");

   				// This map will hold all children Main Derived and another map for all children Derived
	    		mObjInfo.put("Main Derived", new HashMap());
	    		mObjInfo.put("Derived", new MapList());
	    		
	    		// A row overwrites the slot for its level. Deeper slots left over from an earlier
	    		// branch are not cleared, but a later row at a shallower level replaces its own
	    		// slot before any child can look it up.
	    		levelMap.put(iCurrentLevel, mObjInfo);
	    		
	    		if (iCurrentLevel > 1) {
	    			// At level 3 this fetches the most recent level-2 row, which is the parent
	    			// under depth-first ordering.
	    			Map parentInfo = (Map)levelMap.get(iCurrentLevel - 1);
	    			
	    			// Rows connected by any relationship other than Main Derived or Derived keep
	    			// their level slot but are not attached to a parent.
	    			if (sbRelMainDerived.equals(sbConnName)) {
	    				
	    				Map parentMainDerivedMap = (Map)parentInfo.get("Main Derived");
	    				parentMainDerivedMap = mObjInfo;
	    				parentInfo.put("Main Derived", parentMainDerivedMap);
	    				
	    			} else if (sbRelDerived.equals(sbConnName)) {
	
	    				MapList parentDerivedList = (MapList)parentInfo.get("Derived");
	    				parentDerivedList.add(mObjInfo);
	    			}			
	    		} else {
    				// Level-1 rows become the result root. If several level-1 rows arrive, the
    				// last one wins.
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

	private String establishObjectHierarchicalStructure(Context ctx, MapList mlProductHierarchy) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStructure");
		StringBuilder resultStr = new StringBuilder();
		
		// Null or empty input yields an empty string. The public caller turns that into "{}".
		if (mlProductHierarchy == null || mlProductHierarchy.size() < 1)
			return resultStr.toString();
		
		try
		{					
    	    String sbRelMainDerived = PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived");
    	    String sbRelDerived = PropertyUtil.getSchemaProperty(ctx, "relationship_Derived");
    	    
    	    int iCurrentLevel = 1;
    	    // The encoder is created on first use and then kept on this instance for later calls.
    	    if (null == _jsEncoder) {
    	    	_jsEncoder = new JsonStringEncoder();
    	    }
    	    Map levelMap = new HashMap();
    	    
    	    for (Iterator iter = mlProductHierarchy.iterator(); iter.hasNext();) {
	    		Map mObjInfo = (Map)iter.next();
	    		String sbObjPID = (String)mObjInfo.get("physicalid");
	    		// Same level parsing and depth-first rule as the map-based builder above. Here
	    		// children are streamed into resultStr instead of nested in maps.
	    		iCurrentLevel = Integer.parseInt((String)mObjInfo.get("level"));
	    		String sbConnName = (String)mObjInfo.get("name[connection]");
	    		
	    		levelMap.put(iCurrentLevel, mObjInfo);
	    		
	    		if (iCurrentLevel > 1) {
	    			Map parentInfo = (Map)levelMap.get(iCurrentLevel - 1);
	    			
	    			if (sbRelMainDerived.equals(sbConnName)) {
	    				
	    				// The boolean marks the link: true for Main Derived, false for Derived.
	    				// The parent is identified by its physicalid.
	    				addChildNodeContents(ctx, resultStr, mObjInfo, (String)parentInfo.get("physicalid"),true);
	    				
	    			} else if (sbRelDerived.equals(sbConnName)) {
	    				
	    				addChildNodeContents(ctx, resultStr, mObjInfo, (String)parentInfo.get("physicalid"),false);			
	    			}			
	    		} else {
    				// Each level-1 row opens its own JSON object. If more than one is present, the
    				// objects are appended back to back.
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
}
