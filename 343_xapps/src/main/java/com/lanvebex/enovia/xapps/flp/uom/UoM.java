/*
 * Converts sets of numeric strings from one unit to another within a named dimension of the KWE
 * units dictionary. getUoM validates the units and caches one instance per dimension and unit
 * pair. convertValues then looks up the magnitude and both units on every call, converts each
 * value and rounds it before formatting.
 */
package com.lanvebex.enovia.xapps.flp.uom;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweMagnitude;
import com.lanvebex.knowledge_itfs.IKweUnit;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class UoM {

	/** State of UnitsOfMeasure dictionary */
	private final static IKweDictionary dicoKwe = KweInterfacesServices.getKweDictionary();
	
	/** Cache of UoM instances : key= Dimension, UnitFrom, UnitTo */
	private static Map<Map<String,String>, UoM> uoms = new HashMap<> ();
	
	private String dimension;
	private String unitFrom;
	private String unitTo;
	
	/** Private constructor */
	private UoM(String dimension, String unitFrom, String unitTo)	{
		this.dimension = dimension;
		this.unitFrom = unitFrom;
		this.unitTo = unitTo;
	}
	
	
	/** Get a UoM 
	 * @param context
	 * @param dimension
	 * @param unitFrom
	 * @param unitTo
	 * @return UoM instance
	 * @throws ENOXException 
	 */
	public static synchronized UoM getUoM (Context context, String dimension, String unitFrom, String unitTo) throws ENOXException {
		
		
		if (ENOXMiscTools.isNullOrEmpty (unitTo))	{
			throw new ENOXException(400, NLS.flp(context, "FLP.UoM.MKSUnit.NotEmpty"));
		}
		
		Map<String,String> key = new HashMap<> ();
		key.put ("Dimension", dimension);
		key.put ("UnitFrom", unitFrom);
		key.put ("UnitTo", unitTo);
		
		// No instance is made when unitFrom is empty or equals unitTo, so unless the key is
		// already cached, the call returns null.
		if (!uoms.containsKey(key) && (!ENOXMiscTools.isNullOrEmpty(unitFrom) && !unitFrom.equals(unitTo)))
			uoms.put (key, new UoM (dimension, unitFrom, unitTo));
		
		return uoms.get(key);
	}
	
	/** Compute convertion UnitFrom to UnitTo for value (name is id)
	 * @param context
	 * @param value
	 * @return converted values
	 * @throws ENOXException 
	 */
	public Map<String, String> convertValues (Context context, Set<String> values) throws ENOXException	{
		
		try	{
			Map<String, String> converted = new HashMap<> (values.size());
			IKweMagnitude Dimension = dicoKwe.findMagnitude(context, this.dimension);
			if (Dimension == null)
				throw new ENOXException(400, NLS.flp(context, "FLP.UoM.KWE.Magnitude.NotFound"));
			
			// Both units are matched by name in a single pass, and the loop stops once two name
			// matches are counted.
			IKweUnit currentUnit, unitFrom= null, unitTo= null;
			IKweUnit[] units = Dimension.getUnits();
			int countUnitFromTo= 0;
			for (int i= 0; i<units.length; i++)	{
				currentUnit = units[i];
				
				if (this.unitFrom.equals(currentUnit.getName()))	{
					unitFrom = currentUnit;
					countUnitFromTo++;
				}
				if (this.unitTo.equals(currentUnit.getName()))	{
					unitTo = currentUnit;
					countUnitFromTo++;
				}
				
				if (countUnitFromTo == 2)
					break;
			}
			
			if (unitFrom == null || unitTo == null)
				throw new ENOXException(400, NLS.flp(context, "FLP.UoM.KWE.Unit.NotFound"));
			
			
			double nvalue;
			for (String value : values) {
				
				// A string that is not a number throws NumberFormatException; the catch below
				// hands it, like the ENOXExceptions raised above, to
				// FLPExceptionUtil.handleException.
				nvalue= Double.parseDouble(value);
				if (unitFrom != null)
					nvalue = unitFrom.convert(nvalue);
				if (unitTo != null)
					nvalue = aroundValue(unitTo.value(nvalue), 14);
				// Each result is keyed by its original string; formatting uses %s and turns any
				// comma into a dot.
				converted.put(value, String.format ("%s", nvalue).replace(",", "."));
			}
			return converted;
		}	
		catch (Exception e)	{
			throw FLPExceptionUtil.handleException(context, e);
		}
		


	}
	
	
	/*
	 * Rounds value to the given number of significant digits.
	 */
	private static double aroundValue(double value, int numberOfDigits) {
		if (value == 0) return 0d;
		
	    // For 123.456 and 14 digits, log10 is about 2.09, which rounds to 2, so factor is -12.
	    // 123.456 / 1e-12 rounds to 123456000000000, and parsing "123456000000000E-12" gives
	    // 123.456 back.
	    long factor = -numberOfDigits + Math.round(Math.log10(Math.abs(value))) ;
	    return Double.parseDouble(Math.round (value / Math.pow(10, factor)) + "E"  + factor);
	}	

}
