package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Deprecated proposed change on a where object. It holds ordered activities and the requested
 * change operation.
 */
@Deprecated
public interface IProposedChanges extends IProposedActivity {
    public BusinessObject getWhere(Context context) throws Exception;
    public List<IProposedActivity> getActivites(Context context) throws Exception;
    public String getRequestedChangeOperation(Context context) throws Exception;

    /**
     * Deletes the activities (flowdown elements) of this proposed change whose status is
     * Deprecated; the others stay.
     */
    public default void cleanDeprecatedFlowdownElements(Context context) throws Exception {
        for (IProposedActivity activity : new java.util.ArrayList<>(getActivites(context))) {
            if (ProposedActivityStatus.DEPRECATED.toString().equals(activity.getStatus(context))) {
                activity.delete(context);
            }
        }
    }

    /**
     * sequenceOrder sets the position of the new activity. why and bosWhy give the reason for the
     * activity.
     */
    public IProposedActivity createModifyActivity(Context context, int sequenceOrder, List<IOperationArgument> operationArguments, String why, List<IBusinessObjectOrRelationshipObject> bosWhy) throws Exception;
    public IProposedActivity createChangeStatusReleaseActivity(Context context, int sequenceOrder, String why, List<IBusinessObjectOrRelationshipObject> bosWhy) throws Exception;
    public IProposedActivity createChangeStatusObsoleteActivity(Context context, int sequenceOrder, String why, List<IBusinessObjectOrRelationshipObject> bosWhy) throws Exception;
    public IProposedActivity createChangeStatusRestoreActivity(Context context, int sequenceOrder, String why, List<IBusinessObjectOrRelationshipObject> bosWhy) throws Exception;

    public void setProposedChangeAsNone(Context context) throws Exception;
    /**
     * frozenState is the state the object is expected to be frozen in.
     */
    public void setProposedChangeAsNewMinorVersion(Context context, String frozenState) throws Exception;
    public void setProposedChangeAsNewMajorVersion(Context context, String frozenState) throws Exception;
    /**
     * name and revision identify the new evolution.
     */
    public void setProposedChangeAsNewEvolution(Context context, String name, String revision) throws Exception;
    public void setProposedChangeAsCreate(Context context, String name, String revision, String frozenState) throws Exception;
    /**
     * intent is the versioning relation type used for the version graph.
     */
    public void setProposedChangeAsVersionGraph(Context context, String name, String revision, String frozenState, ENOVersioningSemanticRelationType intent) throws Exception;

    /**
     * Replaces the deprecated single-resolution accessors below and returns every connected
     * resolution.
     */
    public List<IResolution> getConnectedResolutions(Context context) throws Exception;

    /**
     * Gets the activities.
     * @return list of activites.
     */
    @Deprecated
    public List<IProposedActivity> getActivites();

    /**
     * Gets the where business object.
     * @return the where business object.
     */
    @Deprecated
    public BusinessObject getWhere();

    /**
     * Creates the modify activity.
     * @param ctx
     *            user context.
     * @param why
     *            comment on why activity.
     * @param whyArguments
     *            list of why arguments.
     * @return the activity.
     * @throws Exception
     *             if any error occurs.
     */
    @Deprecated
    public IProposedActivity createModifyActivity( Context ctx, int sequenceOrder,
            IBusinessObjectOrRelationshipObject targetWhatArgument, Map<String, String> modifyAttributes, String why, List<IBusinessObjectOrRelationshipObject> whyArguments, FlowDown flowDown )
            throws Exception;

    /**
     * Creates the change status activity.
     * @param ctx
     *            user context.
     * @param why
     *            comment on why activity.
     * @param whyArguments
     *            list of why arguments.
     * @return the activity.
     * @throws Exception
     *             if any error occurs.
     */
    @Deprecated
    public IProposedActivity createChangeStatusActivity( Context ctx, int sequenceOrder,
    		BusinessObject target, String targetStatus, String why, List<IBusinessObjectOrRelationshipObject> whyArguments, FlowDown flowDown )
            throws Exception;

    /**
     * Sets the proposed change as new version.
     * @param ctx user context.
     * @param where
     *            where BO.
     * @throws Exception
     *             if any error occurs.
     */
    @Deprecated
    public void setProposedChangeAsNewVersion( Context ctx, String where )
            throws Exception;

    /**
     * @deprecated use {@link IProposedChanges#getConnectedResolutions(Context)}
     */
    @Deprecated
    public BusinessObject getResolution( Context ctx ) throws Exception;

    /**
     * @deprecated use {@link IResolution#delete(Context)}
     */
    @Deprecated
    public void removeResolution( Context ctx ) throws Exception;

    /**
     * Deprecated counterpart of getResolution and removeResolution.
     */
    @Deprecated
    public void setResolution( Context ctx, BusinessObject resolutionBo ) throws Exception;
}
