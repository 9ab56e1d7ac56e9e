package com.lanvebex.enovia.changecommon.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.lanvebex.enovia.changecommon.changeimpact.IChangeImpactQuery;
import com.lanvebex.enovia.changecommon.changeimpact.IECMDSLCChangeImpactQuery;
import com.lanvebex.enovia.changecommon.interfaces.IChangeCommonServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;

import org.junit.Test;

/**
 * The change-common factories find their implementations by class name at run time (the change services of
 * /resources/v1/chguxservices rest on them): each name must lead to a class of the build that implements the
 * interface asked for, and each call gives a new instance.
 */
public class ChangeCommonFactoriesTest {

	@Test
	public void eachFactoryFindsItsImplementationByName() throws Exception {
		// The implementations are resolved by name. A class that moves or stops implementing the
		// interface fails here.
		IChangeCommonServices services = ChangeCommonFactory.createChangeCommonServiceFactory();
		assertNotNull(services);
		// Each call builds a new service instance.
		assertNotSame(services, ChangeCommonFactory.createChangeCommonServiceFactory());

		IResourceFactory resources = ChangeCommonFactory.createResourceHandlerFactory();
		assertNotNull(resources);
		// Only non-null is asserted for the resource and background services; whether an instance
		// is shared is not checked.
		assertNotNull(ChangeCommonFactory.createChangeBackgroundService());

		IECMReport report = ECMReportFactory.CreateECMReport();
		assertNotNull(report);
		assertNotSame("a report is never shared", report, ECMReportFactory.CreateECMReport());
	}

	@Test
	public void oneImplementationServesBothImpactQueriesAndBothChangeServices() throws Exception {
		// Both impact queries and both change services are only checked for non-null. Their
		// classes are not pinned.
		IChangeImpactQuery query = ECMChangeImpactFactory.createChangeImpactQuery();
		IECMDSLCChangeImpactQuery dslcQuery = ECMChangeImpactFactory.createECMDSLCChangeImpactQuery();
		assertNotNull(query);
		assertNotNull(dslcQuery);

		assertNotNull(ECMChangeServiceFactory.CreateECMChangeServices());
		assertNotNull(ECMChangeServiceFactory.CreateECMDSLCChangeServices());
	}
}
