/*
 * Keeps one realized change of a change action as an in-memory snapshot of a database business
 * object. The snapshot holds its ids and stamps, its where, before and after pointers, its parsed
 * operation list, its status and its transfer and reject details. An instance comes from copying
 * another instance, from reading select data already fetched for an existing object and its paths,
 * or from createInDb. createInDb creates the object as a composee of the change action, writes its
 * attributes and paths, and fills the fields from a select on the new object. setDescription and
 * setRealizedStatusAs require an active transaction, lock the owning change action and then the
 * realized object, write, update both and refresh the cached CE stamp. No method here rereads the
 * other cached fields, so they stay in step with the database only through this class's own
 * writes. Deprecated methods near the end translate between the older enums and argument objects
 * and the handler-based API.
 */
package com.lanvebex.enovia.changeaction.realized;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicBusinessObjectOrRelationship;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicRealizedChange;
import com.lanvebex.enovia.changeaction.enums.OperationType;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedActivityArgument;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IXRealizedActivity;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.UndefinedHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ComposeeParameters;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Serves both the current realized-activity interfaces and the public realized-change interface;
 * the deprecated methods at the end fulfil the older interface contracts by translating to and
 * from the current fields.
 */
public class RealizedActivity implements IRealizedActivity, IXRealizedActivity, IXRlzdActivity,IPublicRealizedChange
{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Database handle for the realized object; the copy constructor and getBusinessObject build
	 * new BusinessObject instances rather than handing this one out.
	 */
	protected BusinessObject _object;
	protected String _objectPhysicalId = null;
	protected String _objectLogicalId = null;
	protected String _objectMajorId = null;
	protected String _objectM1Id = null;
	/**
	 * CE stamp of the realized object; createInDb takes it from the context instead of a select,
	 * and both setDescription and setRealizedStatusAs replace it with the context stamp after
	 * their updates.
	 */
	protected String _objectCeStamp = null;
	protected String _objectUpdateStamp = null;
	protected String _objectType = null;
	protected String _objectDescription = null;
	/**
	 * Parsed from the "modified.generic" select with the pattern yyyy/MM/dd@HH:mm:ss:z; the copy
	 * constructor builds a new Date from its time so two instances never share one mutable Date.
	 */
	protected Date _objectModifiedDate = null;
	/**
	 * The owner is shared by reference, also by the copy constructor, and every permission and
	 * stamp check in setDescription goes through it.
	 */
	protected ChangeAction _ownerChangeAction = null;
	
	/**
	 * The select-data constructor fills this only with a BusinessObjectHandler, while createInDb
	 * can store a copy of an UndefinedHandler, BusinessObjectHandler or RelationshipHandler;
	 * getWhere yields null for anything but a BusinessObjectHandler.
	 */
	protected ResourceHandler _where = null;
	protected ResourceHandler _after = null;
	protected ResourceHandler _before = null;
	protected String _beforeLogicalid = null;
	protected String _afterLogicalid = null;
	
	/**
	 * Parsed by OperationFactory from the operation summary string; updateOperationAttribute
	 * replaces the whole list, and the target status below is derived from it at construction.
	 */
	protected List<Operation> _operations;
	protected XRealizedActivityStatus _status = null;
	/**
	 * Filled by the select-data constructor from element 0 of the transferred path, and otherwise
	 * only through setTransferredDetails.
	 */
	protected String _transferredToCaPhysicalid = null;
	protected String _transferredReason = null;
	protected String _rejectedReason = null;
	
	/**
	 * Holds "Obsolete" or "Release" once a CHANGE_STATUS operation with both a last state and a
	 * policy is seen, or stays null; getRequestedChangeOperation reads it to choose between
	 * obsolescence and release.
	 */
	protected String _targetStatusLegacy = null;
	
	/**
	 * Leaves every field null; createInDb uses it and then assigns the fields directly.
	 */
	public RealizedActivity()
	{
		
	}
	
	/**
	 * Deep copy: the where, before and after handlers are cloned, each Operation goes through its
	 * copy constructor and the date is rebuilt, while the strings, status and owner change action
	 * are shared. The source's _object, _objectModifiedDate, _where and _operations are
	 * dereferenced without checks, so they must be non-null; _after and _before may be null.
	 */
	public RealizedActivity(RealizedActivity fromRealizedActivity) throws Exception
	{
		// A fresh handle on the same object id, so the copy does not share the source's
		// BusinessObject instance.
		_object = new BusinessObject(fromRealizedActivity._object.getObjectId());
		
		_objectPhysicalId = fromRealizedActivity._objectPhysicalId;
		_objectLogicalId = fromRealizedActivity._objectLogicalId;
		_objectMajorId = fromRealizedActivity._objectMajorId;
		_objectM1Id = fromRealizedActivity._objectM1Id;
		_objectCeStamp = fromRealizedActivity._objectCeStamp;
		_objectUpdateStamp = fromRealizedActivity._objectUpdateStamp;
		_objectType = fromRealizedActivity._objectType;
		_objectDescription = fromRealizedActivity._objectDescription;
		_objectModifiedDate = new Date(fromRealizedActivity._objectModifiedDate.getTime());
		
		_ownerChangeAction = fromRealizedActivity._ownerChangeAction;
		_where = fromRealizedActivity._where.clone();
		if (fromRealizedActivity._after != null)
			_after = fromRealizedActivity._after.clone();
		if (fromRealizedActivity._before != null)
			_before = fromRealizedActivity._before.clone();
		
		_beforeLogicalid = fromRealizedActivity._beforeLogicalid;
		_afterLogicalid = fromRealizedActivity._afterLogicalid;
		
		_operations = new ArrayList<>();
		for (Operation op : fromRealizedActivity._operations) {
			_operations.add(new Operation(op));
		}
		
		_status = fromRealizedActivity._status;
		_transferredToCaPhysicalid = fromRealizedActivity._transferredToCaPhysicalid;
		_transferredReason = fromRealizedActivity._transferredReason;
		_rejectedReason = fromRealizedActivity._rejectedReason;
		
		_targetStatusLegacy = fromRealizedActivity._targetStatusLegacy;
	}
	
	/**
	 * Builds an instance for an existing realized object. busWithSelect must carry the scalar
	 * selects read below and the paths[<type>].path.id selects. pathWithSelect maps each path id
	 * to its path select data with element[0] physicalid, type and kind and the transfer reason
	 * attribute. A non-empty path id that has no entry in the map makes get return null, and the
	 * next getSelectData call then throws.
	 */
	public RealizedActivity(Context context, ChangeAction ca, BusinessObjectWithSelect busWithSelect, Map<String,PathWithSelect> pathWithSelect) throws Exception
	{
		_objectPhysicalId = busWithSelect.getSelectData("physicalid");
		_log.trace("_objectPhysicalId : {}", _objectPhysicalId);
		_objectLogicalId = busWithSelect.getSelectData("logicalid");
		_log.trace("_objectLogicalId : {}", _objectLogicalId);
		_objectMajorId = busWithSelect.getSelectData("majorid");
		_log.trace("_objectMajorId : {}", _objectMajorId);
		_objectM1Id = busWithSelect.getSelectData("id");
		_log.trace("_objectM1Id : {}", _objectM1Id);
		_objectCeStamp = busWithSelect.getSelectData("cestamp");
		_log.trace("_objectCeStamp : {}", _objectCeStamp);
		_objectUpdateStamp = busWithSelect.getSelectData("updatestamp");
		_log.trace("_objectUpdateStamp : {}", _objectUpdateStamp);
		_objectType = busWithSelect.getSelectData("type");
		_log.trace("_objectType : {}", _objectType);
		_objectDescription = busWithSelect.getSelectData("description");
		_log.trace("_objectDescription : {}", _objectDescription);
	    // parse throws a ParseException when the selected text does not match the pattern, which
	    // aborts construction.
	    _objectModifiedDate = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z").parse(busWithSelect.getSelectData("modified.generic"));
		_log.trace("_objectModifiedDate : {}", _objectModifiedDate);
		
		_object = new BusinessObject(_objectPhysicalId);
		
		_ownerChangeAction = ca;
		// The attribute name is looked up through the attribute_RealizedActivityStatus property,
		// and the stored string is turned into the status enum by translateFromString.
		_status = XRealizedActivityStatus.translateFromString(busWithSelect.getSelectData("attribute["+ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus")+"]"));
		_log.trace("_status : {}", _status);
		
		// Create Operations object
        String operationsForDb = busWithSelect.getSelectData("attribute["
                + ChangeActionUtil.getProperty(context, "attribute_OperationSummary") + "]");
        _log.trace("operationsForDb : {}", operationsForDb);

		_operations = OperationFactory.computeActivityOperation(context, operationsForDb);
		_log.trace("_operations : {}", _operations);
		
		// If several CHANGE_STATUS operations exist, the loop keeps the arguments of the last one;
		// getArgument may return null, which the checks below tolerate.
		String state = "";
		String policy = "";
		for(Operation operation: _operations)
		{
			if(operation.getType() == XRealizedOperationType.CHANGE_STATUS)
			{
				state = operation.getArgument("Last state");
				policy = operation.getArgument("Policy");			
			}
		}
		_log.trace("state : {}", state);
		_log.trace("policy : {}", policy);
		
		// The target is set only when both the last state and the policy are non-empty. The test
		// is a substring match: with an obsolete state X from the policy, a last state X gives
		// "Obsolete", and a last state Y that does not contain X gives "Release". If either value
		// is missing, _targetStatusLegacy stays null.
		if(state != null && !state.isEmpty() && policy != null &&  !policy.isEmpty()) {
			String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);		
			if(obsoleteState != null &&  !obsoleteState.isEmpty() && state.contains(obsoleteState))
				setTargetForChangeStatus("Obsolete");
			else
				setTargetForChangeStatus("Release");		
		}
		
        // Each path id is selected by the path type name resolved from ChangeActionUtil; an empty
        // or null id below means the object has no path of that type.
        String wherePath = busWithSelect.getSelectData("paths["
				+  ChangeActionUtil.getRealizedWherePathType(context) + "].path.id");
		_log.trace("wherePathId : {}", wherePath);
        String beforePath = busWithSelect.getSelectData("paths["
				+  ChangeActionUtil.getRealizedBeforePathType(context) + "].path.id");
		_log.trace("beforePathId : {}", beforePath);
        String afterPath = busWithSelect.getSelectData("paths["
				+  ChangeActionUtil.getRealizedAfterPathType(context) + "].path.id");
		_log.trace("afterPathId : {}", afterPath);
        String transferPath = busWithSelect.getSelectData("paths["
				+  ChangeActionUtil.getRealizedTransferredPathType(context) + "].path.id");
		_log.trace("transferredPathId : {}", transferPath);
		
		// Only element 0 of the where path is used, and in this block it becomes a
		// BusinessObjectHandler whatever the selected kind is; the kind is only logged. Without a
		// where path, _where stays null.
		if(wherePath != null && !wherePath.isEmpty()) {
			PathWithSelect whereSelect = pathWithSelect.get(wherePath);
			String wherePathElement0Physicalid = whereSelect.getSelectData("element[0].physicalid");
			_log.trace("wherePathElement0Physicalid : {}", wherePathElement0Physicalid);
			String wherePathElement0Type = whereSelect.getSelectData("element[0].type");			
			_log.trace("wherePathElement0Type : {}", wherePathElement0Type);
			String wherePathElement0Kind = whereSelect.getSelectData("element[0].kind");
			_log.trace("wherePathElement0Kind : {}", wherePathElement0Kind);
			_where = new BusinessObjectHandler.Builder()
					.setPhysicalId(wherePathElement0Physicalid)
					.setType(wherePathElement0Type)
					.build();
		}
		
		if(beforePath != null && !beforePath.isEmpty()) {
			PathWithSelect beforeSelect = pathWithSelect.get(beforePath);
			String beforePathElement0Physicalid = beforeSelect.getSelectData("element[0].physicalid");
			_log.trace("beforePathElement0Physicalid : {}", beforePathElement0Physicalid);
			String beforePathElement0Type = beforeSelect.getSelectData("element[0].type");			
			_log.trace("beforePathElement0Type : {}", beforePathElement0Type);
			String beforePathElement0Kind = beforeSelect.getSelectData("element[0].kind");			
			_log.trace("beforePathElement0Kind : {}", beforePathElement0Kind);
			// A before handler is built only when physical id, kind and type are all non-empty; a
			// kind equal to "businessobject" in any letter case gives a BusinessObjectHandler, any
			// other kind gives a RelationshipHandler, and otherwise _before is null.
			if(beforePathElement0Physicalid != null && !beforePathElement0Physicalid.isEmpty() && beforePathElement0Kind != null && !beforePathElement0Kind.isEmpty() && beforePathElement0Type != null && !beforePathElement0Type.isEmpty()) {
				if(beforePathElement0Kind.equalsIgnoreCase("businessobject"))
					_before = new BusinessObjectHandler.Builder()
							.setPhysicalId(beforePathElement0Physicalid)
							.setType(beforePathElement0Type)
							.build();	
				else 
					_before = new RelationshipHandler.Builder()
							.setPhysicalId(beforePathElement0Physicalid)
							.setType(beforePathElement0Type)
							.build();
			}else
				_before = null;
		}else
			_before = null;
		
		if(afterPath != null && !afterPath.isEmpty()) {
			PathWithSelect afterSelect = pathWithSelect.get(afterPath);
			String afterPathElement0Physicalid = afterSelect.getSelectData("element[0].physicalid");
			_log.trace("afterPathElement0Physicalid : {}", afterPathElement0Physicalid);
			String afterPathElement0Type = afterSelect.getSelectData("element[0].type");			
			_log.trace("afterPathElement0Type : {}", afterPathElement0Type);
			String afterPathElement0Kind = afterSelect.getSelectData("element[0].kind");			
			_log.trace("afterPathElement0Kind : {}", afterPathElement0Kind);
			// Same rule as for the before path: all three values must be non-empty, and the kind
			// picks the business object or relationship handler.
			if(afterPathElement0Physicalid != null && !afterPathElement0Physicalid.isEmpty() && afterPathElement0Kind != null && !afterPathElement0Kind.isEmpty() &&  afterPathElement0Type != null && !afterPathElement0Type.isEmpty() ) {
				if(afterPathElement0Kind.equalsIgnoreCase("businessobject"))
					_after = new BusinessObjectHandler.Builder()
							.setPhysicalId(afterPathElement0Physicalid)
							.setType(afterPathElement0Type)
							.build();
				else
					_after = new RelationshipHandler.Builder()
							.setPhysicalId(afterPathElement0Physicalid)
							.setType(afterPathElement0Type)
							.build();
			}else
				_after = null;
		}else
			_after = null;
		
		// Element 0 of the transferred path gives the target change action's physical id, kept
		// only when non-empty; the reason comes from an attribute on the path and is kept even
		// when empty, as long as it is not null.
		if(transferPath != null && !transferPath.isEmpty()) {
			PathWithSelect transferSelect = pathWithSelect.get(transferPath);
			String transferPathElement0Physicalid = transferSelect.getSelectData("element[0].physicalid");
			_log.trace("transferPathElement0Physicalid : {}", transferPathElement0Physicalid);			
			String transferPathAttributeReason = transferSelect.getSelectData("attribute["+ ChangeActionUtil.getAttribute_ReasonForTransfer(context) +"].value");		
			_log.trace("transferPathAttributeReason : {}", transferPathAttributeReason);

			if(transferPathElement0Physicalid != null && !transferPathElement0Physicalid.isEmpty())
				_transferredToCaPhysicalid = transferPathElement0Physicalid;			
			if(transferPathAttributeReason != null)
				_transferredReason = transferPathAttributeReason;
		}else
		{
			_transferredToCaPhysicalid = null;
			_transferredReason = null;
		}
	}
	
	/**
	 * Creates the realized object in the database under ca and returns an instance that mirrors
	 * it. The steps are: create the composee with name, revision "-", policy, operation summary
	 * and "Pending" status; select its ids; fill the fields and parse the operations; then add one
	 * single-element path each for the where, after and before handlers that are non-null.
	 * Transfer and reject fields of the result stay null.
	 */
	public static RealizedActivity createInDb(Context context, ChangeAction ca, ResourceHandler rh, ResourceHandler beforeHandler, ResourceHandler internalBeforeHandler, ResourceHandler afterHandler, String operationSummary) throws Exception
	{
		_log.trace("Entering RealizedActivity.createInDb");
				
		// The name is "RealizedChange_" followed by a random long, which can be negative, so a
		// name such as "RealizedChange_-42" is possible.
		String realizedActivityName ="RealizedChange_"+ (new Random().nextLong());
		_log.trace("name : {}", realizedActivityName);

		String realizedActivityType = ChangeActionUtil.getType_Realized(context);
		_log.trace("type : {}", realizedActivityType);
		String realizedActivityPolicy = ChangeActionUtil.getPolicy_RealizedActivity(context);
		_log.trace("policy : {}", realizedActivityPolicy);
		String realizedCompositionalRelationshipName = ChangeActionUtil.getRel_RealizedActivities(context);			
		_log.trace("compositionalRelationshipName : {}", realizedCompositionalRelationshipName);
		
		String ownerId = ca.getChangeActionPhysicalId();
		_log.trace("ownerId : {}", ownerId);

		String realizedOperationSummaryAttributeName = ChangeActionUtil.getProperty(context, "attribute_OperationSummary");
		_log.trace("realizedOperationSummaryAttributeName : {}", realizedOperationSummaryAttributeName);
		String realizedStatusAttributeName = ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus");
		_log.trace("realizedStatusAttributeName : {}", realizedStatusAttributeName);
		
		// The composee parameters tie the new object to the owning change action through the
		// compositional relationship, with the change action's physical id as composer.
		ComposeeParameters param = new ComposeeParameters(); 
		param.setName(realizedActivityName); 
		param.setType(realizedActivityType); 
		param.setRevision("-"); 
		param.setPolicy(realizedActivityPolicy); 
		param.setRelType(realizedCompositionalRelationshipName); 
		param.setComposerId(ownerId);		
		AttributeList realizedActivityAttributes = new AttributeList();
		AttributeType operationSummaryAttribute = new AttributeType(realizedOperationSummaryAttributeName);
		if( operationSummaryAttribute.isOpen()) {
			operationSummaryAttribute.open(context);
		}		
		realizedActivityAttributes.add(new Attribute(operationSummaryAttribute,operationSummary));
		
		AttributeType realizedStatusAttribute = new AttributeType(realizedStatusAttributeName);
		if( realizedStatusAttribute.isOpen()) {
			realizedStatusAttribute.open(context);
		}
		// The status attribute starts as "Pending", which matches the PENDING status set on the
		// returned instance below.
		realizedActivityAttributes.add(new Attribute(realizedStatusAttribute,"Pending"));
		
		param.setAttributeList(realizedActivityAttributes);
		
		BusinessObject realizedObject = new BusinessObject();
		// The object must exist before the select and the addPath calls below, since both act on
		// realizedObject.
		realizedObject.createAsComposee(context, param);
		
		// Neither type nor description is selected, so the type is taken from the configured type
		// name and the description is set to an empty string.
		StringList selectStmts = new StringList();
		selectStmts.add("physicalid");
		selectStmts.add("logicalid");
		selectStmts.add("majorid");
		selectStmts.add("id");
		selectStmts.add("updatestamp");
		selectStmts.add("modified.generic");
		
		BusinessObjectWithSelect busWithSelect = realizedObject.select(context, selectStmts);
		
		RealizedActivity ra = new RealizedActivity();
		ra._objectPhysicalId = busWithSelect.getSelectData("physicalid");
		ra._objectLogicalId = busWithSelect.getSelectData("logicalid");
		ra._objectMajorId = busWithSelect.getSelectData("majorid");
		ra._objectM1Id = busWithSelect.getSelectData("id");
		// The CE stamp comes from the context right after the creation instead of from a select on
		// the object.
		ra._objectCeStamp = context.getCEStamp();
		ra._objectUpdateStamp = busWithSelect.getSelectData("updatestamp");
		ra._objectType = realizedActivityType;
		ra._objectDescription = "";
	    ra._objectModifiedDate = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z").parse(busWithSelect.getSelectData("modified.generic"));
		ra._object = new BusinessObject(busWithSelect.getSelectData("physicalid"));
		ra._ownerChangeAction = ca;
		ra._status = XRealizedActivityStatus.PENDING;
		

		// Parses the same summary string that was written to the attribute, so the in-memory
		// operations and the stored summary match at creation.
		ra._operations = OperationFactory.computeActivityOperation(context, operationSummary);
		
		// Same target derivation as in the select-data constructor: the arguments of the last
		// CHANGE_STATUS operation decide between "Obsolete" and "Release", or nothing is set.
		String state = "";
		String policy = "";
		for(Operation operation: ra._operations)
		{
			if(operation.getType() == XRealizedOperationType.CHANGE_STATUS)
			{
				state = operation.getArgument("Last state");
				policy = operation.getArgument("Policy");			
			}
		}
		
		if(state != null && !state.isEmpty() && policy != null &&  !policy.isEmpty()) {
			String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);		
			if(obsoleteState != null &&  !obsoleteState.isEmpty() &&  state.contains(obsoleteState))
				ra.setTargetForChangeStatus("Obsolete");
			else
				ra.setTargetForChangeStatus("Release");		
		}
		
		// The before and after handlers are stored by reference, while _where below is stored as a
		// copy of the given handler.
		ra._before = beforeHandler;
		ra._after = afterHandler;
		
		StringList selectPathStmts = new StringList();
		selectPathStmts.add("physicalid");
		selectPathStmts.add("logicalid");
		selectPathStmts.add("majorid");		
		selectPathStmts.add("updatestamp");
		selectPathStmts.add("type");
		
		// An UndefinedHandler builds its path element from its own type and ids, while business
		// object and relationship handlers build theirs with buildPathElement(context, 0). A
		// handler of any other class writes no where path and leaves _where null.
		if(rh != null) {
			_log.trace("Build Where path...");	
			if(rh instanceof UndefinedHandler) {		
				_log.trace("Where from fake argument");
				UndefinedHandler uh = (UndefinedHandler) rh;
				_log.trace("kind: {}, type: {}, physicalid: {}, logicalid: {}, majorid: {}, stamp: {}", 
						0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp());
				Path.Element whereElement = new Path.Element(0, 0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp(), false);
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), new Path.Element[]{ whereElement }, new AttributeList());
		        ra._where = uh.clone();
			}else if(rh instanceof BusinessObjectHandler) {
				_log.trace("Where from BusinessObject");
				BusinessObjectHandler boh = (BusinessObjectHandler) rh;
				Path.Element whereElement = boh.buildPathElement(context, 0);
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), new Path.Element[]{ whereElement }, new AttributeList());
		        ra._where = new BusinessObjectHandler(boh);
			}else if(rh instanceof RelationshipHandler) {
				_log.trace("Where from Relationship");
				RelationshipHandler r = (RelationshipHandler) rh;
				Path.Element whereElement = r.buildPathElement(context, 0);
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedWherePathType(context), new Path.Element[]{ whereElement }, new AttributeList());
		        ra._where = r.clone();
			}	
		}
		// Writes the after path in the database; the in-memory _after was already set above,
		// whatever the handler's class.
		if(afterHandler != null) {
			_log.trace("Build After path...");	
			if(afterHandler instanceof UndefinedHandler) {
				_log.trace("After from fake argument");
				UndefinedHandler uh = (UndefinedHandler) afterHandler;
				_log.trace("kind: {}, type: {}, physicalid: {}, logicalid: {}, majorid: {}, stamp: {}", 
						0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp());
				Path.Element afterElement = new Path.Element(0, 0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp(), false);	
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), new Path.Element[]{ afterElement }, new AttributeList());
			}else if(afterHandler instanceof BusinessObjectHandler) {
				_log.trace("After from BusinessObject");
				BusinessObjectHandler boh = (BusinessObjectHandler) afterHandler;
				Path.Element afterElement = boh.buildPathElement(context, 0);	
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), new Path.Element[]{ afterElement }, new AttributeList());
			}else if(afterHandler instanceof RelationshipHandler) {
				_log.trace("After from Relationship");
				RelationshipHandler r = (RelationshipHandler) afterHandler;
				Path.Element afterElement = r.buildPathElement(context, 0);
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedAfterPathType(context), new Path.Element[]{ afterElement }, new AttributeList());
			}
		}
		// Writes the before path the same way; as with after, a handler of another class adds no
		// path, yet _before still holds it.
		if(beforeHandler != null) {
			_log.trace("Build Before path...");
			if(beforeHandler instanceof UndefinedHandler) {
				_log.trace("Before from fake argument");
				UndefinedHandler uh = (UndefinedHandler) beforeHandler;
				_log.trace("kind: {}, type: {}, physicalid: {}, logicalid: {}, majorid: {}, stamp: {}", 
						0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp());
				Path.Element beforeElement = new Path.Element(0, 0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp(), false);		
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), new Path.Element[]{ beforeElement }, new AttributeList());
			}else if(beforeHandler instanceof BusinessObjectHandler) {
				_log.trace("Before from BusinessObject");
				BusinessObjectHandler boh = (BusinessObjectHandler) beforeHandler;
				Path.Element beforeElement = boh.buildPathElement(context, 0);		
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), new Path.Element[]{ beforeElement }, new AttributeList());
			}else if(beforeHandler instanceof RelationshipHandler) {
				_log.trace("Before from Relationship");
				RelationshipHandler r = (RelationshipHandler) beforeHandler;
				Path.Element beforeElement = r.buildPathElement(context, 0);
		        realizedObject.addPath(context, ChangeActionUtil.getRealizedBeforePathType(context), new Path.Element[]{ beforeElement }, new AttributeList());
			}
		}
		if(internalBeforeHandler != null && false) {
			_log.trace("Build InternalBefore path...");
			if(internalBeforeHandler instanceof UndefinedHandler) {
				_log.trace("InternalBefore from fake argument");
				UndefinedHandler uh = (UndefinedHandler) beforeHandler;
				_log.trace("kind: {}, type: {}, physicalid: {}, logicalid: {}, majorid: {}, stamp: {}", 
						0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp());
				Path.Element beforeElement = new Path.Element(0, 0, uh.getType(), uh.getPhysicalId(), uh.getLogicalId(), uh.getMajorId(), uh.getCeStamp(), false);					
				realizedObject.addPath(context, ChangeActionUtil.getRealizedInternalBeforePathType(context), new Path.Element[]{ beforeElement }, new AttributeList());
			}else if(internalBeforeHandler instanceof BusinessObjectHandler) {
				_log.trace("InternalBefore from BusinessObject");
				BusinessObjectHandler boh = (BusinessObjectHandler) internalBeforeHandler;
				Path.Element beforeElement = boh.buildPathElement(context, 0);
				realizedObject.addPath(context, ChangeActionUtil.getRealizedInternalBeforePathType(context), new Path.Element[]{ beforeElement }, new AttributeList());
			}else if(internalBeforeHandler instanceof RelationshipHandler) {
				_log.trace("InternalBefore from Relationship");
				RelationshipHandler r = (RelationshipHandler) internalBeforeHandler;
				Path.Element beforeElement = r.buildPathElement(context, 0);
				realizedObject.addPath(context, ChangeActionUtil.getRealizedInternalBeforePathType(context), new Path.Element[]{ beforeElement }, new AttributeList());
			}
		}
		
		
		return ra;
	}
	
	
	
	public String getRealizedType()
	{
		return _objectType;
	}
	
	@Override
	public String getRealizedPhysicalId()
	{
		return _objectPhysicalId;
	}
	
	public String getRealizedLogicalId()
	{
		return _objectLogicalId;
	}
	
	public String getRealizedMajorId()
	{
		return _objectMajorId;
	}
	
	public String getRealizedCeStamp()
	{
		return _objectCeStamp;
	}
	
	public String getRealizedUpdateStamp()
	{
		return _objectUpdateStamp;
	}
	
	/**
	 * Returns a new BusinessObject wrapping the cached handle, or null before any handle has been
	 * set.
	 */
	@Override
	public BusinessObject getBusinessObject()
	{
		if(_object == null)
			return null;
		return new BusinessObject(_object);
	}
	
	@Override
	public ChangeAction getOwnerChangeAction()
	{
		return _ownerChangeAction;
	}
	
	public Date getModifiedDate()
	{
		return _objectModifiedDate;	
	}
	
	public String getDescription()
	{
		return _objectDescription;
	}	
	
	/**
	 * Changes the description under permission rules tied to the owner's phase. It needs an active
	 * transaction, locks the change action and then the realized object, and reloads the change
	 * action basics. It rejects a lite license, a change on hold, and a transferred or rejected
	 * realized activity. Then it checks the user's roles against the phase, writes through a JPO,
	 * marks the owner's realized output stamp, updates both objects and refreshes the CE stamp.
	 */
	public void setDescription(Context context, String description) throws Exception
	{
		_log.trace("setDescription start {}",description);
		
		BusinessObject busObject = _ownerChangeAction.getBusinessObject();
		BusinessObject busObject2 = new BusinessObject(_objectPhysicalId);
		boolean tx = false;
		// Without an active transaction a plain Exception is thrown before any lock is taken.
		if(context.isTransactionActive())
			tx = true;
		
		if(!tx)
		{
			throw new Exception("Transaction should be active");
		}
		
		// Change action first, realized object second; setRealizedStatusAs takes the locks in the
		// same order.
		busObject.lockForUpdate(context);
		busObject2.lockForUpdate(context);

		// Reloading the basics makes the on-hold and phase checks below use the change action's
		// current state instead of what was cached when it was loaded.
		_ownerChangeAction.loadChangeActionBasics(context);
        
        // Check for lite license
        ChangeActionUtil.checkForLiteLicenseAllowed(context);
        
        if(_ownerChangeAction.isOnHold(context)) {
		    throw new ChangeActionException(
		            ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
        
		if (_status == XRealizedActivityStatus.TRANSFERRED || _status == XRealizedActivityStatus.REJECTED)
		{
			throw new ChangeActionException(	ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAction.Notice.Realized.SetDescription.Status")); 
		}
		
		String userName = context.getUser();
		CAPeople people = _ownerChangeAction.getCAPeople(context);
		boolean isUserOwner = false;
		boolean isUserContributor = false;
		boolean isUserCoordinator = false;
		boolean isUserAdmin = false;		
		
		if(people.isOwner(context.getUser()))
			isUserOwner = true;
		
		// A user counts as contributor when named directly or when listed among the associated
		// users of any internal contributor group.
		if(people.containsContributor(userName))
			isUserContributor = true;
		else{
			// a member of a contributor group counts as contributor
			for(ECMGroupUser currentGroup : people.getInternalContributorGroupList())
			{
				if(currentGroup.getAssociatedUsers().contains(context.getUser())){
					isUserContributor = true;
				}
			}
		}		
		if(people.isCoordinator(userName))
		{			
			isUserCoordinator = true;
		}

		// Admin here means the user holds at least one minimum role in the change action's
		// organization and project, with only the first role flag of the call set to true.
		if(ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), _ownerChangeAction.getOrganization(), _ownerChangeAction.getProject(), true, false, false, false, false, false, false, false, false, false, false))
		{
			isUserAdmin = true;
		}
		_log.trace("user is owner : {}, coordinator : {}, contributor : {}, admin : {}", isUserOwner, isUserCoordinator, isUserContributor, isUserAdmin);
		_log.trace("CA is beforeApproval : {}, beforeApproved : {}, beforeComplete : {}", _ownerChangeAction.isBeforeApproval(), _ownerChangeAction.isBeforeApproved(), _ownerChangeAction.isBeforeComplete());
		
		
		// The checks form a permission table by phase. Before approval, owner, contributor,
		// coordinator or admin may edit. Past that but before approved, only owner, coordinator or
		// admin may edit. Approved but before complete, only coordinator or admin may edit. Once
		// complete, nobody may. Example: a contributor who is nothing else, on a change action
		// past the start of approval but not yet approved, passes the first block and gets the
		// InApproval notice from the second.
		if(_ownerChangeAction.isBeforeApproval())
		{
			if (!isUserOwner && !isUserContributor && !isUserCoordinator && !isUserAdmin)
			{
				throw new ChangeActionException(	ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAction.Notice.Realized.SetDescription.InWork")); 
			}
		}
		if(!_ownerChangeAction.isBeforeApproval() && _ownerChangeAction.isBeforeApproved()){
			if (!isUserOwner && !isUserCoordinator && !isUserAdmin)
			{
				throw new ChangeActionException(	ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAction.Notice.Realized.SetDescription.InApproval")); 
			}
		}
		if(!_ownerChangeAction.isBeforeApproved() && _ownerChangeAction.isBeforeComplete()){
			if (!isUserCoordinator && !isUserAdmin)
			{
				throw new ChangeActionException(	ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAction.Notice.Realized.SetDescription.Approved")); 
			}
		}
		if(!_ownerChangeAction.isBeforeComplete()){
			throw new ChangeActionException(	ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAction.Notice.Realized.SetDescription.Complete")); 
		}

		
		// The write goes through the setDescription method of the UndefinedChangeCommonTriggers
		// JPO with the physical id and the new text; the cached description changes only if that
		// call returns without an exception.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "setDescription", new String[]{ _objectPhysicalId, description });
		_objectDescription = description;
		
		// Marks the owner's REALIZED output stamp within the same transaction, before the two
		// updates that pair with the locks taken above.
		_ownerChangeAction.setOutputStamp(context, ChangeAction.Stamps.REALIZED);
		
		busObject.update(context);
		busObject2.update(context);

		// The CE stamp is read from the context after the updates, so it reflects this
		// transaction's write.
		_objectCeStamp = context.getCEStamp();
		
		_log.trace("setDescription end");
	}	
	
	@Override
	public BusinessObject getWhere()
	{
		// instanceof is false for null, so a missing where pointer also gives null, as do
		// relationship and undefined pointers.
		if(!(_where instanceof BusinessObjectHandler))
			return null;
		return new BusinessObject(((BusinessObjectHandler)_where).getBusinessObject());
	}
	
	@Override
	public ResourceHandler getWhereHandler()
	{
		return _where;
	}

	@Override
	public ResourceHandler getBeforeHandler()
	{
		return _before;
	}
	
	/**
	 * Changes only the in-memory pointer; no path is written or removed in the database.
	 */
	public void setBeforePointer(ResourceHandler handler)
	{
		_before = handler;
	}
	
	@Override
	public ResourceHandler getAfterHandler()
	{
		return _after;
	}	
	
	public void setAfterPointer(ResourceHandler handler)
	{
		_after = handler;
	}
	
	/**
	 * Builds a fresh set of the before and after pointers; the where pointer is left out, and a
	 * before equal to the after under the handlers' equals collapses into one entry.
	 */
	public Set<ResourceHandler> getImpactedResources()
	{
		_log.trace("getImpactedResources [Realized Activity] start");
		
		Set<ResourceHandler> impactedResources = new HashSet<ResourceHandler>();
		
		if(_before != null){
			_log.trace("adding before {}", _before.getURI());
			impactedResources.add(_before);
		}
		if(_after != null){
			_log.trace("adding after {}", _after.getURI());
			impactedResources.add(_after);
		}
		
		return impactedResources;
	}
	
	@Override
	public String getOperation()
	{
		_log.trace("getOperation return {}", _operations);
		// Joins each operation's toString with single spaces; an empty list gives "".
		return _operations.stream().map(op -> op.toString()).collect(Collectors.joining(" "));
	}
	
	/**
	 * Splits the joined string back on spaces, renames NewMinorVersion to NewVersion and
	 * NewEvolution to NewBranch, and drops empty pieces. With no operations, getOperation returns
	 * "", split yields one empty string, and the result is an empty list. An operation text that
	 * contained a space would come back as several entries.
	 */
	public List<String> getOperations(Context context) throws Exception
	{
		List<String> result = new ArrayList<String>();
		String[] operations = getOperation().split(" ");
		for(int i = 0, lim = operations.length; i < lim; i++)
		{
			String operation = operations[i];
	    	if (operation.equals("NewMinorVersion"))
	    		operation = "NewVersion"; 
	    	else if (operation.equals("NewEvolution"))
	    		operation= "NewBranch";
	    	if(operation != null && !operation.isEmpty())
	     		result.add(operation);	
		}
    	return result;
	}
	
	@Override
	public String getOperationInternal()
	{
		_log.trace("getOperationInternal return {}", _operations);
		return _operations.stream().map(op -> op.getInternalOperation()).collect(Collectors.joining(" "));
	}
	
	/**
	 * A new list, so callers can add or remove without touching _operations, though the Operation
	 * objects in it are the same instances.
	 */
	public List<Operation> getOperationsInternal()
	{
		return new ArrayList<Operation>(_operations);
	}

	/**
	 * Reduces the operations to one label with priority "For Obsolescence" over "For Release" over
	 * "For Update", and returns "" for a null or empty list. Example: NEW_VERSION plus
	 * CHANGE_STATUS with target "Obsolete" collects both labels and returns "For Obsolescence".
	 * With a null target, CHANGE_STATUS counts as "For Release". Operations of none of the three
	 * checked types give "For Update".
	 */
	public String getRequestedChangeOperation(Context context) {
		
		if(_operations == null || _operations.isEmpty()) {
			return "";
		}else {
			HashSet<String> mainOperations = new HashSet<String>();
			
			for(Operation operation: _operations)
			{
				if(operation.getType() == XRealizedOperationType.CHANGE_STATUS)
				{				
					if(_targetStatusLegacy != null && _targetStatusLegacy.equalsIgnoreCase("Obsolete"))
						mainOperations.add("For Obsolescence");
					else
						mainOperations.add("For Release");
					
				}else if(operation.getType() == XRealizedOperationType.NEW_VERSION|| operation.getType() == XRealizedOperationType.NEW_MINOR_VERSION)
				{
					mainOperations.add("For Release");
				}
			}
			
			if(mainOperations.contains("For Obsolescence")) {
				return "For Obsolescence";
			}
			else if(mainOperations.contains("For Release")) {
				return "For Release";
			}
			else {
				return "For Update";
			}				
		}
	}
	
	/**
	 * Writes the summary attribute with no transaction check or lock here, then reparses; if the
	 * database write throws, _operations keeps its previous content.
	 */
	public void updateOperationAttribute(Context context, String operationSummary) throws Exception
	{		
		BusinessObject busObject2 = new BusinessObject(_objectPhysicalId);
		busObject2.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_OperationSummary"), operationSummary);
		busObject2.update(context);
		
		_operations = OperationFactory.computeActivityOperation(context,operationSummary);
	}
	
	/**
	 * Linear scan that stops at the first operation of the searched type; an empty list gives
	 * false.
	 */
	public boolean containsRealizedOperation(XRealizedOperationType operationSearched)
	{
		boolean result = false;
		for(Operation operation: _operations)
		{
			if(operation.getType()==operationSearched)
			{
				result=true;
				break;
			}
		}
		
		return result;
	}

	/**
	 * Same scan, testing membership in the given set; an empty set or an empty operation list
	 * gives false.
	 */
	public boolean containsOneOfRealizedOperation(EnumSet<XRealizedOperationType> operationSearched)
	{
		boolean result = false;
		for(Operation operation: _operations)
		{
			if(operationSearched.contains(operation.getType()))
			{
				result=true;
				break;
			}
		}
		
		return result;
	}
	
	
	public XRealizedActivityStatus getRealizedStatus()
	{
		_log.trace("getActivityStatus : {}", _status);
		return _status;
	}
	
	/**
	 * Writes the status under the same transaction and lock rules as setDescription, without any
	 * permission or phase check. The owner is notified through statusChangedForRealized before
	 * _status is replaced, so during that call this instance still reports the old status.
	 * Transfer and reject details are not touched here; setTransferredDetails and
	 * setRejectedDetails set them separately.
	 */
	public void setRealizedStatusAs(Context context, XRealizedActivityStatus status) throws Exception
	{
		_log.trace("setRealizedStatusAs start : {}", status);
		
		BusinessObject changeActionBusiness = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
		BusinessObject realizedBusiness = new BusinessObject(_objectPhysicalId);
		
		boolean tx = false;
		if(context.isTransactionActive())
			tx = true;
		
		if(!tx)
		{
			throw new Exception("Transaction should be active");
		}
		
		changeActionBusiness.lockForUpdate(context);
		realizedBusiness.lockForUpdate(context);
		
		// The stored attribute value is the status's getName, the same form translateFromString
		// reads back in the select-data constructor.
		realizedBusiness.setAttributeValue(context, ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus"), status.getName());
		
		_ownerChangeAction.statusChangedForRealized(context, this);
		_status = status;

		changeActionBusiness.update(context);
		realizedBusiness.update(context);
		
		_objectCeStamp = context.getCEStamp();
		
		_log.trace("setRealizedStatusAs end");
	}
	
	@Override
	public String getTransferredCAPid()
	{
		return _transferredToCaPhysicalid;
	}
	
	public String getTransferredReason()
	{
		return _transferredReason;
	}
	
	/**
	 * Memory only; nothing is written to the database by this setter.
	 */
	public void setTransferredDetails(String physicalId, String reason)
	{
		_transferredToCaPhysicalid = physicalId;	
		_transferredReason = reason;
	}
	
	public String getRejectReason()
	{
		return _rejectedReason;
	}	
	
	public void setRejectedDetails(String reason)
	{
		_rejectedReason = reason;
	}
	
	public String getTargetForChangeStatus()
	{
		return _targetStatusLegacy;
	}
	
	/**
	 * Memory only; getRequestedChangeOperation reads the value, and only "Obsolete", in any letter
	 * case, changes its result.
	 */
	public void setTargetForChangeStatus(String target)
	{
		_log.trace("setTargetForChangeStatus : " + target);
		_targetStatusLegacy = target;
	}
	
	@Override
	public String toString() {
		return "RealizedActivity [_objectPhysicalId=" + _objectPhysicalId + ", _where=" + _where + ", _after=" + _after
				+ ", _before=" + _before + ", _operations=" + _operations + ", _status=" + _status + "]";
	}


	
	/**
	 * Removes the database object by physical id; the fields of this instance and the owner change
	 * action are left as they were.
	 */
	public void delete(Context context) throws MatrixException
	{
		_log.trace("Deleting Realized Activity...");
		_log.trace("Deleting Realized Activity id : " + _objectPhysicalId);
		BusinessObject boDeletableRealizedActivity = new BusinessObject(_objectPhysicalId);
		boDeletableRealizedActivity.remove(context);
	}
	
	/**
	 * Converts the four legacy where, before, internal before and after objects to resource
	 * handlers with ProposedActivityArgument and delegates to the handler-based createInDb.
	 */
	@Deprecated
	public static RealizedActivity createInDb(	Context context,
												ChangeAction changeActionToUpdate,
												IBusinessObjectOrRelationshipObject whereObject,
												IBusinessObjectOrRelationshipObject beforeObject,
												IBusinessObjectOrRelationshipObject internalBeforeObject,
												IBusinessObjectOrRelationshipObject afterObject,
												String operationString) throws Exception {

		ResourceHandler rh = ProposedActivityArgument.convertToResourcePointer(context, whereObject);
		ResourceHandler beforeHandler = ProposedActivityArgument.convertToResourcePointer(context, beforeObject);
		ResourceHandler internalBeforeHandler = ProposedActivityArgument.convertToResourcePointer(context, internalBeforeObject);
		ResourceHandler afterHandler = ProposedActivityArgument.convertToResourcePointer(context, afterObject);
		
		return createInDb(context, changeActionToUpdate, rh, beforeHandler, internalBeforeHandler, afterHandler, operationString);
	}
	
	
	/******* Deprecated Methods ******/
	@Deprecated
	public BusinessObject getWhereObject(Context context) throws Exception
	{
		return getWhere();
	}

	/**
	 * The cast requires getWhichBefore to return a ProposedActivityArgument or null;
	 * getAfterElement below relies on the same for the after pointer.
	 */
	@Deprecated
	public IPublicBusinessObjectOrRelationship getBeforeElement(Context context) throws Exception
	{
		return (ProposedActivityArgument)this.getWhichBefore();
	}
	
	@Deprecated
	public IPublicBusinessObjectOrRelationship getAfterElement(Context context) throws Exception
	{
		return (ProposedActivityArgument)this.getWhichAfter();
	}
	
	/**
	 * Converts the current after handler back into the legacy object form through
	 * ProposedActivityArgument; getWhichBefore does the same for the before handler.
	 */
	@Deprecated
	@Override
	public IBusinessObjectOrRelationshipObject getWhichAfter()
	{
		return ProposedActivityArgument.convertFromResourcePointer(_after);
	}

	@Deprecated
	@Override
	public IBusinessObjectOrRelationshipObject getWhichBefore()
	{
		return ProposedActivityArgument.convertFromResourcePointer(_before);
	}

	/**
	 * Returns the status name, so _status must be non-null here.
	 */
	@Deprecated
	@Override
	public String getStatus()
	{
		return _status.getName();
	}
	
	/**
	 * Any failure of the translation to the older enum yields null instead of an exception.
	 */
	@Deprecated
	public RealizedActivityStatus getActivityStatus()
	{
		_log.trace("getActivityStatus : {}", _status);
		try {
			return XRealizedActivityStatus.translateToOldEnum(_status);
		}catch(Exception e){
			return null;
		}
	}
	
	@Deprecated
	public boolean containsOperation(OperationType operationSearched)
	{
		return this.containsRealizedOperation(XRealizedOperationType.translateFromOldEnum(operationSearched));
	}
	
	/**
	 * Translates each old operation type into an EnumSet of the current type and delegates; an
	 * empty input set gives false.
	 */
	@Deprecated
	@Override
	public boolean containsOneOfOperation(EnumSet<OperationType> operationSearched)
	{
		return this.containsOneOfRealizedOperation(operationSearched.stream().map(x -> XRealizedOperationType.translateFromOldEnum(x)).collect(Collectors.toCollection(() -> EnumSet.noneOf(XRealizedOperationType.class))));
	}

	/**
	 * PENDING, REJECTED and TRANSFERRED map to the public values of the same name, and every other
	 * status maps to UNDEFINED; a null _status makes the switch throw.
	 */
	public IPublicRealizedChange.RealizedStatus getRealizedChangeStatus(Context context)
			throws Exception {
		IPublicRealizedChange.RealizedStatus realizedStatus ;
		switch (_status){		
			case PENDING : realizedStatus = IPublicRealizedChange.RealizedStatus.PENDING; break;		
			case REJECTED : realizedStatus = IPublicRealizedChange.RealizedStatus.REJECTED; break;
			case TRANSFERRED : realizedStatus = IPublicRealizedChange.RealizedStatus.TRANSFERRED; break;
			default : realizedStatus = IPublicRealizedChange.RealizedStatus.UNDEFINED;
		}
		
		return realizedStatus;
	}
}
