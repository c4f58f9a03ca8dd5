/*
 * Maps Ottest objects to rows of the SQLite table ottest and back, through the database handle the
 * inherited getDB() supplies. save binds eleven fields as positional parameters, while findById
 * and findAll select the same eleven columns in the same order and copy them back by cursor
 * position. Because of that, the column lists, the parameter order and the cursor indexes 0 to 10
 * must change together. The test date crosses the database boundary as a long, and deleteAll
 * empties the table; nothing here updates a row in place.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Ottest;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class OttestDao extends BaseService {

    public OttestDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row. The eleven question marks line up one-to-one with the column names and with
     * the eleven params.add calls below, so a new column must go in all three places at the same
     * position. An ottestId the table already holds is still sent as a plain INSERT, with no
     * replace or update step in this method.
     */
    public void save(Ottest model) {
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO ottest(");
        insertQuery.append(" ottestId");
        insertQuery.append(" ,name");
        insertQuery.append(" ,description");
        insertQuery.append(" ,totalQuestion");
        insertQuery.append(" ,testMode");
        insertQuery.append(" ,totalMarks");
        insertQuery.append(" ,totalDuration");
        insertQuery.append(" ,instituteId");
        insertQuery.append(" ,dateOftest");
        insertQuery.append(" ,testType");
        insertQuery.append(" ,languageIds)");
        insertQuery.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?) ");

        List params = new ArrayList();
        params.add(model.getOtTestId());
        params.add(model.getName());
        params.add(model.getDescription());
        params.add(model.getTotalQuestion());
        params.add(model.getTestMode());
        params.add(model.getTotalMarks());
        params.add(model.getTotalDuration());
        params.add(model.getInstituteId());
        // The date is stored as the number dateToMillisec returns; findById and findAll turn it
        // back with longMilliSecondToDate on column 8.
        params.add(DateUtility.dateToMillisec(model.getDateOfTest()));
        params.add(model.getTestType());
        params.add(model.getLanguageIds());
        getDB().execSQL(insertQuery.toString(), params.toArray());
    }

    /**
     * Returns the first matching row mapped to an Ottest, or null when none matches. The id is
     * written into the SQL text as a string, so a null testId produces ottestId=null, which SQLite
     * never matches, and the method returns null.
     */
    public Ottest findById(Integer testId) {
        Ottest model = null;
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append(" ottestId");
        selectQuery.append(" ,name");
        selectQuery.append(" ,description");
        selectQuery.append(" ,totalQuestion");
        selectQuery.append(" ,testMode");
        selectQuery.append(" ,totalMarks");
        selectQuery.append(" ,totalDuration");
        selectQuery.append(" ,instituteId");
        selectQuery.append(" ,dateOftest");
        selectQuery.append(" ,testType");
        selectQuery.append(" ,languageIds");
        selectQuery.append(" FROM ottest WHERE ottestId=" + testId);
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);
        // Only the first row is read; on an empty result moveToNext returns false and model stays
        // null.
        if (cursor.moveToNext()) {
            model = new Ottest();
            model.setOtTestId(cursor.getInt(0));
            model.setName(cursor.getString(1));
            model.setDescription(cursor.getString(2));
            model.setTotalQuestion(cursor.getInt(3));
            model.setTestMode(cursor.getString(4));
            model.setTotalMarks(cursor.getFloat(5));
            model.setTotalDuration(cursor.getFloat(6));
            model.setInstituteId(cursor.getInt(7));
            model.setDateOfTest(DateUtility.longMilliSecondToDate(cursor.getLong(8)));
            model.setTestType(cursor.getString(9));
            model.setLanguageIds(cursor.getString(10));
        }
        cursor.close();
        return model;
    }

    /**
     * Builds a new Ottest for each row, in whatever order SQLite returns them since there is no
     * ORDER BY; an empty table gives an empty list, not null.
     */
    public List<Ottest> findAll() {
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append(" ottestId");
        selectQuery.append(" ,name");
        selectQuery.append(" ,description");
        selectQuery.append(" ,totalQuestion");
        selectQuery.append(" ,testMode");
        selectQuery.append(" ,totalMarks");
        selectQuery.append(" ,totalDuration");
        selectQuery.append(" ,instituteId");
        selectQuery.append(" ,dateOftest");
        selectQuery.append(" ,testType");
        selectQuery.append(" ,languageIds");
        selectQuery.append(" FROM ottest ");
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);
        Ottest model = null;
        List<Ottest> modelList = new ArrayList<Ottest>();
        while (cursor.moveToNext()) {
            model = new Ottest();
            model.setOtTestId(cursor.getInt(0));
            model.setName(cursor.getString(1));
            model.setDescription(cursor.getString(2));
            model.setTotalQuestion(cursor.getInt(3));
            model.setTestMode(cursor.getString(4));
            model.setTotalMarks(cursor.getFloat(5));
            model.setTotalDuration(cursor.getFloat(6));
            model.setInstituteId(cursor.getInt(7));
            // Column 8 is read as a long to match the millisecond value save stored there.
            model.setDateOfTest(DateUtility.longMilliSecondToDate(cursor.getLong(8)));
            model.setTestType(cursor.getString(9));
            model.setLanguageIds(cursor.getString(10));
            modelList.add(model);
        }
        cursor.close();
        return modelList;
    }

    public void deleteAll() {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ottest");
        getDB().execSQL(deleteQuery.toString());
    }
}
