/*
 * Unit and transaction manager names referred to by KassaohjausDAO annotations and the post
 * processor.
 */
package com.jallanor.ac.service.op.entity.tytti;

public final class TyttiPersistenceUnitConstants {
    
    public static final String TYTTI_PERSISTENCE_UNIT_NAME = "TyttiPU";
    
    public static final String TYTTI_TRANSACTION_MANAGER = "TyttiTxManager";    
}
