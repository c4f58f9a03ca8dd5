/*
 * Robolectric tests of the SQLite-backed DAOs for online-test entities, run under a plain
 * Application. Each test builds entities with setters, saves them, reads them back through the DAO
 * finders and checks every field. Unset values must come back null or false, and related entities
 * must come back as references carrying only their id. The last test resets ShadowCloseGuard,
 * calls the lookups, and expects no close-guard errors to be recorded.
 */
package net.selsavan.eisdigital.studentparent.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.selsavan.onlinetest.hib.OtLanguage;
import com.selsavan.onlinetest.hib.OtTestQuestionResultSection;
import com.selsavan.onlinetest.hib.OtTestSectionSeq;
import com.selsavan.onlinetest.hib.Otquestion;
import com.selsavan.onlinetest.hib.Ottest;
import com.selsavan.onlinetest.hib.Ottestassign;
import com.selsavan.onlinetest.hib.Ottestcatdisplay;
import com.selsavan.onlinetest.hib.Ottestconfig;
import com.selsavan.onlinetest.hib.Ottestquestionresult;
import com.selsavan.onlinetest.hib.Ottestresult;
import com.selsavan.onlinetest.hib.OttestResultSection;
import com.selsavan.onlinetest.hib.Ottopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

// A plain Application: these tests need the data layer only, not the app's start-up work.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class OnlineTestStoreTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void testConfigAndCategoriesReadBack() {
        // A fixed millisecond instant lets Date equality check an exact round trip through the
        // store.
        Date day = new Date(1700000000000L);
        Ottest test = new Ottest(5);
        test.setName("Physics 1");
        test.setTotalMarks(40f);
        test.setDateOfTest(day);
        test.setLanguageIds("1,2");
        OttestDao testDao = new OttestDao(ctx);
        testDao.save(test);
        // A test with only an id is saved so that its unset date can be checked as null on read.
        testDao.save(new Ottest(6));

        Ottest found = testDao.findById(5);
        assertEquals("Physics 1", found.getName());
        assertEquals(40f, found.getTotalMarks(), 0);
        assertEquals(day, found.getDateOfTest());
        assertEquals("1,2", found.getLanguageIds());
        assertNull(testDao.findById(6).getDateOfTest());
        // An id that was never saved gives null rather than an exception.
        assertNull(testDao.findById(7));
        assertEquals(2, testDao.findAll().size());

        Ottestconfig config = new Ottestconfig(3);
        // The config refers to the test through an id-only Ottest. Reading it back must give the
        // same id.
        config.setOttest(new Ottest(5));
        config.setAvailabilityStart(day);
        config.setAnsMandatory((byte) 1);
        config.setPerQuestionMin(1.5f);
        config.setPassFeedback("Well done");
        config.setQuestionPaperPreview(true);
        OttestConfigDao configDao = new OttestConfigDao(ctx);
        configDao.save(config);
        Ottestconfig other = new Ottestconfig(4);
        other.setOttest(new Ottest(6));
        configDao.save(other);
        assertEquals(2, configDao.findAll().size());
        // Index 0 is expected to be config 3, the one saved first.
        Ottestconfig read = configDao.findAll().get(0);
        assertEquals(5, read.getOttest().getOtTestId().intValue());
        assertEquals(day, read.getAvailabilityStart());
        assertNull(read.getAvailabilityEnd());
        assertEquals(1, read.getAnsMandatory().intValue());
        assertEquals(1.5f, read.getPerQuestionMin(), 0);
        assertEquals("Well done", read.getPassFeedback());
        assertTrue(read.getQuestionPaperPreview());
        // Section-wise timing was never set, so it must read back false rather than null.
        assertFalse(read.getSectionWiseTiming());

        Ottestcatdisplay cat = new Ottestcatdisplay();
        cat.setOttestCatDisplayId(1);
        cat.setOttestconfig(config);
        cat.setSequence(2);
        cat.setCorrectAnsPerQuestion(4f);
        OttestCatDisplayDao catDao = new OttestCatDisplayDao(ctx);
        catDao.save(cat);
        Ottestcatdisplay catRead = catDao.findAll().get(0);
        assertEquals(3, catRead.getOttestconfig().getOttestConfigId().intValue());
        // A display row with no subject reads back a null subject.
        assertNull(catRead.getOtsubject());
        assertEquals(2, catRead.getSequence().intValue());
        assertEquals(4f, catRead.getCorrectAnsPerQuestion(), 0);
    }

    @Test
    public void questionLanguageVariants() {
        OtLanguageDao languageDao = new OtLanguageDao(ctx);
        languageDao.save(language(1, "English"));
        languageDao.save(language(2, "Hindi"));
        // findbyIds with a one-element list returns just that language.
        assertEquals("Hindi", languageDao.findbyIds(Collections.singletonList(2)).get(0).getName());
        assertEquals(2, languageDao.findAll().size());
        assertNull(languageDao.findbyId(3));

        Otquestion parent = question(10, 1, "Speed of light?");
        parent.setOttopic(new Ottopic(7));
        Otquestion hindi = question(11, 2, "Prakash ki gati?");
        // The Hindi question is stored as a variant of question 10 through its parent id.
        hindi.setParentOtQuestionId(10);
        OtQuestionDao questionDao = new OtQuestionDao(ctx);
        questionDao.save(parent);
        questionDao.save(hindi);

        // The lookup for question 10 includes the parent's own language 1 and the variant's
        // language 2. The list is sorted because its order is not asserted.
        List<Integer> languageIds = questionDao.findQuestionLanguageIds(10);
        Collections.sort(languageIds);
        assertEquals(Arrays.asList(1, 2), languageIds);
        // Asking question 10 for language 2 returns the child row 11, not the parent.
        Otquestion variant = questionDao.findByLanguage(10, 2);
        assertEquals(11, variant.getOtQuestionId().intValue());
        assertEquals("Prakash ki gati?", variant.getQuestion());
        assertNull(variant.getOttopic());
        // Language 1 is the parent's own language, yet the variant lookup gives null: it only
        // returns child rows.
        assertNull(questionDao.findByLanguage(10, 1));
        assertEquals(7, questionDao.findById(10).getOttopic().getOtTopicId().intValue());
    }

    @Test
    public void resultsCountsAndSubSectionVisits() {
        Ottestresult result = new Ottestresult(3);
        result.setOttestassign(new Ottestassign(4));
        result.setStartTest(new Date(1700000000000L));
        result.setPoint(12.5f);
        OttestResultDao resultDao = new OttestResultDao(ctx);
        resultDao.save(result);
        Ottestresult read = resultDao.findAll().get(0);
        assertEquals(4, read.getOttestassign().getOtTestAssignId().intValue());
        assertEquals(12.5f, read.getPoint(), 0);
        // An end time that was never set stays null.
        assertNull(read.getEndTest());

        Ottestquestionresult answer = new Ottestquestionresult();
        answer.setOttestQuestionResultId(1);
        answer.setOttestresult(result);
        // The answer refers to question 10 and to result 3 by id only.
        answer.setOtquestion(new Otquestion(10));
        answer.setOtCorrect((byte) 1);
        OttestQuestionResultDao answerDao = new OttestQuestionResultDao(ctx);
        answerDao.save(answer);
        assertEquals(10, answerDao.findById(1).getOtquestion().getOtQuestionId().intValue());
        assertEquals(1, answerDao.findById(1).getOtCorrect().intValue());

        OttestQuestionResultSectionDao sectionAnswerDao = new OttestQuestionResultSectionDao(ctx);
        sectionAnswerDao.save(sectionAnswer(2, 1, "ANSWERED", true));
        sectionAnswerDao.save(sectionAnswer(1, 1, "ANSWERED", null));
        sectionAnswerDao.save(sectionAnswer(3, 2, "SKIPPED", false));
        // Two of the three rows are ANSWERED. A null status counts every row, 3 here.
        assertEquals(2, sectionAnswerDao.findCountByStatus("ANSWERED").intValue());
        assertEquals(3, sectionAnswerDao.findCountByStatus(null).intValue());
        // Sub-section 1 holds rows 1 and 2. They come back with row 1 first even though row 2 was
        // saved first.
        List<OtTestQuestionResultSection> bySeq = sectionAnswerDao.findBySubSection(1);
        assertEquals(1, bySeq.get(0).getOttestQuestionResultSectionId().intValue());
        assertTrue(bySeq.get(1).getPartialMarkingStatus());
        // Row 1 was saved with a null partial-marking status and reads back false.
        assertFalse(bySeq.get(0).getPartialMarkingStatus());

        OttestSectionSeqDao seqDao = new OttestSectionSeqDao(ctx);
        // Sequence rows 8 and 9 carry seqNo 2 and 1 respectively.
        seqDao.save(seq(8, 2));
        seqDao.save(seq(9, 1));
        OttestResultSectionDao resultSectionDao = new OttestResultSectionDao(ctx);
        OttestResultSection timing = new OttestResultSection();
        timing.setOttestResultId(3);
        timing.setOttestSectionSeqId(9);
        timing.setRemainTime("00:10:00");
        resultSectionDao.save(timing);
        // Only a timing row for sequence 9 exists, and it starts unvisited.
        assertFalse(resultSectionDao.getSubSectionVisited(9));
        resultSectionDao.setSubSectionVisited(9);
        // Sequence 8 has no row yet. The later count of 2 shows that marking it visited adds a
        // row.
        resultSectionDao.setSubSectionVisited(8);
        assertTrue(resultSectionDao.getSubSectionVisited(9));
        assertTrue(resultSectionDao.getSubSectionVisited(8));
        assertEquals("00:10:00", resultSectionDao.findSubSectionRemainTime(9));
        List<OttestResultSection> sections = resultSectionDao.findAll();
        assertEquals(2, sections.size());
        // The row for sequence 9 comes first among the two.
        assertEquals(9, sections.get(0).getOttestSectionSeqId().intValue());
    }

    @Test
    public void lookupsCloseTheirCursors() {
        new OttestDao(ctx).deleteAll();
        // Resetting here means only the lookups below can add close-guard errors.
        ShadowCloseGuard.reset();
        new OttestDao(ctx).findById(1);
        new OttestDao(ctx).findAll();
        new OtQuestionDao(ctx).findById(1);
        new OtQuestionDao(ctx).findQuestionLanguageIds(1);
        new OtQuestionDao(ctx).findByLanguage(1, 1);
        new OtLanguageDao(ctx).findAll();
        new OtLanguageDao(ctx).findbyIds(Arrays.asList(1, 2));
        new OtLanguageDao(ctx).findbyId(1);
        new OttestQuestionResultDao(ctx).findById(1);
        new OttestQuestionResultDao(ctx).findAll();
        OttestQuestionResultSectionDao sectionAnswerDao = new OttestQuestionResultSectionDao(ctx);
        sectionAnswerDao.findById(1);
        sectionAnswerDao.findAll();
        sectionAnswerDao.findCountByStatus(null);
        sectionAnswerDao.findBySubSection(1);
        new OttestResultDao(ctx).findAll();
        new OttestSubSectionInstructionDao(ctx).findBySecSeqId(1);
        new OttestCatDisplayDao(ctx).findAll();
        new OttestSectionDao(ctx).findById(1);
        new OttestSectionDao(ctx).findAll();
        new OttestSectionSeqDao(ctx).findById(1);
        new OttestSectionSeqDao(ctx).findBySectionId(1);
        new OttestSectionSeqDao(ctx).findAll();
        // An empty error list means no lookup left a guarded resource open.
        assertEquals(Collections.emptyList(), ShadowCloseGuard.getErrors());
    }

    private static OtLanguage language(int id, String name) {
        OtLanguage language = new OtLanguage();
        language.setOtLanguageId(id);
        language.setName(name);
        return language;
    }

    private static Otquestion question(int id, int languageId, String text) {
        Otquestion question = new Otquestion(id);
        question.setOtLanguageId(languageId);
        question.setQuestion(text);
        return question;
    }

    /**
     * Each answer belongs to result 3 and points at question 10 plus its own id, so no two answers
     * share a question.
     */
    private static OtTestQuestionResultSection sectionAnswer(int id, int seqId, String status, Boolean partial) {
        OtTestQuestionResultSection answer = new OtTestQuestionResultSection();
        answer.setOttestQuestionResultSectionId(id);
        answer.setOttestresult(new Ottestresult(3));
        answer.setOtquestion(new Otquestion(10 + id));
        answer.setOtTestSectionSeqId(seqId);
        answer.setAnswerStatus(status);
        answer.setPartialMarkingStatus(partial);
        return answer;
    }

    /**
     * Builds a sequence row with its id and its position within the section.
     */
    private static OtTestSectionSeq seq(int id, int seqNo) {
        OtTestSectionSeq seq = new OtTestSectionSeq();
        seq.setOtTestSectionSeqId(id);
        seq.setSeqNo(seqNo);
        return seq;
    }
}
