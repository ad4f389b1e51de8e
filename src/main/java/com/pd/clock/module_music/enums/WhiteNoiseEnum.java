/*
 * Lists the white noise tracks, each pairing a bundled asset URI with its display name. The nested
 * Constants class holds the URIs and labels that the enum and other code refer to.
 */
package com.pd.clock.module_music.enums;

public enum WhiteNoiseEnum {

    WHITE_NOISE_0_RAIN(Constants.INDEX_0_RAIN, "雨声"),
    WHITE_NOISE_1_SEA(Constants.INDEX_1_SEA, "海浪"),
    WHITE_NOISE_3_FIRE(Constants.INDEX_3_FIRE, "篝火");

    private String mediaUrl;
    private String name;

    /**
     * Both values are set once here and are only read through the getters.
     */
    WhiteNoiseEnum(String mediaUrl, String name) {
        this.mediaUrl = mediaUrl;
        this.name = name;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "WhiteNoiseEnum{" +
                "mediaUrl='" + mediaUrl + '\'' +
                ", name='" + name + '\'' +
                '}';
    }


    public static class Constants {

        public static final String INDEX_0_RAIN = "file:///android_asset/white_noise/01_雨声.ogg";
        public static final String INDEX_1_SEA = "file:///android_asset/white_noise/02_海浪.ogg";
        public static final String INDEX_3_FIRE = "file:///android_asset/white_noise/04_篝火.ogg";
        public static final String INDEX_4_THUNDER = "file:///android_asset/white_noise/05_雷声.ogg";

        public static final String WHITE_NOISE = "白噪音";

        public static final String WHITE_NOISE_OFF = "";

    }
}
