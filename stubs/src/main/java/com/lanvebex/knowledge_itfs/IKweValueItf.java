/* Stand-in for the PLM platform's knowledge value interface: what a knowledge value is seen as by the product services. */
package com.lanvebex.knowledge_itfs;

public interface IKweValueItf {
}
