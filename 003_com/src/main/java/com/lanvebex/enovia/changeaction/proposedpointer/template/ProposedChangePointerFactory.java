/*
 * Implements IXProposedChangePointerFactory by returning a new object on every call: a proposed
 * activity builder, a why-container proposed activity, or a resolution builder. The factory holds
 * no state, so repeated calls never share instances.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.template;

import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangePointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.WhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.ResolutionBuilder;

public class ProposedChangePointerFactory implements IXProposedChangePointerFactory {
	
    public ProposedChangePointerFactory()
    {
    }

    public IXProposedActivity.Builder createProposedActivityBuilder()
    {
        return new ProposedActivityBuilder();
    }

    public IXWhyContainerProposedActivity createWhyContainerProposedActivity()
    {
        return new WhyContainerProposedActivity();
    }
    
    public IXResolution.Builder createResolutionBuilder()
    {
        return new ResolutionBuilder();
    }
}
