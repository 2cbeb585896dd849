// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not on Maven
// Central): what MagicIndicator hands the pager events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
