package com.lanvebex.enovia.xapps.dsxcad.V1.implementations;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.dsxcad.interfaces.IdsxcadAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.utility.ENOXDeclarations;
import com.lanvebex.enox.common.services.itf.utility.ENOXServicesProvider;
import com.lanvebex.enox.common.services.itf.utility.ENOXStreamInformation;
import com.lanvebex.enox.common.services.itf.utility.ENOXTicketInformation;
import com.lanvebex.enox.navigation.services.itf.def.v1.IENOXXCADNavigationServices;
import com.lanvebex.enox.navigation.services.itf.utility.ENOXNavigationServicesProvider;
import jakarta.json.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsxcadAuthoringImpl implements IdsxcadAuthoring {

	private static XLogger _log = XLoggerFactory.getXLogger(dsxcadAuthoringImpl.class);
	private IENOXXCADNavigationServices mENOXXCADNavigationServices = null;
	private dsxcadResourceHandler mXCADResourceBundle = null;
	
	@Override
	public ENOXJsonObjectBuilder preCheckout(Context iContext, String rootType, String rootID, String extensionTypes)
			throws ENOXException {
		_log.entry(new Object[] {"preCheckout with root type : "+rootType + ", root id"+ rootID + ", extension type"+extensionTypes});
		ENOXContextManager.getContextManager().getXContext(iContext);
		if (mXCADResourceBundle == null) { mXCADResourceBundle = new dsxcadResourceHandler(); }
		try {
			// The services field is reassigned on every call, so concurrent calls on one instance
			// share whichever assignment happened last.
			mENOXXCADNavigationServices = ENOXNavigationServicesProvider.getENOXXCADNavigationServices("v1", ENOXDeclarations.sENOPSUModelName);
		} catch (Exception e) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Modeler.Invalid"));
		}

		boolean isRootTypeValid = false;
		// A switch on a null rootType throws NullPointerException before any validation message
		// can be produced. Unknown types fall through with the flag still false.
		switch (rootType) {
		case "type_3DShape":
		case "type_VPMReference":
		case "type_XCADElectricalProject":
		case "type_Drawing":
		case "type_XCADSymbol":
		case "type_XCADResource":
		case "type_XCADModelRepReference":
		case "type_XCADNonPSBaseRepReference":
		case "type_XCADTemplate":
			isRootTypeValid = true;
			break;
		}
		
		if (!isRootTypeValid) {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.DownloadTicket.InvalidURI"));
		}
		
		ENOXJsonObjectBuilder return_json = null;
		IENOXContext ctx = null;
		try {
			ctx = ENOXServicesProvider.getENOXContext(ENOXDeclarations.sENOPSUModelName);
			Map<String, Object> ctxParam = new HashMap<>();
			ctxParam.put(ENOXDeclarations.sIsXCADContext, true);
			ctxParam.put(ENOXDeclarations.sIsCRSContext, true);
			// Both the XCAD and the CRS flags must be set before init, because they are read when
			// the context is initialised; open(false) follows init.
			ctx.init(iContext, ctxParam);
			ctx.open(false);
			
			// Step 0: Prepare data
			IENOXComponentId tParentId = ENOXServicesProvider.createComponentId(ENOXDeclarations.sENOPSUModelName, rootID);
			Map<IENOXComponentId, List<ENOXStreamInformation>> tENOXStreamDetails = new HashMap<>();
			List<ENOXStreamInformation> tListData = new ArrayList<ENOXStreamInformation>();
			// The list is registered in the map before it is filled, so adding tSi later also
			// changes the map that goes to checkout.
			tENOXStreamDetails.put(tParentId, tListData);

			// Step 1 - create the ticket
			// first we check the incoming extension type : Auth or Visu ?
			// with this, we set the data we target to retrieve (only the auth file or the visu)
			String tObjectExtRef = UUID.getNewUUIDHEXString();
			String streamLocationOrStreamNameOrExistingTicket = "";
			String streamName = "";
			// Only the two extension values below select a stream; any other value leaves the
			// location empty and is passed on unchanged. A null extensionTypes throws
			// NullPointerException here, which the generic handler turns into ErrorRetrieve.
			if (extensionTypes.equals("dsxcad:AuthoringFile")) {
				streamLocationOrStreamNameOrExistingTicket = "Authoring";
			}
			else if (extensionTypes.equals("dsxcad:VisualizationFile")) {
				streamLocationOrStreamNameOrExistingTicket = "Visu";
			}
			
			ENOXStreamInformation tSi = new ENOXStreamInformation(null, tObjectExtRef, streamLocationOrStreamNameOrExistingTicket, streamName, null, null, null, null, null, tParentId, null, null);
			tListData.add(tSi);
			ENOXStreamInformation finalTSi = tSi;
			Map<String, ENOXStreamInformation> refObjIDToContentDetails = new HashMap<>();
			refObjIDToContentDetails.put(tObjectExtRef, finalTSi);

			try {
				// The call fills the stream information in place through the map, keyed by the
				// random external reference, so the same tSi object later carries the stream name
				// used as filename. Any failure is reported as a missing authoring file, whatever
				// its cause.
				mENOXXCADNavigationServices.retrieveStreamAttributes(ctx, refObjIDToContentDetails);
				if (_log.isDebugEnabled()) {
					ENOXStreamInformation tSiTmp = refObjIDToContentDetails.get(tObjectExtRef);
					_log.debug(" Stream info for {} [{}]:  Stream name : {}, StreamKind : {}, StreamID : {}, Checksum: {}, Format: {}" , tSiTmp.getParentSymbolicType(), tSiTmp.getParentId().getPublicId(), tSiTmp.getStreamName(), tSiTmp.getStreamKind(), tSiTmp.getStreamId(), tSiTmp.getFileChecksum(), tSiTmp.getStreamFormat());											
				}
			} catch (Exception e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.DownloadTicket.MissingAuthoringFile"));
			}

			Map<ENOXTicketInformation, List<ENOXStreamInformation>> updatedXCADStreamDetails = mENOXXCADNavigationServices.checkOutXCADFilesForMultipleTickets(ctx, tENOXStreamDetails, false);

			String ticketURL = "";
			String ticket = "";
			String filename = "";
			// If several tickets come back, the last entry visited wins, and HashMap-style
			// iteration order is not defined. With an empty result the three fields stay empty
			// strings.
			for (Map.Entry<ENOXTicketInformation, List<ENOXStreamInformation>> entry : updatedXCADStreamDetails.entrySet()) {
				ENOXTicketInformation k = entry.getKey();
				ENOXStreamInformation v = entry.getValue().get(0);
				ticketURL = k.getsActionURL();
				ticket = k.getsTicket();
				// The filename comes from tSi, not from the entry's own stream list, so it is the
				// name that the attribute retrieval filled in earlier.
				filename = tSi.getStreamName();
			}

			return_json = new ENOXJsonObjectBuilder();
			return_json.add("ticketURL", ticketURL);
			return_json.add("ticket", ticket);
			return_json.add("filename", filename);
			// The job ticket is a fixed placeholder string, not a value taken from the checkout
			// result.
			return_json.add("jobticket", "__fcs__jobTicket");

			_log.exit(return_json);
			
		} catch (ENOXException sE) {
			_log.error("[ENOXException] raised with error message : {}", sE.getMessage());
			// ENOXException is rethrown as is, so its specific message is kept. Every other
			// exception collapses into the generic ErrorRetrieve message.
			throw sE;
		} catch (Exception e) {
			_log.error("[Exception] raised with error message : {}", e.getMessage());
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCADObject.DownloadTicket.ErrorRetrieve"));
		} finally {
			try {
				// The context is closed on every path. A failure while closing throws from finally
				// and replaces any exception or return value already in flight.
				if (ctx != null) ctx.close();
			} catch (Exception e1) {
				_log.error("[Exception] raised in finally with error message : {}", e1.getMessage());
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.Context.Close"));
			}
		}
		return return_json;
	}

	@Override
	public String setECADExtension(Context iContext, JsonObject iContents, String rootType, String rootID, String extensionType)
			throws ENOXException {
		_log.entry(new Object[] {"setECADExtension with root type : "+rootType + ", root id"+ rootID + ", extension type"+extensionType});
		if (mXCADResourceBundle == null) { mXCADResourceBundle = new dsxcadResourceHandler(); }
		String interfaceName = "";
		// The ECAD extension names map to interface names. Some gain a PLM prefix and some do not,
		// so each mapping must be kept exactly.
		switch (extensionType) {
		case "dsxcad:PCBPhysicalComponent":
			interfaceName = "PLMPCBPhysicalComponent";
			break;
		case "dsxcad:CBDBoard":
			interfaceName = "CBDBoard";
			break;
		case "dsxcad:CBDPanel":
			interfaceName = "CBDPanel";
			break;
		case "dsxcad:CBDAssembly":
			interfaceName = "CBDAssembly";
			break;
		case "dsxcad:PCB3DPackage":
			interfaceName = "PLMPCB3DPackage";
			break;
		case "dsxcad:PCBPackageWrap":
			interfaceName = "PLMPCBPackageWrap";
			break;
		case "dsxcad:PCBPackageFootprint":
			interfaceName = "PLMPCBPackageFootprint";
			break;
		default:
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.UnknownExtension", extensionType));
		}
		// MQL based implementation: adds the interface to the root business object
		if (rootType.equals("type_VPMReference")) {
			MQLCommand mql = new MQLCommand();
			// The $1 and $2 placeholders are bound to rootID and interfaceName by executeCommand
			// rather than concatenated into the command text.
			String command = "mod bus $1 add interface $2;";
			try {
				mql.executeCommand(iContext, command, rootID, interfaceName);
			} catch (MatrixException e) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.SetError"));
			}
			// A command can report failure through getError without throwing, so both the
			// exception path and the non-empty error text count as failure.
			if (mql.getError()!= null && !mql.getError().isEmpty()) {
				throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.SetError"));				
			}
		}
		else {
			throw new ENOXException(400, mXCADResourceBundle.getTranslation(iContext,"ENOXCAD.ECAD.InvalidRoot"));
		}
		_log.exit(rootID);
		return rootID;
	}

	
}
