/*
 * Picks one authentication scheme name from a list of WWW-Authenticate or Proxy-Authenticate
 * values. An optional preference, read once from http.auth.preference at class load, is tried
 * first. After that, the fixed order Negotiate, Kerberos, Digest, NTLM, Basic is used. Matching is
 * a case-sensitive prefix test on each trimmed value.
 */
package com.calnera.client.fcs.http;

import java.util.List;

public class FcsAuthHeader {
	
	// Default scheme preference
	private static String _schemePreference = null;

	static {
		// "Spnego" or "Kerberos" in any case map to "Negotiate"; any other non-empty value is used
		// verbatim, and blank leaves no preference.
		String http_auth_preference = System.getProperty("http.auth.preference", "").trim();
	    if(http_auth_preference != null && http_auth_preference.length() > 0) { 
		    if (http_auth_preference.equalsIgnoreCase("Spnego") || http_auth_preference.equalsIgnoreCase("Kerberos"))
			    _schemePreference = "Negotiate";
		    else
		    	_schemePreference = http_auth_preference;
	    }
	}
	
	public static String getScheme(List<String> authSchemes) {
		
		String scheme = null;
		
		// With preference "Digest" and values ["Negotiate x", "Digest realm=r"], this loop returns
		// "Digest" even though Negotiate ranks higher below.
		if(null != _schemePreference && _schemePreference.length() > 0) {
			for(String authScheme : authSchemes) {
				
				if(null == authScheme || authScheme.length() == 0)
					continue;
				else if(authScheme.trim().startsWith(_schemePreference)) {
					scheme = _schemePreference;
					break;
				}
			}
		}
		
		// Each later loop runs only if every earlier one found nothing, which enforces the fixed
		// ranking.
		if(null == scheme) {
			for(String authScheme : authSchemes) {
				
				if(null == authScheme || authScheme.length() == 0)
					continue;
				else if(authScheme.trim().startsWith("Negotiate")) {
					scheme = "Negotiate";
					break;
				}
			}
		}
		
		if(null == scheme) {
			for(String authScheme : authSchemes) {
				
				if(null == authScheme || authScheme.length() == 0)
					continue;
				else if(authScheme.trim().startsWith("Kerberos")) {
					scheme = "Kerberos";
					break;
				}
			}
		}
		
		if(null == scheme) {
			for(String authScheme : authSchemes) {
				
				if(null == authScheme || authScheme.length() == 0)
					continue;
				else if(authScheme.trim().startsWith("Digest")) {
					scheme = "Digest";
					break;
				}
			}
		}
		
		if(null == scheme) {
			for(String authScheme : authSchemes) {
				
				if(null == authScheme || authScheme.length() == 0)
					continue;
				else if(authScheme.trim().startsWith("NTLM")) {
					scheme = "NTLM";
					break;
				}
			}
		}
		
		if(null == scheme) {
			for(String authScheme : authSchemes) {
				
				if(null == authScheme || authScheme.length() == 0)
					continue;
				else if(authScheme.trim().startsWith("Basic")) {
					scheme = "Basic";
					break;
				}
			}
		}

		// Null when no value matches any known scheme, including for an empty list.
		return scheme;
	}

}
