package com.rennoren.elite.widget.CarouselFigureView;

/**
 * One carousel entry: the image url and the text shown with it.
 */
public class ADInfo {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
