/*
 * Creates change order and change request service objects by reflection: each method joins a
 * package prefix and a class name into a fully qualified name, loads that class, builds it through
 * its no-argument constructor and casts it to the public interface. Nothing is cached, so every
 * call returns a new instance.
 */
package com.lanvebex.enovia.change.factory;

import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeOrderServices;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequestServices;

public class IPublicChangeGovernanceFactory {

    /**
     * The prefix ends with a dot because it is concatenated directly with the class name.
     */
    private static final String changeOrderFactoryImplPackage = "com.lanvebex.enovia.changeorder.servicesimpl.";
    private static final String changeOrderFactoryImplClass = "ChangeOrderServices";

    private static final String changeRequestFactoryImplPackage = "com.lanvebex.enovia.changerequest.servicesimpl.";
    private static final String changeRequestFactoryImplClass = "ChangeRequestServices";

    public static IPublicChangeOrderServices createChangeOrderFactory() throws Exception {
		return (IPublicChangeOrderServices) Class.forName(changeOrderFactoryImplPackage + changeOrderFactoryImplClass).newInstance();
    }

    public static IPublicChangeRequestServices createChangeRequestFactory() throws Exception {
		return (IPublicChangeRequestServices) Class.forName(changeRequestFactoryImplPackage + changeRequestFactoryImplClass).newInstance();
    }
}
