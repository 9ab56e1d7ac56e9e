/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.nio.charset.Charset;

public class LoadOptions {

    /**
     * Ignored, unlike the library, which reads text with this encoding.
     */
    public void setEncoding(Charset value) {
    }
}
