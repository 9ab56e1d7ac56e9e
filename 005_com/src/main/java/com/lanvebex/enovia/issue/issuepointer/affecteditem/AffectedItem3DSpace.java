package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IPathElementHandler;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.interfaces.PointedElementKindOf;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.IssuePointerType;
import com.lanvebex.enovia.issue.issuepointer.XAffectedItemKey;
import com.lanvebex.enovia.issue.query.clause.XIssueAvailability;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Defines an affected item pointing to a sequence of business objects and relationships. An affected
 * item is stored as a Path object owned by the Issue.
 *
 */
public class AffectedItem3DSpace extends AffectedItem {

	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	// absolute useful data for the affectedItem
	private Issue _issue = null;
	protected String _pathId = null;
	private List<ResourceHandler> _resourceHandler = null;
	private List<String> _pointerURI = new ArrayList<>();
	private Coordinate3D _balloonPositionTargetReference = null;
	private Coordinate3D _balloonPositionRootReference = null;
	static private StringList affectedItemSelectables = null;

	// Availability of the AffectedItem:
	// - exist if all the physical Id still exist within the database
	// - broken if any of them is missing.
	private XIssueAvailability _aAvailability = XIssueAvailability.EXIST;

	private List<String> _physicalId;

	/**
	 * Checks that the handlers alternate business object and relationship,
	 * starting and ending with a business object.
	 * 
	 * @param context  -> not used
	 * @param rhs      -> handlers of the pointed elements
	 * @param resource -> not used
	 * @return -> true if the sequence is valid
	 * @throws Exception if the sequence is not valid
	 */
	public static boolean checkIsValid(Context context, List<ResourceHandler> rhs, QueriesWithResults resource)
			throws Exception {

		int ends = rhs.size();

		// starting with a businessobject and ending with a businessobject
		if (rhs.get(0) instanceof RelationshipHandler) {
			throw new Exception("Affected Item cannot start with a relationship");
		}

		if (rhs.get(ends - 1) instanceof RelationshipHandler) {
			throw new Exception("Affected Item cannot end with a relationship");
		}

		// strictly business object, relationship, business object, relationship,
		// business object
		for (int i = 1; i < ends - 1; i += 2) {
			if (rhs.get(i) instanceof BusinessObjectHandler) {
				throw new Exception("Intermediate elements should be relationships");
			}
		}

		return true;
	}

	public static class InternalBuilder {
		private Issue _issue = null;
		private String _pathId = null;
		private List<ResourceHandler> _resourceHandler = new ArrayList<>();
		private Coordinate3D _balloonPositionTargetReference = null;
		private Coordinate3D _balloonPositionRootReference = null;
		private List<String> _physicalIds = new ArrayList<>();

		public InternalBuilder(Issue issue) {
			this._issue = issue;
		}

		public InternalBuilder setPathId(String pathId) {
			this._pathId = pathId;
			return this;
		}

		public InternalBuilder setResourceHandler(List<ResourceHandler> resourceHandler) {
			this._resourceHandler = resourceHandler;
			return this;
		}

		public InternalBuilder setBallonPositionTargetReference(Coordinate3D balloonPositionTargetReference) {
			this._balloonPositionTargetReference = balloonPositionTargetReference;
			return this;
		}

		public InternalBuilder setBallonPositionRootReference(Coordinate3D balloonPositionRootReference) {
			this._balloonPositionRootReference = balloonPositionRootReference;
			return this;
		}

		public InternalBuilder setPhysicalId(List<String> physicalId) {
			if (physicalId != null)
				this._physicalIds = physicalId;
			return this;
		}

		public AffectedItem3DSpace build() {
			return new AffectedItem3DSpace(this);
		}
	}

	private AffectedItem3DSpace(InternalBuilder builder) {
		_issue = builder._issue;
		_pathId = builder._pathId;
		_resourceHandler = builder._resourceHandler;
		_balloonPositionTargetReference = builder._balloonPositionTargetReference;
		_balloonPositionRootReference = builder._balloonPositionRootReference;
		_physicalId = builder._physicalIds;
	}

	public Coordinate3D getBalloonPositionTargetReference() {
		return _balloonPositionTargetReference;
	}

	public void setBalloonPositionTargetReference(Context cont, double newBalloonTargetXPosition, double newBalloonTargetYPosition, double newBalloonTargetZPosition) throws Exception {
		_log.trace("setBalloonPositionTargetReference start {}, {}, {}", newBalloonTargetXPosition, newBalloonTargetYPosition, newBalloonTargetZPosition);

		Path path = new Path(_pathId);

		AttributeList xyzAttrs = new AttributeList();
		AttributeType xAxisType = new AttributeType("Issue 3D Location.X Axis");
		xAxisType.open(cont);
		AttributeType yAxisType = new AttributeType("Issue 3D Location.Y Axis");
		yAxisType.open(cont);
		AttributeType zAxisType = new AttributeType("Issue 3D Location.Z Axis");
		zAxisType.open(cont);

		Attribute xAxis = new Attribute(xAxisType, Double.toString(newBalloonTargetXPosition));

		Attribute yAxis = new Attribute(yAxisType, Double.toString(newBalloonTargetYPosition));

		Attribute zAxis = new Attribute(zAxisType, Double.toString(newBalloonTargetZPosition));

		xyzAttrs.add(xAxis);
		xyzAttrs.add(yAxis);
		xyzAttrs.add(zAxis);
		path.setAttributes(cont, xyzAttrs);
		_balloonPositionTargetReference = new Coordinate3D(newBalloonTargetXPosition, newBalloonTargetYPosition, newBalloonTargetZPosition);
		_log.trace("setBalloonPositionTargetReference ends");
	}

	public Coordinate3D getBalloonPositionRootReference() {
		return _balloonPositionRootReference;
	}

	public void setBalloonPositionRootReference(Context cont, double newBalloonRootXPosition, double newBalloonRootYPosition, double newBalloonRootZPosition) throws Exception {
		_log.trace("setBalloonPositionRootReference start {}, {}, {}", newBalloonRootXPosition, newBalloonRootYPosition, newBalloonRootZPosition);

		Path path = new Path(_pathId);

		AttributeList xyzAttrs = new AttributeList();
		AttributeType xAxisType = new AttributeType("Issue 3D Location.X Axis From Assembly Origin");
		xAxisType.open(cont);
		AttributeType yAxisType = new AttributeType("Issue 3D Location.Y Axis From Assembly Origin");
		yAxisType.open(cont);
		AttributeType zAxisType = new AttributeType("Issue 3D Location.Z Axis From Assembly Origin");
		zAxisType.open(cont);

		Attribute xAxis = new Attribute(xAxisType, Double.toString(newBalloonRootXPosition));
		Attribute yAxis = new Attribute(yAxisType, Double.toString(newBalloonRootYPosition));
		Attribute zAxis = new Attribute(zAxisType, Double.toString(newBalloonRootZPosition));

		xyzAttrs.add(xAxis);
		xyzAttrs.add(yAxis);
		xyzAttrs.add(zAxis);
		path.setAttributes(cont, xyzAttrs);
		_balloonPositionRootReference = new Coordinate3D(newBalloonRootXPosition, newBalloonRootYPosition, newBalloonRootZPosition);
		_log.trace(("_balloonPositionRootReference ends"));

	}

	@SuppressWarnings("unchecked")
	public static Map<XAffectedItemKey, AffectedItem3DSpace> loadExistingAffectedItemsFromDatabase(Context context, Issue issue) throws Exception {
		_log.trace("loadExistingAffectedItemsFromDatabase start");
		Map<XAffectedItemKey, AffectedItem3DSpace> affectedItem3DSpace = new HashMap<>();
		String decSymbol = Environment.getValue(context, "MX_DECIMAL_SYMBOL");

		String issuePid = issue.getPhysicalId();

		String pathSelectable = "paths[" + PLMJUnifiedChangeUtils.getPath_IssueAffectedItem(context) + "].path.id";

		SingleObjectQuerySelectParams objectParams = new SingleObjectQuerySelectParams();
		objectParams.addPid(issuePid);
		objectParams.addSelectable(pathSelectable);

		BusinessObjectWithSelect aSet = (BusinessObjectWithSelect) objectParams.query(context).getElementWithSelect(issuePid);

		StringList affectedItemPathIds = aSet.getSelectDataList(pathSelectable);
		_log.trace("affectedItemPathIds : {}", affectedItemPathIds);

		if (affectedItemPathIds != null && !affectedItemPathIds.isEmpty()) {

			Set<String> objectPhysicalIds = new HashSet<>();
			Set<String> relationshipPhysicalIds = new HashSet<>();

			SinglePathQuerySelectParams pathParams = new SinglePathQuerySelectParams();
			pathParams.addPid(affectedItemPathIds);
			pathParams.addSelectable(getAffectedItemPathSelectables(context));

			List<PathWithSelect> pathPropertySets = (List<PathWithSelect>) (List<?>) pathParams.query(context).getListElementWithSelect();

			for (PathWithSelect pathSet : pathPropertySets) {
				String pathId = pathSet.getSelectData("id");
				_log.trace("pathId : {}", pathId);

				String physicalIds__string = pathSet.getSelectData("element.physicalid");
				String[] physicalIds = physicalIds__string.split("\u0007");

				String pointedlogicalId__string = pathSet.getSelectData("element.logicalid");

				String[] pointedlogicalId = pointedlogicalId__string.split("\u0007");
				String pointedMajorId__string = pathSet.getSelectData("element.majorid");

				String[] pointedMajorId = pointedMajorId__string.split("\u0007");
				String pointedType__string = pathSet.getSelectData("element.type");

				String[] pointedType = pointedType__string.split("\u0007");
				String physicalpointedKindId_string = pathSet.getSelectData("element.kind");
				String[] physicalpointedKindId = physicalpointedKindId_string.split("\u0007");

				String targetRefXAxisLocation__string = pathSet.getSelectData("attribute[Issue 3D Location.X Axis]");

				double targetRefxAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decSymbol, targetRefXAxisLocation__string);
				_log.trace("targetRefXAxisLocation : {}", targetRefxAxisLocation);

				String targetRefYAxisLocation__string = pathSet.getSelectData("attribute[Issue 3D Location.Y Axis]");

				double targetRefyAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decSymbol, targetRefYAxisLocation__string);
				_log.trace("targetRefYAxisLocation : {}", targetRefyAxisLocation);

				String targetRefZAxisLocation__string = pathSet.getSelectData("attribute[Issue 3D Location.Z Axis]");

				double targetRefzAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decSymbol, targetRefZAxisLocation__string);
				_log.trace("targetRefZAxisLocation : {}", targetRefzAxisLocation);

				Coordinate3D targetPointRef = new Coordinate3D(targetRefxAxisLocation, targetRefyAxisLocation, targetRefzAxisLocation);

				String rootRefXAxisLocation__string = pathSet.getSelectData("attribute[Issue 3D Location.X Axis From Assembly Origin]");

				double rootRefxAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decSymbol, rootRefXAxisLocation__string);
				_log.trace("rootRefXAxisLocation : {}", rootRefxAxisLocation);

				String rootRefYAxisLocation__string = pathSet.getSelectData("attribute[Issue 3D Location.Y Axis From Assembly Origin]");

				double rootRefyAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decSymbol, rootRefYAxisLocation__string);
				_log.trace("rootRefYAxisLocation : {}", rootRefyAxisLocation);

				String rootRefZAxisLocation__string = pathSet.getSelectData("attribute[Issue 3D Location.Z Axis From Assembly Origin]");

				double rootRefzAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decSymbol, rootRefZAxisLocation__string);
				_log.trace("rootRefZAxisLocation : {}", rootRefzAxisLocation);

				Coordinate3D rootPointRef = new Coordinate3D(rootRefxAxisLocation, rootRefyAxisLocation, rootRefzAxisLocation);

				List<String> physicalIdArray = new ArrayList<>();
				List<String> logicalIdArray = new ArrayList<>();
				List<String> majorIdArray = new ArrayList<>();
				List<String> typeArray = new ArrayList<>();
				List<String> kindArray = new ArrayList<>();

				for (int i = 0; i < physicalIds.length; i++) {

					physicalIdArray.add(physicalIds[i]);
					_log.trace("physicalId[{}]  : {}", i, physicalIds[i]);

					logicalIdArray.add(pointedlogicalId[i]);
					_log.trace("pointedLogicalId[{}]  : {}", i, pointedlogicalId[i]);

					majorIdArray.add(pointedMajorId[i]);
					_log.trace("pointedMajorId[{}]  : {}", i, pointedMajorId[i]);

					typeArray.add(pointedType[i]);
					_log.trace("pointedType[{}]  : {}", i, pointedType[i]);

					kindArray.add(physicalpointedKindId[i]);
					_log.trace("physicalpointedKindId[{}]  : {}", i, physicalpointedKindId[i]);

					if (physicalpointedKindId[i].equalsIgnoreCase("businessobject"))
						objectPhysicalIds.add(physicalIds[i]);
					else
						relationshipPhysicalIds.add(physicalIds[i]);
				}

				AffectedItem3DSpace affectedItemToAdd = new InternalBuilder(issue).setPathId(pathSet.getSelectData("id")).setResourceHandler(PathElementFactory.buildPathMultiElementHandlers(pathSet)).setPhysicalId(physicalIdArray)
						.setBallonPositionRootReference(rootPointRef).setBallonPositionTargetReference(targetPointRef).build();

				_log.trace("retrieving : {}", affectedItemToAdd);
				affectedItem3DSpace.put(affectedItemToAdd, affectedItemToAdd);

				// now that we have handlers, we can check their availability
				// we start by checking the business object (either they exist or not)
				// then possibly the relationships

				StringList selectables = new StringList();
				selectables.add("physicalid");
				selectables.add("exists");

				// first part : we query the list of business objects to check
				QueryParams objectQueryParams = QueryParams.getParams();
				objectQueryParams.setIds(new StringList(objectPhysicalIds.toArray(new String[objectPhysicalIds.size()])));
				objectQueryParams.setSelectStatements(selectables);
				objectQueryParams.setSubstitute(false);

				QueryIterator qi = null;

				try {
					qi = objectQueryParams.exec(context);
					while (qi != null && qi.hasNext()) // we've found at least one object
					{
						// these object exists so they're accessible
						BusinessObjectWithSelect eachProperty = (BusinessObjectWithSelect) qi.next();
						String pid = eachProperty.getSelectData("physicalid");
						objectPhysicalIds.remove(pid);
					}
				} finally {
					if (qi != null) {
						qi.close();
					}
				}
				_log.trace("objectPhysicalIds : {}", objectPhysicalIds);

				// second part : the list of relationships (we have the physical id all along)
				RelationshipQueryParams relParams = RelationshipQueryParams.getParams();
				relParams.setIds(new StringList(relationshipPhysicalIds.toArray(new String[relationshipPhysicalIds.size()])));
				relParams.setSelectStatements(selectables);
				relParams.setSubstitute(false);

				RelationshipQueryIterator qmr = null;

				try {
					qmr = relParams.exec(context);
					while (qmr != null && qmr.hasNext()) // we've found at least one relationship
					{
						// these relationships exist so they're accessible
						RelationshipWithSelect eachProperty = (RelationshipWithSelect) qmr.next();
						String pid = eachProperty.getSelectData("physicalid");
						relationshipPhysicalIds.remove(pid);
					}
				} finally {
					if (qmr != null) {
						qmr.close();
					}
				}
				_log.trace("relationshipPhysicalIds : {}", relationshipPhysicalIds);

				for (Map.Entry<XAffectedItemKey, AffectedItem3DSpace> entry : affectedItem3DSpace.entrySet()) {
					AffectedItem3DSpace affectedItem = entry.getValue();

					List<String> listAffectedItemPid = affectedItem.getResourceHandler().stream().map(IResourceHandler::getURI).collect(Collectors.toList()); // get all pid/uri of the pointer

					_log.trace("physicalids of affectedItemToAdd : {}", listAffectedItemPid);

					// check if any of the missing pid is within the pointer pid
					for (String pid : objectPhysicalIds)
					{
						if (listAffectedItemPid.contains(pid)) {
							affectedItem.setAsBorken();
						}
					}

					for (String pid : relationshipPhysicalIds)
					{
						if (listAffectedItemPid.contains(pid)) {
							affectedItem.setAsBorken();
						}
					}

					issue.addAffectedItemCache(affectedItem);

				}
			}
			_log.trace("loadExistingAffectedItemsFromDatabase end");
			return affectedItem3DSpace;
		}

		return affectedItem3DSpace;
	}

	private static synchronized StringList getAffectedItemPathSelectables(Context ctx) {
		if (affectedItemSelectables == null) {
			affectedItemSelectables = new StringList();
			affectedItemSelectables.add("id");
			affectedItemSelectables.add("element.physicalid");
			affectedItemSelectables.add("element.logicalid");
			affectedItemSelectables.add("element.majorid");
			affectedItemSelectables.add("element.type");
			affectedItemSelectables.add("element.kind");
			affectedItemSelectables.add("element.proxystamp");

			affectedItemSelectables.add("attribute[Issue 3D Location.X Axis]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Y Axis]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Z Axis]");

			affectedItemSelectables.add("attribute[Issue 3D Location.X Axis From Assembly Origin]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Y Axis From Assembly Origin]");
			affectedItemSelectables.add("attribute[Issue 3D Location.Z Axis From Assembly Origin]");
		}
		return affectedItemSelectables;
	}

	@Override
	public String toString() {
		return "AffectedItem [_pathId=" + _pathId + ", _resourceHandler=" + _resourceHandler + "]";
	}

	/**
	 * Access to Availability of the Affected Item
	 * 
	 * @return the availability of the affected item
	 */
	public XIssueAvailability getXAvailability() {
		return _aAvailability;
	}

	/**
	 * The path id identifies the path beteween the Issue and the business object
	 * identified by physical id.
	 * 
	 * @return the path id
	 */
	@Deprecated
	public String getPathId() {
		return _pathId;
	}

	/**
	 * Returns the list of pointed physical Ids , starting from BO-Rel-BO
	 */
	@Deprecated
	public List<String> getPhysicalId() {

		_physicalId = new ArrayList<>();

		int handlersNumber = _resourceHandler.size();
		for (int i = 0; i < handlersNumber; i++) {
			ResourceHandler handler = _resourceHandler.get(i);
			_physicalId.add(handler.getURI());
		}
		return _physicalId;
	}

	@Deprecated
	public List<String> getLogicalId() {

		List<String> logicalIds = new ArrayList<>();

		int handlersNumber = _resourceHandler.size();
		for (int i = 0; i < handlersNumber; i++) {
			ResourceHandler handler = _resourceHandler.get(i);
			IPathElementHandler wrapper = (IPathElementHandler) handler;

			logicalIds.add(wrapper.getLogicalId());
		}
		return logicalIds;
	}

	@Deprecated
	public List<String> getMajorId() {
		List<String> majorIds = new ArrayList<>();

		int handlersNumber = _resourceHandler.size();
		for (int i = 0; i < handlersNumber; i++) {
			ResourceHandler handler = _resourceHandler.get(i);
			IPathElementHandler wrapper = (IPathElementHandler) handler;

			majorIds.add(wrapper.getMajorId());
		}

		return majorIds;
	}

	@Deprecated
	public List<String> getType() {
		List<String> types = new ArrayList<>();

		int handlersNumber = _resourceHandler.size();
		for (int i = 0; i < handlersNumber; i++) {
			ResourceHandler handler = _resourceHandler.get(i);

			types.add(handler.getType());
		}

		return types;
	}

	@Deprecated
	public List<IInputPointer.PointedElementKindOf> getKindOf() {
		List<IInputPointer.PointedElementKindOf> kinds = new ArrayList<>();

		kinds.add(IInputPointer.PointedElementKindOf.OBJECT);

		for (int i = 1; i < _resourceHandler.size() - 1; i++)
			kinds.add(((IPathElementHandler) _resourceHandler.get(i)).getKindOf() == PointedElementKindOf.RELATIONSHIP
					? IInputPointer.PointedElementKindOf.RELATIONSHIP : IInputPointer.PointedElementKindOf.OBJECT);

		if (_resourceHandler.size() > 1)
			kinds.add(IInputPointer.PointedElementKindOf.OBJECT);

		return kinds;
	}
	
	/**
	 * returns the full path of physicalIds
	 * i.e. the pointed physical ids with the target of the inner relationships inserted after them
	 * @param ctx
	 * @return
	 * @throws Exception
	 */	
	@Deprecated
	public List<String> getCompletedPhysicalId(Context ctx) throws Exception {
		getPhysicalId();
		
		if(_physicalId==null || _physicalId.size()<4) 
			return new ArrayList<>(_physicalId);
		
		List<String> occurrencesLeftPointers = new ArrayList<>();
		for(int i=1; i< _physicalId.size()-2; i++) {
			occurrencesLeftPointers.add(_physicalId.get(i));
		}
		
		StringList fetchedRelationshipFields = new StringList();
		fetchedRelationshipFields.add("physicalid");
		fetchedRelationshipFields.add("to.physicalid");

		Map<String, String> mapRelationshipPhysicalIdToTargetPhysicalId = new HashMap<>();
		
		RelationshipQueryParams.getParams();
		RelationshipQueryParams queryParams = RelationshipQueryParams.getParams();
		queryParams.setIds(new StringList(occurrencesLeftPointers.toArray(new String[occurrencesLeftPointers.size()])));
		queryParams.setSelectStatements(fetchedRelationshipFields);
		queryParams.setSubstitute(false);

		RelationshipQueryIterator queryIterator = null;
		try {
			queryIterator = queryParams.exec(ctx);
			while (queryIterator != null && queryIterator.hasNext()) {
				RelationshipWithSelect item = (RelationshipWithSelect) queryIterator.next();
				mapRelationshipPhysicalIdToTargetPhysicalId.put(item.getSelectData("physicalid"), item.getSelectData("to.physicalid"));
			}

		} finally {
			if (queryIterator != null)
				queryIterator.close();
		}
		
		List<String> listOfPhysicalId = new ArrayList<>();
		for(String s: _physicalId) {
			listOfPhysicalId.add(s);
			if(mapRelationshipPhysicalIdToTargetPhysicalId.get(s)!=null) {
				listOfPhysicalId.add(mapRelationshipPhysicalIdToTargetPhysicalId.get(s));
			}
		}
		
		return listOfPhysicalId;
		
	}	

	public void delete(Context context) throws Exception {
		_issue.removeAffectedItemPointerInternal(context, Arrays.asList(new AffectedItem[] { this })).flushErrors();
	}

	public IssuePointerType getPointerType() {
		return IssuePointerType.AFFECTED_ITEM;
	}

	@Override
	public List<ResourceHandler> getInternalResourceHandler() {
		return new ArrayList<>(_resourceHandler);
	}

	@Override
	public List<IResourceHandler> getResourceHandler() {
		return new ArrayList<>(_resourceHandler);
	}

	@Override
	public void connectToIssue(Context context, BusinessObject issue) throws Exception {
		_log.trace("connectToIssue Affected Item start");
		AddPathParams aptp = AddPathParams.getParams();
		aptp.setOwningObjectId(issue.getObjectId());
		aptp.setPathType(PLMJUnifiedChangeUtils.getPath_IssueAffectedItem(context));
		aptp.setInterfaceList(getPathInterfaceList(context));
		aptp.setAttributeList(getPathAttributeList(context));

		int size = _resourceHandler.size();
		for (int i = 0; i < size; i++) {
			IPathElementHandler iResourceHandler = (IPathElementHandler) _resourceHandler.get(i);

			aptp.addPathElement(iResourceHandler.buildPathElement(context, i));
		}
		_pathId = issue.addPath(context, aptp);

		_log.trace("created path : {}", _pathId);
		_log.trace("connectToIssue Affected Item end");

	}
	
	@Override
	public void disconnectFromIssue(Context context) throws Exception {
		_log.trace("disconnectFromIssue Affected Item start : {}", _pathId);
		
		Path path = new Path(_pathId);
		path.remove(context);
		
		_pathId = null;
	}	

	@Deprecated
	public boolean checkIsSamePointer(List<String> physicalid, Coordinate3D _targetPointPositionReference, Coordinate3D _rootPointPositionReference) {
		return this.checkIsSamePointer(physicalid);
	}
	
	@Override
	@Deprecated
	public boolean checkIsSamePointer(List<String> physicalid) {
		//we check all our physical id and compare them one by one
		
		if(physicalid.size() != _physicalId.size()) 
			return false;
		
		for(int i=0; i< physicalid.size(); i++) {
			if(!physicalid.get(i).equals(_physicalId.get(i)))
				return false;
		}		
			
		return true;
	}	

	@Deprecated
	public IAffectedItem.availability getAvailability() {
		try {
			return XIssueAvailability.translateToOldEnum(_aAvailability);
		} catch (Exception e) {
			_log.trace("Couldn't convert the enum: {}", e.getMessage());
		}
		return null;
	}
	
	public void setAsBorken() {
		_aAvailability = XIssueAvailability.BROKEN;
	}

	public List<String> getPointedObjectURI() {
		int size = _resourceHandler.size();
		_pointerURI.clear();
		for (int i = 0; i < size; i++) {
			ResourceHandler resourceHandler = _resourceHandler.get(i);
			_pointerURI.add(resourceHandler.getURI());
		}
		return _pointerURI;
	}

	private BusinessInterfaceList getPathInterfaceList(Context context) throws Exception {

		BusinessInterfaceList bil = new BusinessInterfaceList();
		bil.add(new BusinessInterface("Issue 3D Location", new Vault("")));
		return bil;
	}

	private AttributeList getPathAttributeList(Context context) throws Exception {
		AttributeList attrs = new AttributeList();

		if (_balloonPositionTargetReference != null) {
			AttributeType xAxisType = new AttributeType("Issue 3D Location.X Axis");
			xAxisType.open(context);
			AttributeType yAxisType = new AttributeType("Issue 3D Location.Y Axis");
			yAxisType.open(context);
			AttributeType zAxisType = new AttributeType("Issue 3D Location.Z Axis");
			zAxisType.open(context);

			Attribute xAxis = new Attribute(xAxisType, Double.toString(_balloonPositionTargetReference.xPos));

			Attribute yAxis = new Attribute(yAxisType, Double.toString(_balloonPositionTargetReference.yPos));

			Attribute zAxis = new Attribute(zAxisType, Double.toString(_balloonPositionTargetReference.zPos));

			attrs.add(xAxis);
			attrs.add(yAxis);
			attrs.add(zAxis);
		}

		if (_balloonPositionRootReference != null) {
			AttributeType xAxisType = new AttributeType("Issue 3D Location.X Axis From Assembly Origin");
			xAxisType.open(context);
			AttributeType yAxisType = new AttributeType("Issue 3D Location.Y Axis From Assembly Origin");
			yAxisType.open(context);
			AttributeType zAxisType = new AttributeType("Issue 3D Location.Z Axis From Assembly Origin");
			zAxisType.open(context);

			Attribute xAxisFromAssemblyOriginAxis = new Attribute(xAxisType, Double.toString(_balloonPositionRootReference.xPos));

			Attribute yAxisFromAssemblyOriginAxis = new Attribute(yAxisType, Double.toString(_balloonPositionRootReference.yPos));

			Attribute zAxisFromAssemblyOriginAxis = new Attribute(zAxisType, Double.toString(_balloonPositionRootReference.zPos));

			attrs.add(xAxisFromAssemblyOriginAxis);
			attrs.add(yAxisFromAssemblyOriginAxis);
			attrs.add(zAxisFromAssemblyOriginAxis);
		}
		return attrs;
	}
}
