/*
 * Manages the app's folder tree under the external storage root and turns bitmaps and provider
 * content into files there. Every folder constant is a child of APP_DIR, and each create method
 * makes APP_DIR before its own folder because mkdir builds only the last level. The store methods
 * write a Bitmap to a file and return it, or log the error and return null on any exception. The
 * remaining helpers read names from URIs, copy files, empty folders, and check or rewrite file
 * names, with validateFileName writing its findings into a TextView.
 */
package net.selsavan.eisdigital.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtility {

    final static String LOG_TAG = "EISDIG_FileUtility";

    /**
     * Root of every folder below; java.io.File collapses the doubled separator made by joining
     * File.separator with "/eisdigital".
     */
    public static final File APP_DIR = new File(Environment.getExternalStorageDirectory() + File.separator + "/eisdigital");
    public static final File LOG_DIR = new File(APP_DIR + "/log");

    public static final File SCREENSHOTS_DIR = new File(APP_DIR + "/screenshots");

    public static final File SERVER_IMAGES_DIR = new File(APP_DIR + "/server_images");

    public static final File TEMP = new File(APP_DIR + "/temp");
    public static final File COMMENT_SEND_AUDIO = new File(APP_DIR + "/comment_audio_send");
    public static final File COMMENT_DOWNLOAD_AUDIO = new File(APP_DIR + "/comment_audio_download");

    /**
     * APP_DIR comes first because mkdir makes only one level; mkdir results are not checked, so a
     * failure surfaces later as a failed write into the folder.
     */
    public static void createLogDIR(){
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!LOG_DIR.exists()) {
            LOG_DIR.mkdir();
        }
    }

    public static void createScreenshotsDIR(){
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!SCREENSHOTS_DIR.exists()) {
            SCREENSHOTS_DIR.mkdir();
        }
    }

    public static void createServerImagesDIR(){
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!SERVER_IMAGES_DIR.exists()) {
            SERVER_IMAGES_DIR.mkdir();
        }
    }

    public static void createTempDIR(){
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!TEMP.exists()) {
            TEMP.mkdir();
        }
    }

    public static void createCommentSendAudioDIR(){
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!COMMENT_SEND_AUDIO.exists()) {
            COMMENT_SEND_AUDIO.mkdir();
        }
    }

    public static void createCommentDownloadAudioDIR(){
        if (!APP_DIR.exists()) {
            APP_DIR.mkdir();
        }
        if (!COMMENT_DOWNLOAD_AUDIO.exists()) {
            COMMENT_DOWNLOAD_AUDIO.mkdir();
        }
    }

    /**
     * Ensures the folder, then writes the bitmap as PNG, replacing any file of the same name; PNG
     * is lossless, so the quality of 100 has no effect. Returns the file, or null after logging if
     * opening or writing fails.
     */
    public static File storeScreenshot(Bitmap bm, String fileName){
        createScreenshotsDIR();
        File fileToStore = new File(SCREENSHOTS_DIR, fileName);
        try{
            FileOutputStream out = new FileOutputStream(fileToStore);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return fileToStore;
        } catch (Exception e) {
            Log.e(LOG_TAG, "ERROR while Store screenshot at "+SCREENSHOTS_DIR+" : Exception: " + e);
            e.printStackTrace();
        }
        return null;
    }

    public static File storeTempPngImage(Bitmap bm, String fileName){
        createTempDIR();
        // Name rules: an empty name gives temp_file.png; a name not ending in lowercase .png loses
        // all its dots and gains .png, so photo.jpg becomes photojpg.png and shot.PNG becomes
        // shotPNG.png.
        if(StringUtility.isEmpty(fileName)){
            fileName = "temp_file.png";
        }else if (!fileName.endsWith(".png")) {
            fileName = fileName.replace(".", "")+".png";
        }
        File fileToStore = new File(TEMP, fileName);
        try{
            FileOutputStream out = new FileOutputStream(fileToStore);
            // Quality 85 is ignored for lossless PNG.
            bm.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
            return fileToStore;
        } catch (Exception e) {
            Log.e(LOG_TAG, "ERROR while Store screenshot at "+TEMP+" : Exception: " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * imageQuality goes straight to JPEG compression, range 0 to 100. Name handling mirrors the
     * PNG method with .jpeg, so img.jpg becomes imgjpg.jpeg.
     */
    public static File storeTempJpegImage(Bitmap bm, String fileName, int imageQuality, Context context){
        createTempDIR();

        if(StringUtility.isEmpty(fileName)){
            fileName = "temp_file.jpeg";
        }else if (!fileName.endsWith(".jpeg")) {
            fileName = fileName.replace(".", "")+".jpeg";
        }
        // The file goes to the app-specific DCIM folder returned by getExternalFilesDir, not to
        // TEMP; createTempDIR above only prepares TEMP.
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File fileToStore = new File(directory, fileName);
        try{
            FileOutputStream out = new FileOutputStream(fileToStore);
            bm.compress(Bitmap.CompressFormat.JPEG, imageQuality,out);
            out.flush();
            out.close();
            return fileToStore;
        } catch (Exception e) {
            Log.e(LOG_TAG, "ERROR while Store screenshot at "+TEMP+" : Exception: " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes only the direct children of folder; File.delete fails on a non-empty subdirectory,
     * so nested trees stay, and each failure is skipped or logged. A null or non-directory
     * argument does nothing.
     */
    public static void deleteAllFiles(File folder){
        try{
            if(folder != null && folder.isDirectory()){
                String[] children = folder.list();
                if(children != null) {
                    for (int i = 0; i < children.length; i++) {
                        try {
                            new File(folder, children[i]).delete();
                        } catch (Throwable e) {
                            Log.e(LOG_TAG, "ERROR in deleting files at " + folder + " : Exception: " + e);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Log.e(LOG_TAG, "ERROR in deleting files at " + folder + " : Exception: " + e);
        }
    }

    /**
     * Unlike the other store methods it does not create SERVER_IMAGES_DIR, so
     * createServerImagesDIR must have run first, or the stream cannot open and null is returned.
     */
    public static File storeServerImages(Bitmap bm, String fileName){
        File fileToStore = new File(SERVER_IMAGES_DIR, fileName);
        try{
            FileOutputStream out = new FileOutputStream(fileToStore);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return fileToStore;
        } catch (Exception e) {
            Log.e(LOG_TAG, "ERROR while Store server images at "+SERVER_IMAGES_DIR+" : Exception: " + e);
            e.printStackTrace();
        }
        return null;
    }

    public static String getFileName(Context context, Uri uri) throws Exception {

        String fileName = null;
        String path = uri.toString();
        File file = new File(path);

        if (path.startsWith("content://")) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if (path.startsWith("file://")) {
            fileName = file.getName();
        }
        return fileName;
    }

    /**
     * Returns null without creating anything if sourceFile is missing. Otherwise the output stream
     * truncates destFile, and transferFrom copies source.size() bytes starting at position 0.
     */
    public static File copyFile(File sourceFile, File destFile, Context context)
            throws IOException, RuntimeException {

        if(!sourceFile.exists()) {
            return null;
        }

        if(!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            destination.transferFrom(source, 0, source.size());
        }
        if(source != null) {
            source.close();
        }
        if(destination != null) {
            destination.close();
        }
        return destFile;
    }

    public static long getAvailableInternalMemorySize(Context context) {
        // Usable bytes on the volume that holds the app-specific external files folder.
        return context.getExternalFilesDir(null).getUsableSpace();
    }

    public static String getExtension(String str) {
        // The lookbehind starts just after the first dot and takes the rest, so a.tar.gz gives
        // tar.gz; a name with no dot, or one ending in a dot, gives an empty string.
        Pattern ptrn = Pattern.compile("(?<=\\.).*$");
        String extn = "";
        Matcher mtch = ptrn.matcher(str);
        if(mtch.find()) {
            extn = mtch.group();
        }
        // Also prints the extension to standard output.
        System.out.println("" + extn);
        return extn;
    }

    public static String fileNameReplace(String str){
        // Turns whitespace, brackets and the punctuation in the character class into underscores,
        // then shortens underscore runs with one pass per length: "a  b" becomes a__b and then
        // a_b.
        return str.replaceAll("\\s", "_").replace("[", "_").replace("]", "_")
                .replaceAll("[*!\\\\\\\"#$%&'()*-+\\s,:;<=>?@\\\\\\\\^`\\\\{|\\\\}~\\\\\\\\[\\\\]\\\\/]", "_")
                .replace("____","_").replace("___", "_").replace("__", "_");
    }

    public static boolean validateFileName(String fileName, TextView noteTxt){
        System.out.println("File name: "+fileName);
        System.out.println("matcher value isNotbadFileName: "+!fileName.matches(".*[\\]\\[!\"#$%&'()*+,/:;<=>?@\\^`{|}~].*"));
        System.out.println("matcher value fileExten: "+fileName.matches("([^\\s]+(\\.(?i)(.*[a-zA-Z0-9]))$)"));
        boolean noteStatus = true;
        String noteStr = "";
        // True only when none of the listed characters appear; for my#file.pdf the # makes it
        // false.
        boolean isNotbadFileName = !fileName.matches(".*[\\]\\[!\"#$%&'()*+,/:;<=>?@\\^`{|}~].*");
        // A name such as report has no dot, so its extension is empty and this is false.
        boolean isFileExtensionExist = StringUtility.isNotEmpty(getExtension(fileName));
        if(!isNotbadFileName){
            noteStr += noteStr+"Special Char not allowed: ! \\\" # $ % & ' ( ) * + , / : ; < = > ? @ \\ \\ ^ ` { | } ~ ";
        }
        if(!isFileExtensionExist){
            // Adds a newline only when a special-character note is already there, so both notes
            // show on separate lines.
            noteStr += noteStr.length() > 0 ? "\n":"";
            noteStr += "File Extension is missing.";
        }

        // The view shows the notes, or is cleared and hidden when the name passed both checks.
        if(noteStr.length() > 0){
            noteTxt.setText(noteStr);
            noteTxt.setVisibility(View.VISIBLE);
        } else{
            noteTxt.setText(noteStr);
            noteTxt.setVisibility(View.GONE);
        }

        if(!isNotbadFileName || !isFileExtensionExist){
            noteStatus = false;
        }

        return noteStatus;
    }

    /**
     * Reads the display name and size from the provider and copies the content into a temp file
     * named after that display name. Any exception is printed and null is returned.
     */
    public static File getFileFromAnyLocation(Context context, Uri contentUri) {
        ContentResolver cR = context.getContentResolver();
        try {
            String mimeType = cR.getType(contentUri);
            String fileName = null;
            String fileSize = null;
            // Name and size come from the first row; a null cursor throws NullPointerException,
            // which the catch turns into a null result.
            Cursor returnCursor = cR.query(contentUri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();
            fileName = returnCursor.getString(nameIndex);
            fileSize = Long.toString(returnCursor.getLong(sizeIndex));
            returnCursor.close();
            InputStream fileStream;
            fileStream = cR.openInputStream(contentUri);
            // Splits at the last dot: "scan.v2.pdf" gives prefix "scan.v2" and suffix ".pdf". A
            // name without a dot has no suffix. createTempFile rejects prefixes shorter than three
            // characters, so a shorter one is padded with underscores: "ab.pdf" gives "ab_".
            int dotPos = fileName.lastIndexOf(".");
            if (dotPos < 0) dotPos = fileName.length();
            File file = File.createTempFile(
                    (fileName.substring(0, dotPos) + "___").substring(0, Math.max(dotPos, 3)), /* prefix */
                    fileName.substring(dotPos, fileName.length()) /* suffix */
            );
            // deleteOnExit acts only on normal JVM shutdown, so the copy can remain in the temp
            // folder after use.
            file.deleteOnExit();
            FileOutputStream fileOutContent = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int lengthRead;
            // read returns -1 at end of stream, ending the loop; each pass writes exactly the
            // bytes read.
            while ((lengthRead = fileStream.read(buffer)) > 0) {
                fileOutContent.write(buffer, 0, lengthRead);
            }
            fileOutContent.close();
            fileStream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
