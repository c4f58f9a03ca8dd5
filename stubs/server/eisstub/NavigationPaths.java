// Stand-in for the institute's EIS server: the institute settings that the dashboard syncs and its drawer reads.
package eisstub;

import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import static eisstub.EisStubServer.MAPPER;

class NavigationPaths {

	/** The caller's institute form config rows (formName, propName, propValue). */
	static Object instFormConfigProps(EisHandlers h, Req r) {
		return ofInst(h, r, "instFormConfigs");
	}

	/** The caller's institute rooms titles (propName, propValue), stored by the app under form rooms_title. */
	static Object roomsTitle(EisHandlers h, Req r) {
		return ofInst(h, r, "roomsTitles");
	}

	private static ArrayNode ofInst(EisHandlers h, Req r, String list) {
		ArrayNode rows = MAPPER.createArrayNode();
		for (ObjectNode row : h.where(list, "instituteId", r.user.get("instituteId").asText())) rows.add(row);
		return rows;
	}
}
