/* Stand-in for the platform sourcing proxies: ProxyServices. */
package com.lanvebex.enovia.dssourcing.proxy;

public class ProxyServices {
}
