package com.lanvebex.enovia.raw_materials.mdl.util;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;
import matrix.db.Page;
import matrix.util.MatrixException;

public class TenantSpecificUtil {

    private static final String MQL_LIST_PAGE = "list page $1";
    private static final String MQL_UPDATE_GLOBAL_PAGE_WITH_TENANT_DETAILS = "modify page $1 property $2 value $3";

    /**
	 * Get the page object required
	 */
    public static Page getPage(Context context, String pageName) throws FrameworkException {
        try {
            // In case of non tenant scenario return pageName as is
            if (!context.isTenant()) {
                return new Page(pageName);
            }

            // Tenant contexts use "<page>_<tenant>" if that page exists, otherwise the global
            // page.
            return new Page(getTenantPageInUse(context, pageName));
        } catch (MatrixException e) {
            throw new FrameworkException(e);
        }

    }

	/**
	 * Copies the global page as tenant specific page if not already copied.
	 * Note: If the page is already copied for the tenant from the global one then
	 * the existing tenant page is used; no second copy is created.
	 */
    public static Page createTenantScopePage(Context context, String pageName) throws FrameworkException {
        String tenantPageName = pageName;
        try {

            if (context.isTenant()) {

                String tenantNameToSuffix = getTenantNameToSuffix(context);
                tenantPageName = pageName + "_" + tenantNameToSuffix;

                // Add the copy only when getTenantPageInUse does not already return the tenant
                // name, so a second call never creates a duplicate.
                if (!tenantPageName.equals(getTenantPageInUse(context, pageName))) {
                    // Add new page
                    MqlUtil.mqlCommand(context,
                            "add page $1 property $2 value $3 property $4 value $5 property $6 value $7",
                            true,
                            new String[] { tenantPageName, "original name", tenantPageName, "global page name", pageName, "Tenant",
                                    tenantNameToSuffix });

                    // Add new property on global page about tenant specific page
                    String tenantPropOnGlobal = getTenantPropOnGlobal(context);
                    // The global page records its tenant copy under the property
                    // "Tenant_<tenant>", which points to the tenant page name.
                    MqlUtil.mqlCommand(context, MQL_UPDATE_GLOBAL_PAGE_WITH_TENANT_DETAILS, true, pageName, tenantPropOnGlobal,
                            tenantPageName);
                }
            }
            // For non-tenant contexts this is the unchanged global page name.
            return new Page(tenantPageName);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

    }

    /**
     * Return Tenant prop on GLobal page
     */
    private static String getTenantPropOnGlobal(Context context) throws MatrixException {
        return "Tenant_" + getTenantNameToSuffix(context);
    }

    /**
     * Returns valid Tenant name to suffix on the object
     */
    private static String getTenantNameToSuffix(Context context) throws MatrixException {
        return context.getTenant();
    }

    /**
	 * Get the actual page to be used
	 */
    private static String getTenantPageInUse(Context context, String pageName) throws FrameworkException {
        String tenantPageName = null;
        try {
            tenantPageName = pageName + "_" + getTenantNameToSuffix(context);

            String response = MqlUtil.mqlCommand(context, MQL_LIST_PAGE, tenantPageName);
            // An empty list response means the tenant page does not exist, so the global page name
            // is used.
            return RMModelerUtil.isNullOrEmpty(response) ? pageName : tenantPageName;

        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

}
