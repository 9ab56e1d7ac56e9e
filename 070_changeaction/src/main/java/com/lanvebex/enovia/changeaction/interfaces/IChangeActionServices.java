package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Deprecated entry point for creating, retrieving, querying and merging change actions. Most
 * methods take the database Context and propagate any failure as Exception.
 */
@Deprecated
public interface IChangeActionServices

{

    /**
     * Create a new ChangeAction object in the database based on parameters: type, name, map of attributes
     * 
     * @param context
     * @param newCAtype
     * @param newCAname
     * @param attr
     * @return
     */

    IChangeAction CreateChangeAction(Context context, String newCAtype, String newCAname,
                                     Map<String, String> attr) throws Exception;

    /**
     * Lower-case variant of CreateChangeAction returning the IXChangeAction type; both overload
     * families take the same arguments.
     */
    IXChangeAction createChangeAction(Context context, String newCAtype, String newCAname,
                                      Map<String, String> attr) throws Exception;

    /**
     * Create a new ChangeAction object in the database based on parameters: type, name, revision, map of attributes
     * 
     * @param context
     * @param newCAtype
     * @param newCAname
     * @param newCArevision
     * @param attr
     * @return
     * @throws Exception
     */
    IChangeAction CreateChangeAction(Context context, String newCAtype, String newCAname, String newCArevision,
                                     Map<String, String> attr) throws Exception;

    /**
     * Revision-taking counterpart of the method above, returning IXChangeAction.
     */
    IXChangeAction createChangeAction(Context context, String newCAtype, String newCAname, String newCArevision,
                                      Map<String, String> attr) throws Exception;

    /**
     * Retrieve changeaction instance from database from its physical id
     * 
     * @param context
     * @param physicalId
     * @return changeaction instace
     * @throws Exception
     */
    IChangeAction retrieveChangeActionFromDatabase(Context context, String physicalId) throws Exception;

    /**
     * Same lookup by physical id as retrieveChangeActionFromDatabase, but it returns
     * IXChangeAction.
     */
    IXChangeAction retrieveChangeActionFromDb(Context context, String physicalId) throws Exception;

    /**
     * Create GroupChangeAction
     * @param context
     * @param name
     * @return
     * @throws Exception
     */
    IXGroupChangeAction createGroupChangeAction(Context context, String name) throws Exception;

    /**
     * Retrieve GroupChangeAction
     * @param context
     * @param physicalId
     * @return
     * @throws Exception
     */

    IXGroupChangeAction retrieveGroupChangeActionFromDb(Context context, String physicalId) throws Exception;

    /**
     * Plain result holder with public mutable fields and no constructor logic; its lists may be
     * null unless the producer fills them.
     */
    @Deprecated
    public final class ChangeProcess {
        /**
         * The Change Action initialy impacting the input Object
         */
        public ChangeForChangeProcess _changeAction;

        /**
         * The list of new Change Orders that might be created when submitting Change Action
         */
        public List<ChangeForChangeProcess> _changeOrders;

        /**
         * The list of new Change Request that might by created when submitting Change Action
         */
        public List<ChangeForChangeProcess> _changeRequests;
    }

    /**
     * Identifies one change by physical id, title and name; the fields are public and unvalidated.
     */
    @Deprecated
    public final class ChangeForChangeProcess {
        public String _changePhysicalId;
        public String _changeTitle;
        public String _changeName;
    }

    /**
     * Retrieve for the list of input object the proposed changes (activity)
     * It is strongly recommended to use that function because it contains optimization in case
     * 		1. Some object are version
     * 		2. Some change orders are used in input
     * @param context
     * @param listobj	: list of object
     * @return		map of map : string of type, map <ChangeAction, proposed change & list of proposed activities>
     * @throws Exception
     */
    Map<String, Map<IChangeAction, Proposed>> getProposedAndCaFromListObject(Context context, List<BusinessObject> listobj)
            throws Exception;

    /**
     * Retrieve for the list of input object the realized changes (deliverables)
     * It is strongly recommended to use that function because it contains optimization in case
     * 		1. Some object are version
     * 		2. Some change orders are used in input
     * @param context
     * @param listobj		: list of object
     * @param bIncludeOwnerVersion: if executed from owner, include if attachment is version
     * @param bIncludeIndirect	: look to governing CO if CA not impacting realized change
     * @param bIncludeFamily	: look at all previous version
     * @return			map of map : string of type, map <ChangeAction, list of realized changes>
     * @throws Exception
     */
    Map<String, Map<IChangeAction, List<IRealizedChange>>> getRealizedAndCaFromListObjects(Context context, List<BusinessObject> listobj
            , boolean bIncludeOwnerVersion, boolean bIncludeIndirect, boolean bIncludeFamily) throws Exception;

    /**
     * Checks if a business object is allowed to have proposed object - works with items and Drawings
     * @param context
     * @param objPid Physical ID of the business object
     * @return true if allowed to have proposed else false
     * @throws Exception
     */
    boolean isBusAllowedForProposed(Context context, BusinessObject objPid) throws Exception;

    /**
     * Get Either Change Request or Change Orders for user
     * @param context
     * @param userName
     * @return	HashMap<<1. map key ="ChangeRequest";map value = List<Phydical Id>>,map key ="ChangeOrder";map value = List<Phydical Id>)>
     * 			Retrieves all CRs and COs
     * @throws Exception
     */
    Map<String, List<String>> getChangesForUser(Context context, String userName) throws Exception;

    /**
     * Get Either Change Request or Change Orders for user
     * @param context
     * @param userName
     * @param bCO
     * @param bCR
     * @param bCA
     * @param bCC
     * @return
     * @throws Exception
     */
    Map<String, List<String>> getChangesForUserWithFilter(Context context, String userName, boolean bCO,
                                                          boolean bCR, boolean bCA, boolean bCC) throws Exception;

    /**
     * Extends the filtered lookup with a creation-date window given by createdBefore and
     * createdAfter.
     */
    Map<String, List<String>> getChangesForUserWithFilterAndDate(Context context, String userName, boolean bCO,
                                                                 boolean bCR, boolean bCA, boolean bCC, Date createdBefore, Date createdAfter) throws Exception;

    /**
     *
     * @param context
     * @param userName
     * @param controlingId
     * @return
     */
    List<String> getWorkUnderChangesForUserFromControllingId(Context context, String userName, String controlingId) throws Exception;

    /**
     * @param context
     * @return IChangeLogWriter Interface
     */
    IChangeLogWriter CreateChangeLogWriter(Context context, String changeOid) throws Exception;

    /**
     * Description : Method to get Impact Map for ChangeAction and Change Request Objects.
     * @param context  : Matrix Context
     * @param idList : physicalId list of ChangeAction and Change Request Objects
     * @return : HashMap  containing string (map key = "ImpactingChange of BusObject";
     * 						map value = Phydical Id of BusObject) Key.
     * 						Value of this Map is another Map containing key (map key = "imapctChange";
     *                      map value = Phydical Id of Change Object) and
     *                      value (map key = "impactChangeTitle"; map value = title of
     *                      Change Object))
     * @throws Exception
     */
    Map<String, Map<String, String>> getImpactsFromListObject(Context context, List<String> idList) throws Exception;

    /**
     * Retrieve for the list of input object the proposed operation and Change Action
     * It is strongly recommended to use that function because it contains optimization in case
     * 		1. Some latest revision object is version (or revision) of input
     * 		2. Some change orders are used in input
     * @param context
     * @param idList	: list of physical id
     * @return				map <Change Action, list of proposed operaion>
     * @throws Exception
     */
    Map<String, Map<IChangeAction, List<IOperation>> > getProposedOperationAndChangeActionFromIdList(Context context, List<String> idList) throws Exception;

    /**
     * Reports whether the user of the given context may create a change action.
     */
    boolean isContextUserAllowedToCreateCA(Context context) throws Exception;

    /**
     * @param context
     * @param listOfPhysicalIds
     * @return
     * @throws Exception
     */
    Map<String, String> getChangeControlFromPidList(Context context, List<String> listOfPhysicalIds) throws Exception;

    /**
     * @param context
     * @param listOfPhysicalIds
     * @throws Exception
     */
    void setChangeControlFromPidList(Context context, List<String> listOfPhysicalIds) throws Exception;

    /**
     * @param context
     * @param listOfPhysicalIds
     * @throws Exception
     */
    void unsetChangeControlFromPidList(Context context, List<String> listOfPhysicalIds) throws Exception;

    /**
     * @param context
     * @param physicalId
     * @return
     * @throws Exception
     */
    int canObjectBeSetAsChangeControl(Context context, String physicalId) throws Exception;

    /**
     * @param context
     * @param physicalId
     * @return
     * @throws Exception
     */
    int canObjectBeUnsetAsChangeControl(Context context, String physicalId) throws Exception;

    /**
     * @param context
     * @param physicalId
     * @throws Exception
     */
    void workUnderChange(Context context, String physicalId) throws Exception;

    /**
     * @param context
     * @return
     * @throws Exception
     */
    String getActiveChangeOnContext(Context context) throws Exception;

    /**
     * @param context
     * @return
     * @throws Exception
     */
    String getActiveChangeGroupOnContext(Context context) throws Exception;

    /**
     * @param context
     * @param physicalId
     * @throws Exception
     */
    void setChangeOnTransaction(Context context, String physicalId) throws Exception;

    /**
     * @param context
     * @throws Exception
     */
    void unsetChangeOnTransaction(Context context) throws Exception;

    /**
     * @param context
     * @param changeProcess
     * @param listOfPhysicalIds
     * @return
     * @throws Exception
     */
    Map<String, List<String>> getAllowedOperationFromPhysicalIds(Context context,
                                                                 IChangeAction changeProcess, List<String> listOfPhysicalIds) throws Exception;

    /**
     * Create proposed for a list of physical ids without error manager
     * @param context
     * @param errReport
     * @param changeAction
     * @param listPhysicalIds
     * @return
     * @throws Exception
     */
    List<IProposedChanges> createDefaultProposedFromPhysicalIds(Context context, IECMReport errReport, IChangeAction changeAction,
                                                                List<String> listPhysicalIds) throws Exception;

    /**
     *  Get the Get Propose Form of Reference for Change Action.
     * @param context  : Matrix Context
     * @param referentialId : physical id of Reference Object (PartFamily / PartFamilyReference)
     * @return : HashMap containing string (map key = "ChangeAction of Bus Object";
     * 						map value = Physical Id of Reference Object) Key.
     * 		Value of this Map is another Map containing key (map key = "ChangeAction";
     *         map value = Physical Id of ChangeAction Object) and value (map key = "ChangeActionTitle";
     *         map value = title of ChangeAction Object)
     * @throws Exception
     */
    Map<String, Map<String, String>> getChangeActionsFromReferentialId(Context context, String referentialId) throws Exception;

    /**
     * Companion to getChangeActionsFromReferentialId, keyed by the physical id of a context
     * business object.
     */
    Map<String, Map<String, String>> getChangeActionsFromContextPid(Context context, String bus_pid) throws Exception;

    /**
     * The only method here that takes no Context, so it does not need a database session.
     */
    public IECMConfigurationDataSchema getDataSchemaInterface();

    /**
     * On an CAG Group Promotion, if the change Action who start the promotion is the last children of the CAG, the CAG can be promoted.
     *
     * @param context IEF context
     * @param changeId PID of the Object under CA Group
     * @param CAGSourceState Name of the State that Currently Applied to the Parent CAG
     * @param CAGTargetState Name of the State the Parent CAG is promoted to
     * @param fatherGroupNamePattern Name pattern of the Parent CAG
     * @throws Exception
     */
    void checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(Context context, String changeId, String CAGSourceState, String CAGTargetState,
                                                             String fatherGroupNamePattern)
            throws Exception;

    /**
     * (For NGRX Handled) Return one of the following integer :
     * 		0 if nothing to automatize
     * 		1 if automatize is done
     * @param context : IEF Context
     * @param listOfPhysicalIds
     * @return
     * @throws Exception
     */
    int automatizeCaList(Context context, List<String> listOfPhysicalIds) throws Exception;

    /**
     * This method will check if configured operation is allowed on impacted object.
     * The operation is referred via switch off property
     *
     * CAUTION: This method is only called in CA promotion as it is not yet used in off-line
     *
     * @param context : IEF context
     * @param changeProcess : CA busObj pid
     * @throws Exception
     */
    void checkIfConfiguredOperationAllowedOnObjectForChange(Context context, BusinessObject changeProcess)
            throws Exception;

    /**
     * Function returning the list of ignored Elements for given BOM stamp
     * @param context
     * @param contextPid
     * @return
     */
    List<String> getIgnoredElementsForGivenStamp(Context context, String contextPid) throws Exception;

    /**
     * Function returning condition to transfer information in configuration mode
     * @param contextProposed      : context is proposed (true), realized (false)
     * @param contextDeliverableName:
     *                              PLEASE NOTE : we do not force anything about proposed, realized for Deliverable type:
     *                              So BIZ can override any function defined in the function named IChangeActionConfigurationRevisionUtil.
     *                              In this case they can also setup format like which is used in ECMConfigurationDataLogger like below .
     *                              "Reference Document:<DeliverableName>"
     * @param allowedListTo
     * @return
     */
    public IChangeActionConfigurationRevisionUtil createConfigurationRevisionUtil(
            String contextProposed,
            String contextDeliverableName,
            Set<String> allowedListTo);

    /**
     * Tells whether a new version of the object would fall under change control.
     */
    boolean willNewVersionBeChangeControlled(Context context, BusinessObject object) throws Exception;

    /**
     * From the given physical ids, returns those whose change is incomplete.
     */
    public List<String> getIncompleteChangeIdsFromInputPhysicalIdList(Context context, List<String> iFeedPhysicalIds) throws Exception;

    /**
     * Maps each input physical id to the change processes impacting it; each ChangeProcess groups
     * the CA with any COs and CRs that submitting it might create.
     */
    public Map<String, List<ChangeProcess>> getImpactingChangeProcessesFromPhysicalIds(Context context, List<String> pidList)
            throws Exception;

    /**
     * Factory for a fresh parameter set, which is then passed to createChangeActionQuery.
     */
    public IChangeActionQueryParameters createChangeActionQueryParameters();

    /**
     * Builds a query from parameters filled beforehand; set those parameters before this call.
     */
    public IChangeActionQuery createChangeActionQuery(Context context, IChangeActionQueryParameters parameters) throws Exception;

    /**
     * Creates a facet filter for setFacetsForFiltering; prefix and suffix surround the facet
     * values.
     */
    public IChangeActionFacet createChangeActionFacet(String facetName, List<String> facetValues, String prefix, String suffix);

    /**
     * Merge a list of change actions inside the current one by the transfer of proposes, realized and other links
     * @param context The 3DSpace context
     * @param changeActions The initial list of change actions, if changeActions.size >= 2 then real merge else nothing it changeActions.size <= 1.
     * @return The resulting change action (usually there is no difference with the first one which is the target)
     * @throws Exception
     */
    public IChangeAction mergeChangeActions(Context context, List<IChangeAction> changeActions) throws Exception;

    /**
     *
     * @param context
     * @return
     * @throws Exception
     */
    public IChangeActionCloneParameters createChangeActionCloneParameters(Context context) throws Exception;

    /**
     * Bean holding a proposed change and its proposed activities.
     *
     */
     class Proposed {
        /**
         * Both fields start null and are filled by the producer; a Proposed may arrive without
         * activities.
         */
        public IProposedChanges _change = null;
        public List<IProposedActivity> _activities = null;

        /**
         * Explicit no-argument constructor, so the bean can be built empty and filled field by
         * field.
         */
        public Proposed() {
        }
    }

}
