/* Stand-in for the PLM platform's requirement specification structure helper. */
package com.calnera.apps.requirements;

public class SpecificationStructure {
}
