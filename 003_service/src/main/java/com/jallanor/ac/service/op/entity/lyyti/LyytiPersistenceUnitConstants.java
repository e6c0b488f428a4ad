/*
 * Unit and transaction manager names referred to by LTOhjausDAO annotations and the post
 * processor.
 */
package com.jallanor.ac.service.op.entity.lyyti;

public final class LyytiPersistenceUnitConstants {

    public static final String LYYTI_PERSISTENCE_UNIT_NAME = "LyytiPU";
    
    public static final String LYYTI_TRANSACTION_MANAGER = "LyytiTxManager";
}
