/*
 * Runtime exception that carries a list of criticality and message pairs from the database layer.
 * A constructor fills the list from one of three sources: a single text, an `OP_USERINFO_LIST`, or
 * the user-info list of a `CoreDto`, which is also kept. For each list entry, `processInfoList`
 * logs any trace info under the user-info marker, with the criticality as an extra argument for
 * `UserInfoExceptionFilter`. It also records the concurrency error code when an entry's INFO
 * matches it. `getMessage` prints the collected list.
 */
package com.jallanor.ac.service.exception;

import com.jallanor.ac.logging.ACLogger;
import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.service.dto.UserDbErrorInfo;
import com.jallanor.ac.service.op.dto.CoreDto;
import com.jallanor.ac.utils.CommonConstants;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_USERINFO_LIST;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;

/**
 * Represents errors resulting from calls to DB layer
 */
@ToString
public class UserInfoException extends RuntimeException
{

    /**
     * The logger is created per instance and has no getter.
     */
    @Getter(AccessLevel.NONE)
    private Logger logger = ACLoggingFactory.getACLogger(getClass().getName());

    private static final long serialVersionUID = 3265678803060747969L;

    /**
     * The setter replaces the whole list, so messages added earlier are dropped.
     */
    @Getter
    @Setter
    private ArrayList<UserDbErrorInfo> messages = Lists.newArrayList();

    @Getter
    private String sqlErrorCode;

    @Getter
    @Setter
    private Integer httpStatus;

    @Getter
    private CoreDto dto;

    /**
     * Starts with an empty list, so `getMessage` returns "UserDbErrorInfo:[]" until messages are
     * added.
     */
    public UserInfoException()
    {
    }

    public UserInfoException(Exception message)
    {
        // Only the exception's text is kept. It is not passed to the superclass as a cause.
        this(message.toString());
    }

    public UserInfoException(String message)
    {
        // Messages without an explicit criticality default to the system error criticality, the
        // same level as BaseService.USER_INFO_ERROR.
        this(CommonConstants.SYSTEM_ERROR_CRITICALITY, message);
    }

    public UserInfoException(String criticality, String message)
    {
        addMessage(criticality, message);
    }

    public UserInfoException(OP_USERINFO_LIST userInfoList)
    {
        // The list is iterated directly, so a null list throws NullPointerException.
        processInfoList(userInfoList);
    }

    public UserInfoException(CoreDto dto)
    {
        // The dto is kept so the filter can judge criticality from its entries instead of from
        // `messages`.
        this.dto = dto;
        processInfoList(dto.getUserInfo());
    }

    private void processInfoList(IOP_USERINFO_LIST userInfoList)
    {
        logger.error("DB procedure returned errors!");

        for (IOP_USERINFO item : userInfoList)
        {
            // Null or empty trace info is not logged. The criticality argument has no placeholder
            // in the format, so it is not printed, but the filter still sees it in the parameters.
            if (item.getTRACE_INFO() != null && !item.getTRACE_INFO().isEmpty())
            {
                // criticality is passed as an extra parameter so the filter can evaluate it
                logger.error(ACLogger.USER_INFO_EXCEPTION_MARKER, "DB error TRACE_INFO: {}", item.getTRACE_INFO(), item.getCRITICALITY());
            }
            // The criticality is stored as text, for example 3 becomes "3". The filter parses it
            // back with `Integer.parseInt`.
            addMessage(item.getCRITICALITY().toString(), item.getINFO());
            // Only the concurrency error sets `sqlErrorCode`. Any other INFO leaves it null.
            if (CommonConstants.DB_CONCURRENCY_ERROR.equals(item.getINFO()))
            {
                sqlErrorCode = item.getINFO();
            }
        }
    }

    public void addMessage(String criticality, String message)
    {
        messages.add(new UserDbErrorInfo(criticality, message));
    }

    public void addMessage(UserDbErrorInfo message)
    {
        messages.add(message);
    }

    @Override
    public String getMessage()
    {
        // The text comes from the list's `toString`, so each entry appears as `UserDbErrorInfo`
        // renders itself.
        return "UserDbErrorInfo:" + messages.toString();
    }

}
