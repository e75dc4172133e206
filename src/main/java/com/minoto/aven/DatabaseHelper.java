/*
 * Stores load state and schedule events in a local SQLite database through Android's
 * SQLiteOpenHelper. The status table holds rows keyed by feed id, each with its last status text,
 * room (area), load type, label, lock, channel and remote flag. The events table holds timed
 * on/off windows keyed by the same feed id. Writers insert rows or update the rows matched by feed
 * (and sometimes user). Readers map cursor rows into DataModel, ScheduleSQModel, SingleRoomModel
 * or MainActivity.DataMQTTModel objects. deleteSchedules joins the two tables: it clears a feed's
 * schedule flag once one of its windows has ended, then deletes the ended windows.
 */
package com.minoto.aven;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minoto.aven.app.Utils;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.touchboards.SingleRoomModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DatabaseHelper class have all database functionality of status and schedule information.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file; SQLiteOpenHelper opens it, or creates it, on the first
     * getWritableDatabase call made by any method below.
     */
    private static final String DATABASE_NAME = "aven.db";
    /**
     * Schema version passed to SQLiteOpenHelper. Raising it makes the next open run onUpgrade,
     * which drops both tables, so every stored status row and event is lost.
     */
    private static final int version = 5;
    /**
     * Table of per-feed load state; almost every method in this class reads or writes it.
     */
    private static final String TABLE_AVEN_STATUS = "aven_table_status";
    /**
     * Table of schedule windows; its rows carry the same FEED_ID text as the status table, and
     * deleteSchedules matches the two tables on that column.
     */
    private static final String TABLE_AVEN_EVENTS = "aven_table_events";
    private static final String TABLE_AVEN_IR = "aven_table_ir";
    /**
     * Auto-increment key column shared by both tables. Among the readers, only the two event
     * readers copy it into a model, through setId.
     */
    private static final String ID = "aven_t_id";
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "userName";
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_NAME = "productName";
    private static final String AREA = "area";
    private static final String ROOM_P_NUMBER = "roomProductNumber";
    private static final String FEED_ID = "feedId";
    /**
     * Column holding a load's last status text. Several counting and filtering queries classify a
     * load only by the final characters of this text; for example, a value ending in "0" is
     * counted by getTotalLCount.
     */
    private static final String LASTSTAUS_VALUE = "lastStatusValue";
    private static final String LOAD_TYPE="loadType";
    private static final String LOAD_TYPE_ID ="loadTypeId";
    private static final String PRODUCT_TYPE="productType";
    private static final String PRODUCT_NUMBER = "productNumber";
    private static final String SLAVE_SEQUENCE="slaveSequence";
    /**
     * Free-form text written together with each status, schedule or alert update. It is only
     * stored and copied out here, never parsed or compared.
     */
    private static final String TIMESTAMP="timeStamp";
    private static final String ONTIMESTAMP="onTimeStamp";
    /**
     * Off time of a schedule window. getTableAvenEvents and deleteSchedules compare it as text
     * against Utils.getCurrentDT(), so stored values must use that same format for the comparison
     * to order correctly.
     */
    private static final String OFFTIMESTAMP="offTimeStamp";
    private static final String REPEATESCHEDULE="isRepeatSchedule";
    /**
     * Schedule flag stored as text; updateStatus and deleteSchedules write the literal 'false'
     * into it.
     */
    private static final String SCHEDULE_STATUS="schedule_Status";
    private static final String SCHEDULE_ID="schedule_Id";
    private static final String LOAD_ALERT_STATUS="load_alert";
    /**
     * Check flag stored as text; getSchedulesList selects only rows where it equals the literal
     * 'true', so any other spelling is treated as unchecked.
     */
    private static final String ISCHECKSCHEDULE="isCheckSchedule";
    private static final String LABEL="label";
    private static final String LOCK="feedlock";
    private static final String CHANNEL="channel";
    /**
     * The lock and remote flags are written to every row whose feed id starts with a given prefix.
     * isRemoteEnable reads the remote flag back by ROOM_P_NUMBER instead.
     */
    private static final String REMOTENABLE= "remote_enable";

    //***************CREATE TABLES*********************//

    public DatabaseHelper(Context context) {
        // No CursorFactory is passed, so cursors are the platform default. The database is not
        // opened here but on the first getWritableDatabase call.
        super(context, DATABASE_NAME, null, version);
    }

    /**
     * Runs only when the database file does not exist yet, and again from onUpgrade. Apart from
     * the id keys and SLAVE_SEQUENCE, every column is TEXT, so flags such as 'true' and 'false'
     * are stored as strings. AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Any column added here must also be put into the ContentValues of insetRecordsToDatabase
        // and read in the cursor mappings. Readers look each column up by name, and getColumnIndex
        // returns -1 for a name the table lacks, which makes the following getString fail.
        db.execSQL("CREATE TABLE " + TABLE_AVEN_STATUS + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1," +
                USER_ID + " TEXT," +
                USER_NAME + " TEXT," +
                PRODUCT_NAME+ " TEXT," +
                PRODUCT_TYPE+ " TEXT," +
                PRODUCT_NUMBER+ " TEXT," +
                PRODUCT_ID+ " TEXT," +
                AREA+ " TEXT," +
                FEED_ID+ " TEXT,"+
                LASTSTAUS_VALUE+ " TEXT,"+
                LOAD_TYPE+ " TEXT," +
                ROOM_P_NUMBER+ " TEXT," +
                LOAD_ALERT_STATUS+" TEXT,"+
                LOAD_TYPE_ID+ " TEXT," +
                TIMESTAMP+" TEXT," +
                SCHEDULE_STATUS+" TEXT," +
                ISCHECKSCHEDULE+" TEXT," +
                LABEL+" TEXT," +
                LOCK+" TEXT," +
                CHANNEL+" TEXT," +
                REMOTENABLE+" TEXT," +
                SLAVE_SEQUENCE + " INTEGER DEFAULT 0)");

        // The events table has no unique constraint, so inserting the same window twice stores two
        // rows. getLaststausValue2 then returns null for that feed.
        db.execSQL("CREATE TABLE " + TABLE_AVEN_EVENTS + "(" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT DEFAULT 1," +
                USER_ID + " TEXT," +
                ONTIMESTAMP+ " TEXT," +
                OFFTIMESTAMP+ " TEXT," +
                LOAD_TYPE+ " TEXT," +
                AREA+ " TEXT," +
                FEED_ID+ " TEXT," +
                TIMESTAMP+" TEXT," +
                SCHEDULE_STATUS+" TEXT," +
                REPEATESCHEDULE+" TEXT," +
                SCHEDULE_ID+" TEXT," +
                LASTSTAUS_VALUE+ " TEXT )");
    }

    /**
     * Adds one schedule window and returns the new row id, or -1 when SQLiteDatabase.insert
     * rejects the row (it logs the error instead of throwing). Note the parameter order:
     * lastsattusvalue comes before loadtype, and schedulestamp is stored in SCHEDULE_ID.
     */
    public long insertEvents(String userId,
                             String ontimeStamp,
                             String offtimestap,
                             String area,
                             String feedid,
                             String lastsattusvalue,
                             String loadtype,
                             String timeStamp,
                             String status,
                             String isrepeat,
                             String schedulestamp){

        // getWritableDatabase returns the helper's cached open database, so this repeated call in
        // every method reuses one connection. It throws SQLiteException if the file cannot be
        // opened for writing.
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ID, userId);
        contentValues.put(ONTIMESTAMP, ontimeStamp);
        contentValues.put(OFFTIMESTAMP, offtimestap);
        contentValues.put(AREA, area);
        contentValues.put(FEED_ID, feedid);
        contentValues.put(LASTSTAUS_VALUE, lastsattusvalue);
        contentValues.put(LOAD_TYPE, loadtype);
        contentValues.put(TIMESTAMP, timeStamp);
        contentValues.put(SCHEDULE_STATUS,status);
        contentValues.put(REPEATESCHEDULE,isrepeat);
        contentValues.put(SCHEDULE_ID,schedulestamp);

        // A null nullColumnHack is accepted because contentValues always has entries here; SQLite
        // needs at least one column to build an insert.
        return mydb.insert(TABLE_AVEN_EVENTS, null, contentValues);
    }

    /**
     * Whatever the old and new versions, both tables are dropped and rebuilt empty. No data is
     * migrated, so no status row or event survives a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AVEN_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AVEN_STATUS);
        // Rebuilding through onCreate keeps a single schema definition for fresh installs and
        // upgrades alike.
        onCreate(db);
    }

    //*****************HELPER METHODS*******************//

    /**
     * insetRecordsToDatabase method is used to insert all load status information of perticular user in database.
     */
  public long insetRecordsToDatabase(String userId, String usersName, String prodctName, String area, String rproductNumber,String feedid,String lastSattusValue,String loadType, String loadTypeId,String productNumber, String productType, String loadAlert, int sequence, String timeStamp,String status,String iscehckSchedule,String label,String feedlock,String channel,String remote_enable) {
        // Nothing here checks for an existing row with the same feed and user, so a second call
        // adds a duplicate. getFeedAvailableCount reports how many such rows already exist.
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_ID, userId);
        contentValues.put(USER_NAME, usersName);
        contentValues.put(PRODUCT_NAME, prodctName);
        contentValues.put(AREA, area);
        contentValues.put(ROOM_P_NUMBER, rproductNumber);
        contentValues.put(FEED_ID, feedid);
        contentValues.put(LASTSTAUS_VALUE, lastSattusValue);
        contentValues.put(LOAD_TYPE, loadType);
        contentValues.put(LOAD_TYPE_ID, loadTypeId);
        contentValues.put(PRODUCT_TYPE, productType);
        contentValues.put(PRODUCT_NUMBER, productNumber);
        contentValues.put(LOAD_ALERT_STATUS, loadAlert);
        contentValues.put(TIMESTAMP, timeStamp);
        // sequence is stored in the INTEGER column. Readers fetch it with getString, so SQLite
        // returns its text form; for example, 3 comes back as "3".
        contentValues.put(SLAVE_SEQUENCE,sequence);
        contentValues.put(SCHEDULE_STATUS,status);
        contentValues.put(ISCHECKSCHEDULE,iscehckSchedule);
        contentValues.put(LABEL,label);
        contentValues.put(LOCK,feedlock);
        contentValues.put(CHANNEL,channel);
        contentValues.put(REMOTENABLE,remote_enable);

        // Returns the new row id, or -1 if the insert failed.
        return mydb.insert(TABLE_AVEN_STATUS, null, contentValues);
    }

    /**
     * getLaststausValue method is used to get last status value.
     *
     * @param feedid Ex:"100017"
     * @return Ex: "10001P"
     */
    public String getLaststausValue(String feedid) {
        // getWritableDatabase is used even for this read; the helper hands back the same cached
        // database as the writers.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT " + LASTSTAUS_VALUE + " FROM " + TABLE_AVEN_STATUS + " WHERE " + FEED_ID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(feedid)});

        String last_value = null;

        // Requires exactly one matching row. With no match, or with two rows sharing the feed id
        // (for example, one per user), the method returns null rather than picking one.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            last_value = cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE));
        }
        cursor.close();
        return last_value;
    }

    /**
     * Same lookup as getLaststausValue, but against the events table. A feed with two or more
     * stored windows gives a count above 1 and so yields null.
     */
    public String getLaststausValue2(String feedid) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT " + LASTSTAUS_VALUE + " FROM " + TABLE_AVEN_EVENTS + " WHERE " + FEED_ID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(feedid)});

        String last_value = null;

        // Only a single matching event row produces a value; zero or several give null.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            last_value = cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE));
        }
        cursor.close();
        return last_value;
    }

    /**
     * updateLastSatatus method is used to update last status value for perticular load.
     *
     * @param feedid Ex: "100017"
     * @param userid user id of the load owner
     * @param laststatus Ex: "10001N"
     * @return Ex: 1
     */
    public int updateLastSatatus(String userid,String laststatus,String feedid,String timeStamp) {
        // Changes only rows matching both the feed id and the user id. The return value is the
        // number of rows changed, so an unknown pair gives 0.
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LASTSTAUS_VALUE,laststatus);
        contentValues.put(TIMESTAMP,timeStamp);
        // The selection arguments must follow the placeholder order: feedid binds to FEED_ID and
        // userid to USER_ID.
        return mydb.update(TABLE_AVEN_STATUS,contentValues,FEED_ID + "= ? and "+USER_ID+"= ?",new String[] {feedid,userid});
    }

    /**
     * Sets the schedule flag and timestamp on the rows matching feed and user, and returns the
     * affected row count. The two-argument overload further down shares this name but writes
     * LASTSTAUS_VALUE instead.
     */
    public int updateScheduleSatatus(String userid,String status,String feedid,String timeStamp) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SCHEDULE_STATUS,status);
        contentValues.put(TIMESTAMP,timeStamp);
        return mydb.update(TABLE_AVEN_STATUS,contentValues,FEED_ID + "= ? and "+USER_ID+"= ?",new String[] {feedid,userid});
    }

    /**
     * Uses the same feed-plus-user matching as updateScheduleSatatus but writes the alert column.
     * Returns the number of rows changed.
     */
    public int updateLoadAlertSatatus(String userid,String loadAlert,String feedid,String timeStamp) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOAD_ALERT_STATUS,loadAlert);
        contentValues.put(TIMESTAMP,timeStamp);
        return mydb.update(TABLE_AVEN_STATUS,contentValues,FEED_ID + "= ? and "+USER_ID+"= ?",new String[] {feedid,userid});
    }

    /**
     * getFeedAvailableCount method is used to check same feed id is available or not so this method returns same feed id count.
     * @param userid user id of the load owner
     * @param feedid Ex:"100017"
     * @return Ex:1 or 0
     */
    public int getFeedAvailableCount(String userid,String feedid){
        // SELECT * is run only to count rows. The count can exceed 1, because the table does not
        // prevent several rows with the same feed and user.
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS + " where " + FEED_ID + "=? and " + USER_ID + "=?";
        SQLiteDatabase myDB = this.getWritableDatabase();
        // Bind order follows the placeholders: feedid first, then userid. String.valueOf turns a
        // null argument into the text "null".
        Cursor cursor2 = myDB.rawQuery(query, new String[]{String.valueOf(feedid), String.valueOf(userid)});
        // getCount makes the cursor run the query completely before the count is read.
        int i = cursor2.getCount();
        cursor2.close();
        return i;
    }

    /**
     * Returns every FEED_ID in the status table, including duplicates and nulls. Without ORDER BY,
     * the order is whatever SQLite's scan yields.
     */
    public List<String> getTableAvenStatusDetails() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor result = mydb.rawQuery("select * from " + TABLE_AVEN_STATUS, null);
        List<String> array_list = new ArrayList<>();
        if (result.moveToFirst()) {
            while (!result.isAfterLast()) {
                array_list.add(result.getString(result.getColumnIndex(FEED_ID)));
                result.moveToNext();
            }
        }
        result.close();
        return array_list;
    }
  /**
   * Empties only the status table and returns how many rows were deleted. deleteAllEventrows
   * clears the events table.
   */
  public int deleteAllrows() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        return mydb.delete(TABLE_AVEN_STATUS, null, null);
    }

    /**
     * getAllRecords method is used to get all records from database and return as ArrayList<DataModel>.
     * @return Ex: ArrayList<DataModel>
     */
    public ArrayList<DataModel> getAllRecords() {

        // Full scan that turns each row into a new DataModel. ISCHECKSCHEDULE is not copied here;
        // getRoomDataAll and getRoomDataAll2 are the readers that copy it.
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery("SELECT * FROM " + TABLE_AVEN_STATUS, null);
        ArrayList<DataModel> list = new ArrayList<>();
       if (cursor != null) {
            // A new cursor starts before the first row, so moveToNext visits each row once. It
            // returns false at once on an empty result, leaving the list empty.
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Exact feed id match. model is reassigned on every row, so the result is the last matching
     * row across all users, and null when nothing matches.
     */
    public DataModel getSingleRecords(String feedid) {

        String query = "SELECT * FROM " + TABLE_AVEN_STATUS +" WHERE "+FEED_ID + "=?";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(feedid)});
        DataModel model = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
            }
        }
        cursor.close();
        return model;
    }

    public ArrayList<DataModel> getAllRoomecords(String feedid) {
        // Prefix match built from feedid plus "%": the prefix "1000" selects "100017". SQLite's
        // LIKE ignores case for ASCII letters, and a % or _ inside feedid also acts as a wildcard.
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS +" where "+FEED_ID + " LIKE ?";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{feedid + "%"});
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Looks for the row of type 'Room' in the given area.
     */
    public DataModel getRoomsrecords(String roomname) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS +" where "+AREA + "=? AND "+ LOAD_TYPE+" = 'Room'";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(roomname)});
        ArrayList<DataModel> list = new ArrayList<>();
        // One DataModel is created before the loop and overwritten by each row, so it ends up
        // holding the last matching row. With no match, the method returns this fresh DataModel,
        // whose setters were never called, rather than null.
        DataModel model=new DataModel();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return model;
    }


    /**
     * Distinct areas among rows whose product name is present and is not 'ACR01-C0701'. The column
     * is written literally as productName rather than through PRODUCT_NAME, so renaming that
     * constant would not affect this query.
     */
    public List<String> getRoomsList() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor result = mydb.rawQuery( "select  distinct "+AREA+" from " + TABLE_AVEN_STATUS +" where productName IS NOT NULL AND productName!= 'ACR01-C0701'", null );
        List<String> array_list = new ArrayList<>();
        // moveToFirst returns false on an empty result, so no rows gives an empty list.
        if (result.moveToFirst()) {
            while (!result.isAfterLast()) {
                array_list.add(result.getString(result.getColumnIndex(AREA)));
                result.moveToNext();
            }
        }
        result.close();
        return array_list;
    }

    /**
     * Same as getRoomsList, but also drops product names beginning with ARF; because LIKE ignores
     * ASCII case, names beginning with arf are dropped too.
     */
    public List<String> getRoomsList2() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor result = mydb.rawQuery( "select  distinct "+AREA+" from " + TABLE_AVEN_STATUS +" where productName IS NOT NULL AND productName!= 'ACR01-C0701' AND productName NOT LIKE 'ARF%'", null );
        List<String> array_list = new ArrayList<>();
        if (result.moveToFirst()) {
            while (!result.isAfterLast()) {
                array_list.add(result.getString(result.getColumnIndex(AREA)));
                result.moveToNext();
            }
        }
        result.close();
        return array_list;
    }

    /**
     * Counts one user's rows that have a product name other than 'ACR01-C0701' and whose status
     * text does not end in SAL or SAH. The count is returned as a decimal string, for example "4".
     */
    public String getTotalCount(String userId) {
        // A NULL status makes NOT LIKE evaluate to NULL, so rows without a status value are never
        // counted.
        String query = "select * from " + TABLE_AVEN_STATUS + " where "+USER_ID+"=? AND productName IS NOT NULL AND productName!= 'ACR01-C0701' AND "+
                LASTSTAUS_VALUE+" NOT LIKE '%SAL' AND "+LASTSTAUS_VALUE+" NOT LIKE '%SAH'";
        SQLiteDatabase myDB = this.getWritableDatabase();
        Cursor cursor2 = myDB.rawQuery(query, new String[]{String.valueOf(userId)});
        int i = cursor2.getCount();
        cursor2.close();
        return i + "";
    }

    /**
     * Counts rows of all users that pass the same product and SAL/SAH filters as getTotalCount and
     * whose status ends in H or any digit from 1 to 9. A value ending in SAH does end in H, but
     * the NOT LIKE clause removes it first.
     */
    public String getTotalHCount() {
        SQLiteDatabase myDB = this.getWritableDatabase();
        Cursor cursor = myDB.rawQuery("select * from " + TABLE_AVEN_STATUS + " where productName IS NOT NULL AND productName!= 'ACR01-C0701' AND "+
                LASTSTAUS_VALUE+" NOT LIKE '%SAL' AND "+LASTSTAUS_VALUE+" NOT LIKE '%SAH' AND ("+
                LASTSTAUS_VALUE+" like '%H' or "
                +LASTSTAUS_VALUE+" like '%1' or "
                +LASTSTAUS_VALUE+" like '%2' or "
                +LASTSTAUS_VALUE+" like '%5' or "
                +LASTSTAUS_VALUE+" like '%7' or "
                +LASTSTAUS_VALUE+" like '%3' or "
                +LASTSTAUS_VALUE+" like '%4' or "
                +LASTSTAUS_VALUE+" like '%6' or "
                +LASTSTAUS_VALUE+" like '%8' or "
                +LASTSTAUS_VALUE+" like '%9')", null);
        int count = cursor.getCount();
        cursor.close();
        return count + "";
    }

    /**
     * Counterpart of getTotalHCount for statuses ending in L or 0. A value ending in SAL is kept
     * out only by the '%SAL' exclusion, since it ends in L. A value ending in another letter, such
     * as N, is in neither count.
     */
    public String getTotalLCount() {
        SQLiteDatabase myDB = this.getWritableDatabase();
        Cursor cursor = myDB.rawQuery("select * from " + TABLE_AVEN_STATUS + " where productName IS NOT NULL AND productName!= 'ACR01-C0701' AND "+ LASTSTAUS_VALUE+" NOT LIKE '%SAL' AND "+LASTSTAUS_VALUE+" NOT LIKE '%SAH' AND ("+
                LASTSTAUS_VALUE+" like '%L' or "+LASTSTAUS_VALUE+" like '%0')",null);
        int count = cursor.getCount();
        cursor.close();
        return count+"";
    }


    public List<ScheduleSQModel> getTableAvenEvents(String feed) {
        List<ScheduleSQModel> array_list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_AVEN_EVENTS + " WHERE " + FEED_ID + "='" + feed + "'";
        // Selects only windows of this feed whose off time is still later than now. Ended windows
        // stay in the table until deleteSchedules removes them.
        String activeEvents= "SELECT * FROM " + TABLE_AVEN_EVENTS + " WHERE " + FEED_ID + "=? AND "+OFFTIMESTAMP+" > '"+Utils.getCurrentDT()+"'";
        SQLiteDatabase mydb = this.getWritableDatabase();
        // The feed is bound as a parameter, while the current time is already embedded in the SQL
        // as a quoted literal. The > is a text comparison, so it orders correctly only when stored
        // off times share one fixed-width format with Utils.getCurrentDT().
        Cursor cursor = mydb.rawQuery(activeEvents, new String[]{String.valueOf(feed)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ScheduleSQModel model=new ScheduleSQModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setFeedid(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                // ID is the one column read with getInt. Models built here never get setIsRepeat
                // or setScheduleId called; getAllAvenEvents does set them.
                model.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setOnTimestap(cursor.getString(cursor.getColumnIndex(ONTIMESTAMP)));
                model.setOffTimestamp(cursor.getString(cursor.getColumnIndex(OFFTIMESTAMP)));
                model.setStatus(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLaststatusvalue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                array_list.add(model);
            }
        }
        cursor.close();
        return array_list;
    }

    /**
     * Returns every stored window, ended or not, with all event columns mapped and selected set to
     * false on each model.
     */
    public List<ScheduleSQModel> getAllAvenEvents() {
        List<ScheduleSQModel> array_list = new ArrayList<>();
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery("SELECT * FROM " + TABLE_AVEN_EVENTS, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ScheduleSQModel model=new ScheduleSQModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setFeedid(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setOnTimestap(cursor.getString(cursor.getColumnIndex(ONTIMESTAMP)));
                model.setOffTimestamp(cursor.getString(cursor.getColumnIndex(OFFTIMESTAMP)));
                model.setStatus(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLaststatusvalue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setIsRepeat(cursor.getString(cursor.getColumnIndex(REPEATESCHEDULE)));
                model.setScheduleId(cursor.getString(cursor.getColumnIndex(SCHEDULE_ID)));
                model.setSelected(false);
                array_list.add(model);
            }
        }
        cursor.close();
        return array_list;
    }

    /**
     * Returns every status row whose area equals roomname exactly, including the row of type
     * 'Room'. getRoomDataAll leaves that row out.
     */
    public ArrayList<DataModel> getRoomData(String roomname) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS +" WHERE "+AREA + "= ? ";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(roomname)});
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Maps the same columns as getAllRecords over the same unfiltered scan.
     */
    public ArrayList<DataModel> getRoomAllData() {

        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery("SELECT * FROM " + TABLE_AVEN_STATUS, null);
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

/**
 * Sets the check flag on every row with this feed id, whatever its user. The number of changed
 * rows is not returned.
 */
public void updateIsCheck(String isCheck, String feed) {
    SQLiteDatabase mydb = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(ISCHECKSCHEDULE, isCheck);
    mydb.update(TABLE_AVEN_STATUS, contentValues, FEED_ID + "= ?", new String[]{feed});
}

/**
 * Sets the check flag on every row in the area, the 'Room' row included.
 */
public void updateRoomAllIsCheck(String isCheck, String roomName) {
    SQLiteDatabase mydb = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(ISCHECKSCHEDULE, isCheck);
    mydb.update(TABLE_AVEN_STATUS, contentValues, AREA + "= ?", new String[]{roomName});
}

/**
 * Returns the loads of one area without its 'Room' row. Rows with a NULL load type are excluded
 * both by IS NOT NULL and because != on NULL is not true. Unlike most readers, this one copies
 * ISCHECKSCHEDULE into the model.
 */
public ArrayList<DataModel> getRoomDataAll(String roomname) {
    String query = "SELECT * FROM " + TABLE_AVEN_STATUS+ " WHERE "+LOAD_TYPE+" IS NOT NULL AND "+LOAD_TYPE+"!= 'Room' AND "+
    AREA + "= ? ";
    SQLiteDatabase mydb = this.getWritableDatabase();
    Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(roomname)});
    ArrayList<DataModel> list = new ArrayList<>();
    if (cursor != null) {
        while (cursor.moveToNext()) {
            DataModel model = new DataModel();
            model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
            model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
            model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
            model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
            model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
            model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
            model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
            model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
            model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
            model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
            model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
            model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
            model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
            model.setIsCheck(cursor.getString(cursor.getColumnIndex(ISCHECKSCHEDULE)));
            model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
            model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
            model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
            model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
            list.add(model);
        }
    }
    cursor.close();
    return list;
}

    /**
     * Same as getRoomDataAll, but also excludes Ceiling_Fan and Dimmer_Light. These comparisons
     * use SQLite's case-sensitive default collation, so a type spelled ceiling_fan would still be
     * included.
     */
    public ArrayList<DataModel> getRoomDataAll2(String roomname) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS+ " WHERE "+LOAD_TYPE+" IS NOT NULL AND "+LOAD_TYPE+"!= 'Room' AND "+LOAD_TYPE+"!= 'Ceiling_Fan' AND "+LOAD_TYPE+"!= 'Dimmer_Light' AND "+
                AREA + "= ? ";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(roomname)});
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setIsCheck(cursor.getString(cursor.getColumnIndex(ISCHECKSCHEDULE)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Same rows as getRoomData, mapped into SingleRoomModel with fewer fields. Room product
     * number, timestamp, schedule, alert, label, lock, channel and remote flag are not copied.
     */
    public ArrayList<SingleRoomModel> getSingleRoomData(String roomname) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS +" WHERE "+AREA + "= ? ";

        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(roomname)});
        ArrayList<SingleRoomModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SingleRoomModel model = new SingleRoomModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns every status row, as getAllRecords does, and also resets selected to false on each
     * model.
     */
    public ArrayList<DataModel> getAllRoomData() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery("SELECT * FROM " + TABLE_AVEN_STATUS, null);
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                model.setSelected(false);
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Exactly "H" selects rows whose status ends in H, 1, 2, 5 or 7. Any other string selects rows
     * ending in L or 0. A null on throws NullPointerException at equals. The 'Room' row and NULL
     * types are excluded as in getRoomDataAll.
     */
    public ArrayList<DataModel> getRoomONOFFData(String arealocation, String on) {
        String query;
        if(on.equals("H")) {
            query = "SELECT * FROM " + TABLE_AVEN_STATUS+ " WHERE "+LOAD_TYPE+" IS NOT NULL AND "+LOAD_TYPE+"!= 'Room' AND "+AREA + "= ?  and ("+LASTSTAUS_VALUE+" like '%H' or "
                    +LASTSTAUS_VALUE+" like '%1' or "
                    +LASTSTAUS_VALUE+" like '%2' or "
                    +LASTSTAUS_VALUE+" like '%5' or "
                    +LASTSTAUS_VALUE+" like '%7')";

        }
        else {
            query = "SELECT * FROM " + TABLE_AVEN_STATUS+ " WHERE "+LOAD_TYPE+" IS NOT NULL AND "+LOAD_TYPE+"!= 'Room' AND "+AREA + "= ?  and ("+LASTSTAUS_VALUE+" like '%L' or "
                    +LASTSTAUS_VALUE+" like '%0')";
        }
        SQLiteDatabase mydb = this.getWritableDatabase();
        // arealocation is bound once, for the single AREA placeholder, in both query variants.
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(arealocation)});
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                // keep only the requested area
                if (model.getArea().equals(arealocation)) {
                    list.add(model);
                }
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the feed id and last status of each row owned by userid, as key and value pairs.
     */
    public ArrayList<MainActivity.DataMQTTModel> getAllLoadStatus(String userid) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS+ " WHERE "+USER_ID + "= ? ";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(userid)});

        ArrayList<MainActivity.DataMQTTModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MainActivity.DataMQTTModel model = new MainActivity.DataMQTTModel();
                model.setKey(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLast_value(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Exact match on user, area and load type. All three comparisons are case-sensitive under
     * SQLite's default BINARY collation.
     */
    public ArrayList<DataModel> getVoiceQueryData(String userId,String area,String loadType) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS+ " WHERE "+USER_ID + "= ? and "+AREA + "= ? and "+LOAD_TYPE + "= ?";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(userId), String.valueOf(area), String.valueOf(loadType)});
        ArrayList<DataModel> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DataModel model = new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Writes 'false' into the schedule flag of every status row, for every user.
     */
    public void updateStatus() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        mydb.execSQL("UPDATE "+TABLE_AVEN_STATUS+" SET "+SCHEDULE_STATUS+" = 'false'");
    }

    public void updateisCheck(String isCkeck) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        // Writes the same value into the check flag of every row. String.valueOf stores a null
        // argument as the text "null".
        mydb.execSQL("UPDATE "+TABLE_AVEN_STATUS+" SET "+ISCHECKSCHEDULE+" = ?", new Object[]{String.valueOf(isCkeck)});
    }

    /**
     * Runs the identical statement to updateisCheck, setting the check flag on every row.
     */
    public void clearAllSstaus(String isCkeck) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        mydb.execSQL("UPDATE "+TABLE_AVEN_STATUS+" SET "+ISCHECKSCHEDULE+" = ?", new Object[]{String.valueOf(isCkeck)});
    }

    /**
     * Empties the events table and returns how many rows were deleted.
     */
    public int deleteAllEventrows() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        return mydb.delete(TABLE_AVEN_EVENTS, null, null);
    }

    /**
     * This overload writes LASTSTAUS_VALUE, not the schedule flag. It changes all rows with the
     * feed id, whatever their user, and leaves TIMESTAMP untouched. Returns the number of rows
     * changed.
     */
    public int updateScheduleSatatus(String feedid,String lstStatusValue) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LASTSTAUS_VALUE,lstStatusValue);
        return mydb.update(TABLE_AVEN_STATUS,contentValues,FEED_ID + "= ?",new String[] {feedid});
    }

    /**
     * The flag update must run before the delete. Its subquery finds ended windows only while they
     * are still in the events table, so in the reverse order no flag would ever be cleared.
     */
    public void deleteSchedules() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        String joinQuery="UPDATE "+TABLE_AVEN_STATUS+" SET "+SCHEDULE_STATUS+" = 'false' WHERE "+
                TABLE_AVEN_STATUS+"."+FEED_ID+" = "+TABLE_AVEN_EVENTS+"."+FEED_ID+
                " AND "+TABLE_AVEN_EVENTS+"."+OFFTIMESTAMP+" < '"+Utils.getCurrentDT()+"'";
        String query="UPDATE "+TABLE_AVEN_STATUS+" SET "+SCHEDULE_STATUS+"= 'false' WHERE exists(" +
                " SELECT "+FEED_ID+" FROM "+TABLE_AVEN_STATUS+","+TABLE_AVEN_EVENTS+
                " WHERE "+TABLE_AVEN_STATUS+"."+FEED_ID+"="+TABLE_AVEN_EVENTS+"."+FEED_ID+
                " AND "+TABLE_AVEN_EVENTS+"."+OFFTIMESTAMP+" < '"+Utils.getCurrentDT()+"'";
        String query2="DELETE FROM "+TABLE_AVEN_EVENTS+" WHERE "+OFFTIMESTAMP+" < '"+Utils.getCurrentDT()+"'";
        // Clears the schedule flag of every status row whose feed has at least one window that
        // ended before now, including rows of other users sharing that feed id.
        mydb.execSQL("UPDATE "+TABLE_AVEN_STATUS+" SET "+SCHEDULE_STATUS+"= 'false'" +
                " WHERE "+FEED_ID+" IN "+
                "(SELECT "+FEED_ID+
                " FROM "+TABLE_AVEN_EVENTS+" WHERE "+OFFTIMESTAMP+" < '"+Utils.getCurrentDT()+"')");
        // Deletes every window whose off time is earlier than now. As elsewhere, this is a text
        // comparison against Utils.getCurrentDT().
        mydb.execSQL(query2);

    }

/**
 * Stores the feed id followed by value as the new status on every row with that feed id. For
 * example, feedId "100017" with value "H" stores "100017H".
 */
public void updateAllLStatus(String feedId,String timeStamp,String value) {
    SQLiteDatabase mydb = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put(LASTSTAUS_VALUE,feedId+value);
    contentValues.put(TIMESTAMP,timeStamp);
    mydb.update(TABLE_AVEN_STATUS,contentValues,FEED_ID + "= ?",new String[] {feedId});
}

    /**
     * Same lookup as getSingleRecords: returns the last row with this feed id, or null when none
     * exists.
     */
    public DataModel getGyserData(String feedid) {
        String query = "SELECT * FROM " + TABLE_AVEN_STATUS +" WHERE "+FEED_ID + "= ?";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(feedid)});

        ArrayList<DataModel> list = new ArrayList<>();
        DataModel model=null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model=new DataModel();
                model.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
                model.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                model.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
                model.setProductName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                model.setArea(cursor.getString(cursor.getColumnIndex(AREA)));
                model.setR_productNumber(cursor.getString(cursor.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(cursor.getString(cursor.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(cursor.getString(cursor.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(cursor.getString(cursor.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(cursor.getString(cursor.getColumnIndex(LOAD_TYPE)));
                model.setProductType(cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(cursor.getString(cursor.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)));
                model.setSchedule(cursor.getString(cursor.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(cursor.getString(cursor.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(cursor.getString(cursor.getColumnIndex(LABEL)));
                model.setLock(cursor.getString(cursor.getColumnIndex(LOCK)));
                model.setChannel(cursor.getString(cursor.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(cursor.getString(cursor.getColumnIndex(REMOTENABLE)));
                list.add(model);
            }
        }
        cursor.close();
        return model;
    }

    public boolean getisavailableASR() {
        boolean avail=false;
        return avail;
    }
    /**
     * Returns every row whose load type is exactly 'Curtain', across all users and areas.
     */
    public List<DataModel> getCurtainsList() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor result = mydb.rawQuery( "select * from " + TABLE_AVEN_STATUS +" where "+LOAD_TYPE+"='Curtain'", null );
        List<DataModel> array_list = new ArrayList<>();
        if (result != null) {
            while (result.moveToNext()) {
                DataModel model=new DataModel();
                model.setUserId(result.getString(result.getColumnIndex(USER_ID)));
                model.setUserName(result.getString(result.getColumnIndex(USER_NAME)));
                model.setProductId(result.getString(result.getColumnIndex(PRODUCT_ID)));
                model.setProductName(result.getString(result.getColumnIndex(PRODUCT_NAME)));
                model.setArea(result.getString(result.getColumnIndex(AREA)));
                model.setR_productNumber(result.getString(result.getColumnIndex(ROOM_P_NUMBER)));
                model.setFeedId(result.getString(result.getColumnIndex(FEED_ID)));
                model.setLastStatusValue(result.getString(result.getColumnIndex(LASTSTAUS_VALUE)));
                model.setLoadTypeId(result.getString(result.getColumnIndex(LOAD_TYPE_ID)));
                model.setLoadType(result.getString(result.getColumnIndex(LOAD_TYPE)));
                model.setProductType(result.getString(result.getColumnIndex(PRODUCT_TYPE)));
                model.setSlaveSequence(result.getString(result.getColumnIndex(SLAVE_SEQUENCE)));
                model.setTimeStamp(result.getString(result.getColumnIndex(TIMESTAMP)));
                model.setSchedule(result.getString(result.getColumnIndex(SCHEDULE_STATUS)));
                model.setLoadAlert(result.getString(result.getColumnIndex(LOAD_ALERT_STATUS)));
                model.setLabel(result.getString(result.getColumnIndex(LABEL)));
                model.setLock(result.getString(result.getColumnIndex(LOCK)));
                model.setChannel(result.getString(result.getColumnIndex(CHANNEL)));
                model.setRemoteEnable(result.getString(result.getColumnIndex(REMOTENABLE)));
                array_list.add(model);
            }
        }
        result.close();
        return array_list;
    }
public List<DataModel> getSchedulesList() {
    SQLiteDatabase mydb = this.getWritableDatabase();
    // Selects rows checked as 'true' whose type is not Room, Ceiling_Fan, Dimmer_Light or Curtain.
    // Rows with a NULL type drop out, because != on NULL is not true.
    Cursor result = mydb.rawQuery( "select * from " + TABLE_AVEN_STATUS +" where "+ISCHECKSCHEDULE+"='true' and "+LOAD_TYPE+"!= 'Room' AND "+LOAD_TYPE+"!= 'Ceiling_Fan' AND "+LOAD_TYPE+"!= 'Dimmer_Light' and "+LOAD_TYPE+" !='Curtain'", null );
    List<DataModel> array_list = new ArrayList<>();
    if (result != null) {
        while (result.moveToNext()) {
            DataModel model=new DataModel();
            model.setUserId(result.getString(result.getColumnIndex(USER_ID)));
            model.setUserName(result.getString(result.getColumnIndex(USER_NAME)));
            model.setProductId(result.getString(result.getColumnIndex(PRODUCT_ID)));
            model.setProductName(result.getString(result.getColumnIndex(PRODUCT_NAME)));
            model.setArea(result.getString(result.getColumnIndex(AREA)));
            model.setR_productNumber(result.getString(result.getColumnIndex(ROOM_P_NUMBER)));
            model.setFeedId(result.getString(result.getColumnIndex(FEED_ID)));
            model.setLastStatusValue(result.getString(result.getColumnIndex(LASTSTAUS_VALUE)));
            model.setLoadTypeId(result.getString(result.getColumnIndex(LOAD_TYPE_ID)));
            model.setLoadType(result.getString(result.getColumnIndex(LOAD_TYPE)));
            model.setProductType(result.getString(result.getColumnIndex(PRODUCT_TYPE)));
            model.setSlaveSequence(result.getString(result.getColumnIndex(SLAVE_SEQUENCE)));
            model.setTimeStamp(result.getString(result.getColumnIndex(TIMESTAMP)));
            model.setSchedule(result.getString(result.getColumnIndex(SCHEDULE_STATUS)));
            model.setLoadAlert(result.getString(result.getColumnIndex(LOAD_ALERT_STATUS)));
            model.setLabel(result.getString(result.getColumnIndex(LABEL)));
            model.setLock(result.getString(result.getColumnIndex(LOCK)));
            model.setChannel(result.getString(result.getColumnIndex(CHANNEL)));
            model.setRemoteEnable(result.getString(result.getColumnIndex(REMOTENABLE)));
            array_list.add(model);
        }
    }
    result.close();
    return array_list;
}

public List<DataModel> getRoomsIdsList() {
    SQLiteDatabase mydb = this.getWritableDatabase();
    // DISTINCT applies to the whole triple, so one area appears more than once if its rows differ
    // in product number or channel. Each model gets only these three fields.
    Cursor result = mydb.rawQuery( "select  distinct "+ROOM_P_NUMBER+","+AREA+","+CHANNEL+" from " + TABLE_AVEN_STATUS, null );
    List<DataModel> array_list = new ArrayList<>();
    if (result != null) {
        while (result.moveToNext()) {
            DataModel model = new DataModel();
            model.setArea(result.getString(result.getColumnIndex(AREA)));
            model.setR_productNumber(result.getString(result.getColumnIndex(ROOM_P_NUMBER)));
            model.setChannel(result.getString(result.getColumnIndex(CHANNEL)));
            array_list.add(model);
        }
    }
    result.close();
    return array_list;

}

    /**
     * Sets the label on the rows matching feed and user. The returned true does not depend on the
     * update, so it is true even when no row matched.
     */
    public boolean  updateLabel(String userId, String feedid, String label) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(LABEL, label);
        mydb.update(TABLE_AVEN_STATUS, contentValues, FEED_ID + " = ? AND "+USER_ID+" = ?", new String[]{feedid, userId});
        return true;
    }

    public void updateLockStatus(String feedid, String lock) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        String query = "update "+ TABLE_AVEN_STATUS +" SET "+LOCK+"='"+lock+"' WHERE "+FEED_ID+" LIKE '" + feedid + "%' ";
        ContentValues contentValues = new ContentValues();
        contentValues.put(LOCK, lock);
        // Every row whose feed id starts with feedid gets the lock value, so the prefix "1000"
        // also reaches "100017". The value and the pattern are both passed as bound arguments.
        mydb.update(TABLE_AVEN_STATUS, contentValues, FEED_ID + " LIKE ?", new String[]{feedid+"%"});
    }

    public String getChannel(String feedid){

        // Returns the channel of rows whose feed id starts with feedid.
        String query="select  distinct "+CHANNEL+" from " + TABLE_AVEN_STATUS+" WHERE "+FEED_ID+" LIKE ? ";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{feedid + "%"});
        String channel = "";
        if (cursor != null) {
            // With several distinct channels, the last one read wins, and without ORDER BY that
            // order is not defined. No match leaves the empty string; a NULL channel gives null.
            while (cursor.moveToNext()) {
                channel=cursor.getString(cursor.getColumnIndex(CHANNEL));
            }
        }
        cursor.close();
        return channel;
    }

    /**
     * Returns true when at least one row holds exactly this channel. A null ch is bound as the
     * text "null" through String.valueOf.
     */
    public boolean channelAvailable(String ch){
        String query = "select * from " + TABLE_AVEN_STATUS+ " where "+CHANNEL+"= ?";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(ch)});
        boolean channel = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String channelAvail=cursor.getString(cursor.getColumnIndex(CHANNEL));
                // channelAvail cannot be null here, because CHANNEL = ? never matches a NULL
                // column.
                if(channelAvail.equals(ch)){
                    channel=true;
                }
            }
        }
        cursor.close();
        return channel;
    }

    /**
     * Looks up the remote flag of rows whose ROOM_P_NUMBER equals noofLoads. Returns "1" when no
     * row matches. Otherwise it returns the last distinct value read, which is null if the column
     * is NULL.
     */
    public String isRemoteEnable(String noofLoads){
        String query="select  distinct "+REMOTENABLE+" from " + TABLE_AVEN_STATUS+ " where "+ROOM_P_NUMBER+"= ?";
        SQLiteDatabase mydb = this.getWritableDatabase();
        Cursor cursor = mydb.rawQuery(query, new String[]{String.valueOf(noofLoads)});
        String enable = "1";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                enable=cursor.getString(cursor.getColumnIndex(REMOTENABLE));

            }
        }
        cursor.close();
        return enable;

    }

    public void setRemoteStatusUpdate(String feedid, String enable) {
        SQLiteDatabase mydb = this.getWritableDatabase();
        String query = "update "+ TABLE_AVEN_STATUS +" SET "+REMOTENABLE+"='"+enable+"' WHERE "+FEED_ID+" LIKE '" + feedid + "%' ";
        ContentValues contentValues = new ContentValues();
        contentValues.put(REMOTENABLE, enable);
        // Follows the same prefix rule as updateLockStatus: every row whose feed id starts with
        // feedid gets enable, and no row count is returned.
        mydb.update(TABLE_AVEN_STATUS, contentValues, FEED_ID + " LIKE ?", new String[]{feedid+"%"});
    }
}
