package com.lanvebex.enovia.xapps.dspfl.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.ConfigurationRule;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.VariantParameter;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.crs.services.ENOXERCRS;
import com.lanvebex.enovia.xapps.dspfl.implementations.pojo.Rule;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.dspfl.interfaces.IdspflRule;
import com.lanvebex.enovia.xapps.dspfl.rules.CfgRuleExpressionBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERAttributeDictionary;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringWriter;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Methods work only on their arguments and the database; the single instance field, connectionId,
 * is only read through getConnectionIdAfterCreation.
 */
public class dspflRuleImpl implements IdspflRule {


	/**
	 * Shared logger for the trace messages written on entry to and exit from the detail,
	 * validation, dictionary and creation methods.
	 */
	static private final XLogger _xLogger = XLoggerFactory.getXLogger("dspflRuleImpl");
	/**
	 * Select key for an object's physical id; it is also the key under which query result maps
	 * return that id.
	 */
	public final static String SELECT_PHYSICAL_ID = "physicalid";
	/**
	 * Prefix put before physical ids in the dictionary JSON built by constructJSONforFeatures;
	 * readers drop it with split(":")[1] or replace, so "pid:ABC" becomes "ABC".
	 */
	public final static String PID_STRING = "pid:";
	/**
	 * Prefix for logical ids in the same dictionary JSON; getOptionFromParentRelLogicaId and
	 * getFeatureInDicoWithLogicalId prepend it to a bare id before comparing.
	 */
	public final static String LID_STRING = "lid:";
	public final static String SELECT_LOGICAL_ID = "logicalid";
	/**
	 * Key under which each feature's prefixed logical id is stored in the dictionary JSON.
	 */
	public final static String JSON_KEY_LOGICAL_ID = "logicalId";
	
	/**
	 * Key of the attribute block, used in dictionary entries and in the configurationRule object
	 * of creation statements.
	 */
	public final static String ATTRIBUTE_STRING= "attributes";
	public final static String IMAGE_STRING= "image";
	/**
	 * On each dictionary option, parentRelId and parentRelLogicalId hold the prefixed ids of the
	 * connection linking the option to its feature, not the ids of the option object.
	 */
	public final static String JSON_KEY_PARENTREL_ID_STRING= "parentRelId";
	public final static String JSON_KEY_PARENTREL_LOGICAL_ID = "parentRelLogicalId";
	public final static String JSON_KEY_RELATIONPHYSICALID = "relationphysicalid";
	public final static String JSON_KEY_PARENTRELPHYSICALID = "parentRelPhysicalId";
	/**
	 * These selects read the physical and logical id of the connection through which an option was
	 * reached, rather than those of the option object.
	 */
	public final static String SELECT_REL_PHYSICAL_ID = "physicalid[connection]";
	public final static String SELECT_REL_LOGICAL_ID = "logicalid[connection]";
	
	
	
	public final static String ATTRIBUTE_LEFTEXPRESSION="attribute_LeftExpression";
	public final static String ATTRIBUTE_RIGHTEXPRESSION="attribute_RightExpression";
	/**
	 * JSON attribute keys written into rule statements by createLocalRule and modifyRuleDetails.
	 */
	public final static String LayoutData = "LayoutData";
	public final static String ExpressionType = "ExpressionType";
	private String connectionId="";


	/*
	 * Lists the configuration rules of the model version, optionally including the legacy rules
	 */
	public JsonObjectBuilder getLocalRules(Context ctx, String sId,boolean bLegacyIncluded) throws Exception {
		
		// The result has the shape { items: { member: [one entry per rule] } }; members collects
		// the entries as each Rule builds itself into it.
		JsonObjectBuilder localRules = dspflUtils.jsonFactory.createObjectBuilder();
		
		JsonArrayBuilder members = dspflUtils.jsonFactory.createArrayBuilder();
		
		// Rules belong to the product's model; the filter binary from dspflUtils is passed to
		// getCfgRules to narrow the model's rules for this product.
		String sModelId = new Product(sId).getModelId(ctx);
		String sModelFilterExpression = dspflUtils.getProductFilterBinary(ctx,sId);
		Model model=new Model(sModelId);
		
		// Attribute select strings; they double as the keys read back from each result row below.
		String sCompiledExpression = "attribute[Compiled Expression]"; 
	    String sAttr_ExpressionType = "attribute[Expression Type]"; 
		String[] sIRGBusSelect = new String[] {SELECT_PHYSICAL_ID, "id", "current",sCompiledExpression,sAttr_ExpressionType, "name","description","attribute[Title]","type" };
		// Each row is a map keyed by the select strings in sIRGBusSelect.
		MapList mlConstraints = model.getCfgRules(ctx,new StringList(sIRGBusSelect), new StringList(), sModelFilterExpression);
		// Legacy rules are appended after the model's own rules. Their maps carry no Expression
		// Type key, so the expression-type branch below is skipped for them and their expression
		// type and compiled expression stay unset.
		if(bLegacyIncluded)
		{
			MapList mlLegacyRules = getLegacyRules(ctx, sId);
			mlConstraints.addAll(mlLegacyRules);
		}
		Iterator itr = mlConstraints.iterator();
		
		while( itr.hasNext() ){
			
			// Each row becomes one Rule; keys absent from a row are passed on as null.
			Map<?, ?> constraint= (Map<?, ?>) itr.next();
			Rule irgFrClObj = new Rule();
			irgFrClObj.setId((String)constraint.get(SELECT_PHYSICAL_ID));
			irgFrClObj.setDescription((String)constraint.get("description"));
			irgFrClObj.setName((String) constraint.get("name"));
			irgFrClObj.setObjectDisplayName((String)constraint.get(DomainConstants.SELECT_ATTRIBUTE_TITLE));
			irgFrClObj.setType((String)constraint.get("type"));
			// Only rows that selected Expression Type get one: "Matrix" maps to "matrix" and
			// "Boolean" to "expression". Any other value leaves the expression type unset, but the
			// compiled expression is still copied.
			if(constraint.containsKey(sAttr_ExpressionType)){
				
				if("Matrix".equals(constraint.get(sAttr_ExpressionType))){
					irgFrClObj.setExpressionType("matrix");
				}
				else if("Boolean".equals(constraint.get(sAttr_ExpressionType))) {
					irgFrClObj.setExpressionType("expression");
				}
				
		    	irgFrClObj.setCompileExpression((String) constraint.get(sCompiledExpression));
	        }
		    
		    // current holds the state name, used here as the maturity.
		    irgFrClObj.setMaturity((String)constraint.get("current"));
			// Every entry, legacy rows included, gets the large default image of the Configuration
			// Rule type rather than an image for its own type.
			irgFrClObj.setImage(dspflUtils.getDefaultImageForType(ctx, "Configuration Rule", "LARGE")); 
			
			
			// build appends this rule's JSON to members; a fresh Rule is created for every row.
			irgFrClObj.build(members);
			
		}
		
		
		JsonObjectBuilder itemsBuilder = dspflUtils.jsonFactory.createObjectBuilder();
		
		itemsBuilder.add("member", members);
		localRules.add("items", itemsBuilder);
		
		
		return localRules;
	}

	/**
	 * Collects legacy rules around the product. Boolean compatibility rules and marketing
	 * preferences are taken directly from the related objects. Inclusion rules are reached through
	 * the outgoing connections of the product's variants and variability groups. Every returned
	 * map uses select strings as keys, so getLocalRules reads all rows the same way.
	 */
	private MapList getLegacyRules(Context context,String sId) throws Exception
	{
		MapList mlRules= new MapList();
		StringBuilder rel= new StringBuilder();
		// Comma-separated relationship pattern followed outward from the product; each name is
		// resolved from its symbolic name at run time.
		rel.append(PropertyUtil.getSchemaProperty(context, "relationship_BooleanCompatibilityRule")).append(",");
		rel.append(PropertyUtil.getSchemaProperty(context, "relationship_MarketingPreference")).append(",");
		rel.append(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures"));
		StringList relSelectList= new StringList("type");
		relSelectList.add("physicalid");
		relSelectList.add("id");
		relSelectList.add("name");
		relSelectList.add("description");
		relSelectList.add("owner");
		relSelectList.add("originated");
		relSelectList.add(DomainObject.SELECT_ATTRIBUTE_TITLE);
		relSelectList.add("revision");
		relSelectList.add("current");
		// The from[...].physicalid selects return the physical ids of the connections leaving each
		// object toward its values or grouped criteria; getIrRules later queries these ids as
		// relationships.
		relSelectList.add("attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_LeftExpression") +"]");
		relSelectList.add("attribute["+  PropertyUtil.getSchemaProperty(context, "attribute_RightExpression")+"]");
		relSelectList.add("from["+PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions")+"].physicalid");
		relSelectList.add("from["+PropertyUtil.getSchemaProperty(context, "relationship_VariantValues")+"].physicalid");
		relSelectList.add("from["+PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria")+"].physicalid");
	
		// Expands from the product along the relationship pattern with any object type; each row
		// describes one related object with the selects above.
		MapList relatedObjects= new DomainObject(sId).getRelatedObjects(context, rel.toString(), "*", relSelectList, 
				null, false, true, (short)0, null, null, (short) 0, true, false, (short) 1000, 
				null, null, null, "", null, (short) 0);
		StringList variantValues= new StringList();
		for(Iterator i=relatedObjects.iterator();i.hasNext();)
		{
			Map temp= (Map)i.next();
			// Rows are routed by type. Variants and variability groups contribute only their
			// outgoing connection ids, the two rule types are kept whole, and rows of any other
			// type are ignored.
			if(temp.get("type").equals(PropertyUtil.getSchemaProperty(context, "type_Variant")))
			{
				// A null result from parseToStringList is tolerated by the loop guard and adds
				// nothing.
				StringList variants= dspflUtils.parseToStringList(temp.get("from["+PropertyUtil.getSchemaProperty(context, "relationship_VariantValues")+"].physicalid"));
				for( int j=0;variants!=null && j<variants.size();j++)
				{
					variantValues.add((String)variants.get(j));
				}
			}
			else if(temp.get("type").equals(PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup")))
			{
				StringList variabilityGroups= dspflUtils.parseToStringList(temp.get("from["+PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria")+"].physicalid"));
				for( int j=0;variabilityGroups!=null && j<variabilityGroups.size();j++)
				{
					variantValues.add((String)variabilityGroups.get(j));
				}
			}
			
			else if(temp.get("type").equals(PropertyUtil.getSchemaProperty(context, "type_BooleanCompatibilityRule")) || temp.get("type").equals(PropertyUtil.getSchemaProperty(context, "type_MarketingPreference")))
			{
				// The row map itself is returned, so it keeps the select keys of relSelectList,
				// including the attribute[...] keys built from schema names.
				mlRules.add(temp);
			}
			
		}
		// Inclusion rules found through the collected connection ids are appended after the
		// directly related rules.
		mlRules.addAll(getIrRules(context,variantValues));
		return mlRules;
	}
	/**
	 * Finds inclusion rules whose Left Expression connection ends on any of the given connections,
	 * and reshapes each hit into the key layout of the maps from getLegacyRules.
	 */
	private MapList getIrRules(Context context,StringList variantValues) throws Exception
	{
		MapList mlRules= new MapList();
			// This local select string has nothing to do with the instance field of the same name.
			// On each given connection it selects the Left Expression connections ending on it
			// whose from-side is an Inclusion Rule, with schema names resolved at run time.
			String connectionId = "tomid[" + PropertyUtil.getSchemaProperty(context, "relationship_LeftExpression") + "|from.type==\'" + PropertyUtil.getSchemaProperty(context, "type_InclusionRule") + "\']";
			// Each further select walks from that connection to its from-side object, the rule,
			// and reads one of its fields.
			String enterpriseId = connectionId + ".from";
			String phyId = enterpriseId + "." + SELECT_PHYSICAL_ID;
			String structureType = enterpriseId + ".type";
			String structureName = enterpriseId + ".name";
			String structureOwner = enterpriseId + ".owner";
			String structureOriginated = enterpriseId + ".originated";
			String structureDesc = enterpriseId + ".description";
			String structureRev = enterpriseId + ".revision";
			String structureTitle = enterpriseId + ".attribute[Title]";
			String structureCurrent = enterpriseId + ".current";
			String structureLeftExp = enterpriseId + ".attribute["+ PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression") + "]";
			String structureRightExp = enterpriseId + ".attribute["+  PropertyUtil.getSchemaProperty(context, "attribute_RightExpression") + "]";
			String structureRuleType = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_RuleType")+"]";
			StringList busSelectList = new StringList();
			busSelectList.add("id");
			busSelectList.add("name");
			busSelectList.add(phyId);
			busSelectList.add(structureType);
			busSelectList.add(structureName);
			busSelectList.add(structureLeftExp);
			busSelectList.add(structureRightExp);
			busSelectList.add(structureRuleType);
			busSelectList.add(structureOwner);
			busSelectList.add(structureDesc);
			busSelectList.add(structureRev);
			busSelectList.add(structureTitle);
			busSelectList.add(structureOriginated);
			busSelectList.add(structureCurrent);
			// The id list becomes an array for DomainRelationship.getInfo, which returns one info
			// map per connection id.
			String[] arrValueList = new String[variantValues.size()];
	        arrValueList = (String[]) variantValues.toArray(arrValueList);
	        MapList groupPhysicalIdInfoMap= DomainRelationship.getInfo(context,arrValueList,busSelectList);
	        for(Iterator<?> iterator = groupPhysicalIdInfoMap.iterator(); iterator.hasNext();) {
                Map varValInfo = (Map)iterator.next();
                String enterprisePhysicalID = (String)varValInfo.get("tomid[Left Expression].from.type");
                // Only rows whose from-side type reads "Inclusion Rule" are kept; all other rows
                // are dropped.
                if( enterprisePhysicalID != null && "Inclusion Rule".equals(enterprisePhysicalID)) {
                    	// Keys mirror getLegacyRules, using plain names, physicalid,
                    	// DomainObject.SELECT_ATTRIBUTE_TITLE and attribute[...] keys built from
                    	// schema names, so getLocalRules need not tell the two sources apart.
                    	Map hm= new HashMap();
                    	hm.put("name", (String) varValInfo.get("tomid[Left Expression].from.name"));
                        hm.put("physicalid", (String) varValInfo.get("tomid[Left Expression].from.physicalid"));
                        hm.put("type", (String) varValInfo.get("tomid[Left Expression].from.type"));
                        hm.put("owner", (String) varValInfo.get("tomid[Left Expression].from.owner"));
                        hm.put("description", (String) varValInfo.get("tomid[Left Expression].from.description"));
                        hm.put("revision",(String) varValInfo.get("tomid[Left Expression].from.revision"));
                        hm.put(DomainObject.SELECT_ATTRIBUTE_TITLE, (String) varValInfo.get("tomid[Left Expression].from.attribute[Title]"));
                        hm.put("originated",(String) varValInfo.get("tomid[Left Expression].from.originated"));
                        hm.put("current",(String) varValInfo.get("tomid[Left Expression].from.current"));
                        hm.put("attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_LeftExpression") +"]", (String) varValInfo.get("tomid[Left Expression].from.attribute[Left Expression]"));
                        hm.put("attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_RightExpression") +"]", (String) varValInfo.get("tomid[Left Expression].from.attribute[Right Expression]"));
                        // Rule Type is read from the connection itself, not from the inclusion
                        // rule.
                        hm.put("Rule Type", (String) varValInfo.get("attribute[Rule Type]"));
                        mlRules.add(hm);
                }
        	}
	        return mlRules;
	}

	/*
	 * Removes a leading 'R' from every token of the expression
	 */
	private String getFormattedExpression(String expression){
		// Splits on single spaces, so runs of spaces yield empty tokens that are kept and
		// rejoined. For example "R12 AND R7" becomes "12 AND 7", a lone "R" becomes empty, and
		// null gives the empty string.
		String sOutExpression = "";
		if (expression != null){
			String[] sTempArr = expression.split(" ");
			String[] sTempOutArr = new String[sTempArr.length];
			for(int i=0;i<sTempArr.length;i++){
				if(sTempArr[i].indexOf('R')==0){
					sTempOutArr[i] = sTempArr[i].substring(1);
				}else{
					sTempOutArr[i] = sTempArr[i];
				}
			}
			sOutExpression = String.join(" ", sTempOutArr);
		} else {
			sOutExpression = "";
		}
		return sOutExpression;
	}
	/**
	 * Adds descriptors for the layout-data and compiled-expression attributes to the caller's
	 * builder, each with a translated display name and type xs:String. The same builder is
	 * returned, so the call can be chained.
	 */
	public static JsonObjectBuilder getAttributeInfoRule(Context context,JsonObjectBuilder irgFrClJson) throws ENOXException {
		JsonObjectBuilder layOutDataJson = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder compilexpr = dspflUtils.jsonFactory.createObjectBuilder();
		layOutDataJson.add("@name", dspflUtils.dspflResourceHandler.getTranslation(context,"xportfolio.details.attribute.layoutData", new String[0]));
		layOutDataJson.add("@type", "xs:String");
		compilexpr.add("@name", dspflUtils.dspflResourceHandler.getTranslation(context,"xportfolio.details.attribute.compiledExpression", new String[0]));
		compilexpr.add("@type", "xs:String");
		irgFrClJson.add("attr_layoutData", layOutDataJson);
		irgFrClJson.add("attr_compiledExpression", compilexpr);
		return irgFrClJson;
	}

	/**
	 * Creates an empty rule on the product's model. The statement carries the given expression
	 * type and type, an empty LayoutData and mathematical expression, and a range effectivity on
	 * this product revision. Model.constructJSONForNewConfigurationRule creates the object and
	 * returns its JSON.
	 */
	@Override
	public JsonObjectBuilder createLocalRule(Context context, String sId, String sExpressionType,JsonObject jsonPayload, String constraintType) throws Exception {
		
		ENOXJsonObjectBuilder inputObj = new ENOXJsonObjectBuilder(); 
		ENOXJsonObjectBuilder effJson =new ENOXJsonObjectBuilder(); 
		ENOXJsonObjectBuilder relcfrJsonFrRest = new ENOXJsonObjectBuilder(); 
		ENOXJsonObjectBuilder attrJson = new ENOXJsonObjectBuilder(); 
		ENOXJsonObjectBuilder ConstraintJsonFrRest = new ENOXJsonObjectBuilder();					
		
		// The rule is created on the model, found through the physicalid in the product's model
		// details.
		String sModelId = (String) new Product(sId).getModelDetails(context, null).get("physicalid");
		Model model=new Model(sModelId);

		// The effectivity input names the product with the pid: prefix; isRange is sent as the
		// string "true".
		inputObj.add("id", "pid:"+sId);
		inputObj.add("isRange", "true");
		effJson.add("input",inputObj);
		effJson.add("type", "ProductRevision");
		
		attrJson.add(ExpressionType, sExpressionType);
		// A missing title, name or description becomes an empty string; a present value that is
		// not a JSON string makes getString throw ClassCastException.
		attrJson.add("Title",jsonPayload.containsKey("title") ? jsonPayload.getString("title") : "" );
		attrJson.add(LayoutData, "");
		ConstraintJsonFrRest.add("revision", "-");
		ConstraintJsonFrRest.add("name", jsonPayload.containsKey("name") ? jsonPayload.getString("name") : "");
		ConstraintJsonFrRest.add("description", jsonPayload.containsKey("description") ? jsonPayload.getString("description") : "");	
		ConstraintJsonFrRest.add("policy", "ConfigurationRule");
		ConstraintJsonFrRest.add(ATTRIBUTE_STRING, attrJson);	
		ConstraintJsonFrRest.add("mathematicalExpression", "");	
		ConstraintJsonFrRest.add("type", constraintType);	
		ConstraintJsonFrRest.add("effectivity", effJson);
		
		relcfrJsonFrRest.add("configurationRule", ConstraintJsonFrRest);
		
		
		// Statement format version sent with this payload. updateRules uses the same value for
		// expression rules and "2.0" for matrix rules.
		relcfrJsonFrRest.add("version", "1.0.1");
	
		return model.constructJSONForNewConfigurationRule(context, dspflUtils.getJsonObject(relcfrJsonFrRest).toString());
		
	}

	public String getConnectionIdAfterCreation(){
		return this.connectionId;
	}

	/**
	 * Renames and redescribes a rule. When the legacy definition in oLegacyRule has a type, the
	 * definition is rebuilt in the stored format and written through
	 * Product.cloneAndUpdateSharedRuleInJson on productId. "expression" definitions go through
	 * processForExpressionRule and "table" definitions through processForMatrixRule; any other
	 * non-empty type throws with error code XMDLERROR000039.
	 */
	public void updateRules(Context context, String nativeId, JsonObject jsonPayload, JsonObject oLegacyRule, String productId) throws Exception {
		String expressionConstruction="";
		String rl_type = "";
		// Without a type only the name and description change.
		if(oLegacyRule.containsKey("type")){
			rl_type = oLegacyRule.getString("type");
		}
		ConfigurationRule ob= new ConfigurationRule(nativeId);
		// An empty name is ignored, but an empty description is written.
		if(jsonPayload.containsKey("name") && !jsonPayload.getString("name").isEmpty()){
			ob.setName(context, jsonPayload.getString("name"));
		}
		if(jsonPayload.containsKey("description")){
			ob.setDescription(context, jsonPayload.getString("description"));
		}
		// Physical id of the object that holds this rule through Configuration Rules; both
		// converters use it as the id for their feature dictionary.
		String prdtId= ob.getInfo(context, "to[Configuration Rules].from.physicalid");
		if(rl_type != null && !rl_type.isEmpty()){
			if(rl_type.equals("expression")){
				//changes \"null\" to null so it can be treated as null value
				expressionConstruction = processForExpressionRule(context,oLegacyRule,prdtId).replace("\"null\"", "null");
				ENOXJsonObjectBuilder LAYoutDataBldr= new ENOXJsonObjectBuilder();
			    // The legacy definition array is stored unchanged as the items of LayoutData; only
			    // the mathematical expression is regenerated.
			    LAYoutDataBldr.add("items",oLegacyRule.getJsonArray("definition"));
			    ENOXJsonObjectBuilder ruleData = new ENOXJsonObjectBuilder();
				ruleData.add("LayoutData",LAYoutDataBldr);
				ENOXJsonObjectBuilder objBuilder= new ENOXJsonObjectBuilder();
				
				objBuilder.add("attributes", ruleData);
				objBuilder.add("mathematicalExpression", expressionConstruction);
				
				ENOXJsonObjectBuilder oConstRuleBuilder = new ENOXJsonObjectBuilder();
		    	  
		    	oConstRuleBuilder.add("version","1.0.1");
		    	oConstRuleBuilder.add("configurationRule",objBuilder);
		    	  
		    	JsonObject oConstraintRuleObj = dspflUtils.getJsonObject(oConstRuleBuilder);
		    	String sJSONStringOfConstraint = oConstraintRuleObj.toString();
		    	new Product(productId).cloneAndUpdateSharedRuleInJson(context, nativeId, sJSONStringOfConstraint);
		    	
			}else if(rl_type.equals("table")){
				
				// For tables the mathematical expression is the serialized CfgRuleExpression XML,
				// and the definition object itself becomes LayoutData.
				ENOXJsonObjectBuilder matrixRuleData = processForMatrixRule(context,oLegacyRule,prdtId);
				ENOXJsonObjectBuilder objData = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder layoutData = new ENOXJsonObjectBuilder();
				layoutData.add("LayoutData", oLegacyRule.getJsonObject("definition"));
				matrixRuleData.add("attributes", layoutData);
				//Build For Payload
				objData.add("version","2.0");

				objData.add("configurationRule",matrixRuleData);	
				// The builder is rendered to a string and parsed back before sending; matrix
				// statements carry version "2.0", expression statements "1.0.1".
				String payload = dspflUtils.getJsonObject(objData.getJSONObjectString()).toString();
				new Product(productId).cloneAndUpdateSharedRuleInJson(context, nativeId, payload);
			}else{
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Rule.TypeNotValid", new String[0])+" ErrorCode : XMDLERROR000039");
			}
		}
		
	}

	/**
	 * Converts a legacy table definition into CfgRuleExpression XML. The definition is first
	 * reduced by simplifyJsonData, then an <expression> of implications and a <dependencies> list
	 * are added under the root and the document is serialized.
	 */
	private ENOXJsonObjectBuilder processForMatrixRule(Context context,JsonObject confRule,String prdtId) throws Exception{
		
		ENOXJsonObjectBuilder matrixRuleData = new ENOXJsonObjectBuilder();
		String version= "1.0.1";
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		
		Document doc = dBuilder.newDocument();
		// The root carries version 1.0.1, the XML Schema instance namespace bound to xs, a default
		// namespace and a schema location, all set as plain attributes on the document.
		Element rootElement = doc.createElement("CfgRuleExpression");
		doc.appendChild(rootElement);
		rootElement.setAttribute("version", version);
		rootElement.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema-instance");
		rootElement.setAttribute("xmlns", "urn:com:lanvebex:config");
		rootElement.setAttribute("xs:schemaLocation", "urn:com:lanvebex:config CfgRuleExpression.xsd");
		/* Creating Dictionary on model to get mapping of Logical and Physical Id */
		JsonObject dictionary;
		String modelId= prdtId;
		try{
        	// Builds the prefixed-id feature dictionary for the holder object; a failure is
        	// rethrown with its message appended.
        	dictionary = getDictionaryOnModel(context,modelId);
        }catch(Exception e){
			throw new Exception("dictionary creation failed"+e.getMessage());
		}
    	/* Simplified data block to construct matrix rule dependencies and expression */
    	JsonObject simplifiedRuleData = simplifyJsonData(confRule.getJsonObject("definition"));
    	try{
	    	
			// Both builders read the same simplified data and dictionary; their elements are
			// appended expression first, then dependencies.
			Element expElement = generateMatrixRuleExpression(simplifiedRuleData,dictionary,doc);
			Element dependencies = generateMatrixRuleDependencies(simplifiedRuleData, dictionary, doc);
			rootElement.appendChild(expElement);
			rootElement.appendChild(dependencies);
	    	matrixRuleData.add("mathematicalExpression", getStringFromDocument(doc));
			return matrixRuleData;
    	}catch (Exception e) {
			// Any failure while generating or serializing is reported with this fixed message.
			throw new Exception("matrix expression creation failed");
		}
	}
	/**
	 * Serializes the whole document with a default Transformer; on a TransformerException the
	 * stack trace is printed and null is returned.
	 */
	public String getStringFromDocument(Document doc)
    {
        try
           {
              DOMSource domSource = new DOMSource(doc);
              StringWriter writer = new StringWriter();
              StreamResult result = new StreamResult(writer);
              TransformerFactory tf = TransformerFactory.newInstance();
              Transformer transformer = tf.newTransformer();
              transformer.transform(domSource, result);
              return writer.toString();
           }
        catch(TransformerException ex)
           {
              ex.printStackTrace();
              return null;
           }
    } 
	/* Method To generate expression for Matrix rule */
	private Element generateMatrixRuleExpression(JsonObject simplifiedRuleData,JsonObject dictionary, Document doc) throws ParserConfigurationException {
		// Builds <expression><and>...</and></expression> with one <imply> per remaining driving
		// combination; implications that received no children are left out.
		Element expression = doc.createElement("expression");
		Element rootImply = doc.createElement("and");
		// rootImply is attached here already. Appending it again below only moves it within
		// expression, so expression always holds exactly one <and>, empty when no row produced an
		// implication.
		expression.appendChild(rootImply);
		// generateImply returns an empty element for a row that constrains nothing, and such
		// elements are skipped.
		for(int i = 0; i<simplifiedRuleData.getJsonArray("drivingCombinationValues").size();i++){
			Element imply = generateImply(i, simplifiedRuleData,dictionary,doc);
			if(imply.getChildNodes().getLength()>0)
				rootImply.appendChild(imply.cloneNode(true));
		}
		if(rootImply.hasChildNodes()){
			expression.appendChild(rootImply);
		}else if(rootImply.getChildNodes().getLength() == 1){
			expression.appendChild(rootImply.getFirstChild());
		}
		return expression;
	}
	/* Method to simplify data: driving combinations and constrained values whose states are all 'A' are removed */
	private JsonObject simplifyJsonData(final JsonObject definition){
		// Works on the definition's drivingCriteria, constrainedCriteria, constrainedValues,
		// states and drivingCombinationValues arrays and returns a new object with the same five
		// keys.
		ENOXJsonObjectBuilder simplifiedObject = new ENOXJsonObjectBuilder();
		simplifiedObject.add("drivingCriteria", definition.getJsonArray("drivingCriteria"));
		simplifiedObject.add("constrainedCriteria", definition.getJsonArray("constrainedCriteria"));
		simplifiedObject.add("constrainedValues", definition.getJsonArray("constrainedValues"));
		JsonArray states = definition.getJsonArray("states");
		JsonArray combinationValues = definition.getJsonArray("drivingCombinationValues");
		ENOXJsonArrayBuilder combinationStates = new ENOXJsonArrayBuilder();
		ENOXJsonArrayBuilder localCombinationValues = new ENOXJsonArrayBuilder();
    	// A row is dropped when its state string is all 'A', one per constrained value; with three
    	// constrained values that string is "AAA".
    	int constCriteriaCount = definition.getJsonArray("constrainedValues").size();
    	String unUsableStr = "";
		for(int i = 0;i<constCriteriaCount;i++){
	    	unUsableStr = unUsableStr+"A";
		}
		// States and driving combinations are filtered together, so index i in one still matches
		// index i in the other.
		for(int i = 0 ;i<states.size();i++){
			if(!(states.getString(i).equals(unUsableStr))){
				combinationStates.add(states.getString(i));
				localCombinationValues.add(combinationValues.getJsonObject(i));
			}
		}
		simplifiedObject.add("states", dspflUtils.getJsonArray(combinationStates));
		simplifiedObject.add("drivingCombinationValues", dspflUtils.getJsonArray(localCombinationValues));
		// The filtered arrays are materialized and read back, and a second builder assembles the
		// result from them.
		JsonObject indexedObject = dspflUtils.getJsonObject(simplifiedObject);
		simplifiedObject = new ENOXJsonObjectBuilder();
		simplifiedObject.add("drivingCombinationValues", indexedObject.getJsonArray("drivingCombinationValues"));
		simplifiedObject.add("drivingCriteria", indexedObject.getJsonArray("drivingCriteria"));
		simplifiedObject.add("constrainedCriteria", indexedObject.getJsonArray("constrainedCriteria"));
		unUsableStr = "";
		states = indexedObject.getJsonArray("states");
		ENOXJsonArrayBuilder States = new ENOXJsonArrayBuilder();
		ENOXJsonArrayBuilder states1 = new ENOXJsonArrayBuilder();
		// With no rows left, both constrainedValues and states are empty arrays.
		if(states.size() == 0){
			simplifiedObject.add("constrainedValues", dspflUtils.getJsonArray(States));
			simplifiedObject.add("states", states);
		}
        else{
		// The pattern now has one 'A' per remaining row and is used to find constrained columns
		// that are Available in every row.
		for(int i = 0;i<states.size();i++){
	    	unUsableStr = unUsableStr+"A";
		}
		JsonArray constValues = indexedObject.getJsonArray("constrainedValues");
		// strArr[j] becomes column j read top to bottom: rows "AN" and "AS" give "AA" for column 0
		// and "NS" for column 1. The array is sized by the constrained values, so each state
		// string must have exactly that many characters.
		String[] strArr = new String[constValues.size()];
		for(int i = 0 ;i<states.size();i++){
			String string = states.getString(i);
			char[] charArray = string.trim().toCharArray();
			for(int j = 0;j<charArray.length;j++){
				if(strArr[j]!=null && !"".equalsIgnoreCase(strArr[j]) && !"null".equalsIgnoreCase(strArr[j])){
					strArr[j]+=charArray[j];
				}else{
					strArr[j] =""+charArray[j];
				}
			}
		}
		// Columns equal to the all-'A' pattern are marked for removal; every other constrained
		// value is kept in its order.
		ArrayList<Integer> constIndexToBeRemoved = new ArrayList<Integer>();
		for(int i = 0;i<constValues.size();i++){
			if(strArr[i].equals(unUsableStr)){
				constIndexToBeRemoved.add(i);
			}else{
				States.add(constValues.get(i));
			}
		}
		simplifiedObject.add("constrainedValues", dspflUtils.getJsonArray(States));
		// Indices are deleted from highest to lowest, so earlier deletions do not shift later
		// ones: removing columns 0 and 2 from "ANS" deletes index 2 to give "AN", then index 0 to
		// give "N".
		Collections.reverse(constIndexToBeRemoved);
		if(constIndexToBeRemoved.size()>0){
			for(int i = 0;i<states.size();i++){
				String state = states.getString(i);
				StringBuilder localState = new StringBuilder(state);
				for(Integer constIndex : constIndexToBeRemoved ){
					localState.deleteCharAt(constIndex);
				}
				states1.add(localState.toString());
			}
			simplifiedObject.add("states", dspflUtils.getJsonArray(states1));
		}else{
			// When no column is removed, the row states are kept unchanged.
			simplifiedObject.add("states", states);
		}
        }
		return dspflUtils.getJsonObject(simplifiedObject);
	}
	/* Method to generate imply of simplified data */
	private Element generateImply(int idx,JsonObject definition,JsonObject dictionary, Document doc) throws ParserConfigurationException {
		// Assembles <imply> with <if>, <then> and <default> for driving row idx. The condition is
		// attached only when the row has a then or default part, so a row with neither yields an
		// empty <imply> that the caller drops.
		JsonObject combinationObj = definition.getJsonArray("drivingCombinationValues").getJsonObject(idx);
		Element imply = doc.createElement("imply");
		Element condition = generateConditionFromIdx(combinationObj,dictionary,doc);
		Element thenNode = generateExpressionDrivenBy(idx,definition,dictionary,doc);
		Element defaultNode = generateDefaultDrivenBy(idx, definition, dictionary, doc);
		if(thenNode.getChildNodes().getLength()>0 || defaultNode.getChildNodes().getLength()>0){
			imply.appendChild(condition);
			if(thenNode.getChildNodes().getLength()>0)
				imply.appendChild(thenNode);
			if(defaultNode.getChildNodes().getLength()>0)
				imply.appendChild(defaultNode);
		}
		return imply;
	}
	/* Method to generate Default nodes of Imply of default state elements */
	private Element generateDefaultDrivenBy(int idx, JsonObject definition,JsonObject dictionary, Document doc) {
		// Collects the constrained values marked 'D' in this row's state. One 'D' gives a single
		// option under <default> and the scan stops there; two or more are wrapped in one <and>;
		// none leaves <default> empty. For example "ADD" yields <default><and>option1
		// option2</and></default>.
		Element defaultNode = doc.createElement("default");
		JsonArray variants = definition.getJsonArray("constrainedValues");
		JsonArray statesArr = definition.getJsonArray("states");
		String state = statesArr.getString(idx);
		// split("") yields one element per character, so arr and charArr line up with the
		// constrained values.
		String[] arr = state.trim().split("");
		char[] charArr = state.trim().toCharArray();
        int count = 0;
		String logicalId ="";
		Element andNode = null;
		boolean flag = false;
		for(int i = 0;i<arr.length;i++){
			if(arr[i].equals("D"))
				count = count+1;
        }
		if(count>=2){
			flag = true;
		    andNode = doc.createElement("and");
        }
		for(int i = 0;i<charArr.length;i++){
			if(charArr[i] == 'D'){
				// Character i of the state string belongs to constrained value i, whose id is
				// looked up in the dictionary.
				logicalId = variants.getJsonObject(i).getString("id");
				Element optionNode = generateOptionNode(logicalId,dictionary,doc);
				if(!flag){
					defaultNode.appendChild(optionNode.cloneNode(true));
					break;
				}else{
					andNode.appendChild(optionNode.cloneNode(true));
				}
			}
		}
		if(flag)
			defaultNode.appendChild(andNode.cloneNode(true));
		return defaultNode;
	}
	/* Method to generate then nodes of Imply with Selected and Not Available status as parameters */
	private Element generateExpressionDrivenBy(int idx, JsonObject definition, JsonObject dictionary, Document doc) {
		// Turns this row's 'N' cells into <not>option</not> and its 'S' cells into plain options
		// under <then>. With exactly one such cell it is added alone and the scan stops; two or
		// more are joined in one <and>. For example "NSA" gives
		// <then><and><not>o0</not>o1</and></then>, while a row of only 'A' and 'D' leaves <then>
		// empty.
		Element thenNode = doc.createElement("then");
		JsonArray variants = definition.getJsonArray("constrainedValues");
		JsonArray statesArr = definition.getJsonArray("states");
		String state = statesArr.getString(idx);
		int count = 0;
		String logicalId ="";
		String[] arr = state.trim().split("");
		for(int i = 0;i<arr.length;i++){
			if(arr[i].equals("N") || arr[i].equals("S"))
				count = count+1;
        }
		char[] charArr = state.trim().toCharArray();
		boolean flag = false;
		// The <and> is created for every row but attached only when at least two cells are
		// grouped.
		Element andNode = doc.createElement("and");
		if(count>=2){
			flag = true;
        }
		for(int i = 0;i<charArr.length;i++){
			Element notNode = doc.createElement("not");
			if(charArr[i] == 'N'){
				logicalId = variants.getJsonObject(i).getString("id");
				Element optionNode = generateOptionNode(logicalId,dictionary,doc);
				notNode.appendChild(optionNode.cloneNode(true));
				if(!flag){
					thenNode.appendChild(notNode.cloneNode(true));
					break;
				}else{
					andNode.appendChild(notNode.cloneNode(true));
				}
			}else if(charArr[i] == 'S'){
				logicalId = variants.getJsonObject(i).getString("id");
				Element optionNode = generateOptionNode(logicalId,dictionary,doc);
				if(!flag){
					thenNode.appendChild(optionNode.cloneNode(true));
					break;
				}else{
					andNode.appendChild(optionNode.cloneNode(true));
				}
			}
		}
		if(flag)
			thenNode.appendChild(andNode.cloneNode(true));
		return thenNode;
	}
	/* Method to generate if node for the Imply from simplified data */
	private Element generateConditionFromIdx(JsonObject implyConst,JsonObject dictionary, Document doc) {
		// Builds the <if> for one driving combination, whose keys are driving criteria. An entry
		// with an id becomes that option; a variant with criteriaValidity "no" becomes <not> of
		// the feature named by the key; an option with criteriaValidity "yes" becomes the option
		// for the key; anything else becomes <not> of the option for the key. Several entries are
		// joined in one <and>, a single one goes directly under <if>, and an empty combination
		// leaves <if> empty.
		Element ifElement = doc.createElement("if");
		Element andNode = doc.createElement("and");
		Element elem=null;
		for(String key : implyConst.keySet()){
			JsonObject obj = implyConst.getJsonObject(key);
			if(obj.keySet().contains("id")){
				elem = generateOptionNode(obj.getString("id"), dictionary, doc);
			}else if(obj.getString("type").equalsIgnoreCase("variant") && obj.getString("criteriaValidity").equalsIgnoreCase("no")){
				elem = generateNSOptionNode(key, dictionary, doc);
			}else if (obj.getString("type").equalsIgnoreCase("option") && obj.getString("criteriaValidity").equalsIgnoreCase("yes")){
				elem = generateOptionNode(key, dictionary, doc);
			}
			else {
				elem = generateVGNSOptionNode(key, dictionary, doc);
			}
			if(implyConst.size()>1){
				andNode.appendChild(elem.cloneNode(true));
			}
			else{
				ifElement.appendChild(elem.cloneNode(true));
			}
			
		}
		if(implyConst.size()>1){
			ifElement.appendChild(andNode);
		}
		return ifElement;
	}
	/* Method to generate an option element wrapped in its feature element */
	private Element generateOptionNode(final String id,JsonObject dictionary,Document doc) {
		// Returns <feature><option/></feature> for the first dictionary option whose
		// parentRelLogicalId contains id. Ids are written without their prefixes, so "pid:ABC"
		// becomes "ABC", and types are written as "type_" plus the dictionary type. If nothing
		// matches, optionJson stays empty and the first getString on it throws
		// NullPointerException.
		Element featureNode = doc.createElement("feature");
		Element optionNode = doc.createElement("option");
		JsonObject featureJson = dspflUtils.getJsonObject(new ENOXJsonObjectBuilder());
		JsonObject optionJson = dspflUtils.getJsonObject(new ENOXJsonObjectBuilder());
		JsonArray features = dictionary.getJsonArray("features");
		boolean flag =false;
		for(int i = 0;i<features.size();i++){
			JsonObject eachFeature = features.getJsonObject(i);
			JsonArray options = eachFeature.getJsonArray("options"); 
			for(int j= 0 ;j<options.size();j++){
				JsonObject option = options.getJsonObject(j);
				// The test is a substring match on the prefixed value, so a bare logical id
				// matches "lid:" followed by that id.
				if(option.getString("parentRelLogicalId").contains(id)){
					featureJson = features.getJsonObject(i);
					optionJson = options.getJsonObject(j);
					flag = true;
					break;
				}
			}
			// The outer loop stops as soon as the inner loop has found a match.
			if(flag)
				break;
		}
		
		if(featureJson.size()>0){
			featureNode.setAttribute("type", "type_"+featureJson.getString("type"));
			featureNode.setAttribute("name", featureJson.getString("name"));
			featureNode.setAttribute("revision", featureJson.getString("revision"));
			featureNode.setAttribute("physicalid", featureJson.getString("id").split(":")[1]);
			featureNode.setAttribute("logicalid", featureJson.getString("logicalId").split(":")[1]);
		}
		optionNode.setAttribute("type", "type_"+optionJson.getString("type"));
		optionNode.setAttribute("name", optionJson.getString("name"));
		optionNode.setAttribute("physicalid", optionJson.getString("id").split(":")[1]);
		// Because the default ":" is not empty, the first branch runs whenever parentRelId is
		// absent or non-empty. The second branch runs only when parentRelId is present but empty;
		// options built by constructJSONforFeatures always carry parentRelId.
		if(!optionJson.getString("parentRelId", ":").isEmpty()){
			optionNode.setAttribute("relationphysicalid", optionJson.getString("parentRelId").split(":")[1]);
		}else if(!optionJson.getString("parentRelPhysicalId", ":").isEmpty()){
			optionNode.setAttribute("relationphysicalid", optionJson.getString("parentRelPhysicalId").split(":")[1]);
		}
		optionNode.setAttribute("relationlogicalid", optionJson.getString("parentRelLogicalId").split(":")[1]);
		featureNode.appendChild(optionNode.cloneNode(true));
		return featureNode;
	}
	/* Method to generate not selected option elements in expression */
	private Element generateVGNSOptionNode(final String id,JsonObject dictionary,Document doc) {
		// Same lookup and attributes as generateOptionNode, but the <feature><option/></feature>
		// is wrapped in <not>; generateConditionFromIdx uses it for entries that are neither an
		// excluded variant nor a valid option.
		Element notNode = doc.createElement("not");
		Element featureNode = doc.createElement("feature");
		Element optionNode = doc.createElement("option");
		JsonObject featureJson = dspflUtils.getJsonObject(new ENOXJsonObjectBuilder());
		JsonObject optionJson = dspflUtils.getJsonObject(new ENOXJsonObjectBuilder());
		JsonArray features = dictionary.getJsonArray("features");
		boolean flag =false;
		for(int i = 0;i<features.size();i++){
			JsonObject eachFeature = features.getJsonObject(i);
			JsonArray options = eachFeature.getJsonArray("options"); 
			for(int j= 0 ;j<options.size();j++){
				JsonObject option = options.getJsonObject(j);
				if(option.getString("parentRelLogicalId").contains(id)){
					featureJson = features.getJsonObject(i);
					optionJson = options.getJsonObject(j);
					flag = true;
					break;
				}
			}
			if(flag)
				break;
		}
		
		if(featureJson.size()>0){
			featureNode.setAttribute("type", "type_"+featureJson.getString("type"));
			featureNode.setAttribute("name", featureJson.getString("name"));
			featureNode.setAttribute("revision", featureJson.getString("revision"));
			featureNode.setAttribute("physicalid", featureJson.getString("id").split(":")[1]);
			featureNode.setAttribute("logicalid", featureJson.getString("logicalId").split(":")[1]);
		}
		optionNode.setAttribute("type", "type_"+optionJson.getString("type"));
		optionNode.setAttribute("name", optionJson.getString("name"));
		optionNode.setAttribute("physicalid", optionJson.getString("id").split(":")[1]);
		if(!optionJson.getString("parentRelId", ":").isEmpty()){
			optionNode.setAttribute("relationphysicalid", optionJson.getString("parentRelId").split(":")[1]);
		}else if(!optionJson.getString("parentRelPhysicalId", ":").isEmpty()){
			optionNode.setAttribute("relationphysicalid", optionJson.getString("parentRelPhysicalId").split(":")[1]);
		}
		optionNode.setAttribute("relationlogicalid", optionJson.getString("parentRelLogicalId").split(":")[1]);
		featureNode.appendChild(optionNode.cloneNode(true));
		notNode.appendChild(featureNode);
		return notNode;
	}
	/* Method to generate not selected variant elements in expression */
	private Element generateNSOptionNode(final String id,JsonObject dictionary,Document doc) {
		// Returns <not><feature/></not> for the feature whose logical id, without prefix, equals
		// id ignoring case; no option child is added. When no feature matches, an empty <feature/>
		// is wrapped.
		Element notNode = doc.createElement("not");
		Element elem = doc.createElement("feature");
		JsonObject featureJson = dspflUtils.getJsonObject(new ENOXJsonObjectBuilder());
		JsonArray features = dictionary.getJsonArray("features");
		for(int i = 0;i<features.size();i++){
			String logicalId = features.getJsonObject(i).getString("logicalId").split(":")[1];
			if(logicalId.equalsIgnoreCase(id)){
				featureJson = features.getJsonObject(i);
				break;
			}
		}
		if(featureJson.size()>0){
			elem.setAttribute("type", "type_"+featureJson.getString("type"));
			elem.setAttribute("name", featureJson.getString("name"));
			elem.setAttribute("revision", featureJson.getString("revision"));
			elem.setAttribute("physicalid", featureJson.getString("id").split(":")[1]);
			elem.setAttribute("logicalid", featureJson.getString("logicalId").split(":")[1]);
		}
		notNode.appendChild(elem);
		return notNode;
	}
	/* Method to generate dependencies for matrix rule */
	private Element generateMatrixRuleDependencies(JsonObject simplifiedRuleData,JsonObject dictionary, Document doc) {
		// Lists under <dependencies> every feature the rule reads. Driving and constrained
		// criteria are pooled and split by type: each variant criterion adds one <feature>, in
		// criteria order. For the others, the criterion id is taken as an option connection's
		// logical id and the owning features are gathered in a set, so each appears once in no
		// fixed order, ahead of the variant features.
		Element dependencies = doc.createElement("dependencies");
		List<JsonObject> variantFeatures = new ArrayList<JsonObject>();
		List<JsonObject> other = new ArrayList<JsonObject>();
		for(int i = 0 ;i<simplifiedRuleData.getJsonArray("drivingCriteria").size();i++){
			JsonObject criterion = simplifiedRuleData.getJsonArray("drivingCriteria").getJsonObject(i);
			if(criterion.getString("type").equalsIgnoreCase("variant")){
				variantFeatures.add(criterion);
			}else{
				other.add(criterion);
			}
		}
		for(int i = 0 ;i<simplifiedRuleData.getJsonArray("constrainedCriteria").size();i++){
			JsonObject criterion = simplifiedRuleData.getJsonArray("constrainedCriteria").getJsonObject(i);
			if(criterion.getString("type").equalsIgnoreCase("variant")){
				variantFeatures.add(criterion);
			}else{
				other.add(criterion);
			}
		}
		if(other.size()>0){
			StringList optionLogicalId = new StringList();
			Set<String> features = new HashSet<String>();
			for(int i = 0;i<other.size();i++){
				optionLogicalId.add((other.get(i)).getString("id"));
			}
			for(int i = 0;i<optionLogicalId.size();i++){
				String strId = (String) optionLogicalId.getElement(i);
				for(int j = 0;j<dictionary.getJsonArray("features").size();j++){
					JsonObject featureJson = dictionary.getJsonArray("features").getJsonObject(j);
					JsonArray optionsJson = featureJson.getJsonArray("options");
					for(int k = 0;k<optionsJson.size();k++){
						JsonObject option = optionsJson.getJsonObject(k);
						// Compares against parentRelLogicalId with its prefix removed; the break
						// leaves only the option loop, so every feature is still checked.
						if(strId.equalsIgnoreCase(option.getString("parentRelLogicalId").split(":")[1])){
							features.add(featureJson.getString("logicalId").split(":")[1]);
							break;
						}
					}
				}
			}
			for(String logicalId : features){
				dependencies.appendChild(generateFeatureNode(logicalId, dictionary, doc).cloneNode(true));
			}
		}
		for(int i = 0;i<variantFeatures.size();i++){
			dependencies.appendChild(generateFeatureNode(variantFeatures.get(i).getString("id"), dictionary, doc).cloneNode(true));
		}
		return dependencies;
	}
	/* Method to generate feature node for dependencies */
	private Element generateFeatureNode(final String id,JsonObject dictionary,Document doc){
		// Writes the attributes of the dictionary feature whose prefixed logicalId contains id.
		// The loop does not stop at a match, so the last matching feature wins; with no match the
		// empty object makes getString throw NullPointerException.
		Element featureEle = doc.createElement("feature");
		JsonObject feature = dspflUtils.getJsonObject(new ENOXJsonObjectBuilder());
		for(int i = 0 ;i<dictionary.getJsonArray("features").size();i++){
			if(dictionary.getJsonArray("features").getJsonObject(i).getString("logicalId").contains(id)){
				feature = dictionary.getJsonArray("features").getJsonObject(i);
			}
		}
		featureEle.setAttribute("type", "type_"+feature.getString("type"));
		featureEle.setAttribute("name", feature.getString("name"));
		featureEle.setAttribute("revision", feature.getString("revision"));
		featureEle.setAttribute("physicalid", feature.getString("id").split(":")[1]);
		featureEle.setAttribute("logicalid", feature.getString("logicalId").split(":")[1]);
		return featureEle;
	}
	
	/**
	 * Produces the JSON string {"expression": ..., "dependencies": [...]} for a legacy expression
	 * definition, with the EREV1-prefixed text from generateExprRuleExpression as the expression.
	 * Any failure is reported with a fixed message.
	 */
	private String processForExpressionRule(Context context,JsonObject confRule,String prdtId) throws Exception{
		
		String expressionConstruction="";
		
		ENOXJsonObjectBuilder nUpdLegcyConRuleData = new ENOXJsonObjectBuilder();
		
		try{
			expressionConstruction = generateExprRuleExpression(confRule);
			JsonArray dependencies = generateExprRuleDependencies(context, confRule,prdtId);
			
			nUpdLegcyConRuleData.add("expression", expressionConstruction);
			nUpdLegcyConRuleData.add("dependencies",  dependencies);
			
			JsonObject oErRuleJson = dspflUtils.getJsonObject(nUpdLegcyConRuleData);
			
			String sJsonString = oErRuleJson.toString();
			
			return sJsonString;
		}catch (Exception e) {
			throw new Exception("expression creation failed");
		}
		
	}
	/*
	 * This method is used to generate Dependencies of the expression rule 
	 */
	private JsonArray generateExprRuleDependencies(Context context, JsonObject confRule,String prdtId) throws Exception{
		
		// Resolves each distinct variant, value or option id to physical ids. Each result entry is
		// an array: for a feature it holds {logicalId, physicalid of the feature}; for an option
		// connection it holds {logicalId, physicalid of the connection} followed by {logicalid
		// "null", physicalid of the option}. updateRules turns the string "null" into JSON null.
		ENOXJsonArrayBuilder justDepandencies = new ENOXJsonArrayBuilder();
		
		StringList listOfRules = new StringList();
		
		for(int i=0 ; i<confRule.getJsonArray("definition").size(); i++){
			 JsonObject eachDef = confRule.getJsonArray("definition").getJsonObject(i);
			 // Operators, separators and other token types carry no dependency; repeated ids are
			 // kept once, in first-seen order.
			 if(eachDef.getString("type").equals("variant") || eachDef.getString("type").equals("value") || eachDef.getString("type").equals("option")){
				 String sRule = eachDef.getString("id");
				 if(listOfRules.indexOf(sRule)<0){
					 listOfRules.add(sRule);
				 }
			 }
		}
		// One builder is reused: each pass sets id and then adds the builder to the array.
		ENOXJsonObjectBuilder obj = new ENOXJsonObjectBuilder();
		for(int i=0;i<listOfRules.size();i++){
			obj.add("id", (String)listOfRules.get(i));
			
			justDepandencies.add(obj);
		}
		
		JsonArray justRules= dspflUtils.getJsonArray(justDepandencies);
		
		/* Creating Dictionary on model to get mapping of Logical and Physical Id */
		JsonObject dictionary;
		String modelId= prdtId ;
		try{
        	dictionary = getDictionaryOnModel(context,modelId);
        }catch(Exception e){
			throw new Exception("dictionary creation failed"+e.getMessage());
		}
		ENOXJsonArrayBuilder builder = new ENOXJsonArrayBuilder();
		for(int i=0;i<justRules.size();i++){
			String parentRel = null;
			String sRelId = null;
			ENOXJsonObjectBuilder builder1 = new ENOXJsonObjectBuilder();
			ENOXJsonArrayBuilder resultBldr = new ENOXJsonArrayBuilder();
			JsonObject each = justRules.getJsonObject(i);
			builder1.add("logicalId",each.get("id"));
			String logicalId = each.getString("id");
			String sphyId = null;
			// Feature ids are tried before option connection ids; each lookup runs again to fetch
			// its value.
			if(getFeatureInDicoWithLogicalId(logicalId,dictionary)!=null){
				sphyId = getFeatureInDicoWithLogicalId(logicalId,dictionary);
			}else if(getOptionFromParentRelLogicaId(logicalId,dictionary)!= null){
				sphyId = getOptionFromParentRelLogicaId(logicalId,dictionary).getString("parentRelId").replace("pid:", "").trim();
				sRelId = getOptionFromParentRelLogicaId(logicalId,dictionary).getString("id").replace("pid:", "").trim();
				parentRel = null;
			}
			builder1.add("physicalid",sphyId);
			resultBldr.add(builder1);
			if(sRelId!=null){
				ENOXJsonObjectBuilder ob = new ENOXJsonObjectBuilder();
				if(parentRel==null)
					parentRel="null";
				ob.add("logicalid",parentRel);
				ob.add("physicalid", sRelId);
				resultBldr.add(ob);
			}
			builder.add(resultBldr);
		}
		
		return dspflUtils.getJsonArray(builder);
	}
	
	/**
	 * Returns the first dictionary option whose parentRelLogicalId equals "lid:" plus id exactly,
	 * or null.
	 */
	private JsonObject getOptionFromParentRelLogicaId(final String id,JsonObject dictionary ) throws MatrixException {
		JsonObject featureParentRel = null;
		JsonArray relArray = dictionary.getJsonArray("features");
		for(int i=0;i<relArray.size();i++){
			for(int j=0;j<relArray.getJsonObject(i).getJsonArray("options").size();j++){
				if(relArray.getJsonObject(i).getJsonArray("options").getJsonObject(j).getString("parentRelLogicalId").equals("lid:"+id)){
					featureParentRel = relArray.getJsonObject(i).getJsonArray("options").getJsonObject(j);
					return featureParentRel;				
				}
			}
		}
		return null;
	}
	/**
	 * Returns the unprefixed physical id of the first feature whose logicalId equals "lid:" plus
	 * id, or null.
	 */
	private String getFeatureInDicoWithLogicalId(final String id,JsonObject dictionary) throws MatrixException{
		JsonArray arr = dictionary.getJsonArray("features");
		for(int i = 0;i<arr.size();i++){
			if(arr.getJsonObject(i).getString("logicalId").equals("lid:"+id)){
				return arr.getJsonObject(i).getString("id").replace("pid:", "").trim();
			}
		}
		return null;
	}
	
	/**
	 * Builds the prefixed-id dictionary JSON for the object given as modelId, which both callers
	 * fill with the rule's holder. The configuration feature structure is read with the standard
	 * feature and connection selects and no filter expression, then formatted by
	 * constructJSONforFeatures without per-object attributes.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private JsonObject getDictionaryOnModel(Context context,String modelId) throws Exception{
		
		JsonObject dictionary = null;
		Model model= new Model();
		
		Map<?, ?> mfeatureSelectsMap=ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);
		
		String filterExpr=null;
		
		String sfltrvalu="";
		
		StringBuffer oBuffer= new StringBuffer();
		
		boolean applyScope = true;
		
		
		model.setId(modelId);
		
		MapList mTypeAheadActiveFilters_temp= model.getProductsCfgFeatureStructure(context,(StringList)mfeatureSelectsMap.get("busSelects"),(StringList)mfeatureSelectsMap.get("relSelects"),filterExpr,sfltrvalu,(short) 0,applyScope);
		
		// oBuffer stays empty and both flags are false, so entries get empty attribute
		// placeholders.
		dictionary = constructJSONforFeatures(context, false,false,oBuffer,mTypeAheadActiveFilters_temp);
		
	    return dictionary;
	}
	
	/**
	 * Turns feature structure rows into {"features": [...]}. Each feature carries type, name,
	 * revision, prefixed id and logical id, state, selection type and criteria, sequence order,
	 * display value and an options array whose entries hold the prefixed ids of the option and of
	 * its connection. Features and options are sorted by sequence order, then name, and only
	 * non-obsolete features with at least one option are emitted.
	 */
	public JsonObject constructJSONforFeatures(Context context,boolean isRecurisve,boolean isFilter,final StringBuffer parentModelId,MapList mTypeAheadActiveFilters) throws Exception{
		
		
		ENOXJsonObjectBuilder featureDefinitionJsonObjectBuilder = new ENOXJsonObjectBuilder();
		
		String SYMBOL_ATTR_DISPLAYNAME = "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_DisplayName")+"]";
		String SYMBOL_ATTR_SELECTIONTYPE= "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType")+"]";
		String SYMBOL_ATTR_SELECTIONCRITERIA= "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionCriteria")+"]";
		String SYMBOL_ATTR_DEFAULT= "attribute["+PropertyUtil.getSchemaProperty(context,"attribute_DefaultSelection")+"]";
		
		int nSize = mTypeAheadActiveFilters.size();
		
        ENOXJsonArrayBuilder featureDefinitionElements = new ENOXJsonArrayBuilder();
		
		StringBuffer strSortAttr= new StringBuffer("attribute[");
		
		strSortAttr.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER).append("]");
		
		// Only the first row is tested: if it lacks a Feature key, the whole list is regrouped by
		// formatCfgFeatureStructure and its size is recounted.
		if ( nSize > 0 && !((Map)mTypeAheadActiveFilters.get(0)).containsKey("Feature") ) {
		
			  mTypeAheadActiveFilters = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mTypeAheadActiveFilters);
			  nSize =mTypeAheadActiveFilters.size();
             
		}
		
		
		// Sequence order and name are lifted from the nested Feature map onto the row, so the sort
		// keys below find them.
		for(int i=0 ;i<nSize ;i++)
		{
		   Map mFeatures = (Map)mTypeAheadActiveFilters.get(i);
		   if(!mFeatures.isEmpty() && mFeatures.containsKey("Feature"))
		   {
		     
			  mFeatures.put(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map)mFeatures.get("Feature")).get(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER)); 
			  
			  mFeatures.put("name", ((Map)mFeatures.get("Feature")).get("name"));
			  
		   }
		}
		   
	
		   mTypeAheadActiveFilters.clearSortKeys();
		   // Sequence order sorts as integers, so "10" follows "9"; ties fall back to name order.
		   mTypeAheadActiveFilters.addSortKey(strSortAttr.toString(), "ascending", "Integer");// Sort by SequenceOrder attribute
		   mTypeAheadActiveFilters.addSortKey("name", "ascending", "String");// sort by name attribute

		   mTypeAheadActiveFilters.sort();
		
		// Name of the obsolete state of the Configuration Feature policy, resolved from symbolic
		// names.
		String stateObsolete = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ConfigurationFeature"), "state_Obsolete");
		for(int i=0 ;i<nSize ;i++)
			{
			  
			  Map mFeatures = (Map)mTypeAheadActiveFilters.get(i);
			  
			  ENOXJsonObjectBuilder featureJsonBuilder = new ENOXJsonObjectBuilder();
			  
			  // Stays empty when the row has no Feature map, and then the obsolete test below
			  // passes.
			  String currentStatus = "";
			  
			if(!mFeatures.isEmpty() && mFeatures.containsKey("Feature"))
				  {

				  
				  Map mFeatureInfo = (Map)mFeatures.get("Feature");
				  
				  //adding type
				  String strObjectPhyID  = ((String) (mFeatureInfo.get(SELECT_PHYSICAL_ID)));
				  
		    	  String stype = getsymbolicNameWithoutPrefix(context, "type", ((String) (mFeatureInfo.get("type"))));
				  
				  currentStatus =(String) mFeatureInfo.get("current");
				  
						featureJsonBuilder.add("type", stype);
						
						featureJsonBuilder.add("name", 	(String) (mFeatureInfo.get("name")));
						
						featureJsonBuilder.add("revision", 	(String) (mFeatureInfo.get("revision")));	
						
						featureJsonBuilder.add("id",PID_STRING+strObjectPhyID);
						
						featureJsonBuilder.add(JSON_KEY_LOGICAL_ID,LID_STRING+mFeatureInfo.get(SELECT_LOGICAL_ID));	
						
						featureJsonBuilder.add("current",	(String) (mFeatureInfo.get("current")));
						
						//adding select selectiontype of feature, feature has attribute
						
						featureJsonBuilder.add("selectionType",(String) (mFeatureInfo.get(SYMBOL_ATTR_SELECTIONTYPE)));
						
						//adding select selection criteria of feature, feature has attribute
						
						featureJsonBuilder.add("selectionCriteria",(String) (mFeatureInfo.get(SYMBOL_ATTR_SELECTIONCRITERIA)));
					
						featureJsonBuilder.add("sequenceOrder",(String) (mFeatureInfo.get(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER)));

						//adding select displayname of feature, feature has attribute
						String strDisplayName="";
						
						// A missing or empty display name is sent as a single space.
						if((null == (String)mFeatureInfo.get(SYMBOL_ATTR_DISPLAYNAME))||("".equals((String)mFeatureInfo.get(SYMBOL_ATTR_DISPLAYNAME))))
						{
							strDisplayName=" ";
						}
						else
						{
							strDisplayName=(String)mFeatureInfo.get(SYMBOL_ATTR_DISPLAYNAME);
						}
						
						 featureJsonBuilder.add("displayValue", strDisplayName);
						
					  // With isRecurisve each feature and option carries its full attribute map;
					  // otherwise the feature gets an empty array and each option an empty object.
					  if(isRecurisve)
					    featureJsonBuilder.add(ATTRIBUTE_STRING, createAttributeArray(context, DomainObject.newInstance(context,(String)mFeatureInfo.get("id")).getAttributeMap(context,false)));
						else
							featureJsonBuilder.add(ATTRIBUTE_STRING, Json.createArrayBuilder());
						
						featureJsonBuilder.add(IMAGE_STRING, " ");
						
						
					  }
				  
				  //options are passed feature wise; only non obsolete features having options are kept
				  
				  if(!mFeatures.isEmpty() && mFeatures.containsKey("Options"))
				  {
					  MapList mlOptions= (MapList)mFeatures.get("Options");
			    	  
					  // The feature JSON is added only inside this branch, so obsolete features
					  // and features without options never reach the dictionary, and lookups for
					  // them find nothing.
					  if(!stateObsolete.equalsIgnoreCase(currentStatus) && mlOptions.size()>0 )
					  {
					    StringBuffer strSortAttrBuffer= new StringBuffer("attribute[");
					    strSortAttrBuffer.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER).append("]");
					    mlOptions.clearSortKeys();
					    mlOptions.addSortKey(strSortAttrBuffer.toString(), "ascending", "Integer");// Sort by SequenceOrder attribute
					    mlOptions.addSortKey("name", "ascending", "String");// sort by name attribute
					    mlOptions.sort();
					   
					    
					    int nOptionSize = mlOptions.size();
					    
					    ENOXJsonArrayBuilder optionDefinitonElementBuilder = new ENOXJsonArrayBuilder();
					    
						Map oModelDetails;
					    
					    for(int j=0;j<nOptionSize;j++)
					    {
					    	 oModelDetails=(Map)mlOptions.get(j);
							 String strPhysicalID = (String)oModelDetails.get(SELECT_PHYSICAL_ID);
							 ENOXJsonObjectBuilder optionJsonObjectBuilder = new ENOXJsonObjectBuilder();
							 
							 //adding type
							 
							 optionJsonObjectBuilder.add("type",getsymbolicNameWithoutPrefix(context, "type", ((String) (oModelDetails.get("type")))));
							 
							 optionJsonObjectBuilder.add("name",(String)oModelDetails.get("name"));
							 
							 optionJsonObjectBuilder.add("id",PID_STRING+strPhysicalID);
							 
							 // Connection ids come from the physicalid[connection] and
							 // logicalid[connection] selects and are prefixed; a missing value
							 // becomes "pid:null" or "lid:null".
							 optionJsonObjectBuilder.add(JSON_KEY_PARENTREL_ID_STRING,PID_STRING+oModelDetails.get(SELECT_REL_PHYSICAL_ID));
							 
							 optionJsonObjectBuilder.add(JSON_KEY_PARENTREL_LOGICAL_ID,LID_STRING+oModelDetails.get(SELECT_REL_LOGICAL_ID));

							 optionJsonObjectBuilder.add("current",(String) oModelDetails.get("current"));
							 optionJsonObjectBuilder.add("default",(String)oModelDetails.get(SYMBOL_ATTR_DEFAULT));
							 optionJsonObjectBuilder.add("sequenceOrder",(String) oModelDetails.get(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER));
							 
							 String strOptionDisplayName="";
								
								if((null == (String)oModelDetails.get(SYMBOL_ATTR_DISPLAYNAME))||("".equals((String)oModelDetails.get(SYMBOL_ATTR_DISPLAYNAME))))
								{
									strOptionDisplayName=" ";
								}
								else
								{
									strOptionDisplayName=(String)oModelDetails.get(SYMBOL_ATTR_DISPLAYNAME);
								}
							
								 optionJsonObjectBuilder.add("displayValue",strOptionDisplayName);	
							 
							 //adding attributes
							 if(isRecurisve)
							 optionJsonObjectBuilder.add(ATTRIBUTE_STRING, createAttributeArray(context, DomainObject.newInstance(context,(String)oModelDetails.get("id")).getAttributeMap(context,false)));
								else
									optionJsonObjectBuilder.add(ATTRIBUTE_STRING, new ENOXJsonObjectBuilder());
							 //adding image
							 optionJsonObjectBuilder.add(IMAGE_STRING, " ");
							 optionDefinitonElementBuilder.add(optionJsonObjectBuilder);
					    }
					    
					    featureJsonBuilder.add("options", optionDefinitonElementBuilder);
					    featureDefinitionElements.add(featureJsonBuilder);
					  }
					 
				  }
			  } 
			  featureDefinitionJsonObjectBuilder.add("features",featureDefinitionElements);
	  
        return dspflUtils.getJsonObject(featureDefinitionJsonObjectBuilder);
        
	}
	/**
	 * This method is to create attribute array
	 * @param context
	 * @param attrMap
	 * @return
	 * @throws FrameworkException
	 */
	public ENOXJsonObjectBuilder createAttributeArray(Context context, Map attrMap) throws FrameworkException {
		// Keys are the admin aliases with everything through the first underscore removed, so
		// "attribute_Title" becomes "Title"; null or empty values are written as empty strings.
		ENOXJsonObjectBuilder attributeJsonObjectBuilder = new ENOXJsonObjectBuilder();
		Set<String> attributeValues = attrMap.keySet();
		String sName = "";
		String sValue =null;
		for (String attribute : attributeValues) {
			sValue= PropertyUtil.getAliasForAdmin(context, "attribute", attribute, true);
			sName =sValue.substring(sValue.indexOf("_")+1, sValue.length());
			if((null == (String) attrMap.get(attribute))||("".equals((String) attrMap.get(attribute)))){
				sValue ="";
			}
			else{
				sValue = (String) attrMap.get(attribute);
			}
			attributeJsonObjectBuilder.add(sName, 	sValue);			
		}
		return attributeJsonObjectBuilder;
	}
	/**
	 * Get symbolic name without prefix
	 * @param context
	 * @param strType	: like policy, state, attribute
	 * @param strNameToBeConverted
	 * @return
	 * @throws Exception 
	 */
	public String getsymbolicNameWithoutPrefix(Context context,String strType,String strNameToBeConverted) throws Exception {
		// The admin name is turned into its symbolic alias and everything through the first
		// underscore is cut, so "type_Variant" gives "Variant"; an alias without an underscore is
		// returned whole because indexOf gives -1.
		String sNameConverted =PropertyUtil.getAliasForAdmin(context, strType, strNameToBeConverted, true);
		return sNameConverted.substring(sNameConverted.indexOf("_")+1,sNameConverted.length());
	}
	/**
	 * Wraps the raw expression as {"version":"1.0.1","expression":...} and prefixes the JSON text
	 * with "EREV1:"; any failure is rethrown with its message appended.
	 */
	private String generateExprRuleExpression(JsonObject confRule) throws Exception {
		ENOXJsonObjectBuilder expBuilder = new ENOXJsonObjectBuilder();
		String version = "EREV1:";
		expBuilder.add("version", "1.0.1");
		try{
			expBuilder.add("expression", generateRawExpression(confRule));
			String jasonStr = dspflUtils.getJsonObject(expBuilder).toString();
			return version+jasonStr;
		}catch(Exception e){
			throw new Exception("expression creation failed"+e.getMessage());
		}
		
	}
	/*
	 * This method is to generate expression for the expression rule;
	 * consecutive values are grouped as "( v1 OR v2 OR ... )"
	 */
	private String generateRawExpression(JsonObject confRule){
		// Builds infix text from the definition tokens. A value followed by another value opens or
		// extends a group that the last value of the run closes, so values a and b give "( a OR b
		// )", and a lone value is written alone. A variant followed by a value writes nothing
		// itself. Operators and separators contribute their value field, other tokens their id.
		String rawExpression = "";
		if(confRule.containsKey("definition") && confRule.getJsonArray("definition").size()!=0){
			String nextType = "";
			boolean singleExpression = false;
			boolean fouldAndVall = false;
			boolean handled = false;
			// flag is true while no group is open.
			boolean flag = true;
			JsonArray definition = confRule.getJsonArray("definition");
			for(int i = 0;i<definition.size();i++){
				String type = definition.getJsonObject(i).getString("type");
				JsonObject point = definition.getJsonObject(i);
				// nextType is null for the last token, so a final value closes any open group or
				// stands alone.
				if(i+1>=definition.size()){
					nextType = null;
				}else{
					nextType = definition.getJsonObject(i+1).getString("type");
				}
				if(type.equals("variant") && nextType!=null && nextType.equals("value")){
					singleExpression = true;
					fouldAndVall = false;
					handled = true;
				}else if(type.equals("value") && nextType!=null && nextType.equals("value")){
					singleExpression = true;
					fouldAndVall = true;
					handled = true;
				}else{
					singleExpression = false;
					fouldAndVall = false;
					handled = false;
				}
				// Inside an open group, each further value followed by another value is joined
				// with OR.
				if(singleExpression && fouldAndVall && !flag){
					rawExpression+=" OR "+ point.getString("id");
					handled = true;
				}
				if(singleExpression && flag && fouldAndVall){
					rawExpression+="( "+point.getString("id");
					flag = false;
					handled = true;
				}else if(!singleExpression && type.equals("value") && flag){
					rawExpression+=" " + point.getString("id");
					handled = true;
				}else if(!singleExpression && type.equals("value")){
					rawExpression+=" OR "+point.getString("id") + " )";
					handled = true;
					flag = true;
				}
				if(!singleExpression && !handled){
					if(type.equals("binary_operator") || type.equals("unary_operator") || type.equals("opening_separator") || type.equals("closing_separator")){
						rawExpression+=" "+ point.getString("value");
					}else{
						rawExpression+=" "+ point.getString("id");
					}
				}
			}
		}
		
		// Leading and trailing spaces are trimmed and repeated spaces collapse to one.
		rawExpression = rawExpression.trim().replaceAll(" +", " ");
		return rawExpression;	
	}
	
	/**
	 * The ids are copied into an array and deleted in one GovernanceModelerCommon.delete call.
	 */
	public void deleteRuleVersions(Context context,StringList inputSelectedRuleVerObjectIDs) throws Exception{
		String[] modelVersionIds = new String[inputSelectedRuleVerObjectIDs.size()];
        inputSelectedRuleVerObjectIDs.toArray(modelVersionIds);
		new GovernanceModelerCommon().delete(context, modelVersionIds);
		
	}


	public void getEnterpriseRuleVersions() {
	}
	/*
	 * Returns the definition of a configuration rule for editing
	 */
	@Override
	public ENOXJsonObjectBuilder getRuleDefinition(Context context,String sRuleId, String sModelId) throws Exception {
		
		// Returns {"version":"0.0.9","configurationRule":{...}} holding the rule's basic fields, a
		// fixed cestamp "0000", its attributes, its Layout Data and, when present, its
		// mathematical expression. isModifiable becomes "FALSE" when dspflUtils.isFrozenState
		// reports either the model or the rule.
		String isModifiable="TRUE";
		
		if(dspflUtils.isFrozenState(context, sModelId) || dspflUtils.isFrozenState(context, sRuleId))
		{
			isModifiable="FALSE";
		}
		ConfigurationRule inputSelectedRuleVerObject = new ConfigurationRule(sRuleId);
		
		
		ENOXJsonObjectBuilder retrunValues= new ENOXJsonObjectBuilder();
		
		
		String attr = "attributes";
		String constraintRule = "configurationRule";
		String version = "version";
		String cestamp="cestamp";
		String str_isModifiable="isModifiable";
    	String sLayoutAttr = PropertyUtil.getSchemaProperty(context,"attribute_LayoutData");
    
    	ENOXJsonObjectBuilder propertyJsonObjectBuilder= new ENOXJsonObjectBuilder();
    	
    	StringList sVersionelectionList=new StringList();
    	sVersionelectionList.add("id");
    	sVersionelectionList.add("name");
    	sVersionelectionList.add("type");
    	sVersionelectionList.add("revision");
    	sVersionelectionList.add("current");
    	sVersionelectionList.add("description");
    	
    	
    	Map mVersionData =inputSelectedRuleVerObject.getInfo(context, sVersionelectionList);
    	
    	String sName= (String) mVersionData.get("name");
    	
    	String sVerionId = (String) mVersionData.get("id");
    	
    	String sType = (String) mVersionData.get("type");
    	
    	String sRevision = (String) mVersionData.get("revision");
    	
    	String sState = (String) mVersionData.get("current");
    	
    	String mDescription = (String) mVersionData.get("description");
    	
    	propertyJsonObjectBuilder.add(cestamp, "0000");
    	propertyJsonObjectBuilder.add("id",sVerionId);
    	propertyJsonObjectBuilder.add("type",sType);
    	propertyJsonObjectBuilder.add("name", sName);
    	propertyJsonObjectBuilder.add("revision",sRevision);
    	propertyJsonObjectBuilder.add("state",sState);
    	propertyJsonObjectBuilder.add("description",mDescription);
    	propertyJsonObjectBuilder.add(str_isModifiable, isModifiable);
    	
    	GovernanceModelerCommon governanceModelerCom= new GovernanceModelerCommon();
    	JsonObjectBuilder attrObj =governanceModelerCom.createAttributeArrayJson(context,inputSelectedRuleVerObject.getAttributeMap(context));
    	
    	// Layout Data is read from the attribute map fetched with the flag true, under the schema
    	// name of the LayoutData attribute, and added on top of the generic attribute JSON.
    	attrObj.add("Layout Data", (String) inputSelectedRuleVerObject.getAttributeMap(context, true).get(sLayoutAttr));
		
    	propertyJsonObjectBuilder.add(attr,attrObj.build());
		 String sMathExpr=inputSelectedRuleVerObject.getExpression(context);
		 // A rule without an expression has no Mathematical Expression key.
		 if(null !=sMathExpr){
			 propertyJsonObjectBuilder.add("Mathematical Expression",sMathExpr);
		 }
		 retrunValues.add(version,"0.0.9");
		 retrunValues.add(constraintRule,propertyJsonObjectBuilder);
		return retrunValues;
	}
	
	/**
	 * Copies every non-Obsolete rule of the source product's model, read with the source product's
	 * filter binary, onto targetProdId. Each copy's Title is then prefixed with strTitle and a
	 * space, so "Copy" and "R1" give "Copy R1".
	 */
	public void cloneCfgRule(Context context, String srcProdId, String targetProdId, String strTitle) throws Exception {
		
		Product srcProduct = new Product(srcProdId);
		// targetModelId holds the model of the source product; the copies are attached to
		// targetProdId by copyCfgRules.
		String targetModelId = srcProduct.getModelId(context);
		String modelFilterExpression = dspflUtils.getProductFilterBinary(context,srcProdId);
		Model model=new Model(targetModelId);
		String[] sIRGBusSelect = new String[] {SELECT_PHYSICAL_ID, "id", "name", "current", "attribute[Title]" };
		MapList mlConstraints = model.getCfgRules(context,new StringList(sIRGBusSelect), new StringList(), modelFilterExpression);
		StringList releasedRule=new StringList();
	    for (Iterator iterator = mlConstraints.iterator(); iterator.hasNext(); ){
	    	Map<?, ?> mClsDataMap	=	(Map<?, ?>) iterator.next();
	    	// The state is compared case-insensitively with the literal "Obsolete".
	    	if(!((String)mClsDataMap.get("current")).equalsIgnoreCase("Obsolete")){
	    		releasedRule.add((String)mClsDataMap.get("physicalid"));
	    	}	
	    	
	    }
		String[] arrValueList = new String[releasedRule.size()];
		String[] strRelIds = null;
		arrValueList = (String[]) releasedRule.toArray(arrValueList);
		// With no rule to copy, copyCfgRules is not called.
		if(arrValueList!=null && arrValueList.length>0){
			String[] strNewRuleIds = new Product().copyCfgRules(context,arrValueList,strRelIds,targetProdId,true);

			if(strNewRuleIds != null && strNewRuleIds.length>0){
				for(int i=0;i<strNewRuleIds.length;i++){
					// Null entries in the returned ids are skipped.
					if(strNewRuleIds[i]!=null){
						DomainObject domRule = new DomainObject(strNewRuleIds[i]);
						String strNewTitle = strTitle+" "+domRule.getAttributeValue(context, "Title");
						domRule.setAttributeValue(context, "Title", strNewTitle);
					}
				}
			}
		}
    }
	
	/**
	 * Adds the rules to the product, telling Product.addCfgRules whether the product is the last
	 * revision; the id is first resolved to the object id through getInfo("id") before that check.
	 */
	@Override
	public void addCfgRules(Context context, String prdctId, String[] rulesIds) throws Exception {
		
		boolean isLatestRevision = DomainObject.newInstance(context, DomainObject.newInstance(context, prdctId).getInfo(context, "id")).isLastRevision(context);
		
		new Product(prdctId).addCfgRules(context, rulesIds,isLatestRevision);
	}
	/**
	 * Reads the MQL expression PublicCfgRuleEnabled: false when it does not exist, otherwise its
	 * trimmed value parsed with Boolean.parseBoolean, so only "true" in any case gives true. The
	 * existence check runs before the try and its errors pass through unchanged; errors while
	 * reading the value become ENOXException 400 with the translated service error and the cause's
	 * message.
	 */
	@Override
	public boolean isCfgRulePublic(Context context) throws Exception {
		boolean isPublicExists = false;
		String sPublicExprValue ="";
		
		String cmd = MqlUtil.mqlCommand(context, "list expression $1", new String[] {"PublicCfgRuleEnabled"});
		
		try {
		
			// Only a non-empty listing other than "null" counts as an existing expression.
			if(cmd!=null && !"null".equalsIgnoreCase(cmd) && !"".equalsIgnoreCase(cmd)){
				sPublicExprValue = MqlUtil.mqlCommand(context, "list expression $1 select value dump",new String[] {"PublicCfgRuleEnabled"});
				isPublicExists = Boolean.parseBoolean(sPublicExprValue.trim());
			}
			return isPublicExists;
		}
		catch (Exception e) {
		
			String sServicename = dspflUtils.dspflResourceHandler.getTranslation(context,"XPortfolio.ServiceFailed.Error", new String[0]);
			
			sServicename = sServicename +" "+e.getMessage();
			
			throw new ENOXException(400, sServicename);
			
	}
}
	
	
	/**
	 * Creates or updates the MQL expression PublicCfgRuleEnabled with inputValue while running as
	 * the user agent person. The existence check uses the caller's own context before the push,
	 * and the context is popped in finally only if the push succeeded. Failures become
	 * ENOXException 400; the return value is a fixed message.
	 */
	@Override
	public String setCfgRulePublic(Context context, String inputValue) throws Exception {
		
		String cmd = MqlUtil.mqlCommand(context, "list expression $1", new String[] {"PublicCfgRuleEnabled"});
		boolean isContextPushed = false;
		
		try {
			
				// From here on, MQL commands run as the user agent person.
				ContextUtil.pushContext(context,PropertyUtil.getSchemaProperty(context,"person_UserAgent"),"","");
				isContextPushed = true;
			
				if(cmd!=null && !"null".equalsIgnoreCase(cmd) && !"".equalsIgnoreCase(cmd)){
					// An existing expression is modified; otherwise it is added with the given
					// value.
					MqlUtil.mqlCommand(context, "mod expression $1 value  $2", new String[] {"PublicCfgRuleEnabled",inputValue});

				}
				else{
					MqlUtil.mqlCommand(context, "add expression $1  value $2 ", new String[] {"PublicCfgRuleEnabled",inputValue});

				}
				return "CfgRule are public";
			
			}
			catch (Exception e) {
				
				String sServicename = dspflUtils.dspflResourceHandler.getTranslation(context,"XPortfolio.ServiceFailed.Error", new String[0]);
				
				sServicename = sServicename +" "+e.getMessage();
				
				throw new ENOXException(400, sServicename);
				
		}
		finally {
			if(isContextPushed){
				ContextUtil.popContext(context);
			}
		}
	}
	
	/**
	 * Returns the model version using the rule whose originated date is latest. Each date is
	 * turned into a seconds value by ENOXERCRS and the versions are ranked by it; two versions
	 * with the same value share a key and the later one wins. A version whose date cannot be read
	 * is skipped after its stack trace is printed; with none readable, the final get throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public String getMVIdFromRule(Context context, String ruleId) throws Exception {
		Set <String> ruleIds = new HashSet<String>();
		ruleIds.add(ruleId);
		try {
			Product product = new Product();
			// Maps each rule id to the set of model versions using it; only the entry for ruleId
			// is read.
			Map modelVersionFromQuery = product.getListOfModelVersionsFromRules(context, ruleIds);
			Set <String> modelVersionSet = (Set<String>)modelVersionFromQuery.get(ruleId);
			Map<String,String> modIdDate = new HashMap<String, String>();
			List<BigInteger> datelList = new ArrayList<>();
			String epSeconds = null;
			for( String modId : modelVersionSet ){
				try {
					product.setId(modId);
					String originated = product.getInfo(context, "originated");
					ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
					epSeconds = (String) new ENOXERCRS().getFormattedValue(xcontext, modId, "seconds", originated);
					modIdDate.put(epSeconds, modId);
					datelList.add(new BigInteger(epSeconds));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			Collections.sort(datelList);
			// Largest seconds value after the ascending sort; its string form is the key into
			// modIdDate.
			return modIdDate.get(datelList.get(datelList.size()-1).toString());
		}
		catch(Exception e) {
			throw e;
		}
	}

	
	/**
	 * Returns {totalItems: 1, member: [rule], nlsLabel} for one rule of the product. The rule must
	 * be among the product's rules, matched ignoring case, or ENOXException 400 is thrown. Its
	 * JSON comes from constructRuleInfoJSON with a dictionary from getCfgDictionary, and
	 * bAttributes adds its customer attributes.
	 */
	@Override
    public JsonObject getRuleDetails(Context context,String productId,String ruleId,boolean bAttributes) throws Exception{
    	_xLogger.trace("Entering  getRuleDetails , modelVersionId = "+productId + " , sRuleId = "+ruleId);
    	JsonObjectBuilder joResponse =dspflUtils.jsonFactory.createObjectBuilder();
    	JsonArrayBuilder joTotalItems = dspflUtils.jsonFactory.createArrayBuilder();
		Product product = new Product(productId);
		boolean flag=false;
		StringList busSelect =dspflUtils.getRuleBusSelects(context);
		
		// All rules of the product are scanned to confirm allocation before the chosen rule is
		// read.
		MapList mlRules = product.getCfgRules(context, null, null, null);
		Map<String,Map<String,String>> mOverallDict = getCfgDictionary(context,productId,SELECT_LOGICAL_ID);
		Iterator itr = mlRules.iterator();
    	while(itr.hasNext()){
    		Map<?,?> valMap = (Map<?,?>) itr.next();
    		String rulId = (String)valMap.get(SELECT_PHYSICAL_ID);
    		if(rulId.equalsIgnoreCase(ruleId)){
    			flag=true;
    			ConfigurationRule cfgRule  = new ConfigurationRule(ruleId);
         		Map info = cfgRule.getInfo(context,busSelect);
         		JsonObjectBuilder rul = constructRuleInfoJSON(context,productId,info,mOverallDict);
         		if(rul!=null){
         			if(bAttributes){
         				
         				List classInterfaces = dspflUtils.getClassInterfaces(context,"Configuration Rule","class");
         				rul.add("customerAttributes", dspflUtils.getCustomerAttributes(context,(String)info.get(SELECT_PHYSICAL_ID),classInterfaces));
         			}
         			JsonObject json = rul.build();
         			_xLogger.trace("Rule Details = "+json);
         			joTotalItems.add(json);
         			joResponse.add("totalItems", 1);
         			joResponse.add("member", joTotalItems);
         			joResponse.add("nlsLabel", dspflUtils.getNlsLabel(context, "dsmvpfl:ConfigurationRuleBaseMask"));
         		}else{
         			throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.TypeIdMismatch",new String[]{ruleId,"Configuration Rule"}));
         		}
    		}
    		
    	}
    	// Reached when no rule of the product matched.
    	if(!flag){
    		throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NotAllocatedToModelVersion",new String[]{ruleId,productId}));
    	}
	
		_xLogger.trace("Exit  getRuleDetails");
		return joResponse.build();
    }
	/**
	 * Builds the detail JSON for each listed rule in order; totalItems counts the rules added, and
	 * a dictionary is built when none is passed. With bAttributes, customer attribute values from
	 * allCustAttr for that id are first written with setDetails and then read back into the entry.
	 */
	@Override
    public JsonObject getListRuleDetails(Context context,String productId,List<String> ruleIds,Map<String,Map<String,String>> dict,Map<String,Map<String,Object>> allCustAttr,boolean bAttributes) throws Exception{
    	_xLogger.trace("Entering  getRuleDetails , modelVersionId = "+productId + " , sRuleId = "+ruleIds);
    	JsonObjectBuilder joResponse =dspflUtils.jsonFactory.createObjectBuilder();
    	JsonArrayBuilder joTotalItems = dspflUtils.jsonFactory.createArrayBuilder();

		int counter=0;
		try{
			StringList busSelect =dspflUtils.getRuleBusSelects(context);
			if(ENOXMiscTools.isObjectNullOrEmpty(dict)){
				dict = getCfgDictionary(context,productId,SELECT_LOGICAL_ID);
			}
			// No allocation check happens here; the ids are used as given.
			for(String ruleId : ruleIds){
				ConfigurationRule cfgRule  = new ConfigurationRule(ruleId);
        		Map info = cfgRule.getInfo(context,busSelect);
        		JsonObjectBuilder rul = constructRuleInfoJSON(context,productId,info,dict);
        		if(bAttributes){
        			if(!ENOXMiscTools.isObjectNullOrEmpty(allCustAttr.get(ruleId))){
						cfgRule.setDetails(context, allCustAttr.get(ruleId));
        			}
        			rul.add("customerAttributes", dspflUtils.getCustomerAttributes(context, ruleId,dspflUtils.getClassInterfaces(context, "Configuration Rule", "class")));
        		}
        		if(rul!=null){
        			++counter;
        			JsonObject json = rul.build();
        			_xLogger.trace("Rule Details = "+json);
        			joTotalItems.add(json);
        		}
			}
			 // The caught exception is rethrown unchanged, so only the success path reaches these
			 // keys.
			 joResponse.add("totalItems", counter);
	         joResponse.add("member", joTotalItems);
	         joResponse.add("nlsLabel", dspflUtils.getNlsLabel(context, "dsmvpfl:ConfigurationRuleBaseMask"));
	    	 
    	}catch(Exception e){
    		throw e;
		}
		_xLogger.trace("Exit  getRuleDetails");
		return joResponse.build();
    }
	/**
	 * Pages through the model's rules read with the product's filter binary: i is the start index,
	 * at most i+100 rules are fetched and entries from i onward are returned. For i = 200 up to
	 * 300 rules are read and entries 200 to 299 returned. When i is at or past the end, totalItems
	 * is 0; the cast to short wraps for i above 32667.
	 */
	@Override
    public JsonObject getAllRuleDetails(Context context,String productId,int i,boolean bAttributes) throws Exception{
    	_xLogger.trace("Entering  getAllRuleDetails , modelVersionId = "+productId);
    	JsonObjectBuilder joResponse =dspflUtils.jsonFactory.createObjectBuilder();
    	JsonArrayBuilder joTotalItems = dspflUtils.jsonFactory.createArrayBuilder();
    	List classInterfaces =null;
		Product product = new Product(productId);
		String sModelId = product.getModelId(context);
		_xLogger.trace("Model Id = "+sModelId);
		String sModelFilterExpression = dspflUtils.getProductFilterBinary(context, productId);
		StringList busSelect =dspflUtils.getRuleBusSelects(context);
		short limit = (short)(i+100);
		if(bAttributes){	
			classInterfaces = dspflUtils.getClassInterfaces(context,"Configuration Rule","class");
		}
		// Rules are read one level down along Configuration Rules with the rule selects from
		// dspflUtils, passing limit as the count limit.
		MapList allRules = new DomainObject(sModelId).getRelatedObjects(context, PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationRules"), "*", busSelect, null, false, true, (short)1, null, null, limit, true, false, (short) 1000, null, null, null, "", sModelFilterExpression, (short) 0);
		_xLogger.trace("All CfgRules = "+allRules);
    	int counter=0;
		Map<String,Map<String,String>> dict = getCfgDictionary(context,productId,SELECT_LOGICAL_ID);
    	// Entries before the start index are fetched but skipped.
    	if(i<allRules.size()){
	    	for(int j=i;j<allRules.size();j++){
	    		Map valMap = (Map)allRules.get(j);
	    			JsonObjectBuilder rul = constructRuleInfoJSON(context,productId,valMap,dict);
              
                   if(bAttributes){
                        rul.add("customerAttributes", dspflUtils.getCustomerAttributes(context,(String)valMap.get(SELECT_PHYSICAL_ID),classInterfaces));
                   }
	    			if(rul!=null){
	    				++counter;
	    				_xLogger.trace("Rule ["+counter+"] = "+rul);
	    				joTotalItems.add(rul); 
	    			}
       	}
    	}
	    	 joResponse.add("totalItems", counter);
	         joResponse.add("member", joTotalItems.build());
	         joResponse.add("nlsLabel", dspflUtils.getNlsLabel(context, "dsmvpfl:ConfigurationRuleBaseMask")); 
		_xLogger.trace("Exit  getAllRuleDetails");
		return joResponse.build();
    }
/**
 * Updates one rule of the product and returns its details. Order: allocation check, shared-rule
 * check, Title, customer attributes gathered, description, then the definition. ruleCriteria and
 * ruleDefinition must come together, and the rule's own Expression Type picks the matrix or
 * Boolean path, which validates, builds layout data and expression and writes them through
 * cloneAndUpdateSharedRuleInJson.
 */
@Override
    public JsonObject modifyRuleDetails(Context context,String productId,String ruleId,boolean bCustomerAttributes,JsonObject payload) throws Exception{
		String sAttr_ExpressionType = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType") + "]";
		List int_returnList = new ArrayList();
		Map cfgDict = null;
		boolean isXModel=false;
		// A userAgent of "xmodel" allows shared rules to be modified.
		if(payload.containsKey("userAgent") && payload.getString("userAgent").equalsIgnoreCase("xmodel")){
			isXModel=true;
		}
		StringList relSelectList= new StringList(sAttr_ExpressionType);
		relSelectList.add("to[Configuration Rules].physicalid");
		ConfigurationRule rule = new ConfigurationRule(ruleId);
		
		Map map = rule.getInfo(context,relSelectList);
		String sExpressionType = (String)map.get(sAttr_ExpressionType);
		// Physical id of the object holding this rule through Configuration Rules; it alone is
		// passed to isRuleShared.
		String prdctId =(String)map.get("to[Configuration Rules].physicalid");
		Product product = new Product(productId);
		MapList mlCfgRules = product.getCfgRules(context, new StringList("physicalid"), null, null);
		Iterator itr = mlCfgRules.iterator();
		boolean ruleAllcated=false;
    	while(itr.hasNext()){
    		Map<?,?> valMap = (Map<?,?>) itr.next();
    		String rulId = (String)valMap.get(SELECT_PHYSICAL_ID);
    		// Case-insensitive match against the product's rules; an unallocated rule is rejected
    		// with 400 before anything is written.
    		if(rulId.equalsIgnoreCase(ruleId)){
    			ruleAllcated=true;
    			break;
    		}
    	}
    	if(!ruleAllcated){
    		throw new ENOXException(400,dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NotAllocatedToModelVersion",new String[]{ruleId,productId}));
    	}
		List prdctIds = new ArrayList();
		prdctIds.add(prdctId);
		Map inAttributes = new HashMap<>();
		
		if(isXModel==false && product.isRuleShared(context, prdctIds)){
			throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Modify.SharedRule", new String[0]));
		}
			if(payload.containsKey("title")){
				inAttributes.put("Title", payload.getString("title"));
				rule.setAttributeValues(context, inAttributes);
			}
			Map mpCustomerAttributes = new HashMap<>();
			Map dClientAtteDetails = new HashMap<>();
			// Customer attributes are only flattened into a name-to-string map here;
			// getListRuleDetails writes them with setDetails at the end.
			if(bCustomerAttributes && payload.containsKey("customerAttributes")){
				JsonObject jCustomerAttributes = payload.getJsonObject("customerAttributes");
				ENOXContext xcontext = ENOXContextManager.getContextManager().getXContext(context);
				HashMap mpDBAttributes = new HashMap();
				HashMap mpDBExtension = new HashMap();
				JsonObjectBuilder joServicePayload = dspflUtils.jsonFactory.createObjectBuilder();
			    joServicePayload.add("customerAttributes", jCustomerAttributes);
				// Converts the customerAttributes payload into database attribute maps split per
				// extension; only the extension maps are used below.
				ENOXERAttributeDictionary.convertPayloadToDBAttributesMap(xcontext,"dspfl:ConfigurationRule","Configuration Rule",joServicePayload.build(),mpDBAttributes,mpDBExtension);
				// attributes of all extensions are collected in the same map
				for(Iterator itrExt = mpDBExtension.keySet().iterator();itrExt.hasNext();){
					String sExtensionName = (String)itrExt.next();
					for(Iterator itr1 = ((Map) mpDBExtension.get(sExtensionName)).entrySet().iterator();itr1.hasNext();){
						java.util.Map.Entry entry =  (java.util.Map.Entry)itr1.next();
						dClientAtteDetails.put(((String)entry.getKey()),entry.getValue().toString());
					}
				}
				// Keyed by the id as it was before any definition update.
				mpCustomerAttributes.put(ruleId, dClientAtteDetails);
			}
			if(payload.containsKey("description")){
				rule.setDescription(context, payload.getString("description"));
			}
			// Exactly one of the two keys is an error. With neither, the definition stays
			// unchanged and cfgDict stays null, so getListRuleDetails builds its own dictionary.
			if(payload.containsKey("ruleCriteria") && !payload.containsKey("ruleDefinition")){
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Modify.RuleDef.AttributeRequired", new String[0]));
			}
			else if(payload.containsKey("ruleDefinition") && !payload.containsKey("ruleCriteria")){
				throw new Exception(dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Modify.RuleDef.AttributeRequired", new String[0]));
			}
			else if(payload.containsKey("ruleCriteria") && payload.containsKey("ruleDefinition")){
					// Type checks run first, and the dictionary is built only after
					// validateMRInput passes.
					if("Matrix".equalsIgnoreCase(sExpressionType)){
						JsonValue jVRuleCriteria = payload.get("ruleCriteria");
						JsonValue jVRuleDefinition = payload.get("ruleDefinition");
						dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleCriteria, JsonValue.ValueType.OBJECT, "ruleCriteria");
						dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleDefinition, JsonValue.ValueType.OBJECT, "ruleDefinition");
						JsonObject criteria = (JsonObject) jVRuleCriteria;
						JsonValue jVRuleConditions = (JsonValue) ((JsonObject) jVRuleDefinition).get("conditions");
						dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleConditions, JsonValue.ValueType.ARRAY, "conditions");
						JsonArray conditions = (JsonArray)jVRuleConditions;
						CfgRuleExpressionBuilder builder = new CfgRuleExpressionBuilder();
						validateMRInput(context, criteria, conditions);
						cfgDict = getCfgDictionary(context,productId,SELECT_PHYSICAL_ID);
						builder.isAllCriteriaAllocated(context, jVRuleCriteria, cfgDict);
						JsonObject layoutData = builder.constructLayoutDataMR(context, criteria, conditions, cfgDict);
						String sOverallMathExpression = builder.constructMathematicalExpressionMR(criteria, conditions,cfgDict);
						JsonObjectBuilder objBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						JsonObjectBuilder objBuilderAttr = dspflUtils.jsonFactory.createObjectBuilder();
						objBuilderAttr.add(LayoutData, layoutData);
						objBuilder.add("attributes",objBuilderAttr);
						objBuilder.add("mathematicalExpression",sOverallMathExpression);
						JsonObjectBuilder oConstRuleBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						// Matrix statements are sent as version "2.0", Boolean ones as "1.0.1".
						oConstRuleBuilder.add("version","2.0");
						oConstRuleBuilder.add("configurationRule",objBuilder);
						String statement = oConstRuleBuilder.build().toString();
						String returnValue = product.cloneAndUpdateSharedRuleInJson(context, ruleId, statement);
						JsonObject objReturned = (dspflUtils.stringToJsonObject(returnValue)).getJsonObject("details");
						String strReturnedPhysicalID =objReturned.getString("id");
						// The returned id may carry a prefix; everything through the first colon
						// is dropped, so "pid:XYZ" becomes "XYZ".
						if(strReturnedPhysicalID.indexOf(":")>-1){
							int num = strReturnedPhysicalID.indexOf(":");
							strReturnedPhysicalID = strReturnedPhysicalID.substring(num+1);
						}
						// The id from cloneAndUpdateSharedRuleInJson is the one read back for the
						// response.
						ruleId = strReturnedPhysicalID;
					}else if("Boolean".equalsIgnoreCase(sExpressionType)){
						JsonObject criteria = payload.getJsonObject("ruleCriteria");
						JsonObject definition = payload.getJsonObject("ruleDefinition");
						JsonValue jVRuleCriteria = (JsonValue) criteria;
						JsonValue jVRuleDefinition = (JsonValue) definition;
						dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleCriteria, JsonValue.ValueType.OBJECT, "ruleCriteria");
						dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleDefinition, JsonValue.ValueType.OBJECT, "ruleDefinition");
						JsonValue jVcriteria = (JsonValue) criteria.get("criteria");
						dspflUtils.jsonValueIsNullAndTypeCheck(context, jVcriteria, JsonValue.ValueType.ARRAY, "criteria");
						// expression is read without a null check; a missing key makes getString
						// throw NullPointerException.
						String expression = definition.getString("expression");
						cfgDict = getCfgDictionary(context,productId,SELECT_PHYSICAL_ID);
						CfgRuleExpressionBuilder builder = new CfgRuleExpressionBuilder();
						validateERInput(context, expression, cfgDict);
						if(jVcriteria != null ){
							builder.isAllCriteriaAllocated(context, jVcriteria, cfgDict);
						}
						JsonObject json = builder.constructLayoutDataAndMathExpression(context, expression, cfgDict);
						JsonObjectBuilder ruleBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						ruleBuilder.add(LayoutData, json.get("layoutData"));
						JsonObjectBuilder objBuilderAttr = dspflUtils.jsonFactory.createObjectBuilder();
						objBuilderAttr.add("attributes",ruleBuilder);
						objBuilderAttr.add("mathematicalExpression",json.get("mathematicalExpression"));
						JsonObjectBuilder oConstRuleBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						oConstRuleBuilder.add("version","1.0.1");
						oConstRuleBuilder.add("configurationRule",objBuilderAttr);
						String statement = oConstRuleBuilder.build().toString();
						String returnValue = product.cloneAndUpdateSharedRuleInJson(context, ruleId, statement);
						JsonObject objReturned = (dspflUtils.stringToJsonObject(returnValue)).getJsonObject("details");
						String strReturnedPhysicalID =objReturned.getString("id");
						if(strReturnedPhysicalID.indexOf(":")>-1){
							int num = strReturnedPhysicalID.indexOf(":");
							strReturnedPhysicalID = strReturnedPhysicalID.substring(num+1);
						}
						ruleId = strReturnedPhysicalID;
					}else{
						throw new Exception( dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Rule.TypeNotValid", new String[0]));
					} 
			}
		
		int_returnList.add(ruleId);
		// The final read goes through getListRuleDetails, which also applies the gathered customer
		// attributes.
		return getListRuleDetails(context,productId,int_returnList,cfgDict,mpCustomerAttributes,bCustomerAttributes);
	}

	/**
	 * Maps one rule's info map to its API JSON, with fixed type dspfl:ConfigurationRule, source
	 * from the context's mcsUrl or empty, and a relativePath from product and rule ids. Matrix
	 * rules get ruleCriteria from builder.formatLayoutDataMR and ruleDefinition from
	 * formatExpressionFromLayoutDataMR. Boolean rules get criteria from formatLayoutDataER and an
	 * expression rebuilt from the compiled expression, empty when there is none; other expression
	 * types get no ruleType, ruleCriteria or ruleDefinition.
	 */
	private JsonObjectBuilder constructRuleInfoJSON(Context context,String productId,Map<String, ?> ruleInfo,Map<String,Map<String,String>> dictionary) throws Exception{
		JsonObjectBuilder criteriaBldr = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder definitionBldr = dspflUtils.jsonFactory.createObjectBuilder();
		String expression = "";
		String sLayoutAttr = PropertyUtil.getSchemaProperty(context,"attribute_LayoutData");
		String sExpressionTypeAttr = PropertyUtil.getSchemaProperty(context,"attribute_ExpressionType");
		String sCompiledExpressionAttr = PropertyUtil.getSchemaProperty(context,"attribute_CompiledExpression");
		String sTitleAttr = PropertyUtil.getSchemaProperty(context,"attribute_Title");
		String LAYOUT_DATA = "attribute[" + sLayoutAttr + "]";
		String EXPRESSION_TYPE = "attribute[" + sExpressionTypeAttr + "]";
		String COMPILED_EXPRESSION = "attribute[" + sCompiledExpressionAttr + "]";
		String TITLE = "attribute[" + sTitleAttr + "]";
		String mcsUrl = context.getCustomData("mcsUrl");
		String sExpressionType = (String) ruleInfo.get(EXPRESSION_TYPE);
		// Organization and collabspace names are replaced by their titles.
		String organization = dspflUtils.getOrganizationTitlefromName(context,(String) ruleInfo.get("organization"));
		String collabspace = dspflUtils.getCollabspaceTitlefromName(context,(String) ruleInfo.get("project"));
		CfgRuleExpressionBuilder builder = new CfgRuleExpressionBuilder();
		JsonObjectBuilder rul = dspflUtils.jsonFactory.createObjectBuilder();
		String physicalId = (String) ruleInfo.get(SELECT_PHYSICAL_ID);
		String layoutData = (String) ruleInfo.get(LAYOUT_DATA);
		String compiledExpression = (String) ruleInfo.get(COMPILED_EXPRESSION);
		rul.add("name", (String) ruleInfo.get("name"));
		rul.add("title", (String) ruleInfo.get(TITLE));
		rul.add("description", (String) ruleInfo.get("description"));
		rul.add("identifier", physicalId);
		String sType = "dspfl:ConfigurationRule";
		// For product P and rule R the path is
		// /resources/v1/modeler/dspfl/dspfl:ModelVersion/P/dspfl:ConfigurationRule/R.
		String relativePath = "/resources/v1/modeler/dspfl/dspfl:ModelVersion/" + productId + "/dspfl:ConfigurationRule/" + physicalId;
		rul.add("type", sType);
		rul.add("source", ENOXMiscTools.isNullOrEmpty(mcsUrl) ? "" : mcsUrl);
		rul.add("relativePath", relativePath);
		rul.add("modified", (String) ruleInfo.get("modified"));
		rul.add("created", (String) ruleInfo.get("originated"));
		rul.add("state", (String) ruleInfo.get("current"));
		rul.add("owner", (String) ruleInfo.get("owner"));
		rul.add("organization", organization);
		rul.add("collabspace", collabspace);
		if("Matrix".equalsIgnoreCase(sExpressionType)){
			JsonObjectBuilder ruleCriteria = builder.formatLayoutDataMR(context, layoutData, dictionary);
			rul.add("ruleDefinition", formatExpressionFromLayoutDataMR(context, layoutData, dictionary));
			rul.add("ruleCriteria", ruleCriteria);
			rul.add("ruleType", "Matrix");
		}else if("Boolean".equalsIgnoreCase(sExpressionType)){
			JsonArrayBuilder criteria = builder.formatLayoutDataER(context, layoutData, dictionary);
			// Without a compiled expression the definition carries an empty expression string.
			if(!ENOXMiscTools.isNullOrEmpty(compiledExpression)){
				expression = builder.formatExpressionER(context, compiledExpression, dictionary);
			}
			definitionBldr.add("expression", expression);
			rul.add("ruleDefinition", definitionBldr);
			criteriaBldr.add("criteria", criteria);
			rul.add("ruleCriteria", criteriaBldr);
			rul.add("ruleType", "Expression");
		}
		return rul;
	}

	/**
	 * Returns one flat map in which each feature and option is registered under two keys and each
	 * variant parameter under its physical and logical ids. sKeyType appears only in the trace;
	 * the content does not depend on it.
	 */
	@Override
	public Map<String, Map<String, String>> getCfgDictionary(Context context,String productId,String sKeyType) throws Exception{
		_xLogger.trace("Entering getCfgDictionary, modelVersionId =  "+productId+" sKeyType "+sKeyType);
		Map mpCfgDictionary = new HashMap<>();
		Map<?, ?> mfeatureSelectsMap=ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);
		String sModelFilterExpression = dspflUtils.getProductFilterBinary(context, productId);
		try{
			Product product = new Product(productId);
			// The feature structure is read with the product's filter binary, so the dictionary
			// follows that filter.
			MapList mlFeatureStructure = product.getCfgFeatureStructure(context,(StringList)mfeatureSelectsMap.get("busSelects"),(StringList)mfeatureSelectsMap.get("relSelects"),sModelFilterExpression,(short) 0,true);
			for(Iterator itr = mlFeatureStructure.iterator();itr.hasNext();){
				Map mFeatureStructure = (Map) itr.next();
				// the same feature map is registered under its physical and logical id
				Map mFeatureByPhysicalId = (Map) mFeatureStructure.get("Feature");
				Map mFeatureByLogicalId = (Map) mFeatureStructure.get("Feature");
				MapList mlOptions = (MapList) mFeatureStructure.get("Options");
				StringBuilder physicalChildren = new StringBuilder();
				StringBuilder logicalChildren = new StringBuilder();
				String featurePhysicalId = (String) mFeatureByPhysicalId.get(SELECT_PHYSICAL_ID);
				String featureLogicalId = (String) mFeatureByLogicalId.get(SELECT_LOGICAL_ID);
				for(Object option : mlOptions){
					Map mOptionByPhysicalId = (Map) option;
					// Each option map is registered under the option's physical id and under its
					// connection's logical id; both names are the same map, so parent ends as the
					// feature's logical id.
					Map mOptionByLogicalId = (Map) option;
					String optionPhysicalId = (String) mOptionByPhysicalId.get(SELECT_PHYSICAL_ID);
					String optionLogicalId = (String) mOptionByLogicalId.get(SELECT_REL_LOGICAL_ID);
					// The first option starts each list and later ones are preceded by a comma.
					if(physicalChildren.length() == 0){
						physicalChildren.append(optionPhysicalId);
						logicalChildren.append(optionLogicalId);
					}else{
						physicalChildren.append(",");
						physicalChildren.append(optionPhysicalId);
						logicalChildren.append(",");
						logicalChildren.append(optionLogicalId);
					}
					mOptionByPhysicalId.put("parent", featurePhysicalId);
					mOptionByLogicalId.put("parent", featureLogicalId);
					mpCfgDictionary.put(optionPhysicalId, mOptionByPhysicalId);
					mpCfgDictionary.put(optionLogicalId, mOptionByLogicalId);
				}
				// Both feature names refer to one map, so the second put wins: children ends as
				// the options' connection logical ids joined by commas, such as "L1,L2".
				mFeatureByPhysicalId.put("children", physicalChildren.toString());
				mFeatureByLogicalId.put("children", logicalChildren.toString());
				mpCfgDictionary.put(featurePhysicalId, mFeatureByPhysicalId);
				mpCfgDictionary.put(featureLogicalId, mFeatureByLogicalId);
			}
			Map modelDetails = product.getModelDetails(context, null);
			Model model = new Model((String) modelDetails.get("id"));
			StringList vpSelects = new StringList("type");
			vpSelects.add("name");
			vpSelects.add("physicalid");
			vpSelects.add("logicalid");
			vpSelects.add("attribute[Display Name]");
			vpSelects.add("interface");
			// Variant parameters of the model, read with the same filter, are added after the
			// features.
			for(Object variantParameter : model.getVariantParameters(context, vpSelects, null, "", "", sModelFilterExpression)){
				String sInterface = "";
				try{
					// interface comes back either as one String or as a StringList, which makes
					// the String cast throw; in the list case the first entry starting with "VP_"
					// is taken.
					sInterface = (String) ((Map) variantParameter).get("interface");
				}catch(ClassCastException e){
					StringList interfaces = (StringList) ((Map) variantParameter).get("interface");
					for(int i = 0; sInterface.isEmpty() && i < interfaces.size(); i++){
						String each = (String) interfaces.get(i);
						if(each.startsWith("VP_")){
							sInterface = each;
						}
					}
				}
				Map mVariantParameter = (Map) variantParameter;
				mVariantParameter.remove("interface");
				if(!sInterface.isEmpty()){
					// dimension is the interface name without its first three characters, so
					// "VP_Length" gives "Length".
					mVariantParameter.put("dimension", sInterface.substring(3, sInterface.length()));
				}
				String vpPhysicalId = (String) mVariantParameter.get("physicalid");
				// The parameter's values are merged into the same map before it is registered.
				mVariantParameter.putAll(new VariantParameter(vpPhysicalId).getValues(context));
				mpCfgDictionary.put(vpPhysicalId, mVariantParameter);
				mpCfgDictionary.put((String) mVariantParameter.get("logicalid"), mVariantParameter);
			}
			_xLogger.trace("mpCfgDictionary =  "+mpCfgDictionary);
		}catch(Exception e){
			// Any failure is rethrown as a plain Exception carrying only the message.
			throw new Exception(e.getMessage());
		}
		_xLogger.trace("Exit getCfgDictionary");
		return mpCfgDictionary;
	}
	
	/**
	 * Rejects a matrix payload with ENOXException 400 unless it is well formed. Criteria must be
	 * objects with a string identifier, a string type and an array of values or options whose
	 * object entries have a unique string identifier and string type. Constrained criteria must be
	 * dspfl:Variant with values or dspfl:VariabilityGroup with options, and no value may be both
	 * driving and constrained. Each condition row needs one driving value per driving criterion,
	 * known constrained ids and a valid status.
	 */
	public void validateMRInput(Context context,JsonObject layoutData,JsonArray rules) throws Exception{
		_xLogger.trace("Validating CfgMatrixRule input, LayoutData = "+layoutData+", Rule Conditions = "+rules);

		JsonArray drivingCriteria = layoutData.getJsonArray("drivingCriteria");
		JsonArray constrainedCriteria = layoutData.getJsonArray("constrainedCriteria");
		ArrayList<String> drivingIds = new ArrayList<String>();
		ArrayList<String> constrainedIds = new ArrayList<String>();
		int drivingCount = drivingCriteria.size();
		String message="";
		// Counts Default, Not Available and Selected cells over all rows; more than 20000 is
		// rejected at the end.
		int unUsableCount = 0;
		//Validating drivingCriteria Json.
		if(drivingCount>0){
			for(Iterator <?>itr = drivingCriteria.iterator();itr.hasNext();){ 
				JsonValue jValdCriteria = (JsonValue) itr.next() ;
				if(JsonValue.ValueType.OBJECT == jValdCriteria.getValueType()){
					JsonObject eachDriving =  (JsonObject) jValdCriteria;
					JsonValue jVId = (JsonValue) eachDriving.get("identifier");
					JsonValue jVType = (JsonValue) eachDriving.get("type");
					JsonValue jVValues = (JsonValue) eachDriving.get("values");
					JsonValue jVOptions = (JsonValue) eachDriving.get("options");
					String strId = "";
					JsonValue jVeachOption;
					if(jVId == null){
						message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"identifier"});
						throw new ENOXException(400, message);
					}else if(JsonValue.ValueType.STRING == jVId.getValueType()){
						strId = ((JsonString) jVId).getString();
						if(jVType == null){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"identifier",strId});
							throw new ENOXException(400,  message);
						}else if(JsonValue.ValueType.STRING != jVType.getValueType()){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKeyForId",new String[]{"type",strId});
							throw new ENOXException(400,  message);
						}
						// values is used when both values and options are present.
						JsonValue jValValuesOrJOptions = null;
						if(jVValues != null){
							jValValuesOrJOptions = jVValues;
						}else if(jVOptions != null){
							jValValuesOrJOptions = jVOptions;
						}
						if(jValValuesOrJOptions == null){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"values",strId});
							throw new ENOXException(400,  message);
						}else if(JsonValue.ValueType.ARRAY == jValValuesOrJOptions.getValueType()){
							for(Iterator<?> itrchild = ((JsonArray) jValValuesOrJOptions).iterator();itrchild.hasNext();){   
								jVeachOption = (JsonValue) itrchild.next() ;
								// Entries that are not objects are passed over without error.
								if(JsonValue.ValueType.OBJECT == jVeachOption.getValueType()){
									JsonObject eachOption = (JsonObject) jVeachOption;
									String optionId = "";
									JsonValue jVOptionId = eachOption.get("identifier");
									JsonValue jVOptionType = eachOption.get("type");
									
									if(jVOptionId == null){
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"identifier"});
										throw new ENOXException(400,  message);
									}else if(JsonValue.ValueType.STRING == jVOptionId.getValueType()){
										optionId = ((JsonString) jVOptionId).getString();
										// A value id may appear only once across all driving
										// criteria.
										if(drivingIds.contains(optionId)){
											message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Validate.MultipleUse",new String[]{optionId});
											throw new ENOXException(400,  message);
										}else{
											drivingIds.add(optionId);
										}
										if(jVOptionType == null){
											message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"type",optionId});
											throw new ENOXException(400, message);
										}else if(JsonValue.ValueType.STRING != jVOptionType.getValueType()){
											message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKeyForId",new String[]{"type",optionId});
											throw new ENOXException(400,  message);
										}
									}else{
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"identifier"});
										throw new ENOXException(400,  message);
									}
								}
							}
						}else{
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKeyForId",new String[]{"values",strId});
							throw new ENOXException(400,  message);
						}
					}else{
						message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"identifier"});
						throw new ENOXException(400,  message);
					}
				}else{
					message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"drivingCriteria"});
					throw new ENOXException(400,  message);
				}
			}
		}
		//Validating constrainedCriteria Json.
		if(!constrainedCriteria.isEmpty()){
			for(Iterator<?> itr = constrainedCriteria.iterator();itr.hasNext();){
				JsonValue jValeach = (JsonValue) itr.next() ;
				if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){
					JsonObject eachConstrained =  (JsonObject)jValeach;
					JsonValue jVId = (JsonValue) eachConstrained.get("identifier");
					JsonValue jVType = (JsonValue) eachConstrained.get("type");
					JsonValue jVValues = (JsonValue) eachConstrained.get("values");
					JsonValue jVOptions = (JsonValue) eachConstrained.get("options");
					String strId = "";
					String strType = "";
					JsonValue jVeachOption;
					if(jVId == null){
						message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"identifier"});
						throw new ENOXException(400,  message);
					}else if(JsonValue.ValueType.STRING == jVId.getValueType()){
						strId = ((JsonString) jVId).getString();
						if(jVType == null){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"type",strId});
							throw new ENOXException(400,  message);
						}else if(JsonValue.ValueType.STRING == jVType.getValueType()){
							strType = ((JsonString) jVType).getString();
							if(!"dspfl:Variant".equalsIgnoreCase(strType) && !"dspfl:VariabilityGroup".equalsIgnoreCase(strType)){
								message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidDrivingCriteria",new String[]{strId,strType});
								throw new ENOXException(400, message);
							}
						}else{
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKeyForId",new String[]{"type",strId});
							throw new ENOXException(400,  message);
						}
						// Together these checks guarantee that jValeachValues below is not null.
						if("dspfl:Variant".equalsIgnoreCase(strType) && jVValues == null){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"values",strId});
							throw new ENOXException(400,  message);
						}else if("dspfl:VariabilityGroup".equalsIgnoreCase(strType) && jVOptions == null){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"options",strId});
							throw new ENOXException(400,  message);
						}
						JsonValue jValeachValues = null;
						if(jVValues != null){
							jValeachValues = jVValues;
						}else if(jVOptions != null){
							jValeachValues = jVOptions;
						}
						if(JsonValue.ValueType.ARRAY == jValeachValues.getValueType()){
							for(Iterator<?> itrconst = ((JsonArray) jValeachValues).iterator();itrconst.hasNext();){   
								jVeachOption = (JsonValue) itrconst.next() ;
								if(JsonValue.ValueType.OBJECT == jVeachOption.getValueType()){
									JsonObject eachOption = (JsonObject) jVeachOption;
									String optionId = "";
									JsonValue jVOptionId = eachOption.get("identifier");
									JsonValue jVOptionType = eachOption.get("type");
									if(jVOptionId == null){
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"identifier"});
										throw new ENOXException(400, message);
									}else if(JsonValue.ValueType.STRING == jVOptionId.getValueType()){
										optionId = ((JsonString) jVOptionId).getString();
										if(constrainedIds.contains(optionId)){
											message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Validate.MultipleUse",new String[]{optionId});
											throw new ENOXException(400, message);
										}else{
											constrainedIds.add(optionId);
										}
										if(jVOptionType == null){
											message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKeyForId",new String[]{"type",optionId});
											throw new ENOXException(400,  message);
										}else if(JsonValue.ValueType.STRING != jVOptionType.getValueType()){
											message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKeyForId",new String[]{"type",optionId});
											throw new ENOXException(400, message);
										}
									}else{
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"identifier"});
										throw new ENOXException(400, message);
									}
								}
							}
						}else{
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKeyForId",new String[]{"values/options",strId});
							throw new ENOXException(400,  message);
						}
					}else{
						message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"identifier"});
						throw new ENOXException(400,  message);
					}
				}else{
					message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"constrainedCriteria"});
					throw new ENOXException(400,  message);
				}
			}
		}
		//Validating driving values and constrained values one time more after having value of drivingId and constrainedId
		for(String s : drivingIds){
			if(constrainedIds.contains(s)){
				message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Validate.DrivingConstraintBoth",new String[]{s});
				throw new ENOXException(400, message);
			}
		}
		//Validating the rule for each row.
		for(Iterator<?> itr = ((JsonArray)rules).iterator();itr.hasNext();){
			JsonValue jValueach = (JsonValue) itr.next() ;
			if(JsonValue.ValueType.OBJECT == jValueach.getValueType()){
				JsonObject eachRule = (JsonObject)jValueach;
				JsonValue jVDriving = (JsonValue) eachRule.get("driving");
				JsonValue jValConsts = (JsonValue) eachRule.get("constrained");
				if(jVDriving == null){
					message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"driving"});
					throw new ENOXException(400,  message);
				}
				if(jValConsts == null){
					message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"constrained"});
					throw new ENOXException(400,  message);
				}
				if(JsonValue.ValueType.ARRAY == jVDriving.getValueType()){
					JsonArray driving = (JsonArray) jVDriving;
					String drivingString;
					// drivingCount is the number of driving criteria, not of driving values: with
					// two criteria every row's driving array holds exactly two ids. A non-string
					// entry fails with ClassCastException.
					if(driving.size() == drivingCount){
						for(Iterator<?> itrchild = driving.iterator();itrchild.hasNext();){    
							jValueach = (JsonValue) itrchild.next() ;
							drivingString = ((JsonString) jValueach).getString();
							if(!drivingIds.contains(drivingString)){
								message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.MissingInLayoutData",new String[]{drivingString});
								throw new ENOXException(400,  message);
							}
						}
						if(JsonValue.ValueType.ARRAY == jValConsts.getValueType()){
							for(Iterator<?> itrchild = ((JsonArray) jValConsts).iterator();itrchild.hasNext();){   
								JsonValue jValeachConst= (JsonValue) itrchild.next() ;
								if(JsonValue.ValueType.OBJECT == jValeachConst.getValueType()){
									JsonObject eachConst = (JsonObject)jValeachConst;
									JsonValue jVOptId = (JsonValue) eachConst.get("identifier");
									JsonValue jVOptStatus = (JsonValue)eachConst.get("status");
									if(jVOptId == null){
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"identifier"});
										throw new ENOXException(400,  message);
									}
									else if(jVOptStatus == null){
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.NoMappingKey",new String[]{"status"});
										throw new ENOXException(400,  message);
									}
									String constId = ((JsonString)jVOptId).getString();
									if(!constrainedIds.contains(constId)){
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.MissingInLayoutData",new String[]{constId});
										throw new ENOXException(400,  message);
									}
									// Status is compared ignoring case; Available cells are
									// accepted but not counted.
									String jValueConst = ((JsonString)jVOptStatus).getString();
									
									if(!("Available".equalsIgnoreCase(jValueConst) || "Default".equalsIgnoreCase(jValueConst) || "Not Available".equalsIgnoreCase(jValueConst) || "Selected".equalsIgnoreCase(jValueConst))){
										message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidCellSelectionStatus",new String[]{jValueConst});
										throw new ENOXException(400,  message);
									}else if("Default".equalsIgnoreCase(jValueConst) || "Not Available".equalsIgnoreCase(jValueConst) || "Selected".equalsIgnoreCase(jValueConst)){
										unUsableCount++;
									}
								}else{
									message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatDuringIteration",new String[]{"constrained"});
									throw new ENOXException(400,  message);
								}
							}
						} else{
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"constrained"});
							throw new ENOXException(400,  message);
						}
					}else{
						message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.IncorrectNumberOfDrivingIds",new String[]{String.valueOf(drivingCount)});
						throw new ENOXException(400,  message);
					}
				}else{
					message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"driving"});
					throw new ENOXException(400,  message);
				}
			}else{
				message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidFormatKey",new String[]{"expression"});
				throw new ENOXException(400,  message);
			}
		}
		// The cap applies to the total of non-Available cells across all rows, not to the number
		// of rows.
		int maxNoXRowsAllowed=20000;

		if(unUsableCount > maxNoXRowsAllowed){
			message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Rule.Create.MR.Limit",new String[]{String.valueOf(maxNoXRowsAllowed),String.valueOf(unUsableCount)});
			throw new ENOXException(400,  message);
		}
		_xLogger.trace("Exit Validating CfgMatrixRule Input");
	}
	/**
	 * Checks a Boolean expression token by token: parentheses and the operators NOT, AND, OR,
	 * IMPLY and EQUIVALENT are counted, and every other token must be a key of the dictionary.
	 * Only the counts of opening and closing parentheses are compared, not their order. More than
	 * 4000 operators is rejected. For example "( A AND B )" counts one of each.
	 */
	public void validateERInput(Context context,String ruleExpression,Map<String,Map<String,String>> dictionary) throws Exception{

		_xLogger.trace("Enter Validating CfgExpressionRule Input, sExpression = "+ruleExpression);
		_xLogger.trace("Dictionary= "+dictionary);
		String message = "";
		int closingParentheses = 0;
		int openingParentheses = 0;
		int operatorCount=0;
		// Tokens split on runs of whitespace, so "(A" is one token and must itself be a dictionary
		// key. An empty expression, or one starting with whitespace, gives an empty first token
		// and the token loop is skipped.
		String tokens[] = ruleExpression.split("\\s+");
		if(tokens.length  >= 1 && !"".equals(tokens[0])){
			for(int i =0 ;i<tokens.length;i++){
				String each = tokens[i];
					switch (each) {
					case "(": 
						openingParentheses++;
						break;
					case ")": closingParentheses++;
						break;
					case "NOT":
						operatorCount++;
						break;
					case "AND":
						operatorCount++;
						break;
					case "OR":
						operatorCount++;
						break;
					case "IMPLY":
						operatorCount++;
						break;
					case "EQUIVALENT":
						operatorCount++;
						break;
					default:
						// Anything that is not an operator or parenthesis and not in the
						// dictionary is rejected with the token in the message.
						if(dictionary.get(each)==null){
							message = dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.InvalidOperatorOrCriteria",new String[]{each});
							throw new ENOXException(400,  message);
						}
						break;
					}
			}
		}
		if(openingParentheses != closingParentheses){
			message =  dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.CfgRule.Validate.Parentheses", new String[0]);
			throw new ENOXException(400,  message);
		}
		int operatorLimit=4000;
		if(operatorCount>operatorLimit){
			message =  dspflUtils.dspflResourceHandler.getTranslation(context, "dspfl.Error.Rule.Create.ER.Limit",new String[]{String.valueOf(operatorLimit),String.valueOf(operatorCount)});
			throw new ENOXException(400,  message);
		}
		_xLogger.trace("Exit Validating CfgExpressionRule Input");
	}

	/**
	 * Creates a matrix or expression rule on the product's model using the caller's dictionary.
	 * The chosen path validates the payload, passes the criteria to isAllCriteriaAllocated, builds
	 * layout data and a mathematical expression and stores them under attribute keys. The common
	 * fields, a range effectivity on this product and version 1.0.1 are then added, and
	 * Model.constructJSONForNewConfigurationRule creates the rule and returns its JSON.
	 */
	@Override
	public JsonObject createConfigurationRule(Context context, String productId, String ruleType,
			JsonObject payload,Map<String, Map<String, String>> dictionary) throws Exception {
		_xLogger.trace("Entering CfgRule create : "+ruleType+" modelVersionId = "+productId+" jsonAttributes = "+payload);
		String rltchSlctnType = PropertyUtil.getSchemaProperty(context,"attribute_LayoutData");
		String rIDMtchngTypePlcy = PropertyUtil.getSchemaProperty(context,"attribute_ExpressionType");
		String dIDRuleType =  PropertyUtil.getSchemaProperty(context,"type_ConfigurationRule");
		// Whitespace is stripped from the schema names before they serve as JSON keys, so a name
		// with spaces becomes one word.
		rIDMtchngTypePlcy = rIDMtchngTypePlcy.replaceAll("\\s","");
		rltchSlctnType = rltchSlctnType.replaceAll("\\s","");
		dIDRuleType = dIDRuleType.replaceAll("\\s","");
		JsonObjectBuilder inputObj = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder effJson = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder relcfrJsonFrRest = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder attrJson = dspflUtils.jsonFactory.createObjectBuilder();
		JsonObjectBuilder ConstraintJsonFrRest = dspflUtils.jsonFactory.createObjectBuilder();
		String sOverallMathExpression = "";
		try{
			if(ruleType.equalsIgnoreCase("Matrix")){
				JsonValue jVRuleCriteria = (JsonValue) payload.get("ruleCriteria");
				JsonValue jVRuleDefinition = (JsonValue) payload.get("ruleDefinition");
				dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleCriteria, JsonValue.ValueType.OBJECT, "ruleCriteria");
				dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleDefinition, JsonValue.ValueType.OBJECT, "ruleDefinition");
				JsonObject _criteria = (JsonObject) jVRuleCriteria;
				JsonValue jVRuleConditions = (JsonValue) ((JsonObject) jVRuleDefinition).get("conditions");
				dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleConditions, JsonValue.ValueType.ARRAY, "conditions");
				JsonArray _conditions = (JsonArray) jVRuleConditions;
				CfgRuleExpressionBuilder builder = new CfgRuleExpressionBuilder();
				validateMRInput(context, _criteria, _conditions);
				builder.isAllCriteriaAllocated(context, jVRuleCriteria, dictionary);
				JsonObject layoutData = builder.constructLayoutDataMR(context, _criteria, _conditions, dictionary);
				// A matrix without conditions is stored with an empty mathematical expression.
				if(_conditions.size()>0){
					sOverallMathExpression= builder.constructMathematicalExpressionMR(_criteria, _conditions,dictionary);
				}
				attrJson.add(rIDMtchngTypePlcy, "Matrix");
				attrJson.add(rltchSlctnType, layoutData);
				ConstraintJsonFrRest.add("mathematicalExpression", sOverallMathExpression);
			}else if(ruleType.equalsIgnoreCase("Expression")){
				// getJsonObject returns null for a missing key, which the checks below report; a
				// value that is not an object fails here with ClassCastException.
				JsonObject criteria = payload.getJsonObject("ruleCriteria");
				JsonObject definition = payload.getJsonObject("ruleDefinition");
				
				dspflUtils.jsonValueIsNullAndTypeCheck(context, criteria, JsonValue.ValueType.OBJECT, "ruleCriteria");
				dspflUtils.jsonValueIsNullAndTypeCheck(context, definition, JsonValue.ValueType.OBJECT, "ruleDefinition");
				JsonValue jVRuleCriteria = (JsonValue) criteria.get("criteria");
				dspflUtils.jsonValueIsNullAndTypeCheck(context, jVRuleCriteria, JsonValue.ValueType.ARRAY, "criteria");
				String expression = definition.getString("expression");
				CfgRuleExpressionBuilder builder = new CfgRuleExpressionBuilder();
				validateERInput(context, expression,  dictionary);
				builder.isAllCriteriaAllocated(context, jVRuleCriteria,dictionary);
				JsonObject json = builder.constructLayoutDataAndMathExpression(context, expression, dictionary);
				attrJson.add(rIDMtchngTypePlcy, "Boolean");
				attrJson.add(rltchSlctnType, json.getJsonObject("layoutData"));
				ConstraintJsonFrRest.add("mathematicalExpression", json.getString("mathematicalExpression"));
			}
			
			
			// Reached for any ruleType; one that is neither Matrix nor Expression carries no
			// expression type, layout data or mathematical expression.
			String objectPhysicalId  = (String)new Product(productId).getModelDetails(context, null).get("physicalid");
			Model model=new Model(objectPhysicalId);
			
			// The effectivity input names the product with the pid: prefix and is sent as a range.
			inputObj.add("id","pid:"+productId);
			inputObj.add("isRange", "true");
			effJson.add("input", inputObj);
			effJson.add("type", "ProductRevision");
			
			attrJson.add("Title", (payload.containsKey("title"))? payload.getString("title") : "");
	        ConstraintJsonFrRest .add(ATTRIBUTE_STRING,attrJson);	
			ConstraintJsonFrRest .add("revision", "-");
			ConstraintJsonFrRest .add("name", (payload.containsKey("name"))? payload.getString("name") : "");
			ConstraintJsonFrRest .add("description",(payload.containsKey("description"))? payload.getString("description") : "");	
			// Policy and type are both set to the Configuration Rule type name with spaces
			// removed.
			ConstraintJsonFrRest .add("policy",dIDRuleType);
			ConstraintJsonFrRest .add("type", dIDRuleType);	
			ConstraintJsonFrRest .add("effectivity", effJson);
			
			relcfrJsonFrRest.add("configurationRule",ConstraintJsonFrRest);
			
			relcfrJsonFrRest.add("version", "1.0.1");
			String sCfgRuleToBeCreated = relcfrJsonFrRest.build().toString();
			
			_xLogger.trace("sCfgRuleToBeCreated = "+sCfgRuleToBeCreated);
			JsonObject newlyCreatedCfgRule=model.constructJSONForNewConfigurationRule(context, sCfgRuleToBeCreated).build();	
			
			_xLogger.trace("Newly created CfgRule = "+newlyCreatedCfgRule);
			_xLogger.trace("Exit CfgRule create");
			return newlyCreatedCfgRule;	
		}
		catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Turns stored matrix layout data back into {"conditions": [{driving: [...], constrained:
	 * [{identifier, status}]}]} with ids mapped to physical ids through the dictionary. Cells
	 * marked D, N and S become Default, Not Available and Selected; any other mark, such as A, is
	 * left out. Rows with equal driving lists merge into one condition, ordered by HashMap
	 * iteration rather than row order, and empty layout data gives an empty object.
	 */
	public JsonObjectBuilder formatExpressionFromLayoutDataMR(Context context,String layoutData,Map<String,Map<String,String>> dictionary) throws FrameworkException {
		_xLogger.trace("Enter CfgMatrixRule's Expression from layout formatting ");
		_xLogger.trace("Dictionary = "+dictionary);
		JsonObjectBuilder constraint = dspflUtils.jsonFactory.createObjectBuilder();
		JsonArrayBuilder conditionsBldr = dspflUtils.jsonFactory.createArrayBuilder();
		if(!ENOXMiscTools.isNullOrEmpty(layoutData))
		{
			JsonObject layoutDataTemp = GovernanceModelerCommon.getJsonObjectFromJsonString(layoutData);
			// Any version other than "1.0.1" is read in the newer layout, where states holds one
			// string per driving row and one character per constrained value.
			if(!"1.0.1".equals(layoutDataTemp.getString("version"))){
				_xLogger.trace("New Matrix Rule Format, layoutData = "+layoutDataTemp);
				JsonArray drivingCV = layoutDataTemp.getJsonArray("drivingCombinationValues");
				JsonArray constrainedCV = layoutDataTemp.getJsonArray("constrainedValues");
				JsonArray states = layoutDataTemp.getJsonArray("states");
				Map<ArrayList<String>,JsonArrayBuilder> data = new HashMap<ArrayList<String>, JsonArrayBuilder>();
				JsonObjectBuilder conditionb = dspflUtils.jsonFactory.createObjectBuilder();
				for(int index=0;index<drivingCV.size();index++){
					ArrayList<String> criteria = new ArrayList<String>();
					JsonObject element = drivingCV.getJsonObject(index);
					Iterator<String> keys =element.keySet().iterator();
					while(keys.hasNext()){
						String key = keys.next();
				    	JsonObject rule = element.getJsonObject(key);
				    	// Driving values missing from the dictionary are left out of the driving
				    	// list.
				    	if(Objects.nonNull(dictionary.get(rule.getString("variantValue")))){
				    		criteria.add((String)dictionary.get(rule.getString("variantValue")).get("physicalid"));
				    	}
					}
					for(int i=0;i<constrainedCV.size();i++){
						JsonObject eachConstrained = constrainedCV.getJsonObject(i);
                        // Constrained values missing from the dictionary are skipped entirely.
                        if(Objects.nonNull(dictionary.get(eachConstrained.getString("id")))){
                        	String cId = dictionary.get(eachConstrained.getString("id")).get("physicalid");
                        	// An empty states array treats every cell as 'A', so no constrained
                        	// entries are produced.
                        	char state = states.isEmpty() ? 'A' : states.getString(index).toCharArray()[i];
                        	String status = "";
                        	JsonObjectBuilder subBuilder = dspflUtils.jsonFactory.createObjectBuilder();
                        	switch(state){
								case 'D' : status = "Default";
													subBuilder.add("identifier", cId);
													subBuilder.add("status", status);
													// A row whose driving list equals one seen before
													// appends to the same builder, which is how
													// conditions merge.
													if(data.containsKey(criteria)){
														JsonArrayBuilder builder = data.get(criteria);
														builder.add(subBuilder);
														data.put(criteria, builder);
													}else{
														JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
														builder.add(subBuilder);
														data.put(criteria, builder);
													}
								break;
								case 'N' : status = "Not Available";
													 subBuilder.add("identifier", cId);
													 subBuilder.add("status", status);
													 if(data.containsKey(criteria)){
															JsonArrayBuilder builder = data.get(criteria);
															builder.add(subBuilder);
															data.put(criteria, builder);
														}else{
															JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
															builder.add(subBuilder);
															data.put(criteria, builder);
														}
								break;
								case 'S' : status = "Selected";
													subBuilder.add("identifier", cId);
													subBuilder.add("status", status);
													if(data.containsKey(criteria)){
														JsonArrayBuilder builder = data.get(criteria);
														builder.add(subBuilder);
														data.put(criteria, builder);
													}else{
														JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
														builder.add(subBuilder);
														data.put(criteria, builder);
													}
								break;
								default:
									break;
							
							}
						}
					}
				}
				JsonArrayBuilder criteriaBldr;
				// With no D, N or S cell at all, conditions is an empty array.
				if(!data.isEmpty()){
					for(Iterator<ArrayList<String>> itr = data.keySet().iterator();itr.hasNext();){
						conditionb = dspflUtils.jsonFactory.createObjectBuilder();
						criteriaBldr = dspflUtils.jsonFactory.createArrayBuilder();
						ArrayList<String> criteria = itr.next();
						for(String Id : criteria){
							criteriaBldr.add(Id);
						}
						conditionb.add("driving", criteriaBldr);
						conditionb.add("constrained", data.get(criteria));
						conditionsBldr.add(conditionb);
					}
				}
				constraint.add("conditions",conditionsBldr);
			}else{
				_xLogger.trace("Legacy Matrix Rule Format, layoutData = "+layoutDataTemp);
				JsonArray drivingCriteria = layoutDataTemp.getJsonArray("drivingCombinations");
				JsonArray constrainedCriteria = layoutDataTemp.getJsonArray("constrainedCombinations");
				String states = layoutDataTemp.getString("states");
				Map<ArrayList<String>,JsonArrayBuilder> data = new HashMap<ArrayList<String>, JsonArrayBuilder>();
				ArrayList<String> drivings;
				// the states string holds the cells of all constrained values one after the other
				int counterValues = 0;
				// With two constrained values and three driving combinations, characters 0 to 2 of
				// states belong to the first constrained value and 3 to 5 to the second.
				for(int cCounter=0;cCounter<constrainedCriteria.size();cCounter++){
					JsonObject constrained = constrainedCriteria.getJsonObject(cCounter);
					JsonArray constValuesArr = constrained.getJsonArray("combinationOptions");
					String constrainedLogicalId = constValuesArr.getJsonObject(0).getString("id");
					String cId = "";
					// A constrained id missing from the dictionary still yields entries, with an
					// empty identifier.
					if(Objects.nonNull(dictionary.get(constrainedLogicalId))){
					cId = dictionary.get(constrainedLogicalId).get("physicalid");
					}
					char[] arr = states.toCharArray();
					String status = "";
					for(int drCounter=0;drCounter<drivingCriteria.size();drCounter++){
						drivings = new ArrayList<String>();
						JsonObject driving = drivingCriteria.getJsonObject(drCounter);
						JsonArray drivingCombinations = driving.getJsonArray("combinationOptions");
						for(int k = 0;k<drivingCombinations.size();k++){
							JsonObject combination = drivingCombinations.getJsonObject(k);
							String id = combination.getString("id");
							if(Objects.nonNull(dictionary.get(id))){
							drivings.add((String)dictionary.get(id).get("physicalid"));
							}
						}
						// counterValues advances once per cell across all constrained values, so
						// states needs constrained times driving characters.
						char state = arr[counterValues];
						JsonObjectBuilder subBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						switch (state) {
						case 'D':
							status = "Default";
							subBuilder.add("identifier", cId);
							subBuilder.add("status", status);
							if(data.containsKey(drivings)){
								JsonArrayBuilder builder = data.get(drivings);
								builder.add(subBuilder);
								data.put(drivings, builder);
							}else{
								JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
								builder.add(subBuilder);
								data.put(drivings, builder);
							}
							break;
						case 'N':
							status = "Not Available";
							subBuilder.add("identifier", cId);
							subBuilder.add("status", status);
							if(data.containsKey(drivings)){
							JsonArrayBuilder builder = data.get(drivings);
							builder.add(subBuilder);
							data.put(drivings, builder);
							}else{
							JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
							builder.add(subBuilder);
							data.put(drivings, builder);
							}
							break;
						case 'S':
							status = "Selected";
							subBuilder.add("identifier", cId);
							subBuilder.add("status", status);
							if(data.containsKey(drivings)){
							JsonArrayBuilder builder = data.get(drivings);	
							builder.add(subBuilder);
							data.put(drivings, builder);
							}else{
							JsonArrayBuilder builder = dspflUtils.jsonFactory.createArrayBuilder();
							builder.add(subBuilder);
							data.put(drivings, builder);
							}
							break;
						default:
						}
						counterValues++;
					}
				}
				JsonArrayBuilder builder;
				if(!data.isEmpty()){
					// Each merged driving list becomes one condition with its gathered constrained
					// entries.
					for(Iterator<ArrayList<String>> itr = data.keySet().iterator();itr.hasNext();){
						drivings = itr.next();
						JsonObjectBuilder subBuilder = dspflUtils.jsonFactory.createObjectBuilder();
						builder = dspflUtils.jsonFactory.createArrayBuilder();
						for(String name : drivings){
							builder.add(name);
						}
						subBuilder.add("driving", builder);
						subBuilder.add("constrained", data.get(drivings));
						conditionsBldr.add(subBuilder);
					}
				}
				constraint.add("conditions",conditionsBldr);
			}	
		}
		_xLogger.trace("Formatted MR definition = "+constraint);
		_xLogger.trace("Exit CfgMatrixRule's definition formatting ");
		return constraint;	
	}
	/**
	 * Copies the rules within the same product and, when the payload title is non-empty,
	 * overwrites each copy's Title with it; unlike cloneCfgRule nothing is prefixed. A payload
	 * without title fails in getString with NullPointerException.
	 */
	@Override
	public String[] copyConfigurationRule(Context context,String sProductId,String[]ruleIds,JsonObject payload) throws Exception 
	{
		  Map<String,String> mapTypeCriterias= new HashMap();
		  String title = payload.getString("title");
		  // Source and target product are the same, so the copies stay on sProductId.
		  String[] strNewRuleIds = new Product(sProductId).copyCfgRules(context,ruleIds,null,sProductId,true);
		  for(String newObjectId : Arrays.asList(strNewRuleIds))
		  {
			   	  DomainObject domOb = new DomainObject(newObjectId);
				  if((null != title && !title.isEmpty())) 
				  {
					  mapTypeCriterias.put("Title", title);
					  domOb.setAttributeValues(context, mapTypeCriterias);
				  }
		  }
	    return strNewRuleIds;
	}
	
	/**
	 * Builds a node tree for one side of a matrix rule, chosen by typeCriteria: node 0 is the
	 * rule, each criterion a child of the rule, and each of its values or options a child of that
	 * criterion. Criteria and children come from the rule's LayoutData in the 1.0.1, 2.0 or 3.0
	 * layout, looked up in dspflUtils.getCfgDictionary. Without LayoutData the result is an empty
	 * object; an unknown version or typeCriteria gives only the root node.
	 */
	@Override
	public JsonObject getRuleCriteriaForCompare(Context context,String nativeID,String productID,String typeCriteria) throws  Exception{
		_xLogger.trace("getRuleCritriaForCompare(), sRuleId = "+nativeID+" , modelVersionId = "+productID+" , typeCriteria = "+typeCriteria);
		JsonObjectBuilder ruleInfo = dspflUtils.jsonFactory.createObjectBuilder();

		String var =  PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
		String Variant =  PropertyUtil.getSchemaProperty(context,"type_Variant");
		String VariantVal =  PropertyUtil.getSchemaProperty(context,"type_VariantValue");
		String VarOption =  PropertyUtil.getSchemaProperty(context,"type_VariabilityOption");

		// Type lists include each base type and its subtypes, for the icon choice below.
		StringList variantTypes = dspflUtils.getChildrenTypes(context, Variant);
		variantTypes.add(Variant) ;

		StringList varGRPTypes = dspflUtils.getChildrenTypes(context, var);
		varGRPTypes.add(var) ;

		StringList variantValueTypes = dspflUtils.getChildrenTypes(context, VariantVal);
		variantValueTypes.add(VariantVal) ;

		StringList optionTypes = dspflUtils.getChildrenTypes(context, VarOption);
		optionTypes.add(VarOption) ;
		

		String layoutData =  PropertyUtil.getSchemaProperty(context,"attribute_LayoutData");
		String title=PropertyUtil.getSchemaProperty(context,"attribute_Title");


		
		String LAYOUT_DATA = "attribute[" + layoutData + "]";
		String TITLE = "attribute[" + title + "]";
			
		StringList busSelect = new StringList();
		busSelect.add(SELECT_PHYSICAL_ID);
		busSelect.add(DomainConstants.SELECT_TYPE);
		busSelect.add(DomainConstants.SELECT_NAME);
		busSelect.add(DomainConstants.SELECT_REVISION);
		busSelect.add(DomainConstants.SELECT_ORIGINATED);
		busSelect.add(DomainConstants.SELECT_OWNER);
		busSelect.add(DomainConstants.SELECT_MODIFIED);
		busSelect.add(TITLE);
		busSelect.add(LAYOUT_DATA);

		DomainObject rulObj = DomainObject.newInstance(context, nativeID);
		Map rulInfo =  rulObj.getInfo(context, busSelect);
		String layoutDatas = (String) rulObj.getAttributeMap(context, true).get(layoutData);
		dspflUtils dups =  new dspflUtils();
		// This dictionary comes from dspflUtils, not from getCfgDictionary of this class.
		Map dictionary = dups.getCfgDictionary(context,productID);
		List<Map> critrias = new ArrayList<>();
		if(!ENOXMiscTools.isNullOrEmpty(layoutDatas))
		{
			JsonObject layoutDatasTemp = GovernanceModelerCommon.getJsonObjectFromJsonString(layoutDatas);
			String version = layoutDatasTemp.getString("version");
			if("1.0.1".equals(version)){
				_xLogger.trace("Legacy Matrix Rule Format, layoutData = "+layoutDatasTemp);
				JsonArray drivingFeatures = layoutDatasTemp.getJsonArray("drivingFeatures");
				JsonArray constrainedFeatures = layoutDatasTemp.getJsonArray("constrainedFeatures");
				if(typeCriteria.equalsIgnoreCase("drivingCriteria")){
				for(Iterator<?> itr = drivingFeatures.iterator();itr.hasNext();){
						JsonValue jValeach = (JsonValue) itr.next();
							if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){
					JsonObject rule = (JsonObject) jValeach;
					String id = rule.getString("id");
					Map temp = (Map) dictionary.get(id);
					if (temp != null) {
						// In 1.0.1 every child listed in the criterion's comma-separated children
						// is shown, not only those used by the rule; entries missing from the
						// dictionary are skipped.
						List lldt = new ArrayList(Arrays.asList(((String) temp.get("children")).split(",")));
						List list = new ArrayList();
						for (Iterator iterator = lldt.iterator(); iterator.hasNext();) {
							String optID = (String) iterator.next();
							Map map = (Map) dictionary.get(optID);
							if (map != null) {
								list.add(map);
							}
						}
						// The dictionary entry itself is changed: children is replaced by the list
						// of child maps.
						temp.put("children",list);
						critrias.add(temp);
					}
						}
				}
				}else if(typeCriteria.equalsIgnoreCase("constrainedCriteria")){
					for(Iterator<?> itr = constrainedFeatures.iterator();itr.hasNext();){
						JsonValue jValeach = (JsonValue) itr.next();
						if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){
					JsonObject rule = (JsonObject) jValeach;
					String id = rule.getString("id");
					Map temp = (Map) dictionary.get(id);
					if (temp != null) {
						List lldt = new ArrayList(Arrays.asList(((String) temp.get("children")).split(",")));
						List list = new ArrayList();
						for (Iterator iterator = lldt.iterator(); iterator.hasNext();) {
							String optID = (String) iterator.next();
							Map map = (Map) dictionary.get(optID);
							if (map != null) {
								list.add(map);
							}
						}
						temp.put("children",list);
						critrias.add(temp);
					}
						}
				}
				}
			}else if("2.0".equals(version)){
				_xLogger.trace("New Matrix Rule Format, layoutData = "+layoutDatasTemp);
				JsonArray drivingCriteria = layoutDatasTemp.getJsonArray("drivingCriteria");
				JsonArray constrainedCriteria = layoutDatasTemp.getJsonArray("constrainedCriteria");
				Map<String,ArrayList<String>> varCriterias = new HashMap<String,ArrayList<String>>();
				if(typeCriteria.equalsIgnoreCase("drivingCriteria")){
					for(Iterator<?> itr = drivingCriteria.iterator();itr.hasNext();){
						JsonValue jValeach = (JsonValue) itr.next();
						if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){
					JsonObject rule = (JsonObject)jValeach;
					Map temp = (Map) dictionary.get(rule.getString("id"));
					// In 2.0 and 3.0 a driving criterion lists only its selectedValues.
					JsonArray items=rule.getJsonArray("selectedValues");
					List<Map> list = new ArrayList();
					if (temp != null) {
						for(Iterator itr1 = items.iterator();itr1.hasNext();){
							JsonValue selected = (JsonValue) itr1.next();
							String sId = ((JsonObject)selected).getString("id");
							Map optMap = (Map) dictionary.get(sId);
							if(optMap!=null){
								list.add(optMap);
							}
						}
						temp.put("children",list);
						critrias.add(temp);
					}
						}
				}
				}else if(typeCriteria.equalsIgnoreCase("constrainedCriteria")){
					for(Iterator<?> itr = constrainedCriteria.iterator();itr.hasNext();){
						JsonValue jValeach = (JsonValue) itr.next();
						if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){							
					JsonObject rule = (JsonObject) jValeach;
					JsonArray items=rule.getJsonArray("selectedValues");
					String type = rule.getString("type");
					// In 2.0 a constrained variant is keyed by its id with the variantValue of
					// each selected value, while options are grouped under their dictionary
					// parent, so several options of one group form one criterion.
					if("variant".equalsIgnoreCase(type)){
							String id = rule.getString("id");
							Map temp = (Map) dictionary.get(id);
							ArrayList<String> criteriaIds = new ArrayList<String>();
							if (temp != null) {
								for(Iterator itr1 = items.iterator();itr1.hasNext();){
									JsonValue selected = (JsonValue) itr1.next() ;
									criteriaIds.add(((JsonObject)selected).getString("variantValue"));
								}
								varCriterias.put(id, criteriaIds);
							}
					}else if("option".equalsIgnoreCase(type)){
						String id = rule.getString("id");
						Map temp = (Map) dictionary.get(id);
							if(temp!=null){
								String parent = (String)temp.get("parent");
								if((ArrayList<String>)varCriterias.get(parent)!=null){
									ArrayList<String> svle = (ArrayList<String>) varCriterias.get(parent);
									svle.add(id);
									varCriterias.put(parent, svle);
								}else{
									ArrayList<String> svle = new ArrayList<String>();
									svle.add(id);
									varCriterias.put(parent, svle);
								}
							}
					}
						}
				}
				// Grouped criteria come out in HashMap order; both branches attach the children
				// found in the dictionary.
				for(Iterator<Map.Entry<String,ArrayList<String>>> vorItr = varCriterias.entrySet().iterator();vorItr.hasNext();){
					Map.Entry<String,ArrayList<String>> criterionEntry = vorItr.next();
					Map temp = (Map) dictionary.get(criterionEntry.getKey());
					if(temp!=null){
						String type= (String)temp.get("type");
						List<Map> list = new ArrayList();
						if(Variant.equalsIgnoreCase(type)){
							for(Iterator crIds = criterionEntry.getValue().iterator();crIds.hasNext();)
							{
								String id = (String)crIds.next();
								Map optMap = (Map) dictionary.get(id);
								if(optMap!=null){
									list.add(optMap);
								}
							}
							temp.put("children",list);
							critrias.add(temp);
						}else{
						for(Iterator crIds = criterionEntry.getValue().iterator();crIds.hasNext();)
						{
							String id = (String)crIds.next();
							Map optMap = (Map) dictionary.get(id);
							if(optMap!=null){
								list.add(optMap);
							}
						}
						temp.put("children",list);
						critrias.add(temp);
						}
					}
				}
				}
			}else if("3.0".equals(version)){
				_xLogger.trace("New Matrix Rule Format, layoutData = "+layoutDatasTemp);
				JsonArray drivingCriteria = layoutDatasTemp.getJsonArray("drivingCriteria");
				JsonArray constrainedCriteria = layoutDatasTemp.getJsonArray("constrainedCriteria");
				Map<String,ArrayList<String>> varCriterias = new HashMap<String,ArrayList<String>>();
				if(typeCriteria.equalsIgnoreCase("drivingCriteria")){
					for(Iterator<?> itr = drivingCriteria.iterator();itr.hasNext();){
						JsonValue jValeach = (JsonValue) itr.next();
						if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){
					JsonObject rule = (JsonObject)jValeach;
					Map temp = (Map) dictionary.get(rule.getString("id"));
					JsonArray items=rule.getJsonArray("selectedValues");
					List<Map> list = new ArrayList();
					if (temp != null) {
						for(Iterator itr1 = items.iterator();itr1.hasNext();){
							JsonValue selected = (JsonValue) itr1.next();
							String sId = ((JsonObject)selected).getString("id");
							Map optMap = (Map) dictionary.get(sId);
							if(optMap!=null){
								list.add(optMap);
							}
						}
						temp.put("children",list);
						critrias.add(temp);
					}
					
						}
				}
				}else if(typeCriteria.equalsIgnoreCase("constrainedCriteria")){
					for(Iterator<?> itr = constrainedCriteria.iterator();itr.hasNext();){
						JsonValue jValeach = (JsonValue) itr.next();
						if(JsonValue.ValueType.OBJECT == jValeach.getValueType()){							
					JsonObject rule = (JsonObject) jValeach;
					JsonArray items=rule.getJsonArray("selectedValues");
					// In 3.0 each constrained criterion keeps the ids of its selectedValues.
					String id = rule.getString("id");
					Map temp = (Map) dictionary.get(id);
					ArrayList<String> criteriaIds = new ArrayList<String>();
					if (temp != null) {
						for(Iterator itr1 = items.iterator();itr1.hasNext();)
						{
							JsonValue selected = (JsonValue) itr1.next();
							criteriaIds.add(((JsonObject)selected).getString("id"));
						}
						varCriterias.put(id, criteriaIds);
					}
					
						}
				}
				for(Iterator<Map.Entry<String,ArrayList<String>>> vorItr = varCriterias.entrySet().iterator();vorItr.hasNext();){
					Map.Entry<String,ArrayList<String>> criterionEntry = vorItr.next();
					Map temp = (Map) dictionary.get(criterionEntry.getKey());
					if(temp!=null){
						String type= (String)temp.get("type");
						List<Map> list = new ArrayList();
						if(Variant.equalsIgnoreCase(type)){
							for(Iterator crIds = criterionEntry.getValue().iterator();crIds.hasNext();)
							{
								String id = (String)crIds.next();
								Map optMap = (Map) dictionary.get(id);
								if(optMap!=null){
									list.add(optMap);
								}
							}
							temp.put("children",list);
							critrias.add(temp);
						}else{
						for(Iterator crIds = criterionEntry.getValue().iterator();crIds.hasNext();)
						{
							String id = (String)crIds.next();
							Map optMap = (Map) dictionary.get(id);
							if(optMap!=null){
								list.add(optMap);
							}
						}
						temp.put("children",list);
						critrias.add(temp);
						}
					}
				}
					}
			}	

			JsonArrayBuilder links = dspflUtils.jsonFactory.createArrayBuilder();
			JsonArrayBuilder nodes = dspflUtils.jsonFactory.createArrayBuilder();
			JsonArrayBuilder occurrences = dspflUtils.jsonFactory.createArrayBuilder();
			// Node ids are given depth first: with two criteria having two children and one child,
			// the rule is 0, the first criterion 1 with children 2 and 3, the second 4 with child
			// 5; links run from 0 to 1, 1 to 2, 1 to 3, 0 to 4 and 4 to 5.
			int id = 0;
			int parent = 0;
			String physicalID = "";
			String rootNodeID = (String) rulInfo.get(SELECT_PHYSICAL_ID);
			JsonObjectBuilder nodeTemp = dspflUtils.jsonFactory.createObjectBuilder();

			nodeTemp.add("mod", (String) rulInfo.get(DomainConstants.SELECT_MODIFIED));
			nodeTemp.add(SELECT_PHYSICAL_ID, rootNodeID);

			String icon = "/snresources/images/icons/large/I_VariabilityRulesThumbnail.png";
			nodeTemp.add("icon", icon);
			nodeTemp.add("Title", (String) rulInfo.get(TITLE));

			JsonObjectBuilder nodeAttributes = dspflUtils.jsonFactory.createObjectBuilder();

			nodeAttributes.add("owner", (String) rulInfo.get("owner"));
			nodeAttributes.add("revision-physicalid", rootNodeID);
			nodeAttributes.add("name", (String) rulInfo.get(DomainConstants.SELECT_NAME));
			nodeAttributes.add("PLMReference.V_DerivedFrom", rootNodeID);
			nodeAttributes.add("isViewerSupported", false);
			nodeAttributes.add("locked", "FALSE");
			nodeAttributes.add("originated", (String) rulInfo.get(DomainConstants.SELECT_ORIGINATED));
			nodeAttributes.add("revision", (String) rulInfo.get(DomainConstants.SELECT_REVISION));

			nodeTemp.add("attributes", nodeAttributes);
			nodeTemp.add("type", (String) rulInfo.get(DomainConstants.SELECT_TYPE));
			nodeTemp.add("nodeid", id);
			nodes.add(nodeTemp);

			JsonObjectBuilder occurrencesTemp = dspflUtils.jsonFactory.createObjectBuilder();
			occurrencesTemp.add("occurrenceid", id);
			// Each occurrence uses its node's id, once as a number and once as a string.
			occurrencesTemp.add("nodeid", String.valueOf(id));
			occurrences.add(occurrencesTemp);

			for (Iterator iterator = critrias.iterator(); iterator.hasNext();) {
				parent =0;
				id = id +1;
				Map rule = (Map) iterator.next();

				String currType = (String) rule.get(DomainConstants.SELECT_TYPE);
				physicalID = (String) rule.get(SELECT_PHYSICAL_ID);

				JsonObjectBuilder nodeTemp1 = dspflUtils.jsonFactory.createObjectBuilder();
				nodeTemp1.add("mod", (String) rule.get("modified"));
				nodeTemp1.add(SELECT_PHYSICAL_ID,physicalID );
				
		
				// Only variant and variability group types get an icon and a Title; other types
				// have neither.
				if(variantTypes.contains(currType)){
					icon = "/snresources/images/icons/small/I_TypeVariant.png";
					nodeTemp1.add("icon",icon);
					nodeTemp1.add("Title", (String) rule.get("attribute[Display Name]"));
				}else if(varGRPTypes.contains(currType)){
					icon = "/snresources/images/icons/small/I_TypeVariabilityGroup.png";
					nodeTemp1.add("icon",icon);
					nodeTemp1.add("Title", (String) rule.get("attribute[Display Name]"));
				}
				JsonObjectBuilder attributes1 = dspflUtils.jsonFactory.createObjectBuilder();
				attributes1.add("owner", (String) rule.get("owner"));
				attributes1.add("revision-physicalid", physicalID);
				attributes1.add("name", (String) rule.get(DomainConstants.SELECT_NAME));
				attributes1.add("PLMReference.V_DerivedFrom", physicalID);
				attributes1.add("isViewerSupported", false);
				attributes1.add("locked", "FALSE");
				attributes1.add("originated", (String) rule.get(DomainConstants.SELECT_ORIGINATED));
				attributes1.add("revision", (String) rule.get(DomainConstants.SELECT_REVISION));
				
				nodeTemp1.add("attributes", attributes1);
				nodeTemp1.add("type", (String) rule.get(DomainConstants.SELECT_TYPE));
				nodeTemp1.add("nodeid", id);
				nodes.add(nodeTemp1);

				JsonObjectBuilder occurrencesTemp1 = dspflUtils.jsonFactory.createObjectBuilder();
				occurrencesTemp1.add("occurrenceid", id);
				occurrencesTemp1.add("nodeid", String.valueOf(id));
				occurrences.add(occurrencesTemp1);

				JsonObjectBuilder linktemp = dspflUtils.jsonFactory.createObjectBuilder();

				linktemp.add("parent", parent);
				// The link carries the connection physical id from the entry's
				// physicalid[connection] key, if the dictionary has one.
				linktemp.add(SELECT_PHYSICAL_ID, (String)rule.get("physicalid[connection]"));
				linktemp.add("child", id);

				links.add(linktemp);



				List children = (ArrayList)rule.get("children");
				// homeX2 remembers the criterion node so that each child links back to it.
				int homeX2 = id;

				for (Iterator iterator2 = children.iterator(); iterator2.hasNext();) {
					id = id +1;
					Map child = (Map) iterator2.next();
					String currType1 = (String) child.get(DomainConstants.SELECT_TYPE);
					physicalID = (String) child.get(SELECT_PHYSICAL_ID);

					JsonObjectBuilder nodeTemp3 = dspflUtils.jsonFactory.createObjectBuilder();
					nodeTemp3.add("mod", (String) child.get("modified"));
					nodeTemp3.add(SELECT_PHYSICAL_ID,physicalID );
					
		
					// Only variant value and variability option types get an icon and a Title.
					if(variantValueTypes.contains(currType1)){
						icon = "/snresources/images/icons/small/I_TypelVariantValue.png";
						nodeTemp3.add("icon",icon);
						nodeTemp3.add("Title", (String) child.get("attribute[Display Name]"));
					}else if(optionTypes.contains(currType1)){
						icon = "/snresources/images/icons/small/I_TypeVariabilityOption.png";
						nodeTemp3.add("icon",icon);
						nodeTemp3.add("Title", (String) child.get("attribute[Display Name]"));
					}
					JsonObjectBuilder attributes3 = dspflUtils.jsonFactory.createObjectBuilder();
					attributes3.add("owner", (String) child.get("owner"));
					attributes3.add("revision-physicalid", physicalID);
					attributes3.add("name", (String) child.get(DomainConstants.SELECT_NAME));
					attributes3.add("PLMReference.V_DerivedFrom", physicalID);
					attributes3.add("isViewerSupported", false);
					attributes3.add("locked", "FALSE");
					attributes3.add("originated", (String) child.get(DomainConstants.SELECT_ORIGINATED));
					attributes3.add("revision", (String) child.get(DomainConstants.SELECT_REVISION));

					nodeTemp3.add("attributes", attributes3);
					nodeTemp3.add("type", (String) child.get(DomainConstants.SELECT_TYPE));
					nodeTemp3.add("nodeid", id);
					nodes.add(nodeTemp3);

					JsonObjectBuilder occurrencesTemp2 = dspflUtils.jsonFactory.createObjectBuilder();
					occurrencesTemp2.add("occurrenceid", id);
					occurrencesTemp2.add("nodeid", String.valueOf(id));
					occurrences.add(occurrencesTemp2);

					JsonObjectBuilder linktemp2 = dspflUtils.jsonFactory.createObjectBuilder();

					linktemp2.add("parent", homeX2);
					linktemp2.add(SELECT_PHYSICAL_ID, (String)child.get("physicalid[connection]"));
					linktemp2.add("child", id);

					links.add(linktemp2);
				}
			}

			// The links are returned under occurrencerelationships, next to rootoccurrence 0,
			// isFilter false and version 2.
			ruleInfo.add("occurrences", occurrences);
			ruleInfo.add("nodes", nodes);
			ruleInfo.add("rootoccurrence", 0);
			ruleInfo.add("isFilter", false);
			ruleInfo.add("occurrencerelationships", links);
			ruleInfo.add("version", 2);
		}

		return ruleInfo.build();

	}
	
}
