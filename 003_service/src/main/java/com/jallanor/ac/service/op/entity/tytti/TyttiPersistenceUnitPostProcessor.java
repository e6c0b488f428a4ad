package com.jallanor.ac.service.op.entity.tytti;

import org.springframework.orm.jpa.persistenceunit.MutablePersistenceUnitInfo;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;

/**
 * Spring calls this for the persistence units it builds. Only the unit named
 * TYTTI_PERSISTENCE_UNIT_NAME gets Kassaohjaus as a managed class, and an existing entry is
 * skipped, so the class is never added twice.
 */
public class TyttiPersistenceUnitPostProcessor implements PersistenceUnitPostProcessor {

    @Override
    public void postProcessPersistenceUnitInfo(MutablePersistenceUnitInfo pui) {
        if (TyttiPersistenceUnitConstants.TYTTI_PERSISTENCE_UNIT_NAME.equals(pui.getPersistenceUnitName()) && !pui.getManagedClassNames().contains(Kassaohjaus.class.getName())) {
            pui.addManagedClassName(Kassaohjaus.class.getName());
        }
    }

}
