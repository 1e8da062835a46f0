/*
 * Parses an update list whose Url text holds an &amp; entity, around which a SAX parser may
 * deliver the text in several characters calls, and checks that DistroXmlHandler gives that text
 * whole and decoded.
 */
package jps.update;

import static org.junit.Assert.assertEquals;

import app.galmelix.XmlElement;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class DistroXmlHandlerTest {
   @Test
   public void textThatTheParserSplitsIsKeptWhole() throws Exception {
      final String list = "<Update><Distro><Url>http://stations.example/update/RLDB.s3db?set=Android&amp;version=2</Url></Distro></Update>";
      final XmlElement root = new XmlElement("Root");
      SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(list.getBytes("UTF-8")), new DistroXmlHandler(null, root));
      // The parsed Distro elements are read from the next sibling of root.
      assertEquals("http://stations.example/update/RLDB.s3db?set=Android&version=2", root.getNextSibling().findChildren("Distro")[0].getChildText("Url"));
   }
}
