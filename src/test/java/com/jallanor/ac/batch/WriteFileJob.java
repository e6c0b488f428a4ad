package com.jallanor.ac.batch;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The example job of the README: writes one line into a file.
 */
public class WriteFileJob implements SpringBatchJob {

    private String file;

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public void run() throws Exception {
        Files.write(Paths.get(file), "job done".getBytes(StandardCharsets.UTF_8));
    }
}
