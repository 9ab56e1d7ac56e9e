/*
 * Builds a JSON event describing a package publication and publishes it as a persistent JMS text
 * message. buildAndSendMessage reads the tenant and user from the Context, looks up the service
 * URL and normalizes the event name. It then builds the payload with buildMessagePayload and hands
 * it to sendMessage. The geoId written into the payload's metadata is read back by sendMessage to
 * form the topic name and the region property, so the two methods share that field. Before
 * logging, redactAuthorization masks the authorization value.
 */
package com.lanvebex.enovia.dstdp.eventPublishing;

import com.lanvebex.enovia.dstdp.helper.ENOXPackageCommonServiceHelper;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import jakarta.jms.Connection;
import jakarta.jms.ConnectionFactory;
import jakarta.jms.DeliveryMode;
import jakarta.jms.Destination;
import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;
import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.naming.InitialContext;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PackageEventPublishingUtil {

	private static final XLogger _logger = XLoggerFactory.getXLogger(PackageEventPublishingUtil.class);
	/**
	 * Shared by every builder in this class; the null argument requests a factory with no
	 * configuration properties.
	 */
	public static final JsonBuilderFactory JSON_BUILDER_FACTORY = Json.createBuilderFactory(null);
	/**
	 * Prefix of the topic name built in sendMessage; with geoId "euw1" the full name is
	 * "VirtualTopic.3dsinternal.EventPublishing.3DSpace.eventapp.euw1.stageEvent".
	 */
	private static final String QUEUE_NAME_PRE = "VirtualTopic.3dsinternal.EventPublishing.";
	private static final String REGION = "region";
	/**
	 * Produces milliseconds plus a numeric zone offset, e.g. "2020-01-01T10:00:00.000+0100" style
	 * output in the default locale.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	private static final String servcieName = "3DSpace";
	private static final String PUBLICATION_RELATIVE_URL = "resources/v1/modeler/dstdp/publications/";
	/**
	 * Nests three objects: metadata (service, geo, tenant), data (event details and authorization)
	 * and data.subject (the resource). Jakarta JSON's add rejects null values with a
	 * NullPointerException, and tenantId is upper-cased, so every string argument must be
	 * non-null.
	 */
	private JsonObject buildMessagePayload(String tenantId, String user, String source, String identifier, String eventClass, String eventType, String relativePathPrefix, String authorization) {
	
		// A missing or blank property trims to an empty string, which the metadata step replaces
		// with "euw1".
		String geoId = System.getProperty("messaging.region", "").trim();
		_logger.info("_geo---------->" + geoId);
		// The same millisecond value goes into both the top-level timestamp and data.eventTime.
		// The time string comes from a separate Date, so it can differ by a millisecond.
		Long  timestamp = System.currentTimeMillis();
		String timeString = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());

		// prepare message
		JsonObjectBuilder builder = JSON_BUILDER_FACTORY.createObjectBuilder();
		builder.add("specversion", "1.0.0");
		builder.add("source",source);
		builder.add("type", eventType);
		builder.add("id", UUID.randomUUID().toString());
		builder.add("time", timeString);
		builder.add("timestamp", timestamp);
		
		JsonObjectBuilder metaBuilder = JSON_BUILDER_FACTORY.createObjectBuilder();
		metaBuilder.add("serviceId", servcieName);
		metaBuilder.add("geoId",UIUtil.isNullOrEmpty(geoId) ? "euw1" : geoId);
		metaBuilder.add("tenantId", tenantId.toUpperCase(Locale.getDefault()));
		builder.add("metadata", metaBuilder);

		builder.add("contenttype", "application/json");

		JsonObjectBuilder dataBuilder = JSON_BUILDER_FACTORY.createObjectBuilder();
		dataBuilder.add("serviceName", servcieName);
		dataBuilder.add("eventClass", eventClass);
		dataBuilder.add("eventType", eventType);
		dataBuilder.add("eventTime", timestamp);
		dataBuilder.add("user", user);
		dataBuilder.add("authorization", authorization);

		JsonObjectBuilder subjectBuilder = JSON_BUILDER_FACTORY.createObjectBuilder();
		subjectBuilder.add("source", source);
		subjectBuilder.add("type", eventClass);
		subjectBuilder.add("identifier", identifier);
		// Plain concatenation: prefix "resources/v1/modeler/dstdp/publications/" and identifier
		// "abc" give "resources/v1/modeler/dstdp/publications/abc".
		subjectBuilder.add("relativePath", relativePathPrefix + identifier);
		dataBuilder.add("subject", subjectBuilder);
		builder.add("data", dataBuilder);

		return builder.build();
	}
	
	/**
	 * The type argument becomes data.eventClass and subject.type, and preSignedUrl is sent as
	 * data.authorization. Any failure while sending surfaces as a FoundationException.
	 */
	public void buildAndSendMessage(Context context, String resourceId, String type, String eventName, String preSignedUrl)
			throws FoundationException {
		
		JsonObject payload = null;
		String tenantId =  context.getTenant();
		String userId = context.getUser();
		String source = ENOXPackageCommonServiceHelper.getPlatformServiceUrl(context.getTenant(), servcieName);
		String eventType = eventName;
		String preSignedURL = preSignedUrl;
		String relativeURL = PUBLICATION_RELATIVE_URL;
		
		_logger.info("3DSPace:type:TDP_PackagePublication :------------- START:: buildAndSendMessage ---------------");
		_logger.info("3DSPace:type:TDP_PackagePublication : Tenant "+context.getTenant());
		_logger.info("3DSPace:type:TDP_PackagePublication : User "+context.getUser());
		_logger.info("3DSPace:type:TDP_PackagePublication : Service URL "+source);
		_logger.info("3DSPace:type:TDP_PackagePublication : iresourceId "+resourceId);
		_logger.info("3DSPace:type:TDP_PackagePublication : type  "+type);
		_logger.info("3DSPace:type:TDP_PackagePublication : eventName :"+eventName);
		
			// Only "Create", in any letter case, is renamed; every other event name is published
			// unchanged.
			if("Create".equalsIgnoreCase(eventName)) {
				eventType = "Created";
			}
			payload = buildMessagePayload(tenantId, userId, source, resourceId, type, eventType, relativeURL, preSignedURL);
		
			sendMessage(context, payload, tenantId);
			_logger.info("3DSPace:type:TDP_PackagePublication : ------------- END:: buildAndSendMessage --------------->>");

	}
	
	// Payload text for logging, with the authorization value masked
	private String redactAuthorization(JsonObject payLoad) {
		// Builds copies of the payload and its data object, so the payload actually sent keeps the
		// real authorization value.
		JsonObject data = payLoad.getJsonObject("data");
		if (data == null || !data.containsKey("authorization")) {
			return payLoad.toString();
		}
		JsonObjectBuilder dataBuilder = JSON_BUILDER_FACTORY.createObjectBuilder(data).add("authorization", "***");
		return JSON_BUILDER_FACTORY.createObjectBuilder(payLoad).add("data", dataBuilder).build().toString();
	}
	
	public void sendMessage(Context lContext, JsonObject payLoad, String lTenant) throws FoundationException {

		Connection connection = null;
		Session session = null;
		MessageProducer producer = null;
		// Relies on the payload carrying metadata.geoId, as payloads from buildMessagePayload
		// always do; otherwise the lookup throws before any connection is opened.
		String geoIdFrmSysSetting = payLoad.getJsonObject("metadata").getString("geoId");
		try {
			ConnectionFactory connectionFactory = null;
			try {
				// The connection factory comes from JNDI under a fixed name; any lookup or cast
				// failure is wrapped in a FoundationException.
				InitialContext context = new InitialContext();
				connectionFactory = (ConnectionFactory) context.lookup("java:comp/env/MOMConnectionFactory");
			} catch (Exception e) {
				_logger.info("Exception in connectionFactory ", e);
				throw new FoundationException(e);
			}

			_logger.info("The connectionFactory is initialized to the value:   ", connectionFactory); 
			try {
				connection = connectionFactory.createConnection();
				_logger.info("The connection is created: ", connection);
			} catch (JMSException e) {
				_logger.info("JMS Exception occured in creating connection ", e);
				throw new FoundationException(e);
			} catch (Exception e) {
				_logger.info("Exception occured in connectionfactory ", e);
				throw new FoundationException(e);
			}
			
			// Non-transacted with auto-acknowledge, so send delivers without a separate commit.
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			String lQueueName = QUEUE_NAME_PRE + servcieName + ".eventapp" + "." + geoIdFrmSysSetting + ".stageEvent";
			_logger.info("lQueueName--------->"+lQueueName);
			// Although named as a queue, the destination is created as a topic.
			Destination destination = session.createTopic(lQueueName);
			producer = session.createProducer(destination);
			producer.setDeliveryMode(DeliveryMode.PERSISTENT);
			producer.setTimeToLive(3600000l); // message lifetime will 60 minutes
			_logger.info("3DSPace:type:TDP_PackagePublication :  Topic: {}", lQueueName);
			String loggablePayload = redactAuthorization(payLoad);
			_logger.info("3DSPace:type:TDP_PackagePublication :  Message to send:"+loggablePayload);
			_logger.info("3DSPace:type:TDP_PackagePublication : ------------Message ." + loggablePayload);
			// The body is the unredacted payload; only the log lines use the masked copy.
			TextMessage message = session.createTextMessage(payLoad.toString());
			// These properties repeat the geoId used in the topic name and the caller's tenant, so
			// they can be read without parsing the body.
			message.setStringProperty(REGION, geoIdFrmSysSetting);
			message.setStringProperty("tenantId", lTenant);
	
			producer.send(message);
			_logger.info("3DSPace:type:TDP_PackagePublication :  ------------Message staged to the topic Successfully ..........");

		} catch (Exception e) {
			_logger.info("3DSPace:type:TDP_PackagePublication :  ------------Message To Topic failed .........." + e.getMessage());
			_logger.error("3DSPace:type:TDP_PackagePublication : Error while sendMessage ------- ", e.getLocalizedMessage());
			throw new FoundationException(e);
		} finally {
			try {
				// Closing the connection also closes the session and producer created from it; the
				// connection is still null when the lookup or creation failed.
				if (connection != null) {
					connection.close();
				}
			} catch (JMSException e) {
				_logger.info("3DSPace:type:TDP_PackagePublication :  ------------Error while closing connection .........." + e.getMessage());
				// An exception thrown here from finally replaces any exception already propagating
				// from the try block.
				throw new FoundationException(e);
			}
		}
	}
}
