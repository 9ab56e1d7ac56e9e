/*
 * Creates implementations of the spec interfaces by loading classes from fixed, fully qualified
 * names at run time. Callers compile only against the interfaces. Each call makes a new instance.
 * A missing class, a missing constructor or a class that does not implement the cast interface
 * surfaces as the thrown Exception.
 */
package com.lanvebex.enovia.xapps.xspecs.interfaces;

import com.lanvebex.enovia.technical_specs.interfaces.INativeDocument;
import com.lanvebex.enovia.technical_specs.interfaces.ITechSpec;

public class XspecFactory {
	/**
	 * These names are resolved only when a factory method runs, so a renamed or moved
	 * implementation fails at run time, not at compile time.
	 */
	static final String _xTechSpec = "com.lanvebex.enovia.technical_specs.implementations.TechSpecImpl";
	static final String _xNativeDoc = "com.lanvebex.enovia.technical_specs.implementations.NativeDocumentImpl";
	static final String _xSpecReport = "com.lanvebex.enovia.xapps.xspecs.implementations.SpecReportImpl";
	static final String _xSpecServices = "com.lanvebex.enovia.xapps.xspecs.services.SpecManagementServices";
	
	
	public  static ITechSpec getTechSpecInstance() throws Exception {		
		return (ITechSpec) Class.forName(_xTechSpec).newInstance();	
	}

	public  static INativeDocument getNativeDocInstance() throws Exception {		
		return (INativeDocument) Class.forName(_xNativeDoc).newInstance();	
	}
	
	/**
	 * This overload looks up a public constructor that takes a single String and passes newName to
	 * it. The no-argument overload instead needs an accessible no-argument constructor.
	 */
	public  static ITechSpec getTechSpecInstance(String newName) throws Exception {		
		return (ITechSpec) XspecFactory.class.getClassLoader().loadClass(_xTechSpec).getConstructor(String.class).newInstance(newName);	
	}
	
	public  static ISpecReport getSpecReportInstance() throws Exception {		
		return (ISpecReport) Class.forName(_xSpecReport).newInstance();	
	}

	public  static ISpecReport getSpecReportInstance(String newName) throws Exception {		
		return (ISpecReport) XspecFactory.class.getClassLoader().loadClass(_xSpecReport).getConstructor(String.class).newInstance(newName);	
	}
	
	public  static ISpecManagementUtil getXSpecServices() throws Exception {		
		return (ISpecManagementUtil) Class.forName(_xSpecServices).newInstance();	
	}
}
