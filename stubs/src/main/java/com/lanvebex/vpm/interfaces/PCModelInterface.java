/* Stand-in for the client platform's model of the product class tree: it loads the roots and the children of a
 * product class, telling its listener of the roots loaded, and knows the product class in use. */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

public interface PCModelInterface {

    /** Loads the root product classes; the listener gets them (event type 100, under one holder node). */
    void getRoots();

    /** Loads the children of the product class under it. */
    void getChildren(VpmCorbaNode node);

    void addProductClassEventListener(productClassEventListener listener);

    void removeProductClassEventListener(productClassEventListener listener);

    productClass getCurrentProductClass();

    productClass getCurrentProductRootClass();
}
