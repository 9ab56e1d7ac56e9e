/* Stand-in for the PLM platform's DomainSymbolicConstants: symbolic schema names of the application layer. */
package com.calnera.apps.domain;

public interface DomainSymbolicConstants {
}
