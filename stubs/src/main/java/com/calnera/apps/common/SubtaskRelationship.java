/* Stand-in for the PLM platform's Subtask connection bean: its selects. */
package com.calnera.apps.common;

public class SubtaskRelationship {

    public static final String SELECT_TASK_WBS = "attribute[" + matrix.db.Store.get().schemaName("attribute_TaskWBS") + "]";
}
