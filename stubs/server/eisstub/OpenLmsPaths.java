// Stand-in paths of the open (public) LMS, served under S/openlms/.
package eisstub;

import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class OpenLmsPaths {

	/** The tiles of the caller's institute for the public dashboard's home tab, in seed order. */
	static Object dashboardContentItems(EisHandlers h, Req r) {
		ArrayNode a = EisStubServer.MAPPER.createArrayNode();
		for (ObjectNode item : h.where("dashboardContentItems", "instituteId", r.user.path("instituteId").asText())) {
			a.add(item.deepCopy().without("instituteId"));
		}
		return a;
	}
}
