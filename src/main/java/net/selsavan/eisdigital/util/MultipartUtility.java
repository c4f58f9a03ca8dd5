/*
 * Builds a multipart/form-data POST by hand. The constructor opens the connection and its output
 * stream, each add method writes one part framed by the boundary, and finish writes the closing
 * boundary, reads the reply and disconnects. Header text goes through a PrintWriter over the same
 * stream that receives the raw file bytes, so the writer is flushed around each raw write to keep
 * the bytes in order. All parts must be added before finish.
 */
package net.selsavan.eisdigital.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A multipart/form-data POST over HttpURLConnection: the constructor opens the request (with the bearer token),
 * the add methods write parts, finish() ends the body and returns the response text.
 */
public class MultipartUtility {

    /**
     * Multipart framing needs CRLF line ends, whatever the platform line separator is.
     */
    private static final String LINE_FEED = "\r\n";

    /**
     * The time-based suffix makes it unlikely that the boundary text appears inside a part.
     */
    private final String boundary = "----EisBoundary" + System.currentTimeMillis();
    private final String charset;
    private final HttpURLConnection conn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset, String token) throws IOException {
        this.charset = charset;
        conn = (HttpURLConnection) new URL(requestURL).openConnection();
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (token != null) {
            conn.setRequestProperty("authorization", "bearer " + token);
        }
        outputStream = conn.getOutputStream();
        // Auto-flush only fires on println or format, not on append, so each add method flushes
        // the writer explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED)
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED)
                .append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED)
                .append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // Guessed from the file extension. When nothing is found, the part is sent as
        // application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_FEED)
                .append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED)
                .append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append(LINE_FEED)
                .append("Content-Transfer-Encoding: binary").append(LINE_FEED)
                .append(LINE_FEED);
        writer.flush();
        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies the file in 4096-byte chunks straight to the connection stream, bypassing the
            // writer so the binary bytes are not charset-encoded.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        // This CRLF ends the part before the next boundary line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /** Ends the body and returns the response text; a status other than 200 throws IOException. */
    public String finish() throws IOException {
        // The closing boundary carries a trailing "--". Closing the writer also closes the request
        // stream, so no part can be added afterwards.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.close();
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with \n, so the reply's original line ends and any final
                // newline are lost.
                if (response.length() > 0) {
                    response.append("\n");
                }
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            conn.disconnect();
        }
    }
}
