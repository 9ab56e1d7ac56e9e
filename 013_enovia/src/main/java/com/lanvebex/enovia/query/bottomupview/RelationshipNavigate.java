package com.lanvebex.enovia.query.bottomupview;

import java.util.List;

/**
 * Record representing a relationship navigation pattern for vertical assessment queries.
 * Encapsulates the relationship types to follow, traversal direction, and iteration count.
 * 
 */
public record RelationshipNavigate(List<String> relationshipTypeList, boolean toDirection, int iterNb) {
	@Override
	public String toString() {
	   // This throws NullPointerException if relationshipTypeList is null, because the record
	   // itself does not check it.
	   return "RelationshipNavigate relationshipTypeList: " + relationshipTypeList.toString() + "  toDirection: " + toDirection + " iterNb: " + iterNb;
	}
}
