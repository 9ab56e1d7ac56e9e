/* Stand-in for the PLM platform's criteria constants. */
package com.lanvebex.enovia.criteria.util;

public interface CriteriaConstants {
}
