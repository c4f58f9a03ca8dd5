/*
 * Persists per-question results that belong to test sections in the table
 * ottestquestionresultsection, keeping marking data beside each answer: section sequence id, marks
 * per question, negative marks, a partial-marking flag, partial marks per option and awarded
 * marks. save writes fifteen positional parameters. findById, findAll and findBySubSection select
 * the same fifteen columns and map them with identical blocks, so column order, parameter order
 * and cursor indexes 0 to 14 must change together. findCountByStatus counts either all rows or
 * those with one answerStatus. Result and question links are held as ids and rebuilt as objects
 * through one-argument constructors when read.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.OtTestQuestionResultSection;
import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.StringUtility;

public class OttestQuestionResultSectionDao extends BaseService {

    private final String LOG_TAG = "EISDig_otqrDao";

    public OttestQuestionResultSectionDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row with fifteen bound values in column order. getOttestresult() and
     * getOtquestion() must both be non-null, since their ids are read directly and a null link
     * throws before the insert runs.
     */
    public void save(OtTestQuestionResultSection model) {
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO ottestquestionresultsection(");
        insertQuery.append("ottestQuestionResultSectionId, ");
        insertQuery.append("ottestResultId, ");
        insertQuery.append("otQuestionId, ");//3
        insertQuery.append("otAnsByUser, ");
        insertQuery.append("otCorrect, ");//5
        insertQuery.append("optSequesnce, ");
        insertQuery.append("queStartTime, ");
        insertQuery.append("queEndTime, ");
        insertQuery.append("otTestSectionSeqId, ");
        insertQuery.append("perQuestMarks, ");
        insertQuery.append("negativeMarks, ");
        insertQuery.append("partialMarkingStatus, ");
        insertQuery.append("partialMarksPerOption, ");
        insertQuery.append("marks, ");
        insertQuery.append("answerStatus)");
        insertQuery.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

        List params = new ArrayList();
        params.add(model.getOttestQuestionResultSectionId());
        params.add(model.getOttestresult().getOttestResultId());
        params.add(model.getOtquestion().getOtQuestionId());
        params.add(model.getOtAnsByUser());
        params.add(model.getOtCorrect());
        params.add(model.getOptSequesnce());
        params.add(model.getQueStartTime());
        params.add(model.getQueEndTime());
        // This is the value findBySubSection filters on, so a row saved under one section id is
        // only returned when that exact id is queried.
        params.add(model.getOtTestSectionSeqId());
        params.add(model.getPerQuestMarks());
        params.add(model.getNegativeMarks());
        // Written as the getter returns it; all three readers treat only a stored 1 as true.
        params.add(model.getPartialMarkingStatus());
        params.add(model.getPartialMarksPerOption());
        params.add(model.getMarks());

        // answerStatus is the fifteenth value, matching the last column; findCountByStatus
        // compares against this stored text.
        params.add(model.getAnswerStatus());
        getDB().execSQL(insertQuery.toString(), params.toArray());
    }

    /**
     * Returns the first row with this id, or null when none exists; a null id is written into the
     * SQL as null and matches nothing.
     */
    public OtTestQuestionResultSection findById(Integer id) {
        OtTestQuestionResultSection model = null;
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append("ottestQuestionResultSectionId, ");
        selectQuery.append("ottestResultId, ");
        selectQuery.append("otQuestionId, ");//3
        selectQuery.append("otAnsByUser, ");
        selectQuery.append("otCorrect, ");//5
        selectQuery.append("optSequesnce, ");
        selectQuery.append("queStartTime, ");
        selectQuery.append("queEndTime, ");
        selectQuery.append("otTestSectionSeqId, ");
        selectQuery.append("perQuestMarks, ");
        selectQuery.append("negativeMarks, ");
        selectQuery.append("partialMarkingStatus, ");
        selectQuery.append("partialMarksPerOption, ");
        selectQuery.append("marks, ");
        selectQuery.append("answerStatus ");
        selectQuery.append(" FROM ottestquestionresultsection WHERE ottestQuestionResultSectionId=" + id);
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);

        if (cursor.moveToNext()) {
            model = new OtTestQuestionResultSection();
            model.setOttestQuestionResultSectionId(cursor.getInt(0));
            // A NULL id column becomes a null reference rather than an object built from getInt.
            model.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
            model.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
            model.setOtAnsByUser(cursor.getString(3));
            // Narrowed to a byte, so only stored values from -128 to 127 come back unchanged; 300,
            // for instance, returns as 44.
            model.setOtCorrect((byte) cursor.getInt(4));
            model.setOptSequesnce(cursor.getString(5));
            model.setQueStartTime(cursor.getString(6));
            model.setQueEndTime(cursor.getString(7));
            model.setOtTestSectionSeqId(cursor.getInt(8));
            model.setPerQuestMarks(cursor.getFloat(9));
            model.setNegativeMarks(cursor.getFloat(10));
            // Only a stored 1 gives true; 0, 2 or any other integer gives false.
            model.setPartialMarkingStatus((cursor.getInt(11) == 1) ? true : false);
            model.setPartialMarksPerOption(cursor.getFloat(12));
            model.setMarks(cursor.getFloat(13));
            model.setAnswerStatus(cursor.getString(14));
        }
        cursor.close();
        return model;
    }

    /**
     * Maps all rows in the order SQLite returns them, without sorting; an empty table yields an
     * empty list.
     */
    public List<OtTestQuestionResultSection> findAll() {
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append("ottestQuestionResultSectionId, ");
        selectQuery.append("ottestResultId, ");
        selectQuery.append("otQuestionId, ");//3
        selectQuery.append("otAnsByUser, ");
        selectQuery.append("otCorrect, ");//5
        selectQuery.append("optSequesnce, ");
        selectQuery.append("queStartTime, ");
        selectQuery.append("queEndTime, ");
        selectQuery.append("otTestSectionSeqId, ");
        selectQuery.append("perQuestMarks, ");
        selectQuery.append("negativeMarks, ");
        selectQuery.append("partialMarkingStatus, ");
        selectQuery.append("partialMarksPerOption, ");
        selectQuery.append("marks, ");
        selectQuery.append("answerStatus ");
        selectQuery.append(" FROM ottestquestionresultsection");
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);
        OtTestQuestionResultSection model = null;
        List<OtTestQuestionResultSection> modelList = new ArrayList<OtTestQuestionResultSection>();
        while (cursor.moveToNext()) {
            model = new OtTestQuestionResultSection();
            model.setOttestQuestionResultSectionId(cursor.getInt(0));
            model.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
            model.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
            model.setOtAnsByUser(cursor.getString(3));
            model.setOtCorrect((byte) cursor.getInt(4));
            model.setOptSequesnce(cursor.getString(5));
            model.setQueStartTime(cursor.getString(6));
            model.setQueEndTime(cursor.getString(7));
            model.setOtTestSectionSeqId(cursor.getInt(8));
            model.setPerQuestMarks(cursor.getFloat(9));
            model.setNegativeMarks(cursor.getFloat(10));
            model.setPartialMarkingStatus((cursor.getInt(11) == 1) ? true : false);
            model.setPartialMarksPerOption(cursor.getFloat(12));
            model.setMarks(cursor.getFloat(13));
            model.setAnswerStatus(cursor.getString(14));
            modelList.add(model);
        }
        cursor.close();
        return modelList;
    }

    /**
     * When StringUtility.isNotEmpty rejects status, no WHERE clause is added and args stays null,
     * so every row is counted. Otherwise status is bound as the single parameter; for example,
     * status "X" counts only rows whose answerStatus equals "X" under SQLite's = comparison.
     */
    public Integer findCountByStatus(String status) {
        // Starts at 0 so the method still returns a number if the cursor yields no row.
        Integer count = 0;
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT COUNT(*) FROM ottestquestionresultsection ");
        String[] args = null;
        if (StringUtility.isNotEmpty(status)) {
            selectQuery.append(" WHERE answerStatus=?");
            args = new String[]{status};
        }
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), args);
        // COUNT(*) produces a single row, so the loop runs once and count takes that value.
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return count;
    }

    /**
     * Returns the rows whose otTestSectionSeqId equals subSectionId, sorted by ascending
     * ottestQuestionResultSectionId, so the list follows id order rather than insert order. No
     * match gives an empty list, and a null subSectionId becomes otTestSectionSeqId=null in the
     * SQL, which matches nothing.
     */
    public List<OtTestQuestionResultSection> findBySubSection(Integer subSectionId) {
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append("ottestQuestionResultSectionId, ");
        selectQuery.append("ottestResultId, ");
        selectQuery.append("otQuestionId, ");//3
        selectQuery.append("otAnsByUser, ");
        selectQuery.append("otCorrect, ");//5
        selectQuery.append("optSequesnce, ");
        selectQuery.append("queStartTime, ");
        selectQuery.append("queEndTime, ");
        selectQuery.append("otTestSectionSeqId, ");
        selectQuery.append("perQuestMarks, ");
        selectQuery.append("negativeMarks, ");
        selectQuery.append("partialMarkingStatus, ");
        selectQuery.append("partialMarksPerOption, ");
        selectQuery.append("marks, ");
        selectQuery.append("answerStatus ");
        // The ORDER BY is the only thing here that fixes the order of the returned list; findAll
        // has no such clause.
        selectQuery.append(" FROM ottestquestionresultsection WHERE otTestSectionSeqId=" + subSectionId + " ORDER BY ottestQuestionResultSectionId ASC");
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);
        OtTestQuestionResultSection model = null;
        List<OtTestQuestionResultSection> modelList = new ArrayList<OtTestQuestionResultSection>();
        while (cursor.moveToNext()) {
            model = new OtTestQuestionResultSection();
            model.setOttestQuestionResultSectionId(cursor.getInt(0));
            model.setOttestresult(cursor.isNull(1) ? null : new Ottestresult(cursor.getInt(1)));
            model.setOtquestion(cursor.isNull(2) ? null : new Otquestion(cursor.getInt(2)));
            model.setOtAnsByUser(cursor.getString(3));
            model.setOtCorrect((byte) cursor.getInt(4));
            model.setOptSequesnce(cursor.getString(5));
            model.setQueStartTime(cursor.getString(6));
            model.setQueEndTime(cursor.getString(7));
            model.setOtTestSectionSeqId(cursor.getInt(8));
            model.setPerQuestMarks(cursor.getFloat(9));
            model.setNegativeMarks(cursor.getFloat(10));
            model.setPartialMarkingStatus((cursor.getInt(11) == 1) ? true : false);
            model.setPartialMarksPerOption(cursor.getFloat(12));
            model.setMarks(cursor.getFloat(13));
            model.setAnswerStatus(cursor.getString(14));
            modelList.add(model);
        }
        cursor.close();
        return modelList;
    }

    /**
     * Removes every row of ottestquestionresultsection in one statement.
     */
    public void deleteAll() {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ottestquestionresultsection");
        getDB().execSQL(deleteQuery.toString());
    }
}
