/*
 * Carries one string of work hall data as a mutable event object, set by the constructor and
 * replaceable through the setter.
 */
package os.iwares.com.inspectors.model;

public class WorkHallEvent {
    private String workHallData;

    public WorkHallEvent(String _workHallData) {
        this.workHallData = _workHallData;
    }

    public String getWorkHallData() {
        return workHallData;
    }

    public void setWorkHallData(String workHallData) {
        this.workHallData = workHallData;
    }


}
