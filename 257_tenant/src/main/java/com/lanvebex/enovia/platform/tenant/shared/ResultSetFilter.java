package com.lanvebex.enovia.platform.tenant.shared;

import java.sql.ResultSet;

/*
 * Decides whether the current row of a result set is a shared row.
 */
public interface ResultSetFilter {
	/**
	 * Implementations may throw whatever reading the row raises.
	 */
	boolean isSharedRow(ResultSet rs) throws Exception;
}
