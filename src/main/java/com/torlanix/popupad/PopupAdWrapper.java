package com.torlanix.popupad;

import com.torlanix.graphql.api.GetCmsHeaderQuery;

import java.util.Collections;
import java.util.List;

/** The shop's popup ad as the CMS header gives it: its id, its pictures and the ad itself. */
public class PopupAdWrapper {

    public final String adId;
    public final List<GetCmsHeaderQuery.Item> items;
    public final GetCmsHeaderQuery.PopupAd adContent;

    public PopupAdWrapper(String adId, List<GetCmsHeaderQuery.Item> items, GetCmsHeaderQuery.PopupAd adContent) {
        this.adId = adId == null ? "" : adId;
        this.items = items == null ? Collections.<GetCmsHeaderQuery.Item>emptyList() : items;
        this.adContent = adContent;
    }
}
