package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * A JSON attribute is written to the database as a JSON array of name/type/value objects and must
 * read back the same, nested attributes included.
 */
public class CSLAttributeJSONTest {

	@Test
	public void nestedAttributeReadsBackAfterWriting() {
		CSLAttributeJSON inner = new CSLAttributeJSON();
		// The inner attribute holds an integer, so the round trip covers a typed value inside a
		// nested one.
		inner.setAttribute("count", new CSLAttributeInteger(3));
		CSLAttributeJSON outer = new CSLAttributeJSON();
		outer.setAttribute("inner", inner);

		CSLAttributeJSON read = CSLAttributeJSON.parseEntry(outer.getDatabaseValue());

		assertNotNull(read);
		CSLAttributeJSON readInner = read.getAttributeAs(CSLAttributeJSON.class, "inner");
		assertNotNull(readInner);
		// Matching database values show the nested integer came back as written.
		assertEquals(inner.getDatabaseValue(), readInner.getDatabaseValue());
	}
}
