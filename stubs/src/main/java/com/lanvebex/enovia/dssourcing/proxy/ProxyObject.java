/* Stand-in for the platform sourcing proxies: ProxyObject. */
package com.lanvebex.enovia.dssourcing.proxy;

public class ProxyObject {
}
