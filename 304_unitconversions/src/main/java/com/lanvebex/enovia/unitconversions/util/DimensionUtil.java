package com.lanvebex.enovia.unitconversions.util;

import com.lanvebex.enovia.unitconversions.exception.InvalidDimensionException;
import com.lanvebex.enovia.unitconversions.exception.InvalidUnitException;
import com.lanvebex.enovia.unitconversions.exception.UnitConversionException;
import com.lanvebex.enovia.unitconversions.model.Dimension;
import com.lanvebex.enovia.unitconversions.model.Unit;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonReader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * The purpose of this class is to provide the utility functions like
 * getAllDimensions, getAllUnits, getAllDimensionsAndUnits,
 * convertValuesBetweenUnits, etc where the clients can invoke directly
 * 
 *
 */
public class DimensionUtil {

	/**
	 * The method to fetch all the dimensions and units
	 * 
	 * @param context
	 * @return MapList
	 */
	public static MapList getAllDimensionsAndUnits(Context context) throws UnitConversionException, InvalidDimensionException {
		return getAllDimensionsAndUnits(context, true);
	}

	/**
	 * The method to fetch all the dimensions and units
	 * 
	 * @param context
	 * @param includeDisplayNames
	 * @return MapList
	 */
	public static MapList getAllDimensionsAndUnits(Context context, boolean includeDisplayNames)
			throws UnitConversionException, InvalidDimensionException {

		// The cache is built lazily on first use. Each entry point checks a different map, so all
		// of them rely on buildCache filling every map together.
		if (DimensionCache.dimensionAndItsUnits == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}

		MapList dimensionAndUnitMapList = new MapList();
		Iterator<String> iteratorDimensions = DimensionCache.dimensionAndItsUnits.keySet().iterator();
		while (iteratorDimensions.hasNext()) {
			String dimensionId = iteratorDimensions.next();
			Dimension dimension = DimensionCache.dimensionAndItsUnits.get(dimensionId);

			String dimensionName = dimension.getName();
			// Property keys use the dimension name with spaces replaced by underscores, e.g.
			// "Linear Density" becomes "Linear_Density".
			String dimensionKey = dimensionName.replaceAll(" ", "_");

			String platformDimensionID = dimension.getPlatformID();
			String platformDimensionName = dimension.getPlatformName();

			Map mapDimension = new HashMap();
			mapDimension.put("id", dimensionId);
			mapDimension.put("name", dimensionName);
			if (includeDisplayNames) {
				String dimensionDisplayName = getFrameworkProperty(context,
						"emxFramework.Dimension." + dimensionKey);
				// A returned value that still starts with the key prefix is treated as a missing
				// entry. Lookup order is the framework bundle, then the unit conversion bundle,
				// then the raw name.
				if (dimensionDisplayName.startsWith("emxFramework")) {
					dimensionDisplayName = getUnitConversionProperty(context,
							"enoUnitConversions.Dimension." + dimensionKey);
				}
				if (dimensionDisplayName.startsWith("enoUnitConversions")) {
					dimensionDisplayName = dimensionName;
				}
				mapDimension.put("displayName", dimensionDisplayName);
				// The 3DSpace ids and names are added only when display names are requested. The
				// unit list is always included.
				mapDimension.put("3DSpaceDimensionID", platformDimensionID);
				mapDimension.put("3DSpaceDimensionName", platformDimensionName);
			}
			mapDimension.put("units", getAllUnits(context, dimensionId, includeDisplayNames));
			dimensionAndUnitMapList.add(mapDimension);
		}

		return dimensionAndUnitMapList;
	}

	public static MapList getAllUnits(Context context, String dimension)
			throws UnitConversionException, InvalidDimensionException {
		return getAllUnits(context, dimension, true);
	}

	/**
	 * The parameterized method to the fetch the list of units based on the
	 * dimension
	 * 
	 * @param context
	 * @param dimension
	 * @return MapList
	 * @throws UnitConversionException
	 * @throws InvalidDimensionException
	 */
	public static MapList getAllUnits(Context context, String dimension, boolean includeDisplayNames)
			throws UnitConversionException, InvalidDimensionException {

		// Null or empty input is rejected before the cache is touched, and reports the same error
		// as an unknown id.
		if (UIUtil.isNullOrEmpty(dimension)) {
			String exceptionMessage = getUnitConversionProperty(context,
					"enoUnitConversions.Exceptions.DimensionsAndUnits.InvalidDimension");
			throw new InvalidDimensionException(exceptionMessage);
		}

		if (DimensionCache.dimensionAndItsUnits == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}

		Dimension dimensionObject = DimensionCache.dimensionAndItsUnits.get(dimension);
		if (dimensionObject == null) {
			String exceptionMessage = getUnitConversionProperty(context,
					"enoUnitConversions.Exceptions.DimensionsAndUnits.InvalidDimension");
			throw new InvalidDimensionException(exceptionMessage);
		}

		List<Unit> listOfUnits = dimensionObject.getUnits();

		String key = DimensionCache.dimensions.get(dimension);
		String dimensionKey = key.replaceAll(" ", "_");

		MapList unitMapList = new MapList();

		for (int i = 0, len = listOfUnits.size(); i < len; i++) {
			Unit unit = listOfUnits.get(i);
			String platformUnitID = unit.getPlatformID();
			String platformUnitName = unit.getPlatformName();

			// A unit's framework key uses only the text name, without the dimension. The fallback
			// key is scoped by dimension.
			String unitDisplayName = getFrameworkProperty(context,
					"emxFramework.Range.Dimension." + unit.getTextName());
			if (unitDisplayName.startsWith("emxFramework")) {
				unitDisplayName = getUnitConversionProperty(context,
						"enoUnitConversions.Dimension." + dimensionKey + "." + unit.getTextName());
			}
			if (unitDisplayName.startsWith("enoUnitConversions")) {
				unitDisplayName = unit.getTextName();
			}

			Map mapUnit = new HashMap();
			mapUnit.put("id", unit.getId());
			mapUnit.put("name", unit.getName());
			if (includeDisplayNames) {
				mapUnit.put("displayName", unitDisplayName);
				mapUnit.put("3DSpaceUnitID", platformUnitID);
				mapUnit.put("3DSpaceUnitName", platformUnitName);
			}
			// isBaseUnit is always present, while the display fields depend on
			// includeDisplayNames.
			mapUnit.put("isBaseUnit", unit.isBaseUnit());
			unitMapList.add(mapUnit);
		}

		return unitMapList;
	}

	/**
	 * The method to fetch all the dimensions
	 * 
	 * @param context
	 * @return MapList
	 */
	public static MapList getAllDimensions(Context context) throws UnitConversionException {

		if (DimensionCache.dimensions == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}

		MapList dimensionMapList = new MapList();
		Iterator<String> iteratorDimensions = DimensionCache.dimensions.keySet().iterator();
		while (iteratorDimensions.hasNext()) {
			String dimensionId = iteratorDimensions.next();
			String dimensionName = DimensionCache.dimensions.get(dimensionId);
			String dimensionKey = dimensionName.replaceAll(" ", "_");

			Map mapDimension = new HashMap();
			mapDimension.put("id", dimensionId);
			mapDimension.put("name", dimensionName);
			String dimensionDisplayName = getFrameworkProperty(context,
					"emxFramework.Dimension." + dimensionKey);
			if (dimensionDisplayName.startsWith("emxFramework")) {
				dimensionDisplayName = getUnitConversionProperty(context,
						"enoUnitConversions.Dimension." + dimensionKey);
			}
			if (dimensionDisplayName.startsWith("enoUnitConversions")) {
				dimensionDisplayName = dimensionName;
			}
			mapDimension.put("displayName", dimensionDisplayName);
			dimensionMapList.add(mapDimension);
		}

		return dimensionMapList;
	}

	/**
	 * The method to the check if the input dimension is valid or not
	 * 
	 * @param context
	 * @param dimension
	 * @return boolean
	 */
	public static boolean isDimensionValid(Context context, String dimension) throws UnitConversionException {

		if (DimensionCache.dimensions == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}

		// A dimension counts as valid only if its cached name is non-empty, so a known id whose
		// name resolved to "" reports false.
		return UIUtil.isNotNullAndNotEmpty(DimensionCache.dimensions.get(dimension));
	}

	/**
	 * The method to check if the dimension and unit are compatible or not
	 * 
	 * @param context
	 * @param dimension
	 * @param unitId
	 * @return boolean
	 * @throws UnitConversionException
	 */
	public static boolean isDimensionAndUnitCompatible(Context context, String dimension, String unitId)
			throws UnitConversionException {

		if (DimensionCache.unitIdAndUnit == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}
		Unit unit = DimensionCache.unitIdAndUnit.get(unitId);
		if (unit == null) {
			throw new UnitConversionException("Invalid Unit");
		}
		// The comparison is exact and case-sensitive, unlike the equalsIgnoreCase check used in
		// convertValuesBetweenUnits.
		return dimension.equals(unit.getDimensionId());
	}

	/**
	 * The method to get the display name for dimension or unit based on the type
	 * of the argument
	 * 
	 * @param context
	 * @param type
	 * @param id
	 * @return String
	 * @throws UnitConversionException
	 */
	public static String getDisplayName(Context context, String type, String id) throws UnitConversionException {
		Dimension dimension = null;
		Unit unit = null;

		if (DimensionCache.dimensions == null || DimensionCache.units == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}

		String result = null;
		switch (type) {
		case "dimension":
			// An unknown id gives a null name, and the replaceAll call that follows throws
			// NullPointerException. The same holds for unit ids in the next case.
			String dimensionName = DimensionCache.dimensions.get(id);
			String dimensionKey = dimensionName.replaceAll(" ", "_");
			result = getFrameworkProperty(context, "emxFramework.Dimension." + dimensionKey);
			if (result.startsWith("emxFramework")) {
				result = getUnitConversionProperty(context,
						"enoUnitConversions.Dimension." + dimensionKey);
			}
			if (result.startsWith("enoUnitConversions")) {
				result = dimensionName;
			}
			break;
		case "unit":
			String unitName = DimensionCache.units.get(id);
			unit = DimensionCache.unitIdAndUnit.get(id);

			String dimensionId = unit.getDimensionId();
			String key = DimensionCache.dimensions.get(dimensionId);
			dimensionKey = key.replaceAll(" ", "_");

			result = getFrameworkProperty(context,
					"emxFramework.Range.Dimension." + unit.getTextName());
			if (result.startsWith("emxFramework")) {
				result = getUnitConversionProperty(context,
						"enoUnitConversions.Dimension." + dimensionKey + "." + unit.getTextName());
			}
			if (result.startsWith("enoUnitConversions")) {
				result = unit.getTextName();
			}

			break;
		default:
			throw new UnitConversionException("Invalid type: Type should be either 'dimension' or 'unit'");
		}

		return result;
	}
	
	/**
	 * The method to convert the values between units of the same dimension
	 * 
	 * @param context
	 * @param inputUnitId
	 * @param outputUnitId
	 * @param values
	 * @return BigDecimal[]
	 * @throws UnitConversionException
	 * @throws InvalidUnitException
	 */
	public static BigDecimal[] convertValuesBetweenUnits(Context context, 
											String inputUnitId, String outputUnitId,
											BigDecimal[] values) throws UnitConversionException, InvalidUnitException {
		
		if(values == null) {
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitConversion.InvalidInputValues");
			throw new UnitConversionException(exceptionMessage);
		}
		
		if(DimensionCache.unitIdAndUnit == null) {
			DimensionCache.buildCache(readUnitsJson(context));
		}
		
		Unit inputUnit = DimensionCache.unitIdAndUnit.get(inputUnitId);
		Unit outputUnit = DimensionCache.unitIdAndUnit.get(outputUnitId);
		
		if(inputUnit == null){
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitConversion.InvalidInputUnit");
			throw new InvalidUnitException(exceptionMessage);
		}
		if(outputUnit == null){
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitConversion.InvalidOutputUnit");
			throw new InvalidUnitException(exceptionMessage);
		}
		
		// Units must share a dimension id, compared ignoring case. Each value is routed through
		// the base unit.
		if(!inputUnit.getDimensionId().equalsIgnoreCase(outputUnit.getDimensionId())) {
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitConversion.IncompatibleUnits");
			throw new UnitConversionException(exceptionMessage);
		}
		
		int len = values.length;
		BigDecimal[] convertedValues = new BigDecimal[len];
		
		for(int i = 0; i < len; i++){
			// Null elements stay null in the result, and the output array always has the same
			// length as the input.
			if(values[i] != null){
				convertedValues[i] = fromBaseUnit(context, outputUnit, toBaseUnit(context, inputUnit, values[i]));
			}
		}
			
		return convertedValues;
	}
	
	/**
	 * The method defined to covert the input value to the base unit
	 * 
	 * @param context
	 * @param unit
	 * @param value
	 * @return BigDecimal
	 */
	private static BigDecimal toBaseUnit(Context context, Unit unit, BigDecimal value) {
		// The number of decimal places is read from the preference bundle on every call. A
		// non-numeric value throws NumberFormatException.
		String roundOffPropertyKey = getUnitConversionPreference(context, "enoUnitConversions.Preferences.RoundOffAfterDecimal");
		int roundOffDecimalPlaces = Integer.parseInt(roundOffPropertyKey);
		// base = (value + offset) * factor / divisor, rounded half up. Example: 50 with offset 0,
		// factor 1, divisor 100 and 2 places gives 0.5.
		return value.add(unit.getOffset()).multiply(unit.getFactor()).divide(unit.getDivisor(),
				roundOffDecimalPlaces, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
	}

	/**
	 * Convenience method to convert a given value from the base unit to the given unit
	 *
	 * @param context
	 * @param unit
	 * @param value
	 * @return BigDecimal
	 */
	private static BigDecimal fromBaseUnit(Context context, Unit unit, BigDecimal value) {
		String roundOffPropertyKey = getUnitConversionPreference(context, "enoUnitConversions.Preferences.RoundOffAfterDecimal");
		int roundOffDecimalPlaces = Integer.parseInt(roundOffPropertyKey);
		// Inverse of toBaseUnit: value * divisor / factor - offset. Rounding happens before the
		// offset is subtracted, so the result may carry more places than the preference when the
		// offset has more.
		return value.multiply(unit.getDivisor()).divide(unit.getFactor(), roundOffDecimalPlaces, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros()
				.subtract(unit.getOffset());
	}

	/**
	 * The method to read the units JSON file from the class path root
	 * 
	 * @param context
	 * @return JsonArray
	 */
	private static JsonArray readUnitsJson(Context context) throws UnitConversionException {

		String path = null;
		try {
			// The file is resolved against the class loader's root resource path. URL decoding
			// turns escapes such as %20 back into the characters needed for a file path.
			path = Class.forName("com.lanvebex.enovia.unitconversions.util.DimensionUtil").getClassLoader().getResource("")
					.getPath();
		} catch (ClassNotFoundException e) {
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitsJSON.ClassNotFound");
			throw new UnitConversionException(exceptionMessage);
		}
		String fullPath = "";
		try {
			fullPath = URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitsJSON.UnsupportedEncoding");
			throw new UnitConversionException(exceptionMessage);
		}
		String pathToUnitsJSON = fullPath + "PerformanceCharacteristicUnits.json";

		JsonArray jsonArray = null;
		try {
			JsonReader jsonArrayReader;
			// Only FileNotFoundException is mapped to UnitConversionException. The stream and
			// reader are never closed here.
			jsonArrayReader = Json.createReader(new FileInputStream(pathToUnitsJSON));
			jsonArray = jsonArrayReader.readArray();
		} catch (FileNotFoundException e) {
			String exceptionMessage = getUnitConversionProperty(context, "enoUnitConversions.Exceptions.UnitsJSON.FileNotFound");
			throw new UnitConversionException(exceptionMessage);
		}
		return jsonArray;
	}

	/**
	 * The method to fetch the property key‘s value from the
	 * ‘emxFrameworkStringResource’ properties
	 * 
	 * @param context
	 * @param key
	 * @return String
	 */
	private static String getFrameworkProperty(Context context, String key) {
		return EnoviaResourceBundle.getProperty(context, "emxFrameworkStringResource", context.getLocale(), key);
	}

	/**
	 * The method to fetch the property key’s value from
	 * ‘enoUnitConversionsStringResource’ properties
	 * 
	 * @param context
	 * @param key
	 * @return String
	 */
	public static String getUnitConversionProperty(Context context, String key) {
		return EnoviaResourceBundle.getProperty(context, "enoUnitConversionsStringResource", context.getLocale(), key);
	}
	
	/**
	 * The method to fetch the property key’s value from ‘enoUnitConversions’
	 * properties
	 * 
	 * @param context
	 * @param key
	 * @return String
	 */
	public static String getUnitConversionPreference(Context context, String key) {
		return EnoviaResourceBundle.getProperty(context, "enoUnitConversions", context.getLocale(), key);
	}
}
