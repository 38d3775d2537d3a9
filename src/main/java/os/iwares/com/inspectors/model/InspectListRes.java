/*
 * Holds one day's inspection as read-only fields: the date, a progress value, start and end
 * values, the place with its coordinates, photo lists for start and end, a remark and a set of
 * counters. Since there are no setters, the values are set only by direct field writes such as
 * JSON parsing.
 */
package os.iwares.com.inspectors.model;

import java.util.List;

/**
 * One day's inspection: start, end, photos, counters and remark.
 */
public class InspectListRes {
    private String date;
    private int progress;
    private long started;
    private long ended;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * Both photo lists are returned as held, not copied, so callers share them with this object.
     */
    private List<String> startImages;
    private List<String> endImages;
    private String remark;
    private int publicized;
    /**
     * Seven counters are kept as separate fields with one getter each rather than as a list, so
     * adding one means a new field and a new getter.
     */
    private int incivility01;
    private int incivility02;
    private int incivility03;
    private int incivility04;
    private int incivility05;
    private int incivility06;
    private int incivility07;

    public String getDate() {
        return date;
    }

    public int getProgress() {
        return progress;
    }

    public long getStarted() {
        return started;
    }

    public long getEnded() {
        return ended;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<String> getStartImages() {
        return startImages;
    }

    public List<String> getEndImages() {
        return endImages;
    }

    public String getRemark() {
        return remark;
    }

    public int getPublicized() {
        return publicized;
    }

    public int getIncivility01() {
        return incivility01;
    }

    public int getIncivility02() {
        return incivility02;
    }

    public int getIncivility03() {
        return incivility03;
    }

    public int getIncivility04() {
        return incivility04;
    }

    public int getIncivility05() {
        return incivility05;
    }

    public int getIncivility06() {
        return incivility06;
    }

    public int getIncivility07() {
        return incivility07;
    }
}
