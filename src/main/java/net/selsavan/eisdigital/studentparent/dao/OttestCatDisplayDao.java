/*
 * Saves and lists per-subject display settings of a test configuration in the ottestcatdisplay
 * table: timePerQuestion, sequence, correctAnsPerQuestion and negativeAnsPerQuestion. The links to
 * Ottestconfig and Otsubject are stored as bare ids in ottestConfigId and otSujectId. They are
 * read back as objects built from those ids alone, and a NULL on either side maps to null. findAll
 * reads the seven columns by index in the same order that save writes them.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Otsubject;
import com.selsavan.onlinetest.hib.Ottestcatdisplay;
import com.selsavan.onlinetest.hib.Ottestconfig;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestCatDisplayDao extends BaseService {

    public OttestCatDisplayDao(Context context) {
        super(context);
    }
    
    public void save(Ottestcatdisplay otTestCatDisplay) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ottestcatdisplay(")
                .append("ottestCatDisplayId,")
                .append("ottestConfigId,")
                .append("otSujectId,")
                .append("timePerQuestion,")
                .append("sequence,")
                .append("correctAnsPerQuestion,")
                .append("negativeAnsPerQuestion)")
                .append(" VALUES(?,?,?,?,?,?,?) ");
        List<Object> params = new ArrayList<Object>();
        params.add(otTestCatDisplay.getOttestCatDisplayId());
        // Each link falls back to NULL when the related object is absent, so a display row can be
        // saved without its config or its subject.
        params.add(otTestCatDisplay.getOttestconfig() != null ? otTestCatDisplay.getOttestconfig().getOttestConfigId() : null);
        params.add(otTestCatDisplay.getOtsubject()!= null ? otTestCatDisplay.getOtsubject().getOtSubjectId() : null);
        params.add(otTestCatDisplay.getTimePerQuestion());
        params.add(otTestCatDisplay.getSequence());
        params.add(otTestCatDisplay.getCorrectAnsPerQuestion());
        params.add(otTestCatDisplay.getNegativeAnsPerQuestion());
        getDB().execSQL(sql.toString(), params.toArray());
    }

    /**
     * Returns every row in cursor order, with no ORDER BY, or an empty list when the table is
     * empty. The cursor is closed after the loop.
     */
    public List<Ottestcatdisplay> findAll() {
        Cursor cursor = getDB().rawQuery("SELECT ottestCatDisplayId,ottestConfigId,otSujectId,timePerQuestion,sequence,"
                + "correctAnsPerQuestion,negativeAnsPerQuestion FROM ottestcatdisplay", null);
        List<Ottestcatdisplay> otTestCatDisplays = new ArrayList<Ottestcatdisplay>();
        while (cursor.moveToNext()) {
            Ottestcatdisplay otTestCatDisplay = new Ottestcatdisplay();
            otTestCatDisplay.setOttestCatDisplayId(cursor.getInt(0));
            // isNull guards keep a missing config or subject id as null rather than building an
            // object around it.
            otTestCatDisplay.setOttestconfig(cursor.isNull(1) ? null : new Ottestconfig(cursor.getInt(1)));
            otTestCatDisplay.setOtsubject(cursor.isNull(2) ? null : new Otsubject(cursor.getInt(2)));
            otTestCatDisplay.setTimePerQuestion(cursor.getFloat(3));
            otTestCatDisplay.setSequence(cursor.getInt(4));
            otTestCatDisplay.setCorrectAnsPerQuestion(cursor.getFloat(5));
            otTestCatDisplay.setNegativeAnsPerQuestion(cursor.getFloat(6));
            otTestCatDisplays.add(otTestCatDisplay);
        }
        cursor.close();
        return otTestCatDisplays;
    }

    /**
     * Deletes every display row with no filter.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestcatdisplay");
    }
}
