package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;
import com.calnera.jdom.Attribute;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.Namespace;
import com.calnera.jdom.input.SAXBuilder;
import com.calnera.jdom.transform.JDOMSource;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.util.StringList;

public class Product extends com.lanvebex.enovia.productline.modeler.Product {

	private final String CFGMDLPRODUCT	= this.getClass().getName();	
	
	private boolean _includeProductStates = true;
	
	private final static Map<String, String> EFF_TYPE_MAP;
		
	private String FEATURE_ALLOCATION_TYPE_STANDARD = "Standard";
		
	private static final Namespace DEFAULT_NAMESPACE;

	private static final Namespace DICTIONARY_DEFAULT_NAMESPACE;
	
	/**
	 * To get the composition of the given product: the product itself followed by its related logical feature products.
	 * @param context
	 * @return MapList featureList
	 * @throws FrameworkException
	 */
	private MapList getProductComposition(Context context) throws FrameworkException {
		// The returned list always has this product at index 0, followed by its logical feature
		// products; getXML relies on that order.
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getProductComposition");

		MapList featureList = null;

		try 
		{
			String _relationshipProductsTypes		= PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String _relationshipMainProductTypes	= PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
		
			String _productPhysicalid				= "to[" + _relationshipProductsTypes + "].from.physicalid";
			String _productName						= "to[" + _relationshipProductsTypes + "].from.name";
			String _mainProductPhysicalid			= "to[" + _relationshipMainProductTypes + "].from.physicalid";
			String _mainProductName					= "to[" + _relationshipMainProductTypes + "].from.name";
			String _nodeIndexAttr					= PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex");
			String _nodeRelationship				= PropertyUtil.getSchemaProperty(context, "relationship_ProductFeatureList");
			String _nodeAttr						= PropertyUtil.getSchemaProperty(context, "attribute_FeatureAllocationType");
			String relLogicalFeatures				= PropertyUtil.getSchemaProperty(context, "relationship_LogicalFeatures");
			String _logicalFeatureProductType 		= PropertyUtil.getSchemaProperty(context, "type_Products");
			
			StringList busSelects = new StringList();
			busSelects.add(SELECT_ID);
			busSelects.add(SELECT_TYPE);
			busSelects.add(SELECT_NAME);
			busSelects.add(SELECT_REVISION);
			busSelects.add(SELECT_PHYSICAL_ID);
			busSelects.add("revindex");
			busSelects.add("attribute[" + _nodeIndexAttr + "]");
			busSelects.add(_productPhysicalid);
			busSelects.add(_productName);
			
			// The connection id is selected alongside the object fields so each related entry
			// keeps a handle on its logical feature relationship.
			StringList relSelects = new StringList(SELECT_ID + "[connection]");
			
			// Only features whose allocation type on the feature list relationship equals
			// "Standard" are followed, for example tomid[rel].attribute[attr]==Standard.
			StringBuffer sbRelWhereClause = new StringBuffer(100);
			sbRelWhereClause.append("tomid[");
			sbRelWhereClause.append(_nodeRelationship);
			sbRelWhereClause.append("].attribute[");
			sbRelWhereClause.append(_nodeAttr);
			sbRelWhereClause.append("]==");
			sbRelWhereClause.append(FEATURE_ALLOCATION_TYPE_STANDARD);
			String relWhereClause = sbRelWhereClause.toString();
			
			// One level deep (recurse level 1), following the relationship in the "to" direction
			// only, with no row limit (0).
			featureList = getRelatedObjects(context, relLogicalFeatures, _logicalFeatureProductType, busSelects, relSelects, false, 
					true, (short)1, null, relWhereClause, 0);
			Map objectDetailMap = getInfo(context, busSelects);
			boolean derivationsEnabled = true;
			objectDetailMap.put("derivationsEnabled", derivationsEnabled);
			// Inserted at the front so the product itself is the context entry that getXML reads
			// from index 0.
			featureList.add(0, objectDetailMap);

			for(int i=0; i<featureList.size(); i++)
			{
				Map feature = (Map ) featureList.get(i);

				String _configContextPhysicalId = (String) feature.get(_productPhysicalid);
				String _configContextName = (String) feature.get(_productName);

				// A value of null, the text "null" or an empty string all count as "no Products
				// parent", so the main product relationship is used as the model instead.
				if(_configContextPhysicalId == null ||
						"null".equalsIgnoreCase(_configContextPhysicalId) ||
						_configContextPhysicalId.length() == 0)
				{
					_configContextPhysicalId = (String) feature.get(_mainProductPhysicalid);
					_configContextName = (String) feature.get(_mainProductName);
				}
				
				// Every entry, the product itself included, gets configContextId and
				// configContextName, which the XML builders use to group entries by model.
				feature.put("configContextId", _configContextPhysicalId);
				feature.put("configContextName", _configContextName);

				// derivationsEnabled is always true here, so revindex is always replaced by the
				// node index attribute value.
				if(derivationsEnabled) {
					feature.put("revindex", (String)feature.get("attribute[" + _nodeIndexAttr + "]"));
				}
			}
		} catch (Exception exp) {
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return featureList;
	}

	/**
	 * Builds the CfgRuleExpression XML for the given list, whose first entry is the context object.
	 * @param context
	 * @param mapListCfg
	 * @return Map with the XML expression, the dictionary and the model ids
	 * @throws Exception
	 */
	private Map getXML(Context context, MapList mapListCfg) throws Exception {
		// The first entry of mapListCfg is taken as the context object, and the remaining entries
		// become the THEN part.
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getXML");
		
		Map returnMap = new HashMap();
		
		String _mdlExpressionTag = "CfgRuleExpression";
				
		// create a XML document element
		String xml = "<" + _mdlExpressionTag + "></" + _mdlExpressionTag + ">";

		SAXBuilder builder = new SAXBuilder();
		// Set SAX parser features
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(new StringReader(xml));

		Element rootNode = doc.getRootElement();
		rootNode.setNamespace(DEFAULT_NAMESPACE);
		
		final Namespace NS_XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

        rootNode.addNamespaceDeclaration(NS_XSI);

        Attribute schemaLocation = new Attribute("schemaLocation", "urn:com:lanvebex:config CfgRuleExpression.xsd");
        schemaLocation.setNamespace(NS_XSI);
        rootNode.setAttribute(schemaLocation);

		Map objectMap = (Map) mapListCfg.get(0);

		String configContextId = (String)objectMap.get(DomainConstants.SELECT_ID);	
		String configContextName = (String)objectMap.get(DomainConstants.SELECT_NAME);	
		String configContextRevision = (String)objectMap.get(DomainConstants.SELECT_REVISION);
		
		String index = (String)objectMap.get("revindex");
		String id = (String)objectMap.get(DomainConstants.SELECT_PHYSICAL_ID);
		
		String configurationContextId = (String) objectMap.get("configContextId");
		String configurationContextName = (String) objectMap.get("configContextName");
		
		//Check if context object details exist
		if(configContextId == null || "null".equalsIgnoreCase(configContextId) || configContextId.length() == 0 
				|| configurationContextId == null || "null".equalsIgnoreCase(configurationContextId) || configurationContextId.length() == 0
				|| configurationContextName == null || "null".equalsIgnoreCase(configurationContextName) || configurationContextName.length() == 0) {
			throw new Exception("ERROR: context object details or Model's details do not exist");
		}

		{
			// The name, revision, revindex and physical id of the context object must also be
			// present; the text "null" is rejected the same way as an empty value.
			if(configContextName == null || "null".equalsIgnoreCase(configContextName) || configContextName.length() == 0 ||
				configContextRevision == null || "null".equalsIgnoreCase(configContextRevision) || configContextRevision.length() == 0 ||
				index == null || "null".equalsIgnoreCase(index) || index.length() == 0 ||
				id == null || "null".equalsIgnoreCase(id) || id.length() == 0)
				throw new Exception("ERROR: context object details do not exist");
		}

		MapList child = mapListCfg;
		Map  objMap = (Map) child.get(0);

		Map<String, Document> dictionaryMap =	new HashMap<String, Document>();
		
		parseIfCondition(context, rootNode, dictionaryMap, objMap);		

		// This removes the context entry from the caller's own list, so after this call mapListCfg
		// holds only the THEN entries.
		child.remove(0);

		parseThenCondition(context, rootNode, dictionaryMap, child);

		TransformerFactory tFactory = TransformerFactory.newInstance();

		Transformer transformer = tFactory.newTransformer();

		StringWriter xmlAsWriter = new StringWriter();
		
		JDOMSource docSource = new JDOMSource(doc);

		StreamResult result = new StreamResult(xmlAsWriter);

		transformer.transform(docSource, result);
		
        // The expression is serialized with a default Transformer, so the output is the plain XML
        // of the document.
        returnMap.put("xmlExpression", xmlAsWriter.toString());
        // The dictionary is always returned as an empty list.
        returnMap.put("xmlDictionary", new StringList());
        List<String> listModeles = new ArrayList(); 
        // Every model met in the IF and THEN parts is listed once, because dictionaryMap is keyed
        // by model id.
        for(String key: dictionaryMap.keySet()) {
        	listModeles.add(key);
        }
        returnMap.put("modelIds", listModeles);
				
		ConfigTrace.Trace(CFGMDLPRODUCT, "XML Map="+returnMap);

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return returnMap;
	}

	private void parseIfCondition(Context context, Element rootNode, Map<String, Document> dictionaryMap, 
			Map objectMap) throws Exception
	{
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseIfCondition");

		Element compCriteriaNode = null;

		String IfTag = "IF";
		compCriteriaNode = new Element(IfTag, DEFAULT_NAMESPACE);

		rootNode.addContent(compCriteriaNode);

		String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);	
		String configContextName = (String) objectMap.get("configContextName");
		String configContextId = (String) objectMap.get("configContextId");		
		
		// The type is first reduced to its base type and then turned into its admin alias, because
		// EFF_TYPE_MAP is keyed by alias.
		objectType = FrameworkUtil.getAliasForAdmin(context, "type", FrameworkUtil.getBaseType(context, objectType, null), true);
		Element contextNode = new Element("Context", DEFAULT_NAMESPACE);
		contextNode.setAttribute("HolderType", "Model");
        contextNode.setAttribute("HolderName", configContextName);

        Document dictionaryDocument = null;
	    // The first time a model id is seen it is recorded with a null document, so
	    // dictionaryRootNode stays null for that model.
	    if(!dictionaryMap.containsKey(configContextId)) {
	    	dictionaryMap.put(configContextId, dictionaryDocument);
	    } else {
	    	dictionaryDocument = dictionaryMap.get(configContextId);
	    }
		
        Element dictionaryRootNode = (dictionaryDocument == null)?null:dictionaryDocument.getRootElement();
		
		{
			// Only types that map to "series" are accepted; any other mapped value throws.
			String effectivityElementNodeName = EFF_TYPE_MAP.get(objectType);
			if(effectivityElementNodeName.equalsIgnoreCase("series")) {
				 parseSeries(context, contextNode, dictionaryRootNode, objectMap);
			}
			else {
				throw new Exception("ERROR: this is for Model Version only");
			}
		} 

		compCriteriaNode.addContent(contextNode);

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}

	private void parseThenCondition(Context context, Element rootNode, Map<String, Document> dictionaryMap, MapList mapListCfg) throws Exception {

		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseThenCondition");

		Element compSpecNode = null,effectivityNode = null, dictionarySpecNode = null;

		String thenTag = "THEN";
		
		compSpecNode = new Element(thenTag, DEFAULT_NAMESPACE);

		rootNode.addContent(compSpecNode);
		
		// Entries are grouped into one Context element per model id, so several features of the
		// same model share one Context.
		Map<String, Element> contextMap = new HashMap<String, Element>();
		Element contextNode = null;
		Iterator itr = mapListCfg.iterator();

		Map objectMap = null;
		Document dictionaryDocument = null;
		while(itr.hasNext()) {
			objectMap = (Map) itr.next();

			String configContextId = (String) objectMap.get("configContextId");
			String configContextName = (String) objectMap.get("configContextName");
			
			if(!contextMap.containsKey(configContextId)) {
				contextNode = new Element("Context", DEFAULT_NAMESPACE);
				contextNode.setAttribute("HolderType", "Model");
				contextNode.setAttribute("HolderName", configContextName);
				contextMap.put(configContextId, contextNode);
			} else 
				contextNode = (Element) contextMap.get(configContextId);
			
		    if(!dictionaryMap.containsKey(configContextId)) {
		    	// A model seen for the first time is recorded with whatever document the previous
		    	// entry left in dictionaryDocument, which starts as null.
		    	dictionaryMap.put(configContextId, dictionaryDocument);
		    } else {
		    	dictionaryDocument = (Document) dictionaryMap.get(configContextId);
		    }
			
			String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);	
			objectType = FrameworkUtil.getAliasForAdmin(context, "type", FrameworkUtil.getBaseType(context, objectType, null), true);

	        Element dictionaryRootNode = (dictionaryDocument == null)?null:dictionaryDocument.getRootElement();

			{
				String effectivityElementNodeName = EFF_TYPE_MAP.get(objectType);
				if(effectivityElementNodeName.equalsIgnoreCase("series")) {
					 parseSeries(context, contextNode, dictionaryRootNode, objectMap);
				}
				else {
					throw new Exception("ERROR: this is for Model Version only");
				}
			}
		}
		Element parentNode = compSpecNode;
		
		// A MultiContextView wrapper is added only when the entries span more than one model; with
		// a single model its Context sits directly under THEN.
		if(contextMap.size() > 1) {
			Element multiContextNode = new Element("MultiContextView", DEFAULT_NAMESPACE);
			compSpecNode.addContent(multiContextNode);
			parentNode = multiContextNode;
		} 
		
		// Context elements come from a HashMap, so their order in the output need not follow the
		// input list.
		for(Element child: contextMap.values()) 
			parentNode.addContent(child);
		
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}
	
	private void parseSeries(Context context, Element contextNode, Element dictionaryRootNode,
			Map objectMap) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseSeries");
		
		String _logicalFeatureProductType = PropertyUtil.getSchemaProperty(context, "type_Products");
		String name = (String)objectMap.get(DomainConstants.SELECT_NAME);	
		String objectType = (String) objectMap.get(DomainConstants.SELECT_TYPE);	
		String revision = (String)objectMap.get(DomainConstants.SELECT_REVISION);
		String index = (String)objectMap.get("revindex");
		String id = (String)objectMap.get(DomainConstants.SELECT_PHYSICAL_ID);
		String configContextId = (String) objectMap.get("configContextId");
		String configContextName = (String) objectMap.get("configContextName");
		
		List list = contextNode.getChildren();
		Iterator itr = list.iterator();
		Element treeSeriesNode = null;
		boolean boolNew = true;
		treeSeriesNode = new Element("TreeSeries", DEFAULT_NAMESPACE);
		
		// reuse an existing series node of the same product state
		while(itr.hasNext() && boolNew) {
			Element child = (Element) itr.next();
			String childName = child.getName();
			if(mxType.isOfParentType(context, objectType, _logicalFeatureProductType)) {
				if(child.getAttributeValue("Type").equalsIgnoreCase("ProductState") && child.getAttributeValue("Name").equalsIgnoreCase(configContextName)) {
					treeSeriesNode = child;
					boolNew = false;
				}
			}
		}
		
		String productTypeCondition = "";
		String attrForFilter = "";
		
		// Types that are not Products leave the Type attribute empty.
		if(mxType.isOfParentType(context, objectType, _logicalFeatureProductType)) {
			productTypeCondition = "ProductState";
			attrForFilter = "State";
			_includeProductStates = true;
		}
		
		treeSeriesNode.setAttribute("Type", productTypeCondition);
		treeSeriesNode.setAttribute("Name", configContextName);
		
		Element treeEntryNode = null;
		// Each object adds one Single entry carrying its name and revision to the chosen series.
		treeEntryNode = new Element("Single", DEFAULT_NAMESPACE);
		
	 	treeEntryNode.setAttribute("Name", name);
		treeEntryNode.setAttribute("Revision", revision);
		
		treeSeriesNode.addContent(treeEntryNode);
		
		// Only a newly created series is attached; a reused one is already a child of contextNode.
		if(boolNew)
			contextNode.addContent(treeSeriesNode);

		ConfigTrace.TraceOut(CFGMDLPRODUCT);
	}
	
	/**
	 * This builds an empty CfgDictionary root whose Uuid and Name are the model's physical id and
	 * name.
	 */
	private Document getDictionaryRoot(Context context, Map objectMap) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "parseSeries");
		
		String xml = "<CfgDictionary/>";

		SAXBuilder builder = new SAXBuilder();
		// Set SAX parser features
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = builder.build(new StringReader(xml));

		Element rootNode = doc.getRootElement();
		rootNode.setNamespace(DICTIONARY_DEFAULT_NAMESPACE);
		
		final Namespace NS_XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");

        rootNode.addNamespaceDeclaration(NS_XSI);

        Attribute schemaLocation = new Attribute("schemaLocation", "urn:com:lanvebex:config:dictionary CfgDictionaryDefinition.xsd");
        schemaLocation.setNamespace(NS_XSI);
        rootNode.setAttribute(schemaLocation);

		String configurationContextId = (String) objectMap.get("configContextId");
		String configurationContextName = (String) objectMap.get("configContextName");
		
		rootNode.setAttribute("Uuid", configurationContextId);
		rootNode.setAttribute("Name", configurationContextName);
		
		ConfigTrace.TraceOut(CFGMDLPRODUCT);
		return doc;
	}

/**
	 * Removes Obsolete Configuration Rules from the Model Version
	 * @param context
	 * @throws FrameworkException if the operation fails
	 */
	public void removeObsoleteCfgRules(Context context)	throws FrameworkException {
		long startTime = System.currentTimeMillis();
		try {
			ConfigTrace.TraceIn(CFGMDLPRODUCT, "removeObsoleteCfgRules");
			String mdlVerId = getId(context);
			ConfigTrace.Trace(CFGMDLPRODUCT, "New Model Version Id - "+mdlVerId);
			
			StringList objSelects = getBasicObjectSelects(context);
			Product mainProduct = new Product(mdlVerId);
			Map mainProductMap = mainProduct.getModelDetails(context,objSelects);			
			String mdlPhyId = (String)mainProductMap.get(SELECT_PHYSICAL_ID);
			String mdlId = (String)mainProductMap.get(SELECT_ID);
			String mdlName = (String)mainProductMap.get(SELECT_NAME);
			ConfigTrace.Trace(CFGMDLPRODUCT, "Model physicalid - "+mdlPhyId +", Model Id - "+mdlId+", Model Name - "+mdlName);
			EffectivityService effService = new EffectivityService();
			// The filter is built from the model physical id and this model version id, so only
			// rules visible to this version are fetched.
			String xmlCBExpr = effService.buildXMLFilterExpression(context,mdlPhyId,mdlVerId);
			
			ConfigurationGovernanceCommon configGovCommon = new ConfigurationGovernanceCommon();
			String filterCompiledBinary = configGovCommon.getFilterCompiledBinary(context, xmlCBExpr, mdlPhyId, null);
			Model mdlVer = new Model(mdlId);
			// Only rules whose current state is "Obsolete" are returned.
			MapList mapListRelationShip = mdlVer.getCfgRules(context, null, null, filterCompiledBinary,
					"current == \"Obsolete\"", "*");
			
			ConfigTrace.Trace(CFGMDLPRODUCT, "Obsolete Configuration Rules - "+mapListRelationShip.toString());
			
			if(mapListRelationShip != null && mapListRelationShip.size() > 0){
				List relIds = new ArrayList();
				for(int i=0; i< mapListRelationShip.size(); i++){
				    Map relIdmap =	(Map)mapListRelationShip.get(i);
				    // The physical id of each connection is collected, because
				    // updateRelsExpression works on relationship ids.
				    String relId = (String)relIdmap.get("physicalid[connection]");
				    relIds.add(relId);
				}
				// All obsolete rules get the same constrain expression, built from the model name
				// and this version as a ProductRevision.
				String xmlConstraint = effService.buildXMLEffectivityExpression(context, mdlName, mdlVerId, "ProductRevision", EffectivityService.CfgOperationType.Cfg_Constrain);
				// The change domain depends on whether decoupling is enabled.
				IConfigExpressionServices.CfgDomain domain = effService.isDecouplingEnabled(context)?IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION : IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
				effService.updateRelsExpression(context, relIds, EffectivityService.CfgOperationType.Cfg_Constrain, xmlConstraint, domain, mdlPhyId, mdlName);
			}
			
		} catch (Exception excep) {
			ConfigTrace.Trace(CFGMDLPRODUCT, "removeObsoleteCfgRules() method execution has been failed - "+ excep.getMessage());
			excep.printStackTrace();
			throw new FrameworkException(excep);
		}
		finally
		{	        
			// The elapsed time is logged whether the removal succeeded or failed.
			long endTime = System.currentTimeMillis();
			long difftime = endTime - startTime;
			ConfigTrace.Trace(CFGMDLPRODUCT, "Total execution time of removeObsoleteCfgRules() method is : "+difftime + " milliseconds");
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}		
	}
    /**	 
	 * This method is to initialize/update the value to the attribute for attribute_FilterCompiledForm
	 * @param context
	 * @throws FrameworkException
	*/
	public void initializePrecomputedFilterBinary (Context context) throws FrameworkException
    {
    	ConfigTrace.TraceIn(CFGMDLPRODUCT, "initializePrecomputedFilterBinary");
        try 
        {
        	String interfaceBOF	 = PropertyUtil.getSchemaProperty(context, "interface_PrecomputedCfgFilter");
        	String flgval = "TRUE";
        	// The interface is added further down only when this check does not return "TRUE", so
        	// a repeated call does not add it twice.
        	String flgBOFExist	 = getInfo(context, "interface["+interfaceBOF+"]");
        	boolean flgOFBEx = false;
        	if(flgval.equalsIgnoreCase(flgBOFExist)){
        		flgOFBEx = true;
        	}
        	String productPhysicalid	= PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            productPhysicalid	= "to["+productPhysicalid+"].from.physicalid";
            
            String relationshipProductsTypes	= PropertyUtil.getSchemaProperty(context, "relationship_Products");
            relationshipProductsTypes	= "to["+relationshipProductsTypes+"].from.physicalid";
            
            String relationshipProductsNameExpr = PropertyUtil.getSchemaProperty(context, "relationship_Products");
            relationshipProductsNameExpr	= "to["+relationshipProductsNameExpr+"].from.name";
            
            String productName					= PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            productName	= "to["+productName+"].from.name";
            StringList selectStmts = new StringList();
            selectStmts.addElement(SELECT_PHYSICAL_ID);
            selectStmts.addElement(relationshipProductsTypes);
            selectStmts.addElement(productPhysicalid);
            selectStmts.addElement(relationshipProductsNameExpr);
            selectStmts.addElement(productName);
        	Map mapMV = getInfo(context, selectStmts);
            String modelverPhysicalId = (String)mapMV.get(SELECT_PHYSICAL_ID);
            String	_modelPhysicalId	= (String)mapMV.get(relationshipProductsTypes);
            String modelName = (String)mapMV.get(relationshipProductsNameExpr);
            // The model is looked up through the Products relationship first and through the main
            // product relationship as a fallback; the name is looked up the same way.
            if(isNullOrEmpty(_modelPhysicalId)){
            	_modelPhysicalId	= (String)mapMV.get(productPhysicalid);
            }
            if(isNullOrEmpty(modelName)){
            	modelName = (String)mapMV.get(productName);
            }
            // Without a model physical id no filter binary can be computed, so a localized error
            // is thrown.
            if(isNullOrEmpty(_modelPhysicalId)){
            	String errorMessage = EnoviaResourceBundle.getProperty(context,
    					"CfgDictionaryMdlStringResource", context.getLocale(),
    					"CfgDictionaryMdl.Error.NoConnectionFromModelVersionToModel");
    			throw new FrameworkException(errorMessage);
            }
			String xmlCBExpr = new ConfigFilterBinaryServices().getModelVersionFilterBinaries(context, modelName, _modelPhysicalId, modelverPhysicalId, true);
			if(!flgOFBEx){
        		BusinessInterface bofObject = new BusinessInterface(interfaceBOF, null);
        		
    			addBusinessInterface(context, bofObject);
        		
        	}
    		// The attribute is written on every call, so it always holds the latest computed
    		// filter binary.
    		String attrMdlVerFltrRslt	= PropertyUtil.getSchemaProperty(context, "attribute_FilterCompiledForm");		
    		setAttributeValue(context, attrMdlVerFltrRslt, xmlCBExpr);		
    		
        } catch (Exception e) {
        	ConfigTrace.Trace(CFGMDLPRODUCT, "ERROR - "+ e.getMessage());
        	e.printStackTrace();
        	ConfigTrace.TraceOut(CFGMDLPRODUCT);
        	throw new FrameworkException(e);
		}
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
    }
	
	/**
	 *	"To get not released Product Configuration objects"
	 * @param context
	 * @param busSelects
	 * @return Not Released Product Configuration List
	 * @throws Exception if the operation fails
	 */
	@Override
	public MapList getProductConfigurationsNotReleased(Context context, StringList busSelects) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getProductConfigurationsNotReleased");

		MapList productConfigurations = null;
		String whereClause 			  = null;
		try {
			StringList notReleasedStates = getPolicyStates(context, "policy_ProductConfiguration", "state_Active", false);
			Iterator itr				 = notReleasedStates.iterator();			

			while(itr.hasNext())
			{
				String currState = (String ) itr.next();
				// The conditions for all states returned by getPolicyStates are joined with &&,
				// for example current!="A" && current!="B"; if no state is returned, whereClause
				// stays null.
				whereClause = (null == whereClause) ? 
						"current!=\"" + currState + "\"" : 
							whereClause + " && current!=\"" + currState + "\"";
			}

			productConfigurations = getProductConfigurations(context, busSelects, null, whereClause);	
		} catch (Exception exp) {			
			throw new Exception(exp);
		}
		finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return productConfigurations;
	}
	
	/**
	 *	"To get not obsolete Product Configuration objects"
	 * @param context
	 * @param busSelects
	 * @return Not Obsolete Product Configuration
	 * @throws Exception if the operation fails
	 */
	@Override
	public MapList getProductConfigurationsNotObsolete(Context context, StringList busSelects) throws Exception {
		ConfigTrace.TraceIn(CFGMDLPRODUCT, "getProductConfigurationsNotObsolete");

		MapList productConfigurations 		= null;
		String whereClause 			  		= null;
		
		try {
			String policyPC				= PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
			// The state name is resolved at run time from the symbolic name state_Inactive of the
			// Product Configuration policy.
			String obsoleteState		= FrameworkUtil.lookupStateName(context, policyPC, "state_Inactive");
			ConfigTrace.Trace(CFGMDLPRODUCT, "Obsolete state="+obsoleteState );
			whereClause					= "current!=\"" + obsoleteState + "\"";
			productConfigurations 		= getProductConfigurations(context, busSelects, null, whereClause);
		} catch (Exception exp) {
			throw new Exception(exp);
		}
		finally {
			ConfigTrace.TraceOut(CFGMDLPRODUCT);
		}
		return productConfigurations;
	}
}
