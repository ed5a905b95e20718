// Stand-in for the Realm database: objects are kept in memory per store file and the whole store
// is written to that file after each transaction, so it survives a restart.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Realm {
    static Context context;
    private static final HashMap<File, Realm> stores = new HashMap<>();

    private final File file;
    private long schemaVersion;
    final HashMap<String, ArrayList<RealmModel>> tables;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    /**
     * Hands out one shared instance per file for all threads, where Realm gives each thread its
     * own instance.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Realm getInstance(RealmConfiguration config) {
        Realm realm = stores.get(config.file);
        if (realm == null) {
            if (config.file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(config.file))) {
                    realm = new Realm(config.file, in.readLong(), (HashMap<String, ArrayList<RealmModel>>) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("Cannot read " + config.file, e);
                }
            } else {
                realm = new Realm(config.file, config.schemaVersion, new HashMap<>());
            }
            stores.put(config.file, realm);
        }
        if (realm.schemaVersion != config.schemaVersion) {
            config.migration.migrate(new DynamicRealm(realm), realm.schemaVersion, config.schemaVersion);
            realm.schemaVersion = config.schemaVersion;
            realm.save();
        }
        return realm;
    }

    private Realm(File file, long schemaVersion, HashMap<String, ArrayList<RealmModel>> tables) {
        this.file = file;
        this.schemaVersion = schemaVersion;
        this.tables = tables;
    }

    synchronized ArrayList<RealmModel> table(Class<?> clazz) {
        ArrayList<RealmModel> table = tables.get(clazz.getName());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz.getName(), table);
        }
        return table;
    }

    /** Runs the transaction, then writes the store. */
    public synchronized void executeTransaction(Transaction transaction) {
        // Changes made before the transaction throws stay in memory unwritten, while Realm cancels
        // them.
        transaction.execute(this);
        save();
    }

    /** Starts a query over the stored objects of the class. */
    public synchronized <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, new ArrayList<>(table(clazz)));
    }

    public synchronized void copyToRealm(Iterable<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealm(object);
        }
    }

    public synchronized void copyToRealm(RealmModel object) {
        // Adds the object itself with no transaction or primary-key check, unlike Realm, which
        // copies it and throws outside a transaction.
        table(object.getClass()).add(object);
    }

    /** Deletes all stored objects of the class. */
    public synchronized void delete(Class<? extends RealmModel> clazz) {
        table(clazz).clear();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(schemaVersion);
            out.writeObject(tables);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
