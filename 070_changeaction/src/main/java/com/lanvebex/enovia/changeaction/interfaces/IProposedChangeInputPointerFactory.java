package com.lanvebex.enovia.changeaction.interfaces;

/**
 * Deprecated public interface for input pointer factory.
 * @deprecated
 */
@Deprecated
public interface IProposedChangeInputPointerFactory {
    /**
     * Creates an empty input pointer resolution.
     */
    public IInputPointerResolution createInputPointerResolution( );
}
