/*
 * Creates the change request services and the two pointer factories by loading each implementation
 * class from its fully qualified name at run time and calling its no-argument constructor. The
 * implementing classes appear here only as strings. The three methods share nothing but these
 * constant names, and each call returns a new instance. Any failure (class not found, not
 * instantiable, or not of the expected interface) comes back as a plain Exception wrapping the
 * cause.
 */
package com.lanvebex.enovia.changerequestitf.factory;

import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisPointerFactory;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestPointerFactory;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;

public class XChangeRequestFactory {
	
	/**
	 * Package and class names are concatenated with no separator, so each package string must keep
	 * its trailing dot.
	 */
	private static final String factoryImplPackage = "com.lanvebex.enovia.changerequest.servicesimpl.";
	private static final String factoryImplClass = "ChangeRequestServices";
	
	private static final String crPointerImplPackage = "com.lanvebex.enovia.changerequest.CRPointer.Template.";
	private static final String crPointerImplClass = "ChangeRequestPointerFactory";

	private static final String chaPointerImplPackage = "com.lanvebex.enovia.changerequest.CHAPointer.Template.";
	private static final String chaPointerImplClass = "ChangeAnalysisPointerFactory";
	
	public XChangeRequestFactory() {
	}

	public static IXChangeRequestServices createChangeRequestFactory() throws Exception {
		IXChangeRequestServices factory = null;
		try {
			
			Class<?> factoryClass = Class.forName(factoryImplPackage + factoryImplClass);
			
			// newInstance needs an accessible no-argument constructor; if the loaded class does
			// not implement the interface, the cast throws ClassCastException, which the catch
			// below also wraps.
			factory = (IXChangeRequestServices)factoryClass.newInstance();

		} catch(Exception e) {
			// Callers get the original reflection error only through getCause of this wrapper.
			throw new Exception(e);
		}
		
		return factory;
	}

	public static IXChangeRequestPointerFactory createChangeRequestPointerFactory() throws Exception {
		IXChangeRequestPointerFactory factory = null;
		try {
			
			Class<?> factoryClass = Class.forName(crPointerImplPackage + crPointerImplClass);

			factory = (IXChangeRequestPointerFactory)factoryClass.newInstance();

		} catch(Exception e) {
			throw new Exception(e);
		}
		
		return factory;
	}


	public static IXChangeAnalysisPointerFactory createChangeAnalysisPointerFactory() throws Exception {
		IXChangeAnalysisPointerFactory factory = null;
		try {
			
			Class<?> factoryClass = Class.forName(chaPointerImplPackage + chaPointerImplClass);

			factory = (IXChangeAnalysisPointerFactory)factoryClass.newInstance();

		} catch(Exception e) {
			throw new Exception(e);
		}
		
		return factory;
	}
}
