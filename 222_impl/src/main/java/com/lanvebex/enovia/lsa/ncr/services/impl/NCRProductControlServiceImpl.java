package com.lanvebex.enovia.lsa.ncr.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.ncr.NCRConstants;
import com.lanvebex.enovia.lsa.ncr.NCRException;
import com.lanvebex.enovia.lsa.ncr.NCRUtil;
import com.lanvebex.enovia.lsa.ncr.services.NCAllowedItems;
import com.lanvebex.enovia.lsa.ncr.services.NCRProductControlService;
import com.lanvebex.enovia.lsa.ncr.services.admin.impacteditems.ImpactedItems;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * This is the implementation of the service interface for the handling of NCR and
 * Product Control objects.
 */
public class NCRProductControlServiceImpl  extends AbstractService  implements NCRProductControlService {
    /**
     * This constructor is mandatory as it will be used by getService() to
     * dynamically load the service implementation classes.
     */
    public NCRProductControlServiceImpl() {
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.lanvebex.enovia.lsa.ncr.services.NCRProductControlService#
     * createNCRProductControl(matrix.db.Context,
         *      com.calnera.apps.domain.DomainObject, java.util.Map)
     */
    @Override
    public DomainObject createNCRProductControl(final Context context,
        final DomainObject dmoProduct, final Map<String, String> mAttributes)
            throws NCRException {
        try {
            // Passes required as false, so a product with no Control Item configuration returns
            // null here instead of failing.
            return createNCRProductControl(context, dmoProduct, mAttributes, false);
        } catch (Exception e) {
            // The overload has already aborted before rethrowing, so this abort runs a second time
            // for the same failure.
            ContextUtil.abortTransaction(context);
            throw new NCRException(e);
        }
    }

    /**
     * Creates an NCR Product Control Object.
     * 
     * @param context
     *            A reference to the Matrix database context.
     * @param dmoProduct
     *            An NCR Product object.
     * @param mAttributes
     *            Attribute values to set on the created object.
     * @param required
     *            true if an NCR Product Control object is required based on a
     *            defined Control Items configuration object.
     * 
     * @return Created NCR Product Control Object.
     */
    public DomainObject createNCRProductControl(final Context context,
        final DomainObject dmoProduct, final Map<String, String> mAttributes,
        final boolean required) throws NCRException {
        Helper.ensureNotNull(context, "Context is null.");
        Helper.ensureNotNull(dmoProduct, "Product domain object is null.");
        Helper.ensureNotNull(mAttributes, "Product Control Attribute Map is null.");
        try {
            Helper.isLicenseAssigned(context, Helper.LSALicense.RWA);

            Map<String, String> mInfo = dmoProduct.getInfo(context, 
                Helper.stringList("type", "policy",
                    "current"));

            // Get Control Items for the NCR Product object
            ImpactedItems.ControlItem ci = NCAllowedItems.getInstance(context).getControlItem(context,
                mInfo.get("type"), 
                mInfo.get("policy"),
                mInfo.get("current"), required);
            // A Control Item without a type counts as not configured, exactly as a missing one
            // does.
            if (ci != null && ci.getType() != null) {
                DomainObject dmoProductControl;

                // Check if 'current' attribute value matches defined release
                // state
                String releaseState = "";
                // Finds the allowed item whose "type@policy" schema names match the user type,
                // ignoring case. Its symbolic release state is resolved against the named policy
                // to get the real state name.
                for (ImpactedItems.ControlItem.AllowedItem ai : ci.getAllowedItem()) {
                    if (ci.getUserType().equalsIgnoreCase(
                                  PropertyUtil.getSchemaProperty(context, ai.getType()) 
                            + '@' + PropertyUtil.getSchemaProperty(context, ai.getPolicy()))) {
                        releaseState = PropertyUtil.getSchemaProperty(context, "policy",
                                    PropertyUtil.getSchemaProperty(context, ai.getPolicy()),
                                    ai.getReleaseState());
                        break;
                    }
                }

                // If no allowed item matches, releaseState stays empty, so any product state fails
                // this check. Creation is only allowed while the product is in its release state.
                if (!mInfo.get("current").equalsIgnoreCase(releaseState)) {
                    throw (new NCRException(Helper.getI18NString(context,
                            Helper.StringResource.NCR, 
                            "LQINCR.ImpactedItem.InvalidStateError")));
                }

                // Create the NCR Product Control Object
                ContextUtil.startTransaction(context, true);
                // The object is named automatically from the Control Item type and policy, and
                // creating it, setting attributes and connecting it all run inside one
                // transaction.
                dmoProductControl = DomainObject.newInstance(context,
                        Helper.autoName(context, ci.getType(), ci.getPolicy()));
                Helper.ensureNotNull(dmoProductControl, "dmoProductControl is null");
    
                // Set default attribute values
                dmoProductControl.setAttributeValues(context, mAttributes);
                
                // Connection Product Control to Product
                NCRUtil.connectObjects(context, dmoProductControl,
                    "relationship_NCRProductControlProduct",
                    dmoProduct, null);

                // Committing only after the connection succeeds means a failed attribute set or
                // connect leaves no unconnected Product Control behind.
                ContextUtil.commitTransaction(context);
    
                return dmoProductControl;
            } else if (required) {
                // This runs only when no usable Control Item exists; a plain Exception is used
                // here, and the catch below wraps it in NCRException.
                throw new Exception(
                        Helper.getI18NString(context,
                            Helper.StringResource.NCR, 
                            "LQINCR.ProductControl.CINotDefined"));
            }
        } catch (Exception e) {
            // This abort also runs for failures thrown before any transaction was started, such as
            // the license, lookup or state checks.
            ContextUtil.abortTransaction(context);
            throw new NCRException(e);
        }

        // Reached only when no Control Item applies and required is false.
        return null;
    }
    
    /**
     * Promotes NCR Product Control objects, either to the given target state or
     * one step along the policy's lifecycle when no target state is given.
     */
    public void promoteNCRProductControl(final Context context, 
        final List<DomainObject> listProductControl, 
        final NCRConstants.NCRProductControlPolicyState targetState)
            throws NCRException {
        // Unlike the other methods, context is not checked for null here.
        Helper.ensureNotEmpty(listProductControl, "List of Product Control Objects is empty.");
        boolean bColsLicense = false;

        try {
            // Decide on state change based on the target state if provided
            String StateProp = PropertyUtil.getSchemaProperty(context, 
                                            "policy_NCRProductControl");
            String strInProcess = FrameworkUtil.lookupStateName(context,
                StateProp, "state_InProcess");
            String strReview = FrameworkUtil.lookupStateName(context,
                StateProp, "state_Review");
            String strVerified = FrameworkUtil.lookupStateName(context,
                StateProp, "state_Verified");
            String strComplete = FrameworkUtil.lookupStateName(context,
                StateProp, "state_Complete");
            String strCurrentState = new String();
            
            // All objects in the list are promoted in one transaction. If any object fails, every
            // earlier state change in the loop is rolled back too.
            ContextUtil.startTransaction(context, true);
            
            try {
                for (DomainObject dmoPC : listProductControl) {
                    // Verify object type to be Product Control
                    if (Helper.getTypeKindOf(context, dmoPC,
                        "type_NCRProductControl").containsValue(true)) {
                        // Get 'current' attribute value
                        if (targetState == null) {
                            // With no target state, each object moves one step: InProcess to
                            // Review, Review to Verified, Verified to Complete. Objects in any
                            // other state are left unchanged.
                            strCurrentState = dmoPC.getInfo(context, "current");
                            
                            if (strInProcess.equalsIgnoreCase(strCurrentState)) {
                                dmoPC.setState(context, strReview);
                            } else {
                                if (!bColsLicense) {
                                    // The license check runs only once, for the first object
                                    // beyond InProcess; its result is kept for the rest of the
                                    // loop.
                                    bColsLicense = Helper.isLicenseAssigned(context, Helper.LSALicense.COLS);
                                }
                                
                                if (strReview.equalsIgnoreCase(strCurrentState)) {
                                    dmoPC.setState(context, strVerified);
                                } else if (strVerified.equalsIgnoreCase(strCurrentState)) {
                                    dmoPC.setState(context, strComplete);
                                }
                            }
                        } else {
                            // An explicit target state is set directly, whatever the current state
                            // is. Its enum name is resolved as a symbolic state of the Product
                            // Control policy.
                            dmoPC.setState(context,
                                FrameworkUtil.lookupStateName(context,
                                    PropertyUtil.getSchemaProperty(context, 
                                        "policy_NCRProductControl"),
                                    targetState.toString()));
                        }
                    } else {
                        // Throw exception -- invalid NCR Product Control TNR provided
                        throw (new NCRException(Helper.getI18NString(context,
                            Helper.StringResource.NCR, 
                            "LQINCR.ProductControl.InvalidTypeError")));
                    }
                }
            } catch (Exception e) {
                // This wraps the error so that the outer catch aborts the whole transaction.
                throw new NCRException(e);
    
            }
            
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new NCRException(e);
        }
    }
    
    /**
     * Get NCR Product Control objects connected to an NCR object.
     * 
     * @param context
     *            A reference to the Matrix database context.
     * @param domNCR
     *            An NCR object.
     * @return the connected NCR Product Control objects.
     * @throws NCRException
     */
    @Override
    public List<Map<?, ?>> getNCRProductControl(final Context context,
        final DomainObject domNCR,
        StringList slObjectSelects,
        String strWhereClause)
            throws NCRException {
        Helper.ensureNotNull(context, "Context is null");
        Helper.ensureNotNull(domNCR, "domNCR is null");
        List<Map<?, ?>> lResult = new ArrayList<Map<?, ?>>(); 
        try {
            // Verify TNR of the provided domain object
            if (Helper.getTypeKindOf(context, domNCR, "type_NCR").containsValue(true)) {
                // If no selects are given, it returns id, type and current for each object.
                if (Helper.isNullOrEmpty(slObjectSelects)) {
                    slObjectSelects = Helper.stringList("id", "type", "current");
                }
                
                if (Helper.isNullOrEmpty(strWhereClause)) {
                    // An empty where clause is turned into null, which means no filter.
                    strWhereClause = null;
                }
                
                // This returns only objects one level away (level 0 in the call), including the
                // connection id for each row.
                lResult = QueryUtil.getRelatedObjects(context,
                    domNCR, 
                    "relationship_NCRProductControl",
                    "*",
                    slObjectSelects,
                    Helper.stringList("id[connection]"),
                    false, true, (short) 0,
                    strWhereClause, null);
            } else {
                // A non-NCR object is rejected rather than giving back an empty list.
                throw (new NCRException(Helper.getI18NString(context, 
                        Helper.StringResource.NCR, 
                        "LQINCR.Product.InvalidTypeError")));
            }

            return lResult;
        } catch (Exception e) {
            throw new NCRException(e);
        }
    }
}
