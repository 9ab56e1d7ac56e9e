package com.lanvebex.enovia.lsa.audit.services;

import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.componentframework.Service;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * <code>AuditRequestTemplateService</code> defines audit request template service interface to provide data support to audit plugin.
 * 
 *
 */
public interface AuditRequestTemplateService extends Service {

	/**
	 * Returns list of audit request templates of the organization of the given id
	 * 
	 * @param context
	 *            a matrix context object.
	 * @param orgId
	 * 			  the id of the organization
	 * @return a <code>List</code> containing the various informations required to display the audit request templates.
	 * @throws AuditException
	 *             if an error occurs.
	 */
	public List<Map<?, ?>> getAuditRequestTemplates(Context context, String orgId) throws AuditException;

	/**
	 * Removes the audit request templates objects of given ids.
	 * 
	 * @param context
	 *            a matrix context object.
	 * @param selections
	 *            ids of audit request template objects to remove.
	 * @return the result of the deletion.
	 * @throws AuditException
	 *             if an error occurs.
	 */
	public String deleteAuditRequestTemplates(Context context, String...selections) throws AuditException;
	
}
