/*
 * Declares an interface that inherits IChangeActionServices unchanged, adding no members of its
 * own.
 */
package com.lanvebex.enovia.changeaction.privateinterfaces;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;

public interface IChangeActionPrivateServices extends IChangeActionServices {

}
