/*
 * Shows an Android screen with one table row per employee (enquiries, leads, students, follow-ups,
 * notes, income and expense counts and amounts), followed by a bold totals row. On create, and
 * after each search or reset, FetchResultAsyncTask posts to the report endpoint.
 * successTaskHandler then clears the table, adds one row per DTO through addItem, which adds into
 * the shared total fields, and appends the totals row. The search dialog combines a duration
 * spinner with multi-select employee and manager dialogs whose checkbox adapters edit the shared
 * selectedItems and selectedManagers vectors; confirming managers fetches their employees and
 * rebuilds the employee dialog. searchRecords turns the selections into comma-joined id strings
 * and a dateFrom/dateTo pair, and the fetch sends the filters only when both dates are set.
 */
package net.selsavan.eisdigital.report.todayssummaryreport;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsavan.graph.dto.ActiveEmployeesAndEmpReportDto;
import com.selsavan.graph.dto.EmployeeReviewReportDTO;
import com.selsavan.util.LabelValueBean;
import com.dorrotro.android.data.Application;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.base.dao.InstFormConfigDao;
import net.selsavan.eisdigital.base.service.PrefHelper;
import net.selsavan.eisdigital.base.service.UrlHelper;
import net.selsavan.eisdigital.enums.ConfigFormName;
import net.selsavan.eisdigital.enums.ConfigPropName;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.DateUtility;
import net.selsavan.eisdigital.util.HttpUtil;
import net.selsavan.eisdigital.util.JsonUtil;

public class EmployeeReviewReport extends AppCompatActivity {
    /**
     * Tag used by every Log.e in this activity, including the catch blocks inside the adapters'
     * getView methods.
     */
    private final String LOG_TAG = "EISDIG_EmpRvwReport";
    /**
     * Report table container; successTaskHandler empties it and refills it with the header, one
     * row per employee and then the totals row.
     */
    LinearLayout linearLayoutEmployeReviewInner;
    /**
     * Header row looked up once in initComponent and kept here, because removeAllViews detaches it
     * and successTaskHandler has to add it back first.
     */
    LinearLayout reportHeader;
    /**
     * Blocking "Please wait..." dialog for the report fetch; it is created in initComponent, so
     * showProgress needs initComponent to have run.
     */
    ProgressDialog progress;
    Context context;

    //Fetch Manager and Employee to populate
    List<LabelValueBean> activeEmployees;
    /**
     * CustomAdapterManager's getView reads this list by position, so a report response must have
     * set it before the manager dialog is built.
     */
    List<LabelValueBean> activeManagers;

    //Report Result Total
    Integer totalStudent=0;
    /**
     * Running sums for the totals row: addItem adds each DTO's values, and both successTaskHandler
     * and resetReport zero them. Amounts stay Doubles here and are truncated with intValue only
     * when displayed.
     */
    Integer totalLead=0;
    Integer totalEnquiry=0;
    Integer totalFollowup=0;
    Integer totalNote=0;
    Integer totalIncomeCount=0;
    Double totalIncomeAmount=0.0;
    Integer totalExpenseCount=0;
    Double totalExpenseAmount=0.0;

    //Report Serach Criteria
    String dateFrom,dateTo;
    /**
     * Search-criteria dialog, recreated on every toggleSearchCriteria call; it stays null until
     * the first call, which is why closeSearchDialog checks it.
     */
    AlertDialog dialog=null;
    Spinner searchEmpReviewCriteriaSpinner;
    TextView search_employee_textview,search_manager_textview;
    ListView listViewEmployee,listViewManager;
    AlertDialog employeeDialog,managerDialog;
    /**
     * Spinner prompt entry. When it is the chosen item, searchRecords leaves the dates unchanged,
     * and resetReport stores it in selectedDuration so the spinner reopens on it.
     */
    String searchCriteriaDurationTitle="Select Days: Tap here";
    /**
     * Comma-joined ids built by searchRecords (an empty string when nothing is picked) and set to
     * null by resetReport; the fetch sends them only together with dates.
     */
    String employeeIds,managerIds;
    /**
     * Holds either the prompt or, after the employee dialog's OK, the comma-joined names of the
     * picks, so reopening the search dialog shows the last selection.
     */
    String employeeTextDefault="Select Employee : Tap here";
    String managerTextDefault="Select Manager : Tap here";
    /**
     * Checked employees, shared by the three employee adapters and handleItemCheckUncheck; entries
     * are matched by getId, not by object identity.
     */
    Vector<LabelValueBean> selectedItems=new Vector<LabelValueBean>();
    /**
     * Checked managers, shared by CustomAdapterManager and handleManagerCheckUncheck, matched by
     * getId in the same way.
     */
    Vector<LabelValueBean> selectedManagers=new Vector<LabelValueBean>();
    String employeeBtnText="Select Employee : Tap here";
    LinearLayout searchManagerLayout;
    /**
     * Employees returned for the selected managers; CustomAdapterEmpBasedOnManager's getView reads
     * this field by position.
     */
    List<LabelValueBean> mEmployees;
    /**
     * Last spinner choice; toggleSearchCriteria looks it up with the adapter's getPosition to
     * reselect it.
     */
    String selectedDuration="";
    InstFormConfigDao instFormConfigDao;
    /**
     * Read once in onCreate from the institute's report_setting config; it decides whether the
     * search dialog shows the manager row.
     */
    boolean isShowManagerList = false;
    /**
     * Loading and failure dialog used only by the manager-to-employee fetch.
     */
    CustomDialogWithMsg customDialogWithMsg;
    Menu menu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: config and helpers come first, then initComponent, because
        // renderResult's task uses the progress dialog and successTaskHandler uses the container
        // fields that initComponent sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_review_report);
        context = this;
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // In the ClassApps variant the title and the employee prompt use the capp_emp_label
        // resource instead of the word Employee.
        if(PrefHelper.isClassApps(context)){
            setTitle(getResources().getString(R.string.capp_emp_label) + " Review Report");
            employeeTextDefault = "Select "+getResources().getString(R.string.capp_emp_label)+" : Tap here";
        }

        customDialogWithMsg = new CustomDialogWithMsg(context, true);
        instFormConfigDao = new InstFormConfigDao(context);
        isShowManagerList = instFormConfigDao.getConfigBoolean(ConfigPropName.show_manager_list, ConfigFormName.report_setting, PrefHelper.get(Application.getInstance()).getInstId());

        initComponent();
        renderResult();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action-bar home item is handled here, as a back press; any other item goes to
        // the superclass and its result is returned.
        int id = item.getItemId();
        if(id == android.R.id.home)
            onBackPressed();
        else
            return  super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflator = this.getMenuInflater();
        inflator.inflate(R.menu.employee_review_report_option_menu, menu);
        // Kept in a field after inflation.
        this.menu = menu;
        return true;
    }
    public void initComponent()
    {
        // The progress dialog is created before the first fetch starts, because onPreExecute shows
        // it at once.
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        linearLayoutEmployeReviewInner = (LinearLayout) findViewById(R.id.linearLayoutEmployeReviewInner);
        reportHeader = (LinearLayout) linearLayoutEmployeReviewInner.findViewById(R.id.reportHeader);
    }

    /**
     * Each call starts a new fetch using whatever dateFrom, dateTo, employeeIds and managerIds
     * hold at that moment.
     */
    public void renderResult()
    {
        new FetchResultAsyncTask().execute();
    }

    public  void successTaskHandler(String response){
        try{
            // On an error response the raw response text is toasted and the activity closes;
            // nothing in the table changes.
            if(HttpUtil.hasError(response)){
                Toast.makeText(this, response, Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }
            ActiveEmployeesAndEmpReportDto activeEmployeesAndEmpReportDto=JsonUtil.jsonToObject(response, ActiveEmployeesAndEmpReportDto.class);
            activeEmployees = activeEmployeesAndEmpReportDto.getActiveEmplyees();
            activeManagers = activeEmployeesAndEmpReportDto.getActiveEmplyees();
            List<EmployeeReviewReportDTO> mEmployeeReviewReportDtoList = activeEmployeesAndEmpReportDto.getEmployeeReviewReportList();
            // removeAllViews also removes the header, so it is re-added straight away to keep it
            // as the first child.
            linearLayoutEmployeReviewInner.removeAllViews();
            linearLayoutEmployeReviewInner.addView(reportHeader);
            // addItem adds to the totals, so they start from zero for each result shown
            totalLead=totalEnquiry=totalStudent=totalFollowup=totalNote=totalIncomeCount=totalExpenseCount=0;
            totalIncomeAmount=totalExpenseAmount=0.0;
            // Rows are appended in list order. An empty list leaves only the header and a totals
            // row of zeros. A DTO with a null count throws inside addItem, and the catch below
            // handles it, leaving any rows already added in place.
            for (EmployeeReviewReportDTO employeeReviewReportDTO:mEmployeeReviewReportDtoList){
                addItem(employeeReviewReportDTO);
            }

            LayoutInflater inflator = LayoutInflater.from(this);
            // The totals row is inflated from the same layout as the employee rows so its columns
            // line up; bold text and the background colour set it apart.
            LinearLayout row = (LinearLayout) inflator.inflate(R.layout.layout_employee_review_report_row,null,false);
            TextView tvEmpName = row.findViewById(R.id.tvEmpName);
            TextView tvEnquiry = row.findViewById(R.id.tvEnquiry);
            TextView tvLead = row.findViewById(R.id.tvLead);
            TextView tvStudent = row.findViewById(R.id.tvStudent);
            TextView tvFollowup = row.findViewById(R.id.tvFollowup);
            TextView tvNote = row.findViewById(R.id.tvNote);
            TextView tvIncomeCount = row.findViewById(R.id.tvIncomeCount);
            TextView tvIncomeAmount = row.findViewById(R.id.tvIncomeAmount);
            TextView tvExpenseCount = row.findViewById(R.id.tvExpenseCount);
            TextView tvExpenseAmount = row.findViewById(R.id.tvExpenseAmount);
            LinearLayout linearLayoutRecord = row.findViewById(R.id.linearLayoutRecord);

            tvEmpName.setText("Total");
            tvEmpName.setTypeface(null,Typeface.BOLD);

            tvLead.setText(totalLead.toString());
            tvLead.setTypeface(null,Typeface.BOLD);

            tvEnquiry.setText(totalEnquiry.toString());
            tvEnquiry.setTypeface(null,Typeface.BOLD);

            tvStudent.setText(totalStudent.toString());
            tvStudent.setTypeface(null,Typeface.BOLD);

            tvFollowup.setText(totalFollowup.toString());
            tvFollowup.setTypeface(null,Typeface.BOLD);

            tvNote.setText(totalNote.toString());
            tvNote.setTypeface(null,Typeface.BOLD);

            tvIncomeCount.setText(totalIncomeCount.toString());
            tvIncomeCount.setTypeface(null,Typeface.BOLD);

            // intValue truncates, so a total of 1234.75 is shown as the Rs string, a space, and
            // 1234.
            tvIncomeAmount.setText(getResources().getString(R.string.Rs)+" "+totalIncomeAmount.intValue());
            tvIncomeAmount.setTypeface(null,Typeface.BOLD);

            tvExpenseCount.setText(totalExpenseCount.toString());
            tvExpenseCount.setTypeface(null,Typeface.BOLD);

            tvExpenseAmount.setText(getResources().getString(R.string.Rs)+" "+totalExpenseAmount.intValue());
            tvExpenseAmount.setTypeface(null,Typeface.BOLD);

            // The background is set on the inner record layout, not on the row itself.
            linearLayoutRecord.setBackgroundColor(getResources().getColor(R.color.followup_seprater));

            linearLayoutEmployeReviewInner.addView(row);

        }catch (Exception exp){
            // Any parse or view failure ends here. The activity stays open with whatever rows were
            // already added.
            Log.e(LOG_TAG, ""+exp);
            Toast.makeText(getApplicationContext(), "Unable to load data, try again.", Toast.LENGTH_SHORT).show();
        }
        Toast.makeText(getApplicationContext(), "zxklczxnklncklnz", Toast.LENGTH_SHORT);
    }
    /**
     * Appends one row for a single DTO and adds its values into the total fields;
     * successTaskHandler must zero those fields before the first call of a pass.
     */
    public void addItem(EmployeeReviewReportDTO employeeReviewReportDTO) {

        LayoutInflater inflator = LayoutInflater.from(this);
        LinearLayout row = (LinearLayout) inflator.inflate(R.layout.layout_employee_review_report_row,null,false);
        TextView tvEmpName = row.findViewById(R.id.tvEmpName);
        TextView tvEnquiry = row.findViewById(R.id.tvEnquiry);
        TextView tvLead = row.findViewById(R.id.tvLead);
        TextView tvStudent = row.findViewById(R.id.tvStudent);
        TextView tvFollowup = row.findViewById(R.id.tvFollowup);
        TextView tvNote = row.findViewById(R.id.tvNote);
        TextView tvIncomeCount = row.findViewById(R.id.tvIncomeCount);
        TextView tvIncomeAmount = row.findViewById(R.id.tvIncomeAmount);
        TextView tvExpenseCount = row.findViewById(R.id.tvExpenseCount);
        TextView tvExpenseAmount = row.findViewById(R.id.tvExpenseAmount);


        tvEmpName.setText(employeeReviewReportDTO.getEmployeeName());
        // Each getter result is converted with toString or intValue, so a null count or amount
        // throws a NullPointerException here, before the totals are touched.
        tvLead.setText(employeeReviewReportDTO.getLeadCount().toString());
        tvEnquiry.setText(employeeReviewReportDTO.getEnquiryCount().toString());
        tvStudent.setText(employeeReviewReportDTO.getStudentCount().toString());
        tvFollowup.setText(employeeReviewReportDTO.getFollowupCount().toString());
        tvNote.setText(employeeReviewReportDTO.getStudentNoteCount().toString());
        tvIncomeCount.setText(employeeReviewReportDTO.getIncomeCount().toString());
        // The row shows the truncated amount, but the full Double goes into totalIncomeAmount
        // below, so the totals row can differ from the sum of the shown figures. For example, 10.6
        // and 10.6 show as 10 and 10, while the total shows 21.
        tvIncomeAmount.setText(getResources().getString(R.string.Rs)+" "+employeeReviewReportDTO.getIncometotal().intValue());
        tvExpenseCount.setText(employeeReviewReportDTO.getExpenseCount().toString());
        tvExpenseAmount.setText(getResources().getString(R.string.Rs)+" "+employeeReviewReportDTO.getExpensetotal().intValue());

        // Integer and Double additions unbox and re-box on each call; the totals keep growing
        // until something zeroes them.
        totalLead=totalLead+employeeReviewReportDTO.getLeadCount();
        totalEnquiry=totalEnquiry+employeeReviewReportDTO.getEnquiryCount();
        totalStudent=totalStudent+employeeReviewReportDTO.getStudentCount();
        totalFollowup=totalFollowup+employeeReviewReportDTO.getFollowupCount();
        totalNote=totalNote+employeeReviewReportDTO.getStudentNoteCount();
        totalIncomeCount=totalIncomeCount+employeeReviewReportDTO.getIncomeCount();
        totalIncomeAmount=totalIncomeAmount+employeeReviewReportDTO.getIncometotal();
        totalExpenseCount=totalExpenseCount+employeeReviewReportDTO.getExpenseCount();
        totalExpenseAmount=totalExpenseAmount+employeeReviewReportDTO.getExpensetotal();

        linearLayoutEmployeReviewInner.addView(row);
    }

    /**
     * Builds a fresh search dialog on every call and restores the previous duration and selection
     * summaries from the fields.
     */
    public void toggleSearchCriteria(MenuItem item){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.emp_review_search_criteria_dialogbox,null,false);
        builder.setView(view);
        searchEmpReviewCriteriaSpinner =view.findViewById(R.id.search_criteria_duration);
        search_employee_textview =view.findViewById(R.id.search_employee_spinner);
        search_employee_textview.setText(employeeTextDefault);
        // getPosition looks for selectedDuration among the spinner adapter's strings to reopen on
        // the last choice.
        searchEmpReviewCriteriaSpinner.setSelection(((ArrayAdapter<String>)searchEmpReviewCriteriaSpinner.getAdapter()).getPosition(selectedDuration));

        searchManagerLayout = view.findViewById(R.id.searchManagerLayout);
        search_manager_textview =view.findViewById(R.id.search_manager_spinner);
        search_manager_textview.setText(managerTextDefault);

        // The manager row is hidden unless the config flag read in onCreate is set.
        if(isShowManagerList){
            searchManagerLayout.setVisibility(View.VISIBLE);
        }else {
            searchManagerLayout.setVisibility(View.GONE);
        }

        // Both pickers are rebuilt on each opening, and the employee picker goes back to the full
        // activeEmployees list, replacing any manager-filtered list from an earlier session.
        prepareEmployeeSelectionDialog(null);
        prepareManagerSelectionDialog();

        // searchRecords dismisses the dialog itself after reading the spinner.
        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                searchRecords();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                    dialog.dismiss();
            }
        });
        // The dialog must exist in the field before the listeners below run, because they reach it
        // through the field, not through their argument.
        dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.btnCancelText));
            }
        });
        // A tap outside the dialog closes it without searching.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.btnCancelText));
            }
        });
        // setLayout is called after show() so the wrap-content size applies to the window that is
        // now on screen.
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clears the filters and starts an unfiltered fetch.
     */
    public void resetReport(MenuItem item){
        dateFrom=null;
        dateTo=null;
        employeeIds=null;
        managerIds=null;
        totalLead=0;
        totalEnquiry=0;
        totalStudent=0;
        totalFollowup=0;
        totalNote=0;
        totalIncomeCount=0;
        totalIncomeAmount=0.0;
        totalExpenseCount=0;
        totalExpenseAmount=0.0;
        // Storing the prompt entry makes the spinner reopen on it, and with dates null the next
        // fetch is unfiltered.
        selectedDuration=searchCriteriaDurationTitle;
        // New empty vectors, so no checkbox is ticked in the next pickers.
        selectedItems=new Vector<LabelValueBean>();
        selectedManagers=new Vector<LabelValueBean>();
        managerTextDefault="Select Manager : Tap here";

        // Restores the employee prompt with the same ClassApps rule used in onCreate.
        if(PrefHelper.isClassApps(context))
            employeeTextDefault = "Select "+getResources().getString(R.string.capp_emp_label)+" : Tap here";
        else
            employeeTextDefault = "Select Employee : Tap here";
        // The fetch runs with null dates, so it sends no parameters.
        renderResult();
    }

    /**
     * Builds, without showing, the multi-select manager dialog; onSelectManager shows it. Any
     * exception is logged, and managerDialog keeps its previous value.
     */
    private void prepareManagerSelectionDialog() {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.course_dialog_layout, null);
            listViewManager = dialogView.findViewById(R.id.listView);

            // The adapter is backed by activeManagers, so that list must be loaded first.
            CustomAdapterManager customAdapater = new CustomAdapterManager(this);
            listViewManager.setAdapter(customAdapater);

            builder.setView(dialogView)
                    // Add the buttons
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            showSelectedManagersOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.cancel();
                        }
                    });
            // The ClassApps variant titles this dialog with capp_emp_label instead of "Select
            // Manager".
            if(PrefHelper.isClassApps(context))
                builder.setTitle("Select "+ getResources().getString(R.string.capp_emp_label));
            else
                builder.setTitle("Select Manager");

            // Only created here; the OK button calls showSelectedManagersOnButton, which may start
            // a fetch that rebuilds the employee dialog.
            managerDialog=builder.create();
            managerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    managerDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    managerDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.btnCancelText));
                }
            });
        }catch (Exception e){
            Log.e(LOG_TAG, "" + e);
        }
    }
    /**
     * Shows the prepared manager dialog; toggleSearchCriteria must have run first so managerDialog
     * exists.
     */
    public void onSelectManager(View view) {
        managerDialog.show();
    }

    /**
     * Shows the prepared employee dialog, which is either the full list or the manager-filtered
     * list, whichever was built last.
     */
    public void onSelectCourse(View view) {
        employeeDialog.show();
    }

    /**
     * With null it lists every active employee; with a list it lists only those employees. Either
     * way it replaces employeeDialog, and it is shown later by onSelectCourse.
     */
    private void prepareEmployeeSelectionDialog(List<LabelValueBean> employees) {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.course_dialog_layout, null);
            listViewEmployee = dialogView.findViewById(R.id.listView);

            // A non-null list comes from successTaskHandlerEmpFromManagers after a manager
            // selection.
            if(employees!=null){
                CustomAdapterEmpBasedOnManager customAdapater = new CustomAdapterEmpBasedOnManager(this,employees);
                listViewEmployee.setAdapter(customAdapater);
            }else{
                CustomAdapterEmployee customAdapater = new CustomAdapterEmployee(this);
                listViewEmployee.setAdapter(customAdapater);
            }

            builder.setView(dialogView)
                    // Add the buttons
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            showSelectedEmployeesOnButton();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.cancel();
                        }
                    });
            if(PrefHelper.isClassApps(context))
                builder.setTitle("Select "+ getResources().getString(R.string.capp_emp_label));
            else
                builder.setTitle("Select Employee");

            // OK copies the current selection summary into the search dialog's employee text.
            employeeDialog=builder.create();
            employeeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    employeeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                    employeeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.btnCancelText));
                }
            });
        }catch (Exception e){
            Log.e(LOG_TAG, "" + e);
        }
    }

    /**
     * Keeps selectedItems in step with a checkbox after its state has changed; the item comes from
     * the checkbox tag set in getView.
     */
    private void handleItemCheckUncheck(CheckBox checkBox) {
        LabelValueBean item = (LabelValueBean) checkBox.getTag();

        // A checked box appends its bean. getView ticks the box for beans already selected, so the
        // next tap unchecks it instead of adding a duplicate.
        if (checkBox.isChecked()) {
            selectedItems.add(item);
        } else {
            // Removes only the first entry with the same id, so beans from a different list with
            // an equal id are still matched.
            Iterator<LabelValueBean> iterator = selectedItems.iterator();
            while (iterator.hasNext()){
                LabelValueBean itemChecked = iterator.next();
                if (itemChecked.getId().equals(item.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

    }

    /**
     * Manager counterpart of handleItemCheckUncheck, editing selectedManagers with the same add
     * and id-match remove rules.
     */
    private void handleManagerCheckUncheck(CheckBox managerCheckbox) {
        LabelValueBean item = (LabelValueBean) managerCheckbox.getTag();

        if (managerCheckbox.isChecked()) {
            selectedManagers.add(item);
        } else {
            Iterator<LabelValueBean> iterator = selectedManagers.iterator();
            while (iterator.hasNext()){
                LabelValueBean itemChecked = iterator.next();
                if (itemChecked.getId().equals(item.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }

    }

    /**
     * Writes the employee selection summary into the search dialog and into employeeTextDefault,
     * so it survives until the dialog is rebuilt.
     */
    private void showSelectedEmployeesOnButton() {

        if(selectedItems.isEmpty()){
            if(PrefHelper.isClassApps(context))
                employeeTextDefault = "Select "+getResources().getString(R.string.capp_emp_label)+" : Tap here";
            else
                employeeTextDefault = "Select Employee : Tap here";
            search_employee_textview.setText(employeeTextDefault);
        }
        else{
            // Joins the display values with ", ". For example, the picks A and B build "A, B, ",
            // and the two deletions below trim it to "A, B".
            StringBuilder textBuilder = new StringBuilder();
            for (LabelValueBean item:selectedItems) {
                textBuilder.append(item.getValue()).append(", ");
            }
            textBuilder.deleteCharAt(textBuilder.length()-1);
            textBuilder.deleteCharAt(textBuilder.length()-1);
            employeeTextDefault = textBuilder.toString();
            search_employee_textview.setText(employeeTextDefault);
        }

    }

    /**
     * Updates the manager summary, then re-filters the employee picker by the chosen managers.
     */
    private void showSelectedManagersOnButton() {

        if(selectedManagers.isEmpty()){
            if(PrefHelper.isClassApps(context))
                managerTextDefault = "Select "+getResources().getString(R.string.capp_emp_label)+" : Tap here";
            else
                managerTextDefault = "Select Manager : Tap here";
            search_manager_textview.setText(managerTextDefault);
        } else{
            StringBuilder textBuilder = new StringBuilder();
            for (LabelValueBean item:selectedManagers) {
                textBuilder.append(item.getValue()).append(", ");
            }
            textBuilder.deleteCharAt(textBuilder.length()-1);
            textBuilder.deleteCharAt(textBuilder.length()-1);
            managerTextDefault = textBuilder.toString();
            search_manager_textview.setText(managerTextDefault);
        }
        // Rewrites the employee text from the stored summary before the employee list may change
        // below.
        employeeBtnText = employeeTextDefault;
        search_employee_textview.setText(employeeBtnText);

        // Joins the manager ids with commas. For example, ids 3 and 7 give "3,7", and the trailing
        // comma is removed only when something was appended.
        StringBuilder builder = new StringBuilder();

        for (LabelValueBean labelValueBean:selectedManagers) {
                builder.append(labelValueBean.getId()).append(",");
        }
        if(builder.length()>0)
            builder.deleteCharAt(builder.length()-1);

        // With no managers the picker goes back to the full employee list; otherwise the filtered
        // list is fetched.
        if(builder.toString().equals(""))
            prepareEmployeeSelectionDialog(null);
        else {
            // The fetch is asynchronous, so the employee selection is cleared and its text reset
            // now, while the dialog is rebuilt only when the response arrives.
            new FetchEmployeeFromManagerTask(builder.toString()).execute();
            selectedItems.clear();
            showSelectedEmployeesOnButton();
        }

    }

    /**
     * Turns the current selections into id strings and dates, closes the search dialog and fetches
     * the report.
     */
    public void searchRecords(){

        employeeIds="";
        // A 1-based counter adds a comma after every id except the last. For example, ids 4 and 9
        // give "4,9", and no picks give an empty string.
        int i=1;

        if(selectedItems.size()>0){
            for (LabelValueBean pair:selectedItems) {
                employeeIds = employeeIds + pair.getId().toString();
                if(i<selectedItems.size())
                    employeeIds = employeeIds +",";
                i++;
            }
        }

        managerIds="";
        i=1;

        if(selectedManagers.size()>0){
            for (LabelValueBean pair:selectedManagers) {
                managerIds = managerIds + pair.getId().toString();
                if(i<selectedManagers.size())
                    managerIds = managerIds +",";
                i++;
            }
        }
        // The dialog is dismissed before the spinner is read; the spinner still holds its
        // selection.
        dialog.dismiss();
        // The chosen duration is stored so toggleSearchCriteria can reselect it next time.
        selectedDuration = (String)searchEmpReviewCriteriaSpinner.getSelectedItem();

        // When the prompt entry is chosen, dateFrom and dateTo keep their previous values, which
        // are null on first use or after a reset.
        if(!selectedDuration.equals(searchCriteriaDurationTitle)) {
             calculateDatebyDuration(selectedDuration);
        }
        renderResult();
    }

    /**
     * Sets dateFrom and dateTo as strings from DateUtility, with dateTo as the current date except
     * for the yesterday case.
     */
    public void calculateDatebyDuration(String selectedCriteria){
        Date toDate=new Date();
        Integer backDays=0;

        // contains, not equals, so any entry that includes "Today" takes this branch, with a back
        // count of 0.
        if(selectedCriteria.contains("Today")){
            this.dateTo= DateUtility.dateToString(toDate);
            this.dateFrom= DateUtility.dateToString(DateUtility.getBackDate(toDate,backDays));
        }else if(selectedCriteria.equalsIgnoreCase("yesterday")){
            Date fromDate = DateUtility.getBackDate(toDate,1);
            this.dateFrom= DateUtility.dateToString(fromDate);
            this.dateTo= DateUtility.dateToString(fromDate);
        }else{
            // the second word of the criteria is the number of days
            String[] words = selectedCriteria.split(" ");
            // The minus one counts today as one of the days. If the second word is 7, getBackDate
            // receives 6. An entry with a single word or a non-numeric second word throws here,
            // and searchRecords does not catch it.
            Integer daysBack = Integer.parseInt(words[1])-1;
            this.dateTo= DateUtility.dateToString(toDate);
            this.dateFrom= DateUtility.dateToString(DateUtility.getBackDate(toDate, daysBack));
        }
    }



    /**
     * Fetches the report in the background; the response goes back to successTaskHandler on the UI
     * thread.
     */
    public class FetchResultAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(Void... params) {

            String response;
            // Without both dates the request carries no parameters, so employeeIds and managerIds
            // are ignored in that case.
            if(dateFrom==null || dateTo==null) {
                response = HttpUtil.send(context, UrlHelper.getEisUrl(context)
                        + "/rest/admin/employeeReviewReport", "post",null,PrefHelper.get(context).getAccessToken());
            }else {
                // All four filters go together; empty id strings are sent as they are.
                Map<String,Object> paramMap=new HashMap<>();
                paramMap.put("dateFrom",dateFrom);
                paramMap.put("dateTo",dateTo);
                paramMap.put("empIds",employeeIds);
                paramMap.put("managerIds",managerIds);

                response = HttpUtil.send(context, UrlHelper.getEisUrl(context)
                        + "/rest/admin/employeeReviewReport", "post",paramMap,PrefHelper.get(context).getAccessToken());
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // The handler runs before the progress dialog is dismissed. On an error it finishes
            // the activity, and the dismiss still follows.
            successTaskHandler(response);
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // Hides the progress dialog when the task is cancelled, because onPostExecute does not
            // run then.
            showProgress(false);
        }
    }

    /**
     * Shows or dismisses the shared progress dialog; the progress field must already be set by
     * initComponent.
     */
    private void showProgress(boolean isShow){
        if(isShow){
            progress.show();
        }else {
            progress.dismiss();
        }
    }

    /**
     * Closes the search dialog if one has been built; the null check covers calls before the first
     * toggleSearchCriteria.
     */
    public void closeSearchDialog(View view){
        if(dialog!=null)
            dialog.dismiss();
    }

    /**
     * Posts the comma-joined manager ids to the role-based endpoint and hands the employee list to
     * successTaskHandlerEmpFromManagers.
     */
    public class FetchEmployeeFromManagerTask extends AsyncTask<Void, Void, String> {

        /**
         * This map is named the same as doInBackground's varargs parameter, so the request reads
         * it through this.params.
         */
        Map<String,Object> params=new HashMap<>(0);
        String managerIds;
        public FetchEmployeeFromManagerTask(String managerIds) {
            this.managerIds=managerIds;
            params.put("managerIds",managerIds);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog stays up until the handler dismisses it or replaces it with a
            // failure message.
            customDialogWithMsg.showLoading( " getting Managers Employee...");
        }

        @Override
        protected String doInBackground(Void... params) {
            return HttpUtil.send(context, UrlHelper.getEisRestUrlWithRole(context)
                    + "/getManagersEmployeeList", "post",this.params,PrefHelper.get(context).getAccessToken());
        }

        @Override
        protected void onPostExecute(String response) {
            // No dismiss here; successTaskHandlerEmpFromManagers decides between dismissing and
            // showing a failure.
            successTaskHandlerEmpFromManagers(response);
        }

        @Override
        protected void onCancelled() {
            // Only the loading dialog is closed; the employee picker keeps its previous list.
            customDialogWithMsg.dismiss();
        }
    }

    /**
     * Parses the manager's employee list, stores it in mEmployees and rebuilds the employee picker
     * from it.
     */
    private void successTaskHandlerEmpFromManagers(String response){

        try{
            if(HttpUtil.hasError(response)){
                customDialogWithMsg.showFailMessage(response,true);
                return;
            }

            // mEmployees is set before the picker is rebuilt, because
            // CustomAdapterEmpBasedOnManager's getView reads this field.
            mEmployees = JsonUtil.jsonToList(response,LabelValueBean.class);
            // On an error response showFailMessage takes the loading dialog's place.
            customDialogWithMsg.dismiss();
            // The rebuilt dialog is not opened automatically; the user taps the employee row again
            // to see the filtered list.
            prepareEmployeeSelectionDialog(mEmployees);


        }catch (Exception e){
            // On a parse failure mEmployees may keep an earlier list, and the picker is not
            // rebuilt.
            e.printStackTrace();
            Log.e(LOG_TAG,""+e);
            customDialogWithMsg.dismiss();
            Toast.makeText(context,"Unable to load Manager data, try again.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Multi-select row adapter over activeManagers; every row is a checkbox and a label that both
     * toggle membership in selectedManagers.
     */
    class CustomAdapterManager extends ArrayAdapter<LabelValueBean> {
        private final Context context;
        private final List<LabelValueBean> items;

        public CustomAdapterManager(Context context) {
            // The resource id -1 is never inflated by the superclass, because getView inflates its
            // own row layout.
            super(context, -1, activeManagers);
            this.context = context;
            items = activeManagers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each row's
            // checked state comes only from selectedManagers.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try{
                CheckBox courseCheckbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                LabelValueBean item=activeManagers.get(position);
                label.setText(item.getValue());
                label.setTag(item);

                courseCheckbox.setTag(item);
                // Ticks the box when a selected manager has the same id; this stops the next tap
                // from adding a duplicate.
                for (LabelValueBean itemSelected:selectedManagers) {
                    if(itemSelected.getId().equals(item.getId())){
                        courseCheckbox.setChecked(true);
                        break;
                    }
                }

                courseCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox= (CheckBox)view;
                        handleManagerCheckUncheck(checkBox);
                    }
                });

                // A tap on the label flips the first child of the label's parent, which assumes
                // the checkbox comes first in the row layout.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout layoutCont =(LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) layoutCont.getChildAt(0);
                        if(checkBox.isChecked())
                            checkBox.setChecked(false);
                        else
                            checkBox.setChecked(true);
                        // setChecked does not fire the click listener, so the selection is updated
                        // explicitly here.
                        handleManagerCheckUncheck(checkBox);
                    }
                });

            }catch (Exception e){
                Log.e(LOG_TAG,""+e);
            }

            return rowView;
        }
    }

    /**
     * Same row logic as CustomAdapterManager, but over activeEmployees and the employee selection
     * vector selectedItems.
     */
    class CustomAdapterEmployee extends ArrayAdapter<LabelValueBean> {
        private final Context context;
        private final List<LabelValueBean> items;

        public CustomAdapterEmployee(Context context) {
            super(context, -1, activeEmployees);
            this.context = context;
            items = activeEmployees;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try{
                CheckBox courseCheckbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                // Reads the activity field activeEmployees, not items; a new report response
                // replaces that field, not this adapter's list.
                LabelValueBean item=activeEmployees.get(position);
                label.setText(item.getValue());
                label.setTag(item);

                courseCheckbox.setTag(item);
                // A box starts ticked when selectedItems holds an equal id, so earlier picks show
                // when the picker reopens.
                for (LabelValueBean itemSelected:selectedItems) {
                    if(itemSelected.getId().equals(item.getId())){
                        courseCheckbox.setChecked(true);
                        break;
                    }
                }

                courseCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox= (CheckBox)view;
                        handleItemCheckUncheck(checkBox);
                    }
                });

                // Tapping the label toggles the box and records the change, the same as tapping
                // the box itself.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout layoutCont =(LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) layoutCont.getChildAt(0);
                        if(checkBox.isChecked())
                            checkBox.setChecked(false);
                        else
                            checkBox.setChecked(true);
                        handleItemCheckUncheck(checkBox);
                    }
                });

            }catch (Exception e){
                Log.e(LOG_TAG,""+e);
            }

            return rowView;
        }
    }

    /**
     * Employee row adapter over the list fetched for the selected managers; its taps edit the same
     * selectedItems vector.
     */
    class CustomAdapterEmpBasedOnManager extends ArrayAdapter<LabelValueBean> {
        private final Context context;
        private final List<LabelValueBean> items;

        public CustomAdapterEmpBasedOnManager(Context context, List<LabelValueBean> mEmployees) {
            // The superclass receives the constructor argument, which is the same list that
            // successTaskHandlerEmpFromManagers just stored in mEmployees.
            super(context, -1, mEmployees);
            this.context = context;
            items =mEmployees;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.course_dialog_list_view_layout, parent, false);
            try{
                CheckBox courseCheckbox = (CheckBox) rowView.findViewById(R.id.courseCheckbox);
                TextView label = (TextView) rowView.findViewById(R.id.label);
                // Here mEmployees is the activity field, because the constructor parameter of that
                // name is out of scope in getView.
                LabelValueBean item=mEmployees.get(position);
                label.setText(item.getValue());
                label.setTag(item);

                courseCheckbox.setTag(item);
                // selectedItems was cleared when the managers were confirmed, so rows start
                // unchecked until the user ticks them.
                for (LabelValueBean itemSelected:selectedItems) {
                    if(itemSelected.getId().equals(item.getId())){
                        courseCheckbox.setChecked(true);
                        break;
                    }
                }

                courseCheckbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox checkBox= (CheckBox)view;
                        handleItemCheckUncheck(checkBox);
                    }
                });

                // The label toggle relies on the checkbox being child 0 of the label's parent, as
                // in the other two adapters.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LinearLayout layoutCont =(LinearLayout) view.getParent();
                        CheckBox checkBox = (CheckBox) layoutCont.getChildAt(0);
                        if(checkBox.isChecked())
                            checkBox.setChecked(false);
                        else
                            checkBox.setChecked(true);
                        handleItemCheckUncheck(checkBox);
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
                Log.e(LOG_TAG,""+e);
            }

            return rowView;
        }
    }

}
