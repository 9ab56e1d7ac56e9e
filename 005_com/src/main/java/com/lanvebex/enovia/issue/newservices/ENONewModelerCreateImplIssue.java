/*
 * Creates an Issue business object from attribute values that arrive either as a dictionary-keyed
 * table or as a plain attribute list. getProxyInstance builds an LWCECMTemplate for the type name
 * taken from params. createNewObject passes that proxy to internalCreateNewObject and turns the
 * new object's physical id into a JSON result through buildResult. internalCreateNewObject fills
 * the proxy, rejects past due dates and runs the PLMActionCreate business rule when one is open
 * for the type. It then creates the object while a global RPE value is set, and every failure
 * reaches the caller as an ENONewException carrying only the message.
 */
package com.lanvebex.enovia.issue.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.create.ENONewModelerCreateImpl;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewModelerCreateImplIssue extends ENONewModelerCreateImpl {
	protected static final XLogger _log = XLoggerFactory
			.getXLogger("Issue");

	/**
	 * Set only by getProxyInstance and read again by internalCreateNewObject to look up the rule
	 * type, so getProxyInstance must run on the same instance first.
	 */
	private String _typeName;
	
	/**
	 * get a Proxy-like object needed to call the Knowledge's RuleBase Engine
	 * 
	 * @return a ENX object (package: com.lanvebex.knowledge_itfs) obtained
	 *         using a dedicated ENX Factory (package :
	 *         com.lanvebex.knowledge_itfs)
	 * @throws ENONewException 
	 */
	public IKweInstance getProxyInstance() throws ENONewException {	
		
		_log.trace("getProxyInstance for ENONewModelerCreateImplIssue starts");

		// Without a "typeName" key the field keeps whatever value it already held, which may be
		// null.
		if (params != null && params.containsKey("typeName")) {
			_typeName = (String) params.get("typeName");
		}
		
		_log.trace("_typeName is : {}", _typeName);

		String typeToUse = _typeName;
		
		_log.trace("_type is : {}", _type);

		if ((_type != null) && (!_type.isEmpty())) {
			typeToUse = _type;
		}

		_log.trace("typeToUse is : {}", typeToUse);
		
		try {
			// Any construction failure, checked or unchecked, is rethrown as ENONewException
			// holding just the original message.
			return new LWCECMTemplate(_context, _typeName);
		} catch (Exception e) {
			throw new ENONewException(e.getMessage());
		}

	}
	
	public JsonObject createNewObject(IKweInstance proxyInstance, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attrTable, AttributeList _attrList) throws ENONewException {
		_log.trace("createNewObject for ENONewModelerCreateImplIssue starts");
		
		try {

			// The proxy must be the LWCECMTemplate from getProxyInstance, because every cast below
			// assumes it; a cast failure is wrapped like any other error.
			Issue issue = internalCreateNewObject(proxyInstance, attrTable, _attrList);

			return super.buildResult(issue.getPhysicalId());
		
		} catch(Exception e) {
			_log.trace("exception caught: {}", e.getMessage());
			throw new ENONewException(e.getMessage());
		}
	}
	
	public Issue internalCreateNewObject(IKweInstance proxyInstance, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> attrTable, AttributeList _attrList) throws Exception {
		_log.trace("internalCreateNewObject for ENONewModelerCreateImplIssue starts");
		// With no table, the raw AttributeList is applied if present and no policy or title is set
		// here; with a table, the policy defaults to "Issue" and each entry is applied in turn.
		if (attrTable == null) {
			if (_attrList != null) {
				((LWCECMTemplate) proxyInstance).setAttributes(_context, _attrList);
			}
		}
		else {
			
			((LWCECMTemplate) proxyInstance).setPolicy("Issue");
			
			// Tracked so that a Title can be filled in after the loop when the caller supplied
			// none.
			boolean titleIsFound = false;
			for (Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> attrTableEntry : attrTable.entrySet()) {
				
				if ((attrTableEntry.getKey()).getName().equals("Title")) {
					titleIsFound = true;
				}
				
				// A policy entry overrides the default only when its string is non-empty, and
				// continue keeps it from also being applied as an ordinary attribute.
				if ((attrTableEntry.getKey()).getName()
						.equals("policy")) {
					if ((attrTableEntry.getValue() != null) && (attrTableEntry.getValue().stringValue() != null)
							&& (!attrTableEntry.getValue().stringValue().isEmpty())) {
						((LWCECMTemplate) proxyInstance).setPolicy(attrTableEntry.getValue()
								.stringValue());
					}
					continue;
				} else if ((attrTableEntry.getKey()).getName()
						.equals("Estimated End Date")) {
					// Dates are compared by calendar year and day of year in the default time
					// zone, so the time of day is ignored: a date on day 40 when today is day 41
					// is rejected, while any time earlier today passes.
					Date currentDate = new Date();
					Date selectedDate = attrTableEntry.getValue().dateValue(); 
					Calendar ccDate = Calendar.getInstance();       
					Calendar selDate = Calendar.getInstance();      
					ccDate.setTime(currentDate);
					selDate.setTime(selectedDate);
					// reject a due date that lies before today
					if (selDate.get(Calendar.YEAR) < ccDate.get(Calendar.YEAR)
							|| (selDate.get(Calendar.YEAR) == ccDate.get(Calendar.YEAR)
							&& selDate.get(Calendar.DAY_OF_YEAR) < ccDate.get(Calendar.DAY_OF_YEAR))) {
						throw new Exception(EnoviaResourceBundle
								.getProperty(_context, "emxIssueManagementStringResource", 
										_context.getLocale(), 
										"IssueMdl.Notice.DueDateSetInThePast"));
					}
				}
				
				((LWCECMTemplate) proxyInstance).setValueFromDictionaryAttributeNameAndKweValue(_context,
						(attrTableEntry.getKey()).getName(), attrTableEntry.getValue());
			}
			// The default title is the name the proxy already holds.
			if (!titleIsFound) {
				((LWCECMTemplate) proxyInstance).setValueFromDictionaryAttributeNameAndKweValue(_context, "Title",	
						KweInterfacesServices.getKweValueFactory()
						.createString(_context, 
						((LWCECMTemplate) proxyInstance).getName(_context)));
			}
		}		
		
		IKweBRServices brServices = KweInterfacesServices.getBRServicesWithCache();

		IKweType typeIssue = KweInterfacesServices.getKweDictionary().findType(_context,
				_typeName);

		// The rule step runs only for a non-negative result; otherwise creation goes ahead without
		// executing any rule.
		int hasOpeningResult = brServices.hasOpening(_context, "PLMActionCreate", typeIssue, null);

		_log.trace("hasOpeningResult : {}", hasOpeningResult);

		if (hasOpeningResult >= 0) {

			// Generate Context and Execute Rule on Issue
			PLMSecurityToken plmSecurityContext = new PLMSecurityToken(_context);

			// The rule context carries the user, role, project and organization from the current
			// security token and is passed to the rule together with the proxy.
			IKweInstance plmKweContext = brServices.generateContext(_context, "kweContext",
					"PLMActionCreate", plmSecurityContext.getUserId(),
					plmSecurityContext.getRoleId(), plmSecurityContext.getProjectId(),
					plmSecurityContext.getOrganizationId());

			int ret = brServices.executeRuleService(_context, "PLMActionCreate",
					proxyInstance, plmKweContext);
			_log.trace("ret : {}", ret);

			// A non-zero rule return aborts creation with a localized business-logic message.
			if (ret != 0) {
				throw new Exception(EnoviaResourceBundle
						.getProperty(_context, "emxIssueManagementStringResource", 
								_context.getLocale(), 
								"IssueMdl.Notice.BusinessLogicFailure"));
			}
			
			// check error message in plmKweContext;
			IKweValue plmKweContextValue = plmKweContext.getValue(_context, "Message");

			// A rule can also veto by writing a non-empty Message into the context, and that text
			// becomes the exception message.
			if ((plmKweContextValue != null) && (plmKweContextValue.stringValue()) != null
					&& (!plmKweContextValue.stringValue().isEmpty())) {
				throw new Exception(plmKweContext.getValue(_context, "Message").stringValue());
			}

		}

		String objectId;
		
		try {

			// The RPE value is set only around doCreate, and the finally block removes it even
			// when doCreate throws, so it does not carry over to later work on the same context.
			PropertyUtil.setGlobalRPEValue(_context, "IPMLCommandName", "IssueGenericNew");
			objectId = ((LWCECMTemplate) proxyInstance).doCreate();
			 
		}
		finally {
			PropertyUtil.unsetGlobalRPEValue(_context, "IPMLCommandName"); 
		}

		_log.trace("objectId is : {}", objectId);
		
		Change3DNotificationServices.initializingNotificationServerForIssue(_context);
		
		// The returned Issue wraps the id that doCreate produced.
		return new Issue(_context, new BusinessObject(objectId));

	}

}
