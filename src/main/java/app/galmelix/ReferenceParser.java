/*
 * SAX handler that keeps the href attribute of the first ref element, matched case-insensitively,
 * that carries one; getHref returns null until such an element is seen.
 */
package app.galmelix;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ReferenceParser extends DefaultHandler
{
    private String href;
    
    public final String getHref()
    {
        return href;
    }
    
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Once href is set, later ref elements are skipped.
        if (href == null && qName.equalsIgnoreCase("ref"))
        {
            for (int i = 0; i < attributes.getLength(); i++)
            {    
                String value = attributes.getValue("href");
                if (value != null)
                {
                    this.href = value;
                    break;
                }
            }
        }
    }
}
