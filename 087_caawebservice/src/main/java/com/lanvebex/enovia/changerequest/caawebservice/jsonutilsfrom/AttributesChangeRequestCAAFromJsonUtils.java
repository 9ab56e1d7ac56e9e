/*
 * Turns JSON payloads for a Change Request into matrix.db attribute lists and applies
 * attribute-group changes to the object through ECMCustomizedObject. The creation and patch
 * builders read title, severity and two yyyy-MM-dd dates, check severity against fixed values and
 * the dates against the current time and each other, and throw ChangeRequestJsonCAAException with
 * a localized message on any failure. Every Attribute is made by one of two buildAttribute
 * overloads, which open the attribute type in the context and refuse a single/multi-value
 * mismatch. The extension methods walk JSON object keys: nested objects become attribute groups,
 * while arrays and strings become attributes.
 */
package com.lanvebex.enovia.changerequest.caawebservice.jsonutilsfrom;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequest;
import com.lanvebex.enovia.changerequest.exceptions.ChangeRequestJsonCAAException;
import com.lanvebex.enovia.unifiedchange.changedata.ECMCustomizedObject;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AttributesChangeRequestCAAFromJsonUtils {

	/**
	 * Shared by every static method here; it only writes trace entries marking method entry, exit
	 * and the values read.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Builds Attribute list with JSON input parameters for a new Change Request
	 * creation
	 * 
	 * @param context
	 * @param changeRequestAttributesJson
	 * @return
	 * @throws ChangeRequestJsonCAAException
	 * @throws Exception
	 */
	public static AttributeList getBasicAttributesFromJson(Context context, JsonObject changeRequestAttributesJson)
			throws ChangeRequestJsonCAAException, Exception {
		_log.trace("getBasicAttributesFromJson start");

		String title = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson, "title");
		_log.trace("title : {}", title);

		String severity = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson, "severity");
		_log.trace("severity : {}", severity);

		String estimatedStartDate = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson,
				"Estimated Start Date");
		// The input date string is parsed with the fixed pattern yyyy-MM-dd, so a value such as
		// "2030-05-01" is expected. The validity checks below test the raw string for null rather
		// than this Date.
		Date estimatedStartDateFormatted = Utils.buildFormattedDate(estimatedStartDate, "yyyy-MM-dd");
		_log.trace("estimatedStartDateFormatted : {}", estimatedStartDateFormatted);

		String estimatedCompletionDate = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson,
				"Estimated Completion Date");
		Date estimatedCompletionDateFormatted = Utils.buildFormattedDate(estimatedCompletionDate, "yyyy-MM-dd");
		_log.trace("estimatedCompletionDateFormatted : {}", estimatedCompletionDateFormatted);

		// On creation the title is mandatory: both a missing key (null) and an empty string are
		// rejected before any attribute is built.
		if (title == null || title.isEmpty()) {
			throw new ChangeRequestJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));

		}

		// Severity is optional, but when present it must match one of three literals exactly and
		// case-sensitively. For example, "Medium" passes while "medium" or "Urgent" throws.
		if (severity != null && (!severity.equals("Low") && !severity.equals("Medium") && !severity.equals("High"))) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.SeverityNotAllowed"));
		}
		
		// The current time is taken once, so both "not in the past" checks compare against the
		// same instant.
		Date nowDate = new Date();
	      // Uses a strict after(): a start date equal to the current instant passes and only an
	      // earlier one is rejected.
	      if (estimatedStartDate != null && nowDate.after(estimatedStartDateFormatted)) {
	          throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
	              context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedStartPriorToCurrent"));
	          
	      }
	      
	      if (estimatedCompletionDate != null && nowDate.after(estimatedCompletionDateFormatted)) {
	          throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
	              context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToCurrent"));
	          
	      }
	      
	      // Ordering check for creation. A start date equal to the completion date is allowed;
	      // only a start strictly later than completion throws.
	      if (estimatedStartDate != null && estimatedCompletionDate != null && estimatedStartDateFormatted.after(estimatedCompletionDateFormatted)) {
	          throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
	              context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToEstimatedStart"));
	      }

		// The list is built only after all validation has passed, so a thrown exception never
		// leaves a partial list. Title always comes first, followed by severity and the two dates
		// when they were supplied.
		AttributeList attributes = new AttributeList();

		attributes.addElement(
				buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Title"), title));

		if (severity != null) {
			attributes.addElement(
					buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity));
		}

		if (estimatedStartDateFormatted != null) {
			// The Date is turned back into a string through DateFormatUtil.parseDateIntoGeneric so
			// it can go through the single-value buildAttribute overload.
			attributes.addElement(buildAttribute(context,
					PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context),
					DateFormatUtil.parseDateIntoGeneric(estimatedStartDateFormatted)));
		}

		if (estimatedCompletionDateFormatted != null) {
			attributes.addElement(buildAttribute(context,
					PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context),
					DateFormatUtil.parseDateIntoGeneric(estimatedCompletionDateFormatted)));

		}

		_log.trace("getBasicAttributesFromJson end");
		return attributes;

	}

	
	/**
	 * Build the attribute list with the basic attributes to be updated
	 * 
	 * Only the fields provided in the JSON input are updated:
	 * Title, Severity, Estimated Start Date, Estimated Completion Date,
	 * plus the enterprise extension attributes.
	 * The new dates are checked against the existing ones.
	 * 
	 * @param context
	 * @param changeRequestAttributesJson
	 * @param existingAttributes
	 * @return
	 * @throws ChangeRequestJsonCAAException
	 * @throws Exception
	 */
	public static AttributeList getBasicAttributesPatchFromJson(Context context, JsonObject changeRequestAttributesJson, AttributeList existingAttributes)
			throws ChangeRequestJsonCAAException, Exception {
		_log.trace("getBasicAttributesPatchFromJson start");
		
		
		// The two date attribute names are resolved once so they can be matched against the names
		// in the stored attribute list.
		String attrStartDate 					= PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context);
    	Date currentStartDateFormatted			= null;
    	String attrCompletionDate 				= PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context);
    	Date currentCompletionDateFormatted 	= null;
    	
		// Scans the object's current attributes to recover its stored start and completion dates,
		// which are read with the pattern "M/d/yyyy hh:mm:ss a" (for example "5/1/2030 12:00:00
		// AM"). If neither name appears, both stay null and the cross-checks against stored values
		// below are skipped.
		for (int i = 0; i < existingAttributes.size(); i++) {			
			Attribute attr = (Attribute) existingAttributes.get(i);
			_log.trace("existing attribute : {}", attr.getName());
			
			if (attr.getName().equals(attrStartDate)) {
				currentStartDateFormatted 	= Utils.buildFormattedDate(attr.getValue(), "M/d/yyyy hh:mm:ss a");	             	
	        	_log.trace("currentStartDate : {}", currentStartDateFormatted);	             		        	
			} else if (attr.getName().equals(attrCompletionDate)) {
				currentCompletionDateFormatted 	= Utils.buildFormattedDate(attr.getValue(), "M/d/yyyy hh:mm:ss a");	             	
	        	_log.trace("currentCompletionDate : {}", currentCompletionDateFormatted);	             		        	
			}
		}
		
			
		String title = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson, "title");
		_log.trace("title : {}", title);

		String severity = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson, "severity");
		_log.trace("severity : {}", severity);

		String estimatedStartDate = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson,
				"Estimated Start Date");
		Date estimatedStartDateFormatted = Utils.buildFormattedDate(estimatedStartDate, "yyyy-MM-dd");
		_log.trace("estimatedStartDateFormatted : {}", estimatedStartDateFormatted);

		String estimatedCompletionDate = ChangeJsonUtil.getStringFromInputJsonObject(changeRequestAttributesJson,
				"Estimated Completion Date");
		Date estimatedCompletionDateFormatted = Utils.buildFormattedDate(estimatedCompletionDate, "yyyy-MM-dd");
		_log.trace("estimatedCompletionDateFormatted : {}", estimatedCompletionDateFormatted);
		
		// Unlike creation, a missing title is allowed here and simply leaves the title unchanged.
		// An explicit empty string is still rejected.
		if (title != null && title.isEmpty()) {
			throw new ChangeRequestJsonCAAException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));

		}

		if (severity != null && (!severity.equals("Low") && !severity.equals("Medium") && !severity.equals("High"))) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.SeverityNotAllowed"));
		}
		
		// As in creation, only dates actually sent in the patch are checked against now; stored
		// dates are never compared with the current time.
		Date nowDate = new Date();
        
        // New Start Date must be > now
        if (estimatedStartDate != null && nowDate.after(estimatedStartDateFormatted)) {
        	throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
        			context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedStartPriorToCurrent"));

        }

        // New Planned Completion Date must be > now
        if (estimatedCompletionDate != null && nowDate.after(estimatedCompletionDateFormatted)) {
        	throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
        			context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToCurrent"));

        }

        // Start Date must be < Completion Date
        if (estimatedStartDate != null && estimatedCompletionDate != null && estimatedStartDateFormatted.after(estimatedCompletionDateFormatted)
        		|| (estimatedStartDate != null && estimatedCompletionDate == null && currentCompletionDateFormatted != null && estimatedStartDateFormatted.after(currentCompletionDateFormatted))
        		|| (currentStartDateFormatted != null && estimatedStartDate == null && estimatedCompletionDate != null && currentStartDateFormatted.after(estimatedCompletionDateFormatted))) {
        	// Because && binds tighter than ||, the condition holds three independent cases. They
        	// cover both new dates, a new start against the stored completion, and a stored start
        	// against a new completion. Example: stored start 2030-06-01 with a patch sending only
        	// completion 2030-05-01 matches the third case and throws.
        	throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
        			context.getLocale(), "UnifiedChangeMgt.NoticeCAA.EstimatedCompletionPriorToEstimatedStart"));
        }
		

		// Only fields present in the JSON are added, so the returned list carries just the
		// attributes to change. Fields left out of the payload do not appear in it at all.
		AttributeList attributes = new AttributeList();

		if (title != null) {
			attributes.addElement(
					buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Title"), title));
		}		

		if (severity != null) {
			attributes.addElement(
					buildAttribute(context, PropertyUtil.getSchemaProperty(context, "attribute_Severity"), severity));
		}

		// Planned Start Date
		if (estimatedStartDateFormatted != null) {
			attributes.addElement(buildAttribute(context,
					PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateEstimated(context),
					DateFormatUtil.parseDateIntoGeneric(estimatedStartDateFormatted)));
		}

		// Planned Completion Date
		if (estimatedCompletionDateFormatted != null) {
			attributes.addElement(buildAttribute(context,
					PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateDue(context),
					DateFormatUtil.parseDateIntoGeneric(estimatedCompletionDateFormatted)));

		}
		
		// Now, process the extensibility 
        JsonObject jsonAttributesExtensibility = ChangeJsonUtil
            .getObjectFromInputJsonObject(changeRequestAttributesJson, "dscm:ChangeRequestEnterpriseAttributes");
        
        // Each key under "dscm:ChangeRequestEnterpriseAttributes" becomes one extension attribute,
        // appended after the basic ones. A wrong value shape for a key makes buildAttribute throw,
        // which aborts the whole patch list.
        if (jsonAttributesExtensibility != null) {
        	Set<String> setExtensibilityAttributes = jsonAttributesExtensibility.keySet();
            for (String customerAttributeName : setExtensibilityAttributes) {
            	Attribute newOne = getAttributeExtensionFromJson(
                    context, jsonAttributesExtensibility, customerAttributeName);
            	attributes.addElement(newOne);
            }
        }

		_log.trace("getBasicAttributesFromJson end");
		return attributes;

	}
	
	

	/**
	 * Get Attribute extension Name from JsonObject
	 * 
	 * @param context
	 * @param requestCustomerAttributesExtensionJson
	 * @param customerAttributeName
	 * @return
	 * @throws Exception
	 */
	public static Attribute getAttributeExtensionFromJson(Context context,
			JsonObject requestCustomerAttributesExtensionJson, String customerAttributeName) throws Exception {
		_log.trace("getAttributeExtensionFromJson start");
		JsonArray jsonArrayValueMultiple = ChangeJsonUtil.getArrayFromInputJsonObject(requestCustomerAttributesExtensionJson,
				customerAttributeName);
		String jsonValueSingle = ChangeJsonUtil.getStringFromInputJsonObject(requestCustomerAttributesExtensionJson,
				customerAttributeName);

		Attribute attributeExtension = null;
		
		// The array lookup takes precedence: a JSON array goes to the multi-value overload and
		// anything else to the single-value one. The attribute name is the key with a fixed
		// prefix, so a key "Cost" becomes "XP_ChangeRequest_Ext.Cost".
		if (jsonArrayValueMultiple != null) {
			attributeExtension = buildAttribute(context, "XP_ChangeRequest_Ext." + customerAttributeName,
					jsonArrayValueMultiple);
		} else {
			attributeExtension = buildAttribute(context, "XP_ChangeRequest_Ext." + customerAttributeName,
					jsonValueSingle);
		}

		_log.trace("getAttributeExtensionFromJson end");
		return attributeExtension;
	}

	/**
	 * Remove the given attribute groups from the Change Request
	 * 
	 * @param context
	 * @param changeRequest
	 * @param changeRequestDeleteAttributesJson
	 * @throws Exception
	 */
	public static void deleteAttributesFromJson(Context context, IPublicChangeRequest changeRequest,
			JsonArray changeRequestDeleteAttributesJson) throws Exception {
		_log.trace("deleteAttributesFromJson start");

		// The helper object is opened from the Change Request's physical id, and every removal
		// below goes through it.
		ECMCustomizedObject changeObject = new ECMCustomizedObject(context,
				changeRequest.getBusinessObject().getPhysicalId(context));
		List<String> listCustomerAttributesToRemove = new ArrayList<String>();
		// All names are collected before any group is removed. Because JsonArray.getString throws
		// on a non-string element, a malformed array fails before any undeploy happens.
		for (int i = 0; i < changeRequestDeleteAttributesJson.size(); i++) {
			listCustomerAttributesToRemove
					.add(changeRequestDeleteAttributesJson.getString(i));
			_log.trace("attribute to remove : {}", changeRequestDeleteAttributesJson.getString(i));

		}

		// Groups are undeployed one by one in array order. An exception from one call stops the
		// loop, and the remaining names are not processed.
		for (String attributeToRemove : listCustomerAttributesToRemove) {
			changeObject.undeployAttributeGroup(context, attributeToRemove);
		}
		_log.trace("deleteAttributesFromJson end");
	}

	/**
	 * Add new attributes to a Change Request from a JSON input
	 * 
	 * @param context
	 * @param changeObject
	 * @param requestCustomerAttributesJson
	 * @throws Exception
	 */
	public static void addCustomizedAttributesFromJson(Context context, IPublicChangeRequest changeObject,
			JsonObject requestCustomerAttributesJson) throws Exception {
		_log.trace("addCustomizedAttributesFromJson start");

		ECMCustomizedObject changeCustomized = new ECMCustomizedObject(context,
				changeObject.getBusinessObject().getPhysicalId(context));
		Set<String> listCustomerAttributesAdded = requestCustomerAttributesJson.keySet();
		// Each top-level key names an attribute group, and its value is expected to be a JSON
		// object mapping that group's attribute names to values.
		for (String customerAttributeJsonObjectKey : listCustomerAttributesAdded) {
			_log.trace("customerAttributeJsonObjectKey {}", customerAttributeJsonObjectKey);
			JsonObject jsonAttributesExtension = ChangeJsonUtil.getObjectFromInputJsonObject(
					requestCustomerAttributesJson, customerAttributeJsonObjectKey);
			// The group is deployed before its values are written, so the extension exists on the
			// object when modifyAttributesOnExtension sets its attributes.
			changeCustomized.deployAttributeGroup(context, customerAttributeJsonObjectKey);

			changeCustomized.modifyAttributesOnExtension(context, customerAttributeJsonObjectKey,
					getAttributeListFromJson(context, jsonAttributesExtension));
		}

		_log.trace("addCustomizedAttributesFromJson end");
	}

	/**
	 * Replace the value of customer attributes from a JSON input object
	 * 
	 * @param context
	 * @param changeObject
	 * @param requestCustomerAttributesJson
	 * @throws Exception
	 */
	public static void replaceCustomerAttributesFromJson(Context context, IPublicChangeRequest changeObject,
			JsonObject requestCustomerAttributesJson) throws Exception {
		_log.trace("replaceCustomerAttributesFromJson start");

		ECMCustomizedObject changeCustomized = new ECMCustomizedObject(context,
				changeObject.getBusinessObject().getPhysicalId(context));
		Set<String> listCustomerAttributesAdded = requestCustomerAttributesJson.keySet();
		AttributeList attributesExtension = new AttributeList();
		// Each key is classified by the shape of its value. A nested object is applied to that
		// extension group at once. Arrays and strings are collected and written together on the
		// type after the loop.
		for (String customerAttributeJsonObjectKey : listCustomerAttributesAdded) {
			JsonObject customerAttributeExtensionJsonObject = ChangeJsonUtil
					.getObjectFromInputJsonObject(requestCustomerAttributesJson, customerAttributeJsonObjectKey);
			JsonArray customerAttributeExtensionJsonArray = ChangeJsonUtil.getArrayFromInputJsonObject(
					requestCustomerAttributesJson, customerAttributeJsonObjectKey);

			String customerAttributeExtensionString = ChangeJsonUtil.getStringFromInputJsonObject(
					requestCustomerAttributesJson, customerAttributeJsonObjectKey);

			if (customerAttributeExtensionJsonObject != null) {
				_log.trace("customerAttributeExtensionJsonObject : {}",
						customerAttributeExtensionJsonObject);
				AttributeList listAttributes = getAttributeListFromJson(context,
						customerAttributeExtensionJsonObject);
				changeCustomized.modifyAttributesOnExtension(context, customerAttributeJsonObjectKey,
						listAttributes);
			} else if (customerAttributeExtensionJsonArray != null) {
				attributesExtension.add(buildAttribute(context, customerAttributeJsonObjectKey,
						customerAttributeExtensionJsonArray));

			} else {
				attributesExtension.add(buildAttribute(context, customerAttributeJsonObjectKey,
						customerAttributeExtensionString));
			}

		}

		// The type-level write is skipped when nothing was collected, for example when the payload
		// only contains group objects.
		if (!attributesExtension.isEmpty()) {
			changeCustomized.modifyAttributesOnType(context, attributesExtension);
		}
		_log.trace("replaceCustomerAttributesFromJson end");
	}

	/**
	 * Build Attribute List from JSON input
	 * 
	 * @param context
	 * @param customerExtensionAttributesJson
	 * @return
	 * @throws Exception
	 */
	private static AttributeList getAttributeListFromJson(Context context, JsonObject customerExtensionAttributesJson)
			throws Exception {
		_log.trace("getAttributeListFromJson start");
		AttributeList attributesExtension = new AttributeList();
		Set<String> listAttributesExtension = customerExtensionAttributesJson.keySet();

		// Keys are used as attribute names unchanged, without the XP_ChangeRequest_Ext. prefix
		// that getAttributeExtensionFromJson adds. The array-versus-string choice follows the same
		// rule.
		for (String keyAttribute : listAttributesExtension) {
			JsonArray jsonArrayValueMultiple = ChangeJsonUtil
					.getArrayFromInputJsonObject(customerExtensionAttributesJson, keyAttribute);
			String jsonValueSingle = ChangeJsonUtil
					.getStringFromInputJsonObject(customerExtensionAttributesJson, keyAttribute);

			if (jsonArrayValueMultiple != null) {
				attributesExtension.addElement(buildAttribute(context, keyAttribute, jsonArrayValueMultiple));
			} else {
				attributesExtension.addElement(buildAttribute(context, keyAttribute, jsonValueSingle));
			}

		}
		_log.trace("getAttributeListFromJson end");
		return attributesExtension;
	}

	/**
	 * Build Single value Attribute
	 * 
	 * @param context
	 * @param attrName
	 * @param attrValue
	 * @return
	 * @throws Exception
	 */
	private static Attribute buildAttribute(Context context, String attrName, String attrValue) throws Exception {
		_log.trace("buildAttribute start");

		_log.trace("attribute type : {}", attrName);
		AttributeType attributeType = new AttributeType(attrName);
		// The type must be opened in the context before isMultiVal can report the attribute's
		// definition.
		attributeType.open(context);

		// The single-value overload refuses multi-valued types, so a list attribute cannot be
		// filled from a plain JSON string. The caller must send an array instead.
		if (attributeType.isMultiVal()) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.SingleValueAttributes"));
		}

		_log.trace("attribute value : {}", attrValue);
		Attribute attribute = new Attribute(attributeType, attrValue);

		_log.trace("buildAttribute end");
		return attribute;
	}

	/**
	 * Build Multi Value Attribute
	 * 
	 * @param context
	 * @param attrName
	 * @param attrValue
	 * @return
	 * @throws Exception
	 */
	private static Attribute buildAttribute(Context context, String attrName, JsonArray attrValue) throws Exception {
		_log.trace("buildAttribute start");

		_log.trace("attribute type : {}", attrName);
		AttributeType attributeType = new AttributeType(attrName);
		attributeType.open(context);

		// The reverse of the single-value check: a JSON array is accepted only for an attribute
		// type defined as multi-valued.
		if (!attributeType.isMultiVal()) {
			throw new ChangeRequestJsonCAAException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.NoticeCAA.MultiValuesAttributes"));

		}

		// Values are keyed by their 1-based position
		Map<Integer, String> mapValues = new HashMap<Integer, String>();
		// Positions are shifted to start at 1 while the JSON array is read from index 0. For
		// example, ["A","B"] becomes {1:"A", 2:"B"}. An empty array yields an empty map, and a
		// non-string element makes getString throw.
		for (int i = 1; i <= attrValue.size(); i++) {
			_log.trace("attribute value : {}", attrValue.getString(i - 1));
			mapValues.put(i, attrValue.getString(i - 1));
		}

		Attribute attribute = new Attribute(attributeType, mapValues);

		_log.trace("buildAttribute end");
		return attribute;
	}

}
