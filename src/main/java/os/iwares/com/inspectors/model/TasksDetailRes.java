/*
 * Holds this month's figures as read-only counts: tasks planned, completed and reported, and
 * troubles pending, solved and unsolved.
 */
package os.iwares.com.inspectors.model;

/**
 * This month's task and trouble figures.
 */
public class TasksDetailRes {
    private int planned;
    private int completed;
    private int reported;
    private int pending;
    private int solved;
    private int unsolved;

    public int getPlanned() {
        return planned;
    }

    public int getCompleted() {
        return completed;
    }

    public int getReported() {
        return reported;
    }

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
