package net.garmelor.entity;

/** The page titles that the analytics events carry, by screen class. */
public class GetClassInfo {

    public static String getTitle(String simpleName) {
        if ("MainActivity".equals(simpleName)) {
            return "\u5f39\u7a97\u9875";
        }
        return simpleName;
    }
}
