package com.lanvebex.enovia.variant.testServer;

/**
 * A product (class or root class) of the test server, in its product tree; its UUID is
 * the key it is made with.
 */
public class ProductObject extends ServerObject {

    public ProductObject(String uuid, String type) {
        // The key is the product's own UUID string, so two products made with the same key share a
        // UUID.
        super(uuid, type, uuid);
    }

    public ProductObject getChildAt(int index) {
        // Throws ClassCastException if that child is not a ProductObject.
        return (ProductObject) super.getChildAt(index);
    }
}
