/*
 * Holds the fixed string names used by the dswo corpus classes, pairing each corpus name with the
 * advanced mask that reads its details; the class has no methods or state.
 */
package com.lanvebex.enovia.xapps.dswo.V1.constants;

/**
 * A class for all constants used in dswo corpus classes
 */
public class dswoCorpusConstants {

	/**
	 * Corpus names for the three work order levels; each has a matching mask below, such as
	 * dswo:WorkOrderStep with dsmvwo:WorkOrderStepMask.Advanced.
	 */
	public static final String WORKORDER_CORPUS = "dswo:WorkOrder";
	public static final String WORKORDEROPERATION_CORPUS = "dswo:WorkOrderOperation";
	public static final String WORKORDERSTEP_CORPUS = "dswo:WorkOrderStep";

	public static final String WORKORDER_CORPUS_DETAILS_MASKNAME = "dsmvwo:WorkOrderMask.Advanced";
	public static final String WORKORDEROPERATION_CORPUS_DETAILS_MASKNAME = "dsmvwo:WorkOrderOperationMask.Advanced";
	public static final String WORKORDERSTEP_CORPUS_DETAILS_MASKNAME = "dsmvwo:WorkOrderStepMask.Advanced";
	
	/**
	 * Corpus names for the items held under the work order levels; CHECKLIST_CORPUS is
	 * dswo:CheckListPlan, while its mask below is named CheckListMask.
	 */
	public static final String ALERT_CORPUS =  "dswo:Alert";
	public static final String SIGNOFF_CORPUS =  "dswo:SignOff";
	public static final String INSTRUCTION_CORPUS =  "dswo:Instruction";
	public static final String DATACOLLECT_CORPUS =  "dswo:DataCollect";
	public static final String DATACOLLECTPLAN_CORPUS =  "dswo:DataCollectPlan";
	public static final String CHECKLIST_CORPUS =  "dswo:CheckListPlan";
	public static final String DATACOLLECTROW_CORPUS =  "dswo:DataCollectRow";
	
	/**
	 * Detail masks are listed in the same order as the corpus names above, so a new corpus entry
	 * needs its mask added here too.
	 */
	public static final String ALERT_DETAILS_MASKNAME = "dsmvwo:AlertMask.Advanced";
	public static final String SIGNOFF_DETAILS_MASKNAME = "dsmvwo:SignOffMask.Advanced";
	public static final String INSTRUCTION_DETAILS_MASKNAME = "dsmvwo:InstructionMask.Advanced";
	public static final String DATACOLLECT_DETAILS_MASKNAME = "dsmvwo:DataCollectMask.Advanced";
	public static final String DATACOLLECTPLAN_DETAILS_MASKNAME = "dsmvwo:DataCollectPlanMask.Advanced";
	public static final String CHECKLIST_DETAILS_MASKNAME = "dsmvwo:CheckListMask.Advanced";
	public static final String DATACOLLECTROW_DETAILS_MASKNAME = "dsmvwo:DataCollectRowMask.Advanced";
}
