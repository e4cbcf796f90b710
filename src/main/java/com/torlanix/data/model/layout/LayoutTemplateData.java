package com.torlanix.data.model.layout;

/** A layout template (banner) with its picture. */
public class LayoutTemplateData {
    private PicturePath picturePath;
    private String linkUrl;

    public PicturePath getPicturePath() {
        return picturePath;
    }

    /** Where a click on the template goes, or null. */
    public String getLinkUrl() {
        return linkUrl;
    }

    /** Where the template's picture is, as a protocol-relative URL. */
    public static class PicturePath {
        private String fullUrl;

        public String getFullUrl() {
            return fullUrl;
        }
    }
}
