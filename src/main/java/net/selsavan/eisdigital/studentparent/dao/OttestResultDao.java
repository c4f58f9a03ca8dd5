/*
 * Writes and reads test-result summaries in the table ottestresult: counts of correct, wrong and
 * unattempted answers, points against the maximum, start and end times, duration, rank and several
 * text fields. save binds sixteen parameters, and findAll maps the same sixteen columns by cursor
 * indexes 0 to 15, so the two column lists must keep the same order. Start and end times are
 * stored through DateUtility.dateToMillisec and read back from long columns with
 * longMilliSecondToDate. The assignment link is stored as its id and comes back as an Ottestassign
 * built from that id, or null.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Ottestassign;
import com.selsavan.onlinetest.hib.Ottestresult;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class OttestResultDao extends BaseService {

    public OttestResultDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row with sixteen placeholders matched in order by sixteen params.add calls.
     * getOttestassign() must be non-null, because its id is read directly and a null assignment
     * throws before the insert.
     */
    public void save(Ottestresult model) {
        StringBuilder insertQuery = new StringBuilder();
        insertQuery.append("INSERT INTO ottestresult(");
        insertQuery.append("ottestResultId,");
        insertQuery.append("ottestAssignId, ");//1
        insertQuery.append("totalCorrect,");
        insertQuery.append("totalWrong,");
        insertQuery.append("point,");//4
        insertQuery.append("outofPoint,");
        insertQuery.append("startTest,");
        insertQuery.append("endTest,");
        insertQuery.append("notAttempt,");//8
        insertQuery.append("totalQuestion,");
        insertQuery.append("duration,");
        insertQuery.append("result,");
        insertQuery.append("rank,");//12
        insertQuery.append("comment,");
        insertQuery.append("attendance,");
        insertQuery.append("status)");//15
        insertQuery.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

        List params = new ArrayList();
        params.add(model.getOttestResultId());
        params.add(model.getOttestassign().getOtTestAssignId());
        params.add(model.getTotalCorrect());
        params.add(model.getTotalWrong());
        params.add(model.getPoint());
        params.add(model.getOutofPoint());
        // Both timestamps go in as the numbers dateToMillisec returns; findAll reads them from
        // columns 6 and 7 as longs.
        params.add(DateUtility.dateToMillisec(model.getStartTest()));
        params.add(DateUtility.dateToMillisec(model.getEndTest()));
        params.add(model.getNotAttempt());
        params.add(model.getTotalQuestion());
        params.add(model.getDuration());
        params.add(model.getResult());
        params.add(model.getRank());
        params.add(model.getComment());
        params.add(model.getAttendance());
        params.add(model.getStatus());
        getDB().execSQL(insertQuery.toString(), params.toArray());
    }

    /**
     * Maps every row in the order SQLite returns them; an empty table yields an empty list. This
     * table offers no lookup by id, so callers wanting one result must filter this list.
     */
    public List<Ottestresult> findAll() {
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT ");
        selectQuery.append("ottestResultId,");//0
        selectQuery.append("ottestAssignId, ");//1
        selectQuery.append("totalCorrect,");//2
        selectQuery.append("totalWrong,");//3
        selectQuery.append("point,");//4
        selectQuery.append("outofPoint,");//5
        selectQuery.append("startTest,");//6
        selectQuery.append("endTest,");//7
        selectQuery.append("notAttempt,");//8
        selectQuery.append("totalQuestion,");//9
        selectQuery.append("duration,");//10
        selectQuery.append("result,");//11
        selectQuery.append("rank,");//12
        selectQuery.append("comment,");//13
        selectQuery.append("attendance,");//14
        selectQuery.append("status ");//15
        selectQuery.append(" FROM ottestresult ");
        Cursor cursor = getDB().rawQuery(selectQuery.toString(), null);
        Ottestresult model = null;
        List<Ottestresult> modelList = new ArrayList<Ottestresult>();
        while (cursor.moveToNext()) {
            model = new Ottestresult();
            model.setOttestResultId(cursor.getInt(0));
            // A NULL assignment id becomes a null reference instead of an Ottestassign built from
            // getInt.
            model.setOttestassign(cursor.isNull(1) ? null : new Ottestassign(cursor.getInt(1)));
            model.setTotalCorrect(cursor.getInt(2));
            model.setTotalWrong(cursor.getInt(3));
            model.setPoint(cursor.getFloat(4));
            model.setOutofPoint(cursor.getFloat(5));
            // The millisecond values written by save are turned back into dates here, for start
            // and end alike.
            model.setStartTest(DateUtility.longMilliSecondToDate(cursor.getLong(6)));
            model.setEndTest(DateUtility.longMilliSecondToDate(cursor.getLong(7)));
            model.setNotAttempt(cursor.getInt(8));
            model.setTotalQuestion(cursor.getInt(9));
            model.setDuration(cursor.getFloat(10));
            model.setResult(cursor.getString(11));
            model.setRank(cursor.getInt(12));
            model.setComment(cursor.getString(13));
            model.setAttendance(cursor.getString(14));
            model.setStatus(cursor.getString(15));
            modelList.add(model);
        }
        cursor.close();
        return modelList;
    }

    /**
     * Removes every row of ottestresult in one statement; rows in other tables are not touched by
     * this call.
     */
    public void deleteAll() {
        StringBuilder deleteQuery = new StringBuilder();
        deleteQuery.append("DELETE FROM ottestresult");
        getDB().execSQL(deleteQuery.toString());
    }
}
