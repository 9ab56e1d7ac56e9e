/*
 * First stage of the builder chain: consuming a resource makes it the "where" of a new
 * BasicProposedBuilder. Business objects, relationships and external links are used as they are; a
 * composee is handled differently below.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.IXBasicProposedBuilderFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;

@SuppressWarnings("java:S2160")
public class BasicProposedBuilderFactory extends ResourceFactoryConsumer<BasicProposedBuilder> implements IXBasicProposedBuilderFactory {

	@Override
	public BasicProposedBuilder consumeBusinessObject(BusinessObjectHandler where) {
		return new BasicProposedBuilder(where);
	}

	@Override
	public BasicProposedBuilder consumeRelationship(RelationshipHandler where) {
		return new BasicProposedBuilder(where);
	}

	@Override
	public BasicProposedBuilder consumeExternalLink(ExternalLinkHandler where) {
		return new BasicProposedBuilder(where);
	}

	/**
	 * For a composee, its parent handler becomes the where and the composee itself is then passed
	 * to addResourceHandler on the new builder, whose result is cast back to BasicProposedBuilder.
	 */
	@Override
	public BasicProposedBuilder consumeComposee(ComposeeHandler<?> where) throws Exception {
		return (BasicProposedBuilder) new BasicProposedBuilder(where.getParentHandler()).addResourceHandler(where);
	}

}
