package com.cmcm.newssdk.combined;

/** The ad position of one kind of page: its placement id, channel, platform and how many ads it loads. */
public class PagesInfo {
    public final int posId;
    public final int channelId;
    public final Model.AdModel adModel;
    public final Model.PagesModel pagesModel;
    public final int adCount;

    /**
     * The values are stored as given; none is checked.
     */
    public PagesInfo(int posId, int channelId, Model.AdModel adModel, Model.PagesModel pagesModel, int adCount) {
        this.posId = posId;
        this.channelId = channelId;
        this.adModel = adModel;
        this.pagesModel = pagesModel;
        this.adCount = adCount;
    }
}
