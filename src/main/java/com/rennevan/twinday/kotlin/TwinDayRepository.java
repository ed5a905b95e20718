package com.rennevan.twinday.kotlin;

import io.realm.Realm;
import io.realm.RealmResults;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Single point of access to the Realm store for day items, matches, pivots and location. Each call
 * opens its Realm from the application config.
 */
public final class TwinDayRepository {
    private final String tag;
    private boolean debugLogging;

    private static final TwinDayRepository instance = new TwinDayRepository();
    public static final Companion Companion = new Companion(null);

    public static final TwinDayRepository getInstance() {
        return instance;
    }

    private Realm getRealm() {
        Realm realm = Realm.getInstance(TwinDayApplication.Companion.getConfig());

        return realm;
    }

    /**
     * Looks up a day by day-of-year. Values wrap one step only: day 0 or below gives the last day,
     * and anything beyond the year's length gives day 1.
     */
    public final DayData findDayItem(int dayOfYear, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // yearMax is 366 in leap years and 365 otherwise.
        int yearMax = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);

        // day numbers past either end of the year wrap around to the other end
        if (dayOfYear > yearMax) {
            dayOfYear = 1;
        } else if (dayOfYear <= 0) {
            dayOfYear = yearMax;
        }

        Object dayItem = this.getRealm().where(DayData.class).equalTo("offset", Integer.valueOf(year)).equalTo("dayOfYear", Integer.valueOf(dayOfYear)).findFirst();

        return (DayData) dayItem;
    }

    public final TwinMatch findMatch(DayData calendarDayItem, int matchType) {
        // The key is the day's timestamp plus the match type, added numerically.
        Object match = this.getRealm().where(TwinMatch.class).equalTo("sortKey", Long.valueOf(calendarDayItem.getTimeMillis() + (long) matchType)).findFirst();

        return (TwinMatch) match;
    }

    public final List<DayData> getAllDayItems() {
        List dayItems = this.getRealm().where(DayData.class).findAll();

        return dayItems;
    }

    public final List<DayData> getDayItemsForYear(int year) {
        List dayItems = this.getRealm().where(DayData.class).equalTo("offset", Integer.valueOf(year)).findAll();

        return dayItems;
    }

    public final void saveLocation(double latitude, double longitude) {
        this.getRealm().executeTransaction((Realm.Transaction) (new AddLocationTransaction(latitude, longitude)));
    }

    public final void savePivot(Pivots pivot) {
        this.getRealm().executeTransaction((Realm.Transaction) (new SavePivotTransaction(pivot)));
    }

    public final void saveDayItems(ArrayList<DayData> calendarDayItems) {
        Logger.log(this.tag, "adding " + calendarDayItems.size() + " calendardayitems to realm", this.debugLogging);
        this.getRealm().executeTransaction((Realm.Transaction) (new AddDayItemsTransaction(calendarDayItems)));
    }

    public final void clearDayItems() {
        this.getRealm().executeTransaction((Realm.Transaction) ClearDayItemsTransaction.INSTANCE);
    }

    /**
     * The query runs inside the transaction, so the rows deleted are those present when it
     * executes.
     */
    public final void deleteDayItemsForYear(final int year) {
        this.getRealm().executeTransaction((Realm.Transaction) (new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmResults dayItems = realm.where(DayData.class).equalTo("offset", Integer.valueOf(year)).findAll();
                Logger.log(tag, "deleting " + dayItems.size() + " calendardayitems from realm", debugLogging);

                dayItems.deleteAllFromRealm();
            }
        }));
    }

    public final void saveMatches(ArrayList<TwinMatch> twinDayMatches) {
        Logger.log(this.tag, "adding " + twinDayMatches.size() + " twindaymatches to realm", this.debugLogging);
        this.getRealm().executeTransaction((Realm.Transaction) (new AddMatchesTransaction(twinDayMatches)));
    }

    public final Pivots getPivot(int startYear) {
        Object pivot = this.getRealm().where(Pivots.class).equalTo("kind", Integer.valueOf(startYear)).findFirst();

        return (Pivots) pivot;
    }

    public final void clearMatches() {
        this.getRealm().executeTransaction((Realm.Transaction) ClearMatchesTransaction.INSTANCE);
    }

    public final Location2 getLocation() {
        Object location = this.getRealm().where(Location2.class).findFirst();

        return (Location2) location;
    }

    public final void deleteMatchesForYear(final int year) {
        this.getRealm().executeTransaction((Realm.Transaction) (new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                RealmResults dayItems = realm.where(TwinMatch.class).equalTo("hours", Integer.valueOf(year)).findAll();
                Logger.log(tag, "deleting " + dayItems.size() + " twindaymatches from realm", debugLogging);

                dayItems.deleteAllFromRealm();
            }
        }));
    }

    public final void clearLocation() {
        this.getRealm().executeTransaction((Realm.Transaction) ClearLocationTransaction.INSTANCE);
    }

    /**
     * Clears location, day items and matches in separate transactions. Pivots are kept.
     */
    public final void clearAll() {
        this.clearLocation();
        this.clearDayItems();
        this.clearMatches();
    }

    public static final String getTag(TwinDayRepository repository) {
        return repository.tag;
    }

    public static final boolean isDebugLogging(TwinDayRepository repository) {
        return repository.debugLogging;
    }

    public TwinDayRepository() {
        this.tag = "TwinDayDB";
    }

    public static final class Companion {
        /**
         * Returns the same eagerly created static instance as getInstance.
         */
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
