/*
 * Holds one run's record: timestamps, distance, total time, pace, sync flag, rest flag and reason,
 * several link strings, and an in-memory list of laps. marshall and unmarshall map the scalar
 * fields to and from ContentValues under the same column keys. marshallForUpdate writes just
 * distance, total time and pace, and createRunfromCursor fills a record from the current row of a
 * database cursor through the setters. Laps are never written to ContentValues or read from the
 * cursor, so they exist only on the object. Several setters turn null or the text "null" into an
 * empty string, while the full constructor stores its arguments as given.
 */
package com.telvedex.data.objects;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.helper.AsicsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RunObject implements Serializable {

    /**
     * Version tag for Java serialization of this class; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 648278198160713342L;
    /**
     * Log tag used when createRunfromCursor catches an IllegalStateException; it is taken from
     * AsicsHelper's simple name, not this class's.
     */
    private static final String _logTag = AsicsHelper.class.getSimpleName();

    public static final String RUN_PROFILE = "RUN_PROFILE";

    private String _id;

    private String mTimeStamp;
    private String mLocalTimeStamp;
    private float mDistance;
    private String mTotalTime;
    private float mPace;
    /**
     * Final and returned directly by getLaps, so a caller that changes that list changes this
     * run's laps; addLap, getLap and LapsRemove work on the same list.
     */
    private final List<LapsProfile> mLaps = new ArrayList<>();
    private String mLastRunString;
    /**
     * Starts at 0 for the no-argument constructor; the full constructor and setIsRest may set it
     * to null, which marshall then writes as-is.
     */
    private Integer mIsRest = 0;
    private String mRestReason;
    private int mSync;

    private String mRunLink;
    private String mGearLinks;
    private String mNewGearLinks;
    private String mRouteMapLink;
    private String mPlannedRunLink;

    public RunObject() {}

    /**
     * Stores every argument directly, without the null or "null" normalization that some setters
     * apply, and leaves _id unset; unmarshall builds records through it.
     */
    public RunObject(String time,
                     int sync,
                     float distance,
                     String totaltime,
                     float pace,
                     String lastRunString,
                     String plan_link,
                     String localTimeStamp,
                     Integer isRest,
                     String restReason,
                     String runLink,
                     String gearLinks,
                     String newGearLinks,
                     String routeMapLink) {
        mTimeStamp = time;
        mDistance = distance;
        mSync = sync;
        mTotalTime = totaltime;
        mPace = pace;
        mLastRunString = lastRunString;
        mPlannedRunLink = plan_link;
        mLocalTimeStamp = localTimeStamp;
        mIsRest = isRest;
        mRestReason = restReason;
        mRunLink = runLink;
        mGearLinks = gearLinks;
        mNewGearLinks = newGearLinks;
        mRouteMapLink = routeMapLink;
    }

    public String getPlanLink() {
        return mPlannedRunLink;
    }

    public void setPlanLink(String mPlanLink) {
        // Null or "null" in any case become "", so getPlanLink does not return null for records
        // filled through this setter; setRunTimeStamp and setRunTotalTime follow the same rule.
        if (mPlanLink == null || mPlanLink.equalsIgnoreCase("null")) this.mPlannedRunLink = "";
        else this.mPlannedRunLink = mPlanLink;
    }

    public void setSync(int sync){
        mSync = sync;
    }

    public int getSync(){
        return mSync;
    }

    public void setRunTimeStamp(String time){
        if (time == null || time.equalsIgnoreCase("null")) mTimeStamp = "";
        else mTimeStamp = time;
    }

    public String getRunTimeStamp(){
        return mTimeStamp;
    }

    public void setRunDistance(float Distance){
        mDistance = Distance;
    }

    public float getRunDistance(){
        return mDistance;
    }

    public void setRunTotalTime(String totaltime){
        if (totaltime == null || totaltime.equalsIgnoreCase("null")) mTotalTime = "";
        else mTotalTime = totaltime;
    }

    public String getRunTotalTime(){
        return mTotalTime;
    }

    public void setRunPace(float pace){
        mPace = pace;
    }

    public float getRunPace(){
        return mPace;
    }

    public List<LapsProfile> getLaps() {
        return mLaps;
    }

    public void addLap(LapsProfile data){
        mLaps.add(data);
    }

    public LapsProfile getLap(int index){
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
        return mLaps.get(index);
    }

    public boolean hasLaps() {
        return mLaps.size() > 0;
    }

    public int getCount(){
        // Never below 1: no laps gives 1, three laps give 3.
        int ret = mLaps.size();
        if(ret<=0) ret = 1;
        return ret;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setLastRunString(String lalstRunString) {
        // A null argument throws from equalsIgnoreCase and the catch below stores "", so null and
        // "null" end the same way.
        try {
            if (lalstRunString.equalsIgnoreCase("null")) this.mLastRunString = "";
            else mLastRunString = lalstRunString;
        }catch (Exception e){
            mLastRunString = "";
        }

    }

    public String getLastRunString() {
        return mLastRunString;
    }

    public static ContentValues[] marshallList(List<RunObject> runOobjects) {

        // The output array matches the input list in length and order, each element built by
        // marshall.
        ContentValues[] cv = new ContentValues[runOobjects.size()];
        for (int i = 0; i < cv.length; i++) {
            cv[i] = marshall(runOobjects.get(i));
        }

        return cv;
    }

    public static ContentValues marshall(RunObject runOobject) {

        ContentValues cv = new ContentValues();
        // Keys here must match those read by unmarshall and the column names used by
        // createRunfromCursor; _id and the laps are not written.
        cv.put("timestamp", runOobject.getRunTimeStamp());
        cv.put("sync", runOobject.getSync());
        cv.put("distance", runOobject.getRunDistance());
        cv.put("totaltime", runOobject.getRunTotalTime());
        cv.put("pace", runOobject.getRunPace());
        cv.put("runChildString", runOobject.getLastRunString());
        cv.put("runPlanLink", runOobject.getPlanLink());
        cv.put("runLocalTimeStamp",  runOobject.getLocalTimeStamp());
        cv.put("is_rest",  runOobject.getIsRest());
        cv.put("rest_reason", runOobject.getRestReason());
        cv.put("runLink", runOobject.getRunLink());
        cv.put("gearLinks", runOobject.getGearLinks());
        cv.put("newGearLinks", runOobject.getNewGearLinks());
        cv.put("routeMapLink", runOobject.getRouteMapLink());

        return cv;
    }

    /**
     * Writes only distance, total time and pace, so an update built from it leaves every other
     * column as stored.
     */
    public static ContentValues marshallForUpdate(RunObject runOobject) {

        ContentValues cv = new ContentValues();
        cv.put("distance", runOobject.getRunDistance());
        cv.put("totaltime", runOobject.getRunTotalTime());
        cv.put("pace", runOobject.getRunPace());

        return cv;
    }

    public static List<RunObject> unmarshallList(Parcelable[] runsData) {
        List<RunObject> runFeeds = new ArrayList<>();
        for (int i = 0; i < runsData.length; i++) {
            // Each element must be a ContentValues, else the cast throws ClassCastException.
            ContentValues cv = (ContentValues) runsData[i];
            runFeeds.add(unmarshall(cv));
        }
        return runFeeds;
    }


    /**
     * sync, distance and pace are unboxed into int and float parameters, so each key must be
     * present with a value or a NullPointerException is thrown; is_rest stays an Integer and may
     * be null.
     */
    public static RunObject unmarshall(ContentValues cv) {
        return new RunObject(cv.getAsString("timestamp"),
                cv.getAsInteger("sync"),
                cv.getAsFloat("distance"),
                cv.getAsString("totaltime"),
                cv.getAsFloat("pace"),
                cv.getAsString("runChildString"),
                cv.getAsString("runPlanLink"),
                cv.getAsString("runLocalTimeStamp"),
                cv.getAsInteger("is_rest"),
                cv.getAsString("rest_reason"),
                cv.getAsString("runLink"),
                cv.getAsString("gearLinks"),
                cv.getAsString("newGearLinks"),
                cv.getAsString("routeMapLink")
        );

    }
    public static RunObject createRunfromCursor(Cursor cursor) {
        RunObject runRecord = new RunObject();

        try {
            // Columns are looked up by name on the cursor's current row, so the caller must have
            // positioned the cursor first; an IllegalStateException from any read is caught below
            // and the record is returned with only the fields set before it.
            runRecord.set_id(cursor.getString(cursor.getColumnIndex("_id")));
            // A SQL NULL here, in totaltime or in runPlanLink reaches its setter as null and is
            // kept as "".
            runRecord.setRunTimeStamp(cursor.getString(cursor.getColumnIndex("timestamp")));
            runRecord.setRunDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
            runRecord.setRunPace(cursor.getFloat(cursor.getColumnIndex("pace")));
            runRecord.setRunTotalTime(cursor.getString(cursor.getColumnIndex("totaltime")));
            runRecord.setSync(cursor.getInt(cursor.getColumnIndex("sync")));
            runRecord.setLastRunString(cursor.getString(cursor.getColumnIndex("runChildString")));
            runRecord.setPlanLink(cursor.getString(cursor.getColumnIndex("runPlanLink")));
            runRecord.setLocalTimeStamp(cursor.getString(cursor.getColumnIndex("runLocalTimeStamp")));
            runRecord.setIsRest(cursor.getInt(cursor.getColumnIndex("is_rest")));
            runRecord.setRestReason(cursor.getString(cursor.getColumnIndex("rest_reason")));
            runRecord.setRunLink(cursor.getString(cursor.getColumnIndex("runLink")));
            runRecord.setGearLinks(cursor.getString(cursor.getColumnIndex("gearLinks")));
            runRecord.setNewGearLinks(cursor.getString(cursor.getColumnIndex("newGearLinks")));
            // The null check comes first because setRouteMapLink calls equalsIgnoreCase on its
            // argument and would throw a NullPointerException, which the IllegalStateException
            // handler does not catch.
            if (cursor.getString(cursor.getColumnIndex("routeMapLink")) == null){
                runRecord.setRouteMapLink("");
            } else {
                String RouteMapLink = cursor.getString(cursor.getColumnIndex("routeMapLink"));
                runRecord.setRouteMapLink(RouteMapLink);
            }

        }catch (IllegalStateException ie){
            ApplicoLogger.e(_logTag,ie);
        }
        return runRecord;
    }

    public String getLocalTimeStamp() {
        return mLocalTimeStamp;
    }

    public void setLocalTimeStamp(String localTimeStamp) {
        this.mLocalTimeStamp = localTimeStamp;
    }

    public Integer getIsRest() {
        return mIsRest;
    }

    public void setIsRest(Integer isRest) {
        this.mIsRest = isRest;
    }

    public String getRestReason() {
        return mRestReason;
    }

    public void setRestReason(String restReason) {
        this.mRestReason = restReason;
    }

    public String getRunLink() {
        return mRunLink;
    }

    public void setRunLink(String RunLink) {
        this.mRunLink = RunLink;
    }

    public String getGearLinks() {
        return mGearLinks;
    }

    public void setGearLinks(String gearLinks) {
        this.mGearLinks = gearLinks;
    }

    public String getNewGearLinks() {
        return mNewGearLinks;
    }

    public void setNewGearLinks(String newGearLinks) {
        this.mNewGearLinks = newGearLinks;
    }

    public String getRouteMapLink() {
        return mRouteMapLink;
    }

    public void setRouteMapLink(String RouteMapLink) {
        // The argument must not be null, since equalsIgnoreCase is called on it; empty text and
        // "null" in any case are stored as "".
        if(RouteMapLink.equalsIgnoreCase("null") || RouteMapLink.isEmpty()){
            this.mRouteMapLink = "";
        }else{
            this.mRouteMapLink = RouteMapLink;
        }

    }

    /**
     * Empties the lap list in place, after which getCount returns 1 and hasLaps returns false.
     */
    public void LapsRemove(){
        mLaps.clear();
    }

}
