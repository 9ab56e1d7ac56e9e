/* Stand-in for the PLM platform's modeler reference entity: an object of the modeler, known by its PLM identifier. */
package com.lanvebex.vplm.modeler.entity;

public interface PLMxReferenceEntity {

    String getPLMIdentifier();
}
