/*
 * Declares an activity with no members, so only AppCompatActivity behaviour applies.
 */
package net.selsavan.eisdigital.report.todayssummaryreport;

import androidx.appcompat.app.AppCompatActivity;

public class TodaysTotalExpensesHeadWise extends AppCompatActivity {
}
