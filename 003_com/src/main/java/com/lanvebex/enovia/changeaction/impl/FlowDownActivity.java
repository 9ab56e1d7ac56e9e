package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownActivity;
import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownElement;
import com.lanvebex.enovia.changeaction.flowdown.IXFlowDownResolution;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownResolution;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class represents the creation from an Impacted Object to an Affecting Object.
 * 
 */
public class FlowDownActivity implements IFlowDownActivity, IXFlowDownActivity
{

	/**
	 * One Affecting Object (amo) with its where object, its flowdown paths and its resolution
	 * paths, mirrored in memory.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _physicalId = null;

	private BusinessObject _where = null;

	private List<FlowDownResolution> _resolutionElements = new ArrayList<>();

	private List<FlowDownElement> _flowdownElements = new ArrayList<>();

	/**
	 * Constructor that takes the physical Id of the amo.
	 * 
	 * @param physicalId :
	 *            the physical Id of the amo.
	 */
	public FlowDownActivity(String physicalId)
	{
		this._physicalId = physicalId;
	}

	/**
	 * Constructor that takes the physical Id of the amo and the Impacted Object.
	 * 
	 * @param physicalId :
	 *            the physical Id of the amo.
	 * @param where :
	 *            the Physical Id of the Impacted Object
	 */
	public FlowDownActivity(String physicalId, String where) throws Exception
	{
		this._physicalId = physicalId;
		this._where = new BusinessObject(where);
	}

	/**
	 * Getter for the physicalId of the amo.
	 * 
	 * @return the physical Id
	 */
	public String getPhysicalId()
	{
		return _physicalId;
	}

	/**
	 * Getter returns the ImpactedObject.
	 * 
	 * @return a copy of the Impacted Object
	 */
	public BusinessObject getWhere()
	{
		return new BusinessObject(this._where);
	}

	/**
	 * Getter for the flow down elements
	 * 
	 * @return the list of FlowDownElement
	 */
	public List<FlowDownElement> getInternalFlowDownElements()
	{
		return new ArrayList<FlowDownElement>(this._flowdownElements);
	}
	
	public List<IXFlowDownElement> getFlowDownElementList() {
		
		return new ArrayList<IXFlowDownElement>(this.getInternalFlowDownElements());
		
	}

	/**
	 * Getter for the flow down elements
	 * 
	 * @return the list of IFlowDownElement
	 */
	@Deprecated
	public List<IFlowDownElement> getFlowDownElements()
	{
		return new ArrayList<IFlowDownElement>(this.getInternalFlowDownElements());
	}

	/**
	 * Getter of the flow down resolution elements
	 * 
	 * @return the list of FlowDownResolution
	 */
	public List<FlowDownResolution> getInternalFlowDownResolutions()
	{
		return new ArrayList<FlowDownResolution>(this._resolutionElements);
	}
	
	public List<IXFlowDownResolution> getFlowDownResolutionList() {
		
		return new ArrayList<IXFlowDownResolution>(this.getInternalFlowDownResolutions());
	}

	/**
	 * Getter of the flow down resolution elements
	 * 
	 * @return the list of IFlowDownResolution
	 */
	@Deprecated
	public List<IFlowDownResolution> getFlowDownResolutions()
	{
		return new ArrayList<IFlowDownResolution>(this.getInternalFlowDownResolutions());
	}

	/**
	 * This is a filling method for the flow down elements of an impacted Object and affecting Object.
	 * 
	 * @param context
	 *            , the matrix context from the query
	 * @param pathIdsByElement
	 *            , the information of used paths to build the cache
	 * @param wherePaths
	 *            , the map binding for the where path
	 * @param resolutionPaths
	 *            , the map binding for the resolution paths
	 * @param flowdownPaths
	 *            , the map binding for the flowdown paths
	 * @throws Exception
	 */
	public void fillPointedElements(Context context, Map<String, Map<String, List<String>>> pathIdsByElement, Map<String, PathWithSelect> wherePaths, Map<String, PathWithSelect> resolutionPaths, Map<String, PathWithSelect> flowdownPaths) throws Exception
	{
		_log.trace("fillPointedElements start");

		// The earlier state is cleared first, so an amo with no cached paths ends up empty, not
		// stale.
		this._where = null;
		this._resolutionElements.clear();
		this._flowdownElements.clear();

		if (pathIdsByElement.get(_physicalId) == null)
			return;

		// Only the first Where path is used; the lookup assumes a "Where" entry is present
		// whenever the amo has entries at all.
		String wherePathId = pathIdsByElement.get(_physicalId).get("Where").get(0);

		_log.trace("wherePathId : {}", wherePathId);

		List<String> resolutionPathsId = pathIdsByElement.get(_physicalId).get("Resolution");

		_log.trace("resolutionPathsId : {}", resolutionPathsId);

		List<String> flowdownPathsId = pathIdsByElement.get(_physicalId).get("Flowdown");

		_log.trace("flowdownPathsId : {}", flowdownPathsId);

		this._where = new BusinessObject(wherePaths.get(wherePathId).getSelectData("element[0].physicalid"));

		if (resolutionPathsId != null && !resolutionPathsId.isEmpty())
		{
			for (String resolutionPathId : resolutionPathsId)
			{
				_log.trace("resolutionPathId : {}", resolutionPathId);

				PathWithSelect resolutionPathWithSel = resolutionPaths.get(resolutionPathId);

				String resolutionElementPhysicalId = resolutionPathWithSel.getSelectData("element[0].physicalid");

				_log.trace("resolutionPhysicalId : {}", resolutionElementPhysicalId);

				String resolutionEltType = resolutionPathWithSel.getSelectData("element[0].type");

				_log.trace("resolutionType : {}", resolutionEltType);

				StringList resolutionValidIdentifier = resolutionPathWithSel.getSelectDataList("attribute[" + ChangeActionUtil.getAttribute_FlowdownIdentifier(context) + "]");

				_log.trace("resolutionValidIdentifiers : {}", resolutionValidIdentifier);

				StringList resolutionRejectedIdentifiers = resolutionPathWithSel.getSelectDataList("attribute[" + ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(context) + "]");

				_log.trace("resolutionRejectedIdentifiers : {}", resolutionRejectedIdentifiers);

				// A resolution counts as proposed only when its element type equals the Proposed
				// type exactly; subtypes do not count.
				if (resolutionEltType.equals(ChangeActionUtil.getType_Proposed(context)))
				{
					_resolutionElements.add(new FlowDownResolution(resolutionElementPhysicalId, resolutionPathId, resolutionValidIdentifier, resolutionRejectedIdentifiers, true));
				}
				else
				{
					_resolutionElements.add(new FlowDownResolution(resolutionElementPhysicalId, resolutionPathId, resolutionValidIdentifier, resolutionRejectedIdentifiers, false));
				}
			}
		}

		if (flowdownPathsId != null && !flowdownPathsId.isEmpty())
		{
			for (String flowdownPathId : flowdownPathsId)
			{
				_log.trace("flowdownPathId : {}", flowdownPathId);

				PathWithSelect flowdownPathWithSel = flowdownPaths.get(flowdownPathId);

				String flowdownObjectPhysicalId = flowdownPathWithSel.getSelectData("element[0].physicalid");

				_log.trace("flowdownPhysicalId : {}", flowdownObjectPhysicalId);

				String flownDownProxyStamp = flowdownPathWithSel.getSelectData("element[0].proxystamp");

				_log.trace("flowdownProxyStamp : {}", flownDownProxyStamp);

				String identifier = flowdownPathWithSel.getSelectData("attribute[" + ChangeActionUtil.getAttribute_FlowdownIdentifier(context) + "]");

				_log.trace("flowdownIdentifier : {}", identifier);

				String status = flowdownPathWithSel.getSelectData("attribute[" + ChangeActionUtil.getAttribute_FlowdownStatus(context) + "]");

				_log.trace("flowdownStatus : {}", status);

				_flowdownElements.add(new FlowDownElement(flowdownPathId, identifier, flowdownObjectPhysicalId, flownDownProxyStamp, status));
			}
		}
	}

	/**
	 * These method allows to fill the attribute and identifying properties of a flowdown element
	 * 
	 * @param context
	 *            , the matrix context from the query
	 * @param amoIdsBo
	 *            , the cache Map of businessObject related to the amos
	 * @param pathFlowDownDetails
	 *            , the cache Map of details related to the paths related to the flow down
	 * @throws Exception
	 */
	public void fillAMODetails(Context context, Map<String, BusinessObjectWithSelect> amoIdsBo, Map<String, PathWithSelect> pathFlowDownDetails) throws Exception
	{
		_log.trace("fillAMODetails start");

		for (FlowDownElement flowd : _flowdownElements)
		{
			// The cache lookup is keyed by the physical id of each element's pointed object.
			flowd.fillAMODetails(context, amoIdsBo.get(flowd.getPointedElementPhysicalId()), pathFlowDownDetails);
		}
	}

	/**
	 * These method allows to fill the attribute and identifying properties of a flowdown element
	 * 
	 * @param context
	 *            , the matrix context from the query
	 * @param amoIdsBo
	 *            , the cache Map of businessObject related to the amos with a description fields
	 * @throws Exception
	 */
	public void fillAMODetailsPartially(Context context, Map<String, BusinessObjectWithSelect> amoIdsBo) throws Exception
	{
		_log.trace("fillAMODetailsPartially start");
		for (FlowDownElement flowd : _flowdownElements)
		{
			flowd.fillAMODetailsPartially(context, amoIdsBo.get(flowd.getPointedElementPhysicalId()));
		}
	}

	/**
	 * This method add to the Affecting Object a new flow down
	 * 
	 * @param context
	 *            , the matrix context
	 * @param realizedActivity
	 *            , the propagated elements from the change evolution
	 * @throws Exception
	 */
	public void addFlowDown(Context context, RealizedActivity realizedActivity) throws Exception
	{
		_log.trace("addFlowDown start");

		String pointedElemPhysicalId = realizedActivity.getRealizedPhysicalId();

		_log.trace("physicalid : {}", pointedElemPhysicalId);

		String pointedElemLogicalId = realizedActivity.getRealizedLogicalId();

		_log.trace("logicalid : {}", pointedElemLogicalId);

		String pointedElemMajorId = realizedActivity.getRealizedMajorId();

		_log.trace("majorid : {}", pointedElemMajorId);

		String pointedElemType = realizedActivity.getRealizedType();

		_log.trace("type : {}", pointedElemType);

		String pointedElemUpdateStamp = realizedActivity.getRealizedUpdateStamp();

		_log.trace("proxystamp : {}", pointedElemUpdateStamp);

		// When the realized object is already linked, its existing path is updated in place and no
		// new path or identifier is created.
		for (FlowDownElement flowd : _flowdownElements)
		{
			if (flowd.getPointedElementPhysicalId().equals(pointedElemPhysicalId))
			{
				_log.trace("Already connected simple path update");

				flowd.updatePath(context, pointedElemPhysicalId, pointedElemLogicalId, pointedElemMajorId, pointedElemType, pointedElemUpdateStamp);

				return;
			}
		}

		// A fresh identifier is created for each new flowdown; later, resolutions refer to the
		// flowdown through this value.
		String identifier = UUID.getNewUUIDHEXString();

		_log.trace("identifier : {}", identifier);

		Path.Element[] allPathElements = new Path.Element[1];

		allPathElements[0] = new Path.Element(0, 1, pointedElemType, pointedElemPhysicalId, pointedElemLogicalId, pointedElemMajorId, pointedElemUpdateStamp, true);

		AttributeList attributeList = new AttributeList();

		AttributeType identifierAttrType = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(context));

		identifierAttrType.open(context);

		StringList identifierList = new StringList();
		identifierList.add(identifier);

		attributeList.add(new Attribute(identifierAttrType, identifierList));

		AttributeType statusAttrType = new AttributeType(ChangeActionUtil.getAttribute_FlowdownStatus(context));

		statusAttrType.open(context);

		// Every new flowdown starts as "Flowdown Pending".
		attributeList.add(new Attribute(statusAttrType, "Flowdown Pending"));

		BusinessObject changeAmoBo = new BusinessObject(this._physicalId);

		// The database path is created before the in-memory list is updated, so a failure leaves
		// the list unchanged.
		String pathId = changeAmoBo.addPath(context, ChangeActionUtil.getFlowdownPathType(context), allPathElements, attributeList);

		_flowdownElements.add(new FlowDownElement(pathId, identifier, pointedElemPhysicalId, pointedElemUpdateStamp, "Flowdown Pending"));
	}

	/**
	 * This method removes a flowdown on the Affecting Object.
	 * 
	 * @param context
	 *            , the matrix context
	 * @param pointedObjectId
	 *            , the related impacted object physical Id.
	 * @throws Exception
	 */
	public void removeFlowDown(Context context, String pointedObjectId) throws Exception
	{
		_log.trace("removeFlowDown start pointedObjectId : {}", pointedObjectId);

		Iterator<FlowDownElement> flowdownIt = _flowdownElements.iterator();

		while (flowdownIt != null && flowdownIt.hasNext())
		{
			FlowDownElement flwd = flowdownIt.next();

			// Only the first flowdown that matches is removed, both from the database and from the
			// list.
			if (flwd.getPointedElementPhysicalId().equals(pointedObjectId))
			{
				_log.trace("element found removing the path");

				Path path = new Path(flwd.getPathId());

				path.remove(context);

				flowdownIt.remove();

				break;
			}
		}
	}

	/**
	 * This method allows to set the identifying attributes related to the impacted object for the flowdown amo
	 * 
	 * @param context
	 *            , the matrix context
	 * @param pointedObjectId
	 *            , the impacted object physical Id.
	 * @param newStatus
	 *            , the new status value of the flow down
	 * @throws Exception
	 */
	public void setFlowDownStatus(Context context, String pointedObjectId, String newStatus) throws Exception
	{
		_log.trace("setFlowDownStatus start amoId : {}, flowDownStatus : {}", pointedObjectId, newStatus);

		Iterator<FlowDownElement> flowdownIt = _flowdownElements.iterator();

		while (flowdownIt != null && flowdownIt.hasNext())
		{
			FlowDownElement flwd = flowdownIt.next();

			if (flwd.getPointedElementPhysicalId().equals(pointedObjectId))
			{
				_log.trace("element found setting the status");

				// Completing a flowdown moves its identifier from the rejected list to the valid
				// list of every resolution; then it requires at least one resolution to list it as
				// valid.
				if (newStatus.equals("Flowdown Complete"))
				{
					boolean next = false;

					for (FlowDownResolution flwdResolution : _resolutionElements)
					{
						if (flwdResolution.getRejectedIdentifiers().contains(flwd.getIdentifier()))
						{
							flwdResolution.addIdentifierToResolution(context, flwd.getIdentifier());
						}

						if (flwdResolution.getValidIdentifiers().contains(flwd.getIdentifier()))
						{
							next = true;
						}

					}
					// The status has not been written yet at this point, so this exception is
					// raised before the status change.
					if (next == false)
					{
						throw new Exception("Resolution should be provided before setting the status to Flowdown Complete");
					}
				}

				flwd.setStatus(context, newStatus);

				break;
			}
		}
	}

	/**
	 * This method allows to declare a valid resolution for an impacted object flowdown to an amo.
	 * 
	 * @param context
	 *            , the matrix context
	 * @param amoId
	 *            , the valid impacted object physical Id.
	 * @param resolutionObjId
	 *            , the resolution physical Id.
	 * @throws Exception
	 */
	public void declareResolutionForAmo(Context context, String amoId, String resolutionObjId) throws Exception
	{
		_log.trace("declareResolutionForAmo start amoId : {}, objectId : {}", amoId, resolutionObjId);

		String pointedObjectIdentifier = null;
		for (FlowDownElement flowd : _flowdownElements)
		{
			if (flowd.getPointedElementPhysicalId().equals(amoId))
			{
				pointedObjectIdentifier = flowd.getIdentifier();

				break;
			}
		}

		_log.trace("flowDownIdentifier : {}", pointedObjectIdentifier);

		// When no flowdown points to amoId, nothing happens.
		if (pointedObjectIdentifier == null)
			return;

		FlowDownResolution flowDownResolution = null;

		// When several resolutions point to the same object, the last matching one is used.
		for (FlowDownResolution resolution : _resolutionElements)
		{
			if (resolution.getPointedPhysicalId().equals(resolutionObjId))
			{
				flowDownResolution = resolution;
			}
		}

		// With no resolution path to the object yet, a new one is created, holding this identifier
		// as valid and an empty rejected list.
		if (flowDownResolution == null)
		{

			_log.trace("flowDownResolution is null");

			StringList resolutionElemSelectables = new StringList();

			resolutionElemSelectables.add(ChangeActionConstants.PHYSICALID_SELECTABLE);
			resolutionElemSelectables.add(ChangeActionConstants.LOGICALID_SELECTABLE);
			resolutionElemSelectables.add(ChangeActionConstants.MAJORID_SELECTABLE);
			resolutionElemSelectables.add(ChangeActionConstants.TYPE_SELECTABLE);
			resolutionElemSelectables.add("updatestamp");

			BusinessObject businessObject = new BusinessObject(resolutionObjId);

			BusinessObjectWithSelect objectWithSelect = businessObject.select(context, resolutionElemSelectables);

			Path.Element[] allPathElements = new Path.Element[1];

			// The resolution path element is created with a false final flag, while flowdown path
			// elements use true.
			allPathElements[0] = new Path.Element(0, 1, objectWithSelect.getSelectData(ChangeActionConstants.TYPE_SELECTABLE), objectWithSelect.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE), objectWithSelect.getSelectData(ChangeActionConstants.LOGICALID_SELECTABLE), objectWithSelect.getSelectData(ChangeActionConstants.MAJORID_SELECTABLE), objectWithSelect.getSelectData("updatestamp"), false);

			AttributeList attributeList = new AttributeList();

			AttributeType identifierAttrType = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(context));

			identifierAttrType.open(context);

			StringList identifierList = new StringList();

			identifierList.add(pointedObjectIdentifier);

			attributeList.add(new Attribute(identifierAttrType, identifierList));

			AttributeType rejectedIdentifierAttrType = new AttributeType(ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(context));

			rejectedIdentifierAttrType.open(context);

			StringList rejectedIdentifierList = new StringList();

			attributeList.add(new Attribute(rejectedIdentifierAttrType, rejectedIdentifierList));

			BusinessObject changeAmoBo = new BusinessObject(this._physicalId);

			String pathId = changeAmoBo.addPath(context, ChangeActionUtil.getFlowDownResolutionPathtype(context), allPathElements, attributeList);

			if (objectWithSelect.getSelectData(ChangeActionConstants.TYPE_SELECTABLE).equals(ChangeActionUtil.getType_Proposed(context)))
			{
				_resolutionElements.add(new FlowDownResolution(objectWithSelect.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE), pathId, new StringList(identifierList), new StringList(rejectedIdentifierList), true));
			}
			else
			{
				_resolutionElements.add(new FlowDownResolution(objectWithSelect.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE), pathId, new StringList(identifierList), new StringList(rejectedIdentifierList), false));
			}

		}
		else
		{
			// For an existing resolution, only this identifier is added to it.
			flowDownResolution.addIdentifierToResolution(context, pointedObjectIdentifier);
		}

	}

	/**
	 * This method allows to remove a declared resolution on the impacted object flowdown to an amo.
	 * 
	 * @param context
	 *            , the matrix context
	 * @param amoId
	 *            , the valid impacted object physical Id.
	 * @param objectId
	 *            , the resolution physical Id.
	 * @throws Exception
	 */
	public void removeResolutionForAmo(Context context, String amoId, String objectId) throws Exception
	{
		_log.trace("removeResolutionForAmo start amoId : {}, objectId : {}", amoId, objectId);

		String pointedObjectIdentifier = null;
		for (FlowDownElement flowd : _flowdownElements)
		{
			if (flowd.getPointedElementPhysicalId().equals(amoId))
			{
				pointedObjectIdentifier = flowd.getIdentifier();

				break;
			}
		}

		_log.trace("flowDownIdentifier : {}", pointedObjectIdentifier);

		if (pointedObjectIdentifier == null)
			return;

		FlowDownResolution flowDownResolution = null;

		for (FlowDownResolution resolution : _resolutionElements)
		{
			if (resolution.getPointedPhysicalId().equals(objectId))
			{
				flowDownResolution = resolution;
			}
		}

		if (flowDownResolution != null)
		{
			flowDownResolution.removeIdentifierFromResolution(context, pointedObjectIdentifier);
		}

		// Resolutions whose pointed physical id has become null are dropped from the list after
		// the removal.
		Iterator<FlowDownResolution> flrIt = _resolutionElements.iterator();

		while (flrIt != null && flrIt.hasNext())
		{
			FlowDownResolution flr = flrIt.next();
			if (flr.getPointedPhysicalId() == null)
			{
				flrIt.remove();
			}

		}
	}

	/**
	 * This method allows to declare a rejected resolution for an impacted object flowdown to an amo.
	 * 
	 * @param context
	 *            , the matrix context
	 * @param amoId
	 *            , the valid impacted object physical Id.
	 * @param objectId
	 *            , the resolution physical Id.
	 * @throws Exception
	 */
	public void rejectResolutionForAmo(Context context, String amoId, String objectId) throws Exception
	{
		_log.trace("rejectResolutionForAmo start amoId : {}, objectId : {}", amoId, objectId);

		String pointedObjectIdentifier = null;
		for (FlowDownElement flowd : _flowdownElements)
		{
			if (flowd.getPointedElementPhysicalId().equals(amoId))
			{
				pointedObjectIdentifier = flowd.getIdentifier();

				break;
			}
		}

		_log.trace("flowDownIdentifier : {}", pointedObjectIdentifier);

		if (pointedObjectIdentifier == null)
			return;

		FlowDownResolution flowDownResolution = null;

		for (FlowDownResolution resolution : _resolutionElements)
		{
			if (resolution.getPointedPhysicalId().equals(objectId))
			{
				flowDownResolution = resolution;
			}
		}

		if (flowDownResolution != null)
		{
			flowDownResolution.rejectIdentifierFromResolution(context, pointedObjectIdentifier);
		}
	}

	/**
	 * This method allows to accept a rejected resolution for an impacted object flowdown to an amo.
	 * 
	 * @param context
	 *            , the matrix context
	 * @param amoId
	 *            , the valid impacted object physical Id.
	 * @param objectId
	 *            , the resolution physical Id.
	 * @throws Exception
	 */
	public void acceptResolutionForAmo(Context context, String amoId, String objectId) throws Exception
	{
		String pointedObjectIdentifier = null;
		for (FlowDownElement flowd : _flowdownElements)
		{
			if (flowd.getPointedElementPhysicalId().equals(amoId))
			{
				pointedObjectIdentifier = flowd.getIdentifier();

				break;
			}
		}
		if (pointedObjectIdentifier == null)
			return;

		FlowDownResolution flowDownResolution = null;

		for (FlowDownResolution resolution : _resolutionElements)
		{
			if (resolution.getPointedPhysicalId().equals(objectId))
			{
				flowDownResolution = resolution;
			}
		}

		if (flowDownResolution != null)
		{
			// Accepting means adding the identifier as valid again, the same operation used when
			// declaring a resolution.
			flowDownResolution.addIdentifierToResolution(context, pointedObjectIdentifier);
		}
	}

}
