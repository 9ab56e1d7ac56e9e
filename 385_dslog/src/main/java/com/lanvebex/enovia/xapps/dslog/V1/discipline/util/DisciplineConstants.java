/*
 * Holds the shared string keys of the discipline code: JSON request and response keys, context
 * option names and database select expressions, plus two StringLists that bundle the selects read
 * for a reference.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.util;

import matrix.util.StringList;

public interface DisciplineConstants
{
    String OCCURRENCE_INFO = "occurrenceInfo";

    String INSTANCE_IDS = "instanceIds";

    String KEY_FROZEN_STATES_DB = "frozenStatesDB";

    // XApp Context values
    String CONSOLIDATE_LOGICAL_DEFINITION = "consolidateLogicalDefinition";

    String COPY_ASSIGNED_DESIGN_SPACES = "copyAssignedDesignSpaces";
    String REMOVE_PREVIOUSLY_ASSIGNED_DESIGN_SPACES = "removePreviouslyAssignedDesignSpaces";
    String CHANGE_MATURITY = "changeMaturity";
    String MATURITY_STATE_SELECTED = "maturityStateSelected";

    // Select statements
    String SEL_PHYSICAL_ID = "physicalid";
    /**
     * Evaluates to "to.physicalid", the physical id at the to end of a relationship.
     */
    String SEL_TO_REFID = "to." + SEL_PHYSICAL_ID;

    String SELECT_POLICY = "policy";
    String SELECT_CURRENT = "current";
    String SEL_INST_TITLE = "attribute[PLMInstance.PLM_ExternalID]";
    String SEL_REF_TITLE = "attribute[PLMEntity.V_Name]";
    String SEL_REF_REVISION = "revision";
    String SEL_ARC_NUM = "attribute[ArchitectureExtension.V_ArchitectureNumber]";

    /**
     * Reuses SEL_PHYSICAL_ID and SEL_ARC_NUM, so changing either constant also changes these
     * bundled selects.
     */
    StringList REF_SEL_BASIC = StringList.create(
        new String[] { SEL_PHYSICAL_ID, SELECT_POLICY, SELECT_CURRENT, "type", SEL_ARC_NUM });
    StringList REF_INFO_SELECTS_REPORT = StringList.create(new String[] { SEL_PHYSICAL_ID, SEL_REF_TITLE, SEL_REF_REVISION });

    // Json key
    String INSTANCE_ID = "instanceId";
    String STATUS = "status";
    String PROPOSED_SOLUTIONS = "proposedSolutions";
    String PILOTING_DISCIPLINES = "pilotingDisciplines";
    String COMPARE_LOGICAL_ITEM = "compareLogicalItem";

    // Compare related
    String RIGHT = "right";
    String LEFT = "left";
    
    String COMPARE = "compare";
    String NEWLY_DEFINED = "newlyDefined";
    String PREVIOUSLY_DEFINED = "previouslyDefined";
    String UNCHANGED = "unchanged";
    
    String ODT_DUMMY_RESPONSE_VERSION_GRAPH = "ODT_DUMMY_RESPONSE_VERSION_GRAPH";
}
