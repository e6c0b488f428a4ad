/*
 * Checks the two ways of filling a SolrConfigBean from Properties: setDefaultValues fills only
 * what the new bean lacks, while updateDefaultValues overwrites it.
 */
package com.jallanor.ac.annotation.processor;

import static org.junit.Assert.assertEquals;

import com.jallanor.ac.configbean.asha.SolrConfigBean;

import java.util.Properties;

import org.junit.Test;

public class DefaultValueProcessorTest {

    @Test
    public void setKeepsAValueAlreadySetWhileUpdateReplacesIt() throws Exception {
        Properties defaults = new Properties();
        defaults.setProperty("jallanor.assoc.aada.solr.non.grouped.work.queues", "2,3");
        defaults.setProperty("jallanor.assoc.aada.separate.core.url", "http://localhost:8983/solr/archive");

        SolrConfigBean kept = DefaultValueProcessor.setDefaultValues(new SolrConfigBean(), defaults);
        // The expected list is the bean's own value, not the "2,3" of the properties, so the set
        // call left it as it was.
        assertEquals("1,4,8,7,6,5", kept.getNonGroupedWorkQueues());
        assertEquals("http://localhost:8983/solr/archive", kept.getArchivedSolrUrl());

        SolrConfigBean updated = DefaultValueProcessor.updateDefaultValues(new SolrConfigBean(), defaults);
        // Unlike the set call, the update replaces the bean's own list with the property value,
        // while the url comes out the same both ways.
        assertEquals("2,3", updated.getNonGroupedWorkQueues());
        assertEquals("http://localhost:8983/solr/archive", updated.getArchivedSolrUrl());
    }
}
