/*
 * Persists and looks up question rows in the otquestion table. Each row holds up to ten option
 * texts, opA to opJ, plus a language id and a parentOtQuestionId that groups related rows. save
 * writes all twenty columns as bound arguments. findById and findByLanguage run the same
 * twenty-column SELECT and map the first row by cursor index into an Otquestion, so the SELECT
 * order and the indexes 0 to 19 must stay in step. The topic link is stored as a bare otTopicId
 * and rebuilt on read by passing that id to the Ottopic constructor, with no lookup of a topic
 * table here. findQuestionLanguageIds lists the languages present in a group, and findByLanguage
 * fetches one row of that group by language.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottopic;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class OtQuestionDao extends BaseService {

    public OtQuestionDao(Context context) {
        super(context);
    }
    
    public void save(Otquestion otQuestion) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO otquestion(")
                .append("otQuestionId,")
                .append("otTopicId,")
                .append("difficultyLevel,")
                .append("question,")
                .append("opA,")
                .append("opB,")
                .append("opC,")
                .append("opD,")
                .append("opE,")
                .append("opF,")
                .append("opG,")
                .append("opH,")
                .append("opI,")
                .append("opJ,")
                .append("hintText,")
                .append("selectionType,")
                .append("otAns,")
                .append("questionType,")
                .append("otLanguageId,")
                .append("parentOtQuestionId)")
                .append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
        List<Object> params = new ArrayList<Object>();
        
        params.add(otQuestion.getOtQuestionId());
        // A question without an Ottopic stores NULL in otTopicId instead of failing on the
        // dereference. findById and findByLanguage map that NULL back to a null topic.
        params.add(otQuestion.getOttopic() != null ? otQuestion.getOttopic().getOtTopicId() : null);
        params.add(otQuestion.getDifficultyLevel());
        params.add(otQuestion.getQuestion());
        params.add(otQuestion.getOpA());
        params.add(otQuestion.getOpB());
        params.add(otQuestion.getOpC());
        params.add(otQuestion.getOpD());
        params.add(otQuestion.getOpE());
        params.add(otQuestion.getOpF());
        params.add(otQuestion.getOpG());
        params.add(otQuestion.getOpH());
        params.add(otQuestion.getOpI());
        params.add(otQuestion.getOpJ());
        params.add(otQuestion.getHinttext());
        params.add(otQuestion.getSelectionType());
        params.add(otQuestion.getOtAns());
        params.add(otQuestion.getQuestionType());
        params.add(otQuestion.getOtLanguageId());
        params.add(otQuestion.getParentOtQuestionId());
        getDB().execSQL(sql.toString(), params.toArray());
    }

    /**
     * Fetches one question by primary key, or null if none matches. The cursor is closed through
     * try-with-resources on both paths. A null id turns into otQuestionId=null, which matches
     * nothing.
     */
    public Otquestion findById(Integer otQuestionId) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append("otQuestionId,")
                .append("otTopicId,")
                .append("difficultyLevel,")
                .append("question,")
                .append("opA,")
                .append("opB,")
                .append("opC,")
                .append("opD,")
                .append("opE,")
                .append("opF,")
                .append("opG,")
                .append("opH,")
                .append("opI,")
                .append("opJ,")
                .append("hintText,")
                .append("selectionType,")
                .append("otAns,")
                .append("questionType,")
                .append("otLanguageId,")
                .append("parentOtQuestionId")
                .append(" FROM otquestion WHERE otQuestionId=" + otQuestionId);
        try (Cursor cursor = getDB().rawQuery(sql.toString(), null)) {
            if (cursor.moveToNext()) {
                Otquestion otQuestion = new Otquestion();
                otQuestion.setOtQuestionId(cursor.getInt(0));
                // isNull is checked before getInt so that a missing topic id maps back to null,
                // mirroring the null check in save.
                otQuestion.setOttopic(!cursor.isNull(1) ? new Ottopic(cursor.getInt(1)) : null);
                otQuestion.setDifficultyLevel(cursor.getString(2));
                otQuestion.setQuestion(cursor.getString(3));
                otQuestion.setOpA(cursor.getString(4));
                otQuestion.setOpB(cursor.getString(5));
                otQuestion.setOpC(cursor.getString(6));
                otQuestion.setOpD(cursor.getString(7));
                otQuestion.setOpE(cursor.getString(8));
                otQuestion.setOpF(cursor.getString(9));
                otQuestion.setOpG(cursor.getString(10));
                otQuestion.setOpH(cursor.getString(11));
                otQuestion.setOpI(cursor.getString(12));
                otQuestion.setOpJ(cursor.getString(13));
                otQuestion.setHinttext(cursor.getString(14));
                otQuestion.setSelectionType(cursor.getString(15));
                otQuestion.setOtAns(cursor.getString(16));
                otQuestion.setQuestionType(cursor.getString(17));
                // These two columns are read with getInt into a primitive int with no isNull
                // check, so a NULL here cannot come back as a null Integer.
                otQuestion.setOtLanguageId(cursor.getInt(18));
                otQuestion.setParentOtQuestionId(cursor.getInt(19));
                return otQuestion;
            }
            return null;
        }
    }

    /**
     * Collects the language ids of the row whose own id is parentQuestionId and of every row whose
     * parentOtQuestionId equals it. For example, suppose row 10 is in language 1, and rows 11 and
     * 12 point at parent 10 in languages 2 and 3. Then the call for 10 gives 1, 2 and 3, in no set
     * order. A language shared by two rows appears twice.
     */
    public List<Integer> findQuestionLanguageIds(Integer parentQuestionId) {
        String sql = "SELECT otLanguageId FROM otquestion WHERE "
                + "parentOtQuestionId=" + parentQuestionId + " OR otQuestionId="+parentQuestionId;
        Cursor cursor = getDB().rawQuery(sql, null);
        List<Integer> langIds = new ArrayList<Integer>();
        while (cursor.moveToNext()) {
            // Only ids above zero are kept, so a row whose language id reads as zero or less adds
            // nothing to the list.
            if (cursor.getInt(0) > 0) {
                langIds.add(cursor.getInt(0));
            }
        }
        cursor.close();
        return langIds;
    }
    
    /**
     * Matches only rows whose parentOtQuestionId equals the argument. The row whose own id is
     * parentQuestionId is therefore not found unless its parent column holds that same value. In
     * the example above, language 1 for parent 10 gives null, while language 2 gives row 11. If
     * several rows match, only the first one the cursor returns is used.
     */
    public Otquestion findByLanguage(Integer parentQuestionId, Integer otLanguageId){
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append("otQuestionId,")
                .append("otTopicId,")
                .append("difficultyLevel,")
                .append("question,")
                .append("opA,")
                .append("opB,")
                .append("opC,")
                .append("opD,")
                .append("opE,")
                .append("opF,")
                .append("opG,")
                .append("opH,")
                .append("opI,")
                .append("opJ,")
                .append("hintText,")
                .append("selectionType,")
                .append("otAns,")
                .append("questionType,")
                .append("otLanguageId,")
                .append("parentOtQuestionId")
                .append(" FROM otquestion WHERE parentOtQuestionId=" + parentQuestionId + " AND "
                + "otLanguageId=" + otLanguageId);
        try (Cursor cursor = getDB().rawQuery(sql.toString(), null)) {
            if (cursor.moveToNext()) {
                Otquestion otQuestion = new Otquestion();
                otQuestion.setOtQuestionId(cursor.getInt(0));
                otQuestion.setOttopic(!cursor.isNull(1) ? new Ottopic(cursor.getInt(1)) : null);
                otQuestion.setDifficultyLevel(cursor.getString(2));
                otQuestion.setQuestion(cursor.getString(3));
                otQuestion.setOpA(cursor.getString(4));
                otQuestion.setOpB(cursor.getString(5));
                otQuestion.setOpC(cursor.getString(6));
                otQuestion.setOpD(cursor.getString(7));
                otQuestion.setOpE(cursor.getString(8));
                otQuestion.setOpF(cursor.getString(9));
                otQuestion.setOpG(cursor.getString(10));
                otQuestion.setOpH(cursor.getString(11));
                otQuestion.setOpI(cursor.getString(12));
                otQuestion.setOpJ(cursor.getString(13));
                otQuestion.setHinttext(cursor.getString(14));
                otQuestion.setSelectionType(cursor.getString(15));
                otQuestion.setOtAns(cursor.getString(16));
                otQuestion.setQuestionType(cursor.getString(17));
                otQuestion.setOtLanguageId(cursor.getInt(18));
                otQuestion.setParentOtQuestionId(cursor.getInt(19));
                return otQuestion;
            }
            return null;
        }
    }

    /**
     * Clears the whole otquestion table with no WHERE clause.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM otquestion");
    }
}
