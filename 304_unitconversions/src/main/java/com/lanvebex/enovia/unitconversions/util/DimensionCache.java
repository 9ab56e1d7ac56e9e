/*
 * Turns a JSON array of unit records into four static lookup maps: dimension id to name, unit id
 * to name, dimension id to a Dimension holding its units, and unit id to Unit. The maps stay null
 * until buildCache runs, and each call replaces all four with fresh maps. Each accepted record
 * becomes a Unit that is filed under its dimension, and the Dimension is created the first time
 * its id appears.
 */
package com.lanvebex.enovia.unitconversions.util;

import com.lanvebex.enovia.unitconversions.model.Dimension;
import com.lanvebex.enovia.unitconversions.model.Unit;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class DimensionCache {

	/**
	 * Keyed by the resolved dimension id: the record's "id", or the 3DSpace dimension id when that
	 * is empty.
	 */
	static Map<String, String> dimensions = null;

	static Map<String, String> units = null;

	static Map<String, Dimension> dimensionAndItsUnits = null;

	static Map<String, Unit> unitIdAndUnit = null;

	/**
	 * The method to create the cache values / data structures
	 * 
	 * @param jsonUnits
	 */
	public static void buildCache(JsonArray jsonUnits) {

		dimensions = new HashMap<String, String>();
		units = new HashMap<String, String>();
		dimensionAndItsUnits = new HashMap<String, Dimension>();
		unitIdAndUnit = new HashMap<String, Unit>();

		for (int i = 0, len = jsonUnits.size(); i < len; i++) {
			JsonObject jsonUnit = jsonUnits.getJsonObject(i);

			// Both flags are read for every record before filtering, so each record must carry
			// them as booleans.
			boolean isPartOfQUDT = jsonUnit.getBoolean("IsPartOfQUDT");
			boolean isPartOf3DSpace = jsonUnit.getBoolean("IsPartOf3DSpace");

			/*
			 * A unit without a 3DSpace dimension is only taken when it is flagged
			 * "IsPartOfQUDT"; a unit with a 3DSpace dimension is only taken when it is
			 * flagged "IsPartOf3DSpace".
			 */

			JsonObject jsonDimension = jsonUnit.getJsonObject("unitType");
			String platformDimensionID = jsonDimension.getString("3DSpaceDimensionID");
			if (("".equals(platformDimensionID) && isPartOfQUDT) || (!"".equals(platformDimensionID) && isPartOf3DSpace)) {
				String platformUnitID = jsonUnit.getString("3DSpaceUnitID");
				String platformUnitName = jsonUnit.getString("3DSpaceUnit");
				String platformDimensionName = jsonDimension.getString("3DSpaceDimension");

				Unit unit = new Unit();

				// An empty "id" falls back to the 3DSpace unit id, and that value becomes the key
				// in both unit maps.
				String qudtUnitID = jsonUnit.getString("id");
				if("".equals(qudtUnitID))
					qudtUnitID = jsonUnit.getString("3DSpaceUnitID");
				
                // The 3DSpace unit name wins over "textName"; the chosen string becomes both the
                // name and the text name.
                String qudtUnitName = jsonUnit.getString("3DSpaceUnit");
				if("".equals(qudtUnitName))
					qudtUnitName = jsonUnit.getString("textName");
				
				unit.setId(qudtUnitID);
				unit.setPlatformID(platformUnitID);
				unit.setName(qudtUnitName);
				unit.setTextName(qudtUnitName);
				unit.setPlatformName(platformUnitName);

				unit.setBaseUnit(jsonUnit.getBoolean("baseUnit"));
				unit.setDivisor(jsonUnit.getJsonNumber("conversionDivisor").bigDecimalValue());
				unit.setFactor(jsonUnit.getJsonNumber("conversionFactor").bigDecimalValue());
				unit.setOffset(jsonUnit.getJsonNumber("conversionOffset").bigDecimalValue());

				String qudtDimensionID = jsonDimension.getString("id");
				if("".equals(qudtDimensionID))
					qudtDimensionID = platformDimensionID;
				
				String qudtDimensionName = jsonDimension.getString("3DSpaceDimension");
				if("".equals(qudtDimensionName))
					qudtDimensionName = jsonDimension.getString("name");
				
				unit.setDimensionId(qudtDimensionID);

				// A repeated unit id overwrites the earlier entry here, but the earlier Unit stays
				// in its Dimension's list.
				unitIdAndUnit.put(qudtUnitID, unit);
				units.put(qudtUnitID, qudtUnitName);

				// Only the first unit seen for a dimension sets that dimension's names and
				// platform values; later units are just appended.
				if (dimensionAndItsUnits.containsKey(qudtDimensionID)) {
					dimensionAndItsUnits.get(qudtDimensionID).addUnit(unit);
				} else {
					Dimension dimension = new Dimension();

					dimension.setId(qudtDimensionID);
					dimension.setPlatformID(platformDimensionID);
					dimension.setName(qudtDimensionName);
					dimension.setPlatformName(platformDimensionName);
					dimension.addUnit(unit);

					dimensionAndItsUnits.put(qudtDimensionID, dimension);
					dimensions.put(qudtDimensionID, qudtDimensionName);
				}
			}
		}
	}
}
