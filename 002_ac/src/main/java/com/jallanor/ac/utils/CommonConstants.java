package com.jallanor.ac.utils;

/**
 * CommonConstants class contains constant values used in common by other classes.
 */

public class CommonConstants {
    
    /**
     * Relative paths resolve against the working directory, so these only match when the program
     * runs from the project root.
     */
    public static final String  PROPERTIES_FILE_PATH = "src/main/resources/properties/";

    /**
     * Local development variant of PROPERTIES_FILE_PATH, one directory deeper.
     */
    public static final String LOCAL_PROPERTIES_FILE_PATH = "src/main/resources/properties/localdev/";

	public static final String BOOTSTRAP_PROPERTIES_NAME = "bootstrap.properties";
	
	/**
	 * The name of the persistence unit that will be used by the system.
	 * 
	 * Whenever EntityManager or TransactionManager is needed in the system it should use this.
	 * 
	 * System should always use same persistence unit for all system needs.
	 */
	public static final String SYSTEM_PERSISTENCE_UNIT_NAME = "acPU";
	
	/**
	 * Name of the transaction manager used within the system.
	 */
	public static final String SYSTEM_TRANSACTION_MANAGER = "acTransactionManager";
	
	/** Concurrent modification exception. */
    public static final String DB_CONCURRENCY_ERROR = "tkt_699";
    
    /** Data not found exception. */
    @Deprecated
    public static final String DB_DATA_NOT_FOUND_ERROR = "9";
    
    /** Data locked exception. */
    public static final String DB_DATA_LOCKED_ERROR = "-54";
    
    /**
     * Success code. Like the other DB_ status codes it is a String, while DB_USER_INFO_ERROR is an
     * int.
     */
    public static final String DB_OK = "0";

    /** Some user info problem. */
    public static final int DB_USER_INFO_ERROR = 1;

    /** Software id. */
    @Deprecated
    public static final String SOFTW_IN = "TYTTI";

    /** Key not found error string value. */
    public static final String KEY_NOT_FOUND_ERROR = "KEY_NOT_FOUND_ERROR";

	/**
	 * System error criticality.
	 */
	public static final String SYSTEM_ERROR_CRITICALITY = "3";
	

}
