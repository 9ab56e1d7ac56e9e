/* Stand-in for the platform sourcing services: TypeHierarchyImpl. */
package com.lanvebex.dssourcing.services.type;

public class TypeHierarchyImpl {
}
