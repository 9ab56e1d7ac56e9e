package com.lanvebex.enovia.lsa.audit.services;

import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * <code>AuditRequestService</code> defines audit request service interface to provide data support to audit plugin.
 * 
 *
 */
public interface AuditRequestService extends Service {

	/**
	 * Returns the audit request list for a given audit.
	 * 
	 * @param context
	 *            a matrix context object.
	 * @param auditId
	 *            the id of the audit object.
	 * @return a <code>List</code> containing the various informations required to display the audit requests.
	 * @throws AuditException
	 *             if an error occurs.
	 */
	public List<Map<?, ?>> getAuditRequests(Context context, String auditId) throws AuditException;

	/**
	 * Add the given audit requests to the given audit.
	 * 
	 * @param ctx
	 *            A Matrix context object.
	 * @param auditItem
	 *            a domain object representing the audit to fill up.
	 * @param requestIds
	 *            the array of audit requests ids to add to the audit.
	 * @throws AuditException
	 *             in case of error.
	 */
	public void addAuditRequest(Context ctx, DomainObject auditItem, String...requestIds) throws AuditException;
	
	/**
	 * Remove the given audit requests from the given audit.
	 * 
	 * @param ctx
	 *            A Matrix context object.
	 * @param auditItem
	 *            a domain object representing the audit to fill up.
	 * @param requestIds
	 *            the array of audit requests ids to remove from the audit.
	 * @throws AuditException
	 *             in case of error.
	 */
	public void removeAuditRequests(Context ctx, DomainObject auditItem, String...requestIds) throws AuditException;
}
