/* Stand-in for the product class event listener. */
package com.lanvebex.vpm.product.catlet.event;

public interface productClassEventListener extends java.util.EventListener {
}
