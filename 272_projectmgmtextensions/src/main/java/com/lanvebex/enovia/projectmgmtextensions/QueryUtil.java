/*
 * Runs database reads through symbolic names: each select, type, relationship and where clause is
 * wrapped as "$<...>" and resolved with UIExpression before the query, and policy_x.state_y pairs
 * in where clauses are first turned into state names. getInfo and getRelatedObjects then call
 * DomainObject and pass the rows through substituteKeys, which renames each resolved select key
 * back to the string the caller passed. The pairing relies on each select list and its resolved
 * list keeping the same order, which appendMap turns into a resolved-to-original map.
 */
package com.lanvebex.enovia.projectmgmtextensions;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Holds only static helpers; both public methods rethrow FrameworkException from the query as
 * PMEException.
 */
public final class QueryUtil {

	/**
	 * Returns one map per object id, keyed by the caller's original select strings rather than by
	 * their resolved forms.
	 */
	public static List<Map<?,?>> getInfo(Context context, String[] oids, StringList busselects) throws PMEException {
		StringList sSubstitutedBusSelects = getSubstitutedValues(context, busselects);
		
		try {
			return substituteKeys(DomainObject.getInfo(context, oids, sSubstitutedBusSelects), appendMap(null,busselects,sSubstitutedBusSelects));
			
		} catch (FrameworkException e) {
			throw new PMEException(e);
		}
	}
	
	private static StringList getSubstitutedValues(Context context, StringList sList) throws PMEException {
		StringBuilder sb = null;
		StringList sltSub = null;
		String sSubstitutedValue = "";
		
		// Null or empty input yields an empty list instead of a failure.
		if(sList == null || sList.isEmpty())
			return new StringList();
		
		sltSub = new StringList(sList.size());
		
		// Output keeps the input's order and size, one resolved value per entry; appendMap pairs
		// the two lists by index.
		for(Iterator iterator = sList.iterator(); iterator.hasNext(); ){
			
			sb = new StringBuilder("$<")
					.append((String)iterator.next())
					.append(">");
			
			try {
				sSubstitutedValue = UIExpression.substituteValues(context, sb.toString());
			} catch (FrameworkException e) {
				throw new PMEException(e);
			}
			
			sltSub.add(sSubstitutedValue);
		}
		
		return sltSub;
	}
	
	/**
	 * Each piece is wrapped and resolved on its own, then joined back with the same delimiter, so
	 * "a,b" becomes resolved(a), a comma, then resolved(b).
	 */
	private static String getSubstitutedValues(Context context, String s, String delim) throws PMEException{
		StringBuilder sb = null;
		StringList sListIn = FrameworkUtil.split(s, delim),
					sListOut = null;
		
		String sSubstitutedValue = null;
		
		sListOut = new StringList(sListIn.size());
		
		for(Iterator iterator = sListIn.iterator(); iterator.hasNext(); ){
			
			sb = new StringBuilder("$<")
					.append((String)iterator.next())
					.append(">");
			
			try {
				sSubstitutedValue = UIExpression.substituteValues(context, sb.toString());
			} catch (FrameworkException e) {
				throw new PMEException(e);
			}
			
			sListOut.add(sSubstitutedValue);
		}
		
		return FrameworkUtil.join(sListOut, delim);
	}
	
	/**
	 * Maps each resolved value to its original key, the reverse of the lists' direction, because
	 * query rows come back keyed by resolved selects. If two originals resolve to the same value,
	 * the later one wins. slValues is read by the index of slKeys, so it must be at least as long.
	 */
	private static Map<String,String> appendMap(Map<String,String> mpToAppend, StringList slKeys, StringList slValues) {
		if(mpToAppend == null)
			mpToAppend = new HashMap<String,String>();
		
		int iSize = slKeys.size();
		
		for(int iLoop = 0; iLoop < iSize; iLoop++) {
			mpToAppend.put((String)slValues.get(iLoop), (String)slKeys.get(iLoop));
		}
		
		return mpToAppend;
	}
	
	/**
	 * Copies each row into a new map; a key found in m is replaced by its original select, and any
	 * other key keeps its name. With m = {"Y" -> "X"}, a row {"Y": v, "id": w} becomes {"X": v,
	 * "id": w}. The input rows are not modified.
	 */
	private static List<Map<?,?>> substituteKeys(List<Map<?,?>> l, Map<String,String> m){
		List<Map<?,?>> mpOut = new ArrayList<Map<?,?>>();
		
		Map<String,Object> mpInObj;
		String sKey;
		String sSubKey;
		
		Map<String,Object> mpOutObj;
		
		for(Iterator iterator = l.iterator(); iterator.hasNext(); ) {
			mpInObj = (Map<String,Object>)iterator.next();
			mpOutObj = new HashMap<String,Object>();
			
			for(Iterator iterator2 = mpInObj.keySet().iterator(); iterator2.hasNext(); ){
				sKey = (String)iterator2.next();
				
				sSubKey = m.get(sKey) == null? sKey : m.get(sKey);
				
				mpOutObj.put(sSubKey, mpInObj.get(sKey));
			}
			mpOut.add(mpOutObj);
		}
		return mpOut;
	}
	
	/**
	 * Each match such as policy_P.state_S is split at the dot; the policy part resolves to a
	 * policy name, which together with the state part resolves to that policy's state name.
	 */
	private static String getSubstituteStateValues(Context context, String strWhereExp)  {
		Pattern p = Pattern.compile("policy_\\w+\\.state_\\w+"); // looking for 'policy_xxxx.state_xxxxx'
		// Split expression to get policies and state symbolic names
	
		Matcher m = p.matcher(strWhereExp);
		
		while(m.find()) {
	
			// Get symbolic names for admin properties
			String sbFeature = strWhereExp.substring(m.start(), m.end());
			// Split on point
			String[] sTmp = sbFeature.split("\\.");
	
			String sPolicySymName = sTmp[0];
			String sStateSymName = sTmp[1];
	
			// Replace the symbolic policy/state pair with the translated state name
			strWhereExp = FrameworkUtil.findAndReplace(strWhereExp, sbFeature, PropertyUtil.getSchemaProperty(context, "Policy", PropertyUtil
					.getSchemaProperty(context, sPolicySymName), sStateSymName));
			
			// The expression changed, so search it again from the start
			m = p.matcher(strWhereExp);
		}
		
		return strWhereExp;
		
	}

	
	private static String getWhereExpression(Context context, String s2WhereExp)
 			throws PMEException {
		StringBuilder sbFinal = null;
		
		// Null or empty clauses skip both substitutions and return an empty string.
		if(s2WhereExp==null || "".equals(s2WhereExp))
			return "";
		
		try {
			// State pairs are replaced before the whole clause is wrapped in "$<...>", so the
			// general substitution receives the translated state names.
			s2WhereExp = getSubstituteStateValues(context, s2WhereExp);
			
			sbFinal = new StringBuilder("$<").append(s2WhereExp).append(">");

			sbFinal = new StringBuilder(UIExpression.substituteValues(context, sbFinal.toString()));
		} catch(FrameworkException e) {
			throw new PMEException();
		}
		
		return sbFinal.toString();
	}
	
	public static List<Map<?,?>> getRelatedObjects(Context context, DomainObject dObj,
			String sIntRelName,
			String sIntObjName,
			StringList objectSelects,
			StringList relationshipSelects,
			boolean getTo,
			boolean getFrom,
			String objectWhere,
			String relationshipWhere,
			boolean checkHidden,
			boolean prefetch,
			matrix.util.Pattern includeType,
			matrix.util.Pattern includeRelationship,
			Map<?,?> m) throws PMEException{
		
		String sSubIntRelName = null,
			sSubIntObjName = null,
			sWhereExp = null,
			sRelWhere = null;
		
		StringList sSubObjectSelects = null;
		StringList sSubRelationshipSelects = null;
		
		Map mpFiller = null;

		// Relationship and type names may be comma-separated, so each name is resolved separately.
		sSubIntRelName = getSubstitutedValues(context, sIntRelName, ",");
		sSubIntObjName = getSubstitutedValues(context, sIntObjName, ",");
		
		sSubObjectSelects = getSubstitutedValues(context, objectSelects);
		sSubRelationshipSelects = getSubstitutedValues(context, relationshipSelects);
		
		sWhereExp = getWhereExpression(context, objectWhere);
		sRelWhere = getWhereExpression(context, relationshipWhere);
				
		//append map, keyed by the resolved selects, as the rows are
		mpFiller = appendMap(null, objectSelects, sSubObjectSelects);
		// Object and relationship selects share one map because each returned row holds both kinds
		// of keys; a relationship select resolving to the same value as an object select
		// overwrites that entry.
		mpFiller = appendMap(mpFiller, relationshipSelects, sSubRelationshipSelects);
		
		try {
			// The query gets only resolved names, selects and clauses, and its rows are renamed
			// back to the caller's select strings before returning.
			return substituteKeys(dObj.getRelatedObjects(context, sSubIntRelName, 
					sSubIntObjName, 
					sSubObjectSelects, 
					sSubRelationshipSelects, 
					getTo, 
					getFrom, 
					(short)0,//recurse to level
					sWhereExp, 
					sRelWhere, 
					(short)0, 
					checkHidden, 
					prefetch, 
					(short) 1, 
					includeType, 
					includeRelationship, 
					m, 
					""), mpFiller);
		} catch (FrameworkException e) {
			throw new PMEException(e);
		}
	}
}
