/*
 * Exercises InstFormConfigDao on the app's local database, under a plain Application. Rows are
 * keyed by form name, property name and institute id; save writes them, and typed getters read
 * them back by enum constants or by their string names. Other tests cover lookups by form and
 * property, by form alone, deletion by form, and whether lookups leave cursors unclosed.
 */
package net.selsavan.eisdigital.base.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selsavan.cloud.base.hib.InstFormConfigDomain;

import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Collections;

// A plain Application: these tests need the data layer only, not the app's start-up work.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class InstFormConfigDaoTest {

    /**
     * JUnit builds a new test instance, and so a new dao, for each test method.
     */
    private final InstFormConfigDao dao = new InstFormConfigDao(RuntimeEnvironment.getApplication());

    @Test
    public void typedGettersReadStoredValues() {
        // All four rows belong to institute 1; "2.5" is stored under the payment form, not under
        // default_setting.
        save(ConfigPropName.show_lms_module, "TRUE", ConfigFormName.lms_module_setting, 1);
        save(ConfigPropName.testimonial_label, "Reviews", ConfigFormName.default_setting, 1);
        save(ConfigPropName.assignment_label, "5", ConfigFormName.default_setting, 1);
        save(ConfigPropName.gateway_name, "2.5", ConfigFormName.payment_gateway_setting, 1);

        assertTrue(dao.getConfigBoolean(ConfigPropName.show_lms_module, ConfigFormName.lms_module_setting, 1));
        assertTrue(dao.getConfigBoolean("show_lms_module", "lms_module_setting", 1));
        // Institute 2 has no row, which reads as false.
        assertFalse(dao.getConfigBoolean(ConfigPropName.show_lms_module, ConfigFormName.lms_module_setting, 2));
        assertEquals("Reviews", dao.getConfigString(ConfigPropName.testimonial_label, ConfigFormName.default_setting, 1));
        // gateway_name exists only under the payment form, so asking for it under default_setting
        // gives the empty string rather than null.
        assertEquals("", dao.getConfigString(ConfigPropName.gateway_name, ConfigFormName.default_setting, 1));
        assertEquals(5, dao.getConfigInt(ConfigPropName.assignment_label, ConfigFormName.default_setting, 1).intValue());
        // "Reviews" is no integer, so getConfigInt returns null instead of a number.
        assertNull(dao.getConfigInt(ConfigPropName.testimonial_label, ConfigFormName.default_setting, 1));
        // A delta of 0 requires exactly 2.5.
        assertEquals(2.5f, dao.getConfigFloat(ConfigPropName.gateway_name, ConfigFormName.payment_gateway_setting, 1), 0);
    }

    @Test
    public void latestRowWinsAndFormDeletes() {
        save(ConfigPropName.gateway_name, "old", ConfigFormName.payment_gateway_setting, 1);
        // The second save with the same keys adds a row rather than replacing the first, as the
        // count of 2 below shows.
        save(ConfigPropName.gateway_name, "new", ConfigFormName.payment_gateway_setting, 1);

        // With two matching rows, the lookup returns the later value, "new".
        InstFormConfigDomain latest = dao.findByFormAndProperty("payment_gateway_setting", "gateway_name", 1);
        assertEquals("new", latest.getPropValue());
        assertEquals(1, latest.getInstituteId().intValue());
        // No row exists for institute 2, so the lookup gives null.
        assertNull(dao.findByFormAndProperty("payment_gateway_setting", "gateway_name", 2));
        // findByForm counts every row of the form, old and new alike.
        assertEquals(2, dao.findByForm("payment_gateway_setting").size());

        // Removes both rows that institute 1 has under this form.
        dao.deleteByForm(ConfigFormName.payment_gateway_setting, 1);
        assertTrue(dao.findByForm("payment_gateway_setting").isEmpty());
    }

    @Test
    public void lookupsCloseTheirCursors() {
        save(ConfigPropName.assignment_label, "x", ConfigFormName.default_setting, 1);
        // Clears close-guard errors raised so far, including any from the save, so only the
        // lookups below are counted.
        ShadowCloseGuard.reset();
        dao.findByFormAndProperty("default_setting", "assignment_label", 1);
        // A lookup that matches no row (institute 2) must also close its cursor.
        dao.findByFormAndProperty("default_setting", "assignment_label", 2);
        dao.getConfigBoolean("assignment_label", "default_setting", 1);
        dao.getConfigBoolean(ConfigPropName.assignment_label, ConfigFormName.default_setting, 1);
        dao.getConfigString("assignment_label", "default_setting", 1);
        dao.getConfigString(ConfigPropName.assignment_label, ConfigFormName.default_setting, 1);
        // "x" is no number: the int and float getters throw while the cursor is open
        dao.getConfigInt(ConfigPropName.assignment_label, ConfigFormName.default_setting, 1);
        dao.getConfigFloat(ConfigPropName.assignment_label, ConfigFormName.default_setting, 1);
        // An empty list means each cursor these calls opened was closed.
        assertEquals(Collections.emptyList(), ShadowCloseGuard.getErrors());
    }

    /**
     * Stores the enum constants by their toString names, the same strings the string-keyed getters
     * take.
     */
    private void save(ConfigPropName prop, String value, ConfigFormName form, Integer instituteId) {
        InstFormConfigDomain domain = new InstFormConfigDomain();
        domain.setPropName(prop.toString());
        domain.setPropValue(value);
        domain.setFormName(form.toString());
        domain.setInstituteId(instituteId);
        dao.save(domain);
    }
}
