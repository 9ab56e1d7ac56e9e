/*
 * Gates access on product entitlements: the check methods wrap one or more comma-separated product
 * ids in a License and fail with a translated user error when none of them is granted. hasLicense
 * first reads per-product flags cached as custom data on the Context. It then asks
 * matrix.util.LicenseUtil.validateProducts only about ids that have no cached flag, and writes
 * each answer back, so later checks on the same Context skip that lookup.
 */
package com.lanvebex.enovia.e6wv3.foundation.util;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;
import com.lanvebex.enovia.e6wv3.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv3.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv3.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.License;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

public class LicenseUtil {

	/**
	 * Checks one fixed reserved id and passes the request along, so a granted result can be cached
	 * with it.
	 */
	public static void checkLicenseFoundation(Context context, HttpServletRequest request) throws FoundationException {
		checkLicenseReserved(context, "ENO6WGV_TP", request);
	}

	/**
	 * Without a request, a granted result is still cached on the Context, but setCustomData
	 * receives null for the request.
	 */
	public static void checkLicenseReserved(Context context, String reservedId) throws FoundationException {
		License license = new License();
		license.setProducts(reservedId);
		checkLicense(context, license, reservedId, null);
	}

	public static void checkLicenseReserved(Context context, String reservedId, HttpServletRequest request) throws FoundationException {
		License license = new License();
		license.setProducts(reservedId);
		checkLicense(context, license, reservedId, request);
	}
	
	/**
	 * The line printed to standard output carries the user, product id and time; the user sees
	 * only the translated error text.
	 */
	public static void checkLicense(Context context, License license, String reservedId, HttpServletRequest request) throws FoundationException {
		if (!hasLicense(context, license, request)){
			String errorText = PropertyUtil.getTranslatedValue(context, "Foundation", "emxFoundation.Widget.Error.WidgetNoAccess");
			String msg = "User: "+context.getUser()+" has no access to service/product: "+reservedId +" "+new Date();
			System.out.println(msg);
			throw new FoundationUserException(errorText);
		}
	}

	public static boolean hasLicense(Context context, License license, HttpServletRequest request) throws FoundationException {
		boolean result = true;
		// A null License means no restriction, so the result stays true.
		if (license != null){
			result = hasLicense(context, license.getProducts().split(","), request);
		}
		return result;
	}

	public static boolean hasLicense(Context context, String[] reservedIds, HttpServletRequest request) throws FoundationException {
		try {
			boolean result = false;
			List<String> searchNames = new ArrayList<String>(reservedIds.length);
			// A cached "TRUE" (case-sensitive) ends the scan at once. Any other cached value, such
			// as "FALSE", is skipped without revalidation, and only uncached ids go to
			// searchNames. Example: ids ["A","B"], with A cached as "FALSE" and B uncached, leave
			// searchNames = ["B"].
			for (int i = 0; i < reservedIds.length; i++) {
				String entitlement = context.getCustomData(reservedIds[i]);
				if (entitlement==null){
					searchNames.add(reservedIds[i]);
				}else{
					if ("TRUE".equals(entitlement)){
						result = true;
						break;
					}
				}
			}
			if (!result && !searchNames.isEmpty()) {
				String[] products = (String[]) searchNames.toArray(new String[0]);
				String[] reservedStates = matrix.util.LicenseUtil.validateProducts(context, products);
				// Results are matched to searchNames by position, and every result is cached even
				// after a TRUE is found. Granted flags are stored with the request; denied flags
				// are stored with a null request.
				for (int i = 0; i < reservedStates.length; i++) {
					if ("TRUE".equalsIgnoreCase(reservedStates[i])){
						result = true;
						ContextUtil.setCustomData(context, searchNames.get(i), "TRUE", request);
					}else{
						ContextUtil.setCustomData(context, searchNames.get(i), "FALSE", null);
					}
				}
			}
			return result;
		} catch (Exception e) {
			System.out.println("Foundation: License validation call failed.");
			throw new FoundationException(e);
		}
	}
}
