/*
 * Translates the JSON parameters of a navigation request into an expand-options map keyed by
 * dsprcsConstants.PROC_OPTIONS names, each value a one-element list.
 * getCRUDv4ExpandParametersFromPayload reads boolean flags and a scoped item id from the
 * "parameters" object and quietly skips values of the wrong type.
 * getProgressiveExpandParametersFromPayload reads only the scoped item, from the object under
 * CommonCRUDProvider.Expand_Filter_Key, and validates it through dsprcsPayloadUtil, which throws
 * on bad input. Both return null for a null payload and an empty map when the parameters object is
 * absent or not a JSON object.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This class helps in generating some necessary content for navigation.
 *
 */
public class dsprcsNavigationHelper
{
	/**
	 * Top-level payload key read by the CRUD v4 method; the progressive method reads
	 * CommonCRUDProvider.Expand_Filter_Key instead.
	 */
	public static final String PARAMETERS	= "parameters";

	/**
	 * The keys below are looked up inside the nested parameters object, never at the payload's top
	 * level.
	 */
	public static final String	IMPLICIT_FILTER									= "implicitfilter";		// to check on implicit in context
	public static final String	COMPUTE_OPERATIVE_TIME					= "computeOperativeTime";
	public static final String	COMPUTE_TRANSIENT_FLOWS_COMPLEX_MODE		= "computeTransientFlows_complexMode";	
	public static final String	COMPUTE_TRANSIENT_FLOWS_SEQUENCE_MODE		= "computeTransientFlows_sequenceMode";	
	/**
	 * A flat string id for the CRUD v4 path; the progressive path instead expects a scopedMfgItem
	 * object that carries an identifier.
	 */
	public static final String	MFG_ITEM_ID										= "mfgItemId";
	public static final String	FILTER_IMPLEMENTLINK									= "filterImplementLink";
	
	
	public static final String	SCOPED_MFG_ITEM											= "scopedMfgItem";

	/**
	 * This method gets the expand parameters for classic CRUD 4 mode resources
	 * @param dataObj
	 * @return
	 */
	public static Map<String, List<Object>> getCRUDv4ExpandParametersFromPayload(JsonObject dataObj)
	{
		// A null payload yields null rather than an empty map, so callers must check for null.
		if (dataObj == null)
			return null;
		
		// Each option stored here is a one-element list holding a Boolean or a String.
		Map<String, List<Object>> expandOptions = new HashMap();
		
		JsonValue parameters = dataObj.get(dsprcsNavigationHelper.PARAMETERS);
		
		// A missing parameters entry, or one that is not a JSON object (for example an array),
		// leaves the map empty.
		if(parameters != null && parameters.getValueType() == JsonValue.ValueType.OBJECT)
		{
			JsonObject parametersDataObj = (JsonObject) parameters;
			
			JsonValue implicitFiltersJSON = parametersDataObj.get(IMPLICIT_FILTER);
			// Three-way handling: JSON true or false is stored as a Boolean, while absence or any
			// other type, such as the string "true", adds no entry. The option is then left unset
			// rather than set to false.
			if (implicitFiltersJSON != null && implicitFiltersJSON.getValueType() == JsonValue.ValueType.TRUE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.IMPLICIT_FILTER.toString()), Arrays.asList(true));
			else if (implicitFiltersJSON != null && implicitFiltersJSON.getValueType() == JsonValue.ValueType.FALSE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.IMPLICIT_FILTER.toString()), Arrays.asList(false));
			
			
			// Same three-way handling as the implicit filter.
			JsonValue FILTER_IMPLEMENTLINK_JSON = parametersDataObj.get(FILTER_IMPLEMENTLINK);
			if (FILTER_IMPLEMENTLINK_JSON != null && FILTER_IMPLEMENTLINK_JSON.getValueType() == JsonValue.ValueType.TRUE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.FILTER_IMPLEMENTLINK.toString()), Arrays.asList(true));
			else if (FILTER_IMPLEMENTLINK_JSON != null && FILTER_IMPLEMENTLINK_JSON.getValueType() == JsonValue.ValueType.FALSE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.FILTER_IMPLEMENTLINK.toString()), Arrays.asList(false));
			
			
			JsonValue operativeTimeJSON = parametersDataObj.get(COMPUTE_OPERATIVE_TIME);
			// Only true is recorded; false and absence both leave the option unset.
			if (operativeTimeJSON != null && operativeTimeJSON.getValueType() == JsonValue.ValueType.TRUE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.OPERATIVE_TIME.toString()), Arrays.asList(true));
			
			// Complex mode uses the three-way handling, so an explicit false is stored.
			JsonValue TRANSIENT_CONSTRAINT_MODEJSON = parametersDataObj.get(COMPUTE_TRANSIENT_FLOWS_COMPLEX_MODE);
			if (TRANSIENT_CONSTRAINT_MODEJSON != null && TRANSIENT_CONSTRAINT_MODEJSON.getValueType() == JsonValue.ValueType.TRUE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.TRANSIENT_CONSTRAINT.toString()), Arrays.asList(true));
			else if (TRANSIENT_CONSTRAINT_MODEJSON != null && TRANSIENT_CONSTRAINT_MODEJSON.getValueType() == JsonValue.ValueType.FALSE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.TRANSIENT_CONSTRAINT.toString()), Arrays.asList(false));
			
			JsonValue TRANSIENT_CONSTRAINT_SEQUENCE_MODEJSON = parametersDataObj.get(COMPUTE_TRANSIENT_FLOWS_SEQUENCE_MODE);
			// Like operative time, sequence mode is recorded only when true, unlike complex mode
			// above.
			if (TRANSIENT_CONSTRAINT_SEQUENCE_MODEJSON != null && TRANSIENT_CONSTRAINT_SEQUENCE_MODEJSON.getValueType() == JsonValue.ValueType.TRUE )
				expandOptions.put((dsprcsConstants.PROC_OPTIONS.FILTER_OPTIONS.TRANSIENT_CONSTRAINT_SEQ.toString()), Arrays.asList(true));
				
			
			JsonValue MBOM_PID_JSON = parametersDataObj.get(MFG_ITEM_ID);
			// A non-string value is skipped without error here, whereas the progressive path
			// throws.
			if (MBOM_PID_JSON != null && MBOM_PID_JSON.getValueType() == JsonValue.ValueType.STRING )
			{
				String mbomPID = ((JsonString)MBOM_PID_JSON).getString();
				// An empty id adds nothing. For example,
				// {"parameters":{"implicitfilter":false,"mfgItemId":""}} yields only
				// {IMPLICIT_FILTER=[false]}. No trimming is done, so " " would be stored.
				if (!mbomPID.isEmpty())
					expandOptions.put((dsprcsConstants.PROC_OPTIONS.SCOPED_MBOM_PID.toString()), Arrays.asList(mbomPID));				
			}
		}
		
		return expandOptions;
	}
	
	
	/**
	 * THis method constructs the expand parameters for newer style progressive expand requests
	 * @param context
	 * @param dataObj
	 * @return
	 * @throws Exception
	 */
	public static Map<String, List<Object>> getProgressiveExpandParametersFromPayload(Context context, JsonObject dataObj)throws Exception
	{
		// A null payload returns null, as in the CRUD v4 method.
		if (dataObj == null)
			return null;

		Map<String, List<Object>> expandOptions = new HashMap<>();
		
		JsonValue parameters = dataObj.get(CommonCRUDProvider.Expand_Filter_Key);
		
		if(parameters != null && parameters.getValueType() == JsonValue.ValueType.OBJECT) {

			JsonObject parametersDataObj = (JsonObject)parameters;
			// The entry is validated only when the key is present: absence gives an empty map, but
			// a malformed entry that is present throws.
			if(parametersDataObj.containsKey(SCOPED_MFG_ITEM)) {
				// Throws ENOXException with status 400 if the value is not a JSON object.
				JsonValue scopedMFGItem = dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, parametersDataObj, SCOPED_MFG_ITEM, JsonValue.ValueType.OBJECT);
				// Throws 400 if the object is empty or if identifier is missing or not a string.
				// An empty string passes and is stored, unlike the empty-id check on the CRUD v4
				// path.
				JsonValue scopedMFGItemIdentifier = dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, (JsonObject)scopedMFGItem, "identifier", JsonValue.ValueType.STRING);
				expandOptions.put(dsprcsConstants.PROC_OPTIONS.SCOPED_MBOM_PID.toString(), Arrays.asList(((JsonString)(scopedMFGItemIdentifier)) .getString() ));
			}
		}	
		// Empty when the filter object is missing, is not an object, or lacks scopedMfgItem.
		return expandOptions;
	}
}
