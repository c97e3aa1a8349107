package net.garmelor.entity;

/** The pictures of a headset: whole, left, right and case. */
public interface IHeadsetImageItem {
}
