/*
 * Stores dashboard content items in a local dashboardcontentitem table and reads them back. save
 * writes one row per call, findAll turns every row into a new item in ascending seq order, and
 * deleteAll empties the table. Writing items with seq 0, 1 and 2 brings them back from findAll in
 * that order.
 */
package com.selsavan.openlms.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.openlms.dto.OpenLmsDashContentItem;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

public class DashboardContentItemDao extends BaseService {

    public DashboardContentItemDao(Context context) {
        super(context);
    }

    /**
     * seq is not a field of the item; it is stored only so that findAll can sort rows by it.
     */
    public void save(OpenLmsDashContentItem openLmsDashContentItem, Integer seq) {
        StringBuilder sql = new StringBuilder();

        sql.append("INSERT INTO dashboardcontentitem("
                + "contentAction,"
                + "title,"
                + "imagePath,"
                + "isDefaultIcon,"
                + "seq) VALUES(?,?,?,?,?) ");
        List dataArray = new ArrayList();

        dataArray.add(openLmsDashContentItem.getContentAction());
        dataArray.add(openLmsDashContentItem.getTitle());
        dataArray.add(openLmsDashContentItem.getImagePath());
        // The flag is stored as an integer: null or false becomes 0 and true becomes 1. findAll
        // maps any value above 0 back to true, so a null flag reads back as false.
        dataArray.add(openLmsDashContentItem.getIsDefaultIcon() != null && openLmsDashContentItem.getIsDefaultIcon() ? 1 : 0);
        dataArray.add(seq);

        getDB().execSQL(sql.toString(), dataArray.toArray());
    }

    public List<OpenLmsDashContentItem> findAll() {
        StringBuilder sql = new StringBuilder();

        sql.append("SELECT ");
        sql.append(" contentAction");
        sql.append(" ,title");
        sql.append(" ,imagePath ");
        sql.append(" ,isDefaultIcon ");
        sql.append(" FROM dashboardcontentitem ORDER BY seq ASC");

        // The query has no placeholders, so no selection arguments are passed.
        Cursor cursorTable = getDB().rawQuery(sql.toString(), null);

        List<OpenLmsDashContentItem> items = new ArrayList<>();
        // Columns are read by position in the order of the SELECT list (0 contentAction, 1 title,
        // 2 imagePath, 3 isDefaultIcon), so changing that list means changing these indices too.
        while (cursorTable.moveToNext()) {
            OpenLmsDashContentItem item = new OpenLmsDashContentItem();

            item.setContentAction(cursorTable.getString(0));
            item.setTitle(cursorTable.getString(1));
            item.setImagePath(cursorTable.getString(2));
            item.setIsDefaultIcon(cursorTable.getInt(3) > 0);


            items.add(item);
        }
        cursorTable.close();

        return items;
    }

    public void deleteAll() {
        getDB().execSQL("DELETE FROM dashboardcontentitem");
    }

}
