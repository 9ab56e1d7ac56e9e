/*
 * Lets the common applicability handler work on Change Request objects. A caller first adds this
 * handler's selectables to its query and then asks isValidHandlerForObject whether a selected
 * object is a Change Request. That check also loads the Change Request into an instance field.
 * Because of this, setApplicability and getApplicabilityAsJson only work after a call to the check
 * that returned true on the same instance.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.enovia.changecommon.interfaces.IApplicabilityCommonHandler;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Change Request applicability common handler implementation.
 * 
 */
public class ChangeRequestApplicabilityHandler implements IApplicabilityCommonHandler {

    /**
     * Set only when isValidHandlerForObject returns true, and replaced by each later successful
     * check; it stays null until then.
     */
    private ChangeRequest _aChangeRequest;
    
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");


    @Override
    public void appendSelectables(Context context, StringList selectables) throws Exception {
        // These two keys are exactly the ones isValidHandlerForObject reads back; if they were not
        // selected, the check would see null and return false.
        selectables.add("physicalid");
        selectables.add("type.kindof[Change Request]");
    }

    @Override
    public boolean isValidHandlerForObject(Context context, BusinessObjectWithSelect businessObjectWithSelect) throws Exception {
        // Requires a non-null, non-empty physical id and a kind-of flag equal to "TRUE", compared
        // case-sensitively.
        if(businessObjectWithSelect != null && businessObjectWithSelect.getSelectData("physicalid") != null
        && !businessObjectWithSelect.getSelectData("physicalid").isEmpty()){
            if (businessObjectWithSelect.getSelectData("type.kindof[Change Request]") != null
              && businessObjectWithSelect.getSelectData("type.kindof[Change Request]").equals("TRUE")){

                // Side effect of a positive check: the object is reloaded by physical id and kept
                // for the applicability getters and setters.
                _aChangeRequest = new ChangeRequestServices().retrieveChangeRequestFromDatabase(context, businessObjectWithSelect.getSelectData("physicalid"));                
                _log.trace("ChangeRequestApplicabilityHandler returns true");
                return true;
            }
        }
           
        _log.trace("ChangeRequestApplicabilityHandler returns false");
        return false;

    }


    @Override
    public void setApplicability(Context context, String applicabilityExpression) throws Exception {
        _log.trace("ChangeRequestApplicabilityHandler setApplicability starts");
        _aChangeRequest.setApplicabilityExpression(context, applicabilityExpression);
        _log.trace("ChangeRequestApplicabilityHandler setApplicability ends");

    }

    @Override
    public JsonObjectBuilder getApplicabilityAsJson(Context context) throws Exception {
        _log.trace("ChangeRequestApplicabilityHandler getApplicabilityAsJson starts");
        IApplicabilityExpression applicabilityExpression = _aChangeRequest.getApplicabilityExpression(context);
        JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
        // With no applicability expression, the empty builder created above is returned rather
        // than null.
        if(applicabilityExpression != null)
        jsonObjectBuilder = applicabilityExpression.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
        _log.trace("ChangeRequestApplicabilityHandler getApplicabilityAsJson ends");        
        return jsonObjectBuilder;
    }

}
