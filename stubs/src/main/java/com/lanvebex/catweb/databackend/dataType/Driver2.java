/* Stand-in for the desktop client framework's data-backend driver (a data source the explorer's registry starts,
 * names, parameters and asks for its interfaces). */
package com.lanvebex.catweb.databackend.dataType;

public interface Driver2 {

    void start(InformationObject iObj);

    void stop();

    String getName();

    void setParameter(KeywordValue[] iKeywordValue);

    Object getSupportedInterface(String iIFName);

    MetadataIF getMetadataIF();

    EnvironmentIF getEnvironmentIF();

    SecurityIF getSecurityIF();

    DataIF getDataIF();

    boolean isLicensingOK();
}
