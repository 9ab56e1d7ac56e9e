/*
 * Holds one realized change record attached to a change action: an in-memory snapshot of its ids,
 * stamps, modified date, where/before/after arguments, operation and status. The static createInDb
 * creates the record in the database under the change action, sets its operation and "Pending"
 * status attributes, grants access inherited from the change action, adds one single-element path
 * each for after, before and where, then reads back ids, stamp and modified date to build the
 * instance it returns. setRealizedStatusAs and updateOperationAttribute write to the database,
 * while setTransferredDetails, the logicalSetOf methods and setTargetForChangeStatus change only
 * memory. getOperations and getRealizedChangeStatus turn the stored strings into public values.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicBusinessObjectOrRelationship;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicRealizedChange;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.calnera.apps.domain.util.MqlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RealizedActivity implements IRealizedActivity, IPublicRealizedChange {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Handle to the realized record itself, built in the constructor from the physical id; delete
	 * and updateOperationAttribute act on it directly, while getBusinessObject hands out a
	 * separate BusinessObject built from it.
	 */
	protected BusinessObject _object;
	protected String _objectPhysicalId = null;
	protected String _objectLogicalId = null;
	protected String _objectMajorId = null;
	/**
	 * Filled by createInDb from the "id" select; setRealizedStatusAs passes it to
	 * BusinessObject.updateCEStamp to bump this record's stamp.
	 */
	protected String _objectM1Id = null;
	/**
	 * Read as "cestamp" at creation and replaced by the context's stamp each time
	 * setRealizedStatusAs runs.
	 */
	protected String _objectCeStamp = null;
	/**
	 * Parsed from text in the constructor, then overwritten with the local clock time by
	 * setRealizedStatusAs, not re-read from the database.
	 */
	protected Date _objectModifiedDate = null;
	
	protected ChangeAction _ownerChangeAction = null;
	
	/**
	 * Only the where object's id survives here: createInDb receives a full argument object but
	 * keeps just new BusinessObject(where.getId()).
	 */
	protected BusinessObject _where = null;
	protected IBusinessObjectOrRelationshipObject _after = null;
	protected IBusinessObjectOrRelationshipObject _before = null;
	
	protected String _beforeLogicalid = null;
	protected String _afterLogicalid = null;
	
	/**
	 * The "unset" defaults are always replaced by the constructor; createInDb and
	 * updateOperationAttribute give both operation fields the same value.
	 */
	protected String _operation = "unset";
	protected String _operationForDb = "unset";
	protected String _status = null;
	
	/**
	 * Set only by the constructor or setTransferredDetails, and never written to the database by
	 * this class.
	 */
	protected String _transferredToCaPhysicalid = null;
	protected String _transferredReason = null;
	
	/**
	 * Kept in memory only; setTargetForChangeStatus sets it and null clears it.
	 */
	protected String targetStatusLegacy = null;
	
	
	@Override
	public String getRealizedPhysicalId() {
		return _objectPhysicalId;
	}

	public String getRealizedLogicalId() {
		return _objectLogicalId;
	}

	public String getRealizedMajorId() {
		return _objectMajorId;
	}
	@Override
	public String getRealizedCeStamp() {
		return _objectCeStamp;
	}
	
	@Override
	public BusinessObject getBusinessObject() {
		if (_object == null) {
			return null;
		}
		// Callers get a new BusinessObject built from the stored one, so the field itself is never
		// handed out; a null handle yields null.
		return new BusinessObject(_object);
	}
	
	public IChangeAction getOwnerChangeAction() {
		return _ownerChangeAction;
	}
	
	@Override
	public Date getModifiedDate() {
		return _objectModifiedDate;
	}
	
	@Override
	public IBusinessObjectOrRelationshipObject getWhichAfter() {
		return _after;
	}
	
	@Override
	public IBusinessObjectOrRelationshipObject getWhichBefore() {
		return _before;
	}
	/**
	 * 
	 * @return BusinessObject. Can be null.
	 */
	@Override
	public BusinessObject getWhere() {
		if (_where == null) {
			return null;
		}
		// Same copying rule as getBusinessObject; null when no where object was given.
		return new BusinessObject(_where);
	}
	@Override
	public String getOperation() {
		_log.trace("getOperation return {}", _operation);
		return _operation;
	}
	@Override
	public String getOperationInternal() {
		_log.trace("getOperationInternal return {}", _operationForDb);
		return _operationForDb;
	}
	
	@Override
	public String getStatus() {
		return _status;
	}
	
	public String getTransferredCAPid() {
		return _transferredToCaPhysicalid;
	}
	
	public String getTransferredReason() {
		return _transferredReason;
	}

	/**
	 * @param physicalId
	 * @param logicalId
	 * @param majorId
	 * @param m1Id
	 * @param ceStamp
	 * @param modifiedDateText
	 * @param where in parameter
	 * @param before in/out parameter
	 * @param after in/out parameter
	 * @param operation in parameter
	 * @param status in parameter
	 * @param ownerChangeAction in parameter
	 */
	public RealizedActivity(String physicalId, String logicalId, String majorId, String m1Id, String ceStamp, String modifiedDateText, BusinessObject where, IBusinessObjectOrRelationshipObject before, IBusinessObjectOrRelationshipObject after, String operation, String operationForDb, String status, ChangeAction ownerChangeAction, String transferredToCaPhysicalId, String transferredReason)
		throws Exception
	{
		// Every argument is stored as given; only _object is derived, from physicalId, and the
		// modified date is parsed from text.
		_objectPhysicalId = physicalId;
		_objectLogicalId = logicalId;
		_objectMajorId = majorId;
		_objectM1Id = m1Id;
		_objectCeStamp = ceStamp;
		_object = new BusinessObject(physicalId);
		_where = where;
		_after = after;
		_before = before;
		_operation = operation;
		_operationForDb = operationForDb;
		_status = status;
		_ownerChangeAction = ownerChangeAction;
		_transferredToCaPhysicalid = transferredToCaPhysicalId;
		_transferredReason = transferredReason;
		// The text must match yyyy/MM/dd@HH:mm:ss:z, a zone name after the last colon; a mismatch
		// throws ParseException and null text throws NullPointerException, both leaving the caller
		// without an instance, which in createInDb happens after the record already exists.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd@HH:mm:ss:z");
		_objectModifiedDate = formatter.parse(modifiedDateText);
	}

	/**
	 * 
	 * @param context, mandatory
	 * @param changeAction, mandatory
	 * @param where
	 * @param before
	 * @param after
	 * @param operationInternal, cannot be null
	 * @return the created realized activity
	 * @throws Exception
	 */
	public static RealizedActivity createInDb(Context context
							, ChangeAction changeAction
							, IBusinessObjectOrRelationshipObject where
							, IBusinessObjectOrRelationshipObject before
							, IBusinessObjectOrRelationshipObject after
							, String operationInternal)
		throws Exception
	{
		_log.trace("Entering RealizedActivity.createInDb");
		_log.trace("Create Realized Activity in DB");
		// The name is "RealizedChange_" plus a random long, which may be negative, with revision
		// "-" and a null vault; no check for an existing object of the same name is made.
		String realizedName = "RealizedChange_" + (new Random()).nextLong();
		BusinessObject newRealizedActivityBo = new BusinessObject(ChangeActionUtil.getType_Realized(context),
				realizedName,
				"-",
				null);
		// Creating as a composee ties the new record to the change action, found by its physical
		// id, through the realized activities relationship; every later attribute, access and path
		// step needs the object to exist first.
		newRealizedActivityBo.createAsComposee(
				context, 
				ChangeActionUtil.getPolicy_RealizedActivity(context),
				ChangeActionUtil.getRel_RealizedActivities(context),
				changeAction.getChangeActionPhysicalId());
		
		// Set the operation summary
		_log.trace("Set Operation Name on the realized {}", operationInternal);
		// operationInternal goes into the OperationSummary attribute unchanged; the method's own
		// javadoc requires it to be non-null.
		newRealizedActivityBo.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_OperationSummary"), operationInternal);
		
		// Set the status
		newRealizedActivityBo.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus"), "Pending");
		
		// Create inherited access
		_log.trace("Create inherited access for read and show on Realized from CA");
		String parentId = changeAction.getChangeActionPhysicalId();
		String currentPid = newRealizedActivityBo.getObjectId();
		
		// The placeholders $1 to $4 are filled from the array in order: the new record gains
		// access from the change action, limited to read and show.
		MqlUtil.mqlCommand(context, "modify bus $1 add access bus $2 as $3,$4", new String[]{currentPid, parentId, "read", "show"});
		
		{
			// Now we build the paths...
			_log.trace("Time to build the paths...");
			// The after, before and where blocks share one pattern: the source is chosen in the
			// order fake argument, then business object, then relationship, and an argument with
			// none of the three set adds no path. Each path holds one element: index 0, kind 1 for
			// an object or 2 for a relationship, then type, physical, logical and major id, stamp
			// and false.
			if (after != null)
			{
				_log.trace("Build After path...");
				// A fake argument supplies the element's kind, type, ids and stamp itself, so
				// nothing is read from the database for it.
				if (after.getFakeArgument() != null)
				{
					_log.trace("Build After path... from FakeArgument");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					IBusinessObjectOrRelationshipObject.FakeArgument fg = after.getFakeArgument();
					Path.Element e = new Path.Element(0,
							fg._pathConstantType,
							fg._type, fg._pid, fg._lid, fg._mid, fg._ceStamp, false);
					_log.trace("Path Element {} {} {} {} {} {}", fg._pathConstantType, fg._type, fg._pid, fg._lid, fg._mid, fg._ceStamp);
					Path.Element[] elements = new Path.Element[]{e};
					newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), elements, attrList);
				}
				else if (after.getArgumentAsBusinessObject() != null)
				{
					_log.trace("Build After path... from Bus");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					BusinessObject bo = after.getArgumentAsBusinessObject();
					// An existing object gives its real type, ids and updatestamp; one that does
					// not exist gets type "PLMEntity" and its object id copied into all four id
					// and stamp slots.
					if (bo.exists(context))
					{
						StringList strList = new StringList();
						strList.add("physicalid");
						strList.add("logicalid");
						strList.add("majorid");
						strList.add("updatestamp");
						strList.add("type");
						// The five selects match the element's slots, with updatestamp filling the
						// stamp slot.
						BusinessObjectWithSelect bows = bo.select(context, strList);
						Path.Element e = new Path.Element(0, 1,
								bows.getSelectData("type"), bows.getSelectData("physicalid"), bows.getSelectData("logicalid"), bows.getSelectData("majorid"), bows.getSelectData("updatestamp"), false);
						_log.trace("Path Element {} {} {} {} {} {}", 1,
								bows.getSelectData("type"), bows.getSelectData("physicalid"), bows.getSelectData("logicalid"), bows.getSelectData("majorid"), bows.getSelectData("updatestamp"));
						
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), elements, attrList);
					}
					else // Fake
					{
						Path.Element e = new Path.Element(0, 1,
								"PLMEntity", bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), false);
						_log.trace("Path Element {} {} {} {} {} {}", 1,
								"PLMEntity", bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), bo.getObjectId());
						
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), elements, attrList);
					}
				}
				else if (after.getArgumentAsRelationship() != null) // Relationship
				{
					_log.trace("Build After path... from Rel");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					
					StringList strList = new StringList();
					strList.add("physicalid");
					strList.add("logicalid");
					strList.add("majorid");
					strList.add("updatestamp");
					strList.add("type");
					
					// The relationship is looked up by name, passed as a one-element array, and
					// only the first row found is used.
					List<RelationshipWithSelect> relsFound = Relationship.getSelectRelationshipData(context, new String[]{after.getArgumentAsRelationship().getName()}, strList);
					
					// A match needs at least one row with a non-null, non-empty physicalid;
					// otherwise the else branch builds a "PLMInstance" element with the
					// relationship name repeated in all four id and stamp slots.
					if (relsFound.size() > 0 && relsFound.get(0).getSelectData("physicalid") != null && !relsFound.get(0).getSelectData("physicalid").isEmpty())
					{
						Path.Element e = new Path.Element(0, 2,
								relsFound.get(0).getSelectData("type"),
								relsFound.get(0).getSelectData("physicalid"),
								relsFound.get(0).getSelectData("logicalid"),
								relsFound.get(0).getSelectData("majorid"),
								relsFound.get(0).getSelectData("updatestamp"), false);
						_log.trace("Path Element {} {} {} {} {} {}", 2,
								relsFound.get(0).getSelectData("type"),
								relsFound.get(0).getSelectData("physicalid"),
								relsFound.get(0).getSelectData("logicalid"),
								relsFound.get(0).getSelectData("majorid"),
								relsFound.get(0).getSelectData("updatestamp"));
						Path.Element[] elements = new Path.Element[]{e};
						
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), elements, attrList);
					}
					else
					{
						// Manage fake rel
						Path.Element e = new Path.Element(0, 2,
								"PLMInstance",
								after.getArgumentAsRelationship().getName(),
								after.getArgumentAsRelationship().getName(),
								after.getArgumentAsRelationship().getName(),
								after.getArgumentAsRelationship().getName(), false);
						_log.trace("Path Element {} {} {} {} {} {}", 2,
								"PLMInstance",
								after.getArgumentAsRelationship().getName(),
								after.getArgumentAsRelationship().getName(),
								after.getArgumentAsRelationship().getName(),
								after.getArgumentAsRelationship().getName());
						Path.Element[] elements = new Path.Element[]{e};
						
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), elements, attrList);
					}
					
				}
			}
			
			// Mirrors the after block, except that every path added here uses the before path
			// type.
			if (before != null)
			{
				_log.trace("Build Before path...");
				if (before.getFakeArgument() != null)
				{
					_log.trace("Build Before path... from Fake");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					IBusinessObjectOrRelationshipObject.FakeArgument fg = before.getFakeArgument();
					Path.Element e = new Path.Element(0,
							fg._pathConstantType,
							fg._type, fg._pid, fg._lid, fg._mid, fg._ceStamp, false);
					_log.trace("Path Element {} {} {} {} {} {}", fg._pathConstantType, fg._type, fg._pid, fg._lid, fg._mid, fg._ceStamp);
					Path.Element[] elements = new Path.Element[]{e};
					newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), elements, attrList);
				}
				else if (before.getArgumentAsBusinessObject() != null)
				{
					_log.trace("Build Before path... from Bus");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					BusinessObject bo = before.getArgumentAsBusinessObject();
					if (bo.exists(context))
					{
						StringList strList = new StringList();
						strList.add("physicalid");
						strList.add("logicalid");
						strList.add("majorid");
						strList.add("updatestamp");
						strList.add("type");
						BusinessObjectWithSelect bows = bo.select(context, strList);
						
						Path.Element e = new Path.Element(0, 1,
								bows.getSelectData("type"), bows.getSelectData("physicalid"), bows.getSelectData("logicalid"), bows.getSelectData("majorid"), bows.getSelectData("updatestamp"), false);
						_log.trace("Path Element {} {} {} {} {} {}", 1,
								bows.getSelectData("type"), bows.getSelectData("physicalid"), bows.getSelectData("logicalid"), bows.getSelectData("majorid"), bows.getSelectData("updatestamp"));
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), elements, attrList);
					}
					else // Fake
					{
						Path.Element e = new Path.Element(0, 1,
								"PLMEntity", bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), false);
						_log.trace("Path Element {} {} {} {} {} {}", 1,
								"PLMEntity", bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), bo.getObjectId());
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), elements, attrList);
					}
				}
				else if (before.getArgumentAsRelationship() != null) // Relationship
				{
					_log.trace("Build Before path... from Rel");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					StringList strList = new StringList();
					strList.add("physicalid");
					strList.add("logicalid");
					strList.add("majorid");
					strList.add("updatestamp");
					strList.add("type");
					
					List<RelationshipWithSelect> relsFound = Relationship.getSelectRelationshipData(context, new String[]{before.getArgumentAsRelationship().getName()}, strList);
					
					if (relsFound.size() > 0 && relsFound.get(0).getSelectData("physicalid") != null && !relsFound.get(0).getSelectData("physicalid").isEmpty())
					{
						Path.Element e = new Path.Element(0, 2,
								relsFound.get(0).getSelectData("type"),
								relsFound.get(0).getSelectData("physicalid"),
								relsFound.get(0).getSelectData("logicalid"),
								relsFound.get(0).getSelectData("majorid"),
								relsFound.get(0).getSelectData("updatestamp"), false);
						_log.trace("Path Element {} {} {} {} {} {}", 2,
								relsFound.get(0).getSelectData("type"),
								relsFound.get(0).getSelectData("physicalid"),
								relsFound.get(0).getSelectData("logicalid"),
								relsFound.get(0).getSelectData("majorid"),
								relsFound.get(0).getSelectData("updatestamp"));
						Path.Element[] elements = new Path.Element[]{e};
						
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), elements, attrList);
					}
					else
					{
						// Manage fake rel
						Path.Element e = new Path.Element(0, 2,
								"PLMInstance",
								before.getArgumentAsRelationship().getName(),
								before.getArgumentAsRelationship().getName(),
								before.getArgumentAsRelationship().getName(),
								before.getArgumentAsRelationship().getName(), false);
						_log.trace("Path Element {} {} {} {} {} {}", 2,
								"PLMInstance",
								before.getArgumentAsRelationship().getName(),
								before.getArgumentAsRelationship().getName(),
								before.getArgumentAsRelationship().getName(),
								before.getArgumentAsRelationship().getName());
						
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), elements, attrList);
					}
				}
			}
			
			// Mirrors the after block with the where path type; the where argument is also the
			// source of the id kept on the returned instance.
			if (where != null)
			{
				_log.trace("Build Where path...");
				if (where.getFakeArgument() != null)
				{
					_log.trace("Build Where path... from Fake");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					IBusinessObjectOrRelationshipObject.FakeArgument fg = where.getFakeArgument();
					Path.Element e = new Path.Element(0,
							fg._pathConstantType,
							fg._type, fg._pid, fg._lid, fg._mid, fg._ceStamp, false);
					Path.Element[] elements = new Path.Element[]{e};
					_log.trace("Path Element {} {} {} {} {} {}", fg._pathConstantType, fg._type, fg._pid, fg._lid, fg._mid, fg._ceStamp);
					newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), elements, attrList);
				}
				else if (where.getArgumentAsBusinessObject() != null)
				{
					_log.trace("Build where path... from Bus");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					BusinessObject bo = where.getArgumentAsBusinessObject();
					if (bo.exists(context))
					{
						StringList strList = new StringList();
						strList.add("physicalid");
						strList.add("logicalid");
						strList.add("majorid");
						strList.add("updatestamp");
						strList.add("type");
						BusinessObjectWithSelect bows = bo.select(context, strList);
						
						Path.Element e = new Path.Element(0, 1,
								bows.getSelectData("type"), bows.getSelectData("physicalid"), bows.getSelectData("logicalid"), bows.getSelectData("majorid"), bows.getSelectData("updatestamp"), false);
						_log.trace("Path Element {} {} {} {} {} {}", 1,
								bows.getSelectData("type"), bows.getSelectData("physicalid"), bows.getSelectData("logicalid"), bows.getSelectData("majorid"), bows.getSelectData("updatestamp"));
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), elements, attrList);
					}
					else // Fake
					{
						Path.Element e = new Path.Element(0, 1,
								"PLMEntity", bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), false);
						_log.trace("Path Element {} {} {} {} {} {}", 1,
								"PLMEntity", bo.getObjectId(), bo.getObjectId(), bo.getObjectId(), bo.getObjectId());
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), elements, attrList);
					}
				}
				else if (where.getArgumentAsRelationship() != null) // Relationship
				{
					_log.trace("Build Where path... from Rel");
					AttributeList attrList = new AttributeList();
					String filterExpression = null;
					String filterRLS = null;
					
					StringList strList = new StringList();
					strList.add("physicalid");
					strList.add("logicalid");
					strList.add("majorid");
					strList.add("updatestamp");
					strList.add("type");
					
					List<RelationshipWithSelect> relsFound = Relationship.getSelectRelationshipData(context, new String[]{where.getArgumentAsRelationship().getName()}, strList);
					
					if (relsFound.size() > 0 && relsFound.get(0).getSelectData("physicalid") != null && !relsFound.get(0).getSelectData("physicalid").isEmpty())
					{
						Path.Element e = new Path.Element(0, 2,
								relsFound.get(0).getSelectData("type"),
								relsFound.get(0).getSelectData("physicalid"),
								relsFound.get(0).getSelectData("logicalid"),
								relsFound.get(0).getSelectData("majorid"),
								relsFound.get(0).getSelectData("updatestamp"), false);
						_log.trace("Path Element {} {} {} {} {} {}", 2,
								relsFound.get(0).getSelectData("type"),
								relsFound.get(0).getSelectData("physicalid"),
								relsFound.get(0).getSelectData("logicalid"),
								relsFound.get(0).getSelectData("majorid"),
								relsFound.get(0).getSelectData("updatestamp"));
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), elements, attrList);
					}
					else
					{
						// Manage fake rel
						Path.Element e = new Path.Element(0, 2,
								"PLMInstance",
								where.getArgumentAsRelationship().getName(),
								where.getArgumentAsRelationship().getName(),
								where.getArgumentAsRelationship().getName(),
								where.getArgumentAsRelationship().getName(), false);
						_log.trace("Path Element {} {} {} {} {} {}", 2,
								"PLMInstance",
								where.getArgumentAsRelationship().getName(),
								where.getArgumentAsRelationship().getName(),
								where.getArgumentAsRelationship().getName(),
								where.getArgumentAsRelationship().getName());
						Path.Element[] elements = new Path.Element[]{e};
						newRealizedActivityBo.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), elements, attrList);
					}
				}
			}
		}
		
		// Refresh to get back right mql result
		StringList strList = new StringList();
		// These selects run only after all paths are added, so the stamp and modified date read
		// back reflect every write above; "id" becomes the m1Id and "modified.generic" must match
		// the constructor's date pattern.
		strList.add("physicalid");
		strList.add("logicalid");
		strList.add("majorid");
		strList.add("id");
		strList.add("cestamp");
		strList.add("modified.generic");
		BusinessObjectWithSelect bows = newRealizedActivityBo.select(context, strList);
	
		// operationInternal is passed as both operation values, status is "Pending" to match the
		// attribute set above, and the transfer details start as null.
		RealizedActivity ra = new RealizedActivity(
				bows.getSelectData("physicalid"),
				bows.getSelectData("logicalid"),
				bows.getSelectData("majorid"),
				bows.getSelectData("id"), 
				bows.getSelectData("cestamp"),
				bows.getSelectData("modified.generic"), 
				where != null ? new BusinessObject(where.getId()) : null, 
				before, after, 
				operationInternal, 
				operationInternal,
				"Pending",
				changeAction,
				null,
				null);
		
		return ra;
	}
	
	/**
	 * 
	 * @param context
	 * @param status
	 */
	public void setRealizedStatusAs(Context context, String status)
		throws Exception
	{
		_log.trace("setRealizedStatusAs start : {}", status);
		// Both handles are built fresh from physical ids rather than reusing _object, so the
		// owner's id must already be set.
		BusinessObject checkCA = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		BusinessObject checkRA = new BusinessObject(_objectPhysicalId);
		
		boolean isTransactionActive = false;
		// The status change must run inside the caller's transaction; without one it throws before
		// any lock or write.
		if (context.isTransactionActive())
		{
			isTransactionActive = true;
		}
		if (isTransactionActive == false)
		{
			throw new Exception("Transaction should be active"); // Sanity check
		}
		else
		{
			// The change action is locked before the realized record, and both are locked before
			// the attribute write; the update calls afterwards apply the changes on both objects.
			checkCA.lockForUpdate(context);
			checkRA.lockForUpdate(context);
			checkRA.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus"), status);
			// Memory follows the database only once the attribute write has not thrown.
			_status = status;
			checkCA.update(context);
			checkRA.update(context);
			
			// Both stamps are bumped through their m1 ids before the context stamp is read, so
			// _objectCeStamp and the owner receive the new value; the owner gets its current stamp
			// and the new one through updateOtherStampsFromTo.
			BusinessObject.updateCEStamp(context, _objectM1Id);
			BusinessObject.updateCEStamp(context, _ownerChangeAction.getChangeActionM1Id());
			_objectCeStamp = context.getCEStamp();						
			_ownerChangeAction.updateOtherStampsFromTo(_ownerChangeAction.getceStamp(), context.getCEStamp());			
			// Local clock time, not the database's modified value, so it can differ from what a
			// fresh select would return.
			_objectModifiedDate = new Date();
			
			_log.trace("setRealizedStatusAs end");
		}
	}

	public void setTransferredDetails(String transferredToCaPhysicalId, String transferredReason)
	{
		// Only memory changes here; the database record is not touched.
		_transferredToCaPhysicalid = transferredToCaPhysicalId;
		_transferredReason = transferredReason;
	}

	public void updateOperationAttribute(Context context, String operationInternal)
		throws MatrixException, ChangeActionException
	{
		// Unlike setRealizedStatusAs, this neither checks for a transaction nor locks, and leaves
		// stamps and modified date as they were; both in-memory operation fields are set before
		// the attribute write, so a failing write leaves memory already changed.
		_operation = operationInternal;
		_operationForDb = operationInternal;
		_object.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_OperationSummary"), operationInternal);
	}
	
	public void logicalSetOfAfter(IBusinessObjectOrRelationshipObject after)
	{
		// Replaces the in-memory argument only; the after path stored in the database stays as
		// created.
		_after = after;
	}
	
	public void logicalSetOfBefore(IBusinessObjectOrRelationshipObject before)
	{
		// Replaces the in-memory argument only; the before path stored in the database stays as
		// created.
		_before = before;
	}
	
	@Override
	public void delete(Context context)
	throws MatrixException
	{
		_log.trace("Deleting Realized Activity...");
		_log.trace("Deleting Realized Activity id : " + _objectPhysicalId);
		// Removes the record from the database through the stored handle; the fields of this
		// instance keep their values.
		_object.remove(context);
	}

	/**
	 * 
	 * @param targetStatusLegacy, can be null to unset
	 */
	public void setTargetForChangeStatus(String targetStatusLegacy)
	{
		_log.trace("setTargetForChangeStatus : " + targetStatusLegacy);
		// A null argument clears the target.
		this.targetStatusLegacy = targetStatusLegacy;
		
	}

	public String getTargetForChangeStatus()
	{
		return targetStatusLegacy;
	}
	
	public BusinessObject getWhereObject(Context context) throws Exception
	{
		// The context is not used; the result is the same copy that getWhere returns.
		return getWhere();
	}

	public IPublicBusinessObjectOrRelationship getBeforeElement(Context context) throws Exception
	{
		// The before argument is cast to ProposedActivityArgument; any other implementation throws
		// ClassCastException, while null passes through as null.
		return (ProposedActivityArgument) this.getWhichBefore();
	}

	public IPublicBusinessObjectOrRelationship getAfterElement(Context context) throws Exception
	{
		// Same cast rule as getBeforeElement, applied to the after argument.
		return (ProposedActivityArgument) this.getWhichAfter();
	}

	public List<String> getOperations(Context context) throws Exception
	{
		List<String> operations = new ArrayList<>();
		// The operation string is split on single spaces and two internal names are renamed:
		// "NewMinorVersion NewEvolution Delete" yields NewVersion, NewBranch and Delete, and any
		// other token passes through unchanged.
		String[] operationsString = this.getOperation().split(" ");
		for(int i = 0; i < operationsString.length; i++) {
			String operationString = operationsString[i];
			if(operationString.equals("NewMinorVersion")) {
				operationString = "NewVersion";
			}
			else if(operationString.equals("NewEvolution")) {
				
				operationString = "NewBranch";

			}
			// Consecutive spaces produce empty tokens, which are dropped here, so "A  B" yields
			// only A and B.
			if(operationString != null && !operationString.isEmpty()) {
				operations.add(operationString);
			}
		}
		
		return operations;
	}
	
	public RealizedStatus getRealizedChangeStatus(Context context) throws Exception {
		
		String status = this.getStatus();
		// The comparison is exact and case-sensitive: only "Pending" and "Transferred" map to
		// their values, and every other status, such as "pending", becomes UNDEFINED.
		if(status.equals("Pending")) {
			return RealizedStatus.PENDING;
		}
		else if(status.equals("Transferred")) {
			return RealizedStatus.TRANSFERRED;
		}
		else {
			return RealizedStatus.UNDEFINED;
		}
	}
}
