/*
 * Data access for LTOhjaus rows in the Lyyti persistence unit. persist, remove and merge run in
 * transactions of the Lyyti transaction manager, while the lookups run the entity's named queries
 * and declare no transaction. Every method logs first, so log must be set before any call.
 * Failures in the write methods are logged and then rethrown unchanged.
 */
package com.jallanor.ac.service.op.entity.lyyti;

import com.jallanor.ac.logging.ACLogging;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.slf4j.ext.XLogger;
import org.springframework.transaction.annotation.Transactional;

public class LTOhjausDAO {

    @ACLogging
    private XLogger log;

    /**
     * unitName must name the unit that LyytiPersistenceUnitPostProcessor adds LTOhjaus to.
     */
    @PersistenceContext(unitName = LyytiPersistenceUnitConstants.LYYTI_PERSISTENCE_UNIT_NAME)
    private EntityManager entityManager;

    @Transactional(LyytiPersistenceUnitConstants.LYYTI_TRANSACTION_MANAGER)
    public void persist(LTOhjaus transientInstance) {
        log.debug(" ");
        log.debug(" ");
        log.debug("persisting LTOhjaus instance");
        log.debug(" ");
        try {
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    @Transactional(LyytiPersistenceUnitConstants.LYYTI_TRANSACTION_MANAGER)
    public void remove(LTOhjaus persistentInstance) {
        log.debug(" ");
        log.debug(" ");
        log.debug("removing LTOhjaus instance");
        log.debug(" ");
        try {
            // JPA remove accepts only a managed instance and throws IllegalArgumentException for a
            // detached one. Pass an instance loaded in the same transaction, or the result of
            // merge.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    @Transactional(LyytiPersistenceUnitConstants.LYYTI_TRANSACTION_MANAGER)
    public LTOhjaus merge(LTOhjaus detachedInstance) {
        log.debug(" ");
        log.debug(" ");
        log.debug("merging LTOhjaus instance");
        log.debug(" ");
        try {
            // merge copies the state onto a managed instance and returns that instance. The
            // argument stays detached, so callers must keep the returned object.
            LTOhjaus result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public LTOhjaus findByName(String name) {
        log.debug(" ");
        log.debug(" ");
        log.debug("getting LTOhjaus instance with name: " + name);
        log.debug(" ");

         TypedQuery<LTOhjaus> query = entityManager.createNamedQuery("LTOhjaus.getByName", LTOhjaus.class);
         query.setParameter("nimi", name);
         // getSingleResult throws NoResultException when no row has this name. The name is the
         // primary key, so two matches cannot occur.
         return query.getSingleResult();
    }
    
    public List<LTOhjaus> getAll() {
        log.debug(" ");
        log.debug(" ");
        log.debug("Executing LTOhjausGetAll");
        log.debug(" ");

        TypedQuery<LTOhjaus> query = entityManager.createNamedQuery("LTOhjausGetAll", LTOhjaus.class);
        return query.getResultList();
    }

    public List<String> getNames() {
        log.debug(" ");
        log.debug(" ");
        log.debug("Executing LTOhjaus.getNames");
        log.debug(" ");

        TypedQuery<String> query = entityManager.createNamedQuery("LTOhjaus.getNames", String.class);
        return query.getResultList();
    }
    
    public EntityManager getEntityManager() {
        return entityManager;
    }
}
