package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.f3_2;
import androidx.cardview.widget.CardView;

import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.j6_2;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.firebase.datatransport.TransportRegistrar;
import com.dalnolia.android.data.Item;

import app.database.DatabaseHelper;
import app.database.SchemaTable;
import app.model.ReportForm;
import app.freeform.model.FfForm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class FormDao implements IssueFormFragment,
        l4.f_2,
        a8.g_2,
        androidx.lifecycle.o0_2,
        g0.e_2,
        d3.a_2,
        d3.h_2,
        g5.a_2,
        kotlinx.coroutines.scheduling.k_2,
        o2.a_2,
        r1.d_2,
        r8.b_2,
        r8.l_2,
        r8.m_2,
        SchemaTable {

    public static FormDao instance;

    public static final FormDao FIRST_INSTANCE = new FormDao();
    public static final FormDao SECOND_INSTANCE = new FormDao();
    public static final FormDao THIRD_INSTANCE = new FormDao();
    public static final FormDao FOURTH_INSTANCE = new FormDao();
    public static final FormDao FIFTH_INSTANCE = new FormDao();
    public static final FormDao SIXTH_INSTANCE = new FormDao();
    public static final FormDao SEVENTH_INSTANCE = new FormDao();
    public static final FormDao EIGHTH_INSTANCE = new FormDao();
    public static final FormDao NINTH_INSTANCE = new FormDao();
    public static final FormDao TENTH_INSTANCE = new FormDao();
    public static final FormDao ELEVENTH_INSTANCE = new FormDao();
    public static final FormDao TWELFTH_INSTANCE = new FormDao();
    public static final FormDao THIRTEENTH_INSTANCE = new FormDao();
    public static final FormDao FOURTEENTH_INSTANCE = new FormDao();
    public static final FormDao FIFTEENTH_INSTANCE = new FormDao();

    public FormDao() {
    }

    /**
     * The argument is not kept.
     */
    public FormDao(p5.e_2 source) {
    }

    /**
     * Reads m3_2.f and discards the value.
     */
    public FormDao(int kind) {
        Object ignored = m3_2.f;
    }

    /**
     * Created lazily on first call. It is a different object from every *_INSTANCE constant.
     */
    public static FormDao getInstance() {

        if (FormDao.instance == null) {
            instance = new FormDao();
        }
        return FormDao.instance;
    }

    public SQLiteDatabase getDatabase() {

        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /**
     * Lists every ff_form column in table order.
     */
    public static final String[] columns = new String[]{
            "pk_id", "template_pk_id", "project_pk_id", "report_pk_id", "name", "assigned_to", "assigned_by", "submitted_by", "created_by", "updated_by", "signed_by", "unsubmitted_by", "status", "due_date", "signature_required", "is_signed", "is_submitted", "sign_date_time", "submit_date_time", "unsubmit_date_time", "create_date_time", "update_date_time", "is_dirty"};

    public static final FormDao SIXTEENTH_INSTANCE = new FormDao();



    /**
     * Reads only the first matching row. If there is no row, or an exception is caught, it returns
     * an empty ReportForm, never null.
     */
    public ReportForm getFormInfo(String userPkId, String formPkId) {
        String selectQuery = "SELECT ff_form.name as fname,ff_form.pk_id as fid, ff_form.assigned_to as at,ff_form.assigned_by as assign_by,ff_rel_project_report_template_form_user.template_pk_id as tid, ff_form.signature_required,ff_form.is_signed,ff_form.signed_by,ff_form.sign_date_time,ff_form.submitted_by,ff_form.submit_date_time,user.name uname, user.last_name lastname, project.pk_id as pid, project.name as pname,report.pk_id as rid,report.name as rname,ff_form.due_date as due_date, ff_rel_project_report_template_form_user.role_pk_id role  FROM user, project,report ,ff_rel_project_report_template_form_user,ff_form WHERE ff_rel_project_report_template_form_user.status = 'active' AND  ff_rel_project_report_template_form_user.user_pk_id = ? AND ff_rel_project_report_template_form_user.form_pk_id = ? AND ff_rel_project_report_template_form_user.form_pk_id = ff_form.pk_id AND ff_rel_project_report_template_form_user.`group` = 'form' AND ff_form.project_pk_id = project.pk_id AND ff_rel_project_report_template_form_user.user_pk_id = user.pk_id AND ff_form.report_pk_id = report.pk_id and ff_form.status = 'active' ";
        ReportForm data = new ReportForm();
        Cursor reportCursor = null;
        try {
            SQLiteDatabase db = this.getDatabase();
            reportCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userPkId), String.valueOf(formPkId)});
            if (reportCursor.moveToNext() && reportCursor.getCount() > 0) {
                String id = reportCursor.getString(reportCursor
                        .getColumnIndex("fid"));
                data.id = id;
                data.formName = reportCursor.getString(reportCursor
                        .getColumnIndex("fname"));

                data.setType(9);

                data.projectId = reportCursor.getString(reportCursor
                        .getColumnIndex("pid"));
                data.description = reportCursor.getString(reportCursor
                        .getColumnIndex("pname"));

                data.reportId = reportCursor.getString(reportCursor
                        .getColumnIndex("rid"));
                data.title = reportCursor.getString(reportCursor
                        .getColumnIndex("rname"));

                data.templateId = reportCursor.getString(reportCursor

                        .getColumnIndex("tid"));
                // The field names do not match the columns: status holds assigned_to, owner holds
                // assigned_by, location and reference hold signed_by and sign_date_time, and
                // signature and comment hold the submit columns.
                data.status = reportCursor.getString(reportCursor
                        .getColumnIndex("at"));
                data.owner = reportCursor.getString(reportCursor
                        .getColumnIndex("assign_by"));
                data.setDate(reportCursor.getString(reportCursor
                        .getColumnIndex("due_date")));

                data.enabled = reportCursor.getInt(reportCursor
                        .getColumnIndex("signature_required")) == 1;
                data.locked = reportCursor.getInt(reportCursor
                        .getColumnIndex("is_signed")) == 1;
                data.location = reportCursor.getString(reportCursor
                        .getColumnIndex("signed_by"));
                data.reference = reportCursor.getString(reportCursor
                        .getColumnIndex("sign_date_time"));
                data.signature = reportCursor.getString(reportCursor
                        .getColumnIndex("submitted_by"));
                data.comment = reportCursor.getString(reportCursor
                        .getColumnIndex("submit_date_time"));
                // role is read but not stored on the result.
                reportCursor.getInt(reportCursor
                        .getColumnIndex("role"));
                if (!TextUtils.isEmpty(data.status)) {
                    // The literal text "null" in assigned_to is turned into a real null.
                    if (data.status.equalsIgnoreCase("null")) {
                        data.status = null;
                    }
                }
                return data;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reportCursor != null) {
                reportCursor.close();
            }

        }
        return data;
    }

    /**
     * The query is DISTINCT on the one column named by key. Null and empty values are skipped, so
     * the list may be empty.
     */
    public ArrayList getActiveItems(String key, String projectPkId) {
        String[] columns = new String[]{key};
        SQLiteDatabase db = this.getDatabase();
        ArrayList items = new ArrayList();
        Cursor cursor = db.query(true, "ff_form", columns, "status = ? AND project_pk_id=?", new String[]{"active", projectPkId}, (String) null, (String) null, (String) null, (String) null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    String cursorString = cursor.getString(cursor.getColumnIndex(key));
                    if (cursorString == null || cursorString.equals(""))
                        continue;
                    Item entity = new Item(cursorString);
                    items.add(entity);

                } while (cursor.moveToNext());
            }
            cursor.close();

        }

        return items;
    }


    /**
     * Returns null when no form has this pk_id.
     */
    public String getAssignedTo(String formPkId) {
        String assignedBy = null;
        SQLiteDatabase db = this.getDatabase();
        String selectQuery = "SELECT assigned_to FROM ff_form WHERE pk_id=?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(formPkId)});

        if (c.moveToFirst() && c.getCount() > 0) {
            assignedBy = c.getString(c.getColumnIndex("assigned_to"));
        }

        c.close();
        return assignedBy;
    }

    /**
     * Columns not set here take their defaults. create_date_time and update_date_time are NOT NULL
     * and pk_id is the primary key, so null times or a duplicate pk_id make the insert fail.
     */
    public void insertForm(FfForm entity) {
        ContentValues values = new ContentValues();
        values.put("pk_id", entity.pkId);
        values.put("template_pk_id", entity.templatePkId);
        values.put("project_pk_id", entity.projectPkId);
        values.put("report_pk_id", entity.reportPkId);
        values.put("name", entity.name);
        values.put("assigned_by", entity.assignedBy);
        values.put("assigned_to", entity.assignedTo);
        values.put("submitted_by", entity.submittedBy);
        values.put("created_by", entity.createdBy);
        values.put("updated_by", entity.updatedBy);
        values.put("status", entity.status);
        values.put("due_date", entity.dueDate);
        values.put("signature_required", entity.signatureRequired);
        values.put("is_signed", entity.isSigned);
        values.put("create_date_time", entity.createDateTime);
        values.put("update_date_time", entity.updateDateTime);
        values.put("is_dirty", entity.isDirty);

        SQLiteDatabase db = this.getDatabase();
        db.insert("ff_form", null, values);

    }

    /**
     * Returns 0 both when no row exists and when is_dirty is 0 or NULL.
     */
    public int isDirty(String formPkId) {
        SQLiteDatabase db = this.getDatabase();
        int isDirty = 0;
        String selectQuery = "SELECT is_dirty FROM ff_form WHERE pk_id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(formPkId)});

        if (c.moveToFirst() && !c.isAfterLast()) {
            isDirty = c.getInt(c.getColumnIndex("is_dirty"));
        }

        c.close();
        return isDirty;
    }

    /**
     * Leaves created_by, create_date_time and signature_required unchanged. If no row has
     * entity.pkId, nothing is written.
     */
    public void updateForm(FfForm entity) {
        SQLiteDatabase db = this.getDatabase();
        ContentValues values = new ContentValues();
        String pkId = entity.pkId;
        values.put("pk_id", pkId);
        values.put("template_pk_id", entity.templatePkId);
        values.put("project_pk_id", entity.projectPkId);
        values.put("report_pk_id", entity.reportPkId);
        values.put("name", entity.name);
        values.put("assigned_by", entity.assignedBy);
        values.put("assigned_to", entity.assignedTo);
        values.put("submitted_by", entity.submittedBy);
        values.put("updated_by", entity.updatedBy);
        values.put("due_date", entity.dueDate);
        values.put("is_signed", entity.isSigned);
        values.put("update_date_time", entity.updateDateTime);
        values.put("status", entity.status);
        values.put("is_dirty", entity.isDirty);

        db.update("ff_form", values, "pk_id =? ", new String[]{pkId});
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS makes a repeat run harmless. status accepts only 'active', 'inactive' or
        // 'deleted'.
        database.execSQL("create table IF NOT EXISTS `ff_form`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `template_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) DEFAULT NULL, `report_pk_id` VARCHAR(100) DEFAULT NULL, `name` VARCHAR(200) DEFAULT NULL, `assigned_to` VARCHAR(100) DEFAULT NULL, `assigned_by` VARCHAR(100) DEFAULT NULL, `submitted_by` VARCHAR(100) DEFAULT NULL, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `signed_by` VARCHAR(100) DEFAULT NULL, `unsubmitted_by` VARCHAR(100) DEFAULT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `due_date` DATETIME DEFAULT NULL, `signature_required` TINYINT(4) DEFAULT 0, `is_signed` TINYINT(4) DEFAULT 0, `is_submitted` TINYINT(4) DEFAULT 0, `sign_date_time` DATETIME DEFAULT NULL, `submit_date_time` DATETIME DEFAULT NULL, `unsubmit_date_time` DATETIME DEFAULT NULL, `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1), CONSTRAINT `fk_form_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only creates the table when it is missing and never alters an existing one. This DDL
        // must be kept identical to the one in onCreate.
        if (oldVersion < 5) {
            database.execSQL("create table IF NOT EXISTS `ff_form`(`pk_id` VARCHAR(100) NOT NULL PRIMARY KEY, `template_pk_id` VARCHAR(100) NOT NULL, `project_pk_id` VARCHAR(100) DEFAULT NULL, `report_pk_id` VARCHAR(100) DEFAULT NULL, `name` VARCHAR(200) DEFAULT NULL, `assigned_to` VARCHAR(100) DEFAULT NULL, `assigned_by` VARCHAR(100) DEFAULT NULL, `submitted_by` VARCHAR(100) DEFAULT NULL, `created_by` VARCHAR(100) DEFAULT NULL, `updated_by` VARCHAR(100) DEFAULT NULL, `signed_by` VARCHAR(100) DEFAULT NULL, `unsubmitted_by` VARCHAR(100) DEFAULT NULL, `status` TEXT CHECK(`status` IN('active','inactive','deleted')), `due_date` DATETIME DEFAULT NULL, `signature_required` TINYINT(4) DEFAULT 0, `is_signed` TINYINT(4) DEFAULT 0, `is_submitted` TINYINT(4) DEFAULT 0, `sign_date_time` DATETIME DEFAULT NULL, `submit_date_time` DATETIME DEFAULT NULL, `unsubmit_date_time` DATETIME DEFAULT NULL, `create_date_time` DATETIME NOT NULL, `update_date_time` DATETIME NOT NULL, `is_dirty` TINYINT(1), CONSTRAINT `fk_form_project` FOREIGN KEY (`project_pk_id`) REFERENCES `project` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_report` FOREIGN KEY (`report_pk_id`) REFERENCES `report` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION,CONSTRAINT `fk_form_template` FOREIGN KEY (`template_pk_id`) REFERENCES `ff_template` (`pk_id`) ON DELETE NO ACTION ON UPDATE NO ACTION);");
        }
    }

    @Override
    public Object b(Object obj) {
        // Encodes with the platform default charset.
        return ((String) obj).getBytes();
    }

    @Override
    public Object e(Object obj) {
        return obj.toString();
    }

    @Override
    public int q() {
        return 0;
    }

    // Checks whether bytes[index, limit) holds well-formed UTF-8.
    public static boolean isUtf8(byte[] bytes, int index, int limit) {
        // Bytes are signed, so every non-negative byte is a single-byte character and is skipped
        // without further checks.
        while (index < limit && bytes[index] >= 0) {
            ++index;
        }

        if (index < limit) {
            while (index < limit) {
                int next = index + 1;
                int lead = bytes[index];
                if (lead < 0) {
                    int third;
                    // A lead below -32 (0xE0) starts a two-byte sequence. Leads below -62 (0xC2)
                    // are refused, and the second byte must be a continuation byte, -128 to -65.
                    if (lead < -32) {
                        if (next >= limit) {
                            // lead is negative here, so a two-byte lead as the last byte in range
                            // always returns false.
                            return lead == 0;
                        }

                        if (lead < -62) {
                            return false;
                        }

                        index = next + 1;
                        if (bytes[next] > -65) {
                            return false;
                        }
                        continue;
                    }

                    // A lead from -32 to -17 starts a three-byte sequence. The extra bounds on
                    // second reject an 0xE0 lead below 0xA0 and an 0xED lead at or above 0xA0.
                    if (lead < -16) {
                        // When too few bytes remain for the whole sequence, the tail goes to
                        // j6_2.a and is accepted only when it returns 0.
                        if (next >= limit - 1) {
                            return j6_2.a(bytes, next, limit) == 0;
                        }

                        third = next + 1;
                        byte second = bytes[next];
                        if (second > -65 || lead == -32 && second < -96 || lead == -19 && second >= -96) {
                            return false;
                        }

                        index = third + 1;
                        if (bytes[third] > -65) {
                            return false;
                        }
                        continue;
                    }

                    if (next >= limit - 2) {
                        return j6_2.a(bytes, next, limit) == 0;
                    }

                    third = next + 1;
                    int second = bytes[next];
                    if (second <= -65) {
                        // Folds the lead and second byte into one value, and anything but 0
                        // rejects the pair. For example, lead 0xF0 (-16) shifted left by 28 is 0,
                        // second 0x8F (-113) plus 112 is -1, and -1 >> 30 stays -1, so F0 8F is
                        // refused.
                        second = (second + 112 + (lead << 28) >> 30);
                        if (second == 0) {
                            index = third + 1;
                            if (bytes[third] > -65) {
                                return false;
                            }

                            next = index + 1;
                            if (bytes[index] > -65) {
                                return false;
                            }

                            index = next;
                            continue;
                        }
                    }

                    return false;
                }

                index = next;
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public void i() {
    }

    public List lookupHost(String hostname) {

        try {
            try {
                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                int count = addresses.length;
                // Zero addresses map to y7.n_2.q and one to e7.b_2.B, and only two or more are
                // copied into a new list.
                return count != 0 ? (count != 1 ? new ArrayList<>(new y7.f_2(addresses, false)) : e7.b_2.B(addresses[0])) : y7.n_2.q;

            } catch (NullPointerException e) {
                // A NullPointerException from the lookup is reported as UnknownHostException, with
                // the original kept as its cause.
                UnknownHostException unknownHost = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                unknownHost.initCause((Throwable) e);
                throw unknownHost;
            }
        } catch (Throwable thr) {
            // Rethrows the checked exception unchanged even though it is not declared.
            throw sneakyThrow(thr);
        }
    }

    /**
     * The method locks this instance, but r8.h_2.c is static and is shared by every FormDao.
     */
    public synchronized r8.h_2 getCachedCipherSuite(String javaName) {
        LinkedHashMap cache = r8.h_2.c;
        r8.h_2 cachedName = (r8.h_2) cache.get(javaName);
        if (cachedName == null) {
            String alternateName;
            // Cipher names may carry either prefix. A miss under the given name is retried with
            // "TLS_" and "SSL_" swapped, then cached under the given name.
            if (o8.i_2.b1(javaName, "TLS_")) {
                String suffix = javaName.substring(4);
                alternateName = "SSL_" + suffix;
            } else if (o8.i_2.b1(javaName, "SSL_")) {
                String suffix = javaName.substring(4);
                alternateName = "TLS_" + suffix;
            } else {
                alternateName = javaName;
            }

            cachedName = (r8.h_2) cache.get(alternateName);
            if (cachedName == null) {
                cachedName = new r8.h_2(javaName);
            }

            cache.put(javaName, cachedName);
        }

        return cachedName;
    }

    /**
     * The first strongly directional character decides: 1 for left-to-right or LRE/LRO, 0 for
     * right-to-left or RLE/RLO. It returns 2 when none is found in the first len characters,
     * including when len is 0.
     */
    @Override
    public int a(CharSequence csq, int len) {
        int end = len;
        int result = 2;
        for (int index = 0; index < end && result == 2; ++index) {
            byte directionality = Character.getDirectionality(csq.charAt(index));
            g0.g_2 heuristic = g0.h_2.a;
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                    continue;
                }

                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }

            result = 1;
        }

        return result;
    }

    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public d3.r_2 j(Object obj) {
        Bundle bundle = (Bundle) obj;
        // A bundle holding "google.messenger" is passed on as null.
        boolean fromMessenger = bundle != null && bundle.containsKey("google.messenger");
        return fromMessenger ? d4.b_2.H(null) : d4.b_2.H(bundle);
    }

    /**
     * Always makes a new entry and replaces whatever was cached under javaName.
     */
    public static final r8.h_2 newCipherSuite(FormDao owner, String javaName) {
        r8.h_2 result1 = new r8.h_2(javaName);
        r8.h_2.c.put(javaName, result1);
        return result1;
    }

    /**
     * A null response is returned as is. Otherwise a copy is built with field g cleared whenever w
     * is set.
     */
    public static final r8.j0_2 stripBody(r8.j0_2 response) {
        if ((response != null ? response.w : null) != null) {
            r8.i0_2 builder = new r8.i0_2(response);
            builder.g = null;
            response = builder.a();
        }
        return response;
    }

    @Override
    public Object f(d3.i_2 task) throws IOException {

        // A successful task yields its result as a Bundle. Any other outcome throws
        // IOException("SERVICE_NOT_AVAILABLE") with task.e() as the cause.
        if (task.g()) {
            return (Bundle) task.f();
        }

        if (Log.isLoggable("Rpc", 3)) {
            int length = String.valueOf(task.e()).length();
            new StringBuilder(22 + length);
        }
        throw new IOException("SERVICE_NOT_AVAILABLE", task.e());
    }

    /**
     * Each encoder is registered for exactly two classes.
     */
    public void registerEncoders(d5.a_2 config) {
        e5.d_2 registry = (e5.d_2) config;

        t1.c_2 encoderA = t1.c_2.a;

        registry.a(t1.p_2.class, encoderA);
        registry.a(t1.j_2.class, encoderA);


        t1.f_2 encoderB = t1.f_2.a;
        registry.a(t1.t_2.class, encoderB);
        registry.a(t1.m_2.class, encoderB);

        t1.d_2 encoderC = t1.d_2.a;

        registry.a(t1.r_2.class, encoderC);
        registry.a(t1.k_2.class, encoderC);

        t1.b_2 encoderD = t1.b_2.a;
        registry.a(t1.a_2.class, encoderD);
        registry.a(t1.i_2.class, encoderD);

        t1.e_2 encoderE = t1.e_2.a;

        registry.a(t1.s_2.class, encoderE);
        registry.a(t1.l_2.class, encoderE);

        t1.g_2 encoderF = t1.g_2.a;

        registry.a(t1.w_2.class, encoderF);
        registry.a(t1.o_2.class, encoderF);
    }

    /**
     * Bits 1, 2 and 4 of defaultMask replace pos, limit and plusIsSpace with 0, the length and
     * false.
     */
    public static String percentDecode(String $this$percentDecode, int pos, int limit, boolean plusIsSpace, int defaultMask)
    {
        if ((defaultMask & 1) != 0) {
            pos = 0;
        }

        if ((defaultMask & 2) != 0) {
            limit = $this$percentDecode.length();
        }

        if ((defaultMask & 4) != 0) {
            plusIsSpace = false;
        }

        int index = pos;
        String result;
        while (index < limit) {
            char current = $this$percentDecode.charAt(index);
            // Input with no '%' and no space-meaning '+' is returned as a substring with no
            // copying through a buffer.
            if (current != '%' && (current != '+' || !plusIsSpace)) {
                index++;
                continue;
            }
            d9.g_2 buffer = new d9.g_2();
            buffer.Q(pos, index, $this$percentDecode);
            while (index < limit) {
                int codePoint = $this$percentDecode.codePointAt(index);
                int lowIndex;
                // An escape needs both digits inside the range. The two digit values are combined
                // as high*16+low, so '%2F' gives 2*16+15 = 47. If either value is -1, the '%' is
                // copied as is.
                if (codePoint == 37 && (lowIndex = index + 2) < limit) {
                    int high = s8.c_2.r($this$percentDecode.charAt(index + 1));
                    int low = s8.c_2.r($this$percentDecode.charAt(lowIndex));
                    if (high != -1 && low != -1) {
                        buffer.L((high << 4) + low);
                        index = Character.charCount(codePoint) + lowIndex;
                        continue;
                    }
                } else if (codePoint == 43 && plusIsSpace) {
                    buffer.L(32);
                    index++;
                    continue;
                }
                buffer.S(codePoint);
                index += Character.charCount(codePoint);
            }
            result = buffer.F();
            return result;
        }
        result = $this$percentDecode.substring(pos, limit);
        return result;
    }

    /**
     * The returned list alternates name and value, and the value is null when the pair has no '='.
     * An empty query or a trailing '&' adds an empty name.
     */
    public static ArrayList parseQuery(String query)
    {
        int pairStart;
        int ampersandIndex;
        int pairEnd;
        ArrayList result = new ArrayList();
        pairStart = 0;


        while (pairStart <= query.length()) {
            // Find ampersand
            ampersandIndex = o8.i_2.N0(query, '&', pairStart, false, 4);
            pairEnd = ampersandIndex;
            if (ampersandIndex == -1) {
                pairEnd = query.length();
            }

            // Find equal
            int equalIndex = o8.i_2.N0(query, '=', pairStart, false, 4);
            // An '=' beyond pairEnd belongs to a later pair, so this pair has no value.
            if (equalIndex == -1 || equalIndex > pairEnd) {
                String substring = query.substring(pairStart, pairEnd);
                result.add(substring);
                result.add((String) null);
            } else {
                String substring = query.substring(pairStart, equalIndex);
                result.add(substring);
                String substring1 = query.substring(equalIndex + 1, pairEnd);
                result.add(substring1);
            }
            pairStart = pairEnd + 1;

        }

        return result;

    }

    /**
     * The hash checks are each followed by an exact equals, so only lowercase "http" and "https"
     * get ports. Every other scheme gives -1.
     */
    public static int defaultPort(String scheme)
    {
        int hash = scheme.hashCode();

        if (hash == 3213448) {
            if (scheme.equals("http")) {
                return 80;
            }

        } else if (hash == 99617003) {
            if (scheme.equals("https")) {
                return 443;
            }

        }
        return -1;

    }

    /**
     * Returns false for the eight connection-level header names listed.
     */
    public static boolean isEndToEnd(String name) {
        return !o8.i_2.J0("Connection", name) && !o8.i_2.J0("Keep-Alive", name) && !o8.i_2.J0("Proxy-Authenticate", name)
                && !o8.i_2.J0("Proxy-Authorization", name) && !o8.i_2.J0("TE", name) && !o8.i_2.J0("Trailers", name)
                && !o8.i_2.J0("Transfer-Encoding", name) && !o8.i_2.J0("Upgrade", name);
    }

    public static boolean isPercentEncoded(int pos, int limit, String input) {
        int secondDigit = pos + 2;
        // All three characters must lie before limit.
        if (secondDigit < limit && input.charAt(pos) == '%') {
            if (s8.c_2.r(input.charAt(pos + 1)) != -1 && s8.c_2.r(input.charAt(secondDigit)) != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object d(f3_2 holder) {
        return TransportRegistrar._lambda$getComponents$0(holder);
    }

    /**
     * Ignores modelClass and always returns a new m0_2(true).
     */
    @Override
    public androidx.lifecycle.m0_2 c(Class modelClass) {
        return new androidx.fragment.app.m0_2(true);

    }


    /**
     * Bits in defaultMask replace arguments with defaults: 1 sets pos to 0, 2 sets limit to the
     * length, and 8, 16, 32 and 64 clear alreadyEncoded, strict, plusIsSpace and asciiOnly.
     */
    public static String canonicalize(String $this$canonicalize, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly, int defaultMask)
    {
        if ((defaultMask & 1) != 0) {
            pos = 0;
        }
        if ((defaultMask & 2) != 0) {
            limit = $this$canonicalize.length();
        }
        if ((defaultMask & 8) != 0) {
            alreadyEncoded = false;
        }
        if ((defaultMask & 16) != 0) {
            strict = false;
        }
        if ((defaultMask & 32) != 0) {
            plusIsSpace = false;
        }
        if ((defaultMask & 64) != 0) {
            asciiOnly = false;
        }

        int index = pos;
        String result;
        while (index < limit) {
            int codePoint = $this$canonicalize.codePointAt(index);
            // Fast scan: if no code point needs escaping, the plain substring is returned and no
            // buffer is built.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || asciiOnly)
                    && o8.i_2.N0(encodeSet, (char) codePoint, 0, false, 2) < 0
                    && (codePoint != 37 || alreadyEncoded && (!strict || isPercentEncoded(index, limit, $this$canonicalize)))
                    && (codePoint != 43 || !plusIsSpace)) {
                index += Character.charCount(codePoint);
                continue;
            }
            d9.g_2 out = new d9.g_2();
            out.Q(pos, index, $this$canonicalize);
            d9.g_2 utf8Buffer = null;
            int current;
            for (; index < limit; index += Character.charCount(current)) {
                current = $this$canonicalize.codePointAt(index);
                // With alreadyEncoded set, tab, LF, FF and CR are dropped from the output
                // altogether.
                if (!alreadyEncoded || current != 9 && current != 10 && current != 12 && current != 13) {
                    if (current == 43 && plusIsSpace) {
                        // A '+' that means space stays "+" in input that is already encoded, and
                        // otherwise becomes "%2B" so it is not read back as a space.
                        out.R(alreadyEncoded ? "+" : "%2B");
                    } else if (current >= 32 && current != 127 && (current < 128 || asciiOnly)
                            && o8.i_2.N0(encodeSet, (char) current, 0, false, 2) < 0
                            && (current != 37 || alreadyEncoded && (!strict || isPercentEncoded(index, limit, $this$canonicalize)))) {
                        out.S(current);
                    } else {
                        // Characters that need escaping go through this buffer one code point at a
                        // time, and each of its bytes becomes '%' plus two digits. For byte 0xC3
                        // the table indices are 12 (b >> 4) and 3 (b & 15).
                        if (utf8Buffer == null) {
                            utf8Buffer = new d9.g_2();
                        }
                        utf8Buffer.S(current);
                        while (!utf8Buffer.m()) {
                            int b = utf8Buffer.readByte() & 255;
                            out.L(37);
                            char[] hexDigits = r8.t_2.k;
                            out.L(hexDigits[b >> 4 & 15]);
                            out.L(hexDigits[b & 15]);
                        }
                    }
                }
            }
            result = out.F();
            return result;
        }
        result = $this$canonicalize.substring(pos, limit);
        return result;
    }

    public void applyCardPadding(g3_2 holder, float radius) {
        n.a_2 drawable = (n.a_2) (Drawable) holder.r;
        boolean useCompatPadding = ((CardView) holder.s).getUseCompatPadding();
        boolean preventCornerOverlap = ((CardView) holder.s).getPreventCornerOverlap();
        // The drawable is updated and invalidated only when radius or one of the two flags has
        // changed.
        if (radius != drawable.e || drawable.f != useCompatPadding || drawable.g != preventCornerOverlap) {
            drawable.e = radius;
            drawable.f = useCompatPadding;
            drawable.g = preventCornerOverlap;
            drawable.c(null);
            drawable.invalidateSelf();
        }

        // Without compat padding, the holder gets zero padding on all sides.
        if (!((CardView) holder.s).getUseCompatPadding()) {
            holder.j(0, 0, 0, 0);
        } else {
            n.a_2 current = (n.a_2) (Drawable) holder.r;
            float padding = current.e;
            float cornerRadius = current.a;
            float horizontal;
            if (((CardView) holder.s).getPreventCornerOverlap()) {
                horizontal = (float) ((1.0 - n.b_2.a) * cornerRadius + padding);
            } else {
                int ignored = n.b_2.b;
                horizontal = padding;
            }

            // Rounding up keeps fractional padding from being cut short. The horizontal value goes
            // to the first and third arguments.
            int horizontalPadding = (int) Math.ceil(horizontal);
            int verticalPadding = (int) Math.ceil(n.b_2.a(padding, cornerRadius, ((CardView) holder.s).getPreventCornerOverlap()));
            holder.j(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
