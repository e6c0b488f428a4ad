/*
 * Base for database services that run stored procedures through transformer procedure classes.
 * Each execute overload first fills the shared inputs on the service object: the current user, the
 * software identifier and, where given, versions and user actions taken from a CoreDto or from a
 * map. doExecute then builds a fresh procedure on the JDBCUtils data source, runs it and times the
 * call with a Monitor. Every failure reaches the caller as a UserInfoException, and SQL grammar
 * errors are split into one message per line of the database text.
 */
package com.jallanor.ac.service.db;

import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.monitor.Monitor;
import com.jallanor.ac.monitor.MonitorFactory;
import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.service.exception.UserInfoException;
import com.jallanor.ac.service.op.dto.CoreDto;
import com.jallanor.ac.utils.CommonConstants;
import com.jallanor.transformer.codebase.TransformerBaseStoredProcedure;
import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.OP_USER;
import com.jallanor.transformer.openpoint.dbtypes.OP_USER_ACTION_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_VERSION_ID_LIST;

import java.sql.SQLException;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.BadSqlGrammarException;

public abstract class DBServiceBase {

    @ACLogging
    protected XLogger logger;

    @Autowired
    private JDBCUtils jdbcUtils;

    @Autowired
    private AcSecUtil secUtil;

    /**
     * The user name comes from the current security user, and the language code is always "fi".
     */
    protected OP_USER getUser() {
        logger.entry();
        String username = secUtil.getAcUser().getUserId();
        OP_USER user = new OP_USER();
        user.setUSERNAME(username);
        user.setLANG_CODE("fi");
        logger.exit(user);
        return user;
    }

    protected String getSoftwIn() {
        return jdbcUtils.getConfig().getSoftwIn();
    }

    public void setCommonParameters(TransformerService service, CoreDto dto) {
        logger.entry(service, dto);
        // Null lists in the DTO are replaced with new empty ones, so the procedure never gets null
        // for these two parameters.
        service.setVERSION_LIST_OUT(dto.getVersions() != null ? dto.getVersions() : new OP_VERSION_ID_LIST());
        service.setUSER_ACTION_LIST_INOUT(dto.getUserActions() != null ? dto.getUserActions() : new OP_USER_ACTION_LIST());
        setCommonParameters(service);
        logger.exit();
    }

    public void setCommonParameters(TransformerService service) {
        logger.entry(service);
        service.setUSER_IN(getUser());
        service.setSOFTW_IN(getSoftwIn());
        logger.exit();
    }

    public void setCommonParameters(TransformerService service, Map<String, String> userActions) {
        logger.entry(service, userActions);
        setCommonParameters(service);
        service.setUserActions(userActions);
        logger.exit();
    }

    @SuppressWarnings("all")
    protected <I extends TransformerService, O extends TransformerService, P extends TransformerBaseStoredProcedure<I, O>> P getInstance(Class<P> c) {
        try {
            P procedure = c.newInstance();
            procedure.init(jdbcUtils.getDataSource());
            return procedure;
        } catch (Exception e) {
            logger.catching(XLogger.Level.TRACE, e);
            throw new UserInfoException(e);
        }
    }

    protected <I extends TransformerService, O extends TransformerService, P extends TransformerBaseStoredProcedure<I, O>> O execute(Class<P> proc, I service) {
        setCommonParameters(service);
        return doExecute(proc, service);
    }

    protected <I extends TransformerService, O extends TransformerService, P extends TransformerBaseStoredProcedure<I, O>> O execute(Class<P> proc, I service, Map<String, String> userActions) {
        setCommonParameters(service, userActions);
        return doExecute(proc, service);
    }

    protected <I extends TransformerService, O extends TransformerService, P extends TransformerBaseStoredProcedure<I, O>> O execute(Class<P> proc, I service, CoreDto dto) {
        setCommonParameters(service, dto);
        return doExecute(proc, service);
    }

    /**
     * Order matters here: the DTO's versions and actions are set first, and the map is applied
     * afterwards through setUserActions.
     */
    protected <I extends TransformerService, O extends TransformerService, P extends TransformerBaseStoredProcedure<I, O>> O execute(Class<P> proc, I service, CoreDto dto, Map<String, String> userActions) {
        setCommonParameters(service, dto);
        service.setUserActions(userActions);
        return doExecute(proc, service);
    }

    private <I extends TransformerService, O extends TransformerService, P extends TransformerBaseStoredProcedure<I, O>> O doExecute(Class<P> proc, I service) {
        // The monitor is named after the procedure class and stopped in the finally block, so the
        // timing is logged whether the call succeeds or fails.
        Monitor m = MonitorFactory.start(proc.getSimpleName(), "DATABASE");
        O out = null;
        try {
            out = getInstance(proc).execute(service);
        } catch (BadSqlGrammarException e) {
            logger.catching(XLogger.Level.TRACE, e);
            // contains searches the exception's cause chain, so a wrapped SQLException also
            // qualifies.
            if (e.contains(SQLException.class)) {
                String message = e.getMostSpecificCause().getMessage();
                logger.debug(message);
                UserInfoException uie = new UserInfoException();
                // each line of the database error becomes its own message
                for (String row : message.split("\\n")) {
                    // Every line gets the system error criticality. For example, "a\nb" gives two
                    // messages, both with criticality 3.
                    uie.addMessage(CommonConstants.SYSTEM_ERROR_CRITICALITY, row);
                }
                // An exception thrown from this catch block is not caught by the generic catch
                // below; it passes straight to the caller after the finally block runs.
                throw uie;
            } else {
                throw new UserInfoException(e);
            }
        } catch (Exception e) {
            logger.catching(XLogger.Level.TRACE, e);
            throw new UserInfoException(e);
        } finally {
            m.stop();
            logger.debug("{}", m);
        }
        return out;
    }
}
