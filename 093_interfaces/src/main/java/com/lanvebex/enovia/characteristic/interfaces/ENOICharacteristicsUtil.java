/*
 * Declares lookup helpers for characteristics and their masters: searches, dimension and
 * display-unit maps, the field separator and cleanup of derived characteristics. The only member
 * with a body is a static reader of the test-method types allowed for characteristics.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.StringList;

public interface ENOICharacteristicsUtil {

	public Map getDisplayUnitsForDimension(Context context, String displayUnit) throws Exception;

	public MapList findCharacteristics(Context context, StringList selectStatements, String localizedMessage)
			throws Exception;

	public MapList findCharacteristicMasters(Context context, StringList selectStatements, String localizedMessage)
			throws Exception;

	public StringList getCharacteristicMastersBasedOnDimension(Context context, String dimension, String role,
			boolean applyObsoleteFilter) throws Exception;

	public HashMap<String, StringList> getDimensions(Context context) throws Exception;

	/**
	 * Two-argument overload, while the next declaration adds isPreferredDU.
	 */
	void updateDimensionMapWithDisplayUnits(Context context, MapList mlDimensionList);

	/**
	 * isPreferredDU: the display units are read from the user's preferences.
	 */
	void updateDimensionMapWithDisplayUnits(Context context, MapList mlDimensionList, boolean isPreferredDU);

	/**
	 * The user's field separator preference, else the default one.
	 */
	public String getFieldSeparator(Context context) throws Exception;

	/**
	 * Reads the Characteristic.Preferences.ValidTestMethodList property of the
	 * enoCharacteristicMaster bundle in the context's locale and splits it on commas. Being
	 * static, it needs no implementing instance.
	 */
	public static StringList getAllowedTypesForCharacteristicTM(Context context) {
		StringList typesList = new StringList();

		String businessTypes = EnoviaResourceBundle.getProperty(context,
				"enoCharacteristicMaster", context.getLocale(),
				"Characteristic.Preferences.ValidTestMethodList");

		// This is a null check only: a null property leaves typesList empty, so callers get an
		// empty StringList rather than null.
		if (Optional.ofNullable(businessTypes).isPresent()) {
			typesList = FrameworkUtil.split(businessTypes, ",");
		}

		return typesList;

	}

	public void deleteDerivedCharacteristicsBasedOnParent(matrix.db.Context context, String objId, String interfName, String sAttributeString) throws Exception;

}
