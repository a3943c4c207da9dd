package unnamed;

/**
 * A time of day: hour, minute and second.
 */
public class ScheduleTime
{
    private int hour;
    private int minute;
    private int second;

    public final void setHour(int hour) { this.hour = hour; }

    public final void setMinute(int minute) { this.minute = minute; }

    public final void setSecond(int second) { this.second = second; }
}
