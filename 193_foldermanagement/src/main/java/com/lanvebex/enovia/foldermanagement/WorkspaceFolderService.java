/*
 * Serves workspace and folder data to tree-list widgets and applies the create, modify and delete
 * actions that come back from them. Each entry point unpacks the JPO arguments, reads the widget
 * parameters, hands the work to Workspace or WorkspaceFolder, and returns a MapList, Datagroup or
 * list. getCollaborativeFolders builds flat lists in which each root map is tagged with level "0".
 * After a create, updateFolders fetches the new object again through getFolder, which asks the
 * widget for data with objectId and objectDetails set to "TRUE", the same parameters
 * getCollaborativeFolders reads for a single-object lookup. checkHasSubFolders post-processes
 * widget rows by copying this selectable into the widget's flag field.
 */
package com.lanvebex.enovia.foldermanagement;

import com.lanvebex.enovia.e6w.foundation.FoundationException;
import com.lanvebex.enovia.e6w.foundation.ServiceBase;
import com.lanvebex.enovia.e6w.foundation.ServiceConstants;
import com.lanvebex.enovia.e6w.foundation.ServiceSave;
import com.lanvebex.enovia.e6w.foundation.jaxb.Datagroup;
import com.lanvebex.enovia.e6w.foundation.jaxb.Simplelist;
import com.lanvebex.enovia.e6w.foundation.jaxb.UpdateActions;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class WorkspaceFolderService implements ServiceConstants {
	
	/**
	 * Key looked up in each widget row by checkHasSubFolders; rows that lack it keep their flag
	 * value unchanged.
	 */
	private static final String SELECT_HAS_SUB_FOLDERS = "from[Sub Vaults]";
			
	/**
	 * Unified method for workspaces and folders.
 	 * Without an object id: the user's workspaces and the personal workspaces with their sub folders,
 	 * or only the personal workspaces with their sub folders.
 	 * With an object id: the details of that object or its sub folders.
	 */
	public static MapList getCollaborativeFolders (Context context, String[] args) throws Exception {
		// The license check runs before any arguments are unpacked, so an unlicensed call fails
		// without reading anything.
		Workspace.checkFolderManagementLicense(context);
		
        Map<?,?> programMap = (Map<?,?>) JPO.unpackArgs(args);
        Map<String, Object> paramMap = (Map<String, Object>) programMap.get("JPO_WIDGET_ARGS");
        StringList objectSelect = (StringList) programMap.get("JPO_BUS_SELECTS");
        // The caller's select list is changed in place, so every map returned below also carries
        // its type.
        objectSelect.add("type");
        
        String id = ServiceBase.getArgStr(paramMap, "objectId");
        String objectDetails = ServiceBase.getArgStr(paramMap, "objectDetails");
        String getPersonalFolders = ServiceBase.getArgStr(paramMap, "getPersonalFolders");

        boolean expand = true;
        MapList mapList;
        // An empty objectId selects the top-level listing; any other value lists the children or
        // details of that one object.
        if ("".equals(id)) {
        	// Unlike objectDetails below, this flag ignores case, so "true" and "TRUE" both
        	// restrict the result to personal workspaces.
        	if ("TRUE".equalsIgnoreCase(getPersonalFolders)) {
        		// Retrieve my personal folder(s) and sub folders
        		MapList  personalWorkspaces = Workspace.getPersonalWorkspaces(context, objectSelect, "");
        		// The size*2 capacity is only a starting guess; the list grows as each workspace's
        		// sub folders are appended.
        		mapList = new MapList(personalWorkspaces.size()*2);
	        	for (int i = 0; i < personalWorkspaces.size(); ++i){
	         		Map ws = (Map) personalWorkspaces.get(i);
	         		MapList folders = WorkspaceFolder.getSubFolders(context, (String) ws.get("id"), objectSelect, 0);
	         		// Each root is tagged with level "0" before it is added, and its sub folders
	         		// follow it directly in the flat list.
	         		ws.put("level", "0");
	         		mapList.add(ws);
	         		mapList.addAll(folders);
	        	}        		
        	} else {
		        MapList workspaces = Workspace.getUserWorkspaces(context, objectSelect, "", false);
		        mapList = new MapList(workspaces.size()*2);
	        	for (int i = 0; i < workspaces.size(); ++i){
	         		Map ws = (Map) workspaces.get(i);
	         		String wsId = (String) ws.get("id");
	         		ws.put("level", "0");
	         		mapList.add(ws); // add workspace root
	         		// sub folders of these workspaces are not expanded here
	         		if (!expand) {
	         			mapList.addAll(WorkspaceFolder.getSubFolders(context, wsId, objectSelect, 0));
	         		}
	        	}
	        	// Personal workspaces with their sub folders
	        	MapList  personalWorkspaces = Workspace.getPersonalWorkspaces(context, objectSelect, "");
	        	// Personal workspaces come after the user workspaces, each followed by its sub
	        	// folders, so the tree keeps one ordered list of roots.
	        	for (int i = 0; i < personalWorkspaces.size(); ++i){
	        		Map ws = (Map) personalWorkspaces.get(i);
	        		MapList folders = WorkspaceFolder.getSubFolders(context, (String) ws.get("id"), objectSelect, 0);
	        		ws.put("level", "0");
	        		mapList.add(ws);
	        		mapList.addAll(folders);
	        	}
        	}
        } else {
        	// This check is case-sensitive and needs exactly "TRUE", which is what getFolder
        	// sends.
        	if ("TRUE".equals(objectDetails)) {
        		Map folder = WorkspaceFolder.getFolderDetails(context, id, objectSelect);
        		mapList = new MapList(1);
        		mapList.add(folder);
        		// The level is set after the add, yet it still appears in the result because the
        		// list holds the same map.
        		folder.put("level", "0");
        	} else {
        		mapList = WorkspaceFolder.getSubFolders(context, id, objectSelect, 0);
        	}
        }
		return mapList;
	}

	/**
	 * Create, modify or delete a folder
	 */
	public static Datagroup updateFolders(Context context, String[] args)
			throws Exception {
		try {
			Map<?, ?> programMap = (Map<?, ?>) JPO.unpackArgs(args);
			Map<String, Object> paramMap = (Map<String, Object>) programMap.get("JPO_WIDGET_ARGS");
			String widgetName = ServiceBase.getArgStr(paramMap, "arg_widget_name");

			Datagroup folderDataGroup = (Datagroup) programMap.get("JPO_OBJECT_MAP");
			Datagroup parentFolder = folderDataGroup.getParent();

			UpdateActions updateAction = folderDataGroup.getUpdateAction();
			String folderId = folderDataGroup.getObjectId();
			// With no parent, parentId stays null; that case is handled by creating a workspace
			// instead of a folder.
			String parentId = (null != parentFolder ? parentFolder.getObjectId() : null);

			// The title is read once before the action is chosen, because both create and modify
			// use it.
			String name = ServiceSave.getUpdatedFieldValue(folderDataGroup, "title", true);
			Datagroup newFolderDataGroup = null;

			if (UpdateActions.CREATE.equals(updateAction)) {
				String copyFromId = ServiceSave.getUpdatedFieldValue(folderDataGroup, "copyFromId", true);
				String moveFromId = ServiceSave.getUpdatedFieldValue(folderDataGroup, "moveFromId", true);
				String unknownContentId = ServiceSave.getUpdatedFieldValue(folderDataGroup, "unknownContentId", true);

				Map<?, ?> folder = null;
				// A create with no parent makes a new workspace, and any content, copy or move ids
				// are ignored.
				if (null == parentFolder) {
					folder = Workspace.createWorkspace(context, name, null);
				} else {
					// Only one action runs, checked in this order: added content first, then copy,
					// then move, then a plain new folder.
					if (unknownContentId != null) {
                        // content added to the target
						folder = WorkspaceFolder.addContent(context, parentId, unknownContentId);
					} else if (copyFromId != null) {
                        //copy dropped on the target
						folder = WorkspaceFolder.copyFolder(context, copyFromId, parentId);
					} else if (moveFromId != null) {
                        //move dropped on the target
						folder = WorkspaceFolder.moveFolder(context, moveFromId, parentId);
					} else {
						folder = WorkspaceFolder.createFolder(context, name, parentId, null);
					}
				}

				// When no map comes back, newFolderDataGroup stays null and the incoming datagroup
				// is returned as it is.
				if (null != folder) {
					folderId = (String) folder.get("id");
					String relId = (String) folder.get("id[connection]");
					newFolderDataGroup = getFolder(context, widgetName, folderId, paramMap);
					newFolderDataGroup.setRelId(relId);
				}
			}
			// The action holds one value, so at most one of these separate checks matches; a
			// CREATE never reaches modify or delete.
			if (UpdateActions.MODIFY.equals(updateAction)) {
				Map<String, String> map = new HashMap<String, String>(1);
				map.put("name", name);
				WorkspaceFolder.modifyFolder(context, folderId, map);
			}
			
			if (UpdateActions.DELETE.equals(updateAction)) {
				WorkspaceFolder.deleteFolder(context, folderId);
			}

			return (null != newFolderDataGroup ? newFolderDataGroup : folderDataGroup);
		} catch (Exception e) {
			e.printStackTrace();
			String s = e.getMessage();
			// Only the text after the last colon is kept, for example "SomeException: Name in use"
			// becomes " Name in use"; a colon at index 0 or a null message leaves the text as it
			// is.
			int index = (s != null ? s.lastIndexOf(":") : -1);
			if (index > 0) {
				s = s.substring((index + 1), s.length());
			}
			throw new FoundationException(s);
		}
	}

	/**
	 * This method is used to check if the folder has any further folders or not.
	 * 
	 * It requires the relationship field defined of the tree list widget to be as:
	 * 	<field-name>from[Sub Vaults]</field-name>
	 */
	public Object checkHasSubFolders (Context context, String[] args) throws Exception {
		Map<?, ?> programMap = (Map) JPO.unpackArgs(args);		
		MapList dataMap = (MapList) programMap.get("JPO_WIDGET_DATA");
		String hasFolderFlagField = (String) programMap.get("JPO_WIDGET_FIELD_KEY");
		
		for (int i = 0; i < dataMap.size(); ++i){			
	 		Map folder = (Map) dataMap.get(i);
	 		String hasFolderFlagValue = (String) folder.get(hasFolderFlagField);
	 		// Rows already flagged "TRUE" are skipped; any other value is replaced by the
	 		// selectable's value when the row has that key.
	 		if (!"TRUE".equalsIgnoreCase(hasFolderFlagValue)) {
	 			if (folder.containsKey(SELECT_HAS_SUB_FOLDERS)) {
	 				Object propValue = folder.get(SELECT_HAS_SUB_FOLDERS);
	 				folder.put(hasFolderFlagField, propValue);
	 			}
	 		}
		}
		return dataMap;
	}
	

	protected static Datagroup getFolder(Context context, String widgetName, String folderId, Map<String, Object> paramMap) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>(2);
		// All widget parameters are copied first, so the two puts below override any objectId or
		// objectDetails the caller sent.
		map.putAll(paramMap);
		map.put("objectId", folderId);
		map.put("objectDetails", "TRUE");
		Simplelist simpleList = (Simplelist) (Object) ServiceBase.getWidgetData(context,	widgetName, map);
		Datagroup datagroup = null;
		// The first datagroup is returned, or null when the widget returns no records.
		if (simpleList.getDatarecords().getDatagroups().size() > 0) {
			datagroup = simpleList.getDatarecords()
					.getDatagroups().get(0);
		}
		return datagroup;
	}

    public static List<String> getFolderContentTypes(Context context, String[] args) throws Exception {
        Set<String> types = WorkspaceFolder.getFolderContentTypes(context);
        // The set is copied into a new list, so its order follows the set's iteration order.
        return new ArrayList<>(types);
    }

    public static List<String> getWorkspaceContentTypes(Context context, String[] args) throws Exception {
        Set<String> types = WorkspaceFolder.getWorkspaceContentTypes(context);
        return new ArrayList<>(types);
    }
}
