package com.lanvebex.enovia.e6wv2.foundation.util;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.License;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 *
 * Utility to validate V2 Service/Product license
 *
 */
public class LicenseUtil
{

    /**
     * This to check V2 Foundation services license
     * @param context
     * @param req
     * @throws FoundationException
     */
    public static void checkLicenseFoundation(Context context, HttpServletRequest req) throws FoundationException
    {
        // The foundation services are gated by one fixed product name.
        checkLicenseReserved(context,"ENO6WGV_TP",req);
    }

    /**
     * This to check reserved V2 Foundation services license
     * @param context
     * @param products
     * @throws FoundationException
     */
    public static void checkLicenseReserved(Context context, String products) throws FoundationException
    {
        License license = new License();
        license.setProducts(products);
        checkLicense(context, license, products, null);
    }

    /**
     * This to check reserved V2 Foundation services license
     * @param context
     * @param products
     * @param req
     * @throws FoundationException
     */
    public static void checkLicenseReserved(Context context, String products, HttpServletRequest req) throws FoundationException
    {
        License license = new License();
        license.setProducts(products);
        checkLicense(context, license, products, req);
    }

    /** The same for a request of the jakarta servlet API: seen through the javax one. */
    public static void checkLicenseReserved(Context context, String products, jakarta.servlet.http.HttpServletRequest req) throws FoundationException
    {
        checkLicenseReserved(context, products, com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(req));
    }

    /**
     * This is generic method to check V2 services/product license
     * @param context
     * @param license
     * @param products
     * @param req
     * @throws FoundationException
     */
    public static void checkLicense(Context context, License license, String products, HttpServletRequest req) throws FoundationException
    {
        if (!hasLicense(context, license,req))
        {
            String s = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess");
            // The product list and time are logged before the translated message is thrown to the
            // user.
            System.out.println("User: " + context.getUser() + " has no access to service/product: " + products + " " + new Date());
            throw new FoundationUserException(s);
        }
    }

    /**
     * This is generic method to check V2 services/product license
     * @param context
     * @param license
     * @param req
     * @return true if no license is given or the user holds one of its products
     * @throws FoundationException
     */
    public static boolean hasLicense(Context context, License license, HttpServletRequest req) throws FoundationException
    {
        boolean hasLicense = true;

        // A null license means no restriction, so access is granted.
        if (license != null)
        {
            // A products string of "A,B" is checked as "A" and "B"; access is granted when either
            // one is held.
            String[] products = license.getProducts().split(",");
            hasLicense = hasLicense(context, products,req);
        }

        return hasLicense;
    }

    /** The same for a request of the jakarta servlet API. */
    public static boolean hasLicense(Context context, License license, jakarta.servlet.http.HttpServletRequest req) throws FoundationException
    {
        return hasLicense(context, license, com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource.toJavax(req));
    }

    /**
     * This is underlying method to check list of V2 services/product license
     * @param context
     * @param products
     * @param req
     * @return true if the user holds at least one of the products
     * @throws FoundationException
     */
    public static boolean hasLicense(Context context, String[] products, HttpServletRequest req) throws FoundationException
    {
        // Starts false, so an empty product array or one whose entries are all cached as "FALSE"
        // denies access.
        boolean hasLicense = false;
        try
        {
            List<String> listLic = new ArrayList<>(products.length);
            for (int i = 0; i < products.length; i++)
            {
                // Each product's result is cached in the context's custom data; null means it has
                // not been checked yet in this context.
                String val = context.getCustomData(products[i]);
                if (val == null)
                {
                    // Only unchecked products go to the license server; a cached value other than
                    // "TRUE" is skipped without being rechecked.
                    listLic.add(products[i]);
                }
                else if ("TRUE".equals(val))
                {
                    hasLicense = true;
                    break;
                }
            }

            if (!hasLicense && !listLic.isEmpty())
            {
                // The output is read by index, so output[i] must be the answer for listLic.get(i);
                // the loop below relies on that order.
                String[] output = matrix.util.LicenseUtil.validateProducts(context, listLic.toArray(new String[0]));
                for (int i = 0; i < output.length; i++)
                {
                    if ("TRUE".equalsIgnoreCase(output[i]))
                    {
                        hasLicense = true;
                        // Unlike the "FALSE" case, the request is passed when caching a granted
                        // product.
                        ContextUtil.setCustomData(context, listLic.get(i), "TRUE", req);
                    }
                    else
                    {
                        ContextUtil.setCustomData(context, listLic.get(i), "FALSE", null);
                    }
                }
            }
            return hasLicense;
        }
        catch (Exception e)
        {
            System.out.println("Foundation: License validation call failed.");
            // Any failure, including a missing product array, is wrapped so callers only see
            // FoundationException.
            throw new FoundationException(e);
        }
    }
}
