package com.lanvebex.basicServicesClasses;

/**
 * Rules on folders (workspace vaults) and workspaces.
 */
public class FolderServices {

    private static final String TYPE_FOLDER = "Workspace Vault";
    private static final String TYPE_ROOT_FOLDER = "Workspace";

    /** Whether objects of the type are folders: a folder or a workspace, whatever the case of the name. */
    public static boolean isFolder(String type) {
        // Constants first, so a null type is no folder and throws nothing.
        return TYPE_FOLDER.equalsIgnoreCase(type) || TYPE_ROOT_FOLDER.equalsIgnoreCase(type);
    }
}
