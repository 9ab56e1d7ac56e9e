package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.newservices.ENONewChangeActionApplicationAdapter;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectAttributes;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import matrix.util.MatrixException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import matrix.db.JPO;
import com.calnera.apps.domain.util.ContextUtil;
import com.lanvebex.enovia.changeaction.dictionaryservices.ECMChangeCacheImpl;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.plm.config.expression.itf.EnumPublicationStatus;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import java.util.EnumSet;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionParameters;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.realized.Operation;
import com.lanvebex.enovia.changeaction.realized.OperationFactory;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionRealizedChangeServices;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogAccess;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogProcessingContainer;
import com.lanvebex.enovia.changecommon.interfaces.IRelationshipHandler;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import java.util.Collections;
import java.util.stream.Collectors;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelectList;
import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointer;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionResourcePointerKey;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemAddProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerAddProcessor;
import com.lanvebex.enovia.changeaction.service.XResolutionInput;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import java.util.Random;
import matrix.db.ComposeeParameters;
import matrix.util.UUID;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemRemoveProcessor;
import com.lanvebex.enovia.changeaction.CAPointer.Template.ChangeActionPointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.PathElementFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem3DSpace;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemExternalLink;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem3DSpace;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemExternalLink;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import matrix.db.RelationshipType;
import matrix.db.ConnectParameters;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainConstants;
import com.lanvebex.enovia.unifiedchange.ekl.ChangeApprovalEKL;
import com.lanvebex.i3dx.kwe.I3DXSpecializationFactory;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweDynamicAttributes;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.MapList;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionMaturityPathNotFoundException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectAlreadyCCException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.DomainObject;
import matrix.db.BusinessInterface;
import matrix.db.Vault;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionApprovalRejectionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionCheckException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLimitImpactedItemsByChangeAction;
import com.lanvebex.enovia.unifiedchange.ecmutils.ClientTaskProcessor;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.calnera.apps.common.InboxTask;
import com.lanvebex.plm.config.expression.exception.ConfigInvalidOperationException;
import com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;
import java.util.Hashtable;
import com.calnera.vplm.teamengineering.security.TEEngineChangeMaturityChecker;
import com.calnera.vplm.teamengineering.security.TEEngineObject;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import com.lanvebex.enovia.changeaction.enums.OperationType;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.realizedservices.RealizedImpactedObjectServices;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQueryWithResults;
import matrix.db.Relationship;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleReferentialItemKey;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedChange;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicRealizedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.WhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.dictionaryservices.AllowedOperationsServices;
import com.lanvebex.enovia.changeaction.modeler.IXChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationCreate;
import java.util.Objects;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IXRealizedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {
	
	/** Logger */
	static protected final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/** Physical ID of selected object */
	private String _objectPhysicalId = null;
	/** MatrixOne ID of selected object */
	private String _objectM1Id = null;
	/** Type of the object */
	private String _objectType = null;
	/** Name of the selected object */
	private String _objectName = null;
	/** Name of the object policy */
	private String _objectPolicy = null;
	/** Current state of the selected object */
	private String _objectCurrent = null;
	/** CEStamp of the selected object */
	private String _ceStamp = null;
	/** Organization of the selected object */
	private String _organization = null;
	/** Project of the selected object */
	private String _project = null;
	/** BusinessObject corresponding to the selected object */
	private BusinessObject _object = null;
	
	/** On hold status of the CA */
	protected boolean _isOnHold= false;
	/** Cancelled status of the CA */
	protected boolean _isCancelled= false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeInWork = false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeApproval = false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeApproved = false;
	/** Internal identification of the CA status (BeforeInWork, BeforeApproval, BeforeApproved, BeforeComplete) */
	protected boolean _isBeforeComplete = false;
	/** Completion exception mode of the CA: preprocess */
	protected boolean _isPreProcess = false;
	/** Completion exception mode of the CA: postprocess */
	protected boolean _isPostProcess = false;
	
	/** Availability of the collaborative unified change interface */
	protected boolean _isSyncItfAvailable = false;
	
	
	private String _proposedStamp = null;
	/** Collection of proposed changes (ProposedChange of Interface) included in the Change Action */
	protected Map<XProposedChangeKey, ProposedChange> _proposedChanges = new HashMap<XProposedChangeKey, ProposedChange>();
	
	private String _realizedStamp = null;
	/** Collection of realized changes of the Change Action */
	protected List <RealizedChange> _realizedChanges = new ArrayList<RealizedChange> ();
	
	private String _ignoredFlowDownsStamp = null;
	/** Collection of ignored flow down elements for the Change Action */
	protected List <FlowDownElement> _ignoredFlowDowns = new ArrayList<FlowDownElement> ();
	
	
	private String _flowdownStamp = null;
	/** Collection of flow downs activities associated to the Change Action */
	protected List <FlowDownActivity> _flowDownActivities = new ArrayList<FlowDownActivity> ();
	
	
	private String _peopleStamp = null;
	/** Information about people associated directly or responsible for the actions */
	protected CAPeople _people = new CAPeople();
	
	
	private String _applicabilityStamp = null;
	/** Applicability expression of the Change Action */
	protected IApplicabilityExpression _applicabilityExpression = null;
	
	
	private String _referentialStamp = null;
	/** Collection of referential item connected to the Change Action*/
	private Map<XReferentialItemKey, ReferentialItem> _referentialItems = new HashMap<XReferentialItemKey, ReferentialItem> ();
	
	private String _contextStamp = null;
	/** Collection of context item connected to the Change Action */
	private Map<XContextItemKey, ContextItem> _contextItems = new HashMap<XContextItemKey, ContextItem> ();
	
	
	protected BusinessObject _changeOrder = null;
	
	/** Availability of the Change Update Stamps interface */
	private boolean _stampInterfaceAvailability = false;
	
	
	/** Input stamp */
	private String _inputStamp = null;
	/** Output stamp */
	private String _outputStamp = null;
	
	private String _rasciStamp = null;
	
	/** List of associated direct affectations (ECR)*/
	protected Set<String> _directchangeRequests = new HashSet<String>();
	protected Set<String> _indirectchangeRequests = new HashSet<String>();
	protected Set<String> _directchangeAnalyses = new HashSet<String>(); 
	
	
	private String _routeAndTemplateStamp = null;
	
	/** List of connected routes */
	protected List<ECMRoute> _connectedRoutes = new ArrayList<ECMRoute>();
	
	/** Lists of connected approval route templates */
	protected List<RouteTemplate> _connectedAllApprovalRouteTemplates = new ArrayList<RouteTemplate>();
	protected List<RouteTemplate> _connectedActiveApprovalRouteTemplates = new ArrayList<RouteTemplate>();
	
	
	private String _attributesStamp = null;
	/** Attribute map of the Change Action */
	protected Map<String,Attribute> _attributesMap = new HashMap<String,Attribute>();
	
	
	/** Group of change (Program) of the Change Action  */ 
	private GroupChangeAction _changeGroup = null;
	
	private boolean _isEditableOnLocalsite = true;
	
	@SuppressWarnings("unused")
	private ChangeAction() {}

	
	@Deprecated
	public ChangeAction(matrix.db.Context context, String changePid) throws Exception  {
		this(context,new BusinessObject(changePid));
	}
	
	@Deprecated
	public ChangeAction(matrix.db.Context context, matrix.db.BusinessObject changeObject) throws Exception  {
		// initializing the 3D Notification Server for change actions
		Change3DNotificationServices.initializingNotificationServerForChangeAction(context);

		if (changeObject.exists(context)) {

			// Check for License
			ChangeActionUtil.checkForReadLicenseAllowed(context);

			// This select list must stay in step with the one in
			// loadExistingChangeActionFromDatabase, since both paths populate the same fields.
			StringList selects = new StringList();

			selects.add("type");
			selects.add("physicalid");
			selects.add("exists");
			selects.add("id");
			selects.add("interface[Change On Hold]");
			
			selects.add("interface[CA Completion Exception]"); // active validation before to complete
			selects.add("attribute[CA Completion Exception]"); // active validation attribute 
			
			selects.add("interface[CollabUnifiedChangeItf]");
			
			selects.add("policy");
			selects.add("cestamp");
			selects.add("current");
			selects.add("state");
			
			selects.add("organization");
			selects.add("project");
			
			
			selects.add("name");
			selects.add("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid"); // ChangeAction and ChangeGroup
			
			selects.add("interface[Change Update Stamps]");
			selects.add("attribute[Change Update Stamps.Input Stamp]");
			selects.add("attribute[Change Update Stamps.Output Stamp]");
			selects.add("attribute[Change Update Stamps.RASCI Stamp]");
			
			selects.add("type.kindof[Change Action]");
			
			selects.add("attribute[RepoPrivilege]");
			
			BusinessObjectWithSelect selObj = changeObject.select(context, selects, false);

			// The exists select is checked in addition to exists(context) because the object may
			// exist yet be unreadable to this user; both cases raise the same "not accessible"
			// exception.
			if (selObj!= null && selObj.getSelectData("exists") != null 
					&& !selObj.getSelectData("exists").isEmpty()
					&& selObj.getSelectData("exists").equals("TRUE")) {
				
				String isChgAct = selObj.getSelectData("type.kindof[Change Action]");
				// Objects that exist but are not kind of Change Action are rejected with a
				// distinct message rather than loaded with partial data.
				if (isChgAct != null && isChgAct.equalsIgnoreCase("TRUE")) 	{
					
					
					String selObjPhysicalId = selObj.getSelectData("physicalid");
					_log.trace("physicalid : {}",selObjPhysicalId);
					String selObjId = selObj.getSelectData("id");
					_log.trace("m1id : {}",selObjId);
					
					String selObjType = selObj.getSelectData("type");
					_log.trace("type : {}",selObjType);
					String selObjPolicy = selObj.getSelectData("policy");
					_log.trace("policy : {}",selObjPolicy);
					String selObjCEStamp = selObj.getSelectData("cestamp");
					_log.trace("cestamp : {}",selObjCEStamp);
					String selObjCurrent = selObj.getSelectData("current");
					_log.trace("current : {}",selObjCurrent);
					
					String selObjOrganization = selObj.getSelectData("organization");
					_log.trace("organization : {}",selObjOrganization);
					
					String selObjProject = selObj.getSelectData("project");
					_log.trace("project : {}",selObjProject);
					
					
					String selObjOnHold = selObj.getSelectData("interface[Change On Hold]");
					_log.trace("itfOnHold : {}",selObjOnHold);
					
					String selObjName  = selObj.getSelectData("name");
					_log.trace("name : {}",selObjName);
					
					
					String selObjItfCompletionException = selObj.getSelectData("interface[CA Completion Exception]");
					_log.trace("itfException : {}",selObjItfCompletionException);
				
					String selObjAttCompletionException = selObj.getSelectData("attribute[CA Completion Exception]");
					_log.trace("attException : {}",selObjAttCompletionException);
					
					String selObjItfCollaborativeChange = selObj.getSelectData("interface[CollabUnifiedChangeItf]");
					_log.trace("itfSync : {}",selObjItfCollaborativeChange);
					
					
					String selObjRelCAGroup = selObj.getSelectData("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
					_log.trace("changeGroupId : {}",selObjRelCAGroup);
					
					String selObjInterfaceStamp = selObj.getSelectData("interface[Change Update Stamps]");
					_log.trace("interfaceChangeUpdateStamps : {}",selObjInterfaceStamp);
					
					String selAttributeInputStamp = selObj.getSelectData("attribute[Change Update Stamps.Input Stamp]");
					_log.trace("inputStamp : {}",selAttributeInputStamp);
					
					String selAttributeOutputStamp = selObj.getSelectData("attribute[Change Update Stamps.Output Stamp]");
					_log.trace("outputStamp : {}",selAttributeOutputStamp);
					
					String selAttributeRasciStamp = selObj.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
					_log.trace("rasciStamp : {}",selAttributeRasciStamp);
					
					
					String selObjRepoPrivilege = selObj.getSelectData("attribute[RepoPrivilege]");
					_log.trace("repoPrivilege : {}",selObjRepoPrivilege);
					
					// The policy is compared with equals, so a null policy select here throws a
					// NullPointerException rather than being treated as not cancelled.
					if (selObjPolicy.equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled"))) {
				    	_isCancelled= true;
				    }
					
					if (selObjOnHold != null && selObjOnHold.equalsIgnoreCase("TRUE")) {
				    	_isOnHold= true;
				    }
					
					// Stamps are only taken from the attributes when the Change Update Stamps
					// interface is present; otherwise they are forced to null so callers cannot
					// mistake attribute defaults for real stamps.
					if (selObjInterfaceStamp != null && !selObjInterfaceStamp.isEmpty() 
							&& selObjInterfaceStamp.equalsIgnoreCase("TRUE")) {
						_stampInterfaceAvailability = true;
						_inputStamp = selAttributeInputStamp;
						_outputStamp = selAttributeOutputStamp;
						_rasciStamp = selAttributeRasciStamp;
					}
					else {
						_stampInterfaceAvailability = false;
						_inputStamp = null;
						_outputStamp = null;
						_rasciStamp = null;
					}
					
					
					// Any non-empty RepoPrivilege other than "0" marks the object as mastered on a
					// remote site; an absent or empty value keeps it editable locally.
					if (selObjRepoPrivilege != null && !selObjRepoPrivilege.isEmpty()
								&& !selObjRepoPrivilege.equals("0")) { // remotesite - disabling commands
						_isEditableOnLocalsite = false;
					} 
					
					
					_objectPhysicalId = selObjPhysicalId;
					_objectM1Id = selObjId;
					_objectName = selObjName;
					_objectType = selObjType;
					_objectPolicy = selObjPolicy;
					_ceStamp = selObjCEStamp;
					_objectCurrent = selObjCurrent;
					// The BusinessObject is rebuilt from the physical id rather than reusing the
					// argument, so later calls address the object by physical id.
					_object = new BusinessObject(_objectPhysicalId);
					
					
					_organization = selObjOrganization;
					_project = selObjProject;
					 
					// A Change Action without a group relationship leaves _changeGroup null; only
					// the first returned physical id string is used to build the group.
					if (selObjRelCAGroup != null && !selObjRelCAGroup.isEmpty()) {
						_changeGroup = new GroupChangeAction(context,selObjRelCAGroup);
					}
					
					// finding the position of the CA
					if (!_isCancelled) {
						
						StringList states = selObj.getSelectDataList("state");
						_log.trace("states : {}",states);
						
						// The states to check are resolved from the schema properties of the policy
						String prepareState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_Prepare");
						_log.trace("prepareState : {}",prepareState);
						int stateAPos = states.indexOf(prepareState);
						
						String inWorkState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_InWork");
						_log.trace("inWorkState : {}",inWorkState);
						int stateBPos = states.indexOf(inWorkState);
						
						String inApprovalState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_InApproval");
						_log.trace("inApprovalState : {}",inApprovalState);
						int stateCPos = states.indexOf(inApprovalState);
						
						String approvedState = PropertyUtil.getSchemaProperty(context, "policy", selObjPolicy, "state_Approved");
						_log.trace("approvedState : {}",approvedState);
						int stateDPos = states.indexOf(approvedState);
						
						
						
						// The flags are cumulative: each earlier state sets every later "before"
						// flag, so Prepare gives all four true and InWork clears only
						// _isBeforeInWork. A current state outside the four named ones (for
						// example a completed state) clears all four. If a policy lacks one of the
						// named states, indexOf returns -1 for it and a current state also absent
						// from the list would match that branch, so the check order Prepare,
						// InWork, InApproval, Approved decides which flags win.
						int statePos = states.indexOf(selObjCurrent);
						if (statePos == stateAPos) {// Prepare
							_isBeforeInWork = true;
							_isBeforeApproval = true;
							_isBeforeApproved = true;
							_isBeforeComplete = true;
						}
						else if (statePos == stateBPos) { // InWork
							_isBeforeInWork = false;
							_isBeforeApproval = true;
							_isBeforeApproved = true;
							_isBeforeComplete = true;
						}
						else if (statePos == stateCPos) { // InApproval
							_isBeforeInWork = false;
							_isBeforeApproval = false;
							_isBeforeApproved = true;
							_isBeforeComplete = true;
						}
						else if (statePos == stateDPos) { // Approved
							_isBeforeInWork = false;
							_isBeforeApproval = false;
							_isBeforeApproved = false;
							_isBeforeComplete = true;
						}
						else {
							_isBeforeInWork = false;
							_isBeforeApproval = false;
							_isBeforeApproved = false;
							_isBeforeComplete = false;
						}
						
						
						
						// active validation
						if (selObjItfCompletionException != null && selObjItfCompletionException.equalsIgnoreCase("TRUE")) {
							// Only the exact values Postprocess or Preprocess (case ignored)
							// enable a mode, and the two are mutually exclusive; any other value,
							// or a missing interface, disables both.
							if (selObjAttCompletionException != null && selObjAttCompletionException.equalsIgnoreCase("Postprocess")) 
								{ _isPostProcess = true; _isPreProcess = false;}
							else if (selObjAttCompletionException != null && selObjAttCompletionException.equalsIgnoreCase("Preprocess"))
								{ _isPreProcess = true; _isPostProcess = false;}	
							else { _isPostProcess = false; _isPreProcess = false;}
						}
						else { _isPostProcess = false; _isPreProcess = false;}
						
					}
					
					if (selObjItfCollaborativeChange != null && selObjItfCollaborativeChange.equalsIgnoreCase("TRUE")) {
						_isSyncItfAvailable= true;
					}
					
					
				}	
				else {
					throw new ChangeActionIdDoesNotExistException(
							EnoviaResourceBundle.getProperty(context,
									"emxEnterpriseChangeMgtStringResource", context.getLocale(),
									"UnifiedChangeMgt.Notice.InputIsNotaChangeAction"));
				}
			}
			else {
				
				// The object is not accessible
				throw new ChangeActionIdDoesNotExistException(
					EnoviaResourceBundle.getProperty(context,
							"emxEnterpriseChangeMgtStringResource", context.getLocale(),
							"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
			}
		}
		else {
			
			// The object is not accessible
			throw new ChangeActionIdDoesNotExistException(
				EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
		}
		
	}
	

	
	/**
	 * Creates a Change Action with the default policy.
	 * @param context
	 * @param changeType
	 * @param changeName
	 * @param attributes
	 * @return the created Change Action
	 * @throws Exception
	 */
	public static ChangeAction createChangeAction(matrix.db.Context context, String changeType, String changeName, Map<String, String> attributes) throws Exception {
		return createChangeAction(context, changeType, null, changeName, attributes);
	}
	
	
	public static ChangeAction createChangeAction(matrix.db.Context context, String changeType, String policy, String changeName, Map<String, String> attributes) throws Exception {
		// The placeholders have no arguments here, so the values are not printed.
		_log.trace("createChangeAction starts, type:{}, policy:{}, name:{}, args:{}");
		try {  
			 
			ENONewChangeActionApplicationAdapter enoNewApplication = new ENONewChangeActionApplicationAdapter();
			
			String TYPE_ALIAS_STRATEGY = changeType;
			// The type argument may be a schema alias; it is resolved through the schema
			// properties and, when no mapping exists, used as given.
			String strTypeFromAlias = PropertyUtil.getSchemaProperty(context, changeType);
			if (strTypeFromAlias != null && !strTypeFromAlias.isBlank()) { TYPE_ALIAS_STRATEGY = strTypeFromAlias; }
			
			ENONewType enoNewType = new ENONewType(TYPE_ALIAS_STRATEGY,null,null,null,null,  new HashMap<>());
			
			Map enoNewTypeMap = enoNewType.getAttributes();
			
			// Without an explicit policy the creation framework applies the default policy of the
			// type.
			if (policy != null && !policy.isEmpty()) {
				enoNewTypeMap.put("policy",policy);
			}
			enoNewType.setAttributes(enoNewTypeMap);
			
			
			
			// The application level needs a fixed name
			if (changeName!= null && !changeName.isEmpty())  {
				enoNewApplication.setEnforcedName(changeName);
			}
				
			ENONewOptions enoNewOptions = new ENONewOptions();
			enoNewApplication.setENONewContext(new ENONewContext(null, context));
			
			enoNewApplication.setENONewDictionaryServices(new ENONewDictionaryServices());
					
			// Call the ENONew method to initialize the type
			ENONewBOProxy boProxy = enoNewApplication.createProxyForUIinitialization(enoNewType,enoNewOptions);
			
			AttributeList createAttributes = boProxy.getCreateParameters().getAttributeList();
			Map createBasicsTable = boProxy.getProxy().getBasicValues();
				
				// First step set the Attributes
			if (attributes != null) {
				for (Map.Entry<String, String> entry : attributes.entrySet())  {
					String attName = entry.getKey();
					_log.trace("attName : {}",attName);
			        String attValue = entry.getValue();
			        _log.trace("attValue : {}",attValue);
			        
			        // The description is a basic value, not an attribute, so it goes into the
			        // basics table instead of the attribute list.
			        if (attName != null && attName.equals("description")) {
			        	createBasicsTable.put("description", attValue);
			        }
			        else if (attName != null && !attName.equals("xmlApplicability")) { // xmlApplicability is set as applicability after creation
			        	
			        	boolean attToCreate = false;
			        	for (Iterator i = createAttributes.iterator(); i.hasNext();) {
			        	     Attribute att = (Attribute) i.next();
			        	     
			        	     if (att.getName().equals(attName)) {
			        	    	 att.setValue(attValue);
			        	    	 attToCreate = true;
			        	    	 break;
			        	     }
			        	  }
			        	  
			        	  // An attribute not already offered by the creation proxy is opened by
			        	  // name and appended; an unknown attribute name fails at open.
			        	  if (attToCreate == false) {
			        	    	AttributeType attTypeToCreate = new AttributeType(attName);
			        	    	attTypeToCreate.open(context);
			        	    	createAttributes.add(new Attribute(attTypeToCreate, attValue));
			        	      
			        	  }
			        }
			        
				}
			}
			
			boProxy.getCreateParameters().setAttributeList(createAttributes);
			boProxy.getProxy().setBasicValues(createBasicsTable);
			
			// Call to the ENONew methods to create the object
			
			IOxIdentifiable  sopObject = (IOxIdentifiable) enoNewApplication.createNewObject(enoNewType,boProxy,enoNewOptions);
			
			// The created object is reloaded from the database by physical id so the returned
			// instance carries all computed state flags and stamps.
			var sopOID = sopObject.getOxid();
			// initialize the Java object
			ChangeAction chgActionCreated = loadExistingChangeActionFromDatabase(context,sopOID.getPhysicalid() );
			
			if (attributes != null) {
				if (attributes.get("xmlApplicability") != null) {
					chgActionCreated.setApplicabilityExpression(context, attributes.get("xmlApplicability"), true);
				}
			}
			return chgActionCreated;
		}
		catch (ENONewAppException e)  {
			 
			// Framework creation errors are flattened into one comma-separated message on a plain
			// Exception.
			String message = String.join(",",e.getErrorMessage()) ;
			 
		    throw new Exception(message);
		}

	}
	
	
	
	
	/**
	 * Loads an existing Change Action from its physical id.
	 * @param context
	 * @param pid
	 * @return the loaded Change Action
	 * @throws Exception
	 */
	public static ChangeAction loadExistingChangeActionFromDatabase(Context context, String pid) throws Exception {
		// Taking element 0 throws IndexOutOfBoundsException when the query returns nothing for the
		// pid, for instance an unknown or unreadable id.
		return (ChangeAction)loadExistingChangeActionFromDatabase(context, Arrays.asList(pid)).get(0);
	}
	

	/**
	 * One query fetches all requested ids at once; the result list holds one entry per returned
	 * row, so its size and order follow the query result, not necessarily the input collection.
	 */
	public static List<ChangeAction> loadExistingChangeActionFromDatabase (Context context, Collection<String> pids) throws Exception {
		
		// Check for License
		PLMJUnifiedChangeUtils.checkForReadLicenseAllowed(context);
		
		SingleObjectQuerySelectParams selectParams = new SingleObjectQuerySelectParams();
		selectParams.addPid(pids);
		
		selectParams.addSelectable(new String[] {
					"type", "physicalid", "exists", "id",
					"interface[Change On Hold]",
					"interface[CA Completion Exception]", // active validation before to complete
					"attribute[CA Completion Exception]", // active validation attribute 
					"interface[CollabUnifiedChangeItf]",
					"policy",
					"cestamp",
					"current",
					"state",
					"organization",
					"project",
					"name",
					"from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid",
					"interface[Change Update Stamps]",
					"attribute[Change Update Stamps.Input Stamp]",
					"attribute[Change Update Stamps.Output Stamp]",
					"attribute[Change Update Stamps.RASCI Stamp]",
					"type.kindof[Change Action]",
					"attribute[RepoPrivilege]"
		});
		
		SingleObjectQueryWithResults results = selectParams.query(context);
		
		List<ChangeAction> result = new ArrayList<>();
		// The raw cast is needed because the query result list is untyped.
		for (BusinessObjectWithSelect selObj : (List<BusinessObjectWithSelect>) (List) results.getListElementWithSelect()) {
			result.add(loadExistingChangeActionFromDatabase (context, selObj));
		}
		
		return result;
	}

    
    /**
     * Builds a ChangeAction from a select result that must already hold "exists",
     * "type.kindof[Change Action]", the basic fields, the interface and attribute selects read
     * below, and the "state" list. It throws ChangeActionIdDoesNotExistException when the object
     * is not accessible or is not a Change Action.
     */
    public static ChangeAction loadExistingChangeActionFromDatabase(Context context, BusinessObjectWithSelect caBusSelect) throws Exception {
    	 ChangeAction changeAction = null;
    	 
    	 // The notification server is initialized before any check, so it runs even when this
    	 // method then throws.
    	 Change3DNotificationServices.initializingNotificationServerForChangeAction(context);
         
    		 // "exists" must be exactly "TRUE", matched case-sensitively. A null result, a missing
    		 // value or any other value is treated as not accessible.
    		 if (caBusSelect != null && caBusSelect.getSelectData("exists") != null && 
    				 !caBusSelect.getSelectData("exists").isEmpty() && 
    				 caBusSelect.getSelectData("exists").equals("TRUE") 
    				){
    			 
    			 String type = null;
          		String physicalid = null;
          		String m1id = null;
          		String name = null;
          		String policycode = null;
          		String cestamp = null;
    			 String state = null;
    			 String organization = null;
    			 String project = null;
    			String interfaceCO = null;
    			String interfaceAttributes = null;
    			String interfaceItemCO = null;
    			String interfaceSync = null;
    			String changeGroupId = null;
    			String interfaceChangeUpdateStamps = null;
    			String inputStamp = null;
    			String outputStamp = null;
    			String rasciStamp = null;
    			String repoPrivilege = null;
    			 
    			    			 
        		// At first "type" holds only the kindof flag, compared ignoring case. It is
        		// overwritten with the real type name once the check passes.
        		type = caBusSelect.getSelectData("type.kindof[Change Action]");
        		
        		if (type != null && type.equalsIgnoreCase("TRUE")){

        			 physicalid = caBusSelect.getSelectData("physicalid");
              		 _log.trace("physicalid : {}", physicalid);
              		 m1id = caBusSelect.getSelectData("id");
              		 _log.trace("m1id : {}", m1id);
              		 type = caBusSelect.getSelectData("type");
              		 _log.trace("type : {}", type);
              		 policycode = caBusSelect.getSelectData("policy");
              		 _log.trace("policy : {}", policycode);
              		 cestamp = caBusSelect.getSelectData("cestamp");
              		 _log.trace("cestamp : {}", cestamp);
              		 state = caBusSelect.getSelectData("current");
              		 _log.trace("current : {}", state);
              		 organization = caBusSelect.getSelectData("organization");
              		 _log.trace("organization : {}", organization);
              		 project = caBusSelect.getSelectData("project");
              		 _log.trace("project : {}", project);
              		 interfaceCO = caBusSelect.getSelectData("interface[Change On Hold]");
              		 _log.trace("itfOnHold : {}", interfaceCO);
              		 name = caBusSelect.getSelectData("name");
              		 _log.trace("name : {}", name);
              		 interfaceAttributes = caBusSelect.getSelectData("interface[CA Completion Exception]");
              		 _log.trace("itfException : {}", interfaceAttributes);
              		 interfaceItemCO = caBusSelect.getSelectData("attribute[CA Completion Exception]");
              		 _log.trace("attException : {}", interfaceItemCO);
              		 interfaceSync = caBusSelect.getSelectData("interface[CollabUnifiedChangeItf]");
              		 _log.trace("itfSync : {}", interfaceSync);
              		 // The group is reached through the relationship whose name ChangeActionUtil
              		 // resolves. An empty result means the change action belongs to no group.
              		 changeGroupId = caBusSelect.getSelectData("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
        			_log.trace("changeGroupId : {}", changeGroupId);
        			interfaceChangeUpdateStamps= caBusSelect.getSelectData("interface[Change Update Stamps]");
        			_log.trace("interfaceChangeUpdateStamps : {}", interfaceChangeUpdateStamps);
        			inputStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.Input Stamp]");
        			_log.trace("inputStamp : {}", inputStamp);
        			outputStamp= caBusSelect.getSelectData("attribute[Change Update Stamps.Output Stamp]");
        			_log.trace("outputStamp : {}", outputStamp);
        			rasciStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
        			_log.trace("rasciStamp : {}", rasciStamp);
        			repoPrivilege = caBusSelect.getSelectData("attribute[RepoPrivilege]");
        			_log.trace("repoPrivilege : {}", repoPrivilege);
        			 
        			 changeAction = new ChangeAction();
        			 
        			 // Only the policy matching the schema property "policy_Cancelled" marks the
        			 // change action as cancelled. A cancelled change action skips the state and
        			 // completion exception logic below, so those flags keep their default false.
        			 if (policycode.equals(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"))) {
        				 
        				 changeAction._isCancelled = true;
        			 }
        			 
        			 if (interfaceCO != null && interfaceCO.equalsIgnoreCase("TRUE")) {
        				 
        				 changeAction._isOnHold = true;
        			 }
        			 
        			 // The three stamps are kept only when the "Change Update Stamps" interface is
        			 // present. Otherwise they are forced to null, even if the attributes came
        			 // back with values.
        			 if (interfaceChangeUpdateStamps != null && !interfaceChangeUpdateStamps.isEmpty() 
        					 && interfaceChangeUpdateStamps.equalsIgnoreCase("TRUE")) {
        				 changeAction._stampInterfaceAvailability = true;
        				 changeAction._inputStamp = inputStamp;
        				 changeAction._outputStamp = outputStamp;
        				 changeAction._rasciStamp = rasciStamp;
        				 
        			 } else {
        				 changeAction._stampInterfaceAvailability = false;
        				 changeAction._inputStamp = null;
        				 changeAction._outputStamp = null;
        				 changeAction._rasciStamp = null;
        			 }
        			 
        			 // Any non-empty RepoPrivilege other than "0" makes the object not editable on
        			 // the local site. A null, empty or "0" value leaves the default true.
        			 if (repoPrivilege != null && !repoPrivilege.isEmpty() && !repoPrivilege.equals("0")) {
						 changeAction._isEditableOnLocalsite = false;
					 }
        			 
        			 changeAction._objectPhysicalId = physicalid;
        			 changeAction._objectM1Id = m1id;
        			 changeAction._objectName = name;
        			 changeAction._objectType = type;
        			 changeAction._objectPolicy = policycode; 
        			 changeAction._ceStamp = cestamp;
        			 changeAction._objectCurrent = state;
        			 // The cached business object is opened by physical id, not by the M1 id.
        			 changeAction._object = new BusinessObject(physicalid);
        			 changeAction._organization = organization;
        			 changeAction._project = project;
        			 if(changeGroupId!=null && ! changeGroupId.isEmpty()) {
        				 // A GroupChangeAction is built only when a group id was returned.
        				 // Otherwise _changeGroup stays null.
        				 changeAction._changeGroup = new GroupChangeAction(context, changeGroupId);
        			 }
        			 
        			 if (!changeAction._isCancelled) { 
        			 
        			// "state" returns the ordered list of states of the object's policy. The
        			// positions below come from that order.
        			StringList carStates =  caBusSelect.getSelectDataList("state");
        			_log.trace("states : {}", carStates);  

        			String stateprepare = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Prepare");
        			_log.trace("prepareState : {}", stateprepare);  
        			// Each milestone name is resolved per policy through its symbolic name, then
        			// located in the state list. A name missing from the list gives index -1.
        			int prepareState = carStates.indexOf(stateprepare);
        			 
        			 
        			String stateinwork = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InWork");
        			_log.trace("inWorkState : {}", stateinwork);  
        			int inWorkState = carStates.indexOf(stateinwork);
        			
        			String stateinapproval = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InApproval");
        			_log.trace("inApprovalState : {}", stateinapproval);  
        			int inApprovalState = carStates.indexOf(stateinapproval);	
        			
        			String stateapproved = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Approved");
        			_log.trace("approvedState : {}", stateapproved);  
        			int approvedState = carStates.indexOf(stateapproved);
        			

        			// The current state is compared by its position in the list. For example, with
        			// [Prepare, In Work, In Approval, Approved, Complete], current "In Approval"
        			// has index 2. That matches inApprovalState, so only _isBeforeApproved and
        			// _isBeforeComplete are true.
        			int currentState = carStates.indexOf(state);
        			
        			if (currentState == prepareState) {
        				
        				changeAction._isBeforeInWork = true;
        				changeAction._isBeforeApproval = true;
        				changeAction._isBeforeApproved = true;
        				changeAction._isBeforeComplete = true;
        				
        			} else if (currentState == inWorkState) {
        			
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = true;
        				changeAction._isBeforeApproved = true;
        				changeAction._isBeforeComplete = true;
        				
        			} else if (currentState == inApprovalState) {
        				
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = false;
        				changeAction._isBeforeApproved = true;
        				changeAction._isBeforeComplete = true;
        				
        			} else if (currentState == approvedState) {
        				
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = false;
        				changeAction._isBeforeApproved = false;
        				changeAction._isBeforeComplete = true;
        				
        			} else {
        				
        				changeAction._isBeforeInWork = false;
        				changeAction._isBeforeApproval = false;
        				changeAction._isBeforeApproved = false;
        				changeAction._isBeforeComplete = false;
        				
        			}
        			


							// Pre- and post-process are exclusive and are set only when the "CA
							// Completion Exception" interface is present. The attribute value is
							// matched ignoring case, and any other value clears both.
							if (interfaceAttributes != null && interfaceAttributes.equalsIgnoreCase("TRUE")) {

								if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Postprocess")) {

									changeAction._isPostProcess = true;
									changeAction._isPreProcess = false;

								} else if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Preprocess")) {

									changeAction._isPreProcess = true;
									changeAction._isPostProcess = false;

								} else {

									changeAction._isPostProcess = false;
									changeAction._isPreProcess = false;
								}

							} else {

								changeAction._isPostProcess = false;
								changeAction._isPreProcess = false;
							}
        			 }

        			// The sync flag is set whether or not the change action is cancelled.
        			if (interfaceSync != null && interfaceSync.equalsIgnoreCase("TRUE")) {
						changeAction._isSyncItfAvailable = true;
					} 
      
        } else {
      		  throw new ChangeActionIdDoesNotExistException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
	     			      		context.getLocale(),"UnifiedChangeMgt.Notice.InputIsNotaChangeAction"));
        }
  			 		
    	 } else {
    		 throw new ChangeActionIdDoesNotExistException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
    			      		context.getLocale(),"UnifiedChangeMgt.Notice.ChangeConstructor.NotAccessible"));
    	 }
    			 			 
		return changeAction ;	 				 					
	}
   
    /**
	 * this method refreshes the stamps of the Business Object and, when the cached
	 * state, organization, project or CE stamp is out of date, reloads the remaining basics
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @throws Exception if the operation fails
	 */


    public synchronized void loadChangeActionBasics(Context context) throws Exception {
    
			_log.trace("loadChangeActionBasics start");
	
			// The object is opened again from the cached physical id, so _objectPhysicalId must
			// already be set by loadExistingChangeActionFromDatabase.
			BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId);
			StringList slselectCA = new StringList();
			slselectCA.add("current");
			slselectCA.add("organization");
			slselectCA.add("project");
			slselectCA.add("attribute[Change Update Stamps.Input Stamp]");
			slselectCA.add("attribute[Change Update Stamps.Output Stamp]");
			slselectCA.add("attribute[Change Update Stamps.RASCI Stamp]");
	
			BusinessObjectWithSelect caBusSelect = changeActionBusObject.select(context, slselectCA);
			String state = caBusSelect.getSelectData("current");
			_log.trace("current : {}", state); 
			String organization=caBusSelect.getSelectData("organization");
			_log.trace("organization : {}", organization); 
			String project=caBusSelect.getSelectData("project");
			_log.trace("project : {}", project); 
			String inpStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.Input Stamp]");
			_log.trace("inputStamp : {}", inpStamp); 
			String outStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.Output Stamp]");
			_log.trace("outputStamp : {}", outStamp); 
			String rasStamp = caBusSelect.getSelectData("attribute[Change Update Stamps.RASCI Stamp]");
			_log.trace("rasciStamp : {}", rasStamp); 
			// The checks run in order and stop at the first difference. The CE stamp check, which
			// needs a database call, runs only when state, organization and project all match.
			boolean isUpToDate = true;
		
			if (! state.equals(this._objectCurrent)) {
		
				isUpToDate = false;
		
			} else if( !(organization.equals(this._organization)  && project.equals(this._project )) ) {
				
				isUpToDate = false;			
			
			} else if (null == this._ceStamp) {
		
				isUpToDate = false;
		
			} else {
		
				isUpToDate = ChangeActionChecks.checkIfCEStampIsUpToDate(context, changeActionBusObject, this._ceStamp);
			}
			
			// An empty attribute value is stored as null, the same as a missing one.
			if(inpStamp!=null && !inpStamp.isEmpty() )
			{
				this._inputStamp = inpStamp;
			}
			else
			{
				this._inputStamp = null;
			}
			
			if(outStamp!=null && !outStamp.isEmpty() )
			{
				this._outputStamp = outStamp;
			}
			else
			{
				this._outputStamp = null;
			}
			
			
			if(rasStamp!=null && !rasStamp.isEmpty() )
			{
				this._rasciStamp = rasStamp;
			}
			else
			{
				this._rasciStamp = null;
			}
		
			// When everything is up to date the stamps above are the only fields that change.
			if (isUpToDate) { return; }

			
			// The select list is extended rather than rebuilt, so the first six selects are sent
			// again with the full set.
			slselectCA.add("interface[Change Update Stamps]");
			slselectCA.add("interface[Change On Hold]");
			slselectCA.add("policy");
			slselectCA.add("cestamp");
			slselectCA.add("state");
			slselectCA.add("organization");	
			slselectCA.add("project");
			slselectCA.add("interface[CA Completion Exception]");
			slselectCA.add("attribute[CA Completion Exception]");
			slselectCA.add("interface[CollabUnifiedChangeItf]");
			slselectCA.add("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
			slselectCA.add("attribute[RepoPrivilege]");
			
			// This second select uses the overload with a false flag, unlike the first one.
			caBusSelect = changeActionBusObject.select(context, slselectCA,false);
			
			String policycode = caBusSelect.getSelectData("policy");
			_log.trace("policy : {}", policycode); 
			String cestamp = caBusSelect.getSelectData("cestamp");
			_log.trace("cestamp : {}", cestamp); 
			state = caBusSelect.getSelectData("current");
			_log.trace("current : {}", state); 
			organization = caBusSelect.getSelectData("organization");
			_log.trace("organization : {}", organization); 
			project = caBusSelect.getSelectData("project");
			_log.trace("project : {}", project); 
			String interfaceCO = caBusSelect.getSelectData("interface[Change On Hold]");
			_log.trace("itfOnHold : {}", interfaceCO); 
			String interfaceAttributes = caBusSelect.getSelectData("interface[CA Completion Exception]");
			_log.trace("itfException : {}", interfaceAttributes); 
			String interfaceItemCO = caBusSelect.getSelectData("attribute[CA Completion Exception]");		
			_log.trace("attException : {}", interfaceItemCO); 
			String interfaceSync = caBusSelect.getSelectData("interface[CollabUnifiedChangeItf]");
			_log.trace("itfSync : {}", interfaceSync); 
			String changeGroupId = caBusSelect.getSelectData("from["+ChangeActionUtil.getRel_GroupChangeAction(context)+"].to.physicalid");
			_log.trace("changeGroupId : {}", changeGroupId); 
			String interfaceChangeUpdateStamps= caBusSelect.getSelectData("interface[Change Update Stamps]");
			_log.trace("interfaceChangeUpdateStamps : {}", interfaceChangeUpdateStamps); 
			
			String repoPrivilege = caBusSelect.getSelectData("attribute[RepoPrivilege]");	
			_log.trace("repoPrivilege : {}", repoPrivilege); 
	
			// Unlike the loader, every flag here is set on both branches, because the instance may
			// hold values from an earlier load.
			if (policycode.equals(PropertyUtil.getSchemaProperty(context,"policy_Cancelled"))) {

				this._isCancelled = true;

			} else {

				this._isCancelled = false;
			}

			if (interfaceCO != null && interfaceCO.equalsIgnoreCase("TRUE")) {

				this._isOnHold = true;

			} else {

				this._isOnHold = false;

			}
			// When the interface is present, this re-applies the stamp values from the first
			// select. The null-for-empty rule above then no longer applies, and an empty string
			// can be stored.
			if (interfaceChangeUpdateStamps != null && !interfaceChangeUpdateStamps.isEmpty()
					&& interfaceChangeUpdateStamps.equalsIgnoreCase("TRUE")) {
				this._stampInterfaceAvailability = true;			
				this._inputStamp = inpStamp;
				this._outputStamp = outStamp;
				this._rasciStamp = rasStamp;
				
			} else {
				this._stampInterfaceAvailability = false;
				this._inputStamp = null;
				this._outputStamp = null;
				this._rasciStamp = null;
			}
			
			// This only ever clears _isEditableOnLocalsite. Once it is false, a later reload never
			// sets it back to true.
			if (repoPrivilege != null && !repoPrivilege.isEmpty() && !repoPrivilege.equals("0")) {
				this._isEditableOnLocalsite = false;
			}

			this._ceStamp = cestamp;
			this._objectCurrent = state;
			// The group is rebuilt on each full reload and cleared when the relationship is gone.
			if (changeGroupId != null && !changeGroupId.isEmpty() ) {
				this._changeGroup = new GroupChangeAction(context, changeGroupId);

			} else {
				this._changeGroup = null;
			}

			// On cancellation the milestone and completion exception flags keep whatever values
			// they held before this reload.
			if (!this._isCancelled) {
				StringList states = caBusSelect.getSelectDataList("state");
				_log.trace("states : {}", states);  
	
				String stateprepare = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Prepare");
				_log.trace("prepareState : {}", stateprepare);  
				int prepareState = states.indexOf(stateprepare);
				 
				 
				String stateinwork = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InWork");
				_log.trace("inWorkState : {}", stateinwork);  
				int inWorkState = states.indexOf(stateinwork);
				
				String stateinapproval = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_InApproval");
				_log.trace("inApprovalState : {}", stateinapproval);  
				int inApprovalState = states.indexOf(stateinapproval);	
				
				String stateapproved = PropertyUtil.getSchemaProperty(context,"policy",policycode,"state_Approved");
				_log.trace("approvedState : {}", stateapproved);  
				int approvedState = states.indexOf(stateapproved);
				

				int currentState = states.indexOf(state);
				
				if (currentState == prepareState) {
					
					this._isBeforeInWork = true;
					this._isBeforeApproval = true;
					this._isBeforeApproved = true;
					this._isBeforeComplete = true;
					
				} else if (currentState == inWorkState) {
				
					this._isBeforeInWork = false;
					this._isBeforeApproval = true;
					this._isBeforeApproved = true;
					this._isBeforeComplete = true;
					
				} else if (currentState == inApprovalState) {
					
					this._isBeforeInWork = false;
					this._isBeforeApproval = false;
					this._isBeforeApproved = true;
					this._isBeforeComplete = true;
					
				} else if (currentState == approvedState) {
					
					this._isBeforeInWork = false;
					this._isBeforeApproval = false;
					this._isBeforeApproved = false;
					this._isBeforeComplete = true;
					
				} else {
					
					this._isBeforeInWork = false;
					this._isBeforeApproval = false;
					this._isBeforeApproved = false;
					this._isBeforeComplete = false;
					
				}
				
				if (interfaceAttributes != null && interfaceAttributes.equalsIgnoreCase("TRUE")) {

					if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Postprocess")) {

						this._isPostProcess = true;
						this._isPreProcess = false;

					} else if (interfaceItemCO != null && interfaceItemCO.equalsIgnoreCase("Preprocess")) {

						this._isPreProcess = true;
						this._isPostProcess = false;

					} else {

						this._isPostProcess = false;
						this._isPreProcess = false;
					}

				} else {

					this._isPostProcess = false;
					this._isPreProcess = false;
				}
			}

			if (interfaceSync != null && interfaceSync.equalsIgnoreCase("TRUE")) {
				this._isSyncItfAvailable = true;

			} else {
				this._isSyncItfAvailable = false;
			}

			// Organization and project are stored last. They are the values the next up-to-date
			// check compares against.
			this._organization = organization;
			this._project = project;

			_log.trace("loadChangeActionBasics end");

		}
           

	/**
	 * this method get from modeler physical id of Business Object
	 * 
	 * @return _objectPhysicalId (String) : Physical of Business Object
	 */
	
	@Override
	public String getChangeActionPhysicalId() {
		_log.trace("getChangeActionPhysicalId : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}

	/**
	 * this method get from modeler physical id of Business Object
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _objectPhysicalId (String) : Physical of Business Object
	 */
	
	@Override
	public synchronized String getPhysicalid(Context context) {
		_log.trace("getPhysicalid : {}", _objectPhysicalId);
		return _objectPhysicalId;
	}
	
	/**
	 * this method get from modeler M1 id of Business Object
	 * 
	 * @return _objectM1Id (String) : M1ID of Business Object
	 */
	
	public String getChangeActionM1Id(){
		_log.trace("getChangeActionM1Id : {}", _objectM1Id);
		return _objectM1Id;
	}
	
	/**
	 * this method get from modeler a copy of the Business Object
	 * 
	 * @return (BusinessObject) : copy of the Business Object, or null if none is loaded
	 */
	
	public BusinessObject getCaBusinessObject(){
		_log.trace("getCaBusinessObject");
		return (_object == null) ? null : new BusinessObject(_object);
	}
	
	/**
	 * This is an alias of getCaBusinessObject and returns a copy in the same way.
	 */
	public BusinessObject getBusinessObject(){
		_log.trace("getCaBusinessObject");
		return getCaBusinessObject();
	}
	
	/**
	 * this method get from modeler CEStamp of Business Object
	 * 
	 * @return _ceStamp (String) : CEStamp of Business Object
	 */
	
	public String getceStamp(){
		_log.trace("getceStamp : {}", _ceStamp);
		return _ceStamp;
	}

	/**
	 * this method get from modeler Type of Business Object
	 * 
	 * @return _objectType (String) : Type of Business Object
	 */
	public String getType(){
		_log.trace("getType : {}", _objectType);
		return _objectType;
    }

	/**
	 * this method get from modeler Name of Business Object
	 * 
	 * @return _objectName (String) : Name of Business Object
	 */
	public String getName(){
		_log.trace("getName : {}", _objectName);
		return _objectName;
    }

	/**
	 * this method get from modeler Name of Business Object
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _objectName (String) : Name of Business Object
	 * @throws MatrixException declared by the interface
	 */
	
	public synchronized String getName(Context context) throws MatrixException {
		_log.trace("getName : {}", _objectName);
		return _objectName;
	}
	
	/**
	 * this method get from modeler policy of Business Object
	 * 
	 * @return _objectPolicy (String) : Policy of Business Object
	 */
	
	public String getPolicy(){
		_log.trace("getPolicy : {}", _objectPolicy);
		return _objectPolicy;
    }

	/**
	 * this method get from modeler organization of Business Object
	 * 
	 * @return _organization (String) : Organization of Business Object
	 */
	
	public String getOrganization(){
		_log.trace("getOrganization : {}", _organization);
		return _organization;
    }

	/**
	 * this method get from modeler project of Business Object
	 * 
	 * @return _project (String) : Project of Business Object
	 */
	
	public String getProject(){
		_log.trace("getProject : {}", _project);
		return _project;
	}
	/**
	 * this method get from modeler Current of Business Object
	 * 
	 * @return _objectCurrent (String) : Current of Business Object
	 */
	
	public String getCurrent(){
		_log.trace("getCurrent : {}", _objectCurrent);
		return _objectCurrent;
    }
	
	

	/**
	 * this method get from modeler the GroupChangeAction the change action belongs to
	 * 
	 * @return GroupChangeAction : the group, or null if none
	 */
	
	public GroupChangeAction getChangeGroup(){
		
		_log.trace("getChangeGroup : {}", _changeGroup);
		
		return _changeGroup;
    }
	
	
	/**
	 * this method get from modeler boolean isBeforeInWork
	 * 
	 * @return  _isBeforeInWork (boolean) true if before In Work state
	 */

	public boolean isBeforeInWork() {
	    	
		return _isBeforeInWork;
	}

	/**
	 * this method get from modeler boolean isBeforeApproval
	 * 
	 * @return  _isBeforeApproval (boolean) true if before In Approval state
	 */
	
	public boolean isBeforeApproval() {
	    	
		return _isBeforeApproval;
	}

	/**
	 * this method get from modeler boolean isBeforeApproved
	 * 
	 * @return  _isBeforeApproved (boolean) true if before Approved state
	 */
	
	public boolean isBeforeApproved() {
	    	
		return _isBeforeApproved;
	}

	/**
	 * this method get from modeler boolean isBeforeComplete
	 * 
	 * @return  _isBeforeComplete (boolean) true if before Complete state
	 */
	
	public boolean isBeforeComplete() {
	    	
		return _isBeforeComplete;
	}

	
	/**
	 * this method reloads the basics and gets boolean isBeforeInWork
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _isBeforeInWork (boolean) : true if before In Work state
	 * @throws Exception if the operation fails
	 */

	public boolean isBeforeInWork(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeInWork : {}", _isBeforeInWork);
		return _isBeforeInWork;
	}
    
	
	/**
	 * this method reloads the basics and gets boolean isBeforeApproval
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return  _isBeforeApproval (boolean) true if before In Approval state
	 * @throws Exception if the operation fails
	 */
	
	public boolean isBeforeApproval(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeApproval : {}", _isBeforeApproval);
		return _isBeforeApproval;
	}
    
	
	/**
	 * this method reloads the basics and gets boolean isBeforeApproved
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return  _isBeforeApproved (boolean) true if before Approved state
	 * @throws Exception if the operation fails
	 */
	
	public boolean isBeforeApproved(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeApproved : {}", _isBeforeApproved);
		return _isBeforeApproved;
	}
    
	
	/**
	 * this method reloads the basics and gets boolean isBeforeComplete
	 * 
	 * @param context (matrix.db.Context) : Context
	 * @return _isBeforeComplete (boolean) : true if before Complete state
	 * @throws Exception if the operation fails
	 */
	
	public boolean isBeforeComplete(Context context) throws Exception {
    	
		loadChangeActionBasics(context);
		_log.trace("isBeforeComplete : {}", _isBeforeComplete);
		return _isBeforeComplete;
	}
	

	
	/**
	 * These are the stamp categories exposed to callers. This class never reads them.
	 */
	public enum Stamps{
		
		REFERENTIALS,
		CONTEXT,
		PROPOSED,
		IGNOREDFLOWDOWN,
		FLOWDOWN,
		REALIZED,
		PEOPLE,
		ROUTEANDTEMPLATES
		;
	
	}


	public boolean checkIsUpToDate(Context context, Stamps stamp) throws Exception {
		loadChangeActionBasics(context);
		boolean state = false;
		switch (stamp) {
		case REFERENTIALS:
			state = _referentialStamp != null && _inputStamp != null 
					&& _referentialStamp.equals(_inputStamp);
			break;
		case CONTEXT:
			state = _contextStamp != null && _inputStamp != null 
			&& _contextStamp.equals(_inputStamp);
			break;
		case PROPOSED:
			state = _proposedStamp != null && _inputStamp != null 
			&& _proposedStamp.equals(_inputStamp);
			break;
		case IGNOREDFLOWDOWN:
			state = _ignoredFlowDownsStamp != null && _inputStamp != null 
			&& _ignoredFlowDownsStamp.equals(_inputStamp);
			break;			
		case FLOWDOWN:
			state = _flowdownStamp != null && _inputStamp != null 
			&& _flowdownStamp.equals(_inputStamp);
			break;	
		case REALIZED:
			state = _realizedStamp != null && _outputStamp != null 
			&& _realizedStamp.equals(_outputStamp);
			break;	
		case ROUTEANDTEMPLATES:
			state = _routeAndTemplateStamp != null && _rasciStamp != null 
			&& _routeAndTemplateStamp.equals(_rasciStamp);
			break;			
		case PEOPLE:
			state = _peopleStamp != null && _rasciStamp != null 
			&& _peopleStamp.equals(_rasciStamp);
			break;
		default:
			state = false;
			break;
		}
		return state;
	}


	public void setInputStamp(Context context, Stamps stamp) throws Exception {
		_log.trace("setInputStamp start");
		// The stamp attributes live on the "Change Update Stamps" interface, which must be present
		// on the object before they can be written. The flag keeps the interface from being added
		// twice by this instance.
		if (!_stampInterfaceAvailability) {
			MqlUtil.mqlCommand(context,  "mod bus $1 add interface $2", true, 
					new String[] {_objectPhysicalId, "Change Update Stamps"});
			_stampInterfaceAvailability = true;
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long msSinceEpoch = calendarNow.getTimeInMillis();
		calendarNow.clear();
		calendarNow.set(2021,0,1);
		// Milliseconds elapsed since 2021-01-01 00:00 UTC. The calendar is cleared first so that
		// hour, minute, second and millisecond of the epoch point are zero, not the current time
		// of day. For example, one second after that midnight gives msSince2021 = 1000.
		Long msSince2021 = msSinceEpoch - calendarNow.getTimeInMillis();
		_log.trace("msSince2021 : {}", msSince2021);
		if ((_inputStamp != null) && !_inputStamp.isEmpty()) {
			long lastInputStamp = Long.parseLong(_inputStamp);
			// Two calls in the same millisecond would write an identical value, and a cached stamp
			// taken before the second call would still compare equal. Adding one keeps each write
			// distinct from the previous one held in memory. This only guards against the last
			// value this instance saw, not against earlier ones.
			if (msSince2021 == lastInputStamp) {
				msSince2021 = msSince2021 + 1;
			}
		}
		String msSince2021String = msSince2021.toString();
		_log.trace("msSince2021String : {}", msSince2021String);
		MqlUtil.mqlCommand(context,  "mod bus $1 $2 $3", true, 
				new String[] {_objectPhysicalId, "Change Update Stamps.Input Stamp", msSince2021String});
		_inputStamp = msSince2021String;
		// Only the section stamps already cached (or the one named by the caller) move to the new
		// input stamp. Stamps never loaded stay null, so checkIsUpToDate keeps reporting them
		// stale until they are read again.
		if (_referentialStamp != null || stamp.equals(Stamps.REFERENTIALS)) {
			_referentialStamp = msSince2021String;
		}
		if (_contextStamp != null || stamp.equals(Stamps.CONTEXT)) {
			_contextStamp = msSince2021String;
		}
		if (_proposedStamp != null || stamp.equals(Stamps.PROPOSED)) {
			_proposedStamp = msSince2021String;
		}
		if (_ignoredFlowDownsStamp != null || stamp.equals(Stamps.IGNOREDFLOWDOWN)) {
			_ignoredFlowDownsStamp = msSince2021String;
		}
		if (_flowdownStamp != null || stamp.equals(Stamps.FLOWDOWN)) {
			_flowdownStamp = msSince2021String;
		}
		// This object's own update changed its CE stamp. Cached CE-based stamps move to the new
		// value so this instance's write does not invalidate its own caches. Null ones stay null
		// so they are still reloaded on first use.
		String ceStamp = context.getCEStamp();		
		if (_ceStamp != null) {
			_ceStamp = ceStamp;
		}
		if (_applicabilityStamp != null) {
			_applicabilityStamp = ceStamp;
		}
		if (_attributesStamp != null) {
			_attributesStamp = ceStamp;
		}
	}
	
	public void setOutputStamp(Context context, Stamps stamp) throws Exception {
		_log.trace("setOutputStamp start");
		if (!_stampInterfaceAvailability) {
			MqlUtil.mqlCommand(context,  "mod bus $1 add interface $2", true, 
					new String[] {_objectPhysicalId, "Change Update Stamps"});
			_stampInterfaceAvailability = true;
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long msSinceEpoch = calendarNow.getTimeInMillis();
		calendarNow.clear();
		calendarNow.set(2021,0,1);
		Long msSince2021 = msSinceEpoch - calendarNow.getTimeInMillis();
		_log.trace("msSince2021 : {}", msSince2021);
		// Same same-millisecond bump as for the input stamp, applied to the output stamp.
		if ((_outputStamp != null) && !_outputStamp.isEmpty()) {
			long lastOutputStamp = Long.parseLong(_outputStamp);
			if (msSince2021 == lastOutputStamp) {
				msSince2021 = msSince2021 + 1;
			}
		}
		String msSince2021String = msSince2021.toString();
		_log.trace("msSince2021String : {}", msSince2021String);
		MqlUtil.mqlCommand(context,  "mod bus $1 $2 $3", true, 
				new String[] {_objectPhysicalId, "Change Update Stamps.Output Stamp", msSince2021String});
		_outputStamp = msSince2021String;
		// Unlike the input and RASCI variants, only the REALIZED cache is updated here, and only
		// when it is the stamp named by the caller. A previously cached realized stamp is left
		// behind, so it reads as stale.
		if (stamp.equals(Stamps.REALIZED)) {
			_realizedStamp = msSince2021String;
		}
		String ceStamp = context.getCEStamp();		
		if (_ceStamp != null) {
			_ceStamp = ceStamp;
		}
		if (_applicabilityStamp != null) {
			_applicabilityStamp = ceStamp;
		}
		if (_attributesStamp != null) {
			_attributesStamp = ceStamp;
		}
	}

	public void setRasciStamp(Context context, Stamps stamp) throws Exception {
		_log.trace("setRasciStamp start");
		if (!_stampInterfaceAvailability) {
			MqlUtil.mqlCommand(context,  "mod bus $1 add interface $2", true, 
					new String[] {_objectPhysicalId, "Change Update Stamps"});
			_stampInterfaceAvailability = true;
		}
		Calendar calendarNow = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long msSinceEpoch = calendarNow.getTimeInMillis();
		calendarNow.clear();
		calendarNow.set(2021,0,1);
		Long msSince2021 = msSinceEpoch - calendarNow.getTimeInMillis();
		_log.trace("msSince2021 : {}", msSince2021);
		// Same same-millisecond bump as for the input stamp, applied to the RASCI stamp.
		if ((_rasciStamp != null) && !_rasciStamp.isEmpty()) {
			long lastRasciStamp = Long.parseLong(_rasciStamp);
			if (msSince2021 == lastRasciStamp) {
				msSince2021 = msSince2021 + 1;
			}
		}
		String msSince2021String = msSince2021.toString();
		_log.trace("msSince2021String : {}", msSince2021String);
		MqlUtil.mqlCommand(context,  "mod bus $1 $2 $3", true, 
				new String[] {_objectPhysicalId, "Change Update Stamps.RASCI Stamp", msSince2021String});
		_rasciStamp = msSince2021String;
		// People and route/template caches both key off the RASCI stamp. A cached one moves
		// forward together with the one being set.
		if (_peopleStamp != null || stamp.equals(Stamps.PEOPLE)) {
			_peopleStamp = msSince2021String;
		}
		if (_routeAndTemplateStamp != null || stamp.equals(Stamps.ROUTEANDTEMPLATES)) {
			_routeAndTemplateStamp = msSince2021String;
		}
		String ceStamp = context.getCEStamp();		
		if (_ceStamp != null) {
			_ceStamp = ceStamp;
		}
		if (_applicabilityStamp != null) {
			_applicabilityStamp = ceStamp;
		}
		if (_attributesStamp != null) {
			_attributesStamp = ceStamp;
		}
	}
	
	/**
	 * Nulling a section stamp forces checkIsUpToDate to return false for it. The set*Stamp methods
	 * then also leave it null unless that section is the one being stamped.
	 */
	public void resetStamp(Stamps stamp) {
		switch (stamp) {
		case REFERENTIALS:
			_referentialStamp = null;
			break;
		case CONTEXT:
			_contextStamp = null;
			break;
		case PROPOSED:
			_proposedStamp = null;
			break;
		case IGNOREDFLOWDOWN:
			_ignoredFlowDownsStamp = null;
			break;
		case FLOWDOWN:
			_flowdownStamp = null;
			break;	
		case REALIZED:
			_realizedStamp = null;
			break;	
		case ROUTEANDTEMPLATES:
			_routeAndTemplateStamp = null;
			break;			
		case PEOPLE:
			_peopleStamp = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Moves only those CE-based caches still equal to oldStamp, meaning they were valid just
	 * before this instance's own write. A cache that was already stale keeps its old value and
	 * stays stale. If oldStamp is null, nothing changes.
	 */
	public void updateOtherStampsFromTo(String oldStamp, String newStamp) {
		_log.trace("updateRasciStampsFromTo start :  {} / {} ", oldStamp, newStamp);
		_log.trace("_ceStamp : {}", _ceStamp);
		if (_ceStamp != null && _ceStamp.equals(oldStamp)) {
			_ceStamp = newStamp;
		}
		_log.trace("_applicabilityStamp : {}", _applicabilityStamp);
		if (_applicabilityStamp != null && _applicabilityStamp.equals(oldStamp)) {
			_applicabilityStamp = newStamp;
		}
		_log.trace("_attributesStamp : {}", _attributesStamp);
		if (_attributesStamp != null && _attributesStamp.equals(oldStamp)) {
			_attributesStamp = newStamp;
		}
	}	
	
	@Override
	public synchronized Map<String, Attribute> getAttributes(Context context) throws Exception {
		_log.trace("getAttributes start");
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// Without a cached CE stamp, the attributes are always reread from the database.
		if (_attributesStamp != null) {
			isUpToDate = ChangeActionChecks
					.checkIfCEStampIsUpToDate(context, changeActionBusObject, _attributesStamp);
		}
		_log.trace("isUpToDate : {}", isUpToDate);
		if (isUpToDate) {
			// A copy is returned so callers cannot change the cache.
			return new HashMap<String,Attribute>(_attributesMap);
		}		
		_attributesMap.clear();
		BusinessObjectAttributes attributeList = changeActionBusObject.getAttributes(context);
		for (Iterator iterator = attributeList.getAttributes().iterator(); iterator.hasNext();) {
			Attribute attribute = (Attribute) iterator.next();
			String attributeName = attribute.getName();
			_log.trace("attributeName : {}", attributeName);
			// The generic originated attribute is stored under the plain name "originated" so
			// lookups by that key find it.
			if (attributeName.equals("originated.generic")) {
				attributeName = "originated";
			}
			_attributesMap.put(attributeName, attribute);

		}		
		String ceStampSelectable = "cestamp";
		StringList selectStringList = new StringList();
		selectStringList.add(ceStampSelectable);
		BusinessObjectWithSelect busWithSelect = changeActionBusObject.select(context, selectStringList);
		_log.trace("ceStampSelectable : {}", ceStampSelectable);
		// The CE stamp is read after the attributes, so a concurrent change in between leaves the
		// cache looking older than it is and forces a reread next time, rather than hiding the
		// change.
		_attributesStamp = busWithSelect.getSelectData(ceStampSelectable);
		_log.trace("getAttributes end");
		return new HashMap<String,Attribute>(_attributesMap);		
	}
	
	public synchronized void checkAttributesManagementPrivileges(Context context) throws Exception {		
		loadChangeActionBasics(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		if (_isOnHold) {
            throw new ChangeActionException(ChangeCommonServices.
                getFormattedNoticeFromChangeObjectId(context,
                		_objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		if (!_isBeforeApproval) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAttributesBeforeApproval"));			
		}
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId); 
		// Access mask 1 is checked against the current user; failing it is reported as a missing
		// modify access notice.
		if (!changeActionBusObject.checkAccess(context, (short) 1)) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionModifyAccess"));			
		}
	}
	
	public synchronized void setAttribute (Context context, String attributeName, String attributeValue, Map<Integer,String> attributeMultiVal) throws Exception {		
	   setAttribute(context, attributeName, attributeValue, attributeMultiVal, true);
	}
	
	public synchronized void setAttribute (Context context, String attributeName, String attributeValue, Map<Integer,String> attributeMultiVal, boolean checkAccess) throws Exception {		
		_log.trace("setAttribute start {}/{}/{}", attributeName, attributeValue, attributeMultiVal);
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId);
		// A transaction must already be open, because lockForUpdate and the later update are
		// expected to commit together with the caller's work.
		boolean isContextPushed = context.isTransactionActive();
		if (isContextPushed == false) {
			throw new Exception("Transaction should be active");
		}
		loadChangeActionBasics(context);		
		if (checkAccess) {
			checkAttributesManagementPrivileges(context);
		}
		// The object is locked before writing, so concurrent modifications are serialized until
		// the transaction ends.
		changeActionBusObject.lockForUpdate(context);
		String attributeRealName = ChangeActionUtil.getProperty(context, attributeName);
		_log.trace("attributeRealName : {}", attributeRealName);

		AttributeList attributeList = new AttributeList();
		Attribute attribute = null;
		
		
		AttributeType attType = new AttributeType(attributeRealName);		
		attType.open(context);

		if (attType.isMultiVal() && attributeMultiVal != null) {
			attribute = new Attribute(attType, attributeMultiVal);
		} else {
			attribute = new Attribute(attType, attributeValue);
		}
		
		attributeList.add(attribute);
		changeActionBusObject.setAttributeValues(context, attributeList);
		// Refreshes the attribute cache so the in-memory entry exists, then mirrors the new value
		// into it before update.
		getAttributes(context);
		if (_attributesMap.get(attributeRealName) != null) {
			attribute = _attributesMap.get(attributeRealName);
			if (attribute.isMultiVal() && attributeMultiVal != null) {
				attribute.setValue(attributeMultiVal);		
			} else {
				attribute.setValue(attributeValue);
			}
		}	
		changeActionBusObject.update(context);
		// Run after update so that caches valid before this write follow the context's new CE
		// stamp.
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		_log.trace("setAttribute end");
	}

	public synchronized void setDescription (Context context, String description) throws Exception {		
		_log.trace("setDescription start {}", description);		
		BusinessObject changeActionBusObject = new BusinessObject(_objectPhysicalId); 
		boolean isContextPushed = context.isTransactionActive();
		if (isContextPushed == false) {
			throw new Exception("Transaction should be active");
		}
		// Here the lock is taken before the checks, unlike setAttribute. A failed check still
		// holds the lock until the caller's transaction ends.
		changeActionBusObject.lockForUpdate(context);
		loadChangeActionBasics(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);
		if (_isOnHold) {
            throw new ChangeActionException(ChangeCommonServices.
                getFormattedNoticeFromChangeObjectId(context,
                		_objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		if (!_isBeforeApproval) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionDescriptionBeforeApproval"));			
		}

		if (!changeActionBusObject.checkAccess(context, (short) 1)) {
            throw new ChangeActionException(ChangeCommonServices.
                    getFormattedNoticeFromChangeObjectId(context,
                    		_objectPhysicalId,
                    		"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionModifyAccess"));			
		}
		changeActionBusObject.setDescription(context, description);
		changeActionBusObject.update(context);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		_log.trace("setDescription end");
	}	
	
	public synchronized void setActualStartDateToCurrentTime (Context context) throws Exception {		
		_log.trace("setActualStartDateToCurrentTime start");	
		// The date is formatted in the platform's eMatrix date pattern with a US locale so month
		// names parse regardless of the server locale. Access checks are skipped by passing false.
		SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
		Date date = new Date();
		String strActualStartDate = sdf.format(date);
		_log.trace("strActualStartDate : {}", strActualStartDate);

		setAttribute(context, PLMJUnifiedChangeUtils.getAttribute_ChangeStartDateActual(context), strActualStartDate, null, false);
		
		_log.trace("setActualStartDateToCurrentTime end");
	}

	public synchronized void setActualCompletionDateToCurrentTime (Context context) throws Exception {		
		_log.trace("setActualCompletionDateToCurrentTime start");	
		SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
		Date date = new Date();
		String strActualStartDate = sdf.format(date);
		_log.trace("strActualCompletionDate : {}", strActualStartDate);

		setAttribute(context, PLMJUnifiedChangeUtils.getAttribute_ChangeCompletionDateActual(context), strActualStartDate, null, false);
		
		_log.trace("setActualCompletionDateToCurrentTime end");
	};

	@Override
	public synchronized CAPeople getCAPeople(Context ctx) throws Exception {
		_log.trace("getPeople start");
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isUpToDate = false;
		// The cached people are reused only when the stored RASCI stamp matches and the CE stamp
		// is still current on the database object; any null stamp forces the full reload in the
		// else branch.
		if(_peopleStamp != null && _ceStamp != null)
			isUpToDate = _peopleStamp.equals(_rasciStamp) && ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, ca, _ceStamp);
		_log.trace("isUpToDate : {}", isUpToDate);
		// Basics are loaded on both paths so the on-hold, cancelled and before-approval flags are
		// current before the caller checks access.
		loadChangeActionBasics(ctx);
		if(isUpToDate){
			StringList selectable = new StringList();
			String coCoordinatorSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].from["+ChangeActionUtil.getRel_ChangeCoordinator(ctx)+"].to.name";
			String coOwnerSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].owner";
			String groupContributorsPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupContributorsCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			String groupFollowersPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupFollowersCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			selectable.add("owner");
			selectable.add(coCoordinatorSelect);
			selectable.add(coOwnerSelect);
			selectable.add(groupContributorsPhysicalidSelect);
			selectable.add(groupContributorsCestampSelect);
			selectable.add(groupFollowersPhysicalidSelect);
			selectable.add(groupFollowersCestampSelect);
			// On the up-to-date path, person lists (contributors, reviewers, followers) are kept
			// from the cache; only the owner, coordinator and group links are read again, because
			// these can change without the RASCI stamp moving.
			BusinessObjectWithSelect bows = ca.select(ctx, selectable, false);
			String coCoordinator = bows.getSelectData(coCoordinatorSelect);
			_log.trace("coCoordinator : {}", coCoordinator);
			String coOwner = bows.getSelectData(coOwnerSelect);
			_log.trace("coOwner : {}", coOwner);
			String owner = bows.getSelectData("owner");
			_log.trace("owner : {}", owner);
			StringList groupFollowersPhysicalid = bows.getSelectDataList(groupFollowersPhysicalidSelect);
			_log.trace("groupFollowersPhysicalid : {}", groupFollowersPhysicalid);
			StringList groupFollowersCestamp = bows.getSelectDataList(groupFollowersCestampSelect);
			_log.trace("groupFollowersCestamp : {}", groupFollowersCestamp);
			StringList groupContributorsPhysicalid = bows.getSelectDataList(groupContributorsPhysicalidSelect);
			_log.trace("groupContributorsPhysicalid : {}", groupContributorsPhysicalid);
			StringList groupContributorscestamp = bows.getSelectDataList(groupContributorsCestampSelect);
			_log.trace("groupContributorscestamp : {}", groupContributorscestamp);
			// Load people basics
			if(owner != null && !owner.isEmpty())
				_people.setOwner(owner);
			// The coordinator is cleared first so an empty result removes a stale one instead of
			// keeping it.
			_people.resetChangeCoordinator();
			// The coordinator on the change order wins; the change order owner is used only when
			// no coordinator is linked.
			if(coCoordinator != null && !coCoordinator.isEmpty())
				_people.setChangeCoordinator(coCoordinator);
			else if(coOwner != null && !coOwner.isEmpty())
				_people.setChangeCoordinator(coOwner);
			// Load contributor groups
			_people.resetContributorGroups();
			// The physical id and cestamp lists come from the same relationship and target type,
			// so they are read by the same index and expected to be the same length.
			if(groupContributorsPhysicalid != null){
				for(int i = 0 ; i < groupContributorsPhysicalid.size() ; i++){
					String groupPId = (String) groupContributorsPhysicalid.get(i);
					String groupCestamp = (String) groupContributorscestamp.get(i);
					_people.addContributorGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("contributorGroups after refresh : {}", _people.getContributorGroupList());
			}
			// Load follower groups
			_people.resetFollowerGroups();
			if(groupFollowersPhysicalid != null){
				for(int i = 0 ; i < groupFollowersPhysicalid.size() ; i++){
					String groupPId = (String) groupFollowersPhysicalid.get(i);
					String groupCestamp = (String) groupFollowersCestamp.get(i);
					_people.addFollowerGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("followerGroups after refresh : {}", _people.getFollowerGroupList());
			}
			_log.trace("getPeople end");
			return _people;
		}else{
			// Full reload: the RASCI stamp is selected with the people so the stamp stored
			// afterwards describes this exact read.
			String owner = "owner";
			String contributor = "from["+ChangeActionUtil.getRel_Contributor(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_Person(ctx)+"].name";
			String reviewer = "from["+ChangeActionUtil.getRel_Reviewer(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_Person(ctx)+"].name";
			String follower = "from["+ChangeActionUtil.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_Person(ctx)+"].name";
			String coCoordinatorSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].from["+ChangeActionUtil.getRel_ChangeCoordinator(ctx)+"].to.name";
			String coOwnerSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(ctx)+"].from["+ChangeActionUtil.getType_CO(ctx)+"].owner";
			String groupContributorsPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupContributorsCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			String groupFollowersPhysicalidSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].physicalid";
			String groupFollowersCestampSelect = "from["+PLMJUnifiedChangeUtils.getRel_Follower(ctx)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(ctx)+"].cestamp";
			StringList selectable = new StringList();
			final String SELECT_RASCI = "attribute[Change Update Stamps.RASCI Stamp]";
			selectable.add(SELECT_RASCI);
			selectable.add(owner);
			selectable.add(contributor);
			selectable.add(reviewer);
			selectable.add(follower);
			selectable.add(coCoordinatorSelect);
			selectable.add(coOwnerSelect);
			selectable.add(groupContributorsPhysicalidSelect);
			selectable.add(groupContributorsCestampSelect);
			selectable.add(groupFollowersPhysicalidSelect);
			selectable.add(groupFollowersCestampSelect);
			BusinessObjectWithSelect bows = ca.select(ctx, selectable, false);
			String rasciStamp = bows.getSelectData(SELECT_RASCI);
			_log.trace("rasciStamp : {}", rasciStamp);
			owner = bows.getSelectData(owner);
			_log.trace("owner : {}", owner);
			StringList contributors = bows.getSelectDataList(contributor);
			_log.trace("contributors : {}", contributors);
			StringList reviewers = bows.getSelectDataList(reviewer);
			_log.trace("reviewers : {}", reviewers);
			StringList followers = bows.getSelectDataList(follower);
			_log.trace("followers : {}", followers);
			String coCoordinator = bows.getSelectData(coCoordinatorSelect);
			_log.trace("coCoordinator : {}", coCoordinator);
			String coOwner = bows.getSelectData(coOwnerSelect);
			_log.trace("coOwner : {}", coOwner);
			StringList groupFollowersPhysicalid = bows.getSelectDataList(groupFollowersPhysicalidSelect);
			_log.trace("groupFollowersPhysicalid : {}", groupFollowersPhysicalid);
			StringList groupFollowersCestamp = bows.getSelectDataList(groupFollowersCestampSelect);
			_log.trace("groupFollowersCestamp : {}", groupFollowersCestamp);
			StringList groupContributorsPhysicalid = bows.getSelectDataList(groupContributorsPhysicalidSelect);
			_log.trace("groupContributorsPhysicalid : {}", groupContributorsPhysicalid);
			StringList groupContributorscestamp = bows.getSelectDataList(groupContributorsCestampSelect);
			_log.trace("groupContributorscestamp : {}", groupContributorscestamp);
			// Load people basics
			_people.setOwner(owner);
			_people.resetChangeCoordinator();
			if(coCoordinator != null && !coCoordinator.isEmpty())
				_people.setChangeCoordinator(coCoordinator);
			else if(coOwner != null && !coOwner.isEmpty())
				_people.setChangeCoordinator(coOwner);
			// Load contributors
			_people.resetContributors();
			if(contributors != null && !contributors.isEmpty())
				_people.addContributor(contributors);
			// Load reviewers
			_people.resetReviewers();
			if(reviewers != null && !reviewers.isEmpty())
				_people.addReviewer(reviewers);
			// Load followers
			_people.resetFollowers();
			if(followers != null && !followers.isEmpty())
				_people.addFollower(followers);
			// Load contributor groups
			_people.resetContributorGroups();
			if(groupContributorsPhysicalid != null){
				for(int i = 0 ; i < groupContributorsPhysicalid.size() ; i++){
					String groupPId = (String) groupContributorsPhysicalid.get(i);
					String groupCestamp = (String) groupContributorscestamp.get(i);
					_people.addContributorGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("contributorGroups after refresh : {}", _people.getContributorGroupList());
			}
			// Load follower groups
			_people.resetFollowerGroups();
			if(groupFollowersPhysicalid != null){
				for(int i = 0 ; i < groupFollowersPhysicalid.size() ; i++){
					String groupPId = (String) groupFollowersPhysicalid.get(i);
					String groupCestamp = (String) groupFollowersCestamp.get(i);
					_people.addFollowerGroup(ctx, groupPId, groupCestamp);
				}
				_log.trace("followerGroups after refresh : {}", _people.getFollowerGroupList());
			}
			//Keep the new RASCI stamp 
			if(rasciStamp != null && !rasciStamp.isEmpty())
				_peopleStamp = rasciStamp;
			_log.trace("getPeople end");
			return _people;
		}
	}

	/**
	 * Rebuilds the route reviewers from the last approval route. Reviewers are cleared first, so a
	 * cancelled action, one still before approval, or one without an approval route returns an
	 * empty map.
	 */
	public synchronized Map<String, ECMPerson> loadRouteReviewers(Context ctx) throws Exception {
		_log.trace("loadRouteReviewers start");
		_people.resetRouteReviewers();
		loadChangeActionBasics(ctx);
		if(!_isCancelled && !_isBeforeApproval){
			String approvalRouteId = getLastApprovalRoute(ctx);
			if(approvalRouteId == null || approvalRouteId.isEmpty())
				return _people.getInternalRouteReviewerMap();
			// Retrieve all task owners
			SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
			params.addPid(new String[] {approvalRouteId});
			String ownerTaskSelect = "to[Route Task].from[Inbox Task].owner";
			params.addSelectable(new String[] {ownerTaskSelect});
			// The query was made for this single physical id, so the element is looked up by the
			// same id.
			BusinessObjectWithSelect tmp = (BusinessObjectWithSelect) (Object) params.query(ctx).getElementWithSelect(approvalRouteId);
			StringList taskOwners = tmp.getSelectDataList(ownerTaskSelect);
			_log.trace("taskOwners : {}", taskOwners);
			if(taskOwners == null)
				return _people.getInternalRouteReviewerMap();
			for(Iterator iterator = taskOwners.iterator(); iterator.hasNext();){
				String taskOwner = (String) iterator.next();
				if(taskOwner != null && !taskOwner.isEmpty()){
					// Each task owner is looked up as a Person; names with no matching Person give
					// an empty result and are skipped, so only real persons become route
					// reviewers.
					String existingPerson = MqlUtil.mqlCommand(ctx, "list $1 $2 select $3 dump $4", new String[]{"Person", taskOwner, "name", "|"});
					_log.trace("existingPerson : {}", existingPerson);
					if(existingPerson != null && !existingPerson.isEmpty())
						_people.addRouteReviewer(existingPerson);
				}
			}
			_log.trace("loadRouteReviewers end");
			return _people.getInternalRouteReviewerMap();
		}else
			return _people.getInternalRouteReviewerMap();
	}

	/**
	 * Shared guard for every contributor change: the action must not be on hold or cancelled, must
	 * still be before approval, and the current user must be its owner or its coordinator. The
	 * checks run in this order, so the first failing rule decides the notice shown.
	 */
	private void checkContributorModificationAccess(Context ctx) throws Exception {
		loadChangeActionBasics(ctx);
		ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		if(_isOnHold)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		if(_isCancelled)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.PeopleCancelled"));
		if(!_isBeforeApproval)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContributorBeforeApproval"));
		boolean isCAOwner = false;
		boolean isCACoordinator = false;
		// People are refreshed here so the owner and coordinator test uses current data rather
		// than the cache.
		getCAPeople(ctx);
		if(_people.isOwner(ctx.getUser()))
			isCAOwner = true;
		if(_people.isCoordinator(ctx.getUser()))
			isCACoordinator = true;
		if (!(isCAOwner || isCACoordinator))
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContributorPeople"));
	}
	
	/**
	 * Adds a person as contributor inside the caller's transaction. A null or empty name does
	 * nothing; without an active transaction an exception is thrown before any change.
	 */
	public synchronized void addPersonAsContributor(Context ctx, String person) throws Exception {
		_log.trace("addPersonAsContributor start {}", person);
		if(person == null || person.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		// The object is locked before the rights check so no other session can change the people
		// between the check and the update.
		ca.lockForUpdate(ctx);
		// Check user right
		checkContributorModificationAccess(ctx);
		// Actions
		if (!_people.containsContributor(person)) {
			// Make ownership
			String prgArgs[] = new String[] { _objectPhysicalId, person };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"addAssignee", 
					prgArgs);
			// Add follower ownership to the M1
			final boolean checkModify = true;
			final String FILTER = "-";
			// Person ownership on the M1 object uses the person's project name, formed as the name
			// followed by "_PRJ"; the remove path builds the same name, so both must stay in step.
			String userPrjName  = person+"_PRJ";
			String command = "mod bus $1 add ownership $2 $3 for $4 as $5,$6,$7,$8";
			// checkModify is true so the command runs with modify access checks on the M1 object.
			MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, userPrjName, "follower", "read", "fromconnect", "fromdisconnect", "show"});
			_people.addContributor(person);
		}
		// Update the RASCI stamp
		setRasciStamp(ctx, Stamps.PEOPLE);
		// Save the object
		ca.update(ctx);
		// Send notification
		List<String> persons = new ArrayList<String>();
		persons.add(person);
		// The notification goes out after the update, so it is sent only when saving succeeded.
		ChangeAction3DNotificationServices.sendAddedAsAssigneeNotification(ctx, getBusinessObject(), persons);
		_log.trace("addPersonAsContributor end");
	}

	/**
	 * Adds a user group as contributor; same transaction, lock and rights rules as for a person.
	 */
	public synchronized void addGroupAsContributor(Context ctx, String groupURI) throws Exception {
		_log.trace("addGroupAsContributor start groupURI: {}",groupURI);
		if(groupURI == null || groupURI.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		ca.lockForUpdate(ctx);
		// Check the user right
		checkContributorModificationAccess(ctx);
		// Actions
		ECMGroupUser groupToAdd = ECMGroupUser.loadUserGroup(ctx, groupURI);
		_log.trace("group physical id : {}",groupToAdd.getPid());
		_log.trace("group name : {}",groupToAdd.getName());
		_log.trace("group title : {}",groupToAdd.getTitle());
		// Skip if group proxy not found
		if(groupToAdd.getPid() == null || groupToAdd.getPid().isEmpty())
			return;
		if(!_people.containsContributorGroup(groupToAdd.getPid())){
			// Make ownership
			String groupName = groupToAdd.getName();
			String prgArgs[] = new String[] { _objectPhysicalId, groupToAdd.getPid() };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"addAssigneeAsGroup", 
					prgArgs);
			_people.addContributorGroup(groupToAdd);
			// Add follower ownership to the M1
			final boolean checkModify = true;
			final String FILTER = "-";
			// The group name is quoted in the command because group names, unlike project names,
			// may hold spaces.
			String command = "mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8";
			MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, groupName, "follower", "read", "fromconnect", "fromdisconnect", "show"});
		}
		// Here the object is saved before the stamp is set, the reverse of the person path.
		ca.update(ctx);
		// Update the RASCI stamp
		setRasciStamp(ctx, Stamps.PEOPLE);
		// Send notification
		ChangeAction3DNotificationServices.sendAddedAsAssigneeNotification(ctx, getBusinessObject(), groupToAdd.getAssociatedUsers());
		_log.trace("addGroupAsContributor end {}", groupURI);
	}
	
	/**
	 * Removes a person as contributor; a person who is not a contributor causes no ownership
	 * change but still gets the stamp update and the notification.
	 */
	public synchronized void removePersonAsContributor(Context ctx, String person) throws Exception {
		_log.trace("removePersonAsContributor start {}",person);
		if(person == null || person.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		ca.lockForUpdate(ctx);
		// Check user rights
		checkContributorModificationAccess(ctx);
		if (_people.containsContributor(person)) {
			// Remove ownership
			String prgArgs[] = new String[] { _objectPhysicalId, person };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"removeAssignee", 
					prgArgs);
			// Manage follower ownership
			boolean skipRemovingFollowerOwnership = false;
			if (_people.isOwner(person))
				skipRemovingFollowerOwnership = true;
			else if (_people.containsReviewer(person))
				skipRemovingFollowerOwnership = true;
			else if (_people.containsFollower(person))
				skipRemovingFollowerOwnership = true;
			if(!skipRemovingFollowerOwnership){
				final boolean checkModify = true;
				final String FILTER = "-";
				String userPrjName  = person+"_PRJ";
				String command = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6,$7,$8";
				MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, userPrjName, "follower", "read", "fromconnect", "fromdisconnect", "show"});
			}
			// The person is removed from the cache after the database changes, so a failing
			// command leaves the cache unchanged.
			_people.removeContributor(person);
		}
		setRasciStamp(ctx, Stamps.PEOPLE);
		ca.update(ctx);
		// Send notification
		List<String> persons = new ArrayList<String>();
		persons.add(person);
		ChangeAction3DNotificationServices.sendRemovedAsAssigneeNotification(ctx, getBusinessObject(), persons);
		_log.trace("removePersonAsContributor end");
	}

	/**
	 * Removes a group as contributor under the same transaction, lock and rights rules as the
	 * other changes.
	 */
	public void removeGroupAsContributor(Context ctx, String groupURI) throws Exception {
		_log.trace("removeGroupAsContributor start groupURI : {}", groupURI);
		if(groupURI == null || groupURI.isEmpty())
			return;
		BusinessObject ca = new BusinessObject(_objectPhysicalId);
		boolean isStartedTransaction = false;
		if(ctx.isTransactionActive())
			isStartedTransaction = true;
		if(!isStartedTransaction)
			throw new Exception("Transaction should be active");
		ca.lockForUpdate(ctx);
		checkContributorModificationAccess(ctx);
		ECMGroupUser groupToRemove = ECMGroupUser.loadUserGroup(ctx, groupURI);
		if(_people.containsContributorGroup(groupToRemove.getPid())){
			// Remove ownership
			String prgArgs[] = new String[] { _objectPhysicalId, groupToRemove.getPid() };
			JPO.invoke(ctx, 
					"UnifiedChangeCommonTriggers", 
					null,  
					"removeAssigneeAsGroup", 
					prgArgs);
			// Manage follower ownership
			boolean skipRemovingFollowerOwnership = false;
			// A group that is still a follower group keeps its M1 follower ownership.
			if(_people.containsFollowerGroup(groupToRemove.getPid()))
				skipRemovingFollowerOwnership = true;
			if(!skipRemovingFollowerOwnership){
				final boolean checkModify = true;
				final String FILTER = "-";
				String command = "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6,$7,$8";
				MqlUtil.mqlCommand(ctx, command, checkModify, new String[] {_objectM1Id, FILTER, groupToRemove.getName(), "follower", "read", "fromconnect", "fromdisconnect", "show"});
			}
			// Remove group from internal map
			_people.removeContributorGroup(groupToRemove);
		}
		ca.update(ctx);
		// Update the RASCI stamp
		setRasciStamp(ctx, Stamps.PEOPLE);
		// Send notification
		ChangeAction3DNotificationServices.sendRemovedAsAssigneeNotification(ctx, getBusinessObject(), groupToRemove.getAssociatedUsers());
		_log.trace("removeGroupAsContributor end {}",groupURI);
	}

	// reviewers
	private void checkReviewerModificationAccess(Context context) throws Exception {
		// Reloads basics and people on every call, so the flags and the owner/coordinator checks
		// below reflect the stored object and not a stale cached copy.
		loadChangeActionBasics(context);
		getCAPeople(context);
		// Checks run in this order: license, on hold, cancelled, then stage, then caller role; the
		// first failing rule decides which notice the user sees.
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_isOnHold)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		if (_isCancelled)
			throw new ChangeActionException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.PeopleCancelled"));
		// Before approval only
		if (!_isBeforeApproval)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveReviewersApproval"));

		// Change Mgr or Change Owner
		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		// Only the owner or the change coordinator may edit reviewers; both checks compare against
		// the session user name.
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		if (!isOwner && !isChangeCoordinator)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveReviewersPeople"));
	}

	public synchronized void addPersonAsReviewer(Context context, String targetPersonId) throws Exception {
		_log.trace("addPersonAsReviewer start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		// Every mutator requires the caller's open transaction; the lock taken below and the
		// writes that follow only hold inside one, so nothing here begins or commits a transaction
		// itself.
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		// Lock before re-reading state in the access check, so the on-hold, cancelled and people
		// data used for the decision cannot change under this call before update.
		changeActionBO.lockForUpdate(context);

		checkReviewerModificationAccess(context);

		// Adding an existing reviewer skips the trigger and the ownership grant, but the stamp and
		// update below still run, so a repeated add is harmless.
		if (!_people.containsReviewer(targetPersonId)) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addReviewer",
					new String[] { _objectPhysicalId, targetPersonId });
			// The reviewer gets the same "follower" ownership access as a follower, which is why
			// removal must check the other roles before taking it away.
			ChangeActionOwnershipUtil.addOwnerShipToBo(context, changeActionBO, targetPersonId, "follower",
					"read,fromconnect,fromdisconnect,show");
			// Refresh People object
			_people.addReviewer(targetPersonId);
		}

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("addPersonAsReviewer end");
	}

	public synchronized void removePersonAsReviewer(Context context, String targetPersonId) throws Exception {
		_log.trace("removePersonAsReviewer start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Trnasaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkReviewerModificationAccess(context);

		// 1. call trigger
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeReviewer",
				new String[] { _objectPhysicalId, targetPersonId });

		// 2. Delete Ownership (if not already a follower[+contributor+owner])
		boolean hasOtherRole = false;
		// Ownership is shared across roles under the same "follower" label; removing it while the
		// person is still owner, contributor or follower would strip access that role still needs.
		if (_people.isOwner(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsContributor(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsFollower(targetPersonId)) {
			hasOtherRole = true;
		}

		if (!hasOtherRole) {
			ChangeActionOwnershipUtil.removeOwnerShipToBo(context, changeActionBO, targetPersonId, "follower");
		}
		// 3. update people vector
		if (_people.containsReviewer(targetPersonId))
			_people.removeReviewer(targetPersonId);

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("removePersonAsReviewer end");
	}

	// end reviewers

	// followers
	private void checkFollowerModificationAccess(Context context) throws Exception {
		loadChangeActionBasics(context);
		getCAPeople(context);
		ChangeActionUtil.checkForLiteLicenseAllowed(context);

		if (_isOnHold)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		if (_isCancelled)
			throw new ChangeActionException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.PeopleCancelled"));
		// Before complete only
		if (!_isBeforeComplete)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveFollowersApproved"));

		// Change Mgr or Change Owner
		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		if (!isOwner && !isChangeCoordinator)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveFollowersPeople"));
	}

	public synchronized void addPersonAsFollower(Context context, String targetPersonId) throws Exception {
		this.addPersonAsFollower(context, targetPersonId, false);
	}

	public synchronized void addPersonAsFollower(Context context, String targetPersonId, boolean hideNotice)
			throws Exception {
		_log.trace("addPersonAsFollower start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		loadChangeActionBasics(context);
		getCAPeople(context);

		// With hideNotice set, the access check is skipped entirely and a missing person is only
		// logged instead of thrown, so silent callers can add followers without owner or
		// coordinator rights.
		if (!hideNotice) {
			checkFollowerModificationAccess(context);
		}

		if (!_people.containsFollower(targetPersonId)) {
			try {
				// Before the approved stage the change runs under a pushed context with no user
				// given, so the trigger and the ownership command do not depend on the caller's
				// own access; the finally block pops under the same condition so push and pop stay
				// paired.
				if (!_isBeforeApproved)
					ContextUtil.pushContext(context, null, null, null);
				if (ChangeActionUtil.getPersonObjectFromName(context, targetPersonId) == null) {
					// person not found
					if (!hideNotice) {
						throw new Exception("ECMPerson not found");
					}
					_log.trace("ECMPerson not found, nothing to be done");
				} else {
					// 1. Call trigger
					JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower",
							new String[] { _objectPhysicalId, targetPersonId });
					// 2. Add Ownership on CE
					String[] paramsAddAccess = { _objectM1Id, "-", targetPersonId + "_PRJ", "follower", "read",
							"fromconnect", "fromdisconnect", "show",

					};
					MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6,$7,$8", true,
							paramsAddAccess);
					// Refresh People object
					_people.addFollower(targetPersonId);
				}
			} finally {
				if (!_isBeforeApproved)
					ContextUtil.popContext(context);
			}
		}

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("addPersonAsFollower end");
	}

	public synchronized void addGroupAsFollower(Context context, String targetGroupUri) throws Exception {
		_log.trace("addGroupAsFollower start groupURI: {}", targetGroupUri);

		if (null == targetGroupUri || targetGroupUri.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkFollowerModificationAccess(context);

		// 1. find group
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, targetGroupUri);

		_log.trace("group physical id : {}", user.getPid());
		_log.trace("group name : {}", user.getName());
		_log.trace("group title : {}", user.getTitle());

		// A group that resolves to no physical id ends the call quietly after the lock, with no
		// trigger, no stamp and no update.
		if (user.getPid() == null || user.getPid().isEmpty()) {
			return;
		}

		// 2. Call trigger
		if (!_people.containsFollowerGroup(user.getPid())) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup",
					new String[] { _objectPhysicalId, user.getPid() });
			// 3. Refresh People object
			_people.addFollowerGroup(user);
			// 4. add ownership
			String[] paramsAddAccess = {

					_objectM1Id, "-", user.getName(), "follower", "read", "fromconnect", "fromdisconnect", "show" };
			// The group name is quoted in the MQL command because group names, unlike "_PRJ"
			// person names, may contain spaces.
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8", true,
					paramsAddAccess);
		}

		// Here update runs before the stamp, the reverse of the person methods; keep this order in
		// mind when moving steps.
		changeActionBO.update(context);
		setRasciStamp(context, Stamps.PEOPLE);
		_log.trace("addGroupAsFollower end {}", targetGroupUri);
	}

	public synchronized void removePersonAsFollower(Context context, String targetPersonId) throws Exception {
		_log.trace("removePersonAsFollower start {}", targetPersonId);

		if (null == targetPersonId || targetPersonId.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkFollowerModificationAccess(context);

		// 1. Delete Ownership (if no other role)
		boolean hasOtherRole = false;
		// A follower's ownership stays if the person is still owner, contributor or reviewer,
		// mirroring the reviewer removal rule.
		if (_people.isOwner(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsContributor(targetPersonId)) {
			hasOtherRole = true;
		}
		if (_people.containsReviewer(targetPersonId)) {
			hasOtherRole = true;
		}
		try {
			if (!_isBeforeApproved)
				ContextUtil.pushContext(context, null, null, null);

			// 2. call trigger
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower",
					new String[] { _objectPhysicalId, targetPersonId });

			if (!hasOtherRole) {
				// Delete Ownership
				String[] params = { _objectM1Id, "-", targetPersonId + "_PRJ", "follower", "read", "fromconnect",
						"fromdisconnect", "show" };
				MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6,$7,$8", true,
						params);
			}
		} finally {
			if (!_isBeforeApproved)
				ContextUtil.popContext(context);
		}
		// 3. update people vector
		_people.removeFollower(targetPersonId);

		setRasciStamp(context, Stamps.PEOPLE);
		changeActionBO.update(context);
		_log.trace("removePersonAsFollower end");
	}

	/**
	 * Unlike the other people mutators this method is not synchronized, so concurrent calls on the
	 * same instance are not serialized here.
	 */
	public void removeGroupAsFollower(Context context, String targetGroupUri) throws Exception {
		_log.trace("removeGroupAsFollower start groupURI : {}", targetGroupUri);

		if (null == targetGroupUri || targetGroupUri.isEmpty()) {
			return;
		}

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		changeActionBO.lockForUpdate(context);

		checkFollowerModificationAccess(context);

		// find group
		ECMGroupUser user = ECMGroupUser.loadUserGroup(context, targetGroupUri);

		if (_people.containsFollowerGroup(user.getPid())) {
			// 1. call trigger
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup",
					new String[] { _objectPhysicalId, user.getPid() });
			// 2. remove ownership
			if (!_people.containsContributorGroup(user.getPid())) {
				String[] paramsRemoveAccess = {

						_objectM1Id, "-", user.getName(), "follower", "read", "fromconnect", "fromdisconnect",
						"show" };
				MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6,$7,$8", true,
						paramsRemoveAccess);
			}
			_people.removeFollowerGroup(user);
		}
		changeActionBO.update(context);
		setRasciStamp(context, Stamps.PEOPLE);
		_log.trace("removeGroupAsFollower end {}", targetGroupUri);
	}

	// end followers

	public synchronized String getChangeCoordinator(Context context) throws Exception {
		getCAPeople(context);
		String changeCoordinatorName = null;
		// Returns null when no coordinator is recorded.
		if (_people != null && _people.getChangeCoordinator() != null) {
			changeCoordinatorName = _people.getChangeCoordinator().getName();
		}
		return changeCoordinatorName;
	}

	public synchronized void cancel(Context context) throws Exception {
		_log.trace("cancel start");
		cancel(context, ""); // $NON-NLS-1$
		_log.trace("cancel end");
	}

	public synchronized void cancel(Context context, String cancelComment) throws Exception {
		cancel(context, cancelComment, true);
	}

	public synchronized String getOnHoldResumeComment(Context context) throws Exception {
		_log.trace("getOnHoldResumeComment");
		loadChangeActionBasics(context);
		String onHoldComment;
		// Returns the latest hold comment while on hold, otherwise the latest resume comment.
		if (_isOnHold) {
			onHoldComment = ChangeActionUtil.getLastOnHoldHistory(context, this);
		} else {
			onHoldComment = ChangeActionUtil.getLastResumeHistory(context, this);
		}
		return onHoldComment;
	}

	public synchronized void setOnHold(Context context) throws Exception {
		_log.trace("setOnHold start");
		setOnHold(context, ""); // $NON-NLS-1$
		_log.trace("setOnHold end");
	}

	public synchronized void setOnHold(Context context, String holdComment) throws Exception {
		setOnHold(context, holdComment, true);
	}

	public synchronized void setOnHold(Context context, String holdComment, boolean checkRoleAccess) throws Exception {
		_log.trace("setOnHold start {}", holdComment);

		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		loadChangeActionBasics(context);
		// Holding is a no-op, not an error, when already on hold, cancelled or complete; these
		// state checks come before the license and role checks.
		if (_isOnHold || _isCancelled || !_isBeforeComplete) {
			return;
		}
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// Retrieve People
		getCAPeople(context);

		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		boolean hasMinimumRole = false;
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		// The long flag list asks for one specific minimum role in the change's organization and
		// project; holding it allows the hold even without being owner or coordinator.
		if (ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(),
				this.getOrganization(), this.getProject(), true, false, false, false, false, false, false, false, false,
				false, false)) {
			hasMinimumRole = true;
		}
		// With checkRoleAccess false, callers skip the role rule entirely; the license check above
		// still applies.
		if (!isOwner && !isChangeCoordinator && !hasMinimumRole && checkRoleAccess)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionHoldPeople"));

		changeAction.lockForUpdate(context);
		// A null or empty comment is always passed to the trigger as an empty string.
		if (null != holdComment && !holdComment.isEmpty()) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold",
					new String[] { _objectPhysicalId, holdComment });
		} else {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold",
					new String[] { _objectPhysicalId, "" }); // $NON-NLS-1$
		}

		_isOnHold = true;
		changeAction.update(context);

		// Copies the other stamps from the object's previous stamp to the session's current one
		// after the update.
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		final HashSet<String> userList = new HashSet<>();
		if (null != _people.getChangeCoordinator()) {
			userList.add(_people.getChangeCoordinator().getName());
		}
		// getOwner is dereferenced without a null check, so an action without an owner fails here
		// after the hold was already written.
		userList.add(_people.getOwner().getName());
		// Notification targets depend on stage: contributors before approval, reviewers between
		// approval and approved, neither afterwards. The set removes duplicate names such as an
		// owner who is also coordinator.
		if (_isBeforeApproval) {
			if (null != _people.getInternalContributorList()) {
				_people.getInternalContributorList().forEach(ecmUser -> {
					userList.add(ecmUser.getName());
				});
			}
		} else if (_isBeforeApproved && null != _people.getInternalReviewerList()) {
			_people.getInternalReviewerList().forEach(ecmUser -> {
				userList.add(ecmUser.getName());
			});
		}
		// Resume also notifies subscribers of the on-hold event, not a separate resume event.
		userList.addAll(ChangeCommonServices.getSubscribersList(context, _objectPhysicalId, "ECMChangeActionOnHoldEvent"));
		ChangeAction3DNotificationServices.sendCAOnHoldNotification(context, changeAction, new ArrayList<String>(userList), holdComment);
		_log.trace("setOnHold end");
	}

	public synchronized void resume(Context context) throws Exception {
		_log.trace("resume start");
		resume(context, ""); // $NON-NLS-1$
		_log.trace("resume end");
	}

	public synchronized void resume(Context context, String resumeComment) throws Exception {
		resume(context, resumeComment, true);
	}

	public synchronized void resume(Context context, String resumeComment, boolean checkRoleAccess) throws Exception {
		_log.trace("resume start {}", resumeComment);

		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);
		boolean isTransactionActive = false;
		if (context.isTransactionActive()) {
			isTransactionActive = true;
		}

		if (!isTransactionActive) {
			throw new Exception("Transaction should be active");
		}

		loadChangeActionBasics(context);
		// Resuming is a no-op unless the action is on hold, not cancelled and not complete.
		if (!_isOnHold || _isCancelled || !_isBeforeComplete) {
			return;
		}
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// Retrieve People
		getCAPeople(context);

		boolean isOwner = false;
		boolean isChangeCoordinator = false;
		boolean hasMinimumRole = false;
		if (_people.isOwner(context.getUser())) {
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser())) {
			isChangeCoordinator = true;
		}
		if (ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(),
				this.getOrganization(), this.getProject(), true, false, false, false, false, false, false, false, false,
				false, false)) {
			hasMinimumRole = true;
		}
		if (!isOwner && !isChangeCoordinator && !hasMinimumRole && checkRoleAccess)
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionResumePeople"));

		// Resuming is refused while the connected change order carries the "Change On Hold"
		// interface, unless role checks are turned off; the check is skipped when no change order
		// is connected.
		getConnectedChangeOrder(context);
		if (_changeOrder != null) {
			_log.trace("Check if Change Order is on hold");
			StringList selectList = new StringList();
			selectList.add("interface[Change On Hold]");
			BusinessObject np = _changeOrder;
			String coOnHold = np.select(context, selectList, false).getSelectData("interface[Change On Hold]");
			_log.trace("coOnHold : {}", coOnHold);
			// The selected value is compared to the exact string "TRUE"; any other value,
			// including null, counts as not on hold.
			if (null != coOnHold && coOnHold.equals("TRUE") && checkRoleAccess) {
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_changeOrder.getObjectId(), "emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.Notice.ChangeActionResumeCROrCOOnHold"));
			}
		}

		changeAction.lockForUpdate(context);

		if (null != resumeComment && !resumeComment.isEmpty()) {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange",
					new String[] { _objectPhysicalId, resumeComment });
		} else {
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange",
					new String[] { _objectPhysicalId, "" }); // $NON-NLS-1$
		}

		// Resume writes its own history entry here, while the hold path leaves history to its
		// trigger.
		ChangeActionUtil.addOnResumeHistory(context, this, context.getUser(), resumeComment);

		_isOnHold = false;
		changeAction.update(context);

		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		final HashSet<String> userList = new HashSet<>();
		if (null != _people.getChangeCoordinator()) {
			userList.add(_people.getChangeCoordinator().getName());
		}
		userList.add(_people.getOwner().getName());
		if (_isBeforeApproval) {
			if (null != _people.getInternalContributorList()) {
				_people.getInternalContributorList().forEach(ecmUser -> {
					userList.add(ecmUser.getName());
				});
			}
		} else if (_isBeforeApproved && null != _people.getInternalReviewerList()) {
			_people.getInternalReviewerList().forEach(ecmUser -> {
				userList.add(ecmUser.getName());
			});
		}
		userList.addAll(ChangeCommonServices.getSubscribersList(context, _objectPhysicalId, "ECMChangeActionOnHoldEvent"));
		ChangeAction3DNotificationServices.sendCAResumeNotification(context, changeAction, new ArrayList<String>(userList), resumeComment);
		_log.trace("resume end");
	}

	@Override
	public synchronized boolean isOnHold(Context context) throws Exception {
		_log.trace("isOnHold start");
		loadChangeActionBasics(context);
		_log.trace("isOnHold : {}", _isOnHold);
		return _isOnHold;
	}

	// Can We Modify It
	public synchronized boolean isEditableOnLocalSite(Context context) throws Exception {
		_log.trace("isEditableOnLocalSite start");
		loadChangeActionBasics(context);
		_log.trace("_isEditableOnLocalsite : {}", _isEditableOnLocalsite);
		return _isEditableOnLocalsite;
	}

	/**
	 * Cancels the change action inside the caller's transaction and throws if none is active.
	 * Nothing happens when it is already cancelled, or when it is complete and iCheck is false.
	 * With iCheck true, a completed change action is refused, and the user must be owner,
	 * coordinator or change-management user; before approval only the owner may cancel.
	 */
	public synchronized void cancel(Context iContext, String iCancelReason, boolean iCheck) throws Exception {

		_log.trace("cancel start {}, {}", iCancelReason, iCheck);

		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);
		boolean isContextPushed = false;
		if (iContext.isTransactionActive())
			isContextPushed = true;

		if (!isContextPushed)
			throw new Exception("Transaction should be active");

		this.loadChangeActionBasics(iContext);

		boolean completeTest = _isBeforeComplete;
		boolean cancelTest = _isCancelled;

		//We check if the Change is still open
		if (!cancelTest && (completeTest || iCheck)) {
			ChangeActionUtil.checkForLiteLicenseAllowed(iContext);

			//We check if the phase after cancel is possible
			if (!completeTest) {
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionCancelBeforeComplete"));
			}
			if (!_isEditableOnLocalsite)
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeReadOnly"));

			this.getCAPeople(iContext);

			boolean isUserOwner = false;
			boolean isUserChangeCoordinator = false;
			boolean isUserChangeMgtUser = false;

			if (_people.isOwner(iContext.getUser()))
				isUserOwner = true;

			if (_people.isCoordinator(iContext.getUser()))
				isUserChangeCoordinator = true;

			isUserChangeMgtUser = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(iContext, iContext.getUser(), this.getOrganization(),
					this.getProject(), true, false, false, false, false, false, false, false, false, false, false);

			//We check if it is an owner, a coordinator or a change management user to do the cancellation
			if (!isUserOwner && !isUserChangeCoordinator && !isUserChangeMgtUser && iCheck) {
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionCancelPeople"));
			}
			if (!isUserOwner && !_isBeforeApproval && iCheck){
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionCancelApprovalPeople"));
			}
			if(!VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().isCancelOfCAAuthorized(iContext, _objectPhysicalId)) {
				throw new ChangeActionException(EnoviaResourceBundle.getProperty(iContext, "emxVPLMSynchroStringResource",iContext.getLocale(),"emxVPLMSynchro.Error.CAPromotionBlocked"));
			}

			// The object is locked before any state change so the resume, route completion, move
			// to cancel and reject all apply to one locked object.
			changeAction.lockForUpdate(iContext);

			// An on-hold change action is resumed first, because the move to cancel below is done
			// from an active state.
			if (_isOnHold) {
				this.resume(iContext, "Automatic Resume for cancellation");
			}
			this.completeRouteOnState(iContext, PropertyUtil.getSchemaProperty(iContext, "policy", _objectPolicy, "state_InApproval"));

			// A null cancel reason is passed to the trigger as an empty string.
			if (iCancelReason != null && !iCancelReason.isEmpty())
				JPO.invoke(iContext, "UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, iCancelReason });
			else
				JPO.invoke(iContext, "UnifiedChangeCommonTriggers", null, "moveChangeToCancel", new String[] { _objectPhysicalId, "" });

			// The applicability is rejected after the move to cancel and before the update, so the
			// update and stamp refresh cover both.
			this.reject(iContext);

			changeAction.update(iContext);

			// Stamps taken at load time are moved to the current stamp so cached data is not seen
			// as out of date after this change.
			this.updateOtherStampsFromTo(_ceStamp, iContext.getCEStamp());

			this.releaseChangeControlForTheCA(iContext, true);

			// The group is deactivated only when the cancelled change action still impacts
			// objects.
			if (_changeGroup != null && !this.getPhysicalIdsImpactedByChangeAction(iContext).isEmpty()) {
				// The ChangeGroup is deactivated only if objects in scope are involved in the cancelled Group CA
				_changeGroup.deactivate(iContext);
			}

	        final ChangeActionServices changeActionSvcs = new ChangeActionServices();
	        changeActionSvcs.checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(iContext, this._objectPhysicalId, "EnterpriseChangeMgt.Message.Subject.ChangeOrder", "EnterpriseChangeMgt.Message.Description.ChangeOrder", "emxEnterpriseChangeMgtStringResource");

			// A set is used so a person holding several roles receives a single notification.
			Set<String> recipients = new HashSet<>();
			recipients.add(_people.getOwner().getName());
			if (null != _people.getChangeCoordinator())
				recipients.add(_people.getChangeCoordinator().getName());
			if(null != _people.getInternalFollowerList()) {
				_people.getInternalFollowerList().forEach( person -> recipients.add(person.getName()) );
			}
			// Contributors are notified only before approval and reviewers only between approval
			// and approved, matching who is involved at that maturity.
			if (_isBeforeApproval) {
				if(null != _people.getInternalContributorList())
					_people.getInternalContributorList().forEach( person -> recipients.add(person.getName()) );
			} else if (_isBeforeApproved) {
				if(null != _people.getInternalReviewerList())
					_people.getInternalReviewerList().forEach( person -> recipients.add(person.getName()) );
			}
			recipients.addAll(ChangeCommonServices.getSubscribersList(iContext, _objectPhysicalId, "ECMChangeActionCancelledEvent"));

			ChangeAction3DNotificationServices.sendCACancelNotification(iContext, changeAction, new ArrayList<>(recipients), iCancelReason);

			// The maturity flags are set by hand to the cancelled state so later calls on this
			// instance see it without reloading.
			_isOnHold = false;
			_isCancelled = true;
			_isBeforeInWork = false;
			_isBeforeApproval = false;
			_isBeforeApproved = false;
			_isBeforeComplete = false;
			_log.trace("cancel end");
		}
	}

	/**
	 * Reject the applicability of the change action.
	 * Used by the cancellation process.
	 */
	private synchronized void reject(Context iContext) throws Exception {
		_log.trace("reject start");
		try {
			TransactionParameters transactionParameters = iContext.getTransactionParams();
			if (_changeGroup != null)
				transactionParameters.setData(iContext, "CHANGEID", _changeGroup.getId());
			else
				transactionParameters.setData(iContext, "CHANGEID", this._objectPhysicalId);

			IApplicabilityExpression applicabilityExpression = this.getApplicabilityExpression(iContext);
			if (null != applicabilityExpression)
				applicabilityExpression.finalizeAll(iContext, EnumPublicationStatus.Applicability_Rejected);
		} catch (Exception e) {
			throw e;
		} finally {
			iContext.getTransactionParams().removeKey(iContext, "CHANGEID");
		}
		_log.trace("reject end");
	}

	public synchronized String getCancelComment(Context context) throws Exception {
		_log.trace("getCancelComment start");
		String cancelComment = this.getBusinessObject().select(context, "attribute[Reason For Cancel]");
		_log.trace("getCancelComment end : {}", cancelComment);
		return cancelComment;
	}

	public synchronized boolean isCancelled(Context iContext) throws Exception {
		this.loadChangeActionBasics(iContext);
		_log.trace("isCancelled {}", _isCancelled);
		return _isCancelled;
	}

	public synchronized void checkApplicabilityIsValid(Context iContext) throws Exception {
		_log.trace("checkApplicabilityIsValid starts");
		IApplicabilityExpression applicabilityExpression = this.getApplicabilityExpression(iContext);
		if (null != applicabilityExpression)
			applicabilityExpression.changeStatusCheck(iContext);
		_log.trace("checkApplicabilityIsValid ends");
	}

	/**
	 * Validates the applicability under the CHANGEID of the group, or of this change action, then
	 * releases change control. The key is removed only while a transaction is still active, since
	 * the parameters belong to it.
	 */
	public synchronized void officialize(Context iContext) throws Exception {
		_log.trace("officialize start");
		try {
			TransactionParameters transactionParameters = iContext.getTransactionParams();
			if (_changeGroup != null)
				transactionParameters.setData(iContext, "CHANGEID", _changeGroup.getId());
			else
				transactionParameters.setData(iContext, "CHANGEID", this._objectPhysicalId);

			IApplicabilityExpression applicabilityExpression = this.getApplicabilityExpression(iContext);
			if (null != applicabilityExpression)
				applicabilityExpression.finalizeAll(iContext, EnumPublicationStatus.Applicability_Validated);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (iContext.isTransactionActive()) {
				TransactionParameters transactionParameters = iContext.getTransactionParams();
				transactionParameters.removeKey(iContext, "CHANGEID");
			}
		}

		this.releaseChangeControlForTheCA(iContext, false);

		_log.trace("officialize end");
	}

	public synchronized boolean isComplete(Context iContext) throws Exception {
		this.loadChangeActionBasics(iContext);
		_log.trace("isComplete {}", !(_isBeforeComplete));
		return !(_isBeforeComplete);
	}

	@Override
	public synchronized boolean isApproved(Context iContext) throws Exception {
		// Approved means not cancelled and already past the approval state.
		this.loadChangeActionBasics(iContext);
		if (!_isCancelled && !_isBeforeApproved)
			return true;
		else
			return false;
	}

	@Override
	public synchronized boolean isPrepareOrInWork(Context iContext) throws Exception {
		this.loadChangeActionBasics(iContext);
		// True only for a change action that is not cancelled and still before approval.
		if (!_isCancelled && _isBeforeApproval)
			return true;
		else
			return false;
	}

	public synchronized void loadRealized(Context iContext) throws Exception {
		_log.trace("loadRealized start");
		BusinessObject changeAction = new BusinessObject(_objectPhysicalId);

		/////////////////
		this.loadChangeActionBasics(iContext);

		/////////////////////////
		// Test stamp
		/////////////////////////
		boolean isStampEqual = false;

		_log.trace("_realizedStamp : {}", _realizedStamp);
		_log.trace("_outputStamp : {}", _outputStamp);

		// A null _realizedStamp means the realized list was never built, so the stamps count as
		// different and the list is reloaded even when _outputStamp is also null.
		if (_realizedStamp != null)
			isStampEqual = _realizedStamp.equals(_outputStamp);

		/////////////////////////
		// will return
		/////////////////////////

		if (isStampEqual) {

			// large realized lists are kept in the change cache
			if (_realizedChanges.size() > 150)
				ECMChangeCacheImpl.insertChangeInCache(iContext, this);

			return;

		} else if (!isStampEqual) {
			// Clearing here is needed because the loading below appends; without it a reload after
			// a stamp change would duplicate every realized change.
			_realizedChanges.clear();
		}

		////////////////
		// Start a transaction if none is active
		////////////////
		boolean isContextPushed = false;
		// The expansion runs in a read-only transaction opened here only when the caller has none;
		// isContextPushed records whether this method owns it and must abort it.
		if (!iContext.isTransactionActive()) {
			iContext.start(false);
			isContextPushed = true;
		}

		StringList selectStmts = new StringList();
		selectStmts.add("physicalid");
		StringList relSelectStmts = new StringList();

		// specify our expand criteria/selects
        ExpandParams params = ExpandParams.getParams();
        params.setRelPattern(ChangeActionUtil.getRel_RealizedActivities(iContext));
        params.setTypePattern("*");
        params.setBusSelects(selectStmts);
        params.setRelSelects(relSelectStmts);
        params.setGetTo(false);
        params.setGetFrom(true);
        params.setRecurse((short) 1); //depth
        params.setObjWhere("");
        params.setRelWhere("");
        params.setLimit((short)0); //unlimited
        params.setCheckHidden(false);
        // check for duplicates
        params.setPreventDuplicates(true);
        // return objects as a map with pageSize size
        params.setPageSize((short)1024);
        params.setDerivedTypes(true);

        // try-finally allows the ExpansionIterator to be closed
        // in case of RuntimeException
        Set<String> realizedObjectsPhysicalIds = new HashSet<>();
        ExpansionIterator expItr = null;
        try {
            // get a new ExpansionIterator, based on the expand criteria
            expItr = changeAction.getExpansionIterator(iContext, params);

            // Duplicates are prevented by the expand and the set collapses any repeat, so each
            // realized activity is selected once even if several relationships point at it.
            while (null != expItr && expItr.hasNext()) {
            	RelationshipWithSelect rel = expItr.next();
                final String toPid = rel.getTarget().getSelectData("physicalid");
                _log.trace("physicalid : {} ",toPid);
                realizedObjectsPhysicalIds.add(toPid);
            }

        } finally {
            // finally done, close the iterator to avoid memory leaks
            if(null != expItr)
                expItr.close();
            // The iterator is closed before the abort so it never outlives the read-only
            // transaction it was opened in; the abort happens only when this method started that
            // transaction, leaving a caller's own transaction untouched.
            if (isContextPushed)
                iContext.abort();
        }
		////////////////
		// REALIZED ACTIVITIES
		////////////////
		if (!realizedObjectsPhysicalIds.isEmpty()) {

			StringList listSelects = new StringList();

            listSelects.add("attribute[" + ChangeActionUtil.getProperty(iContext, "attribute_RealizedActivityStatus") + "]");
            listSelects.add("attribute[" + ChangeActionUtil.getProperty(iContext, "attribute_OperationSummary") + "]");
			listSelects.add("type");
			listSelects.add("description");
			listSelects.add("physicalid");
			listSelects.add("logicalid");
			listSelects.add("majorid");
			listSelects.add("id");
			listSelects.add("cestamp");
			listSelects.add("updatestamp");
			listSelects.add("modified.generic");

			// The four path ids are selected with the activities so all referenced paths can be
			// fetched in one batch below instead of one query per activity.
			String wherePathTypeKey = "paths[" + ChangeActionUtil.getRealizedWherePathType(iContext) + "].path.id";
			listSelects.add(wherePathTypeKey);
			String beforePathTypeKey = "paths[" + ChangeActionUtil.getRealizedBeforePathType(iContext) + "].path.id";
			listSelects.add(beforePathTypeKey);
			String afterPathTypeKey = "paths[" + ChangeActionUtil.getRealizedAfterPathType(iContext) + "].path.id";
			listSelects.add(afterPathTypeKey);
			String transfersThroughPathTypeKey = "paths[" + ChangeActionUtil.getRealizedTransferredPathType(iContext) + "].path.id";
			listSelects.add(transfersThroughPathTypeKey);

			BusinessObjectWithSelectList listSelectedRealizedActivities = BusinessObject.getSelectBusinessObjectData(iContext, realizedObjectsPhysicalIds.toArray(new String[realizedObjectsPhysicalIds.size()]), listSelects, false);

			// Gather the Path.id in order to select them and avoid additional DB round-trip for path
			Set<String> pathIds = new HashSet<>();
			Iterator<BusinessObjectWithSelect> itListSelectedRealizedActivities = listSelectedRealizedActivities.iterator();
			BusinessObjectWithSelect selectBOinProgress = null;

			while (itListSelectedRealizedActivities.hasNext()) {
				selectBOinProgress = itListSelectedRealizedActivities.next();
				String boPhysicalId = selectBOinProgress.getSelectData("physicalid");
				_log.trace("raPhysicalid : {} ", boPhysicalId);
                String wherePathId = selectBOinProgress.getSelectData(wherePathTypeKey);
                _log.trace("raWherePathId : {} ", wherePathId);
                String beforePathId = selectBOinProgress.getSelectData(beforePathTypeKey);
                _log.trace("raBeforePathId : {} ", beforePathId);
                String afterPathId = selectBOinProgress.getSelectData(afterPathTypeKey);
                _log.trace("raAfterPathId : {} ", afterPathId);
                String transfersThroughId = selectBOinProgress.getSelectData(transfersThroughPathTypeKey);
                _log.trace("raTransferredPathId : {} ", transfersThroughId);

                // Empty or null path ids are skipped; an activity without a given kind of path
                // simply contributes nothing to the batch.
                if(null != wherePathId && !wherePathId.isEmpty())
                	pathIds.add(wherePathId);
                if(null != beforePathId && !beforePathId.isEmpty())
                	pathIds.add(beforePathId);
                if(null != afterPathId && !afterPathId.isEmpty())
                	pathIds.add(afterPathId);
                if(null != transfersThroughId && !transfersThroughId.isEmpty())
                	pathIds.add(transfersThroughId);
			}

			Map<String, PathWithSelect> pathById = new HashMap<>();

			// When no activity carries any path, the path query is skipped and pathById stays
			// empty.
			if(!pathIds.isEmpty()) {
				StringList listPathSelect = new StringList();
				listPathSelect.add("id");
				listPathSelect.add("element[0].physicalid");
				listPathSelect.add("element[0].type");
				listPathSelect.add("element[0].kind");
				listPathSelect.add("attribute[" + ChangeActionUtil.getAttribute_ReasonForTransfer(iContext) + "].value");

				final Iterator<PathWithSelect> itListSelectedPath = Path.getSelectPathData(iContext, pathIds.toArray(new String[pathIds.size()]), listPathSelect, false).iterator();

				while (itListSelectedPath.hasNext())  {
					PathWithSelect pathToAdd = itListSelectedPath.next();
					pathById.put(pathToAdd.getSelectData("id"), pathToAdd);
				}
			}

			// Activities are grouped by the physical id of their "where" object: two activities on
			// the same object end up in one RealizedChange, e.g. three activities on two objects
			// give two entries in _realizedChanges.
			Map<String, RealizedChange> realizedChangeByPhysicalId = new HashMap<>();

			// A fresh iterator is needed because the first pass consumed the previous one.
			itListSelectedRealizedActivities = listSelectedRealizedActivities.iterator();

			while (itListSelectedRealizedActivities.hasNext()) {
				selectBOinProgress = itListSelectedRealizedActivities.next();

				RealizedActivity newRealizedActivity = new RealizedActivity(iContext, this, selectBOinProgress, pathById);
				RealizedChange tmpRealizedChange;

				if (null == (tmpRealizedChange = realizedChangeByPhysicalId.get(newRealizedActivity.getWhere().getObjectId()))){
					tmpRealizedChange = new RealizedChange(newRealizedActivity.getWhereHandler().getAsBusinessObjectHandler());
					realizedChangeByPhysicalId.put(newRealizedActivity.getWhere().getObjectId(), tmpRealizedChange);
				}
				tmpRealizedChange.attachRealizedActivity(newRealizedActivity);

			}

			// Filling the result
			Iterator<Map.Entry<String, RealizedChange>> itRealizedChange = realizedChangeByPhysicalId.entrySet().iterator();

			while(itRealizedChange.hasNext()){
				_realizedChanges.add(itRealizedChange.next().getValue());
			}
		}

		// Writing the new stamp when the realized collection is completed
		if(null != _outputStamp && !_outputStamp.isEmpty())
			_realizedStamp = _outputStamp;

		// Lists with more than 150 realized changes are pushed into the change cache; smaller ones
		// are not.
		if (_realizedChanges.size() > 150) {
			ECMChangeCacheImpl.insertChangeInCache(iContext, this);
		}
		_log.trace("loadRealized end");
	}

	public List<IXRlzdChange> getRlzdList(Context iContext) throws Exception {
		return new ArrayList<>(this.getInternalRealized(iContext));
	}

	public List<IXRlzdChange> getRlzdList(Context iContext, EnumSet<XRealizedActivityStatus> iXRealizedActivityStatus) throws Exception {
		return new ArrayList<>(this.getInternalRealized(iContext, iXRealizedActivityStatus));
	}

	public List<RealizedChange> getInternalRealized(Context iContext) throws Exception {

		_log.trace("getRealized start");

		this.loadRealized(iContext);
		_log.trace("getRealized end");

		return new ArrayList<>(_realizedChanges);
	}
	/**
	 * Filtering works on copies of each RealizedChange so the cached _realizedChanges keep all
	 * their activities; changes left with no activity after the filter are dropped.
	 */
	public List<RealizedChange> getInternalRealized(Context iContext, EnumSet<XRealizedActivityStatus> iXRealizedActivityStatus) throws Exception {

		_log.trace("getRealized start : {}", iXRealizedActivityStatus);

		this.loadRealized(iContext);

		List<RealizedChange> tmpRealizedChange = new ArrayList<>();

		for(RealizedChange changeToAdd :  _realizedChanges) {
			tmpRealizedChange.add(new RealizedChange(changeToAdd));
		}

		List<RealizedChange> tmpReturnValue = new ArrayList<>();

		for(RealizedChange filteredChange : tmpRealizedChange) {
			_log.trace("Realized before filter : {}", filteredChange.getActivitiesInternal());

			filteredChange.filterRealizedActivityByStatus(iXRealizedActivityStatus);

			_log.trace("Realized after filter : {}", filteredChange.getActivitiesInternal());

			if (!filteredChange.getActivitiesInternal().isEmpty()) {
				tmpReturnValue.add(filteredChange);
			}
		}

		_log.trace("getRealized end : {}", iXRealizedActivityStatus);

		return tmpReturnValue;
	}
	
	/**
	 * Clears the realized activities of the change action and builds them again from its change log: each
	 * transaction stamp of the log, in the order of the log, is processed as its transaction was
	 * (processTransactionsAndUpdateRealizedChangeOnFT).
	 */
	public synchronized void clearAndRegenerateRealized(Context ctx) throws Exception {
		_log.trace("clearAndRegenerateRealized start");

		for (RealizedChange realizedChange : getInternalRealized(ctx)) {
			for (RealizedActivity realizedActivity : realizedChange.getActivitiesInternal()) {
				realizedActivity.delete(ctx);
			}
		}
		_realizedChanges.clear();
		resetStamp(Stamps.REALIZED);

		StringList selects = new StringList();
		selects.add("column[CompCES]");
		matrix.db.FlatTableRowQueryParams queryParams = matrix.db.FlatTableRowQueryParams.getParams();
		queryParams.setFlatTableName("ChangeLog");
		queryParams.setTableScope(matrix.db.FlatTableRow.TableScope.VIEWSCOPE);
		queryParams.setPageSize((short) 100);
		queryParams.setWhereExpression("column[ActionPhysicalId]==" + getChangeActionPhysicalId());
		StringList ascend = new StringList();
		ascend.add("column[CompCES]");
		queryParams.setOrderbys(ascend);
		queryParams.setSelectStatements(selects);

		Set<String> stamps = new java.util.LinkedHashSet<>();
		matrix.db.FlatTableRowQueryIterator rows = queryParams.exec(ctx);
		try {
			while (rows != null && rows.hasNext()) {
				String stamp = rows.next().getSelectData("column[CompCES]");
				if (stamp != null && !stamp.isEmpty())
					stamps.add(stamp);
			}
		} finally {
			if (rows != null)
				rows.close();
		}
		_log.trace("clearAndRegenerateRealized stamps : {}", stamps);

		boolean changeControlGranularity = PLMJUnifiedChangeUtils.getEnableChangeControlGranularity(ctx);
		for (String stamp : stamps) {
			ChangeLogProcessingContainer container = new ChangeLogProcessingContainer(stamp, changeControlGranularity, false);
			container.addChangeActionChangeLogProcessingContainer(this);
			processTransactionsAndUpdateRealizedChangeOnFT(ctx, container);
		}
		_log.trace("clearAndRegenerateRealized end");
	}

	public synchronized void processTransactionsAndUpdateRealizedChangeOnFT(Context ctx, ChangeLogProcessingContainer container) throws Exception {
		// Flags the context as parsing the change log for the whole run; it is reset to FALSE only
		// at the end, so an exception leaves it TRUE.
		ctx.setCustomData("ECM_ChangeLogParsing", "TRUE");

		_log.trace("Before Extract on FT : {}", System.currentTimeMillis());
		ChangeLogAccess.extractTransactionsFromCeStamp(ctx, container, this);
		_log.trace("After Extract on FT : {}", System.currentTimeMillis());

		loadChangeActionBasics(ctx);

		List<BusinessObject> listChangeActions = new ArrayList<>();
		if (_changeGroup != null) {
			List<String> changeActionIds = _changeGroup.getChangeActions(ctx);
			
			// Sorting gives a stable lock order across callers; without it two group members
			// processed at once could lock each other's objects in opposite order.
			Collections.sort(changeActionIds);
			
			for (String changeActionId : changeActionIds) {
				listChangeActions.add(new BusinessObject(changeActionId));
			}
		}
		else {
			listChangeActions.add(new BusinessObject(_objectPhysicalId));
		}

		// Every change action of the group is locked before any realized activity is touched, in
		// sorted id order, so two concurrent runs over the same group take locks in the same
		// order.
		for (BusinessObject changeAction : listChangeActions) {
			changeAction.lockForUpdate(ctx);
		}
		
		Map<String, RealizedActivity> idsToActivities = new HashMap<>();
		Map<String, RealizedActivity> altIdsToActivities = new HashMap<>();
		
		ChangeActionRealizedChangeServices.updateProposed(ctx, this, container, idsToActivities, altIdsToActivities);
		
		Set<String> deletedReferences = container.getChangeActionChangeLogProcessingContainer(this).getDeletedReferencesIdentifiers();
		Set<String> deletedRelationships = container.getChangeActionChangeLogProcessingContainer(this).getDeletedRelationshipsIdentifiers();
		
		// Post processing runs only for a change action inside a group and only when this run saw
		// deleted references or relationships; it cleans realized activities owned by sibling
		// change actions that point at the deleted items.
		if (_changeGroup != null && (!deletedReferences.isEmpty() || !deletedRelationships.isEmpty())) {
			_log.trace("Group post processing start");
			List<String> changeActions = _changeGroup.getChangeActions(ctx);
	
			Set<String> realizedActivityToProcess = new HashSet<>();
			
			PathQuery pathQueryAfter = new PathQuery();
	
			pathQueryAfter.setPathType(ChangeActionUtil.getRealizedAfterPathType(ctx)
					+ "," + ChangeActionUtil.getRealizedWherePathType(ctx));
	
			List<String> deletedItems = new ArrayList<>();
			
			deletedItems.addAll(deletedReferences);
			deletedItems.addAll(deletedRelationships);
	
			// Matches realized after and where paths whose last element is one of the deleted
			// items; the path owner is the realized activity to revisit.
			pathQueryAfter.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, deletedItems);
			
			StringList iteratorSelectable = new StringList();
			
			iteratorSelectable.add("id");
			iteratorSelectable.add("owner.physicalid");
			
			PathQueryIterator  pathQueryIterator = null;
			
			try {
				// Results are read in chunks of 60; the iterator is always closed in the finally
				// block, even when reading throws.
				pathQueryIterator = pathQueryAfter.getIterator(ctx, iteratorSelectable, (short) 60, new StringList());

				PathWithSelect pathWithSelect;
				
				while (pathQueryIterator.hasNext()) {
					pathWithSelect = (PathWithSelect) pathQueryIterator.next();
					realizedActivityToProcess.add(pathWithSelect.getSelectData("owner.physicalid"));
				}
			}
			finally {
				if (null != pathQueryIterator) {
					pathQueryIterator.close();
				}
			}
	
			_log.trace("realizedActivityIds : {}", realizedActivityToProcess);
	
			if (!realizedActivityToProcess.isEmpty()) {
				StringList selectables = new StringList();
	
				String SELECT_ATTRIBUTE_REALIZED_ACTIVITY_STATUS = "attribute["
						+ ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
				selectables.add(SELECT_ATTRIBUTE_REALIZED_ACTIVITY_STATUS);
	
				String SELECT_ATTRIBUTE_OPERATION_SUMMARY = "attribute["
						+ ChangeActionUtil.getProperty(ctx, "attribute_OperationSummary") + "]";
				selectables.add(SELECT_ATTRIBUTE_OPERATION_SUMMARY);
	
				String SELECT_ROOT_CHANGE_ACTION_ID4 = "to["
						+ ChangeActionUtil.getRel_RealizedActivities(ctx) + "].from.physicalid";
				selectables.add(SELECT_ROOT_CHANGE_ACTION_ID4);
	
				selectables.add("physicalid");
	
				String SELECT_WHERE_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedWherePathType(ctx) + "].path.id";
				selectables.add(SELECT_WHERE_PATH_ID);
	
				String SELECT_BEFORE_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedBeforePathType(ctx) + "].path.id";
				selectables.add(SELECT_BEFORE_PATH_ID);
	
				String SELECT_AFTER_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedAfterPathType(ctx) + "].path.id";
				selectables.add(SELECT_AFTER_PATH_ID);
				
				String SELECT_TRANSFERRED_PATH_ID = "paths["
						+ ChangeActionUtil.getRealizedTransferredPathType(ctx) + "].path.id";
				selectables.add(SELECT_TRANSFERRED_PATH_ID);
	
				BusinessObjectWithSelectList realizedActivityListWithSelects = BusinessObject
						.getSelectBusinessObjectData(ctx,
								realizedActivityToProcess.toArray(new String[realizedActivityToProcess.size()]),
								selectables, false);
	
				List<BusinessObjectWithSelect> realizeActivityWithSelects = new ArrayList<>();
	
				BusinessObjectWithSelect realizedActivityWithSelect;
	
				for (Iterator<?> iterator = realizedActivityListWithSelects.iterator(); iterator.hasNext();) {
					realizedActivityWithSelect = (BusinessObjectWithSelect) iterator.next();
	
					String realizedRootChangeActionId = realizedActivityWithSelect
							.getSelectData(SELECT_ROOT_CHANGE_ACTION_ID4);
					
					_log.trace("realizedChangeActionPhysicalid : {}",
							realizedRootChangeActionId);
	
					// Activities of this change action are left alone since updateProposed already
					// handled them; only siblings in the same group are considered.
					if (!realizedRootChangeActionId.equals(_objectPhysicalId)
							&& changeActions.contains(realizedRootChangeActionId)) {
	
						String realizedStatusAttribute = realizedActivityWithSelect
								.getSelectData(SELECT_ATTRIBUTE_REALIZED_ACTIVITY_STATUS);
	
						_log.trace("realizedStatusAttribute : {}",
								realizedStatusAttribute);
	
						// Transferred and Rejected activities are kept as history and never
						// removed here.
						if (!realizedStatusAttribute.equals("Transferred")
								&& !realizedStatusAttribute.equals("Rejected")) {
							realizeActivityWithSelects.add(realizedActivityWithSelect);
						}
					}
				}
	
				if (!realizeActivityWithSelects.isEmpty()) {
	
					Map<String, PathWithSelect> allPathWithSelects = new HashMap<>();
	
					Set<String> pathIds = new HashSet<>();
	
					String raWherePathId = null;
					String raBeforePathId = null;
					String raAfterPathId = null;
	
					// Paths are collected from every fetched activity, not only the retained ones,
					// so a single bulk path read covers all later lookups.
					for (Iterator<?> iterator = realizedActivityListWithSelects.iterator(); iterator.hasNext();) {
						realizedActivityWithSelect = (BusinessObjectWithSelect) iterator.next();
	
						raWherePathId = realizedActivityWithSelect
								.getSelectData(SELECT_WHERE_PATH_ID);
						_log.trace("raWherePathId : {} ", raWherePathId);
	
						raBeforePathId = realizedActivityWithSelect
								.getSelectData(SELECT_BEFORE_PATH_ID);
						_log.trace("raBeforePathId : {} ", raBeforePathId);
	
						raAfterPathId = realizedActivityWithSelect
								.getSelectData(SELECT_AFTER_PATH_ID);
						_log.trace("raAfterPathId : {} ", raAfterPathId);
	
						// Empty or null path ids are skipped so the bulk path read gets only real
						// ids.
						if (raWherePathId != null && !raWherePathId.isEmpty()) {
							pathIds.add(raWherePathId);
						}
	
						if (raBeforePathId != null && !raBeforePathId.isEmpty()) {
							pathIds.add(raBeforePathId);
						}
	
						if (raAfterPathId != null && !raAfterPathId.isEmpty()) {
							pathIds.add(raAfterPathId);
						}
					}
	
					StringList pathWithSelectables = new StringList();
					
					pathWithSelectables.add("id");
	
					String SELECT_PATH_ELEMENT_PHYSICAL_ID = "element[0].physicalid";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_PHYSICAL_ID);
					
					String SELECT_PATH_ELEMENT_LOGICAL_ID = "element[0].logicalid";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_LOGICAL_ID);
					
					String SELECT_PATH_ELEMENT_MAJOR_ID = "element[0].majorid";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_MAJOR_ID);
					
					String SELECT_PATH_ELEMENT_TYPE = "element[0].type";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_TYPE);
					
					String SELECT_PATH_ELEMENT_PROXYSTAMP = "element[0].proxystamp";
					pathWithSelectables.add(SELECT_PATH_ELEMENT_PROXYSTAMP);
					
					List<?> pathWithSelectData = Path.getSelectPathData(ctx, (String[]) pathIds.toArray(new String[pathIds.size()]), pathWithSelectables, false);
					
					PathWithSelect pathWithSelect;
					
					for (Iterator<?> iterator = pathWithSelectData.iterator(); iterator.hasNext();) {
						pathWithSelect = (PathWithSelect) iterator.next();
						allPathWithSelects.put(pathWithSelect.getSelectData("id"), pathWithSelect);
					}
	
					String realizedPhysicalId;
	
					String realizedOperationsDB = null;
					String realizedAfterPathId = null;
					String realizedWherePathId = null;
	
					String afterPathIdentifier = null;
					String realizedBeforePathId = null;
	
					for (BusinessObjectWithSelect iterator : realizeActivityWithSelects) {
	
						realizedActivityWithSelect = iterator;
	
						realizedPhysicalId = realizedActivityWithSelect.getSelectData("physicalid");
	
						_log.trace("realizedPhysicalId : {} ", realizedPhysicalId);
	
						realizedOperationsDB = realizedActivityWithSelect.getSelectData(SELECT_ATTRIBUTE_OPERATION_SUMMARY);
	
						_log.trace("realizedOperationsDB : {} ", realizedOperationsDB);
	
						List<Operation> _operations = OperationFactory.computeActivityOperation(ctx, realizedOperationsDB);
	
						_log.trace("_operations : {}", _operations);
	
						realizedWherePathId = realizedActivityWithSelect.getSelectData(SELECT_WHERE_PATH_ID);
	
						_log.trace("realizedPhysicalId : {} ", realizedPhysicalId);
	
						realizedAfterPathId = realizedActivityWithSelect.getSelectData(SELECT_AFTER_PATH_ID);
						
						_log.trace("realizedAfterPathId : {} ", realizedAfterPathId);
						
						String wherePathIdentifier = null;
						if (realizedWherePathId != null && allPathWithSelects.get(realizedWherePathId) != null) {
							wherePathIdentifier = allPathWithSelects.get(realizedWherePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
						}
						
						_log.trace("wherePhysicalId : {} ", wherePathIdentifier);
						
						afterPathIdentifier = null;
						if (realizedAfterPathId != null) {
							if (allPathWithSelects.get(realizedAfterPathId) != null) {
								afterPathIdentifier = allPathWithSelects.get(realizedAfterPathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
							}
						}
						
						_log.trace("afterPhysicalId : {} ", afterPathIdentifier);
	
						// A sibling's after path points at a deleted relationship: its realized
						// activity is dropped, and this change action's activity for the same
						// relationship is adjusted according to the sibling's first operation.
						if (afterPathIdentifier != null && deletedRelationships.contains(afterPathIdentifier)) {
							BusinessObject realizedActivity = new BusinessObject(realizedPhysicalId);

							if (realizedActivity.exists(ctx)) {
								realizedActivity.remove(ctx);
							}
							else {
								// If the sibling activity is already gone, another pass removed
								// it, so the dependent adjustments are skipped too.
								continue;
							}

							// Only the first operation of the summary decides the handling; the
							// summary is expected to hold at least one operation.
							if ((_operations.get(0).getType() == XRealizedOperationType.ADD)
									|| (_operations.get(0).getType() == XRealizedOperationType.ADD_IN_FAMILY)) {
								// An addition that was also published on this change action no
								// longer has a counterpart, so the local activity is deleted and
								// the matching operation with before kind 2 is re-flagged so its
								// where context is investigated instead of set.
								if (idsToActivities.get(afterPathIdentifier) != null) {
									((RealizedActivity)idsToActivities.get(afterPathIdentifier)).delete(ctx);
									for (RealizedOperation realizedOperation : container.getChangeActionChangeLogProcessingContainer(this).getRealizedOperations()) {
										if (realizedOperation._beforeKindOf == 2 && realizedOperation._beforePhysicalId != null && realizedOperation._beforePhysicalId.equals(afterPathIdentifier)) {
											realizedOperation._whereSetCC = false;
											realizedOperation._whereInvestigateCC = true;
											break;
										}
									}
								}
								else if (altIdsToActivities.get(afterPathIdentifier) != null) {
									IRealizedActivity republishedRA = altIdsToActivities.get(afterPathIdentifier);

									republishedRA.getBusinessObject().deleteAllPaths(ctx, "Before");

									// the replacement turns back into an addition on the republished activity
									String replace = republishedRA.getOperationInternal();
									if (_operations.get(0).getType() == XRealizedOperationType.ADD) {
										replace = replace.replace("Replace", "Add");
									} else if (_operations.get(0).getType() == XRealizedOperationType.ADD_IN_FAMILY) {
										replace = replace.replace("Replace", "AddInFamily");
									}
									((RealizedActivity)republishedRA).updateOperationAttribute(ctx, replace);
									if (_operations.get(0).getType() == XRealizedOperationType.ADD_IN_FAMILY) {
										
										realizedBeforePathId = realizedActivityWithSelect.getSelectData(SELECT_BEFORE_PATH_ID);
										_log.trace("realizedBeforePathId : {} ", realizedBeforePathId);
	
										String pathType = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_TYPE); 
										String pathPhysicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
										String pathLogicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_LOGICAL_ID);
										String pathMajorId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_MAJOR_ID);
										String pathProxyStamp = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PROXYSTAMP);
	
										// Kind 2 here matches the _beforeKindOf value 2 used for
										// relationships above.
										Path.Element pathBeforeElement = new Path.Element(
												0,
												2,
												pathType,
												pathPhysicalId,
												pathLogicalId,
												pathMajorId,
												pathProxyStamp,
												false);
										
										republishedRA.getBusinessObject().addPath(ctx, ChangeActionUtil.getRealizedBeforePathType(ctx), new Path.Element[] { pathBeforeElement }, new AttributeList());
									}
								}
							}
							else if (_operations.get(0).getType() == XRealizedOperationType.REPLACE) {

								if (idsToActivities.get(afterPathIdentifier) != null) {
									IRealizedActivity republishedRA = idsToActivities.get(afterPathIdentifier);

									republishedRA.getBusinessObject().deleteAllPaths(ctx, "Before");
									
									realizedBeforePathId = realizedActivityWithSelect.getSelectData(SELECT_BEFORE_PATH_ID);
									_log.trace("realizedBeforePathId : {} ", realizedBeforePathId);

									String pathType = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_TYPE); 
									String pathPhysicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
									String pathLogicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_LOGICAL_ID);
									String pathMajorId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_MAJOR_ID);
									String pathProxyStamp = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PROXYSTAMP);

									// Kind 1 matches the _beforeKindOf value 1 used for references
									// below.
									Path.Element pathBeforeElement = new Path.Element(
											0,
											1,
											pathType,
											pathPhysicalId,
											pathLogicalId,
											pathMajorId,
											pathProxyStamp,
											false);
									
									republishedRA.getBusinessObject().addPath(ctx, ChangeActionUtil.getRealizedBeforePathType(ctx), new Path.Element[] { pathBeforeElement }, new AttributeList());
								}

								if (altIdsToActivities.get(afterPathIdentifier) != null) {
									IRealizedActivity republishedRA = altIdsToActivities.get(afterPathIdentifier);

									republishedRA.getBusinessObject().deleteAllPaths(ctx, "Before");
									
									realizedBeforePathId = realizedActivityWithSelect.getSelectData(SELECT_BEFORE_PATH_ID);

									_log.trace("realizedBeforePathId : {} ", realizedBeforePathId);

									String pathType = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_TYPE); 
									String pathPhysicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PHYSICAL_ID);
									String pathLogicalId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_LOGICAL_ID);
									String pathMajorId = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_MAJOR_ID);
									String pathProxyStamp = allPathWithSelects.get(realizedBeforePathId).getSelectData(SELECT_PATH_ELEMENT_PROXYSTAMP);

									Path.Element pathBeforeElement = new Path.Element(
											0,
											1,
											pathType,
											pathPhysicalId,
											pathLogicalId,
											pathMajorId,
											pathProxyStamp,
											false);
									
									republishedRA.getBusinessObject().addPath(ctx, ChangeActionUtil.getRealizedBeforePathType(ctx), new Path.Element[] { pathBeforeElement }, new AttributeList());
								}
							}
						}
						
						// A sibling activity whose where or after element is a deleted reference
						// is always removed, whatever its operation.
						if ((	(	wherePathIdentifier != null
										&& deletedReferences.contains(wherePathIdentifier))
									|| 
									(	afterPathIdentifier != null
										&& deletedReferences.contains(afterPathIdentifier))
								)
						) {
							
							BusinessObject realizedActivity = new BusinessObject(realizedPhysicalId);
	
							if (realizedActivity.exists(ctx)) {
								realizedActivity.remove(ctx);
							}
							
							// When the deleted reference was created by the sibling (create,
							// clone, new evolution or version), this change action's activity on
							// it is deleted too and the first operation with before kind 1 on that
							// id is re-flagged for investigation.
							if (	afterPathIdentifier != null
									&& deletedReferences.contains(afterPathIdentifier)
									&&	(	_operations != null
											&& 	(	_operations.get(0).getType() == XRealizedOperationType.CREATE
													||	_operations.get(0).getType() == XRealizedOperationType.CLONE
													|| 	_operations.get(0).getType() == XRealizedOperationType.NEW_EVOLUTION
													|| 	_operations.get(0).getType() == XRealizedOperationType.NEW_VERSION
													|| 	_operations.get(0).getType() == XRealizedOperationType.NEW_MINOR_VERSION
												)
										)
								) {
								if (idsToActivities.get(afterPathIdentifier)  != null) {
									((RealizedActivity)idsToActivities.get(afterPathIdentifier)).delete(ctx);
								}
								for (RealizedOperation realizedOperation : container.getChangeActionChangeLogProcessingContainer(this).getRealizedOperations()) {
									if (realizedOperation._beforeKindOf == 1 && realizedOperation._beforePhysicalId != null && realizedOperation._beforePhysicalId.equals(afterPathIdentifier)) {
										realizedOperation._whereSetCC = false;
										realizedOperation._whereInvestigateCC = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}

		// Ensures each change action carries the stamp interface before writing to its attribute,
		// then refreshes its output stamp so readers see the latest processing.
		for (BusinessObject changeAction : listChangeActions) {
			
			String quickSelect = changeAction.select(ctx, "interface[Change Update Stamps]");
			
			// The interface select returns TRUE when present; anything else, including null or
			// empty, adds it.
			if (quickSelect == null || quickSelect.isEmpty() || !quickSelect.equalsIgnoreCase("TRUE")) {
				MqlUtil.mqlCommand(ctx, "mod bus $1 add interface $2", 
						true,
						changeAction.getObjectId(),
						"Change Update Stamps");
			}
			
			// the output stamp is the number of milliseconds elapsed since 2021-01-01 UTC
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			
			long timeNow = now.getTimeInMillis();
			
			// Reusing the calendar after reading timeNow keeps the UTC zone for the epoch
			// computation; clear() is needed or the hour, minute and millisecond of now would leak
			// into the epoch.
			now.clear();
			
			// The epoch is Jan 1 2021 UTC: clear() drops the current time fields, so the
			// subtraction gives milliseconds since that midnight, e.g. one day later yields
			// 86400000.
			now.set(2021, Calendar.JANUARY, 1);
			
			String outputStampWithLatestTransaction = Long.valueOf(timeNow - now.getTimeInMillis()).toString();
			
			MqlUtil.mqlCommand(ctx, "mod bus $1 $2 $3", 
					true,
					changeAction.getObjectId(),
					"Change Update Stamps.Output Stamp",
					outputStampWithLatestTransaction);

			_log.trace("update done");
		}
		
		ctx.setCustomData("ECM_ChangeLogParsing", "FALSE");
	}
	
	
	/**
	 * Returns null without creating anything when the impacted resource has no URI, or when both
	 * the before resource and the where-used resource lack a URI; otherwise the activity is
	 * created in the database for this change action.
	 */
	public synchronized RealizedActivity createRealizedActivity(Context ctx,
			ResourceHandler whatImpactedHandler,
			ResourceHandler whatImpactedIfBeforeHandler,
			ResourceHandler whatImpactedIfAfterHandler,
			ResourceHandler whereUsedHandler,
			String operationSummary) throws Exception {
		
		_log.trace("createRealizedActivity starts");
		
		
		if (	whatImpactedHandler == null
				||	(	whatImpactedHandler != null
						&&	(	whatImpactedHandler.getURI() == null
								||	whatImpactedHandler.getURI().isEmpty()
						)
				)
			 ) {
			
			return null;
		}
		if (
				(
						whatImpactedIfBeforeHandler == null
						||
						(
								whatImpactedIfBeforeHandler != null 
								&&
								(	whatImpactedIfBeforeHandler.getURI() == null
									||
									whatImpactedIfBeforeHandler.getURI().isEmpty()
								)
						)
				)
				&&
				(	whereUsedHandler == null
					||	(	whereUsedHandler != null
							&&	(	whereUsedHandler.getURI() == null
									||	whereUsedHandler.getURI().isEmpty()
								)
						)
				)
			) {
			
			return null;
		}
		
		return RealizedActivity.createInDb(ctx, this,
				whatImpactedHandler, whatImpactedIfBeforeHandler, whatImpactedIfAfterHandler, whereUsedHandler,
				operationSummary);
	}
	
	
	/**
	 * Any status change of a realized activity only bumps the REALIZED output stamp.
	 */
	public synchronized void statusChangedForRealized(Context ctx, RealizedActivity realizedActivity) throws Exception {

		_log.trace("statusChangedForRealized id: {}",  realizedActivity.getRealizedPhysicalId());
		
		setOutputStamp(ctx, Stamps.REALIZED);
	}
	
	
	public List<IResourceHandler> getRealizedImpactedResource(Context ctx) throws Exception {
		return new ArrayList<>(getInternalRealizedImpactedResources(ctx));
	}
	
	/**
	 * Collects impacted resources of all realized changes except transferred and rejected ones;
	 * duplicates collapse in the set.
	 */
	public Set<ResourceHandler> getInternalRealizedImpactedResources(Context ctx) throws Exception {

		_log.trace("getRealizedImpactedResources start");
		
		List<RealizedChange> realizedChange = getInternalRealized(ctx,
				EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
		
		Set<ResourceHandler> impactedResources = new HashSet<>();
		
		for (RealizedChange anyRealizedChange : realizedChange) {
			impactedResources.addAll(anyRealizedChange.getImpactedResources());
		}
		
		_log.trace("impactedResources : {}", impactedResources);
		
		_log.trace("getRealizedImpactedResources end");
		
		return impactedResources;
	}
	
	public List<IResourceHandler> getRejectedRealizedImpactedResources(Context ctx) throws Exception {

		return new ArrayList<>(getInternalRejectedRealizedImpactedResources(ctx));
	}
	
	/**
	 * A resource counts as rejected only when no active realized change still impacts it; the
	 * active set is removed from the rejected set.
	 */
	public Set<ResourceHandler> getInternalRejectedRealizedImpactedResources(Context ctx) throws Exception {

		_log.trace("getRejectedRealizedImpactedResources start");
		
		List<RealizedChange> rejectedRealizedChange = getInternalRealized(ctx, EnumSet.of(XRealizedActivityStatus.REJECTED));
		
		Set<ResourceHandler> impactedResources = getInternalRealizedImpactedResources(ctx);

		Set<ResourceHandler> rejectedImpactedResources = new HashSet<>();
		
		for (RealizedChange anyRealizedChange : rejectedRealizedChange) {
			rejectedImpactedResources.addAll(anyRealizedChange.getImpactedResources());
		}
		
		rejectedImpactedResources.removeAll(impactedResources);
		
		_log.trace("rejectedImpactedResources : {}", rejectedImpactedResources);
		
		_log.trace("getRejectedRealizedImpactedResources end");
		
		return rejectedImpactedResources;
	}
	
	public List<IRelationshipHandler> getRejectedRealizedImpactedInstances(Context ctx) throws Exception {
		return new ArrayList<>(getInternalRejectedRealizedImpactedInstances(ctx));
	}
	
	/**
	 * Keeps only the relationship handlers among the rejected impacted resources.
	 */
	public Set<RelationshipHandler> getInternalRejectedRealizedImpactedInstances(Context ctx) throws Exception {

		return getInternalRejectedRealizedImpactedResources(ctx).stream()
				.filter(item -> item instanceof RelationshipHandler)
				.map(item -> (RelationshipHandler)item)
				.collect(Collectors.toSet());
	}

	@Override
	public synchronized List<FlowDownElement> getIgnoredFlowDownElements(Context ctx, boolean withPopulation) throws Exception {

		_log.trace("getIgnoredFlowDowns start loadFully : {}", withPopulation);

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);

		// Check if the Ignored Flowdown Elements are loaded and up-to-date or not
		boolean isIgnoredUpToDate = false;
		// If the Ignored Flowdown Elements stamp OR ce stamp by the Core API is null,
		// it means that the flowdown elements & internal elements has never been
		// loaded
		if ( _ignoredFlowDownsStamp!=null && _ceStamp!=null ) {

			// The cache is current only when it was built for the same input stamp and the change
			// action's CE stamp in the database still matches the cached one; any mismatch forces
			// a full reload of the paths.
			isIgnoredUpToDate = _ignoredFlowDownsStamp.equals(_inputStamp) && ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, changeActionBO, _ceStamp);
		}
		_log.trace("isUpToDate : {}", isIgnoredUpToDate);

		if (!isIgnoredUpToDate) {

			// Cleared only on reload so a cached list is kept intact between calls whose stamps
			// still match.
			_ignoredFlowDowns.clear();

			// According to the path type "Flowdown" get the path id, the physical id and proxystamp
			// of the first element of the path, and the flowdown identifier and status of the path
			StringList selectList = new StringList();
			String pathsPathIdSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.id";
			String pathsPathElementPhysicalIdSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.element[0].physicalid";
			String pathsPathElementProxyStampSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.element[0].proxystamp";
			String pathsPathFlowdownIdentifierSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.attribute[" + ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx) + "]";
			String pathsPathFlowdownStatusSelect = "paths[" + ChangeActionUtil.getFlowdownPathType(ctx) + "].path.attribute[" + ChangeActionUtil.getAttribute_FlowdownStatus(ctx) + "]";

			selectList.add(pathsPathIdSelect);
			selectList.add(pathsPathElementPhysicalIdSelect);
			selectList.add(pathsPathElementProxyStampSelect);
			selectList.add(pathsPathFlowdownIdentifierSelect);
			selectList.add(pathsPathFlowdownStatusSelect);

			/* Get the "Flowdown" paths of the Change Action */
			BusinessObjectWithSelect changeActionWithSelect = changeActionBO.select(ctx, selectList, false);

			StringList pathIds = changeActionWithSelect.getSelectDataList(pathsPathIdSelect);
			_log.trace("pathIds : {}", pathIds);
			StringList pathPointedPhysicalIds = changeActionWithSelect.getSelectDataList(pathsPathElementPhysicalIdSelect);
			_log.trace("pathPointedPhysicalIds : {}", pathPointedPhysicalIds);
			StringList pathPointedProxyStamps = changeActionWithSelect.getSelectDataList(pathsPathElementProxyStampSelect);
			_log.trace("pathPointedProxyStamps : {}", pathPointedProxyStamps);
			StringList pathIdentifiers = changeActionWithSelect.getSelectDataList(pathsPathFlowdownIdentifierSelect);
			_log.trace("pathIdentifiers : {}", pathIdentifiers);
			StringList pathStatuses = changeActionWithSelect.getSelectDataList(pathsPathFlowdownStatusSelect);
			_log.trace("pathStatuses : {}", pathStatuses);

			// A null id list means the change action has no Flowdown paths, which leaves the cache
			// empty.
			if(pathIds!=null) {
				for (int i = 0; i < pathIds.size(); i ++) {

					// The five select lists are read index by index as parallel lists, so the i-th
					// entry of each belongs to the same Flowdown path; this relies on each list
					// having one value per path, in the same order.
					_ignoredFlowDowns.add(new FlowDownElement(pathIds.get(i), pathIdentifiers.get(i), pathPointedPhysicalIds.get(i), pathPointedProxyStamps.get(i), pathStatuses.get(i)));
				}
			}
		}

		// Population runs on every call, cached or not, because the pointed objects' status and
		// stamps can change without the change action's own stamp changing. With population, the
		// full detail set and the paths of the realized activities are read; otherwise only status
		// and update stamp.
		if(!_ignoredFlowDowns.isEmpty() && withPopulation) {
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {
				logicalIds.add(ignoredFlowDown.getPointedElementPhysicalId());
			}

			StringList amoSelectList = new StringList();
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoAttributeOperationSummary = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_OperationSummary") + "]";
			String amoType = "type";
			String amoDescription = "description";
			String amoPhysicalIdSelect = "physicalid";
			String amoLogicalIdSelect = "logicalid";
			String amoMajorId = "majorid";
			String amoId = "id";
			String amoCeStamp = "cestamp";
			String amoUpdateStamp = "updatestamp";
			String amoModifiedGeneric = "modified.generic";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			String amoPathsPathWhereIdSelect = "paths[" + ChangeActionUtil.getRealizedWherePathType(ctx) + "].path.id";
			String amoPathsPathBeforeIdSelect = "paths[" + ChangeActionUtil.getRealizedBeforePathType(ctx) + "].path.id";
			String amoPathsPathAfterIdSelect = "paths[" + ChangeActionUtil.getRealizedAfterPathType(ctx) + "].path.id";
			String amoPathsPathTransferredIdSelect = "paths[" + ChangeActionUtil.getRealizedTransferredPathType(ctx) + "].path.id";

			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoAttributeOperationSummary);
			amoSelectList.add(amoType);
			amoSelectList.add(amoDescription);
			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoLogicalIdSelect);
			amoSelectList.add(amoMajorId);
			amoSelectList.add(amoId);
			amoSelectList.add(amoCeStamp);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoModifiedGeneric);
			amoSelectList.add(amoRaActivityChangeAction);
			amoSelectList.add(amoPathsPathWhereIdSelect);
			amoSelectList.add(amoPathsPathBeforeIdSelect);
			amoSelectList.add(amoPathsPathAfterIdSelect);
			amoSelectList.add(amoPathsPathTransferredIdSelect);

			// One batched query for all pointed objects; the result is keyed by physical id below
			// so each element can be matched to its own object regardless of result order.
			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			// A set, so a path shared by several realized activities is queried only once. Ids
			// from the Where, Before, After and Transferred path types all go into the same query
			// and map.
			Set<String> pathIds = new HashSet<>();
			
			for(BusinessObjectWithSelect ra : amoWithSelectList) {
				
				String raPhysicalId = ra.getSelectData("physicalid");
				_log.trace("raPhysicalid : {} ", raPhysicalId);
				
				String raWherePathId = ra.getSelectData(amoPathsPathWhereIdSelect);
				_log.trace("raWherePathId : {} ", raWherePathId);
				
				String raBeforePathId = ra.getSelectData(amoPathsPathBeforeIdSelect);
				_log.trace("raBeforePathId : {} ", raBeforePathId);
				
				String raAfterPathId = ra.getSelectData(amoPathsPathAfterIdSelect);
				_log.trace("raAfterPathId : {} ", raAfterPathId);
				
				String raTransferredPathId = ra.getSelectData(amoPathsPathTransferredIdSelect);
				_log.trace("raTransferredPathId : {} ", raTransferredPathId);
				
				// Null or empty selects mean the activity has no path of that type and are left
				// out of the batch query.
				if(raWherePathId!=null && !raWherePathId.isEmpty()) {
					
					pathIds.add(raWherePathId);
				}

				if(raBeforePathId!=null && !raBeforePathId.isEmpty()) {
					
					pathIds.add(raBeforePathId);
				}
				
				if(raAfterPathId!=null && !raAfterPathId.isEmpty()) {
					
					pathIds.add(raAfterPathId);
				}
				
				if(raTransferredPathId!=null && !raTransferredPathId.isEmpty()) {
					
					pathIds.add(raTransferredPathId);
				}
			}
			
			Map<String, PathWithSelect> idToTransferredPathWithSelect = new HashMap<>();
			
			// The path query is skipped when there are no ids; an empty map is still passed on.
			if(!pathIds.isEmpty()) {
				
				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0Type = "element[0].type";
				String pathElement0Kind = "element[0].kind";
				String pathReasonForTransfer = "attribute["+ChangeActionUtil.getAttribute_ReasonForTransfer(ctx)+"].value";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0Type);
				pathSelectList.add(pathElement0Kind);
				pathSelectList.add(pathReasonForTransfer);
				
				PathWithSelectList transferredPathWithSelectList = Path.getSelectPathData(ctx, pathIds.toArray(new String [pathIds.size()]), pathSelectList,  false);

				for(PathWithSelect transferredPathWithSelect : transferredPathWithSelectList) {

					idToTransferredPathWithSelect.put(transferredPathWithSelect.getSelectData(pathIdSelect), transferredPathWithSelect);
				}
			}
			
			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {

				// The lookup is by the pointed element's physical id; an element whose object was
				// not returned receives null here.
				ignoredFlowDown.fillAMODetails(ctx, idToAmoWithSelect.get(ignoredFlowDown.getPointedElementPhysicalId()), idToTransferredPathWithSelect);
			}
		}
		else {

			// Partial fill: only physical id, realized activity status, update stamp and the
			// owning change action are read, which is the minimum needed to refresh state without
			// the path details.
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {
				logicalIds.add(ignoredFlowDown.getPointedElementPhysicalId());
			}

			StringList amoSelectList = new StringList();
			String amoPhysicalIdSelect = "physicalid";
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoUpdateStamp = "updatestamp";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoRaActivityChangeAction);
			
			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			for(FlowDownElement ignoredFlowDown : _ignoredFlowDowns) {

				ignoredFlowDown.fillAMODetailsPartially(ctx, idToAmoWithSelect.get(ignoredFlowDown.getPointedElementPhysicalId()));
			}
		}


		// Get the core info
		loadChangeActionBasics(ctx);

		// The stamp is recorded only after a complete load, so an exception earlier in the method
		// leaves the old stamp and the next call reloads. An empty or null input stamp is never
		// stored, so a later call whose input stamp matches it still takes the reload path.
		if (_inputStamp != null && !_inputStamp.isEmpty()) {
			_ignoredFlowDownsStamp = _inputStamp;
		}

		_log.trace("getIgnoredFlowDowns end");

		// A copy is returned so callers cannot change the cached list; the elements themselves are
		// shared.
		return new ArrayList<>(_ignoredFlowDowns);
	}

	@Override
	public synchronized List<FlowDownActivity> getFlowDownActivities(Context ctx, boolean loadFully) throws Exception {

		_log.trace("getFlowDowns start loadFully: {}", loadFully);

		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);

		// Check if the Flowdown activities are loaded and up-to-date or not
		boolean isFlowdownUpToDate = false;

		// If the Flowdown activities stamp OR ce stamp by the Core API is null,
		// it means that the flowdown activities & internal elements has never been
		// loaded
		if (_flowdownStamp != null && _ceStamp != null) {

			// Same rule as for ignored flowdowns: the cached activities are reused only when they
			// were built for the current input stamp and the stored CE stamp still matches.
			isFlowdownUpToDate = _flowdownStamp.equals(_inputStamp)  && ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, changeActionBO, _ceStamp);
		}
		_log.trace("isUpToDate : {}", isFlowdownUpToDate);

		if (! isFlowdownUpToDate) {

			// Cleared only on reload; when stamps match the cached activities and their internal
			// elements are reused and only their pointed-object details are refreshed.
			_flowDownActivities.clear();

			// Get the "Flowdown Activities" expansion
			StringList selectList = new StringList();
			selectList.add(ChangeActionConstants.PHYSICALID_SELECTABLE);

			String relPattern = ChangeActionUtil.getRel_FlowdownActivities(ctx);
			String objectPattern = "*";

			// The expansion below needs a transaction, so one is started only when the caller has
			// none; the flag is kept so the finally block aborts only that transaction and never
			// one the caller owns.
			boolean active = ctx.isTransactionActive();
			if (!active) {
				_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
				ctx.start(false);
			}

			ExpansionIterator itr = null;
			try {
				// One-level expansion over the Flowdown Activities relationship with any target
				// type, fetching only each target's physical id; every target becomes one
				// FlowDownActivity in expansion order.
				itr = changeActionBO.getExpansionIterator(ctx, relPattern, objectPattern, selectList, new StringList(), false, true, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);
				while ((itr != null) && itr.hasNext()) {
					RelationshipWithSelect rel = (RelationshipWithSelect)itr.next();
					BusinessObjectWithSelect target = rel.getTarget();

					String flowdownPhysicalId = target.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE);
					_log.trace("flowdownPhysicalId : {}", flowdownPhysicalId);

					_flowDownActivities.add(new FlowDownActivity(flowdownPhysicalId));
				}
			} 
			finally {
				// The iterator is closed before the abort so it is released while the transaction
				// it was opened in still exists; both run even when the expansion throws.
				if (itr != null)
					itr.close();
				// Abort only the transaction started here
				if (!active)
					ctx.abort();
			}

			List<String> logicalIds = new ArrayList<>();

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {
				logicalIds.add(flowDownActivity.getPhysicalId());
			}

			StringList aoSelectList = new StringList();
			String aoPhysicalIdSelect = "physicalid";

			String aoPaths = "paths.path.type";
			String aoPathsPathIds = "paths.path.id";

			aoSelectList.add(aoPhysicalIdSelect);
			aoSelectList.add(aoPaths);
			aoSelectList.add(aoPathsPathIds);

			// Reads every path of every activity as two lists, type and id, which are paired by
			// index below.
			BusinessObjectWithSelectList flowdownActivityWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), aoSelectList, false);

			/**
			 * Map with physical id as key and map for pathType as value
			 */
			Map<String, Map<String, List<String>>> idToPathTypesMap = new HashMap<>();

			for(BusinessObjectWithSelect flowdownActivityWithSelect : flowdownActivityWithSelectList) {

				String physicalId = flowdownActivityWithSelect.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalId);

				StringList pathTypes = flowdownActivityWithSelect.getSelectDataList(aoPaths);
				_log.trace("pathTypes : {}", pathTypes);

				StringList pathIds = flowdownActivityWithSelect.getSelectDataList(aoPathsPathIds);
				_log.trace("pathIds : {}", pathIds);

				// Groups the activity's path ids by path type, for example types [Where, Flowdown,
				// Where] with ids [p1, p2, p3] give Where -> [p1, p3] and Flowdown -> [p2].
				Map<String, List<String>> typeToPathIds = new HashMap<>();

				for(int i = 0; i < pathTypes.size(); i++) {

					String pathType = pathTypes.get(i);
					_log.trace("pathType : {}", pathType);

					String pathId = pathIds.get(i);
					_log.trace("pathId : {}", pathId);

					if(typeToPathIds.get(pathType) == null) {
						List<String> pathIdsOfType = new ArrayList<>();
						pathIdsOfType.add(pathId);
						typeToPathIds.put(pathType, pathIdsOfType);
					}
					else {

						typeToPathIds.get(pathType).add(pathId);
					}

				}

				// A later duplicate physical id in the result replaces the earlier entry.
				idToPathTypesMap.put(physicalId, typeToPathIds);			
			}

			List<String> wherePathIds = new ArrayList<>();
			List<String> resolutionPathIds = new ArrayList<>();
			List<String> flowdownPathIds = new ArrayList<>();

			for(Map.Entry<String, Map<String, List<String>>> physicalIdToPathTypeAndPathIds : idToPathTypesMap.entrySet()) {
				
				for(Map.Entry<String, List<String>> pathTypeWithPathIds : physicalIdToPathTypeAndPathIds.getValue().entrySet()) {
										
					String pathType = pathTypeWithPathIds.getKey();
					_log.trace("pathType : {}", pathType);

					List<String> pathIds = pathTypeWithPathIds.getValue();
					_log.trace("pathIds : {}", pathIds);

					// Only the Where, Resolution and Flowdown path types are queried further; ids
					// of other types stay only in the per-activity map.
					if(pathType.equals("Where")) {

						wherePathIds.addAll(pathIds);
					}
					else if(pathType.equals("Resolution")) {

						resolutionPathIds.addAll(pathIds);
					}
					else if(pathType.equals("Flowdown")) {
						
						flowdownPathIds.addAll(pathIds);
					}
				}

			}
			
			_log.trace("wherePathIds : {}", wherePathIds);
			_log.trace("resolutionPathIds : {}", resolutionPathIds);
			_log.trace("flowdownPathIds : {}", flowdownPathIds);

			Map<String, PathWithSelect> idToWherePathWithSelect = new HashMap<>();

			// Each path type is queried only when it has ids, and with the selects its own element
			// needs: Where only the pointed object, Resolution also type and the flowdown and
			// rejected identifiers, Flowdown also proxy stamp and status.
			if(!wherePathIds.isEmpty()) {

				StringList wherePathSelectList = new StringList();
				String wherePathIdSelect = "id";
				String wherePathElement0PhysicalId = "element[0].physicalid";

				wherePathSelectList.add(wherePathIdSelect);
				wherePathSelectList.add(wherePathElement0PhysicalId);

				PathWithSelectList wherePathWithSelectList = Path.getSelectPathData(ctx, wherePathIds.toArray(new String [wherePathIds.size()]), wherePathSelectList,  false);

				for(PathWithSelect wherePathWithSelect : wherePathWithSelectList) {

					idToWherePathWithSelect.put(wherePathWithSelect.getSelectData(wherePathIdSelect), wherePathWithSelect);
				}
			}
			
			Map<String, PathWithSelect> idToResolutionPathWithSelect = new HashMap<>();

			if(!resolutionPathIds.isEmpty()) {
				
				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0Type = "element[0].type";
				String pathFlowdownIdentifier = "attribute["+ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx)+"]";
				String pathFlowdownRejectedIdentifier = "attribute["+ChangeActionUtil.getAttribute_FlowdownRejectedIdentifier(ctx)+"]";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0Type);
				pathSelectList.add(pathFlowdownIdentifier);
				pathSelectList.add(pathFlowdownRejectedIdentifier);
				
				PathWithSelectList resolutionPathWithSelectList = Path.getSelectPathData(ctx, resolutionPathIds.toArray(new String [resolutionPathIds.size()]), pathSelectList,  false);

				for(PathWithSelect resolutionPathWithSelect : resolutionPathWithSelectList) {

					idToResolutionPathWithSelect.put(resolutionPathWithSelect.getSelectData(pathIdSelect), resolutionPathWithSelect);
				}
			}
			
			Map<String, PathWithSelect> idToFlowdownPathWithSelect = new HashMap<>();

			if(!flowdownPathIds.isEmpty()) {

				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0ProxyStamp = "element[0].proxystamp";
				String pathFlowdownIdentifier = "attribute["+ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx)+"]";
				String pathFlowdownStatus = "attribute["+ChangeActionUtil.getAttribute_FlowdownStatus(ctx)+"]";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0ProxyStamp);
				pathSelectList.add(pathFlowdownIdentifier);
				pathSelectList.add(pathFlowdownStatus);
				
				PathWithSelectList flowdownPathWithSelectList = Path.getSelectPathData(ctx, flowdownPathIds.toArray(new String [flowdownPathIds.size()]), pathSelectList,  false);

				for(PathWithSelect flowdownPathWithSelect : flowdownPathWithSelectList) {

					idToFlowdownPathWithSelect.put(flowdownPathWithSelect.getSelectData(pathIdSelect), flowdownPathWithSelect);
				}
			}
			
			_log.trace("idToWherePathWithSelect : {}", idToWherePathWithSelect);
			_log.trace("idToResolutionPathWithSelect : {}", idToResolutionPathWithSelect);
			_log.trace("idToFlowdownPathWithSelect : {}", idToFlowdownPathWithSelect);
					
			for(FlowDownActivity flowDownActivity : _flowDownActivities) {
				
				// Each activity builds its internal flowdown elements from these maps; the full or
				// partial fill below depends on those elements being present.
				flowDownActivity.fillPointedElements(ctx, idToPathTypesMap, idToWherePathWithSelect, idToResolutionPathWithSelect, idToFlowdownPathWithSelect);
			}

		}

		if(loadFully) {

			// The pointed objects of all internal elements of all activities are read in one batch
			// rather than per activity.
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				List<FlowDownElement> internalFlowDownElements = flowDownActivity.getInternalFlowDownElements();

				for(FlowDownElement internalFlowDownElement : internalFlowDownElements) {

					logicalIds.add(internalFlowDownElement.getPointedElementPhysicalId());
				}
			}

			StringList amoSelectList = new StringList();
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoAttributeOperationSummary = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_OperationSummary") + "]";
			String amoType = "type";
			String amoDescription = "description";
			String amoPhysicalIdSelect = "physicalid";
			String amoLogicalIdSelect = "logicalid";
			String amoMajorId = "majorid";
			String amoId = "id";
			String amoCeStamp = "cestamp";
			String amoUpdateStamp = "updatestamp";
			String amoModifiedGeneric = "modified.generic";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			String amoPathsPathWhereIdSelect = "paths[" + ChangeActionUtil.getRealizedWherePathType(ctx) + "].path.id";
			String amoPathsPathBeforeIdSelect = "paths[" + ChangeActionUtil.getRealizedBeforePathType(ctx) + "].path.id";
			String amoPathsPathAfterIdSelect = "paths[" + ChangeActionUtil.getRealizedAfterPathType(ctx) + "].path.id";
			String amoPathsPathTransferredIdSelect = "paths[" + ChangeActionUtil.getRealizedTransferredPathType(ctx) + "].path.id";

			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoAttributeOperationSummary);
			amoSelectList.add(amoType);
			amoSelectList.add(amoDescription);
			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoLogicalIdSelect);
			amoSelectList.add(amoMajorId);
			amoSelectList.add(amoId);
			amoSelectList.add(amoCeStamp);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoModifiedGeneric);
			amoSelectList.add(amoRaActivityChangeAction);
			amoSelectList.add(amoPathsPathWhereIdSelect);
			amoSelectList.add(amoPathsPathBeforeIdSelect);
			amoSelectList.add(amoPathsPathAfterIdSelect);
			amoSelectList.add(amoPathsPathTransferredIdSelect);

			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			// Deduplicated for the same reason as with ignored flowdowns: one path may be reached
			// from several realized activities.
			Set<String> pathIds = new HashSet<>();
			
			for(BusinessObjectWithSelect ra : amoWithSelectList) {
				
				String raPhysicalId = ra.getSelectData("physicalid");
				_log.trace("raPhysicalid : {} ", raPhysicalId);
				
				String raWherePathId = ra.getSelectData(amoPathsPathWhereIdSelect);
				_log.trace("raWherePathId : {} ", raWherePathId);
				
				String raBeforePathId = ra.getSelectData(amoPathsPathBeforeIdSelect);
				_log.trace("raBeforePathId : {} ", raBeforePathId);
				
				String raAfterPathId = ra.getSelectData(amoPathsPathAfterIdSelect);
				_log.trace("raAfterPathId : {} ", raAfterPathId);
				
				String raTransferredPathId = ra.getSelectData(amoPathsPathTransferredIdSelect);
				_log.trace("raTransferredPathId : {} ", raTransferredPathId);
				
				if(raWherePathId!=null && !raWherePathId.isEmpty()) {
					
					pathIds.add(raWherePathId);
				}

				if(raBeforePathId!=null && !raBeforePathId.isEmpty()) {
					
					pathIds.add(raBeforePathId);
				}
				
				if(raAfterPathId!=null && !raAfterPathId.isEmpty()) {
					
					pathIds.add(raAfterPathId);
				}
				
				if(raTransferredPathId!=null && !raTransferredPathId.isEmpty()) {
					
					pathIds.add(raTransferredPathId);
				}
			}
			
			Map<String, PathWithSelect> idToTransferredPathWithSelect = new HashMap<>();
			
			if(!pathIds.isEmpty()) {
				
				StringList pathSelectList = new StringList();
				String pathIdSelect = "id";
				String pathElement0PhysicalId = "element[0].physicalid";
				String pathElement0Type = "element[0].type";
				String pathElement0Kind = "element[0].kind";
				String pathReasonForTransfer = "attribute["+ChangeActionUtil.getAttribute_ReasonForTransfer(ctx)+"].value";
				
				pathSelectList.add(pathIdSelect);
				pathSelectList.add(pathElement0PhysicalId);
				pathSelectList.add(pathElement0Type);
				pathSelectList.add(pathElement0Kind);
				pathSelectList.add(pathReasonForTransfer);
				
				PathWithSelectList transferredPathWithSelectList = Path.getSelectPathData(ctx, pathIds.toArray(new String [pathIds.size()]), pathSelectList,  false);

				for(PathWithSelect transferredPathWithSelect : transferredPathWithSelectList) {
					
					idToTransferredPathWithSelect.put(transferredPathWithSelect.getSelectData(pathIdSelect), transferredPathWithSelect);
				}
			}

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				// The whole map is passed, so each activity picks its own elements' objects by
				// physical id.
				flowDownActivity.fillAMODetails(ctx, idToAmoWithSelect, idToTransferredPathWithSelect);
			}
		}
		else {

			// Light refresh of the internal elements' pointed objects: status, update stamp and
			// owning change action only.
			List<String> logicalIds = new ArrayList<>();

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				List<FlowDownElement> internalFlowDownElements = flowDownActivity.getInternalFlowDownElements();

				for(FlowDownElement internalFlowDownElement : internalFlowDownElements) {

					logicalIds.add(internalFlowDownElement.getPointedElementPhysicalId());
				}
			}

			StringList amoSelectList = new StringList();
			String amoPhysicalIdSelect = "physicalid";
			String amoAttributeRealizedActivityStatus = "attribute[" + ChangeActionUtil.getProperty(ctx, "attribute_RealizedActivityStatus") + "]";
			String amoUpdateStamp = "updatestamp";
			String amoRaActivityChangeAction = "to["+ChangeActionUtil.getRel_RealizedActivities(ctx)+"].from."+amoPhysicalIdSelect;

			amoSelectList.add(amoPhysicalIdSelect);
			amoSelectList.add(amoAttributeRealizedActivityStatus);
			amoSelectList.add(amoUpdateStamp);
			amoSelectList.add(amoRaActivityChangeAction);
			
			BusinessObjectWithSelectList amoWithSelectList = BusinessObject.getSelectBusinessObjectData(ctx, logicalIds.toArray(new String [logicalIds.size()]), amoSelectList, false);

			Map<String, BusinessObjectWithSelect> idToAmoWithSelect = new HashMap<>();

			for(BusinessObjectWithSelect amoWithSelect : amoWithSelectList) {

				idToAmoWithSelect.put(amoWithSelect.getSelectData(amoPhysicalIdSelect), amoWithSelect);
			}

			for(FlowDownActivity flowDownActivity : _flowDownActivities) {

				flowDownActivity.fillAMODetailsPartially(ctx, idToAmoWithSelect);
			}
		}


		// Get the core info
		loadChangeActionBasics(ctx);

		// Recorded last, after loading succeeded, so a failed load is retried on the next call; a
		// null or empty input stamp is not stored.
		if (_inputStamp != null && !_inputStamp.isEmpty()) {
			_flowdownStamp = _inputStamp;
		}

		_log.trace("getFlowDowns end");

		// A copy of the cached list; the activity objects are shared with the cache.
		return new ArrayList<>(_flowDownActivities);
	}
	
	/**
	 * Deletes both the cached entry and its persisted Path for every ignored element pointing at
	 * the given id, so duplicates are all cleared. Refreshes the cache first so the list matches
	 * the database before iterating.
	 */
	private synchronized void removeAMOFromIgnored(Context ctx,String aFlowDownAmoPhysicalId) throws Exception{
		_log.trace("removeAMOFromIgnored start for id : {}",aFlowDownAmoPhysicalId);
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);
		getIgnoredFlowDowns(ctx, false);
		// Removal goes through the iterator because the list is modified while being walked; a
		// for-each loop would throw ConcurrentModificationException.
		Iterator<FlowDownElement> it = _ignoredFlowDowns.iterator();
		while (null != it && it.hasNext())
		{
			FlowDownElement tempFDE = it.next();
			if (tempFDE.getPointedElementPhysicalId().equals(aFlowDownAmoPhysicalId)){
				it.remove();
				Path aPath = new Path(tempFDE.getPathId());
				aPath.remove(ctx);
			}

		}
		
	}

	/**
	 * Idempotent: if the amo is already ignored nothing is written. Otherwise a single-element
	 * flowdown path is added on this change action with status "Ignored", and the cache is kept in
	 * step with the new path id.
	 */
	private synchronized void addAMOToIgnore(Context ctx,RealizedActivity anAmo) throws Exception{
		_log.trace("addAMOToIgnored start for id : {}",anAmo.getRealizedPhysicalId());
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);
		getIgnoredFlowDowns(ctx, false);
		//verify that this amo is not already ignored
		for (FlowDownElement aFlowDownElement : _ignoredFlowDowns) {
			if (aFlowDownElement.getPointedElementPhysicalId().equals(anAmo.getRealizedPhysicalId())){
				_log.trace("amo is already ignored");
				return;
			}
		}
		
		String sPid = anAmo.getRealizedPhysicalId();
		_log.trace("physicalid : {}",sPid);
		String sLid = anAmo.getRealizedLogicalId();
		_log.trace("logicalid : {}",sLid);
		String sMid = anAmo.getRealizedMajorId();
		_log.trace("majorid : {}",sMid);
		String sType = anAmo.getRealizedType();
		_log.trace("type : {}",sType);
		String sStamp = anAmo.getRealizedUpdateStamp();
		_log.trace("proxystamp : {}",sStamp);
		
		// Each ignored flowdown gets a fresh hex UUID as its identifier, stored both as a path
		// attribute and in the cached element, so two ignores of different amos never share an
		// identifier.
		String sFlowownFlowdownIdentifier = UUID.getNewUUIDHEXString();
		_log.trace("identifier : {}",sFlowownFlowdownIdentifier);
		
		// The path holds exactly one element, built from the amo's physical, logical and major
		// ids, type and update stamp, so the path records the amo as it was when it was ignored.
		Path.Element[] theFlowdownPathElements = new Path.Element[]{new Path.Element(0,1,sType,sPid,sLid,sMid, sStamp, false)};		
		AttributeList theFlowdownPathAttributes = new AttributeList();
		AttributeType identifier = new AttributeType(ChangeActionUtil.getAttribute_FlowdownIdentifier(ctx));
		// The attribute type must be opened before it can back an Attribute value.
		identifier.open(ctx);
		StringList attValueList = new StringList();
		attValueList.add(sFlowownFlowdownIdentifier);
		theFlowdownPathAttributes.add(new Attribute(identifier, attValueList));
		AttributeType status = new AttributeType(ChangeActionUtil.getAttribute_FlowdownStatus(ctx));
		status.open(ctx);
		Attribute statusAttr = new Attribute(status, "Ignored");
		theFlowdownPathAttributes.add(statusAttr);
		
		String sPathId = theChangeAction.addPath(ctx, ChangeActionUtil.getFlowdownPathType(ctx), theFlowdownPathElements, theFlowdownPathAttributes);
		_log.trace("pathId : {}",sPathId);
		_ignoredFlowDowns.add(new FlowDownElement(sPathId, sFlowownFlowdownIdentifier,
				sPid,sStamp,"Ignored"));
	}


	/**
	 * Creates a new flowdown activity as a composee of this change action and records, through a
	 * path, the context object the amo lives in. It requires an active transaction because the
	 * create and the path add must commit together with the caller's other writes.
	 */
	private synchronized FlowDownActivity createFlowDownActivity(Context ctx, BusinessObject aChangeaAtionBo) throws Exception {
		_log.trace("createFlowDownActivity start for : {}",aChangeaAtionBo.getObjectId());
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);

		if (!ctx.isTransactionActive())
			throw new Exception("Transaction should be active");
			
		getFlowDowns(ctx, false);
		ComposeeParameters parameters = new ComposeeParameters();
		parameters.setType(ChangeActionUtil.getType_Flowdown(ctx));
		// The name carries a random long only to make it unique per creation; two activities
		// created together still differ, barring a collision of random values.
		parameters.setName("FlowDownActivity_" + new Random().nextLong());
		parameters.setRevision("-");
		parameters.setPolicy(ChangeActionUtil.getPolicy_FlowdownActivity(ctx));
		parameters.composerId(_objectPhysicalId);
		parameters.setRelType(ChangeActionUtil.getRel_FlowdownActivities(ctx));
		BusinessObject flowDownBO = new BusinessObject();
		flowDownBO.createAsComposee(ctx, parameters);
		
		StringList slFlowwdownPathWhereBusSelects = new StringList();
		slFlowwdownPathWhereBusSelects.add("physicalid");
		slFlowwdownPathWhereBusSelects.add("logicalid");		
		slFlowwdownPathWhereBusSelects.add("majorid");
		slFlowwdownPathWhereBusSelects.add("type");
		slFlowwdownPathWhereBusSelects.add("updatestamp");		
		// These five selects feed the Path.Element constructor below; its order is type,
		// physicalid, logicalid, majorid, updatestamp.
		BusinessObjectWithSelect bosel = aChangeaAtionBo.select(ctx, slFlowwdownPathWhereBusSelects, false);
			
		Path.Element[] theFlowdownPathElements = new Path.Element[]{
				new Path.Element(0,1,bosel.getSelectData("type"),bosel.getSelectData("physicalid"),bosel.getSelectData("logicalid"),bosel.getSelectData("majorid"),
						bosel.getSelectData("updatestamp"), false)};

		AttributeList theFlowdownPathAttributes = new AttributeList();
		flowDownBO.addPath(ctx, ChangeActionUtil.getFlowDownWherePathtype(ctx), theFlowdownPathElements, theFlowdownPathAttributes);
		
		// The activity is cached with its own physical id and the physical id of its context
		// object, and that context is what later lookups match amos against.
		FlowDownActivity activity = new FlowDownActivity(flowDownBO.select(ctx, "physicalid"), 
				bosel.getSelectData("physicalid"));
		_flowDownActivities.add(activity);
		return activity;
	}
	
	
	/**
	 * discardFlowDown
	 * 
	 * @param ctx
	 * @param thePhysicalIdOfAmosToDiscard physical ids of the amos to discard
	 * @throws Exception
	 */
	public synchronized void discardFlowDown(Context ctx,List<String> thePhysicalIdOfAmosToDiscard) throws Exception{
		_log.trace("discardFlowDown start on CA : {}, to discard : {}",_objectPhysicalId, thePhysicalIdOfAmosToDiscard);
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);        
        theChangeAction.lockForUpdate(ctx);
    	
        //dump structures
		getIgnoredFlowDowns(ctx, false);
		getFlowDowns(ctx, false);
		
		//for each amo to discard
		for (String anAmoId : thePhysicalIdOfAmosToDiscard) {
			removeAMOFromIgnored(ctx, anAmoId);
			//try remove amo from flowdowns
			for (FlowDownActivity aFDA : _flowDownActivities) {
				// Removing from every activity is harmless when the amo is not there, and it
				// covers an amo placed in several activities.
				aFDA.removeFlowDown(ctx, anAmoId);
			}
		}
		
		//remove empty flowdown activities
		Iterator<FlowDownActivity> itFDA = _flowDownActivities.iterator();
		while (null != itFDA && itFDA.hasNext()) {
			FlowDownActivity aFDA = itFDA.next();
			if (aFDA.getInternalFlowDownElements().isEmpty()){
				itFDA.remove();
				(new BusinessObject(aFDA.getPhysicalId())).remove(ctx);
			}
		}
		
		//update
		setInputStamp(ctx, Stamps.FLOWDOWN);
		theChangeAction.update(ctx);
	}
		
	/**
	 * processFlowDown 
	 * Creates the flowdown link from the upstream change action if it does not exist yet.
	 * If the link already exists and setFlowdownsOnlyChangeTask is set, an exception is thrown.
	 * 
	 * The selected amos are flowed down, the ignored amos are marked as ignored.
	 *   
	 * @param ctx
	 * @param anUpstreamChangeAction
	 * @param aFlowdownSelectedAMOs
	 * @param aFlowdownIgnoredAMOs
	 * @param setFlowdownsOnlyChangeTask
	 * @throws Exception
	 */
	public synchronized void processFlowDown(Context ctx,ChangeAction anUpstreamChangeAction,
								List<String> aFlowdownSelectedAMOs,
								List<String> aFlowdownIgnoredAMOs, boolean setFlowdownsOnlyChangeTask) throws Exception{

		_log.trace("processFlowDown start on CA : {}, from CA : {}, to flow down: {}, to ignore : {}, isEmpty: {}",
				_objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId(), aFlowdownSelectedAMOs, aFlowdownIgnoredAMOs, setFlowdownsOnlyChangeTask);
        BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);        
        theChangeAction.lockForUpdate(ctx);
        
        //create the flowdown link if it does not exist yet
        if (! ChangeDependenciesDBUtils.isFlowdownAlreadyExisting(ctx, this._objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId())) {
        	ChangeDependenciesFactory.getChangeDependenciesServices().createFlowdownLink(ctx, this._objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId());
        } else if (setFlowdownsOnlyChangeTask) {
    		//throw error if link is already existing along with setFlowdownsOnlyChangeTask
    		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, this._objectPhysicalId, 
    					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.LinkAlreadyDeclared"));
        }
        
        if (!aFlowdownSelectedAMOs.isEmpty() || !aFlowdownIgnoredAMOs.isEmpty()) {
        	//dump
        	getIgnoredFlowDownElements(ctx, false);
        	getFlowDowns(ctx, false);
        	setInputStamp(ctx, Stamps.FLOWDOWN);
        }
                
        if (!aFlowdownSelectedAMOs.isEmpty() || !aFlowdownIgnoredAMOs.isEmpty()) {
        	
			 // retrieve all realized once
	        List<RealizedChange> realizeds = anUpstreamChangeAction.getInternalRealized(ctx, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
	        Map<String, RealizedActivity> amos = new HashMap<String, RealizedActivity>();
	        for (RealizedChange realizedChange : realizeds)
			{
	        	for (RealizedActivity amoTemp : realizedChange.getActivitiesInternal()) 
				{
					if (aFlowdownSelectedAMOs.contains(amoTemp.getRealizedPhysicalId()) || aFlowdownIgnoredAMOs.contains(amoTemp.getRealizedPhysicalId())) {
						amos.put(amoTemp.getRealizedPhysicalId(), amoTemp);
					}
				}
	        }
    		
        	//process flowdown
        	for (String anAmoId : aFlowdownSelectedAMOs) {
        		
        		RealizedActivity theAmo = amos.get(anAmoId);
        		// An amo missing from the map is skipped, not reported, and the rest of the list
        		// still runs.
        		if (null==theAmo){
        			_log.trace("amo cannot be found, exit");
        			continue;
        		}
        		
        		//try to remove amo from ignore AMO list
    			removeAMOFromIgnored(ctx, anAmoId);
    			
    			//find or create an existing flowdown activity if a fda exists in the same context than the amo
        		BusinessObject anAMOFlowdownContext = theAmo.getWhere();
        		FlowDownActivity theFDA = null;
        		// One flowdown activity per context object: an activity whose context matches the
        		// amo's is reused, and one is created only when none matches.
        		for (FlowDownActivity aFDA : _flowDownActivities) {
					if (null!=aFDA.getWhere() && null!=aFDA.getWhere().getObjectId() && aFDA.getWhere().getObjectId().equals(anAMOFlowdownContext.getObjectId())) {
						//a flowdown activity exists for this context, reuse it
						theFDA = aFDA;
						break;
					}
				}
        		
        		//no flowdown activity exists for this context, create one
        		if (null==theFDA) {
        			theFDA = createFlowDownActivity(ctx, anAMOFlowdownContext);
        		}
        		
        		theFDA.addFlowDown(ctx, theAmo);
        	}
        	
        	//process ignored flowdown
        	for (String anAmoId : aFlowdownIgnoredAMOs) {
        		
        		// An amo in both lists is first flowed down and then, here, removed again and
        		// ignored, so the ignored list wins.
        		RealizedActivity theAmo = amos.get(anAmoId);
        		if (null==theAmo){
        			_log.trace("amo cannot be found, exit");
        			continue;
        		}
        		
        		//try remove amo from flowdown if already declared
    			for (FlowDownActivity aFDA : _flowDownActivities) {
    				if (null!=aFDA.getWhere() && null!=aFDA.getWhere().getObjectId() && aFDA.getWhere().getObjectId().equals(theAmo.getWhere().getObjectId())) {
    					aFDA.removeFlowDown(ctx, anAmoId);
    					break;
    				}
				}

    			//create ignored
        		addAMOToIgnore(ctx, theAmo);
        	}
        }
		//remove empty fda
		Iterator<FlowDownActivity> itFDA = _flowDownActivities.iterator();
		while (null != itFDA && itFDA.hasNext()) {
			FlowDownActivity aFDA = itFDA.next();
			// This uses getFlowDownElements, while discardFlowDown uses
			// getInternalFlowDownElements for the same emptiness check.
			if (aFDA.getFlowDownElements().isEmpty()){
				itFDA.remove();
				(new BusinessObject(aFDA.getPhysicalId())).remove(ctx);
			}
		}
		
        //save current object
        theChangeAction.update(ctx);
	}
	
    
	/**
	 * Every amo in the input must already be flowed down into some activity; otherwise the whole
	 * call fails with a notice. Resolutions are applied in a fixed order: add direct, add
	 * proposed, remove, reject, accept.
	 */
	public synchronized void resolveFlowDown(Context aContext, List<XResolutionInput> theResolutionsStatusList,
			Map<String, IXProposedChange> aPCTemplatesMap) throws Exception {
		_log.trace("resolveFlowDown start on changeId : {}",_objectPhysicalId);
		BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);		
		theChangeAction.lockForUpdate(aContext);

    	//dump structures
		getFlowDowns(aContext, false);
		
		for (XResolutionInput aResolution : theResolutionsStatusList) {
			String sAmoId = aResolution._amoPhysicalId;
			_log.trace("anAmoResolution : {}",aResolution);
			FlowDownActivity theTargetFlowdownActvity = null;
			// There is no break out of the outer loop, so if an amo appears in several activities
			// the last one matched is used.
			for (FlowDownActivity aFDA : _flowDownActivities) {
				for (FlowDownElement aFDE : aFDA.getInternalFlowDownElements()) {
					if (aFDE.getPointedElementPhysicalId().equals(sAmoId)) {
						theTargetFlowdownActvity = aFDA;
						break;
					}
				}
			}
    		if (null == theTargetFlowdownActvity){
    			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(aContext, _objectPhysicalId, 
    					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.AmoNotFlowedDown"));
    		}
			
			//local flag to update
			//the flowdown status only if something is really done
            boolean bLocalChangeOccurs = false;
            
			//resolutions to add
			_log.trace("_directResolutionsToAddPhysicalIds : {}",aResolution._directResolutionsToAddPhysicalIds);
			for (String aResId : aResolution._directResolutionsToAddPhysicalIds) {
				theTargetFlowdownActvity.declareResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			_log.trace("_proposedResolutionsToAddPhysicalIds : {}",aResolution._proposedResolutionsToAddPhysicalIds);
			for (String aResId : aResolution._proposedResolutionsToAddPhysicalIds) {
				// Proposed ids are keys into aPCTemplatesMap, and the mapped change's physical id
				// is what gets declared, so each id must be present in the map.
				theTargetFlowdownActvity.declareResolutionForAmo(aContext, sAmoId, aPCTemplatesMap.get(aResId).getPhysicalId());
                bLocalChangeOccurs = true; //mark as changed
			}
			
			//resolutions to remove
			_log.trace("_resolutionsToRemovePhysicalIds : {}",aResolution._resolutionsToRemovePhysicalIds);
			for (String aResId : aResolution._resolutionsToRemovePhysicalIds) {					
				theTargetFlowdownActvity.removeResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			
			
			//resolutions to reject
			_log.trace("_resolutionsToRejectPhysicalIds : {}",aResolution._resolutionsToRejectPhysicalIds);
			for (String aResId : aResolution._resolutionsToRejectPhysicalIds) {
				theTargetFlowdownActvity.rejectResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			//resolutions to accept
			_log.trace("_resolutionsToAcceptPhysicalIds : {}",aResolution._resolutionsToAcceptPhysicalIds);
			for (String aResId : aResolution._resolutionsToAcceptPhysicalIds) {
				theTargetFlowdownActvity.acceptResolutionForAmo(aContext, sAmoId, aResId);
                bLocalChangeOccurs = true; //mark as changed
			}
			_log.trace("_resolutionsStatus : {}",aResolution._resolutionsStatus);
    		//set the given status, or pending if any resolution changed
    		if (null != aResolution._resolutionsStatus){
    			theTargetFlowdownActvity.setFlowDownStatus(aContext, sAmoId, aResolution._resolutionsStatus);
    		} else if (bLocalChangeOccurs) {
    			theTargetFlowdownActvity.setFlowDownStatus(aContext, sAmoId, "Flowdown Pending");
    		}
			
		}
		//update object
		setInputStamp(aContext, Stamps.FLOWDOWN);
		theChangeAction.update(aContext);		
	}

	

	/**
	 * removeFlowDown
	 * 
	 * @param ctx
	 * @param anUpstreamChangeAction
	 * @throws Exception 
	 */
	public synchronized void removeFlowDown(Context ctx,ChangeAction anUpstreamChangeAction) throws Exception{
		_log.trace("removeFlowDown start on CA : {}, from CA : {}",_objectPhysicalId, anUpstreamChangeAction.getChangeActionPhysicalId());
        BusinessObject theChangeAction = new BusinessObject(_objectPhysicalId);        
        theChangeAction.lockForUpdate(ctx);
        
        //remove the flowdown links coming from the upstream change action
		List<ChangeDependencyLink> lFlowdowns = ChangeDependenciesDBUtils.queryAllFlowdownWhereElementIsDownstream(ctx, _objectPhysicalId);
		
		for (ChangeDependencyLink aFlowdown : lFlowdowns) {
			if (aFlowdown.getLinkToId().equals(anUpstreamChangeAction.getChangeActionPhysicalId())){
    			ChangeDependenciesDBUtils.removeFlattableRow(ctx, aFlowdown.getLinkId());
			}
		}

    	//dump structures
		getIgnoredFlowDowns(ctx, false);
		getFlowDowns(ctx, false);

		//fail if any flowdown activity already has resolutions
		for (FlowDownActivity aFlowdownActivity : _flowDownActivities){
			if (! aFlowdownActivity.getInternalFlowDownResolutions().isEmpty()){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, 
    					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Flowdown.Deletion.ResolutionExists"));
			}
		}
    	
		//call discardFlowDown
		List<String> idsToDiscard = new ArrayList<String>();
		for (FlowDownElement aFDE : _ignoredFlowDowns) {						
			if (aFDE.getPointedElementChangeActionPhysicalId().equals(anUpstreamChangeAction.getChangeActionPhysicalId()))
				idsToDiscard.add(aFDE.getPointedElementPhysicalId());
		}		
		for (FlowDownActivity aFDA : _flowDownActivities) {
			for (FlowDownElement aFDE : aFDA.getInternalFlowDownElements()) {
				if (aFDE.getPointedElementChangeActionPhysicalId().equals(anUpstreamChangeAction.getChangeActionPhysicalId()))
					idsToDiscard.add(aFDE.getPointedElementPhysicalId());
			}
		}
		// discardFlowDown locks, updates and stamps the object itself, so it is called only when
		// there is something to discard.
		if (!idsToDiscard.isEmpty()) {
			discardFlowDown(ctx, idsToDiscard);
		}
				
		setInputStamp(ctx, Stamps.FLOWDOWN);
		theChangeAction.update(ctx);
	}

	@Override
	public synchronized ECMReport addResourcePointer(Context ctx, IXChangeActionResourcePointer.Builder aPointer) throws Exception {
		return addResourcePointer(ctx, Arrays.asList(aPointer));
	}

	@Override
	public synchronized ECMReport addResourcePointer(Context ctx, Collection<IXChangeActionResourcePointer.Builder> aPointers) throws Exception {
		_log.trace("addResourcePointer start {}",aPointers);
		
		// Builders are grouped by pointer type so that each type gets one processor. A type with
		// no case here is silently dropped.
		Map<ChangeActionPointerType, List<IXChangeActionResourcePointer.Builder>> mapType = aPointers.stream().collect(Collectors.groupingBy(t -> t.getPointerType()));
		List<ChangeActionPointerAddProcessor> lToProcess = new ArrayList<ChangeActionPointerAddProcessor>();
		for (Map.Entry<ChangeActionPointerType, List<IXChangeActionResourcePointer.Builder>> entry : mapType.entrySet()) {
			ChangeActionPointerType key = entry.getKey();
			List<IXChangeActionResourcePointer.Builder> value = entry.getValue();
			
			switch (key) {
			case REFERENTIAL_ITEM :
				lToProcess.add(new ReferentialItemAddProcessor(this, value.stream().map(e -> (ReferentialItemBuilder)e).collect(Collectors.toList())));
				break;

			case CONTEXT_ITEM :
				lToProcess.add(new ContextItemAddProcessor(this, value.stream().map(e -> (ContextItemBuilder)e).collect(Collectors.toList())));
				break;

			case PROPOSED_CHANGE :
				lToProcess.add(new ProposedChangeAddProcessor(this, value.stream().map(e -> (ProposedChangeBuilder)e).collect(Collectors.toList())));
				break;
			}
		}
		
		//query all
		QueriesSelectParams sqp = new QueriesSelectParams();
		for (ChangeActionPointerAddProcessor changeActionPointerAddProcessor : lToProcess) {
			sqp.addAll(changeActionPointerAddProcessor.getQueryParams(ctx));
		}
		QueriesWithResults qri = sqp.build(ctx);
		
		//then process 
		ECMReport report = new ECMReport();
		for (ChangeActionPointerAddProcessor changeActionPointerAddProcessor : lToProcess)
		{
			changeActionPointerAddProcessor.setQueryResults(qri);
			ECMReport r1 = changeActionPointerAddProcessor.process(ctx);
			report.addReport(r1);
		}
		_log.trace("addResourcePointer end {}", aPointers);
		return report;
	}

	@Override
	public synchronized ECMReport removeResourcePointer(Context ctx, IXChangeActionResourcePointerKey aKey) throws Exception {
		return removeResourcePointer(ctx, Arrays.asList(aKey));
	}

	@Override
	public synchronized ECMReport removeResourcePointer(Context context, Collection<IXChangeActionResourcePointerKey> pointers) throws Exception {
		_log.trace("removeResourcePointer start {}",pointers);  

		// Pointers are grouped by type so each pointer kind gets one loader call and one remove
		// processor.
		Map<ChangeActionPointerType,List<IXChangeActionResourcePointerKey>> pointersByType = pointers.stream().collect(
				Collectors.groupingBy( (pointer) -> pointer.getPointerType() ));

		for( ChangeActionPointerType type : pointersByType.keySet() ) {
			switch (type) {
				case PROPOSED_CHANGE:
					// Each store is loaded before lookup. Otherwise the map gets below could
					// return null for pointers that exist in the database.
					loadProposedInternal(context);
					break;
				case REFERENTIAL_ITEM:
					loadReferentialItem(context);
					break;
				case CONTEXT_ITEM:
					loadContextItems(context);
					break;
				default :
					break;
			}

		}

		List<ChangeActionPointerRemoveProcessor> processors = new ArrayList<ChangeActionPointerRemoveProcessor>();
		for( Map.Entry<ChangeActionPointerType,List<IXChangeActionResourcePointerKey>> e : pointersByType.entrySet() ) {
			ChangeActionPointerType type = e.getKey();
			List<IXChangeActionResourcePointerKey> pts = e.getValue();
			switch (type) {
				case PROPOSED_CHANGE:
					// Keys not present in the loaded map become null entries in the processor's
					// list. The cast assumes a PROPOSED_CHANGE pointer is always an
					// XProposedChangeKey, and the same holds for the other two types.
					processors.add( new ProposedChangeRemoveProcessor(this, pts.stream().map( (pointer) -> (XProposedChangeKey)pointer ).map( (pointer) -> _proposedChanges.get(pointer) ).collect(Collectors.toList()) ));
					break;
				case REFERENTIAL_ITEM:
					processors.add( new ReferentialItemRemoveProcessor(this, pts.stream().map( (pointer) -> (XReferentialItemKey)pointer ).map( (pointer) -> _referentialItems.get(pointer) ).collect(Collectors.toList()) ));
					break;
				case CONTEXT_ITEM:
					processors.add( new ContextItemRemoveProcessor(this, pts.stream().map( (pointer) -> (XContextItemKey)pointer ).map( (pointer) -> _contextItems.get(pointer) ).collect(Collectors.toList()) ));
					break;
				default :
					break;
			}
		}
		// Query parameters from all processors are merged and built once. Each processor then
		// reads its share of the one shared result, so processors must not be run before
		// setQueryResults.
		QueriesSelectParams querySelectParams = new QueriesSelectParams();
		for( ChangeActionPointerRemoveProcessor processor : processors ) {
			QueriesSelectParams params = processor.getQueryParams(context);
			querySelectParams.addAll(params);
		}
		QueriesWithResults results = querySelectParams.build(context);
		
		ECMReport report = new ECMReport();
		for( ChangeActionPointerRemoveProcessor processor : processors ) {
			processor.setQueryResults(results);
			ECMReport r = processor.process(context);
			report.addReport(r);
		}
		
		_log.trace("removeResourcePointer end {}",pointers);  
		return report;
	}
	
	public synchronized void loadProposedInternal(Context context) throws Exception {
		_log.trace("loadProposed start");
		
		// The business object is captured before loadChangeActionBasics runs, so the expansion
		// below works on the object as it was when the method was entered.
		BusinessObject workObj = _object;
		loadChangeActionBasics(context);
		
		// The proposed cache counts as fresh only when its stamp equals the stamp from the last
		// basics load. A null proposed stamp, as after construction, always forces a reload.
		boolean isUpToDate = false;
		if (this._proposedStamp != null) {
			isUpToDate = this._proposedStamp.equals(this._inputStamp);
		}

		_log.trace("isUpToDate: {}",isUpToDate);

		if(!isUpToDate) {
			// A read transaction is opened only if the caller has none. The flag makes sure only a
			// transaction opened here is aborted in the finally block, leaving a caller's
			// transaction untouched.
			int invalidateContext = 0;
			if (!context.isTransactionActive()) {
				context.start(false);
				invalidateContext = 1;
			}
			
			// The map is cleared before reloading. If no proposed activity is found it stays empty
			// rather than keeping stale entries.
			this._proposedChanges.clear();
			
			// Fill _proposedChanges with MxID objects
			_log.trace("Proposed Activity fetch");
			StringList standardObjectSelect = new StringList();
			standardObjectSelect.add("physicalid");

			ExpandParams expandParameters = ExpandParams.getParams();
			expandParameters.setRelPattern(PLMJUnifiedChangeUtils.getRel_ProposedActivities(context));
			expandParameters.setTypePattern("*");
			expandParameters.setBusSelects(standardObjectSelect);
			expandParameters.setRelSelects(new StringList());
			expandParameters.setGetTo(false);
			expandParameters.setGetFrom(true);
			// Two levels are expanded. Level 1 objects become tree parents and level 2 objects are
			// attached as children of the most recent level 1 object. This relies on the iterator
			// returning each parent before its children.
			expandParameters.setRecurse((short) 2);
			expandParameters.setObjWhere("");
			expandParameters.setRelWhere("");
			expandParameters.setLimit((short) 0);
			expandParameters.setCheckHidden(false);
			// Duplicate targets are suppressed, so an object reached twice is listed only once in
			// proposedIds.
			expandParameters.setPreventDuplicates(true);
			expandParameters.setPageSize((short) 1024);
			expandParameters.setSubstitute(false);
			expandParameters.setDerivedTypes(true);

			List<String> proposedIds = new ArrayList<String>();
			Map<String,List<String>> proposedHierarchy = new HashMap<String,List<String>>();
			try (ExpansionIterator expansionIterator = workObj.getExpansionIterator(context, expandParameters)) {
				String parentId = null;
				List<String> children = new ArrayList<String>();
				while (expansionIterator != null && expansionIterator.hasNext()) {
					RelationshipWithSelect relationshipWithSelect = expansionIterator.next();
					
					BusinessObjectWithSelect bows = relationshipWithSelect.getTarget();
					short level = relationshipWithSelect.getLevel();
					_log.trace("level : {} ",level);
					
					String mxId = bows.getSelectData("physicalid");
					_log.trace("physicalid : {} ",mxId);

					proposedIds.add(mxId);
					
					if(level==1) {
						parentId=mxId;
						children = new ArrayList<String>();
						proposedHierarchy.put(parentId, children);
					}else {
						// A level 2 row seen before any level 1 row goes into the initial list,
						// which is never put in proposedHierarchy, so it is left out of the
						// hierarchy.
						children.add(mxId);
					}
					
				}
			} finally {
				if(invalidateContext==1) {
					context.abort();
				}
			}
			
			// With no proposed ids both batch queries are skipped. The map stays empty from the
			// clear above, but the stamp is still updated below.
			if (!proposedIds.isEmpty()) {
				QueriesSelectParams getChangeFieldParam = new QueriesSelectParams();
				List<String> changeFieldSelectables = new ArrayList<String>();
				//Get data for all proposedIds, including : where paths Id and what paths Ids
				changeFieldSelectables.add("physicalid");
				changeFieldSelectables.add("id");
				changeFieldSelectables.add("cestamp");

				changeFieldSelectables.add("attribute[Proposed Activity Status]");
				changeFieldSelectables.add("attribute[Proposed Activity Automation]");
				changeFieldSelectables.add("attribute[TreeOrder]");
				changeFieldSelectables.add("attribute[Proposed Operation]");
				changeFieldSelectables.add("attribute[Reason for Change]");
				
				//changeFields :
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) +"].link.id");
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) +"].link.id");
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) +"].link.id");
				changeFieldSelectables.add( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) +"].path.id");
				changeFieldSelectables.add( "links["+PLMJUnifiedChangeUtils.getLink_ProposedResolution(context)+"].link.id");
				
				
				getChangeFieldParam.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, changeFieldSelectables);
				getChangeFieldParam.addPid(QueriesSelectParams.QueryType.OBJECT, proposedIds);
				
				QueriesWithResults objectResult = getChangeFieldParam.build(context);

				QueriesSelectParams getWhereStatementParam = new QueriesSelectParams();
				// Path and link ids from every proposed row are gathered into one second query, so
				// all where, what, why and resolution targets are fetched in one round trip
				// instead of once per proposed change. The where fields are read as single values
				// and the others as lists.
				for(BusinessObjectWithSelect objectRow : (List<BusinessObjectWithSelect>) (List) objectResult.getListBusinessObjectWithSelect()) {

					String wherePathIds = objectRow.getSelectData( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhere(context) +"].path.id");
					_log.trace("wherePathIds : {}",wherePathIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,wherePathIds);
					
					String whereLinkId = objectRow.getSelectData( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhere(context) +"].link.id");
					_log.trace("whereLinkIds : {}",whereLinkId);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,whereLinkId);
					
					StringList whatPathIds = objectRow.getSelectDataList( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhat(context) +"].path.id");
					_log.trace("whatPathIds : {}",whatPathIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,whatPathIds);
					
					StringList whatLinkIds = objectRow.getSelectDataList( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhat(context) +"].link.id");
					_log.trace("whatLinkIds : {}",whatLinkIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,whatLinkIds);
					
					StringList whyPaths = objectRow.getSelectDataList( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedWhy(context) +"].path.id");
					_log.trace("whyPathIds : {}",whyPaths);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,whyPaths);
					
					StringList whyLinkIds = objectRow.getSelectDataList( "links["+PLMJUnifiedChangeUtils.getLink_ProposedWhy(context) +"].link.id");
					_log.trace("whyLinkIds : {}",whyLinkIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,whyLinkIds);
					
					StringList resolutionPathIds = objectRow.getSelectDataList( "paths["+PLMJUnifiedChangeUtils.getPath_ProposedResolution(context) +"].path.id");
					_log.trace("resolutionPathIds : {}",resolutionPathIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.PATH,resolutionPathIds);
					
					StringList resolutionLinkIds = objectRow.getSelectDataList( "links["+PLMJUnifiedChangeUtils.getLink_ProposedResolution(context) +"].link.id");
					_log.trace("resolutionLinkIds : {}",resolutionLinkIds);
					getWhereStatementParam.addPid(QueriesSelectParams.QueryType.LINK,resolutionLinkIds);
					
				}
				
				//PATH
				//Add attribute Select for PATH
				getWhereStatementParam.addAllSelectables(QueriesSelectParams.QueryType.PATH, PathElementFactory.getPathElementSelectables());
				getWhereStatementParam.addAllSelectables(QueriesSelectParams.QueryType.PATH, PathElementFactory.getPathMultiElementSelectables());
				getWhereStatementParam.addSelectable(QueriesSelectParams.QueryType.PATH, "attribute[Sequence]");
				//LINK
				//Add attribute Select for LINK
				getWhereStatementParam.addAllSelectables(QueriesSelectParams.QueryType.LINK, ResourceFactory.getExternalLinkSelectables());

				QueriesWithResults whereObjectResult = getWhereStatementParam.build(context);
				// The path and link results are merged into the object results so the factory
				// method can resolve each proposed change and its pointers from one result set.
				objectResult.merge(whereObjectResult);

				this._proposedChanges = ProposedChange.loadExistingProposedChangeFromDatabase(context, this, proposedHierarchy, objectResult);

			}
			
			// The stamp is copied only when non-empty. An empty or null input stamp leaves the
			// previous proposed stamp in place.
			if (this._inputStamp != null && !this._inputStamp.isEmpty()) {
				this._proposedStamp = this._inputStamp;
			}
			
			// Past 150 proposed changes the instance is put in the change cache so the costly
			// expansion and queries are not repeated. The same threshold is applied on the
			// up-to-date path.
			if(this._proposedChanges.size() >150) {
				ECMChangeCacheImpl.insertChangeInCache(context, this);
			}
			
		}else {
			if(_proposedChanges.size() >150) {
				ECMChangeCacheImpl.insertChangeInCache(context, this);
			}
		}
		
		_log.trace("loadProposed end");
	}
	
	@Override
	public ProposedChange getProposedChange(Context context, XProposedChangeKey key) throws Exception {
		loadProposedInternal(context);
		return this._proposedChanges.get(key);
	}

	public List<IXProposedChange> getProposedChangeList(Context context) throws Exception {
		return new ArrayList<IXProposedChange>(getInternalProposed(context));
	}
	
	/**
	 * Returns a new sorted list, using ProposedChange's natural order, so callers can change the
	 * list without touching the cache.
	 */
	public synchronized List<ProposedChange> getInternalProposed(Context context) throws Exception {
		loadProposedInternal(context);
		
		ArrayList<ProposedChange> ans = new ArrayList<ProposedChange>( _proposedChanges.values() );
		Collections.sort(ans);
		return ans;
	}

	public synchronized List<ProposedChange> getInternalProposed3DSpace(Context context) throws Exception {
		loadProposedInternal(context);
		
		List<ProposedChange> proposedChangeInternal = new ArrayList<ProposedChange>(_proposedChanges.values());
		Collections.sort(proposedChangeInternal);
		
		// Same ordering as getInternalProposed, but external pointers are dropped.
		return proposedChangeInternal.stream().filter((proposedChange)-> !proposedChange.isExternalPointer()).collect(Collectors.toList());
	}
	
	public void checkProposedChangeManagementPrivileges(Context context) throws Exception {

		_log.trace("checkGlobalChangeAction start");
		
		loadChangeActionBasics(context);
		
		CAPeople people = this.getCAPeople(context);

		// Order of failure is on-hold, then read-only on the local site, then past approval, then
		// no role. The first failing check decides which notice is raised.
		if (this.isOnHold(context)) {	
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if(!this.isEditableOnLocalSite(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
		
		// Check if change action is open
		if(!this.isBeforeApproval(context)) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		}	
		
		// Check Access
		boolean isAuthorized = false;
		// The checks are cumulative. Owner, coordinator, direct contributor, or member of a
		// contributor group each grant access. Groups are looked at only when the user is not a
		// direct contributor.
		if(people.isOwner(context.getUser())) {
			isAuthorized = true;
		}	
		if(people.isCoordinator(context.getUser())) {
			isAuthorized = true;
		}	
		if(people.containsContributor(context.getUser())) {
			isAuthorized = true;
		}else {
			for( ECMGroupUser u : people.getInternalContributorGroupList() ) {
				if( u.getAssociatedUsers().contains( context.getUser() ) ) {
					isAuthorized = true;
				}
			}			
		}	
		
		if (!isAuthorized) {

			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
	
		}

		_log.trace("checkGlobalChangeAction end");
		
	}
	
	public ECMReport addInternalProposedChangePointer(Context context, ProposedChangeBuilder builder) throws Exception {
		return addInternalProposedChangePointer(context, Arrays.asList(builder));
	}
	
	public ECMReport addInternalProposedChangePointer(Context context, Collection<ProposedChangeBuilder> builders) throws Exception {
		return new ProposedChangeAddProcessor(this,builders).process(context);
	}
	
	public ECMReport removeInternalProposedChangePointer(Context context, ProposedChange obj) throws Exception {
		return removeInternalProposedChangePointer(context, Arrays.asList(obj));
	}
	
	public ECMReport removeInternalProposedChangePointer(Context context, Collection<ProposedChange> objs) throws Exception {
		return new ProposedChangeRemoveProcessor(this,objs).process(context);
	}
	
	public boolean containsProposedChange(Context context, XProposedChangeKey key) throws Exception {
		loadProposedInternal(context);
		return this.containsProposedChangeCache(key);
	}
	
	public List<ProposedChange> getProposedChangeCache() {
		_log.trace("getProposedChangeCache {}",this._proposedChanges.values());
		ArrayList<ProposedChange> ans = new ArrayList<ProposedChange>( this._proposedChanges.values() );
		Collections.sort(ans);
		return ans;
	}
	
	/**
	 * A proposed change was just created in the database under this change action: the cached proposed changes
	 * are marked out of date, so the next read loads it with the others.
	 */
	public synchronized void addProposedChange(Context context, ProposedChanges proposedChange) {
		_log.trace("addProposedChange {}", proposedChange);
		resetStamp(Stamps.PROPOSED);
	}

	public boolean addProposedChangeCache(ProposedChange obj) {
		_log.trace("addProposedChangeCache {}",obj);
		// The object is its own key, so a ProposedChange must hash and compare equal to its
		// XProposedChangeKey for get and containsKey to find it. Returns false when the key was
		// already present, in which case the old entry is replaced.
		ProposedChange before = this._proposedChanges.put(obj, obj);
		return before==null;
	}

	public boolean removeProposedChangeCache(ProposedChange obj) {
		_log.trace("removeContextItemCache start");
		ProposedChange before = this._proposedChanges.remove(obj);
		return before!=null;
	}
	
	/**
	 * Checks only the in-memory map without loading. Use containsProposedChange to refresh first.
	 */
	public boolean containsProposedChangeCache(XProposedChangeKey key) {
		return this._proposedChanges.containsKey(key);
	}
	
    /**
     * Gives a sequence order that places a new entry before position pos in sorted order. For
     * example, neighbours at 10.0 and 20.0 with pos 1 give 15.0, and a first element at 8.0 with
     * pos 0 gives 4.0. An out-of-range pos, including any pos when the map is empty, gives the
     * current UTC epoch milliseconds, which puts the entry at the end as long as existing orders
     * are smaller.
     */
    public double computeProposedSequenceOrder(int pos) {
    	_log.trace("computeProposedSequenceOrder start : {}", pos);
    	double sequenceOrder;
		List<ProposedChange> proposeChniaes = new ArrayList<ProposedChange>(_proposedChanges.values());
		Collections.sort(proposeChniaes);

    	// Reads the map as it is without loading, so callers should load proposed changes first.
    	if (pos < 0 || pos >= _proposedChanges.size()) {
    		// Out of range: use the current UTC time
    		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    		sequenceOrder = Long.valueOf(cal.getTimeInMillis()).doubleValue();
    	} else if (pos == 0) {
    		// Add to the first element, alter sequence order by computing an intermediate value between 0 and first element
    		sequenceOrder =  (proposeChniaes.get(0).getSequenceOrder()) / 2.0;
    	} else {
    		// Add to the middle, alter sequence order by computing an intermediate between 2 elements
    		sequenceOrder = (proposeChniaes.get(pos).getSequenceOrder() 
					+ proposeChniaes.get(pos - 1).getSequenceOrder()) / 2.0;
    	}
    	_log.trace("sequenceOrder : {}", sequenceOrder);
    	_log.trace("computeSequenceOrder end : {}", pos);
    	return sequenceOrder;
    }
		
	/**********************************************************
	 * Referential Objects
	 **********************************************************/
	public void checkReferentialObjectsAccess(Context context) throws Exception {

		loadChangeActionBasics(context);
		
		// Start by checking Global privileges and not individual objects
		// Check object state not hold
		if(this._isOnHold) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// Check if change action is open
		if(!this._isBeforeApproved) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionAddRemoveReferentialBeforeApproved"));
		}

		// Check access
		boolean isAuthorized = false;

		// The return value is not used. The call is here to fill _people before the role checks
		// below.
		this.getCAPeople(context);

		if(this._people.isOwner(context.getUser())) {
			isAuthorized = true;
		}	
		if(this._people.containsContributor(context.getUser())) {
			isAuthorized = true;
		}else {
			for( ECMGroupUser u : this._people.getInternalContributorGroupList() ) {
				if( u.getAssociatedUsers().contains( context.getUser() ) ) {
					isAuthorized = true;
				}
			}			
		}
		// Reviewers are accepted here, unlike in the proposed-change check.
		if(this._people.containsReviewer(context.getUser())) {
			isAuthorized = true;
		}	
		if(this._people.isCoordinator(context.getUser())) {
			isAuthorized = true;
		}	
		// Route reviewers are loaded only when no other role matched, which avoids the extra
		// lookup for users who already have access.
		if (!isAuthorized) {
			// Check if user is Reviewer
			this.loadRouteReviewers(context);
			if( this._people.containsReviewer(context.getUser())) {
				isAuthorized = true;
			}
		}
		if (!isAuthorized) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,this._objectPhysicalId,"emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionAddRemoveReferentialPeople"));
		} else {
			return;
		}

	}

	// #########################################################################################
	// REFERENTIAL METHOD
	// #########################################################################################

	/**
	 * Internal method to load cache with ReferentialItem that are attached to 
	 * this ChangeAction.<br/>
	 * If information are not up to date (based on stamps), 
	 * this method will reload ReferentialItem information from database.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadReferentialItem(Context context) throws Exception {
		_log.trace("loadReferentialItem start");

		// load basic information about Change Action
		loadChangeActionBasics(context);

		// check if referential items need to be reloaded by using the input stamp
		if(_referentialStamp!=null && _inputStamp!=null && _referentialStamp.equals(_inputStamp)) {
			_log.trace("referential up to date");
			return;
		}

		// reset cache
		_referentialItems.clear();

		// retrieve list of 3DSpace Relationship
		_referentialItems.putAll(ReferentialItem3DSpace.loadExistingReferentialItemFromDatabase(context, this));

		// retrieve list of ReferentialExternalLink
		_referentialItems.putAll(ReferentialItemExternalLink.loadExistingReferentialItemFromDatabase(context, this));

		// update local information about stamp
		if(_inputStamp!=null && !_inputStamp.isEmpty()) {
			_referentialStamp = _inputStamp;
		}

		_log.trace("loadReportedAgainst end");
	}


	/**
	 * Read function to retrieve referential item based on key
	 * 
	 * @param context
	 * @param key
	 * @return
	 * @throws Exception
	 */
	@Override
	public ReferentialItem getReferentialItem(Context context, XReferentialItemKey key) throws Exception {
		loadReferentialItem(context);
		return _referentialItems.get(key);
	}


	/**
	 * Read function to retrieve referential items based on List
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<IXReferentialItem> getReferentialItemList(Context context) throws Exception {
		// The returned list is a fresh copy, so callers may modify it without changing the cache.
		return new ArrayList<IXReferentialItem>(getInternalReferentialItems(context));
	}

	/**
	 * Read function to retrieve referential items based on List.
	 * This method retrieve exactly the same information as 
	 * #getReferentialItemList.
	 * The difference is about the return result using ReferentialItem instead of IXReferentialItem
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<ReferentialItem> getInternalReferentialItems(Context context) throws Exception {
		loadReferentialItem(context);
		// The list is a snapshot of the cache values in no defined order, since the map is a
		// HashMap.
		return new ArrayList<ReferentialItem>(_referentialItems.values());
	}

	/**
	 * Add/Create ReferentialItem pointers from the given builders
	 * 
	 * @param context
	 * @param builderList
	 * @return
	 * @throws Exception
	 */
	public ECMReport addReferentialItemPointerInternal(Context context, Collection<ReferentialItemBuilder> builderList) throws Exception {
		return new ReferentialItemAddProcessor(this, builderList).process(context);
	}

	/**
	 * Remove ReferentialItem pointers
	 * 
	 * @param context
	 * @param listOfRefItem
	 * @return
	 * @throws Exception
	 */
	public ECMReport removeReferentialItemPointerInternal(Context context,Collection<ReferentialItem> listOfRefItem) throws Exception {
		return new ReferentialItemRemoveProcessor(this,listOfRefItem).process(context);
	}

	/**
	 * Method to internal update the referential item list
	 * 
	 * @param ra
	 * @return
	 */
	public boolean addReferentialItemCache(ReferentialItem ra) {
		_log.trace("addReferentialItemCache start");

		// The item is its own key. The method returns true only when no equal key was present. An
		// equal item still replaces the stored value, but the call returns false.
		return _referentialItems.put(ra, ra) == null;
	}

	/**
	 * Method to internal update the referential item list
	 * 
	 * @param ra
	 * @return
	 */
	public boolean removeReferentialItemCache(ReferentialItem ra) {
		_log.trace("removeReportedAgainstCache start");

		// Returns true only when an equal item was in the cache.
		return _referentialItems.remove(ra)!=null;
	}

	/**
	 * Check if cache contains a ReferentialItem
	 * 
	 * @param ra
	 * @return
	 */
	public boolean containsReferentialItemCache(ReferentialItem ra) {
		return _referentialItems.containsKey(ra);
	}

	// #########################################################################################
	// CONTEXT ITEM METHOD
	// #########################################################################################	

	/**
	 * Check that the current user is allowed to manage context items of this Change Action.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void checkContextItemsManagementPrivileges(Context context) throws Exception {
		// load basic information about Change Action
		loadChangeActionBasics(context);

		// check on Hold
		if(_isOnHold){
			// Checks run in a fixed order: on hold, cancelled, before approval, then people. The
			// first failing check decides which notice the user sees.
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// check cancelled
		if(_isCancelled){
			// This case throws a plain Exception rather than ChangeActionException. A caller that
			// catches only ChangeActionException will not catch it.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeCancelled"));
		}

		// check before approval
		if(!_isBeforeApproval){
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContextBeforeApproval"));
		}

		boolean isOwner=false;
		boolean isContributor=false;
		boolean isCoordinator=false;

		// Load people information
		getCAPeople(context);

		// check owner
		if(_people.isOwner(context.getUser())){
			isOwner=true;
		}

		// check if user is in individual or group user
		if(_people.containsContributor(context.getUser())){
			isContributor=true;
		} else {
			// check the users of the contributor groups
			for(ECMGroupUser user : _people.getInternalContributorGroupList()){
				if(user.getAssociatedUsers().contains(context.getUser())){
					isContributor=true;
				}
			}
		}

		// check Coordinator
		if(_people.isCoordinator(context.getUser())){
			isCoordinator=true;
		}

		// Any one of owner, coordinator or contributor is enough to manage context items.
		if(!isOwner && !isCoordinator && !isContributor){
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveContextPeople"));
		}
	}	

	/**
	 * Internal method to load cache with ContextItem that are attached to 
	 * this ChangeAction.<br/>
	 * If information are not up to date (based on stamps), 
	 * this method will reload ContextItem information from database.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void loadContextItems(Context context) throws Exception {
		_log.trace("loadContextItems start");

		// load basic information about Change Action
		loadChangeActionBasics(context);

		// check if context need to be reloaded by using the input stamp
		if(_contextStamp!=null && _inputStamp!=null && _contextStamp.equals(_inputStamp)) {
			_log.trace("context up to date");
			return;
		}

		// reset cache
		_contextItems.clear();

		// retrieve list of 3DSpace Relationship
		_contextItems.putAll(ContextItem3DSpace.loadExistingContextItemsFromDatabase(context, this));

		// retrieve list of ContextExternalLink
		_contextItems.putAll(ContextItemExternalLink.loadExistingContextItemsFromDatabase(context, this));

		// update local information about stamp
		if(_inputStamp!=null && !_inputStamp.isEmpty()) {
			_contextStamp = _inputStamp;
		}

		_log.trace("loadContextItems end");
	}

	/**
	 * Read function to retrieve context item based on key
	 * 
	 * @param context
	 * @param key
	 * @return
	 * @throws Exception
	 */
	@Override
	public ContextItem getContextItem(Context context, XContextItemKey key) throws Exception {

		loadContextItems(context);
		return _contextItems.get(key);

	}


	/**
	 * Read function to retrieve context items based on List
	 * 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<IXContextItem> getContextItemsList(Context context) throws Exception {
		return new ArrayList<IXContextItem>(getInternalContextItems(context));
	}

	/**
	 * Read function to retrieve ContextItem information based on List
	 * This method retrieve exactly the same information as
	 * #getContextItemsList()
	 * The difference is about the return result using ContextItem instead of IXContextItem
	 * 
	 * @param context
	 * @throws Exception
	 */
	public List<ContextItem> getInternalContextItems(Context context) throws Exception {

		loadContextItems(context);
		return new ArrayList<ContextItem>(_contextItems.values());

	}

	/**
	 * Add/Create ContextItem pointers from the given builders
	 * 
	 * @param context
	 * @param builderList
	 * @return
	 * @throws Exception
	 */
	public ECMReport addContextItemPointerInternal(Context context,Collection<ContextItemBuilder> builderList) throws Exception {
		return new ContextItemAddProcessor(this,builderList).process(context);
	}


	/**
	 * Remove ContextItem pointers
	 * 
	 * @param context
	 * @param listOfContextItem
	 * @return
	 * @throws Exception
	 */
	public ECMReport removeContextItemPointerInternal(Context context,Collection<ContextItem> listOfContextItem) throws Exception {
		return new ContextItemRemoveProcessor(this,listOfContextItem).process(context);

	}

	/**
	 * Method to internal update the Context Item list
	 * 
	 * @param contextItem
	 * @return
	 */
	public boolean addContextItemCache(ContextItem contextItem) {
		_log.trace("addContextItemCache start");

		return _contextItems.put(contextItem,contextItem) == null;
	}

	/**
	 * Method to internal update the Context Item list
	 * 
	 * @param contextItem
	 * @return
	 */
	public boolean removeContextItemCache(ContextItem contextItem) {
		_log.trace("removeContextItemCache start");

		return _contextItems.remove(contextItem)!=null;
	}

	/**
	 * Check if cache contains a ContextItem
	 * 
	 * @param contextItem
	 * @return
	 */
	public boolean containsContextItemCache(ContextItem contextItem) {
		return _contextItems.containsKey(contextItem);
	}

	// #########################################################################################
	// WORKING METHOD
	// #########################################################################################	

	/**
	 * Get the connected change order to the Change Action.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public synchronized BusinessObject getConnectedChangeOrder(Context context) throws Exception {
		_log.trace("getConnectedChangeOrder start");

		// Retrieve the Change action object
		BusinessObject changeActionObject = new BusinessObject ( _objectPhysicalId );

		// define select cache
		StringList caSelectList = new StringList();

		// Builds a select path from the Change Action back across the Change Order relationship to
		// the Change Order's physical id. For a relationship named R and a type named T, this
		// gives "to[R].from[T].physicalid".
		String coSelect = "to["+ChangeActionUtil.getRel_ChangeOrder(context)+"].from["+ChangeActionUtil.getType_CO(context)+"].physicalid";

		caSelectList.add(coSelect);

		BusinessObjectWithSelect caSel = changeActionObject.select(context, caSelectList, false);

		// Extract results
		String changeOrderPhysicalid = caSel.getSelectData(coSelect);
		_log.trace("changeOrderPhysicalid : {}", changeOrderPhysicalid);

		// A null or empty select result means no Change Order is attached, and the cached value is
		// reset to null.
		if(changeOrderPhysicalid!=null && !changeOrderPhysicalid.isEmpty()){
			_changeOrder = new BusinessObject(changeOrderPhysicalid);
		} else {
			_changeOrder = null;
		}

		_log.trace("getConnectedChangeOrder end");
		if(_changeOrder==null){
			return null;
		} else {
			// Returns a new BusinessObject built from the cached one rather than the cached field
			// itself.
			return new BusinessObject(_changeOrder);
		}
	}


	/**
	 * connect Change Action to a Change Order
	 * 
	 * @param context
	 * @param changeOrderPhysicalid
	 * @throws Exception
	 */
	public synchronized void connectChangeActionToChangeOrder(Context context, String changeOrderPhysicalid) throws Exception 
	{

		_log.trace("connectChangeActionToChangeOrder start {}",changeOrderPhysicalid);

		// Retrieve the Change action object
		BusinessObject changeActionObject = new BusinessObject ( _objectPhysicalId );

		// Retrieve the Change Order object
		BusinessObject changeOrderObject = new BusinessObject ( changeOrderPhysicalid );

		boolean isContextPushed=false;
		// Connection requires a transaction that is already active. The check runs before any lock
		// is taken.
		if(context.isTransactionActive()){
			isContextPushed=true;
		}

		// check transaction
		if(!isContextPushed){
			throw new Exception("Transaction should be active");
		}

		// lock objects
		changeOrderObject.lockForUpdate(context);
		changeActionObject.lockForUpdate(context);

		// check basics
		loadChangeActionBasics(context);

		// check for full license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// check on Hold
		if(_isOnHold)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// check if a change order is already attached
		getConnectedChangeOrder(context);		
		if(_changeOrder!=null)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,  "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderAlreadyAttached"));
		}

		// check change order is before approve
		if(!_isBeforeApproved)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionHigherThanApprovalChangeOrder"));
		}

		// check owner or coordinator
		boolean isOwner=false;
		boolean isCoordinator=false;

		getPeople(context);

		// check owner
		if(_people.isOwner(context.getUser()))
		{
			isOwner=true;
		}

		// check coordinator
		if(_people.isCoordinator(context.getUser()))
		{
			isCoordinator=true;
		}

		// Unlike context-item management, contributors are not enough here. Only the owner or a
		// coordinator may link a Change Order.
		if ( !isOwner && !isCoordinator)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionChangeOrderPeople"));
		}

		// Retrieve the Change Order state to ensure the state is correct
		StringList changeOrderSelectList = new StringList();

		String physicalIdRead = "physicalid";
		String currentRead = "current";
		String policyRead = "policy";
		String statesRead = "state";

		changeOrderSelectList.add(physicalIdRead);
		changeOrderSelectList.add(currentRead);
		changeOrderSelectList.add(policyRead);
		changeOrderSelectList.add(statesRead);

		// Retrieve the Change Order object
		BusinessObject changeOrderObj = new BusinessObject ( changeOrderPhysicalid ); 
		BusinessObjectWithSelect changeOrderSelect = changeOrderObj.select( context, changeOrderSelectList );

		String selectedPhysicalId = changeOrderSelect.getSelectData(physicalIdRead);

		_log.trace("physicalid : {}", selectedPhysicalId);
		String changeOrderCurrent = changeOrderSelect.getSelectData(currentRead);
		_log.trace("current : {}", changeOrderCurrent);
		String changeOrderPolicy = changeOrderSelect.getSelectData(policyRead);
		_log.trace("policy : {}", changeOrderPolicy);
		StringList changeOrderStatesList = changeOrderSelect.getSelectDataList(statesRead);
		_log.trace("statesList : {}", changeOrderStatesList);

		// Get the ref status of the Change Order Type (According to Policy) (i.e. "state_InWork")
		String inWorkStateOfCo = PropertyUtil.getSchemaProperty(context,"policy",changeOrderPolicy,"state_InWork");
		_log.trace("inWorkStateOfCo : {}", inWorkStateOfCo);	

		// Extract position to compare (index of list)
		int changeOrderCurrentIndex = changeOrderStatesList.indexOf(changeOrderCurrent);
		int changeOrderInWorkStatusIndex = changeOrderStatesList.indexOf(inWorkStateOfCo);

		// Compare the position of the Change Order relative to the "In Work" status of the Change Order
		// If the change order is higher than inWork state and the inwork state is not empty
		if ( (changeOrderCurrentIndex > changeOrderInWorkStatusIndex)
				&&
				!inWorkStateOfCo.isEmpty()) 
		{
			// Get error label
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderHigherThanInWorkChangeAction"));
		}

		// When the Change Action is no longer before approval, the Change Order must also not be
		// below In Work. Together with the previous check, its current state must then be exactly
		// In Work.
		if(!_isBeforeApproval)
		{
			// Compare the position of the Change Order relative to the "In Work" status of the Change Order
			// If the change order is lower than inWork state and the inwork state is not empty
			if ( (changeOrderCurrentIndex < changeOrderInWorkStatusIndex)
					&&
					!inWorkStateOfCo.isEmpty()) 
			{
				// Get error label
				throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeOrder.Notice.GovernedChangeInApproval"));
			}
		}

		// Establish the relationship
		RelationshipType rel_ChangeOrder= new RelationshipType(ChangeActionUtil.getRel_ChangeOrder(context));
		_log.trace("rel_ChangeOrder : {}", rel_ChangeOrder);
		// The relationship is created before the decomposition check, so both links are written in
		// the same transaction.
		changeActionObject.connect(context, rel_ChangeOrder, false, new BusinessObject(changeOrderPhysicalid));

		// Check if a Decomposition already exist between the Change Order and the Change Action
		boolean isCaDecompositionNecessary = true;
		IChangeDependenciesServices chService = ChangeDependenciesFactory.getChangeDependenciesServices();
		// The raw-List double cast adapts the service's return type to
		// List<IChangeDependencyLink>.
		List<IChangeDependencyLink> changeDependencyList = (List<IChangeDependencyLink>) (List) chService.retrieveLinkFromFromAndToId(context, selectedPhysicalId, _objectPhysicalId);
		for (IChangeDependencyLink changeDependency : changeDependencyList) {
			// Only a "chgdecomposition" link counts. Links of other types do not stop a new
			// decomposition link from being created.
			if (changeDependency.getLinkType().equals("chgdecomposition")) {
				isCaDecompositionNecessary = false;
			}
		}

		// Connect Change Order to Change Action if necessary!
		if (isCaDecompositionNecessary) {
			// At most one decomposition link is added per connect, and none if one already exists.
			chService.createChangeDecompositionLink(context, selectedPhysicalId, _objectPhysicalId);
		}

		// Update local change order object
		_changeOrder = new BusinessObject(selectedPhysicalId);

		// update objects
		changeActionObject.update(context);
		// Both objects are updated after all links are written, and then their ce stamps are
		// refreshed.
		changeOrderObject.update(context);

		// update ce stamps
		Utils.cestampUpdate(context, _objectM1Id);
		Utils.cestampUpdate(context, changeOrderPhysicalid);

		// update other ce stamps
		updateOtherStampsFromTo (_ceStamp, context.getCEStamp());

		_log.trace("connectChangeActionToChangeOrder end");

	}

	/**
	 * Disconnect Change Action from a Change Order
	 * 
	 * @param context
	 * @param changeOrderPhysicalid
	 * @throws Exception
	 */
	public synchronized void disconnectChangeActionFromChangeOrder(Context context, String changeOrderPhysicalid) throws Exception 
	{

		_log.trace("disconnectChangeActionFromChangeOrder start {}", changeOrderPhysicalid);

		// get objects
		BusinessObject changeActionObject = new BusinessObject ( _objectPhysicalId );
		BusinessObject changeOrderObject = new BusinessObject ( changeOrderPhysicalid );

		boolean isContextPushed=false;
		// Disconnection also requires an active transaction, checked before locks are taken.
		if(context.isTransactionActive()){
			isContextPushed=true;
		}

		// check transaction
		if(!isContextPushed){
			throw new Exception("Transaction should be active");
		}

		// lock objects
		changeOrderObject.lockForUpdate(context);
		changeActionObject.lockForUpdate(context);

		// check basic information
		loadChangeActionBasics(context);

		// check for full license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// check on Hold
		if(_isOnHold)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		// check if a change order is attached
		getConnectedChangeOrder(context);		

		// Fails when no Change Order is attached at all. The argument itself is not compared with
		// the attached one.
		if(_changeOrder==null)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderNotAttached"));
		}

		// check owner or coordinator
		boolean isOwner=false;
		boolean isCoordinator=false;

		getPeople(context);

		// check owner
		if(_people.isOwner(context.getUser()))
		{
			isOwner=true;
		}

		// check coordinator
		if(_people.isCoordinator(context.getUser()))
		{
			isCoordinator=true;
		}

		if ( !isOwner && !isCoordinator )
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionChangeOrderPeople"));
		}

		// check if "Standalone Change Action" are allowed
		String nameRead = "name";
		String ownerRead = "owner";
		String organizationRead = "organization";
		String projectRead = "project";

		StringList changeActionSelectList = new StringList();		
		changeActionSelectList.add(nameRead);
		changeActionSelectList.add(ownerRead);
		changeActionSelectList.add(organizationRead);
		changeActionSelectList.add(projectRead);

		BusinessObjectWithSelect changeActionSelect = changeActionObject.select(context, changeActionSelectList);
		boolean isStandaloneCaAllowed = ChangeActionUtil.areStandaloneCaAllowed(context,changeActionSelect.getSelectData(nameRead),changeActionSelect.getSelectData(ownerRead),changeActionSelect.getSelectData(organizationRead),changeActionSelect.getSelectData(projectRead));

		_log.trace("isStandaloneCaAllowed : {}", isStandaloneCaAllowed);

		// stand alone condition
		if(!isStandaloneCaAllowed && !_isBeforeApproval){
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaStandaloneNotAllowed"));
		}

		// check change order is before approve
		if(!_isBeforeApproved)
		{
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionHigherThanApprovalChangeOrder"));
		}

		// Retrieve the Change Order state to ensure the state is correct
		StringList changeOrderSelectList = new StringList();

		String physicalIdRead = "physicalid";
		String currentRead = "current";
		String policyRead = "policy";
		String statesRead = "state";

		changeOrderSelectList.add(physicalIdRead);
		changeOrderSelectList.add(currentRead);
		changeOrderSelectList.add(policyRead);
		changeOrderSelectList.add(statesRead);

		// Retrieve the Change Order object
		BusinessObject changeOrderObj = new BusinessObject ( changeOrderPhysicalid ); 
		BusinessObjectWithSelect changeOrderSelect = changeOrderObj.select( context, changeOrderSelectList );

		String selectedPhysicalId = changeOrderSelect.getSelectData(physicalIdRead);

		_log.trace("physicalid : {}", selectedPhysicalId);
		String changeOrderCurrent = changeOrderSelect.getSelectData(currentRead);
		_log.trace("current : {}", changeOrderCurrent);
		String changeOrderPolicy = changeOrderSelect.getSelectData(policyRead);
		_log.trace("policy : {}", changeOrderPolicy);
		StringList changeOrderStatesList = changeOrderSelect.getSelectDataList(statesRead);
		_log.trace("statesList : {}", changeOrderStatesList);

		// Get the ref status of the Change Order Type (According to Policy) (i.e. "state_InWork")
		String inWorkStateOfCo = PropertyUtil.getSchemaProperty(context,"policy",changeOrderPolicy,"state_InWork");
		_log.trace("inWorkStateOfCo : {}", inWorkStateOfCo);	

		// Extract position to compare (index of list)
		int changeOrderCurrentIndex = changeOrderStatesList.indexOf(changeOrderCurrent);
		int changeOrderInWorkStatusIndex = changeOrderStatesList.indexOf(inWorkStateOfCo);

		// Compare the position of the Change Order relative to the "In Work" status of the Change Order
		// If the change order is higher than inWork state and the inwork state is not empty
		if ( (changeOrderCurrentIndex > changeOrderInWorkStatusIndex)
				&&
				!inWorkStateOfCo.isEmpty()) 
		{
			// Get error label
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, changeOrderPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOrderHigherThanInWorkChangeAction"));
		}

		// Retrieve relationship of the Change Order
		RelationshipType rel_ChangeOrder= new RelationshipType(ChangeActionUtil.getRel_ChangeOrder(context));

		_log.trace("rel_ChangeOrder : {}", rel_ChangeOrder);

		// The relationship is removed first. Then every "chgdecomposition" link between the pair
		// is deleted, not only the first one found.
		changeActionObject.disconnect(context, rel_ChangeOrder, false, new BusinessObject(changeOrderPhysicalid) );

		// Delete the Decomposition links between the Change Order and the Change Action
		IChangeDependenciesServices chService = ChangeDependenciesFactory.getChangeDependenciesServices();
		// The lookup uses the argument id, while connect used the id read back from the database.
		List<IChangeDependencyLink> changeDependencyList = (List<IChangeDependencyLink>) (List) chService.retrieveLinkFromFromAndToId(context, changeOrderPhysicalid, _objectPhysicalId);
		for (IChangeDependencyLink changeDependency : changeDependencyList) {
			if (changeDependency.getLinkType().equals("chgdecomposition")) {
				// if link exist delete the link
				changeDependency.deleteLink(context);
			}
		}

		// reset local cache
		_changeOrder = null;

		// update objects
		changeActionObject.update(context);
		changeOrderObject.update(context);

		// update ce stamps
		Utils.cestampUpdate(context, _objectM1Id);
		// As in connect, both objects get their ce stamps refreshed after the updates.
		Utils.cestampUpdate(context, changeOrderPhysicalid);

		// update other ce stamps
		updateOtherStampsFromTo (_ceStamp, context.getCEStamp());

		_log.trace("disconnectChangeActionFromChangeOrder end");

	}
	//
	// Functional methods
	// ++++++++++++++++++
	//

	//
	// Relationship services
	//
	
	
	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized List<BusinessObject> getConnectedChangeRequests(Context context) throws Exception {
		_log.trace("getConnectedChangeRequests start");
		BusinessObject me = new BusinessObject(_objectPhysicalId);
		// 1. Get all the data
		_directchangeRequests.clear();
		_directchangeAnalyses.clear();		
		// Selecting this expression returns "TRUE" or "FALSE" per object, which sorts Change
		// Requests from other targets without reading the type name.
		String selectIsKindOfChangeRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) + "]";

		StringList slObjSelect = new StringList();
		slObjSelect.add("physicalid");
		slObjSelect.add(selectIsKindOfChangeRequest);
		
		String relPattern = PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context) + ","
				+ PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context);
		_log.trace("expandPattern : {}", relPattern);
		boolean isTXActive = context.isTransactionActive();
		// With no active transaction a read-only one (start(false)) is opened here and committed
		// in the finally block, so the caller's transaction state is left as it was.
		if (!isTXActive) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
			context.start(false);
		}
		ExpandParams SearchExpParam = ExpandParams.getParams();
		SearchExpParam.setRelPattern(relPattern); // rel to expand on
		SearchExpParam.setTypePattern("*");
		SearchExpParam.setBusSelects(slObjSelect); // Physical Id & kind of Change Request
		SearchExpParam.setRelSelects(new StringList()); // no Rel Select

		SearchExpParam.setGetTo(true); // Get To objects
		SearchExpParam.setGetFrom(false); // No From objects
		// Level 1 is the objects linked directly to this Change Action; level 2 is their own
		// neighbours over the same relationships, which is where Change Requests reached through
		// an analysis appear.
		SearchExpParam.setRecurse((short)2); // Level 2
		SearchExpParam.setObjWhere(""); // No Filter
		SearchExpParam.setRelWhere(""); // No Rel Filter
		SearchExpParam.setLimit((short)0); // No Limit
		SearchExpParam.setCheckHidden(false); // No Hidden
		// Each target is returned once even when it is reachable by several paths, so a Change
		// Request linked both directly and through an analysis is seen only at its first level.
		SearchExpParam.setPreventDuplicates(true);
		SearchExpParam.setPageSize((short)1024);
		SearchExpParam.setSubstitute(false);
		SearchExpParam.setDerivedTypes(true);

		ExpansionIterator expandItr = null;
		try {
		    // Pushes the context so the expansion is not limited by the caller's access; the
		    // finally block must pop it, even when the expansion throws.
		    ContextUtil.pushContext(context, null, null, null);    
		    expandItr = me.getExpansionIterator(context, SearchExpParam);
			// The iterator yields one RelationshipWithSelect per reached object, carrying its
			// level and the two selected values.
			while ((expandItr != null) && (expandItr.hasNext())) {
				
				RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) expandItr.next();
				
				short lRelLevel = relationshipWithSelect.getLevel();
				BusinessObjectWithSelect relbos = relationshipWithSelect.getTarget();
				String lTargetPId = (String) relbos.getSelectData("physicalid");
				_log.trace("physicalid : {}", lTargetPId);

				String lIsCR = (String) relbos.getSelectData(selectIsKindOfChangeRequest);
				_log.trace("kindOfChangeRequest : {}", lIsCR);
				
				if (lRelLevel == 1) {
					// A null or non-"TRUE" kind-of value counts as not a Change Request, so
					// unreadable targets fall into the analyses set.
					if (lIsCR != null && "TRUE".equalsIgnoreCase(lIsCR))
						_directchangeRequests.add(lTargetPId);
					else
						_directchangeAnalyses.add(lTargetPId);
				} else {
					// At level 2 only Change Requests are kept; other objects two hops away are
					// ignored.
					if (lIsCR != null && "TRUE".equalsIgnoreCase(lIsCR))
						_indirectchangeRequests.add(lTargetPId);
				}
			}
			
		} finally {

		      // Popped before the iterator is closed and the transaction committed; this order
		      // undoes the steps in reverse of how they were taken.
		      ContextUtil.popContext(context);
			if (expandItr != null)
				expandItr.close();
			// Commits only the transaction this method started itself.
			if (!isTXActive)
				context.commit();
		}
		// Ok here create back the change requests
		List<BusinessObject> lCrs = new ArrayList<>();
		// A set merges direct and indirect ids, so a Change Request in both appears once in the
		// result.
		Set<String> lIds = new HashSet<>();
		lIds.addAll(_directchangeRequests);
		lIds.addAll(_indirectchangeRequests);
		for (String lIdCR : lIds) {
			BusinessObject lCr = new BusinessObject(lIdCR);
			// Ids are checked again after the expansion, so objects deleted since then are skipped
			// rather than returned.
			if (lCr.exists(context)) {
				lCrs.add(lCr);
			}
		}
		_log.trace("getConnectedChangeRequest end");
		return lCrs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	@Override
	public synchronized List<BusinessObject> getConnectedChangeAnalyses(Context context) throws Exception {
		_log.trace("getConnectedChangeAnalyses start");

		List<BusinessObject> lCAs = new ArrayList<>();
		// Called only to refresh the cached id sets; its returned list is discarded, and the
		// database is expanded again on every call.
		getConnectedChangeRequests(context);
		Set<String> ids = new HashSet<>();
		ids.addAll(_directchangeAnalyses);
		// Result order follows HashSet iteration, so it is not stable between calls.
		for (String idCA : ids) {
			BusinessObject lCA = new BusinessObject(idCA);
			if (lCA.exists(context)) {
				lCAs.add(lCA);
			}
		}
		_log.trace("getConnectedChangeAnalyses end");
		return lCAs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	public synchronized List<BusinessObject> getDirectlyConnectedChangeRequests(Context context) throws Exception {
		_log.trace("getDirectlyConnectedChangeRequests start");


		List<BusinessObject> lCRs = new ArrayList<>();
		// Refreshes _directchangeRequests through a full expansion; the returned list is
		// discarded.
		getConnectedChangeRequests(context);
		Set<String> ids = new HashSet<>();
		ids.addAll(_directchangeRequests);
		for (String idCR : ids) {
			BusinessObject lCR = new BusinessObject(idCR);
			if (lCR.exists(context)) {
				lCRs.add(lCR);
			}
		}
		_log.trace("getDirectlyConnectedChangeRequests end");
		return lCRs;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	public synchronized void connectChangeActionToChangeRequestAtCreate(Context context, String iIdChangeRequest) throws Exception {
		_log.trace("connectChangeActionToChangeRequestAtCreate start {}", iIdChangeRequest);

		// 1. Load the Business Objects
		BusinessObject me = new BusinessObject(_objectPhysicalId);
		// Handle for locking and updating; the checks below read through a separate select on the
		// same id.
		BusinessObject cr = new BusinessObject(iIdChangeRequest);

		// 2. Check the license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// 3. Load the data of the ChangeRequest for the checks
		StringList slSelect = new StringList();
		slSelect.add("physicalid");// 0
		slSelect.add("id");// 1
		slSelect.add("current"); // 2
		slSelect.add("policy");// 3        
		// Names of these selects must match the getSelectData keys below exactly, or the values
		// come back null.
		slSelect.add("interface[Change On Hold]");// 4
		slSelect.add("owner");// 5
		slSelect.add("from[Change Coordinator].to.name");// 6
		String selectTechAssignee = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)
		+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		slSelect.add(selectTechAssignee);// 7
		String selectTechAssigneeGroup = 
				"from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["
						+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["
						+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"].to.name"; 
		
		slSelect.add(selectTechAssigneeGroup);// 8

		// The final false argument is passed through unchanged to select.
		BusinessObjectWithSelect bowsSelect = (new BusinessObject(iIdChangeRequest)).select(context, slSelect, false);

		// Get the Info
		String changeRequestPhysicalId = (String) bowsSelect.getSelectData("physicalid"); //0
		_log.trace("physicalid : {}", changeRequestPhysicalId);

		String changeRequestM1Id = (String) bowsSelect.getSelectData("id"); //1
		_log.trace("m1Id : {}", changeRequestM1Id);

		String changeRequestCurrent = (String) bowsSelect.getSelectData("current"); //2
		_log.trace("current : {}", changeRequestCurrent);

		String changeRequestPolicy = (String) bowsSelect.getSelectData("policy"); //3
		_log.trace("policy : {}", changeRequestPolicy);

		String interfaceOnHold  = (String) bowsSelect.getSelectData("interface[Change On Hold]"); //4	
		_log.trace("interfaceOnHold : {}", interfaceOnHold);

		String changeRequestOwner   = (String) bowsSelect.getSelectData("owner"); //5	
		_log.trace("owner : {}", changeRequestOwner);

		String changeCoordinator  = (String) bowsSelect.getSelectData("from[Change Coordinator].to.name");			// 6
		_log.trace("changeCoordinator : {}", changeCoordinator);

		StringList slAssignee  =  (StringList) bowsSelect.getSelectDataList(selectTechAssignee);	//7
		_log.trace("assignees : {}", slAssignee);

		StringList slGroupAssignee  =  (StringList) bowsSelect.getSelectDataList(selectTechAssigneeGroup);	//8
		_log.trace("groupAssignees : {}", slGroupAssignee);

		// Check if connecting is a possible operation for object
		if (changeRequestPolicy.equals("Cancelled")) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeRequestPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.Cancel"));
		}
		if ( (interfaceOnHold!=null) && ("TRUE".equalsIgnoreCase(interfaceOnHold))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeRequestPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.OnHold"));
			
		}
		// State names are looked up through the policy's schema properties, so this check holds
		// for any Change Request policy that defines state_Complete and state_InApproval.
		if ((changeRequestCurrent != null) && (changeRequestPolicy != null)  && 
			((changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_Complete")))
					|| changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_InApproval")))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeRequestPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.StateManageImplementingChanges"));
		}
		
		String currentTec = context.getUser();

		// Pre-Requisite check : Change Request Owner or Change Coordinator or assignee
		// or group Assignee

		//does the context user have the power  to add a change request ?
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

		boolean verifyChangeRequestOwner =false,verifyChangeCoordinator = false,positionFound = false;
		// Any one of owner, coordinator, direct technical assignee or member of an assigned group
		// is enough; all rights are compared by user name with context.getUser().
		if (changeRequestOwner !=null && changeRequestOwner.equals(currentTec)){
			verifyChangeRequestOwner = true;
		}
		if (changeCoordinator !=null && changeCoordinator.equals(currentTec)){
			verifyChangeCoordinator = true;
		}
		// The group check only runs when the direct assignee list does not contain the user, since
		// either one sets the same flag.
		if(slAssignee !=null && slAssignee.contains(currentTec))
		{
			positionFound  = true;
		}
		else if(slGroupAssignee !=null && slGroupAssignee.contains(currentTec))
		{
			positionFound  = true;

		}

		if(!verifyChangeRequestOwner &&  !verifyChangeCoordinator && !positionFound){
			// This notice is built from this Change Action's id, while the state checks above use
			// the Change Request's id.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					_objectPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.UserRole.ImplementingChangeManagement"));
		}
		
        // We have the right, so lock and go on.
		cr.lockForUpdate(context);
        
		me.lockForUpdate(context);

		// Connecting the CR to the CA.
		RelationshipType relChangeImplementation = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		ConnectParameters params = new ConnectParameters();
		params.setRelType(relChangeImplementation);
		// setFrom(false) makes this Change Action the "to" end, so the Change Request is the
		// "from" side of Change Implementation; getConnectedChangeRequests expands with getTo for
		// the same reason.
		params.setFrom(false);
		params.setTarget(iIdChangeRequest);
		me.connect(context, params);

		// update the change Action and change Request
		me.update(context);
		cr.update(context);

		// The change stamp is refreshed on both objects, then the cached stamps are moved from
		// _ceStamp to the context's current stamp.
		Utils.cestampUpdate(context,changeRequestM1Id);
		Utils.cestampUpdate(context,_objectM1Id);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("connectChangeActionToChangeRequest end");
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws Exception if operation fails
	 */
	public synchronized void connectChangeActionToChangeAnalysisAtCreate(Context context, String iIdChangeAnalysis) throws Exception {
		_log.trace("connectChangeActionToChangeAnalysisAtCreate start {}", iIdChangeAnalysis);

		// 1. Check the license
		ChangeActionUtil.checkForFullLicenseAllowed(context);

		// 2. Load the data of the Change Analysis and its Change Request for the checks
		StringList slSelect = new StringList();
		slSelect.add("physicalid");// 0
		slSelect.add("id");// 1
		slSelect.add("current"); // 2
		slSelect.add("policy"); // 3
		slSelect.add("interface[Change On Hold]"); // 4
		slSelect.add("owner"); // 5
		String chgActionTechAssignee = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		String chgActionTechAssigneeGroup =
				"from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["
		+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"].to.name"; 
		slSelect.add(chgActionTechAssignee); //6 -- StringList
		slSelect.add(chgActionTechAssigneeGroup);//7 -- StringList

		// CR
		String changeRequestPhysicalIDKey      = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.physicalid";
		String changeRequestM1IdKey            = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.id";
		String changeRequestCurrentKey         = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.current";
		String changeRequestPolicyKey          = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.policy";
		String changeRequestOwnerKey           = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.owner";
		String changeRequestCoordinatorKey     = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.from["+PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)+"].to.name";
		String changeRequestTechAssigneeKey    = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.from["
		+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		// Unlike the other method, this one reads the group proxy's "person" field rather than
		// following the group member relationship.
		String changeRequestTechAssigneeGroupKey = "to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from.from["
		+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].person"; 

		slSelect.add(changeRequestPhysicalIDKey); // 8
		slSelect.add(changeRequestM1IdKey); // 9
		slSelect.add(changeRequestCurrentKey); // 10
		slSelect.add(changeRequestPolicyKey); // 11
		slSelect.add(changeRequestOwnerKey); // 12
		slSelect.add(changeRequestCoordinatorKey); // 13 -- String
		slSelect.add(changeRequestTechAssigneeKey); // 14 -- StringList
		slSelect.add(changeRequestTechAssigneeGroupKey); // 15 -- StringList

		BusinessObjectWithSelect bowsSelect = (new BusinessObject(iIdChangeAnalysis)).select(context, slSelect, false);

		String changeAnalysisPhysicalID = (String) bowsSelect.getSelectData("physicalid");//0
		_log.trace("physicalid : {}", changeAnalysisPhysicalID);

		String changeAnalysisM1ID = (String) bowsSelect.getSelectData("id");//1
		_log.trace("m1Id : {}", changeAnalysisM1ID);

		String changeAnalysisCurrent = (String) bowsSelect.getSelectData("current"); //2
		_log.trace("current : {}", changeAnalysisCurrent);

		String changeAnalysisPolicy = (String) bowsSelect.getSelectData("policy"); //3
		_log.trace("policy : {}", changeAnalysisPolicy);

		String interfaceOnHold  = (String) bowsSelect.getSelectData("interface[Change On Hold]"); //4	
		_log.trace("itfOnHold : {}", interfaceOnHold);

		String changeActionOwner  = (String) bowsSelect.getSelectData("owner"); //5	
		_log.trace("owner : {}", changeActionOwner);

		StringList	changeActionTechAssignees = (StringList) bowsSelect.getSelectDataList(chgActionTechAssignee); //6
		_log.trace("assignees : {}", changeActionTechAssignees);

		StringList	changeActionGroupTechAssignees = (StringList) bowsSelect.getSelectDataList(chgActionTechAssigneeGroup);//7
		_log.trace("groupAssignees : {}", changeActionGroupTechAssignees);

		String changeRequestPhysicalId    = (String) bowsSelect.getSelectData(changeRequestPhysicalIDKey); //8
		_log.trace("changeRequestPhysicalid : {}", changeRequestPhysicalId);

		String changeRequestM1Id    =(String) bowsSelect.getSelectData(changeRequestM1IdKey); //9
		_log.trace("changeRequestM1Id : {}", changeRequestM1Id);

		String changeRequestCurrent = (String) bowsSelect.getSelectData(changeRequestCurrentKey);//10
		_log.trace("changeRequestCurrent : {}", changeRequestCurrent);
		
		String changeRequestPolicy = (String) bowsSelect.getSelectData(changeRequestPolicyKey);//11
		_log.trace("changeRequestPolicy : {}", changeRequestPolicy);

		String changeRequestOwner    =(String) bowsSelect.getSelectData(changeRequestOwnerKey); //12
		_log.trace("changeRequestOwner : {}", changeRequestOwner);
		
		String changeRequestCoordinator = (String) bowsSelect.getSelectData(changeRequestCoordinatorKey);//13
		_log.trace("changeRequestCoordinator : {}", changeRequestCoordinator);
		StringList changeRequestTechAssignees    =(StringList) bowsSelect.getSelectDataList(changeRequestTechAssigneeKey); //14
		_log.trace("changeRequestAssignees : {}", changeRequestTechAssignees);

		StringList changeRequestGroupTechAssignees = (StringList) bowsSelect.getSelectDataList(changeRequestTechAssigneeGroupKey);//15
		_log.trace("changeRequestGroupAssignees : {}", changeRequestGroupTechAssignees);


		// Check if connecting is a possible operation for object
		if ((interfaceOnHold!=null) && ("TRUE".equalsIgnoreCase(interfaceOnHold))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeAnalysisPhysicalID, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		}

		// Cancellation is tested by comparing with the policy_Cancelled schema name, not the
		// literal used for Change Requests; a null analysis policy throws NullPointerException.
		if(changeAnalysisPolicy.equals( PropertyUtil.getSchemaProperty(context,
				"policy_Cancelled"))){
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeAnalysisPhysicalID, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
		}

		// Blocks linking when the parent Change Request is complete or in approval; with no parent
		// request, both values are null and the check is skipped.
		if ((changeRequestPolicy != null)&&(changeRequestCurrent!=null ) && (			
				changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context, "policy", changeRequestPolicy, "state_Complete")) || 
				(changeRequestCurrent.equals(PropertyUtil.getSchemaProperty(context,"policy", changeRequestPolicy, "state_InApproval"))))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					changeAnalysisPhysicalID, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeRequest.Notice.StateManageImplementingChanges"));
		}
		
		// Pre-Requisite check : Change Analysis Owner or assignee or group Assignee
		// or Change Request Owner or Change Request Coordinator or assignee or group Assignee

		// does the context user have the power  to add a change analysis ?
		//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
		String currentTec = context.getUser();
		boolean verifyChangeActionOwner =false,verifyChangeRequestOwner =false,verifyChangeRequestCoordinator = false,verifyChangeRequestTechAssignee = false,positionFound = false;
		if (changeActionOwner !=null && changeActionOwner.equals(currentTec)){
			verifyChangeActionOwner = true;
		}
		if(changeActionTechAssignees !=null && changeActionTechAssignees.contains(currentTec))
		{
			positionFound   = true;
		}
		else if(changeActionGroupTechAssignees!=null && changeActionGroupTechAssignees.contains(currentTec))
		{
			positionFound   = true;
		}
		if (changeRequestOwner !=null && changeRequestOwner.equals(currentTec)){
			verifyChangeRequestOwner = true;
		}

		if (changeRequestCoordinator !=null && changeRequestCoordinator.equals(currentTec)){
			verifyChangeRequestCoordinator = true;
		}
		if(changeRequestTechAssignees !=null && changeRequestTechAssignees.contains(currentTec))
		{
			verifyChangeRequestTechAssignee = true;
		}
		else if (changeRequestGroupTechAssignees!=null && changeRequestGroupTechAssignees.contains(currentTec)){
			verifyChangeRequestTechAssignee = true;
		}
		
		// A right on either the analysis or its parent Change Request is enough; every role must
		// fail before the link is refused.
		if( verifyChangeActionOwner == false && positionFound == false && verifyChangeRequestOwner == false && verifyChangeRequestCoordinator == false && verifyChangeRequestTechAssignee ==false){
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					_objectPhysicalId, 
					"emxEnterpriseChangeMgtStringResource", 
					"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImplementingChangeManagement"));
		}
		
		// We have the right, so lock and go on.
		   BusinessObject cr = new BusinessObject(changeRequestPhysicalId);
		   BusinessObject ca = new BusinessObject(iIdChangeAnalysis);
		   BusinessObject me = new BusinessObject(_objectPhysicalId);
		// Locks the request, the analysis and the action in that order, then connects; the link is
		// made only once all three locks are held.
		cr.lockForUpdate(context);
		ca.lockForUpdate(context);
		me.lockForUpdate(context);

		// Connecting the Change Analysis to the CA.
		RelationshipType relChangeImplementation = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		ConnectParameters params = new ConnectParameters();
		params.setRelType(relChangeImplementation);
		params.setFrom(false);
		params.setTarget(iIdChangeAnalysis);
		me.connect(context, params);
		// Updates the cache at once, so the new analysis is known before the next expansion.
		_directchangeAnalyses.add(iIdChangeAnalysis);
		

		// Update the Change Action, Change Analysis and Change Request
		me.update(context);
		ca.update(context);
		cr.update(context);
		// Stamps are refreshed on all three objects the lock covered.
		Utils.cestampUpdate(context,_objectM1Id);
		Utils.cestampUpdate(context,changeAnalysisM1ID);
		Utils.cestampUpdate(context,changeRequestM1Id);

		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());

		_log.trace("connectChangeActionToChangeAnalysisAtCreate end");

	}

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


	/**
	 * Closes the approval routes linked to this change action whose base state maps to the given
	 * state: routes in Define are deleted, routes In Process are completed with a localized
	 * comment. The route cache is then reloaded and the route stamp updated.
	 */
	public synchronized void completeRouteOnState(Context context, String args_routeTargetState) throws Exception {
		_log.trace("completeRouteOnState start for state: {}", args_routeTargetState);

		BusinessObject caBo = new BusinessObject(this._objectPhysicalId);
		boolean contextPushed = false;
		// The caller's transaction is reused when one is active; otherwise a read-only transaction
		// is started here, and only that one is committed or aborted below.
		if (context.isTransactionActive()) {
        	contextPushed = true;
        }else {
        	_log.trace("Transaction is not active, this is not something we want to support as it may be an issue");
        	context.start(false);
        }

		String SELECT_CURRENT = "current";
		String SELECT_POLICY = "policy";
		String SELECT_PHYSICALID = "physicalid";
		String SELECT_ORIGINATED_GENERIC = "originated.generic";
		String SELECT_IS_KIND_OF_ROUTE = "type.kindof["+PropertyUtil.getSchemaProperty(context, "type_Route")+"]";
		String SELECT_ATTRIBUTE_ROUTE_BASE_PURPOSE = "attribute["+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBasePurpose")+"]";
		String SELECT_ATTRIBUTE_STATUS = "attribute["+ PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteStatus")+"]";
		String SELECT_ATTRIBUTE_ROUTE_BASE_STATE = "attribute["+PLMJUnifiedChangeUtils.getProperty(context, "attribute_RouteBaseState")+"]";

        StringList busSelects = new StringList();
		busSelects.add(SELECT_CURRENT);
		busSelects.add(SELECT_POLICY);
		busSelects.add(SELECT_PHYSICALID);
		busSelects.add(SELECT_ORIGINATED_GENERIC);
		busSelects.add(SELECT_IS_KIND_OF_ROUTE);
		busSelects.add(SELECT_ATTRIBUTE_ROUTE_BASE_PURPOSE);
		busSelects.add(SELECT_ATTRIBUTE_STATUS);

		StringList relSelects = new StringList();
		relSelects.add(SELECT_ATTRIBUTE_ROUTE_BASE_STATE);

		String relPattern = PLMJUnifiedChangeUtils.getRel_ObjectRoute(context);

		List<Route> routesInProcess = new ArrayList<Route>();
		List<Route> routesDefine = new ArrayList<Route>();

		ExpansionIterator expItr = null;
		try {
		// Expands one level in the from direction only, returning the relationships with bus and
		// rel selects, 1024 at a time.
		expItr = caBo.getExpansionIterator(context, relPattern, "*", busSelects, relSelects,false, true, (short) 1, "", "", (short) 0, false, true, (short) 1024, false);

			if (expItr != null) {
				while (expItr.hasNext()) {
					RelationshipWithSelect rws = (RelationshipWithSelect) expItr.next();
					BusinessObjectWithSelect relTarget = rws.getTarget();

					String current = relTarget.getSelectData(SELECT_CURRENT);
					_log.trace("current : {}", current);

					String policy = relTarget.getSelectData(SELECT_POLICY);
					_log.trace("policy : {}", policy);

					String physicalId = relTarget.getSelectData(SELECT_PHYSICALID);
					_log.trace("physicalid : {}", physicalId);

					String originatedGeneric = relTarget.getSelectData(SELECT_ORIGINATED_GENERIC);
					_log.trace("originatedGeneric : {}", originatedGeneric);

					String isKindOfRoute = relTarget.getSelectData(SELECT_IS_KIND_OF_ROUTE);
					_log.trace("isKindOfRoute : {}", isKindOfRoute);

					String routeBasePurpose = relTarget.getSelectData(SELECT_ATTRIBUTE_ROUTE_BASE_PURPOSE);
					_log.trace("routeBasePurpose : {}", routeBasePurpose);

					String routeStatus = relTarget.getSelectData(SELECT_ATTRIBUTE_STATUS);
					_log.trace("routeStatus : {}", routeStatus);

					//we look for route with basePurpose equals to Approval
					if(isKindOfRoute != null && isKindOfRoute.equalsIgnoreCase("TRUE")) {
						if(routeBasePurpose != null && routeBasePurpose.equals("Approval")) {

							String relRouteBaseStateAttribute = rws.getSelectData(SELECT_ATTRIBUTE_ROUTE_BASE_STATE);
							_log.trace("relRouteBaseStateAttribute : {}", relRouteBaseStateAttribute);

							if(relRouteBaseStateAttribute != null && !relRouteBaseStateAttribute.isEmpty()) {

								//we translate the symbolic state of the change action policy to the state to compare with the one given in argument
								String realState = PropertyUtil.getSchemaProperty(context, "policy", this.getPolicy(), relRouteBaseStateAttribute);
								_log.trace("realState : {}", realState);

								//match with asked state ?
								if(realState != null && realState.equals(args_routeTargetState)) {
									if(current != null ) {

										//In Progress ?
										if(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InProcess") != null) {
											if(current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InProcess"))) {
												routesInProcess.add(new Route(physicalId));
											}else {
												//Define ?
												if(current.equals(PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Define"))) {
													routesDefine.add(new Route(physicalId));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The iterator is closed before the commit so the expansion is released inside the
			// transaction; nulling it keeps the finally block from closing it a second time.
			if (expItr != null) {expItr.close();expItr = null;}

			//we close the transaction only if we open one
			if(!contextPushed) {
	        	context.commit();
	        }
		}catch (Exception e) {
			if(!contextPushed) {
	        	context.abort();
	        }
			throw e;
		}finally {
			if (expItr != null) {expItr.close();}
		}

		//here we have all the routes list, now we need to complete them :

		for (Route routeToCancel : routesDefine) {
			// Routes still in Define state are deleted rather than completed, since they were
			// never started.
			routeToCancel.deleteRoute(context, true);
		}

		for (Route routeToComplete : routesInProcess) {
			ChangeCommonServices.completeRoute(context, routeToComplete, EnoviaResourceBundle.getProperty(context,
	   		 		                "emxEnterpriseChangeMgtStringResource", context.getLocale(),
	   		 		                "UnifiedChangeMgt.Notice.Route.Task.Completion.Comment"));
		}

		//and internal ADM
		this._routeAndTemplateStamp = null;
		this.loadRoutesAndTemplates(context);
		this.setRasciStamp(context, Stamps.ROUTEANDTEMPLATES);

		_log.trace("completeRouteOnState end for state: {}", args_routeTargetState);
	}

	/**
	 * Builds the approval route with this order of preference: explicit tasks of the computed
	 * approval schema, then the route template it names, then a default route. The route cache and
	 * stamp are refreshed afterwards.
	 */
	public synchronized void createApprovalRoutes(Context context) throws Exception {
		_log.trace("createApprovalRoutes start");

		this.loadChangeActionBasics(context);

		CAPeople people = this.getCAPeople(context);

		this.loadRoutesAndTemplates(context);

		ChangeApprovalEKL.KweChangeApprovalSchema approvalSchema = null;

		approvalSchema = getApprovalBusinessLogic(context);

		String routeOwner = null;
		// When the owner expression option is on, the route owner is always the change action
		// owner, even if a change coordinator is set.
		if (PLMJUnifiedChangeUtils.getECMChangeActionRouteOwnerExpression(context)) {
			routeOwner = people.getOwner().getName(); 		//option to use the ChangeAction's owner as the route owner
		} else {
			if (people != null && people.getChangeCoordinator() != null) {
				routeOwner = people.getChangeCoordinator().getName();
			} else {
				routeOwner = people.getOwner().getName();
			}
		}
		_log.trace("routeOwner: {}", routeOwner);

		// Only the first approval level is checked for tasks; a schema whose first level is empty
		// falls through to the template or default route.
		boolean isApprovalSchemaContainsExplicitReviewers = approvalSchema != null && !approvalSchema.getApprovalLevels().isEmpty()
				&& !((ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalSchema.getApprovalLevels().get(0)).getApprovalTasks().isEmpty();

		//build the route:
		//1st option -> the approval schema holds explicit tasks, we build the route from it (not allowed when route templates are enforced)
		//2nd option -> we use the route template mentioned in the approval schema
		if (isApprovalSchemaContainsExplicitReviewers) {
			// Explicit reviewers in the schema are rejected when route template enforcement is on,
			// so the action must then rely on an approval route template.
			if(PLMJUnifiedChangeUtils.getEnableRouteTemplateEnforcementForCA(context)){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
		   		 		                "UnifiedChangeMgt.Notice.CaIsNotConnectedToActiveApprovalRouteTemplate"));
			}
			this.buildRouteFromApprovalSchema(context, approvalSchema, routeOwner);
		} else {

			String routeTemplateId = (approvalSchema == null ? null : approvalSchema.getApprovalRouteTemplateId());

			boolean isRouteTemplateSpecified = (routeTemplateId != null && !routeTemplateId.isEmpty());

			if(isRouteTemplateSpecified){
				this.buildRouteFromBusinessLogicRouteTemplate(context, approvalSchema, routeOwner);
			}else{ //3rd -> last option : default route
				this.buildDefaultRoute(context, routeOwner);
			}
		}

		//and define internal ADM
		this._routeAndTemplateStamp = null;
		this.loadRoutesAndTemplates(context);
		this.setRasciStamp(context, Stamps.ROUTEANDTEMPLATES);

	}

	/**
	 * Runs the ApprovalSchemaInitialization business rule for this object's type and returns the
	 * schema it computes. Returns null when the rule has no opening for the type, and throws when
	 * the computation returns non-zero.
	 */
	private ChangeApprovalEKL.KweChangeApprovalSchema getApprovalBusinessLogic(Context context) throws Exception{

    	IKweDictionary dico = KweInterfacesServices.getKweDictionary();

    	IKweType ProposedActionEntity=dico.findType(context,this._objectType);
    	IKweBRServices krServicesWithCache = KweInterfacesServices.getBRServicesWithCache();
    	int hasOpeningResult = krServicesWithCache.hasOpening(context, "ApprovalSchemaInitialization", ProposedActionEntity, null);
    	_log.trace("hasOpeningResult : {}", hasOpeningResult);

    	// A negative result means no opening is defined, so callers get null and fall back to the
    	// default route.
    	if(hasOpeningResult<0) return null;

    	//Retrieving the list of objects impacted by ChangeAction
		HashSet<String> physicalIdsImpactedByChangeAction = this.getPhysicalIdsImpactedByChangeAction(context);

		IKweInstance ProposedAction=KweInterfacesServices.getKweValueFactory().createInstanceFromType(context,ProposedActionEntity,null);

		PLMSecurityToken plmSecurityToken = new PLMSecurityToken(context);
		IKweInstance context_instance = krServicesWithCache.generateContext(context, "AppSchemaInitCA", "ApprovalSchemaInitialization", plmSecurityToken.getUserId(), plmSecurityToken.getRoleId(), plmSecurityToken.getProjectId(), plmSecurityToken.getOrganizationId());

    	StringList changeActionSelectables = new StringList();
    	changeActionSelectables.add("physicalid");
    	changeActionSelectables.add("type");
    	changeActionSelectables.add("interface");

    	IKweInstance changeActionInstance = I3DXSpecializationFactory.wrapFromBusinessObject(context, _object.select(context, changeActionSelectables, false));
    	//Setting ChangeAction attribute in KEInstance.
    	IKweDynamicAttributes dynaAttrCA= (IKweDynamicAttributes) context_instance;
    	boolean addAttrRet = dynaAttrCA.addAttribute("ChangeAction", dico.findType(context, "ObjectType"));
    	_log.trace("addAttrRet : {}", addAttrRet); // true ==> OK
    	int setValRet = context_instance.setValue(context, "ChangeAction", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, changeActionInstance));
    	_log.trace("setValRet : {}", setValRet); // 0 ==> OK

    	//KE parameter "ImpactedObjects" of ApprovalSchemaInitialization.
    	//Create List for ImpactedObjects elements
    	IKweValue newEmptyList = dico.findType(context, "List").createNonNullValue(context, null);
    	IKweList newList = (IKweList) newEmptyList.instanceValue();
    	if(!physicalIdsImpactedByChangeAction.isEmpty()){
			//Retrieve attributes of all the LinkedObjects.
			BusinessObjectWithSelectList selectedBOList = BusinessObject.getSelectBusinessObjectData(context, physicalIdsImpactedByChangeAction.toArray(new String[physicalIdsImpactedByChangeAction.size()]), changeActionSelectables, false);
			// KWE lists are 1-based, hence the loop starts at 1 and reads element i-1 of the
			// 0-based select list; for two impacted objects, items 1 and 2 are inserted.
			for(int i = 1 ; i <= selectedBOList.size();i++) {
				IKweInstance impactedinstance=I3DXSpecializationFactory.wrapFromBusinessObject(context,(BusinessObjectWithSelect) selectedBOList.get(i-1));
		        newList.InsertItem(i,KweInterfacesServices.getKweValueFactory().createValueFromInstance(context,impactedinstance));
			}
		}
		//Add ImpactedObjects as dynamic attribute to KEInstance
		boolean addAttrRet1 = dynaAttrCA.addAttribute("ImpactedObjects", dico.findType(context,"List"));
		_log.trace("addAttrRet : {}", addAttrRet1); // true ==> OK
		// The list value newEmptyList is passed, not newList; newList is the instance view of the
		// same value, so the items inserted above are part of it.
		int setValRet1 = context_instance.setValue(context, "ImpactedObjects", newEmptyList);
		_log.trace("setValRet : {}", setValRet1); // 0 ==> OK

    	// An empty schema is handed to the rule as ComputedApprovalSchema so the rule can fill it;
    	// the filled value is read back after execution.
    	ChangeApprovalEKL.KweChangeApprovalSchema schema=new ChangeApprovalEKL.KweChangeApprovalSchema(context);
    	_log.trace("Approval Schema initialized with {} levels : ", schema.getApprovalLevels().size());

    	boolean addAttrRet2 = dynaAttrCA.addAttribute("ComputedApprovalSchema", dico.findType(context, "ChangeApprovalSchema"));
    	_log.trace("addAttrRet : {}", addAttrRet2); // true ==> OK
    	int setValRet2 = context_instance.setValue(context, "ComputedApprovalSchema", KweInterfacesServices.getKweValueFactory().createValueFromInstance(context, schema));
    	_log.trace("setValRet : {}", setValRet2); // 0 ==> OK

    	//KE parameter "Approvers" of ApprovalSchemaInitialization.
    	IKweValue newEmptyReviewerList = dico.findType(context, "List").createNonNullValue(context, null);
    	IKweList newListReviewer = (IKweList) newEmptyReviewerList.instanceValue();
    	//Inserting Approvers Users Names to KEInstance Approvers List
    	int j = 1;
    	List<String> approversList =  new ArrayList<String>();
    	// Approvers come from the _people field as it currently stands; this method does not load
    	// it.
    	approversList.addAll(this._people.getReviewerList().stream().map(person -> person.getName()).collect(Collectors.toList()));

    	for(String userName : approversList) {
    		newListReviewer.InsertItem(j,KweInterfacesServices.getKweValueFactory().createString(context,userName));
    		j++;
    	}

		//Add Approvers as dynamic attribute to KEInstance
		boolean addAttrRet3 = dynaAttrCA.addAttribute("Approvers", dico.findType(context, "List"));
		_log.trace("addAttrRet : {}", addAttrRet3); // true ==> OK
		int setValRet3 = context_instance.setValue(context, "Approvers", newEmptyReviewerList);
		_log.trace("setValRet : {}", setValRet3); // 0 ==> OK


    	int ret = krServicesWithCache.executeComputationService(context, "ApprovalSchemaInitialization", ProposedAction, context_instance);
    	_log.trace("ret : {}", ret); // 0 ==> OK

    	if(ret!=0) throw new Exception("BusinessLogic execution failure");
    	// The schema is read back from the context instance because the business rule may replace
    	// the value set before execution.
    	schema=(ChangeApprovalEKL.KweChangeApprovalSchema) context_instance.getValue(context,"ComputedApprovalSchema").instanceValue();

    	_log.trace("Approval Schema in output with {} levels : ", schema.getApprovalLevels().size());

    	return schema;
	}

	/**
	 * Builds a route whose tasks come straight from the schema levels and starts it on this change
	 * action.
	 */
	private Route buildRouteFromApprovalSchema(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalSchema, String routeOwner) throws Exception
	{
		_log.trace("buildRouteFromApprovalSchema starts");
		
		Set<String> approvalSchemaApprovers = new HashSet<String>();
		// Approvers are gathered across all levels into a set, so a user named on several tasks is
		// checked once.
		for (ChangeApprovalEKL.KweChangeApprovalSchemaLevel level : (List<ChangeApprovalEKL.KweChangeApprovalSchemaLevel>) (List) approvalSchema.getApprovalLevels()) {
			for (ChangeApprovalEKL.KweChangeApprovalSchemaTask task : (List<ChangeApprovalEKL.KweChangeApprovalSchemaTask>) (List) level.getApprovalTasks()) {
				approvalSchemaApprovers.add(task.getUserName());
			}
		}
		
		_log.trace("approvalSchemaApprovers : {}", approvalSchemaApprovers);
		// Checks run only when at least one task names a user; an empty schema still goes on to
		// build the route.
		if (!approvalSchemaApprovers.isEmpty())
			applyBaselineOrCSEChecks(context, new ArrayList<String>(approvalSchemaApprovers), true, false);
		
	    String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Route.Description");
	    // Left null and passed as the route name to the creation call.
	    String routeName = null;
	    
	    Map<String,String> routeAttributes = new HashMap<String, String>();
	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");

	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

	    if (approvalSchema.getDemoteOnRejection())
			routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");

	    if (approvalSchema.getDeferAutoStopOnRejection())
	    	routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
	    
	    
	    // A null task edit setting or an unlisted value leaves the task edit attribute unset.
	    if (approvalSchema.getTaskEdits() != null) {
	        if (approvalSchema.getTaskEdits().equals("ModifyDeleteTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify/Delete Task List");
	        else if (approvalSchema.getTaskEdits().equals("ExtendTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Extend Task List");
	        else if (approvalSchema.getTaskEdits().equals("ModifyTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Modify Task List");
	        else if (approvalSchema.getTaskEdits().equals("MaintainExactTaskList"))
	            routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_TaskEditSetting"), "Maintain Exact Task List");
	    }
	    
	    _log.trace("routeAttributes : {}", routeAttributes);

	    boolean selectUsersFromUserGroups = approvalSchema.getSelectUsersFromUserGroups();

	    MapList approversMarkedMapsList = new MapList();

	    for (int i = 0; i < approvalSchema.getApprovalLevels().size(); i++) {
	    	ChangeApprovalEKL.KweChangeApprovalSchemaLevel approvalSchemaLevel = (ChangeApprovalEKL.KweChangeApprovalSchemaLevel) approvalSchema.getApprovalLevels().get(i);

	    	boolean isParallelProcessing = approvalSchemaLevel.isAny();
	    	_log.trace("isParallelProcessing : {}", isParallelProcessing);
	    	_log.trace("level : {}", i);

	    	for (ChangeApprovalEKL.KweChangeApprovalSchemaTask approvalSchemaTask : (List<ChangeApprovalEKL.KweChangeApprovalSchemaTask>) (List) approvalSchemaLevel.getApprovalTasks()) {
	    		String taskTitle = approvalSchemaTask.getTitle();
	    		_log.trace("taskTitle : {}", taskTitle);

	    		String taskInstructions = approvalSchemaTask.getRouteInstruction();
	    		_log.trace("taskInstructions : {}", taskInstructions);

	    		boolean taskAllowDelegation = approvalSchemaTask.isDelegationAllowed();
	    		_log.trace("taskAllowDelegation : {}", taskAllowDelegation);

	    		String taskAssignee = approvalSchemaTask.getUserName();
	    		_log.trace("taskAssignee : {}", taskAssignee);

	    		boolean taskAssigneeIsGroup = approvalSchemaTask.isGroup();
	    		_log.trace("taskAssigneeIsGroup : {}", taskAssigneeIsGroup);

	    		String dateOffsetFrom = approvalSchemaTask.getDateOffsetFrom();
	    		_log.trace("dateOffsetFrom : {}", dateOffsetFrom);

	    		String dueDateOffset = approvalSchemaTask.getDueDateOffset();
	    		_log.trace("dueDateOffset : {}", dueDateOffset);

	    		boolean ownerAssignment = approvalSchemaTask.getOwnerAssignment();
	    		_log.trace("ownerAssignment : {}", ownerAssignment);

	    		Map<String, String> aReviewerMarkedMap = new HashMap<String, String>();

	    		// Set the sequence of the route
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteSequence"), Integer.toString(i+1));

	    		// Set the Action of the route, always Approve
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteAction"), "Approve");

	    		// Task title
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_Title"), taskTitle);

	    		// Task instructions
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions"), taskInstructions);

	    		// Allow delegation
	    		aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_AllowDelegation"), Boolean.toString(taskAllowDelegation));

	    		// Date Offset From
	    		if (dateOffsetFrom != null && !dateOffsetFrom.isEmpty()) {
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DateOffsetFrom"), dateOffsetFrom);
	    		}

	    		// Due date offset
	    		if (dueDateOffset != null && !dueDateOffset.isEmpty()) {
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DueDateOffset"), dueDateOffset);
	    		}

	    		// Parallel processing
	    		if (isParallelProcessing)
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "Any");
	    		else
	    			aReviewerMarkedMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ParallelNodeProcessionRule"), "All");

	    		// Group expansion applies only when the schema allows it and the assignee is a
	    		// group; otherwise an owner task wins over the plain approver branch.
	    		if (selectUsersFromUserGroups && taskAssigneeIsGroup)
	    		{
	    			aReviewerMarkedMap.put("Choose Users From User Group", "True");
	    			aReviewerMarkedMap.put("approver", taskAssignee);
	    			aReviewerMarkedMap.put("typeOfUser", "UserGroup");
	    		}
	    		else if (ownerAssignment)
	    		{
	    			aReviewerMarkedMap.put("Route Owner Task", "True");
	    			// Owner tasks name no approver; a non-empty assignee is kept only as the
	    			// owner's user group choice.
	    			if (taskAssignee != null && !taskAssignee.isEmpty())
	    				aReviewerMarkedMap.put("Route Owner UG Choice", taskAssignee);
	    		}
	    		else
	    		{
	    			aReviewerMarkedMap.put("approver", taskAssignee);

	    			if (taskAssigneeIsGroup)
	    				aReviewerMarkedMap.put("typeOfUser", "UserGroup");
		    		else
		    			aReviewerMarkedMap.put("typeOfUser", "Person");
	    		}
	    		
	    		approversMarkedMapsList.add(aReviewerMarkedMap);
	    	}
	    }	

	    // Every route built here is tagged with the same modeler type.
	    Map<String,String> customAttributes = new HashMap<String, String>();
		customAttributes.put("Modeler Type", "Change Action");

		try
		{
		    // Route creation runs with a pushed context; the finally block pops it even when
		    // creation throws.
		    ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromReviewers with parameters -> routeName :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, approversDetails:{}, customAttributes:{}", new Object[]{routeName, routeDescription, routeOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributes, approversMarkedMapsList, customAttributes});
		    return Route.createAndStartRouteFromReviewers(context,
		    		routeName,
		    		routeDescription,
		    		routeOwner,
		    		_objectPhysicalId,
		    		_objectPolicy,
		    		_objectCurrent,
		    		routeAttributes,
		    		approversMarkedMapsList,
		    		true,
		    		customAttributes);
		}
		finally
		{
		     ContextUtil.popContext(context);
		}
	}

	/**
	 * Starts a route from the schema's route template; the template's members are used only to run
	 * the approver checks first.
	 */
	private Route buildRouteFromBusinessLogicRouteTemplate(Context context, ChangeApprovalEKL.KweChangeApprovalSchema approvalSchema, String routeOwner) throws Exception
	{
		_log.trace("buildRouteFromBusinessLogicRouteTemplate starts");
		
	    RouteTemplate targetTemplate = new RouteTemplate(approvalSchema.getApprovalRouteTemplateId());

		Set<String> approvers = new HashSet<>();
		
		StringList selectStmts = new StringList(1);
		selectStmts.add("name");
	    StringList selectRels = new StringList(1);
	    selectRels.add("attribute[Route Owner Task]");

		MapList routeNodeList = targetTemplate.getRouteTemplateMembers(context, selectStmts, selectRels, false);
		for (Iterator itr = routeNodeList.iterator(); itr.hasNext();)
		{
			Map routeNode = (Map) itr.next();
			String namePointedByRoutenode = ((String) routeNode.get("name"));
			_log.trace("namePointedByRoutenode : {}", namePointedByRoutenode);

			String routeNodeRouteOwnerTask = ((String) routeNode.get("attribute[Route Owner Task]"));
			_log.trace("routeNodeRouteOwnerTask : {}", routeNodeRouteOwnerTask);
			
			// A null owner-task attribute counts as an owner task, the same as "TRUE"; only a
			// non-null value other than "TRUE" makes the node's name an approver.
			if(routeNodeRouteOwnerTask != null && !routeNodeRouteOwnerTask.equals("TRUE"))
				approvers.add(namePointedByRoutenode);
			else
				approvers.add("OwnerDecision");
		}

		_log.trace("approvers : {}", approvers);
		
		// Unlike the schema path, checks run even when the template has no members and the list is
		// empty.
		applyBaselineOrCSEChecks(context, new ArrayList<String>(approvers), true, false);
		
	    String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Route.Description");

	    Map<String,String> routeAttributes = new HashMap<String, String>();
	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");

	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

	    if (approvalSchema.getDemoteOnRejection()) {
			routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DemoteOnRejection"), "Yes");
	    }

	    if (approvalSchema.getDeferAutoStopOnRejection()) {
	    	routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_AutoStopOnRejection"), "Deferred");
	    }
	    
	    _log.trace("routeAttributes : {}", routeAttributes);

	    Map<String,String> customAttributes = new HashMap<String, String>();
		customAttributes.put("Modeler Type", "Change Action");
		
		try
		{
		    ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, customAttributes:{}", new Object[]{approvalSchema.getApprovalRouteTemplateId(), routeDescription, routeOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributes, customAttributes});
			return Route.createAndStartRouteFromTemplateAndReviewers(context,
					approvalSchema.getApprovalRouteTemplateId(),
					routeDescription,
					routeOwner,
					_objectPhysicalId,
					_objectPolicy,
					_objectCurrent,
					routeAttributes,
					null,
					new HashMap<String, Map>(),
					false,
					true,
					customAttributes);
		}
		finally
		{
		     ContextUtil.popContext(context);
		}

	}

	
	/**
	 * Starts a route from the single connected approval template, the internal reviewers, or both;
	 * fails if neither yields an approver.
	 */
	private Route buildDefaultRoute(Context context, String routeOwner) throws Exception
	{
		_log.trace("buildDefaultRoute starts");
		
		// Stays empty when no template is connected, so the route is built from reviewers alone.
		String templateId = "";

		// Every connected approval route template must be in its active state
		if (_connectedAllApprovalRouteTemplates != null && !_connectedAllApprovalRouteTemplates.isEmpty()) {
			
			for (RouteTemplate connectedApprovalRouteTemplate:_connectedAllApprovalRouteTemplates)
			{
				StringList busSelects = new StringList(3);
			    busSelects.add("physicalid");
			    busSelects.add("current");
			    busSelects.add("policy");
			    
				BusinessObjectWithSelect businessObjectWithSelect = connectedApprovalRouteTemplate.select(context, busSelects, false);
				
				String physicalid = businessObjectWithSelect.getSelectData("physicalid");
				_log.trace("physicalid : {}", physicalid);

				String current = businessObjectWithSelect.getSelectData("current");
				_log.trace("current : {}", current);

				String policy = businessObjectWithSelect.getSelectData("policy");
				_log.trace("policy : {}", policy);

				String policyActiveState = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");

				if (current == null || ! current.equals(policyActiveState)) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeConnectedToInactiveRouteTemplate"));
				}
			}
		}

        // Checked after the loop above, so an inactive template is reported before the count; more
        // than one connected template fails even when all are active.
        if (_connectedAllApprovalRouteTemplates.size() > 1) {
            throw new Exception("Too many templates");
        }

		Set<String> approvers = new HashSet<>();
		
		// Internal reviewers are added before template members, and the set drops a name that
		// appears in both.
		approvers.addAll(_people.getInternalReviewerList().stream().map(e -> e.getName()).collect(Collectors.toList()));
		
		
		if (_connectedAllApprovalRouteTemplates != null && !_connectedAllApprovalRouteTemplates.isEmpty())
		{
			templateId = _connectedAllApprovalRouteTemplates.get(0).getObjectId();
			StringList selectStmts = new StringList(1);
			selectStmts.add("name");
		    StringList selectRels = new StringList(1);
		    selectRels.add("attribute[Route Owner Task]");

			MapList routeNodeList = _connectedAllApprovalRouteTemplates.get(0).getRouteTemplateMembers(context, selectStmts, selectRels, false);
			for (Iterator itr = routeNodeList.iterator(); itr.hasNext();)
			{
				Map routeNode = (Map) itr.next();
				String namePointedByRoutenode = ((String) routeNode.get("name"));
				_log.trace("namePointedByRoutenode : {}", namePointedByRoutenode);

				String routeNodeRouteOwnerTask = ((String) routeNode.get("attribute[Route Owner Task]"));
				_log.trace("routeNodeRouteOwnerTask : {}", routeNodeRouteOwnerTask);
				
				if(routeNodeRouteOwnerTask != null && !routeNodeRouteOwnerTask.equals("TRUE"))
					approvers.add(namePointedByRoutenode);
				else
					approvers.add("OwnerDecision");
			}
		}
		else if (PLMJUnifiedChangeUtils.getEnableRouteTemplateEnforcementForCA(context))
		{
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaIsNotConnectedToActiveApprovalRouteTemplate"));
		}
		
		_log.trace("approvers : {}", approvers);
		
		// Reached only when there is no template, enforcement is off and no internal reviewer
		// exists, or when a connected template has no members and there are no reviewers.
		if (approvers.isEmpty()) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.CaIsNotConnectedToReviewersNorRouteTemplate"));	
		}
		
		applyBaselineOrCSEChecks(context, new ArrayList<String>(approvers), true, false);
		
		Map<String, Map> reviewersMap = new HashMap<String, Map>();
	    
		if (_people.getInternalReviewerList() != null) {
			// Every reviewer gets the same title and instruction text, both read again on each
			// pass.
			for(String aReviewer:_people.getInternalReviewerMap().keySet()) {
				Map<String, String> rMap = new HashMap<String, String>();
				String taskTitle = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Task.Title");
				_log.trace("taskTitle : {}", taskTitle);
				String taskInstruction = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Task.Instruction");
				_log.trace("taskInstruction : {}", taskInstruction);
				rMap.put("Route Instructions", taskInstruction);
				rMap.put("Title", taskTitle);
				_log.trace("aReviewer : {}", aReviewer);
				reviewersMap.put(aReviewer, rMap);
			}
		}
		_log.trace("reviewersMap : {}", reviewersMap);

	    String routeDescription = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "EnterpriseChangeMgt.Route.Description");

	    Map<String,String> routeAttributes = new HashMap<String, String>();
	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteCompletionAction"), "Promote Connected Object");

	    routeAttributes.put(PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose"), "Approval");

	    if (PLMJUnifiedChangeUtils.getEnableChangeActionDemoteOnRejection(context)) {
	    	String demoteOnRejectionName = PLMJUnifiedChangeUtils.getProperty(context, "attribute_DemoteOnRejection");
	    	_log.trace("demoteOnRejectionName : {}", demoteOnRejectionName);
	    	// This is a reference comparison, not a string comparison; the attribute is added only
	    	// when the returned object is not that same literal instance.
	    	if (demoteOnRejectionName != "attribute_DemoteOnRejection") {
	    		routeAttributes.put(demoteOnRejectionName, "Yes");
	    	}
	    }

	    _log.trace("routeAttributes : {}", routeAttributes);

	    Map<String,String> customAttributes = new HashMap<String, String>();
		customAttributes.put("Modeler Type", "Change Action");
		
		try
		{
		    ContextUtil.pushContext(context);
			_log.trace("Call createAndStartRouteFromTemplateAndReviewers with parameters -> routeTemplateId :{}, routeDescription :{}, routeOwner :{}, _objectPhysicalId:{}, _objectPolicy:{}, _objectCurrent:{}, routeAttributes:{}, reviewersMap:{}, customAttributes:{}", new Object[]{templateId, routeDescription, routeOwner, _objectPhysicalId, _objectPolicy, _objectCurrent, routeAttributes, reviewersMap, customAttributes});
			return Route.createAndStartRouteFromTemplateAndReviewers(context,
					templateId,
					routeDescription,
					routeOwner,
					_objectPhysicalId,
					_objectPolicy,
					_objectCurrent,
					routeAttributes,
					null,
					reviewersMap,
					false,
					true,
					customAttributes);
		}
		finally
		{
		     ContextUtil.popContext(context);
		}
	}

	/*****************************************************************************************************************************
	 **************************************************  ROUTE/APPROVAL MANAGEMENT ***********************************************
	 *****************************************************************************************************************************/
	public String getLastApprovalRoute(Context context) throws Exception
	{
		// Refreshes routes before reading them; the first entry in the loaded list is treated as
		// the last approval route.
		loadRoutesAndTemplates(context);
		
		if (_connectedRoutes.isEmpty())
		{
			return null;
		}

		return _connectedRoutes.get(0)._route.getObjectId();
	}

	public void updateApprovalRoutesOwnershipVector(Context context, String _targetOwner) throws Exception
	{
		_log.trace("updateApprovalRoutesOwnershipVector starts");
		// Basics are loaded first because the project and organization written below come from
		// them.
		loadChangeActionBasics(context);

    	List<Route> myAssociatedRoutes=getAllApprovalRoutes(context);
    	if(myAssociatedRoutes == null || myAssociatedRoutes.isEmpty())
    		return;
    	
		_log.trace("routeOwner : {}", _targetOwner);

    	// Each route is updated under its own push and pop, so one failing command leaves earlier
    	// routes already changed.
    	for(Route associatedRoute : myAssociatedRoutes){
    		_log.trace("associatedRoute identifier: {}", associatedRoute.getObjectId());

		Context ctx = null;
		try
		{
			ctx = context;
			ContextUtil.pushContext(ctx);
		    final String cmd = "mod bus $1 $2 $3 $4 $5 $6 $7";
		    // Sets the route's project and organization to this change action's, and its owner to
		    // the given target owner.
		    MqlUtil.mqlCommand(ctx, cmd,true,new String[]{associatedRoute.getObjectId(),"project",getProject(),"organization",getOrganization(),"owner", _targetOwner});
		}
		finally
		{
            ContextUtil.popContext(ctx);
		}    	
    	}    	

		_log.trace("updateApprovalRoutesOwnershipVector ends");
	}

	public List<ECMRoute> getAllECMApprovalRoutes(Context context, String wantedState) throws Exception
	{
		loadRoutesAndTemplates(context);
		
	    // A null wanted state yields an empty list rather than every route.
	    if(wantedState == null){
			return new ArrayList<ECMRoute>();
	    }
	    
	    // Routes with a null state are skipped; the result is an unmodifiable list.
	    return _connectedRoutes.stream().filter(aConnectedRoute -> aConnectedRoute.getState() != null).filter(aConnectedRoute -> aConnectedRoute.getState().equals(wantedState)).toList();
	}
		
	/**
	 * Groups routes with the wanted state by their counter value, so routes from the same
	 * iteration share one key.
	 */
	public Map<Integer, List<ECMRoute>> getIterationOrderedAllECMApprovalRoutes(Context context, String wantedState) throws Exception
	{
		loadRoutesAndTemplates(context);
		
	    if(wantedState == null){
			return new HashMap<Integer, List<ECMRoute>>();
	    }

	    return _connectedRoutes
	    		.stream()
	    		.filter(aConnectedRoute -> aConnectedRoute.getState().equals(wantedState))
	    		.collect(Collectors.groupingBy(ECMRoute::getCounter));
	}



  /**
   * Adds the change action to a change group.
   * The user must be owner or coordinator of the change action and of every change action
   * already in the group (or of its governing CO / CR), the change action must be before
   * In Work, not on hold, and have no impact.
   *
   * @param context
   * @param changeActionGroup
   * @throws Exception
   */
  public synchronized void addChangeActionToGroup(final Context context, final GroupChangeAction changeActionGroup) throws Exception
  {
    _log.trace("addChangeActionToGroup start");

    BusinessObject cobjToLock = new BusinessObject(_objectPhysicalId);

    boolean isTransactionActive = false ;
    if (context.isTransactionActive())
    {
      isTransactionActive = true ;
    }

    // Lock, link creation, trigger and stamp update must all commit or roll back together, so the
    // method refuses to run outside a caller-managed transaction.
    if (!isTransactionActive)
    {
      throw new Exception("Transaction should be active") ;
    }

    if (!ChangeActionUtil.getEnablementChangeGroupExpression(context))
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeGroupNotActive")) ;
    }

    // The lock is taken before loading basics and people, so the state checks below see values no
    // concurrent update can change until the transaction ends.
    cobjToLock.lockForUpdate(context);

    // loading basics info needed
    loadChangeActionBasics(context);

    getPeople(context);

    // A change action belongs to at most one group; adding it to a second group is rejected rather
    // than moving it.
    if (_changeGroup != null)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupAlreadyDone")) ;
    }

    // Check if Puppet Master is allowed to use
    ChangeActionUtil.checkForPuppetMasterLicenseAllowed(context);

    if (_isOnHold)
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeOnHold")) ;

    if (! _isBeforeInWork)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupNotPrepare")) ;
    }

    // The same flag is reused for the in-group check below; it is already true here, so an empty
    // group accepts the change action on this check alone.
    boolean toAdd = false;

    // Owner
    boolean isUserAsOwner = false;
    if (_people.isOwner(context.getUser()))
    {
      isUserAsOwner = true;
    }

    // Coordinator
    boolean isUserAsCoordinator = false;
    if (_people.isCoordinator(context.getUser()))
    {
      isUserAsCoordinator = true;
    }

    // Owner or Coordinator
    if (isUserAsOwner || isUserAsCoordinator)
    {
      toAdd = true;
    }

    if (!toAdd)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupPeople")) ;
    }

    HashSet<String> impacts = getPhysicalIdsImpactedByChangeAction(context);

    if (! impacts.isEmpty())
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupImpacts")) ;
    }

    // Selection of the group Actions
    List<String> changeActions = changeActionGroup.getChangeActions(context);

    _log.trace("changeActionsInGroup : {}", changeActions);

    // Every change action already in the group must pass for the user; one failure sets the flag
    // false and stops the loop, so the later check throws.
    if (!changeActions.isEmpty())
    {
      StringList basicSelect = new StringList();
      String physicalIdSelect = "physicalid";
      String ownerSelect = "owner";
      // These selects follow the change order relationship back to a governing CO or CR. A missing
      // relationship returns null, which is how an ungoverned change action is detected.
      String changeOrderOwnerSelect = "to["
          + ChangeActionUtil.getRel_ChangeOrder(context)
          + "].from[" + ChangeActionUtil.getType_CO(context) + "].owner";
      String changeOrderCoordinatorSelect = "to["
          + ChangeActionUtil.getRel_ChangeOrder(context) + "].from["
          + ChangeActionUtil.getType_CO(context) + "].from["
          + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
      String crCoordinatorSelect = "to["
          + ChangeActionUtil.getRel_ChangeOrder(context) + "].from["
          + ChangeActionUtil.getType_CR(context) + "].from["
          + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
      basicSelect.add(physicalIdSelect);
      basicSelect.add(ownerSelect);
      basicSelect.add(changeOrderOwnerSelect);
      basicSelect.add(changeOrderCoordinatorSelect);
      basicSelect.add(crCoordinatorSelect);
  
      BusinessObjectWithSelectList infosChangeAction = BusinessObject
          .getSelectBusinessObjectData(context,
              changeActions.toArray(new String[changeActions.size()]),
              basicSelect, false);
  
      Iterator infoIterator = infosChangeAction.iterator();
      while (infoIterator.hasNext())
      {
        BusinessObjectWithSelect infoChangeAction = (BusinessObjectWithSelect) infoIterator.next();
  
        String physicalId = infoChangeAction.getSelectData(physicalIdSelect);
        _log.trace("physicalId : {}", physicalId);
  
        // owner of changeAction in group
        String owner = infoChangeAction.getSelectData(ownerSelect);
        _log.trace("owner : {}", owner);
        // owner of governing CO
        String governingChangeOrderOwner = infoChangeAction
            .getSelectData(changeOrderOwnerSelect);
        _log.trace("governingChangeOrderOwner : {}", governingChangeOrderOwner);
        // coordinator of governing CO
        String governingChangeOrderCoordinator = infoChangeAction
            .getSelectData(changeOrderCoordinatorSelect);
        _log.trace("governingChangeOrderCoordinator : {}", governingChangeOrderCoordinator);
        // coordinator of governing CR
        String governingChangeRequestCoordinator = infoChangeAction
            .getSelectData(crCoordinatorSelect);
        _log.trace("governingChangeRequestCoordinator : {}", governingChangeRequestCoordinator);
  
        // Owning the grouped change action itself is enough, whatever governs it.
        if (context.getUser().equals(owner))
        {
          toAdd = true;
          continue;
        }
        // Change action governed by a CO
        if (governingChangeOrderOwner != null)
        {
          // active user (owner)
          if (context.getUser().equals(governingChangeOrderOwner))
          {
            toAdd = true;
            continue;
          }
          // active user (coordinator)
          if (context.getUser().equals(governingChangeOrderCoordinator))
          {
            toAdd = true;
            continue;
          }
          toAdd = false;
          break;
        }
  
        // Change action not governed by a CO
        // active user (coordinator of the CR)
        if (context.getUser().equals(governingChangeRequestCoordinator))
        {
          toAdd = true;
          continue;
        }
        toAdd = false;
        break;
      }
    }

    if (!toAdd)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionAddToGroupPeopleInGroup")) ;
    }

    // Set the link (RelationShip Created on Change Action)
    ChangeDependenciesServices changeDepServices = new ChangeDependenciesServices();
    // The link is created before the trigger runs so the trigger sees the relationship already in
    // place.
    changeDepServices.createGroupLink(context, getChangeActionPhysicalId(), changeActionGroup.getId());

    // Application Trigger
    String[] args = new String[3];
    // objectId
    args[0] = _objectPhysicalId;
    // Relationship
    args[1] = ChangeActionUtil.getRel_GroupChangeAction(context);
    // group id
    args[2] = changeActionGroup.getId();

    // Execution of Trigger Via JPO
    JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "addRelationship", args);

    // The cached group is set only after link and trigger succeed, so a failure leaves the
    // in-memory state unchanged.
    _changeGroup = changeActionGroup;

    // Writes back the object locked above.
    cobjToLock.update(context);

    // Update the CE stamp of the change action (_objectM1Id)
    Utils.cestampUpdate(context, _objectM1Id);

    // M1
    updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
  }



  /**
   * Removes the change action from its change group.
   * The user must be owner or coordinator of the change action, the change action must be
   * before In Work or cancelled, not on hold, and have no impact.
   *
   * @param context
   * @param changeActionGroup
   * @throws Exception
   */
  public synchronized void removeChangeActionFromGroup(final Context context, final GroupChangeAction changeActionGroup) throws Exception
  {
    _log.trace("removeChangeActionFromGroup start");

    BusinessObject cobjToLock = new BusinessObject(_objectPhysicalId);

    boolean isTransactionActive = false ;
    if (context.isTransactionActive())
    {
      isTransactionActive = true ;
    }

    if (!isTransactionActive)
    {
      throw new Exception("Transaction should be active") ;
    }

    if (!ChangeActionUtil.getEnablementChangeGroupExpression(context))
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeGroupNotActive")) ;
    }

    cobjToLock.lockForUpdate(context);

    // loading basics info needed
    loadChangeActionBasics(context);

    getPeople(context);

    // Removing a change action that is in no group does nothing and returns without error; the
    // license and state checks are skipped.
    if (_changeGroup == null)
    {
      return;
    }

    // Check if Puppet Master is allowed to use
    ChangeActionUtil.checkForPuppetMasterLicenseAllowed(context);

    if (_isOnHold)
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeOnHold")) ;

    // Unlike adding, removal is also allowed once the change action is cancelled, even if it is
    // past the prepare state.
    if (!_isBeforeInWork && !_isCancelled)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionRemoveFromGroupNotPrepare")) ;
    }

    HashSet<String> impacts = getPhysicalIdsImpactedByChangeAction(context);

    if (! impacts.isEmpty())
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionRemoveFromGroupImpacts")) ;
    }

    boolean toRemove = false;

    // Owner
    boolean isUserAsOwner = false;
    if (_people.isOwner(context.getUser()))
    {
      isUserAsOwner = true;
    }

    // Coordinator
    boolean isUserAsCoordinator = false;
    if (_people.isCoordinator(context.getUser()))
    {
      isUserAsCoordinator = true;
    }

    // Owner or Coordinator
    if (isUserAsOwner || isUserAsCoordinator)
    {
      toRemove = true;
    }

    if (!toRemove)
    {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
          context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.Notice.ChangeActionRemoveFromGroupPeople")) ;
    }

    // Remove the link (RelationShip Deleted Between Change Action)
    ChangeDependenciesServices changeDepServices = new ChangeDependenciesServices();
    // The database link is removed first, then the trigger runs, then the group's own list is
    // updated, and only after that is the cached group cleared.
    changeDepServices.removeGroupLink(context, getChangeActionPhysicalId(), changeActionGroup.getId());

    // Application Trigger
    String[] args = new String[3];
    // objectId
    args[0] = _objectPhysicalId;
    // Relationship
    args[1] = ChangeActionUtil.getRel_GroupChangeAction(context);
    // group id
    args[2] = changeActionGroup.getId();

    // Execution of Trigger Via JPO
    JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "removeRelationship", args);

    // Keeps the group's view of its members in step with the deleted relationship.
    changeActionGroup.removeChangeActionFromGroup(context, getChangeActionPhysicalId());

    _changeGroup = null;

    cobjToLock.update(context);

    // Update the CE stamp of the change action (_objectM1Id)
    Utils.cestampUpdate(context, _objectM1Id);

    // M1
    updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
  }



  /**
   * @param context
   * @return the change group of the Change Action, or null
   * @throws Exception
   */
  public synchronized GroupChangeAction getChangeGroup(final Context context) throws Exception
  {
    _log.trace("getChangeGroupIdentifier start");
    // Get Change Action Basics
    // Mandatory
    loadChangeActionBasics(context);

    return _changeGroup;
  }



  /**
   * Get The group identifier of the Change Action
   * It can be null if Change Action not attach to a group
   *
   * @param context
   * @return the group identifier, or null
   * @throws Exception
   */
  public synchronized String getChangeGroupIdentifier(Context context) throws Exception
  {
    // Called only to refresh the cached group; the return value is read through the field.
    getChangeGroup(context);

    if (_changeGroup == null)
    {
      return null;
    }
    else
    {
      return _changeGroup.getId();
    }
  }

	/*
	 * Automated actions run when promoting the Change Action, depending on its
	 * current state
	 */
	public synchronized void automatizedActionAtPromote(Context context, HashSet<String> pidsOfObjectsToBeReleasedElsewhere,
			HashSet<String> pidsOfObjectsToBeObsoletedElsewhere, Map<String, ChangeAction> _pidReleaseToChangeActionMap,
			Map<String, ChangeAction> _pidObsoleteToChangeActionMap) throws Exception {

		_log.trace("automatizedActionAtPromote start");

		/*
		 * This variable indicates that this code is running during CA's automated
		 * execution
		 */
		context.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");

		try {

			// This method never resets this key, so it stays set on the context after the
			// method returns.
			context.setCustomData("ChangeAutomation", "true");

			// The basics must be loaded first, because the state checks below read _objectPolicy
			// and _objectCurrent.
			loadChangeActionBasics(context);

			List<ProposedChange> anInternalListOfProposedChanges = getInternalProposed3DSpace(context);

			loadRealized(context);

			// State names are resolved through the policy's symbolic names rather than hard-coded,
			// so policies with renamed states still match.
			String toInWorkState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_InWork");
			boolean toInWorkStateBool = _objectCurrent.equals(toInWorkState);
			_log.trace("toInWorkState : {}", toInWorkStateBool);

			String toApprovedState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Approved");
			boolean toApprovedStateBool = _objectCurrent.equals(toApprovedState);
			_log.trace("toApprovedState : {}", toApprovedStateBool);
			String toCompleteState = PropertyUtil.getSchemaProperty(context, "policy", _objectPolicy, "state_Complete");
			boolean toCompleteStateBool = _objectCurrent.equals(toCompleteState);
			_log.trace("toCompleteState : {}", toCompleteStateBool);

			if (toInWorkStateBool) {

				context.setCustomData("Change Id", _objectPhysicalId);
				if (_changeGroup != null) {
					context.setCustomData("Change Group Id", _changeGroup.getId());
				}

				TransactionParameters txParams = context.getTransactionParams();
				// The transaction CHANGEID is the group id when the Change Action belongs to a
				// group, otherwise its own physical id. The Change Control attribute below follows
				// the same rule.
				if (_changeGroup != null) {
					txParams.setData(context, "CHANGEID", _changeGroup.getId());
				} else {
					txParams.setData(context, "CHANGEID", _objectPhysicalId);
				}

				/*
				 * Map [key, value]: The versions source / target to reroute
				 **/
				Map<String, String> versionsMapToReroute = new HashMap<>();
				List<IRequestAddVersion> requestList = new ArrayList<>();

				List<IProposedChanges> minorVersionProposedChanges = new ArrayList<>();
				List<IProposedChanges> majorVersionProposedChanges = new ArrayList<>();
				List<IProposedChanges> evolutionProposedChanges = new ArrayList<>();
				List<IProposedChanges> versionGraphProposedChanges = new ArrayList<>();

				for (ProposedChange anInternalProposedChangesList : anInternalListOfProposedChanges) {
					com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation anOperation = ((com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation) anInternalProposedChangesList
							.getProposedOperation());
					_log.trace("anOperation : {}", anOperation.getOperationName());
					boolean aProposedAutomationStatus = anInternalProposedChangesList.getAutomationStatus();
					_log.trace("aProposedAutomationStatus : {}", aProposedAutomationStatus);
					// Proposed changes whose automation already ran are skipped here. The flagging
					// loop below applies the same test, so only the changes collected in this pass
					// are marked STARTED.
					if (aProposedAutomationStatus) {
						// Automation already performed on this proposed change
						continue;
					}

					// Operation names are matched exactly. Any other operation is ignored by the
					// versioning step.
					if (anOperation.getOperationName().equals("NewMinorVersion")) {
						minorVersionProposedChanges.add(anInternalProposedChangesList);

					} else if (anOperation.getOperationName().equals("NewVersion")) {
						majorVersionProposedChanges.add(anInternalProposedChangesList);

					} else if (anOperation.getOperationName().equals("NewEvolution")) {
						evolutionProposedChanges.add(anInternalProposedChangesList);

					} else if (anOperation.getOperationName().equals("VersionGraph")) {
						versionGraphProposedChanges.add(anInternalProposedChangesList);
					}
				}

				/*
				 * Calls IVersioningServices.addVersions method in order to create the versions
				 */
				IVersioningServices versioningService = VersioningFactory.getVersioningServices();

				// Construction of a list of sources
				// We keep the correspondence between source & request in a map (to get back the
				// result later)
				Map<String, IRequestAddVersion> sourceRequests = new HashMap<>();

				// > MINOR VERSION
				for (IProposedChanges anInternalProposedChangesList : minorVersionProposedChanges) {
					String idToMinorRevise = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("idToMinorRevise : {}", idToMinorRevise);

					if (!new BusinessObject(idToMinorRevise).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToMinorRevise);

					/** Parts and formulations are revised directly **/
					boolean isPart = false;

					DomainObject domToRevise = new DomainObject(idToMinorRevise);
					// Parts, Formulations and Formulation Processes bypass the versioning service.
					// They are revised directly and recorded in versionsMapToReroute, so their
					// relationships can be moved to the new revisions afterwards.
					if(domToRevise.isKindOf(context, "Part")
					|| domToRevise.isKindOf(context, "Formulation")
					|| domToRevise.isKindOf(context, "Formulation Process")) {
						isPart = true;
					}

					_log.trace("isKindOfPart : {}", isPart);
					if(isPart) {

						BusinessObject boSource = new BusinessObject(idToMinorRevise);
						boSource.open(context);
						String v_strVault = boSource.getVault();
						String v_strPhysicalId = boSource.getName();
						String v_strID = UUID.getNewUUIDHEXString();
						// The new revision label is the policy's next sequence after the source,
						// and the new object gets a freshly generated UUID string.
						String v_strNextRev = boSource.getNextSequence(context);

						_log.trace("Revising {} with rev {} vault {} id {}", v_strPhysicalId, v_strNextRev, v_strVault, v_strID);

						BusinessObject boTarget = boSource.revise(context, null, v_strNextRev, v_strVault, v_strID, true, true);

						// Log creation
						ChangeLogWriter clgWriter = new ChangeLogWriter(context, this);
						clgWriter.logNewVersionMinor(context, boSource);
						clgWriter.logCreate(context, boTarget, boSource);

						DomainObject v_source = new DomainObject(boSource);
						DomainObject v_target = new DomainObject(boTarget);

						// The map is keyed by source physicalid, and each value is the physicalid
						// of the revision just created.
						versionsMapToReroute.put(v_source.getInfo(context, "physicalid"), v_target.getInfo(context, "physicalid"));

					}else {
						Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
						mapSemanticTypeForSemanticRequest.put(idToMinorRevise, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("E"));
						String newRevision = anInternalProposedChangesList.getProposedOperation().getTargetRevision();//Minor Revision
						_log.trace("newRevision: {}", newRevision);
						// A missing revision may arrive as null or as the literal text "null".
						// Both are passed on as an empty revision.
						if (newRevision == null || newRevision.equals("null")) {
							newRevision = "";
						}
						// Requests are keyed by source id. Loops run minor, major, version graph,
						// then evolution, so a later request for the same source replaces an
						// earlier one and only one version is created per source.
						sourceRequests.put(idToMinorRevise, versioningService.newRequestAddVersion(idToMinorRevise, newRevision, mapSemanticTypeForSemanticRequest));
					}

				}

				// > MAJOR VERSION
				for (IProposedChanges anInternalProposedChangesList : majorVersionProposedChanges) {
					String idToMajorRevise = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("idToMajorRevise : {}", idToMajorRevise);

					if (!new BusinessObject(idToMajorRevise).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToMajorRevise);

					Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
					mapSemanticTypeForSemanticRequest.put(idToMajorRevise, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("E"));
					String newRevision = anInternalProposedChangesList.getProposedOperation().getTargetRevision(); //Major Revision
					_log.trace("newRevision: {}", newRevision);
					if (newRevision == null || newRevision.equals("null")) {
						newRevision = "";
					}
					sourceRequests.put(idToMajorRevise, versioningService.newRequestAddVersion(idToMajorRevise, newRevision, mapSemanticTypeForSemanticRequest));
				}

				// VERSION GRAPH REQUEST
				for (IProposedChanges anInternalProposedChangesList : versionGraphProposedChanges) {
					String idToVersionGraph = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("versionGraphIntentId : {}", idToVersionGraph);

					if (!new BusinessObject(idToVersionGraph).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToVersionGraph);

					String idToVersionGraphCopy = anInternalProposedChangesList.getProposedOperation().getCopyFromId();
					_log.trace("versionGraphCopyId : {}", idToVersionGraphCopy);

					// Without a copy-from id, the version is made from the target itself. The
					// request is keyed by the copy-from id, not by the target.
					if (idToVersionGraphCopy == null || idToVersionGraphCopy.equals("null")) {
						idToVersionGraphCopy = idToVersionGraph;
					} else {
						if (!new BusinessObject(idToVersionGraphCopy).exists(context))
							throw new ChangeActionObjectDoesNotExistException(idToVersionGraphCopy);
					}

					Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
					// Unlike the other operations, the semantic relation type here comes from the
					// proposed intent rather than a fixed value.
					mapSemanticTypeForSemanticRequest.put(idToVersionGraph, anInternalProposedChangesList.getProposedOperation().getIntent());
					String newRevision = anInternalProposedChangesList.getProposedOperation().getNewRevision();
					if (newRevision == null || newRevision.equals("null")) {
						newRevision = "";
					}
					IRequestAddVersion versionGraphRequest = versioningService.newRequestAddVersion(idToVersionGraphCopy, newRevision, mapSemanticTypeForSemanticRequest);

					String newName = anInternalProposedChangesList.getProposedOperation().getNewName();
					if (newName != null && !newName.equals("null")) {
						versionGraphRequest.setNewVersionLabel(newName);
					}
					sourceRequests.put(idToVersionGraphCopy, versionGraphRequest);
				}

				// EVOLUTION REQUEST WITH DUPLICATION STRING
				for (IProposedChanges anInternalProposedChangesList : evolutionProposedChanges) {
					String idToEvolve = anInternalProposedChangesList.getProposedOperation().getTargetPid();
					_log.trace("idToEvolve : {}", idToEvolve);
					if (!new BusinessObject(idToEvolve).exists(context))
						throw new ChangeActionObjectDoesNotExistException(idToEvolve);

					String prefix = anInternalProposedChangesList.getProposedOperation(context).getEvolutionName();
					_log.trace("prefix: {}", prefix);
					// A null evolution name becomes an empty duplication string.
					if (prefix == null || prefix.isEmpty()) {
						prefix = "";
					}

					Map<String, ENOVersioningSemanticRelationType> mapSemanticTypeForSemanticRequest = new HashMap<>();
					// Evolutions use the "STUDY" semantic relation type, while minor and major
					// versions use "E".
					mapSemanticTypeForSemanticRequest.put(idToEvolve, ENOVersioningSemanticRelationType.convertStringToSemanticVersionType("STUDY"));
					String newRevision = anInternalProposedChangesList.getProposedOperation().getTargetRevision(); //Evolution Revision
					_log.trace("newRevision: {}", newRevision);
					if (newRevision == null || newRevision.equals("null")) {
						newRevision = "";
					}
					IRequestAddVersion versionGraphRequest = versioningService.newRequestAddVersion(idToEvolve, newRevision, mapSemanticTypeForSemanticRequest);
					versionGraphRequest.setDuplicationString(prefix);
					sourceRequests.put(idToEvolve, versionGraphRequest);
				}

				// Call of addVersions
				try {
					// All requests go to addVersions in a single call, with post-treatment, file
					// copy, configuration and baseline initialization enabled. When there are no
					// requests, the call is skipped.
					if (!sourceRequests.isEmpty()) {
						ENOVersioningOptions options = new ENOVersioningOptions();
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_CONFIGURATION, true);
						options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);

						versioningService.addVersions(context, options, sourceRequests);
					}
				} catch (ENOVersioningException e) {
					_log.trace("Exception raised in versioning with message {}", e.getMessage());
					if (e.getCause() != null) {
						_log.trace("Exception raised in versioning with cause message {}", e.getCause().getMessage());
					}
					if (_log.isTraceEnabled()) {
						_log.catching(e);
					}
					throw e;
				}

				/*
				 * Construction of the request list
				 */

				for (Map.Entry<String, IRequestAddVersion> entry : sourceRequests.entrySet()) {
					requestList.add(entry.getValue());
				}

				// Reroute the relationships of the directly revised objects to the new
				// versions
				if (versionsMapToReroute != null && !versionsMapToReroute.isEmpty()) {
					for (Map.Entry<String, String> entry : versionsMapToReroute.entrySet()) {

						// Get the source physicalid
						String source = entry.getKey();
						_log.trace("before : {}", source);
						// Get the target physicalid
						String target = entry.getValue();
						_log.trace("after : {}", target);

						// Get all existing relationships on the new version
						BusinessObject boDeletedObj = new BusinessObject(target);
						// The expansion covers every relationship and type at one level, selecting
						// the far object's physicalid and the relationship id and type.
						ExpansionIterator boDataExpansion = boDeletedObj.getExpansionIterator(context, "*", "*",
								new StringList(new String[] { "physicalid" }), new StringList(new String[] { "id", "type" }), false, true, (short) 1, "",
								"", (short) 0, true, false, (short) 1000);

						while (boDataExpansion.hasNext()) {

							RelationshipWithSelect relExp = boDataExpansion.next();

							// Get relationship id
							String relId = relExp.getSelectData("id");
							_log.trace("relId : {}", relId);

							String relType = relExp.getSelectData("type");
							_log.trace("relType : {}", relType);

							// Get target physicalid
							String objectid = relExp.getTargetSelectData("physicalid");
							_log.trace("objectid : {}", objectid);

							// A far object missing from the map was not revised directly, so its
							// relationship stays as it is.
							String remap = versionsMapToReroute.get(objectid);

							if (remap != null && !remap.isEmpty()) {

								RelationshipType rel_found = new RelationshipType(relType);
								_log.trace("rel_found : {}", rel_found);
								int k = rel_found.getFromUponRevision(context, true);
								_log.trace("k : {}", k);

								if (k == 2) {
									_log.trace("Rerouting relId {} to bus {}", relId, remap);
									MqlUtil.mqlCommand(context, "mod connection $1 to $2", relId, remap);
								}
							}
						}

						// The iterator is closed after each source, so only one expansion stays
						// open at a time.
						boDataExpansion.close();
					}
				}

				/*
				 * Flag the versioning proposed changes as started
				 */
				for (ProposedChange anInternalProposedChangesList : anInternalListOfProposedChanges) {
					boolean aProposedAutomationStatus = anInternalProposedChangesList.getAutomationStatus();
					_log.trace("aProposedAutomationStatus : {}", aProposedAutomationStatus);
					if (aProposedAutomationStatus) {
						// Automation already performed on this proposed change
						continue;
					}

					String operationName = anInternalProposedChangesList.getProposedOperation().getOperationName();
					_log.trace("operationName : {}", operationName);
					// Only the four versioning operations are flagged STARTED. Other operations
					// keep their status.
					if (operationName.equals("NewVersion") || operationName.equals("NewMinorVersion")
							|| operationName.equals("NewEvolution") || operationName.equals("VersionGraph")) {
						anInternalProposedChangesList.setAutomationPerformed(context, XProposedStatus.STARTED);
					}
				}

				// The PROPOSED stamp is set and the Change Action is saved only after versioning
				// and rerouting have succeeded.
				setInputStamp(context, Stamps.PROPOSED);
				_object.update(context);

				/* Change Control */
				/**
					1 - Get all status activities and check their maturity path
					2 - Add the outputs from completion
					3 - Add the outputs from sync
					4 - Set Change Control on all of them
				**/

				List<ProposedActivity> activitiesSetAsCC = new ArrayList<>();

				// Where we find "status" activities
				for (ProposedChange aProposedChange : anInternalListOfProposedChanges) {
					for (ProposedActivity aProposedActivity : aProposedChange.getInternalActivitiesList(context)) {
						if (aProposedActivity.getProposedOperation().getOperationName().equals("ChangeStatus")) {
							activitiesSetAsCC.add(aProposedActivity);
						}
					}
				}

				// With no ChangeStatus activity, no object is placed under Change Control.
				if (activitiesSetAsCC.size() > 0) {

					ArrayList<String> arrayInputCC = new ArrayList<>();

					// Input - Where we find "status" activities
					for (IProposedActivity wrappedActivity : activitiesSetAsCC) {
						String boId = wrappedActivity.getProposedOperation().getTargetPid();
						_log.trace("id : {}", boId);

						BusinessObject bo = new BusinessObject(boId);
						if(!bo.exists(context))
							throw new ChangeActionObjectDoesNotExistException(boId);

						String targetStatus = wrappedActivity.getProposedOperation().getTargetStatus();
						_log.trace("targetStatus: {}", targetStatus);

						StringList slSelectables = new StringList();
						slSelectables.add("policy");
						slSelectables.add("current");

						BusinessObjectWithSelect selectsData = bo.select(context, slSelectables);

						String type = selectsData.getSelectData("policy");
						_log.trace("policy: {}", type);

						String current = selectsData.getSelectData("current");
						_log.trace("current: {}", current);

						ECMMaturityGraphServices.MaturityGraph m_policy = ECMMaturityGraphServices.getGraphFromPolicy(context, type);

						// Release check. If the policy has a frozen state and the object is not
						// already frozen or approved, two paths are required. The first runs from
						// current to frozen without passing release or obsolete. The second runs
						// from frozen to release without passing obsolete. Otherwise, current must
						// reach release without passing obsolete. In both cases,
						// checkObjectBeforeMaturityState must hold for the release state.
						if (targetStatus.equals("Release")) {//Release

							String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, type);
							_log.trace("frozen state : {}", frozenState);

							String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, type);
							_log.trace("approve state : {}", approveState);

							String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, type);
							_log.trace("release state : {}", releaseState);

							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, type);
							_log.trace("obsolete state : {}", obsoleteState);

							boolean frozenStateExists = frozenState != null && !frozenState.isEmpty();
							boolean currentIsInReviewProcess = (current.equals(frozenState) || current.equals(approveState));

							List<String> stateToAvoidBefore = new ArrayList<>();
							stateToAvoidBefore.add(releaseState);
							stateToAvoidBefore.add(obsoleteState);

							List<String> stateToAvoidAfter = new ArrayList<>();
							stateToAvoidAfter.add(obsoleteState);

							if(frozenStateExists && !currentIsInReviewProcess) {

								if (!m_policy.checkPathExist(current, frozenState, stateToAvoidBefore)
										|| !m_policy.checkPathExist(frozenState, releaseState, stateToAvoidAfter)
										|| !ChangeMaturityServices.checkObjectBeforeMaturityState(context, selectsData, releaseState)) {
									throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, frozenState);
								}

							}else if (!frozenStateExists || currentIsInReviewProcess) {

								if (!m_policy.checkPathExist(current, releaseState, stateToAvoidAfter)
										|| !ChangeMaturityServices.checkObjectBeforeMaturityState(context, selectsData, releaseState)) {
									throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, releaseState);
								}
							}
						} else if (targetStatus.equals("Obsolete")) {// Obsolete

							String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, type);
							_log.trace("frozen state : {}", frozenState);

							String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, type);
							_log.trace("approve state : {}", approveState);

							String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, type);
							_log.trace("release state : {}", releaseState);

							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, type);
							_log.trace("obsolete state : {}", obsoleteState);

							// For Obsolete, the path from current to obsolete must avoid the
							// release state, but only when the policy defines one.
							List<String> stateToAvoidBefore = new ArrayList<>();
							if (releaseState != null && !releaseState.isEmpty()) {
								stateToAvoidBefore.add(releaseState);
							}

							boolean obsoleteFromPrevStateAccessible = m_policy.checkPathExist(current, obsoleteState, stateToAvoidBefore);

							if(!obsoleteFromPrevStateAccessible) {
								throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, obsoleteState);
							}

						} else if (targetStatus.equals("Restore")) {// Restore

							String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, type);
							_log.trace("release state : {}", releaseState);

							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, type);
							_log.trace("obsolete state : {}", obsoleteState);


							// Restore requires a direct transition from the current state to the
							// release state.
							boolean restoreFromPrevStateAccessible = m_policy.checkDirectPathExist(current, releaseState);

							if (!restoreFromPrevStateAccessible) {
								throw new ChangeActionMaturityPathNotFoundException(boId, boId, type, current, releaseState);
							}
						}
						// A target status other than Release, Obsolete or Restore gets no path
						// check, but the object is still added to the Change Control inputs.
						arrayInputCC.add(boId);
					}

					// Completion may return extra related objects. The direct inputs are appended
					// only when missing, so the list stays free of duplicates.
					ArrayList<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, arrayInputCC, "Change Control");

					arrayInputCC.forEach(id -> {
						if (!outputIdsFromCompletion.contains(id)) {
							outputIdsFromCompletion.add(id);
						}
					});

					_log.trace("outputIdsFromCompletion : {}", outputIdsFromCompletion);

					// Objects added by the synchronization post-processing also receive Change
					// Control. Null, empty and duplicate ids are dropped.
					Map<String, ?> outputIdsAfterSync = VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction()
							.postProcessingSync(context, null, null, outputIdsFromCompletion);

					for (Map.Entry<String, ?> entry : outputIdsAfterSync.entrySet()) {
						String physicalIdResulted = entry.getKey();
						if (physicalIdResulted != null && !physicalIdResulted.isEmpty() && !outputIdsFromCompletion.contains(physicalIdResulted)) {
							outputIdsFromCompletion.add(physicalIdResulted);
						}
					}

					_log.trace("outputIdsFromCompletion after sync : {}", outputIdsFromCompletion);

					// After-Change Control settings, with Application Context - Set "Change Id"
					// attribute on Outputs
					try {

						// Make General Access buses
						ContextUtil.pushContext(context, null, null, null);

						String _selectPhysicalId = "physicalid";
						String _selectIsInterface = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
						String _selectAttribute = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
						String _selectOldAttribute = "attribute[PLMReference.V_AuthorityControl]";
						String _selectOldPartAttribute = "attribute[Change Controlled]";
						String _selectKindofReference = "type.kindof[PLMReference]";
						String _selectKindofPart = "type.kindof[Part]";

						StringList selectStmts = new StringList();
						selectStmts.add(_selectPhysicalId);
						selectStmts.add(_selectIsInterface);
						selectStmts.add(_selectAttribute);
						selectStmts.add(_selectOldAttribute);
						selectStmts.add(_selectOldPartAttribute);
						selectStmts.add(_selectKindofReference);
						selectStmts.add(_selectKindofPart);

						// Configuration selectables are added so that
						// checkIfConfiguredFromSelectables can work on this same batch read.
						ChangeActionUtil.addSelectablesForConfig(context, selectStmts);


						List<BusinessObjectWithSelect> selectables = BusinessObject.getSelectBusinessObjectData(context, (String[]) outputIdsFromCompletion.toArray(new String[outputIdsFromCompletion.size()]), selectStmts);

						for (BusinessObjectWithSelect selectedObject : selectables) {

							String poid = selectedObject.getSelectData(_selectPhysicalId);
							_log.trace("physicalid is : {}", poid);

							String oldAttribute = selectedObject.getSelectData(_selectOldAttribute);
							_log.trace("oldAttribute is : {}", oldAttribute);

							String oldPartAttribute = selectedObject.getSelectData(_selectOldPartAttribute);
							_log.trace("oldPartAttribute is : {}", oldPartAttribute);

							String kindOfReference = selectedObject.getSelectData(_selectKindofReference);
							_log.trace("kindOf is : {}", kindOfReference);

							String kindOfPart = selectedObject.getSelectData(_selectKindofPart);
							_log.trace("kindOfPart is : {}", kindOfPart);

							String isInterface = selectedObject.getSelectData(_selectIsInterface);
							_log.trace("isInterface is : {}", isInterface);

							String attId = selectedObject.getSelectData(_selectAttribute);
							_log.trace("attribute is : {}", attId);

							_log.trace("caID is {}", _objectPhysicalId);

							boolean isConfiguredObject = ChangeActionUtil.checkIfConfiguredFromSelectables(context, selectedObject);
							_log.trace("isConfigured is {}",  isConfiguredObject);

							// If an object already carries a non-empty Change Id belonging to a
							// different Change Action, and that id is not this Change Action's
							// group id either, the whole step fails with an exception.
							if (isInterface != null && attId != null && _objectPhysicalId != null
								&& isInterface.equalsIgnoreCase("TRUE")
								&& !attId.equals("")
								&& !attId.equals(_objectPhysicalId)
								&& (_changeGroup == null || !attId.equals(_changeGroup.getId()))) {
								/** Change id attribute already set by another change **/
								throw new ChangeActionObjectAlreadyCCException(poid, attId, poid);
							}

							// A non-empty Change Id that gets this far belongs to this Change
							// Action or its group. The object already counts as controlled and is
							// left untouched.
							if (isInterface != null && attId != null && _objectPhysicalId != null
									&& isInterface.equalsIgnoreCase("TRUE")
									&& !attId.equals("")) {

								_log.trace("Change Control already positioned on object...");
								continue;

							} else {

								BusinessObject bo = new BusinessObject(poid);

								AttributeList attList = new AttributeList();
								AttributeType attOldChange = new AttributeType("PLMReference.V_AuthorityControl");
								AttributeType attOldPartChange = new AttributeType("Change Controlled");
								AttributeType attChange = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));

								// The legacy flags are set only on the matching kinds and only
								// when they are not already TRUE. Note that Part uses the value
								// "True", while PLMReference uses "TRUE".
								if (kindOfReference != null && kindOfReference.equals("TRUE")
										&& (oldAttribute == null || !oldAttribute.equalsIgnoreCase("TRUE"))) {
									attOldChange.open(context);
									attList.add(new Attribute(attOldChange, "TRUE"));
								}

								if (kindOfPart != null && kindOfPart.equals("TRUE")
										&& (oldPartAttribute == null || !oldPartAttribute.equalsIgnoreCase("TRUE"))) {
									attOldPartChange.open(context);
									attList.add(new Attribute(attOldPartChange, "True"));
								}

								// The interface is added only when the select says it is absent. A
								// null result is treated as absent.
								if (isInterface == null || isInterface.equalsIgnoreCase("FALSE")) {
									bo.addBusinessInterface(context, new BusinessInterface("Change Control", new Vault("")));
								}

								// Configured objects receive an empty Change Id. Non-configured
								// objects receive the group id when a group exists, otherwise this
								// Change Action's physical id.
								if (isConfiguredObject) {

									if (attId == null || !attId.equals("")) {
										attChange.open(context);
										attList.add(new Attribute(attChange, ""));
									}
								}
								else {

									if (attId == null || !attId.equals(_objectPhysicalId)) {

										attChange.open(context);

										Attribute _att = null;

										if (_changeGroup!= null) {
											_att = new Attribute(attChange, _changeGroup.getId());
										}else {
											_att = new Attribute(attChange, _objectPhysicalId);
										}
										attList.add(_att);
									}
								}

								// Attributes are written only when some are needed, but every
								// object reaching this branch is always updated.
								if (!attList.isEmpty()) {
									bo.setAttributeValues(context, attList);
								}

								bo.update(context);
							}
						}
					} finally {
						// Pop at the right place
						ContextUtil.popContext(context);
					}
				}

				// Reset the change data set at the start of the automation
				context.setCustomData("Change Id", "");
				if (_changeGroup != null) {
					context.setCustomData("Change Group Id", "");
				}

				context.getTransactionParams().removeKey(context, "CHANGEID");

			} else if (toApprovedStateBool) {

				// Get set of Physical Ids to be released
				HashSet<String> physicalIdsToBeReleased = getPhysicalIdsToBeReleasedByChangeAction(context);

				_log.trace("physicalIdsToBeReleased : {}", physicalIdsToBeReleased);
				if (physicalIdsToBeReleased.isEmpty()) {
					return;
				}

				// Every id must exist before any state change, so one missing object throws before
				// anything is promoted.
				for (String boId : physicalIdsToBeReleased) {
					_log.trace("boId : {}", boId);
					if (!new BusinessObject(boId).exists(context)) {
						throw new ChangeActionObjectDoesNotExistException(boId);
					}
				}

				String[] tablePhysicalIdsToBeReleased = physicalIdsToBeReleased.toArray(new String[physicalIdsToBeReleased.size()]);

				StringList fields = new StringList();
				fields.add("physicalid");
				fields.add("type");
				fields.add("policy");
				fields.add("current");
				fields.add("state");

				List<BusinessObjectWithSelect> buslWS = BusinessObject.getSelectBusinessObjectData(context, tablePhysicalIdsToBeReleased, fields);

				List<String> approvedIds = new ArrayList<>();
				List<String> approvedStates = new ArrayList<>();

				for (BusinessObjectWithSelect selectedObject : buslWS) {

					String pid = selectedObject.getSelectData("physicalid");
					_log.trace("pid is {}", pid);
					String policy = selectedObject.getSelectData("policy");
					_log.trace("policy is {}", policy);
					String type = selectedObject.getSelectData("type");
					_log.trace("type is {}", type);
					String currentTab = selectedObject.getSelectData("current");
					_log.trace("current is {}", currentTab);

					String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, policy);
					// Objects whose policy defines no approve state are skipped.
					if (approveState == null || approveState.isEmpty()) {
						continue;
					}

					StringList statesList = selectedObject.getSelectDataList("state");
					_log.trace("states is {}", statesList);

					int indexOfApproveState = statesList.indexOf(approveState);
					_log.trace("indexOfApprovedState : {}", indexOfApproveState);

					int indexOfCurrentState = statesList.indexOf(currentTab);
					_log.trace("indexOfCurrentState : {}", indexOfCurrentState);

					// Only objects whose current state comes before the approve state in the
					// policy order are promoted. indexOf returns -1 for a state missing from the
					// list, so such an object counts as before the approve state. Duplicate
					// physical ids are added only once.
					if (indexOfCurrentState < indexOfApproveState && !approvedIds.contains(pid)) {
						approvedStates.add(approveState);
						approvedIds.add(pid);
					}
				}

				HashSet<String> pidToNotPropagate = new HashSet<>();

				// Every approved object is mapped to this Change Action before any promotion
				// starts, so each call sees all of them as owned here.
				Map<String, ChangeAction> w4AutoChangeActions = new HashMap<>();
				for(String id : approvedIds) {
					_log.trace("id : {}", id);
					w4AutoChangeActions.put(id, this);
				}

				// approvedIds and approvedStates are parallel lists with the same index. Each id
				// is added to pidToNotPropagate after its promotion, so later calls do not
				// propagate back to it.
				for(int i=0; i<approvedStates.size(); i++) {

					String id = approvedIds.get(i);
					_log.trace("id : {}", id);

					String status = approvedStates.get(i);
					_log.trace("status : {}", status);

					ChangeActionUtil.automizeChangeStatusActivity(context, new BusinessObject(id), status, "Approve", pidToNotPropagate, w4AutoChangeActions);
					pidToNotPropagate.add(id);
				}

			} else if (toCompleteStateBool) {

				// Get set of Physical Ids to be released
				HashSet<String> physicalIdsToBeReleased = getPhysicalIdsToBeReleasedByChangeAction(context);
				physicalIdsToBeReleased.addAll(getPhysicalIdsToBeRestoredByChangeAction(context));
				_log.trace("physicalIdsToBeReleased : {}", physicalIdsToBeReleased);

				// Get set of Physical Ids to be obsoleted
				HashSet<String> physicalIdsToBeObsoleted = getPhysicalIdsToBeObsoletedByChangeAction(context);
				_log.trace("physicalIdsToBeObsoleted : {}", physicalIdsToBeObsoleted);

				// When there is nothing to release or obsolete, the method returns without
				// stamping.
				if (!physicalIdsToBeReleased.isEmpty() || !physicalIdsToBeObsoleted.isEmpty()) {

					// All ids are checked for existence before any status change, so a missing
					// object aborts the whole step.
					for (String boId : physicalIdsToBeReleased) {
						_log.trace("boId : {}", boId);
						if (!new BusinessObject(boId).exists(context)) {
							throw new ChangeActionObjectDoesNotExistException(boId);
						}
					}

					for (String boId : physicalIdsToBeObsoleted) {
						_log.trace("boId : {}", boId);
						if (!new BusinessObject(boId).exists(context)) {
							throw new ChangeActionObjectDoesNotExistException(boId);
						}
					}

					ArrayList<String> physicalIdsToBeReleasedList = new ArrayList<>();
					for (String physId : physicalIdsToBeReleased) {
						physicalIdsToBeReleasedList.add(physId);
					}

					ArrayList<String> outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, physicalIdsToBeReleasedList, "Change Control");
					if (outputIdsFromCompletion != null) {
						for (String idOutputCompletion : outputIdsFromCompletion) {
							// A completion output is added only if it is not already in the set,
							// not claimed by another Change Action in the shared map, and not
							// released elsewhere. It is then registered in the map under this
							// Change Action.
							if (!physicalIdsToBeReleased.contains(idOutputCompletion) && _pidReleaseToChangeActionMap.get(idOutputCompletion) == null && !pidsOfObjectsToBeReleasedElsewhere.contains(idOutputCompletion)) {
								physicalIdsToBeReleased.add(idOutputCompletion);
								_pidReleaseToChangeActionMap.put(idOutputCompletion, this);//Adding output CA as parent change action to be handled
							}
						}
					}

					_log.trace("physicalIdsToBeReleased : {}", physicalIdsToBeReleased);
					_log.trace("outputIdsFromCompletion : {}", outputIdsFromCompletion);

					// The list is reused as input for the obsolete completion, and the release
					// outputs are cleared first so they do not mix with the obsolete results.
					physicalIdsToBeReleasedList.clear();
					for (String physId : physicalIdsToBeObsoleted) {
						physicalIdsToBeReleasedList.add(physId);
					}
					if (outputIdsFromCompletion != null) {
						if (!outputIdsFromCompletion.isEmpty()) {
							outputIdsFromCompletion.clear();
						}
					}
					outputIdsFromCompletion = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, physicalIdsToBeReleasedList, "Change Control");

					if (outputIdsFromCompletion != null) {
						for (String idOutputCompletion : outputIdsFromCompletion) {
							// The obsolete outputs follow the same ownership rule as the release
							// outputs, using the obsolete set and obsolete map.
							if (!physicalIdsToBeObsoleted.contains(idOutputCompletion) && _pidObsoleteToChangeActionMap.get(idOutputCompletion) == null && !pidsOfObjectsToBeObsoletedElsewhere.contains(idOutputCompletion)) {
								physicalIdsToBeObsoleted.add(idOutputCompletion);
								_pidObsoleteToChangeActionMap.put(idOutputCompletion, this);//Adding output CA as parent change action to be handled
							}
						}
					}

					_log.trace("physicalIdsToBeObsoleted : {}", physicalIdsToBeObsoleted);
					_log.trace("outputIdsFromCompletion : {}", outputIdsFromCompletion);

					List<BusinessObjectWithSelect> buslWSForRel = new ArrayList<>();
					List<BusinessObjectWithSelect> buslWSForObs = new ArrayList<>();

					if (!physicalIdsToBeReleased.isEmpty()) {
						StringList fields = new StringList();
						fields.add("physicalid");
						fields.add("policy");

						buslWSForRel = BusinessObject.getSelectBusinessObjectData(context, (String[]) physicalIdsToBeReleased.toArray(new String[physicalIdsToBeReleased.size()]), fields);
					}

					if (!physicalIdsToBeObsoleted.isEmpty()) {
						StringList fields = new StringList();
						fields.add("physicalid");
						fields.add("policy");

						buslWSForObs = BusinessObject.getSelectBusinessObjectData(context, (String[]) physicalIdsToBeObsoleted.toArray(new String[physicalIdsToBeObsoleted.size()]), fields);
					}

					List<String> releasedIds           = new ArrayList<>();
					List<String> statusForReleasedIds  = new ArrayList<>();

					List<String> obsoletedIds          = new ArrayList<>();
					List<String> statusForObsoletedIds = new ArrayList<>();

					for (BusinessObjectWithSelect selectedObject: buslWSForRel) {

						String pid = selectedObject.getSelectData("physicalid");
						_log.trace("pid is {}", pid);
						String policy = selectedObject.getSelectData("policy");
						_log.trace("policy is {}", policy);
						String statusName = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
						_log.trace("statusName is {}", statusName);

						// Objects whose policy defines no release state are logged at warn level
						// and skipped, while the remaining objects are still processed.
						if (statusName == null || statusName.isEmpty()) {
							_log.warn("Impossible to process Release state of policy " + policy);
							continue;
						}

						// releasedIds and statusForReleasedIds stay parallel and are deduplicated
						// by physical id. The obsoleted lists follow the same rule.
						if (!releasedIds.contains(pid)) {
							releasedIds.add(pid);
							statusForReleasedIds.add(statusName);
						}
					}

					for (BusinessObjectWithSelect selectedObject: buslWSForObs) {

						String pid = selectedObject.getSelectData("physicalid");
						_log.trace("pid is {}", pid);
						String policy = selectedObject.getSelectData("policy");
						_log.trace("policy is {}", policy);
						String statusName = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
						_log.trace("statusName is {}", statusName);

						if (statusName == null || statusName.isEmpty()) {
							_log.warn("Impossible to process Obsolete state of policy " + policy);
							continue;
						}

						if (!obsoletedIds.contains(pid)) {
							obsoletedIds.add(pid);
							statusForObsoletedIds.add(statusName);
						}
					}

					//Release override target status
					for(int i=0; i<statusForReleasedIds.size(); i++) {

						String id = releasedIds.get(i);
						_log.trace("id is {}", id);

						String status = statusForReleasedIds.get(i);
						_log.trace("status is {}", status);

						// After each release, the id is added to the shared set, so later Change
						// Actions in the same promotion, and later calls here, do not release it
						// again.
						ChangeActionUtil.automizeChangeStatusActivity(context, new BusinessObject(id), status, "Release", pidsOfObjectsToBeReleasedElsewhere, _pidReleaseToChangeActionMap);
						pidsOfObjectsToBeReleasedElsewhere.add(id);
					}

					//Obsolete override target status
					for(int i=0; i<statusForObsoletedIds.size(); i++) {

						String id = obsoletedIds.get(i);
						_log.trace("id is {}", id);

						String status = statusForObsoletedIds.get(i);
						_log.trace("status is {}", status);

						// Obsoleting runs after every release, using its own shared set and map.
						ChangeActionUtil.automizeChangeStatusActivity(context, new BusinessObject(id), status, "Obsolete", pidsOfObjectsToBeObsoletedElsewhere, _pidObsoleteToChangeActionMap);
						pidsOfObjectsToBeObsoletedElsewhere.add(id);
					}

					// The activity statuses and the stamp are written under the pushed context,
					// and the context is always popped in the finally block.
					try {
						// Make General Access buses
						ContextUtil.pushContext(context, null, null, null);

						// Update Automation State
						for (ProposedChange aProposedChange : anInternalListOfProposedChanges) {
							for (ProposedActivity aProposedActivity : aProposedChange.getInternalActivitiesList(context)) {
								// Any activity whose getWhat contains ChangeStatus is marked
								// COMPLETE, whether or not its object was actually processed
								// above.
								if (aProposedActivity.getWhat().contains("ChangeStatus")) {
									aProposedActivity.setAutomationPerformed(context, XProposedStatus.COMPLETE);
								}
							}
						}
						// Set input stamp
						setInputStamp(context, Stamps.PROPOSED);
						_object.update(context);
					} finally {
						ContextUtil.popContext(context);
					}
				} else {
					// Nothing to release or obsolete
					return;
				}
			}
		}
		finally {
			context.setCustomData("VPLMInteg-DuringCaAutoExecution", "FALSE");
		}

		_log.trace("automatizedActionAtPromote end");
	}
	//
	// CHANGE ACTION AUTOMATION
	//
	/**
	 * Change in work automation:
	 * - requires an active transaction, in which a lock is put on the change action
	 * - checks that the change is in work, not on hold, and that the user is owner, contributor or coordinator
	 * - runs the automated actions at promote (failures there are ignored)
	 */
	public synchronized void changeActionAutomation(Context ctx) throws Exception
	{
		_log.trace("changeActionAutomation start");
		BusinessObject changeObj = new BusinessObject(_objectPhysicalId);
		boolean isInTrx = false;
		if( ctx.isTransactionActive() )
		{
			isInTrx = true;
		}
		if( !isInTrx )
		{
			throw new Exception("Transaction should be active");
		}
		// The transaction check above must come first: the lock is only meaningful inside an
		// active transaction, and it is taken before loading state so the checks below see values
		// no concurrent update can change.
		changeObj.lockForUpdate(ctx);
		// on the fly load the information
		loadChangeActionBasics(ctx);
		getPeople(ctx);
		ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		_log.trace("_isOnHold : {}", _isOnHold);
		// Change on hold => NOK
		if( _isOnHold )
		{
			throw new ChangeActionException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold") );
		}
		_log.trace("_isBeforeInWork : {}", _isBeforeInWork);
		_log.trace("_isBeforeApproval : {}", _isBeforeApproval);
		// Change not at state In Work => NOK
		if( _isBeforeInWork || !_isBeforeApproval )
		{
			throw new ChangeActionException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeAutomationNotInWork") );	
		}
		// Check the people allowed to do the check
		boolean isOwner = false;
		if( this._people.isOwner(ctx.getUser()) )
		{
			isOwner = true;
		}
		boolean isContributor = false;
		if( this._people.containsContributor(ctx.getUser()) )
		{
			isContributor = true;
		}else {
			// deduce from user group
			for(ECMGroupUser ug : this._people.getInternalContributorGroupList()) {
				if( ug.getAssociatedUsers().contains(ctx.getUser()))
					isContributor = true;
			}
		}
		boolean isCoordinator = false;
		if( this._people.isCoordinator(ctx.getUser()) )
		{
			isCoordinator = true;
		}
		_log.trace("isOwner : {}", isOwner);
		_log.trace("isContributor : {}", isContributor);
		_log.trace("isCoordinator : {}", isCoordinator);
		if( !( isOwner || isContributor || isCoordinator ) )
		{
			throw new ChangeActionException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeAutomationPeople") );
		}
		// run the automated actions at promote; any failure is ignored
		HashSet<String> addedObjsToMaturity = new HashSet<String>();
		HashSet<String> removedObjsToMaturity = new HashSet<String>();
		HashMap<String, ChangeAction> changeActionAdded = new HashMap<String, ChangeAction>();
		HashMap<String, ChangeAction> changeActionImpactedImpactedAdded = new HashMap<String, ChangeAction>();		
		// Exceptions from the automated actions are swallowed, so the caller sees success even
		// when no action ran; only the checks above can make this method throw.
		try {
			automatizedActionAtPromote(ctx,addedObjsToMaturity,removedObjsToMaturity,changeActionAdded,changeActionImpactedImpactedAdded);
		}catch(Exception ers)
		{
		}

		_log.trace("changeActionAutomation end");
	}
	/**
	 * Method to check on the fly if the work under is allowed or not
	 * Need to call the people interface - like for automation, to check if it is allowed or not
	 * @param ctx
	 */
	public synchronized String isWorkUnderAllowed(Context ctx) throws Exception
	{
		_log.trace("isWorkUnderAllowed start");
		// Unlike the automation, no lock is taken and no transaction is required, since this only
		// answers a question and changes nothing.
		loadChangeActionBasics(ctx);
		_log.trace("_isOnHold : {}", _isOnHold);
		// Change on hold => NOK
		if( _isOnHold )
		{
			return "forbidden";
		}
		_log.trace("_isEditableOnLocalsite : {}", _isEditableOnLocalsite);
		if( !_isEditableOnLocalsite )
		{
			return "forbidden";
		}
		_log.trace("_isCancelled : {}", _isCancelled);
		if( _isCancelled )
		{
			return "forbidden";
		}
		_log.trace("_isBeforeApproval : {}", _isBeforeApproval);
		if( !_isBeforeApproval )
		{
			return "forbidden";
		}
		_log.trace("_isBeforeInWork : {}", _isBeforeInWork);
		// Change not at state In Work => NOK
		if( _isBeforeInWork )
		{
			return "forbidden";
		}
		// Check the people allowed to do the check
		getPeople(ctx);
		boolean isOwner = false;
		if( this._people.isOwner(ctx.getUser()) )
		{
			isOwner = true;
		}
		boolean isContributor = false;
		if( this._people.containsContributor(ctx.getUser()) )
		{
			isContributor = true;
		}else {
			// deduce from user group
			for(ECMGroupUser ug : this._people.getInternalContributorGroupList()) {
				if( ug.getAssociatedUsers().contains(ctx.getUser()))
					isContributor = true;
			}
		}
		_log.trace("isOwner : {}", isOwner);
		_log.trace("isContributor : {}", isContributor);
		// Coordinators are not accepted here, unlike in the automation, so a coordinator alone
		// gets "forbidden".
		if( !( isOwner || isContributor ) )
		{
			return "forbidden";
		}
		// A license failure is turned into "forbidden" rather than propagated, so this method
		// throws only when loading data fails.
		try {
			ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		}catch(Exception ers)
		{
			return "forbidden";
		}
		_log.trace("isWorkUnderAllowed end as allowed");
		return "allowed";
	}
	/**
	 * Method to find tasks to be accepted to be approved or rejected
	 */
	private Set<String> retrieveTasksToAcceptOrAssess(Context ctx) throws Exception
	{
		// Only routes flagged active are expanded; inactive ones may still hold open tasks, but
		// they are ignored.
		loadRoutesAndTemplates(ctx);
		Set<String> tasksToBeAssessed = new HashSet<String>();
		for(ECMRoute route : this._connectedRoutes)
		{
			if (route._isActive == false) {
				continue;
			}
			String routeIdentifier = route._route.getObjectId();
			_log.trace("routeIdentifier : {}", routeIdentifier);
			StringList selTask = new StringList();
			selTask.add("physicalid");
			selTask.add("current");
			selTask.add("policy");
			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(ChangeActionUtil.getRel_RouteTask(ctx));
			params.setTypePattern(ChangeActionUtil.getType_InboxTask(ctx));
			params.setBusSelects(selTask);
			params.setRelSelects(new StringList());
			params.setGetTo(true);
			params.setGetFrom(false);
			// One level, tasks seen from the route side, duplicates removed; a limit of 0 is
			// passed so the count of tasks is not capped by this call.
			params.setRecurse((short) 1);
			params.setObjWhere("");
			params.setRelWhere("");
			params.setLimit((short) 0);
			params.setCheckHidden(false);
			params.setPreventDuplicates(true);
			params.setPageSize((short) 1024);
			params.setSubstitute(false);
			params.setDerivedTypes(true);
			BusinessObject bo = new BusinessObject(routeIdentifier);
			ExpansionIterator sbti = null;
			try
			{
				sbti = bo.getExpansionIterator(ctx, params);
				// The iterator is closed in the finally block even when reading a task throws, to
				// release the server-side expansion.
				while( sbti != null && sbti.hasNext() )
				{
					RelationshipWithSelect relNext = (RelationshipWithSelect)sbti.next();
					BusinessObjectWithSelect bows = relNext.getTarget();
					String taskId = bows.getSelectData("physicalid");
					_log.trace("taskId : {}", taskId);
					String taskCurrent = bows.getSelectData("current");
					_log.trace("taskCurrent : {}", taskCurrent);
					String taskPolicy = bows.getSelectData("policy");
					_log.trace("taskPolicy : {}", taskPolicy);
					// The Complete state name depends on each task's policy, so it is looked up
					// per task; tasks already there are skipped.
					String taskFinalState = PropertyUtil.getSchemaProperty(ctx, "policy", taskPolicy, "state_Complete");
					if( taskCurrent.equals(taskFinalState) )
					{
						continue;
					}
					tasksToBeAssessed.add(taskId);
				}
			}finally
			{
				if( sbti != null )
				{
					sbti.close();				
				}
			}
		}
		return tasksToBeAssessed;
	}
	/**
	 * Method to take action on a task
	 */
	private void takeActionOntask(Context ctx,InboxTask it,boolean toBeAccepted, String Status,String comments, String finalState) throws Exception
	{
		_log.trace("takeActionOntask starts for id: {}, toBeAccepted: {}, approvalStatus: {}, comment: {}, taskState: {}", it.getObjectId(), toBeAccepted, Status, comments, finalState );
		try {
			// Tasks assigned to a group or role must be accepted first so the current user owns
			// them before their attributes and state are set.
			if( toBeAccepted )
			{
				it.acceptTask(ctx);    		  
			}
			Map<String, String> attrMapUpdate = new HashMap<String, String>();
			attrMapUpdate.put(PropertyUtil.getSchemaProperty(ctx,"attribute_ApprovalStatus"), Status);
			attrMapUpdate.put(PropertyUtil.getSchemaProperty(ctx,"attribute_Comments"), comments);
			it.setAttributeValues(ctx, attrMapUpdate);
			it.setState(ctx, finalState);

			// fail if the transaction has been aborted or is no longer active
			Context.TransactionType trxType = ctx.getTransactionInfo();
			if(trxType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING) || trxType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				throw new Exception("Transaction killed...");
			}
			
		}catch( Exception ers )
		{
			// Any failure, including the abort above, is replaced by the messages queued as client
			// tasks; the original exception is not kept.
			String msg_error = ClientTaskProcessor.getMessageFromClientTasks(ctx,Boolean.TRUE,"\n");
			throw new ChangeActionApprovalRejectionException(msg_error);
		}
	}
	/**
	 * Method to approve the change action
	 */
	public void approveChangeAction(Context ctx,String comments) throws Exception
	{
		_log.trace("approveChangeAction start");
		BusinessObject changeObj = new BusinessObject(_objectPhysicalId);
		loadChangeActionBasics(ctx);
		// The limit applies when a tenant id is present or the ECMApprovalLimit variable is "1".
		// Threshold is 30, lowered to 10 when the variable is "1"; for example, 11 impacted items
		// fail with the variable set but pass on a tenant without it.
		boolean isApprovalLimitationEnabled =  false;
		String polyContext = ctx.getTenantUid();
		if( polyContext != null && polyContext.length() > 0 )
		{
			isApprovalLimitationEnabled = true;
		}
		String envValue = System.getenv("ECMApprovalLimit");
		if( envValue != null && envValue.equals("1"))
		{
			isApprovalLimitationEnabled = true;
		}
		if( isApprovalLimitationEnabled )
		{
			int threshold = 30;
			if( envValue != null && envValue.equals("1"))
			{
				threshold = 10;
			}
			HashSet<String> archivedImpactedPhysicalIds = getPhysicalIdsImpactedByChangeAction(ctx);
			if( archivedImpactedPhysicalIds.size() > threshold)
			{
				throw new ChangeActionLimitImpactedItemsByChangeAction(EnoviaResourceBundle.getProperty(ctx,"emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.NoticeCAA.RequestDataToLarge"));	
			}
		}
		// in a transaction, we want to put a lock on the change action
		changeObj.lockForUpdate(ctx);
		// Approval is only allowed at state Approval exactly: not cancelled, past Approval, not
		// yet Approved.
		if( _isCancelled || _isBeforeApproval || !_isBeforeApproved )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.Maturity") );	
		}
		// list of tasks to take an action on it (approve)
		Set<String> tasksToBeAssessed = retrieveTasksToAcceptOrAssess(ctx);
		Iterator<String> itTaskT = tasksToBeAssessed.iterator();
		boolean isFullyTreated = false;
		while( itTaskT.hasNext() )
		{
			String associatedTaskId = itTaskT.next();
			_log.trace("associatedTaskId : {}", associatedTaskId);
			InboxTask it = new InboxTask(associatedTaskId);
			if( !it.exists(ctx) )
			{
				continue;
			}
			StringList selTask = new StringList();
			selTask.add("current");
			selTask.add("policy");
			BusinessObjectWithSelect bowsTask = it.select(ctx, selTask);
			String taskCurrent = bowsTask.getSelectData("current");
			_log.trace("taskCurrent : {}", taskCurrent);
			String taskPolicy = bowsTask.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			String taskFinalState = PropertyUtil.getSchemaProperty(ctx, "policy", taskPolicy, "state_Complete");
			if( taskCurrent.equals(taskFinalState) )
			{
				continue;
			}
			// A task assigned directly to the user and one assigned through a group are both
			// handled; a task meeting both conditions is actioned twice, the second time with
			// acceptance.
			if (it.getTaskAssignee(ctx).equals(ctx.getUser())) {
				//Adhoc
				takeActionOntask(ctx,it,false,"Approve",comments,taskFinalState);  
				isFullyTreated = true;
			}
			if (it.checkIfTaskIsAssignedToUserGroup(ctx)||it.checkIfTaskIsAssignedToGroupOrRole(ctx)) {
				takeActionOntask(ctx,it,true,"Approve",comments,taskFinalState);
				isFullyTreated = true;
			}
		}
		// Failing when no task was actioned tells the user they had nothing to approve, instead of
		// returning silently.
		if( !isFullyTreated )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.NoTask") );	
		}
		_log.trace("approveChangeAction end");
	}
	/**
	 * Method to reject the change action
	 */
	public void rejectChangeAction(Context ctx,String comments) throws Exception
	{
		_log.trace("rejectChangeAction start");
		BusinessObject changeObj = new BusinessObject(_objectPhysicalId);
		// in a transaction, we want to put a lock on the change action
		changeObj.lockForUpdate(ctx);
		loadChangeActionBasics(ctx);
		if( _isCancelled || _isBeforeApproval || !_isBeforeApproved )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.Maturity") );	
		}
		// list of tasks to take an action on it (reject)
		Set<String> tasksToBeAssessed = retrieveTasksToAcceptOrAssess(ctx);
		Iterator<String> itTaskT = tasksToBeAssessed.iterator();
		boolean isFullyTreated = false;
		while( itTaskT.hasNext() )
		{
			String associatedTaskId = itTaskT.next();
			_log.trace("associatedTaskId : {}", associatedTaskId);
			InboxTask it = new InboxTask(associatedTaskId);
			if( !it.exists(ctx) )
			{
				continue;
			}
			StringList selTask = new StringList();
			selTask.add("current");
			selTask.add("policy");
			BusinessObjectWithSelect bowsTask = it.select(ctx, selTask);
			String taskCurrent = bowsTask.getSelectData("current");
			_log.trace("taskCurrent : {}", taskCurrent);
			String taskPolicy = bowsTask.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			String taskFinalState = PropertyUtil.getSchemaProperty(ctx, "policy", taskPolicy, "state_Complete");
			if( taskCurrent.equals(taskFinalState) )
			{
				continue;
			}
			if (it.getTaskAssignee(ctx).equals(ctx.getUser())) {
				//Adhoc
				takeActionOntask(ctx,it,false,"Reject",comments,taskFinalState);  
				isFullyTreated = true;
			}
			if (it.checkIfTaskIsAssignedToUserGroup(ctx)||it.checkIfTaskIsAssignedToGroupOrRole(ctx)) {
				takeActionOntask(ctx,it,true,"Reject",comments,taskFinalState);
				isFullyTreated = true;
			}	
		}
		if( !isFullyTreated )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.NoTask") );	
		}
		_log.trace("rejectChangeAction end");
	}
	/**
	 * IConfigOperand
	 */
	@Override
	public synchronized IApplicabilityExpression getExpression(Context ctx) throws Exception {
		_log.trace("getExpression");
		return getApplicabilityExpression(ctx);
	}
	/**
	 * Method to get the ECM Change Action applicability expression.<br>
	 * The cached expression is returned while its stamp is up to date, otherwise it is read again.
	 * 
	 * @param ctx {@link Context}
	 * @throws Exception 
	 */
	public synchronized IApplicabilityExpression getApplicabilityExpression(Context ctx) throws Exception {
		_log.trace("getApplicabilityExpression start");
		BusinessObject changeActionBo = new BusinessObject(_objectPhysicalId);
		boolean useCachevalue = false;
		// Without a stored stamp the expression is always read again; a stamp exists only after
		// one successful read.
		if (_applicabilityStamp != null) {
			useCachevalue = ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, changeActionBo, _applicabilityStamp);			
		}
		_log.trace("isUpToDate : {}", useCachevalue);
		if (useCachevalue) {
			return _applicabilityExpression;
		}
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(ctx,changeActionBo);
		// The stamp is read after the expression so that a later change makes the stamp differ and
		// forces a new read.
		_applicabilityStamp = changeActionBo.select(ctx, "cestamp");
		_log.trace("getApplicabilityExpression end");
		return _applicabilityExpression;
	}
	/**
	 * Get the ECM Change Action applicability expression in XML format
	 * 
	 * @param ctx {@link Context} the user context
	 * @return the expression or null
	 * @throws Exception 
	 */
	public synchronized String getXMLApplicabilityExpression(Context ctx) throws Exception
	{
		_log.trace("getXMLApplicabilityExpression start");
		getApplicabilityExpression(ctx);
		// The expression may still be null after the refresh; null is then returned instead of
		// throwing.
		if ((_applicabilityExpression != null)) {
			String value = _applicabilityExpression.getExpression(ctx, EnumTypeExpr.TypeXML);
			_log.trace("getXMLApplicabilityExpression end : {}", value);
			return value;
		} else {
			_log.trace("getXMLApplicabilityExpression end : null");
			return null;
		}
	}
	/**
	 * Get the ECM Change Action applicability expression in XSL transformed format
	 * 
	 * @param ctx {@link Context} the user context
	 * @return the expression or null
	 * @throws Exception 
	 */
	public synchronized String getXSLTransformedApplicabilityExpression(Context ctx) throws Exception
	{
		_log.trace("getXSLTransformedApplicabilityExpression start");
		getApplicabilityExpression(ctx);
		if ((_applicabilityExpression != null)) {
			String value = _applicabilityExpression.getExpression(ctx, EnumTypeExpr.TypeXSLTransformed);
			_log.trace("getXSLTransformedApplicabilityExpression end : {}", value);
			return value;
		} else {
			_log.trace("getXSLTransformedApplicabilityExpression end : null");
			return null;
		}
	}
	/**
	 * Sets the applicability expression without check-in
	 * 
	 * @param expression the expression to set
	 * @throws Exception 
	 */
	public synchronized void setApplicabilityExpression(Context ctx, String expression) throws Exception {
		// Passing false here skips the check-in; the three-argument overload does the work.
		setApplicabilityExpression(ctx, expression,false);
	}
	
	/**
	 * Set the applicability expression of the change action
	 * 
	 * @param context
	 * @param strExpression
	 * @param allowEmpty
	 * @throws Exception
	 */
	public synchronized void setApplicabilityExpression(Context context, String strExpression, boolean allowEmpty) throws Exception {
		_log.trace("setApplicabilityExpression start {}", strExpression);

		// The object is locked before the basics are loaded, so the state flags checked below
		// cannot change under this transaction.
		BusinessObject boChangeAction = new BusinessObject(_objectPhysicalId); 
		boolean bTransactionOpen = context.isTransactionActive();
		if (bTransactionOpen) {
		} else {
			throw new Exception("Transaction should be active");
		}
		boChangeAction.lockForUpdate(context);
		
		this.loadChangeActionBasics(context);
		
		// Reads as !allowEmpty || !strExpression.isEmpty(): the license check is skipped only for
		// an allowed empty expression. A null strExpression with allowEmpty true throws
		// NullPointerException.
		if (!allowEmpty || allowEmpty && !strExpression.isEmpty()) {
		    ChangeActionUtil.checkForLiteLicenseAllowed(context);
		}
		if (_isOnHold) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (!_isEditableOnLocalsite) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
        
        // If the flag is true, we can set the applicability only before approval
        if (!_isBeforeApproval && PLMJUnifiedChangeUtils.getEnableCheckApplicabilityToInApproval(context)) {
            // check if we're dealing with an external change action
            boolean bExternalChangeAction = false;
            if(_objectPolicy != null && _objectPolicy.equals("External Change Action")) {
				bExternalChangeAction = true;
            }

            // the check can be bypassed through an environment variable (migration)
            boolean bAllowByPass = false;
            // The bypass is active only when the variable equals exactly "1"; any other value, or
            // an unset variable, keeps the check.
            final String varForMigration = System.getenv("IgnoreOwnershipForCAApplicability");
            _log.trace("varForMigration : {}", varForMigration);
            if(varForMigration != null && varForMigration.equals("1")) {
                bAllowByPass = true;
            }

            if(!bAllowByPass) {
                if(!bExternalChangeAction || !_isBeforeComplete) {
                    throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityBeforeInApproval"));
				} else {
                    _log.trace("External Change Action case");
                }
            }
        } else if (!_isBeforeApproved) { 
			
			// check if we're dealing with an external change action
			boolean bExternalChangeAction = false;
			if (_objectPolicy != null && _objectPolicy.equals("External Change Action")) {
				bExternalChangeAction = true;
			}

            // the check can be bypassed through an environment variable (migration)
            boolean bAllowByPass = false;
            final String varForMigration = System.getenv("IgnoreOwnershipForCAApplicability");
            _log.trace("varForMigration : {}", varForMigration);
            if(varForMigration != null && varForMigration.equals("1")) {
                bAllowByPass = true;
            }

            if(!bAllowByPass) {
                if(!bExternalChangeAction || !_isBeforeComplete) {
                    throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityBeforeApproved"));
                } else {
                    _log.trace("External Change Action case");
                }
            }
        }

		boolean isOwner = false;
		boolean isAssignee = false;
		boolean hasMinimumRoleOnOrganization = false;
		
		this.getCAPeople(context);
		if (_people.isOwner(context.getUser()))
		{
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser()))
		{
			isAssignee = true;
		}
		if (ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), getOrganization(), getProject(), true,false,false,false,false,false,false,false,false,false,false))
		{
			hasMinimumRoleOnOrganization = true;
		}
		// Owner, coordinator or a minimum role on the organization/project is required. The same
		// environment variable as above also bypasses this check.
		if (!isOwner && !isAssignee && !hasMinimumRoleOnOrganization)
		{
            String strVarForMigration = System.getenv("IgnoreOwnershipForCAApplicability");
            if (strVarForMigration == null || (strVarForMigration != null && !strVarForMigration.equals("1")))
            {
                throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityPeople"));
            }
		}
		// Any failure of the configuration license check is replaced by a generic licenses notice,
		// and the original cause is dropped.
		try {
			if (!allowEmpty || allowEmpty && !strExpression.isEmpty()) {
		        ChangeActionUtil.checkForLicenseAllowedConfig(context);
			}
		}
		catch(Exception e) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityLicenses"));
		}
		// Loads _applicabilityExpression first. If it stays null, the expression is not written,
		// but the object is still updated.
		this.getApplicabilityExpression(context);
		try {
			// CHANGEID is the group id when this change action belongs to a group, otherwise its
			// own physical id. It is always removed in finally, so it never leaks into later
			// updates in the same transaction.
			TransactionParameters txParams = context.getTransactionParams();
			// the change id is passed to the expression update through the transaction parameters
			if(_changeGroup!=null){
				txParams.setData(context, "CHANGEID", _changeGroup.getId());
			}else{
			   txParams.setData(context, "CHANGEID", this._objectPhysicalId);
			}
			if (_applicabilityExpression != null) {
				_applicabilityExpression.setExpression(context, strExpression);
			}
		}finally{
		   context.getTransactionParams().removeKey(context, "CHANGEID");
		}
		// Re-initialised from the database object so that the cached expression reflects what was
		// just written.
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, boChangeAction);
		
		boChangeAction.update(context);
		// Refreshes cached stamps from the pre-update stamp to the context's new one, keeping
		// other holders of this object consistent.
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		
		_log.trace("setApplicabilityExpression end");
	}
	
	
	
	/**
	 * Wraps the single operand list as a one-row 2D input, with all operands treated as valid.
	 */
	@Override
	public synchronized void checkIfOperationIsValid(Context _ctx, List<IConfigOperand> operandList) throws ConfigInvalidOperationException, Exception {
		List<List<IConfigOperand>> listOfListOfOperands  = new ArrayList<List<IConfigOperand>>();
		listOfListOfOperands.add(operandList);
		this.checkIfOperationIsValid2D(_ctx, listOfListOfOperands);
	}

	/**
	 * Wraps the list and its validities as single rows; both lists must have the same length.
	 */
	@Override
	public synchronized void checkIfOperationIsValid(Context _ctx, List<IConfigOperand> operandList, List<Boolean> operandValidityList) throws ConfigInvalidOperationException, Exception {
		List<List<IConfigOperand>> listOfListOfOperands  = new ArrayList<List<IConfigOperand>>();
		List<List<Boolean>> listOfListOfOperandsValidity  = new ArrayList<List<Boolean>>();
		listOfListOfOperands.add(operandList);
		listOfListOfOperandsValidity.add(operandValidityList);
		this.checkIfOperationIsValid2D(_ctx, listOfListOfOperands, listOfListOfOperandsValidity);
	}
	
	@Override
	public void checkIfOperationIsValid2D(Context _ctx,	List<List<IConfigOperand>> listOfListOfOperands)
			throws ConfigInvalidOperationException, Exception {
		// Overload without validities: every operand is treated as valid, and the validity shape
		// is built to match the operand lists.
		List<List<Boolean>> listOfListOfOperandsValidity  = new ArrayList<List<Boolean>>();
		for (List<IConfigOperand> operandList : listOfListOfOperands)
		{
			List<Boolean> listOperandsValidity = new ArrayList<Boolean>();
			for (IConfigOperand operand : operandList)
			{
				listOperandsValidity.add(Boolean.valueOf(true));
			}
			listOfListOfOperandsValidity.add(listOperandsValidity);
		}
		this.checkIfOperationIsValid2D(_ctx, listOfListOfOperands, listOfListOfOperandsValidity);
	}
	
	@Override
	public void checkIfOperationIsValid2D(Context _ctx,	List<List<IConfigOperand>> listOfListOfOperands, List<List<Boolean>> listOfListOfOperandsValidity)
			throws ConfigInvalidOperationException, Exception {
 		
		// Runs before the empty-list early return, so a change that forbids work under it rejects
		// even an empty operation.
		if(this.isWorkUnderAllowed(_ctx).equalsIgnoreCase("forbidden")){
			throw new ConfigInvalidOperationException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
		}
		
		int listOfListOfOperandsSize = listOfListOfOperands.size();
		_log.trace("operandListSize is {}", listOfListOfOperandsSize);
		// The null test comes after size() was already called, so a null list fails there with a
		// NullPointerException rather than being skipped.
		if (listOfListOfOperands != null && listOfListOfOperandsSize == 0)
		{
			return;
		}
		String currentOperandId = this.getPhysicalid(_ctx);
		_log.trace("currentOperandId is {}", currentOperandId);
		
		Set<String> listOfActiveChangeActions = new HashSet<String>();
		
		
		for (int listIndex = 0; listIndex < listOfListOfOperands.size(); listIndex++)
		{
			List<IConfigOperand> operandList = listOfListOfOperands.get(listIndex);
			
			boolean isCurrentEntryFound = false;
			String potentialActiveChangeAction = null;
			
			for (int indexInList = 0; indexInList < operandList.size(); indexInList++)
			{
				IConfigOperand operand = operandList.get(indexInList);
				
				if (operand instanceof ChangeAction)
				{
					String operandId = operand.getPhysicalid(_ctx);
					_log.trace("operandId is {}", operandId);

					// Validity is read at the same [listIndex][indexInList] position as the
					// operand, so the two nested lists must have matching shapes or this throws
					// IndexOutOfBounds.
					boolean operandValidity = listOfListOfOperandsValidity.get(listIndex).get(indexInList).booleanValue();
					_log.trace("operandValidity is {}", operandValidity);
					
					// The current change action may appear in a list only as a valid operand; a
					// negative occurrence is rejected outright.
					if (currentOperandId.equals(operandId))
					{
						if(!operandValidity){
							throw new ConfigInvalidOperationException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeAlreadyInEffectivityNegative"));
						}
						else{
							isCurrentEntryFound = true;
						}
					}
					
					// Each later valid change action in the list overwrites this one, so only the
					// last valid one is kept. For [A valid, this valid, B valid] it ends as B,
					// which triggers the conflict below.
					if (operandValidity)
					{
						potentialActiveChangeAction = operandId;
					}
				}
			}
			
			// When this change action is in the list, the last valid change action of that list
			// must be this one; any other is already in effect and cannot be stacked on.
			if (isCurrentEntryFound)
			{
				if (potentialActiveChangeAction != null && !potentialActiveChangeAction.equals(currentOperandId))
				{
					throw new ConfigInvalidOperationException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeAlreadyInEffectivity"));
				}
			}
			
			// Lists that do not contain this change action still record their last valid other
			// change action, which then needs a stacking dependency.
			if (potentialActiveChangeAction != null && !potentialActiveChangeAction.equals(currentOperandId))
			{
				listOfActiveChangeActions.add(potentialActiveChangeAction);
			}
		}
		
		// Stacking elements are created only after every list has passed its checks, so an
		// exception thrown above leaves no partial links behind.
		if (!listOfActiveChangeActions.isEmpty())
		{
			ChangeDependenciesServices svc = new ChangeDependenciesServices();
			for (String otherOne : listOfActiveChangeActions)
			{
				ChangeDependenciesServices.impactedLinks links = svc.createNeededElementForStacking(_ctx, currentOperandId, otherOne);
				_log.trace("dependency link used : {}", links._dependencyConsumedId);
				_log.trace("stacking link used : {}", links._stackingUsedId);
			}
		}
		
		_log.trace("checkIfOperationIsValid with validities ended without any error");
	}

	
	/**
	 * Marks the change action for pre-processing through the completion exception attribute. It is
	 * idempotent: if already preprocess, nothing is written.
	 */
	public synchronized void setAsPreProcess(Context context) throws Exception {
		_log.trace("setAsPreProcess start");
		
		BusinessObject boChangeAction = new BusinessObject(_objectPhysicalId); 
		boolean bTransactionOpen = context.isTransactionActive();
		if (bTransactionOpen) {
		} else {
			throw new Exception("Transaction should be active");
		}
		boChangeAction.lockForUpdate(context);
		
		this.loadChangeActionBasics(context);
		
		_log.trace("_isPreProcess : {}", _isPreProcess);
		if (_isPreProcess) {
			return;
		}
		_log.trace("_isPostProcess : {}", _isPostProcess);
		// If the interface is already present (postprocess), only the attribute value switches.
		// Otherwise the interface must be added before its attribute can be set.
		if (_isPostProcess) {
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Preprocess");
		}
		else {
			boChangeAction.addBusinessInterface(context, new BusinessInterface(ChangeActionUtil.getAttribute_CACompletionException(context), new Vault("")));
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Preprocess");
		}
		_isPostProcess = false;
		_isPreProcess = true;

		boChangeAction.update(context);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		
		_log.trace("setAsPreProcess end");
	}

	/**
	 * Symmetric to setAsPreProcess, but it requires a full license and may then promote a parent
	 * change whose last child this is.
	 */
	public synchronized void setAsPostProcess(Context context) throws Exception {
		_log.trace("setAsPostProcess start");
		
		BusinessObject boChangeAction = new BusinessObject(_objectPhysicalId);
		
		boolean bTransactionOpen = context.isTransactionActive();
		if (bTransactionOpen) {
		} else {
			throw new Exception("Transaction should be active");
		}
		boChangeAction.lockForUpdate(context);
		
		this.loadChangeActionBasics(context);
		
		_log.trace("_isPostProcess : {}", _isPostProcess);
		if (_isPostProcess) {
			return;
		}
		
		// full license is required
		ChangeActionUtil.checkForFullLicenseAllowed(context);
		
		_log.trace("_isPreProcess : {}", _isPreProcess);
		if (_isPreProcess) {
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Postprocess");
		}
		else {
			boChangeAction.addBusinessInterface(context, new BusinessInterface(ChangeActionUtil.getAttribute_CACompletionException(context), new Vault("")));
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Postprocess");
		}
		_isPostProcess = true;
		_isPreProcess = false;

		boChangeAction.update(context);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		
		// The flag is raised only during the parent promotion check. It is not reset if that call
		// throws.
		context.setCustomData("ECM_SetPostProcessInterface","True");
		ChangeActionServices  cas = new ChangeActionServices();
		
		cas.checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(context,this.getChangeActionPhysicalId(),"EnterpriseChangeMgt.Message.Subject.ChangeOrder","EnterpriseChangeMgt.Message.Description.ChangeOrder","emxEnterpriseChangeMgtStringResource");
		context.setCustomData("ECM_SetPostProcessInterface","False");
		
		_log.trace("setAsPostProcess end");
	}

	public synchronized boolean isPreProcess(Context context) throws Exception {
		this.loadChangeActionBasics(context);
		_log.trace("isPreProcess : {}", _isPreProcess);
		return _isPreProcess;
	}
	
	public synchronized boolean isPostProcess(Context context) throws Exception {
		this.loadChangeActionBasics(context);
		_log.trace("isPostProcess : {}", _isPostProcess);
		return _isPostProcess;
	}
	
	/**
	 * Order matters: the role and license checks run before loading basics, so cheap refusals
	 * avoid the database read.
	 */
	public synchronized boolean isSyncProcessAllowed(Context context) throws Exception {
		_log.trace("isSyncProcessAllowed start");
		
		boolean isOCDXEnvironment = ChangeActionUtil.isOCDXContext(context);
		_log.trace("isOCDXEnvironment : {}", isOCDXEnvironment);
		if (isOCDXEnvironment)
		{
			boolean hasMinimumRoleOnOrganization = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), getOrganization(), getProject(), false,false,false,true,true,true,true,false,false,false,false);
			if (!hasMinimumRoleOnOrganization)
			{
				return false;
			}
		}
		
		boolean hasCollaborationLicenses = VPLMxIntegrationPublicUtilities.isLicensesGrantedForCollaboration(context);
		if (!hasCollaborationLicenses)
		{
			return false;
		}
		
		this.loadChangeActionBasics(context);
		
		_log.trace("_isSyncItfAvailable : {}", _isSyncItfAvailable);
		if (!_isSyncItfAvailable) {
			return false;
		}
		
		_log.trace("_isBeforeApproval : {}", _isBeforeApproval);
		_log.trace("_isBeforeInWork : {}", _isBeforeInWork);
		_log.trace("_isOnHold : {}", _isOnHold);
		// Sync is allowed only in the window after in-work and before approval, and never while on
		// hold.
		if (!_isBeforeApproval || _isBeforeInWork || _isOnHold)
		{
			return false;
		}
		
		this.getPeople(context);
		
		boolean isOwner = false;
		boolean isContributor = false;
		
		if (_people.isOwner(context.getUser()))
		{
			isOwner = true;
		}
		if (_people.containsContributor(context.getUser()))
		{
			isContributor = true;
		}
		else
		{
			// A user also counts as a contributor through membership in an internal contributor
			// group.
			for (ECMGroupUser entry : _people.getInternalContributorGroupList())
			{
				if (entry.getAssociatedUsers().contains(context.getUser()))
				{
					isContributor = true;
				}
			}
		}
		_log.trace("isOwner : {}", isOwner);
		_log.trace("isContributor : {}", isContributor);

		if (!isOwner && !isContributor)
		{
			return false;
		}
		
		//In case the change action is a part of group change, make sure that the user is owner or contributor of each of the other active change actions as well.
		if (_changeGroup == null)
		{
			_log.trace("isSyncProcessAllowed end as true");
			return true;
		}
		List<String> allRelatedChangeActions = _changeGroup.getChangeActions(context);
		for (String relatedChangeAction : allRelatedChangeActions)
		{
			if (_objectPhysicalId.equals(relatedChangeAction))
			{
				continue;
			}
			// Every other non-cancelled group member still before approval must also be open (not
			// on hold, past in-work) and must have the user as owner or direct contributor. Group
			// contributors are not considered here.
			ChangeAction ca = new ChangeAction(context, relatedChangeAction);
			
			if (ca.isCancelled(context))
			{
				continue;
			}
			
			if (ca.isBeforeApproval(context))
			{
				if (ca.isOnHold(context) || ca.isBeforeInWork(context))
				{
					return false;
				}
			}
			else
			{
				continue;
			}
			
			IChangeAction.People people = ca.getPeople(context);
			boolean isOtherChangeActionOwner = false;
			boolean isOtherChangeActionContributor = false;
			
			// A null owner name would throw here; contributors is a map keyed by user name.
			if (people.owner.name.equals(context.getUser()))
			{
				isOtherChangeActionOwner = true;
			}
			if (people.contributors != null && people.contributors.get(context.getUser()) != null)
			{
				isOtherChangeActionContributor = true;
			}
			
			_log.trace("isOtherChangeActionOwner : {}", isOtherChangeActionOwner);
			_log.trace("isOtherChangeActionContributor : {}", isOtherChangeActionContributor);
			
			if (!isOtherChangeActionOwner && !isOtherChangeActionContributor)
			{
				return false;
			}
		}
		
		_log.trace("isSyncProcessAllowed end as true");
		return true;
	}
	
	@Override
	public synchronized Hashtable synchronize(Context context) throws Exception {
		_log.trace("synchronize start");
		
		boolean isSyncAllowed = this.isSyncProcessAllowed(context);
		if (!isSyncAllowed)
		{
			throw new Exception("Synchronization is not allowed!");
		}
		
		List<String> listOfChangeActions = new ArrayList<String>();
		
		// Synchronizes either this change action alone or every non-cancelled group member still
		// before approval, including this one.
		if (_changeGroup == null)
		{
			listOfChangeActions.add(_objectPhysicalId);
		}
		else
		{
			List<String> allRelatedChangeActions = _changeGroup.getChangeActions(context);
			for (String relatedChangeAction : allRelatedChangeActions)
			{
				ChangeAction ca = new ChangeAction(context, relatedChangeAction);
				
				if (ca.isCancelled(context))
				{
					continue;
				}
				
				if (!ca.isBeforeApproval(context))
				{
					continue;
				}
			
				listOfChangeActions.add(ca.getChangeActionPhysicalId());
			}		
		}
		
		return VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().synchronize(context, listOfChangeActions);
	}
	
	
	
		
	/**
	 * Returns false rather than throwing when the baseline or CSE checks fail, and shows their
	 * message as an MQL notice. It throws only when no approval route exists.
	 */
	public synchronized boolean checkReviewersAndBaselineApproved(Context context) throws Exception
	{
		_log.trace("Entering checkReviewersAndBaselineApproved");

		String lastRouteId = getLastApprovalRoute(context);
		_log.trace("lastRouteId : {}", lastRouteId);
		if (lastRouteId == null)
		{
			throw new Exception("No Route found");
		}
		StringList selectPromoteOfLastRoute = new StringList();
		selectPromoteOfLastRoute.add("to[Route Task].from.history.promote");
		BusinessObject boLastRoute = new BusinessObject(lastRouteId);
		BusinessObjectWithSelect boswsLastRoute = boLastRoute.select(context, selectPromoteOfLastRoute);
		
		List<String> listOfPromoters = new ArrayList<String>();
		
		StringList promoteListOfLastRouteId = boswsLastRoute.getSelectDataList("to[Route Task].from.history.promote");
		_log.trace("lastRouteWithSelectPromoteEntries : {}", promoteListOfLastRouteId);
		if (promoteListOfLastRouteId != null)
		{
			for (int j=0 ; j<promoteListOfLastRouteId.size(); j++)
			{
				String promoteOfLastRoute = (String) promoteListOfLastRouteId.get(j);
				// A history entry is kept only if it holds "Complete", "user:" and "time:". The
				// promoter is the trimmed text between them, so "... user: jdoe time: ..." gives
				// "jdoe". The "user:" tag is assumed to come before "time:"; otherwise substring
				// throws.
				if (promoteOfLastRoute.contains("Complete") && promoteOfLastRoute.contains("user:") && promoteOfLastRoute.contains("time:"))
				{
					promoteOfLastRoute = promoteOfLastRoute.substring(promoteOfLastRoute.indexOf("user:")+5, promoteOfLastRoute.indexOf("time:")).trim();
					listOfPromoters.add(promoteOfLastRoute);
				}
			}
		}
		
		_log.trace("peopleToCheck : {}", listOfPromoters);
		
		try {
			applyBaselineOrCSEChecks(context, listOfPromoters, false, true);
		}
		catch (Exception ex) {
			String sMessage = ex.getMessage();
			MqlUtil.mqlCommand(context, "notice $1", new String[]{sMessage});//To display error message
			return false;
		}
		return true;
	}

    /**
     * Checks that the reviewers are compliant with the baseline, leader or CSE rules of the change action.
     *
     * @param context
     * @param peopleToCheck - the reviewers to check
     * @param isUserCheck - when true, a reviewer that is not a known person lets the check pass
     * @param isLoadContributors - force to load the people of the change action
     * @throws Exception
     */
    public synchronized void applyBaselineOrCSEChecks(Context context, List<String> peopleToCheck, boolean isUserCheck, boolean isLoadContributors) throws Exception {
        _log.trace("applyBaselineOrCSEChecks start : {} / {}", new Object[] {peopleToCheck, Boolean.valueOf(isUserCheck)});
        try {

        	if (isLoadContributors) {
        		getPeople(context);
        	}

    		if (ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context)) {
    			if (_people.getOwner() != null && _people.getOwner().getName() != null) {
    				peopleToCheck.remove(_people.getOwner().getName());
    			}
    		}
    		if (ChangeActionUtil.getChangeReviewerIgnoreCoordinatorExpression(context)) {
    			if (_people.getChangeCoordinator() != null && _people.getChangeCoordinator().getName() != null) {
    				peopleToCheck.remove(_people.getChangeCoordinator().getName());
    			}
    		}
    		if (ChangeActionUtil.getChangeReviewerIgnoreContributorsExpression(context)) {
    			if (_people.getInternalContributorMap() != null) {
    				for (String internalContributorName : _people.getInternalContributorMap().keySet()) {
        				if (internalContributorName != null) {
        					peopleToCheck.remove(internalContributorName);
        				}
        			}
    			}
    			if (_people.getInternalContributorGroupMap() != null) {
    				for (ECMGroupUser internalContributorGroup : _people.getInternalContributorGroupMap().values()) {
    					if (internalContributorGroup.getAssociatedUsers() != null) {
    						peopleToCheck.removeAll(internalContributorGroup.getAssociatedUsers());
    					}
    				}
    			}
    		}

    		_log.trace("peopleToCheck : {}", peopleToCheck);

    		if(peopleToCheck.isEmpty()) {
    			throw new Exception("All reviewers filtered");
    		}

    		Iterator<String> peopleToCheckIterator = peopleToCheck.iterator();
    		while(peopleToCheckIterator != null && peopleToCheckIterator.hasNext()) {
    			String personToCheck = peopleToCheckIterator.next();
    			_log.trace("personToCheck: {}", personToCheck);
    			if(personToCheck != null && personToCheck.equals("OwnerDecision")) {
    				if(isUserCheck) {
    					return;
    				} else {
    					peopleToCheckIterator.remove();
    				}
    			} else {
    				String isPerson = MqlUtil.mqlCommand(context, "list person $1 select $2 dump $3", new String[] {personToCheck, "name", "|"});
    				if(isPerson == null || isPerson.isEmpty()) {
    					if(isUserCheck) {
    						return;
    					} else {
    						peopleToCheckIterator.remove();
    					}
    				}
    			}
    		}

    		boolean isOCDXEnvironment = ChangeActionUtil.isOCDXContext(context);
    		_log.trace("isOCDXEnvironment : {}", Boolean.valueOf(isOCDXEnvironment));


    		if(isOCDXEnvironment) {
    			String expressionValue = ChangeActionUtil.getChangeReviewerBaselineExpression(context);
    			_log.trace("expressionValue is : " + expressionValue);

    			if(!expressionValue.equals("Baseline")) {

    				boolean hasMaturityLeaderRole = false;
    				for (final String personName: peopleToCheck) {
    					this.loadChangeActionBasics(context);
    					hasMaturityLeaderRole = false;
    					String isPerson = MqlUtil.mqlCommand(context, "list person $1 select $2 dump $3", new String[] {personName, "name", "|"});
    					if(isUserCheck && (isPerson == null || isPerson.isEmpty())) {
    						hasMaturityLeaderRole = true;
    					}
    					if (hasMaturityLeaderRole == false) {
    						hasMaturityLeaderRole = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, personName, this.getOrganization(), this.getProject(), false, false, false, true, true, false, false, false, false, false, false);
    					}
    					if (hasMaturityLeaderRole && (expressionValue.equals("OneLeader") || expressionValue.equals("All"))) {
    						return;
    					}
    					if (hasMaturityLeaderRole == false && expressionValue.equals("AllLeader")) {
    						throw new Exception("Only Leaders can approve");
    					} 	
    				}

    				if (expressionValue.equals("OneLeader")) {
    					if (hasMaturityLeaderRole == false) {
    						throw new Exception("At least one Leader should approve");
    					}
    				} else if (expressionValue.equals("All")) {
    					boolean canBeAllowed = true;
    					if (ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context)) {
    						canBeAllowed=false;
    					} else {
    						final String owner = this.getOwner(context);
    						hasMaturityLeaderRole = false;
    						hasMaturityLeaderRole = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, owner, this.getOrganization(), this.getProject(), false, false, false, true, true, false, false, false, false, false, false);
    						if (hasMaturityLeaderRole == false) {
    							canBeAllowed=false;
    						}
    					}
    					if (canBeAllowed == false) {
    						throw new Exception("At least one Leader should approve or own the change action");
    					}
    				}

    			} 
    			else {

    				// add the change action owner to the people list if he is not define in the list of reviewers,
    				// in order to check his policy compliance at the same times as the other users defined
    				if ( !ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context) ) {
    					if(_people.getOwner() != null && _people.getOwner().getName() != null && !peopleToCheck.contains(_people.getOwner().getName())) {
    						peopleToCheck.add(_people.getOwner().getName());
    					}
    				}


    				TEEngineChangeMaturityChecker checker = new TEEngineChangeMaturityChecker();

    				HashSet<String> impactedPhysicalIds = this.getPhysicalIdsImpactedByChangeAction(context);

    				StringList selectList = new StringList();
    				selectList.add("physicalid");
    				selectList.add("policy");
    				selectList.add("current");

    				checker.enrichSelectablesForObjects(context, selectList);


    				ChangeActionUtil.addSelectablesForConfig(context, selectList);


    				QueryParams qp = QueryParams.getParams();
    				qp.setIds(new StringList(impactedPhysicalIds.toArray(new String[impactedPhysicalIds.size()])));
    				qp.setSelectStatements(selectList);
    				qp.setSubstitute(false);    // Do not look at bo in substitution but the one in the list

    				Map<String,BusinessObjectWithSelect> allImpactedObjectsMap = new HashMap<String,BusinessObjectWithSelect>();


    				QueryIterator qi = null;
    				try {
    					qi = qp.exec(context);
    					while(qi != null && qi.hasNext()) {
    						BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect) qi.next();
    						String currentPhysicalId = boSelect.getSelectData("physicalid");
    						allImpactedObjectsMap.put(currentPhysicalId, boSelect);
    					}
    				} finally {
    					if (qi != null) {
    						qi.close();
    					}
    				}


    				HashSet<String> objectToBeObsoletedPhysicalIds = this.getPhysicalIdsToBeObsoletedByChangeAction(context);

    				// remove the objects to obsolete with the impacted objects to get only the objects to be released

    				impactedPhysicalIds.removeAll(objectToBeObsoletedPhysicalIds);

    				Map<String,TEEngineObject> allInputObjectsMapReleased = new HashMap<String,TEEngineObject>();


    				Map<String,BusinessObjectWithSelect> configObjectsMap = new HashMap<String,BusinessObjectWithSelect>();


    				for(final String currentPhysicalId: impactedPhysicalIds) {
    					_log.trace("impactedPhysicalId : {}", currentPhysicalId);

    					BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect)allImpactedObjectsMap.get(currentPhysicalId);
    					

    					boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, boSelect);

    					_log.trace("isConfigured : {}", Boolean.valueOf(isConfigured));
    					if(isConfigured) {
    						configObjectsMap.put(currentPhysicalId, boSelect);
    					} else {
    						String policy = boSelect.getSelectData("policy");
    						_log.trace("policy: {}", policy);
    						String current = boSelect.getSelectData("current");
    						_log.trace("current: {}", current);

    						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
    						_log.trace("releasedState: {}", releasedState);

    						if(releasedState != null && !releasedState.isEmpty() && !current.equals(releasedState)) {

    							ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

    							String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
    							_log.trace("obsoleteState: {}", obsoleteState);

    							List<String> excludedStates = new ArrayList<String>();
    							if(obsoleteState != null && !obsoleteState.isEmpty()) {
    								excludedStates.add(obsoleteState);
    							}
    							List<ECMMaturityGraphServices.MaturityTransition> maturityTransitions = graph.shortestPathFromToAvoidingInputs(current, releasedState, excludedStates);
    							List<String> statesPath = new ArrayList<String>();
    							statesPath.add(current);
    							for(ECMMaturityGraphServices.MaturityTransition transition: maturityTransitions) {
    								statesPath.add(transition.getTarget().getName());
    							}

    							_log.trace("statesPath: {}", statesPath);

    							TEEngineObject inputObject = new TEEngineObject(boSelect, statesPath);
    							allInputObjectsMapReleased.put(currentPhysicalId, inputObject);
    						}
    					}
    				}
    				if(!allInputObjectsMapReleased.isEmpty()) {
    					checker.setObjects(context, allInputObjectsMapReleased);
    					checker.setUsers(context, peopleToCheck);

    					_log.trace("executing checker with: inputObjects: {}, users: {}, target {}", new Object[] {allInputObjectsMapReleased, peopleToCheck, "Released"});
    					checker.executeChecker(context, "Released");
    				}

    				Map<String,TEEngineObject> allInputObjectsMapObsolete = new HashMap<String,TEEngineObject>();
    				for(final String currentPhysicalId: objectToBeObsoletedPhysicalIds) {
    					_log.trace("toBeObsoletedPhysicalId : {}", currentPhysicalId);

    					BusinessObjectWithSelect boSelect = (BusinessObjectWithSelect)allImpactedObjectsMap.get(currentPhysicalId);
    					String policy = boSelect.getSelectData("policy");
    					_log.trace("policy: {}", policy);
    					String current = boSelect.getSelectData("current");
    					_log.trace("current: {}", current);

    					String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, policy);
    					_log.trace("obsoleteState: {}", obsoleteState);

    					if(obsoleteState != null && !obsoleteState.isEmpty() && !current.equals(obsoleteState)) {

    						ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);

    						String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, policy);
    						_log.trace("releasedState: {}", releasedState);

    						List<String> excludedStates = new ArrayList<String>();
    						if(releasedState != null && !releasedState.isEmpty()) {
    							excludedStates.add(releasedState);
    						}
    						List<ECMMaturityGraphServices.MaturityTransition> maturityTransitions = graph.shortestPathFromToAvoidingInputs(current, obsoleteState, excludedStates);
    						List<String> statesPath = new ArrayList<String>();
    						statesPath.add(current);
    						for(ECMMaturityGraphServices.MaturityTransition transition: maturityTransitions) {
    							statesPath.add(transition.getTarget().getName());
    						}

    						_log.trace("statesPath: {}", statesPath);
    						TEEngineObject inputObject = new TEEngineObject(boSelect, statesPath);
    						allInputObjectsMapObsolete.put(currentPhysicalId, inputObject);
    					}
    				}
    				if(!allInputObjectsMapObsolete.isEmpty()) {
    					TEEngineChangeMaturityChecker checkerToObsolete = new TEEngineChangeMaturityChecker();
    					checkerToObsolete.setObjects(context, allInputObjectsMapObsolete);
    					checkerToObsolete.setUsers(context, peopleToCheck);

    					_log.trace("executing checker with: inputObjects: {}, users: {}, target {}", new Object[] {allInputObjectsMapObsolete, peopleToCheck, "Obsolete"});
    					checkerToObsolete.executeChecker(context, "Obsolete");
    				}

    				if(!configObjectsMap.isEmpty()) {

    					_log.trace("processing configured objects");

    					Map<String,List<String>> dataCollabSpacesOrganizations = new HashMap<String,List<String>>();
    					for(Map.Entry<String, BusinessObjectWithSelect> entry: configObjectsMap.entrySet()) {
    						String objectIdentifier = entry.getKey();

    						_log.trace("objectIdentifier: {}", objectIdentifier);

    						BusinessObjectWithSelect configObject = entry.getValue();

    						String project = configObject.getSelectData("project");
    						_log.trace("project: {}", project);
    						String organization = configObject.getSelectData("organization");
    						_log.trace("organization: {}", organization);


    						if(dataCollabSpacesOrganizations.get(project) == null) {
    							dataCollabSpacesOrganizations.put(project, new ArrayList<String>());
    						}
    						if(!dataCollabSpacesOrganizations.get(project).contains(organization)) {
    							dataCollabSpacesOrganizations.get(project).add(organization);
    						}
    					}
    					_log.trace("dataCollabSpacesOrganizations: {}", dataCollabSpacesOrganizations);

    					for(Map.Entry<String, List<String>> entry: dataCollabSpacesOrganizations.entrySet()) {
    						String currentProject = entry.getKey();
    						_log.trace("project: {}", currentProject);

    						// a person with the required role on the collab space in any organization validates all its organizations
    						boolean isOwner = false;

    						for(String currentPerson: peopleToCheck) {
    							isOwner = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, currentPerson, "*", currentProject, false, true, false, false, false, false, false, false, false, false, false);
    							if(isOwner) {
    								break;
    							}
    						}
    						_log.trace("isOwner: {}", Boolean.valueOf(isOwner));
    						
    						if(!isOwner) {

    							for(String organizationName: entry.getValue()) {
    								_log.trace("organization: {}", organizationName);

    								boolean atLeastMemberOfACollab = false;

    								for(String currentPerson: peopleToCheck) {
    									atLeastMemberOfACollab = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, currentPerson, organizationName, currentProject, false, true, true, true, true, false, false, false, false, false, false);
    									if(atLeastMemberOfACollab) {
    										break;
    									}
    								}
    								_log.trace("isValid: {}", Boolean.valueOf(atLeastMemberOfACollab));
    								
    								if (!atLeastMemberOfACollab) {
    									throw new Exception("Configured object not compliant with checker");
    								}
    							}
    						}
    					}
    				}
    			}

    		} else {
    			Set<String> boToCheck = this.getPhysicalIdsImpactedByChangeAction(context);

    			if(!boToCheck.isEmpty()) {
    				ArrayList<String> preparedBoToCheck = new ArrayList<String>();
    				for (String stringBO : boToCheck) {
    					preparedBoToCheck.add(stringBO);
    				}
    				//loading object with completion requested sub path
    				ArrayList<String> boWithCompletionRequestedList = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, preparedBoToCheck, "Change Control");

    				if (boWithCompletionRequestedList != null) {
    					for(String idWithCompletionRequested: boWithCompletionRequestedList) {
    						if (!boToCheck.contains(idWithCompletionRequested)) {
    							boToCheck.add(idWithCompletionRequested);
    						}
    					}
    				}
    			}

    			_log.trace("boToCheck : {}", boToCheck);

    			for (String boId : boToCheck) {
    				_log.trace("boId : {}", boId);
    				BusinessObject currentBo = new BusinessObject(boId);
    				if (!currentBo.exists(context)) {
    					throw new ChangeActionObjectDoesNotExistException(boId);
    				}
    			}

    			List<BusinessObjectWithSelect> boWithSelectList = new ArrayList<>();

    			if(!boToCheck.isEmpty()) {

    				String [] preparedBoToCheck = boToCheck.toArray(new String[boToCheck.size()]);
    				StringList sList = new StringList();
    				sList.add("physicalid");
    				sList.add("type");
    				sList.add("policy");

    				boWithSelectList = BusinessObject.getSelectBusinessObjectData(context, preparedBoToCheck, sList);

    			}

    			Set<String> groupToBeChecked = new HashSet<>();
    			for (BusinessObjectWithSelect boSelect: boWithSelectList) {
    				String boTypeName = boSelect.getSelectData("type");
    				_log.trace("type is : {}", boTypeName);
    				String boPolicyName = boSelect.getSelectData("policy");
    				_log.trace("policy is : {}", boPolicyName);

    				String group = null;

    				if(boTypeName != null && !boTypeName.isEmpty() && boPolicyName != null && !boPolicyName.isEmpty()) {
    					group = ECMConfigurationDataSchema.getECMGroupFromTypeAndPolicy(context, boTypeName, boPolicyName);
    					_log.trace("group is : {}", group);
    				}
    				if (group != null && !group.isEmpty() && !groupToBeChecked.contains(group)) {
    					_log.trace("group added");
    					groupToBeChecked.add(group);
    				}
    			}
    			_log.trace("groupToBeChecked : {}", groupToBeChecked);

    			Map<String, List<String>> groupAndRolesMap = new HashMap<>();
    			for (String groupName: groupToBeChecked) {
    				List<String> roleList = ECMConfigurationDataSchema.getECMReviewerRoleListFromGroup(context, groupName);
    				_log.trace("roleList is : {}", roleList);
    				if (roleList != null && !roleList.isEmpty()) {
    					groupAndRolesMap.put(groupName, roleList);
    				}
    			}
    			_log.trace("groupAndRolesMap : {}", groupAndRolesMap);

    			if (groupAndRolesMap.isEmpty()) {
    				return;
    			}
    			if (!ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context)) {
    				final String owner = this.getOwner(context);
    				peopleToCheck.add(owner);
    			}

    			Map<String, String> peopleToCheckMapRole = new HashMap<>();
    			for (String personToCheck : peopleToCheck) {

    				String personToCheckDumpedRoles = MqlUtil.mqlCommand(context, "list $1 $2 select $3 $4 dump $5", new String[] {"Person", personToCheck, "assignment.ancestor", "assignment.roleassignment.ancestor", "|"});

    				_log.trace("personToCheckDumpedRoles : {}", personToCheckDumpedRoles);

    				peopleToCheckMapRole.put(personToCheck, personToCheckDumpedRoles);
    			}
    			List<String> invalidGroups = new ArrayList<>();
    			for (Map.Entry<String, List<String>> groupAndRole : groupAndRolesMap.entrySet()) {
    				boolean haveRoleInGroups = false;
    				String groupName = groupAndRole.getKey();
    				_log.trace("groupName is : {}", groupName);
    				List<String> roleList = groupAndRole.getValue();
    				_log.trace("roleList is : {}", roleList);

    				for (String roleToCheck : roleList) {
    					for (Map.Entry<String, String> personAndRole : peopleToCheckMapRole.entrySet()) {
    						String personName = personAndRole.getKey();
    						_log.trace("personName is : {}", personName);
    						String personRoles = personAndRole.getValue();
    						_log.trace("personRoles is : {}", personRoles);
    						if(isUserCheck && (personRoles == null || personRoles.isEmpty())) {
    							haveRoleInGroups = true;
    						} else {
    							if (personRoles != null && personRoles.contains(roleToCheck)) {
    								haveRoleInGroups = true;
    							}	
    						}
    					}
    				}
    				if (haveRoleInGroups == false) {
    					invalidGroups.add(groupName);
    				}
    			}
    			_log.trace("invalidGroups : {}", invalidGroups);
    			if (!invalidGroups.isEmpty()) {
    				_log.trace("Several groups are not valid... {}", invalidGroups);
    				throw new Exception("Invalid groups : "+invalidGroups.toString());
    			}
    		}

    	} catch (Exception e) {
    		_log.catching(e);
    		String exeptionComment = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinition");
    		exeptionComment = exeptionComment+"\n";
    		
    		
    		if(ChangeActionUtil.isOCDXContext(context)) {
    			String expressionValue = ChangeActionUtil.getChangeReviewerBaselineExpression(context);
    			if (expressionValue.equals("All")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionAll");
    			} else if (expressionValue.equals("OneLeader")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionOneLeader");
    			} else if (expressionValue.equals("AllLeader")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionAllLeader");
    			}  else if (expressionValue.equals("Baseline")) {
    				exeptionComment = exeptionComment +
    						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionBaseline");
    			} 
    		} else {
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionCSE");
    		}
    		
    		boolean ignoreOwner = ChangeActionUtil.getChangeReviewerIgnoreOwnerExpression(context);
    		boolean ignoreCoordinator = ChangeActionUtil.getChangeReviewerIgnoreCoordinatorExpression(context);
    		boolean ignoreContributors = ChangeActionUtil.getChangeReviewerIgnoreContributorsExpression(context);

    		if (ignoreOwner) {
    			exeptionComment = exeptionComment +"\n";
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionIgnoreOwner");
    		} 
    		if (ignoreCoordinator) {
    			exeptionComment = exeptionComment +"\n";
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionIgnoreCoordinator");
    					
    		}
    		if (ignoreContributors) {
    			exeptionComment = exeptionComment +"\n";
    			exeptionComment = exeptionComment +
    					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ApproversNotCompliantWithDefinitionIgnoreContributor");
    		}
    		
    		
    		throw new Exception(exeptionComment);
    	}

    	_log.trace("applyBaselineOrCSEChecks end true");
    }

	/**
	 * Updates the change control of the objects and relationships impacted by this Change Action that are
	 * controlled by it or by its change group: change control is removed when full removal is enabled and
	 * granted, otherwise it is set.
	 */
	public synchronized void releaseChangeControlForTheCA(Context context, boolean isTypicalReleaseForChangeGroup) throws Exception {
		_log.trace("releaseChangeControlForTheCA start: {}", isTypicalReleaseForChangeGroup);

		Set<String> impactedObjectIdSet01 = new HashSet<>();
		Set<String> impactedRelIdSet01 = new HashSet<>();

		// Everything up to popContext runs under a pushed context so the queries see all impacted
		// data regardless of the caller's access; the release JPOs at the end run after the pop,
		// under the caller's own context.
		ContextUtil.pushContext(context, null, null, null);
		try {

			// Nominal logic: consider all objects impacted by the CA.
			Map<String, HashSet<String>> mapImpactedObjectToReleaseCC = RealizedImpactedObjectServices.getImpactedObjectToReleaseCC(context, //
					this.getInternalRealized(context, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED))), //
					this.getInternalProposed(context));
			final Set<String> impactedWhereIds = mapImpactedObjectToReleaseCC.get("where");
			final Set<String> impactedBusAfterIds = mapImpactedObjectToReleaseCC.get("busAfter");
			final Set<String> impactedRelAfterIds = mapImpactedObjectToReleaseCC.get("relAfter");
			final Set<String> impactedProposedTargetIds = mapImpactedObjectToReleaseCC.get("proposedTarget");

			_log.trace("impactedWhereIds : {}", impactedWhereIds);
			_log.trace("impactedBusAfterIds : {}", impactedBusAfterIds);
			_log.trace("impactedRelAfterIds : {}", impactedRelAfterIds);
			_log.trace("impactedProposedTargetIds : {}", impactedProposedTargetIds);

			// Nothing impacted means no JPO is invoked at all, so neither set nor unset runs; the
			// finally block still pops the context.
			if (impactedWhereIds.isEmpty() && impactedBusAfterIds.isEmpty() && impactedRelAfterIds.isEmpty() && impactedProposedTargetIds.isEmpty()) {
				return;
			}

			final Set<String> impactedObjectsIds01 = new HashSet<>();
			impactedObjectsIds01.addAll(impactedWhereIds);
			impactedObjectsIds01.addAll(impactedBusAfterIds);
			impactedObjectsIds01.addAll(impactedProposedTargetIds);

			// Retrieve completion objects if available
			if (!impactedObjectsIds01.isEmpty()) {
				ArrayList<String> inputObjectsIds = new ArrayList<>(impactedObjectsIds01);
				final ArrayList<String> completionRequestedIds = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, inputObjectsIds, "Change Control");
				if (null != completionRequestedIds) {
					for (String id : completionRequestedIds) {
						impactedObjectsIds01.add(id);
					}
				}
				_log.trace("impactedObjectsIds : {}", impactedObjectsIds01);

				// Retrieve any mirror objects if available
				inputObjectsIds = new ArrayList<>(impactedObjectsIds01);
				final Map<String, String> idToMirrorObjectIdsMap = ChangeActionUtil.retrieveMirrorIds(context, inputObjectsIds);
				for (Map.Entry<String, String> entry : idToMirrorObjectIdsMap.entrySet()) {
					final String objIdToManage = entry.getKey();
					// Null or empty keys are skipped so a blank id never reaches the physical id
					// query.
					if (null == objIdToManage || objIdToManage.isEmpty()) {
						continue;
					}
					impactedObjectsIds01.add(objIdToManage);
				}
				_log.trace("impactedObjectsIds : {}", impactedObjectsIds01);
			}

			// The group's own realized ids are dropped here so a typical group release leaves
			// their change control to the group; this mutates impactedRelAfterIds, the set
			// returned by the service map, so callers sharing that map see the removal too.
			if ((_changeGroup != null) && (isTypicalReleaseForChangeGroup == true)) {
				HashMap<String, HashSet<String>> groupMapImpactedObjectToReleaseCC = this._changeGroup.getRealizedPhysicalIdsImpactedByGroup(context);
				final HashSet<String> configuredBusForGroup = groupMapImpactedObjectToReleaseCC.get("configuredBus");
				final HashSet<String> unconfiguredBusForGroup = groupMapImpactedObjectToReleaseCC.get("unconfiguredBus");
				final HashSet<String> impactedRelIdsForGroup = groupMapImpactedObjectToReleaseCC.get("rel");
				_log.trace("configuredBusForGroup : {}", configuredBusForGroup);
				_log.trace("unconfiguredBusForGroup : {}", unconfiguredBusForGroup);
				_log.trace("impactedRelIdsForGroup : {}", impactedRelIdsForGroup);
				// => we must not consider the concerned objects
				impactedObjectsIds01.removeAll(configuredBusForGroup);
				impactedObjectsIds01.removeAll(unconfiguredBusForGroup);
				impactedRelAfterIds.removeAll(impactedRelIdsForGroup);
			}

			StringList selects = new StringList();

			final String SELECT_PHYSICALID = "physicalid";
			selects.add(SELECT_PHYSICALID);
			final String SELECT_INTERFACE = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
			selects.add(SELECT_INTERFACE);
			final String SELECT_ATTRIBUTE_CHANGE_ID = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
			selects.add(SELECT_ATTRIBUTE_CHANGE_ID);

			final SingleObjectQuerySelectParams objectQuerySelectParams = new SingleObjectQuerySelectParams();
			objectQuerySelectParams.addPid(impactedObjectsIds01);
			objectQuerySelectParams.setSelectables(selects);
			final SingleObjectQueryWithResults objectQueryWithResults = objectQuerySelectParams.query(context);

			// The same selectables are reused for the relationship query below; an id missing from
			// the results is silently skipped rather than failing the release.
			impactedObjectsIds01.stream().forEach((String pid) -> {

				BusinessObjectWithSelect busWithSelect = objectQueryWithResults.getBusinessObjectWithSelect(pid);

				if (busWithSelect == null) {
					return;
				}

				String localPid = busWithSelect.getSelectData(SELECT_PHYSICALID);
				_log.trace("pid is {}", localPid);

				String itf = busWithSelect.getSelectData(SELECT_INTERFACE);
				_log.trace("itf is {}", itf);
				String att = busWithSelect.getSelectData(SELECT_ATTRIBUTE_CHANGE_ID);
				_log.trace("att is {}", att);

				// An item is kept only when it carries the change control interface and its change
				// id names this Change Action or, when present, its group; items controlled by any
				// other change are left untouched.
				if ((null != itf) && (itf.equalsIgnoreCase("TRUE"))) {
					if ((null != att) && ((att.equals(_objectPhysicalId) || (_changeGroup != null && att.equals(_changeGroup.getId()))))) {
						impactedObjectIdSet01.add(pid);
					}
				}
			});

			SingleRelationshipQuerySelectParams relQuerySelectParams = new SingleRelationshipQuerySelectParams();
			relQuerySelectParams.addPid(impactedRelAfterIds);
			relQuerySelectParams.setSelectables(selects);
			SingleRelationshipQueryWithResults relQueryWithResults = relQuerySelectParams.query(context);

			for (String pid : impactedRelAfterIds) {

				RelationshipWithSelect relWithSelect = relQueryWithResults.getRelationshipWithSelect(pid);

				if (relWithSelect == null) {
					continue;
				}

				String localPid = relWithSelect.getSelectData(SELECT_PHYSICALID);
				_log.trace("pid is {}", localPid);

				String itf = relWithSelect.getSelectData(SELECT_INTERFACE);
				_log.trace("itf is {}", itf);
				String att = relWithSelect.getSelectData(SELECT_ATTRIBUTE_CHANGE_ID);
				_log.trace("att is {}", att);

				if ((null != itf) && (itf.equalsIgnoreCase("TRUE"))) {
					if ((null != att) && ((att.equals(_objectPhysicalId) || (_changeGroup != null && att.equals(_changeGroup.getId()))))) {
						impactedRelIdSet01.add(pid);
					}
				}
			}

		} finally {
			ContextUtil.popContext(context);
		}
		// Removal is considered only in an OCDX context during a typical group release, and only
		// when the full-removal expression enables it; in every other case change control is set,
		// not removed.
		boolean isRemovAllowed = false;

		if (ChangeActionUtil.isOCDXContext(context) && (isTypicalReleaseForChangeGroup == true)) {
			isRemovAllowed = ChangeActionUtil.getEnableFullChangeControlRemovalExpression(context);
		}

		// Defaults to granted so the grant check matters only when removal is allowed; the check
		// covers business objects only, yet its answer also decides what happens to the
		// relationships.
		boolean isRemovalGranted = true;
		if (isRemovAllowed) {
			isRemovalGranted = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, new ArrayList<>(impactedObjectIdSet01), null);
		}

		// Objects are handled before relationships in both branches; the JPOs receive possibly
		// empty lists when nothing qualified.
		if (isRemovAllowed && isRemovalGranted) {
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "unsetObjectAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedObjectIdSet01)));
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "unsetRelationshipAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedRelIdSet01)));
		} else {
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setObjectAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedObjectIdSet01)));
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setRelationshipAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedRelIdSet01)));
		}

		_log.trace("releaseChangeControlForTheCA end");
	}



	/**
	 * Returns the physical ids impacted by the realized changes (except transferred or rejected ones) and by the
	 * status changes proposed by this Change Action, without the deleted references.
	 */
	public synchronized HashSet<String> getPhysicalIdsImpactedByChangeAction(Context context) throws Exception {

		_log.trace("getPhysicalIdsImpactedByChangeAction start");

		// The result of getProposed is discarded; the call is kept for whatever it loads before
		// the internal proposed changes are read below.
		getProposed(context);
		List<IRealizedChange> realizedChange = getRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));

		HashSet<String> impactedObjectIdSet = new HashSet<>();
		HashSet<String> deletedObjectIds = new HashSet<>();

		for (IRealizedChange realizedChangeElement : realizedChange) {

			List<? extends IRealizedActivity> realizedActivitiesList = realizedChangeElement.getActivites();

			for (IRealizedActivity realizedActivityElement : realizedActivitiesList) {

				if (realizedActivityElement == null) {
					continue;
				}

				IBusinessObjectOrRelationshipObject realizedActivityElementWhichAfter = realizedActivityElement.getWhichAfter();
				BusinessObject where = realizedActivityElement.getWhere();
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichBefore = realizedActivityElement.getWhichBefore();

				String operation = realizedActivityElement.getOperation();
				_log.trace("operation : {}", operation);

				if (where != null) {

					_log.trace("Where is not null, operation is : {} and id is : {}", operation, where.getObjectId());

					// A delete counts only when the before-side id equals the where id, i.e. the
					// where object itself was deleted; such ids are dropped from the result and
					// blocked from being re-added by later activities.
					if (realizedActivityElement.containsOneOfOperation(EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))) {

						if ((realizedActivityElementWhichBefore != null) && (null != realizedActivityElementWhichBefore.getId()) && (null != where.getObjectId())
								&& (realizedActivityElementWhichBefore.getId().equals(where.getObjectId()))) {
							deletedObjectIds.add(where.getObjectId());
							if (impactedObjectIdSet.contains(where.getObjectId())) {
								impactedObjectIdSet.remove(where.getObjectId());
							}
						}
					}

					// Intent operations are skipped
					if (operation.contains("Intent")) {
						continue;
					}
					if(!deletedObjectIds.contains(where.getObjectId())) {
						impactedObjectIdSet.add(where.getObjectId());
					}
					else {
						_log.trace("Where BO {} is already seen as a deleted reference", where.getObjectId());
					}
				}

				if (realizedActivityElementWhichAfter != null) {

					//we are interested only in business objects
					if (null == realizedActivityElementWhichAfter.getArgumentAsBusinessObject()) {
						continue;
					}

					_log.trace("whichAfter : {}", realizedActivityElementWhichAfter.getId());

					if(!deletedObjectIds.contains(realizedActivityElementWhichAfter.getId())) {
						impactedObjectIdSet.add(realizedActivityElementWhichAfter.getId());
					}
					else {
						_log.trace("After BO {} is already seen as a deleted reference", realizedActivityElementWhichAfter.getId());
					}
				}
			}
		}

		// Deletions are only known after all realized changes are scanned, so proposed targets are
		// checked against the complete deleted set.
		List<ProposedChange> proposedChanges = getInternalProposed3DSpace(context);

		for (ProposedChange p : proposedChanges) {

			List<IProposedActivity> activitiesList = p.getActivites();

			for (IProposedActivity activity : activitiesList) {

				_log.trace("Loop through Proposed Activities");

				// Only status changes under a proposed change whose what contains "None" count;
				// the target status is the second argument when there are two or more, otherwise
				// the first, so an empty argument list throws.
				if (activity.getWhat().contains("ChangeStatus") && p.getWhat().contains("None")) {
					List<? extends IOperationArgument> arguments = activity.getWhatArguments();

					String targetStatus = null;
					if (arguments.size() > 1) {
						targetStatus = arguments.get(1).getArgumentAsString();
					} else {
						targetStatus = arguments.get(0).getArgumentAsString();
					}
					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", activity.getProposedOperation().getTargetPid());
					// Any non-null target status qualifies here, whereas the release and restore
					// variants filter on "Release" and "Restore".
					if (targetStatus != null && !deletedObjectIds.contains(activity.getProposedOperation().getTargetPid())) {
						impactedObjectIdSet.add(activity.getProposedOperation().getTargetPid());
					}
				}
			}
		}

		_log.trace("getPhysicalIdsImpactedByChangeAction end : {}", impactedObjectIdSet);

		return impactedObjectIdSet;
	}


	/**
	 * Returns the non configured physical ids impacted by the realized changes and by the proposed "Release"
	 * status changes of this Change Action, without the deleted references.
	 */
	public synchronized HashSet<String> getPhysicalIdsToBeReleasedByChangeAction(Context context) throws Exception {

		_log.trace("getPhysicalIdsToBeReleasedByChangeAction start");

		getProposed(context);
		List<IRealizedChange> realizedChange = getRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));

		HashSet<String> impactedObjectIdSet = new HashSet<>();
		HashSet<String> deletedObjectIds = new HashSet<>();

		for (IRealizedChange realizedChangeElement : realizedChange) {

			List<? extends IRealizedActivity> realizedActivitiesList = realizedChangeElement.getActivites();

			for (IRealizedActivity realizedActivityElement : realizedActivitiesList) {


				if (realizedActivityElement == null) {
					continue;
				}
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichAfter = realizedActivityElement.getWhichAfter();
				BusinessObject where = realizedActivityElement.getWhere();
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichBefore = realizedActivityElement.getWhichBefore();

				String operation = realizedActivityElement.getOperation();
				_log.trace("operation : {}", operation);

				if (where != null) {

					_log.trace("Where is not null, operation is : {} and id is : {}", operation, where.getObjectId());

					if (realizedActivityElement.containsOneOfOperation(EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))) {

						if ((realizedActivityElementWhichBefore != null) && (null != realizedActivityElementWhichBefore.getId()) && (null != where.getObjectId())
								&& (realizedActivityElementWhichBefore.getId().equals(where.getObjectId()))) {
							deletedObjectIds.add(where.getObjectId());
							if (impactedObjectIdSet.contains(where.getObjectId())) {
								impactedObjectIdSet.remove(where.getObjectId());
							}
						}
					}

					// Intent operations are skipped
					if (operation.contains("Intent")) {
						continue;
					}

					if(!deletedObjectIds.contains(where.getObjectId())) {
						impactedObjectIdSet.add(where.getObjectId());
					}
					else {
						_log.trace("Where BO {} is already seen as a deleted reference", where.getObjectId());
					}
				}

				if (realizedActivityElementWhichAfter != null) {

					//we are interested only in business objects
					if (null == realizedActivityElementWhichAfter.getArgumentAsBusinessObject()) {
						continue;
					}

					_log.trace("whichAfter : {}", realizedActivityElementWhichAfter.getId());

					if(!deletedObjectIds.contains(realizedActivityElementWhichAfter.getId())) {
						impactedObjectIdSet.add(realizedActivityElementWhichAfter.getId());
					}
					else {
						_log.trace("After BO {} is already seen as a deleted reference", realizedActivityElementWhichAfter.getId());
					}
				}
			}
		}

		List<? extends IProposedChanges> proposedChanges = getInternalProposed3DSpace(context);

		for (IProposedChanges p : proposedChanges) {

			List<? extends IProposedActivity> activitiesList = p.getActivites();

			for (IProposedActivity activity : activitiesList) {

				_log.trace("Loop through Proposed Activities");

				if (activity.getWhat().contains("ChangeStatus") && p.getWhat().contains("None")) {
					List<? extends IOperationArgument> arguments = activity.getWhatArguments();

					String targetStatus = null;
					if (arguments.size() > 1) {
						targetStatus = arguments.get(1).getArgumentAsString();
					} else {
						targetStatus = arguments.get(0).getArgumentAsString();
					}
					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", activity.getProposedOperation().getTargetPid());
					// Only proposed "Release" status changes add targets, so a target with any
					// other status is not released through this path.
					if (targetStatus != null && targetStatus.equals("Release") && !deletedObjectIds.contains(activity.getProposedOperation().getTargetPid())) {
						impactedObjectIdSet.add(activity.getProposedOperation().getTargetPid());
					}
				}
			}

		}

		// Configured objects are not kept
		if ((impactedObjectIdSet != null) && (!impactedObjectIdSet.isEmpty())) {
			StringList selects = new StringList();
			selects.add("physicalid");
			ChangeActionUtil.addSelectablesForConfig(context, selects);
			BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context, (String[]) impactedObjectIdSet.toArray(new String[impactedObjectIdSet.size()]), selects, false);
			for (Iterator i = businessObjectWithSelectList.iterator(); i.hasNext();) {
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) i.next();
				String bwsPhysicalId = (String) bws.getSelectData("physicalid");
				_log.trace("physicalid : {}", bwsPhysicalId);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bws);
				_log.trace("isConfigured : {}", isConfigured);

				if (isConfigured == true) {
					impactedObjectIdSet.remove(bwsPhysicalId);
				}

			}
		}

		_log.trace("getPhysicalIdsToBeReleasedByChangeAction end : {}", impactedObjectIdSet);

		return impactedObjectIdSet;
	}

	/**
	 * Returns the non configured physical ids targeted by the proposed "Restore" status changes of this Change
	 * Action, without the deleted references.
	 */
	public synchronized HashSet<String> getPhysicalIdsToBeRestoredByChangeAction(Context context) throws Exception {

		_log.trace("getPhysicalIdsToBeRestoredByChangeAction start");

		getProposed(context);
		List<IRealizedChange> realizedChange = getRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));

		HashSet<String> impactedObjectIdSet = new HashSet<>();
		HashSet<String> deletedObjectIds = new HashSet<>();

		for (IRealizedChange realizedChangeElement : realizedChange) {

			List<? extends IRealizedActivity> realizedActivitiesList = realizedChangeElement.getActivites();

			// Realized activities here only feed the deleted set; unlike the other methods, no
			// where or after object is ever added to the result.
			for (IRealizedActivity realizedActivityElement : realizedActivitiesList) {


				if (realizedActivityElement == null) {
					continue;
				}
				BusinessObject where = realizedActivityElement.getWhere();
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichBefore = realizedActivityElement.getWhichBefore();

				String operation = realizedActivityElement.getOperation();

				if (where != null) {

					_log.trace("Where is not null, operation is : {} and id is : {}", operation, where.getObjectId());

					if (realizedActivityElement.containsOneOfOperation(EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))) {

						if ((realizedActivityElementWhichBefore != null) && (null != realizedActivityElementWhichBefore.getId()) && (null != where.getObjectId())
								&& (realizedActivityElementWhichBefore.getId().equals(where.getObjectId()))) {
							deletedObjectIds.add(where.getObjectId());
						}
					}
				}
			}
		}

		List<? extends IProposedChanges> proposedChanges = getInternalProposed3DSpace(context);


		for (IProposedChanges p : proposedChanges) {

			List<? extends IProposedActivity> activitiesList = p.getActivites();

			// Proposed changes whose what lacks "None" are skipped before their activities are
			// read, matching the filter the other methods apply per activity.
			if (!p.getWhat().contains("None")) {
				continue;
			}

			for (IProposedActivity activity : activitiesList) {

				_log.trace("Loop through Proposed Activities");

				if (activity.getWhat().contains("ChangeStatus")) {
					List<? extends IOperationArgument> arguments = activity.getWhatArguments();

					String targetStatus = null;
					if (arguments.size() > 1) {
						targetStatus = arguments.get(1).getArgumentAsString();
					} else {
						targetStatus = arguments.get(0).getArgumentAsString();
					}
					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", activity.getProposedOperation().getTargetPid());
					// Only "Restore" targets are returned; deleted references are excluded even if
					// a restore is proposed for them.
					if (targetStatus != null && targetStatus.equals("Restore") && !deletedObjectIds.contains(activity.getProposedOperation().getTargetPid())) {
						impactedObjectIdSet.add(activity.getProposedOperation().getTargetPid());
					}
				}
			}
		}

		// Configured objects are not kept
		if ((impactedObjectIdSet != null) && (!impactedObjectIdSet.isEmpty())) {
			StringList selects = new StringList();
			selects.add("physicalid");
			ChangeActionUtil.addSelectablesForConfig(context, selects);
			BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context, (String[]) impactedObjectIdSet.toArray(new String[impactedObjectIdSet.size()]), selects, false);
			for (Iterator i = businessObjectWithSelectList.iterator(); i.hasNext();) {
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) i.next();
				String bwsPhysicalId = (String) bws.getSelectData("physicalid");
				_log.trace("physicalid : {}", bwsPhysicalId);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bws);
				_log.trace("isConfigured : {}", isConfigured);

				if (isConfigured == true) {
					impactedObjectIdSet.remove(bwsPhysicalId);
				}

			}
		}

		_log.trace("getPhysicalIdsToBeRestoredByChangeAction end : {}", impactedObjectIdSet);

		return impactedObjectIdSet;
	}

	
	/**
	 * Will return the set of physicalids of business objects tagged Obsolete through 
	 * proposed changes of this change action, excluding those deleted by realized changes
	 * and those that are configured.
	 * 
	 * @param context The requesting application context
	 * @return Set of Physical Ids of objects tagged Obsolete by proposed changes
	 * @throws Exception
	 */
	public synchronized HashSet<String> getPhysicalIdsToBeObsoletedByChangeAction(Context context) throws Exception {
		_log.trace("getPhysicalIdsToBeObsoletedByChangeAction start");
		
		
		//Step 1: Load proposed change
		this.getProposed(context);

		//Step 2: Check against Realized Changes
		List<IRealizedChange> realizedChanges =
				this.getRealized(context,  EnumSet.complementOf( EnumSet.of(RealizedActivityStatus.REJECTED ,RealizedActivityStatus.TRANSFERRED)));


		Set<String> deletedOidRealizedChanges = new HashSet<String>() ;
		Set<String> oidsToBeObsoleted = new HashSet<String>() ;
		
		//Step 2.1: List Oids of the target that have been deleted in the Realized Change
		for (IRealizedChange ri: realizedChanges) {
			for (IRealizedActivity a : ri.getActivites()) {
				if(a==null)
					continue;

				a.getWhichAfter();
				BusinessObject _where = a.getWhere();
				IBusinessObjectOrRelationshipObject _whichBefore= a.getWhichBefore();
				String operation_type= a.getOperation();
				

				if( _where!=null ) { 
					_log.trace("Where is not null, operation is : {} and id is : {}", operation_type, _where.getObjectId());
					// A realized activity counts as a deletion only when its operation is DELETE
					// or DELETE_VERSION and its before-object is the same object as its
					// where-object; a delete whose before and where ids differ is not recorded.
					if (a.containsOneOfOperation(EnumSet.of(OperationType.DELETE,OperationType.DELETE_VERSION))  && _whichBefore!=null && _whichBefore.getId() != null && _where.getObjectId() !=null && _whichBefore.getId().equals(_where.getObjectId()))  {   
						deletedOidRealizedChanges.add(_where.getObjectId()); }
				} 
			}
		}    


		//Step 2.2: Check against Proposed Changes
		List<ProposedChange> proposedChanges3DSpace = this.getInternalProposed3DSpace(context);
		for (IProposedChanges p3ds: proposedChanges3DSpace) {
			for (IProposedActivity a : p3ds.getActivites()) {
				_log.trace("Loop through Proposed Activities");
				// Only ChangeStatus activities on proposed changes whose What contains "None" can
				// mark an object Obsolete.
				if(a.getWhat().contains("ChangeStatus") && p3ds.getWhat().contains("None"))
				{
					List<IOperationArgument> whatArguments = a.getWhatArguments();
					String targetStatus = null;
					// With two or more arguments the target status is taken from the second one,
					// otherwise from the first; an empty argument list throws
					// IndexOutOfBoundsException.
					if(whatArguments.size()>1)
					{
						targetStatus = whatArguments.get(1).getArgumentAsString();
					}
					else
					{
						targetStatus = whatArguments.get(0).getArgumentAsString();
					}

					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", a.getProposedOperation().getTargetPid());

					if(targetStatus!=null && targetStatus.equals("Obsolete"))
					{
						if(!deletedOidRealizedChanges.contains(a.getProposedOperation().getTargetPid()))
						{
							oidsToBeObsoleted.add(a.getProposedOperation().getTargetPid());
						}
					}
				}	
			}  
		}

		if(oidsToBeObsoleted!= null && !oidsToBeObsoleted.isEmpty())
		{
			StringList busSelects= new StringList();
			busSelects.add("physicalid");

			// Config selectables are added to the same query so the configured check below needs
			// no second database round trip per object.
			ChangeActionUtil.addSelectablesForConfig(context, busSelects);

			BusinessObjectWithSelectList busInfoList = BusinessObject.getSelectBusinessObjectData(context, oidsToBeObsoleted.toArray(new String[oidsToBeObsoleted.size()]), busSelects, false);

			for (Iterator iterator = busInfoList.iterator(); iterator.hasNext();) {
				BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) iterator.next();

				String targetPhysicalID = busInfo.getSelectData("physicalid");
				
				_log.trace("physicalid : {}", targetPhysicalID);

				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, busInfo);

				_log.trace("isConfigured : {}", isConfigured);

				if(isConfigured)
				{
					// The set is keyed by target pid, so this removal only takes effect when the
					// selected physicalid equals the pid stored in the set.
					oidsToBeObsoleted.remove(targetPhysicalID);
				}
			}
		}

		_log.trace("getPhysicalIdsToBeObsoletedByChangeAction end : {}", oidsToBeObsoleted);

		// The cast holds because oidsToBeObsoleted is always created as a HashSet; an empty set is
		// returned when nothing qualifies, never null.
		return (HashSet<String>) oidsToBeObsoleted;

	}

	/**
	 * Removes proposed changes whose target objects no longer exist, both from the database and
	 * from the in-memory cache.
	 */
	public void changeActionCleanUp(Context context) throws Exception {

		_log.trace("changeActionCleanUp starts for physicalid: {}",_objectPhysicalId);
		BusinessObject bo = new BusinessObject(_objectPhysicalId);
		// The change action is locked before its proposed changes are read, so the list and the
		// removals below work from the same state.
		bo.lockForUpdate(context);

		//Step 1: Load proposed change
		this.loadChangeActionBasics(context);
		List<ProposedChange> proposedChangesList = this.getInternalProposed(context);

		// Step 2: Get the object ids of the targets of the proposed changes
		Set<String> objectIdsToCheck = new HashSet<String>();

		for(ProposedChange proposedChangeWithAttributes : proposedChangesList)
		{
			if(proposedChangeWithAttributes.getWhere()!=null
					&&  proposedChangeWithAttributes.getWhere().getObjectId() != null
					&&  !proposedChangeWithAttributes.getWhere().getObjectId().isEmpty())
			{	
				objectIdsToCheck.add(proposedChangeWithAttributes.getWhere().getObjectId());
			}
		}

		_log.trace("objectIdsToCheck : {}", objectIdsToCheck);

		// Step 3: Check existence of the objects

		if(objectIdsToCheck!= null && !objectIdsToCheck.isEmpty())
		{
			Set<String> removedIds = new HashSet<String>();

			for (Iterator iterator = objectIdsToCheck.iterator(); iterator.hasNext();) {
				String objectId  = (String) iterator.next();

				PLMJUnifiedChangeUtils.BusinessObjectAvailabilityStatus status = PLMJUnifiedChangeUtils.getBusinessObjectAvailabilityStatus(context, objectId);
				if(status==PLMJUnifiedChangeUtils.BusinessObjectAvailabilityStatus.REMOVED)
					removedIds.add(objectId);
			}

			_log.trace("removedIds : {}", removedIds);

			// When every target still exists nothing is removed and the context is never pushed.
			if(removedIds.isEmpty())
				return;

			try {
				
				// Pushed context lets the proposed change objects be removed regardless of the
				// current user's access; every push is paired with the pop in the finally block,
				// even when a removal throws.
				ContextUtil.pushContext(context,null,null,null);
				
				// Step 4: Remove proposed changes whose objects are removed
				for (ProposedChange proposedChange : proposedChangesList) {
					if(proposedChange.getWhere()!=null
							&&  proposedChange.getWhere().getObjectId() != null
							&&  removedIds.contains(proposedChange.getWhere().getObjectId()))
					{	
						//Remove from DB
						BusinessObject proposedChangesBO = proposedChange.getBusinessObject();
						proposedChangesBO.remove(context);
						_log.trace("Proposed Change Removed from DB");

						//Remove from Cache
						Iterator it = this._proposedChanges.values().iterator();
						while(it!=null && it.hasNext())
						{ 		
							// Only the first cache entry with the same physical id is dropped; the
							// loop breaks right after removal, so the iterator is not used again
							// after remove.
							if(((ProposedChange)it.next()).getPhysicalId().equals(proposedChange.getPhysicalId()))
							{
								_log.trace("Proposed Change Removed from cache");
								it.remove();
								break;
							}
						}
					}
				}
			}
			finally {
				ContextUtil.popContext(context);
			}

			_log.trace("changeActionCleanUp ends for physicalid: {}",_objectPhysicalId);
		}

	}
	
	/**
	 *  Checks that the ChangeAction can be deleted, performs the change control
	 *  release process and removes the connections to routes in approval;
	 *  to be called before the deletion of the ChangeAction
	 *  
	 * @param context
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void deleteChangeActionPreProcess(Context context) throws Exception {
		_log.trace("deleteChangeActionPreProcess start");
		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		changeActionBO.lockForUpdate(context);

		this.loadChangeActionBasics(context);


		// Access mask 2 is checked on the change action itself; failure is reported through a
		// localized notice instead of a raw access error.
		if(!changeActionBO.checkAccess(context, (short) 2))
		{
			throw new ChangeActionCheckException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Delete.NoAccess"));
		}


		//load realized
		this.getRealized(context);

		// A change action that has any realized change, in any status, cannot be deleted.
		if(!_realizedChanges.isEmpty())
		{
			throw new ChangeActionCheckException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeDeleteRealized"));
		}

		// Deletion is allowed only while the change action is still before In Work.
		if(!_isBeforeInWork)
		{
			throw new ChangeActionCheckException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeDeleteAfterInWork"));
		}

		//Release Change Control All Objects
		this.releaseChangeControlForTheCA(context, true);

		//delete change action to route relation if and only if route base state is in "state_InApproval"

		StringList selects = new StringList();
		// Only "Object Route" connections whose Route Base State is state_InApproval and whose
		// target is a kind of Route are selected; routes in other states stay connected to the
		// change action.
		String selectInApproval = "from[Object Route|attribute[Route Base State].value=='state_InApproval' && to.type.kindof[Route]==TRUE].physicalid";
		selects.add(selectInApproval);
		StringList relationshipToDeletePhysicalids = changeActionBO.select(context,selects,false).getSelectDataList(selectInApproval);

		_log.trace("relationshipToDeletePhysicalids : {}", relationshipToDeletePhysicalids);

		if(relationshipToDeletePhysicalids!= null && !relationshipToDeletePhysicalids.isEmpty())
		{
			try {
				
				ContextUtil.pushContext(context,null,null,null);
				// Triggers are switched off so that removing route connections fires no
				// relationship triggers; the finally block must turn them back on before popping
				// the context, or the session keeps running with triggers off.
				MqlUtil.mqlCommand(context, "trigger off;");
				
				for (Iterator iterator = relationshipToDeletePhysicalids.iterator(); iterator.hasNext();) {
					String relationshipToDeletePhysicalid = (String) iterator.next();

					_log.trace("relationshipToDeletePhysicalid : {}", relationshipToDeletePhysicalid);

					Relationship routeToRemove = new Relationship(relationshipToDeletePhysicalid);
					routeToRemove.remove(context);
				}

			}
			finally
			{
				MqlUtil.mqlCommand(context, "trigger on;");
				ContextUtil.popContext(context);
			}
		}
	}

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

	public List<IPublicProposedChange> retrieveProposedChanges(
			Context context
	) throws Exception {
		// Every element is cast to ProposedChange, so getProposed must return only ProposedChange
		// instances or a ClassCastException is thrown.
		List<IProposedChanges> proposedChanges = getProposed(context);
		List<IPublicProposedChange> retrievedProposedChanges = new ArrayList<IPublicProposedChange>();
		for(IProposedChanges p:proposedChanges)
			retrievedProposedChanges.add((ProposedChange) p);

		return retrievedProposedChanges;

	}

	public List<IPublicRealizedChange> retrieveRealizedChanges(
			Context context
	) throws Exception {
		List<IPublicRealizedChange> realizedChanges = new ArrayList<IPublicRealizedChange>();
		// Flattens realized changes into their activities; a change with no activities adds
		// nothing, and each activity must be a RealizedActivity for the cast to succeed.
		for(IRealizedChange c:getRealized(context))
		{
			for(IRealizedActivity a:(List<IRealizedActivity>) (List) c.getActivites())
			{
				realizedChanges.add((RealizedActivity) a);
			}
		}

		return realizedChanges;

	}

	@Override
	public ProposedChange addProposedChangeCurrentVersion (
			Context context,
			BusinessObject obj,
			String why
	) throws Exception {

		OperationNone.ExplicitBuilder explicitActivity = new OperationNone.ExplicitBuilder();
		explicitActivity.addBusinessObject(context, obj);

		WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
		whyObject.setWhyDescription(why);

		ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

		// flushErrors runs before the map lookup so that errors from adding the change are handled
		// before the stored change is read back.
		addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

		// The lookup key must match the one used when storing: the physical id plus NONE, since
		// the operation here is OperationNone.
		XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NONE);
		return _proposedChanges.get(pck);
	}

	@Override
	public ProposedChange addProposedChangeNewVersion (
			Context context,
			BusinessObject obj,
			String why
	) throws Exception {
		final StringList objectSelects = new StringList();
		objectSelects.add("policy");
		String EMXCMConstant_AllowedOperations_NewVersion = "NewVersion";
		// The policy decides which operation is proposed, so it is selected fresh from the object
		// on every call.
		String objectPolicy = obj.select(context, objectSelects).getSelectData("policy");
		List<String> allowedOperation = AllowedOperationsServices.getAllowedOperationsFromPolicy(context, objectPolicy);
		// The name is matched exactly and is case sensitive; any other value in the allowed list
		// falls through to the minor version branch.
		boolean isNewVersionAllowed = allowedOperation.contains(EMXCMConstant_AllowedOperations_NewVersion);
		if (isNewVersionAllowed) {
			// The target revision is set to an empty string on purpose rather than left null.
			OperationNewVersion.ExplicitBuilder explicitActivity = new OperationNewVersion.ExplicitBuilder().setInternalTargetRevision("");
			explicitActivity.addBusinessObject(context, obj);

			WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
			whyObject.setWhyDescription(why);
			ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

			addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

			// The key type must follow the chosen operation: NEW_VERSION here and
			// NEW_MINOR_VERSION in the other branch, or the lookup returns null.
			XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NEW_VERSION);
			return _proposedChanges.get(pck);
		}
		else {
			// The policy does not allow a new version: propose a new minor version instead
			OperationNewMinorVersion.ExplicitBuilder explicitActivity = new OperationNewMinorVersion.ExplicitBuilder().setInternalTargetRevision("");
			explicitActivity.addBusinessObject(context, obj);

			WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
			whyObject.setWhyDescription(why);
			ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

			addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

			XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NEW_MINOR_VERSION);
			return _proposedChanges.get(pck);
		}

	}

	@Override
	public ProposedChange addProposedChangeNewBranch (
			Context context,
			BusinessObject obj,
			String evolutionName,
			String why
	) throws Exception {
		// The evolution name is passed through as given; the key below uses only physical id and
		// NEW_EVOLUTION, so the name plays no part in the lookup.
		OperationNewEvolution.ExplicitBuilder explicitActivity = new OperationNewEvolution.ExplicitBuilder().setInternalEvolutionName(evolutionName).setInternalTargetRevision("");
		explicitActivity.addBusinessObject(context, obj);

		WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
		whyObject.setWhyDescription(why);
		ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

		addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

		XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NEW_EVOLUTION);
		return _proposedChanges.get(pck);
	}

	/**
	 * Public alias that delegates to setOnHold with the same reason.
	 */
	public void setChangeActionOnHold(Context context,
			String why
	) throws Exception {
		this.setOnHold(context, why);
	}

	public void resumeChangeAction(Context context,
			String why
	) throws Exception {
		this.resume(context, why);
	}

	public void cancelChangeAction(Context context,
			String why
	) throws Exception {
		this.cancel(context, why);
	}

	/**
	 * Parameters must be a ChangeActionCloneParameters; any other IXChangeActionCloneParameters
	 * implementation throws ClassCastException.
	 */
	@Override
	public ChangeAction clone(Context ctx,
			IXChangeActionCloneParameters parameters) throws Exception {

		return this.cloneInternal(ctx, (ChangeActionCloneParameters)parameters);
	}

	public ChangeAction cloneInternal(Context ctx, ChangeActionCloneParameters cloneParams) throws Exception {

		if(cloneParams == null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.MissingCloneParameter"));
		}

		_log.trace("start clone for Change Action physicalid: {}, Copy Context : {}, Copy Applicability : {}, Copy Members : {}, Copy Attachments : {}", _objectPhysicalId, cloneParams.getCopyContext(), cloneParams.getCopyApplicability(), cloneParams.getCopyMembers(), cloneParams.getCopyAttachments());

		// the current user must be allowed to own the cloned Change Action
		if(!ChangeActionUtil.isPersonAllowedToBeOwner(ctx, ctx.getUser(), null)) {
			String baselineBasedVital = ChangeActionUtil.getChangeOwnerBaselineExpression(ctx);
			// The refusal message depends on the configured owner rule; for any other rule value
			// the clone goes on even though the check failed.
			if(baselineBasedVital.equalsIgnoreCase("Leader")) {
				throw new Exception(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(), "UnifiedChangeMgt.Notice.OnlyLeaderCanOwnCA"));
			}
			if(baselineBasedVital.equalsIgnoreCase("All")) {
				throw new Exception(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(), "UnifiedChangeMgt.Notice.OnlyAtLeastContributorCanOwnCA"));
			}

		}

		// This fills the physical id, type, policy and cancel flag that every step below reads, so
		// it must stay ahead of the cancel test.
		loadChangeActionBasics(ctx);

		// do not allow clone if CA is in cancel state
		if(_isCancelled) {
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, _objectPhysicalId
							, "emxEnterpriseChangeMgtStringResource"
							, "UnifiedChangeMgt.Notice.CloneCancelledChangeActionNotAllowed"));
		}

		BusinessObjectWithSelect cloneInputSelects = null;

		//E-Matrix Clone params
		BusinessObject cloneOriginalParameters = null;
		CloneParameters cloneParamsForCA = null;
		String newCAName = null;
		String defaultType = _objectType;


		try {
			ENONewChangeActionApplicationAdapter ChangeActionAdapter = new ENONewChangeActionApplicationAdapter();
			ENONewType boType = new ENONewType(defaultType, null, null, null, null, new HashMap<>());
			Map attributes = boType.getAttributes();
			attributes.put("policy", _objectPolicy);
			boType.setAttributes(attributes);
			ENONewOptions options = new ENONewOptions();
			ENONewContext newContext = new ENONewContext(null, ctx);
			ChangeActionAdapter.setENONewContext(newContext);
			ENONewDictionaryServices dictionaryService = new ENONewDictionaryServices();
			ChangeActionAdapter.setENONewDictionaryServices(dictionaryService);
			// Only the generated name is taken from the proxy; the type and policy are passed in
			// so that the name follows the numbering rule of the source's own type and policy.
			newCAName = (String) ChangeActionAdapter.createProxyForUIinitialization(boType, options).getProxy().getBasicValues().get("name");
		} catch (ENONewAppException e) {
			// The adapter reports a list of messages; they are joined with commas into one plain
			// exception.
			throw new Exception (String.join(",", e.getErrorMessage()));
		}

		_log.trace("generatedName: {}", newCAName);
		
		String createChangeActionPhysicalId = null;

		// Clone original parameters from the copy based Change Action object
		cloneOriginalParameters = new BusinessObject(_objectPhysicalId);

		// Fill in with Change Action parameters
		cloneParamsForCA = new CloneParameters();
		cloneParamsForCA.setNewName(newCAName);
		// The clone always starts at revision "-", whatever revision the source has.
		cloneParamsForCA.setNewRev("-");
		cloneParamsForCA.setCopyFiles(true);
		cloneParamsForCA.setCopyHistory(false);
		// A new logical id is given, so the clone is a separate object and not another revision of
		// the source.
		cloneParamsForCA.setKeepLogicalId(false);
		cloneParamsForCA.setCopyPaths(false);
		cloneParamsForCA.setNewVault(ctx.getVault().getName());

		final BusinessObject.CloneReviseInput[] inputs = {
				new BusinessObject.CloneReviseInput(
						_objectPhysicalId
						, cloneParamsForCA)
		};


		// In PARTIAL mode only the relationship types listed in partialRels are looked at, and of
		// those only the instances passed in relInputs are copied; every other connection of the
		// source is left behind.
		final BusinessObject.CloneReviseRelMode relMode = BusinessObject.CloneReviseRelMode.PARTIAL;
		final String[] partialRels = {
				PLMJUnifiedChangeUtils.getRel_RelatedItem(ctx)
				, PLMJUnifiedChangeUtils.getRel_RefDocument(ctx)
				, PLMJUnifiedChangeUtils.getRel_Follower(ctx)
				, PLMJUnifiedChangeUtils.getRel_Reviewer(ctx)
				, ChangeActionUtil.getRel_Contributor(ctx)
				, PLMJUnifiedChangeUtils.getRel_ObjectRoute(ctx)
		};

		final List<BusinessObject.CloneReviseRelInput> relInputList = new ArrayList<BusinessObject.CloneReviseRelInput>();

		StringList cloneInputSelectBusinessList = new StringList();

		// The member selects are only built when members are copied, so with copy members off the
		// whole relationship block below is skipped and relInputs stays empty.
		if(cloneParams.getCopyMembers()) {
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(ctx) + "].physicalid");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_ObjectRoute(ctx) + "].to.type.kindof[" + ChangeActionUtil.getProperty(ctx, "type_RouteTemplate") + "]");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) + "].name");
			cloneInputSelectBusinessList.add("from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) + "].name");
		}

		
		// With members off the list is always empty here, so cloneInputSelects stays null; later
		// reads of it sit inside the same copy members test.
		if(cloneInputSelectBusinessList != null && !cloneInputSelectBusinessList.isEmpty()) {
			cloneInputSelects =  cloneOriginalParameters.select(ctx, cloneInputSelectBusinessList, false);
			StringList refDocumentRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_RefDocument(ctx) +"].physicalid");
			_log.trace("refDocumentRelPhysicalIds : {}", refDocumentRelPhysicalIds);
			StringList relatedItemRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_RelatedItem(ctx) +"].physicalid");
			_log.trace("relatedItemRelPhysicalIds : {}", relatedItemRelPhysicalIds);
			
			if(refDocumentRelPhysicalIds != null && !refDocumentRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = refDocumentRelPhysicalIds.iterator(); i.hasNext();) {
					String refDocumentRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							refDocumentRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			if(relatedItemRelPhysicalIds != null && !relatedItemRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = relatedItemRelPhysicalIds.iterator(); i.hasNext();) {
					String relatedItemRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							relatedItemRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList followerRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_Follower(ctx) +"].physicalid");
			_log.trace("followerRelPhysicalIds : {}", followerRelPhysicalIds);
			if(followerRelPhysicalIds != null && !followerRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = followerRelPhysicalIds.iterator(); i.hasNext();) {
					String followerRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							followerRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList assigneeRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].physicalid");
			_log.trace("assigneeRelPhysicalIds : {}", assigneeRelPhysicalIds);
			if(assigneeRelPhysicalIds != null && !assigneeRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = assigneeRelPhysicalIds.iterator(); i.hasNext();) {
					String assigneeRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							assigneeRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList reviewerRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_Reviewer(ctx) +"].physicalid");
			_log.trace("reviewerRelPhysicalIds : {}", reviewerRelPhysicalIds);
			if(reviewerRelPhysicalIds != null && !reviewerRelPhysicalIds.isEmpty()) {
				for (Iterator<String> i = reviewerRelPhysicalIds.iterator(); i.hasNext();) {
					String reviewerRelPhysicalId = i.next();
					final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
							reviewerRelPhysicalId
							, new CloneRelParameters());
					relInputList.add(relInput);
				}
			}
			
			StringList objectRouteRelPhysicalIds = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_ObjectRoute(ctx) +"].physicalid");
			_log.trace("objectRouteRelPhysicalIds : {}", objectRouteRelPhysicalIds);
			// This list is read in step with the route physical ids: entry i of both lists
			// describes the same route connection, so the select must keep returning them in the
			// same order.
			StringList objectRouteRelToKindOfRouteTemplateValues = cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_ObjectRoute(ctx) +"].to.type.kindof["+ ChangeActionUtil.getProperty(ctx, "type_RouteTemplate") +"]");
			_log.trace("objectRouteRelToKindOfRouteTemplateValues : {}", objectRouteRelToKindOfRouteTemplateValues);
			if(objectRouteRelPhysicalIds != null && !objectRouteRelPhysicalIds.isEmpty()) {
				for (int i=0; i<objectRouteRelPhysicalIds.size();i++) {
					String objectRouteRelPhysicalId =  objectRouteRelPhysicalIds.get(i);
					String objectRouteRelToKindOfRouteTemplate =  objectRouteRelToKindOfRouteTemplateValues.get(i);
					//process to clone object route to route template only
					if(objectRouteRelToKindOfRouteTemplate != null && objectRouteRelToKindOfRouteTemplate.equalsIgnoreCase("TRUE")) {
						final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
								objectRouteRelPhysicalId
								, new CloneRelParameters());
						relInputList.add(relInput);
					}
				}
			}

		}

		// An empty array is valid here and means no connection of the listed types is copied.
		final BusinessObject.CloneReviseRelInput[] relInputs = relInputList.toArray(new BusinessObject.CloneReviseRelInput[relInputList.size()]);
		// We clone the Unified Change Object

		matrix.db.BatchCloneReviseInputs batchCloneReviseInput = new BatchCloneReviseInputs();
		batchCloneReviseInput.setInputs(inputs);
		batchCloneReviseInput.setRelMode(relMode);
		batchCloneReviseInput.setRelInputs(relInputs);
		batchCloneReviseInput.setPartialRels(partialRels);

		final Map outputMap;
		outputMap = BusinessObject.clone(ctx, batchCloneReviseInput);

		_log.trace("outputMap : {}", outputMap);
		
		// The clone result is keyed by "B" followed by the source physical id.
		createChangeActionPhysicalId = (String) outputMap.get("B"+_objectPhysicalId);
		_log.trace("createChangeActionPhysicalId : {}", createChangeActionPhysicalId);

		// The returned value carries a leading marker character, so substring(1) drops it to get
		// the bare physical id; a missing key makes this throw before any member or attachment is
		// copied.
		BusinessObject createdCA =  new BusinessObject(createChangeActionPhysicalId.substring(1));

		ChangeAction clonedChangeAction = new ChangeAction(ctx, createdCA);

		if(cloneParams.getCopyMembers()) {
			// Sets remove duplicates, so a person who is both reviewer and follower, for example,
			// gets one ownership entry and not two.
			Set<String> cloneFollower = new HashSet<String>();
			Set<String> cloneGroupFollower = new HashSet<String>();

			// Reviewers, followers and assignees of type Person are all granted follower access on
			// the clone.
			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name") != null) {
				cloneFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name"));
			}

			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name") != null) {
				cloneFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name"));
			}

			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name") != null) {
				cloneFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_Person(ctx) +"].name"));
			}

			// Group targets are kept apart because their names are used as the ownership project
			// as they stand, with no suffix added.
			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name") != null) {
				cloneGroupFollower.addAll(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name"));
			}

			if(cloneInputSelects.getSelectDataList("from["+ PLMJUnifiedChangeUtils.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name") != null) {
				cloneGroupFollower.addAll(cloneInputSelects.getSelectDataList("from["+ ChangeActionUtil.getRel_Follower(ctx) +"].to["+ PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) +"].name"));
			}

			for (Iterator<String> i = cloneFollower.iterator(); i.hasNext();) {
				String follower = i.next();
				String[] pArgs = new String[8];
				pArgs[0] = clonedChangeAction.getChangeActionPhysicalId();
				pArgs[1] = "-";
				// For a person the ownership project is the user name plus "_PRJ"; a follower
				// named "abc" gives project "abc_PRJ".
				pArgs[2] = follower + "_PRJ";
				pArgs[3] = "follower";
				pArgs[4] = "read";
				pArgs[5] = "fromconnect";
				pArgs[6] = "fromdisconnect";
				pArgs[7] = "show";

				// The $n markers are filled in order from pArgs: id, organization "-", project,
				// comment "follower", then the read, fromconnect, fromdisconnect and show
				// accesses.
				MqlUtil.mqlCommand(ctx,"mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8", true, pArgs);
				_log.trace("Added {} follower SOV", follower);
			}

			for (Iterator<String> i = cloneGroupFollower.iterator(); i.hasNext();) {
				String follower = i.next();
				String[] pArgs = new String[8];
				pArgs[0] = clonedChangeAction.getChangeActionPhysicalId();
				pArgs[1] = "-";
				pArgs[2] = follower;
				pArgs[3] = "follower";
				pArgs[4] = "read";
				pArgs[5] = "fromconnect";
				pArgs[6] = "fromdisconnect";
				pArgs[7] = "show";

				MqlUtil.mqlCommand(ctx,"mod bus $1 add ownership $2 '$3' for $4 as $5,$6,$7,$8", true, pArgs);
				_log.trace("Added {} follower SOV", follower);
			}
		}

		if(cloneParams.getCopyAttachments()) {
			// Attachments are read from the source and connected to the new object; they are not
			// duplicated.
			List<ReferentialItem> sourceReferentialItemList = getInternalReferentialItems(ctx);
			List<ReferentialItem> targetReferentialItemList = new ArrayList<ReferentialItem>();
			for (ReferentialItem item : sourceReferentialItemList) {
				item.connectToCA(ctx, createdCA);
			}
		}

		if(cloneParams.getCopyContext()) {
			// Context items are read from the source and connected to the new object in the same
			// way as attachments.
			List<ContextItem> sourceContextItemList = getInternalContextItems(ctx);
			List<ContextItem> targetContextItemList = new ArrayList<ContextItem>();
			for (ContextItem item : sourceContextItemList) {
				item.connectToCA(ctx, createdCA);
			}
		}

		// The clone's applicability is cleared first so it never keeps whatever the relationship
		// copy brought over; it stays empty unless copying is asked for and succeeds.
		clonedChangeAction.setApplicabilityExpression(ctx, "", true);
		if(cloneParams.getCopyApplicability()) {
			String applicabilityXMLExpression = this.getXMLApplicabilityExpression(ctx);
			// A failure to set the copied expression is only traced; the clone is still returned
			// without applicability.
			try {
				clonedChangeAction.setApplicabilityExpression(ctx, applicabilityXMLExpression);
			}catch(Exception appicabilityException) {
				_log.trace("An error has occured while setting Applicability, it will not be copied :  "+appicabilityException.getMessage());
			}
		}

		_log.trace("End clone");
		// The returned object wraps the new Change Action; the source object is left unchanged.
		return clonedChangeAction;
	}

	@Override
	public int hashCode() {
		// Identity rests on the physical id alone, so two instances loaded for the same object are
		// equal and hash alike, as equals requires.
		return Objects.hash(_objectPhysicalId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance is never equal to a plain ChangeAction with
		// the same id.
		if (getClass() != obj.getClass())
			return false;
		ChangeAction other = (ChangeAction) obj;
		return Objects.equals(_objectPhysicalId, other._objectPhysicalId);
	}

	@Override
	public String toString() {
		return "ChangeAction [_objectPhysicalId=" + _objectPhysicalId
				+ ", _proposedChanges=" + _proposedChanges
				+ ", _realizedChanges=" + _realizedChanges
				+ "]";
	}


	////// PROPOSED CHANGES MANAGEMENT ////////////////
	/**
	 *	Loads the basics, then compares the proposed stamp with the input stamp.
	 * 
	 * @param ctx a valid matrix context
	 * @return true if the proposed facet is up to date (proposed stamp == input stamp, or no input stamp)
	 * @throws Exception if the basics cannot be loaded
	 */
	@Deprecated
	public synchronized boolean isProposedFacetUpToDate(Context ctx) throws Exception {
		// The stamps are reloaded on every call, so the answer reflects the stored object and not
		// an earlier read.
		loadChangeActionBasics(ctx);
		boolean bIsUpToDate = false;
		// No input stamp means nothing to compare against, which counts as up to date; an input
		// stamp with no proposed stamp counts as out of date.
		if (_inputStamp == null) {
			bIsUpToDate = true;
		} else if (_proposedStamp != null)
			bIsUpToDate = _proposedStamp.equals(_inputStamp);

		return bIsUpToDate;
	}

	/**
	 * 
	 *	load the proposed objects 
	 * 
	 * @param ctx a valid matrix context
	 * @return list of proposed information objet as generator
	 */
	@Deprecated
	public synchronized List<IProposedChanges> getProposed(Context ctx) throws Exception {
		// A new list is returned, so callers may change it without touching the cached proposed
		// changes.
		List<IProposedChanges> visibleProposedChange = new ArrayList<>(this.getInternalProposed3DSpace(ctx));
		return visibleProposedChange;
	}

	/**
	 * Creates a ProposedChange with a None-Operation type.
	 * 
	 * 
	 * @param ctx  the Matrix Context
	 * @param bo   the business object the proposed change will concerns
	 * @return the proposed change registered for the object with this operation, or null if none
	 */
	@Deprecated
	public synchronized IProposedChanges createNoneProposedChange(Context ctx, BusinessObject bo) throws Exception {

		_log.trace("createNoneProposedChange start");

		/** No Param Operation Builder */
		OperationNone.ExplicitBuilder operationBuilder = new OperationNone.ExplicitBuilder();
		operationBuilder.addBusinessObject(ctx, bo);

		// ADD POINTER
		ProposedChangeBuilder PSBuilder = new ProposedChangeBuilder().setInternalOperation(operationBuilder);
		// The pointer is added through the shared batch path with a one element list.
		ECMReport report = this.addInternalProposedChangePointer(ctx, Arrays.asList(PSBuilder));
		// Errors are flushed before the lookup, so a failed add is raised here and not hidden
		// behind a null return.
		report.flushErrors();

		// RETURN PROPOSED POINTER
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(bo.getPhysicalId(ctx), XOperationType.NONE);
		// Null is returned when no pointer was registered for this object and operation.
		return _proposedChanges.get(key);
	}

	/**
	 * Creates a ProposedChange with a "New Minor Version of mainly its Owner " type.
	 * 
	 * 
	 * @param ctx  the Matrix Context
	 * @param bo   the business object the proposed change will concerns
	 * @return the proposed change registered for the object with this operation, or null if none
	 */
	@Deprecated
	public synchronized IProposedChanges createNewMinorVersionProposedChange(Context ctx, BusinessObject bo, String targetRevision) throws Exception {

		_log.trace("createNewMinorVersionProposedChange start");

		/** New Minor Revision Operation builder, with revision as specific param */
		OperationNewMinorVersion.ExplicitBuilder operationBuilder = new OperationNewMinorVersion.ExplicitBuilder()
				.setInternalTargetRevision(targetRevision);
		operationBuilder.addBusinessObject(ctx, bo);

		// ADD POINTER
		ProposedChangeBuilder PSBuilder = new ProposedChangeBuilder().setInternalOperation(operationBuilder);
		ECMReport report = this.addInternalProposedChangePointer(ctx, Arrays.asList(PSBuilder));
		report.flushErrors();

		// RETURN PROPOSED POINTER
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(bo.getPhysicalId(ctx), XOperationType.NEW_MINOR_VERSION);
		return _proposedChanges.get(key);
	}

	/**
	 * Creates a ProposedChange with a "New Version of mainly its Owner " type.
	 * 
	 * 
	 * @param ctx  the Matrix Context
	 * @param bo   the business object the proposed change will concerns
	 * @return the proposed change registered for the object with this operation, or null if none
	 */
	@Deprecated
	public synchronized IProposedChanges createNewVersionProposedChange(Context ctx, BusinessObject bo, String targetRevision) throws Exception {

		_log.trace("createNewVersionProposedChange start");

		/** New Revision Operation builder, with revision as specific param */
		OperationNewVersion.ExplicitBuilder operationBuilder = new OperationNewVersion.ExplicitBuilder()
				.setInternalTargetRevision(targetRevision);
		operationBuilder.addBusinessObject(ctx, bo);

		// ADD POINTER
		ProposedChangeBuilder PSBuilder = new ProposedChangeBuilder().setInternalOperation(operationBuilder);
		ECMReport report = this.addInternalProposedChangePointer(ctx, Arrays.asList(PSBuilder));
		report.flushErrors();

		// RETURN PROPOSED POINTER
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(bo.getPhysicalId(ctx), XOperationType.NEW_VERSION);
		return _proposedChanges.get(key);
	}

    @Deprecated
    public synchronized IProposedChanges createNewEvolutionProposedChange(Context ctx, BusinessObject input, String iEvolutionName, String iTarget)
                    throws Exception {
        _log.trace("createNewEvolutionProposedChange start");

        OperationNewEvolution.ExplicitBuilder opBuilder = new OperationNewEvolution.ExplicitBuilder()
                        .setInternalEvolutionName(iEvolutionName).setInternalTargetRevision(iTarget);
        opBuilder.addBusinessObject(ctx, input);
        ProposedChangeBuilder builder = new ProposedChangeBuilder().setInternalOperation(opBuilder);

        this.addInternalProposedChangePointer(ctx, Arrays.asList(builder)).flushErrors();

        // The new proposed change is looked up under the same key the map uses: the input's
        // physical id plus NEW_EVOLUTION. The result is null if no entry with that key is present
        // after the add.
        XSimpleProposedChangeKey tempKey = new XSimpleProposedChangeKey(input.getPhysicalId(ctx),
                        XOperationType.NEW_EVOLUTION);

        return this._proposedChanges.get(tempKey);
    }

    @Deprecated
    public synchronized IProposedChanges createVersionGraphProposedChange(Context ctx, BusinessObject input,
                    String iNewName, String iNewRevision, String iNewCopyFromID,
                    ENOVersioningSemanticRelationType iIntent)
                                    throws Exception {
        _log.trace("createVersionGraphProposedChange start");

        OperationVersionGraph.ExplicitBuilder opBuilder = new OperationVersionGraph.ExplicitBuilder()
                        .setInternalNewName(iNewName).setInternalNewRevision(iNewRevision).setInternalCopyFromId(iNewCopyFromID).setInternalIntent(iIntent);
        opBuilder.addBusinessObject(ctx, input);
        ProposedChangeBuilder builder = new ProposedChangeBuilder().setInternalOperation(opBuilder);

        this.addInternalProposedChangePointer(ctx, Arrays.asList(builder)).flushErrors();

        // Same lookup rule as for new evolution, with the VERSION_GRAPH operation type as the
        // second part of the key.
        XSimpleProposedChangeKey tempKey = new XSimpleProposedChangeKey(input.getPhysicalId(ctx),
                        XOperationType.VERSION_GRAPH);

        return this._proposedChanges.get(tempKey);
    }

    /**
     * Creates a ProposedChange with a "Create" operation type: an object of the given type, name and
     * revision is to be created, so there is no existing object to point at.
     *
     * @return the proposed change added by this call, or null if none was registered
     */
    @Deprecated
    public synchronized IProposedChanges createCreateProposedChange(Context ctx, String targetType, String targetName, String targetRevision)
                    throws Exception {
        _log.trace("createCreateProposedChange start");

        OperationCreate.ExplicitBuilder opBuilder = new OperationCreate.ExplicitBuilder()
                        .setInternalTargetType(targetType).setInternalTargetName(targetName).setInternalTargetRevision(targetRevision);
        ProposedChangeBuilder builder = new ProposedChangeBuilder().setInternalOperation(opBuilder);

        // With no object to key the lookup on, the new proposed change is the one that was not
        // there before the add.
        this.loadProposedInternal(ctx);
        Set<XProposedChangeKey> existingKeys = new HashSet<>(this._proposedChanges.keySet());
        this.addInternalProposedChangePointer(ctx, Arrays.asList(builder)).flushErrors();
        for (Map.Entry<XProposedChangeKey, ProposedChange> entry : this._proposedChanges.entrySet()) {
            if (!existingKeys.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<BusinessObject> getContextObjects(Context ctx)
                    throws Exception {
        _log.trace("getContextObjects start");
        // Only context items whose handler is a business-object handler, and whose element exists,
        // are returned. A cast failure or a MatrixException while testing existence drops that
        // item instead of failing the whole call.
        List<BusinessObject> result = this.getInternalContextItems(ctx).stream().filter(c -> {
            try {
                return c.getResourceHandler().getAsBusinessObjectHandler().elementExists(ctx);
            }
            catch (ClassCastException e) {
                _log.trace("ClassCastException from ResourceHandler To BusinessObjectHandler");
                e.printStackTrace();
                return false;
            }
            catch (MatrixException e) {
                _log.trace("MatrixException while tesing existence of contextItem as BO");
                e.printStackTrace();
                return false;
            }
        }).map(c -> c.getResourceHandler().getAsBusinessObjectHandler().getBusinessObject()).collect(Collectors.toList());
        return result;
    }

    /**
     * Add contextual objects to the CA
     *
     * @param ctx
     *            The user context.
     * @param contextObjectIdList
     *            object lists to add
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void addContextObjects(Context ctx, List<String> contextObjectIdList)
                    throws Exception {
        ECMReport report = new ECMReport();
        this.addContextObjects(ctx, contextObjectIdList, report);
        report.flushErrors();
    }

    /**
     * Add contextual objects to the CA
     *
     * @param ctx
     *            The user context.
     * @param contextObjectIdList
     *            object lists to add
     * @param report
     *            The report to feed for errors and deltas.
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void addContextObjects(Context ctx, List<String> contextObjectIdList, ECMReport report)
                    throws Exception {
        _log.trace("addContextObjects start {}", contextObjectIdList);
        List<ContextItemBuilder> builders = new ArrayList<>();
        // One builder is made per id, and all of them are added in a single call. Errors go into
        // the given report instead of being thrown here. The overload without a report flushes
        // them afterwards.
        for (String objectId : contextObjectIdList) {
            ContextItemBuilder builder = new ContextItemBuilder();
            builder.addBusinessObject(ctx, objectId);
            builders.add(builder);
        }
        report.addReport(this.addContextItemPointerInternal(ctx, builders));
        _log.trace("addContextObjects end");
    }

    /**
     * Remove contextual objects
     *
     * @param ctx
     *            The user context.
     * @param contextObjectIdList
     *            List of objects id that will be remove.
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void removeContextObjects(Context ctx, List<String> contextObjectIdList)
                    throws Exception
    {
        _log.trace("removeContextObjects start {}", contextObjectIdList);

        List<ContextItem> toRemoveList = new ArrayList<>();
        // The context items are loaded before the scan, so the in-memory map reflects the stored
        // pointers. An item is removed when its resource URI equals one of the given ids. Ids that
        // match no item are ignored, and an empty list removes nothing.
        this.loadContextItems(ctx);

        for (ContextItem contextItem : this._contextItems.values()) {
            if (contextObjectIdList.contains(contextItem.getResourceHandler().getURI())) {
                toRemoveList.add(contextItem);
            }
        }

        this.removeContextItemPointerInternal(ctx, toRemoveList).flushErrors();
        _log.trace("removeContextObjects end");

    }

    @Override
    @Deprecated
    public ChangeAction clone(Context context, IChangeActionCloneParameters iParameters)
                    throws Exception {
        // The parameters must be a ChangeActionCloneParameters; any other implementation fails the
        // cast with a ClassCastException.
        ChangeActionCloneParameters parameters = (ChangeActionCloneParameters) iParameters;
        return this.cloneInternal(context, parameters);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<BusinessObject> getReferentialObjects(Context ctx)
                    throws Exception {
        // This applies the same filtering rule as getContextObjects, but to the referential items.
        List<BusinessObject> result = this.getInternalReferentialItems(ctx).stream().filter(c -> {
            try {
                return c.getResourceHandler().getAsBusinessObjectHandler().elementExists(ctx);
            }
            catch (ClassCastException e) {
                _log.trace("ClassCastException from ResourceHandler To BusinessObjectHandler");
                e.printStackTrace();
                return false;
            }
            catch (MatrixException e) {
                _log.trace("MatrixException while tesing existence of contextItem as BO");
                e.printStackTrace();
                return false;
            }
        }).map(c -> c.getResourceHandler().getAsBusinessObjectHandler().getBusinessObject()).collect(Collectors.toList());
        return result;
    }

    /**
     * Add referential objects to the CA
     *
     * @param ctx
     *            The user context.
     * @param referentialObjectIdList
     *            object lists to add
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public void addReferentialObjects(Context ctx, List<String> referentialObjectIdList)
                    throws Exception {
        List<ReferentialItemBuilder> builders = new ArrayList<>();
        for (String objectId : referentialObjectIdList) {
            ReferentialItemBuilder builder = new ReferentialItemBuilder();
            builder.addBusinessObject(ctx, objectId);
            builders.add(builder);
        }
        this.addReferentialItemPointerInternal(ctx, builders).flushErrors();
    }

    /**
     * Remove referential objects
     *
     * @param ctx
     *            The user context.
     * @param idToRemoveList
     *            List of objects id that will be remove.
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void removeReferentialObjects(Context ctx, List<String> idToRemoveList)
                    throws Exception {
        _log.trace("removeReferentialObjects start {}", idToRemoveList);

        List<ReferentialItem> toRemoveList = new ArrayList<>();
        // The referential items are loaded first. The removal then matches on resource URI against
        // the given ids, in the same way as removeContextObjects.
        loadReferentialItem(ctx);
        for (ReferentialItem ri : this._referentialItems.values()) {
            if (idToRemoveList.contains(ri.getResourceHandler().getURI())) {
                toRemoveList.add(ri);
            }
        }

        removeReferentialItemPointerInternal(ctx, toRemoveList).flushErrors();
        _log.trace("removeReferentialObjects end");

    }

    /**
     * Get the RealizedChanges related to this CA.
     *
     * @param ctx
     *            The user context.
     * @return
     *         The list of RealizedChanges or an empty list
     * @throws Exception
     *             If a problem occurs
     * @deprecated
     */

    @Deprecated
    public synchronized List<IRealizedChange> getRealized(Context ctx)
                    throws Exception {
        // A new list is returned, so callers can change it without changing the list returned by
        // getInternalRealized.
        return new ArrayList<>(this.getInternalRealized(ctx));
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<IRealizedChange> getRealized(Context ctx, EnumSet<RealizedActivityStatus> statusFilter)
                    throws Exception {

        // Each old status is translated to its XRealizedActivityStatus counterpart. An empty
        // statusFilter gives an empty EnumSet, which is then passed on as is.
        return new ArrayList<>(this.getInternalRealized(ctx,
                        statusFilter.stream().map(c -> XRealizedActivityStatus.translateFromOldEnum(c)).collect(Collectors
                                        .toCollection(() -> EnumSet.noneOf(XRealizedActivityStatus.class)))));
    }

    @Deprecated
    public List<IXRealizedChange> getRealizedList(Context ctx)
                    throws Exception {
        return new ArrayList<>(this.getInternalRealized(ctx));
    }

    @Deprecated
    public List<IXRealizedChange> getRealizedList(Context ctx, EnumSet<RealizedActivityStatus> statusFilter)
                    throws Exception {

        return new ArrayList<>(this.getInternalRealized(ctx,
                        statusFilter.stream().map(c -> XRealizedActivityStatus.translateFromOldEnum(c)).collect(Collectors
                                        .toCollection(() -> EnumSet.noneOf(XRealizedActivityStatus.class)))));
    }

    @Deprecated
    public synchronized RealizedActivity createRealizedActivity(Context ctx,
                    IBusinessObjectOrRelationshipObject iToBeRealized, IBusinessObjectOrRelationshipObject iActionOnStart,
                    IBusinessObjectOrRelationshipObject iActionOnResult, IBusinessObjectOrRelationshipObject iActionOnEnd,
                    String comment)
                                    throws Exception {
        _log.trace("createRealizedActivity starts");
        RealizedActivity realizedActivity = RealizedActivity.createInDb(ctx, this, iToBeRealized, iActionOnStart,
                        iActionOnResult, iActionOnEnd, comment);
        return realizedActivity;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized void resetProposedCache(Context ctx)
                    throws Exception {
        // Only the proposed stamp is cleared here. The _proposedChanges map is left as it is.
        this._proposedStamp = null;
    }

    @Deprecated
    public synchronized IChangeAction.People getPeople(Context ctx)
                    throws Exception {
        // The returned People wraps the CAPeople that getCAPeople gives for this context.
        return new IChangeAction.People(this.getCAPeople(ctx));
    }

    @Deprecated
    public synchronized void changeOwner(Context context, String iOwner, String iComment)
                    throws Exception {
        _log.trace("changeOwner start {} {}", iOwner, iComment);
        this.transferOwnership(context, iOwner, iComment);
        _log.trace("changeOwner end");
    }

    @Deprecated
    public synchronized void transferOwnership(Context context, String iOwner, String iComment)
                    throws Exception {
        _log.trace("transferOwnership start {} {}", iOwner, iComment);

        BusinessObject changeAction = new BusinessObject(this._objectPhysicalId);

        boolean isTxActive = false;
        // Ownership transfer runs only inside a transaction the caller has already opened. Without
        // one, it throws before anything is locked or written.
        if (context.isTransactionActive()) {
            isTxActive = true;
        }

        if (!isTxActive) {
            throw new Exception("Transaction should be active");
        }

        // The object is locked before the access check and before any write. This keeps another
        // session from changing it between the check and the update.
        changeAction.lockForUpdate(context);

        // When the access check fails, a ChangeActionException carrying the formatted notice is
        // thrown. In that case no history is added and the owner is not changed.
        if (!this._object.checkAccess(context, (short) 9)) {
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId,
                            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionTransferPeople"));
        }

        // The people are loaded before the owner is overwritten in _people. Otherwise the later
        // getPeople calls could replace the new owner held in memory with whatever they load.
        this.getPeople(context);

        // The transfer comment is written to history before the owner changes. getTransferComment
        // reads the last such entry back.
        ChangeActionUtil.addTransferHistory(context, this, iComment);

        changeAction.setOwner(context, iOwner);

        this._people.setOwner(iOwner);
        // The owner is set in memory and on the object before update commits the write. After
        // that, the held stamp is moved from the old CE stamp to the context's current one.
        changeAction.update(context);
        this.updateOtherStampsFromTo(this._ceStamp, context.getCEStamp());

        _log.trace("transferOwnership end");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized String getTransferComment(Context ctx)
                    throws Exception {
        _log.trace("getTransferComment");
        return ChangeActionUtil.getLastTransferHistory(ctx, this);
    }

    @Deprecated
    public synchronized void AddObjectAsReferential(Context ctx, BusinessObject iObject)
                    throws Exception {
        List<String> tempList = new ArrayList<>();
        // The object's id is wrapped in a one-element list. It goes through the same builder path,
        // and the same error flushing, as addReferentialObjects.
        tempList.add(iObject.getObjectId(ctx));
        this.addReferentialObjects(ctx, tempList);
    }

    @Deprecated
    public synchronized void RemoveReferentialObject(Context ctx, BusinessObject iObject)
                    throws Exception {
        List<String> tempList = new ArrayList<>();
        tempList.add(iObject.getObjectId(ctx));
        this.removeReferentialObjects(ctx, tempList);
    }

    @Deprecated
    public synchronized List<BusinessObject> GetReferentialObjects(Context ctx)
                    throws Exception {
        return this.getReferentialObjects(ctx);
    }

    @Deprecated
    public synchronized void AddPersonAsContributor(Context context, String iContributor)
                    throws Exception {
        this.addPersonAsContributor(context, iContributor);
    }

    @Deprecated
    public synchronized void RemovePersonFromContributors(Context context, String iContributor)
                    throws Exception {
        this.removePersonAsContributor(context, iContributor);
    }

    @Deprecated
    public synchronized List<String> GetContributors(Context ctx)
                    throws Exception {
        this.getPeople(ctx);
        List<String> aList = new ArrayList<>();
        // Only the map keys are returned, cast to String, and null keys are skipped. When the map
        // is null the result is an empty list.
        if (this._people.getInternalContributorMap() != null) {
            for (Map.Entry<?, ?> entry : this._people.getInternalContributorMap().entrySet()) {
                if (entry.getKey() != null) {
                    aList.add((String) entry.getKey());
                }
            }
        }
        return aList;
    }

    @Deprecated
    public synchronized void AddPersonAsReviewer(Context context, String iReviewer)
                    throws Exception {
        this.addPersonAsReviewer(context, iReviewer);
    }

    @Deprecated
    public synchronized void RemovePersonFromReviewers(Context context, String iReviewer)
                    throws Exception {
        this.removePersonAsReviewer(context, iReviewer);
    }

    @Deprecated
    public synchronized List<String> GetReviewers(Context ctx)
                    throws Exception {

        this.getPeople(ctx);
        List<String> aList = new ArrayList<>();
        // Same rule as GetContributors, applied to the reviewer map.
        if (this._people.getInternalReviewerMap() != null) {
            for (Map.Entry<?, ?> entry : this._people.getInternalReviewerMap().entrySet()) {
                if (entry.getKey() != null) {
                    aList.add((String) entry.getKey());
                }
            }
        }
        return aList;
    }

    @Deprecated
    public synchronized void AddPersonAsFollower(Context context, String iFollower)
                    throws Exception {
        this.addPersonAsFollower(context, iFollower);
    }

    @Deprecated
    public synchronized void RemovePersonFromFollowers(Context context, String iFollower)
                    throws Exception {
        this.removePersonAsFollower(context, iFollower);
    }

    @Deprecated
    public synchronized List<String> GetFollowers(Context ctx)
                    throws Exception {

        this.getPeople(ctx);
        List<String> aList = new ArrayList<>();
        // Same rule as GetContributors, applied to the follower map.
        if (this._people.getInternalFollowerMap() != null) {
            for (Map.Entry<?, ?> entry : this._people.getInternalFollowerMap().entrySet()) {
                if (entry.getKey() != null) {
                    aList.add((String) entry.getKey());
                }
            }
        }
        return aList;
    }

    @Deprecated
    public synchronized String getOwner(Context ctx)
                    throws Exception {
        this.getPeople(ctx);
        // This returns the name of the owner held in _people after getPeople has loaded it.
        return this._people.getOwner().getName();
    }

    /**
     * Add a context object to the change action.
     *
     * @param cx
     *            Context
     * @param objectIds
     *            context objects
     * @throws Exception
     *             if problems occurs
     * @deprecated use {@link ChangeAction#addContextObjects}
     */
    @Deprecated
    public synchronized void addObjectsAsContext(Context cx, List<String> objectIds)
                    throws Exception {
        this.addContextObjects(cx, objectIds);
    }

    /**
     * Remove a context objects from the change action.
     *
     * @param cx
     *            Context
     * @param objectIds
     *            context objects
     * @throws Exception
     *             if problems occurs
     * @deprecated use {@link ChangeAction#removeContextObjects(Context, List)}
     */
    @Deprecated
    public synchronized void removeObjectsAsContext(Context cx, List<String> objectIds)
                    throws Exception {
        this.removeContextObjects(cx, objectIds);
    }

    /**
     * @deprecated
     * @param context
     * @return The change order concerning the ChangeAction.
     * @throws Exception
     *             if one is raised by called services
     */
    @Deprecated
    public synchronized BusinessObjectWithSelect getChangeOrder(Context context)
                    throws Exception {
        this.getConnectedChangeOrder(context);
        StringList select = new StringList();
        select.add("physicalid");

        // Only physicalid is selected. The result is null when no change order is connected.
        if (this._changeOrder != null) {
            return this._changeOrder.select(context, select);
        }

        return null;
    }

    /**
     *
     * @param context
     * @param expression
     * @throws Exception
     * @deprecated use {@link ChangeAction#setApplicabilityExpression}
     */
    @Deprecated
    public synchronized void SetApplicabilityExpression(Context context, String expression)
                    throws Exception {
        this.setApplicabilityExpression(context, expression);
    }

    /**
     *
     * @param context
     * @throws Exception
     * @deprecated use {@link ChangeAction#getXMLApplicabilityExpression}
     */
    @Deprecated
    public synchronized String GetXMLApplicabilityExpression(Context context)
                    throws Exception {
        return this.getXMLApplicabilityExpression(context);
    }

    /**
     *
     * @param context
     * @throws Exception
     * @deprecated use {@link ChangeAction#getXSLTransformedApplicabilityExpression}
     */
    @Deprecated
    public synchronized String GetXSLTransformedApplicabilityExpression(Context context)
                    throws Exception {
        return this.getXSLTransformedApplicabilityExpression(context);
    }

    /**
     * Get the ProposedChanges related to this CA.
     *
     * @param ctx
     *            The user context.
     * @return The list of ProposedChanges or an empty list
     * @throws Exception
     *             when an error occurs
     * @deprecated use getProposed
     */
    @Deprecated
    public synchronized List<IProposedChanges> getProposedChanges(Context ctx)
                    throws Exception {
        return this.getProposed(ctx);
    }

    @Deprecated
    public synchronized List<IRealizedChange> getRealizedChanges(Context ctx)
                    throws Exception {
        return this.getRealized(ctx);
    }

    @Deprecated
    public synchronized boolean isInWorkOrMore(Context ctx)
                    throws Exception {
        this.loadChangeActionBasics(ctx);
        // The flag is read after the basics are loaded, and the result is its inverse. So true
        // means the change action is no longer before the in-work state.
        return !this._isBeforeInWork;
    }

    @Deprecated
    public synchronized List<IFlowDownElement> getIgnoredFlowDowns(Context context, boolean onlyToRemove) throws Exception {
        // The result is copied into a new list typed to the older interface, so the caller's list
        // is separate from the one returned internally.
        return new ArrayList<>(getIgnoredFlowDownElements(context, onlyToRemove));
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<IFlowDownActivity> getFlowDowns(Context ctx, boolean onlyToRemove) throws Exception {
        return new ArrayList<>(getFlowDownActivities(ctx, onlyToRemove));
    }

    /**
     * @deprecated
     *
     * @param context
     *            The context of request
     * @param iStateFilter
     *            A subset of all the available states to consider. If no state specified, then all are counted.
     * @return the number of connected realized activities
     * @throws Exception
     *             if problem happened
     */
    @Deprecated
    public int getNumberOfRealized(Context context, EnumSet<RealizedActivityStatus> iStateFilter)
                    throws Exception
    {

        _log.trace("getNumberOfRealized start");

        int numberOfChanges = 0;

        // The expansion starts from a BusinessObject built from the cached physical id, so that id
        // must already be loaded before this is called.
        BusinessObject bo = new BusinessObject(this._objectPhysicalId);

        StringList busSelect = new StringList();
        String statusSelect = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus")
                        + "]";
        // The status is only selected when the filter does not accept every status
        boolean filterOnStatus = !iStateFilter.containsAll(EnumSet.allOf(RealizedActivityStatus.class));
        if (filterOnStatus) {
            // The status attribute is read from the expansion only when filterOnStatus is true.
            // The status comparison further down runs only on that same condition, so the
            // selectable is always present when it is read.
            busSelect.add(statusSelect);
        }
        busSelect.add("physicalid");

        StringList relSelect = new StringList();

        ExpandParams params = ExpandParams.getParams();
        params.setRelPattern(ChangeActionUtil.getRel_RealizedActivities(context));
        params.setTypePattern("*");
        params.setBusSelects(busSelect);
        params.setRelSelects(relSelect);
        // This expands one level, from this change action outward along the realized-activities
        // relationship, over all types including derived ones. Duplicates are prevented, so each
        // activity object is met at most once. A limit of 0 is passed through as the row limit.
        params.setGetTo(false);
        params.setGetFrom(true);
        params.setRecurse((short) 1);
        params.setObjWhere("");
        params.setRelWhere("");
        params.setLimit((short) 0);
        params.setCheckHidden(false);
        params.setPreventDuplicates(true);
        // Results are paged 1024 at a time through the iterator rather than loaded in one call.
        // The iterator is therefore closed in the finally block, even when reading a row throws.
        params.setPageSize((short) 1024);
        params.setDerivedTypes(true);
        ExpansionIterator it = null;
        try {
            it = bo.getExpansionIterator(context, params);

            // When getExpansionIterator returns null, nothing is counted and the method returns 0.
            while (it != null && it.hasNext()) {

                RelationshipWithSelect rws = it.next();

                BusinessObjectWithSelect boRealized = rws.getTarget();
                _log.trace("realized : {}", boRealized.getSelectData("physicalid"));

                // Counting rule: with an empty filter, or a filter that holds every status, each
                // expanded activity is counted. Otherwise an activity is counted once when its
                // status attribute equals the string form of one of the filter values. The break
                // stops a second match from counting it twice.
                if (!iStateFilter.isEmpty() && filterOnStatus) {
                    String currentStatus = boRealized.getSelectData(statusSelect);
                    for (RealizedActivityStatus next : iStateFilter) {
                        if (next.toString().equals(currentStatus)) {
                            _log.trace("is in filter");
                            numberOfChanges = numberOfChanges + 1;
                            break;
                        }
                    }
                }
                else {
                    _log.trace("no filter");
                    numberOfChanges = numberOfChanges + 1;
                }

            }
        }
        finally {
            if (it != null) {
                it.close();
            }
        }

        _log.trace("getNumberOfRealized end");
        return numberOfChanges;
    }
	
	
}
