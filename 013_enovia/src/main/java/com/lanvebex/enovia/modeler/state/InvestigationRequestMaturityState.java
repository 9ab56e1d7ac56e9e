package com.lanvebex.enovia.modeler.state;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * This enum is the maturity column of an access table. Each value is packed into a fixed-width bit
 * field.
 */
public enum InvestigationRequestMaturityState implements AccessValueItf {
	STATE_OPEN("Open"), STATE_IN_WORK("In Work"), STATE_CLOSE("Close");
	
	/** The number of bits needed to hold a value of this column.*/
	private static int columnShift;
	
	/** The mask.*/
	private static int mask;
	
	static {
		// The width is derived from the number of constants, so adding a state can widen the
		// column.
		int nbStates = values().length;
		// This is floor(log2(n)) + 1 bits. With 3 states, log2(3) is about 1.58, which gives 1 + 1
		// = 2 bits. With 4 states it would give 3 bits.
		columnShift = (int) (Math.log(nbStates)/Math.log(2)) + 1;
		// The mask is all ones across the column width. With 2 bits it is 3 (binary 11).
		mask = (int) (Math.pow(2, columnShift) - 1); 
	} 
	
	/** The corresponding data base string.*/
	private String _dbName;

	/**
	 * Creates a maturity state.
	 * 
	 * @param dbName The corresponding data base string.
	 */
	InvestigationRequestMaturityState(String dbName) {
		_dbName = dbName;
	}
	
	/**
	 * Returns the corresponding data base string.
	 * 
	 * @return The corresponding data base string.
	 */
	public String getDbName() {
		return _dbName;
	}

	/**
	 * Gets the bit corresponding to the enum value.
	 * 
	 * @return The value bit.
	 */
	@Override
	public int getValueBit() {
		// The bits start at 1, so 0 is left free. The 3 states use 1, 2 and 3, which all fit under
		// a mask of 3.
		return ordinal() + 1;
	}

	/**
	 * Gets the shift corresponding to the column.
	 * 
	 * @return The column shift.
	 */
	@Override
	public int getColumnShift() {
		return columnShift;
	}

	/**
	 * Gets the mask corresponding to the column.
	 * 
	 * @return The mask.
	 */
	@Override
	public int getMask() {
		return mask;
	}

	/**
	 * Converts a string to its corresponding value.
	 * 
	 * @param str The string to convert.
	 * 
	 * @return The corresponding maturity state enum value.
	 */
	@Override
	public AccessValueItf strToValue(final String str) {
		// This parses the constant name, such as "STATE_OPEN", and not the database string "Open".
		// An unknown name makes valueOf() throw IllegalArgumentException.
		return InvestigationRequestMaturityState.valueOf(str);
	}

	/**
	 * Gets the different possible values of the enum.
	 * 
	 * @return The different possible values.
	 */
	@Override
	public AccessValueItf[] getValues() {
		return values();
	}

	/**
	 * Gets the column Id.
	 * 
	 * @return The column Id.
	 */
	@Override
	public int getColumnId() {
		return getStaticColumnId();
	}

	/**
	 * Gets the static column Id.
	 * 
	 * @return The static column Id.
	 */
	public static int getStaticColumnId() {
		// This is fixed at 2 for the maturity column. It is kept static so callers can read it
		// without an instance.
		return 2;
	}

}
