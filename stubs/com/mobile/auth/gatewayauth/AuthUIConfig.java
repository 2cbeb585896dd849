// Stand-in for the Aliyun one-key login SDK's AuthUIConfig (com.mobile.auth.gatewayauth, vendor
// AAR, not on Maven Central): the look of the SDK's login page. The builder only stores what it is
// given, by setter name; no login page is shown by the stand-in.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthUIConfig {
    /**
     * The stub keeps each setting only as its arguments, in a map keyed by setter name, and offers
     * no getters. The SDK's AuthUIConfig exposes each setting through its own getter.
     */
    private final Map<String, List<Object>> values;

    private AuthUIConfig(Map<String, List<Object>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public static class Builder {
        private final Map<String, List<Object>> values = new LinkedHashMap<>();

        private Builder put(String setter, Object... args) {
            values.put(setter, Arrays.asList(args));
            return this;
        }

        public Builder setStatusBarColor(int value) {
            return put("setStatusBarColor", value);
        }

        public Builder setLightColor(boolean value) {
            return put("setLightColor", value);
        }

        public Builder setNavHidden(boolean value) {
            return put("setNavHidden", value);
        }

        public Builder setNavColor(int value) {
            return put("setNavColor", value);
        }

        public Builder setNavTextColor(int value) {
            return put("setNavTextColor", value);
        }

        public Builder setNavText(String value) {
            return put("setNavText", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return put("setNavReturnImgPath", value);
        }

        public Builder setWebViewStatusBarColor(int value) {
            return put("setWebViewStatusBarColor", value);
        }

        public Builder setWebNavColor(int value) {
            return put("setWebNavColor", value);
        }

        public Builder setWebNavTextColor(int value) {
            return put("setWebNavTextColor", value);
        }

        public Builder setPageBackgroundDrawable(Drawable value) {
            return put("setPageBackgroundDrawable", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("setLogoHidden", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("setNumFieldOffsetY", value);
        }

        public Builder setNumberSize(int value) {
            return put("setNumberSize", value);
        }

        public Builder setNumberColor(int value) {
            return put("setNumberColor", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("setSloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return put("setSloganTextSize", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("setSloganTextColor", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("setLogBtnOffsetY", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("setLogBtnHeight", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return put("setLogBtnTextSize", value);
        }

        public Builder setLogBtnText(String value) {
            return put("setLogBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("setLogBtnTextColor", value);
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            return put("setLogBtnBackgroundDrawable", value);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return put("setLogBtnToastHidden", value);
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            return put("setCheckedImgDrawable", value);
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            return put("setUncheckedImgDrawable", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("setPrivacyOffsetY", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("setPrivacyTextSize", value);
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return put("setAppPrivacyColor", first, second);
        }

        public Builder setAppPrivacyOne(String first, String second) {
            return put("setAppPrivacyOne", first, second);
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return put("setAppPrivacyTwo", first, second);
        }

        public Builder setPrivacyBefore(String value) {
            return put("setPrivacyBefore", value);
        }

        public Builder setPrivacyEnd(String value) {
            return put("setPrivacyEnd", value);
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return put("setVendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return put("setVendorPrivacySuffix", value);
        }

        public Builder setPrivacyOperatorIndex(int value) {
            return put("setPrivacyOperatorIndex", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return put("setSwitchAccHidden", value);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean value) {
            return put("setPrivacyAlertIsNeedShow", value);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) {
            return put("setPrivacyAlertIsNeedAutoLogin", value);
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) {
            return put("setPrivacyAlertMaskIsNeedShow", value);
        }

        public Builder setPrivacyAlertMaskAlpha(float value) {
            return put("setPrivacyAlertMaskAlpha", value);
        }

        public Builder setPrivacyAlertWidth(int value) {
            return put("setPrivacyAlertWidth", value);
        }

        public Builder setPrivacyAlertHeight(int value) {
            return put("setPrivacyAlertHeight", value);
        }

        public Builder setPrivacyAlertBackgroundColor(int value) {
            return put("setPrivacyAlertBackgroundColor", value);
        }

        public Builder setPrivacyAlertTitleBackgroundColor(int value) {
            return put("setPrivacyAlertTitleBackgroundColor", value);
        }

        public Builder setPrivacyAlertContentBackgroundColor(int value) {
            return put("setPrivacyAlertContentBackgroundColor", value);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] value) {
            return put("setPrivacyAlertCornerRadiusArray", value);
        }

        public Builder setPrivacyAlertTitleContent(String value) {
            return put("setPrivacyAlertTitleContent", value);
        }

        public Builder setPrivacyAlertTitleColor(int value) {
            return put("setPrivacyAlertTitleColor", value);
        }

        public Builder setPrivacyAlertTitleTextSize(int value) {
            return put("setPrivacyAlertTitleTextSize", value);
        }

        public Builder setPrivacyAlertBefore(String value) {
            return put("setPrivacyAlertBefore", value);
        }

        public Builder setPrivacyAlertEnd(String value) {
            return put("setPrivacyAlertEnd", value);
        }

        public Builder setPrivacyAlertContentTextSize(int value) {
            return put("setPrivacyAlertContentTextSize", value);
        }

        public Builder setPrivacyAlertContentBaseColor(int value) {
            return put("setPrivacyAlertContentBaseColor", value);
        }

        public Builder setPrivacyAlertOneColor(int value) {
            return put("setPrivacyAlertOneColor", value);
        }

        public Builder setPrivacyAlertTwoColor(int value) {
            return put("setPrivacyAlertTwoColor", value);
        }

        public Builder setPrivacyAlertContentAlignment(int value) {
            return put("setPrivacyAlertContentAlignment", value);
        }

        public Builder setPrivacyAlertBtnContent(String value) {
            return put("setPrivacyAlertBtnContent", value);
        }

        public Builder setPrivacyAlertBtnTextColor(int value) {
            return put("setPrivacyAlertBtnTextColor", value);
        }

        public Builder setPrivacyAlertBtnTextSize(int value) {
            return put("setPrivacyAlertBtnTextSize", value);
        }

        public Builder setPrivacyAlertBtnHeigth(int value) {
            return put("setPrivacyAlertBtnHeigth", value);
        }

        public Builder setPrivacyAlertBtnVerticalMargin(int value) {
            return put("setPrivacyAlertBtnVerticalMargin", value);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int value) {
            return put("setPrivacyAlertContentVerticalMargin", value);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int value) {
            return put("setPrivacyAlertContentHorizontalMargin", value);
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) {
            return put("setPrivacyAlertBtnBackgroundImgDrawable", value);
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean value) {
            return put("setPrivacyAlertCloseBtnShow", value);
        }

        public Builder setAuthPageActIn(String first, String second) {
            return put("setAuthPageActIn", first, second);
        }

        public Builder setAuthPageActOut(String first, String second) {
            return put("setAuthPageActOut", first, second);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
