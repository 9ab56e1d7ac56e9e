package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.common.Route;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This is the implementation of the ChangeAction object wrapper
 */
public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction
{
	/**
	 * Logger
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Object physical id of the change action
	 */
	private String _objectPhysicalId = null;

	/**
	 * Object policy
	 */
	private String _objectPolicy = null;

	/**
	 * This method is used to get all the approval route templates connected to the change action
	 * 
	 * @param context Matrix context
	 * @return a new list of all the approval route templates connected
	 * @throws Exception Exception in case of failure
	 */
	public synchronized List<RouteTemplate> getAllApprovalRouteTemplates(Context context) throws Exception
	{
		// The reload runs only when the RASCI stamp has changed; a copy is returned so callers
		// cannot change the cached list.
		loadRoutesAndTemplates(context);
		return new ArrayList<>(_connectedAllApprovalRouteTemplates);
	}

	/**
	 * This method is used to get all the active approval route templates connected to the change action
	 * 
	 * @param context Matrix context
	 * @return a new list of all the active approval route templates connected
	 * @throws Exception Exception in case of failure
	 */
	public synchronized List<RouteTemplate> getActiveApprovalRouteTemplates(Context context) throws Exception
	{
		loadRoutesAndTemplates(context);
		return new ArrayList<>(_connectedActiveApprovalRouteTemplates);
	}

	/**
	 * This method is used to get all the active approval routes connected to the change action
	 * 
	 * @param context Matrix context
	 * @return a new list of all the active approval routes
	 * @throws Exception Exception in case of failure
	 */
	public synchronized List<Route> getAllConnectedActiveApprovalRoutes(Context context) throws Exception
	{
		// The stream result is a new unmodifiable list; the cached ECMRoute objects themselves are
		// not exposed.
		loadRoutesAndTemplates(context);

		// We create a stream of the connected routes
		// On that stream :
		// 		- If the route is active then keep it and convert the ECMRoute object into a Route object
		// 		- If the route is not active then we remove it from the stream
		return _connectedRoutes
				.stream()
				.filter(r -> r.isActiveRoute())
				.map(r -> r._route)
				.toList()
				;
	}

	/**
	 * This method is used to get all the approval routes connected to the change action
	 * 
	 * @param context Matrix context
	 * @return a new list of all the approval routes
	 * @throws Exception Exception in case of failure
	 */
	public synchronized List<Route> getAllApprovalRoutes(Context context) throws Exception
	{
		loadRoutesAndTemplates(context);
		return _connectedRoutes
				.stream()
				.map(r -> r._route)
				.toList()
				;
	}

	/**
	 * This enum is used to define the stamps supported, contained in the RASCI stamp
	 */
	public enum Stamps
	{
		REFERENTIALS, CONTEXT, PROPOSED, IGNOREDFLOWDOWN, FLOWDOWN, REALIZED, PEOPLE, ROUTEANDTEMPLATES
	}

	/**
	 * Current RASCI stamp
	 */
	private String _rasciStamp = null;

	/**
	 * Current on hold flag
	 */
	protected boolean _isOnHold = false;

	/**
	 * Current cancelled flag
	 */
	protected boolean _isCancelled = false;

	/**
	 * Current before approval flag
	 */
	protected boolean _isBeforeApproval = false;

	/**
	 * This object contains the people of the Change Action
	 */
	protected CAPeople _people = new CAPeople();

	/**
	 * RASCI stamp used for the last load of the routes and route templates
	 */
	private String _routeAndTemplateStamp = null;

	/**
	 * This object contains the routes of the Change Action
	 */
	protected List<ECMRoute> _connectedRoutes = new ArrayList<>();

	/**
	 * This object contains the route templates of the Change Action
	 */
	protected List<RouteTemplate> _connectedAllApprovalRouteTemplates = new ArrayList<>();

	/**
	 * This is the list of active approval route templates
	 */
	protected List<RouteTemplate> _connectedActiveApprovalRouteTemplates = new ArrayList<>();

	/**
	 * This method loads the Route and approval route templates inside private attributes
	 * 
	 * @param context Matrix context
	 * @throws Exception inpossible to load route and route templates
	 */
	public synchronized void loadRoutesAndTemplates(Context context) throws Exception
	{
		_log.trace("loadRoutesAndTemplates start");

		// Builds a handle from the physical id; the basics load below must run first so the RASCI
		// stamp and policy are current before the cache check.
		final BusinessObject workingChangeAction = new BusinessObject(_objectPhysicalId);

		// Load of change action basics
		loadChangeActionBasics(context);

		// First we have to check if routes and templates grids are up to date
		// If they are up to date we have nothing to do here !
		boolean isUpToDate = false;
		if (_routeAndTemplateStamp != null)
		{
			// The cache is reused only when the stamp saved at the last load equals the current
			// RASCI stamp; a null saved stamp always forces a reload.
			isUpToDate = _routeAndTemplateStamp.equals(_rasciStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		if (isUpToDate)
		{
			return;
		}

		// ----------------------------------------------------------------------
		// In case nothing is up to date, we need to reload data from scratch
		// ----------------------------------------------------------------------

		// Clear local lists
		_connectedRoutes.clear();
		_connectedAllApprovalRouteTemplates.clear();
		_connectedActiveApprovalRouteTemplates.clear();

		boolean isInTransaction = false;
		if (context.isTransactionActive())
		{
			isInTransaction = true;
		}
		if (isInTransaction == false)
		{
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			// A read-only transaction is started only when the caller has none, and only that
			// locally started transaction is committed or aborted below.
			context.start(false);
		}

		// -------------------------------------------------------------------
		// SELECT DATA
		// -------------------------------------------------------------------

		// Use generic select for query optimization
		final String CURRENT = "current";
		final String POLICY = "policy";
		final String PHYSICALID = "physicalid";
		final String ORIGINATEDGENERIC = "originated.generic";
		final String ATTRIBUTE_ROUTEBASEPOLICY = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_RouteBasePolicy") + "]";
		final String ATTRIBUTE_ROUTEBASESTATE = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_RouteBaseState") + "]";
		final String ATTRIBUTE_STATEITERATIONNUMBER = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_StateIterationNumber") + "]";
		final String IS_KINDOF_ROUTETEMPLATE = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_RouteTemplate")
				+ "]";
		final String ATTRIBUTE_ROUTEBASEPURPOSE = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]";
		final String IS_KINDOF_ROUTE = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Route") + "]";

		final StringList selectStmts = new StringList();
		selectStmts.add(CURRENT);
		selectStmts.add(POLICY);
		selectStmts.add(PHYSICALID);
		selectStmts.add(ORIGINATEDGENERIC);
		selectStmts.add(IS_KINDOF_ROUTETEMPLATE);
		selectStmts.add(ATTRIBUTE_ROUTEBASEPURPOSE);
		selectStmts.add(IS_KINDOF_ROUTE);

		final StringList selectRelStmts = new StringList();
		selectRelStmts.add(ATTRIBUTE_ROUTEBASEPOLICY);
		selectRelStmts.add(ATTRIBUTE_ROUTEBASESTATE);
		selectRelStmts.add(ATTRIBUTE_STATEITERATIONNUMBER);

		final String objectWhere = "";

		final String relationshipPattern = ChangeActionUtil.getRel_ObjectRoute(context);
		ExpansionIterator expansionIter = null;
		try
		{
			expansionIter = workingChangeAction.getExpansionIterator(
					context, 
					relationshipPattern, 
					"*", 
					selectStmts, 
					selectRelStmts, 
					false, 
					true, 
					(short) 1, 
					objectWhere, 
					"", 
					(short) 0, 
					false, 
					true, 
					(short) 1024, 
					false);

			// Retrieve the connected routes and route templates
			if (expansionIter != null)
			{
				while (expansionIter.hasNext())
				{
					RelationshipWithSelect rws = (RelationshipWithSelect) expansionIter.next();
					BusinessObjectWithSelect bows = rws.getTarget();

					final String current = bows.getSelectData(CURRENT);
					_log.trace("current : {}", current);

					final String policy = bows.getSelectData(POLICY);
					_log.trace("policy : {}", policy);

					final String physicalId = bows.getSelectData(PHYSICALID);
					_log.trace("physicalid : {}", physicalId);

					final String originatedGeneric = bows.getSelectData(ORIGINATEDGENERIC);
					_log.trace("originatedGeneric : {}", originatedGeneric);

					final String isKindOfRouteTemplateAttribute = bows.getSelectData(IS_KINDOF_ROUTETEMPLATE);
					_log.trace("isKindOfRouteTemplate : {}", isKindOfRouteTemplateAttribute);

					final String routeBasePurposeAttribute = bows.getSelectData(ATTRIBUTE_ROUTEBASEPURPOSE);
					_log.trace("routeBasePurposeAttribute : {}", routeBasePurposeAttribute);

					final String isKindOfRouteAttribute = bows.getSelectData(IS_KINDOF_ROUTE);
					_log.trace("isKindOfRoute : {}", isKindOfRouteAttribute);

					if (isKindOfRouteAttribute != null && isKindOfRouteAttribute.equalsIgnoreCase("TRUE"))
					{
						final String relRouteBasePolicyAttribute = rws.getSelectData(ATTRIBUTE_ROUTEBASEPOLICY);
						_log.trace("relRouteBasePolicyAttribute : {}", relRouteBasePolicyAttribute);

						final String relRouteBaseStateAttribute = rws.getSelectData(ATTRIBUTE_ROUTEBASESTATE);
						_log.trace("relRouteBaseStateAttribute : {}", relRouteBaseStateAttribute);

						final String relIterationAttribute = rws.getSelectData(ATTRIBUTE_STATEITERATIONNUMBER);
						_log.trace("relIterationAttribute : {}", relIterationAttribute);

						final String symbCaPolicy = ChangeActionUtil.getSymbolicNameFromDatabaseName(context, "policy", _objectPolicy);
						_log.trace("symbCaPolicy : {}", symbCaPolicy);

						// We check if the route base policy matches the symbolic name of the change action policy
						// Route base state must be "In Approval"
						if (relRouteBasePolicyAttribute != null
								&& relRouteBasePolicyAttribute.equals(symbCaPolicy)
								&& relRouteBaseStateAttribute != null
								&& relRouteBaseStateAttribute.equals("state_InApproval"))
						{
							// The route is "Active" if in Define or InProcess
							final String routeDefine = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Define");
							_log.trace("routeDefineState:{}", routeDefine);
							final String routeInProcess = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InProcess");
							_log.trace("routeInProcessState:{}", routeInProcess);
							boolean isInDefine = false;
							boolean isInProcess = false;
							if (current != null && routeDefine != null && current.equals(routeDefine))
							{
								isInDefine = true;
							}
							else if (current != null && routeInProcess != null && current.equals(routeInProcess))
							{
								isInProcess = true;
							}
							final boolean isActive = isInDefine || isInProcess;
							_log.trace("isDefine:{}", isInDefine);
							_log.trace("isInProcess:{}", isInProcess);
							_log.trace("isActive:{}", isActive);

							final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
							// The route's originated date must match this exact pattern, or parse
							// throws and the whole load fails; a null originated value also fails
							// here.
							final Date routeOriginatedGenericDate = sdf.parse(originatedGeneric);
							_log.trace("routeOriginatedGenericDate : {}", routeOriginatedGenericDate);

							// A missing or empty iteration attribute counts as iteration 0; a
							// non-numeric value throws NumberFormatException, which aborts the
							// local transaction and propagates.
							int iterationNumber = 0;
							if (relIterationAttribute != null && !relIterationAttribute.isEmpty())
							{
								iterationNumber = Integer.parseInt(relIterationAttribute);
							}
							_log.trace("iteration : {}", iterationNumber);
							
							// The base state is resolved against the change action's policy, not
							// the route's, to give the state name stored in the ECMRoute.
							final String stateSelectData = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, relRouteBaseStateAttribute);
							_log.trace("stateForRoute:{}", stateSelectData);
							
							final ECMRoute connectedRoute = new ECMRoute(new Route(physicalId), iterationNumber, routeOriginatedGenericDate, isActive, stateSelectData);

							// Add to attribute
							_connectedRoutes.add(connectedRoute);
						}
					}

					// A route template is kept only if it contains an approval task, so templates
					// without one never appear in either list.
					if (isKindOfRouteTemplateAttribute != null
							&& isKindOfRouteTemplateAttribute.equalsIgnoreCase("TRUE")
							&& new RouteTemplate(physicalId).containsApprovalTask(context))
					{
						// Then if the route template is Active then we have a different grid with only active route templates
						if (current != null
								&& PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active") != null
								&& current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active")))
						{
							_connectedActiveApprovalRouteTemplates.add(new RouteTemplate(physicalId));
						}

						// Then we have to add in lists
						_connectedAllApprovalRouteTemplates.add(new RouteTemplate(physicalId));
					}
				}
			}

			// Now we close to be able to update
			if (expansionIter != null)
			{
				expansionIter.close();
				expansionIter = null;
			}

			// Commit change
			if (isInTransaction == false)
			{
				context.commit();
			}

		} catch (Exception e)
		{
			if (isInTransaction == false)
			{
				context.abort();
			}
			throw e;
		} finally
		{
			if (expansionIter != null)
			{
				expansionIter.close();
			}
		}

		// Here we have all the data we want
		// We have to keep track of the RASCISTAMP used
		// So we keep track of the current stamp here
		if (_rasciStamp != null && !_rasciStamp.isEmpty())
		{
			_routeAndTemplateStamp = _rasciStamp;
		}

		// So we need to sort for later display
		Collections.sort(_connectedRoutes);

		_log.trace("loadRoutesAndTemplates end");
	}

	/************************************************************
	 * 
	 * Approval route templates management ! This section is dedicated to the management of approval route templates
	 * 
	 * Connects an approval route template to the change action
	 */
	public synchronized void addApprovalRouteTemplate(Context context, String routeTemplateId) throws Exception
	{
		_log.trace("AddApprovalRouteTemplate start {}", routeTemplateId);
		final BusinessObject workingChangeAction = new BusinessObject(_objectPhysicalId);

		// It has to be done in a transaction as we will lock the object
		boolean isInTransaction = false;
		if (context.isTransactionActive())
		{
			isInTransaction = true;
		}
		if (isInTransaction == false)
		{
			throw new Exception("Transaction should be active");
		}

		// We lock the object as we will update it
		workingChangeAction.lockForUpdate(context);

		// We have to check if it is promoted or not
		loadChangeActionBasics(context);

		// We check that it is not on hold
		if (_isOnHold)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// Test if feature is available (lite license only)
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		// We check if not cancelled
		if (_isCancelled)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.RouteTemplateCancelled"));
		}

		// We check if CA is before approval
		if (!_isBeforeApproval)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplateApproval"));
		}

		// Then we check if the user has the right to perform that action
		boolean peopleOk = false;
		boolean isOwner = false;
		boolean isOwningOrganizationCoordinator = false;

		// Only the owner or the coordinator may add or remove a template; this loads the people
		// before the checks below.
		getPeople(context);
		// Then we check if the user has the right to perform that action
		if (_people.isOwner(context.getUser()))
		{
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser()))
		{
			isOwningOrganizationCoordinator = true;
		}
		if (isOwner || isOwningOrganizationCoordinator)
		{
			peopleOk = true;
		}
		if (!peopleOk)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplatePeople"));
		}

		// We have to load list from Change Object
		// This reloads the lists if the RASCI stamp changed
		loadRoutesAndTemplates(context);

		// We check that no approval route template is already connected
		if (_connectedAllApprovalRouteTemplates != null && _connectedAllApprovalRouteTemplates.size() > 0)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.RouteTemplateAlreadyConnected"));
		}

		// Define select parameter
		final StringList selectStmts = new StringList();

		// Use generic select for query optimization
		final String IS_KINDOF_ROUTETEMPLATE = "type.kindof[" + ChangeActionUtil.getProperty(context, "type_RouteTemplate")
				+ "]";
		final String CURRENT = "current";
		final String PHYSICALID = "physicalid";
		final String TEMPLATE_ROUTEBASEPURPOSE = "attribute[" + DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE + "]";
		final String TEMPLATE_ROUTEBASECOMPLETIONACTION = "attribute[Route Completion Action]";

		selectStmts.add(IS_KINDOF_ROUTETEMPLATE);
		selectStmts.add(CURRENT);
		selectStmts.add(PHYSICALID);
		selectStmts.add(TEMPLATE_ROUTEBASEPURPOSE);
		selectStmts.add(TEMPLATE_ROUTEBASECOMPLETIONACTION);

		final RouteTemplate workingRouteTemplate = new RouteTemplate(routeTemplateId);
		final BusinessObjectWithSelect bows = workingRouteTemplate.select(context, selectStmts);
		final String isRouteTemplate = bows.getSelectData(IS_KINDOF_ROUTETEMPLATE);
		_log.trace("isKindOfRouteTemplate : {}", isRouteTemplate);

		// Despite its name, this variable holds the template's current state, and the template
		// must be in the "Active" state.
		final String templRouteBasePurpose = bows.getSelectData(CURRENT);
		_log.trace("current : {}", templRouteBasePurpose);

		final String templPhysicalId = bows.getSelectData(PHYSICALID);
		_log.trace("physicalId : {}", templPhysicalId);

		final String routeBasePurposeAttribute = bows.getSelectData(TEMPLATE_ROUTEBASEPURPOSE);
		_log.trace("routeTemplateBasePurposeAttribute : {}", routeBasePurposeAttribute);

		final String routeBaseCompletionAction = bows.getSelectData(TEMPLATE_ROUTEBASECOMPLETIONACTION);
		_log.trace("routeTemplateCompletionActionAttribute : {}", routeBaseCompletionAction);

		// We check route template kind
		// And we check if it is active
		if (isRouteTemplate != null && isRouteTemplate.equalsIgnoreCase("TRUE"))
		{
			// We check if it is active
			if (templRouteBasePurpose != null && templRouteBasePurpose.equalsIgnoreCase("Active"))
			{
				// We check if it contains an approval task
				if (!workingRouteTemplate.containsApprovalTask(context))
				{
					throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templPhysicalId, "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplateNotApproval"));
				}

				// A template with no completion action is accepted; any value other than "Promote
				// Connected Object" is rejected.
				if (routeBaseCompletionAction != null && !routeBaseCompletionAction.equals("Promote Connected Object"))
				{
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, routeTemplateId, "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ChangeActionNotPromoteConnectedObjectRouteTemplate"));
				}

				// It is ok, we can connect it
				// It is ok to use ctor for speed up
				workingChangeAction.connect(context, new RelationshipType(ChangeActionUtil.getRel_ObjectRoute(context)), true, new BusinessObject(templPhysicalId));

				// And we update the connected lists
				_connectedAllApprovalRouteTemplates.clear();
				_connectedActiveApprovalRouteTemplates.clear();
				_connectedAllApprovalRouteTemplates.add(new RouteTemplate(templPhysicalId));
				_connectedActiveApprovalRouteTemplates.add(new RouteTemplate(templPhysicalId));

				// Here we have to change rasci stamp
				// And restamp the Change action
				setRasciStamp(context, Stamps.ROUTEANDTEMPLATES);
				workingChangeAction.update(context);
			}
			else
			{
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templPhysicalId, "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplateNotActive"));
			}
		}
		else
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromObjectId(context, templPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplateNotTemplate"));
		}

		_log.trace("addApprovalRouteTemplate end");
	}

	/**
	 * Disconnects an approval route template from the change action
	 */
	public synchronized void removeApprovalRouteTemplate(Context context, String routeTemplateId) throws Exception
	{
		_log.trace("removeApprovalRouteTemplate start {}", routeTemplateId);
		final BusinessObject workingChangeAction = new BusinessObject(_objectPhysicalId);

		// It has to be done in a transaction as we will lock the object
		boolean isInTransaction = false;
		if (context.isTransactionActive())
		{
			isInTransaction = true;
		}
		// Like the add method, this runs only in a caller-owned transaction, because it locks and
		// updates the change action.
		if (isInTransaction == false)
		{
			throw new Exception("Transaction should be active");
		}

		// We lock the object as we will update it
		workingChangeAction.lockForUpdate(context);

		// We have to check if it is promoted or not
		loadChangeActionBasics(context);

		// We check that it is not on hold
		if (_isOnHold)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// Test if feature is available (lite license only)
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		// We check if not cancelled
		if (_isCancelled)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.RouteTemplateCancelled"));
		}

		// We check if CA is before approval
		if (!_isBeforeApproval)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplateApproval"));
		}

		// Then we check if the user has the right to perform that action
		boolean peopleOk = false;
		boolean isOwner = false;
		boolean isOwningOrganizationCoordinator = false;

		getPeople(context);
		// Then we check if the user has the right to perform that action
		if (_people.isOwner(context.getUser()))
		{
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser()))
		{
			isOwningOrganizationCoordinator = true;
		}
		if (isOwner || isOwningOrganizationCoordinator)
		{
			peopleOk = true;
		}
		if (!peopleOk)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplatePeople"));
		}

		// We have to load list from Change Object
		// This reloads the lists if the RASCI stamp changed
		loadRoutesAndTemplates(context);

		// Manage the case an object id is sent instead of a physical id
		if (routeTemplateId.contains("."))
		{
			final StringList selects = new StringList();
			final String PHYSICALID = "physicalid";
			selects.add(PHYSICALID);
			routeTemplateId = new BusinessObject(routeTemplateId).select(context, selects).getSelectData(PHYSICALID);
		}
		_log.trace("routeTemplateId : {}", routeTemplateId);

		// We have to check if the route template is connected
		boolean isConnected = false;
		if (_connectedAllApprovalRouteTemplates != null)
		{
			for (final RouteTemplate rt : _connectedAllApprovalRouteTemplates)
			{
				// Ids are compared without regard to case; the loop does not stop at the first
				// match.
				if (rt.getObjectId().equalsIgnoreCase(routeTemplateId))
				{
					isConnected = true;
				}
			}
		}
		_log.trace("isConnected : {}", isConnected);
		if (!isConnected)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromObjectId(context, routeTemplateId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveRouteTemplateNotConnected"));
		}

		// OK it is connected, let's disconnect
		workingChangeAction.disconnect(context, new RelationshipType(ChangeActionUtil.getRel_ObjectRoute(context)), true, new BusinessObject(routeTemplateId));

		// We remove it from internal lists
		if (_connectedAllApprovalRouteTemplates != null)
		{
			final Iterator<RouteTemplate> iterator = _connectedAllApprovalRouteTemplates.iterator();
			while (iterator != null && iterator.hasNext())
			{
				final RouteTemplate rt = iterator.next();
				if (rt != null && rt.getObjectId() != null && rt.getObjectId().equalsIgnoreCase(routeTemplateId))
				{
					iterator.remove();
				}
			}
		}
		if (_connectedActiveApprovalRouteTemplates != null)
		{
			final Iterator<RouteTemplate> iterator = _connectedActiveApprovalRouteTemplates.iterator();
			while (iterator != null && iterator.hasNext())
			{
				final RouteTemplate rt = iterator.next();
				if (rt != null && rt.getObjectId() != null && rt.getObjectId().equalsIgnoreCase(routeTemplateId))
				{
					iterator.remove();
				}
			}
		}

		// Here we have to change rasci stamp
		// And restamp the Change action
		setRasciStamp(context, Stamps.ROUTEANDTEMPLATES);
		workingChangeAction.update(context);

		_log.trace("removeApprovalRouteTemplate end");
	}
}
