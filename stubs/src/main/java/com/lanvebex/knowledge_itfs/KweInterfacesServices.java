/* Stand-in for the PLM platform's knowledge services entry: its dictionary, which here holds no magnitude, and its value factory. */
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

    private static final IKweValueFactory VALUE_FACTORY = new IKweValueFactory() {

        @Override
        public IKweValue createString(matrix.db.Context context, String value) {
            return text(value == null ? "" : value);
        }

        @Override
        public IKweValue createBoolean(matrix.db.Context context, Boolean value) {
            return text(Boolean.TRUE.equals(value) ? "TRUE" : "FALSE");
        }

        private IKweValue text(String text) {
            return new IKweValue() {
                @Override
                public String toString() {
                    return text;
                }
            };
        }
    };

    public static IKweValueFactory getKweValueFactory() {
        return VALUE_FACTORY;
    }
}
