/*
 * Tests that each OP service of a tyttiadmin node fails the same way when no OP database answers,
 * that the ControlParameters entity listeners reach Hibernate, and that the pool started by those
 * calls can then be refreshed. The node starts from an empty registry with the settings of
 * AcNode.opDatabase, so every service call meets a loopback port where nothing listens.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.configbean.tyttiadmin.ControlParameters;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.ApplicationId;
import com.jallanor.ac.registry.entity.listener.HibernateEntityListenersAdapter;
import com.jallanor.ac.service.exception.UserInfoException;
import com.jallanor.ac.service.op.IHenkiloGetService;
import com.jallanor.ac.service.op.IHenkiloSetService;
import com.jallanor.ac.service.op.ILisatiedotGetService;
import com.jallanor.ac.service.op.ILisatiedotSetService;
import com.jallanor.ac.service.op.IYhteystietoGetService;
import com.jallanor.ac.service.op.IYhteystietoSetService;
import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.ac.service.op.dto.Lisatiedot;
import com.jallanor.ac.service.op.dto.Yhteystiedot;
import com.jallanor.transformer.openpoint.dbtypes.OP_HENKILO;
import com.jallanor.transformer.openpoint.dbtypes.OP_LISATIETO_LIST;

import java.util.concurrent.Callable;

import javax.persistence.EntityManagerFactory;

import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.internal.SessionFactoryImpl;
import org.hibernate.jpa.HibernateEntityManagerFactory;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;

/**
 * The OP database services of a tyttiadmin node whose OP database settings point at a loopback
 * port where no database listens.
 */
public class OpServicesTest {

    /**
     * Passes only if call throws UserInfoException whose first message has criticality 3; a normal
     * return fails, and any other exception leaves this method and fails the test.
     */
    static void assertUserInfoException(Callable<?> call) throws Exception {
        try {
            call.call();
            fail("no OP database answers");
        } catch (UserInfoException expected) {
            assertEquals("3", expected.getMessages().get(0).getCriticality());
        }
    }

    @Test
    public void servicesReachTheProcedureCallsAndTheControlParametersTheirListener() throws Exception {
        AcNode.clearRegistry();
        try (AcNode node = AcNode.start(NodeStartTest.node("tyttiadmin", AcNode.opDatabase()))) {
            final WebApplicationContext ctx = node.context();
            final Henkilo henkilo = new Henkilo();
            henkilo.setHenkilo(new OP_HENKILO());
            final Lisatiedot lisatiedot = new Lisatiedot();
            lisatiedot.setLisatiedot(new OP_LISATIETO_LIST());
            // Each of the six get and set services must reach the unanswered database and end in
            // the criticality 3 failure.
            assertUserInfoException(() -> ctx.getBean(IHenkiloGetService.class).getHenkilo("010101-123N"));
            assertUserInfoException(() -> ctx.getBean(IHenkiloSetService.class).setHenkilo("010101-123N", henkilo));
            assertUserInfoException(() -> ctx.getBean(IYhteystietoGetService.class).exec("010101-123N"));
            assertUserInfoException(() -> ctx.getBean(IYhteystietoSetService.class).exec("010101-123N", new Yhteystiedot()));
            assertUserInfoException(() -> ctx.getBean(ILisatiedotGetService.class).exec("1", "HENKILOT", false));
            assertUserInfoException(() -> ctx.getBean(ILisatiedotSetService.class).exec("1", "HENKILOT", lisatiedot, false));

            // the entity listeners of ControlParameters are registered through the adapter
            SessionFactoryImpl sessionFactory = (SessionFactoryImpl) ctx
                    .getBean("acEntityManagerFactory", HibernateEntityManagerFactory.class).getSessionFactory();
            // registered becomes true once any POST_LOAD listener is a
            // HibernateEntityListenersAdapter, and |= keeps it true while the loop goes on.
            boolean registered = false;
            for (Object listener : sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class)
                    .getEventListenerGroup(EventType.POST_LOAD).listeners()) {
                registered |= listener instanceof HibernateEntityListenersAdapter;
            }
            assertTrue(registered);
            // The tyttiadmin entry must hold a ControlParameters bean in the registry.
            assertTrue(NodeStartTest.inRegistry(node, em -> em.find(Application.class, new ApplicationId("tyttiadmin", "1"))
                    .getConfigurationBean(ControlParameters.class) != null));

            // the calls started the UCP pool, which /refreshpool refreshes by its name
            assertEquals("Pool OPPOOL refreshed!", node.get("/refreshpool").body);
        }
    }
}
