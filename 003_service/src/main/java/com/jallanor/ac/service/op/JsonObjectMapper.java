/*
 * Jackson `ObjectMapper` registered as the Spring bean "jsonObjectMapper". After injection,
 * `afterPropertiesSet` derives a Jackson `Version` from the `VersionService` text and sets the
 * date-time format for dates. It then registers a module that reports that version and adds
 * `OpenPointTypeResolver`, so abstract data types can be mapped to concrete classes during
 * deserialization. `resolveVersion` must run before registration, because the module's `version()`
 * returns the field it sets.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.VersionService;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("jsonObjectMapper")
public class JsonObjectMapper extends ObjectMapper
{

    private static final long serialVersionUID = 7514397133870621997L;

    public static final DateFormat LOCAL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The pattern carries no zone or milliseconds, so serialized dates contain neither.
     */
    public static final DateFormat LOCAL_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Autowired
    private VersionService versionService;

    private Version version;

    @PostConstruct
    public void afterPropertiesSet()
    {
        resolveVersion();
        setDateFormat(LOCAL_DATE_TIME_FORMAT);

        registerModule(new Module() {
            @Override
            public String getModuleName()
            {
                return "com.jallanor.ac.service.op";
            }

            @Override
            public Version version()
            {
                return version;
            }

            @Override
            public void setupModule(Module.SetupContext context)
            {
                context.addAbstractTypeResolver(new OpenPointTypeResolver());
            }
        });
    }

    // UGLY - this will break unless expected format is used AND the snapshot
    // qualifier is the third one!
    private void resolveVersion()
    {
        try
        {
            // Example: for the text "1.4.2-SNAPSHOT a b", splitting on spaces gives three tokens.
            // The first token is cut at '-' to give "1.4.2" and then split into 1, 4 and 2. The
            // third token, "b", becomes the qualifier.
            String[] versionStrings = versionService.exec().split(" ");
            String[] numbers = versionStrings[0].split("-")[0].split("\\.");
            version = new Version(Integer.valueOf(numbers[0]), Integer.valueOf(numbers[1]), Integer.valueOf(numbers[2]), versionStrings[2],
                    "com.jallanor", "ac-services");
        }
        catch (Exception e)
        {
            // Any failure, such as fewer than three tokens, fewer than three numbers, non-numeric
            // parts or a null text, falls back to 0.1.0 with no qualifier, group or artifact.
            version = new Version(0, 1, 0, null, null, null);
        }
    }

}
