/*
 * Sets up per-application logback file logging at startup and answers remote commands that list
 * loggers, read or change logger levels and return log file text. init runs once after injection:
 * it picks a log root from JALLANOR_HOME, catalina.home or user.home, names the application from
 * the registry or the environment, and only when the active logger context is not logback's
 * default one attaches a rolling file appender, runs the optional extension, starts the context
 * and applies levels stored in the LoggerConfigBean. Commands arrive as a Payload whose "command"
 * entry names an Event constant; doBusiness dispatches on it and writes a JSON answer. setLevel
 * changes a level and records it in the registry's config bean.
 */
package com.jallanor.ac.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggerContextListener;
import ch.qos.logback.classic.util.ContextSelectorStaticBinder;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import com.jallanor.ac.controlapi.Payload;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.LoggerConfigBean;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.LoggerFactory;
import org.slf4j.ext.XLogger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class LoggerConfigurationService extends com.jallanor.ac.controlapi.Event implements ApplicationContextAware, LoggerContextListener {

    /**
     * One file line: timestamp with milliseconds, level padded to 5, logger name abbreviated and
     * padded to 12, milliseconds since context start padded to 4, thread and context name, then
     * the message.
     */
    private static final String PATTERN = "%date{\"dd.MM.yyyy HH:mm:ss.SSS\"} %-5level %-12logger{12} %-4relative [%thread cn=%contextName] - %msg%n";
    /**
     * Default count of zipped rolled files kept beside the live log.
     */
    public static final int MAX_LOG_INDEX = 3;

    /**
     * Number of trailing lines writeLog returns when the full log is not asked for.
     */
    private static final int MAX_BUFFER_SIZE = 100;

    public static final String EVENT_INTERFACE = LoggerConfigurationService.class.getSimpleName();

    private XLogger logger = ACLoggingFactory.getACLogger(LoggerConfigurationService.class);

    private ApplicationContext appContext;

    @Autowired
    private Registry registry;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    @Qualifier("acTransactionManager")
    private PlatformTransactionManager txManager;

    private String logFileRoot;

    private String appName;
    private String appId;

    /**
     * Set only by setLogFileAppender, so it stays null when init finds the default context; stop
     * and writeLog check for that.
     */
    private RollingFileAppender<ILoggingEvent> logFileAppender;

    private LoggerContext logContext;

    /**
     * Read only when init builds the appender, so changing it afterwards does not affect the
     * running appender.
     */
    private int maxLogIndex = MAX_LOG_INDEX;

    /**
     * Commands accepted by doBusiness; each constant carries the payload keys it reads, and its
     * name travels as text under "command".
     */
    public enum Event {

        GetLoggers,
        GetLevel("name"),
        SetLevel("name","level"),
        GetLogFile("full","user");

        // Static parameters
        public static final String COMMAND_PARAMETER = "command";
        public static final String NAME_PARAMETER = "name";
        public static final String LEVEL_PARAMETER = "level";
        public static final String FULL_PARAMETER = "full";
        public static final String USER_PARAMETER = "user";

        // Parameter names
        private final String[] parameters;

        private Event(String ... parameters) {
            this.parameters = parameters;
        }

        /**
         * Parameter names for this event
         * 
         * @return parameter names
         */
        public String [] getParameters() {
            return parameters;
        }

        /**
         * Create request payload
         * 
         * @param command operation
         * @param parameters parameter values (these must match the names specified in parameters)
         * 
         * @return request payload
         */
        public static Payload getPayload(Event command,Map<String,String> parameters) {
            // For example SetLevel with {name=com.x, level=DEBUG} gives a map of three entries:
            // command=SetLevel, name=com.x, level=DEBUG. Parameter names are not checked against
            // getParameters.
            Map<Object,Object> dataMap = new HashMap<Object,Object>();
            dataMap.put(COMMAND_PARAMETER,command.toString());
            if(parameters != null) {
                dataMap.putAll(parameters);
            }
            Payload payload = new Payload();
            payload.setDatamap(dataMap);
            return payload;
        }
    }

    /**
     * Null when no LoggerConfigurationExtension bean exists.
     */
    @Autowired(required = false)
    private LoggerConfigurationExtension extension;

    @PostConstruct
    public void init() {
        logger.entry();
        // appContext is already set here, because Spring calls setApplicationContext before
        // @PostConstruct methods.
        Environment env = appContext.getEnvironment();

        // The transaction is opened by hand around the registry reads below and committed at the
        // end of init.
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setName(getClass().getName() + ".init");
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        TransactionStatus status = txManager.getTransaction(def);

        // All fallbacks are evaluated first, so user.home must resolve even when JALLANOR_HOME is
        // set, or getRequiredProperty throws.
        String jallanorHome = env.getProperty("JALLANOR_HOME",env.getProperty("catalina.home",env.getRequiredProperty("user.home")));

        // Without a registered application the names come from environment properties and no
        // stored levels are applied; a missing property becomes the text "null" in appId.
        Application app = registry.getCurrentApplication();
        LoggerConfigBean config = null;
        if(app != null) {
            appName = app.getApplicationName();
            appId = appName + "_" + app.getApplicationNumber();
            config = app.getConfigurationBean(LoggerConfigBean.class);
        }
        else {
            appName = env.getProperty(Application.APPLICATION_NAME);
            appId = appName + "_" + env.getProperty(Application.APPLICATION_NUMBER);
        }

        if (!jallanorHome.endsWith(File.separator)) {
            jallanorHome += File.separator;
        }

        // With JALLANOR_HOME "/opt/jallanor" this gives "/opt/jallanor/logs/Shop_2".
        logFileRoot = jallanorHome + "logs" + File.separator + appId;
        logger.debug("Using log file root: {}", logFileRoot);

        logContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        // File logging and stored levels apply only when this application has a logger context of
        // its own; in the shared default context nothing is attached or started.
        if (logContext != ContextSelectorStaticBinder.getSingleton().getContextSelector().getDefaultLoggerContext()) {

            // Registered so that onStop stops the appender when this context stops.
            logContext.addListener(this);

            logger.debug("Using logger context {}",logContext.getName());
            // The appender exists before the extension is initialised and before the context is
            // started.
            setLogFileAppender();

            if (extension != null) {
                extension.init(logContext,this);
            }

            logContext.start();

            if(config != null) {
                // Each key is a logger name and each value a level text; logback's Level.valueOf
                // turns unrecognised text into DEBUG. doSetLevel is used so these levels are not
                // written back to the registry.
                for(String setting : config.getConfigBeanProperties().keySet()) {
                    String level = config.getProperty(setting).toString();
                    logger.debug("Setting logger level {}:{}",setting,level);
                    doSetLevel(setting,Level.valueOf(level));
                }
            }
        }

        txManager.commit(status);

        logger.exit();
    }

    @PreDestroy
    public void stop() {
        // Null when init found the default context.
        if(logFileAppender != null) {
            logFileAppender.stop();
        }

        if(logContext != null) {
            // isResetResistant keeps the listener through context resets, so it is removed here
            // explicitly.
            logContext.removeListener(this);
        }
    }

    /**
     * Builds and starts a size-rolled file appender for this application and attaches it to the
     * loggers that exist now with additivity turned off; loggers created later do not get it.
     */
    private void setLogFileAppender() {
        logger.entry();
        // Files go to <root>/logs/<lower-case name>.log, e.g.
        // "/opt/jallanor/logs/Shop_2/logs/shop.log".
        String baseName = logFileRoot + File.separator + "logs" + File.separator;

        String fileName = baseName + appName.toLowerCase();

        RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<ILoggingEvent>();
        fileAppender.setName("FILE-" + appId);
        fileAppender.setFile(fileName + ".log");
        fileAppender.setContext(logContext);

        // When the file passes 10MB it is zipped to shop.1.log.zip and older archives shift up one
        // index; with maxLogIndex 3 at most shop.1 to shop.3 remain and the oldest is dropped.
        FixedWindowRollingPolicy policy = new FixedWindowRollingPolicy();
        policy.setFileNamePattern(fileName + ".%i.log.zip");
        policy.setMaxIndex(maxLogIndex);
        fileAppender.setRollingPolicy(policy);
        // The policy needs its parent appender to know which file it rolls.
        policy.setParent(fileAppender);
        policy.setContext(logContext);
        policy.start();

        SizeBasedTriggeringPolicy<ILoggingEvent> triggeringPolicy = new SizeBasedTriggeringPolicy<ILoggingEvent>();
        triggeringPolicy.setMaxFileSize("10MB");
        fileAppender.setTriggeringPolicy(triggeringPolicy);
        triggeringPolicy.setContext(logContext);
        triggeringPolicy.start();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(logContext);
        encoder.setPattern(PATTERN);
        fileAppender.setEncoder(encoder);
        encoder.start();

        for (Logger log : logContext.getLoggerList()) {
            if (!log.isAdditive()) {
                log.addAppender(fileAppender);
            }
        }

        // Started last, after its rolling policy, triggering policy and encoder are started.
        fileAppender.start();

        logFileAppender = fileAppender;
        logger.exit();
    }

    /**
     * Set logger level
     * 
     * @param name name of the logger
     * @param newLevel new level
     * 
     * @return configured logger
     */
    @Transactional
    public Logger setLevel(String name,Level newLevel) {
        logger.entry(name,newLevel);
        // getLogger creates a logger of that name when none exists yet, so any name receives the
        // level.
        Logger log = doSetLevel(name,newLevel);
        if(log != null) {
            // Update config bean at registry; events call this from inside the bean, past its
            // transactional proxy, so the transaction is started here.
            new TransactionTemplate(txManager).execute(status -> {
                Application app = registry.getCurrentApplication();
                LoggerConfigBean config = app != null ? app.getConfigurationBean(LoggerConfigBean.class) : null;
                if(config != null) {
                    config.setConfigBeanProperty(name, newLevel.toString());
                }
                return null;
            });
        }
        logger.exit();
        return log;
    }

    private Logger doSetLevel(String name,Level newLevel) {
        // Used directly at startup, where levels come from the registry and must not be written
        // back.
        Logger log = logContext.getLogger(name);
        if(log != null) {
            log.setLevel(newLevel);
            logger.debug("Log level changed: {} -> {}",name,newLevel);
        }
        return log;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.appContext = applicationContext;
    }

    @Override
    public boolean isResetResistant() {
        // Keep this listener registered across context resets
        return true;
    }

    @Override
    public void onStart(LoggerContext context) {}

    @Override
    public void onReset(LoggerContext context) {}

    @Override
    public void onStop(LoggerContext context) {
        logger.entry(context.getName());
        // The listener is added together with the appender in init, so the appender is set
        // whenever this is called.
        logFileAppender.stop();
        logger.exit();
    }

    @Override
    public void onLevelChange(Logger logger, Level level) {}


    @Override
    public void doBusiness(Writer output) throws IOException {
        // Answers a JSON array of every logger name in the context, such as
        // ["ROOT","com.jallanor"].
        List<Logger> loggers = logContext.getLoggerList();
        List<String> loggerNames = new ArrayList<String>(loggers.size());
        for(Logger log : loggers) {
            loggerNames.add(log.getName());
        }
        objectMapper.writeValue(output, loggerNames);
    }

    @Override
    @Transactional
    public void doBusiness(Payload payload, Writer output) throws IOException {
        // Changes the injected mapper itself so that objects without properties serialise instead
        // of failing.
        objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

        Map<Object, Object> data = payload.getDatamap();
        // The command text must match a constant name exactly, or valueOf throws
        // IllegalArgumentException.
        Event command = Event.valueOf(data.get(Event.COMMAND_PARAMETER).toString());
        switch(command) {
        case GetLoggers:
            doBusiness(output);
            break;
        case GetLevel:
            String name = data.get(Event.NAME_PARAMETER).toString();
            // Reports the logger's own level, not the effective level it may inherit; a logger
            // without a level of its own answers null.
            Level own = logContext.getLogger(name).getLevel();
            objectMapper.writeValue(output, own != null ? own.toString() : null);
            break;
        case SetLevel:
            name = data.get(Event.NAME_PARAMETER).toString();
            String level = data.get(Event.LEVEL_PARAMETER).toString();
            // Answers the new level as a JSON string, e.g. "WARN"; unrecognised level text ends up
            // as DEBUG.
            objectMapper.writeValue(output, setLevel(name,Level.valueOf(level)).getLevel().toString());
            break;
        case GetLogFile:
            // A missing "full" entry means tail mode; "true" in any case means the whole file.
            boolean fullLog = data.get(Event.FULL_PARAMETER) != null ? Boolean.parseBoolean(data.get(Event.FULL_PARAMETER).toString()) : false;
            String user = data.get(Event.USER_PARAMETER) != null ? data.get(Event.USER_PARAMETER).toString() : null;
            // The client reads every event answer as JSON, so the log text goes as a JSON string.
            StringWriter log = new StringWriter();
            writeLog(user,fullLog,log);
            objectMapper.writeValue(output, log.toString());
            break;
        default:
            throw new IllegalArgumentException(command + " not supported");
        }
    }

    /**
     * Writes the whole current log file, or only its last MAX_BUFFER_SIZE lines. With a user,
     * lines are filtered before buffering, so the tail holds that user's last 100 lines. In the
     * shared default logger context this application has no log file of its own, and nothing is
     * written.
     */
    private void writeLog(String user,boolean fullLog,Writer output) throws IOException {
        if(logFileAppender == null) {
            return;
        }
        String fileName = logFileAppender.getFile();
        BufferedReader fileInput = new BufferedReader(new FileReader(fileName));
        try {
            BufferedReader input = fileInput;
            if(user != null) {
                // Wraps the file reader so that only lines passing the user filter are read.
                input = new LogFileFilterReader(input,user);
            }
            PrintWriter out = new PrintWriter(output);
            LinkedList<String> buffer = new LinkedList<String>();
            for(String line = input.readLine(); line != null; line = input.readLine()) {
                if(fullLog) {
                    out.println(line);
                }
                else {
                    buffer.addLast(line);
                    if(buffer.size() > MAX_BUFFER_SIZE) {
                        buffer.removeFirst();
                    }
                }
            }
            if(!fullLog) {
                for(String item : buffer) {
                    out.println(item);
                }
            }
        }
        finally {
            // Closing the file reader releases the file, whether or not reading failed.
            fileInput.close();
        }
    }

    public String getLogFileRoot() {
        return logFileRoot;
    }

    public int getMaxLogIndex() {
        return maxLogIndex;
    }

    /**
     * Takes effect only if called before init builds the appender.
     */
    public void setMaxLogIndex(int maxLogIndex) {
        this.maxLogIndex = maxLogIndex;
    }

    public LoggerConfigurationExtension getExtension() {
        return extension;
    }
}
