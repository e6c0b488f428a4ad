package com.jallanor.ac.batch;

import com.jallanor.ac.logging.ACLogger;
import com.jallanor.ac.logging.ACLoggingFactory;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringBatchJobRunner {

  private static final ACLogger log = ACLoggingFactory.getACLogger(SpringBatchJobRunner.class);

  /**
   * Main entry point for the console job runner - loads the given Spring context file and runs
   * the named SpringBatchJob bean from it.
   */
  public static void main(String[] args) {
    log.info("SpringBatchJobRunner starting.");
    log.info(" ");
    // Exactly two arguments are required: a classpath context file and a bean name. Any other
    // count exits with status 1.
    if (args.length != 2) {
      log.error("Invalid number of run-time arguments - job terminated.");
      log.error("[0] must be Spring context file");
      log.error("[1] must be @Named application to run");
      System.exit(1);
    }

    // Get the Spring context
    String                 springContextFile = args[0];
    log.info("Using Spring context file " + springContextFile);
    // Loads the XML context from the classpath; a missing or invalid file throws here.
    ClassPathXmlApplicationContext context   =
      new ClassPathXmlApplicationContext(springContextFile);
    if (context == null) {
      log.error("No Spring context available - job terminated.");
      System.exit(1);
    }

    // Get a named instance of the Spring application to run
    SpringBatchJob springBatchJob;
    // getBean throws if no bean has this name, and the cast fails if the bean is not a
    // SpringBatchJob.
    springBatchJob = (SpringBatchJob) context.getBean(args[1]);
    if (springBatchJob == null) {
      log.error("No application configured to run - job terminated.");
      System.exit(1);
    }
    log.info("Launching application " + springBatchJob.getClass().getName());
    log.info(" ");

    // Launch the Spring application
    try {
      springBatchJob.run();
    } catch (Exception e) {
      log.error("Application " + springBatchJob.getClass().getName() +
                " terminated with an exception: " + e, e);
      // A non-zero exit status signals failure to the caller; normal completion simply returns
      // from main.
      System.exit(1);
    }

    // Closed so that the beans' destroy callbacks run and their resources are released.
    context.close();
    log.info(" ");
    log.info("SpringBatchJobRunner complete.");
  } // End of main
}
