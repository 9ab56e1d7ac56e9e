/*
 * Holds one flow-down impact read from a connection: its identifier, the physicalid of the
 * impacted resource, the proxy stamp last recorded for it and a flowdown status. fillAMODetails
 * and fillAMODetailsPartially compare the current realized object against that recorded stamp and
 * set a synchronization status of Synchronized, Deleted, Unaccessible, Transferred or Updated.
 * Only the full variant also builds a RealizedActivity for getPointedElement. setStatus and
 * updatePath write to the connection named by the path id and copy the written value into the
 * fields only after the write returns.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;

import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class FlowDownElement
		implements IFlowDownElement, IXFlowDownElement {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	private String _status = "Open";
	/**
	 * Starts as Synchronized and is changed only by the two fill methods.
	 */
	private String _synchronizationStatus = "Synchronized";
	
	private String _identifier;
	private String _pointedPhysicalId;
	/**
	 * The update stamp recorded for the impacted object; both fill methods compare the realized
	 * object's stamp against it to detect Updated.
	 */
	private String _pointedProxyStamp;
	
	private String _amoChangeActionId;
	private RealizedActivity _amo;
	
	/**
	 * Physicalid of the connection; setStatus and updatePath open a Path on it to write back.
	 */
	private String _pathId;

	/**
	 * Constructs an IFlowDownElement
	 * @param pathId : the physicalid of the CONNECTION corresponding to the impact
	 * @param identifier : the identifier of the flow down element
	 * @param pointedPhysicalId : the physicalid of the impacted resource
	 * @param pointedProxyStamp
	 * @param status
	 */
	public FlowDownElement(String pathId, String identifier, String pointedPhysicalId, String pointedProxyStamp, String status)
	{
		this._pathId = pathId;
		this._identifier = identifier;
		this._pointedPhysicalId = pointedPhysicalId;
		this._pointedProxyStamp = pointedProxyStamp;
		this._status = status;
	}
	
	public String getPathId()
	{
		return this._pathId;
	}
	
	// =================================================================================================
	// IFlowDownElement implementation
	
	@Override
	public String getStatus()
	{
		return this._status;
	}
	
	@Override
	public String getSynchronizationStatus()
	{
		return this._synchronizationStatus;
	}
	
	@Override
	public String getIdentifier()
	{
		return this._identifier;
	}
	
	@Override
	public String getPointedElementPhysicalId()
	{
		return this._pointedPhysicalId;
	}
	
	public String getPointedElementProxyStamp()
	{
		return this._pointedProxyStamp;
	}
	
	/**
	 * Recomputes the synchronization state from scratch. _amo is cleared first, so a Deleted or
	 * Unaccessible result never keeps a RealizedActivity from an earlier call. The owning change
	 * action is read from the from side of the Realized Activities relationship, and paths is
	 * passed unchanged to the RealizedActivity constructor.
	 */
	public void fillAMODetails(Context context, BusinessObjectWithSelect realizedObject, Map<String, PathWithSelect> paths) throws Exception
	{
		_log.trace("fillAMODetails start");
	
		this._amo = null;
		this._synchronizationStatus = "Synchronized";
		if(realizedObject == null)
		{
			// The status was reset to Synchronized above, so a status from an earlier call never
			// stays.
			this._synchronizationStatus = "Deleted";
			return;
		}

		String selectRealizedChangeActionPhysicalId = "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.physicalid";

		String realizedOwnerChangeAction = realizedObject.getSelectData(selectRealizedChangeActionPhysicalId);
		_log.trace("realizedOwnerChangeAction : {} ", realizedOwnerChangeAction);
		
		// A null or empty answer, or one containing DENIED, means the owner cannot be read; the
		// result is Unaccessible and _amo stays null.
		if(realizedOwnerChangeAction == null || realizedOwnerChangeAction.isEmpty() || realizedOwnerChangeAction.contains("DENIED")) 	
		{
			this._synchronizationStatus = "Unaccessible";
			return;
		}
		this._amo = new RealizedActivity(context, new ChangeAction(context, realizedOwnerChangeAction) , realizedObject, paths);
		
		// Transferred and Rejected activities both report Transferred. Otherwise, a realized stamp
		// that differs from the recorded one gives Updated: realized stamp X against recorded Y
		// yields Updated, while equal stamps keep Synchronized.
		if(_amo.getActivityStatus() == RealizedActivityStatus.TRANSFERRED || _amo.getActivityStatus() == RealizedActivityStatus.REJECTED)
			this._synchronizationStatus = "Transferred";
		else if(! _amo.getRealizedUpdateStamp().equals(this._pointedProxyStamp))
			this._synchronizationStatus = "Updated";
		_log.trace("_synchronizationStatus : {} ", this._synchronizationStatus);

		// Set only on the accessible path; the early returns above leave this field as it was.
		this._amoChangeActionId = realizedOwnerChangeAction;
		_log.trace("_amoChangeActionId : {} ", this._amoChangeActionId);
	}
	
	/**
	 * Applies the same status rules as fillAMODetails but reads the status attribute, updatestamp
	 * and owner physicalid straight from the object's selects. It builds no RealizedActivity, so
	 * getPointedElement is not touched here.
	 */
	public void fillAMODetailsPartially(Context context, BusinessObjectWithSelect realizedObject) throws Exception
	{
		_log.trace("fillAMODetailsPartially start");
		// Reset here, as in fillAMODetails, so each call starts again from Synchronized.
		this._synchronizationStatus = "Synchronized";

		if(realizedObject == null)
		{
			this._synchronizationStatus = "Deleted";
			return;
		}

		String selectAttrRealizedStatus = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus") + "]";
		String selectRealizedUpdateStamp = "updatestamp";
		String selectRealizedChangeActionPhysicalId = "to[" + ChangeActionUtil.getRel_RealizedActivities(context) + "].from.physicalid";
		
		String realizedStatusAttribute = realizedObject.getSelectData(selectAttrRealizedStatus);
		_log.trace("realizedStatusAttribute : {} ", realizedStatusAttribute);
		
		String realizedUpdateStamp = realizedObject.getSelectData(selectRealizedUpdateStamp);
		_log.trace("realizedUpdateStamp : {} ", realizedUpdateStamp);
		
		String realizedOwnerChangeAction = realizedObject.getSelectData(selectRealizedChangeActionPhysicalId);
		_log.trace("realizedOwnerChangeActionId : {} ", realizedOwnerChangeAction);
		
		if(realizedOwnerChangeAction == null || realizedOwnerChangeAction.isEmpty() || realizedOwnerChangeAction.contains("DENIED")) 
		{
			this._synchronizationStatus = "Unaccessible";
			return;
		}
		
		_log.trace("_pointedProxyStamp : {} ", this._pointedProxyStamp);
		
		// The attribute text Transferred or Rejected maps to Transferred, as in the full variant.
		// A null status or a null updatestamp falls through and keeps Synchronized.
		if(realizedStatusAttribute != null && realizedStatusAttribute.equals("Transferred"))
			this._synchronizationStatus = "Transferred";
		else if(realizedStatusAttribute != null && realizedStatusAttribute.equals("Rejected"))
			this._synchronizationStatus = "Transferred";
		else if(realizedUpdateStamp != null && ! realizedUpdateStamp.equals(this._pointedProxyStamp))
			this._synchronizationStatus = "Updated";
		_log.trace("_synchronizationStatus : {} ", this._synchronizationStatus);

		this._amoChangeActionId = realizedOwnerChangeAction;
		_log.trace("_amoChangeActionId : {} ", this._amoChangeActionId);
	}
	
	@Override
	public String getPointedElementChangeActionPhysicalId()
	{
		return this._amoChangeActionId;
	}
	
	@Override
	public RealizedActivity getPointedElement() {
		return this._amo;
	}
	
	// update status attribute of the path
	public void setStatus(Context context, String status) throws Exception
	{
		// Opens the flowdown status attribute type on the context, writes status to it on the
		// connection, and caches it only after setAttributes returns.
		_log.trace("setStatus start status : {}",status);
		Path path = new Path(this._pathId);
		AttributeList al = new AttributeList();
		AttributeType attributeType = new AttributeType(ChangeActionUtil.getAttribute_FlowdownStatus(context));
		attributeType.open(context);
		al.add(new Attribute(attributeType, status)); 
		path.setAttributes(context, al);
		this._status = status;
	}

	// update connection with new impact synchronization information
	public void updatePath(Context context, String newPathPhysicalId, String newPathLogicalId, String newPathMajorId, String newPathType, String newPathUpdateStamp) throws Exception
	{
		// Rewrites element 0 of the connection's path to the new type, ids and update stamp, then
		// stores that stamp as the proxy stamp. A later fill call then compares against it and
		// reports Synchronized until the realized object changes again.
		_log.trace("updatePath start pointedPhysicalId : {}, pointedLogicalId : {}, pointedMajorId : {}, pointedType : {} pointedUpdateStamp : {}",newPathPhysicalId,newPathLogicalId,newPathMajorId,newPathType,newPathUpdateStamp);
		Path path = new Path(this._pathId);
		path.modifyPath(context, 
						new int[] {0},
						new Path.Element[] {new Path.Element(0, 1, newPathType, newPathPhysicalId, newPathLogicalId, newPathMajorId, newPathUpdateStamp, true)});
		this._pointedProxyStamp = newPathUpdateStamp;
	}
}
