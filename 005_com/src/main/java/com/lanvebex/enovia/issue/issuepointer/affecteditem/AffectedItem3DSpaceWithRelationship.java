/*
 * Loads and edits the affected items attached to an issue, where each item is the object at the
 * far end of an Issue relationship and carries 3D balloon coordinates stored on that relationship.
 * The static loader expands the issue one level, reads the object ids and the six coordinate
 * attributes, builds each item through InternalBuilder, and registers it both in the returned map
 * and in the issue's cache. The coordinate setters write to the relationship found by the stored
 * relationship id and then update the in-memory value. Disconnection first checks the issue's
 * maturity and the current user's role before removing the relationship.
 */
package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changecommon.utils.Coordinate3D;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.interfaces.IAffectedItem;
import com.lanvebex.enovia.issue.issuepointer.XAffectedItemKey;
import com.lanvebex.enovia.issue.query.clause.XIssueAvailability;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds one relationship-based affected item; the identity lists and coordinates come from the
 * builder, while availability and the URI list are kept in this object.
 */
public class AffectedItem3DSpaceWithRelationship extends AffectedItem {


	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");
	
	/** the issue */
	private Issue _issue;
	
	/** the relationship Id */
	private String _relationshipId;
	/**
	 * Handlers for the pointed object; both resource-handler getters and getPointedObjectURI read
	 * from this list.
	 */
	private List<ResourceHandler> _resourceHandler;
	/**
	 * Reused buffer that getPointedObjectURI clears and refills on every call.
	 */
	private List<String> _pointerURI = new ArrayList<String>();
	/**
	 * Starts as EXIST; setAsBroken is the only code in this class that changes it.
	 */
	private XIssueAvailability _availability = XIssueAvailability.EXIST;
	private Coordinate3D _balloonPositionTargetReference;
	private Coordinate3D _balloonPositionRootReference;

	//selectables
	private static StringList affectedItemBusSelectables;
	private static StringList affectedItemRelSelectables;
	/**
	 * Identity lists taken from the builder; when loaded from the database each holds exactly one
	 * entry for the related object.
	 */
	private List<String> _physicalId;
	private List<String> _logicalIds;
	private List<String> _majorIds;
	private List<String> _types;
	private List<String> _kindOf;

	/**
	 * Stores the builder's lists by reference, so the item shares them with the builder rather
	 * than copying them.
	 */
	private AffectedItem3DSpaceWithRelationship (InternalBuilder builder) {
		this._issue = builder._issue;
		this._relationshipId = builder._relationshipId;
		this._resourceHandler = builder._resourceHandler;
		this._balloonPositionTargetReference = builder._balloonPositionTargetReference;
		this._balloonPositionRootReference = builder._balloonPositionRootReference;
		this._majorIds = builder._majorIds;
		this._logicalIds = builder._logicalIds;
		this._types = builder._types;
		this._kindOf = builder._kindOf;
		this._physicalId = builder._physicalId;
	}

	/**
	 * Builder for internal use only, used to initialize the cache
	 */
	public static class InternalBuilder {

		/** the issue */
		private Issue _issue;
		
		/** the relationship Id */
		private String _relationshipId;
		private List<ResourceHandler> _resourceHandler = new ArrayList<ResourceHandler>();
		private Coordinate3D _balloonPositionTargetReference;
		private Coordinate3D _balloonPositionRootReference;
		private List<String> _physicalId = new ArrayList<String>();
		private List<String> _logicalIds = new ArrayList<String>();
		private List<String> _majorIds = new ArrayList<String>();
		private List<String> _types = new ArrayList<String>();
		private List<String> _kindOf = new ArrayList<String>();
		
		public InternalBuilder(Issue issue) {
			this._issue = issue;
		}
		
		public InternalBuilder setRelationshipId(String relId) {
			this._relationshipId = relId;
			return this;
		}

		/**
		 * Null is ignored here and in the other list setters, so an omitted list stays the empty
		 * default instead of becoming null.
		 */
		public InternalBuilder setResourceHandler(List<ResourceHandler> resourceHandler) {
			if (resourceHandler != null) {
				this._resourceHandler = resourceHandler;
			}
			return this;
		}

		public InternalBuilder setBallonPositionTargetReference(Coordinate3D coordinate) {
			this._balloonPositionTargetReference = coordinate;
			return this;
		}
		
		public InternalBuilder setBallonPositionRootReference(Coordinate3D coordinate) {
			this._balloonPositionRootReference = coordinate;
			return this;
		}
		
		public InternalBuilder setPhysicalId(List<String> physicalId) {
			if (physicalId != null) {
				this._physicalId = physicalId; 
			}
			return this;
		}
		
		public InternalBuilder setLogicalId(List<String> logicalIds) {
			if (logicalIds != null) {
				this._logicalIds = logicalIds;
			}
			return this;
		}
		
		public InternalBuilder setMajorId(List<String> majorIds) {
			if (majorIds != null) {
				this._majorIds = majorIds;
			}
			return this;
		}

		public InternalBuilder setType(List<String> types) {
			if (types != null) {
				this._types = types;
			}
			return this;
		}
	
		public InternalBuilder setKindOf(List<String> kindOf) {
			if (kindOf != null) {
				this._kindOf = kindOf;
			}
			return this;
		}
		
		/**
		 * No field is required; an item built without a physical id has empty lists, which
		 * disconnectFromIssue cannot handle.
		 */
		public AffectedItem3DSpaceWithRelationship build() {
			return new AffectedItem3DSpaceWithRelationship(this);
		}
	}

	/**
	 * Builds the object selectables once and returns the same shared StringList to every caller,
	 * so callers must not modify it; synchronization keeps concurrent first calls from building it
	 * twice.
	 */
	public static synchronized StringList getAffectedItemBusSelectables(Context context)
	{
		if(affectedItemBusSelectables==null)
		{
			affectedItemBusSelectables = new StringList();
			affectedItemBusSelectables.add("physicalid");
			affectedItemBusSelectables.add("logicalid");
			affectedItemBusSelectables.add("majorid");
			affectedItemBusSelectables.add("type");
		}
		return affectedItemBusSelectables;
	}

	/**
	 * Same lazy shared pattern as the object selectables: the relationship physical id plus the
	 * six coordinate attributes read by the loader.
	 */
	public static synchronized StringList getAffectedItemRelSelectables(Context context)
	{
		if(affectedItemRelSelectables==null)
		{
			affectedItemRelSelectables = new StringList();
			affectedItemRelSelectables.add("physicalid");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.X Axis]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Y Axis]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Z Axis]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.X Axis From Assembly Origin]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Y Axis From Assembly Origin]");
			affectedItemRelSelectables.add("attribute[Issue 3D Location.Z Axis From Assembly Origin]");
		}
		return affectedItemRelSelectables;
	}
	
	/**
	 * Returns one item per Issue relationship leaving the issue, with each item used as its own
	 * map key; every built item is also pushed into the issue's cache.
	 */
	public static Map<XAffectedItemKey, AffectedItem3DSpaceWithRelationship> loadExistingAffectedItemsFromDatabase(Context context, Issue issue) throws Exception
	{
		Map<XAffectedItemKey, AffectedItem3DSpaceWithRelationship> affectedItemCollection = new HashMap<XAffectedItemKey, AffectedItem3DSpaceWithRelationship>();
		final StringList busSelect  = getAffectedItemBusSelectables(context);
		final StringList relSelect  = getAffectedItemRelSelectables(context);
		
		// The relationship name is resolved from the schema, and the same lookup is used again
		// when disconnecting.
		final String relation = PLMJUnifiedChangeUtils.getRel_Issue(context);
		
		// The session decimal symbol is needed because attribute values come back as kernel
		// strings formatted with it.
		final String decimalSeparator =  Environment.getValue(context, "MX_DECIMAL_SYMBOL");
		// One level, from the issue side only, any type including derived types, no where clauses,
		// duplicates suppressed, fetched in pages of 1024.
		ExpandParams ep = ExpandParams.getParams();
		ep.setRelPattern(relation);
		ep.setTypePattern("*");
		ep.setBusSelects(busSelect);
		ep.setRelSelects(relSelect);
		ep.setGetTo(false);
		ep.setGetFrom(true);
		ep.setRecurse((short)1);
		ep.setObjWhere("");
		ep.setRelWhere("");
		ep.setLimit((short)0);
		ep.setCheckHidden(false);
		ep.setPreventDuplicates(true);
		ep.setPageSize((short)1024);
		ep.setDerivedTypes(true);

		// Try-with-resources closes the expansion iterator even when building an item throws
		// partway through.
		try(ExpansionIterator emxExpIter = issue.getBusinessObject().getExpansionIterator(context, ep)) {

			while(emxExpIter != null && emxExpIter.hasNext()) {               

				RelationshipWithSelect rel = emxExpIter.next() ;
				BusinessObjectWithSelect bws = rel.getTarget();                  
				String relId = rel.getSelectData("physicalid");
				_log.trace("relId : {}",relId) ;
				String objLatestSEId = bws.getSelectData("physicalid");
				_log.trace("affectedItemPhysicalId : {}",objLatestSEId) ;
				
				String objLatestSELogicalId = bws.getSelectData("logicalid");
				_log.trace("affectedItemLogicalId : {}",objLatestSELogicalId) ;

				
				String objLatestSEMajorId = bws.getSelectData("majorid");
				_log.trace("affectedItemMajorId : {}",objLatestSEMajorId) ;
				
				String objType = bws.getSelectData("type");
				_log.trace("affectedItemType : {}",objType) ;
				
				// Each coordinate string is parsed with the session separator; for example, with a
				// comma separator the string "1,5" is read as 1.5.
				double targetRefXAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSeparator,rel.getSelectData("attribute[Issue 3D Location.X Axis]"));
				_log.trace("targetRefXAxisLocation : {}",targetRefXAxisLocation) ;
				double targetRefYAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSeparator,rel.getSelectData("attribute[Issue 3D Location.Y Axis]"));
				_log.trace("targetRefYAxisLocation : {}",targetRefYAxisLocation) ;
				double targetRefZAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSeparator,rel.getSelectData("attribute[Issue 3D Location.Z Axis]"));
				_log.trace("targetRefZAxisLocation : {}",targetRefZAxisLocation) ;
								
				// Target reference: the balloon position stored in the plain X/Y/Z attributes.
				Coordinate3D balloonPositionTargetReference = new Coordinate3D(targetRefXAxisLocation, targetRefYAxisLocation, targetRefZAxisLocation);
				
				double rootRefXAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSeparator,rel.getSelectData("attribute[Issue 3D Location.X Axis From Assembly Origin]"));
				_log.trace("targetRefXAxisLocation : {}",targetRefXAxisLocation) ;
				double rootRefYAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSeparator,rel.getSelectData("attribute[Issue 3D Location.Y Axis From Assembly Origin]"));
				_log.trace("targetRefYAxisLocation : {}",targetRefYAxisLocation) ;
				double rootRefZAxisLocation = ChangeCommonServices.getDoubleFromKernelString(decimalSeparator,rel.getSelectData("attribute[Issue 3D Location.Z Axis From Assembly Origin]"));
				_log.trace("targetRefZAxisLocation : {}",targetRefZAxisLocation) ;
								
				// Root reference: the position stored in the attributes measured from the assembly
				// origin.
				Coordinate3D balloonPositionRootReference = new Coordinate3D(rootRefXAxisLocation, rootRefYAxisLocation, rootRefZAxisLocation);

				// Each list gets a single element, and the one resource handler is built from the
				// object's physical id.
				AffectedItem3DSpaceWithRelationship affectedItem = new InternalBuilder(issue)
																				   .setRelationshipId(relId)
																				   .setPhysicalId(Arrays.asList(objLatestSEId))
																				   .setLogicalId(Arrays.asList(objLatestSELogicalId))
																				   .setMajorId(Arrays.asList(objLatestSEMajorId))
																				   .setType(Arrays.asList(objType))
																				   .setResourceHandler(Arrays.asList( new BusinessObjectHandler.Builder().setGlobalInfo(context, objLatestSEId).build()))
																				   .setBallonPositionRootReference(balloonPositionRootReference)
																				   .setBallonPositionTargetReference(balloonPositionTargetReference)
																				   .build();
				_log.trace("retrieving : {}",affectedItem) ;
				// Uses the item as both key and value, so lookups are made with another key object
				// that matches this item.
				affectedItemCollection.put(affectedItem, affectedItem);
				// Keeps the issue's own cache in step with the returned map.
				issue.addAffectedItemCache(affectedItem);
				
			}
		}
		return affectedItemCollection;
	}


	public Coordinate3D getBalloonPositionTargetReference() {
		return this._balloonPositionTargetReference;
	}
	
	/**
	 * Persists the three target coordinates on the relationship, then mirrors them in memory.
	 */
	public void setBalloonPositionTargetReference(final Context context,final double xCoord,final double yCoord,final double zCoord) throws Exception
	{
		_log.trace("setBalloonPositionTargetReference start {}, {}, {}", xCoord, yCoord, zCoord);
		// Targets the relationship by the stored id, so the item must have been built with a
		// relationship id.
		Relationship rel = new Relationship(this._relationshipId);
		AttributeList attList = new AttributeList();

		AttributeType atXRef = new AttributeType("Issue 3D Location.X Axis");
		atXRef.open(context);
		AttributeType atYRef = new AttributeType("Issue 3D Location.Y Axis");
		atYRef.open(context);
		AttributeType atZRef = new AttributeType("Issue 3D Location.Z Axis");
		atZRef.open(context);

		// Values are written with Double.toString; for example, 2.0 is stored as the string "2.0".
		Attribute xAttribute = new Attribute(atXRef, Double.toString(xCoord));
		Attribute yAttribute = new Attribute(atYRef, Double.toString(yCoord));
		Attribute zAttribute = new Attribute(atZRef, Double.toString(zCoord));
		
		attList.add(xAttribute);
		attList.add(yAttribute);
		attList.add(zAttribute);
		// All three attributes go out in one call; if it throws, the in-memory coordinate below is
		// not changed.
		rel.setAttributes(context, attList);

		this._balloonPositionTargetReference = new Coordinate3D(xCoord, yCoord, zCoord);
		_log.trace("setBalloonPositionTargetReference ends");
	}
	
	public Coordinate3D getBalloonPositionRootReference() {
		return this._balloonPositionRootReference;
	}
	
	/**
	 * Same as the target setter, but writes the three attributes measured from the assembly
	 * origin.
	 */
	public void setBalloonPositionRootReference(Context context,double xCoord, double yCoord, double zCoord) throws Exception
	{
		_log.trace("setBalloonPositionRootReference start {}, {}, {}", xCoord, yCoord, zCoord);
		Relationship rel = new Relationship(this._relationshipId);
		AttributeList attList = new AttributeList();

		AttributeType atXRef = new AttributeType("Issue 3D Location.X Axis From Assembly Origin");
		atXRef.open(context);
		AttributeType atYRef = new AttributeType("Issue 3D Location.Y Axis From Assembly Origin");
		atYRef.open(context);
		AttributeType atZRef = new AttributeType("Issue 3D Location.Z Axis From Assembly Origin");
		atZRef.open(context);

		Attribute xAttribute = new Attribute(atXRef, Double.toString(xCoord));
		Attribute yAttribute = new Attribute(atYRef, Double.toString(yCoord));
		Attribute zAttribute = new Attribute(atZRef, Double.toString(zCoord));
		
		attList.add(xAttribute);
		attList.add(yAttribute);
		attList.add(zAttribute);
		rel.setAttributes(context, attList);

		this._balloonPositionRootReference = new Coordinate3D(xCoord, yCoord, zCoord);
		_log.trace("_balloonPositionRootReference ends");
	}

	/**
	 * The coordinate arguments are ignored; only the physical id lists are compared.
	 */
	@Deprecated
	public boolean checkIsSamePointer(List<String> physicalId, Coordinate3D referencePoint, Coordinate3D ballonPosition) {
		return checkIsSamePointer(physicalId);
	}

	/**
	 * Compares element by element in order; for example, ["a","b"] against ["b","a"] is false, and
	 * lists of different length fail before any element is read.
	 */
	@Override @Deprecated
	public boolean checkIsSamePointer(List<String> physicalId) {
		if (physicalId.size() != _physicalId.size()) {
			return false;
		}
		for (int i =0; i<physicalId.size();i++) {
			if (!physicalId.get(i).equals(_physicalId.get(i))) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Maps the current availability to the older enum; if the translation throws, the error is
	 * logged and null is returned.
	 */
	@Deprecated
	public IAffectedItem.availability getAvailability() {
		try {
			return XIssueAvailability.translateToOldEnum(this._availability);
		} catch (Exception e) {
			_log.trace("Couldn't convert the enum {}",e.getMessage());
			return null;
		}
	}

	/**
	 * Marks only this in-memory item; getXAvailability then reports BROKEN.
	 */
	public void setAsBroken() {
		this._availability = XIssueAvailability.BROKEN;
	}

	@Deprecated
	public String getPathId() {
		return null;
	}

	@Deprecated
	public List<String> getPhysicalId() {
		return this._physicalId;
	}

	@Deprecated
	public List<String> getLogicalId() {
		return _logicalIds;
	}

	@Deprecated
	public List<String> getMajorId() {
		return _majorIds;
	}

	public List<String> getType() {
		return this._types;
	}

	@Deprecated
	public List<IInputPointer.PointedElementKindOf> getKindOf() {
		return Arrays.asList(IInputPointer.PointedElementKindOf.OBJECT);
	}

	@Deprecated
	public List<String> getCompletedPhysicalId(final Context context) throws Exception {
		return new ArrayList<String>();
	}

	/**
	 * Removal goes through the owning issue with a one-element list, and the result's flushErrors
	 * is called so that reported errors surface here.
	 */
	public void delete(Context context) throws Exception {
		this._issue.removeAffectedItemPointerInternal(context, Arrays.asList(new AffectedItem[]{this})).flushErrors();
	}

	public XIssueAvailability getXAvailability() {
		return this._availability;
	}

	/**
	 * Returns a new list each time, so callers can change the list without affecting the item; the
	 * handlers themselves are shared.
	 */
	@Override
	public List<ResourceHandler> getInternalResourceHandler() {
		return new ArrayList<ResourceHandler>(_resourceHandler);
	}

	@Override
	public List<IResourceHandler> getResourceHandler() {
		return new ArrayList<IResourceHandler>(_resourceHandler);
	}

	/**
	 * Always throws; connection is not supported for this item type.
	 */
	@Override @Deprecated
	public void connectToIssue(Context context, BusinessObject businessObject) throws Exception {
		throw new Exception("Internal Modeler Error");
	}

	/**
	 * Removes this item's Issue relationship only after two guards pass: the issue must still be
	 * before its Review state, and the user must be owner, co-owner or assignee.
	 */
	@SuppressWarnings("unchecked") @Override
	public void disconnectFromIssue(Context context) throws Exception {
		
		_log.trace("disconnectFromIssue[AffectedItem3DSpaceWithRelationship] start {}");
		
		BusinessObject objectIssue = _issue.getBusinessObject();
		
		boolean isOwner = false;
		boolean isCoowner = false;
		boolean isAssignee = false;

		_log.trace("_objectPhysicalId {}", _issue.getPhysicalId());

		// The issue basics are loaded first so that the policy and ownership reads below work on
		// current data.
		_issue.loadIssueBasics(context);

		StringList objectSelectableList = ChangeMaturityServices.getMaturitySelectables(context);
		/**
		 * check before review state 
		 */
		boolean isBeforeReviewState = true;
		// The Review state name is looked up through the issue's policy rather than hard-coded,
		// and the maturity check compares against it.
		String stateReview = PropertyUtil.getSchemaProperty(context, "policy", _issue.getPolicy(), "state_Review");
		isBeforeReviewState = ChangeMaturityServices.checkObjectBeforeMaturityState(context, _issue.getBusinessObject().select(context, objectSelectableList, false), stateReview);
		// Past Review, the method stops with a localized notice and nothing is disconnected.
		if (!isBeforeReviewState) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue.getPhysicalId(), "emxIssueManagementStringResource", "IssueMdl.Notice.IssueReviewStateError"));
		}
		/**
		 * check owner/coowner/assignee
		 */
		String userName = context.getUser();
		// Null owner or role lists simply leave the matching flag false rather than failing.
		String owner = _issue.getOwner(context);
		List<String> coOwner = _issue.getCoOwners(context);
		List<String> assignee = _issue.getAssignees(context);

		if(owner!=null && owner.equals(userName)) {
			isOwner = true;
		}
		if(coOwner!=null && coOwner.contains(userName)) {
			isCoowner = true;
		}
		if(assignee!=null && assignee.contains(userName)) {
			isAssignee = true;
		}
		
		_log.trace("isOwner {}", isOwner);
		_log.trace("isCoowner {}", isCoowner);
		_log.trace("isAssignee {}", isAssignee);

		// Any one of the three roles is enough; if none matches, a localized notice is thrown
		// before any change.
		if (!(isOwner || isCoowner || isAssignee)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue.getPhysicalId(), "emxIssueManagementStringResource", "IssueMdl.Notice.UserOwnerCoownerAssigneeError"));
		}
		/*
		 * Disconnect affected items only
		 */
		objectIssue.disconnect(context, new RelationshipType(PLMJUnifiedChangeUtils.getRel_Issue(context)), true, new BusinessObject(this._physicalId.get(0)));
		// The issue object is updated after the disconnect has been made.
		objectIssue.update(context);
		
		_log.trace("disconnectFromIssue[AffectedItem3DSpaceWithRelationship] end");
	}

	/**
	 * Rebuilds the URI list from the current handlers in their order; the returned list is the
	 * internal buffer, so a later call will clear and refill a list the caller still holds.
	 */
	public List<String> getPointedObjectURI() {
		int arrLength = this._resourceHandler.size();
		this._pointerURI.clear();
		for(int i = 0; i < arrLength; i++) {
			ResourceHandler rh = this._resourceHandler.get(i);
			_pointerURI.add(rh.getURI());
		}
		return this._pointerURI;
	}

	/**
	 * Shows only the relationship id and the handlers; this is the form printed by the loader's
	 * trace logging.
	 */
	@Override
	public String toString() {
		return "AffectedItem3DSpaceWithRelationship [_relationshipId=" + _relationshipId + ", _resourceHandler="
				+ _resourceHandler + "]";
	}
	

}
