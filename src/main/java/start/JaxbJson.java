package start;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;

/**
 * The JSON form of the results the services hand back as JAXB-annotated objects (javax and jakarta), arrays,
 * collections or maps, in any JSON media type (application/json, application/ds-json, ...), as the platform
 * writes them: property names from @XmlElement/@XmlAttribute, fields alone under @XmlAccessorType(FIELD),
 * @XmlTransient left out, unset (null) values left out. Registered by the server start in both runtimes. In the
 * jakarta runtime it also reads JSON bodies into plain classes (beans, maps, lists), through Jackson.
 */
final class JaxbJson {

    private static final ObjectMapper MAPPER = new ObjectMapper().setAnnotationIntrospector(new Introspector())
            .setSerializationInclusion(JsonInclude.Include.NON_NULL).disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    private JaxbJson() {
    }

    /**
     * A JSON media subtype ("json", "ds-json", "x+json") and a class that carries a JAXB mapping, or an array, a
     * collection or a map (not a JSON-P value, which its own provider writes; nor bytes or characters).
     */
    static boolean writes(Class<?> type, String subtype) {
        return subtype != null && (subtype.equals("json") || subtype.endsWith("-json") || subtype.endsWith("+json"))
                && (annotated(type, javax.xml.bind.annotation.XmlRootElement.class, jakarta.xml.bind.annotation.XmlRootElement.class)
                || annotated(type, javax.xml.bind.annotation.XmlType.class, jakarta.xml.bind.annotation.XmlType.class)
                || annotated(type, javax.xml.bind.annotation.XmlAccessorType.class, jakarta.xml.bind.annotation.XmlAccessorType.class)
                || (type.isArray() && type != byte[].class && type != char[].class)
                || ((java.util.Collection.class.isAssignableFrom(type) || java.util.Map.class.isAssignableFrom(type))
                        && !javax.json.JsonValue.class.isAssignableFrom(type) && !jakarta.json.JsonValue.class.isAssignableFrom(type)));
    }

    private static boolean annotated(Class<?> type, Class<? extends Annotation> javaxForm, Class<? extends Annotation> jakartaForm) {
        return type.isAnnotationPresent(javaxForm) || type.isAnnotationPresent(jakartaForm);
    }

    static void write(Object value, OutputStream out) throws IOException {
        MAPPER.writeValue(out, value);
    }

    /** Reads JSON-P values (fields and setters of a bean typed JsonObject, JsonArray, JsonValue) as JSON-P does. */
    private static final ObjectMapper READER = new ObjectMapper().registerModule(new com.fasterxml.jackson.databind.module.SimpleModule()
            .addDeserializer(jakarta.json.JsonValue.class, new JsonpReader<>())
            .addDeserializer(jakarta.json.JsonObject.class, new JsonpReader<>())
            .addDeserializer(jakarta.json.JsonArray.class, new JsonpReader<>()));

    private static final class JsonpReader<T extends jakarta.json.JsonValue> extends com.fasterxml.jackson.databind.JsonDeserializer<T> {

        @Override
        @SuppressWarnings("unchecked")
        public T deserialize(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context)
                throws IOException {
            String text = parser.readValueAsTree().toString();
            try (jakarta.json.JsonReader reader = jakarta.json.Json.createReader(new java.io.StringReader(text))) {
                return (T) reader.readValue();
            }
        }
    }

    /**
     * A JSON media subtype and a plain class (a bean, a map, a list) to read a body into, as the platform's JSON
     * provider does: not a JSON-P value, text, bytes, a stream or a form, which the runtime's own providers read.
     */
    static boolean reads(Class<?> type, String subtype) {
        return subtype != null && (subtype.equals("json") || subtype.endsWith("-json") || subtype.endsWith("+json"))
                && !type.isPrimitive() && type != String.class && type != byte[].class && type != char[].class
                && !java.io.InputStream.class.isAssignableFrom(type) && !java.io.Reader.class.isAssignableFrom(type)
                && !javax.json.JsonValue.class.isAssignableFrom(type) && !jakarta.json.JsonValue.class.isAssignableFrom(type)
                && !jakarta.ws.rs.core.MultivaluedMap.class.isAssignableFrom(type);
    }

    static Object read(Type genericType, java.io.InputStream in) throws IOException {
        return READER.readValue(in, READER.getTypeFactory().constructType(genericType));
    }

    /** Reads the JAXB annotations (both forms) where Jackson reads its own. */
    private static final class Introspector extends JacksonAnnotationIntrospector {

        private static final long serialVersionUID = 1L;

        private static final String DEFAULT_NAME = "##default";

        @Override
        public PropertyName findNameForSerialization(Annotated a) {
            String name = null;
            if (a.hasAnnotation(javax.xml.bind.annotation.XmlElement.class)) {
                name = a.getAnnotation(javax.xml.bind.annotation.XmlElement.class).name();
            } else if (a.hasAnnotation(jakarta.xml.bind.annotation.XmlElement.class)) {
                name = a.getAnnotation(jakarta.xml.bind.annotation.XmlElement.class).name();
            } else if (a.hasAnnotation(javax.xml.bind.annotation.XmlAttribute.class)) {
                name = a.getAnnotation(javax.xml.bind.annotation.XmlAttribute.class).name();
            } else if (a.hasAnnotation(jakarta.xml.bind.annotation.XmlAttribute.class)) {
                name = a.getAnnotation(jakarta.xml.bind.annotation.XmlAttribute.class).name();
            }
            if (name == null) {
                return super.findNameForSerialization(a);
            }
            return DEFAULT_NAME.equals(name) ? PropertyName.USE_DEFAULT : PropertyName.construct(name);
        }

        @Override
        public boolean hasIgnoreMarker(AnnotatedMember m) {
            return m.hasAnnotation(javax.xml.bind.annotation.XmlTransient.class)
                    || m.hasAnnotation(jakarta.xml.bind.annotation.XmlTransient.class) || super.hasIgnoreMarker(m);
        }

        @Override
        public VisibilityChecker<?> findAutoDetectVisibility(AnnotatedClass ac, VisibilityChecker<?> checker) {
            String access = null;
            if (ac.hasAnnotation(javax.xml.bind.annotation.XmlAccessorType.class)) {
                access = ac.getAnnotation(javax.xml.bind.annotation.XmlAccessorType.class).value().name();
            } else if (ac.hasAnnotation(jakarta.xml.bind.annotation.XmlAccessorType.class)) {
                access = ac.getAnnotation(jakarta.xml.bind.annotation.XmlAccessorType.class).value().name();
            }
            if ("FIELD".equals(access)) {
                return checker.withFieldVisibility(Visibility.ANY).withGetterVisibility(Visibility.NONE)
                        .withIsGetterVisibility(Visibility.NONE);
            }
            if ("NONE".equals(access)) {
                return checker.withFieldVisibility(Visibility.NONE).withGetterVisibility(Visibility.NONE)
                        .withIsGetterVisibility(Visibility.NONE);
            }
            return super.findAutoDetectVisibility(ac, checker);
        }
    }

    /** The writer in the javax runtime. */
    @javax.ws.rs.ext.Provider
    @javax.ws.rs.Produces("*/*")
    public static class Javax implements javax.ws.rs.ext.MessageBodyWriter<Object> {

        @Override
        public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, javax.ws.rs.core.MediaType mediaType) {
            return writes(type, mediaType.getSubtype());
        }

        @Override
        public void writeTo(Object value, Class<?> type, Type genericType, Annotation[] annotations, javax.ws.rs.core.MediaType mediaType,
                javax.ws.rs.core.MultivaluedMap<String, Object> headers, OutputStream out) throws IOException {
            write(value, out);
        }
    }

    /** The writer in the jakarta runtime, and the reader of plain classes (see reads). */
    @jakarta.ws.rs.ext.Provider
    @jakarta.ws.rs.Produces("*/*")
    @jakarta.ws.rs.Consumes("*/*")
    public static class Jakarta implements jakarta.ws.rs.ext.MessageBodyWriter<Object>, jakarta.ws.rs.ext.MessageBodyReader<Object> {

        @Override
        public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, jakarta.ws.rs.core.MediaType mediaType) {
            return reads(type, mediaType.getSubtype());
        }

        @Override
        public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, jakarta.ws.rs.core.MediaType mediaType,
                jakarta.ws.rs.core.MultivaluedMap<String, String> headers, java.io.InputStream in) throws IOException {
            return read(genericType, in);
        }

        @Override
        public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, jakarta.ws.rs.core.MediaType mediaType) {
            return writes(type, mediaType.getSubtype());
        }

        @Override
        public void writeTo(Object value, Class<?> type, Type genericType, Annotation[] annotations, jakarta.ws.rs.core.MediaType mediaType,
                jakarta.ws.rs.core.MultivaluedMap<String, Object> headers, OutputStream out) throws IOException {
            write(value, out);
        }
    }
}
