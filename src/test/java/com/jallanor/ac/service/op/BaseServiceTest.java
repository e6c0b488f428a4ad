/*
 * Exercises the error detection of BaseService on the user info list that each DTO carries,
 * through an anonymous subclass whose logger is set by reflection. containsErrors treats
 * criticalities up to 2 as warnings and 3 as an error. execute throws UserInfoException for a null
 * DTO or for a list holding an error. The exception carries the DTO and one message per info
 * entry.
 */
package com.jallanor.ac.service.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jallanor.ac.logging.ACLoggingFactory;
import com.jallanor.ac.service.dto.UserDbErrorInfo;
import com.jallanor.ac.service.exception.UserInfoException;
import com.jallanor.ac.service.op.dto.Henkilo;
import com.jallanor.transformer.openpoint.dbtypes.OP_USERINFO;
import com.jallanor.transformer.openpoint.dbtypes.OP_USERINFO_LIST;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.test.util.ReflectionTestUtils;

public class BaseServiceTest {

    /**
     * Builds one info entry per criticality given, in that order; criticality 3 gets the error
     * text and a trace, the others a plain info text and no trace.
     */
    static OP_USERINFO_LIST infos(int... criticalities) {
        OP_USERINFO_LIST list = new OP_USERINFO_LIST();
        for (int c : criticalities) {
            OP_USERINFO info = new OP_USERINFO();
            info.setCRITICALITY(BigDecimal.valueOf(c));
            info.setINFO(c == 3 ? "tkt_699" : "info " + c);
            info.setTRACE_INFO(c == 3 ? "ORA-00001 at line 1" : null);
            list.add(info);
        }
        return list;
    }

    static Henkilo henkilo(OP_USERINFO_LIST infos) {
        Henkilo h = new Henkilo();
        h.setUserInfo(infos);
        return h;
    }

    private final BaseService<Henkilo> service = new BaseService<Henkilo>() {
    };

    {
        // The logger field is filled by reflection, since nothing injects it into this bare
        // instance.
        ReflectionTestUtils.setField(service, "logger", ACLoggingFactory.getACLogger(BaseService.class));
    }

    @Test
    public void onlyCriticalitiesAboveWarningAreErrors() {
        assertFalse(service.containsErrors(null));
        assertFalse(service.containsErrors(infos()));
        OP_USERINFO_LIST warnings = infos(2, 0, 1);
        assertFalse(service.containsErrors(warnings));
        // containsErrors also sorts the list in place by criticality, so the entries built as 2,
        // 0, 1 come back as 0, 1, 2.
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(warnings.get(0).getCRITICALITY().intValue(),
                warnings.get(1).getCRITICALITY().intValue(), warnings.get(2).getCRITICALITY().intValue()));
        assertTrue(service.containsErrors(infos(3, 1)));

        service.execute(henkilo(infos(2)));
        try {
            // A null DTO is reported as a single criticality 3 message rather than a
            // NullPointerException.
            service.execute(null);
            fail("a null DTO is an error");
        } catch (UserInfoException e) {
            assertEquals(Arrays.asList(new UserDbErrorInfo("3", "Output DTO null")), e.getMessages());
        }
    }

    @Test
    public void userInfoExceptionCarriesTheDtoMessages() {
        Henkilo failed = henkilo(infos(1, 3));
        try {
            service.execute(failed);
            fail("criticality 3 is an error");
        } catch (UserInfoException e) {
            assertSame(failed, e.getDto());
            assertEquals(Arrays.asList(new UserDbErrorInfo("1", "info 1"), new UserDbErrorInfo("3", "tkt_699")),
                    e.getMessages());
            // The SQL error code is the info text of the criticality 3 entry; a list without such
            // an entry gives null.
            assertEquals("tkt_699", e.getSqlErrorCode());
            assertEquals("UserDbErrorInfo:[UserDbErrorInfo(criticality=1, message=info 1), "
                    + "UserDbErrorInfo(criticality=3, message=tkt_699)]", e.getMessage());
        }
        assertNull(new UserInfoException(infos(1)).getSqlErrorCode());
        // A wrapped exception becomes one criticality 3 message holding its toString.
        assertEquals("UserDbErrorInfo:[UserDbErrorInfo(criticality=3, message=java.lang.IllegalStateException: down)]",
                new UserInfoException(new IllegalStateException("down")).getMessage());
    }
}
