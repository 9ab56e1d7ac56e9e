/* Stand-in for the desktop client framework's model of a catlet. */
package com.lanvebex.catweb.base.catlet.model;

public interface Model {
}
