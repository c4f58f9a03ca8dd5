// Stand-in for the institute's EIS server: fee payments.
package eisstub;

import eisstub.EisStubServer.Req;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;

import static eisstub.EisStubServer.MAPPER;

class PaymentPaths {

	/**
	 * Saves the payment of the payment wizard (jsonPaymentCommand, paymentType). With jsonRegCommand the student is
	 * registered first, as /restRegisterStudent does, and the payment is theirs. Answers the payment command with the
	 * remaining fee after a Fees payment, or {"error": ...}.
	 */
	static Object addFeePayment(EisHandlers h, Req r) {
		ObjectNode fee;
		JsonNode regCommand;
		try {
			fee = (ObjectNode) MAPPER.readTree(r.p("jsonPaymentCommand")).get("feePaymentCommand").deepCopy();
			regCommand = r.p("jsonRegCommand") == null ? null : MAPPER.readTree(r.p("jsonRegCommand")).path("studentRegCommand");
		} catch (Exception e) {
			return "ERROR: Invalid payment data";
		}
		if (fee.path("paidAmount").asDouble() <= 0) return MAPPER.createObjectNode().put("error", "Enter the amount paid");
		String instId = r.user.get("instituteId").asText();
		ObjectNode student = null;
		String brncmpgrpId = regCommand != null ? regCommand.path("brncmpgrpId").asText()
				: h.find("institutes", "instituteId", instId).path("defaultBrncmpgrpId").asText();
		if (regCommand != null) {
			Req reg = new Req();
			reg.action = "restRegisterStudent";
			reg.token = r.token;
			reg.user = r.user;
			reg.params.putAll(r.params);
			Object answer = h.handle(reg);
			if (!(answer instanceof ObjectNode)) return answer;
			if (((ObjectNode) answer).hasNonNull("errorMsg")) return MAPPER.createObjectNode().set("error", ((ObjectNode) answer).get("errorMsg"));
			student = h.find("students", "studentId", ((ObjectNode) answer).get("studentId").asText());
		}
		ObjectNode b = h.find("brncmpgrps", "brncmpgrpId", brncmpgrpId);
		int receiptNo = b.get("lastReceiptNo").asInt() + 1;
		b.put("lastReceiptNo", receiptNo);
		ObjectNode p = h.arr("payments").addObject().put("paymentId", h.arr("payments").size()).put("instituteId", Integer.parseInt(instId))
				.put("receiptNo", receiptNo).put("paymentType", r.p("paymentType")).put("paymentDate", LocalDate.now().format(EisHandlers.DB));
		if (student != null) p.set("studentId", student.get("studentId"));
		for (String f : new String[]{"paidAmount", "paymentMode", "totalTaxAmount", "paymentRemark", "sendSms", "sendMail", "notif_feesPayment_student"}) {
			p.set(f, fee.get(f));
		}
		if ("Fees".equals(r.p("paymentType")) && fee.hasNonNull("remainingFee")) {
			fee.put("remainingFee", fee.get("remainingFee").asDouble() - fee.get("paidAmount").asDouble());
		}
		ObjectNode o = MAPPER.createObjectNode();
		o.set("feePaymentCommand", fee);
		return o.put("receiptNo", receiptNo);
	}
}
