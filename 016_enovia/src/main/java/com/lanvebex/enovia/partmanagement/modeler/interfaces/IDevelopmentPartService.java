/*
 * Development-part contract that adds nothing to the inherited part operations.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces;

public interface IDevelopmentPartService extends IPartService {

}
