/*
 * Business logic for company records: it creates companies and subsidiaries, reads them, and
 * modifies a company or the host company. A static initializer resolves schema names once through
 * an anonymous context and caches them in static fields, which createOrganization and
 * getOrganization depend on. The create methods validate input, auto-generate the object name,
 * then create the object, move it to Active and optionally link a parent inside one transaction;
 * any failure aborts the transaction and is rethrown as FoundationException. modifyOrganization
 * validates fields, may relink the company to a new parent, checks uniqueness under that parent,
 * and only then writes the attribute map.
 */
package com.lanvebex.enovia.pno.organization;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.pno.utils.CommonUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * All members are static, so callers use the methods directly; the only shared state is the cached
 * schema names and the license product string.
 */
public class OrganizationBL implements ServiceConstants {

    /**
     * Set by checkCompanyLisence on each call and passed to the license reservation check; it is
     * not filled by init.
     */
    private static String ENOCBS_TP = null;
    /**
     * Resolved from the symbolic name "type_Company" by init; stays null if the anonymous-context
     * run fails before init completes.
     */
    private static String TYPE_COMPANY = null;
    private static String TYPE_ORGANIZATION = null;
    private static String POLICY_ORG = null;

    private static String REL_SUBSIDIARY = null;

    static {
      // Class loading has no user session, so init is wrapped in a Callable and run under an
      // anonymous context to obtain a Context for the schema lookups.
      ContextUtil.Callable c = new ContextUtil.Callable() {

        @Override
        public Object call(Context context) throws FoundationException {
          init(context);
          return null;
        }

      };
      
      // If the anonymous run throws, the class still loads and the schema fields keep their null
      // defaults.
      try {
		ContextUtil.runInAnonymousContext(c);
	} catch (Exception e) {
		// ensure static block does not throw exception
	}
    }
    
    /**
     * Maps each symbolic schema name to the actual name in the database, so the rest of the class
     * works with real type, policy and relationship names.
     */
    private static void init(Context context) {
      TYPE_COMPANY = PropertyUtil.getSchemaName(context, "type_Company");
      TYPE_ORGANIZATION = PropertyUtil.getSchemaName(context, "type_Organization");
      POLICY_ORG   = PropertyUtil.getSchemaName(context, "policy_Organization");
      REL_SUBSIDIARY       = PropertyUtil.getSchemaName(context, "relationship_Subsidiary");  
    }
    

    /*
     * Method will check for COMPANY License
     *
     */
    protected static void checkCompanyLisence(Context context) throws FoundationException {
        // Reads the licensed products of the "bps.organization" service definition; a
        // FoundationException here is ignored and leaves ENOCBS_TP at its previous value, which is
        // null on the first call.
        try {
            ENOCBS_TP =ServiceDefinition.getServiceDefinition(context,"bps.organization").getLicense().getProducts();
        } catch (FoundationException exp) {

        }
        // Reserves a license for those products for this context; createOrganization calls this
        // first.
        LicenseUtil.checkLicenseReserved(context, ENOCBS_TP);
    }
    
    /**
     * OlderModeler API method for creation of Company definitions.
     * @param context ENOVIA context object
     * @param dataobject DataObject containing company data elements
     * @param extension Map containing additional extensions if exists
     * @return String containing the objectid of created Company
     * @throws FoundationException when parameters/attributes are invalid/missing
     */
    public static String createOrganization(Context context, Dataobject dataobject, Map<String,String> extension) throws FoundationException {

        // Runs before any validation or database work, so an unlicensed caller creates nothing.
        checkCompanyLisence(context);

        String name = DataelementMapAdapter.getDataelementValue(dataobject, "name");
        // The dataobject type acts as a flag; "subsidiaries" in any letter case makes
        // parentCompanyId mandatory.
        String flag = dataobject.getType();

        // Optional unless the flag demands it; when present it must be a Company and becomes the
        // parent through the Subsidiary relationship.
        String parentObjectId = DataelementMapAdapter.getDataelementValue(dataobject, "parentCompanyId");

        String title = DataelementMapAdapter.getDataelementValue(dataobject, "title");
        String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
        String website = DataelementMapAdapter.getDataelementValue(dataobject, "webSite");

        String vaultName;

        // Validation errors are thrown inside this try as well, so they also reach the catch below
        // and come out wrapped in FoundationException.
        try {
            vaultName = context.getVault().getName();

            // The emptiness check runs first so title.length() below cannot see null;
            // validateTitle returning true is treated as an invalid-character error.
            if (UIUtil.isNullOrEmpty(title) || CommonUtils.validateTitle(context, title)) {
               throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
            }

            // At most 127 characters: a 127-character title passes, a 128-character one is
            // rejected.
            if(title.length()>127) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
            }

            // DUNS is optional and only its length is checked: "123456789" passes, "1234567890"
            // fails.
            if ((dunsNumber != null) && (dunsNumber.length() > 9)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
            }

            // Any space in the website is rejected, for example "a b.example".
            if ((website != null)&& (website.contains(" "))) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
            }

            // Name is auto-generated for company type
            name = DomainObject.getAutoGeneratedName(context, "type_Company", "");

            if ("subsidiaries".equalsIgnoreCase(flag) && !CommonUtils.mandFieldCheck(parentObjectId)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "PARENT_ID_MISSING"));
            }

            // The parent's type is compared case-insensitively with the resolved Company type
            // name.
            if(parentObjectId!=null && !TYPE_COMPANY.equalsIgnoreCase(CommonUtils.getIdType(context,parentObjectId))) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "INVALID_PARENT_TYPE"));
            }

            // The transaction starts only after every validation has passed, so create, state
            // change and connect commit or roll back together.
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);

            // Creates a Company with the generated name, revision "-", the organization policy and
            // the context's vault; the extension map is passed through to the create call.
            String objectId = ObjectEditUtil.create(context, TYPE_COMPANY, name, "-", POLICY_ORG, vaultName, null, false, false, extension);

            // Moving to Active matters for reads: getOrganization only returns companies whose
            // current state is Active.
            ObjectEditUtil.setState(context, objectId, "Active");

            if (parentObjectId != null) {
                // The parent is on the from side of the Subsidiary relationship and the new
                // company on the to side.
                ObjectEditUtil.connect(context, parentObjectId, REL_SUBSIDIARY, objectId, null, true);
            }

            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);

            return objectId;

        } catch (Exception ex) {
            // Rolls back any partial work and wraps the cause, so callers always receive
            // FoundationException, with user validation errors as its cause.
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
            throw new FoundationException(ex);
        }
    }

    /**
     *  OlderModeler API method for retrieving the Company repository information.
     * @param context ENOVIA context object
     * @param attributes Attributes to be fetched in response.
     * @param extension not used
     * @return Datacollection object containing the repository details
     * @throws FoundationException when parameters/attributes are invalid/missing
     */
    public static Datacollection getOrganization(Context context, List<Selectable> attributes, String extension)
            throws FoundationException {
        // Queries every Company object; the attributes list decides which selectables come back
        // and the extension argument is ignored.
        QueryData queryData = new QueryData();
        queryData.setTypePattern(TYPE_COMPANY);
        // Limits results to objects whose current state is Active.
        queryData.setWhereExpression("(state[Active].current == TRUE)");

        return ObjectUtil.query(context, queryData, attributes);
    }

    /**
     *  OlderModeler API method for retrieving the Company repository details by company ID
     * @param context ENOVIA context object
     * @param attributes Attributes to be fetched in response.
     * @param objectId Objectid of Organization to be retrieved.
     * @return DataObject containing the repository company details
     * @throws FoundationException when parameters/attributes are invalid/missing
     */
    public static Dataobject getOrganizationById(Context context, List<Selectable> attributes, String objectId)
            throws FoundationException {
            // Returns whatever ObjectUtil.print yields for the id; no type or state filter is
            // applied here.
            return ObjectUtil.print(context, objectId, null, attributes);
    }

    /**
     * OlderModeler API method for modification of Company definitions.
     * @param context ENOVIA context object
     * @param dataobject DataObject containing company data elements
     * @param companyName Map containing additional extensions if exists
     * @throws FoundationException when parameters/attributes are invalid/missing
     */
    public static void modifyOrganization(Context context, Dataobject dataobject, Map<String, String> companyName)
            throws FoundationException {

        String title;
        String dunsNumber;
        String website;
        String organizationId;
        String parentid;
        try {
            String objectId = dataobject.getId();

            if (objectId == null) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "ID_ID_ERROR"));
            }

            // Here the type is compared exactly with the literal "Company", whereas
            // createOrganization compares case-insensitively with the resolved name.
            if (!CommonUtils.getIdType(context, objectId).equals("Company")) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISSING"));
            }

            Boolean sameOrgIdExists = false;
            Boolean sameTitleExists = false;

            title = DataelementMapAdapter.getDataelementValue(dataobject, "title");
            dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
            website = DataelementMapAdapter.getDataelementValue(dataobject, "webSite");
            organizationId = DataelementMapAdapter.getDataelementValue(dataobject, "organizationId");
            parentid = DataelementMapAdapter.getDataelementValue(dataobject, "parentCompanyId");

            // Rejects a request that names the company as its own parent.
            if (objectId.equals(parentid)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "PARENT_COMPANY_CONTAIN_ERROR"));
            }

            // These flags tell validateUniqueness which of title and organization id were supplied
            // in the request.
            sameOrgIdExists= ( (organizationId == null) ? false : true);
            sameTitleExists= ( (title == null) ? false : true);

            if(title!=null) {
                // A supplied title may not be blank: the pattern matches both "" and
                // whitespace-only values such as "   ".
                if (title == "" || title.matches("[\\s]*") || CommonUtils.validateTitle(context, title)) {
                    throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
                }

                if(title.length()>127) {
                    throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
                }
            }

            if(organizationId!=null) {
                // A supplied organization id must contain a non-whitespace character, by the same
                // pattern as the title.
                if (organizationId == ""  || organizationId.matches("[\\s]*")) {
                    throw new FoundationUserException(CommonUtils.getErrorMesage(context, "ORGANIZATION_ID_MISSING"));
                }
            }

            if ((dunsNumber != null) && (dunsNumber.length() > 9)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
            }

            if ((website != null)&& (website.contains(" "))) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
            }

            // The current parent of this company; it is used below as an object id for disconnect
            // and as the parent to check against when no new one is given.
            String parentName = CommonUtils.getParentForSubsidiary(context, objectId);

            // Uniqueness is checked only when the company has or gets a parent; a top-level
            // company with no parentCompanyId skips this block.
            if (UIUtil.isNotNullAndNotEmpty(parentName) || UIUtil.isNotNullAndNotEmpty(parentid)) {
                Boolean flagChangeParent = true;

                String relationshipName = PropertyUtil.getSchemaName(context, "relationship_Subsidiary");
                // No new parent requested: keep the current parent and validate uniqueness against
                // it.
                if (parentid == null) {
                    parentid = parentName;
                } else {
                    // A new parent must be a Company; the old link is removed before the new one
                    // is made, so the company ends with one Subsidiary parent.
                    if (!CommonUtils.getIdType(context, parentid).equals("Company")) {
                        throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TYPE_MISMATCH"));
                    }

                    if (UIUtil.isNotNullAndNotEmpty(parentName)) {
                        ObjectEditUtil.disconnect(context, parentName, relationshipName, objectId);
                    }
                    ObjectEditUtil.connect(context, parentid, relationshipName, objectId, null,true);

                }
                // Returns null when title and organization id are unique under the parent,
                // otherwise an error message that is thrown as a user error.
                String ret = CommonUtils.validateUniqueness(context, parentid, title, organizationId, null, sameTitleExists, sameOrgIdExists, false, relationshipName);

                if (ret != null) {
                    throw new FoundationUserException(ret);
                }
            }
            // The attribute map is written last, after every check and relink has succeeded.
            ObjectEditUtil.modify(context, objectId, companyName,false);

        } catch (Exception ex) {
            throw new FoundationException(ex);
        }
    }

    /**
     * OlderModeler API method for modification of Host Company definitions.
     * @param context ENOVIA context object
     * @param dataobject DataObject containing company data elements
     * @param companyName Map containing additional extensions if exists
     * @throws Exception when parameters are invalid or missing
     */
    public static void modifyHostOrganization(Context context, Dataobject dataobject, Map<String, String> companyName)
            throws Exception {

        // The target is always the host company; any id in the dataobject is not used.
        String objectId = CommonUtils.getHostCompany(context);
        String title = DataelementMapAdapter.getDataelementValue(dataobject, "title");
        String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
        String website = DataelementMapAdapter.getDataelementValue(dataobject, "webSite");
        String organizationId = DataelementMapAdapter.getDataelementValue(dataobject, "organizationId");
        String parentid = DataelementMapAdapter.getDataelementValue(dataobject, "parentCompanyId");

        Boolean sameOrgIdExists;
        Boolean sameTitleExists;

        sameOrgIdExists= true;
        sameTitleExists= true;

        // The host company cannot be given a parent, so any parentCompanyId value is rejected.
        if (parentid != null ) {
            throw new FoundationUserException(CommonUtils.getErrorMesage(context, "HOST_COMPANY"));
        }
        if (!objectId.equals(CommonUtils.getHostCompany(context))) {
            throw new FoundationUserException(CommonUtils.getErrorMesage(context, "HOST_COMPANY"));
        }

        String vaultName = context.getVault().getName();

        // Same title rules as modifyOrganization: a supplied title must be non-blank, pass
        // validateTitle and be at most 127 characters.
        if(title!=null) {
            if (title == ""  || title.matches("[\\s]*") || CommonUtils.validateTitle(context, title)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
            }

            if(title.length()>127) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
            }
        }

        if(organizationId!=null) {
            if (organizationId == "" ||  organizationId.matches("[\\s]*")) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "ORGANIZATION_ID_MISSING"));
            }
        }

        if ((dunsNumber != null) && (dunsNumber.length() > 9)) {
            throw new FoundationUserException(CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
        }
        if ((website != null) && (website.contains(" "))) {
            throw new FoundationUserException(CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
        }

        if(organizationId==null){
            sameOrgIdExists=false;
        }
        if(title==null){
            sameTitleExists=false;
        }
        // Writes the attribute map to the host company and then commits on the context.
        ObjectEditUtil.modify(context, objectId, companyName,false);

        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
    }

    /**
     * OlderModeler API method for creation of Subsidiary definitions.
     * @param context ENOVIA context object
     * @param dataobject DataObject containing company data elements
     * @param newMap Map containing additional extensions if exists
     * @param parentObjectId parent company objectid
     * @return String containing the objectid of created subsidiary
     * @throws FoundationException when parameters/attributes are invalid/missing
     */
    public static String createSubsidiary(Context context, Dataobject dataobject, Map<String, String> newMap, String parentObjectId)
            throws FoundationException {

        // Schema names are resolved on each call into locals here, and the local REL_SUBSIDIARY
        // hides the static field of the same name.
        String typeCompany = PropertyUtil.getSchemaName(context, "type_Company");
        String policyOrganization = PropertyUtil.getSchemaName(context, "policy_Organization");
        String REL_SUBSIDIARY = PropertyUtil.getSchemaName(context, "relationship_Subsidiary");

        String title = DataelementMapAdapter.getDataelementValue(dataobject, "title");
        String dunsNumber = DataelementMapAdapter.getDataelementValue(dataobject, "dunsNumber");
        String website = DataelementMapAdapter.getDataelementValue(dataobject, "webSite");
        String objectName;
        String vaultName;
        // The parent comes from the method argument, not from the dataobject's parentCompanyId.
        String parentId = parentObjectId;

        try {
            vaultName = context.getVault().getName();

            if (UIUtil.isNullOrEmpty(title)  ||  CommonUtils.validateTitle(context, title)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_ERROR"));
            }

            if(title.length()>127) {
               throw new FoundationUserException(CommonUtils.getErrorMesage(context, "TITLE_CHARACTER_LENGTH_ERROR"));
            }

            if ((dunsNumber != null) && (dunsNumber.length() > 9)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "DUNS_CHARACTER_LENGTH_ERROR"));
            }

            if ((website != null) && (website.contains(" "))) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "WEBSITE_CONTAINS_SPACE"));
            }

            // Name is auto-generated for company type
            objectName = DomainObject.getAutoGeneratedName(context, "type_Company", "");

            // Rejects a generated name that already belongs to an existing Company.
            if(CommonUtils.isCompanyNameExists(context,typeCompany,objectName)){
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "NAME_ALREADY_EXISTS"));
            }

            // Unlike createOrganization, a parent is always required here.
            if (!CommonUtils.mandFieldCheck(parentId)) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "PARENT_ID_MISSING"));
            }

            if (parentId != null && !typeCompany.equalsIgnoreCase(CommonUtils.getIdType(context, parentId))) {
                throw new FoundationUserException(CommonUtils.getErrorMesage(context, "INVALID_PARENT_TYPE"));
            }

            // Started after all checks so create, state change and connect commit or roll back as
            // one unit.
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);

            String relCompanyID = ObjectEditUtil.create(context, typeCompany, objectName, "-", policyOrganization, vaultName, null, false, false, newMap);

            // Moves the subsidiary to Active so the Active-only company query returns it.
            ObjectEditUtil.setState(context, relCompanyID, "Active");


            if (parentId != null) {
                ObjectEditUtil.connect(context, parentId, REL_SUBSIDIARY, relCompanyID, null,true);
            }

            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);

            return relCompanyID;

        } catch (Exception ex) {
            // Rolls back any partial work and wraps the cause, so callers see only
            // FoundationException.
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
            throw new FoundationException(ex);
        }
    }


}
