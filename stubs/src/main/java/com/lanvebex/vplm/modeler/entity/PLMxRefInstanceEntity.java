/* Stand-in for the PLM platform's modeler instance entity (an instance of a reference). */
package com.lanvebex.vplm.modeler.entity;

public interface PLMxRefInstanceEntity {
}
