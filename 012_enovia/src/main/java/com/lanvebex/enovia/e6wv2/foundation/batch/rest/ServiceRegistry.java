package com.lanvebex.enovia.e6wv2.foundation.batch.rest;

/**
 * The service registry holds the service name and its secret used for authentication
 */
public class ServiceRegistry
{	
	private static final ServiceRegistry _registry = new ServiceRegistry();

	public static ServiceRegistry getInstance() {return _registry;}

	private ServiceRegistry() {}

	private String _serviceName;
	private String _serviceSecret;

	public void setServiceName(String serviceName) {_serviceName = serviceName;}

	public void setServiceSecret(String serviceKey) {
		// Writes to the secret are synchronized with the clear below so a compare and clear cannot
		// interleave with a replacement.
		synchronized (this)
		{
			_serviceSecret = serviceKey;
		}
	}

	/**
	 * Clear the service secret if it has the same value given by the argument 'serviceSecret'.
	 * @param serviceSecret The service secret value to be cleared if matched
	 * @return boolean true if the service secret has been cleared 
	 */
	public boolean clearServiceSecret(String serviceSecret) 
	{
		boolean result = false;
		
		synchronized (this)
		{
			// Clear the service secret if getting a 403
			if (_serviceSecret != null && _serviceSecret.equals(serviceSecret)) {
				_serviceSecret = null;
				result = true;
			}
		}
		
		return result;
	}

	public String getServiceName() {return _serviceName;}

	/**
	 * The getter reads without the lock, so a caller may see a value that is cleared right after.
	 */
	public String getServiceSecret() {return _serviceSecret;}

}
