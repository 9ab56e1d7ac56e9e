/* Stand-in for the PLM platform's modeler security token: the rights a modeler works with. */
package com.lanvebex.vplm.data.interfaces;

public interface IPLMSecurityToken {
}
