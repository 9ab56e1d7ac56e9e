/*
 * Static helpers behind a user-group service: request utilities (language pick, session CSRF
 * token, no-cache headers), queries that list groups of the group-proxy policy, JSON parsing of
 * edit operations, member connect and disconnect, and duplication of a group with its members and
 * accesses. Per-user access on a group is stored as an ownership entry whose project is the user
 * name plus "_PRJ". updateAccess writes these entries and getAccessSummaryList reads them back,
 * converting between logical access names and physical masks for the policy in the shared
 * GROUP_PROXY_POLICY field. setAccessMap must run before the owner or manager filter, which
 * compares ownership masks against accessMap. duplicateUserGroup chains createUserGroup,
 * addGroupMembers, getAccessSummaryList and updateAccess, in that order.
 */
package com.lanvebex.enovia.bps.usergroup;

import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringList;

/**
 * Every member is static; the two mutable statics, GROUP_PROXY_POLICY and accessMap, are shared by
 * all callers in the JVM, so concurrent requests read and overwrite the same values.
 */
public class UserGroup {

    /**
     * Returns the best language matching the given request.
     *
     * @return the best language matching this language-media range
     */
    public static String GetRequestLanguage(HttpServletRequest request) {
        // With no Accept-Language header the method returns "en" at once.
        String requestedNegotiatedLanguage = request
                .getHeader("Accept-Language");
        String ret = "en";
        // Matching is exact and case-sensitive against these lower-case two-letter codes, so a tag
        // such as "EN-us" does not match "en".
        String[] supportedLanguages = { "en", "fr", "de", "es", "it", "ja",
                "zh" };
        if (null == requestedNegotiatedLanguage) {
            return ret;
        }
        // Entries are tried in header order and q-weights are not compared; for "de-DE,fr;q=0.8"
        // the first entry becomes "de" and is returned.
        String[] requestedLanguages = requestedNegotiatedLanguage.split(",");

        for (int j = 0; j < requestedLanguages.length; j++) {
            // language 2 letter code
            String lang = requestedLanguages[j].trim();
            // Entries shorter than two characters, such as "*", cannot hold a language code and
            // are skipped.
            if (lang.length() < 2) {
                continue;
            }
            // Only the first two characters count, so "zh-Hant" and "zh-CN" both become "zh".
            lang = lang.substring(0, 2);
            for (int i = 0; i < supportedLanguages.length; i++) {
                if (lang.equals(supportedLanguages[i])) {
                    ret = lang;
                    return ret;
                }
            }
        }
        // Reached when no entry matched a supported code, giving the "en" default.
        return ret;
    }

    /**
     * Get the CSRF token from the session, and if not present in the session
     * then one will be created.
     * 
     * @return Token
     * @throws Exception
     */
    public static String getCSRFToken(HttpServletRequest request)
            throws Exception {
        // If anything inside the try block throws, the exception is discarded and this empty
        // string is returned, so callers get "" rather than an exception despite the throws
        // clause.
        String csrfToken = "";

        try {
            // Passing true creates a session when none exists, so a token can be stored even on
            // the first request.
            HttpSession session = request.getSession(true);
            Object token = session
                    .getAttribute(UserGroup.SESSION_CSRF_TOKEN_ATTRIBUTE);

            // The first call in a session generates and stores a token; later calls in the same
            // session return that stored value.
            if (token == null) {
                csrfToken = generateCSRFToken();
                session.setAttribute(UserGroup.SESSION_CSRF_TOKEN_ATTRIBUTE,
                        csrfToken);
            } else {
                csrfToken = token.toString();
            }
        } catch (Exception e) {
        }
        return csrfToken;
    }

    /**
     * Generate a CSRF token
     * 
     * @return Token
     * @throws Exception
     */
    public static String generateCSRFToken() throws Exception {
        // The returned value is what getCSRFToken stores under SESSION_CSRF_TOKEN_ATTRIBUTE.
        return UINavigatorUtil.generateRandomId(
                "SHA1PRNG",
                32);
    }

    /**
     * Applies the response headers that disable caching.
     */
    public static void disableResponseCache(HttpServletResponse response) {
        response.setHeader("Cache-Control", "no-cache, no-store");
        response.setHeader("Pragma", "no-cache");
        response.setHeader("Expires", "-1");

    }

    /**
     * Starts empty and is reassigned from the "policy_GroupProxy" schema property by updateAccess,
     * setAccessMap and getAccessSummaryList before they use it.
     */
    public static String GROUP_PROXY_POLICY = "";

    /**
     * This and the two keys below name the entries of each map built by getAccessSummaryList.
     */
    public static final String KEY_ACCESS_NAME = "accessName";

    public static final String KEY_ACCESS_GRANTED = "accessBits";

    public static final String KEY_PERSON_FULL_NAME = "personName";

    public static final String KEY_USER_NAME = "username";

    /**
     * Passed to the dump clause of the print command and then used to split its output.
     */
    public static final String cFieldSep = "|";

    /**
     * Written as the comment on each ownership entry by updateAccess and passed again by
     * removeAccess.
     */
    public static final String OWNERSHIP_COMMENTS = "Ownership For User Group";

    /**
     * Keyed by "owner" and "manager" in lower case; each value is the comma-split physical mask
     * list for that logical access.
     */
    public static Map<String, ArrayList<String>> accessMap = new HashMap<String, ArrayList<String>>();

    /**
     * Grants the ownership project "<user>_PRJ" (user "u1" gives "u1_PRJ") the physical masks of
     * the logical access on the object, and reports success as a boolean instead of throwing.
     */
    public static boolean updateAccess(Context ctx, String sBusId,
            String user, String logicalAccess) {
        boolean ret = true;

        // The policy name is read again on each call so the mask lookup below uses the current
        // schema value.
        GROUP_PROXY_POLICY = PropertyUtil.getSchemaProperty( ctx, "policy_GroupProxy" );

        System.out.println("INSIDE UPDATE ACCESS");
        System.out.println("logicalAccess: " + logicalAccess);

        try {
            String accessMaskBits = "";
            // Get the Mask for the user group project,
            // for the given policy of course
            accessMaskBits = DomainAccess.getPhysicalAccessMasksForPolicy(ctx,
                    GROUP_PROXY_POLICY, logicalAccess);

            System.out.println("accessMaskBits: " + accessMaskBits);

            DomainAccess.createObjectOwnership(ctx, sBusId, null, user
                    + "_PRJ", accessMaskBits, OWNERSHIP_COMMENTS, true);

        } catch (Exception e) {
            // Any failure in the lookup or in the write ends up here; duplicateUserGroup turns a
            // false result into ERR_DUP_ADDACCESS.
            ret = false;
        }

        return ret;
    }

    /**
     * Deletes the "<user>_PRJ" ownership entry with the same project suffix and comment that
     * updateAccess writes; failures give false instead of an exception.
     */
    public static boolean removeAccess(Context ctx, String sBusId,
            String user) {
        boolean ret = true;


        try {
            DomainAccess.deleteObjectOwnership(ctx, sBusId, null,
                    user + "_PRJ", OWNERSHIP_COMMENTS, false);
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Fills accessMap for the logical accesses Owner and Manager; it must be called before
     * getUserGroupsWhereOwnerorManager, which reads the map through
     * getAccessMaskFromGroupResponsibility.
     */
    public static void setAccessMap(Context ctx) throws Exception {

        ArrayList<String> accessList;
        String accessMaskBits;

        GROUP_PROXY_POLICY = PropertyUtil.getSchemaProperty( ctx, "policy_GroupProxy" );

        System.out.println("INSIDE SETACCESSMAP");

        // OWNER
        accessMaskBits = DomainAccess.getPhysicalAccessMasksForPolicy(ctx,
                GROUP_PROXY_POLICY, "Owner");

        // A mask string such as "read,show" becomes the list [read, show], in the same form that
        // getUserGroupsWhereOwnerorManager builds from ownership data.
        accessList = new ArrayList<String>(Arrays.asList(accessMaskBits
                .split(",")));
        accessMap.put("owner", accessList);

        // MANAGER
        accessMaskBits = DomainAccess.getPhysicalAccessMasksForPolicy(ctx,
                GROUP_PROXY_POLICY, "Manager");

        accessList = new ArrayList<String>(Arrays.asList(accessMaskBits
                .split(",")));
        accessMap.put("manager", accessList);
    }

    /**
     * Reads the ownership entries of one object and returns a map for each "_PRJ" entry with the
     * user name, person physical id, full name and logical access name; any failure gives an empty
     * list.
     */
    @SuppressWarnings("unchecked")
    public static MapList getAccessSummaryList(Context ctx, String sBusId) {

        HashMap<String, String> map;
        MapList list;

        StringList usernames;
        StringList accessMasks;
        StringList comments;

        StringList result;

        int halfLen;
        int nameLen;

        try {

            // With dump, the output lists every ownership project, then every access mask, then
            // every comment, all joined by "|", rather than interleaving them per entry.
            String owner_ProjectsCMD = MqlUtil
                    .mqlCommand(
                            ctx,
                            "print bus $1 select $2 $3 $4 dump $5",
                            new String[] { sBusId, "ownership.project",
                                    "ownership.access",
                                    "ownership.comment", cFieldSep });

            result = FrameworkUtil.splitString(owner_ProjectsCMD,
                    String.valueOf(cFieldSep));

            // The three selects return the same number of values, so a third of the tokens belongs
            // to each; for [u1_PRJ, u2_PRJ, maskA, maskB, c1, c2], halfLen is 2, so usernames gets
            // the first two, masks the next two, comments the last two.
            halfLen = result.size() / 3;

            // First half are the USERNAME_PROJECT
            usernames = new StringList(halfLen);
            // Second half are the ACCESS MASKS
            accessMasks = new StringList(halfLen);
            // Third half are the COMMENTS
            comments = new StringList(halfLen);

            // Index i in usernames and in accessMasks then refers to the same ownership entry,
            // which the loop below relies on.
            usernames.addAll(result.subList(0, halfLen));

            accessMasks.addAll(result.subList(halfLen, halfLen * 2));

            comments.addAll(result.subList(halfLen * 2, halfLen * 3));

            // Refreshed before the mask-to-name conversion below, which depends on the current
            // policy.
            GROUP_PROXY_POLICY = PropertyUtil.getSchemaProperty(ctx, "policy_GroupProxy");

            // build the array list with the proper values
            // DUMP order matches as long as they are coming all together

            nameLen = usernames.size();

            list = new MapList(nameLen);

            for (int i = 0; i < nameLen; i++) {

                String username = usernames.get(i);

                String accessMaskBits = accessMasks.get(i);

                map = new HashMap<String, String>(4);
                // Entries whose project does not end in "_PRJ" are skipped, so the result can be
                // shorter than nameLen.
                if (username.endsWith("_PRJ")) {

                    int uLen;
                    String prjUser;
                    String userId;
                    String fullName;
                    String accessName;

                    // Cutting at the last underscore keeps underscores inside the user name:
                    // "first_last_PRJ" yields "first_last".
                    uLen = username.lastIndexOf("_");
                    prjUser = username.substring(0, uLen);
                    map.put(KEY_USER_NAME, prjUser);

                    // The person's physical id, not the object id, is stored under the SELECT_ID
                    // key.
                    userId = PersonUtil.getPersonObjectPhysicalID(ctx, prjUser);
                    map.put(DomainConstants.SELECT_ID, userId);
                    fullName = PersonUtil.getFullName(ctx, prjUser);

                    // how to get the accessName from the ownership
                    accessName = DomainAccess.getLogicalName(ctx,
                            GROUP_PROXY_POLICY, accessMaskBits,
                            new matrix.util.List());

                    // This policy-based lookup gives the logical access name stored in the map;
                    // duplicateUserGroup later passes that name back into updateAccess.
                    accessName = DomainAccess.getLogicalNameForPolicy(ctx,
                            GROUP_PROXY_POLICY, accessMaskBits);

                    map.put(KEY_ACCESS_NAME, accessName);

                    map.put(KEY_PERSON_FULL_NAME, fullName);

                    list.add(map);
                } // if user has a _PRJ appended to it
            }

        } // try block
        catch (Exception e) {
            // Any exception, including a failing person lookup for a single entry, discards the
            // partial list and returns an empty one.
            list = new MapList();
        }

        return list;
    }

    /**
     * Finds every Group object governed by the group-proxy policy, whatever its name or revision,
     * with title, ids, description, owner, URI and member selects.
     */
    @SuppressWarnings("unchecked")
    public static BusinessObjectWithSelectList getAllUserGroupsList(Context context) throws MatrixException {


        // The policy name is quoted inside the where expression.
        String constraint = "policy=='"
                        + DomainConstants.POLICY_GROUP_PROXY + "'";

        Query grpQuery = new Query();
        grpQuery.setBusinessObjectType(DomainConstants.TYPE_GROUP);
        grpQuery.setBusinessObjectName(DomainConstants.QUERY_WILDCARD);
        grpQuery.setBusinessObjectRevision(DomainConstants.QUERY_WILDCARD);
        grpQuery.setWhereExpression(constraint);

        StringList objSelects = new StringList();

        objSelects.addElement("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
        objSelects.addElement(DomainConstants.SELECT_ID);
        objSelects.addElement(DomainConstants.SELECT_NAME);
        objSelects.addElement("physicalid");
        objSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
        objSelects.addElement(DomainConstants.SELECT_OWNER);
        objSelects.addElement("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]");
        // Member ids and names are multi-valued selects over the Group Member relationship, one
        // value per connected object.
        objSelects.addElement("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id");
        objSelects.addElement("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name");

        BusinessObjectWithSelectList grpList = grpQuery.select(context, objSelects);

        return grpList;
    }

    /**
     * Looks up one group by physical id, or by Group URI when the id contains "uuid:", with the
     * same selects as getAllUserGroupsList.
     */
    public static BusinessObjectWithSelectList getUserGroupDetails(Context context, String groupId) throws MatrixException {
        // The id is spliced into a quoted where expression, so ids holding a single quote or
        // backslash are rejected before the query is built.
        if (groupId != null && (groupId.indexOf('\'') >= 0 || groupId.indexOf('\\') >= 0)) {
            throw new MatrixException("Invalid group id");
        }
        String constraint = "physicalid=='"
                + groupId + "'";
        // A URI id such as "uuid:abc" is wrapped as "<uuid:abc>", the angle-bracket form that
        // generateGroupURI produces.
        if (UIUtil.isNotNullAndNotEmpty(groupId) && groupId.contains("uuid:")) {
            constraint = "attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]=='"
                    + "<" + groupId + ">'";
        }
        Query grpQuery = new Query();
        grpQuery.setBusinessObjectType(DomainConstants.TYPE_GROUP);
        grpQuery.setBusinessObjectName(DomainConstants.QUERY_WILDCARD);
        grpQuery.setBusinessObjectRevision(DomainConstants.QUERY_WILDCARD);
        grpQuery.setWhereExpression(constraint);

        StringList objSelects = new StringList();

        objSelects.addElement("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
        objSelects.addElement(DomainConstants.SELECT_ID);
        objSelects.addElement(DomainConstants.SELECT_NAME);
        objSelects.addElement("physicalid");
        objSelects.addElement(DomainConstants.SELECT_DESCRIPTION);
        objSelects.addElement(DomainConstants.SELECT_OWNER);
        objSelects.addElement("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]");
        objSelects.addElement("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id");
        objSelects.addElement("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name");

        BusinessObjectWithSelectList grpList = grpQuery.select(context, objSelects);

        return grpList;
    }

    /**
     * Expands Group Member relationships outward from the group to Person objects and returns
     * name, id, physical id and full name for each related person.
     */
    public static MapList getUserGroupMembersList(Context context, String groupId) throws MatrixException {


        SelectList objSelects = new SelectList();
        objSelects.add(DomainConstants.SELECT_NAME);
        objSelects.add(DomainConstants.SELECT_ID);
        objSelects.add("physicalid");
        objSelects.add("fullname");

        Pattern typePattern = new Pattern(DomainConstants.TYPE_PERSON);

        MapList usrMapList = DomainObject.newInstance(context, groupId).
                getRelatedObjects(context, DomainConstants.RELATIONSHIP_GROUPMEMBER,
                        typePattern.getPattern(), objSelects, null,
                        false, true, (short) 0, "", "", 0);


        return usrMapList;
    }

    /**
     * Parses a JSON array of {op, field, value} objects into a map: "add" and "remove" on field
     * "members" gather values into lists under the op name, and "replace" on "title" or
     * "description" stores the value under the field name. For
     * [{"op":"add","field":"members","value":"p1"}, {"op":"add","field":"members","value":"p1"},
     * {"op":"replace","field":"title","value":"T"}] the result is {add=[p1], title=T}. Any other
     * op or field throws, so one bad entry rejects the whole request.
     */
    static HashMap<String, Object> processUpdateInformation(String jsonObjString) throws Exception {

        JsonReader jsonReader = null;

        //Create a map to hold the parsed output
        @SuppressWarnings("rawtypes")
        HashMap<String, Object> grpOpsMap = new HashMap();

        try {
            //Parse the Json string as an array of operations
            jsonReader = Json.createReader(new StringReader(jsonObjString));
            JsonArray jsonArray = jsonReader.readArray();

            for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {

                //Extract the Json Elements and validate them.
                JsonObject jObject = jsonArray.getJsonObject(i);
                // A missing op becomes the empty string, which matches no case and reaches the
                // default branch that throws.
                String op = (jObject.getJsonString("op") != null) ? jObject.getJsonString("op").getString() : _EMPTY_;
                Object fieldObj =  null;
                String field = null;
                switch (op) {
                    case _OP_ADD_:
                        fieldObj = jObject.getJsonString(_KEY_FIELD_) != null ? jObject.getJsonString(_KEY_FIELD_).getString() : null;
                        field = (String) fieldObj;
                        if (field.equals(_GROUP_MEMBERS_)) {
                            Object list = grpOpsMap.get(_OP_ADD_);

                            if (list != null) {
                                ((ArrayList) list).add(jObject.getString(_KEY_VALUE_));
                            } else if (list == null) {
                                ArrayList<String> listofValues = new ArrayList<String>();
                                listofValues.add(jObject.getString(_KEY_VALUE_));
                                grpOpsMap.put(_OP_ADD_, listofValues);
                            }
                        } else {
                            throw new Exception("For Operation : " + jObject.getString(_KEY_OP_) + "\\n" + "Invalid Field " + field);
                        }
                        break;

                    case _OP_REMOVE_:
                        // getString throws when the key is missing or its value is not a JSON
                        // string, so such entries fail the whole parse.
                        field = jObject.getString(_KEY_FIELD_);
                        if (field.equals(_GROUP_MEMBERS_)) {
                            Object list = grpOpsMap.get(_OP_REMOVE_);
                            if (list != null) {
                                ((ArrayList) list).add(jObject.getString(_KEY_VALUE_));
                            } else if (list == null) {
                                ArrayList<String> listofValues = new ArrayList<String>();
                                listofValues.add(jObject.getString(_KEY_VALUE_));
                                grpOpsMap.put(_OP_REMOVE_, listofValues);
                            }
                        } else {
                            throw new Exception("For Operation :  : " + jObject.getString(_KEY_OP_) + "\\n" + "Invalid Field " + field);
                        }
                        break;

                    case _OP_REPLACE_:
                        field = jObject.getString(_KEY_FIELD_);
                        if (field.equals(_GROUP_TITLE_) || field.equals(_GROUP_DESCRIPTION_)) {
                            String value = jObject.getString(_KEY_VALUE_);
                            // The title must contain non-blank text; a description may be empty.
                            if (field.equals(_GROUP_TITLE_) && (value == null || value.trim().isEmpty())) {
                                throw new Exception("For Operation : " + jObject.getString(_KEY_OP_) + "\\n for Field title Invalid Value " + value);
                            }
                            // A later replace of the same field overwrites an earlier one, so the
                            // last value in the array wins.
                            grpOpsMap.put(field, value);
                        } else {
                            throw new Exception("For Operation : " + jObject.getString(_KEY_OP_) + "\\n" + "Invalid Field " + field);
                        }
                        break;
                    default:
                        throw new Exception("Inalid " + op);
                    }
            }

            //Remove duplicates from the arrayList. ( if any )
            if (grpOpsMap.containsKey(_OP_ADD_)) {
                grpOpsMap.put(_OP_ADD_, removeDups((ArrayList<String>) grpOpsMap.get(_OP_ADD_)));
            } if( grpOpsMap.containsKey(_OP_REMOVE_)) {
                grpOpsMap.put(_OP_REMOVE_, removeDups((ArrayList<String>)grpOpsMap.get(_OP_REMOVE_)));
            }

        } catch (Exception e) {
            // The exception is passed on unchanged; the finally block still closes the reader.
            throw e;
        } finally {
            if (jsonReader != null) {
                jsonReader.close();
            }
        }
        return grpOpsMap;
    }

    /**
     * Feeding the list into a LinkedHashSet keeps the first occurrence of each value in its
     * original order: [a, b, a] becomes [a, b].
     */
    private static ArrayList<String> removeDups(ArrayList<String> objList) throws Exception {
        //Remove duplicates, keeping the original order.
        ArrayList<String> toProcess = new ArrayList<String>();
        try {
            //Put the values received from the UI in a LinkedHashSet, to remove Duplicates.
            LinkedHashSet<String> lhs = new LinkedHashSet<String>(objList);

            //Now get the values from the set, and collect each one of them.
            for (Iterator<String> iterator = lhs.iterator(); iterator.hasNext();) {
                String value = (String) iterator.next();
                toProcess.add(value);

            }
        }
        catch (Exception e) {
            throw e;
        }
        return toProcess;
    }

    /**
     * Turns each group from getAllUserGroupsList into a map with title, URI, description, owner,
     * physical id, id, name, owner full name, a myGroup flag and member name and id lists.
     */
    @SuppressWarnings("unchecked")
    public static MapList getAllUserGroups(Context context) throws MatrixException {

        MapList w3gGroupList = new MapList();
        Map<String, Object> map;

        String attrTitle;
        String grpId;
        String grpName;
        String grpDesc;
        String grpOwner;
        String grpPhysicalId;
        String grpURID;
        String myGroup;

        StringList grpMemberNameList;
        StringList grpMemberIdList;

        // Multi-valued select data joins its values with the character of code point 7, so
        // splitting on it gives one entry per member.
        char[] groupSeparatorArray = Character.toChars(7);
        String groupSeperator = new String(groupSeparatorArray);

        BusinessObjectWithSelectList groupList = getAllUserGroupsList(context);

        for (int i = 0; i < groupList.size(); i++) {

            BusinessObjectWithSelect groupSelect = (BusinessObjectWithSelect) groupList.get(i);
            grpMemberNameList = new StringList();

            if (UIUtil.isNotNullAndNotEmpty(groupSelect.getSelectData("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name"))) {

                // Trimmed and split, so data holding two names gives a two-entry list; with no
                // members the empty StringList set above is kept.
                grpMemberNameList = StringList.asList(groupSelect.getSelectData("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name").trim().split(groupSeperator));
            }

            grpMemberIdList = new StringList();

            map = new HashMap<String, Object>();

            attrTitle = groupSelect.getSelectData("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
            grpDesc = groupSelect.getSelectData(DomainObject.SELECT_DESCRIPTION);

             grpOwner = groupSelect.getSelectData(DomainObject.SELECT_OWNER);
             grpPhysicalId = groupSelect.getSelectData("physicalid");
             grpURID = groupSelect.getSelectData("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]");
             grpId = groupSelect.getSelectData(DomainConstants.SELECT_ID);
             grpName = groupSelect.getSelectData(DomainConstants.SELECT_NAME);

            //My Group means the logged-in user is the owner
            myGroup = context.getUser().equals(groupSelect.getSelectData(DomainObject.SELECT_OWNER)) ? "Yes" : "No";

            map.put("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]", attrTitle);
            map.put("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]", grpURID);
            map.put(DomainConstants.SELECT_DESCRIPTION, grpDesc);
            map.put(DomainConstants.SELECT_OWNER, grpOwner);
            map.put("physicalid", grpPhysicalId);
            map.put(_GROUP_MYGROUP_, myGroup);
            map.put(DomainObject.SELECT_ID, grpId);
            map.put(DomainObject.SELECT_NAME, grpName);
            // One full-name lookup per group, using the owner name read from the select data.
            map.put(_GROUP_OWNERFULLNAME_, PersonUtil.getFullName(context,groupSelect.getSelectData(DomainObject.SELECT_OWNER)));
            map.put("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name", grpMemberNameList);

            // The id list is stored in both branches, so callers find a StringList under this key
            // even for a group with no members.
            if (UIUtil.isNotNullAndNotEmpty(groupSelect.getSelectData("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id"))) {

                grpMemberIdList = StringList.asList(groupSelect.getSelectData("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id").trim().split(groupSeperator));
                map.put("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id", grpMemberIdList);
            } else{
                map.put("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id", new StringList());
            }
            w3gGroupList.add(map);
        }
        return w3gGroupList;
    }


    public static void addGroupMembers(Context context, String groupId, StringList memberList) throws Exception {

        // The null argument fills the opsMap parameter of assignMembers.
        assignMembers(context, groupId, memberList, null);
    }

    /**
     * Connects the group to each object id in memberList with a Group Member relationship in one
     * connect call; an empty list skips the call.
     */
    public static void assignMembers(Context context, String groupId, StringList memberList, Map opsMap ) throws Exception {
        String pRelationship = DomainConstants.RELATIONSHIP_GROUPMEMBER;
        try {
            DomainObject domainObject = DomainObject.newInstance(context, groupId);


            String personsIDs[];
            int noOfPersons = memberList.size();
            String memberId;
            if (noOfPersons > 0) {
                personsIDs = new String[noOfPersons];
                // The StringList is copied into the String array that DomainRelationship.connect
                // takes.
                for (int fromCounter = 0; fromCounter < noOfPersons; fromCounter++) {
                    memberId = (String) memberList.get(fromCounter);
                    personsIDs[fromCounter] = memberId;
                }
                DomainRelationship.connect(context, domainObject, pRelationship, true, personsIDs);
            }

        } catch (Exception ex) {
            // The trace is printed, then replaced by a generic exception without the original
            // cause attached.
            ex.printStackTrace();
            Exception exp = new Exception("Failure in assigning Persons as Group Member");
            throw exp;
        }

    }

    /**
     * Disconnects the given person ids from the group. Ids that are not current members are
     * ignored. Errors are printed and rethrown unchecked.
     */
    public static void removeGroupMembers(Context context, String groupId, StringList memberList) {

        try {
            DomainObject dobj = DomainObject.newInstance( context, groupId );
            StringList objSelect = new StringList(DomainObject.SELECT_ID);
            objSelect.add( DomainObject.SELECT_NAME );
            StringList relSelects = new StringList("id[connection]");
            StringList removeList = new StringList();

            // Fetches the group's direct members (one level) with the id of each connecting
            // relationship, so the relationships can be disconnected by id.
            MapList personList = dobj.getRelatedObjects( context, DomainConstants.RELATIONSHIP_GROUPMEMBER,
            		DomainConstants.TYPE_PERSON, objSelect, relSelects, false, true , (short) 1, "", "",
                    0 );
            for( Iterator itr = personList.iterator(); itr.hasNext(); ){
                Map<String, String> person = (Map<String, String>) itr.next();
                String connId = person.get("id[connection]");

                // Matching is by object id, so memberList must hold object ids, not physical ids
                // or names.
                if(memberList.contains(person.get( DomainObject.SELECT_ID)) )
                    removeList.add(connId);

            }

            if(removeList.size()>0){
                String[] ids = new String[removeList.size()];
                for (int fromCounter = 0; fromCounter< ids.length; fromCounter++){
                    ids[fromCounter] = (String) removeList.get(fromCounter);
                }
                // All matched relationships are disconnected in a single call; nothing is called
                // when none matched.
                DomainRelationship.disconnect(context, ids);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // The original exception is kept as the cause of the unchecked one.
            throw new RuntimeException("Failure in removing Persons as Group Member", e);
        }

    }

    /**
     * generateGroupURI.
     *
     * @return String of a Unique Identifier
     */
    public static String generateGroupURI(){

        String sNewGroupUri = _EMPTY_;
        // The template gives "<uuid:" + the random UUID + ">", the form getUserGroupDetails
        // matches for ids containing "uuid:"; the fixed English locale keeps the lower-casing
        // independent of the server locale.
        sNewGroupUri = _GROUP_URI_TEMPLATE.replace("%1", UUID.randomUUID().toString().toLowerCase(Locale.ENGLISH));
        return sNewGroupUri;
    }

    /**
     * Returns groups whose owner equals loggedInUser, with the shared filter selects and member
     * data split into lists.
     */
    public static MapList getUserGroupsWhereMainOwner(Context context, String loggedInUser ) throws FrameworkException {

        StringList groupSelects = new StringList();
        groupSelects.addAll(filterSelectsArray);
        // The user name is placed in the where clause without quotes.
        String whereClause = "owner" + "==" + loggedInUser;

        MapList groupList = new MapList();

        groupList = DomainObject.findObjects(context,
                _GROUP_TYPEPATTERN_, DomainConstants.QUERY_WILDCARD, whereClause,
                (groupSelects));

        // parseMemberDetails changes the maps in place, so the list returned below already carries
        // split member lists.
        parseMemberDetails(groupList);
        return groupList;
    }

    /**
     * Starts from the Person object named by loggedInUser with revision "-" and follows Group
     * Member relationships back to the groups that point to it, one level deep.
     */
    public static MapList getUserGroupsWhereMember(Context context, String loggedInUser ) throws FrameworkException {

        DomainObject busObj = DomainObject.newInstance(context,
                new BusinessObject(DomainConstants.TYPE_PERSON, loggedInUser, "-"));
        StringList groupSelects = new StringList();
        groupSelects.addAll(filterSelectsArray);
        MapList groupList = new MapList();


        groupList = busObj.getRelatedObjects(context, _GROUP_MEMBER_RELPATTERN_,
                _GROUP_TYPEPATTERN_, groupSelects, new StringList(),
                true, false, (short) 1, "", "",
                0);

        parseMemberDetails(groupList);

        return groupList;
    }
    
    /**
     * Lower-cases the key so "Owner" finds "owner"; returns null when accessMap holds no entry for
     * it, for example before setAccessMap has run.
     */
    public static ArrayList<String> getAccessMaskFromGroupResponsibility( String groupAccess ){
    	return accessMap.get( groupAccess.toLowerCase() );
    }

    /**
     * Keeps the groups on which the user's "<user>_PRJ" ownership entry carries exactly the mask
     * set that accessMap holds for groupAccess.
     */
    public static MapList getUserGroupsWhereOwnerorManager(Context context, String loggedInUser, String groupAccess) throws FrameworkException {
        MapList groupList = new MapList();
        MapList finalGroupList = new MapList();
        String project = loggedInUser + "_PRJ" ;
        System.out.println("ownerName: " + project);
        System.out.println("");
        StringList groupSelects = new StringList();
        groupSelects.addAll(filterSelectsArray);

        groupSelects.add(_RESPONSIBILITY_GROUP_OWNER);

        groupSelects.add(_RESPONSIBILITY_GROUP_ACCESS);

        // Every group is fetched and filtered in memory, with the ownership project and access
        // selects added to the shared filter selects.
        groupList = DomainObject.findObjects(context, _GROUP_TYPEPATTERN_, DomainConstants.QUERY_WILDCARD, "",(groupSelects));

        try{
            for (Object groupListObj : groupList) {
                Map mapGroup = (Map) groupListObj;
                ArrayList<String> arrList = new ArrayList<String>(mapGroup.keySet());
                String key;
                String value;
                for(int i=0; i<arrList.size(); i++){
                    key=arrList.get(i);
                    // The code expects each ownership project key to have an access key with the
                    // same prefix, found by replacing the text from "project" onward with
                    // "access".
                    if(key.indexOf("ownership")!=-1){
                        value=(String) mapGroup.get(key);
                        if(UIUtil.isNotNullAndNotEmpty(value) && project.equals(value)){

                            String access = (String)mapGroup.get(key.substring(0, key.lastIndexOf("project")) + "access");

                            // Splitting the stored mask string allows a set comparison with the
                            // responsibility's mask list.
                            ArrayList<String> accessMaskList = new ArrayList<String>(Arrays.asList(access.split(",")));

                            ArrayList<String> accessMaskFromGroupResponsibility = getAccessMaskFromGroupResponsibility( groupAccess );

                            // Both lists must hold the same masks in the same count: with owner
                            // masks [read, modify, delete], an entry "delete,read,modify" matches,
                            // while "read,modify" fails the size check.
                            if( "owner".equalsIgnoreCase( groupAccess ) && accessMaskFromGroupResponsibility.containsAll( accessMaskList ) && ( accessMaskFromGroupResponsibility.size() == accessMaskList.size() )) {
                                finalGroupList.add(groupListObj);
                                // Leaving the key loop after the first match adds a group at most
                                // once.
                                break;
                            }else if( "manager".equalsIgnoreCase( groupAccess ) && accessMaskFromGroupResponsibility.containsAll( accessMaskList ) && ( accessMaskFromGroupResponsibility.size() == accessMaskList.size() ) ) {
                                finalGroupList.add(groupListObj);
                                break;
                            }
                        }
                    }

                }
            }
        } catch (Exception ex){
            // Any exception, such as a null mask list when accessMap was not filled, discards
            // partial results and yields an empty list.
            finalGroupList = new MapList();
            ex.printStackTrace();
        }

        parseMemberDetails(finalGroupList);

        return finalGroupList;

    }

    /**
     * Filtered user groups based on their relation with the user.
     *
     * @param context
     *            the user context
     * @param filterName
     *            member, owner, manager, owned, or anything else for all groups
     * @return MapList of the group details
     *
     * @throws MatrixException
     */

    public static MapList applyFilter(Context context, String filterName) throws MatrixException {

        MapList applyfilterList = new MapList();
        String loggedInUser = context.getUser();

        // All comparisons ignore case, and a null filterName matches none of them, so it falls
        // through to all groups.
        if (("member").equalsIgnoreCase(filterName)) {

            applyfilterList = getUserGroupsWhereMember(context, loggedInUser);

        } else if (( "owner".equalsIgnoreCase(filterName) ) || ( "manager".equalsIgnoreCase(filterName) ) ) {

            applyfilterList = getUserGroupsWhereOwnerorManager(context, loggedInUser, filterName);

        } else if (("owned").equalsIgnoreCase(filterName)) {

            applyfilterList = getUserGroupsWhereMainOwner(context, loggedInUser);

        } else {

            applyfilterList = getAllUserGroups(context);
        }

        return applyfilterList;
    }

    /**
     * Replaces member name and id values that arrived as one String with lists split on the
     * character of code point 7; values already held as lists are left alone, and the same list
     * object is returned.
     */
    public static MapList parseMemberDetails(MapList groupList) {
        char[] separatorArray = Character.toChars(7);
        String separator = new String(separatorArray);

        for (Iterator grpDetailIterator = groupList.iterator(); grpDetailIterator.hasNext();) {
            Map groupDetailMap = (Map) grpDetailIterator.next();
            if((groupDetailMap.get("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name") instanceof String)){
                // A single member without separators becomes a one-entry list, and an empty string
                // becomes a list with one empty entry.
                groupDetailMap.put("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name", new StringList(((String)(groupDetailMap.get("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name"))).trim().split(separator)));
            }
            if((groupDetailMap.get("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id") instanceof String)){
                groupDetailMap.put("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id", new StringList(((String)(groupDetailMap.get("from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id"))).trim().split(separator)));
            }

        }
        return groupList;
    }

    /**
     * Loads the group-proxy class by name and calls its static getGroup(Context, String), hence
     * the null target; any failure is printed and null is returned, so callers must check for
     * null.
     */
    public static BusinessObject getGroupBOFromURI(Context ctx, String sGrpURI){

        BusinessObject grpBO = null;

        Class<?> groupProxyClass;
        Method getGroupMethod;
        try
        {
            groupProxyClass = Class.forName( "com.calnera.vplm.posbusinessmodel.GroupProxy" );
            getGroupMethod = groupProxyClass.getMethod( "getGroup",Context.class, String.class );

            grpBO = (BusinessObject) getGroupMethod.invoke( null, ctx, sGrpURI);
        }
        catch (NoSuchMethodException | SecurityException | ClassNotFoundException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return grpBO;
    }

    /**
     * Duplicates a user group together with its members and accesses.
     *
     * @param context
     *            the user context
     * @param requestBody
     *            JSON description of the group to duplicate
     * @return id of the new group
     */
    @SuppressWarnings("unchecked")
    public static String duplicateUserGroup(Context context, String requestBody) throws FrameworkException, Exception{

        BusinessObject newGroupBO = null;
        DomainObject duplicateDomObject = null;
        String newGroupId ;

        // The body must be a JSON object; getString below throws if any of the read keys is
        // missing or not a string.
        JsonReader jReader = Json.createReader( new StringReader( requestBody ) );
        JsonObject userPrefJsonObj = jReader.readObject();
        jReader.close();

        // Get the JSON
        String uri = userPrefJsonObj.getString(_GROUP_URI_);
        // Despite its name, title holds a freshly generated group URI; it becomes the new Group
        // URI attribute and the second creation argument.
        String title = UserGroup.generateGroupURI();
        String duplicatedTitle = userPrefJsonObj.getString(_GROUP_DUPLICATETITLE_);
        String description = userPrefJsonObj.getString(_GROUP_DESCRIPTION_);
        String id = userPrefJsonObj.getString(_GROUP_PID_);
        String memberListIds = _EMPTY_;

        // The "members" value is compared by its JSON text, so a number 0 skips reading
        // memberList, while a string "0" prints as "\"0\"" and memberList is still read.
        if (!"0".equals(((JsonValue) userPrefJsonObj.get(_GROUP_MEMBERS_)).toString())) {
            memberListIds = userPrefJsonObj.getString(_GROUP_MEMBERLIST_);
        }

        //Attributes of the new Group Proxy object.
        Map<String, String> attributeMap = new HashMap<>();
        attributeMap.put(_GROUP_ATTR_TITLE,duplicatedTitle);
        attributeMap.put(_GROUP_ATTR_URI, title);


        // The order must match the reflected create(Context, String, String, String, Map)
        // signature: context, generated URI, policy, vault name and attributes.
        Object[] methodArgs = new Object[] { context, title, DomainConstants.POLICY_GROUP_PROXY, context.getVault().toString(), attributeMap };
        String errorFu = _EMPTY_;
        try{
        newGroupBO = UserGroup.createUserGroup (context, methodArgs, description );
        }catch (Exception e){                                 //Catch Duplicate Group Exception.
            // Any creation failure is reported as ERR_DUPLICATION, and the original cause is
            // dropped.
            errorFu ="ERR_DUPLICATION";
            throw new Exception( errorFu);
        }

        duplicateDomObject = new DomainObject( newGroupBO );
        // The object id of the new group is used for the member connects and the access grants
        // below.
        newGroupId= duplicateDomObject.getInfo( context, DomainConstants.SELECT_ID );

        if ( UIUtil.isNotNullAndNotEmpty(memberListIds) ) {
            // The pipe is quoted because split takes a regular expression; "p1|p2" gives two
            // person names, each then resolved to an object id.
            String[] memberIDList = memberListIds.split( java.util.regex.Pattern.quote ("|"));
            StringList memberList = new StringList();
            try{

                for ( int i =0; i< memberIDList.length;i++) {
                    memberList.add(PersonUtil.getPersonObjectID( context, memberIDList[i] ));
                }
                UserGroup.addGroupMembers(context, newGroupId, memberList);
            }catch(Exception e){                                  //Catch add members Exception.
                // If a name lookup or the connect fails, the new group remains without members and
                // this code is thrown.
                errorFu ="ERR_DUP_ADDMEMBERS";
                throw new Exception(errorFu);
            }
        }

        String sUser;
        String accessMask;

        // The source group's ownership entries, read through its "pid", are replayed onto the new
        // group by user name and logical access; a failed read returns an empty list, so no access
        // is copied.
        MapList accessSummaryList = UserGroup.getAccessSummaryList( context, id );

        for (Iterator itr = accessSummaryList.iterator(); itr.hasNext();) {
            Map accessSummaryListMap = (Map) itr.next();
            System.out.println( accessSummaryListMap );

            sUser = (String)accessSummaryListMap.get("username");
            accessMask = (String)accessSummaryListMap.get("accessName");
            // The first failed grant stops the loop, leaving the group already created with its
            // members.
            if ( ! UserGroup.updateAccess( context, newGroupId, sUser, accessMask )){

                errorFu ="ERR_DUP_ADDACCESS";        //Catch add access Exception.
                throw new Exception( errorFu );
            }
        }
        return newGroupId;
    }

    /**
     * Creates a group-proxy object by reflection: a no-argument instance gets create called with
     * methodArgs, then setGroupDescription when a description is given, and the instance itself is
     * returned as the BusinessObject.
     */
    public static BusinessObject createUserGroup( Context context, Object[] methodArgs, String description ) throws FrameworkException, Exception{

        BusinessObject groupBusObj = null;
        Class<?> groupProxyClass;
        Method createGroupMethod;
        Method setDescriptionMethod;
        try
        {
            groupProxyClass = Class.forName( "com.calnera.vplm.posbusinessmodel.GroupProxy" );
            createGroupMethod = groupProxyClass.getMethod( "create", Context.class, String.class, String.class, String.class, Map.class);

            Object groupProxyObj = groupProxyClass.newInstance();
            // methodArgs is passed as the whole varargs array, so it must hold exactly five values
            // matching the reflected parameter types.
            createGroupMethod.invoke( groupProxyObj, methodArgs );

            if( UIUtil.isNotNullAndNotEmpty(description)){
                setDescriptionMethod = groupProxyClass.getMethod( "setGroupDescription",Context.class, String.class );
                setDescriptionMethod.invoke( groupProxyObj, context, description);
            }

            // The cast requires the loaded class to be a BusinessObject subtype.
            groupBusObj = (BusinessObject)groupProxyObj;
        } catch (Exception e)
        {
            //Creation failures are passed on to the caller.
            throw e;
        }
        return groupBusObj;
    }


    /**
     * Session attribute name under which getCSRFToken stores and reads the token.
     */
    public static final String SESSION_CSRF_TOKEN_ATTRIBUTE = "ENO_CSRF_TOKEN";

    //Constants used for OPERATIONS ( replace members in group ) these should match the case value for respective ops.
    public static final String _KEY_OP_ = "op";
    public static final String _OP_REPLACE_ = "replace";
    public static final String _OP_REMOVE_ = "remove";
    public static final String _OP_ADD_ = "add";
    public static final String _KEY_FIELD_ = "field";
    public static final String _KEY_VALUE_ = "value";
    public static final String _EMPTY_ = "";
    public static final String _GROUP_URI_ = "uri";
    public static final String _GROUP_TITLE_ = "title";
    public static final String _GROUP_DESCRIPTION_ = "description";
    public static final String _GROUP_MEMBERS_ = "members";
    public static final String _GROUP_MEMBER_NAME_ = "name";
    public static final String _GROUPS_ = "groups";
    public static final String _GROUP_MEMBERLIST_ = "memberList";
    public static final String _GROUP_ATTR_TITLE = "Title";
    public static final String _GROUP_ATTR_URI = "Group URI";

    public static final String _GROUP_PID_ = "pid";
    public static final String _GROUP_NAME_ = "name";
    public static final String _GROUP_OWNER_ = "owner";
    public static final String _GROUP_MYGROUP_ = "myGroup";
    public static final String _GROUP_DUPLICATETITLE_ = "duplicateTitle";
    public static final String _GROUP_OWNERFULLNAME_ = "ownerFullName";

    public static final String _ATTRIBUTE_TITLE_ = "attribute[Title]";
    public static final String _SELECT_ATTRIBUTE_TITLE_ = "attribute[Title]";

    public static final String SELECT_MEMBER = "relationship[Group Member].to.name";

    /**
     * "%1" is replaced by the UUID in generateGroupURI.
     */
    public static final String _GROUP_URI_TEMPLATE = "<uuid:%1>";
    public static final String _ATTRIBUTE_GROUP_URI_ = "attribute[Group URI].value";

    /**
     * Select expressions added by getUserGroupsWhereOwnerorManager, the same selects that
     * getAccessSummaryList prints.
     */
    public static final String _RESPONSIBILITY_GROUP_OWNER = "ownership.project";
    public static final String _RESPONSIBILITY_GROUP_ACCESS = "ownership.access";

    public static final String _GROUP_REVISION_ = "-";
    public static final String _QUERY_NO_REVISION_ = "-";
    /**
     * Type pattern for findObjects and for the member expansion from a person.
     */
    public static final String _GROUP_TYPEPATTERN_ = "Group";

    public static final String _GROUP_MEMBER_RELPATTERN_ = "Group Member";

    /**
     * Shared selects for the owner, member and owner-or-manager filters, the same list
     * getAllUserGroupsList uses; the two member selects are multi-valued, which is why results go
     * through parseMemberDetails.
     */
    public static final String[] filterSelectsArray = { "physicalid",
        "attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]",
        "attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]",
        DomainConstants.SELECT_DESCRIPTION,
        DomainConstants.SELECT_OWNER,
        DomainConstants.SELECT_ID,
        DomainConstants.SELECT_NAME,
        "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.id",
        "from[" + DomainConstants.RELATIONSHIP_GROUPMEMBER + "].to.name"
       };

}
