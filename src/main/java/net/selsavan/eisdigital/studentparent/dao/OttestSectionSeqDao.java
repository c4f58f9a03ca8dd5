/*
 * Writes and reads section sequence rows in ottestsectionseq. Each row ties a section id to a
 * seqNo, a name and a per-question mark value. Lookups by either id map only the first matching
 * row, and findAll returns rows grouped by section in seqNo order. Every read maps columns by
 * position, so each SELECT list must keep the order of the setter calls.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.OtTestSectionSeq;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestSectionSeqDao extends BaseService {

    public OttestSectionSeqDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row with five bound parameters, in the same order as the column list.
     */
    public void save(OtTestSectionSeq ottestSectionSeq) {
        StringBuilder qry = new StringBuilder();
        qry.append("INSERT INTO ottestsectionseq(")
                .append(" otTestSectionSeqId ")
                .append(" ,name")
                .append(" ,otTestSectionId ")
                .append(" ,seqNo")
                .append(" ,perQuestionMarks)")
                .append(" VALUES(?,?,?,?,?) ");

        List<Object> params = new ArrayList<Object>();
        params.add(ottestSectionSeq.getOtTestSectionSeqId());
        params.add(ottestSectionSeq.getName());
        params.add(ottestSectionSeq.getOtTestSectionId());
        params.add(ottestSectionSeq.getSeqNo());
        params.add(ottestSectionSeq.getPerQuestionMarks());
        getDB().execSQL(qry.toString(), params.toArray());
    }

    /**
     * Finds the row whose own id equals the argument. It returns null when there is none.
     */
    public OtTestSectionSeq findById(Integer id) {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" otTestSectionSeqId")
                .append(" ,name")
                .append(" ,otTestSectionId")
                .append(" ,seqNo")
                .append(" ,perQuestionMarks")
                .append(" FROM ottestsectionseq WHERE otTestSectionSeqId=" + id);
        Cursor cur = getDB().rawQuery(qry.toString(), null);
        OtTestSectionSeq ottestSectionSeq = null;
        if (cur.moveToNext()) {
            ottestSectionSeq = new OtTestSectionSeq();
            ottestSectionSeq.setOtTestSectionSeqId(cur.getInt(0));
            ottestSectionSeq.setName(cur.getString(1));
            ottestSectionSeq.setOtTestSectionId(cur.getInt(2));
            ottestSectionSeq.setSeqNo(cur.getInt(3));
            // perQuestionMarks is read as a float, so a stored value with more precision than a
            // float is rounded.
            ottestSectionSeq.setPerQuestionMarks(cur.getFloat(4));
        }
        cur.close();
        return ottestSectionSeq;
    }

    /**
     * Matches on otTestSectionId, which can be shared by several rows, and returns only the first
     * row the cursor yields. With no ORDER BY clause, which row that is when several match is not
     * fixed. It returns null when the section has no rows.
     */
    public OtTestSectionSeq findBySectionId(Integer id) {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" otTestSectionSeqId")
                .append(" ,name")
                .append(" ,otTestSectionId")
                .append(" ,seqNo")
                .append(" ,perQuestionMarks")
                .append(" FROM ottestsectionseq WHERE otTestSectionId=" + id);
        Cursor cur = getDB().rawQuery(qry.toString(), null);
        OtTestSectionSeq ottestSectionSeq = null;
        if (cur.moveToNext()) {
            ottestSectionSeq = new OtTestSectionSeq();
            ottestSectionSeq.setOtTestSectionSeqId(cur.getInt(0));
            ottestSectionSeq.setName(cur.getString(1));
            ottestSectionSeq.setOtTestSectionId(cur.getInt(2));
            ottestSectionSeq.setSeqNo(cur.getInt(3));
            ottestSectionSeq.setPerQuestionMarks(cur.getFloat(4));
        }
        cur.close();
        return ottestSectionSeq;
    }

    /**
     * Sorts by section and then by seqNo within each section. For example, rows (section 2, seq
     * 1), (section 1, seq 2) and (section 1, seq 1) come back as section 1 seq 1, section 1 seq 2,
     * then section 2 seq 1.
     */
    public List<OtTestSectionSeq> findAll() {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" otTestSectionSeqId")
                .append(" ,name")
                .append(" ,otTestSectionId")
                .append(" ,seqNo")
                .append(" ,perQuestionMarks")
                .append(" FROM ottestsectionseq ORDER BY otTestSectionId, seqNo ");
        Cursor cur = getDB().rawQuery(qry.toString(), null);
        List<OtTestSectionSeq> ottestSectionSeqs = new ArrayList<OtTestSectionSeq>();
        OtTestSectionSeq ottestSectionSeq = null;
        while (cur.moveToNext()) {
            ottestSectionSeq = new OtTestSectionSeq();
            ottestSectionSeq.setOtTestSectionSeqId(cur.getInt(0));
            ottestSectionSeq.setName(cur.getString(1));
            ottestSectionSeq.setOtTestSectionId(cur.getInt(2));
            ottestSectionSeq.setSeqNo(cur.getInt(3));
            ottestSectionSeq.setPerQuestionMarks(cur.getFloat(4));
            ottestSectionSeqs.add(ottestSectionSeq);
        }
        cur.close();
        return ottestSectionSeqs;
    }

    /**
     * Deletes all sequence rows in one statement.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestsectionseq");
    }

}
