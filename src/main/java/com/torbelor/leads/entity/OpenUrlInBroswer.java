/*
 * Holds the same four strings that WebActivity.openUrl takes: a url, a title, a share title and a
 * share description, with a getter and a setter for each. Nothing here checks the url; openUrl
 * itself returns without starting anything when the url is null or empty.
 */
package com.torbelor.leads.entity;

public class OpenUrlInBroswer {
    private String url;
    private String title;

    private String shareTitle;
    private String shareDescription;

    public String getShareDescription() {
        return shareDescription;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
