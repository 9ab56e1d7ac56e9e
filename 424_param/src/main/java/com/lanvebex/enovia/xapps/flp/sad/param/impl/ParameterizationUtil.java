package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.flp.util.db.PageMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class is used to get config parameters from the custom Page object
 */
public class ParameterizationUtil {

	/**
	 * This method is used to get :
	 * config. parameter Architecture Number Format By Type
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterArchitectureNumberFormatByType(Context i_context) throws ENOXException{
		// The result is cached per context by the class name; see getOtbParameterBooleanValue.
		return getOtbParameterBooleanValue(i_context, OtbParameterArchitectureNumberFormatByType.class);
	}

	/**
	 * This method is used to get :
	 * config. parameter Check Unicity
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterCheckUnicity(Context i_context) throws ENOXException{
		return getOtbParameterBooleanValue(i_context, OtbParameterArchitectureNumberCheckUnicity.class);
	}

	/**
	 * This method is used to get :
	 * config. parameter Check Unicity Collaboration Groups
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterCheckUnicityByCSGroup(Context i_context) throws ENOXException{
		// Grouping by collaborative space only applies when the unicity check itself is on;
		// otherwise this returns false without reading the grouping parameter.
		boolean isCheckUnicityEnabled 	= getOtbParameterCheckUnicity(i_context);
		if (isCheckUnicityEnabled)
			return getOtbParameterBooleanValue(i_context, OtbParameterArchitectureNumberCheckUnicityByCSGroup.class);
		return false;
	}

	/**
	 * This method is used to get :
	 * config. parameter Allow Duplicate P to L
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterAllowDuplicateP2L(Context i_context) throws ENOXException{
		return getOtbParameterBooleanValue(i_context, OtbParameterArchitectureNumberAllowDuplicateP2L.class);
	}


	/**
	 * This method is used to get :
	 * config. parameter Copy Architecture Number to Reference Title -- Applies to either L or P in context of the reference FLP Type
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @param type  an FLP.TYPE whose is used to determine the parameter to use
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterCopyToTitle(Context i_context, FLP.TYPE type) throws ENOXException{
		// Type L reads the L parameter; every other value, null included, reads the P parameter.
		return type == FLP.TYPE.L?
			getOtbParameterBooleanValue(i_context, OtbParameterArchitectureNumberCopyToTitleL.class)
			:getOtbParameterBooleanValue(i_context, OtbParameterArchitectureNumberCopyToTitleP.class);
	}

	/**
	 * This method is used to get :
	 * config. parameter AllowMultipleProposedSolution
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterAllowMultipleProposedSolution(Context i_context) throws ENOXException{
		return getOtbParameterBooleanValue(i_context, OtbParameterAllowMultipleProposedSolutions.class);
	}

	/**
	 * This method is used to get :
	 * config. parameter Logical Reference Create Show SubTypes
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterShowLogicalReferenceSubTypes(Context i_context) throws ENOXException{
		return getOtbParameterBooleanValue(i_context, OtbParameterLogicalReferenceCreateShowSubTypes.class);
	}

	/**
	 * This method is used to get Parameter for Forbid Frozen Reference Edit
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	public static boolean getOtbParameterForbidFrozenReferenceEdit(Context context)throws ENOXException{
		return getOtbParameterBooleanValue(context, OtbParameterArchitectureNumberForbidFrozenReferenceEdit.class);
	}

	/**
	 * This method is used to get :
	 * a boolean config. parameter value, cached in the context
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return boolean parameter value
	 * @throws ENOXException
	 */
	private static <T extends OtbParameterBoolean> boolean getOtbParameterBooleanValue(Context i_context,
		Class<T> ptypeparameter) throws ENOXException{
		try {
			//parameter instance name
			String parameterName = ptypeparameter.getName();
			boolean refresShcache = true;
			boolean parameterValue = false;
			// The context custom data serves as a cache keyed by the parameter class name. A
			// cached value is reused, except during ODT execution, where it is always read again.
			String parameterValueStr = i_context.getCustomData(parameterName);
			// An empty cached string counts as not cached, so the value is loaded fresh.
			if(!ENOXMiscTools.isNullOrEmpty(parameterValueStr)) {
				// Boolean.parseBoolean gives false for anything other than "true" in any case.
				parameterValue=Boolean.parseBoolean(parameterValueStr);
				if (!MiscTools.isODTExecution())
					refresShcache = false;
			}
			if(refresShcache) {
				OtbParameterBoolean objPaColConfigurationA = ptypeparameter.newInstance();
				//default value defined by the parameter class
				parameterValue = objPaColConfigurationA.getDefaultValue(i_context);
				if(refresShcache) {
					boolean ctxValue = objPaColConfigurationA.getValue(i_context);
					// The value is stored as the text "true" or "false" so later calls can parse
					// it.
					i_context.setCustomData(parameterName, Boolean.toString(ctxValue));
					parameterValue = ctxValue;
				}
			}
			return parameterValue;
		}catch (MatrixException | IllegalAccessException | InstantiationException e) {
			// Reflection and database failures are all reported as HTTP 500 with the original
			// message.
			throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
		}
	}

	/**
	 * This method is used to get :
	 * config. parameter Activation Status In CATIA
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return String parameter value
	 * @throws ENOXException
	 */
	public static String getOtbParameterActivationStatusInCATIA(Context i_context) throws ENOXException{
		return getOtbParameterENUMValue(i_context, OtbParameterActivationStatusInCATIA.class);
	}

	/**
	 * This method is used to get :
	 * Config parameter value
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return String parameter value
	 * @throws ENOXException
	 */
	private static <T extends OtbParameterENUM> String getOtbParameterENUMValue(Context i_context,
			Class<T> ptypeparameter)throws ENOXException {
			try {
				//parameter instance name
			    String parameterInstanceName = ptypeparameter.getName();
			    String currentValue = i_context.getCustomData(parameterInstanceName);
		      // Same cache rule as the boolean case: a cached non-empty value is returned unless
		      // running under ODT.
		      if (!ENOXMiscTools.isNullOrEmpty(currentValue) && !MiscTools.isODTExecution())
		    	  return currentValue;
		      boolean refreshValue = ENOXMiscTools.isNullOrEmpty(currentValue) || MiscTools.isODTExecution();
			  OtbParameterENUM objPAColConfiguration = ptypeparameter.newInstance();
			//default value defined by the parameter class
			String defaultValue = objPAColConfiguration.getDefaultValue(i_context);
			if ( refreshValue) {
			   String ctxValue = objPAColConfiguration.getValue(i_context);
			   // An empty stored value falls back to the class default, and that default is what
			   // gets cached.
			   if(ENOXMiscTools.isNullOrEmpty(ctxValue))
				   ctxValue = objPAColConfiguration.getDefaultValue(i_context);
			   i_context.setCustomData(parameterInstanceName, ctxValue);
			   defaultValue = ctxValue;
						}
					 return defaultValue;
			}catch (MatrixException | IllegalAccessException | InstantiationException e) {
				throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR , e.getMessage());
			}
		}

	/**
	 * This method is used to convert XP parameter to JSON
	 *
	 * @param parameterList List of XP parameter
	 * @return JsonArray The JsonArray output
	 */
	public static ENOXJsonArrayBuilder convertXPParameterToJson(List<ArchitectureNumberExpressionXPParameter> parameterList) {
		ENOXJsonArrayBuilder json_paramExpressionList = new ENOXJsonArrayBuilder();
		// Output order follows the input list order.
		parameterList.forEach(action -> json_paramExpressionList.add(action.getParameterExpressionJson()));
		return json_paramExpressionList;
	}

	/**
	 * get the Architecture Number to be displayed on form
	 *
	 * @param parameterList List of XP parameter
	 * @return String anFormat
	 */
	public static String getArchitectureNumberFormat(Context context,List<ArchitectureNumberExpressionXPParameter> parameterList) throws ENOXException{
		// The display format is the display formats of all the parameters joined in list order. An
		// empty list gives "".
		String anFormat = "";
		//call getDisplayFormat method on XP parameter object
		for(ArchitectureNumberExpressionXPParameter element : parameterList)
		  anFormat = anFormat + element.getDisplayFormat(context);
		return anFormat;
	}

	/**
	 * This method returns type list which contains AN parameter expressions based on subtype
	 */
	public static List<String> getAllArchitectureNumberFormatTypes(Context i_context) throws ENOXException {
		// get page object list which contains AN parameter expressions based on subtype
		String pageObjectList = ExpressionMQL.runMql(i_context,"list page $1 select $2 dump recordseparator $3", true, "SAXParamArchitectureNumberPatternExpressions*","name", ",");
		List<String> pageObjectNameList = FrameworkUtil.split(pageObjectList, ",");
		List<String> subTypeList = new ArrayList<String>(pageObjectNameList.size());
		// Removing the prefix leaves the subtype name; the type-less page becomes "". For example,
		// "SAXParamArchitectureNumberPatternExpressionsX" gives "X".
		pageObjectNameList.forEach((pageObjectName)-> subTypeList.add(pageObjectName.replaceAll("SAXParamArchitectureNumberPatternExpressions","")));
		return subTypeList;
	}

	/**
	 * This method creates required system objects based on whether a type is given or not
	 */
	public static void createArchitectureNumberFormatMQLObjects(Context i_context,String ifType) throws ENOXException{
		// A null or empty type maps to the shared unsuffixed objects used when formats are not set
		// per subtype.
		String type = ENOXMiscTools.isNullOrEmpty(ifType)?"":ifType;
		String architectureNumberExpPage = "SAXParamArchitectureNumberPatternExpressions"+type;
		String anPatternCounterName = "SAXParamArchitectureNumberPatternExpressionCounterSize"+type;
		//Create PageObject if not exists
		if(!PageMQL.isPageObjectExist(i_context, architectureNumberExpPage))
			PageMQL.createPageObject(i_context, architectureNumberExpPage);
		//Create Expression object if not exists
		if(!ExpressionMQL.isExpressionExist(i_context,anPatternCounterName))
			ExpressionMQL.createExpression(i_context,anPatternCounterName,"0");
	}

	/**
	 * This method deletes system objects based on whether a type is given or not
	 */
	public static void deleteArchitectureNumberFormatMQLObjects(Context i_context,String ifType) throws ENOXException{
		// Uses the same naming rule as creation, so both resolve to the same page and counter for
		// a given type.
		String type = ENOXMiscTools.isNullOrEmpty(ifType)?"":ifType;
		String architectureNumberExpPage = "SAXParamArchitectureNumberPatternExpressions"+type;
		String anPatternCounterName = "SAXParamArchitectureNumberPatternExpressionCounterSize"+type;
		//Delete PageObject
		PageMQL.deletePageObject(i_context,architectureNumberExpPage);
		//Delete expression Object
		ExpressionMQL.deleteExpression(i_context,anPatternCounterName);
	}
}
