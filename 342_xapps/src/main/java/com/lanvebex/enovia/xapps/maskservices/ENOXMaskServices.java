package com.lanvebex.enovia.xapps.maskservices;

import com.lanvebex.enovia.xapps.maskinfra.ENOXFields;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMaskInfra;
import com.lanvebex.enovia.xapps.xtools.ENOXERKernelTools;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;
import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class is responsible for getting item informations and fill JSON with the mask definition. 
 * Also it provides the NLS translations.
 */
public class ENOXMaskServices {
	
	/**
	 * Main entry-point to getting the mask output
	 * @param context context
	 * @param hsr request
	 * @param pid item pid
	 * @param maskWithField mask name, optionally followed by "_" and a comma-separated list of fields
	 * @return mask output as JSON object builder
	 */
	
	public static JsonObjectBuilder getOutputUsingMask(Context context, HttpServletRequest hsr, String pid, String maskWithField) throws Exception{
		return getOutputUsingMask(context, hsr, new StringList(pid), maskWithField);
	}

	public static JsonObjectBuilder getOutputUsingMask(Context context, String pid, String maskWithField) throws Exception{
		return getOutputUsingMask(context, null, new StringList(pid), maskWithField);
	}

	public static JsonObjectBuilder getOutputUsingMask(Context context, StringList pidList, String maskWithField) throws Exception{
		return getOutputUsingMask(context, null, pidList, maskWithField);
	}

	//maxPageSize and queryLimit are ignored
	public static JsonObjectBuilder getOutputUsingMask(Context context, String pid, String maskWithField, int maxPageSize, String queryLimit) throws Exception{
		StringList pidList = new StringList(pid);

		return getOutputUsingMask(context, null, pidList, maskWithField);
	}

	//maxPageSize and queryLimit are ignored
	public static JsonObjectBuilder getOutputUsingMask(Context context, StringList pidList, String maskWithField, int maxPageSize, String queryLimit) throws Exception{
		return getOutputUsingMask(context, null, pidList, maskWithField);
	}

	/**
	 * Main entry-point to getting the mask output
	 * @param context context
	 * @param hsr request
	 * @param pidList list of businessobject physical IDs
	 * @param maskWithField mask name, optionally followed by "_" and a comma-separated list of fields
	 * @return JsonObjectBuilder mask as JSON object builder
	 */
	public static JsonObjectBuilder getOutputUsingMask(Context context, HttpServletRequest hsr, StringList pidList, String maskWithField) throws Exception{

		// A null mask parameter becomes empty so the split helpers below can call indexOf without
		// a null check.
		maskWithField = (ENOXMiscTools.isNullOrEmpty(maskWithField)) ? "" : maskWithField;

		String maskName = getMaskNameFromMaskWithField(maskWithField);
		Set<String> fieldsQryValSet = getFieldsQryValSetFromMaskWithField(maskWithField);

		return getOutputUsingMaskAndFields(context, hsr, pidList, maskName, fieldsQryValSet);
	}

	/**
	 * build and return the output mask
	 * @param context context
	 * @param hsr request, may be null
	 * @param pidList list of physical IDs
	 * @param maskName mask name
	 * @param fieldsQryValSet requested field names
	 * @return mask output as JSON object builder
	 * @throws Exception 
	 */
	public static JsonObjectBuilder getOutputUsingMaskAndFields(Context context, HttpServletRequest hsr, StringList pidList, String maskName, Set<String> fieldsQryValSet) throws Exception{

		boolean containsFields = !fieldsQryValSet.isEmpty();
		JsonObjectBuilder outObject = Json.createObjectBuilder();
		
		if(!pidList.isEmpty()) {
			String firstItemPid = pidList.get(0);
			// Only the first pid decides bus versus rel, so the whole list is treated as one kind.
			boolean isBusiness = ENOXERKernelTools.isBusOrRel(context, firstItemPid);
			
			// The default mask is chosen when no mask and no fields were given, or when the
			// generic default name is asked for explicitly; a fields-only request keeps an empty
			// mask name.
			if (ENOXMiscTools.isNullOrEmpty(maskName) && !containsFields || "dskern:Mask.Default".equalsIgnoreCase(maskName)) {
				maskName = isBusiness ? "dsmveno:DefaultBusMask" : "dsmveno:DefaultRelMask";
			}

			JsonArrayBuilder outArray = Json.createArrayBuilder();
            // With an empty mask name only the requested fields form the mask array.
            if (!ENOXMiscTools.isNullOrEmpty(maskName)) {
                for (JsonValue jsonValue : ENOXMaskInfra.getMaskDictionary(context, maskName)) {
                    outArray.add(jsonValue);
                }
            }
            if (containsFields) {
                for (Map.Entry<String, JsonObject> iterable_element : ENOXFields.getFieldsDictionary(context, fieldsQryValSet).entrySet()) {
                    // Entries of the returned dictionary are kept only if their key was actually
                    // requested.
                    if (fieldsQryValSet.contains(iterable_element.getKey())) {
                        outArray.add(iterable_element.getValue());
                    }
                }
			}
		
			// The same built array feeds both the mask and the translation lookup, so labels match
			// the emitted fields.
			JsonArray maskArray = outArray.build();
			ENOXMask mask =  new ENOXMask(context, maskArray);

			mask.set_maskName(maskName);
			if(hsr!=null){
				mask.setServletRequest(hsr);
			}

			// This is always true here because the outer block already requires a non-empty list;
			// the else branch is not reached.
			if (pidList.size()>0) {
				JsonObjectBuilder nlsLabel = Json.createObjectBuilder();
				outObject = ENOXMaskInfra.fillUpAllItemsData(context, pidList, mask, isBusiness);

				JsonObject outNlsLabel = ENOXMaskInfra.getI18nKey(context, maskArray, new HashMap<String, ResourceBundle>(), nlsLabel, maskName).build();					
				// The nlsLabel key is added only when at least one translation was produced.
				if (null != outNlsLabel && !outNlsLabel.isEmpty() && outNlsLabel.size()>0)
					outObject.add("nlsLabel", outNlsLabel);
			} else {
				outObject = Json.createObjectBuilder();
			}

		}

		// An empty pid list yields an empty object without resolving any mask.
		return outObject;
	}

	/**
	 * Only the first underscore separates the name from the fields, so "M_a,b" gives "M", and a
	 * mask name can never itself contain an underscore.
	 */
	private static String getMaskNameFromMaskWithField(String maskWithField) {
		String maskName = "";
		int indexOfUnderScore = maskWithField.indexOf("_");
		maskName = indexOfUnderScore > -1 ? maskWithField.substring(0, indexOfUnderScore) : maskWithField;
		return maskName;
	}

	/**
	 * Everything after the first underscore is split on commas into a set, so "M_a,b,a" gives {a,
	 * b} and duplicates collapse; no underscore gives an empty set.
	 */
	private static Set<String> getFieldsQryValSetFromMaskWithField(String maskWithField) {
		String fieldsQryVal = "";
		int indexOfUnderScore = maskWithField.indexOf("_");
		fieldsQryVal = indexOfUnderScore > -1 ? maskWithField.substring(indexOfUnderScore+1) : "";


		StringList fieldsQryValList = FrameworkUtil.split(fieldsQryVal, ",");
		Set<String> fieldsQryValSet = new HashSet<String>(fieldsQryValList.size());
		for (String fieldName : fieldsQryValList) {
			fieldsQryValSet.add(fieldName);
		}
		return fieldsQryValSet;	
	}

}
