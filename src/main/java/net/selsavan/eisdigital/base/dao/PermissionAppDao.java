package net.selsavan.eisdigital.base.dao;

import android.content.Context;
import android.database.Cursor;

import com.selsavan.base.hib.PermissionApp;

import net.selsavan.eisdigital.db.BaseService;

/**
 * The permissions stored at sign-in (table permissionapp, written by MasterService).
 */
public class PermissionAppDao extends BaseService {

    public PermissionAppDao(Context context) {
        super(context);
    }

    /**
     * The permission whose restAction is the given RestActionEnum name, or null when the user of
     * the institute does not hold it.
     */
    public PermissionApp getPermission(String restAction, Integer instId) {
        Cursor cursor = getDB().rawQuery("SELECT instModuleAppId, name, restAction FROM permissionapp WHERE restAction=? AND instituteId=?",
                new String[]{restAction, String.valueOf(instId)});
        PermissionApp permission = null;
        if (cursor.moveToNext()) {
            permission = new PermissionApp();
            permission.setInstModuleAppId(cursor.getInt(0));
            permission.setName(cursor.getString(1));
            permission.setRestAction(cursor.getString(2));
        }
        cursor.close();
        return permission;
    }
}
