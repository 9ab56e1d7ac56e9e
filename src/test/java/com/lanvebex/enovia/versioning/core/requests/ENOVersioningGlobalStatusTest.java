/*
 * Checks how buildJsonGlobalServiceResult turns the error message into the errorMessages array of
 * its JSON answer. A bracketed plain list is split at its commas. A bracketed list of quoted
 * strings keeps the commas inside each message.
 */
package com.lanvebex.enovia.versioning.core.requests;

import static org.junit.Assert.assertEquals;

import jakarta.json.Json;
import jakarta.json.JsonArray;

import java.io.StringReader;

import org.junit.Test;

/**
 * The global status of a service call, as written in its answer.
 */
public class ENOVersioningGlobalStatusTest {

	/**
	 * Parses the built answer and returns its errorMessages array.
	 */
	private static JsonArray errorMessages(ENOVersioningGlobalStatus status) {
		return Json.createReader(new StringReader(status.buildJsonGlobalServiceResult())).readObject().getJsonArray("errorMessages");
	}

	@Test
	public void aMessageListKeepsEachMessageWhole() {
		// "[Part is locked, Check it in first]" gives two messages with the space after the comma
		// dropped, while getErrorMessage keeps the text as given.
		ENOVersioningGlobalStatus plain = new ENOVersioningGlobalStatus(101, Status.ERROR, "NonLinearVersioning.Error.BusinessLogic", "[Part is locked, Check it in first]");
		assertEquals(Json.createArrayBuilder().add("Part is locked").add("Check it in first").build(), errorMessages(plain));
		assertEquals("[Part is locked, Check it in first]", plain.getErrorMessage());

		// Here the entries are JSON strings, so "Part A, left, is locked" stays one message
		// instead of three.
		ENOVersioningGlobalStatus json = new ENOVersioningGlobalStatus(101, Status.ERROR, "NonLinearVersioning.Error.BusinessLogic", "[\"Part A, left, is locked\", \"Check it in first\"]");
		assertEquals(Json.createArrayBuilder().add("Part A, left, is locked").add("Check it in first").build(), errorMessages(json));
	}
}
