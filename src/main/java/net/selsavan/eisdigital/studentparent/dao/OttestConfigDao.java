/*
 * Writes and reads test configuration rows in the ottestconfig table: forty columns covering
 * availability, attempts, timing, scoring, result display and email options. save binds the forty
 * values positionally in the order of its column list. findAll selects the same forty columns and
 * maps them back by indexes 0 to 39. Any column added or moved must therefore change in the
 * INSERT, the parameter list, the SELECT and the setter indexes together. Dates pass through
 * DateUtility as a long and back, flag fields are read as integers narrowed to byte, and the last
 * three Boolean flags are stored as 0 or 1.
 */
package net.selsavan.eisdigital.studentparent.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestconfig;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;
import net.selsavan.eisdigital.util.DateUtility;

public class OttestConfigDao extends BaseService {

    public OttestConfigDao(Context context) {
        super(context);
    }
    
    public void save(Ottestconfig otTestConfig) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ottestconfig(")
                .append("ottestConfigId,")
                .append("ottestId,")
                .append("availability,")
                .append("availabilityStart,")
                .append("availabilityEnd,")
                .append("attempt,")
                .append("testInstruction,")
                .append("displayQuePerPage,")
                .append("ansMandatory,")
                .append("ansInstantReview,")
                .append("overallTestSetting,")
                .append("overallTestTime,")
                .append("overallTestQueCorrect,")
                .append("overallTestQueNegative,")
                .append("perQuestionSetting,")
                .append("perQuestionMin,")
                .append("perQuestionCorrect,")
                .append("perQuestionNegative,")
                .append("randomize,")
                .append("ansChange,")
                .append("ansRandom,")
                .append("categoryWiseDisplay,")
                .append("resultScorePoints,")
                .append("resultScrorePercentage,")
                .append("feedback,")
                .append("questiongraded,")
                .append("resultQuestionCorrect,")
                .append("resultQuestionIncorrect,")
                .append("resultCategoryWise,")
                .append("passFeedback,")
                .append("email,")
                .append("emailScorePoint,")
                .append("emailScorePercentage,")
                .append("emailFeedback,")
                .append("emailResultCategory,")
                .append("questionLimit,")
                .append("resume,")
                .append("questionPaperPreview,")
                .append("notBackOnPrevSection,")
                .append("sectionWiseTiming)")
                .append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
        List<Object> params = new ArrayList<Object>();
        
        params.add(otTestConfig.getOttestConfigId());
        // Unlike the topic and subject links in the other DAOs, the test link is dereferenced
        // directly. An Ottestconfig without an Ottest therefore throws NullPointerException here,
        // before anything is written.
        params.add(otTestConfig.getOttest().getOtTestId());
        params.add(otTestConfig.getAvailability());
        // Start and end are converted by DateUtility.dateToMillisec before binding. findAll reads
        // them back with getLong and DateUtility.longMilliSecondToDate, so the two helpers must
        // stay inverse for a saved date to read back unchanged.
        params.add(DateUtility.dateToMillisec(otTestConfig.getAvailabilityStart()));
        params.add(DateUtility.dateToMillisec(otTestConfig.getAvailabilityEnd()));
        params.add(otTestConfig.getAttempt());
        params.add(otTestConfig.getTestInstruction());
        params.add(otTestConfig.getDisplayQuePerPage());
        params.add(otTestConfig.getAnsMandatory());
        params.add(otTestConfig.getAnsInstantReview());
        params.add(otTestConfig.getOverallTestSetting());
        params.add(otTestConfig.getOverallTestTime());
        params.add(otTestConfig.getOverallTestQueCorrect());
        params.add(otTestConfig.getOverallTestQueNegative());
        params.add(otTestConfig.getPerQuestionSetting());
        params.add(otTestConfig.getPerQuestionMin());
        params.add(otTestConfig.getPerQuestionCorrect());
        params.add(otTestConfig.getPerQuestionNegative());
        params.add(otTestConfig.getRandomize());
        params.add(otTestConfig.getAnsChange());
        params.add(otTestConfig.getAnsRandom());
        params.add(otTestConfig.getCategoryWiseDisplay());
        params.add(otTestConfig.getResultScorePoints());
        params.add(otTestConfig.getResultScrorePercentage());
        params.add(otTestConfig.getFeedback());
        params.add(otTestConfig.getQuestiongraded());
        params.add(otTestConfig.getResultQuestionCorrect());
        params.add(otTestConfig.getResultQuestionIncorrect());
        params.add(otTestConfig.getResultCategoryWise());
        params.add(otTestConfig.getPassFeedback());
        params.add(otTestConfig.getEmail());
        params.add(otTestConfig.getEmailScorePoint());
        params.add(otTestConfig.getEmailScorePercentage());
        params.add(otTestConfig.getEmailFeedback());
        params.add(otTestConfig.getEmailResultCategory());
        params.add(otTestConfig.getQuestionLimit());
        params.add(otTestConfig.getResume());
        // A null Boolean collapses to false, so these three columns never receive NULL. Android
        // binds a Boolean argument as 1 or 0, and findAll turns that back with getInt(...) > 0.
        // For example, a null questionPaperPreview is stored as 0 and comes back as false, not
        // null.
        params.add(otTestConfig.getQuestionPaperPreview() != null && otTestConfig.getQuestionPaperPreview());
        params.add(otTestConfig.getNotBackOnPrevSection() != null && otTestConfig.getNotBackOnPrevSection());
        params.add(otTestConfig.getSectionWiseTiming() != null && otTestConfig.getSectionWiseTiming());
        
        getDB().execSQL(sql.toString(), params.toArray());
    }

    /**
     * Returns every configuration row in cursor order, or an empty list. Unlike save and
     * deleteAll, it calls the inherited open() before querying through getDB().
     */
    public List<Ottestconfig> findAll() {
        this.open();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ")
                .append("ottestConfigId,")
                .append("ottestId,")
                .append("availability,")
                .append("availabilityStart,")
                .append("availabilityEnd,")
                .append("attempt,")
                .append("testInstruction,")
                .append("displayQuePerPage,")
                .append("ansMandatory,")
                .append("ansInstantReview,")
                .append("overallTestSetting,")
                .append("overallTestTime,")
                .append("overallTestQueCorrect,")
                .append("overallTestQueNegative,")
                .append("perQuestionSetting,")
                .append("perQuestionMin,")
                .append("perQuestionCorrect,")
                .append("perQuestionNegative,")
                .append("randomize,")
                .append("ansChange,")
                .append("ansRandom,")
                .append("categoryWiseDisplay,")
                .append("resultScorePoints,")
                .append("resultScrorePercentage,")
                .append("feedback,")
                .append("questiongraded,")
                .append("resultQuestionCorrect,")
                .append("resultQuestionIncorrect,")
                .append("resultCategoryWise,")
                .append("passFeedback,")
                .append("email,")
                .append("emailScorePoint,")
                .append("emailScorePercentage,")
                .append("emailFeedback,")
                .append("emailResultCategory,")
                .append("questionLimit,")
                .append("resume, ")
                .append("questionPaperPreview, ")
                .append("notBackOnPrevSection, ")
                .append("sectionWiseTiming ")
                .append(" FROM ottestconfig ");
                
        Cursor cursor = getDB().rawQuery(sql.toString(), null);
        List<Ottestconfig> otTestConfigs = new ArrayList<Ottestconfig>();
        while (cursor.moveToNext()) {
            Ottestconfig otTestConfig = new Ottestconfig();
            otTestConfig.setOttestConfigId(cursor.getInt(0));
            // A NULL ottestId yields a null test. Otherwise the Ottest is built from the id alone,
            // with no read of a test table here.
            otTestConfig.setOttest(!cursor.isNull(1)? new Ottest(cursor.getInt(1)) : null);
            otTestConfig.setAvailability(cursor.getString(2));
            otTestConfig.setAvailabilityStart(DateUtility.longMilliSecondToDate(cursor.getLong(3)));
            otTestConfig.setAvailabilityEnd(DateUtility.longMilliSecondToDate(cursor.getLong(4)));
            otTestConfig.setAttempt(cursor.getInt(5));
            otTestConfig.setTestInstruction(cursor.getString(6));
            otTestConfig.setDisplayQuePerPage(cursor.getInt(7));
            // Flag columns are read as int and cast to byte, which keeps only the low eight bits.
            // A stored 1 stays 1, but a stored 300 would come back as 44, so a flag survives the
            // round trip only within the byte range -128 to 127.
            otTestConfig.setAnsMandatory((byte)cursor.getInt(8));
            otTestConfig.setAnsInstantReview((byte)cursor.getInt(9));
            otTestConfig.setOverallTestSetting((byte)cursor.getInt(10));
            // The time and scoring values for the whole test and per question are read with
            // getFloat, at indexes 11 to 13 and 15 to 17. They sit between the byte flags at 10
            // and 14, so a shifted index would silently put a flag value into a time or score
            // slot.
            otTestConfig.setOverallTestTime(cursor.getFloat(11));
            otTestConfig.setOverallTestQueCorrect(cursor.getFloat(12));
            otTestConfig.setOverallTestQueNegative(cursor.getFloat(13));
            otTestConfig.setPerQuestionSetting((byte)cursor.getInt(14));
            otTestConfig.setPerQuestionMin(cursor.getFloat(15));
            otTestConfig.setPerQuestionCorrect(cursor.getFloat(16));
            otTestConfig.setPerQuestionNegative(cursor.getFloat(17));
            // randomize and passFeedback are read as strings rather than byte flags, so their
            // slots must not be switched to the cast pattern used around them.
            otTestConfig.setRandomize(cursor.getString(18));
            otTestConfig.setAnsChange((byte)cursor.getInt(19));
            otTestConfig.setAnsRandom((byte)cursor.getInt(20));
            otTestConfig.setCategoryWiseDisplay((byte)cursor.getInt(21));
            otTestConfig.setResultScorePoints((byte)cursor.getInt(22));
            otTestConfig.setResultScrorePercentage((byte)cursor.getInt(23));
            otTestConfig.setFeedback((byte)cursor.getInt(24));
            otTestConfig.setQuestiongraded((byte)cursor.getInt(25));
            otTestConfig.setResultQuestionCorrect((byte)cursor.getInt(26));
            otTestConfig.setResultQuestionIncorrect((byte)cursor.getInt(27));
            otTestConfig.setResultCategoryWise((byte)cursor.getInt(28));
            otTestConfig.setPassFeedback(cursor.getString(29));
            otTestConfig.setEmail((byte)cursor.getInt(30));
            otTestConfig.setEmailScorePoint((byte)cursor.getInt(31));
            otTestConfig.setEmailScorePercentage((byte)cursor.getInt(32));
            otTestConfig.setEmailFeedback((byte)cursor.getInt(33));
            otTestConfig.setEmailResultCategory((byte)cursor.getInt(34));
            // questionLimit is read as a plain int, not narrowed to byte, so it keeps its full
            // range.
            otTestConfig.setQuestionLimit(cursor.getInt(35));
            otTestConfig.setResume((byte)cursor.getInt(36));
            // Any positive value reads as true, and zero or a negative value reads as false, which
            // matches the 0 or 1 written by save.
            otTestConfig.setQuestionPaperPreview(cursor.getInt(37) > 0);
            otTestConfig.setNotBackOnPrevSection(cursor.getInt(38) > 0);
            otTestConfig.setSectionWiseTiming(cursor.getInt(39) > 0);
            
            otTestConfigs.add(otTestConfig);
        }
        // The cursor is closed after the last row is mapped and before the list is returned.
        cursor.close();
        return otTestConfigs;
    }

    /**
     * Deletes every row from ottestconfig with no WHERE clause.
     */
    public void deleteAll() {
        getDB().execSQL("DELETE FROM ottestconfig");
    }
}
