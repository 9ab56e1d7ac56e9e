/*
 * Stand-in for the PLM platform's knowledge services entry: its dictionary, whose magnitudes are the dimensions of the
 * schema data (plm-dimensions.properties: DSDim_MASS is the magnitude "mass", its parameter type "MassParameter", its
 * units those listed there) and which holds no other type (the knowledge engine cannot be had here: types and
 * functions given to it to build are not built), and its value factory.
 */
package com.lanvebex.knowledge_itfs;

public class KweInterfacesServices {

    private static final IKweDictionary DICTIONARY = new IKweDictionary() {

        /** The magnitude of that name, in any case (LENGTH, Length: length), else null. */
        @Override
        public IKweMagnitude findMagnitude(Object context, String name) {
            return name == null ? null : getMagnitudes(context).get(name.toLowerCase());
        }

        /** The parameter type of a magnitude (MassParameter), else null. */
        @Override
        public IKweType findType(Object context, String name) {
            return name != null && name.endsWith("Parameter")
                    && getMagnitudes(context).containsKey(name.substring(0, name.length() - 9).toLowerCase()) ? plainType(name) : null;
        }

        /** The magnitudes by name (mass): the dimensions of the schema data, each with its units, the default first. */
        @Override
        public java.util.Map<String, IKweMagnitude> getMagnitudes(Object context) {
            java.util.Map<String, IKweMagnitude> magnitudes = new java.util.LinkedHashMap<>();
            for (String dimension : matrix.db.Store.get().dimensionNames()) {
                IKweUnit[] units = matrix.db.Store.get().dimensionUnits(dimension).stream().map(name -> unit(name, matrix.db.Store.get().dimensionUnitFactor(dimension, name)))
                        .toArray(IKweUnit[]::new);
                magnitudes.put(dimension.substring(dimension.indexOf('_') + 1).toLowerCase(), new IKweMagnitude() {
                    @Override
                    public IKweUnit[] getUnits() {
                        return units.clone();
                    }

                    /** The dimension's default unit. */
                    @Override
                    public IKweUnit getMKSUnit() {
                        return units[0];
                    }
                });
            }
            return magnitudes;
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
            return text(value == null ? "" : value, "String");
        }

        @Override
        public IKweValue createBoolean(matrix.db.Context context, Boolean value) {
            return text(Boolean.TRUE.equals(value) ? "TRUE" : "FALSE", "Boolean");
        }

        @Override
        public IKweValue createDate(Object context, java.util.Date value) {
            return text(new java.text.SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US).format(value), "Date");
        }

        @Override
        public IKweValue createInteger(Object context, int value) {
            return text(String.valueOf(value), "Integer");
        }

        @Override
        public IKweValue createReal(Object context, double value) {
            return text(String.valueOf(value), "Real");
        }

        /** The dictionary holds no type, so no instance of one is made (null). */
        @Override
        public IKweInstance createInstanceFromType(Object context, IKweType type, java.util.Map<String, Object> values) {
            return null;
        }

        @Override
        public IKweValue createValueFromInstance(Object context, IKweInstance instance) {
            return new IKweValue() {
                @Override
                public String asString() {
                    return String.valueOf(instance);
                }

                @Override
                public IKweInstance instanceValue() {
                    return instance;
                }
            };
        }

        private IKweRichValue text(String text, String typeName) {
            return new IKweRichValue() {
                @Override
                public String asString() {
                    return text;
                }

                @Override
                public IKweType getType() {
                    return plainType(typeName);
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

    /**
     * The business-rule services, without their cache: the knowledge engine cannot be had here, so no rule opens on any
     * type (hasOpening answers -1), no context is made and no computation runs (-1).
     */
    public static IKweBRServices getBRServicesWithoutCache() {
        return new IKweBRServices() {
            @Override
            public int hasOpening(Object context, String opening, IKweType type, Object unused) {
                return -1;
            }

            @Override
            public IKweInstance generateContext(Object context, String contextType, String opening, String user,
                    String organization, String securityContext, String project) {
                return null;
            }

            @Override
            public int executeComputationService(Object context, String opening, IKweInstance instance, IKweInstance appContext) {
                return -1;
            }
        };
    }


    /** The business-rule services with their cache: the same as without (see getBRServicesWithoutCache). */
    public static IKweBRServices getBRServicesWithCache() {
        return getBRServicesWithoutCache();
    }

    /** The business-rule services (see getBRServicesWithoutCache). */
    public static IKweBRServices getBRServices() {
        return getBRServicesWithoutCache();
    }

    /**
     * The factory of knowledge objects that runs the business logic of their creation: the knowledge engine cannot
     * be had here, so it makes none (null).
     */
    public static IPLMKweFactoryWithBLs getPLMKweFactoryWithBLs() {
        return (context, factory, id, type, policy, internalPolicy) -> null;
    }

    /** The same factory, for a mode of the engine's (see getPLMKweFactoryWithBLs()). */
    public static IPLMKweFactoryWithBLs getPLMKweFactoryWithBLs(int mode) {
        return getPLMKweFactoryWithBLs();
    }

    /** A unit of a dimension of the schema data: its name is its symbol, its factor the one to the dimension's default unit. */
    private static IKweUnit unit(String name, double factor) {
        return new IKweUnit() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getSymbol() {
                return name;
            }

            @Override
            public String getNLSName(matrix.db.Context context) {
                return name;
            }

            @Override
            public double convert(double value) {
                return value * factor;
            }

            @Override
            public double value(double value) {
                return value / factor;
            }
        };
    }

    /** A type of plain values of that name (String, Boolean, Integer, Real, Date): no list, kind of itself alone. */
    static IKweType plainType(String name) {
        return new IKweType() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public IKweValue createValue(Object context, Object initialValue) {
                return null;
            }

            @Override
            public IKweValue createNonNullValue(Object context, Object initialValue) {
                return null;
            }

            @Override
            public String getNLSName(matrix.db.Context context) {
                return name;
            }

            @Override
            public boolean isaKindOf(String typeName) {
                return name.equals(typeName);
            }
        };
    }
}
