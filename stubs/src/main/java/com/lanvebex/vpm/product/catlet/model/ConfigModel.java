/* Stand-in for the product configuration model. */
package com.lanvebex.vpm.product.catlet.model;

public class ConfigModel {
}
