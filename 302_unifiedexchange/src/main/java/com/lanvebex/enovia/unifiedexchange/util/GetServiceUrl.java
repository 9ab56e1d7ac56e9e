/*
 * Looks up a service's URL for a given platform through the registry client, and returns null
 * whenever the lookup cannot be done or fails.
 */
package com.lanvebex.enovia.unifiedexchange.util;

import com.lanvebex.registry.client.PlatformsDTO;
import com.lanvebex.registry.client.RegistryClient;
import com.lanvebex.registry.client.RegistryClientException;

public class GetServiceUrl {
	/**
	* Get an url based on platform and service
	* @param platform the platform id
	* @param serviceName the service name
	* @return the url to access to service
	*/
	public static  String getServiceURLFromRegistryClient(String platform, String serviceName) {
		// If either argument is null, the registry is never contacted and the method falls through
		// to the final null.
		if ( (platform != null) && (serviceName != null)) {
			try {
				System.out.println("Trying to get Registry client");
				RegistryClient registry = RegistryClient.getInstance();
				System.out.println("RegistryClient ok");
				// The query is made without authentication.
				PlatformsDTO result = registry.getServicesByPlatformNoAuth(platform, serviceName);
				System.out.println("getServiceURLFromRegistryClient ok");
				String URL = result.getServiceUrl(platform, serviceName);
				System.out.println("getServiceUrl ok " + URL);
				return URL;
			} catch (RegistryClientException e) {
				System.out.println("getServiceURLFromRegistryClient url could not be extracted - exception message = " + e.getMessage());
				return null;
			}
			catch(Exception e)
			{
				// Other exceptions are also turned into null, including a NullPointerException if
				// the registry returned no result object.
				System.out.println("getServiceURLFromRegistryClient url could not be extracted - exception1 message = " + e.getMessage());
				return null;				
			}
		}
		return null;
	}		
}
