/* Stand-in for the PLM platform's knowledge dictionary magnitude (a physical dimension) and its units. */
package com.lanvebex.knowledge_itfs;

public interface IKweMagnitude {

    IKweUnit[] getUnits();

    /** The magnitude's unit of the MKS system. */
    IKweUnit getMKSUnit();
}
