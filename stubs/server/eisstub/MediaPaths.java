// Stand-in paths for LMS lecture videos and notes, the student's batches and the video library (seed-media.json).
package eisstub;

import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static eisstub.EisStubServer.MAPPER;

class MediaPaths {

	/** The key the video library shares with the app (its string aes_key_video_lib). */
	static final String VIDEO_LIB_KEY = "EisVideoLibKey16";

	/** GET <rest>/getVideoLibUrl: the institute's video library and the caller's user there. */
	static Object videoLibUrl(EisHandlers h, Req r) {
		ObjectNode lib = h.find("videoLibraries", "instituteId", r.user.get("instituteId").asText());
		if (lib == null) return "ERROR: Video library is not configured";
		return MAPPER.createObjectNode().put("vidLibUrl", lib.get("vidLibUrl").asText()).put("userId", r.user.get("userId").asInt())
				.put("role", r.user.get("role").asText().toLowerCase());
	}

	/** GET <rest>/getStudentBatches: a student's own batches, else every batch of the institute. */
	static Object studentBatches(EisHandlers h, Req r) {
		Set<String> mine = batchesOf(h, r.user);
		ArrayNode a = MAPPER.createArrayNode();
		for (ObjectNode b : h.where("batches", "instituteId", r.user.get("instituteId").asText())) {
			if (mine == null || mine.contains(b.get("batchId").asText())) a.addObject().put("batchName", b.get("name").asText()).set("batchId", b.get("batchId"));
		}
		return a;
	}

	/** GET <rest>/lms/getLectureVideo (lmsLectureId, videoId): the lecture's video. */
	static Object lectureVideo(EisHandlers h, Req r) {
		ObjectNode lecture = lecture(h, r);
		if (lecture == null) return "ERROR: Lecture not found";
		JsonNode video = lecture.get("video");
		if (r.p("videoId") != null && !r.p("videoId").equals(video.get("videoId").asText())) return "ERROR: Video not found";
		return video;
	}

	/** GET <rest>/lms/getLectureNotes (lmsLectureId): the lecture's files. */
	static Object lectureNotes(EisHandlers h, Req r) {
		ObjectNode lecture = lecture(h, r);
		return lecture == null ? "ERROR: Lecture not found" : lecture.path("notes");
	}

	/**
	 * GET <vidLibUrl>/rest/<role>/getVideo (videoId, batchIds, accessToken), no session: the token is
	 * "userId,instId,videoId,video" encrypted as the app's AESEncryptor does; the video must be shared
	 * with one of the batches sent (ids, or names as AppNavigator.playVideoLib names them).
	 */
	static Object libraryVideo(EisHandlers h, Req r) {
		String[] t;
		try {
			t = decrypt(r.p("accessToken")).split(",");
		} catch (Exception e) {
			return "ERROR: Invalid access token";
		}
		ObjectNode user = t.length == 4 ? h.find("users", "userId", t[0]) : null;
		if (user == null || !user.get("instituteId").asText().equals(t[1]) || !t[2].equals(r.p("videoId")) || !"video".equals(t[3])) {
			return "ERROR: Invalid access token";
		}
		ObjectNode video = h.find("libraryVideos", "videoId", r.p("videoId"));
		if (video == null || !video.get("instituteId").asText().equals(t[1])) return "ERROR: Video not found";
		Set<String> sent = new HashSet<>();
		for (String s : String.valueOf(r.p("batchIds")).split(",")) sent.add(s.trim());
		for (JsonNode id : video.path("batchIds")) {
			ObjectNode batch = h.find("batches", "batchId", id.asText());
			if (sent.contains(id.asText()) || batch != null && sent.contains(batch.get("name").asText())) {
				ObjectNode o = video.deepCopy();
				o.remove("instituteId");
				o.remove("batchIds");
				return o;
			}
		}
		return "ERROR: This video is not shared with your batch";
	}

	/** The lecture of the caller's institute, and for a student of one of his batches. */
	private static ObjectNode lecture(EisHandlers h, Req r) {
		ObjectNode lecture = h.find("lmsLectures", "lmsLectureId", r.p("lmsLectureId"));
		if (lecture == null || !lecture.get("instituteId").asText().equals(r.user.get("instituteId").asText())) return null;
		Set<String> mine = batchesOf(h, r.user);
		if (mine == null) return lecture;
		for (JsonNode b : lecture.path("batchIds")) if (mine.contains(b.asText())) return lecture;
		return null;
	}

	/** A student's batch ids; null for staff (all batches). */
	private static Set<String> batchesOf(EisHandlers h, ObjectNode user) {
		if (!"Student".equalsIgnoreCase(user.path("role").asText())) return null;
		Set<String> ids = new HashSet<>();
		ObjectNode st = h.find("students", "userId", user.get("userId").asText());
		if (st != null) for (JsonNode b : st.path("batchIds")) ids.add(b.asText());
		return ids;
	}

	/** AES-128/CBC/PKCS5, key = first 16 bytes of SHA-256(key text); URL-safe Base64 of IV + cipher text. */
	private static String decrypt(String token) throws Exception {
		byte[] in = Base64.getUrlDecoder().decode(token);
		byte[] key = MessageDigest.getInstance("SHA-256").digest(VIDEO_LIB_KEY.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
	}
}
