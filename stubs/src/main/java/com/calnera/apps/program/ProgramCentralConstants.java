/* Stand-in for the PLM platform's program-management constants: the schema names and selects the code reads. */
package com.calnera.apps.program;

import matrix.db.Store;

public interface ProgramCentralConstants {

    String TYPE_ASSESSMENT = Store.get().schemaName("type_Assessment");
    String TYPE_TASK = Store.get().schemaName("type_Task");
    String TYPE_GATE = Store.get().schemaName("type_Gate");
    String TYPE_MILESTONE = Store.get().schemaName("type_Milestone");
    String TYPE_PHASE = Store.get().schemaName("type_Phase");
    String TYPE_RISK = Store.get().schemaName("type_Risk");
    String TYPE_OPPORTUNITY = Store.get().schemaName("type_Opportunity");
    String SELECT_IS_GATE = "type.kindof[" + TYPE_GATE + "]";
    String SELECT_IS_MILESTONE = "type.kindof[" + TYPE_MILESTONE + "]";
    String POLICY_PROJECT_SPACE_HOLD_CANCEL = Store.get().schemaName("policy_ProjectSpaceHoldCancel");
    String SELECT_PROJECT_POLICY_FROM_TASK = "to[" + Store.get().schemaName("relationship_ProjectAccessKey") + "].from.from["
            + Store.get().schemaName("relationship_ProjectAccessList") + "].to.policy";
    String SELECT_IS_PROJECT_SPACE = "type.kindof[" + Store.get().schemaName("type_ProjectSpace") + "]";
    String SELECT_IS_PROGRAM = "type.kindof[" + Store.get().schemaName("type_Program") + "]";
    String SELECT_IS_TASK_MANAGEMENT = "type.kindof[" + Store.get().schemaName("type_TaskManagement") + "]";
}
