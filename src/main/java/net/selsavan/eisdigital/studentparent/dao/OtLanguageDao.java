/*
 * Stores and reads language rows in the local otlanguage table through the database handle that
 * the inherited getDB() supplies. save binds the four fields of one OtLanguage as positional
 * arguments to an INSERT. findAll, findbyIds and findbyId each select the same four columns in the
 * same order and copy them back by cursor index 0 to 3, so the column list, the bind order and the
 * setter indexes must change together. deleteAll empties the table with no filter.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.OtLanguage;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OtLanguageDao extends BaseService {

    public OtLanguageDao(Context context) {
        super(context);
    }
    
    /**
     * Parameters are added in the same order as the column list, so the id, name, shortCode and
     * instituteId fill the four placeholders one to one.
     */
    public void save(OtLanguage otLanguage) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO otlanguage(")
                .append(" otLanguageId ")
                .append(" ,name")
                .append(" ,shortCode ")
                .append(" ,instituteId)")
                .append(" VALUES(?,?,?,?) ");
        List<Object> params = new ArrayList<Object>();
        params.add(otLanguage.getOtLanguageId());
        params.add(otLanguage.getName());
        params.add(otLanguage.getShortCode());
        params.add(otLanguage.getInstituteId());
        getDB().execSQL(sql.toString(), params.toArray());
    }

    /**
     * Returns every row as a new OtLanguage. There is no ORDER BY, so the order is whatever SQLite
     * yields. An empty table gives an empty list, not null, and the cursor is closed before
     * returning.
     */
    public List<OtLanguage> findAll() {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append(" otLanguageId")
                .append(" ,name")
                .append(" ,shortCode")
                .append(" ,instituteId")
                .append(" FROM otlanguage");
        Cursor cursor = getDB().rawQuery(sql.toString(), null);
        List<OtLanguage> otLanguages = new ArrayList<OtLanguage>();
        while (cursor.moveToNext()) {
            OtLanguage otLanguage = new OtLanguage();
            otLanguage.setOtLanguageId(cursor.getInt(0));
            otLanguage.setName(cursor.getString(1));
            otLanguage.setShortCode(cursor.getString(2));
            otLanguage.setInstituteId(cursor.getInt(3));
            otLanguages.add(otLanguage);
        }
        cursor.close();
        return otLanguages;
    }

    public List<OtLanguage> findbyIds(List<Integer> otLangIds) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append(" otLanguageId")
                .append(" ,name")
                .append(" ,shortCode")
                .append(" ,instituteId")
                .append(" FROM otlanguage");

        // Builds the IN list as text. For ids 3 and 7 the loop yields ",3,7", substring(1) strips
        // the leading comma to give "3,7", and the WHERE clause becomes otLanguageId IN (3,7). The
        // list must hold at least one id, because substring(1) on a string of length zero throws
        // StringIndexOutOfBoundsException. Ids with no matching row are simply absent from the
        // result.
        String langIds = "";
        for (Integer otLangId : otLangIds) {
            langIds += "," + otLangId;
        }
        langIds = langIds.substring(1);
        sql.append(" WHERE otLanguageId IN (" + langIds + ")");
        Cursor cursor = getDB().rawQuery(sql.toString(), null);

        List<OtLanguage> otLanguages = new ArrayList<OtLanguage>();
        while (cursor.moveToNext()) {
            OtLanguage otLanguage = new OtLanguage();
            otLanguage.setOtLanguageId(cursor.getInt(0));
            otLanguage.setName(cursor.getString(1));
            otLanguage.setShortCode(cursor.getString(2));
            otLanguage.setInstituteId(cursor.getInt(3));
            otLanguages.add(otLanguage);
        }
        cursor.close();
        return otLanguages;
    }
    
    /**
     * Returns the first matching row, or null when none exists, and try-with-resources closes the
     * cursor on both return paths. A null id is concatenated as the text null, and
     * otLanguageId=null matches no row, so that case also gives null.
     */
    public OtLanguage findbyId(Integer otLanguageId) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append(" otLanguageId")
                .append(" ,name")
                .append(" ,shortCode")
                .append(" ,instituteId")
                .append(" FROM otlanguage WHERE otLanguageId=" + otLanguageId);
        try (Cursor cursor = getDB().rawQuery(sql.toString(), null)) {
            if (cursor.moveToNext()) {
                OtLanguage otLanguage = new OtLanguage();
                otLanguage.setOtLanguageId(cursor.getInt(0));
                otLanguage.setName(cursor.getString(1));
                otLanguage.setShortCode(cursor.getString(2));
                otLanguage.setInstituteId(cursor.getInt(3));
                return otLanguage;
            }
            return null;
        }
    }

    public void deleteAll() {
        getDB().execSQL("DELETE FROM otlanguage");
    }
}
