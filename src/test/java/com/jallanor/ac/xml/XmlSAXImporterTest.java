/*
 * Checks that XmlSAXImporter returns the object its content handler builds: ItemNames collects
 * names as SAX reports each start tag, and importXml hands back that list. It also checks that an
 * unreadable file path, and an importer with no handler set, each yield null.
 */
package com.jallanor.ac.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.xml.sax.Attributes;

public class XmlSAXImporterTest {

    /** Collects the name attribute of every item element. */
    static class ItemNames extends XmlContentHandler {
        final List<String> names = new ArrayList<String>();

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Matching on qName counts nested items such as the one inside group, but not a
            // prefixed name like x:item.
            if ("item".equals(qName)) {
                // An item without a name attribute adds null.
                names.add(attributes.getValue("name"));
            }
        }

        @Override
        protected Object getImportedObject() {
            return names;
        }
    }

    @Test
    public void theContentHandlerBuildsTheImportedObject() {
        XmlSAXImporter importer = new XmlSAXImporter();
        importer.setContentHandler(new ItemNames());
        String xml = "<items><item name=\"first\"/><group><item name=\"second\"/></group></items>";
        List<?> names = importer.importXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), List.class);
        // Names come in document order.
        assertEquals(java.util.Arrays.asList("first", "second"), names);

        assertNull(importer.importXml("/no/such/file.xml", List.class));
        // without a handler of its own the importer yields nothing
        assertNull(new XmlSAXImporter().importXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), List.class));
    }
}
