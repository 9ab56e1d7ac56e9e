package com.lanvebex.enovia.changecommon.interfaces;

import java.util.List;

/**
 * Return the latest output of the report.
 * The object instantiating this interface is transient
 * <i>Note: Created to be returned by react service call. IECMReport object "moved" to serialization in js object through gson transformation.</i>
 */
public interface IECMReport {
	/**
	 * List of warnings found during the data processing.
	 * @return List of warning, {@link IECMError} managed within this report.
	 */
	List<IECMError> getWarningList();
	
	/**
	 * Number of warning found during the processing.
	 * @return Number of warning elements, {@link IECMError} managed within this report.
	 */
	int warningSize();
	
	/**
	 * Does the warning list empty ?
	 * @return <b>true</b> if the warning list empty or null, <b>false</b> otherwise.
	 */
	boolean warningIsEmpty();
	
	/**
	 * List of errors managed within this report.
	 * @return List of errors, {@link IECMError} managed within this report.
	 */
	List<IECMError> getErrorList();
	
    /**
     * Flush the error of this report.
     * @throws Exception if a runtime issue occurs during operation.
     */
	void flushErrors() throws Exception;
	
	/**
	 * Number of errors found during the processing.
	 * @return Number of errors elements, {@link IECMError} managed within this report.
	 */
	int errorSize();
	
	/**
	 * Does the error list empty ?
	 * @return <b>true</b> if the error list empty or null, <b>false</b> otherwise.
	 */
	boolean errorIsEmpty();
}
