/*
 * Keeps a local copy of batches in the batch table, keyed by institute. It offers an existence
 * check and a replace-all save, and touches only rows of the given institute.
 */
package net.selsavan.eisdigital.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsavan.stud.hib.Batch;

import java.util.List;

import net.selsavan.eisdigital.db.BaseService;

/**
 * The signed-in user's batches, kept per institute.
 */
public class BatchDao extends BaseService {

    public BatchDao(Context context) {
        super(context);
    }

    public boolean isBatchAvailable(Integer instId) {
        // COUNT(*) always yields one row, so the result is true only when the count is above 0. A
        // null instId becomes the text "null" and matches no rows.
        Cursor cursor = getDB().rawQuery("SELECT COUNT(*) FROM batch WHERE instituteId=?", new String[]{String.valueOf(instId)});
        boolean available = cursor.moveToNext() && cursor.getInt(0) > 0;
        cursor.close();
        return available;
    }

    /**
     * Replaces the institute's batches with the given ones.
     */
    public void saveAll(Integer instId, List<Batch> batches) {
        SQLiteDatabase db = getDB();
        // The delete and the inserts commit together. If any insert throws, endTransaction runs
        // without setTransactionSuccessful, so everything rolls back and the old batches stay.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM batch WHERE instituteId=?", new Object[]{instId});
            // An empty list simply clears the institute's batches, while a null list throws inside
            // the transaction and rolls back. The table has no key, so duplicate batchIds in the
            // list are both stored.
            for (Batch batch : batches) {
                db.execSQL("INSERT INTO batch (batchId, batchName, instituteId) VALUES (?,?,?)",
                        new Object[]{batch.getBatchId(), batch.getBatchName(), instId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
