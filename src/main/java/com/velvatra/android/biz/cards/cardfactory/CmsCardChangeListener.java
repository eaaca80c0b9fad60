package com.velvatra.android.biz.cards.cardfactory;

/** Told when a list's cards change; with the CardAdapter stand-in none ever do. */
public interface CmsCardChangeListener {
}
