/*
 * Supplies the Change Action behaviour for a generic object-creation framework. At UI
 * initialization it defaults the type to Change Action, rejects types that are not kinds of it,
 * and forces the name stored in _enforcedName if one was set through setEnforcedName beforehand.
 * insertNewObject calls createNewObject, which does the following in order: checks attributes (a
 * past due date is rejected, and a missing Synopsis defaults to the name), runs the
 * PLMActionCreate rule, checks the user may own the object, creates it, and then finalizes it,
 * connecting it to the requested parents among other steps. insertNewObject then reads those
 * parent connections back. Most failures surface as ENONewAppException carrying the underlying
 * message.
 */
package com.lanvebex.enovia.changeaction.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewChangeActionApplicationAdapter extends ENONewApplicationAdapter {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Shared with createProxyForUIinitialization; null or empty leaves the proposed name
	 * untouched, so setEnforcedName must be called before initialization for it to take effect.
	 */
	String _enforcedName = null;

	/**
	 * Custom initialization method
	 * 
	 * @param ipType    type name received
	 * @param ipOptions set of options received
	 */
	@Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType ipType, ENONewOptions ipOptions)
			throws ENONewAppException {
		_log.trace("createProxyForUIinitialization Change Action start");

		String typeName = ipType.getType();
		_log.trace("type : {}", typeName);

		// A missing or empty type falls back to plain Change Action, which then passes the subtype
		// check below.
		if (typeName == null || typeName.isEmpty()) {
			ipType.setType("Change Action");
		}

		if (!isKindOfChangeAction(ipType.getType())) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, "Invalid Type", null,
					"Type " + typeName + " is not a subtype of 'Change Action'");
		}

		ENONewBOProxy boProxy = super.createProxyForUIinitialization(ipType, ipOptions);

		// The name is written into the proxy's basic values after the superclass builds the proxy,
		// so it overrides whatever name the superclass proposed.
		if (_enforcedName != null && !_enforcedName.isEmpty()) {
			I3DXBOProxy oio = boProxy.getProxy();
			Map<String, Object> oioBasics = oio.getBasicValues();
			oioBasics.put("name", _enforcedName);
			oio.setBasicValues(oioBasics);
		}

		_log.trace("createProxyForUIinitialization Change Action end");

		return boProxy;
	}

	/**
	 * Custom insertion method
	 * 
	 * @param ipType                type name received
	 * @param ipProxy               OIO holding initial data to create object
	 * @param ipOptions             set of options received
	 * @return connections between the new object and the parents given in the
	 *         "parentPIDs" option
	 */
	public List<INavBusConnection> insertNewObject(ENONewType ipType, ENONewBOProxy ipProxy, ENONewOptions ipOptions)
			throws ENONewAppException {
		_log.trace("insertNewObject for Change Action start");

		// The parent connections are already made inside createNewObject; parentPIDs is read here
		// only to pick them out again.
		INavBusObject navBusObj = createNewObject(ipType, ipProxy, ipOptions);

		List<String> parentIDs = new ArrayList<String>();
		Map<String, Object> options = ipOptions.getParam();
		if (options != null) {
			// Only a List value is used; a missing option or a value of any other type leaves an
			// empty list, so no connections are returned.
			if (options.get("parentPIDs") != null && options.get("parentPIDs") instanceof List<?>) {
				parentIDs = (List<String>) options.get("parentPIDs");
			}
		}

		_log.trace("insertNewObject for Change Action ends");

		// Uses the same context the object was created in, so the expansion can see the new
		// relationships.
		return retrieveConnections(this.newContext.getContext(), parentIDs, navBusObj);
	}

	public INavBusObject createNewObject(ENONewType ipType, ENONewBOProxy ipProxy, ENONewOptions ipOptions)
			throws ENONewAppException {
		_log.trace("createNewObject for Change Action start");

		Context context = this.newContext.getContext();

		// Get options
		@SuppressWarnings("unchecked")
		HashMap<String, Object> ipParams = (HashMap<String, Object>) ipOptions.getParam();
		_log.trace("options: {}", ipParams);

		// Get parameter
		CreateParameters cpIn = ipProxy.getCreateParameters();

		// Params extraction
		final AttributeList attributeList = cpIn.getAttributeList();

		// Set only by a non-empty Synopsis; an empty one counts as absent and is replaced below.
		boolean isTitleProvided = false;

		for (Iterator iterator = attributeList.iterator(); iterator.hasNext();) {
			Attribute attribute = (Attribute) iterator.next();

			String attributeName = attribute.getName();
			_log.trace("attributeName: {}", attributeName);
			String attributeValue = attribute.getValue();
			_log.trace("attributeValue: {}", attributeValue);

			if (attributeName.equals("Synopsis")) {
				if (!attribute.getValue().isEmpty()) {
					isTitleProvided = true;
				}
			}

			// Reject a due date set in the past
			if (attributeName.equals(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"))) {
				if (attributeValue != null && !attributeValue.isBlank()) {
					// Midnight of today in the server's zone is the cut-off, so a due date later
					// today passes, while 23:59 yesterday is rejected.
					Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());

					String dueDateAsString = attributeValue;
					_log.trace("dueDateAsString: {}", dueDateAsString);

					// A value that cannot be parsed stops creation here with the parser's message.
					Date dueDate = formatDateFromString(context, dueDateAsString);

					if (dueDate.before(currentDate)) {
						throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
								EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
										context.getLocale(),
										"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"),
								null,
								EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
										context.getLocale(),
										"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));
					}

				}
			}
		}

		_log.trace("isTitleProvided: {}", isTitleProvided);

		// Example: an object created with name CA-0001 and no Synopsis gets Synopsis "CA-0001".
		if (!isTitleProvided) {
			attributeList.add(new Attribute(new AttributeType("Synopsis"), cpIn.getName()));
		}

		// Apply business logic provided by Rule ORC system service from KWE
		callActionCreateBusinessLogic(context, ipType.getType(), ipProxy);

		// Both the rule and this owner check run before anything is stored, so a rejection leaves
		// no object behind.
		checkIsPersonAllowedToBeOwner(context);

		BusinessObject storedBO = createBusinessObject(context, cpIn);

		// Runs only after the object exists, because it loads the stored object by id and connects
		// it to parents.
		finalizeChangeActionCreation(context, storedBO, ipParams);

		try {
			return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, storedBO);
		} catch (Exception e) {
			// Only a failure to wrap the stored object reaches this catch; the object itself is
			// already created by then.
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, e.getMessage(), null,
					e.getMessage());
		}
	}

	private boolean isKindOfChangeAction(String ipType) throws ENONewAppException {
		try {
			String[] argsMQL = new String[2];
			argsMQL[0] = ipType;
			// Asks the schema whether the given type is a kind of the configured Change Action
			// type; the dump output is searched for "TRUE", so an unknown type yields false.
			argsMQL[1] = "kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(newContext.getContext()) + "]";

			String cmdOut = MqlUtil.mqlCommand(newContext.getContext(), "list type $1 select $2 dump", true, argsMQL);

			if (cmdOut != null && cmdOut.contains("TRUE")) {
				return true;
			}

			return false;
		} catch (Exception e) {
			// Any MQL failure becomes an initialization error with no message text.
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, null, null, null);
		}
	}

	public void setEnforcedName(String paramName) {
		_enforcedName = paramName;
	}

	private void checkIsPersonAllowedToBeOwner(Context context) throws ENONewAppException {
		_log.trace("checkIsPersonAllowedToBeOwner starts");

		try {
			// Creation is blocked only when the baseline expression is "Leader" or "All"
			// (case-insensitive); with any other value, a disallowed user is still let through.
			if (!ChangeActionUtil.isPersonAllowedToBeOwner(context, context.getUser(), null)) {
				_log.trace("isPersonAllowedToBeOwner failed...");

				// retrieve the configured change owner baseline expression
				String expressionValue = ChangeActionUtil.getChangeOwnerBaselineExpression(context);

				_log.trace("expressionValue : {}", expressionValue);

				if (expressionValue.equalsIgnoreCase("Leader")) {
					throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "UnifiedChangeMgt.Notice.OnlyLeaderCanOwnCA"));
				} else if (expressionValue.equalsIgnoreCase("All")) {
					throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "UnifiedChangeMgt.Notice.OnlyAtLeastContributorCanOwnCA"));
				}
			}
		} catch (Exception e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, e.getMessage(), null,
					e.getMessage());
		}
	}

	private BusinessObject createBusinessObject(Context context, CreateParameters cpIn) throws ENONewAppException {
		_log.trace("createBusinessObject starts");

		try {
			try {
				// The RPE value is visible only during create; finally removes it so later
				// commands in the same context do not see it.
				PropertyUtil.setGlobalRPEValue(context, "IPMLCommandName", "ChangeActionGenericNew");

				// Each new Change Action is created with the "Change Update Stamps" interface
				// already attached.
				final BusinessInterface interfaceToAdd = new BusinessInterface("Change Update Stamps", new Vault(""));
				cpIn.getInterfaceList().add(interfaceToAdd);

				return cpIn.create(context);
			} catch (Exception e) {
				throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, e.getMessage(), null,
						e.getMessage());
			} finally {
				PropertyUtil.unsetGlobalRPEValue(context, "IPMLCommandName");
			}
		} catch (Exception e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, e.getMessage(), null,
					e.getMessage());
		}
	}

	private void finalizeChangeActionCreation(Context context, BusinessObject storedBO, Map<String, Object> ipParams)
			throws ENONewAppException {
		_log.trace("finalizeChangeActionCreation starts");

		try {
			// Initialize the notification server
			Change3DNotificationServices.initializingNotificationServerForChangeAction(context);

			// The object is reloaded as a ChangeAction so the connection and setup calls below can
			// be used on it.
			ChangeAction ca = ChangeAction.loadExistingChangeActionFromDatabase(context, storedBO.getObjectId());

			List<String> parentIDs = new ArrayList<String>();
			if (ipParams != null && ipParams.get("parentPIDs") != null
					&& ipParams.get("parentPIDs") instanceof List<?>) {
				parentIDs = (List<String>) ipParams.get("parentPIDs");
			}

			_log.trace("parentIDs: {}", parentIDs);

			// Automatically connect CA to parents
			if (parentIDs != null && !parentIDs.isEmpty()) {
				StringList slSelectables = new StringList();

				// The three kindof selects classify each parent as a Change Request, change
				// analysis or Change Order in a single select call.
				String slSelect_isChangeRequest = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context)
						+ "]";
				String slSelect_isChangeAnalysis = "type.kindof["
						+ PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context) + "]";
				String slSelect_isCO = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) + "]";

				slSelectables.add(slSelect_isChangeRequest);
				slSelectables.add(slSelect_isChangeAnalysis);
				slSelectables.add(slSelect_isCO);
				slSelectables.add("physicalid");

				for (int i = 0; i < parentIDs.size(); i++) {

					_log.trace("current parent id: {}", parentIDs.get(i));

					// qualify parent object type
					BusinessObject parentBO = new BusinessObject(parentIDs.get(i));
					BusinessObjectWithSelect boWithSelect = parentBO.select(context, slSelectables, false);

					String kindOfChangeRequest = boWithSelect.getSelectData(slSelect_isChangeRequest);
					_log.trace("kindOfChangeRequest: {}", kindOfChangeRequest);
					String kindOfChangeAnalysis = boWithSelect.getSelectData(slSelect_isChangeAnalysis);
					_log.trace("kindOfChangeAnalysis: {}", kindOfChangeAnalysis);
					String kindOfChangeOrder = boWithSelect.getSelectData(slSelect_isCO);
					_log.trace("kindOfChangeOrder: {}", kindOfChangeOrder);
					String parentID = boWithSelect.getSelectData("physicalid");
					_log.trace("physicalid: {}", parentID);

					// A Change Request match wins over analysis, and analysis wins over Change
					// Order; a parent of none of these types is skipped without error.
					if (kindOfChangeRequest != null && kindOfChangeRequest.equalsIgnoreCase("TRUE")) {
						// The physicalid read back from the parent is used, so a parent given by
						// another id form is still connected by its physical id.
						ca.connectChangeActionToChangeRequestAtCreate(context, parentID);
					} else if (kindOfChangeAnalysis != null && kindOfChangeAnalysis.equalsIgnoreCase("TRUE")) {
						ca.connectChangeActionToChangeAnalysisAtCreate(context, parentID);
					}
					// Connect CA to the parent Change Order
					else if (kindOfChangeOrder != null && kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
						ca.connectChangeActionToChangeOrder(context, parentID);
					}
				}
			}

			// Initialize the applicability expression of the CA
			ca.setApplicabilityExpression(context, "", true);

			boolean eUDE = ChangeActionUtil.getEnforceUnlinkDecompositionExpression(context);

			// When enforcement is on, every new Change Action is tagged as pre-processed as soon
			// as it is created.
			if (eUDE) {
				// Automatically tag CA as pre-processed
				ca.setAsPreProcess(context);
			}

		} catch (Exception e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, e.getMessage(), null,
					e.getMessage());
		}
	}

	/**
	 * Expands one level along relationships that end at the new object, over every relationship
	 * and type, and keeps only those whose other end matches a requested parent by physicalid or
	 * by id. Example: parentPIDs [A], with a Change Request of physicalid A connected to the
	 * object, gives one connection.
	 */
	private List<INavBusConnection> retrieveConnections(Context context, List<String> parentIDs,
			INavBusObject navBusObj) throws ENONewAppException {
		_log.trace("retrieveConnections starts from parentIDs: {}", parentIDs);

		try {
			List<INavBusConnection> ret = new ArrayList<INavBusConnection>();

			INavBusProvider navProvider = NavigationServicesProvider.getNavBusProvider();

			String boPhysicalId = ((IOxIdentifiable) navBusObj).getOxid().getPhysicalid();
			BusinessObject obj = new BusinessObject(boPhysicalId);

			StringList parentSelectables = new StringList();
			parentSelectables.add("physicalid");
			parentSelectables.add("id");

			StringList childSelectables = new StringList();
			childSelectables.add("physicalid");

			ExpandParams oExpandParams = ExpandParams.getParams();
			oExpandParams.setRelPattern("*");
			oExpandParams.setTypePattern("*");
			oExpandParams.setBusSelects(parentSelectables);
			oExpandParams.setRelSelects(childSelectables);

			// Only incoming relationships are followed, meaning those whose other end is the
			// parent.
			oExpandParams.setGetTo(true);
			oExpandParams.setGetFrom(false);

			oExpandParams.setRecurse((short) 1);

			oExpandParams.setObjWhere("");
			oExpandParams.setRelWhere("");

			oExpandParams.setLimit((short) 0);
			oExpandParams.setCheckHidden(false);
			oExpandParams.setPreventDuplicates(true);
			oExpandParams.setPageSize((short) 1024);
			oExpandParams.setDerivedTypes(true);

			ExpansionIterator iter = null;

			try {
				iter = obj.getExpansionIterator(context, oExpandParams);

				while (iter != null && iter.hasNext()) {
					RelationshipWithSelect boRelationshipWithSelect = (RelationshipWithSelect) iter.next();
					BusinessObjectWithSelect boRel = boRelationshipWithSelect.getTarget();

					String boPid = boRel.getSelectData("physicalid");
					_log.trace("boPhysicalId : {} ", boPid);
					String boM1Id = boRel.getSelectData("id");
					_log.trace("boM1Id : {} ", boM1Id);

					// Matching on both physicalid and id lets callers pass either form in
					// parentPIDs.
					if (parentIDs.contains(boPid) || parentIDs.contains(boM1Id)) {
						ret.add(navProvider.createNavBusConnection(context, boRelationshipWithSelect));
					}
				}
			} finally {
				// The iterator is closed even when building a connection throws, so its
				// server-side cursor is not left open.
				if (iter != null)
					iter.close();
			}

			_log.trace("ret : {} ", ret);

			return ret;
		} catch (Exception e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, e.getMessage(), null,
					e.getMessage());
		}
	}

	private void callActionCreateBusinessLogic(Context context, String iType, ENONewBOProxy ipProxy)
			throws ENONewAppException {
		try {
			// A negative result from hasOpening means no PLMActionCreate rule applies to this
			// type, and the rule step is skipped.
			IKweBRServices KweServiceBR = KweInterfacesServices.getBRServicesWithCache();

			int inum = KweServiceBR.hasOpening(context, "PLMActionCreate",
					KweInterfacesServices.getKweDictionary().findType(context, iType), null);
			if (inum >= 0) {

				_log.trace("security token role : {}", context.getRole());

				// Set the context
				PLMSecurityToken pToken = new PLMSecurityToken(context);
				// The rule context carries the current user, role, project and organization taken
				// from the security token.
				IKweInstance eltCxt = KweServiceBR.generateContext(context, "kweContext", "PLMActionCreate",
						pToken.getUserId(), pToken.getRoleId(), pToken.getProjectId(), pToken.getOrganizationId());

				int ret = KweServiceBR.executeRuleService(context, "PLMActionCreate", ipProxy.getProxy(), eltCxt);

				_log.trace("ret : {}", ret);

				// A non-zero return code from the rule counts as failure and blocks creation.
				if (ret != 0) {
					throw new Exception("PLMActionCreate Business Logic execution failure");
				}

				IKweValue message = eltCxt.getValue(context, "Message");
				// The rule can also veto creation by filling its Message output; a non-empty value
				// becomes the error text shown to the caller.
				if (message != null && message.stringValue() != null && !message.stringValue().isEmpty()) {
					throw new Exception(eltCxt.getValue(context, "Message").stringValue());
				}
			}
		} catch (Exception e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, e.getMessage(), null,
					e.getMessage());
		}
	}

	private Date formatDateFromString(Context paramContext, String dueDateAsString) throws ENONewAppException {
		try {
			// Any parse failure is turned into an initialization error carrying the parser's
			// message.
			return DateFormatUtil.parseGeneric(dueDateAsString);
		} catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,
					ex.getMessage());
		}
	}

}
