/*
 * Logback turbo filter that decides, by criticality, whether events with the catching marker or
 * the user-info marker are logged. The threshold comes from a `UserInfoLevelExtension` among the
 * configuration's extensions. For a `UserInfoException` it checks the dto's entries, or else the
 * parsed message criticalities. For other events it checks Number parameters. ACCEPT logs the
 * event regardless of logger level, DENY drops it, and NEUTRAL leaves the decision to the normal
 * configuration.
 */
package com.jallanor.ac.service.exception;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.turbo.TurboFilter;
import ch.qos.logback.core.spi.FilterReply;

import com.jallanor.ac.logging.ACLogger;
import com.jallanor.ac.logging.ConfigurationExtensionImpl;
import com.jallanor.ac.logging.LoggerConfigurationService;
import com.jallanor.ac.service.dto.UserDbErrorInfo;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO;

import org.slf4j.Marker;

public class UserInfoExceptionFilter extends TurboFilter
{
    /**
     * Null until `setConfig` is called. While it is null, every event gets NEUTRAL.
     */
    private LoggerConfigurationService config;
    
    @Override
    public FilterReply decide(Marker marker, Logger logger, Level level, String format, Object[] params, Throwable t)
    {
        if(config != null && (ACLogger.CATCHING_MARKER.equals(marker) || ACLogger.USER_INFO_EXCEPTION_MARKER.equals(marker)))
        {
            // Without a matching extension the threshold stays at Integer.MAX_VALUE, so
            // practically nothing is accepted.
            int criticality = Integer.MAX_VALUE;
            // If several `UserInfoLevelExtension` instances are present, the last one iterated
            // sets the threshold.
            for(ConfigurationExtensionImpl impl : config.getExtension().getExtensions())
            {
                if(impl instanceof UserInfoLevelExtension)
                {
                    criticality = ((UserInfoLevelExtension)impl).getCriticality();
                }
            }
            if(t instanceof UserInfoException)
            {
                UserInfoException uie = (UserInfoException)t;
                // When a dto is present, messages added later through `addMessage` are not
                // considered. Example: threshold 2 and dto criticalities 1 and 3 give ACCEPT at
                // the 3.
                if(uie.getDto() != null)
                {
                    for(IOP_USERINFO info : uie.getDto().getUserInfo())
                    {
                        if (info.getCRITICALITY().intValue() >= criticality)
                        {
                            return FilterReply.ACCEPT;
                        }
                    }
                    // DENY also results from an empty user-info list.
                    return FilterReply.DENY;
                } else
                {
                    for(UserDbErrorInfo msg : uie.getMessages())
                    {
                        try
                        {
                            // Criticality text that is not a number throws NumberFormatException,
                            // which is caught, and that message is skipped.
                            if(Integer.parseInt(msg.getCriticality()) >= criticality)
                            {
                                return FilterReply.ACCEPT;
                            }
                        } catch(NumberFormatException ex)
                        {
                            ex.getMessage();
                        }
                    }
                    return FilterReply.DENY;
                }
                
            } else {
                // For the trace log in `UserInfoException`, the parameters are the trace text and
                // the criticality. Only the criticality is a Number, so it alone is compared.
                if(params != null)
                {
                    for(Object o : params)
                    {
                        if (o instanceof Number 
                            && ((Number)o).intValue() >= criticality)
                        {
                            return FilterReply.ACCEPT;
                        }
                    }
                    // Parameters with no Number at or above the threshold give DENY. Null
                    // parameters fall through to NEUTRAL.
                    return FilterReply.DENY;
                }
            }
        }
        return FilterReply.NEUTRAL;
    }

    public LoggerConfigurationService getConfig()
    {
        return config;
    }

    public void setConfig(LoggerConfigurationService config)
    {
        this.config = config;
    }
    
}
