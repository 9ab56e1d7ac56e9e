package com.lanvebex.enovia.changeaction.ProposedPointer.why;

/**
 * Interface aiming to manage a list of why ID.
 *
 *
 */
public interface IXWhyContainerProposedChange extends IXWhyContainer {
}
