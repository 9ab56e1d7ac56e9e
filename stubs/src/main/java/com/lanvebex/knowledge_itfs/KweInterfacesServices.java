/* Stand-in for the PLM platform's knowledge services entry: its dictionary, which here holds no magnitude. */
package com.lanvebex.knowledge_itfs;

public class KweInterfacesServices {

    private static final IKweDictionary DICTIONARY = new IKweDictionary() {

        @Override
        public IKweMagnitude findMagnitude(Object context, String name) {
            return null;
        }
    };

    public static IKweDictionary getKweDictionary() {
        return DICTIONARY;
    }
}
