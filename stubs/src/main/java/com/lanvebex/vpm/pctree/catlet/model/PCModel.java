/* Stand-in for the product class tree model. */
package com.lanvebex.vpm.pctree.catlet.model;

public class PCModel implements com.lanvebex.vpm.interfaces.PCModelInterface {
}
