// Stand-in for MagicIndicator's IPagerTitleView: a title View told when it is selected or left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Here onLeave and onEnter default to doing nothing; in MagicIndicator every implementer must
 * write both.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** While scrolling away from this title; leavePercent goes 0..1. */
    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {}

    /** While scrolling towards this title; enterPercent goes 0..1. */
    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {}
}
