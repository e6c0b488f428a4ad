/*
 * Single-method job contract; SpringBatchJobRunner fetches an implementation by bean name and
 * calls run.
 */
package com.jallanor.ac.batch;

public interface SpringBatchJob {

  public void run() throws Exception;

}
