/* Stand-in for the product filter model. */
package com.lanvebex.vpm.product.catlet.model;

public class FilterModel {
}
