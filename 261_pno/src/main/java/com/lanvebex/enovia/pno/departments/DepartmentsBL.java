/*
 * Creates and edits Department objects, which may sit under a Company, a Business Unit or another
 * Department. Each public method starts with checkDepartmentLicense for the bps.organization
 * service, validates values read from the Dataobject, and asks CommonUtils.validateUniqueness,
 * over the CompanyDepartment relationship, for an error message before writing. Schema names live
 * in static fields that start null and are reset from PropertyUtil.getSchemaName during each call,
 * so all calls share them. Creation wraps create, connect and activation in one transaction;
 * modification writes through ObjectEditUtil.modify with no transaction calls of its own.
 */
package com.lanvebex.enovia.pno.departments;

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

public class DepartmentsBL implements ServiceConstants {
	
	/**
	 * Product list for the bps.organization license, set by checkDepartmentLicense just before the
	 * reservation check.
	 */
	private static String ENOCBS_TP		= null;
	private static String TYPE_COMPANY	= null;
	private static String TYPE_DEPARTMENT	= null;
	private static String TYPE_BUSINESS_UNIT	= null;
	private static String TYPE_POLICY = null;
	private static String REL_DEPT = null;
	private static String ATTR_ORG_ID = null;
	private static String TITLE = null;

	static {

		// The callable returns null without doing any work, and exceptions from running it in the
		// anonymous context are discarded, so loading the class cannot fail here.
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
	 * checkDepartmentLicense : checks the license of the bps.organization
	 * @param context
	 * @throws FoundationException
	 */
	protected static void checkDepartmentLicense(Context context) throws FoundationException {
		try {
			// A failed lookup is swallowed, leaving ENOCBS_TP at its previous value, null before
			// any success, for the check on the next line.
			ENOCBS_TP = ServiceDefinition.getServiceDefinition(context, "bps.organization").getLicense().getProducts();			
		} catch (FoundationException e) {
		}
		LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
	}
	
	/**
	 * createDepartment : creates a Department
	 * @param context 	: contains an object that keeps track of information about the Logged-In User
	 * @param dataobject: Dataobject that contains title, Description, Organization ID, Country, City, 
	 * 						  and Postal Code of Department
	 * @param args 		: attribute values of the new department
	 * @param parentId 	: id of the parent company, business unit or department
	 * @throws FoundationException
	 * @return String - unique department id
	 */

	public static String createDepartment(Context context, Dataobject dataobject, Map<String, String> args, String parentId)
			throws FoundationException {
		// Runs outside the try, so a license error is thrown as is, before any schema name is
		// resolved or value read.
		checkDepartmentLicense(context);
		String departmentId = null;
		// These must be set before the parent type test and the uniqueness check read
		// TYPE_DEPARTMENT, TYPE_COMPANY, TYPE_BUSINESS_UNIT and REL_DEPT.
		TYPE_DEPARTMENT = PropertyUtil.getSchemaName(context, "type_Department");
		TYPE_POLICY = PropertyUtil.getSchemaName(context, "policy_Organization");
		REL_DEPT = PropertyUtil.getSchemaName(context, "relationship_CompanyDepartment");
		TYPE_COMPANY = PropertyUtil.getSchemaName(context, "type_Company");
		TYPE_BUSINESS_UNIT = PropertyUtil.getSchemaName(context, "type_BusinessUnit");
		ATTR_ORG_ID = PropertyUtil.getSchemaName(context, "attribute_OrganizationID");
		TITLE = PropertyUtil.getSchemaName(context, "title");

		String vaultName = context.getVault().getName();
		String parentId_Copy = parentId;
		String ownerId = null; 
		String organizationId = null;
		String policy = null; 
		String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
		String webSite = DataelementMapAdapter.getDataelementValue(dataobject,"webSite");
		String title = DataelementMapAdapter.getDataelementValue(dataobject,"title");
		organizationId = DataelementMapAdapter.getDataelementValue(dataobject,"organizationId");

		// All exceptions in this block, validation errors included, reach the catch, which aborts
		// and rethrows them wrapped in a FoundationException.
		try {
			if(!CommonUtils.mandFieldCheck(title)){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "TITLE_MISSING"));
			}else if(UIUtil.isNullOrEmpty(title) || CommonUtils.validateTitle(context, title)){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
			} else if (title.length()>127){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
			} else if (dunsNumber != null && dunsNumber.length()>9){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
			}else if (webSite != null && webSite.contains(" ")){
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
			}
			else {
				String revision = "-";
				ownerId= vaultName;
				policy = TYPE_POLICY;
				
				String autoApprove = null;
				boolean useNextSequence = false;

				// The name is generated before the organization ID and parent are checked, so a
				// request refused by those checks has still asked for a name.
				String departmentname = DomainObject.getAutoGeneratedName(context,"type_Department",""); 

				if(!CommonUtils.mandFieldCheck(organizationId)){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "ORGANIZATION_ID_MISSING"));
				}else if(!CommonUtils.mandFieldCheck(parentId_Copy)){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "PARENT_ID_MISSING"));
				}else if (!(TYPE_COMPANY.equalsIgnoreCase(CommonUtils.getIdType(context, parentId_Copy)) || TYPE_DEPARTMENT.equalsIgnoreCase(CommonUtils.getIdType(context, parentId_Copy)) || TYPE_BUSINESS_UNIT.equalsIgnoreCase(CommonUtils.getIdType(context, parentId_Copy)) )){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "INVALID_PARENT_TYPE_DEPT"));
				}else {
					
					// A non-null return is the error text to throw. Both change flags are true
					// since a new department supplies both title and organization ID.
					String errmsg = CommonUtils.validateUniqueness(context, parentId_Copy, title, organizationId , null, true, true, false, REL_DEPT);
					if(errmsg!=null) {
						throw new FoundationUserException(
								errmsg);
					}
					
					else {
					// Start the transaction
					com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);

					/* CREATE DEPARTMENT */
					departmentId = ObjectEditUtil.create(context,
							TYPE_DEPARTMENT, departmentname, revision, policy,
							ownerId, autoApprove, useNextSequence, false,
							args);
					
					/* CONNECT DEPARTMENT with its PARENT */
					if (parentId_Copy != null) {
						// The link runs from the parent to the new department over the
						// CompanyDepartment relationship, inside the same transaction as the
						// create.
						ObjectEditUtil.connect(context, parentId_Copy,
								REL_DEPT, departmentId,
								null, true);
					}

					/* ACTIVATE DEPARTMENT */
					ObjectEditUtil.setState(context, departmentId, "Active");

					// The department is committed only after it is created, linked and set to
					// Active, so a failure in any step reaches the abort below.
					com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
					}
					
				}

			}
		} catch (Exception e) {
			// Also reached for validation errors, thrown before startTransaction was ever called.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
			throw new FoundationException(e);

		} 
		// Reached only when the commit succeeded; returns the id from ObjectEditUtil.create.
		return departmentId;
	}

	/**
	 * modifyDepartment : Modifies a Department
	 * @param context 	: contains an object that keeps track of information about the Logged-In User
	 * @param dataobject: Dataobject that contains title, Description, Organization ID, Country, City 
	 * 						  and Postal Code of Department
	 * @param args 		: attribute values to set on the department
	 * @throws FoundationException
	 */
	public static void modifyDepartment(Context context, Dataobject dataobject, Map<String, String> args)
			throws FoundationException {
		// The license check, the id check and the type check all lie outside the try, so their
		// errors leave unwrapped.
		checkDepartmentLicense(context);
		String id = dataobject.getId();
		Boolean titleChange = true;
		Boolean orgidChange = true;
		
		if(id == null){
			throw new FoundationUserException(
					CommonUtils.getErrorMesage(context, "ID_ID_ERROR"));
		}

		String type = CommonUtils.getIdType(context,id);
		// Exact comparison with the literal "Department", whereas create matches parent types
		// case-insensitively against schema names.
		if(!type.equals("Department")) {
			throw new FoundationUserException(
					CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
		}
		
		// The values are read only after the id and type have passed, and REL_DEPT is resolved
		// here so it is set even when createDepartment has never run.
		String organizationId = DataelementMapAdapter.getDataelementValue(dataobject, "organizationId");
		String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
		String webSite = DataelementMapAdapter.getDataelementValue(dataobject,"webSite");
		String title = DataelementMapAdapter.getDataelementValue(dataobject,"title");
		REL_DEPT = PropertyUtil.getSchemaName(context, "relationship_CompanyDepartment");
		
		
		try {
			// An absent title or organization ID is treated as unchanged, and the flag tells
			// validateUniqueness which values were sent.
			if(title == null) {
				titleChange = false;
			}
			if(organizationId == null) {
				orgidChange = false;
			}
			if(title!=null) {
				// The whitespace pattern must match the whole string, so "  " is refused while " a
				// " is passed on to validateTitle.
				if(title=="" || title.matches("[\\s]*") || CommonUtils.validateTitle(context, title)){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
				}else if (title.length()>127){
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
				}
				
			}
			
			if(organizationId!=null) {
				// An organization ID may be left out, but if sent it may not be empty or
				// whitespace only.
				if(organizationId=="" || organizationId.matches("[\\s]*")) {
					throw new FoundationUserException(
							CommonUtils.getErrorMesage(context, "ORGANIZATION_ID_MISSING"));
				}
			}
			
			// The same 9-character limit on the DUNS number as on create.
			if(dunsNumber !=null && dunsNumber.length()>9) {
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
			}
			if(webSite!=null && webSite.contains(" ")) {
				throw new FoundationUserException(
						CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
			}
			
			// The department's current parent, found by getParentForDepartment, is the scope for
			// the uniqueness test.
			String error = CommonUtils.validateUniqueness(context, CommonUtils.getParentForDepartment(context,id), title, organizationId, null, titleChange, orgidChange, false, REL_DEPT);
			if(error!=null) {
				throw new FoundationUserException(
						error);
			}
			else {
			//Department modifications
			ObjectEditUtil.modify(context, id, args, false);
			}

		} catch (Exception e) {
			// Wraps every failure, validation included. Any changes made before a failure are not
			// rolled back here, as no transaction call appears in this method.
			throw new FoundationException(e);
		}
	}
}
