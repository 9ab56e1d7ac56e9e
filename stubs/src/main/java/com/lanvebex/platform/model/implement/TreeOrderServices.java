/* Stand-in for the PLM platform's tree-order services: the order values of the connections under a parent. */
package com.lanvebex.platform.model.implement;

public class TreeOrderServices {

    /** The order value of a new connection: the store keeps no order of children, so the value an unordered one reads as (1.0). */
    public Double createDefaultTreeOrderValue() {
        return 1.0;
    }
}
