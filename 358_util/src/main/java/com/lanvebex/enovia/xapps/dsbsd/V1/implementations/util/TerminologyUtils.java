package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

public class TerminologyUtils {

	public static int MAX_LIMIT = 20;
	public static final String PREDICATE_PREFIX = "BrowsingStructure";
	
	/**
	 * Means if BS Limit check is actives
	 * Value set into CHECK_BS_LIMIT RPE variable. true by default
	 * @param context
	 * @return true unless CHECK_BS_LIMIT is set to false
	 * @throws FrameworkException
	 */
	//if RPE variable CHECK_BS_LIMIT is NOT set or value not equal to false
	public static boolean isCheckMaxLimitActives(Context context) throws FrameworkException
	{
		// Only the exact lowercase value "false" turns the check off; unset or any other value
		// keeps it on.
		return !("false".equals(PropertyUtil.getRPEValue(context, "CHECK_BS_LIMIT", true)));
	}
	
	/**
	 * Get ODT UUID set in RPE
	 * @param context
	 * @return the BS_ODT_UUID RPE value
	 * @throws FrameworkException
	 */
	public static String getODTUUID(Context context) throws FrameworkException
	{
		return PropertyUtil.getRPEValue(context, "BS_ODT_UUID", true);
	}

	/**
	 * Used to check max terminologies instances in database
	 * @param context
	 * @param args
	 * @return always 0
	 * @throws FrameworkException
	 */
	public static int checkIfMaxTerminologyLimitReached(Context context, String[] args) throws FrameworkException, BSDException {
		if(isCheckMaxLimitActives(context))
		{
			String uuid = getODTUUID(context);			
			String odtuuid = "*";
			if(uuid != null && !uuid.isEmpty())
			{
				// With a UUID the name pattern becomes a suffix match, so only terminologies whose
				// name ends in that UUID are counted; otherwise all names match.
				odtuuid = "*"+uuid;
			}			
			String cpt = MqlUtil.mqlCommand(context, "eval expression $1 on temp query bus $2 $3 $4 limit $5", true, 
			"count=TRUE", PropertyUtil.getSchemaProperty(context, "type_Terminology"), odtuuid, "*", String.valueOf(MAX_LIMIT));
			// The query is capped at MAX_LIMIT, so the count never exceeds it; reaching it exactly
			// means the limit is hit, e.g. 20 existing terminologies block creation of another.
			if(Integer.parseInt(cpt) >= MAX_LIMIT) {
			     String msg=EnoviaResourceBundle.getProperty(context,"ENOBrowsingStructureMdl",context.getLocale(),"New.BrowsingStructure.MaxReached");
			     // The placeholder is filled by plain text replacement, e.g. "{MaxLimit}" becomes
			     // "20".
			     msg = msg.replace("{MaxLimit}", ""+MAX_LIMIT);
			     throw new BSDException(msg);
			}
		}
		return 0;
	}

}
