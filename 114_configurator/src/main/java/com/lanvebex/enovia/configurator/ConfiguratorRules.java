/*
 * Collects configuration rules from the database and turns them into one JSON text for a
 * configurator client. getIRRules reads the rule objects attached to the given features'
 * relationships and sorts them into inclusion and exclusion lists by their rule type attribute.
 * getConfigRules and getConfigurationRules(Context, String) gather configuration rules under a
 * product's parent, filtered by a product-revision effectivity. getRulesJson takes a map of six
 * named lists and calls one builder per list, joining the "key":[...] fragments inside braces; the
 * resource builder also queries usage data per resource through getResourceUsageList. Each builder
 * expects a non-null list.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.apps.productline.ProductLineUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds no fields, so each method works only from its arguments and the context, and separate
 * calls share no state.
 */
public class ConfiguratorRules {

	/**
	 * Gathers every relationship id from the features (each feature's own relationship, then its
	 * option relationships), reads them all in one getInfo call, and returns a map whose
	 * "inclusionList" and "exclusionList" keys always hold lists, empty when nothing matches. Any
	 * failure during the read or the sorting is rethrown as a FrameworkException carrying only the
	 * original message.
	 */
	public Map getIRRules(Context context, ArrayList<ConfigurationFeature> cfFeatures) throws FrameworkException {
		Map returnMap = new HashMap();
		// The tomid filter keeps only left-expression connections whose from end is of the
		// inclusion rule type. The five from-selects below reuse this prefix, so all their values
		// describe that same rule object.
		String selectPrefix = "tomid["	+ ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION+"|from.type=='"
				+ ConfigurationConstants.TYPE_INCLUSION_RULE+"'" + "]";
		

		String IR_Rel_Id = selectPrefix + ".from.physicalid";
		String IR_Type_Id = selectPrefix + ".from.type";
		String IR_Rule_Name = selectPrefix + ".from.name";
		String IR_Left_Expression = selectPrefix + ".from."+ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION;
		String IR_Right_Expression = selectPrefix + ".from."+ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION;		
		String IR_Rule_Type = "attribute[" + ConfigurationConstants.ATTRIBUTE_RULE_TYPE	+ "]";
		ArrayList<Map> inclusionList = new ArrayList<Map>();
		ArrayList<Map> exclusionList = new ArrayList<Map>();
		
		//Selects for the inclusion rules on the feature relationships
		StringList bus_selects = new StringList();
		bus_selects.addElement(DomainObject.SELECT_ID);
		bus_selects.addElement(DomainObject.SELECT_NAME);
		bus_selects.addElement(IR_Rel_Id);
		bus_selects.addElement(IR_Type_Id);
		bus_selects.addElement(IR_Rule_Name);
		bus_selects.addElement(IR_Left_Expression);
		bus_selects.addElement(IR_Right_Expression);
		bus_selects.addElement(IR_Rule_Type);
		// ADD ALL RELS ON THE FEATURES
		ArrayList<String> objRels = new ArrayList<String>();
		// Example: two features, each with one relationship id and two option ids, give six ids in
		// the order feature relationship, then its options.
		for (ConfigurationFeature confFeature : cfFeatures) {
			objRels.add(confFeature.getRelPhysicalId());
			objRels.addAll(confFeature.getOptionPhysicalIds());
		}
		String[] irRelsArray = new String[objRels.size()];		
		objRels.toArray(irRelsArray);
		MapList irRulesMap = new MapList();
		Map objectMap;
		Iterator itr ;
		try {
			irRulesMap = DomainRelationship.getInfo(context, irRelsArray, bus_selects);
			for (itr = irRulesMap.iterator(); itr.hasNext();) {
				objectMap = (Map) itr.next();
				String ruleType="";
				// These keys are the select strings built from selectPrefix above.
				String ir_Type_Id = (String) (objectMap.get(IR_Type_Id));
				
				String operator = (String)(objectMap.get(IR_Right_Expression));
				// Only rows whose type equals the literal "Inclusion Rule" become rules; a
				// relationship with no matching rule gives null here and is skipped.
				if (ir_Type_Id !=null && "Inclusion Rule".equals(ir_Type_Id)) {
					 Map map =  new HashMap<String, String>();
					 String name = (String)(objectMap.get(IR_Rule_Name));
					 String left_expression = (String)(objectMap.get(IR_Left_Expression));
					 String right_expression = (String)(objectMap.get(IR_Right_Expression));
					 // The "Comparison Operator" entry takes whatever is stored under the literal
					 // select key "attribute[Rule Type]".
					 String operator_ = (String)(objectMap.get("attribute[Rule Type]")); 
					 
					 map.put("name", name);
					 map.put(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION, left_expression);
					 map.put(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION, right_expression);
					 map.put("Comparison Operator", operator_);
					 ruleType = (String)(objectMap.get(IR_Rule_Type)); 
					 // The rule type attribute picks the list. Any other value, including null,
					 // puts the rule in neither list.
					 if ("Inclusion".equals(ruleType)) {
						 inclusionList.add(map);
					 } else if ("Exclusion".equals(ruleType)) {
						 exclusionList.add(map);
					 }
				}
			}
		}catch (Exception ex) {
			throw new FrameworkException(ex.getMessage());
		}
		// Both keys are set even when empty, so getRulesJson can iterate them without a null
		// check.
		returnMap.put("inclusionList", inclusionList);
		returnMap.put("exclusionList", exclusionList);
		return returnMap;

	}
	@SuppressWarnings("unchecked")
	public String getRulesJson(Context context, Map<String, ArrayList> rulesMap) throws Exception
	{
		StringBuilder result = new StringBuilder();
		if(rulesMap!=null)
		{
			ArrayList<Map<String,String>> bcrList = rulesMap.get("bcrList");
			ArrayList<Map<String,String>> mprList = rulesMap.get("mprList");
			ArrayList<Map<String,String>> inclusionList=rulesMap.get("inclusionList");
			ArrayList<Map<String,String>> exclusionList=rulesMap.get("exclusionList");
			ArrayList<Map<String,String>> fixedResourceList=rulesMap.get("fixedResourceList");
			ArrayList<Map<String,String>> cfgrList=rulesMap.get("cfgrList");
			
			result.append("{");
			
			StringBuilder bcResultStr = getBooleanCompatibilityRules(bcrList);
			result.append(bcResultStr.toString());
			
			//get Marketing Preference Rules
			StringBuilder mprResultStr = getMarketingPreferenceRules(mprList);
			// The builders return bare "key":[...] pairs with no separator, so a comma goes before
			// every fragment after the first.
			result.append(",");
			result.append(mprResultStr.toString());
			
			//get Inclusion Rules
			StringBuilder irResultStr = getInclusionRules(inclusionList);
			result.append(",");
			result.append(irResultStr.toString());
			
			//get Exclusion Rules
			StringBuilder exResultStr = getExclusionRules(exclusionList);
			result.append(",");
			result.append(exResultStr.toString());
			
			StringBuilder resourceResultStr = getResourceRules(context, fixedResourceList);
			result.append(",");
			result.append(resourceResultStr.toString());
			
			StringBuilder cfgrResultStr = getConfigurationRules(cfgrList);
			result.append(",");
			result.append(cfgrResultStr.toString());
			
			result.append("}");
		}
		return result.toString();
	}

	/**
	 * Writes one JSON object per map, using the two expression attributes, the "Comparison
	 * Operator" entry as operator, and "name" as id. Values are inserted as they are, and string
	 * concatenation turns a missing value into the text null inside the quotes.
	 */
	public StringBuilder getBooleanCompatibilityRules(ArrayList<Map<String, String>> bcrList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\"booleanCompatibilityRules\":[");
		int i=0;
		HashMap<String,String> bcrObj;
		for(Iterator bcrObjItr = bcrList.iterator(); bcrObjItr.hasNext();)
		{
			// The counter puts a comma before every element except the first, so one rule gives
			// [{...}] and two give [{...},{...}].
			if(i>0){
				stringBuilder.append(",");
			}
			bcrObj = (HashMap<String,String>)bcrObjItr.next();
			String leftExpr = (String)bcrObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
			String rightExpr = (String)bcrObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
			String operator = (String)bcrObj.get("Comparison Operator");
			String rid = (String)bcrObj.get("name");
			stringBuilder.append("{\"leftExpression\":\""+leftExpr+"\",\"rightExpression\":\""+rightExpr+"\",\"operator\":\""+operator+"\",\"id\":\""+rid+"\"}");
			i++;
		}
		stringBuilder.append("]");
		return stringBuilder;
	}

	/**
	 * Same shape as the boolean compatibility builder, but without an operator field.
	 */
	public StringBuilder getMarketingPreferenceRules(ArrayList<Map<String, String>> mprList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\"marketingPreferenceRules\":[");
		int i=0;
		HashMap<String, String> mprObj;
		for(Iterator mpObjItr = mprList.iterator(); mpObjItr.hasNext();)
		{
			if(i>0){
				stringBuilder.append(",");
			}
			mprObj = (HashMap<String, String>)mpObjItr.next();
			String leftExpr = (String)mprObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
			String rightExpr = (String)mprObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
			String pid = (String)mprObj.get("name");
			stringBuilder.append("{\"leftExpression\":\""+leftExpr+"\",\"rightExpression\":\""+rightExpr+"\",\"id\":\""+pid+"\"}");
			i++;
		}
		stringBuilder.append("]");
		return stringBuilder;
	}
	/**
	 * Reads the same keys that getIRRules stores ("name" and the two expression select keys), so
	 * its inclusionList can be passed straight in.
	 */
	public StringBuilder getInclusionRules(ArrayList<Map<String, String>> irList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\"inclusionRules\":[");
		int i=0;
		HashMap<String, String> irObj;
		for(Iterator irObjItr = irList.iterator(); irObjItr.hasNext();)
		{
			if(i>0){
				stringBuilder.append(",");
			}
			// Each element must be a HashMap or the cast throws ClassCastException; getIRRules
			// builds its maps as HashMap.
			irObj = (HashMap<String, String>)irObjItr.next();
			String leftExpr = (String)irObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
			String rightExpr = (String)irObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
			String pid = (String)irObj.get("name");
			stringBuilder.append("{\"leftExpression\":\""+leftExpr+"\",\"rightExpression\":\""+rightExpr+"\",\"id\":\""+pid+"\"}");
			i++;
		}
		stringBuilder.append("]");
		return stringBuilder;
	}
	/**
	 * Same output shape as the inclusion builder, under the "exclusionRules" key, and it consumes
	 * getIRRules' exclusionList.
	 */
	public StringBuilder getExclusionRules(ArrayList<Map<String, String>> exList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\"exclusionRules\":[");
		int i=0;
		@SuppressWarnings("unchecked")
		HashMap<String, String> exObj;
		for(Iterator exObjItr = exList.iterator(); exObjItr.hasNext();)
		{
			if(i>0){
				stringBuilder.append(",");
			}
			exObj = (HashMap<String, String>)exObjItr.next();
			String leftExpr = (String)exObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION);
			String rightExpr = (String)exObj.get(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION);
			String pid = (String)exObj.get("name");
			stringBuilder.append("{\"leftExpression\":\""+leftExpr+"\",\"rightExpression\":\""+rightExpr+"\",\"id\":\""+pid+"\"}");
			i++;
		}
		stringBuilder.append("]");
		return stringBuilder;
	}
	/**
	 * For each fixed resource map, writes its initial, minimum and maximum values as strings and
	 * "name" as id. It then calls getResourceUsageList with the map's "physicalid" to build the
	 * nested "resourceUsages" array, so each resource costs one extra database query.
	 */
	public StringBuilder getResourceRules(Context context, ArrayList<Map<String, String>> fixedResourceList) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\"resourceRules\":[");
		int i=0;
		
		HashMap<String, String> fixedResourceObj=null;
		HashMap<String, String> resourceUsageMap =new HashMap<String, String>();
		for(Iterator fixedResourceObjItr = fixedResourceList.iterator(); fixedResourceObjItr.hasNext();)
		{
			if(i>0){
				stringBuilder.append(",");
			}
			fixedResourceObj = (HashMap)fixedResourceObjItr.next();
			String id = (String)fixedResourceObj.get("physicalid");
			resourceUsageMap = new HashMap();
			stringBuilder.append("{");
			stringBuilder.append("\"initialValue\":\""+(String) fixedResourceObj.get(ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE)	
					+"\",\"minimumValue\":\""+(String) fixedResourceObj.get(ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM)		
					+"\",\"maximumValue\":\""+(String) fixedResourceObj.get(ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM)
					+"\",\"id\": \""+(String)fixedResourceObj.get("name")+"\",");

			// Expand the rel from the resource and get the list of the options and the resource usage for the given resource
			MapList resourceUsages = getResourceUsageList(context, id);
			StringBuilder resourceUsageBuilder = new StringBuilder();
			resourceUsageBuilder.append("[");
			
			// With no usages the nested array stays "[]".
			if (resourceUsages.size() > 0) {
				for (int iR=0; iR< resourceUsages.size(); iR++) {
					if (iR > 0) {resourceUsageBuilder.append(",");}
					HashMap usageMap = (HashMap)resourceUsages.get(iR);					
					// The value is a Double put by getResourceUsageList, so the cast holds.
					// Example: a decrement of 2 prints "-2.0". The option id keeps its "R" prefix.
					resourceUsageBuilder.append("{\"option\":\""+ (String) usageMap.get("physicalid") + "\",\"usageValue\":\"" + ((Double) usageMap.get(ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE)).toString() + "\"}");					
				}
			}
			resourceUsageBuilder.append("]");
			
			stringBuilder.append("\"resourceUsages\":"+ resourceUsageBuilder);
			
			stringBuilder.append("}");
			i++;
		}
		stringBuilder.append("]");
		return stringBuilder;
	}
	
	/**
	 * Unlike the other builders, this one escapes the compiled expression so it can sit inside a
	 * JSON string. A map without "Compiled Expression" makes replaceAll throw
	 * NullPointerException.
	 */
	public StringBuilder getConfigurationRules(ArrayList<Map<String, String>> cfgrList) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("\"configurationRules\":[");
		int i=0;
		@SuppressWarnings("unchecked")
		HashMap<String, String> cfgrObj;
		for(Iterator cfgrObjItr = cfgrList.iterator(); cfgrObjItr.hasNext();)
		{
			if(i>0){
				stringBuilder.append(",");
			}
			cfgrObj = (HashMap<String, String>)cfgrObjItr.next();
			String compiledExpression = (String)cfgrObj.get("Compiled Expression");
			// A backslash in a replaceAll replacement is an escape character, so quoteReplacement
			// is needed to insert a literal backslash-quote. Example: a"b becomes a\"b.
			compiledExpression = compiledExpression.replaceAll("\"", Matcher.quoteReplacement("\\\""));
			String id = (String)cfgrObj.get("name");
			stringBuilder.append("{\"compiledExpression\":\""+compiledExpression+"\",\"id\":\""+id+"\"}");
			i++;
		}
		stringBuilder.append("]");
		return stringBuilder;
	}
	
	/**
	 * Runs one print bus query with three selects over the resource usage relationships pointing
	 * at the object, dumped with "|". It assumes the output lists all physical ids, then all
	 * operations, then all usage values, with equal counts, and returns one map per usage row.
	 */
	public MapList getResourceUsageList(Context context, String busId) throws Exception {
		DomainObject doInfo = new DomainObject(busId);
		MapList resourceUsages = new MapList();
		
		// The number of resourceUsageRels and operations and usage values are listed as | separated string in the mql output then separated to a stringList.
		// Resource Usage can not be expanded if the select contains to[].attribute pattern
		String str = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 dump $5", 
				new String[]{busId, 
						"to[" + ConfigurationConstants.RELATIONSHIP_RESOURCE_USAGE + "].fromrel.physicalid",
						"to[" + ConfigurationConstants.RELATIONSHIP_RESOURCE_USAGE + "].attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_OPERATION + "]",
						"to[" + ConfigurationConstants.RELATIONSHIP_RESOURCE_USAGE + "].attribute[" + ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE + "]",
						"|"});
		// StringTokenizer yields no token for an empty value between delimiters, so the split into
		// thirds holds only when every value is non-empty.
		StringTokenizer strTkr = new StringTokenizer(str, "|");		
		int tknCount = strTkr.countTokens();
		int ij = 0;
		ArrayList physicalids = new ArrayList();
		ArrayList operations = new ArrayList();
		ArrayList usages = new ArrayList();		
		while (strTkr.hasMoreTokens()) {
			String strTkn = strTkr.nextToken();						
			// Example: 6 tokens give tknCount/3 = 2 and (2*6)/3 = 4, so tokens 0-1 are ids, 2-3
			// are operations and 4-5 are usage values.
			if (ij < tknCount/3) { physicalids.add(strTkn);}
			else if (ij < ((2*tknCount)/3))  {operations.add(strTkn);}
			else {usages.add(strTkn);}							
			ij = ij + 1;
		}			
		// each entry holds the "R"-prefixed relationship physical id and the signed usage amount
		for (int iRow = 0; iRow < physicalids.size(); iRow++) {
			String physicalid = (String) physicalids.get(iRow);
			String operation =  (String) operations.get(iRow);
			// Double.parseDouble throws NumberFormatException if a usage token is not numeric.
			double usage =  Double.parseDouble((String) usages.get(iRow));
			
			HashMap resourceUsageMap = new HashMap();
			// Any operation other than "Increment" is treated as a decrement and negated. Example:
			// Decrement with 3 stores -3.0.
			if (operation.equals("Increment")) {
				resourceUsageMap.put("physicalid", "R" + physicalid);
				resourceUsageMap.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE, usage);
				resourceUsages.add(resourceUsageMap);									
			} else { // Decrement
				resourceUsageMap.put("physicalid", "R" + physicalid);
				resourceUsageMap.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_USAGE, -1 * usage);
				resourceUsages.add(resourceUsageMap);										
			}			
		}
		
		return resourceUsages;
	}
	
	/**
	 * Reads the product's physical id and its parent, builds a ProductRevision effectivity filter
	 * limited to this product under that parent, and expands Configuration Rule objects from the
	 * parent using that compiled filter. Returns a map whose "cfgrList" holds name, "Compiled
	 * Expression" and physical id maps, the keys that the list-based getConfigurationRules reads.
	 */
	public Map getConfigurationRules(Context context, String productId) throws Exception {
		Map cfgrRulesMap = new HashMap();	
		ArrayList cfgrList = new ArrayList();
		
		String parentProductId = "";
		String parentProductPhysicalId = "";
		String productPhysicalId = "";
		StringList productInfoSelect = new StringList();
		productInfoSelect.add(DomainObject.SELECT_ID);
		productInfoSelect.add(DomainObject.SELECT_PHYSICAL_ID);
		productInfoSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from.id");
		productInfoSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from.physicalid");
		productInfoSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.id");
		productInfoSelect.add("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.physicalid");
		try {
			DomainObject dobjProduct = new DomainObject(productId);
			Map productInfoMap = dobjProduct.getInfo(context, productInfoSelect);
			if (productInfoMap != null && productInfoMap.size() > 0) {
				productPhysicalId = (String) productInfoMap.get(DomainObject.SELECT_PHYSICAL_ID);

				// A parent reached through the Products relationship takes precedence; otherwise
				// the Main Product relationship is used.
				Object parentProductIdObject = productInfoMap.get("to[" + ConfigurationConstants.RELATIONSHIP_PRODUCTS + "].from.id");
				if (parentProductIdObject != null) {
					parentProductId = (String) parentProductIdObject;
					parentProductPhysicalId =  (String) productInfoMap.get("to["+ ConfigurationConstants.RELATIONSHIP_PRODUCTS+ "].from.physicalid");
				} else  {
					parentProductId = (String) productInfoMap.get("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.id");
					parentProductPhysicalId =  (String) productInfoMap.get("to[" + ConfigurationConstants.RELATIONSHIP_MAIN_PRODUCT + "].from.physicalid");
				}
			}
		}catch (Exception ex ) {
			// Errors are printed to standard error and rethrown unchanged, so callers still see
			// the original exception.
			System.err
			.println("Configurator.getConfigurationRule() getting parent Model error: "+ ex.getMessage());
			throw ex;
		}
		
		Map cfgrObjectMap;
		String cfgrCompiledExpression = "";
		StringList busSelect = new StringList();
		busSelect.add(DomainObject.SELECT_PHYSICAL_ID);
		busSelect.add(DomainObject.SELECT_TYPE);
		busSelect.add(DomainObject.SELECT_NAME);
		busSelect.add(DomainObject.SELECT_CURRENT);
		busSelect.add("attribute[Compiled Expression]");
		
		StringList relSelect = new StringList();
		String relPattern = "";
		String typePattern = null;
		String busWhereSelect = null;
		int recurseToLevel = 0;
		boolean getFrom = true;
		boolean getTo = false;
		
		StringBuilder relPatternBuilder = new StringBuilder();
		relPatternBuilder.append((String)ConfigurationConstants.RELATIONSHIP_CONFIGURATION_RULE);
		relPattern = relPatternBuilder.toString();
		
		StringBuilder typePatternBuilder = new StringBuilder();
		typePatternBuilder.append("Configuration Rule");
		typePattern = typePatternBuilder.toString();
		
		// Effectivity filter restricting the expansion to this product revision
		JsonObjectBuilder senderJOB = Json.createObjectBuilder();
        // The built JSON has the form
        // {"parentId":parentPhysicalId,"insertAsRange":false,"values":[productPhysicalId]}.
        senderJOB.add("parentId",parentProductPhysicalId);
        senderJOB.add("insertAsRange",false);
        JsonArrayBuilder restrictAJOB= Json.createArrayBuilder();
        restrictAJOB.add(productPhysicalId);
        senderJOB.add("values", restrictAJOB);
        JsonObject sJO = senderJOB.build();
        String dailyForecastExpression = sJO.toString();

        String sExpression = "ProductRevision";

        EffectivityFramework ef = new EffectivityFramework();
        // The "actualValue" entry of the formatted expression is compiled, and the
        // "compiledBinary" entry of that result is passed to the expansion as its filter. A
        // missing "actualValue" makes toString throw NullPointerException.
        Map expOutputMap = ef.formatExpression(context, sExpression, dailyForecastExpression);
        Map compiledBinaryRes = ef.getFilterCompiledBinary(context, expOutputMap.get("actualValue").toString());

		String filterProgramBinary = (String) compiledBinaryRes.get("compiledBinary");
        MapList relBusObjectPageList;
        
        try {
        	DomainObject parentProduct = new DomainObject(parentProductId);
    		// Expands only in the from direction from the parent, along the Configuration Rule
    		// relationship, to objects of the "Configuration Rule" type, with no object where
    		// clause.
    		relBusObjectPageList = parentProduct.getRelatedObjects(context, relPattern, // relationship
    				// pattern
    				typePattern, // object pattern
    				busSelect, // bus selects
    				relSelect, // relationship selects
    				getTo, // to direction
    				getFrom, // from direction
    				(short) recurseToLevel, // recursion level
    				busWhereSelect, // object where clause
    				null, (short) 0, true, false, (short) 1000, null, null,null,"",filterProgramBinary, (short)-1);
		}catch (Exception ex) {
			System.err.println("Configurator.getConfigurationRule() getting rules error: "+ ex.getMessage());
			throw ex;
		}
    	
		if (relBusObjectPageList != null) {
			for (Iterator j = relBusObjectPageList.iterator(); j
				.hasNext();) {
			    Map map = (Map) j.next();
			    String resourceId = (String) map.get(DomainObject.SELECT_PHYSICAL_ID);
			    // Rows with an empty physical id, and rows whose current state is Obsolete in any
			    // letter case, are left out of the list.
			    if ("".equals(resourceId)) {continue;}
			    cfgrObjectMap = new HashMap();
			    String curr = (String) map.get(DomainObject.SELECT_CURRENT);
				if ("Obsolete".equalsIgnoreCase(curr)) {
					continue;
				        } 
				String ir_OtherType = (String) (map.get(DomainObject.SELECT_TYPE));
			    String cfgr_Type_Name = (String) (map.get(DomainObject.SELECT_NAME));
			    cfgrCompiledExpression = (String) (map.get("attribute[Compiled Expression]"));
			    
				cfgrObjectMap.put(DomainObject.SELECT_NAME, cfgr_Type_Name);				
				cfgrObjectMap.put("Compiled Expression", cfgrCompiledExpression);
				cfgrObjectMap.put(DomainObject.SELECT_PHYSICAL_ID,(String) (map.get(DomainObject.SELECT_PHYSICAL_ID)));

				cfgrList.add(cfgrObjectMap);
			    
			}
		}
		cfgrRulesMap.put("cfgrList", cfgrList);
		return cfgrRulesMap;
	}

	/**
	 * Returns the product's configuration rules only when objId's type is the Products type or one
	 * of its child types. Any other type yields a map whose "cfgrList" is empty, so getRulesJson
	 * still finds a list under that key. The map never holds the other five rule keys.
	 */
	public Map getConfigRules( Context context, String appliedModels , String objId) throws Exception{
		Map rulesMap = new HashMap<String, ArrayList>();
		DomainObject doParent = new DomainObject(objId);
		String objectType = (String)doParent.getInfo(context, DomainObject.SELECT_TYPE);
		StringList slChildTypes = ProductLineUtil.getChildTypesIncludingSelf( context , ConfigurationConstants.TYPE_PRODUCTS );
		// Product Variant is excluded even when it appears among the child types; the comparison
		// ignores case.
		if ( slChildTypes.contains( objectType ) && !ConfigurationConstants.TYPE_PRODUCT_VARIANT.equalsIgnoreCase(objectType) ) {
			rulesMap = getConfigurationRules(context, objId);
		} else {
			rulesMap.put("cfgrList", new ArrayList<Map<String, String>>());
		}
		return rulesMap;
	}


}
