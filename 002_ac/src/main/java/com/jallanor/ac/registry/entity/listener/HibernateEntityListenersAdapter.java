/*
 * Adapts Hibernate's native event listeners to JPA-style callback methods on ordinary listener
 * objects. findMethods first builds a flat list of Callback entries from the listener set. Each
 * Hibernate event method then maps to one JPA annotation and passes the entity to invoke, which
 * calls every matching entry. Persist, pre-update and pre-delete callbacks run during the flush,
 * while post insert, update and delete callbacks run only after commit.
 */
package com.jallanor.ac.registry.entity.listener;

import com.jallanor.ac.logging.ACLoggingFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;
import javax.persistence.PrePersist;
import javax.persistence.PreRemove;
import javax.persistence.PreUpdate;

import org.hibernate.HibernateException;
import org.hibernate.event.spi.PersistEvent;
import org.hibernate.event.spi.PersistEventListener;
import org.hibernate.event.spi.PostCommitDeleteEventListener;
import org.hibernate.event.spi.PostCommitInsertEventListener;
import org.hibernate.event.spi.PostCommitUpdateEventListener;
import org.hibernate.event.spi.PostDeleteEvent;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostLoadEvent;
import org.hibernate.event.spi.PostLoadEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PreDeleteEvent;
import org.hibernate.event.spi.PreDeleteEventListener;
import org.hibernate.event.spi.PreUpdateEvent;
import org.hibernate.event.spi.PreUpdateEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.slf4j.ext.XLogger;
import org.springframework.util.ClassUtils;

/**
 * Hands Hibernate events to Spring beans: each listener method annotated with a JPA callback
 * annotation (PrePersist, PostPersist, PreUpdate, PostUpdate, PreRemove, PostRemove, PostLoad) and
 * taking one parameter is called for the entities that parameter type accepts.
 */
public class HibernateEntityListenersAdapter implements PersistEventListener, PostCommitInsertEventListener,
        PreUpdateEventListener, PostCommitUpdateEventListener, PreDeleteEventListener, PostCommitDeleteEventListener,
        PostLoadEventListener {

    private static final long serialVersionUID = -4173466498405473164L;

    /**
     * The annotations searched for, in the order findMethods tests them on each method.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Annotation>[] CALLBACKS = new Class[] { PrePersist.class, PostPersist.class,
            PreUpdate.class, PostUpdate.class, PreRemove.class, PostRemove.class, PostLoad.class };

    private static final XLogger logger = ACLoggingFactory.getACLogger(HibernateEntityListenersAdapter.class);

    /**
     * The set is kept as it was passed in and is read only in findMethods, so listeners added
     * later are seen only after findMethods runs again. Both fields are transient, so neither is
     * written when the listener is serialized.
     */
    private final transient Set<Object> listeners;

    private final transient List<Callback> callbacks = new ArrayList<>();

    public HibernateEntityListenersAdapter(Set<Object> listeners) {
        this.listeners = listeners;
    }

    /**
     * Collects the callback methods of the listeners; it must run before events arrive.
     */
    public void findMethods() {
        // Clearing first lets findMethods run again without creating duplicate entries.
        callbacks.clear();
        for (Object listener : listeners) {
            // getUserClass looks past a CGLIB proxy subclass to the listener's declared class,
            // where the annotations are. getMethods covers only public methods, inherited ones
            // included.
            for (Method method : ClassUtils.getUserClass(listener).getMethods()) {
                if (method.getParameterTypes().length != 1) {
                    continue;
                }
                for (Class<? extends Annotation> annotation : CALLBACKS) {
                    // A method that carries both PrePersist and PreUpdate, for example, gets two
                    // entries, one for each annotation.
                    if (method.isAnnotationPresent(annotation)) {
                        callbacks.add(new Callback(annotation, listener, method));
                    }
                }
            }
        }
    }

    private void invoke(Class<? extends Annotation> annotation, Object entity) {
        for (Callback callback : callbacks) {
            // Annotation classes are compared by identity. isInstance also matches subclasses, so
            // a method taking Object runs for every entity, and a null entity matches no method.
            if (callback.annotation == annotation && callback.method.getParameterTypes()[0].isInstance(entity)) {
                try {
                    callback.method.invoke(callback.listener, entity);
                } catch (InvocationTargetException e) {
                    // A listener that keeps another system in step must not undo the registry's
                    // own work when that system fails.
                    logger.error("Entity listener {} failed for {}", callback.method, entity, e.getCause());
                } catch (IllegalAccessException e) {
                    // Unlike a listener that throws, an inaccessible method aborts the Hibernate
                    // operation.
                    throw new HibernateException(e);
                }
            }
        }
    }

    @Override
    public void onPersist(PersistEvent event) throws HibernateException {
        invoke(PrePersist.class, event.getObject());
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onPersist(PersistEvent event, Map createdAlready) throws HibernateException {
        // The cascade variant fires the same PrePersist callbacks; the map of entities already
        // handled is not used.
        onPersist(event);
    }

    @Override
    public void onPostInsert(PostInsertEvent event) {
        invoke(PostPersist.class, event.getEntity());
    }

    @Override
    public boolean onPreUpdate(PreUpdateEvent event) {
        invoke(PreUpdate.class, event.getEntity());
        // In Hibernate, returning true would veto the update; returning false lets it go ahead.
        return false;
    }

    @Override
    public void onPostUpdate(PostUpdateEvent event) {
        invoke(PostUpdate.class, event.getEntity());
    }

    @Override
    public boolean onPreDelete(PreDeleteEvent event) {
        invoke(PreRemove.class, event.getEntity());
        // As with updates, returning false never vetoes the delete.
        return false;
    }

    @Override
    public void onPostDelete(PostDeleteEvent event) {
        invoke(PostRemove.class, event.getEntity());
    }

    @Override
    public void onPostLoad(PostLoadEvent event) {
        invoke(PostLoad.class, event.getEntity());
    }

    @Override
    public boolean requiresPostCommitHanding(EntityPersister persister) {
        // Returns true for every entity type, so Hibernate calls onPostInsert, onPostUpdate and
        // onPostDelete after the transaction commits instead of at flush.
        return true;
    }

    /**
     * A failed commit calls no listener, so post callbacks fire only for committed changes.
     */
    @Override
    public void onPostInsertCommitFailed(PostInsertEvent event) {
    }

    @Override
    public void onPostUpdateCommitFailed(PostUpdateEvent event) {
    }

    @Override
    public void onPostDeleteCommitFailed(PostDeleteEvent event) {
    }

    /**
     * Binds one listener method to one callback annotation, keeping the listener so that invoke
     * can call the method on the right object.
     */
    private static final class Callback {
        private final Class<? extends Annotation> annotation;
        private final Object listener;
        private final Method method;

        private Callback(Class<? extends Annotation> annotation, Object listener, Method method) {
            this.annotation = annotation;
            this.listener = listener;
            this.method = method;
        }
    }
}
