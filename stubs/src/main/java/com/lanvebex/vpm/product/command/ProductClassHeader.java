/* Stand-in for the product class command header. */
package com.lanvebex.vpm.product.command;

public class ProductClassHeader extends com.lanvebex.catweb.base.catlet.command.CmdHeader {
}
