package app.ui;

import android.accounts.Account;
import android.app.Activity;

import com.dalnolia.android.network.DrawingApi;

import util.SqlStrings;
import config.ConfigHolder;
import app.inject.ColorBlender;
import app.listing.NullChecks;
import compat.ItemProvider;
import session.AccountSession;
import collection.AccountType;
import dispatch.DispatcherHolder;
import crash.AppInfo;
import crash.DeviceInfo;
import crash.EventExtras;
import crash.EventRecord;
import crash.ExceptionMeta;
import crash.ExceptionRecord;
import crash.FrameList;
import crash.StackFrame;

// Shared builder: the meaning of the generic slots depends on kind and on the build method used.
public final class ModelBuilder implements ItemProvider {
    public Object third;
    public Object fourth;
    public Object fifth;

    public Object first;
    public int kind;
    public Object second;

    /**
     * Only kind 6 starts with a preset slot: fifth gets ConfigHolder.config. Every other kind
     * starts with all slots null.
     */
    public ModelBuilder(int kindValue) {
        this.kind = kindValue;
        if (kindValue != 6) {
            return;
        }
        this.fifth = ConfigHolder.config;
    }

    /**
     * Builds an EventRecord. first, third, second and fourth are required, and fifth may stay
     * null. Missing names are collected in the order timestamp, type, app, device, e.g. " type
     * device" gives "Missing required properties: type device".
     */
    public final EventRecord build() {
        String s = "";
        if (this.first == null) {
            s = " timestamp";
        }
        if (this.third == null) {
            s = s.concat(" type");
        }
        if (this.second == null) {
            s = SqlStrings.concatText(s, " app");
        }
        if (this.fourth == null) {
            s = SqlStrings.concatText(s, " device");
        }
        if (s.isEmpty()) {
            Long l = (Long) this.first;
            String str = (String) this.third;
            AppInfo appInfo = (AppInfo) this.second;
            DeviceInfo deviceInfo = (DeviceInfo) this.fourth;
            EventExtras eventExtras = (EventExtras) this.fifth;
            return new EventRecord(l, str, appInfo, deviceInfo, eventExtras);
        }
        throw new IllegalStateException("Missing required properties:".concat(s));
    }

    /**
     * Here third is type, second is frames and fifth is overflowCount, and all three are required.
     * first and fourth are passed through even when null.
     */
    public final ExceptionRecord buildFrameRecord() {
        String s = "";
        if (this.third == null) {
            s = " type";
        }
        if (this.second == null) {
            s = s.concat(" frames");
        }
        if (this.fifth == null) {
            s = SqlStrings.concatText(s, " overflowCount");
        }
        if (s.isEmpty()) {
            return new ExceptionRecord((String) this.third, (String) this.first, (FrameList) this.second, (ExceptionMeta) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(s));
    }

    /**
     * pc (first), symbol (third), offset (fourth) and importance (fifth) are required. second is
     * passed through even when null.
     */
    public final StackFrame buildSymbolFrame() {
        String s = "";
        if (this.first == null) {
            s = " pc";
        }
        if (this.third == null) {
            s = s.concat(" symbol");
        }
        if (this.fourth == null) {
            s = SqlStrings.concatText(s, " offset");
        }
        if (this.fifth == null) {
            s = SqlStrings.concatText(s, " importance");
        }
        if (s.isEmpty()) {
            return new StackFrame((Long) this.first, (String) this.third, (String) this.second, (Long) this.fourth, (Integer) this.fifth);
        }
        throw new IllegalStateException("Missing required properties:".concat(s));
    }

    /**
     * Copies every EventRecord field back into its build() slot, so build() on an unchanged copy
     * succeeds. The int argument is not read.
     */
    public ModelBuilder(EventRecord eventRecord, int i) {
        this.kind = 7;
        this.first = eventRecord.timestamp;
        this.third = eventRecord.type;
        this.second = eventRecord.app;
        this.fourth = eventRecord.device;
        this.fifth = eventRecord.extras;
    }

    public ModelBuilder(EventRecord eventRecord) {
        this(eventRecord, 0);
        this.kind = 7;
    }

    /**
     * kind comes from the last argument. obj lands in fifth, not first, and first stays null.
     */
    public ModelBuilder(Object obj, Activity activity, String str, Class cls, int i) {
        this.kind = i;
        this.fifth = obj;
        this.second = activity;
        this.third = str;
        this.fourth = cls;
    }

    /**
     * No required-property check here: null slots pass straight into AccountSession. A slot of the
     * wrong type throws ClassCastException.
     */
    public final AccountSession buildSession() {
        return new AccountSession((Account) this.first, (AccountType) this.second, (String) this.third, (String) this.fourth, (ConfigHolder) this.fifth);
    }

    public ModelBuilder(DrawingApi drawingApi) {
        this.kind = 13;
        NullChecks.checkNotNullParameter(drawingApi, "drawingApi");
        this.first = drawingApi;
        kotlinx.coroutines.scheduling.h_2 dispatcher = DispatcherHolder.dispatcher;
        this.second = dispatcher;
        this.third = ColorBlender.createScope(dispatcher);
        this.fourth = new androidx.lifecycle.b0_2();
        // fourth and fifth refer to the same instance, and the scope in third runs on the
        // dispatcher held in second.
        this.fifth = this.fourth;
    }

}
