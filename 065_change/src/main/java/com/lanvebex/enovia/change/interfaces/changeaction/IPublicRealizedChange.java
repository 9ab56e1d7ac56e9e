package com.lanvebex.enovia.change.interfaces.changeaction;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Public interface to work with realized changed. A realized changed is
 * a basic bond object linking representations from change solution to representations
 * of change orchestration.
 */
public interface IPublicRealizedChange {


    /**
     * This enum is distinct from IXPublicRealizedChange.RealizedStatus even though both list the
     * same constants, so values cannot be passed between the two types directly.
     */
    enum RealizedStatus {PENDING, TRANSFERRED, REJECTED, UNDEFINED};

    /**
     * Get the where ecm object (context.deriv) of a ChangeImplementationRequest or RealizedChange
     *
     * @param context the context
     * @return the where object
     */
    BusinessObject getWhereObject(Context context) throws Exception;

    /**
     * Get the before side of a realized change.
     * This function will return a StaticResource interface,
     * a Relationship Resource interface or a Physical occurence
     * depending on the nature of the before side.
     *
     * @deprecated use {@link #getBeforeHandler()}
     *
     * @param context the active context
     * @return The direct handler of the before side.
     */
    @Deprecated
    IPublicBusinessObjectOrRelationship getBeforeElement(Context context) throws Exception;

    /**
     * Get the handler corresponding to the original side of the change.
     *
     * @return The direct handler of the before side.
     */
    IResourceHandler getBeforeHandler();

    /**
     * Get the after side of a realized change.
     * This function will return a StaticResource interface,
     * a Relationship Resource interface or a Physical occurence
     * depending on the nature of the after side.
     *
     * @deprecated use {@link #getAfterHandler()}
     *
     * @param context the active context
     * @return The direct handler of the after side.
     */
    @Deprecated
    IPublicBusinessObjectOrRelationship getAfterElement(Context context) throws Exception;

    /**
     * Get the handler corresponding to the targeted side of the change.
     * if a realized change is REALIZED/TRANSFERRED. Then <code>this.getBeforeHandle().getObject()</code> should be null.
     *
     * @return The direct handler of the after side.
     */
    IResourceHandler getAfterHandler();

    /**
     * Note: the operation list should either contain VPLMCreate + VPLMTransfer and VPLMTransfer <em>OR</em> VPLMDelete + VPLMDuplicate.
     * Any other combinaisons will trigger a compatibility check to understand whether this operation can be safely managed or not.
     * @param context the active context
     * @return The list of raw EC Symbolic Operations used to mark this realized change
     */
    List<String> getOperations(Context context) throws Exception;

    /**
     * Get the RealizedStatus of the realized change
     *
     * @param context the context
     * @return the realized change status as a RealizedStatus
     */
    RealizedStatus getRealizedChangeStatus(Context context) throws Exception;

}
