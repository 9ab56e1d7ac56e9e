/*
 * Static helpers for user-group business objects. The request helpers pick a response language
 * from Accept-Language, keep one CSRF token per HTTP session and turn off response caching.
 * Ownership helpers grant, remove and summarise a person's access on a group object, keyed on the
 * person id plus "_PRJ". Other helpers query group objects and their Person members, parse a JSON
 * list of member and field edits into a map, and connect or disconnect Group Member relationships.
 * The static GROUP_PROXY_POLICY is reassigned from the schema property just before each use, so no
 * call order is needed between the ownership methods.
 */
package com.lanvebex.enovia.bps.usergroup;

import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Query;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.SelectList;
import matrix.util.StringList;

public class UserGroup {
	/**
	 * Session attribute under which getCSRFToken caches the token, so every call in the same
	 * session returns the same value.
	 */
	public static final String SESSION_CSRF_TOKEN_ATTRIBUTE = "ENO_CSRF_TOKEN";
	/**
	 * Keys and op values that processUpdateInformation reads from each JSON instruction object.
	 */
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
    public static final String _ATTRIBUTE_TITLE_ = "attribute[Title]";
    public static final String _SELECT_ATTRIBUTE_TITLE_ = "attribute[Title]";
    public static final String SELECT_MEMBER = "relationship[Group Member].to.name";
    public static final String _GROUP_URI_TEMPLATE = "<uuid:%1>";
    public static final String _ATTRIBUTE_GROUP_URI_ = "attribute[Group URI].value";


	/**
	 * Returns the first supported language code found in Accept-Language header order, or "en"
	 * when the header is absent or no entry matches.
	 */
	static public String GetRequestLanguage(HttpServletRequest request)
	{
	   String matched = "en";
	   String acceptLanguage = request.getHeader("Accept-Language"); 
	   String[] languages = new String[] { "en", "fr", "de", "es", "it","ja","zh" };
	   
	   if(null == acceptLanguage)
		   return matched;
			
	   // Splitting on commas only means q-weights stay inside each entry and are ignored. For
	   // "fr-CA,en;q=0.8" the first entry gives "fr", which matches and is returned even if a
	   // later entry has a higher weight.
	   String[] acceptedList = acceptLanguage.split(",");
	   for(int i = 0; i < acceptedList.length; i++)
	   {
	      // entries such as "*" are too short to carry a language code
	      if(acceptedList[i].length() < 2)
	         continue;
	      // Only the first two characters are compared, so region subtags such as "-CA" do not
	      // affect the match.
	      String current = acceptedList[i].substring(0, 2);

	      for(int j = 0; j < languages.length; j++)
	      {
	         if(current.equals(languages[j]))
	         {  
	            return current;
	         }
	      }   
	   }
	   
	   return matched;
	}

	/**
	 * Creates the session if none exists and stores a new token only when the attribute is
	 * missing. Later calls read the stored value back. Any exception is swallowed, and the caller
	 * then gets an empty token.
	 */
	public static String getCSRFToken(HttpServletRequest request) throws Exception {
        String CSRFToken = "";
        try {
            HttpSession session = request.getSession(true);
            Object accessToken = session.getAttribute(SESSION_CSRF_TOKEN_ATTRIBUTE);
            if (accessToken == null) {
                CSRFToken = generateCSRFToken();
                session.setAttribute(SESSION_CSRF_TOKEN_ATTRIBUTE, CSRFToken);
            } else {
                CSRFToken = accessToken.toString();
            }
        } catch (Exception e) {
        }
        return CSRFToken;
    }
	/**
	 * Delegates to the platform's random id generator with the SHA1PRNG algorithm. Each call
	 * yields a fresh value, so getCSRFToken calls it only once per session.
	 */
	public static String generateCSRFToken() throws Exception {
        return UINavigatorUtil.generateRandomId("SHA1PRNG", 32);
    }
	public static void disableResponseCache(HttpServletResponse response){
	     response.setHeader("Cache-Control", "no-cache, no-store"); // HTTP 1.1
		 response.setHeader("Pragma", "no-cache"); // HTTP 1.0
		 response.setHeader("Expires", "-1"); //Proxies  
	  }
	/**
	 * Physical policy name resolved from the symbolic name "policy_GroupProxy". updateAccess and
	 * getAccessSummaryList both reassign it before reading it.
	 */
	public static String GROUP_PROXY_POLICY = "";

    /**
     * Comment passed to both createObjectOwnership and deleteObjectOwnership for the ownership
     * entries this class manages.
     */
    public static final String OWNERSHIP_COMMENTS = "Ownership For User Group";
    /**
     * Separator given to the MQL dump in getAccessSummaryList and then used to split its output.
     */
    public static final String cFieldSep = "|";
    /**
     * Keys of each map that getAccessSummaryList builds, alongside "id".
     */
    public static final String KEY_ACCESS_NAME = "accessName";
    public static final String KEY_ACCESS_GRANTED = "accessBits";
    public static final String KEY_PERSON_FULL_NAME = "personName";
    public static final String KEY_USER_NAME = "username";
	
	/**
     * This method is used to update owner ship access for User Group BO
     * 
     * @param context
     *            An instance of <code>Context</code> in which Admin Objects are
     *            created.
     * @param userGroupId
     *            An instance of <code>String</code> contains Object Id of User
     *            Group BO
     * @param personId
     *            An instance of <code>String</code> contains Object Id for User
     *            Object
     * @param accessName
     *            An instance of <code>String</code> contains Access name in
     *            English
     */
    public static boolean updateAccess(Context context, String userGroupId,
            String personId, String accessName) {
		// Returns true only when mask lookup and ownership creation both complete. Any exception
		// is caught and reported as false instead of being thrown.
		boolean isSuccessFull = true;
		GROUP_PROXY_POLICY = PropertyUtil.getSchemaProperty(context,"policy_GroupProxy");
		// Generate the Physical Access information
        try {
            // Converts the logical access name into the physical access masks that the group proxy
            // policy defines for it.
            String physicalAccessMasks = DomainAccess.getPhysicalAccessMasksForPolicy(
                    context, GROUP_PROXY_POLICY, accessName);
            // The ownership project is the person id plus "_PRJ". getAccessSummaryList keeps only
            // entries with this suffix and strips it to recover the person id.
            DomainAccess.createObjectOwnership(context, userGroupId, null,
                    personId + "_PRJ", physicalAccessMasks,
                    OWNERSHIP_COMMENTS, true);
        } catch (Exception e) {
        	isSuccessFull = false;
        }
        return isSuccessFull;
	}
	/**
     * This method is used to remove ownership access to a User TYPE BO
     * 
     * @param context
     *            An instance of <code>Context</code> in which Admin Objects are
     *            created.
     * @param userGroupId
     *            An instance of <code>String</code> contains Object Id of User
     *            Group BO
     * @param personId
     *            An instance of <code>String</code> contains Object Id for User
     *            Object
     */
    public static boolean removeAccess(Context context, String userGroupId,
            String personId) {
    	// Deletes the entry keyed on the same "personId_PRJ" project and ownership comment that
    	// updateAccess uses. Any failure returns false instead of throwing.
    	boolean isSuccessFull = true;
    	// Remove specific ownership entry from the given User Group BO
        try {
            DomainAccess.deleteObjectOwnership(context, userGroupId, null,
                    personId + "_PRJ",
                    OWNERSHIP_COMMENTS, false);
        } catch (Exception exception) {
        	isSuccessFull = false;
        }
        return isSuccessFull;

    }
    /**
     * To extract Person Access from the given Data Object
     * 
     * @param context
     *            An instance of <code>Context</code> in which Admin Objects are
     *            created.
     * @param userGroupObjectId
     *            An instance of <code>String</code> contains a Business Object
     *            Id.
     * @return List of MapTypes, Each Map will contain Access information about
     *         Owner.
     */
    public static MapList getAccessSummaryList(Context context, String userGroupObjectId) {
        // Prints the three ownership selects of the object as one separator-joined dump, which the
        // code below splits back into parallel columns.
        String commandStr = "print bus $1 select $2 $3 $4 dump $5";
        // Select Pattern
        String selectAttribute[] = new String[5];
        selectAttribute[0] = userGroupObjectId;
        selectAttribute[1] = "ownership.project";
        selectAttribute[2] = "ownership.access";
        selectAttribute[3] = "ownership.comment";
        selectAttribute[4] = cFieldSep;

        MapList ownershipList = null;
        int count;
        try {
            String ownershipData = MqlUtil.mqlCommand(context, commandStr,
                    selectAttribute);
            // The code assumes the dump lists every project, then every access, then every
            // comment. With two ownership entries there are six tokens: tokens 0 and 1 are
            // projects, 2 and 3 are accesses, and 4 and 5 are comments.
            StringList tokens = FrameworkUtil.splitString(ownershipData,
                    String.valueOf(cFieldSep));

            // Integer division, so any token count that is not a multiple of three drops the
            // trailing tokens.
            count = tokens.size() / 3;
            StringList userNameList = new StringList(count);
            StringList accessList = new StringList(count);
            StringList ownershipInfo = new StringList(count);

            userNameList.addAll(tokens.subList(0, count));
            accessList.addAll(tokens.subList(count, count * 2));
            ownershipInfo.addAll(tokens.subList(count * 2, count * 3));
            GROUP_PROXY_POLICY = PropertyUtil.getSchemaProperty(context, "policy_GroupProxy");
            ownershipList = new MapList(userNameList.size());
            for (int i = 0; i < userNameList.size(); i++) {
                String userName = (String)userNameList.get(i);
                String access = (String)accessList.get(i);
                Map ownershipMap = new HashMap(4);
                // Only ownership entries created in the updateAccess format are reported; all
                // other projects are skipped.
                if (userName.endsWith("_PRJ")) {
                    // Cuts at the last underscore, so "user1_PRJ" yields "user1" even when the id
                    // itself contains underscores.
                    String proxyPersonId = userName.substring(0,userName.lastIndexOf("_"));
                    ownershipMap.put(KEY_USER_NAME, proxyPersonId);
                    ownershipMap
                            .put("id", PersonUtil
                                    .getPersonObjectPhysicalID(context,
                                    		proxyPersonId));
                    String fullName = PersonUtil.getFullName(context, proxyPersonId);
                    
                    DomainAccess.getLogicalName(context,
                    		GROUP_PROXY_POLICY, access, new List());
                    // Maps the stored physical access back to its logical name under the group
                    // proxy policy, the reverse of the lookup in updateAccess.
                    ownershipMap.put(KEY_ACCESS_NAME, DomainAccess.getLogicalNameForPolicy(context, GROUP_PROXY_POLICY, access));
                    ownershipMap.put(KEY_PERSON_FULL_NAME, fullName);
                    ownershipList.add(ownershipMap);
                }
            }
        } catch (Exception e) {
            // Any failure, including MQL or person lookups, yields an empty list rather than null
            // or an exception.
            return new MapList();
        }
        return ownershipList;
    }

    public static BusinessObjectWithSelectList getAllUserGroupsList(Context context)
			throws MatrixException {
		// Limits the query to group-type objects governed by the group proxy policy, with any name
		// and revision.
		String strWhere  = "policy=='" + DomainConstants.POLICY_GROUP_PROXY + "'";

    	Query busQuery = new Query();
    	busQuery.setBusinessObjectType(DomainConstants.TYPE_GROUP);
    	busQuery.setBusinessObjectName("*");
    	busQuery.setBusinessObjectRevision("*");

    	busQuery.setWhereExpression(strWhere);
		
    	StringList busselects = new StringList();
    	busselects.addElement("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
    	busselects.addElement(DomainConstants.SELECT_ID);
    	busselects.addElement(DomainConstants.SELECT_NAME);
    	busselects.addElement("physicalid");
    	busselects.addElement(DomainConstants.SELECT_DESCRIPTION);
    	busselects.addElement(DomainConstants.SELECT_OWNER);
    	busselects.addElement("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]");
    	// The member selects are multi-valued, so each group row carries the ids and names of all
    	// its Group Member targets.
    	busselects.addElement("from["+DomainConstants.RELATIONSHIP_GROUPMEMBER+"].to.id");
    	busselects.addElement("from["+DomainConstants.RELATIONSHIP_GROUPMEMBER+"].to.name");
    	return busQuery.select(context, busselects);
	}
    public static BusinessObjectWithSelectList getUserGroupDetails(Context context, String groupId)
			throws MatrixException {
    	// The id is spliced into a quoted where expression, so quotes and backslashes, which could
    	// end or escape that literal, are refused before the query is built.
    	if (groupId != null && (groupId.indexOf('\'') >= 0 || groupId.indexOf('"') >= 0 || groupId.indexOf('\\') >= 0))
    		throw new MatrixException("Invalid group id " + groupId);
    	// Plain ids match on physicalid. An id containing "uuid:" instead matches the Group URI
    	// attribute wrapped in angle brackets, so "uuid:x1" becomes attribute[...]=='<uuid:x1>'.
    	String strWhere = "physicalid=='" + groupId + "'"; 
    	if(UIUtil.isNotNullAndNotEmpty(groupId) && groupId.contains("uuid:"))
    		strWhere = "attribute["+DomainConstants.ATTRIBUTE_GROUPURI+"]=='<"+groupId+">'"; 

    	Query busQuery = new Query();
    	busQuery.setBusinessObjectType(DomainConstants.TYPE_GROUP);
    	busQuery.setBusinessObjectName("*");
    	busQuery.setBusinessObjectRevision("*");
		
    	busQuery.setWhereExpression(strWhere);
    	StringList busselects = new StringList();
    	busselects.addElement("attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]");
    	busselects.addElement(DomainConstants.SELECT_ID);
    	busselects.addElement(DomainConstants.SELECT_NAME);
    	busselects.addElement("physicalid");
    	busselects.addElement(DomainConstants.SELECT_DESCRIPTION);
    	busselects.addElement(DomainConstants.SELECT_OWNER);
    	busselects.addElement("attribute[" + DomainConstants.ATTRIBUTE_GROUPURI + "]");
    	busselects.addElement("from["+DomainConstants.RELATIONSHIP_GROUPMEMBER+"].to.id");
    	// Selects the same fields as getAllUserGroupsList except the member names.
    	return busQuery.select(context, busselects);
    	
	}
    public static MapList getUserGroupMembersList(Context context, String groupId) throws MatrixException{
    	// Each returned map holds these object selects for one Person member. No relationship
    	// selects are requested.
    	SelectList objectSelects = new SelectList();
    	objectSelects.add(DomainConstants.SELECT_NAME);
    	objectSelects.add(DomainConstants.SELECT_ID);
    	objectSelects.add("physicalid");
    	objectSelects.add("fullname");

    	boolean isTo = false;
    	boolean isFrom = true;
    	short recurseToLevel = 0;

    	Pattern typePattern = new Pattern(DomainConstants.TYPE_PERSON);
    	String typePatternPattern = typePattern.getPattern();

    	int intlimit = 0;
    	
    	// Follows outgoing Group Member relationships from the group to Person objects, so the
    	// group must be on the from side of each member link.
    	DomainObject groupObject = DomainObject.newInstance(context, groupId);
    	MapList groupMembers = groupObject.getRelatedObjects(context, // matrix context
    			DomainConstants.RELATIONSHIP_GROUPMEMBER, // relationship
    			typePatternPattern, // object type
    			objectSelects,
    			null,
    			isTo,
    			isFrom,
    			recurseToLevel, // level
    			"", // object where clause
    			"", // relationship where clause
    			intlimit); 
    	return groupMembers;
    }
    
    /**
     * Parses a JSON array of {op, field, value} objects. "add" and "remove" are allowed only on
     * "members" and collect values into lists under those op names. "replace" is allowed only on
     * "title" or "description" and stores the value under the field name. A blank title, an
     * unknown or missing op, or a missing key fails the whole call, and nothing partial is
     * returned.
     */
    static HashMap<String, Object> processUpdateInformation(String bodyString) throws Exception {
        JsonReader jr = null;
        HashMap<String, Object> response = new HashMap<String, Object>();
        try {
            jr = Json.createReader(new StringReader(bodyString));
            // readArray throws when the body is not a JSON array, so a single object at the top
            // level is rejected.
            JsonArray instructionArray = jr.readArray();
            for (int i = 0; instructionArray != null && i < instructionArray.size(); i++) {
                JsonObject jo = instructionArray.getJsonObject(i);
                String op = jo.getJsonString(_KEY_OP_) != null ? jo.getJsonString(_KEY_OP_).getString() : _EMPTY_;
                // A missing op becomes the empty string, which falls through to the default branch
                // and throws.
                switch (op) {
                case _OP_ADD_: {
                    String fieldOfAddition = jo.getJsonString(_KEY_FIELD_) != null ? jo.getJsonString(_KEY_FIELD_).getString() : null;
                    if (!fieldOfAddition.equals(_GROUP_MEMBERS_)) 
                    {
                    	throw new Exception(
							"For Operation : " + jo.getString("op") +
							"\\nInvalid Field " + fieldOfAddition);
                    }
                    Object objAdd = response.get("add");
                    if (objAdd != null) {
                        ((ArrayList<String>)objAdd).add(jo.getString(_KEY_VALUE_));
                    } else if (objAdd == null) {
                        ArrayList<String> addlist = new ArrayList<String>();
                        addlist.add(jo.getString(_KEY_VALUE_));
                        response.put("add", addlist);
                    }
                     break;
                }
                case _OP_REMOVE_: {
                    String fieldOfRemoval = jo.getString(_KEY_FIELD_);
                    if (!fieldOfRemoval.equals(_GROUP_MEMBERS_)) 
                    {
                    	throw new Exception(
							"For Operation :  : "+jo.getString("op") +
							"\\nInvalid Field " + fieldOfRemoval);
                    }
                    Object objRemove = response.get("remove");
                    if (objRemove != null) 
                    {
                        ((ArrayList<String>)objRemove).add(jo.getString(_KEY_VALUE_));                        
                    } 
                    else if (objRemove == null) 
                    {
                        ArrayList<String> removelist = new ArrayList<String>();
                        removelist.add(jo.getString(_KEY_VALUE_));
                        response.put("remove", removelist);
                    }
                    break;
                }
                case _OP_REPLACE_: {
                	String strFieldName = jo.getString(_KEY_FIELD_);
                	if(!strFieldName.equals(_GROUP_TITLE_) && !strFieldName.equals(_GROUP_DESCRIPTION_))
                		throw new Exception(
								"For Operation : " + jo.getString("op") +
								"\\nInvalid Field " + strFieldName);
                	String strFieldValue = jo.getString(_KEY_VALUE_);
                	if(strFieldName.equals(_GROUP_TITLE_) && (strFieldValue == null || strFieldValue.trim().isEmpty())){
                		throw new Exception(
								"For Operation : " + jo.getString("op") +
								"\\n for Field "+_GROUP_TITLE_+" Invalid Value "+strFieldValue);
                	}else{
                		// A later replace of the same field overwrites an earlier one, so the last
                		// value wins.
                		response.put(strFieldName, strFieldValue);
                	}
                    break;
                }
                default: {
                    throw new Exception("Inalid " + op);
                }
                }
            }
            // Duplicates are removed only after all instructions are read. For example, add u1,
            // add u2, add u1 leaves ["u1","u2"]. A value may still appear in both the add and
            // remove lists.
            if (response.containsKey("add")) {
                response.put("add",removeDups((ArrayList<String>)response.get("add")));
            }
            if (response.containsKey("remove")) {
                response.put("remove",removeDups((ArrayList<String>)response.get("remove")));
            }
        } catch (Exception es) {
            // Rethrows unchanged so callers see the original parse or validation error, while the
            // finally block still closes the reader.
            throw es;
        } finally {
            if (jr != null) {
                jr.close();
            }
        }
        return response;
    }
    /**
     * Keeps the first occurrence of each value in its original order, because LinkedHashSet
     * preserves insertion order. For example, [b,a,b] becomes [b,a].
     */
    private static ArrayList<String> removeDups(ArrayList<String> toUpdate) throws Exception {
        ArrayList<String> noDups = new ArrayList<String>();
        try{
	        LinkedHashSet<String> convertedLinkedHashSet = new LinkedHashSet<String>(toUpdate);
	        for (Object object : convertedLinkedHashSet) {
	        	noDups.add((String)object);
			}
        }catch (Exception e){
        	throw e;
        }
        
        return noDups;
    }
    /**
	 * Method for connect selected person to Group BO
	 * @param context
	 * @param strGroupObjectId
	 * @param slMemberIds
	 */
	public static void addGroupMembers(Context context, String strGroupObjectId, StringList slMemberIds) throws Exception{
		// Delegates with a null update map.
		assignMembers(context, strGroupObjectId, slMemberIds, null);
	}

	/**
	 * Method for connect selected person to Group BO
	 * @param context
	 * @param strGroupObjectId
	 * @param slMemberIds
	 */
	public static void assignMembers(Context context, String strGroupObjectId, StringList slMemberIds,Map updatesRequested) throws Exception{
		String strRelResource = DomainConstants.RELATIONSHIP_GROUPMEMBER;
		try{
			DomainObject domObjGroup = DomainObject.newInstance(context,strGroupObjectId);
			// An empty list makes no connect call. A null list throws inside the try block and is
			// reported as the generic failure below.
			int size = slMemberIds.size();
			if(size > 0)
			{
				String[] memberIds = new String[size];
				for(int i = 0; i < size; i++)
				{
					memberIds[i] = (String)slMemberIds.get(i);
				}
				// Connects the group to every member id in one call, with the group on the from
				// side, matching the direction the member queries follow.
				DomainRelationship.connect(context,domObjGroup,strRelResource,true,memberIds);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// The message is fixed, so the detail of the underlying failure appears only in the
			// printed stack trace.
			throw new Exception("Failure in assigning Persons as Group Member");
		}
	}

	/**
	 * Method for disconnect selected person to Group BO
	 * @param context
	 * @param strGroupObjectId
	 * @param slMemberIds
	 */
	public static void removeGroupMembers(Context context, String strGroupObjectId, StringList slMemberIds){
		try{
			DomainObject domObjGroup = DomainObject.newInstance(context,strGroupObjectId);
			StringList slObjSelects = new StringList(DomainConstants.SELECT_ID);
			slObjSelects.add(DomainConstants.SELECT_NAME);
			StringList slRelSelects = new StringList("id[connection]");
			StringList slRelId = new StringList();
			// Fetches the group's direct Person members together with each relationship's
			// connection id, which is what disconnect needs.
			MapList mlMemberDetails = domObjGroup.getRelatedObjects(context,
                DomainConstants.RELATIONSHIP_GROUPMEMBER, // relationship pattern
                DomainConstants.TYPE_PERSON, // object pattern
                slObjSelects, // object selects
                slRelSelects, // relationship selects
                false, // to direction
                true, // from direction
                (short) 1, // recursion level
                "", // object where clause
                "", // relationship where clause
                0);	
			for(Iterator itrPerson = mlMemberDetails.iterator();itrPerson.hasNext();){
				Map mpPersonDetails = (Map)itrPerson.next();
				String strRelId = (String)mpPersonDetails.get("id[connection]");
				// Matches on the member object id, so slMemberIds must hold object ids, not names
				// or physical ids. Ids that are not current members are ignored.
				if(slMemberIds.contains((String)mpPersonDetails.get("id")))
					slRelId.add(strRelId);
			}
			if(slRelId.size()>0){
				int size = slRelId.size();
				String[] ArrConnectionId = new String[size];
				for(int i = 0; i < size; i++){
					ArrConnectionId[i] = (String)slRelId.get(i);
				}
				// Removes all matched connections in one call, and only when at least one member
				// matched.
				DomainRelationship.disconnect(context, ArrConnectionId);
			}
		}catch(Exception e){
			// Errors are printed and rethrown unchecked, so callers learn that removal failed.
			e.printStackTrace();
			throw new RuntimeException("Failure in removing Persons as Group Member", e);
		}
	}

}
