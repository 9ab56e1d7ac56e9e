/*
 * Builds, checks and saves a new Change Analysis and links it to exactly one parent change
 * request. getProxyInstance must run first: it reads typeName, internalCreatePolicy and parentPIDs
 * from params into fields and returns an unsaved template instance. createNewObject then hands
 * that instance to internalCreateNewObject. That method copies the attributes, runs the
 * PLMActionCreate business rule, calls doCreate, may add a default interface and connects the
 * parent. Every failure reaches the caller as an ENONewException with code ENONEW_ERROR_4000 and
 * the cause's message as its title.
 */
package com.lanvebex.enovia.changerequest.newservices;

import com.lanvebex.createcontent.ErrorMngt.ENONewException;
import com.lanvebex.createcontent.modelers.create.ENONewModelerCreateImpl;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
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
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.JsonObject;

import matrix.db.AttributeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.Vault;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewModelerCreateImplChangeAnalysis extends ENONewModelerCreateImpl
{
    protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    /**
     * Set by getProxyInstance and read again by internalCreateNewObject when it looks up the
     * business-logic type, so the two calls must share this instance.
     */
    private String _typeName;
    private String _policyInternalCreate;

    /**
     * Starts empty, so if params has no parentPIDs, internalCreateNewObject refuses to finish with
     * the standalone error; a null value under parentPIDs has the same outcome through its null
     * check.
     */
    private List<String> _parentIds = new ArrayList<>();

    public IKweInstance getProxyInstance() throws ENONewException
    {
        _log.trace("getProxyInstance for ENONewModelerCreateImplChangeAnalysis starts");
        _log.trace("params: {}", params);
        if (params != null && params.containsKey("typeName")) _typeName = (String)params.get("typeName");
        if (params != null && params.containsKey("internalCreatePolicy")) _policyInternalCreate = (String)params.get("internalCreatePolicy");
        _log.trace("_typeName is : {}", _typeName);
        _log.trace("_policyInternalCreate is : {}", _policyInternalCreate);
        String typeToUse = _typeName;
        _log.trace("_type is : {}", _type);
        // A non-empty _type overrides typeName for the instance and for the business-logic lookup
        // later.
        if (_type != null && !_type.isEmpty()) typeToUse = _type;
        _log.trace("typeToUse is : {}", typeToUse);

        // Unchecked cast: params must map parentPIDs to a list of strings, or the failure comes
        // later when an element is read.
        if (params != null && params.containsKey("parentPIDs")) _parentIds = (List<String>)params.get("parentPIDs");

        IKweInstance instance;
        try
        {
            IPLMKweFactoryWithBLs plmKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs(1);
            LWCECMTemplateFactory factory = new LWCECMTemplateFactory();
            instance = null;
            // A null or empty internalCreatePolicy sends null as the policy argument, leaving the
            // choice of policy to the factory.
            if (_policyInternalCreate != null && !_policyInternalCreate.isEmpty())
            {
                instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, _policyInternalCreate);
            }
            else
            {
                instance = plmKweFactoryWithBLs.createBusinessObject(_context, factory, null, typeToUse, null, null);
            }
            LWCECMTemplate plmKweChangeActionTemplate = (LWCECMTemplate)instance;
            // Reads the policy the created instance now carries and stores it on the template; if
            // getValue returns null, the exception is caught below and wrapped.
            plmKweChangeActionTemplate.setPolicy(instance.getValue(_context, "policy").stringValue());
            _log.trace("getProxyInstance for ENONewModelerCreateImplChangeAnalysis ends");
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
        _log.trace("createNewObject for ENONewModelerCreateImplChangeAnalysis starts");
        try
        {
            // Passes no ChangeRequest, so internalCreateNewObject builds one from the single
            // parent id.
            String objectId = internalCreateNewObject(instance, hashtable, attListFromCreate,null);
            return super.buildResult(objectId);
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
     * The changeRequest argument lets a caller that already holds the parent reuse it; when it is
     * null, one is built from _parentIds.get(0).
     */
    public String internalCreateNewObject( IKweInstance instance,
                                           Hashtable<IPLMDictionaryPublicAttributeItf, IKweValue> hashtable,
                                           AttributeList attListFromCreate ,
                                           ChangeRequest changeRequest
                                           ) throws Exception
    {
        _log.trace("internalCreateNewObject for ENONewModelerCreateImplChangeAnalysis starts");
        // The raw attribute list is used only when there is no hashtable; when both are given,
        // only the hashtable's values are applied.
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
                // The policy entry is skipped because getProxyInstance has already fixed the
                // policy on the template.
                if (!((IPLMDictionaryPublicAttributeItf)entry.getKey()).getName().equals("policy"))
                {
                    ((LWCECMTemplate)instance).setValueFromDictionaryAttributeNameAndKweValue(_context, ((IPLMDictionaryPublicAttributeItf)entry.getKey()).getName(),
                            (IKweValue)entry.getValue());
                }
            }
            // With no Title entry, the Title becomes the object's name; for example, a hashtable
            // holding only Description gets a Title equal to getName.
            if (!bTitleSet) ((LWCECMTemplate)instance).setValueFromDictionaryAttributeNameAndKweValue(_context, "Title", KweInterfacesServices.getKweValueFactory().createString(_context, ((LWCECMTemplate)instance).getName(_context)));

        }

        ///////////////////
        // Business Logics
        IKweBRServices brService = KweInterfacesServices.getBRServicesWithCache();
        // Resolves the type the same way getProxyInstance chose typeToUse, so the rule is looked
        // up for the type actually instantiated.
        IKweType type = KweInterfacesServices.getKweDictionary().findType(_context, (_type != null && !_type.isEmpty()) ? _type : _typeName);
        int hasOpeningResult = brService.hasOpening(_context, "PLMActionCreate", type, null);
        _log.trace("hasOpeningResult : {}", hasOpeningResult);
        // A negative hasOpening result means the type has no PLMActionCreate opening, and the
        // object is created without running any rule.
        if (hasOpeningResult >= 0)
        {
            PLMSecurityToken plmSecurityToken = new PLMSecurityToken(_context);
            IKweInstance ctxt = brService.generateContext(_context, "kweContext", "PLMActionCreate", plmSecurityToken.getUserId(),
                    plmSecurityToken.getRoleId(), plmSecurityToken.getProjectId(),
                    plmSecurityToken.getOrganizationId());
            int ret = brService.executeRuleService(_context, "PLMActionCreate", instance, ctxt);
            _log.trace("ret : {}", ret);
            // A non-zero return aborts before doCreate, so nothing is created.
            if (ret != 0)
            {
                throw new Exception("PLMActionCreate Business Logic execution failure");
            }
            else
            { // Returns the context instance filled with the result of the POI
                // A rule can also reject creation by filling Message: any non-empty text becomes
                // the exception message shown to the user.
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
            // The global RPE value is set only around doCreate; the finally block removes it even
            // when doCreate throws, so it never stays on the context for later calls.
            PropertyUtil.setGlobalRPEValue(_context, "IPMLCommandName", "ChangeAnalysisGenericNew");
            objectId = ((LWCECMTemplate)instance).doCreate();
        }finally {
            PropertyUtil.unsetGlobalRPEValue(_context, "IPMLCommandName");
        }
        _log.trace("objectId is : {}", objectId);


        // The default metrics interface is added only when ChangeRequestServices enables it;
        // update is needed to save the interface on the new object.
        if (ChangeRequestServices.isDefaultInterfaceToBeAddedToChangeAnalysis(_context))
        {
            BusinessObject busObject = new BusinessObject(objectId);
            BusinessInterface defaultInterface = new BusinessInterface(PropertyUtil.getSchemaProperty(_context, "interface_DefaultChangeAnalysisMetrics"),new Vault(""));
            busObject.addBusinessInterface(_context,defaultInterface);
            busObject.update(_context);
        }

        // These parent checks run only after doCreate has returned the new object's id.
        if (_parentIds!=null && !_parentIds.isEmpty()){
            // A list of two parent ids is rejected; exactly one is required.
            if(_parentIds.size() > 1)
                throw new Exception("Change Analysis can belong to only one Change Request");
            String parentChangeRequestIdentifier = _parentIds.get(0);
            _log.trace("parentChangeRequestIdentifier : {}", parentChangeRequestIdentifier);
            if(changeRequest == null)
                changeRequest = new ChangeRequest(_context,
                        new BusinessObject(parentChangeRequestIdentifier));
            changeRequest.connectChangeAnalysis(_context,objectId);
        }else {
            throw new Exception("Standalone Change Analysises are not allowed");
        }

        // Returns the id from doCreate, which createNewObject passes to buildResult.
        return objectId;
    }
}
