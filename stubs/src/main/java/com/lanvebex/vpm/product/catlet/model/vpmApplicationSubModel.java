/* Stand-in for the client platform's sub-model of an application view (the model behind one sub-view). */
package com.lanvebex.vpm.product.catlet.model;

public interface vpmApplicationSubModel {
}
