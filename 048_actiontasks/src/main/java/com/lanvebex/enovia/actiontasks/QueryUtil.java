package com.lanvebex.enovia.actiontasks;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

public class QueryUtil {

	/**
	 * Generic method that works the way the method:
	 * <b>DomainObject.getRelatedObjects</b>
	 * does. Only that this one of the methods has the ability to parse for parameters.
	 *
	 * @param context DS Context object
	 * @param dObj DomainObject under consideration
	 * @param awRelPattern Relationship pattern as per DomainObject.getRelatedObjects method
	 * @param awPatternType Type pattern as per DomainObject.getRelatedObjects method
	 * @param slBusSelects BusSelects as per DomainObject.getRelatedObjects method
	 * @param slRelSelects RelSelects as per DomainObject.getRelatedObjects method
	 * @param bToSide To Side as per DomainObject.getRelatedObjects method
	 * @param bFromSide From Side as per DomainObject.getRelatedObjects method
	 * @param nRecursionLevel Recursion Level as per DomainObject.getRelatedObjects method
	 * @param strBusWhereClause Bus Where Clause as per DomainObject.getRelatedObjects method
	 * @param strRelWhereClause Rel Where Clause as per DomainObject.getRelatedObjects method
	 * @return Appropriate resultset representing the results.
	 * @throws ActionTasksException
	 */
	public static List<Map<?, ?>> getRelatedObjects(Context context,
											 	    DomainObject dObj,
											 	    String awRelPattern,
											 	    String awPatternType,
											 	    StringList slBusSelects,
											 	    StringList slRelSelects,
											 	    Boolean bToSide,
											 	    Boolean bFromSide,
											 	    short nRecursionLevel,
											 	    String strBusWhereClause,
											 	    String strRelWhereClause) throws ActionTasksException {

		// Each comma-separated symbolic name is resolved separately and rejoined, so mixed pattern
		// lists work.
		awRelPattern = getSubstitutedValues(context, awRelPattern, ",");
		awPatternType = getSubstitutedValues(context, awPatternType, ",");
		StringList slSubsBusSelects = getSubstitutedValues(context, slBusSelects);
		StringList slSubsRelSelects = getSubstitutedValues(context, slRelSelects);
		strBusWhereClause = getWhereExpression(context, strBusWhereClause);
		strRelWhereClause = getWhereExpression(context, strRelWhereClause);

		// Maps each resolved select back to the caller's symbolic select, so result rows use the
		// keys the caller asked with.
		Map<String, String> mpSelectKeys = null;
		mpSelectKeys = appendMap(mpSelectKeys, slSubsBusSelects, slBusSelects);
		mpSelectKeys = appendMap(mpSelectKeys, slSubsRelSelects, slRelSelects);

		try {
			List<Map<?, ?>> mlRelatedObjects = dObj.getRelatedObjects(context,
																	  awRelPattern,
																	  awPatternType,
																	  slSubsBusSelects,
																	  slSubsRelSelects,
																	  bToSide,
																	  bFromSide,
																	  nRecursionLevel,
																	  strBusWhereClause,
																	  strRelWhereClause,
																	  0);
			// Row keys are renamed from resolved selects back to the caller's originals.
			return substituteKeys(mlRelatedObjects, mpSelectKeys);
		}
		catch (FrameworkException ex) {
			throw new ActionTasksException(ex);
		}
 }

	/**
	 * Generic method that works the way the method:
	 * <b>DomainObject.getInfo(context, awObjIds, slSelects)</b>
	 * does. Only that this one of the methods has the ability to parse for parameters.
	 *
	 * @param context DS Context object
	 * @param arrObjIds Array of Object Ids for look for information on.
	 * @param slSelects Bus selects as per DomainObject.getinfo(...) method
	 * @return Appropriate resultset representing the results.
	 * @throws ActionTasksException
	 */
	public static List<Map<?, ?>> getInfo(Context context, String[] arrObjIds, StringList slSelects) throws ActionTasksException {
		StringList slSubsSelects = getSubstitutedValues(context, slSelects);
		Map<String, String> mpSelectKeys = null;
		mpSelectKeys = appendMap(mpSelectKeys, slSubsSelects, slSelects);

		try {
			List<Map<?, ?>> mlObjects = DomainObject.getInfo(context, arrObjIds, slSubsSelects);
			return substituteKeys(mlObjects, mpSelectKeys);
		}
		catch (FrameworkException ex) {
			throw new ActionTasksException(ex);
		}
	}

	/**
	 * Generic method that works the way the method:
	 * <b>DomainObject.findObjects</b>
	 * does. Only that this one of the methods has the ability to parse for parameters.
	 *
	 * @param context DS Context object
	 * @param strType String representing the type.
	 * @param strWhereClause Where clause string.
	 * @param slSelects BusSelectable attributes and relationships that are to be part of the resultset.
	 * @return Appropriate resultset representing the results.
	 * @throws ActionTasksException
	 */
	public static List<Map<?, ?>> findObjects(Context context, String strType, String strWhereClause, StringList slSelects) throws ActionTasksException {
		// A null type or select list is not guarded; the split or size call may fail before the
		// query runs.
		strType = getSubstitutedValues(context, strType, ",");
		strWhereClause = getWhereExpression(context, strWhereClause);
		StringList slSubsSelects = getSubstitutedValues(context, slSelects);

		Map<String, String> mpSelectKeys = null;
		mpSelectKeys = appendMap(mpSelectKeys, slSubsSelects, slSelects);

		try {
			// A null vault is passed, leaving vault selection to findObjects.
			List<Map<?, ?>> mlObjects = DomainObject.findObjects(context, strType, null, strWhereClause, slSubsSelects);
			return substituteKeys(mlObjects, mpSelectKeys);
		}
		catch (FrameworkException ex) {
			throw new ActionTasksException(ex);
		}
	}

	/**
	 * @deprecated - use findObjects(Context context, String strType, String strWhereClause, StringList slSelects)
	 * method.
	 *
	 * @param context DS Context object
	 * @param strType String representing the type.
	 * @param strVault String representing the vault.
	 * @param strWhereClause Where clause string.
	 * @param slSelects BusSelectable attributes and relationships that are to be part of the resultset.
	 * @return Appropriate resultset representing the results.
	 * @throws ActionTasksException
	 */
	@Deprecated
	public static List<Map<?, ?>> findObjects(Context context, String strType, String strVault, String strWhereClause, StringList slSelects) throws ActionTasksException {
		strType = getSubstitutedValues(context, strType, ",");
		strVault = getSubstitutedValues(context, strVault, ",");
		strWhereClause = getWhereExpression(context, strWhereClause);
		StringList slSubsSelects = getSubstitutedValues(context, slSelects);

		Map<String, String> mpSelectKeys = null;
		mpSelectKeys = appendMap(mpSelectKeys, slSubsSelects, slSelects);

		try {
			List<Map<?, ?>> mlObjects = DomainObject.findObjects(context, strType, strVault, strWhereClause, slSubsSelects);
			return substituteKeys(mlObjects, mpSelectKeys);
		}
		catch (FrameworkException ex) {
			throw new ActionTasksException(ex);
		}
	}

	private static Map<String, String> appendMap(Map<String, String> mpKeys,
			  					   	 		   	 StringList slOldKeyLst,
			  					   	 		   	 StringList slNewKeyLst) {

		if(mpKeys == null) {
			mpKeys = new HashMap<String, String>();
		}

		// Pairs lists by position; both must be the same length and in the same order, and a later
		// duplicate resolved key overwrites an earlier one.
		int nSize = slOldKeyLst.size();

		for(int index = 0;index < nSize;index++) {
			mpKeys.put(slOldKeyLst.get(index), slNewKeyLst.get(index));
		}

		return mpKeys;
	}

	private static List<Map<?, ?>> substituteKeys(List<Map<?, ?>> mlRelatedObjects, Map<String, String> mpSelKeys) {
		List<Map<?,?>> mRetList = new ArrayList<Map<?,?>>();

		for (Map<?, ?> tmpMap : mlRelatedObjects) {
			Map<String, Object> mlReplacedRows = new HashMap<String, Object>();

			Set<?> ks = tmpMap.keySet();
			@SuppressWarnings("unchecked")
			Set<String> ksLcl = (Set<String>) ks;

			for (String key : ksLcl) {
				// Keys with no mapping, such as ones the query adds itself, pass through
				// unchanged.
				String strReplacedKey = mpSelKeys.get(key);

				if(strReplacedKey == null)
					strReplacedKey = key;

				// Rows are copied into new maps, so the query's own result maps are not altered.
				mlReplacedRows.put(strReplacedKey, tmpMap.get(key));
			}

			mRetList.add(mlReplacedRows);
		}
		return mRetList;
	}

	private static String getSubstitutedValues(Context context, String strPattern, String sep) throws ActionTasksException {
		StringList slValues = FrameworkUtil.split(strPattern, sep);
		StringList slSubsValues = new StringList(slValues.size());

		for (Iterator<?> itr = slValues.iterator(); itr.hasNext();) {
			String strValue = (String) itr.next();
			// Wrapped in $<...> so UIExpression treats the value as a symbolic expression to
			// resolve.
			strValue = "$<" + strValue + ">";
			try {
				strValue = UIExpression.substituteValues(context, strValue);
			}
			catch (FrameworkException ex) {
				throw new ActionTasksException(ex);
			}
			slSubsValues.add(strValue);
		}

		return FrameworkUtil.join(slSubsValues, sep);
	}

	private static StringList getSubstitutedValues(Context context, StringList slValues) throws ActionTasksException {
		StringList slSubsValues = new StringList(slValues.size());

		for (Iterator<?> itr = slValues.iterator(); itr.hasNext();) {
			String strValue = (String) itr.next();
			strValue = "$<" + strValue + ">";
			try {
				strValue = UIExpression.substituteValues(context, strValue);
			}
			catch (FrameworkException ex) {
				throw new ActionTasksException(ex);
			}
			slSubsValues.add(strValue);
		}

		return slSubsValues;
	}

	private static String getWhereExpression(Context context, String strWhereExp) throws ActionTasksException {
		String strWhereClause = "";

		// Null or empty clauses become "", which the queries take as no filter.
		if (strWhereExp != null && !"".equals(strWhereExp)) {
			// policy_X.state_Y tokens must be resolved first, since the generic substitution below
			// does not map states.
			strWhereExp = getSubstituteStateValues(context, strWhereExp);
			strWhereExp = "$<" + strWhereExp + ">";

			try {
				strWhereClause = UIExpression.substituteValues(context, strWhereExp);
			}
			catch (FrameworkException ex) {
				throw new ActionTasksException(ex);
			}
		}

		return strWhereClause;
	}

	private static String getSubstituteStateValues(Context context, String strWhereExp) {
		// Matches tokens such as policy_P.state_S; word characters only, so the dot splits into
		// exactly two parts.
		Pattern pattern = Pattern.compile("policy_\\w+\\.state_\\w+");
		Matcher matcher = pattern.matcher(strWhereExp);

		while (matcher.find()) {
			String strPolicyStateExpr = strWhereExp.substring(matcher.start(), matcher.end());
			String[] strPolicyState = strPolicyStateExpr.split("\\.");
			String strPolicy = strPolicyState[0];
			String strState = strPolicyState[1];
			String strSubStateVal = PropertyUtil.getSchemaProperty(context, "Policy", PropertyUtil.getSchemaProperty(context, strPolicy), strState);
			// Replaces every occurrence of the token, then rescans from the start, because the
			// string has changed.
			strPolicyStateExpr = FrameworkUtil.findAndReplace(strWhereExp, strPolicyStateExpr, strSubStateVal);
			strWhereExp = strPolicyStateExpr;
			// If a token resolves to text that matches the pattern again, this loop never ends.
			matcher = pattern.matcher(strWhereExp);
		}

		return strWhereExp;
	}
}
