/*
 * Sets and reads effectivity expressions on change objects through a framework class that is
 * looked up by name at runtime, so nothing here links to it at compile time. Each call loads that
 * class, creates a new instance, and invokes a named method on it. Any failure is printed and then
 * rethrown as a FrameworkException with a fixed message.
 */
package com.lanvebex.enovia.enterprisechangemgt.util;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class EffectivityUtil {

	public static void setEffectivityOnChange(Context context, String objectId, String effectivityExpression) throws FrameworkException {
		
	    try {
	    	
	    	// The call is skipped when the id is null or empty or the expression is null; an empty
	    	// expression is still passed on.
	    	if (!(ChangeUtil.isNullOrEmpty(objectId) || effectivityExpression == null)) {
	    	
	    		Class effectivityFrameworkClass = Class.forName("com.calnera.apps.effectivity.EffectivityFramework");
	    		effectivityFrameworkClass.getMethod("setEffectivityOnChange", Context.class, String.class, String.class).invoke(effectivityFrameworkClass.newInstance(), context, objectId, effectivityExpression);
	    	
	    	}
			
		} catch (Exception exception) {			
			exception.printStackTrace();
			// Only the stack trace printed above shows the original cause, since the new exception
			// is built from a message alone.
			throw new FrameworkException("Setting effectivity on change failed");			
		}
		
	}
	
	public static void setEffectivityOnChange(Context context, StringList objectIdList, String effectivityExpression) throws FrameworkException {
		
		String objectId;
		// Each id becomes one row of the batch, holding the id and the shared expression.
		MapList objectStringMapList = new MapList(objectIdList.size());
		
		try {
			
	    	int objectIdListSize = objectIdList.size();
			
			for (int i = 0; i < objectIdListSize; i++) {
			
				// The cast expects String elements, and null ids are not filtered here as they are
				// in the single-object method.
				objectId = (String) objectIdList.get(i);
				
				Map<String, String> objectStringMap = new HashMap<String, String>(2);
				
				objectStringMap.put("id", objectId);
				objectStringMap.put(ChangeConstants.SELECT_ATTRIBUTE_EFFECTIVITY_EXPRESSION, effectivityExpression);
				
				objectStringMapList.add(objectStringMap);
				
			}
			
			// An empty list returns without loading the framework class.
			if (!objectIdList.isEmpty()) {

				Class effectivityFrameworkClass = Class.forName("com.calnera.apps.effectivity.EffectivityFramework");
				effectivityFrameworkClass.getMethod("setEffectivityOnChange", Context.class, MapList.class).invoke(effectivityFrameworkClass.newInstance(), context, objectStringMapList);
				
			}
			
		} catch (Exception exception) {			
			exception.printStackTrace();
			throw new FrameworkException("Setting effectivity on change failed");			
		}
		
	}
	
	public static Map getEffectivityOnChange(Context context, String objectId) throws FrameworkException {
		
	    try {
	    	
	    	if (!ChangeUtil.isNullOrEmpty(objectId)) {
	    	
	    		Class effectivityFrameworkClass = Class.forName("com.calnera.apps.effectivity.EffectivityFramework");
	    		// Only the first row of the returned list is used; an empty result throws here and
	    		// is reported as a failed read.
	    		return (Map) ((MapList) effectivityFrameworkClass.getMethod("getEffectivityOnChange", Context.class, String.class).invoke(effectivityFrameworkClass.newInstance(), context, objectId)).get(0);

	    	} else {
	    		
	    		// A missing id gives an empty map instead of an exception.
	    		return new HashMap(0);
	    	
	    	}
			
		} catch (Exception exception) {			
			exception.printStackTrace();
			throw new FrameworkException("Getting effectivity on change failed");			
		}
		
	}
	
}
