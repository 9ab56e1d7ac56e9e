/*
 * Creates a configuration rule of Boolean expression type for one product version from a textual
 * expression. The expression and the optional variabilityCriteria array are checked against a rule
 * dictionary fetched for the product version. A CfgRuleExpressionBuilder then turns the expression
 * into layout data plus a mathematical expression. These results and the optional title, name and
 * description are wrapped in a configurationRule payload whose effectivity points at the product
 * version. The payload is passed as a string to the product's model, which creates the rule, and
 * every validation and builder call runs before the Model is constructed.
 */
package com.lanvebex.enovia.xapps.dspfl.rules;

import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation class of Configuration Rule Type Expression.
 * Class to create a configuration rule of Expression type.
 **/
public class CfgExpressionRule extends AbstractCfgRule{
	private final XLogger _xLogger = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * Reads expression as a required string and variabilityCriteria as an optional array; title,
	 * name and description are optional strings that default to empty.
	 */
	@Override
	public JsonObject create(Context _context, String sProductVersionId, JsonObject jsonCreateCfgRation) throws Exception {
		_xLogger.trace("Entering CfgExpressionRule create : modelVersionId = "+sProductVersionId+" jsonAttributes = "+jsonCreateCfgRation);

		// Resolves schema symbolic names to the actual attribute and type names; this variable
		// holds the layout data attribute, which becomes the layoutData key below.
		String  expressionTypeAttrName  = PropertyUtil.getSchemaProperty(_context, "attribute_LayoutData");
	    String  expressionType1Attr     = PropertyUtil.getSchemaProperty(_context, "attribute_ExpressionType");
	    String sCfgRuleTypeName         = PropertyUtil.getSchemaProperty(_context, "type_ConfigurationRule");


	    // Whitespace is stripped from each resolved name before it is used as a JSON key or type
	    // value, so a name such as "Expression Type" would become "ExpressionType".
	    String expressionType           = expressionType1Attr.replaceAll("\\s", "");
	    String layoutData               = expressionTypeAttrName.replaceAll("\\s", "");
	    String cfgRuleType              = sCfgRuleTypeName.replaceAll("\\s", "");

	    String sCfgRuleToBeCreated          = "";

	    JsonObject jsonLayoutDataAndMathExpr= null;

	    JsonObjectBuilder variabilityObjBuilder = dspflUtils.jsonFactory.createObjectBuilder();
	    JsonObjectBuilder effectivityObjBuilder = dspflUtils.jsonFactory.createObjectBuilder();
	    JsonObjectBuilder cfgRuleObjBuilder     = dspflUtils.jsonFactory.createObjectBuilder();
	    JsonObjectBuilder cfgRuleAttrObjBuilder = dspflUtils.jsonFactory.createObjectBuilder();
	    JsonObjectBuilder cfgRuleBuilder        = dspflUtils.jsonFactory.createObjectBuilder();

	    JsonObject jsonCreatedCfgRule       = null;

	    // Step 1
	    JsonValue jsonParamVariabiltyCriteria       = null;

	    String    sParamExpression                  = "";

	    jsonParamVariabiltyCriteria = jsonCreateCfgRation.get("variabilityCriteria");

	    // getString throws if expression is absent or is not a JSON string, so expression is in
	    // effect mandatory, unlike variabilityCriteria.
	    sParamExpression = jsonCreateCfgRation.getString("expression");

	    // variabilityCriteria may be omitted, but when present it must be a JSON array; otherwise
	    // a 400 ENOXException with a translated message naming the key is thrown.
	    if(jsonParamVariabiltyCriteria != null){
	    	 if(JsonValue.ValueType.ARRAY != jsonParamVariabiltyCriteria.getValueType()){
	  	    	 throw new ENOXException(400,
	    	                dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.InvalidFormatKey","variabilityCriteria"));
	    	 }
	    }

	    // Step 2 and 3
	    Map mapCfgRuleDictionary = getCfgDictionary(_context, sProductVersionId, "physicalid");

	    CfgRuleExpressionBuilder cfgRuleBuilderObj = new CfgRuleExpressionBuilder();

	    // Step : 4 Expression Validation
	    cfgRuleBuilderObj.validateInput(_context,sParamExpression,mapCfgRuleDictionary);

	    //Step : 5
	    if(jsonParamVariabiltyCriteria != null){
	        // Criteria allocation is checked only when criteria were supplied.
	        cfgRuleBuilderObj.isAllCriteriaAllocated(_context, jsonParamVariabiltyCriteria, mapCfgRuleDictionary);
	    }
	    // Step : 6

	    jsonLayoutDataAndMathExpr = cfgRuleBuilderObj.constructLayoutDataAndMathExpression(_context,sParamExpression,mapCfgRuleDictionary);

	    // Step : 7 : Create Expression Configuration Rule with newly constructed layoutData and mathematical expression
	    String modelPhysicalId = (String)new Product(sProductVersionId).getModelDetails(_context, null).get("physicalid");
	    // The rule is created through the model that owns the product version, found by the
	    // physicalid in the product's model details.
	    Model model = new Model(modelPhysicalId);

	    // Construct the required JsonObject in order to create a new Configuration Rule
	    variabilityObjBuilder.add("id","pid:"+sProductVersionId);
	    // Effectivity targets the product version itself, referenced as "pid:" plus its id, with
	    // isRange passed as the string "true".
	    variabilityObjBuilder.add("isRange","true");

	    effectivityObjBuilder.add("input",variabilityObjBuilder);
	    effectivityObjBuilder.add("type","ProductRevision");

	    // The expression-type attribute is fixed to Boolean for this rule kind; the matrix rule
	    // writes Matrix instead.
	    cfgRuleAttrObjBuilder.add(expressionType,"Boolean");
	    // Title : If passed
	    cfgRuleAttrObjBuilder.add("Title",jsonCreateCfgRation.containsKey("title")?jsonCreateCfgRation.getString("title"):"");
	    // Only the layoutData member of the builder's result goes into attributes; its
	    // mathematicalExpression member is set at the rule level below.
	    cfgRuleAttrObjBuilder.add(layoutData,jsonLayoutDataAndMathExpr.getJsonObject("layoutData"));

	    cfgRuleBuilder.add("attributes",cfgRuleAttrObjBuilder);
	    // Revision is fixed to "-", and the same resolved configuration rule name is used for both
	    // policy and type.
	    cfgRuleBuilder.add("revision","-");
	    cfgRuleBuilder.add("name",jsonCreateCfgRation.containsKey("name")?jsonCreateCfgRation.getString("name"):"");
	    cfgRuleBuilder.add("description",jsonCreateCfgRation.containsKey("description")?jsonCreateCfgRation.getString("description"):"");
	    cfgRuleBuilder.add("policy",cfgRuleType);
	    cfgRuleBuilder.add("type",cfgRuleType);
	    cfgRuleBuilder.add("effectivity",effectivityObjBuilder);
	   cfgRuleBuilder.add("mathematicalExpression",jsonLayoutDataAndMathExpr.getString("mathematicalExpression"));

	    cfgRuleObjBuilder.add("configurationRule",cfgRuleBuilder);
	    // The payload carries a fixed format version of 1.0.1.
	    cfgRuleObjBuilder.add("version","1.0.1");

	    // The model call takes the payload as a serialized string, so the nested builders are
	    // built and rendered here.
	    sCfgRuleToBeCreated = cfgRuleObjBuilder.build().toString();
	    _xLogger.trace("sCfgRuleToBeCreated = "+ sCfgRuleToBeCreated);

	    // Step 8 Create Configuration Rule of type Expression
	    jsonCreatedCfgRule = model.constructJSONForNewConfigurationRule(_context, sCfgRuleToBeCreated).build();
	    _xLogger.trace("Newly created CfgRule = "+ jsonCreatedCfgRule);
	    _xLogger.trace("Exit CfgExpressionRule create");
	    // Returns the JSON built from the model's construction of the new rule.
	    return jsonCreatedCfgRule;
	}
}
