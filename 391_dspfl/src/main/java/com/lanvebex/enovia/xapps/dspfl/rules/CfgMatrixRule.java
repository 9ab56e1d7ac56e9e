/*
 * Creates a configuration rule of Matrix expression type for one product version from a layoutData
 * object and an expression array taken from the request. Both members must be present and of the
 * right JSON type before anything else runs. A CfgRuleExpressionBuilder then validates them and
 * checks criteria allocation against the rule dictionary for the product version. It also builds,
 * in two separate calls, the stored layout data and the mathematical expression. These are
 * assembled into a configurationRule payload with the same effectivity, policy, type and fixed
 * fields as the expression rule, and the payload is handed as a string to the owning model for
 * creation.
 */
package com.lanvebex.enovia.xapps.dspfl.rules;

import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CfgMatrixRule extends AbstractCfgRule {

	private final XLogger _xLogger = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * layoutData and expression are both mandatory here; title, name and description default to
	 * empty strings when absent.
	 */
	@Override
	public JsonObject create(Context _context, String sProductVersionId, JsonObject jsonCreateCfgRation) throws Exception {
		_xLogger.trace("Entering create CfgMatrixRule : modelVersionId = "+sProductVersionId+" jsonAttributes = "+jsonCreateCfgRation);

	  JsonObject jsonNewCfgRule         = null;

	  String  layoutDataAttr         = PropertyUtil.getSchemaProperty(_context, "attribute_LayoutData");
	  String  expressionTypeAttr     = PropertyUtil.getSchemaProperty(_context, "attribute_ExpressionType");
	  String  cfgRuleTypeName        = PropertyUtil.getSchemaProperty(_context, "type_ConfigurationRule");

	  String expressionType       	 = expressionTypeAttr.replaceAll("\\s", "");
	  String layoutData              = layoutDataAttr.replaceAll("\\s", "");
	  String cfgRuleType             = cfgRuleTypeName.replaceAll("\\s", "");

	  String sCfgRuleToBeCreated     = "";

	  JsonObject jsonLayoutDataMR          = null;
	  String  sMathExpr                  = "";

	  JsonObjectBuilder variabilityObjBuilder           = dspflUtils.jsonFactory.createObjectBuilder();
	  JsonObjectBuilder effectivityObjBuilder           = dspflUtils.jsonFactory.createObjectBuilder();
	  JsonObjectBuilder cfgRuleObjBuilder               = dspflUtils.jsonFactory.createObjectBuilder();
	  JsonObjectBuilder cfgRuleAttrObjBuilder           = dspflUtils.jsonFactory.createObjectBuilder();
	  JsonObjectBuilder cfgRuleBuilder                  = dspflUtils.jsonFactory.createObjectBuilder();

	  // Step 1

	  JsonValue layoutDataJsonValue  = null;
	  JsonValue expressionJsonValue  = null;

	  JsonObject layoutDataJsonObject  = null;
	  JsonArray expressionJsonArray  = null;

	  // Get the layout data and expression values from incoming request object (contains user's selection)
	  layoutDataJsonValue       = jsonCreateCfgRation.get("layoutData");
	  expressionJsonValue        = jsonCreateCfgRation.get("expression");


	  // Presence is checked before type, so getValueType is never called on a missing member; each
	  // failure throws a 400 ENOXException with a translated message naming the key.
	  if(null == layoutDataJsonValue)
	      throw new ENOXException(400,
	              dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.NoMappingKey","layoutData"));

	  if(null == expressionJsonValue)
	      throw new ENOXException(400,
	              dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.NoMappingKey","expression"));

	  // layoutData must be a JSON object and expression a JSON array.
	  if(JsonValue.ValueType.OBJECT != layoutDataJsonValue.getValueType())
	      throw new ENOXException(400,
	              dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.InvalidFormatKey","layoutData"));

	  if(JsonValue.ValueType.ARRAY != expressionJsonValue.getValueType())
	      throw new ENOXException(400,
	              dspflUtils.dspflResourceHandler.getTranslation(_context,"dspfl.Error.InvalidFormatKey","expression"));

	  // These casts rely on the value-type checks just above.
	  layoutDataJsonObject = (JsonObject)layoutDataJsonValue;
	  expressionJsonArray = (JsonArray)expressionJsonValue;

	  // Step 2 and 3
	  CfgRuleExpressionBuilder cfgRuleBuilderObj = new CfgRuleExpressionBuilder();

	  // Step 4 Payload Validation
	  cfgRuleBuilderObj.validateInput(_context,layoutDataJsonObject,expressionJsonArray);

	  // The dictionary is fetched only after the payload checks, whereas the expression rule
	  // fetches it before validating.
	  Map mapCfgRuleDictionary = getCfgDictionary(_context, sProductVersionId, "physicalid");

	  //Step 5
	  cfgRuleBuilderObj.isAllCriteriaAllocated(_context,layoutDataJsonValue,mapCfgRuleDictionary);

	  // Construct layoutData.
	  jsonLayoutDataMR = cfgRuleBuilderObj.constructLayoutDataMR(_context,layoutDataJsonObject,expressionJsonArray,mapCfgRuleDictionary);

	  // Construct Mathematical Expression
	  sMathExpr = cfgRuleBuilderObj.constructMathematicalExpressionMR(layoutDataJsonObject,expressionJsonArray,mapCfgRuleDictionary);

	  // Create Configuration Rule of type Matrix
	    String modelPhysicalId = (String)new Product(sProductVersionId).getModelDetails(_context, null).get("physicalid");
	    // The rule is created through the model that owns the product version, found via the
	    // product's model details.
	    Model model = new Model(modelPhysicalId);

		// Construct the required JsonObject in order to create a new Configuration Rule
	    variabilityObjBuilder.add("id","pid:"+sProductVersionId);
	    // Effectivity targets this product version as "pid:" plus its id, with isRange sent as the
	    // string "true".
	    variabilityObjBuilder.add("isRange","true");

	    effectivityObjBuilder.add("input",variabilityObjBuilder);
	    effectivityObjBuilder.add("type","ProductRevision");

	    // The expression-type attribute is fixed to Matrix, distinguishing this rule from the
	    // Boolean expression rule.
	    cfgRuleAttrObjBuilder.add(expressionType,"Matrix");

	    cfgRuleAttrObjBuilder.add("Title",jsonCreateCfgRation.containsKey("title")?jsonCreateCfgRation.getString("title"):"");
	    // The layout data constructed by the builder is stored here, not the raw layoutData from
	    // the request.
	    cfgRuleAttrObjBuilder.add(layoutData,jsonLayoutDataMR);

	    cfgRuleBuilder.add("attributes",cfgRuleAttrObjBuilder);
	    cfgRuleBuilder.add("revision","-");
	    cfgRuleBuilder.add("name",jsonCreateCfgRation.containsKey("name")?jsonCreateCfgRation.getString("name"):"");
	    cfgRuleBuilder.add("description",jsonCreateCfgRation.containsKey("description")?jsonCreateCfgRation.getString("description"):"");
	    cfgRuleBuilder.add("policy",cfgRuleType);
	    cfgRuleBuilder.add("type",cfgRuleType);
	    cfgRuleBuilder.add("effectivity",effectivityObjBuilder);
	    // The mathematical expression built separately above goes at the rule level, beside the
	    // attributes.
	    cfgRuleBuilder.add("mathematicalExpression",sMathExpr);


	    cfgRuleObjBuilder.add("configurationRule",cfgRuleBuilder);
	    cfgRuleObjBuilder.add("version","1.0.1");

	    // The model takes the payload as a serialized string, so the nested builders are built and
	    // rendered here.
	    sCfgRuleToBeCreated = cfgRuleObjBuilder.build().toString();

	    _xLogger.trace("sCfgRuleToBeCreated = "+ sCfgRuleToBeCreated);
	    jsonNewCfgRule = model.constructJSONForNewConfigurationRule(_context, sCfgRuleToBeCreated).build();

	    _xLogger.trace("Newly created CfgRule = "+ jsonNewCfgRule);

	_xLogger.trace("Exit create CfgMatrixRule");

	return jsonNewCfgRule;
	}
}
