package com.lanvebex.enovia.issue.factory;

import com.lanvebex.enovia.issue.interfaces.IIssueInputPointerFactory;
import com.lanvebex.enovia.issue.interfaces.IIssueServices;

/**
 * Factory providing implementation of interfaces used by Enovia Issue application. 
 */
@Deprecated
public class IssueFactory {
	/**
	 * The implementation is found by name at run time, so renaming or moving the services class
	 * breaks this factory only when it is called, never at compile time.
	 */
	private static final String factoryImplPackage = "com.lanvebex.enovia.issue.servicesimpl.";
	private static final String factoryImplClass = "IssueServices";
	private static final String inputPointerFactoryImplPackage = "com.lanvebex.enovia.issue.IOpointer.";
	private static final String inputPointerFactoryImplClass = "IssueInputPointerFactory";
	
	
	/**
	 * Create an instance of IIssueServices interface implementation.
	 * @return an instance of IIssueServices interface.
	 * @throws Exception if the instantiation fails.
	 */
	@SuppressWarnings("unchecked")
	public static IIssueServices createIssueFactory() throws Exception{
		try {
	        Class<IIssueServices> impl = 
                (Class<IIssueServices>)(Class.forName(factoryImplPackage
                        + factoryImplClass));

            // Needs a public no-argument constructor; any failure, including a class that does not
            // implement the interface, surfaces as the wrapping Exception below.
            return impl.newInstance();
        } catch (Exception ex) {
            // Every failure is wrapped in a plain Exception, so callers must inspect the cause to
            // tell a missing class from a failing constructor.
            throw new Exception(ex);
        }
	}

	
	/**
	 * Create an instance of IIssueInputPointerFactory interface implementation.
	 * @return an instance of IIssueInputPointerFactory interface.
	 * @throws Exception if the instantiation fails.
	 */
	@SuppressWarnings("unchecked")
	public static IIssueInputPointerFactory createInputPointerFactory() throws Exception{
		try {
	        Class<IIssueInputPointerFactory> impl = 
                (Class<IIssueInputPointerFactory>)(Class.forName(inputPointerFactoryImplPackage
                        + inputPointerFactoryImplClass));

            // Same rule as the services factory: a public no-argument constructor is required and
            // the cast is unchecked until the result is used.
            return impl.newInstance();
        } catch (Exception ex) {
            throw new Exception(ex);
        }
	}
	
	
}
