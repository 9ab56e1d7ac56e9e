/*
 * Declares baseline operations on a subclass of XVariabilityCommon; each method takes no
 * arguments, returns nothing and has an empty body.
 */
package com.lanvebex.enovia.xapps.xportfolio;

public class XBaseline extends XVariabilityCommon {

	public XBaseline() {
	}

	public void getBaselineVersions() {
	}

	public void createBaseline() {
	}

	public void createBaselineVersion() {
	}

	public void updateBaselineVersion() {
	}

	public void deleteBaselineVersion() {
	}

	public void createBaselineFrom() {
	}
}
