package com.jallanor.ac.node;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.util.FileSystemUtils;

/**
 * The Solr server (the solr war of the build) in an embedded Jetty on a free loopback port, with
 * a copy of the Solr home of src/main/solr.
 */
public class SolrServerNode implements AutoCloseable {

    private final Server server = new Server();
    private final int port;

    /**
     * Runs the Solr server on port 8983, or the port given, until it is stopped.
     */
    public static void main(String[] args) throws Exception {
        SolrServerNode solr = new SolrServerNode(args.length > 0 ? Integer.parseInt(args[0]) : 8983);
        System.out.println("Solr is at " + solr.url());
        solr.server.join();
    }

    public SolrServerNode() throws Exception {
        this(0);
    }

    /** Port 0 takes a free one. */
    public SolrServerNode(int port) throws Exception {
        File home = new File("target/solr-home");
        FileSystemUtils.deleteRecursively(home);
        FileSystemUtils.copyRecursively(new File("src/main/solr"), home);
        System.setProperty("solr.solr.home", home.getAbsolutePath());

        try (ServerSocket free = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            this.port = free.getLocalPort();
        }
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(this.port);
        server.addConnector(connector);
        WebAppContext solr = new WebAppContext(new File("target/solr/solr.war").getAbsolutePath(), "/solr");
        solr.setThrowUnavailableOnStartupException(true);
        server.setHandler(solr);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/solr";
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }
}
