/*
 * Exposes workspace, workspace-folder, folder-content and SOV-access operations as static service
 * entry points. Each operation has a String[] overload that unpacks the packed arguments into
 * ServiceParameters and delegates to the ServiceParameters overload. Read operations pass the
 * request's data collection and selects to Workspace, WorkspaceFolder or WorkspaceSOVAccess.
 * Update operations walk the request's data objects, dispatch on each object's update action and
 * write resulting ids back into the same collection, which is then returned. The private helpers
 * getName, addToMap and setWorkspaceState are shared by the workspace and folder update paths.
 */
package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class WorkspaceService implements ServiceConstants {

	/**
	 * Get the user's workspaces, or the details of the requested ones
	 * @return Datacollection type containing details of workspaces
	 * @throws FoundationException
	 */
	public static Datacollection getUserWorkspaces(Context context, String[] inputData) throws FoundationException {
	    // JPOUtil.unpackArgs turns the packed argument array into ServiceParameters; every
	    // String[] overload below follows this same pattern.
	    return (getUserWorkspaces(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollection getUserWorkspaces(Context context, ServiceParameters serviceParams) throws FoundationException {

        List<Selectable> selects  = serviceParams.getSelects();
        Datacollection dcX    = serviceParams.getDatacollection();
        // An empty object list means no particular workspaces were requested, so all of the user's
        // workspaces are read with an empty third argument; otherwise only the listed workspaces
        // are looked up.
        Datacollection dcData = dcX.getDataobjects().isEmpty() ? Workspace.getUserWorkspaces(context, selects, "") : Workspace.getWorkspacesInfo(context, dcX, selects);
        return (dcData);
	}

	public static Datacollections getWorkspaceFolders(Context context, String[] inputData) throws FoundationException {
	    return (getWorkspaceFolders(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollections getWorkspaceFolders(Context context, ServiceParameters serviceParams) throws FoundationException {

		List<Selectable> selects   = serviceParams.getSelects();
		Datacollection dcW     = serviceParams.getDatacollection();
		String foldersX        = (String)serviceParams.getServiceArgs().get("foldersLevel");
		// The optional foldersLevel argument defaults to 1 when absent; "3" gives 3, while a
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		int foldersLvl         = foldersX == null ? 1 : Integer.valueOf(foldersX);
        Datacollections dcData = WorkspaceFolder.getSubFolders(context, dcW, selects, foldersLvl);
        return (dcData);
	}

	public static Datacollections getWorkspaceFolderContent(Context context, String[] inputData) throws FoundationException {
	    return (getWorkspaceFolderContent(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollections getWorkspaceFolderContent(Context context, ServiceParameters serviceParams) throws FoundationException {
		List<Selectable> selects = serviceParams.getSelects();
		Datacollection    dcW   = serviceParams.getDatacollection();
        return (WorkspaceFolder.getFolderContent(context, dcW, selects));
	}

	public static Datacollections getSOVAccess(Context context, String[] inputData) throws FoundationException {
	    return (getSOVAccess(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollections getSOVAccess(Context context, ServiceParameters serviceParams) throws FoundationException {
        return (WorkspaceSOVAccess.getSOVs(context, serviceParams.getDatacollection()));
	}

	public static Datacollection updateWorkspaces(Context context, String[] inputData) throws FoundationException {
		return (updateWorkspaces(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollection updateWorkspaces(Context context, ServiceParameters serviceParams) throws FoundationException {

        Datacollection dcW     = serviceParams.getDatacollection();
        // One map is reused for every object and cleared before each create or modify, so field
        // updates from one object never carry over to the next.
        Map<String,String> map = new HashMap<>(5);

		// Only CREATE, MODIFY and DELETE are acted on; objects with any other update action pass
		// through unchanged.
		for (Dataobject dataobj : (List<Dataobject>) (List) dcW.getDataobjects()) {

			UpdateActions updateAction = dataobj.getUpdateAction();
            String workspaceId         = dataobj.getId();

			if (UpdateActions.CREATE.equals(updateAction)) {
			    map.clear();
			    ServiceDataFunctions.fillUpdates(context, dataobj, serviceParams.getAutosaveFields(), map);
			    // getName returns null for a missing or blank name, and that null is passed
			    // straight to createWorkspace.
			    String id = Workspace.createWorkspace(context, getName(context, dataobj), map);
				// The new id is written back before setWorkspaceState, which needs it to address
				// the created workspace.
				dataobj.setId(id);
                setWorkspaceState(context, dataobj);

			} else if (UpdateActions.MODIFY.equals(updateAction)) {
			    map.clear();
                ServiceDataFunctions.fillUpdates(context, dataobj, serviceParams.getAutosaveFields(), map);
                // The name is added only when non-blank, so a blank name leaves the map without a
                // name key.
                addToMap(map, "name", getName(context, dataobj));
				Workspace.modifyWorkspace(context, workspaceId, map);
				setWorkspaceState(context, dataobj);

			} else if (UpdateActions.DELETE.equals(updateAction)) {
				Workspace.deleteWorkspace(context, workspaceId);
		        // A null id in the returned collection marks the object as deleted.
		        dataobj.setId(null);
			}
		}
        // Runs once, after every object in the request has been processed.
        ServiceSave.getUpdatedObjects(context, "e6w.workspaces/", serviceParams);
		return (dcW);
	}

	/**
	 * Applies the object's "state" element only when it is one of the five listed names; the empty
	 * cases fall through to the single call. "Active" is applied, while a missing state or
	 * "active" (the switch is case-sensitive) is ignored.
	 */
	private static void setWorkspaceState(Context context, Dataobject dataobj) throws FoundationException {
		String state = DataelementMapAdapter.getDataelementValue(dataobj, "state");
		if (state != null) {
			switch (state) {
            case "Create" : ;
            case "Active" : ;
            case "Review" : ;
            case "Complete" : ;
            case "Archive" :
                Workspace.setWorkspaceState(context, dataobj.getId(), state);
				break;
			default:
				break;
			}
		}
	}

	public static Datacollection updateWorkspaceFolders(Context context, String[] inputData) throws FoundationException {
		return (updateWorkspaceFolders(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollection updateWorkspaceFolders(Context context, ServiceParameters serviceParams) throws FoundationException {

        Datacollection dcW = serviceParams.getDatacollection();
        Map<String,String> map = new HashMap<>(5);

		for (Dataobject dataobj : (List<Dataobject>) (List) dcW.getDataobjects()) {
			UpdateActions updateAction = dataobj.getUpdateAction();
            String folderId = dataobj.getId();

			if (UpdateActions.CREATE.equals(updateAction)) {
			    map.clear();
                ServiceDataFunctions.fillUpdates(context, dataobj, serviceParams.getAutosaveFields(), map);
                String fname = getName(context, dataobj);
				// The folder is created under the object's parent, so a CREATE entry must have a
				// parent set or getParent().getId() throws NullPointerException.
				Dataobject dataobject = WorkspaceFolder.createFolder(context, dataobj.getParent().getId(), fname, map);
				// Both the new object id and the relationship id returned by createFolder are
				// copied onto the request object.
				dataobj.setId(dataobject.getId());
				dataobj.setRelId(dataobject.getRelId());
				// The same state handling as for workspaces is applied to folders.
				setWorkspaceState(context, dataobj);

			} else if (UpdateActions.MODIFY.equals(updateAction)) {
			    // accessType is stripped before fillUpdates so it never reaches the modify map.
			    DataelementMapAdapter.removeDataelement(dataobj, "accessType");
			    map.clear();
                ServiceDataFunctions.fillUpdates(context, dataobj, serviceParams.getAutosaveFields(), map);
                addToMap(map, "name", getName(context, dataobj));
				WorkspaceFolder.modifyFolder(context, folderId, map);
				setWorkspaceState(context, dataobj);

			} else if (UpdateActions.DELETE.equals(updateAction)) {
				WorkspaceFolder.deleteFolder(context, folderId);
		        dataobj.setId(null);
			}
		}
        ServiceSave.getUpdatedObjects(context, "e6w.workspaceFolders", serviceParams);
		return (dcW);
	}

	public static Datacollection updateWorkspaceFolderContent(Context context, String[] inputData) throws FoundationException {
		return (updateWorkspaceFolderContent(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollection updateWorkspaceFolderContent(Context context, ServiceParameters serviceParams) throws FoundationException {

        Datacollection dcW = serviceParams.getDatacollection();

		for (Dataobject dataobj : (List<Dataobject>) (List) dcW.getDataobjects()) {
			UpdateActions updateAction = dataobj.getUpdateAction();
	        // Here the parent id names the folder and the object's own id names the content item
	        // being linked.
	        String folderId = dataobj.getParent().getId();
	        String content  = dataobj.getId();

			// CREATE and CONNECT both link existing content, DELETE and DISCONNECT both unlink it;
			// MODIFY is not handled for content.
			if (UpdateActions.CREATE.equals(updateAction) || UpdateActions.CONNECT.equals(updateAction)) {
				WorkspaceFolder.addFolderContent(context, folderId, content);

			} else if (UpdateActions.DELETE.equals(updateAction) || UpdateActions.DISCONNECT.equals(updateAction)) {
				WorkspaceFolder.removeFolderContent(context, folderId, content);
		        dataobj.setId(null);
			}
		}
        ServiceSave.getUpdatedObjects(context, "e6w.workspaceFolderContent", serviceParams);
		return (dcW);
	}

	public static Datacollection updateSOVAccess(Context context, String[] inputData) throws FoundationException {
		return (updateSOVAccess(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

	public static Datacollection updateSOVAccess(Context context, ServiceParameters serviceParams) throws FoundationException {

        Datacollection dcW = serviceParams.getDatacollection();
        // Tracks the list position so each processed entry can be replaced in place.
        int index = 0;

		for (Dataobject dataobj : (List<Dataobject>) (List) dcW.getDataobjects()) {
			UpdateActions updateAction = dataobj.getUpdateAction();
			String workspaceId  = dataobj.getParent().getId();
            String personName   = DataelementMapAdapter.getDataelementValue(dataobj, WorkspaceSOVAccess.KEY_SOV_PERSON);
            String personAccess = DataelementMapAdapter.getDataelementValue(dataobj, WorkspaceSOVAccess.KEY_SOV_ACCESS);

			if (UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction) || UpdateActions.CONNECT.equals(updateAction)) {
	            // A user cannot change their own SOV access: the entry is dropped from the result
	            // and a notice is added to the collection instead.
	            if (context.getUser().equals(personName)) {
	                ServiceBase.appendInfoMessage(dcW, "Notice: cannot modify SOV access for self.");
	                dataobj = null;
	            } else {
					// The request entry is replaced by the object createPersonSOVAccess returns,
					// so CREATE, MODIFY and CONNECT all share one path.
					dataobj = WorkspaceSOVAccess.createPersonSOVAccess(context, workspaceId, personName, personAccess);
	            }
			} else if ((UpdateActions.DELETE.equals(updateAction) || UpdateActions.DISCONNECT.equals(updateAction))) {
				WorkspaceSOVAccess.deletePersonSOVAccess(context, workspaceId, personName);
		        dataobj = null;
			}
	        // Every position is overwritten: removed or refused entries become null, others keep
	        // the reassigned object, so the list size never changes.
	        dcW.getDataobjects().set(index++, dataobj);
		}
		return (dcW);
	}

	public static Range getStates(Context context, String[] inputData) throws FoundationException {
		return (getStates(context, (ServiceParameters)JPOUtil.unpackArgs(inputData)));
	}

    public static Range getStates(Context context, ServiceParameters serviceParams) throws FoundationException {
        // The state range comes from Workspace.getStates alone, independent of the request
        // parameters.
        return (Workspace.getStates(context));
    }

    /**
     * Trims the "name" element and maps blank to null, for example "  Plan  " to "Plan" and "   "
     * to null, so callers test only for null.
     */
    private static String getName(Context context, Dataobject dbo) throws FoundationUserException {
		String name = DataelementMapAdapter.getDataelementValue(dbo, "name");

		if (name != null) {
			name = name.trim();
			if (name.isEmpty()) {
				name = null;
			}
		}
		return (name);
	}

	private static void addToMap(Map<String, String> map, String key, String value) {
        // Null values are skipped so an absent field never overwrites an existing one with null.
        if (value != null) map.put(key, value);
    }
}
