/*
 * Initializes Realm when the app process starts and publishes a RealmConfiguration, with schema
 * version 0 and Migration, through Companion.getConfig and setConfig. Both forward to a static
 * not-null delegated property.
 */
package com.rennevan.twinday.kotlin;

import android.app.Application;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Application-level data and setup.
 */

public final class TwinDayApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init has to run before a RealmConfiguration.Builder is created.
        Realm.init(this);
        // Migration returns when the stored version is not below the requested one and throws
        // otherwise.
        Companion.setConfig(new RealmConfiguration.Builder().schemaVersion(0L).migration(new Migration()).build());
    }

    public static final Companion Companion;

    public static final class Companion {
        private Companion(){}
        /**
         * This is the KProperty for config, which the delegate's getValue and setValue receive as
         * their property argument.
         */
        static final KProperty[] delegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "config", "getConfig()Lio/realm/RealmConfiguration;"))};

        public final void setConfig(RealmConfiguration config) {
            getConfigDelegate().setValue(this, delegates[0], config);
        }

        public final RealmConfiguration getConfig() {
            return getConfigDelegate().getValue(this, delegates[0]);
        }
    }

    // not-null delegate holding the Realm configuration; reading it before it is set throws
    private static final ReadWriteProperty<Object, RealmConfiguration> configDelegate;

    public static ReadWriteProperty<Object, RealmConfiguration> getConfigDelegate() {
        return configDelegate;
    }

    static {
        Companion = new Companion();
        configDelegate = Delegates.INSTANCE.notNull();
    }

}
