/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.io.InputStream;

/** The library's licence: a licence check stays in force, so the stand-in refuses every licence. */
public class License {

    public void setLicense(InputStream stream) throws Exception {
        throw new IllegalStateException("The licence cannot be set: the document library is a stand-in");
    }
}
