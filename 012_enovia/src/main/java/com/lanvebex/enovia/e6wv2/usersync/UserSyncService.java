/*
 * Accepts user-sync requests from an external platform and checks each one by comparing the
 * X-3DCOMPASS header with a salted SHA-1 hex digest of the raw body. The raw body is kept in the
 * "requestBody" request attribute so the hash check and the later parsing read the same text. An
 * accepted payload becomes Dataobjects, which are saved through ServiceBase under a super context
 * for the named platform and then released. processSynchro holds the per-user save step: it looks
 * up existing persons by id or uid, maps state to name and current values, then creates, modifies
 * or deletes each person and leaves only a code and message per object. Static auto-sync settings
 * choose the role and the DynamicUserSync class that registerUser instantiates.
 */
package com.lanvebex.enovia.e6wv2.usersync;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UserSyncService implements ServiceConstants {

    private static final XLogger _logger = XLoggerFactory.getXLogger(UserSyncService.class);

	public static String _odtSelfData = null; //$NON-NLS-1$
	public static String _odtUserData = null; //$NON-NLS-1$
    /**
     * Role reported by getAutoSyncRole; disableAutoSync puts it back to null.
     */
    private static String _autoRegistrationRole = null;
    /**
     * Class that registerUser builds through its no-argument constructor on every call.
     */
    private static Class<? extends DynamicUserSync> _autoRegistrationClass = DynamicUserSync.class;


    public static void enableAutoSync(String role) {
        enableAutoSync(role, null);
    }

    /**
     * A null clazz keeps whatever class was set before rather than the default, so
     * enableAutoSync("R") after enableAutoSync("S", Custom.class) still uses Custom.
     */
    public static void enableAutoSync(String role, Class<? extends DynamicUserSync> clazz) {
        _logger.info("Enabling automatic user sync when a user is not declared on the service based on role {}; clazz {}", role, clazz); //$NON-NLS-1$
        _autoRegistrationRole = role;
        _autoRegistrationClass = clazz != null ? clazz : _autoRegistrationClass;
    }

    public static void disableAutoSync() {
        _logger.info("Disabling automatic user sync when a user is not declared on the service."); //$NON-NLS-1$
        _autoRegistrationRole = null;
        _autoRegistrationClass = DynamicUserSync.class;
    }

    public static String getAutoSyncRole() {
        return _autoRegistrationRole;
    }

    @SuppressWarnings("unchecked")
    public static Response handleNon6WRequestTicket(HttpServletRequest requestServlet) {

        Servicedata servicedata = checkHash(requestServlet);

        if (servicedata == null) {
            ArgMap args = ServiceResource.getServiceArgs(requestServlet);
            // checkHash has read the form body itself, so its fields are taken from the text it kept
            for (NameValuePair field : URLEncodedUtils.parse((String)requestServlet.getAttribute("requestBody"), StandardCharsets.UTF_8)) { //$NON-NLS-1$
                // putIfAbsent lets a service arg win over a form field of the same name.
                args.putIfAbsent(field.getName(), field.getValue());
            }
            Dataobject dataobject = convertTicketData(args);

            String serviceName = dataobject.getService();
            List<Dataobject> list = new ArrayList<>();
            list.add(dataobject);
            Context context = null;
            try {
                context = ContextUtil.generateSuperContext(serviceName);

                servicedata = handle6WUserRequest(context, list, requestServlet);

                // If saveData returns an empty list, remove(0) throws, and the catch below turns
                // that into an error response.
                servicedata.setSummary(servicedata.getData().remove(0));
                servicedata.setSummaryObjectName(""); //$NON-NLS-1$
            }
            catch (Exception e) {
                _logger.throwing(e);
                servicedata = new Servicedata();
                servicedata.setStatusCode(ServiceResource.handleRequestError(requestServlet, context, servicedata, null, e));
            }
            finally {
                // Runs whether the save succeeded or failed. A failure to release the context is
                // only logged, so it never replaces the response already built.
                try {
                    ContextUtil.destroySuperContext(context);
                }
                catch (FoundationException e) {
                    _logger.throwing(e);
                }
            }
        }

        Response rsp = ServiceResource.generateResponse(requestServlet, servicedata, true, 0);
        _logger.info("Ticket User Sync: {}", rsp.getEntity()); //$NON-NLS-1$

        return rsp;

    }

    @SuppressWarnings("unchecked")
    private static Dataobject convertTicketData (ArgMap args) {
        Dataobject dataobject = new Dataobject();
        for (String mkey : args.keySet()) {
            String value = args.get(mkey);
            switch (mkey) {
            case "roles": //$NON-NLS-1$
                // The array is wrapped so it parses as Servicedata, e.g. [{"id":"R1"}] becomes
                // {"data":[{"id":"R1"}]}, whose data list is the roles.
                String js = "{\"data\":" + value + "}";  //$NON-NLS-1$//$NON-NLS-2$
                List<Dataobject> roles = ServiceJson2.readServicedatafromJson(js).getData();

                List<Dataobject> rolesData = roles;
				RelateddataMapAdapter.addRelatedData(dataobject, "roles", (ArrayList<Dataobject>)rolesData); //$NON-NLS-1$
                break;
            case "id": //$NON-NLS-1$
                dataobject.setId(value);
                break;
            case "platform": //$NON-NLS-1$
                dataobject.setService(value);
                break;
            default:
                DataelementMapAdapter.setDataelementValue(dataobject, mkey, value);
                break;
            }
        }
        return dataobject;
    }



    @SuppressWarnings("unchecked")
    public static Response handleNon6WRequestSynchro(HttpServletRequest requestServlet, String inputBody) {

        // Storing the bound body first makes checkHash hash exactly this text instead of reading
        // the input stream.
        requestServlet.setAttribute("requestBody", inputBody); //$NON-NLS-1$
        Servicedata servicedata = checkHash(requestServlet);

        if (servicedata == null) {
            Dataobject dataobject = ServiceJson2.readDataobjectfromJson(inputBody);
            String serviceName = DataelementMapAdapter.getDataelementValue(dataobject, "platform"); //$NON-NLS-1$
            // Each related "users" object is saved as a separate person in one saveData call.
            List<Dataobject> users = RelateddataMapAdapter.getRelatedData(dataobject, "users"); //$NON-NLS-1$
            Context context = null;
            try {
                context = ContextUtil.generateSuperContext(serviceName);
                servicedata = handle6WUserRequest(context, users, requestServlet);
                servicedata.setDataCollectionName("users"); //$NON-NLS-1$
            }
            catch (Exception e) {
                _logger.throwing(e);
                servicedata = new Servicedata();
                servicedata.setStatusCode(ServiceResource.handleRequestError(requestServlet, context, servicedata, null, e));
            }
            finally {
                try {
                    ContextUtil.destroySuperContext(context);
                }
                catch (FoundationException e) {
                    _logger.throwing(e);
                }
            }
        }

        Response rsp = ServiceResource.generateResponse(requestServlet, servicedata, true, 0);
        _logger.info("Synchro User Sync: {}", rsp.getEntity()); //$NON-NLS-1$

        return rsp;
    }

    public static Datacollection processSynchro(Context context, ServiceParameters serviceParams)
            throws FoundationException {

        Datacollection dc = serviceParams.getDatacollection();

        //hit the db to find existing users
        Map<String, Dataobject> idxUsers = getUserIdIndex(context, dc);
        Dataobject existing;

        Map<String, String> updates = new HashMap<>();
        for (Dataobject dataobject : dc.getDataobjects()) {
            // The map is reused across users and must be emptied so one user's values don't reach
            // the next.
            updates.clear();

            dataobject.setType(UserSync.TYPE_PERSON);
            ServiceDataFunctions.fillUpdates(context, dataobject, serviceParams.getAutosaveFields(), updates);
            existing = findUser(dataobject, idxUsers);

            String state = DataelementMapAdapter.getDataelementValue(dataobject, "state"); //$NON-NLS-1$
            String userid = dataobject.getId();
            // State mapping, traced: "1" gives current Active and name = id; null or empty sets
            // name = id only when creating; any other value gives Inactive. State "0" therefore
            // gets name = uid and current Inactive.
            if ("0".equals(state)) { //$NON-NLS-1$
                //state 0 is identified by its uid, not its id
                userid = DataelementMapAdapter.getDataelementValue(dataobject, "uid"); //$NON-NLS-1$
                updates.put("name", userid); //$NON-NLS-1$
            }

            if ("1".equals(state)) { //$NON-NLS-1$
                updates.put("current", "Active"); //$NON-NLS-1$ //$NON-NLS-2$
                updates.put("name", userid); //$NON-NLS-1$
            }
            else if (state==null || state.isEmpty()) {
                if (existing==null) { //created
                    updates.put("name", userid); //$NON-NLS-1$
                }
            }
            else {
                updates.put("current", "Inactive"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            Map<String, List<String>> custRoles = gatherRoles(dataobject, context.getTenant());
            String sRole = DataelementMapAdapter.getDataelementValue(dataobject, "role"); //$NON-NLS-1$
            // "1" gives TRUE, any other non-empty value gives FALSE, and a missing or empty role
            // passes null.
            Boolean admin = ((sRole!=null && !sRole.isEmpty()) ? Boolean.valueOf("1".equals(sRole)) : null); //$NON-NLS-1$
            String msg = null;
            int code = 0;

        	String location = DataelementMapAdapter.getDataelementValue(dataobject, "location"); //$NON-NLS-1$

            String anonymised = DataelementMapAdapter.getDataelementValue(dataobject, "anonymised"); //$NON-NLS-1$
            // A savepoint per user lets a failure roll back only this user's changes while the
            // loop goes on to the next object.
            ContextUtil.setSavePoint(context, "syncuser"); //$NON-NLS-1$

            try {
                // Deletion happens only for anonymised "0" with state "3", and only when the
                // person exists; otherwise nothing is done and code stays 0.
                if ("0".equals(anonymised) && "3".equals(state)) {  //$NON-NLS-1$//$NON-NLS-2$
                    if (existing!=null) {
    	                UserSync.deleteBOPerson(context,
    	                           existing.getId(),
    	                           DataelementMapAdapter.getDataelementValue(existing, "name"), //$NON-NLS-1$
    	                           DataelementMapAdapter.getDataelementValue(existing, "current")); //$NON-NLS-1$
                    }
                }
                else {
	                if ("1".equals(anonymised)) { //$NON-NLS-1$
	                }
	                if (existing==null) {
	                    // New persons are owned by their own user id, which is the uid when state
	                    // is "0".
	                    updates.put("owner", userid); //$NON-NLS-1$
	                    code = UserSync.createBOPerson(context,
	                               location,
	                               custRoles, //relateddata
	                               admin,
	                               updates);
	                }
	                else {
	                    String userId = existing.getId();
	                    String name = DataelementMapAdapter.getDataelementValue(existing, "name"); //$NON-NLS-1$
	                    String current = DataelementMapAdapter.getDataelementValue(existing, "current"); //$NON-NLS-1$
	                    // Only fields that differ from the stored person are passed to the modify
	                    // call.
	                    removeUnchangedValues(updates, existing);
	                    UserSync.modifyBOPerson(context,
	                               userId,
	                               name,
	                               current,
	                               location,
	                               custRoles, //relateddata
	                               admin,
	                               updates);
	                }
                }
            }
            catch (Exception e) {
                // The error message is kept so the code below reports 2 for this user.
                ContextUtil.abortSavePoint(context, "syncuser"); //$NON-NLS-1$
                _logger.error(e.getMessage());
                _logger.throwing(e);
                msg = e.getMessage();
            }
            // The reply per user is only its code (2 on failure, otherwise createBOPerson's code,
            // or 0 for modify and delete) and its message; related data is dropped.
            dataobject.getDataelements().clear();
            dataobject.getDataelements().put("code", (msg==null) ? code : 2); //$NON-NLS-1$
            dataobject.getDataelements().put("message", msg); //$NON-NLS-1$
            dataobject.setRelateddata(null);
        }
        return dc;
    }

    /**
     * Returns null when there is no "roles" related data, which differs from an empty map when
     * roles exist but none qualify. Only roles with casual "0" and a non-null id are kept, grouped
     * by customerid, which defaults to the tenant. Example with tenant T: [{id A, casual 0}, {id
     * B, casual 1, customerid C1}] gives {T:[A]}.
     */
    private static Map<String, List<String>> gatherRoles(Dataobject dataobject, String dfltCustomerId) {
        Map<String, List<String>> custRoles = null;
        if (dataobject.getRelateddata()!=null && dataobject.getRelateddata().containsKey("roles")) { //$NON-NLS-1$
            custRoles = new HashMap<>();
            String customerId;
            List<String> roles;
            boolean casual;
            @SuppressWarnings("unchecked")
            ArrayList<Dataobject> tm = dataobject.getRelateddata().get("roles"); //$NON-NLS-1$
            for (Dataobject role : tm) {
                customerId = DataelementMapAdapter.getDataelementValue(role, "customerid"); //$NON-NLS-1$
                customerId = (customerId==null || customerId.isEmpty()) ? dfltCustomerId : customerId;
                casual = "0".equals(DataelementMapAdapter.getDataelementValue(role, "casual")); //$NON-NLS-1$ //$NON-NLS-2$
                if (casual && role.getId()!=null) {
                    roles = custRoles.get(customerId);
                    if (roles==null) {
                        roles = new ArrayList<>();
                        custRoles.put(customerId, roles);
                    }
                    roles.add(role.getId());
                }
            }
        }
        return custRoles;
    }

    /**
     * Keeps only entries whose value differs from the existing data element of the same key, and a
     * key the existing person lacks counts as changed. Example: {name:u1, current:Active} against
     * {name:u1, current:Inactive} leaves {current:Active}.
     */
    private static void removeUnchangedValues(Map<String, String> updates, Dataobject existing) {
        Map<String, String> datas = new HashMap<>(updates.size());
        String values;
        for (String key : updates.keySet()) {
            values = updates.get(key);
            if (!values.equals((String)existing.getDataelements().get(key))) {
                datas.put(key, values);
            }
        }
        updates.clear();
        updates.putAll(datas);
    }

    private static Dataobject findUser(Dataobject dataobject, Map<String, Dataobject> users) {
        // The index is keyed by person name, so a match means the name equals the id or, failing
        // that, the uid.
        Dataobject user = users.get(dataobject.getId());
        if (user==null) {
            String uid = DataelementMapAdapter.getDataelementValue(dataobject, "uid"); //$NON-NLS-1$
            user = users.get(uid);
        }
        return user;
    }

    /**
     * Identify existing person objects. A person is found based on its id or its uid
     * @param context
     * @param dc
     * @return a map of Dataobject (user found), keyed by the name of the user
     * @throws FoundationException
     */
    private static Map<String, Dataobject> getUserIdIndex(Context context, Datacollection dc) throws FoundationException {
        // Each object adds two candidates, its id and its uid, so n users put 2n names into the
        // pattern.
        List<String> userIds = new ArrayList<>();
        for (Dataobject dataobject : dc.getDataobjects()) {
            userIds.add(dataobject.getId());
            userIds.add(DataelementMapAdapter.getDataelementValue(dataobject, "uid")); //$NON-NLS-1$
        }
        return findUsers(context, userIds);
    }

    private static Map<String, Dataobject> findUsers(Context context, List<String> userIds) throws FoundationException {
        Map<String, Dataobject> users;
        users = new HashMap<>();

        // All candidates go into one comma-separated namePattern, e.g. ids u1 and u2 give "u1,u2".
        String pattern = StringUtil.join(userIds, ","); //$NON-NLS-1$

        _logger.debug("Search for existing users by this pattern: {}", pattern); //$NON-NLS-1$
        ArgMap args = new ArgMap();
        args.put("namePattern", pattern); //$NON-NLS-1$

        ServiceParameters serviceParams = new ServiceParameters();
        serviceParams.setServiceName(UserSyncModeler.E6W_Service);
        serviceParams.setServiceArgs(args);

        Servicedata existingPersons = ServiceBase.getData(context, serviceParams);
        _logger.debug("Search results: {}", existingPersons.getData().size()); //$NON-NLS-1$
        for (Dataobject person : existingPersons.getData()) {
            // Persons sharing a name overwrite each other, so the last one returned wins.
            users.put((String)person.getDataelements().get("name"), person); //$NON-NLS-1$
        }
        return users;
    }


    /**
     * Returns null when the request is accepted, otherwise a 401 Servicedata. A missing header or
     * any exception while reading or hashing leaves allowed false and so also produces the 401.
     */
    private static Servicedata checkHash(HttpServletRequest requestServlet) {

        Servicedata servicedata = null;

        boolean allowed = false;
        try {
            String body = (String)requestServlet.getAttribute("requestBody"); //$NON-NLS-1$
            if (body==null) {
                // The stream can be read only once, so the body is cached for the form parsing
                // done after this check.
                body = new String(requestServlet.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                requestServlet.setAttribute("requestBody", body); //$NON-NLS-1$
            }
            _logger.debug("body={}", body); //$NON-NLS-1$
            String hash = requestServlet.getHeader("X-3DCOMPASS"); //$NON-NLS-1$
            String computedHash = computeHash(body);
            _logger.debug("computedHash={}", computedHash); //$NON-NLS-1$
            // MessageDigest.isEqual compares the two byte arrays without stopping at the first
            // mismatch.
            allowed = hash != null
                    && MessageDigest.isEqual(computedHash.getBytes(StandardCharsets.UTF_8),
                                             hash.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception e) {
            _logger.error(e.getMessage());
            _logger.throwing(e);
        }


        if (!allowed) {
            servicedata = new Servicedata();
            servicedata.setStatusCode(401);
            servicedata.setError("Authentication issue. The X-3DCompass value is not the one expected."); //$NON-NLS-1$
            servicedata.setSuccess(false);
            _logger.error(servicedata.getError());
        }

        return servicedata;
    }

    /**
     * A fixed prefix is added before the data, SHA-1 is applied, and the digest is written as
     * lowercase hex with two characters per byte, 40 in all.
     */
    static String computeHash(String data) throws FoundationException {

        byte[] digest = null;
        MessageDigest md = null;
        data = "<HASH_SALT>"+data; //$NON-NLS-1$

        try {
            md = MessageDigest.getInstance("SHA1"); //$NON-NLS-1$
            digest = md.digest(data.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 keeps the leading zero: byte 0x0A gives 0x10A, "10a", and
                // substring(1) leaves "0a".
                hexString.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));
            }
            return hexString.toString();
        }
        catch (Exception e) {
            throw new FoundationException(e.getMessage());
        }
    }

    /**
     * Wraps the given users in one Servicedata and saves them through the user-sync service, with
     * CREATE as the default update action; the saved result is returned.
     */
    static Servicedata handle6WUserRequest (Context context, List<Dataobject> users, HttpServletRequest httpRequest) throws FoundationException {

        ServiceParameters serviceParams = new ServiceParameters();

        serviceParams.setServiceName(UserSyncModeler.E6W_Service);
        serviceParams.setDefaultUpdateAction(UpdateActions.CREATE);

        Servicedata servicedata = new Servicedata();
        servicedata.getData().addAll(users);
		return ServiceBase.saveData(context, servicedata, serviceParams);
    }

    /**
     * Any failure, whether in building the configured class or inside its registerUser, is printed
     * and results in false.
     */
    public static boolean registerUser(HttpServletRequest requestServlet) {

        boolean result = false;

        try {
            DynamicUserSync autoSync = _autoRegistrationClass.getDeclaredConstructor().newInstance();
            result = autoSync.registerUser(requestServlet);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
