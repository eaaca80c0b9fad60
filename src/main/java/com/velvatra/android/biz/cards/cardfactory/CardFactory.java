/*
 * A lazily created single instance whose preload writes the scene name to the cards log and does
 * nothing more.
 */
package com.velvatra.android.biz.cards.cardfactory;

import com.velvatra.android.util.Logger;

/**
 * Stand-in for the card server, which can't be had here: a preload request only goes to the log.
 */
public class CardFactory {

    private static CardFactory instance;

    public static synchronized CardFactory getInstance() {
        if (instance == null) {
            instance = new CardFactory();
        }
        return instance;
    }

    public void preload(String scene) {
        Logger.log("cards", "preload " + scene);
    }
}
