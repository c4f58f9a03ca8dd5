package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;

import com.selsavan.onlinetest.hib.Ottestcatdisplay;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OttestCatDisplayDao extends BaseService {

    public OttestCatDisplayDao(Context context) {
        super(context);
    }
    
    /**
     * Inserts one row. A missing test config or subject is stored as NULL in its column instead of
     * failing. The seven bind values follow the column list order, including the column spelled
     * otSujectId.
     */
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
        List<Object> init = new ArrayList<Object>();
        init.add(otTestCatDisplay.getOttestCatDisplayId());
        init.add(otTestCatDisplay.getOttestconfig() != null ? otTestCatDisplay.getOttestconfig().getOttestConfigId() : null);
        init.add(otTestCatDisplay.getOtsubject()!= null ? otTestCatDisplay.getOtsubject().getOtSubjectId() : null);
        init.add(otTestCatDisplay.getTimePerQuestion());
        init.add(otTestCatDisplay.getSequence());
        init.add(otTestCatDisplay.getCorrectAnsPerQuestion());
        init.add(otTestCatDisplay.getNegativeAnsPerQuestion());
        getDB().execSQL(sql.toString(), init.toArray());
    }

    public List<Ottestcatdisplay> findAll() {
        return null;
    }

    /**
     * Empties the whole ottestcatdisplay table.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestcatdisplay");
    }
}
