package com.lanvebex.enovia.xapps.services.interfaces;

/**
 * the IENOXContent interface is deprecated and to be removed.
 * 
 * @deprecated
 *
 */
@Deprecated(since = "R2024x.FD03", forRemoval = true)
public interface IENOXContent extends IENOXType {

}
