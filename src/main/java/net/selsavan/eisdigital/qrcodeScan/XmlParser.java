package net.selsavan.eisdigital.qrcodeScan;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the plain-XML Aadhaar QR, one element whose attributes hold the data, e.g.
 * {@code <PrintLetterBarcodeData uid=".." name=".." gender="M" yob="1990" co=".." house=".." street=".." lm=".."
 * loc=".." vtc=".." po=".." dist=".." state=".." pc=".." dob=".."/>}.
 */
public class XmlParser {

    /** The element's data, with the full date of birth (dob) preferred to the year (yob) and rawText as summary; null if no element. */
    public AdhaarDataDTO parse(InputStream in, String rawText) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    AdhaarDataDTO dto = new AdhaarDataDTO();
                    dto.setUid(attr(parser, "uid"));
                    dto.setUname(attr(parser, "name"));
                    dto.setGender(attr(parser, "gender"));
                    String dob = attr(parser, "dob");
                    dto.setYob(dob != null ? dob : attr(parser, "yob"));
                    dto.setCareof(attr(parser, "co"));
                    StringBuilder address = new StringBuilder();
                    for (String part : new String[]{"house", "street", "lm", "loc", "po"}) {
                        String value = attr(parser, part);
                        if (value != null && !value.trim().isEmpty()) {
                            address.append(address.length() > 0 ? " " : "").append(value.trim());
                        }
                    }
                    dto.setAddress(address.toString());
                    dto.setVtc(attr(parser, "vtc"));
                    dto.setDist(attr(parser, "dist"));
                    dto.setState(attr(parser, "state"));
                    dto.setPc(attr(parser, "pc"));
                    dto.setSummary(rawText);
                    return dto;
                }
            }
            return null;
        } finally {
            in.close();
        }
    }

    private static String attr(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }
}
