/* Stand-in for the PLM platform's knowledge dictionary unit: a unit of a magnitude, by name and symbol. */
package com.lanvebex.knowledge_itfs;

public interface IKweUnit {

    String getName();

    String getSymbol();
}
