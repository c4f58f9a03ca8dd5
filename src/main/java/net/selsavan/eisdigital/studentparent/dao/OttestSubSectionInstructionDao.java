/*
 * Stores and reads sub-section instruction texts in ottestsubsectioninstruction. Each text is tied
 * to a language id and a section sequence id. save binds all four columns as parameters, and
 * findBySecSeqId maps the first row for a sequence id back into an object by column position.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.OtTestSubSectionInstruction;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestSubSectionInstructionDao extends BaseService {

    public OttestSubSectionInstructionDao(Context context) {
        super(context);
    }

    /**
     * Inserts one instruction row. The parameter order follows the column list: id, instruction
     * text, language id, then sequence id.
     */
    public void save(OtTestSubSectionInstruction otTestSubSectionInstruction) {

        StringBuilder qry = new StringBuilder();
        qry.append("INSERT INTO ottestsubsectioninstruction(")
                .append("otTestSubSectionInstructionId").append(",")
                .append("instruction").append(",")
                .append("otLanguageId").append(", ")
                .append("otTestSectionSeqId")
                .append(")")
                .append(" VALUES(?,?,?,?) ");

        List<Object> params = new ArrayList<Object>();
        params.add(otTestSubSectionInstruction.getOtTestSubSectionInstructionId());
        params.add(otTestSubSectionInstruction.getInstruction());
        params.add(otTestSubSectionInstruction.getOtLanguageId());
        params.add(otTestSubSectionInstruction.getOtTestSectionSeqId());

        getDB().execSQL(qry.toString(), params.toArray());
    }

    /**
     * Filters only on the sequence id, not on the language. If a sequence has rows in more than
     * one language, the first row the cursor yields is returned, and with no ORDER BY that choice
     * is not fixed. It returns null when there is no row.
     */
    public OtTestSubSectionInstruction findBySecSeqId(Integer id) {
        StringBuilder qry = new StringBuilder();
        qry.append("SELECT ")
                .append(" otTestSubSectionInstructionId")
                .append(" ,instruction")
                .append(" ,otLanguageId")
                .append(" ,otTestSectionSeqId")
                .append(" FROM ottestsubsectioninstruction WHERE otTestSectionSeqId=" + id);
        Cursor cur = getDB().rawQuery(qry.toString(), null);
        OtTestSubSectionInstruction otTestSubSectionInstruction = null;
        if (cur.moveToNext()) {
            otTestSubSectionInstruction = new OtTestSubSectionInstruction();
            otTestSubSectionInstruction.setOtTestSubSectionInstructionId(cur.getInt(0));
            otTestSubSectionInstruction.setInstruction(cur.getString(1));
            otTestSubSectionInstruction.setOtLanguageId(cur.getInt(2));
            otTestSubSectionInstruction.setOtTestSectionSeqId(cur.getInt(3));
        }
        cur.close();
        return otTestSubSectionInstruction;
    }

    /**
     * Empties the instruction table entirely.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestsubsectioninstruction");
    }

}
