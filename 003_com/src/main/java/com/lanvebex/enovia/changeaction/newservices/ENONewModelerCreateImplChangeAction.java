/*
 * Sets up and performs the creation of a Change Action. getProxyInstance reads "typeName",
 * "internalCreatePolicy" and "parentPIDs" from params and builds an unsaved knowledge instance
 * through an LWCECMTemplateFactory. createNewObject then fills that instance's attributes, runs
 * the PLMActionCreate business rule, checks that the current user may own a Change Action,
 * persists the object and links it to its parent change objects. The fields _typeName,
 * _policyInternalCreate and _parentIds are written by getProxyInstance and read during creation,
 * so getProxyInstance is expected to run first on the same instance; otherwise those fields keep
 * their defaults.
 */
package com.lanvebex.enovia.changeaction.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.create.ENONewModelerCreateImpl;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplateFactory;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * New implementation for setting up the creation of an ENOChangeAction.
 * This component creates a new Change Action.
 *
 */
public class ENONewModelerCreateImplChangeAction extends ENONewModelerCreateImpl{

	/**
	 * The logger is obtained for ChangeAction.class, so these traces appear under that class's
	 * logger category and not under this class's.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _typeName;
	private String _policyInternalCreate;
	/**
	 * Starts as an empty list, so the parent-linking step is skipped when params never supplies
	 * "parentPIDs"; when it does, this field holds the list object taken from params.
	 */
	private List<String> _parentIds = new ArrayList<String>();

	@Override
	public IKweInstance getProxyInstance() throws ENONewException
	{
		_log.trace("getProxyInstance for ENONewModelerCreateImplChangeAction starts");
		_log.trace("params: {}",params);

		// A missing key leaves the field at whatever it already held, because these values are
		// kept in instance fields between calls.
		if(params != null && params.containsKey("typeName"))
		{
			_typeName = (String) params.get("typeName");
		}

		if(params != null && params.containsKey("internalCreatePolicy"))
		{
			_policyInternalCreate = (String) params.get("internalCreatePolicy");
		}

		_log.trace("_typeName is : {}",_typeName);
		_log.trace("_policyInternalCreate is : {}",_policyInternalCreate);


		String typeToUse = _typeName;
		_log.trace("_type is : {}",_type);
		// A non-empty _type from the base class takes precedence: with typeName "X" and _type "Y"
		// the instance is built as "Y", while a null or empty _type keeps "X".
		if(_type != null && !_type.isEmpty())
		{
			typeToUse = _type;
		}
		_log.trace("typeToUse is : {}",typeToUse);


		if(params != null && params.containsKey("parentPIDs"))
		{
			_parentIds=(List<String>)params.get("parentPIDs");
		}



		// Any exception from the factory lookup through the policy read-back is wrapped into
		// ENONewException ENONEW_ERROR_4000, with the cause's message as its title.
		try {
			// Get DS Kweinstance factory
			IPLMKweFactoryWithBLs plmKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs(1);

			LWCECMTemplateFactory myFactory= new LWCECMTemplateFactory();
			String physicalIdProposal = null;

			IKweInstance kwecaresult = null;

			// Both branches pass null in the policy argument; the only difference is whether the
			// non-empty internal create policy or null is passed as the last argument.
			if(_policyInternalCreate != null && !_policyInternalCreate.isEmpty())
			{
				kwecaresult = plmKweFactoryWithBLs.createBusinessObject(_context,
																		myFactory,
																		null,
																		typeToUse,
																		null, // policy
																		_policyInternalCreate
																		);
			}
			else
			{
				kwecaresult = plmKweFactoryWithBLs.createBusinessObject(_context,
																		myFactory,
																		null,
																		typeToUse,
																		null, // policy
																		null
																		);
			}
			((LWCECMTemplate)kwecaresult).setPolicy(kwecaresult.getValue(_context, "policy").stringValue());
			_log.trace("getProxyInstance for ENONewModelerCreateImplChangeAction ends");

			return kwecaresult;
		}
		catch(Exception ex)
		{
			ENONewException ene = new ENONewException("ENONEW_ERROR_4000",ex);
			ene.setErrorTitle(ex.getMessage());

			throw ene;
		}

	}

	@Override
	public JsonObject createNewObject(IKweInstance proxyInstance, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributeDictionaryHashtable, AttributeList mqlAttributeList) throws ENONewException
	{
		_log.trace("createNewObject for ENONewModelerCreateImplChangeRequest starts");

		try
		{
			// Only the physical id of the created Change Action reaches buildResult. Any failure,
			// including the due-date, rule and owner checks, is rethrown as ENONEW_ERROR_4000 with
			// the original message as title.
			return super.buildResult(internalCreateNewObject(proxyInstance, attributeDictionaryHashtable, mqlAttributeList).getPhysicalid(_context));
		}
		catch(Exception ex)
		{
			_log.trace("exception caught: {}",ex.getMessage());
			ENONewException ene = new ENONewException("ENONEW_ERROR_4000",ex);
			ene.setErrorTitle(ex.getMessage());

			throw ene;
		}
	}

	/**
	 * Works in a fixed order: set attributes on the proxy, run the PLMActionCreate rule, check
	 * ownership with no object, persist through doCreate, add the stamps interface, link parents,
	 * check ownership again with the created object, then set applicability and possibly
	 * pre-process. It returns a ChangeAction wrapping the new object.
	 */
	public ChangeAction internalCreateNewObject(IKweInstance proxyInstance, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attributeDictionaryHashtable, AttributeList mqlAttributeList) throws Exception
	{
		_log.trace("internalCreateNewObject for ENONewModelerCreateImplChangeRequest starts");
		// Fill title, description and dueDate
		if(attributeDictionaryHashtable == null)
		{
			// Without a dictionary hashtable, the raw MQL attribute list is applied as given. If
			// both are null, nothing is set and Synopsis is not defaulted.
			if(mqlAttributeList != null)
			{
				((LWCECMTemplate) proxyInstance).setAttributes(_context,mqlAttributeList);
			}
		}
		else
		{
			// Tracks whether the caller supplied Synopsis, so that after the loop it can be
			// defaulted to the proxy's name.
			boolean synopsisIsPresent = false;
			// iterate on the attribute
			for(Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry : attributeDictionaryHashtable.entrySet()) {

				if(entry.getKey().getName().equals("Synopsis"))
				{
					synopsisIsPresent = true;
				}

				if(entry.getKey().getName().equals("policy"))
				{
					// the policy is not taken from the attribute list
				}
				else if (entry.getKey().getName().equals("Estimated Completion Date"))
				{
					Date currDate = new Date();

					// check if currDate is same or higher than new due date
					Date newDate = entry.getValue().dateValue();
					Calendar newDateC = Calendar.getInstance();
					Calendar currDateC = Calendar.getInstance();
					newDateC.setTime(newDate);
					currDateC.setTime(currDate);

					// Only the year and the day of the year are compared, so the time of day is
					// ignored. For example, with today being day 100 of year Y, a due date on day
					// 99 of Y, or in any earlier year, is rejected, while day 100 of Y at any hour
					// is accepted.
					if(newDateC.get(Calendar.YEAR) < currDateC.get(Calendar.YEAR)
							|| (newDateC.get(Calendar.YEAR) == currDateC.get(Calendar.YEAR) && newDateC.get(Calendar.DAY_OF_YEAR) < currDateC.get(Calendar.DAY_OF_YEAR)))
					{
						throw new Exception(EnoviaResourceBundle.getProperty(_context, "emxEnterpriseChangeMgtStringResource", _context.getLocale(),
							 "UnifiedChangeMgt.ChangeRequest.Notice.DueDateSetInThePast"));
					}
					else
					{
						((LWCECMTemplate) proxyInstance).setValueFromDictionaryAttributeNameAndKweValue(_context,entry.getKey().getName(), entry.getValue());
					}
				}
				else
				{
					((LWCECMTemplate) proxyInstance).setValueFromDictionaryAttributeNameAndKweValue(_context,entry.getKey().getName(), entry.getValue());
				}
			}

			// For example, a proxy whose getName returns "N" gets Synopsis "N" when no Synopsis
			// entry was passed.
			if(!synopsisIsPresent)
			{
				((LWCECMTemplate) proxyInstance).setValueFromDictionaryAttributeNameAndKweValue(_context,"Synopsis", KweInterfacesServices.getKweValueFactory().createString(_context, ((LWCECMTemplate) proxyInstance).getName(_context)));
			}
		}

		// Execution of Business Rules PLMActionCreate on IKWE model
		IKweBRServices factoryService = KweInterfacesServices.getBRServicesWithCache();
		// The rule type is the created type: as in getProxyInstance, a non-empty _type takes
		// precedence over the "typeName" parameter when the PLMActionCreate opening is checked.
		String ruleTypeName = (_type != null && !_type.isEmpty()) ? _type : _typeName;
		IKweType iKwEType=KweInterfacesServices.getKweDictionary().findType(_context,ruleTypeName);
		// A negative result skips the rule entirely; zero or any positive value runs it.
		int hasOpeningResult = factoryService.hasOpening(_context, "PLMActionCreate", iKwEType, null);
		_log.trace("hasOpeningResult : {}",hasOpeningResult);


		if ( hasOpeningResult >= 0 )
		{
			PLMSecurityToken secToken = new PLMSecurityToken(_context);
			// The rule context carries the user, role, project and organization taken from the
			// security token, and is read back afterwards for a "Message" value.
			IKweInstance context = factoryService.generateContext(_context, "kweContext", "PLMActionCreate", secToken.getUserId(), secToken.getRoleId(), secToken.getProjectId(), secToken.getOrganizationId());
			int ret = factoryService.executeRuleService(_context, "PLMActionCreate", proxyInstance, context );
			_log.trace("ret : {}",ret);

			// Creation aborts in two cases: when the rule returns any non-zero code, or when it
			// returns zero but leaves a non-empty Message, which then becomes the exception text.
			if(ret!=0)
			{
				throw new Exception("PLMActionCreate Business Logic execution failure");
			}

			IKweValue message = context.getValue(_context, "Message");
			if(message != null && message.stringValue() != null && !message.stringValue().isEmpty())
			{
				throw new Exception(context.getValue(_context, "Message").stringValue());
			}
		}

		// This first ownership check passes null for the object. Only the baselines "Leader" and
		// "All" (ignoring case) raise an error, so any other baseline value lets creation
		// continue.
		if(!ChangeActionUtil.isPersonAllowedToBeOwner(_context, _context.getUser(),null))
		{
			String changeOwnerBaseline = ChangeActionUtil.getChangeOwnerBaselineExpression(_context);

			if(changeOwnerBaseline.equalsIgnoreCase("Leader"))
			{
				throw new Exception(
						EnoviaResourceBundle.getProperty(_context, "emxEnterpriseChangeMgtStringResource",
								_context.getLocale(), "UnifiedChangeMgt.Notice.OnlyLeaderCanOwnCA"));
			}
			else if(changeOwnerBaseline.equalsIgnoreCase("All"))
			{
				throw new Exception(
						EnoviaResourceBundle.getProperty(_context, "emxEnterpriseChangeMgtStringResource",
								_context.getLocale(), "UnifiedChangeMgt.Notice.OnlyAtLeastContributorCanOwnCA"));
			}
		}

		String objectId = null;
		try
		{
			// The RPE value is set only around doCreate. The finally block clears it even if
			// doCreate throws, so later commands on the same context do not see it.
			PropertyUtil.setGlobalRPEValue(_context, "IPMLCommandName", "ChangeActionGenericNew");

			objectId = ((LWCECMTemplate) proxyInstance).doCreate();
		}
		finally
		{
			PropertyUtil.unsetGlobalRPEValue(_context, "IPMLCommandName");
		}
		_log.trace("objectId is : {}",objectId);
		Change3DNotificationServices.initializingNotificationServerForChangeAction(_context);

		/**** SYNCHRO ****/
		BusinessInterface businessInterface = new BusinessInterface("Change Update Stamps", new Vault(""));
		// The newly persisted object gets the "Change Update Stamps" interface before it is
		// wrapped as a ChangeAction.
		BusinessObject tempBO = new BusinessObject(objectId);
		tempBO.addBusinessInterface(_context, businessInterface);
		/**** END OF SYNCHRO ****/

		ChangeAction newResult= new ChangeAction(_context,new BusinessObject(objectId));

		if(_parentIds != null && !_parentIds.isEmpty())
		{
			StringList typesList = new StringList();
			// These selectable strings serve both as the select list and as the keys used to read
			// the results back.
			String cr = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(_context) + "]" ;
			String ca = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(_context) + "]" ;
			String co = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(_context) + "]" ;

			typesList.add(cr);
			typesList.add(ca);
			typesList.add(co);
			typesList.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);

			for(int i = 0; i < _parentIds.size(); i++)
			{
				_log.trace("current parent id: {}",_parentIds.get(i));

				BusinessObject currObject = new BusinessObject(_parentIds.get(i));
				// A single select per parent returns its three kind-of flags and its physical id.
				BusinessObjectWithSelect currObjectSelect = currObject.select(_context, typesList, false);

				String kindOfChangeRequest = currObjectSelect.getSelectData(cr);
				_log.trace("kindOfChangeRequest: {}",kindOfChangeRequest);

				String kindOfChangeAnalysis = currObjectSelect.getSelectData(ca);
				_log.trace("kindOfChangeAnalysis: {}",kindOfChangeAnalysis);

				String kindOfChangeOrder = currObjectSelect.getSelectData(co);
				_log.trace("kindOfChangeOrder: {}",kindOfChangeOrder);

				String physicalid = currObjectSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("physicalid: {}",physicalid);

				// Checks run in order Change Request, Change Analysis, Change Order, and the first
				// "TRUE" flag wins. A parent that matches none of the three is skipped without
				// error. Links are made by physical id, using the "AtCreate" variants for requests
				// and analyses.
				if(kindOfChangeRequest != null && kindOfChangeRequest.equalsIgnoreCase("TRUE"))
				{
					newResult.connectChangeActionToChangeRequestAtCreate(_context, physicalid);
				}
				else if(kindOfChangeAnalysis != null && kindOfChangeAnalysis.equalsIgnoreCase("TRUE"))
				{
					newResult.connectChangeActionToChangeAnalysisAtCreate(_context, physicalid);
				}
				else if(kindOfChangeOrder != null && kindOfChangeOrder.equalsIgnoreCase("TRUE"))
				{
					newResult.connectChangeActionToChangeOrder(_context, physicalid);
				}

			}
		}

		// Repeats the ownership check, now passing the created Change Action instead of null; the
		// error notice is formatted from the new object's physical id.
		if(!ChangeActionUtil.isPersonAllowedToBeOwner(_context, _context.getUser(),newResult))
		{
			String changeOwnerBaseline = ChangeActionUtil.getChangeOwnerBaselineExpression(_context);

			if(changeOwnerBaseline.equalsIgnoreCase("Leader"))
			{
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_context,newResult.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.OnlyLeaderCanOwnCA"));
			}
			else if(changeOwnerBaseline.equalsIgnoreCase("All"))
			{
				throw new Exception(
						ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_context,newResult.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.OnlyAtLeastContributorCanOwnCA"));
			}
		}

		// Sets the applicability expression to an empty string, with the flag true.
		newResult.setApplicabilityExpression(_context, "", true);

		// Pre-process mode is applied only when the enforce-unlink-decomposition setting returns
		// true.
		if(ChangeActionUtil.getEnforceUnlinkDecompositionExpression(_context))
		{
			newResult.setAsPreProcess(_context);
		}

		return newResult;
	}
}
