/*
 * Static factories that choose an engineering-view implementation from a string argument. One
 * picks between the indexed and real-time search services, the other between refinement providers
 * for specification, change, reference-document and part views. Neither keeps state, so each call
 * builds a new object.
 */
package com.lanvebex.enovia.partmanagement.modeler.factory;

import com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview.EngineeringViewChangeRefinements;
import com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview.EngineeringViewPartsRefinements;
import com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview.EngineeringViewReferenceDocumentsRefinements;
import com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview.EngineeringViewSpecificationsRefinements;
import com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview.MyEngineeringViewIndexedSearchService;
import com.lanvebex.enovia.partmanagement.modeler.impl.myengineeringview.MyEngineeringViewRealTimeSearchService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IEngineeringViewRefinements;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IMyEngineeringViewService;

import matrix.db.Context;

public class MyEngineeringViewFactory {
	/**
	 * Only "Indexed", in any letter case, selects the indexed service; null, empty or any other
	 * value gets the real-time one, and the context argument is not used here.
	 */
	public static IMyEngineeringViewService getService(Context context, String sRefinement) {
		if ("Indexed".equalsIgnoreCase(sRefinement)) {
			return new MyEngineeringViewIndexedSearchService();
		}
		else {
			return new MyEngineeringViewRealTimeSearchService();
		}
	}

	public static IEngineeringViewRefinements getRefinementService(Context context, String sViewType) {
		// Matching is case-sensitive and every unmatched view type gets the parts refinements; a
		// null view type throws NullPointerException from the string switch.
		switch (sViewType) {
		case "SpecificationView":
			return new EngineeringViewSpecificationsRefinements(context);
		case "ChangeView":
			return new EngineeringViewChangeRefinements(context);
		case "ReferenceDocumentView":
			return new EngineeringViewReferenceDocumentsRefinements(context);
		default:
			return new EngineeringViewPartsRefinements(context);
		}
	}
}
