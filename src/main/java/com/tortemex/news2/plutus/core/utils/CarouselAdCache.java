/*
 * Caches ad material lists by key in a LinkedHashMap that evicts its eldest entry once an insert
 * pushes the size past 45; with accessOrder true the eldest is the least recently accessed, giving
 * LRU behaviour.
 */
package com.tortemex.news2.plutus.core.utils;

import com.tortemex.news2.plutus.core.model.bean.AdMaterial;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CarouselAdSession;

/**
 * 广告缓存
 */
public class CarouselAdCache extends LinkedHashMap<String, ArrayList<AdMaterial>> {
    /** 最大缓存数量 */
    private static final int MAX_CACHE_SIZE = 45;
    private CarouselAdSession owner;

    public CarouselAdCache(CarouselAdSession owner, int initSize, float loadFactor, boolean accessOrder) {
        super(initSize, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, ArrayList<AdMaterial>> eldest) {
        // Checked after each insert, so adding a 46th key evicts one entry and leaves 45.
        return size() > MAX_CACHE_SIZE;
    }
}
