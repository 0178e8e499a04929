package com.cmcm.newssdk.combined;

/** Which ad platform serves a page, and which kind of page it is. */
public class Model {
    public enum AdModel {
        PEGASI
    }

    /**
     * NewsCombinedSdk.init gives ad sources only to LIST and DETAILS pages.
     */
    public enum PagesModel {
        LIST, DETAILS, EXTERNAL
    }
}
