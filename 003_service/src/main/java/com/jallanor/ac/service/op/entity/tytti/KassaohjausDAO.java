/*
 * Data access for Kassaohjaus rows in the Tytti persistence unit. persist, remove and merge run in
 * transactions of the Tytti transaction manager, while findById and the named-query lookups
 * declare no transaction. Failures in the write methods and in findById are logged and rethrown
 * unchanged. Every method logs first, so log must be set before any call.
 */
package com.jallanor.ac.service.op.entity.tytti;

import com.jallanor.ac.logging.ACLogging;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.slf4j.ext.XLogger;
import org.springframework.transaction.annotation.Transactional;

public class KassaohjausDAO {

    @ACLogging
    private XLogger log;

    @PersistenceContext(unitName = TyttiPersistenceUnitConstants.TYTTI_PERSISTENCE_UNIT_NAME)
    private EntityManager entityManager;

    @Transactional(TyttiPersistenceUnitConstants.TYTTI_TRANSACTION_MANAGER)
    public void persist(Kassaohjaus transientInstance) {
        log.debug("persisting Kassaohjaus instance");
        try {
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            // Rethrowing the RuntimeException lets the transactional proxy see it and roll back.
            throw re;
        }
    }

    @Transactional(TyttiPersistenceUnitConstants.TYTTI_TRANSACTION_MANAGER)
    public void remove(Kassaohjaus persistentInstance) {
        log.debug("removing Kassaohjaus instance");
        try {
            // JPA remove accepts only a managed instance. A detached one makes it throw
            // IllegalArgumentException.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    @Transactional(TyttiPersistenceUnitConstants.TYTTI_TRANSACTION_MANAGER)
    public Kassaohjaus merge(Kassaohjaus detachedInstance) {
        log.debug("merging Kassaohjaus instance");
        try {
            Kassaohjaus result = entityManager.merge(detachedInstance);
            // The returned object is the managed copy, and the argument stays detached. A stale
            // versio makes merge or the later flush fail with OptimisticLockException.
            log.debug("merge successful: {}", result);
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public Kassaohjaus findById(long id) {
        log.debug("getting Kassaohjaus instance with id: " + id);
        try {
            // find returns null when no row has this key. The primitive id is boxed to match the
            // key type.
            Kassaohjaus instance = entityManager.find(Kassaohjaus.class, id);            
            log.debug("get successful");
            return instance;            
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    public Kassaohjaus findByName(String name) {
        log.debug("getting Kassaohjaus instance with name: " + name);
        TypedQuery<Kassaohjaus> query = entityManager.createNamedQuery("Kassaohjaus.getByName", Kassaohjaus.class);
        query.setParameter("nimi", name);
        // getSingleResult throws NoResultException when nothing matches. It throws
        // NonUniqueResultException when the name appears under several LT numbers.
        return query.getSingleResult();
    }
    
    public List<Kassaohjaus> getAll() {
        log.debug("Executing KassaohjausGetAll");
        TypedQuery<Kassaohjaus> query = entityManager.createNamedQuery("KassaohjausGetAll", Kassaohjaus.class);
        return query.getResultList();
    }
    
    public List<String> getNames() {
        log.debug("Executing Kassaohjaus.getNames");
        TypedQuery<String> query = entityManager.createNamedQuery("Kassaohjaus.getNames", String.class);
        return query.getResultList();
    }
    
    public EntityManager getEntityManager() {
        return entityManager;
    }

}
