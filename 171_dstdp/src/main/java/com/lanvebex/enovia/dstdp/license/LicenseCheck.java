/*
 * Answers whether the Context holds a product license, either for one name or for any name in a
 * list.
 */
package com.lanvebex.enovia.dstdp.license;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.License;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import matrix.db.Context;

public class LicenseCheck {

	public static boolean hasLicense(Context context, String license, HttpServletRequest request) throws FoundationException {
		License licenses = new License();
		licenses.setProducts(license);
		
		boolean result = true;
		// LicenseUtil is consulted first; a null, blank or "null" name then forces false whatever
		// it returned.
		if (!LicenseUtil.hasLicense(context,licenses, request) || UIUtil.isNullOrEmpty(license)) {
			result = false;
		}
		
		return result;
	}
	
	public static boolean hasLicense(Context context, List<String> licenses, HttpServletRequest request) throws FoundationException {
		Boolean result = false;
		for (String license : licenses) {
			// After one name passes, the remaining names are skipped, so any pass gives true; an
			// empty list gives false.
			if(result) continue;
			result = hasLicense(context, license,request);
		}
		
		return result;
	}

}
