/* Stand-in for the PLM platform's MessageHolder: an object that discussions (messages) can be attached to. */
package com.calnera.apps.common;

public interface MessageHolder {
}
