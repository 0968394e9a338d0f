/*
 * Hands out a growing window over three full lists (stickers, backgrounds, posters), twelve items
 * at a time. Each kind keeps one page list that is cleared to start over and extended by nextPage.
 * The same list object is returned every time, so an adapter holding it sees each appended page.
 */
package com.my.deepak5.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging source of the see-more screens. Each getLoadMore…Items starts the list that an
 * adapter shows with the first page; each getLoadMore…ItemsS appends the next page to that same
 * list and returns it.
 */
public class YourDataProvider {

    /**
     * Items added by each call, at most.
     */
    private static final int PAGE_SIZE = 12;

    private List<BackgroundImage> stickerList = new ArrayList<>();
    private List<BackgroundImage> backgroundList = new ArrayList<>();
    private List<Object> posterList = new ArrayList<>();
    /**
     * Owned here and handed to the adapters; only cleared, never replaced, so a held reference
     * stays valid.
     */
    private final ArrayList<BackgroundImage> stickerPage = new ArrayList<>();
    private final ArrayList<BackgroundImage> backgroundPage = new ArrayList<>();
    private final ArrayList<Object> posterPage = new ArrayList<>();

    /**
     * Replaces the full list without touching the page; the next getLoadMoreStickerItems starts
     * the page over.
     */
    public void setStickerList(List<BackgroundImage> list) {
        stickerList = list;
    }

    public void setBackgroundList(List<BackgroundImage> list) {
        backgroundList = list;
    }

    public void setPosterList(List<Object> list) {
        posterList = list;
    }

    public ArrayList<BackgroundImage> getLoadMoreStickerItems() {
        stickerPage.clear();
        return nextPage(stickerList, stickerPage);
    }

    public ArrayList<BackgroundImage> getLoadMoreStickerItemsS() {
        return nextPage(stickerList, stickerPage);
    }

    public ArrayList<BackgroundImage> getLoadMoreItems() {
        backgroundPage.clear();
        return nextPage(backgroundList, backgroundPage);
    }

    public ArrayList<BackgroundImage> getLoadMoreItemsS() {
        return nextPage(backgroundList, backgroundPage);
    }

    public ArrayList<Object> getLoadMorePosterItems() {
        posterPage.clear();
        return nextPage(posterList, posterPage);
    }

    public ArrayList<Object> getLoadMorePosterItemsS() {
        return nextPage(posterList, posterPage);
    }

    /**
     * Appends the next slice of all to shown. With 30 items: the first call adds 0 to 11, the
     * second 12 to 23, the third 24 to 29, and a fourth adds nothing. If all is shorter than
     * shown, from is clamped to all's size and nothing is added.
     */
    private static <T> ArrayList<T> nextPage(List<T> all, ArrayList<T> shown) {
        int from = Math.min(shown.size(), all.size());
        shown.addAll(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        return shown;
    }
}
