package com.lanvebex.enovia.e6wv3.usersync;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv3.foundation.data.Datacollection;
import com.lanvebex.enovia.e6wv3.foundation.data.Select;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv3.foundation.util.StringUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is to be used to manage the synchronization of users between the SB role - based
 * environments (Compass users) and the 6W Standard (BO users).
 */
public class UserSync implements ServiceConstants {
    private static final XLogger _logger = XLoggerFactory.getXLogger(UserSync.class);

    /**
     * 3DSpace schema constants.
     */
    @SuppressWarnings("hiding")
    static final String TYPE_PERSON = DomainConstants.TYPE_PERSON;
    private static final String TYPE_COMPANY = DomainConstants.TYPE_COMPANY;
    private static final String POLICY_COMPANY = DomainConstants.POLICY_ORGANIZATION;
    private static final String POLICY_PERSON = DomainConstants.POLICY_PERSON;
    private static final String REL_EMPLOYEE = DomainConstants.RELATIONSHIP_EMPLOYEE;
    private static final String ROLE_ADMIN = "VPLMAdmin";
    private static final String VAULT_NAME = "eService Production";
    static final String STATE_ACTIVE = "Active";
    static final String STATE_INACTIVE = "Inactive";

    // Cache for the company name and list of available sites.
    private static String _companyName = null;
    private static final StringList _availableSites = new StringList();

    /**
     * Create a new BO person together with its Admin person.
     *
     * @param context
     * @param site      Site of the Admin person.
     * @param roles     Product roles, with optional instance.
     * @param adminRole The value of the administrative role (optional)
     * @param values    Person values; 'name' is removed from the map.
     * @return 0 if successful, 1 on failure.
     * @throws FoundationException
     */
    public static int createBOPerson(Context context,
                                     String site,
                                     Map<String, List<String>> roles,
                                     Boolean adminRole,
                                     Map<String, String> values) throws FoundationException {
        int retCode = 0;
        // A failure anywhere below rolls back to this save point, undoing the admin person, BO
        // person and employee link together.
        ContextUtil.setSavePoint(context, "synchro");
        try {
            // The name is removed so the final attribute update never tries to rename the new
            // person.
            String particularName = values.remove("name");

            String current = values.get("current");
            // The admin person is set up first as Inactive, although the current value, when
            // present, overrides that state.
            setAdminPerson(context, particularName, STATE_INACTIVE, values.get("Email Address"), null,
                    current, site, roles, adminRole);

            // Create the person in 3DSpace
            _logger.debug("Creating BO person...: name={}; tenant={}", particularName, context.getTenant());
            String pid = ObjectEditUtil.create(context, TYPE_PERSON, particularName, "-", POLICY_PERSON,
                    VAULT_NAME, null, false, false,
                    null);
            _logger.info("BO person created: name={}; tenant={}; pid={}", particularName, context.getTenant(), pid);

            String hostCompany = getHostCompany(context, true);
            _logger.debug("Connecting empoloyee rel...: company={}; rel={}; person={}; tenant={}", hostCompany,
                    REL_EMPLOYEE, pid, context.getTenant());
            ObjectEditUtil.connect(context, hostCompany, REL_EMPLOYEE, pid, null, false);
            // An Inactive current is dropped before the attribute update, so the state the new
            // person was created in is left unchanged.
            if (STATE_INACTIVE.equals(values.get("current"))) {
                values.remove("current");
            }
            // Any exception here, as with every step above, is caught below and turned into return
            // code 1 after the rollback.
            modifyBOPerson(context, pid, values);
        } catch (Exception e) {
            _logger.throwing(e);
            ContextUtil.abortSavePoint(context, "synchro");
            retCode = 1;
        }
        return retCode;
    }

    /**
     * Modify an existing BO person and its Admin person.
     * roles (not null)
     * adminRole (not null, may not assign VPLMAdmin role before commit of BO person creation)
     *
     * @param context
     * @param pid
     * @param name
     * @param state
     * @param site
     * @param roles
     * @param adminRole
     * @param values
     * @throws FoundationException
     */
    public static void modifyBOPerson(Context context,
                                      String pid,
                                      String name,
                                      String state,
                                      String site,
                                      Map<String, List<String>> roles,
                                      Boolean adminRole,
                                      Map<String, String> values) throws FoundationException {
        // Update the BO person first.
        modifyBOPerson(context, pid, values);
        // The new name comes from values, which were applied to the BO person just before.
        setAdminPerson(context, name, state, null, values.get("name"), values.get("current"), site, roles,
                adminRole);
    }

    /**
     * Update specified attributes for a person.
     *
     * @param context
     * @param pid        Person ID to modify.
     * @param attributes Map of person attributes to update.
     * @throws FoundationException
     */
    private static void modifyBOPerson(Context context, String pid,
                                       Map<String, String> attributes) throws FoundationException {
        ObjectEditUtil.modify(context, pid, attributes, false); // Modify to match data in Compass.
        _logger.info("BO person modified: pid={}; tenant={}; keys={}; values={}", pid, context.getTenant(),
                attributes.keySet(), attributes.values());
    }

    /**
     * Delete an existing user.
     *
     * @param context
     * @param pid
     * @param name
     * @param state
     * @throws FoundationException
     */
    public static void deleteBOPerson(Context context, String pid, String name, String state)
            throws FoundationException {
        _logger.info("Deleting person: pid={}; name={}; state={}; tenant={}", pid, name, state, context.getTenant());
        ObjectEditUtil.delete(context, pid);

        // Always delete VPLM Admin person if it exists.
        deleteAdminPerson(context, name);
    }

    /**
     * Create or update administrative access for the Person and optionally attach them to the
     * admin role.
     *
     * @param context
     * @param particularName         Compass platform user name.
     * @param state                  'Active' or 'Inactive', used when no current state is given.
     * @param email
     * @param userName               New name of the person (optional).
     * @param administrativeDatabase Current state (optional, takes precedence over state).
     * @param organizationNamespace  Site (optional).
     * @param roles
     * @param adminRole
     * @throws FoundationException
     */
    private static void setAdminPerson(Context context, String particularName, String state,
                                       String email, String userName,
                                       String administrativeDatabase, String organizationNamespace,
                                       Map<String, List<String>> roles, Boolean adminRole) throws FoundationException {
        userName = ((userName != null) ? userName : particularName);
        // An explicit current value always wins over the state argument.
        state = ((administrativeDatabase != null) ? administrativeDatabase : state);

        String cmd = "list person $1 select $2 $3 $4 $5 dump";
        // Two names are listed together, so after a rename the admin person is still found under
        // either the old or the new name.
        String[] tokens = {particularName + "," + userName, "name", "site", state,
                "assignment[" + ROLE_ADMIN + "]"};

        // Query results will be name, site, the state selectable and role assignment.
        String result = MqlUtil.mqlCommand(context, cmd, tokens);
        List<String> resultTokens = result.isEmpty() ? new ArrayList<String>(0)
                : StringUtil.splitString(result, "\n");
        String action;
        List<String> attributes = new ArrayList<String>();

        boolean oldRole;
        String oldName;
        String oldSite;
        String oldState;
        if (resultTokens.isEmpty()) {
            // Admin person does not yet exist.
            action = "add";
            oldName = userName;
            oldSite = "";
            oldState = null;
            oldRole = false;
            addPairedTokens(attributes, "vault", VAULT_NAME);
            addPairedTokens(attributes, "enable", "email");
            addPairedTokens(attributes, "email", email);
        } else {
            action = "modify";
            // Only the last returned line is parsed; each line must hold four comma-separated
            // fields, and a name or site containing a comma would shift them.
            List<String> nameTokens = StringUtil.splitString(resultTokens.get(resultTokens.size() - 1), ",");
            oldName = nameTokens.get(0);
            oldSite = nameTokens.get(1);
            oldState = nameTokens.get(2);
            oldRole = "TRUE".equalsIgnoreCase(nameTokens.get(3));
        }
        organizationNamespace = ((organizationNamespace != null) ? organizationNamespace : oldSite);

        if (!oldName.equals(userName)) {
            addPairedTokens(attributes, "name", userName);
        }
        // The type selectable comes back as TRUE or FALSE; the type is set only when the person is
        // new or the flag is currently off.
        if (oldState == null || "FALSE".equalsIgnoreCase(oldState)) {
            addPairedTokens(attributes, "type", state);
        }
        // An empty or missing site leaves the site unchanged.
        if (!organizationNamespace.isEmpty() && !oldSite.equalsIgnoreCase(organizationNamespace)
                && verifySite(context, organizationNamespace)) {
            // Change site only when it differs and exists.
            addPairedTokens(attributes, "site", organizationNamespace);
        }
        if (adminRole != null) {
            // Administrative role was specified. Add or remove as required.
            int update = Boolean.compare(oldRole, adminRole);
            if (update == 1)
                addPairedTokens(attributes, "remove assign role", ROLE_ADMIN);
            else if (update == -1)
                addPairedTokens(attributes, "assign role", ROLE_ADMIN);
            // No else. Do nothing.
        }
        // Existing admin persons are modified under their old name, so a rename is applied by this
        // same command.
        manageAdminData(context, action, "person", oldName, attributes);

        // Set Product assignments.
        manageUserRoles(context, userName, roles);

        // Create the user's security context when active.
        if (STATE_ACTIVE.equals(state))
            createPersonSC(context, userName);
    }

    // - Compare previous/new roles to add/remove product assignments.
    private static void manageUserRoles(Context context, String user, Map<String, List<String>> newRoles) throws FoundationException {
        // Role assignments to be removed.
        Map<String, List<String>> oldRoles = null;
        if (newRoles != null) {
            oldRoles = new HashMap<String, List<String>>();
            Map<String, List<String>> currentRoles = getCurrentRoles(context, user);
            for (String instance : currentRoles.keySet()) {
                List<String> oldProducts = currentRoles.get(instance);
                List<String> products = newRoles.get(instance);
                List<String> rolesToRemove = null;
                // Products still wanted are removed from the new list, so after this loop newRoles
                // holds only products to add; the caller's map is changed.
                for (String oldProduct : oldProducts)
                    if (!((products != null) ? products.remove(oldProduct) : false)) {
                        rolesToRemove = ((rolesToRemove == null) ? new ArrayList<>()
                                : rolesToRemove);
                        oldRoles.put(instance, rolesToRemove);
                        rolesToRemove.add(oldProduct);
                    }
            }
        }
        List<String> attributes = new ArrayList<String>();
        // A null roles map skips every product change, while an empty list under an instance
        // changes nothing for that instance.
        if (newRoles != null)
            for (String instance : newRoles.keySet()) {
                // Add new products
                List<String> products = newRoles.get(instance);
                if (!products.isEmpty()) {
                    attributes.clear();
                    addPairedTokens(attributes, "add onlineinstance", instance);
                    for (String product : products) {
                        addPairedTokens(attributes, "product", product);
                    }
                    manageAdminData(context, "modify", "person", user, attributes);
                }
            }
        if (oldRoles != null) {
            for (String instance : oldRoles.keySet()) {
                // Remove old products
                List<String> products = oldRoles.get(instance);
                if (!products.isEmpty()) {
                    attributes.clear();
                    addPairedTokens(attributes, "remove onlineinstance", instance);
                    for (String product : products) {
                        addPairedTokens(attributes, "product", product);
                    }
                    manageAdminData(context, "modify", "person", user, attributes);
                }
            }
        }
    }

    private static Map<String, List<String>> getCurrentRoles(Context context, String user) throws FoundationException {
        Map<String, List<String>> roles = new HashMap<String, List<String>>();
        String instances = MqlUtil.mqlCommand(context, "print person $1 select $2 dump",
                new String[]{user, "onlineinstance"});
        for (String instance : StringUtil.splitString(instances, ",")) {
            // An empty instance name means products assigned outside any online instance.
            String query = (instance.isEmpty()) ? "product"
                    : "onlineinstance[" + instance + "].product";
            String products = MqlUtil.mqlCommand(context, "print person $1 select $2 dump",
                    new String[]{user, query});
            if (!products.isEmpty())
                roles.put(instance, StringUtil.splitString(products, ","));
        }
        return roles;
    }

    // Put value into List as 'key' and 'value' elements.
    private static void addPairedTokens(List<String> attributes, String key, String value) {
        if (value != null) {
            attributes.add(key);
            attributes.add(value);
        }
    }

    /**
     * Delete Administrative access for the Person.
     *
     * @param context
     * @param name
     * @throws FoundationException
     */
    private static void deleteAdminPerson(Context context, String name) throws FoundationException {
        // Check to see if admin person exists before attempting to delete.
        String result = MqlUtil.mqlCommand(context, "list person $1", name);
        if (!result.isEmpty()) {
            _logger.info("Deleting Admin person: name={}; tenant={}", name, context.getTenant());
            MqlUtil.mqlCommand(context, "delete person $1", name);
        }
    }

    /**
     * Make a matrx command update for creation or modification of a Person.
     *
     * @param context
     * @param action     'add' for create, 'modify' for update.
     * @param type       - Always 'person'
     * @param personName - Name of person to manage
     * @param attributes - Attributes to update and argument to add/remove.
     * @throws FoundationException
     */
    private static void manageAdminData(Context context, String action, String type, String personName,
                                        List<String> attributes) throws FoundationException {
        if ((attributes != null) && !attributes.isEmpty()) {
            List<String> mqlAttributes = getMQLUpdateList(attributes);
            // Numbering starts at 4 because $1 to $3 are action, type and name; two attributes
            // give " $4 $5".
            String mqlCommand = getMQLUpdateString(4, mqlAttributes.size());
            mqlAttributes.add(0, personName);
            mqlAttributes.add(0, type);
            mqlAttributes.add(0, action);
            mqlCommand = "$1 $2 $3" + mqlCommand;
            _logger.info("Managing admin person: {} {} {}", action, personName, mqlAttributes);
            MqlUtil.mqlCommand(context, mqlCommand, false, mqlAttributes);
        }
    }

    /**
     * Convert value pair attributes into a single list of command tokens. (single values are changes
     * into multiple 'words', the first being the mql keyword.)
     *
     * @param attributes
     * @return
     */
    private static List<String> getMQLUpdateList(List<String> attributes) {
        List<String> tokenList = new ArrayList<String>(attributes.size());
        for (int i = 0; i < attributes.size(); i++) {
            String key = attributes.get(i);
            // Pairs are read two at a time, so an odd-length list would fail on its last key.
            String value = attributes.get(++i);
            if (value != null) {
                // A key like "remove assign role" becomes three tokens before its value.
                List<String> tokens = StringUtil.splitString(key, " "); // Multi-word keys become separate tokens.
                tokenList.addAll(tokens);
                tokenList.add(value);
            }
        }
        return tokenList;
    }

    private static String getMQLUpdateString(int start, int attributeCount) {
        String commandString = "";
        int paramStop = start + attributeCount;
        for (int param = start; param < paramStop; param++) {
            commandString += " $" + param;
        }
        return commandString;
    }

    /*
     * Site property lookup.
     */
    private static boolean verifySite(Context context, String site) throws FoundationException {
        boolean result = (site != null);
        // The site cache is shared across threads and is filled only by sites that exist; a lookup
        // that finds nothing is not cached and is repeated on each call.
        if ((site != null) && !site.isEmpty())
            synchronized (_availableSites) {
                if (!_availableSites.contains(site)) {
                    String command = "list site $1";
                    result = !MqlUtil.mqlCommand(context, command, site).isEmpty();
                    if (result)
                        _availableSites.add(site);
                    else
                        _logger.error("Specified person site {} does not exist", site);
                }
            }
        return result;
    }

    /**
     * Get the company for which users are being synchronized. If the company does NOT exist and two
     * synchronization
     * processes come along at the same time, a potential double-creation can happen, causing a data
     * integrity issue
     * with two identical companies.
     *
     * @param context
     * @param create
     * @return
     * @throws FoundationException
     */
    private static String getHostCompany(Context context, boolean create) throws FoundationException {
        String hostCompanyId = null;
        QueryData queryData = new QueryData();
        queryData.setTypePattern(TYPE_COMPANY);
        queryData.setNamePattern(getCompanyName(context));
        List<Select> select = new ArrayList<Select>();
        select.add(SELECTABLE_ID);

        // Request the results.
        Datacollection query = ObjectUtil.query(context, queryData, select);
        // Only the first matching company is used if more than one exists.
        if (!query.getDataobjects().isEmpty())
            hostCompanyId = query.getDataobjects().get(0).getId();
        else if (create)
            hostCompanyId = createHostCompany(context.getTenant());
        return hostCompanyId;
    }

    private static String createHostCompany(String tenant) throws FoundationException {
        String command;
        String hostCompanyId;
        // A super context is generated here and is not destroyed in this method.
        Context superCx = ContextUtil.generateSuperContext(tenant);
        String[] objectValues = null;
        String hostCompanyName = getCompanyName(superCx);
        try {
            _logger.debug("Creating Host Company: name={}; tenant={}", hostCompanyName, tenant);
            command = "add bus $1 $2 $3 policy $4 vault $5 select $6 dump";
            objectValues = new String[]{TYPE_COMPANY, hostCompanyName, "-", POLICY_COMPANY, VAULT_NAME,
                    "physicalid"};
            hostCompanyId = MqlUtil.mqlCommand(superCx, command, objectValues);
            _logger.info("Host Company Created: name={}; id={}; tenant={}", hostCompanyName, hostCompanyId, tenant);

        } catch (Exception ex) {
            // A failed create is taken as a race with another creator; the company is looked up
            // again, and null is returned if it is still missing.
            hostCompanyId = getHostCompany(superCx, false);
            if (hostCompanyId == null) {
                _logger.error("Host Company Creation Failed: {}", ex.getMessage());
                _logger.throwing(ex);
            } else {
                _logger.info("Host Company Already Created: name={}; id={}; tenant={}", hostCompanyName,
                        hostCompanyId, tenant);
            }
            // Company likely created by another thread that was started at the same time.
        }
        return hostCompanyId;
    }

    /*
     * Simulate 'Assign to Product' by creating a User Security Context role for the person.
     * An existing security context role is left unchanged.
     */
    private static void createPersonSC(Context context, String name) throws FoundationException {
        String organization = getCompanyName(context);
        String projectRole = name + "_PRJ";
        String userSecurityContext = "Grant." + organization + "." + projectRole;

        String result = MqlUtil.mqlCommand(context, "list role $1", userSecurityContext);
        // An existing security context is never changed, even if its assigned person differs.
        if (result.isEmpty()) {
            MqlUtil.mqlCommand(context, "add role $1 $2",
                    new String[]{projectRole, "asaproject"});
            MqlUtil.mqlCommand(context, "add role $1 parent $2, $3, $4 assign person $5",
                    new String[]{userSecurityContext, "Grant", organization, projectRole, name});
        }
    }

    /**
     * Get company name from schema settings.
     *
     * @param context
     * @return
     */
    private static String getCompanyName(Context context) {
        // The company name is cached once for the whole process, whatever the context or tenant of
        // later calls.
        if (_companyName == null)
            synchronized (UserSync.class) {
                if (_companyName == null)
                    _companyName = PropertyUtil.getSchemaProperty(context,
                            "role_CompanyName");
            }
        return _companyName;
    }

    // Method callable from ODT tests to override the company name.
    static void setCompanyName_ODT(String name) {
        _companyName = name;
    }
}
