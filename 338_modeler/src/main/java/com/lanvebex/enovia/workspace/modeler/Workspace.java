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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Policy;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipType;
import matrix.db.Role;
import matrix.db.RoleList;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Workspace (bookmark) business object.
 */
public class Workspace extends DomainObject  implements Subscribable,RouteHolder,MessageHolder
{
    
	private static final XLogger _log = XLoggerFactory.getXLogger(Workspace.class);
	
	private static final long serialVersionUID = 1L;
	private String _contentRelationship = RELATIONSHIP_VAULTED_OBJECTS;

	protected static final String SELECT_DAY_DELTA =
	"from[" + RELATIONSHIP_TASK_ESCALATION_MESSAGE + "]." + getAttributeSelect(ATTRIBUTE_DAY_DELTA);
	protected static final String SELECT_ESCALATION_RECIPIENTS = getAttributeSelect(ATTRIBUTE_ESCALATION_RECIPIENTS);
	protected static final String SELECT_HOURS_DELTA =
	"from[" + RELATIONSHIP_TASK_ESCALATION_MESSAGE + "]." + getAttributeSelect(ATTRIBUTE_HOURS_DELTA);
	protected static final String SELECT_RECIPIENT =
	"from[" + RELATIONSHIP_TASK_ESCALATION_MESSAGE + "]." + getAttributeSelect(ATTRIBUTE_RECIPIENT);
	protected static final String SELECT_MEMBERSHIP_ACCESS = "to." + getAttributeSelect(ATTRIBUTE_PROJECT_ACCESS);
	protected static final String SELECT_SCHEDULED_COMPLETION_DATE =
	getAttributeSelect(ATTRIBUTE_SCHEDULED_COMPLETION_DATE);
	protected static final String SELECT_TASK_ASSIGNEE = "from[" + RELATIONSHIP_PROJECT_TASK + "].to.name";
	protected static final String SELECT_ROUTE_OWNER = "from[" + RELATIONSHIP_ROUTE_TASK + "].to.owner";

	/**
     * Event on which notification should be sent if a subscriber attached to that
     * event, when a child folder of this workspace is created.
     * 
     */
    public static final String EVENT_FOLDER_CREATED                           = "Folder Created";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when a child folder of this workspace is deleted.
     * 
     */
    public static final String EVENT_FOLDER_DELETED                           = "Folder Deleted";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when any object is added or removed from any child folder of this workspace.
     * 
     */
    public static final String EVENT_FOLDER_CONTENT_MODIFIED                 = "Folder Content Modified";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when a user is added as a member of this workspace.
     * 
     */
    public static final String EVENT_MEMBER_ADDED                             = "Member Added";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when a user is removed as a member of this workspace.
     * 
     */
    public static final String EVENT_MEMBER_REMOVED                           = "Member Removed";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when a route is started by the owner of this workspace.
     * 
     */
    public static final String EVENT_ROUTE_STARTED                            = "Route Started";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when a route completes.
     * 
     */
    public static final String EVENT_ROUTE_COMPLETED                          = "Route Completed";
    /**
     * Event on which notification should be sent if a subscriber attached to that event,
     * when a route is removed from this workspace.
     * 
     */
    public static final String EVENT_ROUTE_REMOVED                           = "Route Removed";
    
	 public final static RelationshipType RELATIONSHIPTYPE_WORKSPACE_BUYER_DESK = new RelationshipType(RELATIONSHIP_WORKSPACE_BUYER_DESK);

	private static final String SELECT_FOLDER_ID = "from[" + RELATIONSHIP_WORKSPACE_VAULTS + "].to.id";
	public static final String SELECT_LINK_ID = "links.link.id";
	public static final String SELECT_LINK_URI = "links.link.uri";
	public static final String SELECT_LINK_SERVICE = "links.link.service";
	public static final String SELECT_LINK_APPDATA = "links.link.appdata";

    public Workspace()
    {
    }

    public Workspace(String id) throws Exception
    {
        super(id);
    }

    public Workspace(BusinessObject object) throws Exception
    {
        super(object);
    }

    /**
     * Create workspace.
     * 
     * @param context   - represents the ENOVIA user context
     * @param type - type of business object to be created
     * @param name - name of business object to be created
     * @param policy - policy of business object to be created
     * @param attributes - attributes Map
     * @param description - description of business object to be created
     * @return this object
     * @throws Exception
     */
    public Workspace create(Context context, String type, String name, String policy, Map<Object,Object> attributes, String description) throws Exception
    {

      // With no name given, an abbreviation plus 10 random digits is generated, and that name is
      // not checked for an existing workspace.
      if (UIUtil.isNullOrEmpty(name))
      {
  	    name = createBookmarkAutoName(context, type);
      }
      else if (isWorkspaceExists(context, name))
      {
  	      String strProject = EnoviaResourceBundle.getProperty(context, "emxTeamCentralStringResource", context.getLocale(), "emxTeamCentral.Common.Workspace");
          String strAlreadyExists = EnoviaResourceBundle.getProperty(context, "emxTeamCentralStringResource", context.getLocale(), "emxTeamCentral.Common.AlreadyExists");
          throw new FrameworkException(strProject +" "+ name +" " + strAlreadyExists);
      }

      // Create Bookmark
      createObject(context, type, name, null, policy, null);
      
      // Update object Attributes
      if (null == attributes) {
  		  // A null attribute map is replaced with a fresh one so that Originator and Title can
  		  // still be set.
  		  attributes = new HashMap<Object,Object>(2);
  	  }
  	  // Originator is always overwritten with the current user, even when the caller's map already
  	  // held a value for it.
  	  attributes.put(ATTRIBUTE_ORIGINATOR, context.getUser());
  	  // Title falls back to the object name when it is missing or empty. A Title that is not a
  	  // String would make this cast fail.
  	  if (null == attributes.get(ATTRIBUTE_TITLE) || ((String)attributes.get(ATTRIBUTE_TITLE)).isEmpty()) {
  		  attributes.put(ATTRIBUTE_TITLE, name);
      }
      setAttributeValues(context,attributes);
      
      // Update description
      if (null != description) {
    	  this.setDescription(context, description);
      }
      // Grant multiple ownership to the current person
		DomainAccess.createObjectOwnership(context, this.getObjectId(), PersonUtil.getPersonObjectID(context), DomainAccess.getOwnerAccessName(context, this.getObjectId()), "Multiple Ownership For Object");
      
      return this;
    }


    /**
   * Gets the file storage location type descriptor.
   *
   * @param context
   *          The context information.
   * @return The value of storage.
   * @throws FrameworkException
   *           if any error occurs.
   */
    public String getStore(Context context) throws FrameworkException
    {

        String outVal = "";
        boolean resetTriggers = openObject(context);
        try
        {
            
            String originiatoerID  = getInfo(context,getAttributeSelect(ATTRIBUTE_ORIGINATOR));
            String vault = this.getVault();

           Policy policy = new Policy(POLICY_PERSON);
           policy.open(context);
           // The first minor-sequence revision of the Person policy is used as the revision for
           // looking up person objects by name.
           String policyFirstRevesion =policy.getFirstInMinorSequence();
           policy.close(context);

           Person person = null;
           String companyStore = null;
           try {
            // The Originator attribute value is used as the person name in this vault.
            BusinessObject personBO = new BusinessObject(TYPE_PERSON, originiatoerID,policyFirstRevesion,vault);
            person = new Person(personBO);
            companyStore = person.getInfo(context, Person.SELECT_COMPANY_STORE);
            } catch (Exception ex) {
                  // Fall back to looking up the owner in the company vaults
                  String name = this.getOwner(context).getName();

                            BusinessObject personBO = null;

                            StringList busSelect = new StringList();
                            busSelect.add(DomainObject.SELECT_ID);
                            Person user = Person.getPerson(context);
                            Company _company =  user.getCompany(context);
                            MapList mapObj = findObjects(context,DomainObject.TYPE_PERSON,name, policyFirstRevesion, "*",  _company.getAllVaults(context, true),"",true, busSelect);
                            String personId = "";
                            for (Iterator it = mapObj.iterator(); it.hasNext();) {
                                Map m = (Map)it.next();
                                personId = (String)m.get(DomainObject.SELECT_ID);
                                break;
                            }
                            // If no person is found, personId stays empty, so building the object
                            // from it fails and the outer catch wraps that error.
                            personBO = new BusinessObject(personId);
                            person = new Person(personBO);
                            companyStore = person.getInfo(context, Person.SELECT_COMPANY_STORE);
        }
        // An empty result is returned when the company has no store set.
        if (null != companyStore && !companyStore.trim().isEmpty()) {
              outVal = PropertyUtil.getSchemaProperty(context, companyStore);
        }

      }
      catch (Exception e) {
              throw new FrameworkException(e);
      }
      finally {
            closeObject(context, resetTriggers);
      }

      return outVal;
    }

    /**
     * Get Workspace's Members including owner
     * @param context
     * @param busSelects
     * @param objectWhere
     * @param relSelects
     * @param relWhere
     * @return Workspace's Members
     * @throws Exception
     */
    protected MapList getMembers(Context context, StringList busSelects, String objectWhere,
    		StringList relSelects, String relWhere) throws Exception
    {
  	if (busSelects == null)
  		busSelects = EMPTY_STRINGLIST;
  	if (relSelects == null)
  		relSelects = EMPTY_STRINGLIST;

  	// Get members connected to bookmark
  	MapList mlMembers = getRelatedObjects(context, RELATIONSHIP_WORKSPACE_MEMBER, // pattern to match relationships
  		"*", // pattern to match types
  		busSelects, // object selects
  		relSelects, // relationship selects
  		false, // to direction
  		true, // from direction
  		(short) 1, // recursion level
  		objectWhere, // object where clause
  		relWhere, // relationship where clause
  		0, null, null, null);

  		DebugUtil.debug("Workspace members: ", mlMembers.toString());
      return mlMembers;

    }

    /**
     * Get Workspace Folder
     * @param context
     * @param selects
     * @return Workspace Folder
     * @throws FrameworkException
     */
    public MapList getWorkspaceFolders(Context context, StringList selects) throws FrameworkException
    {
        MapList mlFolders = getRelatedObjects(context,
                RELATIONSHIP_PROJECT_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS,
                TYPE_PROJECT_VAULT + "," + TYPE_PROJECT, // pattern to match types
                selects, // object selects
                EMPTY_STRINGLIST, // relationship selects
                false, // to side
                true, // from side
                (short) 1, // recursion level
                "", // object where clause
                "", 0, null, null, null);

        return mlFolders;
    }

	/**
	 * This method is used to return the instance of SubscriptionManager.
	 * SubscriptionManager will be used by Subscribable business type to add, remove, handle subscriptions.
	 * 
	 * @return SubscriptionManager object
	 */
	@Override
	public SubscriptionManager getSubscriptionManager() {
		return new SubscriptionManager(this);
	}


	/**
	 * Used to register all the events which can be subscribe for this business type.
	 * 
	 * @return StringList - list of subscribable events
	 */
	@Override
	public StringList getSubscribableEvents() {
		StringList slEvents = new StringList();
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
	 * Used to register all the events which can be subscribe for this business type.
	 * 
	 * @param context
	 * @return StringList - list of subscribable events
	 */
	@Override
	public StringList getSubscribableEvents(Context context) {
		StringList slEvents = new StringList();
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
     * Check workspace folder is exists or not
     * @param context
     * @param folderName
     * @return true if folder exists.
     * @throws FrameworkException
     */
    public boolean isFolderExists(Context context, String folderName) throws FrameworkException
    {
        try
        {
            // The lookup runs under a pushed context, so folder visibility does not depend on the
            // caller's access. The pop in finally always runs.
            ContextUtil.pushContext(context);
            if (folderName == null)
            {
                throw new IllegalArgumentException(" Folder Name is null");
            }

            boolean status = false;
            StringList folderSelects = new StringList(SELECT_NAME);
            MapList ml  = getRelatedObjects(context,
                          RELATIONSHIP_WORKSPACE_VAULTS,
                    TYPE_WORKSPACE_VAULT,
                    folderSelects,
                    null,
                    false,
                    true,
                    (short) 1,
                    "",
                    "", 0, null, null, null);

            if (ml != null)
            {
                for (Iterator it = ml.iterator(); it.hasNext();)
                {
                    Map folderInfo = (Map) it.next();
                    // Names are compared exactly and case-sensitively, and only direct child
                    // folders are checked.
                    if (folderName.equals(folderInfo.get(SELECT_NAME)))
                    {
                        status = true;
                        break;
                    }
                }
            }
            return status;

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        finally {
             ContextUtil.popContext(context);
        }
    }


    /**
  	 * Remove Project Members from the workspace
  	 * @param context  - the eMatrix <code>Context</code> object.
  	 * @param personNames  - String array of names of the persons whose grants needs to be removed.
  	 * @param relKeys  - Relationship Id of the Workspace bookmark and Members
  	 * @throws FrameworkException
  	 */
  	public void removeProjectMembers( Context context,String[] personNames, String[] relKeys) throws FrameworkException
  	{

  		try
  		{
  		    ContextUtil.pushContext(context);
  			ContextUtil.startTransaction( context , true );
  			//getting all the desired grants and vaulted objects from the Bookmark.
  			String RELWORKSPACEGRANTOR = "grant[Workspace Member Grantor,";
  			String RELPROJECTACCESSGRANTOR = "grant[Workspace Access Grantor,";
  			String RELPROJECTLEADGRANTOR = "grant[Workspace Lead Grantor,";
  			String grantDetails = "].grantee";
  			StringList bookmarkObjSelects = new StringList();
  			// Each person's Access and Lead grantor selects are added first, so they are evaluated
  			// on every folder and content object related through the grant-requiring
  			// relationships.
  			for(int i=0;i <personNames.length; i++){
  				bookmarkObjSelects.add(RELPROJECTACCESSGRANTOR+personNames[i]+grantDetails);
  				bookmarkObjSelects.add(RELPROJECTLEADGRANTOR+personNames[i]+grantDetails);
  			}
  			//Bookmark objSelect for Access and Lead grantor
  			MapList objList = getRelatedObjectsToUpdateAccess(context, this, bookmarkObjSelects);

  			// Member grantor selects are appended only after the related-object query, so they are
  			// evaluated on this bookmark alone, through the getInfo call just below.
  			for(int i=0;i <personNames.length; i++){
  				bookmarkObjSelects.add(RELWORKSPACEGRANTOR+personNames[i]+grantDetails);
  			}
  			// The bookmark's own row is added to the related rows so that it goes through the same
  			// grant-collection loop, with the member, access and lead selects all applied to it.
  			objList.add(getInfo(context, bookmarkObjSelects));

  			//separate content ids from bookmark ids.
  			List<String> contenIds = new ArrayList<>();

  			Map<String, Object[]> grantMap = new HashMap<String, Object[]>(objList.size());

  			StringList vaultTypes = VaultedObjectsAccessUtil.getFolderContentTypesRequireGrants(context);

  			for(Iterator it = objList.iterator(); it.hasNext(); ) {

  				Map<?, ?> map = (Map<?, ?>) it.next();
  				String id = (String) map.get(DomainObject.SELECT_ID);
  				String type = (String) map.get(DomainObject.SELECT_TYPE);
  				Object[] grants = null;

  				// The bookmark row is recognised by comparing its id with this object's id; every
  				// other row is a related folder or content object.
  				boolean isBookmark = id.equals(getId(context));
  				// Related rows whose type is not in the grant-requiring folder content types are
  				// skipped entirely, so no grants are revoked on them.
  				if (!isBookmark && vaultTypes.indexOf(type) == -1) {
  					continue;
  				}
  				// Content that hangs off a Vaulted Objects connection is not revoked here. Its ids
  				// are gathered and handed to updateVaultedObjectsAccess after the loop.
  				if (!isBookmark && RELATIONSHIP_VAULTED_OBJECTS.equals(map.get("name[connection]"))) {
  					contenIds.add(id);
  				} else {
  					grants = grantMap.get(id);
  					Set<Object> memberGrantorSet = null;
  					Set<Object> accessGrantorSet = null;
  					Set<Object> leadGrantorSet = null;
  					// creating SET for each bookmark id for keeping RELPROJECTACCESSGRANTOR / RELPROJECTLEADGRANTOR granted people list.
  					if (grants == null) {
  						if(isBookmark){
  							// Only the bookmark gets a member grantor set. For every other id,
  							// slot 0 stays null, and the revoke loop checks for that null.
  							memberGrantorSet = new HashSet<>(); // RELWORKSPACEGRANTOR for Bookmarks.
  						}
  						accessGrantorSet = new HashSet<>();
  						leadGrantorSet = new HashSet<>();
  						grantMap.put(id, new Object[] {memberGrantorSet, accessGrantorSet, leadGrantorSet});
  					} else {
  						memberGrantorSet = (Set<Object>) grants[0];
  						accessGrantorSet = (Set<Object>) grants[1];
  						leadGrantorSet = (Set<Object>) grants[2];
  					}
  					// loop every person & grantor selectable has from Bookmark.
  					Set<?> keySet = map.keySet();
  					for(Iterator<?> it2 = keySet.iterator(); it2.hasNext();) {
  						String key = (String) it2.next();
  						String grantee = (String) map.get(key);
  						// An empty value or the literal text "null" means that person holds no
  						// grant of this kind on the object, so no revoke is queued for it.
  						if (grantee != null && !grantee.equals("") && !grantee.equals("null")) {
  							// Keys are matched by prefix because each select string embeds a
  							// person name, for example "grant[Workspace Access
  							// Grantor,<name>].grantee".
  							if(key.startsWith(RELPROJECTACCESSGRANTOR)) {
  								accessGrantorSet.add(grantee);
  							} else if (key.startsWith(RELPROJECTLEADGRANTOR)) {
  								leadGrantorSet.add(grantee);
  							} else if (isBookmark && key.startsWith(RELWORKSPACEGRANTOR)) {
  								memberGrantorSet.add(grantee);
  							}
  						}
  					}
  				}
  			}

  			String MOD_BUS = "mod bus $";
  			StringBuffer mqlCmdSB = null;
  			StringList argsList = null;
  			String RELMEMBERGRANTOR = "Workspace Member Grantor";
  			String RELACCESSGRANTOR = "Workspace Access Grantor";
  			String REVOKEGRANTOR = " revoke grantor $";
  			String REVOKEGRANTEE = " grantee $";
  			String RELLEADGRANTOR = "Workspace Lead Grantor";
  			Set keysSet = grantMap.keySet();
  			Iterator grantMapIterator = keysSet.iterator();
  			while (grantMapIterator.hasNext())
  			{
  				argsList = new StringList();
  				mqlCmdSB = new StringBuffer(100);
  				// MQL placeholders are numbered from 1 in the same order as argsList, so i must be
  				// increased exactly once for every argument added. For example, with one access
  				// grantee and one lead grantee the command becomes "mod bus $1 revoke grantor $2
  				// grantee $3 revoke grantor $4 grantee $5", with five arguments.
  				int i = 1;

  				String id = (String) grantMapIterator.next();
  				argsList.add(id);
  				mqlCmdSB.append(MOD_BUS).append(i++);
  				Object[] granteeSet = grantMap.get(id);
  				Set<?> memberGrantorSet = (Set<?>) granteeSet[0];
  				Set<?> accessGrantorSet = (Set<?>) granteeSet[1];
  				Set<?> leadGrantorSet = (Set<?>) granteeSet[2];

  				if(memberGrantorSet != null) {
  					Iterator<?> memberGrantorIter = memberGrantorSet.iterator();
  					while (memberGrantorIter.hasNext()) {
  						mqlCmdSB.append(REVOKEGRANTOR).append(i++).append(REVOKEGRANTEE).append(i++);
  						argsList.add(RELMEMBERGRANTOR);
  						argsList.add(memberGrantorIter.next().toString());
  					}
  				}

  				Iterator<?> accessGrantorIter = accessGrantorSet.iterator();
  				while (accessGrantorIter.hasNext()) {
  					mqlCmdSB.append(REVOKEGRANTOR).append(i++).append(REVOKEGRANTEE).append(i++);
  					argsList.add(RELACCESSGRANTOR);
  					argsList.add(accessGrantorIter.next().toString());
  				}

  				Iterator<?> leadGrantorIter = leadGrantorSet.iterator();
  				while (leadGrantorIter.hasNext()) {
  					mqlCmdSB.append(REVOKEGRANTOR).append(i++).append(REVOKEGRANTEE).append(i++);
  					argsList.add(RELLEADGRANTOR);
  					argsList.add(leadGrantorIter.next().toString());
  				}

  				// This length check is always true, because the buffer already holds "mod bus $1".
  				// An id whose grant sets are all empty therefore still gets a bare "mod bus"
  				// command.
  				if (mqlCmdSB.length() != 0) {
  					MqlUtil.mqlCommand(context, mqlCmdSB.toString(), argsList);
  				}
  			}

  			// relKeys are relationship ids, yet they are removed through
  			// DomainObject.deleteObject. Null entries are skipped.
  			for (int x = 0; x < relKeys.length; x++)
  			{
  				if(relKeys[x]!=null){
  					DomainObject domainObject = new DomainObject(relKeys[x]);
  					domainObject.deleteObject(context, true);
  				}
  			}

  			String[] contentIds = new String[contenIds.size()];
  			contenIds.toArray(contentIds);

  			(new VaultedObjectsAccessUtil()).updateVaultedObjectsAccess(context, contentIds, personNames,
  					personNames, "update");
  			// Grant revokes, member disconnects and the content access update all commit together.
  			// Any failure aborts the whole transaction, and the pushed context is popped in every
  			// case.
  			ContextUtil.commitTransaction( context );
  		}
		catch(Exception e)
		{
			 ContextUtil.abortTransaction(context);
			 throw new FrameworkException(e);
		} finally {
	    	ContextUtil.popContext(context);
	    }
    }

    /**
  	 * Remove a Project Member from Project
  	 * @param context
  	 * @param bookmarkId
  	 * @param personName
  	 * @param relId
  	 * @throws Exception
  	 */
  	public static void removeProjectMember(Context context, String bookmarkId, String personName, String relId) throws Exception
  	{
        Workspace workspace = new Workspace(bookmarkId);
        String[] personNames = new String[1];
        personNames[0]  = personName;
        String[] relKeys = new String[1];
        relKeys[0]  = relId;
        workspace.removeProjectMembers(context,personNames,relKeys); 
    }

    /**
     * Get Workspace members
     * @param context
     * @param busSelects
     * @param attributeType object where clause
     * @return members connected to the workspace
     * @throws FrameworkException
     */
    public MapList getWorkspaceMembers(Context context, StringList busSelects, String attributeType)  throws FrameworkException {

        MapList ml = null;
        try
        {
            ml = getRelatedObjects(context,
            RELATIONSHIP_WORKSPACE_MEMBER,
            TYPE_PERSON, // pattern to match types
            busSelects, // object selects
            null, // relationship selects
            false, // to side
            true, // from side
            (short) 1, // recursion level
            attributeType, // object where clause
            "", 0, null, null, null);
        }
        catch (FrameworkException e) {
            throw new FrameworkException(e.getMessage());

        }
        return ml;

    }

    /**
     * Check Workspace Exists
     * @param context
     * @param workspaceName
     * @return true if a workspace with this name exists
     * @throws FrameworkException
     */
    public static boolean isWorkspaceExists(Context context, String workspaceName) throws FrameworkException{
        boolean status = false;
        // Null revision and where clause with "*" vault: any Project of that name in any vault
        // counts as existing.
        MapList result = DomainObject.findObjects(context, TYPE_PROJECT, workspaceName, null, "*", "*", null, false, null);
        if(result.size() > 0){
            status = true;
        }
        return status;

    }


    /**
     * Connect template as workspace.
     * @param context
     * @param template
     * @param isDeep
     * @param isAll
     * @throws FrameworkException
     */
    public void connectWorkspaceTemplate(Context context, DomainObject template, boolean isDeep, boolean isAll) throws FrameworkException
    {
        try
        {
            // connect the workspace to template
            DomainRelationship.connect(context, template,RELATIONSHIP_WORKSPACE_TEMPLATE,this);

            // copy the access for the template and add it to the workspace.
            String proj = PersonUtil.getActiveProject(context);
            String org = PersonUtil.getActiveOrganization(context);

            String objectId = this.getObjectId(context);// this is work space object id
           
            MapList listAccessSummary = DomainAccess.getAccessSummaryList(context, template.getObjectId(context));
			for (Iterator itrAccessSummaryList = listAccessSummary.iterator(); itrAccessSummaryList.hasNext();) {
				Map mapAccessSummary = (Map) itrAccessSummaryList.next();
				String sName = (String) mapAccessSummary.get("name");
				String sProject = (String) mapAccessSummary.get("project");
				String sOrg = (String) mapAccessSummary.get("org");
				String sComment = (String) mapAccessSummary.get("comment");
				String sAccessNames = (String) mapAccessSummary.get("access");
				String projName;
				// The ownership project is the entry name when that name does not contain the
				// project or is a "_PRJ" name; otherwise the entry's project is used.
				if (!sName.contains(sProject) || sName.contains("_PRJ"))
				{
					projName = sName;
				} else {
					projName = sProject;
				}
				// A Primary ownership copied from a different project or organisation than the
				// user's active ones is downgraded to a multiple-ownership entry.
				if (!proj.equals(projName) || !org.equals(sOrg))
				{
					if (sComment.equals("Primary")) {
						sComment = "Multiple Ownership For Object";
					}
				}
				DomainAccess.createObjectOwnership(context, objectId, sOrg, projName,sAccessNames, sComment);
			}


            // retrieve folders from template
            StringList folderSelects = new StringList();
            folderSelects.add(SELECT_ID);
            folderSelects.add(SELECT_TYPE);
            folderSelects.add(SELECT_NAME);
            MapList folders = template.getRelatedObjects(
                    context,                           // context
                    RELATIONSHIP_WORKSPACE_VAULTS + "," + RELATIONSHIP_LINKED_FOLDERS, // relationship name
                    TYPE_WORKSPACE_VAULT,              // object type
                    folderSelects,                   // object selects
                    null,                     // relationship selects
                    false,                              // to direction
                    true,                               // from direction
                    (short) 1,                          // recursion level
                    "",                  // object where clause
                    "",0, null, null, null);

            // One folder instance is reused for every template folder by changing its id each
            // time.
            WorkspaceVault folder = (WorkspaceVault) DomainObject.newInstance(context, TYPE_WORKSPACE_VAULT,"WorkspaceMdl");

            String folderName = "";

            // pass each folder to copyFolder for copying
            for (Iterator iterator = folders.iterator(); iterator.hasNext();)
            {
                Map folderInfo = (Map) iterator.next();
                folder.setId((String) folderInfo.get(SELECT_ID));
                folderName = (String) folderInfo.get(SELECT_NAME);
                // Every cloned folder is connected to this workspace through Workspace Vaults,
                // even when the template linked it through Linked Folders.
                folder.cloneFolderStructure(context, folderName, this, RELATIONSHIP_WORKSPACE_VAULTS, isDeep, true, isAll);
            }
            
        }
        catch(Exception e)
        {
            throw new FrameworkException(e.getMessage());
        }
    }

    /**
     * Get the List of Roles are assigned to the Project
     * @param context
     * @param roleString
     * @return MapList with Role name and type of all the assigned Roles
     * @throws FrameworkException
     */
    public MapList getAssignedRoles(Context context, String roleString) throws FrameworkException
    {
        MapList returnMap = new MapList();
        try{
        	
        	StringList objectIds = getGrantees(context);

            if (objectIds != null)
            {
            	RoleList roleList = Role.getRoles(context);
            	Iterator itr = roleList.iterator();
            	StringList roleNames = new StringList();
            	while(itr.hasNext()) {
            		roleNames.add(((Role)itr.next()).getName());
            	}
            	
            	StringList topLevelRoleNames = new StringList();
            	// Top-level role names are loaded only when "top" or "sub" filtering is requested.
            	if ("top".equalsIgnoreCase(roleString) || "sub".equalsIgnoreCase(roleString)) {
            		final RoleList topLevelRoles = Role.getTopLevelRoles(context);
            		if (null != topLevelRoles) {
            			final Iterator topLevelRolesIter = topLevelRoles.iterator();
            			topLevelRoleNames = new StringList();
            			while (topLevelRolesIter.hasNext()) {
            				topLevelRoleNames.add(((Role)topLevelRolesIter.next()).getName());
            			}
            		}
            	}
            	
            	if ("top".equalsIgnoreCase(roleString)) {
            		// "top" keeps only top-level roles, "sub" removes them, and any other value
            		// keeps all roles.
            		roleNames = topLevelRoleNames;
            	} else if ("sub".equalsIgnoreCase(roleString) && null != topLevelRoleNames) {
            		roleNames.removeAll(topLevelRoleNames);
            	}

            	Iterator<String> i = objectIds.iterator();
                while (i.hasNext())
                {
                    String obId = i.next();
                    
                    // Grantees whose names are not roles, such as persons, are left out of the
                    // result.
                    if (roleNames.contains(obId)) {
                    	Map tempMap = new HashMap<String, String>(); 
		                tempMap.put(SELECT_NAME, obId);
		                tempMap.put(SELECT_TYPE, "Role");
		                returnMap.add(tempMap);
                    }
                }
            }
        } catch(Exception e)
        {
            throw new FrameworkException("Error :"+e.getMessage());
        }
        return returnMap;
    }

  	public static void workspaceDelete(Context context, String sValue) throws Exception {
		String strToken = ";";
		// Empty tokens are dropped, so "a;;b" gives two ids and an empty string gives none.
		StringTokenizer st = new StringTokenizer(sValue, strToken, false);
		List listSelection = new ArrayList();
		while (st.hasMoreTokens()) {
			listSelection.add(st.nextToken());
		}
		String[] strSelectedIds = (String[]) listSelection.toArray(new String[listSelection.size()]);

		workspaceDelete(context, strSelectedIds);
	}

	/**
	 * Workspace delete both bookmark & bookmark sub tree.
	 * @param context
	 * @param strSelectedIds
	 * @throws FrameworkException
	 */
	public static void workspaceDelete(Context context, String strSelectedIds[]) throws FrameworkException
	{
		try
		{
			final String relBuffer = RELATIONSHIP_PROJECT_VAULTS
									+ "," + RELATIONSHIP_SUB_VAULTS;
			final String typeBuffer = TYPE_WORKSPACE_VAULT;
			final StringList busSelects = new StringList();

			busSelects.add("physicalid");

			final ExpandParams param =ExpandParams.getParams()
				.setRelPattern(relBuffer)
				.setTypePattern(typeBuffer)
				.setBusSelects(busSelects)
				.setGetFrom(true)
				.setGetTo(false)
				.setRecurse((short)0);

			List<String> failures = new ArrayList<>();
			for (String id : strSelectedIds) {
				BusinessObject bo = new BusinessObject(id);
				ExpansionIterator expTree = null;
				List<String> physicalIds = new ArrayList<>();
				try {
					expTree = bo.getExpansionIterator(context, param);
					// The "B" prefix is added to every physicalid, and to the root id below,
					// before the array is passed to BusinessObject.remove.
					expTree.forEach(selectValues -> physicalIds.add("B" + selectValues.getTargetSelectData("physicalid")));
					// The root bookmark is appended last, after all folders found by the
					// unlimited-depth (recurse 0) expansion along Project Vaults and Sub Vaults.
					physicalIds.add("B" + id);
				} finally {
					if (expTree != null) {
						expTree.close();
					}
				}
				// Each selected id is deleted in its own transaction. One failure is recorded and
				// the loop moves on, so the other deletions still commit.
				try {
					ContextUtil.startTransaction(context, true);
					BusinessObject.remove(context, physicalIds.toArray(new String[physicalIds.size()]), false);
					ContextUtil.commitTransaction(context);
				} catch (Exception e) {
					ContextUtil.abortTransaction(context);
					failures.add(id);
				}
			}

			// Format error message.
			if (failures.size() > 0) {
				// busSelects is reused here to read type, name, revision and title of the failed
				// ids for the error message.
				busSelects.remove("physicalid");
				busSelects.add(SELECT_TYPE);
				busSelects.add(SELECT_NAME);
				busSelects.add(SELECT_REVISION);
				busSelects.add(SELECT_ATTRIBUTE_TITLE);

				final MapList fInfoList = DomainObject.getInfo(context, failures.toArray(new String[failures.size()]),
						busSelects);

				final StringBuffer msg = new StringBuffer();
				final String emxWorkSpaceDetailsStringResource = "WorkspaceMdlStringResource";
				msg.append(EnoviaResourceBundle.getProperty(context, emxWorkSpaceDetailsStringResource,
						context.getLocale(), "WorkspaceMdl.Workspace.ErrorBulkDelete"));
				msg.append(" ");
				for (Iterator iterator = fInfoList.iterator(); iterator.hasNext();) {
					final Map fInfo = (Map) iterator.next();

					// Any type other than Workspace is labelled as a folder in the message.
					final String oType = ((String) fInfo.get(SELECT_TYPE)).equals(TYPE_WORKSPACE)
							? "WorkspaceMdl.type.Workspace"
							: "WorkspaceMdl.type.WorkspaceVault";

					final String fooType = EnoviaResourceBundle.getProperty(context, emxWorkSpaceDetailsStringResource,
							context.getLocale(), oType);
					final String oTitle = (String) fInfo.get(SELECT_ATTRIBUTE_TITLE);
					final String oRevision = (String) fInfo.get(SELECT_REVISION);

					msg.append(fooType);
					msg.append(" ").append(oTitle).append(" ").append(oRevision);
					if (iterator.hasNext()) {
						msg.append(",");
					}
				}
				// The Exception thrown here is caught just below and wrapped again, so callers see
				// its toString form inside a FrameworkException.
				throw new Exception(msg.toString());
			}
		}
		catch(Exception e)
		  {
			  throw new FrameworkException(e.toString());
		  }
	}

	/**
	 * Get the folders and contents whose relationships require access grants.
	 * @param context
	 * @param workspace
	 * @param selects
	 * @return related folders and contents
	 * @throws Exception
	 */
	private static MapList getRelatedObjectsToUpdateAccess(Context context, DomainObject workspace, StringList selects) throws Exception {
		Pattern pattern = VaultedObjectsAccessUtil.getFolderContentRelRequireGrants(context);
		StringList objSelects = (selects == null) ? new StringList() : selects;
		objSelects.add(SELECT_ID);
		objSelects.add(SELECT_TYPE);
		objSelects.add(SELECT_NAME);
		objSelects.add(SELECT_REVISION);
		return workspace.getRelatedObjects(context, pattern.getPattern(), "*",
			objSelects, new StringList("name[connection]"), false, true, (short) 0, "", "", 0, null, null, null);
	}

    /**
     * Add content to workspace
     * @param context
     * @param contentIds
     * @throws FrameworkException
    	*/
    public void addContents(Context context, String[] contentIds) throws FrameworkException {
    	try {
    		// A trigger-blocked connect is reported with the parsed MQL notice instead of the raw
    		// message. A null exception message would throw here.
    		DomainRelationship.connect(context, this, _contentRelationship, true, contentIds);
    	} catch (Exception e) {
            String pattern = "Check trigger blocked event";
            String errorMessage = e.getMessage();
            if (errorMessage.contains(pattern)) {
            errorMessage = 	WorkspaceMdlUtil.parseMQLNotice(context);
       }
        throw new FrameworkException(errorMessage);
    	}
    }

    /**
     * Remove contents from workspace
     * @param context
     * @param contentIds
     * @throws FrameworkException
     */
    public void removeContents(Context context, String[] contentIds) throws FrameworkException{
        
		try {
			ContextUtil.startTransaction(context, true);
			Properties rpMap = new Properties();
			StringList slObjSel = new StringList();
			slObjSel.add("to.name");
			slObjSel.add("to.physicalid");
			

			slObjSel.add("to.type");
			slObjSel.add("to.type.property[PublicResourceURI].value");
			slObjSel.add("from.type");
			slObjSel.add("from.physicalid");
			RelationshipQueryParams params = RelationshipQueryParams.getParams();
			params.setIds(contentIds);
			params.setSelectStatements(slObjSel);

			RelationshipQueryIterator iterator = params.exec(context);
			// Details of each relationship are recorded under "name=<to name>", so two contents
			// with the same name overwrite each other.
			iterator.forEach(relationshipWithSelect -> {
				Map mapRelDetails = new LinkedHashMap();
				mapRelDetails.put("to.physicalid",
						relationshipWithSelect.getSelectData("to.physicalid"));
				mapRelDetails.put("to.type", relationshipWithSelect.getSelectData("to.type"));
				mapRelDetails.put("to.type.property[PublicResourceURI].value", relationshipWithSelect.getSelectData("to.type.property[PublicResourceURI].value"));
				mapRelDetails.put("from.type", relationshipWithSelect.getSelectData("from.type"));
				mapRelDetails.put("from.physicalid", relationshipWithSelect.getSelectData("from.physicalid"));
				rpMap.put("name=" + relationshipWithSelect.getSelectData("to.name"), mapRelDetails);
			});
			iterator.close();
			// The details are published as an RPE value before disconnecting, so triggers fired by
			// the disconnect can read them.
			PropertyUtil.setRPEValue(context, "ENO_BOOKMARK_REMOVE_CONTENT",rpMap.toString(), true);

			DomainRelationship.disconnect(context, contentIds);

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
    }

    /**
     * Clone Bookmark
     * @param context
     * @param copyContent
     * @param promote
     * @return the cloned workspace
     * @throws FrameworkException
     */
    public Workspace cloneWorkspace(Context context, boolean copyContent, boolean promote) throws FrameworkException
    {
        return cloneWorkspace(context, null, copyContent, promote);
    }

    /**
     * Clone workspace
     * @param context
     * @param fromEmxWorkspaceCopyTo
     * @param copyContent
     * @param promote
     * @return the cloned workspace
     * @throws FrameworkException
     */
    public Workspace cloneWorkspace(Context context, DomainObject fromEmxWorkspaceCopyTo, boolean copyContent, boolean promote) throws FrameworkException
    {
        return cloneWorkspace(context, fromEmxWorkspaceCopyTo, copyContent, promote, null, null);
    }

    /**
     * Clone workspace, optionally into a destination bookmark.
     * @param context
     * @param fromEmxWorkspaceCopyTo destination bookmark, or null
     * @param copyContent
     * @param promote
     * @param prefix text put before the cloned title
     * @param suffix text put after the cloned title
     * @return the cloned workspace
     * @throws FrameworkException
     */
    public Workspace cloneWorkspace(Context context, DomainObject fromEmxWorkspaceCopyTo, boolean copyContent, boolean promote, String prefix, String suffix) throws FrameworkException
    {
        Workspace retClonedWorkspace = null;

        try{

        	ContextUtil.startTransaction(context, true);

            String folderClassificationAttr = getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FolderClassification"));
            StringList selectStmts = new StringList();
            selectStmts.add(SELECT_TYPE);
            selectStmts.add(SELECT_VAULT);
            selectStmts.add(SELECT_OWNER);
            selectStmts.add(SELECT_FOLDER_ID);
            selectStmts.add(SELECT_VAULTED_OBJECT_IDS);
            selectStmts.add(folderClassificationAttr);
            selectStmts.add(SELECT_ATTRIBUTE_TITLE);


            Map workspaceMap = getInfo(context, selectStmts);
            String containerType = (String)workspaceMap.get(SELECT_TYPE);

            String containerVault = (String)workspaceMap.get(SELECT_VAULT);
            String owner = (String)workspaceMap.get(SELECT_OWNER);
            String workspaceTitle = (String)workspaceMap.get(SELECT_ATTRIBUTE_TITLE);
            String folderPathAttr = null;


            if(fromEmxWorkspaceCopyTo != null)
            {
                String sourceClassification = (String)workspaceMap.get(folderClassificationAttr);
                folderPathAttr = getAttributeSelect(PropertyUtil.getSchemaProperty(context, "attribute_FolderPath"));
                selectStmts.add(folderPathAttr);

                Map destinationWorkspaceMap = fromEmxWorkspaceCopyTo.getInfo(context, selectStmts);

                String destinationClassification = (String)destinationWorkspaceMap.get(folderClassificationAttr);
                String destinationOwner = (String)destinationWorkspaceMap.get(SELECT_OWNER);
                String destinationFolderPath = (String)destinationWorkspaceMap.get(folderPathAttr);

                // Copying into a destination whose folder path contains this object's physical id
                // would place the copy inside its own subtree.
                if(destinationFolderPath != null && destinationFolderPath.contains(getPhysicalId(context)))
                {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.CopyFolder.ErrorCopyInDescendant"));
                }
                else if(!destinationClassification.equals(sourceClassification)){
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.WorkspaceVault.MoveCopyAccrossDifferentFolderError"));
                }
                else if("Personal".equalsIgnoreCase(destinationClassification) && !destinationOwner.equals(owner) ) {
                    throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.WorkspaceVault.PersonalFolderMoveCopyError"));
                }
                else {
                    // A copy placed inside another bookmark is named as a Workspace Vault and
                    // stored in the destination's vault.
                    containerType = TYPE_WORKSPACE_VAULT;
                    containerVault = (String)destinationWorkspaceMap.get(SELECT_VAULT);
                }
            }
            String name = createBookmarkAutoName(context,containerType);

            BusinessObject clonedObject = cloneObject(context, name, null, containerVault);
            Workspace clonedContainerObj = new Workspace(clonedObject);


            Map atrrMap = new HashMap();
            atrrMap.put(ATTRIBUTE_ORIGINATOR , context.getUser());
            // The clone's Count attribute restarts at "0", and the title gets the optional prefix
            // and suffix.
            atrrMap.put(ATTRIBUTE_COUNT , "0");
            if(UIUtil.isNotNullAndNotEmpty(prefix))
            {
                workspaceTitle = prefix+ workspaceTitle;

            }
            if(UIUtil.isNotNullAndNotEmpty(suffix))
            {
                workspaceTitle = workspaceTitle + suffix;
            }
            atrrMap.put(ATTRIBUTE_TITLE, workspaceTitle );

            clonedContainerObj.setAttributeValues(context, atrrMap);

            if(fromEmxWorkspaceCopyTo != null)
            {
                // The clone is changed to the Workspace Vault type so it can sit under the
                // destination as a folder.
                String script = "mod bus $1 type $2";
                MqlUtil.mqlCommand(context, script, new String[] { clonedContainerObj.getObjectId(context), TYPE_WORKSPACE_VAULT });

                try{
                    String relType = RELATIONSHIP_WORKSPACE_VAULTS;
                    // Under another folder the clone is attached through Sub Vaults; under a
                    // workspace it is attached through Workspace Vaults.
                    if(fromEmxWorkspaceCopyTo.isKindOf(context, TYPE_WORKSPACE_VAULT))
                    {
                        relType = RELATIONSHIP_SUB_VAULTS;
                    }


                    double dSeqOrder = WorkspaceMdlUtil.getSequenceOrder(context, null, null);
                    Attribute attnew = new Attribute(new AttributeType(WorkspaceMdlUtil.ATTRIBUTE_TREEORDER) , String.valueOf(dSeqOrder) );
                    AttributeList attrList = new AttributeList();
                    attrList.add(attnew);

                    ConnectParameters params = ConnectParameters.getParams();
                    params.setFrom(true);
                    params.setTarget(clonedContainerObj);
                    params.setRelType(relType);
                    params.setAttributeList(attrList);
                    fromEmxWorkspaceCopyTo.connect(context, params);

                    _log.debug("COPY bookmark connected to Destination!");
                }
                catch(Exception ex)
                {

                    String errMsg = ex.getMessage();
                    _log.error("COPY bookmark connection with Destination failed "+errMsg);
                    
                    String folderOwnershipError = EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.FolderOwnershipRuleError");
                    // A folder-ownership rule failure is reported as its own message; any other
                    // connect failure becomes a generic access error.
                    if(errMsg.contains(folderOwnershipError))
                    {
                    	throw new FrameworkException(folderOwnershipError);
                    }

                    throw new FrameworkException(
                               EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.WorkspaceVault.AccessError")+ " "
                             + EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Command.Subfolder")+ ":"
                             + name + " " +EnoviaResourceBundle.getProperty(context, "WorkspaceMdlStringResource", context.getLocale(), "WorkspaceMdl.Bookmarks.Owner") + ":" +  owner);

                }

                // Checking if bookmark needs to be promoted.
                if(promote)
                {
                    clonedContainerObj.promote(context);
                }
                else {
                    // Promote when the BookmarkCreateInWork expression is true.
                    String command = "print expression $1 select $2 dump $3";
                    // The clone is promoted only when the expression's dumped value is exactly
                    // "true", ignoring case.
                    String result = MqlUtil.mqlCommand(context, command, new String[] { "BookmarkCreateInWork", "value", "|" });
                    if (result != null && !result.isEmpty() && result.equalsIgnoreCase("true")){
                        clonedContainerObj.promote(context);
                    }
                }
            }

            // Assign the source ownership to the cloned bookmark
            DomainAccess.updateOwnershipOnClone(context, getObjectId(), clonedContainerObj.getObjectId());
        	
            retClonedWorkspace = clonedContainerObj;

            WorkspaceVault workspaceVaultClone = new WorkspaceVault(clonedObject);

            StringList folderIds = toStringList(workspaceMap.get(SELECT_FOLDER_ID));
            if(folderIds != null)
            {
                Map   folderDetailMap;
                WorkspaceVault sourceWorkspaceVault;

                String str_tobeDissconnected = "";
                for (Iterator folderIter = folderIds.iterator(); folderIter.hasNext();)
                {
                    sourceWorkspaceVault = new WorkspaceVault((String) folderIter.next());
                    // Clone folder with it's sub structure and contents

                    folderDetailMap = sourceWorkspaceVault.cloneStructureForId(context, workspaceVaultClone, copyContent, promote, true, prefix, suffix);
                    // The "objectTNR" value of each cloned folder is collected into a
                    // comma-separated list and published as an RPE value for later disconnection.
                    if(str_tobeDissconnected.isEmpty())
                    {
                        str_tobeDissconnected = (String)folderDetailMap.get("objectTNR");
                    }
                    else{
                        str_tobeDissconnected = str_tobeDissconnected + "," + (String)folderDetailMap.get("objectTNR");
                    }
                }

                PropertyUtil.setRPEValue(context, "ENO_DISCONNECT_CLONE_BOOKMARK", str_tobeDissconnected, true);
            }

            if(copyContent)
            {
                StringList vaultedObjectIds = toStringList(workspaceMap.get(SELECT_VAULTED_OBJECT_IDS));
                if(vaultedObjectIds != null){
                    String vaultedObjectId [] = new String[vaultedObjectIds.size()];
                    vaultedObjectIds.toArray(vaultedObjectId);
                    try
                    {
                        // Source contents are connected to the clone through Vaulted Objects, and
                        // any failure is reported as a generic copy error.
                        DomainRelationship.connect(context, clonedContainerObj, RELATIONSHIP_VAULTED_OBJECTS,true, vaultedObjectId, true);
                    }
                    catch(Exception e)
                    {
                        throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "emxTeamCentralStringResource", context.getLocale(), "emxTeamCentral.WorkspaceVault.CopyError"));
                    }
                }

            }
            else {
                // Content is not copied, so remove the cross service links from the clone
                MapList mlContents = clonedContainerObj.getExternalContent(context);
                if(mlContents.size() > 0)
                {
                    for (Iterator iterator = mlContents.iterator(); iterator.hasNext();) {
                        Map map = (Map) iterator.next();
                        clonedContainerObj.deleteExternalContent(context, (String) map.get(SELECT_LINK_ID));
                    }
                }
            }
            // All clone steps commit together; any exception aborts the transaction and the caller
            // gets no clone.
            ContextUtil.commitTransaction(context);
        }
        catch (Exception ex) {
            ContextUtil.abortTransaction(context);    
            throw new FrameworkException(ex);
        } 

        return retClonedWorkspace;
    }

    // A single selected value comes back as a String, several as a StringList.
    private static StringList toStringList(Object value)
    {
        if(value instanceof String)
        {
            return new StringList((String)value);
        }
        return (StringList)value;
    }

    private String createBookmarkAutoName(Context context,String workspaceVaultType) throws FrameworkException
    {
        String nameprefix   = PropertyUtil.getAdminProperty(context, "type", workspaceVaultType, "IPML.Abbreviation" );
        String bookmarkType = workspaceVaultType;
        String command      = "print $1 $2 select $3 dump";

        // The loop walks up the type hierarchy until it finds an abbreviation. With no parent left
        // it uses the Workspace type's abbreviation, so it stops if that one is set.
        while ( nameprefix.isEmpty() ) {

            // Walk up the derived types until an abbreviation is found; without a parent type use the Workspace abbreviation.
            String strDerived = MqlUtil.mqlCommand(context, command, true, new String[]{"type", bookmarkType, "derived"});
            if(!strDerived.trim().isEmpty()) {
                nameprefix = PropertyUtil.getAdminProperty(context, "type", strDerived, "IPML.Abbreviation");
            }
            else {
                nameprefix = PropertyUtil.getAdminProperty(context, "type", TYPE_WORKSPACE, "IPML.Abbreviation");
            }
            bookmarkType = strDerived;
        }

        // Only the digits of a random UUID are kept, at most 10 of them. For example, "3f2a-91..."
        // gives "3291..."; the result may be shorter than 10 digits.
        String sbookmarkName  = UUID.randomUUID().toString();
        int iLen = 0;
        StringBuilder sBuilder = new StringBuilder(10);

        // Take up to 10 digits from a random UUID
        for (int i=0; i< sbookmarkName.length() && iLen < 10; i++)
        {
            char c = sbookmarkName.charAt(i);
            if(c >='0'  &&  c <='9')
            {
                sBuilder.append(c);
                iLen += 1;
            }
        }

        String Name = nameprefix + "_" +sBuilder.toString();
        return Name;
    }

   /**
    * Get user specific bookmark list based on status
    * @param context
    * @param state
    * @return List of Bookmarks
    * @throws FrameworkException
    */
    public static MapList getWorkspaceForPerson(Context context, String state) throws FrameworkException
    {
        StringList selects = new StringList();

        selects.add(SELECT_ID);
        selects.add(SELECT_TYPE);
        selects.add(SELECT_NAME);
        selects.add(SELECT_ATTRIBUTE_TITLE);

        String currentState   = "";
        if(state != null)
        {
            // Only "Active" and "addLinkWorkspace" filter by state; any other value, or null,
            // matches every state.
            if(state.equals("Active"))
                currentState = "(current=='Active')";
            else if(state.equals("addLinkWorkspace"))
                currentState = "(current=='Active' || current=='Create')";
        }

        String folderOwnershipAttribute = PropertyUtil.getSchemaProperty(context, "attribute_FolderClassification");

        // Non personal bookmarks, or personal bookmarks owned by the context user
        StringBuffer objectWhere = new StringBuffer(200);
        if(UIUtil.isNotNullAndNotEmpty(currentState))
        {
            objectWhere.append(currentState);
            objectWhere.append(" && (attribute[" + folderOwnershipAttribute + "] != 'Personal'");
        }
        else {
            objectWhere.append("(attribute[" + folderOwnershipAttribute + "] != 'Personal'");
        }
        objectWhere.append(" || (attribute[" + folderOwnershipAttribute + "] == 'Personal'");
        // The user name is written into the where clause inside single quotes.
        objectWhere.append(" && owner == '"+context.getUser()+"'))");

        String where = objectWhere.toString();

        MapList ml = DomainObject.findObjects(context, TYPE_PROJECT, "*",
                                 "*", "*", "*", where, true, selects,null);

        return ml;

    }

    /**
     * Link bookmarks to this workspace.
     * @param context
     * @param bookmarkIds
     * @throws MatrixException
     */
    public void addLinkedBookmarks(Context context, String[] bookmarkIds) throws MatrixException
    {
        WorkspaceMdlUtil.addLinkedBookmarks(context, this, bookmarkIds);
    }

    /**
     * Unlink bookmarks from this workspace.
     * @param context
     * @param bookmarkIds
     * @throws MatrixException
     */
    public void removeLinkedBookmarks(Context context, String[] bookmarkIds) throws MatrixException
    {
        WorkspaceMdlUtil.removeLinkedBookmarks(context, this, bookmarkIds);
    }
    
    /**
	 * 
	 * @param context
	 *            - represents the ENOVIA user context
	 * @param service
	 *            - of the cross service link
	 * @param uri
	 *            - to be of cross service link
	 * @param appData
	 *            - application data
	 * @return id of created cross service link
	 * @throws FrameworkException
	 */
	public String addExternalContent(Context context, String service, String uri, String appData)
			throws FrameworkException {
		String linkId = "";
		// A null appData is stored as an empty string.
		if(appData == null)
			appData = "";
		try {
			linkId = WorkspaceMdlUtil.createCrossServiceLink(context, getId(context), service, uri, appData);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return linkId;
	}

	/**
	 * 
	 * @param context
	 *            - represents the ENOVIA user context
	 * @param linkId
	 *            - cross service link ID to be deleted.
	 * @throws FrameworkException
	 */
	public void deleteExternalContent(Context context, String linkId) throws FrameworkException {
		try {
			WorkspaceMdlUtil.deleteCrossServiceLink(context, linkId);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Returns a list of the external content such as cross service links that are
	 * registered on the structure
	 * 
	 * @param context
	 *            - represents the ENOVIA user context
	 * @return List - of the external Objects such as Cross Service links
	 * @throws FrameworkException
	 */
	public MapList getExternalContent(Context context) throws FrameworkException {
		MapList retMapList = new MapList();
		try {
        StringList objectSelectStmt = new StringList();
        objectSelectStmt.add(SELECT_LINK_ID);
        objectSelectStmt.add(SELECT_LINK_URI);
        objectSelectStmt.add(SELECT_LINK_SERVICE);
        objectSelectStmt.add(SELECT_LINK_APPDATA);

        Map linkValuesMap = getInfo(context, objectSelectStmt, objectSelectStmt, false);

        StringList linkIds = (StringList) linkValuesMap.get(SELECT_LINK_ID);
        StringList linkURIs = (StringList) linkValuesMap.get(SELECT_LINK_URI);
        StringList linkServices = (StringList) linkValuesMap.get(SELECT_LINK_SERVICE);
        StringList linkAppDatas = (StringList) linkValuesMap.get(SELECT_LINK_APPDATA);

        // The link lists are read index by index in parallel, so URI and service are assumed to
        // have as many entries as the ids; appData may be missing as a whole.
        for (int i = 0; linkIds != null && i < linkIds.size(); i++) {
            Map eachLink = new HashMap();
            eachLink.put(SELECT_LINK_ID, linkIds.get(i));
            eachLink.put(SELECT_LINK_URI, linkURIs.get(i));
            eachLink.put(SELECT_LINK_SERVICE, linkServices.get(i));
            if (linkAppDatas != null)
                eachLink.put(SELECT_LINK_APPDATA, linkAppDatas.get(i));
            retMapList.add(eachLink);
        }
		} catch (Exception e) {
			String logErr = e.getMessage();
            throw new FrameworkException(logErr);
		}
        return retMapList;
	}

    
}
