/* Stand-in for the PLM platform's select names of multi-valued data: it holds the domain's names (DomainConstants). */
package com.calnera.apps.domain;

public interface MultiValueSelects extends DomainConstants {
}
