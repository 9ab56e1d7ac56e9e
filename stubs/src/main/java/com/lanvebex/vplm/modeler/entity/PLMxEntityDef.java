/* Stand-in for the PLM platform's modeler entity definition: an object of the modeler, known by its PLM identifier. */
package com.lanvebex.vplm.modeler.entity;

public interface PLMxEntityDef {

    String getPLMIdentifier();
}
