package unnamed;

/**
 * ScheduleEntry represents a schedule entry
 */
public class ScheduleEntry extends TypedItem
{
    private String id;
    private String name;
    private ScheduleTime time;
    
    /**
     * Construct a new ScheduleEntry instance.
     */
    public ScheduleEntry()
    {
        // The id is the current time in milliseconds, so two entries made in the same millisecond
        // share an id. Defaults are "Daily-Schedule", 21:00:11 and type "FILE".
        this(Long.toString(System.currentTimeMillis()),
             "Daily-Schedule", 21, 0, 11);
    }
    
    /**
     * Construct a new ScheduleEntry instance
     *
     * @param name - a String that represents the name of this ScheduleEntry
     * @param hour - a String representing the hour of this ScheduleEntry
     * @param min  - a String representing the minute of this ScheduleEntry
     * @param sec  - a String represting the second of this ScheduleEntry
     */
    public ScheduleEntry(String name, String hour, String min, String sec)
    {
        // Defaults the id to the current time in milliseconds and the type to "FILE".
        this(Long.toString(System.currentTimeMillis()), name, hour, min, sec, "FILE");
    }

    /**
     * Construct a new ScheduleEntry instance
     *
     * @param name - a String that represents the name of this ScheduleEntry
     * @param hour - a String representing the hour of this ScheduleEntry
     * @param min  - a String representing the minute of this ScheduleEntry
     * @param sec  - a String represting the second of this ScheduleEntry
     * @param type - a String naming the kind of backup the schedule is for
     */
    public ScheduleEntry(String name, String hour, String min, String sec, String type)
    {
        this(Long.toString(System.currentTimeMillis()), name, hour, min, sec, type);
    }

    
    /**
     * Construct a new ScheduleEntry instance
     *
     * @param id   - a String that represents the id of this ScheduleEntry
     * @param name - a String that represents the name of this ScheduleEntry
     * @param hour - a String representing the hour of this ScheduleEntry
     * @param min  - a String representing the minute of this ScheduleEntry
     * @param sec  - a String represting the second of this ScheduleEntry
     * @param type - a String naming the kind of backup the schedule is for
     */
    public ScheduleEntry(String id, String name, String hour, String min, String sec, String type)
    {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. No range
        // check is made here on hour, minute or second.
        this(id, name, Integer.parseInt(hour), Integer.parseInt(min), Integer.parseInt(sec), type);
    }
    
    /**
     * Construct a new ScheduleEntry instance
     *
     * @param id   - a string that represents the id of the schedule.
     * @param name - a String that represents the name of this ScheduleEntry
     * @param hour - an integer representing the hour of this ScheduleEntry
     * @param min  - an integer representing the minute of this ScheduleEntry
     * @param sec  - an integer represting the second of this ScheduleEntry
     */
    public ScheduleEntry(String id, String name, int hour, int min, int sec)
    {
        this(id, name, hour, min, sec, "FILE");
    }
    
    /**
     * Construct a new ScheduleEntry instance
     *
     * @param id   - a string that represents the id of the schedule.
     * @param name - a String that represents the name of this ScheduleEntry
     * @param hour - an integer representing the hour of this ScheduleEntry
     * @param min  - an integer representing the minute of this ScheduleEntry
     * @param sec  - an integer represting the second of this ScheduleEntry
     * @param type - a String naming the kind of backup the schedule is for
     */
    public ScheduleEntry(String id, String name, int hour, int min, int sec, String type)
    {
        // The type string is handed to TypedItem.
        super(type);
        this.id = id;
        this.name = name; 
        // Each entry starts with its own ScheduleTime; setTime stores the given object, not a
        // copy.
        this.time = new ScheduleTime();
        time.setHour(hour);
        time.setMinute(min);
        time.setSecond(sec);
    }

    /**
     * Method to set the id of this ScheduleEntry instance
     *
     * @param id - a String that represents the id of this ScheduleEntry
     */
    public final void setId(String id) { this.id = id; }

    /**
     * Method to get the id of this ScheduleEntry instance
     *
     * @return a string that represents the id of this ScheduleEntry.
     */    
    public final String getId() { return id; }
    
    /**
     * Method to set the name of this ScheduleEntry instance
     *
     * @param name - a String that represents the name of this ScheduleEntry
     */
    public final void setName(String name) { this.name = name; }
    
    /**
     * Method to get the name of this ScheduleEntry instance
     *
     * @return the name of this ScheduleEntry in a String format
     */
    public final String getName()
    {
        return(name);
    }
    
    /**
     * Method to set the time of this ScheduleEntry instance
     *
     * @param time - a ScheduleTime which represents
     *               the time of this ScheduleEntry instance
     */
    public final void setTime(ScheduleTime time) { this.time = time; }
    
    /**
     * Method to get the time of this ScheduleEntry instance
     *
     * @return the time of this ScheduleEntry instance
     */
    public final ScheduleTime getTime()
    {
        return(time);
    }
    
    /**
     * Two ScheduleEntry instances are equal when their names are equal.
     */
    public final boolean equals(Object obj)
    {
        boolean result = false;
        if(obj instanceof ScheduleEntry)
        {
            ScheduleEntry se = (ScheduleEntry) obj;            
            // Only names are compared, so entries with different ids or times are still equal. A
            // null name throws NullPointerException here.
            result = (name.equals(se.getName()));
        }
        return(result);
    }

    /**
     * Consistent with equals: the name's hash.
     */
    public final int hashCode()
    {
        return(name.hashCode());
    }
    
    /**
     * Method used to display a string representation of the object.
     */
    public final String toString()
    {
        // Returns the name only, as used wherever the entry is displayed.
        return(name);
    }
} // end of class ScheduleEntry
