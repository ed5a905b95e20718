/*
 * Single access point to the app's Realm database for day items, twin-day matches, pivots and the
 * saved location. Every method opens a Realm through getRealm with the application's
 * configuration. Reads run queries and return the first match or all results. Writes pass a
 * Realm.Transaction to executeTransaction, using the Add, Save and Clear transaction classes or an
 * inline transaction for per-year deletes. One eagerly created instance is shared through the
 * static getInstance and the Companion's synchronized getInstance.
 */
package com.rennevan.twinday.kotlin;

import io.realm.Realm;
import io.realm.RealmResults;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class TwinDayRepository {
    private final String tag;
    private boolean debugLogging;

    /**
     * Created when the class loads; both getInstance methods return this object.
     */
    private static final TwinDayRepository instance = new TwinDayRepository();
    public static final Companion Companion = new Companion(null);

    public static final TwinDayRepository getInstance() {
        return instance;
    }

    /**
     * Asks Realm for an instance with the application's configuration on each call; every query
     * and transaction here goes through it.
     */
    private Realm getRealm() {
        return Realm.getInstance(TwinDayApplication.Companion.getConfig());
    }

    /**
     * Returns the day stored for year, which is matched against the offset field, or null when
     * none matches. A day number past either end wraps only to the other end of the same year: for
     * a 365-day year, 366 becomes 1, and 0 or -5 becomes 365.
     */
    public final DayData findDayItem(int dayOfYear, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        int yearMax = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);

        // day numbers past either end of the year wrap around to the other end
        if (dayOfYear > yearMax) {
            dayOfYear = 1;
        } else if (dayOfYear <= 0) {
            dayOfYear = yearMax;
        }

        return this.getRealm().where(DayData.class).equalTo("offset", year).equalTo("dayOfYear", dayOfYear).findFirst();
    }

    /**
     * Returns null when no match has that key.
     */
    public final TwinMatch findMatch(DayData calendarDayItem, int matchType) {
        // The key is the day's timestamp plus the match type, added numerically.
        return this.getRealm().where(TwinMatch.class).equalTo("sortKey", calendarDayItem.getTimeMillis() + matchType).findFirst();
    }

    public final List<DayData> getAllDayItems() {
        return this.getRealm().where(DayData.class).findAll();
    }

    /**
     * Selects the year through the offset field, the same field findDayItem and
     * deleteDayItemsForYear use.
     */
    public final List<DayData> getDayItemsForYear(int year) {
        return this.getRealm().where(DayData.class).equalTo("offset", year).findAll();
    }

    public final void saveLocation(double latitude, double longitude) {
        this.getRealm().executeTransaction(new AddLocationTransaction(latitude, longitude));
    }

    public final void savePivot(Pivots pivot) {
        this.getRealm().executeTransaction(new SavePivotTransaction(pivot));
    }

    /**
     * Logs the count, then copies the whole list in one transaction.
     */
    public final void saveDayItems(ArrayList<DayData> calendarDayItems) {
        Logger.log(this.tag, "adding " + calendarDayItems.size() + " calendardayitems to realm", this.debugLogging);
        this.getRealm().executeTransaction(new AddDayItemsTransaction(calendarDayItems));
    }

    public final void clearDayItems() {
        this.getRealm().executeTransaction(ClearDayItemsTransaction.INSTANCE);
    }

    /**
     * Deletes only day items whose offset equals year; the count is logged before the delete runs
     * inside the same transaction.
     */
    public final void deleteDayItemsForYear(final int year) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmResults dayItems = realm.where(DayData.class).equalTo("offset", year).findAll();
                Logger.log(tag, "deleting " + dayItems.size() + " calendardayitems from realm", debugLogging);

                dayItems.deleteAllFromRealm();
            }
        });
    }

    public final void saveMatches(ArrayList<TwinMatch> twinDayMatches) {
        Logger.log(this.tag, "adding " + twinDayMatches.size() + " twindaymatches to realm", this.debugLogging);
        this.getRealm().executeTransaction(new AddMatchesTransaction(twinDayMatches));
    }

    /**
     * Looks the pivot up by its kind field, compared with startYear.
     */
    public final Pivots getPivot(int startYear) {
        return this.getRealm().where(Pivots.class).equalTo("kind", startYear).findFirst();
    }

    public final void clearMatches() {
        this.getRealm().executeTransaction(ClearMatchesTransaction.INSTANCE);
    }

    public final Location2 getLocation() {
        return this.getRealm().where(Location2.class).findFirst();
    }

    /**
     * Selects matches for the year through their hours field, compared with year, and deletes them
     * in one transaction.
     */
    public final void deleteMatchesForYear(final int year) {
        this.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmResults dayItems = realm.where(TwinMatch.class).equalTo("hours", year).findAll();
                Logger.log(tag, "deleting " + dayItems.size() + " twindaymatches from realm", debugLogging);

                dayItems.deleteAllFromRealm();
            }
        });
    }

    public final void clearLocation() {
        this.getRealm().executeTransaction(ClearLocationTransaction.INSTANCE);
    }

    /**
     * Runs three separate transactions in this order, so each clear is committed on its own.
     */
    public final void clearAll() {
        this.clearLocation();
        this.clearDayItems();
        this.clearMatches();
    }

    /**
     * Static accessors that return the instance's private tag and debug flag.
     */
    public static final String getTag(TwinDayRepository repository) {
        return repository.tag;
    }

    public static final boolean isDebugLogging(TwinDayRepository repository) {
        return repository.debugLogging;
    }

    public TwinDayRepository() {
        this.tag = "TwinDayDB";
    }

    /**
     * Companion whose synchronized getInstance delegates to the static getInstance and returns the
     * same shared instance.
     */
    public static final class Companion {
        public final synchronized TwinDayRepository getInstance() {
            return TwinDayRepository.getInstance();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
