/*
 * Creates the investigation request service, its UX factory and its pointer factory by reflection.
 * Each implementation class is loaded by a fully qualified name built from string constants, and
 * its public no-argument constructor is called, so this package compiles without depending on the
 * implementation packages. Any reflection or cast failure is rethrown wrapped in a plain
 * Exception.
 */
package com.lanvebex.enovia.factory;

import com.lanvebex.enovia.pointer.IXInvestigationRequestPointerFactory;
import com.lanvebex.enovia.service.IXInvestigationRequestService;
import com.lanvebex.enovia.service.IXInvestigationRequestUXFactory;

public class XInvestigationRequestFactory {

	 /**
	  * The class name constants are appended to this prefix directly, so it must keep its trailing
	  * dot.
	  */
	 private static final String SERVICE_IMPL_PACKAGE = "com.lanvebex.enovia.investigationprocess.service.";
	    private static final String SERVICE_IMPL_CLASS = "InvestigationRequestService";
	    private static final String FACTORY_IMPL_CLASS = "InvestigationRequestUXFactory";
	    
	    private static final String POINTER_IMPL_PACKAGE = "com.lanvebex.enovia.investigationprocess.pointer.template.";
	    private static final String POINTER_IMPL_CLASS = "InvestigationRequestPointerFactory";

	    
	    public static IXInvestigationRequestService createInvestigationRequestService() throws Exception {
	        try {
	            // Fails if the class is missing from the classpath, lacks a public no-argument
	            // constructor, or doesn't implement the interface; each call returns a new
	            // instance.
	            return (IXInvestigationRequestService) Class
	                    .forName(SERVICE_IMPL_PACKAGE + SERVICE_IMPL_CLASS)
	                    .getConstructor()
	                    .newInstance();
	        } catch (Exception e) {

	            // Exception(Throwable) takes the cause's toString() as its message and keeps the
	            // cause for the stack trace.
	            throw new Exception(e);
	        }
	    }
  
	    public static IXInvestigationRequestUXFactory createInvestigationRequestUXFactory() throws Exception {
	        try {
	            return (IXInvestigationRequestUXFactory) Class
	                    .forName(SERVICE_IMPL_PACKAGE + FACTORY_IMPL_CLASS)
	                    .getConstructor()
	                    .newInstance();
	        } catch (Exception e) {

	            throw new Exception(e);
	        }
	    }
	    public static IXInvestigationRequestPointerFactory createInvestigationRequestPointerFactory() throws Exception {
	        try {
	            return (IXInvestigationRequestPointerFactory) Class
	                    .forName(POINTER_IMPL_PACKAGE + POINTER_IMPL_CLASS)
	                    .getConstructor()
	                    .newInstance();
	        } catch (Exception e) {

	            throw new Exception(e);
	        }
	    }

	    @Deprecated
	    public static IXInvestigationRequestPointerFactory createChangeRequestPointerFactory() throws Exception {
	        return  XInvestigationRequestFactory.createInvestigationRequestPointerFactory();
	    }
}
