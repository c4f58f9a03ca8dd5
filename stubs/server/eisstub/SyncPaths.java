// Stand-in for the EIS server's sync paths of MasterSyncService and SchedulerJob not served elsewhere: colleges, video
// playing times.
package eisstub;

import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import static eisstub.EisStubServer.MAPPER;

class SyncPaths {

	/** The caller's institute's colleges. */
	static Object colleges(EisHandlers h, Req r) {
		ArrayNode a = MAPPER.createArrayNode();
		for (ObjectNode o : h.where("colleges", "instituteId", r.user.get("instituteId").asText())) a.add(o);
		return a;
	}

	/** videoPlayingTimes = [{videoId, currentDuration, totalDuration}]: kept per user and video, the last one sent wins. */
	static Object saveVideoPlayingTime(EisHandlers h, Req r) {
		JsonNode times;
		try {
			times = MAPPER.readTree(String.valueOf(r.p("videoPlayingTimes")));
		} catch (Exception e) {
			return "ERROR: Invalid video playing times";
		}
		if (!times.isArray()) return "ERROR: Invalid video playing times";
		for (JsonNode t : times) {
			ObjectNode row = null;
			for (ObjectNode x : h.where("videoPlayingTimes", "userId", r.user.path("userId").asText())) {
				if (x.path("videoId").asText().equals(t.path("videoId").asText())) row = x;
			}
			if (row == null) row = h.arr("videoPlayingTimes").addObject().put("userId", r.user.path("userId").asInt());
			row.set("videoId", t.get("videoId"));
			row.set("currentDuration", t.get("currentDuration"));
			row.set("totalDuration", t.get("totalDuration"));
		}
		return "true";
	}
}
