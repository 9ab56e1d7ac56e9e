/*
 * Creates a VerticalAssessmentQuery for a business-object resource, bound to the investigation
 * request given to the constructor, so every query made by one factory shares that request.
 * Relationship, external-link and composee resources are refused with an Exception, so only
 * business objects can be assessed.
 */
package com.lanvebex.enovia.investigationprocess.query.bottomupview;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.query.bottomupview.IXVerticalAssessmentQueryFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;

public class VerticalAssessmentQueryFactory extends ResourceFactoryConsumer<VerticalAssessmentQuery> implements IXVerticalAssessmentQueryFactory {
    private final InvestigationRequest _ir;

    public VerticalAssessmentQueryFactory(InvestigationRequest ir){
        _ir=ir;
    }

    @Override
    public VerticalAssessmentQuery consumeBusinessObject(BusinessObjectHandler businessObjectHandler) throws Exception {
        return new VerticalAssessmentQuery(_ir, businessObjectHandler);
    }

    @Override
    public VerticalAssessmentQuery consumeRelationship(RelationshipHandler relationshipHandler) throws Exception {
        throw new Exception("Cannot handle relationship");
    }

    @Override
    public VerticalAssessmentQuery consumeExternalLink(ExternalLinkHandler externalLinkHandler) throws Exception {
        throw new Exception("Cannot handle external link");
    }

    @Override
    public VerticalAssessmentQuery consumeComposee(ComposeeHandler<?> composeeHandler) throws Exception {
        throw new Exception("Cannot handle composee");
    }
}
