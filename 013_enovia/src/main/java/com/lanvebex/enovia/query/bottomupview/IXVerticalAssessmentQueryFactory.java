package com.lanvebex.enovia.query.bottomupview;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

/**
 * Interface for providing {@link IXVerticalAssessmentQuery} resources.
 */
public interface IXVerticalAssessmentQueryFactory extends IResourceFactoryConsumer<IXVerticalAssessmentQuery> { }
