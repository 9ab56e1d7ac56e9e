/*
 * Represents a light authoring context built from one dictionary element PID. The constructor maps
 * the element's type to a LightAuthCtxtType, then has LightAuthCtxtExprGenerator build the XML
 * evolution expression and record the PID of the model it references, and stores both. The class
 * acts as its own master expression. getExpression returns the stored XML, either raw or
 * formatted, and answers only for the config-change domains. getAttachedModels returns the model
 * PID. Name and physical id are empty, the validity checks do nothing, and the remaining
 * expression members throw CfgException.
 */
package com.lanvebex.enovia.authoringcontext.modeler;

import com.lanvebex.enovia.authoringcontext.services.LightAuthCtxtExprGenerator;
import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.plm.config.expression.exception.EnumCfgException;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.plm.config.expression.itf.IMasterExpression;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.enums.DictionaryElementType;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;

import jakarta.json.JsonObjectBuilder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

public class LightAuthoringContext implements IConfigOperand, IMasterExpression{
	
	private final static String LOGGER = "ConfigExpressionModeler";

	private LightAuthCtxtType type;
	
	/**
	 * Each constant lists the dictionary element types it accepts: MODEL_VERSION and
	 * MANUFACTURING_PLAN give CRITERION_TO_INF, and MODEL gives LAST_DESIGN_INTENT.
	 */
	public enum LightAuthCtxtType{
		CRITERION_TO_INF(DictionaryElementType.MODEL_VERSION,DictionaryElementType.MANUFACTURING_PLAN),
		LAST_DESIGN_INTENT(DictionaryElementType.MODEL);

		/**
		 * Filled once by the constant's constructor and only read afterwards by
		 * getTypeFromDicoElementType.
		 */
		private Set<DictionaryElementType> dictionaryTypes = new HashSet<>();

		LightAuthCtxtType(DictionaryElementType ... possibleTypes){
			dictionaryTypes.addAll(Arrays.asList(possibleTypes));
		}
	
		/**
		 * Scans values() in declaration order and returns the first constant whose set contains
		 * the input; for example, MANUFACTURING_PLAN yields CRITERION_TO_INF. A type found in no
		 * set, null included, throws CfgException with ErrorInputParameter.
		 */
		private static LightAuthCtxtType getTypeFromDicoElementType(final DictionaryElementType inputType) throws CfgException{
			return Arrays.stream(LightAuthCtxtType.values()).filter(lightAuthCtxtType -> lightAuthCtxtType.dictionaryTypes.contains(inputType))
					.findFirst()
					.orElseThrow(() -> {
						final String errorMessage = "The type " + inputType + " is not supported to create a light Authoring Context";
						return new CfgException(EnumCfgException.ErrorInputParameter, errorMessage);
					});
		}
	}
	
	/**
	 * Kept for the frozen-state lookup in doesExpressionUseFrozenCriteria.
	 */
	private String dictionaryElementPID;
	/**
	 * Set only from the generator; for LAST_DESIGN_INTENT the generator builds no expression and
	 * never assigns it, so it stays null.
	 */
	private String modelUsedInExprPID;
	/**
	 * For LAST_DESIGN_INTENT this is the empty string returned by the generator.
	 */
	private String evolutionExpression;
	
	public LightAuthoringContext(final Context iContext, String inDictionaryElementPID, final DictionaryElementType dictionaryElementType) throws Exception {
		ConfigTrace.TraceIn(LOGGER, "LightAuthoringContext");
		this.dictionaryElementPID = inDictionaryElementPID;
		// Resolving the type first means an unsupported element type fails before the generator
		// reads the database.
		this.type = LightAuthCtxtType.getTypeFromDicoElementType(dictionaryElementType);
		ConfigTrace.Trace(LOGGER, "We are creating a light Authoring Context of type: " + type);
		 LightAuthCtxtExprGenerator exprGenerator = new LightAuthCtxtExprGenerator(iContext);
		 evolutionExpression = exprGenerator.generateExpression(inDictionaryElementPID, dictionaryElementType, type);
		 // Must be read after generateExpression, because the generator fills this value while
		 // generating a CRITERION_TO_INF expression.
		 modelUsedInExprPID = exprGenerator.getModelUsedInExprPID();
		ConfigTrace.TraceOut(LOGGER);
	}
	
	/**
	 * Check if an authoring context is using a frozen object as its lower boundary
	 * If it is the case, it means that its expression is using the frozen version of the modeling object.
	 * 
	 * @return <b>true</b> if the expression is using a frozen criterion as its lower boundary, <b>false</b> otherwise
	 * @throws Exception Could happen when invoking the frozen state check
	 */
	public boolean doesExpressionUseFrozenCriteria(final Context iContext) throws Exception {
		// The last-design-intent type has no criterion lower boundary, so no lookup is made.
		if(this.type == LightAuthCtxtType.LAST_DESIGN_INTENT) { return false; }
		boolean doesExpressionUseFrozenCriteria;
		// The governance class is loaded by name at call time, and its static
		// isFrozenState(Context, String) is invoked with a null receiver; lookup and invocation
		// errors propagate to the caller.
		final Class<?> configCommonClass = Class.forName("com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon");
		final Method isFrozenStateMethod = configCommonClass.getMethod("isFrozenState",Context.class,String.class);
		ConfigTrace.Trace(LOGGER,"Invoking isFrozen()");
		doesExpressionUseFrozenCriteria = (Boolean)isFrozenStateMethod.invoke(null,iContext,this.dictionaryElementPID);
		if (doesExpressionUseFrozenCriteria) ConfigTrace.Trace(LOGGER,"The light Auth Context expression is using a frozen criterion as the lower boundary (PID of the frozen element: " + dictionaryElementPID + ")");
		return doesExpressionUseFrozenCriteria;
	}

	
	@Override
	public String getExpression(Context iCtx, EnumTypeExpr iTypeExpr) throws CfgException {
		ConfigTrace.TraceIn(LOGGER, "getExpression");
		// Overwritten by both supported cases; the default case throws instead.
		String formattedExpr = "";
		switch ( iTypeExpr)
		{
		case TypeXML:
		{
			formattedExpr = evolutionExpression;
			break;
		}
		case TypeXSLTransformed:
		{
			try {
				// Any formatting failure is wrapped, with its cause, in a CfgException of kind
				// ErrorXMLTransformation.
				formattedExpr = ConfigExpressionXMLServices.formatExpression(iCtx, evolutionExpression);
			} catch (Exception e) {
				throw new CfgException(e, EnumCfgException.ErrorXMLTransformation);
			}
			break;
		}
		default :
		{
			throw new CfgException(EnumCfgException.ErrorInputParameter, "Input type expression isn't supported");
		}
		}
		ConfigTrace.TraceOut(LOGGER);
		return formattedExpr;
	}
	
	@Override
	public String getExpression(final Context context, final IConfigExpressionServices.CfgDomain cfgDomain, final EnumTypeExpr typeExpr) throws CfgException {
		
		ConfigTrace.TraceIn(LOGGER, "getExpression");
			
		String configExpression = null;
		
		ConfigTrace.Trace(LOGGER, "input inConfigDomain : " + cfgDomain);
		
		// Any other domain returns null rather than an empty string, so callers must handle null.
		if ((cfgDomain == IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE) || (cfgDomain == IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION))
			configExpression = getExpression(context, typeExpr);
		
		ConfigTrace.TraceOut(LOGGER);
		return configExpression;
	}
	
	/**
	 * Get the <b>ID</b> of the model used in the expression
	 * 
	 * @param iCtx 
	 * @return a list holding the PID of the model used in the expression
	 * @throws CfgException
	 */
	@Override
	public List<String> getAttachedModels(Context iCtx) throws CfgException {
		// A fixed-size single-element list; the element is null for LAST_DESIGN_INTENT.
		return Arrays.asList(modelUsedInExprPID);
	}

	/**
	 * This context has no stored object, so its name and physical id are empty strings.
	 */
	@Override public String getName(Context iCtx) throws Exception {return "";}

	@Override public String getPhysicalid(Context iCtx) throws Exception {return "";}
	
	/**
	 * Returns itself because the class implements IMasterExpression as well as IConfigOperand.
	 */
	@Override
	public IMasterExpression getExpression(Context iCtx) throws Exception {
		return this;
	}

	/**
	 * None of the four validity-check overloads enforces any rule for this operand.
	 */
	@Override
	public void checkIfOperationIsValid(Context iCtx, List<IConfigOperand> iListCfgOps) throws Exception {
		/* DO NOTHING */
	}

	@Override
	public void checkIfOperationIsValid2D(Context iCtx, List<List<IConfigOperand>> iCfgOps2D) throws Exception {
		/* DO NOTHING */
	}

	@Override
	public void checkIfOperationIsValid(Context iCtx, List<IConfigOperand> iListCfgOps, List<Boolean> iOptions) throws Exception {
		/* DO NOTHING */
	}

	@Override
	public void checkIfOperationIsValid2D(Context iCtx, List<List<IConfigOperand>> iCfgOps2D,	List<List<Boolean>> iOptions2D) throws Exception {
		/* DO NOTHING */
	}

	/**
	 * This member and every one below it throw CfgException with UnknownError.
	 */
	@Override
	public String getExpressionAndDescription(Context iCtx, EnumTypeExpr iTypeExpr, boolean iFormatDate) throws CfgException {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionAndDescription not implemented for LightAuthoringContext");
	}
	
	@Override
	public JsonObjectBuilder getExpressionAsJson(Context iCtx, IConfigExpressionServices.CfgDomain iDomain) throws CfgException {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionAsJson not implemented for LightAuthoringContext");
	}
 
	@Override
	public boolean setExpression(Context iCtx, String iExpr) throws CfgException {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionAsJson not implemented for LightAuthoringContext");
	}
	
	@Override
	public IConfigExpressionServices.ExpressionContext getExpressionContext(Context iCtx) throws CfgException {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionContext not implemented for LightAuthoringContext");
	}

	@Override
	public boolean setExpressions(Context iCtx, IConfigExpressionServices.CfgExpressionDomain[] iExpresionContext) throws CfgException {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionContext not implemented for LightAuthoringContext");
	}

	@Override
	public IConfigExpressionServices.CfgEvolutionBounds getExpressionBoundsForEvolution(Context iCtx, boolean iIsHint) throws Exception {
		throw new CfgException(EnumCfgException.UnknownError, "getExpressionBoundsForEvolution not implemented for LightAuthoringContext");
	}

}
