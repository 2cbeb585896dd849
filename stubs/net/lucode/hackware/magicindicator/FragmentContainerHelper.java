// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator, not on
// Maven Central): only the position helper the app's indicators call.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /**
     * The position data of index; outside the list, a box of the same size as the nearest end
     * item, placed one item-width further on, so an indicator can slide past either end.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            reference = positionDataList.get(0);
            offset = index;
        } else {
            reference = positionDataList.get(positionDataList.size() - 1);
            offset = index - positionDataList.size() + 1;
        }
        int width = reference.width();
        result.mLeft = reference.mLeft + offset * width;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + offset * width;
        result.mBottom = reference.mBottom;
        result.mContentLeft = reference.mContentLeft + offset * width;
        result.mContentTop = reference.mContentTop;
        result.mContentRight = reference.mContentRight + offset * width;
        result.mContentBottom = reference.mContentBottom;
        return result;
    }
}
