/*
 * Builds implementations of the performance spec interfaces by reflection. Each static getter
 * loads the class named in one of the string constants, calls its no-argument constructor and
 * casts the result, so callers compile against the interfaces alone.
 */
package com.lanvebex.enovia.performance_spec.factory;

import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceChar;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceSpec;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceSpecPublic;

/**
 * Factory Class to get the instances of all classes implementing
 * performance_spec interfaces/contracts
 *
 */
public class PerformanceSpecFactory {

	/**
	 * These fully qualified names are resolved only at run time, so renaming or moving an
	 * implementation class without changing its string here makes the matching getter throw
	 * ClassNotFoundException.
	 */
	static final String PSPEC_IMPL = "com.lanvebex.enovia.performance_spec.business_logic.PerformanceSpecBusinessLogic";
	static final String PCHAR_IMPL = "com.lanvebex.enovia.performance_spec.business_logic.PerformanceCharBusinessLogic";
    static final String PSPEC_PUBLIC_IMPL = "com.lanvebex.enovia.performance_spec.business_logic.PerformanceSpecPublicImpl";

	/**
	 * Every call returns a new instance. A missing no-argument constructor propagates as a checked
	 * exception, and a class that does not implement the interface surfaces as ClassCastException.
	 */
	public static IPerformanceSpec getPerfSpecInstance() throws PerformanceSpecInternalException, Exception {
		return (IPerformanceSpec) Class.forName(PSPEC_IMPL).getDeclaredConstructor().newInstance();
	}

	public static IPerformanceChar getPerfCharInstance() throws PerformanceSpecInternalException, Exception {

		return (IPerformanceChar) Class.forName(PCHAR_IMPL).getDeclaredConstructor().newInstance();
	}

    public static IPerformanceSpecPublic getDSCHARInstance() throws PerformanceSpecInternalException, Exception {
        return (IPerformanceSpecPublic) Class.forName(PSPEC_PUBLIC_IMPL).getDeclaredConstructor().newInstance();
    }
}
