package com.lanvebex.enovia.image;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ImageSize;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.fcs.mcs.FileURL;
import com.calnera.fcs.mcs.FileURLDefaultPolicy;
import com.calnera.fcs.mcs.PreCheckin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;

/**
 * Business logic for Image type management.
 */
public class Image implements ServiceConstants{

	/** 
	 *   Allowed image file extensions
	 */
	public static final List<String>       ALLOWED_EXTENSIONS = Collections.unmodifiableList(
			new ArrayList<String>(Arrays.asList(new String[]{".gif", ".jpg", ".png", ".gif", ".jpeg", ".3dxml", ".cgr", ".pdf", ".bpm", ".psd", ".ai"})));
	
	private static final String TYPE_IMAGE_HOLDER = "Image Holder";

	private static final String POLICY_IMAGE_HOLDER = "Image Holder";
	
	private static final String STORE_IMAGE_STORE = "Image Store";
	
		private static final String RELATIONSHIP_IMAGE_HOLDER = "Image Holder";
		
		private static final String FORMAT_GENERIC = "generic";
		
		public static final String FORMAT_THUMBNAIL = "mxThumbnail Image";
		
		public static final String FORMAT_SMALL = "mxSmall Image";

		public static final String FORMAT_MEDIUM = "mxMedium Image";

		public static final String FORMAT_LARGE = "mxLarge Image";
		
		public static final String FORMAT_IMAGE = "mxImage";  // icon-size image
		
		protected static final String ATTRIBUTE_PRIMARY_IMAGE = "Primary Image";
		
		protected static final String ATTRIBUTE_PRIMARY_IMAGE_ACTUAL_FILE_NAME = "primaryImageActualFileName";

		/** 
		 *   The collaboration space
		 */
		public static final Selectable SELECT_COLLAB_SPACE = new Select(
				"collabspace", "project", ExpressionType.BUS, null, false);		

		/** 
		 *   Primary Image file name
		 */
		public static final Selectable SELECT_PRIMARY_IMAGE = new Select(
				"primaryImage", "attribute[" + ATTRIBUTE_PRIMARY_IMAGE + "]", ExpressionType.BUS, null, false);		

		/** 
		 *   Primary Image url
		 */
		public static final Selectable SELECT_PRIMARY_IMAGE_URL = new Select(
				"primaryImageURL", "", ExpressionType.KEY, null, false);		
		
		/**
		 * Image file names in format Generic
		 */
		public static final Selectable SELECT_IMAGE_NAMES = new Select("imageNames", "format[" + FORMAT_GENERIC + "].file.name", ExpressionType.BUS, null, true);
		
		/**
		 * Image file sizes in format Generic
		 */
		public static final Selectable SELECT_IMAGE_SIZES = new Select("imageSizes", "format[" + FORMAT_GENERIC + "].file.size", ExpressionType.BUS, null, true);
		
		/**
		 * Image file ids in format Generic
		 */
		public static final Selectable SELECT_IMAGE_FILEIDS = new Select("imageFileids", "format[" + FORMAT_GENERIC + "].file.fileid", ExpressionType.BUS, null, true);
		
		/**
		 * Fake dataelement to hold the fcs ticket url.
		 */
		protected static final Selectable SELECT_TICKET_URL = new Select("ticketURL", null, ExpressionType.KEY, null, false);
		
		/**
		 * Fake dataelement to hold the fcs ticket export string
		 */
		protected static final Selectable SELECT_TICKET = new Select("ticket", null, ExpressionType.KEY, null, false);
		
		/**
		 * Fake dataelement to hold the fcs ticket parameter name associated with the export string
		 */
		protected static final Selectable SELECT_TICKET_PARAM = new Select("ticketparamname", null, ExpressionType.KEY, null, false);
		
		/*
		 *  The name of the ticket parameter corresponding to the FCS ticket data element.
		 */
		private static final String _ticketParamName = "__fcs__jobTicket";
		
		private static final String _conversionFormat = ".jpg";  // The format to convert all images to.
		
		private static final Map<String, Selectable> FORMAT_INDEX = new HashMap<String, Selectable>(6);
		
		private static final Map<String, Selectable> FILESIZE_INDEX = new HashMap<String, Selectable>(6);
		
		private static final Map<String, String> IMAGE_FORMAT_INDEX = new HashMap<String, String>(5);
		
		static
		{
			// These are the transient select versions allowing per dataobject operation results.
			
			// Image format index
			FORMAT_INDEX.put(FORMAT_THUMBNAIL, new Select("transientFiles", "format[" + FORMAT_THUMBNAIL + "].file.name", ExpressionType.BUS, null, true));
			FORMAT_INDEX.put(FORMAT_SMALL, new Select("transientFiles", "format[" + FORMAT_SMALL + "].file.name", ExpressionType.BUS, null, true));
			FORMAT_INDEX.put(FORMAT_MEDIUM, new Select("transientFiles", "format[" + FORMAT_MEDIUM + "].file.name", ExpressionType.BUS, null, true));
			FORMAT_INDEX.put(FORMAT_LARGE, new Select("transientFiles", "format[" + FORMAT_LARGE + "].file.name", ExpressionType.BUS, null, true));
			FORMAT_INDEX.put(FORMAT_IMAGE, new Select("transientFiles", "format[" + FORMAT_IMAGE + "].file.name", ExpressionType.BUS, null, true));
			// PDF is reachable only through requestPrimaryDownloadTicket. IMAGE_FORMAT_INDEX has
			// no PDF entry.
			FORMAT_INDEX.put("PDF", new Select("transientFiles", "format[PDF].file.name", ExpressionType.BUS, null, true)); 
			
			// Image file size index
			FILESIZE_INDEX.put(FORMAT_THUMBNAIL, new Select("transientFilesizes", "format[" + FORMAT_THUMBNAIL + "].file.size", ExpressionType.BUS, null, true));
			FILESIZE_INDEX.put(FORMAT_SMALL, new Select("transientFilesizes", "format[" + FORMAT_SMALL + "].file.size", ExpressionType.BUS, null, true));
			FILESIZE_INDEX.put(FORMAT_MEDIUM, new Select("transientFilesizes", "format[" + FORMAT_MEDIUM + "].file.size", ExpressionType.BUS, null, true));
			FILESIZE_INDEX.put(FORMAT_LARGE, new Select("transientFilesizes", "format[" + FORMAT_LARGE + "].file.size", ExpressionType.BUS, null, true));
			FILESIZE_INDEX.put(FORMAT_IMAGE, new Select("transientFilesizes", "format[" + FORMAT_IMAGE + "].file.size", ExpressionType.BUS, null, true));
			// Unlike the other entries, this one selects file names, not sizes, for PDF.
			FILESIZE_INDEX.put("PDF", new Select("transientFilesizes", "format[PDF].file.name", ExpressionType.BUS, null, true)); 
			
			// Image requests allow friendly "icon" size names instead of the machine names like mxImage
			IMAGE_FORMAT_INDEX.put(ImageSize.THUMBNAIL.toString().toLowerCase(), FORMAT_THUMBNAIL);
			IMAGE_FORMAT_INDEX.put(ImageSize.SMALL.toString().toLowerCase(), FORMAT_SMALL);
			IMAGE_FORMAT_INDEX.put(ImageSize.MEDIUM.toString().toLowerCase(), FORMAT_MEDIUM);
			IMAGE_FORMAT_INDEX.put(ImageSize.LARGE.toString().toLowerCase(), FORMAT_LARGE);
			IMAGE_FORMAT_INDEX.put(ImageSize.ICON.toString().toLowerCase(), FORMAT_IMAGE);
		}
	
	protected static void getImageInfo(Context context, 
		Datacollection datacollection,
		List<Selectable> selectables)
		throws FoundationException
	{
		// Prints the given selects into the collection's objects in place.
		ObjectUtil.print(context, datacollection, null, selectables, true);
	}

	protected static Datacollections getSecondaryImageInfo(Context context, Datacollection datacollection,
			String imageNameElementName)
		throws FoundationException
	{
		Datacollections secondaryImages = new Datacollections();
		
		for (Dataobject parent : datacollection.getDataobjects())
		{
			Datacollection childColl = new Datacollection();
			secondaryImages.getDatacollections().add(childColl);
		
			String primaryImage = DataelementMapAdapter.getDataelementValue(parent, "transientPrimaryImage");
			List<String> imageNames = DataelementMapAdapter.getDataelementValues(parent, "transientImageNames");
			List<String> imageFileids = DataelementMapAdapter.getDataelementValues(parent, "transientImageFileids");
			
			// Starts at -1 so the first increment points at index 0. The names and fileids lists
			// must line up by position.
			int cnt = -1;
			for (String imageName : imageNames)
			{
				cnt++;
				// Every file except the primary becomes a secondary image child whose id is the
				// fileid.
				if (!imageName.equals(primaryImage))
				{
					String fileid = imageFileids.get(cnt);
					Dataobject child = new Dataobject();
					child.setId(fileid);
					DataelementMapAdapter.setDataelementValue(child, imageNameElementName, imageName);
					childColl.getDataobjects().add(child);
				}
			}
		}
		
		return secondaryImages;
	}
	
	public static String createImage(Context context, 
			String fcsReceipt, 
			List<String> fcsFileNames, 
			List<ImageFileProxy> files,
			Map<String, String> attributes,
			String parentId)
		throws FoundationException
	{
		// A receipt is needed on create because files are always checked in. On modify the receipt
		// is optional.
		if (fcsReceipt == null || fcsReceipt.isEmpty())
			throw new FoundationUserException("Error: fcs receipt is required to create or modify an image.");
		
		ContextUtil.startTransaction(context, true);
		
		try
		{
			// A primary image attribute passed in by the caller is dropped; the primary image is set from the files
			removePrimaryAttribute(attributes);
			
			// Use auto-naming to get a unique name
			String id = ObjectEditUtil.create(context, TYPE_IMAGE_HOLDER, "auto_" + System.currentTimeMillis(), "", POLICY_IMAGE_HOLDER, null, parentId, true, false, attributes);
			
			addFCSFiles(context, id, fcsReceipt, fcsFileNames, files);
			
			// Hook us up to our parent if there is one
			if (parentId != null && !parentId.isEmpty())
				connectParent(context, id, parentId);
			
			ContextUtil.commitTransaction(context);
			return id;
		}
		catch (Exception ex)
		{
			ContextUtil.abortTransaction(context);
			// The transaction is aborted before rethrowing, so a failed checkin or connect leaves
			// no half-created object.
			throw ex;
		}
	}
	
	private static void addFCSFiles(Context context, 
			String id, 
			String fcsReceipt,
			List<String> fcsFileNames, 
			List<ImageFileProxy> files) throws FoundationException 
	{		
		// First checkin
		checkinFCSFiles(context, id, fcsReceipt, fcsFileNames);
		
		// Now see how these images map to our file naming convention
		Dataobject dobj = new Dataobject();
		dobj.setId(id);
		
		Map<String, ImageFileProxy> checkedinImageFiles = getImageFiles(context, dobj, false);
		
		boolean primaryFound = false;
		if (files != null)
		{
			for (ImageFileProxy file : files)
			{
				// Assure it's specifying something we've actually got
				if (file.getFilename() != null)
				{
					// If we specified the FCS receipt file name, use that
					String fcsUploadFileName = (file.getFcsUploadFilename() != null) ? file.getFcsUploadFilename() : file.getFilename();
					// Uploaded files are matched by their receipt name when one is given,
					// otherwise by their final name. A file with no name is skipped.
					ImageFileProxy imageFile = checkedinImageFiles.get(fcsUploadFileName);
					
					if (imageFile != null)
					{
						// All looks as it should
						if (file.getFcsUploadFilename() != null)
						{
							// Need to rename the file
							MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", id, FORMAT_GENERIC, file.getFcsUploadFilename(), file.getFilename());
							imageFile.setFilename(file.getFilename());
						}
						
						// Need to do some work if we're designating a primary
						if (file.isPrimary() || file.isReplacePrimary())
						{
							updatePrimaryImagettribute(context, id, file.getFilename());
							primaryFound = true;
						}
					}
					else
					{
						// We specified a file that doesn't exist.
						throw new FoundationUserException("Error: invalid filename specified: " + fcsUploadFileName);
					}
				}
			}
		}
		
		// See if we need to create the thumbnail images (etc)
		initiateFileConversion(context, id, checkedinImageFiles);
		
		if (!primaryFound)
			// Need to assign something as primary, choose first
			updatePrimaryImagettribute(context, id, checkedinImageFiles.values().toArray(new ImageFileProxy[0])[0].getFilename());
	}

	public static void modifyImage(Context context, 
			String id, 
			String fcsReceipt, 
			List<String> fcsFileNames, 
			List<ImageFileProxy> files,
			Map<String, String> attributes)
		throws FoundationException
	{
		ContextUtil.startTransaction(context, true);
		
		try
		{
			// A primary image attribute passed in by the caller is dropped; the primary image is set from the files
			removePrimaryAttribute(attributes);
					
			ObjectEditUtil.modify(context, id, attributes, false);
			
			updateFCSFiles(context, id, fcsReceipt, fcsFileNames, files);
			
			ContextUtil.commitTransaction(context);
		}
		catch (Exception ex)
		{
			ContextUtil.abortTransaction(context);
			throw ex;
		}
	}

	private static void updateFCSFiles(Context context, 
			String id, 
			String fcsReceipt,
			List<String> fcsFileNames, 
			List<ImageFileProxy> files) throws FoundationException 
	{
		Dataobject dobj = new Dataobject();
		dobj.setId(id);
		
		// Get the image information *before* we perform any checkin/rename
		Map<String, ImageFileProxy> origImageFiles = getImageFiles(context, dobj, true);
	
		Map<String, ImageFileProxy> newImageFileState;
		
		if (fcsReceipt != null && !fcsReceipt.isEmpty())
		{
			// Checkin new files
			checkinFCSFiles(context, id, fcsReceipt, fcsFileNames);
		
			// Now see how these images map to our file naming convention
			newImageFileState = getImageFiles(context, dobj, false);
		}
		else
		{
			// With no receipt nothing new is checked in, so the current state starts as a copy of
			// the original name mappings. Later renames then mutate the same proxy objects that both maps share.
			newImageFileState = new HashMap<String, ImageFileProxy>(origImageFiles.size());
			for (ImageFileProxy imageFile : origImageFiles.values())
				newImageFileState.put(imageFile.getFilename(), imageFile);
		}
		
		// Now check all the specified files for import requirements
		if (files != null)
		{
			for (ImageFileProxy file : files)
			{
				// Assure it's specifying something we've actually got
				// Filename used here includes both PWS files from previous checkins
				// and files that have been checked in this time.
				if (file.getFilename() == null && file.getFileid() == null)
					throw new FoundationUserException("Error: invalid input specified; file name or file id must be specified.");
				
				ImageFileProxy importImageFile = null;
				
				// Figure out that intent
				if (file.getFilename() == null)
				{
					// A file given only by id must already exist on the object. Its name is filled
					// in from the stored file so the steps below can work by name.
					importImageFile = origImageFiles.get(file.getFileid());
					
					if (importImageFile == null)
						throw new FoundationUserException("Error: invalid input specified; file id specified does not exist: " + file.getFileid());
					
					// Referencing the file by id which already existed in the PWS. Set filename to known mapping
					file.setFilename(importImageFile.getFilename());
				}
				
				// Already have the file mapped?
				ImageFileProxy origImageFile = null;
				if (file.getFileid() != null)
					origImageFile = origImageFiles.get(file.getFileid());
				else
					origImageFile = origImageFiles.get(file.getFilename());
				
				if (origImageFile != null)
				{
					// See if another file in the current state is already using the original file's name
					ImageFileProxy fileMappingNewName = newImageFileState.get(origImageFile.getFilename());
					
					// A different file, typically one just uploaded under the same name, now holds
					// this name. The old file is then either deleted or renamed to the requested
					// name.
					if (fileMappingNewName != null && !fileMappingNewName.getFileid().equals(origImageFile.getFileid()))
					{
						if (file.getFcsUploadFilename() == null)
							// No replacement image in this import; delete what was there
							deleteImageFile(context, id, origImageFile.getFilename());
						else
						{
							// Rename the file and update both mappings
							String newFileName = file.getFilename();
							MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", id, FORMAT_GENERIC, origImageFile.getFilename(), newFileName);
							
							origImageFile.setFilename(newFileName);
							fileMappingNewName.setFilename(newFileName);
						}
					}
				}
				
				// Only uploads whose receipt name differs from the wanted name are renamed.
				// Example: uploaded "tmp1.png" wanted as "front.png" is renamed to "front.png".
				if (file.getFcsUploadFilename() != null && !file.getFcsUploadFilename().equals(file.getFilename()))
				{
					// See if we've got an import file
					ImageFileProxy importImage = newImageFileState.get(file.getFcsUploadFilename());
					
					if (importImage != null)
					{
						// Go rename what we imported.
						
						MqlUtil.mqlCommand(context, "modify bus $1 rename format $2 file $3 $4", id, FORMAT_GENERIC, file.getFcsUploadFilename(), file.getFilename());
						importImage.setFilename(file.getFilename());
					}
					else
					{
						// The upload file name wasn't checked in.
						throw new FoundationUserException("Error: invalid filename specified: " + file.getFcsUploadFilename());
					}
				}
				
				// Need to do some work if we're designating a primary.
				if (file.isReplacePrimary())
				{
					// Delete the existing primary first, then flag replacement as primary
					
					// Just go refetch the primary per the current state of everything
					List<Selectable> selectables = new ArrayList<Selectable>(1);
					selectables.add(SELECT_PRIMARY_IMAGE);
					// The primary is read again here because earlier iterations in this loop may
					// already have changed it.
					ObjectUtil.print(context, dobj, null, selectables, true);
					String existingPrimary = DataelementMapAdapter.getDataelementValue(dobj, SELECT_PRIMARY_IMAGE.getName());
					
					// Removed from the state map before deletion so the deleted file is not queued
					// for conversion below.
					newImageFileState.remove(existingPrimary);
					deleteImageFile(context, id, existingPrimary);
					updatePrimaryImagettribute(context, id, file.getFilename());
				}
				else if (file.isPrimary())
				{
					updatePrimaryImagettribute(context, id, file.getFilename());
				}
			}
		}
		
		// Go through the original image list and drop every entry that still maps to the same fileid,
		// as it's the same file as before.
		for (ImageFileProxy origImageFile : origImageFiles.values())
		{
			String origName = origImageFile.getFilename();
			String origFileid = origImageFile.getFileid();
			
			ImageFileProxy currentFileMappingName = newImageFileState.get(origName);
			
			// Unchanged files, same name and same fileid as before, are dropped so that only new,
			// replaced or renamed files are converted.
			if (currentFileMappingName != null && origFileid.equals(currentFileMappingName.getFileid()))
				// No change, ignore
				newImageFileState.remove(origName);
		}
	
		// Anything remaining in newImageFileState needs to be trigger format background conversion, as
		// it's either a new file, a replacement file, or a renamed existing file
		initiateFileConversion(context, id, newImageFileState);
	}
	
	private static void removePrimaryAttribute(Map<String, String> attributes)
	{
		if (attributes != null)
			attributes.remove(ATTRIBUTE_PRIMARY_IMAGE);
	}
	
	public static void setAsPrimaryImage(Context context, String id, String fileid)
		throws FoundationException
	{
		setOrReplacePrimaryImage(context, id, fileid, false);
	}
	
	public static void replacePrimaryImage(Context context, String id, String fileid)
		throws FoundationException
	{
		setOrReplacePrimaryImage(context, id, fileid, true);
	}
	
	private static void setOrReplacePrimaryImage(Context context, String id, String fileid, boolean deleteOriginalPrimary)
		throws FoundationException
	{
		ContextUtil.startTransaction(context, true);
		
		try
		{
			ImageFileProxy imageFile = getImageFileProxy(context, id, fileid);
			
			// If the file is already primary nothing changes, even when replacement was asked for.
			if (!imageFile.isPrimary())
			{
				List<ImageFileProxy> imageFiles = new ArrayList<ImageFileProxy>(1);
				
				// The same flag chooses between the two modes: replace deletes the old primary,
				// while set only flags the new one.
				ImageFileProxy newFile = new ImageFileProxy(imageFile.getFileid(), null, null,
						!deleteOriginalPrimary, deleteOriginalPrimary);
				imageFiles.add(newFile);
				
				updateFCSFiles(context, id, null, null, imageFiles);
			}
			
			ContextUtil.commitTransaction(context);
		}
		catch (Exception ex)
		{
			ContextUtil.abortTransaction(context);
			throw ex;
		}
	}
	
	public static void deleteSecondaryImage(Context context, String id, String fileid)
		throws FoundationException
	{
		ContextUtil.startTransaction(context, true);
		
		try
		{
			ImageFileProxy imageFile = getImageFileProxy(context, id, fileid);
			
			// The primary image cannot be deleted through this method.
			if (imageFile.isPrimary())
				throw new FoundationUserException("Error: invalid seconday image id passed; image id is the primary image: " + fileid);
			
			deleteImageFile(context, id, imageFile.getFilename());
			
			ContextUtil.commitTransaction(context);
		}
		catch (Exception ex)
		{
			ContextUtil.abortTransaction(context);
			throw ex;
		}
	}

	/*
	 *  Do the file-specific format actual deletions.  Assumes the fileName passed is valid.
	 */
	private static void deleteImageFile(Context context, String id, String fileName)
		throws FoundationException
	{
		String thumbnailFilename = convertExtension(fileName);
		// Removes the generic file and its derived copy in one command. The derived name comes
		// from convertExtension, so fileName must contain a dot.
		MqlUtil.mqlCommand(context, "delete bus $1 file $2,$3", id, fileName, thumbnailFilename);	
	}
	
	/*
	 * Go fetch the ImageFileProxy objects for id and fileid, looking by id or filename.  Error
	 * out if we find it not mapped.
	 */
	private static ImageFileProxy getImageFileProxy(Context context, String id, String fileOrFileId)
		throws FoundationException
	{
		Dataobject dobj = new Dataobject();
		dobj.setId(id);
		
		Map<String, ImageFileProxy> imageFiles = getImageFiles(context, dobj, true);
		
		// The id lookup works because getImageFiles was called with ids included; a file name also
		// matches.
		ImageFileProxy imageFile = imageFiles.get(fileOrFileId);
		
		if (imageFile == null)
			// Wrong image id passed, or updating prior to file checkin
			throw new FoundationUserException("Error: seconday image id not found: " + fileOrFileId);

		return imageFile;
	}
	
	private static void initiateFileConversion(Context context, String id, Map<String, ImageFileProxy> checkedinImageFiles)
			throws FoundationException
	{
		for (ImageFileProxy image : checkedinImageFiles.values())
		{
			String name = image.getFilename();
			
			// Make sure it's one of our allowed conversion formats
			int extPos = name.lastIndexOf(".");
			
			// The extension check is case sensitive and includes the dot. Example: "a.png" passes,
			// while "a.PNG" and "a" are rejected.
			if (extPos == -1 || ALLOWED_EXTENSIONS.indexOf(name.substring(extPos)) == -1)
				throw new FoundationUserException("Error: file name must be one of these file extensions: " + ALLOWED_EXTENSIONS.toString());
			
			// Start generating the other image formats in the background
			MqlUtil.mqlCommand(context, "execute program $1 $2 $3 $4 $5", "emxImageManager", "-method", "generateTransformatedImagesInBackground", id, name);
		}
	}
	
	private static void updatePrimaryImagettribute(Context context, String id, String filename) throws FoundationException
	{
		Map<String, String> attributes = new HashMap<String, String>(1);
		attributes.put(ATTRIBUTE_PRIMARY_IMAGE, filename);
		ObjectEditUtil.modify(context, id, attributes, false);
	}

	private static void checkinFCSFiles(Context context, String id, String fcsReceipt, List<String> fcsFileNames) throws FoundationException
	{
		try
		{
			List<BusinessObjectProxy> files;
			
			// Without names, the whole receipt is checked into the generic format, with no
			// per-file list.
			if (fcsFileNames != null)
			{
				files = new ArrayList<BusinessObjectProxy>(fcsFileNames.size());
				for (String filename : fcsFileNames)
				{
					// Names are trimmed before checkin so that blank padding does not become part
					// of the stored name.
					filename = filename.trim();  // strip blank padding from the names
					files.add(new BusinessObjectProxy(id, FORMAT_GENERIC, filename, true, false));
				}
			}
			else
			{
				// No file names given
				files = new ArrayList<BusinessObjectProxy>(1);
				files.add(new BusinessObjectProxy(id, FORMAT_GENERIC, true, false));
			}
			// Any failure, including checked exceptions from checkin, is wrapped as a
			// FoundationException.
			Checkin.doIt(context, fcsReceipt, STORE_IMAGE_STORE, files);
		}
		catch (Exception e)
		{
			throw new FoundationException(e);
		}
	}
	
	private static Map<String, ImageFileProxy> getImageFiles(Context context, Dataobject dobj, boolean includeImageIds) 
					throws FoundationException
	{
		List<Selectable> selectables = new ArrayList<Selectable>(3);
		selectables.add(SELECT_PRIMARY_IMAGE);
		selectables.add(SELECT_IMAGE_NAMES);
		selectables.add(SELECT_IMAGE_FILEIDS);
		ObjectUtil.print(context, dobj, null, selectables, true);
		
		String primaryFileName = DataelementMapAdapter.getDataelementValue(dobj, SELECT_PRIMARY_IMAGE.getName());
		
		// Despite the variable name, this holds the file names in the generic format, not sizes.
		List<String> sizes = DataelementMapAdapter.getDataelementValues(dobj, SELECT_IMAGE_NAMES.getName());
		List<String> fileids = DataelementMapAdapter.getDataelementValues(dobj, SELECT_IMAGE_FILEIDS.getName());
		
		int cnt = 0;
		Map<String, ImageFileProxy> checkedinImageFiles = new HashMap<String, ImageFileProxy>(sizes.size());
		for (String filename : sizes)
		{
			// The names and fileids selects are read in step, so the file at position n in one
			// list is assumed to have the id at position n in the other.
			String fileid = fileids.get(cnt ++);
			// The primary flag comes from comparing each name with the Primary Image attribute, so
			// primaryFileName must not be null here.
			ImageFileProxy imageFile = new ImageFileProxy(fileid, filename, null, primaryFileName.equals(filename), false);
			checkedinImageFiles.put(filename, imageFile);
			// With ids included, each file is stored twice, once under its name and once under its
			// fileid, so values() repeats each file. Callers that iterate values() must expect
			// this.
			if (includeImageIds)
				checkedinImageFiles.put(fileid, imageFile);
		}
		
		return checkedinImageFiles;
	}
	
	public static void deleteImage(Context context, String id) throws FoundationException
	{
		MqlUtil.mqlCommand(context, "delete bus $1", id);
	}
	
	public static String connectParent(Context context, String id, String parentId) throws FoundationException
	{
		return ObjectEditUtil.connect(context, id, RELATIONSHIP_IMAGE_HOLDER, parentId, null, false);
	}

	public static void disconnectParent(Context context, String id, String parentId) throws FoundationException
	{
		ObjectEditUtil.disconnect(context, id, RELATIONSHIP_IMAGE_HOLDER, parentId);
	}

	public static Datacollection requestPrimaryDownloadTicket(Context context, 
			Datacollection datacollection,
			String imageFormat,
			String servletUrl)
		throws FoundationException
	{
		ContextUtil.startTransaction(context, true);
		
		try
		{
			Selectable selectPrimaryImageAsFormat = FORMAT_INDEX.get(imageFormat);
			
			if (selectPrimaryImageAsFormat == null)
				throw new FoundationUserException("Error: invalid image format specified.");
				
			
			// Go find out what the best image format is for this request. Ensure the resultant object allows
			// free form data elements to be populated (nothing type checked or "declared" in advance).
			
			List<Selectable> formatSelectables = new ArrayList<Selectable>(2);
			formatSelectables.add(SELECT_PRIMARY_IMAGE);
			formatSelectables.add(selectPrimaryImageAsFormat);
			Datacollection returnDc = ObjectUtil.print(context, datacollection, null, formatSelectables, false);
			
			List<Dataobject> succeedingObjects = new ArrayList<Dataobject>(datacollection.getDataobjects().size()); 
			ArrayList<BusinessObjectProxy> formatAndFiles = new ArrayList<BusinessObjectProxy>();
			for (Dataobject dobj : returnDc.getDataobjects())
			{
				String primaryImage = DataelementMapAdapter.getDataelementValue(dobj, SELECT_PRIMARY_IMAGE.getName());
				// The primary's converted name is what the size formats hold. Example: "a.png" is
				// looked up as "a.jpg".
				String primary = (primaryImage == null || primaryImage.isEmpty()) ? primaryImage : convertExtension(primaryImage);
				List<String> formatFiles = DataelementMapAdapter.getDataelementValues(dobj, selectPrimaryImageAsFormat.getName());
				
				if (primary == null || primary.isEmpty())
					dobj.setUpdateMessage("No primary image has been specified.");
				else
				{
					if (formatFiles.indexOf(primary) == -1)
						dobj.setUpdateMessage("The primary image is not available yet in the specified format.");
					else
					{
						// Need to get a download URL for this image, good to go
						formatAndFiles.add(new BusinessObjectProxy(dobj.getId(), imageFormat, primary, false, false));
						
						succeedingObjects.add(dobj);
					}
				}
			}
			
			// Now get the download URLs for the succeeders
			String[] urls = FileURL.getFileURLs(context, servletUrl, formatAndFiles, new FileURLDefaultPolicy());
			
			// Set the URLs on the succeeding objects, in order
			int cnt = 0;
			for (Dataobject child : succeedingObjects)
			{
				String url = urls[cnt++];
				DataelementMapAdapter.setDataelementValue(child, SELECT_PRIMARY_IMAGE_URL.getName(), url);
			}
			
			ContextUtil.commitTransaction(context);
			return returnDc;
		}
		catch (Exception ex)
		{
			ContextUtil.abortTransaction(context);
			throw new FoundationException(ex);
		}
	}
	
	protected static void requestDownloadTicket(Context context, 
			Datacollection datacollection,
			String parentRelationship,
			String sizeName,
			String fileNameElementName,
			String downloadUrlElementName,
			String servletUrl)
		throws FoundationException
	{
		// An empty collection returns early, so get(0) below always has an element.
		if (datacollection.getDataobjects().isEmpty())
			return;
		
		ContextUtil.startTransaction(context, true);
		
		try
		{
			// The friendly size name is matched case-insensitively. Example: "Thumbnail" maps to
			// the thumbnail format.
			String format = IMAGE_FORMAT_INDEX.get(sizeName.toLowerCase());
			
			if (format == null)
				throw new FoundationUserException("Error: invalid image format specified; valid values are: " +
						"thumbnail, small, medium, large, icon");
				
			
			Selectable selectAsFormat = FORMAT_INDEX.get(format);
			Selectable fileSize = FILESIZE_INDEX.get(format);
			
			// Populate the format data elements only if the first data object doesn't already have them.
			// Ensure the resultant object allows free form data elements to be populated (nothing 
			// type checked or "declared" in advance).
			
			DataelementMap dataelements = datacollection.getDataobjects().get(0).getDataelements();
			
			// The format selects are printed only when the first object lacks them. The code
			// assumes all objects in the collection were printed alike.
			if (dataelements == null || !dataelements.containsKey(selectAsFormat.getName()))
			{
				List<Selectable> formatSelectables = new ArrayList<Selectable>(2);
				formatSelectables.add(selectAsFormat);
				formatSelectables.add(fileSize);
				ObjectUtil.print(context, datacollection, null, formatSelectables, true);
			}
			
			ArrayList<BusinessObjectProxy> formatAndFiles = new ArrayList<BusinessObjectProxy>(datacollection.getDataobjects().size());
			
			// Collect up the calls. Keep track of what client objects we can ultimately succeed with.
			List<Dataobject> succeedingObjects = new ArrayList<Dataobject>(datacollection.getDataobjects().size());
			List<Dataobject> parentDobjs = new ArrayList<Dataobject>(1);
			for (Dataobject parent : datacollection.getDataobjects())
			{
				List<Dataobject> fileHolders;
				
				if (parentRelationship != null)
				{
					// The file holders are the objects related to the parent through the named relationship
					fileHolders = RelateddataMapAdapter.getRelatedData(parent, parentRelationship);
				}
				else
				{
					// parentDobjs is reused across iterations, so it is cleared first and then
					// holds only the current parent.
					parentDobjs.clear();
					parentDobjs.add(parent);
					fileHolders = parentDobjs;
				}
				
				List<String> formatFiles = DataelementMapAdapter.getDataelementValues(parent, selectAsFormat.getName());
				List<String> fileSizes = DataelementMapAdapter.getDataelementValues(parent, fileSize.getName());
				
				for (Dataobject child : fileHolders)
				{
					String filename = DataelementMapAdapter.getDataelementValue(child, fileNameElementName);
					
					if (filename == null || filename.isEmpty())
					{
						// This object didn't have a file, nothing to download
						continue;
					}
					else
					{
						String convertedName = convertExtension(filename);
						
						// The index found in the names list is reused on the sizes list, so both
						// selects must return files in the same order.
						int fileCnt = formatFiles.indexOf(convertedName);
						if (fileCnt == -1)
						{
							// We simply don't have this requested file
							child.setUpdateMessage("The image is not available in the specified format: " + sizeName);
						}
						else
						{
							String size = fileSizes.get(fileCnt);
							DataelementMapAdapter.setDataelementValue(child, "imageSize", sizeName.toLowerCase());
							DataelementMapAdapter.setDataelementValue(child, "imageFileSize", size);
							
							// Need to get a download URL for this image, good to go
							formatAndFiles.add(new BusinessObjectProxy(parent.getId(), format, convertedName, false, false));
							
							succeedingObjects.add(child);
						}
					}
				}
			}
			
			// Now get the download URLs for the succeeders
			String[] urls = FileURL.getFileURLs(context, servletUrl, formatAndFiles, new FileURLDefaultPolicy());
			
			// Set the URLs on the succeeding objects, in order
			int cnt = -1;
			for (Dataobject child : succeedingObjects)
			{
				String url = urls[++cnt];
				DataelementMapAdapter.setDataelementValue(child, downloadUrlElementName, url);
			}
			
			ContextUtil.commitTransaction(context);
		}
		catch (Exception ex)
		{
			ContextUtil.abortTransaction(context);
			throw new FoundationException(ex);
		}
	}
	
	public static Dataobject requestCheckinTicket(Context context, 
			String id,
			int sequence)
		throws FoundationException
	{
		try
		{
			// The returned ticket URL, export string and parameter name are passed back as data
			// elements for the client's upload.
			TicketWrapper ticket = PreCheckin.doIt(context, STORE_IMAGE_STORE, id, sequence);
			String url = ticket.getActionURL();
			String exportString = ticket.getExportString();
			Dataobject responseDobj = new Dataobject();
			DataelementMapAdapter.setDataelementValue(responseDobj, SELECT_TICKET_URL.getName(), url);
			DataelementMapAdapter.setDataelementValue(responseDobj, SELECT_TICKET.getName(), exportString);
			DataelementMapAdapter.setDataelementValue(responseDobj, SELECT_TICKET_PARAM.getName(), _ticketParamName);
			return responseDobj;
		}
		catch (Exception e)
		{
			throw new FoundationException(e);
		}
	}

	/*
	 * Returns the preset thumbnail format extension based on the given file name 
	 */
	private static String convertExtension(String filename)
	{
		// Assumes the name has a dot; with none, lastIndexOf gives -1 and substring throws.
		// Example: "part.png" becomes "part.jpg", the name the converted copies are expected to
		// carry.
		int pos = filename.lastIndexOf('.');
		String nameNoExt = filename.substring(0, pos);
		return nameNoExt + _conversionFormat;
	}

}
