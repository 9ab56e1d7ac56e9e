/* Stand-in for the product domain effectivity values. */
package com.lanvebex.vpm.product.command.view;

public class DomainEffectivityValues {
}
