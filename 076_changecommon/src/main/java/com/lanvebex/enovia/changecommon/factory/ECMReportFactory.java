package com.lanvebex.enovia.changecommon.factory;

import com.lanvebex.enovia.changecommon.exceptions.ChangeCommonException;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;

/**
 * Kind of abstract class, describing first level factory.
 * Not intended to be instantiated, but as a starting point for building navigation
 * in intended interfaces.
 *
 * This particular factory is intended to create IECMReport interface instance
 * to access dedicated services.
 *
 *
 */
public class ECMReportFactory {
	/**
	 * Unlike the service factories, the report class comes from its own ecmreport package; keep
	 * the trailing dot.
	 */
	private static final String reportImplPackage ="com.lanvebex.enovia.unifiedchange.ecmreport.";
	private static final String reportImplClass = "ECMReport";

	/**
	 * To get the ECM Report interface implementation.
	 *
	 * @return Instance of ECM Report interface implementation.
	 * @throws ChangeCommonException
	 */

	public static IECMReport CreateECMReport() throws ChangeCommonException {
		try {
			// Each call creates a new report instance, so errors collected in one report are never
			// shared with another.
			return (IECMReport)Class.forName(reportImplPackage+reportImplClass).newInstance();
		} catch (Exception e) {
			throw new ChangeCommonException(e);
		}
	}
}
