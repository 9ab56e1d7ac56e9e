package com.lanvebex.enovia.changeaction.enums;

/**
 * Operation kinds, each with the exact string name used for lookup in getEnum and returned by
 * toString.
 */
@Deprecated
public enum OperationType {
    ADD("Add"),
    ADD_SUBSTITUTE("AddSubstitute"),
    ADD_ALTERNATE("AddAlternate"),
    ADD_INTENT("AddIntent"),
    ADD_IN_FAMILY("AddInFamily"),
    CREATE("Create"),
    CREATE_VERSION("CreateVersion"),
    MODIFY("Modify"),
    UPDATE("Update"),
    NEW_EVOLUTION("NewEvolution"),
    NEW_VERSION("NewVersion"),
    NEW_MINOR_VERSION("NewMinorVersion"),
    CLONE("Clone"),
    DELETE("Delete"),
    DELETE_VERSION("DeleteVersion"),
    DELETE_INTENT("DeleteIntent"),
    CONFIGURED_DELETE("ConfiguredDelete"),
    CONFIGURED_REPLACE("ConfiguredReplace"),
    REPLACE("Replace"),
    MOVE("Move"),
    CONFIGURED_MOVE("ConfiguredMove"),
    EDIT_VARIANT("EditVariant"),
    CONFIGURED_EDIT_VARIANT("ConfiguredEditVariant"),
    EVOLVE_INSTANCE("EvolveInstance"),
    CUT("Cut"),
    CHANGE_STATUS("ChangeStatus"),
    LOCK("Lock"),
    SUBSTITUTION_CONTEXT_ADDED("SubstitutionContextAdded"),
    SUBSTITUTION_CONTEXT_REMOVED("SubstitutionContextRemoved"),
    ALT_QUALIFIED("AltQualified"),
    ALT_OBSOLETE("AltObsolete"),
    ALT_SUB_FOR("AltSubFor"),
    EXTEND("Extend"),
    CONFIGURED_ADD("ConfiguredAdd"),
    FILE_UPDATE("FileUpdate"),
    /**
     * Fallback for null, empty or unknown names; its name stays "NA".
     */
    NOT_DEFINED("NA");

    private String operationName;

    private OperationType(final String name) {
        this.operationName = name;
    }

    public String getName() {
        return operationName;
    }

    @Override
    public String toString() {
        return getName();
    }
    /**
     * Get the operation enumeration from its name.
     *
     * @param name
     *         of the operation
     * @return the operation enumeration; NOT_DEFINED if the name is unknown, null or empty
     * @throws Exception
     *             declared but never thrown
     */
    public static OperationType getEnum(final String name) throws Exception {
        // Null or empty input returns the constant as it stands, without touching its name.
        if (name == null || name.isEmpty()) {
            return NOT_DEFINED;
        }

        // Matching is exact and case sensitive. For example, "add" does not match ADD.
        for (final OperationType op : OperationType.values()) {
            if (op.getName().equals(name)) {
                return op; // always return in the case the operation is in the list above
            }
        }

        // If the operation is not in the list
        OperationType op = null;
        op = NOT_DEFINED;

        return op;
    }
}
