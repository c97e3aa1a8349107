package net.garmelor.entity;

/** One choice of a choose dialog or list: what it shows and the value it stands for. */
public interface BaseChooseItem {
    String getDisplayName();

    Object getValue();
}
