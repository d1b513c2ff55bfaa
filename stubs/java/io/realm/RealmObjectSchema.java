// Stand-in for Realm Java (io.realm.RealmObjectSchema): one model class of the in-memory store; transform() visits each stored object.
package io.realm;

import java.util.List;

public class RealmObjectSchema {

    private final Class<?> clazz;
    private final List<Object> rows;

    RealmObjectSchema(Class<?> clazz, List<Object> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    /** The model class declares its fields; this checks that it has the one named. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        // fieldType goes unused, whereas Realm's addField adds the column and throws if that field
        // already exists.
        Realm.field(clazz, fieldName);
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object row : rows) function.apply(new DynamicRealmObject(row));
        return this;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
