/*
 * Holds the constants the dswo code shares: conceptual type names, the backend type names they
 * pair with, REST relative paths built from the conceptual names, and JSON keys and mask index
 * names grouped into nested classes by use. Every field is public static final and the class keeps
 * no state, so no call order matters. All values, the concatenated paths included, are
 * compile-time constant expressions, so Java copies them into each class that reads them, and
 * those classes must be recompiled when a value here changes.
 */
package com.lanvebex.enovia.xapps.dswo.implementations;

public class dswoConstants {
    public static final String SERVICE_NAME                       = "3DMfgWorkOrder";
    /**
     * Conceptual type names carry the dswo: prefix, except MOM_WORK_ORDER_CONCEPTUALTYPE, which is
     * the bare WorkOrder; the relative paths below embed the prefixed names as path segments,
     * colon included.
     */
    public static final String PRODUCTION_PLAN_CONCEPTUALTYPE     = "dswo:ProductionPlan";
    public static final String MOM_WORK_ORDER_CONCEPTUALTYPE      = "WorkOrder";
    public static final String WORK_ORDER_CONCEPTUALTYPE          = "dswo:WorkOrder";
    public static final String WORK_ORDER_OPERATION_CONCEPTUALTYPE= "dswo:WorkOrderOperation";
    public static final String TIME_CONSTRAINT_CONCEPTUALTYPE     = "dswo:TimeConstraint";
    public static final String PRIMARY_CAPABLE_RESOURCE_CONCEPTUALTYPE = "dswo:PrimaryCapableResource";
    public static final String SECONDARY_CAPABLE_RESOURCE_CONCEPTUALTYPE = "dswo:SecondaryCapableResource";
    public static final String ASSET_ASSIGNMENT_CONCEPTUALTYPE    = "dswo:AssetAssignment";

    /**
     * Backend type names pair by name with the conceptual types above; work order and work order
     * operation each have a reference and an instance form, while the connection and port link
     * types have no conceptual counterpart in this class.
     */
    public static final String WORK_ORDER_BACKENDTYPE               = "DELLmiWorkOrderReference";
    public static final String WORK_ORDER_INST_BACKENDTYPE          = "DELLmiWorkOrderInstance";
    public static final String WORK_ORDER_OPERATION_BACKENDTYPE     = "DELLmiExecHeaderOperationReference";
    public static final String WORK_ORDER_OPERATION_INST_BACKENDTYPE= "DELLmiExecHeaderOperationInstance";
    public static final String TIME_CONSTRAINT_BACKENDTYPE          = "DELLmiExecTimeConstraintRelation";
    public static final String PRIMARY_CAPABLE_RESOURCE_BACKENDTYPE = "DELAsmProcessCanUseCnx";
    public static final String SECONDARY_CAPABLE_RESOURCE_BACKENDTYPE="SecondaryCandidateResourceLink";
    public static final String ASSET_ASSIGNMENT_BACKENDTYPE         = "ExecAllocatedResourceLink";
    public static final String CONNECTION_LINK_BACKENDTYPE          = "VPLMrel_47_PLMConnection_47_V_Owner";
    public static final String PORT_LINK_BACKENDTYPE                = "VPLMrel_47_PLMPort_47_V_Owner";
    /**
     * Worked value: the concatenation yields /resources/v1/modeler/dswo/dswo:WorkOrder/, ending in
     * a slash.
     */
    public static final String WO_RELATIVEPATH                      = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE + "/";
    /**
     * Nested paths insert a {pid} placeholder after each parent type, so this one yields
     * /resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:TimeConstraint/.
     */
    public static final String WO_TC_RELATIVEPATH                   = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE +"/{pid}/" + TIME_CONSTRAINT_CONCEPTUALTYPE +"/";
    public static final String WOOP_RELATIVEPATH                    = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE +"/{pid}/" + WORK_ORDER_OPERATION_CONCEPTUALTYPE +"/";
    /**
     * The three paths under an operation use the same {pid} token for both the work order and the
     * operation, so the two ids are told apart only by their position in the path.
     */
    public static final String WOOP_TC_RELATIVEPATH                 = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE +"/{pid}/" + WORK_ORDER_OPERATION_CONCEPTUALTYPE +"/{pid}/" + TIME_CONSTRAINT_CONCEPTUALTYPE +"/";
    public static final String WOOP_PCR_RELATIVEPATH                = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE +"/{pid}/" + WORK_ORDER_OPERATION_CONCEPTUALTYPE +"/{pid}/" + PRIMARY_CAPABLE_RESOURCE_CONCEPTUALTYPE +"/";
    public static final String WOOP_SCR_RELATIVEPATH                = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE +"/{pid}/" + WORK_ORDER_OPERATION_CONCEPTUALTYPE +"/{pid}/" + SECONDARY_CAPABLE_RESOURCE_CONCEPTUALTYPE +"/";
    public static final String WOOP_AA_RELATIVEPATH                 = "/resources/v1/modeler/" + "dswo" + "/" + WORK_ORDER_CONCEPTUALTYPE +"/{pid}/" + WORK_ORDER_OPERATION_CONCEPTUALTYPE +"/{pid}/" + ASSET_ASSIGNMENT_CONCEPTUALTYPE +"/";

    /**
     * Plain-text type labels that contain spaces, unlike the lowercase key names that follow.
     */
    public static final String JSON_OBJ                             = "JSON object";
    public static final String JSON_ARR_WITH_OBJ                    = "JSON array with JSON object";
    public static final String STRING                               = "String";
    public static final String NUMBER                               = "Number";
    public static final String keyPhysicalId                        = "physicalid";
    public static final String keyType                              = "type";
    public static final String keyLabel                             = "label";
    /**
     * INDEX_PATHSR has the same value as WorkOrderOperationIndices.pathsr.
     */
    public static final String INDEX_PATHSR                         = "pathsr";
    public static final String INDEX_INTERFACE                      = "interface";
    public static final String INDEX_CESTAMP                        = "cestamp";
    public static final String TITLE                                = "title";
    public static final String REVISION                             = "revision";
    /**
     * IDENTIFIER has the same value as SaveSchedule.keyIdentifier.
     */
    public static final String IDENTIFIER                           = "identifier";

    /**
     * Keys and limits for schedule saving; keyAssetAssignments has the same value as
     * DetailedStructure.AAs, and keyResource is the only key here with a namespace prefix.
     */
    public static class SaveSchedule{
        public static final String keyWOUpdate = "workOrderUpdates";
        public static final String keyWOOPUpdate = "workOrderOperationUpdates";
        public static final String keyId = "id";
        public static final String keySchedStartDate = "scheduledStartDate";
        public static final String keySchedEndDate = "scheduledEndDate";
        public static final String keyAssetAssignments = "assetAssignments";
        public static final String keyResource = "dsrsc:Resource";
        public static final String keyIdentifier = "identifier";
        public static final String keyGroupIndex = "groupIndex";
        public static final String assetAssignmentIdAttrName = "assetAssignmentIds";
        public static final String stateAttrName = "state";
        /**
         * Both limits are 1000 and are int compile-time constants, so each reading class keeps the
         * value it was compiled with until it is rebuilt.
         */
        public static final int MAX_NUM_WORKORDER_UPDATES = 1000;
        public static final int MAX_NUM_WORKORDEROPERATION_UPDATES = 1000;
    }

    /**
     * Keys for the lists of child objects, one for each child conceptual type above: operations,
     * time constraints, primary and secondary capable resources, and asset assignments.
     */
    public static class DetailedStructure {
        public static final String WOOPs                            = "workOrderOperations";
        public static final String TCs                              = "timeConstraints";
        public static final String PCRs                             = "primaryCapableResources";
        public static final String SCRs                             = "secondaryCapableResources";
        public static final String AAs                              = "assetAssignments";
    }

    public static class Expand {
        public static final String keyResults   = "results";
        public static final String keyAttributes= "attributes";
        public static final String keyName      = "name";
        public static final String keyValue     = "value";
        public static final String keyPath      = "path";
    }

    /**
     * Index names mix dotted bo.plmentity entries with bare names; id and type have the same
     * values as keyPhysicalId and keyType in the outer class.
     */
    public static class DefaultBusMaskIndices {
        public final static String name             = "bo.plmentity.plm_externalid";
        public final static String title            = "bo.plmentity.v_name";
        public final static String description      = "bo.plmentity.v_description";
        public final static String id               = "physicalid";
        public final static String type             = "type";
        public final static String modified         = "modified";
        public final static String created          = "originated";
        public final static String revision         = "revision";
        public final static String state            = "current";
        public final static String owner            = "owner";
        public final static String organization     = "organization";
        public final static String collabspace      = "project";
    }

    /**
     * Most indices follow the form bo, then a lowercase type name, then the attribute;
     * interruptible uses dellmiexecheaderoperationreference, which is
     * WORK_ORDER_OPERATION_BACKENDTYPE in lower case, and pathsr has no prefix.
     */
    public static class WorkOrderOperationIndices {
        public final static String priority                         = "bo.dellmioperationuprreference.v_priority";
        public final static String operationNo                      = "";
        public final static String scheduled                        = "bo.dellmioperationuprreference.v_scheduled";
        public final static String interruptible                    = "bo.dellmiexecheaderoperationreference.v_interruptible";
        public final static String preparationTime                  = "bo.dellmiadditionaltime.v_preparationtime";
        public final static String preProcessingTime                = "bo.dellmiadditionaltime.v_timeoutmachinebefore";
        public final static String postProcessingTime               = "bo.dellmiadditionaltime.v_timeoutmachineafter";
        public final static String isTimeProportionalToQty          = "bo.dellmioperationreference.v_istimeproportionaltoqty";
        public final static String remainingTime                    = "bo.dellmioperationuprreference.v_remainingtime";
        public final static String actualTime                       = "bo.dellmioperationuprreference.v_actualtime";
        public final static String estimatedTime                    = "bo.dellmioperationreference.v_estimatedtime";
        public final static String targetStartDate                  = "bo.dellmioperationuprreference.v_targetstartdate";
        public final static String targetEndDate                    = "bo.dellmioperationuprreference.v_targetenddate";
        public final static String plannedStartDate                 = "bo.dellmioperationuprreference.v_plannedstartdate";
        public final static String plannedEndDate                   = "bo.dellmioperationuprreference.v_plannedenddate";
        public final static String scheduledStartDate               = "bo.dellmioperationuprreference.v_scheduledstartdate";
        public final static String scheduledEndDate                 = "bo.dellmioperationuprreference.v_scheduledenddate";
        public final static String actualStartDate                  = "bo.dellmioperationuprreference.v_actualstartdate";
        public final static String actualEndDate                    = "bo.dellmioperationuprreference.v_actualenddate";
        /**
         * The minimum start date indices come in pairs, each date with a description attribute
         * under the same type prefix.
         */
        public final static String onHoldComment                    = "bo.delonhold.v_onholdcomment";
        public final static String pathsr                           = "pathsr";
        public final static String minStartDateUser                 = "bo.dellmiminstartdateuser.v_minstartdateuser";
        public final static String descriptionUser                  = "bo.dellmiminstartdateuser.v_descriptionuser";
        public final static String minStartDateAuto                 = "bo.dellmiminstartdateauto.v_minstartdateauto";
        public final static String descriptionAuto                  = "bo.dellmiminstartdateauto.v_descriptionauto";
        public final static String minStartDateRawMaterial          = "bo.dellmiminstartdaterawmaterial.v_minstartdaterawmaterial";
        public final static String descriptionRawMaterial           = "bo.dellmiminstartdaterawmaterial.v_descriptionrawmaterial";
        public final static String minStartDateSemiFinished         = "bo.dellmiminstartdatesemifinished.v_minstartdatesemifinished";
        public final static String descriptionSemiFinished          = "bo.dellmiminstartdatesemifinished.v_descriptionsemifinished";
    }
}
