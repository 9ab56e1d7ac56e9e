/* Stand-in for the PLM platform's modeler representation entity. */
package com.lanvebex.vplm.modeler.entity;

public interface PLMxRepresentationEntity {
}
