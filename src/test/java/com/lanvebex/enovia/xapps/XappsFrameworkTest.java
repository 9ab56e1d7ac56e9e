/*
 * Checks the framework pieces behind the corpus REST services without a server: URI parsing in
 * ENOUriInfo, the error body that ENOXException builds, registry lookups through
 * ENOCorpusRegistryManager, and the JSON field readers of ENOXMiscTools. Requests are dynamic
 * proxies, so the only thing the code under test can read from them is the URI. Contexts made for
 * registry lookups are removed in finally blocks so that none outlives its test.
 */
package com.lanvebex.enovia.xapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.ER.implementations.ENOXERContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOUriInfo;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import matrix.db.Context;

import org.junit.Test;

/** The rules of the xapps framework (340/341) that the corpus REST services rest on. */
public class XappsFrameworkTest {

	/**
	 * The proxy answers getRequestURI with the given path and returns null for every other method.
	 */
	private static HttpServletRequest request(String uri) {
		return (HttpServletRequest) Proxy.newProxyInstance(XappsFrameworkTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getRequestURI".equals(method.getName()) ? uri : null);
	}

	@Test
	public void corpusUriGivesServiceVersionCorpusAndResources() {
		// 3dspace is the service and v2 gives version 2; the segment after modeler is the corpus,
		// and getURI keeps the path from resources through the corpus, without the service.
		ENOUriInfo info = new ENOUriInfo(request("/3dspace/resources/v2/modeler/dseng/dseng:EngItem/A1"));
		assertEquals("3dspace", info.getService());
		assertEquals(2, info.getVersion());
		assertEquals("dseng", info.getCorpus());
		assertEquals("/resources/v2/modeler/dseng", info.getURI());
		assertFalse(info.getXappstest());
		// getResourceIdx points at the first segment after the corpus, here the type, and the id
		// follows it.
		assertEquals("dseng:EngItem", info.getURIPath()[info.getResourceIdx()]);
		assertEquals("A1", info.getURIPath()[info.getResourceIdx() + 1]);

		// test entry, dotted version, no modeler segment, nothing after the corpus
		info = new ENOUriInfo(request("/resources/xappstest/1.0/dslog"));
		// xappstest in place of a v segment marks a test entry, and 1.0 is read as version 1.
		assertTrue(info.getXappstest());
		assertEquals(1, info.getVersion());
		assertEquals("dslog", info.getCorpus());
		// When nothing follows the corpus, the resource index equals the path length, one past the
		// last segment.
		assertEquals(info.getURIPath().length, info.getResourceIdx());
	}

	@Test
	public void errorResponseCarriesStatusAndMessage() {
		// The body is JSON with the status and the message; the internal detail passed as the
		// third argument is left out of it.
		Response response = new ENOXException(404, "not here", "internal detail").getResponse();
		assertEquals(404, response.getStatus());
		JsonObject body = Json.createReader(new StringReader((String) response.getEntity())).readObject();
		assertEquals(404, body.getInt("status"));
		assertEquals("not here", body.getString("message"));
		assertFalse("internal message only in debug", body.containsKey("internal message"));
	}

	@Test
	public void unregisteredCorpusIsAnInternalError() throws Exception {
		try {
			// A corpus name with no registry raises an ENOXException with status 500, not 404.
			ENOCorpusRegistryManager.getRegistryManager().getCorpusRegistry("nosuchcorpus");
			fail();
		} catch (ENOXException e) {
			assertEquals(500, e.getErrorStatusCode());
		}
	}

	@Test
	public void backEndTypeIsMappedUnderAVersionAskedAfterAnother() throws Exception {
		try (Context context = new Context("", "creator", "creator")) {
			ENOCorpusRegistryManager manager = ENOCorpusRegistryManager.getRegistryManager();
			// a version no corpus ships files for is asked first
			ENOXContext other = new ENOXERContext(context, "dseng", 7);
			try {
				// The result of this version 7 lookup is not checked; it only has to run before
				// the version 1 lookup.
				manager.getMetaTypesFromBEType(other, "type_VPMReference");
			} finally {
				// Removing the context in finally keeps a failed lookup from leaving it in
				// ENOXContextManager.
				ENOXContextManager.removeContext(other);
			}
			ENOXContext first = new ENOXERContext(context, "dseng", 1);
			try {
				// Version 1 must still map type_VPMReference to dseng:EngItem, so the earlier
				// lookup under another version must not stop this one from finding it.
				assertTrue(manager.getMetaTypesFromBEType(first, "type_VPMReference").contains("dseng:EngItem"));
			} finally {
				ENOXContextManager.removeContext(first);
			}
		}
	}

	@Test
	public void jsonFieldReadingRules() throws Exception {
		JsonObject field = Json.createReader(new StringReader(
				"{\"key\":\"k\",\"n\":3,\"mv\":true,\"s\":\"FALSE\",\"bad\":\"maybe\"}")).readObject();
		// The third argument is the error message: with null, a missing or unreadable field gives
		// a default, and with a message it throws.
		assertEquals("k", ENOXMiscTools.getString(field, "key", "missing key"));
		// A number is read as its text, so n gives "3".
		assertEquals("3", ENOXMiscTools.getString(field, "n", null));
		assertEquals(null, ENOXMiscTools.getString(field, "none", null));
		assertTrue(ENOXMiscTools.getBoolean(field, "mv", null));
		// With an error message given, "FALSE" does not throw while "maybe" does below, so the
		// uppercase string is read as the boolean false.
		assertFalse(ENOXMiscTools.getBoolean(field, "s", "not a boolean"));
		// With a null message an unreadable value gives false instead of failing.
		assertFalse(ENOXMiscTools.getBoolean(field, "bad", null));
		try {
			ENOXMiscTools.getBoolean(field, "bad", "not a boolean");
			fail();
		} catch (ENOXException e) {
			// The error carries status 500 and the caller's message as its external message.
			assertEquals(500, e.getErrorStatusCode());
			assertEquals("not a boolean", e.getExternalMessage());
		}
		try {
			ENOXMiscTools.getString(field, "none", "missing none");
			fail();
		} catch (ENOXException e) {
			assertEquals("missing none", e.getExternalMessage());
		}
	}
}
