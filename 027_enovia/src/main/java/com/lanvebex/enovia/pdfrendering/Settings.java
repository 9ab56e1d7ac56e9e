package com.lanvebex.enovia.pdfrendering;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.lanvebex.enovia.jobmanagementservice.ArrayOfMetadata;
import com.lanvebex.enovia.jobmanagementservice.IJobManagementService;
import com.lanvebex.enovia.jobmanagementservice.JobManagementService;
import com.lanvebex.enovia.jobmanagementservice.Metadata;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.BindingProvider;

import matrix.db.Context;

/**
 * The settings of the PDF rendering: the address of the rendering server's job management service and
 * the port to it, the identities the connector submits jobs under, the folders that the server and this
 * side share, and the metadata that goes with every call. They come from the enoPDFRendering properties
 * (key enoPDFRendering.Settings.NAME, NAME being the field's name) or from a map with the same names.
 */
public class Settings {

	/** The address of the job management service; its description is read from here with ?wsdl. */
	public static String JobManagementServiceURL = "";
	/**
	 * This stays null until initializeServiceProxy runs, so calls made before intializeService
	 * fail.
	 */
	public static IJobManagementService JobManagementServicePort;
	public static ArrayOfMetadata MetadataList = new ArrayOfMetadata();

	public static String RepositoryId = "";
	public static String ComponentId = "";
	public static String ComponentVersion = "";
	public static String InstallFolder = "";
	public static String MachineId = "";
	public static String EngineMachineId = "";
	public static String ConsoleUserName = "";
	public static String ConsolePassword = "";
	public static String AdminScopeId = "";
	public static String TransformationWorkspaceId = "";
	public static String GroupName = "";
	public static boolean UseEngineGroup = false;
	public static boolean UseExclusiveGroupNameFiltering = false;
	public static boolean GenerateJobTicket = false;
	public static double AdlibPdfVersion = 0;

	/** The folders as this side sees them: documents are copied to the input folder, PDFs come back in the output one. */
	public static String InputDirectory = "";
	public static String OutputDirectory = "";
	/** The same folders as the rendering server sees them; they are written into the job ticket. */
	public static String RemoteInputDirectory = "";
	public static String RemoteOutputDirectory = "";

	/** Start, End or empty: where the approvers page, the QR code and the table of contents go. */
	public static String ApproversPageLocation = "";
	public static String QRCodeLocation = "";
	public static String TOCPageLocation = "";

	/**
	 * Every name that initMapSettings reads must be listed here, or intializeService never reads
	 * it from the properties.
	 */
	private static final String[] NAMES = { "JobManagementServiceURL", "RepositoryId", "ComponentId",
			"ComponentVersion", "InstallFolder", "MachineId", "EngineMachineId", "ConsoleUserName", "ConsolePassword",
			"AdminScopeId", "TransformationWorkspaceId", "GroupName", "UseEngineGroup",
			"UseExclusiveGroupNameFiltering", "GenerateJobTicket", "AdlibPdfVersion", "InputDirectory",
			"OutputDirectory", "RemoteInputDirectory", "RemoteOutputDirectory", "ApproversPageLocation",
			"QRCodeLocation", "TOCPageLocation" };

	/**
	 * Reads the settings from the enoPDFRendering properties, then opens the port and starts a new
	 * metadata list.
	 */
	public static void intializeService(Context context) throws Exception {
		Map<String, String> settings = new HashMap<String, String>();
		for (String name : NAMES) {
			settings.put(name, EnoviaResourceBundle.getProperty(context, "enoPDFRendering.Settings." + name));
		}
		// Settings come first, because the port needs JobManagementServiceURL and initialize needs
		// the folders.
		initMapSettings(settings);
		initializeServiceProxy();
		initialize();
	}

	/**
	 * Takes the settings that the map holds under their names; the others keep their values.
	 */
	public static void initMapSettings(Map ctx) {
		JobManagementServiceURL = value(ctx, "JobManagementServiceURL", JobManagementServiceURL);
		RepositoryId = value(ctx, "RepositoryId", RepositoryId);
		ComponentId = value(ctx, "ComponentId", ComponentId);
		ComponentVersion = value(ctx, "ComponentVersion", ComponentVersion);
		InstallFolder = value(ctx, "InstallFolder", InstallFolder);
		MachineId = value(ctx, "MachineId", MachineId);
		EngineMachineId = value(ctx, "EngineMachineId", EngineMachineId);
		ConsoleUserName = value(ctx, "ConsoleUserName", ConsoleUserName);
		ConsolePassword = value(ctx, "ConsolePassword", ConsolePassword);
		AdminScopeId = value(ctx, "AdminScopeId", AdminScopeId);
		TransformationWorkspaceId = value(ctx, "TransformationWorkspaceId", TransformationWorkspaceId);
		GroupName = value(ctx, "GroupName", GroupName);
		// Boolean.parseBoolean gives true only for "true" in any case; any other text gives false.
		UseEngineGroup = Boolean.parseBoolean(value(ctx, "UseEngineGroup", String.valueOf(UseEngineGroup)));
		UseExclusiveGroupNameFiltering = Boolean.parseBoolean(
				value(ctx, "UseExclusiveGroupNameFiltering", String.valueOf(UseExclusiveGroupNameFiltering)));
		GenerateJobTicket = Boolean.parseBoolean(value(ctx, "GenerateJobTicket", String.valueOf(GenerateJobTicket)));
		// Text that is not a number throws NumberFormatException. The settings above are already
		// taken, and those below keep their old values.
		AdlibPdfVersion = Double.parseDouble(value(ctx, "AdlibPdfVersion", String.valueOf(AdlibPdfVersion)));
		InputDirectory = value(ctx, "InputDirectory", InputDirectory);
		OutputDirectory = value(ctx, "OutputDirectory", OutputDirectory);
		RemoteInputDirectory = value(ctx, "RemoteInputDirectory", RemoteInputDirectory);
		RemoteOutputDirectory = value(ctx, "RemoteOutputDirectory", RemoteOutputDirectory);
		ApproversPageLocation = value(ctx, "ApproversPageLocation", ApproversPageLocation);
		QRCodeLocation = value(ctx, "QRCodeLocation", QRCodeLocation);
		TOCPageLocation = value(ctx, "TOCPageLocation", TOCPageLocation);
	}

	private static String value(Map ctx, String name, String current) {
		Object value = ctx.get(name);
		// A missing or blank value keeps the current one, so a blank property never clears a
		// setting. A present value is trimmed, so " abc " gives "abc".
		return value == null || value.toString().trim().isEmpty() ? current : value.toString().trim();
	}

	/**
	 * Opens the port to the job management service at JobManagementServiceURL: the service description
	 * is read from there, and the calls go there too.
	 */
	public static void initializeServiceProxy() throws Exception {
		// "?wsdl" is appended, so the URL must not already carry a query. An empty URL has no
		// protocol and throws MalformedURLException.
		JobManagementService service = new JobManagementService(new URL(JobManagementServiceURL + "?wsdl"));
		// The endpoint is set explicitly, so calls go to JobManagementServiceURL and not to the
		// address written in the service description.
		JobManagementServicePort = service.getBasicHttpBindingIJobManagementService();
		((BindingProvider) JobManagementServicePort).getRequestContext()
				.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, JobManagementServiceURL);
	}

	/**
	 * Starts a new metadata list and makes the local input and output folders where they are missing.
	 */
	public static void initialize() {
		// A fresh list drops the earlier pairs. Whoever still holds the old list keeps the old
		// pairs.
		MetadataList = new ArrayOfMetadata();
		for (String folder : new String[] { InputDirectory, OutputDirectory }) {
			// An unset folder is skipped. mkdirs also makes missing parent folders and leaves an
			// existing folder as it is.
			if (!folder.isEmpty()) {
				new File(folder).mkdirs();
			}
		}
	}

	/**
	 * Sets the metadata of that name in MetadataList: a name already there gets the new value, so the
	 * list that the job constants hold sees it too.
	 */
	public static void addMetadata(String name, String value) {
		for (Metadata metadata : MetadataList.getMetadata()) {
			// Null entries are skipped. The name itself must not be null, or equals throws
			// NullPointerException.
			if (metadata != null && name.equals(metadata.getName())) {
				metadata.setValue(value);
				return;
			}
		}
		Metadata metadata = new Metadata();
		metadata.setName(name);
		metadata.setValue(value);
		// A new name goes at the end. Because the loop stops at the first match, a name never gets
		// a second entry through this method.
		MetadataList.getMetadata().add(metadata);
	}
}
