/*
 * Creates a change request from the unsaved template instance that getProxyInstance builds out of
 * the typeName and internalCreatePolicy params. createNewObject calls internalCreateNewObject,
 * which copies the attributes and rejects an Estimated Completion Date earlier than today. It then
 * runs the PLMActionCreate business rule and calls doCreate. After creation it initializes
 * change-governance notifications, adds the owner's SOV, and, for the Simple analysis type,
 * creates a Change Analysis at once. The result is returned by physical id, and every failure is
 * wrapped as ENONEW_ERROR_4000.
 */
package com.lanvebex.enovia.changerequest.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.create.ENONewModelerCreateImpl;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplate;
import com.lanvebex.enovia.unifiedchange.utils.LWCECMTemplateFactory;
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

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewModelerCreateImplChangeRequest extends ENONewModelerCreateImpl
{
    protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Filled by getProxyInstance and used again for the business-rule type lookup, so
     * getProxyInstance must be called first on the same instance.
     */
    private String _typeName;
    private String _policyInternalCreate;

    public IKweInstance getProxyInstance() throws ENONewException
    {
        _log.trace("getProxyInstance for ENONewModelerCreateImplChangeRequest starts");
        _log.trace("params: {}", params);
        if (params != null && params.containsKey("typeName")) _typeName = (String)params.get("typeName");
        if (params != null && params.containsKey("internalCreatePolicy")) _policyInternalCreate = (String)params.get("internalCreatePolicy");
        _log.trace("_typeName is : {}", _typeName);
        _log.trace("_policyInternalCreate is : {}", _policyInternalCreate);
        String typeToUse = _typeName;
        _log.trace("_type is : {}", _type);
        // A non-empty _type takes precedence over typeName, for the business logic below too.
        if (_type != null && !_type.isEmpty()) typeToUse = _type;
        _log.trace("typeToUse is : {}", typeToUse);

        IKweInstance instance;
        try
        {
            IPLMKweFactoryWithBLs plmKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs(1);
            LWCECMTemplateFactory factory = new LWCECMTemplateFactory();
            instance = null;
            // A null or empty internalCreatePolicy passes null as the policy to the factory.
            if (_policyInternalCreate != null && !_policyInternalCreate.isEmpty())
            {
                instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, _policyInternalCreate);
            }
            else
            {
                instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, null);
            }
            LWCECMTemplate plmKweChangeActionTemplate = (LWCECMTemplate)instance;
            // Copies the policy the created instance reports onto the template; a missing value
            // throws and is wrapped below.
            plmKweChangeActionTemplate.setPolicy(instance.getValue(_context, "policy").stringValue());
            _log.trace("getProxyInstance for ENONewModelerCreateImplChangeRequest ends");
            return instance;
        }
        catch (Exception e)
        {
            ENONewException e1 = new ENONewException("ENONEW_ERROR_4000", e);
            e1.setErrorTitle(e.getMessage());
            throw e1;
        }
    }

    public JsonObject createNewObject( IKweInstance instance,
                                      Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> hashtable,
                                      AttributeList attListFromCreate ) throws ENONewException
    {
        _log.trace("createNewObject for ENONewModelerCreateImplChangeRequest starts");
        try
        {
            ChangeRequest changeRequest= internalCreateNewObject(instance, hashtable, attListFromCreate);
            // The JSON result is built from the physical id of the saved change request, not from
            // the object id that doCreate returned.
            return super.buildResult(changeRequest.getPhysicalId());
        }
        catch (Exception e)
        {
            _log.trace("exception caught: {}", e.getMessage());
            ENONewException e1 = new ENONewException("ENONEW_ERROR_4000", e);
            e1.setErrorTitle(e.getMessage());
            throw e1;
        }
    }

    /**
     * Returns the ChangeRequest wrapper instead of a bare id, so callers can keep working on it
     * and read its physical id.
     */
    public ChangeRequest internalCreateNewObject( IKweInstance instance,
                                           Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> hashtable,
                                           AttributeList attListFromCreate
                                           ) throws Exception
    {
        _log.trace("internalCreateNewObject for ENONewModelerCreateImplChangeRequest starts");
        // The attribute list is applied only when no hashtable is given; when a hashtable is
        // present, it alone supplies the values.
        if (hashtable == null)
        {
            if (attListFromCreate != null)
            {
                ((LWCECMTemplate)instance).setAttributes(_context, attListFromCreate);
            }
        }
        else
        {
            boolean bTitleSet = false;
            Iterator iter = hashtable.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry)iter.next();
                if (((IPLMDictionaryPublicAttributeItf)entry.getKey()).getName().equals("Title")) bTitleSet = true;
                // The policy entry is ignored because the policy was already set in
                // getProxyInstance.
                if (!((IPLMDictionaryPublicAttributeItf)entry.getKey()).getName().equals("policy"))
                {
                    // Compares year, then day of year, in the default time zone, so the time of
                    // day never counts; a date on day 40 is rejected when today is day 41 of the
                    // same year, while today itself and any day of a later year pass.
                    if (((IPLMDictionaryPublicAttributeItf)entry.getKey()).getName().equals("Estimated Completion Date")){
                        Date currentDate= new Date();
                        Date estimatedCompletionDate=((IKweValue)entry.getValue()).dateValue();
                        Calendar estimatedCompletionDateCalendar=Calendar.getInstance();
                        Calendar currentDateCalendar=Calendar.getInstance();
                        estimatedCompletionDateCalendar.setTime(estimatedCompletionDate);
                        currentDateCalendar.setTime(currentDate);

                        if (estimatedCompletionDateCalendar.get(Calendar.YEAR)<currentDateCalendar.get(Calendar.YEAR)
                        || (estimatedCompletionDateCalendar.get(Calendar.YEAR)==currentDateCalendar.get(Calendar.YEAR)
                        && estimatedCompletionDateCalendar.get(Calendar.DAY_OF_YEAR)<currentDateCalendar.get(Calendar.DAY_OF_YEAR))){
                            // The rejection text comes from the resource bundle in the user's
                            // locale, and it is thrown before any value is set or any object
                            // created.
                            throw new Exception(EnoviaResourceBundle.getProperty(_context,
                                    "emxEnterpriseChangeMgtStringResource",
                                    _context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));
                        }
                    }
                    ((LWCECMTemplate)instance).setValueFromDictionaryAttributeNameAndKweValue(_context, ((IPLMDictionaryPublicAttributeItf)entry.getKey()).getName(),
                            (IKweValue)entry.getValue());
                }
            }
            // Without a Title entry, the object's name is used as its Title.
            if (!bTitleSet) ((LWCECMTemplate)instance).setValueFromDictionaryAttributeNameAndKweValue(_context, "Title", KweInterfacesServices.getKweValueFactory().createString(_context, ((LWCECMTemplate)instance).getName(_context)));

        }

        ///////////////////
        // Business Logics
        IKweBRServices brService = KweInterfacesServices.getBRServicesWithCache();
        // Uses the same type precedence as getProxyInstance: a non-empty _type wins over
        // _typeName.
        IKweType type = KweInterfacesServices.getKweDictionary().findType(_context, (_type != null && !_type.isEmpty()) ? _type : _typeName);
        int hasOpeningResult = brService.hasOpening(_context, "PLMActionCreate", type, null);
        _log.trace("hasOpeningResult : {}", hasOpeningResult);
        // A negative result means no PLMActionCreate rule applies to this type, so creation goes
        // ahead without it.
        if (hasOpeningResult >= 0)
        {
            PLMSecurityToken plmSecurityToken = new PLMSecurityToken(_context);
            IKweInstance ctxt = brService.generateContext(_context, "kweContext", "PLMActionCreate", plmSecurityToken.getUserId(),
                    plmSecurityToken.getRoleId(), plmSecurityToken.getProjectId(),
                    plmSecurityToken.getOrganizationId());
            int ret = brService.executeRuleService(_context, "PLMActionCreate", instance, ctxt);
            _log.trace("ret : {}", ret);
            // A non-zero rule return stops creation before doCreate.
            if (ret != 0)
            {
                throw new Exception("PLMActionCreate Business Logic execution failure");
            }
            else
            { // Returns the context instance filled with the result of the POI
                // A non-empty Message from the rule also vetoes creation, and its text becomes the
                // exception message.
                IKweValue message = ctxt.getValue(_context, "Message");
                if (message != null)
                {
                    String mess = message.stringValue();
                    if (mess != null && !mess.isEmpty())
                    {
                        throw new Exception(ctxt.getValue(_context, "Message").stringValue());
                    }
                }
            }
        }
        //end business logics
        ////////////////////////

        String objectId = null;
        try{
            // The command-name RPE value is present only while doCreate runs; the finally block
            // clears it even on failure.
            PropertyUtil.setGlobalRPEValue(_context, "IPMLCommandName", "ChangeRequestGenericNew");
            objectId = ((LWCECMTemplate)instance).doCreate();
        }finally {
            PropertyUtil.unsetGlobalRPEValue(_context, "IPMLCommandName");
        }
        _log.trace("objectId is : {}", objectId);

        Change3DNotificationServices.initializingNotificationServerForChangeGovernance(_context);

        // Wraps the object that was just saved; the SOV and analysis steps below work on it and
        // need the object to exist.
        ChangeRequest changeRequest =  new ChangeRequest(_context , new BusinessObject(objectId));
        changeRequest.addSOVForOwner(_context);
        // Only a Simple analysis type gets a Change Analysis created automatically; other types
        // are returned without one.
        if(changeRequest.getAnalysisType()== IChangeRequest.AnalysisType.Simple) changeRequest.createChangeAnalysis(_context,null);
        return changeRequest;
    }
}
