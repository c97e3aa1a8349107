/*
 * Six chip kinds as bare constants, carrying no data or methods.
 */
package net.garmelor.entity;

public enum ChipEnum {
    W1, H1, H2, H2B, MTK, OTHER
}
