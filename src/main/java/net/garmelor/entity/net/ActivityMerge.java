package net.garmelor.entity.net;

/** The server's campaign list (getActivityInfo); the app reads none of it yet. */
public class ActivityMerge {
}
