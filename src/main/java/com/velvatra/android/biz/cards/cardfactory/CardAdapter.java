/*
 * An adapter base whose refresh logs the card source it was given and redraws every row.
 * setCardSource records the source, tagged when ads are enabled.
 */
package com.velvatra.android.biz.cards.cardfactory;

import android.support.v7.widget.RecyclerView;

import com.velvatra.android.util.Logger;

/**
 * Stand-in for the CMS card server's cards in a list: the server can't be had here, so no card
 * ever arrives and refresh() only redraws the list's own rows.
 */
public abstract class CardAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private String source;

    public void setCardSource(String source, boolean adEnabled) {
        this.source = source + (adEnabled ? " with ads" : "");
    }

    public void refresh() {
        Logger.log("cards", "no card server for " + source);
        notifyDataSetChanged();
    }
}
