package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Attribute panel of a catalog entity (a chapter's properties, a keyword, an Aspect part): the
 * platform's attribute view over the given model, in "read" (browse) or "write" (update) mode,
 * for the entity type named.
 */
public class DefaultAttributeView extends AttributCustoView
{
	public DefaultAttributeView(String mode, XNode node, AttributsCustoModel model, String entityName)
	{
		// Any mode other than "write", null included, opens the browse setup; the entity name is
		// passed twice.
		super(mode, node, model, entityName,
				"write".equals(mode) ? "CATVpmVDAUpdate" : "CATVpmVDABrowse", entityName);
	}
}
