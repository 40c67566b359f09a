/*
 * Binds the SkinTypeRelamObject model to one row of a Realm table, so every property read or write
 * goes straight to the stored row through the row held in proxyState. The nested column-info class
 * resolves each property name to a column index once, and the accessors use those indexes. The
 * four RealmString lists are wrapped lazily and cached per proxy. The static copyOrUpdate, copy
 * and update methods bring a standalone or foreign object into a Realm, recursing into list
 * elements through RealmStringRealmProxy and sharing one identity cache map across the whole
 * object graph. equals and hashCode treat two proxies as equal when they point at the same Realm
 * path, table name and row index.
 */
package io.realm;

import co.melsato.skincare.Model.Realm.RealmString;
import co.melsato.skincare.Model.SkinType.SkinTypeRelamObject;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SkinTypeRelamObjectRealmProxy extends SkinTypeRelamObject
        implements RealmObjectProxy, SkinTypeRelamObjectRealmProxyInterface {

    /**
     * Caches the table column index of each of the 14 persisted properties, so accessors do not
     * look up columns by name on every call.
     */
    static final class SkinTypeRelamObjectColumnInfo extends ColumnInfo {
        /**
         * Each index field matches the property named before "Index" and is filled by name lookup
         * in the constructor; adding a property means adding a field here, a line in the
         * constructor and a line in copy.
         */
        long _idIndex;
        long conditionIndex;
        long condition_indexIndex;
        long skin_ageIndex;
        long skin_descriptionIndex;
        long skin_todoIndex;
        long skin_featureIndex;
        long keywordIndex;
        long skin_keywordIndex;
        long pigment_keywordIndex;
        long wrinkle_keywordIndex;
        long pore_keywordIndex;
        long sensitive_keywordIndex;
        long user_nameIndex;

        SkinTypeRelamObjectColumnInfo(OsSchemaInfo schemaInfo) {
            // The 14 passed to the base class equals the number of addColumnDetails calls below
            // and must change with them.
            super(14);
            // Looks up the schema by the class name used in createExpectedObjectSchemaInfo; the
            // two strings must agree or no columns are found.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SkinTypeRelamObject");
            // addColumnDetails returns the column index for the named property in this object
            // schema; the order of these calls does not matter because each one is looked up by
            // name.
            this._idIndex = addColumnDetails("_id", objectSchemaInfo);
            this.conditionIndex = addColumnDetails("condition", objectSchemaInfo);
            this.condition_indexIndex = addColumnDetails("condition_index", objectSchemaInfo);
            this.skin_ageIndex = addColumnDetails("skin_age", objectSchemaInfo);
            this.skin_descriptionIndex = addColumnDetails("skin_description", objectSchemaInfo);
            this.skin_todoIndex = addColumnDetails("skin_todo", objectSchemaInfo);
            this.skin_featureIndex = addColumnDetails("skin_feature", objectSchemaInfo);
            this.keywordIndex = addColumnDetails("keyword", objectSchemaInfo);
            this.skin_keywordIndex = addColumnDetails("skin_keyword", objectSchemaInfo);
            this.pigment_keywordIndex = addColumnDetails("pigment_keyword", objectSchemaInfo);
            this.wrinkle_keywordIndex = addColumnDetails("wrinkle_keyword", objectSchemaInfo);
            this.pore_keywordIndex = addColumnDetails("pore_keyword", objectSchemaInfo);
            this.sensitive_keywordIndex = addColumnDetails("sensitive_keyword", objectSchemaInfo);
            this.user_nameIndex = addColumnDetails("user_name", objectSchemaInfo);
        }

        /**
         * Overwrites every index in rawDst with the one from rawSrc; both must be this exact class
         * or the casts throw ClassCastException, and any index field left out here would keep a
         * stale column index.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SkinTypeRelamObjectColumnInfo src = (SkinTypeRelamObjectColumnInfo) rawSrc;
            final SkinTypeRelamObjectColumnInfo dst = (SkinTypeRelamObjectColumnInfo) rawDst;
            dst._idIndex = src._idIndex;
            dst.conditionIndex = src.conditionIndex;
            dst.condition_indexIndex = src.condition_indexIndex;
            dst.skin_ageIndex = src.skin_ageIndex;
            dst.skin_descriptionIndex = src.skin_descriptionIndex;
            dst.skin_todoIndex = src.skin_todoIndex;
            dst.skin_featureIndex = src.skin_featureIndex;
            dst.keywordIndex = src.keywordIndex;
            dst.skin_keywordIndex = src.skin_keywordIndex;
            dst.pigment_keywordIndex = src.pigment_keywordIndex;
            dst.wrinkle_keywordIndex = src.wrinkle_keywordIndex;
            dst.pore_keywordIndex = src.pore_keywordIndex;
            dst.sensitive_keywordIndex = src.sensitive_keywordIndex;
            dst.user_nameIndex = src.user_nameIndex;
        }
    }

    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller gets the same schema instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Property names in schema order; wrapped unmodifiable so callers cannot change the shared
     * list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Capacity 14 matches the 14 names added below.
        List<String> fieldNames = new ArrayList<String>(14);
        fieldNames.add("_id");
        fieldNames.add("condition");
        fieldNames.add("condition_index");
        fieldNames.add("skin_age");
        fieldNames.add("skin_description");
        fieldNames.add("skin_todo");
        fieldNames.add("skin_feature");
        fieldNames.add("keyword");
        fieldNames.add("skin_keyword");
        fieldNames.add("pigment_keyword");
        fieldNames.add("wrinkle_keyword");
        fieldNames.add("pore_keyword");
        fieldNames.add("sensitive_keyword");
        fieldNames.add("user_name");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for the bound table, taken from the object context in
     * realm$injectObjectContext; null until that runs.
     */
    private SkinTypeRelamObjectColumnInfo columnInfo;
    /**
     * Holds the Realm, row, default-value flag and excluded fields for this proxy; the null check
     * in realm$injectObjectContext uses it as the "already initialised" marker.
     */
    private ProxyState<SkinTypeRelamObject> proxyState;
    /**
     * Lazily created wrappers around the row's list columns, one per list property; each is built
     * on the first getter call and then reused for the life of this proxy.
     */
    private RealmList<RealmString> skin_descriptionRealmList;
    private RealmList<RealmString> skin_todoRealmList;
    private RealmList<RealmString> skin_featureRealmList;
    private RealmList<RealmString> keywordRealmList;

    /**
     * Dereferences proxyState, so realm$injectObjectContext must already have filled it from a
     * populated object context before this line runs, as copyOrUpdate arranges with
     * objectContext.set; otherwise this throws NullPointerException.
     */
    SkinTypeRelamObjectRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the Realm, row, column info and flags out of the shared object context that callers
     * fill before constructing a proxy and clear afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        // Returns early once proxyState exists, so calling this again never replaces the row
        // binding or the column info.
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with this class's column info, as copyOrUpdate
        // does; any other ColumnInfo throws ClassCastException.
        this.columnInfo = (SkinTypeRelamObjectColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<SkinTypeRelamObject>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Stored so the setters can tell whether writes made while the object is still under
        // construction should be kept.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter first calls checkIfValid on the Realm, which rejects reads from an unusable
     * Realm before the row is touched.
     */
    @SuppressWarnings("cast")
    public int realmGet$_id() {
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a long and is narrowed to int, so a stored 4294967297 would read back
        // as 1; values written through the int setters always fit.
        return (int) proxyState.getRow$realm().getLong(columnInfo._idIndex);
    }

    @SuppressWarnings("cast")
    public int realmGet$condition() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.conditionIndex);
    }

    /**
     * Integer setters work in two modes: while the proxy is still under construction they write
     * through the table, and once construction has finished they check the Realm and write through
     * the row.
     */
    public void realmSet$condition(int value) {
        if (proxyState.isUnderConstruction()) {
            // Without accepted default values, a write made during construction is dropped, so the
            // row keeps whatever it already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the table using the row's index, with the
            // trailing true passed only on this path and never in the normal path below.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.conditionIndex, row.getIndex(), value, true);
            return;
        }
        // Normal path after construction: the Realm is validated first, so writes to an invalid
        // Realm fail before any data changes.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.conditionIndex, value);
    }

    /**
     * Same read pattern as realmGet$condition, on the condition_index column.
     */
    @SuppressWarnings("cast")
    public int realmGet$condition_index() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.condition_indexIndex);
    }

    /**
     * Same two-mode write as realmSet$condition, on the condition_index column.
     */
    public void realmSet$condition_index(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.condition_indexIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.condition_indexIndex, value);
    }

    /**
     * Same read pattern as realmGet$condition, on the skin_age column.
     */
    @SuppressWarnings("cast")
    public int realmGet$skin_age() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.skin_ageIndex);
    }

    /**
     * Same two-mode write as realmSet$condition, on the skin_age column.
     */
    public void realmSet$skin_age(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.skin_ageIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.skin_ageIndex, value);
    }

    public RealmList<RealmString> realmGet$skin_description() {
        // Validity is checked even when a cached list exists, so a closed Realm is reported here
        // rather than later by the list.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (skin_descriptionRealmList != null) {
            // Returns the same RealmList instance on each call, so changes made through one
            // reference are seen through the others.
            return skin_descriptionRealmList;
        } else {
            // Wraps the row's list column; the RealmList reads and writes that stored list rather
            // than holding its own copy of the elements.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.skin_descriptionIndex);
            skin_descriptionRealmList = new RealmList<RealmString>(RealmString.class, osList, proxyState.getRealm$realm());
            return skin_descriptionRealmList;
        }
    }

    /**
     * Same lazy, cached list wrapper as realmGet$skin_description, for the skin_todo column.
     */
    public RealmList<RealmString> realmGet$skin_todo() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (skin_todoRealmList != null) {
            return skin_todoRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.skin_todoIndex);
            skin_todoRealmList = new RealmList<RealmString>(RealmString.class, osList, proxyState.getRealm$realm());
            return skin_todoRealmList;
        }
    }

    /**
     * Same lazy, cached list wrapper as realmGet$skin_description, for the skin_feature column.
     */
    public RealmList<RealmString> realmGet$skin_feature() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (skin_featureRealmList != null) {
            return skin_featureRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.skin_featureIndex);
            skin_featureRealmList = new RealmList<RealmString>(RealmString.class, osList, proxyState.getRealm$realm());
            return skin_featureRealmList;
        }
    }

    /**
     * Same lazy, cached list wrapper as realmGet$skin_description, for the keyword column.
     */
    public RealmList<RealmString> realmGet$keyword() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (keywordRealmList != null) {
            return keywordRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.keywordIndex);
            keywordRealmList = new RealmList<RealmString>(RealmString.class, osList, proxyState.getRealm$realm());
            return keywordRealmList;
        }
    }

    /**
     * Returns null when the stored value is null, because the schema declares this string column
     * as not required.
     */
    public String realmGet$skin_keyword() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.skin_keywordIndex);
    }

    /**
     * Same two-mode write as the integer setters, with null stored as an explicit null instead of
     * being passed to setString.
     */
    public void realmSet$skin_keyword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Null is sent to setNull because setString is not used for nulls; the nullable column
            // accepts it.
            if (value == null) {
                row.getTable().setNull(columnInfo.skin_keywordIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.skin_keywordIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction, the same null split applies through the row, once the Realm has been
        // validated.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.skin_keywordIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.skin_keywordIndex, value);
        }
    }

    /**
     * Nullable string read, same as realmGet$skin_keyword, on the pigment_keyword column.
     */
    public String realmGet$pigment_keyword() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pigment_keywordIndex);
    }

    /**
     * Two-mode, null-aware write, same as realmSet$skin_keyword, on the pigment_keyword column.
     */
    public void realmSet$pigment_keyword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pigment_keywordIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pigment_keywordIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pigment_keywordIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pigment_keywordIndex, value);
        }
    }

    /**
     * Nullable string read, same as realmGet$skin_keyword, on the wrinkle_keyword column.
     */
    public String realmGet$wrinkle_keyword() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.wrinkle_keywordIndex);
    }

    /**
     * Two-mode, null-aware write, same as realmSet$skin_keyword, on the wrinkle_keyword column.
     */
    public void realmSet$wrinkle_keyword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.wrinkle_keywordIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.wrinkle_keywordIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.wrinkle_keywordIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.wrinkle_keywordIndex, value);
        }
    }

    /**
     * Nullable string read, same as realmGet$skin_keyword, on the pore_keyword column.
     */
    public String realmGet$pore_keyword() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pore_keywordIndex);
    }

    /**
     * Two-mode, null-aware write, same as realmSet$skin_keyword, on the pore_keyword column.
     */
    public void realmSet$pore_keyword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pore_keywordIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.pore_keywordIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pore_keywordIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.pore_keywordIndex, value);
        }
    }

    /**
     * Nullable string read, same as realmGet$skin_keyword, on the sensitive_keyword column.
     */
    public String realmGet$sensitive_keyword() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.sensitive_keywordIndex);
    }

    /**
     * Two-mode, null-aware write, same as realmSet$skin_keyword, on the sensitive_keyword column.
     */
    public void realmSet$sensitive_keyword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sensitive_keywordIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.sensitive_keywordIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sensitive_keywordIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.sensitive_keywordIndex, value);
        }
    }

    /**
     * Nullable string read, same as realmGet$skin_keyword, on the user_name column.
     */
    public String realmGet$user_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.user_nameIndex);
    }

    /**
     * Two-mode, null-aware write, same as realmSet$skin_keyword, on the user_name column.
     */
    public void realmSet$user_name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.user_nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.user_nameIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.user_nameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.user_nameIndex, value);
        }
    }

    /**
     * Describes the table this proxy expects: the names, types, key and nullability of all 14
     * properties, in the same order as FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 14 matches the number of properties added below: four integers, four lists and six
        // strings.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SkinTypeRelamObject", 14, 0);
        // _id is the only property flagged as primary key and indexed; copyOrUpdate finds existing
        // rows by it and copy passes it to createObjectInternal, which is why it has no setter.
        builder.addPersistedProperty("_id", RealmFieldType.INTEGER, true, true, true);
        // Integer properties are required, so their columns never hold null and the int getters
        // can always read a value.
        builder.addPersistedProperty("condition", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("condition_index", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("skin_age", RealmFieldType.INTEGER, false, false, true);
        // Each list property links to the RealmString table; elements are added through
        // RealmStringRealmProxy in copy and update.
        builder.addPersistedLinkProperty("skin_description", RealmFieldType.LIST, "RealmString");
        builder.addPersistedLinkProperty("skin_todo", RealmFieldType.LIST, "RealmString");
        builder.addPersistedLinkProperty("skin_feature", RealmFieldType.LIST, "RealmString");
        builder.addPersistedLinkProperty("keyword", RealmFieldType.LIST, "RealmString");
        // String properties are not required, which lets the setters store null.
        builder.addPersistedProperty("skin_keyword", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pigment_keyword", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("wrinkle_keyword", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("pore_keyword", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("sensitive_keyword", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("user_name", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the shared schema built at class load rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a fresh column-index map against the given schema; the schema must already contain
     * the SkinTypeRelamObject table or the name lookups have nothing to resolve.
     */
    public static SkinTypeRelamObjectColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SkinTypeRelamObjectColumnInfo(schemaInfo);
    }

    /**
     * The table's class name, the same string used to build the schema and to look up column
     * details.
     */
    public static String getSimpleClassName() {
        return "SkinTypeRelamObject";
    }

    /**
     * Entry point for bringing an object into this Realm: it returns the object itself when no
     * copy is needed, updates the existing row with the same _id when update is true and such a
     * row exists, and creates a new row otherwise.
     */
    public static SkinTypeRelamObject copyOrUpdate(Realm realm, SkinTypeRelamObject object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only objects already bound to some Realm take this branch; standalone objects go
        // straight to the copy or update logic.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // Objects bound to a Realm opened on another thread are refused with
            // IllegalArgumentException rather than copied.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file path means the object is already managed here, so it is
            // returned unchanged; a managed object from a different path goes on to be copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed counterparts; a hit means this object was
        // already handled during the current graph copy, so its earlier result is reused and no
        // second row is made.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SkinTypeRelamObject) cachedRealmObject;
        }

        SkinTypeRelamObject realmObject = null;
        // canUpdate starts as the caller's flag and drops to false when no row with the same
        // primary key exists, which routes the call to copy instead.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(SkinTypeRelamObject.class);
            SkinTypeRelamObjectColumnInfo columnInfo = (SkinTypeRelamObjectColumnInfo) realm.getSchema().getColumnInfo(SkinTypeRelamObject.class);
            long pkColumnIndex = columnInfo._idIndex;
            // Searches the primary-key column for the source's _id; findFirstLong returns -1 when
            // nothing matches, for example a new _id of 42 in an empty table.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((SkinTypeRelamObjectRealmProxyInterface) object).realmGet$_id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Fills the shared object context so the new proxy's realm$injectObjectContext
                    // binds to the found row; false turns off accepted default values and the
                    // empty list excludes no fields.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(SkinTypeRelamObject.class), false, Collections.<String> emptyList());
                    // Constructing the proxy reads the object context set on the line above; it
                    // must happen before the clear in the finally block.
                    realmObject = new SkinTypeRelamObjectRealmProxy();
                    // Cached before update copies any fields, so list elements that refer back to
                    // this source resolve to this proxy instead of recursing again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clears the context even if construction throws, so a later proxy cannot pick
                    // up this row by mistake.
                    objectContext.clear();
                }
            }
        }
        // With a matching row, update overwrites that row in place; otherwise copy creates a new
        // row, still passing the caller's update flag down so list elements can be updated by
        // their own keys.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row keyed by the source's _id and copies every property into it; if the source
     * is already in the cache, the cached managed object is returned and nothing is written.
     */
    public static SkinTypeRelamObject copy(Realm realm, SkinTypeRelamObject newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        SkinTypeRelamObject realmObject;
        if (cachedRealmObject != null) {
            realmObject = (SkinTypeRelamObject) cachedRealmObject;
        } else {
            // The primary key is given at creation because this class has no setter for _id; the
            // returned object is a managed proxy whose setters write to the new row.
            realmObject = realm.createObjectInternal(SkinTypeRelamObject.class, ((SkinTypeRelamObjectRealmProxyInterface) newObject).realmGet$_id(), false, Collections.<String>emptyList());
            // Cached right after creation and before any fields are copied, so cycles through list
            // elements that reach this source again stop at the cache.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            SkinTypeRelamObjectRealmProxyInterface realmObjectSource = (SkinTypeRelamObjectRealmProxyInterface) newObject;
            SkinTypeRelamObjectRealmProxyInterface realmObjectCopy = (SkinTypeRelamObjectRealmProxyInterface) realmObject;
            // Integer properties are copied through the getters and setters; a standalone source's
            // getters read its own fields, a managed one's read its row.
            realmObjectCopy.realmSet$condition(realmObjectSource.realmGet$condition());
            realmObjectCopy.realmSet$condition_index(realmObjectSource.realmGet$condition_index());
            realmObjectCopy.realmSet$skin_age(realmObjectSource.realmGet$skin_age());

            RealmList<RealmString> skin_descriptionList = realmObjectSource.realmGet$skin_description();
            // A null source list leaves the new row's list untouched; a non-null list is copied
            // element by element.
            if (skin_descriptionList != null) {
                RealmList<RealmString> skin_descriptionRealmList = realmObjectCopy.realmGet$skin_description();
                // Cleared before adding so the copy holds exactly the source's elements in source
                // order.
                skin_descriptionRealmList.clear();
                for (int i = 0; i < skin_descriptionList.size(); i++) {
                    RealmString skin_descriptionItem = skin_descriptionList.get(i);
                    // Elements already copied in this operation are reused from the cache, so an
                    // element that appears twice, or in two lists, maps to one managed object.
                    RealmString cacheskin_description = (RealmString) cache.get(skin_descriptionItem);
                    if (cacheskin_description != null) {
                        skin_descriptionRealmList.add(cacheskin_description);
                    } else {
                        // Uncached elements are copied or updated through the RealmString proxy
                        // with the same update flag and cache, so the whole graph shares one
                        // identity map.
                        skin_descriptionRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, skin_descriptionItem, update, cache));
                    }
                }
            }

            // Same clear-then-add copy as skin_description, for skin_todo.
            RealmList<RealmString> skin_todoList = realmObjectSource.realmGet$skin_todo();
            if (skin_todoList != null) {
                RealmList<RealmString> skin_todoRealmList = realmObjectCopy.realmGet$skin_todo();
                skin_todoRealmList.clear();
                for (int i = 0; i < skin_todoList.size(); i++) {
                    RealmString skin_todoItem = skin_todoList.get(i);
                    RealmString cacheskin_todo = (RealmString) cache.get(skin_todoItem);
                    if (cacheskin_todo != null) {
                        skin_todoRealmList.add(cacheskin_todo);
                    } else {
                        skin_todoRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, skin_todoItem, update, cache));
                    }
                }
            }

            // Same clear-then-add copy as skin_description, for skin_feature.
            RealmList<RealmString> skin_featureList = realmObjectSource.realmGet$skin_feature();
            if (skin_featureList != null) {
                RealmList<RealmString> skin_featureRealmList = realmObjectCopy.realmGet$skin_feature();
                skin_featureRealmList.clear();
                for (int i = 0; i < skin_featureList.size(); i++) {
                    RealmString skin_featureItem = skin_featureList.get(i);
                    RealmString cacheskin_feature = (RealmString) cache.get(skin_featureItem);
                    if (cacheskin_feature != null) {
                        skin_featureRealmList.add(cacheskin_feature);
                    } else {
                        skin_featureRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, skin_featureItem, update, cache));
                    }
                }
            }

            // Same clear-then-add copy as skin_description, for keyword.
            RealmList<RealmString> keywordList = realmObjectSource.realmGet$keyword();
            if (keywordList != null) {
                RealmList<RealmString> keywordRealmList = realmObjectCopy.realmGet$keyword();
                keywordRealmList.clear();
                for (int i = 0; i < keywordList.size(); i++) {
                    RealmString keywordItem = keywordList.get(i);
                    RealmString cachekeyword = (RealmString) cache.get(keywordItem);
                    if (cachekeyword != null) {
                        keywordRealmList.add(cachekeyword);
                    } else {
                        keywordRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, keywordItem, update, cache));
                    }
                }
            }

            // Strings are copied as they are, including nulls, which the setters store as explicit
            // nulls.
            realmObjectCopy.realmSet$skin_keyword(realmObjectSource.realmGet$skin_keyword());
            realmObjectCopy.realmSet$pigment_keyword(realmObjectSource.realmGet$pigment_keyword());
            realmObjectCopy.realmSet$wrinkle_keyword(realmObjectSource.realmGet$wrinkle_keyword());
            realmObjectCopy.realmSet$pore_keyword(realmObjectSource.realmGet$pore_keyword());
            realmObjectCopy.realmSet$sensitive_keyword(realmObjectSource.realmGet$sensitive_keyword());
            realmObjectCopy.realmSet$user_name(realmObjectSource.realmGet$user_name());
        }
        return realmObject;
    }

    /**
     * Overwrites every non-key property of an existing managed object with the source's values and
     * returns that same object; _id is left as it is because both already share it.
     */
    static SkinTypeRelamObject update(Realm realm, SkinTypeRelamObject realmObject, SkinTypeRelamObject newObject, Map<RealmModel, RealmObjectProxy> cache) {
        SkinTypeRelamObjectRealmProxyInterface realmObjectTarget = (SkinTypeRelamObjectRealmProxyInterface) realmObject;
        SkinTypeRelamObjectRealmProxyInterface realmObjectSource = (SkinTypeRelamObjectRealmProxyInterface) newObject;
        // Integer properties are overwritten without comparison, so even unchanged values are
        // written again.
        realmObjectTarget.realmSet$condition(realmObjectSource.realmGet$condition());
        realmObjectTarget.realmSet$condition_index(realmObjectSource.realmGet$condition_index());
        realmObjectTarget.realmSet$skin_age(realmObjectSource.realmGet$skin_age());
        // Fetches both lists before deciding between an in-place replace and a rebuild.
        RealmList<RealmString> skin_descriptionList = realmObjectSource.realmGet$skin_description();
        RealmList<RealmString> skin_descriptionRealmList = realmObjectTarget.realmGet$skin_description();
        // Lists of equal length are replaced position by position; a null source or a different
        // length takes the else branch, which clears the target and adds all items again. For
        // example, 3 source items against a 3-item target gives three set calls, while against a
        // 5-item target it gives a clear and three adds.
        if (skin_descriptionList != null && skin_descriptionList.size() == skin_descriptionRealmList.size()) {
            // Same length: replace the elements in place
            int objects = skin_descriptionList.size();
            // Each slot is overwritten even if it already points at the same element.
            for (int i = 0; i < objects; i++) {
                RealmString skin_descriptionItem = skin_descriptionList.get(i);
                RealmString cacheskin_description = (RealmString) cache.get(skin_descriptionItem);
                if (cacheskin_description != null) {
                    skin_descriptionRealmList.set(i, cacheskin_description);
                } else {
                    // Uncached elements here are always upserted with update set to true, unlike
                    // copy, which passes the caller's flag down.
                    skin_descriptionRealmList.set(i, RealmStringRealmProxy.copyOrUpdate(realm, skin_descriptionItem, true, cache));
                }
            }
        } else {
            // Different length: clear and re-add all items
            skin_descriptionRealmList.clear();
            // A null source list leaves the target empty after the clear above, so null here means
            // "no elements".
            if (skin_descriptionList != null) {
                for (int i = 0; i < skin_descriptionList.size(); i++) {
                    RealmString skin_descriptionItem = skin_descriptionList.get(i);
                    RealmString cacheskin_description = (RealmString) cache.get(skin_descriptionItem);
                    if (cacheskin_description != null) {
                        skin_descriptionRealmList.add(cacheskin_description);
                    } else {
                        skin_descriptionRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, skin_descriptionItem, true, cache));
                    }
                }
            }
        }
        // Same replace-or-rebuild rule as skin_description, for skin_todo.
        RealmList<RealmString> skin_todoList = realmObjectSource.realmGet$skin_todo();
        RealmList<RealmString> skin_todoRealmList = realmObjectTarget.realmGet$skin_todo();
        if (skin_todoList != null && skin_todoList.size() == skin_todoRealmList.size()) {
            // Same length: replace the elements in place
            int objects = skin_todoList.size();
            for (int i = 0; i < objects; i++) {
                RealmString skin_todoItem = skin_todoList.get(i);
                RealmString cacheskin_todo = (RealmString) cache.get(skin_todoItem);
                if (cacheskin_todo != null) {
                    skin_todoRealmList.set(i, cacheskin_todo);
                } else {
                    skin_todoRealmList.set(i, RealmStringRealmProxy.copyOrUpdate(realm, skin_todoItem, true, cache));
                }
            }
        } else {
            // Different length: clear and re-add all items
            skin_todoRealmList.clear();
            if (skin_todoList != null) {
                for (int i = 0; i < skin_todoList.size(); i++) {
                    RealmString skin_todoItem = skin_todoList.get(i);
                    RealmString cacheskin_todo = (RealmString) cache.get(skin_todoItem);
                    if (cacheskin_todo != null) {
                        skin_todoRealmList.add(cacheskin_todo);
                    } else {
                        skin_todoRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, skin_todoItem, true, cache));
                    }
                }
            }
        }
        // Same replace-or-rebuild rule as skin_description, for skin_feature.
        RealmList<RealmString> skin_featureList = realmObjectSource.realmGet$skin_feature();
        RealmList<RealmString> skin_featureRealmList = realmObjectTarget.realmGet$skin_feature();
        if (skin_featureList != null && skin_featureList.size() == skin_featureRealmList.size()) {
            // Same length: replace the elements in place
            int objects = skin_featureList.size();
            for (int i = 0; i < objects; i++) {
                RealmString skin_featureItem = skin_featureList.get(i);
                RealmString cacheskin_feature = (RealmString) cache.get(skin_featureItem);
                if (cacheskin_feature != null) {
                    skin_featureRealmList.set(i, cacheskin_feature);
                } else {
                    skin_featureRealmList.set(i, RealmStringRealmProxy.copyOrUpdate(realm, skin_featureItem, true, cache));
                }
            }
        } else {
            // Different length: clear and re-add all items
            skin_featureRealmList.clear();
            if (skin_featureList != null) {
                for (int i = 0; i < skin_featureList.size(); i++) {
                    RealmString skin_featureItem = skin_featureList.get(i);
                    RealmString cacheskin_feature = (RealmString) cache.get(skin_featureItem);
                    if (cacheskin_feature != null) {
                        skin_featureRealmList.add(cacheskin_feature);
                    } else {
                        skin_featureRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, skin_featureItem, true, cache));
                    }
                }
            }
        }
        // Same replace-or-rebuild rule as skin_description, for keyword.
        RealmList<RealmString> keywordList = realmObjectSource.realmGet$keyword();
        RealmList<RealmString> keywordRealmList = realmObjectTarget.realmGet$keyword();
        if (keywordList != null && keywordList.size() == keywordRealmList.size()) {
            // Same length: replace the elements in place
            int objects = keywordList.size();
            for (int i = 0; i < objects; i++) {
                RealmString keywordItem = keywordList.get(i);
                RealmString cachekeyword = (RealmString) cache.get(keywordItem);
                if (cachekeyword != null) {
                    keywordRealmList.set(i, cachekeyword);
                } else {
                    keywordRealmList.set(i, RealmStringRealmProxy.copyOrUpdate(realm, keywordItem, true, cache));
                }
            }
        } else {
            // Different length: clear and re-add all items
            keywordRealmList.clear();
            if (keywordList != null) {
                for (int i = 0; i < keywordList.size(); i++) {
                    RealmString keywordItem = keywordList.get(i);
                    RealmString cachekeyword = (RealmString) cache.get(keywordItem);
                    if (cachekeyword != null) {
                        keywordRealmList.add(cachekeyword);
                    } else {
                        keywordRealmList.add(RealmStringRealmProxy.copyOrUpdate(realm, keywordItem, true, cache));
                    }
                }
            }
        }
        // String properties are written last, nulls included, which completes the overwrite of all
        // non-key properties.
        realmObjectTarget.realmSet$skin_keyword(realmObjectSource.realmGet$skin_keyword());
        realmObjectTarget.realmSet$pigment_keyword(realmObjectSource.realmGet$pigment_keyword());
        realmObjectTarget.realmSet$wrinkle_keyword(realmObjectSource.realmGet$wrinkle_keyword());
        realmObjectTarget.realmSet$pore_keyword(realmObjectSource.realmGet$pore_keyword());
        realmObjectTarget.realmSet$sensitive_keyword(realmObjectSource.realmGet$sensitive_keyword());
        realmObjectTarget.realmSet$user_name(realmObjectSource.realmGet$user_name());
        return realmObject;
    }

    /**
     * Builds a debug string that reads every property from the row; each list is shown only by its
     * size, for example RealmList<RealmString>[3], not by its contents.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object is reported by a fixed text instead of reading columns that
        // checkIfValid would reject.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SkinTypeRelamObject = proxy[");
        stringBuilder.append("{_id:");
        stringBuilder.append(realmGet$_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{condition:");
        stringBuilder.append(realmGet$condition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{condition_index:");
        stringBuilder.append(realmGet$condition_index());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skin_age:");
        stringBuilder.append(realmGet$skin_age());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skin_description:");
        // Each list getter call here may create and cache that list's wrapper if it has not been
        // read yet.
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$skin_description().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skin_todo:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$skin_todo().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skin_feature:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$skin_feature().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{keyword:");
        stringBuilder.append("RealmList<RealmString>[").append(realmGet$keyword().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{skin_keyword:");
        // A null string is printed as the word null; the getter is called twice, so two reads from
        // the row are made.
        stringBuilder.append(realmGet$skin_keyword() != null ? realmGet$skin_keyword() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pigment_keyword:");
        stringBuilder.append(realmGet$pigment_keyword() != null ? realmGet$pigment_keyword() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wrinkle_keyword:");
        stringBuilder.append(realmGet$wrinkle_keyword() != null ? realmGet$wrinkle_keyword() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pore_keyword:");
        stringBuilder.append(realmGet$pore_keyword() != null ? realmGet$pore_keyword() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sensitive_keyword:");
        stringBuilder.append(realmGet$sensitive_keyword() != null ? realmGet$sensitive_keyword() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_name:");
        stringBuilder.append(realmGet$user_name() != null ? realmGet$user_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the row binding so static helpers such as copyOrUpdate can inspect another proxy's
     * Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares, so equal proxies always produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 combination; null path or table name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XORing its high and low halves; for row 5 the
        // high half is 0, so it adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Identity is location-based: same Realm path, same table name and same row index, regardless
     * of the column values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A different runtime class is never equal, so a standalone SkinTypeRelamObject never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        SkinTypeRelamObjectRealmProxy aSkinTypeRelamObject = (SkinTypeRelamObjectRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSkinTypeRelamObject.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, and null against non-null does
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSkinTypeRelamObject.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after the cheaper check that both rows live in the same
        // file and table.
        if (proxyState.getRow$realm().getIndex() != aSkinTypeRelamObject.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
