package com.lanvebex.enovia.lsa.audit;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class AuditUtil {
	/**
	 * Returns a selectable that can be used to test if an object is of type 'kindOf'.
	 * Always returns 'true' for the object is of type 'kindOf' or 'false' if not.
	 * 
	 * @param ctx
	 *            a Matrix Context object.
	 * @param symbolicType
	 *            the type to test.
	 * @return a string object containing the generated selectable.
	 * @throws AuditException
	 *             in case of error.
	 */
	public static String getTypeKindOfSelectable(Context ctx, String symbolicType) throws AuditException {
		try {
			// Rejects null or empty input with a localized message, which the catch below wraps in
			// AuditException.
			Helper.ensureNotEmpty(
					symbolicType,
					Helper.getI18NString(ctx, Helper.StringResource.AUDIT,
							"LQIAudit.Common.NullSymbolicType"));
			// The symbolic name is resolved to the physical schema name before being placed in the
			// selectable; for example a type resolving to "Audit" gives "type.kindof[Audit]".
			final String physicalType = PropertyUtil.getSchemaProperty(ctx,
					symbolicType);
			final StringBuilder sb = new StringBuilder();
			sb.append("type.kindof[");
			sb.append(physicalType);
			sb.append("]");
			return sb.toString();
		} catch (Exception e) {
			throw new AuditException(e);
		}
	}

	/**
	 * Returns the object selectable of the attribute with the given symbolic name.
	 * 
	 * @param ctx
	 *            a Matrix Context object.
	 * @param symbolicAttribute
	 *            the symbolic attribute name.
	 * @return the attribute selectable.
	 * @throws AuditException
	 *             in case of error.
	 */
	public static String getObjectAttributeSelectable(Context ctx, String symbolicAttribute) throws AuditException {
		try {
			Helper.ensureNotEmpty(symbolicAttribute, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Common.NullSymbolicAttribute"));
			String physicalAttribute = PropertyUtil.getSchemaProperty(ctx, symbolicAttribute);
			// The physical name is turned into an object attribute selectable, so callers never
			// handle raw schema names.
			return DomainObject.getAttributeSelect(physicalAttribute);
		} catch (Exception e) {
			throw new AuditException(e);
		}
	}


	/**
	 * Verify if the logged user has access on the given audit object. User has access if he is the Audit Administrator (has the Audit Admin role), is
	 * the owner of the audit, the lead auditor or part of the auditees or auditors. This is equivalent to calling
	 * {@code boolean hasAccessOnAudit(ctx, auditId, true, true, true);}
	 * 
	 * @param ctx
	 *            a Matrix Context object.
	 * @param auditId
	 *            the audit identifier.
	 * @return {@code true} if the user has access on the audit object, {@code false} otherwise.
	 * @throws AuditException
	 *             in case of error.
	 */
	public static boolean hasAccessOnAudit(Context ctx, String auditId) throws AuditException {
		return hasAccessOnAudit(ctx, auditId, true, true, true);
	}

	/**
	 * Verify if the logged user has access on the given audit object. User will have access according to the parameters: <br>
	 * <ul>
	 *  <li>if checkOwner is set, then he has access if he is the owner of the audit.</li>
	 *  <li>if checkLeadAuditor is set, then he has access if he is the lead auditor of the audit.</li>
	 *  <li>if checkAuditors is set, then he has access if he is part of the auditees or auditors.</li>
	 *  <li>if the user has the Audit Admin role, then he has access.</li>
	 * </ul>
	 * 
	 * @param ctx
	 *            a Matrix Context object.
	 * @param auditId
	 *            the audit object identifier.
	 * @param checkOwner
	 *            whether to check if the user is the audit's owner or not.
	 * @param checkLeadAuditor
	 *            whether to check if the user is the audit's lead auditor or not.
	 * @param checkAuditors
	 *            whether to check if the user is part of the audit's auditees or auditors or not.
	 * @return {@code true} if the user has access on the audit object, {@code false} otherwise.
	 * @throws AuditException
	 *             in case of error.
	 */
	public static boolean hasAccessOnAudit(Context ctx, String auditId, boolean checkOwner, boolean checkLeadAuditor, boolean checkAuditors) throws AuditException {
		// The three attribute selectables are built before the try block, so any failure there
		// propagates from getObjectAttributeSelectable already wrapped in AuditException rather
		// than double-wrapped.
		final String kindOfSelectable 			= AuditUtil.getTypeKindOfSelectable(ctx, "type_Audit");
		final String objectAuditorSelectable 	= AuditUtil.getObjectAttributeSelectable(ctx, "attribute_AuditLeadAuditor");
		final String auditorsSelectable 		= AuditUtil.getObjectAttributeSelectable(ctx, "attribute_AuditAuditors");
		final String auditeesSelectable 		= AuditUtil.getObjectAttributeSelectable(ctx, "attribute_AuditAuditees");
		boolean hasAccess = false;
		try {
			Helper.ensureNotEmpty(auditId, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Common.NullAuditObjectId"));
			// Only one id is queried, so at most the first map is examined.
			final List<Map<?, ?>> auditsInfo = QueryUtil.getInfo(
				ctx,
				new String[]{auditId},
				Helper.stringList(new String[]{"owner", kindOfSelectable, objectAuditorSelectable, auditorsSelectable, auditeesSelectable})
			);
			if (!Helper.isNullOrEmpty(auditsInfo)) {
				final Map<?, ?> auditInfo = auditsInfo.get(0);
				if (!Helper.isNullOrEmpty(auditInfo)) {
					// The kindof selectable yields the text "true" or "false"; an existing object
					// of another type is rejected with an exception, while an id that returns no
					// info or an empty map falls through and yields false.
					if ("true".equalsIgnoreCase((String)auditInfo.get(kindOfSelectable))) {
						final String owner = (String)auditInfo.get("owner");
						final String auditor = (String)auditInfo.get(objectAuditorSelectable);
						final String user = ctx.getUser();
						// Admin role is checked regardless of the three flags, so an Audit Admin
						// always has access on a valid audit even when all flags are false.
						if ((Helper.hasRoles(ctx, new String[]{"role_AuditAdmin"})) ||  // admin of audit
								(checkOwner && user.equals(owner)) ||  // owner of the object
								(checkLeadAuditor && user.equals(auditor))) {  // lead auditor
							hasAccess = true;
						}
						// Auditors and auditees are only parsed when no earlier rule granted
						// access, which avoids the split work for owners, leads and admins.
						if (!hasAccess && checkAuditors) {
							final String auditees = (String)auditInfo.get(auditeesSelectable);
							final String auditors = (String)auditInfo.get(auditorsSelectable);
							StringList auditeesFound = new StringList();
							StringList auditorsFound = new StringList();
							// The attribute holds user names joined by "~"; for example
							// "alice~bob" splits into [alice, bob] and matches only exact names,
							// so an empty or null value grants nothing.
							if (auditees != null && auditees.length() >  0) {
								auditeesFound = FrameworkUtil.split(auditees, "~");
								if (auditeesFound.contains(user))
									hasAccess = true;
							}
							if (auditors != null && auditors.length() > 0) {
								auditorsFound = FrameworkUtil.split(auditors, "~");
								if (auditorsFound.contains(user))
									hasAccess = true;
							}
						}
					} else {
						throw new AuditException(Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Common.InvalidAuditObjectId"));
					}
				}
			}
		} catch (Exception e) {
			// Every failure, including the invalid-type AuditException thrown inside this block,
			// leaves wrapped in a new AuditException.
			throw new AuditException(e);
		}
		return hasAccess;
	}
	
	/**
	 * Return the actual state name from the given symbolic values.
	 * 
	 * @param ctx
	 *            a MQL context.
	 * @param symbolicPolicy
	 *            the target object's symbolic policy name.
	 * @param symbolicState
	 *            the target object's symbolic state name.
	 * @return the physical state name of the target object.
	 * @throws AuditException
	 *             if an error occurs.
	 */
	public static String getActualStateName(Context ctx, String symbolicPolicy, String symbolicState) throws AuditException {
		try {
			Helper.ensureNotEmpty(symbolicPolicy, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Common.NullPolicyError"));
			Helper.ensureNotEmpty(symbolicState, Helper.getI18NString(ctx, Helper.StringResource.AUDIT, "LQIAudit.Common.NullStateError"));
			String sActualPolicy = PropertyUtil.getSchemaProperty(ctx, symbolicPolicy);
			// Only the policy is resolved to its physical name; the state is passed symbolically
			// for the lookup to resolve within that policy.
			return FrameworkUtil.lookupStateName(ctx, sActualPolicy, symbolicState); 
		} catch (Exception e) {
			// Unlike the other methods, only the localized message is kept, so the original cause
			// and stack trace are lost.
			throw new AuditException(e.getLocalizedMessage());
		}
	}
}
