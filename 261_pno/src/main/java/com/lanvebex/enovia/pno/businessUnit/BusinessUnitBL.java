/*
 * Creates and edits Business Unit objects that hang under a Company or another Business Unit. Both
 * public methods first call checkBusinessUnitLicense, then read values from the Dataobject and
 * validate them. Each then asks CommonUtils.validateUniqueness, against the parent over the
 * Division relationship, for an error message before writing. Schema names are resolved into
 * static fields at the start of each call, so those fields are null until a public method has run,
 * and every call shares and overwrites them. Creation runs create, connect and state change in one
 * transaction; modification makes no transaction calls of its own.
 */
package com.lanvebex.enovia.pno.businessUnit;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.pno.utils.CommonUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Map;

import matrix.db.Context;

public class BusinessUnitBL implements ServiceConstants {

	/**
	 * Product list for the bps.organization license, filled by checkBusinessUnitLicense and then
	 * handed to LicenseUtil.checkLicenseReserved.
	 */
	private static String ENOCBS_TP		= null;
	/**
	 * The schema names from here down start null and are set through PropertyUtil.getSchemaName
	 * inside the public methods, not at class load.
	 */
	private static String TYPE_COMPANY	= null;
	private static String TYPE_BUSINESS_UNIT = null;
	private static String TYPE_POLICY = null;
	private static String REL_BU = null;
	private static String ATTR_ORG_ID = null;

	static {
		// The callable does no work and returns null, and any exception from running it is
		// discarded, so class initialization does not fail here.
		ContextUtil.Callable callable = new ContextUtil.Callable() {
			public Object call(Context ctx) throws FoundationException {

				return null;
			}
		};

		try {
			ContextUtil.runInAnonymousContext(callable);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * checkBusinessUnitLicense : checks the license of bps.organization
	 * @param context
	 * @throws FoundationException
	 */
	protected static void checkBusinessUnitLicense(Context context) throws FoundationException {
		try {
			// A FoundationException from the lookup is swallowed, so the reservation check on the
			// next line runs with whatever ENOCBS_TP last held, which is null if no lookup has yet
			// succeeded.
			ENOCBS_TP = ServiceDefinition.getServiceDefinition(context, "bps.organization").getLicense().getProducts();			
		} catch (FoundationException e) {
		}
		LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
	}


	/**
	 * createBusinessUnit: creates a Business Unit
	 * @param context 		: contains an object that keeps track of information about the Logged-In User
	 * @param dataobject 	: Dataobject that contains title, Description, Organization ID, webSite address, 
	 * 						  Company Duns Number, UnivId, Country, City, Region and Postal Code of Business Unit
	 * @param args 			: attribute values of the new business unit
	 * @param parentId 		: id of the parent company or business unit
	 * @throws FoundationException
	 * @return String - unique business unit id
	 */

	public static String createBusinessUnit(Context context, Dataobject dataobject, Map<String, String> args, String parentId)
			throws FoundationException {
		// This line sits outside the try, so a license failure leaves unwrapped and before any
		// value is read or object touched.
		checkBusinessUnitLicense(context);
		String vaultName = context.getVault().getName();
		String title = DataelementMapAdapter.getDataelementValue(dataobject, "title");     
		String parentId_Copy = parentId;
		String ownerId = null; 
		String organizationId = DataelementMapAdapter.getDataelementValue(dataobject, "organizationId");
		String businessUnitId = null;
		// Resolved on every call so that the parent type test and the uniqueness check further
		// down read current schema names.
		TYPE_BUSINESS_UNIT = PropertyUtil.getSchemaName(context, "type_BusinessUnit");
		TYPE_POLICY = PropertyUtil.getSchemaName(context, "policy_Organization");
		REL_BU = PropertyUtil.getSchemaName(context, "relationship_Division");
		TYPE_COMPANY = PropertyUtil.getSchemaName(context, "type_Company");
		ATTR_ORG_ID = PropertyUtil.getSchemaName(context, "attribute_OrganizationID");
		String policy = null; 
		String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
		String webSite = DataelementMapAdapter.getDataelementValue(dataobject,"webSite");	

		// Every exception thrown in this block, the FoundationUserException validation errors
		// included, reaches the catch below and leaves wrapped in a FoundationException.
		try {
			if(!CommonUtils.mandFieldCheck(title)){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "TITLE_MISSING"));
			}else if(UIUtil.isNullOrEmpty(title) || CommonUtils.validateTitle(context, title)){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
			}else if (title.length()>127){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
			}else if (dunsNumber != null && dunsNumber.length()>9){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
			}else if (webSite != null && webSite.contains(" ")){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
			}
			   
			else{
				String revision = "-";
				ownerId= vaultName;
				policy = TYPE_POLICY;

				String autoApprove = null;
				boolean useNextSequence = false;

				// The generated name is requested before the organization ID and parent checks, so
				// it is fetched even when those checks then reject the request.
				String businessUnitName = DomainObject.getAutoGeneratedName(context,"type_BusinessUnit","");

				if(!CommonUtils.mandFieldCheck(organizationId)){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "ORGANIZATION_ID_MISSING"));
				}else if(!CommonUtils.mandFieldCheck(parentId_Copy)){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "PARENT_ID_MISSING"));
				}else if (!(TYPE_COMPANY.equalsIgnoreCase(CommonUtils.getIdType(context, parentId_Copy)) || TYPE_BUSINESS_UNIT.equalsIgnoreCase(CommonUtils.getIdType(context, parentId_Copy)))){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "INVALID_PARENT_TYPE_BU"));
				}else {

					// A non-null result is the message to report. Both flags are true because a
					// new object supplies both title and organization ID, unlike modify, where
					// they follow which fields were sent.
					String errmsg = CommonUtils.validateUniqueness(context, parentId_Copy, title, organizationId , null, true, true, false, REL_BU);
					if(errmsg!=null) {
						throw new FoundationUserException(
								errmsg);
					}

					else {
						// Start the transaction
						com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
						// Create, connect from parent to child over the Division relationship, and
						// the move to Active share one transaction. A failure in any of them goes
						// to the abort in the catch.
						businessUnitId = ObjectEditUtil.create(context, TYPE_BUSINESS_UNIT, businessUnitName,
								revision, policy, ownerId, autoApprove,
								useNextSequence, false, args);
						if (parentId_Copy != null) {
							ObjectEditUtil.connect(context, parentId_Copy,
									REL_BU, businessUnitId,
									null, true);
						}

						ObjectEditUtil.setState(context, businessUnitId, "Active");

						com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
					}
				}

			}

		} catch (Exception e) {
			// Also reached for validation errors, which are thrown before startTransaction is
			// called.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
			throw new FoundationException(e);
		} 
		// Reached only after the commit, returning the id given by ObjectEditUtil.create.
		return businessUnitId;

	}

	/**
	 * modifyBusinessUnit: modifies a Business Unit
	 * @param context 	: contains an object that keeps track of information about the Logged-In User
	 * @param dataobject: Dataobject that contains the id and the changed title, Organization ID,
	 * 						  webSite address and Duns Number of the Business Unit
	 * @param args 		: attribute values to set on the business unit
	 * @throws FoundationException
	 */
	public static void modifyBusinessUnit(Context context, Dataobject dataobject, Map<String, String> args)
			throws FoundationException {
		checkBusinessUnitLicense(context);
		// The id is required. This check and the type check below throw before the try, so their
		// errors are not wrapped.
		String id = dataobject.getId();     
		String title = DataelementMapAdapter.getDataelementValue(dataobject, "title");		
		String organizationId = DataelementMapAdapter.getDataelementValue(dataobject, "organizationId");
		String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
		String webSite = DataelementMapAdapter.getDataelementValue(dataobject,"webSite");	
		Boolean titleChange = true;
		Boolean orgidChange = true;

		if(id == null) {
			throw new FoundationUserException(
					CommonUtils.getErrorMesage(context, "ID_ID_ERROR"));
		}

		String type = CommonUtils.getIdType(context,id);
		// The type is compared exactly with the literal "Business Unit", unlike create, which
		// compares case-insensitively with the resolved schema name.
		if(!type.equals("Business Unit")) {
			throw new FoundationUserException(
					CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
		}

		try {
			// A missing title or organization ID means that field is not being changed, and these
			// flags carry that to validateUniqueness.
			if(title == null) {
				titleChange = false;
			}
			if(organizationId == null) {
				orgidChange = false;
			}
			if(title!=null) {
				// The pattern matches only strings made wholly of whitespace, so "   " is refused
				// just like an empty title.
				if(title=="" || title.matches("[\\s]*") || CommonUtils.validateTitle(context, title)){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
				}else if (title.length()>127){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
				}
			}

			if(organizationId!=null) {
				if(organizationId=="" || organizationId.matches("[\\s]*")) {
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "ORGANIZATION_ID_MISSING"));
				}
			}

			if(dunsNumber !=null && dunsNumber.length()>9) {
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
			}
			if(webSite!=null && webSite.contains(" ")) {
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
			}
			REL_BU = PropertyUtil.getSchemaName(context, "relationship_Division");
			// Uniqueness is checked under the object's current parent, found by
			// getParentForBusinessunit. REL_BU is resolved on the line before, so it is set even
			// when create has never run.
			String error = CommonUtils.validateUniqueness(context, CommonUtils.getParentForBusinessunit(context,id), title, organizationId, null, titleChange, orgidChange, false, REL_BU);
			// The checks above read the Dataobject, while the values written come from args, so
			// the checks cover only what the Dataobject holds.
			if(error!=null) {
				throw new FoundationUserException(
						error);
			}
			else {
				//businessUnit modifications
				ObjectEditUtil.modify(context, id, args, false);

			}

		} catch (Exception e) {
			// Every failure, validation included, is wrapped. No transaction is started or aborted
			// in this method.
			throw new FoundationException(e);
		}
	}
}
