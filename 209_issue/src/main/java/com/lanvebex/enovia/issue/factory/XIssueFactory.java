package com.lanvebex.enovia.issue.factory;

import com.lanvebex.enovia.issue.issuepointer.IXIssuePointerFactory;
import com.lanvebex.enovia.issue.service.IXIssueServices;

/**
 * XIssueFactory
 *
 * Factory class for creating XIssue services facade.
 */
public class XIssueFactory {

    /**
     * The implementation class is loaded by name at run time, so renaming or moving IssueServices
     * breaks creation only when this method runs, not at compile time.
     */
    private static final String factoryImplPackage = "com.lanvebex.enovia.issue.servicesimpl.";
    private static final String factoryImplClass = "IssueServices";

    /**
     * Package and class name are joined with no separator, so the package string must keep its
     * trailing dot.
     */
    private static final String issuePointerImplPackage = "com.lanvebex.enovia.issue.issuepointer.template.";
    private static final String issuePointerImplClass = "IssuePointerFactory";
    /**
     * Creates issue factory
     *
     * @return Created issue factory
     * @throws Exception if the implementation cannot be instantiated
     */
    public static IXIssueServices createIssueFactory() throws Exception {
        try {
            // A new instance is built on every call; nothing is cached or shared between callers.
            return (IXIssueServices) Class.forName(factoryImplPackage + factoryImplClass).newInstance();
        } catch (Exception e) {
            // Any reflection failure, or a ClassCastException when the loaded class does not
            // implement IXIssueServices, is rethrown wrapped in a plain Exception whose cause
            // holds the original.
            throw new Exception(e);
        }
    }

    /**
     * Creates issue pointer factory for builder of issue pointer
     * @return Created issue pointer factory
     * @throws Exception if the implementation cannot be instantiated
     */
    public static IXIssuePointerFactory createIssuePointerFactory() throws Exception{
        try {
            // Like the services factory, this builds a fresh instance per call and fails only at
            // run time if the class is missing or of the wrong type.
            return (IXIssuePointerFactory) Class.forName(issuePointerImplPackage + issuePointerImplClass).newInstance();
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
