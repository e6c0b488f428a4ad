/*
 * Checks that JsonObjectMapper reads service DTOs back with their concrete OP_ list and row
 * classes, keeps equality and hashCode across a round trip, and takes its module version from the
 * web application's manifest. The mapper helper builds a temporary web root, optionally with a
 * META-INF/MANIFEST.MF, and points a MockServletContext at it. It then injects a VersionService by
 * reflection and calls afterPropertiesSet, and the tests read the version field that call leaves.
 * VersionService.exec is also checked on its own against the same kind of manifest.
 */
package com.jallanor.ac.service.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.service.VersionService;
import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.ac.service.op.dto.Lisatiedot;
import com.jallanor.ac.service.op.dto.Yhteystiedot;
import com.jallanor.transformer.openpoint.dbtypes.OP_HENKILO;
import com.jallanor.transformer.openpoint.dbtypes.OP_LISATIETO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_OSOITE_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_USERINFO;
import com.jallanor.transformer.openpoint.dbtypes.OP_USERINFO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_VERSION_ID_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_YHTEYSTIETO_LIST;
import com.fasterxml.jackson.core.Version;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.util.ReflectionTestUtils;

public class JsonObjectMapperTest {

    @Rule
    public TemporaryFolder webApp = new TemporaryFolder();

    /**
     * A null manifest leaves the web root without META-INF, which is the no-manifest case.
     */
    JsonObjectMapper mapper(String manifest) throws Exception {
        File root = webApp.newFolder();
        if (manifest != null) {
            new File(root, "META-INF").mkdirs();
            Files.write(new File(root, "META-INF/MANIFEST.MF").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        }
        VersionService versionService = new VersionService();
        // The file: prefix together with the file system loader makes the mock context resolve
        // resources from the temporary folder.
        versionService.setServletContext(new MockServletContext("file:" + root.getAbsolutePath(), new FileSystemResourceLoader()));
        JsonObjectMapper mapper = new JsonObjectMapper();
        ReflectionTestUtils.setField(mapper, "versionService", versionService);
        mapper.afterPropertiesSet();
        return mapper;
    }

    @Test
    public void dtosReadBackWithTheirDatabaseTypes() throws Exception {
        JsonObjectMapper mapper = mapper(null);

        OP_HENKILO person = new OP_HENKILO();
        person.setHETU("010101-123N");
        person.setETUNIMI("Etunimi");
        person.setSUKUNIMI("Sukunimi");
        person.setJASEN_NRO(new BigDecimal("1000"));
        OP_USERINFO info = new OP_USERINFO();
        info.setCRITICALITY(BigDecimal.ONE);
        info.setINFO("ok");
        OP_USERINFO_LIST infos = new OP_USERINFO_LIST();
        infos.add(info);
        OP_VERSION_ID_LIST versions = new OP_VERSION_ID_LIST();
        versions.add(new BigDecimal(7));
        Henkilo henkilo = new Henkilo();
        henkilo.setHenkilo(person);
        henkilo.setUserInfo(infos);
        henkilo.setVersions(versions);

        // A round trip through a JSON string; the class checks below require each list field to
        // come back as the same OP_ class it was written from.
        Henkilo read = mapper.readValue(mapper.writeValueAsString(henkilo), Henkilo.class);
        assertEquals(OP_HENKILO.class, read.getHenkilo().getClass());
        assertEquals(person, read.getHenkilo());
        assertEquals(OP_USERINFO_LIST.class, read.getUserInfo().getClass());
        assertEquals(info, read.getUserInfo().get(0));
        assertEquals(OP_VERSION_ID_LIST.class, read.getVersions().getClass());
        assertEquals(versions, read.getVersions());

        Map<String, Object> row = new HashMap<String, Object>();
        row.put("TEKSTI", "lisätieto");
        // The date is parsed in the JVM's default time zone, and the written JSON must hold it as
        // an ISO local date-time with seconds added and no zone.
        row.put("PVM", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 08:30"));
        OP_LISATIETO_LIST rows = new OP_LISATIETO_LIST();
        rows.add(row);
        Lisatiedot lisatiedot = new Lisatiedot();
        lisatiedot.setLisatiedot(rows);
        lisatiedot.setArkistoidutLkm(2);
        String json = mapper.writeValueAsString(lisatiedot);
        assertTrue(json, json.contains("\"2026-12-17T08:30:00\""));
        // The rows are maps, so the text value is read back by its column key from the first row
        // of the restored list.
        Lisatiedot readLisatiedot = mapper.readValue(json, Lisatiedot.class);
        assertEquals(OP_LISATIETO_LIST.class, readLisatiedot.getLisatiedot().getClass());
        assertEquals("lisätieto", readLisatiedot.getLisatiedot().get(0).get("TEKSTI"));
        assertEquals(Integer.valueOf(2), readLisatiedot.getArkistoidutLkm());
        // A second instance built from the same row list and count must be equal and have the same
        // hashCode.
        Lisatiedot same = new Lisatiedot();
        same.setLisatiedot(rows);
        same.setArkistoidutLkm(2);
        assertEquals(lisatiedot, same);
        assertEquals(lisatiedot.hashCode(), same.hashCode());

        Yhteystiedot yhteystiedot = new Yhteystiedot();
        yhteystiedot.setYhteystiedot(new OP_YHTEYSTIETO_LIST());
        yhteystiedot.getYhteystiedot().add(Collections.<String, Object>singletonMap("GSM", "0401234567"));
        yhteystiedot.setOsoitteet(new OP_OSOITE_LIST());
        // An empty address list must also survive the round trip as an OP_OSOITE_LIST and keep the
        // two DTOs equal.
        Yhteystiedot readYhteystiedot = mapper.readValue(mapper.writeValueAsString(yhteystiedot), Yhteystiedot.class);
        assertEquals(yhteystiedot, readYhteystiedot);
        assertEquals(yhteystiedot.hashCode(), readYhteystiedot.hashCode());
        assertEquals(OP_YHTEYSTIETO_LIST.class, readYhteystiedot.getYhteystiedot().getClass());
        assertEquals(OP_OSOITE_LIST.class, readYhteystiedot.getOsoitteet().getClass());
    }

    @Test
    public void theModuleVersionComesFromTheManifest() throws Exception {
        VersionService service = new VersionService();
        File root = webApp.newFolder();
        new File(root, "META-INF").mkdirs();
        Files.write(new File(root, "META-INF/MANIFEST.MF").toPath(),
                "Module: ac\nVersion: 1.2.3-SNAPSHOT\nRevision: 42\n".getBytes(StandardCharsets.UTF_8));
        service.setServletContext(new MockServletContext("file:" + root.getAbsolutePath(), new FileSystemResourceLoader()));
        // exec joins the manifest Version and Revision entries as version, then Build:, then the
        // revision.
        assertEquals("1.2.3-SNAPSHOT Build: 42", service.exec());

        // With a Module entry the Jackson version is parsed from Version with the SNAPSHOT suffix
        // dropped, Revision becomes its snapshot info, and group and artifact are set to
        // com.jallanor and ac-services.
        assertEquals(new Version(1, 2, 3, "42", "com.jallanor", "ac-services"),
                ReflectionTestUtils.getField(mapper("Module: ac\nVersion: 1.2.3-SNAPSHOT\nRevision: 42\n"), "version"));

        // Without a Module entry, or with no manifest at all, the mapper falls back to version
        // 0.1.0 with no snapshot info, group or artifact.
        Version fallback = new Version(0, 1, 0, null, null, null);
        assertEquals(fallback, ReflectionTestUtils.getField(mapper("Version: 1.2.3\nRevision: 42\n"), "version"));
        assertEquals(fallback, ReflectionTestUtils.getField(mapper(null), "version"));

        VersionService noModule = new VersionService();
        File other = webApp.newFolder();
        new File(other, "META-INF").mkdirs();
        Files.write(new File(other, "META-INF/MANIFEST.MF").toPath(), "Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
        noModule.setServletContext(new MockServletContext("file:" + other.getAbsolutePath(), new FileSystemResourceLoader()));
        // exec returns null when the manifest has no Module entry, even though a Version is
        // present.
        assertNull(noModule.exec());
    }
}
