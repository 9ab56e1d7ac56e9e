/* Stand-in for the platform's create-content framework: its access to the type dictionary (the store's schema). */
package com.lanvebex.createcontent;

public class ENONewDictionaryServices {

    public ENONewDictionaryServices() {
    }
}
