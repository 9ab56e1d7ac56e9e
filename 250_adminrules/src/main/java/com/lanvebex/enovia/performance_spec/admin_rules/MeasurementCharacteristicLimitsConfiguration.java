/*
 * Keeps one checkbox in step with a stored expression value, using the first argument name as the
 * checkbox and the first constant as the expression key. initParameter reads the cached value,
 * falling back to the expression, and sets the checkbox; deployParameter writes the checkbox state
 * to the expression and then to the cache.
 */
package com.lanvebex.enovia.performance_spec.admin_rules;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameter;
import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.framework.ui.UIUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Admin rule configuration for the checkbox on measurement characteristic limits.
 */
public class MeasurementCharacteristicLimitsConfiguration implements IOtbParameter {
	
	@Override
	public int initParameter(Context context, IOtbParameterArgs iOtbParameterArgs) throws MatrixException {
		String checkboxName = iOtbParameterArgs.getArgumentsNames()[0];
		String checkboxKey = iOtbParameterArgs.getConstant(iOtbParameterArgs.getConstantsNames()[0]);
		String cachedValue = (String) CacheUtil.getCacheObject(context, checkboxKey);
		if (UIUtil.isNullOrEmpty(cachedValue)) {
			// Queried only on a cache miss (null or empty value).
			cachedValue = MqlUtil.mqlCommand(context, "print expression $1 select $2 dump", new String[]{checkboxKey, "value"});
		}
		// parseBoolean gives true only for "true" in any case; null or any other text unchecks the
		// box.
		iOtbParameterArgs.setChecked(checkboxName, Boolean.parseBoolean(cachedValue));
		return 0;
	}
	
	@Override
	public int deployParameter(Context context, IOtbParameterArgs iOtbParameterArgs) throws MatrixException {
		String checkboxName = iOtbParameterArgs.getArgumentsNames()[0]; 
		String checkboxKey = iOtbParameterArgs.getConstant(iOtbParameterArgs.getConstantsNames()[0]);
		boolean checkboxStatus = iOtbParameterArgs.isChecked(checkboxName);
		MqlUtil.mqlCommand(context, "modify expression $1 value $2", new String[] {checkboxKey, String.valueOf(checkboxStatus)});
		// Caching the same string lets the next initParameter skip the expression query.
		CacheUtil.setCacheObject(context, checkboxKey, String.valueOf(checkboxStatus));
		return 0;
	}
}
