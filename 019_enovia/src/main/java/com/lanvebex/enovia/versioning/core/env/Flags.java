/*
 * Reads runtime feature switches. Most boolean flags are fixed once at class load and are true
 * whenever their environment variable exists, whatever its value. The legacy BL, merge whitelist
 * and X-revision checks query only when the given ENOVersioningCache has no value yet, then store
 * the result there; PSTUDY_ENABLED queries on every call. The matchlist limit is read lazily from
 * the environment, and the default version intent can be replaced at runtime, which also resets
 * the cache's non-linear versioning status.
 */
package com.lanvebex.enovia.versioning.core.env;

import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.vplm.config.factory.ConfigCommonServicesFactory;
import com.lanvebex.vplm.config.interfaces.IConfigFlagManager;

import matrix.db.Context;

/**
 * 
 * Runtime flag features setting management
 * 
 */
public class Flags {
	
	/**
	 * Presence alone decides the value, so a variable defined as empty still yields true.
	 */
	public static final boolean NLV_ACTIVATE_COMPUTE_CODE_FOR_LINEAR_AS_NEXT = null != System.getenv("NLV_ACTIVATE_COMPUTE_CODE_FOR_LINEAR_AS_NEXT");
	
	public static final boolean ODT_NO_THUMBS = null != System.getenv("ODT_NO_THUMBS");
	public static final boolean ODT_FORCE_OPENINGIDS = null != System.getenv("ODT_FORCE_OPENINGIDS");
	public static final boolean ACTIVATE_HIDE_SECONDARY_REVISION = null != System.getenv("DisplayMajorOrMinMajRevision");
	/**
	 * Not final, since forceVersionGraphModeToAllType overwrites it; it may be null or empty until
	 * the getter turns empty into null.
	 */
	protected static String _NLV_DEFAULT_SEMANTIC_VERSION_INTENT = System.getenv("NLV_DEFAULT_SEMANTIC_VERSION_INTENT");
	public static final boolean NLV_CALL_POSTPROCESS = null != System.getenv("NLV_CALL_POSTPROCESS");
	
	public static final boolean ENABLE_CODE_FROM_JPO        	    = null != System.getenv("VG_VersionString");
	public static final boolean CPID 					            = null != System.getenv("ENOVERSIONING_CPID");
	public static final boolean CPID_ER                             = null != System.getenv("ENOVERSIONING_CPID_ER");


	/**
	 * A failed query is swallowed and leaves null, which caches false; only the exact text TRUE
	 * turns the flag on, so true or True give false.
	 */
	public static boolean LEGACYBL_ENABLED(Context ctx,ENOVersioningCache eCache)
	{
		if (eCache.isFlagSetLegacyBL()) return eCache.getFlagLegacyBL();
		String sEnableLegacyBL = null;
		try {
			sEnableLegacyBL = ENOVersioningMQL.run(ctx,"list expression $1 select value dump",new String[] {"ENABLE_LEGACY_BL"});
		} catch (ENOVersioningException e) {
		}
		eCache.setFlagLegacyBL(("TRUE".equals(sEnableLegacyBL)));
		return eCache.getFlagLegacyBL();
	}
	
	public static boolean MERGE_WHITELIST_DISABLED(Context ctx,ENOVersioningCache eCache)
	{
		if (eCache.isFlagSetMergeWhiteList()) return eCache.getFlagMergeWhiteList();
		String sDisableMergeWhiteList = null;
		try {
			sDisableMergeWhiteList = ENOVersioningMQL.run(ctx,"list expression $1 select value dump",new String[] {"MergeWhiteListDisabled"});
		} catch (ENOVersioningException e) {
		}
		eCache.setFlagMergeWhiteList(("TRUE".equals(sDisableMergeWhiteList)));
		return eCache.getFlagMergeWhiteList();
	}
	public static boolean PSTUDY_ENABLED(Context ctx)
	{
		String sEnablePStudy = null;
		try {
			sEnablePStudy = ENOVersioningMQL.run(ctx,"list expression $1 select value dump",new String[] {"ENABLE_PSTUDY"});
		} catch (ENOVersioningException e) {
			
		}
		return ("TRUE".equals(sEnablePStudy));
	}
	public static boolean XREVISION_ENABLED(Context ctx,ENOVersioningCache eCache)
	{

		if (eCache.isFlagSetXRevision()) 
			return eCache.getFlagXRevision();
		else
		{
			boolean XRevisionActive = false;
			try {
				// Any exception, not only checked ones, is treated as disabled, and that false is
				// still cached.
				XRevisionActive = ConfigCommonServicesFactory.getConfigFlagManager(IConfigFlagManager.ConfigFlagEnum.CFG_X_REVISION).isParameterEnabled(ctx);
			} catch (Exception e) {
				XRevisionActive = false;
			}
			
			eCache.setFlagXRevision(XRevisionActive);
			return XRevisionActive;
		}
		
	}
	
	/**
	 * Zero means not yet read, so a variable set to 0 is parsed again on every call.
	 */
	private static int _MAX_VALUES_IN_MATCHLIST = 0;
	public static int getMaxValuesInMatchListClause() {
		if (_MAX_VALUES_IN_MATCHLIST==0) _MAX_VALUES_IN_MATCHLIST = _getMaxValuesInMatchListClause();
		return _MAX_VALUES_IN_MATCHLIST;
	}
	/**
	 * Falls back to 256 when the variable is missing, empty or not an integer: "abc" gives 256,
	 * "500" gives 500.
	 */
	private synchronized static int _getMaxValuesInMatchListClause() {
		int nResult = 256;
		String nlv_max_values_in_matchlist = System.getenv("NLV_MAX_VALUES_IN_MATCHLIST");
		if (nlv_max_values_in_matchlist == null || nlv_max_values_in_matchlist.isEmpty()) {
			// do nothing
		} else {
			try {
				nResult = Integer.parseInt(nlv_max_values_in_matchlist);
			} catch (Exception e) {
				// taking 256 as default
				nResult = 256;
			}
		}
		return nResult;
	}
	
	
	public static String getVersionGraphModeToAllType() {
		if (_NLV_DEFAULT_SEMANTIC_VERSION_INTENT!=null && _NLV_DEFAULT_SEMANTIC_VERSION_INTENT.isEmpty()) _NLV_DEFAULT_SEMANTIC_VERSION_INTENT = null;
		return _NLV_DEFAULT_SEMANTIC_VERSION_INTENT;
	}
	public static void forceVersionGraphModeToAllType(String intent) {
		// The reset comes first so cached status computed under the previous intent is not reused.
		ENOVersioningCache.ResetNonLinearVersioningStatusCache();
		_NLV_DEFAULT_SEMANTIC_VERSION_INTENT = intent;
	}
}
