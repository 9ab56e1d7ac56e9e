/*
 * Validates and applies create and modify requests for plant organization objects. Both public
 * methods first run the license check. They then read title, city, country and timezone from the
 * request data object, check each value against format rules and fixed lists, and make sure the
 * title is not already used among the parent's plants through CommonUtils.validateUniqueness. Only
 * then do they write through ObjectEditUtil. Schema names are resolved per call into static fields
 * shared by every caller. Creation wraps create, connect and state change in one transaction that
 * is aborted on any exception.
 */
package com.lanvebex.enovia.pno.plant;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.pno.constants.CommonConstants;
import com.lanvebex.enovia.pno.utils.CommonUtils;
import com.calnera.apps.common.Plant;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * PlantBL.java Business logic methods for plants
 */
public class PlantBL implements ServiceConstants {

	/**
	 * Holds the license product string for the organization service; checkPlantLicense reads it
	 * and then checks against it.
	 */
	private static String ENOCBS_TP = null;
	/**
	 * Filled by createPlant on each call; modifyPlant refreshes only REL_PLANT, so all concurrent
	 * callers share these values.
	 */
	private static String TYPE_COMPANY = null;
	private static String TYPE_BUSINESS_UNIT = null;
	private static String TYPE_PLANT = null;
	private static String TYPE_POLICY = null;
	private static String REL_PLANT = null;
	private static String ATTR_ORG_ID = null;

	/*
	 * static initializer
	 */
	static {
		// Runs an empty callable in an anonymous context once at class load
		ContextUtil.Callable callable = new ContextUtil.Callable() {
			public Object call(Context context) throws FoundationException {
				return null;
			}
		};
		try {
			// Any exception from the anonymous-context run is discarded, so loading the class does
			// not fail here.
			ContextUtil.runInAnonymousContext(callable);
		} catch (Exception e) {
		}
	}

	// check Plant license
	protected static void checkPlantLicense(Context context) throws FoundationException {
		try {
			ENOCBS_TP = ServiceDefinition.getServiceDefinition(context, "bps.organization").getLicense().getProducts();
		} catch (FoundationException e) {
		}
		LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
	}

	/**
	 * Modifies an existing Plant.
	 * @param context the ENOVIA <code>Context</code> object
	 * @param jsonInput JsonObject containing data for all API elements
	 * @param map requestMap
	 * @throws FoundationException
	 */
	public static void modifyPlant(Context context, Dataobject jsonInput, Map<String,String> map) throws FoundationException {

		checkPlantLicense(context);

		// The request must carry an id, and the MQL type lookup for it must return the literal
		// "Plant"; otherwise a user error is thrown before anything is read.
		String strPlantId = jsonInput.getId();
		String strErrorMessage = null;
		if(null == strPlantId)
		{
			throw new FoundationUserException(CommonUtils.getErrorMesage(context, "ID_ID_ERROR"));
		}
		else
		{
			String type = CommonUtils.getIdType(context, strPlantId);
			if(!type.equals("Plant"))
			{
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
			}
		}

		String strPlantTitle = DataelementMapAdapter.getDataelementValue(jsonInput, "title");
		String strPlantCountry = DataelementMapAdapter.getDataelementValue(jsonInput, "country");
		String strPlantCity = DataelementMapAdapter.getDataelementValue(jsonInput, "city");
		String strPlantTimeZone = DataelementMapAdapter.getDataelementValue(jsonInput, "timezone");
		REL_PLANT = PropertyUtil.getSchemaName(context, "relationship_OrganizationPlant");
		try {

			if (!(strPlantTitle == null)) {
				// `[\s]*` also matches the empty string, so empty and all-whitespace titles are
				// rejected. Titles holding any configured bad-name character are rejected too. A
				// title of 127 characters passes and one of 128 fails.
				if ((strPlantTitle == "") || (strPlantTitle.matches("[\\s]*"))
						|| (CommonUtils.validateTitle(context, strPlantTitle))) {
					strErrorMessage = CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR");
					throw new FoundationUserException(strErrorMessage);
				} else if (strPlantTitle.length() > 127) {
					strErrorMessage = CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR");
					throw new FoundationUserException(strErrorMessage);
				}
			}
	
			if (!(strPlantCity == null)) {
				// The city may hold only ASCII letters, digits, whitespace, '-' and '_', so
				// "Saint-Étienne" fails on 'É'. A city longer than 127 characters reports the
				// CITY_MISSING message.
				if ((strPlantCity == "") || (strPlantCity.matches("[\\s]*"))
						|| !(strPlantCity.matches("[a-zA-Z0-9\\s\\-\\_]*"))) {
					strErrorMessage = CommonUtils.getErrorMesage(context, "CITY_CHARACTER_ERROR");
					throw new FoundationUserException(strErrorMessage);
				} else if (strPlantCity.length() > 127) {
					strErrorMessage = CommonUtils.getErrorMesage(context, "CITY_MISSING");
					throw new FoundationUserException(strErrorMessage);
				}
			}
	
			// The timezone must be an exact key of Plant's timezone map.
			if (!(strPlantTimeZone == null) && !(Plant.getTimeZoneMap().keySet().contains(strPlantTimeZone))) {
				strErrorMessage = CommonUtils.getErrorMesage(context, "TIMEZONE_MISSING");
				throw new FoundationUserException(strErrorMessage);
			}
	
			// The country is matched case-sensitively against the fixed COUNTRIES array.
			List<String> listCountry = Arrays.asList(CommonConstants.AttributeCountryValues.COUNTRIES);
			if (!(strPlantCountry == null) && !(listCountry.contains(strPlantCountry))) {
				strErrorMessage = CommonUtils.getErrorMesage(context, "COUNTRY_MISSING");
				throw new FoundationUserException(strErrorMessage);
			}

		
			Boolean isTItle = true;
			Boolean isOrgId = false;
			// The parent is found through the incoming Organization Plant relationship and serves
			// as the scope for the title uniqueness check.
			String parentId = CommonUtils.getParentForPlant(context, strPlantId);
			boolean isNameChecked=false;
			strErrorMessage = null;
			if (!(strPlantTitle == null)) {
				// With the title flag true and the org-id flag false, only the Title attribute of
				// the parent's children is compared, so the null org id is never dereferenced. A
				// null result means no clash.
				strErrorMessage = CommonUtils.validateUniqueness(context, parentId, strPlantTitle, null, null, isTItle, isOrgId,isNameChecked,REL_PLANT);
			}
			if (strErrorMessage != null) {
				throw new FoundationUserException(strErrorMessage);
			}
			
			ObjectEditUtil.modify(context, strPlantId, map, false);

		} catch (Exception e) {
			// Every failure, including the user errors thrown above, reaches the caller wrapped in
			// a FoundationException.
			throw new FoundationException(e);
		}
	}

	/**
	 * Creates a new Plant connected to the given parent Company or Business Unit.
	 * @param context the ENOVIA <code>Context</code> object
	 * @param jsonInput JsonObject containing data for all API elements
	 * @param map requestMap
	 * @param strParentId ID of the parent Company or Business Unit
	 * @return the ID of the Plant created in DB
	 * @throws FoundationException
	 */
	public static String createPlant(Context context, Dataobject jsonInput, Map<String,String> map, String strParentId) throws FoundationException {

		checkPlantLicense(context);

		String vaultName;
		String strPlantTitle;
		String strPlantCity;
		String strPlantCountry;
		String strPlantTimeZone;

		// The new plant is created in the vault of the current context.
		vaultName = context.getVault().getName();
		TYPE_BUSINESS_UNIT = PropertyUtil.getSchemaName(context, "type_BusinessUnit");
		TYPE_POLICY = PropertyUtil.getSchemaName(context, "policy_Organization");
		REL_PLANT = PropertyUtil.getSchemaName(context, "relationship_OrganizationPlant");
		TYPE_COMPANY = PropertyUtil.getSchemaName(context, "type_Company");
		ATTR_ORG_ID = PropertyUtil.getSchemaName(context, "attribute_OrganizationID");
		TYPE_PLANT = PropertyUtil.getSchemaName(context, "type_Plant");
		strPlantTitle = DataelementMapAdapter.getDataelementValue(jsonInput, "title");
		strPlantCity = DataelementMapAdapter.getDataelementValue(jsonInput, "city");
		strPlantTimeZone = DataelementMapAdapter.getDataelementValue(jsonInput, "timezone");
		strPlantCountry = DataelementMapAdapter.getDataelementValue(jsonInput, "country");

		try {

			// The timezone is checked first, so a request with both a bad timezone and a bad title
			// reports the timezone error.
			if (!(Plant.getTimeZoneMap().keySet().contains(strPlantTimeZone))) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TIMEZONE_MISSING"));
			}
			// Unlike modifyPlant, a title is mandatory here: null or empty fails. The length limit
			// is the same 127 characters.
			if (UIUtil.isNullOrEmpty(strPlantTitle) || CommonUtils.validateTitle(context, strPlantTitle)) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
			}
			if (strPlantTitle.length() > 127) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
			}
			if (!CommonUtils.mandFieldCheck(strPlantTitle)) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_MISSING"));
			}
			if (!CommonUtils.mandFieldCheck(strPlantCity)) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "CITY_MISSING"));
			}
			if (!CommonUtils.mandFieldCheck(strPlantTimeZone)) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TIMEZONE_MISSING"));
			}
			// The country is optional on create; only a non-null value must appear in COUNTRIES.
			List<String> countryNameList = Arrays.asList(CommonConstants.AttributeCountryValues.COUNTRIES);
			if (strPlantCountry != null && !(countryNameList.contains(strPlantCountry.toString()))) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "COUNTRY_MISSING"));
			}

			String autoName = DomainObject.getAutoGeneratedName(context, "type_Plant", "");
	
			// The parent must be non-empty, and its type must equal the Company or Business Unit
			// schema name, ignoring case; otherwise a user error is raised.
			if (!CommonUtils.mandFieldCheck(strParentId)) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "PARENT_ID_MISSING"));
			} else if (!(TYPE_COMPANY.equalsIgnoreCase(CommonUtils.getIdType(context, strParentId))
					|| TYPE_BUSINESS_UNIT.equalsIgnoreCase(CommonUtils.getIdType(context, strParentId)))) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(context, "INVALID_PARENT_TYPE_BU"));
			}

			boolean isNameChecked = false;
			Boolean isTItle = true;
			Boolean isOrgId = false;
			// The proposed title is compared with the titles of plants already connected to this
			// parent through REL_PLANT.
			String strErrorMessage = CommonUtils.validateUniqueness(context, strParentId, strPlantTitle, null, null, isTItle, isOrgId, isNameChecked,REL_PLANT);
			if (strErrorMessage != null) {
				throw new FoundationUserException(strErrorMessage);
			}
			
			// All validation is done before this point, so the transaction covers only the create,
			// connect and state change.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
			// The plant is created with revision "-" under the organization policy, and its
			// attributes are taken from the request map.
			String objectId = ObjectEditUtil.create(context, TYPE_PLANT, autoName, "-",TYPE_POLICY, vaultName,  null, false, false, map);
			
			if (strParentId != null) {
				ObjectEditUtil.connect(context, strParentId, REL_PLANT, objectId, null, true);
			}

			// Sets the plant to the "Active" state before commit, so a committed plant is
			// connected and active.
			ObjectEditUtil.setState(context, objectId, "Active");
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
			return objectId;
		} catch (Exception e) {
			// The abort runs for every exception in the try block, including validation errors
			// raised before the transaction was started.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
			throw new FoundationException(e);
		}
	}
}
