package com.lanvebex.enovia.supplier_chain.catlet.view;

import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * Messages of the supplier chain views, from the SupplierChain resource bundle.
 */
public class SupplierChainView_Language {

	public static String getMessagesString (String key) {
		// The key is looked up as given; no fallback text is supplied here.
		return VpmLanguage.SupplierChainRB.getString (key) ;
	}
}
