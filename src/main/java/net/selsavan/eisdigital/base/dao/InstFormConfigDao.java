/*
 * Stores per-institute form configuration as property name and value rows in the instFormConfig
 * table, and reads them back either as domain objects or as typed values. Every method goes
 * through the handle from BaseService.getDB(): writes use execSQL, and reads walk a Cursor. The
 * typed getters run the same one-column lookup by property, form and institute and read only the
 * first row. They fall back to false, an empty string or null when no row matches, the value is
 * empty, or the query or parsing throws. save never removes earlier rows, so replacing a value
 * needs a delete first.
 */
package net.selsavan.eisdigital.base.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.cloud.base.hib.InstFormConfigDomain;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.util.StringUtility;

public class InstFormConfigDao extends BaseService {

    public InstFormConfigDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row from the five domain fields in bound order. An existing row for the same
     * form, property and institute is kept, so repeated saves leave duplicates that the first-row
     * getters choose among.
     */
    public void save(InstFormConfigDomain configDomain) {
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT into instFormConfig (propName ,propValue ,formName ,instituteId ,remark)")
                .append(" VALUES (?,?,?,?,?) ");

        List<Object> params = new ArrayList<Object>();
        params.add(configDomain.getPropName());
        params.add(configDomain.getPropValue());
        params.add(configDomain.getFormName());
        params.add(configDomain.getInstituteId());
        params.add(configDomain.getRemark());

        getDB().execSQL(sb.toString(), params.toArray());
    }

    /**
     * The form name is bound as a parameter, while instituteId goes into the SQL text. A null
     * instituteId gives "instituteId=null", which never matches, so nothing is deleted.
     */
    public void deleteByForm(String formName, Integer instituteId) {
        String sql = "DELETE FROM instFormConfig WHERE formName=? AND instituteId=" + instituteId;
        getDB().execSQL(sql, new Object[]{String.valueOf(formName)});
    }

    /**
     * Enum overload: the form's toString() text is quoted into the SQL, so it must equal the
     * stored formName exactly for any row to be removed.
     */
    public void deleteByForm(ConfigFormName formName, Integer instituteId) {
        String sql = "DELETE FROM instFormConfig WHERE formName='" + formName + "' AND instituteId=" + instituteId;
        getDB().execSQL(sql);
    }

    /**
     * Removes every form's configuration for one institute; deleteAll() with no arguments empties
     * the table for all institutes.
     */
    public void deleteAll(Integer instituteId) {
        String sql = "DELETE FROM instFormConfig WHERE instituteId=" + instituteId;
        getDB().execSQL(sql);
    }

    public void deleteAll() {
        String sql = "DELETE FROM instFormConfig";
        getDB().execSQL(sql);
    }

    /**
     * Returns the matching row with the largest id, or null when none match. The id column is
     * aliased instFornConfigId so that ORDER BY ... DESC sorts on it, and the loop returns on its
     * first pass. For example, rows with ids 3 and 7 for the same form and property yield the row
     * with id 7.
     */
    public InstFormConfigDomain findByFormAndProperty(String formName, String propName,
                                                      Integer instituteId) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT instFormConfigId ")
                .append(" instFornConfigId ")
                .append(" ,propName ")
                .append(",propValue ")
                .append(",formName ")
                .append(",instituteId ")
                .append(",remark ")
                .append(" FROM instFormConfig ")
                .append(" WHERE formName=? ")
                .append(" AND propName=? ")
                .append(" AND instituteId=").append(instituteId).append(" ")
                .append(" ORDER BY instFornConfigId DESC ");

        try (Cursor cursor = getDB().rawQuery(sb.toString(),
                new String[]{String.valueOf(formName), String.valueOf(propName)})) {
            while (cursor.moveToNext()) {
                InstFormConfigDomain domain = new InstFormConfigDomain();
                // Column indexes follow the SELECT order: 0 id, 1 propName, 2 propValue, 3
                // formName, 4 instituteId, 5 remark.
                domain.setInstFormConfigId(cursor.getInt(0));
                domain.setPropName(cursor.getString(1));
                domain.setPropValue(cursor.getString(2));
                domain.setFormName(cursor.getString(3));
                domain.setInstituteId(cursor.getInt(4));
                domain.setRemark(cursor.getString(5));
                return domain;
            }
            return null;
        }
    }

    /**
     * Lists the form's rows for every institute, lowest id first, since no instituteId filter is
     * applied. An unknown form gives an empty list.
     */
    public List<InstFormConfigDomain> findByForm(String formName) {
        Cursor cursor = getDB().rawQuery("SELECT instFormConfigId ,propName ,propValue ,formName ,instituteId ,remark"
                + " FROM instFormConfig WHERE formName=? ORDER BY instFormConfigId", new String[]{String.valueOf(formName)});
        List<InstFormConfigDomain> domains = new ArrayList<InstFormConfigDomain>();
        while (cursor.moveToNext()) {
            InstFormConfigDomain domain = new InstFormConfigDomain();
            domain.setInstFormConfigId(cursor.getInt(0));
            domain.setPropName(cursor.getString(1));
            domain.setPropValue(cursor.getString(2));
            domain.setFormName(cursor.getString(3));
            domain.setInstituteId(cursor.getInt(4));
            domain.setRemark(cursor.getString(5));
            domains.add(domain);
        }
        cursor.close();
        return domains;
    }

    /**
     * Parses the first matching propValue with Boolean.parseBoolean, which is true only for "true"
     * in any letter case. "1", "yes", an empty value or a missing row all leave false, and a
     * printed exception also gives false.
     */
    public boolean getConfigBoolean(String prop, String form, Integer instituteId) {
        boolean config = false;
        try {
            String sql = "SELECT propValue FROM instformconfig " +
                    "WHERE propName=? AND formName=? AND instituteId=" +
                    instituteId;
            Cursor cursor = getDB().rawQuery(sql, new String[]{String.valueOf(prop), String.valueOf(form)});
            if (cursor.moveToNext()) {
                if (StringUtility.isNotEmpty(cursor.getString(0))) {
                    config = Boolean.parseBoolean(cursor.getString(0));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Same lookup as the String overload, except the enums' toString() text is quoted into the SQL
     * instead of bound.
     */
    public boolean getConfigBoolean(ConfigPropName prop, ConfigFormName form, Integer instituteId) {
        boolean config = false;
        try {
            String sql = "SELECT propValue FROM instformconfig " +
                    "WHERE propName='" + prop + "' AND formName='" + form + "' AND instituteId=" +
                    instituteId;
            Cursor cursor = getDB().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                if (StringUtility.isNotEmpty(cursor.getString(0))) {
                    config = Boolean.parseBoolean(cursor.getString(0));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Returns the first matching propValue. It returns "" when the row is missing, when
     * StringUtility.isNotEmpty rejects the value, or when the query throws.
     */
    public String getConfigString(String prop, String form, Integer instituteId) {
        String config = "";
        try {
            String sql = "SELECT propValue FROM instformconfig " +
                    "WHERE propName=? AND formName=? AND instituteId=" +
                    instituteId;
            Cursor cursor = getDB().rawQuery(sql, new String[]{String.valueOf(prop), String.valueOf(form)});
            if (cursor.moveToNext()) {
                if (StringUtility.isNotEmpty(cursor.getString(0))) {
                    config = cursor.getString(0);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Enum form of getConfigString; rows are selected by the enums' toString() text.
     */
    public String getConfigString(ConfigPropName prop, ConfigFormName form, Integer instituteId) {
        String config = "";
        try {
            String sql = "SELECT propValue FROM instformconfig " +
                    "WHERE propName='" + prop + "' AND formName='" + form + "' AND instituteId=" +
                    instituteId;
            Cursor cursor = getDB().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                if (StringUtility.isNotEmpty(cursor.getString(0))) {
                    config = cursor.getString(0);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Returns null rather than a number when no row matches or the value is empty, so unboxing the
     * result needs a null check. A value such as "12a" makes Integer.parseInt throw
     * NumberFormatException, which is caught and also yields null. try-with-resources closes the
     * cursor on that path too.
     */
    public Integer getConfigInt(ConfigPropName prop, ConfigFormName form, Integer instituteId) {
        Integer config = null;
        try {
            String sql = "SELECT propValue FROM instformconfig " +
                    "WHERE propName='" + prop + "' AND formName='" + form + "' AND instituteId=" +
                    instituteId;
            try (Cursor cursor = getDB().rawQuery(sql, null)) {
                if (cursor.moveToNext()) {
                    if (StringUtility.isNotEmpty(cursor.getString(0))) {
                        config = Integer.parseInt(cursor.getString(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Like getConfigInt but parsed with Float.parseFloat, so "2.5" gives 2.5f, while an unparsable
     * value or a missing row gives null.
     */
    public Float getConfigFloat(ConfigPropName prop, ConfigFormName form, Integer instituteId) {
        Float config = null;
        try {
            String sql = "SELECT propValue FROM instformconfig " +
                    "WHERE propName='" + prop + "' AND formName='" + form + "' AND instituteId=" +
                    instituteId;
            try (Cursor cursor = getDB().rawQuery(sql, null)) {
                if (cursor.moveToNext()) {
                    if (StringUtility.isNotEmpty(cursor.getString(0))) {
                        config = Float.parseFloat(cursor.getString(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

}
