package com.lanvebex.enovia.lsa.audit.services;

import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.componentframework.Service;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * <code>AuditFindingService</code> defines audit finding service interface to provide data support to audit plugin.
 * 
 *
 */
public interface AuditFindingService extends Service {

	/**
	 * Returns the finding list for the given audit.
	 * 
	 * @param context
	 *            a matrix context object.
	 * @param auditId
	 *            The audit object id.
	 * @return a list of maps describing all the findings of the requested audit.
	 * @throws AuditException
	 *             if an error occurs.
	 */
	public List<Map<?, ?>> getFindings(Context context, String auditId) throws AuditException;	
}
