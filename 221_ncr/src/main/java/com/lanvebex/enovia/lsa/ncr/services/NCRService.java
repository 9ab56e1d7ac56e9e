package com.lanvebex.enovia.lsa.ncr.services;

import com.lanvebex.enovia.lsa.componentframework.Service;
import com.lanvebex.enovia.lsa.ncr.NCRConstants;
import com.lanvebex.enovia.lsa.ncr.NCRException;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Service interface for the LSA NCR. Allows creating, promoting, getting NCRs, and getting the changes added.
 */
public interface NCRService extends Service {

    /**
     * Creates an NCR object for a given set of attributes and impacted items.
     *
     * @param context the context to use
     * @param attributes the NCR attributes
     * @param impacted the impacted items
     * @return the created NCR (DomainObject)
     * @throws NCRException if the creation fails
     */
    public DomainObject createNCR(Context context, Map<String, String> attributes, List<DomainObject> impacted) throws NCRException;

    /**
     * Returns a list of NCRs.
     *
     * @param context the context to use
     * @param selects the expressions to select
     * @param query_limit the query limit
     * @return MapList list of Map (using selects expression)
     * @throws NCRException if the retrieval fails
     */
    public MapList getNCRs(Context context, StringList selects, String query_limit) throws NCRException;

    /**
     * Promotes the given NCR objects to the given target state.
     *
     * @param context the context to use
     * @param targetState the target state
     * @param comment the transition comment
     * @param ncrs the NCRs to promote
     * @throws NCRException if the promotion fails
     */
    public void promoteNCR(Context context, NCRConstants.NCRRecordPolicyState targetState, String comment, List<DomainObject> ncrs)
        throws NCRException;

    /**
     * Transfers or returns ownership of one or more NCR objects.
     *
     * @param context the context to use
     * @param ncrs the list of NCR DomainObjects
     * @param person the person to gain ownership (for transfer)
     * @param transferMessage the message to the user (for transfer)
     * @param selected_roles the assigned roles (for return)
     * @param selected_people the assigned persons (for return)
     * @param action the transfer or return action
     * @throws NCRException if the operation fails
     */
    public void transferOwnership(Context context, List<DomainObject> ncrs, DomainObject person, String transferMessage,
        List<String> selected_roles, List<String> selected_people, NCRConstants.Action action) throws NCRException;

    /**
     * Retrieves the changes connected to the NCR activities.
     *
     * @param context the context to use
     * @param ncr the NCR DomainObject
     * @return list of Map
     * @throws NCRException if the retrieval fails
     */
    public List<Map<?, ?>> getChanges(Context context, DomainObject ncr) throws NCRException;


}
