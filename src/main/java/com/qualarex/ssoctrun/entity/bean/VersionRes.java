/*
 * Describes one available version: a String id, a force flag, an edition label, a URL, an integer
 * type, a creation date and a list of detail entries. The nested VersionDetailsBean holds each
 * detail's own integer id, a version id and content text, and the outer class keeps a list of
 * them. Both classes are Serializable with plain accessors and no validation.
 */
package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;
import java.util.List;

public class VersionRes implements Serializable {

    private String Id;
    /**
     * The field isForce is read through isForce() and written through setForce, so bean-style
     * naming yields a property called force.
     */
    private boolean isForce;
    private String Edition;
    private String Url;
    private int Type;
    private String CreatedDate;
    /**
     * setVersionDetails keeps the list reference it is given and getVersionDetails returns that
     * same reference, so changes made through either are shared; the list is null until set.
     */
    private List<VersionDetailsBean> VersionDetails;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getEdition() {
        return Edition;
    }

    public void setEdition(String Edition) {
        this.Edition = Edition;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public List<VersionDetailsBean> getVersionDetails() {
        return VersionDetails;
    }

    public void setVersionDetails(List<VersionDetailsBean> VersionDetails) {
        this.VersionDetails = VersionDetails;
    }

    /**
     * Static nested class, so entries can be created without an outer VersionRes instance. Its Id
     * is an int while the outer Id is a String, and within these classes nothing ties VersionId to
     * the outer Id.
     */
    public static class VersionDetailsBean implements Serializable {

        private int Id;
        private String VersionId;
        private String Content;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getVersionId() {
            return VersionId;
        }

        public void setVersionId(String VersionId) {
            this.VersionId = VersionId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
