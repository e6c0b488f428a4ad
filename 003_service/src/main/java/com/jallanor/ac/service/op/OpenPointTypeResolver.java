/*
 * Jackson resolver whose `resolveAbstractType` delegates to `findTypeMapping`. That method handles
 * three cases: interfaces whose canonical name contains "IOP_", other collection-like types, and
 * abstract classes with "IOP_" in the name. For interfaces and abstract classes it loads the class
 * by name and takes one subtype from a Reflections scan of com.jallanor.transformer. For
 * collection-like types it first maps the element type recursively, then looks for a subtype of
 * the container class and combines the two. A `ClassNotFoundException` is logged as a warning and
 * yields null.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.fasterxml.jackson.databind.AbstractTypeResolver;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JavaType;

import java.util.Iterator;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.slf4j.Logger;

/**
 * Maps abstract types to a subtype found under com.jallanor.transformer. It returns null when nothing
 * matches, which leaves Jackson's own handling in place.
 */
public class OpenPointTypeResolver extends AbstractTypeResolver
{

    private Logger logger = ACLoggingFactory.getACLogger(getClass().getName());

    /**
     * The scan is built once, when the resolver is constructed. `JsonObjectMapper` creates one
     * resolver each time its module is set up.
     */
    private Reflections reflections = new Reflections("com.jallanor.transformer", new Scanner[0]);

    /**
     * Finds a default implementation type for given type
     */
    public JavaType findTypeMapping(DeserializationConfig config, JavaType type)
    {
        JavaType returnValue = null;

        String name = type.toCanonical();

        try
        {
            // Collection-like types reach the next branch only if they are not interfaces.
            if (type.isInterface())
            {
                // Support only class mapping if the interface has
                // "IOP_" in the name
                if (name.contains("IOP_"))
                {
                    Class<?> iface = Class.forName(name);
                    Set<?> implementations = reflections.getSubTypesOf(iface);
                    if (!implementations.isEmpty())
                    {
                        Iterator<?> iter = implementations.iterator();
                        // The first subtype the set's iterator yields is used. With several
                        // implementations, which one is chosen is not fixed.
                        returnValue = config.getTypeFactory().constructType((Class<?>) iter.next());
                    }
                }
            }
            else if (type.isCollectionLikeType())
            {
                // If the element type has no mapping (null), the container is not mapped either.
                JavaType elementType = findTypeMapping(config, type.getContentType());

                String containerClassName = type.getErasedSignature();
                // Example: the erased signature "Lcom/x/Foo;" becomes "Lcom.x.Foo;" and then
                // "com.x.Foo" after dropping the first and last characters. The length is
                // unchanged by `replace`, so the end index still fits.
                containerClassName = containerClassName.replace('/', '.').substring(1, containerClassName.length() - 1);

                Class<?> containerClass = Class.forName(containerClassName);
                Set<?> implementations = reflections.getSubTypesOf(containerClass);

                if (elementType != null && !implementations.isEmpty())
                {
                    Iterator<?> iter = implementations.iterator();

                    returnValue = config.getTypeFactory().constructCollectionType((Class) iter.next(), elementType);
                }
            }
            else if (type.isAbstract() && name.contains("IOP_"))
            {
                Class<?> baseClass = Class.forName(name);
                Set<?> implementations = reflections.getSubTypesOf(baseClass);
                if (!implementations.isEmpty())
                {
                    Iterator<?> iter = implementations.iterator();
                    returnValue = config.getTypeFactory().constructType((Class<?>) iter.next());
                }
            }
        }
        catch (ClassNotFoundException e)
        {
            logger.warn("Data interface type not found", e);
        }

        return returnValue;
    }

    @Override
    public JavaType resolveAbstractType(DeserializationConfig config, JavaType type)
    {
        // A null result tells Jackson that this resolver has no mapping for the type.
        return findTypeMapping(config, type);
    }

}
