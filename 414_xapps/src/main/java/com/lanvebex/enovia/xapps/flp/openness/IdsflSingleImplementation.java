package com.lanvebex.enovia.xapps.flp.openness;

/**
 * Sub-interface of {@linkplain IdsflOpennessImplementer IdsflOpennessImplementer}, the root of the Open-ness implementation hierarchy.
 * 
 * Implementer of this interface can declare their class as uniquely implemented.
 */
public interface IdsflSingleImplementation extends IdsflOpennessImplementer
{
}
