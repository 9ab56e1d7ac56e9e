package com.lanvebex.enovia.xapps.dspfl.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.ConfigurationFeature;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperties;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dspfl.V1.implementations.dspflManufacturingPlanImpl;
import com.lanvebex.enovia.xapps.dspfl.implementations.dspflConstants;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflError;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.dspflFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.util.StringList;

/**
 * Class to implement the computed properties for the App
 *
 */
public class dspflComputedProperties extends dsenoComputedProperties
{
	
	final static String confStructuresRel = "CONFIGURATION STRUCTURES";
	
	final static String selsoPhyId = "from[Selected Options|torel.type.kindof=="+ "\""+ confStructuresRel +"\""+"].physicalid";
	final static String selvpId = "from[Selected Options|to.type==" + "\"" + "Variant Parameter" + "\"" + "].id";
	private static final String INDEX_SOURCE = "3dspace";

		public static final String CLASSPREDICATES = "classPredicates";
		  public static final String CLASSNAME = "className";
		  public static final String VOCABULARYPREDICATEINFO = "vocabularyPredicateInfo";
		  public static final String NAME = "name";
		  public static final String URI= "uri";
		  public static final String INFOS = "infos";
		  public static final String HITS= "hits";
		  public static final String NHITS = "nhits";
		  public static final String KIND= "kind";
		  public static final String LINEAGE = "lineage";
		  public static final String DIMENSION= "dimension";
		  public static final String MANIPULATIONUNIT = "manipulationUnit";
		  public static final String PREDICATES = "resources/6WVocab/access/Predicates";
		  public static final String FEDERATEDSEARCH = "cvservlet/search";
		  public static final String DSLOGINTICKET = "x-3dslogin-ticket";
		  public static final String HOSTNAME = "hostname";
		  public static final String ROOTURI = "rootURI";
		  public static final String EDITATTRIBUTES = "resources/v1/collabServices/attributes/op/update";
		  public static final String SECURITYCONTEXT = "securitycontext";
		  public static final String POST = "POST";
		  public static final String PUT = "PUT";
		  public static final String RESULTS = "results";
		  public static final String URL = "url";
		  public static final String ORGANIZATION = "organization";
		  public static final String PROJECT = "project";
		  public static final String RC = "rc";
		  public static final String HTTPS = "https://";
		  public static final String SLASH = "/";
		  public static final String COOKIE = "cookie";
		  public static final String CUSTOMER_FIELD = "dsmveno:CustomerAttributes";
		  

	  private static List<String> INDEX_SOURCE_LIST = Collections.singletonList("3dspace");
	  
	  
	 
	  static Constructor<?> cvSearchConstructor = null;
		static Class<?> SearchQueryParam = null;
		static Class<?> infraIndexManager = null;
		static Method paramSetTenant = null;
		static Method paramSetSource = null;
		static Method paramSetStart = null;
		static Method paramSetNresults = null;
		static Method paramSetQuery = null;
		static Method paramSetLabel = null;
		static Method paramSetWithLocale = null;
		static Method paramSetWithSynthesis = null;
		static Method paramSetSelectPredicate = null;
		static Method paramSetWithNLS = null;
		static Method paramSetOrderField = null;
		static Method paramSetOrderBy = null;
		static Method paramWithSynthesisAttribute = null;
		static Method paramSetResourceIdIn = null;
		
		// Execute search method
		static Method cvSearchRun = null;
		 
		 //Output answer 
		static Field jsonAnswerResults = null;
		static Field jsonHitAttributes = null;
		
		
		//Attribute values 
		static Field hitAttributeName = null;
	 	static Field hitAttributeValue = null;
		static Field hitAttributeDisplayValue = null;
		static Field hitAttributeDataType = null;
	  
	  
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
	static {
		try {
				Class<?> classCVSearch = Class.forName("com.lanvebex.cv.query.search.CVSearch");
			cvSearchConstructor = classCVSearch.getConstructor(Context.class);

			Class<?> classSearchQueryParam;
			Class<?> classCV;

				classCV = Class.forName("com.lanvebex.federated_search.search_utils.answer.JSONAnswer");
				Class<?> classCVHit = Class.forName("com.lanvebex.federated_search.search_utils.answer.JSONHit");
				Class<?> classCVHitAttribute = Class
						.forName("com.lanvebex.federated_search.search_utils.answer.JSONHit$HitAttribute");
				Class<?> classSearchQueryParamIF = Class
						.forName("com.lanvebex.federated_search.search_utils.query.SearchQueryParamInterface");
				classSearchQueryParam = Class
						.forName("com.lanvebex.federated_search.search_utils.query.SearchQueryParam");
				SearchQueryParam = classSearchQueryParam;
				jsonAnswerResults = classCV.getField("results");
				jsonHitAttributes = classCVHit.getField("attributes");
				hitAttributeName = classCVHitAttribute.getField("name");
				hitAttributeValue = classCVHitAttribute.getField("value");
				hitAttributeDataType = classCVHitAttribute.getField("type");
				hitAttributeDisplayValue = classCVHitAttribute.getField("dispValue");

				
				paramSetTenant = classSearchQueryParam.getMethod("setTenant", String.class);
				paramSetSource = classSearchQueryParam.getMethod("setSource", List.class);
				paramSetStart = classSearchQueryParam.getMethod("setStart", Integer.TYPE);
				paramSetNresults = classSearchQueryParam.getMethod("setNresults", Integer.TYPE);
				paramSetQuery = classSearchQueryParam.getMethod("setQuery", String.class);
				paramSetLabel = classSearchQueryParam.getMethod("setLabel", String.class);
				paramSetSelectPredicate =  classSearchQueryParam.getMethod("setSelectPredicate", List.class);
				paramSetWithNLS = classSearchQueryParam.getMethod("setWithNLS",  Boolean.TYPE);
				paramSetWithLocale = classSearchQueryParam.getMethod("setLocale", String.class);
				
				paramSetOrderField = classSearchQueryParam.getMethod("setOrderField", String.class);
				paramSetOrderBy = classSearchQueryParam.getMethod("setOrderBy", String.class);
				paramSetWithSynthesis = classSearchQueryParam.getMethod("setWithSynthesis",  Boolean.TYPE);
				paramWithSynthesisAttribute  = classSearchQueryParam.getMethod("setWithSynthesisAttribute", Boolean.TYPE);
				paramSetResourceIdIn = classSearchQueryParam.getMethod("setResourceIdIn", List.class);
				
				cvSearchRun = classCVSearch.getMethod("run",  classSearchQueryParamIF);
				
		} catch (Exception exc) {
			System.out.println("Search Foundation JARs missing from deployment: " + exc.getMessage());
			exc.printStackTrace();
		}
	 }


	@computedProperties({
		@computedProperty(name="dsmvpfl:ModelVersion.Rules.base"),
		@computedProperty(name="dsmvpfl:ModelVersion.Rules.ui")
	})
 	public Map<String, Object> getLocalRules(@context Context context, List<String> objectsId) throws Exception
	{
		          Map<String, Object> rules = new HashMap<String, Object>();
          
		try
		{
			for (String  strrootPhysicalID : objectsId)
			{
			Product rootProduct = new Product(strrootPhysicalID);
			String strModelID = rootProduct.getModelId(context);
			String filterConfigurationRules = dspflUtils.getProductFilterBinary(context, strrootPhysicalID);
			Model model = new Model(strModelID);
			StringList phyID = new StringList();
			phyID.add("physicalid");
			MapList children = model.getCfgRules(context, phyID, new StringList(), filterConfigurationRules);
			 Iterator<Map<String, String>> itr = children.iterator();
			 StringList strPIDList =  new StringList();
			 while(itr.hasNext())
			 {
				 Map<String, String> rulsInfo = itr.next();
				 
				 String strRulePID = rulsInfo.get("physicalid");
				 strPIDList.add(strRulePID);
			 }
			 
 			 rules.put(strrootPhysicalID, strPIDList);
			}

		}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}
        
        return rules;
	}
	

	@computedProperties({
	@computedProperty(name="dsmvpfl:Variant.VariantValues.base"),
	@computedProperty(name="dsmvpfl:Variant.VariantValues.ui"),
	@computedProperty(name="dsmvpfl:Variant.VariantValues.details"),
	@computedProperty(name="dsmvpfl:VariabilityGroup.Options.base"),
	@computedProperty(name="dsmvpfl:VariabilityGroup.Options.ui"),
	@computedProperty(name="dsmvpfl:VariabilityGroup.Options.details"),
	@computedProperty(name="dsmvpfl:ValuesOptions.ID"),
	@computedProperty(name="dsmvpfl:VariabilityGroup.Options.custom"),
	@computedProperty(name="dsmvpfl:Variant.VariantValues.custom")
	})
	public Map<String, Object> getOptionsFromFeature(@context Context context, List<String> listId) throws Exception 
	{
		Map<String, Object> m = new HashMap<String, Object>();
		
		try
		{
			//Find out all the options
            Iterator<String> itCville = listId.iterator();
         	while (itCville.hasNext()) 
         	{
         		String id = itCville.next();
         		ConfigurationFeature varGroup = new ConfigurationFeature(id);

         		StringList variantSelect = new StringList();
         		variantSelect.add("physicalid");

         		StringList relSelect = new StringList();

         		String whereExp = "";

         		MapList options = varGroup.getCfgOptions(context, variantSelect, relSelect, whereExp);
         		
         		StringList optionIdList = new StringList();

         		for(Iterator itOptions = options.iterator(); itOptions.hasNext();) 
         		{
         			Map 	options1 = (Map)itOptions.next();
         			String 	optionId = (String) options1.get("physicalid");
         			optionIdList.add(optionId);
         		}

         		//Preparing the result table, mapping each variant or variant groups Ids with Variant Value or option Ids
         		m.put(id, optionIdList);
         	}
		}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}

		// Return mapping
		// key = Variant Dimension or Variability Group
		// value = sequenced list of Variant values or Variability Option
		return m;
	}

	@computedProperty(name="dsmvpfl:Parameter.Dimension")
	public String getDimension(@context Context context, String objectId) throws Exception
	{
		String 		strInterfaceName	= "interface";
		String 		dataType 			= ""; 
		
		try
		{
			DomainObject 		doVariant 				= DomainObject.newInstance(context, objectId);
			StringList 			sListObjectSelect 		= new StringList();
			Collection<String>  interfaceNameCollection = new ArrayList<String>();
			interfaceNameCollection.add(strInterfaceName);
			sListObjectSelect.add(strInterfaceName);

			Map 				infoMap 			= doVariant.getInfo(context, sListObjectSelect, interfaceNameCollection);
			
			String 				strInterface 		= dspflUtils.getInterface(context, infoMap);
			 
			if(strInterface != null && !strInterface.isEmpty()){
				dataType 	= strInterface.substring(3);
			}
			if(dataType.equalsIgnoreCase("Integer") || dataType.equalsIgnoreCase("Real"))
			{
				dataType 	= "";
			}
		}
				       
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}
					
		return dataType;
	}
	 @computedProperty(name="dsmvpfl:Parameter.Kind")
	 /**
     * 
     * Get the kind (Integer or Real) of a parameter.
     * @param context the eMatrix <code>Context</code> object
     * @param objectId
     * @return String
     * @throws Exception if operation fails
     */
    public  String getKind( @context Context context,String objectId) throws Exception
    {
 		String strInterfaceName = "interface";
		String returnString = "";
		try
		{
			Collection<String> interfaceNameCollection = new ArrayList<String>();
			interfaceNameCollection.add(strInterfaceName);
			DomainObject doInstance = DomainObject.newInstance(context, objectId);
			StringList sListObjectSelect = new StringList();
			sListObjectSelect.add(strInterfaceName);
			Map infoMap = doInstance.getInfo(context, sListObjectSelect, interfaceNameCollection);
			String strInterface = dspflUtils.getInterface(context, infoMap);
			if(strInterface != null && !strInterface.isEmpty())
			{
				// Strip the VP_ prefix
				returnString = strInterface.substring(3);
				if(returnString.equalsIgnoreCase("Integer"))
				{
					returnString = "Integer";
				}
				else
					{
					returnString = "Real";
				}
 			}
		}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}
		return returnString;
	}
    @computedProperty(name="dsmvpfl:Parameter.MinValueAsString")
    public String getMinValueAsString(@context Context context, String physicalId) throws Exception
    {
    	String returnMinValue = " ";
    	try
    	{
			DomainObject doInstance = DomainObject.newInstance(context, physicalId);
			
			//attribute[VP_Integer.MinValue].inputunit
			String strInterfaceName = "interface";
			Collection<String> interfaceNameCollection = new ArrayList<String>();
			interfaceNameCollection.add(strInterfaceName);
			StringList selectStmts = new StringList();
            selectStmts.add(strInterfaceName);
            Map<String,String> attrMap = doInstance.getInfo(context, selectStmts, interfaceNameCollection);
                   
			String strInterface = dspflUtils.getInterface(context, attrMap);
			if(strInterface != null && !strInterface.isEmpty())
			{
				 String inputUnitVarValue = "attribute[" + strInterface.trim() + ".MinValue].inputunit";
				 String inputValue = "attribute[" + strInterface.trim() + ".MinValue].inputvalue";
	              String minValType = "attribute[" + strInterface.trim() + ".MinValue].type";
	              selectStmts.add(inputUnitVarValue);
	              selectStmts.add(inputValue);
	              selectStmts.add(minValType);
	                  
	              Map<String,String> maxValMap = doInstance.getInfo(context, selectStmts);
	                  
	              returnMinValue = maxValMap.get(inputValue);
	                  
	              if("real".equals(maxValMap.get(minValType)))
	              {
	                  StringBuffer modDimension = new StringBuffer(new BigDecimal(returnMinValue.trim()).stripTrailingZeros().toPlainString());
	                  String minUnitVal = maxValMap.get(inputUnitVarValue);
	                  if(minUnitVal != null && ! minUnitVal.isEmpty())
	                  {
	                      modDimension.append(" ").append(minUnitVal);
	                  }
	                  returnMinValue = modDimension.toString();
	              }
			}
    	}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}
		
	    return returnMinValue;   
    }
    
   @computedProperty(name="dsmvpfl:Parameter.MinValue")
    public ENOXJsonObjectBuilder getMinValue(@context Context context, String physicalId) throws Exception
    {
    	
	   ENOXJsonObjectBuilder jResultObj = new ENOXJsonObjectBuilder();
	
    	try
    	{
			DomainObject doInstance = DomainObject.newInstance(context, physicalId);
			
			String strInterfaceName = "interface";
			Collection<String> interfaceNameCollection = new ArrayList<String>();
			interfaceNameCollection.add(strInterfaceName);
			StringList selectStmts = new StringList();
            selectStmts.add(strInterfaceName);
            Map<String,String> attrMap = doInstance.getInfo(context, selectStmts, interfaceNameCollection);
                   
			String strInterface = dspflUtils.getInterface(context, attrMap);
			
			if(strInterface != null && !strInterface.isEmpty())
			{
				String minDBUnitVarValue = "attribute["+ strInterface.trim() +".MinValue].dbunit";
			    String minInputUnitVarValue = "attribute["+ strInterface.trim() +".MinValue].inputunit";
			    String minDBVarValue = "attribute["+ strInterface.trim() +".MinValue].dbvalue";
			    String minInputVarValue = "attribute["+ strInterface.trim() +".MinValue].inputvalue";
			    String minValType = "attribute["+ strInterface.trim() +".MinValue].type";
			    selectStmts.add(minDBUnitVarValue);
			    selectStmts.add(minInputUnitVarValue);
			    selectStmts.add(minDBVarValue);
			    selectStmts.add(minInputVarValue);
			    selectStmts.add(minValType);
			
			    Map<String,String> maxValMap = doInstance.getInfo(context, selectStmts);  
				
				jResultObj.add("dbunit",maxValMap.get(minDBUnitVarValue));
				jResultObj.add("inputunit",maxValMap.get(minInputUnitVarValue));
				
				if(maxValMap.get(minValType).equals("real"))
				{
					jResultObj.add("dbvalue",Double.parseDouble(maxValMap.get(minDBVarValue)));
					jResultObj.add("inputvalue",Double.parseDouble(maxValMap.get(minInputVarValue)));
				}
				else
				{
					jResultObj.add("dbvalue",Integer.parseInt(maxValMap.get(minDBVarValue)));
					jResultObj.add("inputvalue",Integer.parseInt(maxValMap.get(minInputVarValue)));
				}
			          
			}
    	}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}
		
		return jResultObj;   
    }
	
	 @computedProperty(name="dsmvpfl:Parameter.MaxValueAsString")
	    public String MaxValueAsString(@context Context context, String physicalId) throws Exception
	    {
	    	String returnMaxValue = "";
	    	try
	    	{
			DomainObject doInstance = DomainObject.newInstance(context, physicalId);
			
			//attribute[VP_Integer.MaxValue].inputunit
			String strInterfaceName = "interface";
			Collection<String> interfaceNameCollection = new ArrayList<String>();
			interfaceNameCollection.add(strInterfaceName);
			StringList selectStmts = new StringList();
            selectStmts.add(strInterfaceName);
            Map<String,String> attrMap = doInstance.getInfo(context, selectStmts, interfaceNameCollection);
                   
			String strInterface = dspflUtils.getInterface(context, attrMap);
			if(strInterface != null && !strInterface.isEmpty())
			{
				 String inputUnitVarValue = "attribute[" + strInterface.trim() + ".MaxValue].inputunit";
				 String inputValue = "attribute[" + strInterface.trim() + ".MaxValue].inputvalue";
	              String maxValType = "attribute[" + strInterface.trim() + ".MaxValue].type";
	              selectStmts.add(inputUnitVarValue);
	              selectStmts.add(inputValue);
	              selectStmts.add(maxValType);
	                  
	              Map<String,String> maxValMap = doInstance.getInfo(context, selectStmts);
	                  
	              returnMaxValue = maxValMap.get(inputValue);
	                  
	              if("real".equals(maxValMap.get(maxValType)))
	              {
	                  StringBuffer modDimension = new StringBuffer(new BigDecimal(returnMaxValue.trim()).stripTrailingZeros().toPlainString());
	                  String maxUnitVal = maxValMap.get(inputUnitVarValue);
	                  if(maxUnitVal != null && ! maxUnitVal.isEmpty())
	                  {
	                      modDimension.append(" ").append(maxUnitVal);
	                  }
	                  returnMaxValue = modDimension.toString();
	              }
			}
	    	}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
		}

	    return returnMaxValue;
	    }
	
	    
	    @computedProperty(name="dsmvpfl:Parameter.MaxValue")
	    public ENOXJsonObjectBuilder getMaxValue(@context Context context, String physicalId) throws Exception
	    {
	    	
	   	   ENOXJsonObjectBuilder jResultObj = new ENOXJsonObjectBuilder();
	   	   	 
	       	try
	       	{
       			DomainObject doInstance = DomainObject.newInstance(context, physicalId);
	   			
	   			String strInterfaceName = "interface";
	   			Collection<String> interfaceNameCollection = new ArrayList<String>();
	   			interfaceNameCollection.add(strInterfaceName);
	   			StringList selectStmts = new StringList();
	               selectStmts.add(strInterfaceName);
	               Map<String,String> attrMap = doInstance.getInfo(context, selectStmts, interfaceNameCollection);
	                      
	   			String strInterface = dspflUtils.getInterface(context, attrMap);
	   			
	   			if(strInterface != null && !strInterface.isEmpty())
	   			{
	   				String minDBUnitVarValue = "attribute["+ strInterface.trim() +".MaxValue].dbunit";
	   			    String minInputUnitVarValue = "attribute["+ strInterface.trim() +".MaxValue].inputunit";
	   			    String minDBVarValue = "attribute["+ strInterface.trim() +".MaxValue].dbvalue";
	   			    String minInputVarValue = "attribute["+ strInterface.trim() +".MaxValue].inputvalue";
	   			    String minValType = "attribute["+ strInterface.trim() +".MaxValue].type";
	   			    selectStmts.add(minDBUnitVarValue);
	   			    selectStmts.add(minInputUnitVarValue);
	   			    selectStmts.add(minDBVarValue);
	   			    selectStmts.add(minInputVarValue);
	   			    selectStmts.add(minValType);
	   			
	   			    Map<String,String> maxValMap = doInstance.getInfo(context, selectStmts);  
	   				
					jResultObj.add("dbunit",maxValMap.get(minDBUnitVarValue));
					jResultObj.add("inputunit",maxValMap.get(minInputUnitVarValue));
					
					if(maxValMap.get(minValType).equals("real"))
					{
						jResultObj.add("dbvalue",Double.parseDouble(maxValMap.get(minDBVarValue)));
						jResultObj.add("inputvalue",Double.parseDouble(maxValMap.get(minInputVarValue)));
					}
					else
					{
						jResultObj.add("dbvalue",Integer.parseInt(maxValMap.get(minDBVarValue)));
						jResultObj.add("inputvalue",Integer.parseInt(maxValMap.get(minInputVarValue)));
					}
		          
	   			}
	       	}
	   		catch(Exception ex)
	   		{
	   			throw(new ENOXException(400,
	   					dspflError.getErrorMessage(context,ex)));
	   		}
	   		
	   		return jResultObj;   
	    }
	    
	    @computedProperty(name="dsmvpfl:ModelVersion.Rules.type")
        public String getRuleType(@context Context context,  String rule) throws Exception
	    {
	 		String type = null;
	 		try
	 		{	
	 		DomainObject rul = DomainObject.newInstance(context, rule);
	 		String select= "attribute[Expression Type]";
 			StringList sl = new StringList(select);
 			Map mapResults = rul.getInfo(context,sl);
 			String find = (String) mapResults.get(select);
 			if (find.equals("Matrix"))
	 			{
	 			type = dspflUtils.dspflResourceHandler.getTranslation (context, "XPortfolio.Label.Type.MatrixRule");
	 			}
	 			else if (find.equals("Boolean"))
	 			{
	 			type = dspflUtils.dspflResourceHandler.getTranslation (context, "XPortfolio.Label.Type.ExpressionRule");
	 			}
	 		}
	 		catch(Exception ex)
	 		{
	 			throw(new ENOXException(400,
	 					dspflError.getErrorMessage(context,ex)));
	 		}
	 		return type;	    	
 	    } 
	    
	    /**
	     * Fetches the classification attributes of the given objects from the search index.
	     * @param context : User Context
	     * @param listOids : object ids
	     * @returns Map<String,Object>
	     * @throws Exception
	     */
	    
	    @computedProperty(name="dsmvpfl:CustomAttributes.Search")
	    public Map<String,Object> getCustomAttributesFromSearch(@context Context context, List<String> listOids) throws Exception
		{
			return getCustomAttributesFromIndex(context, listOids);
			}
	    @computedProperty(name="dsmvpfl:OrganizationTitle.Search")
	    public Map<String,Object> getOrgTitleFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "organizationTitle";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:CollabSpaceTitle.Search")
	    public Map<String,Object> getCollabspaceTitleFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "collabSpaceTitle";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:Image.Search")
	    public Map<String,Object> getImageFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "image";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:Name.Search")
	    public Map<String,Object> getNameFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "name";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:Id.Search")
	    public Map<String,Object> getIdFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "physicalid";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:Organization.Search")
	    public Map<String,Object> getOrganizationFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "organization";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:CollabSpace.Search")
	    public Map<String,Object> getCollabSpaceFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "project";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:Type.Search")
	    public Map<String,Object> gettypeFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "type";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:Revision.Search")
	    public Map<String,Object> getRevisionFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "revision";
			return getValueFromIndex(context, listOids, attr);
			}
	    @computedProperty(name="dsmvpfl:State.Search")
	    public Map<String,Object> getStateFromSearch(@context Context context, List<String> listOids) throws Exception
		{	String attr = "current";
			return getValueFromIndex(context, listOids, attr);
			}
	    
	    @computedProperty(name="dsmvpfl:Image.url")
		public String getImageURL(@context Context context, String OID) throws Exception
		{
		 StringList slObjtList = null;
		try {
			 
			 DomainObject domainObject = DomainObject.newInstance(context, OID);
			 
			 slObjtList = new StringList();
			 String CUSTOM_PRIMARY_IMAGE_ID = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.id";
			 String CUSTOM_PRIMARY_IMAGE = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.format[mxLarge Image].file.name";
			 String CUSTOM_IMAGE_HOLRER_ID = "relationship[Image Holder].from.id";
			 String CUSTOM_IMAGE_HOLRER = "relationship[Image Holder].from.attribute[Primary Image].value";
	 
			 slObjtList.add("physicalid");
			 slObjtList.add("type");
			 slObjtList.add(CUSTOM_PRIMARY_IMAGE_ID);
			 slObjtList.add(CUSTOM_PRIMARY_IMAGE);
			 slObjtList.add(CUSTOM_IMAGE_HOLRER_ID);
			 slObjtList.add(CUSTOM_IMAGE_HOLRER);
	 
				String mcsURL = context.getCustomData("mcsUrl");
				if (mcsURL != null)	 
				{
					dspflUtils.setMcsURL(mcsURL);
				}
	         Map objectInfo = domainObject.getInfo(context, slObjtList);		
	         String primaryImageId = (String)objectInfo.get(CUSTOM_PRIMARY_IMAGE_ID);
	         String primaryFileName = (String)objectInfo.get(CUSTOM_PRIMARY_IMAGE);
	         String iHolderId = (String)objectInfo.get(CUSTOM_IMAGE_HOLRER_ID);
	         String iHolderImage = (String)objectInfo.get(CUSTOM_IMAGE_HOLRER);
			 String objectType = (String)objectInfo.get("type");
				
			 List objectIds = new ArrayList();
			 List imageFileNames =  new ArrayList();
				
			String thumbnailURL;
				
	    	 if(primaryImageId!=null)
	    	 {
	    		 objectIds.add(primaryImageId); 
	    		 imageFileNames.add(primaryFileName);
	    		 String[] objectImages = dspflUtils.getImageUrls(context, objectIds, imageFileNames);
	    		 thumbnailURL = objectImages[0];
	    	 }
	    	 else if(iHolderId!=null){
	    		  objectIds.add(iHolderId); 
	    		  imageFileNames.add(iHolderImage);
				
	    		  String[] objectImages = dspflUtils.getImageUrls(context, objectIds, imageFileNames);
	    		  thumbnailURL = objectImages[0];
	    		  
	    	  }else{
	    		  thumbnailURL = dspflUtils.getDefaultIconForBus(context, objectInfo,"LARGE");
             }

			  return thumbnailURL;

		 }		
		 catch (Exception ex)
		 {
				 throw(new ENOXException(400,
						 	dspflError.getErrorMessage(context,ex)));
		
		
		 }
					
	}    
	    
	    
	    @computedProperty(name="dsmvpfl:Instance.Image.url")
		public String getImageURLofInstanceToSide(@context Context context, String OID) throws Exception
		{
		 StringList slObjtList = null;
		try {
			 
			
			 StringList objectSelects = new StringList();
		      objectSelects.add("to.physicalid");
		      String strRelId = OID;

		      String[] relIds = new String[1];
		      relIds[0] = strRelId;
		      
		      MapList connectionsList = DomainRelationship.getInfo(context, relIds, objectSelects);
		
		      Iterator<Map<String, String>> itr = connectionsList.iterator();
		      Map<String, String> relMap = itr.next();
		      String StrTDPhysicalId = relMap.get("to.physicalid");
			 DomainObject domainObject = DomainObject.newInstance(context, StrTDPhysicalId);
			 
			 slObjtList = new StringList();
			 String CUSTOM_PRIMARY_IMAGE_ID = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.id";
			 String CUSTOM_PRIMARY_IMAGE = "relationship["+dspflConstants.RELATIONSHIP_PRIMARY_IMAGE+"].to.format[mxLarge Image].file.name";
			 String CUSTOM_IMAGE_HOLRER_ID = "relationship[Image Holder].from.id";
			 String CUSTOM_IMAGE_HOLRER = "relationship[Image Holder].from.attribute[Primary Image].value";
	 
			 slObjtList.add("physicalid");
			 slObjtList.add("type");
			 slObjtList.add(CUSTOM_PRIMARY_IMAGE_ID);
			 slObjtList.add(CUSTOM_PRIMARY_IMAGE);
			 slObjtList.add(CUSTOM_IMAGE_HOLRER_ID);
			 slObjtList.add(CUSTOM_IMAGE_HOLRER);
	 
			 String mcsURL = context.getCustomData("mcsUrl");
				if (mcsURL != null)	 
				{
					dspflUtils.setMcsURL(mcsURL);
				}
	         Map objectInfo = domainObject.getInfo(context, slObjtList);		
	         String primaryImageId = (String)objectInfo.get(CUSTOM_PRIMARY_IMAGE_ID);
	         String primaryFileName = (String)objectInfo.get(CUSTOM_PRIMARY_IMAGE);
	         String iHolderId = (String)objectInfo.get(CUSTOM_IMAGE_HOLRER_ID);
	         String iHolderImage = (String)objectInfo.get(CUSTOM_IMAGE_HOLRER);
			 String objectType = (String)objectInfo.get("type");
				
			 List objectIds = new ArrayList();
			 List imageFileNames =  new ArrayList();
				
			String thumbnailURL;
				
	    	 if(primaryImageId!=null)
	    	 {
	    		 objectIds.add(primaryImageId); 
	    		 imageFileNames.add(primaryFileName);
	    		 String[] objectImages = dspflUtils.getImageUrls(context, objectIds, imageFileNames);
	    		 thumbnailURL = objectImages[0];
	    	 }
	    	 else if(iHolderId!=null){
	    		  objectIds.add(iHolderId); 
	    		  imageFileNames.add(iHolderImage);
				
	    		  String[] objectImages = dspflUtils.getImageUrls(context, objectIds, imageFileNames);
	    		  thumbnailURL = objectImages[0];
	    		  
	    	  }else{
	    		  thumbnailURL = dspflUtils.getDefaultIconForBus(context, objectInfo,"LARGE");
             }

			  return thumbnailURL;

		 }		
		 catch (Exception ex)
		 {
				 throw(new ENOXException(400,
						 	dspflError.getErrorMessage(context,ex)));
		
		
		 }
					
	}    
	    
	    
	    @computedProperty(name="dsmvpfl:ModelVersion.Root")
 	    public Boolean isRootMV( @context Context context, String  modelRoot) throws Exception
 	    {

	    	Boolean 	root; 
	 		try
	 		{	
	 		DomainObject rul = DomainObject.newInstance(context, modelRoot);
	 		StringList select=  new StringList();
	 		String selectAttr =  "relationship[Main Product]";
	 		select.add(selectAttr);
	 		Map mapRes = rul.getInfo(context, select);
	 		String rulRoot = (String) mapRes.get(selectAttr);
	 		root = (rulRoot.equalsIgnoreCase("True"))?true:false;
	 			
	 		}
	 		catch(Exception ex)
	 		{
	 			throw(new ENOXException(400,
	 					dspflError.getErrorMessage(context,ex)));
	 		}
	 		return root;
 	    }

	    
	    @computedProperty(name="dsmvpfl:ModelVersion.Leaf")
 	    public Boolean isLeafMV( @context Context context, String  OID) throws Exception
 	    {

			Boolean 	rst; 
	 		try
	 		{	
	 		 DomainObject doObj = DomainObject.newInstance(context, OID);
	 		 StringList select=  new StringList();
	 		 String selectAttr =  "islast";	 		 
	 		 select.add(selectAttr);
	 		 Map mapRes  = doObj.getInfo(context, select);
	 		 String rulRoot = (String) mapRes.get(selectAttr);
	 		 rst = (rulRoot.equalsIgnoreCase("True"))?true:false;
	 			
	 		}
	 		catch(Exception ex)
	 		{
	 			throw(new ENOXException(400,
	 					dspflError.getErrorMessage(context,ex)));
	 		}
	 		return rst;
 	    }

        
 	    @computedProperty(name="dsmvpfl:VariantValue.Default")
 	    public Boolean isDefaultVariantValue( @context Context context, String  varValue) throws Exception
 	    {

			Boolean 	rst = false; 
	 		try
	 		{	
	 		 DomainObject doObj = DomainObject.newInstance(context, varValue);
	 		 StringList select=  new StringList();
	 		 String selectAttr =  "to[Variant Values].attribute[Default Selection]";
	 		 select.add(selectAttr);
	 		 Map mapRes  = doObj.getInfo(context, select);
	 		 String rulRoot = (String) mapRes.get(selectAttr);
	 		 return  (rulRoot.equalsIgnoreCase("Yes"))?true:false;
	 			
	 		}
	 		catch(Exception ex)
	 		{
	 			throw(new ENOXException(400,
	 					dspflError.getErrorMessage(context,ex)));
	 		}
 	    }
	    
	    
	    @computedProperty(name="dsmvpfl:Option.Default")
 	    public Boolean isDefaultOption( @context Context context, String  varGroup) throws Exception
 	    {

			Boolean 	rst = false; 
	 		try
	 		{	
	 		 DomainObject doObj = DomainObject.newInstance(context, varGroup);
	 		 StringList select=  new StringList();
	 		 String selectAttr =  "to[Grouped Variability Criteria].attribute[Default Selection]";
	 		 select.add(selectAttr);
	 		 Map mapRes  = doObj.getInfo(context, select);
	 		 String rulRoot = (String) mapRes.get(selectAttr);
	 	     return (rulRoot.equalsIgnoreCase("Yes"))? true: false;
	 		}
	 		catch(Exception ex)
	 		{
	 			throw(new ENOXException(400,
	 					dspflError.getErrorMessage(context,ex)));
	 		}
	 	}
 	    

		@computedProperties({
 	    	@computedProperty(name="dsmvpfl:ProductConfiguration.Criteria"),
 	    	@computedProperty(name="dsmvpfl:BaseConfiguration.Criteria")
 	    })
 	    public ENOXJsonObjectBuilder getCriteriaConfigurationInstances( @context  Context context, String  PhysicalId) throws Exception
 	    {
 	    	try
 	    	{
 	    		//prepare the JsonObject and JsonArray
		    	ENOXJsonObjectBuilder jResultObj = new ENOXJsonObjectBuilder();
				
			    String viewNm = "criteria";
				
				JsonArray jsArrayVar=null;
				
			    String attribueNameInterface = "interface";
  			    String strSequenceOrderAttributeName = PropertyUtil.getSchemaProperty(context,
  					"attribute_ConfigurationSelectionStatus");
	
			    DomainObject domObj = DomainObject.newInstance(context, PhysicalId);
			    String objectType = domObj.getInfo(context, "type");
			     				    
			    Collection<String> interfaceName = new ArrayList<String>();
			    
			    interfaceName.add(attribueNameInterface);
			    
 	    		String mcsURL = context.getCustomData("mcsUrl");
 	    		
 				if (PhysicalId != null && !PhysicalId.isEmpty()) 
 				{
 					//To get the selected options for Product Configuration
 	        		MQLCommand command = new MQLCommand();
 	        		
 	        		command.executeCommand(context,
         				"print bus $1 select $2 dump", new String[]{PhysicalId,selsoPhyId});
							
	 				String strQuery = command.getResult();
	 				
	 				String[] strArry = strQuery.split(",");
	 				
	 				MapList mpList = new MapList();
	 				StringList objSelSelectables = new StringList();
	 				
	 				objSelSelectables.add("torel.to.physicalid");
	 				objSelSelectables.add("torel.to.type");
 	    		
	 				objSelSelectables.add("attribute[" + strSequenceOrderAttributeName + "]");
	 				
					if (strArry != null && strArry.length > 0 && !(strArry[0].equals("\n"))) 
					{        					    	 			 			
	 					String[] objectId = new String[strArry.length]; 
 	 				 					 				
	 					for (int i = 0; i < strArry.length; i++)
	 					{ 	 		
	 						if (strArry[i].trim() != null && !strArry[i].trim().isEmpty())
	 						{
	 							objectId[i] = strArry[i].trim();
	 						}
	 					}
	 				 		
						mpList = DomainRelationship.getInfo(context, objectId, objSelSelectables);
 					}
					
					Boolean bParameterStatus = false;
 					Boolean bFirstElement = false;
 					
 	    			if ("Model Type".equals(objectType))
 					{
 	    				//Expand the DICO nested structure
 	    				String strModelPhyId = domObj.getInfo(context,"to[Product Model Type].from.physicalid");
 	    				mpList = expandDicoForBC(context,strModelPhyId,mpList,viewNm);

 					}
					
					StringBuilder strJSONForCriteria = new StringBuilder();
	    			
	    			strJSONForCriteria.append("[");
	    			
	    			StringList strRootProductPIDList;
	    			
					if (mpList != null && mpList.size() > 0) 
					{
						String inStanceTOId = "";
							 
						// Get the instances of the product, instance physical ids
						Map mapPhyIdList = null;
							 
						Iterator<Map<String, String>> itrPhyId = mpList.iterator();
							 
						strRootProductPIDList = new StringList();
							 
						while(itrPhyId.hasNext())
						{
							mapPhyIdList = itrPhyId.next();
								 
							inStanceTOId  = (String)mapPhyIdList.get("torel.to.physicalid");
								 
							strRootProductPIDList.add(inStanceTOId);
						}
							 
						Map relativePathMap = getRelativePathContent(context, strRootProductPIDList);
						
 						for(int i=0;i<mpList.size();i++)
 						{
 							Map map = (Map)mpList.get(i);
	    					 					    				
 							if(((String)map.get("torel.to.type")).equals("Variant Value") || ((String)map.get("torel.to.type")).equals("Variability Option"))
 							{
 								bParameterStatus = false;

 			    				String phyId = (String)map.get("torel.to.physicalid");
 			    				
 			    				if (bFirstElement)
 			    				{
 			    					strJSONForCriteria.append(",");
 			    				}
 			    				
 			    				strJSONForCriteria.append("{");
								
 								strJSONForCriteria.append("\"source\" : ").append("\"" + mcsURL + "\",");

								strJSONForCriteria.append("\"identifier\" : ").append("\"" + phyId + "\" ,");

			    				strJSONForCriteria.append("\"relativePath\" : ").append("\"" + relativePathMap.get(phyId) + "\",");
			    				
			    				strJSONForCriteria.append("\"id\" : ").append("\"" + phyId + "\",");

			    				strJSONForCriteria.append("\"status\" : ").append("\"" + (String)map.get("attribute[" + strSequenceOrderAttributeName + "]") + "\"");	
			    				
			    				strJSONForCriteria.append("}");
			    				
			    				bParameterStatus = true;		    				
 							}
 							bFirstElement = bParameterStatus;		    					    				
 						}
					}
					
 					if (!"Model Type".equals(objectType))
 					{
 						command.executeCommand(context,
 	 	         				"print bus $1 select $2 dump",  new String[]{PhysicalId,selvpId});
 							
 		 				String strQuery1 = command.getResult();
 		 				
 		 				String[] strArry1 = strQuery1.split(",");
 		 				
 		 				if (strArry1 != null && strArry1.length > 0 && !(strArry1[0].equals("\n"))) 
 						{
 	    					StringList selectStmts1 = new StringList();
 		              
 	    					selectStmts1.add("to.physicalid");
 	    					selectStmts1.add(attribueNameInterface);
 	    					
 	    					selectStmts1.add("attribute[Configuration Selection Status]");
 	    					
 	    		             
 	    		            StringList varParamInterfaceNameTypeList = dspflConstants.getParameterInterfaces();
 	    		             
 	    		             //To get the value and unit of each parameter interface
	    					if(varParamInterfaceNameTypeList!=null && !varParamInterfaceNameTypeList.isEmpty())
	    					{
	    						for(int i=0; i<varParamInterfaceNameTypeList.size(); i++)
	    						{
	    							String inputValVarValue = "attribute[" + varParamInterfaceNameTypeList.get(i) +".Value].inputvalue" ;
	    							String inputUnitVarValue = "attribute[" + varParamInterfaceNameTypeList.get(i) +".Value].inputunit";
	    							selectStmts1.add(inputValVarValue);
	    							selectStmts1.add(inputUnitVarValue);
	    						}
	    					}
 		 				
 		 					MapList relInfoList = DomainRelationship.getInfo(context, strArry1, selectStmts1);
 		 				
 		 				
 		 				StringList strTPIDList = new StringList();
 		 				
 		 				Iterator<Map<String, String>> itr = relInfoList.iterator();
 		 				
 		 				while(itr.hasNext())
 		 				{
 		 					Map<String, String> map = (Map<String, String>)itr.next();
 		 					
 		 					String strTPID =  "";
 		 					strTPID = map.get("to.physicalid");
 		 					strTPIDList.add(strTPID);
 		 				}
 		 				
 		 				Map relativePathMap = getRelativePathRoot(context, strTPIDList);
 		 				
 		 				if(relInfoList!=null && !relInfoList.isEmpty())
 	    				{	
 		 					 Map relativeInstMap = null;
 		 					 for(int i=0;i<relInfoList.size();i++)
 		 					 {
 						    	    relativeInstMap = (Map)relInfoList.get(i);
 						    	    
 						    	    if(relativeInstMap.isEmpty())
 						    	    {
 						    	    	continue;
 						    	    }
 						    	    else
 						    	    {
 						    	    	String strTPID = (String)relativeInstMap.get("to.physicalid");
 						    	    	
 						    			String attrinterfaceName = dspflUtils.getInterface(context, relativeInstMap);
 						    			
 						    			String val = (String)relativeInstMap.get("attribute["+attrinterfaceName.trim()+".Value].inputvalue");
 									    
 										if (val != null && !val.isEmpty())
											{	
											if (bFirstElement)
											{
												strJSONForCriteria.append(",");
											}
 	    			    				strJSONForCriteria.append("{");

 										strJSONForCriteria.append("\"source\" : ").append("\"" + mcsURL + "\",");

										strJSONForCriteria.append("\"identifier\" : ").append("\"" + strTPID.trim() + "\" ,");

										strJSONForCriteria.append("\"relativePath\" : ").append("\"" + relativePathMap.get(strTPID.trim()) + "\",");					    			    				
 					    			    		
 	    			    				strJSONForCriteria.append("\"id\" : ").append("\"" + strTPID.trim()).append("\",");
 						    			  		
 										   //Add "value and unit"
 										   String valuntUnt = (String)relativeInstMap.get("attribute["+attrinterfaceName.trim()+".Value].inputunit");
 										   
 										   if (!"VP_Integer".equals(attrinterfaceName))
 										   {
 											   StringBuffer modDimension = new StringBuffer(new BigDecimal(val.trim()).stripTrailingZeros().toPlainString());
 											   if (valuntUnt != null && ! valuntUnt.trim().isEmpty()) 
 											   {
 												   modDimension.append(" ").append(valuntUnt.trim());
 											   }
 											   val = (modDimension.toString());
 										   }	
 																					   
 											strJSONForCriteria.append("\"value\" : \"").append(val.trim()).append("\",");
 								
 											bParameterStatus = true;
	    			    				strJSONForCriteria.append("\"status\" : ").append("\"" + (String)relativeInstMap.get("attribute[Configuration Selection Status]") + "\"");	
 						    			  			    			    												    			    					
	    			    				strJSONForCriteria.append("}");
 										}
 						    		}
 						    	    bFirstElement = 	bParameterStatus;	
 							    }
 	    				} 
 		 				
 					}
					}
					strJSONForCriteria.append("]");
					
	    			Map<String, Object> config = new HashMap<String, Object>();
	    		    config.put("org.apache.johnzon.max-string-length", strJSONForCriteria.toString().length());
	    		    JsonReaderFactory factory = Json.createReaderFactory(config);
	    		    JsonReader jsonReader = factory.createReader(new StringReader(strJSONForCriteria.toString()));
	    		    jsArrayVar = jsonReader.readArray();
 				}

				jResultObj.add("member",jsArrayVar);
				jResultObj.add("totalItems",jsArrayVar.size());
 	    		
				return jResultObj;
 	    	}
 	    	catch (Exception e) 
 	    	{
			throw(new ENOXException(400,
					dspflError.getErrorMessage(context,e)));			
 			}
 	    }
	    
	    
	    @computedProperties({
	 	    	@computedProperty(name="dsmvpfl:ProductConfiguration.CriteriaUI"),
	 	    	@computedProperty(name="dsmvpfl:BaseConfiguration.CriteriaUI")
	 	    })
	 	    public ENOXJsonObjectBuilder getConfigurationCriteria( @context  Context context, String  PhysicalId) throws Exception
	 	    {
	 	    	try
	 	    	{
	 	    		//prepare the JsonObject and JsonArray
			    	ENOXJsonObjectBuilder jResultObj = new ENOXJsonObjectBuilder();
			    	
				 	String viewNm = "CriteriaUI";
					JsonArray jsArrayVar=null;
					
				    String attribueNameInterface = "interface";
	  			    String strSequenceOrderAttributeName = PropertyUtil.getSchemaProperty(context,
	  					"attribute_ConfigurationSelectionStatus");
		
				    DomainObject domObj = DomainObject.newInstance(context, PhysicalId);
				    String objectType = domObj.getInfo(context, "type");
				     				    
				    Collection<String> interfaceName = new ArrayList<String>();
				    
				    interfaceName.add(attribueNameInterface);
				    
	 	    		String mcsURL = context.getCustomData("mcsUrl");
	 	    		
	 				if (PhysicalId != null && !PhysicalId.isEmpty()) 
	 				{
	 					//To get the selected options for Product Configuration
	 	        		MQLCommand command = new MQLCommand();
	 	        		
	 	        		command.executeCommand(context,
		        				"print bus $1 select $2 dump", new String[]{PhysicalId, selsoPhyId});
									
		 				String strQuery = command.getResult();
		 				
		 				String[] strArry = strQuery.split(",");
		 				
		 				MapList mpList = new MapList();
		 				StringList objSelSelectables = new StringList();
		 				
		 				objSelSelectables.add("torel.to.physicalid");
		 				objSelSelectables.add("torel.to.type");
	 	    		
		 				objSelSelectables.add("attribute[" + strSequenceOrderAttributeName + "]");
		 				
		 				objSelSelectables.add("torel.to.name");
		 				objSelSelectables.add("torel.to.attribute[Display Name]");
		 				
						if (strArry != null && strArry.length > 0 && !(strArry[0].equals("\n"))) 
						{        					    	 			 			
		 					String[] objectId = new String[strArry.length]; 
	 	 				 					 				
		 					for (int i = 0; i < strArry.length; i++)
		 					{ 	 		
		 						if (strArry[i].trim() != null && !strArry[i].trim().isEmpty())
		 						{
		 							objectId[i] = strArry[i].trim();
		 						}
		 					}
		 				 		
							mpList = DomainRelationship.getInfo(context, objectId, objSelSelectables);
	 					}
						
						Boolean bParameterStatus = false;
	 					Boolean bFirstElement = false;
	 					
	 	    			if ("Model Type".equals(objectType))
	 					{
	 	    				//Expand the DICO nested structure
	 	    				String strModelPhyId = domObj.getInfo(context,"to[Product Model Type].from.physicalid");
	 	    				mpList = expandDicoForBC(context,strModelPhyId,mpList,viewNm);
	 					}
						
						StringBuilder strJSONForCriteria = new StringBuilder();
		    			
		    			strJSONForCriteria.append("[");
		    			
		    			StringList strRootProductPIDList;
		    			
						if (mpList != null && mpList.size() > 0) 
						{
							String inStanceTOId = "";
								 
							// Get the instances of the product, instance physical ids
							Map mapPhyIdList = null;
								 
							Iterator<Map<String, String>> itrPhyId = mpList.iterator();
								 
							strRootProductPIDList = new StringList();
								 
							while(itrPhyId.hasNext())
							{
								mapPhyIdList = itrPhyId.next();
									 
								inStanceTOId  = (String)mapPhyIdList.get("torel.to.physicalid");
									 
								strRootProductPIDList.add(inStanceTOId);
							}
								 
							Map relativePathMap = getRelativePathContent(context, strRootProductPIDList);
							
	 						for(int i=0;i<mpList.size();i++)
	 						{
	 							Map map = (Map)mpList.get(i);
		    					 					    				
	 							if(((String)map.get("torel.to.type")).equals("Variant Value") || ((String)map.get("torel.to.type")).equals("Variability Option"))
	 							{
	 								bParameterStatus = false;

	 			    				String phyId = (String)map.get("torel.to.physicalid");
	 			    				
	 			    				if (bFirstElement)
	 			    				{
	 			    					strJSONForCriteria.append(",");
	 			    				}
	 			    				
	 			    				strJSONForCriteria.append("{");
									
	 								strJSONForCriteria.append("\"source\" : ").append("\"" + mcsURL + "\",");

									strJSONForCriteria.append("\"identifier\" : ").append("\"" + phyId + "\" ,");

				    				strJSONForCriteria.append("\"relativePath\" : ").append("\"" + relativePathMap.get(phyId) + "\",");
				    				
				    				strJSONForCriteria.append("\"id\" : ").append("\"" + phyId + "\",");

				    				strJSONForCriteria.append("\"status\" : ").append("\"" + (String)map.get("attribute[" + strSequenceOrderAttributeName + "]") + "\",");	
				    				
				    				strJSONForCriteria.append("\"title\" : ").append(Json.createValue(String.valueOf(map.get("torel.to.attribute[Display Name]"))).toString()).append(",");	
				    				
				    				strJSONForCriteria.append("\"name\" : ").append(Json.createValue(String.valueOf(map.get("torel.to.name"))).toString());	
				    				
				    				strJSONForCriteria.append("}");
				    				
				    				bParameterStatus = true;		    				
	 							}
	 							bFirstElement = bParameterStatus;		    					    				
	 						}
						}
						
	 					if (!"Model Type".equals(objectType))
	 					{
	 						command.executeCommand(context,
	 	 	         				"print bus $1 select $2 dump",  new String[]{PhysicalId,selvpId});
	 							
	 		 				String strQuery1 = command.getResult();
	 		 				
	 		 				String[] strArry1 = strQuery1.split(",");
	 		 				
	 		 				if (strArry1 != null && strArry1.length > 0 && !(strArry1[0].equals("\n"))) 
	 						{
	 	    					StringList selectStmts1 = new StringList();
	 		              
	 	    					selectStmts1.add("to.physicalid");
	 	    					selectStmts1.add(attribueNameInterface);
	 	    					
	 	    					selectStmts1.add("attribute[Configuration Selection Status]");
	 	    					
	 	    		             
	 	    		            StringList varParamInterfaceNameTypeList = dspflConstants.getParameterInterfaces();
	 	    		             
	 	    		             //To get the value and unit of each parameter interface
		    					if(varParamInterfaceNameTypeList!=null && !varParamInterfaceNameTypeList.isEmpty())
		    					{
		    						for(int i=0; i<varParamInterfaceNameTypeList.size(); i++)
		    						{
		    							String inputValVarValue = "attribute[" + varParamInterfaceNameTypeList.get(i) +".Value].inputvalue" ;
		    							String inputUnitVarValue = "attribute[" + varParamInterfaceNameTypeList.get(i) +".Value].inputunit";
		    							selectStmts1.add(inputValVarValue);
		    							selectStmts1.add(inputUnitVarValue);
		    						}
		    					}
	 		 				
	 		 					MapList relInfoList = DomainRelationship.getInfo(context, strArry1, selectStmts1);
	 		 				
	 		 				
	 		 				StringList strTPIDList = new StringList();
	 		 				
	 		 				Iterator<Map<String, String>> itr = relInfoList.iterator();
	 		 				
	 		 				while(itr.hasNext())
	 		 				{
	 		 					Map<String, String> map = (Map<String, String>)itr.next();
	 		 					
	 		 					String strTPID =  "";
	 		 					strTPID = map.get("to.physicalid");
	 		 					strTPIDList.add(strTPID);
	 		 				}
	 		 				
	 		 				Map relativePathMap = getRelativePathRoot(context, strTPIDList);
	 		 				
	 		 				if(relInfoList!=null && !relInfoList.isEmpty())
	 	    				{	
	 		 					 Map relativeInstMap = null;
	 		 					 for(int i=0;i<relInfoList.size();i++)
	 		 					 {
	 						    	    relativeInstMap = (Map)relInfoList.get(i);
	 						    	    
	 						    	    if(relativeInstMap.isEmpty())
	 						    	    {
	 						    	    	continue;
	 						    	    }
	 						    	    else
	 						    	    {
	 						    	    	String strTPID = (String)relativeInstMap.get("to.physicalid");
	 						    	    	
	 						    			String attrinterfaceName = dspflUtils.getInterface(context, relativeInstMap);
	 						    			
	 						    			String val = (String)relativeInstMap.get("attribute["+attrinterfaceName.trim()+".Value].inputvalue");
	 									    
	 										if (val != null && !val.isEmpty())
												{	
												if (bFirstElement)
												{
													strJSONForCriteria.append(",");
												}
	 	    			    				strJSONForCriteria.append("{");

	 										strJSONForCriteria.append("\"source\" : ").append("\"" + mcsURL + "\",");

											strJSONForCriteria.append("\"identifier\" : ").append("\"" + strTPID.trim() + "\" ,");

											strJSONForCriteria.append("\"relativePath\" : ").append("\"" + relativePathMap.get(strTPID.trim()) + "\",");					    			    				
						    			    		
	 	    			    				strJSONForCriteria.append("\"id\" : ").append("\"" + strTPID.trim()).append("\",");
	 						    			  		
	 										   //Add "value and unit"
	 										   String valuntUnt = (String)relativeInstMap.get("attribute["+attrinterfaceName.trim()+".Value].inputunit");
	 										   
	 										   if (!"VP_Integer".equals(attrinterfaceName))
	 										   {
	 											   StringBuffer modDimension = new StringBuffer(new BigDecimal(val.trim()).stripTrailingZeros().toPlainString());
	 											   if (valuntUnt != null && ! valuntUnt.trim().isEmpty()) 
	 											   {
	 												   modDimension.append(" ").append(valuntUnt.trim());
	 											   }
	 											   val = (modDimension.toString());
	 										   }	
	 																						   
	 											strJSONForCriteria.append("\"value\" : \"").append(val.trim()).append("\",");
	 								
	 											bParameterStatus = true;
		    			    				strJSONForCriteria.append("\"status\" : ").append("\"" + (String)relativeInstMap.get("attribute[Configuration Selection Status]") + "\"");	

		    			    				strJSONForCriteria.append("}");
	 										}
	 						    		}
	 						    	    bFirstElement = 	bParameterStatus;	
	 							    }
	 	    				} 
	 		 				
	 					}
						}
						strJSONForCriteria.append("]");
						
		    			Map<String, Object> config = new HashMap<String, Object>();
		    		    config.put("org.apache.johnzon.max-string-length", strJSONForCriteria.toString().length());
		    		    JsonReaderFactory factory = Json.createReaderFactory(config);
		    		    JsonReader jsonReader = factory.createReader(new StringReader(strJSONForCriteria.toString()));
		    		    jsArrayVar = jsonReader.readArray();
	 				}

					jResultObj.add("member",jsArrayVar);
					jResultObj.add("totalItems",jsArrayVar.size());

					return jResultObj;
	 	    	}
	 	    	catch (Exception e) 
	 	    	{
				throw(new ENOXException(400,
						dspflError.getErrorMessage(context,e)));			
	 			}
	 	    }
	    
	    
		/**
		 * Maps each instance to the physical id of the object it points to.
		 * @param context
		 *            the eMatrix <code>Context</code> object.
		 * @param ListId instance ids
		 * @return map of instance physical id to target physical id
		 * @throws Exception
		 *             if the operation fails
		 */
		
 	    @computedProperties({
		 	@computedProperty(name="dsmvpfl:Instance.Variants.base"),
			@computedProperty(name="dsmvpfl:Instance.Variants.base.custom"),
				@computedProperty(name="dsmvpfl:Instance.Variants.ui"),
			@computedProperty(name="dsmvpfl:Instance.Parameters.base"),
			@computedProperty(name="dsmvpfl:Instance.Parameters.ui"),
			@computedProperty(name="dsmvpfl:Instance.OptionGroups.base"),
			@computedProperty(name="dsmvpfl:Instance.OptionGroups.base.custom"), 	    	
		 	@computedProperty(name="dsmvpfl:Instance.OptionGroups.ui"),
		})
	    public Map<String,Object> getFeaturesFromInstance(@context  Context context,List<String> ListId) throws Exception
	    {
			
	    	Map<String,Object> jResultObj = new HashMap<String,Object>();
			try
			{	    	   	    	 	
  	           	String[] arrId = new String[ListId.size()];

  	           	ListId.toArray(arrId);

  	            StringList objSelSelectables = new StringList();
  	           	objSelSelectables.add("to.physicalid");
  	            objSelSelectables.add("physicalid");
  		            
  	            MapList relPhyid = DomainRelationship.getInfo(context, arrId, objSelSelectables);
  	            
				Iterator<Map<String, String>> itr = relPhyid.iterator();
				
 	    	    while(itr.hasNext())
 	    	    {
 	    	    	Map<String, String> map 			= itr.next();
 	    	    	jResultObj.put((String)map.get("physicalid"),map.get("to.physicalid"));
 	    	    }	    	   	    		
 	    	}
			
			
	    	catch (Exception e) 
			{
			throw(new ENOXException(400,
				dspflError.getErrorMessage(context,e)));
					
			}
	    	return jResultObj;
	    } 
		
		
		@computedProperties({
			@computedProperty(name="dsmvpfl:Instance.Values.base"),
			@computedProperty(name="dsmvpfl:Instance.Values.base.custom"),
			@computedProperty(name="dsmvpfl:Instance.Values.ui")
		
		})
	    public Map<String,Object> getVariantValueFromInstance(@context  Context context,List<String> ListId) throws Exception
	    {
			
	    	Map<String,Object> jResultObj = new HashMap<String,Object>();;
			try
			{	    	   	    	 	
				String strSInstanceId = ListId.get(0);
		    	
				String strParentProductId = MqlUtil.mqlCommand(context, 
		  				  "print connection $1 select $2 dump", 
		  				  new String[]{strSInstanceId, "from.physicalid"});
		    	Product prod = new Product(strParentProductId);
		    	
	   		    StringList selVariantValue = null;
			    StringList selRelAttr = null;
				
			    int nLevel = 2;
				
				//get the filter for product configuration
				String typePattern = null;
			    		
			    String whereExp = "";
				
				if(strParentProductId != null && !strParentProductId.isEmpty())
				{
					whereExp = dspflUtils.getProductFilterBinary(context, strParentProductId);
				}
				
				MapList result = prod.getVariantStructure(context, selVariantValue, selRelAttr, typePattern, null, whereExp, (short)nLevel, true);
	
				Map<String, Object> resultAll = new HashMap<String, Object>();
				
				Map<String, Object> m = new HashMap<String, Object>();
				
				Map<String, Object> value = null;
	
				for(Iterator itVariants = result.iterator(); itVariants.hasNext(); )
				{
					Map variant = (Map)itVariants.next();
					Map feature = (Map)variant.get("Feature");
	
					String strConnectionPhyID = (String) feature.get("physicalid[connection]");
					
					String strConnectionID = (String) feature.get("id[connection]");
					
					/*
					 * Check if the instance physical id is present or not. if not, then continue. if yes, then info of that node needs to be exported.
					 */
					if(ListId.contains(strConnectionPhyID) || ListId.contains(strConnectionID))
					{
						Iterator<Map<String, String>> itVariantsValue = ((MapList)variant.get("Options")).iterator();
						
						StringList strPIDList =  new StringList();
		 			 
						while(itVariantsValue.hasNext())
						{
							Map<String, String> variantValue = itVariantsValue.next();
			 		 				
							String strRulePID = variantValue.get("physicalid");
							
							strPIDList.add(strRulePID);
						}
	 		            jResultObj.put(strConnectionPhyID, strPIDList);
					}
		
				}
 	    	}
 						
	    	catch (Exception e) 
	 	   	{
	 	   	throw(new ENOXException(400,
	 	   		dspflError.getErrorMessage(context,e)));
	 					
	 	   	}
	 	   		return jResultObj;
	    	 	
	    }
		
 
		@computedProperties({
			@computedProperty(name="dsmvpfl:Instance.Options.base"),
			@computedProperty(name="dsmvpfl:Instance.Options.base.custom"),
		
			@computedProperty(name="dsmvpfl:Instance.Options.ui")
			
			
		})
	    public Map<String,Object> getOptionFromInstance(@context  Context context,List<String> ListId) throws Exception
	    {
			
	    	Map<String,Object> jResultObj = new HashMap<String,Object>();
			try
			{	    	   	    	 	
				String strSInstanceId = ListId.get(0);
		    	
				String strParentProductId = MqlUtil.mqlCommand(context, 
		  				  "print connection $1 select $2 dump", 
		  				  new String[]{strSInstanceId, "from.physicalid"});
		    	Product prod = new Product(strParentProductId);
		    	
	   		    StringList selVariantValue = null;
			    StringList selRelAttr = null;
				
			    int nLevel = 2;
				
				//get the filter for product configuration
				String typePattern = null;
			    		
			    String whereExp = "";
				
				if(strParentProductId != null && !strParentProductId.isEmpty())
				{
					whereExp = dspflUtils.getProductFilterBinary(context, strParentProductId);
				}
				
				MapList result = prod.getVariabilityGroupStructure(context, selVariantValue, selRelAttr, typePattern, null, whereExp, (short)nLevel, true);
	
				Map<String, Object> resultAll = new HashMap<String, Object>();
				
				Map<String, Object> m = new HashMap<String, Object>();
				
				Map<String, Object> value = null;
	
				for(Iterator itVariants = result.iterator(); itVariants.hasNext(); )
				{
					
					Map variant = (Map)itVariants.next();
					
					Map feature = (Map)variant.get("Feature");
	
					String strConnectionPhyID  = (String) feature.get("physicalid[connection]");
					
					String strConnectionID  = (String) feature.get("id[connection]");
					
					/*
					 * Check if the instance physical id is present or not. if not, then continue. if yes, then info of that node needs to be exported.
					 */
					if(ListId.contains(strConnectionPhyID) || ListId.contains(strConnectionID))
					{
					
						Iterator<Map<String, String>> itVariantsValue = ((MapList)variant.get("Options")).iterator();
						
						StringList strPIDList =  new StringList();
		 			 
						while(itVariantsValue.hasNext())
						{
							Map<String, String> variantValue = itVariantsValue.next();
			 		 				
							String strRulePID = variantValue.get("physicalid");
							
							strPIDList.add(strRulePID);
						}
		            
	 		          jResultObj.put(strConnectionPhyID, strPIDList);
					}
					
				}
 	    	}
	    	catch (Exception e) 
			{
			throw(new ENOXException(400,
				dspflError.getErrorMessage(context,e)));
					
			}
	    	return jResultObj;
	    	 	
	    }
	    
		@computedProperty(name="dsmvpfl:Variant.Mandatory")
		public Boolean isMandatory( @context  Context context, String  variant) throws Exception
		{
			Boolean mandatory = false;
			
			try
			{	
			 	DomainObject doObj = DomainObject.newInstance(context, variant);
			    StringList select=  new StringList();
			    String selectAttr =  "to[Configuration Features].attribute[Configuration Selection Criteria]";   
			    select.add(selectAttr);
			    
			    Map mapRes  = doObj.getInfo(context, select);
			    
			    if(mapRes.containsKey(selectAttr)){
			    
			    	String mandatoryVal = (String)mapRes.get(selectAttr);
			    
			    	mandatory = mandatoryVal.equalsIgnoreCase("Must");
			    }
			}
				catch(Exception ex)
   	   			{
   	   				throw(new ENOXException(400,
   	   						dspflError.getErrorMessage(context,ex)));
   	   			}
	    
			return   mandatory;
			
		}
		
		
 	    @computedProperty(name="dsmvpfl:Instance.Constraint")
 	    public Map<String,String> getConstraint( @context  Context context, List<String>ListId ) throws Exception
 	    {
			Map<String,String> m = new HashMap<String,String>();
 			try
 			{
 				StringList relIds = new StringList(ListId);
 				//1, Get the Instance id
 				
 				StringList objSelSelectables = new StringList("attribute[Configuration Selection Criteria]");	//attribute of connections
 				objSelSelectables.add("physicalid"); //physical id of connections

 		        DomainRelationship domainRelationship = DomainRelationship.newInstance(context);
 		        MapList listRel = domainRelationship.getInfo(context, relIds.toStringArray(), objSelSelectables);
				
 				//Using MapList iterator loop through results and List id if physical id
 				Iterator<Map<String, String>> itr = listRel.iterator();
				
 		        Map<String,Object>  conn = new HashMap<String,Object>();
 		        
 				while(itr.hasNext())
 				{
 					Map<String, String> resultMap = itr.next();	//map of key and values from all selects
 					if(resultMap.containsKey("physicalid"))
 					{
 						String strRelPhysicalId 	= resultMap.get("physicalid");
 						String strRelConstraint 	= resultMap.get("attribute[Configuration Selection Criteria]");
 						
 						m.put(strRelPhysicalId, strRelConstraint);
 					}
 				}
				

 			}
 			catch(Exception ex) 
 			{
 				throw(new ENOXException(400,
 					dspflError.getErrorMessage(context,ex)));
 			}
 			
 			return m;
 	    }
		@computedProperty(name="dsmvpfl:ObjectReference.RelativePath.Instance")
        public Map<String, String> getRelativePathInstance(@context Context context, List<String>  ListId) throws Exception
        {


		String type = PropertyUtil.getSchemaProperty(context,
				"type_Products");
		Map<String, String> m = new HashMap<String, String>();
    	try
		{
 			StringList relIds = new StringList(ListId);
 			//1, Get the Instance id
 			String instanceType = "";
 			String strFromPID = "";
 			String strFormType = "";
 			String SELECT_TO_ID = "to.type";
 			String SELECT_FROM_ID = "from.physicalid";
 			String SELECT_TYPE = "from.type";
 			
 			String instance_ID = "";
 		 	
 			ENOCorpusRegistryManager objRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
 			ENOXContext cxt = ENOXContextManager.getContextManager().getXContext(context);
 			String metaType = "";
 			
 			String relativePath = "";
 			
 			StringList objSelSelectables = new StringList();
 	        objSelSelectables.add(SELECT_TO_ID);
 	        objSelSelectables.add(SELECT_FROM_ID);
 	        objSelSelectables.add(SELECT_TYPE);
 			objSelSelectables.add("physicalid");

 	        DomainRelationship domainRelationship = DomainRelationship.newInstance(context);
 	        MapList listRel = domainRelationship.getInfo(context, relIds.toStringArray(), objSelSelectables);
			
 			//Using MapList iterator loop through results and List id if physical id

 			List<String> subTypeList = dspflUtils.getSubtypes(context,type);
 			
 			Iterator<Map<String, String>> itr = listRel.iterator();
 	        Map<String,Object>  conn = new HashMap<String,Object>();
 	       
 			while(itr.hasNext())
 			{
 				Map<String, String> resultMap = itr.next();	//map of key and values from all selects
 				if (resultMap.containsKey(SELECT_TO_ID))
 				{
	 				String strRelPhysicalId = resultMap.get(SELECT_TO_ID);
	 				
	 				switch (strRelPhysicalId) {
	 				case "Variant":

	 					instanceType = "dspfl:VariantInstance";

	 					break;
	 				case "Variability Group":

	 					instanceType = "dspfl:OptionGroupInstance";

	 					break;

	 				default:
	 					instanceType = "TypeNotResolved";
	 					break;
	 				}
 				}
 				
 			if (resultMap.containsKey(SELECT_FROM_ID))
 				{
	 			strFromPID = resultMap.get(SELECT_FROM_ID);

				strFormType = resultMap.get(SELECT_TYPE);

				if (subTypeList.contains(strFormType)) {
					strFormType = type;
				}
	 			
				metaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + strFormType.replaceAll("\\s+", "")).iterator().next();
				
 				}
 				
 				instance_ID = resultMap.get("physicalid"); 
 				
 				relativePath = "/resources/v1/modeler/dspfl/" + metaType+ "/" + strFromPID + "/" + instanceType+ "/" + instance_ID;
 				
 				
 				m.put(instance_ID, relativePath); 

 			}
 			
		}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
				dspflError.getErrorMessage(context,ex)));
		}
		
		return m;
}
	 @computedProperty(name="dsmvpfl:ObjectReference.RelativePath.Root")
     public Map<String, String> getRelativePathRoot(@context Context context, List<String>  listId) throws Exception
     {


	String type = PropertyUtil.getSchemaProperty(context, "type_Products");
	Map<String, String> m = new HashMap<String, String>();
 	try
		{
		StringList ResQuer = new StringList(listId);
		String strFormType = "";

		String rootPID ="";
	 	
		ENOCorpusRegistryManager objRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
		ENOXContext cxt = ENOXContextManager.getContextManager().getXContext(context);
		String metaType ="";
		
		String relativPath = "";
		
		String SELECT_TYPE = "type";
		
		StringList selectables = new StringList();
		selectables.add(SELECT_TYPE); 
		selectables.add("physicalid");
		
		List<String> subTypeList = dspflUtils.getSubtypes(context,type);	
		
        MapList infoList = DomainObject.getInfo(context, ResQuer.toStringArray(), selectables);
		
		          
		Iterator<Map<String, String>> itrPid = infoList.iterator();
         
 	    Map<String,Object>  conn = new HashMap<String,Object>();
 	       
		while(itrPid.hasNext())
		{
			Map<String, String> mapPhyId = itrPid.next();	//map of key and values from all selects
					strFormType = mapPhyId.get(SELECT_TYPE);
					
					if(subTypeList.contains(strFormType))
					{
						strFormType =  type;
					}
		 			
					metaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + strFormType.replaceAll("\\s+", "")).iterator().next();
					
		 			rootPID = mapPhyId.get("physicalid"); 
		 				
		 			relativPath = "/resources/v1/modeler/dspfl/" + metaType+ "/" + rootPID;
		 				
		 			m.put(rootPID, relativPath); 

		 		}
		 			
		}
		catch(Exception ex)
		{
			throw(new ENOXException(400,
				dspflError.getErrorMessage(context,ex)));
		}
		
		return m;
         }
 	    @computedProperty(name="dsmvpfl:ObjectReference.RelativePath.Rule")
 	    public Map<String, String> getRelativePathForRule(@context Context context, List<String>  listId) throws Exception
 	    {
 	    	Map<String, String> m = new HashMap<String, String>();
 	    	String attribute1= "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType") +"]";
 	    	try
 			{
 			    String[] rules = new String[listId.size()];
 			    listId.toArray(rules);
 				StringList objSelSelectables = new StringList();
 				objSelSelectables.add("physicalid");
 				objSelSelectables.add(attribute1);
 				
 			    MapList infoList = DomainObject.getInfo(context, rules, objSelSelectables);
 				
 				Iterator<Map<String, String>> itrPid = infoList.iterator();
 		       
 			    while(itrPid.hasNext()){
 			    	Map<String, String> mapPhyId = itrPid.next();
 			    	String strRuletype= "";
 	 			
 			    	if("Boolean".equalsIgnoreCase((String)mapPhyId.get(attribute1)))
 			    	{
 			    		strRuletype = "dspfl:ExpressionRule";
 			    	}
 				    else if("Matrix".equalsIgnoreCase((String)mapPhyId.get(attribute1)))
 				    {
 			   		        strRuletype = "dspfl:MatrixRule";
 				    }
 					String relativePath = "/resources/v1/modeler/dspfl/" + strRuletype+ "/" + (String)mapPhyId.get("physicalid");
 				   
 					m.put((String)mapPhyId.get("physicalid"), relativePath); 
 				}
 				
 			}
 			catch(Exception ex)
 			{
 				throw(new ENOXException(400,
 					dspflError.getErrorMessage(context,ex)));
 			}
 			
 			return m;
 	    }
 	    
 	    
 	    @computedProperty(name="dsmvpfl:ObjectReference.RelativePath.Content")
        public Map<String, String> getRelativePathContent(@context Context context, List<String>  listId) throws Exception
        {

	    	Map<String, String> m = new HashMap<String, String>();
	    	
	    	String type = PropertyUtil.getSchemaProperty(context, "type_Products");

			try
			{
				StringList ResQuer = new StringList(listId);
				
				String strFormType = "";
				
				String parentId ="";
				String parentMetaType = "";
			 	
				ENOCorpusRegistryManager objRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
				ENOXContext cxt = ENOXContextManager.getContextManager().getXContext(context);
				String metaType = "";
				
				String relativPath = "";
				
				String SELECT_FROM_TO_VARAINT_TYPE= "to[Grouped Variability Criteria].from.type";
		 		String SELECT_FROM_TO_VARAINT_ID = "to[Grouped Variability Criteria].from.physicalid";
		 		
		 		
		 		String SELECT_FROM_TO_VALUE_TYPE = "to[Variant Values].from.type";
		 		String SELECT_FROM_TO_VALUE_ID= "to[Variant Values].from.physicalid";
		 		
		 		String SELECT_FROM_TO_CONFIGURATION_TYPE= "to[Product Configuration].from.type";
		 		String SELECT_FROM_TO_CONFIGURATION_ID = "to[Product Configuration].from.physicalid";
		 		
		 		String SELECT_FROM_TO_MODEL_TYPE = "to[Product Model Type].from.type";
		 		String SELECT_FROM_TO_MODEL_ID= "to[Product Model Type].from.physicalid";
		 		
        		MapList infoList = new MapList();
				
				StringList selectables = new StringList();
				selectables.add(SELECT_FROM_TO_VARAINT_ID);
				selectables.add(SELECT_FROM_TO_VARAINT_TYPE );
				
				selectables.add(SELECT_FROM_TO_VALUE_ID);
				selectables.add(SELECT_FROM_TO_VALUE_TYPE);
				
				selectables.add(SELECT_FROM_TO_CONFIGURATION_ID);
				selectables.add(SELECT_FROM_TO_CONFIGURATION_TYPE );
				
				selectables.add(SELECT_FROM_TO_MODEL_ID);
				selectables.add(SELECT_FROM_TO_MODEL_TYPE);
				
				selectables.add("type");
				selectables.add("physicalid");
				
				infoList = DomainObject.getInfo(context, ResQuer.toStringArray(), selectables);

				List<String> subTypeList = dspflUtils.getSubtypes(context,type);
 				                       
				Iterator<Map<String, String>> itrPid = infoList.iterator();
 	         
		 	    Map<String,Object>  conn = new HashMap<String,Object>();
		 	       
				while(itrPid.hasNext())
				{
					Map<String, String> mapPhyId = itrPid.next();	//map of key and values from all selects

		 			
					switch((String)mapPhyId.get("type")){
						case "Model Type":
							strFormType = (String)mapPhyId.get(SELECT_FROM_TO_MODEL_TYPE);
					
							if(subTypeList.contains(strFormType))
							{
								strFormType =  type;
							}
				 			
							parentMetaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + strFormType.replaceAll("\\s+", "")).iterator().next();
							parentId = (String)mapPhyId.get(SELECT_FROM_TO_MODEL_ID); 
							break;
							
						case "Product Configuration":
							strFormType = (String)mapPhyId.get(SELECT_FROM_TO_CONFIGURATION_TYPE);
					
							if(subTypeList.contains(strFormType))
							{
								strFormType =  type;
							}
				 			
							parentMetaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + strFormType.replaceAll("\\s+", "")).iterator().next();
							parentId = (String)mapPhyId.get(SELECT_FROM_TO_CONFIGURATION_ID); 
							break;
		 				
						case "Variant Value":
							strFormType = (String)mapPhyId.get(SELECT_FROM_TO_VALUE_TYPE);
					
							if(subTypeList.contains(strFormType))
							{
								strFormType =  type;
							}
				 			
							parentMetaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + strFormType.replaceAll("\\s+", "")).iterator().next();
							parentId = (String)mapPhyId.get(SELECT_FROM_TO_VALUE_ID); 
							break;
							
						case "Variability Option":
							strFormType = (String)mapPhyId.get(SELECT_FROM_TO_VARAINT_TYPE);
					
							if(subTypeList.contains(strFormType))
							{
								strFormType =  type;
							}
				 			
							parentMetaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + strFormType.replaceAll("\\s+", "")).iterator().next();
							parentId = (String)mapPhyId.get(SELECT_FROM_TO_VARAINT_ID); 
							break;
		 				
					}
							
		 				
					metaType = (String) objRegistryManager.getMetaTypesFromBEType(cxt, "type_" + ((String)mapPhyId.get("type")).replaceAll("\\s+", "")).iterator().next();
					
		 			relativPath = "/resources/v1/modeler/dspfl/" + parentMetaType + "/"+ parentId +"/"+ metaType + "/" + (String)mapPhyId.get("physicalid");
		 				
		 			m.put((String)mapPhyId.get("physicalid"), relativPath); 

		 		}

			}
			catch(Exception ex)
			{
				throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
			}
			
			return m;
        }
 	    @computedProperty(name="dsmvpfl:ObjectReference.Source")
        public String getSource(@context Context context, String objectId) throws Exception
	        {
	            String  result = "";            
				try{
					result = context.getCustomData("mcsUrl");
					
				}
				catch(Exception ex)
				{
					throw(new ENOXException(400,
						dspflError.getErrorMessage(context,ex)));
				}
	            return result;                
	        }
 	    @computedProperty(name="dsmvpfl:Instance.State.ui")
 	    public Map<String, String> getInstanceState(@context Context context, List<String>  listId) throws Exception
 	    {
 	    	Map<String, String> m = new HashMap<String, String>();
 			try
 			{
 				StringList res = new StringList(listId);
 				StringList objSelSelectables = new StringList("to.policy");
 				objSelSelectables.add("to.current");
 				objSelSelectables.add("physicalid");
 				
 				MapList infoList = DomainRelationship.getInfo(context, res.toStringArray(), objSelSelectables);
 				for(int i=0;i<infoList.size();i++)
 				{
 					Map mapPhyId = (Map)infoList.get(i);
 					String strState = EnoviaResourceBundle.getMXI18NString(context, (String)mapPhyId.get("to.current"), (String)mapPhyId.get("to.policy"), context.getLocale().getLanguage(), "State");
 					m.put((String)mapPhyId.get("physicalid"), strState); 
 				}
 				
 			}
 			catch(Exception ex)
 			{
 				throw(new ENOXException(400,
 					dspflError.getErrorMessage(context,ex)));
 			}
 			
 			return m;
 	    }
 	    
 	    @computedProperty(name="dsmvpfl:ModelVersion.EnterpriseAttributes")
	    public ENOXJsonObjectBuilder getMVEnterpriseAttributes(@context Context context, String  model,@attributeMVA boolean isMVA) throws ENOXException
	    {
	    	 return super.getEnterpriseAttributes(context, "XP_ModelVersion_Ext", model, isMVA);
	    }

	  @computedProperty(name="dsmvpfl:Variant.EnterpriseAttributes")
	  public ENOXJsonObjectBuilder getVariantEnterpriseAttributes(@context Context context, String variant,@attributeMVA boolean isMVA) throws ENOXException
	  {
		  return super.getEnterpriseAttributes(context, "XP_Variant_Ext", variant, isMVA);
	  }

	  @computedProperty(name="dsmvpfl:Value.EnterpriseAttributes")
	    public ENOXJsonObjectBuilder getVariantValueEnterpriseAttributes(@context Context context, String varValue,@attributeMVA boolean isMVA) throws ENOXException
	    {
		    return super.getEnterpriseAttributes(context, "XP_VariantValue_Ext", varValue, isMVA);
	    }

	  @computedProperty(name="dsmvpfl:VariabilityGroup.EnterpriseAttributes")
	    public ENOXJsonObjectBuilder getVariabilityGroupEnterpriseAttributes(@context Context context, String varGroup,@attributeMVA boolean isMVA) throws ENOXException
	    {
		   return super.getEnterpriseAttributes(context, "XP_OptionGroup_Ext", varGroup, isMVA);
	    }

	  @computedProperty(name="dsmvpfl:Option.EnterpriseAttributes")
	    public ENOXJsonObjectBuilder getOptionEnterpriseAttributes(@context Context context, String option,@attributeMVA boolean isMVA) throws ENOXException
	    {
		  return super.getEnterpriseAttributes(context, "XP_Option_Ext", option, isMVA);
	    }

	  @computedProperty(name="dsmvpfl:Parameter.EnterpriseAttributes")
	    public ENOXJsonObjectBuilder getParameterEnterpriseAttributes(@context Context context, String parameter,@attributeMVA boolean isMVA) throws ENOXException
	    {
		  return super.getEnterpriseAttributes(context, "XP_VariantParameter_Ext", parameter, isMVA);
	    }

	  @computedProperty(name="dsmvpfl:VariantValues.SequenceNumber")
	    public Map<String, Integer> getSequenceNumberFromVariantValue(@context Context context, List<String>  listId) throws Exception
	    {

			Map<String, Integer> m = new HashMap<String, Integer>();
	    	try
	    	{
	    		String childPIDs[] = new String[listId.size()];
	    		listId.toArray(childPIDs);

	    		StringList objSelSelectables = new StringList();
	    		objSelSelectables.add("to[Variant Values].attribute[Sequence Order]");
	    		objSelSelectables.add("physicalid");

	    		MapList infoList = DomainObject.getInfo(context, childPIDs, objSelSelectables);

	    		for(Iterator itr=infoList.iterator();itr.hasNext();)
	    		{
	    			Map<String, String> map = (Map<String, String>)itr.next();

	    			m.put((String)map.get("physicalid"), Integer.valueOf(map.get("to[Variant Values].attribute[Sequence Order]")));
	    		}
	    	}
	    	catch(Exception ex)
	    	{
	    		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,ex)));
	    	}

	    	return m;
	    }
	  

	  @computedProperty(name="dsmvpfl:Options.SequenceNumber")
	    public Map<String, Integer> getSequenceNumberFromOption(@context Context context, List<String>  listId) throws Exception
	    {

			Map<String, Integer> m = new HashMap<String, Integer>();
	    	try
	    	{
	    		String childPIDs[] = new String[listId.size()];
	    		listId.toArray(childPIDs);

	    		StringList objSelSelectables = new StringList();
	    		objSelSelectables.add("to[Grouped Variability Criteria].attribute[Sequence Order]");
	    		objSelSelectables.add("physicalid");

	    		MapList infoList = DomainObject.getInfo(context, childPIDs, objSelSelectables);

	    		for(Iterator itr=infoList.iterator();itr.hasNext();)
	    		{
	    			Map<String, String> map = (Map<String, String>)itr.next();

	    			m.put((String)map.get("physicalid"), Integer.valueOf(map.get("to[Grouped Variability Criteria].attribute[Sequence Order]")));
	    		}
	    	}
	    	catch(Exception ex)
	    	{
	    		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,ex)));
	    	}

	    	return m;
	    }
	  
	  @computedProperty(name="dsmvpfl:Instance.SequenceNumber")
	    public Map<String, Integer> getSequenceNumberOfInstance(@context Context context, List<String>  listId) throws Exception
	    {

			Map<String, Integer> m = new HashMap<String, Integer>();
	    	try
	    	{
	    		String childPIDs[] = new String[listId.size()];
	    		listId.toArray(childPIDs);

	    		StringList objSelSelectables = new StringList();
	    		objSelSelectables.add("attribute[Sequence Order]");
	    		objSelSelectables.add("physicalid");

	    		MapList infoList = DomainRelationship.getInfo(context, childPIDs, objSelSelectables);

	    		for(Iterator itr=infoList.iterator();itr.hasNext();)
	    		{
	    			Map<String, String> map = (Map<String, String>)itr.next();

	    			m.put((String)map.get("physicalid"), Integer.valueOf(map.get("attribute[Sequence Order]")));
	    		}
	    	}
	    	catch(Exception ex)
	    	{
	    		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,ex)));
	    	}

	    	return m;
	    }
	  
	  @computedProperty(name="dsmvpfl:ManufacturingPlan.ReviseOrDerive")
	    public Map<String, String> isMPReviseOrDerive(@context Context context, List<String>  listId) throws Exception
	    {
			
		  	Map<String, String> returnMap = new HashMap<String, String>();
		  	
		  	try{
		  		for (String objectId : listId) {
		  			returnMap.put(objectId, dspflManufacturingPlanImpl.getDerivationType(context, objectId));
		  		}
		  	}catch(Exception ex)
	    	{
		  		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,ex)));
	    	}
	  	return returnMap;
	  }
	  
	  @computedProperty(name="dsmvpfl:CollabSpace.Title")
	    public String getCollabspaceTitle(@context Context context, String role) throws ENOXException
	    {

			String strProjectName = null;

			try
			{
				DomainObject domRole = DomainObject.newInstance(context, role);
				String strProjectTitle = domRole.getInfo(context, "project");
				strProjectName = dspflUtils.getCollabspaceTitlefromName(context, strProjectTitle);

			}
			catch (Exception exp)
			{
			}
			return strProjectName;

	    }
	  
	    @computedProperty(name="dsmvpfl:Organization.Title")
	    public String getOrganizationTitle(@context Context context, String role) throws ENOXException
	    {
	    	String strOrgTitle = null; 
			try
			{
				DomainObject domRole = DomainObject.newInstance(context, role);
				String strOrgName = domRole.getInfo(context, "organization");
				strOrgTitle = dspflUtils.getOrganizationTitlefromName(context, strOrgName);
			}
			catch (Exception e)
			{
				throw(new ENOXException(400,
						dspflError.getErrorMessage(context,e)));
			}
			return strOrgTitle;
	    }
	    
	    @computedProperty(name="dsmvpfl:CollabSpace.Title.Requirement")
	    public String getCollabspaceTitleforRequirement(@context Context context, String requirement) throws ENOXException
	    {

			String strProjectName = null;

			StringList relSelects = new StringList();

			relSelects.add("to.project");
			try
			{
				DomainRelationship strProjectTitle = DomainRelationship.newInstance(context, requirement);
				Map m = strProjectTitle.getRelationshipData(context, relSelects);
				strProjectName = dspflUtils.getCollabspaceTitlefromName(context, (String) ((StringList) (m.get("to.project"))).get(0));

			}
			catch (Exception exp)
			{
				throw(new ENOXException(400,
						dspflError.getErrorMessage(context,exp)));
			}
			return strProjectName;

	    }
	    
	    @computedProperty(name="dsmvpfl:Organization.Title.Requirement")
	    public String getOrganizationTitleforrequirement(@context Context context, String requirement) throws ENOXException
	    {
	    	String strOrgTitle=null; 
			StringList relSelects = new StringList();
			relSelects.add("to.organization");
			try
			{
				DomainRelationship doOrgTitle = DomainRelationship.newInstance(context, requirement);
				Map m = doOrgTitle.getRelationshipData(context, relSelects);
				strOrgTitle = dspflUtils.getOrganizationTitlefromName(context, (String) ((StringList) (m.get("to.organization"))).get(0));
			}
			catch (Exception e)
			{
				throw(new ENOXException(400,
						dspflError.getErrorMessage(context,e)));
			}
			return strOrgTitle;
	    }
	    
	    
	    @computedProperty(name="dsmvpfl:Rule.metatype")
	    public Map<String, String> getRuleMetaType(@context Context context, List<String>  listId) throws Exception
	    {
	    	Map<String, String> m = new HashMap<String, String>();
	    	String attributeName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType") + "]";
	    	try
			{
			    String[] ruleIds = new String[listId.size()];
			    listId.toArray(ruleIds);
				StringList objSelSelectables = new StringList();
				objSelSelectables.add("physicalid");
				objSelSelectables.add(attributeName);
				
			    MapList infoList = DomainObject.getInfo(context, ruleIds, objSelSelectables);
				
				Iterator<Map<String, String>> itrPid = infoList.iterator();
		       
			    while(itrPid.hasNext()){
			    	Map<String, String> mapPhyId = itrPid.next();
			    	String metatype= "";
	 			
			    	if("Boolean".equalsIgnoreCase((String)mapPhyId.get(attributeName)))
			    	{
			    		metatype = "dspfl:ExpressionRule";
			    	}
				    else if("Matrix".equalsIgnoreCase((String)mapPhyId.get(attributeName)))
				    {
				   		metatype = "dspfl:MatrixRule";
				    }
					
					m.put((String)mapPhyId.get("physicalid"), metatype); 
				}
				
			}
			catch(Exception ex)
			{
				throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
			}
			
			return m;
	    }
	    
	    
	    @computedProperty(name="dsmvpfl:MetaType")
	    public Map<String, String> getMetaType(@context Context context, List<String>  listId) throws Exception
	    {
	    	Map<String, String> m = new HashMap<String, String>();
	    	ENOCorpusRegistryManager objRegistryManager = ENOCorpusRegistryManager.getRegistryManager();
	    	ENOXContext cxt = ENOXContextManager.getContextManager().getXContext(context);
	    	
	    	try
			{
				String[] objIds = new String[listId.size()];
			    listId.toArray(objIds);
				StringList objSelSelectables = new StringList();
				objSelSelectables.add("physicalid");
				objSelSelectables.add("type");
				
			    MapList infoList = DomainObject.getInfo(context, objIds, objSelSelectables);
				
				Iterator<Map<String, String>> itrPid = infoList.iterator();
		       
			    while(itrPid.hasNext()){
			    	Map<String, String> mapPhyId = itrPid.next();
			    	String metatype= "";
	 			
			    	String typeWithWhiteSpaceTrimmed = ((String) mapPhyId.get("type")).replaceAll("\\s", "");
	 				Set<String> metatypes = objRegistryManager.getMetaTypesFromBEType(cxt, "type_"+typeWithWhiteSpaceTrimmed);
	 				
	 				if(metatypes.size() == 1)
	 				{
	 					metatype = metatypes.iterator().next();
	 				}
	 				else
	 				{
	 					for(String mType:metatypes)
	 					{
	 						if(mType.contains(typeWithWhiteSpaceTrimmed))
	 						{
	 							metatype = mType;
	 							break;
	 						}
	 					}
	 				}
	 				
					m.put((String)mapPhyId.get("physicalid"), metatype); 
				}
				
			}
			catch(Exception ex)
			{
				throw(new ENOXException(400,
					dspflError.getErrorMessage(context,ex)));
			}
			
			return m;
	    }
	    
	    @computedProperty(name="dsmvpfl:ObjectReference.RelativePath.ContentRule")
	    public Map<String, String> getRelativePathForRule(@context Context context, @rootID String rootId, List<String>  listId) throws Exception
	    {
	    	Map<String, String> m = new HashMap<String, String>();
	    	try{
	    		for (String ruleId : listId) {
	   	    		m.put(ruleId, "/resources/v1/modeler/dspfl/dspfl:ModelVersion/" + rootId + "/dspfl:ConfigurationRule/" + ruleId);
	   	    	}
	    	}catch(Exception e)
	    	{
	    		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,e)));
			}
	    	return m;
	    }
	    
	    /**
	     * Method able to fetch the rule definition for the given ruleIds
	     * @param context Context
	     * @param rootId String
	     * @param listId List<String>
	     * @return Map<String, Object>
	     * @throws Exception if operation fails
	     */
	    @computedProperty(name="dsmvpfl:Rule.Definition")
	    public Map<String, Object> getRuleDefinition(@context Context context, @rootID String rootId, List<String>  listId) throws Exception
	    {
	    	Map<String, Object> returnMap = new HashMap<String, Object>();
	    	HashMap <String, Map<String, Object>> detailsMap = new HashMap<String, Map<String, Object>>();
	    	String projectId = null;
	    	Map paginationMap = null;
	    	try{
	    	JsonArray jsArray = dspflFactory.getRuleServices(context).getListRuleDetails(context, rootId, listId, paginationMap, detailsMap, false).getJsonArray("member");
	    	
	    	for(int i = 0; i < jsArray.size(); i++)
	    	{
	    		JsonObject jsObject = jsArray.getJsonObject(i);
	    		returnMap.put(jsObject.getString("identifier"), jsObject.get("ruleDefinition"));
	    	}
	    	}catch(Exception e)
	    	{
	    		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,e)));
			}
	    	
	    	return returnMap;
	    }
	    
	    
	    /**
	     * Method able to fetch the rule criteria for the given ruleIds
	     * @param context Context
	     * @param rootId String
	     * @param listId List<String>
	     * @return Map<String, Object>
	     * @throws Exception if operation fails
	     */
	    @computedProperty(name="dsmvpfl:Rule.Criteria")
	    public Map<String, Object> getRuleCriteria(@context Context context, @rootID String rootId, List<String>  listId) throws Exception
	    {
	    	Map<String, Object> returnMap = new HashMap<String, Object>();
	    	String projectId = null;
	    	Map paginationMap = null;
	    	HashMap <String, Map<String, Object>> detailsMap = new HashMap<String, Map<String, Object>>();
	    	
	    	try{
	    	JsonArray jsArray = dspflFactory.getRuleServices(context).getListRuleDetails(context, rootId, listId, paginationMap, detailsMap, false).getJsonArray("member");
	    	
	    	for(int i = 0; i < jsArray.size(); i++)
	    	{
	    		JsonObject jsObject = jsArray.getJsonObject(i);
	    		returnMap.put(jsObject.getString("identifier"), jsObject.get("ruleCriteria"));
	    	}
	    	}catch(Exception e)
	    	{
	    		throw(new ENOXException(400,
	    			dspflError.getErrorMessage(context,e)));
			}
	    	
	    	return returnMap;
	    }
	    
	    
	    /**
	     * Method able to fetch RuleType for the given ruleIds
	     * @param context Context
	     * @param listId List<String>
	     * @return Map<String, String>
	     * @throws Exception if operation fails
	     */
	    @computedProperty(name="dsmvpfl:Rule.RuleType")
		public Map<String, String> getRuleType(@context Context context, List<String> listId) throws Exception
		{
 	    	String ruleType = "";

			String expressionType = "attribute[Expression Type]";
			StringList slist = new StringList(expressionType);
			slist.add("physicalid");
			Map<String, String> returnMap = new HashMap<String, String>();
			try {
				MapList mlist = DomainObject.getInfo(context, listId.stream().toArray(String[]::new), slist);
				for (Iterator iterator = mlist.iterator(); iterator.hasNext();) {
					Map<String, String> map = (Map<String, String>) iterator.next();
					String rule = (String) map.get(expressionType);
					String uid = (String) map.get("physicalid");

					if (rule.equals("Matrix")) {
						ruleType = "Matrix";
					} else if (rule.equals("Boolean")) {
						ruleType = "Expression";
					} else {
						ruleType = rule;
					}
					returnMap.put(uid, ruleType);
				}
			} catch (Exception exception) {
			    
			    throw(new ENOXException(400,
						    					dspflError.getErrorMessage(context,exception)));
			}
			return returnMap;
		}
	    
	    public Map<String, Object> getValueFromIndex(Context context,List<String> listOids, String attr) throws ENOXException {
	    	Map<String,Object> indexresult = new HashMap<>();
			try {
				String Type = MqlUtil.mqlCommand(context, "print bus $1 select type dump",
						new String[] { listOids.get(0) });
				String nameOrderBy = "desc";
				String query = this.buildQuery(null, Type);



				Object ss = cvSearchConstructor.newInstance(context);

				Object searchQueryParam = SearchQueryParam.newInstance();

				boolean resultWithNLS = false;
				boolean resultWithSynthesis = false;

				String locale = context.getSession().getLanguage();

				String tenant = ENOXMiscTools.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant();

				String label = "ModelDefinition-" + context.getUser() + "-" + System.currentTimeMillis();
				
				List<String> selectPredicatesList  = new ArrayList<>();
            	
				if(attr.equalsIgnoreCase("collabSpaceTitle")) {
					selectPredicatesList.add("project");
				}else if(attr.equalsIgnoreCase("organizationTitle")) {
					selectPredicatesList.add("organization");
				}else if(attr.equalsIgnoreCase("image")) {
				}else {
					selectPredicatesList.add(attr);
				}
				
				paramSetQuery.invoke(searchQueryParam, query);
				paramSetTenant.invoke(searchQueryParam, tenant);
				paramSetWithNLS.invoke(searchQueryParam, resultWithNLS);
				paramSetWithSynthesis.invoke(searchQueryParam, resultWithSynthesis);
				paramWithSynthesisAttribute.invoke(searchQueryParam, false);
				paramSetWithLocale.invoke(searchQueryParam, locale);
				paramSetLabel.invoke(searchQueryParam, label);
				paramSetSelectPredicate.invoke(searchQueryParam, selectPredicatesList);
				paramSetSource.invoke(searchQueryParam, INDEX_SOURCE_LIST);
				paramSetOrderBy.invoke(searchQueryParam, nameOrderBy);
				paramSetNresults.invoke(searchQueryParam, 1000);
				paramSetResourceIdIn.invoke(searchQueryParam, listOids);

				
				Object answers = cvSearchRun.invoke(ss, searchQueryParam);
				String resourceId;
				String searchName = "";
				String displayName = "";
				String name = "";
				String val="";
				String predicate= "";
				boolean foundFlag = false;
				for (var answerIterator = ((List) jsonAnswerResults.get(answers)).iterator(); answerIterator
						.hasNext();) {

					foundFlag = true;
					Object jsHit = answerIterator.next();
					resourceId="";
					searchName = "";
					displayName = "";
					name = "";
					val="";
					predicate= "";

					for (var hitAttributesIterator = ((List) jsonHitAttributes.get(jsHit)).iterator(); hitAttributesIterator
							.hasNext();) {
						Object nextHitAttribute = hitAttributesIterator.next();


						if (ENOXMiscTools.isObjectNullOrEmpty(nextHitAttribute)) {
							continue;
						}

						String newVal;
						Object value;
						Object predicateValue;
					
						String hitAttributeNameVal = (String) hitAttributeName.get(nextHitAttribute);
							if (hitAttributeDisplayValue.get(nextHitAttribute) != null) {
								 value = hitAttributeDisplayValue.get(nextHitAttribute);
								newVal = value.toString();
						} else {
							 value = hitAttributeValue.get(nextHitAttribute);
							if (value instanceof String) {
								newVal = (String) value;
							} else
						{
								newVal = ((String) ((List) value).get(0)).toString();
						}
						}
						if(hitAttributeNameVal.equalsIgnoreCase("resourceid")) {
							resourceId = newVal;
						}
						if (!ENOXMiscTools.isNullOrEmpty(resourceId)) {
							switch (attr) {
							case "organizationTitle": {
								if(hitAttributeNameVal.equalsIgnoreCase("organization")){
								indexresult.put(resourceId, (dspflUtils.getOrganizationTitlefromName(context,(newVal))));
								}
								break;
							}
							case "collabSpaceTitle": {
								if(hitAttributeNameVal.equalsIgnoreCase("project")){
								indexresult.put(resourceId, (dspflUtils.getCollabspaceTitlefromName(context,(newVal))));
								}
								break;
							}
							case "image": {
								if(hitAttributeNameVal.equalsIgnoreCase("preview_url")){
									if(ENOXMiscTools.isNullOrEmpty(newVal)){
										newVal = getImageURL(context, resourceId);
									}
								indexresult.put(resourceId, newVal);
								}
								break;
							}
							default :{
								if(attr.equalsIgnoreCase(hitAttributeNameVal)){
									if(ENOXMiscTools.isNullOrEmpty(newVal)){
										newVal = DomainObject.newInstance(context, resourceId).getInfo(context, attr);
									}
									indexresult.put(resourceId, newVal);
								}
								break;
							}
							}
						}
					}


				}
				
				if(foundFlag == false || indexresult.size()< listOids.size()) {
					switch (attr) {
					case "organizationTitle": {

						for(int i=0;i< listOids.size();i++) {
							resourceId = listOids.get(i);
							indexresult.putIfAbsent(resourceId, (dspflUtils.getOrganizationTitlefromName(context,DomainObject.newInstance(context, resourceId).getInfo(context, "organization"))));
						}
						
						break;
					}
					case "collabSpaceTitle": {

						for(int i=0;i< listOids.size();i++) {
							resourceId = listOids.get(i);
							indexresult.putIfAbsent(resourceId, dspflUtils.getCollabspaceTitlefromName(context,DomainObject.newInstance(context, resourceId).getInfo(context, "project")));
						}
						break;
					}
					case "image": {

						for(int i=0;i< listOids.size();i++) {
							String val1="";
							resourceId = listOids.get(i);
							indexresult.putIfAbsent(resourceId, getImageURL(context, resourceId));
						}
						break;
					}
					default :{

						for(int i=0;i< listOids.size();i++) {
							resourceId = listOids.get(i);
							indexresult.putIfAbsent(resourceId, DomainObject.newInstance(context, resourceId).getInfo(context, attr));
						}
						break;
					}
					}
					
				}

			}catch(Exception e)
			{
				throw(new ENOXException(400,
					dspflError.getErrorMessage(context,e)));
			}
			return indexresult;
	    }

	  public String buildQuery(List<String> searchtypes, String objTypeFromRel) {
			String typeQuery = "(flattenedtaxonomies:\"types/" + objTypeFromRel + "\")";
			StringBuilder searchQuery = new StringBuilder();

			if (!ENOXMiscTools.isObjectNullOrEmpty(searchtypes)) {
				List<String> listQ = new ArrayList<String>();
				for (String string : searchtypes) {
					listQ.add("physicalid:\"" + string + "\"");
				}
				searchQuery.append("(");
				searchQuery.append(FrameworkUtil.join(StringList.asList(listQ), " OR "));
				searchQuery.append(")");
				searchQuery.append(" AND " + typeQuery);
			} else {
				searchQuery.append(typeQuery);
			}
			return searchQuery.toString();
		}
	  /**
	   * Method to expand the DICO and merge the expanded objects with the already selected ones.
	   * @param context
	   * @param physicalId
	   * @param inputParams
	   * @param view
	   * @return
	   * @throws ENOXException
	   */
	  public MapList expandDicoForBC(Context context,String physicalId,MapList inputParams, String view) throws ENOXException
	  {
	    	try
	    	{
	    		String strSequenceOrderAttributeName = PropertyUtil.getSchemaProperty(context,
	  					"attribute_ConfigurationSelectionStatus");
	    		
			    DomainObject parentDoc = DomainObject.newInstance(context, physicalId); 
				String strParentId = "";
			   	String strTemp= "attribute[" + strSequenceOrderAttributeName + "]";
			    
			    StringList selVariantValue;
			    StringBuffer relName =  new StringBuffer();
			    StringBuffer strTypeName =  new StringBuffer();
			    
			    String strTypeVariant = PropertyUtil.getSchemaProperty(context,
						"type_Variant");
				String strTypeVariantValue = PropertyUtil.getSchemaProperty(context,
						"type_VariantValue");
			    String strTypeVariabilityGroup = PropertyUtil.getSchemaProperty(context,
						"type_VariabilityGroup");
				String strTypeVariabilityOption = PropertyUtil.getSchemaProperty(context,
						"type_VariabilityOption");
				
				//Type List
				
				strTypeName.append(strTypeVariant);
				strTypeName.append(",");
				strTypeName.append(strTypeVariantValue);
				strTypeName.append(",");
				strTypeName.append(strTypeVariabilityGroup);
				strTypeName.append(",");
				strTypeName.append(strTypeVariabilityOption);
			    
			    selVariantValue = new StringList("physicalid");
				StringList selRelAttr = new StringList();
				selRelAttr.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
				selRelAttr.add("attribute[Configuration Selection Criteria]");
				selRelAttr.add("physicalid[connection]");
				
				selRelAttr.add(dspflConstants.SELECT_ATTRIB_DEFAULT_SELECTION);
			    
			    boolean toDirection = false;
			    boolean getTo = true;
				String typePattern = "";
				
				String productName = null;
				String productRevision = null;

				// get the filter for product configuration
				String strProductConfigurationPhyId = dspflUtils.getProductFilterBinary(context, physicalId);

				int intRecurLevelFrom = 0;
				int intRecurLevelTo = 0;
  	            short limit = (short) 1000;
  	            
				StringList whereExpressionList = dspflFactory.getVariabilityServices(context).filterWhereClause(context, productName, productRevision, strProductConfigurationPhyId);
				ExpansionIterator expIterator = dspflFactory.getVariabilityServices(context).getExpansionIterator(context, parentDoc,
						relName.toString(), strTypeName.toString(), selVariantValue, selRelAttr, toDirection,
						getTo, (short) intRecurLevelFrom, (short) intRecurLevelTo, limit, whereExpressionList);
					
				StringList strList = new StringList();
				
				if (null != expIterator) {
					expIterator.stream().forEach(r -> {

						BusinessObjectWithSelect objWithSelect = r.getTarget();
						if(objWithSelect != null)
						{
							strList.add((String)objWithSelect.getSelectData("physicalid"));
						}
					});
				}
				expIterator.close();
				
				StringList selectList = new StringList();
				selectList.add("physicalid");
				selectList.add("type");
				selectList.add(strTemp);
				if("CriteriaUI".equals(view)){
					selectList.add("name");
					selectList.add("attribute[Display Name]");
				}
				MapList newOrderdObjList = DomainObject.getInfo(context, strList.toStringArray(), selectList);
			    
			    
				// Map each expanded object to the selected-options layout (torel.to.*),
				// reusing the matching entry from inputParams when there is one
				
				Map mapAttr = null;
				Map mapExpndd = null;
				int counter = 0;
				for (int i = 0; i < newOrderdObjList.size(); i++) {
					
					mapExpndd = (Map) newOrderdObjList.get(i);
					Map newMapAttrs = new HashMap();
					for (Iterator itExpndd = mapExpndd.entrySet().iterator(); itExpndd.hasNext();) {
						Map.Entry keyExpd = (Map.Entry) itExpndd.next();
						
						switch ((String) keyExpd.getKey()) {
						case "physicalid": newMapAttrs.put("torel.to.physicalid", (String)keyExpd.getValue()); break;
						case "type": newMapAttrs.put("torel.to.type", (String)keyExpd.getValue()); break;
						case "attribute[Display Name]": newMapAttrs.put("torel.to.attribute[Display Name]", (String)keyExpd.getValue()); break;
						case "name": newMapAttrs.put("torel.to.name", (String)keyExpd.getValue()); break;
						default:
							if (((String) mapExpndd.get("type")).equals("Variant Value") || ((String) mapExpndd.get("type")).equals("Variability Option")) {
								newMapAttrs.put(strTemp, "Not Available");
							} else {
								newMapAttrs.put(strTemp, "Available");
							}
						}
					}
					if (inputParams.size() > 0) {
						if (counter < inputParams.size()) {
							for (int j = 0; j < inputParams.size(); j++) {
								mapAttr = (Map) inputParams.get(j);
								if(((String) mapExpndd.get("physicalid")).equals((String) mapAttr.get("torel.to.physicalid"))) {
									newMapAttrs = mapAttr;
									String expandedReAttr;
									if(((String) mapAttr.get("torel.to.type")).equals("Variant Value") || ((String) mapAttr.get("torel.to.type")).equals("Variability Option")) {
										expandedReAttr = (String)newMapAttrs.get(strTemp);
										newMapAttrs.replace(strTemp, expandedReAttr);
									}
									counter++;
									break;
								}
							}
						}
					}
					newOrderdObjList.set(i, newMapAttrs);
				}
				return newOrderdObjList;

			} catch(Exception e)
			{
				throw(new ENOXException(400,
					dspflError.getErrorMessage(context,e)));
			}
	  }
    public Map<String , Object> getCustomAttributesFromIndex(Context context, List<String> listOids) throws ENOXException {
		Map<String,Object> indexresult = new HashMap<>();
		try {
			String Type = MqlUtil.mqlCommand(context, "print bus $1 select type dump",
					new String[] { listOids.get(0) });
			String nameOrderBy = "desc";
			String query = this.buildQuery(null, Type);



			Object ss = cvSearchConstructor.newInstance(context);

			Object searchQueryParam = SearchQueryParam.newInstance();

			boolean resultWithNLS = false;
			boolean resultWithSynthesis = false;

			String locale = context.getSession().getLanguage();

			String tenant = ENOXMiscTools.isNullOrEmpty(context.getTenant()) ? "OnPremise" : context.getTenant();

			String label = "ModelDefinition-" + context.getUser() + "-" + System.currentTimeMillis();
			
			Map predicatesName = new HashMap<String, Object>();
			List predicates = new ArrayList<String>();
			boolean customTags = true;
			 Map<String,Map<String,Map<String,String>>> vocabularyPredicateInfo = new HashMap<String,Map<String,Map<String,String>>>();
			 List<String> className = new ArrayList<String>();
			Map<String, Object> classInterfaceList = new HashMap<String, Object>();
			  
			  List<IPLMDictionaryPublicInterfaceItf> lstClasses = dspflUtils.getClassInterfaces(context, Type, "class");
			  for (IPLMDictionaryPublicInterfaceItf iplmDictionaryPublicInterfaceItf : lstClasses) {
				  List<String> attributes = new ArrayList<String>();
				  className.add(iplmDictionaryPublicInterfaceItf.getName());
				  List<IPLMDictionaryPublicAttributeItf> class_attributes = iplmDictionaryPublicInterfaceItf.getAttributes(context, false);
				  for (IPLMDictionaryPublicAttributeItf iplmDictionaryPublicInterfaceItf1 : class_attributes) {
					  attributes.add(iplmDictionaryPublicInterfaceItf1.getName());
				  }
			 classInterfaceList.put(iplmDictionaryPublicInterfaceItf.getName(), attributes);
			  }
			  if(className.size()==0){
					 customTags = false; 
			  }

			  vocabularyPredicateInfo = dspflUtils.getPredicates(context, ENOXContextManager.getContextManager().getXContext(context).getServletRequest(), null, className);

            	if(!ENOXMiscTools.isObjectNullOrEmpty(vocabularyPredicateInfo)) {
            		for(String classNameKey: vocabularyPredicateInfo.keySet()){
            			Map attrbuteListInfo = (Map) vocabularyPredicateInfo.get(classNameKey);
            			for(String attributeName : (Set<String>) attrbuteListInfo.keySet()) {

        					String attributePredicate = (String) ((Map) attrbuteListInfo.get(attributeName)).get("uri");
                			String attrDisplayName = (String) ((Map) attrbuteListInfo.get(attributeName)).get("name");

                			predicates.add(attributePredicate);	            				
        					predicatesName.put(attributePredicate, attrDisplayName);

        				}	            			
            		}


            	}
				paramSetQuery.invoke(searchQueryParam, query);
				paramSetTenant.invoke(searchQueryParam, tenant);
				paramSetWithNLS.invoke(searchQueryParam, resultWithNLS);
				paramSetWithSynthesis.invoke(searchQueryParam, resultWithSynthesis);
				paramWithSynthesisAttribute.invoke(searchQueryParam, false);
				paramSetWithLocale.invoke(searchQueryParam, locale);
				paramSetLabel.invoke(searchQueryParam, label);
				paramSetSelectPredicate.invoke(searchQueryParam, predicates);
				paramSetSource.invoke(searchQueryParam, INDEX_SOURCE_LIST);
				paramSetOrderBy.invoke(searchQueryParam, nameOrderBy);
				paramSetNresults.invoke(searchQueryParam, 1000);
				paramSetResourceIdIn.invoke(searchQueryParam, listOids);

				
				Object answers = cvSearchRun.invoke(ss, searchQueryParam);
				String resourceId;
				boolean foundFlag = false;
				for (var answerIterator = ((List) jsonAnswerResults.get(answers)).iterator(); answerIterator
						.hasNext();) {

					foundFlag = true;
					Object jsHit = answerIterator.next();
					Map jsonHit = new HashMap();
					ENOXJsonObjectBuilder jobInner = new ENOXJsonObjectBuilder();
					resourceId="";

					for (var hitAttributesIterator = ((List) jsonHitAttributes.get(jsHit)).iterator(); hitAttributesIterator
							.hasNext();) {
						Object nextHitAttribute = hitAttributesIterator.next();


						if (ENOXMiscTools.isObjectNullOrEmpty(nextHitAttribute)) {
							continue;
						}

						String newVal;
						Object value;
						Object predicateValue;
						String name1;
						String hitAttributeNameVal = (String) hitAttributeName.get(nextHitAttribute);
							if (hitAttributeDisplayValue.get(nextHitAttribute) != null) {
								 value = hitAttributeDisplayValue.get(nextHitAttribute);
								newVal = value.toString();
							} else {
							 value = hitAttributeValue.get(nextHitAttribute);
							if (value instanceof String) {
								newVal = (String) value;
							} else {
								newVal = ((String) ((List) value).get(0)).toString();
						}
							}
						if("resourceid".equalsIgnoreCase(hitAttributeNameVal)) {
							resourceId = newVal;
						}

					if (predicates.contains(hitAttributeNameVal) && !ENOXMiscTools.isNullOrEmpty(resourceId)) {
                		   if(jsonHit.containsKey(predicatesName.get(hitAttributeNameVal))){
  				            	name1 = (String) predicatesName.get(hitAttributeNameVal);
  				            	newVal  = (String) jsonHit.get(name1) + "\\u0007" + newVal;
  				            }
  				            jsonHit.put(predicatesName.get(hitAttributeNameVal), newVal) ;
                		   }
					}

					if(customTags){
						
						Set<String> classSet = vocabularyPredicateInfo.keySet();

						     for (Iterator<String> classSetIterator = classSet.iterator(); classSetIterator.hasNext(); ) {
						    	 ENOXJsonObjectBuilder inner = new ENOXJsonObjectBuilder();
						    	 String attr = classSetIterator.next();
		                    	Map attrMap = vocabularyPredicateInfo.get(attr);

		                    	
						    	if(!ENOXMiscTools.isObjectNullOrEmpty(className) && className.contains(attr)){
						    		Set<String> valueSet = attrMap.keySet();

						    		for (Iterator<String> valueSetIterator = valueSet.iterator(); valueSetIterator.hasNext(); ) {
		                            	String valueKey = valueSetIterator.next();

						    				if(jsonHit.containsKey(valueKey)){
		                            	inner.add(valueKey, (String) jsonHit.get(valueKey));
						    				
						                            }
		                            }
						    		 if(!ENOXMiscTools.isObjectNullOrEmpty(inner)){
	                                   jobInner.add(attr, inner);
	                                   }
		                }


		                }
			indexresult.put(resourceId, jobInner);
			}

			}

			
			if(foundFlag == false || indexresult.size()< listOids.size()) {
				ENOXJsonObjectBuilder inner = new ENOXJsonObjectBuilder();

				if(!ENOXMiscTools.isObjectNullOrEmpty(classInterfaceList)) {
              		  Set  classAttrKeys = classInterfaceList.keySet();
              		  for (Iterator<String> valueSetIterator = classAttrKeys.iterator(); valueSetIterator.hasNext(); ) {
              			  String attrClass = valueSetIterator.next();
              			List<String> attr = (List<String>) classInterfaceList.get(attrClass);
			    		  JsonObjectBuilder inner1 = dspflUtils.jsonFactory.createObjectBuilder();

			    		  for (Iterator<String> attrValueSetIterator = attr.iterator(); attrValueSetIterator.hasNext(); ) { 
			    		  String varuleKey = attrValueSetIterator.next();
			    		  inner1.add(varuleKey, "");
			    		  }
			    		  inner.add(attrClass, inner1.build());

             }
          
              		  
              	  }

				
				for(int i=0;i< listOids.size();i++) {
					resourceId = listOids.get(i);
					indexresult.putIfAbsent(resourceId, inner);
				}
			}

		}catch(Exception e)
		{
			throw(new ENOXException(400,
				dspflError.getErrorMessage(context,e)));
		}
		return indexresult;
	}
        
}
