/*
 * Abstract base joining XPParameterBase with IXPParameter, adding no members of its own.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPParameterBase;

public abstract class FLPXPParameter extends XPParameterBase implements IXPParameter {

}
