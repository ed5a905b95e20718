/*
 * Holds one calendar day's sun data: the sunrise and sunset from a SunriseSunsetCalculator, with
 * fallbacks when either is missing, and three derived values used for matching days: the day
 * length, and the sunrise and sunset offsets from that day's midnight. Each node also carries
 * three links to other days: an up neighbor matched by sunrise offset, a down neighbor matched by
 * sunset offset and a length neighbor matched by day length. The constructor computes all offsets,
 * and the link methods then compare these offsets across nodes. Links are set directly, chosen
 * from a candidate set by the linkUp/Down/LengthNeighbor methods, or filled where still missing
 * from a whole list by linkNeighbors.
 */
package com.rennevan.twinday;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class DayNode {

    private static final String TAG = DayNode.class.getName();

    private Calendar date;
    private Calendar sunrise;
    private Calendar sunset;
    /**
     * Milliseconds from sunrise to sunset after the corner-case adjustments; returned by
     * getDayLength.
     */
    private long lengthOffset;
    private DayNode upNeighbor;
    private DayNode downNeighbor;
    private DayNode lengthNeighbor;
    /**
     * Milliseconds from midnight at the start of date to sunrise and to sunset; downOffset can
     * exceed one day when sunset was moved into the next day or replaced by the next midnight.
     */
    private long upOffset;
    private long downOffset;
    private String dateText;
    /**
     * Stay true unless a midnight placeholder replaced a missing time; linkNeighbors only pairs
     * nodes whose flags agree.
     */
    private boolean hasSunrise = true;
    private boolean hasSunset = true;

    public DayNode(Calendar date, SunriseSunsetCalculator calc) {
        this.date = date;
        this.dateText = TimeFormat.formatFullDateTime(date);
        this.sunrise = calc.getOfficialSunriseCalendarForDate(date);
        this.sunset = calc.getOfficialSunsetCalendarForDate(date);

        // Corner cases
        if ((sunrise == null) && (sunset != null)) {
            // take the next day's sunrise and move it back one day
            Calendar tmpDate = Calendar.getInstance();
            // Copies the instant into a fresh Calendar so that adding a day leaves the stored date
            // unchanged.
            tmpDate.setTime(date.getTime());
            tmpDate.add(Calendar.DAY_OF_YEAR, 1);
            sunrise = calc.getOfficialSunriseCalendarForDate(tmpDate);
            sunrise.add(Calendar.DAY_OF_YEAR, -1);
        }

        // Handles a sunrise that comes after the computed sunset on the same date by moving the
        // sunset later.
        if ((sunrise != null) && (sunset != null) && sunrise.after(sunset)) {
            Calendar tmpDate = Calendar.getInstance();
            tmpDate.setTime(date.getTime());
            tmpDate.add(Calendar.DAY_OF_YEAR, 1);
            Calendar tmpSunset = calc.getOfficialSunsetCalendarForDate(tmpDate);
            if (tmpSunset != null) {
                // A next-day sunset before noon is taken as this day's sunset just past midnight,
                // for example 00:40 the following morning.
                if (tmpSunset.get(Calendar.HOUR_OF_DAY) < 12) {
                    sunset = tmpSunset;
                } else {
                    // The minutes are averaged with the next day's counted from the next hour;
                    // an average of 60 or more is clamped to 59, so the sunset becomes 23:59.
                    int minutes = (sunset.get(Calendar.MINUTE) + 60 + tmpSunset.get(Calendar.MINUTE)) / 2;
                    // For example, minutes 10 and 30 give (10 + 60 + 30) / 2 = 50, so 23:50;
                    // minutes 20 and 50 give 65, which is clamped to 59.
                    if (minutes >= 60) {
                        minutes = 59;
                    }
                    sunset.set(Calendar.HOUR_OF_DAY, 23);
                    sunset.set(Calendar.MINUTE, minutes);
                }
            } else {
                // With no next-day sunset available, today's sunset is moved one full day later.
                sunset.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        if (sunrise == null) {
            sunrise = sunset;
        }
        // End of Corner cases
        if (sunrise == null) {
            useMidnightSunrise();
        }
        if (sunset == null) {
            useMidnightSunset();
        }

        // Example: a sunrise at 06:00 and a sunset at 18:30 on the same date give lengthOffset
        // 45,000,000, upOffset 21,600,000 and downOffset 66,600,000 milliseconds.
        lengthOffset = sunset.getTimeInMillis() - sunrise.getTimeInMillis();
        Calendar startOfDay = startOfDay();
        upOffset = sunrise.getTimeInMillis() - startOfDay.getTimeInMillis();
        downOffset = sunset.getTimeInMillis() - startOfDay.getTimeInMillis();
    }

    /**
     * Puts midnight at the start of date in place of a missing sunrise and clears hasSunrise, so
     * upOffset becomes 0.
     */
    private void useMidnightSunrise() {
        hasSunrise = false;
        sunrise = Calendar.getInstance();
        sunrise.setTime(date.getTime());
        sunrise.set(Calendar.HOUR_OF_DAY, 0);
        sunrise.set(Calendar.MINUTE, 0);
        sunrise.set(Calendar.SECOND, 0);
    }

    /**
     * Puts the next day's 00:00 in place of a missing sunset and clears hasSunset, so the day runs
     * to its end boundary and downOffset is about 24 hours.
     */
    private void useMidnightSunset() {
        hasSunset = false;
        sunset = Calendar.getInstance();
        sunset.setTime(date.getTime());
        sunset.add(Calendar.DAY_OF_YEAR, 1);
        sunset.set(Calendar.HOUR_OF_DAY, 0);
        sunset.set(Calendar.MINUTE, 0);
        sunset.set(Calendar.SECOND, 0);
    }

    /**
     * Returns a new Calendar at midnight at the start of date; this is the reference point for
     * upOffset and downOffset.
     */
    private Calendar startOfDay() {
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTime(date.getTime());
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        return startOfDay;
    }

    /**
     * true selects the sunrise-matched neighbor and false the sunset-matched one; the result stays
     * null until a link method sets it.
     */
    public DayNode getNeighbor(boolean up) {
        return up ? upNeighbor : downNeighbor;
    }

    public Calendar getDate() {
        return date;
    }

    public void setLengthNeighbor(DayNode setLengthNeighbor) {
        lengthNeighbor = setLengthNeighbor;
    }

    public void setNeighbor(DayNode neighbor, boolean direction) {
        if (direction) {
            upNeighbor = neighbor;
        } else {
            downNeighbor = neighbor;
        }
    }

    /**
     * Links this node to the node with the closest up offset
     */
    public void linkUpNeighbor(HashSet<DayNode> nodes) {
        // Only a strictly smaller distance replaces the current pick, so on a tie the first node
        // met in HashSet order wins; an empty set stores null as the neighbor.
        long smallestOffset = Long.MAX_VALUE;
        DayNode closestNeighbor = null;
        for (DayNode node : nodes) {
            long abs = Math.abs(getUpOffset() - node.getUpOffset());
            if (abs < smallestOffset) {
                smallestOffset = abs;
                closestNeighbor = node;
            }
        }
        setNeighbor(closestNeighbor, true);
    }

    /**
     * Stupid check if this node has any neighbors, if it doesn't, link up with the most likely neighbors
     */
    public void linkNeighbors(List<DayNode> calculatedDays) {
        // Only links that are still null are filled, so links already set by the calculator stay
        // as they are.
        boolean upEmpty = upNeighbor == null;
        boolean downEmpty = downNeighbor == null;
        boolean lengthEmpty = lengthNeighbor == null;

        DayNode closestUpNeighbor = null;
        DayNode closestDownNeighbor = null;
        DayNode closestLengthNeighbor = null;

        long smallestUpOffset = Long.MAX_VALUE;
        long smallestDownOffset = Long.MAX_VALUE;
        long smallestLengthOffset = Long.MAX_VALUE;

        for (DayNode node : calculatedDays) {
            // Skips every node with the same day of year as this one, which includes this node
            // itself; the year is not compared.
            if (node.getDate().get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                continue;
            }
            // A candidate must match this node in having or lacking a real sunrise, so a midnight
            // placeholder is only compared with other placeholders; the sunset check below follows
            // the same rule.
            if (upEmpty && ((hasSunrise && node.hasSunrise) || (!hasSunrise && !node.hasSunrise))) {
                long abs = Math.abs(node.getUpOffset() - upOffset);
                if (abs < smallestUpOffset) {
                    smallestUpOffset = abs;
                    closestUpNeighbor = node;
                }
            }
            if (downEmpty && ((hasSunset && node.hasSunset) || (!hasSunset && !node.hasSunset))) {
                long abs = Math.abs(node.getDownOffset() - downOffset);
                if (abs < smallestDownOffset) {
                    smallestDownOffset = abs;
                    closestDownNeighbor = node;
                }
            }
            if (lengthEmpty) {
                // The length match has no flag filter, so any other day can be chosen.
                long abs = Math.abs(node.getDayLength() - lengthOffset);
                if (abs < smallestLengthOffset) {
                    smallestLengthOffset = abs;
                    closestLengthNeighbor = node;
                }
            }
        }

        // If no candidate passed the filters, the link stays null.
        if (upEmpty) {
            upNeighbor = closestUpNeighbor;
        }
        if (downEmpty) {
            downNeighbor = closestDownNeighbor;
        }
        if (lengthEmpty) {
            lengthNeighbor = closestLengthNeighbor;
        }
    }

    /**
     * Simplified check if the current node is down or up before or after
     */
    public boolean isOnSameSide(DayNode aNode, DayNode bNode, DayNode cNode, DayNode dNode) {
        // Returns true when this date is before both a and b, or after both c and d. For example,
        // with a and b in June and c and d in December, a March date is before both June dates and
        // gives true, while a September date gives false.
        boolean lessFromA = date.before(aNode.date);
        boolean lessFromB = date.before(bNode.date);
        boolean moreFromC = date.after(cNode.date);
        boolean moreFromD = date.after(dNode.date);
        return (lessFromA && lessFromB) || (moreFromC && moreFromD);
    }

    public Calendar getSunrise() {
        return sunrise;
    }

    /**
     * Works like linkUpNeighbor but compares sunset offsets and stores the down link.
     */
    public void linkDownNeighbor(HashSet<DayNode> nodes) {
        long smallestOffset = Long.MAX_VALUE;
        DayNode closestNeighbor = null;
        for (DayNode node : nodes) {
            long abs = Math.abs(getDownOffset() - node.getDownOffset());
            if (abs < smallestOffset) {
                smallestOffset = abs;
                closestNeighbor = node;
            }
        }
        setNeighbor(closestNeighbor, false);
    }

    public Calendar getSunset() {
        return sunset;
    }

    /**
     * Works like linkUpNeighbor but compares day lengths and stores the length link.
     */
    public void linkLengthNeighbor(HashSet<DayNode> nodes) {
        long smallestOffset = Long.MAX_VALUE;
        DayNode closestNeighbor = null;
        for (DayNode node : nodes) {
            long abs = Math.abs(getDayLength() - node.getDayLength());
            if (abs < smallestOffset) {
                smallestOffset = abs;
                closestNeighbor = node;
            }
        }
        setLengthNeighbor(closestNeighbor);
    }

    public long getDayLength() {
        return lengthOffset;
    }

    public DayNode getLengthNeighbor() {
        return lengthNeighbor;
    }

    public boolean hasSunriseTime() {
        return hasSunrise;
    }

    public boolean hasSunsetTime() {
        return hasSunset;
    }

    public long getUpOffset() {
        return upOffset;
    }

    public long getDownOffset() {
        return downOffset;
    }
}
