/*
 * SAX handler that turns parsed XML into an XmlElement tree under a supplied root. Each start tag
 * becomes a child of the current node and then becomes the current node. Each end tag moves back
 * to the parent. Text is accumulated on the most recently opened or closed element.
 */
package jps.update;

import app.galmelix.XmlElement;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class DistroXmlHandler extends DefaultHandler 
{
	final UpdateManager manager;
	
	XmlElement lastElement;
	
	XmlElement currentNode;
	
	private final XmlElement root;
	
	DistroXmlHandler(UpdateManager manager, XmlElement root) 
	{
		super();
		
		this.manager = manager;
		this.root = root;
	}
	
	@Override
	public final void startDocument()
	{
		// Resets the cursor so that the first start tag attaches directly under the root.
		this.currentNode = this.root;
	}
	
	@Override
	public final void endDocument()
	{
		
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// qName is used for the element name, so namespaced tags keep their prefix.
		XmlElement next = new XmlElement(this.currentNode, qName, attributes);
		
		this.currentNode.addChild(next);
		this.lastElement = next;
		this.currentNode = next;
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		// After an element closes, lastElement is set to its parent, so the next end tag walks one
		// more level up, just like popping a stack.
		this.currentNode = (XmlElement) this.lastElement.getParent();
		this.lastElement = this.currentNode;
	}
	
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		if (length > 0)
		{
			// The parser may hand one element's text over in several chunks, which are joined.
			String text = this.lastElement.getText();
			this.lastElement.setText(text == null ? new String(ch, start, length) : text + new String(ch, start, length));
		}
	}
}
