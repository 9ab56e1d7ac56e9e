/*
 * Package-private enum of seven action constants, usable only within the BL package.
 */
package com.lanvebex.enovia.history.BL;

enum Actions {
  modifyAttribute, changeOwner, promote, demote, modifyState, addInterface, removeInterface;  
}
