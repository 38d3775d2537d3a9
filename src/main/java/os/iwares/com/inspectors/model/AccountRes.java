/*
 * Holds the signed-in account's identity and two nested counter groups: inspections (monthly,
 * total) and troubles (pending, solved, unsolved). It has no setters or constructor, so its fields
 * can only be filled by writing them directly, as a reflection-based JSON parser does.
 */
package os.iwares.com.inspectors.model;

/**
 * The signed-in inspector with this month's and all-time figures.
 */
public class AccountRes {
    private long id;
    private String name;
    private String username;
    private String institution;
    private InspectionsBean inspections;
    private TroublesBean troubles;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getInstitution() {
        return institution;
    }

    public InspectionsBean getInspections() {
        return inspections;
    }

    public TroublesBean getTroubles() {
        return troubles;
    }

    /**
     * Inspection counts for the current month and in total.
     */
    public static class InspectionsBean {
        private int monthly;
        private int total;

        public int getMonthly() {
            return monthly;
        }

        public int getTotal() {
            return total;
        }
    }

    /**
     * Trouble counts split by state: pending, solved and unsolved.
     */
    public static class TroublesBean {
        private int pending;
        private int solved;
        private int unsolved;

        public int getPending() {
            return pending;
        }

        public int getSolved() {
            return solved;
        }

        public int getUnsolved() {
            return unsolved;
        }
    }
}
