/*
 * Encodes and decodes the sync request and response by hand in the protocol buffer wire format,
 * using CodedOutputStream and CodedInputStream directly. Each request-side type writes its own
 * fields through Writable, and toBytes encodes a nested message into its own byte array before it
 * is written as one length-delimited field. Reading runs the other way: each parse loop reads tags
 * until readTag returns 0 at the end of its input, and nested opens a sub-stream over one field's
 * payload for the inner parser. Builders hold the mutable state, and the built request, tables and
 * rows copy their builders' lists into unmodifiable ones. rTable reuses lTable's fields and
 * reader, so both directions share one table layout.
 */
package com.dalnolia.android.synchronizer;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sync messages, written to and read from the protocol buffer wire format (proto3 rules:
 * fields holding their default value are left out, unknown fields are skipped).
 *
 * <pre>
 * message SyncRequest  { string user_id = 1; string last_sync_time = 2; repeated lTable local_table = 3;
 *   message lTable { string name = 1; repeated Column column = 2; repeated Row row = 3;
 *     message Column { string name = 1; Type type = 2; enum Type { INT = 0; DOUBLE = 1; STRING = 2; BYTES = 3; } }
 *     message Row { repeated Field field_value = 1;
 *       message Field { string string_value = 1; int32 int32_value = 2; double double_value = 3; bytes bytes_value = 4; } } } }
 * message SyncResponse { string current_sync_time = 1; repeated rTable remote_table = 2; }
 *   (rTable has the same fields as lTable)
 * </pre>
 */
public final class Message {

    private Message() {
    }

    /**
     * Encodes only the message's own fields, with no tag or length, so the caller can write the
     * result as a length-delimited field whose length is known. Nesting is encoded innermost
     * first, and each level copies its children's bytes once more.
     */
    private static byte[] toBytes(Writable message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        message.writeFields(out);
        // Without flush the coded stream's buffered bytes would not reach the
        // ByteArrayOutputStream, and the array could come back short or empty.
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Reads the current field's length-delimited payload as a ByteString and opens a separate
     * input over just those bytes. The inner parser's readTag then returns 0 at the payload's end
     * instead of running on into the parent's next field.
     */
    private static CodedInputStream nested(CodedInputStream in) throws IOException {
        CodedInputStream sub = in.readBytes().newCodedInput();
        // Raises the sub-stream's size limit to its maximum so the size check never stops a long
        // nested payload.
        sub.setSizeLimit(Integer.MAX_VALUE);
        return sub;
    }

    /**
     * Implemented by the request, table, column, row and field types so toBytes can encode any of
     * them as a nested payload; SyncResponse writes itself without it.
     */
    interface Writable {
        void writeFields(CodedOutputStream out) throws IOException;
    }

    /**
     * Immutable once built; the constructor copies the builder's table list, so tables added to
     * the same builder later do not change a request already built.
     */
    public static final class SyncRequest implements Writable {
        private final String userId;
        private final String lastSyncTime;
        private final List<lTable> localTable;

        SyncRequest(Builder builder) {
            this.userId = builder.userId;
            this.lastSyncTime = builder.lastSyncTime;
            this.localTable = Collections.unmodifiableList(new ArrayList<>(builder.localTable));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getUserId() {
            return userId;
        }

        public String getLastSyncTime() {
            return lastSyncTime;
        }

        public int getLocalTableCount() {
            return localTable.size();
        }

        public lTable getLocalTable(int index) {
            return localTable.get(index);
        }

        public List<lTable> getLocalTableList() {
            return localTable;
        }

        @Override
        public void writeFields(CodedOutputStream out) throws IOException {
            // A blank user id or sync time is not written at all, and a reader that sees no field
            // keeps its "" default, so the round trip gives the same value.
            if (!userId.isEmpty()) out.writeString(1, userId);
            if (!lastSyncTime.isEmpty()) out.writeString(2, lastSyncTime);
            // Each table is written as its own field 3, in list order; a repeated message field is
            // one entry per element.
            for (lTable table : localTable) out.writeByteArray(3, toBytes(table));
        }

        /** Writes the whole message to output, without a length prefix. */
        public void writeTo(OutputStream output) throws IOException {
            // Writes the top-level fields straight to output instead of gathering the whole
            // message into one array first; nested tables still pass through toBytes.
            CodedOutputStream out = CodedOutputStream.newInstance(output);
            writeFields(out);
            out.flush();
        }

        /**
         * Same bytes as writeTo, collected into a new array.
         */
        public byte[] toByteArray() throws IOException {
            return toBytes(this);
        }

        /** Reads a whole request (no length prefix) up to the end of input: the server's side. */
        public static SyncRequest parseFrom(InputStream input) throws IOException {
            // Without a length prefix the end of the message is the end of input, where readTag
            // returns 0. A valid tag never carries field number 0, so case 0 means only the end.
            CodedInputStream in = CodedInputStream.newInstance(input);
            in.setSizeLimit(Integer.MAX_VALUE);
            Builder builder = new Builder();
            while (true) {
                int tag = in.readTag();
                // A field seen twice is applied twice: for the strings the last value wins, and
                // each table occurrence adds one more table.
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 0:
                        return builder.build();
                    case 1:
                        // readStringRequireUtf8 throws when the bytes are not valid UTF-8 instead
                        // of replacing them, so a bad string aborts the whole parse.
                        builder.setUserId(in.readStringRequireUtf8());
                        break;
                    case 2:
                        builder.setLastSyncTime(in.readStringRequireUtf8());
                        break;
                    case 3:
                        // The table's builder is filled from its own sub-stream and built when it
                        // is added to the request.
                        lTable.Builder table = lTable.newBuilder();
                        lTable.read(nested(in), table);
                        builder.addLocalTable(table);
                        break;
                    default:
                        // Unknown fields are skipped by their wire type. skipField returns false
                        // only on an end-group tag, which ends this message here with what has
                        // been read so far.
                        if (!in.skipField(tag)) return builder.build();
                }
            }
        }

        /**
         * Mutable. It starts with empty strings and no tables, the proto3 defaults, so an unset
         * field builds to "" rather than null.
         */
        public static final class Builder {
            private String userId = "";
            private String lastSyncTime = "";
            private final List<lTable> localTable = new ArrayList<>();

            public Builder setUserId(String value) {
                // Null is refused so a built message never holds a null string and writeFields can
                // call isEmpty without a check.
                if (value == null) throw new NullPointerException();
                userId = value;
                return this;
            }

            public Builder setLastSyncTime(String value) {
                if (value == null) throw new NullPointerException();
                lastSyncTime = value;
                return this;
            }

            /**
             * The table is built at the moment it is added; later changes to that table builder do
             * not reach this request.
             */
            public Builder addLocalTable(lTable.Builder table) {
                localTable.add(table.build());
                return this;
            }

            public Builder addLocalTable(lTable table) {
                localTable.add(table);
                return this;
            }

            public int getLocalTableCount() {
                return localTable.size();
            }

            public lTable getLocalTable(int index) {
                return localTable.get(index);
            }

            public String getUserId() {
                return userId;
            }

            public String getLastSyncTime() {
                return lastSyncTime;
            }

            /**
             * Can be called more than once, and each built request gets its own copy of the table
             * list.
             */
            public SyncRequest build() {
                return new SyncRequest(this);
            }
        }

        /** One table: its columns and the rows, each row holding one field value per column. */
        public static class lTable implements Writable {
            /**
             * The class is left open, unlike the other types, because rTable extends it to reuse
             * these fields and the reader.
             */
            private final String name;
            private final List<Column> column;
            private final List<Row> row;

            /**
             * Package-private, so tables come from the builder, the parser or rTable. Both lists
             * are copied, so the caller's lists can change afterwards without affecting this
             * table.
             */
            lTable(String name, List<Column> column, List<Row> row) {
                this.name = name;
                this.column = Collections.unmodifiableList(new ArrayList<>(column));
                this.row = Collections.unmodifiableList(new ArrayList<>(row));
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public String getName() {
                return name;
            }

            public int getColumnCount() {
                return column.size();
            }

            public Column getColumn(int index) {
                return column.get(index);
            }

            public List<Column> getColumnList() {
                return column;
            }

            public int getRowCount() {
                return row.size();
            }

            public Row getRow(int index) {
                return row.get(index);
            }

            public List<Row> getRowList() {
                return row;
            }

            @Override
            public void writeFields(CodedOutputStream out) throws IOException {
                // Columns and rows are separate repeated fields, so on the wire nothing ties a
                // row's values to the columns except their order.
                if (!name.isEmpty()) out.writeString(1, name);
                for (Column c : column) out.writeByteArray(2, toBytes(c));
                for (Row r : row) out.writeByteArray(3, toBytes(r));
            }

            /**
             * Fills a builder the caller owns instead of returning a table, so
             * SyncRequest.parseFrom and SyncResponse.parse share one reader. It returns when the
             * nested stream ends.
             */
            static void read(CodedInputStream in, Builder builder) throws IOException {
                while (true) {
                    int tag = in.readTag();
                    switch (WireFormat.getTagFieldNumber(tag)) {
                        case 0:
                            return;
                        case 1:
                            builder.setName(in.readStringRequireUtf8());
                            break;
                        case 2:
                            builder.addColumn(Column.parse(nested(in)));
                            break;
                        case 3:
                            builder.addRow(Row.parse(nested(in)));
                            break;
                        default:
                            // An end-group tag stops the table early, keeping what was read so
                            // far.
                            if (!in.skipField(tag)) return;
                    }
                }
            }

            /**
             * Starts with an empty name and no columns or rows; the table it builds copies both
             * lists.
             */
            public static final class Builder {
                private String name = "";
                private final List<Column> column = new ArrayList<>();
                private final List<Row> row = new ArrayList<>();

                public Builder setName(String value) {
                    if (value == null) throw new NullPointerException();
                    name = value;
                    return this;
                }

                public String getName() {
                    return name;
                }

                public Builder addColumn(Column.Builder value) {
                    column.add(value.build());
                    return this;
                }

                public Builder addColumn(Column value) {
                    column.add(value);
                    return this;
                }

                public int getColumnCount() {
                    return column.size();
                }

                public Column getColumn(int index) {
                    return column.get(index);
                }

                public Builder addRow(Row.Builder value) {
                    row.add(value.build());
                    return this;
                }

                public Builder addRow(Row value) {
                    row.add(value);
                    return this;
                }

                public int getRowCount() {
                    return row.size();
                }

                public Row getRow(int index) {
                    return row.get(index);
                }

                /**
                 * Can be called repeatedly; each built table takes its own copies of the column
                 * and row lists.
                 */
                public lTable build() {
                    return new lTable(name, column, row);
                }
            }

            public static final class Column implements Writable {
                /** Value type of a column; prints as its lower-case name ("int", "string", ...). */
                public enum Type {
                    /**
                     * The numbers are the wire values. INT is 0, the proto3 default, so an INT
                     * column's type is never written.
                     */
                    INT(0), DOUBLE(1), STRING(2), BYTES(3);

                    private final int number;

                    Type(int number) {
                        this.number = number;
                    }

                    public int getNumber() {
                        return number;
                    }

                    /**
                     * Linear search over the four constants; any other number gives null and
                     * leaves the choice to the caller.
                     */
                    public static Type forNumber(int number) {
                        for (Type type : values()) {
                            if (type.number == number) return type;
                        }
                        return null;
                    }

                    @Override
                    public String toString() {
                        // Locale.US keeps the lower-casing fixed whatever the device locale: INT
                        // stays "int" rather than taking a dotless i under a Turkish locale.
                        return name().toLowerCase(java.util.Locale.US);
                    }
                }

                private final String name;
                private final Type type;

                Column(String name, Type type) {
                    this.name = name;
                    this.type = type;
                }

                public static Builder newBuilder() {
                    return new Builder();
                }

                public String getName() {
                    return name;
                }

                public Type getType() {
                    return type;
                }

                @Override
                public void writeFields(CodedOutputStream out) throws IOException {
                    if (!name.isEmpty()) out.writeString(1, name);
                    // Example: an INT column writes only its name, and a reader that finds no
                    // field 2 keeps the builder's INT default, so the type survives the round
                    // trip.
                    if (type.getNumber() != 0) out.writeEnum(2, type.getNumber());
                }

                static Column parse(CodedInputStream in) throws IOException {
                    Builder builder = new Builder();
                    while (true) {
                        int tag = in.readTag();
                        switch (WireFormat.getTagFieldNumber(tag)) {
                            case 0:
                                return builder.build();
                            case 1:
                                builder.setName(in.readStringRequireUtf8());
                                break;
                            case 2:
                                // readEnum yields the raw number, so any value outside 0 to 3
                                // reaches forNumber unchanged.
                                Type type = Type.forNumber(in.readEnum());
                                // an unknown type number reads as a string column
                                builder.setType(type == null ? Type.STRING : type);
                                break;
                            default:
                                if (!in.skipField(tag)) return builder.build();
                        }
                    }
                }

                public static final class Builder {
                    private String name = "";
                    /**
                     * The INT default matches the wire's implicit 0; without it a column written
                     * as INT would read back differently.
                     */
                    private Type type = Type.INT;

                    public Builder setName(String value) {
                        if (value == null) throw new NullPointerException();
                        name = value;
                        return this;
                    }

                    public Builder setType(Type value) {
                        if (value == null) throw new NullPointerException();
                        type = value;
                        return this;
                    }

                    public String getName() {
                        return name;
                    }

                    public Type getType() {
                        return type;
                    }

                    public Column build() {
                        return new Column(name, type);
                    }
                }
            }

            public static final class Row implements Writable {
                /**
                 * Positional values. Nothing here ties their count to the number of columns.
                 */
                private final List<Field> fieldValue;

                Row(List<Field> fieldValue) {
                    this.fieldValue = Collections.unmodifiableList(new ArrayList<>(fieldValue));
                }

                public static Builder newBuilder() {
                    return new Builder();
                }

                public int getFieldValueCount() {
                    return fieldValue.size();
                }

                public Field getFieldValue(int index) {
                    return fieldValue.get(index);
                }

                public List<Field> getFieldValueList() {
                    return fieldValue;
                }

                @Override
                public void writeFields(CodedOutputStream out) throws IOException {
                    // Every value is written, even one holding all defaults. It encodes as an
                    // empty nested field (tag plus length 0) and reads back as a default Field, so
                    // later values keep their positions.
                    for (Field f : fieldValue) out.writeByteArray(1, toBytes(f));
                }

                static Row parse(CodedInputStream in) throws IOException {
                    Builder builder = new Builder();
                    while (true) {
                        int tag = in.readTag();
                        switch (WireFormat.getTagFieldNumber(tag)) {
                            case 0:
                                return builder.build();
                            case 1:
                                // Each value is read from its own sub-stream, so an empty payload
                                // yields a Field with all four slots at their defaults.
                                builder.addFieldValue(Field.parse(nested(in)));
                                break;
                            default:
                                if (!in.skipField(tag)) return builder.build();
                        }
                    }
                }

                public static final class Builder {
                    private final List<Field> fieldValue = new ArrayList<>();

                    public Builder addFieldValue(Field.Builder value) {
                        fieldValue.add(value.build());
                        return this;
                    }

                    public Builder addFieldValue(Field value) {
                        fieldValue.add(value);
                        return this;
                    }

                    public int getFieldValueCount() {
                        return fieldValue.size();
                    }

                    public Field getFieldValue(int index) {
                        return fieldValue.get(index);
                    }

                    public Row build() {
                        return new Row(fieldValue);
                    }
                }

                /**
                 * Holds all four value slots at once and nothing marks which one is meant. A
                 * reader tells them apart only by the column's type, and a slot holding its
                 * default looks the same as one never set.
                 */
                public static final class Field implements Writable {
                    private final String stringValue;
                    private final int int32Value;
                    private final double doubleValue;
                    private final ByteString bytesValue;

                    /**
                     * Copies the builder's values, so a builder can be reused after build without
                     * changing this field.
                     */
                    Field(Builder builder) {
                        this.stringValue = builder.stringValue;
                        this.int32Value = builder.int32Value;
                        this.doubleValue = builder.doubleValue;
                        this.bytesValue = builder.bytesValue;
                    }

                    public static Builder newBuilder() {
                        return new Builder();
                    }

                    public String getStringValue() {
                        return stringValue;
                    }

                    public int getInt32Value() {
                        return int32Value;
                    }

                    public double getDoubleValue() {
                        return doubleValue;
                    }

                    public ByteString getBytesValue() {
                        return bytesValue;
                    }

                    @Override
                    public void writeFields(CodedOutputStream out) throws IOException {
                        if (!stringValue.isEmpty()) out.writeString(1, stringValue);
                        // A zero int is left out and reads back as 0.
                        if (int32Value != 0) out.writeInt32(2, int32Value);
                        // Compares raw bits so that only +0.0 is left out. -0.0 has its sign bit
                        // set, so it is written and keeps its sign, and NaN is written too; a
                        // plain doubleValue != 0 test would drop -0.0.
                        if (Double.doubleToRawLongBits(doubleValue) != 0) out.writeDouble(3, doubleValue);
                        if (!bytesValue.isEmpty()) out.writeBytes(4, bytesValue);
                    }

                    static Field parse(CodedInputStream in) throws IOException {
                        Builder builder = new Builder();
                        while (true) {
                            int tag = in.readTag();
                            switch (WireFormat.getTagFieldNumber(tag)) {
                                case 0:
                                    return builder.build();
                                case 1:
                                    builder.setStringValue(in.readStringRequireUtf8());
                                    break;
                                case 2:
                                    // writeInt32 sends a negative value as a ten-byte
                                    // sign-extended varint, and readInt32 narrows it back to the
                                    // same int, so negative values round-trip.
                                    builder.setInt32Value(in.readInt32());
                                    break;
                                case 3:
                                    builder.setDoubleValue(in.readDouble());
                                    break;
                                case 4:
                                    builder.setBytesValue(in.readBytes());
                                    break;
                                default:
                                    if (!in.skipField(tag)) return builder.build();
                            }
                        }
                    }

                    /**
                     * Defaults match the proto3 zero values: "", 0, 0.0 and ByteString.EMPTY, so a
                     * slot never set is never null.
                     */
                    public static final class Builder {
                        private String stringValue = "";
                        private int int32Value;
                        private double doubleValue;
                        private ByteString bytesValue = ByteString.EMPTY;

                        public Builder setStringValue(String value) {
                            if (value == null) throw new NullPointerException();
                            stringValue = value;
                            return this;
                        }

                        public Builder setInt32Value(int value) {
                            int32Value = value;
                            return this;
                        }

                        public Builder setDoubleValue(double value) {
                            doubleValue = value;
                            return this;
                        }

                        public Builder setBytesValue(ByteString value) {
                            if (value == null) throw new NullPointerException();
                            bytesValue = value;
                            return this;
                        }

                        public String getStringValue() {
                            return stringValue;
                        }

                        public Field build() {
                            return new Field(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the request it does not implement Writable and has no toByteArray; it is encoded only
     * through writeTo.
     */
    public static final class SyncResponse {
        private final String currentSyncTime;
        private final List<rTable> remoteTable;

        SyncResponse(String currentSyncTime, List<rTable> remoteTable) {
            this.currentSyncTime = currentSyncTime;
            // unmodifiableList wraps without copying. The builder passes a fresh copy and parse
            // passes its own local list, so neither is shared with a caller.
            this.remoteTable = Collections.unmodifiableList(remoteTable);
        }

        public String getCurrentSyncTime() {
            return currentSyncTime;
        }

        public int getRemoteTableCount() {
            return remoteTable.size();
        }

        public rTable getRemoteTable(int index) {
            return remoteTable.get(index);
        }

        public List<rTable> getRemoteTableList() {
            return remoteTable;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Writes the whole message to output, without a length prefix: the server's side. */
        public void writeTo(OutputStream output) throws IOException {
            CodedOutputStream out = CodedOutputStream.newInstance(output);
            // Same rules as the request: a blank sync time is left out, and each table becomes one
            // length-delimited field 2, in list order.
            if (!currentSyncTime.isEmpty()) out.writeString(1, currentSyncTime);
            for (rTable table : remoteTable) out.writeByteArray(2, toBytes(table));
            // Flushing pushes the coded stream's buffer into output; without it the tail of the
            // message could stay unwritten.
            out.flush();
        }

        public static final class Builder {
            private String currentSyncTime = "";
            private final List<rTable> remoteTable = new ArrayList<>();

            public Builder setCurrentSyncTime(String value) {
                if (value == null) throw new NullPointerException();
                currentSyncTime = value;
                return this;
            }

            /** Adds a table, given with a request table's builder (the two have the same fields). */
            public Builder addRemoteTable(SyncRequest.lTable table) {
                // Wraps the table in an rTable, whose constructor copies its column and row lists.
                remoteTable.add(new rTable(table));
                return this;
            }

            public SyncResponse build() {
                // Copies the list, so tables added after build do not appear in a response already
                // built.
                return new SyncResponse(currentSyncTime, new ArrayList<>(remoteTable));
            }
        }

        /** Reads a whole response (no length prefix) up to the end of input. */
        public static SyncResponse parseFrom(InputStream input) throws IOException {
            // The stream is read up to its end; anything after the response would be taken as more
            // of its fields.
            CodedInputStream in = CodedInputStream.newInstance(input);
            in.setSizeLimit(Integer.MAX_VALUE);
            return parse(in);
        }

        /**
         * Same parse over an array already in memory.
         */
        public static SyncResponse parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            in.setSizeLimit(Integer.MAX_VALUE);
            return parse(in);
        }

        /**
         * Shared by both parseFrom forms. A repeated field 1 leaves the last time read, and each
         * field 2 adds one table.
         */
        private static SyncResponse parse(CodedInputStream in) throws IOException {
            String currentSyncTime = "";
            List<rTable> tables = new ArrayList<>();
            while (true) {
                int tag = in.readTag();
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 0:
                        return new SyncResponse(currentSyncTime, tables);
                    case 1:
                        currentSyncTime = in.readStringRequireUtf8();
                        break;
                    case 2:
                        // The request table's reader fills the builder, and the result is wrapped
                        // because rTable has no reader of its own.
                        SyncRequest.lTable.Builder builder = SyncRequest.lTable.newBuilder();
                        SyncRequest.lTable.read(nested(in), builder);
                        tables.add(new rTable(builder.build()));
                        break;
                    default:
                        // An end-group tag ends the response with the time and tables read so far.
                        if (!in.skipField(tag)) return new SyncResponse(currentSyncTime, tables);
                }
            }
        }

        /** A table sent back by the server; same layout as a request table. */
        public static final class rTable extends SyncRequest.lTable {
            /**
             * The lists passed up are copied again by lTable's constructor, so the rTable shares
             * no list with the source table.
             */
            rTable(SyncRequest.lTable table) {
                super(table.getName(), table.getColumnList(), table.getRowList());
            }
        }
    }
}
