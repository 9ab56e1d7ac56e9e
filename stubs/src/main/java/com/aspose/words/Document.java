/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * A document: its text with its runs' styles, read by served libraries (an RTF document by the JDK's RTF reader, a
 * DOCX one by Apache POI, any other as HTML by the JDK's HTML reader), and saved as HTML (an HTML document by the
 * JDK's HTML writer, the others by its minimal HTML writer, the text escaped) or as plain text (its ends trimmed);
 * any other save format fails. The readers keep no bookmarks, images or shapes, so the document has none (no nodes,
 * no original file name).
 */
public class Document extends Node {

    private StyledDocument content = new DefaultStyledDocument();

    public Document() {
    }

    public Document(String fileName) throws Exception {
        try (InputStream stream = new FileInputStream(fileName)) {
            read(stream);
        }
    }

    public Document(InputStream stream) throws Exception {
        read(stream);
    }

    /**
     * The load options, such as their encoding, are ignored here; the library applies them.
     */
    public Document(InputStream stream, LoadOptions loadOptions) throws Exception {
        read(stream);
    }

    private void read(InputStream stream) throws Exception {
        byte[] data = stream.readAllBytes();
        String start = new String(data, 0, Math.min(5, data.length), StandardCharsets.ISO_8859_1);
        if (start.startsWith("{\\rtf")) {
            new RTFEditorKit().read(new ByteArrayInputStream(data), content, 0);
        } else if (start.startsWith("PK")) {
            try (XWPFDocument docx = new XWPFDocument(new ByteArrayInputStream(data))) {
                for (XWPFParagraph paragraph : docx.getParagraphs()) {
                    for (XWPFRun run : paragraph.getRuns()) {
                        SimpleAttributeSet style = new SimpleAttributeSet();
                        StyleConstants.setBold(style, run.isBold());
                        StyleConstants.setItalic(style, run.isItalic());
                        content.insertString(content.getLength(), run.text(), style);
                    }
                    content.insertString(content.getLength(), "\n", null);
                }
            }
        } else {
            HTMLEditorKit kit = new HTMLEditorKit();
            HTMLDocument html = (HTMLDocument) kit.createDefaultDocument();
            html.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            kit.read(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8), html, 0);
            content = html;
        }
    }

    public void save(OutputStream stream, SaveOptions saveOptions) throws Exception {
        Writer writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
        if (saveOptions instanceof HtmlSaveOptions && content instanceof HTMLDocument) {
            new HTMLEditorKit().write(writer, content, 0, content.getLength());
        } else if (saveOptions instanceof HtmlSaveOptions) {
            new MinimalHTMLWriter(writer, content) {
                @Override
                protected void text(Element elem) throws IOException, BadLocationException {
                    String text = getText(elem);
                    text = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
                    write(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                }
            }.write();
        } else if (saveOptions instanceof TxtSaveOptions) {
            writer.write(content.getText(0, content.getLength()).strip());
        } else {
            throw new Exception("The stand-in of the document library saves HTML and text only");
        }
        writer.flush();
    }

    /**
     * The library saves in the format the file's extension names; this stub always throws.
     */
    public void save(String fileName) throws Exception {
        throw new Exception("The stand-in of the document library saves to a stream only: " + fileName);
    }

    public NodeCollection getChildNodes(int nodeType, boolean isDeep) {
        return new NodeCollection();
    }

    public NodeList selectNodes(String xpath) throws Exception {
        return new NodeList();
    }

    public Node importNode(Node srcNode, boolean isImportChildren) {
        return srcNode.deepClone(isImportChildren);
    }

    /**
     * Null even for a document loaded from a file, whose name the library gives.
     */
    public String getOriginalFileName() {
        return null;
    }
}
