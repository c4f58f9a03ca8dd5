/*
 * Fetches and uploads answer pages over HTTP and renders them into the owning activity.
 * loadAnswers posts the submission id to getAssignmentAnswers. submitAnswer writes a bitmap to a
 * JPEG file and hands it to submitAnswerPdf, which posts a multipart form to
 * uploadAssignmentAnswer. Both calls run on an AsyncTask, parse the reply as AnswersRest and pass
 * it to showAnswers. showAnswers rewrites the activity's shared imagesPath list and installs a
 * fresh adapter and click listener, and both of these read that list at draw or click time. One
 * dialog per service shows the loading, failure and dismiss states for every task.
 */
package net.selsavan.eisdigital.assignment.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selsavan.assignment.dto.OfflineAssignmentAnswerDto;
import com.selsavan.util.LabelValueBean;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.assignment.act.AssignmentAnswersActivity;
import net.selsavan.eisdigital.base.AppNavigator;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.FileUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;
import net.selsavan.eisdigital.util.MultipartUtility;

/**
 * Server side of AssignmentAnswersActivity: loads a submission with its answer pages and uploads
 * new pages (camera images or PDFs). Every answer is an AnswersRest; its pages fill the
 * activity's imagesPath and the grid.
 */
public class AnswersActivityService {

    /**
     * All results land in this activity's fields: details, imagesPath, tvHintAddAns and
     * isRefreshNeededOnPrevActivity.
     */
    private final AssignmentAnswersActivity activity;
    private final CustomDialogWithMsg customDialogWithMsg;

    /**
     * The context must be an AssignmentAnswersActivity, or the cast throws ClassCastException. The
     * single dialog is shared, so overlapping tasks reuse the same loading and failure display.
     */
    public AnswersActivityService(Context context) {
        this.activity = (AssignmentAnswersActivity) context;
        this.customDialogWithMsg = new CustomDialogWithMsg(context, false);
    }

    /**
     * Without a submission (id null or 0) there is nothing on the server yet: the grid is emptied.
     */
    public void loadAnswers(final Integer submissionId, final GridView gridView) {
        // An empty AnswersRest has null details and null files, so showAnswers keeps the current
        // details, clears imagesPath and installs an adapter with zero tiles.
        if (submissionId == null || submissionId == 0) {
            showAnswers(new AnswersRest(), gridView);
            return;
        }
        // doInBackground runs off the main thread, and onPreExecute and onPostExecute run on it,
        // so the UI changes in showAnswers happen on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                customDialogWithMsg.showLoading("Loading answers.\nPlease wait...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                Map<String, Object> params = new HashMap<>();
                // The request carries only this one key, sent as a post with the saved access
                // token.
                params.put("submissionAssignmentId", submissionId);
                return HttpUtil.send(activity, UrlHelper.getEisRestUrlWithRole(activity) + "/getAssignmentAnswers", "post", params,
                        PrefHelper.get(activity).getAccessToken());
            }

            @Override
            protected void onPostExecute(String response) {
                // An error response skips parsing entirely. Either an error or a null parse result
                // leads to the failure message, and in that case the grid and imagesPath stay
                // unchanged.
                AnswersRest answers = HttpUtil.hasError(response) ? null : JsonUtil.jsonToObject(response, AnswersRest.class);
                if (answers == null) {
                    customDialogWithMsg.showFailMessage("Failed to load answers", true);
                    return;
                }
                customDialogWithMsg.dismiss();
                showAnswers(answers, gridView);
            }
        }.execute();
    }

    /**
     * Uploads the (cropped) camera image as a JPEG page.
     */
    public void submitAnswer(Integer submissionId, Integer offlineAssignmentId, Integer studentId, GridView gridView, Bitmap bitmap) {
        // Quality 90 on the JPEG. The current time in milliseconds keeps the names of separate
        // captures distinct, unless two come within the same millisecond. The upload path does not
        // depend on file type, so the JPEG goes through submitAnswerPdf.
        File file = FileUtility.storeTempJpegImage(bitmap, "assignment_answer_" + System.currentTimeMillis(), 90, activity);
        submitAnswerPdf(submissionId, offlineAssignmentId, studentId, gridView, file);
    }

    /**
     * Uploads one file as a page of the submission. With submissionId 0 the server opens the
     * submission of the assignment for studentId (0: the signed-in student).
     */
    public void submitAnswerPdf(final Integer submissionId, final Integer offlineAssignmentId, final Integer studentId,
                                final GridView gridView, final File file) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                customDialogWithMsg.showLoading("Uploading answer.\nPlease wait...");
            }

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    MultipartUtility multipart = new MultipartUtility(UrlHelper.getEisRestUrlWithRole(activity) + "/uploadAssignmentAnswer",
                            "UTF-8", PrefHelper.get(activity).getAccessToken());
                    // String.valueOf on a null Integer gives the text "null", so a null id is sent
                    // as that word rather than left out.
                    multipart.addFormField("submissionAssignmentId", String.valueOf(submissionId));
                    multipart.addFormField("offlineAssignmentId", String.valueOf(offlineAssignmentId));
                    multipart.addFormField("studentId", String.valueOf(studentId));
                    // The file goes in the answerFile part, after the three text fields.
                    multipart.addFilePart("answerFile", file);
                    return multipart.finish();
                } catch (Exception e) {
                    // Any exception becomes a string that starts with ERROR: followed by its
                    // message, so onPostExecute always receives a String and can show it in the
                    // failure text.
                    return "ERROR: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String response) {
                AnswersRest answers = HttpUtil.hasError(response) ? null : JsonUtil.jsonToObject(response, AnswersRest.class);
                if (answers == null) {
                    // The raw response text is appended, so the user sees the server or exception
                    // message under the failure line.
                    customDialogWithMsg.showFailMessage("Failed to upload answer\n" + response, true);
                    return;
                }
                customDialogWithMsg.dismiss();
                // Only a successful upload sets this flag, and loading alone never does, so the
                // earlier screen is told to refresh only when pages changed.
                activity.isRefreshNeededOnPrevActivity = true;
                showAnswers(answers, gridView);
            }
        }.execute();
    }

    /**
     * Details are replaced only when the reply has them. imagesPath is cleared and refilled, so it
     * ends up matching the reply's file list in order. The hint is only ever hidden here and never
     * shown again, and a new adapter replaces the old one on each call.
     */
    private void showAnswers(AnswersRest answers, GridView gridView) {
        if (answers.getDetails() != null) {
            activity.setDetails(answers.getDetails());
        }
        activity.imagesPath.clear();
        if (answers.getAnswerFiles() != null) {
            activity.imagesPath.addAll(answers.getAnswerFiles());
        }
        if (!activity.imagesPath.isEmpty()) {
            activity.tvHintAddAns.setVisibility(View.GONE);
        }
        gridView.setAdapter(new AnswersAdapter());
        // The listener looks up imagesPath when the click happens, so it follows later refills of
        // the list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = fileUrl(activity.imagesPath.get(position));
                // PDFs open through AppNavigator.stud.showPdf. Any other file goes to ACTION_VIEW,
                // and startActivity throws ActivityNotFoundException if no app on the device
                // handles that URL.
                if (isPdf(activity.imagesPath.get(position))) {
                    AppNavigator.stud.showPdf(activity, url);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    /**
     * Plain concatenation: any slash between the root and the path must already be in one of the
     * two strings, and a null value adds the text "null".
     */
    private String fileUrl(LabelValueBean page) {
        return UrlHelper.getUploadAccessRoot(activity) + page.getValue();
    }

    /**
     * Case-insensitive suffix check, so "page.PDF" counts as a PDF. A null value counts as an
     * image.
     */
    private static boolean isPdf(LabelValueBean page) {
        return page.getValue() != null && page.getValue().toLowerCase().endsWith(".pdf");
    }

    /**
     * One square tile per page: the image itself, or the PDF icon.
     */
    private class AnswersAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the live list, so the count changes whenever showAnswers refills it.
            return activity.imagesPath.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.imagesPath.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast on convertView holds because this adapter only ever creates ImageViews for
            // the grid to recycle.
            ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(activity);
            // 120 dp converted to pixels: at a density of 2.0 this gives 240 px, and the cast
            // drops any fraction.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
            // GridView children need AbsListView.LayoutParams. Each tile takes its column's width
            // and the fixed height, and CENTER_CROP fills the tile.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LabelValueBean page = activity.imagesPath.get(position);
            if (isPdf(page)) {
                // PDF tiles get a local drawable, with no network load.
                imageView.setImageResource(R.drawable.ic_pdf);
            } else {
                // Picasso loads the image asynchronously into this view using the same URL the
                // click handler opens.
                Picasso.get().load(fileUrl(page)).into(imageView);
            }
            return imageView;
        }
    }

    /**
     * The server's answer: the submission and its pages (id, path below the upload root).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AnswersRest {
        /**
         * Null when the reply leaves it out, and showAnswers then keeps the activity's existing
         * details.
         */
        private OfflineAssignmentAnswerDto details;
        /**
         * The order of this list becomes the grid order, because adapter positions index
         * imagesPath directly.
         */
        private List<LabelValueBean> answerFiles;

        public OfflineAssignmentAnswerDto getDetails() {
            return details;
        }

        public void setDetails(OfflineAssignmentAnswerDto details) {
            this.details = details;
        }

        public List<LabelValueBean> getAnswerFiles() {
            return answerFiles;
        }

        public void setAnswerFiles(List<LabelValueBean> answerFiles) {
            this.answerFiles = answerFiles;
        }
    }
}
