package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleReferentialItemKey;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.common.RouteTemplate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction
{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPolicy = null;
	private BusinessObject _object = null;
	protected boolean _isOnHold = false;
	protected boolean _isCancelled = false;
	protected boolean _isBeforeInWork = false;
	protected boolean _isBeforeApproval = false;
	protected boolean _isBeforeApproved = false;
	protected boolean _isBeforeComplete = false;
	protected CAPeople _people = new CAPeople();
	private Map<XReferentialItemKey, ReferentialItem> _referentialItems = new HashMap<XReferentialItemKey, ReferentialItem>();
	private Map<XContextItemKey, ContextItem> _contextItems = new HashMap<XContextItemKey, ContextItem>();

	private GroupChangeAction _changeGroup = null;
	private boolean _isEditableOnLocalsite = true;

	// ###########################
	// ## Access map management ##
	// ###########################

	@SuppressWarnings("deprecation")
	@Override
	public synchronized HashMap<String, Boolean> getAccessMap(Context context) throws Exception
	{
		_log.trace("getAccessMap start");
		// Refreshes the state flags, policy and _object used below; every checkAccess call depends
		// on _object being set here.
		loadChangeActionBasics(context);

		// Kept as an int flag and only consulted by SetApplicability; a failing config-license
		// check lowers it to 0 instead of aborting the whole map.
		int licenseEnabled = 1;
		try
		{
			ChangeActionUtil.checkForLicenseAllowedConfig(context);
		} catch (Exception e)
		{
			licenseEnabled = 0;
		}

		// Loading all the member of the CA :
		getPeople(context);

		String logged = context.getUser();
		boolean isAdmin = ChangeActionUtil.isPersonAllowedToBeOwner(context, context.getUser(), null);

		// Initialize some flags :
		int licenseLevel = 0;
		int isOwner = 0;
		int isContributor = 0;
		int isReviewer = 0;
		int isFollower = 0;
		int isCoordinator = 0;
		int isMinimumRole = 0;

		// Verifying user's license :
		try
		{
			// Tiered license probe: each check signals failure by throwing, so the first one that
			// passes sets the level, 3 down to 1. If all three throw, licenseLevel stays 0 and
			// every entry that requires licenseLevel > 0 is false.
			ChangeActionUtil.checkForPuppetMasterLicenseAllowed(context);
			licenseLevel = 3;
		} catch (Exception e)
		{
			try
			{
				ChangeActionUtil.checkForFullLicenseAllowed(context);
				licenseLevel = 2;
			} catch (Exception e2)
			{
				try
				{
					ChangeActionUtil.checkForLiteLicenseAllowed(context);
					licenseLevel = 1;
				} catch (Exception e4)
				{
				}
			}
		}

		// Verifying user's role :
		if(_people.isOwner(context.getUser()))
			isOwner = 1;

		// A direct contributor skips the group scan; otherwise membership through any internal
		// contributor group also counts. The loop keeps going after a match, which does not change
		// the result.
		if(_people.containsContributor(logged))
		{
			isContributor = 1;
		} else
		{
			for(ECMGroupUser t : _people.getInternalContributorGroupList())
			{
				if(t.getAssociatedUsers().contains(context.getUser()))
					isContributor = 1;
			}
		}

		if(_people.containsReviewer(logged))
			isReviewer = 1;

		if(_people.containsFollower(logged))
			isFollower = 1;
		else
		{
			// Same direct-then-group rule as contributors; reviewers are checked only directly,
			// not through groups.
			for(ECMGroupUser t : _people.getInternalFollowerGroupList())
			{
				if(t.getAssociatedUsers().contains(context.getUser()))
					isFollower = 1;
			}
		}

		if(_people.isCoordinator(logged))
			isCoordinator = 1;

		// Verifying user's minimum role :
		if(ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), getOrganization(), getProject(), true, false, false, false, false, false, false, false, false, false, false))
			isMinimumRole = 1;

		// Computing the access hashmap :
		HashMap<String, Boolean> accessMap = new HashMap<String, Boolean>();

		// Access hashmap of the action buttons on information panel
		if(!_isCancelled && (_isEditableOnLocalsite && (licenseLevel > 0 && !_isOnHold) && _isBeforeApproval && _object.checkAccess(context, (short) 1)))
			accessMap.put("Edit", true);
		else
			accessMap.put("Edit", false);

		// Delete is not possible while the action belongs to a change group.
		if(_changeGroup == null && !_isCancelled && (licenseLevel > 0 && _isBeforeApproval && _object.checkAccess(context, (short) 2)))
			accessMap.put("Delete", true);
		else
			accessMap.put("Delete", false);

		// Promote and Demote apply the same rule and the same access check, so they are always
		// equal.
		if(!_isCancelled && (_isEditableOnLocalsite && licenseLevel > 0 && _object.checkAccess(context, (short) 11)))
		{
			accessMap.put("Promote", true);
		} else
			accessMap.put("Promote", false);

		if(!_isCancelled && (_isEditableOnLocalsite && licenseLevel > 0 && _object.checkAccess(context, (short) 11)))
			accessMap.put("Demote", true);
		else
			accessMap.put("Demote", false);

		// Hold needs licenseLevel above 1 and is gated on the people flags rather than on an
		// object access check; only owner, coordinator or a minimum-role holder may hold, and only
		// while not already on hold and still before the approved state.
		if(!_isCancelled && (_isEditableOnLocalsite && licenseLevel > 1 && !_isOnHold && _isBeforeApproved && (isOwner != 0 || isCoordinator != 0 || isMinimumRole != 0)))
			accessMap.put("Hold", true);
		else
			accessMap.put("Hold", false);

		// Resume is the mirror of Hold: identical rule except it requires the action to be on
		// hold, so at most one of the two is ever true.
		if(!_isCancelled && (_isEditableOnLocalsite && licenseLevel > 1 && _isOnHold && _isBeforeApproved && (isOwner != 0 || isCoordinator != 0 || isMinimumRole != 0)))
			accessMap.put("Resume", true);
		else
			accessMap.put("Resume", false);

		if(!_isCancelled && (_isEditableOnLocalsite && licenseLevel > 0 && ((_isBeforeApproved && isOwner != 0) || (_isBeforeApproval && isCoordinator != 0) || (_isBeforeApproval && isMinimumRole != 0))))
			accessMap.put("Cancel", true);
		else
			accessMap.put("Cancel", false);

		// Transfer depends only on the object access check; cancellation, hold and license level
		// do not affect it.
		if(_object.checkAccess(context, (short) 9))
			accessMap.put("Transfer", true);
		else
			accessMap.put("Transfer", false);

		// Approve and Reject are true only in the window after approval started but before
		// approved, and do not check roles or license.
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && !_isBeforeApproval && _isBeforeApproved)
			accessMap.put("Approve", true);
		else
			accessMap.put("Approve", false);

		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && !_isBeforeApproval && _isBeforeApproved)
			accessMap.put("Reject", true);
		else
			accessMap.put("Reject", false);

		// isWorkUnderAllowed must return exactly the string "allowed"; any other value denies
		// WorkUnder.
		if (!_isCancelled && this.isWorkUnderAllowed(context).equals("allowed")) {
			accessMap.put("WorkUnder", true);
		} else
			accessMap.put("WorkUnder", false);

		// Access hashmap of the properties of action button on Referential tree
		if(!_isCancelled && (_isEditableOnLocalsite && (!_isOnHold && _isBeforeApproved && (isOwner != 0 || isContributor != 0 || isCoordinator != 0 || isReviewer != 0))))
			accessMap.put("AddReferential", true);
		else
			accessMap.put("AddReferential", false);

		// Reviewers may delete referentials up to the approved state, other roles only until
		// approval starts.
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && ((_isBeforeApproved && isReviewer != 0) || (_isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))))
			accessMap.put("DeleteReferential", true);
		else
			accessMap.put("DeleteReferential", false);

		// Opening referentials is always granted, whatever the state or role.
		accessMap.put("OpenReferential", true);

		// Access hashmap of the properties of action button on People tree
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("AddContributor", true);
		else
			accessMap.put("AddContributor", false);

		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("RemoveContributor", true);
		else
			accessMap.put("RemoveContributor", false);

		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("AddReviewer", true);
		else
			accessMap.put("AddReviewer", false);

		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("RemoveReviewer", true);
		else
			accessMap.put("RemoveReviewer", false);

		// Followers stay editable until complete, later than contributors and reviewers, which
		// close when approval starts.
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeComplete && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("AddFollower", true);
		else
			accessMap.put("AddFollower", false);

		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeComplete && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("RemoveFollower", true);
		else
			accessMap.put("RemoveFollower", false);

		// Access hashmap of the properties of action button on Affected tree
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
			accessMap.put("AddProposed", true);
		else
			accessMap.put("AddProposed", false);

		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
			accessMap.put("DeleteProposed", true);
		else
			accessMap.put("DeleteProposed", false);

		// Access for Modify Applicability button :
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && licenseEnabled != 0 && (isOwner != 0 || isCoordinator != 0 || isMinimumRole != 0) && (_isBeforeApproved || (_objectPolicy != null && _objectPolicy.equals("External Change Action") && _isBeforeComplete)))
			accessMap.put("SetApplicability", true);
		else
			accessMap.put("SetApplicability", false);

		// Access for AddContext Button
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0 || isContributor != 0))
			accessMap.put("AddContext", true);
		else
			accessMap.put("AddContext", false);

		// Access for DeleteContext Button
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0 || isContributor != 0))
			accessMap.put("DeleteContext", true);
		else
			accessMap.put("DeleteContext", false);

		// Access for the Change Objects button :
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 1 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("AddCO", true);
		else
			accessMap.put("AddCO", false);

		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 1 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("DeleteCO", true);
		else
			accessMap.put("DeleteCO", false);

		// Access for the Synchronization button :
		if(!_isCancelled)
			accessMap.put("Synchronization", isSyncProcessAllowed(context));
		else
			accessMap.put("Synchronization", false);

		// Access for the Automation button :
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 0 && !_isOnHold && !_isBeforeInWork && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0 || isContributor != 0))
			accessMap.put("Automation", true);
		else
			accessMap.put("Automation", false);

		if(_changeGroup == null && _isEditableOnLocalsite && !_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("RealizedTransfer", true);
		else
			accessMap.put("RealizedTransfer", false);

		if(_changeGroup == null && _isEditableOnLocalsite && !_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("MoveRealizedChange", true);
		else
			accessMap.put("MoveRealizedChange", false);

		// Access for the FlowDown (From and To) commands :
		if(_changeGroup == null && _isEditableOnLocalsite && !_isCancelled && licenseLevel > 2 && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0 || isContributor != 0))
			accessMap.put("FlowdownTo", true);
		else
			accessMap.put("FlowdownTo", false);

		// FlowdownFrom needs the top license tier but no role, hold or state condition.
		if(_changeGroup == null && _isEditableOnLocalsite && !_isCancelled && licenseLevel > 2)
			accessMap.put("FlowdownFrom", true);
		else
			accessMap.put("FlowdownFrom", false);

		// Access for the Impact Analysis button :
		if(!_isCancelled && _isEditableOnLocalsite && licenseLevel > 1 && !_isOnHold && _isBeforeInWork && (isOwner != 0 || isCoordinator != 0 || isContributor != 0))
			accessMap.put("ImpactAnalysis", true);
		else
			accessMap.put("ImpactAnalysis", false);

		// Access for the Add/Remove group Button :
		if(_changeGroup == null && _isEditableOnLocalsite && licenseLevel > 2 && !_isOnHold && _isBeforeInWork && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("AddToGroup", true);
		else
			accessMap.put("AddToGroup", false);

		// RemoveFromGroup is the one group entry that stays open for a cancelled action, so a
		// cancelled member can still be taken out of its group.
		if(_changeGroup != null && _isEditableOnLocalsite && licenseLevel > 2 && !_isOnHold && (_isBeforeInWork || _isCancelled) && (isOwner != 0 || isCoordinator != 0))
			accessMap.put("RemoveFromGroup", true);
		else
			accessMap.put("RemoveFromGroup", false);

		// Access for any change on affected Item
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
		{
			accessMap.put("proposedStatusAsNotStarted", true);
		} else
		{
			accessMap.put("proposedStatusAsNotStarted", false);
		}

		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
		{
			accessMap.put("proposedStatusAsStarted", true);
		} else
		{
			accessMap.put("proposedStatusAsStarted", false);
		}
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
		{
			accessMap.put("proposedStatusAsIgnored", true);
		} else
		{
			accessMap.put("proposedStatusAsIgnored", false);
		}
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
		{
			accessMap.put("proposedStatusAsPartial", true);
		} else
		{
			accessMap.put("proposedStatusAsPartial", false);
		}
		// Complete may be set by owners, contributors and coordinators before approval, or by a
		// reviewer during the approval window; Rejected is only the reviewer path.
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isContributor != 0 || isCoordinator != 0))
		{
			accessMap.put("proposedStatusAsComplete", true);
		} else if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && !_isBeforeApproval && _isBeforeApproved && isReviewer != 0)
		{
			accessMap.put("proposedStatusAsComplete", true);
		} else
			accessMap.put("proposedStatusAsComplete", false);

		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && !_isBeforeApproval && _isBeforeApproved && isReviewer != 0)
		{
			accessMap.put("proposedStatusAsRejected", true);
		} else
		{
			accessMap.put("proposedStatusAsRejected", false);
		}

		if(_changeGroup == null && _isEditableOnLocalsite && !_isCancelled && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0 || isContributor != 0))
			accessMap.put("RealizedReject", true);
		else
			accessMap.put("RealizedReject", false);

		// Unlike most entries, this one is not blocked by cancellation, and only its first branch
		// checks local-site editability and hold. Its three branches allow progressively fewer
		// roles as the state advances: contributors drop out once approval starts, and owners drop
		// out once the approved state is passed.
		if(((_changeGroup == null && _isEditableOnLocalsite && !_isOnHold && _isBeforeApproval && (isOwner != 0 || isCoordinator != 0 || isContributor != 0 || isMinimumRole != 0)) || (!_isBeforeApproval && _isBeforeApproved && (isOwner != 0 || isCoordinator != 0 || isMinimumRole != 0)) || (!_isBeforeApproved && _isBeforeComplete && (isCoordinator != 0 || isMinimumRole != 0))))
			accessMap.put("EditRealizedDescription", true);
		else
			accessMap.put("EditRealizedDescription", false);

		// Access on ManageDecisions button:
		if(!_isCancelled && _isEditableOnLocalsite && !_isOnHold && _isBeforeComplete && (isOwner != 0 || isCoordinator != 0 || isMinimumRole != 0) && licenseLevel > 0)
		{
			accessMap.put("ManageDecisions", true);
		} else
			accessMap.put("ManageDecisions", false);

		// Duplicate depends only on the owner-eligibility check for the current user and on not
		// being cancelled.
		if(isAdmin && !_isCancelled)
			accessMap.put("Duplicate", true);
		else
			accessMap.put("Duplicate", false);

		// Returning the map :
		_log.trace("getAccessMap end : {}", accessMap);
		// Every key is put on every call, so callers always find all entries with a true or false
		// value.
		return accessMap;
	}

	// #####################################
	// ## IPublicChangeAction : interface ##
	// #####################################

	@Override
	public BusinessObject getChangeActionBusinessObject()
	{
		return getCaBusinessObject();
	}

	// Add assignee :
	// Assignees are stored as contributors
	@Override
	public void addUserAsAssignee(Context context, String user) throws Exception
	{
		// Assignees are not a separate role; they map to contributors, so getAssignees returns the
		// contributor list.
		addPersonAsContributor(context, user);
	}

	@Override
	public void removeUserAsAssignee(Context context, String user) throws Exception
	{
		removePersonAsContributor(context, user);
	}

	@Override
	public List<String> getAssignees(Context context) throws Exception
	{
		List<String> contributorList = new ArrayList<String>();
		// getPeople reloads _people before the map is read; the null guards leave an empty list
		// when no map is present.
		getPeople(context); // This will load people information
		if (_people != null && _people.getInternalContributorMap() != null) {
			for (Map.Entry<?, ?> entry : _people.getInternalContributorMap().entrySet()) {
				// Keys are cast to String, so the map is expected to be keyed by user name; null
				// and empty names are dropped.
				String key = (String) entry.getKey();
				// Skip null and empty keys
				if (key != null && !key.isEmpty()) {
					contributorList.add(key);
				}
			}
		}
		return contributorList;
	}

	// Add reviewer
	@Override
	public void addUserAsReviewer(Context context, String user) throws Exception
	{
		addPersonAsReviewer(context, user);
	}

	@Override
	public void removeUserAsReviewer(Context context, String user) throws Exception
	{
		removePersonAsReviewer(context, user);
	}

	@Override
	public List<String> getReviewers(Context context) throws Exception
	{
		List<String> reviewerList = new ArrayList<String>();
		// Same load-then-copy pattern as getAssignees, applied to reviewers.
		getPeople(context); // This will load people information
		if (_people != null && _people.getInternalReviewerMap() != null){
			for (Map.Entry<?, ?> entry : _people.getInternalReviewerMap().entrySet()) {
				String key = (String) entry.getKey();
				// Skip null and empty keys
				if (key != null && !key.isEmpty()) {
					reviewerList.add(key);
				}
			}
		}
		return reviewerList;
	}

	// Followers
	@Override
	public void addUserAsFollower(Context context, String user) throws Exception
	{
		addPersonAsFollower(context, user);
	}

	@Override
	public void removeUserAsFollower(Context context, String user) throws Exception
	{
		removePersonAsFollower(context, user);
	}

	@Override
	public List<String> getFollowers(Context context) throws Exception
	{
		List<String> followerList = new ArrayList<String>();
		// Same load-then-copy pattern, applied to followers; group followers are not expanded
		// here.
		getPeople(context); // This will load people information
		if (_people != null && _people.getInternalFollowerMap() != null){
			for (Map.Entry<?, ?> entry : _people.getInternalFollowerMap().entrySet()) {
				String key = (String) entry.getKey();
				// Skip null and empty keys
				if (key != null && !key.isEmpty()) {
					followerList.add(key);
				}
			}
		}
		return followerList;
	}

	// Approval Route Template
	@Override
	public void addApprovalRouteTemplate(Context context, RouteTemplate routeTemplate) throws Exception
	{
		// Delegates by object id to the id-based overload.
		addApprovalRouteTemplate(context, routeTemplate.getObjectId());
	}

	@Override
	public void removeApprovalRouteTemplate(Context context, RouteTemplate routeTemplate) throws Exception
	{
		removeApprovalRouteTemplate(context, routeTemplate.getObjectId());
	}

	// Returns the first active approval route template, or null if there is none
	@Override
	public RouteTemplate getApprovalRouteTemplate(Context context) throws Exception
	{
		// Only the first active template is returned; any others are ignored by this accessor.
		List<RouteTemplate> approvalRouteTemplates = getActiveApprovalRouteTemplates(context);
		if (approvalRouteTemplates != null &&  !approvalRouteTemplates.isEmpty())
			return approvalRouteTemplates.get(0);
		return null;
	}

	// Referential
	// Add referential object
	@Override
	public void addReferentialObject(Context context,BusinessObject businessObject) throws Exception
	{
		_log.trace("addReferentialObject start");

		ReferentialItemBuilder referentialBuilder = new ReferentialItemBuilder();
		referentialBuilder.addBusinessObject(context,businessObject);

		// Errors gathered by the internal add are raised through flushErrors instead of being
		// dropped.
		addReferentialItemPointerInternal(context,Arrays.asList(referentialBuilder)).flushErrors();

		_log.trace("addReferentialObject end");
	}

	@Override
	public void removeReferentialObject(Context context,BusinessObject businessObject) throws Exception
	{
		_log.trace("removeReferentialObjects start");

		// Lookup uses the physical id, so the referential items must be loaded before the map is
		// read.
		String id = businessObject.getPhysicalId(context);

		//Load referential items
		loadReferentialItem(context);

		XSimpleReferentialItemKey key = new XSimpleReferentialItemKey(id);
		ReferentialItem referentialItem = _referentialItems.get(key);

		// Removing an object that is not referenced is a silent no-op, and the end trace is not
		// logged in that case.
		if(referentialItem==null)
		{
			//Not found among the referential items
			return;
		}

		// Errors gathered by the internal remove are raised through flushErrors.
		removeReferentialItemPointerInternal(context,Arrays.asList(referentialItem)).flushErrors();

		_log.trace("removeReferentialObjects end");
	}

	@Override
	public List<BusinessObject> retrieveReferentialObjects(Context context) throws Exception
	{
		return getReferentialObjects(context);
	}

	// Context item

	@Override
	public void addContextObject(Context context,BusinessObject businessObject) throws Exception
	{
		_log.trace("addContextObject start");

		ContextItemBuilder builder = new ContextItemBuilder();
		builder.addBusinessObject(context,businessObject);

		// Errors gathered by the internal add are raised through flushErrors, as for referentials.
		addContextItemPointerInternal(context,Arrays.asList(builder)).flushErrors();

		_log.trace("addContextObject end");
	}

	@Override
	public void removeContextObject(Context context,BusinessObject businessObject) throws Exception
	{
		_log.trace("removeContextObject start");

		String id = businessObject.getPhysicalId(context);

		//Load context items
		loadContextItems(context);

		XSimpleContextItemKey key = new XSimpleContextItemKey(id);
		ContextItem contextItem = _contextItems.get(key);

		// Removing an object that is not a context item returns quietly without an error.
		if(contextItem == null)
			return;

		removeContextItemPointerInternal(context,Arrays.asList(contextItem)).flushErrors();

		_log.trace("removeContextObject end");
	}

	@Override
	public List<BusinessObject> retrieveContextObjects(Context context) throws Exception
	{
		return getContextObjects(context);
	}

	// Applicability
	@Override
	public String getApplicabilityExpressionAsXML(Context context) throws Exception
	{
		return getXMLApplicabilityExpression(context);
	}

	@Override
	public void setApplicabilityExpressionWithXML(Context context, String xmlDoc) throws Exception
	{
		// The XML document is passed through unchanged to the applicability setter.
		setApplicabilityExpression(context, xmlDoc);
	}
}
