/*
 * Resolves and creates tenant-specific copies of admin pages. In a tenant context, a page named
 * `<pageName>_<tenant>` is preferred over the global `pageName`. `getPage` only reads which of the
 * two exists. `createTenantScopePage` adds the suffixed page when needed and records it on the
 * global page under a `Tenant_<tenant>` property. Both rely on `getTenantPageInUse`, which falls
 * back to the global name when the MQL list query finds nothing.
 */
package com.lanvebex.enovia.xapps.xspecs.common.util;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.Page;
import matrix.util.MatrixException;

public class TenantSpecificUtil
{
	private static final String MQL_LIST_PAGE = "list page $1";

	private static final String MQL_UPDATE_GLOBAL_PAGE_WITH_TENANT_DETAILS = "modify page $1 property $2 value $3";

	public static Page getPage(Context context, String pageName) throws FrameworkException
	{
		try
		{
			// Non-tenant contexts always get the global page. For a tenant, for example page
			// "PSConfig" and tenant "T1", the page "PSConfig_T1" is used only if listing it
			// returns a result.
			return !context.isTenant() ?
					new Page(pageName) : new Page(getTenantPageInUse(context, pageName));
		}
		catch (MatrixException e)
		{
			throw new FrameworkException(e);
		}
	}

	public static Page createTenantScopePage(Context context, String pageName) throws FrameworkException
	{
		String pageToUse = pageName;

		try
		{
			if (context.isTenant())
			{
				String tenantNameToSuffix = getTenantNameToSuffix(context);

				pageToUse = pageName + "_" + tenantNameToSuffix;

				// Create the tenant page only if it is not already the one in use
				if(!pageToUse.equals(getTenantPageInUse(context, pageName))) {
					// The new page stores its own name, the global page name and the tenant as
					// properties, so either page can lead back to the other.
					MqlUtil.mqlCommand(context,
							"add page $1 property $2 value $3 property $4 value $5 property $6 value $7",
							true, pageToUse,
							"original name", pageToUse,
							"global page name", pageName,
							"Tenant", tenantNameToSuffix);

					String tenantPropOnGlobal = getTenantPropOnGlobal(context);

					// The global page gets a property such as "Tenant_T1" whose value is the
					// tenant page name. It is written only when the tenant page was just added.
					MqlUtil.mqlCommand(context, MQL_UPDATE_GLOBAL_PAGE_WITH_TENANT_DETAILS,
							true, pageName,
							tenantPropOnGlobal , pageToUse);
				}
			}

			// Outside a tenant context nothing is created and the global page is returned
			// unchanged.
			return new Page(pageToUse);
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
	}

	private static String getTenantPropOnGlobal(Context context) throws MatrixException
	{
		return "Tenant_" + getTenantNameToSuffix(context);
	}

	private static String getTenantNameToSuffix(Context context) throws MatrixException {
		return context.getTenant();
	}

	private static String getTenantPageInUse(Context context, String pageName) throws FrameworkException {
		try
		{
			String tenantPageName = pageName + "_" + getTenantNameToSuffix(context);

			// A blank result, or the literal text "null", means no tenant page exists, so the
			// global name is returned.
			return XSpecAdminUtil.isNullOrEmpty(MqlUtil.mqlCommand(context, MQL_LIST_PAGE,
				tenantPageName)) ? pageName : tenantPageName;
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
	}
}
