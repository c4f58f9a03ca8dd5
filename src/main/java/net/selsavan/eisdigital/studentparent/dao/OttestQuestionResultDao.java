/*
 * Stores and reads per-question answer records in the table ottestquestionresult through getDB().
 * The links from each record to its result and its question are kept only as integer ids. save
 * reads those ids from the attached Ottestresult and Otquestion objects, and findById and findAll
 * rebuild the objects from the id columns through their one-argument constructors, or leave them
 * null when the column is NULL. The nine-column list appears three times and the cursor indexes 0
 * to 8 depend on its order, so every copy must change together.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestQuestionResultDao extends BaseService {

    private final String LOG_TAG = "EISDig_otqrDao";

    public OttestQuestionResultDao(Context context) {
        super(context);
    }

    /**
     * Both getOttestresult() and getOtquestion() must be non-null, because their ids are read
     * straight off them; a missing link throws a NullPointerException before anything is written.
     * The nine bound values follow the column order exactly.
     */
    public void save(Ottestquestionresult model) {
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO ottestquestionresult(");
        insertQuery.append("ottestQuestionResultId, ");
        insertQuery.append("ottestResultId, ");
        insertQuery.append("otQuestionId, ");//3
        insertQuery.append("otAnsByUser, ");
        insertQuery.append("otCorrect, ");//5
        insertQuery.append("optSequesnce, ");
        insertQuery.append("queStartTime, ");
        insertQuery.append("queEndTime, ");
        insertQuery.append("answerStatus)");//9
        insertQuery.append(" VALUES(?,?,?,?,?,?,?,?,?) ");

        List params = new ArrayList();
        params.add(model.getOttestQuestionResultId());
        params.add(model.getOttestresult().getOttestResultId());
        params.add(model.getOtquestion().getOtQuestionId());
        params.add(model.getOtAnsByUser());
        params.add(model.getOtCorrect());
        params.add(model.getOptSequesnce());
        params.add(model.getQueStartTime());
        params.add(model.getQueEndTime());
        params.add(model.getAnswerStatus());
        getDB().execSQL(insertQuery.toString(), params.toArray());
    }

    /**
     * Returns the row with this id mapped to an object, or null when there is none; a null id
     * becomes ottestQuestionResultId=null in the SQL text and matches no row.
     */
    public Ottestquestionresult findById(Integer id) {
        Ottestquestionresult model = null;
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append("ottestQuestionResultId, ");
        selectQuery.append("ottestResultId, ");
        selectQuery.append("otQuestionId, ");//3
        selectQuery.append("otAnsByUser, ");
        selectQuery.append("otCorrect, ");//5
        selectQuery.append("optSequesnce, ");
        selectQuery.append("queStartTime, ");
        selectQuery.append("queEndTime, ");
        selectQuery.append("answerStatus ");//9
        selectQuery.append(" FROM ottestquestionresult WHERE ottestQuestionResultId=" + id);
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);

        if (cursor.moveToNext()) {
            model = new Ottestquestionresult();
            model.setOttestQuestionResultId(cursor.getInt(0));
            // The isNull check keeps a NULL id column as a null reference instead of building an
            // object from whatever getInt returns.
            model.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
            model.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
            model.setOtAnsByUser(cursor.getString(3));
            // otCorrect is read as an int and narrowed to a byte, so only values from -128 to 127
            // come back unchanged; a stored 300, for example, returns as 44 because only the low
            // eight bits survive.
            model.setOtCorrect((byte) cursor.getInt(4));
            model.setOptSequesnce(cursor.getString(5));
            model.setQueStartTime(cursor.getString(6));
            model.setQueEndTime(cursor.getString(7));
            model.setAnswerStatus(cursor.getString(8));
        }
        cursor.close();
        return model;
    }

    /**
     * Maps every row with the same block as findById, in the order SQLite returns them; an empty
     * table yields an empty list.
     */
    public List<Ottestquestionresult> findAll() {
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append("ottestQuestionResultId, ");
        selectQuery.append("ottestResultId, ");
        selectQuery.append("otQuestionId, ");//3
        selectQuery.append("otAnsByUser, ");
        selectQuery.append("otCorrect, ");//5
        selectQuery.append("optSequesnce, ");
        selectQuery.append("queStartTime, ");
        selectQuery.append("queEndTime, ");
        selectQuery.append("answerStatus ");//9
        selectQuery.append(" FROM ottestquestionresult");
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);
        Ottestquestionresult model = null;
        List<Ottestquestionresult> modelList = new ArrayList<Ottestquestionresult>();
        while (cursor.moveToNext()) {
            model = new Ottestquestionresult();
            model.setOttestQuestionResultId(cursor.getInt(0));
            model.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
            model.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
            model.setOtAnsByUser(cursor.getString(3));
            model.setOtCorrect((byte) cursor.getInt(4));
            model.setOptSequesnce(cursor.getString(5));
            model.setQueStartTime(cursor.getString(6));
            model.setQueEndTime(cursor.getString(7));
            model.setAnswerStatus(cursor.getString(8));
            modelList.add(model);
        }
        cursor.close();
        return modelList;
    }

    /**
     * Removes every row of ottestquestionresult in one statement; no other table is touched here.
     */
    public void deleteAll() {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ottestquestionresult");
        getDB().execSQL(deleteQuery.toString());
    }
}
