/*
 * Starts SpringBatchJobRunner in a separate java process on the test classpath. It checks the exit
 * status and the file the job writes, for a good run, a job that fails and a call missing an
 * argument.
 */
package com.jallanor.ac.batch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpringBatchJobRunnerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the runner as the README does, in a JVM of its own, and gives its exit status. */
    static int run(String output, String... args) throws Exception {
        // The child JVM gets every URL of the test class loader as its classpath, so it sees the
        // same classes and resources as this test.
        StringBuilder classpath = new StringBuilder();
        for (URL url : ((URLClassLoader) SpringBatchJobRunnerTest.class.getClassLoader()).getURLs()) {
            classpath.append(new File(url.toURI()).getPath()).append(File.pathSeparator);
        }
        // The output path reaches the child only as the batch.output system property; the runner's
        // own arguments follow the main class name.
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classpath.toString(),
                "-Dbatch.output=" + output, SpringBatchJobRunner.class.getName()));
        command.addAll(Arrays.asList(args));
        // inheritIO sends the child's output to this test's console.
        Process process = new ProcessBuilder(command).inheritIO().start();
        process.waitFor(60, TimeUnit.SECONDS);
        return process.exitValue();
    }

    @Test
    public void theRunnerRunsTheNamedJobOfTheContextFile() throws Exception {
        File output = new File(folder.getRoot(), "out.txt");
        assertEquals(0, run(output.getPath(), "batch/example-job.xml", "exampleJob"));
        assertEquals("job done", new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));

        // a job that fails, and a call with the wrong number of arguments
        assertEquals(1, run(new File(folder.getRoot(), "no/such/dir").getPath(), "batch/example-job.xml", "exampleJob"));
        // With the context file but no job name, the runner is expected to exit with 1 as well.
        assertEquals(1, run(output.getPath(), "batch/example-job.xml"));
    }
}
