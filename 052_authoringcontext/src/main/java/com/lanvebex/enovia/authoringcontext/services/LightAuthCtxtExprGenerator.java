package com.lanvebex.enovia.authoringcontext.services;

import com.lanvebex.enovia.authoringcontext.modeler.LightAuthoringContext;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.enums.DictionaryElementType;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class LightAuthCtxtExprGenerator {
	
	private final static String LOGGER = "ConfigExpressionModeler";
	
	private Context context;
	
	private String modelUsedInExprPID;

	public LightAuthCtxtExprGenerator(Context iContext){
		this.context = iContext;
	}
	/**
	 * generate the expression of a light authoring context from a dictionary element (criterion...)
	 * @param dictionaryElementPID
	 * @param dictionaryElementType
	 * @param type
	 * @return
	 * @throws MatrixException
	 */
	public String generateExpression(final String dictionaryElementPID,
			final DictionaryElementType dictionaryElementType, final LightAuthoringContext.LightAuthCtxtType type) throws MatrixException {
		
		ConfigTrace.TraceIn(LOGGER, "generateExpression");
		String expression = "";
		// Only CRITERION_TO_INF builds XML; other types return the empty string.
		if(type == LightAuthoringContext.LightAuthCtxtType.CRITERION_TO_INF){
			expression = generateCriterionToInfExpression(dictionaryElementPID, dictionaryElementType);
		}else if(type == LightAuthoringContext.LightAuthCtxtType.LAST_DESIGN_INTENT){
			// no expression generated for this type
		}
		ConfigTrace.Trace(LOGGER, "We have generated an expression '" + type + "': " + expression );
		ConfigTrace.TraceOut(LOGGER);
		return expression;	
	}

	/**
	 * should only be called once an expression is generated
	 * @return the PID of the model used in the expression (the model containing the input criterion)
	 */
	public String getModelUsedInExprPID() {
		return modelUsedInExprPID;
	}
	
	/**
	 * generate the expression from a criterion to INF
	 * 
	 * @param dicoElementPID
	 * @param type
	 * @return
	 * @throws MatrixException 
	 */
	private String generateCriterionToInfExpression(final String dicoElementPID, final DictionaryElementType type) throws MatrixException {
		ConfigTrace.TraceIn(LOGGER, "generateCriterionToInfExpression");
			
		ConfigTrace.Trace(LOGGER, "Dico element: " + dicoElementPID );	
		Map<String,String> data = DictionaryDataRequester.requestDataForCriterionToInfExpression(context, dicoElementPID,type);
		ConfigTrace.Trace(LOGGER, "Data: " + data );	
		
		String modelName = data.get(DictionaryDataRequester.MODEL_NAME);
		String modelPID = data.get(DictionaryDataRequester.MODEL_PID);
		String criterionName = data.get(DictionaryDataRequester.CRITERION_NAME);
		String criterionRevision = data.get(DictionaryDataRequester.CRITERION_REV);
		
		// Saved as a side effect so that callers can fetch it through getModelUsedInExprPID.
		this.modelUsedInExprPID = modelPID;

		String expressionXML = fillXMLCriterionToInf(modelName, type, criterionName, criterionRevision); 
		ConfigTrace.TraceOut(LOGGER);
		return expressionXML;
	}
	private String fillXMLCriterionToInf(String modelName, DictionaryElementType type, String criterionName, String criterionRevision){
		StringBuilder expr = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		expr.append("<CfgEffectivityExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		expr.append(" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">");
		expr.append("<Expression Domain=\"ConfigChange_Evolution\">");
		// The model name is used both as the holder name and, below, as the tree series name.
		expr.append("<Context " + " HolderType=\"Model\" HolderName=\"" + escapeXmlAttribute(modelName)  + "\">");
		// An unknown dictionary type gives an empty Type attribute rather than an error.
		String typeTs = "";
		if(type == DictionaryElementType.MODEL_VERSION){
			typeTs = "ProductState";
		} else if (type == DictionaryElementType.MANUFACTURING_PLAN){
			typeTs = "ManufPlan";
		} 
		expr.append("<TreeSeries Type=\"" + typeTs + "\" Name=\"" + escapeXmlAttribute(modelName)  + "\">");
		// The criterion name and revision form the lower bound of the range, with no upper bound
		// written.
		expr.append("<Tree><Root Name=\"" + escapeXmlAttribute(criterionName) + "\" Revision=\"" + escapeXmlAttribute(criterionRevision) + "\"></Root></Tree>");
		expr.append("</TreeSeries>");
		expr.append("</Context>");
		expr.append("</Expression>");
		expr.append("</CfgEffectivityExpression>");
		return expr.toString();
	}

	// escapes the characters that are not allowed as is inside a double-quoted XML attribute value
	private static String escapeXmlAttribute(String value){
		// A null value passes through, and string concatenation then writes the text "null" into
		// the attribute.
		if (value == null) return null;
		// & must be replaced first, or the ampersands added by the later replacements would be
		// escaped again; for example, a<b becomes a&lt;b, not a&amp;lt;b.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
}
