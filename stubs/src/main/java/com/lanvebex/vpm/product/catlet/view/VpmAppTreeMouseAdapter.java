/* Stand-in for the client's tree mouse adapter. */
package com.lanvebex.vpm.product.catlet.view;

public class VpmAppTreeMouseAdapter extends java.awt.event.MouseAdapter {
}
