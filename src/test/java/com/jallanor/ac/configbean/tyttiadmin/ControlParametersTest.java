/*
 * Exercises the tytti and lyyti control parameter beans and their entity listeners. Rows added to
 * a bean become named properties in group-then-name order. A listener writes a new value as a row
 * through a DAO, with its description and the signed-in user's name.
 * HibernateEntityListenersAdapter routes Hibernate events to listener methods by annotation and
 * parameter type. Loggers, DAOs and the security helper are set by reflection, so no Spring
 * context or database is involved.
 */
package com.jallanor.ac.configbean.tyttiadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.configbean.lyytiadmin.LyytiControlParameterValue;
import com.jallanor.ac.configbean.lyytiadmin.LyytiControlParameters;
import com.jallanor.ac.configbean.lyytiadmin.LyytiControlParametersEntityListener;
import com.jallanor.ac.registry.entity.ConfigBeanPropertyDescriptor;
import com.jallanor.ac.registry.entity.listener.HibernateEntityListenersAdapter;
import com.jallanor.ac.sec.AcSecUtil;
import com.jallanor.ac.service.op.entity.lyyti.LTOhjaus;
import com.jallanor.ac.service.op.entity.lyyti.LTOhjausDAO;
import com.jallanor.ac.service.op.entity.tytti.Kassaohjaus;
import com.jallanor.ac.service.op.entity.tytti.KassaohjausDAO;
import com.jallanor.ac.user.ACUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PrePersist;

import org.hibernate.event.spi.PersistEvent;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostLoadEvent;
import org.junit.Test;
import org.slf4j.ext.XLoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.util.ReflectionTestUtils;

public class ControlParametersTest {

    /**
     * Builds a row whose description is "selitys " followed by its name, so each row's description
     * differs.
     */
    static Kassaohjaus kassaohjaus(long id, String name, String group, String value) {
        Kassaohjaus k = new Kassaohjaus();
        k.setTktId(id);
        k.setNimi(name);
        k.setRyhma(group);
        k.setArvo(value);
        k.setSelitys("selitys " + name);
        return k;
    }

    @Test
    public void valuesMapToTheirRowsInGroupAndNameOrder() {
        ControlParameters parameters = new ControlParameters();
        parameters.addKassaohjaus(kassaohjaus(3, "MAKSUPAIVA", "B", "15"));
        parameters.addKassaohjaus(kassaohjaus(1, "RAJA", "A", "100"));
        parameters.addKassaohjaus(kassaohjaus(2, "ALKU", "B", "1"));
        // Same id and name as the first RAJA row; the later value 200 is the one getProperty
        // answers.
        parameters.addKassaohjaus(kassaohjaus(1, "RAJA", "A", "200"));

        assertEquals("200", parameters.getProperty("RAJA"));
        // The Integer 7 is stored and read back as the string "7".
        assertTrue(parameters.setProperty("ALKU", 7));
        assertEquals("7", parameters.getProperty("ALKU"));
        // An unknown name still reports true, yet nothing is kept for it, so getProperty answers
        // null.
        assertTrue(parameters.setProperty("UNKNOWN", 1));
        assertNull(parameters.getProperty("UNKNOWN"));

        ConfigBeanPropertyDescriptor[] descriptors = parameters.getPropertyDescriptors();
        List<String> names = new ArrayList<String>();
        for (ConfigBeanPropertyDescriptor d : descriptors) {
            names.add(d.getName());
        }
        // Group A sorts first, then ALKU before MAKSUPAIVA in group B, though the rows were added
        // in another order.
        assertEquals(java.util.Arrays.asList("RAJA", "ALKU", "MAKSUPAIVA"), names.subList(0, 3));
        assertEquals(String.class, descriptors[0].getType());
        // A change made through the descriptor shows up when the bean is read through the
        // descriptor again.
        descriptors[0].setProperty(parameters, "300");
        assertEquals("300", descriptors[0].getProperty(parameters));
        // The mapped values come first among the descriptors and are followed by others, such as
        // displayName.
        assertTrue(names.contains("displayName"));

        // a loaded bean rebuilds its map from the stored values
        ControlParameters loaded = new ControlParameters();
        ControlParameterValue stored = new ControlParameterValue();
        stored.setName("RAJA");
        stored.setValue("100");
        stored.setGroup("A");
        // The stored values are put in place as a loaded entity would hold them, bypassing
        // addKassaohjaus.
        ReflectionTestUtils.setField(loaded, "values", new ArrayList<ControlParameterValue>(Collections.singletonList(stored)));
        // updateEntityMap builds the name lookup from that list, after which RAJA answers 100.
        loaded.updateEntityMap();
        assertEquals("100", loaded.getProperty("RAJA"));

        LyytiControlParameters lyyti = new LyytiControlParameters();
        LTOhjaus ohjaus = new LTOhjaus();
        ohjaus.setNimi("AJO");
        ohjaus.setRyhma("X");
        ohjaus.setArvo("K");
        lyyti.addLTOhjaus(ohjaus);
        ohjaus.setArvo("E");
        // The same LTOhjaus object is added twice with a changed value, and the lookup answers its
        // latest value E.
        lyyti.addLTOhjaus(ohjaus);
        assertEquals("E", lyyti.getProperty("AJO"));
        LyytiControlParameterValue same = new LyytiControlParameterValue();
        same.setName("AJO");
        lyyti.addLyytiAdminControlParameter(same);
        // Compared with an empty bean there is exactly one extra descriptor, so the row and the
        // value named AJO share it.
        assertEquals(1, lyyti.getPropertyDescriptors().length - new LyytiControlParameters().getPropertyDescriptors().length);
    }

    @Test
    public void aNewValueGetsItsRowWithItsDescription() {
        final List<Kassaohjaus> kassaohjaukset = new ArrayList<Kassaohjaus>();
        ControlParametersEntityListener tytti = new ControlParametersEntityListener();
        ReflectionTestUtils.setField(tytti, "logger", XLoggerFactory.getXLogger(getClass()));
        ReflectionTestUtils.setField(tytti, "secUtil", new AcSecUtil());
        // findById answers null, so the value counts as new; persist gives the row id 7 and
        // records it.
        ReflectionTestUtils.setField(tytti, "dao", new KassaohjausDAO() {
            @Override
            public Kassaohjaus findById(long id) {
                return null;
            }

            @Override
            public void persist(Kassaohjaus row) {
                row.setTktId(7);
                kassaohjaukset.add(row);
            }
        });
        final List<LTOhjaus> ohjaukset = new ArrayList<LTOhjaus>();
        LyytiControlParametersEntityListener lyyti = new LyytiControlParametersEntityListener();
        ReflectionTestUtils.setField(lyyti, "secUtil", new AcSecUtil());
        // The lyyti DAO finds no row by name and only records what it is asked to persist.
        ReflectionTestUtils.setField(lyyti, "dao", new LTOhjausDAO() {
            @Override
            public LTOhjaus findByName(String name) {
                return null;
            }

            @Override
            public void persist(LTOhjaus row) {
                ohjaukset.add(row);
            }
        });

        ACUser clerk = new ACUser();
        clerk.setUsername("clerk");
        // The row's getPaivittaja is expected to hold this principal's user name, clerk.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(clerk, null));
        try {
            ControlParameterValue value = new ControlParameterValue();
            value.setName("RAJA");
            value.setValue("100");
            value.setGroup("A");
            value.setDescription("yl\u00e4raja");
            // The value's description reaches the new row's selitys, and the id the DAO gave the
            // row comes back to the value.
            tytti.persistValue(value);
            assertEquals("yl\u00e4raja", kassaohjaukset.get(0).getSelitys());
            assertEquals("clerk", kassaohjaukset.get(0).getPaivittaja());
            assertEquals(7, value.getTktId());

            LyytiControlParameterValue lyytiValue = new LyytiControlParameterValue();
            lyytiValue.setName("AJO");
            lyytiValue.setValue("K");
            lyytiValue.setDescription("ajetaan");
            lyyti.persistValue(lyytiValue);
            assertEquals("ajetaan", ohjaukset.get(0).getSelitys());
        } finally {
            // SecurityContextHolder keeps the context per thread; clearing it keeps clerk out of
            // later tests.
            SecurityContextHolder.clearContext();
        }
    }

    /** A listener bean as SpringEntityListenerConfigurer finds them. */
    public static class Recorder {
        final List<String> calls = new ArrayList<String>();

        /**
         * One method serves both the load and the pre-persist of ControlParameters; its parameter
         * type decides which entities it takes.
         */
        @PostLoad
        @PrePersist
        public void parameters(ControlParameters entity) {
            calls.add("parameters");
        }

        @PostPersist
        public void value(ControlParameterValue entity) {
            calls.add("value");
        }
    }

    @Test
    public void theAdapterCallsTheListenerMethodsThatFitTheEntity() {
        Recorder recorder = new Recorder();
        HibernateEntityListenersAdapter adapter = new HibernateEntityListenersAdapter(
                Collections.<Object>singleton(recorder));
        // Scans the listener beans for annotated methods before any event is passed to the
        // adapter.
        adapter.findMethods();

        PostLoadEvent load = new PostLoadEvent(null);
        load.setEntity(new ControlParameters());
        adapter.onPostLoad(load);
        adapter.onPersist(new PersistEvent(new ControlParameters(), null));
        adapter.onPersist(new PersistEvent(new ControlParameterValue(), null));
        adapter.onPostInsert(new PostInsertEvent(new ControlParameterValue(), 1, null, null, null));
        load.setEntity(new ControlParameterValue());
        adapter.onPostLoad(load);

        // Only the parameters method takes ControlParameters, so both of its events record
        // "parameters". Of the three ControlParameterValue events, exactly one records "value".
        assertEquals(java.util.Arrays.asList("parameters", "parameters", "value"), recorder.calls);
    }
}
