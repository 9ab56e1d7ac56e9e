/*
 * Supplies an i18n string resource named emxEnterpriseChangeMgtStringResource that claims only
 * keys starting with ChangeDataConnector.
 */
package com.lanvebex.enovia.changeaction.i18n.resources;

import com.lanvebex.catrgn.i18n.spi.I18nResource;

public class EmxEnterpriseChangeMgtStringResource implements I18nResource {
	
	private static final long serialVersionUID = -992326537310262573L;
	private static final String STRING_RESOURCE = "emxEnterpriseChangeMgtStringResource";

	@Override
	public String getName() {
		return STRING_RESOURCE;
	}

	@Override
	public boolean accept(final String key) {
		// Null, empty and unprefixed keys are rejected, so "ChangeDataConnector.Title" is accepted
		// while "Title" is not.
		if (null != key && !key.equals("")
				&& key.startsWith("ChangeDataConnector")) {
			return true;
		}
		return false;
	}

}
