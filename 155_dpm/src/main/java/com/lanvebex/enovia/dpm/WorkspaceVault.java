/*
 * Handles create, modify and delete requests for project folders, each routed through
 * serviceProjectWorkspaceVault by the request's update action. Creation first looks for a
 * same-named child folder under the parent and reuses it. Otherwise it creates and connects a new
 * folder, then sets user grants, role-based default access and the global-read flag. Deletion
 * first reads the folder so its name can go into the reply, then runs isDeletable's three
 * related-object queries and deletes only if none finds blocking content. Every handler prints and
 * rethrows any exception, and each successful path rereads the object through
 * ProjectService.getObject.
 */
package com.lanvebex.enovia.dpm;

import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkProperties;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.program.ProjectRoleVaultAccess;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.Pattern;
import matrix.util.StringList;

/**
 * Service handlers for creating, modifying and deleting project folders (Workspace Vaults).
 */

public class WorkspaceVault extends com.calnera.apps.common.WorkspaceVault
{

	/**
	 * Keys read from the service arguments; nothing in this class uses the values after reading
	 * them.
	 */
	private static final String PARAMETER_MODE = "mode";
	private static final String PARAMETER_FORCEDELETE = "forceDelete";
	private static final String PARAMETER_UPDATE = "updateAction";
	/**
	 * Symbolic schema names; each is turned into the real relationship, type or attribute name
	 * with PropertyUtil.getSchemaProperty before it is used in a query or attribute write.
	 */
	private static final String REL_SUBVAULT = "relationship_SubVaults";
	private static final String REL_DATAVAULT = "relationship_ProjectVaults";
	private static final String REL_DOC = "relationship_VaultedDocuments";
	private static final String REL_DOCR2 = "relationship_VaultedDocumentsRev2";
	private static final String REL_ROUTE = "relationship_RouteScope";
	private static final String REL_MESSAGE = "relationship_Message";
	private static final String REL_THREAD = "relationship_Thread";

	private static final String TYPE_WORKSPACEVAULT = "type_ProjectVault";	
	private static final String TYPE_DOCUMENT = "type_DOCUMENTS";	
	private static final String TYPE_ROUTE = "type_Route";	
	private static final String TYPE_MESSAGE = "type_Message";	
	private static final String TYPE_THREAD = "type_Thread";
	
	private static final String ATTR_PRVACCESS="attribute_ProjectRoleVaultAccess";
	private static final String ATTR_GLOBALREAD="attribute_GlobalRead";
	
    /**
     * Keys of the property map passed to create; "name" and "description" are also read from that
     * map as plain literals.
     */
    public static final String FOLDER_TYPE = "folderType";
    public static final String FOLDER_DEFAULT_ACCESS = "defaultAccess";
    public static final String FOLDER_ACCESS_TYPE = "accessType";
    public static final String FOLDER_PARENT_ID = "parentId";

	/**
	 * Service method for Project Workspace Vaults
	 *
	 * @param context the eMatrix {@code Context} object.
	 * @param dataobject a {@code Dataobject} containing metadata
	 * @param parameters a {@code ServiceParameters} argument containing parameters
	 *
	 * @return a {@code Dataobject} containing information regarding the Workspace Vault
	 * @throws Exception if there was an error processing the request
	 */
    public static Dataobject serviceProjectWorkspaceVault(Context context, String objId, Dataobject dataobject, ServiceParameters parameters)
			throws Exception {

        // The license check runs before any argument is read, so an unlicensed caller fails before
        // anything is created, changed or deleted.
        ProjectSpace.checkLicenseProject(context);
        
        ArgMap serviceArgs = parameters.getServiceArgs();

        String updAction = (String) serviceArgs.get(PARAMETER_UPDATE);
        String mode = (String) serviceArgs.get(PARAMETER_MODE);
        String forceDeleteContent = (String)serviceArgs.get(PARAMETER_FORCEDELETE);
		Dataobject dataobjectResponse;

        try {
			dataobjectResponse = new Dataobject();
			// CREATE, MODIFY and DELETE are the only accepted actions; any other value is reported
			// back as a user error that names the action.
			switch (dataobject.getUpdateAction()) {
				case CREATE: {
					dataobjectResponse = createProjectWorkspaceVaults(context, objId, dataobject, parameters);
					break;
				}
				case MODIFY: {
					dataobjectResponse = modifyProjectWorkspaceVaults(context, objId, dataobject, parameters);
					break;
				}
				case DELETE: {
					dataobjectResponse = deleteProjectWorkspaceVaults(context, objId, dataobject, parameters);
					// A delete that isDeletable refused comes back with isUpdateSuccessful false;
					// raising its message as a user error makes the refusal reach the caller as a
					// failure, not as a normal reply.
					if (!dataobjectResponse.isUpdateSuccessful()) {
						throw new FoundationUserException(dataobjectResponse.getUpdateMessage());
					}
					break;
				}
				default: {
					String strMessage = String.format("UnSupported or unknown Update Action: %s", dataobject.getUpdateAction());
					throw new FoundationUserException(strMessage);
				}
			}
        } catch (Exception se) {
			se.printStackTrace();
            throw se;
        }
        return dataobjectResponse;

    }


	/**
	 * Creates a Workspace Vault in the database
	 *
	 * @param context the eMatrix {@code Context} object.
	 * @param folderProperties a {@code Map<String,String>} of properties to be set on the folder
	 *
	 * @return the id of the newly created folder, or an empty string if no parent id is given
	 * @throws MatrixException if there was an error processing the request
	 */
    protected static String create(Context context,Map<String,String> folderProperties) throws MatrixException {

        // Stays empty when no parent id is given, because nothing is created without a parent to
        // connect to.
        String newObjId = "";
    	
    	Map attMap = new HashMap();
    	    	
        String parentId = folderProperties.get(FOLDER_PARENT_ID);
        String folderName = folderProperties.get("name");
        String folderType = folderProperties.get(FOLDER_TYPE);
        String accessType = folderProperties.get(FOLDER_ACCESS_TYPE);
        attMap.put(DomainConstants.ATTRIBUTE_ACCESS_TYPE, accessType);
        
        // Defaults are for a folder directly under a project; both may be replaced below.
        String folderRel = DomainConstants.RELATIONSHIP_PROJECT_VAULTS;
        String policy = POLICY_WORKSPACE_VAULT;

        // A case-insensitive match on the controlled-folder type switches to the controlled-folder
        // policy; every other folder type keeps the workspace vault policy.
        if (folderType.equalsIgnoreCase(TYPE_CONTROLLED_FOLDER)) {
            policy = POLICY_CONTROLLED_FOLDER;
        }

    	if (parentId != null) {
    		DomainObject parentObj = DomainObject.newInstance(context, parentId);
    		// The parent's physical id is passed as the new folder's revision in createAndConnect,
    		// so equal folder names under different parents give distinct name/revision pairs.
    		String parentOwningPV = parentObj.getInfo(context, "physicalid");
    		
    		// A parent of the project management kind keeps the project-vaults relationship; any
    		// other parent, for example another folder, is linked through sub-vaults instead.
    		if (!parentObj.isKindOf(context, TYPE_PROJECT_MANAGEMENT)) {//not a project
        		folderRel = DomainConstants.RELATIONSHIP_SUB_VAULTS;      			
    		} 
    		
    		
        	DomainObject dObj = DomainObject.newInstance(context);
        	// Creates the folder in the context's current vault and connects it to the parent in
        	// one call; attributes and description are set afterwards on the created object.
        	dObj.createAndConnect(context, folderType, folderName, parentOwningPV, policy, context.getVault().getName(), folderRel, parentObj, true);
        	dObj.setAttributeValues(context, attMap);
            dObj.setDescription(context, folderProperties.get("description"));
        	newObjId = dObj.getId(context);

    	}

    	return newObjId;
    }

	/**
	 * Creates a Workspace Vaults on the server
	 *
	 * @param context the eMatrix {@code Context} object.
	 * @param dataobject the {@code Dataobject} containing information sent from the client
	 * @param parameters the {@code ServiceParameters} containing operation dependant parameters
	 *
	 * @return the newly created {@code Dataobject} object
	 * @throws Exception if there was an error processing the request
	 */	

	protected static Dataobject createProjectWorkspaceVaults(Context context, String objId, Dataobject dataobject, ServiceParameters parameters)
			throws Exception {
		try {
			Dataobject dataobjectRet = new Dataobject();

			//get request data
			String folderId = dataobject.getId();
			String parentId = dataobject.getParent().getId();
			DataelementMap elementMap = dataobject.getDataelements();

			String folderName = (String) elementMap.get("name");
			String folderDescription = (String) elementMap.get("description");
			String accessType = (String) elementMap.get(FOLDER_ACCESS_TYPE);
		    // A missing or empty access type becomes "Inherited", and a missing or empty default
		    // access becomes "Read".
		    if (accessType == null || (accessType.isEmpty())) {
		    	accessType = new String("Inherited");
		    }
			String defaultAccess = (String) elementMap.get(FOLDER_DEFAULT_ACCESS);
		    if (defaultAccess == null || (defaultAccess.isEmpty())) {
		    	defaultAccess = new String("Read");
		    }

			HashMap folderProperties = new HashMap(10);
			// The type is always the workspace vault type here, so create never takes the
			// controlled-folder policy from this path.
			folderProperties.put(FOLDER_TYPE, TYPE_WORKSPACE_VAULT);
			folderProperties.put("name", folderName);
			folderProperties.put("description", folderDescription);
			folderProperties.put(FOLDER_PARENT_ID, parentId);
			folderProperties.put(FOLDER_ACCESS_TYPE, accessType);

			//create folder or get existing folder id
			if (folderId == null || folderId.isEmpty()) {

				boolean isExistingFolder = false;
				// Reuses a child folder of the parent with exactly the same name; the id found is
				// that folder's physical id.
				String id = getProjectWorkspaceVaultByName(context,parentId,folderName);

				if (id != null && !id.equalsIgnoreCase("")){
					isExistingFolder =true;
				}

				if (!isExistingFolder) {
					// create returns an empty string when parentId is null, and that empty id then
					// flows into setId and getObject below.
					id = create(context,folderProperties);

					//grant default permissions
					WorkspaceVault wsV = new WorkspaceVault();
					wsV.setId(id);

			    	DomainObject parentObj = DomainObject.newInstance(context);
			    	// Ownership is read from the object named by objId, not from the parent id in
			    	// the request data.
			    	parentObj.setId(objId);
			    	String manager = context.getUser();
			        String grant_user = FrameworkProperties.getProperty(context, "emxComponents.WSO_Default_AccessGrant");
			        Map accessMap = new HashMap(1);
			    	String owner = (String) parentObj.getInfo(context,DomainObject.SELECT_OWNER);

			    	// Grants are added only for "Specific" access, a known owner and the component
			    	// property set to "true". Example: user A creating under A's own object gets
			    	// "Add Remove" for A; user B creating under A's object gets "Full" for A. In
			    	// any other case the map stays empty.
			    	if ("Specific".equalsIgnoreCase(accessType) && (owner != null) && "true".equalsIgnoreCase(grant_user)) {
			    		if (manager.equals(owner)) {
			    			accessMap.put(manager,"Add Remove");
			    		}
			    		if (!manager.equals(owner)) {
			    			accessMap.put(owner,"Full");
			    		}			    				
					}

					// Called even when the access map is empty.
					wsV.setUserPermissions(context, accessMap);
			    	
					String prvAccessAttr = PropertyUtil.getSchemaProperty(context, ATTR_PRVACCESS);
			    	String globalReadAttr = PropertyUtil.getSchemaProperty(context, ATTR_GLOBALREAD);
					// Default access, for example "Read", becomes a role access value stored as
					// XML in the role-vault-access attribute; global read is then set to "False".
					ProjectRoleVaultAccess roleAccess = ProjectRoleVaultAccess.getInstance(context, defaultAccess);
			    	wsV.setAttributeValue(context, prvAccessAttr, roleAccess.toXML());
			    	wsV.setAttributeValue(context, globalReadAttr, "False");
				}

				//use default algorithms to get dataobject
				dataobjectRet = ProjectService.getObject(context, parameters, id, null, null);
				// A reused folder is marked only by this message; the object returned is the one
				// that already existed.
				if (isExistingFolder) {
					String msg1 = String.format("Folder: %s [%s] existed", folderName, id);
					dataobjectRet.setUpdateMessage(msg1);
				}
			}

			return dataobjectRet;
		} catch (Exception se) {
			se.printStackTrace();
			throw se;
		}
	}

	protected static Dataobject modifyProjectWorkspaceVaults(Context context, String objId, Dataobject dataobject,
			ServiceParameters parameters)
			throws Exception {
		try {
			HashMap attrValues = new HashMap(5);
            // Collects the changed autosave fields from the request into attrValues, then writes
            // them in one call to the object named by the request id, not objId.
            ServiceDataFunctions.fillUpdates (context, dataobject, parameters.getAutosaveFields(), attrValues);
            ObjectEditUtil.modify(context, dataobject.getId(), attrValues, false);
			// Reread after the write so the reply holds the stored values.
			Dataobject dataobjectRet = ProjectService.getObject(context, parameters, dataobject.getId(), null, null);

			return dataobjectRet;
		} catch (Exception se) {
			se.printStackTrace();
			throw se;
		}
	}

	protected static Dataobject deleteProjectWorkspaceVaults(Context context, String objId, Dataobject dataobject,
			ServiceParameters parameters)
			throws Exception {
		try {
			String id = dataobject.getId();
			WorkspaceVault wsV = new WorkspaceVault();
			wsV.setId(id);
			// Read before any delete so the folder name is still available for the message in both
			// outcomes.
			Dataobject dataobjectRet = ProjectService.getObject(context, parameters, id, null, null);
			DataelementMap elementMap = dataobjectRet.getDataelements();
			String folderName = (String) elementMap.get("name");

			// Example reply: deleting folder "Specs" with id 123 yields "Folder: Specs [123] has
			// been deleted" and success true; a refusal yields the "Unable to Delete" text and
			// success false, which the dispatcher turns into an exception.
			if (isDeletable(context,id)) {
				wsV.deleteObject(context);
				String msg1 = String.format("Folder: %s [%s] has been deleted", folderName, dataobject.getId());
				dataobjectRet.setUpdateMessage(msg1);
				dataobjectRet.setUpdateSuccessful(true);
			}
			else {
				String msg1 = String.format("Unable to Delete Folder: %s [%s]. It may be an invalid id or it may have related content", folderName, dataobject.getId());
				dataobjectRet.setUpdateMessage(msg1);
				dataobjectRet.setUpdateSuccessful(false);
			}

			return dataobjectRet;
		} catch (Exception se) {
			se.printStackTrace();
			throw se;
		}
	}

	/**
	 * Returns the physical id of the first child folder, one level down over sub-vault or
	 * project-vault links, whose name equals the given name exactly (case-sensitive); returns an
	 * empty string when none matches or the name is null.
	 */
	private static String getProjectWorkspaceVaultByName(Context context, String objectId, String name) throws MatrixException {

		String id = "";

		String relSubVaults = PropertyUtil.getSchemaProperty(context, REL_SUBVAULT);
		String relProjectVaults = PropertyUtil.getSchemaProperty(context, REL_DATAVAULT);

		String typeProjectVault = PropertyUtil.getSchemaProperty(context, TYPE_WORKSPACEVAULT);

		//get child folders
		StringList objectSelects = new StringList();
		StringList relSelects = new StringList();

		objectSelects.add("physicalid");
		objectSelects.add(DomainConstants.SELECT_ID);
		objectSelects.add(DomainConstants.SELECT_TYPE);
		objectSelects.add(DomainConstants.SELECT_NAME);

		Pattern typePattern = new Pattern(typeProjectVault);
		Pattern relPattern = new Pattern(relSubVaults);
		relPattern.addPattern(relProjectVaults);

		String objectWhere = "";

		DomainObject parentObj = DomainObject.newInstance(context, objectId);
		parentObj.open(context);
		
		MapList relObjectsList = parentObj.getRelatedObjects(context,
				relPattern.getPattern(), //pattern to match relationships
				typePattern.getPattern(), //pattern to match types
				objectSelects,   //object selects
				relSelects,  //relationship selects
				false,    //to direction
				true,    //from direction
				(short) 1,  //recursion level
				objectWhere,    //object where clause
				"", 0);

		for (int i = 0; i < relObjectsList.size(); i++) {
	    	Map data = (Map) relObjectsList.get(i);
	    	if (name != null && name.equals(data.get(DomainConstants.SELECT_NAME))) {
	    		id = (String) data.get("physicalid");
	    		break;
	    	}
		}
		return id;
	}

	/**
	 * Returns true only when none of three related-object queries finds blocking content; an
	 * object that cannot be instantiated from the id counts as not deletable.
	 */
	private static boolean isDeletable(Context context, String objectId) throws MatrixException {

		String relSubVaults = PropertyUtil.getSchemaProperty(context, REL_SUBVAULT);
		PropertyUtil.getSchemaProperty(context, REL_DATAVAULT);
		String relVaultedDocs = PropertyUtil.getSchemaProperty(context, REL_DOC);
		String relVaultedDocsR2 = PropertyUtil.getSchemaProperty(context, REL_DOCR2);
		String relRouteScope = PropertyUtil.getSchemaProperty(context, REL_ROUTE);
		String relMessage = PropertyUtil.getSchemaProperty(context, REL_MESSAGE);
		String relThread = PropertyUtil.getSchemaProperty(context, REL_THREAD);

		String typeProjectVault = PropertyUtil.getSchemaProperty(context, TYPE_WORKSPACEVAULT);
		String typeDocs = PropertyUtil.getSchemaProperty(context, TYPE_DOCUMENT);
		String typeRoute = PropertyUtil.getSchemaProperty(context, TYPE_ROUTE);
		String typeMessage = PropertyUtil.getSchemaProperty(context, TYPE_MESSAGE);
		String typeThread = PropertyUtil.getSchemaProperty(context, TYPE_THREAD);

		//get child folders and documents
		StringList objectSelects = new StringList();
		StringList relSelects = new StringList();

		objectSelects.add(DomainConstants.SELECT_ID);
		objectSelects.add(DomainConstants.SELECT_TYPE);

		// The connection type selected here is what the first check compares against the
		// relationship pattern.
		relSelects.add(DomainConstants.SELECT_ID);
		relSelects.add("name[connection]");
		relSelects.add("type[connection]");

		String objectWhere = "";
		String relWhere = "";

		DomainObject parentObj;

		try{
			parentObj = DomainObject.newInstance(context, objectId);
		} catch (Exception e) {
			return false;
		}

		parentObj.open(context);
		
		// First query: outgoing sub-vault and vaulted-document links to folders or documents.
		Pattern relPattern = new Pattern(relSubVaults);
		relPattern.addPattern(relVaultedDocs);
		relPattern.addPattern(relVaultedDocsR2);
		Pattern typePattern = new Pattern(typeProjectVault);
		typePattern.addPattern(typeDocs);
		
		MapList relObjectsList = parentObj.getRelatedObjects(context,
				relPattern.getPattern(), //pattern to match relationships
				typePattern.getPattern(), //pattern to match types
				objectSelects,   //object selects
				relSelects,  //relationship selects
				false,    //to direction
				true,    //from direction
				(short) 0,  //recursion level
				objectWhere,    //object where clause
				relWhere, 20);

		for (int r1 = 0; r1 < relObjectsList.size(); r1++)
		{
			Map relObject = (Map)relObjectsList.get(r1);
			String id = (String) relObject.get(DomainConstants.SELECT_TYPE);
			String threadRel = (String) relObject.get("type[connection]");

			// A row blocks deletion when its connection type appears inside the relationship
			// pattern string or its object is a folder. Example: one vaulted document link returns
			// false; an object with no such links goes on to the next query.
			if ((relPattern.getPattern().contains(threadRel)) || (id.equalsIgnoreCase(typeProjectVault))){
				// Each early return closes the object opened above before leaving.
				parentObj.close(context);
				return false;
			}
		}

		//get threads
		Pattern relPattern1 = new Pattern(relSubVaults);
		relPattern1.addPattern(relThread);
		relPattern1.addPattern(relMessage);
		Pattern typePattern1 = new Pattern(typeProjectVault);
		typePattern1.addPattern(typeThread);
		typePattern1.addPattern(typeMessage);
		MapList relObjectsList1 = parentObj.getRelatedObjects(context,
				relPattern1.getPattern(), //pattern to match relationships
				typePattern1.getPattern(), //pattern to match types
				objectSelects,   //object selects
				relSelects,  //relationship selects
				true,    //to direction
				true,    //from direction
				(short) 0,  //recursion level
				objectWhere,    //object where clause
				relWhere, 20);

		for (int r1 = 0; r1 < relObjectsList1.size(); r1++)
		{
			Map relObject = (Map)relObjectsList1.get(r1);
			String id = (String) relObject.get(DomainConstants.SELECT_TYPE);
			if (id.equalsIgnoreCase(typeMessage)){
				parentObj.close(context);
				return false;
			}
		}

		//get routes
		Pattern relPattern2 = new Pattern(relSubVaults);
		relPattern2.addPattern(relRouteScope);
		Pattern typePattern2 = new Pattern(typeProjectVault);
		typePattern2.addPattern(typeRoute);
		MapList relObjectsList2 = parentObj.getRelatedObjects(context,
				relPattern2.getPattern(), //pattern to match relationships
				typePattern2.getPattern(), //pattern to match types
				objectSelects,   //object selects
				relSelects,  //relationship selects
				true,    //to direction
				true,    //from direction
				(short) 1,  //recursion level
				objectWhere,    //object where clause
				relWhere, 0);

		for (int r1 = 0; r1 < relObjectsList2.size(); r1++)
		{
			Map relObject = (Map)relObjectsList2.get(r1);
			String id = (String) relObject.get(DomainConstants.SELECT_TYPE);
			if (id.equalsIgnoreCase(typeRoute)){
				parentObj.close(context);
				return false;
			}
		}

		// Reached only when none of the three queries found a blocking object.
		parentObj.close(context);
		return true;
	}

}
