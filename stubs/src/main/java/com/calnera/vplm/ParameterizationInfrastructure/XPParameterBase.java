/* Stand-in for the PLM platform's parameterization infrastructure: the base of a parameter. */
package com.calnera.vplm.ParameterizationInfrastructure;

public abstract class XPParameterBase implements IXPParameter {
}
