/* Stand-in for the query storage. */
package com.lanvebex.vpm.util;

public class QueryStorage {
}
