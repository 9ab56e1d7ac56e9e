package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Services to retrieve and update workspaces, their folders, the folder content and the SOV access.
 */
public class WorkspaceService implements ServiceConstants {

    /**
     * Retrieve the workspaces for the user in context, or the information of the given workspaces.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     *          
     *            dataObject:  Optional. The workspaces to retrieve. If empty, the workspaces of the user are returned.
     *            selects: the fields to load.
     *       
     * @return a Datacollection filled with the data for all workspaces.
     * @throws FoundationException
     */
    public static Datacollection getUserWorkspaces (Context context, String[] args)
        throws FoundationException
    {
    	// Unpack the packed arguments first; every later read comes from these parameters.
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	List<String> selects = dtParams.getSelects();
    	Datacollection inputCollection = dtParams.getDatacollection();
    	Datacollection resultCollection;
    	
		// With no data objects in the request, the workspaces of the user in context are loaded;
		// an empty string is passed as the third argument. Otherwise only the listed workspaces
		// are resolved.
		if (inputCollection.getDataobjects().isEmpty ()) {
			resultCollection = Workspace.getUserWorkspaces (context, selects, "");

		} else {
			resultCollection = Workspace.getWorkspacesInfo(context, inputCollection, selects);
		}
		
        return resultCollection;
    }

    /**
     * Retrieve the workspace folders for the workspace.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject: Required. The objects whose sub-folders are retrieved.
     *            foldersLevel: Optional service argument. The amount of levels to fetch. Default: 1.
     *            selects: the fields to load.
     *       
     * @return the Datacollections filled with the data for the folders.
     * @throws FoundationException
     */
    public static Datacollections getWorkspaceFolders (Context context, String[] args)
        throws FoundationException
    {
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	List<String> selects = dtParams.getSelects();
    	Datacollection queryCollection = dtParams.getDatacollection();
    	//check the optional folderlevel parameters:
    	Map<?, ?> serviceArgs = dtParams.getServiceArgs();
    	// foldersLevel arrives as a string. A value that is not numeric makes Integer.valueOf
    	// throw a NumberFormatException, which is not a FoundationException. For example, "3"
    	// gives 3 levels.
    	String sfolderslevel = (String)serviceArgs.get("foldersLevel");
    	// The default is one level, the direct sub-folders only, when the argument is absent.
    	int folderslevel=1;
    	if (sfolderslevel!=null) {
    		folderslevel = Integer.valueOf(sfolderslevel) ;
    	}
		
        return WorkspaceFolder.getSubFolders (context, queryCollection, selects, folderslevel);
    }

    /**
     * Retrieve the content of the given workspace folders.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject: Required. The folder(s) to query.
     *            selects: the fields to load.
     *       
     * @return the Datacollections holding the folder content.
     * @throws FoundationException
     */
    public static Datacollections getWorkspaceFolderContent (Context context, String[] args)
        throws FoundationException
    {
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	List<String> selects = dtParams.getSelects();
    	Datacollection queryContentCollection = dtParams.getDatacollection();
    	
        return WorkspaceFolder.getFolderContent(context, queryContentCollection, selects);
    }

    /**
     * Retrieve the SOV access entries of the given workspaces.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject:  Required. The workspaces to query.
     *       
     * @return the Datacollections holding the SOV's of the workspaces
     * @throws FoundationException
     */
    
    public static Datacollections getSOVAccess (Context context, String[] args)
        throws FoundationException
    {
    	// Only the data objects are used here; selects are not passed on to the SOV lookup.
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	Datacollection queryCollection = dtParams.getDatacollection();
    	
        return WorkspaceSOVAccess.getSOVs (context, queryCollection);
    }

    /**
     * Create, modify or delete workspaces according to the update action of each data object.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject:  Required. The workspaces, each with its update action and fields.
     *       
     * @return the input Datacollection. Deleted objects have their id removed.
     * @throws FoundationException
     */
    
    public static Datacollection updateWorkspaces (Context context, String[] args) throws FoundationException {
    	
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	Datacollection inputs = dtParams.getDatacollection();
    	
    	UpdateActions parentUpdateAction;
        // One map is reused for every object. It is cleared before each fill so that fields of an
        // earlier object never leak into the next create or modify.
        Map<String, String> mUpdate = new HashMap<>(5);
        
		for (Dataobject inputDataobject: inputs.getDataobjects()) { 
        	
        	parentUpdateAction = inputDataobject.getUpdateAction();
        	final String objectId = inputDataobject.getId();
        	
            // The id must be set from createWorkspace before setWorkspaceState runs, because the
            // state change reads the id from the data object.
            if (UpdateActions.CREATE.equals(parentUpdateAction)) {
    		  	mUpdate.clear();
    			ServiceDataFunctions.fillUpdates (context, inputDataobject, dtParams.getAutosaveFields(), mUpdate);
    			inputDataobject.setId( Workspace.createWorkspace( context, getName(context, inputDataobject), mUpdate ) );
    			setWorkspaceState (context, inputDataobject);
            	
            }else if (UpdateActions.MODIFY.equals(parentUpdateAction) ) {
            	mUpdate.clear();
    			ServiceDataFunctions.fillUpdates (context, inputDataobject, dtParams.getAutosaveFields(), mUpdate);
            	// On modify the name may be null, which means the current name is kept; addToMap
            	// then leaves "name" out of the update map.
            	String newName = getName(context, inputDataobject);
            	addToMap(mUpdate, "name", newName );
                Workspace.modifyWorkspace( context, objectId, mUpdate );
                setWorkspaceState (context, inputDataobject);

            }else if (UpdateActions.DELETE.equals(parentUpdateAction) ) {
				// After the delete the id is cleared, so the returned collection marks this object
				// as removed.
				Workspace.deleteWorkspace(context, objectId);    
				inputDataobject.setId( null );
            }
        }
		
        // This runs once after the loop, with the workspace service prefix, so it covers every
        // object processed above.
        ServiceSave.getUpdatedObjects(context, WorkspacesModeler.E6W_Service, dtParams);
        
        return inputs;
    }

    /**
     * Applies a state only when the "state" field is one of Active, Archive or Create. A missing
     * field or any other value leaves the workspace state unchanged.
     */
    private static void setWorkspaceState(Context context, Dataobject inputDataobject) throws FoundationException {
    	String state = DataelementMapAdapter.getDataelementValue(inputDataobject, "state");

		if (state!=null) {
    		switch (state) {
    			case "Active":
    			case "Archive":
    			case "Create": 
    			  // The id used here is the one already set on the data object, which is the new
    			  // id after a create.
    			  Workspace.setWorkspaceState(context, inputDataobject.getId(), state);
    			default:
                    //$FALL-THROUGH$ - concretely nothing to be done...
    		}
    	}		
	}

	/**
     * Create, modify or delete workspace folders according to the update action of each data object.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject:  Required. The folders, each with its update action; on creation the parent holds the containing object.
     *       
     * @return the input Datacollection. Deleted objects have their id removed.
     * @throws FoundationException
     */
    
    public static Datacollection updateWorkspaceFolders (Context context, String[] args) throws FoundationException {
    	
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	Datacollection inputs = dtParams.getDatacollection();
    	
    	UpdateActions childUpdateAction;
        Map<String, String> mUpdate = new HashMap<>(5);
		
		for (Dataobject childDataobject: inputs.getDataobjects()) { 
        	
        	childUpdateAction = childDataobject.getUpdateAction();
        	final String objectId = childDataobject.getId();
        	
            if (UpdateActions.CREATE.equals(childUpdateAction)) {
    		  	mUpdate.clear();
    			ServiceDataFunctions.fillUpdates (context, childDataobject, dtParams.getAutosaveFields(), mUpdate);
    			
				// the new folder is created under the parent object; id and relId are taken from the created folder
			 	Dataobject parentDataobject = childDataobject.getParent();
             	// On create the data object must carry a parent holding the containing object; a
             	// missing parent fails here.
             	String parentId = parentDataobject.getId();
             	String newName = getName(context, childDataobject);
             	Dataobject mqldata = WorkspaceFolder.createFolder( context, parentId, newName, mUpdate);
				// The id and relId of the new folder are copied back so that the caller can
				// address the folder and its connection.
				childDataobject.setId( mqldata.getId() );
				childDataobject.setRelId( mqldata.getRelId() );
            	
            }else if (UpdateActions.MODIFY.equals(childUpdateAction) ) {
            	// the access type is not updated through a folder modification
            	DataelementMapAdapter.removeDataelement(childDataobject, "accessType");
            	mUpdate.clear();
    			ServiceDataFunctions.fillUpdates (context, childDataobject, dtParams.getAutosaveFields(), mUpdate);
            	String newName = getName(context, childDataobject);
            	// A null name is skipped, which keeps the existing folder name.
            	addToMap(mUpdate, "name", newName );
            	WorkspaceFolder.modifyFolder (context, objectId, mUpdate);            

            }else if (UpdateActions.DELETE.equals(childUpdateAction) ) {
            	// A folder delete clears the id in the returned collection, as workspace deletes
            	// do.
            	WorkspaceFolder.deleteFolder(context, objectId);
                childDataobject.setId( null );
            }
        }
		
        // Saved under the folder service name once all folder objects are processed.
        ServiceSave.getUpdatedObjects(context, "e6w.workspaceFolders", dtParams);
        
        return inputs;
    }

    /**
     * Add content to or remove content from workspace folders according to the update action of each data object.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject: The content objects; the parent of each holds the folder.
     *       
     * @return the input Datacollection. Removed objects have their id removed.
     * @throws FoundationException
     */
    
    public static Datacollection updateWorkspaceFolderContent (Context context, String[] args) throws FoundationException {
    	
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	Datacollection inputs = dtParams.getDatacollection();
    	
    	UpdateActions childUpdateAction;
		
		for (Dataobject inputChild: inputs.getDataobjects()) {

        	// The content's update actions such as add, remove:
        	childUpdateAction = inputChild.getUpdateAction();
        	// The folder is located in the parent Dataobject
			Dataobject parentDataobject = inputChild.getParent();
        	String folderIdString = parentDataobject.getId();
        	String childId = inputChild.getId();
        	
            // CREATE and CONNECT are handled alike: both attach the existing child to the folder;
            // no new object is created.
            if (UpdateActions.CREATE.equals(childUpdateAction) || UpdateActions.CONNECT.equals(childUpdateAction) ) {
            	WorkspaceFolder.addFolderContent(context, folderIdString, childId);

            }else if (UpdateActions.DELETE.equals(childUpdateAction) ||  UpdateActions.DISCONNECT.equals(childUpdateAction) ) {
            	// DELETE and DISCONNECT only remove the child from the folder, then clear its id
            	// in the result.
            	WorkspaceFolder.removeFolderContent(context, folderIdString, childId);
                inputChild.setId( null );
            }
        }
		
        ServiceSave.getUpdatedObjects(context, "e6w.workspaceFolderContent", dtParams);
        
        return inputs;
    }

    /**
     * Add, modify or remove the person SOV access entries of workspaces.
     *
     * @param context                 the eMatrix <code>Context</code> object.
     * @param args holds the packed service parameters:
     * 
     *            dataObject: The SOV entries with person and access; the parent of each holds the workspace.
     *            	The SOV access of the user in context cannot be changed.
     *       
     * @return the input Datacollection with the created entries; removed or refused entries are set to null.
     * @throws FoundationException
     */
    public static Datacollection updateSOVAccess (Context context, String[] args)
            throws FoundationException
    {
    	ServiceParameters dtParams = (ServiceParameters) JPOUtil.unpackArgs(args);  
    	Datacollection inputCollection = dtParams.getDatacollection();
		UpdateActions requestedUpdateAction;
		
		String workspaceId = null;
		String user = null;
		String sovAccess;
		// The index follows the loop position, so each entry is replaced in place. The list keeps
		// its size, and refused or removed entries become null.
		int i = 0;
		for (Dataobject inputDataobject: inputCollection.getDataobjects()) {

        	// The update actions such as add, remove:
        	requestedUpdateAction = inputDataobject.getUpdateAction();
        	Dataobject parentDataObject = inputDataobject.getParent();
        	// Each entry names its own workspace through its parent, so one request can touch
        	// several workspaces.
        	workspaceId = parentDataObject.getId();
        	
    		user = DataelementMapAdapter.getDataelementValue(inputDataobject, WorkspaceSOVAccess.KEY_SOV_PERSON);
    		sovAccess = DataelementMapAdapter.getDataelementValue(inputDataobject, WorkspaceSOVAccess.KEY_SOV_ACCESS);
    		
            if (UpdateActions.CREATE.equals(requestedUpdateAction) || UpdateActions.MODIFY.equals(requestedUpdateAction) || UpdateActions.CONNECT.equals(requestedUpdateAction) ) {
            	//Only if the selected user is not the user in context! Otherwise warning.
            	if (context.getUser ().equals(user)) {
        			ServiceBase.appendInfoMessage(inputCollection, "Notice: cannot modify SOV access for self.");
            		inputDataobject = null;
            	}else {
        			// The entry returned by createPersonSOVAccess replaces the request entry in
        			// the result.
        			inputDataobject = WorkspaceSOVAccess.createPersonSOVAccess (context, workspaceId, user, sovAccess);
            	}
            	
            }else if (UpdateActions.DELETE.equals(requestedUpdateAction) ||  UpdateActions.DISCONNECT.equals(requestedUpdateAction) ) {
        		WorkspaceSOVAccess.deletePersonSOVAccess(context, workspaceId, user);
                inputDataobject = null;
            }
        	// Entries with any other update action are written back unchanged.
        	inputCollection.getDataobjects().set(i++, inputDataobject);
        	
        }

        // This is returned without a ServiceSave call, unlike the other update methods.
        return inputCollection;
    } 

    /**
     * Returns the trimmed "name" field. A blank name such as "  " trims to "" and is refused. A
     * missing name is refused only on CREATE and is returned as null otherwise.
     */
    private static String getName (Context context, Dataobject inputDataobject)
    		throws FoundationUserException
    {
    	String name = DataelementMapAdapter.getDataelementValue(inputDataobject, "name");
    	if(name!=null) {name = name.trim();}
    	UpdateActions updateAction = inputDataobject.getUpdateAction();
    	 
    	//No name: this is ok as long as the existing name is kept. An empty name, or no name on creation, is refused.
    	if ( (name!=null && name.isEmpty()) || (name==null && UpdateActions.CREATE.equals(updateAction)) ) {
    		// The message is read from the Foundation properties in the locale of the context.
    		String message = PropertyUtil.getTranslatedValue(context, "Foundation", 
            		"emxFoundation.Widget.Error.EmptyTitleNotAllowed", context.getLocale());
            throw new FoundationUserException (message);
    	}
		return name;
    }

    /**
     * Null values are never put, so a missing field leaves the stored value untouched.
     */
    private static void addToMap (Map<String, String> map, String key, String value) 
    {
    	if (value!=null)map.put(key, value);
    }
	
}
