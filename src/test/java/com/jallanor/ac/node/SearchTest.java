/*
 * Starts an embedded Solr server and one admin node whose Solr URL property points at it; the node
 * is shared by the first two tests. Persons are built as Henkilo objects around OP_HENKILO rows
 * and written through SearchDocumentService or HenkiloSolrService in the name of the user "clerk".
 * They are read back by polling with eventually, since a document is not expected to be readable
 * right after its update. The last test starts a separate node whose Solr URL points at a closed
 * port and expects lookups there to fail.
 */
package com.jallanor.ac.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.ac.service.op.impl.HenkiloSolrService;
import com.jallanor.ac.service.op.impl.SearchDocumentService;
import com.jallanor.ac.solr.PersonData;
import com.jallanor.ac.solr.PersonRepository;
import com.jallanor.ac.solr.SearchData;
import com.jallanor.ac.user.ACUser;
import com.jallanor.transformer.openpoint.dbtypes.OP_HENKILO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;

/**
 * Search documents and person documents of a node in a Solr server.
 */
public class SearchTest {

    static SolrServerNode solr;
    static AcNode node;

    @BeforeClass
    public static void start() throws Exception {
        solr = new SolrServerNode();
        AcNode.clearRegistry();
        node = AcNode.start(NodeStartTest.node("admin", "jallanor.assoc.core.solr.server.url", solr.url()));
    }

    @AfterClass
    public static void stop() throws Exception {
        node.close();
        solr.close();
    }

    /**
     * Fills only the hetu, the first and last names and the member number, which is stored as a
     * BigDecimal.
     */
    static Henkilo henkilo(String hetu, String first, String last, int member) {
        OP_HENKILO person = new OP_HENKILO();
        person.setHETU(hetu);
        person.setETUNIMI(first);
        person.setSUKUNIMI(last);
        person.setJASEN_NRO(BigDecimal.valueOf(member));
        Henkilo henkilo = new Henkilo();
        henkilo.setHenkilo(person);
        return henkilo;
    }

    /**
     * Calls lookup up to 100 times, 100 ms apart (about 10 seconds in all), and returns the first
     * non-null result, or null if none arrives. Callers return null from lookup to mean "not yet",
     * for example until a changed display name shows up.
     */
    static <T> T eventually(Callable<T> lookup) throws Exception {
        for (int i = 0; i < 100; i++) {
            T found = lookup.call();
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Changes the node's ACUser bean itself, setting its user id to "clerk"; the documents record
     * that id as updatedBy.
     */
    static ACUser updater() {
        ACUser user = node.context().getBean(ACUser.class);
        user.setUserId("clerk");
        return user;
    }

    /**
     * Collecting ids into a set lets the asserts ignore the order of the query results.
     */
    static Set<String> ids(List<SearchData> documents) {
        Set<String> ids = new HashSet<String>();
        for (SearchData d : documents) {
            ids.add(d.getId());
        }
        return ids;
    }

    @Test
    public void personsBecomeSearchDocumentsThatTheQueryLanguageFinds() throws Exception {
        final SearchDocumentService search = node.context().getBean(SearchDocumentService.class);
        search.updateHenkilo(henkilo("010101-1234", "Etunimi", "Sukunimi", 1000), updater());
        SearchData first = eventually(() -> search.findById("010101-1234"));
        assertNotNull(first);
        assertEquals("henkilo", first.getType());
        assertEquals("Etunimi Sukunimi", first.getDisplay());
        assertEquals("clerk", first.getUpdatedBy());
        assertEquals("010101-1234", first.getSearchDataMap().get("HETU"));
        // The member number comes back as the text "1000".
        assertEquals("1000", first.getSearchDataMap().get("JASEN_NRO"));
        Date created = first.getCreated();
        assertNotNull(created);

        // The pause makes the second update's updated time later than the first one's.
        Thread.sleep(20);
        search.updateHenkilo(henkilo("010101-1234", "Etunimi", "Muutettu", 1000), updater());
        SearchData second = eventually(() -> {
            SearchData d = search.findById("010101-1234");
            return d != null && "Etunimi Muutettu".equals(d.getDisplay()) ? d : null;
        });
        // An update keeps the created time and moves only the updated time forward.
        assertEquals(created, second.getCreated());
        assertTrue(second.getUpdated().after(first.getUpdated()));

        search.updateHenkilo(henkilo("020202-5678", "Toinen", "Sukunimi", 2000), updater());
        search.updateHenkilo(henkilo("030303-9012", "Kolmas", "Nimi", 3000), updater());
        // Waits for both new documents before querying, so that type:henkilo sees all of them.
        eventually(() -> search.findById("030303-9012"));
        eventually(() -> search.findById("020202-5678"));

        // Three documents: 010101-1234 (updated, not duplicated) plus the two new persons.
        assertEquals(3, search.findByQuery("type:henkilo").size());
        assertEquals(new HashSet<String>(java.util.Arrays.asList("020202-5678")),
                ids(search.findByQuery("display:Toinen", "AND", "type:henkilo")));
        assertEquals(new HashSet<String>(java.util.Arrays.asList("020202-5678", "030303-9012")),
                ids(search.findByQuery("display:Toinen", "OR", "display:Kolmas")));
        // a word without a term joins the words of the term before it
        assertEquals(new HashSet<String>(java.util.Arrays.asList("010101-1234", "020202-5678")),
                ids(search.findByQuery("searchdata:1000", "2000")));
    }

    @Test
    public void personDocumentsAreKeyedByHetu() throws Exception {
        HenkiloSolrService solrService = node.context().getBean(HenkiloSolrService.class);
        final PersonRepository persons = node.context().getBean(PersonRepository.class);
        solrService.updateHenkilo(henkilo("040404-3456", "Etunimi", "Sukunimi", 4000), updater());
        // Person documents are looked up by hetu.
        PersonData person = eventually(() -> persons.findOne("040404-3456"));
        assertEquals("Sukunimi", person.getLastName());
        assertEquals("4000", person.getMemberId());
        solrService.updateHenkilo(henkilo("040404-3456", "Etunimi", "Uusi", 4000), updater());
        assertEquals("Uusi", eventually(() -> {
            PersonData p = persons.findOne("040404-3456");
            return p != null && "Uusi".equals(p.getLastName()) ? p : null;
        }).getLastName());
        // The update with the same hetu replaced the person document instead of adding a second
        // one.
        assertEquals(1, persons.count());
    }

    @Test
    public void anUnreachableSolrEndsInADataAccessException() throws Exception {
        AcNode.clearRegistry();
        // Port 1 on the loopback address has no Solr listening; this node is separate from the
        // shared one, which stays up.
        try (AcNode lonely = AcNode.start(NodeStartTest.node("admin", "jallanor.assoc.core.solr.server.url",
                "http://127.0.0.1:1/solr"))) {
            try {
                lonely.context().getBean(SearchDocumentService.class).findById("010101-1234");
                fail("no Solr answers");
            } catch (DataAccessException expected) {
            }
        }
    }
}
