/*
 * Holds small event payload classes, each carrying one public value: a list position, a start flag
 * or an exit code.
 */
package com.eldelio.eldelio_jenn.event;

public class Event {


    public static class RegionEntrancePositionEvent{
        public int position;
    }
    public static class AllStationPositionEvent{
        public int position;
    }
    public static class StartNavigationEvent{
        public boolean start;
    }

    public static class ExitEvent{
        public int exit;
    }

}
