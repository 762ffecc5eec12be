/*
 * ContentProvider that maps each content URI path under a configured authority to a SQLite table
 * name and passes query, insert, update and delete through to DataSource. onCreate reads the
 * authority from a properties file, registers seven paths in a static UriMatcher, then builds the
 * DataSource; matchUri and every data method depend on that having run. Writes that change at
 * least one row notify observers of the URI, and query cursors watch the same URI, so observers of
 * a path see changes made through this provider. A path that is not registered makes matchUri
 * throw IllegalArgumentException, which reaches the caller of any data method.
 */
package com.telvedex.nycmarathon.data.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.telvedex.myasics.utils.PropertiesUtil;

import java.util.ArrayList;

public class AsicsProvider extends ContentProvider {

    /**
     * Parameter that if set in the Uri, limits the number of returned rows to
     * the specified amount.
     */
    public static final String QUERY_PARAMETER_LIMIT = "limit";

    /**
     * Each table name is also the URI path that selects it, so renaming one changes both the
     * schema in SqlHelper and the URIs clients use.
     */
    public static final String RUN_ASICS_TABLE = "runasics";
    public static final String PLAN_MESSAGE_ASICS_TABLE = "planmessageasics";
    public static final String PREVIEW_PLAN_MESSAGE_ASICS_TABLE = "previewplanmessageasics";
    public static final String PLAN_ASICS_TABLE = "planasics";
    public static final String LAP_ASICS_TABLE = "lapasics";
    public static final String GEAR_ASICS_TABLE = "gear_table";
    public static final String PREVIEW_PLAN_ASICS_TABLE = "previewplanasics";

    /**
     * Codes the matcher returns per path; they must differ from each other and from 0, the root
     * code the matcher was built with, and their order does not matter (GEAR is 5).
     */
    public static final int RUN_USER_ASICS = 1;
    public static final int LAP_USER_ASICS = 2;
    public static final int PLAN_USER_ASICS = 3;
    public static final int PLAN_MESSAGE_USER_ASICS = 4;
    public static final int PREVIEW_PLAN_USER_ASICS = 6;
    public static final int PREVIEW_PLAN_MESSAGE_USER_ASICS = 7;
    public static final int GEAR = 5;

    private static String sAuthority;

    /**
     * Static and filled by onCreate, so a matchUri call before the provider is created matches
     * nothing and throws.
     */
    private static final UriMatcher _uriMatcher = new UriMatcher(0);

    private static Context sContext;
    private static DataSource sDataSource;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String dataLocation = matchUri(uri);
        int result = sDataSource.delete(dataLocation, selection, selectionArgs);

        // DataSource returns -1 on a constraint failure and 0 when no row matched; neither case
        // notifies observers.
        if (result > 0) {
            sContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        try {
            return super.applyBatch(operations);
        } catch (OperationApplicationException e) {
            throw e;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String dataLocation = matchUri(uri);
        Uri rowUri = null;
        // DataSource gives -1 on a constraint violation; a positive id such as 12 yields the row
        // URI ending in runasics/12 for a run insert, which is what observers are told about.
        Long _Id = sDataSource.insert(dataLocation, null, values);
        if (_Id > 0) {
            rowUri = ContentUris.withAppendedId(uri, _Id);
            sContext.getContentResolver().notifyChange(rowUri, null);
        } else {
            return Uri.EMPTY;
        }

        return rowUri;
    }

    @Override
    public boolean onCreate() {
        // Must come before initUriMatchers, since every addURI call uses this authority.
        sAuthority = PropertiesUtil.getProperty(getContext(), "app.authority");
        initUriMatchers();

        sContext = getContext();
        sDataSource = new DataSource(sContext);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String dataLocation = matchUri(uri);
        // A URI ending in runasics?limit=5 passes "5" through as the SQL LIMIT; without the
        // parameter it is null and all matching rows are returned.
        String limit = uri.getQueryParameter(QUERY_PARAMETER_LIMIT);
        Cursor cursor = sDataSource.query(sContext, dataLocation, projection,
                selection, selectionArgs, null, null, sortOrder, limit);
        // Ties the cursor to this URI so the notifyChange calls in the write methods tell it to
        // reload.
        cursor.setNotificationUri(sContext.getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        String dataLocation = matchUri(uri);
        // DataSource returns 0 both when nothing matched and when the update threw, so both cases
        // skip the notification.
        int result = sDataSource.update(dataLocation, values, selection, selectionArgs);
        if (result > 0) {
            sContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Public and static so callers can turn a URI into its table name, e.g. a URI whose path is
     * lapasics resolves to "lapasics".
     */
    public static String matchUri(Uri uri) {
        String uriType = null;
        switch (_uriMatcher.match(uri)) {
            case RUN_USER_ASICS:
                uriType = RUN_ASICS_TABLE;
                break;
            case PLAN_MESSAGE_USER_ASICS:
                uriType = PLAN_MESSAGE_ASICS_TABLE;
                break;
            case PREVIEW_PLAN_MESSAGE_USER_ASICS:
                uriType = PREVIEW_PLAN_MESSAGE_ASICS_TABLE;
                break;
            case PLAN_USER_ASICS:
                uriType = PLAN_ASICS_TABLE;
                break;
            case LAP_USER_ASICS:
                uriType = LAP_ASICS_TABLE;
                break;
            case GEAR:
                uriType = GEAR_ASICS_TABLE;
                break;
            case PREVIEW_PLAN_USER_ASICS:
                uriType = PREVIEW_PLAN_ASICS_TABLE;
                break;
            default:
                throw new IllegalArgumentException("Could not match Uri:\t" + uri);
        }
        return uriType;
    }

    /**
     * Paths are registered without wildcards, so only the bare table path matches; a path with an
     * id appended, like the one insert returns, does not.
     */
    private void initUriMatchers() {
        _uriMatcher.addURI(sAuthority, RUN_ASICS_TABLE, RUN_USER_ASICS);
        _uriMatcher.addURI(sAuthority, LAP_ASICS_TABLE, LAP_USER_ASICS);
        _uriMatcher.addURI(sAuthority, PLAN_ASICS_TABLE, PLAN_USER_ASICS);
        _uriMatcher.addURI(sAuthority, PREVIEW_PLAN_ASICS_TABLE,
                PREVIEW_PLAN_USER_ASICS);
        _uriMatcher.addURI(sAuthority, PLAN_MESSAGE_ASICS_TABLE,
                PLAN_MESSAGE_USER_ASICS);
        _uriMatcher.addURI(sAuthority, PREVIEW_PLAN_MESSAGE_ASICS_TABLE,
                PREVIEW_PLAN_MESSAGE_USER_ASICS);
        _uriMatcher.addURI(sAuthority, GEAR_ASICS_TABLE, GEAR);
    }
}
