package com.lanvebex.enovia.changeaction.enums;

/** 
 * Define the available status for a Realized Activity Operation.
 */

@Deprecated
public enum RealizedActivityStatus {
    /**
     * Status names are matched exactly by getEnum.
     */
    PENDING("Pending"),
    APPROVED("Approved"),
    REJECTED("Rejected"),
    TRANSFERRED("Transferred");

    /**
     * Status Name Value.
     */
    private String statusName;
    /**
     * Constructor for Enum use.
     * @param name of the value to initilise.
     */
    RealizedActivityStatus(final String name) {
        this.statusName = name;
    }

    /**
     * Get the Status Name.
     * 
     * @return Status Name Value.
     */
    public String getName() {
        return this.statusName;
    }
    /**
     * Override the toString method for enumeration.
     * @return StatusName.
     */
    @Override
    public String toString() {
        return getName();
    }
    /**
     * Get the Status Enumeration with a String Parameters.
     * @param name to pass.
     * @return Enumeration value.
     * @throws Exception if no value matches the name
     */
    public static RealizedActivityStatus getEnum(final String name) throws Exception {
        // The match is exact and case sensitive. A null name finds nothing and ends in the
        // exception below.
        for (final RealizedActivityStatus s : RealizedActivityStatus.values()) {
            if (s.getName().equals(name)) {
                return s; // always return in the case the status is in the list above
            }
        }
        // Unlike OperationType there is no fallback value, so callers must handle the exception.
        throw new Exception("Error, operation cannot be found : " + name);
    }
}
