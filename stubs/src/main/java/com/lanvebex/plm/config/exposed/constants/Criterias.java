/* Stand-in for the PLM platform's exposed configuration constants: the names of the criteria a configured entity may enable. */
package com.lanvebex.plm.config.exposed.constants;

public enum Criterias {
    Variant, ModelVersion, Unit, ContextualDate, ManufacturingPlan
}
