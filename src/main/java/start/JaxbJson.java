package start;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.datatype.jsonp.JSONPModule;
import com.fasterxml.jackson.module.jakarta.xmlbind.JakartaXmlBindAnnotationIntrospector;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

/**
 * The JSON form of the services' results and request bodies (JAXB-annotated beans, plain beans, arrays, collections,
 * maps), as the platform writes and reads them. Each runtime's own Jackson JSON provider does that work (Jersey's,
 * RESTEasy's), with the mapper given here: property names and access from the JAXB annotations of both forms (javax,
 * jakarta), then Jackson's own; unset (null) values left out; JSON-P values inside beans as JSON-P. What they can't do
 * is kept here: the platform's own JSON media types (application/ds-json, ...), which their JSON check does not take.
 * JSON-P values themselves are the JSON-P providers' work.
 */
final class JaxbJson {

    /**
     * Introspectors are asked in order: javax JAXB, jakarta JAXB, then Jackson's own; the first to
     * answer wins. Empty beans write {} instead of failing.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .setAnnotationIntrospector(AnnotationIntrospector.pair(
                    AnnotationIntrospector.pair(new JaxbAnnotationIntrospector(), new JakartaXmlBindAnnotationIntrospector()),
                    new JacksonAnnotationIntrospector()))
            .setSerializationInclusion(JsonInclude.Include.NON_NULL).disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .registerModule(new JSONPModule());

    private JaxbJson() {
    }

    /** A JSON media subtype of the platform's ("ds-json", ...), which the providers do not take. */
    static boolean platformJson(String subtype) {
        // application/ds-json passes; plain json does not end with "-json" and stays with the
        // stock providers; null is refused.
        return subtype != null && subtype.endsWith("-json");
    }

    /** The mapper, for the javax runtime's JSON provider. */
    @javax.ws.rs.ext.Provider
    public static class JavaxMapper implements javax.ws.rs.ext.ContextResolver<ObjectMapper> {

        /**
         * One mapper for every type.
         */
        @Override
        public ObjectMapper getContext(Class<?> type) {
            return MAPPER;
        }
    }

    /** The mapper, for the jakarta runtime's JSON provider. */
    @jakarta.ws.rs.ext.Provider
    public static class JakartaMapper implements jakarta.ws.rs.ext.ContextResolver<ObjectMapper> {

        @Override
        public ObjectMapper getContext(Class<?> type) {
            return MAPPER;
        }
    }

    /** Jersey's JSON provider, for the platform's JSON media types. */
    @javax.ws.rs.ext.Provider
    @javax.ws.rs.Produces("*/*")
    @javax.ws.rs.Consumes("*/*")
    public static class Javax extends org.glassfish.jersey.jackson.internal.jackson.jaxrs.json.JacksonJaxbJsonProvider {

        public Javax() {
            // DEFAULT_ANNOTATIONS only sets the provider's defaults; the mapper's own
            // introspectors above still decide names.
            super(MAPPER, DEFAULT_ANNOTATIONS);
            // This provider refuses JsonValue types, so JSON-P values under a -json type still go
            // to the JSON-P providers.
            addUntouchable(javax.json.JsonValue.class);
        }

        @Override
        protected boolean hasMatchingMediaType(javax.ws.rs.core.MediaType mediaType) {
            // Overridden so only the platform's -json subtypes match; application/json stays with
            // the runtime's provider, and the two never both claim a type.
            return mediaType != null && platformJson(mediaType.getSubtype());
        }
    }

    /** RESTEasy's JSON provider, for the platform's JSON media types. */
    @jakarta.ws.rs.ext.Provider
    @jakarta.ws.rs.Produces("*/*")
    @jakarta.ws.rs.Consumes("*/*")
    public static class Jakarta extends org.jboss.resteasy.plugins.providers.jackson.ResteasyJackson2Provider {

        public Jakarta() {
            // RESTEasy's provider takes the mapper by setter; without it the provider would build
            // its own mapper, without the JAXB names.
            setMapper(MAPPER);
            addUntouchable(jakarta.json.JsonValue.class);
        }

        @Override
        protected boolean hasMatchingMediaType(jakarta.ws.rs.core.MediaType mediaType) {
            // Same rule as the javax provider, so both runtimes accept the same media types.
            return mediaType != null && platformJson(mediaType.getSubtype());
        }
    }
}
