package com.cmcm.negativescreen.ui.adapter.bean;

/** A news language: its name and its code ("ll_CC"). */
public class Language {
    private final String name;
    private final String code;

    /**
     * code is the raw entry from DataBuilder, such as "en_US"; name is only for display.
     */
    public Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
