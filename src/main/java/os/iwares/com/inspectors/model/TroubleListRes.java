/*
 * Holds one reported trouble: its category, place, coordinates, progress, last change and photos,
 * plus the list of handling records. Parsing fills the fields directly, and records is the only
 * field that can be replaced afterwards.
 */
package os.iwares.com.inspectors.model;

import java.util.List;

/**
 * A reported trouble with its handling records.
 */
public class TroubleListRes {
    private long id;
    private String category;
    private String address;
    private String description;
    private double latitude;
    private double longitude;
    private int progress;
    private long modified;
    private List<String> images;
    private List<RecordsBean> records;

    public long getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getProgress() {
        return progress;
    }

    public long getModified() {
        return modified;
    }

    public List<String> getImages() {
        return images;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Replaces the whole record list, keeping the given list itself, so later changes to that list
     * show through.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One handling step: when it was made, by whom, its text and its photos.
     */
    public static class RecordsBean {
        private long created;
        private String name;
        private String content;
        private List<String> images;

        public long getCreated() {
            return created;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
