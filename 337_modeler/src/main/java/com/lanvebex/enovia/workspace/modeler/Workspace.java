/*
 * Models a workspace business object on top of DomainObject. It creates workspaces with a checked
 * or generated name, an originator, a title and an ownership grant. It reads a workspace's
 * members, folders, granted roles and its originator's company store. It removes members by
 * revoking their grants in one transaction, clones a workspace or its folder tree into a new
 * object, and bulk-deletes workspaces along with the objects expanded below them. Instance methods
 * act on the id held by the DomainObject base, so an id must be bound through a constructor,
 * create or setId before they are called.
 */
package com.lanvebex.enovia.workspace.modeler;

import com.calnera.apps.common.Company;
import com.calnera.apps.common.MessageHolder;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.RouteHolder;
import com.calnera.apps.common.Subscribable;
import com.calnera.apps.common.SubscriptionManager;
import com.calnera.apps.common.util.VaultedObjectsAccessUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DebugUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Policy;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.Role;
import matrix.db.RoleList;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Besides the DomainObject behaviour, the class takes part in subscription, route and message
 * handling through the three interfaces; getSubscriptionManager and the getSubscribableEvents
 * overloads supply the subscription side.
 */
public  class Workspace extends DomainObject  implements Subscribable,RouteHolder,MessageHolder
{
    private static final long serialVersionUID = 1L;
    /**
     * Relationship that addContents uses to attach content to this object; it starts as the
     * vaulted-objects relationship and nothing in this class reassigns it.
     */
    private String		   _contentRelationship = RELATIONSHIP_VAULTED_OBJECTS;

	/**
	 * These selectables cross the task escalation message relationship from this object and read
	 * one attribute on it, in the form from[<relationship>].attribute[<name>].
	 */
	protected static final String SELECT_DAY_DELTA = "from[" + Workspace.RELATIONSHIP_TASK_ESCALATION_MESSAGE + "]." + DomainObject.getAttributeSelect(Workspace.ATTRIBUTE_DAY_DELTA);
	protected static final String SELECT_ESCALATION_RECIPIENTS = DomainObject.getAttributeSelect(Workspace.ATTRIBUTE_ESCALATION_RECIPIENTS);
	protected static final String SELECT_HOURS_DELTA = "from[" + Workspace.RELATIONSHIP_TASK_ESCALATION_MESSAGE + "]." + DomainObject.getAttributeSelect(Workspace.ATTRIBUTE_HOURS_DELTA);
	protected static final String SELECT_RECIPIENT = "from[" + Workspace.RELATIONSHIP_TASK_ESCALATION_MESSAGE + "]." + DomainObject.getAttributeSelect(Workspace.ATTRIBUTE_RECIPIENT);
	/**
	 * The "to." prefix reads the project access attribute from the object at the to end of the
	 * relationship being selected.
	 */
	protected static final String SELECT_MEMBERSHIP_ACCESS = "to." + DomainObject.getAttributeSelect(Workspace.ATTRIBUTE_PROJECT_ACCESS);
	protected static final String SELECT_SCHEDULED_COMPLETION_DATE = DomainObject.getAttributeSelect(Workspace.ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
	/**
	 * The two selects below read a field of the object reached over the named relationship: the
	 * name of each project task target and the owner of each route task target.
	 */
	protected static final String SELECT_TASK_ASSIGNEE = "from[" + Workspace.RELATIONSHIP_PROJECT_TASK + "].to.name";
	protected static final String SELECT_ROUTE_OWNER = "from[" + Workspace.RELATIONSHIP_ROUTE_TASK + "].to.owner";

	/**
	 * These eight event names are returned, in this order, by both getSubscribableEvents
	 * overloads.
	 */
	public static final String EVENT_FOLDER_CREATED = "Folder Created";
    public static final String EVENT_FOLDER_DELETED = "Folder Deleted";
    public static final String EVENT_FOLDER_CONTENT_MODIFIED = "Folder Content Modified";
    public static final String EVENT_MEMBER_ADDED = "Member Added";
    public static final String EVENT_MEMBER_REMOVED = "Member Removed";
    public static final String EVENT_ROUTE_STARTED = "Route Started";
    public static final String EVENT_ROUTE_COMPLETED = "Route Completed";
    public static final String EVENT_ROUTE_REMOVED = "Route Removed";

    /**
     * Built once from the buyer desk relationship name so that callers can pass a RelationshipType
     * instead of a name string.
     */
    public static final RelationshipType RELATIONSHIPTYPE_WORKSPACE_BUYER_DESK = new RelationshipType(RELATIONSHIP_WORKSPACE_BUYER_DESK);

    /**
     * Ids of the folders connected one step from this object over the workspace vaults
     * relationship; cloneWorkspace reads it and gets a String for one folder or a StringList for
     * several.
     */
    private static final String SELECT_FOLDER_ID = "from["
			+ RELATIONSHIP_WORKSPACE_VAULTS + "].to.id";

    /**
     * Leaves the instance without an object id; create, or a later setId, must bind one before any
     * other instance method is used.
     */
    public Workspace()
    {

    }
    /**
     * Binds this instance to an existing object by id, so the instance methods act on that object.
     */
    public Workspace(String id) throws Exception
    {
        super(id);
    }

    public Workspace(BusinessObject workspaceObj) throws Exception
    {
        super(workspaceObj);
    }

    /**
     *
     * Used to Create Workspace in the given vault
     * returns the created workspace object
     *
     * @param context Context
     * @param type String
     * @param name String
     * @param vault String
     * @param attributes Map
     * @param description String
     * @return Workspace
     * @throws Exception
     *
     */
     public Workspace create(Context context,
 		   String type,
 		   String name,
 		   String vault,
 		   Map<Object,Object> attributes,
 		   String description)
 			throws Exception
 {
 	// varName keeps whichever name is finally used, so that it can become the default title
 	// further down.
 	String varName = "";
 	// With no name given, one is generated from the type's abbreviation plus up to ten digits, for
 	// example "<abbr>_1234567890"; generated names skip the existence check.
 	if (UIUtil.isNullOrEmpty(name)) {
 		name = createBookmarkAutoName(context, type);
 		varName = name;
 	} else {
 		// An explicit name is checked against existing objects of the project type; a match throws
 		// a FrameworkException whose message is two localized resource strings with the name
 		// between them.
 		if (isWorkspaceExists(context, name)) {
 			throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "emxTeamCentralStringResource", context
 					.getLocale(), "emxTeamCentral.Common.Workspace")
 					+ " "
 					+ name
 					+ " "
 					+ EnoviaResourceBundle.getProperty(context, "emxTeamCentralStringResource", context.getLocale(), "emxTeamCentral.Common.AlreadyExists"));
 		} else {
 			varName = name;
 		}
 	}
     // createObject binds this instance to the new object, which is why the attribute, description
     // and ownership calls that follow apply to it.
     createObject(context, type, name, null, vault, null);
     // A null map is replaced by a fresh one; a non-null map supplied by the caller is modified in
     // place, because the originator and possibly the title are put into it.
     if (attributes == null) {
         attributes = new HashMap<Object,Object>(2);
     }
     // The originator is always overwritten with the current user, even if the caller supplied a
     // value.
     attributes.put(ATTRIBUTE_ORIGINATOR, context.getUser());

     // A missing or empty title defaults to the workspace name; the cast assumes any title the
     // caller supplied is a String.
     if (attributes.get(ATTRIBUTE_TITLE) == null || ((String)attributes.get(ATTRIBUTE_TITLE)).isEmpty()) {
     	attributes.put(ATTRIBUTE_TITLE, varName);
     }

     // All attributes are written in one call; the description is set only when non-null, and an
     // ownership entry for the current person is then added with the comment "Multiple Ownership
     // For Object".
     setAttributeValues(context, attributes);
     if (description != null) {
     	setDescription(context, description);
     }

     // creation of object ownership
     DomainAccess.createObjectOwnership(context,this.getObjectId(), PersonUtil.getPersonObjectID(context),
     									DomainAccess.getOwnerAccessName(context, this.getObjectId()), "Multiple Ownership For Object");
     // Returns this same instance, now bound to the created object.
     return this;
 }


   /**
     * Returns the symbolic name of the company store of the workspace originator.
     * @return String
     */
    public String getStore(Context context) throws FrameworkException {
        // openObject reports whether it pushed a context; the finally block hands that flag to
        // closeObject so the context is restored on every exit path.
        boolean contextPushed = openObject(context);
        String strStoreComp = "";
        try
        {
        	String strStore = "";String strStoreNodeID = "";
        	// The originator attribute holds a person name, which is used below to locate that
        	// person's Person object.
        	String originator = getInfo(context, getAttributeSelect(ATTRIBUTE_ORIGINATOR));
        	String vault = getVault();
        	// The first name in the person policy's minor sequence is passed as the revision when
        	// the originator's Person object is built from type, name, revision and the
        	// workspace's vault.
        	String policySelect = POLICY_PERSON;
        	Policy partPolicy = new Policy(policySelect);
        	partPolicy.open(context);
        	String currentState = partPolicy.getFirstInMinorSequence();
        	partPolicy.close(context);

        	BusinessObject personObj = null;
            Person personBean = null;
            try{
            		// Any failure of this direct lookup falls through to the catch block, which
            		// finds the person by the workspace owner's name instead.
            		personObj = new BusinessObject(TYPE_PERSON, originator, currentState, vault);
            		personBean = new Person(personObj);
            		strStoreComp = personBean.getInfo(context,Person.SELECT_COMPANY_STORE); // get the company store info
            }catch(Exception ex){

            	MapList resultList = null;
            	Person person = null;
            	// The fallback searches person objects named after the workspace owner in every
            	// vault of the current user's company, using the same revision value as the direct
            	// lookup.
            	String name = getOwner(context).getName();
            	StringList objectSelects = new StringList();
                objectSelects.add(SELECT_ID);

                Object exp = null;
	            try {
	                person = Person.getPerson(context);
	                exp = person.getCompany(context);

	                String str =  TYPE_PERSON;
	                StringList slVaults = ((Company)exp).getAllVaults(context, true);
	                resultList = findObjects(context, str, name,currentState,"*", slVaults, "", true, objectSelects);
	                Iterator objItr = resultList.iterator();
	                Map obj = null;String ownerID ="";
	                // Only the first search result is used; the loop breaks after reading its id.
	                while(objItr.hasNext()){
	                obj = (Map)objItr.next();
	                ownerID = (String)obj.get(SELECT_ID);
	                break;
	                }
	                personObj = new BusinessObject(ownerID);
            		personBean = new Person(personObj);
            		strStoreComp = personBean.getInfo(context,Person.SELECT_COMPANY_STORE); // get the company store info

	            } catch (Exception e) {
	                // A failure in the fallback is rethrown, and the outer catch wraps it into a
	                // FrameworkException.
	                throw e;
	            }
            }

            // strStoreComp has Store name, get the symbolic name
            if(strStoreComp!= null && !strStoreComp.trim().isEmpty()){
            	// The store name read from the person's company is turned into its symbolic name
            	// through a schema property lookup; a null or blank store leaves the result as "".
            	strStore = PropertyUtil.getSchemaProperty(context,strStoreComp);
            }
            return strStore;
        } catch (Exception ex) {

            throw new FrameworkException(ex);
        }
        //final block to close opened object
        finally {
        	closeObject(context, contextPushed);
        }
    }

/**
    * Gets all the members of a workspace.
    *
    * @param context information about the user, i.e., the user's role
    * @param slPersonSelects strings that specify which information about each
    *                    person that should be returned
    * @param personWhere
    * @param slRelSelects
    * @param relWhere to be used when from side matches Person
    * @return a Maplist of Hashmaps,each describing a member of the workspace
    * @throws Exception if the operation fails
    */

   protected MapList getMembers(Context context,
                                StringList slPersonSelects,
                                String personWhere,
                                StringList slRelSelects,
                                String relWhere)
                                throws Exception {
       MapList mlWorkspaceMembers = null;
       // Null select lists become EMPTY_STRINGLIST, so getRelatedObjects always receives a list.
       if (slPersonSelects == null) {
           slPersonSelects = EMPTY_STRINGLIST; // need to select at least something.
       }
       if (slRelSelects == null) {
            slRelSelects = EMPTY_STRINGLIST; // need to select at least something.
       }
       // Follows the workspace member relationship one level out from this object to targets of
       // any type, with both where clauses applied and no result limit.
       mlWorkspaceMembers = getRelatedObjects(context,
               RELATIONSHIP_WORKSPACE_MEMBER,
               QUERY_WILDCARD,
               slPersonSelects,
               slRelSelects,
               false,
               true,
               (short)1,
               personWhere,
               relWhere,0,
               null,null,null);
       // The whole result is written to the debug log before it is returned.
       DebugUtil.debug("Workspace members: ",mlWorkspaceMembers.toString());
       return mlWorkspaceMembers;
   }
   public MapList getWorkspaceFolders(Context context, StringList sSelectable) throws FrameworkException
   {
       MapList typeList = null;
       // Returns the project vault objects one level out from this object over the project vaults
       // relationship, selecting only what the caller asks for.
       typeList = getRelatedObjects(context,
                                    RELATIONSHIP_PROJECT_VAULTS,
                                    TYPE_PROJECT_VAULT,
                                    sSelectable,
                                    EMPTY_STRINGLIST,
                                    false,
                                    true,
                                    (short) 1,
                                    "",
                                    "",
                                    0,
                                    null,
                                    null, null
                                    );
       return typeList;
   }
   public SubscriptionManager getSubscriptionManager()
   {
     // A new SubscriptionManager wrapping this object is created on every call.
     return (new SubscriptionManager(this));
   }


   /**
    * Builds a new list holding the eight event constants on every call, so callers may change the
    * returned list freely.
    */
   public StringList getSubscribableEvents()
   {
       StringList slEvents = new StringList(8);
       slEvents.add(Workspace.EVENT_FOLDER_CREATED);
       slEvents.add(Workspace.EVENT_FOLDER_DELETED);
       slEvents.add(Workspace.EVENT_FOLDER_CONTENT_MODIFIED);
       slEvents.add(Workspace.EVENT_MEMBER_ADDED);
       slEvents.add(Workspace.EVENT_MEMBER_REMOVED);
       slEvents.add(Workspace.EVENT_ROUTE_STARTED);
       slEvents.add(Workspace.EVENT_ROUTE_COMPLETED);
       slEvents.add(Workspace.EVENT_ROUTE_REMOVED);
       return slEvents;
   }


   /**
    * Returns the same eight events as the overload without a context; the context is not used.
    */
   public StringList getSubscribableEvents(Context context)
   {
       StringList slEvents = new StringList(8);
       slEvents.add(Workspace.EVENT_FOLDER_CREATED);
       slEvents.add(Workspace.EVENT_FOLDER_DELETED);
       slEvents.add(Workspace.EVENT_FOLDER_CONTENT_MODIFIED);
       slEvents.add(Workspace.EVENT_MEMBER_ADDED);
       slEvents.add(Workspace.EVENT_MEMBER_REMOVED);
       slEvents.add(Workspace.EVENT_ROUTE_STARTED);
       slEvents.add(Workspace.EVENT_ROUTE_COMPLETED);
       slEvents.add(Workspace.EVENT_ROUTE_REMOVED);
       return slEvents;
   }

	/**
	 * Reports whether a folder with exactly this name, compared case-sensitively, is connected one
	 * level out over the workspace vaults relationship.
	 */
	public boolean isFolderExists(Context context, String folderName) throws FrameworkException {
		boolean exists = false;
		try {
			// The lookup runs under a pushed context; the finally block pops it even when the
			// null-name check throws.
			ContextUtil.pushContext(context);
			// A null name raises IllegalArgumentException, which the catch below wraps into a
			// FrameworkException.
			if (folderName == null) {
				throw new IllegalArgumentException(" Folder Name is null");
			}
			StringList objectSelects = new StringList(1);
			objectSelects.add(SELECT_NAME);
			// Only folder names are selected, and the loop stops at the first folder whose name
			// matches.
			MapList resultList = getRelatedObjects(context, // context
					RELATIONSHIP_WORKSPACE_VAULTS, // relationship pattern
					TYPE_WORKSPACE_VAULT, // object pattern
					objectSelects, // object selects
					null, // relationship selects
					false, // to direction
					true, // from direction
					(short) 1, // recursion level
					"", // object where clause
					"", // relationship where clause
					0, // limit
					null, // postRelPattern
					null, // postTypePattern
					null);
			if (resultList != null) {
				for (Iterator itr = resultList.iterator(); itr.hasNext();) {
					Map folderMap = (Map) itr.next();
					if (folderName.equals(folderMap.get(SELECT_NAME))) {
						exists = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);

		} finally {
			ContextUtil.popContext(context);
		}
		return exists;
	}

	/**
     *Remove a person from a project. This includes updating the Grantor/Grantee relationships on
     * the workspace objects & the associated vaulted objects (dropoff box, ...)to revoke the project
     * access related to the user.
     * @param context
     * @param personName
     * @param personId
     * @throws FrameworkException
     */
	public void removeProjectMembers(Context context, String[] personName,String[] personId) throws FrameworkException
	{
		// The whole removal runs under a pushed context and one update transaction; any exception
		// aborts the transaction and is rethrown wrapped, and finally pops the context.
		try {
		    ContextUtil.pushContext(context);
		    ContextUtil.startTransaction(context, true);
		    //get all the grantor & grantee relationships related to the person connected to the workspace
            final String grantorMember = "grant[Workspace Member Grantor,";
            final String grantorAccess = "grant[Workspace Access Grantor,";
            final String grantorLead = "grant[Workspace Lead Grantor,";
            final String grantee = "].grantee";

            // For each person two selectables are added, for example "grant[Workspace Access
            // Grantor,A].grantee" and "grant[Workspace Lead Grantor,A].grantee" for name A; the
            // sizing allows three per person plus the four selects the helper appends.
            StringList sl = new StringList(personName.length*3 + 4);
            for (int i = 0; i < personName.length; i++) {
                sl.add(grantorAccess + personName[i] + grantee);
                sl.add(grantorLead + personName[i] + grantee);
            }
            // The helper appends id, type, name and revision to this same list in place and
            // expands every level of folder content under this object, returning one row per
            // related object.
            MapList mlResult = getRelatedObjectsToUpdateAccess(context, this, sl);

            // Member grantor selectables are added only after the expansion, so member grants are
            // read from the workspace object alone.
            for (int i = 0; i < personName.length; i++) {
                sl.add(grantorMember + personName[i] + grantee);
            }
            // This row holds the workspace's own access, lead and member grantees plus its id and
            // type, read with the same list.
            Map mps = (Map) getInfo(context, sl);
            // The workspace row is appended to the expansion rows so that the loop below treats it
            // like the related objects.
            mlResult.add(mps);

            List<String> listVaultedObjectIDs = new ArrayList<String>();
            final int equalOneHead = 1;
            Map<String, Object[]> deleteGrantor  = new HashMap<String, Object[]>(mlResult.size());
            // Related objects whose type is not in this list are skipped; the workspace row itself
            // is never skipped.
            StringList folderContentTypesRequireGrants = VaultedObjectsAccessUtil.getFolderContentTypesRequireGrants(context);
            for (Iterator itr = mlResult.iterator(); itr.hasNext();) {
                Map innerMap = (Map)itr.next();
                String id = (String)innerMap.get(SELECT_ID);
                String type = (String)innerMap.get(SELECT_TYPE);
                // A row counts as the workspace itself when its id equals this object's id; only
                // that row collects member grantor entries.
                boolean isNotConnectedWithWS = !id.equals(getId(context));
                if(isNotConnectedWithWS && folderContentTypesRequireGrants.indexOf(type) == -1)
                	continue;
                // Related objects reached over the vaulted objects relationship are not revoked
                // here; their ids are gathered and handled later by updateVaultedObjectsAccess.
                if (isNotConnectedWithWS && RELATIONSHIP_VAULTED_OBJECTS.equals(innerMap.get("name[connection]"))) {
                    listVaultedObjectIDs.add(id);
                } else {
                    // Each id maps to three sets of grantees: member (created only for the
                    // workspace row, null otherwise), access and lead. An id seen in several rows
                    // reuses and merges into the same sets.
                    Object[] arrayGrantor = deleteGrantor.get(id);

                    Set<String> ownerships = null;
                    Set<String> sopsAccess = null;
                    Set<String> sopsLead = null;
                    // The first time an id is seen its sets are created and stored; later rows for
                    // the same id fill those stored sets.
                    if (arrayGrantor == null) {
                        ownerships = !isNotConnectedWithWS ? new HashSet<String>() : null;
                        sopsAccess  = new HashSet<String>();
                        sopsLead = new HashSet<String>();
                        deleteGrantor.put(id, new Object[]{ownerships, sopsAccess, sopsLead});
                    }
                    else {
                        ownerships = (Set<String>)arrayGrantor[0];
                        sopsAccess  = (Set<String>)arrayGrantor[1];
                        sopsLead = (Set<String>)arrayGrantor[2];
                    }
                    for (Iterator itrMap = innerMap.keySet().iterator(); itrMap.hasNext();) {
                        String key = (String)itrMap.next();
                        // Every key of the row is examined, but only keys that start with a
                        // grantor prefix go into a set; id, type and other keys match no prefix
                        // and are ignored.
                        String val = (String)innerMap.get(key);
                        //don't delete those grantee with no value.
                        if(val == null || val.equals("") || val.equals("null"))
                            continue;

                        //parse the string.
                        if (key.startsWith(grantorAccess)) {
                            sopsAccess.add(val);
                        }else if (key.startsWith(grantorLead)) {
                            sopsLead.add(val);
                        }else if (!isNotConnectedWithWS && key.startsWith(grantorMember)) {
                            ownerships.add(val);
                        }
                    }
                }
            }

            //create concatenated ownership grantees only for owning file and connected with workspace.
            StringBuffer ownWithoutCatenation = null;
            // For each object one parameterized MQL command is built. With one access grantee A it
            // reads "mod bus $1 revoke grantor $2 grantee $3" with parameters [id, "Workspace
            // Access Grantor", "A"].
            StringList slParamWithOwn = null;
            Iterator<String> objItr = deleteGrantor.keySet().iterator();
            while (objItr.hasNext()) {
            	slParamWithOwn = new StringList();
                ownWithoutCatenation = new StringBuffer(100);
                // Numbering starts at 1 because $1 is always the object id; each revoke clause
                // then takes two more numbers, one for grantor and one for grantee.
                int ownIDsParamCounter = equalOneHead;
                String id = objItr.next();
                Object[] own  = deleteGrantor.get(id);
                slParamWithOwn.add(id);
                // The command text and parameter list grow together, so the $n numbers stay
                // aligned with the list positions.
                ownWithoutCatenation.append("mod bus $").append(ownIDsParamCounter++);

                Set<String> ownerships = (Set<String>)own[0];
                Set<String> sopsAccess  = (Set<String>)own[1];
                Set<String> sopsLead = (Set<String>)own[2];

                // Member grants are revoked only on the workspace itself, since the member set is
                // null for every other object.
                if (ownerships != null) {
                    for (Iterator<String> ownItr = ownerships.iterator(); ownItr.hasNext();) {
                        ownWithoutCatenation.append(" revoke grantor $").append(ownIDsParamCounter++)
                        				.append(" grantee $").append(ownIDsParamCounter++);
                        slParamWithOwn.add("Workspace Member Grantor");
                        slParamWithOwn.add((ownItr.next()).toString());
                    }
                }
                for (Iterator<String> ownItr = sopsAccess.iterator(); ownItr.hasNext();) {
                    ownWithoutCatenation.append(" revoke grantor $").append(ownIDsParamCounter++)
                    				.append(" grantee $").append(ownIDsParamCounter++);
                    slParamWithOwn.add("Workspace Access Grantor");
                    slParamWithOwn.add((ownItr.next()).toString());
                }
                for (Iterator<String> ownItr = sopsLead.iterator(); ownItr.hasNext();) {
                    ownWithoutCatenation.append(" revoke grantor $").append(ownIDsParamCounter++)
                    				.append(" grantee $").append(ownIDsParamCounter++);
                    slParamWithOwn.add("Workspace Lead Grantor");
                    slParamWithOwn.add((ownItr.next()).toString());
                }
                // The command for this object is run at once, inside the transaction opened above.
                if (ownWithoutCatenation.length() != 0) {
                    com.calnera.apps.domain.util.MqlUtil.mqlCommand(context, ownWithoutCatenation.toString(), slParamWithOwn);
                }
            }

			//Delete the person Object
			for (int i = 0; i < personId.length; i++) {
				// Each non-null entry of personId is deleted as an object; removeProjectMember
				// passes its memberId argument into this array.
				if (personId[i] != null) {
					DomainObject pObj = new DomainObject(personId[i]);
					pObj.deleteObject(context, true);
				}
			}

			//revoke the project access of the person
			String[] vodIDs = new String[listVaultedObjectIDs.size()];
			// The collected vaulted object ids are updated together, with the person names passed
			// as both name arguments and the mode "update".
			listVaultedObjectIDs.toArray(vodIDs);
			VaultedObjectsAccessUtil voaUtil = new VaultedObjectsAccessUtil();
			voaUtil.updateVaultedObjectsAccess(context, vodIDs, personName, personName, "update");

			// Commit happens only after grant revocation, object deletion and the vaulted object
			// update have all succeeded.
			ContextUtil.commitTransaction(context);
		}catch (Exception ex) {
		    // An abort undoes every step of this call, including revocations already run for other
		    // objects.
		    ContextUtil.abortTransaction(context);
		    throw new FrameworkException(ex);
		} finally {
			ContextUtil.popContext(context);
		}

	}
	/**
	 * Wraps removeProjectMembers for one person: personId becomes the name used in the grant
	 * selectables, and memberId becomes the id of the object to delete.
	 */
	public static void removeProjectMember(Context context, String projectId, String personId, String memberId ) throws Exception{
		Workspace pObj = new Workspace(projectId);
		pObj.removeProjectMembers(context,new String[] {personId},new String[] {memberId});
	}

   /**
    * Unlike getMembers, this lookup keeps only Person objects one level out over the workspace
    * member relationship and applies only an object where clause.
    */
   public MapList getWorkspaceMembers(Context context, StringList busSelects, String busWhere) throws FrameworkException
   {
       MapList members = null;
       try{
           members = getRelatedObjects(context, // context
                                             RELATIONSHIP_WORKSPACE_MEMBER, // relationship
                                             TYPE_PERSON, // object type
                                             busSelects, // business object selectables
                                             null, // relationship selectables
                                             false, // to direction
                                             true, // from direction
                                             (short)1, // recursion level
                                             busWhere, // object where clause
                                             "",0, // relationship where clause
                                             null,null,null);
       }catch(FrameworkException ex){
           // A FrameworkException is rethrown as a new one carrying only the message text.
           throw new FrameworkException(ex.getMessage());
       }
       return members;
   }
   /**
    * Looks up objects of the project type with this name in any revision and vault; the method
    * returns true when at least one is found.
    */
   public static boolean isWorkspaceExists(Context context,String workspaceName) throws FrameworkException
   {
       if(!(findObjects(context,
                         TYPE_PROJECT,
                         workspaceName,
                         null,
                         "*",
                         "*",
                         null,
                         false,
                         null).isEmpty()))
           return true;
        else
            return false;
   }
    /**
     * Connect the Template to the Workspace and clone the folder structure.
     * @param context
     * @param template the DomainObject to connect to
     * @param cloneContent copy the all content of the template into workspace or not
     * @param readOnly
     * @throws FrameworkException
     */
    public void connectWorkspaceTemplate(Context context, DomainObject template, boolean cloneContent, boolean readOnly) throws FrameworkException {
        try {
            // The template is the from side of the new workspace template connection and this
            // workspace is the to side.
            DomainRelationship.connect(context, template, RELATIONSHIP_WORKSPACE_TEMPLATE, this);

            String contextProject = PersonUtil.getActiveProject(context);
            String contextOrg = PersonUtil.getActiveOrganization(context);
            String objectId = getObjectId(context);
            // Each ownership entry on the template is recreated on this workspace, keeping its
            // organization and access.
            List ownerships = DomainAccess.getAccessSummaryList(context, template.getObjectId(context));
            for (Iterator tmpItr = ownerships.iterator(); tmpItr.hasNext();) {
                Map tmpMap = (Map) tmpItr.next();
                String owner = (String) tmpMap.get("name");
                String project = (String) tmpMap.get("project");
                String org = (String) tmpMap.get("org");
                String comment = (String) tmpMap.get("comment");
                String access = (String) tmpMap.get("access");

                // When the owner name does not contain the project, or contains "_PRJ", the owner
                // name is used as the project; for example owner "X_PRJ" makes "X_PRJ" the
                // project.
                if (!owner.contains(project) || owner.contains("_PRJ")) {
                    project = owner;
                }

                // A "Primary" comment is kept only when both project and organization equal the
                // user's active ones; otherwise it is changed to "Multiple Ownership For Object".
                if (!contextProject.equals(project) || !contextOrg.equals(org)) {
                    if (comment.equals("Primary")) {
                        comment = "Multiple Ownership For Object";
                    }
                }
                DomainAccess.createObjectOwnership(context,objectId, org,project, access,comment);
            }

            MapList subFolder = null;

            StringList objectSelects = new StringList(3);
            objectSelects.add(SELECT_ID);
            objectSelects.add(SELECT_TYPE);
            objectSelects.add(SELECT_NAME);

            String relFilter = RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS;

            // Finds the template's root folders one level out over the workspace vaults or linked
            // folders relationships.
            subFolder = template.getRelatedObjects(context, // context
                                                relFilter, // relationship pattern
                                                TYPE_WORKSPACE_VAULT, // object pattern
                                                objectSelects, // object selects
                                                null, // relationship selects
                                                false, // to direction
                                                true, // from direction
                                                (short) 1, // recursion level
                                                "", // object where clause
                                                "",
                                                0, // limit
                                                null,
                                                null,
                                                null);

            // One WorkspaceVault instance is reused for every folder; setId rebinds it on each
            // pass.
            WorkspaceVault wv = (WorkspaceVault)DomainObject.newInstance(context, TYPE_WORKSPACE_VAULT, "WorkspaceMdl");
            String objName = "";
            for (Iterator itr = subFolder.iterator(); itr.hasNext();) {
                Map tmpMap = (Map)itr.next();
                wv.setId((String)tmpMap.get(SELECT_ID));

                objName = (String)tmpMap.get(SELECT_NAME);

                // Each template root folder is cloned under this workspace with its own name,
                // connected over the workspace vaults relationship, with the caller's content and
                // read-only flags passed through.
                wv.cloneFolderStructure(context, objName, this, RELATIONSHIP_WORKSPACE_VAULTS, cloneContent, true, readOnly);
             }

        } catch (Exception ex) {
            // Failures, including from the ownership copy, are rethrown as a FrameworkException
            // carrying only the message.
            throw new FrameworkException(ex.getMessage());
        }
    }

    public  MapList getAssignedRoles(Context context,String type)throws FrameworkException
    {

       // The filter is compared case-insensitively: "top" keeps only top-level roles, "sub" keeps
       // the roles that are not top-level, and any other value keeps all roles.
       String filter = type;
        MapList grantedRoleList = new MapList();
        try
        {
           // When there are no grantees the method returns an empty MapList.
           StringList grantees = getGrantees(context);
           if(grantees != null)
           {
                Iterator iterate = null;
                // Collects the names of all roles defined in the database, which are later checked
                // against the grantees.
                RoleList roleList = Role.getRoles(context);
                iterate = roleList.iterator();
                StringList roleNames = new StringList();
                while(iterate.hasNext())
                {
                    Role role = (Role) iterate.next();
                    roleNames.add(role.getName());
                }
                RoleList topRolesList = null;
                StringList topRolesNamesList = new StringList();
                // Top-level role names are fetched only when the filter needs them, either to
                // replace or to subtract from the full list.
                if( "top".equalsIgnoreCase(filter)||"sub".equalsIgnoreCase(filter))
                {
                    topRolesList = Role.getTopLevelRoles(context);
                    if(topRolesList != null){
                       iterate =topRolesList.iterator();
                       topRolesNamesList = new StringList();
                       while(iterate.hasNext())
                        {
                            Role toprole = (Role) iterate.next();
                            topRolesNamesList.add(toprole.getName());
                        }
                     }
                 }
                 if("top".equalsIgnoreCase(filter) )
                 {
                     roleNames        = topRolesNamesList;
                 }else if ("sub".equalsIgnoreCase(filter) && topRolesNamesList != null)
                 {
                     roleNames.removeAll(topRolesNamesList);
                 }
                 // Each grantee name found among the filtered role names becomes a map with name
                 // and type "Role"; person and other grantees drop out, and a repeated grantee
                 // gives repeated entries.
                 iterate = grantees.iterator();
                 while(iterate.hasNext())
                 {
                    String roles = (String)iterate.next();
                    if(roleNames.contains(roles))
                    {
                        HashMap<String, String> granteeMap = new HashMap<String, String>();
                        granteeMap.put(SELECT_NAME, roles);
                        granteeMap.put(SELECT_TYPE, "Role");
                        grantedRoleList.add(granteeMap);
                    }
                 }
            }
        } catch (Exception e) {
            // Any failure is rethrown with "Error :" in front of the original message.
            throw new FrameworkException("Error :"+e.getMessage());
        }
        return grantedRoleList;
     }



    /**
     * Each id in the ';'-separated list is deleted in its own transaction; a failure for one id
     * does not undo ids already deleted, and all failures are reported together in one exception
     * at the end.
     */
    public static void workspaceDelete(Context context,String projectIds) throws Exception
	{

	    try
	    {
	        // StringTokenizer skips empty tokens, so "a;;b" processes only a and b.
	        StringTokenizer st = new StringTokenizer(projectIds, ";", false);
	        String id = null;
	        // The expansion follows project members, project vaults and sub vaults relationships,
	        // keeping only project member or project vault objects.
	        String prgRelationshipFilters = RELATIONSHIP_PROJECT_MEMBERS + "," + RELATIONSHIP_PROJECT_VAULTS;
	        prgRelationshipFilters += "," + RELATIONSHIP_SUB_VAULTS;
	        List tmpBusIds = null;
	        List stringIDsList = new ArrayList();
	        BusinessObject projectObj = null;
	        BusinessObject boSub = null;
	        String projectIdPattern = TYPE_PROJECT_MEMBER + "," + TYPE_PROJECT_VAULT;
	        StringBuffer errorMessage = new StringBuffer();
	        ExpansionIterator exp = null;
	        while (st.hasMoreTokens())
	        {
	            // only the objects below the current workspace are removed with it
	            tmpBusIds = new ArrayList();
	            id = st.nextToken();
	            projectObj = new BusinessObject(id);

	            try
	            {
	                projectObj.open(context);

	                // Objects below the workspace are collected before its transaction starts,
	                // following from-side connections with recursion level 0.
	                exp = projectObj.getExpansionIterator(context, ExpandParams.getParams().setRelPattern(prgRelationshipFilters).setTypePattern(projectIdPattern).setGetFrom(true).setGetTo(false).setRecurse((short) 0));
	                projectObj.close(context);
	                while (exp.hasNext())
	                {
	                    RelationshipWithSelect obj = (RelationshipWithSelect) exp.next();
	                    // The to-side business object of each connection is kept so it can be
	                    // removed after the workspace.
	                    tmpBusIds.add(obj.getTo());
	                }

	            }
	            finally
	            {
	                exp.close();
	            }

	            // The transaction is started as an update transaction because objects are removed
	            // inside it.
	            boolean isTransactionActive = true;
	            try
	            {
	                ContextUtil.startTransaction(context, isTransactionActive);
	                // exists checks let an object already removed earlier, for example one also
	                // reached from another listed workspace, be skipped instead of failing the
	                // transaction.
	                if (projectObj.exists(context))
	                {
	                    projectObj.open(context);
	                    projectObj.remove(context);
	                    projectObj.close(context);
	                }
	                for (Iterator itr = tmpBusIds.iterator(); itr.hasNext();)
	                {
	                    boSub = (BusinessObject) itr.next();
	                    if (boSub.exists(context))
	                    {
	                        boSub.open(context);
	                        boSub.remove(context);
	                        boSub.close(context);
	                    }
	                }
	                ContextUtil.commitTransaction(context);
	            }
			    catch (Exception ex)
	            {
	                // Only this workspace's transaction is aborted; its id is recorded for the
	                // error message and the loop goes on to the next one.
	                ContextUtil.abortTransaction(context);
	                stringIDsList.add(id);
	            }
	        }

	        // The message lists each failed workspace as type name and title with commas between
	        // entries, for example "<type> A ,<type> B ", after a localized bulk-delete error
	        // text.
	        if (stringIDsList.size() > 0)
	        {
	            MapList resultList;
	            Object ite;
	            String projectNameStr = null;
	            String typeName = EnoviaResourceBundle.getProperty(context,
	            		"emxTeamCentralStringResource",
	                    context.getLocale(), "emxTeamCentral.Common.Workspace");
	            String[] stringIDs = new String[stringIDsList.size()];
	            stringIDsList.toArray(stringIDs);
	            StringList selectTypeStmts = new StringList(4);
	            selectTypeStmts.add(SELECT_TYPE);
	            selectTypeStmts.add(SELECT_NAME);
	            selectTypeStmts.add(SELECT_REVISION);
	            selectTypeStmts.add(SELECT_ATTRIBUTE_TITLE);

	            // Type, name, revision and title are read for every failed id in one call; only
	            // the title is used in the message.
	            resultList = DomainObject.getInfo(context, stringIDs, selectTypeStmts);

	            ite = resultList.iterator();
	            while (((Iterator) ite).hasNext())
	            {
	                projectNameStr = (String) ((Map) ((Iterator) ite).next()).get(SELECT_ATTRIBUTE_TITLE);
	                errorMessage.append(typeName).append(" ");
	                errorMessage.append(projectNameStr).append(" ");
	                if (((Iterator) ite).hasNext())
	                {
	                   errorMessage.append(",");
	                }
	            }

	            errorMessage.insert(0,
	                    EnoviaResourceBundle.getProperty(context,
	                            "WorkspaceMdlStringResource", context.getLocale(),
	                            "WorkspaceMdl.Workspace.ErrorBulkDelete").concat(" "));
	            // The outer catch wraps this with toString, so the final message begins with
	            // "java.lang.Exception: ".
	            throw new Exception(errorMessage.toString());
	        }
	    }
	    catch (Exception ex)
	    {
	        throw new FrameworkException(ex.toString());
	    }

	}

	/**
	 * Expands obj over the folder content relationships that need grants, to any type, from the
	 * from side with recursion level 0. Each row holds id, type, name and revision, the caller's
	 * selects, and the connecting relationship's name under the key "name[connection]".
	 */
	private static MapList getRelatedObjectsToUpdateAccess(Context context, DomainObject obj, StringList objectSelects) throws Exception {
        Pattern relationshipPattern = VaultedObjectsAccessUtil.getFolderContentRelRequireGrants(context);

        // A non-null list from the caller is appended to in place, so that caller's list gains
        // four entries.
        StringList dfo = (objectSelects == null) ? new StringList() : objectSelects;

        dfo.add(SELECT_ID);
        dfo.add(SELECT_TYPE);
        dfo.add(SELECT_NAME);
        dfo.add(SELECT_REVISION);
        // removeProjectMembers reads this connection name to tell vaulted objects apart from other
        // folder content.
        StringList rfo = new StringList("name[connection]");
        return obj.getRelatedObjects(context, relationshipPattern.getPattern(), "*",
                                    dfo, rfo, false, true,
                                    (short) 0, "", "", 0, null, null, null);
    }

    /**
     * Connects this object to every given id over the content relationship in one call; failures
     * are rethrown carrying only their message.
     */
    public void addContents(Context context, String[] contentId) throws FrameworkException {
    	try{
    		DomainRelationship.connect(context, this, _contentRelationship, true, contentId);
    	}catch(Exception e){
    		throw new FrameworkException(e.getMessage());
    	}

    }

    /**
     * Runs all disconnects in one transaction, so either every given connection is removed or, on
     * failure, none is.
     */
    public void removeContents(Context context, String[] objectIds) throws FrameworkException {
    	try {
    		ContextUtil.startTransaction(context, true);
    	    DomainRelationship.disconnect(context, objectIds);
    		ContextUtil.commitTransaction(context);
    	} catch (Exception e) {
    		ContextUtil.abortTransaction(context);
    		throw new FrameworkException(e);
    	}
    }

    /**
     * With a null parent the whole workspace is cloned as a new object of its own type, rather
     * than as a folder under a parent.
     */
    public Workspace cloneWorkspace(Context context, boolean cloneContent, boolean readOnly) throws FrameworkException{
        return cloneWorkspace(context, null, cloneContent, readOnly);
    }

    /**
     * clone the workspace and/or it's folder structure
     * @param context
     * @param parent null for cloning workspace, non-null for cloning folder structure
     * @param cloneContent copy the all content of the template into workspace or not
     * @param readOnly
     * @return the cloned object
     * @throws FrameworkException
     */
    public Workspace cloneWorkspace(Context context, DomainObject parent, boolean cloneContent, boolean readOnly) throws FrameworkException {
        // Stays null unless the clone succeeds; every failure path throws instead of returning.
        Workspace clonedObj = null;
        try {
            // One transaction covers the clone, the connection, the promotion, the ownership copy
            // and the folder and content copying, so a failure at any step aborts all of them.
            ContextUtil.startTransaction(context, true);

            //get the root folders(Might have more than one)
         String SELECT_ATTRIBUTE_FOLDER_CLASSIFICATION = getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_FolderClassification"));
            // Type, vault, owner, root folder ids, vaulted object ids and folder classification of
            // this object are read in a single getInfo call.
            StringList selects = new StringList(3);
            selects.add(SELECT_TYPE);
            selects.add(SELECT_VAULT);
            selects.add(SELECT_OWNER);
            selects.add(SELECT_FOLDER_ID);
            selects.add(SELECT_VAULTED_OBJECT_IDS);
            selects.add(SELECT_ATTRIBUTE_FOLDER_CLASSIFICATION);
            Map mapRootInfo = getInfo(context, selects);

            String parentType = null;
            // The clone goes to this object's vault unless a parent is given, in which case the
            // parent's vault is used.
            String vault = (String)mapRootInfo.get(SELECT_VAULT);
            String folderClassification = (String)mapRootInfo.get(SELECT_ATTRIBUTE_FOLDER_CLASSIFICATION);

            String orgSelect = (String)mapRootInfo.get(SELECT_OWNER);
            // A non-null parent makes this a folder copy, which first has to pass three checks:
            // not into its own descendant, same folder classification, and for personal folders
            // the same owner.
            if (parent != null) {
					String SELECT_ATTRIBUTE_FOLDER_PATH = getAttributeSelect(PropertyUtil.getSchemaProperty(context,"attribute_FolderPath"));
					StringList selects1 = new StringList(4);
					selects1.add(SELECT_ATTRIBUTE_FOLDER_CLASSIFICATION);
					selects1.add(SELECT_OWNER);
					selects1.add(SELECT_VAULT);
					selects1.add(SELECT_ATTRIBUTE_FOLDER_PATH);
					Map mapInfo = parent.getInfo(context, selects1);

 		 			String folderPath =null;
 		 			folderPath = (String)mapInfo.get(SELECT_ATTRIBUTE_FOLDER_PATH);
 		 			// The parent's folder path containing this object's physical id means the
 		 			// parent lies below this object, so the copy is refused.
 		 			if(folderPath !=null && folderPath.contains(getPhysicalId(context)))
 		 			{
 		 				throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
 		  						 "WorkspaceMdlStringResource", context.getLocale(),
 		     						   "WorkspaceMdl.CopyFolder.ErrorCopyInDescendant"));
 		 			}

					String folderClassification1 =null;
					folderClassification1 = (String)mapInfo.get(SELECT_ATTRIBUTE_FOLDER_CLASSIFICATION);
					// Copying is allowed only between folders of the same classification, compared
					// exactly.
					if(!(folderClassification1.equals(folderClassification)))
					{
						throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
	       						 "WorkspaceMdlStringResource", context.getLocale(),
	     					   "WorkspaceMdl.WorkspaceVault.MoveCopyAccrossDifferentFolderError"));
					}
					// For "Personal" folders, compared case-insensitively, the parent's owner must
					// equal this object's owner.
					if("Personal".equalsIgnoreCase(folderClassification1))
					{
						String parentOwner =null;
						parentOwner =(String)mapInfo.get(SELECT_OWNER);
						if(!(parentOwner.equals(orgSelect)))
						{
							throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
	        						 "WorkspaceMdlStringResource", context.getLocale(),
	     						   "WorkspaceMdl.WorkspaceVault.PersonalFolderMoveCopyError"));
						}
					}

	        // A folder copy takes the workspace vault type for its name abbreviation.
	        parentType = TYPE_WORKSPACE_VAULT;
				vault = (String)mapInfo.get(SELECT_VAULT);
            }else {
                // A whole-workspace clone takes this object's own type for its name abbreviation.
                parentType = (String) mapRootInfo.get(SELECT_TYPE);
            }

				// create clone object
				String autoname = createBookmarkAutoName(context, parentType);
            // use vault of cloned object by default.
            BusinessObject parentBOClone = cloneObject(context, autoname, null, vault);
               // From here on clonedObj is the object returned to the caller.
               clonedObj = new Workspace( parentBOClone );

            // update attribute with context user and initial zero count.
            Map attrMap = new HashMap(2);
            // The clone's originator is reset to the current user and its count attribute starts
            // at "0".
            attrMap.put(ATTRIBUTE_ORIGINATOR, context.getUser());
            attrMap.put(ATTRIBUTE_COUNT, "0");
            clonedObj.setAttributeValues(context, attrMap);

            if (parent != null) {
                // A folder copy is retyped to workspace vault with an MQL command, because the
                // copy keeps the type of the object it came from.
                MqlUtil.mqlCommand(context, "mod bus $1 type $2", new String[] {
                    clonedObj.getObjectId(), TYPE_WORKSPACE_VAULT
                });

                String relationship = null;
                // A folder parent gets the clone as a sub vault; any other parent gets it over the
                // workspace vaults relationship.
                if (parent.isKindOf(context, TYPE_WORKSPACE_VAULT)) {
                    relationship = RELATIONSHIP_SUB_VAULTS;
                } else {
                    relationship = RELATIONSHIP_WORKSPACE_VAULTS;
                }

                try
                {
                DomainRelationship.connect(context, parent, relationship, clonedObj);
                }catch(Exception e)
                {
                	// A connect failure whose message contains the ownership-rule error text is
                	// rethrown with that text alone; any other failure gets a composed access
                	// error naming the generated name and the owner.
                	String errorMessage = e.getMessage();
                	String errorString = EnoviaResourceBundle.getProperty(context,
							 "WorkspaceMdlStringResource", context.getLocale(),
							   "WorkspaceMdl.FolderOwnershipRuleError");
                    if(errorMessage.contains(errorString)){
                    	throw new FrameworkException(errorString);
                    }
                    else{
	                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
			  						 "WorkspaceMdlStringResource", context.getLocale(),
			     						   "WorkspaceMdl.WorkspaceVault.AccessError")
	                    		+ " " +
	                    		EnoviaResourceBundle.getProperty(context,
		  						 "WorkspaceMdlStringResource", context.getLocale(),
		     						   "WorkspaceMdl.Command.Subfolder")+":"+autoname+ " "
		     						   + EnoviaResourceBundle.getProperty(context,
					  						 "WorkspaceMdlStringResource", context.getLocale(),
					     						   "WorkspaceMdl.Bookmarks.Owner")+":"+orgSelect);
                    }
                }
                // A read-only copy is always promoted once; otherwise it is promoted only when the
                // "BookmarkCreateInWork" expression prints "true", compared case-insensitively.
                if(readOnly)
                {
                	clonedObj.promote(context);
                }else{
                	String promotionCheck = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump $3", new String[] { "BookmarkCreateInWork","value","|"});
                	if(promotionCheck!= null && !promotionCheck.isEmpty() && promotionCheck.equalsIgnoreCase("true")){
                		clonedObj.promote(context);
                	}
                }
                         }
			// Ownership entries of this object are copied to the clone for whole-workspace clones
			// and folder copies alike. Afterwards the clone is wrapped as a WorkspaceVault so the
			// root folders can be cloned beneath it.
			DomainAccess.updateOwnershipOnClone(context,this.getObjectId(), clonedObj.getObjectId() );
            // clone the workspace vaults
            WorkspaceVault vaultClone = new WorkspaceVault(parentBOClone);
            // With several selected values this comes back as a StringList; a single value comes
            // back as a String and is wrapped in a list.
            StringList workspaceVaultIds = toStringList(mapRootInfo.get(SELECT_FOLDER_ID));

            // Each root folder of this object clones its structure under the clone, passing the
            // content and read-only flags along.
            if (workspaceVaultIds != null) {
                Iterator iterate = workspaceVaultIds.iterator();
                WorkspaceVault vaultObject = null;
                while (iterate.hasNext()) {
                    vaultObject = new WorkspaceVault((String) iterate.next());
                    vaultObject.cloneStructureForId(context, vaultClone, cloneContent, readOnly );
                }
            }

            // copy the LinkedBookmarks and the dropoff,...objects
            if (cloneContent) {
                // With cloneContent, the same vaulted objects are connected to the clone in one
                // call; any failure there is replaced by a generic localized copy error.
                StringList vaultedObjectIds = toStringList(mapRootInfo.get(SELECT_VAULTED_OBJECT_IDS));
                if (vaultedObjectIds != null) {
                    String[] ids = new String[vaultedObjectIds.size()];
                    vaultedObjectIds.toArray(ids);
                    try {
                    DomainRelationship.connect(context, clonedObj, RELATIONSHIP_VAULTED_OBJECTS, true, ids, true);
                    } catch (Exception e) {
                        throw new FrameworkException(EnoviaResourceBundle.getProperty(context,
                                 "emxTeamCentralStringResource", context.getLocale(),
                                   "emxTeamCentral.WorkspaceVault.CopyError"));
                    }
                }
            }


            // Commit comes only after every step above has succeeded.
            ContextUtil.commitTransaction(context);
        } catch (Exception ex) {
            // An abort drops the cloned object as well, so no partial clone remains after a
            // failure.
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(ex);
        }
        return clonedObj;
    }



	 /**
	  * Normalizes a select value that may be one String or a StringList: a String is wrapped in a
	  * new list, a StringList or null is returned as given, and any other type fails the cast.
	  */
	 private static StringList toStringList(Object value) {
		 if (value instanceof String) {
			 return new StringList((String) value);
		 }
		 return (StringList) value;
	 }

	 private String createBookmarkAutoName(Context context, String type) throws FrameworkException {
		 // When the type has no abbreviation of its own, the loop below walks up its parent types
		 // looking for one.
		 String abbreviation = PropertyUtil.getAdminProperty(context, "type", type, "IPML.Abbreviation");
		 if(abbreviation.isEmpty()){
			 String typeVal = type;
			 String sTemp = "print $1 $2 select $3 dump";
			 // Each pass prints the parent ("derived") type of typeVal and takes that parent's
			 // abbreviation; an empty parent means the workspace type's abbreviation is used
			 // instead. For example, C derived from B with abbreviation "BK" resolves to "BK" on
			 // the first pass.
			 while(abbreviation.isEmpty()){
				 String derived = MqlUtil.mqlCommand(context, sTemp,true, new String[] { "type", typeVal, "derived"});
				 if(!derived.trim().isEmpty()){
					 abbreviation = PropertyUtil.getAdminProperty(context, "type", derived, "IPML.Abbreviation");
				 }else{
					 abbreviation = PropertyUtil.getAdminProperty(context, "type", TYPE_WORKSPACE, "IPML.Abbreviation");
				 }
				 // The next pass starts from the parent type just examined.
				 typeVal = derived;
			 }
		 }

			// take up to ten digits of a random UUID as the name suffix
			final String adsName = UUID.randomUUID().toString();
 			// Decimal digits of a random UUID are kept in order, up to ten; for example
 			// "12ab34cd-56ef-7890-..." gives "1234567890", and a UUID with fewer digits gives a
 			// shorter suffix.
 			int nbIter = 0;
 			int maxAdsNameSize = 10;
 			StringBuilder sb = new StringBuilder(maxAdsNameSize);

 			// The loop stops at ten digits or at the end of the UUID string, whichever comes
 			// first.
 			for (int i = 0; nbIter < maxAdsNameSize && i < adsName.length(); i++) {
 				char c = adsName.charAt(i);
 				if (c >= '0' && c <= '9') {
 					sb.append(c);
 					nbIter++;
 				}
 			}
			// The result is abbreviation, underscore and digits; the name's uniqueness is not
			// checked here.
			return abbreviation + "_" + sb.toString();
	}
    /**
     * A state of "Active" keeps only Active objects, "addLinkWorkspace" keeps Active or Create
     * objects, and null or any other value adds no state filter.
     */
    public static MapList getWorkspaceForPerson(Context context, String state) throws FrameworkException {

    	StringList objectSelects = new StringList();
    	objectSelects.add(SELECT_ID);
        objectSelects.add(SELECT_TYPE);
    	objectSelects.add(SELECT_NAME);
        objectSelects.add(SELECT_ATTRIBUTE_TITLE);

    	String where = "";
    	if (state != null) {
    	    if (state.equals("Active")) {

    	    	where =	"(current=="+"'"+"Active"+"')";
    	    } else if (state.equals("addLinkWorkspace")) {
    	    	where =	"(current=="+"'"+"Active"+"'"+" || current=="+"'"+"Create"+"')";
    	    }
    	}
    	 // The classification attribute name is resolved at run time and used in the where clause
    	 // below.
    	 String folderClassificationState = PropertyUtil.getSchemaProperty(context,"attribute_FolderClassification");
    	 StringBuffer sbWhereClause = new StringBuffer( 200);
    	 if(UIUtil.isNotNullAndNotEmpty(where))
         {
    		 // The state filter is joined with && before the classification part, which opens a
    		 // parenthesis that the next append closes.
    		 sbWhereClause.append(where);
    		 sbWhereClause.append(" && (attribute[" + folderClassificationState + "] != 'Personal'");
         }else{
        	 sbWhereClause.append( "(attribute[" + folderClassificationState + "] != 'Personal'");
         }
    	 // Keeps non-personal objects plus personal ones owned by the current user; for "Active"
    	 // this yields "(current=='Active') && (attribute[X] != 'Personal' || (attribute[X] ==
    	 // 'Personal' && owner == 'u'))".
    	 sbWhereClause.append(" || (attribute[" + folderClassificationState + "] == 'Personal' && owner == '" + context.getUser() + "'" + ")" + ")");
    	 where = sbWhereClause.toString();
        // Searches every name, revision and vault of the project type with the built where clause
        // and returns id, type, name and title for each match.
        return (DomainObject.findObjects(context, TYPE_PROJECT,
                "*",
                "*",
                "*",
                "*",
                where,
                true,
                objectSelects,
                null
                ));
    }

}
