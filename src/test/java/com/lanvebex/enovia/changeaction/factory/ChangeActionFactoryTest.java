package com.lanvebex.enovia.changeaction.factory;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The factories resolve the change action implementations by class name at run time; the part services (016),
 * the BOM service (053) and the change action web services (069) get their change action services this way.
 */
public class ChangeActionFactoryTest {

	@Test
	public void resolvesTheImplementationsOfTheBuildByName() throws Exception {
		// The classes are found by name through reflection. A renamed or moved implementation
		// fails here rather than in the services that use these factories.
		assertEquals("com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices",
				ChangeActionFactory.CreateChangeActionFactory().getClass().getName());
		assertEquals("com.lanvebex.enovia.changeaction.dslcservices.DSLCChangeActionServices",
				ChangeActionFactory.CreateDSLCChangeActionFactory().getClass().getName());
		assertEquals("com.lanvebex.enovia.changeaction.dictionaryservices.ChangeActionDictionaryServices",
				ChangeActionFactory.CreateChangeActionDictionaryServices().getClass().getName());
		// This factory lives in the IOPointer package, whose mixed case must match the class name
		// exactly.
		assertEquals("com.lanvebex.enovia.changeaction.IOPointer.ProposedChangeInputPointerFactory",
				ProposedActivityFactory.retrieveProposedChangeInputPointerFactory().getClass().getName());
	}
}
