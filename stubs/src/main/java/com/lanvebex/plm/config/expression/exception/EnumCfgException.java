/* Stand-in for the PLM platform's configuration error kinds. */
package com.lanvebex.plm.config.expression.exception;

public enum EnumCfgException {
    UnknownError,
    ErrorInputParameter,
    ErrorObjectNotFound,
    ErrorXMLTransformation,
    ErrorGetSetAttribute,
    ErrorNotUsingCorrectDomain,
    ErrorFrozenEvolutionImpacted
}
