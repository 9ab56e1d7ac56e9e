/*
 * Attaches persons to an organization in one of two modes chosen by the relation name. Members
 * connects each listed person to the parent organization with the Member relationship, and
 * Employees moves the listed persons from their current company to another company. The person ids
 * arrive comma-separated in the data object's id, and the target organization is read from the
 * data object's parents. Schema names are resolved into static fields at the start of every
 * updatePerson call, so those fields are shared by all callers and hold values only once
 * updatePerson has run.
 */
package com.lanvebex.enovia.pno.organization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.pno.utils.CommonUtils;
import com.calnera.apps.common.Organization;

import matrix.db.Context;

public class SubOrganizationBL implements ServiceConstants {
	private static String ENOCBS_TP = null;
	private static String TYPE_COMPANY = null;
	private static String TYPE_DEPARTMENT = null;
	private static String TYPE_BUSINESS_UNIT = null;
	private static String TYPE_PERSON = null;
	private static String REL_DEPT = null;
	private static String REL_BU = null;
	private static String REL_MEMBER = null;
	private static String TYPE_PLANT = null;
	private static String REL_PLANT = null;
	private static String REL_EMPLOYEE = null;

	/**
	 * Validation runs before any change: the relation name must be Members or Employees, compared
	 * ignoring case, and for Employees the reset element must be exactly Yes or No. Every
	 * exception, including the user-message ones thrown here, leaves wrapped in a
	 * FoundationException.
	 */
	public static void updatePerson(Context context, Dataobject personObj,
			String RelationName) throws Exception {
		REL_MEMBER = PropertyUtil.getSchemaName(context,
				"relationship_Member");
		REL_DEPT = PropertyUtil.getSchemaName(context,
				"relationship_CompanyDepartment");
		REL_BU = PropertyUtil
				.getSchemaName(context, "relationship_Division");
		TYPE_COMPANY = PropertyUtil
				.getSchemaName(context, "type_Company");
		TYPE_BUSINESS_UNIT = PropertyUtil.getSchemaName(context,
				"type_BusinessUnit");
		TYPE_DEPARTMENT = PropertyUtil.getSchemaName(context,
				"type_Department");
		TYPE_PERSON = PropertyUtil.getSchemaName(context, "type_Person");
		TYPE_PLANT = PropertyUtil.getSchemaName(context, "type_Plant");
		REL_PLANT = PropertyUtil.getSchemaName(context,
				"relationship_OrganizationPlant");
		try {
			String strParentId = "";
			String isPerson = "";
			String strPersonId = personObj.getId();
			String strResetEmployees = DataelementMapAdapter
					.getDataelementValue(personObj, "reset");
			// Looks up the parent found for the person id string; both modes reject a target equal
			// to it.
			String strParentPersonId = CommonUtils.getParentForEmployee(context,
					strPersonId);
			String strJson = "Person(s) added successfully!!!";
			DataelementMap response = new DataelementMap();
			response.put("Message", strJson);
			boolean validPersonParent = true;
			if (!RelationName.equalsIgnoreCase("Members")
					&& !RelationName.equalsIgnoreCase("Employees")) {
				throw new FoundationUserException(CommonUtils.getErrorMesage(
						context, "PERSON_RELATION_ERROR"));
			}

			if (RelationName.equalsIgnoreCase("Employees")) {
				if ((strResetEmployees == null)
						|| ((!strResetEmployees.equals("Yes")) && (!strResetEmployees
								.equals("No")))) {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "RESET_VALUE_ERROR"));
				}
			}
			if (RelationName.equalsIgnoreCase("Members")) {
				// For members the target is the direct parent of the data object, and its type
				// picks the relationship used to check that each person already belongs to it.
				strParentId = personObj.getParent().getId();
				if (strParentPersonId.equals(strParentId)) {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "MEMBER_ERROR"));
				}

				String strParentPersonType = CommonUtils.getIdType(context,
						strParentId);
				String[] strPersonsId = strPersonId.split(",");

				for (String userId : strPersonsId) {
					String Relationname = "";
					switch (strParentPersonType) {
					case "Business Unit":
						Relationname = REL_BU;
						break;
					case "Department":
						Relationname = REL_DEPT;
						break;
					case "Plant":
						Relationname = REL_PLANT;
						break;
					case "Company":
						Relationname = "Company";
					}
					String type = CommonUtils.getIdType(context, userId);

					// Each id is handled in turn. For "p1,p2", p1 is checked and connected before
					// p2 is looked at, so an error on p2 comes after p1's connection has been
					// requested.
					if (TYPE_PERSON.equalsIgnoreCase(type)) {
						isPerson = "1";
					} else {
						isPerson = "0";

					}

					// Company and plant parents take any person as member
					if (Relationname.equals("Company")
							|| Relationname.equals(REL_PLANT)) {
						validPersonParent = true;
					} else {

						validPersonParent = CommonUtils.checkPersonInParent(
								context, strParentId, Relationname, userId);
					}

					if (!validPersonParent) {
						throw new FoundationUserException(CommonUtils
								.getErrorMesage(context,
										"PERSON_NOT_IN_PARENT"));
					}
					// Only ids whose type is the person type are connected, from the parent to the
					// person with the Member relationship; any other id fails with
					// PERSON_ID_ERROR.
					if (("1".equals(isPerson)) && (validPersonParent)) {
						ObjectEditUtil.connect(context, strParentId,
								REL_MEMBER, userId, null, true, true, false);
					} else {
						throw new FoundationUserException(CommonUtils
								.getErrorMesage(context, "PERSON_ID_ERROR"));
					}
				}
			} else if (RelationName.equalsIgnoreCase("Employees")) {

				// For employees the target company is the grandparent of the data object; both it
				// and the current parent must be of the company type.
				strParentId = personObj.getParent().getParent().getId();
				if (strParentPersonId.equals(strParentId)) {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "EMPLOYEE_ID_ERROR"));
				}

				String strParentPersonType = CommonUtils.getIdType(context,
						strParentPersonId);
				String strParentPhysicalId = CommonUtils.getId(context,
						strParentPersonId);
				String strParentPhysicalIdOfParent = CommonUtils.getId(context,
						strParentId);
				if (!(TYPE_COMPANY.equals(strParentPersonType))) {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "COMPANY_ID_ERROR"));
				}

				strParentPersonType = CommonUtils.getIdType(context,
						strParentId);
				if (!(TYPE_COMPANY.equals(strParentPersonType))) {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "COMPANY_ID_ERROR"));
				}

				Organization orgPerson = new Organization(strParentPersonId);

				String array[] = strPersonId.split(",");
				String isPersonEmployee = orgPerson.isPersonEmployee(context,
						array, strParentPhysicalId);

				// A non-null result from isPersonEmployee refuses the whole move with
				// COMPANY_PERSON_ERROR before any person is changed.
				if (isPersonEmployee != null) {
					throw new FoundationUserException(CommonUtils
							.getErrorMesage(context, "COMPANY_PERSON_ERROR"));
				}

				// The ids are converted one by one with CommonUtils.getId before the move,
				// matching the converted company ids passed along with them.
				String strPersonsId[] = strPersonId.split(",");
				for (int i = 0; i < strPersonsId.length; i++) {
					strPersonsId[i] = CommonUtils.getId(context,
							strPersonsId[i]);
				}

				if (strPersonsId.length > 0) {
					// The KEEP_CREDENTIALS RPE value carries the reset choice to the move: true
					// for Yes and false for No. The finally block unsets it even when the move
					// fails, so it does not stay on the context for later work.
					String rpeValue = "KEEP_CREDENTIALS";
					try {
						String rpeName = "";
						if ("Yes".equals(strResetEmployees)) {
							rpeName = "true";
						} else {
							rpeName = "false";
						}
						com.calnera.apps.domain.util.PropertyUtil
								.setRPEValue(context, rpeValue, rpeName, true);

						new Organization(strParentPhysicalId).changePersonsOrg(
								context, strPersonsId, strParentPhysicalId,
								strParentPhysicalIdOfParent);
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					} finally {
						com.calnera.apps.domain.util.PropertyUtil
								.unsetRPEValue(context, rpeValue, true);
					}
				}
			}
		} catch (Exception e) {
			throw new FoundationException(e);
		}
	}

}
