/*
 * Checks whether the current user may act on a component request and returns a localized error
 * message, which is empty when access is allowed. The object's type, owner, policy and current
 * state are read in one print call and then tested in order: existence, component request type,
 * and, for the needs-clarification policy only, a delete-in-state rule and then an owner rule.
 * Objects under any other policy pass with an empty message.
 */
package com.lanvebex.enovia.dssourcing.services.implementations;

import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOXComponentRequestAccessHelper extends ENOXSourcingCommonBaseImpl {
	/**
	 * Each constant serves as both the select name and the bus expression, so it is also the key
	 * for reading the value back from the data elements.
	 */
	private static final String OWNER="owner";
	private static final String TYPE="type";
	private static final String POLICY="policy";
	private static final String CURRENT="current";
	private static final String DELETE="delete";

	private static final XLogger _log = XLoggerFactory.getXLogger(ENOXComponentRequestAccessHelper.class);

	public String validateAccess(Context iContext, String objectId) throws FoundationException {
		// Passing an empty action means the delete-specific rule never applies through this
		// overload. Only the owner rule can deny a needs-clarification request here.
		return this.validateAccess(iContext, objectId, "");

	}
	
	public String validateAccess(Context iContext, String objectId, String action) throws FoundationException {
        String errorMessage = "";

        try {
            // Query the business object with the required selects
            List<Selectable> selects = new ArrayList<>();
            selects.add(new Select(TYPE, TYPE, ExpressionType.BUS, null, false));
            selects.add(new Select(OWNER, OWNER, ExpressionType.BUS, null, false));
            selects.add(new Select(POLICY, POLICY, ExpressionType.BUS, null, false));
            selects.add(new Select(CURRENT, CURRENT, ExpressionType.BUS, null, false));
            Dataobject businessObject = getHelper().print(iContext, objectId, selects);

            // Verify whether the selected object type is a component request
            String BusType = (String) businessObject.getDataelements().get(TYPE);

            // An empty type is reported through the returned message as a missing object rather
            // than thrown.
            if (UIUtil.isNullOrEmpty(BusType)) {
                errorMessage =getApiHelper().getMessage(iContext,"emxXSourcing.Error.ObjectDoesNotExist");
            } else if (!ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST.equalsIgnoreCase(BusType)) {
                errorMessage = getApiHelper().getMessage(iContext,"emxXSourcing.Error.Error_Deleting_Invalid_Object");
            } else {
                String Owner = (String) businessObject.getDataelements().get(OWNER);
                String CurrPolicy = (String) businessObject.getDataelements().get(POLICY);
                String State = (String) businessObject.getDataelements().get(CURRENT);

                // Check if the policy is Request Needs clarification
                if (ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION.equalsIgnoreCase(CurrPolicy)) {
                    // Check if the State is Needs clarification and we are performing a delete operation
                    if (DELETE.equals(action) && ENOComponentSourcingConstants.POLICY_STATE_REQUEST_NEEDS_CLARIFICATION.equalsIgnoreCase(State)) {
                        errorMessage = getApiHelper().getMessage(iContext,"emxXSourcing.Error.Delete_Request_Needs_Clarification");
                    } else {
                        // Any other action, or a delete in another state, is allowed only for the
                        // owner.
                        if (!iContext.getUser().equalsIgnoreCase(Owner)) {
                            errorMessage = getApiHelper().getMessage(iContext,"emxXSourcing.Error.NoAccess_Request_Needs_Clarification");
                        }
                    }
                }
            }
        } catch (Exception e) {
            _log.catching(e);
            // A database error naming a missing business object becomes a user-facing exception.
            // Every other exception is rethrown unchanged.
            if (e.getMessage().indexOf("Business Object Does Not Exist") != -1) {
                throw new FoundationUserException(getApiHelper().getMessage(iContext,"emxXSourcing.Error.ObjectDoesNotExist"));
            } else
                throw e;
        }
        return errorMessage;
    }
}
