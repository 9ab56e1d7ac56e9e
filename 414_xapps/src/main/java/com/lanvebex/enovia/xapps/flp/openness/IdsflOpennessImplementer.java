package com.lanvebex.enovia.xapps.flp.openness;

/**
 * <p>
 * Interface at the root of the Open-ness implementation hierarchy. Implemented through one of its sub-interfaces :
 * <ul>
 *   <li>{@linkplain IdsflSingleImplementation IdsflSingleImplementation}</li>
 *   <li>{@linkplain IdsflMultipleImplementation IdsflMultipleImplementation}</li>
 * </ul>
 * </p>
 */
public interface IdsflOpennessImplementer
{
}
