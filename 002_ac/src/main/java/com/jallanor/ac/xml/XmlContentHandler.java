package com.jallanor.ac.xml;

import org.xml.sax.ext.DefaultHandler2;

/**
 * Base class for XML content handler using SAX
 */
public abstract class XmlContentHandler extends DefaultHandler2
{

	/**
	 * Gets imported object from content handler.
	 * 
	 * @return imported object, or null if none
	 */
	protected Object getImportedObject()
	{
		// Subclasses override this. Left as is, importXml returns null.
		return null;
	}
}
