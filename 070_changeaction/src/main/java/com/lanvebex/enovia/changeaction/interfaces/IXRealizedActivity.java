package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.Date;

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * 
 * IXRealizedActivity
 *
 * This interface defines contract  for wrappers connected to IXRealizedChange
 *
 */
@Deprecated
public interface IXRealizedActivity
{
    /**
     * Returns the physical id of the realized item. Together with the logical and major ids it
     * identifies that item.
     */
    public String getRealizedPhysicalId();

    /**
     * Returns the logical id of the realized item. The physical and major id getters give the
     * other identifiers of the same item.
     */
    public String getRealizedLogicalId();

    /**
     * Returns the major id of the realized item. The physical and logical id getters give the
     * other identifiers of the same item.
     */
    public String getRealizedMajorId();

    /**
     * Gets the type of the IXRealizedActivity item
     * 
     * @return Value of type of CADetail
     */
    public String getRealizedType();

    /**
     * 
     * Gets CE stamp, if possible
     * @return
     */
    public String getRealizedCeStamp();

    /**
     * Gets update stamp
     * @return
     */
    public String getRealizedUpdateStamp();

    /**
     * 
     * Gets business object, if possible
     * @return
     */
    public BusinessObject getBusinessObject();

    /**
     * Returns the Change Action that owns this activity. Compare it with getTransferredCAPid when
     * the activity has been transferred to another Change Action.
     */
    public IXChangeAction getOwnerChangeAction();

    /**
     * Gets Last modified date of Realized Activity
     * @return
     */
    public Date getModifiedDate();

    /**
     * Gets Realized Description, if possible
     * @return
     */
    public String getDescription();

    /**
     * Sets description
     * @param context
     * @param description 
     */
    public void setDescription(Context context, String description) throws Exception;


    /**
     * Gets WHERE handler, if applicable
     * @return
     */
    public IResourceHandler getWhereHandler();

    /**
     * Gets BEFORE handler, if applicable
     * @return
     */
    public IResourceHandler getBeforeHandler();

    /**
     * Gets AFTER handler, if applicable
     * @return
     */
    public IResourceHandler getAfterHandler();

    /**
     * Gets the Operation on Realized Activity
     * @return
     */
    public String getOperation();

    /**
     * Returns the status of the activity, using the same RealizedActivityStatus values that
     * IXChangeAction.getRealizedList filters on.
     */
    public RealizedActivityStatus getActivityStatus();

    /**
     * Returns the target that a change of status would move this activity towards.
     */
    public String getTargetForChangeStatus();

    /**
     * Returns the physical id of the Change Action this activity was transferred to. It is
     * meaningful only when a transfer has happened.
     */
    public String getTransferredCAPid();

    /**
     * Returns the reason recorded when the activity was transferred. It goes with
     * getTransferredCAPid.
     */
    public String getTransferredReason();

}
