/*
 * Stand-in for the PLM platform's knowledge services entry: its dictionary, which here holds no magnitude and no type
 * (the knowledge engine cannot be had here: types and functions given to it to build are not built), and its value
 * factory.
 */
package com.lanvebex.knowledge_itfs;

public class KweInterfacesServices {

    private static final IKweDictionary DICTIONARY = new IKweDictionary() {

        @Override
        public IKweMagnitude findMagnitude(Object context, String name) {
            return null;
        }

        @Override
        public IKweType findType(Object context, String name) {
            return null;
        }

        @Override
        public void addTypesToBuild(Object context, Class<?>[] types) {
        }
    };

    public static IKweDictionary getKweDictionary() {
        return DICTIONARY;
    }

    private static final IKweValueFactory VALUE_FACTORY = new IKweValueFactory() {

        @Override
        public IKweRichValue createString(Object context, String value) {
            return text(value == null ? "" : value);
        }

        @Override
        public IKweValue createBoolean(matrix.db.Context context, Boolean value) {
            return text(Boolean.TRUE.equals(value) ? "TRUE" : "FALSE");
        }

        private IKweRichValue text(String text) {
            return new IKweRichValue() {
                @Override
                public String asString() {
                    return text;
                }

                @Override
                public IKweInstance instanceValue() {
                    return null;
                }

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
