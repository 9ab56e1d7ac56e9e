package com.lanvebex.enovia.lsa;

import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopConfParser;
import org.apache.fop.apps.FopFactory;

/**
 * ReportGeneration's writePDF method helps to create a pdf file out of the input XML data
 * and given XSL file.
 */
public class ReportGeneration
{
    private static final String ATTR_SELECT_EXPR = "attribute[";
    private static final String EXPR_END_BRACE = "]";

    /**
     * Helper method to return exact attribute expression.
     * @param attribute attribute symbolic name, e.g.attribute_Title.
     * @return the complete attribute expression used in expand select, e.g. attribute[attribute_Title].
     */
    public static String attrExpr(String attribute)
    {
        // Example: attrExpr("attribute_Title") gives "attribute[attribute_Title]"; the name is not
        // resolved here.
        String expr = concat(ATTR_SELECT_EXPR, attribute, EXPR_END_BRACE);
        return expr.toString();
    }

    /**
     * Concatenates the given strings.
     *
     * @param args the strings to concatenate
     * @return the concatenated string
     */
    public static String concat(String... args)
    {
        // A null element is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++)
        {
            sb.append(args[i]);
        }
        return sb.toString();
    }
    
    /**
     * Return List from String (splitting done by delimiter)
     * @param input string seperated by delimiter
     * @param delimiter to use as split criteria
     * @return List of elements devoid of delimiter
     */
    public static List<String> getListFromString(String input,String delimiter) {
    	StringTokenizer stok = new StringTokenizer(input,delimiter);
         List<String> list = new ArrayList<>();
         // Without the delimiter the whole input is a one-element list. Each delimiter character
         // splits separately, and empty tokens are dropped, so "a,,b" gives [a, b].
         if(input.indexOf(delimiter)!=-1) {
        	 while(stok.hasMoreTokens()) {
	        	 list.add(stok.nextToken());
	         }
         } else {
        	 list.add(input);
         }
         
         return list;
	}
    
    //Returns true if both Strings are non-null and identical; false otherwise, including when both are null
	public static boolean safeEquals(String value1,String value2){
		boolean valStat=false;
		// Two nulls are deliberately reported as not equal.
		if((value1==null) && (value2==null)){
			valStat=false;
		}else if((value1!=null) && (value2!=null)){
			if(value1.equals(value2)){
				valStat=true;
			}else{
				valStat=false;
			}
		}else{
			valStat=false;
		}
		return valStat;
	}

	//Returns true if list is not null and item is found, else returns false
	public static boolean safeContains(List list,Object item){
		if(Helper.isNullOrEmpty(list)) return false;
		return list.contains(item);
	}

	//returns Intersection of 2 sets i.e. common elements
	public static Set getIntersection(Set set1,Set set2){
		// Returns a new set; neither argument is modified. A null argument throws
		// NullPointerException.
		Set retVal = new HashSet();
		retVal.addAll(set1);
		retVal.retainAll(set2);
		return retVal;
	}

	//Returns the date formatted as yyyy-MM-dd, or "" if the input string is null or empty
	public static String setDate(String dateData){
		if (Helper.isNullOrEmpty(dateData)){
			return "";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// dateData must be in the eMatrix date format that getJavaDate parses; the output uses the
		// JVM default time zone.
		return dateFormat.format(eMatrixDateFormat.getJavaDate(dateData));
	}




    /**
     * Use "org.apache.fop.apps.FopFactory" and "org.apache.fop.apps.Fop" to transform input XML file to pdf file.
     * @param xsl the xsl file input.
     * @param configFile file contains configuration information which sets BaseDir, Page number etc.
     * @param xml the xml input data file.
     * @param pdfFileName the name of the output pdf file.
     * @param pdfPath output path of the report.
     * @throws LSAException
     */
    public static void writePDF(File xsl, File configFile, File xml, String pdfFileName, String pdfPath) throws LSAException
    {
        try
        {
            Helper.ensureNotNull(xsl, "xsltFile");
            Helper.ensureNotNull(xml, "xmlFile");
            if (Helper.isNullOrEmpty(pdfFileName))
                throw new IllegalArgumentException("outputFileName");
            if (Helper.isNullOrEmpty(pdfPath))
                throw new IllegalArgumentException("workspacePath");

            // An XSL parse error is wrapped into LSAException by the catch below, the same as
            // argument checks.
            Transformer xslFoTransformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
            generatePdf(xml, configFile, pdfFileName, pdfPath, xslFoTransformer);
        }
        catch (Exception fopEx)
        {
            throw new LSAException(fopEx);
        }
    }

    /**
     * Use "org.apache.fop.apps.FopFactory" and "org.apache.fop.apps.Fop" to transform input XML file to pdf file.
     * @param xslSource the xsl content string from input.
     * @param configFile file contains configuration information which sets BaseDir, Page number etc.
     * @param xml the xml input data file.
     * @param pdfFileName the name of the output pdf file.
     * @param pdfPath output path of the report.
     * @throws LSAException
     */
    public static void writePDF(String xslSource, File configFile, File xml, String pdfFileName, String pdfPath) throws LSAException
    {
        try
        {
            Helper.ensureNotNull(xslSource, "xsl");
            Helper.ensureNotNull(xml, "xmlFile");
            if (Helper.isNullOrEmpty(pdfFileName))
                throw new IllegalArgumentException("outputFileName");
            if (Helper.isNullOrEmpty(pdfPath))
                throw new IllegalArgumentException("workspacePath");

            TransformerFactory transformFactory = TransformerFactory.newInstance();
            StringReader xslReader = new StringReader(xslSource);
            Transformer xslFoTransformer = transformFactory.newTransformer(new StreamSource(xslReader));
            generatePdf(xml, configFile, pdfFileName, pdfPath, xslFoTransformer);
        }
        catch (Exception fopEx)
        {
            throw new LSAException(fopEx);
        }
    }

    private static void generatePdf(File xml, File configFile, String pdfFileName, String pdfPath,
            Transformer xslFoTransformer) throws LSAException
    {
        // pdfPath is treated as a directory and pdfFileName is created inside it.
        File outputFile = new File(pdfPath);
        try
        {

            // A config file is required because the FOP factory is built only from it.
            if (configFile == null)
                throw new IllegalArgumentException("configFile");
            File pdfFile = new File(outputFile, pdfFileName);

            FopFactory fopFactory = (new FopConfParser(configFile)).getFopFactoryBuilder().build();
            FOUserAgent userAgent = fopFactory.newFOUserAgent();
            OutputStream outStream = null;
            // The stream must be flushed and closed after the transform finishes, or the PDF on
            // disk is incomplete. It is closed even if the transform throws.
            outStream = new BufferedOutputStream(new FileOutputStream(pdfFile));
            try
            {
                Fop fop = fopFactory.newFop("application/pdf", userAgent, outStream);
                // Handed to the stylesheet as a parameter; it only has an effect if the XSL declares
                // versionParam.
                xslFoTransformer.setParameter("versionParam", "2.0");

                // Transform the input XML through the XSL-FO stylesheet into PDF output
                xslFoTransformer.transform(new StreamSource(xml), new SAXResult(fop.getDefaultHandler()));
            }
            finally
            {
                outStream.close();
            }
        }
        catch (Exception fopEx)
        {
            throw new LSAException(fopEx);
        }
    }
}
