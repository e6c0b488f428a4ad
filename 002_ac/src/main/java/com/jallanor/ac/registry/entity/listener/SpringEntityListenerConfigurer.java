/*
 * Connects Spring-managed beans to Hibernate entity events. Spring hands over the application
 * context through setApplicationContext and injects the acPU factory before the @PostConstruct
 * method runs. If the factory is Hibernate's, that method scans every mapped entity for
 * @SpringEntityListeners and collects all context beans of the listed types. It wraps them in one
 * HibernateEntityListenersAdapter appended to seven event groups. For any other JPA provider it
 * only logs a warning and registers nothing.
 */
package com.jallanor.ac.registry.entity.listener;

import com.jallanor.ac.logging.ACLogging;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.persistence.metamodel.EntityType;

import org.hibernate.ejb.HibernateEntityManagerFactory;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.internal.SessionFactoryImpl;
import org.slf4j.ext.XLogger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Registers entity listeners with classes identified using the {@link SpringEntityListeners} annotation with the Hibernate event model.
 */
@Component
public class SpringEntityListenerConfigurer implements ApplicationContextAware {

    @ACLogging
    private XLogger logger;
    private ApplicationContext context;

    @PersistenceUnit(unitName = "acPU")
    private EntityManagerFactory entityManagerFactory;

    /**
     * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
     */
    @Override
    public void setApplicationContext(final ApplicationContext context) {
        this.context = context;
    }

    /**
     * Registers entity listeners defined using the {@link SpringEntityListeners} annotation with the Hibernate event model.
     */
    @PostConstruct
    public void registerListeners() {
        if (entityManagerFactory instanceof HibernateEntityManagerFactory) {
            logger.debug("Registering entity listeners with Hibernate");
            registerListeners((HibernateEntityManagerFactory) entityManagerFactory);
        } else {
            logger.warn("Unable to register entity listeners JPA implementation {} not supported", entityManagerFactory.getClass().getName());
        }
    }

    private void registerListeners(final HibernateEntityManagerFactory hemf) {
        // the event listener registry is only reachable through the internal session factory implementation
        final SessionFactoryImpl sessionFactory = (SessionFactoryImpl) hemf.getSessionFactory();
        final EventListenerRegistry registry = sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class);
        // One set pools the beans of all entities, so a bean named by several entities is added
        // once, and the set keeps no record of which entity named it.
        final Set<Object> listeners = new HashSet<>();
        // Starts as null so the finally block closes the manager only if creation succeeded.
        EntityManager entityManager = null;

        try {
            // A temporary entity manager is opened only to reach the metamodel, and the finally
            // block closes it even if the scan throws.
            entityManager = hemf.createEntityManager();
            for (final EntityType<?> entity : entityManager.getMetamodel().getEntities()) {
                if (entity.getJavaType().isAnnotationPresent(SpringEntityListeners.class)) {
                    final SpringEntityListeners annotation = entity.getJavaType().getAnnotation(SpringEntityListeners.class);
                    for (final Class<?> beanClass : annotation.value()) {
                        try {
                            // getBeansOfType returns every bean matching the type, including
                            // subclasses, so one listed type can add several beans and a type with
                            // no beans adds nothing. A BeansException for one type is logged at
                            // debug and the scan moves on to the next type.
                            final Map<String, ?> map = context.getBeansOfType(beanClass);
                            logger.debug("Adding entity listeners for entity type {}: {}", entity.getJavaType().getName(), map.values());
                            listeners.addAll(map.values());
                        } catch (final BeansException be) {
                            logger.debug("Failed to register entity listener {}", beanClass, be);
                        }
                    }
                }
            }
        } finally {
            if (entityManager != null) {
                entityManager.close();
            }
        }

        // The adapter is built only after the scan, from the complete set, and findMethods runs
        // before the adapter is appended to any group.
        final HibernateEntityListenersAdapter adapter = new HibernateEntityListenersAdapter(listeners);
        adapter.findMethods();

        // add listeners to the registry
        registry.getEventListenerGroup(EventType.PERSIST).appendListener(adapter);
        // The POST_COMMIT groups fire only after the transaction commits. The same adapter
        // instance serves all seven groups, and appendListener places it after any listeners
        // already in each group.
        registry.getEventListenerGroup(EventType.POST_COMMIT_INSERT).appendListener(adapter);
        registry.getEventListenerGroup(EventType.PRE_UPDATE).appendListener(adapter);
        registry.getEventListenerGroup(EventType.POST_COMMIT_UPDATE).appendListener(adapter);
        registry.getEventListenerGroup(EventType.PRE_DELETE).appendListener(adapter);
        registry.getEventListenerGroup(EventType.POST_COMMIT_DELETE).appendListener(adapter);
        registry.getEventListenerGroup(EventType.POST_LOAD).appendListener(adapter);

    }

}
