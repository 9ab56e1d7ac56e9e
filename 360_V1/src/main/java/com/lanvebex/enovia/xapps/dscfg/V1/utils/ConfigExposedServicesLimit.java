package com.lanvebex.enovia.xapps.dscfg.V1.utils;

import com.lanvebex.enovia.xapps.dscfg.V1.exceptions.CfgInputLimitExceedException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.EnumMap;

import matrix.db.Context;

/**
 * Per-service caps on how many input objects one call may carry, with separate tables for cloud
 * and on-premises tenants.
 */
public class ConfigExposedServicesLimit {

	public enum ServiceName {
		ATTACH_MODELS_WS, DETACH_MODELS_WS, SET_EVOLUTION_WS, SET_VARIANT_WS, UNSET_EVOLUTION_WS, UNSET_VARIANT_WS, EXTEND_EFFECTIVITY;
	}

	private static final EnumMap<ServiceName, Integer> serviceNameToMaxLimit_OnCloud = new EnumMap<ServiceName, Integer>(ServiceName.class);
	private static final EnumMap<ServiceName, Integer> serviceNameToMaxLimit_OnPremises = new EnumMap<ServiceName, Integer>(ServiceName.class);
	
	//For cloud limit
	static {
		// Attach and detach use NO_LIMIT_CHECK on cloud even though LIM_ON_CLOUD constants exist
		// for them.
		serviceNameToMaxLimit_OnCloud.put(ServiceName.ATTACH_MODELS_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnCloud.put(ServiceName.DETACH_MODELS_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnCloud.put(ServiceName.SET_EVOLUTION_WS, new Integer(ConfigExposedServicesLimitConstants.LIM_ON_CLOUD_SET_EVOLUTION_WS));
		serviceNameToMaxLimit_OnCloud.put(ServiceName.SET_VARIANT_WS, new Integer(ConfigExposedServicesLimitConstants.LIM_ON_CLOUD_SET_VARIANT_WS));
		serviceNameToMaxLimit_OnCloud.put(ServiceName.UNSET_EVOLUTION_WS, new Integer(ConfigExposedServicesLimitConstants.LIM_ON_CLOUD_UNSET_EVOLUTION_WS));
		serviceNameToMaxLimit_OnCloud.put(ServiceName.UNSET_VARIANT_WS, new Integer(ConfigExposedServicesLimitConstants.LIM_ON_CLOUD_UNSET_VARIANT_WS));
		serviceNameToMaxLimit_OnCloud.put(ServiceName.EXTEND_EFFECTIVITY, new Integer(ConfigExposedServicesLimitConstants.LIM_ON_CLOUD_EXTEND_EFFECTIVITY_WS));
	}
	
	//For onpremise limit
	static {
		// On premises every listed service is unlimited.
		serviceNameToMaxLimit_OnPremises.put(ServiceName.ATTACH_MODELS_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnPremises.put(ServiceName.DETACH_MODELS_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnPremises.put(ServiceName.SET_EVOLUTION_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnPremises.put(ServiceName.SET_VARIANT_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnPremises.put(ServiceName.UNSET_EVOLUTION_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnPremises.put(ServiceName.UNSET_VARIANT_WS, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
		serviceNameToMaxLimit_OnPremises.put(ServiceName.EXTEND_EFFECTIVITY, new Integer(ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK));
	}


	/**
	 * This method covers below checks, and if limit is exceeded then it thinks number of input object is more than limit.
	 * <ul>
	 * <li> Check for service name exist in the map, if not exist then it's a "Limit exceeded"
	 * <li> If service have any limit defined (def value is "-1" for no limit), then if input size greater than it's limit, it returns "Limit exceeded"
	 * </ul> 
	 * @param ctx
	 * @param serviceName
	 * @param inputUIDsSize
	 * @return
	 * @throws Exception
	 */
	private static boolean checkLimitExceeded(Context ctx, ServiceName serviceName, int inputUIDsSize) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices","checkLimitExceeded");
		boolean isLimitExceeded = false;
		ConfigTrace.Trace("PublicWebServices","Input service - "+serviceName.toString());
		ConfigTrace.Trace("PublicWebServices","Input limit to service - "+inputUIDsSize);
		
		Integer maxLimit = null;
		// A non-empty tenant id is what selects the cloud table.
		boolean runningOnCloud = runningOnCloud(ctx);
		ConfigTrace.Trace("PublicWebServices","Input service is running on cloud ? "+runningOnCloud);
		if (runningOnCloud) {
			maxLimit = serviceNameToMaxLimit_OnCloud.get(serviceName);
		} else {
			maxLimit = serviceNameToMaxLimit_OnPremises.get(serviceName);
		}
		
		//Check for service name exist in the map
		if(maxLimit != null) {
			int limitToCheck = maxLimit.intValue();
			ConfigTrace.Trace("PublicWebServices","Predefined limit to service - "+limitToCheck);
			if(limitToCheck == ConfigExposedServicesLimitConstants.NO_LIMIT_CHECK) {
				ConfigTrace.Trace("PublicWebServices","No limit check mentioned, skipping to check limit.");
			}
			else if(inputUIDsSize >limitToCheck) {
				ConfigTrace.Trace("PublicWebServices","ERROR - input number of objects is more than service predefined limit.");
				isLimitExceeded = true;
			}
			else {
				ConfigTrace.Trace("PublicWebServices","Input size is good and is under predefined limit.");
			}
		}
		else {
			ConfigTrace.Trace("PublicWebServices","Service is not available in predefined list, hence ignored it, and consider it as limit exceed.");
			isLimitExceeded = true;
		}
		
		ConfigTrace.TraceOut("PublicWebServices");
		return isLimitExceeded;
	}
	
	/**
	 * Find whether the application is running on cloud or premise Return True if on cloud and False if on premises
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	private static boolean runningOnCloud(Context ctx) throws Exception {
		String tenantID = ctx.getTenantUid();
		// Null or empty tenant id means on premises.
		return tenantID!=null && tenantID.length()>0 ? true : false;
	}	
	

	/**
	 * Call this util method to check against input UID's limit for the service is exceeded.
	 * Throws an exception as CfgInputLimitExceedException, if limit exceeded.
	 * @param ctx
	 * @param serviceName
	 * @param inputObjetsSize
	 * @throws Exception
	 */
	public static void checkServiceInputLimit(Context ctx, ServiceName serviceName, int inputObjetsSize) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices","checkServiceInputLimit");
		try {
			if(serviceName == null) {
				throw new Exception("Input service name is null.");	
			}
			if(inputObjetsSize <0) {
				throw new Exception("Input size is negative.");	
			}
			
			boolean isLimitExceeded = checkLimitExceeded(ctx, serviceName, inputObjetsSize);
			if(isLimitExceeded) {
				ConfigTrace.Trace("PublicWebServices", "ERROR : The Service "+serviceName.toString()+" have more number of objects in input than it's predefined limit.");
				throw new CfgInputLimitExceedException("The service input object limit exceeded, please contact your administrator.");
			}
		} catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", "ERROR : "+e.getMessage());
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return;
	}
}
