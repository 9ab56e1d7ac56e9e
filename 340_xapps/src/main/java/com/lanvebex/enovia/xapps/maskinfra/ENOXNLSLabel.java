/*
 * Fills a JSON builder with translated labels for a mask's fields, keyed by field key. A field
 * that applies another mask makes the walk recurse into that mask, writing into the same builder.
 * A list of visited mask names is shared across the recursion, so each mask is expanded once and
 * cycles end.
 */
package com.lanvebex.enovia.xapps.maskinfra;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.translation.ENOCorpusResourceHandler;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;

import java.util.ArrayList;
import java.util.List;

public class ENOXNLSLabel {

	public static ENOXJsonObjectBuilder getNLSLabel(ENOXContext enoXcontext, ENOXMask enoxMask,
			ENOXJsonObjectBuilder nlsLabelJsonBuilder) throws ENOXException {
		// Public entry starts the walk with an empty visited list.
		return getNLSLabel(enoXcontext, enoxMask, nlsLabelJsonBuilder, new ArrayList<String>());
	}

	private static ENOXJsonObjectBuilder getNLSLabel(ENOXContext enoXcontext, ENOXMask enoxMask,
			ENOXJsonObjectBuilder nlsLabelJsonBuilder, List<String> processedMask) throws ENOXException {
		// The name is recorded before the fields are scanned. Example: A applies B and B applies
		// A; A is recorded, then B, and B's reference back to A is skipped.
		processedMask.add(enoxMask.getMaskName());

		for (ENOXField field : enoxMask.getMaskFields()) {
			if (field.isApplyMask()) {
				String applyMaskName = field.getMaskToApply();
				ENOXMask maskToApply = new ENOXMask(enoXcontext, applyMaskName);

				// skip masks already visited to avoid endless recursion
				if (!processedMask.contains(applyMaskName)) {
					getNLSLabel(enoXcontext, maskToApply, nlsLabelJsonBuilder, processedMask);
				}

			} else if (null != field.getFieldLabel() && !(field.getFieldLabel().isEmpty())) {
				String corpusName = field.getCorpusName();
				// The resource handler is looked up from each field's own corpus, so one mask can
				// mix corpora.
				ENOCorpusResourceHandler resourceHandler = ENOCorpusRegistryManager.getRegistryManager()
						.getResourceHandler(enoXcontext, corpusName);
				try {
					nlsLabelJsonBuilder.add(field.getFieldKey(),
							resourceHandler.getTranslation(enoXcontext.getContext(), field.getFieldLabel()));
				} catch (Exception e) {
					ENOInternalResourceHandler enoInternalResourceHandler = new ENOInternalResourceHandler();
					throw new ENOXException(500,
							enoInternalResourceHandler.getTranslation(enoXcontext.getContext(),
									"CRS.common.InternalError"),
							field.getFieldKey() + " key is not found in the resource handler.");
				}
			}
		}
		// Returns the builder it was given, now holding labels from nested masks too.
		return nlsLabelJsonBuilder;
	}
}
