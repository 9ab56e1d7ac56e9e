/*
 * Declares the factory that hands out builders for proposed activities and resolutions, plus a why
 * container of the type that IXProposedActivity.Builder.setWhy and setWhyObject accept.
 */
package com.lanvebex.enovia.changeaction.ProposedPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;

/**
 * Factory for the Proposed Changes Pointers. 
 */
public interface IXProposedChangePointerFactory
{
  public IXProposedActivity.Builder createProposedActivityBuilder();
  public IXWhyContainerProposedActivity createWhyContainerProposedActivity();
    
  public IXResolution.Builder createResolutionBuilder();
}
