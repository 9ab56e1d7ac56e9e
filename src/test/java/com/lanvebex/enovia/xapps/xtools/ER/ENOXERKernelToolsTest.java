/*
 * Tests the static kind checks of ENOXERKernelTools and the ENOXExceptionER wrapper. The checks
 * run on objects and connections created in the shared Store, each named with a fresh UUID. A kind
 * check takes an id and asks whether it is a business object or connection of a given type. The
 * list form needs every id to match.
 */
package com.lanvebex.enovia.xapps.xtools.ER;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Arrays;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The kind checks of the ER kernel tools that the discipline compare service (385, /resources/v1/PilotingDisciplines)
 * rests on, and the mapping of their failures to corpus errors.
 */
public class ENOXERKernelToolsTest {

	private static Store.Obj object(String type) {
		return Store.get().create(type, "h339-" + UUID.randomUUID(), "A.1", "VPLM_SMB_Definition", "vplm", "creator");
	}

	@Test
	public void kindOfAsksTheObjectOrElseTheConnection() throws Exception {
		Context context = new Context("");
		Store.Obj reference = object("VPMReference");
		Store.Obj part = object("Part");
		// isBusOrRel answers true for a business object's id.
		assertTrue(ENOXERKernelTools.isBusOrRel(context, reference.id));
		assertTrue(ENOXERKernelTools.isKindOf(context, reference.id, "VPMReference"));
		// A Part is not of kind VPMReference, so the check is false.
		assertFalse(ENOXERKernelTools.isKindOf(context, part.id, "VPMReference"));

		// an id that is no business object is asked as a connection
		Store.Rel instance = Store.get().connect("VPMInstance", reference.id, part.id);
		// For a connection id isBusOrRel is false, and isKindOf then checks the connection's own
		// type.
		assertFalse(ENOXERKernelTools.isBusOrRel(context, instance.id));
		assertTrue(ENOXERKernelTools.isKindOf(context, instance.id, "VPMInstance"));
		assertFalse(ENOXERKernelTools.isKindOf(context, instance.id, "VPMReference"));
	}

	@Test
	public void kindOfManyIsFalseAsSoonAsOneIsNot() throws Exception {
		Context context = new Context("");
		Store.Obj a = object("VPMReference");
		Store.Obj b = object("VPMReference");
		Store.Obj other = object("Part");
		assertTrue(ENOXERKernelTools.isKindOf(context, Arrays.asList(a.id, b.id), "VPMReference", true));
		// One Part in the middle of the list is enough to make the answer false. The trailing true
		// is passed as it stands.
		assertFalse(ENOXERKernelTools.isKindOf(context, Arrays.asList(a.id, other.id, b.id), "VPMReference", true));
	}

	@Test
	public void corpusErrorKeepsStatusAndMessagesOfAnEnoxFailure() {
		// Wrapping an ENOXException carries over its status code and its external and internal
		// messages unchanged.
		ENOXExceptionER error = new ENOXExceptionER(new Context(""), new ENOXException(404, "not here", "internal detail"));
		assertEquals(404, error.getErrorStatusCode());
		assertEquals("not here", error.getExternalMessage());
		assertEquals("internal detail", error.getInternalMessage());
	}
}
