// Stand-in for the EIS server's assignment answer paths (AnswersActivityService): a submission with its answer pages.
package eisstub;

import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import static eisstub.EisStubServer.MAPPER;

/**
 * A submission (list "submissions") belongs to an offline assignment (list "offlineAssignments", its date is the
 * last day to submit) and a student; its pages are "answerFiles" [{id, value: upload path}]. Both paths answer
 * {details: OfflineAssignmentAnswerDto, answerFiles}.
 */
class AssignmentPaths {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH);

	/** Param submissionAssignmentId; one not found (or not the signed-in student's) gives no details and no pages. */
	static Object answers(EisHandlers h, Req r) {
		return answersOf(h, submission(h, r, r.p("submissionAssignmentId")));
	}

	/**
	 * Multipart: file part answerFile, fields submissionAssignmentId, offlineAssignmentId, studentId. Submission 0
	 * adds to (or opens) the submission of the assignment for studentId, or for the signed-in student.
	 */
	static Object upload(EisHandlers h, Req r, Map<String, byte[]> uploads) {
		byte[] file = r.files.get("answerFile");
		if (file == null || file.length == 0) return "ERROR: No answer file received";
		ObjectNode sub;
		if (!"0".equals(r.p("submissionAssignmentId"))) {
			sub = submission(h, r, r.p("submissionAssignmentId"));
			if (sub == null) return "ERROR: Submission not found";
		} else {
			ObjectNode assignment = ofInst(r, h.find("offlineAssignments", "offlineAssignmentId", r.p("offlineAssignmentId")));
			ObjectNode student = isStudent(r) ? h.find("students", "userId", r.user.get("userId").asText())
					: ofInst(r, h.find("students", "studentId", r.p("studentId")));
			if (assignment == null) return "ERROR: Assignment not found";
			if (student == null) return "ERROR: Student not found";
			sub = null;
			for (ObjectNode s : h.where("submissions", "offlineAssignmentId", assignment.get("offlineAssignmentId").asText())) {
				if (s.get("studentId").asText().equals(student.get("studentId").asText())) sub = s;
			}
			if (sub == null) {
				sub = h.arr("submissions").addObject().put("submissionAssignmentId", maxId(h, "submissionAssignmentId") + 1)
						.put("instituteId", r.user.get("instituteId").asInt()).put("offlineAssignmentId", assignment.get("offlineAssignmentId").asInt())
						.put("studentId", student.get("studentId").asInt());
			}
		}
		int id = maxId(h, "id") + 1;
		boolean pdf = new String(file, 0, Math.min(4, file.length), StandardCharsets.ISO_8859_1).equals("%PDF");
		String path = h.find("institutes", "instituteId", r.user.get("instituteId").asText()).get("instituteCode").asText()
				+ "/assignment/" + sub.get("submissionAssignmentId").asText() + "_" + id + (pdf ? ".pdf" : ".jpg");
		uploads.put(path, file);
		sub.withArray("answerFiles").addObject().put("id", id).put("value", "/eis/uploads/" + path);
		sub.put("submittedOn", LocalDateTime.now().format(TIME));
		return answersOf(h, sub);
	}

	private static ObjectNode answersOf(EisHandlers h, ObjectNode sub) {
		ObjectNode o = MAPPER.createObjectNode();
		if (sub == null) {
			o.putArray("answerFiles");
			return o;
		}
		ObjectNode a = h.find("offlineAssignments", "offlineAssignmentId", sub.get("offlineAssignmentId").asText());
		ObjectNode st = h.find("students", "studentId", sub.get("studentId").asText());
		ObjectNode d = o.putObject("details").put("submissionAssignmentId", sub.get("submissionAssignmentId").asInt());
		d.set("assignmentName", a.get("assignmentName"));
		d.set("facultyName", a.get("facultyName"));
		d.set("totalMark", a.get("totalMark"));
		d.set("reevaluationCount", a.get("reevaluationCount"));
		d.set("studentName", st.get("name"));
		d.set("submissionTimeStr", sub.get("submittedOn"));
		d.set("marks", sub.get("marks"));
		d.set("reevaluationRequests", sub.get("reevaluationRequests"));
		d.put("testTimeExpiry", LocalDate.now().isAfter(LocalDate.parse(a.get("date").asText())));
		o.set("answerFiles", sub.has("answerFiles") ? sub.get("answerFiles") : MAPPER.createArrayNode());
		return o;
	}

	/** The submission if it is of the caller's institute and, for a student, the student's own. */
	private static ObjectNode submission(EisHandlers h, Req r, String id) {
		ObjectNode sub = ofInst(r, h.find("submissions", "submissionAssignmentId", id));
		if (sub == null || !isStudent(r)) return sub;
		ObjectNode st = h.find("students", "userId", r.user.get("userId").asText());
		return st != null && st.get("studentId").asText().equals(sub.get("studentId").asText()) ? sub : null;
	}

	private static boolean isStudent(Req r) {
		return "Student".equalsIgnoreCase(r.user.path("role").asText());
	}

	private static ObjectNode ofInst(Req r, ObjectNode o) {
		return o != null && o.path("instituteId").asText().equals(r.user.get("instituteId").asText()) ? o : null;
	}

	/** Largest submission id, or (field "id") largest answer file id of all submissions. */
	private static int maxId(EisHandlers h, String field) {
		int max = 0;
		for (JsonNode s : h.arr("submissions")) {
			if (field.equals("id")) {
				for (JsonNode f : s.path("answerFiles")) max = Math.max(max, f.path("id").asInt());
			} else {
				max = Math.max(max, s.path(field).asInt());
			}
		}
		return max;
	}
}
