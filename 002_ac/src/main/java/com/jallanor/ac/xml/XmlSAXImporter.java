/*
 * Parses XML from a classpath resource or stream with SAX and returns the object the content
 * handler built, cast to the requested type. The handler defaults to this instance, whose
 * inherited getImportedObject returns null, so a result needs a subclass override or
 * setContentHandler.
 */
package com.jallanor.ac.xml;

import com.jallanor.ac.logging.ACLoggingFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.xml.sax.SAXException;

/**
 * Class for generic SAX parser
 */
public class XmlSAXImporter extends XmlContentHandler
{

	private Logger			log	= ACLoggingFactory.getACLogger(this.getClass().getName());
	private SAXParser		parser;
	private XmlContentHandler	contentHandler;

	public XmlSAXImporter()
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.parser = factory.newSAXParser();
			this.contentHandler = this;
		}
		catch (ParserConfigurationException | SAXException e)
		{
			log.error("Unable to create SAX parser", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The name is resolved relative to this class's package unless it starts with a slash; a
	 * missing resource gives a null stream and so a null result.
	 */
	public <T> T importXml(String fileName, Class<T> c)
	{
		return importXml(this.getClass().getResourceAsStream(fileName), c);
	}

	public <T> T importXml(InputStream is, Class<T> c)
	{
		T result = null;

		if (is != null)
		{
			try
			{
				// Resetting lets the one parser be reused for each import on this instance.
				parser.reset();
				parser.parse(is, contentHandler);
				result = getImportedObject(c);
			}
			catch (SAXException | IOException e)
			{
				// Parse and read errors are logged and give null instead of propagating; a wrong
				// requested type still throws ClassCastException from the cast.
				log.error("Error in importing object from input stream", e);
			}
		}
		return result;
	}

	private <T> T getImportedObject(Class<T> c)
	{
		return c.cast((contentHandler).getImportedObject());
	}

	public void setContentHandler(XmlContentHandler contentHandler)
	{
		this.contentHandler = contentHandler;
	}
}
