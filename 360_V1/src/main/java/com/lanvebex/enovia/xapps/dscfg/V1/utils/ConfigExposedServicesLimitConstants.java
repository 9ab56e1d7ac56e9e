/*
 * Per-service caps on the number of input objects for cloud tenants, with -1 meaning no cap.
 * ConfigExposedServicesLimit compares input counts with these values.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.utils;

public class ConfigExposedServicesLimitConstants {
	/**
	 * Sentinel value: when a service maps to it, the size check is skipped entirely.
	 */
	public static final int NO_LIMIT_CHECK = -1;
	public static final int LIM_ON_CLOUD_ATTACH_MODELS_WS	= 10;
	public static final int LIM_ON_CLOUD_DETACH_MODELS_WS 	= 10;
	public static final int LIM_ON_CLOUD_SET_EVOLUTION_WS	= 10;
	public static final int LIM_ON_CLOUD_SET_VARIANT_WS		= 1;
	public static final int LIM_ON_CLOUD_UNSET_EVOLUTION_WS	= 10;
	public static final int LIM_ON_CLOUD_UNSET_VARIANT_WS	= 10;
	public static final int LIM_ON_CLOUD_EXTEND_EFFECTIVITY_WS  = 10;
	
}
