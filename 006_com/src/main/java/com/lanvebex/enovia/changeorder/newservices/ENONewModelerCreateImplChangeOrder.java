/*
 * Creates Change Order objects for the creation service. getProxyInstance reads the type, policy
 * and parent ids from the request params and builds an LWCECMTemplate. createNewObject then passes
 * that template to internalCreateNewObject, which fills in the attributes, runs the
 * PLMActionCreate business rules, creates the object, links it under each parent, and returns the
 * result JSON for the new physical id. The type, policy and parent fields are set only in
 * getProxyInstance, so it must run on the same instance before internalCreateNewObject. If it does
 * not, the rule lookup gets no type name and no parents are linked.
 */
package com.lanvebex.enovia.changeorder.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.create.ENONewModelerCreateImpl;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewModelerCreateImplChangeOrder extends ENONewModelerCreateImpl {
  
  protected static final XLogger    _log                   = XLoggerFactory.getXLogger("ChangeOrder");

  /**
   * Type name taken from the "typeName" param; used only when the inherited _type is null or
   * empty.
   */
  private String _typeName;

  /**
   * Policy from the "internalCreatePolicy" param; null or empty lets the template factory pick the
   * policy.
   */
  private String _policyInternalCreate;

  /**
   * Parent ids from "parentPIDs"; it starts as an empty list, so nothing is linked when the param
   * is absent.
   */
  private List<String> _parentIds = new ArrayList<>();

  /**
   * create an instance of the business object with the type specified in the indexing service call
   */
  @Override
  public IKweInstance getProxyInstance() throws ENONewException {

    _log.trace("getProxyInstance for ENONewModelerCreateImplChangeOrder starts");
    _log.trace("params: {}", params);
    // A null params map or a missing key leaves the field at whatever value it already held.
    if (params != null && params.containsKey("typeName")) {
      _typeName = (String) params.get("typeName");
    }

    if (params != null && params.containsKey("internalCreatePolicy")) {
      _policyInternalCreate = (String) params.get("internalCreatePolicy");
    }

    _log.trace("_typeName is : {}", _typeName);

    _log.trace("_policyInternalCreate is : {}", _policyInternalCreate);
    
    String typeToUse = _typeName;
    
    _log.trace("_type is : {}", _type);

    // A non-empty _type wins: with _type "A" and typeName "B", the template is built for "A".
    if (_type != null && !_type.isEmpty()) {
      typeToUse = _type;
    }

    _log.trace("typeToUse is : {}", typeToUse);

    if (params != null && params.containsKey("parentPIDs")) {
      // The param's list object itself is kept and iterated later in internalCreateNewObject.
      _parentIds = (List<String>) params.get("parentPIDs");
    }

    try {

      IPLMKweFactoryWithBLs businessObjectFactory = KweInterfacesServices.getPLMKweFactoryWithBLs(1);
      LWCECMTemplateFactory templateFactory = new LWCECMTemplateFactory();

      IKweInstance boTemplate = null;

      // create an instance of ECMChangeOrder type
      if (_policyInternalCreate != null && !_policyInternalCreate.isEmpty()) {
        boTemplate = businessObjectFactory.createBusinessObject(_context, templateFactory, null, typeToUse, null, _policyInternalCreate);
      }
      else {
        boTemplate = businessObjectFactory.createBusinessObject(_context, templateFactory, null, typeToUse, null, null);
      }

      ((LWCECMTemplate) boTemplate).setPolicy(boTemplate.getValue(_context, "policy").stringValue());
      // Reached only after the policy the factory resolved (given or default) has been read back
      // from the instance and stored on the template.
      _log.trace("getProxyInstance for ENONewModelerCreateImplChangeOrder ends");
      return boTemplate;

    }
    catch (Exception e) {
      // Any failure while building the template is rethrown under one error code, with the cause's
      // message as the title.
      ENONewException newException = new ENONewException("ENONEW_ERROR_4000", e);
      newException.setErrorTitle(e.getMessage());
      throw newException;
    }

  }

  @Override
  public JsonObject createNewObject(IKweInstance boTemplate, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> mxAttribsWithKweValues, AttributeList claimedAttributes)
      throws ENONewException {
    // The steps below only delegate; the template must come from getProxyInstance, because
    // internalCreateNewObject casts it to LWCECMTemplate.
    _log.trace("createNewObject for ENONewModelerCreateImplChangeOrder starts");

    try {

      // step 1 : create the business object and set values
      ChangeOrder newChangeOrder = internalCreateNewObject(boTemplate, mxAttribsWithKweValues, claimedAttributes);

      // step 2 : set the result
      return super.buildResult(newChangeOrder.getPhysicalId());

    }
    catch (Exception e) {
      _log.trace("exception caught: {}", e.getMessage());
      // Every failure in creation, rules or parent linking reaches the caller under the same error
      // code as template building.
      ENONewException newException = new ENONewException("ENONEW_ERROR_4000", e);
      newException.setErrorTitle(e.getMessage());
      throw newException;
    }
  }

  /**
   * create a Change Order. Set all input values, execute the business logic for creation and create the object.
   * 
   * @param boTemplate
   *          instance of the business object template
   * @param mxAttribsWithKweValues
   *          set of values with their key
   * @param mattribs
   *          attributeList as in the old approach
   * @return created ChangeOrder
   * @throws Exception
   */
  public ChangeOrder internalCreateNewObject(IKweInstance boTemplate, Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> mxAttribsWithKweValues,
      AttributeList mattribs) throws Exception {
    _log.trace("internalCreateNewObject for ENONewModelerCreateImplChangeOrder starts");

    // With no Kwe values, the old-style AttributeList is applied instead; if both are null, no
    // attributes are set at all.
    if (mxAttribsWithKweValues == null) {
      if (mattribs != null) {
        ((LWCECMTemplate) boTemplate).setAttributes(_context, mattribs);
      }
    }
    else {

      // Records whether the caller supplied a Title, so that one can be defaulted from the
      // template name afterwards.
      boolean titleSet = false;
      Iterator<Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue>> valueIte = mxAttribsWithKweValues.entrySet().iterator();
      while (valueIte.hasNext()) {

        Map.Entry<IPLMDictionaryPublicAttributeItf, IKweValue> attributeAndValues = valueIte.next();

        if (attributeAndValues.getKey().getName().equals("Title")) {
          titleSet = true;
        }
        // The policy entry is skipped because the policy was already fixed on the template in
        // getProxyInstance.
        if (attributeAndValues.getKey().getName().equals("policy")) {
          continue;
        }
        else if (attributeAndValues.getKey().getName().equals("Estimated Completion Date")) {
          Date todayDate = new Date();
          Date changeDueDate = attributeAndValues.getValue().dateValue();
          Calendar changeDueDateCal = Calendar.getInstance();
          Calendar todayDateCal = Calendar.getInstance();
          changeDueDateCal.setTime(changeDueDate);  
          todayDateCal.setTime(todayDate);
          // Only calendar year and day of year are compared, so the time of day is ignored. A due
          // date of today at an earlier hour passes, yesterday throws, and any date in an earlier
          // year throws. After the check, the date is still set like any other value.
          if ((changeDueDateCal.get(Calendar.YEAR) < todayDateCal.get(Calendar.YEAR))
              || ((changeDueDateCal.get(Calendar.YEAR) == todayDateCal.get(Calendar.YEAR)) && (changeDueDateCal.get(Calendar.DAY_OF_YEAR) < todayDateCal.get(Calendar.DAY_OF_YEAR)))) {
            // The message is localized through the resource bundle using the context's locale.
            throw new Exception(EnoviaResourceBundle.getProperty(_context, "emxEnterpriseChangeMgtStringResource", _context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));
          }
        }
        ((LWCECMTemplate) boTemplate).setValueFromDictionaryAttributeNameAndKweValue(_context, attributeAndValues.getKey().getName(), attributeAndValues.getValue());
      }
      // Without a supplied Title, the template's own name is stored as a string Title value.
      if (!titleSet) {
        ((LWCECMTemplate) boTemplate).setValueFromDictionaryAttributeNameAndKweValue(_context, "Title",
            KweInterfacesServices.getKweValueFactory().createString(_context, ((LWCECMTemplate) boTemplate).getName(_context)));
      }

    }

    // execute potential Business Logic for ECMChangeOrder

    IKweBRServices brServices = KweInterfacesServices.getBRServicesWithCache();
		// The rule lookup uses the same type that getProxyInstance used to build the template:
		// a non-empty _type takes precedence over _typeName from the request parameters.
		String typeForRules = (_type != null && !_type.isEmpty()) ? _type : _typeName;
		// Resolves the same type as getProxyInstance; if _typeName was never set and _type is
		// empty, the lookup receives null.
		IKweType typeChangeOrder = KweInterfacesServices.getKweDictionary().findType(_context, typeForRules);
		int hasOpeningResult = brServices.hasOpening(_context, "PLMActionCreate", typeChangeOrder, null);

		_log.trace("hasOpeningResult : {}", hasOpeningResult);
		// The rules run only for a non-negative hasOpening result; a negative result goes straight
		// to object creation.
		if (hasOpeningResult >= 0) {
			// The rule context carries the user, role, project and organization taken from the
			// current security token.
			PLMSecurityToken securityToken = new PLMSecurityToken(_context);
			IKweInstance boContext = brServices.generateContext(_context, "kweContext", "PLMActionCreate",
					securityToken.getUserId(), securityToken.getRoleId(), securityToken.getProjectId(), securityToken.getOrganizationId());
			int ret = brServices.executeRuleService(_context, "PLMActionCreate", boTemplate, boContext);

			_log.trace("ret : {}", ret);
			// Any non-zero rule return aborts before doCreate, so no object is created.
			if (ret != 0) {
				throw new Exception("PLMActionCreate Business Logic execution failure");
			}
			
			// A rule can also veto creation by leaving a non-empty "Message" in the context; that
			// text becomes the exception message.
			IKweValue value = boContext.getValue(_context, "Message");
			if (value != null) {
				String message = value.stringValue();
				if ((message != null) && !message.isEmpty()) {
					throw new Exception(boContext.getValue(_context, "Message").stringValue());
				}
			}
		}


    String objectId = null;
    try {
      // The command name is set only for the duration of doCreate, and the finally block removes
      // it even when doCreate throws.
      PropertyUtil.setGlobalRPEValue(_context, "IPMLCommandName", "ChangeOrderGenericNew");

      objectId = ((LWCECMTemplate) boTemplate).doCreate();

    } finally {
    	PropertyUtil.unsetGlobalRPEValue(_context,"IPMLCommandName");
    }

    _log.trace("objectId is : {}", objectId);
    // Wraps the returned object id so that its physical id can be used for parent links and for
    // the result.
    ChangeOrder newChangeOrder = new ChangeOrder(_context, new BusinessObject(objectId));
    
    if (_parentIds != null && !_parentIds.isEmpty()) {
      // set parent if any
      
      StringList selectables = new StringList();
      // Each kindof selectable yields a text flag compared to "TRUE" case-insensitively, which
      // tells whether the parent is a Change Request, a Change Analysis or a Change Order.
      String selectableChangeRequestType = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(_context) + "]";
      String selectableChangeAnalysisType = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(_context) + "]";
      String selectableChangeOrderType = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(_context) + "]";
      
      selectables.add(selectableChangeRequestType);
      selectables.add(selectableChangeAnalysisType);
      selectables.add(selectableChangeOrderType);
      selectables.add(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
      
      // Each parent id costs one select call. The kinds are tested in the order Change Request,
      // then Change Analysis, then Change Order, and a parent matching none of them is passed over
      // without error.
      for (int i = 0; i < _parentIds.size(); i++) {
        
        _log.trace("current parent id: {}", _parentIds.get(i));
        BusinessObjectWithSelect parent = new BusinessObject(_parentIds.get(i)).select(_context, selectables, false);
        
        String kindOfChangeRequest = parent.getSelectData(selectableChangeRequestType);
        _log.trace("kindOfChangeRequest: {}", kindOfChangeRequest);
        
        String kindOfChangeAnalysis = parent.getSelectData(selectableChangeAnalysisType);
        _log.trace("kindOfChangeAnalysis: {}", kindOfChangeAnalysis);
        
        String kindOfChangeOrder = parent.getSelectData(selectableChangeOrderType);
        _log.trace("kindOfChangeOrder: {}", kindOfChangeOrder);
        
        String parentId = parent.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
        _log.trace("physicalid: {}", parentId);
        
        if (kindOfChangeRequest != null && kindOfChangeRequest.equalsIgnoreCase("TRUE")) {
          // Loads the parent Change Request by its physical id and records the new Change Order as
          // an implementing change.
          ChangeRequestFactory.createChangeRequestFactory().retrieveChangeRequestFromDatabase(_context, new BusinessObject(parentId))
              .addImplementingChangeFromIdentifier(_context, newChangeOrder.getPhysicalId());
        }
        else if (kindOfChangeAnalysis != null && kindOfChangeAnalysis.equalsIgnoreCase("TRUE")) {
          ChangeRequestFactory.createChangeRequestFactory().retrieveChangeAnalysisFromDatabase(_context, new BusinessObject(parentId))
              .addImplementingChangeFromIdentifier(_context, newChangeOrder.getPhysicalId());
        }
        else if (kindOfChangeOrder != null && kindOfChangeOrder.equalsIgnoreCase("TRUE")) {
          // A Change Order parent gets the new order added under it through
          // ChangeOrder.addChangeOrder.
          ChangeOrder changeOrder = new ChangeOrder(_context, parentId);
          changeOrder.addChangeOrder(_context, newChangeOrder.getPhysicalId());
        }
      }
      
    }
    
    // Runs whether or not any parents were linked, and sets an empty applicability expression on
    // the new object before it is returned.
    newChangeOrder.setApplicabilityExpression(_context, "", true);
    return newChangeOrder;
  }

}
