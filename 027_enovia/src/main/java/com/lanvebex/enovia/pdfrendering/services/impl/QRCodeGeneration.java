package com.lanvebex.enovia.pdfrendering.services.impl;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.calnera.apps.framework.ui.UIUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import matrix.db.Context;

public class QRCodeGeneration {

	private static final String validRegex = "^[a-z:A-Z0-9+-/*\\s]+$";

	/**
	 * Writes QRCode.jpg and a "QR Code.rtf" wrapper into the folder and returns their paths under
	 * the keys set below.
	 */
	public static HashMap<String, String> generateQRCode(Context ctx, String strInput, String strWorkspacePath) throws Exception {
		HashMap<String, String> hmReturn = new HashMap<String, String>();
		
		try {
			String strExtension = "jpg";
			String strLogoPath = "";
			// With no workspace path given, output goes to a new workspace from the context.
			String strOutputFolder = UIUtil.isNotNullAndNotEmpty(strWorkspacePath) ? strWorkspacePath : ctx.createWorkspace();

			// Check if input string and extension is valid
			if (strInput == null || strInput.equalsIgnoreCase("")) {
				throw new Exception("input text to generate QR code cannot be empty\n");
			}
			if (strExtension == null || strExtension.equalsIgnoreCase("")) {
				throw new Exception("Given QR code image extension is incorrect.\n");
			}

			// File names are fixed, so a second call with the same folder overwrites the earlier
			// image and RTF.
			String strFileName = "QRCode" + "." + strExtension;
			String strOutputFile = strOutputFolder+ File.separator + strFileName;
			int iQRCodeSize = 150;

			// Check that the QR code library is available on the classpath
			boolean bCheckClassPath = true;
			try {
				Class.forName("com.google.zxing.EncodeHintType");
			} catch (Exception e) {
				bCheckClassPath = false;
			}

			// Without the ZXing classes nothing is written and the returned map stays empty.
			if (bCheckClassPath) {
				File myFile = new File(strOutputFile);

				// Encoding hints for the QR code writer
				Map<EncodeHintType, Object> hintMap;
				hintMap = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
				// Set Encoder character encoding
				hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
				// Adds a border around the QR code data
				hintMap.put(EncodeHintType.MARGIN, 1);
				// Sets the level of error correction for the code
				hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

				// Generate the base QR code
				QRCodeWriter qrCodeWriter = new QRCodeWriter();

				BitMatrix byteMatrix = qrCodeWriter.encode(strInput, BarcodeFormat.QR_CODE, iQRCodeSize, iQRCodeSize,
						hintMap);
				// ZXing scales to at least the requested 150 pixels, but dense input can need more
				// modules, so use the actual matrix width rather than iQRCodeSize.
				int iQRCodeWidth = byteMatrix.getWidth();
				// Create a BufferedImage
				BufferedImage image = new BufferedImage(iQRCodeWidth, iQRCodeWidth, BufferedImage.TYPE_INT_RGB);
				image.createGraphics();

				Graphics2D graphics = (Graphics2D) image.getGraphics();
				// Paint white background
				graphics.setColor(Color.WHITE);
				graphics.fillRect(0, 0, iQRCodeWidth, iQRCodeWidth);
				// Paint the QR code modules in black
				graphics.setColor(Color.BLACK);

				// Render QR code image
				for (int i = 0; i < iQRCodeWidth; i++) {
					for (int j = 0; j < iQRCodeWidth; j++) {
						if (byteMatrix.get(i, j)) {
							graphics.fillRect(i, j, 1, 1);
						}
					}
				}

				// Write the QR code image in the given format
				ImageIO.write(image, strExtension, myFile);

				
				String strRTFFilePath = strOutputFolder +  File.separator + "QR Code" +  ".rtf";
				File fileRTF = new File(strRTFFilePath);
				fileRTF.createNewFile();
				StringBuilder sb = new StringBuilder();
				sb.append("<p style=\"text-align:center;\">");
				// The image is referenced by bare file name, so the RTF only resolves it while
				// both files stay in the same folder.
				sb.append("<" + "img  align='middle' src='" + strFileName + "'/>");
				sb.append("</p>");
				if (fileRTF.exists()) {
					FileOutputStream outputStream = new FileOutputStream(fileRTF);
					BufferedOutputStream bos = new BufferedOutputStream(outputStream);
					// getBytes uses the platform default charset; the markup here is ASCII only.
					byte[] byteArray = sb.toString().getBytes();
					bos.write(byteArray);
					bos.flush();
					bos.close();
				}

				// "QRCode Image Path" and "Absolute Path" hold the same value.
				hmReturn.put("QRCode Image Path",strOutputFile);
				hmReturn.put("QRCode File Path", strRTFFilePath);
				hmReturn.put("Folder", strOutputFolder);
				hmReturn.put("FileName", strFileName);
				hmReturn.put("Absolute Path", strOutputFile);
				
			}
		}catch(Exception e) {
			throw e;
			
		}
		
		
		// Exceptions, including empty input, are passed on to the caller; without the ZXing classes
		// callers receive an empty map, so check for missing keys.
		return hmReturn;
	}

}
