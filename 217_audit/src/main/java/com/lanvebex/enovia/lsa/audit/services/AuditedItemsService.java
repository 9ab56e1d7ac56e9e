package com.lanvebex.enovia.lsa.audit.services;

import com.lanvebex.enovia.lsa.audit.AuditException;
import com.lanvebex.enovia.lsa.componentframework.Service;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * <code>AuditedItemsService</code> defines audited items service interface to provide data support to audit plugin.
 * 
 * <ul>
 *  <li><b>addAuditedItem(Context ctx, DomainObject auditItem, DomainObject classItem, String method)</b>: add given 
 *      item to given audit.</li>
 *  <li><b>removeAuditedItems(Context ctx, DomainObject auditItem, List<DomainObject> auditedItems)</b>: remove
 *      given audited items from given audit.</li>
 *  <li><b>getAuditedItems(Context ctx, DomainObject auditItem, StringList objectSelects, StringList relationshipSelects,
 *      String objectWhere, String relationshipWhere)</b>: get list of audited items for given audit, using provided information
 *      defined as parameters.</li>
 * </ul> 
 * 
 *
 */
public interface AuditedItemsService extends Service {

	/**
	 * Add the given item to the given audit.
	 * 
	 * @param ctx
	 *            A Matrix context object.
	 * @param auditItem
	 *            a domain object representing the audit to fill up.
	 * @param classItem
	 *            a domain object representing the item to add.
	 * @param method
	 *            the method to use to classify the provided item.
	 * @throws AuditException
	 *             in case of error.
	 */
	public void addAuditedItem(Context ctx, DomainObject auditItem, DomainObject classItem, String method) throws AuditException;

	/**
	 * Remove the given classified items from the given audit object.
	 *
	 * @param ctx
	 *            A Matrix context object.
	 * @param auditItem
	 *            a domain object representing the audit to fill up.
	 * @param items
	 *            the list of items to remove from the audit.
	 * @throws AuditException
	 *             in case of error.
	 */
	public void removeAuditedItems(Context ctx, DomainObject auditItem, List<DomainObject> items) throws AuditException;
	
	/**
	 * Returns the classified items list for the given audit object.
	 * 
	 * @param ctx
	 *            A Matrix context object.
	 * @param auditItem
	 *            a domain object representing the audit to fill up.
	 * @param objectSelects
	 *            the objects selectable to return.
	 * @param relationshipSelects
	 *            the relationship selectable to return.
	 * @param objectWhere
	 *            the "where" expression set on objects.
	 * @param relationshipWhere
	 *            the "where" expression set on relationships.
	 * @return a <code>MapList</code> containing the list of audited items with the requested information.
	 * @throws AuditException
	 *             in case of error.
	 */
	public MapList getAuditedItems(Context ctx, DomainObject auditItem, StringList objectSelects, StringList relationshipSelects, String objectWhere, String relationshipWhere) throws AuditException;
	
}
