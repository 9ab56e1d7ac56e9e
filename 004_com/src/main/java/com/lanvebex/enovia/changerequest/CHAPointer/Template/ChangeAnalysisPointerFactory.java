package com.lanvebex.enovia.changerequest.CHAPointer.Template;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisBuilder;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasisExternalLink;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemBuilder;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItemExternalLink;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXChangeAnalysisPointerFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;

/**
 * Default factory for impact basis and impacted item builders and for placeholder pointers.
 */
public class ChangeAnalysisPointerFactory implements IXChangeAnalysisPointerFactory {
	/** Factory to create Builders according to parameters provided **/
	// Creates an ImpactBasisBuilder
	@Override
	public ImpactBasisBuilder createImpactBasisBuilder() {

			// Each call returns a new builder, so callers never share builder state.
			return new ImpactBasisBuilder();

	}

	// Creates an ImpactedItemBuilder
	@Override
	public ImpactedItemBuilder createImpactedItemBuilder() {

		return new ImpactedItemBuilder();

	}

	// Creates a Fake ImpactBasis pointing to the given URI
	@Override
	public ImpactBasis createFakeImpactBasis(String pointed_object_uri) {

		/** Resource Handler **/
		return new ImpactBasisExternalLink.InternalBuilder(null)
				.setResourceHandler(((ExternalLinkHandler.Builder) new ExternalLinkHandler.Builder()
						.setURI(pointed_object_uri))
						.build())
				.build();
	}
	
	// Creates a Fake ImpactedItem pointing to the given URI
	@Override
	public ImpactedItem createFakeImpactedItem(String pointed_object_uri) {


		/** Resource Handler **/
		return new ImpactedItemExternalLink.InternalBuilder(null)
				.setResourceHandler(((ExternalLinkHandler.Builder) new ExternalLinkHandler.Builder()
						.setURI(pointed_object_uri))
						.build())
				.build();
	}


}
