/*
 * Runs a computed field's program and function through reflection, building the argument list from
 * the field's args. getArguments maps each args entry's "type" to a parameter class and value, or
 * uses a legacy (Context, StringList or String) signature when args is absent.
 * invokeComputedProperty uses that map to find and call the method on a fresh instance. For
 * fetch-once fields, fetchAllComputedPropertiesData must run before getComputedPropertyData,
 * because the latter reads the map it stores on the mask.
 */
package com.lanvebex.enovia.xapps.maskinfra;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * APIs to access all the Computed properties
 * Computed property is a custom program holding a piece of business logic
 * 
 *
 */
public class ENOXMaskComputedProperties {
	/**
	 * Invokes a method dynamically for a given class
	 * @param context
	 * @param dataIDs
	 * @param mask
	 * @param maskField
	 * @throws Exception
	 */
	protected static Object invokeComputedProperty(Context context, Object dataIDs, ENOXMask mask, ENOXField maskField) throws Exception{
		// The program must be a fully qualified class name with a public no-argument constructor.
		// getMethod finds only a public method whose parameter types match argTypes exactly. A new
		// instance is created on every call.
		Class<?> compClass = Class.forName(maskField.getProgram());
		
		Map<String, Object> methodArgs = getArguments(context, dataIDs, mask, maskField);
		Method method = compClass.getMethod(maskField.getFunction(),(Class[])methodArgs.get("argTypes"));
		Object instance = compClass.newInstance();
		return method.invoke(instance,(Object[])methodArgs.get("argValues"));
	}

	/**
	 * get arguments for a method from JSON configuration
	 * @param context
	 * @param dataIDs
	 * @param mask
	 * @param maskField
	 * @return
	 */
	private static Map<String, Object> getArguments(Context context, Object dataIDs, ENOXMask mask, ENOXField maskField) {
		Map<String, Object> returnValue = new HashMap<>();
		Class<?>[] argTypes = null;
		Object[] argValues = null;
		Object argObjMatrixContext = null;
		Object argObjMatrixInputs = null;
		Object argObjServletReq = null;
		JsonArray argArray = maskField.getArgs();
		String strApplication = "";

		if (argArray != null  ){
			int iArgSize = argArray.size();
			argTypes = new Class[argArray.size()];
			argValues = new Object[argArray.size()];

			for(int i = 0; i < iArgSize; i++){
				// Type names match exactly and are case-sensitive. "StringList" and "String" both
				// pass dataIDs, so the declared type must match what the caller supplies. A
				// fetch-once call passes a StringList, while a per-row call passes a String.
				switch (argArray.getJsonObject(i).getString("type")) {
				case "Context":
					argObjMatrixContext = context;
					argTypes[i] = Context.class;
					argValues[i] = argObjMatrixContext;
					break;
				case "HttpServletRequest":
					argObjServletReq = mask.getServletRequest();
					argTypes[i] = HttpServletRequest.class;
					argValues[i] = argObjServletReq;
					break;
				case "StringList":
					argObjMatrixInputs = dataIDs;
					argTypes[i] = StringList.class;
					argValues[i] = argObjMatrixInputs;
					break;
				case "String":
					argObjMatrixInputs = dataIDs;
					argTypes[i] = String.class;
					argValues[i] = argObjMatrixInputs;
					break;
				default:
					break;
				}
			}
		}
		else{
			// catering the legacy
			argObjMatrixInputs = dataIDs;

			// The legacy signature follows the runtime type of dataIDs. A StringList selects
			// (Context, StringList), and anything else selects (Context, String).
			if (dataIDs instanceof StringList){
				argTypes = new Class[]{Context.class, StringList.class};
			}else{
				argTypes = new Class[]{Context.class, String.class};
			}
			argValues = new Object[]{context, argObjMatrixInputs};
		}

		// These two keys are the ones invokeComputedProperty reads back and casts to Class[] and
		// Object[].
		returnValue.put("argTypes", argTypes);
		returnValue.put("argValues",argValues);
		
		return returnValue;
	}

	/**
	 * Each fetch-once field is invoked once with the whole id list, and its result is stored under
	 * the field key. The new map replaces any data already on the mask.
	 */
	protected static void fetchAllComputedPropertiesData(Context context, StringList dataIDs, ENOXMask mask) throws Exception
	{
		List<ENOXField> fetchOnceComputedPropertyFields = mask.getFetchOnceComputedPropertyFields();
		Map<String, Object> computedPropertyData = new HashMap<String, Object>();
		for(ENOXField field : fetchOnceComputedPropertyFields){
			computedPropertyData.put(field.getFieldKey(), invokeComputedProperty(context, dataIDs, mask, field));
		}

		mask.setComputedPropertyData(computedPropertyData);
	}

	protected static Object getComputedPropertyData(Context context, String dataID, ENOXMask mask, ENOXField maskField) throws Exception
	{
		Object result = null;
		// The stored result must be a Map keyed by data id. For example, field key "k" holding
		// {id1: v1} gives v1 for id1. Fields that are not fetch-once are invoked again for every
		// single id.
		if(maskField.isFetchOnce()){
			Map<String, Object> columnData = (Map<String, Object>) mask.getComputedPropertyData().get(maskField.getFieldKey());
			result = columnData.get(dataID);
		}else{
			result = invokeComputedProperty(context, dataID , mask, maskField);
		}

		return result;
	}
}
