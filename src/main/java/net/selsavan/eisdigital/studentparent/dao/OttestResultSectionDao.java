/*
 * Stores and reads per-section progress rows of a test result in the ottestresultsection table,
 * running SQL on the handle from getDB(). Rows are either written whole by save or created as a
 * bare visited marker by setSubSectionVisited. Lookups by section sequence id read only the first
 * matching row. findAll sorts its rows by the seqNo of the linked ottestsectionseq row, so its
 * order depends on that table too.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.OttestResultSection;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestResultSectionDao extends BaseService {

    public OttestResultSectionDao(Context context) {
        super(context);
    }

    /**
     * Inserts one row with all five columns bound as parameters, in the same order as the column
     * list.
     */
    public void save(OttestResultSection ottestResultSection) {
        StringBuilder qry = new StringBuilder();
        qry.append("INSERT INTO ottestresultsection(")
                .append(" ottestResultSectionId ")
                .append(" ,ottestResultId")
                .append(" ,ottestSectionSeqId ")
                .append(" ,remainTime")
                .append(" ,isVisited)")
                .append(" VALUES(?,?,?,?,?) ")
        ;

        List<Object> params = new ArrayList<Object>();
        params.add(ottestResultSection.getOttestResultSectionId());
        params.add(ottestResultSection.getOttestResultId());
        params.add(ottestResultSection.getOttestSectionSeqId());
        params.add(ottestResultSection.getRemainTime());
        // A null visited flag is stored as false, so the column never gets a null from this
        // method.
        params.add(ottestResultSection.getVisited() != null && ottestResultSection.getVisited());

        getDB().execSQL(qry.toString(), params.toArray());
    }

    /**
     * Reads every row, sorted by a correlated subquery that fetches the seqNo of the matching
     * ottestsectionseq row. A row with no matching sequence row gets a NULL seq, which SQLite
     * sorts ahead of all numbers. Rows sharing one seqNo come back in no fixed order.
     */
    public List<OttestResultSection> findAll() {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" ottestResultSectionId")
                .append(" ,ottestResultId")
                .append(" ,ottestSectionSeqId")
                .append(" ,remainTime")
                .append(" ,isVisited")

                .append(" ,(SELECT seqNo FROM ottestsectionseq ots WHERE ots.ottestSectionSeqId=otrs.ottestSectionSeqId) AS seq")
                .append(" FROM ottestresultsection otrs ")
                .append(" ORDER BY seq");

        Cursor cur = getDB().rawQuery(qry.toString(), null);

        List<OttestResultSection> ottestResultSections = new ArrayList<OttestResultSection>();
        OttestResultSection ottestResultSection = null;

        while (cur.moveToNext()) {
            ottestResultSection = new OttestResultSection();

            ottestResultSection.setOttestResultSectionId(cur.getInt(0));
            ottestResultSection.setOttestResultId(cur.getInt(1));
            ottestResultSection.setOttestSectionSeqId(cur.getInt(2));
            // remainTime is read as text. It is null for rows created by setSubSectionVisited,
            // which set no time.
            ottestResultSection.setRemainTime(cur.getString(3));
            // Any stored value above zero counts as visited, so 1 gives true and 0 gives false.
            ottestResultSection.setVisited(cur.getInt(4)>0);

            ottestResultSections.add(ottestResultSection);
        }
        cur.close();
        return ottestResultSections;
    }

    /**
     * Returns the total row count, or 0 if the cursor has no row. try-with-resources closes the
     * cursor on both paths.
     */
    private Integer count() {

        StringBuilder qry = new StringBuilder();
        qry.append("SELECT COUNT(*)").append(" FROM ottestresultsection");

        try (Cursor cur = getDB().rawQuery(qry.toString(), null)) {

            if (cur.moveToNext()) {
                return cur.getInt(0);
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns how many rows hold this sequence id rather than a yes or no. setSubSectionVisited
     * treats any value above zero as present.
     */
    private Integer isAvailable(Integer ottestSectionSeqId) {

        String subQuery = "SELECT COUNT(*) FROM ottestresultsection WHERE ottestSectionSeqId=" + ottestSectionSeqId;

        try (Cursor cur = getDB().rawQuery(subQuery, null)) {

            if (cur.moveToNext()) {
                return cur.getInt(0);
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns remainTime from the first row for this sequence id, or null when there is no row. It
     * also returns null when the row was made by setSubSectionVisited and has no time.
     */
    public String findSubSectionRemainTime(Integer ottestSectionSeqId) {
        String subQuery = "SELECT remainTime FROM ottestresultsection WHERE ottestSectionSeqId=" + ottestSectionSeqId;

        try (Cursor cur = getDB().rawQuery(subQuery, null)) {

            if (cur.moveToNext()) {
                return cur.getString(0);
            } else {
                return null;
            }
        }
    }

    /**
     * Updates every row for this sequence id if at least one exists. Otherwise it inserts a new
     * row holding only the sequence id and the visited flag, so its other columns stay unset.
     */
    public void setSubSectionVisited(Integer ottestSectionSeqId) {
        if (isAvailable(ottestSectionSeqId) > 0) {
            getDB().execSQL("UPDATE ottestresultsection SET isVisited=1 WHERE ottestSectionSeqId=" + ottestSectionSeqId);
        } else {
            getDB().execSQL("INSERT INTO ottestresultsection (ottestSectionSeqId, isVisited) VALUES (" + ottestSectionSeqId + ", 1)");
        }
    }

    /**
     * Reports the flag of the first row for this sequence id. A missing row reads as not visited.
     */
    public boolean getSubSectionVisited(Integer ottestSectionSeqId) {
        String subQuery = "SELECT isVisited FROM ottestresultsection WHERE ottestSectionSeqId=" + ottestSectionSeqId;

        try (Cursor cur = getDB().rawQuery(subQuery, null)) {

            if (cur.moveToNext()) {
                return cur.getInt(0) > 0;
            } else {
                return false;
            }
        }
    }

    /**
     * Clears the whole table; no filter is applied.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestresultsection");
    }

}
