package com.lanvebex.enovia.versioning.util;

/**
 * Class used to build struture containing an attribute name and value for creation through map
 */
public class ENOVersioningAttribute {
	
	
	public static final short valueUndefined = 0;
	public static final short valueString = 1;
	public static final short valueInteger = 2;
	public static final short valueReal = 3;
	public static final short valueBoolean = 4;
	public static final short valueTimestamp = 5;
	public static final short valueBinary = 6;
	
	/**
	 * The value is kept as text whatever _type says, so converting it to the declared type is left
	 * to the consumer.
	 */
	public String _value = null;
	public short _type = valueUndefined;
	
	public ENOVersioningAttribute(short iType, String iValue) {
		_type = iType;
		_value = iValue;
	}
	
}
