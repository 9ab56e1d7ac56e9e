/* Stand-in for the product class object. */
package com.lanvebex.vpm.product.catlet.model.object;

public class productClass {
}
