/*
 * Abstract base for services whose result is a `CoreDto` subtype. `execute` throws
 * `UserInfoException` when the DTO is null or its user infos contain an error. It lets
 * `validateDto` add messages first and logs the throw at TRACE. `containsErrors` decides by
 * sorting the list by criticality and checking the highest entry. Levels run from 0 (ignore) to 3
 * (error), and only values above `USER_INFO_WARNING` count as errors.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.service.exception.UserInfoException;
import com.jallanor.ac.service.op.dto.CoreDto;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO_LIST;

import java.util.Collections;
import java.util.Comparator;

import org.slf4j.ext.XLogger;

public abstract class BaseService<ViewDto extends CoreDto>
{
    public final static int USER_INFO_IGNORE = 0;
    public final static int USER_INFO_NOTIFICATION = 1;
    public final static int USER_INFO_WARNING = 2;
    public final static int USER_INFO_ERROR = 3;

    @ACLogging
    protected XLogger logger;

    /**
     * Throws a UserInfoException if the DTO is null or its user infos contain errors
     */
    protected void execute(ViewDto dto)
    {
        logger.entry(dto);

        if (dto == null)
        {
            logger.error("Input parameter object was null!");
            // For a null DTO the exception starts empty. The base `validateDto` then adds "Output
            // DTO null" with criticality "3", which the filter parses as 3.
            UserInfoException uie = new UserInfoException();
            validateDto(dto, uie);
            logger.throwing(XLogger.Level.TRACE, uie);
            throw uie;
        }

        IOP_USERINFO_LIST userInfos = dto.getUserInfo();
        if (containsErrors(userInfos))
        {
            // This constructor copies the DTO's user infos into the exception and keeps the DTO
            // for the filter.
            UserInfoException uie = new UserInfoException(dto);
            validateDto(dto, uie);
            logger.throwing(XLogger.Level.TRACE, uie);
            throw uie;
        }

        logger.exit();

        return;
    }

    /**
     * Subclasses may override this to add their own messages. The base version acts only on a null
     * DTO.
     */
    protected void validateDto(ViewDto dto, UserInfoException uie)
    {
        if (dto == null)
        {
            uie.addMessage(String.valueOf(USER_INFO_ERROR), "Output DTO null");
        }
    }

    /**
     * Method that tells if given list of UserInfo objects contain any
     * errors
     */
    public boolean containsErrors(IOP_USERINFO_LIST userInfos)
    {
        logger.entry(userInfos);
        boolean returnValue = false;
        // A null or empty list counts as having no errors.
        if (userInfos != null && userInfos.size() > 0)
        {
            // Sorts the given list in place, ascending by criticality. Example: criticalities [3,
            // 1, 2] become [1, 2, 3], and the last entry, 3, is greater than 2, so the result is
            // true.
            Collections.sort(userInfos, new Comparator<IOP_USERINFO>() {
                @Override
                public int compare(IOP_USERINFO o1, IOP_USERINFO o2)
                {
                    return o1.getCRITICALITY().compareTo(o2.getCRITICALITY());
                }
            });
            IOP_USERINFO highest = userInfos.get(userInfos.size() - 1);
            if (highest.getCRITICALITY().intValue() > USER_INFO_WARNING)
            {
                returnValue = true;
            }
        }
        logger.exit(returnValue);
        return returnValue;
    }
}
