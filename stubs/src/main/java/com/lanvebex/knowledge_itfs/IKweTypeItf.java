/* Stand-in for the PLM platform's knowledge type interface: what a value is keyed by when a product is created with values (a dictionary attribute is one). */
package com.lanvebex.knowledge_itfs;

public interface IKweTypeItf {
}
