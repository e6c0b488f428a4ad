/*
 * Runs one AC web application in an embedded Jetty server for the tests and talks to it over HTTP.
 * start builds the web context from the given settings, picks a free loopback port, adds a
 * logback-access request log and starts the server while the system properties hold the
 * application name and number; close stops it. call and get send requests to the running node and
 * wrap each answer in a Response, and context gives tests the node's Spring beans.
 */
package com.jallanor.ac.node;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import ch.qos.logback.access.jetty.RequestLogImpl;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * An AC application node started from the project's web.xml in an embedded Jetty on a free
 * loopback port, with the registry in the test database (jdbc.url, by default ac_test).
 */
public class AcNode implements AutoCloseable {

    /**
     * Registry database of every node a test starts; -Djdbc.url on the test command line replaces
     * the default.
     */
    public static final String REGISTRY_URL = System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/ac_test");

    /** Where the nodes write their log files. */
    public static final String HOME = new java.io.File("target/node-home").getAbsolutePath();

    private final Server server = new Server();
    private final WebAppContext webApp = new WebAppContext();

    /**
     * Starts the node; the settings are context parameters, which the node's environment reads
     * before the system properties that -D gives.
     */
    public static AcNode start(Map<String, String> settings) throws Exception {
        AcNode node = new AcNode();
        // These two are set before the caller's settings, so a setting with the same name replaces
        // them.
        node.webApp.setInitParameter("jdbc.url", REGISTRY_URL);
        node.webApp.setInitParameter("JALLANOR_HOME", HOME);
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            node.webApp.setInitParameter(setting.getKey(), setting.getValue());
        }
        int port;
        // Port 0 makes the system choose a free loopback port, which is read and released at once
        // so the connector below can bind that number.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        node.webApp.setInitParameter("jetty.http.port", String.valueOf(port));
        node.webApp.setContextPath("/");
        // the JNDI entries of WEB-INF/jetty-env.xml: the node's own logback context
        node.webApp.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
                new MetaInfConfiguration(), new FragmentConfiguration(), new EnvConfiguration(), new PlusConfiguration(),
                new JettyWebXmlConfiguration() });
        node.webApp.setResourceBase("src/main/webapp");
        // Parent-first loading makes the web application use the test classpath's classes, so
        // beans fetched through context() can be cast to the classes the tests import.
        node.webApp.setParentLoaderPriority(true);
        // A failure of the web application makes server.start() throw instead of leaving a server
        // that answers as unavailable.
        node.webApp.setThrowUnavailableOnStartupException(true);
        ServerConnector connector = new ServerConnector(node.server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        node.server.addConnector(connector);
        node.server.setHandler(node.webApp);
        // logback-access in Jetty, buffering the access events for the trace logs
        RequestLogImpl accessLog = new RequestLogImpl();
        accessLog.setResource("/logback-access.xml");
        accessLog.setQuiet(true);
        // The request log is started by hand before Jetty gets it; quiet keeps logback's status
        // messages out of the output.
        accessLog.start();
        node.server.setRequestLog(accessLog);
        // jetty-env.xml reads the application from the system properties, as jetty:run gives them
        Properties system = (Properties) System.getProperties().clone();
        // settings must hold application.node, since System.setProperty rejects a null value;
        // application.number falls back to 1.
        System.setProperty("application.node", settings.get("application.node"));
        System.setProperty("application.number", settings.containsKey("application.number")
                ? settings.get("application.number") : "1");
        try {
            node.server.start();
        } finally {
            System.setProperties(system);
        }
        return node;
    }

    /**
     * The OP database settings of bootstrap.properties, pointing at a loopback port where no
     * database listens.
     */
    public static String[] opDatabase() {
        // Flat name and value pairs, read in pairs by NodeStartTest.node. Minimum and initial
        // limits of 0 keep the pool from opening a connection when it is made, and a wait timeout
        // of 1 keeps a call from waiting long for one.
        return new String[] { "jallanor.assoc.core.jdbc.url", "jdbc:oracle:thin:@//127.0.0.1:1/OP",
                "jallanor.assoc.core.jdbc.user", "op", "jallanor.assoc.core.jdbc.password", "op",
                "jallanor.assoc.core.jdbc.cacheName", "OPPOOL", "jallanor.assoc.core.jdbcpool.minLimit", "0",
                "jallanor.assoc.core.jdbcpool.maxLimit", "2", "jallanor.assoc.core.jdbcpool.initialLimit", "0",
                "jallanor.assoc.core.jdbcpool.connectionWaitTimeout", "1",
                "jallanor.assoc.core.jdbcpool.validateConnection", "true" };
    }

    /**
     * Empties the registry database.
     */
    public static void clearRegistry() throws Exception {
        // CASCADE drops everything in the public schema, and the empty schema is created again so
        // the next start finds an empty registry.
        try (Connection c = DriverManager.getConnection(REGISTRY_URL, "postgres", "");
                Statement s = c.createStatement()) {
            s.execute("DROP SCHEMA public CASCADE");
            s.execute("CREATE SCHEMA public");
        }
    }

    public WebApplicationContext context() {
        // Throws IllegalStateException when the web application has no root Spring context, for
        // example before it has started.
        return WebApplicationContextUtils.getRequiredWebApplicationContext(webApp.getServletContext());
    }

    public int port() {
        // start() adds exactly one connector, bound to the port chosen there.
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /**
     * Sends a request, signed in with basic authentication unless user is null, with the given
     * header name and value pairs; redirects are not followed.
     */
    public Response call(String method, String path, String user, String password, String body, String... headers)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + path).openConnection();
        c.setRequestMethod(method);
        c.setInstanceFollowRedirects(false);
        if (user != null) {
            // User and password are joined by a colon and Base64-encoded; admin and admin give
            // Basic YWRtaW46YWRtaW4=.
            c.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        }
        // headers is read as name and value pairs; an odd count makes headers[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a header named Authorization replaces the one set
        // above.
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            // The body is written before getResponseCode sends the request; Content-Type is set
            // after the extra headers, so it replaces one given there.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // From status 400 up the content comes from the error stream, which can be null when the
        // answer has no body; an empty array is used then.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        return new Response(status, in == null ? new byte[0] : StreamUtils.copyToByteArray(in),
                c.getHeaderField("Location"), c.getHeaderField("Set-Cookie"));
    }

    public Response get(String path) throws IOException {
        // Signs in as admin with password admin, which works only while the registry's master user
        // has that password.
        return call("GET", path, "admin", "admin", null);
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }

    public static class Response {
        public final int status;
        public final byte[] bytes;
        public final String body;
        public final String location;
        public final String cookie;

        Response(int status, byte[] bytes, String location, String cookie) {
            this.status = status;
            this.bytes = bytes;
            // body is the UTF-8 decoding of bytes; both are kept.
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.location = location;
            this.cookie = cookie;
        }
    }
}
