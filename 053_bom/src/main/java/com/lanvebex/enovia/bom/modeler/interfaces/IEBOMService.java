package com.lanvebex.enovia.bom.modeler.interfaces;

/**
 * All the CRUD operations on Engineering BOM related object(s) shall be declared here.
 * Both Official engineering and projected  BOM services shall implement this interface.
 */
public interface IEBOMService extends IBOMService {
}
