/*
 * Has no members of its own and only binds IResourceFactoryConsumer to IXBasicProposedBuilder as
 * its type argument.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

public interface IXBasicProposedBuilderFactory extends IResourceFactoryConsumer<IXBasicProposedBuilder> {
}
