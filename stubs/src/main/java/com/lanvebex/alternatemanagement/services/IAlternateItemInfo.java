/* Stand-in for the PLM platform's alternate management: an alternate reference (primary item, alternate item, context). */
package com.lanvebex.alternatemanagement.services;

public interface IAlternateItemInfo {

    String getPrimaryItemPhysicalId();

    String getAlternatePhysicalId();

    String getAlternateReferenceObjectId();

    IAlternateContextService getAlternateContextService();
}
