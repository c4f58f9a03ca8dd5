// Stand-in for the institute's EIS server: what each path does to the in-memory data.
package eisstub;

import eisstub.EisStubServer.HttpError;
import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static eisstub.EisStubServer.MAPPER;

/**
 * One method per path group. Answers are JSON trees (property names as the app's DTO getters read
 * them) or plain text ("true", "false", "FAILED: ...", "ERROR: ...").
 */
class EisHandlers {

	/** Dates the server writes: yyyy-MM-dd, except the registration form's "d MMM yyyy", schedule dates and the date of birth (DMY) and display strings. */
	static final DateTimeFormatter DB = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	static final DateTimeFormatter FORM = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
	static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
	private static final String[] DATE_INPUTS = {"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "d MMM yyyy", "dd-MMM-yyyy", "MMM d, yyyy"};

	final ObjectNode data;
	private final EisStubServer server;

	EisHandlers(EisStubServer server, ObjectNode data) {
		this.server = server;
		this.data = data;
		datesFromOffsets(data, LocalDate.now());
	}

	Object handle(Req r) {
		if (r.action.matches("changeLeadStatus|deleteLead|moveLeadToEnquiry|updateLead[A-Za-z]+|updateLastFollowup|updateNextCallDate")) return lead(r);
		switch (r.action) {
			case "login": return login(r);
			case "public_user_login": return publicUserLogin(r);
			case "getBranchSwitchContext": return branchSwitchContext(r);
			case "fcm/deleteUserToken": return deleteUserToken(r);
			case "getGenericFormConfig": return genericFormConfig(r);
			case "getInviteAndEarnShareSubject": return inviteShare(r);
			case "getInstFormConfigProps": return NavigationPaths.instFormConfigProps(this, r);
			case "getRoomsTitle": return NavigationPaths.roomsTitle(this, r);
			case "restStudentRegistration": return studentRegistrationForm(r);
			case "restRegisterStudent": return registerStudent(r);
			case "preparePaymentCommandForRegistration": return paymentCommand(r);
			case "restAddFeePayment": return PaymentPaths.addFeePayment(this, r);
			case "get_student_basic_detail": return studentBasicDetail(r);
			case "getLeadStatusList": return ofInst(r, "leadStatuses");
			case "getCourseList": return ofInst(r, "courses");
			case "deleteStudentAssignmentSubmission": return deleteSubmission(r);
			case "updateUserProfilePictureMultipart": return profilePicture(r);
			case "getAssignmentAnswers": return AssignmentPaths.answers(this, r);
			case "uploadAssignmentAnswer": return AssignmentPaths.upload(this, r, server.uploads);
			case "getMySchedulesAdvance": return schedules(r);
			case "getManagersEmployeeList": return managersEmployees(r);
			case "employeeReviewReport": return employeeReviewReport(r);
			case "getVideoLibUrl": return MediaPaths.videoLibUrl(this, r);
			case "getStudentBatches": return MediaPaths.studentBatches(this, r);
			case "lms/getLectureVideo": return MediaPaths.lectureVideo(this, r);
			case "lms/getLectureNotes": return MediaPaths.lectureNotes(this, r);
			case "getVideo": return MediaPaths.libraryVideo(this, r);
			case "getCollegeList": return SyncPaths.colleges(this, r);
			case "saveVideoPlayingTime": return SyncPaths.saveVideoPlayingTime(this, r);
			case "dashboard_content_items": return OpenLmsPaths.dashboardContentItems(this, r);
			default: throw new HttpError(404, "ERROR: Page not found");
		}
	}

	private Object login(Req r) {
		ObjectNode inst = find("institutes", "instituteCode", r.p("instituteCode"));
		if (inst == null) return error("Invalid institute code");
		ObjectNode user = null;
		for (ObjectNode u : where("users", "instituteId", inst.get("instituteId").asText())) {
			if (u.path("loginId").asText().equalsIgnoreCase(r.p("loginId")) && u.path("password").asText().equals(r.p("password"))) user = u;
		}
		if (user == null) return error("Invalid login id or password");
		if (r.p("fcmDeviceToken") != null) user.put("fcmToken", r.p("fcmDeviceToken"));
		String role = user.get("role").asText();
		ObjectNode o = instituteFields(inst);
		o.put("jwtToken", server.newToken(user) + "###" + role + "###" + user.get("userName").asText());
		copy(o, user, "role", "userName", "loggedInUserId=userId", "userContact=contact", "publicUserId").put("isPublicUser", role.equalsIgnoreCase("Public_User"));
		if (!role.equalsIgnoreCase("Student") && !role.equalsIgnoreCase("Public_User")) {
			// permitted modules and their permissions, for the staff drawer and MenuManager.isPermitted
			ArrayNode apps = o.putArray("instModuleApps");
			for (ObjectNode m : where("instModuleApps", "instituteId", inst.get("instituteId").asText())) {
				ObjectNode app = apps.addObject().setAll(m);
				ArrayNode perms = app.putArray("permissionApps");
				int id = m.get("instModuleAppId").asInt(), i = 1;
				// seeded as restAction (a RestActionEnum name) -> label; an empty label: a plain permission, not a drawer entry
				for (Iterator<Map.Entry<String, JsonNode>> it = app.remove("permissions").fields(); it.hasNext(); ) {
					Map.Entry<String, JsonNode> p = it.next();
					perms.addObject().put("permissionAppId", id * 100 + i++).put("name", p.getValue().asText()).put("restAction", p.getKey()).put("instModuleAppId", id);
				}
			}
		}
		return o;
	}

	private ObjectNode instituteFields(ObjectNode inst) {
		return copy(obj(), inst, "loggedInInstCode=instituteCode", "loggedInInstId=instituteId", "instituteName", "instituteTag", "currencyCode",
				"instAppBGColor", "logoPath", "allowStudentToSwitchInPublicLMS", "showAllLibStoreItems", "isReadmissionSetting")
				.put("instBranchCount", inst.path("branches").size());
	}

	/** Signs a student in to the public LMS: finds or makes the public user for the institute and mobile. */
	private Object publicUserLogin(Req r) {
		ObjectNode inst = find("institutes", "instituteCode", r.p("iCode"));
		if (inst == null) return error("Invalid institute code");
		if (empty(r.p("name")) || empty(r.p("mobile"))) return error("Name and mobile number are required");
		ObjectNode pu = null;
		for (ObjectNode x : where("publicUsers", "instituteId", inst.get("instituteId").asText())) {
			if (x.path("mobile").asText().equals(r.p("mobile"))) pu = x;
		}
		if (pu == null) {
			pu = arr("publicUsers").addObject().put("publicUserId", nextId("publicUsers", "publicUserId"))
					.put("instituteId", inst.get("instituteId").asInt()).put("role", "Public_User").put("goalSelected", false);
		}
		pu.put("name", r.p("name")).put("mobile", r.p("mobile")).put("eisUserId", r.p("eisUserId"))
				.put("isSwitchedFromStudDashboard", Boolean.parseBoolean(r.p("isSwitchedFromStudDashboard"))).put("fcmToken", r.p("fcmDeviceToken"));
		ObjectNode o = instituteFields(inst);
		o.put("jwtToken", server.newToken(pu));
		copy(o, pu, "role", "userName=name", "userContact=mobile", "publicUserId", "skipGoalSelection=goalSelected").put("isPublicUser", true);
		return o;
	}

	private Object branchSwitchContext(Req r) {
		ObjectNode o = obj();
		ArrayNode branches = o.putArray("empBranches");
		Set<String> ids = texts(r.user.path("branchIds"));
		// switching needs more than one branch
		if (ids.size() > 1) for (JsonNode b : inst(r).path("branches")) if (ids.contains(b.get("instituteId").asText())) branches.add(b);
		return o;
	}

	private Object deleteUserToken(Req r) {
		if (r.p("fcmUserToken") != null && r.p("fcmUserToken").equals(r.user.path("fcmToken").asText(null))) r.user.remove("fcmToken");
		server.sessions.remove(r.token);
		return "true";
	}

	private Object genericFormConfig(Req r) {
		JsonNode c = data.path("genericFormConfigs").get(String.valueOf(r.p("tableName")));
		return c != null ? c : "ERROR: No form configuration for " + r.p("tableName");
	}

	private Object inviteShare(Req r) {
		ObjectNode inst = inst(r);
		String name = inst.get("instituteName").asText();
		ArrayNode a = MAPPER.createArrayNode();
		a.add("Join me at " + name);
		a.add("I am learning at " + name + " (" + inst.path("instituteTag").asText() + "). Register with my referral code "
				+ r.user.path("referralCode").asText() + " (institute code " + inst.get("instituteCode").asText() + ") and earn rewards.");
		return a;
	}

	private Object studentRegistrationForm(Req r) {
		ObjectNode inst = inst(r);
		ObjectNode c = obj();
		ObjectNode s = copy(c.putObject("studentRegCommand"), inst, "instituteId", "brncmpgrpId=defaultBrncmpgrpId")
				.put("registrationDate", LocalDate.now().format(FORM)).put("isEmiPayment", false).put("committedFee", 0.0);
		s.putArray("courseId");
		if (r.p("enquiryId") != null) {
			ObjectNode e = mine(r, find("enquiries", "enquiryId", r.p("enquiryId")));
			if (e == null) return "FAILED: Enquiry not found";
			String[] name = e.get("name").asText().split(" ", 2);
			s.put("firstName", name[0]).put("lastName", name.length > 1 ? name[1] : null);
			copy(s, e, "mobileNo=contact", "email", "gender", "address", "courseId=courseIds", "enquiryId");
		} else if (r.p("studentId") != null) {
			ObjectNode st = mine(r, find("students", "studentId", r.p("studentId")));
			if (st == null) return "FAILED: Student not found";
			copy(s, st, "firstName=name", "mobileNo=contactNo", "email", "gender", "address=locAddress", "contactPersonName=guardianName",
					"contactPersonNo=guardianNo", "parentStudentId=studentId");
		}
		// the institute's active courses to choose from; the committed fee starts as the fees of the courses already chosen
		Set<String> chosen = texts(s.path("courseId"));
		double fee = 0;
		for (ObjectNode co : where("courses", "instituteId", inst.get("instituteId").asText())) {
			if (!"Active".equals(co.path("status").asText())) continue;
			copy(c.withArray("courses").addObject(), co, "courseId", "name", "fee");
			if (chosen.contains(co.get("courseId").asText())) fee += co.path("fee").asDouble();
		}
		s.put("committedFee", fee);
		c.putObject("configEnqStdFormCommand").set("hideRegisterWithoutPaymentOnWeb", inst.get("hideRegisterWithoutPaymentOnWeb"));
		return c.set("courseWiseEMI", inst.get("courseWiseEMI"));
	}

	private Object registerStudent(Req r) {
		JsonNode s;
		try {
			s = MAPPER.readTree(r.p("jsonRegCommand")).path("studentRegCommand");
		} catch (Exception e) {
			return "ERROR: Invalid registration data";
		}
		if (empty(s.path("firstName").asText(null))) return error("First name is required");
		if (empty(s.path("mobileNo").asText(null))) return error("Mobile number is required");
		if (s.path("courseId").size() == 0) return error("Select at least one course");
		int instId = r.user.get("instituteId").asInt();
		String name = (s.get("firstName").asText() + " " + s.path("lastName").asText("")).trim();
		ObjectNode enq = mine(r, find("enquiries", "enquiryId", s.path("enquiryId").asText(null)));
		if (enq == null) {
			enq = arr("enquiries").addObject().put("enquiryId", nextId("enquiries", "enquiryId")).put("instituteId", instId)
					.put("name", name);
			copy(enq, s, "contact=mobileNo", "email", "courseIds=courseId");
		}
		enq.put("status", "Registered");
		ObjectNode st = arr("students").addObject().put("studentId", nextId("students", "studentId")).put("instituteId", instId)
				.put("name", name).put("enquiryId", enq.get("enquiryId").asInt());
		copy(st, s, "contactNo=mobileNo", "email", "gender", "dob", "regDate=registrationDate", "locAddress=address", "contactNoType",
				"retationWith=relationWith", "guardianName=contactPersonName", "guardianNo=contactPersonNo", "committedFee",
				"isPaymentEmi=isEmiPayment", "adhaarData", "parentStudentId", "courseIds=courseId").putArray("batchIds");
		return copy(obj(), st, "enquiryNo=enquiryId", "studentId", "studentName=name");
	}

	private Object paymentCommand(Req r) {
		ObjectNode b = mine(r, find("brncmpgrps", "brncmpgrpId", r.p("brncmpgrpId")));
		ObjectNode o = obj();
		if (b == null) return o.put("error", "Invalid branch company group");
		ObjectNode inst = inst(r);
		copy(o, b, "brncmpgrpId", "companyName", "taxes").set("paymentModes", inst.get("paymentModes"));
		copy(o.putObject("feePaymentCommand"), inst, "sendSms", "sendMail", "notif_feesPayment_student=notifyStudent")
				.put("committedFee", 0.0).put("remainingFee", 0.0).put("paidAmount", 0.0).put("totalTaxAmount", 0.0)
				.put("paymentMode", inst.path("paymentModes").path(0).asText("Cash")).put("paymentDate", LocalDate.now().format(DB))
				.put("receiptNo", b.get("lastReceiptNo").asInt() + 1);
		return o;
	}

	private Object studentBasicDetail(Req r) {
		ObjectNode st = find("students", "userId", r.user.path("userId").asText());
		if (st == null) return "ERROR: Student not found";
		if (r.p("fcmDeviceToken") != null) r.user.put("fcmToken", r.p("fcmDeviceToken"));
		ObjectNode o = st.deepCopy();
		o.remove(Arrays.asList("batchIds", "courseIds", "userId", "instituteId"));
		LocalDate dob = date(o.path("dob").asText(null));
		if (dob != null) o.put("dob", dob.format(DMY));
		return o;
	}

	private Object lead(Req r) {
		boolean byContact = r.action.matches("updateLead(Name|Email|Address|ContactNo|Gender)");
		if (r.action.equals("moveLeadToEnquiry")) {
			List<ObjectNode> leads = new ArrayList<>();
			for (String id : r.p("leadIds").split(",")) {
				ObjectNode l = mine(r, find("leads", "leadId", id.trim()));
				if (l == null) return "FAILED: Lead " + id + " not found";
				leads.add(l);
			}
			for (ObjectNode l : leads) {
				ObjectNode e = copy(arr("enquiries").addObject().put("enquiryId", nextId("enquiries", "enquiryId")).put("status", "Open"),
						l, "instituteId", "name", "contact", "gender", "address", "leadId", "email=emailId");
				ArrayNode ids = e.putArray("courseIds");
				for (String c : l.path("courseIds").asText("").split(",")) if (!c.isEmpty()) ids.add(Integer.parseInt(c));
				remove("leads", l);
			}
			return "true";
		}
		ObjectNode l = mine(r, byContact ? find("leads", "leadContactId", r.p("leadContactId")) : find("leads", "leadId", r.p("leadId")));
		if (l == null) return r.action.equals("deleteLead") ? "FAILED: Lead not found" : "false";
		switch (r.action) {
			case "changeLeadStatus":
				ObjectNode ls = mine(r, find("leadStatuses", "leadStatusId", r.p("leadStatusId")));
				if (ls == null) return "false";
				copy(l, ls, "leadStatusId", "curLeadStatus=name", "color");
				return "true";
			case "deleteLead":
				remove("leads", l);
				return "true";
			case "updateLeadName": return put(l, "name", r.p("name"));
			case "updateLeadEmail": return put(l, "emailId", r.p("email"));
			case "updateLeadAddress": return put(l, "address", r.p("address"));
			case "updateLeadContactNo": return put(l, "contact", r.p("contactNo"));
			case "updateLeadRemark": return put(l, "remark", r.p("remark"));
			case "updateNextCallDate": return date(r.p("nextCallDate")) == null ? "false" : put(l, "nextCallDate", date(r.p("nextCallDate")).format(DB));
			case "updateLastFollowup":
				l.putObject("lastFollowup").put("conversation", r.p("lastFollowup"));
				return "true";
			case "updateLeadGender":
				// the screen sends its spinner label M / F / O
				int g = Arrays.asList("M", "F", "O").indexOf(r.p("gender"));
				return g < 0 ? "false" : put(l, "gender", new String[]{"Male", "Female", "Other"}[g]);
			case "updateLeadCourse":
				StringBuilder names = new StringBuilder();
				for (String c : r.p("courses").split(",")) {
					ObjectNode course = mine(r, find("courses", "courseId", c.trim()));
					if (course == null) return "false";
					names.append(names.length() > 0 ? "<br/>" : "").append(course.get("name").asText());
				}
				l.put("courseIds", r.p("courses"));
				return put(l, "interestedIn", names.toString());
			default: // updateLeadCollege
				ObjectNode college = mine(r, find("colleges", "collegeId", r.p("college")));
				return college == null ? "false" : put(l, "collegeName", college.get("shortName").asText());
		}
	}

	private static String put(ObjectNode o, String field, String value) {
		o.put(field, value);
		return "true";
	}

	private Object deleteSubmission(Req r) {
		ObjectNode sub = mine(r, find("submissions", "submissionAssignmentId", r.p("submissionAssignmentId")));
		return sub != null && remove("submissions", sub) ? "true" : "false";
	}

	/** Multipart: file part imageUpload; role and userId name whose picture it is (a student by studentId), else the caller's. */
	private Object profilePicture(Req r) {
		byte[] file = r.files.get("imageUpload");
		if (file == null) return "ERROR: No image received";
		boolean student = "student".equalsIgnoreCase(r.p("role"));
		ObjectNode who = r.p("userId") == null ? r.user
				: mine(r, student ? find("students", "studentId", r.p("userId")) : find("users", "userId", r.p("userId")));
		if (who == null) return "ERROR: User not found";
		String id = student ? who.get("studentId").asText() : who.get("userId").asText();
		String path = inst(r).get("instituteCode").asText() + "/profile/" + (student ? "student_" : "user_") + id + ".jpg";
		server.uploads.put(path, file);
		// paths the app appends to the server base (UrlHelper.getUploadAccessRoot)
		who.put("imagePath", "/eis/uploads/" + path);
		return "Profile picture updated successfully";
	}

	/** Batch schedules with lectures, online and offline tests and live streams of the caller's batches for the dates asked. */
	private Object schedules(Req r) {
		LocalDate from = date(r.p("dateFrom")), to = date(r.p("dateTo"));
		if (from == null || to == null) from = to = LocalDate.now();
		Set<String> batchIds = new HashSet<>();
		if ("Student".equalsIgnoreCase(r.user.path("role").asText())) {
			ObjectNode st = find("students", "userId", r.user.get("userId").asText());
			batchIds = st != null ? texts(st.path("batchIds")) : batchIds;
		} else {
			for (ObjectNode b : where("batches", "instituteId", r.user.get("instituteId").asText())) batchIds.add(b.get("batchId").asText());
		}
		ObjectNode o = obj();
		ArrayNode bss = o.putArray("batchShiftSchedules"), on = o.putArray("onlineTests"), off = o.putArray("offlineTests"), live = o.putArray("liveStreaming");
		for (ObjectNode s : dated("batchSchedules", from, to, batchIds)) {
			ObjectNode batch = find("batches", "batchId", s.get("batchId").asText());
			ObjectNode d = copy(bss.addObject(), s, "batchShiftScheduleId", "scheduleStatus", "description");
			copy(d, batch, "scheduleFor=name", "triggerInTime", "triggerOutTime");
			LocalDate day = LocalDate.parse(s.get("date").asText());
			d.put("scheduleDate", day.format(DMY)).put("isFuture", day.isAfter(LocalDate.now()));
			ArrayNode lectures = d.putArray("batchLectures");
			for (JsonNode l : s.path("lectures")) {
				copy(lectures.addObject(), l, "batchLectureScheduleDailyId", "facultyName", "strStimeFrom=timeFrom", "strStimeTo=timeTo",
						"status", "description", "attendanceLecturesCount").putObject("batchlecture").set("lectureName", l.get("lectureName"));
			}
		}
		for (ObjectNode t : dated("tests", from, to, batchIds)) {
			ObjectNode d = copy(("online".equals(t.path("mode").asText()) ? on : off).addObject(), t, "testId", "testName", "timeFrom", "timeTo", "testStatus");
			copy(d, find("batches", "batchId", t.get("batchId").asText()), "batchName=name");
			d.put("dateStr", LocalDate.parse(t.get("date").asText()).format(SHOW));
			StringBuilder subjects = new StringBuilder();
			for (JsonNode s : t.path("subjects")) subjects.append(subjects.length() > 0 ? "@@" : "").append(s.asText());
			d.put("subjectName", subjects.toString());
		}
		for (ObjectNode l : dated("liveStreams", from, to, batchIds)) {
			copy(live.addObject(), l, "liveStreamingId", "topicName", "desc").put("startDateTimeStr", LocalDate.parse(l.get("date").asText()).format(SHOW) + " " + l.path("time").asText());
		}
		return o;
	}

	private Object managersEmployees(Req r) {
		Set<String> managers = ids(r.p("managerIds"));
		ArrayNode a = MAPPER.createArrayNode();
		for (ObjectNode e : activeEmployees(r)) {
			if (managers.contains(e.path("managerId").asText())) a.addObject().put("value", e.get("name").asText()).set("id", e.get("id"));
		}
		return a;
	}

	/** Sums the stored review rows per employee over the dates (today without them), for the employees or managers picked. */
	private Object employeeReviewReport(Req r) {
		LocalDate from = date(r.p("dateFrom")), to = date(r.p("dateTo"));
		if (from == null || to == null) from = to = LocalDate.now();
		Set<String> empIds = ids(r.p("empIds")), managerIds = ids(r.p("managerIds"));
		ObjectNode o = obj();
		ArrayNode active = o.putArray("activeEmplyees"), rows = o.putArray("employeeReviewReportList");
		String[] counts = {"leadCount", "enquiryCount", "studentCount", "followupCount", "studentNoteCount", "incomeCount", "expenseCount"};
		for (ObjectNode e : activeEmployees(r)) {
			String id = e.get("id").asText();
			active.addObject().put("value", e.get("name").asText()).set("id", e.get("id"));
			if (!empIds.isEmpty() ? !empIds.contains(id) : !managerIds.isEmpty() && !managerIds.contains(e.path("managerId").asText())) {
				continue;
			}
			ObjectNode row = copy(rows.addObject(), e, "employeeId=id", "employeeName=name");
			for (String c : counts) row.put(c, 0);
			row.put("incometotal", 0.0).put("expensetotal", 0.0);
			for (ObjectNode x : where("reviewRows", "employeeId", id)) {
				LocalDate d = LocalDate.parse(x.get("date").asText());
				if (d.isBefore(from) || d.isAfter(to)) continue;
				for (String c : counts) row.put(c, row.get(c).asInt() + x.path(c).asInt());
				row.put("incometotal", row.get("incometotal").asDouble() + x.path("incometotal").asDouble());
				row.put("expensetotal", row.get("expensetotal").asDouble() + x.path("expensetotal").asDouble());
			}
		}
		return o;
	}

	private List<ObjectNode> activeEmployees(Req r) {
		List<ObjectNode> list = new ArrayList<>();
		for (ObjectNode e : where("employees", "instituteId", r.user.get("instituteId").asText())) {
			if (e.path("active").asBoolean()) list.add(e);
		}
		return list;
	}

	ArrayNode arr(String name) {
		return data.has(name) ? (ArrayNode) data.get(name) : data.putArray(name);
	}

	ObjectNode find(String arr, String field, String value) {
		List<ObjectNode> l = where(arr, field, value);
		return l.isEmpty() ? null : l.get(0);
	}

	List<ObjectNode> where(String arr, String field, String value) {
		List<ObjectNode> l = new ArrayList<>();
		for (JsonNode n : arr(arr)) if (value != null && n.hasNonNull(field) && n.get(field).asText().equals(value)) l.add((ObjectNode) n);
		return l;
	}

	private boolean remove(String arr, ObjectNode o) {
		ArrayNode a = arr(arr);
		for (int i = 0; i < a.size(); i++) if (a.get(i) == o) return a.remove(i) != null;
		return false;
	}

	private int nextId(String arr, String field) {
		int max = 0;
		for (JsonNode n : arr(arr)) max = Math.max(max, n.path(field).asInt());
		return max + 1;
	}

	private ObjectNode inst(Req r) {
		return find("institutes", "instituteId", r.user.get("instituteId").asText());
	}

	/** The record if it belongs to the caller's institute. */
	private static ObjectNode mine(Req r, ObjectNode o) {
		return o != null && o.path("instituteId").asText().equals(r.user.get("instituteId").asText()) ? o : null;
	}

	private ArrayNode ofInst(Req r, String arr) {
		ArrayNode a = MAPPER.createArrayNode();
		a.addAll(new ArrayList<JsonNode>(where(arr, "instituteId", r.user.get("instituteId").asText())));
		return a;
	}

	/** Records of the batches whose date is in [from, to], by date. */
	private List<ObjectNode> dated(String arr, LocalDate from, LocalDate to, Set<String> batchIds) {
		List<ObjectNode> l = new ArrayList<>();
		for (JsonNode n : arr(arr)) {
			LocalDate d = LocalDate.parse(n.get("date").asText());
			if (batchIds.contains(n.get("batchId").asText()) && !d.isBefore(from) && !d.isAfter(to)) l.add((ObjectNode) n);
		}
		l.sort((a, b) -> a.get("date").asText().compareTo(b.get("date").asText()));
		return l;
	}

	private static ObjectNode error(String msg) {
		return obj().put("errorMsg", msg);
	}

	private static ObjectNode obj() {
		return MAPPER.createObjectNode();
	}

	/** Copies fields of from (may be null) into to: "name" keeps the name, "to=from" renames. */
	private static ObjectNode copy(ObjectNode to, JsonNode from, String... fields) {
		for (String f : fields) {
			int i = f.indexOf('=');
			to.set(i < 0 ? f : f.substring(0, i), from == null ? null : from.get(f.substring(i + 1)));
		}
		return to;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Set<String> texts(JsonNode array) {
		Set<String> s = new HashSet<>();
		for (JsonNode n : array) s.add(n.asText());
		return s;
	}

	private static Set<String> ids(String csv) {
		Set<String> s = new HashSet<>();
		for (String x : String.valueOf(csv == null ? "" : csv).split(",")) if (!x.trim().isEmpty()) s.add(x.trim());
		return s;
	}

	/** Parses the date forms the app may send; null when absent or unreadable. */
	static LocalDate date(String s) {
		if (empty(s)) return null;
		for (String p : DATE_INPUTS) {
			try {
				return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
			} catch (Exception ignored) {
				// try the next form
			}
		}
		return null;
	}

	/** Seed records with a dayOffset get a date relative to today, so the seeded schedules and reports stay current. */
	private static void datesFromOffsets(JsonNode n, LocalDate today) {
		if (n.isObject() && n.has("dayOffset")) {
			((ObjectNode) n).put("date", today.plusDays(n.get("dayOffset").asLong()).format(DB));
			((ObjectNode) n).remove("dayOffset");
		}
		for (JsonNode c : n) datesFromOffsets(c, today);
	}
}
