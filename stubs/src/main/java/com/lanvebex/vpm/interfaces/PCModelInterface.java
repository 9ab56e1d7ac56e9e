/* Stand-in for the product class tree model. */
package com.lanvebex.vpm.interfaces;

public interface PCModelInterface {
}
