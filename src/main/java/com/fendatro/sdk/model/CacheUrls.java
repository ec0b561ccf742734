/*
 * Seven nullable lists, one per domain kind, with getters and setters that store the list
 * references as given. getSize and isEmpty scan all seven and count a null list as length 0.
 */
package com.fendatro.sdk.model;

import java.util.List;

/**
 * The cached domains of each kind, merged and de-duplicated by DoMain for failover.
 */
public class CacheUrls {

    /**
     * No list is initialised here; each may be null or empty.
     */
    private List<String> cacheFaces;
    private List<String> cacheAdnotifys;
    private List<String> cacheBdlogss;
    private List<String> cacheImages;
    private List<String> cachePosters;
    private List<String> cacheIPV4;
    private List<String> cacheIPV6;

    /** True when no kind holds any domain. */
    public boolean isEmpty() {
        // Also true when every list is null or empty.
        return getSize() == 0;
    }

    /** The length of the longest list: the number of failover passes. */
    public int getSize() {
        int size = 0;
        // This array must name every list field; a kind left out would be ignored by getSize and
        // isEmpty.
        List[] lists = {cacheFaces, cacheAdnotifys, cacheBdlogss, cacheImages, cachePosters, cacheIPV4, cacheIPV6};
        for (List list : lists) {
            // Example: faces of 3, images of 5 and the rest null gives 5.
            if (list != null && list.size() > size) {
                size = list.size();
            }
        }
        return size;
    }

    public List<String> getCacheFaces() {
        return cacheFaces;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in getSize.
     */
    public void setCacheFaces(List<String> cacheFaces) {
        this.cacheFaces = cacheFaces;
    }

    public List<String> getCacheAdnotifys() {
        return cacheAdnotifys;
    }

    public void setCacheAdnotifys(List<String> cacheAdnotifys) {
        this.cacheAdnotifys = cacheAdnotifys;
    }

    public List<String> getCacheBdlogss() {
        return cacheBdlogss;
    }

    public void setCacheBdlogss(List<String> cacheBdlogss) {
        this.cacheBdlogss = cacheBdlogss;
    }

    public List<String> getCacheImages() {
        return cacheImages;
    }

    public void setCacheImages(List<String> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public List<String> getCachePosters() {
        return cachePosters;
    }

    public void setCachePosters(List<String> cachePosters) {
        this.cachePosters = cachePosters;
    }

    public List<String> getCacheIPV4() {
        return cacheIPV4;
    }

    public void setCacheIPV4(List<String> cacheIPV4) {
        this.cacheIPV4 = cacheIPV4;
    }

    public List<String> getCacheIPV6() {
        return cacheIPV6;
    }

    public void setCacheIPV6(List<String> cacheIPV6) {
        this.cacheIPV6 = cacheIPV6;
    }
}
