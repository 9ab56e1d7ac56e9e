package com.lanvebex.enovia.changecommon.pointer;

import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;

import java.util.EnumSet;

/**
 * Binding the consumer type to Void means every single add method returns Void rather than the
 * builder, so calls cannot be chained.
 */
public interface IResourcePointerBuilder extends IResourceFactoryConsumer<Void> {

    /**
     *
     * @return EnumSet of {@link PointerForbiddenType} the forbidden types this Builder accept
     */
    public EnumSet<PointerForbiddenType> getForbiddenType();

}
