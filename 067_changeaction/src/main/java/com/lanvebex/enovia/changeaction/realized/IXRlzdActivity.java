/*
 * Exposes one realized activity of a change action. It gives the activity's identity in four keys
 * plus CE and update stamps, the backing BusinessObject, the owning IXChgAction,
 * where/before/after IResourceHandler handles, the operation and its XRealizedActivityStatus.
 * setDescription is the only mutator; unlike the getters it takes a Context and declares
 * Exception.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.Date;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXRlzdActivity
{
	public String getRealizedPhysicalId();
	
    public String getRealizedLogicalId();

    public String getRealizedMajorId();
    
    public String getRealizedType();

    public String getRealizedCeStamp();

    public String getRealizedUpdateStamp();

	public BusinessObject getBusinessObject();

    public IXChgAction getOwnerChangeAction();
	
	public Date getModifiedDate();
	
	public String getDescription();
	
	public void setDescription(Context ctx, String description) throws Exception;
	
    public IResourceHandler getWhereHandler();

    public IResourceHandler getBeforeHandler();

    public IResourceHandler getAfterHandler();

	public String getOperation();
	
	public XRealizedActivityStatus getRealizedStatus();
	
	public String getTargetForChangeStatus();

    public String getTransferredCAPid();
    
    public String getTransferredReason();
}
