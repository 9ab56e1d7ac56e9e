/* Stand-in for the PLM platform's federated search sort order. */
package com.lanvebex.federated_search.search_utils.query;

public enum Order {
    asc, desc
}
