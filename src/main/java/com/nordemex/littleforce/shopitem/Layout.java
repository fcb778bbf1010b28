/*
 * Groups six Rank references into tiers from top to bottom, plus a fallback rank.
 */
package com.nordemex.littleforce.shopitem;

/**
 * レイアウト
 *
 */
public class Layout {

    public Rank topRank;
    public Rank upperRank;
    public Rank middleRank;
    public Rank lowerRank;
    public Rank bottomRank;
    public Rank fallbackRank;

}
