package com.lanvebex.enovia.changeaction.interfaces;

import com.lanvebex.enovia.changeaction.enums.OperationType;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;

import java.util.Date;
import java.util.EnumSet;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Deprecated view of a change already performed. It carries the realized object's ids and stamps.
 */
@Deprecated
public interface IRealizedActivity {
    public String getRealizedType();
    public String getRealizedPhysicalId();
    public String getRealizedLogicalId();
    public String getRealizedMajorId();
    public String getRealizedCeStamp();
    public String getRealizedUpdateStamp();

    public BusinessObject getBusinessObject();

    public IChangeAction getOwnerChangeAction();

    public Date getModifiedDate();

    public String getDescription();
    public void setDescription( Context ctx, String description ) throws Exception;

    /**
     * @deprecated Use {@link #getWhere()} instead
     * @return bo.
     */
    @Deprecated
    public IBusinessObjectOrRelationshipObject getWhichBefore();

    /**
     * @deprecated Use {@link #getWhere()} instead
     * @return bo.
     */
    @Deprecated
    public IBusinessObjectOrRelationshipObject getWhichAfter();

    /**
     * @deprecated use {@link #getBusinessObject()} if possible
     */
    @Deprecated
    public BusinessObject getWhere();

    /**
     * Public operation name, alongside getOperationInternal.
     */
    public String getOperation();
    
    public String getOperationInternal();

    public String getStatus();

    public RealizedActivityStatus getActivityStatus();

    /**
     * Checks for one operation type; the method below checks for any type in a set.
     */
    public boolean containsOperation(OperationType operation);
    public boolean containsOneOfOperation(EnumSet<OperationType> operations);
  
	/**
	 * The id and reason below apply when the activity was transferred to another change action.
	 */
	public String getTransferredCAPid();
	public String getTransferredReason();
	
	/**
	 * Declares MatrixException rather than Exception, unlike setDescription.
	 */
	public void delete(Context ctx) throws MatrixException;
	
	/**
	 * Returns the target for change status realized activity.
	 *
	 * @return the target for change status realized activity.
	 */
	public String getTargetForChangeStatus();
}
