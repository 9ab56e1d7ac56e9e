package com.lanvebex.enovia.pno.utils;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObjectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.util.StringList;

public class CommonUtils {

	/*
	 * Method for checking if Similar Company Name Exists Returns true if
	 * Company Name exists
	 */
	public static boolean isCompanyNameExists(Context context, String strCompanyType, String strCompanyName) throws Exception {
		// Returns true when at least one object of that type and name exists with revision "-" in
		// any vault.
		Query query = new Query();
		query.open(context);
		query.setBusinessObjectType(strCompanyType);
		query.setBusinessObjectName(strCompanyName);
		query.setBusinessObjectRevision("-");
		query.setVaultPattern("*");
		query.setOwnerPattern("*");
		query.setWhereExpression("");
		BusinessObjectList boList = query.evaluate(context);
		query.close(context);
		if (boList.size() > 0) {
			return true;
		}
		return false;
	}

	/*
	 * Method to check if mandatory element is null or empty. Return false if
	 * null or empty
	 */
	public static boolean mandFieldCheck(String Value) throws Exception {
		// Whitespace-only values count as present; only null or "" return false.
		if ((Value == null) || (Value.isEmpty())) {
			return false;
		}
		return true;

	}

	/*
	 * Method to get the type of given ObjectId.
	 */
	public static String getIdType(Context context, String ObjectId) throws FoundationException {
		// Returns the type name as printed by MQL; an unknown ID makes the MQL command fail.
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectId, "type");
	}

	/*
	 * Method to get the physical ID of the top company, or an empty string if it is not found.
	 */
	public static String getHostCompany(Context context) throws Exception {
		Query query = new Query();
		String strTopCompanyName = PropertyUtil.getSchemaName(context, "role_CompanyName");
		// Commas in the name are replaced by the '?' wildcard, which matches any single character
		// in the query name pattern.
		strTopCompanyName = strTopCompanyName.replace(',', '?');
		query.open(context);
		query.setBusinessObjectType(PropertyUtil.getSchemaName(context, "type_Company"));
		query.setBusinessObjectName(strTopCompanyName);
		query.setBusinessObjectRevision("-");
		query.setVaultPattern("*");
		query.setOwnerPattern("*");
		query.setWhereExpression("");
		String objectId = "";
		StringList selectStmts = new StringList(1);
		selectStmts.add("physicalid");
		// Only the first match is used, so more than one matching company gives whichever comes
		// first.
		MapList topCompanyList = FrameworkUtil.toMapList(query.getIterator(context, selectStmts, (short) 1000));
		query.close(context);

		if (topCompanyList.size() > 0) {
			Map top = (Map) topCompanyList.get(0);
			objectId = (String) top.get("physicalid");
			return objectId;

		} else
			return "";
	}

	public static boolean isOrgNameExists(Context context, String orgName) throws FoundationException {
		String getOrgQuery = "list role $1 where $2";
		// An empty MQL result means no organization role with this name exists.
		String queryResult = MqlUtil.mqlCommand(context, getOrgQuery, orgName, "isanorg");
		if (queryResult.isEmpty()) {
			return false;
		}
		return true;
	}

	public static boolean checkPersonInParent(Context context, String objectId, String relName, String personId)
			throws Exception {
		// Return true if personId is a member of the parent reached through relName

		String getQuery = "print bus $1 select $2 dump $3";
		String relPattern="to[" + relName + "].from.from[" + PropertyUtil.getSchemaName(context, "relationship_Member") + "].to."
				+ "physicalid";
		// Parent members are printed as one comma-separated list of physical IDs.
		String obj = MqlUtil.mqlCommand(context, getQuery, objectId ,relPattern, ",");
		
		if (null == obj || "".equals(obj) || "null".equals(obj)) {
			return false;
		} else if(obj.indexOf(personId)>-1) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param context
	 * @param parentId
	 * @param newTitle
	 * @param newOrgId
	 * @param newGroupName
	 * @param isTItle
	 * @param isOrgId
	 * @param isNameChecked
	 * @param relName
	 * @return null with no errors, Error message with errors
	 */
	public static String validateUniqueness(Context context, String parentId, String newTitle, String newOrgId,
			String newGroupName, boolean isTItle, boolean isOrgId, boolean isNameChecked, String relName) throws Exception {
		try {
			Iterator tempInfoIt;
			MapList infoListTitle;
			String strId;
			int index;
			boolean titleDuplicate = false;
			boolean orgIdDuplicate = false;
	
			String strErrorMessage = null;
		
			String getChildrenQuery = "print bus $1 select $2 dump $3";
			// relName is a symbolic name resolved here, so callers must not pass an
			// already-resolved name or the lookup will fail.
			String relPattern= "from[" + PropertyUtil.getSchemaName(context, relName) + "].to.id";
			String result = MqlUtil.mqlCommand(context, getChildrenQuery,parentId,relPattern, ",");
			// A parent with no children returns null, so there is nothing to compare against.
			if (result == null || result.equals("") || result.equals("null")) {
				return strErrorMessage;
			}

			String[] strIdArray = result.split(",");
			if (strIdArray.length == 0) {
				return strErrorMessage;
			}
			StringList objSelects = new StringList(2);
			objSelects.add("attribute[Title]");
			objSelects.add("attribute["+PropertyUtil.getSchemaName(context, "attribute_OrganizationID")+"]");
			infoListTitle = DomainObject.getInfo(context, strIdArray, objSelects);

			index = 0;
			// The loop stops at the first duplicate, and a title match takes precedence over an
			// organization ID match.
			while (index < infoListTitle.size() && titleDuplicate == false && orgIdDuplicate == false) {
				Map infoMapTitle = (Map) infoListTitle.get(index);
				// This loop only iterates the keys, and strId is never used.
				for (tempInfoIt = infoMapTitle.keySet().iterator(); tempInfoIt.hasNext();) {
					strId = (String) tempInfoIt.next();
				}
				// newTitle must be non-null when isTItle is true, and the comparison is
				// case-sensitive.
				if (isTItle && newTitle.equals(infoMapTitle.get("attribute[Title]"))) {
					titleDuplicate = true;
				}
				// newOrgId must be non-null when isOrgId is true.
				if (isOrgId && titleDuplicate == false
						&& newOrgId.equals(infoMapTitle.get("attribute["+PropertyUtil.getSchemaName(context, "attribute_OrganizationID")+"]"))) {
					orgIdDuplicate = true;
				}
				
				index++;
			}

			if (titleDuplicate) {
				// Both branches pick the same message key, so isNameChecked has no effect on the
				// result.
				if(isNameChecked==true)
					strErrorMessage = CommonUtils.getErrorMesage(context, "NAME_ALREADY_EXISTS");
				else 
					strErrorMessage = CommonUtils.getErrorMesage(context, "NAME_ALREADY_EXISTS");
			} else if(orgIdDuplicate) {
				strErrorMessage = CommonUtils.getErrorMesage(context, "ID_ALREADY_EXISTS");
			}

			return strErrorMessage;
		} catch (Exception e) {
			// Every failure is rewrapped, which adds one more level of exception cause.
			throw new Exception(e);
		}
	}

	/*
	 * Returns ID of a business object
	 */
	public static String getId(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "id");
	}

	/*
	 * Returns Name of the Object from ID
	 */
	public static String getName(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "name");
	}

	/*
	 * Returns ID of the objects Parent for BusinessUnit
	 */
	public static String getParentForBusinessunit(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "to[Division].from.physicalid");
	}

	/*
	 * Returns ID of the objects Parent for Department
	 */
	public static String getParentForDepartment(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "to[Company Department].from.physicalid");
	}

	/*
	 * Returns ID of the objects Parent for Plant
	 */
	public static String getParentForPlant(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "to[Organization Plant].from.physicalid");
	}
	
	/*
	 * Returns ID of the objects Parent for Subsidiary
	 */
	public static String getParentForSubsidiary(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "to[Subsidiary].from.physicalid");
	}
	
	
	/*
	 * Throws unless the collaboration space has role VPLMAdmin and scope Default
	 */
	public static void isAdminCollabSpace(Context context, String collaborationSpace) throws FoundationUserException {
	
		if(UIUtil.isNotNullAndNotEmpty(collaborationSpace)) {
			// Expects at least "x::role.y.scope"; fewer parts throw ArrayIndexOutOfBoundsException
			// rather than the user error. For example "a::VPLMAdmin.Co.Default" passes.
			String role = collaborationSpace.split("::")[1].split("\\.")[0];
			String scope = collaborationSpace.split("::")[1].split("\\.")[2];
			if(!role.equals("VPLMAdmin") || !scope.equals("Default"))
				throw new FoundationUserException(getErrorMesage(context, "SC_SERROR"));
				
			
		} else {
			throw new FoundationUserException(getErrorMesage(context, "SC_SERROR"));
		}
	}

	/*
	 * Returns ID of the objects Parent for Employee
	 */
	public static String getParentForEmployee(Context context, String ObjectID) throws FoundationException {
		return MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", ObjectID, "to[Employee].from.physicalid");
	}

	/*
	 * returns Error Message
	 */
	public static String getErrorMesage(Context context, String key) {
		String errorMessage;
		// The key is prefixed, so "TITLE_MISSING" reads
		// emxFramework.OrganizationMangementService.ErrorMessage.TITLE_MISSING in the context
		// locale.
		errorMessage = EnoviaResourceBundle.getProperty(
				context,
				"emxFrameworkStringResource",
				context.getLocale(),
				"emxFramework.OrganizationMangementService.ErrorMessage."+key);

		return errorMessage;

	}

	/**
	 * Returns true if the title contains any of the configured bad name characters
	 **/
	public static boolean validateTitle(Context context, String title) throws FrameworkException {

		// The bad characters come from one space-separated property, so a space itself can never
		// be listed as a bad character.
		String[] invalidChars = EnoviaResourceBundle
				.getProperty(context, "emxFramework.Javascript.NameBadChars").split(" ");
		// Returns true when the title is invalid, which is the opposite of what the name suggests;
		// an empty token from doubled spaces would match every title.
		return Arrays.stream(invalidChars).anyMatch(title::contains);

	}
}
