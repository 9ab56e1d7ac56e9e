package com.lanvebex.enovia.configuration.modeler.util;

import com.calnera.apps.domain.util.FrameworkException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XMLUtil cleans an XML effectivity expression (CfgEffectivityExpression: an Expression holding one Context per
 * Model, or several under a MultiContextView, each Context holding TreeSeries of Trees with Root and Leaf entries).
 * <p>
 * initialize() reads one expression; a remove call then works on the Context of one Model and tells, through
 * isContextNodeBooleanFalse(), whether that Context is left Boolean false: nothing in it can ever be effective (a
 * TreeSeries without any Tree that has a Root, or Single; an AND with such a member; an OR or a Context made only of
 * such members).
 */
public class XMLUtil {

	private static final String CONTEXT = "Context";
	private static final String MULTI_CONTEXT_VIEW = "MultiContextView";
	private static final String HOLDER_NAME = "HolderName";

	private Document _document = null;
	private int _contextSize = 0;
	private boolean _isMultiContext = false;
	private boolean _isContextNodeBooleanFalse = false;

	/**
	 * Reads the expression; the number of contexts and the multi context view are those of this expression, before
	 * any remove call.
	 */
	public void initialize(String xmlExpression) throws FrameworkException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// A DOCTYPE makes parsing fail with a FrameworkException, and external entities are
			// not fetched.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			_document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlExpression)));
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		// elements searches at any depth, so Contexts under a MultiContextView count too.
		_contextSize = elements(_document.getDocumentElement(), CONTEXT).size();
		_isMultiContext = !elements(_document.getDocumentElement(), MULTI_CONTEXT_VIEW).isEmpty();
		// Reset so a result from a call on a previous expression does not carry over.
		_isContextNodeBooleanFalse = false;
	}

	/** Number of Context elements (one per Model) of the expression read. */
	public int contextSize() {
		return _contextSize;
	}

	/** Whether the expression read holds its contexts under a MultiContextView. */
	public boolean isMultiContext() {
		return _isMultiContext;
	}

	/** Whether the Context worked on by the last remove call is Boolean false. */
	public boolean isContextNodeBooleanFalse() {
		return _isContextNodeBooleanFalse;
	}

	/** Whether no Tree of the expression has a Root any more (nothing is left to be effective). */
	public boolean isEmptyExpressionContext() {
		return _document == null || elements(_document.getDocumentElement(), "Root").isEmpty();
	}

	/**
	 * Checks the Context of the Model. When it is Boolean false and other contexts remain, it is removed and the
	 * rest of the expression is returned; otherwise nothing is changed and "" is returned.
	 */
	public String removeBooleanFalseInExpression(String modelName) throws FrameworkException {
		Element contextNode = getContextNode(modelName);
		// A Model with no Context counts as not Boolean false.
		_isContextNodeBooleanFalse = contextNode != null && isBooleanFalse(contextNode);
		// The only Context is never removed, as that would leave no Context at all; "" then tells
		// the caller nothing changed.
		if (!_isContextNodeBooleanFalse || elements(_document.getDocumentElement(), CONTEXT).size() < 2) {
			return "";
		}
		// The document itself changes, so later calls on this object no longer see this Context.
		contextNode.getParentNode().removeChild(contextNode);
		return toXML();
	}

	/**
	 * Removes from the Context of the Model the Roots and Leaves of the given name and revision (a Tree left without
	 * Root goes with them). Returns the new expression, or "" when nothing was removed or when the Context is left
	 * Boolean false with no other context beside it. A Boolean false Context beside other contexts is removed.
	 */
	public String removeRootsLeavesInExpression(String name, String modelName, String revision) throws FrameworkException {
		// Reset first so each early return reports not Boolean false.
		_isContextNodeBooleanFalse = false;
		Element contextNode = getContextNode(modelName);
		if (contextNode == null) {
			return "";
		}
		boolean bRemoved = false;
		for (String tag : new String[] { "Root", "Leaf" }) {
			// elements builds its list before the loop, so removing an entry does not disturb the
			// iteration; both Name and Revision must match.
			for (Element entry : elements(contextNode, tag)) {
				if (name.equals(entry.getAttribute("Name")) && revision.equals(entry.getAttribute("Revision"))) {
					entry.getParentNode().removeChild(entry);
					bRemoved = true;
				}
			}
		}
		if (!bRemoved) {
			return "";
		}
		// Trees are pruned only after every removal, so a Tree that lost its only Root goes with
		// its remaining Leaves.
		for (Element tree : elements(contextNode, "Tree")) {
			if (elements(tree, "Root").isEmpty()) {
				tree.getParentNode().removeChild(tree);
			}
		}
		// Checked after the pruning, since a TreeSeries whose Trees all went is what makes the
		// Context Boolean false.
		_isContextNodeBooleanFalse = isBooleanFalse(contextNode);
		if (_isContextNodeBooleanFalse) {
			// With no other Context beside it the Context is kept and "" returned; the caller
			// learns its state through isContextNodeBooleanFalse().
			if (elements(_document.getDocumentElement(), CONTEXT).size() < 2) {
				return "";
			}
			contextNode.getParentNode().removeChild(contextNode);
		}
		return toXML();
	}

	/** The Context element whose HolderName is the Model's name, or null. */
	private Element getContextNode(String modelName) {
		if (_document == null) {
			return null;
		}
		for (Element contextNode : elements(_document.getDocumentElement(), CONTEXT)) {
			// Matched on the HolderName attribute; the first Context in document order wins if two
			// share it.
			if (modelName != null && modelName.equals(contextNode.getAttribute(HOLDER_NAME))) {
				return contextNode;
			}
		}
		return null;
	}

	/** Whether the operand can never be effective. */
	private static boolean isBooleanFalse(Element node) {
		// Tags are compared by local name, so namespace prefixes do not matter.
		String tag = localName(node);
		List<Element> children = children(node);
		if ("TreeSeries".equals(tag)) {
			for (Element child : children) {
				// A Single, or a Tree still with a Root at any depth below it, makes the
				// TreeSeries possibly effective.
				if ("Single".equals(localName(child)) || ("Tree".equals(localName(child)) && !elements(child, "Root").isEmpty())) {
					return false;
				}
			}
			// Also reached for an empty TreeSeries.
			return true;
		}
		if ("AND".equals(tag)) {
			for (Element child : children) {
				if (isBooleanFalse(child)) {
					// One never-effective member makes the whole AND never effective.
					return true;
				}
			}
			return false;
		}
		// A Context is read as an OR of its members; an empty OR or Context counts as Boolean
		// false.
		if ("OR".equals(tag) || CONTEXT.equals(tag)) {
			for (Element child : children) {
				if (!isBooleanFalse(child)) {
					return false;
				}
			}
			return true;
		}
		// Any other tag, such as a Tree, Root or unknown operator, counts as possibly effective.
		return false;
	}

	private String toXML() throws FrameworkException {
		try {
			// A default transformer copies the document as it is, with an XML declaration in
			// front.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(_document), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	private static String localName(Node node) {
		// getLocalName is null for nodes made without namespace support; the node name is used
		// then.
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	/** The elements of that local name under the parent, at any depth, in document order. */
	private static List<Element> elements(Element parent, String tag) {
		List<Element> found = new ArrayList<Element>();
		for (Element child : children(parent)) {
			if (tag.equals(localName(child))) {
				found.add(child);
			}
			// The search goes on inside a match, so nested elements of the same name are all
			// found.
			found.addAll(elements(child, tag));
		}
		return found;
	}
}
