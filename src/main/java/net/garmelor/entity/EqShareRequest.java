/*
 * Request body built only through setters; it has no getters, and any field not set stays null.
 */
package net.garmelor.entity;

/** An EQ shared with the server (shareEq); eqContent is the EQ as JSON. */
public class EqShareRequest {
    private String title;
    private String description;
    private String category;
    private String remark;
    /**
     * Free text; nothing here limits it.
     */
    private String eqType;
    /**
     * Holds the whole EQ already encoded as one JSON string, not as a structured object.
     */
    private String eqContent;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setEqType(String eqType) {
        this.eqType = eqType;
    }

    public void setEqContent(String eqContent) {
        this.eqContent = eqContent;
    }
}
