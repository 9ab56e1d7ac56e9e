package com.lanvebex.enovia.changecommon.changeimpact;

/**
 * Description:  This Enum defines the type of Change Impacts.
 */

/**
 * The ECMChangeImpactType is intended to define the different impact Types
 */
public enum ECMChangeImpactType { SIGMA_DELTA,
    /**
     * Constants are listed in declaration order, so adding or reordering them changes each
     * ordinal.
     */
    PROPOSED,
    RESOLUTION,
    REALIZED,
    CHANGE_REQUEST,
    IMPACT_ANALYSIS,
    INVESTIGATION_REQUEST;
}
