/*
 * Reads, creates, updates, copies and deletes the configuration rules of a product, and returns
 * rule data as JSON builders. getLocalRules takes the rules of the product's model, filtered by
 * the product's filter binary, and can add older rules found through relationship expansion in
 * getLegacyRules and getIrRules; each row then becomes a Rule with owner name and image.
 * updateRules turns a UI definition into one of two forms, chosen by the payload's "type": an
 * expression rule (a tokenised string plus a dependency list) or a matrix rule (a
 * CfgRuleExpression XML document). It then hands the result to the product. Both forms resolve ids
 * against a feature/option dictionary that constructJSONforFeatures builds from the model's
 * configuration feature structure, where physical and logical ids carry "pid:" and "lid:"
 * prefixes. The XML and expression helpers share no instance state and get everything through
 * their arguments.
 */
package com.lanvebex.enovia.xapps.xportfolio;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.ConfigurationRule;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.xportfolio.pojo.Rule;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioConstants;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XRule {
	public static final String SELECT_PHYSICAL_ID = "physicalid";
	/**
	 * Prefixes added to physical and logical ids in the dictionary JSON; consumers strip them
	 * again with split(":")[1] or replace("pid:", "").
	 */
	public static final String PID_STRING = "pid:";
	public static final String LID_STRING = "lid:";
	public static final String SELECT_LOGICAL_ID = "logicalid";
	public static final String JSON_KEY_LOGICAL_ID = "logicalId";
	public static final String ATTRIBUTE_STRING = "attributes";
	public static final String IMAGE_STRING = "image";
	public static final String JSON_KEY_PARENTREL_ID_STRING = "parentRelId";
	public static final String JSON_KEY_PARENTREL_LOGICAL_ID = "parentRelLogicalId";
	/**
	 * Connection-level selectables: in constructJSONforFeatures they give the physical and logical
	 * id of the connection between a feature and each of its options, stored as parentRelId and
	 * parentRelLogicalId.
	 */
	public static final String SELECT_REL_PHYSICAL_ID = "physicalid[connection]";
	public static final String SELECT_REL_LOGICAL_ID = "logicalid[connection]";
	/**
	 * Only read by getConnectionIdAfterCreation; starts as an empty string.
	 */
	private String connectionId ="";

	/**
	 * Returns {"attributesInfo": ..., "items": {"member": [...]}}. Rule rows come from the
	 * product's model, restricted by the product's filter binary. When obsoleteCheck is true,
	 * legacy rows from getLegacyRules are appended and go through the same loop. Any failure is
	 * printed and rethrown as a plain Exception whose message is prefixed with "Rules failed to be
	 * fetched."; the original exception is not attached as a cause.
	 */
	public JsonObjectBuilder getLocalRules(Context context, String id , boolean obsoleteCheck) throws Exception{
		try {
			JsonObjectBuilder rulesJson = Json.createObjectBuilder();
			JsonArrayBuilder rulesJsonArray = Json.createArrayBuilder();
			String modelId = new Product(id).getModelId(context);
			// The filter binary is passed to getCfgRules as the expression spec, so only rules
			// matching this product's effectivity are returned.
			String exprSpecString = XPortfolioUtils.getProductFilterBinary(context,id);
			
			Model model = new Model(modelId);
			// Image lookup goes through the Image Holder connection: the holder's id and the file
			// name of its mxLarge Image format feed the batched URL resolution further down.
			String SELECTABLE_HOLDER_ID = "relationship[Image Holder].from.id";
			String SELECTABLE_FORMAT_FILE = "relationship[Image Holder].from.format[mxLarge Image].file.name";
			String SELECT_ATTR_ORIGINATOR = "attribute[" + DomainConstants.ATTRIBUTE_ORIGINATOR + "]";
			String SELECT_LAYOUT_DATA = "attribute[Layout Data]";
			String SELECT_MASTER_EXPRESSION = "attribute[Master Expression]";
			String SELECT_COMPILED_EXPRESSION = "attribute[Compiled Expression]";
			String SELECT_EXPRESSION_TYPE = "attribute[Expression Type]";
			// Left and Right Expression are not in the selectables passed to getCfgRules; only
			// legacy maps from getLegacyRules and getIrRules carry these keys.
			String SELECT_LEFT_EXPRESSION = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression")+"]";
			String SELECT_RIGHT_EXPRESSION = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RightExpression") +"]";
			String[] selectables =  {SELECT_PHYSICAL_ID, DomainConstants.SELECT_ID, DomainConstants.SELECT_NAME,DomainConstants.SELECT_DESCRIPTION, DomainConstants.SELECT_OWNER,DomainConstants.SELECT_REVISION,DomainConstants.SELECT_CURRENT,
		    		DomainConstants.SELECT_ORIGINATED,SELECTABLE_HOLDER_ID, SELECTABLE_FORMAT_FILE, SELECT_ATTR_ORIGINATOR, SELECT_LAYOUT_DATA, SELECT_MASTER_EXPRESSION,
		    		SELECT_COMPILED_EXPRESSION, SELECT_EXPRESSION_TYPE, "attribute[Title]"};
			// The empty StringList means no relationship selects are requested.
			MapList cfgRules = model.getCfgRules(context,  new StringList(selectables), new StringList(), exprSpecString);
		    if(obsoleteCheck) { 
		    	cfgRules.addAll(getLegacyRules(context, id));
		    }
			List<String> objectIds = new ArrayList<>();
			List<String> fileNames = new ArrayList<>();
			List<Rule> rules = new ArrayList<>();			
			for (Iterator itr = cfgRules.iterator(); itr.hasNext();) {
				Map objectMap = (Map) itr.next();
				Rule rule = new Rule();
				
				rule.setId((String) objectMap.get(SELECT_PHYSICAL_ID));
				rule.setName((String) objectMap.get(DomainConstants.SELECT_NAME));
				rule.setObjectDisplayName((String) objectMap.get(XPortfolioConstants.SELECT_ATTRIBUTE_TITLE));
				rule.setDescription((String) objectMap.get(DomainConstants.SELECT_DESCRIPTION));
				rule.setType((String) objectMap.get(DomainConstants.SELECT_TYPE));
				// Rows from getCfgRules carry the Expression Type key because it was selected.
				// Legacy maps are built without it, so they take the else branch and are
				// classified by their object type instead.
				if(objectMap.containsKey(SELECT_EXPRESSION_TYPE)) {
					// "Matrix" maps to "matrix" and "Boolean" maps to "expression". Any other
					// value leaves the expression type unset, but layout and expressions are still
					// copied.
					if("Matrix".equals(objectMap.get(SELECT_EXPRESSION_TYPE)))
						rule.setExpressionType("matrix");
					else if("Boolean".equals(objectMap.get(SELECT_EXPRESSION_TYPE)))
						rule.setExpressionType("expression");
					
					rule.setLayout((String) objectMap.get(SELECT_LAYOUT_DATA));
					rule.setMasterExpression((String) objectMap.get(SELECT_MASTER_EXPRESSION));
					rule.setCompileExpression((String) objectMap.get(SELECT_COMPILED_EXPRESSION));
				}
				else {
					// Legacy type names are resolved through schema properties, so the comparison
					// follows the installed schema names. Left and right expressions have leading
					// 'R' markers removed by getFormattedExpression.
					if(((String) objectMap.get(DomainConstants.SELECT_TYPE)).equals(PropertyUtil.getSchemaProperty(context, "type_BooleanCompatibilityRule"))) {
						rule.setLeftExpression(getFormattedExpression((String) objectMap.get(SELECT_LEFT_EXPRESSION)));
						rule.setRightExpression(getFormattedExpression((String) objectMap.get(SELECT_RIGHT_EXPRESSION)));
						rule.setExpressionType("booleanCompatibility");
					}else if(((String) objectMap.get(DomainConstants.SELECT_TYPE)).equals(PropertyUtil.getSchemaProperty(context, "type_MarketingPreference"))) {
						rule.setLeftExpression(getFormattedExpression((String) objectMap.get(SELECT_LEFT_EXPRESSION)));
						rule.setRightExpression(getFormattedExpression((String) objectMap.get(SELECT_RIGHT_EXPRESSION)));
						rule.setExpressionType("marketingPreference");
					}else if(((String) objectMap.get(DomainConstants.SELECT_TYPE)).equals(PropertyUtil.getSchemaProperty(context, "type_InclusionRule"))) {
						rule.setLeftExpression(getFormattedExpression((String) objectMap.get(SELECT_LEFT_EXPRESSION)));
						rule.setRightExpression(getFormattedExpression((String) objectMap.get(SELECT_RIGHT_EXPRESSION)));
						// "Rule Type" is only put into a map by getIrRules, which copies it from
						// the relationship attribute. It decides whether the Inclusion Rule is
						// reported as inclusion or exclusion; any other value leaves the type
						// unset.
						if("Inclusion".equals(objectMap.get("Rule Type")))
							rule.setExpressionType("inclusion");
						else if("Exclusion".equals(objectMap.get("Rule Type")))
							rule.setExpressionType("exclusion");
					}
				}
				rule.setVersion((String) objectMap.get(DomainConstants.SELECT_REVISION));
				rule.setMaturity((String) objectMap.get(DomainConstants.SELECT_CURRENT));
				// Converts the database date string into a java.util.Date through
				// eMatrixDateFormat.
				rule.setCreationDate(eMatrixDateFormat.getJavaDate((String) objectMap.get(DomainConstants.SELECT_ORIGINATED)));
				
				
				// The owner's Person object is queried once per rule to build the display name.
				// String concatenation means a missing first or last name shows as the text
				// "null".
				DomainObject personObj = PersonUtil.getPersonObject(context, (String)objectMap.get(DomainConstants.SELECT_OWNER));
				StringList alSels = new StringList();
				alSels.add(DomainConstants.SELECT_NAME);
				alSels.add("attribute[" + DomainConstants.ATTRIBUTE_FIRST_NAME + "]");
				alSels.add("attribute[" + DomainConstants.ATTRIBUTE_LAST_NAME + "]");
				Map requiredInfo = personObj.getInfo(context, alSels);
				String first_name = (String)requiredInfo.get("attribute[" + DomainConstants.ATTRIBUTE_FIRST_NAME + "]");
				String last_name = (String)requiredInfo.get("attribute[" + DomainConstants.ATTRIBUTE_LAST_NAME + "]");
				String creator_name =  first_name + " " + last_name;
				rule.setCreatorName(creator_name);
				
				
				// Rules with an image holder are held back so that every image URL can be resolved
				// in one getImageUrls call. objectIds, fileNames and rules are parallel lists that
				// share an index.
				String image_Id = (String) objectMap.get(SELECTABLE_HOLDER_ID);
                String file_name = (String) objectMap.get(SELECTABLE_FORMAT_FILE);
                if(image_Id!=null) {
                	objectIds.add(image_Id);
                	fileNames.add(file_name);
                	rules.add(rule);
                }
                else {
                	// Rules without a holder get the default Configuration Rule large image and
                	// are written at once. In the output array they therefore come before every
                	// rule that has a holder image.
                	rule.setImage(XPortfolioUtils.getDefaultImageForType(context, "Configuration Rule", "LARGE"));
					rule.build(rulesJsonArray);
					
                }
			}	
			
			// urls[i] belongs to rules.get(i) because the three lists were filled together. A null
			// entry falls back to the default image.
			String[] urls = XPortfolioUtils.getImageUrls(context, objectIds, fileNames);
            for (int i=0; i< rules.size(); i++) {
				Rule rule = rules.get(i);
            	if(urls[i] != null) {
					rule.setImage(urls[i]);
                }
            	else {
            		rule.setImage(XPortfolioUtils.getDefaultImageForType(context, "Configuration Rule", "LARGE"));
            	}
					rule.build(rulesJsonArray);
            }

			JsonObjectBuilder itemsJson = Json.createObjectBuilder();
			itemsJson.add("member", rulesJsonArray.build());
			
			// The generic attribute info from XPortfolioUtils is extended with the three
			// rule-specific attribute descriptors before it is stored under "attributesInfo".
			rulesJson.add("attributesInfo", getAttributeInfoRule(context, XPortfolioUtils.getAttributeInfo(context)));
			rulesJson.add("items", itemsJson.build());
			
			return rulesJson;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Rules failed to be fetched. "+e.getMessage());
		}
	}
	
	/**
	 * Collects rules reached from the product by relationship expansion. Boolean Compatibility
	 * Rule and Marketing Preference objects are kept as they come. Variant and Variability Group
	 * objects supply connection ids that getIrRules turns into Inclusion Rule rows. Any exception
	 * is printed and swallowed, and the method returns whatever it has collected by then.
	 */
	private MapList getLegacyRules(Context context,String id) {
		MapList mapList = new MapList();
		try {
			// Holds a comma-separated list of relationship names and is passed as the relationship
			// pattern, while "*" allows any object type.
			StringBuilder typePattern = new StringBuilder();
			
			typePattern.append	(	PropertyUtil.getSchemaProperty(context, "relationship_BooleanCompatibilityRule"));
			typePattern.append(",");
			typePattern.append	(	PropertyUtil.getSchemaProperty(context, "relationship_MarketingPreference"));
			typePattern.append(",");
			typePattern.append	(	PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures"));
			StringList busSelects=new StringList("type");
			busSelects.addElement(SELECT_PHYSICAL_ID);
			busSelects.addElement(DomainConstants.SELECT_ID);
			busSelects.addElement(DomainConstants.SELECT_NAME);
			busSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
			busSelects.addElement(DomainConstants.SELECT_OWNER);
			busSelects.addElement(DomainConstants.SELECT_ORIGINATED);
			busSelects.addElement(DomainObject.SELECT_ATTRIBUTE_TITLE);
			busSelects.addElement(DomainConstants.SELECT_REVISION);
			busSelects.addElement(DomainConstants.SELECT_CURRENT);
			busSelects.addElement("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression")+"]");
			busSelects.addElement("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RightExpression")+"]");
			// "from[rel].physicalid" returns the physical id of each outgoing connection, not of
			// the object at its far end. These connection ids are what DomainRelationship.getInfo
			// expects in getIrRules.
			busSelects.addElement("from["+PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions")+"]."+SELECT_PHYSICAL_ID);
			busSelects.addElement("from["+PropertyUtil.getSchemaProperty(context, "relationship_VariantValues")+"]."+SELECT_PHYSICAL_ID);
			busSelects.addElement("from["+PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria")+"]."+SELECT_PHYSICAL_ID);
			
			DomainObject dObj = new DomainObject(id);
			// Expands from the product in the from direction only, along the three relationships
			// in typePattern, with a page size of 1000.
			MapList relatedObjects = dObj.getRelatedObjects(context,
									typePattern.toString(), "*",
									busSelects,
									null,
									false,
									true,
									(short) 0,
									null,
									null,
									(short) 0,
									true,
									false,
									(short) 1000,null,null,null, "", null,(short)0);
			StringList variantIds = new StringList();
			for (Iterator iterator = relatedObjects.iterator(); iterator.hasNext();) {
				Map objectMap = (Map) iterator.next();

				// For a Variant, every Variant Values connection id is collected. The ids of all
				// variants end up in one list that is resolved in a single call.
				if(objectMap.get(DomainConstants.SELECT_TYPE).equals(PropertyUtil.getSchemaProperty(context, "type_Variant"))){
					Object varValues = objectMap.get("from["+PropertyUtil.getSchemaProperty(context, "relationship_VariantValues")+"]."+SELECT_PHYSICAL_ID);
					// One connection comes back as a plain String, several as a StringList, none
					// as null.
					StringList varList = varValues instanceof String ? new StringList((String) varValues) : (StringList) varValues;
					for(int i=0;varList!=null && i<varList.size();i++)
					variantIds.add(varList.get(i));	
				}
				else if(objectMap.get(DomainConstants.SELECT_TYPE).equals(PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup"))){
					Object varValues = objectMap.get("from["+PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria")+"]."+SELECT_PHYSICAL_ID);
					StringList varList = varValues instanceof String ? new StringList((String) varValues) : (StringList) varValues;
					for(int i=0;varList!=null && i<varList.size();i++)
					variantIds.add(varList.get(i));	
				}
				else if(objectMap.get(DomainConstants.SELECT_TYPE).equals(PropertyUtil.getSchemaProperty(context, "type_BooleanCompatibilityRule")) || 
						objectMap.get(DomainConstants.SELECT_TYPE).equals(PropertyUtil.getSchemaProperty(context, "type_MarketingPreference"))) {
					// Rule objects met directly in the expansion are passed on with the keys of
					// busSelects, which include the type and both expression attributes that
					// getLocalRules reads.
					mapList.add(objectMap);
				}	
			}
				// Inclusion Rules found through the collected connections are appended after the
				// directly connected rules.
				mapList.addAll(getIrRules(context, variantIds));
			}catch(Exception e) {
			e.printStackTrace();
			}
	
			return mapList;
	}
	
	/**
	 * For each connection id, reads the Inclusion Rule that points at that connection through its
	 * Left Expression relationship and the connection's own Rule Type attribute. Each matching row
	 * is rewritten with the same keys getLocalRules reads from other rows. Rows whose referencing
	 * object is not an "Inclusion Rule" are dropped. Any failure is rethrown as a
	 * FrameworkException with the message only.
	 */
	private MapList getIrRules(Context context, StringList variantList) throws Exception{
		MapList mapList = new MapList();
		List<String> resultList = new ArrayList<String>();
		List<String> resultListPhysicalID = new ArrayList<String>();
		
		// The tomid selectable is filtered to Left Expression connections whose from object is of
		// type Inclusion Rule. Every field below reads through that filtered path.
		String sRelSelectLeftExpression = new StringBuilder("tomid[").append(PropertyUtil.getSchemaProperty(context, "relationship_LeftExpression"))
				.append("|from.type==").append("'")
				.append(PropertyUtil.getSchemaProperty(context, "type_InclusionRule")).append("'").append("]").toString();

		String sRelSelectLeftExpPhyId = sRelSelectLeftExpression + ".from." + SELECT_PHYSICAL_ID;
		String sRelSelectLeftExpType = sRelSelectLeftExpression + ".from.type";
		String sRelSelectLeftExpname = sRelSelectLeftExpression + ".from.name";
		String sRelSelectLeftExpOwn = sRelSelectLeftExpression+".from.owner";
		String sRelSelectLeftExpDesc = sRelSelectLeftExpression+".from.description";
		String sRelSelectLeftExpRev = sRelSelectLeftExpression+".from.revision";
		String sRelSelectLeftExpTitle = sRelSelectLeftExpression+".from.attribute[Title]";
		String sRelSelectLeftExpOriginated  = sRelSelectLeftExpression+".from.originated";
		String sRelSelectLeftExpCurrent  = sRelSelectLeftExpression+".from.current";
		String sRelSelectLeftExpresson = sRelSelectLeftExpression+".from."+"attribute["+PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression")+"]";  
		String sRelSelectRightExpresson = sRelSelectLeftExpression+".from."+"attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RightExpression")+"]";  
		String sRelSelectRuleType = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RuleType")+"]"; 
		StringList slSelectable = new StringList();
		slSelectable.addElement(DomainConstants.SELECT_ID);
		slSelectable.addElement(DomainConstants.SELECT_NAME);
		slSelectable.addElement(sRelSelectLeftExpPhyId);
		slSelectable.addElement(sRelSelectLeftExpType);
		slSelectable.addElement(sRelSelectLeftExpname);
		slSelectable.addElement(sRelSelectLeftExpresson);
		slSelectable.addElement(sRelSelectRightExpresson);
		slSelectable.addElement(sRelSelectRuleType);
		slSelectable.addElement(sRelSelectLeftExpOwn);
		slSelectable.addElement(sRelSelectLeftExpDesc);
		slSelectable.addElement(sRelSelectLeftExpRev);
		slSelectable.addElement(sRelSelectLeftExpTitle);
		slSelectable.addElement(sRelSelectLeftExpOriginated);
		slSelectable.addElement(sRelSelectLeftExpCurrent);
		
		String relID[] = new String[variantList.size()];
		variantList.toArray(relID);
		Iterator i;
		try {
			// A single DomainRelationship.getInfo call fetches the selectables for all connection
			// ids at once. An empty id list leads to no rows.
			for ( i = DomainRelationship.getInfo(context, relID,slSelectable).iterator(); i.hasNext();)
			{
				Map <String,Object> outMap = new HashMap<String,Object>();
				Map relInfo = (Map)i.next();
				// The values are read back with literal "tomid[Left Expression]..." keys, so this
				// lookup depends on those exact attribute and relationship names.
				String inclusionRuleType = (String) relInfo.get("tomid[Left Expression].from.type");
				
				if(inclusionRuleType != null && "Inclusion Rule".equals(inclusionRuleType)) {
					outMap.put(DomainConstants.SELECT_NAME, (String) relInfo.get("tomid[Left Expression].from.name"));
					outMap.put(SELECT_PHYSICAL_ID, (String) relInfo.get("tomid[Left Expression].from.physicalid"));
					outMap.put(DomainConstants.SELECT_TYPE, (String) relInfo.get("tomid[Left Expression].from.type"));
					outMap.put(DomainConstants.SELECT_OWNER, (String) relInfo.get("tomid[Left Expression].from.owner"));
					outMap.put(DomainConstants.SELECT_DESCRIPTION, (String) relInfo.get("tomid[Left Expression].from.description"));
					outMap.put(DomainConstants.SELECT_REVISION, (String) relInfo.get("tomid[Left Expression].from.revision"));
					outMap.put(DomainObject.SELECT_ATTRIBUTE_TITLE, (String) relInfo.get("tomid[Left Expression].from.attribute[Title]"));
					outMap.put(DomainConstants.SELECT_ORIGINATED, (String) relInfo.get("tomid[Left Expression].from.originated"));
					outMap.put(DomainConstants.SELECT_CURRENT, (String) relInfo.get("tomid[Left Expression].from.current"));
					outMap.put("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_LeftExpression")+"]", (String) relInfo.get("tomid[Left Expression].from.attribute[Left Expression]"));
					outMap.put("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RightExpression")+"]", (String) relInfo.get("tomid[Left Expression].from.attribute[Right Expression]"));
					// Rule Type comes from the connection itself, not from the rule object.
					// getLocalRules maps "Inclusion" and "Exclusion" to the rule's expression
					// type.
					outMap.put("Rule Type", (String) relInfo.get("attribute[Rule Type]"));
					mapList.add(outMap);
				}
			}
		} catch (Exception e) {
		throw new FrameworkException(e.getMessage());
		}
		 return mapList;
	}
	
	/**
	 * Splits on single spaces and removes a leading uppercase 'R' from each token. For example
	 * "R12 AND R34" becomes "12 AND 34". Tokens without a leading R, including operators, are kept
	 * unchanged. A null input gives an empty string.
	 */
	private String getFormattedExpression(String exp) {
		String result ="";
		if(exp != null) {
			String[] leftExpArray = exp.split(" ");
			String[] sArray =  new String[leftExpArray.length];
		
			for(int j=0;j<leftExpArray.length;j++) {
	    		if(leftExpArray[j].indexOf('R')==0) {
	        	  sArray[j] = leftExpArray[j].substring(1);
	          	}
	    		else {
	    			sArray[j] = leftExpArray[j];
	    		}
	    	}
			result = String.join(" ", sArray);
		}
		return result.toString();
		
	}
	
	/**
	 * Adds three localised descriptors (attr_layoutData, attr_masterExpression,
	 * attr_compiledExpression), each typed xs:String, to the builder it is given and returns that
	 * same builder. Labels come from XPortfolioStringResource in the session language, and
	 * ResourceBundle.getString throws if a key is missing.
	 */
	public static JsonObjectBuilder getAttributeInfoRule(Context context, JsonObjectBuilder jsonAttribute) throws FrameworkException {
		ResourceBundle strRB =EnoviaResourceBundle.getBundle(context, "XPortfolioStringResource", context.getSession().getLanguage());		
		JsonObjectBuilder attrLayoutData = Json.createObjectBuilder();
		JsonObjectBuilder attrMasterExp = Json.createObjectBuilder();
		JsonObjectBuilder attrCompiledExp = Json.createObjectBuilder();
		
		attrLayoutData.add("@name",strRB.getString("xportfolio.details.attribute.layoutData"));
		attrLayoutData.add("@type","xs:String");
		
		attrMasterExp.add("@name",strRB.getString("xportfolio.details.attribute.masterExpression"));
		attrMasterExp.add("@type","xs:String");

		attrCompiledExp.add("@name",strRB.getString("xportfolio.details.attribute.compiledExpression"));
		attrCompiledExp.add("@type","xs:String");
		
		jsonAttribute.add("attr_layoutData", attrLayoutData);
		jsonAttribute.add("attr_masterExpression", attrMasterExp);
		jsonAttribute.add("attr_compiledExpression", attrCompiledExp);
		
		return jsonAttribute;
	}
	
	
	/**
	 * Builds a version 1.0.1 payload for a new rule: revision "-", policy ConfigurationRule, the
	 * given type and expression type, and product-revision effectivity with input id "pid:"+id and
	 * isRange "true". Name, description and title default to "" when absent from objectPayload.
	 * The model turns this into the new rule's JSON.
	 */
	public JsonObjectBuilder createLocalRule(Context context, String id ,String exprType,  JsonObject objectPayload, String type) throws Exception{
		try {
			JsonObjectBuilder inputPayload = Json.createObjectBuilder();
			JsonObjectBuilder effectivityPayload = Json.createObjectBuilder();
			JsonObjectBuilder payload = Json.createObjectBuilder();
			JsonObjectBuilder attributes = Json.createObjectBuilder();
			JsonObjectBuilder newRule = Json.createObjectBuilder();
			// Uses the physical id from the product's model details, whereas getLocalRules calls
			// getModelId.
			String modelId = (String) new Product(id).getModelDetails(context, null).get(SELECT_PHYSICAL_ID);
			Model model = new Model(modelId);
			String modelDetails = null;
			inputPayload.add("id", PID_STRING+id);
			inputPayload.add("isRange", "true");
			effectivityPayload.add("input", inputPayload);
			effectivityPayload.add("type", "ProductRevision");
			attributes.add("ExpressionType", exprType);
			attributes.add("Title", objectPayload.containsKey("title") ? objectPayload.getString("title") : "");
			newRule.add("revision", "-");
			newRule.add("name", objectPayload.containsKey("name") ? objectPayload.getString("name") : "");
			newRule.add("description", objectPayload.containsKey("description") ? objectPayload.getString("description") : "");
			newRule.add("policy", "ConfigurationRule");
			newRule.add("attributes", attributes);
			newRule.add("type", type);
			newRule.add("effectivity", effectivityPayload);
			payload.add("configurationRule", newRule);
			payload.add("version", "1.0.1");
			// The builder returned by the model is serialised and parsed again, so the caller
			// receives a separate builder seeded from that JSON.
			return Json.createObjectBuilder(Json.createReader(new java.io.StringReader(model.constructJSONForNewConfigurationRule(context, payload.build().toString()).build().toString())).readObject());
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Rule failed creation. "+e.getMessage());
		}
	}
	
	
	
	/**
	 * Returns the connectionId field, which this class sets to an empty string at construction.
	 */
	public String getConnectionIdAfterCreation() {
		return connectionId;
	}
	
	
	
	/**
	 * Name changes only when a non-empty name is given; description changes whenever the key is
	 * present, even if it is empty. The model id comes from the rule's Configuration Rules
	 * connection and is used to build the dictionary. With payload type "expression" or "table"
	 * the rule definition is rebuilt and sent to the product; an empty or missing type updates
	 * only name and description. Any other type throws.
	 */
	public void updateRules(Context context, String id,JsonObject objectPayload,JsonObject payload, String productId) throws Exception {
		try {
			String typeValue ="";
			if(payload.containsKey("type")) {
			    typeValue = payload.getString("type");
			}
			ConfigurationRule configurationRule = new ConfigurationRule(id);
			String name ="";
			String description ="";
			if(objectPayload.containsKey("name") && !objectPayload.getString("name").isEmpty() ) {
				configurationRule.setName(context, objectPayload.getString("name"));
			}
			if(objectPayload.containsKey("description") ) {
				configurationRule.setDescription(context, objectPayload.getString("description"));
			}
			String modelId = configurationRule.getInfo(context, "to[Configuration Rules].from.physicalid");
			if(typeValue != null && !typeValue.isEmpty()) {
				if(typeValue.equals("expression")) {
					// processForExpressionRule writes the string "null" for options that have no
					// logical id. Replacing the quoted form turns those into JSON nulls inside the
					// serialised text before it is embedded.
					String mathExpressionResult = processForExpressionRule(context,payload, modelId).replace("\"null\"", "null");
					
					JsonObjectBuilder layoutData = Json.createObjectBuilder();
					// The raw UI definition array is stored as LayoutData.items so the editor can
					// reload it exactly as it was.
					layoutData.add("items", payload.getJsonArray("definition"));
					JsonObjectBuilder attributesPayload = Json.createObjectBuilder();
					attributesPayload.add("LayoutData", layoutData);
					
					JsonObjectBuilder innerPayload1 = Json.createObjectBuilder();
					innerPayload1.add("attributes", attributesPayload);
					innerPayload1.add("mathematicalExpression", mathExpressionResult);
					
					JsonObjectBuilder payload1 = Json.createObjectBuilder();
					payload1.add("version", "1.0.1");
					payload1.add("configurationRule", innerPayload1);
					
					String modifiedObject = payload1.build().toString();
					// The expression form goes out with payload version 1.0.1 and the matrix form
					// with 2.0. Both pass the rule id and the serialised update to
					// Product.cloneAndUpdateSharedRuleInJson.
					new Product(productId).cloneAndUpdateSharedRuleInJson(context, id, modifiedObject);
					
				}else if (typeValue.equals("table")) {
					JsonObjectBuilder mathExpressionResult = processForMatrixRule(context,payload, modelId);
					JsonObjectBuilder newPayload = Json.createObjectBuilder();
					JsonObjectBuilder expressiondata = Json.createObjectBuilder();
					// For matrix rules, LayoutData holds the unmodified definition object, not the
					// simplified one used to build the XML.
					expressiondata.add("LayoutData", payload.getJsonObject("definition"));
					mathExpressionResult.add("attributes", expressiondata);

					newPayload.add("version", "2.0");
					newPayload.add("configurationRule", mathExpressionResult);

					String modifiedObject = newPayload.build().toString();
					new Product(productId).cloneAndUpdateSharedRuleInJson(context, id, modifiedObject);
				}else {
					throw new Exception("Configuration Rule not valid");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Rule not updated. "+e.getMessage());
		}
		
	}

	
	/**
	 * Builds a CfgRuleExpression document (version 1.0.1, config namespace and schema location)
	 * with an expression child and a dependencies child. Both are generated from the definition
	 * after simplifyJsonData has removed empty rows and columns. The serialised XML is returned
	 * under "mathematicalExpression", and the caller adds "attributes".
	 */
	private JsonObjectBuilder processForMatrixRule(Context context,JsonObject payload, String modelId) throws Exception{
		
		String cfgRuleExpression="";
		JsonObjectBuilder cfgRuleExpressionjson = Json.createObjectBuilder();
		String version = "1.0.1";
		
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("CfgRuleExpression");
		doc.appendChild(root);
		root.setAttribute("version", version);
		root.setAttribute("xmlns:xs", "http://www.w3.org/2001/XMLSchema-instance");
		root.setAttribute("xmlns", "urn:com:lanvebex:config");
		root.setAttribute("xs:schemaLocation", "urn:com:lanvebex:config CfgRuleExpression.xsd");
		
		JsonObject dictionary = null;
		
		try {
			// The dictionary is rebuilt from the model on every call; it is the only source of
			// names, types and ids written into the XML.
			dictionary = getDictionaryOnModel(context, modelId);
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("dictionary creation failed"+e.getMessage());
		}
		
		JsonObject jsObj = simplifyJsonData(payload.getJsonObject("definition"));
		try {
			Element expressionNode =  generateMatrixRuleExpression(jsObj,dictionary,doc);
			Element dependenciesNode = generateMatrixRuleDependencies(jsObj,dictionary, doc);
			root.appendChild(expressionNode);
			root.appendChild(dependenciesNode);		
			// If serialisation fails, getStringFromDocument returns null, and
			// JsonObjectBuilder.add then throws NullPointerException, which is reported here as
			// the matrix failure.
			cfgRuleExpressionjson.add("mathematicalExpression", getStringFromDocument(doc));
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("matrix expression creation failed");
		}
		
		return cfgRuleExpressionjson;
	}
	
	
	
	
	/**
	 * Serialises the DOM with the default identity Transformer. Any TransformerException,
	 * including a configuration failure in newTransformer, is printed and null is returned.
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
	        String outputstring = writer.toString();
	        return outputstring;
	    }
	    catch(TransformerException ex)
	    {
	        ex.printStackTrace();
	        return null;
	    }
	}
	
	
	/**
	 * Adds one imply element per row of drivingCombinationValues; rows whose imply stays empty are
	 * skipped. Each kept imply is deep-cloned into the and element. The row index i is used to
	 * read states, so states and drivingCombinationValues must stay aligned.
	 */
	private Element generateMatrixRuleExpression(JsonObject definition, JsonObject dictionary, Document doc) throws ParserConfigurationException {
		Element expression = doc.createElement("expression");
		Element andNode = doc.createElement("and");
		Element implyNode = doc.createElement("imply");
		// The and element is attached first, so the result is expression > and > imply... With no
		// rows, expression contains an empty and element.
		expression.appendChild(andNode);
		for(int i=0;i<definition.getJsonArray("drivingCombinationValues").size();i++){
			Element implyNodeTemp = generateImply(i, definition, dictionary, doc);
			if(implyNodeTemp.getChildNodes().getLength()>0)
				andNode.appendChild(implyNodeTemp.cloneNode(true));
		}
		if(andNode.hasChildNodes()) {
			expression.appendChild(andNode);
		}else if(andNode.getChildNodes().getLength() ==1)
			expression.appendChild(andNode.getFirstChild());
		
		return expression;
	}
	
	/**
	 * Simplifies the matrix in two passes. First it drops every row whose state is all 'A',
	 * together with its combination entry. Then it drops every constrained value whose column is
	 * 'A' in all remaining rows, deleting that character from each state. Example: values
	 * [v0,v1,v2] and states ["AAA","SAD","NAA"]. The first row goes. The columns read
	 * "SN","AA","DA", so v1 goes, leaving values [v0,v2] and states ["SD","NA"].
	 */
	private JsonObject simplifyJsonData(JsonObject sourceJsObj) {
		JsonObjectBuilder jsObjBuilder = Json.createObjectBuilder();	
		
		jsObjBuilder.add("drivingCriteria", sourceJsObj.getJsonArray("drivingCriteria"));
		jsObjBuilder.add("constrainedCriteria", sourceJsObj.getJsonArray("constrainedCriteria"));
		jsObjBuilder.add("constrainedValues", sourceJsObj.getJsonArray("constrainedValues"));
		JsonArray states = sourceJsObj.getJsonArray("states");
		JsonArray drivingCombinationValues = sourceJsObj.getJsonArray("drivingCombinationValues");
		JsonArrayBuilder stateBuilderArray = Json.createArrayBuilder();
		JsonArrayBuilder drivingCombinationValuesBuilderArray = Json.createArrayBuilder();
		
		// The all-'A' reference string has one character per constrained value, so only rows whose
		// states have that exact length can match it.
		int size = sourceJsObj.getJsonArray("constrainedValues").size();
		String toCompare="";
		for(int i=0;i<size;i++) {
			toCompare+="A";
		}

		for(int i=0;i<states.size();i++) {
			if(!states.getString(i).equals(toCompare)) {			
				stateBuilderArray.add(states.getString(i));
				// A row and its combination are added together so that index i keeps pointing to
				// the same row in both arrays.
				drivingCombinationValuesBuilderArray.add(drivingCombinationValues.getJsonObject(i));
			}
		}
		
		jsObjBuilder.add("states", stateBuilderArray.build());
		jsObjBuilder.add("drivingCombinationValues", drivingCombinationValuesBuilderArray.build());
		
		JsonObject simplifiedJsObj = jsObjBuilder.build();
		JsonObjectBuilder jsObjBuilder1 = Json.createObjectBuilder();
		
		jsObjBuilder1.add("drivingCombinationValues",simplifiedJsObj.getJsonArray("drivingCombinationValues"));
	    jsObjBuilder1.add("drivingCriteria", simplifiedJsObj.getJsonArray("drivingCriteria"));
	    jsObjBuilder1.add("constrainedCriteria", simplifiedJsObj.getJsonArray("constrainedCriteria"));
	    
	    List<Integer> charIndexes = new ArrayList<Integer>();
	    JsonArray statesJArray = simplifiedJsObj.getJsonArray("states");
	    String combinedState="";
	    
	    
	    JsonArrayBuilder statesJArrayBuilder = Json.createArrayBuilder();
	    JsonArrayBuilder constrainedValuesBuilder = Json.createArrayBuilder();
	    
	    // When every row was all 'A', constrainedValues and states come out empty. The expression
	    // then has no imply elements, but dependencies are still generated from the criteria.
	    if(statesJArray.size() == 0) {
	    	jsObjBuilder1.add("constrainedValues",constrainedValuesBuilder.build());
	    	jsObjBuilder1.add("states",statesJArray);
	    }else {
		    // combinedState is 'A' repeated once per remaining row, which is what a column string
		    // looks like when that column is 'A' in every row.
		    for(int j=0;j<statesJArray.size();j++) {
		          combinedState = combinedState + "A";
		    }
		    JsonArray constrainedValues = simplifiedJsObj.getJsonArray("constrainedValues");
		    // sArray[k] collects column k across all rows. Each state must have no more characters
		    // than there are constrained values, or indexing runs past the array.
		    String[] sArray = new String[constrainedValues.size()];
		    for(int j=0;j<statesJArray.size();j++) {
		          
		          String stateJArray = statesJArray.getString(j);
		          char[] charArray  = stateJArray.trim().toCharArray();
		          
		          for(int k=0;k<charArray.length;k++) {
		        	  
			          if(sArray[k] == null || "".equalsIgnoreCase(sArray[k]) || "null".equalsIgnoreCase(sArray[k]))
			        	  sArray[k] =  ""+charArray[k];
			          else
			        	  sArray[k] = sArray[k] +charArray[k];
			          
		          }
		     }
		    for(int f=0;f<constrainedValues.size();f++) {
		    	// a column that is 'A' in every state is dropped
		    	if(sArray[f].equals(combinedState)) {
		    		charIndexes.add(f);
		    	}else {
		    		constrainedValuesBuilder.add(constrainedValues.get(f));
		    	}
		    }
		    jsObjBuilder1.add("constrainedValues",constrainedValuesBuilder.build());					    
		    
		    // Indexes are deleted from the highest down, so removing one character does not shift
		    // the positions still to be removed. Example: dropping columns 1 and 3 from "SAND"
		    // removes index 3 first, then index 1, giving "SN".
		    Collections.reverse(charIndexes);
			    
		    if(charIndexes.size()>0) {
		    	for(int h=0;h<statesJArray.size();h++) {
		    		String stringValue = statesJArray.getString(h);
		    		
		    		StringBuilder builder = new StringBuilder(stringValue);
		    		
		    		for(Integer integer: charIndexes)
		    	        builder.deleteCharAt(integer);
		    		statesJArrayBuilder.add(builder.toString());
		    	}
		    	
		    	jsObjBuilder1.add("states",statesJArrayBuilder.build());
		    }else {
		    	jsObjBuilder1.add("states",statesJArray);
		    }
	    }
	    
		return jsObjBuilder1.build();
		
	}
	
	
	

	/**
	 * The if part comes from the row's combination. The then part comes from its S and N cells and
	 * the default part from its D cells. The imply is filled only when then or default has
	 * content; otherwise it is returned empty and the caller skips it.
	 */
	private Element generateImply( int idx,JsonObject payload, JsonObject dictionary, Document doc) throws ParserConfigurationException {
		JsonObject combValue = payload.getJsonArray("drivingCombinationValues").getJsonObject(idx);
		Element imply = doc.createElement("imply");
		Element ifNode = generateConditionFromIdx(combValue, dictionary, doc);
		Element thenNode= generateExpressionDrivenBy(idx, payload, dictionary, doc);
		Element defaultNode =generateDefaultDrivenBy(idx,payload,dictionary,doc);
		if(thenNode.getChildNodes().getLength()>0 || defaultNode.getChildNodes().getLength()>0) {			
			imply.appendChild(ifNode);
			if(thenNode.getChildNodes().getLength()>0)
				imply.appendChild(thenNode);
			if(defaultNode.getChildNodes().getLength()>0)
				imply.appendChild(defaultNode);
		}
		return imply;
	}
	
	
	/**
	 * Character i of the state refers to constrainedValues[i]. With one 'D', that single option
	 * node is placed directly under default. With two or more, all 'D' options go into an and
	 * element. With none, default stays empty.
	 */
	private Element generateDefaultDrivenBy(int idx, JsonObject payload, JsonObject dictionary, Document doc) {
		Element elementDefault = doc.createElement("default");
		JsonArray constrainedValues = payload.getJsonArray("constrainedValues");
		String state = payload.getJsonArray("states").getString(idx);
		int numOfDefaultCtrVals=0;
		// On current Java, split("") yields one single-character string per character, so this
		// count matches the characters in charArr.
		String states[] = state.trim().split("");
		char[] charArr = state.trim().toCharArray();
		
		boolean andFlag= false;
		Element andNode = null;
		
		for(int j=0;j<states.length;j++) {
			if(states[j].equals("D")) {
				numOfDefaultCtrVals++;
			}
		}
		
		if(numOfDefaultCtrVals>=2) {
			andFlag=true;
			andNode = doc.createElement("and");
		}
		for(int i =0;i<charArr.length;i++) {
			
			if(charArr[i] == 'D') {
				Element node = generateOptionNode(constrainedValues.getJsonObject(i).getString("id"),dictionary,doc);
				if(!andFlag) {
					elementDefault.appendChild(node.cloneNode(true));
					break;
				}else {
					andNode.appendChild(node.cloneNode(true));
					
				}
			}
		}
		if(andFlag) {
			elementDefault.appendChild(andNode.cloneNode(true));
			}
		return elementDefault;
	}
	
	/**
	 * 'S' cells add the option as it is and 'N' cells add it wrapped in not. The two are counted
	 * together: with exactly one such cell, that node goes directly under then; with two or more,
	 * all go under an and. Example: state "SNA" counts 2 and gives then/and[feature(v0),
	 * not(feature(v1))].
	 */
	private Element generateExpressionDrivenBy(int idx, JsonObject payload, JsonObject dictionary,Document doc) {
		Element thenNode = doc.createElement("then");
		JsonArray constrainedValues = payload.getJsonArray("constrainedValues");
		String state = payload.getJsonArray("states").getString(idx);
		int numOfnotInCtrVals = 0;
		String states[] = state.trim().split("");
		for(int j=0;j<states.length;j++) {
			if(states[j].equals("N")  || states[j].equals("S")) {
				numOfnotInCtrVals++;
			}
		}
		char[] charArr = state.trim().toCharArray();
		
		boolean andFlag= false;
		Element andNode = doc.createElement("and");	
		
		if(numOfnotInCtrVals>=2) {
			andFlag=true;
		}
		for(int i =0;i<charArr.length;i++) {
			Element notNode = doc.createElement("not");
			if(charArr[i] == 'N') {
				Element node = generateOptionNode(constrainedValues.getJsonObject(i).getString("id"),dictionary,doc);
				
				notNode.appendChild(node.cloneNode(true));
				if(!andFlag) {
					thenNode.appendChild(notNode.cloneNode(true));
					break;
				}else {
					andNode.appendChild(notNode.cloneNode(true));
				}
			}else if(charArr[i]== 'S') {
				Element node = generateOptionNode(constrainedValues.getJsonObject(i).getString("id"),dictionary,doc);
				if(!andFlag) {
					thenNode.appendChild(node.cloneNode(true));
					break;
				}else {
					andNode.appendChild(node.cloneNode(true));
					
				}
			}
		}
		if(andFlag) {
			thenNode.appendChild(andNode.cloneNode(true));
			}
		return thenNode;
	}
	
	/**
	 * Each key of the combination object adds one condition. If the entry has a variantValue, that
	 * value's option node is used. A variant with criteriaValidity "no" becomes not(feature). An
	 * option with "yes" becomes its option node. Anything else becomes not(feature/option). More
	 * than one key wraps the conditions in an and; a single key is placed directly under if.
	 */
	private Element generateConditionFromIdx(JsonObject combValue,JsonObject dictionary ,Document doc) {
		Element thenNode = doc.createElement("if");
		Element andNode = doc.createElement("and");
		
		for(String key:combValue.keySet()) {
			Element node;
			JsonObject obj = combValue.getJsonObject(key);
			if(obj.keySet().contains("variantValue")) {
				node = generateOptionNode(obj.getString("variantValue"),dictionary,doc);
			}else if(obj.getString("type").equalsIgnoreCase("variant") && obj.getString("criteriaValidity").equalsIgnoreCase("no")) {
				node = generateNSOptionNode(key,dictionary,doc);
			}else if(obj.getString("type").equalsIgnoreCase("option") && obj.getString("criteriaValidity").equalsIgnoreCase("yes")) {
				node = generateOptionNode(key,dictionary,doc);
			}else {
				node = generateVGNSOptionNode(key,dictionary,doc);
			}
			if(combValue.size()>1) {
				andNode.appendChild(node.cloneNode(true));
			}else {
				thenNode.appendChild(node.cloneNode(true));
			}
		}
		if(combValue.size()>1) {
			thenNode.appendChild(andNode);
		}
		return thenNode;
	}
	
	
	/**
	 * Returns a feature element containing one option element, taken from the first dictionary
	 * option whose parentRelLogicalId contains id as a substring. Feature attributes are set only
	 * when a match was found. The option attributes are read without that check, so when nothing
	 * matches the getString calls on the empty option object throw.
	 */
	private Element generateOptionNode(String id,JsonObject dictionary, Document doc) {
		Element featureNode = doc.createElement("feature");
		Element optionNode = doc.createElement("option");
		JsonObject featureObj = Json.createObjectBuilder().build();
		JsonObject optionObj = Json.createObjectBuilder().build();
		JsonArray features = dictionary.getJsonArray("features");
		boolean break_flag =false;
		for(int i=0;i<features.size();i++) {
			JsonArray options = features.getJsonObject(i).getJsonArray("options");
			for(int j=0;j<options.size();j++) {
				if(options.getJsonObject(j).getString("parentRelLogicalId").contains(id)) {
					featureObj = features.getJsonObject(i);
					optionObj = options.getJsonObject(j);
					break_flag=true;
					break;
				}
			}
			if(break_flag) {
				break;
			}
		}
		if(featureObj.size()>0) {
			featureNode.setAttribute("type", "type_".concat(featureObj.getString("type")));
			featureNode.setAttribute("name", featureObj.getString("name"));
			featureNode.setAttribute("revision", featureObj.getString("revision"));
			// The dictionary ids look like "pid:<id>" and "lid:<id>"; split(":")[1] keeps the part
			// after the prefix.
			featureNode.setAttribute("physicalid", featureObj.getString("id").split(":")[1]);
			featureNode.setAttribute("logicalid", featureObj.getString("logicalId").split(":")[1]);
		}
		
		optionNode.setAttribute("type", "type_".concat(optionObj.getString("type")));
		optionNode.setAttribute("name", optionObj.getString("name"));
		optionNode.setAttribute("physicalid", optionObj.getString("id").split(":")[1]);
		// The default ":" is non-empty, so this branch is taken whenever parentRelId is missing,
		// not only when it is present. Options from constructJSONforFeatures always have a
		// non-empty parentRelId, so they take this branch.
		if(!optionObj.getString("parentRelId", ":").isEmpty()) {
			optionNode.setAttribute("relationphysicalid", optionObj.getString("parentRelId").split(":")[1]);
		}else if(!optionObj.getString("parentRelPhysicalId", ":").isEmpty()) {
			optionNode.setAttribute("relationphysicalid", optionObj.getString("parentRelPhysicalId").split(":")[1]);
		}
		optionNode.setAttribute("relationlogicalid", optionObj.getString("parentRelLogicalId").split(":")[1]);
		featureNode.appendChild(optionNode.cloneNode(true));
		return featureNode;
	}
	
	
	/**
	 * Uses the same first-substring-match lookup as generateOptionNode and wraps the resulting
	 * feature/option pair in a not element. It carries the same condition that an option must
	 * match, or the getString calls throw.
	 */
	private Element generateVGNSOptionNode(String id,JsonObject dictionary, Document doc) {
		Element notNode = doc.createElement("not");
		Element featureNode = doc.createElement("feature");
		Element optionNode = doc.createElement("option");
		JsonObject featureObj = Json.createObjectBuilder().build();
		JsonObject optionObj = Json.createObjectBuilder().build();
		JsonArray features = dictionary.getJsonArray("features");
		boolean break_flag =false;
		for(int i=0;i<features.size();i++) {
			JsonArray options = features.getJsonObject(i).getJsonArray("options");
			for(int j=0;j<options.size();j++) {
				if(options.getJsonObject(j).getString("parentRelLogicalId").contains(id)) {
					featureObj = features.getJsonObject(i);
					optionObj = options.getJsonObject(j);
					break_flag=true;
					break;
				}
			}
			if(break_flag) {
				break;
			}
		}
		if(featureObj.size()>0) {
			featureNode.setAttribute("type", "type_".concat(featureObj.getString("type")));
			featureNode.setAttribute("name", featureObj.getString("name"));
			featureNode.setAttribute("revision", featureObj.getString("revision"));
			featureNode.setAttribute("physicalid", featureObj.getString("id").split(":")[1]);
			featureNode.setAttribute("logicalid", featureObj.getString("logicalId").split(":")[1]);
		}
		
		optionNode.setAttribute("type", "type_".concat(optionObj.getString("type")));
		optionNode.setAttribute("name", optionObj.getString("name"));
		optionNode.setAttribute("physicalid", optionObj.getString("id").split(":")[1]);
		if(!optionObj.getString("parentRelId", ":").isEmpty()) {
			optionNode.setAttribute("relationphysicalid", optionObj.getString("parentRelId").split(":")[1]);
		}else if(!optionObj.getString("parentRelPhysicalId", ":").isEmpty()) {
			optionNode.setAttribute("relationphysicalid", optionObj.getString("parentRelPhysicalId").split(":")[1]);
		}
		optionNode.setAttribute("relationlogicalid", optionObj.getString("parentRelLogicalId").split(":")[1]);
		featureNode.appendChild(optionNode.cloneNode(true));
		notNode.appendChild(featureNode);
		return 	notNode;
	}

	/**
	 * Matches a feature by comparing its logical id, with the prefix removed, to id without regard
	 * to case, and returns not(feature). If no feature matches, the feature element is left with
	 * no attributes.
	 */
	private Element generateNSOptionNode(String id,JsonObject dictionary , Document doc) {
		
		Element notNode = doc.createElement("not");
		Element featureNode = doc.createElement("feature");
		JsonObject featureObj = Json.createObjectBuilder().build();
		JsonArray features = dictionary.getJsonArray("features");
		for(int i=0;i<features.size();i++) {
			
			if(features.getJsonObject(i).getString("logicalId").split(":")[1].equalsIgnoreCase(id)) {
					featureObj = features.getJsonObject(i);
					break;
			}
		}
		if(featureObj.size()>0) {
			featureNode.setAttribute("type", "type_".concat(featureObj.getString("type")));
			featureNode.setAttribute("name", featureObj.getString("name"));
			featureNode.setAttribute("revision", featureObj.getString("revision"));
			featureNode.setAttribute("physicalid", featureObj.getString("id").split(":")[1]);
			featureNode.setAttribute("logicalid", featureObj.getString("logicalId").split(":")[1]);
		}
		notNode.appendChild(featureNode);
		
		return notNode;
	}
	
	

	
	/**
	 * Lists each feature the rule depends on. Variant criteria, driving and constrained, are kept
	 * in order, and each yields a feature node with no deduplication. For every other criterion,
	 * the feature that owns an option with that connection logical id is found, and each such
	 * feature is emitted once. Those features come first, in HashSet order, which is not
	 * guaranteed.
	 */
	private Element generateMatrixRuleDependencies(JsonObject payload,JsonObject dictionary, Document doc) {
		Element dependencies = doc.createElement("dependencies");
		// check each criteria
		List<JsonObject> lOfVar = new ArrayList();
		List<JsonObject> lOfOtherElements = new ArrayList();
		for(int i=0;i<payload.getJsonArray("drivingCriteria").size();i++) {
			JsonObject drivingCriteriaObj = payload.getJsonArray("drivingCriteria").getJsonObject(i);
			if(drivingCriteriaObj.getString("type").equalsIgnoreCase("variant")) {
				lOfVar.add(drivingCriteriaObj);
			}else {
				lOfOtherElements.add(drivingCriteriaObj);
			}
		}
		for(int i=0;i<payload.getJsonArray("constrainedCriteria").size();i++) {
			JsonObject constrainedCriteriaObj = payload.getJsonArray("constrainedCriteria").getJsonObject(i);
			if(constrainedCriteriaObj.getString("type").equalsIgnoreCase("variant")) {
				lOfVar.add(constrainedCriteriaObj);
			}else {
				lOfOtherElements.add(constrainedCriteriaObj);
			}
		}
		if(lOfOtherElements.size()>0) {
			StringList nonVarIds = new StringList();
			Set<String> varRevIds = new HashSet<String>();
			for(int j =0;j<lOfOtherElements.size();j++) {
				nonVarIds.addElement(lOfOtherElements.get(j).getString("id"));
			}
			 // get corresponding variant ids
			for(int i=0;i<nonVarIds.size();i++) {
				String optionLogicalId = (String) nonVarIds.getElement(i);
				
				for(int k=0;k<dictionary.getJsonArray("features").size();k++) {
					JsonObject featureNode= dictionary.getJsonArray("features").getJsonObject(k);
					JsonArray options = featureNode.getJsonArray("options");
					for(int z=0;z<options.size();z++) {
						// This is an exact, case-insensitive comparison on the logical id with the
						// prefix removed. The break only leaves the option loop, so later features
						// are still searched for the same id.
						if(optionLogicalId.equalsIgnoreCase(options.getJsonObject(z).getString("parentRelLogicalId").split(":")[1])) {
							varRevIds.add(featureNode.getString("logicalId").split(":")[1]);
							break;
						}
					}
				}
			}
			for(String varId: varRevIds) {
				Element featureNode = generateFeatureNode(varId,dictionary,doc);
				dependencies.appendChild(featureNode.cloneNode(true));
			}
		}
		
		for(int j =0;j<lOfVar.size();j++) {
			Element featureNode = generateFeatureNode(lOfVar.get(j).getString("id"),dictionary,doc);
			dependencies.appendChild(featureNode.cloneNode(true));
		}
		return dependencies;
	}
	
	
	/**
	 * Unlike the option lookups, the loop has no break, so the last feature whose logicalId
	 * contains id is used. If none matches, featureObj is empty and the getString calls throw.
	 */
	private Element generateFeatureNode(String id, JsonObject dictionary, Document doc) {
		Element featureNode = doc.createElement("feature");
		JsonObject featureObj = Json.createObjectBuilder().build();
		for(int i=0;i<dictionary.getJsonArray("features").size();i++) {
			if(dictionary.getJsonArray("features").getJsonObject(i).getString("logicalId").contains(id)) {
					featureObj = dictionary.getJsonArray("features").getJsonObject(i);
			}
		}
		featureNode.setAttribute("type", "type_".concat(featureObj.getString("type")));
		featureNode.setAttribute("name", featureObj.getString("name"));
		featureNode.setAttribute("revision", featureObj.getString("revision"));
		featureNode.setAttribute("physicalid", featureObj.getString("id").split(":")[1]);
		featureNode.setAttribute("logicalid", featureObj.getString("logicalId").split(":")[1]);
		return featureNode;				
	}
	
	
	

	/**
	 * Returns serialised JSON {"expression": "EREV1:{...}", "dependencies": [...]}. updateRules
	 * embeds it as the mathematicalExpression string. Any failure in either part becomes
	 * "expression creation failed" without the original message.
	 */
	private String processForExpressionRule(Context context,JsonObject payload, String modelId) throws Exception {
		String ruleExpr="";
		JsonObjectBuilder expressionPayload = Json.createObjectBuilder();
		try {
			String expr= generateExprRuleExpression(payload);
			JsonArray jArray = generateExprRuleDependencies(context, payload,modelId);
			expressionPayload.add("expression", expr);
			expressionPayload.add("dependencies", jArray);
			ruleExpr = expressionPayload.build().toString();
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("expression creation failed");
		}
		return ruleExpr;
	}
	
	
	

	/**
	 * Collects the distinct ids of variant, value and option items in the definition, in
	 * first-seen order. Each id becomes one inner array. A feature id gives [{logicalId,
	 * physicalid: feature pid}]. An option's connection logical id gives [{logicalId, physicalid:
	 * connection pid}, {logicalid: "null", physicalid: option pid}].
	 */
	private JsonArray generateExprRuleDependencies(Context context,JsonObject payload, String modelId) throws Exception {
		
		JsonArrayBuilder jArrayB = Json.createArrayBuilder();
		StringList linklist = new StringList();
		for(int i=0;i<payload.getJsonArray("definition").size();i++) {
			JsonObject definition = payload.getJsonArray("definition").getJsonObject(i);
			if(definition.getString("type").equals("variant") || definition.getString("type").equals("value") || definition.getString("type").equals("option")) {
				String defId = definition.getString("id");
				// indexOf keeps the list free of duplicates, so an id used several times in the
				// expression is listed once.
				if(linklist.indexOf(defId) <0) {
					linklist.add(defId);
				}
			}
		}
		JsonObjectBuilder obj = Json.createObjectBuilder();
		
		for(int i=0;i<linklist.size();i++) {
			obj.add("id",(String) linklist.get(i));
			jArrayB.add(obj);
		}
		
		JsonArray jArrayLocal = jArrayB.build(); 
		
		JsonObject dictionary = null;
		
		try {
			dictionary = getDictionaryOnModel(context, modelId);
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("dictionary creation failed"+e.getMessage());
		}
				
		JsonArrayBuilder dependenciesBuilder = Json.createArrayBuilder();
		
		try {
			JsonObjectBuilder jObBuilder;
			JsonArrayBuilder jArrayBuilder;
			String featureId ;
			String optionPid;
			String optionRelId;
			for(int i=0;i<jArrayLocal.size();i++) {
				
				jObBuilder = Json.createObjectBuilder();
				jArrayBuilder = Json.createArrayBuilder();
				featureId = null;
				optionPid = null;
				optionRelId = null;
				 
				JsonObject dependencyJObj = jArrayLocal.getJsonObject(i);
				jObBuilder.add("logicalId", dependencyJObj.get("id"));
				String logicalIdToOnboard = dependencyJObj.getString("id");
				
				// The id is tried first as a feature logical id, then as an option's connection
				// logical id. If neither matches, featureId stays null; JsonObjectBuilder.add
				// rejects a null String value with NullPointerException, which is reported as
				// "dependency creation failed".
				if(getFeatureInDicoWithLogicalId(logicalIdToOnboard, dictionary)!= null) {
					featureId = getFeatureInDicoWithLogicalId(logicalIdToOnboard, dictionary);
				}else if(getOptionFromParentRelLogicaId(logicalIdToOnboard,dictionary)!=null) {
					featureId =getOptionFromParentRelLogicaId(logicalIdToOnboard,dictionary).getString("parentRelId").replace("pid:", "").trim();
					optionPid =getOptionFromParentRelLogicaId(logicalIdToOnboard,dictionary).getString("id").replace("pid:", "").trim();
					optionRelId =null;
				}
				jObBuilder.add("physicalid",featureId);
				jArrayBuilder.add(jObBuilder);
				if(optionPid != null) {
					jObBuilder = Json.createObjectBuilder();
					// The literal "null" is later turned into a JSON null by the replace in
					// updateRules.
					jObBuilder.add("logicalid", optionRelId!=null?optionRelId:"null");
					jObBuilder.add("physicalid", optionPid);
					jArrayBuilder.add(jObBuilder);
				}
				dependenciesBuilder.add(jArrayBuilder);
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("dependency creation failed"+e.getMessage());
		}
		return dependenciesBuilder.build();
	}
	

	/**
	 * Compares each option's parentRelLogicalId exactly with "lid:"+logicalId and returns the
	 * first match, or null when none matches.
	 */
	private JsonObject getOptionFromParentRelLogicaId(String logicalId, JsonObject dictionary) throws MatrixException {
		JsonArray featureArray = dictionary.getJsonArray("features");
		boolean break_flag = false;
		int index= 0 ;
		for(int i=0;i<featureArray.size();i++) {
			for(int j=0;j<featureArray.getJsonObject(i).getJsonArray("options").size();j++) {
				if(featureArray.getJsonObject(i).getJsonArray("options").getJsonObject(j).getString("parentRelLogicalId").equals(LID_STRING+logicalId)) {
					return featureArray.getJsonObject(i).getJsonArray("options").getJsonObject(j);
				}
			}
		}
		return null;
		
	}

	/**
	 * Finds the feature whose logicalId equals "lid:"+id and returns its physical id without the
	 * "pid:" prefix, or null when none matches.
	 */
	private String getFeatureInDicoWithLogicalId(String id,JsonObject dictionary) throws MatrixException {
		JsonArray featureArray = dictionary.getJsonArray("features");
		for(int j=0;j<featureArray.size();j++) {
			if(featureArray.getJsonObject(j).getString("logicalId").equals(LID_STRING+id)) {
				return  featureArray.getJsonObject(j).getString("id").replace("pid:", "").trim();
			}
		}
		return null;
	}
	
	
	/**
	 * Loads the model's configuration feature structure with the standard busSelects and
	 * relSelects, no object or relationship filter, and level 0. It then converts it to the
	 * dictionary without attribute maps or expression checks.
	 */
	private JsonObject getDictionaryOnModel(Context context, String id) throws Exception{
		Model model = new Model();
		Map returnMap = ConfigurationGovernanceCommon.getSelectsForCfgFeatStructure(context);
		String objectWhere = "";
		String relWhere = "";
		StringBuffer sb = new StringBuffer();
		model.setId(id);
		MapList mlObj3 = model.getProductsCfgFeatureStructure(context, (StringList) returnMap.get("busSelects"), (StringList) returnMap.get("relSelects"), objectWhere, relWhere, (short) 0, true);
		return constructJSONforFeatures( context,  false,  false,  sb,  mlObj3);	
	}
	
	
	
	
	/**
	 * Produces {"features": [...]}, ordered by sequence order and then by name. Each feature has
	 * type, name, revision, "pid:"/"lid:" ids, state, selection settings, display value,
	 * attributes, image and a sorted options array. Each option carries its own pid, and
	 * parentRelId and parentRelLogicalId identify the connection to the feature. A feature appears
	 * only if it is not in the Obsolete state and has at least one option, so lookups by feature
	 * id can miss features the model contains.
	 */
	public  JsonObject constructJSONforFeatures (Context context,boolean exprCheck , boolean stateConstraints, StringBuffer sb,MapList mlObj3) throws FrameworkException{
				JsonObjectBuilder model = Json.createObjectBuilder();
				String FEATURE_ID_KEY = "id";
				String PARENT_ID_KEY = "parentRelId";
				String PARENT_LOGICAL_ID_KEY = JSON_KEY_PARENTREL_LOGICAL_ID;
				String TYPE_KEY = "type";
				String NAME_KEY = "name";
				String REVISION_KEY = "revision";
				String MATURITY_KEY = "current";
				String SELECTION_TYPE_KEY = "selectionType";
				String SELECTION_CRITERIA_KEY = "selectionCriteria";
				String SEQUENCE_ORDER_KEY = "sequenceOrder";
				String DISPLAY_VALUE_KEY = "displayValue";
				String DEFAULT_KEY = "default";
				String SELECT_DISPLAYVALUEATTR = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]";
				String SELECT_SELCTIONTYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
				String SELECT_SELECTIONCRITERIA = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria")+ "]" ;
				String ATTR_ISDEFAULT = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
				
				try {
					
					int mlObj3Size = mlObj3.size();
					JsonArrayBuilder featureArray = Json.createArrayBuilder();
					String sType  = "";
					String logicalID = "";
					GovernanceModelerCommon configGov = new GovernanceModelerCommon();
					StringBuffer jtable = new StringBuffer();
					jtable.append("attribute[");
					jtable.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
					jtable.append("]");
					// Only the first row is checked: if it has no "Feature" key, the whole list is
					// regrouped by formatCfgFeatureStructure into Feature/Options rows, and the
					// size is refreshed.
					if (mlObj3Size > 0) {
						if (!((Map) mlObj3.get(0)).containsKey("Feature")) {
							mlObj3 = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlObj3);
							mlObj3Size = mlObj3.size();
						}
				    }
					for (int i = 0; i < mlObj3Size; i++) {
					    Map mObj = (Map) mlObj3.get(i);
					    if ((!mObj.isEmpty()) && (mObj.containsKey("Feature"))) {
					    	// The sequence order and name are copied from the nested Feature map
					    	// onto the row itself, because the sort keys below read row-level keys
					    	// only.
					    	mObj.put(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER ,  
					    				((Map) mObj.get("Feature")).get(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER)); 
					    	mObj.put("name" , ((Map) mObj.get("Feature")).get("name")); 
					    }
					}
					mlObj3.clearSortKeys();
					mlObj3.addSortKey(jtable.toString(), "ascending", "Integer");
					mlObj3.addSortKey("name", "ascending", "String");
					mlObj3.sort();
					// Resolves the actual name of the Obsolete state of the Configuration Feature
					// policy; features whose current state equals it, ignoring case, are left out.
					String isStateObsolete = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ConfigurationFeature"), "state_Obsolete");
					for (int i = 0; i < mlObj3Size; i++) {
						Map mObj = (Map) mlObj3.get(i);
						JsonObjectBuilder jsonFeatureObj = Json.createObjectBuilder();
						String featureState = "";
						if ((!mObj.isEmpty()) && (mObj.containsKey("Feature"))) {
							Map mapObject = (Map) mObj.get("Feature");
						
							
							String objectId = (String) mapObject.get(SELECT_PHYSICAL_ID);
							
							
							// Strips the symbolic prefix from the type alias, for example
							// "type_Variant" gives "Variant". The XML builders add "type_" back
							// when writing type attributes.
							sType = getsymbolicNameWithoutPrefix(context , "type" , (String) mapObject.get(DomainConstants.SELECT_TYPE));
							
							featureState = (String) mapObject.get(DomainConstants.SELECT_CURRENT);
							jsonFeatureObj.add(TYPE_KEY , sType);
							jsonFeatureObj.add(NAME_KEY , (String) mapObject.get(DomainConstants.SELECT_NAME));
							jsonFeatureObj.add(REVISION_KEY , (String) mapObject.get(DomainConstants.SELECT_REVISION));
							jsonFeatureObj.add(FEATURE_ID_KEY , PID_STRING+objectId);
							 
							jsonFeatureObj.add(JSON_KEY_LOGICAL_ID , LID_STRING+mapObject.get(SELECT_LOGICAL_ID));
							jsonFeatureObj.add(MATURITY_KEY , (String) mapObject.get(DomainConstants.SELECT_CURRENT));
							jsonFeatureObj.add(SELECTION_TYPE_KEY , (String) mapObject.get(SELECT_SELCTIONTYPE));
							jsonFeatureObj.add(SELECTION_CRITERIA_KEY , (String) mapObject.get(SELECT_SELECTIONCRITERIA));
							jsonFeatureObj.add(SEQUENCE_ORDER_KEY , (String) mapObject.get(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER));
							if ((null != mapObject.get(SELECT_DISPLAYVALUEATTR)) && (!"".equals(mapObject.get(SELECT_DISPLAYVALUEATTR)))) {
								jsonFeatureObj.add(DISPLAY_VALUE_KEY , (String) mapObject.get(SELECT_DISPLAYVALUEATTR));
							} else {
								// An empty or missing display name is written as a single space,
								// not as an empty string.
								jsonFeatureObj.add(DISPLAY_VALUE_KEY , " ");
							}
							
							if (exprCheck) {
								DomainObject DocObj = (DomainObject) DomainObject.newInstance(context, (String) mapObject.get(DomainConstants.SELECT_ID));
								Map attrMap = DocObj.getAttributeMap(context, false);
								jsonFeatureObj.add("attributes", createAttributeArray(context, attrMap));
							} else{
				                // Without exprCheck, feature attributes are an empty array but
				                // option attributes, further down, are an empty object, so the two
				                // JSON shapes differ.
				                jsonFeatureObj.add("attributes", Json.createArrayBuilder());
				            }
							jsonFeatureObj.add("image" , " ");
						}
						if ((!mObj.isEmpty()) && (mObj.containsKey("Options"))) {
					        if (!isStateObsolete.equalsIgnoreCase(featureState)) {
					          MapList mlOptions = (MapList) mObj.get("Options");
					          if (mlOptions.size() > 0) {
									StringBuffer jtable1 = new StringBuffer();
									jtable1.append("attribute[");
									jtable1.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
									jtable1.append("]");
									mlOptions.clearSortKeys();
									mlOptions.addSortKey(jtable1.toString(), "ascending", "Integer");
									mlOptions.addSortKey("name", "ascending", "String");
									mlOptions.sort();
									int mlOptionsSize = mlOptions.size();
									JsonArrayBuilder optionArray = Json.createArrayBuilder();
									String relatedOptionId = "";
									for (int rO = 0; rO < mlOptionsSize; rO++) {
									    Map optionMap = (Map) mlOptions.get(rO);
									    String objectId = (String) optionMap.get(SELECT_PHYSICAL_ID);
									    JsonObjectBuilder optionJsonObj = Json.createObjectBuilder();
									    optionJsonObj.add(TYPE_KEY , getsymbolicNameWithoutPrefix(context , "type" , (String) optionMap.get(DomainConstants.SELECT_TYPE)));
									    optionJsonObj.add(NAME_KEY , (String) optionMap.get(DomainConstants.SELECT_NAME));
									    optionJsonObj.add(FEATURE_ID_KEY , PID_STRING+objectId);
									    
									    // Built by string concatenation, so a missing connection
									    // id gives "pid:null" and not an absent key;
									    // generateOptionNode relies on this key being present.
									    optionJsonObj.add(PARENT_ID_KEY , PID_STRING+optionMap.get(SELECT_REL_PHYSICAL_ID));

									    
									    optionJsonObj.add(PARENT_LOGICAL_ID_KEY , LID_STRING+optionMap.get(SELECT_REL_LOGICAL_ID));
									    
									    optionJsonObj.add(MATURITY_KEY , (String) optionMap.get(DomainConstants.SELECT_CURRENT));
									    optionJsonObj.add(DEFAULT_KEY , (String) optionMap.get(ATTR_ISDEFAULT));
									    optionJsonObj.add(SEQUENCE_ORDER_KEY , (String) optionMap.get(DomainConstants.SELECT_ATTRIBUTE_SEQUENCE_ORDER));
									    if ((null != optionMap.get(SELECT_DISPLAYVALUEATTR)) && (!"".equals(optionMap.get(SELECT_DISPLAYVALUEATTR)))) {
									    	optionJsonObj.add(DISPLAY_VALUE_KEY , (String) optionMap.get(SELECT_DISPLAYVALUEATTR));
									    } else{
									    	optionJsonObj.add(DISPLAY_VALUE_KEY , " ");
									    }
									    if (exprCheck) {
					                        DomainObject DocObj = (DomainObject) DomainObject.newInstance(context, (String) optionMap.get(DomainConstants.SELECT_ID));
					                        Map attrMap = DocObj.getAttributeMap(context, false);
					                        optionJsonObj.add("attributes", createAttributeArray(context, attrMap));
					                    } else{
					                        optionJsonObj.add("attributes", Json.createObjectBuilder());
					                    }
					                    optionJsonObj.add("image", " ");
					                    optionArray.add(optionJsonObj);
									}
					                jsonFeatureObj.add("options", optionArray);
					                featureArray.add(jsonFeatureObj);
					          }
					        }
					    }
					}
				    model.add("features", featureArray);
				}catch (Exception e) {
					e.printStackTrace();
					throw new FrameworkException();
				}
				
				return model.build();
			}	
	
	
	/**
	 * Keys are the admin alias with everything up to the first underscore removed, for example
	 * "attribute_DisplayName" becomes "DisplayName". An alias with no underscore is kept whole
	 * because indexOf returns -1. Null or empty values are written as "". Any failure becomes a
	 * FrameworkException with no message.
	 */
	public JsonObjectBuilder createAttributeArray(Context context, Map attrMap) throws FrameworkException {
		JsonObjectBuilder attributeArray = Json.createObjectBuilder();
	    try
	    {
	    	Set attrSet = attrMap.keySet();
	    	String attrName = "";
	    	String attrValue = "";
	    	for (Iterator itr1 = attrSet.iterator(); itr1.hasNext();)
	    	{
	    		attrName = (String) itr1.next();
	        	String attrNameAdmin = PropertyUtil.getAliasForAdmin(context, "attribute", attrName, true);
	        	String attrKey = attrNameAdmin.substring(attrNameAdmin.indexOf("_") + 1, attrNameAdmin.length());
	        	if(null != (String) attrMap.get(attrName) && !"".equals((String) attrMap.get(attrName))) {
	        		attrValue = (String) attrMap.get(attrName);
	        	}else {
	        		attrValue ="";
	        	}
	        	attributeArray.add(attrKey, attrValue);
	        }
	    	return attributeArray;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	throw new FrameworkException();
	    }
	}
	
	
	/**
	 * Looks up the admin alias of jTypeName within the given admin kind and returns the part after
	 * the first underscore. Any lookup failure is rethrown as a FrameworkException with the same
	 * message.
	 */
	public String getsymbolicNameWithoutPrefix(Context context, String symbolicTypeName, String jTypeName)
			throws Exception {
		String typeName = "";
		try {
			String PrSymn = PropertyUtil.getAliasForAdmin(context, symbolicTypeName, jTypeName, true);
			typeName = PrSymn.substring(PrSymn.indexOf("_") + 1, PrSymn.length());
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		return typeName;
	}
	
	
	
	/**
	 * Wraps the raw expression as "EREV1:" followed by {"version":"1.0.1","expression":"..."}, so
	 * the stored expression is a prefix marker plus a JSON text.
	 */
	private String generateExprRuleExpression(JsonObject payload) throws Exception {
		
		JsonObjectBuilder expressionPayload = Json.createObjectBuilder();
		String expression="";
		String DEFAULT_STRING = "EREV1:";
		expressionPayload.add("version", "1.0.1");
		
		try {
			expressionPayload.add("expression", generateRawExpression(payload));
			expression = DEFAULT_STRING+expressionPayload.build().toString();
		}catch(Exception e) {
			e.printStackTrace();
			throw new Exception("expression creation failed"+e.getMessage());
		}
		
		return expression;
	}
	
	/**
	 * Walks the definition tokens. A variant followed by values is not written itself; its values
	 * are written instead. Operators and separators are written through their "value" field and
	 * other tokens through their "id". Example: [variant V, value a, value b, binary_operator AND,
	 * option O] gives "( a OR b ) AND O", while [variant V, value a] gives "a". A missing or empty
	 * definition returns "".
	 */
	private String generateRawExpression(JsonObject payload) {
		String expression = "";
		if(!payload.containsKey("definition") || payload.getJsonArray("definition").size()==0 ) {
			return "";
		}
		int doNotAppend = 0;
		// oBracket: current item opens or continues a group of values
		// cBracket: current value is followed by another value
		// prevV: no OR-bracket is currently open
		boolean oBracket =false , cBracket = false,prevV=true;
		JsonArray definition = payload.getJsonArray("definition");
		for(int i=0;i<definition.size();i++) {
			doNotAppend = 0;
			String currentType = definition.getJsonObject(i).getString("type");
			JsonObject currentObj = definition.getJsonObject(i);
			String nextType = i+1>=definition.size()? null: definition.getJsonObject(i+1).getString("type");
			
			// When the next token is a value, the variant is suppressed (doNotAppend=1 with no
			// branch below writing it); a variant not followed by a value falls to the else branch
			// and is written by id.
			if(currentType.equals("variant") && nextType!=null && nextType.equals("value")) {
				oBracket=true;
				cBracket=false;
				doNotAppend=1;
			}else if(currentType.equals("value") && nextType!=null && nextType.equals("value")) {
				oBracket=true;
				cBracket=true;
				doNotAppend=1;
			}else {
				oBracket=false;
				cBracket=false;
				doNotAppend=0;
			}
			// A value that is neither the first nor the last of a run continues the open group,
			// for example the "OR b" in "( a OR b OR c )".
			if(oBracket && cBracket && !prevV) {
				expression+=" OR "+ currentObj.getString("id");
				doNotAppend=1;
			}
			// The first of two or more consecutive values opens the group and clears prevV, so the
			// following values continue it and do not open a new one.
			if(oBracket && prevV && cBracket) {
				expression += "( "+currentObj.getString("id");
				prevV=false;
				doNotAppend=1;
			}
			else if (!oBracket && currentType.equals("value") && prevV) {
				expression += " "+currentObj.getString("id");
				doNotAppend=1;
			}
			else if(!oBracket && currentType.equals("value")){
				expression +=" OR "+currentObj.getString("id")+" )";
				doNotAppend=1;
				prevV=true;
			}
			if(!oBracket && doNotAppend==0) {
				if(currentType.equals("binary_operator") || currentType.equals("unary_operator") ||
						currentType.equals("opening_separator") || currentType.equals("closing_separator") ) {
					
					expression += " "+currentObj.getString("value");
				}else {
					expression += " "+currentObj.getString("id");
				}
				}
			}
		// Runs of spaces left by the " " prefixes are collapsed to one, and leading or trailing
		// spaces are trimmed.
		return expression.trim().replaceAll(" +", " ");
	}
	
	
	
	/**
	 * Passes all the given rule ids in one GovernanceModelerCommon.delete call; any failure is
	 * rethrown with the prefix "Rule could not be deleted."
	 */
	public void deleteRuleVersions(Context context, StringList rules) throws Exception{
		try {
			String[] rulesArray = new String[rules.size()];
			rules.toArray(rulesArray);
			GovernanceModelerCommon configGov = new GovernanceModelerCommon();
			configGov.delete(context, rulesArray);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Rule could not be deleted. "+e.getMessage());
		}
	}
	
	public void getEnterpriseRuleVersions() {
		
	}

					
	/**
	 * Returns {"version": "0.0.9", "configurationRule": {...}} with basic info, the attribute map
	 * plus "Layout Data", and the rule's expression when it has one. isModifiable is "FALSE" when
	 * XPortfolioUtils.isFrozenState returns "FALSE" for either the product or the rule, and "TRUE"
	 * otherwise. cestamp is always written as "0000".
	 */
	public JsonObjectBuilder getRuleDefinition(Context context, String id,String productId) throws Exception {
		try {
			
			String isModifiable = "TRUE";
			
			if(XPortfolioUtils.isFrozenState(context, productId).equals("FALSE") || XPortfolioUtils.isFrozenState(context, id).equals("FALSE")) {
				isModifiable = "FALSE";
			}
			
			
			ConfigurationRule ruleObj = new ConfigurationRule(id);
			JsonObjectBuilder definitionJsonObject = Json.createObjectBuilder();
			String jsonRoot = "version";
			String configurationRule = "configurationRule";
			String jsonCestamp = "cestamp";
			String attributes = "attributes";
			String jsonObjectIsModifiable = "isModifiable";
			String layoutDataAttribute = PropertyUtil.getSchemaProperty(context, "attribute_LayoutData");
			
			
			JsonObjectBuilder ConfigurationRuleObject = Json.createObjectBuilder();
			String cestamp = "0000";
			String version = "0.0.9";
			
			
			StringList busSelects=new StringList();
			busSelects.addElement(DomainConstants.SELECT_ID);
			busSelects.addElement(DomainConstants.SELECT_NAME);
			busSelects.addElement(DomainConstants.SELECT_TYPE);
			busSelects.addElement(DomainConstants.SELECT_REVISION);
			busSelects.addElement(DomainConstants.SELECT_CURRENT);
			busSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
			
			Map partialDefinition = ruleObj.getInfo(context, busSelects);
			
			String ruleName =  (String)partialDefinition.get(DomainConstants.SELECT_NAME);
			String ruleId =  (String)partialDefinition.get(DomainConstants.SELECT_ID);
			String ruleType =  (String)partialDefinition.get(DomainConstants.SELECT_TYPE);
			String ruleRevision =  (String)partialDefinition.get(DomainConstants.SELECT_REVISION);
			String ruleState =  (String)partialDefinition.get(DomainConstants.SELECT_CURRENT);
			String ruleDescription =  (String)partialDefinition.get(DomainConstants.SELECT_DESCRIPTION);
			
			
			ConfigurationRuleObject.add("cestamp", cestamp);
			ConfigurationRuleObject.add("id", ruleId);
			ConfigurationRuleObject.add("type", ruleType);
			ConfigurationRuleObject.add("name", ruleName);
			ConfigurationRuleObject.add("revision", ruleRevision);
			ConfigurationRuleObject.add("state", ruleState);
			ConfigurationRuleObject.add("description", ruleDescription);
			ConfigurationRuleObject.add("isModifiable", isModifiable);
			
			// The attribute JSON is serialised and parsed again into a new builder, so that
			// "Layout Data" can be added to it.
			JsonObjectBuilder attributeJsonObject = Json.createObjectBuilder(Json.createReader(new java.io.StringReader(new GovernanceModelerCommon().createAttributeArrayJson(context, ruleObj.getAttributeMap(context)).build().toString())).readObject());
			// Layout Data is looked up by its schema attribute name from the attribute map, which
			// is loaded a second time with the true flag.
			String attributeLayoutData = (String) ruleObj.getAttributeMap(context, true).get(layoutDataAttribute);
			attributeJsonObject.add("Layout Data", attributeLayoutData);
			ConfigurationRuleObject.add("attributes", attributeJsonObject);
				
			String mathematicalExpression = ruleObj.getExpression(context);
			// When getExpression returns null, the "Mathematical Expression" key is left out
			// instead of being written as null.
			if( null!= mathematicalExpression) { 
			 	ConfigurationRuleObject.add("Mathematical Expression", mathematicalExpression);
			} 
			definitionJsonObject.add("version", version);
			definitionJsonObject.add("configurationRule", ConfigurationRuleObject);
			
			return definitionJsonObject;
		} catch (Exception e) {
			e.printStackTrace();
			String exceptionMessage = "Failed to fetch the Rule details. "+e.getMessage();
			throw new Exception(exceptionMessage);
		}
	}		
					
	/**
	 * Copies the rules of the source product that are not in the Obsolete state (ignoring case) to
	 * ctxID, then prefixes each copy's Title with titlePrefix and a space. Errors during copying
	 * or retitling are printed and swallowed, so part of the rules may be copied without an error
	 * reaching the caller. Only failures before the copy, such as a rule with no state value, are
	 * rethrown.
	 */
	public void cloneCfgRule(Context context, String uuid, String ctxID, String titlePrefix) throws Exception {
		try {
			String modelId = new Product(uuid).getModelId(context);
			String exprSpecString = XPortfolioUtils.getProductFilterBinary(context, uuid);
			Model model = new Model(modelId);
			
			String[] selectables =  {SELECT_PHYSICAL_ID, DomainConstants.SELECT_ID, DomainConstants.SELECT_NAME, DomainConstants.SELECT_CURRENT, "attribute[Title]"};
			// The rules are found the same way as in getLocalRules: the source product's model,
			// filtered by the source product's filter binary.
			MapList cfgRules = model.getCfgRules(context,  new StringList(selectables), new StringList(), exprSpecString);
			StringList ruleIds = new StringList();
			StringList arrRuleIds = new StringList();
			for (Iterator itr = cfgRules.iterator(); itr.hasNext();) {
				Map data = (Map)itr.next();
				String ruleMaturity = (String)data.get("current");
				if(!ruleMaturity.equalsIgnoreCase("Obsolete"))
					ruleIds.add((String)data.get("physicalid"));
			}
			String[] strRuleIds = new String[ruleIds.size()];
			ruleIds.toArray(strRuleIds);
			String[] autoStripRels = null;
			String[] orgRuleIds = new String[ruleIds.size()];
			
			if(strRuleIds != null && strRuleIds.length > 0) {
				try {
					// With autoStripRels null and the final flag true, copyCfgRules returns one id
					// per copy. Null entries are skipped when retitling.
					String[] copiedRuleIds = new Product().copyCfgRules(context, strRuleIds, autoStripRels, ctxID, true);
					if(copiedRuleIds != null && copiedRuleIds.length > 0) {
						for(int i=0; i < copiedRuleIds.length; i++){
							if(copiedRuleIds[i] != null) {
								DomainObject ruleNewObj = new DomainObject(copiedRuleIds[i]);
								String oldTitle = ruleNewObj.getAttributeValue(context, "Title");
								ruleNewObj.setAttributeValue(context, "Title", titlePrefix + " "+oldTitle);
							}
						}
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					System.out.println(ex.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String exceptionMessage = "Failed to clone the Rules. "+e.getMessage();
			throw new Exception(exceptionMessage);
		}
	}
			
	/**
	 * Resolves uuid to the object's id, checks whether that object is the last revision, and
	 * passes the result to Product.addCfgRules together with the rule ids. Failures are printed
	 * and rethrown with the original message only.
	 */
	public void addCfgRules(Context context, String uuid, String[] cfgRules) throws Exception {
		try {
			boolean islatestRev = false;
			DomainObject dObject = DomainObject.newInstance(context, uuid);
			// The id read back from the object is used to open it again, and the latest-revision
			// check runs on that object.
			String objectId = dObject.getInfo(context, DomainConstants.SELECT_ID);
			dObject = DomainObject.newInstance(context, objectId);
			islatestRev = dObject.isLastRevision(context);
			new Product(uuid).addCfgRules(context, cfgRules, islatestRev);
		} catch (Exception e) {
			e.printStackTrace();
			String exceptionMessage = e.getMessage();
			throw new Exception(exceptionMessage);
		}
	}
}
