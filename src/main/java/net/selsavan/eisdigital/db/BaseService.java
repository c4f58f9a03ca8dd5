package net.selsavan.eisdigital.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of every local DAO: gives the app's one SQLite database, opened on first use.
 */
public class BaseService {

	private static final String DB_NAME = "eisdigital.db";
	private static final int DB_VERSION = 1;

	/**
	 * Every local table. A class with tables of its own appends its CREATE statements here.
	 */
	static final String[] CREATE_TABLES = {
			"CREATE TABLE IF NOT EXISTS instFormConfig (instFormConfigId INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " propName TEXT, propValue TEXT, formName TEXT, instituteId INTEGER, remark TEXT)",
			"CREATE TABLE IF NOT EXISTS offlinevideo (videoId INTEGER PRIMARY KEY, title TEXT, videoLink TEXT,"
					+ " description TEXT, thumbnailPath TEXT, uploadDate TEXT)",
			"CREATE TABLE IF NOT EXISTS videoplayingtime (videoId INTEGER PRIMARY KEY, currentDuration INTEGER,"
					+ " totalDuration INTEGER)",
			"CREATE TABLE IF NOT EXISTS otlanguage (otLanguageId INTEGER PRIMARY KEY, name TEXT, shortCode TEXT,"
					+ " instituteId INTEGER)",
			"CREATE TABLE IF NOT EXISTS otquestion (otQuestionId INTEGER PRIMARY KEY, otTopicId INTEGER,"
					+ " difficultyLevel TEXT, question TEXT, opA TEXT, opB TEXT, opC TEXT, opD TEXT, opE TEXT, opF TEXT,"
					+ " opG TEXT, opH TEXT, opI TEXT, opJ TEXT, hintText TEXT, selectionType TEXT, otAns TEXT,"
					+ " questionType TEXT, otLanguageId INTEGER, parentOtQuestionId INTEGER)",
			"CREATE TABLE IF NOT EXISTS ottestcatdisplay (ottestCatDisplayId INTEGER PRIMARY KEY, ottestConfigId INTEGER,"
					+ " otSujectId INTEGER, timePerQuestion REAL, sequence INTEGER, correctAnsPerQuestion REAL,"
					+ " negativeAnsPerQuestion REAL)",
			"CREATE TABLE IF NOT EXISTS ottestconfig (ottestConfigId INTEGER PRIMARY KEY, ottestId INTEGER,"
					+ " availability TEXT, availabilityStart INTEGER, availabilityEnd INTEGER, attempt INTEGER,"
					+ " testInstruction TEXT, displayQuePerPage INTEGER, ansMandatory INTEGER, ansInstantReview INTEGER,"
					+ " overallTestSetting INTEGER, overallTestTime REAL, overallTestQueCorrect REAL,"
					+ " overallTestQueNegative REAL, perQuestionSetting INTEGER, perQuestionMin REAL,"
					+ " perQuestionCorrect REAL, perQuestionNegative REAL, randomize TEXT, ansChange INTEGER,"
					+ " ansRandom INTEGER, categoryWiseDisplay INTEGER, resultScorePoints INTEGER,"
					+ " resultScrorePercentage INTEGER, feedback INTEGER, questiongraded INTEGER,"
					+ " resultQuestionCorrect INTEGER, resultQuestionIncorrect INTEGER, resultCategoryWise INTEGER,"
					+ " passFeedback TEXT, email INTEGER, emailScorePoint INTEGER, emailScorePercentage INTEGER,"
					+ " emailFeedback INTEGER, emailResultCategory INTEGER, questionLimit INTEGER, resume INTEGER,"
					+ " questionPaperPreview INTEGER, notBackOnPrevSection INTEGER, sectionWiseTiming INTEGER)",
			"CREATE TABLE IF NOT EXISTS ottest (ottestId INTEGER PRIMARY KEY, name TEXT, description TEXT,"
					+ " totalQuestion INTEGER, testMode TEXT, totalMarks REAL, totalDuration REAL, instituteId INTEGER,"
					+ " dateOftest INTEGER, testType TEXT, languageIds TEXT)",
			"CREATE TABLE IF NOT EXISTS ottestquestionresult (ottestQuestionResultId INTEGER PRIMARY KEY,"
					+ " ottestResultId INTEGER, otQuestionId INTEGER, otAnsByUser TEXT, otCorrect INTEGER,"
					+ " optSequesnce TEXT, queStartTime TEXT, queEndTime TEXT, answerStatus TEXT)",
			"CREATE TABLE IF NOT EXISTS ottestquestionresultsection (ottestQuestionResultSectionId INTEGER PRIMARY KEY,"
					+ " ottestResultId INTEGER, otQuestionId INTEGER, otAnsByUser TEXT, otCorrect INTEGER,"
					+ " optSequesnce TEXT, queStartTime TEXT, queEndTime TEXT, otTestSectionSeqId INTEGER,"
					+ " perQuestMarks REAL, negativeMarks REAL, partialMarkingStatus INTEGER, partialMarksPerOption REAL,"
					+ " marks REAL, answerStatus TEXT)",
			"CREATE TABLE IF NOT EXISTS ottestresult (ottestResultId INTEGER PRIMARY KEY, ottestAssignId INTEGER,"
					+ " totalCorrect INTEGER, totalWrong INTEGER, point REAL, outofPoint REAL, startTest INTEGER,"
					+ " endTest INTEGER, notAttempt INTEGER, totalQuestion INTEGER, duration REAL, result TEXT,"
					+ " rank INTEGER, comment TEXT, attendance TEXT, status TEXT)",
			"CREATE TABLE IF NOT EXISTS ottestresultsection (ottestResultSectionId INTEGER PRIMARY KEY,"
					+ " ottestResultId INTEGER, ottestSectionSeqId INTEGER, remainTime TEXT, isVisited INTEGER)",
			"CREATE TABLE IF NOT EXISTS ottestsection (otTestSectionId INTEGER PRIMARY KEY, name TEXT, marks REAL,"
					+ " otTestId INTEGER)",
			"CREATE TABLE IF NOT EXISTS ottestsectionseq (otTestSectionSeqId INTEGER PRIMARY KEY, name TEXT,"
					+ " otTestSectionId INTEGER, seqNo INTEGER, perQuestionMarks REAL)",
			"CREATE TABLE IF NOT EXISTS ottestsubsectioninstruction (otTestSubSectionInstructionId INTEGER PRIMARY KEY,"
					+ " instruction TEXT, otLanguageId INTEGER, otTestSectionSeqId INTEGER)",
			"CREATE TABLE IF NOT EXISTS dashboardcontentitem (contentAction TEXT, title TEXT, imagePath TEXT,"
					+ " isDefaultIcon INTEGER, seq INTEGER)",
	};

	private static DbHelper helper;

	private final Context context;

	public BaseService(Context context) {
		this.context = context;
	}

	/**
	 * Opens the database if it is not open yet; calling it again does nothing.
	 */
	public void open() {
		getDB();
	}

	public SQLiteDatabase getDB() {
		return helper(context).getWritableDatabase();
	}

	/**
	 * One helper per application context: a new application (as each Robolectric test has) gets a
	 * new helper over its own files.
	 */
	private static synchronized DbHelper helper(Context context) {
		Context app = context.getApplicationContext();
		if (helper == null || helper.app != app) {
			if (helper != null) {
				helper.close();
			}
			helper = new DbHelper(app);
		}
		return helper;
	}

	private static class DbHelper extends SQLiteOpenHelper {

		final Context app;

		DbHelper(Context app) {
			super(app, DB_NAME, null, DB_VERSION);
			this.app = app;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : CREATE_TABLES) {
				db.execSQL(sql);
			}
		}

		/**
		 * The statements create only missing tables, so a new version adds the appended ones.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onCreate(db);
		}
	}
}
