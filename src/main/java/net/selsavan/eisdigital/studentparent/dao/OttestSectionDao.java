/*
 * Writes and reads test section rows in the ottestsection table. Each row holds an id, a name, a
 * mark value and a test id. Reads map the columns by position, in the same order as the SELECT
 * list, into OtTestSection objects.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.OtTestSection;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestSectionDao extends BaseService {

    public OttestSectionDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row, binding the four values as parameters in the same order as the column list.
     */
    public void save(OtTestSection ottestSection) {
        StringBuilder qry = new StringBuilder();
        qry.append("INSERT INTO ottestsection(")
                .append(" otTestSectionId")
                .append(" ,name")
                .append(" ,marks")
                .append(" ,otTestId)")
                .append(" VALUES(?,?,?,?) ");

        List<Object> params = new ArrayList<Object>();
        params.add(ottestSection.getOtTestSectionId());
        params.add(ottestSection.getName());
        params.add(ottestSection.getMarks());
        params.add(ottestSection.getOtTestId());
        getDB().execSQL(qry.toString(), params.toArray());
    }

    /**
     * Looks up a section by its id and maps only the first matching row. It returns null when no
     * row matches. The id is joined into the SQL text, so a null id becomes the literal null and
     * no row can match.
     */
    public OtTestSection findById(Integer id) {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" otTestSectionId")
                .append(" ,name")
                .append(" ,marks")
                .append(" ,otTestId")
                .append(" FROM ottestsection WHERE otTestSectionId=" + id);
        Cursor cur = getDB().rawQuery(qry.toString(), null);
        OtTestSection ottestSection = null;
        if (cur.moveToNext()) {
            ottestSection = new OtTestSection();
            ottestSection.setOtTestSectionId(cur.getInt(0));
            ottestSection.setName(cur.getString(1));
            // marks is read as a double, matching the numeric value passed to setMarks.
            ottestSection.setMarks(cur.getDouble(2));
            ottestSection.setOtTestId(cur.getInt(3));
        }
        cur.close();
        return ottestSection;
    }

    /**
     * Returns all sections. With no ORDER BY clause, the order is whatever SQLite returns. An
     * empty table gives an empty list, not null.
     */
    public List<OtTestSection> findAll() {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" otTestSectionId")
                .append(" ,name")
                .append(" ,marks")
                .append(" ,otTestId")
                .append(" FROM ottestsection");
        Cursor cur = getDB().rawQuery(qry.toString(), null);
        List<OtTestSection> ottestSections = new ArrayList<OtTestSection>();
        OtTestSection ottestSection = null;
        while (cur.moveToNext()) {
            ottestSection = new OtTestSection();

            ottestSection.setOtTestSectionId(cur.getInt(0));
            ottestSection.setName(cur.getString(1));
            ottestSection.setMarks(cur.getDouble(2));
            ottestSection.setOtTestId(cur.getInt(3));

            ottestSections.add(ottestSection);
        }
        cur.close();
        return ottestSections;
    }

    /**
     * Removes every row in ottestsection.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestsection");
    }

}
