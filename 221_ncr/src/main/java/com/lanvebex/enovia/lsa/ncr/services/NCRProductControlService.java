package com.lanvebex.enovia.lsa.ncr.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ncr.NCRConstants;
import com.lanvebex.enovia.lsa.ncr.NCRException;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service interface for NCR Product Control objects. Allows creating, promoting, and retrieving NCR Product Control items.
 */
public interface NCRProductControlService extends Service {

    /**
     * Creates an NCR Product Control object for a given NCR and attributes.
     *
     * @param context the context to use
     * @param ncr the NCR object
     * @param attributes the attributes for the product control object
     * @return the created NCR Product Control DomainObject
     * @throws NCRException if the creation fails
     */
    public DomainObject createNCRProductControl(Context context, DomainObject ncr, Map<String, String> attributes) throws NCRException;

    /**
     * Creates an NCR Product Control object for a given NCR and attributes.
     *
     * @param context the context to use
     * @param ncr the NCR object
     * @param attributes the attributes for the product control object
     * @param transferCCT whether the CCT is transferred
     * @return the created NCR Product Control DomainObject
     * @throws NCRException if the creation fails
     */
    public DomainObject createNCRProductControl(Context context, DomainObject ncr, Map<String, String> attributes, boolean transferCCT)
        throws NCRException;

    /**
     * Promotes the given NCR Product Control objects to the given target state.
     *
     * @param context the context to use
     * @param ncrProductControls the list of product control objects
     * @param targetState the target state
     * @throws NCRException if the promotion fails
     */
    public void promoteNCRProductControl(Context context, List<DomainObject> ncrProductControls,
        NCRConstants.NCRProductControlPolicyState targetState) throws NCRException;

    /**
     * Returns the product control objects connected to an NCR.
     *
     * @param context the context to use
     * @param ncr the NCR object
     * @param selects the expressions to select
     * @param relationship the relationship to use
     * @return list of Map (using selects expression)
     * @throws NCRException if the retrieval fails
     */
    List<Map<?, ?>> getNCRProductControl(Context context, DomainObject ncr, StringList selects, String relationship) throws NCRException;

}
