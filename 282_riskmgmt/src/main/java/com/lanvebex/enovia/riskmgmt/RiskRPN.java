package com.lanvebex.enovia.riskmgmt;

/**
 * This class represents an object that can be used to access risk priority numbers.
 * The Risk Priority Number (RPN) is the product of the occurrence and severity ratings.
 */
public class RiskRPN {
	private String severity = null;
	private String occurrence = null;
	private String effectiveDate = null;
	private String status = null;

	/**
	 * The argument order is occurrence then severity, which differs from getRiskLevel(severity,
	 * likelihood).
	 */
	public RiskRPN(String occurrence, String severity, String effectiveDate, String status) {
		this.severity = severity;
		this.occurrence = occurrence;
		this.effectiveDate = effectiveDate;
		this.status = status;
	}

	/**
	 * Return the severity.
	 * 
	 * @return Severity for rpn.
	 */
	public String getSeverity() {
		return this.severity;
	}

	/**
	 * Return the occurrence.
	 * 
	 * @return Occurrence for rpn.
	 */
	public String getOccurrence() {
		return this.occurrence;
	}

	/**
	 * Return the effective date.
	 * 
	 * @return Effective date for rpn.
	 */
	public String getEffectiveDate() {
		return effectiveDate;
	}

	/**
	 * Return the rpn. RPN: Risk Priority Number.
	 * 
	 * @return Value of the rpn.
	 */
	public String getRPN() {
		return calcRPN(occurrence, severity);
	}

	/**
	 * Calculate the RPN using occurrence*severity. RPN: Risk Priority
	 * Number.
	 * 
	 * @param occurrence
	 * @param severity
	 * @return Value of the rpn.
	 */
	public static String calcRPN(String occurrence, String severity) {
		// For example, occurrence "3" and severity "4" give "12". Non-numeric or null input throws
		// NumberFormatException, and very large values overflow int silently.
		return String.valueOf(Integer.valueOf(occurrence) * Integer.valueOf(severity));
	}

}
