/*
 * Marker builder for fixed-in pointers; adds nothing to its parent interface.
 */
package com.lanvebex.enovia.pointer.fixedin;

import com.lanvebex.enovia.pointer.IXInvestigationResourcePointerBuilder;

public interface IXFixedInBuilder extends IXInvestigationResourcePointerBuilder {

 
}
