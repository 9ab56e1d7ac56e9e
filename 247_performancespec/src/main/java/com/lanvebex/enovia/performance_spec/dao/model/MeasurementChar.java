/*
 * Holds a measured characteristic as an extension of PerformanceChar. It keeps a dimension,
 * storage and display units, a precision, and seven ordered bounds stored as strings: lower
 * specification limit, lower routine release limit, min, target, max, upper routine release limit
 * and upper specification limit. Six of the bounds carry an inclusive flag; target has none.
 * Values come in through setAttributes from a JSON object and go out through getAttributeMap under
 * qualified attribute names. validateCharacteristcs first checks mandatory fields and then checks
 * that the parsed bounds rise in that order, with the inclusive flags deciding whether equal
 * values pass.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.enovia.performance_spec.constants.PSConstant;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class MeasurementChar extends PerformanceChar {

	/**
	 * A null in any of these string fields means the value was not supplied, so getAttributeMap
	 * leaves that attribute out. An empty string, which is what the clear methods set, is still
	 * written out, and the limit validation treats it as unset.
	 */
	private String dimension = null;
	private String displayDimension = null;
	private String storageUnit = null;
	private String displayUnit = null;
	private String lowerSpecificationLimit = null;
	private String lowerRoutineReleaseLimit = null;
	private String min = null;
	private String target = null;
	private String max = null;
	private String upperRoutineReleaseLimit = null;
	private String upperSpecificationLimit = null;
	/**
	 * These are Boolean objects, so null (not supplied) stays distinct from false. getAttributeMap
	 * writes only non-null flags, and the validation methods read null as false.
	 */
	private Boolean isMinIncluded;
	private Boolean isMaxIncluded;
	private Boolean isLowerSpecificationLimitIncluded;
	private Boolean isLowerRoutineReleaseLimitIncluded;
	private Boolean isUpperRoutineReleaseLimitIncluded;
	private Boolean isUpperSpecificationLimitIncluded;
	/**
	 * Stored as given by setAttributes; it is checked against the allowed list only when a caller
	 * passes it to validatePrecision.
	 */
	private String precision = null;
	

	/**
	 * Copies the dimension, the units, the seven bounds and the six inclusive flags from mc by
	 * assignment. Strings and Booleans are immutable, so sharing the references cannot couple the
	 * two objects.
	 */
	public MeasurementChar(MeasurementChar mc) {
		this.dimension = mc.getDimension();
		this.displayDimension = mc.getDisplayDimension();
		this.storageUnit = mc.getStorageUnit();
		this.displayUnit = mc.getDisplayUnit();
		this.lowerSpecificationLimit = mc.getLowerSpecificationLimit();
		this.lowerRoutineReleaseLimit = mc.getLowerRoutineReleaseLimit();
		this.min = mc.getMin();
		this.target = mc.getTarget();
		this.max = mc.getMax();
		this.upperRoutineReleaseLimit = mc.getUpperRoutineReleaseLimit();
		this.upperSpecificationLimit = mc.getUpperSpecificationLimit();
		
		this.isMinIncluded = mc.getIsMinIncluded();
		this.isMaxIncluded = mc.getIsMaxIncluded();
		this.isLowerSpecificationLimitIncluded = mc.getIsLowerSpecificationLimitIncluded();
		this.isLowerRoutineReleaseLimitIncluded = mc.getIsLowerRoutineReleaseLimitIncluded();
		this.isUpperRoutineReleaseLimitIncluded = mc.getIsUpperRoutineReleaseLimitIncluded();
		this.isUpperSpecificationLimitIncluded = mc.getIsUpperSpecificationLimitIncluded();

	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getDisplayDimension() {
		return displayDimension;
	}

	public void setDisplayDimension(String displayDimension) {
		this.displayDimension = displayDimension;
	}

	public String getStorageUnit() {
		return storageUnit;
	}

	public void setStorageUnit(String storageUnit) {
		this.storageUnit = storageUnit;
	}

	public String getDisplayUnit() {
		return displayUnit;
	}

	public void setDisplayUnit(String displayUnit) {
		this.displayUnit = displayUnit;
	}

	public String getLowerSpecificationLimit() {
		return lowerSpecificationLimit;
	}

	public void setLowerSpecificationLimit(String lowerSpecificationLimit) {
		this.lowerSpecificationLimit = lowerSpecificationLimit;
	}

	public String getLowerRoutineReleaseLimit() {
		return lowerRoutineReleaseLimit;
	}

	public void setLowerRoutineReleaseLimit(String lowerRoutineReleaseLimit) {
		this.lowerRoutineReleaseLimit = lowerRoutineReleaseLimit;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}
	
	

	public String getUpperRoutineReleaseLimit() {
		return upperRoutineReleaseLimit;
	}

	public void setUpperRoutineReleaseLimit(String upperRoutineReleaseLimit) {
		this.upperRoutineReleaseLimit = upperRoutineReleaseLimit;
	}

	public String getUpperSpecificationLimit() {
		return upperSpecificationLimit;
	}

	public void setUpperSpecificationLimit(String upperSpecificationLimit) {
		this.upperSpecificationLimit = upperSpecificationLimit;
	}

	public Boolean getIsMinIncluded() {
		return isMinIncluded;
	}

	public void setIsMinIncluded(Boolean isMinIncluded) {
		this.isMinIncluded = isMinIncluded;
	}

	public Boolean getIsMaxIncluded() {
		return isMaxIncluded;
	}

	public void setIsMaxIncluded(Boolean isMaxIncluded) {
		this.isMaxIncluded = isMaxIncluded;
	}
	
	public Boolean getIsLowerSpecificationLimitIncluded() {
		return isLowerSpecificationLimitIncluded;
	}

	public void setIsLowerSpecificationLimitIncluded(Boolean isLowerSpecificationLimitIncluded) {
		this.isLowerSpecificationLimitIncluded = isLowerSpecificationLimitIncluded;
	}

	public Boolean getIsLowerRoutineReleaseLimitIncluded() {
		return isLowerRoutineReleaseLimitIncluded;
	}

	public void setIsLowerRoutineReleaseLimitIncluded(Boolean isLowerRoutineReleaseLimitIncluded) {
		this.isLowerRoutineReleaseLimitIncluded = isLowerRoutineReleaseLimitIncluded;
	}

	public Boolean getIsUpperRoutineReleaseLimitIncluded() {
		return isUpperRoutineReleaseLimitIncluded;
	}

	public void setIsUpperRoutineReleaseLimitIncluded(Boolean isUpperRoutineReleaseLimitIncluded) {
		this.isUpperRoutineReleaseLimitIncluded = isUpperRoutineReleaseLimitIncluded;
	}

	public Boolean getIsUpperSpecificationLimitIncluded() {
		return isUpperSpecificationLimitIncluded;
	}

	public void setIsUpperSpecificationLimitIncluded(Boolean isUpperSpecificationLimitIncluded) {
		this.isUpperSpecificationLimitIncluded = isUpperSpecificationLimitIncluded;
	}
	
	public String getPrecision() {
		return precision;
	}

	public void setPrecision(String precision) {
		this.precision = precision;
	}

	/**
	 * Leaves every field of this class null, so getAttributeMap adds nothing beyond the parent's
	 * entries until setters or setAttributes are called.
	 */
	public MeasurementChar() {
	}
	
	/**
	 * Returns the parent's attribute map with an entry added for each non-null field of this
	 * class. For example, with dimension "X" and isMinIncluded set to false, the map gains
	 * MeasurementCharacteristic.Dimension = "X" and MeasurementCharacteristic.IsMinIncluded =
	 * "false", and nothing for the unset fields.
	 */
	@Override
	public Map getAttributeMap() {
		Map tmpMap = new HashMap<>();
		// Entries are put into the map returned by the parent, so the result is that same map with
		// these keys added.
		Map<String, String> tempAttrsMap =super.getAttributeMap();
		if (dimension!= null) {
			tempAttrsMap.put("MeasurementCharacteristic.Dimension", dimension);
		}
		
		if (displayDimension != null) {
			tempAttrsMap.put("MeasurementCharacteristic.DisplayDimension", displayDimension);
		}
		
		if (storageUnit != null) {
			// The storage unit is written under the UnitOfMeasure attribute name, not under a name
			// containing "StorageUnit".
			tempAttrsMap.put("MeasurementCharacteristic.UnitOfMeasure", storageUnit);
		}
		
		if(displayUnit!=null) {
			tempAttrsMap.put("MeasurementCharacteristic.DisplayUnit", displayUnit);
		}
		
		if(lowerSpecificationLimit!=null) {
			tempAttrsMap.put("CharacteristicSpecificationLimits.Lower", lowerSpecificationLimit);
		}
		if(lowerRoutineReleaseLimit!=null) {
			tempAttrsMap.put("CharacteristicRoutineReleaseLimits.Lower", lowerRoutineReleaseLimit);
		}
		if(min!=null) {
			tempAttrsMap.put("MeasurementCharacteristic.Min", min);
		}
		if(target!=null) {
			tempAttrsMap.put("MeasurementCharacteristic.Target", target);
		}
		if(max!=null) {
			tempAttrsMap.put("MeasurementCharacteristic.Max", max);
		}
		if(upperRoutineReleaseLimit!=null) {
			tempAttrsMap.put("CharacteristicRoutineReleaseLimits.Upper", upperRoutineReleaseLimit);
		}
		if(upperSpecificationLimit!=null) {
			tempAttrsMap.put("CharacteristicSpecificationLimits.Upper", upperSpecificationLimit);
		}
		if(null!=isMinIncluded) {
			// String.valueOf turns the Boolean into "true" or "false", because every value in the
			// map is a string.
			tempAttrsMap.put("MeasurementCharacteristic.IsMinIncluded", String.valueOf(isMinIncluded));
		}

		if(null!=isMaxIncluded) {
			tempAttrsMap.put("MeasurementCharacteristic.IsMaxIncluded", String.valueOf(isMaxIncluded));
		}
		
		if(precision!=null) {
			tempAttrsMap.put("MeasurementCharacteristic.CharacteristicPrecision", precision);
		}
		
		if(null!=isLowerSpecificationLimitIncluded) {
			tempAttrsMap.put("CharacteristicSpecificationLimits.IsLowerIncluded",  String.valueOf(isLowerSpecificationLimitIncluded));
		}
		
		if(null!=isLowerRoutineReleaseLimitIncluded) {
			tempAttrsMap.put("CharacteristicRoutineReleaseLimits.IsLowerIncluded",  String.valueOf(isLowerRoutineReleaseLimitIncluded));
		}
		
		if(null!=isUpperRoutineReleaseLimitIncluded) {
			tempAttrsMap.put("CharacteristicRoutineReleaseLimits.IsUpperIncluded",  String.valueOf(isUpperRoutineReleaseLimitIncluded));
		}
		
		if(null!=isUpperSpecificationLimitIncluded) {
			tempAttrsMap.put("CharacteristicSpecificationLimits.IsUpperIncluded",  String.valueOf(isUpperSpecificationLimitIncluded));
		}
		
		
		return tempAttrsMap;
	}
	
	/**
	 * Applies the parent's keys first, then each key of this class only if it is present. A
	 * partial object therefore changes only the fields it names and leaves the rest as they were.
	 * A key that is present but holds a non-string (or, for the flags, non-boolean) value,
	 * including JSON null, makes getString or getBoolean throw a ClassCastException rather than
	 * being skipped.
	 */
	@Override
	public void setAttributes(JsonObject jo) {
		super.setAttributes(jo);
		if (jo.containsKey("dimension")) {
			this.setDimension(jo.getString("dimension"));
		}
		
		if (jo.containsKey("displayDimension")) {
			this.setDisplayDimension(jo.getString("displayDimension"));
		}
		
		if (jo.containsKey("storageUnit")) {
			this.setStorageUnit(jo.getString("storageUnit"));
		}
		
		if(jo.containsKey("displayUnit")) {
			this.setDisplayUnit(jo.getString("displayUnit"));
		}
		
		if (jo.containsKey("lowerSpecificationLimit")) {
			this.setLowerSpecificationLimit(jo.getString("lowerSpecificationLimit"));
		}
		
		if (jo.containsKey("lowerRoutineReleaseLimit")) {
			this.setLowerRoutineReleaseLimit(jo.getString("lowerRoutineReleaseLimit"));
		}
		
		if (jo.containsKey("min")) {
			this.setMin(jo.getString("min"));
		}
		
		if (jo.containsKey("target")) {
			this.setTarget(jo.getString("target"));
		}
		
		if (jo.containsKey("max")) {
			this.setMax(jo.getString("max"));
		}
		
		if (jo.containsKey("upperRoutineReleaseLimit")) {
			this.setUpperRoutineReleaseLimit(jo.getString("upperRoutineReleaseLimit"));
		}
		
		if (jo.containsKey("upperSpecificationLimit")) {
			this.setUpperSpecificationLimit(jo.getString("upperSpecificationLimit"));
		}
		
		if (jo.containsKey("isMinIncluded")) {
			// getBoolean returns a primitive that is autoboxed, so a flag read from JSON is never
			// null.
			this.setIsMinIncluded(jo.getBoolean("isMinIncluded"));
		}
		
		if (jo.containsKey("isMaxIncluded")) {
			this.setIsMaxIncluded(jo.getBoolean("isMaxIncluded"));
		}
		
		if (jo.containsKey("isLowerSpecificationLimitIncluded")) {
			this.setIsLowerSpecificationLimitIncluded(jo.getBoolean("isLowerSpecificationLimitIncluded"));
		}
		
		if (jo.containsKey("isLowerRoutineReleaseLimitIncluded")) {
			this.setIsLowerRoutineReleaseLimitIncluded(jo.getBoolean("isLowerRoutineReleaseLimitIncluded"));
		}
		
		if (jo.containsKey("isUpperRoutineReleaseLimitIncluded")) {
			this.setIsUpperRoutineReleaseLimitIncluded(jo.getBoolean("isUpperRoutineReleaseLimitIncluded"));
		}
		
		if (jo.containsKey("isUpperSpecificationLimitIncluded")) {
			this.setIsUpperSpecificationLimitIncluded(jo.getBoolean("isUpperSpecificationLimitIncluded"));
		}
		
		if (jo.containsKey("precision")) {
			this.setPrecision(jo.getString("precision"));
		}
		
		
	}
	
	/**
	 * Replaces this object's two specification limits and their two inclusive flags with mc's
	 * values, nulls included; every other field is left unchanged.
	 */
	public void copySpecificationLimitAttributeValues(MeasurementChar mc) {
		
		this.lowerSpecificationLimit = mc.getLowerSpecificationLimit();
		this.upperSpecificationLimit = mc.getUpperSpecificationLimit();
		this.isLowerSpecificationLimitIncluded = mc.getIsLowerSpecificationLimitIncluded();
		this.isUpperSpecificationLimitIncluded = mc.getIsUpperSpecificationLimitIncluded();
	}
	
	/**
	 * Same as the specification-limit copy, but for the two routine release limits and their
	 * flags.
	 */
	public void copyRoutineReleaseLimitAttributeValues(MeasurementChar mc) {
		
		this.lowerRoutineReleaseLimit = mc.getLowerRoutineReleaseLimit();
		this.upperRoutineReleaseLimit = mc.getUpperRoutineReleaseLimit();
		this.isLowerRoutineReleaseLimitIncluded = mc.getIsLowerRoutineReleaseLimitIncluded();
		this.isUpperRoutineReleaseLimitIncluded = mc.getIsUpperRoutineReleaseLimitIncluded();
	}
	
	/**
	 * Sets empty strings and false rather than null, so getAttributeMap still writes these four
	 * attributes with the values "" and "false" instead of omitting them. In
	 * validateAcceptanceCriteriaAndLimits an empty bound counts as unset, and a false flag passes
	 * the inclusive check.
	 */
	public void clearSpecificationLimitAttributeValues() {
		this.lowerSpecificationLimit = "";
		this.upperSpecificationLimit = "";
		this.isLowerSpecificationLimitIncluded = false;
		this.isUpperSpecificationLimitIncluded = false;
	}
	
	/**
	 * Clears the routine release group the same way, again writing empty strings and false so the
	 * cleared values still reach the attribute map.
	 */
	public void clearRoutineReleaseLimitAttributeValues() {
		this.lowerRoutineReleaseLimit = "";
		this.upperRoutineReleaseLimit = "";
		this.isLowerRoutineReleaseLimitIncluded = false;
		this.isUpperRoutineReleaseLimitIncluded = false;
	}

	/**
	 * Runs the parent's checks before its own. For "create", dimension must be non-empty, and the
	 * storage unit must be non-empty unless dimension is USER_DEFINED_UNIT. For "modify", only an
	 * explicit empty string is rejected, so a null field passes and a mandatory value can be left
	 * alone but not cleared. Any other type skips the local checks; a null type makes the switch
	 * throw a NullPointerException.
	 */
	@Override
	public void checkMandatoryAttributes(String type) throws PerformanceSpecException {
		super.checkMandatoryAttributes(type);
		String errorMessage = null;
		String dimension = getDimension();
		String default_unit = getStorageUnit();
		
		
		switch(type) {
		case "create":
			// One message is looked up before the checks and used for both failures in this case.
			errorMessage = PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CreateMeasurementChar.MandatoryInputMissing");
			if (null == dimension || "".equals(dimension))
				throw new PerformanceSpecException(errorMessage);
			// a user defined dimension does not need a storage unit
			if (!"USER_DEFINED_UNIT".equals(dimension)) {
				if (null == default_unit || "".equals(default_unit))
					throw new PerformanceSpecException(errorMessage);
			}
			break;
		case "modify":
			errorMessage = PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceChar.CannotClearMandatoryAttributes");
			// Null is allowed here because it means the value was not supplied in the modify
			// request.
			if ("".equals(dimension))
				throw new PerformanceSpecException(errorMessage);

			if ("".equals(default_unit))
				throw new PerformanceSpecException(errorMessage);
			break;
		default:
			break;
			}
	}

	/**
	 * Parses the seven bounds into a fixed order: index 0 is the lower specification limit, then
	 * the lower routine release limit, min, target (index 3), max, the upper routine release
	 * limit, and index 6 is the upper specification limit. It then compares every pair of set
	 * values.
	 */
	public void validateAcceptanceCriteriaAndLimits() throws PerformanceSpecException {
		// check for numerical values; an unset value is stored as Double.MAX_VALUE
		Double[] arr = new Double[7];
		// Inclusive flags sit at the same indexes as the values they qualify.
		Boolean[] boolArr = new Boolean[7];
		try {
			// A null or empty string maps to the unset marker. Any other text must parse as a
			// double, so a whitespace-only value fails here.
			arr[0] = getLowerSpecificationLimit()!=null && !getLowerSpecificationLimit().isEmpty()? Double.parseDouble(getLowerSpecificationLimit()) : Double.MAX_VALUE;
			arr[1] = getLowerRoutineReleaseLimit()!=null && !getLowerRoutineReleaseLimit().isEmpty() ? Double.parseDouble(getLowerRoutineReleaseLimit()) : Double.MAX_VALUE;
			arr[2] = getMin()!=null && !getMin().isEmpty() ? Double.parseDouble(getMin()) : Double.MAX_VALUE;
			arr[3] = getTarget()!=null && !getTarget().isEmpty() ? Double.parseDouble(getTarget()) : Double.MAX_VALUE;
			arr[4] = getMax()!=null && !getMax().isEmpty() ? Double.parseDouble(getMax()) : Double.MAX_VALUE;
			arr[5] = getUpperRoutineReleaseLimit()!=null && !getUpperRoutineReleaseLimit().isEmpty() ? Double.parseDouble(getUpperRoutineReleaseLimit()) : Double.MAX_VALUE;
			arr[6] = getUpperSpecificationLimit()!=null && !getUpperSpecificationLimit().isEmpty() ? Double.parseDouble(getUpperSpecificationLimit()) : Double.MAX_VALUE;			
		} catch (NumberFormatException nfe) {
			// Any unparseable bound aborts the whole validation with this fixed message rather
			// than a resource-bundle message.
			throw new PerformanceSpecException("Invalid input for Limits and Acceptance Criteria");

		}

		// A missing flag is read as exclusive.
		boolArr[0] = getIsLowerSpecificationLimitIncluded()!=null ? getIsLowerSpecificationLimitIncluded() : false;
		boolArr[1] = getIsLowerRoutineReleaseLimitIncluded()!=null ? getIsLowerRoutineReleaseLimitIncluded() : false;
		boolArr[2] = getIsMinIncluded()!=null ? getIsMinIncluded() : false;
		// Target has no inclusive flag, so its slot is always false. The pair checks handle target
		// in their own branch and never read this slot.
		boolArr[3] = false;
		boolArr[4] = getIsMaxIncluded()!=null ? getIsMaxIncluded() : false;
		boolArr[5] = getIsUpperRoutineReleaseLimitIncluded()!=null ? getIsUpperRoutineReleaseLimitIncluded() : false;
		boolArr[6] = getIsUpperSpecificationLimitIncluded()!=null ? getIsUpperSpecificationLimitIncluded() : false;


		//If its inclusive and is Double.Max_value then throw error.
		if((boolArr[0] && arr[0] == Double.MAX_VALUE) ||
				(boolArr[1] && arr[1] == Double.MAX_VALUE) ||
				(boolArr[2] && arr[2] == Double.MAX_VALUE) ||
				(boolArr[4] && arr[4] == Double.MAX_VALUE)||
				(boolArr[5] && arr[5] == Double.MAX_VALUE)||
				(boolArr[6] && arr[6] == Double.MAX_VALUE))
		{
			// Uses the same message key as validateInclusives, which rejects the same situation of
			// an inclusive flag on a bound that has no value.
			String errorMessage = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.LimitInclusivesError");
			throw new PerformanceSpecException(errorMessage);
		}

		// The index of the target value splits the bounds into a lower side and an upper side;
		// each pair (i, j) with i < j falls into exactly one of the four branches below.
		final int target = 3;

		// every set value must not exceed any later set value; the inclusive flags
		// decide whether equal values are allowed.
		// Case 1 : both values below target
			//a < b when a is exclusive and b inclusive, otherwise a <= b
		// Case 2 : current value below target and next above target
			//a <= b when both are inclusive, otherwise a < b
		// Case 3 : both values above target
			//a < b when a is inclusive and b exclusive, otherwise a <= b

		for(int i=0;i<arr.length-1;i++)
		{
			// All pairs are compared, not only neighbours, so a bound is checked against every
			// later set bound even when the bounds between them are unset.
			for(int j=i+1;j<arr.length;j++) {
				// Skips any pair with an unset side. The comparisons unbox the Double values, so
				// they are numeric and not reference comparisons.
				if( arr[i] != Double.MAX_VALUE&& arr[j] != Double.MAX_VALUE) {
					// Example: lower specification limit 1 (exclusive) and min 1 (inclusive) gives
					// i=0 and j=2 with !boolArr[0] && boolArr[2], so 1 >= 1 throws. If both were
					// inclusive, the equal values would pass.
					if(i<target && j<target) { //if both current and next value is below target
						
						if (!boolArr[i] && boolArr[j])
						{
							if(arr[i] >= arr[j])
								throw new PerformanceSpecException("Limits do not comply with the condition.");
						}
						else
						{
							if (arr[i] > arr[j])
								throw new PerformanceSpecException("Limits do not comply with the condition.");
						}
					}

					// Example: min 5 inclusive and max 5 inclusive passes because 5 > 5 is false.
					// If either flag is false, 5 >= 5 throws.
					if(i<target && j>target) //case 2
					{
						if (boolArr[i] && boolArr[j])
						{
							if(arr[i] > arr[j])
								throw new PerformanceSpecException("Limits do not comply with the condition.");
						}
						else
						{
							if(arr[i] >= arr[j])
								throw new PerformanceSpecException("Limits do not comply with the condition.");
						}

					}

					// Mirrors case 1 for the upper side. Example: max 8 inclusive and upper
					// routine release limit 8 exclusive throws, while other flag combinations
					// allow 8 and 8.
					if(i>target && j>target) //case 3
					{
						if(boolArr[i] && !boolArr[j])
						{
							if (arr[i] >= arr[j])
								throw new PerformanceSpecException("Limits do not comply with the condition.");
						}
						else
						{
							if (arr[i] > arr[j])
								throw new PerformanceSpecException("Limits do not comply with the condition.");
						}
					}

					// Only the other side's flag matters here. Example: target 10 and max 10
					// inclusive passes, but with max exclusive, 10 >= 10 throws.
					if(i == target || j == target) { //target value checking
						if(i == target)
						{
							if(boolArr[j])
							{
								if(arr[i] > arr[j]) 
									throw new PerformanceSpecException("Limits do not comply with the condition.");
							}
							else
							{
								if(arr[i] >= arr[j])
									throw new PerformanceSpecException("Limits do not comply with the condition.");
							}
						}
						else if(j == target)
						{
							if(boolArr[i])
							{
								if(arr[i] > arr[j])
									throw new PerformanceSpecException("Limits do not comply with the condition.");
							}
							else
							{
								if(arr[i] >= arr[j])
									throw new PerformanceSpecException("Limits do not comply with the condition.");
							}
						}
					}
				}
			}
		}
		System.out.println("End of Validation");
	}
	
	/**
	 * Runs the mandatory checks before the limit checks, so a missing dimension is reported before
	 * any limit error. validatePrecision and validateInclusives are separate methods that callers
	 * invoke themselves.
	 */
	@Override
	public void validateCharacteristcs(String type) throws PerformanceSpecException {
		checkMandatoryAttributes(type);
		validateAcceptanceCriteriaAndLimits();
	}

	/**
	 * Checks the given argument, not the stored field, for membership in
	 * PSConstant.PRECISION_LIST, and throws the localized invalid-precision message if it is not
	 * found.
	 */
	public void validatePrecision(String precision) throws PerformanceSpecException {
		
		if(!PSConstant.PRECISION_LIST.contains(precision)) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.InvalidPrecision"));
		}
		
	}

	/**
	 * Rejects any inclusive flag that is TRUE on a bound that is null or blank. Unlike the limit
	 * validation, this uses isBlank, so a whitespace-only bound also fails here; for example,
	 * isMaxIncluded true with max "  " throws. A null flag passes because
	 * Boolean.TRUE.equals(null) is false.
	 */
	public void validateInclusives() throws PerformanceSpecException {
		if((Boolean.TRUE.equals(isLowerSpecificationLimitIncluded) && (getLowerSpecificationLimit() == null || getLowerSpecificationLimit().isBlank())) 
				|| (Boolean.TRUE.equals(isLowerRoutineReleaseLimitIncluded) && (getLowerRoutineReleaseLimit() == null || getLowerRoutineReleaseLimit().isBlank()))
				|| (Boolean.TRUE.equals(isMinIncluded) && (getMin() == null || getMin().isBlank()))
			    || (Boolean.TRUE.equals(isMaxIncluded) && (getMax() == null || getMax().isBlank()))
			    || (Boolean.TRUE.equals(isUpperSpecificationLimitIncluded) && (getUpperSpecificationLimit() == null || getUpperSpecificationLimit().isBlank()))
			    || (Boolean.TRUE.equals(isUpperRoutineReleaseLimitIncluded) && (getUpperRoutineReleaseLimit() == null || getUpperRoutineReleaseLimit().isBlank())))
		{
			String errorMessage = PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exception.LimitInclusivesError");
			throw new PerformanceSpecException(errorMessage);
		}
	}
	
}
