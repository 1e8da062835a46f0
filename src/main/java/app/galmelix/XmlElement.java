/*
 * Builds a tree of XML elements on top of TreeNode. Each element keeps its tag name, an attribute
 * map, its text and an open flag. Tag lookups ignore case and scan only direct children.
 * getNextSibling walks the tree in document order: it returns the first child if there is one,
 * otherwise the next sibling of this element or of its nearest ancestor that has one.
 */
package app.galmelix;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

public final class XmlElement extends TreeNode {
	private String tagName;
	private boolean open;								/* Whether this element's tag is still open */
	private HashMap attributes;
	private String text;								/* Text contents of the element */
	
	/**
	 * Attributes are copied by qualified name, because a SAX parser's Attributes object is only
	 * valid during the callback. If a name appears twice, the last value wins.
	 */
	public XmlElement(XmlElement parentElement, String tag, Attributes attr) {
		super(parentElement);
		tagName = tag;
		text = null;
		open = true;
		attributes = new HashMap();
		if (attr != null) {
			for (int i = 0; i < attr.getLength(); i++) {
				attributes.put(attr.getQName(i), attr.getValue(i));
			}
		}
	}
	
	/**
	 * A detached element with no parent and no attributes, created already closed.
	 */
	public XmlElement(String tag) {
		super(null);
		tagName = tag;
		open = false;
		attributes = new HashMap();
	}
	
	/**
	 * Unlike the public constructor, this leaves open false and text null through Java's field
	 * defaults.
	 */
	private XmlElement(String tag, Attributes attr) {
		super(null);
		tagName = tag;
		attributes = new HashMap();
		if (attr != null) {
			for (int i = 0; i < attr.getLength(); i++) {
				attributes.put(attr.getQName(i), attr.getValue(i));
			}
		}
	}
	
	/**
	 * Returns null for an attribute that is not present.
	 */
	public String getAttribute(String tag) {
		return (String)attributes.get(tag);
	}
	
	private XmlElement findChild(String tag) {
		if (children != null && children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				XmlElement scan = (XmlElement)children.get(i);
				if (scan.tagName.equalsIgnoreCase(tag))
					return scan;
			}
		}
		return null;
	}
	
	/**
	 * Returns null rather than an empty array when there are no children or none of them match.
	 */
	public XmlElement[] findChildren(String tag) {
		XmlElement[] found = null;
		if (children != null && children.size() > 0) {
			ArrayList matches = new ArrayList();
			for (int i = 0; i < children.size(); i++) {
				XmlElement scan = (XmlElement)children.get(i);
				if (scan.tagName.equalsIgnoreCase(tag))
					matches.add(scan);
			}
			if (matches.size() > 0) {
				found = new XmlElement[matches.size()];
				found = (XmlElement[])matches.toArray(found);
			}
		}
		return found;
	}
	
	/**
	 * Returns the text of the first matching child only. The result is null when no child matches
	 * or that child's text was never set.
	 */
	public String getChildText(String tag) {
		String text = null;
		for (int i = 0; i < getChildCount(); i++) {
			XmlElement child = (XmlElement)children.get(i);
			if (child.tagName.equalsIgnoreCase(tag)) {
				text = child.text;
				break;
			}
		}
		return text;
	}
	
	public XmlElement getNextSibling() {
		XmlElement next = null;
		XmlElement subject = this;
		XmlElement lastSubject = null;
		// A leaf climbs the tree, and at each level looks for the element that follows the one it
		// came from.
		if (subject.children == null) {
			/* Start climbing up the tree to siblings of this element */
			XmlElement parent = (XmlElement)subject.parent;
			do {
				lastSubject = subject;
				subject = parent;
				int i = subject.indexOf(lastSubject);
				if (i+1 < subject.children.size()) {
					next = (XmlElement)subject.children.get(i+1);
					break;
				}
				// Reaching the root with no later sibling returns null. For example, in root(a(b),
				// c), starting from b finds c, while starting from c gives null.
				if (subject.parent == null)
					break;
				parent = (XmlElement)subject.parent;
			} while (true);
		} else {
			/* The next element in document order is this element's first child */
			next = (XmlElement)subject.children.get(0);
		}
		return next;
	}
	
	/**
	 * Does the same climb as getNextSibling, but starts just after node among this element's
	 * children, so node's own subtree is skipped.
	 */
	private XmlElement nextSiblingAfter(XmlElement node) {
		XmlElement next = null;
		XmlElement subject = this;
		XmlElement lastSubject = node;
		do {
			int i = subject.indexOf(lastSubject);
			if (i+1 < subject.children.size()) {
				next = (XmlElement)subject.children.get(i+1);
				break;
			}
			// lastSubject is updated before moving up, so the next round looks up this element's
			// position within its parent.
			lastSubject = subject;
			if (subject.parent == null)
				break;
			subject = (XmlElement)subject.parent;
		} while (true);
		return next;
	}
	
	private String getTagName() {
		return tagName;
	}

	private boolean isOpen() {
		return open;
	}
	
	private void setOpen(boolean status) {
		open = status;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String str) {
		text = str;
	}
}
