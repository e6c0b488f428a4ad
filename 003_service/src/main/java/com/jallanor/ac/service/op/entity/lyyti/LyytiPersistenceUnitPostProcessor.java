/*
 * Spring calls this for the persistence units it builds. Only the unit named
 * LYYTI_PERSISTENCE_UNIT_NAME gets LTOhjaus as a managed class, and an existing entry is skipped,
 * so the class is never added twice.
 */
package com.jallanor.ac.service.op.entity.lyyti;

import org.springframework.orm.jpa.persistenceunit.MutablePersistenceUnitInfo;
import org.springframework.orm.jpa.persistenceunit.PersistenceUnitPostProcessor;

public class LyytiPersistenceUnitPostProcessor implements PersistenceUnitPostProcessor {

    @Override
    public void postProcessPersistenceUnitInfo(MutablePersistenceUnitInfo pui) {
        if (LyytiPersistenceUnitConstants.LYYTI_PERSISTENCE_UNIT_NAME.equals(pui.getPersistenceUnitName()) && !pui.getManagedClassNames().contains(LTOhjaus.class.getName())) {
            pui.addManagedClassName(LTOhjaus.class.getName());
        }
    }

}
