/* Stand-in for the report generator's type structure, the tree the connectors' report types are filled into. */
package com.lanvebex.catrgn.connector.configuration.interfaces;

public interface TypeStructure {
}
