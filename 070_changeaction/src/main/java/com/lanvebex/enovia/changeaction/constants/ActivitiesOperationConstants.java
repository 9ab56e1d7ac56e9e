package com.lanvebex.enovia.changeaction.constants;

/**
 * Operation names used by activities, kept as plain strings. Several values are also names in
 * OperationType, so changing a string here can stop the two from matching.
 */
@Deprecated
public class ActivitiesOperationConstants {
    /**
     * When no operation nothing we have to do
     */
    public static final String operation_None = "None";
    /**
     * New operation for version
     */
    public static final String operation_NewVersion = "NewVersion";
    /**
     * New operation for minor version
     */
    public static final String operation_NewMinorVersion = "NewMinorVersion";
    /**
     * New operation for evolution
     */
    public static final String operation_NewEvolution = "NewEvolution";
    /**
     * Operation for modifying
     */
    public static final String operation_Modify = "Modify";
    /**
     * Operation for changing status of object
     */
    public static final String operation_ChangeStatus = "ChangeStatus";
    /**
     * Operation for releasing
     */
    public static final String operation_Release = "Release";
    /**
     * Operation to declare obsolete an object
     */
    public static final String operation_Obsolete = "Obsolete";
    /**
     * Operation to restore an objet declared obsolete previously
     */
    public static final String operation_Restore = "Restore";
    /**
     * Operation for creating
     */
    public static final String operation_Create = "Create";
    /**
     * Operation on the version graph
     */
    public static final String operation_VersionGraph = "VersionGraph";
    /**
     * Operation to launch flowdown
     */
    public static final String operation_Flowdown = "Flowdown";
    /**
     * Operation for nothing
     */
    public static final String operation_Default = "Default";

}
