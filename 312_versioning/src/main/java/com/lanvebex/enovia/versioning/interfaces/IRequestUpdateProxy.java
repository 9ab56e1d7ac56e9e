package com.lanvebex.enovia.versioning.interfaces;

/**
 * Request updating the major order and code held by a proxy.
 */
public interface IRequestUpdateProxy extends IRequestStatus {

    /**
     * Set major order.
     *
     * @param majorOrder the major order.
     */
    void setOrder(int majorOrder);

    /**
     * Set major code.
     *
     * @param code the code.
     */
    void setCode(String code);

    /**
     * Get the new major order.
     *
     * @return the new major order.
     */
    int getOrder();

    /**
     * Get the new major code.
     *
     * @return the new major code.
     */
    String getCode();

}
