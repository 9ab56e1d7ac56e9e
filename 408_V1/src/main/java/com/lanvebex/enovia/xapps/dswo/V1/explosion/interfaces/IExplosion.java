/*
 * Marker type shared by the explosion classes; it declares no methods.
 */
package com.lanvebex.enovia.xapps.dswo.V1.explosion.interfaces;

public interface IExplosion {

}
